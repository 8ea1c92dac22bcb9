/*
 * Handles a click on one contact row. It first reports the click through the fragment. Then, when
 * the item has a non-empty action url, it hands that url to UrlRouter with the clicked view's
 * context.
 */
package app.contact;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garrovan.business.contact.FragmentContactUs;
import com.garrovan.model.entity.ContactUsItem;

import app.router.UrlRouter;

/** A contact row: tracks the click and opens the row's action url. */
public final class ContactClickListener implements View.OnClickListener {
    public final ContactUsItem item;
    public final ViewDataBinding group;
    public final FragmentContactUs fragment;

    public ContactClickListener(ContactUsItem item, ViewDataBinding group, FragmentContactUs fragment) {
        this.item = item;
        this.group = group;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentContactUs.trackItemClick(fragment, item);
        String url = item.getAction_url();
        // Rows without an action url are still tracked but open nothing.
        if (url != null && !url.isEmpty()) {
            UrlRouter.open(url, view.getContext(), null);
        }
    }
}
