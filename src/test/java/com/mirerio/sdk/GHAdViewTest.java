/*
 * Robolectric tests of the ad banner that ListProfilesActivity's layout holds, and of the Utils
 * helpers. Tracking and statistics calls are counted by matching exact lines logged under the "GH"
 * tag, so the expected counts also pin each log line's wording. The tests also drive touch events
 * into the inner GHAdView, hand views to a BaseAdapter, and fetch adapters by network type.
 */
package com.mirerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.mirerio.sdk.utils.Utils;
import com.torlanix.ibio.ListProfilesActivity;
import com.torlanix.ibio.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GHAdViewTest {
	static final String UNIT = "YOUR_MIRERIO_AD_UNIT_ID";

	/**
	 * Counts only exact matches under the "GH" tag. The log builds up over a test, so every later
	 * count includes the calls made before it.
	 */
	static int logged(String line) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GH")) {
			if (item.msg.equals(line)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The three statistics calls are expected together, so they share one count.
	 */
	static void assertUploads(int app, int day, int stats, String unit) {
		assertEquals(app, logged("AdView.trackAppActivity " + unit));
		assertEquals(day, logged("AdView.trackDayActivity " + unit));
		assertEquals(stats, logged("AdView.registerUserInfoStatsAppList " + unit));
		assertEquals(stats, logged("AdView.registerUserInfoStats " + unit));
		assertEquals(stats, logged("AdView.registerAppInfo " + unit));
	}

	@Test
	public void setAdUnitIdUploadsOncePerInstallDayAndWeekPerUnit() {
		// Setting up the activity already sets the layout banner's unit, so one upload of each
		// kind is expected before the test calls anything.
		ActivityController<ListProfilesActivity> c = Robolectric.buildActivity(ListProfilesActivity.class).setup();
		GHView banner = c.get().findViewById(R.id.mGHView_1);
		SharedPreferences sp = c.get().getSharedPreferences("SP", 0);
		assertUploads(1, 1, 1, UNIT);
		assertTrue(sp.getBoolean("app_activity", false));
		assertEquals(Utils.getStringDateFromDate(new Date()), sp.getString("day_activity", ""));

		// Setting the same unit again on the same day, inside the time span, must upload nothing
		// new.
		banner.setAdUnitId(UNIT);
		assertUploads(1, 1, 1, UNIT);

		// Moving the stored day back to an earlier date repeats only the daily upload. The "luu"
		// time stays one minute inside TIME_SPAN, so the statistics count stays at 1.
		sp.edit().putString("day_activity", "2000-01-01")
				.putLong("luu" + UNIT, System.currentTimeMillis() - GHAdView.TIME_SPAN + 60000).commit();
		banner.setAdUnitId(UNIT);
		assertUploads(1, 2, 1, UNIT);

		// With the stored time one minute past TIME_SPAN, the three statistics calls run again,
		// giving 1, 2, 2.
		sp.edit().putLong("luu" + UNIT, System.currentTimeMillis() - GHAdView.TIME_SPAN - 60000).commit();
		banner.setAdUnitId(UNIT);
		assertUploads(1, 2, 2, UNIT);

		// The test expects a new unit to get only the statistics calls. Its "luu" key is still
		// unset, while the install flag and today's date are already stored.
		banner.setAdUnitId("other");
		assertUploads(0, 0, 1, "other");

		// Destroying the activity is expected to log the stop record for the unit set last.
		c.pause().stop().destroy();
		assertEquals(1, logged("AdView.recordUserInfoStatsAUStop other"));
	}

	static GHView banner() {
		return Robolectric.buildActivity(ListProfilesActivity.class).setup().get().findViewById(R.id.mGHView_1);
	}

	@Test
	public void pressAndReleaseInsideBannerCountsOneClick() {
		GHView banner = banner();
		GHAdView ad = banner.ghAdView;
		// The banner is expected to be laid out 50 px high, so a release at y 60 lies outside it.
		assertEquals(50, ad.getHeight());
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, ad.clicks_sum);
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A release outside the height does not count. The following release, with no press before
		// it, does not count either.
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 60, 0));
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, ad.clicks_sum);
		// After the view moves to left 100 with width 200, a touch at x 50 still counts. The hit
		// is therefore measured against the view's own size, not its place in the parent.
		ad.layout(100, 0, 300, 50);
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10, 0));
		assertEquals(2, ad.clicks_sum);
	}

	@Test
	public void destroyedBannerCanBeAttachedAgain() {
		// Destroying the banner must still allow its inner view to be removed and added back, and
		// attached to the window again.
		GHView banner = banner();
		banner.destroy();
		banner.removeView(banner.ghAdView);
		banner.addView(banner.ghAdView);
		assertTrue(banner.ghAdView.isAttachedToWindow());
	}

	@Test
	public void loadedAdOfEachKindLeavesOnlyItselfInTheBanner() {
		GHView banner = banner();
		GHAdView ad = banner.ghAdView;
		BaseAdapter adapter = new BaseAdapter(banner, "key", "test") {
			public void onClick() {
			}
		};
		// For each kind, three filler children are added first. The new view carries the type as
		// its id, and after receiveAd it must be the only child.
		for (int type : new int[] { Utils.TYPE_MOBWIN, Utils.TYPE_SMARTMAD }) {
			ad.removeAllViews();
			for (int i = 0; i < 3; i++) {
				ad.addView(new View(ad.getContext()));
			}
			View next = new View(ad.getContext());
			next.setId(type);
			adapter.addView(next);
			adapter.receiveAd(next);
			assertEquals(1, ad.getChildCount());
			assertSame(next, ad.getChildAt(0));
		}
	}

	@Test
	public void missingOrUnknownAdapterGivesNullAndNextAdIsTried() {
		GHView banner = banner();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("G-NetworkKeys", "key");
		// The test expects null both for the unlisted type code 5 and for TYPE_ADMOB.
		params.put("G-NetworkType", "5");
		assertNull(BaseAdapter.getAdapterForType(banner, params));
		params.put("G-NetworkType", String.valueOf(Utils.TYPE_ADMOB));
		assertNull(BaseAdapter.getAdapterForType(banner, params));

		// A one-element array lets the anonymous listener store a result, because a captured local
		// must be effectively final.
		final GHView[] failed = new GHView[1];
		banner.ghAdView.setOnAdFailedListener(new GHView.OnAdFailedListener() {
			public void OnAdFailed(GHView view) {
				failed[0] = view;
			}
		});
		// With no adapter for the type, loading falls through to loadFailUrl. That call must fire
		// the failed listener with the banner and log its line once.
		banner.ghAdView.loadNativeSDK(params);
		assertSame(banner, failed[0]);
		assertEquals(1, logged("AdView.loadFailUrl: no ad " + UNIT));
	}

	@Test
	public void helpersFormatDatesAndMakeTheCacheDir() {
		// The deprecated Date constructor counts years from 1900 and months from 0, so (111, 1, 1)
		// is 2011-02-01.
		assertEquals("2011-02-01", Utils.getStringDateFromDate(new Date(111, 1, 1)));
		// With storage mounted, the cache path sits under external storage and the directory is
		// created. When storage is unmounted the result is null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = Utils.getCacheDir();
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/MireRio/.Pro/cache/", dir);
		assertTrue(new File(dir).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(Utils.getCacheDir());
	}
}
