/*
 * Switches the referral report to its points tab. It styles the tabs, empties both transaction
 * lists, attaches the points adapter and starts loading point transactions.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ReportTabClickListener implements View.OnClickListener {
    final Referral_Report report;
    final Button firstButton;
    final Button secondButton;
    final RecyclerView recycler;
    final Referral_Report.PointTxnAdapter adapter;
    final LinearLayout layout;
    final TextView label;
    ReportTabClickListener(Referral_Report report, Button firstButton, Button secondButton, RecyclerView recycler, Referral_Report.PointTxnAdapter adapter, LinearLayout layout, TextView label){
        this.report = report;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.recycler = recycler;
        this.adapter = adapter;
        this.layout = layout;
        this.label = label;
    }
    @Override
    public void onClick(View v) {
        // The first button is styled inactive and the second active.
        report.styleTab(false, firstButton);
        report.styleTab(true, secondButton);
        // Both lists are cleared so rows from the cash tab or an earlier load do not remain or
        // repeat.
        report.cashTxnItems.clear();
        report.pointTxnItems.clear();
        // A new layout manager is set on each click before the adapter is attached.
        recycler.setLayoutManager(new LinearLayoutManager(report.baseContext));
        recycler.setAdapter(adapter);
        // The task receives the adapter, layout and label it updates with the loaded rows.
        report.new PointTxnListTask(adapter, layout, label).execute();
    }
}
