// Stand-in for the Apollo DLNA controller listener type: device added / removed, status and action results.
package com.uc.apollo.media.dlna;

public interface DLNAMediaControllerListener {
    enum StatusType { UNKNOWN, STATE, URL, DURATION, CURRENT_POSITION }

    void onDevAdded(DLNADevInfo dev);

    void onDevRemoved(DLNADevInfo dev);

    void onDevStatusUpdate(DLNADevInfo dev, StatusType type);

    void onDevExecuteActionSuccess(String devId, String action);

    void onDevExecuteActionFailure(String devId, String action, int error);
}
