package com.albeto.app.screens;

import com.google.android.material.tabs.TabLayout;

class FoodOrderTabListener implements TabLayout.c_2 {
    final Food_Order_Frag orderFragment;

    FoodOrderTabListener(Food_Order_Frag frag) {
        this.orderFragment = frag;
    }

    @Override
    public void b(TabLayout.f_2 content) {
        // Only this callback acts: it moves viewPager to the item content.c() returns; the others
        // do nothing.
        orderFragment.viewPager.setCurrentItem(content.c());
    }

    @Override
    public void a(TabLayout.f_2 content) {
    }

    @Override
    public void c(TabLayout.f_2 content) {
    }
}
