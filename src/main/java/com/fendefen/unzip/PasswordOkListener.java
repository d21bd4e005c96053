/*
 * When the prompt's positive button is pressed, feeds the text of its etPassword field into
 * MainActivity.retryWithPassword; the field is read from the view passed in at construction.
 */
package com.fendefen.unzip;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.androdiki.unzip.R;

/** Retries the extraction with the password entered in the prompt. */
public class PasswordOkListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final View view;

	public PasswordOkListener(MainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retryWithPassword(((EditText) view.findViewById(R.id.etPassword)).getText().toString());
	}
}
