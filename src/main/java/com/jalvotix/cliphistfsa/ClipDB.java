/*
 * Keeps note entries in an SQLite database with two tables of the same layout: one filled note by
 * note, the other filled from a whole list. The constructor opens the database for writing and
 * every method uses that one handle, so nothing may be called after closeDB. Writes are upserts
 * keyed on the note text: an update matched by note, then an insert when no row matched. Reads
 * return note, use count and date for every row, newest date first.
 */
package com.jalvotix.cliphistfsa;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ClipDB extends ContextWrapper {
	private String DB_NAME = "clip_notes.db";
	private String TABLE_NAME = "clip_notes";
	private String TABLE_NAME_USE = "use_clip_notes";
	private int DB_VERSION = 1;

	private String COL_ID = "id";
	private String COL_NOTE = "note";
	private String COL_USES = "uses";
	private String COL_DATE = "date";

	private String[] COLUMNS = { COL_NOTE, COL_USES, COL_DATE };
	private SQLiteDatabase db = null;
	private SQLiteOpenHelper dbhlp = null;
	private Context ctx;

	public ClipDB(Context context) {
		super(context);
		this.ctx = context;
		dbhlp = new DBOpenHelper(ctx, DB_NAME, null, DB_VERSION);
		db = dbhlp.getWritableDatabase();
	}

	

	//データベースのクローズ
	public void closeDB() {
		db.close();
		db = null;
		dbhlp = null;
	}

	// データベースの更新処理
	public void updateDB(String note,int uses) {
    	ContentValues values = new ContentValues();
    	values.put(COL_NOTE, note);
    	values.put(COL_USES, uses);
    	values.put(COL_DATE, getDate());
    	
		int count = db.update(TABLE_NAME, values,COL_NOTE + "=?", new String[] { String.valueOf(note) });
		if (count == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	// データベースの更新処理
	public void updateDBU(List<dbList> ary) {
    	ContentValues values = new ContentValues();
    	
    	dbList dlst;
    	for (int i = 0;i < ary.size();i++){
    		dlst = ary.get(i);
        	values.put(COL_NOTE, dlst.getNote());
        	values.put(COL_USES, dlst.getUses());
        	values.put(COL_DATE, dlst.getDate());
        	
    		int count = db.update(TABLE_NAME_USE, values,COL_NOTE + "=?", new String[] { String.valueOf(dlst.getNote()) });
    		if (count == 0) {
    			db.insert(TABLE_NAME_USE, null, values);
    		}
    	}
	}

	public void deleteDB() {
		db.delete(TABLE_NAME, null, null);
		return;
	}
	public void deleteDBU() {
		db.delete(TABLE_NAME_USE, null, null);
		return;
	}

	/**
	 * Matches on the id column, not on the note text.
	 */
	public void deleteDB(String key) {
		db.delete(TABLE_NAME, COL_ID + "=?", new String[] { String.valueOf(key) });
		return;
	}

	/**
	 * Counts rows by running a full query and reading the cursor size.
	 */
	public int getCount() {
		String[] columus = { COL_NOTE, COL_USES };
		Cursor cursor = db.query(TABLE_NAME, columus, null, null, null, null,
				null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}
	public int getCountU() {
		String[] columus = { COL_NOTE, COL_USES };
		Cursor cursor = db.query(TABLE_NAME_USE, columus, null, null, null, null,
				null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	//複数行の選択
	public List<dbList> selectDB() {
		List<dbList> dblst = new ArrayList<dbList>();
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null,
				COL_DATE + " DESC");

		boolean next = cursor.moveToFirst();
		while (next) {
			dbList lst = new dbList();
			lst.setNote(cursor.getString(0));
			lst.setUses(cursor.getInt(1));
			lst.setDate(cursor.getString(2));

			dblst.add(lst);
			next = cursor.moveToNext();
		}
		cursor.close();
		return dblst;
	}
	//複数行の選択
	public List<dbList> selectDBU() {
		List<dbList> dblst = new ArrayList<dbList>();
		Cursor cursor = db.query(TABLE_NAME_USE, COLUMNS, null, null, null, null,
				COL_DATE + " DESC");

		boolean next = cursor.moveToFirst();
		while (next) {
			dbList lst = new dbList();
			lst.setNote(cursor.getString(0));
			lst.setUses(cursor.getInt(1));
			lst.setDate(cursor.getString(2));

			dblst.add(lst);
			next = cursor.moveToNext();
		}
		cursor.close();
		return dblst;
	}

	/**
	 * Creates both tables on first open. An upgrade drops them and recreates them empty, so stored
	 * notes do not survive a version change.
	 */
	public class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			super(context,name,factory,version);
		}

		public void onCreate( SQLiteDatabase sqldb ) {
			sqldb.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ COL_ID + " INTEGER PRIMARY KEY,"
					+ COL_NOTE + " TEXT NOT NULL,"
					+ COL_USES + " INTEGER,"
					+ COL_DATE + " TEXT NOT NULL);"
			);
			sqldb.execSQL("CREATE TABLE " + TABLE_NAME_USE + " ("
					+ COL_ID + " INTEGER PRIMARY KEY,"
					+ COL_NOTE + " TEXT NOT NULL,"
					+ COL_USES + " INTEGER,"
					+ COL_DATE + " TEXT NOT NULL);"
			);
		}

		public void onUpgrade( SQLiteDatabase sqldb ,int oldVersion ,int newVersion  ) {
			//古いテーブルを削除
			sqldb.execSQL("drop table if exists " + TABLE_NAME);
			sqldb.execSQL("drop table if exists " + TABLE_NAME_USE);

			//新しいものを作成
			onCreate(sqldb);
		}
	}

	/**
	 * Returns local time as yyyy-MM-dd HH:mm:ss, the format the date sort relies on.
	 */
	private String getDate(){
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
    
	return sdf.format(  calendar.getTime() );
	}
}
