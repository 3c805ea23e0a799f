package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AddAddressClickListener2 implements View.OnClickListener {
    final EC_Cart_Address_List addressList;

    AddAddressClickListener2(EC_Cart_Address_List cartAddressList) {
        this.addressList = cartAddressList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(addressList.context, EC_Cart_Address_Add.class);
        // An empty profile_id is passed rather than leaving the extra out, so the add screen
        // always finds the key.
        intent.putExtra("profile_id", "");
        addressList.startActivity(intent);
        // The stored address list JSON is cleared after the add screen is launched.
        addressList.addressListJson = "";
    }
}
