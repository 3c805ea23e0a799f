package com.albeto.app.screens;

/**
 * Starts the next game request only when the previous one has marked the game ready.
 */
class ReferralGameRunnable implements Runnable {
    final ReferralGameListener task;

    ReferralGameRunnable(ReferralGameListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The ready flag lets only one task start per ready cycle.
        if (task.game.ready) {
            task.game.count++;
            // ready is cleared before execute, so a second run before the task resets it does
            // nothing.
            task.game.ready = false;
            task.game.new ReferralGameTask().execute();
        }
    }
}
