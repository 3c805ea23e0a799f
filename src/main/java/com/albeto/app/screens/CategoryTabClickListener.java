/*
 * Click handler for the fourth category tab. It marks that tab as the only selected one of the
 * four it holds, then starts a Home_C3 category load that fills the given list and title.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class CategoryTabClickListener implements View.OnClickListener {
    final Home_C3 home;
    final Button tabOne, tabTwo, tabThree, tabFour;
    final RecyclerView list;
    final TextView title;

    CategoryTabClickListener(Home_C3 home, Button tabOne, Button tabTwo, Button tabThree, Button tabFour, RecyclerView list, TextView title) {
        this.home = home;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
        this.list = list;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        home.setTabSelected(false, tabOne);
        home.setTabSelected(false, tabTwo);
        home.setTabSelected(false, tabThree);
        // Every tab is set explicitly, so the previous selection is cleared whichever tab held it.
        home.setTabSelected(true, tabFour);

        String language = "malay";
        // CategoryLoadTask is an inner class, so it is created through the home instance; each
        // click starts a new task with "malay".
        Home_C3.CategoryLoadTask task = home.new CategoryLoadTask(language, list, title);
        task.execute();
    }
}
