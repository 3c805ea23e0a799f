package com.albeto.app.screens;

import android.view.View;

class CheckoutFragmentListener implements View.OnClickListener{
    final VendorProductFragment fragment;
     CheckoutFragmentListener(VendorProductFragment vendorFragment){
        this.fragment=vendorFragment;
    }
    @Override
    public void onClick(View v) {
        // After this check refreshNeeded is always false, so the new task is always built with
        // false.
        if(fragment.refreshNeeded){
            fragment.refreshNeeded=false;
        }
        // The task is replaced before reload() runs, so the reload uses this fresh task.
        fragment.loadTask=fragment.new LoadVendorTask(fragment.getActivity(),fragment.items, fragment.refreshNeeded,fragment.mode);
        fragment.reload();

    }
}
