/*
 * Switches Home_C3 to the second of three tabs. The second button is marked selected and its
 * layout shown, while the first and third are unselected and hidden. The target tab is fixed, so
 * the click always lands on the same tab.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class TabSwitchListener implements View.OnClickListener {
    final Home_C3 home;
    final Button button1;
    final Button button2;
    final Button button3;
    final RelativeLayout layout1;
    final RelativeLayout layout2;
    final LinearLayout layout3;

    TabSwitchListener(
            Home_C3 home,
            Button button1,
            Button button2,
            Button button3,
            RelativeLayout layout1,
            RelativeLayout layout2,
            LinearLayout layout3
    ) {
        this.home = home;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
    }

    @Override
    public void onClick( View view) {
        // The buttons are set through the screen's setTabSelected, so they match the layout that
        // becomes visible below.
        home.setTabSelected(false, button1);
        home.setTabSelected(true, button2);
        home.setTabSelected(false, button3);

        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.GONE);
    }
}
