/*
 * Layout that holds an ad and passes work to an AdView helper created in its constructor. Web ad
 * loading, impression and click tracking, failure fallback and refresh timing all go through
 * mAdView, and every delegating method does nothing once mAdView is null, either after destroy or
 * when the constructor returned early. Native ads go through loadNativeSDK, which gets a per-type
 * BaseAdapter that later calls back into nativeAdLoaded or loadFailUrl. Lifecycle events reach the
 * registered listeners together with the GHView set through setGhView. Touches that go down and
 * come up inside the layout count as clicks, and user-info reporting is throttled through the
 * shared preferences held by Utils.
 */
package com.mirerio.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;

import com.mirerio.sdk.data.GHDataGrub;
import com.mirerio.sdk.utils.Logger;
import com.mirerio.sdk.utils.Utils;

import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;

public class GHAdView extends LinearLayout {

	/**
	 * Reset to zero each time the view is attached to a window.
	 */
	int impresions_sum = 0;

	/**
	 * Counts clicks since the last attach; onClick adds one per tap.
	 */
	int clicks_sum = 0;

	static final String HOST = "ads.mirerio.com";

	static final String AD_HANDLER = "/getad.php";

	static final String USER_INFO_STATS_APP_LIST_HANDLER = "/userinfo.php?type=stats_app_list&client=2";

	static final String USER_INFO_STATS_HANDLER = "/userinfo.php?type=stats&client=2";

	static final String USER_INFO_AU_START_HANDLER = "/userinfo.php?type=au_start&client=2";

	static final String USER_INFO_AU_STOP_HANDLER = "/userinfo.php?type=au_end&client=2";

	static final String APPINFO_HANDLER = "/appinfo.php?";

	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in an int. It is the minimum gap
	 * between user-info stat uploads for one ad unit.
	 */
	static final int TIME_SPAN = 86400 * 7 * 1000;

	static final int DEFAULT_LOCATION_PRECISION = 6;

	private Context mContext;

	private LocationAwareness mLocationAwareness;

	private int mLocationPrecision;

	private Activity mActivity;

	private String mAdUnitId;

	private long refresh_time_ms;

	private GHView.OnAdWillLoadListener mOnAdWillLoadListener;

	private GHView.OnAdLoadedListener mOnAdLoadedListener;

	private GHView.OnAdFailedListener mOnAdFailedListener;

	private GHView.OnAdClosedListener mOnAdClosedListener;

	private GHView.OnAdClickedListener mOnAdClickedListener;

	protected AdView mAdView;

	View curAdView;

	/**
	 * Passed to every listener callback and to BaseAdapter.getAdapterForType, which returns null
	 * while this is unset.
	 */
	GHView ghView;

	Utils utils;

	boolean isYYView;

	BaseAdapter baseAdapter;

	void setCurAdView(View adView) {
		curAdView = adView;
	}

	View getCurAdView() {
		return curAdView;
	}

	void setGhView(GHView view) {
		ghView = view;
	}

	protected BaseAdapter mAdapter;

	/**
	 * Adapter cache keyed by network type, filled and read only by BaseAdapter.getAdapterForType.
	 */
	HashMap<Integer, BaseAdapter> adaptersHashMap = new HashMap<Integer, BaseAdapter>();

	public enum LocationAwareness {
		LOCATION_AWARENESS_NORMAL, LOCATION_AWARENESS_TRUNCATED, LOCATION_AWARENESS_DISABLED
	}

	boolean mIsInForeground;

	public GHAdView(Context context) {
		this(context, null);
	}

	public GHAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Initially, our ad view appears in the foreground.
		mIsInForeground = (getVisibility() == LinearLayout.VISIBLE);

		mLocationAwareness = LocationAwareness.LOCATION_AWARENESS_NORMAL;
		mLocationPrecision = DEFAULT_LOCATION_PRECISION;

		// Don't display scrollbars for this LinearLayout.
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		// See http://code.google.com/p/android/issues/detail?id=10789
		if (WebViewDatabase.getInstance(context) == null) {
			// Disable GH.
			Logger
					.e("Disabling GH. Local cache file is inaccessible so GH"
							+ " will fail if we try to create a WebView. Details"
							+ " of this Android bug found at:"
							+ "http://code.google.com/p/android/issues/detail?id=10789");
			// Returning here leaves mAdView, mActivity and utils null, so the delegating methods
			// become no-ops.
			return;
		}
		mAdView = new AdView(context, this);

		registerScreenStateBroadcastReceiver();

