package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jx885.lrjk.cg.ui.fragment.VipVideoFragment;
import com.selvivik.BaseFragment;

import java.util.List;

/**
 * Pages of a tab strip. A slot left null is filled when the pager first asks for it: with type 1
 * by the VIP video page of that step.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private final int type;

    public TabFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, int type) {
        // Only the page shown is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.type = type;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list must be mutable, since an empty slot is filled in place below.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null && type == 1) {
            fragment = VipVideoFragment.newInstance(position);
            // The new page is stored back, so a later call for this position returns the same
            // instance.
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
