/*
 * Empty interface that declares no methods and serves as a marker type.
 */
package app.media.state;

public interface MediaState {
}
