package app.rx;

import h.m.a.PublishRelay;

import t.a.c0.PublishSubject;

import w.w.c.DefaultConstructorMarker;

public final class RxFlags {
    public RxFlags() {
    }

    public static final PublishRelay<Boolean> stateRelay = new PublishRelay<>();
    public static final PublishRelay<Boolean> eventRelay = new PublishRelay<>();
    public static final PublishSubject<Boolean> stateSubject = new PublishSubject<>();

    /**
     * Every holder, including shared, returns the one static stateSubject, so creating more
     * holders never creates more streams.
     */
    public static final class FlagsHolder {
        public FlagsHolder(DefaultConstructorMarker marker) {
        }

        public final PublishSubject<Boolean> getSubject() {
            return stateSubject;
        }
    }

    public static final FlagsHolder shared = new FlagsHolder(null);
}
