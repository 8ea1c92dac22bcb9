package app.publish;

import com.uc.sdk.ulog.LogInternal;

import io.reactivex.functions.Consumer;

/** Logs a draft that could not be read or turned into an upload task. */
public final class DraftLoadError implements Consumer<Throwable> {
    public static final DraftLoadError INSTANCE = new DraftLoadError();

    @Override
    public void accept(Throwable error) {
        LogInternal.e("PublishContentViewModel", "load draft failed", error);
    }
}
