/*
 * Collects the storage roots for the Storages lists, with the primary external storage first.
 */
package com.fendefen.unzip;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class StorageLocations {

	/** The primary external storage, then each existing folder named in SECONDARY_STORAGE. */
	public static ArrayList<String> getLocations() {
		ArrayList<String> locations = new ArrayList<String>();
		locations.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			// SECONDARY_STORAGE holds ':'-separated paths; missing folders and repeats are
			// skipped, and without the variable only the primary storage is returned.
			for (String path : secondary.split(":")) {
				if (new File(path).isDirectory() && !locations.contains(path))
					locations.add(path);
			}
		}
		return locations;
	}
}
