// Stand-in for the MobileCore ad SDK's installation tracker, which the app's manifest declares.
package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallationTracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("InstallationTracker", "onReceive " + intent.getAction());
	}
}
