/*
 * Extracts a zip with zip4j on zip4j's own thread and polls its ProgressMonitor every 100 ms,
 * relaying the percent and passing a cancel on to the monitor.
 */
package com.fendefen.unzip;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

/** Extracts a zip archive with zip4j. Arguments: the archive, the output folder, the password. */
public class ExtractTask extends ArchiveTask {

	public ExtractTask(MainActivity activity) {
		super(activity, "Extraction");
	}

	@Override
	protected Throwable doInBackground(String... args) {
		try {
			ZipFile zipFile = new ZipFile(args[0]);
			// The password is set only when it is non-empty and the archive is encrypted.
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
			// A failure inside zip4j's thread surfaces only through the monitor, so its exception
			// becomes the task result.
			return monitor.getResult() == ProgressMonitor.RESULT_ERROR ? monitor.getException() : null;
		} catch (Exception ex) {
			return ex;
		}
	}

	@Override
	void complete() {
		activity.onExtractionComplete();
	}
}
