/*
 * Handles a day picked in the calendar for the product screen. It writes the date as unpadded
 * year-month-day into index 0 of two caller-owned arrays and into product.selectedDate, and shows
 * the formatted date in product.dateText. It then labels dateLabel as today or as an order date by
 * comparing the pick with product.today.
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

class DateSelectedListener implements OnDateSelectedListener {
   final FO_Product product;
   /**
    * Single-element arrays shared with the caller so it can read the picked value back after this
    * callback; only index 0 is written.
    */
   final String[] selectedDates;
   final String[] displayDates;
   final TextView dateLabel;
   DateSelectedListener(FO_Product product, String[] selectedDates, String[] displayDates, TextView dateLabel) {
      this.product = product;
      this.selectedDates = selectedDates;
      this.displayDates = displayDates;
      this.dateLabel = dateLabel;
   }

   @Override
   public void onDateSelected(MaterialCalendarView view, CalendarDay date, boolean selected) {
      System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());
      // One is added because the calendar's month index is zero-based; month and day are not
      // zero-padded, so month 3 and day 7 end as "-3-7" rather than "-03-07".
      String dateText = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
      selectedDates[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
      displayDates[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
      String formattedDate = product.formatDate(displayDates[0]);
      product.dateText.setText(formattedDate);
      product.selectedDate = selectedDates[0];
      // Parsing with "yyyy-MM-dd" accepts the one-digit month and day built above, so the unpadded
      // string still turns into a Date.
      SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      try {
         Date d1 = date1.parse(dateText);

         // today is formatted and parsed back with Locale.US. Both parsed values fall at
         // midnight, so equals compares whole days.
         SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
         Date d2 = date1.parse(fmtOut.format(product.today));
         if (d1.equals(d2)) {
            String today = product.formatDate(dateText);
            dateLabel.setText(product.getResources().getString(R.string.today)+ "  " + today);
         } else {
            String chosen = product.formatDate(dateText);
            dateLabel.setText(product.getResources().getString(R.string.order_date)+ "  " + chosen);
         }
      } catch (ParseException e1) {
         // Only the stack trace is printed: the arrays, selectedDate and dateText are already
         // updated, but dateLabel keeps its previous text.
         e1.printStackTrace();
      }
   }
}
