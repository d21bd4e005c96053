/*
 * Shares the file given by archivePath() through an ACTION_SEND chooser; EmailClickListener
 * overrides archivePath() to send the archive just created instead of the selected entry.
 */
package com.fendefen.unzip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Sends the selected archive as an e-mail attachment, through a chooser. */
public class EmailArchiveClickListener implements View.OnClickListener {

	final MainActivity activity;

	public EmailArchiveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The selected list entry's path, so activity.selectedItem must be set.
	 */
	String archivePath() {
		return activity.selectedItem.getPath();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/octet-stream");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(archivePath())));
		activity.startActivity(Intent.createChooser(intent, "Send archive..."));
	}
}
