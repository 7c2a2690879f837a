/*
 * Wraps one shared Mp3SearchEngine behind a static factory. getInstance builds the engine from an
 * activity, an engine code, a download path and a proxy port, and the instance methods pass
 * searches, suggestions and preview-or-download requests on to it. The engine lives in a static
 * field, so every getInstance call replaces the engine that all MP3SDK objects already handed out
 * will use.
 */
package com.rentedex.mp3lib;

import android.app.Activity;

import com.rentedex.mp3lib.exceptions.Mp3LibParsingException;
import com.rentedex.mp3lib.exceptions.UnKnownSearchEngine;
import com.rentedex.mp3lib.model.Tracks;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import unnamed.Mp3SearchEngine;

public class MP3SDK {

	/**
	 * Engine codes passed as mp3Engine to Mp3SearchEngine.create; a code it rejects surfaces as
	 * UnKnownSearchEngine from the constructor and getInstance.
	 */
	public final static int MP3_ENGINE_MP3_SKULL = 0;
	public final static int MP3_ENGINE_HULK_SHARE = 1;
	public final static int MP3_ENGINE_SOUND_BOWL = 2;
	public final static int MP3_ENGINE_GO_EAR = 3;

	private static Mp3SearchEngine mp3SearchEngine;
	private static MP3SDK mp3SDK;

	private MP3SDK(Activity activity, int mp3Engine) throws UnKnownSearchEngine {
		this(activity, mp3Engine, "/MP3Sdk/");
	}

	private MP3SDK(Activity activity, int mp3Engine, String DownloadPath) throws UnKnownSearchEngine {
		this(activity, mp3Engine, DownloadPath, 0);
	}

	private MP3SDK(Activity activity, int mp3Engine, String DownloadPath, int proxyPort) throws UnKnownSearchEngine {
		mp3SearchEngine = Mp3SearchEngine.create(activity, mp3Engine, DownloadPath, proxyPort);
	}

	/**
	 * The shorter overloads fill in the download path "/MP3Sdk/" and proxy port 0, then reach the
	 * four-argument form.
	 */
	public static MP3SDK getInstance(Activity activity, int mp3Engine) throws UnKnownSearchEngine {
		return getInstance(activity, mp3Engine, "/MP3Sdk/");
	}

	public static MP3SDK getInstance(Activity activity, int mp3Engine, String DownloadPath) throws UnKnownSearchEngine {
		return getInstance(activity, mp3Engine, DownloadPath, 0);
	}

	public static MP3SDK getInstance(Activity activity, int mp3Engine, String DownloadPath, int proxyPort)
            throws UnKnownSearchEngine {
		    // No cached instance is reused: each call builds a new MP3SDK, overwriting both mp3SDK
		    // and the static engine.
		    return mp3SDK = new MP3SDK(activity, mp3Engine, DownloadPath, proxyPort);
	}

	public List<String> getSearchSuggestion(Activity activity, String searchQuery) {
		return Mp3SearchEngine.getSearchSuggestions(searchQuery);
	}

	public void previewOrDownloadMP3(Activity activity, int index) throws IOException {
		mp3SearchEngine.previewOrDownload(activity, index);
	}

	public void previewOrDownloadMP3(Activity activity, int index, String savePath) throws IOException {
		Mp3SearchEngine.previewOrDownload(activity, index, savePath);
	}

	public List<Tracks> searchMP3Tracks(Activity activity, String searchQuery) throws IOException,
            SocketTimeoutException, Mp3LibParsingException {
		return mp3SearchEngine.searchTracks(activity, searchQuery);
	}

}
