/*
 * Click handler that toggles a rejected-voucher button. When the button is selected, a tap
 * deselects it, hides its label and opens the company's rejected voucher list. Otherwise a tap
 * selects it, shows the label and posts a runnable after 1.5 seconds.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

class VoucherToggleClickListener implements View.OnClickListener {

    final Voucher_List_GroupList list;

    @Override
    public void onClick(View v) {

        if (list.rejectedFab.isSelected()) {
            list.rejectedFab.setSelected(false);
            list.rejectedLabel.setVisibility(View.GONE);

            Intent intent = new Intent(list.context, Voucher_List_Similar_V2.class);
            intent.putExtra("type_show", "rejected");
            intent.putExtra("voucher_id", "");
            intent.putExtra("company_id", list.companyId);
            intent.putExtra("open_redeem", false);
            list.startActivity(intent);


        } else {
            list.rejectedFab.setSelected(true);
            list.rejectedLabel.setVisibility(View.VISIBLE);


            Handler handler = new Handler();
            // The Handler is created on the click's UI thread, so the delayed runnable runs there
            // after 1500 ms.
            handler.postDelayed(new HideProgressRunnable(this), 1500);
        }

    }

    VoucherToggleClickListener(Voucher_List_GroupList groupList) {
        list = groupList;
    }
}
