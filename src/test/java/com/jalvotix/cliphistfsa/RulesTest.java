/*
 * Checks ClipDB, ConfFileIO and CommonMdl directly on a fresh Robolectric application, without any
 * window or service.
 */
package com.jalvotix.cliphistfsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void clipDBUpdatesKnownTextAndListsNewestFirst() throws Exception {
		ClipDB db = new ClipDB(app);
		db.updateDB("a", 1);
		String first = db.selectDB().get(0).getDate();
		db.updateDB("b", 1);
		Thread.sleep(1100); // dates are kept to the second
		// Adding known text again updates its row and date, which puts "a" ahead of "b".
		db.updateDB("a", 1);

		List<dbList> rows = db.selectDB();
		assertEquals(2, rows.size());
		assertEquals("a", rows.get(0).getNote());
		assertEquals("b", rows.get(1).getNote());
		assertNotEquals(first, rows.get(0).getDate());
		db.closeDB();

		// A raised version drops and recreates both tables.
		SQLiteDatabase upgraded = db.new DBOpenHelper(app, "clip_notes.db", null, 2).getWritableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "clip_notes"));
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "use_clip_notes"));
	}

	@Test
	public void confFileRoundTripsAndItsLastLineWins() throws Exception {
		ConfFileIO conf = new ConfFileIO(app);
		conf.ConfReadOpen();
		// With no clip.txt, the switch value defaults to "0".
		assertEquals("0", conf.getsSWID());
		conf.setsSWID("1");
		conf.ConfWriteClose();
		ConfFileIO again = new ConfFileIO(app);
		again.ConfReadOpen();
		assertEquals("1", again.getsSWID());

		OutputStream out = app.openFileOutput("clip.txt", Context.MODE_PRIVATE);
		// Of the two lines, only the last counts, giving switch "0" and second value "1".
		out.write("1,0\n0,1\n".getBytes("UTF-8"));
		out.close();
		ConfFileIO last = new ConfFileIO(app);
		last.ConfReadOpen();
		assertEquals("0", last.getsSWID());
		assertEquals("1", last.getsTSID());
	}

	@Test
	public void padsOnlyOneDigitNumbers() {
		CommonMdl mdl = new CommonMdl(app);
		assertEquals("07", mdl.ntsTowFMT(7));
		assertEquals("10", mdl.ntsTowFMT(10));
		// "-3" already has two characters, so it gets no padding.
		assertEquals("-3", mdl.ntsTowFMT(-3));
		// "007" is read as the number 7 and padded to "07".
		assertEquals("07", mdl.stsTowFMT("007"));
	}
}
