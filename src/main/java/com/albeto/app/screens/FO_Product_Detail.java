package com.albeto.app.screens;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Product detail screen. It reads the language, colour theme, food-order session and saved order
 * date from SharedPreferences, loads the product's options for the product_id extra, and asks for
 * an order date when none is saved.
 */
public class FO_Product_Detail extends AppCompatActivity {

    Context context;
    ArrayList<String> tabTitles =  new ArrayList<>();
    Context hostContext;
    Resources resources;
    /**
     * Missing theme keys come back as the string "null". Color.parseColor throws
     * IllegalArgumentException on that, so the AppColorTheme values must be stored before this
     * screen opens.
     */
    String primary, secondary, tertiary, buttonColor, titleColor, logo, navTopColor, dashboardColor, iconColor, toolbarColor, language;
    int transparent;
    String customerId, sellerId, platform, activeSessionId;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;
    PopupWindow popup;

    ImageView productImage;
    TextView txtPrice, txtSeller, txtFood;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView btnAdd, btnMinus;
    LinearLayout layoutAmount;
    TextView txtQuantity;
    RelativeLayout separatorLayout;
    String productId, sellerNameEn;
    ArrayList<CartItem> cartItems = new ArrayList<>();
    LinearLayout btnAddCart;
    RelativeLayout btnViewCartLayout;
    RelativeLayout btnViewCart;
    ArrayList<DetailOption> modelDetailOptions = new ArrayList<>();
    RecommendedAdapter mainAdapter;
    RecyclerView mainRecycler;
    RelativeLayout cartLayout, cartBar;
    ArrayList<DateSpinData> dateSpinDatas = new ArrayList<>();
    ArrayList<CartData> cartDatas = new ArrayList<>();

    ArrayList<OrderData> orderDatas = new ArrayList<>();

    String quantityText;

    int quantity = 0;
    boolean addedToCart = false;
    String currentDate = "";
    Date selectedDate;
    Dialog calendarDialog;
    Dialog optionDialog;
    Dialog confirmDialog;

    boolean hasOrder = false;
    String remark = "", pendingReleasePeriod = "", pendingSelectedDate = "";
    boolean optionRequired = false, cartBarEnabled = false;
    String timeCheckoutIn, timeCheckoutOut, storeTypeSchedule;

    String storeIdSchedule = null;
    String storeCategoryId = null, releasePeriodSchedule = null, selectedDateSchedule = null, issueDate = "";
    boolean isPreorder = false;
    boolean quantityPending = false;
    boolean cartBarPending = false;

    String originalPrice = "", specialPrice = "", gst = "", gstPrice = "", serviceFee = "", serviceFeePrice = "", mainProductName = "";

    /**
     * Needs txtSeller, tabLayout, separatorLayout, sellerNameEn and primary already set. Each call
     * appends two more titles to tabTitles, so calling it twice would list the tabs twice.
     */
    final void setupHeader() {
        txtSeller.setText(sellerNameEn);

        // Reads the same key from the same file as onCreate, so platform gets the same value
        // again.
        SharedPreferences sharedPref2 = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        platform = sharedPref2.getString("platform", "null");

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        GradientDrawable draw2 = new GradientDrawable();
        draw2.setShape(GradientDrawable.RECTANGLE);
        draw2.setColor(Color.parseColor(primary));

        separatorLayout.setBackgroundDrawable(draw2);

        tabTitles.add(resources.getString(R.string.travel_overview));
        tabTitles.add(resources.getString(R.string.travel_review));



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_product_detail);

        context = this;
        SharedPreferences preferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = preferences.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // Resources in the chosen language
        hostContext = LocaleHelper.updateLocale(context, language);
        resources = hostContext.getResources();

