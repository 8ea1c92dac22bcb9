/*
 * Error consumer whose accept does nothing, so any error routed here is dropped silently.
 */
package app.setting;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer<T> implements Consumer<Throwable> {

  public static final LogErrorConsumer instance = new LogErrorConsumer();

  @Override public void accept(Throwable throwable) {

  }
}
