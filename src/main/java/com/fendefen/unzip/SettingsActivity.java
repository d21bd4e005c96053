package com.fendefen.unzip;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.androdiki.unzip.R;

/** The settings screen: the archive format that the create dialog starts with. */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
