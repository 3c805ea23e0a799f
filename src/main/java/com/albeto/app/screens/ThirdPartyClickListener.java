/*
 * When a third-party membership item is selected, opens the third-party web view with the item's
 * subtitle passed as the URL under the bundle key "URL".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ThirdPartyClickListener implements SelectionListener {
    final TextItem item;
    final Membership_Details.ThirdPartyAdapter adapter;
    ThirdPartyClickListener(Membership_Details.ThirdPartyAdapter thirdPartyAdapter, TextItem textItem) {
        this.adapter = thirdPartyAdapter;
        this.item = textItem;
    }

    /**
     * The selected position is ignored, because the item was fixed at construction.
     */
    public void onSelected(int i) {
        Intent intent = new Intent(this.adapter.context, Webview_3rdParty.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", this.item.getSubtitle());
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
    }
}
