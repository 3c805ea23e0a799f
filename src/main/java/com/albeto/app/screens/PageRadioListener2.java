package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class PageRadioListener2 implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_wPage generalHotelDetails;
    final RadioButton generalViewOptionsCalendar;
    final Spinner generalViewOptionDay;
    final Spinner generalViewOptionMonth;

    PageRadioListener2(FO_Product_wPage foProductWPage, RadioButton radioButton, Spinner generalViewOptionsInput, Spinner generalViewOptionsDate) {
        generalHotelDetails = foProductWPage;
        generalViewOptionsCalendar = radioButton;
        generalViewOptionDay = generalViewOptionsInput;
        generalViewOptionMonth = generalViewOptionsDate;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the checked transition acts; unchecking this button changes nothing here.
        if (checked) {
            // The calendar button is cleared by hand so only one view option stays checked. The
            // day spinner hides and the month spinner shows.
            generalViewOptionsCalendar.setChecked(false);
            generalViewOptionDay.setVisibility(View.GONE);
            generalViewOptionMonth.setVisibility(View.VISIBLE);
        }
    }
}
