package com.albeto.app.screens;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

class ProductDateSelectedListener2 implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    final FO_Product product;
    /**
     * A one-element array shared with the caller, which sees each new value. The middle part gets
     * 1 added and nothing is padded: 7, 2 and 9 give "7-3-9".
     */
    final String[] selectedDate;

    ProductDateSelectedListener2(FO_Product product, String[] selectedDate) {
        this.product = product;
        this.selectedDate = selectedDate;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        // Log the selected date
        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());

        // Build the selected date string
        selectedDate[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();

        // Update the date text view with the formatted date
        String formattedDate = product.formatDate(selectedDate[0]);
        product.dateText.setText(formattedDate);

        // Save the selected date
        product.selectedDate = selectedDate[0];
    }
}
