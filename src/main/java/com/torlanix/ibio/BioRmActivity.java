/*
 * Shows biorhythm levels for a birth date against a target date picked in an embedded DatePicker.
 * The name, birthday (yyyy-MM-dd) and note come from intent extras; without them the name is a
 * resource string and the birthday is the moment of launch. Each date change runs
 * onDateChangedListener. It counts the days from the birthday to the chosen date and to the first
 * of that month, stores these counts and their remainders for the four cycles in static
 * CommonValue fields, shows a 0 to 10 level bar for each cycle, and then redraws BioRmTopView from
 * those fields. The birthday dialog replaces birthDay and recomputes against today.
 */
package com.torlanix.ibio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mirerio.sdk.GHView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BioRmActivity extends Activity {

	public static final int RESULT_CODE = 1;
	protected static final int REQUEST_CODE = 0;
	private Button backHomeBtn = null;
	private TextView nameTextView = null;
	private TextView pinfoTextView = null;
	private TextView tipTextView = null;
	private TextView hpTextView = null;
	private TextView mpTextView = null;
	private TextView emTextView = null;
	private TextView itTextView = null;
	private TextView hpvTextView = null;
	private TextView mpvTextView = null;
	private TextView emvTextView = null;
	private TextView itvTextView = null;
	private Button birthDateBtn = null;
	private Button setTodayBtn = null;
	private DatePicker dp = null;
	private BioRmTopView brtv = null;
	/**
	 * Shared by onCreate and the date-changed listener to turn yyyy-MM-dd strings into
	 * local-midnight dates.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stays as the launch time when the extras are missing or do not parse.
	 */
	private Date birthDay = new Date();
	private String name;
	/**
	 * Levels from the most recent date change, each from 0 to 10.
	 */
	int hp = 0;
	int mp = 0;
	int em = 0;
	int it = 0;
	private DatePicker.OnDateChangedListener onDateChangedListener;
	/**
	 * Used only as the first date of the birthday dialog, with the month counted from 1.
	 */
	private int mYear = 1989;
	private int mMonth = 11;
	private int mDay = 11;
	static final int DATE_DIALOG_ID = 0;
	private GHView ghView_1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biorm);

		ghView_1 = (GHView) findViewById(R.id.mGHView_1);
		ghView_1.setAdUnitId("YOUR_MIRERIO_AD_UNIT_ID");
		ghView_1.startLoadAd();

		// Set before any drawing so BioRmTopView can use the width left after the left margin.
		CommonValue.contentWidth = CommonValue.screenWidth
				- CommonValue.left;
		backHomeBtn = (Button) findViewById(R.id.backHomeBtn);
		setTodayBtn = (Button) findViewById(R.id.setTodayBtn);
		birthDateBtn = (Button) findViewById(R.id.birthDateBtn);
		brtv = (BioRmTopView) findViewById(R.id.biormtopview);
		backHomeBtn.setOnClickListener(listener);
		setTodayBtn.setOnClickListener(listener);
		birthDateBtn.setOnClickListener(listener);
		nameTextView = (TextView) findViewById(R.id.bioRmNameTextView);
		pinfoTextView = (TextView) findViewById(R.id.pinfoTextView);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		hpTextView = (TextView) findViewById(R.id.hpTextView);
		mpTextView = (TextView) findViewById(R.id.mpTextView);
		emTextView = (TextView) findViewById(R.id.emTextView);
		itTextView = (TextView) findViewById(R.id.itTextView);
		hpvTextView = (TextView) findViewById(R.id.hpvTextView);
		mpvTextView = (TextView) findViewById(R.id.mpvTextView);
		emvTextView = (TextView) findViewById(R.id.emvTextView);
		itvTextView = (TextView) findViewById(R.id.itvTextView);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both name and birthDay must be present; with only one of them, the name falls back to
		// the resource string and the birthday stays as now.
		if (bundle != null && bundle.getString("name") != null
				&& bundle.getString("birthDay") != null) {
			name = bundle.getString("name") ;
			try {
				birthDay = sdf.parse(bundle.getString("birthDay"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else
			name = getResources().getString(R.string.birth_date);
		birthDateBtn.setText(DateFormat.format("MMM dd,yyyy", birthDay));
		nameTextView.setText(name);
		String info = "";
		// The note is shown only when it is present and not empty; otherwise the text is empty.
		if (bundle != null && bundle.getString("note") != null
				&& bundle.getString("note").length() > 0)
			info += bundle.getString("note");
		pinfoTextView.setText(info);
		dp = (DatePicker) findViewById(R.id.datePicker1);
		onDateChangedListener = new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker dpPicker, int year,
					int monthOfYear, int dayOfMonth) {
				Date selDay = null;
				Date firstDayofMonth = null;
				// Picker months are counted from 0, so January arrives as 0 and is turned into
				// "2011-1-31" for the parse.
				int month = monthOfYear + 1;
				try {
					selDay = sdf.parse(new StringBuilder().append(year)
							.append("-").append(month).append("-")
							.append(dayOfMonth).toString());
					firstDayofMonth = sdf.parse(new StringBuilder()
							.append(year).append("-").append(month)
							.append("-").append(1).toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				CommonValue.setDom = dayOfMonth;
				// For example, a birthday of 2011-01-01 and a chosen day of 2011-01-31 give 30;
				// dates before the birthday give negative counts.
				CommonValue.allDays = getIntervalDays(birthDay,
						selDay);
				Calendar cal = Calendar.getInstance();
				// Clearing leaves the day at 1, so getActualMaximum returns the length of the
				// chosen month, for example 29 for February 2012.
				cal.clear();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month - 1);
				CommonValue.daysOfSelMonth = cal
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				CommonValue.toFDMallDays = getIntervalDays(
						birthDay, firstDayofMonth);

				// Cycle lengths in days: physical 23, intellectual 33, emotional 28, intuition 38
				CommonValue.modHP = CommonValue.allDays % 23;
				// With a negative day count Java's % gives a negative remainder, such as -5 % 23 =
				// -5. The sine below is periodic, so this matches a remainder of 18.
				CommonValue.modMP = CommonValue.allDays % 33;
				CommonValue.modEM = CommonValue.allDays % 28;
				CommonValue.modIT = CommonValue.allDays % 38;
				CommonValue.FDMmodHP = CommonValue.toFDMallDays % 23;
				CommonValue.FDMmodMP = CommonValue.toFDMallDays % 33;
				CommonValue.FDMmodEM = CommonValue.toFDMallDays % 28;
				CommonValue.FDMmodIT = CommonValue.toFDMallDays % 38;

				// 5 times (sin + 1) lies between 0 and 10, and the cast truncates toward zero. A
				// remainder of 0 gives 5, and a physical remainder of 6 gives 9.99, which becomes
				// 9. The emotional remainder 7 gives sin of pi/2, so 10.
				hp = (int) (5 * (Math.sin(CommonValue.modHP * 2
						* Math.PI / 23) + 1));
				mp = (int) (5 * (Math.sin(CommonValue.modMP * 2
						* Math.PI / 33) + 1));
				em = (int) (5 * (Math.sin(CommonValue.modEM * 2
						* Math.PI / 28) + 1));
				it = (int) (5 * (Math.sin(CommonValue.modIT * 2
						* Math.PI / 38) + 1));
				hpTextView.setText(getResources().getString(
						R.string.physical));
				mpTextView.setText(getResources().getString(
						R.string.intellectual));
				emTextView.setText(getResources().getString(
						R.string.emotional));
				itTextView.setText(getResources().getString(
						R.string.intuition));
				String vbar = "";
				// One block per level point followed by the number, so a level of 3 shows "▆▆▆:3".
				for (int i = 0; i < hp; i++)
					vbar += "▆";
				hpvTextView.setText(vbar + ":" + hp);
				vbar = "";
				for (int i = 0; i < mp; i++)
					vbar += "▆";
				mpvTextView.setText(vbar + ":" + mp);
				vbar = "";
				for (int i = 0; i < em; i++)
					vbar += "▆";
				emvTextView.setText(vbar + ":" + em);
				vbar = "";
				for (int i = 0; i < it; i++)
					vbar += "▆";
				itvTextView.setText(vbar + ":" + it);
				// A positive count means days since birth, a negative count means days before
				// birth, and 0 (the birthday itself) shows the greeting string.
				if (CommonValue.allDays > 0)
					tipTextView.setText(getResources().getString(
							R.string.since_birth)
							+ ":" + CommonValue.allDays+ getResources().getString(
									R.string.days));
				else if (CommonValue.allDays < 0)
					tipTextView.setText(getResources().getString(
							R.string.before_birth)
							+ ":" + CommonValue.allDays+getResources().getString(
									R.string.days));
				else
					tipTextView.setText(getResources().getString(
							R.string.hello_world));
				// The top view redraws from the CommonValue fields updated above.
				brtv.invalidate();
			}
		};
		// Binds the listener with a starting date (month 1 means February). todayClick then moves
		// the picker to today, which runs the first calculation.
		dp.init(2011, 1, 1, onDateChangedListener);
		todayClick();
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(android.widget.DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			try {
				mYear = year;
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				date = sdf.parse(new StringBuilder().append(mYear).append("-")
						.append(mMonth).append("-").append(mDay).toString());
				// The new birthday is local midnight of the picked date.
				birthDay = date;
				birthDateBtn.setText(DateFormat.format("MMM dd,yyyy", birthDay));
				// DatePicker reports only real changes, so the picker is first moved away from
				// today; the next todayClick is then a change, and the listener recomputes with
				// the new birthday.
				dp.updateDate(1989, 6, 4);
				todayClick();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		};
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
			case R.id.birthDateBtn:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.backHomeBtn:
				Intent intent = new Intent();
				intent.setClass(BioRmActivity.this, ListProfilesActivity.class);
				intent.putExtra("home", "from BioRm");
				BioRmActivity.this.startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.setTodayBtn:
				todayClick();
				break;
			}
		}
	};

	/**
	 * Whole days between two dates, truncated toward zero. For example, 36 hours gives 1, and
	 * minus 36 hours gives -1. Both are taken as local clock times, so a DST change moves neither.
	 */
	public int getIntervalDays(Date startday, Date endday) {
		long sl = startday.getTime() + TimeZone.getDefault().getOffset(startday.getTime());
		long el = endday.getTime() + TimeZone.getDefault().getOffset(endday.getTime());
		return (int) ((el - sl) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Time.month counts from 0 like DatePicker, so the fields are passed as they are.
	 */
	private void todayClick() {
		Time mTime = new Time();
		mTime.setToNow();
		int nowyear = mTime.year;
		int nowmonth = mTime.month;
		int nowday = mTime.monthDay;
		dp.updateDate(nowyear, nowmonth, nowday);
	}

	/**
	 * Managed dialog: it is built once with mYear, mMonth and mDay as they are then and reused on
	 * later shows.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, onDateSetListener, mYear,
					mMonth - 1, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the ad view together with the activity.
		ghView_1.destroy();
	}
}
