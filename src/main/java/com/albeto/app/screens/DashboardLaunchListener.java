/*
 * On click, a user whose loginStatus is not "1" gets the login prompt. A logged-in user whose
 * stored role is staff gets a toast. Every other logged-in user opens the booking dashboard, with
 * empty company id and company name extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class DashboardLaunchListener
    implements View.OnClickListener {
    final Home_C3 home;

    DashboardLaunchListener(Home_C3 home) {
        this.home = home;
    }

    public void onClick(View arg0) {
        if (home.loginStatus.equals("1")) {
            SharedPreferences prefs = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // A missing role falls back to the text "null", which is not "staff", so that user
            // opens the dashboard.
            String role = prefs.getString("role", "null");
            if ((role.equals("staff")) && (home.loginStatus.equals("1"))) {
                // Staff get a short toast.
                Toast.makeText(home.context, home.resources.getString(R.string.not_available_for_staff), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(home.context, Dashboard_Booking.class);
                Bundle dt = new Bundle();
                dt.putString("company_id", "");
                dt.putString("company_name", "");
                intent.putExtras(dt);
                home.startActivity(intent);
            }
        } else {
            home.promptLogin();
        }
    }
}
