package com.garrovan.business.account.profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The tabs of a profile page: one title and one fragment each, in the same order. A new adapter
 * shows its own fragments, not those of the adapter before it.
 */
public final class ProfilePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    public final List<String> titles;
    public final List<T> fragments;

    public ProfilePagerAdapter(FragmentManager fm, List<String> titles, List<T> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
