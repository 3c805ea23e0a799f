/*
 * Language filter button that reloads the travel video list for "malay" and colours its own button
 * with the parsed primary colour. It resets the English, all and Chinese buttons to the normal
 * text colour, mirroring the Chinese button handler.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;

class MalayLanguageClickListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    MalayLanguageClickListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new VideoListTask("malay").execute();
        fragment.malayButton.setTextColor(Color.parseColor(fragment.primaryColor));
        fragment.englishButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
        fragment.allButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
        fragment.chineseButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
    }
}
