/*
 * Runs the MediaDrm key exchange for one MsePlayer. create builds the UUID and MediaDrm, and
 * request opens sessions and posts key requests. When the device is not provisioned, request
 * queues the call and provision posts a provisioning request, setting processing so that later
 * calls queue as well. sessions and requests track open session ids and which request uses which
 * session; forgetSession and close tear them down. Every message to the host goes through
 * player.postMessage.
 */
package player.mse;

import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The MediaDrm sessions of one MSE player. Key and provisioning requests go to the host as player
 * events (EVENT_*), with the player's event ids; the host answers through the player's
 * updateSession2 and onProvisionResponse. Requests made while provisioning wait in pendingQueue.
 */
public class DrmSession {
    /**
     * Event ids posted to the host; the default error listener also uses EVENT_ERROR as the event
     * id.
     */
    public static final int EVENT_ERROR = 130;
    public static final int EVENT_KEY_MESSAGE = 131;
    public static final int EVENT_KEYS_CHANGE = 132;
    public static final int EVENT_PROVISION_REQUEST = 133;
    public static final int EVENT_PROVISIONED = 134;
    public static final int EVENT_REQUEST_DONE = 135;

    public interface ErrorListener {
        void onError(int code, int requestId, String message);
    }

    /**
     * A request saved with its original arguments so it can be made again after provisioning.
     */
    public static class PendingRequest {
        public final byte[] sessionId;
        public final String mimeType;
        public final String[] initData;
        public final long requestData;

        public PendingRequest(byte[] sessionId, String mimeType, String[] initData, long requestData) {
            this.sessionId = sessionId;
            this.mimeType = mimeType;
            this.initData = initData;
            this.requestData = requestData;
        }

        public static long getRequestData(PendingRequest request) {
            return request.requestData;
        }
    }

    public final MsePlayer player;
    public final UUID scheme;
    public final String licenseUrl;
    public MediaDrm mediaDrm;
    public ErrorListener errorListener;
    /**
     * Keyed by ByteBuffer because a byte[] compares by identity, while ByteBuffer equality
     * compares content; the value is the mime type the session was opened for.
     */
    public final HashMap<ByteBuffer, String> sessions = new HashMap<>();
    /**
     * Maps each requestData to the session id it was sent for; a repeated requestData overwrites
     * the earlier entry.
     */
    public final HashMap<Long, byte[]> requests = new HashMap<>();
    public final ArrayDeque<PendingRequest> pendingQueue = new ArrayDeque<>();
    public Runnable provisionCallback;
    /**
     * Set by provision and cleared by close; while true, request only queues.
     */
    public boolean processing = false;
    public boolean resumePending = false;

    public DrmSession(UUID scheme, String licenseUrl, final MsePlayer player) {
        this.scheme = scheme;
        this.licenseUrl = licenseUrl;
        this.player = player;
        // By default errors become player messages with the code as the event id.
        this.errorListener = new ErrorListener() {
            @Override
            public void onError(int code, int requestId, String message) {
                player.postMessage(code, requestId, message);
            }
        };
    }

    /**
     * scheme holds the 16 bytes of the DRM system UUID. Without support for it the session has
     * no MediaDrm, and every call answers with an error.
     */
    public static DrmSession create(byte[] scheme, String url, MsePlayer player) {
        // ByteBuffer reads big-endian, so the first 8 bytes become the most significant half of
        // the UUID and the next 8 the least; fewer than 16 bytes makes getLong throw.
        ByteBuffer bytes = ByteBuffer.wrap(scheme);
        UUID uuid = new UUID(bytes.getLong(), bytes.getLong());
        DrmSession session = new DrmSession(uuid, url, player);
        try {
            // An unsupported scheme leaves mediaDrm null, and a failing constructor is caught and
            // gives the same result.
            if (MediaDrm.isCryptoSchemeSupported(uuid)) {
                session.mediaDrm = new MediaDrm(uuid);
            }
        } catch (Exception e) {
            session.mediaDrm = null;
        }
        if (session.mediaDrm == null) {
            // The error is posted at once with request id 0, but the session is still returned.
            session.errorListener.onError(EVENT_ERROR, 0, "MediaDrm not available for " + uuid);
        }
        return session;
    }

    /**
     * Each byte becomes two lowercase hex digits; the 0xff mask stops negative bytes from
     * sign-extending, so byte -1 gives "ff", not a longer string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** Key ids known for a change notice; count entries are reserved. */
    public static List<byte[]> getIds(int count) {
        return new ArrayList<>(count);
    }

    public boolean isReady() {
        return mediaDrm != null && !processing;
    }

    public boolean needsProvision() {
        return !pendingQueue.isEmpty();
    }

