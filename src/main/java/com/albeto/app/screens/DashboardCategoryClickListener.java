/*
 * Routes a tap on a dashboard shortcut to the matching screen, choosing the destination from the
 * adapter group's type and, for some types, the item's kind or the stored user role. Each branch
 * builds an Intent with a Bundle of company details and starts it through the adapter's dashboard
 * activity. The group types handled are stamp, travel_package, property and voucher; any other
 * type starts nothing.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.content.Context;

class DashboardCategoryClickListener implements SelectionListener {

    final DashboardV2.ShortcutAdapter adapter;
    final DashboardV2.MenuItem2 item;

    DashboardCategoryClickListener(DashboardV2.ShortcutAdapter adapter, DashboardV2.MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        Intent intent;
        Bundle bundle;
        // The type comes from the adapter's group rather than from the tapped item, so the item
        // only supplies the id, name, kind and url.
        if (this.adapter.group.getType().equals("stamp")) {
            // Staff users, as recorded under role in the LoginItemUser preferences, get the staff
            // coupon screen; a missing role reads as the string "null" and falls through to the
            // customer coupon screen.
            if (this.adapter.dashboard.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff")) {
                intent = new Intent(this.adapter.context, Coupon_Staff_Main.class);
                bundle = new Bundle();
                bundle.putString("company_id", this.item.getCompanyId());
                bundle.putString("company_name", this.item.getCompanyName());
                intent.putExtras(bundle);
                this.adapter.dashboard.startActivity(intent);
                // Returning here keeps the customer coupon screen below from also being started.
                return;
            }
            intent = new Intent(this.adapter.context, Coupon_Activity_V2.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            bundle.putString("company_name", this.item.getCompanyName());
            intent.putExtras(bundle);
            this.adapter.dashboard.startActivity(intent);
        } else if (this.adapter.group.getType().equals("travel_package")) {
            // Items of kind booking open the booking dashboard tagged with type_view
            // travel_package; any other kind opens the package list with the item's url as
            // open_cart_url.
            if (this.item.getKind().equals("booking")) {
                intent = new Intent(this.adapter.context, Dashboard_Booking.class);
                bundle = new Bundle();
                bundle.putString("company_id", this.item.getCompanyId());
                bundle.putString("company_name", this.item.getCompanyName());
                bundle.putString("type_view", "travel_package");
                intent.putExtras(bundle);
                this.adapter.dashboard.startActivity(intent);
                return;
            }
            intent = new Intent(this.adapter.context, Membership_Package_List.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            bundle.putString("company_name", this.item.getCompanyName());
            bundle.putString("logo_url", "");
            bundle.putString("open_cart_url", this.item.getUrl());
            intent.putExtras(bundle);
            this.adapter.dashboard.startActivity(intent);
        } else if (this.adapter.group.getType().equals("property")) {
            if (this.item.getKind().equals("booking")) {
                // Whether the dashboard also lists a travel package category
                boolean package_exist = false;
                // Scans every item in the adapter, not just the tapped one, so package_exist is
                // true if any shortcut has type travel_package; for example, items of types
                // property and travel_package give true.
                int i = 0;
                while (i < this.adapter.items.size()) {
                    if (this.adapter.items.get(i).getType().equals("travel_package")) {
                        package_exist = true;
                    }
                    i++;
                }
                intent = new Intent(this.adapter.context, Dashboard_Booking.class);
                bundle = new Bundle();
                bundle.putString("company_id", this.item.getCompanyId());
                bundle.putString("company_name", this.item.getCompanyName());
                bundle.putBoolean("package_exist", package_exist);
                intent.putExtras(bundle);
                this.adapter.dashboard.startActivity(intent);
                return;
            }
            // Property items of any kind other than booking go to the merchant list with an empty
            // logo_url.
            intent = new Intent(this.adapter.context, Membership_Merchant_List.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            bundle.putString("company_name", this.item.getCompanyName());
            bundle.putString("logo_url", "");
            intent.putExtras(bundle);
            this.adapter.dashboard.startActivity(intent);
        } else if (this.adapter.group.getType().equals("voucher")) {
            // The voucher list gets only company_id, and its context comes from the dashboard
            // rather than the adapter.
            intent = new Intent(this.adapter.dashboard.context, Voucher_List_GroupList.class);
            bundle = new Bundle();
            bundle.putString("company_id", this.item.getCompanyId());
            intent.putExtras(bundle);
            this.adapter.dashboard.startActivity(intent);
        }
    }
}
