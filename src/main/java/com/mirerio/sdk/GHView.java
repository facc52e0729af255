package com.mirerio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner view that the app's layouts hold. It makes its GHAdView, holds it as its only child
 * and hands the public calls on to it.
 */
public class GHView extends FrameLayout {

	public interface OnAdWillLoadListener {
		public void OnAdWillLoad(GHView view);
	}

	public interface OnAdLoadedListener {
		public void OnAdLoaded(GHView view);
	}

	public interface OnAdFailedListener {
		public void OnAdFailed(GHView view);
	}

	public interface OnAdClosedListener {
		public void OnAdClosed(GHView view);
	}

	public interface OnAdClickedListener {
		public void OnAdClicked(GHView view);
	}

	GHAdView ghAdView;

	float density;

	Handler mHandler = new Handler(Looper.getMainLooper());

	public GHView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		ghAdView = new GHAdView(context);
		ghAdView.setGhView(this);
		addView(ghAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setAdUnitId(String adUnitId) {
		ghAdView.setAdUnitId(adUnitId);
	}

	public void startLoadAd() {
		ghAdView.loadAd();
	}

	public void destroy() {
		ghAdView.destroy();
	}
}
