/*
 * Tests the preview popup, DownloadHelper's download request and its handling of DownloadManager
 * broadcasts, and DialogHelper, with the library pointed at MusicSiteServer as its proxy.
 * AsyncTask work runs inline on the calling thread. The main looper is idled by hand so that
 * posted work and broadcasts take effect at chosen points. ShadowDeviceDownloads lets each test
 * decide what status DownloadManager reports for a finished download.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrelio.jar.R;
import com.rentedex.mp3lib.MP3SDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import musicsites.MusicSiteServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
	/** The device's part: DownloadManager's answer for a download, set by each test. */
	@Implements(DownloadManager.class)
	public static class ShadowDeviceDownloads extends ShadowDownloadManager {
		/**
		 * Static so that report can set it before broadcasting; every query returns this cursor
		 * whatever download it asks about.
		 */
		static MatrixCursor answer;

		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			return answer;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer sites;
	private Activity activity;
	private MP3SDK sdk;

	@Before
	public void setUp() throws Exception {
		// The punctuation in the name exercises both the title shown and the file name made from
		// it.
		new File(folder.getRoot(), "Hello, World! (Live).mp3").createNewFile();
		sites = MusicSiteServer.start(0, folder.getRoot());
		activity = Robolectric.setupActivity(Activity.class);
		sdk = MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_MP3_SKULL, "/MP3Sdk/", sites.getAddress().getPort());
		// Makes AsyncTask background work run synchronously where it is executed, so a download
		// task's request exists before performClick returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopSites() {
		sites.stop(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String openPopup(String savePath, boolean playable) throws Exception {
		// The search fills the library's last tracks, which the popup reads at index 0.
		String address = sdk.searchMP3Tracks(activity, "hello world").get(0).getUrl();
		if (playable) {
			// The address must match what the popup gives MediaPlayer; 90000 ms becomes the seek
			// bar's max.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(90000, 0));
		} else {
			// Makes preparing that address fail, which shows the error view.
			ShadowMediaPlayer.addException(DataSource.toDataSource(address), new IOException("unreachable"));
		}
		if (savePath == null) {
			sdk.previewOrDownloadMP3(activity, 0);
		} else {
			sdk.previewOrDownloadMP3(activity, 0, savePath);
		}
		// Runs the prepared or error callback posted to the main looper.
		idle();
		return address;
	}

	@Test
	public void popupPreviewsAndDownloadsTheTrack() throws Exception {
		String address = openPopup(null, true);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Hello, World! (Live)", ((TextView) popup.findViewById(R.id.mp3title)).getText().toString());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.playerLayout).getVisibility());
		assertEquals(90000, ((SeekBar) popup.findViewById(R.id.seekBar)).getMax());

		popup.findViewById(R.id.download).performClick();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 123 is present right after the click, while the task's posted completion is
		// still pending, and it is gone after idling.
		assertNotNull(shadowOf(notifications).getNotification(123));
		idle();
		assertNull(shadowOf(notifications).getNotification(123));
		assertFalse(popup.isShowing());

		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		assertEquals(address, request.getUri().toString());
		// The test expects the title lowercased, with each run of other characters turned into one
		// underscore: Hello, World! (Live) becomes hello_world_live_.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "MP3Sdk/hello_world_live_.mp3")), request.getDestination());
		assertEquals("audio/mpeg", request.getMimeType());
	}

	@Test
	public void savePathIsTheDownloadFolder() throws Exception {
		// A save path given to the three-argument call replaces the default folder.
		openPopup("/Music/Mine/", true);

		ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();

		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Music/Mine/hello_world_live_.mp3")),
				shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
	}

	@Test
	public void previewThatCannotPlayShowsTheErrorText() throws Exception {
		openPopup(null, false);
		Dialog popup = ShadowDialog.getLatestDialog();

		assertEquals(View.VISIBLE, popup.findViewById(R.id.previewErrorText).getVisibility());
		popup.findViewById(R.id.cancelError).performClick();
		assertFalse(popup.isShowing());
	}

	private void report(int status, int reason) {
		// The columns are DownloadManager's status, reason and local file name.
		ShadowDeviceDownloads.answer = new MatrixCursor(new String[] {"status", "reason", "local_filename"});
		ShadowDeviceDownloads.answer.addRow(new Object[] {status, reason, "/sdcard/MP3Sdk/song.mp3"});
		// Any download id gives the same answer, since the shadow ignores the query.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
		// Delivers the broadcast to the receiver that create registered.
		idle();
	}

	@Test
	@Config(shadows = ShadowDeviceDownloads.class)
	public void finishedDownloadIsScannedAndToasted() {
		report(DownloadManager.STATUS_SUCCESSFUL, 0);

		assertEquals("/sdcard/MP3Sdk/song.mp3 download completed.", ShadowToast.getTextOfLatestToast());
		// A successful download is also handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/MP3Sdk/song.mp3"));
	}

	@Test
	@Config(shadows = ShadowDeviceDownloads.class)
	public void failedDownloadShowsTheDialogForItsReason() {
		String[] messages = {"Not enough storage space for this download.", "The connection failed while downloading.", "Error code: 500"};
		// Each reason is paired with the message the dialog must show; a reason with no message of
		// its own shows its number.
		int[] reasons = {1006, 1004, 500};
		for (int i = 0; i < reasons.length; i++) {
			report(DownloadManager.STATUS_FAILED, reasons[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Download failed", shadowOf(dialog).getTitle().toString());
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
		}
	}

	@Test
	@Config(shadows = ShadowDeviceDownloads.class)
	public void unfinishedDownloadsAreToasted() {
		// Paused, pending and running each show a toast with their state and the reason number.
		report(DownloadManager.STATUS_PAUSED, 1);
		assertEquals("Download paused. Error code: 1", ShadowToast.getTextOfLatestToast());
		report(DownloadManager.STATUS_PENDING, 0);
		assertEquals("Download pending. Error code: 0", ShadowToast.getTextOfLatestToast());
		report(DownloadManager.STATUS_RUNNING, 0);
		assertEquals("Download running. Error code: 0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationClickOpensTheDownloadsList() {
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		idle();

		// Clicking the notification opens the system list of downloads.
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void dialogFromAnyThreadShowsTitleMessageAndOk() throws Exception {
		// Called off the main thread; the dialog appears only after the main looper runs, so
		// showDialog posts its work there.
		Thread thread = new Thread(() -> DialogHelper.showDialog(R.string.yt_download_failed_title, R.string.yt_low_memory_msg, activity));
		thread.start();
		thread.join();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download failed", shadowOf(dialog).getTitle().toString());
		assertEquals("Not enough storage space for this download.", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// The message can also be given as text instead of a string resource.
		thread = new Thread(() -> DialogHelper.showDialog(R.string.yt_download_error_title, "disk gone", activity));
		thread.start();
		thread.join();
		idle();
		assertEquals("disk gone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With no activity nothing is shown, so the latest dialog is still the previous one, and
		// an error line is logged.
		DialogHelper.showDialog(R.string.yt_download_error_title, "lost", null);
		idle();
		assertEquals("disk gone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("showDialog : Activity is Null", ShadowLog.getLogsForTag("DialogHelper").get(0).msg);
	}
}
