/*
 * Holds app-wide static streams of Boolean flags: two PublishRelays and one PublishSubject, with
 * FlagsHolder giving access to the subject through the shared instance.
 */
package app.rx;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RxFlags {
    public RxFlags() {
    }

    public static final PublishRelay<Boolean> stateRelay = PublishRelay.create();
    public static final PublishRelay<Boolean> eventRelay = PublishRelay.create();
    public static final PublishSubject<Boolean> stateSubject = PublishSubject.create();

    public static final class FlagsHolder {
        public FlagsHolder(DefaultConstructorMarker marker) {
        }

        public final PublishSubject<Boolean> getSubject() {
            // Returns the static stateSubject, so every caller shares one stream.
            return stateSubject;
        }
    }

    public static final FlagsHolder shared = new FlagsHolder(null);
}
