/*
 * String helpers for file names and readable sizes.
 */
package com.fendefen.unzip;

import java.util.Locale;

public class FileUtils {

	/** The name without its last extension. */
	public static String getBaseName(String name) {
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a leading-dot name such as ".hidden" whole; "a.tar.gz" gives "a.tar".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The last part of a path. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String formatSize(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		String[] units = {"KB", "MB", "GB"};
		double size = bytes / 1024.0;
		int unit = 0;
		// Divides until the value is under 1024 or the unit is GB: 3482 bytes give 3.4 KB and
		// 2147483648 give 2.0 GB; larger sizes stay in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", size, units[unit]);
	}
}
