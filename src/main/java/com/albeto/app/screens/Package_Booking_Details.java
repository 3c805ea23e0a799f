/*
 * Builds a package booking screen from the room, price and extras JSON in the launching intent,
 * shows a price summary and a guest form, and sends the booking through one of several payment
 * requests. onCreate binds every view and then calls bindLabels, which sets the text, hides the
 * payment buttons the extras JSON switches off and draws the first summary. When the stored status
 * is "1", it also starts ProfileTask to prefill the form and PointDiscountListTask to fill the
 * points spinner. ExtraListTask applies or removes a point discount, stores the server reply in
 * roomExtraJson and redraws the summary from it. Every task reads the agent value from the
 * "LoginItemUser" preferences and adds the language through appendLanguage before it connects.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

public class Package_Booking_Details extends AppCompatActivity {

    /**
     * The two drawer lists are looked up in onCreate and handed, with drawerLayout and status, to
     * DrawerMenuController on each onResume.
     */
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    DrawerLayout drawerLayout;
    Context appContext;
    Context activityContext;

    /**
     * Read once in onCreate through LoginPage. The value "1" starts the profile and point-discount
     * lookups in bindLabels and the agent sync in onResume. Inside SendTokenTask, that task's own
     * status field hides this one.
     */
    String status;
    LoginPage loginPage;

    TextView bookingTitleText,checkInTitleText;
    TextView roomCountText;
    TextView fullNameLabel,phoneLabel,emailLabel,arrivalTimeLabel,additionalLabel;
    TextView roomNameTitle, roomNameQtyText;
    ScrollView scrollView;
    Resources resources;
    TextView checkInDateText;
    TextView bookNowText;
    TextView tokenText;
    TextView roomPriceTitleText, extraPriceTitleText, totalPriceTitleText,depositTitleText;

    TextView discountText;
    TextView savedText;

    TextView roomPriceOriginalText;

    /**
     * The room discount parsed from the extras JSON. "amount" means a flat figure taken off the
     * subtotal; any other type, including this empty default, is treated as a percent of the
     * subtotal. Both values outlive a parse whose reply has no "room_discount".
     */
    String discountType = "";
    double discountAmount = 0;

    TextView personalDetailsTitle,personTitleLabel, paymentTitle;

    RelativeLayout bookButtonLayout;
    RelativeLayout termsButton;
    RecyclerView extraRecycler;
    RelativeLayout onlineButton,tokenButton,payLaterButton, creditCardButton,payWithRewardButton;
    RelativeLayout policyButton;
    TextView deductedText;
    RelativeLayout roomLayout;
    LinearLayout termsLayout;

    /**
     * Holds KeyValue entries for the extras; the methods in this class neither fill nor read it.
     */
    ArrayList<KeyValue> extraItems = new ArrayList<KeyValue>();

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String toolbarColor;
    int transparency;
    String languageCode ;

    Spinner pointDiscountSpinner;
    LinearLayout pointDiscountLayout;
    EditText firstNameInput;
    EditText emailInput;
    EditText phoneInput;
    EditText additionalInput;
    EditText tacInput;
    String logoColor;
    String iconColor;
    Button applyPointsButton,removePointsButton;

    Spinner titleSpinner;
    Spinner hourSpinner;
    Spinner minuteSpinner;

    /**
     * The spinner adapter over discountLabels. Label 0 is a placeholder, so label k stands for
     * discountList entry k-1, because PointDiscountListTask adds to both lists together.
     */
    ArrayAdapter<String> discountAdapter;
    ArrayList<PointDiscount> discountList = new ArrayList<PointDiscount>();
    ArrayList<String> discountLabels = new ArrayList<String>();

    /**
     * Set by ExtraListTask from the server's "point_discount_used". When true, showPriceSummary
     * takes the room price from the reply's "final" value instead of computing subtotal minus
     * discount.
     */
    boolean pointDiscountUsed = false;

    String discountCode ;
    TextView rewardsMessageText;
    RelativeLayout tacLayout;

    String policyDescription = "";
    String termsDescription = "";


    /**
     * Booking inputs copied from the intent extras in onCreate. companyId, bookingKey, roomId and
     * roomQty go into every booking request URL. roomPrice, roomExtraPrice and roomExtraJson seed
     * the first price summary.
     */
    String dateFrom;
    String packageId;
    String packageName;
    String bookingKey;
    String roomId,roomName;
    int roomQty;
    double roomPrice;
    int roomPeopleCount;
    String currency;
    double roomExtraPrice;
    String roomExtraJson;
    String companyId;
    String paymentMethod;
    String bookingEngine;

    /**
     * Payment switches read from the "payment_method" object. The value "0" hides the matching
     * button; null, when the key or object is absent, leaves the button visible.
     */
    String tokenMethod,creditCardMethod,onlineBankingMethod,payAtHotelMethod,rewardMethod;

    /**
     * totalAmount is the room price plus extras, as last drawn by showPriceSummary.
     */
    double roomPriceOriginal,roomPriceDiscount,totalAmount;

    TextView roomPriceText;
    TextView extraPriceText;
    TextView totalText;
    TextView depositText;
    /**
     * Option lists filled by fillDropdownOptions and handed to the title, hour and minute spinners
     * in onCreate.
     */
    ArrayList<String> titleOptions = new ArrayList<String>();
    ArrayList<String> hourOptions = new ArrayList<String>();
    ArrayList<String> minuteOptions = new ArrayList<String>();

    String selectedPaymentMethod = "";



    /**
     * Runs AgentChecker only when the stored agent is neither empty nor the "null" default that
     * getString returns when the key is missing. onResume calls it for status "1", and
     * ProfileTask, ExtraListTask and PointDiscountListTask call it when the server answers with a
     * "login" redirect.
     */
    private void syncAgentSession(){
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = prefs.getString("agent", "null");
        if(!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(activityContext);
        }
    }

    /**
     * Rebuilds the price summary from roomExtraJson every time it is called. It is called once
     * from bindLabels and again after each points change in ExtraListTask, which puts its reply in
     * roomExtraJson. Only roomPriceOriginal, roomQty, the room discount and roomExtraPrice feed the
     * figures shown, except that with a point discount applied the room price and total start from
     * the "final" price, which has the points taken off. The "discount" price is only stored in a
     * field. Example: original 200.00, qty 2, percent discount 10, extras 50.00 gives subtotal
     * 400.00, discount 40.00, room price 360.00 and total 410.00.
     */
    public void showPriceSummary(){

        /* JSON RESULT */
        try {
            // A missing or malformed roomExtraJson throws JSONException here, which skips every
            // assignment in this block. The figures below then use whatever the fields already
            // hold; roomPriceOriginal is never set from the intent, so it stays 0 until a reply
            // supplies "original".
            JSONObject json = new JSONObject(roomExtraJson);
            JSONObject results = json.getJSONObject("result");

            /* DISCOUNT TYPE */
            if(results.has("room_discount")) {
                // When "room_discount" is absent, discountType and discountAmount keep the values
                // from the previous parse, or "" and 0 on the first, which gives a zero percent
                // discount.
                JSONObject roomDiscountObject = results.getJSONObject("room_discount");
                discountType = roomDiscountObject.getString("type");
                String discount = roomDiscountObject.getString("discount");
                discount = discount.trim();

                try {
                    // A discount string that does not parse as a number leaves the previous amount
                    // in place, without an error.
                    discountAmount = Double.parseDouble(discount);
                } catch (NumberFormatException ne){

                }
            }

            /* ROOM PRICES */
            JSONArray roomPriceArray = results.getJSONArray("room_price");
            // Each entry overwrites the same three fields, so the last element of "room_price"
            // decides the prices. An empty array leaves all three unchanged.
            for(int j=0;j<roomPriceArray.length();j++){
                JSONObject roomPriceReseults = roomPriceArray.getJSONObject(j);

                // Each of "final", "original" and "discount" is parsed on its own. A non-numeric
                // value keeps the field's earlier value, and a missing key throws JSONException,
                // which ends the whole loop.
                String novString = roomPriceReseults.getString("final");
                try {
                    roomPrice = Double.parseDouble(novString);
                } catch (NumberFormatException nef) {

                }

                novString = roomPriceReseults.getString("original");
                try {
                    roomPriceOriginal = Double.parseDouble(novString);
                } catch (NumberFormatException nef) {

                }

                novString = roomPriceReseults.getString("discount");
                try {
                    roomPriceDiscount = Double.parseDouble(novString);
                } catch (NumberFormatException nef) {

                }


            } // end loop
        } catch (JSONException e) {
            e.printStackTrace();
        } // END JSON RESULT


        // Shows the undiscounted per-room price times the count, for example "200.00 <currency> x
        // 2", with the currency string taken from the intent.
        roomNameQtyText.setText( String.format(Locale.US, "%.2f", roomPriceOriginal) + " " + currency + " x " + roomQty);

        double subTotal = roomPriceOriginal * roomQty;
        double disc = 0;
        // An "amount" discount is taken once from the whole subtotal, not once per room. For
        // example, 2 rooms at 200.00 with amount 50 gives a discount of 50.00 and a room price of
        // 350.00, while percent 10 gives 40.00 and 360.00.
        if(discountType.equals("amount")){
            disc = discountAmount;
        }else{
            disc = (discountAmount/100) * subTotal;
        }

        // With points applied, the room line comes from the server's "final" value and disc is
        // ignored for it, although the discount and saved rows still show disc. For example, a
        // final of 300.00 plus extras of 50.00 gives a total of 350.00.
        double sub = pointDiscountUsed ? roomPrice : subTotal - disc;
        // Keeps the room price from going below zero. For example, an amount discount of 500 on a
        // 400.00 subtotal gives a room price of 0.00 and a total equal to the extras, while the
        // discount row still reads "-500.00".
        if(sub < 0){
            sub = 0;
        }

        roomPriceOriginalText.setText( String.format(Locale.US, "%.2f", subTotal) + " " + currency);
        discountText.setText( "-" + String.format(Locale.US, "%.2f", disc)+ " " + currency);
        savedText.setText( String.format(Locale.US, "%.2f", disc)+ " " + currency);
        roomPriceText.setText(String.format(Locale.US, "%.2f", sub) + " " + currency);
        extraPriceText.setText(String.format(Locale.US, "%.2f", roomExtraPrice) + " " + currency);
        // The deposit row shows the same full total, so the amount to pay equals the whole
        // booking.
        totalAmount = sub + roomExtraPrice;
        totalText.setText(String.format(Locale.US, "%.2f", totalAmount) + " " + currency);
        depositText.setText(String.format(Locale.US, "%.2f", totalAmount) + " " + currency);

    } // end show price summary//

    /**
     * Appends to the option lists without clearing them, so each call adds another full set;
     * bindLabels calls it once per onCreate. The title order matters, because ProfileTask selects
     * the spinner position by matching text; for example, "Dr." is position 3.
     */
    public void fillDropdownOptions(){
        titleOptions.add("Ms.");
        titleOptions.add("Mrs.");
        titleOptions.add("Mr.");
        titleOptions.add("Dr.");
        titleOptions.add("Prof.");
        titleOptions.add("Rev.");
        titleOptions.add("Other");

        // Hours are plain "0" to "23" with no zero padding, and they reach the booking form
        // exactly as picked.
        for (int i = 0; i < 24; i++) {
            hourOptions.add(""+i);
        }

        // minutes in steps of five
        for (int H = 0; H <60; H++) {
            // Keeps every fifth minute, giving 12 options: "0", "5", and so on up to "55".
            if(H % 5 == 0){
                minuteOptions.add("" + H);
            }
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as the
     * "null" default from onCreate, and nothing here catches it. The theme preferences therefore
     * need secondaryColor and buttonColor set before this screen opens.
     */
    public void applyThemeColors(){

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        // Eight radii, an x and a y value for each corner, all 0, give the book button square
        // corners; the points buttons below use 10 px for each.
        drawable2.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        drawable2.setColor(Color.parseColor(secondaryColor));
        bookButtonLayout.setBackgroundDrawable(drawable2);
        bookNowText.setTextColor(Color.parseColor(buttonColor));



        GradientDrawable drawable3 = new GradientDrawable();
        drawable3.setShape(GradientDrawable.RECTANGLE);
        drawable3.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        drawable3.setColor(Color.parseColor(secondaryColor));
        applyPointsButton.setBackgroundDrawable(drawable3);
        applyPointsButton.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable drawable4 = new GradientDrawable();
        drawable4.setShape(GradientDrawable.RECTANGLE);
        drawable4.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        drawable4.setColor(Color.parseColor(secondaryColor));
        removePointsButton.setBackgroundDrawable(drawable4);
        removePointsButton.setTextColor(Color.parseColor(buttonColor));

    }

    public void bindLabels(){

        // The room block is hidden on this package screen, and roomLayout is never shown again by
        // the code here.
        roomLayout.setVisibility(View.GONE);

        roomPriceTitleText.setText(resources.getString(R.string.booking_hotel_packageprice));
        extraPriceTitleText.setText(resources.getString(R.string.booking_hotel_extrasprice));
        totalPriceTitleText.setText(resources.getString(R.string.booking_hotel_totalprice));
        depositTitleText.setText(resources.getString(R.string.booking_hotel_topaydeposit));

        personalDetailsTitle.setText(resources.getString(R.string.booking_personaldetails));
        personTitleLabel.setText(resources.getString(R.string.booking_persontitle));
        fullNameLabel.setText(resources.getString(R.string.full_name));
        phoneLabel.setText(resources.getString(R.string.mobile_phone));
        emailLabel.setText(resources.getString(R.string.email));
        arrivalTimeLabel.setText(resources.getString(R.string.booking_arrivaltime));
        additionalLabel.setText(resources.getString(R.string.booking_additional));

        bookNowText.setText(resources.getString(R.string.hotel_book_now));

        paymentTitle.setText(resources.getString(R.string.payment));
        roomPriceSaveTitleText.setText(resources.getString(R.string.you_save));

        creditCardLabel.setText(resources.getString(R.string.credit_card));
        payAtHotelLabel.setText(resources.getString(R.string.pay_at_hotel));
        onlineBankingLabel.setText(resources.getString(R.string.online_banking));

        bookingTitleText.setText(resources.getString(R.string.booking_details));
        checkInTitleText.setText(resources.getString(R.string.date) +": " );

        firstNameInput.setHint(" Eg:John Doe");
        emailInput.setHint(" Eg:abc@mail.com");
        phoneInput.setHint(" Eg: 01333333333");


        // The points area stays hidden until PointDiscountListTask finds at least one redeemable
        // discount. The remove button appears only after ExtraListTask reports that points are in
        // use.
        pointDiscountLayout.setVisibility(View.GONE);
        removePointsButton.setVisibility(View.GONE);

        termsLayout.setVisibility(View.GONE);

        Spinner spinner = pointDiscountSpinner;
        // The lists are cleared, not replaced, because the adapter below and PointDiscountListTask
        // both work on these same list objects. That task refills them and then calls
        // notifyDataSetChanged on this adapter.
        discountLabels.clear();
        discountList.clear();

        discountAdapter = new DisabledFirstItemAdapter(this,activityContext, R.layout.spinner_item, discountLabels);
        discountAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        spinner.setAdapter(discountAdapter);


        // Both must run before the spinner adapters are built in onCreate, so that the option
        // lists are already filled and the theme colors are already set.
        applyThemeColors();
        fillDropdownOptions();

        // Reads the payment switches from the intent's JSON. It runs only here, so later
        // ExtraListTask replies do not change which payment buttons are shown.
        applyPaymentOptions();

        /* MISC */
        tacLayout.setVisibility(View.GONE);

        checkInDateText.setText(dateFrom);
        roomNameTitle.setText(roomName);
        // The first summary is drawn from the intent's roomExtraJson; ExtraListTask redraws it
        // after each points change.
        showPriceSummary();

        // The room count text is set only when dateFrom matches the "dd-MM-yyyy" pattern.
        // Otherwise the ParseException is printed and roomCountText keeps its layout text.
        DateFormat origDf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String dateStr = dateFrom;
        Date d = null;

        try {
            d = origDf.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            roomCountText.setText("x" + roomQty);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Both tasks go to AsyncTask.execute, which on current Android runs them one after another
        // on a shared serial executor, so the profile request finishes before the discount list
        // request starts.
        if(status.equals("1")) {
            ProfileTask profileTask = new ProfileTask();
            profileTask.execute();

            PointDiscountListTask pointDiscountListTask = new PointDiscountListTask();
            pointDiscountListTask.execute();
        }

    }


    /**
     * Assigned in onCreate before bindLabels, which writes the "you save" title and the three
     * payment button captions into them.
     */
    TextView roomPriceSaveTitleText;
    TextView creditCardLabel, payAtHotelLabel, onlineBankingLabel;
    /**
     * The order of steps matters: the intent values, the language resources and every view lookup
     * must be in place before bindLabels, which reads all three. The spinner adapters come after
     * bindLabels so that their option lists are already filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_booking_detailsv2);

        /* CONTEXT */
        activityContext = this;

        /* GET INTENT */
        Bundle extras = getIntent().getExtras();
        // getIntent().getExtras() must not be null. Missing int and double extras become 0, and
        // missing strings become null except booking_engine, which defaults to "". payment_method
        // must be present, because the payment tasks call equals on it.
        dateFrom = extras.getString("date_from");
        packageId= extras.getString("package_id");
        packageName= extras.getString("package_name");
        bookingKey= extras.getString("booking_key");
        roomId = extras.getString("room_id");
        roomQty = extras.getInt("room_qty");
        roomPrice = extras.getDouble("room_price");
        roomName = extras.getString("room_name");
        roomPeopleCount = extras.getInt("room_qty_people");
        currency = extras.getString("currency");
        roomExtraPrice = extras.getDouble("room_extra");
        roomExtraJson = extras.getString("room_extra_json");
        companyId = extras.getString("company_id");
        paymentMethod = extras.getString("payment_method");
        bookingEngine = extras.getString("booking_engine","");

        loginPage = new LoginPage();
        // status must not be null, since bindLabels and onResume call equals on it.
        status = loginPage.getLoginValue(activityContext,"status");
        Log.d("status",status);

        SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Kept on the activity, but each task reads the "agent" preference again when it runs.
        agentCode = prefs2.getString("agent", "null");

        // Every color defaults to the text "null" when unset, and each one passed to
        // Color.parseColor must be a valid color string.
        SharedPreferences colorPrefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = colorPrefs.getString("primary", "null");
        secondaryColor = colorPrefs.getString("secondary", "null");
        tertiaryColor = colorPrefs.getString("tertiary", "null");
        buttonColor = colorPrefs.getString("button", "null");
        titleColor = colorPrefs.getString("title", "null");
        dashboardColor = colorPrefs.getString("dashboard", "null");
        navTopColor = colorPrefs.getString("nav_top", "null");
        logoColor = colorPrefs.getString("logo", "null");
        iconColor = colorPrefs.getString("icon", "null");
        toolbarColor = colorPrefs.getString("toolbar", "null");
        transparency = colorPrefs.getInt("transparent", 0);

        /* TOOLBAR **/
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Hides the drawer icon on the toolbar; the right-hand drawer is opened from the menu item
        // handled in onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler= findViewById(R.id.rv_additional_drawer);

        // resources comes from the context that LocaleHelper returns for the saved language,
        // defaulting to "en". Every label set in bindLabels is read from it, so this must run
        // before bindLabels.
        languageCode = getSharedPreferences("LanguageChoices",MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        appContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = appContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Every field that bindLabels, applyThemeColors and applyPaymentOptions write to is looked
        // up in this block, so none of those calls can run earlier.
        checkInDateText = findViewById(R.id.txtDateCheckIn);
        roomCountText = findViewById(R.id.txtRoom);
        roomNameTitle = findViewById(R.id.txtroomname_title);
        roomNameQtyText = findViewById(R.id.txtRoomName_qty);

        extraRecycler = findViewById(R.id.rv_extra);

        roomPriceText = findViewById(R.id.txtroomprice);
        roomPriceOriginalText = findViewById(R.id.txtroompriceori);
        discountText = findViewById(R.id.txtroompricediscount);
        savedText = findViewById(R.id.txtroompricesave) ;
        extraPriceText = findViewById(R.id.txtextraprice);
        totalText = findViewById(R.id.txttotalprice);
        depositText = findViewById(R.id.txtdeposit);
        bookButtonLayout = findViewById(R.id.btnBook);
        bookNowText = findViewById(R.id.txtBookNow);
        tokenText = findViewById(R.id.txtToken);
        titleSpinner = findViewById(R.id.spinner_title);
        hourSpinner = findViewById(R.id.spinner_hour);
        minuteSpinner = findViewById(R.id.spinner_minute);

        tacLayout = findViewById(R.id.etTAC_layout);

        onlineButton =findViewById(R.id.btnOnline);
        tokenButton = findViewById(R.id.btnToken);
        creditCardButton = findViewById(R.id.btnCreditCard);
        payLaterButton = findViewById(R.id.btnPayLater);
        payWithRewardButton = findViewById(R.id.btnPWR);

        scrollView = findViewById(R.id.scrollView);

        firstNameInput = findViewById(R.id.etFirstName);
        phoneInput = findViewById(R.id.etPhone);
        emailInput = findViewById(R.id.etEmail);

        additionalInput = findViewById(R.id.etAdditional);
        tacInput = findViewById(R.id.etTAC);

        /* LABELS **/
        bookingTitleText = findViewById(R.id.txtBooking_title);
        checkInTitleText = findViewById(R.id.txtCheckIn_title);


        roomPriceTitleText = findViewById(R.id.txtroomprice_title);
        roomPriceTitleText = findViewById(R.id.txtroomprice_title);
        extraPriceTitleText = findViewById(R.id.txtextraprice_title);
        totalPriceTitleText = findViewById(R.id.txttotalprice_title);
        depositTitleText = findViewById(R.id.txtdeposit_title);

        personalDetailsTitle = findViewById(R.id.txtPersonalDetails);
        personTitleLabel = findViewById(R.id.txtTitle);

        paymentTitle = findViewById(R.id.txtPaymentTitle);
        fullNameLabel = findViewById(R.id.txtFullName);
        phoneLabel = findViewById(R.id.txtPhone);
        emailLabel = findViewById(R.id.txtEmail);
        arrivalTimeLabel = findViewById(R.id.txtArrivalTime);
        additionalLabel = findViewById(R.id.txtAdditionalRequirement);

        pointDiscountLayout = findViewById(R.id.pointDiscount_layout);
        pointDiscountSpinner = findViewById(R.id.spinner_pointDiscount);
        applyPointsButton = findViewById(R.id.btnApplyPoints);
        removePointsButton = findViewById(R.id.btnRemovePoints);

        rewardsMessageText = findViewById(R.id.txtRewardsMessage);
        deductedText = findViewById(R.id.txtDeducted);

        termsLayout = findViewById(R.id.layout_terms);
        termsButton = findViewById(R.id.btnTerms);
        policyButton = findViewById(R.id.btnPolicy);

        roomLayout = findViewById(R.id.room_layout);

        creditCardLabel = findViewById(R.id.txtCreditCart);
        payAtHotelLabel = findViewById(R.id.txtbtnPayLater);
        onlineBankingLabel = findViewById(R.id.txtbtnOnline);

        roomPriceSaveTitleText = findViewById(R.id.txtroomprice_title_save);

        // Sets the texts, colors, option lists, payment buttons and first price summary, and for
        // status "1" starts the profile and point-discount requests.
        bindLabels();

        // titleOptions was filled inside bindLabels, so the spinner starts with the seven titles
        // and "Ms." selected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activityContext,R.layout.spinner_item,titleOptions);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        titleSpinner.setAdapter(adapter);

        titleSpinner.setOnItemSelectedListener(new SpinnerItemListener(Package_Booking_Details.this));

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activityContext,R.layout.spinner_item,hourOptions);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_list);
        hourSpinner.setAdapter(adapter2);
        hourSpinner.setOnItemSelectedListener(new BookingSpinnerListener(Package_Booking_Details.this));

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(activityContext,R.layout.spinner_item,minuteOptions);
        adapter3.setDropDownViewResource(R.layout.spinner_dropdown_list);
        minuteSpinner.setAdapter(adapter3);
        minuteSpinner.setOnItemSelectedListener(new PackageBookingSpinnerListener(Package_Booking_Details.this));


        pointDiscountSpinner.setOnItemSelectedListener(new PackageDiscountSpinnerListener(Package_Booking_Details.this));

        termsButton.setOnClickListener(new TermsClickListener3(Package_Booking_Details.this));
        policyButton.setOnClickListener(new PrivacyPolicyListener(Package_Booking_Details.this));

        applyPointsButton.setOnClickListener(new BookingRefreshClickListener(Package_Booking_Details.this));
        removePointsButton.setOnClickListener(new BookingRefreshListener(Package_Booking_Details.this));

        creditCardButton.setOnClickListener(new PaymentMethodClickListener(Package_Booking_Details.this));
        onlineButton.setOnClickListener(new PaymentOptionClickListener(Package_Booking_Details.this));
        payLaterButton.setOnClickListener(new HotelTabSelectListener(Package_Booking_Details.this));

        payWithRewardButton.setOnClickListener(new PackageRewardsClickListener(Package_Booking_Details.this));
        tokenButton.setOnClickListener(new RewardsRedeemClickListener(Package_Booking_Details.this));

        bookButtonLayout.setOnClickListener(new PaymentSubmitClickListener(Package_Booking_Details.this));

        /* EXIT APP **/
        LinearLayout btnExit = findViewById(R.id.btnExit);

        /* BACK **/
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new PackageDetailsCloseListener(Package_Booking_Details.this));

        /* EXIT APP **/
        btnExit.setOnClickListener(new PackageBookingHomeNavListener(Package_Booking_Details.this));
    }

    /**
     * Returning true lets the inflated menu show, which is where the item that opens the
     * right-hand drawer lives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // toggles the right-hand drawer
        if (id == R.id.menuRight) {
            // Opens the right-hand drawer if it is closed and closes it if it is open; any other
            // item goes to the default handling.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }else{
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
     * Reloads the language on every return to the screen, so strings read later, such as toasts
     * and the points text, follow a language changed elsewhere. Labels already set in bindLabels
     * are not rewritten. The drawer menu is rebuilt each time with the status read in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        languageCode = getSharedPreferences("LanguageChoices",MODE_PRIVATE).getString("language","en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        appContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = appContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext,drawerRecycler,additionalDrawerRecycler,status,drawerLayout);


        if(status.equals("1")){
            syncAgentSession();
        }

    }

    public void applyPaymentOptions(){
        /* JSON RESULT */
        try {
            // getString throws JSONException when any of the four required keys is missing.
            // Switches read before the missing key keep their values, and the rest stay null,
            // which leaves their buttons visible.
            JSONObject json = new JSONObject(roomExtraJson);
            JSONObject results = json.getJSONObject("result");

            /* PAYMENT METHODS */
            if(results.has("payment_method")) {
                JSONObject paymentMethodObject = results.getJSONObject("payment_method");
                System.out.println("ssssssssddddddddddddddssssssss " + paymentMethodObject);

                tokenMethod = paymentMethodObject.getString("token");
                creditCardMethod = paymentMethodObject.getString("credit_card");
                onlineBankingMethod = paymentMethodObject.getString("online_banking");
                payAtHotelMethod = paymentMethodObject.getString("pay_at_hotel");
                // The reward switch is optional. When the key is absent it counts as "0", so the
                // reward button is hidden unless the server turns it on.
                if(paymentMethodObject.has("pay_with_reward")) {
                    rewardMethod = paymentMethodObject.getString("pay_with_reward");
                }else{
                    rewardMethod = "0";
                }

            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // "0".equals is used so that a null switch does not throw. For example,
        // {"token":"0","credit_card":"1",...} hides only the token button.
        if ("0".equals(tokenMethod)){
            tokenButton.setVisibility(View.GONE);
        }

        if ("0".equals(creditCardMethod)){
            creditCardButton.setVisibility(View.GONE);
        }

        if ("0".equals(onlineBankingMethod)){
            onlineButton.setVisibility(View.GONE);
        }

        if ("0".equals(payAtHotelMethod)){
            payLaterButton.setVisibility(View.GONE);
        }

        if ("0".equals(rewardMethod)){
            payWithRewardButton.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the saved language on every call and also updates languageCode. It assumes the URL
     * already has a query, for example "...?form=profile" becomes "...?form=profile&lang=en".
     * Nothing is added when the value is empty or "null".
     */
    public String appendLanguage(String url){
        languageCode = getSharedPreferences("LanguageChoices",MODE_PRIVATE).getString("language","en");
        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")){
            url = url + "&lang=" + languageCode;
        }
        return url;
    }


    /**
     * One redeemable point discount from the server. PointDiscountListTask builds these, and
     * ExtraListTask looks one up by id to show how many points were deducted.
     */
    public class PointDiscount{

        String id,name,reductionType,dateFrom,dateTo;
        double deductPoint,reduction;
        boolean redeemable;

        public double getDeductPoint(){
            return deductPoint;
        }

        public  String getId(){
            return  id;
        }

        public void setName(String val){
            name = val;
        }

        public void setId(String val){
            id = val;
        }

        public void setReductionType(String val){
            reductionType = val;
        }

        public void setDeductPoint(double val){
            deductPoint = val;
        }

        public void setReduction(double val){
            reduction = val;
        }

        public double getReduction(){
            return reduction;
        }

        public String getReductionType(){
            return reductionType;
        }

        public void setDateFrom(String val){
            dateFrom = val;
        }

        public void setDateTo(String val){
            dateTo = val;
        }

        public void setRedeemable(boolean val){
            redeemable = val;
        }

    }


    /**
     * The custom layout is set after show(), because the first show() runs ProgressDialog's own
     * onCreate, which installs its default layout. A BadTokenException from a window that is
     * already gone is ignored, and the dialog is still returned. Because it is not cancelable, it
     * stays until the calling task dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context c){
        // custom dialog
        ProgressDialog dialog = new ProgressDialog(c);
        try{
            dialog.show();
        }catch (WindowManager.BadTokenException e){

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * The message is usually an exception message, sometimes followed by the raw server reply. The
     * title is a single space, and the "OK" button's handling is left to
     * BookingDetailsCancelListener.
     */
    public void showErrorDialog(String aMesage){

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");
        builder.setMessage(aMesage);
        builder.setNegativeButton("OK", new BookingDetailsCancelListener(Package_Booking_Details.this));
        builder.show();
    }

    String bookingNumber;
    String paymentUrl;
    String redirectUrl;

    String paymentReference;
    String agentCode;

    /**
     * Fetches the signed-in profile and, when no login redirect comes back, writes the name, email
     * and phone into the form and selects the matching title. Every text field starts as "", so
     * keys missing from the reply leave the inputs blank.
     */
    public class ProfileTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage ="";

        String agent,message, statusValue;
        String fullName = "",icNo = "",email="",countryCode="",phone="",address="", postalCode="", city="",state="",country="",companyName="";
        String title = "";

        String redirectUrl = "";

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            agent = prefs.getString("agent", "null");

            // The agent is the only form field, so the body starts with "&". Spaces become %20,
            // and nothing else in the value is encoded.
            String post_data = "&agent=" + agent;
            post_data = post_data.replace(" ", "%20");
            // Content-Length is the UTF-8 byte count of the body. For example, "&agent=abc" is 10
            // bytes.
            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;
            String url_profile = getResources().getString(R.string.app_url_api_hotelaccess);
            url_profile = url_profile + "?form=profile";
            url_profile = appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                // The cast needs the configured URL to be https. An http address would produce a
                // plain HttpURLConnection and throw ClassCastException, which this try block does
                // not catch.
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                // getResponseCode sends the request. For an error status, getInputStream throws
                // IOException, which takes the failed path with only the exception message.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("Result : " + response.toString());
                JSONObject j = null;
                String resultStatus = "";
                try {
                    j = new JSONObject(response.toString());
                    resultStatus = j.getString("status");
                    if (resultStatus.equals("OK")) {
                        statusValue = "none";
                        message = j.getString("message");
                        JSONObject result = j.getJSONObject("result");

                        if(result.has("full_name")) {
                            fullName = result.getString("full_name");
                        }

                        // "title" is read without has(), so a reply that lacks it throws
                        // JSONException. The task then fails and shows the error dialog with the
                        // raw reply.
                        title = result.getString("title");

                        // The server sends the text "null" for empty values, so it is turned into
                        // "" here and in the address fields below.
                        if(result.has("ic_no")) {
                            icNo = result.getString("ic_no");
                            if(icNo.equals("null")){
                                icNo = "";
                            }
                        }

                        if(result.has("email")) {
                            email = result.getString("email");
                        }

                        String countryCodePrefix = "+"+countryCode;
                        if(result.has("tel_no")) {
                            // The country code is read only when tel_no is not empty, and
                            // onPostExecute writes only the phone number into the form.
                            phone = result.getString("tel_no");
                            if(!phone.equals("")) {
                                countryCode = result.getString("country_code");
                                if (countryCode.equals("null") || countryCode.equals("+") || countryCode.equals(null)) {
                                    countryCode = "";
                                }
                                if (phone.equals("null") || phone.equals("+") || phone.equals(null)) {
                                    phone = "";
                                }
                            }
                        }

                        if(result.has("address")) {
                            address = result.getString("address");
                            if(address.equals("null") || address.equals(null)) {
                                address = "";
                            }
                            city = result.getString("city");
                            if(city.equals("null") || city.equals(null)) {
                                city = "";
                            }
                            state = result.getString("state");
                            if(state.equals("null") || state.equals(null)) {
                                state = "";
                            }
                            country = result.getString("country");
                            if(country.equals("null") || country.equals(null)) {
                                country = "";
                            }
                        }

                        if(result.has("postal_code")) {
                            postalCode = result.getString("postal_code");
                            if(postalCode.equals("null") || postalCode.equals(null)) {
                                postalCode = "";
                            }
                        }

                        if(result.has("company_name")) {
                            companyName = result.getString("company_name");
                            if(companyName.equals("null") ||companyName.equals(null) || companyName.equals("(null)")) {
                                companyName = "";
                            }
                        }

                        // Stored on the activity, not in the task, so it is still available after
                        // the task ends.
                        if(result.has("token")) {
                            tokenAmount = result.getDouble("token");
                        }

                    }else{
                        // For a non-OK reply, a "result" object may carry a redirect. A string or
                        // array result leaves redirectUrl empty, so onPostExecute goes on to fill
                        // the form.
                        statusValue = j.getString("message");
                        if(j.getString("result").startsWith("{")) {
                            JSONObject result = j.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(failed){
                showErrorDialog(errorMessage);
            }else{

                // A "login" redirect runs the agent sync instead of filling the form. A non-OK
                // reply without a redirect still reaches the else branch and writes the empty
                // defaults into the three inputs.
                if(redirectUrl.equals("login")){
                  syncAgentSession();
                }else{
                    if (phone.equals("null") || phone.equals("") || phone.equals(null) || phone.equals("<null>")) {
                        phone = "";
                    }

                    firstNameInput.setText(fullName);
                    emailInput.setText(email);
                    phoneInput.setText(phone);

                    // The match is exact and case-sensitive against titleOptions. "Dr." selects
                    // position 3, and a title not in the list leaves the spinner on "Ms.".
                    if (!title.equals("null") && !title.equals("") && !title.equals(null) && !title.equals("<null>")) {
                        for(int t=0; t<titleOptions.size(); t++){
                            if( title.equals( titleOptions.get(t) )){
                                titleSpinner.setSelection(t);
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Asks the server to apply one point discount (usePoints true, with its id) or to remove it,
     * then redraws the price summary and the points controls from the reply.
     */
    public class ExtraListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        boolean failed = false;
        String errorMessage = "";

        double originalPrice,discountPrice,finalPrice;
        int extraCount;
        String responseBody;
        boolean usePoints = false;
        String pointDiscountId;


        public ExtraListTask(boolean usePoints, String pointDiscountId){
            super();
            this.usePoints = usePoints;
            this.pointDiscountId = pointDiscountId;
        }

        String redirectUrl = "";

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            String rewardAjaxUrl = getResources().getString(R.string.app_url_api_hotel);
            rewardAjaxUrl = rewardAjaxUrl + "?form=BookingApps&action=extralist&company_id="+companyId+"&booking_key="+bookingKey+"&room_id="+roomId+"&room_qty="+roomQty;

            // Only one of the two parameters is sent. With usePoints false, pointDiscountId is
            // ignored and remove_point_discount=1 is sent instead.
            if(usePoints){
                rewardAjaxUrl = rewardAjaxUrl + "&point_discount_id="+pointDiscountId;
            }else{
                rewardAjaxUrl = rewardAjaxUrl + "&remove_point_discount=1";
            }

            // The agent is added only when it is a real value of at least five characters, so the
            // "null" default and empty strings are left out. The payment tasks use the same test.
            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                rewardAjaxUrl = rewardAjaxUrl + "&agent="+agent;
            }

            rewardAjaxUrl = appendLanguage(rewardAjaxUrl);
            System.out.print(rewardAjaxUrl);

            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(rewardAjaxUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + rewardAjaxUrl);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("RESULT: " + response.toString());
                responseBody = response.toString();
                JSONObject j = null;
                String resultStatus = "";

                try {
                    j = new JSONObject(response.toString());
                    resultStatus = j.getString("status");
                    if (resultStatus.equals("OK")) {
                        JSONObject result = j.getJSONObject("result");
                        JSONArray extraList = result.getJSONArray("extra_list");

                        // The flag changes only for "0" or "1"; any other value, or a non-OK
                        // reply, leaves the activity-wide flag as it was.
                        if (result.getString("point_discount_used").equals("0")){
                            pointDiscountUsed = false;
                        } else if (result.getString("point_discount_used").equals("1")){
                            pointDiscountUsed = true;
                        }
                        // The whole reply replaces the intent JSON, so this and every later
                        // showPriceSummary call read this reply's discount and prices.
                        roomExtraJson = responseBody;

                        /* ROOM PRICES */
                        JSONArray roomPrice = result.getJSONArray("room_price");
                        for(int j2=0;j2<roomPrice.length();j2++){
                            JSONObject roomPriceReseults = roomPrice.getJSONObject(j2);

                            // getDouble throws for a non-numeric price, which marks the task
                            // failed. The last entry's prices are the ones kept.
                            originalPrice  = roomPriceReseults.getDouble("original");
                            discountPrice = roomPriceReseults.getDouble("discount");
                            finalPrice = roomPriceReseults.getDouble("final");

                        } // end loop

                        extraCount = extraList.length();
                    }else{

                        // For a non-OK reply, only a "result" object with a redirect is read. The
                        // flag and roomExtraJson keep their earlier values.
                        if(j.getString("result").startsWith("{")) {
                            JSONObject result = j.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog keeps the points buttons from being pressed again until
            // onPostExecute dismisses it.
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if(failed){
                showErrorDialog(errorMessage);
            }else{

                if(redirectUrl.equals("login")){
                    syncAgentSession();
                }else{

                    // This reads the activity-wide flag, which after a non-OK reply still holds
                    // the previous state.
                    if(pointDiscountUsed){
                        applyPointsButton.setVisibility(View.GONE);
                        removePointsButton.setVisibility(View.VISIBLE);

                        // showPriceSummary reads "final" from roomExtraJson again and assigns
                        // roomPrice itself, so this assignment only stands when that parse fails.
                        roomPrice = finalPrice;
                        showPriceSummary();

                        double deduct = 0.0;
                        // Looks up the deducted points by id. For example, deductPoint 1500.0
                        // shows "- 1500 points"; "%.0f" rounds 1499.6 up to 1500; an id that is
                        // not in the list shows "- 0".
                        for (int t = 0; t < discountList.size(); t++) {
                            PointDiscount d = discountList.get(t);
                            if (d.getId().equals(pointDiscountId)){
                                deduct = d.getDeductPoint();
                            }
                        }

                        deductedText.setText("- " + String.format(Locale.US, "%.0f", deduct) + " " + resources.getString(R.string.points));
                        // The spinner is locked while a discount is applied, and the removal
                        // branch below unlocks it, so the id in the reply always matches the shown
                        // choice.
                        pointDiscountSpinner.setEnabled(false);

                    }else{

                        applyPointsButton.setVisibility(View.VISIBLE);
                        removePointsButton.setVisibility(View.GONE);

                        roomPrice = finalPrice;
                        showPriceSummary();

                        deductedText.setText(" ");
                        rewardsMessageText.setText(resources.getString(R.string.use_points));

                        // Position 0 is the "-- Apply discount --" placeholder that
                        // PointDiscountListTask puts first.
                        pointDiscountSpinner.setSelection(0);
                        pointDiscountSpinner.setEnabled(true);


                    }


                }
            }

            // Dismissed last, after any error dialog has been opened.
            progressDialog.dismiss();   //dismiss progress dialog//
        }
    }

    /**
     * Loads the point discounts for the booking date and fills discountList and discountLabels for
     * the spinner. The points area is shown only when at least one discount is redeemable.
     */
    public class PointDiscountListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        boolean failed = false;
        String errorMessage ="";

        String redirectUrl = "";

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            // Both dates are dateFrom, so the lookup covers the single package date.
            String post_data =  "&date_from="+dateFrom+"&date_to="+dateFrom;
            post_data = post_data.replace(" ", "%20");

            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;
            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            // Unlike the booking tasks, this one sends the agent even when it is the "null"
            // default or empty.
            url_profile = url_profile + "?form=MiscApps&action=pointDiscount&company_id="+companyId+"&agent="+agent;
            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("Result : " + response.toString());
                JSONObject j = null;
                String resultStatus = "";
                try {
                    j = new JSONObject(response.toString());
                    resultStatus = j.getString("status");
                    if (resultStatus.equals("OK")) {

                        /* POINT DISCOUNTS */
                        JSONArray result = j.getJSONArray("result");

                        // The lists are cleared only on an "OK" reply; any other reply keeps the
                        // previous entries.
                        discountList.clear();
                        discountLabels.clear();

                        // The placeholder is added whenever the reply has entries, even if none
                        // turn out to be redeemable. In that case discountList stays empty and the
                        // points area stays hidden.
                        if(result.length()>0){
                            discountLabels.add("-- Apply discount --");
                        }

                        for(int j2=0;j2<result.length();j2++){
                            JSONObject roomPriceReseults = result.getJSONObject(j2);

                            String pdId = roomPriceReseults.getString("point_discount_id");
                            String pdName   = roomPriceReseults.getString("name");
                            String pdReductionType   = roomPriceReseults.getString("reduction_type");
                            String pdDateFrom   = roomPriceReseults.getString("date_from");
                            String pdDateTo   = roomPriceReseults.getString("date_to");

                            double pdReduction = roomPriceReseults.getDouble("reduction");
                            double pdDeductPoint  = roomPriceReseults.getDouble("deduct_point");

                            boolean pdRedeemable = false;
                            // Only "1" makes an entry redeemable; any other value counts as false.
                            // Entries that are not redeemable are left out of both lists, which
                            // keeps label k aligned with discountList entry k-1.
                            if ( roomPriceReseults.getString("allow_redeem").equals("1")){
                                pdRedeemable = true;
                            }else if (roomPriceReseults.getString("allow_redeem").equals("0")){
                                pdRedeemable = false;
                            }

                            PointDiscount pointDiscount = new PointDiscount();
                            pointDiscount.setId(pdId);
                            pointDiscount.setName(pdName);
                            pointDiscount.setReduction(pdReduction);
                            pointDiscount.setReductionType(pdReductionType);
                            pointDiscount.setDeductPoint(pdDeductPoint);
                            pointDiscount.setDateFrom(pdDateFrom);
                            pointDiscount.setDateTo(pdDateTo);
                            pointDiscount.setRedeemable(pdRedeemable);

                            if(pdRedeemable){
                                discountList.add(pointDiscount);
                                // For example, a percent reduction of 10 for 500 points reads "10%
                                // Discount [500 points]", and a cash reduction of 20 reads
                                // "RM20.00 Cash Voucher [500 points]".
                                if(pdReductionType.equals("percent")){
                                    discountLabels.add(String.format(Locale.US, "%.0f", pdReduction) + "% Discount [" + String.format(Locale.US, "%.0f", pdDeductPoint) + " points]");
                                }else{
                                    discountLabels.add("RM" + String.format(Locale.US, "%.2f",pdReduction) + " Cash Voucher [" + String.format(Locale.US, "%.0f",pdDeductPoint) + " points]");
                                }
                            }

                        } // end loop

                    }else{
                        if(j.getString("result").startsWith("{")) {
                            JSONObject result = j.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed first, so an error dialog opened below is not
            // hidden behind it.
            progressDialog.dismiss();

            if(failed){
                showErrorDialog(errorMessage);
            }else{
                if(redirectUrl.equals("login")){
                    syncAgentSession();
                }else{
                    // The adapter already holds these list objects, so notifying it is enough for
                    // the spinner to show the new labels.
                    discountAdapter.notifyDataSetChanged();

                    if(discountList.size()>0) {
                        pointDiscountLayout.setVisibility(View.VISIBLE);
                    }else{
                        pointDiscountLayout.setVisibility(View.GONE);
                    }

                }

            }

        }
    }

    /**
     * Filled by ProfileTask from the profile's "token" value.
     */
    double tokenAmount;
    /**
     * Places the order with payment_method=token and the code the guest typed as "tac". It closes
     * the screen only when the server confirms the order with a "status" of "OK".
     */
    public class TokenPaymentTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";
        String tac,title,firstName,lastName,phone,email,hour,minute,notes;
        String resultMessage;
        String tokenStatus;

        public TokenPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes, String tac){
            super();
            this.title = title;
            this.firstName = fname;
            this.lastName = lname;
            this.phone = phone;
            this.email = email;
            this.hour = hour;
            this.minute = minute;
            this.notes = notes;
            this.tac = tac;
        }


        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            try {
                // Names and notes are URL-encoded so characters such as "&", "=" and non-ASCII
                // letters reach the form as single values. Phone and email are encoded where the
                // form is built; the other fields are sent as typed, with only spaces escaped below.
                this.firstName =  URLEncoder.encode(this.firstName, "UTF-8");
                this.lastName =  URLEncoder.encode(this.lastName, "UTF-8");
                this.notes = URLEncoder.encode(this.notes, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }

            // The TAC, title, hour and minute are sent without encoding. For example, hour "9" and
            // minute "5" go out as "&hour=9&minute=5".
            String post_data = "title="+this.title+"&fname=" + this.firstName +"&lname=" + this.lastName + "&phone=" + Uri.encode(this.phone) + "&email=" + Uri.encode(this.email) + "&hour="+ this.hour +"&minute=" + this.minute +"&notes=" + this.notes +"&payment_method=token" + "&tac=" + this.tac;
            post_data = post_data.replace(" ", "%20");

            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;

            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            // This request has no payment_form parameter, unlike the other order requests.
            url_profile = url_profile + "?form=paymentapps&action=processorder&company_id="+companyId+"&booking_key=" + bookingKey;

            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url_profile = url_profile + "&agent="+agent;
            }

            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("Result : " + response.toString());
                JSONObject j = null;
                try {
                    j = new JSONObject(response.toString());


                    if (j.getString("status").equals("OK")) {
                        // getString returns the text form of "result", so an empty array compares
                        // equal to "[]" and is reported as "Error".
                        if(j.getString("result").equals("[]")){
                            resultMessage = "Error";
                        }else{

                            JSONObject result = j.getJSONObject("result");
                            // Only a "result" object with its own "status" counts as a usable
                            // answer; that status decides the outcome in onPostExecute.
                            if(result.has("status")) {
                                resultMessage = "none";
                                tokenStatus = result.getString("status");
                            }else{
                                resultMessage = "Error";
                            }

                        }
                    }else{
                        // For a non-OK reply, the server's message is shown to the user as a
                        // toast.
                        resultMessage = j.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            if(failed){
                showErrorDialog(errorMessage);
            }else{
                // If the inner status is anything but "OK", nothing is shown and the screen stays
                // open for another try.
                if(resultMessage.equals("none")) {
                    if (tokenStatus.equals("OK")) {
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.booking_completed), Toast.LENGTH_LONG).show();

                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Places the order with payment_method=pay_with_reward and reads the booking details from the
     * reply. On success it only closes its progress dialog, so the screen stays open.
     */
    public class PayWithRewardTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";

        String resultCompanyId;
        String resultOutletId;
        String bookingNumber;
        double paidAmount;
        String paymentType;

        String title,firstName,lastName,phone,email,hour,minute,notes;

        public PayWithRewardTask(String title, String fname, String lname, String phone, String email,
                                 String hour, String minute, String notes){
            super();
            this.title = title;
            this.firstName = fname;
            this.lastName= lname;
            this.phone=phone;
            this.email=email;
            this.hour=hour;
            this.minute =minute;
            this.notes=notes;

        } /// End construtor

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            try {
                this.firstName =  URLEncoder.encode(this.firstName, "UTF-8");
                this.lastName =  URLEncoder.encode(this.lastName, "UTF-8");
                this.notes = URLEncoder.encode(this.notes, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }

            String post_data = "title="+this.title+"&fname=" + this.firstName +"&lname=" + this.lastName + "&phone=" + Uri.encode(this.phone) + "&email=" + Uri.encode(this.email) + "&hour="+ this.hour +"&minute=" + this.minute +"&notes=" + this.notes +"&payment_method=pay_with_reward&json=0";

            post_data = post_data.replace(" ", "%20");

            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;

            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            url_profile = url_profile + "?form=paymentapps&action=processorder&payment_form=default&company_id="+companyId+"&booking_key=" + bookingKey;

            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url_profile = url_profile + "&agent="+agent;
            }

            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("Result : " + response.toString());
                JSONObject j = null;
                try {
                    j = new JSONObject(response.toString());
                    // The reply's top-level status is not checked here. Any missing key of the
                    // five, or a missing "result" object, marks the task failed and shows the raw
                    // reply.
                    JSONObject result = j.getJSONObject("result");

                    // These values stay inside the task; its bookingNumber hides the activity
                    // field of the same name.
                    resultCompanyId = result.getString("company_id");
                    resultOutletId = result.getString("outlet_id");
                    bookingNumber = result.getString("booking_no");
                    paidAmount  = result.getDouble("amount");
                    paymentType = result.getString("type");

                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            // Only a failure gets a message, and after success the screen stays as it is.
            if(failed){
                showErrorDialog(errorMessage);
            }
            progressDialog.dismiss();   //dismiss progress dialog//
        }
    }

    /**
     * Posts the guest form for an online payment and hands the reply, unparsed, to one of two
     * payment webview screens.
     */
    public class OnlinePaymentTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";
        String htmlPayment;
        String title,firstName,lastName,phone,email,hour,minute,notes;


        public OnlinePaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes ){
            super();
            this.title = title;
            this.firstName = fname;
            this.lastName = lname;
            this.phone = phone;
            this.email = email;
            this.hour = hour;
            this.minute = minute;
            this.notes = notes;

        }

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            try {
                this.firstName =  URLEncoder.encode(this.firstName, "UTF-8");
                this.lastName =  URLEncoder.encode(this.lastName, "UTF-8");
                this.notes = URLEncoder.encode(this.notes, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }

            // Sends payment_form=default with payment_method=online; OnlineBankingPaymentTask sends
            // the same request with payment_method=pay_at_hotel.
            String post_data = "title="+this.title+"&fname=" + this.firstName +"&lname=" + this.lastName + "&phone=" + Uri.encode(this.phone) + "&email=" + Uri.encode(this.email) + "&hour="+ this.hour +"&minute=" + this.minute +"&notes=" + this.notes +"&payment_method=online&json=0";

            post_data = post_data.replace(" ", "%20");
            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;

            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            url_profile = url_profile + "?form=paymentapps&action=processorder&payment_form=default&company_id="+companyId+"&booking_key=" + bookingKey;

            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url_profile = url_profile + "&agent="+agent;
            }

            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());
                // The body is kept as raw text and never parsed as JSON; it goes to the next
                // screen as "html_payment".
                this.htmlPayment = response.toString();
            }catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(failed){
                showErrorDialog(errorMessage);
            }else{

                /* LAUNCH WEBVIEW */
                System.out.println( " PAYMENT METHOD FOR THIS HOTEL " + paymentMethod );

               // The match is exact, "EGHL" or "eGHL". Any other value, such as "Eghl", opens the
               // other webview screen. paymentMethod must not be null here.
               if (paymentMethod.equals("EGHL") || paymentMethod.equals("eGHL") ){

                   Intent intent = new Intent(activityContext,Webview_Payment_Booking.class);
                   Bundle bundle = new Bundle();
                   bundle.putString("html_payment", htmlPayment);
                   bundle.putString("package_id", packageId);
                   bundle.putString("company_id", companyId);
                   bundle.putString("booking_engine", bookingEngine);
                   intent.putExtras(bundle);
                   startActivity(intent);


                }else{

                   Intent intent = new Intent(activityContext,Webview_Payment_Booking_MOL.class);
                   Bundle bundle = new Bundle();
                   bundle.putString("html_payment", htmlPayment);
                   bundle.putString("package_id", packageId);
                   bundle.putString("company_id", companyId);
                   bundle.putString("booking_engine", bookingEngine);
                   intent.putExtras(bundle);
                   startActivity(intent);

                }
                // Finishing after startActivity takes this screen off the back stack, so going
                // back from the payment page does not return here.
                finish();

            }
            // Dismissing after finish still closes the dialog, because the activity is only
            // destroyed after this callback returns.
            progressDialog.dismiss();   // dismiss progress dialog//

        }// END ON POST METHOD

    }// END CLASS ONLINE PAYMENT


    /* CREDIT CARD PAYMENT METHOD */
    public class CreditCardPaymentTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";
        String htmlPayment;
        String title,firstName,lastName,phone,email,hour,minute,notes;


        public CreditCardPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes ){
            super();
            this.title = title;
            this.firstName = fname;
            this.lastName = lname;
            this.phone = phone;
            this.email = email;
            this.hour = hour;
            this.minute = minute;
            this.notes = notes;

        }


        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            try {
                this.firstName =  URLEncoder.encode(this.firstName, "UTF-8");
                this.lastName =  URLEncoder.encode(this.lastName, "UTF-8");
                this.notes = URLEncoder.encode(this.notes, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }

            String post_data = "title="+this.title+"&fname=" + this.firstName +"&lname=" + this.lastName + "&phone=" + Uri.encode(this.phone) + "&email=" + Uri.encode(this.email) + "&hour="+ this.hour +"&minute=" + this.minute +"&notes=" + this.notes +"&payment_method=online&json=0";

            post_data = post_data.replace(" ", "%20");
            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;

            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            url_profile = url_profile + "?form=paymentapps&action=processorder&payment_form=cc&company_id="+companyId+"&booking_key=" + bookingKey;

            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url_profile = url_profile + "&agent="+agent;
            }

            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());
                // Kept unparsed, as in OnlinePaymentTask.
                this.htmlPayment = response.toString();
            }catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(failed){
                showErrorDialog(errorMessage);
            }else{

                /* LAUNCH WEBVIEW */
                System.out.println( " PAYMENT METHOD FOR THIS HOTEL " + paymentMethod );

                // Same routing rule: an exact "EGHL" or "eGHL" opens one screen, and any other
                // value opens the other.
                if (paymentMethod.equals("EGHL") || paymentMethod.equals("eGHL") ){

                    Intent intent = new Intent(activityContext,Webview_Payment_Booking.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("html_payment", htmlPayment);
                    bundle.putString("package_id", packageId);
                    bundle.putString("company_id", companyId);
                    bundle.putString("booking_engine", bookingEngine);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }else{

                    Intent intent = new Intent(activityContext,Webview_Payment_Booking_MOL.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("html_payment", htmlPayment);
                    bundle.putString("package_id", packageId);
                    bundle.putString("company_id", companyId);
                    bundle.putString("booking_engine", bookingEngine);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

                finish();
            }
            progressDialog.dismiss();   // dismiss progress dialog//

        }// END ON POST METHOD

    }// END CLASS CCD PAYMENT
    /* END CREDIT CARD PAYMENT METHOD */


    public class OnlineBankingPaymentTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";
        String htmlPayment;
        String title,firstName,lastName,phone,email,hour,minute,notes;


        public OnlineBankingPaymentTask(String title, String fname, String lname, String phone, String email, String hour, String minute, String notes ){
            super();
            this.title = title;
            this.firstName = fname;
            this.lastName = lname;
            this.phone = phone;
            this.email = email;
            this.hour = hour;
            this.minute = minute;
            this.notes = notes;

        }


        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            try {
                this.firstName =  URLEncoder.encode(this.firstName, "UTF-8");
                this.lastName =  URLEncoder.encode(this.lastName, "UTF-8");
                this.notes = URLEncoder.encode(this.notes, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }

            String post_data = "title="+this.title+"&fname=" + this.firstName +"&lname=" + this.lastName + "&phone=" + Uri.encode(this.phone) + "&email=" + Uri.encode(this.email) + "&hour="+ this.hour +"&minute=" + this.minute +"&notes=" + this.notes +"&payment_method=pay_at_hotel&json=0";

            post_data = post_data.replace(" ", "%20");
            int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;

            String url_profile = getResources().getString(R.string.app_url_api_hotel);
            // Same request as OnlinePaymentTask but for payment at the hotel, and it hands the
            // result to the same two webview screens.
            url_profile = url_profile + "?form=paymentapps&action=processorder&payment_form=default&company_id="+companyId+"&booking_key=" + bookingKey;

            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url_profile = url_profile + "&agent="+agent;
            }

            url_profile =  appendLanguage(url_profile);

            HttpsURLConnection conn = null;
            try {
                URL url = new URL(url_profile);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url_profile);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());
                // Kept unparsed and passed to the webview screen, even for a pay-at-hotel order.
                this.htmlPayment = response.toString();
            }catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(failed){
                showErrorDialog(errorMessage);
            }else{

                /* LAUNCH WEBVIEW */
                System.out.println( " PAYMENT METHOD FOR THIS HOTEL " + paymentMethod );

                // The same exact-match routing on paymentMethod as the other two webview tasks.
                if (paymentMethod.equals("EGHL") || paymentMethod.equals("eGHL") ){

                    Intent intent = new Intent(activityContext,Webview_Payment_Booking.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("html_payment", htmlPayment);
                    bundle.putString("package_id", packageId);
                    bundle.putString("company_id", companyId);
                    bundle.putString("booking_engine", bookingEngine);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }else{

                    Intent intent = new Intent(activityContext,Webview_Payment_Booking_MOL.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("html_payment", htmlPayment);
                    bundle.putString("package_id", packageId);
                    bundle.putString("company_id", companyId);
                    bundle.putString("booking_engine", bookingEngine);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

                finish();
            }
            progressDialog.dismiss();   // dismiss progress dialog//

        }// END ON POST METHOD

    }// END CLASS


    /**
     * Asks the server, with a GET request, to send a token TAC for this booking, and stores the
     * reply's result status in this task's own status field. onPostExecute only reports failures,
     * so a successful request shows nothing.
     */
    public class SendTokenTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage ="";

        String status;

        // Download JSON data in background //
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs2.getString("agent", "null");

            // The GET connection below works for both http and https addresses, unlike the POST
            // tasks, which need https.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=paymentapps&action=sendtokentac&company_id="+companyId+"&booking_key="+bookingKey;
            if(!agent.equals("") && !agent.equals("null") && agent.length() >= 5){
                url = url + "&agent="+agent;
            }

            url =  appendLanguage(url);
            System.out.print(url);

            HttpURLConnection urlConnection = null;
            try {

                URL url2 = new URL(url);
                urlConnection = (HttpURLConnection) url2.openConnection();
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());
                JSONObject j = null;

                try {
                    j = new JSONObject(response.toString());
                    // A reply without a "result" object or its "status" marks the task failed and
                    // shows the raw reply.
                    JSONObject result = j.getJSONObject("result");
                    status = result.getString("status");
                }catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = showProgressDialog(activityContext);
            progressDialog.show();

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(failed){
                showErrorDialog(errorMessage);
            }
            // The progress dialog closes after any error dialog has been opened.
            progressDialog.dismiss();   //dismiss progress dialog//
        }
    }


}
