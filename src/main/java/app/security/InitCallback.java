/*
 * Reports GuardInitializer's outcome: onSuccess after setup, onError after a non-debug failure.
 */
package app.security;

public interface InitCallback {
	void onSuccess();

	void onError();
}
