/*
 * Helpers the rest of the package calls: resource ids by name, a null-or-empty check, an event log
 * line, the ad dialog, and a blocking HTTP GET shared by the search engine and the ad fetcher.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Resource look-ups by name, event tracking, showing a fetched ad, and plain HTTP reads.
 */
public final class AppUtils {
    /**
     * Applies to both connecting and reading, so one request can wait about 30 seconds in all
     * before it fails.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The id of the app's resource of that type and name, 0 when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * No analytics service is named, so an event is logged.
     */
    public static void trackEvent(Activity activity, int event, String placement) {
        // Only writes a log line; nothing is sent anywhere.
        Logger.log(AppUtils.class, "event " + event + " at " + placement);
    }

    public static void showAdResult(final Activity activity, final AdResult ad) {
        // The dialog has a single Open button; closing it any other way just dismisses it.
        new AlertDialog.Builder(activity).setMessage(ad.text).setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The link goes to whichever activity handles ACTION_VIEW for it; if no app
                // handles it, startActivity throws.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
            }
        }).show();
    }

    /**
     * Reads the answer to a GET request as UTF-8 text. No answer, or an error status, throws an
     * IOException (a SocketTimeoutException on a time-out).
     */
    public static String httpGet(String address, Proxy proxy) throws IOException {
        // Proxy.NO_PROXY connects directly; any other proxy receives the request whatever host the
        // address names.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection(proxy);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Blocks the calling thread, and this is where a refused connection or an error status
            // throws.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes the whole body at once, so a multibyte character split across two chunks is
            // still read correctly.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
