/*
 * Handles the search button in a dialog. A latitude of exactly zero counts as no location: it
 * shows a toast and leaves the dialog open. Otherwise it clears the filters, runs a GeocodeTask
 * for the stored coordinates and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

/** Runs the nearby search, or warns when no location is available. */
class AffiliateSearchClickListener implements View.OnClickListener {
  final Travel_Listing_Affliate_Activity outer;
  final Dialog dialog;
  AffiliateSearchClickListener(Travel_Listing_Affliate_Activity outer, Dialog dialog) {
    this.outer=outer; this.dialog=dialog;
  }
  @Override public void onClick(View v) {
    if (outer.latitude==0) {
      Toast.makeText(outer.activityContext, outer.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
    } else {
      outer.clearFilters();
      outer.new GeocodeTask(outer.latitude,
                                                           outer.longitude, "travel", "eat", "").execute();
      dialog.dismiss();
    }
  }
}
