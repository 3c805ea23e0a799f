package com.albeto.app.screens;

class ListScrollRunnable implements Runnable {
    final ListScroller scroller;
    ListScrollRunnable(ListScroller listScroller){
        this.scroller =listScroller;
    }
    @Override
    public void run() {

        // canScrollVertically(1) is false only at the bottom of the list; endReached stops any
        // further loads.
        if (!scroller.owner.endReached && !scroller.owner.recyclerView.canScrollVertically(1)) {

            scroller.owner. new LoadMoreTask().execute();
        }

    }
}
