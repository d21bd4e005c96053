package com.fendefen.unzip;

import android.view.View;

/** Closes the progress dialog and reopens the dialog that started the operation. */
public class RetryClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public RetryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.progressDialog.dismiss();
		if (activity.currentOperation == OperationType.Compress)
			activity.showCreateArchiveDialog();
		else
			activity.showExtractDialog(null);
	}
}
