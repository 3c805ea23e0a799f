/*
 * Requests the next page of claims when the list reports that more are available.
 */
package com.albeto.app.screens;

class ClaimLoadRunnable implements Runnable {
    final DelayedReloadListener listener;

    ClaimLoadRunnable(DelayedReloadListener delayedReloadListener) {
        this.listener =delayedReloadListener;
    }

    @Override
    public void run() {
        if(this.listener.claimList.hasMore){
            this.listener.claimList.pageNumber++;
            // hasMore is cleared before the fetch starts, so another run before it is set again
            // cannot advance the page number twice.
            this.listener.claimList.hasMore=false;
            this.listener.claimList.new ClaimListFetchTask().execute(new String[0]);
        }
    }
}
