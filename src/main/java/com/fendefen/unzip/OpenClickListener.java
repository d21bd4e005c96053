package com.fendefen.unzip;

import android.view.View;

import java.io.File;

/** Closes the progress dialog and shows the output: the folder, or the folder that holds the file. */
public class OpenClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public OpenClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.progressDialog.dismiss();
		File output = new File(activity.outputPath);
		activity.storageRoot = output.isFile() ? output.getParentFile() : output;
		activity.loadFolder(activity.storageRoot);
	}
}
