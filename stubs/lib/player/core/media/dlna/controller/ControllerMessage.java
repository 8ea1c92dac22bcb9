// Stand-in for the Apollo DLNA event record: one event from the native controller about one device.
package lib.player.core.media.dlna.controller;

public class ControllerMessage {
    public String deviceId;
    public String name;
    public int arg1;
    public int arg2;
    public Object payload;

    @Override
    public String toString() {
        return name + "{deviceId=" + deviceId + ", arg1=" + arg1 + ", arg2=" + arg2 + ", payload=" + payload + "}";
    }
}
