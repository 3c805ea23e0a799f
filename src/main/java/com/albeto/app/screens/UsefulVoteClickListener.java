/*
 * Reloads the travel reviews sorted by usefulness.
 */
package com.albeto.app.screens;

import android.view.View;

class UsefulVoteClickListener implements View.OnClickListener {
    final TravelReviewFragment2 host;

    UsefulVoteClickListener(TravelReviewFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.sortOrder = "useful";
        // A new task is made on each click, because an AsyncTask instance can run only once.
        this.host.new ReviewListTask(this.host.sortOrder).execute(new String[0]);
    }
}
