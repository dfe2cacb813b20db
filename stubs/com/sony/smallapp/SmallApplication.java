/*
 * Stand-in for the small-app framework (the host that shows small apps as floating windows is not
 * served by any registry): a plain Context with a content view and window attributes, plus the
 * host's part that launches, stops and reconfigures the app.
 */
package com.sony.smallapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class SmallApplication extends ContextWrapper {

	private final SmallAppWindow window = new SmallAppWindow();
	private FrameLayout content;
	private CharSequence title;

	public SmallApplication() {
		super(null);
	}

	protected void onCreate() {
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
	}

	protected boolean onSmallAppConfigurationChanged(Configuration newConfig) {
		return false;
	}

	public void setContentView(int layoutResID) {
		content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, content);
	}

	public View findViewById(int id) {
		return content.findViewById(id);
	}

	public void setTitle(int titleId) {
		title = getText(titleId);
	}

	public CharSequence getTitle() {
		return title;
	}

	public SmallAppWindow getWindow() {
		return window;
	}

	/** The host's part: attaches the base context, creates the app and shows its window. */
	public void launch(Context base) {
		attachBaseContext(base);
		content = new FrameLayout(this);
		onCreate();
		SmallAppWindow.Attributes attr = window.getAttributes();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(attr.width, attr.height,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(content, lp);
		onStart();
	}

	/** The host's part: stops the app and closes its window. */
	public void stop() {
		onStop();
		onDestroy();
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(content);
	}

	/** The host's part: hands a configuration change to the app; true when the app handled it. */
	public boolean changeConfiguration(Configuration newConfig) {
		return onSmallAppConfigurationChanged(newConfig);
	}
}
