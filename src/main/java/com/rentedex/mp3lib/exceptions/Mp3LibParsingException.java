/*
 * Checked exception raised by the search when a fetched page lacks the results marker.
 */
package com.rentedex.mp3lib.exceptions;

/**
 * Thrown when a search engine's answer is not a results page.
 */
public class Mp3LibParsingException extends Exception {

	public Mp3LibParsingException(String message) {
		super(message);
	}
}
