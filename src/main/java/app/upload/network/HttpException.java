/*
 * IOException that carries an HTTP status code along with the failure message, with UNKNOWN (-1)
 * standing for "no code given".
 */
package app.upload.network;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HttpException extends IOException {
	public final int statusCode;
	public final static int UNKNOWN = -1;
	public static final Companion Companion = new Companion(null);

	/**
	 * Passes mask 6, which sets both bits, so the 0 here is replaced by UNKNOWN and the cause is
	 * null.
	 */
	public HttpException(String message) {
		this(message, 0, null, 6, null);
	}

	public HttpException(String message, int statusCode) {
		this(message, statusCode, null, 4, null);
	}

	public HttpException(String message, int statusCode, Throwable cause) {
		super(message, cause);
		if (message == null) {
			Intrinsics.checkNotNullParameter(message, "message");
			throw null;
		}
		this.statusCode = statusCode;
	}

	// Bit 2 of mask selects the default status code, bit 4 the default cause.
	public HttpException(String message, int statusCode, Throwable cause, int mask, DefaultConstructorMarker marker) {
		this(message, (mask & 2) != 0 ? UNKNOWN : statusCode, (mask & 4) != 0 ? null : cause);
	}

	/**
	 * For 404 the message reads "Http request failed with status code: 404" and statusCode stays
	 * 404; mask 4 only clears the cause.
	 */
	public HttpException(int statusCode) {
		this("Http request failed with status code: " + statusCode, statusCode, null, 4, null);
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
		}
	}

	public final int getStatusCode() {
		return this.statusCode;
	}
}
