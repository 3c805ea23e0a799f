/*
 * Opens the About screen's website address in the general web view screen, passing it under the
 * "URL" extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WebsiteLinkClickListener2 implements View.OnClickListener {
    final About_C3 aboutScreen;


    WebsiteLinkClickListener2(About_C3 aboutScreen) {
        super();

        this.aboutScreen = aboutScreen;
    }


    @Override
    public void onClick(View v) {
        if (this.aboutScreen.websiteUrl.startsWith("www")) {
            Intent intent = new Intent(this.aboutScreen.context,
                Webview_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", "http://"
                + this.aboutScreen.websiteUrl);
            intent.putExtras(bundle);
            this.aboutScreen.startActivity(intent);
        } else {
            Intent intent = new Intent(this.aboutScreen.context,
                Webview_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", this.aboutScreen.websiteUrl);
            intent.putExtras(bundle);
            this.aboutScreen.startActivity(intent);
        }
    }
}
