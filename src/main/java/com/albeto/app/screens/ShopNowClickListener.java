/*
 * Handles the action button on a Webview_3rdParty_Post screen. A user whose status is not "1" is
 * sent to the login page. Otherwise the button's label decides the path. "Shop Now" shows either
 * an alert asking for a delivery address or a dialog confirming the chosen one. "Sign Up" opens
 * Webview_General with the redirect URL.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ShopNowClickListener implements android.view.View.OnClickListener {
    final Webview_3rdParty_Post webview;

    ShopNowClickListener(Webview_3rdParty_Post webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(android.view.View v) {
        String url;
        if (!this.webview.status.equals("1")) {
            this.webview.openAccountPage("login");
            return;
        }
        String url2 = this.webview.redirectParamUrl;
        if (url2.startsWith("www")) {
            url = "http://" + this.webview.redirectParamUrl;
        } else {
            url = url2;
        }
        // Labels are compared ignoring case. A label matching neither phrase makes the tap do
        // nothing further.
        if (this.webview.redirectLabel.getText().toString().equalsIgnoreCase("Shop Now")) {
            String selected = this.webview.isSelected;
            // Any isSelected value other than "1" (ignoring case) is treated as no address chosen,
            // so the user is asked to pick one before ordering.
            if (selected == "null" || !selected.equalsIgnoreCase("1")) {
                System.out.println("The value default in alert message: " + this.webview.isSelected);
                android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(this.webview.activity);
                alertbox.setTitle("Alert");
                alertbox.setMessage("Please select an address to send the order before proceed to make order");
                alertbox.setPositiveButton("OK", new HomeRedirectListener2(this));
                alertbox.setNegativeButton(this.webview.resources.getString(R.string.cancel), new DialogCancelListener5(this));
                alertbox.show();
                return;
            }
            System.out.println("The value default in alert message: " + this.webview.isSelected);
            android.app.AlertDialog.Builder alertbox2 = new android.app.AlertDialog.Builder(this.webview.activity);
            alertbox2.setTitle("Confirmation Address");
            alertbox2.setMessage("Please make sure address below is your delivery address: \n" + this.webview.address);
            // OK continues through WebLinkClickListener and cancel through DialogCancelListener4;
            // both are handed this listener.
            alertbox2.setPositiveButton("OK", new WebLinkClickListener(this));
            alertbox2.setNegativeButton(this.webview.resources.getString(R.string.cancel), new DialogCancelListener4(this));
            alertbox2.show();
        } else if (this.webview.redirectLabel.getText().toString().equalsIgnoreCase("Sign Up")) {
            Intent in = new Intent(this.webview.activity, Webview_General.class);
            Bundle b = new Bundle();
            b.putString("URL", url);
            in.putExtras(b);
            this.webview.startActivity(in);
        }
    }
}
