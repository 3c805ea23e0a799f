/*
 * Tracks whether an AppBarLayout has reached its fully collapsed position by adding the vertical
 * offset to the total scroll range, and loads a scale animation from the owner's resources on each
 * change. One instance keeps the range and the flag between callbacks.
 */
package com.albeto.app.screens;

import android.view.animation.AnimationUtils;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final Food_Order_Details owner;
    boolean expanded = true;
    /**
     * -1 means the scroll range has not been read yet; the first callback stores it and later
     * callbacks reuse it.
     */
    int scrollRange = -1;

    AppBarOffsetListener(Food_Order_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.scrollRange == -1) {
            this.scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 down to minus the scroll range, so with a range of 300 an
        // offset of -300 gives 0 here.
        if (this.scrollRange + verticalOffset == 0) {
            this.expanded = true;
            AnimationUtils.loadAnimation(this.owner, R.anim.scale_down);
        } else if (this.expanded) {
            AnimationUtils.loadAnimation(this.owner, R.anim.scale_up);
            this.expanded = false;
        }
    }
}
