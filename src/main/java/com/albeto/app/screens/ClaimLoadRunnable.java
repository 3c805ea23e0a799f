package com.albeto.app.screens;

class ClaimLoadRunnable implements Runnable {
    final DelayedReloadListener listener;

    ClaimLoadRunnable(DelayedReloadListener delayedReloadListener) {
        this.listener =delayedReloadListener;
    }

    @Override
    public void run() {
        if(this.listener.list.hasMore){
            this.listener.list.pageNumber++;
            // hasMore is cleared before loading, so a second trigger cannot request the next page
            // twice.
            this.listener.list.hasMore=false;
            this.listener.list.new LoadClaimsTask().execute(new String[0]);
        }
    }
}
