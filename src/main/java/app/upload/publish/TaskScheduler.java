/*
 * Marker type for schedulers; it declares no methods itself.
 */
package app.upload.publish;

public interface TaskScheduler {
}
