/*
 * Save handler for UserProfile_Activity that reads the form fields, checks the email and starts
 * UpdateProfileTask with them. When an address is entered, the geocoding input depends on two
 * checks: whether the chosen country differs from countryText, and whether the address already
 * names the country code or the state. When the country matches countryText, a non-empty
 * countryIsoCode is required instead. In every branch, a masked IC value is replaced by the stored
 * icNo.
 */
package com.albeto.app.screens;

import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

/**
 * Checks the profile form and starts UpdateProfileTask. Nothing is saved unless the email check
 * passes.
 */
class ProfileSaveClickListener2 implements View.OnClickListener {
    final UserProfile_Activity activity;
    ProfileSaveClickListener2(UserProfile_Activity activity){this.activity = activity;}
    @Override
    public void onClick(View v) {
        // The variable names do not follow the fields: companyName2 holds emailField, address1_2
        // holds icField, website2 holds companyField and address3 holds addressField.
        String name2 = activity.fullNameField.getText().toString();
        String companyName2 = activity.emailField.getText().toString();
        String address1_2 = activity.icField.getText().toString();
        String telNo2 = activity.telField.getText().toString();
        String address2 = activity.countryDialCode;
        String website2 = activity.companyField.getText().toString();
        String address3 = activity.addressField.getText().toString();
        String city = activity.cityField.getText().toString();
        String state = activity.stateField.getText().toString();
        String postcode = activity.postcodeField.getText().toString();
        String country_1 = activity.getCountryCodeFor(activity.selectedCountryCode);
        System.out.println(name2 + " " + companyName2 + address1_2 + telNo2 + activity.countryDialCode + city + state + postcode + activity.countryText);
        // Only the name, email and phone are trimmed; the IC, address, city, state and postcode
        // are sent as typed.
        name2 = name2.trim();
        companyName2 = companyName2.trim();
        telNo2 = telNo2.trim();

        // The check runs on the trimmed email. A failing email shows a toast and starts no task,
        // so a blank email also stops here.
        if (!Patterns.EMAIL_ADDRESS.matcher(companyName2).matches()) {
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.enter_valid_email), Toast.LENGTH_LONG).show();
        } else {
            // An empty address skips both the country checks and geocoding.
            if(address3.equals("")) {

                // Example: an IC field showing "90****12" is replaced by activity.icNo, while any
                // value without "****" is sent unchanged.
                if(address1_2.contains("****")){
                    // masked value: send the stored IC number instead
                    activity.new UpdateProfileTask(name2,companyName2, activity.icNo, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude ,address3, city, state, postcode, country_1 ).execute();

                } else {
                    AsyncTask task = activity.new UpdateProfileTask(name2,companyName2, address1_2, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude,address3, city, state, postcode, country_1 ).execute();

                }
            } else {
                // When the country differs from countryText, the address is geocoded first. The
                // task then gets latitude and longitude as they stand once geocodeAddress returns.
                if(!country_1.equals(activity.countryText)) {
                    // If the address already contains country_1, or a non-empty state, it is
                    // geocoded on its own; for example, with state "Northshire", "1 Oak Road,
                    // Northshire" matches.
                    if (address3.contains(country_1) || (!state.equals("") && address3.contains(state))) {
                        if(!address3.equals("")) {
                            activity.geocodeAddress(address3);
                        }
                        if(address1_2.contains("****")){
                            activity.new UpdateProfileTask(name2,companyName2, activity.icNo, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude ,address3, city, state, postcode, country_1 ).execute();

                        } else {
                            activity.new UpdateProfileTask(name2,companyName2, address1_2, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude ,address3, city, state, postcode, country_1 ).execute();

                        }
                    } else {

                        if(!address3.equals("")) {
                            // Otherwise the geocoder gets the address, city, state and countryText
                            // joined by single spaces.
                            activity.geocodeAddress(address3 + " " + city + " " + state + " " + activity.countryText);
                        }
                        if(address1_2.contains("****")){
                            activity.new UpdateProfileTask(name2,companyName2, activity.icNo, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude,address3, city, state, postcode, country_1 ).execute();

                        } else {
                            activity.new UpdateProfileTask(name2,companyName2, address1_2, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude,address3, city, state, postcode, country_1 ).execute();

                        }
                    }
                } else {
                    // When the country matches countryText there is no geocoding, but an empty
                    // countryIsoCode blocks the save with a toast.
                    if (activity.countryIsoCode.equals("")){
                        Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.please_enter_valid_country_name), Toast.LENGTH_LONG).show();
                    } else {
                        if(address1_2.contains("****")){
                            activity.new UpdateProfileTask(name2,companyName2, activity.icNo, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude ,address3, city, state, postcode, country_1 ).execute();

                        } else {
                            activity.new UpdateProfileTask(name2,companyName2, address1_2, telNo2, activity.countryDialCode, website2, activity.latitude, activity.longitude,address3, city, state, postcode, country_1 ).execute();

                        }
                    }
                }
            }
        }

    }
}
