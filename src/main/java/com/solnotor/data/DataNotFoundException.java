/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.solnotor.data;

public class DataNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataNotFoundException(String message) {
		super(message);
	}
}
