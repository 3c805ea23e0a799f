/*
 * Routes a home-screen tap by login state and stored role. Logged-in staff start a StaffQrTask,
 * other logged-in users open the membership list, and guests go to the login page.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class HomeOrderClickListener implements View.OnClickListener {
    final Home_C3 home;
    HomeOrderClickListener(Home_C3 homeC3) {
        home = homeC3;
    }
    @Override
    public void onClick(View view) {
        if(home.loginStatus.equals("1")) {
            SharedPreferences sp = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // A missing role key yields "null", which is handled like any role other than "staff".
            String role = sp.getString("role", "null");
            if (role.equals("staff") && home.loginStatus.equals("1")) {
                home.new StaffQrTask("").execute();
            } else {
                // Any role that is not exactly "staff", case included, lands here.
                Intent registerAccount = new Intent(home.context, Membership_List.class);
                home.startActivity(registerAccount);
            }
        } else {
            // Sign in first
            Intent register = new Intent(home.context, LoginPage.class);
            home.startActivity(register);
        }
    }
}
