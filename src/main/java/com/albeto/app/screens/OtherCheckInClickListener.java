/*
 * Row click handler for the check-in account list. It opens Dashboard_Booking_DetailsV2 with the
 * outer screen's booking, hotel, company and beId values, plus the clicked account's verification
 * ID as chosen_other_check_in_id.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OtherCheckInClickListener implements View.OnClickListener {
    final CheckIn_OtherList.OtherListAdapter adapter;
    final CheckIn_OtherList.CheckInAccount item;

    OtherCheckInClickListener(CheckIn_OtherList.OtherListAdapter adapter, CheckIn_OtherList.CheckInAccount checkInAccount) {
        this.adapter = adapter;
        item = checkInAccount;
    }

    @Override
    public void onClick(View view) {
        Intent detailGw = new Intent(adapter.outer.context, Dashboard_Booking_DetailsV2.class);
        detailGw.putExtra("booking_id", adapter.outer.bookingId);
        detailGw.putExtra("hotel_id", adapter.outer.hotelId);
        detailGw.putExtra("company_id", adapter.outer.companyId);
        detailGw.putExtra("be_id", adapter.outer.beId);
        detailGw.putExtra("chosen_other_check_in_id", item.getVerificationId());
        adapter.outer.startActivity(detailGw);
        // Calling finish() after startActivity takes the list screen off the back stack, so going
        // back from the details screen skips it.
        adapter.outer.finish();
    }
}
