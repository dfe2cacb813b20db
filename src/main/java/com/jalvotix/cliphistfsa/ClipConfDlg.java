/*
 * Shows an editable list of dbList entries, drawn by CustomUseAdp, with an add button, per-row
 * edit and delete handling, and a button that opens a ClipFFDlg. Adds and edits both go through
 * one prebuilt text-entry AlertDialog. The EditText's tag ("new" or "remake") and its id (the row
 * position) carry the mode and the target row from showClipEdit or LstClick to the OK handler.
 * Changes are made on the list passed to the constructor, which the adapter also holds, so the
 * caller's list reflects them.
 */
package com.jalvotix.cliphistfsa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ClipConfDlg extends Dialog {

	private Context ctx;
	private ClipFFDlg quickFDlg;
	private EditText edTx;
	private CustomUseAdp adapter;
	private List<dbList> array;
	private CustomListView useView;
	private Button btnAdd;
	private Button btnFF;
	private Button btnFFCL;

	private AlertDialog alDlg;

	public ClipConfDlg(Context context,int theme,List<dbList> ary) {
		super(context,theme);
		this.ctx = context;
		this.array = ary;

		setTitle(R.string.dlgtitle);
		setContentView(R.layout.confdlg);
		
		//List表示
		adapter = new CustomUseAdp(ctx,0, array);
		useView = (CustomListView)findViewById(R.id.uselst);
		useView.setAdapter(adapter);
		
		edTx = new EditText(ctx);
		
		alDlg = new AlertDialog.Builder(ctx)
				.setTitle(R.string.addtitle)
				.setView(edTx)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
						// Builds a fresh entry from the typed text with use count 1 and the
						// current time. In edit mode it replaces the whole row, so a row edited at
						// position 2 loses its old count and date.
						public void onClick(DialogInterface dialog, int which){
							// ボタンをクリックした時の処理
							dbList  ulst = new dbList();
							
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	String sDate = sdf.format(  calendar.getTime() );

					    	ulst.setNote(edTx.getText().toString());
					    	ulst.setUses(1);
					    	ulst.setDate(sDate);
							if (edTx.getTag() == "new"){
								array.add(ulst);
							}else{
								array.set(edTx.getId(), ulst);
							}

							adapter.notifyDataSetChanged();
						}
				}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    // キャンセルボタンを押したときの処理
		                }
		            })
		        .create();
	
		
		//button
		btnAdd = (Button)findViewById(R.id.btnClipAdd);
		btnAdd.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 新規追加用の入力ダイアログ呼び出し
				showClipEdit();
			}
		});
		
		//ListViewのItemClickListener
		useView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LstClick(view,position,id);
			}
		});
		
		// Built once here. ClipFFDlg sets its content view in its own constructor, which is what
		// lets its cancel button be looked up right away.
		quickFDlg = new ClipFFDlg(ctx,R.style.CustomDialog);

		
		//ダイアログボタン
		btnFFCL = (Button)quickFDlg.findViewById(R.id.btnFFCL);
		
		btnFF = (Button)findViewById(R.id.btnClipff);
		btnFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	quickFDlg.show();
            }
        });

		btnFFCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	quickFDlg.cancel();
            }
        });

	}
	
	/**
	 * Clears the text and sets the tag to "new" so that OK appends rather than replaces.
	 */
	private void showClipEdit(){
		edTx.setText("");
		edTx.setTag("new");
		alDlg.show();
	}

	/**
	 * Decides by the id of the view it is given. The edit image loads that row's note into the
	 * shared dialog in edit mode, the delete image removes the row through the adapter, and any
	 * other view does nothing. Returns 1, 2 or 0 to match.
	 */
	public int LstClick(View view,int position,long id) {
		// クリックした場所の情報を取得
		int res = 0;
		dbList  dlst;
	    switch (view.getId()) {
	        case R.id.lstCImg:
	        	res = 1;
	    		dlst = array.get(position);
				edTx.setText(dlst.getNote());
				edTx.setTag("remake");
				edTx.setId(position);
				alDlg.show();
	            break;
	        case R.id.lstDImg:
	        	res = 2;
	        	adapter.remove(adapter.getItem(position));
	            break;
	        default:
	            break;
	    }
	    return res;
	}
}
