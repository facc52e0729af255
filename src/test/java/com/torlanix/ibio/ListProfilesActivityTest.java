package com.torlanix.ibio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirerio.sdk.GHAdView;
import com.mirerio.sdk.GHView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListProfilesActivityTest {

	static void saveProfile(String name, String birthday, String note) {
		new ProfileDBService(RuntimeEnvironment.getApplication())
				.save(new Profile(0, name, birthday, 0, note));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsProfilesLoadsHelpAndShowsBanner() throws Exception {
		saveProfile("Ann", "1990-03-05", "sister");
		saveProfile("Bob", "1985-12-24", "");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torlanix.ibio");
		Activity a = Robolectric.buildActivity(ListProfilesActivity.class, launch).setup().get();

		ListView list = a.findViewById(R.id.profilesListView);
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			System.out.println(a.getLocalClassName() + " row " + i + ": " + text(r, R.id.tv_name) + " | "
					+ text(r, R.id.tv_birthday) + " | " + text(r, R.id.tv_note));
		}
		View row = list.getChildAt(0);
		assertEquals("Ann", text(row, R.id.tv_name));
		assertEquals("1990-03-05", text(row, R.id.tv_birthday));
		assertEquals("sister", text(row, R.id.tv_note));

		WebView web = a.findViewById(R.id.webView_bio_help);
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(a.getAssets().open(a.getString(R.string.helplink)));

		GHView banner = a.findViewById(R.id.mGHView_1);
		assertTrue(banner.getChildAt(0) instanceof GHAdView);
		String log = ShadowLog.getLogsForTag("GH").toString();
		assertTrue(log, log.contains("AdView.loadAd: no ad YOUR_MIRERIO_AD_UNIT_ID"));
	}
}
