/*
 * Declares the contract a video player implements: lifecycle and seek calls, setters for size,
 * renderer, listeners, frame info, current time and duration, and access to a transform array.
 * FrameInfo pairs a frame index with a timestamp, and the nested listener interfaces carry
 * seek-finished and decoded-frame callbacks.
 */
package app.media.player2;

import android.media.MediaFormat;

import media.metadata.VideoMetadata;

public interface VideoPlayer {
    void prepare();

    void setSize(int width, int height);

    void start();

    void pause();

    void resume();

    void stop();

    void seekTo(long timeUs);

    void configure(VideoMetadata metadata, MediaFormat outputFormat);

    void setRenderer(PlayerTypes.Renderer renderer);

    void setProgressListener(ProgressListener progressListener);

    void setErrorListener(ErrorListener errorListener);

    void setFrameInfo(FrameInfo frameInfo);

    float[] getTransform();

    /**
     * 设置当前播放时间
     */
    void setTimestamp(long timeMs);

    /**
     * 设置当前视频总时长
     * @param duration 时长
     */
    void setDuration(long duration);

    class FrameInfo {
        public int index;
        public long timeUs;
        /**
         * Not set by the constructor, so it stays null until assigned.
         */
        public float[] matrix;

        /**
         * @param index 帧索引
         * @param timeUs 时间戳
         */
        public FrameInfo(int index, long timeUs) {
            this.index = index;
            this.timeUs = timeUs;
        }
    }

    public interface ProgressListener {
        void onSeekFinish();
    }

    public interface ErrorListener {
        void onVideoDecode(FrameInfo frame);

        void onVideoDecodeFinished(boolean videoDecode);
    }
}
