package com.albeto.app.screens;

/**
 * Runnable that starts the home task unless the home screen is already listening.
 */
class ListeningRunnable implements Runnable {

    final HomeListeningHandler handler;

    ListeningRunnable(HomeListeningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        System.out.println(" listeningggggg b " + handler.home.hasMore);
        // Skips the start while the home screen is listening, so this runnable never adds a second
        // home task then.
        if (!handler.home.hasMore) {
            System.out.println(" RUNIIINGGGGG ");
            handler.home.new MerchantListTask().execute();
        }
    }
}
