/*
 * Handles a day picked in the calendar. It builds a year-month-day string, stores it in dates[0]
 * and page.orderDate, and shows it formatted in page.dateText. It then sets label to the today
 * text or the order-date text, depending on whether the picked day equals the day of
 * page.selectedDate.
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

class CalendarDateSelectedListener implements OnDateSelectedListener {

    final FO_Product_wPage page;
    final String[] dates;
    final TextView label;

    CalendarDateSelectedListener(FO_Product_wPage page, String[] dates, TextView label) {
        this.page = page;
        this.dates = dates;
        this.label = label;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());

        // Month is zero-based in CalendarDay
        String pickedDate = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        // The month is written without zero padding, so month index 2 with day 5 gives year-3-5;
        // the yyyy-MM-dd parser below still accepts single digits.
        dates[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();

        String selectedDate = page.formatDate(dates[0]);
        page.dateText.setText(selectedDate);
        page.orderDate = dates[0];

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date pickedDay = formatter.parse(pickedDate);
            // Formatting page.selectedDate to yyyy-MM-dd and parsing it back drops its time of
            // day, so equals compares whole days only.
            Date today = formatter.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(page.selectedDate));
            if (pickedDay.equals(today)) {
                String orderDate = page.formatDate(pickedDate);
                label.setText(page.getResources().getString(R.string.today) + "  " + orderDate);
            } else {
                String orderDate = page.formatDate(pickedDate);
                label.setText(page.getResources().getString(R.string.order_date) + "  " + orderDate);
            }
        } catch (ParseException e) {
            // A parse failure leaves label unchanged, though dateText and orderDate were already
            // set above.
            e.printStackTrace();
        }
    }
}
