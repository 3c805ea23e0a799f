/*
 * Click handler on the video fragment that starts a VideoListTask for "english" with an empty
 * argument array. It colours englishButton with the fragment's primaryColor and sets the all,
 * Malay and Chinese buttons back to text_colour.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;

class LanguageSwitchListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    LanguageSwitchListener(TravelVideoFragment travelVideoFragment) {
        fragment = travelVideoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.new VideoListTask("english").execute(new String[0]);
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a colour string
        // it accepts.
        fragment.englishButton.setTextColor(Color.parseColor(fragment.primaryColor));
        fragment.allButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
        fragment.malayButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
        fragment.chineseButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
    }
}
