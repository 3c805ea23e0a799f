/*
 * Opens the merchant section item tapped in the card list. It starts the activity's owner lookup
 * task with the item's region, logo URL, price, description and total.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantItemClickListener implements View.OnClickListener {
    final BookingInfo item;
    final Travel_Merchant_Activity_Theme.SectionCardAdapter owner;

    MerchantItemClickListener(Travel_Merchant_Activity_Theme.SectionCardAdapter owner, BookingInfo item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // An item whose logo URL equals "empty-item" starts nothing when tapped.
        if(!item.getLogoUrl().equals("empty-item") )
        {
            // The final true is passed on to OwnerLookupTask along with the item fields.
            owner.activity.new OwnerLookupTask(
                    item.getRegion(),
                    item.getLogoUrl(),
                    item.getPrice(),
                    item.getDescription(),
                    item.getTotal(),
                    true).execute();
        }
    }
}
