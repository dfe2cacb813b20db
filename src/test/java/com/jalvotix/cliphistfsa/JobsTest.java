/*
 * Robolectric tests that drive MainApplication through the host calls launch, stop and
 * changeConfiguration, then check the window's views, the clipboard, ClipDB and clip.txt. Each
 * test gets a fresh application, so the database and files start empty. Helpers work together in a
 * fixed order. launch() creates the window and also the service that the window only queues.
 * poll() then advances the main looper one poller tick. Dialogs are picked up with
 * ShadowDialog.getLatestDialog, so every click that opens a dialog must come before the lookup
 * that reads it.
 */
package com.jalvotix.cliphistfsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;

import com.sony.smallapp.SmallAppWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

/** One test for each thing a user does with the window, run as the host and a user run them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * JUnit makes a new instance for each test, so these fields are fetched again every time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ClipboardManager clipboard =
			(ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

	/** The host's part: launches the window and creates the service it started. */
	private MainApplication launch() {
		MainApplication window = new MainApplication();
		window.launch(app);
		// The window only queues the service intent, and Robolectric does not run it, so the test
		// creates the service from that intent. This also takes the intent off the started-service
		// queue.
		Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create();
		// Runs queued main-looper work, including one poller tick, before the test looks at the
		// window.
		poll();
		return window;
	}

	/** Runs the main looper past one tick of the window's 200 ms poller. */
	private static void poll() {
		// idleFor moves the fake clock and runs each task due within it. A tick that reposts
		// itself 200 ms after running falls outside this span, so exactly one tick runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static ListView list(MainApplication window) {
		return (ListView) window.findViewById(R.id.lst);
	}

	private static String row(ListView lst, int position) {
		// Items in both the history list and the phrase list are dbList objects, so the same cast
		// serves both.
		return ((dbList) lst.getItemAtPosition(position)).getNote();
	}

	private String clip() {
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static Dialog openSettings(MainApplication window) {
		window.findViewById(R.id.imgBtnCnf).performClick();
		poll();
		// The settings button shows a new dialog, so the latest one is the settings dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		poll();
	}

	@Test
	public void startSetsTheWindowAndStartsServiceAndNotice() {
		MainApplication window = new MainApplication();
		window.launch(app);

		SmallAppWindow.Attributes attr = window.getWindow().getAttributes();
		assertEquals(300, attr.width);
		assertEquals(300, attr.height);
		assertEquals(100, attr.minWidth);
		assertEquals(300, attr.minHeight);
		assertEquals(app.getString(R.string.app_name), window.getTitle());
		assertFalse(((Switch) window.findViewById(R.id.switch1)).isChecked());
		// getNextStartedService removes the intent it returns, so the later launch checks see only
		// new starts.
		assertEquals(MainService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The notice starts because the companion package is not installed yet.
		assertEquals(PrDialog.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With the companion app installed, no notice.
		PackageInfo companion = new PackageInfo();
		companion.packageName = "com.jalvotix.tatimerfsa";
		shadowOf(app.getPackageManager()).installPackage(companion);
		// The first notice was already taken at the line above, so a null here proves the second
		// launch started none.
		new MainApplication().launch(app);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serviceRecordsEachCopiedTextOnce() {
		// No window is needed here, since the service alone listens to the clipboard once it is
		// created.
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "alpha"));
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "beta"));
		// The second "alpha" adds no row: three copies give two rows, with alpha moved to the top.
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "alpha"));

		ClipDB db = new ClipDB(app);
		assertEquals(2, db.getCount());
		assertEquals("alpha", db.selectDB().get(0).getNote());

		// Once destroyed, the service records nothing more.
		service.destroy();
		// With the listener gone after destroy, the count stays at 2.
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "gamma"));
		assertEquals(2, db.getCount());
	}

	@Test
	public void pollerReloadsHistoryWhenCountChanges() {
		MainApplication window = launch();
		assertEquals(0, list(window).getCount());

		clipboard.setPrimaryClip(ClipData.newPlainText("t", "copied"));
		// One tick sees the count go from 0 to 1 and reloads the list.
		poll();
		assertEquals(1, list(window).getCount());
		assertEquals("copied", row(list(window), 0));
	}

	@Test
	public void switchShowsPhrasesAndIsKeptAcrossRestart() throws Exception {
		// updateDB with 1 adds a history row, and updateDBU writes the registered-phrase table
		// from a list.
		new ClipDB(app).updateDB("history", 1);
		dbList phrase = new dbList();
		phrase.setNote("phrase");
		phrase.setDate("2026-01-01 00:00:00");
		new ClipDB(app).updateDBU(Collections.singletonList(phrase));

		MainApplication window = launch();
		assertEquals("history", row(list(window), 0));
		// performClick toggles the switch, and the list changes at once without a poll.
		window.findViewById(R.id.switch1).performClick();
		assertEquals("phrase", row(list(window), 0));
		window.stop();
		// Past the switch's animation, the destroyed window's poller has left nothing queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// ZERO means nothing is left on the queue; a poller still reposting would show a later
		// time.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// clip.txt holds the switch state first, so "1,0" records the switch as on; trim drops the
		// line end.
		assertEquals("1,0", new String(Files.readAllBytes(
				new File(app.getFilesDir(), "clip.txt").toPath()), "UTF-8").trim());

		// The new window reads clip.txt and starts with the switch on and the phrases shown.
		MainApplication again = launch();
		assertTrue(((Switch) again.findViewById(R.id.switch1)).isChecked());
		assertEquals("phrase", row(list(again), 0));
	}

	@Test
	public void longPressCopiesRowBack() {
		new ClipDB(app).updateDB("saved text", 1);
		MainApplication window = launch();
		// Another text is put on the clipboard first, so the copy back can be seen.
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "other"));

		list(window).getChildAt(0).performLongClick();
		assertEquals("saved text", clip());
		assertEquals(ClipDescription.MIMETYPE_TEXT_PLAIN, clipboard.getPrimaryClipDescription().getMimeType(0));
		assertEquals(app.getString(R.string.msgcpyclip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeredPhrasesAddEditDeleteAndSave() {
		MainApplication window = launch();
		Dialog conf = openSettings(window);
		ListView uses = (ListView) conf.findViewById(R.id.uselst);

		for (String text : new String[] { "one", "two" }) {
			// The add button opens an input dialog whose view is the EditText that the text is
			// typed into.
			conf.findViewById(R.id.btnClipAdd).performClick();
			AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) shadowOf(input).getView()).setText(text);
			press(input, DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals(2, uses.getCount());

		// The row's edit button opens the same input dialog, filled with the row's text.
		uses.getChildAt(0).findViewById(R.id.lstCImg).performClick();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = (EditText) shadowOf(input).getView();
		assertEquals("one", edit.getText().toString());
		edit.setText("uno");
		press(input, DialogInterface.BUTTON_POSITIVE);

		// After the edit the rows are "uno" and "two", so this deletes "two".
		uses.getChildAt(1).findViewById(R.id.lstDImg).performClick();
		poll();
		assertEquals(1, uses.getCount());
		assertEquals("uno", row(uses, 0));

		// OK is expected both to close the dialog and to have stored "uno" in the phrase table.
		conf.findViewById(R.id.btnClipOK).performClick();
		assertFalse(conf.isShowing());
		assertEquals("uno", new ClipDB(app).selectDBU().get(0).getNote());
		window.findViewById(R.id.switch1).performClick();
		assertEquals("uno", row(list(window), 0));
	}

	@Test
	public void clearHistoryAsksAndOnlyOkEmptiesIt() {
		new ClipDB(app).updateDB("old", 1);
		MainApplication window = launch();
		Dialog conf = openSettings(window);

		conf.findViewById(R.id.btnClipDel).performClick();
		// The negative button must leave the history untouched.
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list(window).getCount());

		conf.findViewById(R.id.btnClipDel).performClick();
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list(window).getCount());
	}

	@Test
	public void fixedFormatCopiesTodayAndCloses() {
		Dialog conf = openSettings(launch());
		conf.findViewById(R.id.btnClipff).performClick();
		poll();
		Dialog formats = ShadowDialog.getLatestDialog();
		ExpandableListView groups = (ExpandableListView) formats.findViewById(R.id.exLst);

		groups.expandGroup(0);
		poll();
		// With group 0 expanded, the group header is flat position 0 and its children are 1 and 2,
		// so child 1 maps to flat position 2. getChildAt also assumes the list is scrolled to the
		// top.
		int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		groups.performItemClick(groups.getChildAt(flat), flat, groups.getItemIdAtPosition(flat));
		// This format is expected from child 1 of group 0, filled with today's date.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), clip());

		formats.findViewById(R.id.btnFFCL).performClick();
		assertFalse(formats.isShowing());
	}

	@Test
	public void rotationIsHandledAndOtherChangesGoToTheHost() {
		MainApplication window = launch();
		Configuration rotated = new Configuration(app.getResources().getConfiguration());
		// Flipping the orientation makes it differ from the current one, whichever that is.
		rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		// True means the window handled the rotation itself.
		assertTrue(window.changeConfiguration(rotated));

		Configuration larger = new Configuration(app.getResources().getConfiguration());
		larger.fontScale = 2f;
		// A font-scale change returns false, which leaves it to the host.
		assertFalse(window.changeConfiguration(larger));
	}

	@Test
	public void noticeClosesOnOk() {
		// setup runs onCreate, which shows the dialog.
		ActivityController<PrDialog> notice = Robolectric.buildActivity(PrDialog.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.prtitle), shadowOf(dialog).getTitle());

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// finish() from the dismiss listener marks the activity as finishing.
		assertTrue(notice.get().isFinishing());
	}
}
