/*
 * Switches the referral report to its first tab: it restyles the two tab buttons, empties both
 * transaction lists, binds the recycler to the cash transaction adapter and starts a
 * CashOutListTask. The steps run in that order on every tap.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ReportLoadClickListener implements View.OnClickListener {
    private final Referral_Report report;
    private final Button button1;
    private final Button button2;
    private final RecyclerView recycler;
    private final Referral_Report.CashTxnAdapter adapter;
    private final LinearLayout layout;
    private final TextView text;

    ReportLoadClickListener(Referral_Report report, Button button1, Button button2, RecyclerView recycler, Referral_Report.CashTxnAdapter adapter, LinearLayout layout, TextView text) {
        this.report = report;
        this.button1 = button1;
        this.button2 = button2;
        this.recycler = recycler;
        this.adapter = adapter;
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        report.styleTab(true, button1);
        report.styleTab(false, button2);
        // Both the cash and point lists are cleared on every tap, before the load begins.
        report.cashTxnItems.clear();
        report.pointTxnItems.clear();
        // A new LinearLayoutManager is set on each tap, replacing any manager set earlier.
        recycler.setLayoutManager(new LinearLayoutManager(report.baseContext));
        recycler.setAdapter(adapter);
        // The task is an inner class, so it is created through report.new; it gets the adapter,
        // layout and text view that were given to this listener.
        report.new CashOutListTask(adapter, layout, text).execute();
    }
}
