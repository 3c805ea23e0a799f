package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AboutPrivacyClickListener implements View.OnClickListener {
    final About_C3 about;

    AboutPrivacyClickListener(About_C3 about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        // An empty URL shows "not available" instead of opening a screen.
        if (!this.about.privacyPolicyUrl.isEmpty()) {
            String title = this.about.resources.getString(R.string.privacy_policy) + " " + this.about.companyName;
            Intent intent = new Intent(this.about.context, Terms_Activity.class);
            // The privacy URL travels under the "terms_conditions" key. The title is the policy
            // label, a space and the company name.
            intent.putExtra("terms_conditions", this.about.privacyPolicyUrl);
            intent.putExtra("title", title);
            this.about.startActivity(intent);
            return;
        }
        Toast.makeText(this.about.context, this.about.resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
    }
}
