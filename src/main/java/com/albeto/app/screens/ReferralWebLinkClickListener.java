/*
 * Click handler for a referral item that opens its redirect link in the general web view screen,
 * passing the address in the extras under "URL".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralWebLinkClickListener implements View.OnClickListener {
    final ReferralGame.ReferralAdapter adapter;
    final ReferralGame.ReferralItem item;

    ReferralWebLinkClickListener(ReferralGame.ReferralAdapter adapter, ReferralGame.ReferralItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String url = item.getRedirectUrl();
        if (url.startsWith("www")) {
            url = "http://"+ item.getRedirectUrl();
        }
        Intent i = new Intent(adapter.referralGame.context, Webview_General.class);
        Bundle b = new Bundle();
        b.putString("URL",url);
        i.putExtras(b);
        adapter.referralGame.startActivity(i);
    }
}
