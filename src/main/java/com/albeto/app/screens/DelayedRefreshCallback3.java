/*
 * When a result arrives, posts a DelayedTitleUpdater built from this callback to run 500
 * milliseconds later through a Handler on the current thread.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedRefreshCallback3 implements ResultCallback {
    final Travel_Listing_Affliate_Activity activity;

    DelayedRefreshCallback3(Travel_Listing_Affliate_Activity travelListingAffliateActivity) {
        this.activity =travelListingAffliateActivity;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new DelayedTitleUpdater(this), 500);
    }
}
