// Stand-in for the Apollo DLNA device record: identity, description, icons and play state of one renderer.
package com.uc.apollo.media.dlna;

public class DLNADevInfo {
    // DMCImpl drives a device by ordinal: 1 stop, 2 pause, 3 play.
    public enum State { UNKNOWN, STOPPED, PAUSED, PLAYING }

    public static class DevIcon {
        public int width;
        public int height;
        public String url;
    }

    public String ID;
    public String name;
    public String manufacturer;
    public String modelName;
    public String modelNumber;
    public String modelDescription;
    public String url;
    public DevIcon[] icons;
    public State state = State.UNKNOWN;
}
