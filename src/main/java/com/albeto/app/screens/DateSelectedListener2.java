/*
 * Handles a calendar pick on FO_Product_wPage: builds a year-month-day string, stores it in a
 * holder array shared with the creator, shows the formatted version in dateText, and saves the raw
 * string as the order date.
 */
package com.albeto.app.screens;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

class DateSelectedListener2 implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    final String[] dateHolder;
    final FO_Product_wPage page;

    DateSelectedListener2(FO_Product_wPage foProductWPage, String[] dateHolder) {
        this.page =foProductWPage;
        this.dateHolder =dateHolder;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {

        // The month returned by CalendarDay is shifted by one, so 2 becomes 3, and no field is
        // zero-padded, giving strings like "...-3-7".
        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth()+1) + "/" + date.getDay());
        this.dateHolder[0] = date.getYear() + "-" + (date.getMonth()+1) + "-" + date.getDay();
        String formatedDate = this.page.formatDate(this.dateHolder[0]);

        this.page.dateText.setText(formatedDate);

        // orderDate keeps the raw dashed form, not the formatted text shown on screen.
        this.page.orderDate = this.dateHolder[0];
    }
}
