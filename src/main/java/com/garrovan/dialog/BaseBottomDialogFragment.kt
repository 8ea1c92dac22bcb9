/*
 * Sizes and styles the Material bottom sheet when the dialog starts, and leaves content creation
 * to subclasses. In onStart the sheet height comes from getBottomSheetHeight and the peek height
 * from getPeekHeight. The sheet view is looked up in the dialog window and gets the height, a
 * transparent background and the peek height. onCreateView is final and only forwards to
 * createContentView. onDestroyView calls clearViewCache, which subclasses can override.
 */
package com.garrovan.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.device.ScreenMetrics
import java.util.HashMap

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    @Suppress("MemberVisibilityCanBePrivate")
    protected var viewCache: HashMap<*, *>? = null

    fun getScreenHeight(context: Context): Int {
        return ScreenMetrics.getLongerSide()
    }

    open fun getBottomSheetHeight(context: Context): Int {
        // Sixty percent of the current display height, truncated: a 2000 px high display gives
        // 1200.
        return (context.resources.displayMetrics.heightPixels * 0.60).toInt()
    }

    open fun getPeekHeight(): Int {
        // Seventy percent of the longer screen side, so a 2400 px side gives 1680; throws when not
        // attached to a context.
        return (getScreenHeight(context!!) * 0.70).toInt()
    }

    override fun onStart() {
        super.onStart()
        // Computed before the null-dialog check, so a detached fragment throws here.
        val offsetHeight = getBottomSheetHeight(context!!)
        val fragmentDialog = dialog ?: return
        fragmentDialog.setCanceledOnTouchOutside(true)
        fragmentDialog.window?.setGravity(Gravity.BOTTOM)

        val dialog = this.dialog as BottomSheetDialog
        // This is the container BottomSheetDialog places content in; if it is not found, no sizing
        // is applied.
        val bottomSheet =
            dialog.window!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = offsetHeight
        bottomSheet.layoutParams = layoutParams
        bottomSheet.setBackgroundResource(android.R.color.transparent)
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = getPeekHeight()
        }
    }

    abstract fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return createContentView(inflater, container, savedInstanceState)
    }

    protected open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