		// Throws ClassCastException when the view is created from a context that is not an
		// Activity.
		mActivity = (Activity) context;
		utils = new Utils(context);
		GHDataGrub.init(context);

	}

	private void registerScreenStateBroadcastReceiver() {
	}

	private void unregisterScreenStateBroadcastReceiver() {
	}

	protected void loadAd() {
		if (mAdView != null) {

			mAdView.loadAd();

		}
	}

	/**
	 * Sends the stop stat before cleanup, then drops mAdView so later calls on this view do
	 * nothing.
	 */
	protected void destroy() {
		unregisterScreenStateBroadcastReceiver();
		if (mAdView != null) {
			mAdView.recordUserInfoStatsAUStop();
			mAdView.cleanup();
			mAdView = null;
		}
	}

	protected void loadFailUrl() {
		if (mAdView != null) {
			mAdView.loadFailUrl();
		}
	}

	/**
	 * The previous adapter is invalidated first. If BaseAdapter can supply no adapter for these
	 * params, loadFailUrl moves on to the next ad.
	 */
	protected void loadNativeSDK(HashMap<String, String> paramsHash) {

		if (mAdapter != null)
			mAdapter.invalidate();

		mAdapter = BaseAdapter.getAdapterForType(ghView, paramsHash);

		if (mAdapter != null) {
			mAdapter.loadAd();
		} else {
			Log.i("GH", "Couldn't load native adapter. Trying next ad...");
			loadFailUrl();
		}

	}

	/**
	 * Records the click with AdView before notifying the listener; after destroy, neither happens.
	 */
	public void registerClick() {
		if (mAdView != null) {
			mAdView.registerClick();
			adClicked();
		}
	}

	protected void loadHtmlString(String str) {
		if (mAdView != null) {
			mAdView.loadResponseString(str);
		}
	}

	public void trackNativeImpression() {
		Log.d("GH", "Tracking impression for native adapter.");
		if (mAdView != null) {
			mAdView.trackImpression();
		}
	}

	/**
	 * The id is set on mAdView before uploadUserInfo runs, because that method keys its weekly
	 * timestamp by mAdView.getAdUnitId(). Upload errors are printed and ignored.
	 */
	protected void setAdUnitId(String adUnitId) {
		if (mAdView != null) {
			mAdUnitId = adUnitId;
			mAdView.setAdUnitId(adUnitId);
			try {
				uploadUserInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	protected void setTimeout(int milliseconds) {
		if (mAdView != null) {
			mAdView.setTimeout(milliseconds);
		}
	}

	protected int getAdWidth() {
		return mAdView == null ? 0 : mAdView.getAdWidth();
	}

	protected int getAdHeight() {
		return mAdView == null ? 0 : mAdView.getAdHeight();
	}

	protected HttpResponse getResponse() {
		return mAdView == null ? null : mAdView.getResponse();
	}

	protected String getResponseString() {
		return mAdView == null ? null : mAdView.getResponseString();
	}

	public Activity getActivity() {
		return mActivity;
	}

	protected void setIsYYView(boolean is) {
		isYYView = is;
	}

	/**************************************
	 * * Following library-facing methods * **************************************
	 */
	protected void adWillLoad(String url) {
		if (mOnAdWillLoadListener != null) {
			mOnAdWillLoadListener.OnAdWillLoad(ghView);
		}
	}

	protected void adLoaded() {
		Log.d("GH", "adLoaded");
		if (mOnAdLoadedListener != null) {
			mOnAdLoadedListener.OnAdLoaded(ghView);
		}
	}

	public void adFailed() {
		if (mOnAdFailedListener != null) {
			mOnAdFailedListener.OnAdFailed(ghView);
		}
	}

	protected void adClosed() {
		if (mOnAdClosedListener != null) {
			mOnAdClosedListener.OnAdClosed(ghView);
		}
	}

	protected void adClicked() {
		if (mOnAdClickedListener != null) {
			mOnAdClickedListener.OnAdClicked(ghView);
		}
	}

	public void nativeAdLoaded() {
		if (mAdView != null) {
			mAdView.scheduleRefreshTimerIfEnabled();
		}
		adLoaded();
	}

	/**************************************
	 * * Listener methods * **************************************
	 */
	protected void setOnAdWillLoadListener(GHView.OnAdWillLoadListener listener) {
		mOnAdWillLoadListener = listener;
	}

	protected void setOnAdLoadedListener(GHView.OnAdLoadedListener listener) {
		mOnAdLoadedListener = listener;
	}

	protected void setOnAdFailedListener(GHView.OnAdFailedListener listener) {
		mOnAdFailedListener = listener;
	}

	protected void setOnAdClosedListener(GHView.OnAdClosedListener listener) {
		mOnAdClosedListener = listener;
	}

	protected void setOnAdClickedListener(GHView.OnAdClickedListener listener) {
		mOnAdClickedListener = listener;
	}

	/**************************************
	 * * Ad request parameter methods * **************************************
	 */
	protected void setLocationAwareness(LocationAwareness locationAwareness) {
		mLocationAwareness = locationAwareness;
	}

	protected LocationAwareness getLocationAwareness() {
		return mLocationAwareness;
	}

	protected void setLocationPrecision(int precision) {
		// Negative values clamp to zero, so -3 becomes 0.
		mLocationPrecision = (precision >= 0) ? precision : 0;
	}

	protected int getLocationPrecision() {
		return mLocationPrecision;
	}

	public long getRefreshTimeMilliseconds() {
		return refresh_time_ms;
	}

	protected void setRefreshTimeMilliseconds(long milliseconds) {
		refresh_time_ms = milliseconds;
	}

	public int getRefreshTimeSeconds() {
		// Truncates after the cast to int, so 30500 ms gives 30.
		return ((int) refresh_time_ms) / 1000;
	}

	boolean pressed = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A null event is intercepted outright.
		if (ev == null) {
			return true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			Log.d("GH", "touch:action_down");
			break;

		case MotionEvent.ACTION_UP:
			if (pressed) {
				// The local x and y are shifted by left and top, so they compare against the
				// bounds from getLeft, getRight, getTop and getBottom, which are in parent
				// coordinates. With top 100, bottom 150 and a local y of 20, y becomes 120, which
				// is inside; the bounds are exclusive.
				float x = ev.getX();
				float y = ev.getY();
				float lx = this.getLeft();
				x += lx;
				float ty = this.getTop();
				y += ty;
				float rx = this.getRight();
				float by = this.getBottom();

				if ((x > lx && x < rx) && (y > ty && y < by)) {
					onClick(ev);

				}
			}
			pressed = false;

			break;
		}

		// The intercept decision is left to LinearLayout rather than made here.
		return super.onInterceptTouchEvent(ev);
	}

	boolean isNativeAd = false;

	/**
	 * For native ads, registerClick records the click and notifies the listener, then the tap goes
	 * to the current adapter. mAdapter must therefore be set whenever isNativeAd is true.
	 */
	void onClick(MotionEvent event) {
		clicks_sum++;
		if (isNativeAd) {
			registerClick();
			mAdapter.onClick();

		} else {
			Logger.i("web ad clicked.");
		}
	}

	/**
	 * Applies three throttles on the shared preferences. App activity is sent once ever, and day
	 * activity is sent whenever the stored date string differs from today's. The stats, app list
	 * and app info are sent when more than TIME_SPAN has passed for this ad unit.
	 */
	void uploadUserInfo() {
		if (!utils.sp.getBoolean(Utils.KEY_APP_ACTIVITY, false)) {
			mAdView.trackAppActivity();
			utils.sp.edit().putBoolean(Utils.KEY_APP_ACTIVITY, true).commit();
		}

		String tempDate = utils.sp.getString(Utils.KEY_DAY_ACTIVITY, "");
		if (!Utils.getStringDateFromDate(new Date()).equals(tempDate)) {
			mAdView.trackDayActivity();
			utils.sp.edit()
					.putString(Utils.KEY_DAY_ACTIVITY,
							Utils.getStringDateFromDate(new Date())).commit();

		}

		long lastTime = utils.sp.getLong(Utils.KEY_LAST_USERINFO_UPDATE_PRE + mAdView.getAdUnitId(), 0);
		long curTime = System.currentTimeMillis();
		// The stored default of 0 means the first call for an ad unit always uploads. The new time
		// is saved even if a registration throws, so a failed upload waits a full week.
		if (curTime - lastTime > TIME_SPAN) {
			try {
				mAdView.registerUserInfoStatsAppList();
				mAdView.registerUserInfoStats();
				mAdView.registerAppInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			utils.sp.edit().putLong(Utils.KEY_LAST_USERINFO_UPDATE_PRE + mAdView.getAdUnitId(), curTime)
					.commit();
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d("GH", "Detached-----------------");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d("GH", "Attached++++++++++++++++");
		// Each attach restarts both counters, then sends the AU start stat followed by the AU stop
		// stat.
		impresions_sum = 0;
		clicks_sum = 0;
		if (mAdView != null) {
			mAdView.registerUserInfoStatsAUStart();
			mAdView.registerUserInfoStatsAUStop();
		}
	}

}
