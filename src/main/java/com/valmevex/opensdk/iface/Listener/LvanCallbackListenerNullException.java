/*
 * Checked exception with four constructors (message and cause, message only, cause only, or
 * neither), each handing its arguments straight to the matching constructor of Exception.
 */
package com.valmevex.opensdk.iface.Listener;

public class LvanCallbackListenerNullException extends Exception {
	private static final long serialVersionUID = 1L;

	public LvanCallbackListenerNullException(final String detailMessage,
			final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LvanCallbackListenerNullException(final String detailMessage) {
		super(detailMessage);
	}

	public LvanCallbackListenerNullException(final Throwable throwable) {
		super(throwable);
	}

	public LvanCallbackListenerNullException() {
	}
}
