package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PromoActionClickListener implements View.OnClickListener {
    final PromoDetails_v2 p;
    final PromoDetails_v2 promoDetails;

    PromoActionClickListener(PromoDetails_v2 p2) {
        this.p = p2;
        this.promoDetails = p2;
    }

    @Override
    public void onClick(View v) {
        // A loginStatus of "1" counts as logged in. Any other value sends the user to the login
        // page.
        if (this.p.loginStatus.equals("1")) {
            // Perform redirect
            String fullUrl = this.p.redirectUrl;
            if (fullUrl.startsWith("www")) {
                fullUrl = "http://" + this.p.redirectUrl;
            }
            // The branch depends on the visible label text, so renaming the button changes the
            // behaviour. Labels other than Shop Now or Sign Up do nothing.
            if (this.p.redirectLabel.getText().toString().equalsIgnoreCase("Shop Now")) {
                // Without a selected delivery location, the user is asked to pick an address and
                // the order flow stops here.
                if (this.p.isLocationSelected == "null" || !this.p.isLocationSelected.equalsIgnoreCase("1")) {
                    System.out.println("The value default in alert message: " + this.p.isLocationSelected);
                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this.p.context);
                    alertDialog3.setTitle("Alert");
                    alertDialog3.setMessage("Please select an address to send the order before proceed to make order");
                    alertDialog3.setPositiveButton("OK", new PromoHomeDialogListener(this));
                    alertDialog3.setNegativeButton(this.p.resources.getString(R.string.cancel), new CancelDialogListener(this));
                    alertDialog3.show();
                    return;
                }
                System.out.println("The value default in alert message: " + this.p.isLocationSelected);
                // A selected location still needs confirmation of the saved address before
                // continuing.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.p.context);
                alertDialog.setTitle("Confirmation Address");
                alertDialog.setMessage("Please make sure address below is your delivery address: \n" + this.p.savedAddress);
                alertDialog.setPositiveButton("OK", new CouponLinkClickListener(this));
                alertDialog.setNegativeButton(this.p.resources.getString(R.string.cancel), new CancelDialogListener(this));
                alertDialog.show();
            } else if (this.p.redirectLabel.getText().toString().equalsIgnoreCase("Sign Up")) {
                Intent signUpIntent = new Intent(this.p.context, Webview_General.class);
                Bundle args3 = new Bundle();
                args3.putString("URL", fullUrl);
                signUpIntent.putExtras(args3);
                this.p.startActivity(signUpIntent);
            }
        } else {
            this.p.openAuthPage("login");
        }
    }
}
