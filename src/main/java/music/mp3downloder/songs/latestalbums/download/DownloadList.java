/*
 * Lists the files in the MP3Sdk folder on external storage and plays a chosen .mp3 in a dialog
 * with play, stop and cancel buttons and a seek bar. onCreate reads the folder's names into
 * myList. Both DownloadedAdapter and the click handlers index that list by position. Playback uses
 * one MediaPlayer field mp, one Handler and one Runnable run, shared by the dialog, seekUpdation
 * and onDestroy. Pressing play starts a once-a-second loop that copies the player position to the
 * seek bar, and cancel and onDestroy remove it. StartApp ad calls follow the activity's pause,
 * resume and back events.
 */
package music.mp3downloder.songs.latestalbums.download;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

public class DownloadList extends Activity {
	private ArrayList<String> myList;
	ListView listView;
	Handler seekHandler;
	SeekBar seek_bar;
	MediaPlayer mp;
	private File file;
	private StartAppAd startAppAd;
	/**
	 * Posted by seekUpdation to itself through seekHandler; removeCallbacks(run) is the only way
	 * the loop stops.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			seekUpdation();
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.download_list);
		StartAppAd.showSlider(this);
		myList = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.listView);
		String root_sd = Environment.getExternalStorageDirectory().toString();
		// Same folder name as MP3SDK's default download path; only its direct entries are listed,
		// by name, not full path.
		file = new File(root_sd + "/MP3Sdk");
		File list[] = file.listFiles();
		// the folder does not exist until something was downloaded
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				myList.add(list[i].getName());
			}
		}
		DownloadedAdapter ada = new DownloadedAdapter(this, myList);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {

				String fileName = (String) myList.get(posi);

				// The match is case-sensitive on exactly two spellings, so a name ending in ".Mp3"
				// goes to the else branch and opens no dialog.
				if (fileName.endsWith(".mp3") || fileName.endsWith(".MP3")) {
					try {

						showPlayMusicDialog(posi);

					}

					catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println();
				}
			}
		});
	}

	void showPlayMusicDialog(final int in) {
		// A fresh Handler is made for each dialog, and seekUpdation, cancel and onDestroy all use
		// whichever one was made last.
		seekHandler = new Handler();
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.music_dlg);
		dialog.setCancelable(false);
		seek_bar = (SeekBar) dialog.findViewById(R.id.seek_bar);
		Button play_button = (Button) dialog.findViewById(R.id.play_button);
		Button pause_button = (Button) dialog.findViewById(R.id.pause_button);
		Button cancel = (Button) dialog.findViewById(R.id.cancelDlg);
		final TextView text_shown = (TextView) dialog
				.findViewById(R.id.text_shown);
		final TextView title = (TextView) dialog
				.findViewById(R.id.title);
		title.setText(myList.get(in));

		play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text_shown.setText("Playing...");
				try {
					// Drops any pending seek update before mp is replaced, so run never reads a
					// player that is being released.
					seekHandler.removeCallbacks(run);
					// The old player, playing or stopped, is released before a new one is made,
					// so pressing play again restarts the track.
					if (mp != null && mp.isPlaying()) {
						mp.stop();
						mp.release();
						mp = null;
						// The path is the folder plus the list name, e.g. ".../MP3Sdk/song.mp3";
						// MediaPlayer.create returns null if it cannot prepare the file, which the
						// next check handles.
						mp = MediaPlayer.create(DownloadList.this, Uri.parse(file
								+ "/" + myList.get(in)));
						if (mp == null) {
							text_shown.setText("Cannot play this file");
							return;
						}
						// The seek bar works in milliseconds, so progress matches
						// getCurrentPosition and the value handed to seekTo.
						seek_bar.setMax(mp.getDuration());
					} else {
						if (mp != null) {
							mp.release();
						}
						mp = MediaPlayer.create(DownloadList.this, Uri.parse(file
								+ "/" + myList.get(in)));
						if (mp == null) {
							text_shown.setText("Cannot play this file");
							return;
						}
						seek_bar.setMax(mp.getDuration());
					}
					mp.start();
					seekUpdation();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the update loop whether or not anything plays; the ad is shown only when a
				// track was playing at the time.
				seekHandler.removeCallbacks(run);
				if (mp != null && mp.isPlaying()) {
					mp.stop();
					mp.release();
					mp = null;
					startAppAd.showAd(); // show the ad
					startAppAd.loadAd(); // load the next ad
				}
				dialog.dismiss();
			}
		});

		pause_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mp != null) {
					// Uses stop rather than pause, so the next play press takes the else branch,
					// releases this player and restarts the track from the start.
					mp.stop();
				}
				text_shown.setText("Stoped...");
			}
		});

		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
				// fromUser keeps the loop's own setProgress calls from seeking the player back
				// onto its current position.
				if (mp != null && fromUser) {
					mp.seekTo(progress);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Needs mp and seek_bar set; re-posts run every 1000 ms, so the bar follows playback once a
	 * second until play, cancel or onDestroy removes it.
	 */
	public void seekUpdation() {
		seek_bar.setProgress(mp.getCurrentPosition());
		seekHandler.postDelayed(run, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// seekHandler stays null until the first dialog opens, so this check covers an activity
		// closed without playing anything.
		if (seekHandler != null) {
			seekHandler.removeCallbacks(run);
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The ad SDK sees the back press before the default handling finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
