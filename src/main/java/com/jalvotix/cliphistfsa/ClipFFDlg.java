/*
 * Lists fixed date and time formats in an expandable list and copies the current time, in the
 * chosen format, to the clipboard. Group titles come from the string array parent, and the
 * children of group i come from an array resource named child_i; all of them are read once in the
 * constructor. A child click calls setClip with the group and child positions, which select the
 * format. The group and child order in the resources therefore has to match the switch cases in
 * setClip.
 */
package com.jalvotix.cliphistfsa;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ClipFFDlg extends Dialog {
	
	private Context ctx;
	private ClipboardManager mcm;
	private ExpandableListView exList;
	
	public ClipFFDlg(Context context,int theme) {
		super(context,theme);		
		ctx = context;

		mcm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		
		setTitle(R.string.dlgtitle);
		setContentView(R.layout.fixedform);
		
		// Each group map holds its title under parent. Each child map holds its own text under
		// child and repeats the group title under parent.
		ArrayList<HashMap<String, String>> groupData = new ArrayList<HashMap<String, String>>();
		String parentName = "parent";
		ArrayList<ArrayList<HashMap<String, String>>> childData = 
				new ArrayList<ArrayList<HashMap<String, String>>>();
		String childName = "child";
		
         String[] parent = ctx.getResources().getStringArray(R.array.parent);
         String child_id = "";
         int arrayId = 0;
         for (int i = 0, size = parent.length; i < size; i++) {
             HashMap<String, String> group = new HashMap<String, String>();
             String item = parent[i];
             group.put(parentName, item);
             groupData.add(group);
             
             child_id = "child_" + i;	//子要素の定義用
             
             // Looks the array up by name at run time. If no child_i array exists the id is 0 and
             // getStringArray throws, so every parent entry needs a matching array.
             arrayId = ctx.getResources().getIdentifier(child_id, "array", ctx.getPackageName());
             String[] child = ctx.getResources().getStringArray(arrayId);
             ArrayList<HashMap<String, String>> childList = 
            		 new ArrayList<HashMap<String, String>>();
             for (String childItem : child) {
           	 HashMap<String, String> hash = new HashMap<String, String>();
           	 hash.put(parentName, item);
           	 hash.put(childName, childItem);
           	 childList.add(hash);
             }
             childData.add(childList);
         }
         
         // Groups bind the parent key to text1. Children bind the child key to text1, and since
         // there is only one target id, the second key in the child mapping is left unbound.
         SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
        		 ctx,
         	groupData,
         	android.R.layout.simple_expandable_list_item_1,
         	new String[] { parentName },
         	new int[] { android.R.id.text1 },
         	childData,
         	android.R.layout.simple_expandable_list_item_2,
         	new String[] { childName, parentName },
         	new int[] { android.R.id.text1 }) {
         		
         	// 親項目・子項目を表示するときに呼ばれる
         	
         	@Override
         	public View getGroupView(int groupPosition, boolean isExpanded, 
         		View convertView, ViewGroup parent) {
         	
         		// Restyles the view returned by the base adapter on every call, so recycled views
         		// get the same look.
         		View itemRenderer = super.getGroupView(groupPosition, isExpanded, convertView, parent);
         		TextView tv1 = (TextView) itemRenderer.findViewById(android.R.id.text1);
         		
         		// 要素の高さを設定(dpではなくpixel?)
         		ViewGroup.LayoutParams lp1 = itemRenderer.getLayoutParams();
         		// LayoutParams height is in pixels, so the row height varies with screen density;
         		// setTextSize(18) is in sp.
         		lp1.height = 150;
         		
         		// 文字の色を設定
         		tv1.setTextColor(Color.BLACK);
         		// 文字の大きさを設定
         		tv1.setTextSize(18);
         		
         		return itemRenderer;
         	}

         	@Override
         	public View getChildView(int groupPosition,
         		int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

         		View itemRenderer = super.getChildView(groupPosition, childPosition, 
         			isLastChild, convertView, parent);
         		TextView tv1 = (TextView) itemRenderer.findViewById(android.R.id.text1);
         		TextView tv2 = (TextView) itemRenderer.findViewById(android.R.id.text2);

         		ViewGroup.LayoutParams lp1 = itemRenderer.getLayoutParams();
         		lp1.height = 150;

         		tv1.setTextColor(Color.BLACK);
         		tv2.setTextColor(Color.BLACK);
         		
         	    tv1.setTextSize(18);
         	    tv2.setTextSize(18);
         	    
         		return itemRenderer;
         	}
         };

         exList = (ExpandableListView) findViewById(R.id.exLst);
         exList.setAdapter(adapter);
         
         exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        	 	@Override
        	    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        	        //　子要素がクリックされた時に呼ばれる
        	        Log.i("exList","arg2:"+String.valueOf(groupPosition)+"/arg3:"+String.valueOf(childPosition)+parent.getChildAt(childPosition).toString());
        	        
    	        	setClip(parent,groupPosition,childPosition);

        	        // Returning false reports the click as not handled.
        	        return false;
        	    }
        	});
	}
	
    @Override     
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
	}
    
	/**
	 * Splits the current time yyyy-MM-dd HH:mm:ss into date parts [yyyy, MM, dd] and time parts
	 * [HH, mm, ss]. Group 0 gives the date as yyyy/MM/dd, MM/dd/yyyy or dd/MM/yyyy for children 0
	 * to 2, and group 1 gives the time. Any other group or child leaves the empty string, which is
	 * still copied.
	 */
	private void setClip(ExpandableListView parent,int grid,int chid){
		String[] sDateTime = getDate().split(" ", -1);
		String[] sDate = sDateTime[0].split("-", -1);
		String[] sTime = sDateTime[1].split(":", -1);
    	String sClip = "";
    	
    	// 固定フォーマットのクリップボードへの設定
    	// 日付
    	if (grid ==0){
    		switch (chid){
    		case 0:
    			sClip = sDate[0]+"/"+sDate[1]+"/"+sDate[2];
    			break;
    		case 1:
    			sClip = sDate[1]+"/"+sDate[2]+"/"+sDate[0];
    			break;
    		case 2:
    			sClip = sDate[2]+"/"+sDate[1]+"/"+sDate[0];
    			break;
    		default:
    			break;
    		}
    	}
    	
    	// 時間
    	if (grid ==1){
    		switch (chid){
    		case 0:	// 24時間制
    			sClip = sDateTime[1];
    			break;
    		// Only hours above 12 are reduced, and the result is not padded: 14:05:09 becomes
    		// 2:05:09, while 09:05:09 stays as it is.
    		case 1:	// 12時間制
    			if (Integer.parseInt(sTime[0])>12){
    				sTime[0] = String.valueOf(Integer.parseInt(sTime[0]) - 12);
    			}
    			sClip = sTime[0]+":"+sTime[1]+":"+sTime[2];
    			break;
    		// Hours 0 to 4 are written as 24 to 28, so 03:15:00 becomes 27:15:00. Later hours keep
    		// their text.
    		case 2:	// 0時～4時台を24時～28時台で表す形式
    			switch ( Integer.parseInt(sTime[0]) ){
    			case 0:
    				sClip = "24:"+sTime[1]+":"+sTime[2];
    				break;
    			case 1:
    				sClip = "25:"+sTime[1]+":"+sTime[2];
    				break;
    			case 2:
    				sClip = "26:"+sTime[1]+":"+sTime[2];
    				break;
    			case 3:
    				sClip = "27:"+sTime[1]+":"+sTime[2];
    				break;
    			case 4:
    				sClip = "28:"+sTime[1]+":"+sTime[2];
    				break;
    			default:
    				sClip = sTime[0]+":"+sTime[1]+":"+sTime[2];
    				break;
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	
    	// Replaces the primary clip with a single plain-text item, then confirms with a toast.
    	ClipData.Item item = new ClipData.Item(sClip);
    	String[] mimeType = new String[1];
    	mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
    	ClipData cd = new ClipData(new ClipDescription("text_data", mimeType),item);
    	mcm.setPrimaryClip(cd);
    	
    	Toast.makeText(ctx,R.string.msgcpyclip, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Formats the device's local time. The splits in setClip depend on this exact pattern.
	 */
	private String getDate(){
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

		return sdf.format(  calendar.getTime() );
	}
	
}
