/*
 * Extracts into args[1], which is created first. A rar archive is handled in one junrar call; a 7z
 * archive is handled entry by entry, with progress published per entry and a stop at the next
 * entry after a cancel. Success is reported through onOtherExtractionComplete.
 */
package com.fendefen.unzip;

import com.github.junrar.Junrar;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Extracts a 7z archive with commons-compress or a rar archive with junrar; same arguments as ExtractTask. */
public class ExtractOtherTask extends ExtractTask {

	public ExtractOtherTask(MainActivity activity) {
		super(activity);
	}

	@Override
	protected Throwable doInBackground(String... args) {
		try {
			File output = new File(args[1]);
			output.mkdirs();
			if (FileTypes.getExtension(args[0]).equals("rar")) {
				Junrar.extract(new File(args[0]), output);
				return null;
			}
			SevenZFile.Builder builder = SevenZFile.builder().setFile(args[0]);
			// An empty password is treated as none.
			if (args[2] != null && !args[2].isEmpty())
				builder.setPassword(args[2]);
			try (SevenZFile archive = builder.get()) {
				int total = 0, done = 0;
				// The entries are walked once only to count them, so progress can be a percent:
				// with 4 entries it goes 25, 50, 75, 100; an empty archive never reaches the
				// division.
				for (SevenZArchiveEntry entry : archive.getEntries())
					total++;
				for (SevenZArchiveEntry entry : archive.getEntries()) {
					if (isCancelled())
						break;
					File file = new File(output, entry.getName());
					if (entry.isDirectory())
						file.mkdirs();
					else {
						// Parent folders are created because a file entry can come before, or
						// without, its folder entry.
						file.getParentFile().mkdirs();
						try (InputStream in = archive.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
							IOUtils.copy(in, out);
						}
					}
					publishProgress(++done * 100 / total);
				}
			}
			return null;
		} catch (Exception ex) {
			return ex;
		}
	}

	@Override
	void complete() {
		activity.onOtherExtractionComplete();
	}
}
