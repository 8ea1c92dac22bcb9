package app.card;

/**
 * 视图持有者标志
 */
public interface HolderMarker {
}
