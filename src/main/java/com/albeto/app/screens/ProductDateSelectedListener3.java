/*
 * Calendar listener that stores the chosen day as text, both in the shared one-element
 * selectedDate array and in the detail screen's currentDate.
 */
package com.albeto.app.screens;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class ProductDateSelectedListener3 implements OnDateSelectedListener{
    final FO_Product_Detail detail;
    /**
     * Shared array: writing element 0 lets every other holder of the same array read the choice.
     */
    final String[] selectedDate;
    ProductDateSelectedListener3(FO_Product_Detail detail, String[] selectedDate){
        this.detail =detail;
        this.selectedDate = selectedDate;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The log joins the parts with slashes. getMonth() is shifted by one in both places, so
        // getMonth() 0 and getDay() 5 give a stored text ending in -1-5, with no zero padding; the
        // selected flag is not checked.
        System.out.println("Date selected: " + date.getYear() + "/" +
                (date.getMonth() + 1) + "/" + date.getDay());
        // Built as getYear(), then getMonth() + 1, then getDay(), joined by "-". currentDate receives the same
        // string.
        selectedDate[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay() ;
        detail.currentDate = selectedDate[0];
    }
}
