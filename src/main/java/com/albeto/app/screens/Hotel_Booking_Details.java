/*
 * Collects guest details for a hotel room booking, shows the price breakdown and submits the
 * chosen payment. The intent extras supply the dates, the room, the prices and the extra list
 * reply (roomExtraJson). showPriceSummary and applyPaymentOptions both read that reply, and
 * BookingTask swaps in a fresh one when a point discount is applied or removed. Each network call
 * runs in an AsyncTask inner class through the shared request helper, with appendLanguage and
 * mostly agentParam on the URL, and failures go to showErrorDialog on the main thread. Listener
 * objects built with this activity handle clicks and selections, and the payment tasks share
 * PaymentTask's form building, with subclasses overriding readReply and showResult.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest details and payment for a hotel booking, the last step after Hotel_Booking_Multiple or
 * Hotel_Booking_Extra_Activity. It works like Package_Booking_Details for a date range: the form
 * is prefilled from the profile, point discounts are applied through the extra list, and the
 * chosen method (token with a TAC, rewards, online, credit card or pay at hotel) is sent to
 * processorder. The choices made on the spinners and buttons are held in the pending* fields:
 * pendingTitle, pendingHour, pendingMinute, pendingPaymentMethod and
 * pendingDiscountId (point discount id).
 */
