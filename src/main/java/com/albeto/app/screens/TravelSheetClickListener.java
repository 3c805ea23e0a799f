package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class TravelSheetClickListener implements View.OnClickListener {
    final Travel_Details details;

    TravelSheetClickListener(Travel_Details details) {
        this.details = details;
    }

    public void onClick(View view) {
        // The sheet collapses on every tap, whichever view was clicked.
        this.details.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
