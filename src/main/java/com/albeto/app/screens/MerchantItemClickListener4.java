/*
 * On a tap in Membership_Merchant_List's list, it takes the text now in the places field, hides
 * the keyboard and starts a HotelListTask for the list's compId with that text.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class MerchantItemClickListener4 implements android.widget.AdapterView.OnItemClickListener {
    final Membership_Merchant_List list;

    MerchantItemClickListener4(Membership_Merchant_List list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position and id are ignored; the query comes only from the input field's
        // current text.
        String longMercId = list.placesInput.getText().toString();

        System.out.println(" kfskfhksjfhksjfhkj " + longMercId);
        InputMethodManager imm = (InputMethodManager)list.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(list.placesInput.getWindowToken(), 0);
        list.new HotelListTask(list.compId, longMercId).execute();
    }
}
