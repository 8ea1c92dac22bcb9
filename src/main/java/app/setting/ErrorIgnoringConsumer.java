package app.setting;

import io.reactivex.functions.Consumer;

/**
 * Error handler that drops the error; kind only tells the two shared instances apart.
 */
public final class ErrorIgnoringConsumer<T> implements Consumer<Throwable> {

  public static final ErrorIgnoringConsumer silent = new ErrorIgnoringConsumer(0);
  public static final ErrorIgnoringConsumer silentAlt = new ErrorIgnoringConsumer(1);

  public final int kind;

  public ErrorIgnoringConsumer(int kind) {
    this.kind = kind;
  }

  @Override public final void accept(Throwable throwable) {
  }
}
