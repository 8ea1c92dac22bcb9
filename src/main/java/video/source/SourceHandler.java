/*
 * Marker interface with no methods; SourcePreloadManager implements it.
 */
package video.source;

public interface SourceHandler {

}
