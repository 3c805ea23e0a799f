package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * When the filter dialog is cancelled, writes back the five filter values captured when this
 * listener was built. This returns the activity's filters to their earlier state.
 */
class FilterCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Travel_Listing_Activity activity;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;
    final String fifthValue;

    FilterCancelListener(Travel_Listing_Activity activity, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        this.activity.mnameFilter = this.firstValue;
        this.activity.snameFilter = this.secondValue;
        this.activity.starFilter = this.thirdValue;
        this.activity.specialFilter = this.fourthValue;
        this.activity.cboxFilter = this.fifthValue;
    }
}
