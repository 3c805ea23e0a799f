/*
 * Opens the terms screen with the fragment's privacy policy text and a title made of "Privacy
 * Policy " plus the fragment's cTitle. Both values are read at click time.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PolicyClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;
    PolicyClickListener(TravelOverviewFragment travelOverviewFragment) {
        this.fragment = travelOverviewFragment;
    }

    @Override
    public void onClick(View view) {
        String cTitle = "Privacy Policy " + this.fragment.cTitle;
        Intent intent = new Intent(this.fragment.getActivity(), Terms_Activity.class);
        intent.putExtra("terms_conditions", this.fragment.privacyPolicy);
        intent.putExtra("title", cTitle);
        this.fragment.startActivity(intent);
    }
}
