/*
 * Handles a tap on a home-screen service item. It reloads the stored location selection into the
 * adapter's shared fields, then either opens the service or asks the user to pick an address.
 * Users who are not logged in go to promptLogin instead. The adapter's serviceType picks one of
 * three branches, and in the "post" branch the item's link type also chooses the mode string
 * passed to openService. When no address is selected, an alert is shown whose OK and cancel
 * buttons get listeners built with this instance.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class AddressCheckClickListener implements View.OnClickListener {
    /**
     * Adapter whose latitude, longitude, address and isSelected fields are overwritten on each
     * click, and whose home screen opens the service.
     */
    final Home_C3.ServiceAdapter adapter;
    final Home_C3.ServiceItem item;
    AddressCheckClickListener(Home_C3.ServiceAdapter adapter, Home_C3.ServiceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Values are read fresh from the Selected_location preferences on every click, so a
        // selection saved after the row was bound still counts; a missing key yields the text
        // "null".
        SharedPreferences locationPrefs = adapter.home.getSharedPreferences(
                "Selected_location", Context.MODE_PRIVATE);
        adapter.latitude = locationPrefs.getString("lat_set", "null");
        adapter.longitude = locationPrefs.getString("lng_set", "null");
        adapter.address = locationPrefs.getString("address_set", "null");
        adapter.isSelected = locationPrefs.getString("is_select", "null");
        System.out.println("The value check 4239: "+adapter.isSelected+" address check: "+adapter.address);
        // loginStatus must equal "1" exactly; any other value, such as "0", goes to promptLogin.
        if(adapter.home.loginStatus.equals("1")) {
            // "post" is matched case-sensitively here, while the "appview" check below ignores
            // case.
            if (adapter.serviceType.equals("post")) {
                System.out.println("runnnnnnnnnnnnnnnnnn here: "+adapter.serviceType);
                // An address counts as selected only when is_select holds "1" in any letter case;
                // the "null" default from a missing key fails this test.
                if (adapter.isSelected != "null" && adapter.isSelected.equalsIgnoreCase("1")) {
                    System.out.println("Appviewwwww: "+item.getLinkType());
                    // Mode choice for post: link type "appview" in any case opens as "appview", an
                    // empty link type opens as "post", and anything else opens as "post-redirect".
                    // For example, link type "web" gives "post-redirect".
                    if(item.getLinkType().equalsIgnoreCase("appview")) {
                        adapter.home.openService(item, "appview");
                    } else {
                        if(item.getLinkType().isEmpty()) {
                            adapter.home.openService(item, adapter.serviceType);
                        } else {
                            adapter.home.openService(item, adapter.serviceType+"-redirect");
                        }
                    }
                } else {
                    System.out.println("The value default in alert message: "+adapter.isSelected);
                    // The alert is built on home.context. Each branch attaches its own pair of OK
                    // and cancel listener classes, all constructed with this instance so they can
                    // reach adapter and item.
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(adapter.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new PendingRefreshListener(AddressCheckClickListener.this));
                    redaBuilder.setNegativeButton(adapter.home.resources.getString(R.string.cancel), new DialogHostCancelListener(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            } else if (adapter.serviceType.equalsIgnoreCase("appview")) {
                System.out.println("runnnnnnnnnnnnnnnnnn here: "+adapter.serviceType);
                if (adapter.isSelected != "null" && adapter.isSelected.equalsIgnoreCase("1")) {
                    if(item.getLinkType().isEmpty()) {
                        adapter.home.openService(item, adapter.serviceType);
                    } else {
                        adapter.home.openService(item, adapter.serviceType+"-redirect");
                    }
                } else {
                    System.out.println("The value default in alert message: "+adapter.isSelected);
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(adapter.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new BookingRetryClickListener(AddressCheckClickListener.this));
                    redaBuilder.setNegativeButton(adapter.home.resources.getString(R.string.cancel), new CancelDialogListener17(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            } else {
                // Any other serviceType opens with the type unchanged, whatever the item's link
                // type.
                System.out.println("The value check 4312: "+adapter.isSelected+" address check: "+adapter.address);
                if (adapter.isSelected != "null" && adapter.isSelected.equalsIgnoreCase("1")) {
                    adapter.home.openService(item, adapter.serviceType);
                } else {
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(adapter.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new RetrySyncClickListener((AddressCheckClickListener.this)));
                    redaBuilder.setNegativeButton(adapter.home.resources.getString(R.string.cancel), new CancelDialogClickListener2(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            }
        } else {
            // Sign in
            adapter.home.promptLogin();
        }
    }
}
