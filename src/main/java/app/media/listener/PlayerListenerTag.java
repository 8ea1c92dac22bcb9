package app.media.listener;

/**
 * 空的标记接口
 */
public interface PlayerListenerTag {
}
