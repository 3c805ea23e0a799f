/*
 * Click handler that closes the About_C3 screen it was built with by calling finish() on it on
 * each tap.
 */
package com.albeto.app.screens;

import android.view.View;

class AboutFinishListener implements View.OnClickListener{
    final About_C3 about;
    AboutFinishListener(About_C3 about){
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        about.finish();
    }
}
