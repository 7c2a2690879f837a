/*
 * Shows a one-button alert dialog with a title and message on an activity's UI thread. Both public
 * entry points resolve the title, and the message when given as an id, through the activity and
 * then pass plain strings to a private helper that posts the build onto the UI thread, so callers
 * on background threads can use them.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class DialogHelper {
    /**
     * Both ids are resolved with getString on the caller's thread; a null activity only logs and
     * no dialog appears.
     */
    public static void showDialog(int titleId, int messageId, Activity activity) {
        if (activity == null) {
            Logger.log(DialogHelper.class, "showDialog : Activity is Null");
        } else {
            showDialogOnUiThread(activity.getString(titleId), activity.getString(messageId), activity);
        }
    }

    /**
     * Same as the id-based variant, but the message text is used as given, which lets callers
     * append runtime details.
     */
    public static void showDialog(int titleId, String message, Activity activity) {
        if (activity == null) {
            Logger.log(DialogHelper.class, "showDialog : Activity is Null");
        } else {
            showDialogOnUiThread(activity.getString(titleId), message, activity);
        }
    }

    /**
     * Posting through runOnUiThread is what lets a worker thread, such as a download task's
     * background step, raise this dialog.
     */
    private static void showDialogOnUiThread(final String title, final String message, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AlertDialog.Builder builder;
                // A positive theme id wraps the activity so the dialog takes that theme; zero or a
                // negative value keeps the activity's own theme.
                if (Mp3SearchEngine.getThemeResId() > 0) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, Mp3SearchEngine.getThemeResId()));
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle(title);
                builder.setMessage(message);
                // The listener is empty; the button only closes the dialog.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog create = builder.create();
                // A finishing activity gets only a log line, so no dialog window is attached to an
                // activity that is being torn down.
                if (!activity.isFinishing()) {
                    create.show();
                } else {
                    Logger.log(DialogHelper.class, "PopUp Not Shown");
                }
            }
        });
    }
}
