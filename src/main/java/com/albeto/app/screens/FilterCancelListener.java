/*
 * Restores a Travel_Listing_Activity's five filter values to those given when this listener was
 * built, and runs only when the dialog is cancelled. Because the caller captures the filters up
 * front, edits made in the dialog are undone by a cancel.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class FilterCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Travel_Listing_Activity activity;
    /**
     * These five values are written back unchanged, in place of whatever the activity holds at
     * cancel time.
     */
    final String mnameFilter;
    final String snameFilter;
    final String starFilter;
    final String specialFilter;
    final String cboxFilter;

    FilterCancelListener(Travel_Listing_Activity activity, String mnameFilter, String snameFilter, String starFilter, String specialFilter, String cboxFilter) {
        this.activity = activity;
        this.mnameFilter = mnameFilter;
        this.snameFilter = snameFilter;
        this.starFilter = starFilter;
        this.specialFilter = specialFilter;
        this.cboxFilter = cboxFilter;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        this.activity.mnameFilter = this.mnameFilter;
        this.activity.snameFilter = this.snameFilter;
        this.activity.starFilter = this.starFilter;
        this.activity.specialFilter = this.specialFilter;
        this.activity.cboxFilter = this.cboxFilter;
    }
}
