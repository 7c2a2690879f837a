/*
 * Tests the DownloadList screen on Robolectric: its list of the files in external storage's MP3Sdk
 * folder, and the player dialog that a tapped mp3 opens. Files are created empty on the spot, and
 * ShadowMediaPlayer supplies their durations. The main looper is advanced by hand to run the seek
 * bar's timed updates.
 */
package music.mp3downloder.songs.latestalbums.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

	/**
	 * Creates the folder when it is missing and an empty file for each name, and returns the
	 * folder for building data sources.
	 */
	static File downloads(String... names) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "MP3Sdk");
		folder.mkdirs();
		for (String name : names) {
			new File(folder, name).createNewFile();
		}
		return folder;
	}

	static String rowText(ListView list, int position) {
		// Builds the row view for a position with no recycled view and reads the text of its
		// items1 view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.items1)).getText().toString();
	}

	@Test
	public void listsEveryDownloadAsOneRow() throws Exception {
		// The non-mp3 file is expected as a row too.
		downloads("Song One.mp3", "notes.txt");
		ListView list = Robolectric.setupActivity(DownloadList.class).findViewById(R.id.listView);

		assertEquals(2, list.getCount());
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			shown.add(rowText(list, i));
		}
		// Compared as sets because the row order is not part of the expectation.
		assertEquals(new HashSet<String>(Arrays.asList("Song One.mp3", "notes.txt")), shown);
	}

	@Test
	public void noFolderGivesAnEmptyList() {
		// No file is created here, so the screen must cope with an absent or empty folder.
		ListView list = Robolectric.setupActivity(DownloadList.class).findViewById(R.id.listView);

		assertEquals(0, list.getCount());
	}

	@Test
	public void tappedMp3PlaysSeeksPausesAndCloses() throws Exception {
		// The upper-case extension checks that MP3 is recognised regardless of case.
		File folder = downloads("Tune.MP3");
		// Registers a 60000 ms duration for this exact path, so the data source must match the
		// string the screen passes to the player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "/Tune.MP3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		DownloadList activity = Robolectric.setupActivity(DownloadList.class);
		ListView list = activity.findViewById(R.id.listView);

		list.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Tune.MP3", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		TextView status = dialog.findViewById(R.id.text_shown);
		SeekBar bar = dialog.findViewById(R.id.seek_bar);

		dialog.findViewById(R.id.play_button).performClick();
		assertEquals("Playing...", status.getText().toString());
		assertEquals(60000, bar.getMax());
		assertTrue(activity.mp.isPlaying());
		// Three seconds of looper time move the bar to 3000, one update per second following the
		// player's position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3000, bar.getProgress());

		// Calls the listener directly with fromUser true, as a drag by the user would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, activity.mp.getCurrentPosition());

		// Kept so the test can check that pressing play again releases this earlier player.
		MediaPlayer stopped = activity.mp;
		dialog.findViewById(R.id.pause_button).performClick();
		// The status text is compared exactly as the screen spells it.
		assertEquals("Stoped...", status.getText().toString());
		assertFalse(activity.mp.isPlaying());

		dialog.findViewById(R.id.play_button).performClick();
		// After a pause, play ends the old player and starts a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		dialog.findViewById(R.id.cancelDlg).performClick();
		assertFalse(dialog.isShowing());
		// Closing leaves no player and no pending seek-bar callback.
		assertSame(null, activity.mp);
		assertFalse(activity.seekHandler.hasCallbacks(activity.run));
		// Closing also logs the showAd message under its tag.
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(l -> l.msg.equals("showAd")));
	}

	@Test
	public void undecodableMp3ShowsItCannotPlay() throws Exception {
		downloads("Broken.mp3");
		DownloadList activity = Robolectric.setupActivity(DownloadList.class);
		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();

		// No media info is registered for this file, so preparing it fails.
		dialog.findViewById(R.id.play_button).performClick();

		assertEquals("Cannot play this file", ((TextView) dialog.findViewById(R.id.text_shown)).getText().toString());
	}

	@Test
	public void closingTheScreenReleasesThePlayer() throws Exception {
		File folder = downloads("Tune.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "/Tune.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A controller is kept so that the activity can be destroyed while playing.
		ActivityController<DownloadList> controller = Robolectric.buildActivity(DownloadList.class).setup();
		DownloadList activity = controller.get();
		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.play_button).performClick();
		MediaPlayer playing = activity.mp;

		// Destroying the screen must release the player and stop the timed updates, just as
		// closing the dialog does.
		controller.destroy();

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertFalse(activity.seekHandler.hasCallbacks(activity.run));
	}

	@Test
	public void tappedOtherFileOpensNothing() throws Exception {
		downloads("cover.jpg");
		ListView list = Robolectric.setupActivity(DownloadList.class).findViewById(R.id.listView);

		// Tapping a file that is not an mp3 must open no dialog.
		list.performItemClick(null, 0, 0);

		assertSame(null, ShadowDialog.getLatestDialog());
	}
}
