/*
 * Click handler for a membership package row that opens Package_Details_Activity for that item.
 * Placeholder items coded Empty Item are skipped.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PackageListItemListener implements View.OnClickListener{
    final Membership_Package_List.PackageAdapter adapter;
    final CartItem2 item;
     PackageListItemListener(Membership_Package_List.PackageAdapter adapter,CartItem2 cartItem){
        this.adapter=adapter;
        this.item=cartItem;
    }

    @Override
    public void onClick(View v) {
        // Rows whose code is exactly Empty Item do nothing, and a null code throws here.
        if(!item.getCode().equals("Empty Item")){

            Intent intent = new Intent(adapter.context, Package_Details_Activity.class);
            Bundle extras = new Bundle();
            extras.putString("company_id", adapter.packageList.companyId);
            // product_id comes from the item's getName(). company_id and open_cart_url come from
            // the package list, and open_book is always false.
            extras.putString("product_id", item.getName());
            extras.putString("open_cart_url", adapter.packageList.openCartUrl);
            extras.putBoolean("open_book", false);
            intent.putExtras(extras);
            adapter.packageList.startActivity(intent);
        }
    }
}
