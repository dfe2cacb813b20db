/*
 * Launches one window the way the host does, creates the service and notice that the window queued
 * (if any), runs the main-looper work due now, then prints the title, the switch state and every
 * row the list holds.
 */
package com.jalvotix.cliphistfsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (not a test): does the small-app host's part under Robolectric and prints
 * what the window shows. Run it with: mvn -B test -Dtest=StartWindow
 */
@RunWith(RobolectricTestRunner.class)
public class StartWindow {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		MainApplication window = new MainApplication();
		window.launch(app);

		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			// startCommand is given flags 0 and start id 1 after create.
			Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
		}
		Intent notice = shadowOf(app).getNextStartedActivity();
		if (notice != null) {
			Robolectric.buildActivity(PrDialog.class, notice).setup();
		}
		// idle runs only tasks due now, so later poller ticks do not run.
		shadowOf(Looper.getMainLooper()).idle();

		Switch sw = (Switch) window.findViewById(R.id.switch1);
		ListView lst = (ListView) window.findViewById(R.id.lst);
		System.out.println("== " + window.getTitle() + " ==");
		// "[x]" marks the switch as on, which means the list shows registered phrases.
		System.out.println("[" + (sw.isChecked() ? "x" : " ") + "] " + sw.getText());
		for (int i = 0; i < lst.getCount(); i++) {
			System.out.println("  " + ((dbList) lst.getItemAtPosition(i)).getNote());
		}
		System.out.println("(" + lst.getCount() + " rows)");
	}
}
