package com.albeto.app.screens;

import android.view.View;

class CheckoutFragmentListener implements View.OnClickListener{
    final VendorProductFragment fragment;
     CheckoutFragmentListener(VendorProductFragment vendorFragment){
        this.fragment=vendorFragment;
    }
    @Override
    public void onClick(View v) {
        // After this check gridMode is always false, so the new adapter is always built in list
        // mode.
        if(fragment.gridMode){
            fragment.gridMode=false;
        }
        // The adapter is replaced before updateLayoutManager() runs, so the list uses this fresh adapter.
        fragment.productAdapter=fragment.new ProductListAdapter(fragment.getActivity(),fragment.products, fragment.gridMode,fragment.screenWidth);
        fragment.updateLayoutManager();

    }
}
