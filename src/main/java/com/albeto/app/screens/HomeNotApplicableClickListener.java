package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class HomeNotApplicableClickListener implements View.OnClickListener {
    final FO_Homev2.VoucherAdapter outerAdapter;
    final FO_Homev2.VoucherModel itemHolder;
    HomeNotApplicableClickListener(FO_Homev2.VoucherAdapter out,FO_Homev2.VoucherModel item){
        outerAdapter=out;
        itemHolder=item;
    }
    @Override
    public void onClick(View v) {
        // Only an appliable value of exactly "0" shows the toast; other values ignore the click.
        if ((itemHolder.getAppliable().length() > 0) &&
                (itemHolder.getAppliable().equals("0"))) {
            Toast.makeText(outerAdapter.owner.activityContext, "Not Applicable",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
