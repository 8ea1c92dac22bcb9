/*
 * Checked exception carrying a numeric code; LoginObserver reports this code instead of its
 * fallback code 2.
 */
package account.exception;

public final class AccountException extends Exception {
	public final long exceptionCode;

	public AccountException(long exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public final long getExceptionCode() {
		return this.exceptionCode;
	}
}
