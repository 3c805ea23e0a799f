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
        // The position indexes countryCodes, which follows the spinner's item order.
        FO_Cart_Detail.CountryCodeItem e = detail.countryCodes.get(position);
        detail.countryCode = e.getDialCode();
        // All spaces are removed, so "1 264" becomes "1264".
        detail.countryCode = detail.countryCode.replace(" ", "");

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
