/*
 * Language filter button that reloads the travel video list for "chinese" and colours its own
 * button with the primary colour, while the English, all and Malay buttons go back to the normal
 * text colour.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;

class ChineseLanguageClickListener implements android.view.View.OnClickListener {
    final TravelVideoFragment fragment;

    ChineseLanguageClickListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new VideoListTask("chinese").execute();
        // Color.parseColor throws IllegalArgumentException unless primaryColor is a form such as
        // #RRGGBB.
        fragment.chineseButton.setTextColor(Color.parseColor(fragment.primaryColor));
        fragment.englishButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
        fragment.allButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
        fragment.malayButton.setTextColor(fragment.getActivity().
                getResources().getColor(R.color.text_colour));
    }
}
