// Stand-in for the MobileCore ad SDK's report service, which the app's manifest declares.
package com.ironsource.mobilcore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MobileCoreReport extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("MobileCoreReport", "onBind");
		return null;
	}
}
