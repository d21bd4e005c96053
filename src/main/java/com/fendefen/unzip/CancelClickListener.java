/*
 * Asks the task of the current operation to cancel; any operation other than Compress or Extract
 * falls to extractOtherTask.
 */
package com.fendefen.unzip;

import android.view.View;

/** Cancels the running task; the task then reports the cancel. */
public class CancelClickListener implements View.OnClickListener {

	private final MainActivity activity;

	public CancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ArchiveTask task = activity.currentOperation == OperationType.Compress ? activity.compressTask
				: activity.currentOperation == OperationType.Extract ? activity.extractTask : activity.extractOtherTask;
		// The task may not exist yet; cancel(false) leaves the worker running, and the tasks poll
		// isCancelled.
		if (task != null)
			task.cancel(false);
	}
}
