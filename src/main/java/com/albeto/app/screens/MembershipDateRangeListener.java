/*
 * Handles the confirm button of the membership date dialog. With two or more selected days it
 * takes the earliest and the latest, widens an equal pair by a day and keeps the start no later
 * than the end. It then shows a day-and-month label. With fewer days nothing happens.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Applies a calendar range to the membership list. It writes dateFormatStart and dateFormatEnd, sets the label
 * to "from - to", and closes the dialog.
 */
class MembershipDateRangeListener implements View.OnClickListener {

    final Membership_Merchant_List membership;
    final MaterialCalendarView calendar;
    final Dialog dialog;

    MembershipDateRangeListener(Membership_Merchant_List membership, MaterialCalendarView calendar, Dialog dialog) {
        this.membership = membership;
        this.calendar = calendar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A range needs more than one selected day. Otherwise the dialog stays open and the
        // membership fields keep their earlier values.
        if (calendar.getSelectedDates().size() > 1) {

            List<CalendarDay> dates = new ArrayList<>();
            // The calendar lists the two tapped days first and the days between after them, so the
            // days are put in date order.
            dates = new ArrayList<>(calendar.getSelectedDates());
            Collections.sort(dates, (a, b) -> a.getDate().compareTo(b.getDate()));

            System.out.println("selected new date from  " + dates.get(0).getDate());
            System.out.println("selected new date   to  " + dates.get(dates.size() - 1).getDate());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            c1.setTime(dates.get(0).getDate());
            // After sorting, the last entry is the latest selected day.
            c2.setTime(dates.get(dates.size() - 1).getDate());

            // The membership fields are written here and then adjusted in place by each rule
            // below, so they hold the final range once the block ends.
            membership.dateFormatStart = c1.getTime();
            membership.dateFormatEnd = c2.getTime();


            // Equal ends are widened by moving the start back one day, so day 10 to day 10 becomes
            // day 9 to day 10.
            if (membership.dateFormatEnd.equals(membership.dateFormatStart)) {
                System.out.println("www Date1 is same with Date2" + membership.dateFormatStart + " -- " + membership.dateFormatEnd);
                c1.add(Calendar.DATE, -1);
                membership.dateFormatStart = c1.getTime();
            }

            // date1 and date2 keep the values from before a swap, so the swap can assign them
            // crosswise without a temporary.
            Date date1 = membership.dateFormatStart,
                    date2 = membership.dateFormatEnd;

            if (date2.after(date1)) {
                System.out.println("xxx Date1 is after Date2" + membership.dateFormatStart + " -- " + membership.dateFormatEnd);
            }

            // Swap so dateFormatStart is never after dateFormatEnd.
            if (membership.dateFormatEnd.before(membership.dateFormatStart)) {
                System.out.println("xxx Date1 is before Date2" + membership.dateFormatStart + " -- " + membership.dateFormatEnd);
                membership.dateFormatEnd = date1;
                membership.dateFormatStart = date2;
            }

            if (membership.dateFormatEnd.after(membership.dateFormatStart)) {
                System.out.println("YYYY Date1 is after Date2" + membership.dateFormatStart + " -- " + membership.dateFormatEnd);
            } else if (membership.dateFormatEnd.before(membership.dateFormatStart))
                System.out.println("YYYY Date1 is before Date2" + membership.dateFormatStart + " -- " + membership.dateFormatEnd);

            // The label has a two-digit day and a short English month name, with no year, fixed to
            // the US locale; the two parts are joined by " - ".
            DateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
            String dateString1 = dateFormat.format(membership.dateFormatStart);
            String dateString2 = dateFormat.format(membership.dateFormatEnd);

            membership.dateText.setText(dateString1 + " - " + dateString2);

            // The dialog is closed only on the path that set a range.
            dialog.dismiss();
        }
    }
}
