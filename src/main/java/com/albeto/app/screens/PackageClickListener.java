/*
 * Click handler for one row of the package list adapter that opens Package_Details_Activity for
 * that row's CartItem2. It passes company id and open cart URL from the adapter's owner screen,
 * with open_book false.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PackageClickListener implements View.OnClickListener {
    final Membership_Package_List_More.ProductAdapter adapter;
    final CartItem2 item2;

    PackageClickListener(Membership_Package_List_More.ProductAdapter productAdapter, CartItem2 item2) {
        this.adapter = productAdapter;
        this.item2 = item2;
    }

    @Override
    public void onClick(View view) {
        // Rows whose code is "Empty Item" do nothing on tap. The item's name, not its code, is
        // sent as product_id.
        if (!this.item2.getCode().equals("Empty Item")) {
            Intent intent = new Intent(this.adapter.context, Package_Details_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("company_id", this.adapter.owner.companyId);
            bundle.putString("product_id", this.item2.getName());
            bundle.putString("open_cart_url", this.adapter.owner.openCartUrl);
            bundle.putBoolean("open_book", false);
            intent.putExtras(bundle);
            this.adapter.owner.startActivity(intent);
        }
    }
}
