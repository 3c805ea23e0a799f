/*
 * Watcher on the home search box that switches the icons beside it as text appears or disappears.
 * With text, the clear area shows and the voice icon hides; with no text, the reverse. Only
 * onTextChanged acts, and it reads the field itself rather than the s argument.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SearchTextWatcher2 implements TextWatcher {
    final Home_C3 home;
    final EditText input;
    final ImageView clearIcon;
    final LinearLayout clearLayout;
    final ImageView voiceIcon;

    SearchTextWatcher2(Home_C3 home, EditText etsearch, ImageView clearIcon, LinearLayout clearLayout, ImageView voiceIcon) {
        this.home = home;
        this.input = etsearch;
        this.clearIcon = clearIcon;
        this.clearLayout = clearLayout;
        this.voiceIcon = voiceIcon;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character counts, spaces included, because the length is taken without trimming.
        if (this.input.getText().toString().length() > 0) {
            this.clearIcon.setVisibility(RelativeLayout.VISIBLE);
            this.clearLayout.setVisibility(RelativeLayout.VISIBLE);
            this.voiceIcon.setVisibility(RelativeLayout.GONE);
            return;
        }
        // clearIcon is set visible in this branch too, so only clearLayout and voiceIcon change
        // with the text. The RelativeLayout constants are the View visibility values.
        this.clearIcon.setVisibility(RelativeLayout.VISIBLE);
        this.clearLayout.setVisibility(RelativeLayout.GONE);
        this.voiceIcon.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
