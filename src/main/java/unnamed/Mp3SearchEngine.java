/*
 * Turns one music site's search page into tracks, and opens a popup that previews or downloads one
 * of them. create checks the engine index, sets the static proxy and theme, and makes sure
 * DownloadHelper is set up for the activity. searchTracks then fetches the page through get and
 * keeps the result in lastTracks, which previewOrDownload reads by index, so a search must come
 * before a popup. Suggestions come from a separate JSON service through the same proxy. Because
 * the proxy and the last tracks are static, the latest create and the latest search hold for every
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentedex.mp3lib.exceptions.Mp3LibParsingException;
import com.rentedex.mp3lib.exceptions.UnKnownSearchEngine;
import com.rentedex.mp3lib.model.Tracks;

import org.json.JSONArray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The search engine behind MP3SDK: one music site's search page parsed into tracks, suggestions,
 * and the preview or download popup for a track of the last search.
 */
public final class Mp3SearchEngine {
    /** Each engine's search address, indexed by MP3SDK's MP3_ENGINE_* values; %s is the query. */
    private static final String[] SEARCH_ADDRESSES = {
            "http://mp3skull.com/search_db.php?q=%s",
            "http://www.hulkshare.com/search.php?q=%s",
            "http://soundbowl.com/search/?q=%s",
            "http://www.goear.com/search.php?q=%s"};
    /** Answers a JSON array: the query, then the array of suggestions. */
    private static final String SUGGESTION_ADDRESS = "http://suggestqueries.google.com/complete/search?client=firefox&q=%s";
    /**
     * An answer counts as a results page only if it contains this exact text; different spacing or
     * attribute order fails the check.
     */
    private static final String RESULTS_MARK = "<ul id=\"results\">";
    /**
     * Group 1 is the href and group 2 the link text. A link text containing a tag or '<' does not
     * match, so that entry is skipped rather than cut short.
     */
    private static final Pattern TRACK = Pattern.compile("<li><a href=\"([^\"]+)\">([^<]*)</a></li>");

    /** The library's network setting and the last search's tracks, shared by every engine. */
    private static Proxy proxy = Proxy.NO_PROXY;
    /**
     * Starts empty, so calling previewOrDownload before any successful search throws
     * IndexOutOfBoundsException from get.
     */
    private static List<Tracks> lastTracks = new ArrayList<Tracks>();
    /**
     * Returned by getThemeResId; it stays 0 until create has run.
     */
    private static int themeResId;

    /**
     * One entry of SEARCH_ADDRESSES, chosen once in create.
     */
    private final String searchAddress;
    /**
     * The default save folder used by the two-argument previewOrDownload.
     */
    private final String downloadPath;

    private Mp3SearchEngine(String searchAddress, String downloadPath) {
        this.searchAddress = searchAddress;
        this.downloadPath = downloadPath;
    }

