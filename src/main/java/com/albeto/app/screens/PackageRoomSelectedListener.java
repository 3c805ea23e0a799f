/*
 * Reacts to a room-quantity spinner in a package booking row, where position n stands for n rooms
 * and position 0 for none. A positive choice copies this room's details onto the owning activity
 * and refreshes its book button. If a different room is already held, it asks the owner to confirm
 * a switch instead. Choosing 0 releases the owner's selection, but only if that selection belonged
 * to this row. In every case, the row's two price labels are recomputed from the original price,
 * the quantity and the discount.
 */
package com.albeto.app.screens;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class PackageRoomSelectedListener implements AdapterView.OnItemSelectedListener {
    final Package_Booking_List.BookingRoomAdapter adapter;
    final Package_Booking_List.RoomItem roomItem;
    final Package_Booking_List.BookingRoomAdapter.BookingRoomViewHolder roomViewHolder;
    PackageRoomSelectedListener(Package_Booking_List.BookingRoomAdapter adapter, Package_Booking_List.RoomItem room, Package_Booking_List.BookingRoomAdapter.BookingRoomViewHolder viewHolder){
        this.adapter=adapter;
        roomItem=room;
        roomViewHolder=viewHolder;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position doubles as the quantity, so the first spinner entry must mean zero
        // rooms.
        if(position>0){
            // An empty roomId means no room is held yet, so this row takes the selection directly.
            if(adapter.owner.roomId.equals("")){
                adapter.owner.roomId=roomItem.getRoomId();
                adapter.owner.roomName=roomItem.getName();
                adapter.owner.roomPrice=roomItem.getFinalPrice();
                adapter.owner.roomQtyPeople=roomItem.getPeopleCount();
                adapter.owner.roomQty=position;
                adapter.owner.currency=roomItem.getCurrency();
                adapter.owner.updateBookVisibility();
            }else{
                if(!adapter.owner.roomId.equals(roomItem.getRoomId())){
                    // Another room is already held. The owner's dialog receives this room id and
                    // quantity and decides whether to switch; no owner fields change here.
                    adapter.owner.showChangePackageDialog(roomItem.getRoomId(),position);
                }else if(adapter.owner.roomId.equals(roomItem.getRoomId())){

                    // The same room was picked again: its details are rewritten with the new
                    // quantity.
                    adapter.owner.roomId=roomItem.getRoomId();
                    adapter.owner.roomName=roomItem.getName();
                    adapter.owner.roomPrice=roomItem.getFinalPrice();
                    adapter.owner.roomQtyPeople=roomItem.getPeopleCount();
                    adapter.owner.roomQty=position;
                    adapter.owner.currency=roomItem.getCurrency();
                    adapter.owner.updateBookVisibility();

                }
            }
            // Example: an original price of 100 with quantity 3 gives 300. A 50 "amount" discount
            // then gives 250, while a 10 percent discount gives 0.9 × 300 = 270.
            double rprice=roomItem.getOriginalPrice()*position;
            double discountPrice=0;
            // Any discount type other than "amount" is treated as a percentage of the total.
            if(roomItem.getDiscountType().equals("amount")){
                discountPrice=rprice - roomItem.getDiscountAmount();
            }else{

                discountPrice=((100-roomItem.getDiscountAmount())/100) * rprice;
            }
            // The clamp makes an amount discount larger than the total show 0 rather than a
            // negative price.
            if(discountPrice<0){
                discountPrice=0;
            }

            // originalPriceText receives the discounted total. "%,.2f" with Locale.US gives
            // grouped two-decimal text such as 1,234.50.
            roomViewHolder.originalPriceText
                    .setText(String.format(Locale.US,"%,.2f",discountPrice)+" "+roomItem.getCurrency());

            // The strike-through flag is OR'd into the existing paint flags, so other flags
            // already set on the view are kept.
            roomViewHolder.discountPriceText.setPaintFlags(roomViewHolder.discountPriceText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            roomViewHolder.discountPriceText
                    .setText("("+String.format(Locale.US,"%,.2f",rprice)+" "+roomItem.getCurrency()+")");



        }else{
            // Deselecting a row that does not hold the owner's selection leaves the held room
            // untouched.
            if(adapter.owner.roomId.equals(roomItem.getRoomId())){
                adapter.owner.roomId="";
                adapter.owner.roomName="";
                adapter.owner.roomPrice=0;
                adapter.owner.roomQtyPeople=0;
                // Here position is 0, so the owner's quantity becomes 0.
                adapter.owner.roomQty=position;
                adapter.owner.currency="";
                adapter.owner.updateBookVisibility();
            }
            // With zero rooms chosen, the labels show the discounted and original price of a
            // single room.
            double rprice=roomItem.getOriginalPrice();
            double discountPrice=0;
            if(roomItem.getDiscountType().equals("amount")){
                discountPrice=rprice - roomItem.getDiscountAmount();
            }else{
                discountPrice=((100-roomItem.getDiscountAmount())/100) * rprice;
            }
            if(discountPrice<0){
                discountPrice=0;
            }

            roomViewHolder.originalPriceText
                    .setText(String.format(Locale.US,"%,.2f",discountPrice)+" "+roomItem.getCurrency());

            roomViewHolder.discountPriceText.setPaintFlags(roomViewHolder.discountPriceText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            roomViewHolder.discountPriceText
                    .setText("("+String.format(Locale.US,"%,.2f",rprice)+" "+roomItem.getCurrency()+")");

        }
        System.out.println("Chosen ROOMM "+roomItem.getName()+" "+adapter.owner.roomId+" "+adapter.owner.roomQty);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only roomId and roomQty are reset here; name, price, people count and currency keep
        // their last values.
        adapter.owner.roomId="";
        adapter.owner.roomQty=0;
        System.out.println("Chosen ROOMM "+roomItem.getName()+" "+adapter.owner.roomId+" "+adapter.owner.roomQty);
    }
}
