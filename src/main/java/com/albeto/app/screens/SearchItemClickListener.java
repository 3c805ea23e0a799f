/*
 * Handles a pick from the hotel search suggestions on DashboardV2. It takes the text now in
 * hotelSearch, hides the keyboard and scans hotelEntries for the first entry whose company name or
 * hotel name equals that text exactly. On a match it resets the payment QR, empties plans,
 * refreshes serviceAdapter, starts CompanyFunctionTask for the entry's company and shows the exit
 * icon.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final DashboardV2 activity;

    SearchItemClickListener(DashboardV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
        String selectedHotelName = "";

        // The match uses the field's text rather than the clicked position, so the suggestion must
        // already be in hotelSearch when this runs. If nothing matches, only the keyboard is
        // hidden.
        selectedHotelName = activity.hotelSearch.getText().toString();

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(activity.hotelSearch.getWindowToken(), 0);


        for (int i = 0; i < activity.hotelEntries.size(); i++) {
            DashboardV2.HotelEntry hontelItem = activity.hotelEntries.get(i);

            if (hontelItem.getCompanyName().equals(selectedHotelName) || hontelItem.getHotelName().equals(selectedHotelName)) {

                String selectedHotelId = hontelItem.getCompanyId();
                String selectedHotelName_sub = hontelItem.getCompanyName();

                // Either match loads the entry's company with CompanyFunctionTask.
                if (hontelItem.getCompanyName().equals(selectedHotelName)) {
                    activity.resetPaymentQr();
                    activity.plans.clear();
                    activity.serviceAdapter.notifyDataSetChanged();
                    String typeOfCompany = "";
                    activity.new CompanyFunctionTask(selectedHotelId,
                            selectedHotelName_sub, typeOfCompany).execute();
                } else {
                    activity.resetPaymentQr();
                    activity.plans.clear();
                    activity.serviceAdapter.notifyDataSetChanged();
                    String typeOfCompany = "";
                    activity.new CompanyFunctionTask(selectedHotelId,
                            selectedHotelName_sub, typeOfCompany)
                            .execute();
                }
                activity.searchImage.setImageResource(R.drawable.ic_exit);
                // break stops at the first match, so when names repeat, only the earliest entry is
                // loaded.
                break;
            }
        }
    }
}
