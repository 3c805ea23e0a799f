/*
 * Lets a signed-in user reply to one travel review. With the fragment's status equal to "1", it
 * opens the reply dialog for the review's id turned into a string; any other status shows a long
 * sign-in toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SignInReplyClickListener implements View.OnClickListener {
    final TravelReviewFragment.ReviewAdapter adapter;
    final TravelReviewFragment.Review item;

    SignInReplyClickListener(TravelReviewFragment.ReviewAdapter adapter, TravelReviewFragment.Review item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.status.equals("1")) {
            adapter.fragment.showReplyDialog(item.getId() + "");
        } else {
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.resources.getString(R.string.alert_sign_in_reply), Toast.LENGTH_LONG).show();
        }
    }
}
