/*
 * Handles a pick from the dashboard's hotel search suggestions. It hides the keyboard and looks
 * for the first member hotel whose hotel or company name equals the text now in the search view.
 * On a match it clears the provider list and starts a load for that hotel or that company. The
 * search text is used rather than the clicked row, so pos and id play no part.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class DashboardItemClickListener implements AdapterView.OnItemClickListener {
    final Dashboard dashboard;

    DashboardItemClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        String selected = dashboard.hotelSearchView.getText().toString();
        InputMethodManager imm = (InputMethodManager)
                dashboard.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dashboard.hotelSearchView.getWindowToken(), 0);
        // Only the first match is used because of the break; with no match nothing changes apart
        // from the hidden keyboard.
        for (int i = 0; i < dashboard.memberHotels.size(); i++) {
            Dashboard.MembershipHotel mh = dashboard.memberHotels.get(i);
            if (mh.getHotelName().equals(selected) || mh.getCompanyName().equals(selected)) {
                String companyId = mh.getCompanyId();
                String companyName = mh.getCompanyName();
                // When one entry matches on both names, the hotel name wins and HotelListTask runs
                // instead of CompanyFunctionTask.
                if (mh.getHotelName().equals(selected)) {
                    dashboard.resetPaymentState();
                    dashboard.providerItems.clear();
                    dashboard.thirdPartyAdapter.notifyDataSetChanged();
                    String hotelId = mh.getHotelId();
                    dashboard.new HotelListTask(companyId, hotelId, companyName).execute();
                } else {
                    dashboard.resetPaymentState();
                    dashboard.providerItems.clear();
                    dashboard.thirdPartyAdapter.notifyDataSetChanged();
                    // The company path passes an empty string as its third argument.
                    dashboard.new CompanyFunctionTask(companyId, companyName, "").execute();
                }
                // The search button shows ic_exit only after a match was found.
                dashboard.searchButton.setImageResource(R.drawable.ic_exit);
                break;
            }
        }
    }
}
