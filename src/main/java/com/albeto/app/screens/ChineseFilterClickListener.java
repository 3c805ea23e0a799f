/*
 * Handles a click in a row of four filter buttons. Through Home_C3.setTabSelected it marks the
 * third button as selected and the other three as not selected, then starts a Home_C3
 * CategoryLoadTask for the "chinese" category. The task is given the result list and status text
 * it was built with, so it can fill them.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class ChineseFilterClickListener implements View.OnClickListener {
    final Home_C3 home;
    final Button firstFilterButton;
    final Button secondFilterButton;
    final Button chineseFilterButton;
    final Button fourthFilterButton;
    final RecyclerView resultList;
    final TextView statusText;

    ChineseFilterClickListener(Home_C3 home, Button firstFilterButton, Button secondFilterButton, Button chineseFilterButton, Button fourthFilterButton, RecyclerView resultList, TextView statusText) {
        this.home = home;
        this.firstFilterButton = firstFilterButton;
        this.secondFilterButton = secondFilterButton;
        this.chineseFilterButton = chineseFilterButton;
        this.fourthFilterButton = fourthFilterButton;
        this.resultList = resultList;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View view) {
        // The four buttons are restyled before the load starts, so the selection shows even while
        // results are still loading.
        this.home.setTabSelected(false, this.firstFilterButton);
        this.home.setTabSelected(false, this.secondFilterButton);
        this.home.setTabSelected(true, this.chineseFilterButton);
        this.home.setTabSelected(false, this.fourthFilterButton);
        // The task gets its target views through its constructor, so execute is called with an
        // empty argument array.
        this.home.new CategoryLoadTask("chinese", this.resultList, this.statusText).execute(new String[0]);
    }
}
