package com.albeto.app.screens;

import android.view.View;

/**
 * Switches the package list between list and grid display.
 */
class ViewToggleClickListener2 implements View.OnClickListener {
    final Membership_Package_List packageList;


    ViewToggleClickListener2(Membership_Package_List packageList) {
        super();

        this.packageList = packageList;
    }


    @Override
    public void onClick(View v) {
        if (this.packageList.gridView) {
            this.packageList.gridView = false;
            this.packageList.viewToggleButton.setImageResource(R.drawable.ic_grid);
        } else {
            this.packageList.gridView = true;
            this.packageList.viewToggleButton.setImageResource(R.drawable.ic_list);
        }
        // The mode is passed to the adapter when it is built, so a new adapter is needed before
        // the recycler is set up again.
        this.packageList.groupAdapter = this.packageList.new GroupAdapter(
            this.packageList.baseContext, this.packageList.groups,
            this.packageList.gridView);
        this.packageList.setupRecycler();
    }
}
