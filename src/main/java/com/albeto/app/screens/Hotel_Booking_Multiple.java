/*
 * Drives a hotel booking screen: it settles a check-in and check-out range, asks the hotel API for
 * a booking key, then for the rooms free in that range, and lists them with quantity spinners or,
 * when none are free, lists other date ranges with their room offers. The date strings fromDate
 * and toDate, bookingKey and the chosen-room fields are shared state read by the request tasks and
 * forwarded onward. BookingKeyTask must finish first, as its onPostExecute stores the key and only
 * then starts RoomListTask. HotelDetailTask fills the terms and policy links; ExtraListTask
 * fetches extras and opens the next screen.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state in fields that the inner adapters, the AsyncTask subclasses and the
 * listener objects given this instance read and write; each task's onPostExecute runs on the main
 * thread, while doInBackground also assigns several of these fields.
 */
public class Hotel_Booking_Multiple extends AppCompatActivity {

    /**
     * Locale.US keeps digits and parsing independent of the device language; the methods below
     * build their own formatters with the same dd-MM-yyyy pattern used for fromDate and toDate.
     */
    public final static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    Context context, localizedContext;
    Resources localizedResources;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList, dateList, roomList;
    TextView checkInText, checkOutText, checkInLabel, checkOutLabel, noItemText, otherDateText, termsText, policyText, bookNowText, hotelNameText;
    /**
     * Colour fields hold hex strings from the AppColorTheme preferences and default to the text
     * "null", which Color.parseColor cannot parse, so the theme must be saved before this screen
     * opens. fromDate and toDate are dd-MM-yyyy strings sent to the API and shown on screen; an
     * empty voucherReceiveId means no voucher.
     */
    String companyId, hotelId, primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, status, voucherReceiveId = "", fromDate = "", toDate = "", language, termsOfService = "", privacyPolicy = "", toolbarColor, currency, agent, termsConditions, hotelName, paymentMethod;
    Button checkButton;
    /**
     * checkInDate and checkOutDate mirror fromDate and toDate as Date values for the calendar;
     * initialDate, the earliest selectable day, is only set when the dates fall back to today and
     * stays null when usable dates arrive through the intent.
     */
    Date checkInDate = null, checkOutDate = null, initialDate = null;
    LinearLayout termsContainer, noItemLayout;
    RelativeLayout checkInLayout, checkOutLayout, bookLayout, termsLayout, policyLayout;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    LoginPage loginPage;
    /**
     * rooms is the one list the RoomAdapter shows; RoomListTask refills it in place rather than
     * replacing it, so the adapter keeps seeing the same object. otherDates works the same way for
     * the alternative-date list.
     */
    ArrayList<RoomInfo> rooms = new ArrayList<>();
    ArrayList<AvailableDate> otherDates = new ArrayList<>();
    /**
     * Limits from the room list response's min_cnt and max_cnt; 0 means no limit, since
     * maxQuantity only caps counts when positive and updateBookButton only blocks quantities below
     * a positive minimum.
     */
    int minQuantity = 0, maxQuantity = 0, transparentAlpha;
    RoomAdapter roomAdapter;
    MaterialCalendarView calendarView;
    /**
     * bookingKey comes from BookingKeyTask and is sent with the room list and extras requests;
     * roomId and roomName describe the chosen room and are forwarded by ExtraListTask to the next
     * screen.
     */
    String roomId = "", bookingKey, roomName = "";
    /**
     * Set by ExtraListTask from the last room_price entry's final value.
     */
    double roomPrice;
    /**
     * roomQty drives updateBookButton and is sent as room_qty; at its starting value 0 the booking
     * bar stays hidden.
     */
    int roomQty, roomQtyPeople;

    /**
     * Opens a bottom-anchored dialog with a range calendar preselected from checkInDate through
     * checkOutDate and titled with the day and night count; both dates must be non-null, as
     * loadBookingData leaves them. Date and range changes, Done and Exit are handled by listener
     * objects given this activity together with the title view or the dialog.
     */
    final void showCalendarDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView title = dialogView.findViewById(R.id.txtBigTitle);
        Button done_button = dialogView.findViewById(R.id.doneBtn);
        Button exit_button = dialogView.findViewById(R.id.exitBtn);
        calendarView = dialogView.findViewById(R.id.calendarView);

        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(localizedResources.getString(com.albeto.app.screens.R.string.choose_date));
        final GradientDrawable advertGradient = new GradientDrawable();
        advertGradient.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners are rounded by 30 px.
        advertGradient.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        advertGradient.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(advertGradient);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        // Copying the window's current attributes first keeps its other settings while the width
        // is widened to match the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded header corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();


        // The week starts on Sunday and days before initialDate cannot be picked; the state is
        // committed before the selection mode and selected dates below are applied.
        MaterialCalendarView.StateBuilder state = calendarView.state().edit();
        state.setFirstDayOfWeek(Calendar.SUNDAY);
        state.setMinimumDate(initialDate);
        state.commit();

        // Range mode lets the user pick a start and an end day; the selected span is drawn in the
        // theme's secondary colour.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));


        Calendar date1 = Calendar.getInstance();
        date1.setTime(checkInDate);

        Calendar date2 = Calendar.getInstance();
        date2.setTime(checkOutDate);

        // Rounding rather than truncating absorbs an hour gained or lost at a daylight-saving
        // change: a 23-hour gap gives 0.96 days, which rounds to 1.
        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        int dayNum = (int) Math.round(diff / (1000.0 * 60 * 60 * 24));

        ArrayList<CalendarDay> daysOfWeek = new ArrayList<CalendarDay>();

        CalendarDay.from(checkInDate);
        CalendarDay.from(checkOutDate);

        // The loop is inclusive, so both end days are selected: a two-night stay gives dayNum 2
        // and three CalendarDay entries, one per day from check-in onward.
        for (int days = 0; days <= dayNum; days++) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(checkInDate);
            c1.add(Calendar.DATE, days);

