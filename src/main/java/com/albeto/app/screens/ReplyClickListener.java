package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Opens the reply dialog for a review, or asks the user to sign in first.
 */
class ReplyClickListener implements View.OnClickListener {
    private final TravelReviewFragment2.ReviewAdapter holder;
    private final TravelReviewFragment2.ReviewData item;

    ReplyClickListener(TravelReviewFragment2.ReviewAdapter holder, TravelReviewFragment2.ReviewData item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the exact status "1" allows replying; any other value shows the sign-in message.
        if (holder.fragment.status.equals("1")) {
            holder.fragment.showReplyDialog(item.getId() + "");
        } else {
            Toast.makeText(holder.fragment.getActivity(), holder.fragment.resources.getString(R.string.alert_sign_in_reply), Toast.LENGTH_LONG).show();
        }
    }
}
