/*
 * Click handler for an address row that opens EC_Cart_Address_Add, passing the address's
 * getTitle() value under the extra key profile_id.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartAddressAddListener2 implements View.OnClickListener{
    final EC_Cart_Address_List.AddressAdapter adapter;
    final MerchantListing address;
    CartAddressAddListener2(EC_Cart_Address_List.AddressAdapter adapter, MerchantListing address){
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, EC_Cart_Address_Add.class);
        intent.putExtra("profile_id", address.getTitle());
        adapter.cartAddressList.startActivity(intent);
        // startActivity returns before the new screen runs, so addressListJson is emptied right
        // after the launch is queued.
        adapter.cartAddressList.addressListJson = "";
    }
}
