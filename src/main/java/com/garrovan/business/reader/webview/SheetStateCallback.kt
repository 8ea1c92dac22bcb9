/*
 * Keeps a bottom sheet pinned open by forcing its behavior back to expanded whenever a drag
 * starts.
 */
package com.garrovan.business.reader.webview

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val behavior: BottomSheetBehavior<FrameLayout>): BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Sliding is ignored.
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only the start of a drag is caught, so the sheet cannot be pulled down to collapse or
        // hide.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
