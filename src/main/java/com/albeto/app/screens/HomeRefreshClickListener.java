/*
 * A click refreshes the home screen only when its search text is longer than five characters;
 * shorter input is ignored.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeRefreshClickListener implements View.OnClickListener {
    final Home_C3 home;

    HomeRefreshClickListener( Home_C3 homeC3 ) {
        home = homeC3;
    }

    public void onClick( View v ) {
        if ( home.searchText.length() > 5 ) {
            home.refresh();
        }
    }
}
