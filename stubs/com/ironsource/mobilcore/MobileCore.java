// Stand-in for the MobileCore ad SDK: ads are an outside service, so each call only logs one line.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { ALL_UNITS }

	/** Told when the offer wall closes. */
	public interface CallbackResponse {
	}

	public static void init(Activity activity, String appKey, LOG_TYPE logType, AD_UNITS adUnits) {
		Log.d(TAG, "init " + appKey);
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback, boolean showToast) {
		Log.d(TAG, "showOfferWall");
	}
}
