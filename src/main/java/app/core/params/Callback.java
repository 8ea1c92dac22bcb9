/*
 * Single-method consumer that receives one result value of type T.
 */
package app.core.params;

/**
 * 回调
 */
public interface Callback<T> {

    void accept(T result);

}
