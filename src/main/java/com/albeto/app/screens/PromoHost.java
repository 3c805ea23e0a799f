/*
 * Handles the action button of a promotion dialog. A logged-in user (loginStatus "1") gets a
 * response chosen by the button text. "Shop Now" shows an address confirmation alert when a
 * location is selected, and otherwise an alert asking the user to pick an address. "Sign Up" opens
 * the redirect URL in the general web view. A user who is not logged in is sent to the login page.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class PromoHost implements View.OnClickListener {
    final Dialog dialog;
    final PromoDetails_v2 promo;
    final TextView actionText;
    PromoHost(PromoDetails_v2 promoDetails, TextView actionTextView, Dialog dialog) {
        this.promo = promoDetails;
        this.actionText = actionTextView;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (this.promo.loginStatus.equals("1")) {
            String url = this.promo.redirectUrl;
            if (url.startsWith("www")) {
                url = "http://" + this.promo.redirectUrl;
            }
            // The label checks ignore case. Any text other than these two labels does nothing
            // except close the dialog.
            if (this.actionText.getText().toString().equalsIgnoreCase("Shop Now")) {
                // Only the value "1", in any case, counts as a selected location. The OK button of
                // the confirmation alert then hands off to UrlRedirectListener.
                if (this.promo.isLocationSelected != "null" && this.promo.isLocationSelected.equalsIgnoreCase("1")) {
                    System.out.println("The value default in alert message: " + this.promo.isLocationSelected);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.promo.context);
                    builder.setTitle("Confirmation Address");
                    builder.setMessage("Please make sure address below is your delivery address: \n" + this.promo.savedAddress);
                    builder.setPositiveButton("OK", new UrlRedirectListener(this));
                    builder.setNegativeButton(this.promo.resources.getString(R.string.cancel), new PromoHostCancelListener(this));
                    builder.show();
                } else {
                    System.out.println("The value default in alert message: " + this.promo.isLocationSelected);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.promo.context);
                    builder2.setTitle("Alert");
                    builder2.setMessage("Please select an address to send the order before proceed to make order");
                    // Without a selected address, OK goes to PromoHomeClickListener and cancel to
                    // CancelDialogListener4, and both are given this handler.
                    builder2.setPositiveButton("OK", new PromoHomeClickListener(this));
                    builder2.setNegativeButton(this.promo.resources.getString(R.string.cancel), new CancelDialogListener4(this));
                    builder2.show();
                }
            } else if (this.actionText.getText().toString().equalsIgnoreCase("Sign Up")) {
                Intent intent = new Intent(this.promo.context, Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                this.promo.startActivity(intent);
            }
        } else {
            this.promo.openAuthPage("login");
        }
        // Reached after every branch, including the login redirect, so the promotion dialog always
        // closes on click.
        dialog.dismiss();
    }
}
