/*
 * A signed-in user (status "1") switches the review sort order to "latest"; only the field is set
 * here. Others get a sign-in toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ReviewSortListener implements View.OnClickListener {
    final TravelReviewFragment fragment;

    ReviewSortListener(TravelReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.status.equals("1"))
            fragment.sortOrder = "latest";
        else{
            Toast.makeText(
                    fragment.getActivity().getApplicationContext(),
                    fragment.resources.getString(R.string.alert_sign_in_review),
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
