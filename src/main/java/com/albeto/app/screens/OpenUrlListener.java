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
        Intent intent2;
        if (!fragment.websiteUrl.equals("") && !fragment.websiteUrl.equals("null")) {
            System.out.println();
            if (fragment.websiteUrl.startsWith("www")) {
                intent = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://" + fragment.websiteUrl);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            } else {
                intent2 = new Intent(fragment.getActivity(), Webview_General.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("URL", fragment.websiteUrl);
                intent2.putExtras(bundle2);
                fragment.startActivity(intent2);
            }
        }
    }
}
