/*
 * Lets the user pick a target folder and hands its path back to the activity that started it.
 * onCreate shows the layout, sets rootDir to the external storage directory, fills the storage
 * spinner, loads a banner ad and lists rootDir through loadFolder. loadFolder shows only visible
 * subfolders, sorted, with a Back row on top that points at the parent folder. returnSelection
 * joins rootDir with the picked name, makes sure it ends in a slash, and returns it as the
 * "GetPath" extra with result code 1 before closing.
 */
package com.fendefen.unzip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.androdiki.unzip.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderChooser extends Activity {

	private ListView listView;
	/**
	 * Set once in onCreate. returnSelection builds the result from it, and the Back row label
	 * shows it.
	 */
	File rootDir;
	FolderRowAdapter fileAdapter;

	/**
	 * Fills the spinner from StorageLocations, or from the fixed mount points below that exist
	 * when that list is empty. It then reselects the folder saved under "prefFolderStorage".
	 */
	private void setupStorageSpinner(){
		Spinner folderStorageSpinner = (Spinner) findViewById(R.id.folderStorageSpinner);
		ArrayList<String> storageLocations = new ArrayList<String>();
		
		storageLocations.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		storageLocations.add("/storage/extSdCard");
		storageLocations.add("/mnt/extSdCard");
		storageLocations.add("/sdcard");
		
		ArrayList<String> locations = StorageLocations.getLocations();
		
		// fall back to the well-known mount points that exist on this device
		if (locations.size() == 0){
			for (int i=0; i < storageLocations.size(); i++)
				if (new File(storageLocations.get(i)).exists())
					locations.add(storageLocations.get(i));
		}
		
		ArrayAdapter<String> storageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locations);			
		folderStorageSpinner.setAdapter(storageAdapter);			
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();		

		folderStorageSpinner.setOnItemSelectedListener(new StorageSpinnerListener(this, editor));
		
		// An empty string means nothing was saved. A saved path that is no longer listed leaves
		// the spinner on its first item.
		String selectedFolder = PreferenceManager.getDefaultSharedPreferences(this).getString("prefFolderStorage", "");			
		
		if (!selectedFolder.equals("")){
			for (int i=0; i < locations.size(); i++){
				if (locations.get(i).equals(selectedFolder)){
					folderStorageSpinner.setSelection(i);
					return;
				}
			}
		}
		
	}
	
	void loadFolder(File root){		
		File[] files = root.listFiles();
		setTitle("  " + root.getPath());
	
		List<FileEntry> entries = new ArrayList<FileEntry>(); 
		ArrayList<FileEntry> fileEntries = new ArrayList<FileEntry>(); 
				
		try {
			// listFiles() returns null for an unreadable folder. The loop then throws, and the
			// catch tells the user and leaves the list without entries.
			for (File f:files){
				String fileNamePrefix = f.getName().substring(0, 1); 
				if (!fileNamePrefix.equals(".")){
					Date date = new Date(f.lastModified()); 
					DateFormat formatter = DateFormat.getDateTimeInstance();
					String dateText = formatter.format(date);
					// Only folders become rows. Plain files are never added, so fileEntries stays
					// empty and the merge below adds nothing.
					if (f.isDirectory()){						
						int fileCount = 0;
						File[] fileList = f.listFiles();
						// A subfolder that cannot be listed counts as 0 and shows as "0 items".
						// Exactly one child gives the singular "1 item".
						if (fileList != null) fileCount = fileList.length;
						String countText = String.valueOf(fileCount);
						if (fileCount == 1) 
							countText += " item"; 
						else 
							countText += " items";
						entries.add(new FileEntry(f.getName(), countText, dateText, f.getAbsolutePath(), "directory_icon"));
					}
				}
			}
		} catch (Exception e){
			Toast.makeText(this, "Cannot read " + root.getPath(), Toast.LENGTH_LONG).show();
		}
		
		
		Collections.sort(entries);
		Collections.sort(fileEntries);
		
		entries.addAll(fileEntries);
		
		// There is no Back row at a folder named sdcard (in any case) or at the file system root,
		// where getParent() is null. Index 0 keeps the row above the sorted entries.
		if (!root.getName().equalsIgnoreCase("sdcard") && root.getParent() != null)
			entries.add(0, new FileEntry("Viewing '" + rootDir + "'", "Back",  "", root.getParent(), "directory_up"));
		
		fileAdapter = new FolderRowAdapter(this, R.layout.browse_folder_row, entries);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FolderClickListener(this)); 
	}

	public void returnSelection(FileEntry file) {
		Intent resultIntent = new Intent();		
		// For example, rootDir /storage/emulated/0 and name Download give
		// /storage/emulated/0/Download/. The next line adds the slash only when it is missing.
		String newPath = rootDir.toString() + "/" + file.getName(); 
		if (newPath.length() > 0 && !newPath.substring(newPath.length() - 1).equals("/")) newPath += "/"; 
		resultIntent.putExtra("GetPath", newPath);
		// Result code 1 matches MainActivity.pickerResultCode, which onActivityResult checks
		// before reading GetPath.
		setResult(1, resultIntent);					
		finish(); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_chooser);

		listView = (ListView) findViewById(R.id.listViewBrowse);
		rootDir = Environment.getExternalStorageDirectory();
		
		setupStorageSpinner();		
		AdView mAdView = (AdView) findViewById(R.id.folderChooserBanner);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		loadFolder(rootDir); 
		
	} 
	
}
