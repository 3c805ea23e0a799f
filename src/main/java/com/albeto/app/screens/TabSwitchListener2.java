/*
 * Selects the today tab on the home screen. It highlights todayTab and clears otherTab, shows the
 * today layout, the first pane, the list button and the home's tab content, and hides the other
 * layout and the second pane.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class TabSwitchListener2 implements View.OnClickListener {

    final Home_C3 home;
    final Button todayTab;
    final Button otherTab;
    final RelativeLayout todayLayout;
    final RelativeLayout otherLayout;
    final LinearLayout firstPane;
    final LinearLayout secondPane;
    final Button listButton;

    TabSwitchListener2(Home_C3 home, Button todayTab, Button otherTab, RelativeLayout todayLayout, RelativeLayout otherLayout, LinearLayout firstPane, LinearLayout secondPane, Button listButton) {

        this.home = home;
        this.todayTab = todayTab;
        this.otherTab = otherTab;
        this.todayLayout = todayLayout;
        this.otherLayout = otherLayout;
        this.firstPane = firstPane;
        this.secondPane = secondPane;
        this.listButton = listButton;
    }

    @Override
    public void onClick(View v) {

        // Both tabs are set on each click, so no highlight is left over from the earlier tab.
        home.setTabSelected(true, todayTab);
        home.setTabSelected(false, otherTab);

        todayLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);

        firstPane.setVisibility(View.VISIBLE);
        secondPane.setVisibility(View.GONE);

        listButton.setVisibility(View.VISIBLE);
        // tabContent is read from home at click time rather than passed in like the other views.
        home.tabContent.setVisibility(View.VISIBLE);

    }
}
