/*
 * Does nothing on tap while the home screen is loading. Otherwise it opens the address list if
 * addresses are already held, and starts a RefreshTask only when that list is empty.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeRefreshClickListener4 implements View.OnClickListener {
    final Home_C3 home;


    HomeRefreshClickListener4(Home_C3 home) {
        super();

        this.home = home;
    }


    @Override
    public void onClick(View v) {
        if (!home.loading) {
            if (home.addresses.size() > 0) {
                home.openAddress(home.addresses);
            } else {
                home.new RefreshTask(true).execute(new String[0]);
            }
        }
    }
}
