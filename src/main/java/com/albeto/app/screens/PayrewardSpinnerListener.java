/*
 * Stores the dial code of the country picked in the FO_Webview_Payreward spinner as countryCode,
 * with every space removed.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class PayrewardSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FO_Webview_Payreward payreward;

    PayrewardSpinnerListener(FO_Webview_Payreward payreward) {
        this.payreward = payreward;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Spinner positions map one-to-one to countryCodes, with no placeholder row, so the list
        // and the spinner items must stay in the same order.
        FO_Webview_Payreward.CountryCode CountryCode = payreward.countryCodes.get(position);
        payreward.countryCode = CountryCode.getDialCode();
        payreward.countryCode = payreward.countryCode.replace(" ", "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
