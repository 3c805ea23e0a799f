/*
 * Handles a click on a travel section card. A normal card named stay starts an OwnerLookupTask and
 * any other card opens Travel_Details, while a card whose logo URL is empty-item loads more
 * content chosen by its region value.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelItemClickListener2 implements  View.OnClickListener{

    final Travel_Merchant_Activity_Theme.SectionCardAdapter adapter;
    final BookingInfo item;

    TravelItemClickListener2(Travel_Merchant_Activity_Theme.SectionCardAdapter adapter, BookingInfo item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!item.getLogoUrl().equals("empty-item")) {
            if(item.getName().equals("stay")){
                adapter.owner.new OwnerLookupTask(item.getRegion(),item.getLogoUrl(),item.getPrice(),item.getDescription(),item.getTotal(),false).execute();
            }
            else{
                Intent toy = new Intent(adapter.context, Travel_Details.class);

                toy.putExtra("POST_NAME", item.getLogoUrl());
                toy.putExtra("SEARCH_BY", item.getName());
                // The extra keys do not follow the getter names: PID takes the region and CTITLE
                // takes the price.
                toy.putExtra("PID", item.getRegion());
                toy.putExtra("PLACE_NAME", adapter.owner.placeName);
                // MIN_PRICE is stored as a double, so the receiving screen must read it with
                // getDoubleExtra.
                toy.putExtra("MIN_PRICE", 0.0);
                toy.putExtra("CTITLE", item.getPrice());
                toy.putExtra("JSON_RECEIVED", item.getLabel());
                adapter.owner.startActivity(toy);
            }

        } else {
            if (item.getLogoUrl().equals("empty-item")) {

                // Only the travel-listing and travel-post regions do something; any other region
                // leaves the click with no effect.
                if (item.getRegion().equals("travel-listing")) {
                    adapter.owner.new StayListingTask(item.getDescription(),item.getPrice()).execute();

                } else if (item.getRegion().equals("travel-post")) {
                    new TravelDataFetcher(adapter.owner.context, item.getDescription(),adapter.owner.placeName).execute();

                }
            }
        }
    }
}
