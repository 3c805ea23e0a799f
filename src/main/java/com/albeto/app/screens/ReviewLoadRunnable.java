package com.albeto.app.screens;

class ReviewLoadRunnable implements Runnable {
    final ReviewRefreshListener owner;
    ReviewLoadRunnable(ReviewRefreshListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Load the next page unless the last one was reached
        if(owner.review.endReached==false) {
            // The page advances as the task starts. Repeated runs before endReached becomes true
            // each add one.
            owner.review.page++;
            (owner.review.new ReviewFetchTask()).execute();
        }
    }
}
