package com.albeto.app.screens;

/**
 * Loads the next page of the list only when the previous fetch has marked more pages.
 */
class ReferralGameRunnable implements Runnable {
    final ReferralGameListener task;

    ReferralGameRunnable(ReferralGameListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The hasMore flag lets only one fetch start per page.
        if (task.game.hasMore) {
            task.game.page++;
            // hasMore is cleared before execute, so a second run before the task resets it does
            // nothing.
            task.game.hasMore = false;
            task.game.new ReferralFetchTask().execute();
        }
    }
}
