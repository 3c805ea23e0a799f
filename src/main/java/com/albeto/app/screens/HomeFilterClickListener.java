/*
 * Resets the home category filter to all. It highlights the first of four tab buttons, clears the
 * highlight on the other three, and starts a category load that fills the given list and title.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class HomeFilterClickListener implements View.OnClickListener {
    final Home_C3 homeScreen;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;
    final Button fourthButton;
    final RecyclerView recyclerView;
    final TextView titleView;

    /**
     * The buttons are kept in the order passed, and firstButton is the one this click marks as
     * selected.
     */
    HomeFilterClickListener(Home_C3 homeScreen, Button firstButton, Button secondButton,
                            Button thirdButton, Button fourthButton,
                            RecyclerView recyclerView, TextView titleView) {
        this.homeScreen = homeScreen;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        homeScreen.setTabSelected(true, firstButton);
        homeScreen.setTabSelected(false, secondButton);
        homeScreen.setTabSelected(false, thirdButton);
        homeScreen.setTabSelected(false, fourthButton);
        // The tab styles change before the load task starts, so the highlight updates before any
        // data arrives; the task gets the fixed key all plus the views to fill.
        homeScreen.new CategoryLoadTask("all", recyclerView, titleView).execute();
    }
}
