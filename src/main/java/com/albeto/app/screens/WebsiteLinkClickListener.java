/*
 * Opens the fragment's website in the in-app Webview_General screen, passing the address under the
 * "URL" key; nothing happens when websiteUrl is empty or the literal text "null".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WebsiteLinkClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    WebsiteLinkClickListener(HotelDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // websiteUrl must itself be non-null, or equals throws; the "null" comparison covers only
        // the literal string.
        if (!fragment.websiteUrl.equals("") && !fragment.websiteUrl.equals("null")) {

            System.out.println("");
            if (fragment.websiteUrl.startsWith("www")) {

                Intent intent = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://" + fragment.websiteUrl);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            } else {

                Intent intent = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", fragment.websiteUrl);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        }
    }
}
