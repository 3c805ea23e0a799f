/*
 * Shows the rooms of one travel package for a chosen check-in date and lets the user pick a room
 * quantity before moving on to booking details. onCreate reads the package, voucher and date
 * extras plus the theme, login and language preferences, then setupPage starts two independent
 * background chains. loadSpecificDates fetches the dates a date-specific package allows into
 * specificDates, while CreateBookingKeyTask gets a booking key that FetchRoomListTask needs to
 * load rooms into the shared rooms list, or alternative dates into otherDates when no room is
 * returned. onCheckInDateChanged reruns the room fetch for a new date with the same key, and
 * FetchExtraListTask reads the selected room fields and bookingKey, fetches the room price and
 * extras, and passes everything to Package_Booking_Details in an intent bundle.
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
import android.widget.NumberPicker;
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

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields double as shared state between the background tasks, the dialogs and the
 * adapters below; the inner classes are non-static so they read and write these fields directly,
 * which is why most of them are package-private rather than passed around.
 */
public class Package_Booking_List extends AppCompatActivity
{
    /**
     * Set to the activity itself in onCreate and used for dialogs, preferences, adapters and the
     * progress helper; inner tasks rely on it being set before setupPage starts them.
     */
    Context context;
    /**
     * Only used in onCreate to read the stored login status.
     */
    LoginPage loginPage;

    String language;
    /**
     * Every on-screen string is fetched through these rather than getResources(), so labels follow
     * the language saved under "LanguageChoices" instead of the device locale.
     */
    Resources localizedResources;
    Context localizedContext;
    DrawerLayout drawerLayout;
    /**
     * Both lists are handed to DrawerMenuController on every onResume, which builds the drawer
     * contents.
     */
    RecyclerView drawerRecycler, additionalDrawerRecycler;

    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * Compared with "1" to decide whether promptLogin runs on resume and whether the room cards
     * show member pricing; read once in onCreate and not refreshed afterwards.
     */
    String loginStatus;

    //color theme
    String primaryColor;
    /**
     * Each theme value is a color string passed to Color.parseColor, so it must be in a form that
     * method accepts, such as #RRGGBB; the default when a key is missing is the text "null".
     */
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    /**
     * Read with a default of 0 alongside the colors.
     */
    int transparency;

    /**
     * Sent as company_id on the booking-key and extra-list requests and forwarded to the details
     * screen.
     */
    String companyId;
    /**
     * Stored agent code; the request tasks reread it from preferences instead of using this copy.
     */
    String agent;
    /**
     * Sent as be_url when there is no voucher, and forwarded as booking_engine to the details
     * screen.
     */
    String bookingEngineUrl;
    /**
     * Arrives possibly containing HTML and is reduced to plain text in onCreate before being
     * forwarded.
     */
    String packageName;
    /**
     * Sent as booking_engine_id on the voucher path of the booking-key request and forwarded as
     * package_id.
     */
    String packageId;
    String termsText = "", privacyPolicy = "";

    RelativeLayout checkInLayout;
    TextView checkInText;
    RecyclerView roomRecycler;
    RecyclerView datesRecycler;
    TextView messageText;
    LinearLayout noItemLayout;
    TextView noItemText;
    TextView otherDateText;
    LinearLayout termsLayout;
    RelativeLayout termsButton;
    RelativeLayout policyButton;
    RelativeLayout bookLayout;
    Button checkButton;
    TextView bookNowText;

    /**
     * Raw JSON from the launching intent; loadSpecificDates reads room_id, check_specific_date_url
     * and is_date_specific from it, and an empty string skips all of that.
     */
    String specificDateData="";
    /**
     * The check-in date as dd-MM-yyyy text; it is the date parameter of the room request, is saved
     * to "StayDate" preferences after each successful fetch and is forwarded as date_from.
     */
    String selectedDateText="";

    /**
     * Filled from min_cnt and max_cnt in the room response; 0 means no limit on either side,
     * because updateBookVisibility and the quantity cap both test against it with that in mind.
     */
    int minQty=0;
    int maxQty=0;

    /**
     * The exact list instance given to roomAdapter in setupPage, so it must be changed in place
     * with clear and addAll; assigning a new list here would leave the adapter showing the old
     * one.
     */
    ArrayList<RoomItem> rooms = new ArrayList<>();
    /**
     * Replaced with a fresh list by each room fetch on the background thread, then handed to a new
     * OtherDatesAdapter in onPostExecute.
     */
    ArrayList<DateOption> otherDates = new ArrayList<>();

    /**
     * Obtained by CreateBookingKeyTask and required by the room-list and extra-list URLs, so those
     * requests only make sense after the key task has succeeded.
     */
    String bookingKey;

    /**
     * A non-empty voucher id switches the booking-key request to the voucher form and changes the
     * price caption on discounted room cards.
     */
    String voucherId;
    /**
     * The selected room's details, read by updateBookVisibility and FetchExtraListTask and
     * forwarded to the details screen; roomQty starts at 0, which keeps the book bar hidden.
     */
    String roomId="";
    String extraLabel;
    String extraValue;
    double roomPrice;
    String currency;
    String roomName="";
    int roomQty;
    int roomQtyPeople;

    /**
     * Parsed from or defaulted to selectedDateText in setupPage and shown in checkInText.
     */
    Date checkInDate;
    /**
     * Captured once in setupPage and used as the earliest selectable day in the calendar dialog.
     */
    Date today;

    /**
     * Created once in setupPage over rooms; the room fetch only notifies it.
     */
    BookingRoomAdapter roomAdapter;