        // App colour theme
        SharedPreferences sharedPref3 = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary = sharedPref3.getString("primary", "null");
        secondary = sharedPref3.getString("secondary", "null");
        tertiary = sharedPref3.getString("tertiary", "null");
        buttonColor = sharedPref3.getString("button", "null");
        titleColor = sharedPref3.getString("title", "null");
        dashboardColor = sharedPref3.getString("dashboard", "null");
        navTopColor = sharedPref3.getString("nav_top", "null");
        logo = sharedPref3.getString("logo", "null");
        iconColor = sharedPref3.getString("icon", "null");
        toolbarColor = sharedPref3.getString("toolbar", "null");
        transparent = sharedPref3.getInt("transparent", 0);

        SharedPreferences sharedPref = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        customerId = sharedPref.getString("customer_id", "null");
        platform = sharedPref.getString("platform", "null");
        sellerId = sharedPref.getString("seller_id", "null");

        // Any other platform value, including a missing one ("null"), uses the grocery session
        // key. The match ignores case.
        if(platform.equalsIgnoreCase("food"))
        {
            activeSessionId = sharedPref.getString("session_id_food", "null");
        }
        else
        {
            activeSessionId = sharedPref.getString("session_id_grocery", "null");
        }

        productImage = (ImageView) findViewById(R.id.img_item);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtSeller = (TextView) findViewById(R.id.txtSeller);
        txtFood = (TextView) findViewById(R.id.txtFood);
        separatorLayout = (RelativeLayout) findViewById(R.id.separator);
        txtQuantity = (TextView) findViewById(R.id.txtQuantity);
        btnAdd = (ImageView) findViewById(R.id.btn_add);
        btnMinus = (ImageView) findViewById(R.id.btn_minus);
        layoutAmount = (LinearLayout) findViewById(R.id.layout_amount);
        btnAddCart = (LinearLayout) findViewById(R.id.btn_addCart);
        btnViewCartLayout = (RelativeLayout) findViewById(R.id.btn_viewCart);
        btnViewCart = (RelativeLayout) findViewById(R.id.btnViewCart);
        mainRecycler = (RecyclerView) findViewById(R.id.main_rv);

        // Both view-cart buttons start hidden.
        btnViewCart.setVisibility(View.GONE);
        btnViewCartLayout.setVisibility(View.GONE);

        btnViewCart.setOnClickListener(new CartButtonClickListener2(this));

        SharedPreferences sharedPreferences2 = getSharedPreferences("Timing", MODE_PRIVATE);
        // These values are read once here and handed to the add-to-cart listener. They are the
        // values as of onCreate.
        String savedString = sharedPreferences2.getString("date", "null");
        final String release_period = sharedPreferences2.getString("release_period", "null");


        btnAddCart.setOnClickListener(new ProductDetailAddListener(this, savedString, release_period));

        // This checks the quantity text from the layout before any click, so the amount row starts
        // hidden when that text is "0".
        if(txtQuantity.getText().toString().equalsIgnoreCase("0"))
        {
            layoutAmount.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(new QuantityIncrementListener(this));

        // This snapshot is taken before either quantity button can be pressed.
        quantityText = txtQuantity.getText().toString();
        btnMinus.setOnClickListener(new QuantityDecrementListener(this));


        Intent intent = getIntent();
        // The starting intent must carry extras, because getExtras() returns null when there are
        // none.
        productId = intent.getExtras().getString("product_id");
        sellerNameEn = intent.getExtras().getString("seller_name_en");

        OptionLoadTask productDetailTask;

        productDetailTask = new OptionLoadTask(productId);
        productDetailTask.execute();


        // Set tabs data - also call function to init tabIndicator color
        setupHeader();


        // App Bar drawer --------------------------------------------------------------------------------------------
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.a(drawerToggle);
        drawerToggle.b();
        drawerToggle.a(false);

        drawerList = (RecyclerView) findViewById(R.id.rv_drawer);
        additionalDrawerList = (RecyclerView) findViewById(R.id.rv_additional_drawer);


        // Pan the window when the soft keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        viewPager.a(new ViewPagerPageListener(this));

        // App bar buttons
        LinearLayout btnExit = (LinearLayout) findViewById(R.id.btnExit);
        LinearLayout btnBackButton = (LinearLayout) findViewById(R.id.btnBack);


        btnBackButton.setOnClickListener(new ProductDetailCloseListener(this));

        btnExit.setOnClickListener(new HomeNavigateListener(this));


        // With a saved order date load the store status, else ask for a date
        SharedPreferences sharedPreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String savedString2 = sharedPreferences.getString("date_order", "null");
        if (savedString2 != "null") {
            // The saved date becomes currentDate before the store status is requested for it.
            currentDate = savedString2;

            StoreStatusTask task = new StoreStatusTask(sellerId, savedString2);
            task.execute();
        } else {
            showDefaultDatePicker();
        }

    }

