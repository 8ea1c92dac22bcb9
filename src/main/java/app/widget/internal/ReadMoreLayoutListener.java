package app.widget.internal;

import android.view.ViewTreeObserver;

import com.garrovan.widget.ReadMoreTextView;

/**
 * Removes itself after the first layout pass, then refreshes the text shown by the view.
 */
public class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ReadMoreTextView textView;

    public ReadMoreLayoutListener(ReadMoreTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        final ViewTreeObserver obs = textView.getViewTreeObserver();
        // Unregistering before the refresh keeps this one-shot, since a text change here can start
        // another layout pass that would call back in.
        obs.removeOnGlobalLayoutListener(this);
        ReadMoreTextView.onLayoutChanged(textView);
        textView.applyDisplayableText();

    }

}
