/*
 * Renders each dbList entry as its note text in the cliplist layout, for any list bound to this
 * adapter.
 */
package com.jalvotix.cliphistfsa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomListAdp extends ArrayAdapter<dbList> {
    private LayoutInflater mInflater;

    public CustomListAdp(Context context, int textViewResourceId ,List<dbList> array) {
        // The resource id argument is ignored; getView inflates its own layout.
        super(context, 0,array);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView , ViewGroup parent){
        // dbListの取得
    	dbList item = getItem(position);
        
        // Inflates only when no recycled row is offered; otherwise the old row is refilled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cliplist, null);
        }

        TextView txVw = (TextView) convertView.findViewById(R.id.txClip);
        txVw.setText(item.getNote());

        return convertView;
    }
}
