/*
 * Opens an app chooser for sending an email to the address stored on the About_C3 screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ContactEmailListener implements View.OnClickListener {
    final About_C3 about;

    ContactEmailListener(About_C3 about) {
        this.about =about;
    }

    @Override
    public void onClick(View v) {

        // Both the empty string and the literal text "null" count as no address, and the tap then
        // does nothing.
        if ((!this.about.email.equals("")) && (!this.about.email.equals("null"))) {
            Intent email = new Intent(Intent.ACTION_SEND);

            email.putExtra(Intent.EXTRA_EMAIL, new String[]{this.about.email});
            // The message/rfc822 type asks the chooser for email apps.
            email.setType("message/rfc822");
            this.about.startActivity(Intent.createChooser(email, "Choose an Email sender :"));
        }

    }
}
