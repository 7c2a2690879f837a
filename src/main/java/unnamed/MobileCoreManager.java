/*
 * Initialises the MobileCore ad SDK once per process and decides on which calls its ads appear.
 * getInstance builds one shared manager whose constructor runs checkRequirements and calls
 * MobileCore.init only if every check passes. showAd uses a static counter shared by all callers
 * to space out offer walls and to trigger a separately fetched ad once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ironsource.mobilcore.MobileCore;

public class MobileCoreManager {
    private static String adNetwork;
    private static String appKey;
    private static MobileCoreManager instance;
    /**
     * Counts showAd calls for the whole process; nothing resets it.
     */
    private static int showCount;

    static {
        showCount = 0;
        appKey = "YOUR_MOBILECORE_APP_KEY";
        adNetwork = "mobilecore";
    }

    private MobileCoreManager(Activity activity) {
        if (checkRequirements(activity)) {
            try {
                MobileCore.init(activity, appKey, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity matters only on the first call; later calls return the existing instance
     * whatever activity they pass.
     */
    public static MobileCoreManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new MobileCoreManager(activity);
        }
        return instance;
    }

    private static boolean isAdClassAvailable() {
        // With adNetwork set to "mobilecore", the MobileCoreReport class is the one probed; the
        // other class names apply only to "revmob" or to any other value.
        String str = adNetwork.equalsIgnoreCase("revmob") ? "com.revmob.ads.fullscreen.FullscreenActivity" : adNetwork.equalsIgnoreCase("mobilecore") ? "com.ironsource.mobilcore.MobileCoreReport" : "com.startapp.android.publish.list3d.List3DActivity";
        try {
            Class.forName(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasReportService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The service must be declared in the manifest, and a missing class also yields false.
            return packageManager.queryIntentServices(new Intent(context, Class.forName("com.ironsource.mobilcore.MobileCoreReport")), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own error dialog: SDK
     * class present, report service and installation-tracker receiver declared, then no
     * conflicting app key.
     */
    public static boolean checkRequirements(Activity activity) {
        if (!isAdClassAvailable()) {
            DialogHelper.showDialog(AppUtils.getResourceId(activity, "string", "yt_initialize_failed_title"), AppUtils.getResourceId(activity, "string", "yt_mobilecore_jar_err"), activity);
            return false;
        } else if (!hasReportService(activity) || !hasInstallationTracker(activity)) {
            DialogHelper.showDialog(AppUtils.getResourceId(activity, "string", "yt_initialize_failed_title"), AppUtils.getResourceId(activity, "string", "yt_mobilecore_activity_err"), activity);
            return false;
        } else if (!hasConflictingMetaData(activity)) {
            return true;
        } else {
            DialogHelper.showDialog(AppUtils.getResourceId(activity, "string", "yt_initialize_failed_title"), AppUtils.getResourceId(activity, "string", "yt_mobilecore_conflict_err"), activity);
            return false;
        }
    }

    private static boolean hasInstallationTracker(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // As with the service check, a missing class and an undeclared receiver both give
            // false.
            return packageManager.queryBroadcastReceivers(new Intent(context, Class.forName("com.ironsource.mobilcore.InstallationTracker")), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // A conflict exists when the manifest meta-data holds a different, non-empty app key.
    private static boolean hasConflictingMetaData(Activity activity) {
        try {
            String metaData = MetaDataReader.getMetaData(activity, "key_app_3");
            if (AppUtils.isNullOrEmpty(metaData) || appKey.equalsIgnoreCase(metaData)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.log(MobileCoreManager.class, "Failed to load meta-data, NameNotFound: " + e.getMessage());
            return false;
        }
    }

    public final void showAd(Activity activity, String str) {
        AppUtils.trackEvent(activity, 2, str);
        int i = showCount;
        showCount = i + 1;
        // The value before the increment decides: calls 1, 5, 9 and so on see 0, 4 and 8 and show
        // the offer wall.
        if (i % 4 == 0) {
            AppUtils.trackEvent(activity, 5, str);
            MobileCore.showOfferWall(activity, null, true);
        }
        // Only the second call reaches this, after the increment; it loads the ad config, fetches
        // an ad and shows it when the fetch returns one.
        if (showCount == 2) {
            AdResult fetch = new AdFetcher(activity).fetch(AdConfig.load(activity));
            if (fetch != null) {
                AppUtils.trackEvent(activity, 3, str);
                AppUtils.showAdResult(activity, fetch);
            }
        }
    }
}
