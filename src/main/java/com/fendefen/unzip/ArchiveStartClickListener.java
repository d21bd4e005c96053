/*
 * Turns the create dialog's fields into one compressFiles call on MainActivity. The spinner picks
 * zip or 7z, which decides both the extension added to the typed name and the format constant, and
 * the selection held in activity.selectedItems is passed along.
 */
package com.fendefen.unzip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/** Starts compressing the selected items with the create dialog's settings. */
public class ArchiveStartClickListener implements View.OnClickListener {

	private final MainActivity activity;
	private final EditText selectedPath, archiveName, archivePassword;
	private final Spinner formatSpinner;
	private final AlertDialog dialog;

	public ArchiveStartClickListener(MainActivity activity, EditText selectedPath, EditText archiveName, Spinner formatSpinner, AlertDialog dialog, EditText archivePassword) {
		this.activity = activity;
		this.selectedPath = selectedPath;
		this.archiveName = archiveName;
		this.formatSpinner = formatSpinner;
		this.dialog = dialog;
		this.archivePassword = archivePassword;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Position 0 is zip and any other position is 7z, so the name "out" becomes "out.zip" or
		// "out.7z".
		boolean zip = formatSpinner.getSelectedItemPosition() == 0;
		activity.compressFiles(selectedPath.getText().toString(), archiveName.getText() + (zip ? ".zip" : ".7z"),
				archivePassword.getText().toString(), zip ? MainActivity.COMPRESS_FORMAT_ZIP : MainActivity.COMPRESS_FORMAT_7ZIP, activity.selectedItems);
	}
}
