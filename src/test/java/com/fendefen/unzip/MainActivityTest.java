/*
 * Robolectric tests that drive MainActivity, FolderChooser, SettingsActivity and ZipBrowser
 * through their real views and dialogs on the emulated external storage. AsyncTask work runs
 * inline through the executor set in setUp, and idle() drains the main looper so that progress,
 * completion and cancel callbacks land before each assertion. Helpers find rows by name, click
 * views of the latest AlertDialog and build fixture files. Each test then checks listings as the
 * rows() string, along with dialog titles, stored preferences and the files written.
 */
package com.fendefen.unzip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.androdiki.unzip.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	File root;
	MainActivity activity;
	SharedPreferences preferences;

	@Before
	public void setUp() {
		root = Environment.getExternalStorageDirectory();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Running each background job on the calling thread makes every archive task finish inside
		// the click that starts it; cancelStopsTheExtraction replaces this.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		// Runs the messages posted to the main looper, such as onPostExecute and dialog updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File write(File file, String text) throws Exception {
		// Creates missing parent folders so fixtures can live in nested paths such as
		// beta/one.txt.
		file.getParentFile().mkdirs();
		return Files.write(file.toPath(), text.getBytes()).toFile();
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	File copy(String name) throws Exception {
		File file = new File(root, name);
		// Copies a fixture archive from the root of the test resources; Files.copy fails if the
		// target already exists.
		Files.copy(getClass().getResourceAsStream("/" + name), file.toPath());
		return file;
	}

	File zip(String name, String password) throws Exception {
		ZipParameters parameters = new ZipParameters();
		if (password != null) {
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			parameters.setPassword(password);
		}
		File zip = new File(root, name);
		// The entry is stored as inside.txt, the source file's name.
		new ZipFile(zip).addFile(write(new File(root, "tmp/inside.txt"), "hello"), parameters);
		return zip;
	}

	void start(Intent intent) {
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
	}

	ListView list() {
		return activity.findViewById(R.id.listViewBrowse);
	}

	static String rows(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			FileEntry entry = (FileEntry) list.getItemAtPosition(i);
			// The Back row appears as its info alone and other rows as name and info, each
			// followed by a comma, for example "Back,one.txt 1 B,".
			names.append(entry.getInfo().equals("Back") ? "Back" : entry.getName() + " " + entry.getInfo()).append(',');
		}
		return names.toString();
	}

	int position(String name) {
		for (int i = 0; i < list().getCount(); i++)
			if (((FileEntry) list().getItemAtPosition(i)).getName().equals(name))
				return i;
		// Fails with the missing name when no row matches.
		throw new AssertionError(name);
	}

	void tap(String name) {
		shadowOf(list()).performItemClick(position(name));
		idle();
	}

	void check(String name) {
		// Builds a fresh row for the entry and clicks its box, which toggles it and runs the
		// listener that bindControl set, so two calls deselect again.
		list().getAdapter().getView(position(name), null, list()).findViewById(R.id.cbSelect).performClick();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void click(int id) {
		// Acts on whichever AlertDialog was shown last, so it must be called after the intended
		// dialog has opened.
		dialog().findViewById(id).performClick();
		idle();
	}

	static void type(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	void assertSent(File file) {
		// The started activity is the chooser; the ACTION_SEND intent sits in its EXTRA_INTENT,
		// with the file URI as EXTRA_STREAM.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void browsesFoldersFirstAndGoesBack() throws Exception {
		write(new File(root, "beta/one.txt"), "1");
		new File(root, "Alpha").mkdirs();
		write(new File(root, ".hidden"), "x");
		write(new File(root, "z.txt"), "twelve bytes");
		write(new File(root, "C.zip"), "");
		start(null);
		// Folders come before files, each group is ordered ignoring case, the dot file is not
		// listed, and "twelve bytes" is 12 B.
		assertEquals("Back,Alpha 0 items,beta 1 item,C.zip 0 B,z.txt 12 B,", rows(list()));
		tap("beta");
		assertEquals("Back,one.txt 1 B,", rows(list()));
		shadowOf(list()).performItemClick(0);
		// Back from beta returns to the root: the Back row plus four entries.
		assertEquals(5, list().getCount());
	}

	@Test
	public void homeAndStoragesLoadTheRoot() throws Exception {
		new File(root, "sub").mkdirs();
		start(null);
		tap("sub");
		menu(R.id.action_home);
		assertEquals("Back,sub 0 items,", rows(list()));
		tap("sub");
		menu(R.id.action_storages);
		// Item 0 of the Storages dialog is the primary storage, the same root that Home loads.
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("Back,sub 0 items,", rows(list()));
	}

	@Test
	public void settingsSaveTheCompressFormat() throws Exception {
		write(new File(root, "a.txt"), "A");
		start(null);
		menu(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Clicks the first preference to open its list dialog, then picks item 1, which saves
		// "7zip".
		settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
		dialog().getListView().performItemClick(null, 1, 1);
		dialog().dismiss(); // ListPreference posts this dismiss to a window that Robolectric never lays out
		idle();
		assertEquals("7zip", preferences.getString("compressFormat", ""));
		check("a.txt");
		menu(R.id.action_archive);
		// The create dialog's spinner starts on the saved format.
		assertEquals(1, ((Spinner) dialog().findViewById(R.id.spnCompressFormat)).getSelectedItemPosition());
	}

	@Test
	public void contactDeveloperSendsAnEmail() {
		start(null);
		menu(R.id.action_contactDev);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void zipOptionsViewAndEmail() throws Exception {
		File zip = zip("a.zip", null);
		start(null);
		// Tapping a zip opens its options dialog, whose View, Extract and Email buttons the next
		// steps press.
		tap("a.zip");
		click(R.id.btnArchiveOptionsView);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ZipBrowser browser = Robolectric.buildActivity(ZipBrowser.class, intent).setup().get();
		assertEquals("a.zip", browser.getTitle());
		// The only entry of the fixture zip is inside.txt.
		assertEquals("inside.txt", browser.getListAdapter().getItem(0));
		click(R.id.btnArchiveOptionsEmail);
		assertSent(zip);
	}

	@Test
	public void extractsZipIntoChosenFolder() throws Exception {
		zip("a.zip", null);
		File out = new File(root, "out");
		out.mkdirs();
		start(null);
		tap("a.zip");
		click(R.id.btnArchiveOptionsExtract);
		// The extract dialog's path starts at the archive's folder.
		assertEquals(root.getPath(), ((EditText) dialog().findViewById(R.id.tvExtractSelectedPath)).getText().toString());
		click(R.id.btnExtractBrowse);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(FolderChooser.class.getName(), pick.getComponent().getClassName());
		// Answers the FolderChooser request with code 1 and a path ending in "/".
		shadowOf(activity).receiveResult(pick, 1, new Intent().putExtra("GetPath", out.getPath() + "/"));
		click(R.id.btnExtractStart);
		assertEquals("Extraction complete", title());
		// The archive is extracted into a folder named after its base name inside the chosen
		// destination.
		assertEquals("hello", read(new File(out, "a/inside.txt")));
		click(R.id.btnExtractProgressOpen);
		// Open lists the output folder out/a.
		assertEquals("Back,inside.txt 5 B,", rows(list()));
	}

	@Test
	public void encryptedZipAsksForThePassword() throws Exception {
		zip("s.zip", "pw");
		start(null);
		tap("s.zip");
		click(R.id.btnArchiveOptionsExtract);
		click(R.id.btnExtractStart);
		// Extracting an encrypted zip without a password raises a prompt titled after the archive.
		assertEquals("s.zip requires a password", title());
		type(R.id.etPassword, "wrong");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A wrong password ends in the error dialog, whose Retry reopens the extract dialog.
		assertEquals("An error occurred", title());
		click(R.id.btnExtractProgressRetry);
		click(R.id.btnExtractStart);
		type(R.id.etPassword, "pw");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Extraction complete", title());
		assertEquals("hello", read(new File(root, "s/inside.txt")));
	}

	@Test
	public void cancelStopsTheExtraction() throws Exception {
		zip("a.zip", null);
		List<Runnable> queued = new ArrayList<>();
		// Background jobs are queued and never run, so only the cancel can finish the task, and
		// onCancelled sets the title.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		start(null);
		tap("a.zip");
		click(R.id.btnArchiveOptionsExtract);
		click(R.id.btnExtractStart);
		click(R.id.btnExtractProgressCancel);
		assertEquals("Extraction cancelled", title());
	}

	@Test
	public void extracts7zWithPasswordAndRar() throws Exception {
		copy("secret-two-files.7z");
		copy("two-files.rar");
		start(null);
		tap("secret-two-files.7z");
		// Tapping a 7z opens the extract dialog directly; the box reveals the password field used
		// for the 7z key.
		click(R.id.cbExtractProvidePassword);
		type(R.id.etExtractPassword, "secret");
		click(R.id.btnExtractStart);
		assertEquals("Extraction complete", title());
		assertTrue(new File(root, "secret-two-files/one.txt").isFile() && new File(root, "secret-two-files/two.txt").isFile());
		tap("two-files.rar");
		// For rar the password box is hidden.
		assertEquals(View.GONE, dialog().findViewById(R.id.cbExtractProvidePassword).getVisibility());
		click(R.id.btnExtractStart);
		assertEquals("Extraction complete", title());
		assertTrue(new File(root, "two-files/alpha.txt").isFile() && new File(root, "two-files/beta.txt").isFile());
	}

	@Test
	public void fileUriOffersTheArchiveAtStart() throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip("a.zip", null))));
		// A zip given at start opens the options dialog, titled with the quoted name, while a rar
		// opens the extract dialog.
		assertEquals("'a.zip'", title());
		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(copy("two-files.rar"))));
		assertEquals("Extract 'two-files.rar'", title());
	}

	@Test
	public void compressesSelectionIntoEncryptedZip() throws Exception {
		write(new File(root, "docs/a.txt"), "A");
		write(new File(root, "b.txt"), "B");
		start(null);
		MenuItem archive = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_archive);
		// The Archive action stays hidden until something is selected.
		assertFalse(archive.isVisible());
		check("docs");
		check("b.txt");
		// Checking b.txt twice leaves only docs selected, as the assertion on x/b.txt confirms.
		check("b.txt");
		assertTrue(archive.isVisible());
		menu(R.id.action_archive);
		assertEquals(root.getPath(), ((EditText) dialog().findViewById(R.id.etArchiveSelectedPath)).getText().toString());
		click(R.id.btnArchiveBrowse);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The archive goes to root's parent, chosen through FolderChooser as in the extract test.
		shadowOf(activity).receiveResult(pick, 1, new Intent().putExtra("GetPath", root.getParent() + "/"));
		type(R.id.etArchiveName, "out");
		type(R.id.etArchivePassword, "pw");
		click(R.id.btnArchiveStart);
		assertEquals("Compress complete.", title());
		File out = new File(root.getParentFile(), "out.zip");
		ZipFile zip = new ZipFile(out);
		assertTrue(zip.isEncrypted());
		zip.setPassword("pw");
		// The folder comes back with its contents under docs/.
		zip.extractAll(root + "/x");
		assertEquals("A", read(new File(root, "x/docs/a.txt")));
		assertFalse(new File(root, "x/b.txt").exists());
		click(R.id.btnExtractProgressEmail);
		// The progress dialog's Email sends the new archive rather than a selected entry.
		assertSent(out);
	}

	@Test
	public void compressesFolderInto7z() throws Exception {
		write(new File(root, "docs/a.txt"), "A");
		start(null);
		check("docs");
		menu(R.id.action_archive);
		((Spinner) dialog().findViewById(R.id.spnCompressFormat)).setSelection(1);
		// Choosing 7zip saves the format and hides the password field.
		idle();
		assertEquals("7zip", preferences.getString("compressFormat", ""));
		assertEquals(View.GONE, dialog().findViewById(R.id.etArchivePassword).getVisibility());
		type(R.id.etArchiveName, "out");
		click(R.id.btnArchiveStart);
		assertEquals("Compress complete.", title());
		try (SevenZFile sevenZ = SevenZFile.builder().setFile(new File(root, "out.7z")).get()) {
			assertEquals("docs", sevenZ.getNextEntry().getName());
			// addToSevenZ writes the folder entry before its children.
			assertEquals("docs/a.txt", sevenZ.getNextEntry().getName());
		}
		click(R.id.btnExtractProgressOpen);
		// Open on a file output lists the folder that holds it.
		assertTrue(rows(list()).contains("out.7z"));
	}

	@Test
	public void folderChooserListsFoldersAndReturnsOne() throws Exception {
		write(new File(root, "music/x/y.txt"), "");
		new File(root, ".secret").mkdirs();
		write(new File(root, "f.txt"), "");
		FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class).setup().get();
		idle();
		ListView list = chooser.findViewById(R.id.listViewBrowse);
		// Only folders are listed; the hidden folder and f.txt are left out.
		assertEquals("Back,music 1 item,", rows(list));
		// Right after setup the root is already saved as prefFolderStorage.
		assertEquals(root.getPath(), preferences.getString("prefFolderStorage", ""));
		shadowOf(list).performItemClick(1);
		assertEquals("Back,x 1 item,", rows(list));
		list.getAdapter().getView(1, null, list).findViewById(R.id.btnSelect).performClick();
		assertEquals(1, shadowOf(chooser).getResultCode());
		// Select returns result code 1 and the folder path with a trailing "/".
		assertEquals(root + "/music/x/", shadowOf(chooser).getResultIntent().getStringExtra("GetPath"));
	}

	@Test
	public void nameTypeAndSizeRules() {
		// 3482 / 1024 is 3.40, so 3.4 KB; 2147483648 is 2 × 1024³ bytes, so 2.0 GB.
		assertEquals("3.4 KB", FileUtils.formatSize(3482));
		assertEquals("2.0 GB", FileUtils.formatSize(2147483648L));
		assertEquals("a.tar", FileUtils.getBaseName("a.tar.gz"));
		assertEquals("/a/b", PathUtils.joinPaths("/a/", "b"));
		// The dot in the folder name is ignored.
		assertEquals("", FileTypes.getExtension("/x.y/file"));
		// Upper-case extensions match after lower-casing; tar is not a supported type.
		assertEquals("archive_icon", IconResolver.getIconName("/x/A.7Z"));
		assertEquals("file_icon", IconResolver.getIconName("/x/a.tar"));
	}
}
