// Stand-in for the Apollo DLNA device entry: a renderer's record plus what DMCImpl tracks while it
// drives the device (target states, the action in flight, seek and URL requests, timings).
package lib.player.core.media.dlna.controller;

import com.uc.apollo.media.dlna.DLNADevInfo;

public class DeviceEntry extends DLNADevInfo {
    /** The action in flight. UPDATE_STATE stays at ordinal 1: any state change clears it. */
    public enum PendingAction { IDLE, UPDATE_STATE, SET_URL, SEEK, UPDATE_POSITION, UPDATE_URL_AND_DURATION }

    public int advrTimeout = -1;
    public int duration;
    public int currentPosition;
    public State previousState = State.UNKNOWN;
    public State pendingState = State.UNKNOWN;
    public PendingAction pendingAction = PendingAction.IDLE;
    public String pendingUrl;
    public int pendingSeek = -1;
    public int seekTarget = -1;
    public boolean positionDirty;
    public long lastSeen;
    public long actionStartTime;
    public int timeoutCount;

    public static String actionName(PendingAction action) {
        switch (action) {
        case UPDATE_STATE: return "UpdateState";
        case SET_URL: return "SetUrl";
        case SEEK: return "Seek";
        case UPDATE_POSITION: return "UpdatePosition";
        case UPDATE_URL_AND_DURATION: return "UpdateUrlAndDuration";
        default: return "Idle";
        }
    }

    /** The name of the action in flight, or null when idle. */
    public String currentActionName() {
        return pendingAction == PendingAction.IDLE ? null : actionName(pendingAction);
    }

    /** The URL still to be set before playing, marked as the action in flight; null when none waits. */
    public ControllerAction nextPlayAction() {
        if (pendingUrl == null) {
            return null;
        }
        pendingAction = PendingAction.SET_URL;
        return ControllerAction.createWithArgs(ID, "setUrl", 0, 0, pendingUrl);
    }
}
