/*
 * Declares an empty interface with no members.
 */
package app.mp4.model;

public interface Marker {
}
