/*
 * Back button handler for Travel_Listing_Activity that finishes the activity and returns to the
 * previous screen in the task.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelListingBackListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final Travel_Listing_Activity activity;

    TravelListingBackListener(Travel_Listing_Activity activity)
    {
        this.activity = activity;
    }
}
