package video.player.ui;

/**
 * Marker interface with no members.
 */
public interface PlayerUiMarker {
}
