/*
 * Sends a plain-text share intent through the system chooser. Its text is a fixed listing web
 * address ending in the fragment's postId, then "@" and postName, both inserted as they are
 * without encoding.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {
    final TravelOverviewFragment source;

    ShareLinkClickListener(TravelOverviewFragment travelOverviewFragment) {
        this.source = travelOverviewFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String placeName = source.placeName;
        intent.putExtra(Intent.EXTRA_TEXT, "https://listings.example/business/listing/on/guide/Malaysia/" + this.source.postId + "/@" + this.source.postName);
        source.startActivity(Intent.createChooser(intent, "Share link using"));
    }
}