    public boolean hasSession(byte[] sessionId) {
        // A null id is never found; the wrap makes the lookup compare content.
        return sessionId != null && sessions.containsKey(ByteBuffer.wrap(sessionId));
    }

    /**
     * Opens a session when none is given, then asks the host for its key. While provisioning the
     * request waits.
     */
    public void request(byte[] sessionId, String mimeType, String[] initData, long requestData) {
        if (mediaDrm == null) {
            // The long requestData is cast to int for the message, so values outside the int range
            // are truncated.
            errorListener.onError(EVENT_ERROR, (int) requestData, "requestKeys() called when MediaDrm is null.");
            return;
        }
        if (processing) {
            // Queued with its original arguments and not sent until the queue is replayed.
            pendingQueue.add(new PendingRequest(sessionId, mimeType, initData, requestData));
            return;
        }
        try {
            byte[] sid = sessionId;
            // A null or empty id opens a new session. The first session opened while the player
            // has no MediaCrypto also creates it.
            if (sid == null || sid.length == 0) {
                sid = mediaDrm.openSession();
                sessions.put(ByteBuffer.wrap(sid), mimeType);
                if (player.mediaCrypto == null) {
                    player.mediaCrypto = new MediaCrypto(scheme, sid);
                }
            }
            requests.put(requestData, sid);
            // Only the first init string is used, Base64-decoded; with none, the key request gets
            // null init data.
            byte[] init = initData == null || initData.length == 0 ? null : Base64.decode(initData[0], Base64.DEFAULT);
            MediaDrm.KeyRequest keyRequest = mediaDrm.getKeyRequest(sid, init, mimeType, MediaDrm.KEY_TYPE_STREAMING, null);
            String url = keyRequest.getDefaultUrl();
            // The payload is [session id, key request bytes, url], and the licenseUrl given at
            // creation stands in when the request has no default url.
            player.postMessage(EVENT_KEY_MESSAGE, (int) requestData,
                    new Object[] { sid, keyRequest.getData(), url == null || url.isEmpty() ? licenseUrl : url });
        } catch (NotProvisionedException e) {
            // The caller's original sessionId is queued, so a request that came without one opens
            // a session again when it is retried.
            pendingQueue.add(new PendingRequest(sessionId, mimeType, initData, requestData));
            provision();
        } catch (MediaCryptoException | RuntimeException | android.media.ResourceBusyException e) {
            // Other failures are reported for this request and nothing is queued.
            errorListener.onError(EVENT_ERROR, (int) requestData, "requestKeys failed: " + e);
        }
    }

    public void provision() {
        if (mediaDrm == null) {
            return;
        }
        // Set before the request is built, so calls that arrive while provisioning wait in
        // pendingQueue.
        processing = true;
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        // Posted with id 0 and the payload [provision request bytes, default url].
        player.postMessage(EVENT_PROVISION_REQUEST, 0, new Object[] { request.getData(), request.getDefaultUrl() });
    }

    public void onProvisioned(boolean success) {
        // Success is sent as extra 1 and failure as 0.
        player.postMessage(EVENT_PROVISIONED, success ? 1 : 0, null);
    }

    /** The request is answered; the host is told it is done. */
    public void removeSession(long requestData) {
        // Only the request mapping is dropped; the MediaDrm session stays open.
        requests.remove(requestData);
        player.postMessage(EVENT_REQUEST_DONE, (int) requestData, null);
    }

    public void forgetSession(byte[] sessionId) {
        ByteBuffer key = ByteBuffer.wrap(sessionId);
        sessions.remove(key);
        // Every request that points at the forgotten session goes too; removal goes through the
        // iterator, so changing the map during the loop does not throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<Long, byte[]>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            if (ByteBuffer.wrap(it.next().getValue()).equals(key)) {
                it.remove();
            }
        }
    }

    public void notifyKeysChange(byte[] sessionId, Object[] keyIds, boolean hasNewUsableKey) {
        player.postMessage(EVENT_KEYS_CHANGE, hasNewUsableKey ? 1 : 0, new Object[] { sessionId, keyIds });
    }

    public void close() {
        if (mediaDrm != null) {
            // Each session is closed on its own, and a failure is ignored so the rest still close
            // before release.
            for (ByteBuffer sid : sessions.keySet()) {
                try {
                    mediaDrm.closeSession(sid.array());
                } catch (Exception e) {
                }
            }
            mediaDrm.release();
            mediaDrm = null;
        }
        sessions.clear();
        requests.clear();
        pendingQueue.clear();
        // After close, mediaDrm is null, so a later request reports an error instead of queueing.
        processing = false;
    }
}
