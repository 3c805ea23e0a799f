/*
 * Fragment counterpart of the hotel privacy link: opens Terms_Activity with the room list's
 * privacyPolicy text and "Privacy Policy " plus hotelName as title.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyFragmentClickListener implements View.OnClickListener {
    final HotelRoomListFragment roomListFragment;

    PrivacyPolicyFragmentClickListener(HotelRoomListFragment fragment) {
        this.roomListFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String title = "Privacy Policy " + this.roomListFragment.hotelName;
        // getActivity() returns null once the fragment is detached, so this click works only while
        // the fragment is attached to its activity.
        Intent intent = new Intent(this.roomListFragment.getActivity(), Terms_Activity.class);
        intent.putExtra("terms_conditions", this.roomListFragment.privacyPolicy);
        intent.putExtra("title", title);
        this.roomListFragment.startActivity(intent);
    }
}
