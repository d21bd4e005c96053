/*
 * Swaps the archive options dialog for the extract dialog, dismissing the first before
 * MainActivity.showExtractDialog opens the second.
 */
package com.fendefen.unzip;

import android.app.AlertDialog;
import android.view.View;

/** Closes the archive options and opens the extract dialog. */
public class ExtractArchiveClickListener implements View.OnClickListener {

	private final MainActivity activity;
	private final AlertDialog dialog;

	public ExtractArchiveClickListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.showExtractDialog(null);
	}
}
