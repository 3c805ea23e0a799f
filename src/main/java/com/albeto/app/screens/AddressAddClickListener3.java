package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AddressAddClickListener3 implements View.OnClickListener {
    final EC_Cart_Address_List list;

    AddressAddClickListener3(EC_Cart_Address_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {

            Intent intent = new Intent(list.context, EC_Cart_Address_Add.class);
            // An empty profile_id is passed. addressListJson is cleared only after the add
            // screen has been started.
            intent.putExtra("profile_id", "");
            list.startActivity(intent);
            list.addressListJson = "";
        }
}
