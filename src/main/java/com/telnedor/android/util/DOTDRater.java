/*
 * Gates a rate prompt on a launch counter kept in a private SharedPreferences file. app_launched
 * is meant to run once per launch. Each dialog button either zeroes the counter or sets a flag
 * that stops all further counting.
 */
package com.telnedor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, every LAUNCHES_UNTIL_PROMPT launches, asks the user to rate the
 * app until the user rates it or declines. The counts live in their own preferences file: the
 * default one holds only My Deals.
 */
public class DOTDRater {
	private static final String APP_PNAME = "com.telnedor.android.activity";
	private static final String PREFS_NAME = "dotdrater";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, the counter is neither read nor raised again, so no later launch
		// can prompt.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		// The count is stored before the check, so launches 1 and 2 only count. Launch 3 reaches
		// the dialog because 3 is not below 3, and so does every later launch until a button
		// writes something.
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putLong(LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		new AlertDialog.Builder(context)
			.setTitle("Rate Dig Out The Deal")
			.setMessage("If you enjoy Dig Out The Deal, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				}
			})
			.setNeutralButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Zeroing the count makes the prompt return after three more launches: the
					// counts run 1, 2, then 3 again.
					prefs.edit().putLong(LAUNCH_COUNT, 0).commit();
				}
			})
			.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.show();
	}
}
