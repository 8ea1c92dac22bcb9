/*
 * Callback type that LoadMoreAdapter passes to the LoadMoreScrollListener it builds.
 */
package app.list;

public interface LoadMoreCallback {
}
