/*
 * Opens the Voucher_List_GroupList screen from the dashboard on click, with a company_id extra in
 * the bundle.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VoucherClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    VoucherClickListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent openProductList = new Intent(dashboard.context, Voucher_List_GroupList.class);
        Bundle mBundle = new Bundle();
        // The list screen receives an empty string as company_id, rather than having no such key
        // at all.
        mBundle.putString("company_id", "");
        openProductList.putExtras(mBundle);
        dashboard.startActivity(openProductList);
    }
}
