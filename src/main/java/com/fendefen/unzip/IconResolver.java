package com.fendefen.unzip;

public class IconResolver {

	/** The name of the drawable that shows a file. */
	public static String getIconName(String path) {
		return FileTypes.isSupported(path) ? "archive_icon" : "file_icon";
	}
}
