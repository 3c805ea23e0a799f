package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class WebLinkOpenListener implements SelectionListener {
    final Dashboard.ThirdPartyAdapter holder;
    final TextItem link;

    WebLinkOpenListener(Dashboard.ThirdPartyAdapter holder, TextItem link) {
        this.holder = holder;
        this.link = link;
    }

    /**
     * position is not read. The URL comes from the link's subtitle under key "URL", and
     * holder.dashboard starts the screen.
     */
    @Override
    public void onSelected(int position) {

            Intent webViewIntent = new Intent(holder.cont, Webview_3rdParty.class);
            Bundle webViewBundle = new Bundle();

            webViewBundle.putString("URL", link.getSubtitle());

            webViewIntent.putExtras(webViewBundle);

            holder.dashboard.startActivity(webViewIntent);

        }
}
