/*
 * Chooses how a cloud-storage item is played. accepts checks the item and keeps it in info, and
 * apply then configures the controller from that stored item, so apply must follow accepts on the
 * same instance. Playback always uses the APOLLO player type, and an expired item starts a
 * replacing preload request instead of playing.
 */
package briririx;

import android.text.TextUtils;

import app.util.SystemUtil;
import app.video.MuseApolloSdkConfig;
import app.video.VideoSourceType;
import app.player.youtube.PlayControlView;
import app.video.MuseDispatcher;
import app.video.meta.VideoMetaData;
import app.log.Logger;
import video.source.PreloadRequest;
import video.source.SourcePreloadManager;
import h.g.util.TextUtil;

/*
云存储视频，通过playUrl播放
 */
public class StorageBririRix implements BririRix {

    public VideoMetaData info;

    @Override
    public boolean accepts(VideoMetaData info) {
        this.info = info;

        // Requires videoSource "storage" in any letter case, a non-blank videoUrl and an
        // initialized SDK; info is stored even when this returns false.
        return "storage".equalsIgnoreCase(info.videoSource) && !SystemUtil.isBlank(info.videoUrl) && MuseApolloSdkConfig.initialized;
    }

    @Override
    public boolean apply(PlayControlView controller) {
        controller.setPlayerType(VideoSourceType.APOLLO);

        // An expired item is not played from its URL: controls are reset and a replacing preload
        // request is started, marked as needing vps.
        if (info.isExpired()) {
            info.setVpsNeeded(true);

            controller.resetControls();
            PreloadRequest request = new PreloadRequest(info);
            request.setReplaced(true);
            request.setEnabled(true);
            ((SourcePreloadManager) MuseDispatcher.InstanceHolder.getInstance().context.mediaCache).startPreload(request);

            Logger.verbose("VIDEO.StorageBririRix", "[play strategy] need vps");
        } else {
            String sourceUrl = info.sourceUrl;
            boolean isSourceUrl = !TextUtils.isEmpty(sourceUrl);

            // The title text shows sourceUrl when it is non-empty, otherwise videoUrl.
            if (isSourceUrl) {
                controller.setTitleText(sourceUrl);
            } else {
                controller.setTitleText(info.videoUrl);
            }

            Logger.verbose("VIDEO.StorageBririRix", TextUtil.newBuilder("[play strategy] isSourceUrl: ").append(isSourceUrl).append(", playerType: ").append(VideoSourceType.APOLLO).toString());

        }
        // Returns true on both the expired and the playable path.
        return true;
    }

}
