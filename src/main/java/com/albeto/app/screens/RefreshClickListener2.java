/*
 * Click handler that calls refresh on the Home_C3 screen it was built with.
 */
package com.albeto.app.screens;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final Home_C3 home;

    RefreshClickListener2(Home_C3 home) {
        this.home =home;
    }

    @Override
    public void onClick(View view) {
        this.home.refresh();
    }
}
