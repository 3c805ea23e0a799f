/*
 * When loginStatus is "1", it sets showLoading, clears allowCache and starts RefreshTask(false) on
 * Home_C3; any other status calls promptLogin.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeLanguageClickListener implements View.OnClickListener {
    final Home_C3 home;
    HomeLanguageClickListener(Home_C3 home){this.home = home;}
    @Override
    public void onClick(View v) {
        // loginStatus must be non-null here, since equals is called on it.
        if(home.loginStatus.equals("1")){
            home.showLoading = true;
            home.allowCache = false;
            home.new RefreshTask(false).execute();
        } else {
            home.promptLogin();
        }
    }
}
