package app.record.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garrovan.business.ugc.record.VideoRecordFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RecordKeyListener implements DialogInterface.OnKeyListener {

    public final VideoRecordFragment fragment;

    public RecordKeyListener(VideoRecordFragment videoRecordFragment) {
        fragment = videoRecordFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Key-up events also report repeat count 0, so a key-up that still reaches the dialog
        // repeats both calls, which then do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intrinsics.checkExpressionValueIsNotNull(keyEvent, "event");
            if (keyEvent.getRepeatCount() == 0) {
                ShortVideoController controller = fragment.controller;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mController");
                    throw null;
                }
                controller.cancelCombine();
                // A cancelled combine reports nothing, so the progress dialog is closed here.
                fragment.dismissProcessDialog();
            }
        }
        // Returning false leaves the key to the dialog's own handling.
        return false;
    }
}
