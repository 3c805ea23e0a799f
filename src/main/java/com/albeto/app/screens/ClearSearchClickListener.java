/*
 * Click handler that resets the voucher search on the agent details screen: it empties the search
 * box, drops the current results, refreshes the list and hides the results layout.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class ClearSearchClickListener implements View.OnClickListener {

    final EditText text;
    final Referral_Agent_Details details;
    final Referral_Agent_Details.VoucherAdapter adapter;
    final LinearLayout layout;


    @Override
    public void onClick(View paramView) {

        text.setText("");
        // The list is cleared before notifyDataSetChanged so the adapter redraws as empty.
        details.vouchers.clear();
        adapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
    }

    ClearSearchClickListener(Referral_Agent_Details agentDetails, EditText searchText, Referral_Agent_Details.VoucherAdapter voucherAdapter, LinearLayout resultLayout) {
        details = agentDetails;
        text = searchText;
        adapter = voucherAdapter;
        layout = resultLayout;
    }
}
