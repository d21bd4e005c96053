/*
 * Passes the entry held in activity.selectedItem to browseArchive; the options dialog's View
 * button triggers it.
 */
package com.fendefen.unzip;

import android.view.View;

/** Lists the selected archive's entries in ZipBrowser. */
public class ViewArchiveClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public ViewArchiveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.browseArchive(activity.selectedItem);
	}
}
