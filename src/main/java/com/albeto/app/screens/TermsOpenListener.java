/*
 * Opens Terms_Activity with the terms and privacy texts joined into one string and a fixed title.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsOpenListener implements View.OnClickListener {
    final Register_Activity activity;
    TermsOpenListener(Register_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The two parts are separated by a blank line, CR LF twice, and a null part turns into the
        // text "null".
        String text = activity.termsContent + "\r\n\r\n" + activity.privacyContent;
        Intent intent = new Intent(activity.context, Terms_Activity.class);
        intent.putExtra("terms_conditions", text);
        intent.putExtra("title", "Terms of Use and Privacy Policy for Sample App's platform, hotels and merchant");
        activity.startActivity(intent);
    }
}
