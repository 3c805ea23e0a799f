/*
 * Debounces typing in a product search box. Each text change replaces the pending countdown with a
 * new QuantityCountDownTimer that receives this watcher, so only a pause without edits lets a
 * timer finish.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Restarts a debounce timer on every text change.
 */
final class SearchTextWatcher4 implements TextWatcher {
    final EC_Product_Details details;
    final EditText searchText;
    final ImageView clearIcon;
    final ImageView searchIcon;
    final RelativeLayout leftLayout;
    final RelativeLayout rightLayout;
    /**
     * Null until the first change; after that it always holds the latest timer started.
     */
    CountDownTimer debounceTimer;

    SearchTextWatcher4(EC_Product_Details details, EditText searchText, ImageView clearIcon,
                       ImageView searchIcon, RelativeLayout leftLayout, RelativeLayout rightLayout) {
        this.details = details;
        this.searchText = searchText;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.debounceTimer = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CountDownTimer oldTimer = debounceTimer;
        if (oldTimer != null) {
            // Cancelling first stops an older countdown from finishing while the user is still
            // typing.
            oldTimer.cancel();
        }
        // 1500 ms total with a 1000 ms tick: edits at 0 s and 1 s push the finish out to 2.5 s.
        CountDownTimer newTimer = new QuantityCountDownTimer(this, 1500L, 1000L);
        debounceTimer = newTimer;
        newTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
