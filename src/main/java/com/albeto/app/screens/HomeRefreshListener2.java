/*
 * Handles pull-to-refresh on the home screen by reloading the saved location and taking one of
 * three paths. It loads with the saved address, falls back to the default home data, or clears the
 * stored phone coordinates and asks for a fresh location. Every path turns the refresh spinner off
 * at the end.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.content.Context;

class HomeRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final Home_C3 home;

    HomeRefreshListener2(Home_C3 home){
        this.home = home;

    }
    @Override
    public void onRefresh() {
        SharedPreferences settings5 = home.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
        // Coordinates are stored as strings and default to "0.00", which parses to 0.0. A saved
        // value that is not a number makes Double.valueOf throw NumberFormatException.
        home.latText = settings5.getString("lat_set", "0.00");
        home.lngText = settings5.getString("lng_set", "0.00");
        // The literal text "null" marks that no address has been chosen.
        home.selectedAddress = settings5.getString("address_set", "null");

        home.setTabSelected(true, home.thirdTab);
        home.setTabSelected(false, home.secondTab);
        home.setTabSelected(false, home.firstTab);


                    if (!home.selectedAddress.equals("null")) {
                        System.out.println("Run here 611 latitude: "+home.latText+" Longitude: "+home.lngText + " addrees" +home.selectedAddress);
                        System.out.println();
                        home.locationText.setText(home.selectedAddress);
                        home.longitude = Double.valueOf(home.lngText);
                        home.latitude = Double.valueOf(home.latText);
                        home.new LoadHomeTask(false, false).execute();
                        home.swipeRefresh.setRefreshing(false);

                    } else if (home.useDefaultHome) {
                        System.out.println("Run here 618");
                        SharedPreferences default_val_1 = home.getSharedPreferences("DefaultHome", Context.MODE_PRIVATE);
                        String default_data_1 = default_val_1.getString("defaulthome_json", "");
                        // Home data is reloaded only when the cached default JSON is shorter than
                        // 10 characters, such as the empty default. Longer cached data is left as
                        // it is.
                        if (default_data_1.length() < 10) {
                            home.latitude = Double.valueOf(home.latText);
                            home.longitude = Double.valueOf(home.lngText);
                            home.new LoadHomeTask(false, false).execute();
                        }
                        home.swipeRefresh.setRefreshing(false);
                    } else {
                        System.out.println("Run here 632");
                        // With no address and no default home, location is marked off and the
                        // stored coordinates are reset to "0.0" before a new location request.
                        home.locationEnabled = false;
                        SharedPreferences settings3 = home.getSharedPreferences("PhoneData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = settings3.edit();
                        editor3.putString("latitude", "0.0");
                        editor3.putString("longitude", "0.0");
                        editor3.apply();
                        home.requestLocation();
                        home.swipeRefresh.setRefreshing(false);
                    }
                }
}
