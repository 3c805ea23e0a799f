/*
 * Quantity spinner listener for one room row in the multiple-room hotel booking list. The spinner
 * position is used as the number of rooms, with 0 meaning none. Selections are written into the
 * shared booking fields on adapter.hotel, which hold one room type at a time. The row's two price
 * labels are recomputed for the chosen quantity.
 */
package com.albeto.app.screens;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class RoomSelectedListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Multiple.RoomAdapter.RoomHolder holder;
    final Hotel_Booking_Multiple.RoomInfo roomItem;
    final Hotel_Booking_Multiple.RoomAdapter adapter;

    RoomSelectedListener(Hotel_Booking_Multiple.RoomAdapter adapter, Hotel_Booking_Multiple.RoomInfo roomInfo, Hotel_Booking_Multiple.RoomAdapter.RoomHolder roomHolder) {
        this.adapter = adapter;
        this.roomItem = roomInfo;
        this.holder = roomHolder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0){
            // An empty roomId means nothing is booked yet, so this room is taken directly, with
            // the position as its quantity.
            if(this.adapter.hotel.roomId.equals("")){
                this.adapter.hotel.roomId = this.roomItem.getRoomId();
                this.adapter.hotel.roomName = this.roomItem.getName();
                this.adapter.hotel.roomPrice = this.roomItem.getFinalPrice();
                this.adapter.hotel.roomQtyPeople = this.roomItem.getPeople();
                this.adapter.hotel.roomQty = position;
                this.adapter.hotel.currency = this.roomItem.getCurrency();
                this.adapter.hotel.updateBookButton();
            }else{
                // A different room type is already held, so nothing is overwritten here; the
                // hotel's change dialog is shown with this room's id and quantity instead.
                if(!this.adapter.hotel.roomId.equals(this.roomItem.getRoomId())){
                    this.adapter.hotel.showChangePackageDialog(this.roomItem.getRoomId(), position);
                }else{
                    // For the room already held, reselecting refreshes its quantity and copied
                    // details.
                    if(this.adapter.hotel.roomId.equals(this.roomItem.getRoomId())){
                        this.adapter.hotel.roomId = this.roomItem.getRoomId();
                        this.adapter.hotel.roomName = this.roomItem.getName();
                        this.adapter.hotel.roomPrice = this.roomItem.getFinalPrice();
                        this.adapter.hotel.roomQtyPeople = this.roomItem.getPeople();
                        this.adapter.hotel.roomQty = position;
                        this.adapter.hotel.currency = this.roomItem.getCurrency();
                        this.adapter.hotel.updateBookButton();
                    }
                }
            }
            // The list price is scaled by quantity before any discount, e.g. 200 at position 3
            // gives 600.
            double newOnlinePrice = this.roomItem.getOriginalPrice();
            newOnlinePrice = (double) position * newOnlinePrice;
            double newOnlineStrikePrice;
            // An amount discount is taken off the total once, not per room: 600 less 50 gives 550.
            // Any other type is read as a percentage: 10 gives 0.9 × 600 = 540.
            if (this.roomItem.getDiscountType().equals("amount")) {
                newOnlineStrikePrice = newOnlinePrice - this.roomItem.getDiscountValue();
            } else {
                newOnlineStrikePrice = (100.0D - this.roomItem.getDiscountValue()) / 100.0D;
                newOnlineStrikePrice *= newOnlinePrice;
            }
            // A discount larger than the total would go negative, so the result is held at 0.
            if (newOnlineStrikePrice < 0.0D) {
                newOnlineStrikePrice = 0.0D;
             }
            // originalPriceText gets the discounted figure and discountPriceText the undiscounted
            // one, struck through and in brackets. %,.2f with Locale.US groups thousands, e.g.
            // 1,234.50.
            this.holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", newOnlineStrikePrice) + " " + this.roomItem.getCurrency());
            this.holder.discountPriceText.setPaintFlags(this.holder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.holder.discountPriceText.setText("(" + String.format(Locale.US, "%,.2f", newOnlinePrice) + " " + this.roomItem.getCurrency() + ")");
        }else{
            // Position 0 releases the booking only if this row's room is the one held; the labels
            // then fall back to a one-room price.
            if(this.adapter.hotel.roomId.equals(this.roomItem.getRoomId())) {
                this.adapter.hotel.roomId = "";
                this.adapter.hotel.roomName = "";
                this.adapter.hotel.roomPrice = 0.0D;
                this.adapter.hotel.roomQtyPeople = 0;
                this.adapter.hotel.roomQty = position;
                this.adapter.hotel.currency = "";
                this.adapter.hotel.updateBookButton();
            }
            double newOnlinePrice = this.roomItem.getOriginalPrice();
            double newOnlineStrikePrice;
            if (this.roomItem.getDiscountType().equals("amount")) {
                newOnlineStrikePrice = newOnlinePrice - this.roomItem.getDiscountValue();
            } else {
                newOnlineStrikePrice = (100.0D - this.roomItem.getDiscountValue()) / 100.0D;
                newOnlineStrikePrice *= newOnlinePrice;
            }
            if (newOnlineStrikePrice < 0.0D) {
                newOnlineStrikePrice = 0.0D;
            }
            this.holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", newOnlineStrikePrice) + " " + this.roomItem.getCurrency());
            this.holder.discountPriceText.setPaintFlags(this.holder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.holder.discountPriceText.setText("(" + String.format(Locale.US, "%,.2f", newOnlinePrice) + " " + this.roomItem.getCurrency() + ")");
        }
        System.out.println("Chosen ROOMM "+this.roomItem.getName()+" "+this.adapter.hotel.roomId+" "+this.adapter.hotel.roomQty);

    }

    /**
     * Only roomId and roomQty are reset here; the other booking fields keep their values and
     * updateBookButton is not called.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        this.adapter.hotel.roomId = "";
        this.adapter.hotel.roomQty = 0;
        System.out.println("Chosen ROOMM "+this.roomItem.getName()+" "+this.adapter.hotel.roomId+" "+this.adapter.hotel.roomQty);

    }
}
