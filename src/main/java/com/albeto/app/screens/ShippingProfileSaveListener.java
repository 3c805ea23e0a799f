/*
 * Validates the shipping profile form before saving: the trimmed profile name must be non-empty
 * and each required field non-empty, after which a SaveProfileTask runs with that name; otherwise
 * a toast shows what to fix.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ShippingProfileSaveListener implements View.OnClickListener {
        final EC_ShippingProfile_Details host;

        ShippingProfileSaveListener(EC_ShippingProfile_Details details) {
                this.host = details;
        }

        public void onClick(View view) {
                boolean proceed = true;
                String profileName = this.host.profileNameInput.getText().toString().trim();
                String message = "";
                if(profileName.isEmpty()) {
                        message = this.host.resources.getString(R.string.please) + " " + this.host.resources.getString(R.string.set_profile_name);
                        proceed = false;
                }

                // A failing required field overwrites the name message, so when both checks fail
                // only the first empty required field is reported.
                for(int i = 0; i < this.host.profileFields.size(); ++i) {
                        EC_ShippingProfile_Details.ProfileField fieldData = this.host.profileFields.get(i);
                        // A field value of only spaces counts as filled, because it is compared to
                        // the empty string without trimming.
                        if(fieldData.isRequired() && fieldData.getValue().equals("")) {
                                proceed = false;
                                message = this.host.resources.getString(R.string.please_check) + " " + fieldData.getDescription();
                                break;
                        }
                }

                if(proceed) {
                        this.host.new SaveProfileTask(profileName).execute(new String[0]);
                } else {
                        Toast.makeText(this.host.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

        }
}
