package com.fendefen.unzip;

import android.content.Intent;
import android.view.View;

/** Opens FolderChooser; the folder chosen comes back through onActivityResult (request 1). */
public class ExtractBrowseClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public ExtractBrowseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, FolderChooser.class), 1);
	}
}
