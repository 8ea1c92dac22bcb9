/*
 * Bridges decoding-side work to the player listener through an Android Handler. Callers post
 * integer-coded messages, and dispatchMessage, run on the handler's looper thread, turns each one
 * into a listener callback. The handler is created lazily on the first getHandler call and holds
 * the player only weakly, so a message still queued for a collected player is dropped.
 * prepareAsync reads size and duration from the config stored by setDemuxerConfig, so the config
 * must be set before it runs.
 */
package player.mse;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.lang.ref.WeakReference;

/**
 * Base for players that take a DemuxerConfig. Routes handler messages to the listener: 1 state, 2
 * video size, 3 prepared, 4 seek complete, 5 posted events (56 for event 56, only the latest kept).
 */
public abstract class ApolloPlayerBase extends BasePlayer {

    public Surface  surface;
    public DemuxerConfig demuxerConfig = null;

    /**
     * Holds the player through a WeakReference so pending messages do not keep it alive; a message
     * that arrives after the player is collected is ignored.
     */
    public class MessageHandler extends Handler {
        public WeakReference<ApolloPlayerBase> playerRef;
        public MessageHandler(ApolloPlayerBase player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            ApolloPlayerBase player = playerRef.get();
            if (player == null) return;

            dispatchHandlerMessage(player, msg);
        }
    }
    public static void dispatchHandlerMessage(ApolloPlayerBase player, Message msg) {
        player.dispatchMessage(msg);
    }

    public Handler handler;
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the thread that
     * first calls this decides where every message is dispatched.
     */
    public final Handler getHandler() {
        if (handler == null) handler = new MessageHandler(this);
        return handler;
    }
    /**
     * Event 56 keeps its own what code, and any queued 56 is removed first, so only the latest is
     * delivered. Every other event is sent as what 5 with the real event in arg1; for example,
     * postMessage(66, 1000, 0) sends what 5, arg1 66, arg2 1000.
     */
    public void postMessage(int event, int extra, Object value) {
        if (event == 56) getHandler().removeMessages(event);
        getHandler().obtainMessage(event == 56 ? 56 : 5, event, extra, value).sendToTarget();
    }

    public final void dispatchMessage(Message msg) {
        int event = msg.what;
        switch(event) {
        case 1:
            // state change
            setState(PlayerState.from(msg.arg1));
            break;
        case 2:
            // video size
            listener.dispatchVideoSize(playerId, msg.arg1, msg.arg2);
            break;
        case 3:
            // duration, width, height
            int[] values = (int[]) msg.obj;
            listener.dispatchPrepared(playerId, values[0], values[1], values[2]);
            break;
        case 4:
            listener.dispatchSeekComplete(playerId);
            break;
        case 56:
        case 5:
            // event posted through postMessage
            listener.dispatchEvent(playerId, msg.arg1, msg.arg2, msg.obj);
            break;
        default:
        }
    }

    public ApolloPlayerBase(int type, String name, String reportName) {
        super(type, name, reportName);
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        int videoWidth = demuxerConfig.getVideoWidth(), videoHeight = demuxerConfig.getVideoHeight();
        // Size is posted before prepared; the queue delivers them in order, so the listener sees
        // the video size first. The duration, width and height are packed into the int[] that case
        // 3 unpacks.
        getHandler().obtainMessage(2, videoWidth, videoHeight).sendToTarget();
        getHandler().obtainMessage(3, new int[] { demuxerConfig.getDuration(), videoWidth, videoHeight }).sendToTarget();
    }

    @Override
    public void setDemuxerConfig(DemuxerConfig conf) {
        super.setDemuxerConfig(conf);
        demuxerConfig = conf;
    }

    @Override
    public boolean onDemuxerDataAvailable(DemuxerData data) {
        // Accepts and discards the data; subclasses replace this to feed their decoders.
        return true;
    }
}
