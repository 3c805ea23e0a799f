/*
 * Opens the Facebook link of the About_C3 screen through its static facebookIntent helper.
 */
package com.albeto.app.screens;

import android.view.View;

class ShareClickListener2 implements View.OnClickListener {
    private final About_C3 about;

    ShareClickListener2(About_C3 about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        About_C3.facebookIntent(about.context, about.facebookUrl);
    }
}
