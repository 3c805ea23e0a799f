/*
 * Runs the date step of a package booking from the settings it is given. init must run first: it
 * stores the booking fields, reads the language and theme colours from shared preferences, and
 * parses the booking engine JSON. It then either starts DateFetchTask or shows the calendar
 * dialog. DateFetchTask fills specificDates off the UI thread, and its onPostExecute picks one of
 * four outcomes: an error alert, a no-dates alert, a one-date confirmation, or three linked
 * year/month/day pickers. The pickers share the value arrays and indices below with the listener
 * objects given this instance, and every dialog path ends in openBookingList.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Date step of a package booking, started from the package details page and the membership package
 * lists. A date-specific package (is_date_specific "1" in the booking engine JSON) gets its
 * bookable dates from check_specific_date_url: one date is offered for confirmation, several in a
 * year/month/day picker. Any other package gets a calendar starting today. The chosen date opens
 * Package_Booking_List.
 */
public class PackageDatePicker {

    /**
     * Assigned only by init; every dialog, the task and openBookingList use it, so none of them
     * may run before init.
     */
    Context context;
    Resources resources;
    String companyId, bookingEngineUrl, packageName, packageId, bookingEngine;
    /**
     * Stays empty when the JSON has no check_specific_date_url, because optString returns an empty
     * string for a missing key.
     */
    String checkDateUrl = "";
    /**
     * Stays false when the engine JSON cannot be parsed or is_date_specific is anything but the
     * string "1", which sends init to the calendar.
     */
    boolean isDateSpecific = false;
    String primaryColor, secondaryColor, buttonColor, toolbarColor;

    /**
     * label is the year, description the month name and value the day, as in
     * Package_Booking_List.specificDates.
     */
    ArrayList<ItemHolder> specificDates = new ArrayList<ItemHolder>();
    /**
     * Distinct values currently shown by the year, month and day pickers; picker position i shows
     * element i of the matching array.
     */
    String[] yearValues, monthValues, dayValues;
    /**
     * Positions of the current picker selection; showDatePickerDialog sets them to 0 to match the
     * first value each picker shows.
     */
    int yearIndex = 0, monthIndex = 0, dayIndex = 0;

    public void init(Context context, String companyId, String bookingEngineUrl, String packageName, String packageId, String bookingEngine) {
        this.context = context;
        this.companyId = companyId;
        this.bookingEngineUrl = bookingEngineUrl;
        this.packageName = packageName;
        this.packageId = packageId;
        this.bookingEngine = bookingEngine;

        // Falls back to "en" when no language has been stored; the localised Resources are used
        // for all dialog strings.
        String language = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        resources = LocaleHelper.updateLocale(context, language).getResources();

        SharedPreferences colorPrefs = context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorPrefs.getString("primary", "null");
        secondaryColor = colorPrefs.getString("secondary", "null");
        buttonColor = colorPrefs.getString("button", "null");
        toolbarColor = colorPrefs.getString("toolbar", "null");

        try {
            // The catch below only logs, so a bad engine string still leads to the calendar rather
            // than stopping the flow.
            JSONObject engineObject = new JSONObject(bookingEngine);
            isDateSpecific = engineObject.optString("is_date_specific").equals("1");
            checkDateUrl = engineObject.optString("check_specific_date_url");
        } catch (JSONException e) {
            Log.e("error", "cannot read booking engine " + e);
        }

        // The next step depends on the parsed flag: a network fetch of fixed dates, or a free
        // calendar.
        if (isDateSpecific) {
            new DateFetchTask().execute();
        } else {
            showCalendarDialog();
        }
    }

