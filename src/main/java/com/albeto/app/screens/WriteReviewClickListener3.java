/*
 * Drives a travel video fragment's review button. Signed-in users reach Travel_Write_Review with
 * the post id, the relation sent as POST_TYPE, and the search int as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.albeto.app.R;

/**
 * Opens the review editor only when loginStatus is exactly "1". Any other value shows a sign-in
 * toast instead.
 */
class WriteReviewClickListener3 implements View.OnClickListener {
    final TravelVideoFragment fragment;

    WriteReviewClickListener3(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.loginStatus.equals("1")) {
            Intent intent = new Intent(this.fragment.getActivity(), Travel_Write_Review.class);
            Bundle extras2 = new Bundle();
            // PID and POST_TYPE are strings, while SEARCH_INT is put as an int, so it must be read
            // back with getInt.
            extras2.putString("PID", this.fragment.pid);
            extras2.putString("POST_TYPE", this.fragment.relation);
            extras2.putInt("SEARCH_INT", this.fragment.searchByInt);
            intent.putExtras(extras2);
            this.fragment.startActivity(intent);
            // Return keeps the sign-in toast from also showing.
            return;
        }
        // The toast uses the application context of the fragment's activity.
        Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.resources.getString(R.string.alert_sign_in_review), Toast.LENGTH_LONG).show();
    }
}
