/*
 * Groups the nine VideoPlayer listener interfaces into one type, so a single implementing class
 * can serve as all of them.
 */
package app.player.youtube;

public interface CompositeListener extends VideoPlayer.OnStateListener,
    VideoPlayer.OnSeekListener,
    VideoPlayer.OnBufferingListener,
    VideoPlayer.OnPlayListener,
    VideoPlayer.OnErrorListener,
    VideoPlayer.OnVideoSizeListener,
    VideoPlayer.OnPreparedListener,
    VideoPlayer.OnInfoListener,
    VideoPlayer.OnFrameListener {

}
