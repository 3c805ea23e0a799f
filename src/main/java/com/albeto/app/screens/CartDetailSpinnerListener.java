package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class CartDetailSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FO_Cart_Detail detail;

    CartDetailSpinnerListener(FO_Cart_Detail cartDetail) {
        detail = cartDetail;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes entries, so entries must follow the spinner's item order.
        FO_Cart_Detail.OptionEntry e = detail.entries.get(position);
        detail.selectedValue = e.getValue();
        // All spaces are removed, so "12 kg" becomes "12kg".
        detail.selectedValue = detail.selectedValue.replace(" ", "");
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
