/*
 * Switches the home screen to its first tab. The first button is styled as selected and the other
 * two as unselected through the home screen's setTabSelected. Only the first panel stays visible.
 * The other two panels are set to GONE, so they take up no layout space.
 */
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

    TabSwitchClickListener( Home_C3 home, Button firstTab, Button secondTab, Button thirdTab, RelativeLayout firstPanel, RelativeLayout secondPanel, LinearLayout thirdPanel ) {
        this.home = home;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
    }

    public void onClick( View view ) {
        home.setTabSelected( true, firstTab );
        home.setTabSelected( false, secondTab );
        home.setTabSelected( false, thirdTab );
        firstPanel.setVisibility( View.VISIBLE );
        secondPanel.setVisibility( View.GONE );
        thirdPanel.setVisibility( View.GONE );
    }
}
