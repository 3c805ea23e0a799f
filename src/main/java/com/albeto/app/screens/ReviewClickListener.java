/*
 * Starts the review writer for the overview tab's post. It passes the post id, a fixed "parent"
 * post type and a category number derived from searchBy; a user who is not signed in gets a
 * localized toast instead.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Write-a-review button on the overview tab. Opens Travel_Write_Review for the post when signed
 * in; otherwise shows the sign-in toast. SEARCH_INT follows TravelReviewListener's mapping.
 */
class ReviewClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    ReviewClickListener(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only a loginStatus of exactly "1" counts as signed in; any other value, including an
        // empty one, takes the toast branch.
        if (this.fragment.loginStatus.equals("1")) {
            // 3 is the fallback, so any searchBy other than eat, play or shop sends 3, and a null
            // one does too. For example, "play" sends 2.
            int searchInt = 3;
            if ("eat".equals(fragment.searchBy)) {
                searchInt = 1;
            } else if ("play".equals(fragment.searchBy)) {
                searchInt = 2;
            } else if ("shop".equals(fragment.searchBy)) {
                searchInt = 4;
            }
            Intent intent = new Intent(this.fragment.getActivity(), Travel_Write_Review.class);
            Bundle bundle = new Bundle();
            bundle.putString("PID", this.fragment.postId);
            bundle.putString("POST_TYPE", "parent");
            bundle.putInt("SEARCH_INT", searchInt);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.resources.getString(R.string.alert_sign_in_review), Toast.LENGTH_LONG).show();
        }
    }
}
