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
        // Matching uses the text now in the search field, not the clicked row's position.
        String selectedHotelName = "";

        selectedHotelName = activity.hotelSearch.getText().toString();

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(activity.hotelSearch.getWindowToken(), 0);


        // The first entry whose display name or name equals the text wins, and the loop stops
        // there. No match leaves everything unchanged.
        for (int i = 0; i < activity.hotelEntries.size(); i++) {
            DashboardV2.HotelEntry hontelItem = activity.hotelEntries.get(i);

            if (hontelItem.getDisplayName().equals(selectedHotelName) || hontelItem.getName().equals(selectedHotelName)) {

                String selectedHotelId = hontelItem.getId();
                String selectedHotelName_sub = hontelItem.getName();

                // A display-name match runs TypedLookupTask with the entry's type. A name-only
                // match runs LookupTask with an empty type, and that task takes name and type in
                // the opposite argument order.
                if (hontelItem.getDisplayName().equals(selectedHotelName)) {
                    // Both branches clear QR state and plans and refresh the adapter before the
                    // lookup, so old results are not shown.
                    activity.resetQrState();
                    activity.plans.clear();
                    activity.serviceAdapter.notifyDataSetChanged();
                    String typeOfCompany = hontelItem.getType();
                    activity.new TypedLookupTask(selectedHotelId,
                            typeOfCompany, selectedHotelName_sub).execute();
                } else {
                    activity.resetQrState();
                    activity.plans.clear();
                    activity.serviceAdapter.notifyDataSetChanged();
                    String typeOfCompany = "";
                    activity.new LookupTask(selectedHotelId,
                            selectedHotelName_sub, typeOfCompany)
                            .execute();
                }
                activity.searchImage.setImageResource(R.drawable.ic_exit);
                break;
            }
        }
    }
}
