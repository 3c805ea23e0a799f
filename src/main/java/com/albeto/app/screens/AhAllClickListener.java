/*
 * Click handler that reloads the fragment's video list unfiltered, highlights the all button in
 * the primary color and resets the three language buttons to the plain text color.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;

class AhAllClickListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    AhAllClickListener(TravelVideoFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onClick(View view) {
        // The load task is started before the colors change, and the color changes below do not
        // use its result.
        fragment.new VideoListTask("all").execute(new String[0]);
        fragment.allButton.setTextColor(Color.parseColor(fragment.primaryColor));
        fragment.englishButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
        fragment.malayButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
        fragment.chineseButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_colour));
    }
}
