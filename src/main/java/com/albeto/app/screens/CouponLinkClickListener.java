/*
 * Acts on the promo dialog's link button. For the "appview" redirect type it decodes the redirect
 * URL, scans its '&'-separated pieces for platform, seller, hotel, company and order markers, and
 * then opens the matching screen or prepares a cart session. Any other type opens the URL in the
 * general web view. Every value is read from or written to the promo details screen reached
 * through promoListener, and the "foodOrder" preferences hold the session id, platform, module and
 * seller id between calls.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.content.Context;

class CouponLinkClickListener implements DialogInterface.OnClickListener {
    final PromoActionClickListener promoListener;

    CouponLinkClickListener(PromoActionClickListener promoListener) {
        this.promoListener = promoListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = this.promoListener.promoDetails.redirectUrl;
        // Only a "www" prefix gets a scheme added. This url is used only by the web view branch at
        // the end; the appview branch works from the raw redirectUrl.
        if (url.startsWith("www")) {
            url = "http://" + this.promoListener.promoDetails.redirectUrl;
        }
        // The type is compared ignoring case, so "AppView" takes this branch too.
        if (this.promoListener.promoDetails.redirectType.equalsIgnoreCase("appview")) {
            String full_url = this.promoListener.promoDetails.redirectUrl;
            try {
                // Percent escapes are decoded before splitting, so an encoded %26 in the link also
                // becomes a piece separator.
                String decoded_full_url = URLDecoder.decode(full_url, "UTF-8");
                System.out.println("The url: " + decoded_full_url);
                // Example: "platform=food&seller_id=42" gives the pieces "platform=food" and
                // "seller_id=42". Matching below uses contains, so text before a '?' stays in the
                // first piece and still matches.
                String[] url_arr2 = decoded_full_url.split("&");
                System.out.println("");
                String temp_platform = "";
                String temp_company_id = "";
                String temp_seller_id = "";
                String temp_hotel_id = "";
                String temp_hotel_name = "";
                // Stays "no" unless some piece contains "module=order".
                String temp_module = "no";
                // Each check is a separate if, so a single piece can set several values, and a
                // later piece overwrites what an earlier one set. If several platform pieces
                // appear, the last one wins.
                for (int j = 0; j < url_arr2.length; j++) {
                    if (url_arr2[j].contains("platform=grocery")) {
                        temp_platform = "grocery";
                    }
                    if (url_arr2[j].contains("platform=food")) {
                        temp_platform = "food";
                    }
                    if (url_arr2[j].contains("platform=package")) {
                        temp_platform = "package";
                    }
                    if (url_arr2[j].contains("seller_id")) {
                        // valueAfterEquals keeps the text after the first '=', so "seller_id=42"
                        // stores "42".
                        temp_seller_id = valueAfterEquals(url_arr2[j]);
                    }
                    // A "hotellist" piece starts the dashboard at once, inside the loop. Scanning
                    // continues, so the code below can still start other screens after it.
                    if (url_arr2[j].contains("hotellist")) {
                        Intent intent = new Intent(this.promoListener.promoDetails.context, DashboardV2.class);
                        this.promoListener.promoDetails.startActivity(intent);
                    }
                    if (url_arr2[j].contains("module=order")) {
                        temp_module = "yes";
                    }
                    if (url_arr2[j].contains("company_id")) {
                        temp_company_id = valueAfterEquals(url_arr2[j]);
                    }
                    if (url_arr2[j].contains("hotel_id")) {
                        temp_hotel_id = valueAfterEquals(url_arr2[j]);
                    }
                    if (url_arr2[j].contains("hotel_name")) {
                        temp_hotel_name = valueAfterEquals(url_arr2[j]);
                    }
                }
                // The order screen is started on its own, apart from the company, seller and
                // platform chain below, so one link can open it and another screen as well.
                if (temp_module.equalsIgnoreCase("yes")) {
                    Intent intent = new Intent(this.promoListener.promoDetails.context, Food_Order_Frag.class);
                    this.promoListener.promoDetails.startActivity(intent);
                } else {
                    System.out.println("Temp platform: " + temp_platform);
                }
                // Priority is company id first, then seller id, then a bare platform. When none of
                // the three was set, nothing else happens.
                if (temp_company_id != "") {
                    Intent intent = new Intent(this.promoListener.promoDetails.context, Hotel_Booking_Multiple.class);
                    Bundle extras2 = new Bundle();
                    extras2.putString("company_id", temp_company_id);
                    extras2.putString("hotel_id", temp_hotel_id);
                    extras2.putString("hotel_name", temp_hotel_name);
                    // Payment method and both dates are sent as empty strings.
                    extras2.putString("payment_method", "");
                    extras2.putString("fromDate", "");
                    extras2.putString("toDate", "");
                    intent.putExtras(extras2);
                    this.promoListener.promoDetails.startActivity(intent);
                } else if (temp_seller_id != "") {
                    // Seller and platform are saved first, and the same values are then set on the
                    // details screen fields.
                    SharedPreferences.Editor editor2 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                    editor2.putString("seller_id", temp_seller_id);
                    editor2.putString("platform", temp_platform);
                    editor2.apply();
                    // This path uses module "product". The platform-only path below uses "seller".
                    this.promoListener.promoDetails.module = "product";
                    this.promoListener.promoDetails.platform = temp_platform;
                    this.promoListener.promoDetails.sellerId = temp_seller_id;
                    SharedPreferences cartSession2 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                    // Only "food" selects the food session key. Grocery, package or an empty
                    // platform all read session_id_grocery.
                    if (this.promoListener.promoDetails.platform.equalsIgnoreCase("food")) {
                        // A missing key returns the literal string "null", not a null reference.
                        this.promoListener.promoDetails.sessionId = cartSession2.getString("session_id_food", "null");
                    } else {
                        this.promoListener.promoDetails.sessionId = cartSession2.getString("session_id_grocery", "null");
                    }
                    // When a session is stored, it is saved again together with platform, module
                    // and seller, and AddressUpdateTask runs. Otherwise LoginSessionTask runs and
                    // nothing more is saved here.
                    if (this.promoListener.promoDetails.sessionId != "null") {
                        SharedPreferences cartSession3 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                        if (this.promoListener.promoDetails.platform.equalsIgnoreCase("food")) {
                            SharedPreferences.Editor editor3 = cartSession3.edit();
                            editor3.putString("session_id_food", this.promoListener.promoDetails.sessionId);
                            editor3.putString("platform", this.promoListener.promoDetails.platform);
                            editor3.putString("module", this.promoListener.promoDetails.module);
                            editor3.putString("seller_id", this.promoListener.promoDetails.sellerId);
                            editor3.apply();
                        } else {
                            SharedPreferences.Editor editor4 = cartSession3.edit();
                            editor4.putString("session_id_grocery", this.promoListener.promoDetails.sessionId);
                            editor4.putString("platform", this.promoListener.promoDetails.platform);
                            editor4.putString("module", this.promoListener.promoDetails.module);
                            editor4.putString("seller_id", this.promoListener.promoDetails.sellerId);
                            editor4.apply();
                        }
                        // The tasks get an empty argument array. What this branch prepared sits in
                        // the details screen fields and in "foodOrder".
                        String[] paramsLoadSession = new String[0];
                        this.promoListener.promoDetails.new AddressUpdateTask().execute(paramsLoadSession);
                    } else {
                        String[] paramsCreateSession = new String[0];
                        this.promoListener.promoDetails.new LoginSessionTask().execute(paramsCreateSession);
                    }
                } else if (temp_platform != "") {
                    // Platform-only path: just the platform is stored, and sellerId is not changed
                    // here.
                    SharedPreferences.Editor editor5 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                    editor5.putString("platform", temp_platform);
                    editor5.apply();
                    // Module becomes "seller" rather than "product".
                    this.promoListener.promoDetails.module = "seller";
                    this.promoListener.promoDetails.platform = temp_platform;
                    SharedPreferences cartSession = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                    if (this.promoListener.promoDetails.platform.equalsIgnoreCase("food")) {
                        this.promoListener.promoDetails.sessionId = cartSession.getString("session_id_food", "null");
                    } else {
                        this.promoListener.promoDetails.sessionId = cartSession.getString("session_id_grocery", "null");
                    }
                    if (this.promoListener.promoDetails.sessionId != "null") {
                        if (this.promoListener.promoDetails.platform.equalsIgnoreCase("food")) {
                            SharedPreferences.Editor editor6 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                            editor6.putString("session_id_food", this.promoListener.promoDetails.sessionId);
                            editor6.putString("platform", this.promoListener.promoDetails.platform);
                            editor6.putString("module", this.promoListener.promoDetails.module);
                            // sellerId is whatever the details screen already held, because this
                            // path never sets it.
                            editor6.putString("seller_id", this.promoListener.promoDetails.sellerId);
                            editor6.apply();
                        } else {
                            SharedPreferences.Editor editor7 = this.promoListener.promoDetails.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                            editor7.putString("session_id_grocery", this.promoListener.promoDetails.sessionId);
                            editor7.putString("platform", this.promoListener.promoDetails.platform);
                            editor7.putString("module", this.promoListener.promoDetails.module);
                            editor7.putString("seller_id", this.promoListener.promoDetails.sellerId);
                            editor7.apply();
                        }
                        String[] paramsLoadSession2 = new String[0];
                        this.promoListener.promoDetails.new AddressUpdateTask().execute(paramsLoadSession2);
                    } else {
                        String[] paramsCreateSession2 = new String[0];
                        this.promoListener.promoDetails.new LoginSessionTask().execute(paramsCreateSession2);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this catch is not expected to run. If
                // it did, only a stack trace is printed and no screen opens.
                e.printStackTrace();
            }
        } else {
            Intent intent2 = new Intent(this.promoListener.promoDetails.context, Webview_General.class);
            Bundle extras = new Bundle();
            extras.putString("URL", url);
            intent2.putExtras(extras);
            this.promoListener.promoDetails.startActivity(intent2);
        }
    }

    /**
     * Returns the text between the first and second '=', or "" when there is none. For example,
     * "hotel_id=12" gives "12", "a=b=c" gives "b", and "hotel_name=" gives "" because split drops
     * trailing empty strings.
     */
    private static String valueAfterEquals(String piece) {
        String[] parts = piece.split("=");
        return parts.length > 1 ? parts[1] : "";
    }
}
