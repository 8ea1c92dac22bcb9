/*
 * Marker interface with no methods, implemented by LoadStatReporter.
 */
package feed.content.model;

public interface StatReporter {
}
