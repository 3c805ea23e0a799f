package com.albeto.app.screens;

/**
 * Loads the next page of the list only when the previous fetch has marked more pages.
 */
class ReferralGameRunnable implements Runnable {
    final ReferralGameListener listener;

    ReferralGameRunnable(ReferralGameListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The hasMore flag lets only one fetch start per page.
        if (listener.game.hasMore) {
            listener.game.page++;
            // hasMore is cleared before execute, so a second run before the task resets it does
            // nothing.
            listener.game.hasMore = false;
            listener.game.new ReferralFetchTask().execute();
        }
    }
}
