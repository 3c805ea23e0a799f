/*
 * Shows the first tab. It sets firstTabSelected on the activity and marks tabPrimary selected and
 * tabSecondary not. It then hides the given layout and shows the given button along with the
 * activity's floating button.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class HomeTabSwitchListener implements View.OnClickListener {

    final Home_C3 activity;
    final Button tabPrimary;
    final Button tabSecondary;
    final LinearLayout layout;
    final Button button;

    HomeTabSwitchListener(Home_C3 activity, Button tabPrimary, Button tabSecondary, LinearLayout layout, Button button) {
        this.activity = activity;
        this.tabPrimary = tabPrimary;
        this.tabSecondary = tabSecondary;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.firstTabSelected = true;
        activity.setTabSelected(true, tabPrimary);
        activity.setTabSelected(false, tabSecondary);
        // These are plain visibility settings, so clicking again repeats them with no further
        // change.
        layout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        activity.floatingButton.setVisibility(View.VISIBLE);
    }
}
