/*
 * Enum of four recording modes, each described by its own comment.
 */
package app.media.record;

public enum RecordMode {
    /**
     * 主屏模式
     */
    MAIN,
    /**
     * 合唱模式
     */
    DUET,
    /**
     * 跟拍-只录主视频
     */
    FOLLOW_SHOOT_MAIN_RECORD,
    /**
     * 跟拍-播放主视频
     */
    FOLLOW_SHOOT_MAIN_PLAY,
}
