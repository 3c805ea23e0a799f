/*
 * Submits Home_C3's delivery address form. It reads the typed fields, the agent stored in the
 * "LoginItemUser" preferences and the two switches. It checks the address, then the phone number,
 * and only when both are filled does it run a VoucherRedeemClickListener with the values and close
 * the address dialog.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

class SubmitOrderClickListener implements View.OnClickListener {
    final Home_C3 home;
    final TextView phoneView;
    final Switch saveAddressSwitch, marketingSwitch;

    SubmitOrderClickListener(Home_C3 home, TextView phoneView, Switch saveAddressSwitch, Switch marketingSwitch) {
        this.home = home;
        this.phoneView = phoneView;
        this.saveAddressSwitch = saveAddressSwitch;
        this.marketingSwitch = marketingSwitch;
    }

    @Override
    public void onClick(View arg0) {
        SharedPreferences prefs_user = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing agent comes back as the string "null", which is passed on unchanged.
        String user_agent = prefs_user.getString("agent", "null");

        String alamat = home.addressInput.getText().toString();
        String bandar = home.cityInput.getText().toString();
        String poskod = home.postcodeInput.getText().toString();
        String negeri = home.stateInput.getText().toString();
        String daerah = home.districtInput.getText().toString();
        String negeri_daerah = home.stateDistrictInput.getText().toString();
        home.saveAddressInput.getText().toString();
        String phone = phoneView.getText().toString();
        String customers_id = home.customerId;

        String negeri_daerah_id = "";

        // Resolves the typed state/district name to its id by a case-insensitive match over
        // stateDistricts. A later match overrides an earlier one, and no match leaves the id
        // empty.
        for (int j = 0; j < home.stateDistricts.size(); j++) {
            Home_C3.CategoryItem city = home.stateDistricts.get(j);

            if (city.getName().equalsIgnoreCase(negeri_daerah)) {
                negeri_daerah_id = city.getId();
            }
        }

        // Only one error is shown per tap, because the phone is checked only once the address is
        // non-empty; the other fields may stay empty.
        if (alamat == null || alamat.isEmpty()) {
            home.addressInput.setError("Please fill in the address");
        } // end if
        else{
            if (phone.equalsIgnoreCase("") || phone.equalsIgnoreCase(null)) {
                phoneView.setError("PLease insert your phone number");
            } // end if
            else{
                // Switch states are sent as the strings "1" or "0"; for example, a checked
                // save-address switch becomes "1".
                int saveAddress = (saveAddressSwitch.isChecked()) ? 1 : 0;
                int marketingInfo = (marketingSwitch.isChecked()) ? 1 : 0;

                Home_C3.VoucherRedeemClickListener defaultAddress = home.new VoucherRedeemClickListener(
                        alamat, bandar, poskod, negeri, daerah, negeri_daerah_id, home.latitude, home.longitude, user_agent,
                        "" + saveAddress, "" + marketingInfo, phone, customers_id);

                defaultAddress.execute();
                home.addressDialog.dismiss();

            }

        }
    }
}
