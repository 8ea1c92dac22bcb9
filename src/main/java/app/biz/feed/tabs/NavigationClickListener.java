/*
 * Keeps the activity it was built with and finishes it on every click, whatever view is passed in.
 */
package app.biz.feed.tabs;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow closes the page. */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
