/*
 * Saves seller and platform to the "foodOrder" preferences, loads the stored session id for that
 * platform, and then starts either AddressUpdateTask or MobileLoginTask with "product".
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SessionOrderListener implements View.OnClickListener {
    final Food_Order_Detail2 activity;

    SessionOrderListener(Food_Order_Detail2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // seller_id and platform are written before the session lookup.
        SharedPreferences.Editor editor = activity.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
        editor.putString("seller_id", activity.sellerIdValue);
        editor.putString("platform", activity.platform);

        editor.apply();
        SharedPreferences preferences = activity.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);

        // A platform of "food", in any case, reads session_id_food; every other platform reads
        // session_id_grocery. A missing key gives the string "null".
        if (activity.platform.equalsIgnoreCase("food")) {
            activity.sessionId = preferences.getString("session_id_food", "null");
        } else {
            activity.sessionId = preferences.getString("session_id_grocery", "null");
        }

        if (activity.sessionId != "null") {
            SharedPreferences prefs = activity.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            // Both branches write the same four keys and start the same task; they differ only in
            // which session key is written back.
            if (activity.platform.equalsIgnoreCase("food")) {
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putString("session_id_food", activity.sessionId);
                editor1.putString("platform", activity.platform);
                editor1.putString("module", "product");
                editor1.putString("seller_id", activity.sellerIdValue);
                editor1.apply();

                activity.new AddressUpdateTask("product").execute();
            } else {
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putString("session_id_grocery", activity.sessionId);
                editor2.putString("platform", activity.platform);
                editor2.putString("module", "product");
                editor2.putString("seller_id", activity.sellerIdValue);
                editor2.apply();
                activity.new AddressUpdateTask("product").execute();
            }
        } else {
            // This path starts a mobile login with the same "product" module instead of the
            // address update.
            activity.new MobileLoginTask("product").execute();
        }
    }
}
