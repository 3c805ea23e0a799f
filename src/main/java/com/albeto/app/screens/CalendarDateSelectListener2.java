/*
 * Handles a date pick in a MaterialCalendarView for FO_Product_Detail. It writes the picked day as
 * text into two caller-owned one-element arrays and into the activity's currentDate, then labels a
 * TextView either as today or as an order date. The caller reads the value back from the arrays
 * after the click.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CalendarDateSelectListener2 implements OnDateSelectedListener {
    final String[] dateHolder;
    final String[] orderDateHolder;
    final TextView dateText;
    final FO_Product_Detail detail;

    CalendarDateSelectListener2(FO_Product_Detail detail, String[] dateHolder, String[] orderDateHolder, TextView dateText) {
        this.detail = detail;
        this.dateHolder = dateHolder;
        this.orderDateHolder = orderDateHolder;
        this.dateText = dateText;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());
        // Builds year-month-day without zero padding, adding one to the zero-based getMonth().
        // Month index 2 and day 5 end in "-3-5", and the yyyy-MM-dd parser below still reads that
        // form.
        String date_picked = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        this.dateHolder[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        this.orderDateHolder[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        this.detail.currentDate = this.dateHolder[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date dos = sdf.parse(date_picked);
            // Formatting selectedDate and parsing it back drops its time of day, so the match is
            // by calendar day only; a match puts the today text before the formatted date.
            if (dos.equals(sdf.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this.detail.selectedDate)))) {
                String formattedDate = this.detail.formatDate(date_picked);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.detail.getResources().getString(R.string.today));
                stringBuilder.append("  ");
                stringBuilder.append(formattedDate);
                this.dateText.setText(stringBuilder.toString());
                return;
            }
            String formattedDate = this.detail.formatDate(date_picked);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(this.detail.getResources().getString(R.string.order_date));
            stringBuilder2.append("  ");
            stringBuilder2.append(formattedDate);
            this.dateText.setText(stringBuilder2.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
