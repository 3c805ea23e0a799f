/*
 * Date picker handler for a product page. It stores the picked day in the shared calendar and
 * shows it formatted in the date text. It then starts a DailyOperationTask with the seller,
 * product and slot values captured at construction plus the picked date. The task flag depends on
 * whether the type is "option".
 */
package com.albeto.app.screens;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

class ProductDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FO_Product product;
    final Calendar calendar;
    final String type;
    final String sellerId;
    final String service;
    final String customerId;
    final ArrayList options;
    final String timeSlotId;
    final String productId;
    final String quantity;
    final String sessionId;
    final String schedulePlanId;

    /**
     * All values are captured when the picker is set up and are passed to the task as given.
     * options is a raw list.
     */
    ProductDateSetListener(FO_Product foProduct, Calendar cal, String typeValue, String sellerId, String service,
                           String customerId, ArrayList optionList, String timeSlotId, String productId,
                           String quantity, String sessionId, String schedulePlanId) {

        this.product = foProduct;
        this.calendar = cal;
        this.type = typeValue;
        this.sellerId = sellerId;
        this.service = service;
        this.customerId = customerId;
        this.options = optionList;
        this.timeSlotId = timeSlotId;
        this.productId = productId;
        this.quantity = quantity;
        this.sessionId = sessionId;
        this.schedulePlanId = schedulePlanId;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        calendar.set(year, month, day);

        // The picker's month is zero-based, so one is added to get the calendar month: index 0
        // becomes 1.
        int displayMonth = month + 1;
        // Not zero-padded: month index 2 and day 5 give "<year>-3-5". Both formatDate and
        // DailyOperationTask receive this form.
        String selectedDate = year + "-" + displayMonth + "-" + day;

        // The comparison ignores case, so "Option" or "OPTION" gives "option_no_pop". Any other
        // type, including an empty one, gives "no_pop".
        String flag = type.equalsIgnoreCase("option")
                ? "option_no_pop"
                : "no_pop";

        String formattedDate = product.formatDate(selectedDate);

        product.dateText.setText(formattedDate);

        // The task gets the unpadded selectedDate string, while the user sees formattedDate.
        product.new DailyOperationTask(
                sellerId,
                service,
                customerId,
                options,
                timeSlotId,
                productId,
                quantity,
                sessionId,
                schedulePlanId,
                flag,
                selectedDate
        ).execute();

        System.out.println("Date selected: " + year + "/" + displayMonth + "/" + day);
    }
}
