/*
 * Returns to Home_C3 on click. The CLEAR_TOP and SINGLE_TOP flags reuse an existing Home_C3 and
 * close the activities above it, instead of stacking a new copy.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Navigates to Home_C3 with CLEAR_TOP and SINGLE_TOP flags.
 */
final class CheckInHomeNavigateListener implements View.OnClickListener {
    final CheckIn_OtherList list;

    CheckInHomeNavigateListener(CheckIn_OtherList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        list.startActivity(intent);
    }
}
