/*
 * Returns to the Home_C3 screen when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationListener2 implements View.OnClickListener{
  final Home_KeyCode_Custom keyCodeActivity;
  
  HomeNavigationListener2(Home_KeyCode_Custom keyCodeActivity){
    this.keyCodeActivity = keyCodeActivity;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.keyCodeActivity.context, Home_C3.class);
    // CLEAR_TOP finishes activities stacked above an existing Home_C3, and SINGLE_TOP reuses that
    // instance instead of starting another.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    this.keyCodeActivity.startActivity(intent);
  }
}
