/*
 * Opens the company's terms of service from the About screen, or shows a "not available" toast
 * when no terms URL is set.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class TermsClickListener4 implements View.OnClickListener {
    final About_C3 about;

    TermsClickListener4(About_C3 about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        // An empty URL goes straight to the toast at the end and no activity is started.
        if (!this.about.termsServicesUrl.isEmpty()) {
            // The title is the terms_of_service string, a space, then companyName.
            String headerTitle = this.about.resources.getString(R.string.terms_of_service) + " " + this.about.companyName;
            Intent in = new Intent(this.about.context, Terms_Activity.class);
            // The URL and the composed title are passed as extras for Terms_Activity to read.
            in.putExtra("terms_conditions", this.about.termsServicesUrl);
            in.putExtra("title", headerTitle);
            this.about.startActivity(in);
            return;
        }
        Toast.makeText(this.about.context, this.about.resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
    }
}
