// Stand-in for the StartApp ad SDK's StartAppSDK: ads are an outside service, so init only logs
// one line.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.d("StartAppSDK", "init " + developerId + " " + appId);
	}
}
