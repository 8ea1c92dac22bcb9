/*
 * Combines the RxJava Observer and Disposable contracts into one callback type.
 */
package app.attr.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface AttrCallback<T> extends Observer<T>, Disposable {

}
