package app.device;

/**
 * Device class flags for sizing work: lowEndDevice is filled once by its first reader.
 */
public final class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    public Boolean lowEndDevice;

    public static DeviceManager getInstance() {
        return instance;
    }

    /** A device released in 2015 or later. */
    public boolean isHighEndDevice() {
        return DeviceYear.getReleaseYear() >= 2015;
    }
}
