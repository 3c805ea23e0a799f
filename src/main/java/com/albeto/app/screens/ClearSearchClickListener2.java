/*
 * Resets the referral search on click: it empties the search box, removes every entry from the
 * activity's referralCustomers list, tells the adapter to redraw and hides the results layout.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class ClearSearchClickListener2 implements View.OnClickListener {
    final Voucher_List_Similar_V2.ReferralAdapter referralAdapter;
    final LinearLayout searchResultLayout;
    final EditText searchText;
    final Voucher_List_Similar_V2 activity;

    ClearSearchClickListener2(Voucher_List_Similar_V2 activity, EditText editText, Voucher_List_Similar_V2.ReferralAdapter referralAdapter, LinearLayout linearLayout) {
        this.activity = activity;
        this.searchText = editText;
        this.referralAdapter = referralAdapter;
        this.searchResultLayout = linearLayout;
    }

    @Override
    public void onClick(View view) {
        this.searchText.setText("");
        this.activity.referralCustomers.clear();
        // The list is cleared first so the adapter redraws with no rows.
        this.referralAdapter.notifyDataSetChanged();
        // GONE also gives up the layout's space, unlike INVISIBLE, so the screen closes up around
        // it.
        this.searchResultLayout.setVisibility(View.GONE);
    }
}
