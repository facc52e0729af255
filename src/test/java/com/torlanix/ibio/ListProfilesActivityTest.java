/*
 * Robolectric tests of the profile list and the add or modify editor. The file also holds static
 * helpers that BioRmActivityTest imports. Rows are seeded through ProfileDBService, screens are
 * followed by reading the intent each activity started and building the next activity from it, and
 * dialog buttons are pressed with the main looper drained afterwards so their results are visible.
 */
package com.torlanix.ibio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirerio.sdk.GHAdView;
import com.mirerio.sdk.GHView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListProfilesActivityTest {

	/**
	 * Writes straight to the database with id 0 and gender 0. Later lookups by find(1) and find(2)
	 * expect ids given in order of saving.
	 */
	static void saveProfile(String name, String birthday, String note) {
		new ProfileDBService(RuntimeEnvironment.getApplication())
				.save(new Profile(0, name, birthday, 0, note));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so fields inside dialogs or nested layouts are found as well.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void startListsProfilesLoadsHelpAndShowsBanner() throws Exception {
		saveProfile("Ann", "1990-03-05", "sister");
		saveProfile("Bob", "1985-12-24", "");
		// Built from the package's launch intent, the way a launcher starts the app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torlanix.ibio");
		Activity a = Robolectric.buildActivity(ListProfilesActivity.class, launch).setup().get();

		ListView list = a.findViewById(R.id.profilesListView);
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			// Prints each row for inspection only; nothing here is asserted.
			System.out.println(a.getLocalClassName() + " row " + i + ": " + text(r, R.id.tv_name) + " | "
					+ text(r, R.id.tv_birthday) + " | " + text(r, R.id.tv_note));
		}
		View row = list.getChildAt(0);
		assertEquals("Ann", text(row, R.id.tv_name));
		assertEquals("1990-03-05", text(row, R.id.tv_birthday));
		assertEquals("sister", text(row, R.id.tv_note));

		WebView web = a.findViewById(R.id.webView_bio_help);
		// The help page is expected to come from the app's assets, and the helplink string must
		// name an asset file that opens.
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(a.getAssets().open(a.getString(R.string.helplink)));

		GHView banner = a.findViewById(R.id.mGHView_1);
		assertTrue(banner.getChildAt(0) instanceof GHAdView);
		String log = ShadowLog.getLogsForTag("GH").toString();
		// The banner's inner GHAdView is expected to have tried a load for the layout's unit and
		// logged that no ad came.
		assertTrue(log, log.contains("AdView.loadAd: no ad YOUR_MIRERIO_AD_UNIT_ID"));
	}

	static Activity list() {
		return Robolectric.buildActivity(ListProfilesActivity.class).setup().get();
	}

	static Activity listOfAnnAndBob() {
		saveProfile("Ann", "1990-03-05", "sister");
		saveProfile("Bob", "1985-12-24", "");
		return list();
	}

	/**
	 * Takes the intent the activity started and checks its target class. It then builds that
	 * activity from the same intent, so extras such as name and birthday carry over.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Presses a button in a row's panel by position. The tests use 0 for biorhythm, 1 for modify
	 * and 2 for delete.
	 */
	static void clickRowButton(Activity list, int row, int index) {
		ListView view = list.findViewById(R.id.profilesListView);
		ViewGroup panel = view.getChildAt(row).findViewById(R.id.profilePanel);
		panel.getChildAt(index).performClick();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Draining the main looper lets work posted by the dialog's click handler run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addSavesProfileWithPickedBirthDateAndListShowsIt() {
		Activity home = list();
		home.findViewById(R.id.addProfileBtn).performClick();
		Activity add = next(home, AddModiProfileActivity.class);
		((EditText) add.findViewById(R.id.nameEditText)).setText(" Ann ");
		((EditText) add.findViewById(R.id.noteEditText)).setText("sister");
		add.findViewById(R.id.birthDateBtn).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March, shown on the button as "Mar 05,1990".
		dialog.updateDate(1990, 2, 5);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Mar 05,1990", text(add, R.id.birthDateBtn));
		add.findViewById(R.id.saveProfileBtn).performClick();
		assertEquals("Ann added successfully.", toast());
		// Saving the same name a second time is refused with not_saved.
		add.findViewById(R.id.saveProfileBtn).performClick();
		assertEquals(add.getString(R.string.not_saved), toast());

		add.findViewById(R.id.backHomeBtn).performClick();
		ListView rows = next(add, ListProfilesActivity.class).findViewById(R.id.profilesListView);
		assertEquals(1, rows.getChildCount());
		assertEquals("Ann", text(rows.getChildAt(0), R.id.tv_name));
		assertEquals("1990-03-05", text(rows.getChildAt(0), R.id.tv_birthday));
		assertEquals("sister", text(rows.getChildAt(0), R.id.tv_note));
	}

	@Test
	public void blankNameIsRefusedAndNothingSaved() {
		Activity add = Robolectric.buildActivity(AddModiProfileActivity.class).setup().get();
		((EditText) add.findViewById(R.id.nameEditText)).setText("  ");
		add.findViewById(R.id.saveProfileBtn).performClick();
		assertEquals(add.getString(R.string.invalid_name), toast());
		assertEquals(0, new ProfileDBService(add).getCount());
	}

	@Test
	public void modifyOpensFilledEditorAndUpdatesTheRow() {
		Activity home = listOfAnnAndBob();
		// Row 1 is Bob, and button 1 opens the editor filled with his data. Renaming him to an
		// existing name is refused; a new name updates his row, id 2, and keeps his birthday.
		clickRowButton(home, 1, 1);
		Activity edit = next(home, AddModiProfileActivity.class);
		assertEquals("Bob", text(edit, R.id.nameEditText));
		assertEquals("Dec 24,1985", text(edit, R.id.birthDateBtn));
		((EditText) edit.findViewById(R.id.nameEditText)).setText("Ann");
		edit.findViewById(R.id.saveProfileBtn).performClick();
		assertEquals(edit.getString(R.string.not_saved), toast());
		((EditText) edit.findViewById(R.id.nameEditText)).setText("Robert");
		((EditText) edit.findViewById(R.id.noteEditText)).setText("friend");
		edit.findViewById(R.id.saveProfileBtn).performClick();
		assertEquals("Robert updated successfully.", toast());

		Profile bob = new ProfileDBService(edit).find(2);
		assertEquals("Robert", bob.getName());
		assertEquals("1985-12-24", bob.getBirthday());
		assertEquals("friend", bob.getNote());
		assertEquals("Ann", new ProfileDBService(edit).find(1).getName());
	}

	@Test
	public void deleteAsksNamingTheProfileAndYesRemovesIt() {
		Activity home = listOfAnnAndBob();
		clickRowButton(home, 0, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete the profile of Ann?", shadowOf(ask).getMessage().toString());
		// The negative button leaves both rows. The positive one deletes, finishes the list and
		// starts a fresh list that shows only Bob.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, new ProfileDBService(home).getCount());

		clickRowButton(home, 0, 2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		ListView rows = next(home, ListProfilesActivity.class).findViewById(R.id.profilesListView);
		assertEquals(1, rows.getChildCount());
		assertEquals("Bob", text(rows.getChildAt(0), R.id.tv_name));
	}

	@Test
	public void deleteRemovesEveryGivenIdAndNoneWithoutIds() {
		for (String name : new String[] { "A", "B", "C", "D" }) {
			saveProfile(name, "2000-01-01", "");
		}
		ProfileDBService db = new ProfileDBService(RuntimeEnvironment.getApplication());
		// Calling delete with no ids removes nothing, and delete(1, 3) removes A and C. The
		// remaining rows are expected in id order: B, then D.
		db.delete();
		db.delete(1, 3);
		assertEquals(2, db.getCount());
		assertEquals("B", db.getScrollData(0, 100).get(0).getName());
		assertEquals("D", db.getScrollData(0, 100).get(1).getName());
	}

	@Test
	public void tappingRowTogglesItsPanelAndFoldsTheOpenOne() {
		ListView rows = listOfAnnAndBob().findViewById(R.id.profilesListView);
		View ann = rows.getChildAt(0).findViewById(R.id.profilePanel);
		View bob = rows.getChildAt(1).findViewById(R.id.profilePanel);
		assertEquals(View.GONE, ann.getVisibility());
		// Tapping a row opens its panel and closes any other open one. Tapping the open row again
		// closes it.
		shadowOf(rows).performItemClick(0);
		assertEquals(View.VISIBLE, ann.getVisibility());
		shadowOf(rows).performItemClick(1);
		assertEquals(View.VISIBLE, bob.getVisibility());
		assertEquals(View.GONE, ann.getVisibility());
		shadowOf(rows).performItemClick(1);
		assertEquals(View.GONE, bob.getVisibility());
	}
}
