/*
 * Keeps the PlayerState machine shared by the demuxer-fed players. start, pause, stop and reset
 * first check the current state, then move to the new one through setState, which reports the
 * change to the listener as an EVENT_STATE event carrying the state value and codecDescription.
 * setDemuxerConfig, prepareAsync and release change state without any report. The decoder and DRM
 * hooks are empty or return false or null here, and start calls resumeDecoder only after the state
 * is already STARTED.
 */
package player.mse;

import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.util.HashMap;

/**
 * Base of the players fed by a demuxer: keeps the id, state, options, volume and position, runs
 * the state checks of the playback calls and reports to the host's listener. Subclasses do the
 * decoding; the DRM calls do nothing here.
 */
public abstract class BasePlayer {

    /** What the host is told, each call naming the player id. */
    public interface Listener {
        void dispatchVideoSize(int playerId, int width, int height);

        void dispatchPrepared(int playerId, int duration, int width, int height);

        void dispatchSeekComplete(int playerId);

        void dispatchEvent(int playerId, int event, int extra, Object value);

        void dispatchDecoderEvent(int playerId, int what, int extra);

        void dispatchComplete(int playerId);

        void dispatchInfo(int playerId, int what, int extra);

        void dispatchError(int playerId, int what, int extra);
    }

    /** Event sent with the new state value whenever the state changes. */
    public static final int EVENT_STATE = 1;

    public final int playerId;
    public final String name;
    public final String reportName;
    public Listener listener;
    /**
     * setListener sets this to the same object as listener.
     */
    public Listener backDispatcher;
    /**
     * Every player starts in IDLE; the state checks below all read this field.
     */
    public PlayerState state = PlayerState.IDLE;
    public final HashMap<String, String> options = new HashMap<>();
    public int position = 0;
    public float mVolumeLeft = 1f;
    public float mVolumeRight = 1f;
    /**
     * Stays false until setVolume is called, even though both channels already hold 1f.
     */
    public boolean volumeSet = false;
    public boolean mMuted = false;
    /**
     * Sent as the value object of every EVENT_STATE event, so it is the empty string until
     * something sets it.
     */
    public String codecDescription = "";
    public int errorCode;
    public String errorInfo;

    public BasePlayer(int playerId, String name, String reportName) {
        this.playerId = playerId;
        this.name = name;
        this.reportName = reportName;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        this.backDispatcher = listener;
    }

    public abstract int getType();

    /**
     * The field is assigned before the report, so the listener always sees the new state.
     */
    public void setState(PlayerState newState) {
        state = newState;
        notifyStateChanged();
    }

    /**
     * Without a listener the state still changes but nobody is told.
     */
    public void notifyStateChanged() {
        if (listener != null) {
            listener.dispatchEvent(playerId, EVENT_STATE, state.value, codecDescription);
        }
    }

    /**
     * Sends the current state again without changing it.
     */
    public void refreshState() {
        notifyStateChanged();
    }

    /**
     * Only IDLE moves to INITIALIZED, and the config itself is not read here; a player in any
     * other state keeps it.
     */
    public void setDemuxerConfig(DemuxerConfig conf) {
        if (state == PlayerState.IDLE) {
            state = PlayerState.INITIALIZED;
        }
    }

    /**
     * False means the data was not taken by this player.
     */
    public boolean onDemuxerDataAvailable(DemuxerData data) {
        return false;
    }

    /**
     * Unlike setState, this does not notify the listener.
     */
    public void prepareAsync() {
        state = PlayerState.PREPARING;
    }

    public void setSurface(Surface surface) {
    }

    public boolean isDecoding() {
        return false;
    }

    public void setVolume(float left, float right) {
        mVolumeLeft = left;
        mVolumeRight = right;
        volumeSet = true;
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Allowed from PREPARING, PREPARED, PAUSED or COMPLETED. For example, from STOPPED it returns
     * false and leaves the state as it is.
     */
    public boolean start() {
        if (state != PlayerState.PREPARING && state != PlayerState.PREPARED
                && state != PlayerState.PAUSED && state != PlayerState.COMPLETED) {
            return false;
        }
        setState(PlayerState.STARTED);
        resumeDecoder();
        return true;
    }

    /** False while there is nothing to seek in. */
    public boolean seekTo(int posMS) {
        // Only the state is checked; position is not moved here.
        return state != PlayerState.IDLE && state != PlayerState.INITIALIZED
                && state != PlayerState.STOPPED && state != PlayerState.ERROR;
    }

    /**
     * Only a STARTED player can pause; a second pause returns false.
     */
    public boolean pause() {
        if (state != PlayerState.STARTED) {
            return false;
        }
        setState(PlayerState.PAUSED);
        return true;
    }

    /**
     * Any state except IDLE or STOPPED can stop, including ERROR.
     */
    public boolean stop() {
        if (state == PlayerState.IDLE || state == PlayerState.STOPPED) {
            return false;
        }
        setState(PlayerState.STOPPED);
        return true;
    }

    public boolean reset() {
        if (state == PlayerState.IDLE) {
            return false;
        }
        setState(PlayerState.IDLE);
        return true;
    }

    /**
     * Returns to IDLE silently, unlike reset, which reports the change.
     */
    public void release() {
        state = PlayerState.IDLE;
    }

    public void pauseDecoder() {
    }

    public void resumeDecoder() {
    }

    public void createDrmSession(byte[] scheme, String url) {
    }

    public void closeSession2(byte[] sessionId, long requestData) {
    }

    public void requestKeys(byte[] sessionId, String mimeType, String[] initData, long requestData) {
    }

    public void updateSession2(byte[] sessionId, byte[] response, long requestData) {
    }

    public String getSecurityLevel() {
        return null;
    }

    public boolean setServiceCertificate(byte[] cert) {
        return false;
    }

    public void onProvisionResponse(boolean success, byte[] response) {
    }

    public void retryProvision() {
    }

    public void releaseDrm() {
    }
}
