/*
 * Calendar handler for the product page's order date. It writes the picked day into two shared
 * one-element arrays and the page's orderDate, and shows it formatted in the date text. It then
 * labels the date as today or as an order date by comparing it with the page's selectedDate.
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

class WidgetDateSelectedListener implements OnDateSelectedListener {
    final FO_Product_wPage page;
    final String[] dates;
    final String[] isoDates;
    final TextView label;

    /**
     * Index 0 of each array is overwritten on every pick, so whoever created the arrays sees the
     * latest date.
     */
    WidgetDateSelectedListener(FO_Product_wPage productPage, String[] dateHolder, String[] isoDateHolder, TextView labelView) {
        this.page = productPage;
        this.dates = dateHolder;
        this.isoDates = isoDateHolder;
        this.label = labelView;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean b) {
        System.out.println(
                "Date selected: " + day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay()
        );

        // The month is shifted by one and nothing is zero-padded, so month index 2 and day 5 give
        // "<year>-3-5".
        String dateOld = day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay();

        dates[0] = day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay();
        isoDates[0] = day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay();

        String formatted = page.formatDate(isoDates[0]);

        page.dateText.setText(formatted);
        page.orderDate = dates[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date selected = sdf.parse(dateOld);
            // Formatting selectedDate as yyyy-MM-dd and parsing it back drops the time of day, so
            // the two Dates compare by day only.
            Date today = sdf.parse(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            .format(page.selectedDate)
            );

            if (selected.equals(today)) {
                String fdate = page.formatDate(dateOld);
                label.setText(page.getResources().getString(R.string.today) + "  " + fdate);
            } else {
                String fdate = page.formatDate(dateOld);
                label.setText(page.getResources().getString(R.string.order_date) + "  " + fdate);
            }

        } catch (ParseException e) {
            // A parse failure is only printed, and the label keeps its previous text.
            e.printStackTrace();
        }
    }
}
