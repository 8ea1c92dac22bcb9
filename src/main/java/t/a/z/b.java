/*
 * Declares no methods, so implementing it adds a type but no behavior.
 */
package t.a.z;

public interface b {

}
