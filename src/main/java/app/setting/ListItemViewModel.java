package app.setting;

import android.graphics.drawable.Drawable;

/**
 * One row of the settings list. rowType says what the row does (0 spacer, 1 rate, 2 feedback,
 * 4 about, 12 clear cache); url is the page a feedback row opens; a row with a subtitle shows it
 * (the cache size).
 */
public final class ListItemViewModel {
    public final String title;
    public final Drawable icon;
    public final int rowType;
    public final String url;
    public final boolean enabled;
    public String subtitle;

    public ListItemViewModel(String title, Drawable icon, int rowType, String url, boolean enabled) {
        this.title = title;
        this.icon = icon;
        this.rowType = rowType;
        this.url = url;
        this.enabled = enabled;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
