/*
 * Reporter that records boolean flags in an extras Bundle and, when a Codec listener is set,
 * passes each flag's name to its accept method. The builder argument is ignored, and
 * BundleReporterHolder keeps one shared instance.
 */
package app.video.meta;

import android.os.Bundle;

import app.core.video.Codec;

public class BundleReporter implements Reporter {

    public Bundle extras = new Bundle();

    public Codec listener;

    public BundleReporter(Builder builder) {
    }

    public void putFlag(String name, boolean flag) {
        this.extras.putBoolean(name, flag);

        if (null != this.listener) {
            this.listener.accept(name);
        }
    }

    public static class BundleReporterHolder {

        public static BundleReporter instance = new BundleReporter(null);
    }

    public static class Builder {
    }
}
