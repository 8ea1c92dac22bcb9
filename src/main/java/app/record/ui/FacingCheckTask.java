/*
 * Runnable that copies the camera-facing state from the fragment's controller into the fragment's
 * observable flag, so views bound to it reflect whether the front camera is in use.
 */
package app.record.ui;

import androidx.databinding.ObservableBoolean;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garrovan.business.ugc.record.VideoRecordFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FacingCheckTask implements Runnable {

    public final VideoRecordFragment fragment;

    public FacingCheckTask(VideoRecordFragment videoRecordFragment) {
        this.fragment = videoRecordFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ObservableBoolean facing = fragment.getFacingObservable();
        ShortVideoController controller = fragment.controller;
        // The controller is late-initialized; running the task before it is assigned throws rather
        // than writing a value.
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mController");
            throw null;
        }
        facing.set(controller.facingFront());
    }
}
