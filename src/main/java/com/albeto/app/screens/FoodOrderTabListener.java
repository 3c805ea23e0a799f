package com.albeto.app.screens;

import com.google.android.material.tabs.TabLayout;

class FoodOrderTabListener implements TabLayout.OnTabSelectedListener {
    final Food_Order_Frag orderFragment;

    FoodOrderTabListener(Food_Order_Frag frag) {
        this.orderFragment = frag;
    }

    @Override
    public void onTabSelected(TabLayout.Tab content) {
        // Only this callback acts: it moves viewPager to the item content.getPosition() returns; the others
        // do nothing.
        orderFragment.viewPager.setCurrentItem(content.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab content) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab content) {
    }
}
