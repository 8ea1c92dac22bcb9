/*
 * Empty marker interface that BundleReporter implements.
 */
package app.video.meta;

public interface Reporter {

}
