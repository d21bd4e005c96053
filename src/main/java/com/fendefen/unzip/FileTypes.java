/*
 * Classifies paths by the lower-cased extension of their last component only, so "/x.y/file" has
 * none and "A.7Z" counts as a supported 7z archive.
 */
package com.fendefen.unzip;

import java.util.Arrays;
import java.util.Locale;

public class FileTypes {

	private static final String[] SUPPORTED = {"zip", "7z", "rar"};

	/** The file's extension in lower case, or "" when it has none. */
	public static String getExtension(String path) {
		String name = FileUtils.getFileName(path);
		int dot = name.lastIndexOf('.');
		// Locale.US keeps lower-casing independent of the device language.
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static boolean isSupported(String path) {
		return Arrays.asList(SUPPORTED).contains(getExtension(path));
	}

	public static boolean isZipArchive(String path) {
		return getExtension(path).equals("zip");
	}
}
