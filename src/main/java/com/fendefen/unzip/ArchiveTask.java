/*
 * AsyncTask base for the archive jobs: string arguments, percent progress, and a Throwable result
 * that is null on success; subclasses do the work and name their success callback in complete().
 */
package com.fendefen.unzip;

import android.os.AsyncTask;

/** A job on archives: reports its progress, its result and a cancel to MainActivity. */
public abstract class ArchiveTask extends AsyncTask<String, Integer, Throwable> {

	final MainActivity activity;
	private final String operation;

	ArchiveTask(MainActivity activity, String operation) {
		this.activity = activity;
		this.operation = operation;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		activity.updateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (error == null)
			complete();
		else
			activity.showError(error.getMessage());
	}

	@Override
	protected void onCancelled(Throwable error) {
		// AsyncTask calls this in place of onPostExecute once a cancel was requested.
		activity.onOperationCancelled(operation);
	}

	abstract void complete();
}
