/*
 * Builds one archive in the background from the paths after the first three arguments, writing zip
 * through zip4j or 7z through commons-compress. Cancel is checked before each top-level path, and
 * any exception is returned as the result so that ArchiveTask shows it.
 */
package com.fendefen.unzip;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Creates an archive. Arguments: the output path, the password, the type ("zip" or "7zip"), then the paths to add. */
public class CompressTask extends ArchiveTask {

	public CompressTask(MainActivity activity) {
		super(activity, "Compression");
	}

	@Override
	protected Throwable doInBackground(String... args) {
		boolean zip = args[2].equals(MainActivity.COMPRESS_FORMAT_ZIP);
		// Only one writer is opened: in zip mode the resource is null and try-with-resources skips
		// closing it, while the 7z file is closed on exit.
		try (SevenZOutputFile sevenZ = zip ? null : new SevenZOutputFile(new File(args[0]))) {
			ZipFile zipFile = zip ? new ZipFile(args[0]) : null;
			ZipParameters parameters = new ZipParameters();
			if (args[1] != null && !args[1].isEmpty()) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
				parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
				parameters.setPassword(args[1]);
			}
			for (int i = 3; i < args.length && !isCancelled(); i++) {
				File file = new File(args[i]);
				if (!zip)
					addToSevenZ(sevenZ, file, file.getName());
				else if (file.isDirectory())
					zipFile.addFolder(file, parameters);
				else
					zipFile.addFile(file, parameters);
				// Percent of paths done: with four paths args.length is 7, so the steps are 25,
				// 50, 75 and 100; with no paths the loop never runs and nothing divides by zero.
				publishProgress((i - 2) * 100 / (args.length - 3));
			}
			return null;
		} catch (Exception ex) {
			return ex;
		}
	}

	/** Adds a file, or a folder with its contents, under the given name. */
	private void addToSevenZ(SevenZOutputFile archive, File file, String name) throws IOException {
		// Each entry is closed before the recursion puts the next one. Children are named with "/"
		// under their parent, as "docs" then "docs/a.txt". listFiles gives null for a plain file,
		// which ends the recursion.
		archive.putArchiveEntry(archive.createArchiveEntry(file, name));
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				archive.write(in);
			}
		}
		archive.closeArchiveEntry();
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				addToSevenZ(archive, child, name + "/" + child.getName());
		}
	}

	@Override
	void complete() {
		activity.onCompressionComplete();
	}
}
