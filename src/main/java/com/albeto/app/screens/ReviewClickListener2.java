/*
 * Opens Travel_Write_Review for the fragment's item when its status allows it, and otherwise shows
 * a sign-in toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class ReviewClickListener2 implements View.OnClickListener {
    final TravelReviewFragment2 fragment;

    ReviewClickListener2(TravelReviewFragment2 fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onClick(View view) {
        
        // Only the exact string "1" passes; any other status, including "", shows the
        // alert_sign_in_review toast.
        if(this.fragment.status.equals("1")) {
            // sortOrder is reset to "latest" before the screen opens, and the bundle carries PID,
            // POST_TYPE "parent" and SEARCH_INT taken from searchBy.
            this.fragment.sortOrder = "latest";
            Intent intent = new Intent(this.fragment.getActivity(), Travel_Write_Review.class);
            Bundle b = new Bundle();
            b.putString("PID", this.fragment.pid);
            b.putString("POST_TYPE", "parent");
            b.putInt("SEARCH_INT", this.fragment.searchBy);
            intent.putExtras(b);
            this.fragment.startActivity(intent);
        } else {
            Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.resources.getString(R.string.alert_sign_in_review), Toast.LENGTH_LONG).show();

        }

    }
  }
