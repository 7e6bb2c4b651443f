/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

public class BadgeException extends Exception {

	public BadgeException(String exception) {
		super(exception);
	}

	public BadgeException(String exception, Exception inner) {
		super(exception, inner);
	}
}
