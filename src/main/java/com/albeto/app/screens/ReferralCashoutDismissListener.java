/*
 * When the dialog is dismissed, shows the selected country's name in the form's country label, or
 * the set-country prompt when none is selected.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralCashoutDismissListener implements DialogInterface.OnDismissListener {
    final Referral_Cashout_Add form;

    ReferralCashoutDismissListener(Referral_Cashout_Add form){
        this.form = form;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        form.countryText.setText(form.resources.getString(R.string.set_country));
        // If several countries are selected, the last one in list order wins.
        for (int i = 0; i < form.countries.size(); i++) {
            Referral_Cashout_Add.CountryItem country = form.countries.get(i);
            if (country.isSelected()) {
                form.countryText.setText(country.getName());
            }
        }
    }
}
