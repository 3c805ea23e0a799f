/*
 * Fragment pager adapter for four pages that builds a new fragment for a position whenever the
 * pager asks for one.
 */
package com.albeto.app.screens;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ScreenPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Stored from the constructor; neither getItem nor getCount reads it.
     */
    int initialTab;
    private Context context;
    public ScreenPagerAdapter(Context context, FragmentManager ff,int initialTab) {
        super(ff);
       this.context=context;
        this.initialTab=initialTab;
    }

    @Override
    public Fragment getItem(int num) {
        switch (num){
            // Positions 0 and 1 are InfoFragment and ReviewFragment. Every other position, including 2
            // and 3, gets a new OrderListFragment.
            case 0: return new InfoFragment();

            case 1: return new ReviewFragment();

            default: return new OrderListFragment();

        }
    }

    @Override
    public int getCount() {
        // Fixed at 4, so the pager shows InfoFragment, ReviewFragment and then two
        // OrderListFragment pages.
        return 4;
    }
}
