/*
 * Fills each folder-listing row from its FileEntry, reusing a recycled row when the list offers
 * one, and hands the row's own control to bindControl, which FolderRowAdapter overrides with a
 * Select button. The check box writes straight into MainActivity's selection through
 * addSelectedItem and removeSelectedItem.
 */
package com.fendefen.unzip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androdiki.unzip.R;

import java.util.List;

/** Rows of a folder listing: icon, name, info, date and a check box that selects the entry. */
public class BrowseRowAdapter extends ArrayAdapter<FileEntry> {

	private final int resource;

	public BrowseRowAdapter(Context context, int resource, List<FileEntry> entries) {
		super(context, resource, entries);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
		FileEntry entry = getItem(position);
		// The icon is looked up by drawable name at run time, so FileEntry.getIcon must hold the
		// name of an existing drawable such as "archive_icon".
		int icon = context.getResources().getIdentifier(entry.getIcon(), "drawable", context.getPackageName());
		((ImageView) row.findViewById(R.id.rowIcon)).setImageResource(icon);
		((TextView) row.findViewById(R.id.rowName)).setText(entry.getName());
		((TextView) row.findViewById(R.id.rowInfo)).setText(entry.getInfo());
		((TextView) row.findViewById(R.id.rowDate)).setText(entry.getDate());
		bindControl(row, entry, entry.getIcon().equals("directory_up"));
		return row;
	}

	/** Sets up the row's own control, which the Back row does not show. */
	void bindControl(View row, FileEntry entry, boolean backRow) {
		MainActivity activity = (MainActivity) getContext();
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.cbSelect);
		// Visibility and checked state are set on every bind because a recycled row can still
		// carry the previous entry's values.
		checkBox.setVisibility(backRow ? View.GONE : View.VISIBLE);
		checkBox.setChecked(activity.selectedItems.contains(entry));
		checkBox.setOnClickListener(view -> {
			if (checkBox.isChecked())
				activity.addSelectedItem(entry);
			else
				activity.removeSelectedItem(entry);
		});
	}
}
