/*
 * Renders each dbList entry as its note plus an edit image button and a delete image button. Both
 * buttons are wired to the list view that hosts the rows.
 */
package com.jalvotix.cliphistfsa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class CustomUseAdp extends ArrayAdapter<dbList> {
    private LayoutInflater mInflater;

    public CustomUseAdp(Context context, int textViewResourceId ,List<dbList> array) {
        super(context, 0,array);

    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 子要素のボタンにViewを結び付けたあとに、CustomListViewに送られる
    
    @Override
    public View getView(int position, View convertView , ViewGroup parent){
    	//parentはCustomListView
    	CustomListView clist = null;
    	
    	// If the parent is not a CustomListView, the cast fails, the error is printed, and the
    	// buttons get a null listener.
    	try {
    	    clist = (CustomListView) parent;
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}

        // dbListの取得
    	dbList item = getItem(position);
    	
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list, null);
        }
        
        TextView txVw = (TextView) convertView.findViewById(R.id.lstName);
        txVw.setText(item.getNote());

        // リストビューにアイテムイベントを設定
        ImageButton imgCBt = (ImageButton) convertView.findViewById(R.id.lstCImg);
        // Tags are reset on every call, so a recycled row always carries its current position.
        // Both buttons share one listener and differ only in their view id.
        imgCBt.setTag(position);
        imgCBt.setOnClickListener(clist);

        ImageButton imgDBt = (ImageButton) convertView.findViewById(R.id.lstDImg);
        imgDBt.setTag(position);
        imgDBt.setOnClickListener(clist);

        return convertView;
    }

}
