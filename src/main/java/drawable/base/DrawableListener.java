/*
 * Declares no methods, so implementing it adds a type but no behavior.
 */
package drawable.base;

public interface DrawableListener {
}
