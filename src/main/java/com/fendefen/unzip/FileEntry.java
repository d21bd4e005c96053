/*
 * Immutable row data for the listings: icon holds a drawable name that BrowseRowAdapter resolves,
 * and the name "directory_up" marks the Back row.
 */
package com.fendefen.unzip;

import java.io.File;

/** One row of a folder listing; entries sort by name, ignoring case. */
public class FileEntry implements Comparable<FileEntry> {

	private final String name, info, date, path, icon;

	public FileEntry(String name, String info, String date, String path, String icon) {
		this.name = name;
		this.info = info;
		this.date = date;
		this.path = path;
		this.icon = icon;
	}

	public String getName() { return name; }

	public String getInfo() { return info; }

	public String getDate() { return date; }

	public String getPath() { return path; }

	public String getIcon() { return icon; }

	public String getDirectory() {
		// The parent folder of path, or null when path has no parent part, as File.getParent
		// gives.
		return new File(path).getParent();
	}

	@Override
	public int compareTo(FileEntry other) {
		return name.compareToIgnoreCase(other.name);
	}
}
