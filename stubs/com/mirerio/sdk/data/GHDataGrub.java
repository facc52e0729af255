package com.mirerio.sdk.data;

import android.content.Context;

import com.mirerio.sdk.utils.Logger;

/**
 * Stand-in for the ad network's device-data collection, which is not rebuilt here. It collects
 * and keeps nothing.
 */
public class GHDataGrub {
	public static void init(Context context) {
		Logger.i("GHDataGrub.init: no device data collected");
	}
}
