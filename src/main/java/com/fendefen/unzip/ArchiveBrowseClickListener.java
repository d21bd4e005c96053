package com.fendefen.unzip;

/** The create dialog's Browse: opens FolderChooser as the extract dialog's does. */
public class ArchiveBrowseClickListener extends ExtractBrowseClickListener {

	public ArchiveBrowseClickListener(MainActivity activity) {
		super(activity);
	}
}
