/*
 * When a result arrives, posts a PackageListPageLoader to run half a second later on a new
 * Handler, which is bound to the calling thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class PackageListLoader implements ResultCallback {
    final Membership_Package_List_More activity;
    PackageListLoader(Membership_Package_List_More membershipPackageListMore) {
        this.activity = membershipPackageListMore;
    }

    public void onResult() {
        new Handler().postDelayed(new PackageListPageLoader(this), 500);
    }
}
