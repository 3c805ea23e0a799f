/*
 * Keeps the registration screen's lastCountryCode in step with the country spinner. The selected
 * position indexes countryCodes, and that entry's dial code is stored with every space removed.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class RegisterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Register_Activity registerActivity;
    RegisterSpinnerListener(Register_Activity regis){
        registerActivity=regis;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This lookup relies on spinner positions matching countryCodes indices one to one.
        Register_Activity.CountryCode selectedCode=registerActivity.countryCodes.get(position);
        registerActivity.lastCountryCode=selectedCode.getDialCode();
        registerActivity.lastCountryCode =registerActivity.lastCountryCode.replace(" ","");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
