/*
 * Routes a tap on a dashboard tile to the screen for its type, passing the tile's company ID and,
 * for most types, its name as extras. "stamp" opens the staff or the customer coupon screen
 * depending on the saved role. "travel_package" and "property" both open Dashboard_Booking with
 * different extras, and "voucher" opens the voucher group list. Any other type does nothing.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.content.Context;

class DashboardItemClickListener2 implements SelectionListener {
    final Dashboard.MenuItem2 item;
    final Dashboard.FunctionAdapter adapter;

    DashboardItemClickListener2(Dashboard.FunctionAdapter adapter, Dashboard.MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int i) {
        Intent intent;
        Bundle bundle;
        int index = 0;
        if (this.item.getType().equals("stamp")) {
            SharedPreferences sharedPreferences = this.adapter.activity.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // A missing role reads as the string "null", so only an exact "staff" value opens the
            // staff screen; anything else opens the customer coupon screen.
            if (sharedPreferences.getString("role", "null").equals("staff")) {
                intent = new Intent(this.adapter.cont, Coupon_Staff_Main.class);
                bundle = new Bundle();
                bundle.putString("company_id", this.item.getCompanyId());
                bundle.putString("company_name", this.item.getCompanyName());
                intent.putExtras(bundle);
                this.adapter.activity.startActivity(intent);
            } else {
                intent = new Intent(this.adapter.cont, Coupon_Activity_V2.class);
                bundle = new Bundle();
                bundle.putString("company_id", this.item.getCompanyId());
                bundle.putString("company_name", this.item.getCompanyName());
                intent.putExtras(bundle);
                this.adapter.activity.startActivity(intent);
            }
        } else if (this.item.getType().equals("travel_package")) {
            intent = new Intent(this.adapter.cont, Dashboard_Booking.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            bundle.putString("company_name", this.item.getCompanyName());
            // type_view marks the booking screen as opened for packages; the property branch sends
            // no type_view.
            bundle.putString("type_view", "travel_package");
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } else if (this.item.getType().equals("property")) {
            // Scans the whole adapter list, including this tile, for any "travel_package" entry.
            // For tiles [property, stamp, travel_package] the flag ends true; for [property,
            // stamp] it stays false.
            boolean packageExists = false;
            while (index < this.adapter.list.size()) {
                if (this.adapter.list.get(index).getType().equals("travel_package")) {
                    packageExists = true;
                }
                index++;
            }
            intent = new Intent(this.adapter.cont, Dashboard_Booking.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            bundle.putString("company_name", this.item.getCompanyName());
            bundle.putBoolean("package_exist", packageExists);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } else if (this.item.getType().equals("voucher")) {
            // This branch builds its intent from the activity's activityContext rather than the
            // adapter's cont, and sends no company name.
            intent = new Intent(this.adapter.activity.activityContext, Voucher_List_GroupList.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        }
    }
}
