/*
 * Shows a dialog with a title, a content text and up to three stacked buttons. Each part is shown
 * only when newInstance passed it a non-empty string. Placement settings live in fields rather
 * than arguments: gravity, content gravity and outside-touch cancel. onSaveInstanceState writes
 * them and onCreate reads them back. Confirm and cancel clicks go to AbstractDialog.onClick. A
 * middle-button click notifies a callback that implements ExtendDialogListener, then dismisses.
 */
package com.garrovan.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import h.a.callback.Callback
import h.a.callback.DefaultCallback
import app.widget.internal.AppState
import app.widget.internal.DialogLayoutIds
import app.widget.internal.ViewIds
import app.widget.internal.databinding.DialogVerticalBinding
class VerticleButtonDialog : AbstractDialog<ViewDataBinding, Void>() {

    /**
     * gravity and contentGravity are not stored in arguments; a recreated instance restores them
     * from its saved instance state.
     */
    private var viewCache35: HashMap<*, *>? =
        null
    /**
     * Stays 0 unless newInstance or a restore sets it; 0 is not Gravity.BOTTOM, so the default
     * theme is used.
     */
    private var gravity: Int = 0
    /**
     * Applied as is to the content text view's gravity, including the default 0.
     */
    private var contentGravity = 0

    /**
     * Callback that also receives middle-button presses; notifyExtendListener checks for it with
     * an is test.
     */
    interface ExtendDialogListener : Callback<Void> {
        fun onExtend()
    }

    /**
     * No-op onExtend, so callers override only the callbacks they need.
     */
    open class DefaultExtendDialogListener : DefaultCallback<Void>(),
        ExtendDialogListener {
        override fun onExtend() {}
    }

    /**
     * Returned by isCancelableOnTouchOutside, and saved and restored with the gravity fields.
     */
    var touchOutsideCancelable: Boolean = true

    override fun getLayoutRes(): Int {
        return DialogLayoutIds.fragment_dialog_vertical
    }

    /**
     * Only Gravity.BOTTOM selects the bottom style; any other value uses the plain dialog style.
     */
    override fun getDialogTheme(): Int {
        return if (Gravity.BOTTOM == getGravity()) {
            AppState.DialogStyle_Bottom
        } else {
            AppState.DialogStyle
        }
    }

    override fun getGravity(): Int {
        return gravity
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return touchOutsideCancelable
    }

    /**
     * Fields are restored before super.onCreate runs. On first creation the bundle is null, so the
     * values set by newInstance remain. Each getInt and getBoolean falls back to the current field
     * value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            gravity = it.getInt("vertical_dialog_gravity", gravity)
            contentGravity = it.getInt("vertical_dialog_content_gravity", contentGravity)
            touchOutsideCancelable =
                it.getBoolean("vertical_dialog_touch_outside", touchOutsideCancelable)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys must match the ones read in onCreate exactly.
        outState.putInt("vertical_dialog_gravity", gravity)
        outState.putInt("vertical_dialog_content_gravity", contentGravity)
        outState.putBoolean("vertical_dialog_touch_outside", touchOutsideCancelable)
    }

    override fun bindView(view: View, binding: ViewDataBinding, savedInstanceState: Bundle?) {
        // The cast requires the layout from getLayoutRes to produce a DialogVerticalBinding; any
        // other binding throws ClassCastException.
        bindContent(view, binding as DialogVerticalBinding)
    }

    fun bindContent(
        rootView: View,
        binding: DialogVerticalBinding
    ) {
        // With no arguments nothing is bound and the views keep their layout state.
        arguments?.let { bundle ->
            val title: String? = bundle.getString("title")
            val content: String? = bundle.getString("content")
            val confirmButtonText: String? = bundle.getString("confirm_button_text")
            // The key must match the one newInstance writes, character for character.
            val cancelButtonText: String? = bundle.getString("concel_button_text")
            val allowButtonText: String? = bundle.getString("allow_button_text")
            // getInt yields 0 when the key is absent.
            val confirmColorId: Int = bundle.getInt("key_confirm_color_id")
            // TextUtils.isEmpty is true for both null and "", so either hides the title with GONE.
            if (!TextUtils.isEmpty(title)) {
                binding.tvDialogTitle.text = title
                binding.tvDialogTitle.visibility = View.VISIBLE
            } else {
                binding.tvDialogTitle.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(content)) {
                binding.tvDialogContent.text = content
                binding.tvDialogContent.visibility = View.VISIBLE
                // The divider below the content shows and hides with the content text.
                binding.divideContent.visibility = View.VISIBLE
                binding.tvDialogContent.gravity = contentGravity
            } else {
                binding.tvDialogContent.visibility = View.GONE
                binding.divideContent.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(confirmButtonText)) {
                binding.confirmButton.text = confirmButtonText
                binding.confirmButton.visibility = View.VISIBLE
                // Only positive resource ids are applied, so 0 keeps the layout's text color;
                // context!! throws if the fragment is detached.
                if (confirmColorId > 0) {
                    binding.confirmButton.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            confirmColorId
                        )
                    )
                }
                binding.divideConfirmBtn.visibility = View.VISIBLE
            } else {
                binding.confirmButton.visibility = View.GONE
                binding.divideConfirmBtn.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(allowButtonText)) {
                binding.middleButton.text = allowButtonText
                binding.middleButton.visibility = View.VISIBLE
                binding.divideAllowBtn.visibility = View.VISIBLE
            } else {
                binding.middleButton.visibility = View.GONE
                binding.divideAllowBtn.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(cancelButtonText)) {
                binding.cancelButton.text = cancelButtonText
                binding.cancelButton.visibility = View.VISIBLE
            } else {
                binding.cancelButton.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View) {
        // Ids other than these three buttons are ignored.
        when (view.id) {
            ViewIds.confirm_button, ViewIds.cancel_button -> {
                super.onClick(view)
                return
            }

            ViewIds.middle_button -> {
                // The listener is told before the dialog is dismissed.
                notifyExtendListener()
                dismiss()
            }
        }
    }

    fun notifyExtendListener() {
        getCallback().apply {
            // A callback that only implements Callback, or a null one, gets no notification.
            if (this is ExtendDialogListener) {
                onExtend()
            }
        }
    }

    override fun clearViewCache() {
        // Clears this class's own cache field, the one onDestroyView reaches through
        // clearViewCache.
        viewCache35?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

        /**
         * Null or empty strings hide the matching view. For example, "OK" for confirm with null
         * cancel and allow shows only the confirm button and its divider. A confirmColorId of 0
         * keeps the default color.
         */
        fun newInstance(
            title: String?,
            content: String?,
            confirmButtonText: String?,
            cancelButtonText: String?,
            allowButtonText: String?,
            confirmColorId: Int,
            touchOutCancelable: Boolean,
            gravity: Int,
            contentGravity: Int
        ): VerticleButtonDialog {
            // Set on the instance before arguments are attached. These values are kept in the
            // saved instance state if the system re-creates the fragment.
            val fragment = VerticleButtonDialog().apply {
                touchOutsideCancelable = touchOutCancelable
                this@apply.gravity = gravity
                this@apply.contentGravity = contentGravity
            }
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("confirm_button_text", confirmButtonText)
            bundle.putInt("key_confirm_color_id", confirmColorId)
            bundle.putString("concel_button_text", cancelButtonText)
            bundle.putString("allow_button_text", allowButtonText)
            fragment.arguments = bundle
            return fragment
        }
    }
}
