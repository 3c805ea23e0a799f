package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens package details for a tapped membership row.
 */
class PackageListItemListener implements View.OnClickListener{
    final Membership_Package_List.PackageAdapter group;
    final CartItem2 item;
     PackageListItemListener(Membership_Package_List.PackageAdapter holder,CartItem2 cartItem){
        this.group=holder;
        this.item=cartItem;
    }

    @Override
    public void onClick(View v) {
        // Rows whose code is "Empty Item" ignore taps.
        if(!item.getCode().equals("Empty Item")){

            Intent m0 = new Intent(group.context, Package_Details_Activity.class);
            Bundle b0 = new Bundle();
            b0.putString("company_id", group.packageList.companyId);
            // product_id is taken from the row's getName().
            b0.putString("product_id", item.getName());
            b0.putString("open_cart_url", group.packageList.openCartUrl);
            // open_book is false, so the details screen is started in non-booking mode.
            b0.putBoolean("open_book", false);
            m0.putExtras(b0);
            group.packageList.startActivity(m0);
        }
    }
}
