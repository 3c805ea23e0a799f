/*
 * Routes a selection on a dashboard menu group to a screen chosen by the group's type: property
 * goes to the merchant membership list, stamp to a staff or customer coupon screen depending on
 * the saved role, voucher to the voucher group list, and travel_package to the package list.
 * Company id, name, logo and cart URL are read from the group once and passed as string extras;
 * the selected index is not consulted.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.content.Context;

class DashboardItemCallback implements SelectionListener {
    final DashboardV2.MenuGroup group;
    final DashboardV2.MembershipAdapter adapter;

    DashboardItemCallback(DashboardV2.MembershipAdapter adapter, DashboardV2.MenuGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onSelected(int i) {
        String mer_company_id = this.group.getCompanyId();
        String mer_company_name = this.group.getCompanyName();
        String mer_open_cart = this.group.getUrl();
        String mer_logo_url = this.group.getLogoUrl();
        // Type strings are matched exactly and case-sensitively; a type outside these four starts
        // nothing, and a null type would throw here.
        if (this.group.getType().equals("property")) {
            Intent membership0 = new Intent(this.adapter.context, Membership_Merchant_List.class);
            Bundle b0 = new Bundle();
            b0.putString("company_id", mer_company_id);
            b0.putString("company_name", mer_company_name);
            b0.putString("logo_url", mer_logo_url);
            membership0.putExtras(b0);
            this.adapter.dashboardV2.startActivity(membership0);
        } else if (this.group.getType().equals("stamp")) {
            // The role comes from the LoginItemUser preferences; with no saved role the default is
            // the text null, which takes the customer branch.
            String userDetails = this.adapter.dashboardV2.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null");
            if (userDetails.equals("staff")) {
                Intent membership = new Intent(this.adapter.context, Coupon_Staff_Main.class);
                Bundle b = new Bundle();
                b.putString("company_id", mer_company_id);
                b.putString("company_name", mer_company_name);
                membership.putExtras(b);
                this.adapter.dashboardV2.startActivity(membership);
            } else {
                Intent membership2 = new Intent(this.adapter.context, Coupon_Activity_V2.class);
                Bundle b2 = new Bundle();
                b2.putString("company_id", mer_company_id);
                b2.putString("company_name", mer_company_name);
                membership2.putExtras(b2);
                this.adapter.dashboardV2.startActivity(membership2);
            }
        } else if (this.group.getType().equals("voucher")) {
            // The voucher list receives only the company id, and its intent takes the dashboard's
            // context rather than the adapter's.
            Intent coupon = new Intent(this.adapter.dashboardV2.context, Voucher_List_GroupList.class);
            Bundle b3 = new Bundle();
            b3.putString("company_id", mer_company_id);
            coupon.putExtras(b3);
            this.adapter.dashboardV2.startActivity(coupon);
        } else if (this.group.getType().equals("travel_package")) {
            Intent membership3 = new Intent(this.adapter.context, Membership_Package_List.class);
            Bundle b4 = new Bundle();
            b4.putString("company_id", mer_company_id);
            b4.putString("company_name", mer_company_name);
            b4.putString("logo_url", mer_logo_url);
            // Only this branch forwards the group's URL, under open_cart_url.
            b4.putString("open_cart_url", mer_open_cart);
            membership3.putExtras(b4);
            this.adapter.dashboardV2.startActivity(membership3);
        }
    }
}
