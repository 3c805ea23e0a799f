/*
 * Spinner listener that copies the chosen entry of titleOptions into paymentReference on
 * Package_Booking_Details.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener{
    final Package_Booking_Details details;
    SpinnerItemListener(Package_Booking_Details details){
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
        // position indexes titleOptions directly, so the list must share the spinner adapter's
        // order; clearing the selection leaves paymentReference as it was.
        details.paymentReference = details.titleOptions.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
