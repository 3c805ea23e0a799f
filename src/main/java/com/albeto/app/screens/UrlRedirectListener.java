/*
 * Dialog button handler that follows a promotion's redirect. An "appview" redirect is URL-decoded
 * and split on "&" into parts. A part containing "hotellist" opens the dashboard. Otherwise the
 * seller id and platform found in the parts are saved in the "foodOrder" preferences, and the user
 * goes to the seller's product screen or to the food-order home, closing the promo screen. Any
 * other redirect type opens the general web view with the URL.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.content.Context;

class UrlRedirectListener implements DialogInterface.OnClickListener {
    final PromoHost host;

    UrlRedirectListener(final PromoHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newurl = host.promo.redirectUrl;
        if (newurl.startsWith("www")) {
            newurl = "http://" + host.promo.redirectUrl;
        }
        if (host.promo.redirectType.equalsIgnoreCase("appview")) {
            try {
                String decodedURL = URLDecoder.decode(host.promo.redirectUrl, "UTF-8");
                System.out.println("The url: " + decodedURL);
                final String[] split = decodedURL.split("&");
                System.out.println("String 1: " + split[0]);
                if (split.length > 1) System.out.println("String 2: " + split[1]);
                if (split.length > 2) System.out.println("String 3: " + split[2]);
                String sellerId = "";
                String platformType = "";
                for (int x = 0; x < split.length; ++x) {
                    // Each value is the text between the first and second "=" of its part, so
                    // "platform=web" gives "web". A part without "=" gives an empty value, and a
                    // later matching part overwrites an earlier one.
                    if (split[x].contains("platform")) {
                        final String[] platform = split[x].split("=");
                        platformType = platform.length > 1 ? platform[1] : "";
                    }
                    if (split[x].contains("seller_id")) {
                        String[] seller = split[x].split("=");
                        sellerId = seller.length > 1 ? seller[1] : "";
                    }
                    // A hotellist part starts the dashboard and ends handling, so no food-order
                    // screen is started after it.
                    if (split[x].contains("hotellist")) {
                        final Intent in = new Intent(host.promo.context, DashboardV2.class);
                        host.promo.startActivity(in);
                        return;
                    }
                }
                // With a seller id, the product screen opens for that seller. Otherwise only the
                // platform is stored and the food-order home opens. Both branches finish the promo
                // screen.
                if (sellerId != "") {
                    final SharedPreferences.Editor editor = host.promo.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                    editor.putString("seller_id", sellerId);
                    editor.putString("platform", platformType);
                    editor.apply();
                    final Intent intent = new Intent(host.promo, FO_Product.class);
                    host.promo.startActivity(intent);
                    host.promo.finish();
                } else {
                    final SharedPreferences.Editor editor = host.promo.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                    editor.putString("platform", platformType);
                    editor.apply();
                    final Intent intent = new Intent(host.promo, FO_Homev2.class);
                    host.promo.startActivity(intent);
                    host.promo.finish();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            final Intent intent2 = new Intent(host.promo.context, Webview_General.class);
            final Bundle bundle = new Bundle();
            bundle.putString("URL", newurl);
            intent2.putExtras(bundle);
            host.promo.startActivity(intent2);
        }
    }
}
