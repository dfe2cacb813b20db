/*
 * Turns a click on a view inside a row into an item click on that row, so the list's item-click
 * listener receives the button itself as the clicked view.
 */
package com.jalvotix.cliphistfsa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that takes the clicks of its rows' buttons (CustomUseAdp) and sends each on as an item
 * click of the row whose position the button's tag holds, with the button as the view.
 */
public class CustomListView extends ListView implements View.OnClickListener {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// ボタンのタグに行の位置がセットされている
		int position = (Integer) v.getTag();
		// The tag must be an Integer row position; a null tag fails on unboxing.
		performItemClick(v, position, getItemIdAtPosition(position));
	}
}
