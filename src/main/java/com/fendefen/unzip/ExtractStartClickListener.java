/*
 * Records the chosen destination on MainActivity and restarts extraction through
 * retryWithPassword, the same entry point the password prompt uses.
 */
package com.fendefen.unzip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/** Starts extracting into the extract dialog's folder, with its password when the box is checked. */
public class ExtractStartClickListener implements View.OnClickListener {

	private final MainActivity activity;
	private final AlertDialog dialog;
	private final EditText selectedPath, password;
	private final CheckBox providePassword;

	public ExtractStartClickListener(MainActivity activity, AlertDialog dialog, EditText selectedPath, EditText password, CheckBox providePassword) {
		this.activity = activity;
		this.dialog = dialog;
		this.selectedPath = selectedPath;
		this.password = password;
		this.providePassword = providePassword;
	}

	@Override
	public void onClick(View view) {
		// Stored on the activity first, since only the password travels as an argument.
		activity.extractDestination = selectedPath.getText().toString();
		dialog.dismiss();
		// An unchecked box passes null, which differs from the empty string that
		// PasswordSkipListener passes.
		activity.retryWithPassword(providePassword.isChecked() ? password.getText().toString() : null);
	}
}
