package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.content.Context;

/**
 * Positive-button handler for a web link. "appview" links open in-app screens and any other type
 * opens the general web view.
 */
class WebLinkClickListener implements DialogInterface.OnClickListener {
    final ShopNowClickListener shopNowListener;

    WebLinkClickListener(ShopNowClickListener shopNowListener) {
        this.shopNowListener = shopNowListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String url = shopNowListener.webview.redirectParamUrl;
        // Only the general web view gets this prefixed url. The appview branch decodes the raw
        // redirectParamUrl.
        if (url.startsWith("www")) {
            url = "http://" + shopNowListener.webview.redirectParamUrl;
        }
        if (shopNowListener.webview.redirectType.equalsIgnoreCase("appview")) {
            // In-app link: query parameters decide which screen is opened
            try {
                String decodedUrl = URLDecoder.decode(shopNowListener.webview.redirectParamUrl, "UTF-8");
                System.out.println("The url: " + decodedUrl);
                // Missing &-separated parts are logged as empty strings.
                String[] parts = decodedUrl.split("&");
                String s1 = parts.length > 0 ? parts[0] : "";
                System.out.println("String 1: " + s1);
                String s2 = parts.length > 1 ? parts[1] : "";
                System.out.println("String 2: " + s2);
                String s3 = parts.length > 2 ? parts[2] : "";
                System.out.println("String 3: " + s3);
                String seller_id = "";
                String platform = "";
                // contains() matches anywhere in a part, and a later match overwrites an earlier
                // one. A matching part without a value yields an empty string.
                for (int q = 0; q < parts.length; q++) {
                    if (parts[q].contains("platform")) {
                        String[] p = parts[q].split("=");
                        platform = p.length > 1 ? p[1] : "";
                    }
                    if (parts[q].contains("seller_id")) {
                        String[] id = parts[q].split("=");
                        seller_id = id.length > 1 ? id[1] : "";
                    }
                    // Starting DashboardV2 ends handling; no product or home screen is started
                    // after it.
                    if (parts[q].contains("hotellist")) {
                        Intent level = new Intent(shopNowListener.webview.activity, DashboardV2.class);
                        shopNowListener.webview.startActivity(level);
                        return;
                    }
                }
                if (seller_id != "") {
                    // Stores seller and platform in "foodOrder" (private) before
                    // FO_Product starts, then finishes this screen.
                    SharedPreferences shopping = shopNowListener.webview.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                    SharedPreferences.Editor shop_Edit = shopping.edit();
                    shop_Edit.putString("seller_id", seller_id);
                    shop_Edit.putString("platform", platform);
                    shop_Edit.apply();
                    Intent level = new Intent(shopNowListener.webview, FO_Product.class);
                    shopNowListener.webview.startActivity(level);
                    shopNowListener.webview.finish();
                } else {
                    // Without a seller only platform is stored, possibly as an empty string, and
                    // the home screen opens.
                    SharedPreferences shopping = shopNowListener.webview.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                    SharedPreferences.Editor shop_Edit = shopping.edit();
                    shop_Edit.putString("platform", platform);
                    shop_Edit.apply();
                    Intent level = new Intent(shopNowListener.webview, FO_Homev2.class);
                    shopNowListener.webview.startActivity(level);
                    shopNowListener.webview.finish();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Every other link type opens in the general web view with the www-prefixed URL.
            Intent general = new Intent(shopNowListener.webview.activity, Webview_General.class);
            Bundle b3 = new Bundle();
            b3.putString("URL", url);
            general.putExtras(b3);
            shopNowListener.webview.startActivity(general);
        }
    }
}
