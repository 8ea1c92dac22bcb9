/*
 * Empty marker type returned by the control view's controller getters; callers cast it to a
 * concrete presenter.
 */
package app.player.youtube;

public interface ControlHost {
}
