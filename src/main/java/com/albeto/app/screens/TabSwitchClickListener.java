package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class TabSwitchClickListener implements View.OnClickListener {
    final Home_C3 home;
    final Button firstTab;
    final Button secondTab;
    final Button thirdTab;
    final RelativeLayout firstPanel;
    final RelativeLayout secondPanel;
    final LinearLayout thirdPanel;

    TabSwitchClickListener( Home_C3 home, Button btn, Button secondTab, Button thirdTab, RelativeLayout rl, RelativeLayout secondPanel, LinearLayout ll ) {
        this.home = home;
        firstTab = btn;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        firstPanel = rl;
        this.secondPanel = secondPanel;
        thirdPanel = ll;
    }

    /**
     * Selects the first tab and shows only its panel; GONE (8) keeps the hidden panels from taking
     * any space.
     */
    public void onClick( View view ) {
        home.setTabSelected( true, firstTab );
        home.setTabSelected( false, secondTab );
        home.setTabSelected( false, thirdTab );
        firstPanel.setVisibility( View.VISIBLE );
        secondPanel.setVisibility( View.GONE );
        thirdPanel.setVisibility( View.GONE );
    }
}
