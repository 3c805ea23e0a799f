package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartAddressAddListener2 implements View.OnClickListener{
    final EC_Cart_Address_List.AddressAdapter list;
    final MerchantListing address;
    CartAddressAddListener2(EC_Cart_Address_List.AddressAdapter list, MerchantListing address){
        this.list = list;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, EC_Cart_Address_Add.class);
        // The address's getTitle() value is what gets sent as profile_id.
        intent.putExtra("profile_id", address.getTitle());
        list.cartAddressList.startActivity(intent);
        // The stored address JSON is cleared once the add screen is launched, so later reads see
        // an empty string.
        list.cartAddressList.addressListJson = "";
    }
}
