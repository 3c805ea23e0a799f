/*
 * Routes a home menu selection to the screen for its action string, after closing the menu dialog.
 * Actions containing "hotel" open the date picker with the item's location. "webview" and
 * "appview" open web content, but ordering pages first need an address selected on the holder, or
 * else an alert is shown. "qr_scan" and "keyin_code" need a login. "cs_cart", "login" and
 * "register" open their pages, and any other action does nothing beyond closing the dialog.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

class HomeMenuActionHandler implements SelectionListener {
    final Home_C3.MenuHolder holder;
    final Home_C3.MenuItemData item;

    HomeMenuActionHandler(Home_C3.MenuHolder holder, Home_C3.MenuItemData item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSelected(int id) {
        // The dialog is closed before the action is checked, so even an unknown action closes the
        // menu.
        holder.dialog.dismiss();

        // contains() matches any action holding "hotel" anywhere, and this test runs before the
        // exact matches below.
        if (item.getAction().contains("hotel")) {
            boolean chosen = false;
            // A latitude of 0 marks the location as not chosen; any other value sets chosen to
            // true, and the coordinates and place are passed along either way.
            if (item.getLatitude() != 0) {
                chosen = true;
            }
            Intent intent = new Intent(holder.home.context, Date_Selection.class);
            intent.putExtra("chosen", chosen);
            intent.putExtra("latitude", item.getLatitude());
            intent.putExtra("longitude", item.getLongitude());
            intent.putExtra("place", item.getPlace());
            intent.putExtra("request_data_json", item.getRequestData());
            holder.home.startActivity(intent);

        } else {
            if (item.getAction().equals("webview")) {
                String url = item.getUrl();
                if (url.startsWith("www")) {
                    url = "http://" + url;
                }
                // Having both a root URL and an order URL marks an ordering page, which opens in
                // the third-party webview only when an address is selected.
                if (!item.getRootUrl().isEmpty() && !item.getOrderUrl().isEmpty()) {
                    System.out.println("The value check 5874: " + holder.addressSelected + " address check: " + holder.addressDetail);
                    // Only an addressSelected value equal to "1", ignoring case, lets the order
                    // page open.
                    if (holder.addressSelected != "null" && holder.addressSelected.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(holder.home.context, Webview_3rdParty.class);
                        Bundle b = new Bundle();
                        b.putString("URL", url);
                        b.putString("ROOT_URL", item.getRootUrl());
                        b.putString("ORDER_URL", item.getOrderUrl());
                        intent.putExtras(b);
                        holder.home.startActivity(intent);


                    } else {
                        System.out.println("The value default in alert message: " + holder.addressSelected);
                        // Without a selected address an alert asks the user to choose one; its OK
                        // and cancel buttons are handled by RefreshDialogClickListener and
                        // CancelMenuDialogListener.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(holder.home.context);
                        alertDialogBuilder.setTitle("Alert");
                        alertDialogBuilder.setMessage("Please select an address to send the order before proceed to make order");
                        alertDialogBuilder.setPositiveButton("OK", new RefreshDialogClickListener(this));
                        alertDialogBuilder.setNegativeButton(holder.home.resources.getString(R.string.cancel), new CancelMenuDialogListener(this));
                        alertDialogBuilder.show();
                    }
                } else {
                    // Pages without both URLs open in the general webview with just the URL.
                    Intent intent = new Intent(holder.home.context, Webview_General.class);
                    Bundle b = new Bundle();
                    b.putString("URL", url);
                    intent.putExtras(b);
                    holder.home.startActivity(intent);
                }


            } else {
                if (item.getAction().equals("appview")) {
                    String url = item.getUrl();
                    System.out.println("zhe li 6004");
                    if (holder.addressSelected != "null" && holder.addressSelected.equalsIgnoreCase("1")) {
                        holder.home.openAppView(url);
                    } else {
                        System.out.println("The value default in alert message: " + holder.addressSelected);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(holder.home.context);
                        alertDialogBuilder.setTitle("Alert");
                        alertDialogBuilder.setMessage("Please select an address to send the order before proceed to make order");
                        alertDialogBuilder.setPositiveButton("OK", new RetryClickListener(this));
                        alertDialogBuilder.setNegativeButton(holder.home.resources.getString(R.string.cancel), new CancelDialogListener5(this));
                        alertDialogBuilder.show();
                    }


                } else {
                    if (item.getAction().equals("qr_scan")) {
                        // Logged in means loginStatus equals "1"; otherwise promptLogin runs
                        // instead of the scanner.
                        if (holder.home.loginStatus.equals("1")) {
                            Intent intent = new Intent(holder.home.context, Scan_Home_Customize.class);
                            holder.home.startActivity(intent);

                        } else {
                            holder.home.promptLogin();
                        }

                    } else {
                        if (item.getAction().equals("keyin_code")) {
                            if (holder.home.loginStatus.equals("1")) {
                                if (!item.getUrl().startsWith("http")) {
                                    String newVersion = "http://" + item.getUrl();
                                }
                                // The key-in screen is started with no extras, so the item's URL
                                // is not passed to it.
                                Intent intent = new Intent(holder.home.context, Home_KeyCode_Custom.class);
                                holder.home.startActivity(intent);

                            } else {
                                holder.home.promptLogin();
                            }

                        } else {
                            if (item.getAction().equals("cs_cart")) {
                                // The cart is opened with two empty strings.
                                holder.home.openCsCart("", "");

                            } else {
                                // Login and register share openAccountPage, which receives the action
                                // string to tell them apart.
                                if (item.getAction().equals("login") || item.getAction().equals("register")) {
                                    holder.home.openAccountPage(item.getAction());
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
