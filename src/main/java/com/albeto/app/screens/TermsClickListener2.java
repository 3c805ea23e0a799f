/*
 * Click handler in the travel overview fragment that opens the terms screen with the fragment's
 * terms text and a title.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsClickListener2 implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    TermsClickListener2(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String title = "Terms of Services ";
        // The trailing space in the fixed prefix separates it from cTitle. A null cTitle appends
        // the text "null".
        title += this.fragment.cTitle;
        Intent integrate = new Intent(this.fragment.getActivity(), Terms_Activity.class);
        integrate.putExtra("terms_conditions", this.fragment.termsOfService);
        integrate.putExtra("title", title);
        this.fragment.startActivity(integrate);
    }
}
