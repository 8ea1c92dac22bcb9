/*
 * Chooses how a "youtube" item is played. accepts checks the item and stores it in info, and apply
 * then reads that stored item, so apply must follow accepts on the same instance. apply returns
 * true on either path.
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

/*
youtube，如果有sourceUrl优先用sourceurl播放，否则调用vps拿
 */
public class YoutubeBririRix implements BririRix {
    public VideoMetaData info;

    @Override
    public boolean accepts(VideoMetaData info) {
        this.info = info;
        // Only videoId is required here; sourceUrl and the SDK state are checked later in apply,
        // so an accepted item can still end on the vps path.
        return "youtube".equalsIgnoreCase(info.videoSource) && !SystemUtil.isBlank(info.videoId);
    }

    @Override
    public boolean apply(PlayControlView controller) {
        String sourceUrl = info.sourceUrl;
        boolean isSourceUrl = !TextUtils.isEmpty(sourceUrl);

        // Apollo plays sourceUrl directly only when it is non-empty and the SDK is initialized;
        // otherwise a replacing preload request starts and the item is marked as needing vps.
        if (isSourceUrl && MuseApolloSdkConfig.initialized) {
            controller.setPlayerType(VideoSourceType.APOLLO);
            controller.setTitleText(sourceUrl);

            Logger.verbose("VIDEO.YoutubeBririRix", "[play strategy] isSourceUrl: " + true + ", playerType: " + VideoSourceType.APOLLO);
        } else {
            // The item is marked before its preload request is built, as on the storage strategy's
            // expired path.
            info.setVpsNeeded(true);

            controller.resetControls();
            PreloadRequest request = new PreloadRequest(info);
            request.setReplaced(true);
            request.setEnabled(true);
            ((SourcePreloadManager) MuseDispatcher.InstanceHolder.getInstance().context.mediaCache).startPreload(request);

            Logger.verbose("VIDEO.YoutubeBririRix", "[play strategy] need vps");
        }
        return true;
    }

}
