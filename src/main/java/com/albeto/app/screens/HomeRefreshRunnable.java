/*
 * Calls loadData with an empty string on the home screen reached through the owning RefreshTask.
 */
package com.albeto.app.screens;

class HomeRefreshRunnable implements Runnable {
    final Home_C3.RefreshTask owner;

    HomeRefreshRunnable(Home_C3.RefreshTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.home.loadData("");
    }
}
