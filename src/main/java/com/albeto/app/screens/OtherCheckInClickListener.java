package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens booking details for the chosen other check-in, passing the outer activity's ids. It then
 * finishes that activity, so Back does not return to the list.
 */
class OtherCheckInClickListener implements View.OnClickListener {
    final CheckIn_OtherList.OtherListAdapter holder;
    final CheckIn_OtherList.CheckInAccount item;

    OtherCheckInClickListener(CheckIn_OtherList.OtherListAdapter holder, CheckIn_OtherList.CheckInAccount checkInAccount) {
        this.holder = holder;
        item = checkInAccount;
    }

    @Override
    public void onClick(View view) {
        Intent detailGw = new Intent(holder.outer.context, Dashboard_Booking_DetailsV2.class);
        detailGw.putExtra("booking_id", holder.outer.bookingId);
        detailGw.putExtra("hotel_id", holder.outer.hotelId);
        detailGw.putExtra("company_id", holder.outer.companyId);
        detailGw.putExtra("be_id", holder.outer.beId);
        detailGw.putExtra("chosen_other_check_in_id", item.getVerificationId());
        holder.outer.startActivity(detailGw);
        holder.outer.finish();
    }
}
