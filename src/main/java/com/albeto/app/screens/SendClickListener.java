/*
 * Button on TravelVideoFragment that starts DislikeTask for featuredVideoId when the user is
 * signed in, meaning loginStatus is "1". Otherwise it shows the sign-in alert toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    SendClickListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.loginStatus.equals("1")) {
            fragment.new DislikeTask(fragment.featuredVideoId).execute();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG).show();
        }
    }
}
