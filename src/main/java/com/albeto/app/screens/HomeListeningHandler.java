/*
 * Defers the home screen's follow-up work. Each result callback posts a ListeningRunnable with a
 * 500 ms delay to the Looper of the thread that called it.
 */
package com.albeto.app.screens;

import android.os.Handler;

/**
 * On callback, waits 500ms then runs ListeningRunnable.
 */
final class HomeListeningHandler implements ResultCallback {
    final FO_Homev2 home;

    HomeListeningHandler(FO_Homev2 home) {
        this.home = home;
    }

    @Override
    public void onResult() {
        System.out.println(" listeningggggg A " + home.hasMore);
        new Handler().postDelayed(new ListeningRunnable(this), 500L);
    }
}
