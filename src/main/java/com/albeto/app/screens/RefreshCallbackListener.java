/*
 * On a result, schedules the travel listing retry runnable to run half a second later on the
 * current thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class RefreshCallbackListener implements ResultCallback {
    final Travel_Listing_Activity activity;

    RefreshCallbackListener( Travel_Listing_Activity listingActivity ) {
        activity = listingActivity;
    }

    public void onResult( ) {
        new Handler().postDelayed( new TravelListingRetryRunnable( this ), 500 );
    }

}
