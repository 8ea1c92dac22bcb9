/*
 * Empty interface with no members, serving only as a marker type.
 */
package app.media.record;

public interface RecordMarker {
}
