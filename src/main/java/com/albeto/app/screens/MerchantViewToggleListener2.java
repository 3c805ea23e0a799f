/*
 * Flips the merchant list between grid and list layouts; the button then shows the icon of the
 * layout that a further click would switch to.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantViewToggleListener2 implements View.OnClickListener {

    final Membership_Merchant_List owner;

    MerchantViewToggleListener2(Membership_Merchant_List owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.gridView) {
            owner.gridView = false;
            owner.fabChangeView.setImageResource(R.drawable.ic_grid);
        } else {
            owner.gridView = true;
            owner.fabChangeView.setImageResource(R.drawable.ic_list);
        }

        // A new StateAdapter is built so that it gets the new gridView value, and it is stored
        // before setupRecyclerView runs.
        owner.stateAdapter = owner.new StateAdapter(owner.context, owner.hotelGroups, owner.gridView);
        owner.setupRecyclerView();
    }
}
