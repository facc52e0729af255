/*
 * Robolectric tests of the biorhythm screen, opened from a profile row or from free calculation.
 * assertDay recomputes the day count, the four cycle bars and the CommonValue fields with
 * java.time and compares them with the screen. Each test changes the picked date and checks that
 * the values follow.
 */
package com.torlanix.ibio;

import static com.torlanix.ibio.ListProfilesActivityTest.clickRowButton;
import static com.torlanix.ibio.ListProfilesActivityTest.list;
import static com.torlanix.ibio.ListProfilesActivityTest.next;
import static com.torlanix.ibio.ListProfilesActivityTest.press;
import static com.torlanix.ibio.ListProfilesActivityTest.saveProfile;
import static com.torlanix.ibio.ListProfilesActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BioRmActivityTest {

	/**
	 * Sets the emulated clock to host time so the activity's today matches LocalDate.now() in the
	 * asserts.
	 */
	@Before
	public void hostClockShowsToday() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/**
	 * Passing null to setDefault restores the JVM's original default zone after a test changes it.
	 */
	@After
	public void hostTimeZoneAgain() {
		TimeZone.setDefault(null);
	}

	static void assertDay(Activity a, LocalDate birth, LocalDate day) {
		long days = ChronoUnit.DAYS.between(birth, day);
		assertEquals(a.getString(R.string.since_birth) + ":" + days + a.getString(R.string.days),
				text(a, R.id.tipTextView));
		int[] periods = { 23, 33, 28, 38 };
		int[] labels = { R.string.physical, R.string.intellectual, R.string.emotional, R.string.intuition };
		int[][] views = { { R.id.hpTextView, R.id.hpvTextView }, { R.id.mpTextView, R.id.mpvTextView },
				{ R.id.emTextView, R.id.emvTextView }, { R.id.itTextView, R.id.itvTextView } };
		for (int i = 0; i < 4; i++) {
			// Bar length is 5*(sin(2π·(days mod period)/period)+1), truncated, which falls between
			// 0 and 10. For example, 10 days in the 23-day cycle gives sin(2.73) ≈ 0.40, so the
			// bar has 6 blocks and the text ends ":6".
			int v = (int) (5 * (Math.sin((days % periods[i]) * 2 * Math.PI / periods[i]) + 1));
			assertEquals(a.getString(labels[i]), text(a, views[i][0]));
			assertEquals("▆".repeat(v) + ":" + v, text(a, views[i][1]));
		}
		// Counts days from birth to the first of the picked month. Its remainders by 23 and 38 are
		// expected in FDMmodHP and FDMmodIT.
		long toFirst = ChronoUnit.DAYS.between(birth, day.withDayOfMonth(1));
		assertEquals(days, CommonValue.allDays);
		assertEquals(day.getDayOfMonth(), CommonValue.setDom);
		assertEquals(day.lengthOfMonth(), CommonValue.daysOfSelMonth);
		assertEquals(toFirst % 23, CommonValue.FDMmodHP);
		assertEquals(toFirst % 38, CommonValue.FDMmodIT);
	}

	@Test
	public void biorhythmButtonShowsProfileForPickedDateAndToday() {
		saveProfile("Ann", "1990-03-05", "sister");
		Activity home = list();
		clickRowButton(home, 0, 0);
		Activity bio = next(home, BioRmActivity.class);
		assertEquals("Ann", text(bio, R.id.bioRmNameTextView));
		assertEquals("sister", text(bio, R.id.pinfoTextView));
		View chart = bio.findViewById(R.id.biormtopview);
		// The chart is expected to be 232 px high and to share its parent with two other views.
		assertEquals(232, chart.getHeight());
		assertEquals(3, ((ViewGroup) chart.getParent()).getChildCount());
		LocalDate birth = LocalDate.of(1990, 3, 5);
		assertDay(bio, birth, LocalDate.now());

		((DatePicker) bio.findViewById(R.id.datePicker1)).updateDate(2000, 0, 1);
		assertDay(bio, birth, LocalDate.of(2000, 1, 1));
		bio.findViewById(R.id.setTodayBtn).performClick();
		assertDay(bio, birth, LocalDate.now());
	}

	@Test
	public void countAndTipBeforeOnAndAfterBirthAndMonthLength() {
		// A zone with a daylight-time switch. The span from 20 February to 20 March 2024 crosses
		// the 23-hour day of 10 March, and the count must still be whole calendar days.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		Intent intent = new Intent().putExtra("name", "Leap").putExtra("birthDay", "2024-02-10");
		Activity bio = Robolectric.buildActivity(BioRmActivity.class, intent).setup().get();
		DatePicker dp = bio.findViewById(R.id.datePicker1);
		// Month 1 is February. The 5th lies five days before the birth on the 10th, so the tip
		// shows -5. February 2024 has 29 days.
		dp.updateDate(2024, 1, 5);
		assertEquals(bio.getString(R.string.before_birth) + ":-5" + bio.getString(R.string.days),
				text(bio, R.id.tipTextView));
		assertEquals(-5, CommonValue.allDays);
		assertEquals(29, CommonValue.daysOfSelMonth);
		// On the birthday the tip falls back to hello_world. With 0 days, sin 0 gives 5*(0+1) = 5
		// blocks.
		dp.updateDate(2024, 1, 10);
		assertEquals(bio.getString(R.string.hello_world), text(bio, R.id.tipTextView));
		assertEquals("▆▆▆▆▆:5", text(bio, R.id.hpvTextView));
		dp.updateDate(2024, 1, 20);
		assertDay(bio, LocalDate.of(2024, 2, 10), LocalDate.of(2024, 2, 20));
		dp.updateDate(2024, 2, 20);
		// From 10 February to 20 March is 19 + 20 = 39 days. To 1 March it is 20 days, so both
		// remainders are 20.
		assertDay(bio, LocalDate.of(2024, 2, 10), LocalDate.of(2024, 3, 20));
	}

	/**
	 * Without a profile, the name and info fields show the birth_date and freecalc labels. The tip
	 * stays hello_world until a birth date is picked.
	 */
	@Test
	public void freeCalcTakesBirthDateFromDialogAndBackGoesHome() {
		Activity home = list();
		home.findViewById(R.id.freeCalcBtn).performClick();
		Activity bio = next(home, BioRmActivity.class);
		assertEquals(bio.getString(R.string.birth_date), text(bio, R.id.bioRmNameTextView));
		assertEquals(bio.getString(R.string.freecalc), text(bio, R.id.pinfoTextView));
		assertEquals(bio.getString(R.string.hello_world), text(bio, R.id.tipTextView));

		bio.findViewById(R.id.birthDateBtn).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(2000, 0, 1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The picked date is shown on the button as month abbreviation, two-digit day, comma and
		// year.
		assertEquals("Jan 01,2000", text(bio, R.id.birthDateBtn));
		assertDay(bio, LocalDate.of(2000, 1, 1), LocalDate.now());

		bio.findViewById(R.id.backHomeBtn).performClick();
		next(bio, ListProfilesActivity.class);
	}
}
