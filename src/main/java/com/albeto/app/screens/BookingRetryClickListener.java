package com.albeto.app.screens;

import android.content.DialogInterface;

class BookingRetryClickListener implements DialogInterface.OnClickListener {
    final AddressCheckClickListener outer;
    BookingRetryClickListener(AddressCheckClickListener outer){this.outer = outer;}

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        // Starts a new RefreshTask with true through the outer listener's activity.
        outer.adapter.home.new RefreshTask(true).execute();
    }
}
