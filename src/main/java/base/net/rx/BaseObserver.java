package base.net.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer that ignores every event; subclasses override the ones they need. */
public class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
