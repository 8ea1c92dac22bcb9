/*
 * Base fragment that tracks whether it is really shown to the user, including nesting: a child
 * held hidden by a hidden parent is marked through setUserVisible and restored when the parent
 * shows again. onResume, onPause and setUserVisibleHint route changes through the visibilityHelper
 * into onUserVisibleChangedAnimated. That method times each visible period and hands it to
 * onVisible and onStayDuration. initToolbar wires the toolbar's back buttons to ClickListener,
 * which sets backClicked before calling the activity's back handling; onBackPressed then reports
 * whether back came from the toolbar. Lifecycle steps are also logged by class name.
 */
package com.tordania.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordania.framework.BaseHostFragment;
import com.ut.mini.UTAnalytics;

import app.log.Logger;
import app.ui.click.ThrottledClickListener;
import com.garrovan.id.R;
import app.fragment.FragmentVisibility;
import app.fragment.FragmentVisibility.VisibilityCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends BaseHostFragment implements VisibilityCallback {

    public final boolean isBackClicked() {
        return backClicked;
    }

    public final void setBackClicked(boolean backClicked) {
        this.backClicked = backClicked;
    }

    /**
     * Hook for subclasses to add entries to the back properties before they are sent; backClicked
     * is passed as it was before being reset.
     */
    public void putBackProperty(Map<String, String> backProperty, boolean backClicked) {}

    /**
     * Emptied by clearViewCache when the view is destroyed; may stay null.
     */
    public HashMap _$_findViewCache;

    /**
     * 获取颜色
     * @param resId 颜色值resId
     * @return 颜色值
     */
    public final int getColor2(int resId) {
        // requireContext throws when the fragment is not attached.
        return ContextCompat.getColor(requireContext(), resId);
    }

    /**
     * Fragment 可视状态变化时的回调
     * @param userVisibleHint 是否可见
     */
    @Override
    public void onUserVisibleChanged(boolean userVisibleHint) {
        // Calls the superclass setUserVisibleHint, not this class's override, so a forced hide
        // skips the parent check and child propagation.
        super.setUserVisibleHint(userVisibleHint);
    }

    /**
     * Fragment 可视状态变化时的回调
     * @param userVisibleHint 是否可见
     */
    @Override
    public void onUserVisibleChangedAnimated(boolean userVisibleHint, boolean isForce) {
        if (userVisibleHint) {
            startTime = System.currentTimeMillis();
            onVisible();
        } else {
            // Example: shown at 1000 ms and hidden at 4500 ms gives onStayDuration(3500); a hide
            // with no recorded start reports 0.
            onStayDuration(startTime > 0 ? System.currentTimeMillis() - startTime : 0);
        }
    }

    /**
     * Set by ClickListener when a toolbar back button is tapped, and cleared by onBackPressed
     * after reporting it.
     */
    public boolean backClicked;

    public void initToolbar(View rootView) {

        // The toolbar is optional: without an R.id.toolbar view both listeners are skipped, and
        // back_action is searched for only inside the toolbar.
        this.toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);

        Toolbar toolbar = this.toolbar;

        if (toolbar!= null) {
            // Both buttons use ClickListener wrapped in ThrottledClickListener; indexes 0 and 1
            // perform the same back action.
            toolbar.setNavigationOnClickListener(new ThrottledClickListener(new ClickListener(0, this)));
        }

        Toolbar toolbar2 = this.toolbar;
        View view2 = toolbar2 != null?toolbar2.findViewById(R.id.back_action):null;

        if (view2 != null) {
            view2.setOnClickListener(new ThrottledClickListener(new ClickListener(1, this)));
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stores the root view in fragmentView before the toolbar is wired.
        this.fragmentView = view;
        this.initToolbar(view);
    }

    public Toolbar toolbar;
    public FragmentVisibility visibilityHelper = new FragmentVisibility(this, this);
    /**
     * When the current visible period began, in ms; 0 until the fragment is first shown.
     */
    public long startTime;

    /**
     * Fragment 可视时的回调
     */
    public void onVisible() {
    }

    /**
     * 统计时长
     * @param time 停留时长
     */
    public void onStayDuration(long time) {
    }

    @Override
    public boolean onBackPressed2() {
        // Delegates to onBackPressed, so a subclass override of onBackPressed also answers calls
        // to onBackPressed2.
        return onBackPressed();
    }

    public boolean onBackPressed() {
        // Does nothing unless attached to an activity; the method always returns false.
        if (this.getActivity()!= null && this.isAdded()) {
            Map<String, String> backProperty = new HashMap<String, String>();
            // back_tag is "1" when back came from a toolbar button and "2" otherwise.
            backProperty.put("back_tag", this.backClicked ? "1" : "2");
            this.putBackProperty(backProperty, this.backClicked);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(requireActivity(), backProperty);
            // Reset after sending, so the next back that doesn't come from a toolbar button
            // reports "2".
            this.backClicked = false;
            super.onBackPressed2();
        }
        return false;
    }

    @Override
    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentVisibility visibility = this.visibilityHelper;
        if (FragmentVisibility.debugEnabled) {
            String message = visibility.fragmentName + ": activityCreated, userVisibleHint=" + visibility.fragment.getUserVisibleHint();
        }

        // A fragment created as visible inside a hidden parent is marked and forced hidden, the
        // same as in setUserVisibleHint.
        if (visibility.fragment.getUserVisibleHint()) {
            Fragment parent = visibility.fragment.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                if (FragmentVisibility.debugEnabled) {
                    String message = visibility.fragmentName + ": activityCreated, parent " + parent.getClass().getSimpleName() + " is hidden, therefore hidden self";
                }
                visibility.callback.setUserVisible(true);
                visibility.callback.onUserVisibleChanged(false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(this.getTagName() + " --> onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log(this.getTagName() + " --> onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentVisibility visibility = this.visibilityHelper;
        if (FragmentVisibility.debugEnabled) {
            String message = visibility.fragmentName + ": pause, userVisibleHint=" + visibility.fragment.getUserVisibleHint();
        }

        // Pausing while visible ends the visible period; isForce is true for lifecycle-driven
        // changes and false for hint changes.
        if (visibility.fragment.getUserVisibleHint()) {
            visibility.callback.onUserVisibleChangedAnimated(false, true);
            visibility.onUserVisibleChangedAnimated(false, true);
            if (FragmentVisibility.debugEnabled) {
                new StringBuilder().append(visibility.fragmentName).append(": hiddenToUser on pause").toString();
            }

        }

        Logger.log(this.getTagName() + " --> onPause()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.clearViewCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(this.getTagName() + " --> onStop()");
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentVisibility visibility = this.visibilityHelper;

        if (FragmentVisibility.debugEnabled) {
            String message = visibility.fragmentName + ": resume, userVisibleHint=" + visibility.fragment.getUserVisibleHint();
        }

        // Resuming while visible starts a new visible period and calls onVisible.
        if (visibility.fragment.getUserVisibleHint()) {
            visibility.callback.onUserVisibleChangedAnimated(true, true);
            visibility.onUserVisibleChangedAnimated(true, true);
            if (FragmentVisibility.debugEnabled) {
                new StringBuilder().append(visibility.fragmentName).append(": visibleToUser on resume").toString();
            }
        }

        Logger.log(this.getTagName() + " --> onResume()");
    }

    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {
        // The new hint is stored first, so children re-shown below see their parent's hint already
        // true when they check it.
        super.setUserVisibleHint(userVisibleHint);

        FragmentVisibility visibility = this.visibilityHelper;

        Fragment parent = visibility.fragment.getParentFragment();
        String parentUserVisibleDesc;
        if (FragmentVisibility.debugEnabled) {
            parentUserVisibleDesc = parent != null? new StringBuilder("parent ").append(parent.getClass().getSimpleName()).append(" userVisibleHint=").append(parent.getUserVisibleHint()).toString():"parent is null";
            new StringBuilder().append(visibility.fragmentName).append(": setUserVisibleHint, userVisibleHint=").append(userVisibleHint).append(", ").append(visibility.fragment.isResumed()?"resume":"pause").append(", ").append(parentUserVisibleDesc).toString();
        }

        // Asked to show while the parent is hidden: the mark records the pending show and the hint
        // is forced back to false, to be restored when the parent shows.
        if (userVisibleHint && parent != null && !parent.getUserVisibleHint()) {
            if (FragmentVisibility.debugEnabled) {
                String message = visibility.fragmentName + ": setUserVisibleHint, parent " + parent.getClass().getSimpleName() + " is hidden, therefore hidden self";
            }

            visibility.callback.setUserVisible(true);
            visibility.callback.onUserVisibleChanged(false);
        } else {
            // Visibility callbacks fire only when resumed; otherwise onResume sends them later
            // from the stored hint.
            if (visibility.fragment.isResumed()) {
                visibility.callback.onUserVisibleChangedAnimated(userVisibleHint, false);
                visibility.onUserVisibleChangedAnimated(userVisibleHint, false);
                if (FragmentVisibility.debugEnabled) {
                    new StringBuilder().append(visibility.fragmentName).append(userVisibleHint?": visibleToUser on setUserVisibleHint":": hiddenToUser on setUserVisibleHint").toString();
                }
            }

            // Children are only reached while attached to an activity.
            if (visibility.fragment.getActivity() != null) {
                FragmentManager childFragmentManager = visibility.fragment.getChildFragmentManager();
                List<Fragment> childFragments = childFragmentManager.getFragments();
                if (userVisibleHint) {
                    if (childFragments.size() > 0) {
                        Iterator<Fragment> iterator = childFragments.iterator();

                        while (iterator.hasNext()) {
                            Fragment childFragment = iterator.next();
                            // Only children marked as hidden by this parent are re-shown. Each has
                            // its mark cleared and then runs its own setUserVisibleHint, which
                            // repeats this for its own children.
                            if (childFragment instanceof VisibilityCallback && ((VisibilityCallback)childFragment).isVisibleToUser()) {
                                if (FragmentVisibility.debugEnabled) {
                                    String message = visibility.fragmentName + ": setUserVisibleHint, show child " + childFragment.getClass().getSimpleName();
                                }

                                VisibilityCallback callback1 = (VisibilityCallback)childFragment;
                                callback1.setUserVisible(false);
                                childFragment.setUserVisibleHint(true);
                            }
                        }
                    }
                } else if (childFragments.size() > 0) {
                    Iterator<Fragment> iterator = childFragments.iterator();

                    while (iterator.hasNext()) {
                        Fragment childFragment = iterator.next();
                        // Visible children are marked and hidden, so showing this parent later
                        // brings back just these. Example: of two children, only the one with hint
                        // true is marked, and on show only it gets its hint back.
                        if (childFragment instanceof VisibilityCallback && childFragment.getUserVisibleHint()) {
                            if (FragmentVisibility.debugEnabled) {
                                String message = visibility.fragmentName + ": setUserVisibleHint, hidden child " + childFragment.getClass().getSimpleName();
                            }

                            VisibilityCallback callback2 = (VisibilityCallback)childFragment;
                            callback2.setUserVisible(true);
                            childFragment.setUserVisibleHint(false);
                        }
                    }
                }
            }

        }

    }

    public final String getTagName() {
        String simpleName = this.getClass().getSimpleName();
        return simpleName;
    }

    @Override
    public boolean isVisibleToUser() {
        // Returns the mark that setUserVisibleHint and onActivityCreated set when a hidden parent
        // holds this fragment hidden.
        return this.visibilityHelper.userVisible;
    }

    /**
     * 判断 Fragment 是否真正可见
     * @return 可见状态
     */
    public boolean isVisibleToUser2() {
        // True only when resumed with the hint set, unlike isVisibleToUser, which returns the
        // parent-hidden mark.
        return visibilityHelper.fragment.isResumed() && visibilityHelper.fragment.getUserVisibleHint();
    }

    @Override
    public void setUserVisible(boolean hidden) {
        // The parameter is stored as the mark read by isVisibleToUser: true means held hidden by a
        // parent.
        visibilityHelper.userVisible = hidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
