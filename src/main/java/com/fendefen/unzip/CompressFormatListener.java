/*
 * Keeps the create dialog's password field and label in step with the chosen format and stores the
 * choice at once, so the next create dialog starts on it.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;

/** Zip (position 0) shows the password fields, 7zip hides them; the choice is saved as "compressFormat". */
public class CompressFormatListener implements AdapterView.OnItemSelectedListener {

	private final MainActivity activity;
	private final View passwordField, passwordLabel;

	public CompressFormatListener(MainActivity activity, View passwordField, View passwordLabel) {
		this.activity = activity;
		this.passwordField = passwordField;
		this.passwordLabel = passwordLabel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		boolean zip = position == 0;
		passwordField.setVisibility(zip ? View.VISIBLE : View.GONE);
		passwordLabel.setVisibility(zip ? View.VISIBLE : View.GONE);
		// commit() writes synchronously, so the saved format can be read right after a selection,
		// as the 7z test checks.
		activity.preferencesEditor.putString("compressFormat", zip ? MainActivity.COMPRESS_FORMAT_ZIP : MainActivity.COMPRESS_FORMAT_7ZIP).commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
