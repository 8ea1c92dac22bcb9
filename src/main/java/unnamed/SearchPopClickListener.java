/*
 * Click listener whose type field selects one of three handlers on a search result fragment. Type
 * 0 toggles the sort pop-up and syncs its checked entry to the sort state. Type 1 hides the
 * pop-up. Type 2 flips the sort state between 2 and 3. Other types throw NullPointerException.
 */
package unnamed;

import android.view.View;

import com.garrovan.business.search.SearchProductResultFragment;

public final class SearchPopClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int type;
    public final Object fragment;

    public SearchPopClickListener(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                View popView = ((SearchProductResultFragment) this.fragment).getBinding().flPop;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(popView, "mBinding.flPop");
                View currentPopView = ((SearchProductResultFragment) this.fragment).getBinding().flPop;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(currentPopView, "mBinding.flPop");
                boolean isShown;
                // A pop-up that is INVISIBLE counts as hidden, so the click shows it.
                if (currentPopView.getVisibility() == View.VISIBLE) {
                    isShown = true;
                } else {
                    isShown = false;
                }

                boolean show;
                // show is the inverse of isShown, so a visible pop-up becomes GONE rather than
                // INVISIBLE.
                if (!isShown) {
                    show = true;
                } else {
                    show = false;
                }

                int visibility;
                if (show) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                // After the visibility is set, the pop-up list's checked index is taken from the
                // sort state on every click, including when hiding.
                popView.setVisibility(visibility);
                ((SearchProductResultFragment) this.fragment).getBinding().popupList.setCheckIndex(((SearchProductResultFragment) this.fragment).getSortState().get());
                return;
            case 1:
                View hiddenPopView = ((SearchProductResultFragment) this.fragment).getBinding().flPop;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hiddenPopView, "mBinding.flPop");
                hiddenPopView.setVisibility(View.GONE);
                return;
            case 2:
                // A state of 2 becomes 3, and any other state becomes 2. For example, 0 goes to 2,
                // then 3, then back to 2.
                if (((SearchProductResultFragment) this.fragment).getSortState().get() == 2) {
                    ((SearchProductResultFragment) this.fragment).getSortState().set(3);
                } else {
                    ((SearchProductResultFragment) this.fragment).getSortState().get();
                    ((SearchProductResultFragment) this.fragment).getSortState().set(2);
                }

                return;
            default:
                throw null;
        }
    }
}
