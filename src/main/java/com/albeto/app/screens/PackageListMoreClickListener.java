/*
 * A click asks the membership package list screen to show its calendar dialog; the listener keeps
 * no state of its own.
 */
package com.albeto.app.screens;

import android.view.View;

class PackageListMoreClickListener implements View.OnClickListener {
    final Membership_Package_List_More packageListMore;

    PackageListMoreClickListener( Membership_Package_List_More listMore ) {
        packageListMore = listMore;
    }

    public void onClick( View view ) {
        packageListMore.showCalendarDialog();
    }
}
