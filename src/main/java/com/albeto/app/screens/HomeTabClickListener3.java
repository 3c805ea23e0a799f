/*
 * Click handler that switches Home_C3 to the second tab. It clears liveSelected, styles liveTab as
 * unselected and pastTab as selected, shows layout, and hides button and tabIndicator.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class HomeTabClickListener3 implements View.OnClickListener{
    final Home_C3 home;
    final Button liveTab;
    final Button pastTab;
    final LinearLayout layout;
    final Button button;
    HomeTabClickListener3(Home_C3 home, Button liveTab,
                          Button pastTab, LinearLayout layout, Button button){
        this.home = home;
        this.liveTab = liveTab;
        this.pastTab = pastTab;
        this.layout = layout;
        this.button = button;
    }
    @Override
    public void onClick(View v) {
        home.liveSelected = false;
        home.setTabSelected(false, liveTab);
        home.setTabSelected(true, pastTab);
        layout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space these views take, so the rest of the layout
        // does not shift.
        button.setVisibility(View.INVISIBLE);
        home.tabIndicator.setVisibility(View.INVISIBLE);
    }
}
