package com.taobao.slide.util;

import android.text.TextUtils;

/**
 * Simple static methods to be called at the start of method. It verifies valid arguments assertions.
 */
public final class Precondition {

	/**
	 * Ensures the truth of an expression involving one or more parameters to the calling method.
	 * 
	 * @param expression
	 *            A boolean expression.
	 * @throws IllegalArgumentException
	 *             if {@code expression} is false.
	 */
	public static void checkArgument(boolean expression) {
		// Thrown without a message; use the two-argument form when the caller needs context.
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Ensures the truth of an expression involving one or more parameters to the calling method.
	 * 
	 * @param expression
	 *            A boolean expression.
	 * @param errorMessage
	 *            The exception message use if the check fails. The message is converted to a string using
	 *            {@link String#valueOf(Object)}.
	 * @throws IllegalArgumentException
	 *             if {@code expression} is false.
	 */
	public static void checkArgument(boolean expression, Object errorMessage) {
		// A null errorMessage yields the message "null" through String.valueOf.
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}

	/**
	 * Ensures that an object reference passed as a parameter to the calling method is not null.
	 * 
	 * @param reference
	 *            An object reference.
	 * @throws NullPointerException
	 *             if {@code reference} is null.
	 */
	public static <T> void checkNotNull(T reference) {
		// Unlike a bare dereference, this fails at the call site before any state is changed.
		if (reference == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * Ensures that an object reference passed as a parameter to the calling method is not null.
	 * 
	 * @param reference
	 *            An object reference.
	 * @param errorMessage
	 *            The exception message use if the check fails. The message is converted to a string using
	 *            {@link String#valueOf(Object)}.
	 * @throws NullPointerException
	 *             if {@code reference} is null.
	 */
	public static <T> void checkNotNull(T reference, Object errorMessage) {
		// The message is built only on failure, so passing an object is cheap when the check
		// passes.
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		}
	}

	/**
	 * Ensures that a string passed as a parameter to the calling method is not null or empty.
	 * 
	 * @param string
	 *            A string to check.
	 * @throws IllegalArgumentException
	 *             if {@code string} is null or empty.
	 */
	public static void checkNotEmpty(String string) {
		// Null and "" are both rejected, as TextUtils.isEmpty treats them alike.
		if (TextUtils.isEmpty(string)) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Ensures that a string passed as a parameter to the calling method is not null or empty.
	 * 
	 * @param string
	 *            A string to check.
	 * @param errorMessage
	 *            The exception message use if the check fails. The message is converted to a string using
	 *            {@link String#valueOf(Object)}.
	 * @throws IllegalArgumentException
	 *             if {@code string} is null or empty.
	 */
	public static void checkNotEmpty(String string, Object errorMessage) {
		// Same check as above, with the failure message taken from errorMessage.
		if (TextUtils.isEmpty(string)) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}
}
