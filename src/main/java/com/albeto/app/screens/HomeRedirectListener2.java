/*
 * Dialog button handler that starts Home_C3, reaching the web view through the given
 * ShopNowClickListener. The which argument is ignored, so any dialog button bound to this handler
 * behaves the same.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class HomeRedirectListener2 implements DialogInterface.OnClickListener {
    final ShopNowClickListener shopNowClickListener; 

        HomeRedirectListener2(ShopNowClickListener shopNowClickListener) {
            this.shopNowClickListener = shopNowClickListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(shopNowClickListener.webview.activity, Home_C3.class);
            shopNowClickListener.webview.startActivity(intent);
        }
}
