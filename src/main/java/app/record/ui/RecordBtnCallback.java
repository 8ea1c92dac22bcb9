/*
 * Holds the recording fragment as RecordBtnLayout's callback; it declares no methods of its own.
 */
package app.record.ui;

import com.garrovan.business.ugc.record.RecordBtnLayout;
import com.garrovan.business.ugc.record.VideoRecordFragment;

public final class RecordBtnCallback implements RecordBtnLayout.Callback {

    public final VideoRecordFragment fragment;

    public RecordBtnCallback(VideoRecordFragment videoRecordFragment) {
        fragment = videoRecordFragment;
    }
}
