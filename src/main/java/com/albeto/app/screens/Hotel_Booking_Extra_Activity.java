/*
 * Shows the booking summary for a chosen hotel room and lets the guest add paid extras, using
 * dates, room data, currency and a JSON string passed in the launching intent. onCreate binds
 * every view and localized label, then populateBooking counts the nights and calls loadRoomPricing
 * and loadExtras. Those parse the same JSON, and loadExtras fills the extras list through
 * ExtraAdapter. updateTotals turns the room price, the discount and the sum of extraPrices into
 * every price line on screen. FetchHotelDetailTask fetches terms and policy text to decide which
 * links show, and HandleExtraTask reports one extra's choice to the server and then recomputes the
 * totals.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotel_Booking_Extra_Activity extends androidx.appcompat.app.AppCompatActivity {

    // Login status of the current user
    String userStatus;
    /**
     * Set to this activity in onCreate and used wherever a Context is needed for dialogs,
     * preferences, locale updates and the drawer.
     */
    Context activityContext;

    // Agent code of the logged-in user
    String agentCode;

    /**
     * The check-in and check-out strings from the intent, in dd-MM-yyyy form, which is the pattern
     * populateBooking parses to count nights.
     */
    String dateFrom;
    String dateTo;
    String hotelId;
    String hotelName;
    String bookingKey;
    String roomId;
    String companyId;
    String paymentMethod;
    int roomQty;
    /**
     * Starts as the intent's "room_price", but loadRoomPricing overwrites it with the "final"
     * price from the JSON; updateTotals does not read it.
     */
    double roomPrice;
    /**
     * The per-room price before any discount, from the JSON's "original" field; updateTotals
     * multiplies it by roomQty to get the room subtotal, and it stays 0.0 if that field is missing
     * or unparseable.
     */
    double originalRoomPrice;
    String roomName;
    /**
     * JSON text whose "result" object holds an optional "room_discount", a "room_price" array and
     * an "extra_list" array; loadRoomPricing and loadExtras each parse it separately.
     */
    String roomExtraJson;
    /**
     * Upper bound of the people choices built for per-person extras; the choices run from 0 to
     * this value inclusive.
     */
    int roomQtyPeople;

    String currency;

    ArrayList<KeyValue> serviceList = new ArrayList<KeyValue>();

    /**
     * "amount" subtracts a fixed value, "percent" subtracts a share of the room subtotal, and any
     * other value, including this empty default, means no discount in updateTotals.
     */
    String discountType = "";
    double discountValue = 0;
    /**
     * Whole nights between the two dates, set in populateBooking; it must be set before loadExtras
     * runs, because the day choices for extras are built from it.
     */
    int nightCount = 0;
    double roomDiscount;
    /**
     * Sum of extraPrices as of the last updateTotals call, before any discount that overflows onto
     * extras.
     */
    double extrasTotal = 0;
    double grandTotal = 0;

    /**
     * Extras parsed from the JSON, shown one per row by ExtraAdapter.
     */
    ArrayList<ExtraItem> extraItems = new ArrayList<ExtraItem>();
    /**
     * One price per extra, matched to extraItems by index; loadExtras adds a 0.0 entry per item,
     * and updateTotals adds up whatever this list holds.
     */
    ArrayList<Double> extraPrices = new ArrayList<Double>();

    TextView checkInText;
    TextView checkOutText;
    TextView roomInfoText;
    TextView roomNameText;
    TextView roomQtyText;
    TextView roomPriceText;
    TextView roomPriceOriText;
    TextView roomPriceDiscountText;
    TextView totalPriceText;
    TextView depositText;
    RecyclerView extraRecyclerView;
    LinearLayout extraBigLayout;

    RelativeLayout bookButton;
    TextView bookNowText;

    TextView extraPriceOriText;
    TextView extraPriceDiscountText;
    TextView extraPriceText;

    TextView bookingTitleText;
    TextView checkInTitleText;
    TextView checkOutTitleText;
    TextView roomPriceTitleText;
    TextView extraPriceTitleText;
    TextView totalPriceTitleText;
    TextView depositTitleText;
    TextView roomTitleText;
    TextView extraDisclaimerText;
    TextView extraPriceTitleOriText;
    TextView roomPriceSaveTitleText;

    TextView roomPriceSaveText;

    TextView termsText;
    TextView policyText;

    /**
     * Filled by FetchHotelDetailTask on its background thread, so these stay null until that
     * request completes.
     */
    String termsConditions;
    String termsServices;
    String privacyPolicy;

    // Bottom sheet for extra images
    View bottomSheetImage;
    /**
     * Given a peek height of 0 in onCreate, so the image sheet is fully hidden until
     * showImageSlider expands it.
     */
    BottomSheetBehavior bottomSheetBehavior;

    // Image
    ViewPager viewPager;
    androidx.fragment.app.FragmentStatePagerAdapter pagerAdapter;
    LinearLayout containerLayout;

    /**
     * Page the image slider opens at; as an int field it starts at 0.
     */
    int currentImagePosition;

    TextView titleText;
    TextView extraNameImgText;

    /**
     * Hidden in populateBooking and shown again by FetchHotelDetailTask only when it has some
     * terms or policy text.
     */
    LinearLayout termsLayout;
    RelativeLayout termsButton;
    RelativeLayout policyButton;

    // Color Choices
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoUrl;
    String dashboardColor;
    String iconUrl;
    String toolbarColor;
    String navTopColor;
    int transparentAlpha;

    // Drawer Menu
    DrawerLayout drawerLayout;
    RecyclerView rvDrawer;
    RecyclerView rvAdditionalDrawer;

    /**
     * Reread from the "LanguageChoices" preferences in onCreate, onResume and appendLanguageParam,
     * defaulting to "en".
     */
    String languageCode;
    Context localizedContext;
    /**
     * Resources of the locale-updated context, used for every label so that text follows the saved
     * language rather than the device language.
     */
    Resources resources;
    LoginPage loginPage;

    /**
     * Runs the AgentChecker only when the saved "agent" value is neither empty nor the "null"
     * fallback, which is what a missing key returns.
     */
    private void notifyAgent()
    {
        // Get the agent of the logged-in user
        SharedPreferences detailsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = detailsUser.getString("agent","null");

        if (!agent.equals("") && !agent.equals("null")) {

            AgentChecker checker = new AgentChecker();
            checker.check(activityContext);
        }
    }

    /**
     * Recomputes every price line from originalRoomPrice, roomQty, the discount fields and
     * extraPrices, writing the results into the text views; for example, a room at 100 with
     * roomQty 2 gives a 200 subtotal, and with no discount and extras of 30 the grand total is
     * 230.
     */
    public void updateTotals() {

        // EXTRA
        double whole_extra = 0.0;
        double exDiscount = 0.0;

        // Adds up each extra's current price; an empty list gives 0.0.
        for (int i=0; i < extraPrices.size(); i++)
        {
            whole_extra = whole_extra + extraPrices.get(i);
            System.out.println("extra_chosen "+ extraPrices.get(i));
        }

        System.out.println(" whole_extra " + whole_extra);

        extrasTotal = whole_extra;

        double totalRoomBefore = (originalRoomPrice * roomQty);
        double actualDiscount;
        double actualTotalRoom;
        double exAfter;

        // Room Discount
        if(discountType.equals("amount")){

            // The extras disclaimer is hidden here because a fixed discount can also reduce
            // extras.
            extraDisclaimerText.setVisibility(View.GONE);

            actualDiscount = discountValue;

            if (actualDiscount > totalRoomBefore)
            {
                // Evaluates to zero, since the room cannot cost less than nothing.
                actualTotalRoom = totalRoomBefore - totalRoomBefore;

                // The rest of the discount is taken off the extras
                if (extrasTotal > 0)
                {
                    exDiscount = actualDiscount - totalRoomBefore;
                    // Caps the overflow at the extras total so the extras never go negative; with
                    // extras of 30 and an overflow of 50, only 30 comes off.
                    if (exDiscount > extrasTotal)
                        exDiscount = extrasTotal;

                    exAfter = extrasTotal - exDiscount;
                    // The room's shown discount is capped at the room subtotal, and the part
                    // beyond it is reported separately as exDiscount.
                    actualDiscount = totalRoomBefore;
                }
                else
                {
                    // With no extras to absorb the overflow, the excess discount is dropped, so a
                    // 250 discount on a 200 subtotal saves only 200.
                    actualDiscount = totalRoomBefore;
                    exAfter = extrasTotal;
                }
            }
            else
            {
                actualTotalRoom = totalRoomBefore - actualDiscount;
                exAfter = extrasTotal;
            }
        }
        else if (discountType.equals("percent"))
        {
            // A percentage discount applies only to the room, so the disclaimer about extras is
            // shown; for example, 10 percent of a 200 subtotal takes off 20, leaving 180.
            extraDisclaimerText.setVisibility(View.VISIBLE);

            actualDiscount = (discountValue / 100) * totalRoomBefore;
            actualTotalRoom = totalRoomBefore - actualDiscount;
            exAfter = extrasTotal;
        }
        else
        {
            actualDiscount = 0;
            actualTotalRoom = totalRoomBefore;
            exAfter = extrasTotal;
        }

        // The total saving across the room and the extras, shown on the "you save" line.
        double totalDiscount = actualDiscount + exDiscount;

        // The amount payable, kept in a field so other code can read the last computed figure.
        grandTotal = actualTotalRoom + exAfter;

        //Room
        roomPriceOriText.setText(String.format(Locale.US, "%.2f",totalRoomBefore) + " " + currency);
        roomPriceDiscountText.setText("-" + String.format(Locale.US, "%.2f",actualDiscount) + " " + currency);
        roomPriceText.setText(String.format(Locale.US, "%.2f",actualTotalRoom) + " " + currency);

        //Extra
        extraPriceOriText.setText(String.format(Locale.US, "%.2f",whole_extra) + " " + currency);
        extraPriceDiscountText.setText("-" + String.format(Locale.US, "%.2f",exDiscount) + " " + currency);
        extraPriceText.setText(String.format(Locale.US, "%.2f",exAfter) + " " + currency);

        //Grand Total
        roomPriceSaveText.setText(String.format(Locale.US, "%.2f",totalDiscount) + " " + currency);
        totalPriceText.setText(String.format(Locale.US, "%.2f",grandTotal) + " " + currency);
        // The deposit line shows the full grand total, not a share of it.
        depositText.setText(String.format(Locale.US, "%.2f",grandTotal) + " " + currency);
    }

    /**
     * Builds extraItems from the JSON "extra_list" and attaches the adapter; it needs nightCount
     * and roomQtyPeople already set, because they size each extra's day and people choices.
     */
    public void loadExtras(){

        try {
            JSONObject result = new JSONObject(roomExtraJson);
            JSONObject json = result.getJSONObject("result");
            JSONArray extraArray = json.getJSONArray("extra_list");

            // Clears earlier items so that a repeated call does not duplicate rows; extraPrices is
            // not cleared here.
            extraItems.clear();

            for (int i = 0; i < extraArray.length(); i++) {

                JSONObject extraObject = extraArray.getJSONObject(i);

                ExtraItem extra = new ExtraItem();

                String extraId = extraObject.getString("extra_id");
                String extraType = extraObject.getString("per");
                String extraName = extraObject.getString("name");
                // Thousands separators are stripped before parsing, so "1,250.00" becomes 1250.0.
                double extraPrice = Double.parseDouble(extraObject.getString("price").replace(",",""));

                ArrayList<String> extraPerson = new ArrayList<String>();

                // The loop is inclusive, so roomQtyPeople of 2 gives three choices: "0 People", "1
                // People" and "2 People".
                for (int index = 0; index <= roomQtyPeople; index++) {

                    String people = index + " People";
                    extraPerson.add(people);
                }

                ArrayList<String> extraDays = new ArrayList<String>();
                System.out.println("DAYSSSS " + nightCount);

                // Also inclusive: 3 nights gives "0 Days" through "3 Days", four choices, and 0
                // nights still gives the single choice "0 Days".
                for (int intdays = 0; intdays <= nightCount; intdays++) {

                    String days = intdays + " Days";
                    extraDays.add(days);
                }

                ArrayList<String> picList = new ArrayList<String>();

                // Images are optional; an extra without "feature_img" gets an empty list, which
                // makes the adapter hide its picture.
                if (extraObject.has("feature_img")) {
                    JSONArray picArray = extraObject.getJSONArray("feature_img");

                    for (int picInt = 0; picInt < picArray.length(); picInt++){
                        String pic = picArray.get(picInt).toString();
                        picList.add(pic);
                    }
                }

                // The "per" value decides which choice lists an extra carries; dayCount and
                // personCount hold the number of choices, and 0 marks a dimension that does not
                // apply. An extra whose "per" matches none of these branches is never added.
                if (extraType.equals("day"))
                {
                    extra.setExtraId(extraId);
                    extra.setName(extraName);
                    extra.setType(extraType);
                    extra.setPrice(extraPrice);
                    extra.setDayOptions(extraDays);
                    extra.setDayCount(extraDays.size());
                    extra.setPersonCount(0);
                    extra.setImages(picList);

                    extraItems.add(extra);
                }
                else if (extraType.equals("person"))
                {
                    extra.setExtraId(extraId);
                    extra.setName(extraName);
                    extra.setType(extraType);
                    extra.setPrice(extraPrice);
                    extra.setDayCount(0);
                    extra.setPersonOptions(extraPerson);
                    extra.setPersonCount(extraPerson.size());
                    extra.setImages(picList);

                    extraItems.add(extra);
                }
                else if (extraType.equals("booking"))
                {
                    extra.setExtraId(extraId);
                    extra.setName(extraName);
                    extra.setType(extraType);
                    extra.setPrice(extraPrice);
                    extra.setDayCount(0);
                    extra.setPersonCount(0);
                    extra.setImages(picList);

                    extraItems.add(extra);
                }
                else if (extraType.equals("dayperson") || extraType.equals("day_person"))
                {
                    extra.setExtraId(extraId);
                    extra.setName(extraName);
                    extra.setType(extraType);
                    extra.setPrice(extraPrice);
                    extra.setDayOptions(extraDays);
                    extra.setDayCount(extraDays.size());
                    extra.setPersonOptions(extraPerson);
                    extra.setPersonCount(extraPerson.size());
                    extra.setImages(picList);

                    extraItems.add(extra);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no extras, the whole extras section is hidden and no adapter is attached.
        if (extraItems.size() == 0){
            extraBigLayout.setVisibility(View.GONE);
        } else {

            // Setup and Handover data to recyclerview
            extraRecyclerView.setAdapter(new ExtraAdapter(Hotel_Booking_Extra_Activity.this, extraItems));
            extraRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Start each extra's price at zero
            for (int i=0; i < extraItems.size(); i++)
            {
                extraPrices.add(0.0);
            }
        }
    }

    /**
     * Reads the discount and room prices from the JSON, shows the unit price times the quantity,
     * then calls updateTotals, so the discount fields are set before the totals are computed.
     */
    public void loadRoomPricing(){

        try {

            JSONObject result = new JSONObject(roomExtraJson);
            JSONObject json = result.getJSONObject("result");

            // The discount block is optional; without it discountType stays "" and updateTotals
            // applies no discount.
            if (json.has("room_discount"))
            {
                JSONObject discountObject = json.getJSONObject("room_discount");

                discountType = discountObject.getString("type");
                String discountVal = discountObject.getString("discount").trim();

                try
                {
                    // If the discount text does not parse, discountValue keeps its previous value,
                    // 0 on first load.
                    discountValue = Double.parseDouble(discountVal);
                }
                catch (NumberFormatException nfe){}
            }

            JSONArray priceArray = json.getJSONArray("room_price");

            // Each entry overwrites the same three fields, so with several entries the last one's
            // prices are used.
            for (int i = 0; i < priceArray.length(); i++) {

                JSONObject priceObject = priceArray.getJSONObject(i);

                String priceStr = priceObject.getString("final");

                try
                {
                    roomPrice = Double.parseDouble(priceStr);
                }
                catch (NumberFormatException nfe){}

                String priceOriStr = priceObject.getString("original");

                try
                {
                    originalRoomPrice = Double.parseDouble(priceOriStr);
                }
                catch (NumberFormatException nfe){}

                String priceDiscountStr = priceObject.getString("discount");

                try
                {
                    roomDiscount = Double.parseDouble(priceDiscountStr);
                }
                catch (NumberFormatException nfe){}
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shows, for example, "100.00 USD x 2" for two rooms at 100.
        roomQtyText.setText(String.format(Locale.US, "%.2f",originalRoomPrice) + " " + currency + " x "  + roomQty);

        updateTotals();
    }

    /**
     * Paints the book button with a square-cornered rectangle in the secondary theme color, and
     * its label in the button color.
     */
    public void applyThemeColors() {

        // Modify Shape Color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float[] radii2 = {0, 0, 0, 0, 0, 0, 0, 0};

        drawable.setCornerRadii(radii2);
        drawable.setColor(Color.parseColor(secondaryColor));
        bookButton.setBackgroundDrawable(drawable);

        // Button Text Color
        bookNowText.setTextColor(Color.parseColor(buttonColor));

    }

    /**
     * Fills the dates and room name, derives nightCount, then loads pricing before extras and
     * starts the request for terms; this order matters because the extras' day choices depend on
     * nightCount.
     */
    public void populateBooking(){

        checkInText.setText(dateFrom);
        checkOutText.setText(dateTo);
        roomNameText.setText(roomName);
        // The terms section starts hidden so that no links show before FetchHotelDetailTask knows
        // whether any text exists.
        termsLayout.setVisibility(View.GONE);

        SimpleDateFormat DurationDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Parsing both dates in UTC avoids daylight-saving shifts, so the millisecond difference
        // is always a whole number of days.
        DurationDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date1 = dateFrom;
        String date2 = dateTo;

        try {
            Date date11 = DurationDate.parse(date1);
            Date date22 = DurationDate.parse(date2);

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date11);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date22);

            long differenceInMilis = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
            // Integer division by one day's milliseconds; a check-out three days after check-in
            // gives 3, and a check-out before check-in gives a negative count.
            nightCount = (int) (differenceInMilis / (1000 * 60 * 60 * 24));

            String roomStr = resources.getString(R.string.room);
            String nightStr = resources.getString(R.string.night);

            roomInfoText.setText("" + roomQty + " " + roomStr + ", " + nightCount + " " + nightStr);

        } catch (ParseException e) {e.printStackTrace();}

        loadRoomPricing();
        loadExtras();

        // Fetch Booking Terms Conditions
        FetchHotelDetailTask detailTask = new FetchHotelDetailTask();
        detailTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads all booking inputs from the intent extras; the keys must match what the launching
        // screen puts into the intent.
        setContentView(R.layout.hotel_booking_extrav2);

        activityContext = this;

        Bundle extras = this.getIntent().getExtras();
        dateFrom = extras.getString("date_from");
        dateTo = extras.getString("date_to");
        hotelId = extras.getString("hotel_id");
        hotelName = extras.getString("hotel_name");
        bookingKey = extras.getString("booking_key");
        roomId = extras.getString("room_id");
        roomQty = extras.getInt("room_qty");
        roomPrice = extras.getDouble("room_price");
        roomName = extras.getString("room_name");
        roomQtyPeople = extras.getInt("room_qty_people");
        currency = extras.getString("currency");
        roomExtraJson = extras.getString("room_extra_json");
        companyId = extras.getString("company_id");
        paymentMethod = extras.getString("payment_method");

        loginPage = new LoginPage();
        // The login status decides, in onResume, whether the agent check runs and how the drawer
        // is built.
        userStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", userStatus);

        // Get the agent of the logged-in user
        SharedPreferences detailsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentCode = detailsUser.getString("agent","null");

        // Get Colors from APP
        SharedPreferences shared = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = (shared.getString("primary", "null"));
        secondaryColor = (shared.getString("secondary", "null"));
        tertiaryColor = (shared.getString("tertiary", "null"));
        buttonColor = (shared.getString("button", "null"));
        titleColor = (shared.getString("title", "null"));
        dashboardColor = (shared.getString("dashboard", "null"));
        navTopColor = (shared.getString("nav_top", "null"));
        logoUrl = (shared.getString("logo", "null"));
        iconUrl = (shared.getString("icon", "null"));
        toolbarColor = shared.getString("toolbar", "null");
        transparentAlpha = shared.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        // Drawer Left
        drawerLayout = findViewById(R.id.drawer_layout);
        final androidx.appcompat.app.ActionBarDrawerToggle actionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The drawer toggle stays synced with the layout, but its own icon is hidden; the drawer
        // is opened from the right through the options menu.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        rvDrawer = findViewById(R.id.rv_drawer);
        rvAdditionalDrawer = findViewById(R.id.rv_additional_drawer);

        // Localize
        SharedPreferences langShared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = langShared.getString("language", "en");
        String systemLangCode = LocaleHelper.getLanguage(activityContext);

        systemLangCode.equalsIgnoreCase(languageCode);

        // The localized resources must exist before any label is set and before populateBooking,
        // which also reads strings from them.
        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = localizedContext.getResources();

        // Pan the window when the keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Layout
        checkInText = findViewById(R.id.txtDateCheckIn);
        checkOutText = findViewById(R.id.txtDatecheckout);
        roomInfoText = findViewById(R.id.txtRoom);
        roomNameText = findViewById(R.id.txtroomname_title);
        roomQtyText = findViewById(R.id.txtRoomName_qty);
        extraRecyclerView = findViewById(R.id.rv_extra);

        roomPriceText = findViewById(R.id.txtroomprice);
        roomPriceOriText = findViewById(R.id.txtroompriceori);
        roomPriceDiscountText = findViewById(R.id.txtroompricediscount);
        roomPriceSaveText = findViewById(R.id.txtroompricesave);

        totalPriceText = findViewById(R.id.txttotalprice);
        depositText = findViewById(R.id.txtdeposit);
        extraBigLayout = findViewById(R.id.extra_big_layout);

        bookButton = findViewById(R.id.btnBook);
        bookNowText = findViewById(R.id.txtBookNow);

        extraPriceOriText = findViewById(R.id.txtextraprice_ori);
        extraPriceText = findViewById(R.id.txtextraprice);
        extraPriceDiscountText = findViewById(R.id.txtextraprice_discount);


        bookingTitleText = findViewById(R.id.txtBooking_title);
        checkInTitleText = findViewById(R.id.txtCheckIn_title);
        checkOutTitleText = findViewById(R.id.txtcheckout_title);
        roomPriceTitleText = findViewById(R.id.txtroomprice_title);
        extraPriceTitleText = findViewById(R.id.txtextraprice_title);

        totalPriceTitleText = findViewById(R.id.txttotalprice_title);
        depositTitleText = findViewById(R.id.txtdeposit_title);
        extraDisclaimerText = findViewById(R.id.txtExtraDisclaimer);

        bottomSheetImage = findViewById(R.id.bottom_sheet_image);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetImage);
        // A peek height of zero keeps the collapsed image sheet fully out of view.
        bottomSheetBehavior.setPeekHeight(0);
        viewPager = findViewById(R.id.view_pager);
        containerLayout = findViewById(R.id.container);
        titleText = findViewById(R.id.txttitle);
        extraNameImgText = findViewById(R.id.txtextraname_img);

        termsLayout = findViewById(R.id.layout_terms);
        termsButton = findViewById(R.id.btnTerms);
        policyButton = findViewById(R.id.btnPolicy);

        roomTitleText = findViewById(R.id.txtroom_title);
        extraPriceTitleOriText = findViewById(R.id.txtextrapricetitle_ori);
        roomPriceSaveTitleText = findViewById(R.id.txtroomprice_title_save);

        termsText = findViewById(R.id.txtTerms);
        policyText = findViewById(R.id.txtPolicy);

        bookingTitleText.setText(resources.getString(R.string.booking_hotel_title));
        checkInTitleText.setText(resources.getString(R.string.booking_hotel_checkin));
        checkOutTitleText.setText(resources.getString(R.string.booking_hotel_checkout));
        roomPriceTitleText.setText(resources.getString(R.string.booking_hotel_roomprice));
        extraPriceTitleText.setText(resources.getString(R.string.booking_hotel_totalextrasprice));
        totalPriceTitleText.setText(resources.getString(R.string.booking_hotel_totalprice));
        depositTitleText.setText(resources.getString(R.string.booking_hotel_topaydeposit));

        String roomText = resources.getString(R.string.for_text);
        roomTitleText.setText(roomText + ": ");

        String discountText = resources.getString(R.string.extra_discount);
        extraDisclaimerText.setText(discountText);

        String extraOriText = resources.getString(R.string.extra_s_price);
        extraPriceTitleOriText.setText(extraOriText);

        String saveText = resources.getString(R.string.you_save);
        roomPriceSaveTitleText.setText(saveText);

        String termsS = resources.getString(R.string.terms_of_service);
        termsText.setText(termsS);

        String policyS = resources.getString(R.string.privacy_policy);
        policyText.setText(policyS);

        // Must run after every view lookup, because it writes into the price and date views;
        // loadRoomPricing already calls updateTotals, so the next call recomputes the same
        // figures.
        populateBooking();
        updateTotals();
        applyThemeColors();

        bookButton.setOnClickListener(new BookingDetailsClickListener3(Hotel_Booking_Extra_Activity.this));
        termsButton.setOnClickListener(new TermsOpenListener2(Hotel_Booking_Extra_Activity.this));
        policyButton.setOnClickListener(new PrivacyPolicyClickListener5(Hotel_Booking_Extra_Activity.this));

        LinearLayout exitBtn = findViewById(R.id.btnExit);
        LinearLayout backBtn = findViewById(R.id.btnBack);

        backBtn.setOnClickListener(new HotelExtraCloseListener(Hotel_Booking_Extra_Activity.this));
        exitBtn.setOnClickListener(new HotelExtraHomeListener(Hotel_Booking_Extra_Activity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Toggles the drawer on the right edge instead of the default left edge.
        if (id == R.id.menuRight) {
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
     * Rereads the language and rebuilds the localized resources and the drawer on every resume, so
     * a language changed on another screen takes effect when the user returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Localize
        SharedPreferences langShared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = langShared.getString("language", "en");
        String systemLangCode = LocaleHelper.getLanguage(activityContext);

        systemLangCode.equalsIgnoreCase(languageCode);

        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = localizedContext.getResources();

        // Show drawer
        DrawerMenuController drawer = new DrawerMenuController();
        drawer.init(activityContext, rvDrawer, rvAdditionalDrawer, userStatus, drawerLayout);

        // Agent check for a logged-in user
        if (userStatus.equals("1"))
        {
            notifyAgent();
        }
    }

    /**
     * Opens the bottom sheet with a fresh pager and thumbnail strip for the given image URLs; old
     * thumbnails are removed first, so repeated calls do not pile them up.
     */
    public void showImageSlider(ArrayList<String> urls, String extraName) {

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        containerLayout.removeAllViews();

        pagerAdapter = new ImageSliderAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(currentImagePosition);

        addImageThumbnails(urls);

        titleText.setText(hotelName);

        // A name longer than 20 characters is shown alone; shorter names get the localized
        // "extras" prefix, so "Breakfast" becomes that label followed by " : Breakfast".
        if (extraName.length() > 20) {
            extraNameImgText.setText(extraName);
        } else {
            extraNameImgText.setText(resources.getString(R.string.extras) + " : " + extraName);
        }
    }

    private void addImageThumbnails(ArrayList<String> urls) {
        // One thumbnail per URL, each with a click listener that carries its own index so a tap
        // can select the matching page.
        for (int i = 0; i < urls.size(); ++i) {
            View view = getLayoutInflater().inflate(R.layout.imageslider_item_image, null);
            ImageView imgThumb = view.findViewById(R.id.img_thumb);
            imgThumb.setOnClickListener(makeThumbnailClickListener(i));
            String thumbUrl = urls.get(i);
            // Picasso scales the image to fit the thumbnail, shows the placeholder while loading
            // and the other drawable if the load fails.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(this).load(thumbUrl);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(imgThumb);
            containerLayout.addView(view);
        }
    }

    private View.OnClickListener makeThumbnailClickListener(final int index) {
        return new TabSelectClickListener(Hotel_Booking_Extra_Activity.this, index);
    }

    /**
     * A single slider page that shows one image URL.
     */
    public static class ImageSliderFragment extends androidx.fragment.app.Fragment {
        private String imageUrl;

        /**
         * Stores the URL in the fragment's arguments under "image_source", so the framework can
         * rebuild the fragment with its URL after recreation.
         */
        public static ImageSliderFragment newInstance(String url) {
            ImageSliderFragment f = new ImageSliderFragment();
            Bundle args = new Bundle();
            args.putString("image_source", url);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            imageUrl = getArguments().getString("image_source");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.imageslider_fragment_page, container, false);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            ImageView imageView = view.findViewById(R.id.image);

            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(getActivity()).load(imageUrl);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(imageView);
        }
    }

    /**
     * Makes a new ImageSliderFragment for each page, backed by the URL list given at construction,
     * with one page per URL.
     */
    public class ImageSliderAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        private ArrayList<String> imageUrls;

        public ImageSliderAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            imageUrls = urls;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int pos) {
            return ImageSliderFragment.newInstance(imageUrls.get(pos));
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    /**
     * Posts the company and hotel ids to the hotel API's detail action, stores any terms and
     * policy text from the reply, then shows or hides the terms links.
     */
    public class FetchHotelDetailTask extends AsyncTask<String, String, String> {

        String message;
        boolean hasError = false;
        String errorText = "";

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {

            String form = "";

            form = "&company_id=" + companyId + "&hotel_id=" + hotelId;

            // The length is taken from the UTF-8 bytes of the form and sent as the Content-Length
            // header.
            int postDataLength = form.getBytes(Charset.forName("UTF-8")).length;
            String url = "";
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hoteldetail";

            // Localize
            url = appendLanguageParam(url);

            URL objUrl = null;
            try {
                objUrl = new URL(url);
                HttpsURLConnection conn = (HttpsURLConnection) objUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(form);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + form);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without newlines, which is enough for JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();

                try {
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");

                    // Only an "OK" status updates the three text fields; any other status keeps
                    // the server's message and leaves those fields unchanged.
                    if (status.equals("OK")) {

                        message = "none";

                        JSONObject jsonresult = jsonObject.getJSONObject("result");

                        // Each missing key is stored as "", so an absent section hides its link
                        // rather than leaving the field null.
                        if (jsonresult.has("terms_conditions"))
                        {
                            termsConditions = jsonresult.getString("terms_conditions");
                        }
                        else
                        {
                            termsConditions = "";
                        }

                        if (jsonresult.has("terms_services"))
                        {
                            termsServices = jsonresult.getString("terms_services");
                        }
                        else
                        {
                            termsServices = "";
                        }

                        if (jsonresult.has("privacy_policy"))
                        {
                            privacyPolicy = jsonresult.getString("privacy_policy");
                        }
                        else
                        {
                            privacyPolicy = "";
                        }

                    } else {
                        message = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);

                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground, so the view changes and the fields
            // written by the background work are both safe to use here.
            if (hasError) {
                showErrorDialog(errorText);
            } else {
                // Treat terms that were not loaded as empty
                if (termsServices == null) termsServices = "";
                if (privacyPolicy == null) privacyPolicy = "";

                // The section shows when at least one of the two texts exists, and each button
                // then shows only if its own text is non-empty.
                if (termsServices.equals("") && privacyPolicy.equals(""))
                {
                    termsLayout.setVisibility(View.GONE);
                }
                else
                {
                    termsLayout.setVisibility(View.VISIBLE);
                }

                if (termsServices.equals(""))
                {
                    termsButton.setVisibility(View.GONE);
                }
                else
                {
                    termsButton.setVisibility(View.VISIBLE);
                }

                if (privacyPolicy.equals(""))
                {
                    policyButton.setVisibility(View.GONE);
                }
                else
                {
                    policyButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds "&lang=" plus the saved code to a URL that already has a query string, giving for
     * example "...action=hoteldetail&lang=en"; an empty code or the text "null" leaves the URL
     * unchanged.
     */
    public String appendLanguageParam(String url) {

        // Get saved language code
        SharedPreferences langShared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = langShared.getString("language", "en");

        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url += "&lang=" + languageCode;
        }

        return url;
    }

    /**
     * Shows one card per extra, with day and people spinners chosen by the extra's type; every
     * row's listener receives the row's index, which matches the extra's index in extraPrices.
     */
    public class ExtraAdapter extends RecyclerView.Adapter<ExtraAdapter.ExtraViewHolder> {

        Context context;
        ArrayList<ExtraItem> items;
        Hotel_Booking_Extra_Activity activity = Hotel_Booking_Extra_Activity.this;

        public ExtraAdapter(Context context, ArrayList<ExtraItem> items){
            this.context = context;
            this.items = items;
        }

        @Override
        public ExtraAdapter.ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.cardview_hotel_booking_extra, parent, false);

            return new ExtraViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ExtraAdapter.ExtraViewHolder holder, final int i) {

            ExtraItem extraItem = items.get(i);
            // The checkbox is hidden, though it still gets a change listener below.
            holder.extraCheckBox.setVisibility(View.GONE);

            // Default Total Price
            holder.totalPriceText.setText(String.format(Locale.US, "%.2f",0.0) + " " + currency);

            // Set Name
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.nameText.setText(Html.fromHtml(extraItem.getName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.nameText.setText(Html.fromHtml(extraItem.getName()));
            }

            // Set Price
            double priceAmount = extraItem.getPrice();
            holder.priceText.setText(String.format(Locale.US, "%.2f",priceAmount) + " " + currency);

            // Setup if more than zero days else hide
            if (extraItem.getDayCount() == 0){
                holder.noDaysText.setVisibility(View.VISIBLE);
                holder.daySpinner.setVisibility(View.GONE);
            } else {
                holder.noDaysText.setVisibility(View.GONE);
                holder.daySpinner.setVisibility(View.VISIBLE);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, extraItem.getDayOptions());
                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
                holder.daySpinner.setAdapter(dataAdapter);

                // Handle Selection
                holder.daySpinner.setOnItemSelectedListener(new DayCountListener(ExtraAdapter.this, holder, extraItem, i));
            }

            // Setup if more than zero people else hide
            if (extraItem.getPersonCount() == 0){
                holder.noPeopleText.setVisibility(View.VISIBLE);
                holder.peopleSpinner.setVisibility(View.GONE);
            } else {
                holder.noPeopleText.setVisibility(View.GONE);
                holder.peopleSpinner.setVisibility(View.VISIBLE);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, extraItem.getPersonOptions());
                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
                holder.peopleSpinner.setAdapter(dataAdapter);

                // Handle Selection
                holder.peopleSpinner.setOnItemSelectedListener(new ExtraSpinnerSelectionListener(ExtraAdapter.this, holder, extraItem, i));
            }

            // The type also decides which spinner rows are visible; "booking" extras hide all
            // spinners, since they have neither days nor people.
            if (extraItem.getType().equals("day"))
            {
                holder.bigSpinnerLayout.setVisibility(View.VISIBLE);
                holder.daySpinnerLayout.setVisibility(View.VISIBLE);
                holder.peopleSpinnerLayout.setVisibility(View.GONE);
            }
            else if (extraItem.getType().equals("person"))
            {
                holder.bigSpinnerLayout.setVisibility(View.VISIBLE);
                holder.daySpinnerLayout.setVisibility(View.GONE);
                holder.peopleSpinnerLayout.setVisibility(View.VISIBLE);
            }
            else if (extraItem.getType().equals("booking"))
            {
                holder.bigSpinnerLayout.setVisibility(View.GONE);
                holder.daySpinnerLayout.setVisibility(View.GONE);
                holder.peopleSpinnerLayout.setVisibility(View.GONE);
            }
            else if (extraItem.getType().equals("dayperson") || extraItem.getType().equals("day_person"))
            {
                holder.bigSpinnerLayout.setVisibility(View.VISIBLE);
                holder.daySpinnerLayout.setVisibility(View.VISIBLE);
                holder.peopleSpinnerLayout.setVisibility(View.VISIBLE);
            }

            // Handle Click for CheckBox
            holder.extraCheckBox.setOnCheckedChangeListener(new BookingCheckedChangeListener(ExtraAdapter.this, extraItem, i, holder));

            holder.setItemClickListener(new ItemShownCallback(ExtraAdapter.this, holder));

            // Shows only the first image in the card; tapping it goes to a listener that gets the
            // whole extra.
            if (extraItem.getImages().size() > 0)
            {
                // Load the first image of the extra
                com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(extraItem.getImages().get(0));
                creator.fit();
                creator.centerInside();
                creator.placeholder(R.drawable.img_placeholder);
                creator.error(R.drawable.progress_animation);
                creator.into(holder.extraImage);

                holder.extraImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.extraImage.setVisibility(View.GONE);
            }

            holder.extraImage.setOnClickListener(new ItemActionClickListener(ExtraAdapter.this, extraItem));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds a card's views and forwards a tap on the whole card to the listener set during
         * binding.
         */
        public class ExtraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText;
            TextView priceText;
            Spinner daySpinner;
            Spinner peopleSpinner;
            TextView totalPriceText;
            CheckBox extraCheckBox;
            TextView noPeopleText;
            TextView noDaysText;
            LinearLayout bigSpinnerLayout;
            RelativeLayout daySpinnerLayout;
            RelativeLayout peopleSpinnerLayout;
            ImageView extraImage;

            SelectionListener listener;

            public ExtraViewHolder(View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                daySpinner = itemView.findViewById(R.id.spinner_day);
                peopleSpinner = itemView.findViewById(R.id.spinner_people);
                totalPriceText = itemView.findViewById(R.id.txtPrice_Total);
                extraCheckBox = itemView.findViewById(R.id.checkbox);
                noPeopleText = itemView.findViewById(R.id.txtNoPeople);
                noDaysText = itemView.findViewById(R.id.txtNoDays);
                bigSpinnerLayout = itemView.findViewById(R.id.big_spinner_layout);
                daySpinnerLayout = itemView.findViewById(R.id.spinner_day_layout);
                peopleSpinnerLayout = itemView.findViewById(R.id.spinner_people_layout);
                extraImage = itemView.findViewById(R.id.img_extra);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(SelectionListener ic)
            {
                this.listener = ic;
            }

            @Override
            public void onClick(View view) {
                // Passes the holder's current layout position, not the position it was bound at.
                this.listener.onSelected(this.getLayoutPosition());
            }
        }
    }

    /**
     * Sends one extra's selection (its id, chosen flag, day count and person count) to the booking
     * API's handleextra action with a GET request, then recomputes the totals on success.
     */
    public class HandleExtraTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "";

        String extraId;
        int extraDay;
        int extraPerson;
        int chosen;

        public HandleExtraTask(String id, int day, int person, int isChosen) {
            extraId = id;
            extraDay = day;
            extraPerson = person;
            chosen = isChosen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Get the agent of the logged-in user
            SharedPreferences detailsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = detailsUser.getString("agent","null");

            String url = "";
            // All values travel in the query string, together with the booking key that ties the
            // change to this booking.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=handleextra&company_id=" + companyId + "&hotel_id=" + hotelId + "&extra_id=" + extraId + "&checked=" + chosen + "&booking_key=" + bookingKey + "&extra_day=" + extraDay + "&extra_person=" + extraPerson;

            // Append the agent code when present
            if (!agent.equals("") && !agent.equals("null") && agent.length() >= 5)
            {
                url += "&agent=" + agent;
            }

            url = appendLanguageParam(url);

            System.out.print(url);

            URL objUrl = null;
            try {
                objUrl = new URL(url);

                // The cast to HttpURLConnection works for both http and https URLs, since the
                // HTTPS connection type extends it.
                HttpURLConnection conn = (HttpURLConnection) objUrl.openConnection();

                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String responseLine;

                while ((responseLine = in.readLine()) != null) {
                    response.append(responseLine);
                }

                in.close();

                // The response is printed but not parsed, so a server-side refusal still counts as
                // success here.
                System.out.println(response.toString());

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");

                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (hasError) {
                showErrorDialog(errorText);
            } else {
                // Recomputes the totals from extraPrices as it stands when the request finishes.
                updateTotals();
            }
        }
    }

    /**
     * Plain data for one extra; dayCount and personCount are the numbers of choices offered, not
     * the user's selection, and the lists are stored as given without copying.
     */
    public class ExtraItem {

        String extraId;
        String name;
        String type;
        double price;
        ArrayList<String> dayOptions;
        ArrayList<String> personOptions;
        int dayCount;
        int personCount;
        ArrayList<String> images;

        public ExtraItem() {
        }

        public void setExtraId(String extraId) {
            this.extraId = extraId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public String getExtraId() {
            return extraId;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public int getDayCount() {
            return dayCount;
        }

        public int getPersonCount() {
            return personCount;
        }

        public String getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public ArrayList<String> getPersonOptions() {
            return personOptions;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setPersonOptions(ArrayList<String> personOptions) {
            this.personOptions = personOptions;
        }

        public void setPersonCount(int personCount) {
            this.personCount = personCount;
        }

        public ArrayList<String> getDayOptions() {
            return dayOptions;
        }

        public void setDayOptions(ArrayList<String> dayOptions) {
            this.dayOptions = dayOptions;
        }

    }

    /**
     * Shows the error text under a blank title with a single OK button.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
        String appName = " ";
        dialog.setTitle(appName);
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new ExtraDialogCancelListener(Hotel_Booking_Extra_Activity.this));

        dialog.show();
    }

}
