/*
 * Immutable pair of a track title and its mp3 address, built by the search engine and read by the
 * preview popup.
 */
package com.rentedex.mp3lib.model;

/**
 * One track found by a search: its title and the address of its mp3.
 */
public class Tracks {
	private final String title;
	private final String url;

	public Tracks(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
