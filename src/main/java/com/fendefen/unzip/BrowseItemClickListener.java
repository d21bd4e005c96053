package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** A folder or the Back row opens that folder; a file is offered as an archive. */
public class BrowseItemClickListener implements AdapterView.OnItemClickListener {

	private final MainActivity activity;

	public BrowseItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileEntry entry = (FileEntry) parent.getItemAtPosition(position);
		File file = new File(entry.getPath());
		if (file.isDirectory()) {
			activity.storageRoot = file;
			activity.loadFolder(activity.storageRoot);
		} else
			activity.onArchiveSelected(entry);
	}
}
