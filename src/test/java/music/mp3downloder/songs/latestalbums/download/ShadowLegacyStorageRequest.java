/*
 * Replaces DownloadManager.Request's public-folder destination call in tests, so a download can
 * target a nested folder under external storage.
 */
package music.mp3downloder.songs.latestalbums.download;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The host's part: Android lets an app with legacy external storage (target below 29) download
 * into any folder of external storage, made when missing. Robolectric refuses non-standard ones.
 */
@Implements(DownloadManager.Request.class)
public class ShadowLegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
	@RealObject
	private DownloadManager.Request request;

	@Override
	@Implementation
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// dirType is taken as a path under the external storage root, so /Music/Mine/ becomes that
		// nested folder.
		File folder = new File(Environment.getExternalStorageDirectory(), dirType);
		folder.mkdirs();
		setDestinationFromBase(folder, subPath);
		// Returns the real request so that chained builder calls keep working.
		return request;
	}
}
