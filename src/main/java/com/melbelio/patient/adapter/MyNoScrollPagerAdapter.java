/*
 * Gives a FragmentPagerAdapter a fixed list of fragments by index, held by reference.
 */
package com.melbelio.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments without titles.
 */
public class MyNoScrollPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyNoScrollPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet. A later change to the list does not replace a page already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
