package com.fendefen.unzip;

import android.content.DialogInterface;

/** Goes on without a password; zip4j then reports the error. */
public class PasswordSkipListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	public PasswordSkipListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retryWithPassword("");
	}
}
