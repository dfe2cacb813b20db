/*
 * Shows the stored clipboard history in a floating small-app window and copies a long-pressed
 * entry back to the clipboard. onCreate starts MainService, which records clips, then loads two
 * lists from ClipDB: the full history (array, via selectDB) and a second list (use_array, via
 * selectDBU). The switch picks which adapter the list view shows and saves that choice through
 * ConfFileIO as "0" or "1", which onStart reads back. A Handler runnable polls the clip count
 * every 200 ms and reloads the full list. It skips the check while desFlg is set by onStop. The
 * settings button opens ClipConfDlg on use_array, and its OK button rewrites the second table from
 * that list.
 */
package com.jalvotix.cliphistfsa;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.sony.smallapp.SmallAppWindow;
import com.sony.smallapp.SmallApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainApplication extends SmallApplication {

	/**
	 * Shared with MainService, which writes clips into the same database while this window reads
	 * them.
	 */
	private ClipDB db;
	private ClipConfDlg ccDlg;
	private ClipboardManager mcm;
	private AlertDialog alDlg_ClipDel;
	private ConfFileIO cfIO;
	private CommonMdl cMdl;
	private Intent intent;
	private Switch sw;
	private CustomListView lstView;
	/**
	 * Backing lists: array holds the full history from selectDB, and use_array holds the selectDBU
	 * rows shown when the switch is on.
	 */
	private List<dbList> array;
	private CustomListAdp adapter;
	private List<dbList> use_array;
	private CustomListAdp use_adapter;
	private Handler handler = null;
	private ImageButton imgBtn;
	private boolean swFlg;
	private Button btnDel, btnOK;
	private Configuration scrCfg;

	/**
	 * True between onStop and onStart; it pauses reloads without stopping the polling loop.
	 */
	private boolean desFlg;
	/**
	 * Last count seen by the poller; a different count triggers a reload.
	 */
	private int dbCnt;

	private SmallAppWindow.Attributes attr ;

	/*
	 * (non Javadoc)
	 *
	 * @see com.sony.smallapp.SmallApplication#onCreate()
	 */
	@Override
	protected void onCreate() {
		super.onCreate();
        setContentView(R.layout.main);

        // Copied so that onSmallAppConfigurationChanged can diff each new configuration against
        // the previous one.
        scrCfg = new Configuration(getResources().getConfiguration());

		setContentView(R.layout.main);
		setTitle(R.string.app_name);

        attr = getWindow().getAttributes();
        attr.minWidth = 100;
        attr.minHeight = 300;
        attr.width = 300;
        attr.height = 300;
		attr.flags |= 1;
		attr.flags |= 4;

		getWindow().setAttributes(attr);

		getWindow().setWindowTheme(-2);

		cMdl = new CommonMdl(this);

		cfIO = new ConfFileIO(getApplicationContext());
		try {
			// Must run before onStart parses getsSWID; a read failure is only printed and startup
			// continues.
			cfIO.ConfReadOpen();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!cMdl.appCheck()) {
			intent = new Intent(this, PrDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			intent = null;
		}

		mcm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		startService(new Intent(this, MainService.class));
		db = new ClipDB(getApplicationContext());

		// Seeds the poller so its first pass reloads only if the count has moved or is zero.
		dbCnt = db.getCount();

		sw = (Switch) findViewById(R.id.switch1);
		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				 // Runs only after onCreate has assigned lstView and both adapters, because the
				 // switch is first set in onStart.
				 swFlg = isChecked;
				 if (!swFlg){
					 lstView.setAdapter(adapter);

					 // Switching back to the full history re-reads it from the database so clips
					 // recorded meanwhile appear.
					 addDBList();
					 cfIO.setsSWID("0");
				 } else {
					 lstView.setAdapter(use_adapter);
					 cfIO.setsSWID("1");
				 }
				 adapter.notifyDataSetChanged();
				 use_adapter.notifyDataSetChanged();

				 lstView.invalidateViews();

			}

		});

		array = new ArrayList<dbList>();
		adapter = new CustomListAdp(getApplicationContext(), 0, array);

		use_array = new ArrayList<dbList>();
		use_adapter = new CustomListAdp(getApplicationContext(), 0, use_array);
		// Loaded before the dialog is built because the dialog receives use_array, the same list
		// that OK later writes to the database.
		addDBListU();

		ccDlg = new ClipConfDlg(this, R.style.CustomDialog,use_array);

		handler = new Handler();
		// Starts the poll loop on the looper of the thread running onCreate.
		handler.post(runnable);

		alDlg_ClipDel =new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
		    .setMessage(R.string.msgclipdel)
		    .setIcon(R.drawable.ic_launcher)
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// The list is not reloaded here; the poller sees the count drop to 0 and
		        	// reloads on its next pass.
		        	db.deleteDB();
		        }
		    })
		    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    })
		    .create();

		lstView = (CustomListView) findViewById(R.id.lst);
		lstView.setAdapter(adapter);
		addDBList();

		lstView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				dbList dlst;
				if (!swFlg){
					// position indexes whichever list the switch selected, matching the adapter
					// the listener attached.
					dlst = array.get(position);
				} else {
					dlst = use_array.get(position);
				}

				ClipData.Item item = new ClipData.Item(dlst.getNote());
				String[] mimeType = new String[1];
				mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
				ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);
				// Replacing the primary clip also fires MainService's listener, which records this
				// text again through updateDB.
				mcm.setPrimaryClip(cd);

				Toast.makeText(MainApplication.this, R.string.msgcpyclip,
						Toast.LENGTH_SHORT).show();
			// Returns false, so the long click is reported as not consumed.
			return false;
			}

		});

		imgBtn = (ImageButton) findViewById(R.id.imgBtnCnf);
		imgBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// These listeners are attached on every button press; each setOnClickListener call
				// replaces the previous one.
				btnDel = (Button) ccDlg.findViewById(R.id.btnClipDel);
				btnDel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						alDlg_ClipDel.show();

					}

				});
				btnOK = (Button) ccDlg.findViewById(R.id.btnClipOK);
				btnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Clears the second table first; it is refilled only when the dialog left
						// entries, so an empty list leaves it empty.
						db.deleteDBU();
					    if (use_array.size()!= 0){

					    	db.updateDBU(use_array);

					    }

					    // Refreshes the full history; use_adapter is notified because the dialog
					    // may have changed use_array.
					    addDBList();
						use_adapter.notifyDataSetChanged();

						lstView.invalidateViews();
						ccDlg.cancel();
					}
				});

				ccDlg.show();
			}
		});


	}

	@Override
	protected void onStart() {
		super.onStart();
		desFlg = false;

		// "0" gives false and any other integer gives true; a non-numeric value throws
		// NumberFormatException.
		if (Integer.parseInt(cfIO.getsSWID()) == 0){
			swFlg = false;
		} else {
			swFlg = true;
		}

		// setChecked calls the listener only when the state actually changes.
		sw.setChecked(swFlg);
	}


	@Override
	protected void onStop() {
		super.onStop();
		desFlg = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks before closeDB stops the runnable from querying a closed
		// database.
		handler.removeCallbacks(runnable);
		db.closeDB();
		try {
			cfIO.ConfWriteClose();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cfIO = null;
	}

	private void addDBList(){
		List<dbList> lst = db.selectDB();

		array.clear();

		for (dbList d : lst) {
			array.add(d);
		}
		adapter.notifyDataSetChanged();

	}

	private void addDBListU(){
		List<dbList> lst = db.selectDBU();

		use_array.clear();

		for (dbList d : lst) {
			use_array.add(d);
		}
		use_adapter.notifyDataSetChanged();

	}

	// Polls the clip count every 200 ms and reloads the list when it changes
	private final Runnable runnable = new Runnable() {
		public void run() {
			if (!desFlg){
				int cnt = db.getCount();
				// A count of 0 always reloads. For example, after deleting 5 clips the count goes
				// from 5 to 0 and the list empties even if nothing else changed.
				if (cnt == 0 || dbCnt != cnt){

					addDBList();
					dbCnt = cnt;
				}
			}

			// Rescheduled even while desFlg is set, so checks resume after onStart without a new
			// post.
			handler.postDelayed(runnable, 200);
		}
	};

	/*
	 * (non Javadoc)
	 *
	 * @see
	 * com.sony.smallapp.SmallApplication#onSmallAppConfigurationChanged(android
	 * .content.res.Configuration)
	 */
	@Override
	protected boolean onSmallAppConfigurationChanged(Configuration newConfig) {

		boolean isHandled = false;
		// Bit mask of fields that differ from the last snapshot, which is then refreshed for the
		// next change.
		int idiff = newConfig.diff(scrCfg);

        scrCfg = new Configuration(getResources().getConfiguration());

		/*
		 * Handle the orientation change on your own.
		 */
		if ((idiff & ActivityInfo.CONFIG_ORIENTATION) != 0) {
			// Any orientation counts as handled here, so the base class is not called for
			// orientation changes.
			switch (newConfig.orientation) {
			default:
				isHandled = true;
				break;
			}
		}
		else {
			isHandled = super.onSmallAppConfigurationChanged(newConfig);
		}

		return isHandled;
	}
}
