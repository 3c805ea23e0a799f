/*
 * Opens the terms screen with the hotel's terms of service and a title naming the hotel.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsClickListener6 implements View.OnClickListener {
  final HotelDetailsFragment host;
  TermsClickListener6(HotelDetailsFragment host){
    this.host = host;
  }
  @Override
  public void onClick(View v) {
    // The title is fixed English text, not a resource. For a hotel named "Sea View" it reads
    // "Terms of Services Sea View".
    String title = "Terms of Services "+ host.hotelName;
    Intent intent = new Intent(host.context, Terms_Activity.class);
    intent.putExtra("terms_conditions", host.termsServices);
    intent.putExtra("title", title);
    host.startActivity(intent);
  }
}
