/*
 * Opens a Messenger chat for the hotel when there is exactly one, and otherwise lets the user pick
 * a contact.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MessengerListener implements View.OnClickListener {
    final DashboardV2 activity;

    MessengerListener(DashboardV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hotels.size() == 1) {
            // The hotel's Facebook value is kept in planTypeTemp and appended to the Messenger
            // URL.
            activity.planTypeTemp = activity.hotels.get(0).getFacebook();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.messenger.com/t/" + activity.planTypeTemp));
            activity.startActivity(intent);
        } else {
            // Zero or several hotels both go to the popup, with "fb" as its mode.
            activity.showContactPopup("fb");
        }
    }
}
