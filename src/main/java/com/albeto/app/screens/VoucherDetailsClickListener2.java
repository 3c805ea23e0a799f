/*
 * Opens Dashboard_Booking_DetailsV2 for the voucher screen's booking, passing booking and hotel
 * ids from the host and the company id read from the first voucher's thumbnail URL field.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherDetailsClickListener2 implements View.OnClickListener {
        final Voucher_Details_V2 host;

        VoucherDetailsClickListener2(Voucher_Details_V2 host) {
                this.host = host;
        }

        public void onClick(View view) {
                // Only the first voucher is read, so the list must hold at least one entry.
                ListingModel voucher = this.host.vouchers.get(0);
                Intent intent;
                // Package bookings also pass the booking engine id as be_id; every other booking
                // type gets the same intent without it.
                if(this.host.bookingType.equals("package_booking")) {
                        intent = new Intent(this.host.context, Dashboard_Booking_DetailsV2.class);
                        intent.putExtra("booking_id", this.host.bookingId);
                        intent.putExtra("hotel_id", this.host.bookingHotelId);
                        intent.putExtra("company_id", voucher.getThumbnailUrl());
                        intent.putExtra("be_id", this.host.bookingEngineId);
                        this.host.startActivity(intent);
                } else {
                        intent = new Intent(this.host.context, Dashboard_Booking_DetailsV2.class);
                        intent.putExtra("booking_id", this.host.bookingId);
                        intent.putExtra("hotel_id", this.host.bookingHotelId);
                        intent.putExtra("company_id", voucher.getThumbnailUrl());
                        this.host.startActivity(intent);
                }
        }
}
