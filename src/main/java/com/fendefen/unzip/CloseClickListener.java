/*
 * Dismisses the progress dialog held in MainActivity.progressDialog and changes nothing else.
 */
package com.fendefen.unzip;

import android.view.View;

/** Closes the progress dialog. */
public class CloseClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public CloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.progressDialog.dismiss();
	}
}
