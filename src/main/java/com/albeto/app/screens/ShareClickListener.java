package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Share button of the hotel details tab. Shares the listing link of the hotel shown by the host
 * Hotel_Details_Page, in the same form ShareLinkClickListener uses for a travel listing.
 */
class ShareClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    ShareClickListener(HotelDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Hotel_Details_Page page = (Hotel_Details_Page) fragment.getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://listings.example/business/listing/on/guide/Malaysia/" + page.postId + "/@" + page.postName);
        fragment.startActivity(Intent.createChooser(intent, "Share link using"));
    }
}
