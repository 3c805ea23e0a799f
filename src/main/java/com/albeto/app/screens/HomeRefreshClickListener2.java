/*
 * Click handler that asks the owning home screen to reload through refresh(), whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeRefreshClickListener2 implements View.OnClickListener {

    final Home_C3 owner;

    HomeRefreshClickListener2(Home_C3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.refresh();
    }
}
