/*
 * Opens Webview_3rdParty for a selected dashboard service, started through adapter.dashboard. The
 * position argument is not read.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class WebviewOpenListener implements SelectionListener {
    final DashboardV2.ServiceAdapter adapter;
    final TextItem orderData;

    WebviewOpenListener(DashboardV2.ServiceAdapter adapter, TextItem orderData) {
        this.adapter = adapter;
        this.orderData = orderData;
    }

    @Override
    public void onSelected(int position) {
        Intent it = new Intent(adapter.context, Webview_3rdParty.class);
        Bundle b = new Bundle();
        // The three extras come from the item: URL from getSubtitle, ROOT_URL from getDetail and
        // ORDER_URL from getNote.
        b.putString("URL", orderData.getSubtitle());
        b.putString("ROOT_URL", orderData.getDetail());
        b.putString("ORDER_URL", orderData.getNote());
        it.putExtras(b);
        adapter.dashboard.startActivity(it);
    }
}
