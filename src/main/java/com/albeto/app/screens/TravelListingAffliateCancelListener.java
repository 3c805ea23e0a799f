/*
 * Restores five filter codes on the Travel_Listing_Affliate_Activity when the dialog is cancelled,
 * using the values captured when this listener was built.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class TravelListingAffliateCancelListener implements DialogInterface.OnCancelListener {
    final Travel_Listing_Affliate_Activity activity;
    final String first;
    final String second;
    final String third;
    final String fourth;
    final String fifth;

    TravelListingAffliateCancelListener(Travel_Listing_Affliate_Activity activity,
                                        String first, String second, String third, String fourth, String fifth) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The constructor arguments map in order to the category, subcategory, star, special and
        // amenity codes. Any codes set since then are replaced by the captured ones.
        activity.categoryCode = first;
        activity.subcategoryCode = second;
        activity.starCode = third;
        activity.specialCode = fourth;
        activity.amenityCode = fifth;
    }
}
