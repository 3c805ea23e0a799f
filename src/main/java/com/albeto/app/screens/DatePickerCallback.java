/*
 * Receives the date picked in a material date picker and starts the product detail screen's
 * DailyOperationTask2 for it, passing along the booking values captured when the picker was
 * opened. The shared Calendar is also set to the picked date.
 */
package com.albeto.app.screens;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    final FO_Product_Detail detail;
    final Calendar calendar;
    final String type;
    final String sellerId;
    final String productId;
    final String quantity;
    final ArrayList options;
    final String customerId;
    final String bookingDate;
    final String timeSlotId;
    final String serviceType;
    final String schedulePlanId;

    DatePickerCallback(FO_Product_Detail detail, Calendar calendar, String type, String sellerId, String productId,
                       String quantity, ArrayList options, String customerId, String bookingDate, String timeSlotId,
                       String serviceType, String schedulePlanId) {
        this.detail = detail;
        this.calendar = calendar;
        this.type = type;
        this.sellerId = sellerId;
        this.productId = productId;
        this.quantity = quantity;
        this.options = options;
        this.customerId = customerId;
        this.bookingDate = bookingDate;
        this.timeSlotId = timeSlotId;
        this.serviceType = serviceType;
        this.schedulePlanId = schedulePlanId;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        String returnDate;
        String popType = "no_pop";
        // The picker's month is zero-based, as in Calendar, so one is added for the text form.
        int newMonth = monthOfYear + 1;
        // An "option" type, compared without regard to case, selects option_no_pop; any other type
        // keeps no_pop, and the choice reaches the task as popType.
        if (type.equalsIgnoreCase("option")) {
            popType = "option_no_pop";
        }
        // No zero padding is added, so month index 2 and day 7 give "-3-7" after the year.
        returnDate = year + "-" + newMonth + "-" + dayOfMonth;
        // Both the stored bookingDate and the newly picked returnDate are passed. The task is an
        // inner class, so it is created through the detail instance.
        detail.new DailyOperationTask2(sellerId, productId, quantity, options, customerId, bookingDate, timeSlotId, serviceType, schedulePlanId, popType, returnDate).execute();
        System.out.println("Date selected: " + year + "/" + newMonth + "/" + dayOfMonth);
    }
}