            daysOfWeek.add(CalendarDay.from(c1));
        }

        for (int a = 0; a < daysOfWeek.size(); a++) {
            System.out.println("dsadsadad " + daysOfWeek.get(a));
            calendarView.setDateSelected(daysOfWeek.get(a), true);
        }

        // Days count the selected dates and nights are one fewer: three selected days read as 3
        // days, 2 nights.
        int days = daysOfWeek.size();
        int nights = daysOfWeek.size() - 1;

        // Exactly two days means a single night, so the singular night string is used; every other
        // count takes the plural.
        if (days == 2) {
            title.setText(days + " " + localizedResources.getString(com.albeto.app.screens.R.string.days) + ", " + nights + " " + localizedResources.getString(com.albeto.app.screens.R.string.night));
        } else {
            title.setText(days + " " + localizedResources.getString(com.albeto.app.screens.R.string.days) + ", " + nights + " " + localizedResources.getString(com.albeto.app.screens.R.string.nights));
        }

        calendarView.setOnDateChangedListener(new CalendarDateListener2(this, title));
        calendarView.setOnRangeSelectedListener(new HotelDateSelectedListener(this, title));

        done_button.setOnClickListener(new HotelDateRangeListener(this, dialog));
        exit_button.setOnClickListener(new HotelBookingDismissListener(this, dialog));
    }

    /**
     * Re-checks the agent login through LoginHelper only when the LoginItemUser preferences hold
     * an agent value that is neither empty nor the literal "null" used as the default.
     */
    private void loginForAgent() {

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = prefs.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {

            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(context);
        }
    }

    /**
     * Paints the check button and the booking bar in the theme's secondary colour with
     * button-coloured text, then calls updateBookButton so the bar's visibility matches the
     * current roomQty.
     */
    public void applyButtonColors() {

        final GradientDrawable buttonGradient = new GradientDrawable();
        buttonGradient.setShape(GradientDrawable.RECTANGLE);
        // All four corners get a 10 px radius, while the booking bar below uses zero radii for
        // square corners.
        buttonGradient.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        buttonGradient.setColor(Color.parseColor(secondaryColor));
        checkButton.setBackgroundDrawable(buttonGradient);
        checkButton.setTextColor(Color.parseColor(buttonColor));

        final GradientDrawable bookGradient = new GradientDrawable(); // Create GradientDrawable object
        // Set the shape of GradientDrawable
        bookGradient.setShape(GradientDrawable.RECTANGLE);

        bookGradient.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        bookGradient.setColor(Color.parseColor(secondaryColor));

        bookLayout.setBackgroundDrawable(bookGradient);
        bookNowText.setTextColor(Color.parseColor(buttonColor));

        updateBookButton();

    }

    /**
     * Resets the screen for the current dates: sets localized labels, empties the room list,
     * starts the booking key request, settles checkInDate, checkOutDate and their strings, then
     * applies colours and starts the hotel detail request. onCreate calls it after binding every
     * view it touches.
     */
    public void loadBookingData() {

        checkInLabel.setText(localizedResources.getString(com.albeto.app.screens.R.string.booking_hotel_checkin));
        checkOutLabel.setText(localizedResources.getString(com.albeto.app.screens.R.string.booking_hotel_checkout));
        checkButton.setText(localizedResources.getString(com.albeto.app.screens.R.string.check_availability));
        noItemText.setText(localizedResources.getString(com.albeto.app.screens.R.string.no_result));
        otherDateText.setText(localizedResources.getString(com.albeto.app.screens.R.string.see_available_date));
        termsText.setText(localizedResources.getString(com.albeto.app.screens.R.string.terms_of_service));
        policyText.setText(localizedResources.getString(com.albeto.app.screens.R.string.privacy_policy));
        bookNowText.setText(localizedResources.getString(com.albeto.app.screens.R.string.hotel_book_now));

        // The empty-result panel and the terms links stay hidden until RoomListTask and
        // HotelDetailTask decide to show them.
        noItemLayout.setVisibility(View.GONE);
        termsContainer.setVisibility(View.GONE);

        // A new adapter wraps the shared rooms list, which RoomListTask later refills in place
        // before notifying this adapter.
        rooms.clear();
        roomAdapter = new RoomAdapter(context, rooms);
        roomList.setAdapter(roomAdapter);
        roomList.setLayoutManager(new LinearLayoutManager(context));

        // The key request is sent before the dates are settled below; RoomListTask, which reads
        // fromDate and toDate, is only started from BookingKeyTask's onPostExecute, which runs on
        // the main thread after this method returns, so it sees the final dates.
        new BookingKeyTask().execute();

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final Calendar cd1 = Calendar.getInstance();
        final Calendar cd2 = Calendar.getInstance();

        System.out.println(" gkdfgldhfgdfhgdhkjgdhgkfhgjkfkghdkjfghfkdjgkfd " + fromDate);

        // With no dates from the intent, the stay defaults to today and tomorrow,
        // loadSavedStayDates may replace both with the range saved by the last room search, and
        // the chosen Dates are then written back into fromDate and toDate.
        if ((fromDate.equals("")) || fromDate == null) {

            initialDate = cd1.getTime();
            checkInDate = cd1.getTime();
            cd2.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = cd2.getTime();

            loadSavedStayDates();

            System.out.println(" gkdfgldhfgdfhgdhkjgdhgkfhgjkfkghdkjfghfkdjgkfd XXXXX " + fromDate + " --- " + checkInDate);

            fromDate = format.format(checkInDate);
            toDate = format.format(checkOutDate);
        } else {

            // Dates passed in the intent are parsed as dd-MM-yyyy; on a ParseException the
            // previous Date values remain, and a null check-in is handled just below.
            try {
                checkInDate = format.parse(fromDate);
                checkOutDate = format.parse(toDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Falls back to a today-to-tomorrow stay whenever no check-in date could be set, including
        // when parsing the intent's fromDate failed.
        if (checkInDate == null) {

            initialDate = cd1.getTime();
            checkInDate = cd1.getTime();
            cd2.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = cd2.getTime();
            fromDate = format.format(checkInDate);
            toDate = format.format(checkOutDate);
        }


        if (checkOutDate.after(checkInDate)) {
            System.out.println("xxx Date1 is after Date2" + checkInDate + " -- " + checkOutDate);
        }
        // A reversed range is swapped so check-in precedes check-out, and the strings are
        // reformatted to match; an equal pair is left as it is.
        if (checkOutDate.before(checkInDate)) {
            System.out.println("xxx Date1 is before Date2" + checkInDate + " -- " + checkOutDate);

            // swap so that check-in comes before check-out
            Date temp = checkInDate;
            checkInDate = checkOutDate;
            checkOutDate = temp;
            fromDate = format.format(checkInDate);
            toDate = format.format(checkOutDate);
        }

        if (checkOutDate.after(checkInDate)) {
            System.out.println("YYYY Date1 is after Date2" + checkInDate + " -- " + checkOutDate);
        }
        if (checkOutDate.before(checkInDate)) {
            System.out.println("YYYY Date1 is before Date2" + checkInDate + " -- " + checkOutDate);
        }


        checkInText.setText(fromDate);
        checkOutText.setText(toDate);

        applyButtonColors();

        // The hotel detail request only fills the terms and privacy links, so it does not wait for
        // the booking key.
        new HotelDetailTask().execute();

    }

    /**
     * Reads the hotel and stay parameters from the intent, loads login status, agent and colour
     * theme, binds the toolbar, drawer and views, resolves the localized resources, then runs
     * loadBookingData and wires the click listeners. getIntent().getExtras() must not be null,
     * since every key is read from it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_booking_multiple);
        context = this;

        // Get data from the previous activity
        Bundle extras = getIntent().getExtras();
        // Each key falls back to an empty string, so a missing fromDate takes the default-date
        // path in loadBookingData.
        companyId = extras.getString("company_id", "");
        hotelId = extras.getString("hotel_id", "");
        hotelName = extras.getString("hotel_name", "");
        fromDate = extras.getString("fromDate", "");
        toDate = extras.getString("toDate", "");
        paymentMethod = extras.getString("payment_method", "");
        voucherReceiveId = extras.getString("voucher_receive_id", "");

        System.out.println(" sjgjhgdjhgf " + voucherReceiveId);

        System.out.println(" RECEIVEDDDD " + fromDate + " , " + toDate);

        loginPage = new LoginPage();
        // status is read once here; the value "1" turns on agent login checks in onResume and the
        // member or voucher price labels in RoomAdapter.
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = prefs.getString("agent", "null");

        //load custom color theme
        SharedPreferences color_prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = color_prefs.getString("primary", "null");
        secondaryColor = color_prefs.getString("secondary", "null");
        tertiaryColor = color_prefs.getString("tertiary", "null");
        buttonColor = color_prefs.getString("button", "null");
        titleColor = color_prefs.getString("title", "null");
        dashboardColor = color_prefs.getString("dashboard", "null");
        navTopColor = color_prefs.getString("nav_top", "null");
        logoColor = color_prefs.getString("logo", "null");
        iconColor = color_prefs.getString("icon", "null");
        toolbarColor = color_prefs.getString("toolbar", "null");
        transparentAlpha = color_prefs.getInt("transparent", 0);

        //top navigation bar and its components
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer indicator is disabled, so the drawer opens only from the menuRight action in
        // onOptionsItemSelected.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);


        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePref.getString("language", "en");
        String sys = LocaleHelper.getLanguage(context);

        // Both branches call LocaleHelper.updateLocale with the stored language, default en, so
        // localizedResources follows the LanguageChoices preference whatever the system language
        // is.
        if (!sys.equalsIgnoreCase(language)) {
            localizedContext = LocaleHelper.updateLocale(context, language);
            localizedResources = localizedContext.getResources();
        } else {
            localizedContext = LocaleHelper.updateLocale(context, language);
            localizedResources = localizedContext.getResources();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bookLayout = findViewById(R.id.btnBook);
        checkButton = findViewById(R.id.btnCheck);
        bookNowText = findViewById(R.id.txtBookNow);
        checkInText = findViewById(R.id.etCheckIn);
        checkOutText = findViewById(R.id.etCheckOut);
        checkInLayout = findViewById(R.id.etCheckIn_layout);
        checkOutLayout = findViewById(R.id.etCheckOut_layout);
        roomList = findViewById(R.id.rv_room);
        dateList = findViewById(R.id.rv_dates);
        hotelNameText = findViewById(R.id.txtHotel_Name);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        otherDateText = findViewById(R.id.txtOtherDate);
        checkInLabel = findViewById(R.id.txtCheckIn);
        checkOutLabel = findViewById(R.id.txtCheckOut);
        termsContainer = findViewById(R.id.layout_terms);
        termsLayout = findViewById(R.id.btnTerms);
        policyLayout = findViewById(R.id.btnPolicy);
        termsText = findViewById(R.id.txtTerms);
        policyText = findViewById(R.id.txtPolicy);

        // Must run after every findViewById above and after localizedResources is set, since it
        // writes labels and colours into those views.
        loadBookingData();

        // Hidden until RoomListTask finds no free rooms for the chosen dates.
        otherDateText.setVisibility(View.GONE);
        // Html.fromHtml turns tags and entities in the passed name into plain text before display.
        hotelName = Html.fromHtml(hotelName).toString();
        hotelNameText.setText(hotelName);


        // Each click handler is a separate object holding this activity, through which it reaches
        // the shared fields and methods.
        checkInLayout.setOnClickListener(new MultipleBookingSubmitListener(this));
        checkOutLayout.setOnClickListener(new CheckOutClickListener(this));
        bookLayout.setOnClickListener(new BookingSubmitClickListener(this));
        termsLayout.setOnClickListener(new OpenHotelTermsListener(this));
        policyLayout.setOnClickListener(new PrivacyPolicyClickListener2(this));


        LinearLayout exit_button = findViewById(R.id.btnExit);
        LinearLayout back_button = findViewById(R.id.btnBack);


        back_button.setOnClickListener(new BookingCloseListener(this));
        exit_button.setOnClickListener(new HotelBookingHomeClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the menuRight item is handled here: it toggles the drawer anchored on the right edge,
     * and other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-reads the language on each resume so a change made on another screen reaches
     * localizedResources, rebuilds the drawer menu for the status read in onCreate, and for status
     * "1" re-checks the agent login.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePref.getString("language", "en");
        String sys = LocaleHelper.getLanguage(context);

        if (!sys.equalsIgnoreCase(language)) {
            localizedContext = LocaleHelper.updateLocale(context, language);
            localizedResources = localizedContext.getResources();
        } else {
            localizedContext = LocaleHelper.updateLocale(context, language);
            localizedResources = localizedContext.getResources();
        }

        DrawerMenuController drawerSetup = new DrawerMenuController();
        drawerSetup.init(context, drawerList, additionalDrawerList, status, drawerLayout);

        if (status.equals("1")) {

            loginForAgent();
        }
    }

    /**
     * Replaces checkInDate and checkOutDate with the StayDate range that RoomListTask saves after
     * a search, unless that range starts before today, in which case the stay resets to today and
     * tomorrow. Nothing changes when no range was saved. The local fromDate and toDate shadow the
     * fields, which this method leaves untouched; the caller formats the Dates back into them.
     */
    public void loadSavedStayDates() {

        SharedPreferences dateData = getSharedPreferences("StayDate", MODE_PRIVATE);
        String fromDate = dateData.getString("date_from", "");
        String toDate = dateData.getString("date_to", "");

        System.out.println(" gkdgjslgslghsklfjg " + fromDate);


        final Calendar cal1 = Calendar.getInstance();
        final Calendar cal2 = Calendar.getInstance();

        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);


        if (!fromDate.isEmpty()) {

            Date date1 = null;
            long diff = 0;
            // Formatting today and parsing it back drops the time of day, so the difference below
            // is measured from today's midnight.
            String currentDate = formatter.format(Calendar.getInstance().getTime());

            try {
                date1 = formatter.parse(currentDate);
                cal1.setTime(date1);

                Date date2 = formatter.parse(fromDate);
                cal2.setTime(date2);


                long time1 = cal1.getTimeInMillis();
                long time2 = cal2.getTimeInMillis();
                diff = time2 - time1;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Integer division truncates toward zero: a saved start one day before today gives -1
            // and resets the stay, while a start today gives 0 and keeps it. If parsing failed,
            // diff stays 0 and the saved range is tried again below.
            int dayNum = (int) (diff / (1000 * 60 * 60 * 24));

            if (dayNum < 0) {

                final Calendar cd1 = Calendar.getInstance();
                final Calendar cd2 = Calendar.getInstance();

                initialDate = cd1.getTime();
                checkInDate = cd1.getTime();
                cd2.add(Calendar.DAY_OF_MONTH, 1);
                checkOutDate = cd2.getTime();
            } else {

                // If either saved string fails to parse, the exception is thrown before either
                // Date is assigned, so the defaults set by the caller remain.
                try {
                    cal1.setTime(formatter.parse(fromDate));
                    cal2.setTime(formatter.parse(toDate));

                    // The format and parse round trip yields Dates at midnight with day precision.
                    checkInDate = formatter.parse(formatter.format(cal1.getTime()));
                    checkOutDate = formatter.parse(formatter.format(cal2.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * Shows the booking bar only for a positive roomQty that meets minQuantity; with minQuantity
     * 2, a quantity of 1 hides the bar and shows a toast naming the minimum 2, while 2 or more
     * shows it. A quantity of 0 hides the bar without a message, and a minQuantity of 0 lets any
     * positive quantity through.
     */
    public void updateBookButton() {

        if (roomQty == 0) {

            bookLayout.setVisibility(View.GONE);
        } else {

            if (roomQty > 0 && roomQty < minQuantity) {

                bookLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), localizedResources.getString(com.albeto.app.screens.R.string.minimum_quantity_for_booking) + ": " + minQuantity, Toast.LENGTH_LONG).show();
            } else {

                bookLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Asks the user to confirm switching to another room type, as the message says one room type
     * is allowed per booking; the dialog cannot be dismissed by back or outside taps, so one of
     * the two buttons must be pressed. The confirm handler receives the room id and quantity; the
     * roomId parameter shadows the field of the same name.
     */
    final void showChangePackageDialog(final String roomId, final int selectedQty) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setTitle("Change Package");
        alertDialogBuilder.setMessage("Are you sure you want to change to this room? \n \n *One room type per booking.");

        alertDialogBuilder.setNegativeButton("No", new MultipleBookingApplyListener(this));
        alertDialogBuilder.setPositiveButton("Sure", new RoomSelectListener(this, roomId, selectedQty));

        alertDialogBuilder.show();
    }

    /**
     * Appends the current LanguageChoices language as a lang parameter, also refreshing the
     * language field; the URL must already contain a query, since the parameter is joined with &.
     * An empty value or the text "null" adds nothing; with en stored, "...?form=x" becomes
     * "...?form=x&lang=en".
     */
    public String appendLanguage(String url) {
        SharedPreferences languagePref = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePref.getString("language", "en");

        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {

            url += "&lang=" + language;
        }

        return url;
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the progressdialog
     * layout. show() comes first because a ProgressDialog installs its own layout when first
     * shown, so the custom layout set afterwards replaces it; a BadTokenException, thrown when the
     * window can no longer be shown, is swallowed.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Shows the message in a dialog with a blank title and a single OK button whose handler
     * receives this activity; each request task uses it for its failures.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);

        alertDialogBuilder.setTitle(" ");

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setNegativeButton("OK", new HotelBookingCancelListener(this));

        //show alert dialog
        alertDialogBuilder.show();

    }

    /**
     * One bookable room from the room list response. quantityOptions holds the strings "0" up to
     * the available count, selectedQty starts at 0, and discountType and discountValue carry the
     * response-wide room discount copied onto every room.
     */
    public class RoomInfo {

        String roomId;
        String name;
        ArrayList<String> images;
        double originalPrice;
        double discountPrice;
        double finalPrice;
        String imageUrl;
        String description;
        String currency;
        /**
         * Already capped at maxQuantity when that limit is positive.
         */
        int availableCount;
        int people;
        ArrayList<String> quantityOptions;
        /**
         * The quantity the spinner shows for this room; onBindViewHolder selects the option equal
         * to it.
         */
        int selectedQty;
        String discountType;
        double discountValue;

        public void setQuantityOptions(ArrayList<String> quantityOptions) {
            this.quantityOptions = quantityOptions;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getPeople() {
            return people;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public ArrayList<String> getQuantityOptions() {
            return quantityOptions;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setName(String roomName) {
            this.name = roomName;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setPeople(int people) {
            this.people = people;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public int getSelectedQty() {
            return selectedQty;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public void setSelectedQty(int selectedQty) {
            this.selectedQty = selectedQty;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    /**
     * Binds the shared rooms list to room cards showing name, description, people count, price,
     * quantity spinner and an image or image slider. Holders are recycled, so each bind sets every
     * visibility and paint flag it uses explicitly instead of relying on the card's previous
     * state.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomHolder> {

        Context context;
        ArrayList<RoomInfo> rooms;
        Hotel_Booking_Multiple hotel = Hotel_Booking_Multiple.this;

        public RoomAdapter(Context context, ArrayList<RoomInfo> rooms) {

            this.context = context;
            this.rooms = rooms;
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public void onBindViewHolder(final RoomHolder viewHolder, int i) {

            final RoomInfo item = rooms.get(i);

            viewHolder.titleText.setText(Html.fromHtml(item.getName()));

            // Newlines become br tags because Html.fromHtml collapses plain line breaks into
            // spaces.
            String txtHtml = item.getDescription().replace("\n", "<br>");


            // From API 24 the flags overload is used, in the legacy parsing mode. Older
            // versions only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                viewHolder.descText.setText(Html.fromHtml(txtHtml, Html.FROM_HTML_MODE_LEGACY));
            } else {

                // Older versions only have the one-argument form; toString() here drops any
                // styling it produced, keeping plain text.
                viewHolder.descText.setText(Html.fromHtml(txtHtml).toString());
            }

            viewHolder.qtyPeopleText.setText(item.getPeople() + "");

            //room price

            if (status.equals("1")) {


                System.out.println("PRICEEE " + item.getFinalPrice() + " --- ORI " + item.getOriginalPrice());

                // With status "1", a final price different from the original is shown as the
                // payable or member price with the original struck through in brackets; equal
                // prices show a single plain price.
                if (item.getFinalPrice() == item.getOriginalPrice()) {

                    viewHolder.priceTitleText.setText(localizedResources.getString(R.string.price));

                    viewHolder.originalPriceText.setText(String.format(Locale.US, "%,.2f", item.getFinalPrice()) + " " + item.getCurrency());
                    viewHolder.discountPriceText.setVisibility(View.GONE);
                    // The strike-through flag is cleared even though the view is hidden, because a
                    // recycled holder may still carry it from a discounted room.
                    viewHolder.discountPriceText.setPaintFlags(viewHolder.discountPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {

                    // A voucher makes the label read as the amount to pay; otherwise the lower
                    // price is labelled as the member price.
                    if (!voucherReceiveId.isEmpty()) {

                        viewHolder.priceTitleText.setText(localizedResources.getString(R.string.amounttopay));
                    } else {

                        viewHolder.priceTitleText.setText(localizedResources.getString(R.string.memberprice));
                    }

                    viewHolder.originalPriceText.setText(String.format(Locale.US, "%,.2f", item.getFinalPrice()) + " " + item.getCurrency());
                    // Bitwise OR adds only the strike-through bit, leaving the text view's other
                    // paint flags as they were; the & ~ form elsewhere removes just that bit.
                    viewHolder.discountPriceText.setPaintFlags(viewHolder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.discountPriceText.setText("(" + String.format(Locale.US, "%,.2f", item.getOriginalPrice()) + " " + item.getCurrency() + ")");
                    viewHolder.discountPriceText.setVisibility(View.VISIBLE);
                }
            } else {

                // Without status "1" only the final price is shown under the plain price label.
                viewHolder.priceTitleText.setText(localizedResources.getString(R.string.price));

                viewHolder.originalPriceText.setText(String.format(Locale.US, "%,.2f", item.getFinalPrice()) + " " + item.getCurrency());
                viewHolder.discountPriceText.setPaintFlags(viewHolder.discountPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.discountPriceText.setVisibility(View.GONE);
            }

            viewHolder.titleText.setTextColor(Color.parseColor(titleColor));
            viewHolder.titleLayout.setBackgroundColor(Color.parseColor(primaryColor));

            // The feature image is loaded only when the URL is neither empty nor the text "null";
            // while loading Picasso shows img_placeholder, on failure the progress_animation
            // drawable, and it fits the image inside the view.
            if (!item.getImageUrl().equals("") && !item.getImageUrl().equals("null") && !item.getImageUrl().equals(null)) {

                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.context).load(item.getImageUrl());
                request.fit();
                request.centerInside();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(viewHolder.roomImage);
            } else {

                viewHolder.roomImage.setImageResource(R.drawable.img_placeholder);
            }

            // quantityOptions runs from "0" to the available count, so a single entry means count
            // 0: the spinner is hidden and the not-available message shown. A count of 3 gives
            // four options and shows the spinner.
            if (item.getQuantityOptions().size() != 1) {

                viewHolder.messageAvailableText.setVisibility(View.GONE);
                viewHolder.roomQtyLayout.setVisibility(View.VISIBLE);

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_item, item.getQuantityOptions());
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
                viewHolder.qtySpinner.setAdapter(spinnerAdapter);

                // Selects the option whose number equals selectedQty, falling back to position 0
                // when none matches; since the options start at "0" and rise by one, the position
                // equals the quantity, so selectedQty 2 selects position 2.
                int spinnerPosition = 0;

                for (int a = 0; a < item.getQuantityOptions().size(); a++) {

                    int val = Integer.parseInt(item.getQuantityOptions().get(a));

                    if (val == item.getSelectedQty()) {

                        spinnerPosition = a;
                        break;
                    }

                }

                viewHolder.qtySpinner.setSelection(spinnerPosition);

                //spinner listener
                viewHolder.qtySpinner.setOnItemSelectedListener(new RoomSelectedListener(this, item, viewHolder));
            } else {

                viewHolder.messageAvailableText.setVisibility(View.VISIBLE);
                viewHolder.roomQtyLayout.setVisibility(View.GONE);

            }


            // Rooms without gallery images keep the single feature image and clear any pager
            // adapter and dots left from a previous binding; otherwise the feature image is hidden
            // and the slider takes its place.
            if (item.getImages().size() == 0) {

                viewHolder.roomImage.setVisibility(View.VISIBLE);
                viewHolder.viewPager.setAdapter(null);
                viewHolder.sliderDots.removeAllViews();
            } else {

                viewHolder.roomImage.setVisibility(View.GONE);

                setupImageSlider(viewHolder.viewPager, viewHolder.sliderDots, item.getImages(), context);

            }


        }

        @Override
        public RoomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(this.context)
                    .inflate(R.layout.cardview_hotel_booking_room, viewGroup, false);

            return new RoomHolder(itemView);
        }

        /**
         * Fills the pager with the room's images and builds one indicator per image, highlighting
         * the first; the list must hold at least one image, since dots[0] is set unconditionally,
         * and onBindViewHolder only calls this for a non-empty list.
         */
        public void setupImageSlider(ViewPager viewPager, LinearLayout sliderDotSpace, ArrayList<String> images, Context context) {

            sliderDotSpace.removeAllViews();

            viewPager.setAdapter(new ImagePagerAdapter(context, images));
            viewPager.getAdapter().notifyDataSetChanged();

            final int dotCount = images.size();
            final ImageView[] dots = new ImageView[dotCount];

            float density = getResources().getDisplayMetrics().density;

            int dotSize = images.size();

            final GradientDrawable selectedDot = new GradientDrawable();
            selectedDot.setShape(GradientDrawable.RECTANGLE);
            // Indicators are 30 by 8 px rounded bars with 5 px corners; the selected one uses the
            // theme primary colour and the others white.
            selectedDot.setSize(30, 8);
            selectedDot.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
            // Replacing "#" with "#90" prefixes an alpha byte to a six-digit colour: "#1A2B3C"
            // becomes "#901A2B3C", drawn at 0x90 of 0xFF, about 56 percent opacity. An eight-digit
            // colour would become ten digits, which Color.parseColor rejects.
            selectedDot.setColor(Color.parseColor(primaryColor.replace("#", "#90")));

            final GradientDrawable unselectedDot = new GradientDrawable();
            unselectedDot.setShape(GradientDrawable.RECTANGLE);
            unselectedDot.setSize(30, 8);
            unselectedDot.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
            // The unselected dots use white with the same 0x90 alpha.
            unselectedDot.setColor(Color.parseColor("#90ffffff"));


            for (int i = 0; i < dotCount; i++) {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(unselectedDot);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets 8 px side margins and a 5 px bottom margin.
                params.setMargins(8, 0, 8, 5);

                sliderDotSpace.addView(dots[i], params);
            }

            dots[0].setImageDrawable(selectedDot);

            // Clearing first matters because pagers in recycled holders would otherwise keep page
            // listeners from earlier bindings, each holding a dot array that is no longer on
            // screen.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ImagePageChangeListener(this, dotCount, dots, unselectedDot, selectedDot));
        }


        /**
         * Pages through image URLs, one inflated card per page, each loaded by Picasso and sized
         * from the saved screen width. It keeps no state across configuration changes, as
         * saveState returns null and restoreState ignores its input.
         */
        public class ImagePagerAdapter extends PagerAdapter {

            private LayoutInflater inflater;
            private Context context;
            private ArrayList<String> imageUrls;

            public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {

                this.context = context;
                this.imageUrls = imageUrls;

                inflater = LayoutInflater.from(context);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so it can be removed
                // directly.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {

                View imageLayout = inflater.inflate(R.layout.cardview_hotel_booking_room_img, view, false);

                ImageView imageView = imageLayout.findViewById(R.id.img_room);

                // Picasso is given the adapter's context; fit() defers loading until the view has
                // been measured, and centerInside keeps the whole image visible.
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(RoomAdapter.this.context).load(imageUrls.get(position));
                request.fit();
                request.centerInside();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(imageView);

                SharedPreferences screenData = RoomAdapter.this.context.getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                // Width comes from the ScreenResolution preferences, defaulting to 700, and the
                // height is that times 0.73358, truncated: 700 gives 513 and 1080 gives 792.
                int width = screenData.getInt("Width", 700);

                int height = (int) (width * 0.73358);

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = width;

                layoutParams.height = height;

                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);

                // Adding at index 0 inserts the page into the pager's container; the same view is
                // returned as the page key that isViewFromObject compares against.
                view.addView(imageLayout, 0);

                return imageLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        }

        //item holder
        public class RoomHolder extends RecyclerView.ViewHolder {

            ImageView roomImage;
            RelativeLayout titleLayout, roomQtyLayout;
            TextView titleText, qtyPeopleText, descText, originalPriceText, discountPriceText,
                    qtyPeopleTitleText, roomTitleText, messageAvailableText, priceTitleText;
            Spinner qtySpinner;
            ViewPager viewPager;
            LinearLayout sliderDots;

            /**
             * Binds the card's views, sets the labels that never change between rooms once per
             * holder, and sizes the pager and feature image to the saved screen width with the
             * same 0.73358 height ratio as the pages.
             */
            public RoomHolder(View v) {
                super(v);

                roomImage = v.findViewById(R.id.img_travel);
                titleLayout = v.findViewById(R.id.title_layout);
                titleText = v.findViewById(R.id.txtTitle);
                originalPriceText = v.findViewById(R.id.txtOriginalPrice);
                discountPriceText = v.findViewById(R.id.txtDiscPrice);
                qtyPeopleText = v.findViewById(R.id.txtQtyPeople);
                descText = v.findViewById(R.id.txtDesc);
                qtySpinner = v.findViewById(R.id.spinner_room_qty);
                priceTitleText = v.findViewById(R.id.txtPriceTitle);
                messageAvailableText = v.findViewById(R.id.txtMessageAvailable);
                roomQtyLayout = v.findViewById(R.id.roomqty_layout);
                viewPager = v.findViewById(R.id.view_pager);
                sliderDots = v.findViewById(R.id.SliderDots);
                roomTitleText = v.findViewById(R.id.txtRoomTitle);
                qtyPeopleTitleText = v.findViewById(R.id.txtQtyPeopleTitle);

                roomTitleText.setText(localizedResources.getString(R.string.room));
                messageAvailableText.setText(localizedResources.getString(R.string.not_available));
                qtyPeopleTitleText.setText(localizedResources.getString(R.string.people));

                // The layout parameters are changed in place and reassigned, so each new holder
                // starts with the computed size before any bind.
                SharedPreferences screenData = context.getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = screenData.getInt("Width", 700);

                int height = (int) (width * 0.73358);

                ViewGroup.LayoutParams viewPagerParams = viewPager.getLayoutParams();
                viewPagerParams.width = width;
                viewPagerParams.height = height;
                viewPager.setLayoutParams(viewPagerParams);

                ViewGroup.LayoutParams layoutParams = roomImage.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;

                roomImage.setLayoutParams(layoutParams);
            }


        }
    }

    /**
     * One alternative stay range from the room_list_date other_date entries, with its room offers
     * and the integer is_available flag as sent by the server.
     */
    public class AvailableDate {

        String dateFrom;
        String dateTo;
        int availability;
        /**
         * Starts as an empty list, so a date built without offers still binds to an empty row.
         */
        ArrayList<RoomOffer> rooms = new ArrayList<>();


        public String getDateFrom() {
            return dateFrom;
        }

        public String getDateTo() {
            return dateTo;
        }

        public int getAvailability() {
            return availability;
        }

        public void setDateFrom(String dateFrom) {
            this.dateFrom = dateFrom;
        }

        public void setDateTo(String dateTo) {
            this.dateTo = dateTo;
        }

        public void setAvailability(int availability) {
            this.availability = availability;
        }

        public ArrayList<RoomOffer> getRooms() {
            return rooms;
        }

        public void setRooms(ArrayList<RoomOffer> rooms) {
            this.rooms = rooms;
        }

    }

    /**
     * Lists alternative date ranges, each with a horizontal list of its room offers; a tap on a
     * row goes through ListSelectListener, built with this adapter and that row's date.
     */
    public class OtherDatesAdapter extends RecyclerView.Adapter<OtherDatesAdapter.OtherDatesHolder> {

        Context context;
        ArrayList<AvailableDate> dates;
        Hotel_Booking_Multiple booking = Hotel_Booking_Multiple.this;

        public OtherDatesAdapter(Context context, ArrayList<AvailableDate> dates) {

            this.context = context;
            this.dates = dates;
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        @Override
        public void onBindViewHolder(final OtherDatesAdapter.OtherDatesHolder viewHolder, int i) {

            final AvailableDate date = dates.get(i);

            // A new click listener is built per bind, so a recycled row reports for the date it
            // now shows.
            viewHolder.setClickListener(new ListSelectListener(this, date));

            // The range is shown as the two server date strings joined by the localized to word.
            viewHolder.dateText.setText(date.getDateFrom() + " " + localizedResources.getString(com.albeto.app.screens.R.string.to_date_purpose) + "  " + date.getDateTo());

            // Each row gets its own SmallRoomAdapter for its offers, laid out horizontally,
            // carrying the row's dates and availability.
            viewHolder.roomList.setAdapter(new SmallRoomAdapter(context, date.getRooms(), date.getDateFrom(), date.getDateTo(), date.getAvailability()));
            viewHolder.roomList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        }

        @Override
        public OtherDatesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(this.context)
                    .inflate(R.layout.cardview_hotel_other_dates, viewGroup, false);

            return new OtherDatesHolder(itemView);
        }

        /**
         * Registers itself as the row's click handler and forwards taps to the listener set at
         * bind time.
         */
        public class OtherDatesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView dateText;
            RecyclerView roomList;

            SelectionListener clickListener;

            public OtherDatesHolder(View v) {
                super(v);

                dateText = v.findViewById(R.id.txtDate);
                roomList = v.findViewById(R.id.rv_room_small);

                v.setOnClickListener(this);

            }

            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }


            @Override
            public void onClick(View view) {

                // getLayoutPosition reports the row's position as currently laid out.
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * A room as offered for an alternative date range, with prices already parsed from the server
     * strings and the number of rooms left.
     */
    public class RoomOffer {

        String imageUrl;
        String name;
        double originalPrice;
        double discountAmount;
        double finalPrice;
        String currency;
        /**
         * A count of 0 shows the sold-out overlay in SmallRoomAdapter.
         */
        int count;

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }


        public double getFinalPrice() {
            return finalPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getName() {
            return name;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public String getCurrency() {
            return currency;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }

    /**
     * Shows the room offers of one alternative date range as small cards with price, saving and a
     * sold-out overlay; the range's dates and availability are kept on the adapter that each
     * card's click callback is built with.
     */
    public class SmallRoomAdapter extends RecyclerView.Adapter<SmallRoomAdapter.SmallRoomHolder> {

        Context context;
        ArrayList<RoomOffer> offers;
        Hotel_Booking_Multiple outer = Hotel_Booking_Multiple.this;
        String dateFrom, dateTo;
        int availability;

        public SmallRoomAdapter(Context context, ArrayList<RoomOffer> offers, String dateFrom, String dateTo, int availability) {

            this.context = context;
            this.offers = offers;
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            this.availability = availability;
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        @Override
        public void onBindViewHolder(final SmallRoomHolder viewHolder, int i) {

            final RoomOffer offer = offers.get(i);

            viewHolder.setClickListener(new HotelBookingSelectionCallback(this));

            // Amounts use Locale.US with grouping and two decimals, so 1250.5 reads 1,250.50.
            viewHolder.priceText.setText(String.format(Locale.US, "%,.2f", offer.getFinalPrice()) + " " + offer.getCurrency());
            viewHolder.originalPriceText.setText(String.format(Locale.US, "%,.2f", offer.getOriginalPrice()) + " " + offer.getCurrency());
            viewHolder.discountText.setText("-" + String.format(Locale.US, "%,.2f", offer.getDiscountAmount()));
            viewHolder.saveText.setText(localizedResources.getString(com.albeto.app.screens.R.string.save_text) + " : " + String.format(Locale.US, "%,.2f", offer.getDiscountAmount()) + " " + offer.getCurrency());

            // With no discount, the saving text, the struck original price and the discount amount
            // are hidden, leaving only the final price; each branch sets all three so recycled
            // cards are reset.
            if (offer.getDiscountAmount() == 0) {
                viewHolder.saveText.setVisibility(View.GONE);
                viewHolder.originalPriceText.setVisibility(View.GONE);
                viewHolder.discountText.setVisibility(View.GONE);
            } else {
                viewHolder.saveText.setVisibility(View.VISIBLE);
                viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setVisibility(View.VISIBLE);
            }

            // The strike-through is applied on every bind, whether or not the original price is
            // visible.
            viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            // Unlike the main room cards, offers are loaded with centerCrop, filling the image
            // view and cropping overflow.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.context).load(offer.getImageUrl());
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(viewHolder.imageView);

            viewHolder.nameText.setText(offer.getName());


            // A count of 0 marks the offer sold out with the overlay; any other count hides it.
            if (offer.getCount() == 0) {
                viewHolder.soldOutLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.soldOutLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public SmallRoomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(this.context)
                    .inflate(R.layout.cardview_hotel_room_small, viewGroup, false);

            return new SmallRoomHolder(itemView);
        }

        public class SmallRoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView imageView;
            TextView nameText, priceText, originalPriceText, discountText, saveText, soldOutText;
            LinearLayout mainLayout;
            RelativeLayout soldOutLayout;

            SelectionListener clickListener;

            /**
             * Sizes each card to half the saved screen width less 100 px, so 700 gives 250 px wide
             * with an image 165 px high at the 0.66 ratio, and registers itself as the card's
             * click handler.
             */
            public SmallRoomHolder(View v) {
                super(v);

                nameText = v.findViewById(R.id.txtName);
                priceText = v.findViewById(R.id.txtPrice);
                originalPriceText = v.findViewById(R.id.txtOriPrice);
                discountText = v.findViewById(R.id.txtDis_Amount);
                saveText = v.findViewById(R.id.txtSave);
                imageView = v.findViewById(R.id.img_item);
                mainLayout = v.findViewById(R.id.main_layout);
                soldOutLayout = v.findViewById(R.id.sold_out_layout);
                soldOutText = v.findViewById(R.id.txtSoldOut);

                soldOutText.setText(localizedResources.getString(R.string.sold_out));


                SharedPreferences screenData = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = screenData.getInt("Width", 700);
                screenData.getInt("Height", 1000);

                ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
                layoutParams.width = (width / 2) - 100;
                mainLayout.setLayoutParams(layoutParams);
                // The overlay receives the same layout parameters object, so it matches the card's
                // width.
                soldOutLayout.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
                imageLayoutParams.width = (width / 2) - 100;
                imageLayoutParams.height = (int) (((width / 2) - 100) * 0.66);

                imageView.setLayoutParams(imageLayoutParams);


                v.setOnClickListener(this);

            }

            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }


            @Override
            public void onClick(View view) {

                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Fetches the rooms free between fromDate and toDate with the current booking key, building
     * RoomInfo objects and, when no room is free, the alternative date ranges. Parsed lists are
     * held in task fields and copied into the shared lists only in onPostExecute on the main
     * thread, while minQuantity, maxQuantity and hotelName are assigned directly during the
     * background work.
     */
    public class RoomListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        /**
         * Stays 0 unless an OK response is parsed, which leads onPostExecute to the no-room
         * layout.
         */
        int roomCount = 0;
        ArrayList<RoomInfo> loadedRooms;
        ArrayList<AvailableDate> loadedDates;
        /**
         * failed marks network or JSON errors; redirectAction carries the server's redirect value,
         * where "login" triggers the agent login check.
         */
        boolean failed = false;
        String errorMessage = "";
        String redirectAction = "";


        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // The agent is added whenever stored and not "null", without the five-character check
            // the other requests apply.
            String agent = prefs.getString("agent", "null");

            // The dd-MM-yyyy strings fromDate and toDate go straight into date_from and date_to,
            // and bookingKey must already be set by BookingKeyTask.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=bookingapps&action=roomlist&company_id=" + companyId + "&hotel_id=" + hotelId + "&date_from=" + fromDate + "&date_to=" + toDate + "&booking_key=" + bookingKey;

            if (!agent.equals("") && !agent.equals("null")) {

                url += "&agent=" + agent;
            }

            url = appendLanguage(url);

            System.out.print(url);

            try {


                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                // getResponseCode sends the request; a code of 400 or above makes getInputStream
                // below throw an IOException, which is reported through the error dialog.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());

                try {
                    JSONObject root = new JSONObject(response.toString());
                    String status = root.getString("status");

                    if (status.equals("OK")) {

                        JSONObject result = root.getJSONObject("result");

                        // One discount applies to every room in the response; without
                        // room_discount the type stays empty and the value 0.00, and a non-numeric
                        // discount also keeps 0.00.
                        String discountType = "";
                        double discountValue = 0.00;

                        //room discount

                        if (result.has("room_discount")) {

                            JSONObject discount = result.getJSONObject("room_discount");
                            discountType = discount.getString("type");

                            String value = discount.getString("discount").trim();
                            try {
                                discountValue = Double.parseDouble(value);
                            } catch (NumberFormatException e) {

                            }

                        }

                        // Limits are only updated when min_cnt is present; a non-numeric value
                        // stops the update at that point, so the minimum may change while the
                        // maximum keeps its previous value.
                        if (result.has("min_cnt")) {
                            try {
                                minQuantity = Integer.parseInt(result.getString("min_cnt"));
                                maxQuantity = Integer.parseInt(result.getString("max_cnt"));
                            } catch (NumberFormatException e) {

                            }
                        }

                        JSONArray roomList = result.getJSONArray("room_list");

                        loadedRooms = new ArrayList<>();

                        //add into array list
                        for (int a = 0; a < roomList.length(); a++) {

                            JSONObject room = roomList.getJSONObject(a);

                            String roomId = room.getString("room_id");
                            String imageUrl = room.getString("feature_img");
                            String roomName = room.getString("name");
                            String description = room.getString("description");
                            String currency = room.getString("currency");

                            int availableCount = room.getInt("count");
                            int people = room.getInt("people");

                            // A positive maxQuantity caps the available count: count 8 with
                            // maximum 5 gives 5.
                            if (maxQuantity > 0) {

                                if (availableCount > maxQuantity) {

                                    availableCount = maxQuantity;
                                }

                            }


                            //QTY LIST
                            ArrayList<String> quantityOptionList = new ArrayList<>();

                            //add quantity options

                            for (int b = 0; b <= availableCount; b++) {

                                // Options run from 0 to the capped count inclusive, as strings for
                                // the spinner adapter: count 5 gives "0" to "5", six entries.
                                String qty = b + "";
                                quantityOptionList.add(qty);

                            }


                            //images
                            ArrayList<String> images = new ArrayList<>();
                            // feature_img_2 holds the gallery URLs; an empty array makes the card
                            // show only the feature image.
                            JSONArray imgArray = room.getJSONArray("feature_img_2");

                            for (int c = 0; c < imgArray.length(); c++) {

                                images.add(imgArray.get(c).toString());
                            }

                            //price
                            JSONObject price = room.getJSONObject("price");

                            // Thousands separators are removed before parsing, so "1,250.00"
                            // becomes 1250.0.
                            double originalRate = Double.parseDouble(price.getString("original").replace(",", ""));
                            double discount = Double.parseDouble(price.getString("discount").replace(",", ""));
                            double finalRate = Double.parseDouble(price.getString("final").replace(",", ""));

                            //intialize object with item list data
                            final RoomInfo destinationItemList = new RoomInfo();

                            //inserting into object
                            destinationItemList.setRoomId(roomId);
                            destinationItemList.setImageUrl(imageUrl);
                            destinationItemList.setName(roomName);
                            destinationItemList.setDescription(description);
                            destinationItemList.setOriginalPrice(originalRate);
                            destinationItemList.setDiscountPrice(discount);
                            destinationItemList.setFinalPrice(finalRate);
                            destinationItemList.setCurrency(currency);
                            destinationItemList.setAvailableCount(availableCount);
                            destinationItemList.setPeople(people);
                            destinationItemList.setQuantityOptions(quantityOptionList);
                            destinationItemList.setImages(images);
                            // Every room starts with quantity 0, so a fresh list shows 0 in each
                            // spinner.
                            destinationItemList.setSelectedQty(0);
                            destinationItemList.setDiscountType(discountType);
                            destinationItemList.setDiscountValue(discountValue);


                            //add into array list

                            loadedRooms.add(destinationItemList);

                        }

                        //hotel data
                        JSONObject hotelData = result.getJSONObject("hotel");

                        // The hotel name from the response replaces the value from the intent and
                        // is shown and forwarded as returned.
                        hotelName = hotelData.getString("name");


                        roomCount = roomList.length();

                        //other dates
                        loadedDates = new ArrayList<>();

                        // Alternative dates are read only when no room is free. getString renders
                        // an empty JSON array as "[]", so that value means there are none and the
                        // getJSONObject call, which needs an object, is skipped.
                        if (roomList.length() == 0) {

                            if (!result.getString("room_list_date").equals("[]")) {
                                JSONObject roomDateList = result.getJSONObject("room_list_date");

                                // Both selected_date and other_date entries are parsed, but only
                                // other_date ranges are kept in loadedDates; a missing key is
                                // skipped.
                                for (int b = 0; b < 2; b++) {

                                    String key;

                                    if (b == 0) {

                                        key = "selected_date";
                                    } else {

                                        key = "other_date";
                                    }

                                    if (roomDateList.has(key)) {

                                        JSONArray dateList = roomDateList.getJSONArray(key);

                                        for (int c = 0; c < dateList.length(); c++) {

                                            JSONObject date = dateList.getJSONObject(c);
                                            String dateFrom = date.getString("date_from");
                                            String dateTo = date.getString("date_to");
                                            int availability = date.getInt("is_available");

                                            AvailableDate availableDate = new AvailableDate();
                                            availableDate.setDateFrom(dateFrom);
                                            availableDate.setDateTo(dateTo);
                                            availableDate.setAvailability(availability);

                                            JSONArray roomOfferList = date.getJSONArray("room_list");
                                            ArrayList<RoomOffer> roomOffers = new ArrayList<>();

                                            roomOffers.clear();

                                            for (int d = 0; d < roomOfferList.length(); d++) {

                                                JSONObject roomOfferObject = roomOfferList.getJSONObject(d);

                                                String imageUrl = roomOfferObject.getString("featured_img_url");
                                                String roomOfferName = roomOfferObject.getString("name");
                                                String roomOfferCurrency = roomOfferObject.getString("currency");
                                                int count = roomOfferObject.getInt("count");

                                                //price
                                                JSONObject price = roomOfferObject.getJSONObject("price");

                                                double originalRate = Double.parseDouble(price.getString("original").replace(",", ""));
                                                double discount = Double.parseDouble(price.getString("discount").replace(",", ""));
                                                double finalRate = Double.parseDouble(price.getString("final").replace(",", ""));

                                                //intialize object with item list data
                                                final RoomOffer roomOffer = new RoomOffer();

                                                //inserting into object
                                                roomOffer.setImageUrl(imageUrl);
                                                roomOffer.setName(roomOfferName);
                                                roomOffer.setOriginalPrice(originalRate);
                                                roomOffer.setDiscountAmount(discount);
                                                roomOffer.setFinalPrice(finalRate);
                                                roomOffer.setCurrency(roomOfferCurrency);
                                                roomOffer.setCount(count);

                                                roomOffers.add(roomOffer);
                                            }

                                            availableDate.setRooms(roomOffers);

                                            if (key.equals("other_date")) {
                                                loadedDates.add(availableDate);
                                            }


                                        }

                                    }

                                }
                            }


                        }


                    } else {

                        // For a non-OK status, a result object may carry a redirect; a result that
                        // is a plain string leaves redirectAction empty and loadedRooms null, so
                        // onPostExecute keeps the old lists and shows the no-room layout.
                        if (root.getString("result").startsWith("{")) {

                            redirectAction = root.getJSONObject("result").getString("redirect");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    // The error text combines the parser's message with the raw body for the error
                    // dialog.
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created in onPreExecute on the main thread and dismissed at the end of
            // onPostExecute on every path.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {

                showErrorDialog(errorMessage);
            } else {

                // Rooms and dates are copied into the shared lists in place so the adapters
                // holding them see the new data; a null loadedRooms means nothing was parsed, and
                // both lists keep their old contents.
                if (loadedRooms != null) {
                    rooms.clear();
                    rooms.addAll(loadedRooms);
                    roomAdapter.notifyDataSetChanged();
                    otherDates.clear();
                    otherDates.addAll(loadedDates);
                }

                // A login redirect only triggers the agent login check; dates are not saved and
                // the layout is not switched.
                if (redirectAction.equals("login")) {

                    loginForAgent();
                } else {

                    //save stay
                    SharedPreferences dateData = getSharedPreferences("StayDate", MODE_PRIVATE);
                    SharedPreferences.Editor editor = dateData.edit();

                    // The searched range is saved for loadSavedStayDates, which restores it when
                    // the screen next opens without dates; commit writes synchronously on the main
                    // thread.
                    editor.putString("date_from", fromDate);
                    editor.putString("date_to", toDate);
                    editor.commit();

                    // No free room swaps the room list for the alternative-dates list with the
                    // no-room message; otherwise the room list is shown and the alternatives
                    // hidden.
                    if (roomCount == 0) {
                        dateList.setVisibility(View.VISIBLE);
                        roomList.setVisibility(View.GONE);
                        otherDateText.setVisibility(View.VISIBLE);
                        noItemLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(localizedResources.getString(R.string.no_room_available));
                        dateList.setAdapter(new OtherDatesAdapter(context, otherDates));
                        dateList.setLayoutManager(new LinearLayoutManager(context));
                    } else {
                        dateList.setVisibility(View.GONE);
                        roomList.setVisibility(View.VISIBLE);
                        otherDateText.setVisibility(View.GONE);
                        noItemLayout.setVisibility(View.GONE);
                        roomAdapter.notifyDataSetChanged();
                    }

                    // An empty hotel name from the response leaves the title from the intent on
                    // screen.
                    if (hotelName.length() > 0) {

                        hotelNameText.setText(hotelName);
                    }

                }
            }

            progressDialog.dismiss();

        }
    }

    /**
     * Requests a booking key for this hotel, including a voucher id when one came in and the agent
     * when its value is at least five characters. On success the key is stored in the BookingHotel
     * preferences and RoomListTask is started, so every room search here follows a fresh key; a
     * non-OK status without a login redirect shows the server's message as a toast.
     */
    public class BookingKeyTask extends AsyncTask<String, String, String> {


        /**
         * Set to "none" on success, or to the server's message otherwise; onPostExecute compares
         * it against "none".
         */
        String resultMessage;
        boolean failed = false;
        String errorMessage = "";
        String redirectAction = "";


        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            // dev=1 is sent with every key request.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=createBookingKey&company_id=" + companyId + "&hotel_id=" + hotelId + "&dev=1";

            if (!voucherReceiveId.isEmpty()) {

                url += "&voucher_receive_id=" + voucherReceiveId;
            }

            if (!agent.equals("") && !agent.equals("null")) {

                // The agent is sent only when it is at least five characters long: "abcd" is left
                // out, "abcde" is included.
                if (!agent.equals("") && !agent.equals("null") && agent.length() >= 5) {
                    url += "&agent=" + agent;
                }
            }

            url = appendLanguage(url);

            System.out.print(url);

            try {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());

                try {
                    JSONObject root = new JSONObject(response.toString());
                    String status = root.getString("status");

                    if (status.equals("OK")) {

                        //handle result data
                        JSONObject result = root.getJSONObject("result");

                        resultMessage = "none";
                        // bookingKey is assigned here on the background thread; it is read in
                        // onPostExecute and by the tasks started after it.
                        bookingKey = result.getString("booking_key");

                    } else {

                        // A non-OK response must carry message; otherwise getString throws and the
                        // request is treated as failed.
                        resultMessage = root.getString("message");

                        if (root.getString("result").startsWith("{")) {

                            redirectAction = root.getJSONObject("result").getString("redirect");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {

                showErrorDialog(errorMessage);
            } else {

                if (redirectAction.equals("login")) {

                    loginForAgent();
                } else {

                    if (resultMessage.equals("none")) {

                        SharedPreferences bookingData = getSharedPreferences("BookingHotel", MODE_PRIVATE);
                        SharedPreferences.Editor editor = bookingData.edit();

                        editor.putString("booking_key", bookingKey);
                        // apply writes the key asynchronously; RoomListTask reads the bookingKey
                        // field, so the chain does not wait for the write.
                        editor.apply();

                        // RoomListTask is started only here, after the key is known.
                        new RoomListTask().execute();

                    } else {

                        Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_LONG).show();
                    }

                }

            }

        }
    }

    /**
     * Posts the company and hotel ids to the hotel detail endpoint and keeps the terms and
     * conditions, terms of service and privacy policy texts, then shows the terms container and
     * each link only when its text is non-empty. JSON errors are only printed, so the fields keep
     * their previous values and no error dialog appears.
     */
    public class HotelDetailTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";


        @Override
        protected String doInBackground(String... params) {


            // The form body starts with "&", leaving an empty first pair; Content-Length is the
            // byte length of this UTF-8 body.
            String urlParameters = "&company_id=" + companyId + "&hotel_id=" + hotelId;

            byte[] postData = urlParameters.getBytes( Charset.forName("UTF-8") );
            int postDataLength = postData.length;

            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hoteldetail";

            url = appendLanguage(url);

            try {

                URL obj = new URL(url);
                // The cast to HttpsURLConnection requires the app_url_api_hotel resource to be an
                // https URL; a plain http URL would raise a ClassCastException here.
                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                // Writing the body sends the POST payload; the response code is read only after
                // the stream is closed.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();

                //converting to json
                try {
                    JSONObject root = new JSONObject(response.toString());
                    String status = root.getString("status");

                    if (status.equals("OK")) {

                        JSONObject res = root.getJSONObject("result");

                        // Each missing key resets its field to an empty string, which
                        // onPostExecute treats as no link.
                        if (res.has("terms_conditions")) {
                            termsConditions = res.getString("terms_conditions");


                        } else {

                            termsConditions = "";
                        }

                        if (res.has("terms_services")){
                            termsOfService = res.getString("terms_services");

                        } else {

                            termsOfService = "";
                        }

                        if (res.has("privacy_policy")) {

                            privacyPolicy =  res.getString("privacy_policy");
                        } else {

                            privacyPolicy = "";
                        }


                    }


                } catch (JSONException e){
                    e.printStackTrace();

                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {

                showErrorDialog(errorMessage);
            } else {


                // The container shows when either text exists: terms present and policy empty
                // gives a visible container, a visible terms link and a hidden policy link.
                if (!termsOfService.equals("") || !privacyPolicy.equals("")) {

                    termsContainer.setVisibility(View.VISIBLE);
                } else {

                    termsContainer.setVisibility(View.GONE);
                }

                if (!termsOfService.equals("")) {

                    termsLayout.setVisibility(View.VISIBLE);
                } else {

                    termsLayout.setVisibility(View.GONE);
                }

                if (!privacyPolicy.equals("")) {

                    policyLayout.setVisibility(View.VISIBLE);
                } else {

                    policyLayout.setVisibility(View.GONE);
                }


            }

        }

    }

    /**
     * Fetches the extras and the room price for the chosen room and quantity, keeps the raw
     * response, and opens the booking details screen when there are no extras or the extras screen
     * otherwise, finishing this one in both cases.
     */
    public class ExtraListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;


        boolean failed = false;
        String errorMessage = "";
        int extraCount;
        String redirectAction = "";
        /**
         * The full response body, forwarded unparsed to the next screen.
         */
        String roomExtraJson;

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            // Sends roomId and roomQty for the chosen room together with the dates and booking
            // key.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=extralist" + "&company_id=" + companyId + "&hotel_id=" + hotelId + "&date_from=" + fromDate + "&date_to=" + toDate + "&booking_key=" + bookingKey + "&room_id=" + roomId + "&room_qty=" + roomQty;

            if (!agent.equals("") && !agent.equals("null")) {

                if (!agent.equals("") && !agent.equals("null") && agent.length() >= 5) {
                    url += "&agent=" + agent;

                }
            }

            url = appendLanguage(url);

            System.out.print(url);

            try {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("RESULT: " + response.toString());
                roomExtraJson = response.toString();

                try {
                    JSONObject root = new JSONObject(response.toString());
                    String status = root.getString("status");

                    if (status.equals("OK")) {

                        JSONObject result = root.getJSONObject("result");

                        JSONArray extra = result.getJSONArray("extra_list");
                        extraCount = extra.length();


                        JSONArray roomPriceArray = result.getJSONArray("room_price");

                        // Each entry overwrites roomPrice, so the last entry's final value is
                        // kept: entries 100.00 then 120.00 leave 120.0; a non-numeric final leaves
                        // the previous value.
                        for (int a = 0; a < roomPriceArray.length(); a++) {

                            JSONObject priceData = roomPriceArray.getJSONObject(a);

                            String total = priceData.getString("final");

                            try {
                                roomPrice = Double.parseDouble(total);
                            } catch (NumberFormatException e) {

                            }

                        }

                    } else {

                        // A non-OK status is an error unless it redirects to login; the server's
                        // message is shown, or the raw body when message is absent.
                        if (root.getString("result").startsWith("{")) {

                            redirectAction = root.getJSONObject("result").getString("redirect");
                        }

                        if (!redirectAction.equals("login")) {

                            failed = true;
                            errorMessage = root.optString("message", response.toString());
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {

                showErrorDialog(errorMessage);
            } else {

                if (redirectAction.equals("login")) {

                    loginForAgent();

                } else {

                    // No extras skips straight to Hotel_Booking_Details with room_extra 0;
                    // otherwise the extras screen gets the same data without room_extra. finish()
                    // removes this screen from the back stack in both cases.
                    if (extraCount == 0) {

                        Intent intent = new Intent(context, Hotel_Booking_Details.class);
                        Bundle data = new Bundle();

                        data.putString("date_from", fromDate);
                        data.putString("date_to", toDate);
                        data.putString("hotel_id", hotelId);
                        data.putString("hotel_name", hotelName);
                        data.putString("hotel_name", hotelName);
                        data.putString("booking_key", bookingKey);
                        data.putString("room_id", roomId);
                        data.putInt("room_qty", roomQty);
                        data.putDouble("room_price", roomPrice);
                        data.putString("room_name", roomName);
                        data.putInt("room_qty_people", roomQtyPeople);
                        data.putString("currency", currency);
                        data.putDouble("room_extra", 0);
                        data.putString("room_extra_json", roomExtraJson);
                        data.putString("company_id", companyId);
                        data.putString("payment_method", paymentMethod);

                        //Add these to booking page

                        intent.putExtras(data);
                        startActivity(intent);
                        finish();

                    } else {

                        Intent intent = new Intent(context, Hotel_Booking_Extra_Activity.class);
                        Bundle data = new Bundle();

                        data.putString("date_from", fromDate);
                        data.putString("date_to", toDate);
                        data.putString("hotel_id", hotelId);
                        data.putString("hotel_name", hotelName);
                        data.putString("hotel_name", hotelName);
                        data.putString("booking_key", bookingKey);
                        data.putString("room_id", roomId);
                        data.putInt("room_qty", roomQty);
                        data.putDouble("room_price", roomPrice);
                        data.putString("room_name", roomName);
                        data.putInt("room_qty_people", roomQtyPeople);
                        data.putString("currency", currency);
                        data.putString("room_extra_json", roomExtraJson);
                        data.putString("company_id", companyId);
                        data.putString("payment_method", paymentMethod);

                        //Add these to booking page

                        intent.putExtras(data);
                        startActivity(intent);

                        finish();

                    }
                }
            }

            // Dismissed on every path, including after showing an error or starting the next
            // screen.
            progressDialog.dismiss();

        }
    }

}
