/*
 * Click handler that opens Terms_Activity with the fragment's terms text and a title built from
 * its hotel name, so "Sea View" gives "Terms of Services Sea View".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenFragmentTermsListener implements View.OnClickListener {
        final HotelRoomListFragment fragment;

        OpenFragmentTermsListener(HotelRoomListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            String title = "Terms of Services " + fragment.hotelName;
            // getActivity() returns null once the fragment is detached, so the click only works
            // while it is attached.
            Intent i = new Intent(fragment.getActivity(), Terms_Activity.class);
            i.putExtra("terms_conditions", fragment.termsServices);
            i.putExtra("title", title);
            fragment.startActivity(i);
        }
    }
