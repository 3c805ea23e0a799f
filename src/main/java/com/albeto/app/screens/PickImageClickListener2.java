package com.albeto.app.screens;

import android.view.View;

import com.fxn.pix.Pix;

/**
 * Holds only the activity. Every click makes the same Pix.start call with the fixed arguments 1 and 3.
 */
class PickImageClickListener2 implements View.OnClickListener {
    final Dashboard_BookingHotel_Write_Review activity;

    PickImageClickListener2(Dashboard_BookingHotel_Write_Review activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Pix.start(this.activity, 1, 3);
    }
}
