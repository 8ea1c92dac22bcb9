/*
 * Click handler for the two toolbar back buttons made by BaseFragment.initToolbar: it marks the
 * fragment's back as clicked and then calls its activity's onBackPressed.
 */
package com.tordania.framework.fragment;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Cast to BaseFragment on each click, so it must hold one.
     */
    public final Object fragment;
    @Override
    public final void onClick(View it) {

        switch(index) {
            case 0:
                ((BaseFragment)fragment).setBackClicked(true);
                ((BaseFragment)fragment).requireActivity().onBackPressed();
                break;
            case 1:

                ( (BaseFragment)fragment).setBackClicked(true);
                (( BaseFragment)fragment).requireActivity().onBackPressed();
                break;

            default:
                // Any index other than 0 or 1 throws NullPointerException.
                throw null;

        }


    }
    public ClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }
}
