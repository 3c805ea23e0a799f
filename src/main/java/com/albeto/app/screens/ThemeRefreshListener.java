/*
 * Click handler that passes each click to showCalendarDialog() on its
 * Travel_Merchant_Activity_Theme and keeps no state beyond that reference.
 */
package com.albeto.app.screens;

import android.view.View;

class ThemeRefreshListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme themeActivity;

    ThemeRefreshListener(Travel_Merchant_Activity_Theme themeActivity) {
        this.themeActivity = themeActivity;
    }

    /**
     * Opens the stay-date calendar.
     */
    @Override
    public void onClick(View v) {
        this.themeActivity.showCalendarDialog();
    }
}
