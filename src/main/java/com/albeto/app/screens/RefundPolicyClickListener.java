/*
 * Opens the refund policy in Terms_Activity when a URL is known, and otherwise shows a short "not
 * available" toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class RefundPolicyClickListener implements View.OnClickListener {

    final About_C3 about;

    RefundPolicyClickListener(About_C3 about) {
        this.about = about;
    }


    @Override
    public void onClick(View view) {
        if (!about.refundPolicyUrl.isEmpty()) {
            // The title joins the refund policy label and the company name with a single space.
            String title = about.resources.getString(R.string.refund_policy) + " " + about.companyName;
            Intent intent = new Intent(about.context, Terms_Activity.class);
            // The URL goes under the terms_conditions key, together with the title.
            intent.putExtra("terms_conditions", about.refundPolicyUrl);
            intent.putExtra("title", title);
            about.startActivity(intent);
        } else {
            Toast.makeText(about.context, about.resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
