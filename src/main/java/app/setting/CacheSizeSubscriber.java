/*
 * Observable source that measures the app's cache on the subscribing thread, emits the formatted
 * size once and completes. Callers subscribe on the io scheduler so the directory walk stays off
 * the main thread.
 */
package app.setting;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.util.SystemUtil;

public final class CacheSizeSubscriber<T> implements ObservableOnSubscribe<String> {
  public static final CacheSizeSubscriber instance = new CacheSizeSubscriber();

  @Override public final void subscribe(ObservableEmitter<String> emitter) {
    CacheUtils.Companion companion = CacheUtils.Companion;
    Context ctx = SystemUtil.appContext;
    String cacheSizeText = companion.getCacheSizeText(ctx);
    emitter.onNext(cacheSizeText);
    emitter.onComplete();
  }
}