    /**
     * Opens a bottom-anchored calendar with today selected. It sets currentDate to today as
     * yyyy-MM-dd before the user picks anything.
     */
    private void showTodayDatePicker() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = (MaterialCalendarView) dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = (RelativeLayout) dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = (TextView) dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = (Button) dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = (Button) dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = (RelativeLayout) dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = (RelativeLayout) dialogLayout.findViewById(R.id.doneBtn_layout);
        TextView txtDate = (TextView) dialogLayout.findViewById(R.id.txtDate);
        Button btnShopping2 = (Button) dialogLayout.findViewById(R.id.btnShopping);

        LinearLayout btnDateLayout = (LinearLayout) dialogLayout.findViewById(R.id.btnDate_layout);
        btnDateLayout.setVisibility(View.VISIBLE);

        doneLayout.setVisibility(View.GONE);
        // A one-element array gives the date listener a mutable slot, since a local String cannot
        // be reassigned from inside another object.
        final String[] yesterday = new String[1];
        Calendar calendar = Calendar.getInstance();

        doneBtn.setVisibility(View.GONE);
        btnExit.setOnClickListener(new CalendarDismissListener(this));

        txtBigTitle2.setTextColor(getResources().getColor(R.color.white));


        // Default calendar picker: today

        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setShape(GradientDrawable.RECTANGLE);
        // The array holds four x/y radius pairs: top-left, top-right, bottom-right, bottom-left.
        // Only the two top corners get a 30px radius, and the bottom stays square because the
        // dialog sits at the screen's bottom edge.
        titleDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(titleDrawable);


        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(dialogLayout);
        // Back and outside touches do not close this dialog. Only the exit and shopping buttons
        // act on it.
        calendarDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's own attributes are copied first so that only the width changes. The
        // transparent window background lets the rounded title corners show.
        lp.copyFrom(calendarDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        calendarDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog.getWindow().setAttributes(lp);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);

        calendarDialog.show();

        // Holds the current moment, time of day included, not midnight.
        selectedDate = calendar.getTime();

        cv.setSelectionColor(Color.parseColor(secondary));
        cv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder stateBuilder = cv.i().a();
        stateBuilder.a(1);
        stateBuilder.b(selectedDate);
        stateBuilder.a();
        cv.setSelectedDate(selectedDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String selectedDate4 = dateFormat.format(selectedDate);
        // Kept in a one-element array so the date listener can replace the chosen date, and the
        // shopping button then reads the latest one.
        String[] selectedDate5 = {dateFormat2.format(selectedDate)};
        String todayDateText = formatDate(selectedDate5[0]);

        currentDate = selectedDate5[0];
        txtBigTitle2.setText(getResources().getString(R.string.today) + "  " + todayDateText);

        try {
            dateFormat.parse(selectedDate4);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cv.setOnDateChangedListener(new CalendarDateSelectListener2(this, yesterday, selectedDate5, txtBigTitle2));

        btnShopping2.setOnClickListener(new ProductDetailDateClickListener(this, selectedDate5));


    }

    private void showDefaultDatePicker() {
        showTodayDatePicker();
    }

    /**
     * orderDate must be yyyy-MM-dd. It is preselected on the calendar, but currentDate and the
     * value given to the confirm listener are set to today, not orderDate.
     */
    final void showOrderDatePicker(String orderDate) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = (MaterialCalendarView) dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = (RelativeLayout) dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = (TextView) dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = (Button) dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = (Button) dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = (RelativeLayout) dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = (RelativeLayout) dialogLayout.findViewById(R.id.doneBtn_layout);
        LinearLayout btnDateLayout = (LinearLayout) dialogLayout.findViewById(R.id.btnDate_layout);
        TextView txtDate = (TextView) dialogLayout.findViewById(R.id.txtDate);
        Button btnShopping2 = (Button) dialogLayout.findViewById(R.id.btnShopping);

        btnDateLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);

