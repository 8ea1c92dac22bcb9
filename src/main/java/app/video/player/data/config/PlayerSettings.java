package app.video.player.data.config;

import android.os.Bundle;

import app.video.meta.BundleReporter;

/**
 * Player switches; they share the flag bag that BundleReporter collects.
 */
public final class PlayerSettings {
    public static final PlayerSettings store = new PlayerSettings();

    public final Bundle preferences = BundleReporter.BundleReporterHolder.instance.extras;
}
