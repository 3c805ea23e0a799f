/*
 * Receives the date picked for a product and starts a daily operation task with it. It stores the
 * date in the shared calendar and shows a formatted version in the page's date text. It then
 * passes the raw date string to the task along with the booking details captured at construction.
 */
package com.albeto.app.screens;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

class ProductDatePickerCallback implements DatePickerDialog.OnDateSetListener {
	final FO_Product_wPage page;
	final Calendar calendar;

	final String optionType;
	final String sellerId;
	final String sessionId;
	final String productId;
	final ArrayList options;
	final String quantity;
	final String service;
	final String bookingDate;
	final String timeSlotId;
	final String schedulePlanId;

	ProductDatePickerCallback(FO_Product_wPage page, Calendar calendar, String optionType, String sellerId, String sessionId, String productId, ArrayList options, String quantity, String service, String bookingDate, String timeSlotId, String schedulePlanId) {
		this.page = page;
		this.calendar = calendar;

		this.optionType = optionType;
		this.sellerId = sellerId;
		this.sessionId = sessionId;
		this.productId = productId;
		this.options = options;
		this.quantity = quantity;
		this.service = service;
		this.bookingDate = bookingDate;
		this.timeSlotId = timeSlotId;
		this.schedulePlanId = schedulePlanId;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		calendar.set(year, monthOfYear, dayOfMonth);
		// monthOfYear is zero-based as in Calendar, hence the +1, and no part is zero-padded, so
		// month index 2 and day 5 give "-3-5" after the year.
		String value = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		// The key depends only on optionType, compared ignoring case: "option" or "OPTION" gives
		// option_no_pop and anything else gives no_pop. optionType must be non-null.
		String sendKey = optionType.equalsIgnoreCase("option") ? "option_no_pop" : "no_pop";
		String textValue = page.formatDate(value);
		page.dateText.setText(textValue);
		// bookingDate is the value captured at construction, while value carries the newly picked
		// date; both go to the task.
		page.new DailyOperationTask(sellerId, sessionId, productId, options, quantity, service, bookingDate, timeSlotId, schedulePlanId, sendKey, value).execute();
		System.out.println("Date selected: " + year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
	}
}
