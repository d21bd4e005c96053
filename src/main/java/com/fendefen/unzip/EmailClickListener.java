package com.fendefen.unzip;

/** The progress dialog's Email: sends the archive just created. */
public class EmailClickListener extends EmailArchiveClickListener {

	public EmailClickListener(MainActivity activity) {
		super(activity);
	}

	@Override
	String archivePath() {
		return activity.outputPath;
	}
}
