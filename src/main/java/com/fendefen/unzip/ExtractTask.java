package com.fendefen.unzip;

import android.os.AsyncTask;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

/** Extracts a zip archive with zip4j. Arguments: the archive, the output folder, the password. */
public class ExtractTask extends AsyncTask<String, Integer, Throwable> {

	final MainActivity activity;

	public ExtractTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Throwable doInBackground(String... args) {
		try {
			ZipFile zipFile = new ZipFile(args[0]);
			if (args[2] != null && !args[2].isEmpty() && zipFile.isEncrypted())
				zipFile.setPassword(args[2]);
			zipFile.setRunInThread(true);
			zipFile.extractAll(args[1]);
			ProgressMonitor monitor = zipFile.getProgressMonitor();
			while (monitor.getState() == ProgressMonitor.STATE_BUSY) {
				if (isCancelled())
					monitor.cancelAllTasks();
				publishProgress(monitor.getPercentDone());
				Thread.sleep(100);
			}
			return monitor.getResult() == ProgressMonitor.RESULT_ERROR ? monitor.getException() : null;
		} catch (Exception ex) {
			return ex;
		}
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
		activity.onOperationCancelled("Extraction");
	}

	void complete() {
		activity.onExtractionComplete();
	}
}