    /**
     * dateText is "dd MMM yyyy" (English month); Package_Booking_List takes it as dd-MM-yyyy.
     */
    public void openBookingList(String dateText) {
        // Starts as the raw text so that, if parsing fails, the unconverted text is passed on
        // instead of nothing.
        String dateFrom = dateText;
        try {
            // Locale.US makes the English month abbreviation parse whatever the device locale;
            // with day 05 and month Mar, the output begins 05-03- followed by the same year.
            Date date = new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(dateText);
            dateFrom = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, Package_Booking_List.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("booking_engine_url", bookingEngineUrl);
        bundle.putString("package_name", packageName);
        bundle.putString("package_id", packageId);
        bundle.putString("date_from_show", dateFrom);
        bundle.putString("date_specific_data", bookingEngine);
        // Always sent empty from this flow.
        bundle.putString("voucher_receive_id", "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shared by all three dialogs: no title bar, full width, and a transparent window background
     * so only the layout's own rounded shapes show; copyFrom keeps the window's other attributes.
     */
    Dialog showDialog(View view, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        // Gravity.BOTTOM gives the calendar and pickers a bottom-sheet position, and
        // CENTER_VERTICAL centres the single-date confirmation.
        dialog.getWindow().setGravity(gravity);
        dialog.show();
        return dialog;
    }

    /**
     * radii holds eight values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left; {30,30,30,30,0,0,0,0} rounds only the top two corners.
     * color must be a string Color.parseColor accepts, such as #RRGGBB.
     */
    GradientDrawable shape(String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    void showCalendarDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_calendar_title, null);
        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        TextView titleText = view.findViewById(R.id.txtBigTitle);
        Button doneButton = view.findViewById(R.id.doneBtn);
        Button backButton = view.findViewById(R.id.exitBtn);
        MaterialCalendarView calendarView = view.findViewById(R.id.calendarView);

        titleText.setTextColor(Color.WHITE);
        titleText.setText(resources.getString(R.string.choose_date));
        // Only the top corners are rounded so the title joins the rest of the bottom-anchored
        // sheet.
        titleLayout.setBackgroundDrawable(shape(toolbarColor, new float[]{30, 30, 30, 30, 0, 0, 0, 0}));

        Dialog dialog = showDialog(view, Gravity.BOTTOM);

        // The minimum date is the current instant, so earlier days cannot be selected; weeks start
        // on Sunday.
        calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(Calendar.getInstance()).commit();
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        // Both selection listeners get this instance, and the range listener also gets the
        // calendar view.
        calendarView.setOnDateChangedListener(new CalendarDateSelectListener(this, titleText));
        calendarView.setOnRangeSelectedListener(new CalendarDateChangeListener(this, calendarView));

        // The confirm listener gets the calendar to read the pick from and the dialog to close.
        doneButton.setOnClickListener(new CalendarConfirmListener(this, calendarView, dialog));
        backButton.setOnClickListener(new DatePickerDismissListener(this, dialog));
    }

    /**
     * Used when exactly one date is bookable: its value, description and label are shown as the
     * day, month and year boxes.
     */
    void showSpecificDateDialog(ItemHolder specificDate) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_package_specificdate, null);
        TextView messageView = view.findViewById(R.id.txtMessage);
        TextView messageView2 = view.findViewById(R.id.txtMessage2);
        TextView dateView = view.findViewById(R.id.txtDate);
        TextView monthView = view.findViewById(R.id.txtMonth);
        TextView yearView = view.findViewById(R.id.txtYear);
        TextView cancelBtn = view.findViewById(R.id.btnCancel);
        Button okButton = view.findViewById(R.id.btnConfirmDate);

        Dialog dialog = showDialog(view, Gravity.CENTER_VERTICAL);

        messageView.setText(resources.getString(R.string.this_package_only_available_for_following_date));
        // The question mark is appended in code, not taken from the string resource.
        messageView2.setText(resources.getString(R.string.would_you_like_to_proceed) + "?");
        dateView.setText(specificDate.getValue());
        monthView.setText(specificDate.getDescription());
        yearView.setText(specificDate.getLabel());
        for (TextView dateLabel : new TextView[]{dateView, monthView, yearView}) {
            dateLabel.setTextColor(Color.WHITE);
            dateLabel.setBackgroundColor(Color.parseColor(primaryColor));
        }

        okButton.setText(resources.getString(R.string.confirm));
        okButton.setBackgroundDrawable(shape(secondaryColor, new float[]{10, 10, 10, 10, 10, 10, 10, 10}));
        okButton.setTextColor(Color.parseColor(buttonColor));
        cancelBtn.setText(resources.getString(R.string.cancel));
        cancelBtn.setTextColor(Color.parseColor(secondaryColor));
        // OR-ing the underline flag keeps the paint flags the view already has.
        cancelBtn.setPaintFlags(cancelBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The chosen holder and the dialog go to the confirm listener; cancelling only gets the
        // dialog.
        okButton.setOnClickListener(new SummaryConfirmClickListener(this, specificDate, dialog));
        cancelBtn.setOnClickListener(new DismissDialogListener3(this, dialog));
    }

    /**
     * Called only when specificDates holds more than one entry, so index 0 of each value array
     * exists.
     */
    void showDatePickerDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_package_date, null);
        TextView titleText = view.findViewById(R.id.txtBigTitle);
        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        Button okButton = view.findViewById(R.id.btnConfirmDate);
        NumberPicker yearPicker = view.findViewById(R.id.picker_year);
        NumberPicker monthPicker = view.findViewById(R.id.picker_month);
        NumberPicker dayPicker = view.findViewById(R.id.picker_date);
        Button exitButton = view.findViewById(R.id.exitBtn);

