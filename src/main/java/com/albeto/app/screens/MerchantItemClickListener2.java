/*
 * Opens a merchant from the membership list on tap, and rows named "Empty Item" do nothing. Other
 * rows get a numeric price and a search term from the item. Stays then start a ShowOwnerTask, and
 * every other type starts a TravelDataFetcher for that post.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantItemClickListener2 implements View.OnClickListener {

    final Membership_Merchant_List.HotelAdapter adapter;
    final Membership_Merchant_List.Hotel item;

    MerchantItemClickListener2(Membership_Merchant_List.HotelAdapter adapter,
                               Membership_Merchant_List.Hotel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getName().equals("Empty Item")) {
            // Ignore empty item
        } else {
            double price2;

            // Empty or "null" prices become 0. Otherwise the RM and MYR labels and all spaces are
            // stripped before parsing, so "RM 1 200.50" gives 1200.50, and text that still is not
            // a number throws NumberFormatException.
            if (item.getPrice().equals("") || item.getPrice().equals("null")) {
                price2 = 0;
            } else {
                String raw = item.getPrice()
                        .replace("RM", "")
                        .replace("MYR", "")
                        .trim()
                        .replace(" ", "");

                if (raw.equals("")) {
                    price2 = 0;
                } else {
                    price2 = Double.parseDouble(raw);
                }
            }

            // The city, lowercased with spaces turned into %20, is the search term, so "Kuala
            // Lumpur" gives "kuala%20lumpur"; an empty city falls back to the state, treated the
            // same way.
            String search = item.getCity().toLowerCase().replace(" ", "%20");

            if (search.equals("")) {
                search = item.getState().toLowerCase().replace(" ", "%20");
            }

            // Stays load through ShowOwnerTask. Every other type fetches by a URL built from the
            // post id.
            if (item.getType().equals("stay")) {
                adapter.outer.new ShowOwnerTask(
                        item.getPostId(),
                        item.getName(),
                        item.getName(),
                        item.getImageUrl(),
                        price2,
                        false,
                        search
                ).execute();
            } else {
                if (!item.getType().equals("stay")) {
                    search.equals("");

                    String url = "https://listings.example/business/listing/on/guide/Malaysia/"
                            + item.getPostId() + "/@travelStore/d-only";

                    // The fetcher gets the outer list's context, a URL built around the post id,
                    // and an empty string.
                    new TravelDataFetcher(
                            adapter.outer.context,
                            url,
                            ""
                    ).execute();
                }
            }
        }
    }
}
