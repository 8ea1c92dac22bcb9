/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.push.api;

public interface ReceiptMarker {
}