        titleText.setText(resources.getString(R.string.available_date));
        titleText.setTextColor(Color.WHITE);
        titleLayout.setBackgroundDrawable(shape(toolbarColor, new float[]{30, 30, 30, 30, 0, 0, 0, 0}));
        okButton.setText(resources.getString(R.string.confirm));
        okButton.setBackgroundDrawable(shape(secondaryColor, new float[]{10, 10, 10, 10, 10, 10, 10, 10}));
        okButton.setTextColor(Color.parseColor(buttonColor));

        // Reset before refilling because the pickers restart at position 0 each time this dialog
        // is built.
        yearIndex = 0;
        monthIndex = 0;
        dayIndex = 0;
        ArrayList<String> years = new ArrayList<String>();
        for (ItemHolder date : specificDates) {
            years.add(date.getLabel());
        }
        // The pickers cascade: distinct years, then months of the first year, then days of that
        // year and month. With entries (A, Jan, 03), (A, Feb, 10) and (B, Jan, 05) this gives
        // years [A, B], months [Jan, Feb] and days [03].
        yearValues = fillPicker(years, yearPicker);
        setupMonthPicker(yearValues[0], monthPicker);
        setupDayPicker(yearValues[0], monthValues[0], dayPicker);

        Dialog dialog = showDialog(view, Gravity.BOTTOM);

        // Each listener receives the pickers below the one it watches, so a change can refill
        // them.
        yearPicker.setOnValueChangedListener(new PickerValueChangeListener(this, monthPicker, dayPicker));
        monthPicker.setOnValueChangedListener(new NumberPickerChangeListener(this, dayPicker));
        dayPicker.setOnValueChangedListener(new SpinnerValueListener(this));

