/*
 * Observable source that deletes the app's cache directories on the subscribing thread, then emits
 * true once and completes.
 */
package app.setting;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.util.SystemUtil;

public final class CacheClearSubscriber<T> implements ObservableOnSubscribe<Boolean> {
  public static final CacheClearSubscriber instance = new CacheClearSubscriber();

  @Override public final void subscribe(ObservableEmitter<Boolean> emitter) {
    CacheUtils.Companion companion = CacheUtils.Companion;
    Context ctx = SystemUtil.appContext;
    // If this throws, Observable.create sends the error to onError instead, and true is never
    // emitted.
    companion.clearCache(ctx);
    emitter.onNext(true);
    emitter.onComplete();
  }
}
