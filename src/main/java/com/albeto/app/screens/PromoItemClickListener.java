package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Only users whose login status is "1" can open a promo item. Everyone else gets the login popup.
 */
class PromoItemClickListener implements View.OnClickListener {

    final Promo_v2.PromoListener section;
    final Promo_v2.PromoItem item;

    PromoItemClickListener(Promo_v2.PromoListener section, Promo_v2.PromoItem item){
        this.section = section;
        this.item    = item;
    }

    @Override
    public void onClick(View v) {
        if (section.owner.loginStatus.equals("1")) {
            String intentx = item.getUrl();
            // Links that start with "www" are given an http scheme so the web view can load them.
            if (intentx.startsWith("www")) {
                intentx = "http://" + item.getUrl();
            }

            System.out.println("Model action: " + item.getTitle() + " " + item.getAction());

            if (item.getAction().equalsIgnoreCase("appview")) {
                // App views receive the raw URL, not the version with the scheme added.
                section.owner.openAppView(item.getUrl());

            } else {
                Intent i = new Intent(section.owner.context, Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", intentx);
                i.putExtras(bundle);
                section.owner.startActivity(i);
            }

        } else {
            section.owner.showPopup("login");
        }
    }
}
