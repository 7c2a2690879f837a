/*
 * Runs as a single Robolectric test that prints what DownloadList shows and, when asked, what the
 * library returns, instead of asserting anything. launch fills the MP3Sdk folder and starts the
 * activity, then hands it to example with the server's port. This connects the library to
 * MusicSiteServer the same way MP3SDKTest does.
 */
package music.mp3downloder.songs.latestalbums.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.mp3lib.MP3SDK;
import com.rentedex.mp3lib.model.Tracks;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import musicsites.MusicSiteServer;

/**
 * Starts the app on its host, Robolectric, as the README says: the files of -Dlaunch.folder are
 * put in external storage's MP3Sdk folder, DownloadList starts and its rows are printed. With
 * -Dlaunch.query the README's library example runs on that activity against the stand-in music
 * sites, which serve the same folder. The host plays every media source as one minute long.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

	@Test
	public void launch() throws Exception {
		// Without launch.folder, the files of the working directory are used.
		File source = new File(System.getProperty("launch.folder", "."));
		File downloads = new File(Environment.getExternalStorageDirectory(), "MP3Sdk");
		downloads.mkdirs();
		// Only regular files are copied; subfolders are skipped.
		for (File file : source.listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(downloads, file.getName()).toPath());
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		DownloadList activity = Robolectric.setupActivity(DownloadList.class);
		ListView list = activity.findViewById(R.id.listView);
		System.out.println("DownloadList shows " + list.getCount() + " rows:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + DownloadListTest.rowText(list, i));
		}
		String query = System.getProperty("launch.query");
		if (query != null) {
			// Serves the same files that were copied, so found tracks match the listed rows. The
			// server is stopped in finally even when example fails.
			HttpServer sites = MusicSiteServer.start(0, source);
			try {
				example(activity, query, sites.getAddress().getPort());
			} finally {
				sites.stop(0);
			}
		}
	}

	/** The README's example, as an app writes it. */
	static void example(Activity activity, String query, int proxyPort) throws Exception {
		// The server's port is passed as the proxy port, so searches and suggestions reach it.
		MP3SDK sdk = MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_MP3_SKULL, "/MP3Sdk/", proxyPort);
		List<Tracks> tracks = sdk.searchMP3Tracks(activity, query);
		for (Tracks track : tracks) {
			System.out.println(track.getTitle() + " <" + track.getUrl() + ">");
		}
		System.out.println("Suggestions: " + sdk.getSearchSuggestion(activity, query));
		// With no tracks there is no index 0, so the popup step is skipped.
		if (!tracks.isEmpty()) {
			sdk.previewOrDownloadMP3(activity, 0);
			// Runs the posted main-thread work so the popup is showing before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog popup = ShadowDialog.getLatestDialog();
			System.out.println("Popup previewing: " + ((TextView) popup.findViewById(R.id.mp3title)).getText());
		}
	}
}
