package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import h.i.a.Glide;
import h.i.a.k;
import h.i.a.l;
import h.i.a.r.h_2;
import h.i.a.r.m;
import h.i.a.u.f;

import java.io.File;

/**
 * Each override casts the builder from super to ImageRequestBuilder; a ClassCastException results
 * if super yields another builder type.
 */
public class ImageRequestManager extends l {
    public ImageRequestManager(Glide glide, h_2 requestTracker, m lifecycle, Context context) {
        super(glide, requestTracker, lifecycle, context);
    }

    @Override
    public k a(Class resourceClass) {
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public k b() {
        return (ImageRequestBuilder<Drawable>) super.b();
    }

    @Override
    public k a(String model) {
        // Goes through this.c() rather than super, so the model is set on the builder from the
        // overridden c().
        return (ImageRequestBuilder<Drawable>) this.c().a(model);
    }

    @Override
    public k c() {
        return (ImageRequestBuilder<Drawable>) super.c();
    }

    @Override
    public k d() {
        return (ImageRequestBuilder<File>) super.d();
    }

    @Override
    public k a(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.a(uri);
    }

    @Override
    public void a(f requestOptions) {
        // Wraps foreign options so that the app's own options type is always applied.
        super.a(requestOptions instanceof ImageRequestOptions ? requestOptions : new ImageRequestOptions().a(requestOptions));
    }
}
