/*
 * Sets a 300-character text on a ReadMoreTextView in trim mode 1 and clicks its label span twice;
 * the shown text must go from trimmed with the read-more label, to full with the read-less label,
 * and back to trimmed.
 */
package com.garrovan.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;

import com.garrovan.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P02-14: a long text shows trimmed with "read more"; its label expands it and "read less" trims it again. */
@RunWith(RobolectricTestRunner.class)
public class ReadMoreTextViewTest {
    @Test
    public void labelTogglesLongText() {
        Context context = RuntimeEnvironment.getApplication();
        String more = context.getString(R.string.read_more);
        String less = context.getString(R.string.read_less);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append((char) ('a' + i % 26));
        }
        ReadMoreTextView view = new ReadMoreTextView(context);
        view.setTrimMode(1);
        view.setText(text);
        // The trimmed form keeps the first 241 characters, then the ellipsis, a space and the
        // read-more label.
        assertEquals(text.substring(0, 241) + "... " + more, view.getText().toString());
        toggle(view);
        assertEquals(text + less, view.getText().toString());
        toggle(view);
        assertEquals(text.substring(0, 241) + "... " + more, view.getText().toString());
    }

    private static void toggle(ReadMoreTextView view) {
        Spanned shown = (Spanned) view.getText();
        // Calls onClick on the first ToggleSpan found in the shown text, which stands in for a tap
        // on the label.
        shown.getSpans(0, shown.length(), ReadMoreTextView.ToggleSpan.class)[0].onClick(view);
    }
}
