package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class WebLinkOpenListener implements SelectionListener {
    final Dashboard.ThirdPartyAdapter adapter;
    final TextItem link;

    WebLinkOpenListener(Dashboard.ThirdPartyAdapter adapter, TextItem link) {
        this.adapter = adapter;
        this.link = link;
    }

    /**
     * position is not read. The URL comes from the link's subtitle under key "URL", and
     * adapter.dashboard starts the screen.
     */
    @Override
    public void onSelected(int position) {

            Intent webViewIntent = new Intent(adapter.cont, Webview_3rdParty.class);
            Bundle webViewBundle = new Bundle();

            webViewBundle.putString("URL", link.getSubtitle());

            webViewIntent.putExtras(webViewBundle);

            adapter.dashboard.startActivity(webViewIntent);

        }
}
