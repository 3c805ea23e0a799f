package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SignInReplyClickListener implements View.OnClickListener {
    final TravelReviewFragment.ReviewAdapter holder;
    final TravelReviewFragment.Review item;

    SignInReplyClickListener(TravelReviewFragment.ReviewAdapter holder, TravelReviewFragment.Review item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Only status "1" opens the reply dialog, with the review id as a string. Anything else
        // shows a sign-in toast.
        if (holder.fragment.status.equals("1")) {
            holder.fragment.showReplyDialog(item.getId() + "");
        } else {
            Toast.makeText(holder.fragment.getActivity(), holder.fragment.resources.getString(R.string.alert_sign_in_reply), Toast.LENGTH_LONG).show();
        }
    }
}
