/*
 * Drives MSE playback by pairing a demuxer config with an MseMediaDecoder manager built in
 * setupDecoder, and a DrmSession that handles key, session and provisioning requests. The manager
 * is created once a config exists, but for video its decoders open only when a surface is also
 * present, so prepareAsync, setSurface and setDemuxerConfig all go through setupDecoder. The flags
 * seekBeforeCreate, dataPending and startPending record what happened before the manager existed
 * and are applied when it is built. releaseDecoderManager saves the audio position into position
 * before dropping the manager, so getCurrentPosition still has a value between managers.
 */
package player.mse;

import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.nio.ByteBuffer;

import player.mse.codec.CodecType;
import mse.media.codec.MseMediaDecoder;

public class MsePlayer extends ApolloPlayerBase {
    public MseMediaDecoder decoderManager = null;
    /**
     * While true, setupDecoder reports event 3 with the current position; seekTo and reset clear
     * it.
     */
    public boolean seekPending = false;
    /**
     * Set when seekTo runs with no manager, so a manager created later starts its audio and video
     * positions at the saved position.
     */
    public boolean seekBeforeCreate = false;
    /**
     * Set when demuxer data arrives with no manager; setupDecoder clears it and dispatches event 3
     * with position once the manager exists.
     */
    public boolean dataPending = false;
    public DrmSession drmSession = null;
    public MediaCrypto mediaCrypto = null;
    /**
     * When set, a newly created manager is resumed right after construction.
     */
    public boolean startPending = false;

    public MsePlayer(int playerId) {
        super(playerId, PlayerTags.TAG, "MediaPlayerMSE");
    }

    public static void releaseDecoderFor(MsePlayer player) {
        player.releaseDecoderManager();
    }

    @Override
    public void createDrmSession(byte[] scheme, String url) {
        drmSession = DrmSession.create(scheme, url, this);
    }

    @Override
    public void closeSession2(final byte[] aSessionId, final long aRequestData) {
        // A missing MediaDrm or an unknown session id is reported as error 130, with the request
        // data cast to int. Otherwise key removal and closing each swallow their failures, so the
        // bookkeeping below always runs.
        DrmSession sess = drmSession;

        String msg;
        if (sess.mediaDrm == null) {
            msg = "closeSession() called when MediaDrm is null.";
            sess.errorListener.onError(130, (int) aRequestData, msg);
        } else if (!sess.hasSession(aSessionId)) {
            msg = "Invalid sessionId in closeSession(): " + DrmSession.toHex(aSessionId);
            sess.errorListener.onError(130, (int) aRequestData, msg);
        } else {
            try {
                sess.mediaDrm.removeKeys(aSessionId);
            } catch (Exception e) { }
            try {
                sess.mediaDrm.closeSession(aSessionId);
            } catch (Exception e) { }
            // ByteBuffer.wrap gives content-based equals and hashCode, so this key matches the
            // stored entry for the same bytes even though it is a different array.
            sess.sessions.remove(ByteBuffer.wrap(aSessionId));
            sess.removeSession(aRequestData);
            sess.forgetSession(aSessionId);
        }
    }

    @Override
    public void requestKeys(byte[] aSessionId, String aMimeType, String[] aInitData, long aRequestData) {
        drmSession.request(aSessionId, aMimeType, aInitData, aRequestData);
    }

