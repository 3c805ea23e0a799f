package com.albeto.app.screens;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

class ProductDatePickerCallback implements DatePickerDialog.OnDateSetListener {
	final FO_Product_wPage page;
	final Calendar calendar;

	final String optionType;
	final String productId;
	final String vendorId;
	final String sessionId;
	final ArrayList items;
	final String cartId;
	final String token;
	final String userId;
	final String currency;
	final String locale;

	ProductDatePickerCallback(FO_Product_wPage page, Calendar calendar, String optionType, String productId, String vendorId, String sessionId, ArrayList items, String cartId, String token, String userId, String currency, String locale) {
		this.page = page;
		this.calendar = calendar;

		this.optionType = optionType;
		this.productId = productId;
		this.vendorId = vendorId;
		this.sessionId = sessionId;
		this.items = items;
		this.cartId = cartId;
		this.token = token;
		this.userId = userId;
		this.currency = currency;
		this.locale = locale;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, as Calendar expects, so it is passed through unchanged.
		calendar.set(year, monthOfYear, dayOfMonth);
		// The text form adds one to the month and has no zero padding, so month 0 and day 5 end in
		// "-1-5".
		String value = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		// optionType must be non-null. "option" in any case selects "option_no_pop", and anything
		// else selects "no_pop".
		String sendKey = optionType.equalsIgnoreCase("option") ? "option_no_pop" : "no_pop";
		String textValue = page.formatDate(value);
		page.dateText.setText(textValue);
		// The task receives the raw unpadded value. The formatted text is only displayed.
		page.new DailyOperationTask(productId, vendorId, sessionId, items, cartId, token, userId, currency, locale, sendKey, value).execute();
		System.out.println("Date selected: " + year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
	}
}
