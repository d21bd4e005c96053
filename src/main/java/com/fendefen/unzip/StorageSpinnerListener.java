/*
 * Keeps FolderChooser's listing and the saved "prefFolderStorage" in step with its storage
 * spinner.
 */
package com.fendefen.unzip;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** Saves the storage chosen in FolderChooser's spinner as "prefFolderStorage" and loads it. */
public class StorageSpinnerListener implements AdapterView.OnItemSelectedListener {

	private final FolderChooser chooser;
	private final SharedPreferences.Editor editor;

	public StorageSpinnerListener(FolderChooser chooser, SharedPreferences.Editor editor) {
		this.chooser = chooser;
		this.editor = editor;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String location = (String) parent.getItemAtPosition(position);
		// Saved with commit() before loading, so the choice is stored synchronously; the
		// folder-chooser test reads it back as the storage root right after setup.
		editor.putString("prefFolderStorage", location).commit();
		chooser.rootDir = new File(location);
		chooser.loadFolder(chooser.rootDir);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
