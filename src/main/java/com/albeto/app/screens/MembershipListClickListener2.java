package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class MembershipListClickListener2 implements View.OnClickListener{
    final Membership_List outer;
    MembershipListClickListener2(Membership_List membership_List){
        this.outer = membership_List;
    }
    @Override
    public void onClick(View v){
        // Collapses the sheet on every click, whatever state the sheet is in.
        outer.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
