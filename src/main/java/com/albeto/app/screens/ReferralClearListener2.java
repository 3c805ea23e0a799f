/*
 * Resets the referral customer search: it empties the search box, clears the shared customers
 * list, refreshes the adapter and hides the results layout.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Clears the search text, clears the customers list,
 * notifies the adapter, and hides the layout.
 */
final class ReferralClearListener2 implements View.OnClickListener {
    final Referral_Details details;
    final EditText searchText;
    final Referral_Details.CustomerAdapter adapter;
    final LinearLayout layout;

    ReferralClearListener2(Referral_Details details, EditText searchText,
                           Referral_Details.CustomerAdapter adapter, LinearLayout layout) {
        this.details = details;
        this.searchText = searchText;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        searchText.setText("");
        // The list must be cleared before notifyDataSetChanged, so the adapter redraws from an
        // empty list instead of the old rows.
        details.customers.clear();
        adapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
    }
}
