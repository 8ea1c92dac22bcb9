/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package app.media.base;

public interface RecordBase {
}
