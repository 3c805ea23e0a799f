/*
 * Opens a chooser of email apps addressed to the fragment's email when clicked. The click is
 * skipped when the address is empty or is the literal text "null".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class EmailSendClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    EmailSendClickListener(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // The address is compared against the four-character text "null" as well as the empty
        // string. The field itself must be non-null, or equals() throws.
        if((!fragment.email.equals("null")) &&
                (  !(fragment.email.equals("")) )){
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{fragment.email});
            // The "message/rfc822" type limits the chooser to apps that handle email messages.
            emailIntent.setType("message/rfc822");
            fragment.startActivity(Intent.createChooser(emailIntent, "Choose an Email sender :"));
        }
    }
}
