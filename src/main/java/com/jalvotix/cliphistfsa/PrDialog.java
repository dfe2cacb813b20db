/*
 * Opens an AlertDialog from onCreate and ends the activity in its dismiss listener, so the dialog
 * and the activity always close together.
 */
package com.jalvotix.cliphistfsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Notice recommending the companion timer small app; finishes when the user dismisses it.
 */
public class PrDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AlertDialog.Builder(this)
			.setTitle(R.string.prtitle)
			.setMessage(R.string.prmsg)
			.setPositiveButton("OK", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// OKでも戻るでも閉じる
					finish();
				}
			})
			.show();
	}
}
