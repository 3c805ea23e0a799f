/*
 * Closes the dashboard's popup dialog when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardDismissClickListener implements View.OnClickListener {
     final DashboardV2 dashboard;
     DashboardDismissClickListener(DashboardV2 dashboard){
         this.dashboard = dashboard;
     }
     @Override
     public void onClick(View v) {
         // Works on whatever dialog the dashboard's popupDialog field holds at click time.
         dashboard.popupDialog.dismiss();
     }
 }
