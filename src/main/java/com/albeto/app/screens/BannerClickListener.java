/*
 * On a banner selection, opens Webview_General with the banner's URL under the "URL" extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class BannerClickListener implements SelectionListener {
    final Home_C3.BannerAdapter adapter;
    final Home_C3.BannerItem banner;

    BannerClickListener(Home_C3.BannerAdapter adapter, Home_C3.BannerItem banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onSelected(int i) {
        Intent intent = new Intent(adapter.context, Webview_General.class);
        Bundle bundle = new Bundle();

        bundle.putString("URL", banner.getUrl());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
