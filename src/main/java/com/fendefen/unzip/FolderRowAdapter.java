package com.fendefen.unzip;

import android.view.View;
import android.widget.Button;

import com.androdiki.unzip.R;

import java.util.List;

/** Rows of FolderChooser: as BrowseRowAdapter's, with a Select button that returns the folder. */
public class FolderRowAdapter extends BrowseRowAdapter {

	public FolderRowAdapter(FolderChooser chooser, int resource, List<FileEntry> entries) {
		super(chooser, resource, entries);
	}

	@Override
	void bindControl(View row, FileEntry entry, boolean backRow) {
		Button select = (Button) row.findViewById(R.id.btnSelect);
		select.setVisibility(backRow ? View.GONE : View.VISIBLE);
		select.setOnClickListener(view -> ((FolderChooser) getContext()).returnSelection(entry));
	}
}
