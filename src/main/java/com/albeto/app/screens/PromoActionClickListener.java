/*
 * Handles the promo details action button for logged-in users according to the button's label:
 * Shop Now shows an address alert, asking for an address when none is marked selected or
 * confirming the saved one otherwise, while Sign Up opens the redirect URL in the general web
 * view. Users who are not logged in are sent to the login page instead.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PromoActionClickListener implements View.OnClickListener {
    final PromoDetails_v2 promoDetails;

    PromoActionClickListener(PromoDetails_v2 promoDetails) {
        this.promoDetails = promoDetails;
    }

    @Override
    public void onClick(View v) {
        // A loginStatus of 1 counts as logged in; any other value goes to login.
        if (this.promoDetails.loginStatus.equals("1")) {
            // Perform redirect
            String fullUrl = this.promoDetails.redirectUrl;
            if (fullUrl.startsWith("www")) {
                fullUrl = "http://" + this.promoDetails.redirectUrl;
            }
            if (this.promoDetails.redirectLabel.getText().toString().equalsIgnoreCase("Shop Now")) {
                // Any value other than 1, compared case-insensitively, means no delivery address
                // is chosen, so the user is asked to pick one and the method returns before the
                // confirmation dialog.
                if (this.promoDetails.isLocationSelected == "null" || !this.promoDetails.isLocationSelected.equalsIgnoreCase("1")) {
                    System.out.println("The value default in alert message: " + this.promoDetails.isLocationSelected);
                    AlertDialog.Builder locationAlert = new AlertDialog.Builder(this.promoDetails.context);
                    locationAlert.setTitle("Alert");
                    locationAlert.setMessage("Please select an address to send the order before proceed to make order");
                    locationAlert.setPositiveButton("OK", new PromoHomeDialogListener(this));
                    locationAlert.setNegativeButton(this.promoDetails.resources.getString(R.string.cancel), new CancelDialogListener(this));
                    locationAlert.show();
                    return;
                }
                System.out.println("The value default in alert message: " + this.promoDetails.isLocationSelected);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.promoDetails.context);
                alertDialog.setTitle("Confirmation Address");
                alertDialog.setMessage("Please make sure address below is your delivery address: \n" + this.promoDetails.savedAddress);
                alertDialog.setPositiveButton("OK", new CouponLinkClickListener(this));
                alertDialog.setNegativeButton(this.promoDetails.resources.getString(R.string.cancel), new CancelDialogListener(this));
                alertDialog.show();
            } else if (this.promoDetails.redirectLabel.getText().toString().equalsIgnoreCase("Sign Up")) {
                Intent signUpIntent = new Intent(this.promoDetails.context, Webview_General.class);
                Bundle args = new Bundle();
                args.putString("URL", fullUrl);
                signUpIntent.putExtras(args);
                this.promoDetails.startActivity(signUpIntent);
            }
        } else {
            this.promoDetails.openAuthPage("login");
        }
    }
}
