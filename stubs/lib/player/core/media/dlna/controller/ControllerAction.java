// Stand-in for the Apollo DLNA action record: one command for the native controller, sent after
// delayMillis, with an optional follow-up sent just before it.
package lib.player.core.media.dlna.controller;

public class ControllerAction {
    public String deviceId;
    public String name;
    public int arg1;
    public int arg2;
    public Object payload;
    public long delayMillis;
    public ControllerAction followUp;

    /** An action for no device in particular, such as "search" or "refresh". */
    public static ControllerAction create(String name) {
        return createNamed(null, name);
    }

    public static ControllerAction createNamed(String deviceId, String name) {
        return createWithArgs(deviceId, name, 0, 0, null);
    }

    /** Tells the controller that the device has not been heard from. */
    public static ControllerAction createTimeout(String deviceId) {
        return createNamed(deviceId, "devTimeout");
    }

    public static ControllerAction createWithArgs(String deviceId, String name, int arg1, int arg2, Object payload) {
        ControllerAction action = new ControllerAction();
        action.deviceId = deviceId;
        action.name = name;
        action.arg1 = arg1;
        action.arg2 = arg2;
        action.payload = payload;
        return action;
    }
}
