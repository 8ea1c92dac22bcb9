/*
 * Accepts every item and sets any non-null player to muted with autoplay on; a null player returns
 * false and nothing changes.
 */
package briririx;

import app.video.meta.VideoMetaData;
import app.video.view.PlayerControl;

/*
视频播放器设置
 */
public class PlayerSetupStrategy implements PlayerViewStrategy {

    @Override
    public boolean apply(PlayerControl player) {
        if (player == null) {
            return false;
        }
        player.setMuted(true);
        player.setAutoPlay(true);
        return true;
    }

    @Override
    public boolean accepts(VideoMetaData info) {
        return true;
    }

}
