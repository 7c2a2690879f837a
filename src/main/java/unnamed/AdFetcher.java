/*
 * Fetches one ad for a loaded AdConfig and turns the JSON answer into an AdResult that
 * AppUtils.showAdResult can display. Every failure, whether from the network, the JSON or a
 * missing key, is logged and becomes null, so callers only need to check for null.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

import java.net.Proxy;

/**
 * Requests one ad over HTTP. The answer is a JSON object with "text" and "link"; an empty answer
 * means there is no ad.
 */
public final class AdFetcher {
    private final Activity activity;

    public AdFetcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when there is no setting, no answer or no ad.
     */
    public AdResult fetch(AdConfig config) {
        if (config == null) {
            return null;
        }
        try {
            // The package name is appended as the app parameter, and the request always goes
            // directly rather than through the search engine's proxy.
            String answer = AppUtils.httpGet(config.url + "?app=" + activity.getPackageName(), Proxy.NO_PROXY);
            // An answer of only whitespace also counts as no ad.
            if (answer.trim().length() == 0) {
                return null;
            }
            JSONObject ad = new JSONObject(answer);
            return new AdResult(ad.getString("text"), ad.getString("link"));
        } catch (Exception e) {
            Logger.log(AdFetcher.class, "No ad: " + e);
            return null;
        }
    }
}
