package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SignInCheckListener implements View.OnClickListener {

    final TravelVideoFragment fragment;

    SignInCheckListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only a loginStatus of exactly "1" likes the featured video. Any other value just
        // shows the sign-in toast.
        if(fragment.loginStatus.equals("1")) {
            fragment.new LikeTask(fragment.featuredVideoId).execute(new String[0]);
        }else{
            Toast.makeText(fragment.getActivity(),fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG).show();
        }
    }
}
