package app.setting;

import io.reactivex.functions.Consumer;

/**
 * Error handler that drops the error for kinds 0 and 1.
 */
public final class ErrorIgnoringConsumer<T> implements Consumer<Throwable> {

  public static final ErrorIgnoringConsumer silent = new ErrorIgnoringConsumer(0);
  public static final ErrorIgnoringConsumer silentAlt = new ErrorIgnoringConsumer(1);

  public final int kind;

  public ErrorIgnoringConsumer(int kind) {
    this.kind = kind;
  }

  /**
   * Any kind other than 0 or 1 throws NullPointerException.
   */
  @Override public final void accept(Throwable throwable) {
    if (kind != 0 && kind != 1) {
      throw new NullPointerException();
    }
  }
}
