package app.glide;

import android.graphics.drawable.Drawable;

import h.i.a.h_2;
import h.i.a.q.m;
import h.i.a.q.o.k;
import h.i.a.q.q.c.l;
import h.i.a.u.f;

/**
 * Every override only narrows the return type so chained calls keep this class; each cast throws
 * ClassCastException if the superclass returns another type.
 */
public final class ImageRequestOptions extends f implements Cloneable {
    @Override
    public h.i.a.u.a a(h.i.a.q.f option) {
        return (ImageRequestOptions) super.a(option);
    }

    @Override
    public ImageRequestOptions a(h.i.a.u.a<?> o) {
        return (ImageRequestOptions) super.a(o);
    }

    @Override
    public h.i.a.u.a e() {
        // Sets the flag directly instead of delegating to the superclass.
        x = true;
        // Returns this without a cast or copy, so the flag change shows on the same instance
        // callers already hold.
        return this;
    }

    @Override
    public h.i.a.u.a a() {
        return (ImageRequestOptions) super.a();
    }

    @Override
    public h.i.a.u.a b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public h.i.a.u.a c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    public h.i.a.u.a f() {
        return (ImageRequestOptions) super.f();
    }

    @Override
    public h.i.a.u.a g() {
        return (ImageRequestOptions) super.g();
    }

    @Override
    public h.i.a.u.a h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    public h.i.a.u.a a(Class resourceClass) {
        return (ImageRequestOptions) super.a(resourceClass);
    }

    @Override
    public h.i.a.u.a clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public h.i.a.u.a b(Drawable placeholder) {
        return (ImageRequestOptions) super.b(placeholder);
    }

    @Override
    public h.i.a.u.a b(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    @Override
    public h.i.a.u.a a(k calc) {
        return (ImageRequestOptions) super.a(calc);
    }

    @Override
    public h.i.a.u.a a(l strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @Override
    public h.i.a.u.a a(Drawable error) {
        return (ImageRequestOptions) super.a(error);
    }

    @Override
    public h.i.a.u.a a(h.i.a.q.b calc) {
        return (ImageRequestOptions) super.a(calc);
    }

    @Override
    public h.i.a.u.a a(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    @Override
    public h.i.a.u.a a(h_2 priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @Override
    public h.i.a.u.a a(m option) {
        // Routes through this class's own two-argument a(option, true) rather than super, so any
        // override of that overload also applies here.
        return (ImageRequestOptions) a(option, true);
    }

    @Override
    public h.i.a.u.a a(h.i.a.q.h_2 option, Object value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @Override
    public h.i.a.u.a a(float w) {
        return (ImageRequestOptions) super.a(w);
    }

    @Override
    public h.i.a.u.a a(boolean rate) {
        return (ImageRequestOptions) super.a(rate);
    }
}
