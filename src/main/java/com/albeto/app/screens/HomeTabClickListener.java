/*
 * Switches the home screen to its third tab: it marks buttonC as selected and buttonA and buttonB
 * as not, and shows only layoutC.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class HomeTabClickListener implements View.OnClickListener {

    final Home_C3 owner;
    final Button buttonA;
    final Button buttonB;
    final Button buttonC;
    final RelativeLayout layoutA;
    final RelativeLayout layoutB;
    final LinearLayout layoutC;

    HomeTabClickListener(Home_C3 owner, Button buttonA, Button buttonB, Button buttonC, RelativeLayout layoutA, RelativeLayout layoutB, LinearLayout layoutC) {
        this.owner = owner;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
    }

    @Override
    public void onClick(View view) {
        // Deselecting the other two before selecting buttonC leaves exactly one of the three
        // marked, whatever state they were in before.
        this.owner.setTabSelected(false, this.buttonA);
        this.owner.setTabSelected(false, this.buttonB);
        this.owner.setTabSelected(true, this.buttonC);
        // GONE rather than INVISIBLE, so the hidden panels give up their space to layoutC.
        this.layoutA.setVisibility(View.GONE);
        this.layoutB.setVisibility(View.GONE);
        this.layoutC.setVisibility(View.VISIBLE);
    }
}
