/*
 * Reads the title and body text colours of the platform's Material notification text appearances
 * once, at construction; the static instance field holds one shared copy.
 */
package app.push.handler.show;

import android.content.Context;
import android.content.res.TypedArray;

/** The device's default notification text colours, read once from the platform text styles. */
public class NotifyEnvironment {
    public static NotifyEnvironment instance;

    public final int titleColor;
    public final int contentColor;

    public NotifyEnvironment(Context context) {
        titleColor = textColor(context, android.R.style.TextAppearance_Material_Notification_Title);
        contentColor = textColor(context, android.R.style.TextAppearance_Material_Notification);
    }

    private static int textColor(Context context, int style) {
        TypedArray array = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        try {
            // Index 0 is the only attribute requested; a style without a text colour yields 0,
            // which is fully transparent black.
            return array.getColor(0, 0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even when getColor throws.
            array.recycle();
        }
    }
}
