package com.fendefen.unzip;

public class PathUtils {

	/** Joins a folder and a name with exactly one "/" between them. */
	public static String joinPaths(String folder, String name) {
		String head = folder.replaceAll("/+$", "");
		String tail = name.replaceAll("^/+", "");
		return head + "/" + tail;
	}

	/** The folder an archive named baseName is extracted into. */
	public static String resolveOutputPath(String destination, String baseName) {
		return joinPaths(destination, baseName);
	}
}
