/*
 * Opens a promo for a logged-in user, meaning loginStatus "1", either inside the app through
 * handleDeepLink or in the general web view screen; anyone else is sent to login through
 * openAuthPage.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PromoItemClickListener implements View.OnClickListener {

    final Promo_v2.PromoAdapter adapter;
    final Promo_v2.PromoItem item;

    PromoItemClickListener(Promo_v2.PromoAdapter adapter, Promo_v2.PromoItem item){
        this.adapter = adapter;
        this.item    = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.owner.loginStatus.equals("1")) {
            String intentx = item.getRedirectUrl();
            if (intentx.startsWith("www")) {
                intentx = "http://" + item.getRedirectUrl();
            }

            System.out.println("Model action: " + item.getTitle() + " " + item.getRedirect());

            // The comparison ignores case, and the appview case passes the URL as it came, without
            // the added scheme.
            if (item.getRedirect().equalsIgnoreCase("appview")) {
                adapter.owner.handleDeepLink(item.getRedirectUrl());

            } else {
                Intent i = new Intent(adapter.owner.context, Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", intentx);
                i.putExtras(bundle);
                adapter.owner.startActivity(i);
            }

        } else {
            adapter.owner.openAuthPage("login");
        }
    }
}
