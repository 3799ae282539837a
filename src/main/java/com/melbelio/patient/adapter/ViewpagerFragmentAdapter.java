/*
 * Gives a FragmentPagerAdapter fragments by index and a tab title for each page from a parallel
 * array.
 */
package com.melbelio.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with a title each (titles[i] names fragments.get(i)).
 */
public class ViewpagerFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public ViewpagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // titles must have at least as many entries as fragments. Asking for the title of a page
        // beyond titles.length throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
