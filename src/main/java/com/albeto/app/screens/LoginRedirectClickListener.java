/*
 * On click it sets open to true in the LoginItemUser preferences and then starts Home_C3.
 * CLEAR_TOP together with SINGLE_TOP reuses an existing Home_C3 in the task and removes the
 * activities above it, instead of creating a new instance.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class LoginRedirectClickListener implements View.OnClickListener {
    final FO_Home home;

    LoginRedirectClickListener(FO_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("open", true);
        edit.apply();
        Intent intent = new Intent(home.appContext, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        home.startActivity(intent);
    }
}
