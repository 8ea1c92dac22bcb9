/*
 * Shows a WebViewFragment inside a bottom sheet dialog that opens fully expanded and snaps back
 * open when dragged. createContentView inflates the layout, gives a new child WebViewFragment this
 * fragment's arguments with the progress bar turned off, places it in the content container and
 * wires the close button to dismiss. onCreateDialog adds a show listener that finds the sheet
 * view, makes its background transparent, expands it and attaches SheetStateCallback.
 * onDestroyView clears that listener again.
 */
package com.garrovan.business.reader.webview

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garrovan.dialog.BaseBottomDialogFragment
import com.garrovan.id.R
import app.databinding2.DialogWebviewFragmentBinding

class WebViewDialogFragment : BaseBottomDialogFragment() {

    private lateinit var binding: DialogWebviewFragmentBinding
    private lateinit var webViewFragment: WebViewFragment

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWebviewFragmentBinding.inflate(inflater, container, false)

        webViewFragment = WebViewFragment()
        // With no arguments this puts nothing, and the child receives null arguments.
        arguments?.putBoolean("show_progressbar", false)
        webViewFragment.arguments = arguments
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, webViewFragment, "WebViewFragment").commit()

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // We manually update the bottom sheet behavior to always fully expand the sheet.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The lookup and expansion run when the dialog is shown. The !! below throws if the dialog
        // has no design_bottom_sheet view.
        dialog.setOnShowListener { dialogInterface ->
            // Get the bottom sheet by its ID
            val bottomSheet: FrameLayout? = (dialogInterface as BottomSheetDialog)
                .findViewById(R.id.design_bottom_sheet)
            // Get the BottomSheetBehavior
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            // A transparent container lets the content layout's own background and shape show.
            bottomSheet.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            // Set the bottom sheet state to expanded
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Add a callback to detect state changes
            behavior.addBottomSheetCallback(SheetStateCallback(behavior))
        }
        return dialog
    }

    override fun onDestroyView() {
        // The listener lambda calls requireContext() on this fragment, so it is removed before the
        // view goes away.
        dialog?.setOnShowListener(null)
        super.onDestroyView()
    }
}
