package com.albeto.app.screens;

import com.google.android.material.tabs.TabLayout;

class FoodOrderTabListener implements TabLayout.OnTabSelectedListener {
    final Food_Order_Frag activity;

    FoodOrderTabListener(Food_Order_Frag activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only this callback acts: it moves viewPager to the item tab.getPosition() returns; the others
        // do nothing.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
