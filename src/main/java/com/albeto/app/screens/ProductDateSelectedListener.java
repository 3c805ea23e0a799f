/*
 * Handles a calendar tap on the product screen. It writes the chosen day into the shared
 * selectedDates array and the product's date fields, then labels the choice as today or as an
 * order date. selectedDates is a one-element array owned by the caller, which lets the callback
 * hand the date back out.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ProductDateSelectedListener implements OnDateSelectedListener {
    final FO_Product product;
    final String[] selectedDates;

    final TextView dateLabel;

    ProductDateSelectedListener(FO_Product product, String[] selectedDates,
                                TextView dateLabel) {
        this.product = product;
        this.selectedDates = selectedDates;
        this.dateLabel = dateLabel;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The month value is zero-based
        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());
        // The string has no zero padding, so the third month and fifth day end in -3-5; the
        // yyyy-MM-dd parser below still accepts that.
        String dateLabelCurrent = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        selectedDates[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        String vv = product.formatDate(selectedDates[0]);
        product.dateText.setText(vv);
        product.selectedDate = selectedDates[0];

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today is formatted and then parsed again so both values fall at midnight, which makes
        // equals compare days rather than instants.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(product.today);
        try {
            Date dt = formatter.parse(dateLabelCurrent);
            Date dt2 = formatter.parse(todayDate);
            // A matching day gets the today prefix and any other day the order date prefix, each
            // followed by the formatted date.
            if (dt.equals(dt2)) {
                String dateLabelTxt = product.formatDate(dateLabelCurrent);
                dateLabel.setText(product.getResources().getString(R.string.today) + "  " + dateLabelTxt);
            } else {
                String dateLabelTxt = product.formatDate(dateLabelCurrent);
                dateLabel.setText(product.getResources().getString(R.string.order_date) + "  " + dateLabelTxt);
            }
        } catch (ParseException e) {
            // A parse failure only prints the trace; the label stays unchanged even though the
            // date fields above were already updated.
            e.printStackTrace();
        }
    }
}