public class Hotel_Booking_Details extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for dialogs, adapters, preferences and the drawer
     * and login helpers.
     */
    Context activityContext;
    /**
     * Resources from the context LocaleHelper.updateLocale returns for languageCode; the visible
     * strings set in code come from here so they follow the stored language.
     */
    Resources resources;
    /**
     * Login status read through LoginPage; only "1" starts the profile and point discount requests
     * and the agent check in onResume.
     */
    String status;
    String languageCode;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;

    /**
     * Read from the AppColorTheme preferences with a "null" default and passed straight to
     * Color.parseColor in onCreate, so the stored values must be colour strings it accepts.
     */
    String primaryColor, secondaryColor, buttonColor, navTopColor;

    /**
     * Booking inputs from the intent extras; bookingKey identifies the booking in the extralist,
     * sendtokentac and processorder requests.
     */
    String dateFrom, dateTo, hotelId, hotelName, bookingKey, roomId, roomName, currency;
    /**
     * roomExtraJson is a JSON reply whose "result" holds room_price, room_discount, payment_method
     * and point_discount_used. paymentMethod decides which payment page showResult opens.
     */
    String roomExtraJson, companyId, paymentMethod;
    int roomQty, roomPeopleCount;
    /**
     * roomPrice starts as the extra and is then overwritten by the "final" room price each time
     * showPriceSummary parses the extra list; roomExtraPrice is added unchanged to the total.
     */
    double roomPrice, roomExtraPrice;

    /**
     * Filled by HotelDetailTask; an empty string hides the matching button.
     */
    String termsServices = "", privacyPolicy = "";
    /**
     * Payment method flags: "0" hides a method, anything else shows it. If the extra list has no
     * payment_method, every method except rewards stays visible.
     */
    String tokenMethod = "1", creditCardMethod = "1", onlineBankingMethod = "1", payAtHotelMethod = "1", rewardMethod = "0";
    /**
     * Reset at the start of each showPriceSummary, so a discount from an earlier reply does not
     * linger.
     */
    String discountType = "";
    /**
     * roomPriceOriginal keeps its previous value when the "original" price cannot be parsed.
     */
    double discountAmount = 0, roomPriceOriginal;

    /**
     * requiredTokens is the booking total; availableTokens is the token balance from the profile.
     */
    double requiredTokens, availableTokens;

    /**
     * Hour and minute start at "0" so a booking sent without touching those spinners still carries
     * numbers.
     */
    String pendingTitle = "", pendingHour = "0", pendingMinute = "0", pendingPaymentMethod = "", pendingDiscountId = "";
    /**
     * Title choices; ProfileTask matches the profile title against these strings exactly.
     */
    ArrayList<String> options = new ArrayList<String>();
    ArrayList<String> hourOptions = new ArrayList<String>();
    ArrayList<String> minuteOptions = new ArrayList<String>();
    /**
     * Parallel lists: discountLabels has a placeholder at position 0, so discountLabels n belongs
     * to discountList n-1.
     */
    ArrayList<PointDiscount> discountList = new ArrayList<PointDiscount>();
    ArrayList<String> discountLabels = new ArrayList<String>();
    ArrayAdapter<String> discountAdapter;

    ScrollView scrollView;
    EditText firstNameInput, phoneInput, emailInput, additionalInput, tacInput;
    Spinner titleSpinner, hourSpinner, minuteSpinner, pointDiscountSpinner;
    /**
     * Each payment button is shown or hidden by applyPaymentOptions from the extra list flags.
     */
    RelativeLayout tokenButton, onlineButton, creditCardButton, payLaterButton, rewardsOption;
    RelativeLayout bookButtonLayout, termsButton, policyButton, tacLayout;
    LinearLayout pointDiscountLayout, termsLayout;
    Button applyPointsButton, removePointsButton;
    TextView rewardsMessage, deductedText;
    TextView checkInDateText, roomCountText, roomNameTitle, roomNameQtyText;
    TextView roomPriceOriginalText, discountText, savedText, roomPriceText, extraPriceText, totalText, depositText;

    /**
     * The launching intent must carry the extras read below. Views are bound and styled, the
     * spinners and listeners are set up, the price summary is drawn from the passed extra list,
     * and then the network tasks start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_booking_detailsv2);
        activityContext = this;

        Bundle extras = getIntent().getExtras();
        // Missing int and double extras read as 0, and payment_method falls back to "", which
        // sends payment to the non-eGHL page in showResult.
        dateFrom = extras.getString("date_from");
        dateTo = extras.getString("date_to");
        hotelId = extras.getString("hotel_id");
        hotelName = extras.getString("hotel_name");
        bookingKey = extras.getString("booking_key");
        roomId = extras.getString("room_id");
        roomQty = extras.getInt("room_qty");
        roomPrice = extras.getDouble("room_price");
        roomName = extras.getString("room_name");
        roomPeopleCount = extras.getInt("room_qty_people");
        currency = extras.getString("currency");
        roomExtraPrice = extras.getDouble("room_extra");
        roomExtraJson = extras.getString("room_extra_json");
        companyId = extras.getString("company_id");
        paymentMethod = extras.getString("payment_method", "");

        status = new LoginPage().getLoginValue(activityContext, "status");

        SharedPreferences colorPrefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = colorPrefs.getString("primary", "null");
        secondaryColor = colorPrefs.getString("secondary", "null");
        buttonColor = colorPrefs.getString("button", "null");
        navTopColor = colorPrefs.getString("nav_top", "null");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Throws if navTopColor is not a colour string, which ends onCreate.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Hides the toolbar's drawer icon; the right drawer is toggled from the menu item in
        // onOptionsItemSelected instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        languageCode = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        // Reads the language choice with an "en" default and localizes resources before any text
        // below is set.
        resources = LocaleHelper.updateLocale(activityContext, languageCode).getResources();
        // Pans the window rather than resizing it, so the focused input stays in view when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        checkInDateText = findViewById(R.id.txtDateCheckIn);
        roomCountText = findViewById(R.id.txtRoom);
        roomNameTitle = findViewById(R.id.txtroomname_title);
        roomNameQtyText = findViewById(R.id.txtRoomName_qty);
        roomPriceText = findViewById(R.id.txtroomprice);
        roomPriceOriginalText = findViewById(R.id.txtroompriceori);
        discountText = findViewById(R.id.txtroompricediscount);
        savedText = findViewById(R.id.txtroompricesave);
        extraPriceText = findViewById(R.id.txtextraprice);
        totalText = findViewById(R.id.txttotalprice);
        depositText = findViewById(R.id.txtdeposit);
        bookButtonLayout = findViewById(R.id.btnBook);
        titleSpinner = findViewById(R.id.spinner_title);
        hourSpinner = findViewById(R.id.spinner_hour);
        minuteSpinner = findViewById(R.id.spinner_minute);
        tacLayout = findViewById(R.id.etTAC_layout);
        onlineButton = findViewById(R.id.btnOnline);
        tokenButton = findViewById(R.id.btnToken);
        creditCardButton = findViewById(R.id.btnCreditCard);
        payLaterButton = findViewById(R.id.btnPayLater);
        rewardsOption = findViewById(R.id.btnPWR);
        scrollView = findViewById(R.id.scrollView);
        firstNameInput = findViewById(R.id.etFirstName);
        phoneInput = findViewById(R.id.etPhone);
        emailInput = findViewById(R.id.etEmail);
        additionalInput = findViewById(R.id.etAdditional);
        tacInput = findViewById(R.id.etTAC);
        pointDiscountLayout = findViewById(R.id.pointDiscount_layout);
        pointDiscountSpinner = findViewById(R.id.spinner_pointDiscount);
        applyPointsButton = findViewById(R.id.btnApplyPoints);
        removePointsButton = findViewById(R.id.btnRemovePoints);
        rewardsMessage = findViewById(R.id.txtRewardsMessage);
        deductedText = findViewById(R.id.txtDeducted);
        termsLayout = findViewById(R.id.layout_terms);
        termsButton = findViewById(R.id.btnTerms);
        policyButton = findViewById(R.id.btnPolicy);

        ((TextView) findViewById(R.id.txtBooking_title)).setText(resources.getString(R.string.booking_details));
        ((TextView) findViewById(R.id.txtCheckIn_title)).setText(resources.getString(R.string.date) + ": ");
        ((TextView) findViewById(R.id.txtBookNow)).setText(resources.getString(R.string.hotel_book_now));
        // Shows the stay as "from - to" using the raw date strings from the extras.
        checkInDateText.setText(dateFrom + " - " + dateTo);
        roomNameTitle.setText(roomName);
        // Room count shown as, for example, "x2" for roomQty 2.
        roomCountText.setText("x" + roomQty);
        firstNameInput.setHint(" Eg:John Doe");
        emailInput.setHint(" Eg:abc@mail.com");
        phoneInput.setHint(" Eg: 01333333333");

        // Book button background in the secondary theme colour, with its label in the button
        // colour.
        GradientDrawable bookShape = new GradientDrawable();
        bookShape.setColor(Color.parseColor(secondaryColor));
        bookButtonLayout.setBackgroundDrawable(bookShape);
        ((TextView) findViewById(R.id.txtBookNow)).setTextColor(Color.parseColor(buttonColor));

        // These start hidden and appear only when data arrives: point discounts via
        // PointDiscountListTask, the remove button via BookingTask, the terms row via
        // HotelDetailTask and the TAC field via RewardTask.
        pointDiscountLayout.setVisibility(View.GONE);
        removePointsButton.setVisibility(View.GONE);
        termsLayout.setVisibility(View.GONE);
        tacLayout.setVisibility(View.GONE);

        // The order sets the spinner positions, for example "Mr." is index 2; profile prefill
        // selects by this index.
        options.add("Ms.");
        options.add("Mrs.");
        options.add("Mr.");
        options.add("Dr.");
        options.add("Prof.");
        options.add("Rev.");
        options.add("Other");
        // Hours 0 to 23 as strings.
        for (int i = 0; i < 24; i++) {
            hourOptions.add("" + i);
        }
        // Minutes in steps of 5: 0, 5, ..., 55, giving 12 entries.
        for (int i = 0; i < 60; i += 5) {
            minuteOptions.add("" + i);
        }
        titleSpinner.setAdapter(new ArrayAdapter<String>(activityContext, R.layout.spinner_item, options));
        titleSpinner.setOnItemSelectedListener(new BookingSpinnerListener2(this));
        hourSpinner.setAdapter(new ArrayAdapter<String>(activityContext, R.layout.spinner_item, hourOptions));
        hourSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        minuteSpinner.setAdapter(new ArrayAdapter<String>(activityContext, R.layout.spinner_item, minuteOptions));
        minuteSpinner.setOnItemSelectedListener(new BookingDetailsItemSelectedListener(this));

        // The adapter keeps this list; PointDiscountListTask refills it in place.
        discountAdapter = new ColoredDropdownAdapter(this, activityContext, R.layout.spinner_item, discountLabels);
        // The dropdown uses its own layout, while the closed spinner uses spinner_item.
        discountAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        pointDiscountSpinner.setAdapter(discountAdapter);
        pointDiscountSpinner.setOnItemSelectedListener(new DiscountSpinnerListener(this));

        // Both read roomExtraJson from the extras, so the buttons and prices are right before any
        // network reply.
        applyPaymentOptions();
        showPriceSummary();

        // Each listener gets this activity so it can read and change the pending fields and start
        // the tasks below.
        applyPointsButton.setOnClickListener(new BookingRefreshClickListener2(this));
        removePointsButton.setOnClickListener(new HotelBookingClickListener(this));
        tokenButton.setOnClickListener(new HotelRewardsClickListener(this));
        rewardsOption.setOnClickListener(new HotelBookingRewardClickListener(this));
        onlineButton.setOnClickListener(new PaymentMethodSelectListener(this));
        creditCardButton.setOnClickListener(new PaymentMethodSelectListener2(this));
        payLaterButton.setOnClickListener(new HotelTabClickListener(this));
        bookButtonLayout.setOnClickListener(new PaymentSubmitListener(this));
        termsButton.setOnClickListener(new TermsClickListener5(this));
        policyButton.setOnClickListener(new PrivacyPolicyClickListener3(this));
        findViewById(R.id.btnBack).setOnClickListener(new HotelBookingCloseListener(this));
        findViewById(R.id.btnExit).setOnClickListener(new HomeNavigateListener3(this));

        // The terms and policy lookup runs for every user, logged in or not.
        new HotelDetailTask().execute();
        // The profile prefill and the point discounts need a logged-in user.
        if (status.equals("1")) {
            new ProfileTask().execute();
            new PointDiscountListTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the menuRight item that toggles the drawer.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menuRight is handled here; other items fall through to the superclass.
        if (item.getItemId() == R.id.menuRight) {
            // The drawer opens from the right edge, so open and close use Gravity.RIGHT.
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
    public void onResume() {
        // The drawer menu is rebuilt on each resume, so it reflects any change in login state made
        // elsewhere.
        super.onResume();
        new DrawerMenuController().init(activityContext, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
        if (status.equals("1")) {
            checkAgent();
        }
    }

    /**
     * Runs AgentChecker when a stored agent exists, neither "" nor the "null" default. It is
     * called on resume and whenever a task's reply redirects to "login".
     */
    private void checkAgent() {
        String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * Rebuilds the price lines from roomExtraJson: the original room price times the quantity,
     * less the room discount ("amount" is flat, anything else a percentage), plus the extras. With
     * a point discount applied (point_discount_used "1") the room price is the "final" price
     * instead, which has the points taken off.
     */
    public void showPriceSummary() {
        // Stays false if parsing fails early, so the room price line then falls back to subtotal
        // minus discount.
        boolean pointsApplied = false;
        try {
            JSONObject results = new JSONObject(roomExtraJson).getJSONObject("result");
            discountType = "";
            discountAmount = 0;
            if (results.has("room_discount")) {
                JSONObject roomDiscountObject = results.getJSONObject("room_discount");
                discountType = roomDiscountObject.getString("type");
                try {
                    // An unparsable discount leaves discountAmount at 0, so no discount is taken.
                    discountAmount = Double.parseDouble(roomDiscountObject.getString("discount").trim());
                } catch (NumberFormatException ne) {
                }
            }
            JSONArray roomPriceArray = results.getJSONArray("room_price");
            // Each entry overwrites both prices, so when the array holds several entries the last
            // one's values are used.
            for (int j = 0; j < roomPriceArray.length(); j++) {
                try {
                    // A price that fails to parse keeps the value from the last successful parse
                    // or from the extras.
                    roomPriceOriginal = Double.parseDouble(roomPriceArray.getJSONObject(j).getString("original"));
                } catch (NumberFormatException nef) {
                }
                try {
                    roomPrice = Double.parseDouble(roomPriceArray.getJSONObject(j).getString("final"));
                } catch (NumberFormatException nef) {
                }
            }
            // optString gives "" when the key is absent, which counts as no points applied.
            pointsApplied = results.optString("point_discount_used").equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unit price line, for example "100.00 MYR x 2" for original 100, currency "MYR" and two
        // rooms.
        roomNameQtyText.setText(String.format(Locale.US, "%.2f", roomPriceOriginal) + " " + currency + " x " + roomQty);
        double subTotal = roomPriceOriginal * roomQty;
        // Any type other than "amount" is a percentage of the subtotal. For example, original 100
        // and qty 2 give subtotal 200; type "percent" with 10 gives disc 20, type "amount" with 15
        // gives disc 15, and type "" with 0 gives 0.
        double disc = discountType.equals("amount") ? discountAmount : (discountAmount / 100) * subTotal;
        // Without points, sub is subtotal minus disc, clamped at 0: 200 - 20 gives 180, while an
        // amount discount of 250 gives 0. With points applied, the server's "final" price is used
        // as is, for example 150, while the discount line still shows the room discount.
        double sub = Math.max(pointsApplied ? roomPrice : subTotal - disc, 0);
        roomPriceOriginalText.setText(String.format(Locale.US, "%.2f", subTotal) + " " + currency);
        discountText.setText("-" + String.format(Locale.US, "%.2f", disc) + " " + currency);
        savedText.setText(String.format(Locale.US, "%.2f", disc) + " " + currency);
        roomPriceText.setText(String.format(Locale.US, "%.2f", sub) + " " + currency);
        extraPriceText.setText(String.format(Locale.US, "%.2f", roomExtraPrice) + " " + currency);
        // The total is the room price plus extras, for example 180 + 30 = 210; requiredTokens
        // keeps this for the token payment check.
        requiredTokens = sub + roomExtraPrice;
        totalText.setText(String.format(Locale.US, "%.2f", requiredTokens) + " " + currency);
        // The deposit line shows the full total.
        depositText.setText(String.format(Locale.US, "%.2f", requiredTokens) + " " + currency);
    }

    /**
     * Hides each payment method whose flag in the extra list's payment_method is "0".
     */
    public void applyPaymentOptions() {
        // Keys are read in order with getString, so a missing key throws and stops the rest. For
        // example, if credit_card is absent, the token flag is updated and the later flags keep
        // their previous values.
        try {
            JSONObject results = new JSONObject(roomExtraJson).getJSONObject("result");
            if (results.has("payment_method")) {
                JSONObject methods = results.getJSONObject("payment_method");
                tokenMethod = methods.getString("token");
                creditCardMethod = methods.getString("credit_card");
                onlineBankingMethod = methods.getString("online_banking");
                payAtHotelMethod = methods.getString("pay_at_hotel");
                // With no pay_with_reward key the rewards option stays hidden.
                rewardMethod = methods.optString("pay_with_reward", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tokenButton.setVisibility(tokenMethod.equals("0") ? View.GONE : View.VISIBLE);
        creditCardButton.setVisibility(creditCardMethod.equals("0") ? View.GONE : View.VISIBLE);
        onlineButton.setVisibility(onlineBankingMethod.equals("0") ? View.GONE : View.VISIBLE);
        payLaterButton.setVisibility(payAtHotelMethod.equals("0") ? View.GONE : View.VISIBLE);
        rewardsOption.setVisibility(rewardMethod.equals("0") ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the message with a blank title and one OK button; every task uses this for failures.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new BookingDetailsCancelListener2(this));
        builder.show();
    }

    /**
     * The url must hold a query already; "&lang=" is added for a stored language.
     */
    public String appendLanguage(String url) {
        // Re-read on each call so a language change elsewhere applies to the next request.
        languageCode = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            // For example "...?form=profile" becomes "...?form=profile&lang=en".
            url = url + "&lang=" + languageCode;
        }
        return url;
    }

    /**
     * The agent goes into booking requests only when it is at least 5 characters long.
     */
    String agentParam() {
        String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
        // For example agent "abcd" adds nothing, while "abcde" gives "&agent=abcde".
        if (!agent.equals("") && !agent.equals("null") && agent.length() >= 5) {
            return "&agent=" + agent;
        }
        return "";
    }

    /**
     * GET when postData is null, else a form POST. Returns the reply joined into one line.
     */
    String request(String url, String postData) throws IOException {
        // Blocking network I/O; Android rejects it on the main thread, so callers use it from
        // doInBackground.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (postData == null) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postData.getBytes(Charset.forName("UTF-8")).length));
                // getOutputStream needs doOutput set, so this must come before the write.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();
            }
            System.out.println("\nSending request to URL : " + url);
            // getResponseCode sends the request. For an error status, getInputStream below throws
            // IOException, which the calling task reports through its error dialog.
            System.out.println("Response Code : " + conn.getResponseCode());
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder response = new StringBuilder();
            try {
                String inputLine;
                // readLine drops line breaks, so a multi-line reply is joined with no separator.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                in.close();
            }
            System.out.println("Result : " + response);
            return response.toString();
        } finally {
            // The connection is released whether the request succeeds or throws.
            conn.disconnect();
        }
    }

    /**
     * One redeemable point discount from the pointDiscount list.
     */
    public class PointDiscount {
        /**
         * Set directly by PointDiscountListTask from the server's fields.
         */
        String pointDiscountId, reductionType;
        /**
         * deductPoint is the points cost; BookingTask reads it to show the deduction once a
         * discount is applied.
         */
        double reduction, deductPoint;

        public String getPointDiscountId() {
            return pointDiscountId;
        }

        public String getReductionType() {
            return reductionType;
        }

        public double getReduction() {
            return reduction;
        }
    }

    /**
     * Loads the hotel's terms of service and privacy policy; the terms row shows only when one of
     * them has text.
     */
    public class HotelDetailTask extends AsyncTask<String, String, String> {
        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * finishes.
         */
        boolean failed = false;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... params) {
            String url = appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hoteldetail");
            try {
                // Sent as a POST body starting with "&", posted as given.
                JSONObject j = new JSONObject(request(url, "&company_id=" + companyId + "&hotel_id=" + hotelId));
                // A non-OK status leaves both texts empty, so the terms row stays hidden and no
                // error is shown.
                if (j.getString("status").equals("OK")) {
                    JSONObject result = j.getJSONObject("result");
                    termsServices = result.optString("terms_services", "");
                    privacyPolicy = result.optString("privacy_policy", "");
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // Each button shows only when its own text exists, and the row hides only when
                // both are empty.
                termsButton.setVisibility(termsServices.equals("") ? View.GONE : View.VISIBLE);
                policyButton.setVisibility(privacyPolicy.equals("") ? View.GONE : View.VISIBLE);
                termsLayout.setVisibility(termsServices.equals("") && privacyPolicy.equals("") ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Prefills the guest form and reads the token balance from the profile.
     */
    public class ProfileTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";
        /**
         * Set when a failed reply's result is an object with a "redirect"; "login" leads to
         * checkAgent instead of a prefill.
         */
        String redirectUrl = "";
        String fullName = "", email = "", phone = "", title = "";

        @Override
        protected String doInBackground(String... params) {
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            String url = appendLanguage(getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile");
            try {
                // Only spaces in the agent are escaped, as %20.
                JSONObject j = new JSONObject(request(url, ("&agent=" + agent).replace(" ", "%20")));
                if (j.getString("status").equals("OK")) {
                    JSONObject result = j.getJSONObject("result");
                    fullName = result.optString("full_name", "");
                    email = result.optString("email", "");
                    phone = result.optString("tel_no", "");
                    title = result.optString("title", "");
                    // Without a token key, availableTokens keeps its previous value, 0 at first.
                    if (result.has("token")) {
                        availableTokens = result.getDouble("token");
                    }
                } else if (j.getString("result").startsWith("{")) {
                    redirectUrl = j.getJSONObject("result").getString("redirect");
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (failed) {
                showErrorDialog(errorMessage);
            } else if (redirectUrl.equals("login")) {
                checkAgent();
            } else {
                // The strings "null" and "<null>" from the server count as no phone number.
                if (phone.equals("null") || phone.equals("<null>")) {
                    phone = "";
                }
                firstNameInput.setText(fullName);
                emailInput.setText(email);
                phoneInput.setText(phone);
                // The title is selected only on an exact match, for example "Mr." selects index 2;
                // an unknown title keeps the current choice.
                if (options.contains(title)) {
                    titleSpinner.setSelection(options.indexOf(title));
                }
            }
        }
    }

    /**
     * Lists the point discounts the user can redeem for these dates. Spinner position 0 is a
     * placeholder, so label n belongs to discountList n-1.
     */
    public class PointDiscountListTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";
        String redirectUrl = "";

        @Override
        protected String doInBackground(String... params) {
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            String url = appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=pointDiscount&company_id=" + companyId + "&agent=" + agent);
            try {
                // The stay dates go in the POST body with spaces escaped; the company and agent
                // are in the URL.
                JSONObject j = new JSONObject(request(url, ("&date_from=" + dateFrom + "&date_to=" + dateTo).replace(" ", "%20")));
                if (j.getString("status").equals("OK")) {
                    JSONArray result = j.getJSONArray("result");
                    // Cleared first so a repeated run does not append duplicates.
                    discountList.clear();
                    discountLabels.clear();
                    // The placeholder is added whenever the server returns any entry, even if none
                    // can be redeemed; the layout then stays hidden because discountList is empty.
                    if (result.length() > 0) {
                        discountLabels.add("-- Apply discount --");
                    }
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject d = result.getJSONObject(i);
                        // Entries not redeemable are skipped for both lists, which keeps the
                        // one-position offset between labels and discounts.
                        if (!d.getString("allow_redeem").equals("1")) {
                            continue;
                        }
                        PointDiscount pointDiscount = new PointDiscount();
                        pointDiscount.pointDiscountId = d.getString("point_discount_id");
                        pointDiscount.reductionType = d.getString("reduction_type");
                        pointDiscount.reduction = d.getDouble("reduction");
                        pointDiscount.deductPoint = d.getDouble("deduct_point");
                        discountList.add(pointDiscount);
                        // For example reduction 10 with deduct_point 500 gives "10% Discount [500
                        // points]", and a non-percent reduction of 25 gives "RM25.00 Cash Voucher
                        // [500 points]".
                        if (pointDiscount.reductionType.equals("percent")) {
                            discountLabels.add(String.format(Locale.US, "%.0f", pointDiscount.reduction) + "% Discount [" + String.format(Locale.US, "%.0f", pointDiscount.deductPoint) + " points]");
                        } else {
                            discountLabels.add("RM" + String.format(Locale.US, "%.2f", pointDiscount.reduction) + " Cash Voucher [" + String.format(Locale.US, "%.0f", pointDiscount.deductPoint) + " points]");
                        }
                    }
                } else if (j.getString("result").startsWith("{")) {
                    redirectUrl = j.getJSONObject("result").getString("redirect");
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (failed) {
                showErrorDialog(errorMessage);
            } else if (redirectUrl.equals("login")) {
                checkAgent();
            } else {
                // The adapter holds discountLabels itself, so it only needs telling that the list
                // changed.
                discountAdapter.notifyDataSetChanged();
                // The discount section shows only when at least one redeemable discount exists.
                pointDiscountLayout.setVisibility(discountList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Reloads the extra list with the chosen point discount applied (usePoints true) or removed,
     * and shows the new room price. The server's point_discount_used decides the buttons.
     */
    public class BookingTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String redirectUrl = "";
        boolean usePoints;
        String pointDiscountId;
        boolean pointDiscountUsed;
        /**
         * The raw reply is kept so onPostExecute can store it as the new extra list.
         */
        String reply;
        boolean ok = false;

        /**
         * pointDiscountId is sent only when usePoints is true; otherwise the request asks for
         * removal.
         */
        public BookingTask(boolean usePoints, String pointDiscountId) {
            this.usePoints = usePoints;
            this.pointDiscountId = pointDiscountId;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog comes from Package_Booking_Details' helper and is dismissed in
            // onPostExecute.
            progressDialog = Package_Booking_Details.showProgressDialog(activityContext);
        }

        @Override
        protected String doInBackground(String... params) {
            // A GET to extralist that carries the whole booking in the query, so the server
            // recomputes prices for this stay and room count.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=extralist&company_id=" + companyId + "&hotel_id=" + hotelId
                    + "&date_from=" + dateFrom + "&date_to=" + dateTo + "&booking_key=" + bookingKey + "&room_id=" + roomId + "&room_qty=" + roomQty;
            url = url + (usePoints ? "&point_discount_id=" + pointDiscountId : "&remove_point_discount=1");
            url = appendLanguage(url + agentParam());
            try {
                reply = request(url, null);
                JSONObject j = new JSONObject(reply);
                ok = j.getString("status").equals("OK");
                if (ok) {
                    // A successful reply without point_discount_used throws here and is reported
                    // as a failure.
                    pointDiscountUsed = j.getJSONObject("result").getString("point_discount_used").equals("1");
                } else if (j.getString("result").startsWith("{")) {
                    redirectUrl = j.getJSONObject("result").getString("redirect");
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before branching, so it closes for every outcome.
            progressDialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            } else if (redirectUrl.equals("login")) {
                checkAgent();
            } else if (ok) {
                // Storing the reply first lets showPriceSummary read the new prices; the payment
                // buttons keep the visibility set in onCreate.
                roomExtraJson = reply;
                showPriceSummary();
                // Only one of apply and remove is visible, and the spinner is locked while a
                // discount is applied.
                applyPointsButton.setVisibility(pointDiscountUsed ? View.GONE : View.VISIBLE);
                removePointsButton.setVisibility(pointDiscountUsed ? View.VISIBLE : View.GONE);
                pointDiscountSpinner.setEnabled(!pointDiscountUsed);
                if (pointDiscountUsed) {
                    double deduct = 0;
                    // Finds the applied discount's point cost; if the id is not in the list, 0
                    // points are shown.
                    for (PointDiscount d : discountList) {
                        if (d.getPointDiscountId().equals(pointDiscountId)) {
                            deduct = d.deductPoint;
                        }
                    }
                    deductedText.setText("- " + String.format(Locale.US, "%.0f", deduct) + " " + resources.getString(R.string.points));
                } else {
                    // On removal the deduction text clears and the spinner returns to the
                    // placeholder at position 0.
                    deductedText.setText(" ");
                    rewardsMessage.setText(resources.getString(R.string.use_points));
                    pointDiscountSpinner.setSelection(0);
                }
            }
        }
    }

    /**
     * Sends the TAC for a token payment; the TAC field shows once it is sent.
     */
    public class RewardTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            progressDialog = Package_Booking_Details.showProgressDialog(activityContext);
        }

        @Override
        protected String doInBackground(String... params) {
            // A GET that asks the server to send a TAC for this booking.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=paymentapps&action=sendtokentac&company_id=" + companyId + "&booking_key=" + bookingKey;
            try {
                // The status is read from inside "result", not from the top level; any value other
                // than "OK" is shown as the error text.
                String tacStatus = new JSONObject(request(appendLanguage(url + agentParam()), null)).getJSONObject("result").getString("status");
                if (!tacStatus.equals("OK")) {
                    failed = true;
                    errorMessage = tacStatus;
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // Shows the TAC field so the code can be entered for the token payment.
                tacLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the guest form to processorder. Names and notes are URL-encoded; other fields only
     * get their spaces escaped. Subclasses set the payment form and method.
     */
    public class PaymentTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        /**
         * Text appended right after the processorder action, for example "&payment_form=cc"; empty
         * for tokens.
         */
        String paymentForm;
        String postData;
        String reply;

        /**
         * The method string may carry extra fields, for example "online&json=0".
         */
        PaymentTask(String paymentForm, String method, String title, String fname, String lname, String phone, String email, String hour, String minute, String notes) {
            this.paymentForm = paymentForm;
            try {
                // Java guarantees UTF-8, so the catch below is not reached in practice; the
                // encoded fields hold no spaces, since spaces become "+".
                fname = URLEncoder.encode(fname, "UTF-8");
                lname = URLEncoder.encode(lname, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                notes = URLEncoder.encode(notes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // title, hour, minute and method go in unencoded. For example method "online&json=0"
            // ends the body with "&payment_method=online&json=0", adding a json field.
            postData = "title=" + title + "&fname=" + fname + "&lname=" + lname + "&phone=" + phone + "&email=" + email
                    + "&hour=" + hour + "&minute=" + minute + "&notes=" + notes + "&payment_method=" + method;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = Package_Booking_Details.showProgressDialog(activityContext);
        }

        @Override
        protected String doInBackground(String... params) {
            // paymentForm goes straight after the action, so it must start with "&" or be empty.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=paymentapps&action=processorder" + paymentForm
                    + "&company_id=" + companyId + "&booking_key=" + bookingKey;
            try {
                // The space escape affects only the unencoded fields, such as a title containing
                // spaces.
                reply = request(appendLanguage(url + agentParam()), postData.replace(" ", "%20"));
                // Subclasses parse the reply here, still on the background thread; a JSON error is
                // reported like a network error.
                readReply();
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                // The reply text, when one was received, is added to the error so the server's
                // answer is visible.
                errorMessage = e.getMessage() + (reply == null ? "" : reply);
            }
            return null;
        }

        /**
         * No parsing by default, since the reply is an HTML payment page.
         */
        void readReply() throws JSONException {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // Runs only when the request and readReply both succeed.
                showResult();
            }
        }

        /**
         * The HTML reply is the payment page: eGHL hotels use Webview_Payment_Booking, others the
         * MOL one.
         */
        void showResult() {
            // Compared ignoring case; any other value, including "", opens the MOL page.
            Intent intent = new Intent(activityContext, paymentMethod.equalsIgnoreCase("eGHL") ? Webview_Payment_Booking.class : Webview_Payment_Booking_MOL.class);
            Bundle bundle = new Bundle();
            bundle.putString("html_payment", reply);
            bundle.putString("hotel_id", hotelId);
            bundle.putString("company_id", companyId);
            intent.putExtras(bundle);
            startActivity(intent);
            // Closes the form so Back from the payment page does not return to it.
            finish();
        }
    }

    /**
     * Pays with tokens after the TAC step; the reply is JSON, so it overrides both hooks.
     */
    public class TokenPaymentTask extends PaymentTask {
        String resultMessage = "", tokenStatus = "";

        public TokenPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes, String tac) {
            super("", "token", title, fname, lname, phone, email, hour, minute, notes);
            // The TAC is added after the base body is built, without URL encoding.
            postData = postData + "&tac=" + tac;
        }

        @Override
        void readReply() throws JSONException {
            JSONObject j = new JSONObject(reply);
            if (!j.getString("status").equals("OK")) {
                resultMessage = j.getString("message");
            } else if (j.getString("result").startsWith("{") && j.getJSONObject("result").has("status")) {
                tokenStatus = j.getJSONObject("result").getString("status");
            } else {
                resultMessage = "Error";
            }
        }

        @Override
        void showResult() {
            if (!resultMessage.equals("")) {
                Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_LONG).show();
            } else if (tokenStatus.equals("OK")) {
                Toast.makeText(getApplicationContext(), resources.getString(R.string.booking_completed), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Pays with rewards; its reply is JSON holding the booking number and amount, and it overrides
     * showResult so no payment page opens.
     */
    public class RewardsPaymentTask extends PaymentTask {
        String bookingNumber;
        double paidAmount;

        public RewardsPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes) {
            // Uses the default payment form with method "pay_with_reward" and json=0.
            super("&payment_form=default", "pay_with_reward&json=0", title, fname, lname, phone, email, hour, minute, notes);
        }

        @Override
        void readReply() throws JSONException {
            // Missing booking_no or amount throws and is reported through the error dialog.
            JSONObject result = new JSONObject(reply).getJSONObject("result");
            bookingNumber = result.getString("booking_no");
            paidAmount = result.getDouble("amount");
        }

        @Override
        void showResult() {
        }
    }

    /**
     * Online banking: default form, method "online"; the HTML reply opens in a payment web view.
     */
    public class OnlinePaymentTask extends PaymentTask {
        public OnlinePaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes) {
            super("&payment_form=default", "online&json=0", title, fname, lname, phone, email, hour, minute, notes);
        }
    }

    /**
     * Credit card shares the "online" method and differs from online banking only by
     * payment_form=cc.
     */
    public class CreditCardPaymentTask extends PaymentTask {
        public CreditCardPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes) {
            super("&payment_form=cc", "online&json=0", title, fname, lname, phone, email, hour, minute, notes);
        }
    }

    /**
     * Pay at hotel: default form, method "pay_at_hotel"; the reply is shown through the base
     * showResult.
     */
    public class HotelPaymentTask extends PaymentTask {
        public HotelPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes) {
            super("&payment_form=default", "pay_at_hotel&json=0", title, fname, lname, phone, email, hour, minute, notes);
        }
    }
}
