/*
 * When either dialog button tied to this listener is pressed, starts a RefreshTask with true on
 * the Home_C3. The button id is ignored.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeRefreshClickListener3 implements DialogInterface.OnClickListener {
    final Home_C3 home;

    HomeRefreshClickListener3(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        home.new RefreshTask(true).execute(new String[0]);
    }
}
