package app.image.listener;

import h.i.a.u.j.g;

/**
 * A target that discards whatever is delivered to it. The load itself is the only effect.
 */
public final class DrawableResourceTarget extends g {
    @Override
    public void a(Object resource, h.i.a.u.k.d transition) {
        // The loaded drawable is not used.
    }
}
