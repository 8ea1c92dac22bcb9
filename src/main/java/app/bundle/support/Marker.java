/*
 * Declares an empty marker interface with no methods to implement.
 */
package app.bundle.support;

public interface Marker {
}
