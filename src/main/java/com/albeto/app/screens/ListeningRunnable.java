package com.albeto.app.screens;

/**
 * Runnable that starts the home task unless the home screen is already listening.
 */
class ListeningRunnable implements Runnable {

    final HomeListeningHandler session;

    ListeningRunnable(HomeListeningHandler session) {
        this.session = session;
    }

    @Override
    public void run() {
        System.out.println(" listeningggggg b " + session.home.hasMore);
        // Skips the start while the home screen is listening, so this runnable never adds a second
        // home task then.
        if (!session.home.hasMore) {
            System.out.println(" RUNIIINGGGGG ");
            session.home.new MerchantListTask().execute();
        }
    }
}
