/*
 * Gathers small helpers: an OK-only message dialog, zero padding of numbers to two digits, and a
 * check whether a given package is installed.
 */
package com.jalvotix.cliphistfsa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class CommonMdl {
	private Context ctx;
	private PackageManager pm;
	
	public CommonMdl(Context context) {
		ctx = context;
		pm = ctx.getPackageManager();
	}
	
	public void ShowMsg(String sTitle,String sMsg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder ( ctx );
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						/* OK処理 */

					}
				});
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * Pads only 0 to 9: 7 gives "07", 12 gives "12", and -3 stays "-3".
	 */
	public String ntsTowFMT(long lNum) {
		String ret;
		// 1桁の数値を「0～」に変換
		if (0 <= lNum && lNum <= 9) {
			ret = "0" + String.valueOf(lNum);
		} else {
			ret = String.valueOf(lNum);
		}
		return ret;
	}

	/**
	 * Parses the text first, so "007" gives "07" and non-numeric text throws
	 * NumberFormatException.
	 */
	public String stsTowFMT(String sNum) {
		long lNum = Long.valueOf(sNum);
		String ret;
		// 1桁の数値を「0～」に変換
		if (0 <= lNum && lNum <= 9) {
			ret = "0" + String.valueOf(lNum);
		} else {
			ret = String.valueOf(lNum);
		}
		return ret;
	}
	
    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent. That leaves the
     * counter at 0 and the result false.
     */
    public boolean appCheck(){

		int appCnt = 0;
		boolean res = false;
		
		try {
			//パッケージのアプリケーション情報を取得
			pm.getApplicationInfo("com.jalvotix.tatimerfsa", 0);
			appCnt ++;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (0 != appCnt){
			res = true;
		}
		
			return res;
	}

}
