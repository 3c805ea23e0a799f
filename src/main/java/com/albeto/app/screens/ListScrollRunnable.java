/*
 * Runnable that loads the next page of orders. It starts an OrderFetchTask on the scroller's owner
 * only while endReached is false and the list cannot scroll further down.
 */
package com.albeto.app.screens;

class ListScrollRunnable implements Runnable {
    final DelayedCallbackListener2 scroller;
    ListScrollRunnable(DelayedCallbackListener2 listScroller){
        this.scroller =listScroller;
    }
    @Override
    public void run() {

        // canScrollVertically(1) is false once the list is at its bottom edge.
        if (!scroller.owner.endReached && !scroller.owner.recyclerView.canScrollVertically(1)) {

            scroller.owner. new OrderFetchTask().execute();
        }

    }
}