        final String[] yesterday = new String[1];
        btnDateLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();


        doneBtn.setVisibility(View.GONE);

        txtBigTitle2.setTextColor(getResources().getColor(R.color.white));


        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setShape(GradientDrawable.RECTANGLE);
        titleDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(titleDrawable);
        txtBigTitle2.setText(resources.getString(R.string.date_selection_title));


        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(dialogLayout);
        calendarDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(calendarDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        calendarDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog.getWindow().setAttributes(lp);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);

        calendarDialog.show();

        selectedDate = calendar.getTime();

        cv.setSelectionColor(Color.parseColor(secondary));
        cv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder stateBuilder = cv.i().a();
        stateBuilder.a(1);
        stateBuilder.b(selectedDate);
        stateBuilder.a();
        cv.setSelectedDate(selectedDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat.format(selectedDate);
        String selectedDate5 = dateFormat2.format(selectedDate);
        // currentDate and finalSelectedDate2 both get today's date here.
        String finalSelectedDate2 = currentDate = dateFormat2.format(selectedDate);

        // Preselect the order date; the title says whether it is today
        try {
            // If orderDate does not parse, the title stays as the generic selection title and only
            // today is selected.
            Date date = dateFormat2.parse(orderDate);

            cv.setSelectedDate(date);

            // Both sides are parsed from yyyy-MM-dd text, so both fall at midnight. They are equal
            // only when orderDate is today's calendar day.
            if (date.equals(dateFormat2.parse(selectedDate5))) {
                String todayDateText = formatDate(orderDate);

                txtBigTitle2.setText(getResources().getString(R.string.today) + "  " + todayDateText);
            } else {
                String todayDateText = formatDate(orderDate);

                txtBigTitle2.setText(getResources().getString(R.string.order_date) + "  " + todayDateText);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        cv.setOnDateChangedListener(new CalendarDateSelectListener3(this, yesterday, txtBigTitle2));

        btnShopping2.setOnClickListener(new ConfirmDialogListener(this, finalSelectedDate2));

        btnExit.setOnClickListener(new ProductDetailDismissListener2(this));

    }

    /**
     * Opens the library date picker on today. Calendar.MONTH is zero-based, and it is passed
     * unchanged. The dates offered come from the dateSpinDatas labels.
     */
    final void showDatePickerWithDates(String productId, String productId2, String storeTypeSchedule, ArrayList<CartItem> cartDatas, String checkoutInTime, String checkoutOutTime, String remark, String storeIdSchedule, String sellerNameEn, String sellerId, String selectedDate, String pendingSelectedDate, ArrayList<DateSpinData> dateSpinDatas)
    {
        Calendar now = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();

        final DatePickerDialog dpd_2;
        DatePickerDialog.Version dialog = DatePickerDialog.Version.VERSION_1;
        dpd_2 = DatePickerDialog.b(new DatePickerCallback(this, calendar, sellerId, productId, productId2, storeTypeSchedule, cartDatas, checkoutInTime, checkoutOutTime, remark, storeIdSchedule, sellerNameEn), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dpd_2.a(dialog);

        List<Calendar> calendars = new ArrayList<>();

        // Collect the dates handed to the picker
        Date _date = null;
        // Locale.US keeps parsing on ASCII digits and the fixed yyyy-MM-dd pattern whatever the
        // device locale is.
        SimpleDateFormat dtf_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Each label must be yyyy-MM-dd. A label that fails to parse leaves _date holding the
        // previous entry's value.
        for (int i = 0; i < dateSpinDatas.size(); i++) {

            DateSpinData spinnerObj = dateSpinDatas.get(i);

            try {
                _date = dtf_2.parse(spinnerObj.getLabel());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar date2 = Calendar.getInstance();
            date2.setTime(_date);
            calendars.add(date2);

        }

        Calendar[] days = calendars.toArray(new Calendar[calendars.size()]);

        dpd_2.a(days);

        dpd_2.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens a bottom calendar for pre-orders. It uses optionDialog rather than calendarDialog, so
     * a calendar dialog already shown is not replaced.
     */
    final void showPreorderDatePicker(String productId, String productId2, String storeTypeSchedule, ArrayList<CartItem> cartDatas, String checkoutInTime, String checkoutOutTime, String remark, String storeIdSchedule, String sellerNameEn, String sellerId, String preorderSetup, String preOrderCalendar)
    {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = (MaterialCalendarView) dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = (RelativeLayout) dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = (TextView) dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = (Button) dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = (Button) dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = (RelativeLayout) dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = (RelativeLayout) dialogLayout.findViewById(R.id.doneBtn_layout);
        Button btnShopping2 = (Button) dialogLayout.findViewById(R.id.btnShopping);

        LinearLayout btnDateLayout = (LinearLayout) dialogLayout.findViewById(R.id.btnDate_layout);
        btnDateLayout.setVisibility(View.VISIBLE);

        doneLayout.setVisibility(View.GONE);


        Calendar calendar = Calendar.getInstance();

        doneBtn.setVisibility(View.GONE);

        txtBigTitle2.setTextColor(getResources().getColor(R.color.white));


        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setShape(GradientDrawable.RECTANGLE);
        titleDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(titleDrawable);
        txtBigTitle2.setText(resources.getString(R.string.date_selection_preorder_title));


        optionDialog = new Dialog(context);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.setContentView(dialogLayout);
        optionDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(optionDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        optionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        optionDialog.getWindow().setAttributes(lp);
        optionDialog.getWindow().setGravity(Gravity.BOTTOM);

        optionDialog.show();

        // A specific date starts today, else the pre-order days are added
        if(preorderSetup.equalsIgnoreCase("specific_date")){
            selectedDate = calendar.getTime();
        } else {
            calendar.add(Calendar.DATE, Integer.valueOf(preOrderCalendar));
            selectedDate = calendar.getTime();
        }

        cv.setSelectionColor(Color.parseColor(secondary));
        cv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder stateBuilder = cv.i().a();
        stateBuilder.a(1);
        stateBuilder.b(selectedDate);
        stateBuilder.a();


        // Nothing is selected on the calendar in this method, so this stays empty until the user
        // taps a date. The shopping button then passes it on as it is.
        final String[] currentDate3 = {""};

        cv.setOnDateChangedListener(new PreorderDateSelectListener(this, currentDate3));

        btnShopping2.setOnClickListener(new TimingSaveListener(this, currentDate3, productId, productId2, storeTypeSchedule, cartDatas, checkoutInTime, checkoutOutTime, remark, storeIdSchedule, sellerNameEn, sellerId));
        btnExit.setOnClickListener(new ProductDetailDismissListener(this));

    }

    /**
     * Turns yyyy-MM-dd into dd MMM yyyy with English month abbreviations. It returns an empty
     * string when the input does not parse.
     */
    public String formatDate(String orderDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        String formattedDate = "";
        try {
            // The parser is lenient, so an out-of-range month rolls over; for example, month 13
            // becomes January of the next year. Any text after the date is ignored.
            date = df.parse(orderDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formattedDate;
    }

}
