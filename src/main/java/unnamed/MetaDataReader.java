/*
 * Looks up string values in the manifest meta-data of the activity's own package.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads values of the app's manifest meta-data.
 */
public final class MetaDataReader {
    /**
     * Returns the value of key, or null when the manifest has none.
     */
    public static String getMetaData(Activity activity, String key) throws PackageManager.NameNotFoundException {
        // GET_META_DATA is needed for metaData to be filled; when the manifest has no meta-data
        // elements the bundle is null.
        Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData == null ? null : metaData.getString(key);
    }
}
