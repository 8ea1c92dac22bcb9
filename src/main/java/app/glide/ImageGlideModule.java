package app.glide;

import android.content.Context;

import app.net.MediaStringFetcherExecutors;
import h.i.a.Glide;
import h.i.a.Registry;
import h.i.a.q.p.g;

import java.io.InputStream;

public final class ImageGlideModule extends h.i.a.s.d {
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // Registers the factory for g.class to InputStream, built on the shared fetcher executor.
        h.i.a.p.a.c.a factory = new h.i.a.p.a.c.a(MediaStringFetcherExecutors.shared.get());
        registry.a_4.b(g.class, InputStream.class, factory);
    }
}
