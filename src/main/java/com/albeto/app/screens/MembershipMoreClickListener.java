/*
 * Opens the "more" page for one package group on the membership package list.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MembershipMoreClickListener implements View.OnClickListener {
    final Membership_Package_List.GroupAdapter adapter;
    final Membership_Package_List.PackageGroup category;

    MembershipMoreClickListener(Membership_Package_List.GroupAdapter packageAdapter, Membership_Package_List.PackageGroup packageCategory) {
        this.adapter = packageAdapter;
        this.category = packageCategory;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, Membership_Package_List_More.class);
        Bundle bundle = new Bundle();
        // Company id, name, logo URL and cart URL come from the list activity that owns the
        // adapter, while the request URL and category name come from the clicked group; all six go
        // in as string extras.
        bundle.putString("company_id", this.adapter.packageList.companyId);
        bundle.putString("company_name", this.adapter.packageList.companyName);
        bundle.putString("logo_url", this.adapter.packageList.logoUrl);
        bundle.putString("open_cart_url", this.adapter.packageList.openCartUrl);
        bundle.putString("request_url", this.category.getRequestUrl());
        bundle.putString("category_name", this.category.getTitle());
        intent.putExtras(bundle);
        this.adapter.packageList.startActivity(intent);
    }
}