    @Override
    public void updateSession2(final byte[] aSessionId, final byte[] aResp, final long aRequestData) {
        DrmSession sess = drmSession;

        String msg;
        if (sess.mediaDrm == null) {
            msg = "updateSession() called when MediaDrm is null.";
            sess.errorListener.onError(130, (int) aRequestData, msg);
        } else if (!sess.hasSession(aSessionId)) {
            msg = "Invalid session in updateSession: " + DrmSession.toHex(aSessionId);
            sess.errorListener.onError(130, (int) aRequestData, msg);
        } else {
            // An IllegalStateException from provideKeyResponse is swallowed, so the request is
            // still removed. Not-provisioned or denied responses instead report error 130 and
            // close the whole DRM session.
            try {
                try {
                    sess.mediaDrm.provideKeyResponse(aSessionId, aResp);
                } catch (IllegalStateException e) {
                    // ignored
                }
                sess.removeSession(aRequestData);
                // Below API 23, MediaDrm has no key-status listener, so the key change is
                // announced here directly, using the ids from DrmSession.getIds(0).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    sess.notifyKeysChange(aSessionId,
                        DrmSession.getIds(0).toArray(),
                        true);
                }
            } catch (NotProvisionedException|DeniedByServerException e) {
                sess.errorListener.onError(130, (int) aRequestData, "Update session failed.");
                sess.close();
            }
        }
    }
    
    @Override
    public String getSecurityLevel() {
        DrmSession sess = drmSession;
        // Returns null until MediaDrm exists and the session reports ready.
        if (sess.mediaDrm == null || !sess.isReady()) return null;
        return sess.mediaDrm.getPropertyString("securityLevel");
    }

    @Override
    public boolean setServiceCertificate(byte[] cert) {
        DrmSession sess = drmSession;
        // When the session is not ready the certificate is not applied, yet true is still
        // returned; false comes only when setting the property throws.
        if (sess.isReady()) {
            try {
                sess.mediaDrm.setPropertyByteArray("serviceCertificate",cert);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onProvisionResponse(boolean success, byte[] resp) {
        DrmSession sess = drmSession;
        MediaDrm drm = sess.mediaDrm;
        if (drm == null) return;

        // Cleared so the replay loop below can run. The loop stops when the queue empties, when
        // MediaDrm goes away, or when a replayed request marks processing again.
        sess.processing = false;

        boolean succeeded = false;
        // Success needs a non-empty response that MediaDrm accepts without throwing.
        if (success && resp != null && resp.length != 0) {
            try {
                drm.provideProvisionResponse(resp);
                succeeded = true;
            } catch (DeniedByServerException|IllegalStateException e) {
            }
        }

        // resumePending is set by retryProvision; the caller is told the outcome through
        // onProvisioned once, and then the flag is cleared.
        if (sess.resumePending) {
            sess.onProvisioned(succeeded);
            sess.resumePending = false;
        }

        if (succeeded && (sess.provisionCallback != null ||
                        sess.needsProvision())) {
            // replay the requests queued while provisioning
            while (sess.mediaDrm != null && !sess.processing) {
                if (sess.pendingQueue.isEmpty()) break;
                DrmSession.PendingRequest request = sess.pendingQueue.poll();
                sess.request(request.sessionId, request.mimeType, request.initData,
                        DrmSession.PendingRequest.getRequestData(request));
            }
        } else {
            // The session is closed after a failed provision, or when there is neither a provision
            // callback nor a need to provision.
            sess.close();
        }
    }

    @Override
    public void retryProvision() {
        DrmSession sess = drmSession;
        // With no MediaDrm the failure is reported at once. Otherwise resumePending makes
        // onProvisionResponse report the result.
        if (sess.mediaDrm == null) {
            sess.onProvisioned(false);
            return;
        }

        sess.resumePending = true;
        sess.provision();
    }

    @Override
    public void releaseDrm() {
        DrmSession sess = drmSession;
        if (sess.mediaDrm != null) sess.close();
    }

    @Override
    public String getOption(String key) {
        // Two keys are computed from live decoder state, and every other key is read from options.
        // This one is "1" only when an open video decoder's codec reports hardware.
        if ("ro.instance.decode_video_use_mediacodec".equals(key)) {
            boolean isHard = false;
            if (decoderManager != null && decoderManager.videoDecoder != null) {
                isHard = decoderManager.videoDecoder.codec.isHardware();
            }
            return isHard ? "1" : "0";
        }
        if ("ro.instance.datasouce_video_codec_name".equals(key)) {
            String vc = "";
            // Stays empty when there is no manager, video is disabled, or the CodecType ordinal is
            // not 1, 4, 6 or 7.
            if (decoderManager != null && decoderManager.config.videoEnable()) {
                int codecType = decoderManager.config.mVideoConfig.mVideoCodec;
                // matched by the ordinal of the CodecType constant
                switch (CodecType.getCodecFromInt(codecType).ordinal()) {
                case 1:
                    vc = "h264";
                    break;
                case 4:
                    vc = "mpeg4";
                    break;
                case 6:
                    vc = "vp8";
                    break;
                case 7:
                    vc = "vp9";
                    break;
                default:
                    break;
                }
            }
            return vc;
        }
        return options.get(key);
    }

    @Override
    public void setDemuxerConfig(DemuxerConfig conf) {
        // An update config is stored and queued on the existing manager's pendingConfigs without
        // rebuilding anything.
        if (conf.mIsUpdate) {
            super.setDemuxerConfig(conf);

            if (decoderManager != null) {
                decoderManager.pendingConfigs.add(conf);
            }
            return;
        }

        // A fresh config with a live manager resets the player first. When reset succeeds, it
        // releases the manager and clears demuxerConfig before the new config is stored.
        if (decoderManager != null) {
            reset();
            // Leaves the player INITIALIZED. Unless the base call changes the state, the STARTED
            // check below then skips decoder setup for this config.
            state = PlayerState.INITIALIZED;
        }

        super.setDemuxerConfig(conf);

        // Decoders are rebuilt at once only while already playing with a surface; otherwise
        // prepareAsync or setSurface builds them later.
        if (state == PlayerState.STARTED && surface != null) {
            setupDecoder();
            if (decoderManager != null) {
                decoderManager.rebalanceQueues();
            }
            notifyStateChanged();
        }
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void setSurface(Surface newSurface) {
        // Passing the same surface, or null when there is already none, does nothing.
        if (surface == null && newSurface == null ||
            surface != null && surface.equals(newSurface))
            return;

        super.setSurface(newSurface);

        if (decoderManager != null && decoderManager.hasDecoders()) {
            // For codecType 1 the surface is swapped on the live video codec without rebuilding. A
            // null new surface still reaches the codec, but the manager keeps its previous
            // surface.
            if (decoderManager.codecType == 1) {
                if (newSurface != null) {
                    decoderManager.surface = newSurface;
                }
                if (decoderManager.videoDecoder != null) {
                    decoderManager.videoDecoder.codec.setSurface(newSurface);
                }
                surface = newSurface;
                notifyStateChanged();
                return;
            }

            // Any other codec type releases its decoders; they are rebuilt below on the new
            // surface, or stay released when the new surface is null.
            if (decoderManager != null && decoderManager.hasDecoders()) {
                decoderManager.release();
            }
        }

        surface = newSurface;

        if (surface != null) {
            setupDecoder();
            if (decoderManager != null) {
                decoderManager.rebalanceQueues();
            }
            notifyStateChanged();
        }
    }

    @Override
    public boolean isDecoding() {
        return decoderManager != null ? decoderManager.isStarted() : false;
    }

    @Override
    public void setVolume(float left, float right) {
        mVolumeLeft = left;
        mVolumeRight = right;
        volumeSet = true;
        // Values are stored even without a manager; setupDecoder applies them when the manager is
        // created.
        updateDecoderParams();
    }

    @Override
    public int getCurrentPosition() {
        // Without a manager this returns the saved position, set by seekTo or
        // releaseDecoderManager; with one, it returns the audio clock in milliseconds, truncated
        // to int.
        if (decoderManager == null) return position;
        return (int) decoderManager.audioPositionMs;
    }

    @Override
    public boolean seekTo(int posMS) {
        if (!super.seekTo(posMS))
            return false;
        position = posMS;
        seekPending = false;

        // Errors from the manager's seek are caught. Once the base accepts the seek, the listener
        // therefore always gets event 66 and then seek-complete.
        try {
            if (decoderManager != null) {
                decoderManager.seek(posMS);
                refreshState();
            } else {
                seekBeforeCreate = true;
            }
        } catch (Throwable ex) {
            String msg = "seekTo failure: " + ex;
        }
        // Event 66 goes through postMessage, so it arrives as what 5 with arg1 66 and arg2 set to
        // the target milliseconds.
        postMessage(66, posMS, Integer.valueOf(0));
        getHandler().obtainMessage(4).sendToTarget();
        return true;
    }

    @Override
    public void pauseDecoder() {
        super.pauseDecoder();
        if (decoderManager != null && decoderManager.isStarted()) {
            decoderManager.pause();
        }
    }

    @Override
    public void resumeDecoder() {
        // The base resume runs only when a stopped manager exists; otherwise nothing happens.
        if (decoderManager != null && !decoderManager.isStarted()) {
            decoderManager.restartPlayback();
            super.resumeDecoder();
        }
    }


    @Override
    public boolean pause() {
        if (!super.pause()) {
            return false;
        }
        pauseDecoder();
        return true;
    }

    @Override
    public void prepareAsync() {
        // Without a config even the base prepare is skipped, since it reads the config's size and
        // duration.
        if (demuxerConfig == null) return;
        super.prepareAsync();
        setupDecoder();
    }

    @Override
    public void release() {
        super.release();
        if (decoderManager == null) return;
        releaseDecoderManager();
    }

    @Override
    public boolean reset() {
        if (!super.reset()) return false;
        // releaseDecoderManager saves the position and it is then zeroed, so a reset player
        // reports 0.
        releaseDecoderManager();
        position = 0;
        seekPending = false;
        demuxerConfig = null;

        return true;
    }

    @Override
    public boolean stop() {
        if (!super.stop())
            return false;
        if (decoderManager != null) {
            // Pending what 4 messages are dropped and the state is marked STOPPED with no restart
            // pending. Each decoder stops in its own try, so an audio failure does not skip the
            // video stop.
            decoderManager.handler.removeMessages(4);
            decoderManager.playState = PlayerState.STOPPED.value;
            decoderManager.pendingRestart = false;

            try {
                if (decoderManager.audioDecoder != null)
                    decoderManager.audioDecoder.stop();
            } catch (Exception e) {
                String msg = "Stop audio decoder exception: " + e;
            }

            try {
                if (decoderManager.videoDecoder != null)
                    decoderManager.videoDecoder.stop();
            } catch (Exception e) {
                String msg = "Stop video decoder exception: " + e;
            }
        }
        return true;
    }


    @Override
    public boolean onDemuxerDataAvailable(DemuxerData data) {
        if (data != null) {
            if (decoderManager == null) {
                String msg = "onDemuxerDataAvailable - decoder manager not ready, ignore data - " + data;
            } else if (seekPending) {
                String msg = "onDemuxerDataAvailable - waiting seek command, ignore data - " + data;
            }
        }

        // Null data is accepted and ignored. Data that arrives before the manager exists is not
        // kept; only dataPending is set.
        if (data == null) return true;

        if (decoderManager == null) {
            dataPending = true;
        } else {
            decoderManager.hasDecoders();
            decoderManager.onDataReceived(data);
        }
        return true;
    }

    public final void releaseDecoderManager() {
        if (decoderManager == null) return;
        // Read before the manager is dropped, because getCurrentPosition takes the position from
        // the manager's audio clock.
        position = getCurrentPosition();
        decoderManager.resetState();
        decoderManager = null;
    }

    /**
     * Returns -1 when the option is missing, empty or not an integer.
     */
    public final int getWantedDecoderType() {
        String value = getOption("ro.instance.mse_video_want_decoder_type");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return -1;
    }

    public final void setupDecoder() {
        if (demuxerConfig == null) {
            return;
        }

        // For video the manager is created once and its decoders open only with a surface and when
        // not already open. An audio-only config needs just the manager. On creation the volume,
        // any deferred seek position, a pending start and a pending data event are applied, in
        // that order.
        if (demuxerConfig.videoEnable()) {
            if (decoderManager == null) {
                decoderManager = new MseMediaDecoder(managerListener, demuxerConfig, mediaCrypto, getWantedDecoderType());
                // set the current volume to decoderManager
                updateDecoderParams();
                if (seekBeforeCreate) {
                    decoderManager.videoPositionMs = decoderManager.audioPositionMs = position;
                }
                if (startPending) decoderManager.onResume();
                if (dataPending) {
                    dataPending = false;
                    listener.dispatchEvent(playerId, 3, position, null);
                }
            }

            // The manager exists, but decoders wait for a surface; setSurface calls back here when
            // one arrives.
            if (surface == null) {
                return;
            }

            if (decoderManager.hasDecoders()) {
                return;
            }

            MseMediaDecoder manager = decoderManager;
            if (manager.hasDecoders()) {
                throw new IllegalStateException("MediaDecoderManager had opened");
            }
            manager.surface = surface;
            manager.initDecoders();
        } else {
            if (decoderManager != null) return;

            decoderManager = new MseMediaDecoder(managerListener, demuxerConfig, mediaCrypto, getWantedDecoderType());
            updateDecoderParams();
            if (seekBeforeCreate) {
                decoderManager.videoPositionMs = decoderManager.audioPositionMs = position;
            }
            if (startPending) decoderManager.onResume();
            if (dataPending) {
                dataPending = false;
                listener.dispatchEvent(playerId, 3, position, null);
            }
        }

        if (decoderManager != null) {
            // The description labels codecType 1, codecType 0 and any other value differently.
            codecDescription = PlayerTags.TAG + name + " " + (decoderManager.codecType == 1 ? "Apollo" : (decoderManager.codecType == 0 ? "System" : "Unknown")) + "Codec";
        }

        if (seekPending) {
            listener.dispatchEvent(playerId, 3, position, null);
        }
    }

    public final void updateDecoderParams() {
        // Does nothing without a manager. The mute flag and then the left and right levels are
        // copied across, with applyVolume called after each step.
        MseMediaDecoder mm = decoderManager;
        if (mm == null) {
            return;
        }
        mm.muted = mMuted;
        mm.applyVolume();
        mm.volumeLeft = mVolumeLeft;
        mm.volumeRight = mVolumeRight;
        mm.applyVolume();
    }

    /**
     * Built during field initialization and passed to every manager that setupDecoder creates.
     */
    public MseMediaDecoder.Listener managerListener = new PlayerWrapperListener();

    /**
     * The decoder manager's listener; it reaches this player through player.
     */
    public class PlayerWrapperListener implements MseMediaDecoder.Listener {
        /**
         * Gives outside code a direct handle on the enclosing player.
         */
        public final MsePlayer player = MsePlayer.this;

        @Override
        public void onEvent(int what, int extra) {
            listener.dispatchDecoderEvent(playerId, what, extra);
        }
    }
}
