/*
 * A non-cancelable modal dialog whose content is built entirely in code: a centered white message
 * above a horizontal progress bar that is capped at 100. Callers set the text through messageView
 * directly and move the bar through setProgress.
 */
package com.garrovan.business.ugc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress shown while clips are combined or a video is processed: a message over a
 * 0-100 progress bar.
 */
public class ProcessDialog extends Dialog {
    public final ProgressBar progressBar;
    public final TextView messageView;

    public ProcessDialog(Context context) {
        // Theme 0 makes Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public ProcessDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Back presses do not dismiss it, so only the caller's dismiss closes it.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24dp converted to pixels, for example 72px at density 3.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
