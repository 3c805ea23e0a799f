package com.albeto.app.screens;

class DelayedTitleUpdater implements Runnable {

    final DelayedRefreshCallback3 holder;

    DelayedTitleUpdater(DelayedRefreshCallback3 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int c = holder.activity.page;
    }
}
