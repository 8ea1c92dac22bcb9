// Stand-in for the Apollo DLNA controller type that DMCImpl implements; DMCImpl's members are all static.
package lib.player.core.media.dlna.controller;

public interface DeviceController {
}
