package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import h.i.a.Glide;
import h.i.a.h_2;
import h.i.a.k;
import h.i.a.q.f;
import h.i.a.q.m;
import h.i.a.q.q.c.l;
import h.i.a.u.e;

/**
 * A generic class that can handle setting options and starting loads for generic resource types.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */

public class ImageRequestBuilder<TranscodeType> extends k implements Cloneable {
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder(Glide glide, h.i.a.l requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides only narrow return types so chains stay on this builder; each cast throws
     * ClassCastException if super returns another type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public k a(e listener) {
        super.a(listener);
        // The result of super is discarded; the chain always continues on this instance.
        return this;
    }

    @Override
    public h.i.a.u.a b() {
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public k b(e modelRequestBuilder) {
        // Clears K before delegating, so b(listener) behaves as a(listener) on a reset K.
        K = null;
        return this.a(modelRequestBuilder);
    }

    @Override
    public h.i.a.u.a f() {
        return (ImageRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public h.i.a.u.a g() {
        return (ImageRequestBuilder<TranscodeType>) super.g();
    }

    @Override
    public h.i.a.u.a h() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public h.i.a.u.a a(h.i.a.u.a configure) {
        // Calls super.a_5 directly, so this overload skips the a_5 override below and shares only
        // the superclass path.
        return (ImageRequestBuilder<TranscodeType>) super.a_5(configure);
    }

    @Override
    public h.i.a.u.a b(Drawable placeholder) {
        return (ImageRequestBuilder<TranscodeType>) super.b(placeholder);
    }

    @Override
    public h.i.a.u.a a(Class resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public k a_5(h.i.a.u.a requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    public h.i.a.u.a b(boolean isConfigSetBySystem) {
        return (ImageRequestBuilder<TranscodeType>) super.b(isConfigSetBySystem);
    }

    @Override
    public h.i.a.u.a a(h.i.a.q.o.k strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public h.i.a.u.a a(l calculator) {
        return (ImageRequestBuilder<TranscodeType>) super.a(calculator);
    }

    @Override
    public h.i.a.u.a a(Drawable error) {
        return (ImageRequestBuilder<TranscodeType>) super.a(error);
    }

    @Override
    public k a(Uri uri) {
        // Stores the model directly and marks it as set.
        J = uri;
        P = true;
        return this;
    }

    @Override
    public k a(String model) {
        // Like a(Uri) and unlike a(Object), this skips super and changes only J and P.
        J = model;
        P = true;
        return this;
    }

    @Override
    public k a(Object model) {
        // Goes through super, unlike the String and Uri overloads, and returns this whatever super
        // returns.
        super.a(model);
        return this;
    }

    @Override
    public h.i.a.u.a a(int rate, int parameters) {
        return (ImageRequestBuilder<TranscodeType>) super.a(rate, parameters);
    }

    @Override
    public h.i.a.u.a a(h_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public h.i.a.u.a a(m option) {
        // Routes through this class's a(option, true) rather than super, so that override's cast
        // also applies.
        return (ImageRequestBuilder<TranscodeType>) a(option, true);
    }

    @Override
    public h.i.a.u.a a(h.i.a.q.h_2 option, Object value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public h.i.a.u.a a(f option) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option);
    }

    @Override
    public h.i.a.u.a a(float rate) {
        return (ImageRequestBuilder<TranscodeType>) super.a(rate);
    }

    @Override
    public h.i.a.u.a a(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public k a(h.i.a.m options) {
        super.a(options);
        return this;
    }
}
