/*
 * Keeps two string values as one comma-separated line in the app-private file clip.txt, and both
 * default to "0". ConfReadOpen loads them when the file exists, and ConfWriteClose overwrites the
 * file with the current values. The getters and setters sit between those two calls.
 */
package com.jalvotix.cliphistfsa;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ConfFileIO {

	InputStream impStrmAL;
	BufferedReader BuffRAL;
	String lnBuffAL;
	OutputStream OutStrAL;
	PrintWriter PrintWAL;
	int LineCntAL = 0;
	String CONFFILE = "clip.txt";

	String sSWID = "0";
	String sTSID = "0";
	Context ctx;

	public ConfFileIO(Context context) {
		ctx = context;
	}

	public void ConfReadOpen() throws IOException {
		File fileAL = new File(ctx.getFilesDir().getPath() + "/" + CONFFILE);
		if (fileAL.exists()) {
			impStrmAL = ctx.openFileInput(CONFFILE);

			BuffRAL = new BufferedReader(
					new InputStreamReader(impStrmAL, "UTF-8"));
			LineCntAL = 0;

			// Each line with text overwrites both values, so the last such line wins. LineCntAL
			// counts those lines.
			while ((lnBuffAL = BuffRAL.readLine()) != null) {
				if (lnBuffAL != "") {
					// ","でスプリット
					String[] spDat = lnBuffAL.split(",", 0);

					sSWID = spDat[0];
					sTSID = spDat[1];

					LineCntAL++;
				} else {
					sSWID = "0";
					sTSID = "0";
				}
			}
			BuffRAL.close();
		}
	}

	public void ConfWriteClose() throws IOException {
			// MODE_PRIVATE replaces the file rather than appending, and closing the PrintWriter
			// flushes the line.
			OutStrAL = ctx.openFileOutput(CONFFILE, Context.MODE_PRIVATE);

		PrintWAL = new PrintWriter(new OutputStreamWriter(OutStrAL, "UTF-8"));

		PrintWAL.append(sSWID + "," + sTSID + "\n");

		PrintWAL.close();
	}

	public String getsSWID() {
		return sSWID;
	}

	public void setsSWID(String sSWID) {
		this.sSWID = sSWID;
	}

	public String getsTSID() {
		return sTSID;
	}

	public void setsTSID(String sTSID) {
		this.sTSID = sTSID;
	}
	
}
