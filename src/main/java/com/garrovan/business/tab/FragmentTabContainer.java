package com.garrovan.business.tab;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Holds the home screen's tab fragments, one per tag, and shows one at a time. A tab's fragment is
 * created the first time it is shown and is hidden, not removed, when another tab is shown; the
 * shown one gets the user-visible hint, the hidden one loses it.
 */
public class FragmentTabContainer extends FrameLayout {

    /** A tab fragment that takes arguments handed to it after it was created (HomeActivity "tab" extras). */
    public interface TabArgumentsReceiver {
        void onTabArguments(Bundle args);
    }

    public interface OnTabChangeListener {
        void onTabChanged(String tag);
    }

    private static final class TabInfo {
        final String tag;
        final Class<? extends Fragment> cls;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<? extends Fragment> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private TabInfo currentTab;
    private OnTabChangeListener onTabChangeListener;

    public FragmentTabContainer(Context context) {
        super(context);
    }

    public FragmentTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
    }

    /** Fragments restored by the fragment manager are picked up by their tag and kept hidden. */
    public void addTab(String tag, Class<? extends Fragment> cls, Bundle args) {
        TabInfo info = new TabInfo(tag, cls, args);
        info.fragment = fragmentManager.findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commitNowAllowingStateLoss();
        }
        tabs.add(info);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public void setCurrentTabByTag(String tag) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                next = info;
            }
        }
        if (next == null || next == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            transaction.hide(currentTab.fragment);
        }
        if (next.fragment == null) {
            next.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), next.cls.getName());
            next.fragment.setArguments(next.args);
            transaction.add(getId(), next.fragment, next.tag);
        } else {
            transaction.show(next.fragment);
        }
        transaction.commitNowAllowingStateLoss();
        // the tab fragments take their visibility from the user-visible hint (BaseFragment)
        if (currentTab != null && currentTab.fragment != null) {
            currentTab.fragment.setUserVisibleHint(false);
        }
        next.fragment.setUserVisibleHint(true);
        currentTab = next;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tag);
        }
    }

    public String getCurrentTab() {
        return currentTab != null ? currentTab.tag : null;
    }

    public Fragment getCurrentTabFragment() {
        return currentTab != null ? currentTab.fragment : null;
    }

    /** The fragment of the tab at index in the order the tabs were added; null until it was first shown. */
    public Fragment getTabFragment(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index).fragment : null;
    }
}
