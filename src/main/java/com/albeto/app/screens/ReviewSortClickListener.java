package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ReviewSortClickListener implements View.OnClickListener {
    final TravelReviewFragment fragment;

    ReviewSortClickListener( TravelReviewFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View arg0 ) {
        // Only status "1" may change the sort order; anyone else gets the long sign-in toast.
        if ( fragment.status.equals( "1" ) ) {
            fragment.sortOrder = "latest";
        } else {
            Toast.makeText( fragment.getActivity().getApplicationContext(), fragment.resources.getString( R.string.alert_sign_in_review ), Toast.LENGTH_LONG ).show();
        }
    }
}
