package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the filter list when filters exist. Otherwise it shows a long toast with the notavailable text.
 */
class VendorProductClickListener
    implements android.view.View.OnClickListener
{

    final EC_ProductList_Vendor vendorList;

    @Override
    public void onClick(View view)
    {
        if(vendorList.filterMainItems.size() > 0)
            vendorList.showFilterDialog();
        else
        {
            Toast.makeText(vendorList.getApplicationContext(), vendorList.localisation.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }
    }

    VendorProductClickListener(EC_ProductList_Vendor vendor)
    {
        vendorList = vendor;
    }
}
