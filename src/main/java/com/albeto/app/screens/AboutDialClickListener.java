/*
 * Opens the phone dialer with the about screen's telNo as a tel: URI when a view is clicked;
 * ACTION_DIAL fills in the number but does not place the call.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutDialClickListener implements android.view.View.OnClickListener {

    final About_C3 about;

    AboutDialClickListener(About_C3 about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(about.telNo).toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        about.startActivity(intent);
    }
}
