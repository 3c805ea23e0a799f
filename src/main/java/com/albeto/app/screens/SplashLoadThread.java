/*
 * Runs off the UI thread while the splash screen is showing. It waits about 3.1 seconds and stores
 * a fixed colour theme in AppColorTheme. It then opens the next screen based on the splash
 * screen's orderId, result and status fields, and finishes the splash. Those three fields must be
 * set before start is called, since they are read only once, after the wait. A valid result with
 * status "1" can lead to voucher, coupon card or news pages, and every other case opens Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

class SplashLoadThread extends Thread {
    final Splashscreen splashscreen;

    SplashLoadThread(Splashscreen splashscreen) {
        this.splashscreen = splashscreen;
    }

    @Override
    public void run() {
        String voucherId = "";
        String articleId = "";
        String companyId = "";
        String companyName = "";
        String page = "none";

        try {
            // Runs once: cnt goes 0, then 1 after the increment, then 101 after the step, so this
            // adds a single 100 ms sleep.
            for (int cnt = 0; cnt < 100; cnt += 100) {
                Thread.sleep(100);
                cnt++;
            }

            // Together with the loop, the wait totals about 3100 ms before any preference is
            // written or screen opened.
            Thread.sleep(3000);

            Random rand = new Random();

            rand.nextInt(4);

            SharedPreferences.Editor editColorTheme;
            SharedPreferences prefColorTheme;
            // The theme values written below are fixed strings and an int, the same on every
            // launch.
            prefColorTheme = this.splashscreen.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
            editColorTheme = prefColorTheme.edit();

            editColorTheme.putString("primary", "#000000");
            editColorTheme.putString("secondary", "#ffcc00");
            editColorTheme.putString("tertiary", "#f8f4e5");
            editColorTheme.putString("quaternary", "#584e45");
            editColorTheme.putString("quinary", "#478a9b");

            editColorTheme.putString("button", "#ffffff");
            editColorTheme.putString("title", "#ffffff");
            editColorTheme.putString("logo", "#ffffff");

            editColorTheme.putString("dashboard", "#ffffff");
            editColorTheme.putString("nav_top", "#000000");
            editColorTheme.putString("icon", "#ffffff");

            editColorTheme.putInt("transparent", 1);

            editColorTheme.putString("toolbar", "#dbad57");

            editColorTheme.putString("outgoing_chat", "#f7e9d2");

            // apply updates the in-memory preferences at once, so the screen opened next already
            // sees these colours.
            editColorTheme.apply();

            // An order id sends the user straight to the order details, before the result payload
            // is looked at.
            if (this.splashscreen.orderId != "null") {
                Intent intentItemGroup = new Intent(this.splashscreen, Food_Order_Details.class);
                Bundle bundleItemGroup = new Bundle();
                bundleItemGroup.putString("order_id", this.splashscreen.orderId);
                bundleItemGroup.putString("platform", this.splashscreen.platform);
                intentItemGroup.putExtras(bundleItemGroup);
                this.splashscreen.startActivity(intentItemGroup);
                this.splashscreen.finish();
            } else if (this.splashscreen.result.length() > 5 && this.splashscreen.status.equals("1")) {

                try {
                    JSONObject parentObject = new JSONObject(this.splashscreen.result);
                    // A payload without redirect throws here, resetting page to "none" and leading
                    // to Home_C3.
                    String redirectPage = parentObject.getString("redirect");

                    if (redirectPage.equals("voucher")) {
                        page = redirectPage;
                        // When both keys are present, voucher_receive_id wins and company_id is
                        // not read.
                        if (parentObject.has("voucher_receive_id")) {
                            String voucher_receiveID = parentObject.getString("voucher_receive_id");
                            voucherId = voucher_receiveID;
                        } else if (parentObject.has("company_id")) {
                            String companyID = parentObject.getString("company_id");
                            companyId = companyID;
                        }
                    } else if (redirectPage.equals("couponcard")) {
                        page = redirectPage;
                        // Without a company object, companyId stays "", which later opens Home_C3
                        // instead of the coupon card.
                        if (parentObject.has("company")) {
                            JSONObject restaurantObject = parentObject.getJSONObject("company");
                            String companyID = restaurantObject.getString("company_id");
                            companyId = companyID;
                            String companyNm = restaurantObject.getString("name");
                            companyName = companyNm;
                        }
                    } else if (redirectPage.equals("news")) {
                        page = redirectPage;
                        // article_id is preferred, and post_id is read only when article_id is
                        // absent.
                        if (parentObject.has("article_id")) {
                            String articleID = parentObject.getString("article_id");
                            articleId = articleID;
                        } else if (parentObject.has("post_id")) {
                            String articleID = parentObject.getString("post_id");
                            articleId = articleID;
                        }
                        if (parentObject.has("company_id")) {
                            String companyID = parentObject.getString("company_id");
                            companyId = companyID;
                        }
                    }

                } catch (JSONException e) {
                    // Values read before the failure are kept, but page "none" sends the flow to
                    // Home_C3.
                    page = "none";
                    Log.e("error", "cannot fetch data 0" + e);
                }

                System.out.println("page " + page + " " + this.splashscreen.result);

                if (page.equals("voucher") && this.splashscreen.status.equals("1")) {
                    // With no voucher id, the group list opens for companyId, which may be "" if
                    // the payload had neither key.
                    if (voucherId.equals("")) {
                        Intent intent = new Intent(this.splashscreen, Voucher_List_GroupList.class);
                        intent.putExtra("company_id", companyId);
                        this.splashscreen.startActivity(intent);
                        this.splashscreen.finish();
                    } else {
                        Intent in = new Intent(this.splashscreen, Voucher_Details_V2.class);
                        in.putExtra("type_show", "pending");
                        in.putExtra("voucher_receive_id", voucherId);
                        in.putExtra("open_redeem", false);
                        this.splashscreen.startActivity(in);
                        this.splashscreen.finish();
                    }
                } else if (page.equals("couponcard") && this.splashscreen.status.equals("1")) {
                    if (!companyId.equals("")) {
                        //redirect to the company's coupon card
                        Intent intentItemGroup = new Intent(this.splashscreen, Coupon_Activity_V2.class);
                        Bundle bundleItemGroup = new Bundle();
                        bundleItemGroup.putString("company_id", companyId);
                        bundleItemGroup.putString("company_name", companyName);
                        intentItemGroup.putExtras(bundleItemGroup);
                        this.splashscreen.startActivity(intentItemGroup);
                        this.splashscreen.finish();
                    } else {
                        Intent in = new Intent(this.splashscreen, Home_C3.class);
                        in.putExtra("open_app", true);
                        this.splashscreen.startActivity(in);
                        this.splashscreen.finish();
                    }
                } else if (page.equals("news") && this.splashscreen.status.equals("1")) {
                    //redirect to article details
                    Intent intentItemGroup = new Intent(this.splashscreen, PromoDetails_v2.class);
                    Bundle bundleItemGroup = new Bundle();
                    bundleItemGroup.putString("article_id", articleId);
                    intentItemGroup.putExtras(bundleItemGroup);
                    this.splashscreen.startActivity(intentItemGroup);
                    this.splashscreen.finish();
                } else {
                    // Redirect values other than voucher, couponcard or news end up here.
                    Intent in = new Intent(this.splashscreen, Home_C3.class);
                    in.putExtra("open_app", true);
                    this.splashscreen.startActivity(in);
                    this.splashscreen.finish();
                }
            } else {
                //redirect to home page
                Intent in = new Intent(this.splashscreen, Home_C3.class);
                in.putExtra("open_app", true);
                this.splashscreen.startActivity(in);
                this.splashscreen.finish();
            }

        } catch (InterruptedException e) {
        }
    }
}
