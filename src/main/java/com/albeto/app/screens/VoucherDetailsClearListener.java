/*
 * Clears a customer search on the voucher details screen. It empties the given text field and the
 * activity's customers2 list, refreshes the adapter and hides the given layout.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class VoucherDetailsClearListener implements View.OnClickListener {
    final Voucher_Details_V2 activity;
    final EditText text;
    final Voucher_Details_V2.CustomerAdapter adapter;
    final LinearLayout layout;

    VoucherDetailsClearListener(Voucher_Details_V2 activity, EditText text,
                                Voucher_Details_V2.CustomerAdapter adapter, LinearLayout layout) {
        this.activity = activity;
        this.text = text;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        text.setText("");
        // The list is emptied before notifyDataSetChanged, so the adapter redraws with no rows.
        activity.customers2.clear();
        adapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
    }
}
