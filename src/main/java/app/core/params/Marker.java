/*
 * Empty generic interface with one type parameter and no methods.
 */
package app.core.params;

public interface Marker<T> {
}
