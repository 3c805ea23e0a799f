/*
 * Click handler on the travel overview that opens the fragment's website address inside
 * Webview_General, passed under the "URL" extra. When the address is empty or the literal text
 * "null", the click does nothing.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenUrlListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    OpenUrlListener(TravelOverviewFragment travelOverviewFragment) {
        fragment = travelOverviewFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (!fragment.websiteUrl.equals("") && !fragment.websiteUrl.equals("null")) {
            System.out.println();
            if (fragment.websiteUrl.startsWith("www")) {
                intent = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://" + fragment.websiteUrl);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            } else {
                intent = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", fragment.websiteUrl);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        }
    }
}
