/*
 * Marks a travel review as useful. For a signed-in user (status "1") it starts a review action
 * task with the review's id, but only if the user's access key is not already in the review's
 * useful-by list. A user who is not signed in gets a long sign-in toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ReviewReplyListener implements View.OnClickListener {
    final TravelReviewFragment.Review review;
    final TravelReviewFragment.ReviewAdapter adapter;
    ReviewReplyListener(TravelReviewFragment.ReviewAdapter reviewAdapter, TravelReviewFragment.Review review) {
        this.adapter = reviewAdapter;
        this.review = review;
    }

    public void onClick(View view) {
        if (this.adapter.fragment.status.equals("1")) {
            String liked = "";
            // The loop scans the whole list without stopping at a match, and liked keeps the last
            // matching entry.
            for (int i = 0; i < this.review.getUsefulBy().size(); i++) {
                String usefulBy = this.review.getUsefulBy().get(i);
                if (this.adapter.fragment.accessKey.equals(usefulBy)) {
                    System.out.println("liked");
                    liked = usefulBy;
                } else {
                    System.out.println("have not");
                }
            }
            // An empty liked means no match was found, so a user who is already listed never
            // starts a second task.
            if (liked.equals("")) {
                this.adapter.fragment.new ReviewActionTask("" + this.review.getId()).execute(new String[0]);
            }
        } else {
            Toast.makeText(this.adapter.fragment.getActivity(), this.adapter.fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG).show();
        }
    }
}
