// Stand-in for the StartApp ad SDK's StartAppAd: ads are an outside service, so each call only
// logs one line.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {
	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
		Log.d(TAG, "created");
	}

	public static void showSlider(Activity activity) {
		Log.d(TAG, "showSlider");
	}

	public void showAd() {
		Log.d(TAG, "showAd");
	}

	public void loadAd() {
		Log.d(TAG, "loadAd");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}
}
