package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** Opens the tapped folder, or the parent for the Back row. */
public class FolderClickListener implements AdapterView.OnItemClickListener {

	private final FolderChooser chooser;

	public FolderClickListener(FolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooser.rootDir = new File(((FileEntry) parent.getItemAtPosition(position)).getPath());
		chooser.loadFolder(chooser.rootDir);
	}
}
