package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Share button on the videos tab: shares the playing (featured) video's URL as plain text, the
 * way ShareLinkClickListener shares a listing's link.
 */
class ShareButtonClickListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    ShareButtonClickListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, fragment.featuredUrl);
        fragment.startActivity(Intent.createChooser(intent, "Share link using"));
    }
}
