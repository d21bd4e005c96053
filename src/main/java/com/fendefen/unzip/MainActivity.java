/*
 * Browses external storage and runs archive jobs on the files the user picks: zip extraction
 * through ExtractTask, other formats through ExtractOtherTask, compression through CompressTask,
 * and zip viewing through ZipBrowser. The methods share state in fields: selectedItem and
 * selectedItems for what the user picked, password, outputPath for the result shown at the end,
 * and dialogView for the dialog inflated last. showProgressDialog binds the progress widgets, so
 * it must run before any method that touches progressDialog, statusText or the buttons. The
 * completion and cancel callbacks switch the dialog buttons, clear the finished task field and
 * reload the storage root. Most dialogs also call maybeShowAd, which shows a promotion or an
 * interstitial at most once every 45 seconds.
 */
package com.fendefen.unzip;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androdiki.unzip.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fendefen.promo.PromoListener;
import com.fendefen.promo.PromoManager;
import com.fendefen.promo.PromoState;
import com.fendefen.promo.PromoStatus;
import com.fendefen.promo.StartupChecker;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class MainActivity extends AppCompatActivity implements PromoListener {

	File storageRoot;
	BrowseRowAdapter browseAdapter;

	/**
	 * outputPath is set by each job starter and shown by the completion callbacks.
	 * retryWithPassword reads extractDestination as the folder to retry into.
	 */
	String extractDestination, outputPath = "";
	/**
	 * Replaced by each inflate in showProgressDialog, showCreateArchiveDialog and
	 * showExtractDialog. setSelectedPath searches whichever of these layouts came last.
	 */
	private View dialogView;
	OperationType currentOperation;
	private ListView browseList;
	/**
	 * Passed to the extract tasks. retryWithPassword sets it, and passwordSet becomes true for any
	 * non-null value.
	 */
	String password = "";
	boolean passwordSet = false;
	ExtractTask extractTask;
	CompressTask compressTask;
	ExtractOtherTask extractOtherTask;

	/**
	 * These stay null until the first showProgressDialog call binds them to the new dialog's
	 * views.
	 */
	private ProgressBar progressBar, loadingBar;
	private TextView statusText;
	private Button closeButton, cancelButton, retryButton, openButton, emailButton;
	private SharedPreferences preferences;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	PromoManager promoManager;
	PromoStatus promoStatus;
	SharedPreferences.Editor preferencesEditor;
	AlertDialog progressDialog;
	private ActionBar actionBar;
	private MenuItem archiveMenuItem;
	private long lastAdTime = 0;
	FileEntry selectedItem;

	/**
	 * The cast truncates, so 42.9 shows as 42.
	 */
	public void updateProgress(double progress){
		progressBar.setProgress((int)progress);	
	}
	
	@Override
    public void onPromoStatusChanged(PromoStatus status) {
    	promoStatus = status;      
    	
    	if (promoStatus.state == PromoState.Default)
    		loadInterstitialAd();    		
    }

	ArrayList<FileEntry> selectedItems;

	/**
	 * Duplicates are detected by name only. The archive menu item is then shown or hidden to match
	 * the new size.
	 */
	public void addSelectedItem(FileEntry file){
		boolean itemExists = false;
		for (FileEntry item:selectedItems){
			if (item.getName().equals(file.getName()))
				itemExists = true;
		}
		
		if (!itemExists)
			selectedItems.add(file);	

		updateArchiveMenu();
	}

	/**
	 * Builds a new list without the entries of that name instead of removing while iterating.
	 */
	public void removeSelectedItem(FileEntry file){
		ArrayList<FileEntry> newSelectedItems = new ArrayList<FileEntry>();
		for (FileEntry item:selectedItems){
			if (!item.getName().equals(file.getName()))
				newSelectedItems.add(item);
		}		
		selectedItems = newSelectedItems;
		updateArchiveMenu();
        
	}
	
	/**
	 * Equals the result code FolderChooser.returnSelection sets.
	 */
	int pickerResultCode = 1;

	/**
	 * Opens the zip at item, builds outputPath from destination and the archive's base name, and
	 * starts ExtractTask unless the file is missing or the password branch stops it. The task is
	 * given selectedItem's path, and the callers shown pass selectedItem as item.
	 */
	private void extractArchive(FileEntry item, String destination){
		currentOperation = OperationType.Extract;		
		String zipFilePath = selectedItem.getPath();
		extractTask = new ExtractTask(this);
		try {
			ZipFile zipFile = new ZipFile(item.getPath());
			
			outputPath = PathUtils.resolveOutputPath(destination, FileUtils.getBaseName(zipFile.getFile().getName()));
			boolean startExtraction = zipFile.getFile().exists();
		
			boolean passwordRequired = zipFile.isEncrypted();

			// Only a null password on an encrypted archive takes this branch. Any non-null
			// password, even an empty one, goes straight on to extraction.
			boolean cancelStart = (password == null) & passwordRequired;
			if (cancelStart){
				// The dialog does not block, so its OK and Skip listeners act later while this
				// method continues. showPasswordDialog has just reset passwordSet to false.
				showPasswordDialog(zipFile.getFile().getName() + " requires a password");						
				if (!passwordSet){
					try{							
						zipFile.setPassword(password);
					} catch (Exception ex){
						// showError writes into progressDialog and its widgets, so an earlier
						// showProgressDialog call must have built them.
						showError(ex.getMessage());
						startExtraction = false;
					}
				}else{
					progressDialog.dismiss();
					startExtraction = false;
				}
			}
			
			if (startExtraction){
				// The progress dialog comes first because it binds progressBar, statusText and
				// loadingBar, which the next lines use.
				showProgressDialog();
				progressDialog.setTitle("Extracting...");	 
				progressBar.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				
				// The task arguments are the archive path, the output folder and the password, in
				// that order.
				extractTask.execute(new String[]{zipFilePath, outputPath, password});			
			}
		} catch (ZipException ex){
			// A fresh progress dialog gives showError the widgets it writes to. Other exceptions
			// end the call without a message.
			showProgressDialog();
			showError(ex.getMessage());
		} catch (Exception ex){
					
		}				
	}	
	
	private void updateArchiveMenu() {
		// archiveMenuItem is null until onCreateOptionsMenu runs, which can come after the first
		// loadFolder from onCreate.
		if (archiveMenuItem != null)
			archiveMenuItem.setVisible(selectedItems.size() > 0);
	}

	void loadFolder(File root){
		// Entering a folder drops any selection made elsewhere and hides the archive menu item.
		selectedItems = new ArrayList<FileEntry>();
		updateArchiveMenu();
		File[] files = root.listFiles();
		List<FileEntry> entries = new ArrayList<FileEntry>(); 
		List<FileEntry> fileEntries = new ArrayList<FileEntry>(); 
				
		try {
			for (File f:files){
				// A file with an empty name makes substring throw, as does a null listFiles()
				// result. The catch then stops the scan, keeping only the entries added so far,
				// and tells the user.
				String fileNamePrefix = f.getName().substring(0, 1); 
				if (!fileNamePrefix.equals(".")){
					Date date = new Date(f.lastModified()); 
					DateFormat formatter = DateFormat.getDateTimeInstance();
					String dateText = formatter.format(date);
					if (!f.isDirectory()){						
						// File rows show a formatted size and an icon chosen from the path. Folder
						// rows show a child count instead.
						fileEntries.add(new FileEntry(f.getName(), FileUtils.formatSize(f.length()), dateText, f.getAbsolutePath(), IconResolver.getIconName(f.getPath()) ));
					}else{						
						int fileCount = 0;
						File[] fileList = f.listFiles();
						if (fileList != null) fileCount = fileList.length;
						String countText = String.valueOf(fileCount);
						if (fileCount == 1) countText += " item";
						else countText += " items";
						entries.add(new FileEntry(f.getName(), countText, dateText, f.getAbsolutePath(), "directory_icon"));
					}
				}
			}
		} catch (Exception e){
			Toast.makeText(this, "Cannot read " + root.getPath(), Toast.LENGTH_LONG).show();
		}
		
		// Folders and files are sorted separately, each by FileEntry's natural order, and the
		// files are then appended, so all folders come before all files.
		Collections.sort(entries);
		Collections.sort(fileEntries);
		entries.addAll(fileEntries);
		
		// There is no Back row at a folder named sdcard or at the root. The row goes to index 0,
		// above the sorted entries.
		if (!root.getName().equalsIgnoreCase("sdcard") && root.getParent() != null)
			entries.add(0, new FileEntry("'" + storageRoot + "'", "Back",  "", root.getParent(), "directory_up"));
		
		browseAdapter = new BrowseRowAdapter(this, R.layout.browserow, entries);
		browseList.setAdapter(browseAdapter);
		browseList.setOnItemClickListener(new BrowseItemClickListener(this)); 
	}
	
	/**
	 * Builds the CompressTask arguments and starts it, then shows the progress dialog titled for
	 * compression.
	 */
	final void compressFiles(String outputFolder, String outputFileName, String password, String type, ArrayList<FileEntry> items){		
		
		outputPath = PathUtils.joinPaths(outputFolder, outputFileName);		
		int index = 3;		
		
		// the first three slots carry the settings, the rest the paths to archive
		String[] options = new String[index + items.size()];
		options[0] = outputPath;
		options[1] = password;
		options[2] = type;
		
		for (FileEntry item:items){
			options[index++] = item.getPath();
		}
		
		compressTask = new CompressTask(this);
		compressTask.execute(options);
		showProgressDialog();
		currentOperation = OperationType.Compress;
		progressDialog.setTitle("Compressing...");
	}	

	final void extractEntry(FileEntry item, String destination){
		// Used for non-zip formats. The progress dialog is built before the widgets below are
		// touched, and outputPath is joined from destination and the entry's base name.
		currentOperation = OperationType.ExtractOther;
		extractOtherTask = new ExtractOtherTask(this);
		showProgressDialog();
		progressDialog.setTitle("Extracting " + item.getName());
		statusText.setText("Please wait");
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		
		outputPath = PathUtils.resolveOutputPath(destination, FileUtils.getBaseName(item.getName()));
		extractOtherTask.execute(new String[]{item.getPath(), outputPath, password});
	}	

	void browseArchive(FileEntry item){
		// ZipBrowser receives the archive path under the "root" key.
		Intent browserIntent = new Intent(MainActivity.this, ZipBrowser.class);
		Bundle bundle = new Bundle();
		bundle.putString("root", item.getPath());
		browserIntent.putExtras(bundle);
		startActivity(browserIntent);
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with request code 1 and pickerResultCode carries the "GetPath" extra from
		// FolderChooser.
		if (requestCode == 1){
			if (resultCode == pickerResultCode){ 
				String path = data.getStringExtra("GetPath");
				setSelectedPath(path);
			}
		}
	}

	/**
	 * The extract dialog has tvExtractSelectedPath and the create-archive dialog has
	 * etArchiveSelectedPath. Whichever exists in dialogView gets the path, and the extract field
	 * wins if both exist.
	 */
	private void setSelectedPath(String path){
		TextView extractPath = (TextView) dialogView.findViewById(R.id.tvExtractSelectedPath);
		EditText archivePath = (EditText) dialogView.findViewById(R.id.etArchiveSelectedPath);
		if (extractPath != null) extractPath.setText(path);
		else if (archivePath != null) archivePath.setText(path);
	}
	
	private void showPasswordDialog(String title){
		// The dialog cannot be cancelled, so only OK or Skip closes it.
		passwordSet = false;		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		LayoutInflater inflater = getLayoutInflater();				
		View view = inflater.inflate(R.layout.dialog_extract_password, null);
		
		builder.setPositiveButton("OK", new PasswordOkListener(this, view));
		builder.setNegativeButton("Skip", new PasswordSkipListener(this));
		builder.setTitle(title);
		builder.setView(view);
		builder.setMessage("This archive has been password protected by the original creator. The passwords are usually included in the same folder when you download it from the internet.");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Re-runs the job for selectedItem with the new password. A "zip" extension goes to
	 * extractArchive, and any other extension goes to extractEntry, both into extractDestination.
	 */
	final void retryWithPassword(String passwordEntered){
		password = passwordEntered;
		passwordSet = passwordEntered != null;
		String ext = FileTypes.getExtension(selectedItem.getPath());
		if (ext.equals("zip"))
			extractArchive(selectedItem, extractDestination);
		else
			extractEntry(selectedItem, extractDestination);
	}
	
	private void showArchiveOptions(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_archive_options, null);
		
		Button viewOption = (Button) view.findViewById(R.id.btnArchiveOptionsView);
		Button extractOption = (Button) view.findViewById(R.id.btnArchiveOptionsExtract);
		Button emailOption = (Button) view.findViewById(R.id.btnArchiveOptionsEmail);
		builder.setView(view);
		builder.setMessage("What would you like to do?");
		builder.setTitle("'" + selectedItem.getName() + "'");
		AlertDialog dialog = builder.create();
				
		viewOption.setOnClickListener(new ViewArchiveClickListener(this));
		emailOption.setOnClickListener(new EmailArchiveClickListener(this));
		// The extract listener also receives the dialog itself, unlike the other two.
		extractOption.setOnClickListener(new ExtractArchiveClickListener(this, dialog));
		dialog.show();
		maybeShowAd(); 
	}
	
	/**
	 * Each call inflates a new layout and rebinds every progress widget field and dialogView, so
	 * later updates go to the newest dialog. The Close, Open, Email, Cancel and Retry listeners
	 * all call back into this activity.
	 */
	private void showProgressDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		
		LayoutInflater inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_extract_progress, null);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.pbExtractProgressBar);
		statusText = (TextView) dialogView.findViewById(R.id.tvExtractProgressFiles);
		loadingBar = (ProgressBar) dialogView.findViewById(R.id.pbLoading);
		closeButton = (Button) dialogView.findViewById(R.id.btnExtractProgressClose);
		openButton = (Button) dialogView.findViewById(R.id.btnExtractProgressOpen);
		emailButton = (Button) dialogView.findViewById(R.id.btnExtractProgressEmail);
		retryButton = (Button) dialogView.findViewById(R.id.btnExtractProgressRetry);
		cancelButton = (Button) dialogView.findViewById(R.id.btnExtractProgressCancel);
		closeButton.setOnClickListener(new CloseClickListener(this));
		openButton.setOnClickListener(new OpenClickListener(this));
		emailButton.setOnClickListener(new EmailClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this));
		builder.setTitle(" ");
		builder.setView(dialogView);
		progressDialog = builder.create();
		progressDialog.show();
		builder.setMessage("");
		maybeShowAd();
	}
	
	/**
	 * All three task fields are cleared because any of them may be the one that was cancelled.
	 */
	public void onOperationCancelled(String operationType){
		progressDialog.setTitle(operationType + " cancelled");		
		closeButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		emailButton.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		extractTask = null;
		compressTask = null;
		extractOtherTask = null;
		maybeShowAd();
	}
	
	public void onArchiveSelected(FileEntry file){
		String path = file.getPath();		
		// Unsupported files are ignored. Zip files get the options dialog, and other supported
		// formats go straight to the extract dialog.
		if (FileTypes.isSupported(path)){
			selectedItem = file;		
			if (FileTypes.isZipArchive(path))
				showArchiveOptions();
			else
				showExtractDialog(null);
		}
	}
	
	/**
	 * Reads selectedItems.get(0), so at least one file must be selected. The archive menu item
	 * that opens this dialog is shown only when the list is not empty.
	 */
	final void showCreateArchiveDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_archive, null);
		
		EditText archiveName = (EditText) dialogView.findViewById(R.id.etArchiveName);		
		EditText archivePassword = (EditText) dialogView.findViewById(R.id.etArchivePassword);
		EditText selectedPath = (EditText) dialogView.findViewById(R.id.etArchiveSelectedPath);
		TextView tvPassword = (TextView) dialogView.findViewById(R.id.tvArchivePassword);		
		
		Spinner compressFormatSpinner = (Spinner) dialogView.findViewById(R.id.spnCompressFormat);		
		String currentCompressFormat = preferences.getString("compressFormat", COMPRESS_FORMAT_ZIP);
		
		// Spinner position 0 is zip and position 1 is 7zip. The password fields are shown only for
		// zip, and a saved format matching neither constant leaves the spinner and fields as
		// inflated.
		if (currentCompressFormat.equals(COMPRESS_FORMAT_ZIP)){
			compressFormatSpinner.setSelection(0);
			archivePassword.setVisibility(View.VISIBLE);
			tvPassword.setVisibility(View.VISIBLE);
    	}else if (currentCompressFormat.equals(COMPRESS_FORMAT_7ZIP)){
    		compressFormatSpinner.setSelection(1);
    		archivePassword.setVisibility(View.GONE);
    		tvPassword.setVisibility(View.GONE);
    	}
    	compressFormatSpinner.setOnItemSelectedListener(new CompressFormatListener(this, archivePassword, tvPassword));
		
		builder.setView(dialogView);
		selectedPath.setText(selectedItems.get(0).getDirectory());
		builder.setTitle("Create archive...");
		AlertDialog dialog = builder.create();
	
		Button browseButton = (Button) dialogView.findViewById(R.id.btnArchiveBrowse);
		browseButton.setOnClickListener(new ArchiveBrowseClickListener(this));
		Button startButton = (Button) dialogView.findViewById(R.id.btnArchiveStart);
		startButton.setOnClickListener(new ArchiveStartClickListener(this, selectedPath, archiveName, compressFormatSpinner, dialog, archivePassword));
		
		dialog.show();
		maybeShowAd(); 
	}
	
	/**
	 * Needs a progress dialog built by showProgressDialog. Retry and Close are shown so the user
	 * can try again or leave.
	 */
	public void showError(String errorMessage){
		progressDialog.setTitle("An error occurred");
		statusText.setText(errorMessage);
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		maybeShowAd(); 
	}

	static final String COMPRESS_FORMAT_ZIP = "zip";
	static final String COMPRESS_FORMAT_7ZIP = "7zip";

	public void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Returns true only when a promotion or an interstitial was actually shown.
	 */
	public boolean maybeShowAd(){
		// Throttles to one ad per 45 seconds (45000 ms). Because lastAdTime starts at 0, the first
		// call passes. Showing a promotion or an interstitial updates lastAdTime.
		if (System.currentTimeMillis() - lastAdTime < 45000L) 
			return false;		
		
		try {
			// Any exception here, such as promoStatus still being null before the first status
			// callback, goes to the catch below, which requests an interstitial and returns false.
			if (promoStatus.state == PromoState.Promotion ){
				if (promoStatus.ready){
					promoManager.showPromotion(this, getResources().getColor(R.color.primary), getResources().getColor(R.color.primary_text));
					lastAdTime = System.currentTimeMillis();
					promoManager.addListener(this);
				}else
					return false;
			}else if (promoStatus.state == PromoState.Default) {
				if (interstitialAd.isLoaded()){
					interstitialAd.show();
					lastAdTime = System.currentTimeMillis();
					// A shown interstitial cannot be shown again, so the next one is requested at
					// once.
					loadInterstitialAd();
				}else{
					loadInterstitialAd();
					return false;
				}			
			}else 
				return false;	
		} catch (Exception ex){
			loadInterstitialAd();
			return false;			
		}		
		
		return true;
	}
	
	public void onExtractionComplete(){
		progressDialog.setTitle("Extraction complete");
		progressBar.setVisibility(View.GONE);
		statusText.setText("Extracted to '" + outputPath + "'");
		statusText.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		openButton.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		// The list goes back to the storage root rather than the current folder, which also clears
		// the selection.
		loadFolder(storageRoot);
		extractTask = null;
		maybeShowAd(); 
	}
	
	public void onOtherExtractionComplete(){
		progressDialog.setTitle("Extraction complete");
		loadingBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		statusText.setText("Extracted to '" + outputPath + "'");
		statusText.setVisibility(View.VISIBLE);
		openButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		extractOtherTask = null;
		loadFolder(storageRoot);
		maybeShowAd();
	}
	
	public void onCompressionComplete(){
		progressDialog.setTitle("Compress complete.");
		statusText.setText("Archived to '" + outputPath + "'");
		closeButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		openButton.setVisibility(View.VISIBLE);
		emailButton.setVisibility(View.VISIBLE);	
		loadingBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		loadFolder(storageRoot);
		compressTask = null;
		maybeShowAd();
	}	

	private void showStorageChooser(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change storage");

		// Unlike FolderChooser there is no fallback list, so an empty result gives an empty
		// chooser.
		ArrayList<String> storageLocations = StorageLocations.getLocations();  
		
		String[] locations = new String[storageLocations.size()];
		locations = storageLocations.toArray(locations);
		
		builder.setItems(locations, new StorageChooseListener(this, storageLocations));
		builder.show(); 
		maybeShowAd();
	}	
	
	public void showExtractDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_extract, null);
		
		EditText selectedPath = (EditText) dialogView.findViewById(R.id.tvExtractSelectedPath);
		
		TextView tvPassword = (TextView) dialogView.findViewById(R.id.tvExtractPassword);
		EditText etPassword = (EditText) dialogView.findViewById(R.id.etExtractPassword);
		CheckBox provideCheckBox = (CheckBox) dialogView.findViewById(R.id.cbExtractProvidePassword);

		// For rar files the provide-password checkbox is hidden. For other files it toggles the
		// password fields.
		if (FileTypes.getExtension(selectedItem.getPath()).equals("rar"))
			provideCheckBox.setVisibility(View.GONE);
		else
			provideCheckBox.setOnClickListener(new ProvidePasswordClickListener(this, tvPassword, etPassword));

		builder.setView(dialogView);
		// The default destination is the folder that holds the archive.
		selectedPath.setText(selectedItem.getDirectory());
		
		builder.setTitle("Extract '" + selectedItem.getName() + "'");
		builder.setMessage("Choose a location where " + selectedItem.getName() + " will be extracted to.");
		AlertDialog dialog = builder.create();
	
		Button browseButton = (Button) dialogView.findViewById(R.id.btnExtractBrowse);
		browseButton.setOnClickListener(new ExtractBrowseClickListener(this));
		Button extractButton = (Button) dialogView.findViewById(R.id.btnExtractStart);
		extractButton.setOnClickListener(new ExtractStartClickListener(this, dialog, selectedPath, etPassword, provideCheckBox));
		
		dialog.show();
		maybeShowAd(); 
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); 
        
        actionBar = getSupportActionBar();

		// The image loader is set up once here before any rows are shown.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		ImageLoader.getInstance().init(config);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		// Builds the storage list before the options menu exists, so updateArchiveMenu does
		// nothing on this first pass.
		showStorageRoot();
		new StartupChecker().check(this);

		// A failure while setting up the ads or the promotion is dropped so the activity still
		// opens. interstitialAd and promoManager may then stay null.
		try {
			bannerAd = (AdView) findViewById(R.id.mainActivityBanner);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
			
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");  
			
			promoManager = new PromoManager(this, "YOUR_PROMO_APP_KEY");
			promoManager.addListener(this);		
		} catch (Exception ex){}

        // When another app opens a file here, a FileEntry is built from its path. Zip files get
        // the options dialog, and any other file gets the extract dialog, without the isSupported
        // check used in onArchiveSelected.
        if (getIntent().getData() != null){
        	String url = getIntent().getData().getPath();		
        	
        	if (url != null){
        		String fileName = FileUtils.getFileName(url);	
        		selectedItem = new FileEntry(fileName, "",  "", url, "file_icon");
        		
        		if (FileTypes.isZipArchive(url))
        			showArchiveOptions();
        		else
        			showExtractDialog(null);
        	}
        }
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Kept so updateArchiveMenu can show or hide it as the selection changes.
		archiveMenuItem = menu.findItem(R.id.action_archive);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(settingsIntent);
		} else if (id == R.id.action_archive){
			showCreateArchiveDialog(); 
		} else if (id == R.id.action_storages){
			showStorageChooser();
		} else if (id == R.id.action_home){
			showStorageRoot();
		} else if (id == R.id.action_contactDev){
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "7Zip & Zip");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter message to developer");
			startActivity(Intent.createChooser(emailIntent, "Send email to developer..."));
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * browseList is bound here, so this must run before any loadFolder call.
	 */
	private void showStorageRoot() {
		selectedItems = new ArrayList<FileEntry>();
		browseList = (ListView) findViewById(R.id.listViewBrowse);
		storageRoot = Environment.getExternalStorageDirectory();			
		loadFolder(storageRoot);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
}
