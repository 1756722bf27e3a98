/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.solnotor.data;

public class DataNotUniqueException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataNotUniqueException(String message) {
		super(message);
	}
}
