/*
 * Gates a booking cancellation on an agreement checkbox: a checked box starts CancelBookingTask on
 * the details activity and closes the popup.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class CancelBookingListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 activity;
    final CheckBox checkAgree;
    final Dialog cancelPopup;

    CancelBookingListener(Dashboard_Booking_DetailsV2 bookingDetails, CheckBox checkBox, Dialog activityPopup) {
        activity = bookingDetails;
        checkAgree = checkBox;
        cancelPopup = activityPopup;
    }

    @Override
    public void onClick(View v) {
        if (checkAgree.isChecked()) {
            // The task is started before the popup is dismissed; an unchecked box leaves the popup
            // open and only shows the localized toast.
            activity.new CancelBookingTask().execute();

            cancelPopup.dismiss();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.localizedResources.getString(R.string.you_must_agree_to_the_terms_of_cancellation_to_continue), Toast.LENGTH_LONG).show();
        }
        System.out.println(" >>>>>>>checkAgree " + checkAgree.isChecked());
    }
}
