/*
 * Reads one manifest meta-data value and wraps it for AdFetcher. A missing value, an empty value
 * or a failed lookup gives null instead of a config.
 */
package unnamed;

import android.app.Activity;

/**
 * The ad request's setting: the address in the manifest meta-data "ad_request_url".
 */
public final class AdConfig {
    public final String url;

    private AdConfig(String url) {
        this.url = url;
    }

    /**
     * Returns null when the manifest has no such setting.
     */
    public static AdConfig load(Activity activity) {
        try {
            String url = MetaDataReader.getMetaData(activity, "ad_request_url");
            // An empty string counts as unset, the same as a missing key.
            return AppUtils.isNullOrEmpty(url) ? null : new AdConfig(url);
        } catch (Exception e) {
            Logger.log(AdConfig.class, "Failed to load meta-data: " + e.getMessage());
            return null;
        }
    }
}
