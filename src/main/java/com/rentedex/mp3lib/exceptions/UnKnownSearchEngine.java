/*
 * Checked exception raised when an engine index falls outside the known engines.
 */
package com.rentedex.mp3lib.exceptions;

/**
 * Thrown for an engine value that is none of MP3SDK's MP3_ENGINE_* constants.
 */
public class UnKnownSearchEngine extends Exception {

	public UnKnownSearchEngine(String message) {
		super(message);
	}
}
