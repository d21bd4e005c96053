/*
 * Shows every entry name of one zip as a plain text list, with the archive's file name as the
 * title.
 */
package com.fendefen.unzip;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.util.ArrayList;
import java.util.List;

/** Lists the names of the entries of the zip archive given in the "root" extra. */
public class ZipBrowser extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String root = getIntent().getStringExtra("root");
		setTitle(FileUtils.getFileName(root));
		List<String> names = new ArrayList<String>();
		try {
			// getFileHeaders returns an untyped list here, which is why each element is cast.
			for (Object header : new ZipFile(root).getFileHeaders())
				names.add(((FileHeader) header).getFileName());
		} catch (ZipException ex) {
			// On a read error the message replaces the title and the list is shown empty.
			setTitle(ex.getMessage());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
