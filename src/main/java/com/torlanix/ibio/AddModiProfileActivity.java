/*
 * Adds a new profile or edits an existing one, chosen by whether the launching intent carries a
 * nonzero "profile_id" extra. In edit mode the profile is loaded through ProfileDBService and its
 * name, note and birthday fill the form. The birthday lives in mYear, mMonth and mDay, with mMonth
 * counted from 1, and the date picker dialog updates it. Save checks that the name is not empty,
 * writes the birthday back as zero-padded yyyy-MM-dd, then updates or inserts and shows a toast.
 * The back button opens ListProfilesActivity.
 */
package com.torlanix.ibio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.mirerio.sdk.GHView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddModiProfileActivity extends Activity {

	public static final int RESULT_CODE = 1;
	public static final int MODI_REQUEST_CODE = 2;
	public static final int ADD_REQUEST_CODE = 3;
	protected static final int REQUEST_CODE = 0;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the birthday picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private Button backHomeBtn = null;
	private Button btnSaveProfile = null;
	private Button birthDateBtn = null;
	private EditText editTextName = null;
	private EditText editTextNote = null;
	/**
	 * Set together with id in onCreate; id stays 0 in add mode.
	 */
	private boolean modiProfile = false;
	private int id = 0;
	/**
	 * Default birthday 1989-11-11, with the month counted from 1, so it is lowered by one for
	 * DatePickerDialog and Date.
	 */
	private int mYear = 1989;
	private int mMonth = 11;
	private int mDay = 11;
	/**
	 * Built in the field initializer with this activity, before onCreate runs.
	 */
	private ProfileDBService profileDBService = new ProfileDBService(this);
	/**
	 * Blank in add mode; in edit mode it is replaced by the loaded record, which save then changes
	 * in place.
	 */
	private Profile profile = new Profile();
	private GHView ghView_1;  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmodiprofile);
		ghView_1 = (GHView)findViewById(R.id.mGHView_1);
		ghView_1.setAdUnitId("YOUR_MIRERIO_AD_UNIT_ID");
		ghView_1.startLoadAd();
		backHomeBtn = (Button) findViewById(R.id.backHomeBtn);
		btnSaveProfile = (Button) findViewById(R.id.saveProfileBtn);
		birthDateBtn = (Button)findViewById(R.id.birthDateBtn);
		editTextName = (EditText) findViewById(R.id.nameEditText);
		editTextNote = (EditText) findViewById(R.id.noteEditText);
		backHomeBtn.setOnClickListener(listener);
		birthDateBtn.setOnClickListener(listener);
		btnSaveProfile.setOnClickListener(listener);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, so an id of 0 can't select edit mode.
		if (bundle != null && bundle.getInt("profile_id") != 0) {
			id = bundle.getInt("profile_id");
			modiProfile = true;
		}
		if (modiProfile) {
			profile = profileDBService.find(id);
			editTextName.setText(profile.getName());
			editTextNote.setText(profile.getNote());
			// Relies on the stored birthday having three dash-separated numbers, as save writes
			// it. For example, "1990-03-07" gives 1990, 3 and 7, because parseInt accepts the
			// leading zero.
			String[] s = profile.getBirthday().split("-");
			mYear = Integer.parseInt(s[0]);
			mMonth = Integer.parseInt(s[1]);
			mDay = Integer.parseInt(s[2]);
			birthDateBtn.setText(profile.getBirthday());
		}
		// Date counts years from 1900 and months from 0. The 1989-11-11 defaults become
		// setYear(89) and setMonth(10). The day is set to 1 first, so that today's day of the
		// month can't roll a short month over into the next.
		Date date = new Date();
		date.setDate(1);
		date.setYear(mYear - 1900);
		date.setMonth(mMonth - 1);
		date.setDate(mDay);
		// The month name follows the device locale, for example "Nov 11,1989".
		birthDateBtn.setText(DateFormat.format("MMM dd,yyyy", date));
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			try {
				mYear = year;
				// The picker counts months from 0, so monthOfYear 0 is stored as 1. The date is
				// then rebuilt by parsing, so 2000, 0, 5 becomes "2000-1-5", which is January 5.
				// If parsing fails, the button shows the current time instead.
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				date = sdf
				.parse(new StringBuilder().append(mYear).append("-")
						.append(mMonth).append("-").append(mDay).toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			birthDateBtn.setText(DateFormat.format("MMM dd,yyyy", date));

		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
			case R.id.saveProfileBtn:
				// Nothing is saved when the name is blank; dataValid has already shown the warning
				// toast.
				if (dataValid()) {
					profile.setName(editTextName.getText().toString().trim());
					// Zero padding keeps the yyyy-MM-dd form that onCreate splits, so month 3 and
					// day 7 become "1990-03-07".
					profile.setBirthday(new StringBuilder().append(mYear)
							.append("-")
							.append(mMonth < 10 ? "0" + mMonth : mMonth)
							.append("-").append(mDay < 10 ? "0" + mDay : mDay)
							.toString());
					profile.setNote(editTextNote.getText().toString().trim());
					if (modiProfile) {
						try {
							// The loaded id is set again before update so the update applies to
							// that stored row.
							profile.setId(id);
							profileDBService.update(profile);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AddModiProfileActivity.this, R.string.not_saved, Toast.LENGTH_LONG).show();
							// Leaves the switch so the success toast is skipped after a failed
							// write.
							break;
						}
						Toast.makeText(
								AddModiProfileActivity.this,
								new StringBuilder().append(profile.getName())
										.append(" ")
										.append(getResources().getString(
												R.string.updated_succesfully))
										.toString(), Toast.LENGTH_LONG).show();
					} else {
						try {
							profileDBService.save(profile);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AddModiProfileActivity.this, R.string.not_saved, Toast.LENGTH_LONG).show();
							break;
						}
						Toast.makeText(
								AddModiProfileActivity.this,
								new StringBuilder().append(profile.getName())
										.append(" ")
										.append(getResources().getString(
												R.string.added_succesfully))
										.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.birthDateBtn:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.backHomeBtn:
				Intent intent = new Intent();
				intent.setClass(AddModiProfileActivity.this,
						ListProfilesActivity.class);
				intent.putExtra("listprofiles", "from addmodi");
				// Starts the list for a result; this activity is not finished and stays on the
				// back stack.
				AddModiProfileActivity.this.startActivityForResult(intent,
						REQUEST_CODE);
				break;
			}
		}
	};

	/**
	 * The framework calls this once for a managed dialog and then reuses the dialog, so the picker
	 * opens on the date held when it was first shown.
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

	private boolean dataValid() {
		boolean ret = true;
		// The name is trimmed, so a name made only of spaces is rejected.
		String str = editTextName.getText().toString().trim();
		if (str == null || str.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.invalid_name),
					Toast.LENGTH_SHORT).show();
			ret = false;
		}
		return ret;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the ad view together with the activity.
		ghView_1.destroy();
	}
}
