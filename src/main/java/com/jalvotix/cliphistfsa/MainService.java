/*
 * Runs in the background and stores the text of each new clipboard clip in ClipDB through
 * updateDB(text, 1). The clipboard listener is registered in onCreate. onDestroy removes it before
 * closing the database, so no callback writes to a closed ClipDB. onStartCommand asks the system
 * to restart the service if it is killed, and binding is not supported. setStBar builds an ongoing
 * notification that opens MainApplication; onDestroy cancels it when nm has been set.
 */
package com.jalvotix.cliphistfsa;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

@SuppressLint("NewApi")
public class MainService extends Service {

    private static final int REQUEST_CODE_MAIN_ACTIVITY = 0;
	static final String TAG = "LocalService";
	private NotificationManager nm;
	private Notification n;
	private int NOTIFICATION_ID = 1010;
	private ClipboardManager cm;
	private ClipDB db;
	/**
	 * Kept so that onDestroy can unregister the same listener instance.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener ocl;

	@Override
	public void onCreate() {

		db = new ClipDB(getApplicationContext());
		cm =  (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

		cm.addPrimaryClipChangedListener(
			    ocl = new ClipboardManager.OnPrimaryClipChangedListener() {

			@Override
			public void onPrimaryClipChanged(){
				ClipData clip = cm.getPrimaryClip();
				// Clears and non-text clips produce nothing; only text from the first item is
				// stored.
				if (clip == null) {
					return;
				}
				ClipData.Item item = clip.getItemAt(0);
				CharSequence text = item.getText();
				if (text == null) {
					return;
				}
				db.updateDB(text.toString(),1);
			}

		});

	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Requests a restart after the process is killed, with no intent redelivery.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {

	    // nm is assigned only in setStBar, so the cancel happens only if a notification was
	    // posted.
	    if (nm != null) {
	        nm.cancel(NOTIFICATION_ID);
	    }

	    if(cm != null){
		    cm.removePrimaryClipChangedListener(ocl);
		    cm = null;
		}
	    db.closeDB();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setStBar(){

		String contentTitle = "contentTitle";
		String detailMessage = "detailMessage";

		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder ncb = new NotificationCompat.Builder(getApplicationContext());
		ncb.setSmallIcon(android.R.drawable.star_on);
		ncb.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.btn_default));
		ncb.setTicker("This is a notification message...");
		ncb.setWhen(System.currentTimeMillis());
		ncb.setAutoCancel(true);
		ncb.setContentTitle(contentTitle);
		ncb.setContentText(detailMessage);

	    Intent notificationIntent = new Intent(this, MainApplication.class);
	    // Request code 0 with flags 0; tapping the notification launches MainApplication.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, REQUEST_CODE_MAIN_ACTIVITY, notificationIntent, 0);
        ncb.setContentIntent(contentIntent);

		n = ncb.build();
		// The notification stays visible and cannot be swiped away until onDestroy cancels it by
		// NOTIFICATION_ID.
		n.flags = Notification.FLAG_ONGOING_EVENT;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, n);

}
}
