/*
 * Callback bracketing an operation with start and finish notifications, carrying no result.
 */
package account.callback;

public interface ProgressCallback {
	public abstract void onStart();

	public abstract void onFinish();
}
