/*
 * Declares an empty generic interface typed by a result type R.
 */
package app.bundle.support;

public interface ResultCallback<R> {
}
