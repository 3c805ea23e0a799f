/*
 * Click handler that expands a bottom sheet and hides the home screen's section views while it is
 * open. It writes to the view fields of the Home_C3 instance it was built with.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetClickListener implements View.OnClickListener {
    final BottomSheetBehavior behavior;
    final Home_C3 home;

    BottomSheetClickListener(Home_C3 home, BottomSheetBehavior bottomSheetBehavior) {
        this.home = home;
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public void onClick(View v) {
        // The sheet is expanded first. GONE rather than INVISIBLE means the hidden sections give
        // up their layout space.
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.home.sectionOne.setVisibility(View.GONE);
        this.home.sectionTwo.setVisibility(View.GONE);
        this.home.sectionThree.setVisibility(View.GONE);
        this.home.sectionOne.setVisibility(View.GONE);
        this.home.sectionFour.setVisibility(View.GONE);
        this.home.sectionFive.setVisibility(View.GONE);
    }
}
