/*
 * Backs a ViewPager with a list of fragments supplied by the caller. The list is held, not copied,
 * so its order is the page order.
 */
package com.lormevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the fund query screen, one fragment each.
 */
public class QueryPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public QueryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The list may be the one already held, changed in place; the pager is told either way.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Lets notifyDataSetChanged move or drop pages. A fragment still in the list reports its
     * current index. One no longer in it reports POSITION_NONE, so the pager removes it.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
