package app.core.video;

/**
 * Told the name of each flag BundleReporter stores.
 */
public interface Codec {
    void accept(String name);
}
