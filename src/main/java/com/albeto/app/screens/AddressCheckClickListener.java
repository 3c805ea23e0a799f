package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Opens a service only for a logged-in user with a selected address, meaning is_select equals "1"
 * in Selected_location. Otherwise it prompts login or shows an alert.
 */
class AddressCheckClickListener implements View.OnClickListener {
    final Home_C3.ServiceAdapter state;
    final Home_C3.ServiceItem listener;
    AddressCheckClickListener(Home_C3.ServiceAdapter state, Home_C3.ServiceItem listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences mRefresh10 = state.home.getSharedPreferences(
                "Selected_location", Context.MODE_PRIVATE);
        // Missing keys read as the string "null" rather than Java null, so string calls on these
        // fields do not throw.
        state.latitude = mRefresh10.getString("lat_set", "null");
        state.longitude = mRefresh10.getString("lng_set", "null");
        state.address = mRefresh10.getString("address_set", "null");
        state.isSelected = mRefresh10.getString("is_select", "null");
        System.out.println("The value check 4239: "+state.isSelected+" address check: "+state.address);
        // loginStatus must not be null.
        if(state.home.loginStatus.equals("1")) {
            // This match is case-sensitive, while the appview check below ignores case.
            if (state.serviceType.equals("post")) {
                System.out.println("runnnnnnnnnnnnnnnnnn here: "+state.serviceType);
                if (state.isSelected != "null" && state.isSelected.equalsIgnoreCase("1")) {
                    System.out.println("Appviewwwww: "+listener.getLinkType());
                    // For post, an appview link type takes priority. Otherwise an empty link type
                    // opens with the service type, and any other opens with "-redirect" added.
                    if(listener.getLinkType().equalsIgnoreCase("appview")) {
                        state.home.openService(listener, "appview");
                    } else {
                        if(listener.getLinkType().isEmpty()) {
                            state.home.openService(listener, state.serviceType);
                        } else {
                            state.home.openService(listener, state.serviceType+"-redirect");
                        }
                    }
                } else {
                    System.out.println("The value default in alert message: "+state.isSelected);
                    // Each branch gives its alert its own OK and Cancel handlers, all built with
                    // this listener.
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(state.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new PendingRefreshListener(AddressCheckClickListener.this));
                    redaBuilder.setNegativeButton(state.home.resources.getString(R.string.cancel), new DialogHostCancelListener(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            } else if (state.serviceType.equalsIgnoreCase("appview")) {
                System.out.println("runnnnnnnnnnnnnnnnnn here: "+state.serviceType);
                if (state.isSelected != "null" && state.isSelected.equalsIgnoreCase("1")) {
                    if(listener.getLinkType().isEmpty()) {
                        state.home.openService(listener, state.serviceType);
                    } else {
                        state.home.openService(listener, state.serviceType+"-redirect");
                    }
                } else {
                    System.out.println("The value default in alert message: "+state.isSelected);
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(state.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new BookingRetryClickListener(AddressCheckClickListener.this));
                    redaBuilder.setNegativeButton(state.home.resources.getString(R.string.cancel), new CancelDialogListener17(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            } else {
                System.out.println("The value check 4312: "+state.isSelected+" address check: "+state.address);
                // Any other service type opens with its type unchanged, whatever the link type.
                if (state.isSelected != "null" && state.isSelected.equalsIgnoreCase("1")) {
                    state.home.openService(listener, state.serviceType);
                } else {
                    AlertDialog.Builder redaBuilder = new AlertDialog.Builder(state.home.context);
                    redaBuilder.setTitle("Alert");
                    redaBuilder.setMessage("Please select an address to send the order before proceed to make order");
                    redaBuilder.setPositiveButton("OK", new RetrySyncClickListener((AddressCheckClickListener.this)));
                    redaBuilder.setNegativeButton(state.home.resources.getString(R.string.cancel), new CancelDialogClickListener2(AddressCheckClickListener.this));
                    redaBuilder.show();
                }
            }
        } else {
            // Sign in
            state.home.promptLogin();
        }
    }
}
