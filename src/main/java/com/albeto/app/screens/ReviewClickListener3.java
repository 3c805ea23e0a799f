/*
 * Opens the write-review screen for the fragment's item when the user is signed in, and otherwise
 * shows a sign-in toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class ReviewClickListener3 implements View.OnClickListener {
    final TravelReviewFragment2 fragment;

    ReviewClickListener3(TravelReviewFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A status of "1" is the only value that allows writing a review. Any other value falls
        // through to the toast.
        if (this.fragment.status.equals("1")) {
            // The fragment's sort order is reset to "latest" before the review screen opens.
            this.fragment.sortOrder = "latest";
            Intent intent = new Intent(this.fragment.getActivity(), Travel_Write_Review.class);
            Bundle bundle = new Bundle();
            bundle.putString("PID", this.fragment.pid);
            // The review is posted as a top-level "parent" entry for the item in PID, with the
            // fragment's searchBy passed along.
            bundle.putString("POST_TYPE", "parent");
            bundle.putInt("SEARCH_INT", this.fragment.searchBy);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
            return;
        }
        Toast.makeText(
            this.fragment.getActivity().getApplicationContext(),
            this.fragment.resources.getString(R.string.alert_sign_in_review), Toast.LENGTH_LONG).show();
    }
}
