package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens an email client addressed to the stored contact email.
 * Only active when email is not empty and not "null".
 */
final class EmailShareListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    EmailShareListener(HotelDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String em = fragment.email;
        // An empty email or the literal text "null" makes the click do nothing; email itself must
        // not be null or equals throws.
        if (!em.equals("") && !em.equals("null")) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] recipients = {fragment.email};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.setType("message/rfc822");
            // The chooser lets the user pick any app that handles message/rfc822.
            Intent chooser = Intent.createChooser(emailIntent, "Choose an Email sender :");
            fragment.startActivity(chooser);
        }
    }
}