        okButton.setOnClickListener(new DebugSubmitClickListener(this, dialog));
        exitButton.setOnClickListener(new DatePickerDismissListener(this, dialog));
    }

    /**
     * Shows the distinct values in their first-seen order and returns them; picker index i shows
     * element i.
     */
    String[] fillPicker(ArrayList<String> values, NumberPicker numberPicker) {
        // LinkedHashSet removes duplicates but keeps first-seen order, so [A, A, B] becomes [A, B]
        // and the maximum picker value is 1.
        String[] distinct = new LinkedHashSet<String>(values).toArray(new String[0]);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(distinct.length - 1);
        numberPicker.setDisplayedValues(distinct);
        // Wrapping lets the wheel scroll from the last value back to the first.
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setVisibility(View.VISIBLE);
        return distinct;
    }

    /**
     * Keeps the months whose label equals the given year, in list order, and stores the distinct
     * ones in monthValues.
     */
    public void setupMonthPicker(String year, NumberPicker numberPicker) {
        ArrayList<String> months = new ArrayList<String>();
        for (ItemHolder date : specificDates) {
            if (date.getLabel().equals(year)) {
                months.add(date.getDescription());
            }
        }
        monthValues = fillPicker(months, numberPicker);
    }

    /**
     * Matches both label and description, so a month name shared by two years only yields days of
     * the given year.
     */
    public void setupDayPicker(String year, String month, NumberPicker numberPicker) {
        ArrayList<String> days = new ArrayList<String>();
        for (ItemHolder date : specificDates) {
            if (date.getLabel().equals(year) && date.getDescription().equals(month)) {
                days.add(date.getValue());
            }
        }
        dayValues = fillPicker(days, numberPicker);
    }

    /**
     * Loads the dates of a date-specific package. Dates closer than their day_advance are left
     * out; today counts as bookable with day_advance 0.
     */
    public class DateFetchTask extends AsyncTask<String, String, String> {
        /**
         * hasError and errorMessage carry a background failure to onPostExecute, which runs on the
         * UI thread.
         */
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... params) {
            String language = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
            // The app language is appended as a lang parameter, and spaces are encoded as %20 so
            // the URL can be opened.
            String url = (checkDateUrl + "&lang=" + language).replace(" ", "%20");
            StringBuilder response = new StringBuilder();
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");
                System.out.println("\nSending 'GET' request to URL : " + url);
                // getResponseCode sends the request; the body is then read line by line into one
                // string.
                System.out.println("Response Code : " + con.getResponseCode());
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                try {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    con.disconnect();
                }

                JSONObject mainObj = new JSONObject(response.toString());
                // Any status other than OK parses nothing and sets no error, so onPostExecute
                // reports no available date.
                if (mainObj.getString("status").equals("OK")) {
                    // Cleared first so a repeated fetch does not duplicate dates.
                    specificDates.clear();
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    JSONArray dateSpecificArray = mainObj.getJSONObject("result").getJSONArray("date_specific");
                    for (int i = 0; i < dateSpecificArray.length(); i++) {
                        JSONObject yearObj = dateSpecificArray.getJSONObject(i);
                        // The first bookable day is today plus day_advance, written yyyy-MM-dd
                        // like the server dates.
                        int dayAdvance = yearObj.getInt("day_advance");
                        Calendar firstDay = Calendar.getInstance();
                        firstDay.add(Calendar.DATE, dayAdvance);
                        String firstBookable = dayFormat.format(firstDay.getTime());
                        JSONArray monthArray = yearObj.getJSONArray("month");
                        for (int j = 0; j < monthArray.length(); j++) {
                            JSONObject monthObj = monthArray.getJSONObject(j);
                            JSONArray dateArray = monthObj.getJSONArray("date");
                            for (int k = 0; k < dateArray.length(); k++) {
                                String date = dateArray.getString(k);
                                // Zero-padded yyyy-MM-dd strings sort in calendar order, so a
                                // plain string compare works; with day_advance 3, a date two days
                                // away compares lower and is dropped while one three days away is
                                // kept.
                                if (date.compareTo(firstBookable) >= 0) {
                                    String[] dateSplit = date.split("-");
                                    ItemHolder dateHolder = new ItemHolder();
                                    dateHolder.setLabel(yearObj.getString("year"));
                                    dateHolder.setDescription(monthObj.getString("name"));
                                    // The last dash-separated part of the date is the day of
                                    // month, for example 07 from a date ending -07.
                                    dateHolder.setValue(dateSplit[dateSplit.length - 1]);
                                    // The year entry's day_advance is stored on each kept date.
                                    dateHolder.setCount(dayAdvance);
                                    specificDates.add(dateHolder);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
                hasError = true;
                // The raw response is added to the parser message so the alert shows what the
                // server sent.
                errorMessage = e.getMessage() + response.toString();
            }
            // The result travels through specificDates and the error fields, not the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the fetch starts; it is dismissed below before any
            // outcome is handled.
            progressDialog = Package_Booking_List.showProgressDialog(context);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An error takes priority; otherwise the number of kept dates decides between the
            // no-date alert, the single-date confirmation and the pickers.
            if (hasError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(" ");
                builder.setMessage(errorMessage);
                builder.setNegativeButton("OK", new CancelDialogClickListener4(this));
                builder.show();
            } else if (specificDates.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage("Currently no date is available for this package");
                builder.setNegativeButton("OK", new PackageDatePickerCancelListener(PackageDatePicker.this));
                builder.show();
            } else if (specificDates.size() == 1) {
                showSpecificDateDialog(specificDates.get(0));
            } else {
                showDatePickerDialog();
            }
        }
    }
}
