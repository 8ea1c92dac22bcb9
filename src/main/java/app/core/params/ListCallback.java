/*
 * Callback specialised to receive a BizResult wrapping T; it adds no methods.
 */
package app.core.params;

public interface ListCallback<T> extends Callback<BizResult<T>> {
}
