/*
 * Dismisses the home banner. It writes open=false to the "LoginItemUser" preferences, hides the
 * banner view and reloads the home content.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class HomeBannerDismissListener implements View.OnClickListener {

    final FO_Home home;

    HomeBannerDismissListener(FO_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("open", false);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        home.banner.setVisibility(View.GONE);
        home.loadHome();
    }
}
