/*
 * Opens the reply dialog for one review when the fragment's status is "1", and otherwise shows the
 * sign-in reply alert as a toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ReplyClickListener implements View.OnClickListener {
    private final TravelReviewFragment2.ReviewAdapter adapter;
    private final TravelReviewFragment2.ReviewData item;

    ReplyClickListener(TravelReviewFragment2.ReviewAdapter adapter, TravelReviewFragment2.ReviewData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // status must be non-null; any value other than "1" takes the toast branch.
        if (adapter.fragment.status.equals("1")) {
            // Concatenating with an empty string turns the id into its text form for the dialog.
            adapter.fragment.showReplyDialog(item.getId() + "");
        } else {
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.resources.getString(R.string.alert_sign_in_reply), Toast.LENGTH_LONG).show();
        }
    }
}
