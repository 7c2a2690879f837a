/*
 * Tests MP3SDK end to end against MusicSiteServer, a local HTTP server whose port is passed as the
 * proxy port so that every library request reaches it. Each test starts the server over a
 * temporary folder of empty files and stops it afterwards.
 */
package com.rentedex.mp3lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.rentedex.mp3lib.exceptions.Mp3LibParsingException;
import com.rentedex.mp3lib.exceptions.UnKnownSearchEngine;
import com.rentedex.mp3lib.model.Tracks;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import musicsites.MusicSiteServer;

@RunWith(RobolectricTestRunner.class)
public class MP3SDKTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer sites;
	private Activity activity;

	@Before
	public void startSites() throws IOException {
		// Three mp3 names that share words, plus one non-mp3 file, so that matching by words and
		// by extension are both exercised.
		for (String name : new String[] {"Blue Moon Live.mp3", "Blue Moon.mp3", "Blue Sky.mp3", "readme.txt"}) {
			new File(folder.getRoot(), name).createNewFile();
		}
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		sites = MusicSiteServer.start(0, folder.getRoot());
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void stopSites() {
		sites.stop(0);
	}

	static List<String> titles(List<Tracks> tracks) {
		List<String> titles = new ArrayList<String>();
		for (Tracks track : tracks) {
			titles.add(track.getTitle());
		}
		return titles;
	}

	@Test
	public void everyEngineFindsTheMatchingTracks() throws Exception {
		int port = sites.getAddress().getPort();
		// Runs the same search for every engine, from the first constant to the last.
		for (int engine = MP3SDK.MP3_ENGINE_MP3_SKULL; engine <= MP3SDK.MP3_ENGINE_GO_EAR; engine++) {
			List<Tracks> tracks = MP3SDK.getInstance(activity, engine, "/MP3Sdk/", port).searchMP3Tracks(activity, "moon BLUE");

			// The test expects words to match in any order and case, with Blue Sky and readme.txt
			// left out, in the order the server lists them.
			assertEquals(Arrays.asList("Blue Moon Live", "Blue Moon"), titles(tracks));
		}
		// A query that matches no file still gets a results page, so the answer is an empty list
		// rather than an exception.
		assertEquals(0, MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_GO_EAR, "/MP3Sdk/", port).searchMP3Tracks(activity, "rain").size());
	}

	@Test
	public void unknownEngineIsRefused() {
		// 4 is one past the last engine.
		assertThrows(UnKnownSearchEngine.class, () -> MP3SDK.getInstance(activity, 4));
	}

	@Test
	public void answerThatIsNoResultsPageFailsToParse() throws Exception {
		// This separate server answers every path with a page that lacks the results list.
		HttpServer other = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] page = "<html><body>Down for maintenance</body></html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		other.start();
		try {
			MP3SDK sdk = MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_HULK_SHARE, "/MP3Sdk/", other.getAddress().getPort());
			assertThrows(Mp3LibParsingException.class, () -> sdk.searchMP3Tracks(activity, "blue"));
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void nothingListeningIsAnIOException() throws Exception {
		int port;
		// Binds a free port and closes it at once, so nothing listens there and connecting fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		MP3SDK sdk = MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_SOUND_BOWL, "/MP3Sdk/", port);

		assertThrows(IOException.class, () -> sdk.searchMP3Tracks(activity, "blue"));
	}

	@Test
	public void suggestionsAreTheMatchingTitles() throws Exception {
		MP3SDK sdk = MP3SDK.getInstance(activity, MP3SDK.MP3_ENGINE_MP3_SKULL, "/MP3Sdk/", sites.getAddress().getPort());

		// Suggestions also go through the proxy, and the test expects all three mp3 titles
		// containing blue, in the server's order.
		assertEquals(Arrays.asList("Blue Moon Live", "Blue Moon", "Blue Sky"), sdk.getSearchSuggestion(activity, "blue"));
	}
}
