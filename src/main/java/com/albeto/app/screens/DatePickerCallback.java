package com.albeto.app.screens;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    final FO_Product_Detail detail;
    final Calendar calendar;
    final String type;
    final String productId;
    final String customerId;
    final String storeId;
    final ArrayList dates;
    final String language;
    final String currency;
    final String sessionId;
    final String token;
    final String locale;

    DatePickerCallback(FO_Product_Detail detail, Calendar calendar, String type, String productId, String customerId,
                       String storeId, ArrayList dates, String language, String currency, String sessionId,
                       String token, String locale) {
        this.detail = detail;
        this.calendar = calendar;
        this.type = type;
        this.productId = productId;
        this.customerId = customerId;
        this.storeId = storeId;
        this.dates = dates;
        this.language = language;
        this.currency = currency;
        this.sessionId = sessionId;
        this.token = token;
        this.locale = locale;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The shared calendar is changed before the request starts, so its owner sees the new
        // date.
        calendar.set(year, monthOfYear, dayOfMonth);
        String returnDate;
        String popType = "no_pop";
        // The picker's month is zero-based like Calendar's, so 0 becomes 1 for the text form.
        int newMonth = monthOfYear + 1;
        // Only a type of "option", in any case, switches the request to "option_no_pop".
        if (type.equalsIgnoreCase("option")) {
            popType = "option_no_pop";
        }
        // No zero padding: month index 2 and day 5 give year-3-5.
        returnDate = year + "-" + newMonth + "-" + dayOfMonth;
        // An inner-class task of detail, so it runs against that screen instance.
        detail.new DailyOperationTask2(productId, customerId, storeId, dates, language, currency, sessionId, token, locale, popType, returnDate).execute();
        System.out.println("Date selected: " + year + "/" + newMonth + "/" + dayOfMonth);
    }
}
