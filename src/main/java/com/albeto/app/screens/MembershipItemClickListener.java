/*
 * Selection handler for a membership menu row that opens a screen chosen by the row's type,
 * passing company details from the membership details activity as extras. Four types are handled:
 * "property", "stamp", "voucher" and "travel_package". Any other type does nothing, including one
 * that differs only in case. The position argument is ignored, so the row is identified only by
 * the item captured at construction.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.content.Context;

class MembershipItemClickListener implements SelectionListener {
    final Membership_Details.MenuAdapter adapter;
    final Membership_Details.MenuEntry item;

    MembershipItemClickListener(Membership_Details.MenuAdapter adapter, Membership_Details.MenuEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        // getType must not return null, since equals is called on its result directly.
        if (item.getType().equals("property")) {
            Intent list = new Intent(adapter.context, Membership_Merchant_List.class);
            Bundle bu = new Bundle();
            // The merchant list receives company id, name and logo URL.
            bu.putString("company_id", adapter.details.companyId);
            bu.putString("company_name", adapter.details.companyName);
            bu.putString("logo_url", adapter.details.logoUrl);
            list.putExtras(bu);
            adapter.details.startActivity(list);
        } else if (item.getType().equals("stamp")) {
            // The role comes from the "LoginItemUser" preferences. When it is absent it defaults
            // to the text "null", which falls through to the customer coupon screen.
            SharedPreferences prefs = adapter.details.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String role = prefs.getString("role", "null");
            // Only the exact role "staff" opens the staff coupon screen. Every other role opens
            // the customer coupon screen, with the same two extras.
            if(role.equals("staff")) {
                Intent list = new Intent(adapter.context, Coupon_Staff_Main.class);
                Bundle bu = new Bundle();
                bu.putString("company_id", adapter.details.companyId);
                bu.putString("company_name", adapter.details.companyName);
                list.putExtras(bu);
                adapter.details.startActivity(list);
            }else{
                Intent list = new Intent(adapter.context, Coupon_Activity_V2.class);
                Bundle bu = new Bundle();
                bu.putString("company_id", adapter.details.companyId);
                bu.putString("company_name", adapter.details.companyName);
                list.putExtras(bu);
                adapter.details.startActivity(list);
            }
        } else if (item.getType().equals("voucher")) {
            // This branch builds its intent from the details activity's context rather than the
            // adapter's, and it passes only the company id.
            Intent i = new Intent(adapter.details.context, Voucher_List_GroupList.class);
            Bundle bu = new Bundle();
            bu.putString("company_id", adapter.details.companyId);
            i.putExtras(bu);
            adapter.details.startActivity(i);
        } else if (item.getType().equals("travel_package")) {
            Intent list = new Intent(adapter.context, Membership_Package_List.class);
            Bundle bu = new Bundle();
            bu.putString("company_id", adapter.details.companyId);
            bu.putString("company_name", adapter.details.companyName);
            bu.putString("logo_url", adapter.details.logoUrl);
            // The package list is the only target that also receives the open cart URL.
            bu.putString("open_cart_url", adapter.details.openCartUrl);
            list.putExtras(bu);
            adapter.details.startActivity(list);
        }
    }
}
