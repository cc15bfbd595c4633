package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the error-book screen: the wrong-question tab and the collection tab, in the order
 * given. behavior is FragmentPagerAdapter's (1 resumes only the page shown).
 */
public class TabErrAndColFragmentV2Adapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public TabErrAndColFragmentV2Adapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, int behavior) {
        // behavior is passed on unchanged: 0 is FragmentPagerAdapter's user-visible-hint mode, 1
        // resumes only the current page.
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for a position it has no fragment for yet. The fragments in the list
        // must not already be added elsewhere.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
