/*
 * Watches an AppBarLayout's scroll offset for Food_Order_Detail2 and keeps a flag that turns true
 * when the bar reaches its full scroll range and false on the next offset away from it. The range
 * is read once, on the first callback, with -1 marking it as not yet read.
 */
package com.albeto.app.screens;

import android.view.animation.AnimationUtils;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    final Food_Order_Detail2 detail;
    boolean expanded;
    int scrollRange;
    AppBarOffsetListener2(Food_Order_Detail2 detail){this.detail = detail; expanded = true; scrollRange=-1;}

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 down to minus the range, so with a range of 300 an offset of
        // -300 sums to 0.
        if (scrollRange + verticalOffset == 0) {
            expanded = true;
            AnimationUtils.loadAnimation(detail, R.anim.scale_down);

        } else if (expanded) {
            AnimationUtils.loadAnimation(detail, R.anim.scale_up);
            expanded = false;
        }
    }
}
