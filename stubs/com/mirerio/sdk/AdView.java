package com.mirerio.sdk;

import android.content.Context;

import com.mirerio.sdk.utils.Logger;

import org.apache.http.HttpResponse;

/**
 * Stand-in for the ad network's client of its ad server, which is not rebuilt here. It makes no
 * network calls and has no ad to give: a load answers with GHAdView.adFailed(). Each tracking and
 * statistics call writes one log line naming itself and the ad unit.
 */
public class AdView {
	private GHAdView mGHAdView;
	private String mAdUnitId;

	public AdView(Context context, GHAdView view) {
		mGHAdView = view;
	}

	private void log(String call) {
		Logger.i("AdView." + call + " " + mAdUnitId);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setTimeout(int milliseconds) {
	}

	public void loadAd() {
		log("loadAd: no ad");
		mGHAdView.adFailed();
	}

	public void loadFailUrl() {
		log("loadFailUrl: no ad");
		mGHAdView.adFailed();
	}

	public void loadResponseString(String str) {
	}

	public void scheduleRefreshTimerIfEnabled() {
	}

	public void cleanup() {
	}

	public int getAdWidth() {
		return 0;
	}

	public int getAdHeight() {
		return 0;
	}

	public int getStyleCloseButton() {
		return 0;
	}

	public HttpResponse getResponse() {
		return null;
	}

	public String getResponseString() {
		return null;
	}

	public void registerClick() {
		log("registerClick");
	}

	public void trackImpression() {
		log("trackImpression");
	}

	public void trackAppActivity() {
		log("trackAppActivity");
	}

	public void trackDayActivity() {
		log("trackDayActivity");
	}

	public void registerUserInfoStatsAppList() {
		log("registerUserInfoStatsAppList");
	}

	public void registerUserInfoStats() {
		log("registerUserInfoStats");
	}

	public void registerAppInfo() {
		log("registerAppInfo");
	}

	public void registerUserInfoStatsAUStart() {
		log("registerUserInfoStatsAUStart");
	}

	public void registerUserInfoStatsAUStop() {
		log("registerUserInfoStatsAUStop");
	}

	public void recordUserInfoStatsAUStop() {
		log("recordUserInfoStatsAUStop");
	}
}
