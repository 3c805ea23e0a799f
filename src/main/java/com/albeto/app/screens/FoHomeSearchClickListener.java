/*
 * Each click starts a fresh LoadTask on the home screen it holds, so repeated taps each start
 * another task.
 */
package com.albeto.app.screens;

import android.view.View;

class FoHomeSearchClickListener implements View.OnClickListener {
    final FO_Home home;

    FoHomeSearchClickListener(FO_Home home){
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.new LoadTask().execute();
    }
}