    /**
     * Room ids taken from specificDateData; each one is appended to the room-list request as a
     * separate room_id[] parameter.
     */
    ArrayList<String> roomIds=new ArrayList<>();
    /**
     * One ItemHolder per bookable date: value holds the day part, description the month name,
     * label the year and count the day_advance; only dates that pass isDateBookable are added.
     */
    ArrayList<ItemHolder> specificDates=new ArrayList<>();
    /**
     * Becomes true only when specificDateData has is_date_specific equal to "1", and decides
     * whether showBookingDialog offers the specific-date dialogs or the free calendar.
     */
    boolean isDateSpecific=false;


    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * Order matters here: the extras and preferences must be read and every view bound before
     * setupPage runs, because setupPage styles those views, parses selectedDateText and starts the
     * network tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.package_booking_list);

        context=this;

        // getExtras is expected to be non-null; each key falls back to an empty string when
        // absent.
        Bundle myBundle = getIntent().getExtras();
        // Get message and date from bundle
        companyId =  myBundle.getString("company_id", "");
        bookingEngineUrl =  myBundle.getString("booking_engine_url", "");
        packageName =  myBundle.getString("package_name", "");
        packageId =  myBundle.getString("package_id", "");
        selectedDateText =  myBundle.getString("date_from_show", "");
        specificDateData=myBundle.getString("date_specific_data","");
        voucherId =  myBundle.getString("voucher_receive_id", "");

        loginPage =new LoginPage();
        // The returned status string is kept in loginStatus and compared with "1" later.
        loginStatus=loginPage.getLoginValue(context,"status");

        Log.d("status",loginStatus);

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = prefs.getString("agent", "null");

        // All theme colors come from one preferences file; a missing key yields the text "null".
        SharedPreferences themePrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor=themePrefs.getString("primary", "null");
        secondaryColor=themePrefs.getString("secondary", "null");
        tertiaryColor=themePrefs.getString("tertiary", "null");
        buttonColor=themePrefs.getString("button", "null");
        titleColor=themePrefs.getString("title", "null");
        dashboardColor=themePrefs.getString("dashboard", "null");
        navTopColor=themePrefs.getString("nav_top", "null");
        logoColor=themePrefs.getString("logo", "null");
        iconColor=themePrefs.getString("icon", "null");
        toolbarColor=themePrefs.getString("toolbar", "null");
        transparency=themePrefs.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes navTopColor, so that value has to parse as a color before anything
        // else in the screen is shown.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout=findViewById(R.id.drawer_layout);

        // The toggle is synced and then its icon disabled, so the drawer is opened from the
        // options menu on the right edge instead of the hamburger icon.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler=findViewById(R.id.rv_drawer);
        additionalDrawerRecycler=findViewById(R.id.rv_additional_drawer);

        // The language defaults to "en" when none was saved.
        SharedPreferences prefs1 = getSharedPreferences("LanguageChoices",MODE_PRIVATE);
        language = prefs1.getString("language", "en");

        String oldLocale= LocaleHelper.getLanguage(context);

        // Both branches rebuild localizedContext from the stored language, so localizedResources
        // is always set after this block whatever LocaleHelper reports.
        if (!oldLocale.equalsIgnoreCase(language)) {
            // Change locale settings in the app.
            localizedContext = LocaleHelper.updateLocale(context,language );
            localizedResources = localizedContext.getResources();
        }else{
            localizedContext = LocaleHelper.updateLocale(context,language );
            localizedResources = localizedContext.getResources();
        }

        // Pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );

        // All of these views are bound before setupPage, which dereferences them immediately.
        bookLayout=findViewById(R.id.btnBook);
        checkButton=findViewById(R.id.btnCheck);
        bookNowText=findViewById(R.id.txtBookNow);
        checkInText=findViewById(R.id.etCheckIn);
        checkInLayout=findViewById(R.id.etCheckIn_layout);
        roomRecycler=findViewById(R.id.rv_room);
        datesRecycler=findViewById(R.id.rv_dates);
        messageText=findViewById(R.id.txtMessage);
        noItemLayout=findViewById(R.id.no_item_layout);
        noItemText=findViewById(R.id.txtMessageNoItem);
        otherDateText=findViewById(R.id.txtOtherDate);
        termsLayout=findViewById(R.id.layout_terms);
        termsButton=findViewById(R.id.btnTerms);
        policyButton=findViewById(R.id.btnPolicy);

        // Starts both background chains and fills the initial date text; see setupPage for the
        // step order.
        setupPage();

        // Kept hidden until a room fetch returns zero rooms and the alternative dates are shown.
        otherDateText.setVisibility(View.GONE);

        // Decodes HTML entities and drops tags, so a name like "A &amp; B" becomes "A & B" before
        // it is forwarded to the next screen.
        packageName=Html.fromHtml(packageName).toString();

        // Each click is delegated to a listener object that receives this activity.
        checkInLayout.setOnClickListener(new BookingDateClickListener2(this));
        bookLayout.setOnClickListener(new PackageBookingClickListener2(this));
        termsButton.setOnClickListener(new TermsOpenListener3(this));
        policyButton.setOnClickListener(new PrivacyPolicyClickListener(this));

        LinearLayout exitLayout=findViewById(R.id.btnExit);

        LinearLayout backLayout=findViewById(R.id.btnBack);

        // The back button and the exit button each get their own listener with this activity.
        backLayout.setOnClickListener(new PackageBookingClickListener(this));


        exitLayout.setOnClickListener(new HomeNavigationListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Only the right-hand menu item is handled here, toggling the right drawer open or closed;
     * every other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.menuRight : {
                // toggle the drawer on the right edge
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }

                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rereads the saved language so a change made on another screen applies to the strings this
     * activity loads afterwards, and rebuilds the drawer menus each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs1 = getSharedPreferences("LanguageChoices",MODE_PRIVATE);
        language = prefs1.getString("language", "en");

        String oldLocale= LocaleHelper.getLanguage(context);

        if (!oldLocale.equalsIgnoreCase(language)) {
            // Change locale settings in the app.
            localizedContext = LocaleHelper.updateLocale(context,language );
            localizedResources = localizedContext.getResources();
        }else{
            localizedContext = LocaleHelper.updateLocale(context,language );
            localizedResources = localizedContext.getResources();
        }

        DrawerMenuController dmc=new DrawerMenuController();
        dmc.init(context, drawerRecycler, additionalDrawerRecycler,loginStatus, drawerLayout);


        // Uses the login status captured in onCreate, not a fresh read.
        if(loginStatus.equals("1")){

            promptLogin();

        }

    }

    /**
     * Runs AgentChecker only when an agent code is stored; both an empty value and the "null"
     * default skip it. It reads preferences itself instead of using the agent field.
     */
    private void promptLogin(){
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent=prefs.getString("agent","null");

        if(!agent.equals("")&&!agent.equals("null")) {

            AgentChecker ac2=new AgentChecker();
            ac2.check(context);
        }
    }

    /**
     * Needs at least one entry in specificDates because yearValues[0] and monthValues[0] are read
     * right after filling; showBookingDialog only calls it when there are two or more entries.
     */
    private void showDatePickerDialog(){
        LayoutInflater li = getLayoutInflater();
        View mView = li.inflate(R.layout.popup_package_date, null);

        TextView titleText=mView.findViewById(R.id.txtBigTitle);
        RelativeLayout titleLayout=mView.findViewById(R.id.title_layout);
        Button okButton=mView.findViewById(R.id.btnConfirmDate);
        NumberPicker yearPicker=mView.findViewById(R.id.picker_year);
        NumberPicker monthPicker=mView.findViewById(R.id.picker_month);
        NumberPicker datePicker=mView.findViewById(R.id.picker_date);
        Button exitButton=mView.findViewById(R.id.exitBtn);

        // The month picker is hidden but still filled, since the day picker is seeded from
        // monthValues[0].
        monthPicker.setVisibility(View.GONE);

        titleText.setText(localizedResources.getString(R.string.available_date));

        okButton.setText(localizedResources.getString(R.string.confirm));

        // The picker state fields are reset on every opening so indexes from an earlier dialog
        // cannot point into the new arrays.
        selectedDayIndex=0;
        selectedMonthIndex=0;
        selectedYearIndex=0;
        yearValues=null;
        monthValues=null;
        dayValues=null;


        // Fill order is year, then month for the first year, then day for that year and month; for
        // example two entries sharing one year and month yield one year, one month and two days.
        fillYearPicker(yearPicker);

        fillMonthPicker(yearValues[0],monthPicker);

        fillDayPicker(yearValues[0],monthValues[0],datePicker);


        // create alert dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        // set dialog message
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes, then widens to full screen width before
        // reapplying them.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded corners of the title shape show
        // through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show it
        dialog.show();

        titleText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x and y pairs for top-left, top-right, bottom-right and bottom-left,
        // so 30 rounds only the two top corners and the bottom stays square.
        backShape.setCornerRadii(new float[] { 30, 30, 30, 30,0, 0, 0, 0 });
        backShape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(backShape);

        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        buttonShape.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        buttonShape.setColor(Color.parseColor(secondaryColor));
        okButton.setBackgroundDrawable(buttonShape);
        okButton.setTextColor(Color.parseColor(buttonColor));


        // The year listener is given the month and day pickers and the month listener the day
        // picker, so a change can reach the dependent pickers.
        yearPicker.setOnValueChangedListener(new PackageBookingPickerListener(this,monthPicker,datePicker));
        monthPicker.setOnValueChangedListener(new PackageBookingValueListener(this,datePicker));
        datePicker.setOnValueChangedListener(new PackageValueChangeListener(this));


        // set dialog button
        okButton.setOnClickListener(new DatePickConfirmListener(this,dialog));

        exitButton.setOnClickListener(new BookingListDismissListener(this,dialog));
    }

    /**
     * Shows only the first entry of specificDates as day, month and year tiles and asks for
     * confirmation; showBookingDialog calls it when exactly one date is bookable.
     */
    private void showSpecificDateDialog(){
        LayoutInflater li = getLayoutInflater();
        View mView = li.inflate(R.layout.popup_package_specificdate, null);

        LinearLayout mainLayout=mView.findViewById(R.id.main_layout);
        TextView messageView=mView.findViewById(R.id.txtMessage);
        TextView messageView2=mView.findViewById(R.id.txtMessage2);
        TextView dateView=mView.findViewById(R.id.txtDate);
        TextView monthView=mView.findViewById(R.id.txtMonth);
        TextView yearView=mView.findViewById(R.id.txtYear);
        TextView cancelBtn=mView.findViewById(R.id.btnCancel);
        Button okButton=mView.findViewById(R.id.btnConfirmDate);

        okButton.setText(localizedResources.getString(R.string.confirm));

        cancelBtn.setText(localizedResources.getString(R.string.cancel));
        cancelBtn.setTextColor(Color.parseColor(secondaryColor));
        // OR-ing the flag keeps existing paint flags and adds an underline.
        cancelBtn.setPaintFlags(cancelBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        // create alert dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        // set dialog message
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(lp);
        // Unlike the picker dialogs this one keeps its default width and sits vertically centred.
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // show it
        dialog.show();

        dateView.setTextColor(getResources().getColor(R.color.white));
        monthView.setTextColor(getResources().getColor(R.color.white));
        yearView.setTextColor(getResources().getColor(R.color.white));

        dateView.setBackgroundColor(Color.parseColor(primaryColor));
        monthView.setBackgroundColor(Color.parseColor(primaryColor));
        yearView.setBackgroundColor(Color.parseColor(primaryColor));

        messageView.setText(localizedResources.getString(R.string.this_package_only_available_for_following_date));
        messageView2.setText(localizedResources.getString(R.string.would_you_like_to_proceed)+"?");

        // The holder passed to the confirm listener is the same one displayed.
        ItemHolder specificDate=specificDates.get(0);

        dateView.setText(specificDate.getValue());
        monthView.setText(specificDate.getDescription());
        yearView.setText(specificDate.getLabel());

        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.RECTANGLE);
        backShape.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 });
        backShape.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(backShape);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        shape.setColor(Color.parseColor(secondaryColor));
        okButton.setBackgroundDrawable(shape);
        okButton.setTextColor(Color.parseColor(buttonColor));

        // set dialog button
        okButton.setOnClickListener(new BookingDateClickListener(this,specificDate,dialog));

        cancelBtn.setOnClickListener(new PackageBookingDismissListener(this,dialog));
    }

    /**
     * Example with minQty 2: quantity 0 hides the book bar silently, quantity 1 hides it and shows
     * a toast ending in ": 2", quantity 2 or more shows it. With minQty 0 the middle branch can
     * never match, so any positive quantity shows the bar.
     */
    public void updateBookVisibility(){
        System.out.println("CURRENT QUANTITY "+roomId+" "+roomQty);

        if(roomQty==0) {
            bookLayout.setVisibility(View.GONE);

        }else if(roomQty>0&&roomQty<minQty){

            bookLayout.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(),(localizedResources.getString(R.string.minimum_quantity_for_booking)+": "+minQty)
                    , Toast.LENGTH_LONG).show();

        }else{
            bookLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * One bookable room as parsed from room_list; its selectedQty is what the spinner restores
     * when the row is rebound.
     */
    public class RoomItem {
        String roomId;

        String name;

        String description;

        String currency;

        String featureImg;

        String discountType;

        /**
         * Held as strings "0" up to the available count so an ArrayAdapter can show them directly;
         * the adapter parses them back to find the selected position.
         */
        ArrayList<String> quantityOptions;

        ArrayList<String> imageUrls;

        /**
         * Already capped at maxQty when maxQty is positive.
         */
        int availableCount;

        int peopleCount;

        int selectedQty;

        /**
         * Discount type and amount come from the response-wide room_discount object, so every room
         * of one fetch carries the same values.
         */
        double discountAmount;

        double originalPrice;

        double discountPrice;

        double finalPrice;

        public void setQuantityOptions(ArrayList<String> list){

            this.quantityOptions=list;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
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

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrency() {
            return currency;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }

        public void setPeopleCount(int peopleCount) {
            this.peopleCount = peopleCount;
        }

        public int getPeopleCount() {
            return peopleCount;
        }

        public void setSelectedQty(int selectedQty) {
            this.selectedQty = selectedQty;
        }

        public int getSelectedQty() {
            return selectedQty;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setFeatureImg(String featureImg) {
            this.featureImg = featureImg;
        }

        public String getFeatureImg() {

            return featureImg;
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

        public ArrayList<String> getImageUrls() {

            return imageUrls;
        }

        public void setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

    }

    /**
     * An alternative date range offered when the chosen date returned no rooms, with the rooms and
     * prices for that range.
     */
    public class DateOption {
        String dateFrom;

        String dateTo;

        /**
         * Raw is_available value from the response, passed on to RoomPriceAdapter.
         */
        int available;

        /**
         * Starts as an empty list and is replaced by setRooms during parsing.
         */
        ArrayList<RoomPrice> rooms=new ArrayList<>();

        public String getDateFrom() {
            return dateFrom;
        }

        public String getDateTo() {
            return dateTo;
        }

        public int getAvailable() {
            return available;
        }

        public ArrayList<RoomPrice> getRooms() {
            return rooms;
        }

        public void setDateFrom(String dateFrom) {
            this.dateFrom = dateFrom;
        }

        public void setDateTo(String dateTo) {
            this.dateTo = dateTo;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public void setRooms(ArrayList<RoomPrice> rooms) {
            this.rooms = rooms;
        }
    }

    /**
     * A room summary inside an alternative date; discountAmount is filled from the price object's
     * discount field.
     */
    public class RoomPrice {
        String imageUrl;

        String name;

        String currency;

        int count;

        double originalPrice;

        double discountAmount;

        double finalPrice;

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount=discountAmount;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setFinalPrice(double finalPrice) {

            this.finalPrice = finalPrice;
        }

        public void setOriginalPrice(double originalPrice) {

            this.originalPrice = originalPrice;
        }

        public double getOriginalPrice() {

            return originalPrice;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrency() {
            return currency;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getDiscountAmount() {

            return discountAmount;
        }

        public double getFinalPrice() {

            return finalPrice;
        }
    }

    /**
     * First request of the page: gets a booking key for the package. status is set to "none" on
     * success and to the server message otherwise, and onPostExecute uses that to choose between
     * storing the key and showing the message.
     */
    public class CreateBookingKeyTask extends AsyncTask<String, String, String>{

        String status="";
        boolean hasError=false;
        String errorMessage="";
        String redirectUrl="";


        @Override
        protected String doInBackground(String... params) {

            // Preferences are read on the background thread; the agent code is reread rather than
            // taken from the field.
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            String url="";


            // A voucher switches to the booking_engine_id and voucher_receive_id form; without one
            // the request uses be_url with type travel_package.
            if(!voucherId.isEmpty()) {
                url = getResources().getString(R.string.app_url_api_hotel) +
                        "?form=BookingApps&action=createBookingKey" +
                        "&company_id=" + companyId +
                        "&booking_engine_id=" + packageId +
                        "&voucher_receive_id=" +voucherId ;

            }else {
                url = getResources().getString(R.string.app_url_api_hotel) +
                        "?form=BookingApps&action=createBookingKey" +
                        "&company_id=" + companyId +
                        "&be_url=" + bookingEngineUrl +
                        "&type=" +"travel_package" ;

            }

            // The agent is appended only when it is at least five characters long and not empty or
            // "null": "abcd" is skipped, "abcde" is sent.
            if (!agent.equals("") && !agent.equals("null")) {
                if (agent.length() >= 5) {
                    url = url + "&agent=" + agent;
                }
            }

            // Adds the lang parameter last so it follows all other query parameters.
            url= appendLanguage(url);

            System.out.print(url);

            // HttpURLConnection throws IOException from getInputStream for error status codes, so
            // those replies end up in the IOException branch with hasError set.
            try {

                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");

                // int for response code
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                // The finally block closes the reader and disconnects even when reading fails
                // part-way.
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                System.out.println(response.toString());

                try {
                    // On status OK the key is read from result.booking_key; any other status
                    // copies the optional message into status.
                    JSONObject mainObj = new JSONObject(response.toString());

                    String mStatus=mainObj.getString("status");

                    if(mStatus.equals("OK")) {
                        JSONObject mResultObj = mainObj.getJSONObject("result");

                        status="none";

                        bookingKey = mResultObj.getString("booking_key");

                    }else{
                        if(mainObj.has("message")){
                            status=mainObj.getString("message");

                        }

                        // getString turns a nested object into its JSON text, so the startsWith
                        // check tells an object result, which carries a redirect, from a plain
                        // string result.
                        String tmpStr=mainObj.getString("result");

                        if(tmpStr.startsWith("{")){
                            JSONObject mResultObj = mainObj.getJSONObject("result");
                            redirectUrl= mResultObj.getString("redirect");
                        }

                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    hasError=true;

                    // The exception text is joined with the raw response body so the dialog shows
                    // what could not be parsed.
                    errorMessage=e.getMessage()+response.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");
                hasError=true;
                errorMessage=e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Checks run in a fixed priority: an error shows a dialog, a "login" redirect prompts
         * login, any status other than "none" is toasted, and only the success case stores the key
         * and loads rooms. A failed reply without a message leaves status empty, which still takes
         * the toast branch.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(hasError){
                showMessage(errorMessage);
            }else {
                if(redirectUrl.equals("login")) {
                    promptLogin();

                }else{
                    if (!status.equals("none")) {
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    } else {
                        // The key is written to "BookingHotel" preferences before the room fetch
                        // starts, so screens reading that file see the current key.
                        SharedPreferences p_mode = context.getSharedPreferences("BookingHotel", MODE_PRIVATE);
                        SharedPreferences.Editor e_mode = p_mode.edit();
                        e_mode.putString("booking_key", bookingKey);
                        e_mode.apply();

                        // The room fetch is started only from here and from onCheckInDateChanged,
                        // both after bookingKey holds a value.
                        new FetchRoomListTask().execute();

                    }

                }

            }

        }
    }

    /**
     * Loads rooms for selectedDateText with the current bookingKey. Parsing happens on the
     * background thread into fetchedRooms and otherDates; the shared rooms list and the views are
     * only changed in onPostExecute on the UI thread.
     */
    public class FetchRoomListTask extends AsyncTask<String, String, String>{

        ProgressDialog progressDialog;
        /**
         * Stays 0 when the result is not an object, which makes onPostExecute show the no-room
         * layout.
         */
        int roomCount=0;
        ArrayList<RoomItem> fetchedRooms;
        boolean hasError=false;
        String errorMessage="";

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            // The date goes out as dd-MM-yyyy exactly as held in selectedDateText.
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=bookingapps&action=roomlist"+ "&date=" + selectedDateText+ "&booking_key="+bookingKey;

            // Here any stored agent other than the "null" default is appended, including an empty
            // value, with no length check.
            if(!agent.equals("null")){

                url=url+"&agent="+agent;
            }

            // Each id becomes its own parameter, so ids a and b produce
            // "&room_id[]=a&room_id[]=b".
            if(roomIds.size()>0){
                for(int i=0;i<roomIds.size();i++) {
                    url=url+"&room_id" + "[]" + "=" + roomIds.get(i);
                }

            }

            url= appendLanguage(url);

            try {

                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");

                // int for response code
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                System.out.println(response.toString());


                try {
                    JSONObject mainObj = new JSONObject(response.toString());

                    String tmpStr=mainObj.getString("result");
                    double mDiscountAmount=0;
                    String mDiscountType="";

                    // Only an object result carries rooms; a string result leaves fetchedRooms
                    // null and the current rooms untouched.
                    if(tmpStr.startsWith("{")){

                        JSONObject mResultObj = mainObj.getJSONObject("result");

                        if(mResultObj.has("room_discount")) {

                            JSONObject mRoomDis = mResultObj.getJSONObject("room_discount");
                            mDiscountType = mRoomDis.getString("type");

                            String tmpAmount = mRoomDis.getString("discount");
                            // The discount text is trimmed and parsed; a value that is not a
                            // number leaves the amount at 0 while the type is still kept.
                            tmpAmount = tmpAmount.trim();

                            try {
                                mDiscountAmount = Double.parseDouble(tmpAmount);
                            } catch (NumberFormatException e) {
                            }
                        }

                        // min_cnt and max_cnt are read as strings and parsed; if min parses but
                        // max does not, minQty is updated and maxQty keeps its earlier value.
                        if(mResultObj.has("min_cnt")){

                            try {
                                minQty = Integer.parseInt(mResultObj.getString("min_cnt"));
                                maxQty = Integer.parseInt(mResultObj.getString("max_cnt"));

                            }catch (NumberFormatException e) {
                            }

                        }

                        JSONArray mRoomArray=mResultObj.getJSONArray("room_list");

                        // Rooms are collected here and copied into rooms, the list the adapter was
                        // built on in setupPage, on the UI thread in onPostExecute.
                        fetchedRooms = new ArrayList<>();

                        for(int i=0;i<mRoomArray.length();i++) {

                            JSONObject soloObj = mRoomArray.getJSONObject(i);

                            String roomId = soloObj.getString("room_id");

                            String featureImg = soloObj.getString("feature_img");

                            String name = soloObj.getString("name");
                            
                            String desc = soloObj.getString("description");

                            String currency = soloObj.getString("currency");
                            int qty = soloObj.getInt("count");
                            int personQty = soloObj.getInt("people");

                            // Caps each room's count at maxQty when a maximum is set: a count of 8
                            // with maxQty 5 gives 5.
                            if(maxQty>0) {
                                if (qty > maxQty) {
                                    qty = maxQty;
                                }
                            }

                            ArrayList<String> quantityOptions = new ArrayList<>();

                            // The loop is inclusive, so a count of 5 gives "0" to "5", six
                            // options; a count of 0 gives only "0", which the adapter shows as not
                            // available.
                            for (int x = 0; x <= qty; x++) {
                                quantityOptions.add("" + x);
                            }

                            ArrayList<String> imageUrls=new ArrayList<>();

                            // Every image URL in feature_img_2 is kept in order for the image
                            // slider.
                            JSONArray imageArray = soloObj.getJSONArray("feature_img_2");

                            for(int j=0;j<imageArray.length();j++) {
                                imageUrls.add(imageArray.get(j).toString());
                            }

                            JSONObject priceObj = soloObj.getJSONObject("price");

                            // Thousands separators are stripped before parsing, so "1,250.00"
                            // becomes 1250.0.
                            double originalPrice = Double.parseDouble(priceObj.getString("original").replace(",",""));
                            double discountPrice = Double.parseDouble(priceObj.getString("discount").replace(",",""));
                            double finalPrice = Double.parseDouble(priceObj.getString("final").replace(",",""));


                            RoomItem roomItem=new RoomItem();

                            roomItem.setRoomId(roomId);
                            roomItem.setFeatureImg(featureImg);
                            roomItem.setName(name);
                            roomItem.setDescription(desc);
                            roomItem.setOriginalPrice(originalPrice);
                            roomItem.setDiscountPrice(discountPrice);
                            roomItem.setFinalPrice(finalPrice);
                            roomItem.setCurrency(currency);
                            roomItem.setAvailableCount(qty);
                            roomItem.setPeopleCount(personQty);
                            roomItem.setQuantityOptions(quantityOptions);
                            roomItem.setImageUrls(imageUrls);
                            // Every freshly fetched room starts unselected.
                            roomItem.setSelectedQty(0);
                            roomItem.setDiscountType(mDiscountType);
                            roomItem.setDiscountAmount(mDiscountAmount);

                            fetchedRooms.add(roomItem);

                        }

                        roomCount=mRoomArray.length();

                        // A new list is built on each fetch so the alternative dates never mix
                        // results from two different dates.
                        otherDates = new ArrayList<>();

                        // Alternatives are read only when room_list is empty and room_list_date is
                        // not the literal empty array "[]"; getString yields the JSON text of an
                        // array, which makes that comparison work.
                        if(mRoomArray.length()==0&&!mResultObj.getString("room_list_date").equals("[]")){

                            JSONObject roomDateObj = mResultObj.getJSONObject("room_list_date");

                            // The two keys are parsed the same way, but only entries under
                            // other_date are added to otherDates.
                            for(int x=0;x<2;x++) {

                                String dateKey="";

                                if(x==0){
                                    dateKey="selected_date";
                                }else{
                                    dateKey="other_date";
                                }

                                if (roomDateObj.has(dateKey)) {
                                    JSONArray mDateArray = roomDateObj.getJSONArray(dateKey);

                                    for (int i = 0; i < mDateArray.length(); i++) {
                                        JSONObject soloObj = mDateArray.getJSONObject(i);

                                        String dateFrom = soloObj.getString("date_from");
                                        String dateTo = soloObj.getString("date_to");

                                        int isAvailable = soloObj.getInt("is_available");

                                        DateOption dateOption = new DateOption();

                                        dateOption.setDateFrom(dateFrom);
                                        dateOption.setDateTo(dateTo);
                                        dateOption.setAvailable(isAvailable);

                                        JSONArray roomArray = soloObj.getJSONArray("room_list");

                                        ArrayList<RoomPrice> roomList = new ArrayList<>();
                                        // The list is new, so the clear has nothing to remove.
                                        roomList.clear();

                                        for (int j = 0; j < roomArray.length(); j++) {
                                            JSONObject roomObj = roomArray.getJSONObject(j);

                                            String imageUrl = roomObj.getString("featured_img_url");

                                            String name = roomObj.getString("name");

                                            String currency = roomObj.getString("currency");

                                            int qty = roomObj.getInt("count");

                                            JSONObject priceObj = roomObj.getJSONObject("price");

                                            double originalPrice = Double.parseDouble(priceObj.getString("original").replace(",", ""));
                                            double discountPrice = Double.parseDouble(priceObj.getString("discount").replace(",", ""));
                                            double finalPrice = Double.parseDouble(priceObj.getString("final").replace(",", ""));

                                            RoomPrice roomPrice = new RoomPrice();

                                            roomPrice.setImageUrl(imageUrl);
                                            roomPrice.setName(name);

                                            roomPrice.setOriginalPrice(originalPrice);
                                            // The price object's discount value goes into
                                            // discountAmount, which RoomPriceAdapter shows as the
                                            // saving.
                                            roomPrice.setDiscountAmount(discountPrice);
                                            roomPrice.setFinalPrice(finalPrice);
                                            roomPrice.setCurrency(currency);
                                            roomPrice.setCount(qty);

                                            roomList.add(roomPrice);

                                        }
                                        dateOption.setRooms(roomList);

                                        if(dateKey.equals("other_date")) {
                                            otherDates.add(dateOption);
                                        }
                                    }
                                }
                            }
                        }

                    }


                }
                catch (JSONException e) {
                    e.printStackTrace();
                    hasError=true;

                    errorMessage=e.getMessage()+response.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");
                hasError=true;
                errorMessage=e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The helper returns a dialog that is already shown, with its custom layout in place.
            progressDialog = showProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(hasError){
                showMessage(errorMessage);
            }else {

                // The chosen date is saved with commit, which writes synchronously, before the
                // views are updated.
                SharedPreferences prefs = context.getSharedPreferences("StayDate", MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("date_from", selectedDateText);

                editor.commit();

                // fetchedRooms is null when the result was not an object; in that case the
                // previous rooms stay as they are.
                if (fetchedRooms != null) {
                    rooms.clear();
                    rooms.addAll(fetchedRooms);
                    roomAdapter.notifyDataSetChanged();
                }

                // With no rooms the room list is swapped for the alternative dates, and a new
                // OtherDatesAdapter is built over the fresh otherDates list.
                if (roomCount == 0) {
                    datesRecycler.setVisibility(View.VISIBLE);
                    roomRecycler.setVisibility(View.GONE);
                    otherDateText.setVisibility(View.VISIBLE);
                    noItemLayout.setVisibility(View.VISIBLE);

                    messageText.setText(localizedResources.getString(R.string.no_room_available));

                    datesRecycler.setAdapter(new OtherDatesAdapter(context, otherDates));
                    datesRecycler.setLayoutManager(new LinearLayoutManager(context));

                } else {
                    datesRecycler.setVisibility(View.GONE);
                    roomRecycler.setVisibility(View.VISIBLE);
                    otherDateText.setVisibility(View.GONE);
                    noItemLayout.setVisibility(View.GONE);

                    roomAdapter.notifyDataSetChanged();

                }
            }

            // The progress dialog is dismissed on both the error and the success path.
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds roomIds from specificDateData and starts FetchSpecificDatesTask only when at least
     * one room id was found; an empty or unparsable specificDateData starts nothing and leaves
     * isDateSpecific false.
     */
    public void loadSpecificDates(){
        roomIds.clear();

        String url="";

        if(!specificDateData.isEmpty()){
            try {
                JSONObject soloObj = new JSONObject(specificDateData);

                JSONArray roomIdArray=soloObj.getJSONArray("room_id");

                for(int i=0;i<roomIdArray.length();i++) {
                    String roomId = roomIdArray.getString(i);
                    roomIds.add(roomId);
                }

                // The URL for the specific-date request comes from the JSON itself, not from the
                // app's API resource.
                url= soloObj.getString("check_specific_date_url");

                String dateSpecific= soloObj.getString("is_date_specific");

                if(dateSpecific.equals("1")){
                    isDateSpecific=true;
                }

            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0"+e);

            }
        }

        if(roomIds.size()>0) {

            new FetchSpecificDatesTask(url).execute();
        }
    }

    /**
     * Fetches the allowed dates for a date-specific package into specificDates on the background
     * thread; nothing is drawn from them until showBookingDialog is used.
     */
    public class FetchSpecificDatesTask extends AsyncTask<String, String, String>{

        ProgressDialog progressDialog;
        boolean hasError=false;
        String errorMessage="";

        String url="";

        public FetchSpecificDatesTask(String url){

            this.url=url;

        }

        @Override
        protected String doInBackground(String... params) {

            // appendLanguage adds "&lang=…", so the URL from the JSON is expected to already
            // contain a query part.
            url= appendLanguage(url);

            // Only spaces are encoded; every other character in the URL is sent as given.
            url=url.replace(" ","%20");

            try {

                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");

                // int for response code
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                try {
                    JSONObject mainObj = new JSONObject(response.toString());

                    String mStatus=mainObj.getString("status");

                    if(mStatus.equals("OK")) {

                        // The list is cleared only on an OK reply, so a failed reply keeps
                        // whatever dates were there before.
                        specificDates.clear();

                        JSONObject mResultObj = mainObj.getJSONObject("result");

                        JSONArray mDateSpecificArray = mResultObj.getJSONArray("date_specific");

                        for (int i = 0; i < mDateSpecificArray.length(); i++) {

                            JSONObject solo1Obj = mDateSpecificArray.getJSONObject(i);

                            // Each year block carries its own day_advance, which is stored on
                            // every date of that block and used in the bookable check.
                            int dayAdvance = solo1Obj.getInt("day_advance");

                            String year = solo1Obj.getString("year");

                            JSONArray monthArray = solo1Obj.getJSONArray("month");

                            for (int j = 0; j < monthArray.length(); j++) {
                                JSONObject solo2Obj = monthArray.getJSONObject(j);

                                String month = solo2Obj.getString("name");

                                JSONArray dateArray = solo2Obj.getJSONArray("date");

                                for(int k=0;k<dateArray.length();k++){
                                    String date = dateArray.getString(k);

                                    // Dates arrive as yyyy-MM-dd, so the last dash-separated part
                                    // is the day that is shown.
                                    String[] dateSplit=date.split("-");

                                    String dateToShow=dateSplit[dateSplit.length-1];

                                    ItemHolder dateHolder = new ItemHolder();

                                    dateHolder.setDescription(month);
                                    dateHolder.setLabel(year);
                                    dateHolder.setValue(dateToShow);
                                    dateHolder.setCount(dayAdvance);

                                    // The first argument is not read by isDateBookable; only the
                                    // full date and the advance count decide.
                                    if(isDateBookable("",date,dayAdvance)){
                                        specificDates.add(dateHolder);
                                    }

                                }


                            }

                        }

                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+e);
                    hasError=true;

                    errorMessage=e.getMessage()+response.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");
                hasError=true;
                errorMessage=e.getMessage();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = showProgressDialog(context);
            progressDialog.show();
        }

        /**
         * On success the dates are only logged; the dialogs read specificDates when they are
         * opened.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if(hasError){
                showMessage(errorMessage);
            }else {

                for (int i = 0; i < specificDates.size(); i++) {
                    ItemHolder mObj = specificDates.get(i);

                    System.out.println(" xxxxccc " + mObj.getLabel() + " - " + mObj.getDescription() + " - " + mObj.getValue());
                }

            }

            progressDialog.dismiss();
        }
    }

    /**
     * Step order: styleButtons also calls updateBookVisibility, which hides the book bar while
     * roomQty is 0; loadSpecificDates starts the date fetch; the adapter is created over rooms;
     * the check-in date is resolved; and the booking-key task starts last, after all views are
     * ready.
     */
    public void setupPage(){
        styleButtons();

        loadSpecificDates();

        noItemLayout.setVisibility(View.GONE);
        termsLayout.setVisibility(View.GONE);

        checkButton.setVisibility(View.GONE);
        checkButton.setText(localizedResources.getString(R.string.check_availability));
        otherDateText.setText(localizedResources.getString(R.string.see_available_date));
        bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));
        noItemText.setText(localizedResources.getString(R.string.no_result));

        rooms.clear();

        // The adapter holds this rooms instance for the life of the activity; later fetches only
        // refill it.
        roomAdapter = new BookingRoomAdapter(context,rooms);
        roomRecycler.setAdapter(roomAdapter);
        roomRecycler.setLayoutManager(new LinearLayoutManager(context));

        SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        today=c.getTime();

        // With no date extra, today is used and formatted as dd-MM-yyyy into selectedDateText.
        if(selectedDateText.equals("")) {
            checkInDate=c.getTime();

            c2.add(Calendar.DATE, +1);

            selectedDateText = postFormatter.format(checkInDate);

        }else{

            try {
                // A supplied date is expected in the same dd-MM-yyyy form.
                checkInDate=postFormatter.parse(selectedDateText);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Locale.US keeps the month and weekday names in English whatever language the rest of the
        // screen uses.
        SimpleDateFormat mRedeemedFormat = new SimpleDateFormat("dd MMM yyyy, EEE",Locale.US);

        checkInText.setText(mRedeemedFormat.format(checkInDate));

        new CreateBookingKeyTask().execute();
    }

    /**
     * Picks the date dialog from the state loaded so far: without date-specific mode the free
     * calendar opens; otherwise one bookable date shows the confirm dialog, none shows a fixed
     * English alert, and two or more show the pickers.
     */
    public void showBookingDialog(){

        if(isDateSpecific) {
            if (specificDates.size() == 1) {
                showSpecificDateDialog();

            } else if (specificDates.size() == 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage("Currently no date is available for this package");

                builder.setNegativeButton("OK", new BookingListCancelListener(this));
                builder.show();
            } else {
                showDatePickerDialog();
            }
        }else{
            showCalendarDialog();
        }
    }

    /**
     * Opens a full-width bottom calendar that allows one day at a time, starting from the day
     * captured in today; the chosen date is delivered through the listeners attached at the end.
     */
    private void showCalendarDialog(){
        LayoutInflater li = getLayoutInflater();
        View mView = li.inflate(R.layout.popup_calendar_title, null);

        RelativeLayout titleLayout=mView.findViewById(R.id.title_layout);
        TextView titleText=mView.findViewById(R.id.txtBigTitle);
        Button doneButton=mView.findViewById(R.id.doneBtn);
        Button backButton=mView.findViewById(R.id.exitBtn);
        MaterialCalendarView calendarView= mView.findViewById(R.id.calendarView);

        titleText.setTextColor(getResources().getColor(R.color.white));

        titleText.setText(localizedResources.getString(R.string.choose_date));

        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.RECTANGLE);
        // Same radii as the picker dialog title: only the top two corners are rounded.
        backShape.setCornerRadii(new float[] { 30, 30, 30, 30,0, 0, 0, 0 });
        backShape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(backShape);

        // create alert dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        // set dialog message
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show it
        dialog.show();

        MaterialCalendarView.StateBuilder tempCalendar=calendarView.state()
                .edit();

        tempCalendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // limit the selectable range by today's date
        tempCalendar.setMinimumDate(today);

        // The state builder changes nothing until commit is called.
        tempCalendar.commit();

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        calendarView.setSelectionColor(Color.parseColor(secondaryColor));

        Calendar mCal = Calendar.getInstance();

        mCal.setTime(checkInDate);

        // The title view is handed to the date-change listener, and the done button gets both the
        // calendar and the dialog.
        calendarView.setOnDateChangedListener(new CalendarDateListener(this,titleText));

        calendarView.setOnRangeSelectedListener(new PackageDateChangeListener(this,calendarView));

        doneButton.setOnClickListener(new CalendarDateSelectListener4(this,calendarView,dialog));

        backButton.setOnClickListener(new DismissDialogClickListener5(this,dialog));

    }

    /**
     * Generic error dialog with one OK button; the title is a single space.
     */
    public void  showMessage(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new PackageBookingCancelListener(this));
        builder.show();
    }

    /**
     * State for the picker dialog: the arrays hold the strings each picker displays and the
     * indexes are reset to 0 each time showDatePickerDialog opens.
     */
    String[] yearValues;
    String[] monthValues;
    String[] dayValues;
    int selectedYearIndex = 0;
    int selectedMonthIndex = 0;
    int selectedDayIndex = 0;


    /**
     * Binds each RoomItem to a card with price, quantity spinner and image slider; owner gives
     * listeners a direct reference to the activity.
     */
    public class BookingRoomAdapter extends RecyclerView.Adapter<BookingRoomAdapter.BookingRoomViewHolder> {

        Context context;
        ArrayList<RoomItem> hotelRooms;
        Package_Booking_List owner = Package_Booking_List.this;

        public BookingRoomAdapter(Context context, ArrayList<RoomItem> hotelRooms){
            this.context=context;
            this.hotelRooms=hotelRooms;
        }

        @Override
        public void onBindViewHolder(final BookingRoomViewHolder holder, final int position) {

            RoomItem mRoomObj=hotelRooms.get(position);

            holder.titleText.setText(Html.fromHtml(mRoomObj.getName()));

            // Raw newlines are turned into <br> tags because HTML rendering collapses plain line
            // breaks into spaces.
            String tmpText=mRoomObj.getDescription().replace("\n", "<br>");

            // On API 24 and above the HTML spans are kept; older versions show the text with the
            // formatting removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.descText.setText(Html.fromHtml(tmpText, Html.FROM_HTML_MODE_LEGACY));

            } else {
                holder.descText.setText(Html.fromHtml(tmpText).toString());
            }

            holder.qtyPeopleText.setText(""+mRoomObj.getPeopleCount());

            //Discount and Original Price here

            if(loginStatus.equals("1")) {
                // For a logged-in user, equal final and original prices show one price. Otherwise
                // the final price is shown with the original struck through in brackets, for
                // example "80.00 USD" and "(100.00 USD)", under an amount-to-pay caption when a
                // voucher is present or a member-price caption when not.
                if (mRoomObj.getFinalPrice() == mRoomObj.getOriginalPrice()) {

                    holder.priceTitleText.setText(localizedResources.getString(R.string.price));

                    // %,.2f with Locale.US always uses comma grouping and two decimals: 1250
                    // becomes "1,250.00".
                    holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", (mRoomObj.getFinalPrice())) + " " + mRoomObj.getCurrency());

                    holder.discountPriceText.setVisibility(View.GONE);
                    // The strike-through flag is cleared explicitly because recycled views may
                    // still carry it from a discounted row.
                    holder.discountPriceText.setPaintFlags(holder.discountPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                } else {

                    if(!voucherId.isEmpty()) {
                        holder.priceTitleText.setText(localizedResources.getString(R.string.amounttopay));
                    }else{
                        holder.priceTitleText.setText(localizedResources.getString(R.string.memberprice));
                    }

                    holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", (mRoomObj.getFinalPrice())) + " " + mRoomObj.getCurrency());
                    holder.discountPriceText.setPaintFlags(holder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    holder.discountPriceText.setText("(" + String.format(Locale.US, "%,.2f", (mRoomObj.getOriginalPrice())) + " " + mRoomObj.getCurrency() + ")");

                    holder.discountPriceText.setVisibility(View.VISIBLE);
                }
            }else{
                holder.priceTitleText.setText(localizedResources.getString(R.string.price));

                holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", (mRoomObj.getFinalPrice())) + " " + mRoomObj.getCurrency());

                holder.discountPriceText.setPaintFlags(holder.discountPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                holder.discountPriceText.setVisibility(View.GONE);

            }

            holder.titleText.setTextColor(Color.parseColor(titleColor));

            holder.titleLayout.setBackgroundColor(Color.parseColor(primaryColor));


            // An empty value or the text "null" falls back to the placeholder instead of loading
            // an image.
            if(mRoomObj.getFeatureImg().equals("")
                    ||mRoomObj.getFeatureImg().equals("null")
                    ||mRoomObj.getFeatureImg().equals(null)
            ) {

                holder.image.setImageResource(R.drawable.img_placeholder);

            }else{

                // Picasso loads the image in the background, scales it to fit the view, and shows
                // the placeholder while loading and the animation drawable on failure.
                RequestCreator createRequest= Picasso.with(context).load(mRoomObj.getFeatureImg());
                createRequest.fit();
                createRequest.centerInside();
                createRequest.placeholder(R.drawable.img_placeholder);
                createRequest.error(R.drawable.progress_animation);
                createRequest.into(holder.image);

            }

            // A single option means the only choice is "0", so the spinner is hidden and the
            // not-available text shown instead.
            if(mRoomObj.getQuantityOptions().size()!=1) {

                holder.availableText.setVisibility(View.GONE);

                holder.qtyLayout.setVisibility(View.VISIBLE);

                ArrayAdapter<String> quantityAdapter = new ArrayAdapter<>(context,
                        R.layout.spinner_item, mRoomObj.getQuantityOptions());

                // Specify the layout to use when the list of choices appears
                quantityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);

                // Apply the adapter to the spinner
                holder.qtySpinner.setAdapter(quantityAdapter);

                int selectIndex=0;

                // Finds the spinner position that matches the stored selectedQty so a recycled row
                // shows the right choice; position 0 is used if none matches.
                for(int i=0;i<mRoomObj.getQuantityOptions().size();i++) {
                    String amount=mRoomObj.getQuantityOptions().get(i);

                    int qty=Integer.parseInt(amount);

                    if(qty==mRoomObj.getSelectedQty()) {

                        selectIndex=i;

                        break;
                    }
                }

                holder.qtySpinner.setSelection(selectIndex);

                // The listener gets this adapter, the room and the holder, so the selection can be
                // tied back to this exact row.
                holder.qtySpinner.setOnItemSelectedListener(new PackageRoomSelectedListener(this,mRoomObj,holder));

            }else{
                holder.availableText.setVisibility(View.VISIBLE);

                holder.qtyLayout.setVisibility(View.GONE);
            }

            // Rooms without gallery images show the single feature image and clear the pager and
            // its dots, since a recycled holder may still hold a previous room's slider.
            if(mRoomObj.getImageUrls().size()==0){
                holder.image.setVisibility(View.VISIBLE);
                holder.imagePager.setAdapter(null);
                holder.sliderDots.removeAllViews();
            }else{
                holder.image.setVisibility(View.GONE);

                setupImageSlider(holder.imagePager,holder.sliderDots,mRoomObj.getImageUrls(),context);
            }

        }

        @Override
        public int getItemCount() {
            return hotelRooms.size();
        }

        @Override
        public BookingRoomAdapter.BookingRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_package_booking, parent, false);

            return new BookingRoomViewHolder(itemView);
        }

        /**
         * Sizes the pager and the fallback image from the stored screen width, default 700, with
         * height equal to width times 0.73358: 700 gives 513.
         */
        public class BookingRoomViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView originalPriceText;
            TextView discountPriceText;
            TextView qtyPeopleText;

            TextView priceTitleText;
            TextView availableText;

            TextView qtyPeopleTitleText;
            TextView descText;

            ImageView image;
            RelativeLayout titleLayout;
            Spinner qtySpinner;

            RelativeLayout qtyLayout;
            TextView quantityTitleText;

            ViewPager imagePager;
            LinearLayout sliderDots;

            public BookingRoomViewHolder(View v) {
                super(v);

                image =v.findViewById(R.id.img_travel);
                titleLayout= v.findViewById(R.id.title_layout);

                titleText = v.findViewById(R.id.txtTitle);
                originalPriceText=v.findViewById(R.id.txtOriginalPrice);
                discountPriceText =v.findViewById(R.id.txtDiscPrice);

                qtyPeopleText=v.findViewById(R.id.txtQtyPeople);

                descText=v.findViewById(R.id.txtDesc);

                qtySpinner=v.findViewById(R.id.spinner_room_qty);

                priceTitleText=v.findViewById(R.id.txtPriceTitle);
                availableText=v.findViewById(R.id.txtMessageAvailable);

                qtyLayout=v.findViewById(R.id.roomqty_layout);
                quantityTitleText=v.findViewById(R.id.txtQuantityTitle);
                qtyPeopleTitleText=v.findViewById(R.id.txtQtyPeopleTitle);

                quantityTitleText.setText(localizedResources.getString(R.string.quantity));
                availableText.setText(localizedResources.getString(R.string.not_available));
                qtyPeopleTitleText.setText(localizedResources.getString(R.string.people));


                imagePager=v.findViewById(R.id.view_pager);
                sliderDots=v.findViewById(R.id.SliderDots);

                SharedPreferences prefs = context.getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = prefs.getInt("Width", 700);

                ViewGroup.LayoutParams params = imagePager.getLayoutParams();
                params.width = width;
                params.height = (int) (width * 0.73358);

                imagePager.setLayoutParams(params);


                ViewGroup.LayoutParams params2 = image.getLayoutParams();
                params2.width = width;
                params2.height = params.height;

                image.setLayoutParams(params2);
            }
        }

        /**
         * Needs a non-empty list because the first dot is always marked selected; onBindViewHolder
         * only calls it when there is at least one URL.
         */
        public void setupImageSlider(ViewPager mViewPager, LinearLayout mSliderDots, final ArrayList<String> mList, Context context){

            mSliderDots.removeAllViews();

            mViewPager.setAdapter(new RoomImagePagerAdapter(context,mList));

            mViewPager.getAdapter().notifyDataSetChanged();

            int sliderCount = mList.size();

            ImageView[] sliderDots = new ImageView[sliderCount];

            float scale = getResources().getDisplayMetrics().density;

            GradientDrawable selectShape=new GradientDrawable();
            selectShape.setShape(GradientDrawable.RECTANGLE);
            // Each dot is a 30 by 8 pixel rounded bar with a small margin on either side.
            selectShape.setSize(30,8);
            selectShape.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 });
            // Inserting "90" after the hash turns #RRGGBB into #90RRGGBB, an alpha of 0x90 or
            // about 56% opacity, which assumes primaryColor is a six-digit color.
            selectShape.setColor(Color.parseColor(primaryColor.replace("#","#90")));

            GradientDrawable unSelectShape=new GradientDrawable();
            unSelectShape.setShape(GradientDrawable.RECTANGLE);
            unSelectShape.setSize(30,8);
            unSelectShape.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 });
            unSelectShape.setColor(Color.parseColor("#90ffffff"));

            for (int i = 0; i < sliderCount; i++) {

                sliderDots[i] = new ImageView(context);
                sliderDots[i].setImageDrawable(unSelectShape);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                int padding=8;

                params.setMargins(padding, 0, padding, 5);

                mSliderDots.addView(sliderDots[i], params);
            }

            sliderDots[0].setImageDrawable(selectShape);

            // Earlier listeners are removed first so a recycled pager does not keep driving dots
            // that belong to a previous room.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new PageIndicatorListener(this,sliderCount,sliderDots,unSelectShape,selectShape));
        }

        /**
         * One page per image URL; each page's root view is also the key object returned to the
         * ViewPager.
         */
        public class RoomImagePagerAdapter extends PagerAdapter {

            private ArrayList<String> imageUrls;
            private LayoutInflater inflater;
            private Context context;

            public RoomImagePagerAdapter(Context context, ArrayList<String> imageUrls) {

                this.context = context;
                this.imageUrls = imageUrls;
                inflater = LayoutInflater.from(context);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {

                // The page is inflated without attaching and then added at index 0 itself, as
                // PagerAdapter expects the adapter to add the view.
                View imageLayout = inflater.inflate(R.layout.cardview_hotel_booking_room_img, view, false);
                ImageView imageView =  imageLayout.findViewById(R.id.img_room);

                RequestCreator createRequest=Picasso.with(BookingRoomAdapter. this.context).load(imageUrls.get(position));
                createRequest.fit();
                createRequest.centerInside();
                createRequest.placeholder(R.drawable.img_placeholder);
                createRequest.error(R.drawable.progress_animation);
                createRequest.into(imageView);

                SharedPreferences prefs = BookingRoomAdapter.this.context.getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = prefs.getInt("Width", 700);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                // Uses the same stored width and 0.73358 ratio as the holder, so pages match the
                // pager size.
                params.height = (int) (width * 0.73358);

                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(params);

                view.addView(imageLayout, 0);

                return imageLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the inflated view as the key.
                return view.equals(object);
            }

            /**
             * No pager state is saved or restored.
             */
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        }

    }

    /**
     * Lists the alternative date ranges offered when the chosen date has no rooms, each with a
     * horizontal strip of room prices for that range.
     */
    public class OtherDatesAdapter extends RecyclerView.Adapter<OtherDatesAdapter.OtherDatesViewHolder>  {

        Context context;
        Package_Booking_List owner = Package_Booking_List.this;

        ArrayList<DateOption> dateOptions;

        public OtherDatesAdapter(Context context, ArrayList<DateOption> list){

            this.context=context;
            this.dateOptions=list;
        }

        @Override
        public void onBindViewHolder(final OtherDatesViewHolder holder, final int position) {

            final DateOption mObj = dateOptions.get(position);

            // The click callback is reset on each bind because holders are reused for different
            // positions.
            holder.setClickListener(new BookingListCallback(this,mObj));

            holder.dateText.setText(mObj.getDateFrom());

            // A new price adapter is created per bind, carrying the range's dates and availability
            // with its rooms.
            holder.roomRecycler.setAdapter(new RoomPriceAdapter(context,mObj.getRooms(),mObj.getDateFrom(),mObj.getDateTo(),mObj.getAvailable()));

            holder.roomRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        }

        @Override
        public int getItemCount() {
            return dateOptions.size();
        }

        @Override
        public OtherDatesAdapter.OtherDatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_hotel_other_dates, parent, false);

            return new OtherDatesViewHolder(itemView);
        }

        public class OtherDatesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            TextView dateText;

            RecyclerView roomRecycler;

            SelectionListener clickListener;

            public OtherDatesViewHolder(View v) {
                super(v);

                dateText=v.findViewById(R.id.txtDate);
                roomRecycler=v.findViewById(R.id.rv_room_small);

                v.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener callback) {
                this.clickListener = callback;
            }

            /**
             * The current layout position is passed to the callback, which already holds the
             * DateOption bound to this row.
             */
            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());

            }

        }

    }

    /**
     * Shows a small card per RoomPrice inside an alternative date row, keeping the range's from
     * and to dates and availability for the click callback.
     */
    public class RoomPriceAdapter extends RecyclerView.Adapter<RoomPriceAdapter.RoomPriceViewHolder>  {

        Context context;
        Package_Booking_List bookingActivity = Package_Booking_List.this;

        ArrayList<RoomPrice> roomPrices;

        String dateFrom;
        String dateTo;
        int availability;

        public RoomPriceAdapter(Context context, ArrayList<RoomPrice> list, String from, String to,int availability){

            this.context=context;
            this.roomPrices=list;
            this.dateFrom=from;
            this.dateTo=to;
            this.availability=availability;
        }

        @Override
        public void onBindViewHolder(final RoomPriceViewHolder holder, final int position) {

            final RoomPrice mObj = roomPrices.get(position);

            holder.setClickListener(new SpinnerItemSelectListener(this));

            // Final price and original price both use comma grouping and two decimals followed by
            // the currency.
            holder.priceText.setText(String.format(Locale.US, "%,.2f", (mObj.getFinalPrice())) +" "+mObj.getCurrency());

            holder.originalPriceText.setText(String.format(Locale.US, "%,.2f", (mObj.getOriginalPrice()))+" "+mObj.getCurrency());

            // The discount is shown with a leading minus and no currency, while the save line adds
            // the currency.
            holder.discountText.setText("-"+String.format(Locale.US, "%,.2f", (mObj.getDiscountAmount())));

            holder.saveText.setText(localizedResources.getString(R.string.save_text)+" : "+String.format(Locale.US, "%,.2f", (mObj.getDiscountAmount()))+" "+mObj.getCurrency());

            // A zero discount hides the save line, the original price and the discount amount
            // together, leaving only the final price.
            if(mObj.getDiscountAmount()==0){
                holder.saveText.setVisibility(View.GONE);
                holder.originalPriceText.setVisibility(View.GONE);
                holder.discountText.setVisibility(View.GONE);
            }else{
                holder.saveText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);
            }

            // The strike-through is always applied; the view is only visible when there is a
            // discount.
            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);

            // Trigger the download of the URL asynchronously into the image view.

            RequestCreator createRequest= Picasso.with(context).load(mObj.getImageUrl());
            createRequest.fit();
            createRequest.centerCrop();
            createRequest.placeholder(R.drawable.img_placeholder);
            createRequest.error(R.drawable.progress_animation);
            createRequest.into(holder.imageView);

            holder.nameText.setText(mObj.getName());

            // A count of zero overlays the sold-out layer on the card.
            if(mObj.getCount()==0){
                holder.soldOutLayout.setVisibility(View.VISIBLE);

            }else{
                holder.soldOutLayout.setVisibility(View.GONE);

            }

        }

        @Override
        public int getItemCount() {
            return roomPrices.size();
        }

        @Override
        public RoomPriceAdapter.RoomPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_hotel_room_small, parent, false);

            return new RoomPriceViewHolder(itemView);
        }

        public class RoomPriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            TextView priceText;

            TextView originalPriceText;

            TextView discountText;

            TextView saveText;

            ImageView imageView;

            TextView nameText;

            SelectionListener clickListener;

            LinearLayout mainLayout;

            RelativeLayout soldOutLayout;

            TextView soldOutText;

            public RoomPriceViewHolder(View v) {
                super(v);

                nameText=v.findViewById(R.id.txtName);
                priceText=v.findViewById(R.id.txtPrice);
                originalPriceText=v.findViewById(R.id.txtOriPrice);
                discountText=v.findViewById(R.id.txtDis_Amount);
                saveText=v.findViewById(R.id.txtSave);
                imageView=v.findViewById(R.id.img_item);
                mainLayout=v.findViewById(R.id.main_layout);
                soldOutLayout=v.findViewById(R.id.sold_out_layout);
                soldOutText=v.findViewById(R.id.txtSoldOut);

                soldOutText.setText(localizedResources.getString(R.string.sold_out));

                // Card width is half the stored screen width minus 100 and the image is 0.66 of
                // that: a width of 700 gives 250 by 165.
                SharedPreferences prefs = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = prefs.getInt("Width", 700);
                int height = prefs.getInt("Height", 1000);

                ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
                params.width = (width/2)-100;

                mainLayout.setLayoutParams(params);
                // The sold-out overlay uses the same params as the card so it covers it exactly.
                soldOutLayout.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = imageView.getLayoutParams();
                params2.width = (width/2)-100;
                params2.height = (int)( params2.width  * 0.66);

                imageView.setLayoutParams(params2);

                v.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener callback) {
                this.clickListener = callback;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());

            }

        }

    }

    /**
     * Fetches extras and the confirmed price for the selected room and quantity using bookingKey,
     * then opens the booking details screen with everything gathered on this page.
     */
    public class FetchExtraListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError=false;
        String errorMessage="";
        String redirectUrl="";
        String responseBody;

        int extraCount;



        @Override
        protected String doInBackground(String... params)
        {
             SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
             String agent=prefs.getString("agent","null");

            // roomId, roomQty and bookingKey must be set before this task runs, since they are
            // read when the URL is built.
            String url=getResources().getString(R.string.app_url_api_hotel) +"?form=BookingApps&action=extralist"+
                    "&company_id="+companyId+
                    "&booking_key="+bookingKey+
                    "&room_id="+roomId+
                    "&room_qty="+roomQty;


            if(!agent.equals("")&&!agent.equals("null")) {
                if (agent.length() >= 5) {

                    url=url+"&agent="+agent;

                }
            }

            url= appendLanguage(url);

            System.out.print(url);

            try {

                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");

                // int for response code
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                System.out.println("RESULT: "+response.toString());

                // The whole raw reply is kept and passed on as room_extra_json so the next screen
                // can read the extras itself.
                responseBody=response.toString();

                try {
                    JSONObject mainObj = new JSONObject(response.toString());

                    String mStatus=mainObj.getString("status");

                    if(mStatus.equals("OK")) {

                        JSONObject mResultObj = mainObj.getJSONObject("result");

                        JSONArray extraArray=mResultObj.getJSONArray("extra_list");

                        // The count of extras is recorded; the list itself is left in
                        // responseBody.
                        extraCount=extraArray.length();

                        JSONArray mPriceArray=mResultObj.getJSONArray("room_price");

                        // Each entry overwrites roomPrice, so the last parsable final value wins;
                        // an unparsable value leaves the previous price in place.
                        for(int x=0;x<mPriceArray.length();x++) {
                            JSONObject mPriceObj = mPriceArray.getJSONObject(x);

                            String mFinal=mPriceObj.getString("final");

                            try{
                                roomPrice = Double.parseDouble(mFinal);
                            }catch(NumberFormatException e){

                            }
                        }

                    }else{

                        String tmpStr=mainObj.getString("result");

                        // An object result carries a redirect; a string result is treated as an
                        // error and the message key is required.
                        if(tmpStr.startsWith("{")){
                            JSONObject mResultObj = mainObj.getJSONObject("result");
                            redirectUrl= mResultObj.getString("redirect");
                        } else {

                            hasError=true;
                            errorMessage = mainObj.getString("message");
                        }
                    }

                }catch (JSONException e) {
                    e.printStackTrace();

                    hasError=true;
                    errorMessage=e.getMessage()+response.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");
                hasError=true;
                errorMessage=e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = showProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Error first, then a "login" redirect; only when neither applies does the app move on
            // to the details screen.
            if(hasError){

                showMessage(errorMessage);

            }else if(redirectUrl.equals("login")) {
                promptLogin();

            }else{
                Intent mBookingIntent=new Intent(context, Package_Booking_Details.class);

                Bundle mBundle=new Bundle();

                mBundle.putString("date_from", selectedDateText);
                mBundle.putString("package_id", packageId);
                mBundle.putString("package_name", packageName);
                mBundle.putString("booking_key", bookingKey);

                mBundle.putString("room_id", roomId);
                mBundle.putInt("room_qty", roomQty);
                mBundle.putDouble("room_price", roomPrice);
                mBundle.putString("room_name", roomName);
                mBundle.putInt("room_qty_people", roomQtyPeople);
                mBundle.putString("currency", currency);
                // Extras are sent as a zero total and an empty payment method; the raw extras JSON
                // goes alongside.
                mBundle.putDouble("room_extra", 0);
                mBundle.putString("room_extra_json", responseBody);
                mBundle.putString("company_id", companyId);
                mBundle.putString("payment_method", "");

                mBundle.putString("booking_engine",bookingEngineUrl);

                mBookingIntent.putExtras(mBundle);
                startActivity(mBookingIntent);
                // finish removes this screen, so going back from the details screen does not
                // return here.
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Styles the check button with rounded corners and the book bar with square ones, both in
     * secondaryColor, then sets the book bar visibility from the current quantity.
     */
    public void styleButtons(){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        shape.setColor(Color.parseColor(secondaryColor));

        checkButton.setBackgroundDrawable(shape);
        checkButton.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable bookButtonShape = new GradientDrawable();
        bookButtonShape.setShape(GradientDrawable.RECTANGLE);
        bookButtonShape.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        bookButtonShape.setColor(Color.parseColor(secondaryColor));
        bookLayout.setBackgroundDrawable(bookButtonShape);
        bookNowText.setTextColor(Color.parseColor(buttonColor));

        updateBookVisibility();
    }

    /**
     * Shows the new date in the long form, stores it as dd-MM-yyyy and reloads rooms with the
     * existing bookingKey; no new key is requested.
     */
    public void onCheckInDateChanged(Date untilDate){

        SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        SimpleDateFormat mRedeemedFormat = new SimpleDateFormat("dd MMM yyyy, EEE",Locale.US);

        checkInText.setText(mRedeemedFormat.format(untilDate));

        selectedDateText =postFormatter.format(untilDate);

        new FetchRoomListTask().execute();

    }

    /**
     * The dialog cannot be dismissed by tapping outside; the parameters shadow the roomId and
     * roomQty fields and are the values handed to the Sure listener.
     */
    void showChangePackageDialog(final String roomId, final int roomQty) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        builder.setTitle(localizedResources.getString(R.string.change_package));
        builder.setMessage(localizedResources.getString(R.string.change_package_msg));

        builder.setNegativeButton(localizedResources.getString(R.string.no), new PackageBookingConfirmListener(this));

        builder.setPositiveButton(localizedResources.getString(R.string.sure), new PackageBookingSelectListener(this, roomId, roomQty));

        builder.show();
    }

    /**
     * Collects the days of specificDates that match both year and month, in list order; the picker
     * range 0 to size-1 must match the length of the displayed array.
     */
    public void fillDayPicker(String year, String month, NumberPicker numberPicker) {

        ArrayList<String> dayList = new ArrayList<>();
        dayList.clear();

        for (int i = 0; i < specificDates.size(); i++) {

            ItemHolder mHolder = specificDates.get(i);

            if (mHolder.getLabel().equals(year)) {

                if (mHolder.getDescription().equals(month)) {

                    dayList.add(mHolder.getValue());
                }
            }

        }

        dayValues = null;
        dayValues = dayList.toArray(new String[dayList.size()]);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dayList.size() - 1);
        numberPicker.setDisplayedValues(dayValues);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setVisibility(View.VISIBLE);

    }

    /**
     * The months of one year are deduplicated through a HashSet and then reversed, so their order
     * follows the set's iteration order rather than the calendar.
     */
    public void fillMonthPicker(String year, NumberPicker numberPicker) {

        ArrayList<String> monthList = new ArrayList<>();
        monthList.clear();

        for (int i = 0; i < specificDates.size(); i++) {

            ItemHolder mVoucher = specificDates.get(i);

            if (mVoucher.getLabel().equals(year)) {

                monthList.add(mVoucher.getDescription());
            }
        }

        // removeDuplicates changes monthList in place and returns that same list.
        monthList = removeDuplicates(monthList);

        Collections.reverse(monthList);


        monthValues=null;

        monthValues = monthList.toArray(new String[monthList.size()]);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(monthList.size() - 1);
        numberPicker.setDisplayedValues(monthValues);

        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setVisibility(View.VISIBLE);

    }

    /**
     * Same as the month picker but with no reverse, and it leaves the picker's visibility
     * unchanged.
     */
    public void fillYearPicker(NumberPicker numberPicker) {

        ArrayList<String> yearList = new ArrayList<>();

        for (int i = 0; i < specificDates.size(); i++) {

            ItemHolder mVoucher = specificDates.get(i);

            yearList.add(mVoucher.getLabel());
        }

        yearList = removeDuplicates(yearList);

        yearValues = yearList.toArray(new String[yearList.size()]);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(yearList.size() - 1);
        numberPicker.setDisplayedValues(yearValues);

        numberPicker.setWrapSelectorWheel(true);


    }

    /**
     * Empties the given list and refills it from a HashSet, so the same instance comes back
     * without duplicates and with hash order: ["b","a","b"] becomes two entries.
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> list) {

        // Record encountered Strings in HashSet.
        HashSet<String> set = new HashSet<>();

        set.addAll(list);

        list.clear();

        list.addAll(set);

        return list;
    }

    /**
     * The dialog is shown first inside try, so a window that is already gone only skips showing;
     * the custom layout is set after show so it replaces the layout the dialog builds when first
     * shown.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        progressDialog.setCancelable(false);
        // A transparent window background leaves only the custom progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * endDate is parsed as yyyy-MM-dd at midnight and compared with now plus advance days. With
     * advance 2 at 10:00 on day D, D+3 is later and bookable, D+2 at midnight is earlier but
     * shares the day of year and is bookable, D+1 is not. A parse failure returns false.
     */
    public boolean isDateBookable(String startDate,String endDate,int advance){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar currentTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        boolean isAvailable=false;

        Date date;

        try {
            date = simpleDateFormat.parse(endDate);

            endTime.setTime(date);

            currentTime.add(Calendar.DATE, advance);

            currentTime.getTime();

            long end = endTime.getTimeInMillis();
            long current=currentTime.getTimeInMillis();

            long mDif=end-current;

            System.out.println(simpleDateFormat.format(date)+" - "+ simpleDateFormat.format(currentTime.getTime()));
            System.out.println(end+" - "+ current+" = "+mDif);

            if(mDif>0){
                isAvailable=true;
            }

            // Compares only the day of year, so a date on the threshold day is accepted even
            // though its midnight is earlier than the threshold time.
            if(endTime.get(Calendar.DAY_OF_YEAR) == currentTime.get(Calendar.DAY_OF_YEAR)){
                isAvailable=true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isAvailable;
    }

    /**
     * Rereads the saved language on every call and also updates the language field; unless the
     * value is empty or "null" it appends "&lang=", turning "...&booking_key=k" into
     * "...&booking_key=k&lang=en".
     */
    public String appendLanguage(String url){
        SharedPreferences prefs = getSharedPreferences("LanguageChoices",MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if(!language.isEmpty()&&!language.equalsIgnoreCase("null")) {
            url=url+"&lang="+language;
        }

        return  url;
    }
}
