/*
 * Queues a file download with the system DownloadManager and reports its outcome to the user. A
 * DownloadTask builds and enqueues the request off the UI thread while showing a temporary
 * notification, which it cancels under the same id once the task ends. The downloadReceiver, when
 * registered for download broadcasts, looks the download up by id and turns its status into a
 * toast or a failure dialog. Both depend on the shared activity, downloadManager and
 * notificationManager fields being set before use.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

public final class DownloadHelper {
    public static DownloadHelper instance;
    public Activity activity;
    /**
     * Each broadcast other than a notification click triggers a fresh query for the single
     * download it names.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint({"InlinedApi"})
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without the extra yields id 0, which is still queried like any other id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            // A click on the system download notification only opens the system downloads list, as
            // a new task.
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                Intent viewDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                viewDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DownloadHelper.this.activity.startActivity(viewDownloads);
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = DownloadHelper.this.downloadManager.query(query);
            // When no row matches the id the cursor is empty and the method ends without showing
            // anything.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // The local file name column may be absent (index -1); the toast then shows
                    // only the completion text without a path.
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    if (columnIndex != -1) {
                        String fileName = cursor.getString(columnIndex);
                        // Scanning the finished file adds it to the media store so media apps can
                        // list it; the scan callback does nothing.
                        MediaScannerConnection.scanFile(DownloadHelper.this.activity, new String[]{fileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public final void onScanCompleted(String str, Uri uri) {
                            }
                        });
                        if (DownloadHelper.this.activity != null) {
                            Toast.makeText(DownloadHelper.this.activity.getBaseContext(), fileName + " " + DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_completed")), Toast.LENGTH_LONG).show();
                            return;
                        }
                        return;
                    } else if (DownloadHelper.this.activity != null) {
                        Toast.makeText(DownloadHelper.this.activity.getBaseContext(), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_completed")), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        return;
                    }
                }
                // Any other reason of a failure is appended as a number to the generic error text.
                if (status == DownloadManager.STATUS_FAILED) {
                    // Insufficient space and HTTP data errors each get their own message resource
                    // instead of the generic text with the code.
                    if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                        DialogHelper.showDialog(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_failed_title"), AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_low_memory_msg"), DownloadHelper.this.activity);
                    } else if (reason == DownloadManager.ERROR_HTTP_DATA_ERROR) {
                        DialogHelper.showDialog(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_failed_title"), AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_conn_failed_msg"), DownloadHelper.this.activity);
                    } else {
                        DialogHelper.showDialog(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_failed_title"), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_error_msg")) + reason, DownloadHelper.this.activity);
                    }
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    // Paused, pending and running toasts each append the reason code after the
                    // error text.
                    if (DownloadHelper.this.activity != null) {
                        Toast.makeText(DownloadHelper.this.activity.getBaseContext(), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_paused")) + DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_error_msg")) + reason, Toast.LENGTH_LONG).show();
                    }
                } else if (status == DownloadManager.STATUS_PENDING) {
                    if (DownloadHelper.this.activity != null) {
                        Toast.makeText(DownloadHelper.this.activity.getBaseContext(), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_pending")) + DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_error_msg")) + reason, Toast.LENGTH_LONG).show();
                    }
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    if (DownloadHelper.this.activity != null) {
                        Toast.makeText(DownloadHelper.this.activity.getBaseContext(), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_running")) + DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_error_msg")) + reason, Toast.LENGTH_LONG).show();
                    }
                } else if (DownloadHelper.this.activity != null) {
                    Toast.makeText(DownloadHelper.this.activity.getBaseContext(), DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_failed_title")) + DownloadHelper.this.activity.getString(AppUtils.getResourceId(DownloadHelper.this.activity, "string", "yt_download_error_msg")) + reason, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * Both managers must be assigned before a task runs or a broadcast arrives: the receiver
     * queries downloadManager and the task enqueues into it and posts through notificationManager.
     */
    public DownloadManager downloadManager;
    public NotificationManager notificationManager;

    /**
     * Runs one download request off the UI thread.
     */
    public final class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Captures the enclosing helper so the task reaches its activity and managers.
         */
        private DownloadHelper owner;

        public DownloadTask() {
            this.owner = DownloadHelper.this;
        }

        @Override
        protected String doInBackground(String... strArr) {
            return startDownload(strArr);
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Removes the "downloading" notification that startDownload posted under id 123; it
            // runs after success and failure alike, because enqueue returns without waiting for
            // the transfer, which DownloadManager carries on and tracks with its own notification.
            this.owner.notificationManager.cancel(123);
        }

        // Arguments: title, url, file extension, target directory (optional).
        @SuppressLint({"NewApi"})
        private String startDownload(String... strArr) {
            try {
                String title = strArr[0];
                String url = strArr[1];
                String extension = strArr[2];
                // The fourth element must exist even when empty; a shorter array throws here and
                // ends in the outer catch, which shows the error dialog and returns null.
                String directory = AppUtils.isNullOrEmpty(strArr[3]) ? "/MP3Sdk/" : strArr[3];
                String fileName;
                try {
                    // Each non-word character becomes a space, each run of whitespace one
                    // underscore, then all is lower-cased: title "Hello, World!" with ".mp3" gives
                    // "hello_world_.mp3". A null title throws here and yields "unknow" plus the
                    // extension.
                    fileName = title.replaceAll("\\W", " ").replaceAll("\\s+", "_").toLowerCase() + extension;
                } catch (Exception e) {
                    fileName = "unknow" + extension;
                }
                // Tapping the notification reopens the same activity class through this
                // PendingIntent.
                PendingIntent activity = PendingIntent.getActivity(this.owner.activity, 0, new Intent(this.owner.activity, this.owner.activity.getClass()), 0);
                Notification notification = new Notification(android.R.drawable.arrow_down_float, title, System.currentTimeMillis());
                notification.setLatestEventInfo(this.owner.activity, "downloading", title, activity);
                notification.defaults = Notification.DEFAULT_SOUND;
                // Id 123 must match the one cancelled in onPostExecute; changing one without the
                // other leaves the notification behind.
                this.owner.notificationManager.notify(123, notification);
                Uri uri = Uri.parse(url);
                // Mobile and Wi-Fi are both allowed, with roaming excluded.
                DownloadManager.Request visibleInDownloadsUi = new DownloadManager.Request(uri);
                visibleInDownloadsUi.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setShowRunningNotification(true).setVisibleInDownloadsUi(true);
                // The file is stored under the public external directory named by directory, and
                // the description shows that full path after "@ ".
                visibleInDownloadsUi.setTitle(fileName).setDescription("@ " + Environment.getExternalStorageDirectory() + directory).setDestinationInExternalPublicDir(directory, fileName);
                // Only an extension equal to ".mp3", ignoring case, sets audio/mpeg; other
                // extensions leave the type to DownloadManager.
                if (extension.compareToIgnoreCase(".mp3") == 0) {
                    visibleInDownloadsUi.setMimeType("audio/mpeg");
                }
                try {
                    // API 14 and later keep the notification after completion, 11 to 13 show it
                    // while running, and older releases rely on the running-notification flag
                    // alone.
                    if (Build.VERSION.SDK_INT >= 14) {
                        visibleInDownloadsUi.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    } else if (Build.VERSION.SDK_INT >= 11) {
                        visibleInDownloadsUi.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    } else {
                        visibleInDownloadsUi.setShowRunningNotification(true);
                    }
                } catch (Exception e2) {
                    // If the visibility call throws, the request is rebuilt with the same settings
                    // minus the visibility choice, so the download is still queued.
                    visibleInDownloadsUi = new DownloadManager.Request(uri);
                    visibleInDownloadsUi.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setShowRunningNotification(true).setVisibleInDownloadsUi(true);
                    visibleInDownloadsUi.setTitle(fileName).setDescription("@ " + Environment.getExternalStorageDirectory() + directory).setDestinationInExternalPublicDir(directory, fileName);
                    if (extension.compareToIgnoreCase(".mp3") == 0) {
                        visibleInDownloadsUi.setMimeType("audio/mpeg");
                    }
                }
                // The id returned by enqueue is not kept; the receiver reads the id from each
                // broadcast instead.
                this.owner.downloadManager.enqueue(visibleInDownloadsUi);
                // The url is returned as the success value; onPostExecute does not use it.
                return url;
            } catch (Exception e3) {
                e3.printStackTrace();
                // This runs on the background thread and DialogHelper moves the dialog to the UI
                // thread; the message is the generic error text, then " e: " and the exception's
                // text.
                DialogHelper.showDialog(AppUtils.getResourceId(this.owner.activity, "string", "yt_download_error_title"), this.owner.activity.getString(AppUtils.getResourceId(this.owner.activity, "string", "yt_download_error_msg")) + " e: " + e3.toString(), this.owner.activity);
                return null;
            }
        }
    }
}
