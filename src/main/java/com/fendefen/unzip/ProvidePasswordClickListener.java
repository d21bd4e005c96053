/*
 * Shows or hides the extract dialog's password label and field together, following the clicked
 * check box.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.CheckBox;

/** Shows the password label and field while the box is checked. */
public class ProvidePasswordClickListener implements View.OnClickListener {

	private final View passwordLabel, passwordField;

	public ProvidePasswordClickListener(MainActivity activity, View passwordLabel, View passwordField) {
		this.passwordLabel = passwordLabel;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(View view) {
		// isChecked already reflects the click, so the new state decides the visibility.
		int visibility = ((CheckBox) view).isChecked() ? View.VISIBLE : View.GONE;
		passwordLabel.setVisibility(visibility);
		passwordField.setVisibility(visibility);
	}
}