    /**
     * A proxyPort other than 0 sends every request of the library through the HTTP proxy at
     * 127.0.0.1 on that port.
     */
    public static Mp3SearchEngine create(Activity activity, int engine, String downloadPath, int proxyPort) throws UnKnownSearchEngine {
        // Valid engines are 0 to 3, the indexes of SEARCH_ADDRESSES; 4 or a negative value throws
        // before any shared state changes.
        if (engine < 0 || engine >= SEARCH_ADDRESSES.length) {
            throw new UnKnownSearchEngine("Unknown search engine: " + engine);
        }
        proxy = proxyPort == 0 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort));
        // The application's theme attribute, which is 0 when the manifest sets none.
        themeResId = activity.getApplicationInfo().theme;
        // A new helper and receiver are made only when there is none yet or the current one
        // belongs to another activity, so repeated create calls with the same activity register
        // the receiver once.
        if (DownloadHelper.instance == null || DownloadHelper.instance.activity != activity) {
            setUpDownloads(activity);
        }
        return new Mp3SearchEngine(SEARCH_ADDRESSES[engine], downloadPath);
    }

    /** Sets DownloadHelper up for the activity and registers its receiver for DownloadManager. */
    private static void setUpDownloads(Activity activity) {
        DownloadHelper helper = new DownloadHelper();
        helper.activity = activity;
        helper.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        helper.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Both finished downloads and clicks on the download notification reach downloadReceiver
        // for as long as the activity stays registered.
        activity.registerReceiver(helper.downloadReceiver, filter);
        // Published last, after the helper is fully set up, so create's check and the download
        // button only ever see a ready helper.
        DownloadHelper.instance = helper;
    }

    /** The application's theme, 0 where it has none. */
    public static int getThemeResId() {
        return themeResId;
    }

    /**
     * A results page without tracks gives an empty list; an answer that is no results page throws
     * Mp3LibParsingException.
     */
    public List<Tracks> searchTracks(Activity activity, String query) throws IOException, Mp3LibParsingException {
        // Throws IOException before any parsing when the site cannot be reached or answers with an
        // error status.
        String page = get(searchAddress, query);
        if (!page.contains(RESULTS_MARK)) {
            throw new Mp3LibParsingException("No results page for: " + query);
        }
        List<Tracks> tracks = new ArrayList<Tracks>();
        Matcher matcher = TRACK.matcher(page);
        // Scans from left to right, so tracks keep the page's order and duplicates are kept.
        while (matcher.find()) {
            // Html.fromHtml turns entities in the link text into characters, so a text of A &amp;
            // B becomes the title A & B; the href is kept as written.
            tracks.add(new Tracks(Html.fromHtml(matcher.group(2)).toString(), matcher.group(1)));
        }
        // Only a parsed page replaces the shared list; a throw above leaves the previous search's
        // tracks in place.
        lastTracks = tracks;
        return tracks;
    }

    /** An unanswered or unreadable request gives no suggestions. */
    public static List<String> getSearchSuggestions(String query) {
        List<String> suggestions = new ArrayList<String>();
        try {
            // Element 0 of the answer repeats the query and element 1 holds the suggestions. Any
            // failure (network, not JSON, missing element) falls to the catch and returns what was
            // gathered so far, usually nothing.
            JSONArray words = new JSONArray(get(SUGGESTION_ADDRESS, query)).getJSONArray(1);
            for (int i = 0; i < words.length(); i++) {
                suggestions.add(words.getString(i));
            }
        } catch (Exception e) {
            Logger.log(Mp3SearchEngine.class, "No suggestions: " + e);
        }
        return suggestions;
    }

    /** Requests the address with the encoded query in place of its %s, through the library's setting. */
    private static String get(String address, String query) throws IOException {
        // The query is URL-encoded as UTF-8 before String.format puts it in place of %s, so moon
        // BLUE becomes moon+BLUE. The static proxy is read at call time.
        return AppUtils.httpGet(String.format(address, URLEncoder.encode(query, "UTF-8")), proxy);
    }

    public void previewOrDownload(Activity activity, int index) throws IOException {
        previewOrDownload(activity, index, downloadPath);
    }

    /**
     * Opens the download_popup for track index of the last search: it previews the track, and
     * Download hands it to DownloadHelper for savePath.
     */
    public static void previewOrDownload(final Activity activity, int index, final String savePath) throws IOException {
        // index refers to the last successful search's list; an index out of range throws before
        // any dialog is made.
        final Tracks track = lastTracks.get(index);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and every view below are looked up by name at run time; a missing resource
        // gives id 0, and find then returns null.
        dialog.setContentView(AppUtils.getResourceId(activity, "layout", "download_popup"));
        ((TextView) find(dialog, "mp3title")).setText(track.getTitle());
        final View progressBar = find(dialog, "previewProgressBar");
        final View playerLayout = find(dialog, "playerLayout");
        final ImageButton playPause = (ImageButton) find(dialog, "Play_Pause");
        final SeekBar seekBar = (SeekBar) find(dialog, "seekBar");
        // This player and handler belong to this popup alone and are freed by close.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        final Handler handler = new Handler();
        // Moves the bar with the preview once a second.
        final Runnable follow = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // Reschedules itself, so it keeps running until close removes it; without that
                // removal it would query a released player.
                handler.postDelayed(this, 1000);
            }
        };
        // Shared by the async error listener and the synchronous setDataSource failure; it hides
        // both the spinner and the player.
        final Runnable showError = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                playerLayout.setVisibility(View.GONE);
                find(dialog, "previewErrorText").setVisibility(View.VISIBLE);
                find(dialog, "cancelError").setVisibility(View.VISIBLE);
            }
        };
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                playerLayout.setVisibility(View.VISIBLE);
                // The bar's range is the track length in milliseconds, so its progress and seekTo
                // use the same unit; a 90000 ms track gives max 90000.
                seekBar.setMax(mp.getDuration());
                mp.start();
                // The follow loop starts only once playback is ready.
                handler.post(follow);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError.run();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's own state and shows the icon for the next action: paused
                // shows play, playing shows pause.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPause.setImageResource(AppUtils.getResourceId(activity, "drawable", "play"));
                } else {
                    mediaPlayer.start();
                    playPause.setImageResource(AppUtils.getResourceId(activity, "drawable", "pause"));
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek. Changes made by follow's setProgress arrive with
                // fromUser false, and would otherwise make the player seek to where it already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callbacks are removed before release so that follow never runs against a
                // released player.
                handler.removeCallbacks(follow);
                mediaPlayer.release();
                dialog.dismiss();
            }
        };
        find(dialog, "cancel").setOnClickListener(close);
        find(dialog, "cancelError").setOnClickListener(close);
        find(dialog, "download").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs DownloadHelper.instance, which create sets up. The task receives the
                // title, address, extension and folder in that order.
                DownloadHelper.instance.new DownloadTask().execute(track.getTitle(), track.getUrl(), ".mp3", savePath);
                // Closing after starting the download stops the preview and frees the player.
                close.onClick(v);
            }
        });
        // Shown before the source is set so that a failure can be displayed inside the popup.
        dialog.show();
        try {
            mediaPlayer.setDataSource(track.getUrl());
            // Preparation continues in the background, and the result arrives later through
            // onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Logger.log(Mp3SearchEngine.class, "Preview failed: " + e);
            showError.run();
        }
    }

    private static View find(Dialog dialog, String name) {
        // Resolves a view id by name in the dialog's context; an unknown name gives 0, and
        // findViewById then returns null.
        return dialog.findViewById(AppUtils.getResourceId(dialog.getContext(), "id", name));
    }
}
