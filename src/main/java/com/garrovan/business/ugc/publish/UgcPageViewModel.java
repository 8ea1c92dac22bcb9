package com.garrovan.business.ugc.publish;

import androidx.lifecycle.ViewModel;

/**
 * State of one record-to-publish session, shared by the screens that start it. prepareRecord
 * opens a session before the recorder starts; reset drops the current one.
 */
public final class UgcPageViewModel extends ViewModel {
    public boolean recording;

    public final void prepareRecord() {
        recording = true;
    }

    public final void reset() {
        recording = false;
    }
}
