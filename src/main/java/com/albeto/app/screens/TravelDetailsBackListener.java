package com.albeto.app.screens;

import android.view.View;

/**
 * Travel-details back-button click listener. Just finishes the activity.
 */
class TravelDetailsBackListener implements View.OnClickListener {
  final Travel_Details activity;
  TravelDetailsBackListener(Travel_Details activity) { this.activity = activity; }
  /**
   * Finishing returns to the previous activity in the back stack.
   */
  @Override public void onClick(View v) { activity.finish(); }
}
