/*
 * Expands the travel details bottom sheet on click.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class TravelTabListener implements View.OnClickListener {
    final Travel_Details activity;

    TravelTabListener(Travel_Details details) {
        activity = details;
    }

    @Override
    public void onClick(View view) {
        // Every click expands the sheet.
        activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
