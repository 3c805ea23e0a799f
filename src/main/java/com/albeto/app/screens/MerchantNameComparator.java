/*
 * Orders merchant hotels by the value of getState. It uses the supplied Collator, so the order
 * follows that collator's locale rules rather than raw character codes.
 */
package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

class MerchantNameComparator implements Comparator<Membership_Merchant_List.Hotel> {
    final Membership_Merchant_List.HotelListTask task;
    final Collator collator;

    MerchantNameComparator(Membership_Merchant_List.HotelListTask task, Collator collator) {
        this.task = task;
        this.collator = collator;
    }

    @Override
    public int compare(Membership_Merchant_List.Hotel hotel1, Membership_Merchant_List.Hotel hotel2) {
        // Returns a negative, zero or positive result just as the collator does. The collator's
        // strength decides whether case or accents count.
        return collator.compare(hotel1.getState(), hotel2.getState());
    }
}
