package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class DashboardLaunchListener
    implements View.OnClickListener {
    final Home_C3 this$0;

    DashboardLaunchListener(Home_C3 p1) {
        this$0 = p1;
    }

    public void onClick(View arg0) {
        // When loginStatus is not "1", the user is sent to promptLogin instead.
        if (this$0.loginStatus.equals("1")) {
            SharedPreferences prefs = this$0.getSharedPreferences("LoginItemUser", 0);
            // A missing role reads as the string "null", so it takes the non-staff path.
            String role = prefs.getString("role", "null");
            if ((role.equals("staff")) && (this$0.loginStatus.equals("1"))) {
                // Staff get a short toast, since duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this$0.context, this$0.resources.getString(R.string.not_available_for_staff), 0).show();
            } else {
                Intent Dashboard = new Intent(this$0.context, Dashboard_Booking.class);
                Bundle dt = new Bundle();
                // The extras are always set, with an empty company id and name.
                String Company_ID = "";
                String COmpany_name = "";
                dt.putString("company_id", Company_ID);
                dt.putString("company_name", COmpany_name);
                Dashboard.putExtras(dt);
                this$0.startActivity(Dashboard);
            }
        } else {
            this$0.promptLogin();
        }
    }
}
