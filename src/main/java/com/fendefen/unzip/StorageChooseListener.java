/*
 * Makes the tapped storage location the browser's root and lists it.
 */
package com.fendefen.unzip;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

/** Loads the storage location chosen in the Storages dialog. */
public class StorageChooseListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final List<String> locations;

	public StorageChooseListener(MainActivity activity, List<String> locations) {
		this.activity = activity;
		this.locations = locations;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is used directly as an index into locations, so the list must be in the dialog's
		// item order.
		activity.storageRoot = new File(locations.get(which));
		activity.loadFolder(activity.storageRoot);
	}
}
