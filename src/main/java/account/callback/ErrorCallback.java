/*
 * Callback announcing that an operation has begun and reporting a numeric error code.
 */
package account.callback;

public interface ErrorCallback {
	public abstract void onStart();

	public abstract void onError(long code);
}
