/*
 * Shows one product with its price, image, options and related products, and adds it to the cart
 * for a chosen date, service and time slot. onCreate reads stored preferences, starts
 * OptionLoadTask, and then either starts StoreStatusTask for a saved order date or opens a
 * calendar dialog. The date pickers and both daily-operation tasks refill the shared operations
 * list with delivery and pickup slot groups, and either showCartPopup overload builds its chips,
 * pickers and spinners from that list. The add-to-cart tasks post the order and refresh it through
 * CartFetchTask; a "Session ID not found" error starts LoginTask, which chains AddressUpdateTask.
 * Each task reads the network in doInBackground and updates the screen from onPostExecute.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Product detail screen. It reads the language, colour theme, food-order session and saved order
 * date from SharedPreferences, loads the product's options for the product_id extra, and asks for
 * an order date when none is saved.
 *
 * Product detail screen that talks to the order API through three AsyncTasks. CartFetchTask loads
 * the cart for sellerId, and LoginTask opens a session and then chains AddressUpdateTask. Every
 * task reports a JSON or IO failure through showAlert and a login redirect through
 * showAgentPrompt.
 *
 * The notices and operations lists are written by the background tasks below and read on the UI
 * thread once each task finishes.
 *
 * Product detail screen. The inner tasks share the fields below: operations, dialog, hasOrder and
 * pendingReleasePeriod are read or written from their onPostExecute callbacks on the UI thread.
 *
 * Product detail screen. Its fields hold the main product parsed by OptionLoadTask, and several of
 * them are also overwritten by the related products in the same response.
 */
public class FO_Product_Detail extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate. Dialogs, Picasso loads, toasts and adapters all use
     * it, so none of them may be built before onCreate has run.
     */
    Context context;
    /**
     * Tab captions taken from the localized resources. setupHeader appends both captions on every
     * call. It runs from onCreate and can run again from StoreStatusTask, so after those two calls
     * the list holds four entries, and nothing here clears it.
     */
    ArrayList<String> tabTitles =  new ArrayList<>();
    /**
     * Context built by LocaleHelper in onCreate for the language stored under LanguageChoices; the
     * resources field is read from it.
     */
    Context hostContext;
    /**
     * Resources of hostContext. Strings read through it follow the context LocaleHelper built for
     * the stored language. Some calls further down use getResources() instead, which reads the
     * activity's own resources.
     */
    Resources resources;
    /**
     * Theme colours and logo read from AppColorTheme as strings, each defaulting to the text
     * "null" when its key is missing. primary, secondary, navTopColor and toolbarColor go through
     * Color.parseColor, which throws IllegalArgumentException for "null", so those keys must hold
     * a colour such as "#RRGGBB" before this screen opens.
     */
    String primary, secondary, tertiary, buttonColor, titleColor, logo, navTopColor, dashboardColor, iconColor, toolbarColor, language;
    int transparent;
    /**
     * Order-session values from the foodOrder preferences, each defaulting to the text "null".
     * activeSessionId is chosen by platform in onCreate, and it is replaced by the returned
     * session id after a successful LoginTask.
     */
    String customerId, sellerId, platform, activeSessionId;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;
    /**
     * Full-screen PopupWindow built by the seven-argument showCartPopup. AddToCartWithOptionsTask
     * calls dismiss on it after a notice in the current language, a show_message status or a plain
     * success. That task must therefore finish only after this popup has been created, or the
     * dismiss call meets null.
     */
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
    /**
     * Option groups of the main product, one ProductInfo2 per entry under select, textarea, text,
     * radio or checkbox. OptionLoadTask clears and refills the list on its background thread
     * before its onPostExecute runs.
     */
    ArrayList<ProductInfo2> cartItems = new ArrayList<>();
    LinearLayout btnAddCart;
    RelativeLayout btnViewCartLayout;
    RelativeLayout btnViewCart;
    ArrayList<ProductInfo2> modelDetailOptions = new ArrayList<>();
    /**
     * Adapter over the related-product list of the latest OptionLoadTask. A new adapter is created
     * on each successful onPostExecute.
     */
    RecommendedAdapter mainAdapter;
    RecyclerView mainRecycler;
    /**
     * View-cart bars inside the two add-to-cart views: cartLayout in the PopupWindow and cartBar
     * in the bottom dialog. Each starts at half opacity. CartFetchTask raises a bar to full
     * opacity when the cart belongs to this seller and that bar's pending flag is set. Both stay
     * null until their popup has been built.
     */
    RelativeLayout cartLayout, cartBar;
    ArrayList<LabelHolder> dateSpinDatas = new ArrayList<>();
    ArrayList<CartItem> cartDatas = new ArrayList<>();

    ArrayList<OrderData> orderDatas = new ArrayList<>();

    /**
     * Text of txtQuantity captured in onCreate. Either popup copies it once into its own quantity
     * label when quantityPending is set, and then clears that flag.
     */
    String quantityText;

    int quantity = 0;
    boolean addedToCart = false;
    /**
     * Order date as a yyyy-MM-dd string. It is set from the saved date_order, or to today by
     * showTodayDatePicker and showOrderDatePicker. Both popups show it through formatDate.
     * DailyOperationTask sends its value as it stands when that task's background work starts, not
     * when the task was created.
     */
    String currentDate = "";
    /**
     * Date given to the calendar views as their earliest selectable day. The pickers set it to
     * now, or to now plus the pre-order days.
     */
    Date selectedDate;
    /**
     * Calendar dialog from showTodayDatePicker or showOrderDatePicker; each call replaces the
     * reference. StoreStatusTask dismisses it when the store is open and either hasOrder is set or
     * no order date is saved, so one of those pickers must have run first on those paths.
     */
    Dialog calendarDialog;
    /**
     * Pre-order calendar dialog created by showPreorderDatePicker. DailyOperationTask2 dismisses
     * it for the "option" action and for any action other than "option_no_pop" and "no_pop".
     */
    Dialog optionDialog;
    /**
     * Bottom dialog created by the eight-argument showCartPopup. AddToCartTask dismisses it when a
     * reply has no notices and a status other than ERR or show_message.
     */
    Dialog confirmDialog;

    /**
     * Read by StoreStatusTask when the store is open and an order date is saved. If the flag is
     * true, the calendar dialog is dismissed and the flag is set back to false before setupHeader
     * runs.
     */
    boolean hasOrder = false;
    /**
     * pendingReleasePeriod receives the release period from DailyOperationTask when no order date
     * is saved, just before the pre-order picker opens with it.
     */
    String remark = "", pendingReleasePeriod = "", pendingSelectedDate = "";
    boolean optionRequired = false, cartBarEnabled = false, quantityChanged = false;

    String timeCheckoutIn, timeCheckoutOut, storeTypeSchedule;

    String storeIdSchedule = null;
    String storeCategoryId = null, releasePeriodSchedule = null, selectedDateSchedule = null, issueDate = "";
    boolean isPreorder = false;
    /**
     * When true, the next popup built by either showCartPopup overload copies quantityText into
     * its quantity label and sets this flag back to false, so the copy happens only once.
     */
    boolean quantityPending = false;
    /**
     * Read by CartFetchTask. With this flag set and a cart from this seller, cartBar goes to full
     * opacity and cartBarEnabled becomes true. With a cart from another seller, both view-cart
     * controls are hidden.
     */
    boolean cartBarPending = false;

    /**
     * Values of the main product filled by OptionLoadTask. originalPrice and mainProductName go
     * into the header in onPostExecute. The related-product loop never assigns them, so they keep
     * the main product's values.
     */
    String originalPrice = "", specialPrice = "", gst = "", gstPrice = "", serviceFee = "", serviceFeePrice = "", mainProductName = "";
    String productId2, errorMessage;
    ImageView productImage2;

    /**
     * Slot groups read by the cart popup. Their names are matched case-insensitively against
     * "delivery" and "pickup". Shared by both tasks. Each clears it as soon as a response parses,
     * so it only ever holds groups from the latest parsed reply.
     */
    ArrayList<ServiceSlotGroup> operations = new ArrayList<>();


    Dialog dialog;
    String customerId2;
    String bookingDate;
    String errorDetail;
    ArrayList<OrderRequest> cartSummaries = new ArrayList<>();
    /**
     * Notices parsed from cart replies, each with the reply's lang value as title and its text as
     * description. Each task that fills the list clears it first. onPostExecute shows only the
     * entries whose title equals language, ignoring case, with one alert per match.
     */
    ArrayList<TitleDescriptionHolder> notices = new ArrayList<>();
    TextView titleText;
    int selectedIndex;
    /**
     * Set true by CartFetchTask when the cart belongs to this seller and cartLayoutPending is set.
     * Set false whenever the cart holds another seller's items.
     */
    boolean cartLayoutEnabled = false;
    boolean cartLayoutPending = false;
    String productName, sellerName;
   TextView nameView;
   TextView priceView;
    Dialog progressDialog;
    /**
     * Pre-order dates of the main product, one LabelHolder per date string. The related-product
     * loop declares a local list of the same name, so dates of related products go only into their
     * OrderData and never into this field.
     */
    ArrayList<LabelHolder> dateEntries = new ArrayList<LabelHolder>();
    String lastError;
    /**
     * currency first holds the main product's currency. During the related loop it takes each
     * related product's currency in turn. currency2 keeps the main product's value, which is why
     * the price label reads currency2.
     */
    String currency;
    String currency2;
    String featuredImage;
    /**
     * Starts as an empty string from the instance initializer. It is set from the main product's
     * schedule_plan and then overwritten by each related product that has a schedule_plan object.
     */
    String schedulePlanId;
    String releasePeriod;
    /**
     * Pre-order calendar value of the main product, read as text from pre_order.calendar.
     */
    String preOrderCalendar;
    String relatedProductName;
    String deliveryOption;
    String pickupOption;
    String relatedProductImage;
    String availability;

    ImageView imageView;
    String firstValue;
    String secondValue;
    String thirdValue;
    String fourthValue;
    String fifthValue;
    String sixthValue;
    String seventhValue;
    String eighthValue;
    String ninthValue;
    String tenthValue;
    int numberValue;
    Context ctx;
    String eleventhValue;

    /**
     * Puts the seller name in the header and reloads platform from foodOrder. It then paints the
     * tab indicator white and the separator in the primary colour, and appends the two tab
     * captions. It runs from onCreate and again whenever StoreStatusTask finds the store open, so
     * every step is repeated on each call.
     */
    final void setupHeader() {
        txtSeller.setText(sellerNameEn);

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

    /**
     * The preferences are read first because setupHeader and the toolbar need the theme colours,
     * and the tasks started here build their URLs from platform and sellerId. The product request
     * starts before setupHeader runs, so the seller name can appear before or after the product
     * reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run before setContentView, and setContentView before every
        // findViewById below; otherwise those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_product_detail);

        context = this;
        // The language defaults to "en" when LanguageChoices holds no entry.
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

        // The two platforms keep separate session ids. Any platform other than "food", including
        // the missing-key default "null", reads session_id_grocery.
        if(platform.equalsIgnoreCase("food"))
        {
            activeSessionId = sharedPref.getString("session_id_food", "null");
        }
        else
        {
            activeSessionId = sharedPref.getString("session_id_grocery", "null");
        }

        productImage = findViewById(R.id.img_item);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        txtPrice = findViewById(R.id.txtPrice);
        txtSeller = findViewById(R.id.txtSeller);
        txtFood = findViewById(R.id.txtFood);
        separatorLayout = findViewById(R.id.separator);
        txtQuantity = findViewById(R.id.txtQuantity);
        btnAdd = findViewById(R.id.btn_add);
        btnMinus = findViewById(R.id.btn_minus);
        layoutAmount = findViewById(R.id.layout_amount);
        btnAddCart = findViewById(R.id.btn_addCart);
        btnViewCartLayout = findViewById(R.id.btn_viewCart);
        btnViewCart = findViewById(R.id.btnViewCart);
        mainRecycler = findViewById(R.id.main_rv);

        // Both view-cart controls start hidden. CartFetchTask shows them when the cart holds items
        // from this seller.
        btnViewCart.setVisibility(View.GONE);
        btnViewCartLayout.setVisibility(View.GONE);

        btnViewCart.setOnClickListener(new CartButtonClickListener2(this));

        SharedPreferences sharedPreferences2 = getSharedPreferences("Timing", MODE_PRIVATE);
        String savedString = sharedPreferences2.getString("date", "null");
        // The saved date and release period are read once here and passed as strings to
        // ProductDetailAddListener together with this activity.
        final String release_period = sharedPreferences2.getString("release_period", "null");


        btnAddCart.setOnClickListener(new ProductDetailAddListener(this, savedString, release_period));

        // The amount controls start hidden when the quantity label begins at "0".
        if(txtQuantity.getText().toString().equalsIgnoreCase("0"))
        {
            layoutAmount.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(new QuantityIncrementListener(this));

        quantityText = txtQuantity.getText().toString();
        btnMinus.setOnClickListener(new QuantityDecrementListener(this));


        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with at least one extra. A missing product_id gives null, and string
        // concatenation puts it into the request URL as the text "null".
        productId = intent.getExtras().getString("product_id");
        sellerNameEn = intent.getExtras().getString("seller_name_en");

        OptionLoadTask productDetailTask;

        // The task keeps its own copy of the id. It fills the header, the image and the related
        // list only when its background work has finished.
        productDetailTask = new OptionLoadTask(productId);
        productDetailTask.execute();


        // Set tabs data - also call function to init tabIndicator color
        setupHeader();


        // App Bar drawer --------------------------------------------------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is registered as a drawer listener and synced, and then its indicator is
        // switched off. The toolbar therefore shows no drawer icon, while open and close events
        // still reach the toggle.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);


        // Pan the window when the soft keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        viewPager.addOnPageChangeListener(new ViewPagerPageListener(this));

        // App bar buttons
        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBackButton = findViewById(R.id.btnBack);


        btnBackButton.setOnClickListener(new ProductDetailCloseListener(this));

        btnExit.setOnClickListener(new HomeNavigateListener(this));


        // With a saved order date load the store status, else ask for a date
        SharedPreferences sharedPreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String savedString2 = sharedPreferences.getString("date_order", "null");
        if (savedString2 != "null") {
            currentDate = savedString2;

            // The store status is checked for the saved date. Depending on the reply, the task
            // either refreshes the header or reopens today's calendar with a closed-store dialog.
            StoreStatusTask task = new StoreStatusTask(sellerId, savedString2);
            task.execute();
        } else {
            showDefaultDatePicker();
        }

    }

    /**
     * Opens a bottom calendar dialog that back presses and outside touches cannot close. It allows
     * only today and later days, selects today and shows it in the title, and sets currentDate to
     * today. The date listener and the confirm button receive the same one-element array, so a
     * value either of them writes there is seen by the other.
     */
    private void showTodayDatePicker() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = dialogLayout.findViewById(R.id.doneBtn_layout);
        TextView txtDate = dialogLayout.findViewById(R.id.txtDate);
        Button btnShopping2 = dialogLayout.findViewById(R.id.btnShopping);

        LinearLayout btnDateLayout = dialogLayout.findViewById(R.id.btnDate_layout);
        btnDateLayout.setVisibility(View.VISIBLE);

        doneLayout.setVisibility(View.GONE);
        // One-element array handed to the date listener as a mutable cell that the listener can
        // write into.
        final String[] yesterday = new String[1];
        Calendar calendar = Calendar.getInstance();

        doneBtn.setVisibility(View.GONE);
        btnExit.setOnClickListener(new FinishClickListener4(this));

        txtBigTitle2.setTextColor(getResources().getColor(R.color.white));


        // Default calendar picker: today

        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight radii form four x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The first four values of 30 round the two top corners, and the
        // zeros keep the bottom corners square.
        titleDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(titleDrawable);


        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(dialogLayout);
        // With setCancelable(false), back presses and outside touches do not close the dialog;
        // only an explicit dismiss call from code closes it.
        calendarDialog.setCancelable(false);
        // The layout params copy the window's current attributes and change only the width, to the
        // full screen. Together with the transparent window background and bottom gravity, the
        // rounded layout sits against the bottom edge.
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
        MaterialCalendarView.StateBuilder stateBuilder = cv.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();
        cv.setSelectedDate(selectedDate);

        // Both formats use the yyyy-MM-dd pattern in the default locale. formatDate then turns
        // that string into day, short English month and year for the title.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String selectedDate4 = dateFormat.format(selectedDate);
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

    /**
     * Entry point used by onCreate; it opens the same calendar that starts at today.
     */
    private void showDefaultDatePicker() {
        showTodayDatePicker();
    }

    /**
     * Opens the same style of calendar, limited to today and later, and preselects the given
     * yyyy-MM-dd order date. The title says today when that date is today and order date
     * otherwise. If the string does not parse, the generic date-selection title set above stays.
     * currentDate is set to today, not to orderDate.
     */
    final void showOrderDatePicker(String orderDate) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = dialogLayout.findViewById(R.id.doneBtn_layout);
        LinearLayout btnDateLayout = dialogLayout.findViewById(R.id.btnDate_layout);
        TextView txtDate = dialogLayout.findViewById(R.id.txtDate);
        Button btnShopping2 = dialogLayout.findViewById(R.id.btnShopping);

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
        MaterialCalendarView.StateBuilder stateBuilder = cv.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();
        cv.setSelectedDate(selectedDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat.format(selectedDate);
        String selectedDate5 = dateFormat2.format(selectedDate);
        // Today's date in yyyy-MM-dd, stored in currentDate and passed to ConfirmDialogListener.
        // It is computed before the order date is preselected and does not follow that date.
        String finalSelectedDate2 = currentDate = dateFormat2.format(selectedDate);

        // Preselect the order date; the title says whether it is today
        try {
            Date date = dateFormat2.parse(orderDate);

            cv.setSelectedDate(date);

            // Both sides come from parsing yyyy-MM-dd strings, so both are midnight and the test
            // compares whole days. Comparing with calendar.getTime() would include the time of day
            // and would not match.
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
     * Opens the library's DatePickerDialog on today and limits it to the dates in dateSpinDatas,
     * whose labels must be yyyy-MM-dd strings. The ids, times, remark and schedule values are
     * passed on to DatePickerCallback, which receives the date that is picked.
     */
    final void showDatePickerWithDates(String productId, String productId2, String storeTypeSchedule, ArrayList<ProductInfo2> cartDatas, String checkoutInTime, String checkoutOutTime, String remark, String storeIdSchedule, String sellerNameEn, String sellerId, String selectedDate, String pendingSelectedDate, ArrayList<LabelHolder> dateSpinDatas)
    {
        Calendar now = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();

        final DatePickerDialog dpd_2;
        // VERSION_1 selects the library's first dialog style and is set on the instance before it
        // is shown.
        DatePickerDialog.Version dialog = DatePickerDialog.Version.VERSION_1;
        dpd_2 = DatePickerDialog.newInstance(new DatePickerCallback(this, calendar, sellerId, productId, productId2, storeTypeSchedule, cartDatas, checkoutInTime, checkoutOutTime, remark, storeIdSchedule, sellerNameEn), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dpd_2.setVersion(dialog);

        List<Calendar> calendars = new ArrayList<>();

        // Collect the dates handed to the picker
        Date _date = null;
        // Locale.US keeps the digits and parsing rules the same whatever locale the device uses.
        SimpleDateFormat dtf_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        for (int i = 0; i < dateSpinDatas.size(); i++) {

            LabelHolder spinnerObj = dateSpinDatas.get(i);

            try {
                _date = dtf_2.parse(spinnerObj.getLabel());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Each parsed date has no time part, so each Calendar added here points to midnight of
            // its day.
            Calendar date2 = Calendar.getInstance();
            date2.setTime(_date);
            calendars.add(date2);

        }

        Calendar[] days = calendars.toArray(new Calendar[calendars.size()]);

        // The picker then offers only these days.
        dpd_2.setSelectableDays(days);

        dpd_2.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens the pre-order calendar in optionDialog. The earliest day is today for "specific_date"
     * and today plus preOrderCalendar days for any other setup. The confirm listener gets the ids
     * and times needed to continue the order, plus a one-element array that it shares with the
     * date listener.
     */
    final void showPreorderDatePicker(String productId, String productId2, String storeTypeSchedule, ArrayList<ProductInfo2> cartDatas, String checkoutInTime, String checkoutOutTime, String remark, String storeIdSchedule, String sellerNameEn, String sellerId, String preorderSetup, String preOrderCalendar)
    {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_calendar_title, null);

        MaterialCalendarView cv = dialogLayout.findViewById(R.id.calendarView);
        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle2 = dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = dialogLayout.findViewById(R.id.doneBtn);
        Button btnExit = dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = dialogLayout.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneLayout = dialogLayout.findViewById(R.id.doneBtn_layout);
        Button btnShopping2 = dialogLayout.findViewById(R.id.btnShopping);

        LinearLayout btnDateLayout = dialogLayout.findViewById(R.id.btnDate_layout);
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
            // Integer.valueOf throws NumberFormatException unless preOrderCalendar is a whole
            // number. For "3" the earliest selectable day is three days after today.
            calendar.add(Calendar.DATE, Integer.valueOf(preOrderCalendar));
            selectedDate = calendar.getTime();
        }

        cv.setSelectionColor(Color.parseColor(secondary));
        cv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder stateBuilder = cv.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();


        // No date is preselected in this calendar. Unless the date listener writes into this
        // shared holder, the confirm button sees an empty string.
        final String[] currentDate3 = {""};

        cv.setOnDateChangedListener(new ProductDateSelectedListener3(this, currentDate3));

        btnShopping2.setOnClickListener(new TimingSaveListener(this, currentDate3, productId, productId2, storeTypeSchedule, cartDatas, checkoutInTime, checkoutOutTime, remark, storeIdSchedule, sellerNameEn, sellerId));
        btnExit.setOnClickListener(new ProductDetailDismissListener(this));

    }

    /**
     * Turns a yyyy-MM-dd string into a two-digit day, a three-letter English month and a
     * four-digit year; day 5 of the third month becomes "05 Mar" followed by the year. Input that
     * does not parse prints a stack trace and returns an empty string. A null input makes parse
     * throw NullPointerException, which the catch does not handle.
     */
    public String formatDate(String orderDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        String formattedDate = "";
        try {
            date = df.parse(orderDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formattedDate;
    }

    /**
     * Builds the full-screen add-to-cart popup for a product with options. It reads operations to
     * decide which service chips can be used, fills the delivery and pickup pickers and spinners
     * with slot labels, and moves the picker toward the time saved under Timing. It lists the
     * option groups through CategoryAdapter and hands the add button to TimeSlotClickListener2.
     * operations must already hold the groups for the current date, because nothing here requests
     * them.
     */
    private void showCartPopup(final String id, String name2, final String facility, final ArrayList<ProductInfo2> Gallerylist, String url2, String productName2, String productDesc2) {
        TextView txtFood,txtQuantity,txtCurrentDate;

        View popupView = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);
        RecyclerView galleryList_rv = popupView.findViewById(R.id.option_rv);
        txtQuantity = popupView.findViewById(R.id.txtQuantity);
        ImageView btn_add = popupView.findViewById(R.id.btn_add);
        ImageView btn_minus = popupView.findViewById(R.id.btn_minus);
        final RelativeLayout btn_popup_add_cart = popupView.findViewById(R.id.btnAddCart);

        final LinearLayout layout_pickup = popupView.findViewById(R.id.layout_pickup);
        final LinearLayout layout_delivery = popupView.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = popupView.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = popupView.findViewById(R.id.btn_delivery);

        txtCurrentDate=popupView.findViewById(R.id.txtcurrentDate);
        LinearLayout btn_date = popupView.findViewById(R.id.btn_date);
        ImageView img_promo=
                popupView.findViewById(R.id.img_promo);

        final Spinner time_spin = popupView.findViewById(R.id.time_spin);

        final Spinner time_spin_pickup = popupView.findViewById(R.id.time_spin_pickup);

        final LinearLayout btnDelivery=
                popupView.findViewById(R.id.btnDelivery);

        final LinearLayout btnPickup=
                popupView.findViewById(R.id.btnPickup);

        final LinearLayout btnDine=
                popupView.findViewById(R.id.btnDine);

        final TextView txtDelivery=
                popupView.findViewById(R.id.txtDelivery);

        final TextView txtPickup=
                popupView.findViewById(R.id.txtPickup);

        final TextView txtDineIn=
                popupView.findViewById(R.id.txtDineIn);

        final TextView txtBookNow=
                popupView.findViewById(R.id.txtBookNow);

        final RecyclerView rv_time =
                popupView.findViewById(R.id.rv_time) ;

        final RecyclerView rv_time_pickup =
                popupView.findViewById(R.id.rv_time_pickup) ;

        final TextView txtTime =
                popupView.findViewById(R.id.txtTime) ;

        final TextView txtTimePickup =
                popupView.findViewById(R.id.txtTimePickup) ;

        cartLayout=popupView.findViewById(R.id.btnCart);

        final TextView txtViewCart=popupView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        // The bar starts dimmed until CartFetchTask finds a cart from this seller while
        // cartLayoutPending is set.
        cartLayout.setAlpha((float)0.5);

        if(quantityPending) {
            txtQuantity.setText(quantityText);
            quantityPending = false ;
        }


        cartLayout.setOnClickListener(new ProductDetailCartListener(this));
        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        // The service holder starts empty. The first pass below writes "delivery" or "pickup" into
        // it for a group that has slots, and it stays empty when no group has any.
        final String[] txtInfo = {""};
        // The dine-in chip starts at half opacity; taps on it go to DineInClickListener.
        btnDine.setAlpha(0.5f);

        ArrayList<String> delivery= new ArrayList<>();
        boolean availDelivery = false ;
        boolean availPickup = false  ;

        // First pass over the groups. A group with slots selects its chip and shows its picker,
        // while a group without slots dims its chip. Groups are checked in list order, so when
        // both delivery and pickup have slots the later group decides the selection here. The
        // check after the slot lists are built then selects delivery whenever it has slots.
        for(int i1=0;i1<operations.size();i1++){
            ServiceSlotGroup service2 = operations.get(i1);
            if(service2.getSelected().equalsIgnoreCase("delivery")){
                if(service2.getSlots().size() > 0){
                    System.out.println("Here 1008");
                    txtInfo[0] ="delivery";
                    setChipSelected(false,btnPickup);
                    setChipSelected(false,btnDine);
                    setChipSelected(true,btnDelivery);
                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);
                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);

                    availDelivery = true ;
                }
                else {
                    btnDelivery.setAlpha((float) 0.5);
                    availDelivery =false ;
                }
            }
            if(service2.getSelected().equalsIgnoreCase("pickup")){
                if(service2.getSlots().size() > 0){
                    System.out.println("Hereeeeee 996");
                    txtInfo[0] ="pickup";
                    setChipSelected(true,btnPickup);
                    setChipSelected(false,btnDine);
                    setChipSelected(false,btnDelivery);
                    rv_time_pickup.setVisibility(View.VISIBLE);
                    rv_time.setVisibility(View.GONE);

                    txtTimePickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);

                    availPickup=true;

                }
                else {
                    btnPickup.setAlpha((float) 0.5);
                    availPickup=false;
                }
            }
        }


        // Each chip listener gets the flag as it stands after the loop, so it knows whether its
        // service had any slot, and it gets the views it switches between.
        btnDelivery.setOnClickListener(new ProductDetailTabListener(this,availDelivery,txtInfo,btnDelivery,btnPickup,btnDine,rv_time,rv_time_pickup,txtTime,txtTimePickup));
        btnDine.setOnClickListener(new DineInClickListener(this,txtInfo));

        btnPickup.setOnClickListener(new PickupOptionClickListener(this,availPickup,txtInfo,btnPickup,btnDine,btnDelivery,rv_time_pickup,rv_time,txtTime,txtTimePickup));

        ArrayList<String> time = new ArrayList<>();
        ArrayList<String> time2 = new ArrayList<>();
        ArrayList<String> time_pickup = new ArrayList<>();
        ArrayList<String> time_pickup2 = new ArrayList<>();
        TextView layout_service=popupView.findViewById(R.id.layout_service);
        ImageButton exitButton=
                popupView.findViewById(R.id.exitBtn);
        txtFood = popupView.findViewById(R.id.txtFood);
        txtFood.setText(productName2);

        final String[] time_spinner={""};

        RequestCreator productRequest = Picasso.with(context).load(url2);
        productRequest.fit();
        productRequest.centerCrop();
        productRequest.error(R.drawable.progress_animation);
        productRequest.placeholder(R.drawable.img_placeholder);
        productRequest.into(img_promo);

        Calendar c2=Calendar.getInstance();

        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Slots are split by group name. A group named delivery fills time, and every other group,
        // whatever its name, fills time_pickup. With a delivery group of 2 slots and a pickup
        // group of 3, time gets 2 labels and time_pickup gets 3, in slot order.
        for(int i=0;i<operations.size();i++){
            ServiceSlotGroup service2 = operations.get(i);
            if(service2.getSelected().equalsIgnoreCase("delivery")){
                for(int j=0;j<service2.getSlots().size();j++){
                    LabelValueHolder times = service2.getSlots().get(j);
                    time.add(times.getLabel());
                    time2.add(times.getValue() + times.getLabel());
                }
            }else {
                for(int j=0;j<service2.getSlots().size();j++){
                    LabelValueHolder times = service2.getSlots().get(j);
                    time_pickup.add(times.getLabel());
                    time_pickup2.add(times.getValue() + times.getLabel());
                }
            }
        }

        // Both spinners show the slot labels and start on the first one; an empty list leaves
        // nothing to select.
        SpinnerItemAdapter adapter= new SpinnerItemAdapter(context, R.layout.spinner_item,time);
        time_spin.setAdapter(adapter);
        time_spin.setSelection(0);

        SpinnerItemAdapter adapter2 = new SpinnerItemAdapter(context,R.layout.spinner_item,time_pickup);
        time_spin_pickup.setAdapter(adapter2);
        time_spin_pickup.setSelection(0);

        // Horizontal picker layouts that fade and shrink the items away from the centre.
        PickerLayoutManager layoutManagerDelivery =new PickerLayoutManager(this,PickerLayoutManager.HORIZONTAL,false);
        layoutManagerDelivery.setChangeAlpha(true);

        layoutManagerDelivery.setChangeAlpha(true);
        layoutManagerDelivery.setScaleDownBy(0.66f);
        layoutManagerDelivery.setScaleDownDistance(0.6f);

        PickerLayoutManager layoutManagerPickup =new PickerLayoutManager(this,PickerLayoutManager.HORIZONTAL,false);
        layoutManagerPickup.setChangeAlpha(true);

        layoutManagerPickup.setChangeAlpha(true);
        layoutManagerPickup.setScaleDownBy(0.66f);
        layoutManagerPickup.setScaleDownDistance(0.6f);

        // Each adapter stores the same label list the matching spinner shows, so both present the
        // same entries in the same order.
        PickerAdapter pickerAdapter = new PickerAdapter(this,time,rv_time);
        PickerAdapter pickerAdapter2 = new PickerAdapter(this,time_pickup,rv_time_pickup);


        // LinearSnapHelper settles each scroll on the item nearest the centre, so the picker stops
        // on one whole label.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        LinearSnapHelper snapHelper2 = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_time);
        snapHelper2.attachToRecyclerView(rv_time_pickup);

        rv_time.setLayoutManager(layoutManagerDelivery);
        rv_time.setAdapter(pickerAdapter);
        rv_time_pickup.setAdapter(pickerAdapter2);
        rv_time_pickup.setLayoutManager(layoutManagerPickup);

        // The string "null" is what comes back when a key is absent. savedTime is read from the
        // "time" key and is the value matched against slot labels. savedDate is read from the
        // "date_choose" key.
        SharedPreferences sharedPreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String savedTime = sharedPreferences.getString("time", "null");
        String savedDate = sharedPreferences.getString("date_choose", "null");
        String service_choose = sharedPreferences.getString("service","null");


        // scroll the picker to the previously stored time slot
        if(savedTime != "null"){
            if(service_choose.equalsIgnoreCase("delivery")){
                for(int i = 0 ; i < time.size() ; i++){
                    if(time.get(i).equalsIgnoreCase(savedTime)){
                        System.out.println("The time in spinner: " + time.get(i) + " time preference: " + savedTime);
                        if(i==0) System.out.println("The value a: " + String.valueOf(i));
                        else {
                            System.out.println("The value a: " + String.valueOf(i));
                            // The picker scrolls to one position before the match: a saved time at
                            // index 3 scrolls to index 2, and a match at index 0 causes no scroll.
                            // Every matching label is handled, so with duplicate labels the scroll
                            // requested last is for the last match.
                            rv_time.smoothScrollToPosition(i-1);
                        }
                    }
                }
            } else {
                for(int i = 0 ; i < time_pickup.size() ; i++){
                    if(time_pickup.get(i).equalsIgnoreCase(savedTime)){
                        if(i==0) System.out.println("The value a: " + String.valueOf(i));
                        else {
                            System.out.println("The value a: " + String.valueOf(i));
                            rv_time_pickup.smoothScrollToPosition(i-1);
                        }
                    }
                }
            }

        }


        // Delivery wins whenever it has any slot. The chip, the picker and the label are switched
        // to delivery even if the first pass chose pickup, and txtTime shows the first delivery
        // label. With a delivery group of 2 slots and a pickup group of 3, the popup opens on
        // delivery showing the first delivery time.
        if(time.size()>0){
            txtInfo[0] = "delivery";
            setChipSelected(false, btnPickup);
            setChipSelected(false, btnDine);
            setChipSelected(true, btnDelivery);

            rv_time.setVisibility(View.VISIBLE);
            rv_time_pickup.setVisibility(View.GONE);
            txtTime.setVisibility(View.VISIBLE);
            txtTimePickup.setVisibility(View.GONE);
            rv_time.smoothScrollBy(2, 0);
            txtTime.setText(time.get(0).toString());
        }    if(time_pickup.size()>0)txtTimePickup.setText(time_pickup.get(0).toString());

        // Each scroll-stop listener receives the label view of its own service.
        layoutManagerDelivery.setOnScrollStopListener(new PickerItemListener2(this,txtTime));
        layoutManagerPickup.setOnScrollStopListener(new PickerItemSelectedListener3(this,txtTimePickup));

        // The radio button is checked before its listener is attached, so setting this initial
        // state does not run DetailCheckedListener.
        btn_delivery.setChecked(true);

        btn_delivery.setOnCheckedChangeListener(new DetailCheckedListener(this, btn_pickup, time_spin, time_spin_pickup));
        btn_pickup.setOnCheckedChangeListener(new DetailsCheckedListener(this,btn_delivery,time_spin,time_spin_pickup));

        txtCurrentDate.setText(formatDate(currentDate));

        // Both quantity buttons receive this popup's own label and minus button, not the
        // activity's txtQuantity.
        btn_add.setOnClickListener(new QuantityIncreaseListener2(this,txtQuantity,btn_minus));
        btn_minus.setOnClickListener(new ProductDetailQuantityListener(this,txtQuantity,btn_minus));

        // Both service layouts start hidden. The loop below shows one again only for a group named
        // pickup or delivery that has at least one slot.
        layout_delivery.setVisibility(View.GONE);
        layout_pickup.setVisibility(View.GONE);


        System.out.println("Model operation product: " + operations.size());
        for(int i2=0;i2<operations.size();i2++){
            ServiceSlotGroup service2 = operations.get(i2);
            if(service2.getSelected().equalsIgnoreCase("pickup")){
                if(service2.getSlots().size() > 0){
                    layout_pickup.setVisibility(View.VISIBLE);
                }
                else {
                    layout_pickup.setVisibility(View.GONE);
                }
            }

            else if(service2.getSelected().equalsIgnoreCase("delivery")){
                if(service2.getSlots().size() > 0){
                    layout_delivery.setVisibility(View.VISIBLE);
                }
                else {
                    layout_delivery.setVisibility(View.GONE);
                }
            }
        }

        // Lists the option groups passed in Gallerylist. Each row builds its own value list
        // through CategoryAdapter and OptionAdapter.
        galleryList_rv.setLayoutManager(new LinearLayoutManager(context));

        CategoryAdapter galleryAdapter=new CategoryAdapter(context,Gallerylist);
        galleryList_rv.setAdapter(galleryAdapter);


        popup = new PopupWindow(context);
        popup.setContentView(popupView);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width=WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height=WindowManager.LayoutParams.MATCH_PARENT;

        popup.setAnimationStyle(R.style.Animation);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // The popup fills the screen and takes focus, which a PopupWindow needs for its text
        // fields to receive keyboard input. Touches outside it are ignored.
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);

        // A background drawable is set because, on older Android releases, a PopupWindow without
        // one does not respond to the back key or to outside touches.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popup.setOutsideTouchable(false);

        exitButton.setOnClickListener(new ProductDetailClearClickListener(this,Gallerylist));

        // The add-to-cart listener gets the shared txtInfo and time_spinner arrays and the stored
        // savedTime value. Its choices therefore reflect the current tab, not the state at build
        // time.
        btn_popup_add_cart.setOnClickListener(new TimeSlotClickListener2(this,txtQuantity,txtInfo,layout_service,txtTime,txtTimePickup,savedTime,time_spinner,id,name2,facility,Gallerylist));
        btn_date.setOnClickListener(new DetailConfirmClickListener(this,txtCurrentDate));

    }

    /**
     * Adapter for the horizontal time pickers. It holds a label list shared with the matching
     * spinner, so both show the same slots in the same order.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        private Context context;
        private List<String> items;
        RecyclerView recyclerView ;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView=recyclerView;
        }


        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final PickerAdapter.PickerViewHolder holder, final int position) {

            holder.label.setText(items.get(position));
            // A new listener carrying this adapter and the bound position is created on every
            // bind.
            holder.label.setOnClickListener(new ProductPositionClickListener2(this,position));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }
    }

    /**
     * Builds the add-to-cart bottom dialog for a product without options. It uses the same service
     * and time-slot rules as the options popup, but shows them in confirmDialog through a
     * BottomSheetBehavior. Product name, currency, price and image fill the header. Store name,
     * delivery charges and location are used only by ConfirmTimingListener, which handles the add
     * button.
     */
    private void showCartPopup(String storeName, String deliveryCharges, String
            storeLocation, String imageUrl, String productName, String currencyText, String
                                       priceText, String
                                       pickuplng) {
        View callView = getLayoutInflater().inflate(R.layout.popup_cart, null);
        View bottomAlert = callView.findViewById(R.id.bottom_sheet_cart);
        TextView titleProduct = callView.findViewById(R.id.txtFood);
        TextView titleCurrency = callView.findViewById(R.id.txtCurrency);
        TextView titlePriceBox = callView.findViewById(R.id.txtPrice);
        ImageView img_add = callView.findViewById(R.id.btn_add);
        ImageView img_minus = callView.findViewById(R.id.btn_minus);
        RelativeLayout btnCart = callView.findViewById(R.id.btnAddCart);
        ImageView img_promo = callView.findViewById(R.id.img_promo);
        TextView txtQuantity = callView.findViewById(R.id.txtQuantity);
        TextView date = callView.findViewById(R.id.txtcurrentDate);
        LinearLayout btn_chooseDate = callView.findViewById(R.id.btn_date);
        Spinner time_spinner = callView.findViewById(R.id.time_spin);
        Spinner time_spinner_pickup = callView.findViewById(R.id.time_spin_pickup);
        LinearLayout layout_pickup = callView.findViewById(R.id.layout_pickup);
        LinearLayout layout_delivery = callView.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = callView.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = callView.findViewById(R.id.btn_delivery);
        TextView delivery_service = callView.findViewById(R.id.layout_service);
        ImageButton exitBtn = callView.findViewById(R.id.exitBtn);
        TextView txtDelivery = callView.findViewById(R.id.txtDelivery);
        TextView txtPickup = callView.findViewById(R.id.txtPickup);
        TextView txtDineIn = callView.findViewById(R.id.txtDineIn);
        TextView txtBookNow = callView.findViewById(R.id.txtBookNow);
        RecyclerView rv_time = callView.findViewById(R.id.rv_time);
        RecyclerView rv_time_pickup = callView.findViewById(R.id.rv_time_pickup);
        TextView txtTime = callView.findViewById(R.id.txtTime);
        TextView txtTimePickup = callView.findViewById(R.id.txtTimePickup);



        cartBar = callView.findViewById(R.id.btnCart);
        TextView txtViewCart = callView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        // The bar starts dimmed until CartFetchTask finds a cart from this seller while
        // cartBarPending is set.
        cartBar.setAlpha((float) 0.5);
        if (quantityPending) {
            txtQuantity.setText(quantityText);
            quantityPending = false;
        }
        cartBar.setOnClickListener(new FoodProductCartClickListener(this));
        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> timeValues = new ArrayList<>();
        ArrayList<String> times_pickup = new ArrayList<>();
        ArrayList<String> timeValuesPickup = new ArrayList<>();
        final String[] time = {""};
        LinearLayout delivery_layout_chip = callView.findViewById(R.id.btnDelivery);
        LinearLayout pickup_layout_chip = callView.findViewById(R.id.btnPickup);
        LinearLayout dine_layout_chip = callView.findViewById(R.id.btnDine);
        final String[] service = {""};
        // The dine-in chip starts at half opacity; its taps go to UnavailableToastListener2.
        dine_layout_chip.setAlpha((float) 0.5);
        boolean deliveryEnabled = false;
        boolean pickupEnabled = false;
        // Same first pass as in the options popup: in list order, a group with slots selects its
        // chip and a group without slots dims it, so the later usable group decides the selection
        // here.
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                if (operationModel.getSlots().size() > 0) {
                    deliveryEnabled = true;
                    service[0] = "delivery";
                    setChipSelected(false, pickup_layout_chip);
                    setChipSelected(false, dine_layout_chip);
                    setChipSelected(true, delivery_layout_chip);
                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);
                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);
                } else {
                    deliveryEnabled = false;
                    delivery_layout_chip.setAlpha((float) 0.5);
                }
            }
            if (operationModel.getSelected().equalsIgnoreCase("pickup")) {
                if (operationModel.getSlots().size() > 0) {
                    pickupEnabled = true;
                    service[0] = "pickup";
                    setChipSelected(true, pickup_layout_chip);
                    setChipSelected(false, dine_layout_chip);
                    setChipSelected(false, delivery_layout_chip);
                    rv_time.setVisibility(View.GONE);
                    rv_time_pickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);
                    txtTimePickup.setVisibility(View.VISIBLE);
                } else {
                    pickupEnabled = false;
                    pickup_layout_chip.setAlpha((float) 0.5);
                }
            }
        }
        boolean finalDeliveryEnabled = deliveryEnabled;
        LinearLayout finalPickup_layout_chip = pickup_layout_chip;
        LinearLayout finalDelivery_layout_chip = delivery_layout_chip;
        LinearLayout finalDine_layout_chip = dine_layout_chip;
        RecyclerView finalRv_time = rv_time;
        RecyclerView finalRv_time_pickup = rv_time_pickup;
        TextView finalTxtTime = txtTime;
        TextView finalTxtTimePickup = txtTimePickup;
        delivery_layout_chip.setOnClickListener(new DeliveryTabListener(this, finalDeliveryEnabled,
                service, delivery_layout_chip, pickup_layout_chip, dine_layout_chip, rv_time,
                rv_time_pickup, txtTime, txtTimePickup));
        dine_layout_chip.setOnClickListener(new UnavailableToastListener2(this));
        pickup_layout_chip.setOnClickListener(new PickupModeClickListener(this, pickupEnabled,
                service, pickup_layout_chip, dine_layout_chip, delivery_layout_chip, rv_time,
                rv_time_pickup, txtTime, txtTimePickup));
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormat.format(calendar.getTime());
        // Groups named delivery fill times, and all other groups fill times_pickup.
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                for (int i = 0; i < operationModel.getSlots().size(); i++) {
                    LabelValueHolder timeModel = operationModel.getSlots().get(i);
                    times.add(timeModel.getLabel());
                    timeValues.add(timeModel.getValue() + timeModel.getLabel());
                }
            } else {
                for (int i = 0; i < operationModel.getSlots().size(); i++) {
                    LabelValueHolder timeModel = operationModel.getSlots().get(i);
                    times_pickup.add(timeModel.getLabel());
                    timeValuesPickup.add(timeModel.getValue() + timeModel.getLabel());
                }
            }
        }


        SpinnerItemAdapter spinnerAdapter = new FO_Product_Detail.SpinnerItemAdapter(context,
                R.layout.spinner_item,
                times);
        time_spinner.setAdapter(spinnerAdapter);
        time_spinner.setSelection(0);

        SpinnerItemAdapter spinnerItemAdapterPickup = new FO_Product_Detail.SpinnerItemAdapter(context,
                R.layout.spinner_item, times_pickup);
        time_spinner_pickup.setAdapter(spinnerItemAdapterPickup);
        time_spinner_pickup.setSelection(0);
        PickerLayoutManager picker = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL,
                false);
        picker.setChangeAlpha(true);
        PickerLayoutManager picker_pickup = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        picker_pickup.setChangeAlpha(true);
        PickerAdapter pickerAdapter = new PickerAdapter(this, times, rv_time);
        FO_Product_Detail.PickerAdapter pickerAdapterPickup = new FO_Product_Detail.PickerAdapter(this,
                times_pickup, rv_time_pickup);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        LinearSnapHelper pickup_snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_time);
        pickup_snapHelper.attachToRecyclerView(rv_time_pickup);
        rv_time.setLayoutManager(picker);
        rv_time.setAdapter(pickerAdapter);
        rv_time_pickup.setAdapter(pickerAdapterPickup);
        rv_time_pickup.setLayoutManager(picker_pickup);
        SharedPreferences timingPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
        String time_choose = timingPreferences.getString("time", "null");
        timingPreferences.getString("date_choose", "null");
        String service_preferences = timingPreferences.getString("service", "null");
        // Move the picker towards the previously chosen time
        if (time_choose != "null") {
            if (service_preferences.equalsIgnoreCase("delivery")) {
                for (int a = 0; a < times.size(); a++) {
                    if (times.get(a).equalsIgnoreCase(time_choose)) {
                        System.out.println("The time in spinner: " + times.get(a) + " time " +
                                "preference: " + time_choose);
                        if (a == 0) {
                            System.out.println("The value a: " + a);
                        } else {
                            System.out.println("The value a: " + a);
                            // As in the options popup, the scroll goes to one position before the
                            // match, and a match at index 0 does not scroll.
                            rv_time.smoothScrollToPosition(a - 1);
                        }
                    }
                }
            } else {
                for (int a = 0; a < times_pickup.size(); a++) {
                    if (times_pickup.get(a).equalsIgnoreCase(time_choose)) {
                        if (a == 0) {
                            System.out.println("The value a: " + a);
                        } else {
                            System.out.println("The value a: " + a);
                            rv_time_pickup.smoothScrollToPosition(a - 1);
                        }
                    }
                }
            }
        }
        // Delivery becomes the selected service whenever it has a slot, overriding the first pass,
        // and its label shows the first delivery time.
        if (times.size() > 0) {
            txtTime.setText(times.get(0).toString());
            service[0] = "delivery";
            setChipSelected(false, finalPickup_layout_chip);
            setChipSelected(false, finalDine_layout_chip);
            setChipSelected(true, finalDelivery_layout_chip);
            finalRv_time.setVisibility(View.VISIBLE);
            finalRv_time_pickup.setVisibility(View.GONE);
            finalTxtTime.setVisibility(View.VISIBLE);
            finalTxtTimePickup.setVisibility(View.GONE);
            rv_time.smoothScrollBy(2, 0);
        }
        if (times_pickup.size() > 0) {
            txtTimePickup.setText(times_pickup.get(0).toString());
        }
        picker.setOnScrollStopListener(new PickerItemSelectedListener(this, txtTime));
        picker_pickup.setOnScrollStopListener(new PickerItemSelectListener(this, txtTimePickup));
        // currentDate must be a yyyy-MM-dd string, or this label stays empty because formatDate
        // returns "" when parsing fails.
        date.setText(formatDate(currentDate));
        titleProduct.setText(productName);
        titleCurrency.setText(currencyText);
        titlePriceBox.setText(priceText);
        RequestCreator requestCreator =
                Picasso.with(context).load(imageUrl);
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.into(img_promo);
        img_add.setOnClickListener(new QuantityIncreaseListener(this, txtQuantity, img_minus));
        img_minus.setOnClickListener(new QuantityDecreaseClickListener(this, txtQuantity, img_minus));
        layout_delivery.setVisibility(View.GONE);
        layout_pickup.setVisibility(View.GONE);
        System.out.println("Model operation product: " + operations.size());
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("pickup")) {
                if (operationModel.getSlots().size() > 0) {
                    layout_pickup.setVisibility(View.VISIBLE);
                } else {
                    layout_pickup.setVisibility(View.GONE);
                }
            } else {
                if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                    if (operationModel.getSlots().size() > 0) {
                        layout_delivery.setVisibility(View.VISIBLE);
                    } else {
                        layout_delivery.setVisibility(View.GONE);
                    }
                }
            }
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomAlert is a direct
        // child of a CoordinatorLayout with a bottom-sheet behaviour. The peek height of 1500 is
        // in pixels.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomAlert);
        behavior.setPeekHeight(1500);
        // Unlike the calendar dialogs, this dialog can be closed with back or an outside tap.
        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(callView);
        confirmDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();
        btn_chooseDate.setOnClickListener(new ProductDetailOptionClickListener(this, date));
        behavior.setBottomSheetCallback(new BottomSheetDismissCallback(this));
        exitBtn.setOnClickListener(new DetailDismissClickListener(this));
        // Checked before the listener is attached, so ProductVariantCheckListener does not run for
        // the initial state.
        btn_delivery.setChecked(true);
        btn_delivery.setOnCheckedChangeListener(new ProductVariantCheckListener(this, btn_pickup,
                time_spinner, time_spinner_pickup));
        btn_pickup.setOnCheckedChangeListener(new PickupCheckedListener(this, btn_delivery,
                time_spinner, time_spinner_pickup));
        // The listener receives this dialog's quantity label, the shared service holder, both time
        // labels, the saved time, the one-element time holder and the store values passed to this
        // method.
        btnCart.setOnClickListener(new ConfirmTimingListener(this, txtQuantity, service,
                delivery_service,
                txtTime,
                txtTimePickup, time_choose, time, storeName, deliveryCharges, storeLocation));
    }

    /**
     * Shows a message with an OK button whose taps go to DetailCancelListener. The title is a
     * single space, so the dialog keeps a title area with no visible text.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DetailCancelListener(this));
        AlertDialog alertDialog = builder.create();
        // The window is made non-focusable before show and focusable again right after, so it is
        // added to the screen without taking focus and accepts input only once it is displayed.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        alertDialog.show();
        alertDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Shows the dialog_close layout with a message and a picture chosen by errorType. "store" and
     * "cart" load their own drawables, and any other value keeps the image defined in the layout.
     * The close button receives the shown dialog so that it can dismiss it.
     */
    public void showErrorDialog(String message, String errorType) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_close, null);
        // Builder.show() creates and shows the dialog in one step and returns it, so the lookups
        // below run on a dialog that is already on screen.
        AlertDialog alertDialog =
                new AlertDialog.Builder(context).setView(dialogView).show();

        TextView txtError = dialogView.findViewById(R.id.txtError);
        txtError.setText(message);
        ImageView closeImg = dialogView.findViewById(R.id.img_dialog);
        RelativeLayout btnClose = dialogView.findViewById(R.id.btnCLose);
        btnClose.setOnClickListener(new AlertDismissListener(this, alertDialog));
        if (errorType.equalsIgnoreCase("store")) {
            Picasso.with(context).load(R.drawable.store_close).into(closeImg);
        } else {
            if (errorType.equalsIgnoreCase("cart")) {
                Picasso.with(context).load(R.drawable.cart_empty).into(closeImg);
            }
        }
    }

    /**
     * Runs AgentChecker only when an agent value is stored under LoginItemUser; an empty string or
     * the missing-key default "null" does nothing. Every task calls this when a reply's result
     * carries a login redirect.
     */
    private void showAgentPrompt() {
        SharedPreferences agentPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = agentPreferences.getString("agent", "null");
        if (!(agent.equals("") || agent.equals("null"))) {
            new AgentChecker().check(context);
        }
    }

    /**
     * Shows a non-cancellable progress dialog with a transparent window and the progressdialog
     * layout, and returns it. The tasks call show() again on the returned dialog, which is already
     * showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show; Dialog.setContentView replaces the progress dialog's
        // default content.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Paints a chip as unselected, white with a 2-pixel border in the secondary colour and
     * 10-pixel corners, or as selected, solid #ffcc00 with 15-pixel corners on all four sides. A
     * new drawable is created on each call, so no two chips share one.
     */
    public void setChipSelected(boolean selected, LinearLayout chipLayout) {
        if (selected == false) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(10);
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            // secondary must hold a string Color.parseColor accepts, such as "#RRGGBB".
            // Otherwise this throws and no chip is drawn as unselected.
            gradientDrawable.setStroke(2, Color.parseColor(secondary));

            chipLayout.setBackgroundDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            gradientDrawable.setColor(Color.parseColor("#ffcc00"));
            chipLayout.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Array adapter for slot labels that also keeps its own reference to the list. The closed
     * spinner uses the layout passed in, and the open list uses spinner_dropdown_list_two.
     */
    public class SpinnerItemAdapter extends ArrayAdapter<String> {

        Context context;
        int layoutId;
        ArrayList<String> categories;

        public SpinnerItemAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layoutId = resource;
            this.categories = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Delegates to createItemView, which inflates a fresh row on every call and does not
            // reuse convertView.
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.spinner_dropdown_list_two, parent, false);
            TextView textView = view.findViewById(R.id.text1);
            textView.setText(categories.get(position));
            return textView;
        }

        /**
         * The inflated root is cast directly to TextView, so the layout passed in must have a
         * TextView as its root.
         */
        public View createItemView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            TextView names = (TextView) inflater.inflate(layoutId, parent, false);
            names.setText(categories.get(position));
            return names;
        }
    }
    /**
     * Fetches the cart for this seller with a GET request. In the background it clears notices and
     * cartSummaries, stops at a non-empty notice list, and otherwise reads the totals and cart
     * lines. onPostExecute shows notices in the current language, then shows or hides the
     * view-cart controls depending on whether the cart belongs to sellerId.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId, cartSellerId;
        int totalItems;
        ArrayList<ProductInfo2> noticeList = new ArrayList<>();
        String noticeValue, noticeLang;


        /**
         * The session id comes from the caller; the add-to-cart tasks pass the session they posted
         * with.
         */
        public CartFetchTask(String sessioni) {
            sessionId = sessioni;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            agentKey = userPrefs.getString("agent", "null");

            // The session comes from the constructor, while platform and sellerId are read from
            // the activity when the URL is built.
            String url = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform=" + platform + "&session_id=" + sessionId + "&seller_id=" + sellerId;
            // Only spaces are escaped. Any other reserved character in these values goes into the
            // URL unchanged.
            String url1 = url.replace(" ", "%20");

            try {
                URL obj = new URL(url1);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url1);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                //print result
                System.out.println("Result : " + response.toString());

                String serverResponse = response.toString();

                //parsing json
                cartSummaries.clear();
                notices.clear();
                String currency,subtotal,totaldiscount,deliveryfee="",totalamount;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        // result must contain a notice array, even an empty one. A missing key
                        // throws JSONException, and the task then shows the error with the raw
                        // body.
                        JSONArray jArray1 = jsonResult.getJSONArray("notice");
                        // A non-empty notice array ends parsing here. totalItems stays 0, so
                        // onPostExecute shows the notices and leaves the view-cart controls as
                        // they are.
                        if(jArray1.length()>0){
                            //notice
                            for(int i=0;i<jArray1.length();i++){
                                JSONObject jsonObjectCat = jArray1.getJSONObject(i);
                                JSONArray jArray2 = jsonObjectCat.getJSONArray("message");
                                for(int j=0;j<jArray2.length();j++){
                                    JSONObject jsonObjectMessage = jArray2.getJSONObject(j);
                                    noticeLang = jsonObjectMessage.getString("lang");
                                    noticeValue = jsonObjectMessage.getString("value");

                                    TitleDescriptionHolder tdh = new TitleDescriptionHolder();
                                    tdh.setTitle(noticeLang);
                                    tdh.setDescription(noticeValue);
                                    notices.add(tdh);
                                }
                            }
                            return null;
                        }


                        totalItems = jsonResult.getInt("total_items");
                        currency = jsonResult.getString("currency");
                        subtotal = jsonResult.getString("sub_total");
                        totaldiscount = jsonResult.getString("total_discount");
                        // delivery_fee is optional and stays an empty string when absent; the
                        // other totals are required.
                        if(jsonResult.has("delivery_fee")){
                            deliveryfee = jsonResult.getString("delivery_fee");
                        }
                        totalamount = jsonResult.getString("total_amount");

                        JSONArray jArray = jsonResult.getJSONArray("cart");
                        ArrayList<CartItem> cartList = new ArrayList<>();
                        cartList.clear();

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObjectCat = jArray.getJSONObject(i);
                            String cartId = jsonObjectCat.getString("cart_id");
                            // Each line overwrites cartSellerId, so after the loop it holds the
                            // seller of the last line. onPostExecute compares only that value with
                            // sellerId.
                            cartSellerId = jsonObjectCat.getString("seller_id");
                            String productId = jsonObjectCat.getString("product_id");
                            String name = jsonObjectCat.getString("name");
                            String model = jsonObjectCat.getString("model");
                            String image = jsonObjectCat.getString("image");
                            String quantity = jsonObjectCat.getString("quantity");
                            String minimum = jsonObjectCat.getString("minimum");
                            String subtract = jsonObjectCat.getString("subtract");
                            String originalPrice = jsonObjectCat.getString("price");
                            String price = jsonObjectCat.getString("price");
                            String reward = jsonObjectCat.getString("reward");
                            String points = jsonObjectCat.getString("points");
                            String taxClassId = jsonObjectCat.getString("tax_class_id");
                            String weight = jsonObjectCat.getString("weight");

                            JSONArray jArray2 = jsonObjectCat.getJSONArray("option");
                            ArrayList<ProductInfo> coList2 = new ArrayList<>();
                            coList2.clear();
                            for (int j = 0; j < jArray2.length(); j++) {
                                JSONObject jsonObjectChild = jArray2.getJSONObject(j);
                                //product_option_id, product_option_value_id, option_id, option_value_id, name, value, type, quantity, subtract, price, price_prefix, points, points_prefix, weight, weight_prefix
                                String productOptionId = jsonObjectChild.getString("product_option_id");
                                String productOptionValueId = jsonObjectChild.getString("product_option_value_id");
                                String optionId = jsonObjectChild.getString("option_id");
                                String optionValueId = jsonObjectChild.getString("option_value_id");
                                String optionName = jsonObjectChild.getString("name");
                                String optionValue = jsonObjectChild.getString("value");
                                String optionType = jsonObjectChild.getString("type");
                                String optionQuantity = jsonObjectChild.getString("quantity");
                                String optionSubtract = jsonObjectChild.getString("subtract");
                                String optionPrice = jsonObjectChild.getString("price");
                                String optionPricePrefix = jsonObjectChild.getString("price_prefix");
                                String optionPoints = jsonObjectChild.getString("points");
                                String optionPointsPrefix = jsonObjectChild.getString("points_prefix");
                                String optionWeight = jsonObjectChild.getString("weight");
                                String optionWeightPrefix = jsonObjectChild.getString("weight_prefix");
                                ProductInfo pi = new ProductInfo();
                                pi.setProductOptionId(productOptionId);
                                pi.setProductOptionValueId(productOptionValueId);
                                pi.setOptionId(optionId);
                                pi.setOptionValueId(optionValueId);
                                pi.setName(optionName);
                                pi.setValue(optionValue);
                                pi.setType(optionType);
                                pi.setQuantity(optionQuantity);
                                pi.setSubtract(optionSubtract);
                                pi.setPrice(optionPrice);
                                pi.setPricePrefix(optionPricePrefix);
                                pi.setPoints(optionPoints);
                                pi.setPointsPrefix(optionPointsPrefix);
                                pi.setWeight(optionWeight);
                                pi.setWeightPrefix(optionWeightPrefix);

                                coList2.add(pi);
                            }

                            CartItem cp = new CartItem();
                            cp.setCartId(cartId);
                            cp.setSellerId(sellerId);
                            cp.setProductId(productId);
                            cp.setName(name);
                            cp.setModel(model);
                            cp.setImage(image);
                            cp.setQuantity(quantity);
                            cp.setMinimum(minimum);
                            cp.setSubtract(subtract);
                            cp.setOriginalPrice(originalPrice);
                            cp.setPrice(price);
                            cp.setReward(reward);
                            cp.setTaxClassId(taxClassId);
                            cp.setWeight(weight);
                            cp.setPoints(points);
                            cp.setOptions(coList2);

                            cartList.add(cp);
                        }

                        OrderRequest oi = new OrderRequest();

                        oi.setTotalItems(totalItems);
                        oi.setCurrency(currency);

                        oi.setSubTotal(subtotal);
                        oi.setTotalDiscount(totaldiscount);
                        oi.setDeliveryFee(deliveryfee);
                        oi.setTotalAmount(totalamount);
                        oi.setCartItems(cartList);
                        return null;
                    }else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        // On errors, result is sometimes a plain string and sometimes an object.
                        // Checking for an opening brace avoids getJSONObject throwing on the
                        // string form, and only the object form can carry a redirect.
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    // The parser message and the raw body are joined with a newline, so the alert
                    // shows both the error and the text that failed to parse.
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showAlert(errorDetail);

            } else {
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else{
                    if(notices.size()>0){
                        for(int i=0;i<notices.size();i++){
                            TitleDescriptionHolder tdh = notices.get(i);
                            // Titles hold the reply's lang values, so only notices in the stored
                            // language are shown, with one alert per match.
                            if(tdh.getTitle().equalsIgnoreCase(language)){
                                showAlert(tdh.getDescription());
                            }
                        }
                    }

                    if(totalItems>0){
                        //ada barang dalam cart
                        System.out.println("Seller id: "+sellerId+" seller id cart: "+cartSellerId);
                        // The cart belongs to this screen's seller: both view-cart controls
                        // appear, and each popup bar brightens only if its pending flag was set.
                        if(sellerId.equalsIgnoreCase(cartSellerId)){
                            btnViewCart.setVisibility(View.VISIBLE);
                            btnViewCartLayout.setVisibility(View.VISIBLE);

                            if(cartLayoutPending){
                                cartLayoutEnabled = true;
                                cartLayout.setAlpha(1);
                            }

                            if(cartBarPending){
                                cartBarEnabled = true;
                                cartBar.setAlpha(1);
                            }
                        }else{
                            cartLayoutEnabled = false;
                            if (cartLayout != null) {
                                cartLayout.setAlpha((float) 0.5);
                            }

                            if(cartLayoutPending){
                                cartBarEnabled = false;
                                cartBar.setAlpha((float) 0.5);
                            }

                            if(cartBarPending){
                                btnViewCart.setVisibility(View.GONE);
                                btnViewCartLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Signs the user in by posting a form with the profile stored under Session and the stored
     * agent key to the auth module. On success, onPostExecute stores the returned session and
     * customer id for the current platform and starts AddressUpdateTask. A login redirect calls
     * showAgentPrompt, and a failure shows an alert.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId,responseCustomerId;

        String firstName,fullName,lastName,email,phone,c3CustomerId;


        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            agentKey = userPrefs.getString("agent", "null");



            //Parse data
            SharedPreferences sp = getSharedPreferences("Session", MODE_PRIVATE);
            firstName = sp.getString("firstname", "null");
            email = sp.getString("email", "null");
            phone = sp.getString("phone_number", "null");
            c3CustomerId = sp.getString("c3_customer_id", "null");
            fullName = sp.getString("full_name", "null");
            lastName = sp.getString("lastname", "null");

            try {
                // The name fields, the email and the phone are URL-encoded; agent and c3 customer id go
                // into the body as stored. If encoding throws, the values are sent unencoded.
                firstName = URLEncoder.encode(firstName, "UTF-8");
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlParameters = "&agent=" + agentKey
                    + "&email=" + email
                    + "&telephone=" + phone
                    + "&c3_customer_id=" + c3CustomerId
                    + "&is_mobileapp=1";
            // A stored first name is sent as firstname. When it is the text "null" or empty,
            // full_name is sent as firstname instead. lastname is sent in both cases.
            if(!firstName.equalsIgnoreCase("null")&&!firstName.equalsIgnoreCase(null)&&!firstName.equalsIgnoreCase("")){
                urlParameters += "&firstname=" + firstName
                        + "&lastname="+lastName;
            }else{
                urlParameters += "&firstname=" + fullName
                        + "&lastname="+lastName;
            }

            // Content-Length is the UTF-8 byte count of the body after spaces have become %20.
            String urlParameters1 = urlParameters.replace(" ", "%20");
            int postDataLength = urlParameters1.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_order)+"?module=auth&action=mobileapp_login&platform="+platform;
            try {
                URL obj = new URL(url);
                // The cast requires app_url_api_order to be an https URL. For an http URL,
                // openConnection returns a connection that is not an HttpsURLConnection, and the
                // cast throws ClassCastException, which the IOException handler does not catch.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // The body is written and the stream closed before getResponseCode, which waits
                // for the server's reply.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters1);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                String serverResponse = response.toString();

                // The raw reply is saved under UserProfile with a yyyy-MM-dd kk:mm timestamp
                // before it is parsed, so even an error reply replaces the stored profile JSON.
                SharedPreferences.Editor uPe = getSharedPreferences("UserProfile", MODE_PRIVATE).edit();
                uPe.putString("userprofilejson", response.toString());
                uPe.putString("datesave", formattedDate);
                uPe.apply();

                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        JSONObject jsUser = jsonObject.getJSONObject("result");
                        // A successful reply must carry result.session_id and result.customer_id.
                        // If either is missing, JSONException is thrown and the task is marked
                        // failed.
                        sessionId = jsUser.getString("session_id");
                        responseCustomerId = jsUser.getString("customer_id");



                        return null;
                    }
                    else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }



            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showAlert(errorDetail);

            } else {
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else if(statusText.equals("none")){
                    if(platform.equalsIgnoreCase("food")){
                        activeSessionId = sessionId;
                    }else{
                        activeSessionId = sessionId;
                    }

                    // The session is stored under the key for the current platform, together with
                    // customer id, platform and sellerId. apply() updates the in-memory
                    // preferences at once, so AddressUpdateTask, started next, reads the new
                    // session id.
                    if(platform.equalsIgnoreCase("food")){
                        SharedPreferences.Editor foodOrderPreference = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        foodOrderPreference.putString("session_id_food", sessionId);
                        foodOrderPreference.putString("customer_id", responseCustomerId);
                        foodOrderPreference.putString("platform", platform);
                        foodOrderPreference.putString("seller_id", sellerId);
                        foodOrderPreference.apply();
                    }else{
                        SharedPreferences.Editor foodOrderPreference = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        foodOrderPreference.putString("session_id_grocery", sessionId);
                        foodOrderPreference.putString("customer_id", responseCustomerId);
                        foodOrderPreference.putString("platform", platform);
                        foodOrderPreference.putString("seller_id", sellerId);
                        foodOrderPreference.apply();
                    }

                    //call address update
                    new AddressUpdateTask().execute();
                }
            }

        }

    }

    /**
     * Sends the saved delivery location to the address module with a GET request, using the
     * session id stored for the current platform. It is started by LoginTask after a successful
     * login. On success it shows the please_add_again string as a short toast.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId;
        String address,city,state,postcode,country,latitude,longitude;


        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            agentKey = userPrefs.getString("agent", "null");

            SharedPreferences prefs = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            if(platform.equalsIgnoreCase("food")){
                sessionId = prefs.getString("session_id_food", "null");
            }else{
                sessionId = prefs.getString("session_id_grocery", "null");
            }

            // Each location value defaults to the text "null". Latitude, longitude, postcode and
            // country go into the URL as stored.
            SharedPreferences sp = getSharedPreferences("Selected_location", MODE_PRIVATE);
            address = sp.getString("address_set","null");
            postcode = sp.getString("poskod","null");
            city = sp.getString("city", "null");
            state = sp.getString("state", "null");
            country = sp.getString("country","null");
            latitude = sp.getString("lat_set","null");
            longitude = sp.getString("lng_set","null");

            SharedPreferences.Editor sharedPreference = getSharedPreferences("Selected_location", MODE_PRIVATE).edit();

            String url = getResources().getString(R.string.app_url_api_order) +
                    "?module=address&action=update&platform="+platform+"&session_id="+sessionId+
                    "&latitude="+latitude+
                    "&longitude="+longitude+
                    "&address="+FO_Home.encode(address)+
                    "&city="+FO_Home.encode(city)+
                    "&postcode="+postcode+
                    "&state="+FO_Home.encode(state)+
                    "&country="+country;

            url+="&country=Malaysia";
            // The stored country preference is overwritten before the request is sent, and apply()
            // makes the new value visible to later reads at once.
            sharedPreference.putString("country", "Malaysia");
            sharedPreference.apply();

            // Address, city and state are encoded above; in the other values only spaces are
            // escaped.
            String url1 = url.replace(" ", "%20");

            try {
                URL obj = new URL(url1);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url1);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String serverResponse = response.toString();

                //parsing json
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // On success only the top-level status and message are read; the result body
                    // is ignored.
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        return null;
                    }else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Checks run in this order: failure, then login redirect, then success. A non-OK reply
            // without a redirect ends without any message.
            if (failed) {
                showAlert(errorDetail);

            } else {
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else if(statusText.equalsIgnoreCase("none")){
                    Toast.makeText(context,resources.getString(R.string.please_add_again),Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    
    /**
     * Posts one product with its chosen options to the cart module while a progress dialog shows.
     * Marked values of select, radio and checkbox groups and the text of text and textarea groups
     * are added as option fields. The reply's notices, status and message then decide whether to
     * show an alert, log in again, or close the popup, clear the marks and refresh the cart.
     */
    public class AddToCartWithOptionsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String sessionId;
        String sellerId;
        String customerId;
        String serviceType;
        String bookingDate;
        String timeSlotId;
        String productId;
        String quantity;
        ArrayList<ProductInfo2> options;
        boolean failed = false;
        String errorDetail = "";
        String errorText = "", message = "", status = "";

        public AddToCartWithOptionsTask(String sessionId, String sellerId, String customerId, String serviceType, String bookingDate, String timeSlotId, String productId, String quantity, ArrayList<ProductInfo2> options) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.serviceType = serviceType;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = createProgressDialog(FO_Product_Detail.this.context);
            this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            DataOutputStream wr=null;
            String str = "";
            // Each group's kind is read through getCurrency() and its key through getCode(). A
            // group whose kind matches none of the five names adds nothing.
            for(int i=0; i<options.size(); i++){

                ProductInfo2 pinfo = options.get(i);
                if(pinfo.getCurrency().equalsIgnoreCase("select")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = pinfo.getOptions().get(j);
                        // For select and radio, every value with available set is added under the
                        // same key, so if more than one is marked the body carries repeated keys.
                        if(pi.available ){
                            str += "&option["+pinfo.getCode()+"]="+pi.getName();
                        }
                    }
                }
                // Checkbox values use the key followed by []: code "12" with marked values A and B
                // gives "&option[12][]=A&option[12][]=B", the usual form encoding for an array
                // field.
                if(pinfo.getCurrency().equalsIgnoreCase("checkbox")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = pinfo.getOptions().get(j);
                        if(pi.available ){
                            str += "&option["+pinfo.getCode()+"][]="+pi.getName();
                        }
                    }
                }

                if(pinfo.getCurrency().equalsIgnoreCase("radio")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = pinfo.getOptions().get(j);
                        if(pi.available ){
                            str += "&option["+pinfo.getCode()+"]="+pi.getName();
                        }
                    }
                }

                // Text values are URL-encoded, while select, radio and checkbox values are added
                // unchanged. If encoding throws, the raw text is sent.
                if(pinfo.getCurrency().equalsIgnoreCase("text")){
                    String val = pinfo.getDescription();
                    try{
                        val=URLEncoder.encode(val, "UTF-8");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    str += "&option["+pinfo.getCode()+"]="+val;


                }

                if(pinfo.getCurrency().equalsIgnoreCase("textarea")){
                    String val = pinfo.getDescription();
                    try{
                        val=URLEncoder.encode(val, "UTF-8");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    str += "&option["+pinfo.getCode()+"]="+val;

                }

            }
              // The fixed fields are placed before the option fields, so the body starts with
              // "&session_id=".
              str = "&session_id="+ sessionId +"&seller_id="+sellerId+"&customer_id="+ customerId +"&service="+ serviceType
                 +"&booking_date="+ bookingDate
                + "&time_slot_id="+timeSlotId+"&product_id="+ productId +"&quantity=" + quantity   +str;
            str = str.replace(" ", "%20");

            byte[] postData = str.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Only platform travels in the query string; every other value is in the body.
            String baseURL =  getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + baseURL);
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));

                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoOutput(true);
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(str);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                     System.out.println("Result : " + response.toString());





                String result = response.toString();
                // notices is cleared after the reply arrives, so it holds only this reply's
                // notices.
                notices.clear();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // status and message are read before the branch, so a reply without message
                    // throws JSONException and marks the task failed, whatever its status.
                    String status = jsonObject.getString("status");
                    this.status = jsonObject.getString("status");
                    this.message = jsonObject.getString("message");
                    if(status.equals("OK")){
                        this.status = jsonObject.getString("status");
                        this.message = jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        JSONArray notice = jsonObject2.getJSONArray("notice");
                        for(int k =0;k<notice.length();k++){
                            JSONObject notice2 = notice.getJSONObject(k);
                            JSONArray messages = notice2.getJSONArray("message");

                            for(int l = 0; l<messages.length(); l++){
                                JSONObject message = messages.getJSONObject(l);
                                // On the OK path, status and message end up holding the last
                                // notice's language and text. With no notices, they keep the
                                // top-level values.
                                this.status = message.getString("lang");
                                this.message = message.getString("value");

                                TitleDescriptionHolder mMessage = new TitleDescriptionHolder();
                                mMessage.setTitle(this.status);
                                mMessage.setDescription(this.message);
                                notices.add(mMessage);
                            }
                        }

                    }else{
                        this.status = jsonObject.getString("status");
                        this.errorText = jsonObject.getString("message");

                    }
                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);

                    failed = true;

                    errorDetail = je.getMessage() + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

             this.progressDialog.dismiss();
            if (failed) {
                showAlert(errorDetail);
            }else {

                // Notices take priority over status. For each notice in the current language, an
                // alert is shown, the cart is fetched again and the popup dismissed. Notices in
                // other languages are skipped without any message.
                if(notices.size()> 0){
                    for(int i=0; i<notices.size(); i++){
                            TitleDescriptionHolder mNotice = notices.get(i);
                        System.out.println("Language: "+ language + " Model mesage size:"+notices.size());
                            if (mNotice.getTitle().equalsIgnoreCase(language)){
                                showAlert(mNotice.getDescription());
                                CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                                 mCcartFetchTask.execute();
                                popup.dismiss();

                             }

                    }
                }else{
                    // An ERR status whose message contains "Session ID not found" starts
                    // LoginTask, which then runs AddressUpdateTask once the new session is stored.
                    // Any other ERR message is shown as an alert, and the popup stays open.
                    if(status.equalsIgnoreCase("ERR")){

                        /////////////////Session expired

                        if(errorText.contains("Session ID not found")){
                            LoginTask loginTask = new LoginTask();
                            loginTask.execute();
                        }else{
                            showAlert(errorText);
                         }

                    }else if(status.equalsIgnoreCase("show_message")){

                        showAlert(message);
                         popup.dismiss();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }else{
                        // Any other status counts as added. Every option value is set unavailable,
                        // which clears the marks kept in the option groups. The popup then closes,
                        // the message is shown as a toast and the cart is fetched again.
                        for(int i=0; i<options.size(); i++){

                            ProductInfo2 pinfo = options.get(i);

                            for(int j=0; j<pinfo.getOptions().size(); j++){
                                ProductItem pi = pinfo.getOptions().get(j);
                                if(pi.available ){
                                    pi.setAvailable(false);
                                    pinfo.getOptions().set(j, pi);
                                }else{
                                    pi.setAvailable(false);
                                    pinfo.getOptions().set(j, pi);
                                }
                            }
                        }
                        popup.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }
                }

            }

        }
    }
    /**
     * Posts a product without options to the cart module, with the same fields and reply handling
     * as AddToCartWithOptionsTask. When the reply has no notices and a status other than ERR or
     * show_message, it dismisses confirmDialog, the bottom dialog of the eight-argument popup,
     * rather than the PopupWindow.
     */
    public class AddToCartTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String sessionId;
        String sellerId;
        String customerId;
        String serviceType;
        String bookingDate;
        String timeSlotId;
        String productId;
        String quantity;
        boolean failed = false;
        String errorDetail = "";
        String errorText = "", message = "",status = "";
        public AddToCartTask(String sessionId,String sellerId,String customerId,String serviceType,String bookingDate,String timeSlotId,String productId,String quantity) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.serviceType = serviceType;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
        }
        @Override
        protected void onPreExecute() {
            this.progressDialog = createProgressDialog(FO_Product_Detail.this.context);
            this.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            DataOutputStream wr=null;

            // The body carries no option fields, and only spaces are escaped in its values.
            String str  = "&session_id="+ sessionId +"&seller_id="+sellerId+"&customer_id="+ customerId +"&service="+ serviceType
                    +"&booking_date="+ bookingDate
                            + "&time_slot_id="+timeSlotId+"&product_id="+ productId +"&quantity=" + quantity;
            str = str.replace(" ", "%20");

            byte[] postData = str.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String baseURL =  getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + baseURL);
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoOutput(true);
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(str);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());



                notices.clear();
                String result = response.toString();

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    if(status.equals("OK")){
                        this.status = jsonObject.getString("status");
                        this.message = jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        JSONArray notice = jsonObject2.getJSONArray("notice");
                        for(int k =0;k<notice.length();k++){
                            JSONObject notice2 = notice.getJSONObject(k);
                            JSONArray messages = notice2.getJSONArray("message");

                            for(int l = 0; l<messages.length(); l++){
                                JSONObject message = messages.getJSONObject(l);
                                this.status = message.getString("lang");
                                this.message = message.getString("value");

                                TitleDescriptionHolder mMessage = new TitleDescriptionHolder();
                                mMessage.setTitle(this.status);
                                mMessage.setDescription(this.message);
                                notices.add(mMessage);
                            }
                        }

                    }else{
                        this.status = jsonObject.getString("status");
                        this.errorText = jsonObject.getString("message");

                    }
                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);

                    failed = true;

                    errorDetail = je.getMessage() + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorDetail = e.getMessage();

            }

            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            this.progressDialog.dismiss();


            if (failed) {
                showAlert(errorDetail);
            }else {
                // Each notice in the current language shows an alert and fetches the cart again.
                // This path leaves confirmDialog open.
                if(notices.size()> 0){
                    for(int i=0; i<notices.size(); i++){
                        TitleDescriptionHolder mNotice = notices.get(i);
                        if (mNotice.getTitle().equalsIgnoreCase(language)){
                            showAlert(mNotice.getDescription());
                            CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                           mCcartFetchTask.execute();
                        }


                    }
                }else{
                    // Same session rule as the options task: "Session ID not found" starts
                    // LoginTask, and any other error message is shown as an alert.
                    if(status.equalsIgnoreCase("ERR")){
                        /////////////////Session expired
                        if(errorText.contains("Session ID not found")){
                            LoginTask loginTask = new LoginTask();
                            loginTask.execute();
                        }else{
                            showAlert(errorText);
                        }

                    }else if(status.equalsIgnoreCase("show_message")){
                        showAlert(message);

                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }else{
                        confirmDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }
                }

            }

        }
    }

    /**
     * Fetches the seller's daily operation for the given date and rebuilds operations from its
     * delivery and pickup slot arrays. An opened store with no slots is treated as closed.
     * onPostExecute then shows the closed-store dialog or opens one of the add-to-cart popups,
     * chosen by action.
     */
    public class DailyOperationTask2 extends AsyncTask <String, String, String> {
        boolean failed = false;
        String errorDetail = "";
        String status;
        String message;
        String redirectUrl = "";
        String scheduleStatus, scheduleStatusMessage, extraText = "";
        String sellerId, schedulePlanId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,action,unused,date;
        ArrayList<ProductInfo2> options;


        public DailyOperationTask2(String sellerId,String productId,String quantity,ArrayList<ProductInfo2> options,
                                   String customerId,String bookingDate,String timeSlotId,String serviceType,String schedulePlanId,String action,String date) {
            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
            this.customerId = customerId;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.serviceType = serviceType;
            this.schedulePlanId = schedulePlanId;
            this.action = action;
            this.unused = unused;
            this.date = date;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String deliveryDate = fmtOut.format(cal.getTime());
            String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

            // The date comes from the constructor here, whereas DailyOperationTask reads
            // currentDate.
            String baseURL =  (((getResources().getString(R.string.app_url_api_order) )
                    + "?module=seller&action=daily_operation&platform="+platform+
                    "&seller_id="+sellerId+
                    "&date="+date

            )) ;

            // schedule_plan_id is added only when an id was given; all three daily-operation tasks
            // follow this rule.
            if(schedulePlanId != null)
                baseURL = baseURL +"&schedule_plan_id="+ schedulePlanId ;
            baseURL = baseURL.replace(" ", "%20");

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));

                urlConnection.setRequestMethod("GET");
                // read the response
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String result = response.toString();

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    this.status = jsonObject.getString("status");

                    // operations is cleared as soon as a status has parsed, before the branch, so
                    // an error reply also leaves it empty.
                    operations.clear();
                    if(status.equals("OK")){
                        this.scheduleStatusMessage = "none";
                        if ( jsonObject.has( "message" ) )
                            this.message =   jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        scheduleStatus = jsonObject2.getString("status");
                        // an opened schedule without any pickup or delivery slots counts as closed
                        if ( scheduleStatus.equalsIgnoreCase( "opened" ) ) {
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("schedule");
                            JSONArray pickupJson = jsonObject3.getJSONArray("pickup");
                            JSONArray deliveryJson = jsonObject3.getJSONArray("delivery");
                            if(pickupJson.length()==0 && deliveryJson.length()==0){
                                scheduleStatus = "closed";
                            }
                        }

                        // When the schedule has both arrays, delivery is added before pickup. A
                        // missing array adds no group, but when the status is opened both arrays
                        // must exist, because the check above reads both.
                        JSONObject jsObj = jsonObject2.getJSONObject("schedule");
                        if (jsObj.has("delivery")) {

                            String slotId = null;
                            String slotDate = null;
                            String slotType = "delivery";
                            String selectedDate = null;

                            ArrayList<LabelValueHolder> timeSlots = new ArrayList<LabelValueHolder>();
                            timeSlots.clear();
                            JSONArray browserArray = jsObj.getJSONArray("delivery");
                            for (int index = 0; index < browserArray.length(); index++) {
                                JSONObject webObj = browserArray.getJSONObject(index);
                                String time_slot_id = webObj.getString("time_slot_id");
                                String time = webObj.getString("time");

                                LabelValueHolder mLabelValueHolder = new LabelValueHolder();
                                mLabelValueHolder.setLabel(time);
                                mLabelValueHolder.setValue(time_slot_id);

                                timeSlots.add(mLabelValueHolder);
                            }

                            ServiceSlotGroup mserviceSlotGroup = new ServiceSlotGroup();

                            mserviceSlotGroup.setSelected(slotType);
                            mserviceSlotGroup.setSelectedDate(selectedDate);
                            mserviceSlotGroup.setId(slotId);
                            mserviceSlotGroup.setType(null);
                            mserviceSlotGroup.setDate(slotDate);
                            // The group's label is the top-level reply status, "OK" on this path;
                            // type, id, date and selected date stay null.
                            mserviceSlotGroup.setLabel(status);
                            mserviceSlotGroup.setSlots(timeSlots);

                            operations.add(mserviceSlotGroup);
                        }

                        if (jsObj.has("pickup")) {

                            String slotId = null;
                            String slotDate = null;
                            String slotType = "pickup";
                            String selectedDate = null;

                            ArrayList<LabelValueHolder> timeSlots = new ArrayList<LabelValueHolder>();
                            timeSlots.clear();
                            JSONArray browserArray = jsObj.getJSONArray("pickup");
                            for (int index = 0; index < browserArray.length(); index++) {
                                JSONObject webObj = browserArray.getJSONObject(index);
                                String time_slot_id = webObj.getString("time_slot_id");
                                String time = webObj.getString("time");

                                LabelValueHolder mLabelValueHolder = new LabelValueHolder();



                                mLabelValueHolder.setLabel(time);
                                mLabelValueHolder.setValue(time_slot_id);

                                timeSlots.add(mLabelValueHolder);
                            }

                            ServiceSlotGroup mserviceSlotGroup = new ServiceSlotGroup();

                            mserviceSlotGroup.setSelected(slotType);
                            mserviceSlotGroup.setSelectedDate(selectedDate);
                            mserviceSlotGroup.setId(slotId);
                            mserviceSlotGroup.setType(null);
                            mserviceSlotGroup.setDate(slotDate);
                            mserviceSlotGroup.setLabel(status);
                            mserviceSlotGroup.setSlots(timeSlots);

                            operations.add(mserviceSlotGroup);
                        }



                    }else{
                        this.scheduleStatusMessage = jsonObject.getString("message");
                        String result2 = jsonObject.getString("result");
                        if(result2.startsWith("{")){
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject2.getString("redirect");
                        }
                    }


                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);
                    failed = true;
                    errorDetail = je.getMessage() + " \n " + response.toString();

                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (failed) {
                showAlert(errorDetail);
            } else if (redirectUrl.equals("login")) {
                showAgentPrompt();

            } else if (!status.equals("OK")) {
                showAlert(scheduleStatusMessage);
            } else {
                if(scheduleStatus.equalsIgnoreCase("close"))
                    scheduleStatus = "closed";
                if (scheduleStatus.equalsIgnoreCase("closed")) {
                    showErrorDialog(resources.getString( R.string.store_closed ) , "store");
                } else {
                    // "option" and "option_no_pop" open the options popup, and "option" also
                    // dismisses optionDialog. "no_pop" opens the plain popup, and any other action
                    // dismisses optionDialog and then opens the plain popup. The dismissing
                    // branches require showPreorderDatePicker to have run first.
                    if (action.equalsIgnoreCase("option")){
                        optionDialog.dismiss();
                        showCartPopup(sellerId,productId,quantity,options,customerId,bookingDate,schedulePlanId);
                    }else if (action.equalsIgnoreCase("option_no_pop")){
                        showCartPopup(sellerId,productId,quantity,options,customerId,bookingDate,schedulePlanId);

                    }else if (action.equalsIgnoreCase("no_pop")){
                        showCartPopup(sellerId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,schedulePlanId);
                    }else{
                        optionDialog.dismiss();
                        showCartPopup(sellerId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,schedulePlanId);
                    }



                }
            }
        }
    }

   /**
    * Fetches the daily operation for currentDate while a progress dialog shows, and rebuilds
    * operations from the delivery and pickup arrays. onPostExecute then follows the product's
    * calendar rules, specific dates or the default release-period check. With no calendar type, it
    * opens a popup when a slot group has slots and shows the stall-closed dialog otherwise.
    */
   public class DailyOperationTask extends AsyncTask<String, String, String> {
      ProgressDialog progressDialog;
      boolean hasError = false;
      String errorMessage = "";
      String statusMessage;
      String redirectUrl = "";
      String extraText = "";
      String message;

      String storeCode;
      String productCode;
      String categoryId;
      String shopId;
      String branchId;
      String optionId;
      String schedulePlanId;
      String mode;
      String calendarType;
      String releasePeriod;
      String sellerId;
      ArrayList<ProductInfo2> products;
      ArrayList<LabelHolder> preOrders;

      public DailyOperationTask(String sellerId, String productCode, String storeCode, ArrayList<ProductInfo2> products, String categoryId, String branchId, String shopId, String optionId, String schedulePlanId, String mode, String calendarType, ArrayList<LabelHolder> preOrders, String releasePeriod) {
         this.sellerId = sellerId;
         this.schedulePlanId = schedulePlanId;
         this.productCode = productCode;
         this.storeCode = storeCode;
         this.products = products;
         this.categoryId = categoryId;
         this.branchId = branchId;
         this.shopId = shopId;
         this.optionId = optionId;
         this.schedulePlanId = schedulePlanId;
         this.mode = mode;
         this.calendarType = calendarType;
         this.preOrders = preOrders;
         this.releasePeriod = releasePeriod;
      }

      @Override
      protected String doInBackground(String... params) {
         SharedPreferences sharedPreferences = FO_Product_Detail.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
         sharedPreferences.getString("agent", "null");
         // The date parameter is currentDate as it stands when doInBackground runs.
         String requestUrl = FO_Product_Detail.this.getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + FO_Product_Detail.this.platform + "&seller_id=" + this.sellerId + "&date=" + FO_Product_Detail.this.currentDate;

         if (this.schedulePlanId != null) {
            requestUrl = requestUrl + "&schedule_plan_id=" + this.schedulePlanId;
         }

         requestUrl = requestUrl.replace(" ", "%20");

         try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + requestUrl);
            System.out.println("Response Code : " + responseCode);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
               response.append(line);
            }

            reader.close();
            System.out.println("Result : " + response.toString());
            String body = response.toString();
            try {
               JSONObject responseObj = new JSONObject(body);
               String status = responseObj.getString("status");
               FO_Product_Detail.this.operations.clear();
               if (status.equals("OK")) {
                  this.statusMessage = "none";
                  if (responseObj.has("message")) {
                     this.message = responseObj.getString("message");
                  }

                  JSONObject resultObj = responseObj.getJSONObject("result");
                  // result must contain seller_id, daily_operation_id, day and date. Each group
                  // created below carries these values and the top-level status.
                  String operationSellerId = resultObj.getString("seller_id");
                  String dailyOperationId = resultObj.getString("daily_operation_id");
                  String day = resultObj.getString("day");
                  String operationDate = resultObj.getString("date");
                  resultObj.getString("status");
                  JSONObject scheduleObj = resultObj.getJSONObject("schedule");
                  ArrayList<LabelValueHolder> deliveryArray;
                  ServiceSlotGroup operation;
                  int i;
                  ArrayList<LabelValueHolder> pickupArray;
                  if (scheduleObj.has("delivery")) {
                     deliveryArray = new ArrayList<>();
                     deliveryArray.clear();
                     JSONArray deliveryJsonArray = scheduleObj.getJSONArray("delivery");

                     for(i = 0; i < deliveryJsonArray.length(); ++i) {
                        JSONObject slot = deliveryJsonArray.getJSONObject(i);
                        String timeSlotId = slot.getString("time_slot_id");
                        String time = slot.getString("time");
                        LabelValueHolder timeSlot = new LabelValueHolder();
                        timeSlot.setTime(time);
                        timeSlot.setTimeSlotId(timeSlotId);
                        deliveryArray.add(timeSlot);
                     }

                     operation = new ServiceSlotGroup();
                     operation.setSelected("delivery");
                     operation.setOperationId(dailyOperationId);
                     operation.setSellerId(operationSellerId);
                     operation.setDay(day);
                     operation.setDate(operationDate);
                     operation.setStatus(status);
                     operation.setTimeSlots(deliveryArray);
                     FO_Product_Detail.this.operations.add(operation);
                  }

                  if (scheduleObj.has("pickup")) {
                     pickupArray = new ArrayList<>();
                     pickupArray.clear();
                     JSONArray pickupJsonArray = scheduleObj.getJSONArray("pickup");

                     for(i = 0; i < pickupJsonArray.length(); ++i) {
                        JSONObject slot = pickupJsonArray.getJSONObject(i);
                        String timeSlotId = slot.getString("time_slot_id");
                        String time = slot.getString("time");
                        LabelValueHolder timeSlot = new LabelValueHolder();
                        timeSlot.setTime(time);
                        timeSlot.setTimeSlotId(timeSlotId);
                        pickupArray.add(timeSlot);
                     }

                     operation = new ServiceSlotGroup();
                     operation.setSelected("pickup");
                     operation.setOperationId(dailyOperationId);
                     operation.setSellerId(operationSellerId);
                     operation.setDay(day);
                     operation.setDate(operationDate);
                     operation.setStatus(status);
                     operation.setTimeSlots(pickupArray);
                     FO_Product_Detail.this.operations.add(operation);
                  }

               } else {
                  this.statusMessage = responseObj.getString("message");
                  body = responseObj.getString("result");
                  if (body.startsWith("{")) {
                     JSONObject res = responseObj.getJSONObject("result");
                     this.redirectUrl = res.getString("redirect");
                  }
               }
            } catch (JSONException jsonException) {
               Log.e("error", "cannot fetch data 0" + jsonException);
               this.hasError = true;
               this.errorMessage = jsonException.getMessage() + " \n " + response.toString();
               return null;
            }

            return null;
         } catch (IOException ioException) {
            Log.e("error", "cannot fetch data 1" + ioException);
            this.hasError = true;
            this.errorMessage = ioException.getMessage();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         this.progressDialog = FO_Product_Detail.createProgressDialog(FO_Product_Detail.this.context);
         this.progressDialog.show();
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         this.progressDialog.dismiss();
         if (this.hasError) {
            FO_Product_Detail.this.showAlert(this.errorMessage);
         } else if (this.redirectUrl.equals("login")) {
            FO_Product_Detail.this.showAgentPrompt();
         } else {
            Activity activity = FO_Product_Detail.this;
            // The saved date and release period are read when the reply arrives, so they reflect
            // the Timing preferences at that moment.
            SharedPreferences mySharedPreferences = activity.getSharedPreferences("Timing", Context.MODE_PRIVATE);
            String date = mySharedPreferences.getString("date", "null");
            activity = FO_Product_Detail.this;
            mySharedPreferences = activity.getSharedPreferences("Timing", Context.MODE_PRIVATE);
            String savedReleasePeriod = mySharedPreferences.getString("release_period", "null");
            System.out.println("The calendar type: " + this.calendarType);
            String mode = this.calendarType;
            // calendarType is the product's pre-order calendar. A null value skips the calendar
            // rules and goes straight to the slot check below.
            if (mode != null) {
               int i;
               LabelHolder model_preOrder;
               // For specific_date, the picker opens only when at least one pre-order date exists;
               // an empty list leaves the screen unchanged.
               if (this.calendarType.equalsIgnoreCase("specific_date")) {
                  for(i = 0; i < this.preOrders.size(); ++i) {
                     model_preOrder = this.preOrders.get(i);
                     System.out.println("The date: " + model_preOrder.getDate());
                  }

                  System.out.println("The model_preOrders size: " + this.preOrders.size());
                  if (this.preOrders.size() > 0) {
                     FO_Product_Detail.this.showDatePickerWithDates(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, this.releasePeriod, this.preOrders);
                  }
               } else if (this.calendarType.equalsIgnoreCase("default")) {
                  if (!date.equalsIgnoreCase("null")) {
                     if (savedReleasePeriod.equalsIgnoreCase(this.releasePeriod)) {
                        (FO_Product_Detail.this.new DailyOperationTask2(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, date)).execute();
                     } else {
                        SharedPreferences myPreferences = FO_Product_Detail.this.getSharedPreferences("Timing", Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEditor = myPreferences.edit();
                        myEditor.putString("release_period", this.releasePeriod);
                        myEditor.apply();
                        FO_Product_Detail.this.showPreorderDatePicker(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, this.releasePeriod);
                     }
                  } else {
                     // No saved date: the period is saved and copied to pendingReleasePeriod, and
                     // then the pre-order picker opens.
                     SharedPreferences myPreferences = FO_Product_Detail.this.getSharedPreferences("Timing", Context.MODE_PRIVATE);
                     SharedPreferences.Editor myEditor = myPreferences.edit();
                     myEditor.putString("release_period", this.releasePeriod);
                     myEditor.apply();
                     FO_Product_Detail.this.pendingReleasePeriod = this.releasePeriod;
                     FO_Product_Detail.this.showPreorderDatePicker(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, FO_Product_Detail.this.pendingReleasePeriod);
                  }
               }
            } else {
               // Without a calendar type the product is ordered for currentDate. mode "option"
               // opens the options popup and any other mode opens the plain popup. A popup opens
               // when the first group has slots, or when a second group exists and has slots;
               // otherwise the stall-closed dialog appears. [delivery with 0 slots, pickup with 2]
               // passes through the second check.
               System.out.println("Model product operation size: " + FO_Product_Detail.this.operations.size());
               if (this.mode.equalsIgnoreCase("option")) {
                  if (FO_Product_Detail.this.operations.size() > 0 && FO_Product_Detail.this.operations.get(0).getTimeSlots().size() > 0) {
                     FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.schedulePlanId);
                  } else if (FO_Product_Detail.this.operations.size() > 1 && FO_Product_Detail.this.operations.get(1).getTimeSlots().size() > 0) {
                     FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.schedulePlanId);
                  } else {
                     FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.stall_close), "store");
                  }
               } else if (FO_Product_Detail.this.operations.size() > 0 && FO_Product_Detail.this.operations.get(0).getTimeSlots().size() > 0) {
                  FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId);
               } else if (FO_Product_Detail.this.operations.size() > 1 && FO_Product_Detail.this.operations.get(1).getTimeSlots().size() > 0) {
                  FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId);
               } else {
                  FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.stall_close), "store");
               }
            }
         }

      }
   }

   /**
    * Checks whether the seller is open on a given date. It clears operations and treats an opened
    * store without slots as closed. onPostExecute then either reopens today's calendar with a
    * closed-store dialog or closes the calendar and refreshes the header.
    */
   public class StoreStatusTask extends AsyncTask<String, String, String> {
      String statusMessage;
      String message;
      String schedulePlanId;
      String status;
      String orderStatus;
      boolean hasError = false;
      String errorMessage = "";
      String redirectUrl = "";
      String extraText = "";
      String sellerId;
      String date;

      /**
       * The constructor sets only sellerId and date. schedulePlanId stays null, and with null no
       * schedule_plan_id is sent.
       */
      public StoreStatusTask(String sellerId, String date) {
         this.sellerId = sellerId;
         this.date = date;
      }

      @Override
      protected String doInBackground(String... params) {
         Calendar c = Calendar.getInstance();
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
         String formattedDate = df.format(c.getTime());
         SharedPreferences sharedPreferences = FO_Product_Detail.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
         sharedPreferences.getString("agent", "null");
         String requestUrl = FO_Product_Detail.this.getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + FO_Product_Detail.this.platform + "&seller_id=" + this.sellerId + "&date=" + date;
         if (this.schedulePlanId != null) {
            requestUrl = requestUrl + "&schedule_plan_id=" + this.schedulePlanId;
         }

         requestUrl = requestUrl.replace(" ", "%20");

         try {

            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + requestUrl);
            System.out.println("Response Code : " + responseCode);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
               response.append(line);
            }

            reader.close();
            System.out.println("Result : " + response.toString());
            String body = response.toString();
            try {
               JSONObject responseObj = new JSONObject(body);
               this.status = responseObj.getString("status");
               // The list is cleared but no groups are added here, so after a parsed reply
               // operations stays empty until a daily-operation task fills it.
               FO_Product_Detail.this.operations.clear();
               if (this.status.equals("OK")) {
                  this.statusMessage = "none";
                  if (responseObj.has("message")) {
                     this.message = responseObj.getString("message");
                  }

                  JSONObject resultObj = responseObj.getJSONObject("result");
                  this.orderStatus = resultObj.getString("status");
                  // An opened store without any pickup or delivery slot counts as closed.
                  if (this.orderStatus.equalsIgnoreCase("opened")) {
                     JSONObject scheduleObj = resultObj.getJSONObject("schedule");
                     JSONArray pickupJsonArray = scheduleObj.getJSONArray("pickup");
                     JSONArray deliveryJsonArray = scheduleObj.getJSONArray("delivery");
                     if (pickupJsonArray.length() == 0 && deliveryJsonArray.length() == 0) {
                        this.orderStatus = "closed";
                     }
                  }

               } else {
                  this.statusMessage = responseObj.getString("message");
                  body = responseObj.getString("result");
                  if (body.startsWith("{")) {
                     JSONObject res = responseObj.getJSONObject("result");
                     this.redirectUrl = res.getString("redirect");
                  }

                  return null;
               }
            } catch (JSONException jsonException) {
               Log.e("error", "cannot fetch data 0" + jsonException);
               this.hasError = true;
               this.errorMessage = jsonException.getMessage() + " \n " + response.toString();
               return null;
            }
         } catch (IOException ioException) {
            Log.e("error", "cannot fetch data 1" + ioException);
            this.hasError = true;
            this.errorMessage = ioException.getMessage();
            return null;
         }

         return null;
      }

      @Override
      protected void onPreExecute() {

      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         if (this.hasError) {
            FO_Product_Detail.this.showAlert(this.errorMessage);
         } else if (this.redirectUrl.equals("login")) {
            FO_Product_Detail.this.showAgentPrompt();
         } else if (!this.status.equals("OK")) {
            FO_Product_Detail.this.showAlert(this.statusMessage);
         } else {
            Activity activity = FO_Product_Detail.this;
            SharedPreferences mySharedPreferences = activity.getSharedPreferences("Timing", Context.MODE_PRIVATE);
            String dateOrder = mySharedPreferences.getString("date_order", "null");
            if (this.orderStatus.equalsIgnoreCase("close")){

               this.orderStatus="closed";

            }
            // Closed with a saved order date: today's calendar is shown again with the
            // closed-store dialog on top. Closed without a saved date: nothing new is shown.
            if (this.orderStatus.equalsIgnoreCase("closed")) {
               if (!dateOrder.equalsIgnoreCase("null")) {
                  FO_Product_Detail.this.showTodayDatePicker();
                  FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.store_closed), "store");
               }
            }else{
               System.out.println("Date Order: " + dateOrder);
               // Open with a saved date: the calendar is closed only when hasOrder is set. Open
               // without a saved date: calendarDialog is dismissed, so it must already have been
               // shown. setupHeader runs in every open case.
               if (!dateOrder.equalsIgnoreCase("null")) {
                  if(FO_Product_Detail.this.hasOrder){
                     FO_Product_Detail.this.calendarDialog.dismiss();
                     FO_Product_Detail.this.setupHeader();
                     FO_Product_Detail.this.hasOrder = false;
                  }else{
                     FO_Product_Detail.this.setupHeader();
                  }
               }else{
                  FO_Product_Detail.this.calendarDialog.dismiss();
                  FO_Product_Detail.this.setupHeader();
               }
            }
         }
      }
   }

    /**
     * Loads the product detail reply for one product id. It fills the main product's name,
     * currencies, price, image, service flags, availability, pre-order data, schedule plan and
     * option groups, then builds one OrderData per related product. onPostExecute fills the header
     * and shows the related list when it is not empty.
     */
    public class OptionLoadTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        ArrayList<OrderData> items = new ArrayList<>();
        String status;
        String productId;
        String extraText = "";
        String statusMessage;
        String infoMessage;
        String redirectUrl = "";
        String errorMessage = "";
        String message;
        String firstArg;
        String secondArg;

        @Override
        protected String doInBackground(String... strings) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            Calendar cal = Calendar.getInstance();
            dateFormat.format(cal.getTime());

            SharedPreferences sharedPref_Agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = (sharedPref_Agent.getString("agent", "null"));

            // The product id is the one given to the constructor; platform is read from the
            // activity when the URL is built.
            String api_url = getResources().getString(R.string.app_url_api_order) + "?module=product&action=detail" + "&platform=" + platform + "&product_id=" + productId;

            api_url = api_url.replace(" ", "%20");

            //create objects for net connections
            String url = api_url;

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String jsonStr = response.toString();

                try {
                    JSONObject jObj = new JSONObject(jsonStr);

                    // status is set only after the body parses. onPostExecute reads it only when
                    // failed is false, which means parsing succeeded.
                    status = jObj.getString("status");

                    if (status.equals("OK")) {
                        boolean containsId;

                        statusMessage = "none";

                        containsId = jObj.has("message");

                        if (containsId) {
                            infoMessage = jObj.getString("message");
                        }

                        JSONObject resultResponse = jObj.getJSONObject("result");

                        mainProductName = resultResponse.getString("name");
                        currency2 = resultResponse.getString("currency");
                        currency = currency2;

                        // price must be an object containing original; special is optional.
                        JSONObject price3 = resultResponse.getJSONObject("price");
                        originalPrice = price3.getString("original");
                        featuredImage = resultResponse.getString("featured_image");

                        JSONObject serviceResponse = resultResponse.getJSONObject("service");
                        deliveryOption = serviceResponse.getString("delivery");
                        pickupOption = serviceResponse.getString("pickup");

                        availability = resultResponse.getString("is_available");


                        String date_end = "";
                        String date_start;
                        String price2;
                        String priority;

                        ArrayList<ProductDetails> specialEntries = new ArrayList<>();

                        try {
                            specialEntries.clear();
                            boolean containsId3 = price3.has("special");
                            if (containsId3) {
                                JSONArray optionResponse = price3.getJSONArray("special");
                                for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                    JSONObject optionObject = optionResponse.getJSONObject(i1);

                                    price2 = optionObject.getString("price");
                                    date_end = optionObject.getString("date_end");
                                    date_start = optionObject.getString("date_start");
                                    priority = optionObject.getString("priority");

                                    ProductDetails item = new ProductDetails();
                                    item.setDateEnd(date_end);
                                    item.setDateStart(date_start);
                                    item.setPrice(price2);
                                    item.setPriority(priority);

                                    specialEntries.add(item);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The option and date lists are cleared on the background thread just
                        // before they are refilled.
                        cartItems.clear();
                        dateEntries.clear();
                        // pre_order and schedule_plan are read only when they are JSON objects.
                        // Any other value, including a JSON null or an array, is skipped without
                        // error.
                        if (resultResponse.has("pre_order") && resultResponse.get("pre_order") instanceof JSONObject) {
                            JSONObject optionResponse = resultResponse.getJSONObject("pre_order");
                            optionResponse.getString("calendar");
                            preOrderCalendar = (optionResponse.getString("calendar"));


                            if (optionResponse.has("message")) {
                                optionResponse.getString("message");
                            }

                            // release_period is optional. Without it the field keeps its previous
                            // value, which is the empty string from the instance initializer on
                            // the first load.
                            if (optionResponse.has("release_period")) {
                                releasePeriod = optionResponse.getString("release_period");
                            }

                            JSONArray dateResponse = optionResponse.getJSONArray("date");
                            for (int i1 = 0; i1 < dateResponse.length(); i1++) {
                                String dateValue = dateResponse.getString(i1);

                                LabelHolder item = new LabelHolder();

                                item.setDate(dateValue);
                                dateEntries.add(item);
                            }
                        }

                        if (resultResponse.has("schedule_plan") && resultResponse.get("schedule_plan") instanceof JSONObject) {
                            JSONObject optionResponse = resultResponse.getJSONObject("schedule_plan");

                            schedulePlanId = (optionResponse.getString("schedule_plan_id"));

                            storeCategoryId = (optionResponse.getString("store_category_id"));
                        }

                        try {

                            boolean containsId2 = resultResponse.has("option");

                            // Options are parsed only when option is an object. Any exception in
                            // this block, such as a missing required key, stops option parsing at
                            // that point and keeps the groups already added; the rest of the reply
                            // is still read.
                            if (containsId2 && resultResponse.get("option") instanceof JSONObject) {
                                JSONObject optionDetails = resultResponse.getJSONObject("option");

                                boolean support_select = optionDetails.has("select");

                                if (support_select) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("select");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        // product_option_value is optional, and a group without it
                                        // gets an empty value list. Inside it, subtract must be an
                                        // integer and price and weight numbers, or getInt and
                                        // getDouble throw.
                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                // This reads the currency field, which holds the
                                                // main product's currency2 here until the related
                                                // loop reassigns it. The same holds for the other
                                                // four option groups below.
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("select");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }
                                }

                                boolean support_textarea = optionDetails.has("textarea");

                                if (support_textarea) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("textarea");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("textarea");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_text = optionDetails.has("text");

                                if (support_text) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("text");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("text");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_radio = optionDetails.has("radio");

                                if (support_radio) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("radio");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("radio");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_checkbox = optionDetails.has("checkbox");

                                if (support_checkbox) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("checkbox");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("checkbox");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {


                            boolean containsId3 = resultResponse.has("related");

                            // Without a related array the task returns here, so items stays empty
                            // and onPostExecute hides the related list.
                            if (!containsId3) {
                                return null;
                            }

                            boolean test2 = resultResponse.get("related") instanceof JSONArray;

                            if (!test2) {
                                return null;
                            }

                            items.clear();

                            // Each related product is parsed with its own specials, pre-order dates and options
                            JSONArray optionResponse = resultResponse.getJSONArray("related");
                            for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                JSONObject optionObject = optionResponse.getJSONObject(i1);

                                boolean contains;

                                // Related entries without product_id are skipped entirely.
                                contains = optionObject.has("product_id");

                                ArrayList<ProductDetails> relatedSpecialEntries = new ArrayList<>();

                                if (contains) {
                                    // productId is the task field that also built the request URL.
                                    // relatedProductName and, below, relatedProductImage are activity fields. After the
                                    // loop these hold the id, name and featured image of the last
                                    // related product that had a product_id.
                                    productId = optionObject.getString("product_id");
                                    relatedProductName = optionObject.getString("name");

                                    // availability is overwritten for each related product, so
                                    // after the loop it holds the last related product's value,
                                    // not the main product's.
                                    availability = optionObject.getString("is_available");
                                    String description = optionObject.getString("description");
                                    relatedProductImage = optionObject.getString("featured_image");

                                    JSONObject relatedService = optionObject.getJSONObject("service");
                                    // deliveryOption and pickupOption are likewise replaced by
                                    // each related product's service values.
                                    deliveryOption = relatedService.getString("delivery");
                                    pickupOption = relatedService.getString("pickup");

                                    currency = (optionObject.getString("currency"));

                                    JSONObject relatedPrice = optionObject.getJSONObject("price");
                                    String cost = relatedPrice.getString("original");


                                    // The activity's schedulePlanId and storeCategoryId are
                                    // overwritten here. The OrderData below takes the same values
                                    // from locals declared further down instead.
                                    if (optionObject.has("schedule_plan") && optionObject.get("schedule_plan") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("schedule_plan");
                                        schedulePlanId = (optionResponse2.getString("schedule_plan_id"));

                                        storeCategoryId = (optionResponse2.getString("store_category_id"));
                                    }

                                    try {
                                        // Specials of a related product go into that product's own
                                        // list. An error there is printed, and the list keeps the
                                        // entries read so far.
                                        relatedSpecialEntries.clear();
                                        boolean hasSpecial = relatedPrice.has("special");
                                        if (hasSpecial) {
                                            JSONArray optionResponse2 = relatedPrice.getJSONArray("special");
                                            for (int i3 = 0; i3 < optionResponse2.length(); i3++) {
                                                JSONObject optionObject3 = optionResponse2.getJSONObject(i3);

                                                price2 = optionObject3.getString("price");
                                                date_end = optionObject3.getString("date_end");
                                                date_start = optionObject3.getString("date_start");
                                                priority = optionObject3.getString("priority");

                                                ProductDetails item = new ProductDetails();
                                                item.setDateEnd(date_end);
                                                item.setDateStart(date_start);
                                                item.setPrice(price2);
                                                item.setPriority(priority);

                                                relatedSpecialEntries.add(item);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    String product_option_id;
                                    String option_id;
                                    String name;
                                    String type;
                                    String value;
                                    String required;

                                    String product_option_value_id;
                                    String option_value_id;
                                    String option_value_name;
                                    String image;
                                    int subtract;
                                    double price;
                                    String price_prefix;
                                    double weight;
                                    String weight_prefix;
                                    String quantity;


                                    ArrayList<ProductInfo2> productEntries = new ArrayList<>();
                                    productEntries.clear();

                                    String calendar = null;
                                    String str_message = null;
                                    // A fresh list for each related product, shadowing the
                                    // activity field of the same name.
                                    ArrayList<LabelHolder> dateEntries = new ArrayList<LabelHolder>();

                                    dateEntries.clear();
                                    // Local value that shadows the field, so each OrderData gets
                                    // its own product's release period, or null when that product
                                    // has none.
                                    String releasePeriod = null;

                                    if (optionObject.has("pre_order") && optionObject.get("pre_order") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("pre_order");
                                        calendar = optionResponse2.getString("calendar");

                                        if (optionResponse2.has("message")) {
                                            str_message = optionResponse2.getString("message");
                                        }

                                        if (optionResponse2.has("release_period")) {
                                            releasePeriod = optionResponse2.getString("release_period");
                                        }

                                        System.out.println("Release Period 2910: " + releasePeriod);

                                        JSONArray dates = optionResponse2.getJSONArray("date");
                                        for (int i3 = 0; i3 < dates.length(); i3++) {
                                            String dateValue = dates.getString(i3);

                                            LabelHolder item = new LabelHolder();

                                            item.setDate(dateValue);
                                            dateEntries.add(item);
                                        }
                                    }

                                    // getJSONObject throws when option is missing or is not an
                                    // object. The catch then keeps this product with whatever
                                    // groups were built.
                                    try {

                                        JSONObject optionDetails2 = optionObject.getJSONObject("option");

                                        boolean support_select = optionDetails2.has("select");

                                        if (support_select) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("select");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("select");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_textarea = optionDetails2.has("textarea");

                                        if (support_textarea) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("textarea");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("textarea");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_text = optionDetails2.has("text");

                                        if (support_text) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("text");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("text");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_radio = optionDetails2.has("radio");

                                        if (support_radio) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("radio");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("radio");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_checkbox = optionDetails2.has("checkbox");

                                        if (support_checkbox) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("checkbox");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("checkbox");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // These locals shadow the fields and stay null when this
                                    // related product has no schedule_plan object, even if an
                                    // earlier product had one.
                                    String schedulePlanId = null;
                                    String storeCategoryId = null;
                                    if (optionObject.has("schedule_plan") && optionObject.get("schedule_plan") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("schedule_plan");
                                        schedulePlanId = (optionResponse2.getString("schedule_plan_id"));

                                        storeCategoryId = (optionResponse2.getString("store_category_id"));
                                    }

                                    // The related item mixes two sources. productId, relatedProductName,
                                    // relatedProductImage, deliveryOption, pickupOption, currency and
                                    // availability were just set from this product's fields.
                                    // schedulePlanId, storeCategoryId, releasePeriod and
                                    // dateEntries are the locals declared above.
                                    OrderData item = new OrderData();

                                    item.setProductId(productId);
                                    item.setName(relatedProductName);
                                    item.setDescription(description);
                                    item.setFeaturedImage(relatedProductImage);
                                    item.setDelivery(deliveryOption);
                                    item.setPickup(pickupOption);
                                    item.setRemark(currency);
                                    item.setProductLines(productEntries);
                                    item.setOriginalPrice(cost);
                                    item.setSchedulePlanId(schedulePlanId);
                                    item.setStoreCategoryId(storeCategoryId);
                                    item.setReleasePeriod(releasePeriod);
                                    item.setPreOrderDates(dateEntries);
                                    item.setPreOrderMessage(str_message);
                                    item.setCalendar(calendar);
                                    item.setSpecialPrices(relatedSpecialEntries);
                                    item.setAvailability(availability);

                                    items.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "cannot fetch data 0" + e);
                            failed = true;

                            errorMessage = e.getMessage() + " \n " + response.toString();
                        }

                        return null;

                    } else {

                        // A non-OK reply records its message and, when result is an object, its
                        // redirect.
                        statusMessage = jObj.getString("message");

                        if (jObj.getString("result").startsWith("{")) {
                            JSONObject resultResponse = jObj.getJSONObject("result");

                            redirectUrl = (resultResponse.getString("redirect"));
                        }
                        return null;
                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;

                    errorMessage = e.getMessage() + " \n " + response.toString();
                    return null;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorMessage = e.getMessage();
                return null;
            }
        }

        /**
         * The id given here builds the request URL. The related loop later overwrites this field
         * with related product ids.
         */
        public OptionLoadTask(String productId) {
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            if(failed){
                showAlert(errorMessage);
            }else{
                if(redirectUrl.equals("login")){
                    showAgentPrompt();
                }else if(status.equals("OK")){
                    // txtPrice receives the price followed by the currency, e.g. "12.00" and "X"
                    // give "12.00 X", while txtFood receives the product name.
                    txtPrice.setText(originalPrice+" "+currency2);
                    txtFood.setText(mainProductName);

                    // The image is fitted inside productImage. The placeholder shows while
                    // loading, and the progress_animation drawable shows on error.
                    RequestCreator pLoading = Picasso.with(context).load(featuredImage);
                    pLoading.fit();
                    pLoading.centerInside();
                    pLoading.placeholder(R.drawable.img_placeholder);
                    pLoading.error(R.drawable.progress_animation);
                    pLoading.into(productImage);

                    mainAdapter = new RecommendedAdapter(context, items);

                    // The list is made visible and given the new adapter only when there are
                    // related items; an empty result hides it.
                    if(items.size()>0){
                        mainRecycler.setVisibility(View.VISIBLE);
                        mainAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        mainRecycler.setLayoutManager(layoutManager);
                        mainRecycler.setAdapter(mainAdapter);
                    }else{
                        mainRecycler.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    {
        // Runs before the constructor body and after the field initializers written above it. The
        // main-product strings start empty and storeCategoryId starts null; schedulePlanId,
        // releasePeriod and preOrderCalendar start as empty strings rather than null.
        storeCategoryId = null;
        originalPrice = "";
        currency2 = "";
        mainProductName = "";
        featuredImage = "";
        schedulePlanId = "";
        releasePeriod = "";
        preOrderCalendar = "";

        deliveryOption = "";
        pickupOption = "";
        availability = "";

    }


    /**
     * Horizontal list of related products. Each card shows the values read through
     * getCustomerName, getLocation and getRemark, and loads an image from getTime. OptionLoadTask
     * passes the related product's currency to setRemark. The add button and the card click each
     * get a listener bound to this adapter.
     */
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.RecommendedHolder> {
        FO_Product_Detail outer = FO_Product_Detail.this;
        Context context;
        ArrayList<OrderData> products;
        public RecommendedAdapter(Context context, ArrayList<OrderData> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public int getItemCount() { return products.size(); }

        @Override
        public long getItemId(int position) { return position; }

        /**
         * Using the position as the view type gives every row its own type. RecyclerView reuses a
         * holder only for a row of the same type, here the same position, so each position gets
         * its own inflated card.
         */
        @Override
        public int getItemViewType(int position) { return position; }

        @Override
        public RecommendedHolder onCreateViewHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_product_recommended3, parent, false);
            return new RecommendedHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecommendedHolder holder, int position) {
            final OrderData model = products.get(position);
            holder.nameText.setText(model.getCustomerName());
            holder.priceText.setText(model.getLocation());
            holder.currencyText.setText(model.getRemark());

            RequestCreator pLoading = Picasso.with(context).load(model.getTime());
            pLoading.fit();
            pLoading.centerInside();
            pLoading.error(R.drawable.progress_animation);
            pLoading.placeholder(R.drawable.img_placeholder);
            pLoading.into(holder.productImage);
            // Both listeners are created again on every bind; a card click goes to the listener
            // set by the latest bind.
            holder.addButton.setOnClickListener(new ProductOrderClickListener2(this,model));
            holder.setListener(new ProductDetailSelectionListener(this));
        }

        public class RecommendedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView productImage;
            TextView nameText, priceText, currencyText;
            LinearLayout addButton;
            SelectionListener listener;
            public RecommendedHolder(View view) {
                super(view);
                productImage = view.findViewById(R.id.img_product);
                nameText = view.findViewById(R.id.txtName);
                priceText = view.findViewById(R.id.txtPrice);
                currencyText = view.findViewById(R.id.txtCurrency);
                addButton = view.findViewById(R.id.btnAdd);

                // The stored screen size is read but not used here.
                SharedPreferences shared = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                shared.getInt("Width", 700);
                shared.getInt("Height", 1000);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) { this.listener = listener; }

            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row's position in the latest layout pass, which can
                // differ from the bound position while adapter updates are pending.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * One row per option group, with its title, a required label and either a nested value list or
     * a text field. Rows read the group kind through getCurrency and the required flag through
     * getPrice, where "1" shows the label.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder>{
        Context context;
        List<ProductInfo2> categories;

        public CategoryAdapter(Context context, List<ProductInfo2> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Position as view type: each row keeps its own holder, so visibility set for one group
         * never carries over to another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View categoryView = LayoutInflater.from(context).inflate(R.layout.cv_category_item, parent, false);
            return new CategoryAdapter.CategoryHolder(categoryView);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryHolder holder, int position) {
            ProductInfo2 category = categories.get(position);
            holder.titleText.setText(category.getValue());
            if(category.getPrice().equals("1")){
                holder.requiredText.setVisibility(View.VISIBLE);
            }else{
                holder.requiredText.setVisibility(View.GONE);
            }
            // Groups with values get an OptionAdapter. Groups without values show the text field
            // only for the text or textarea kinds; otherwise the field keeps the visibility set in
            // the layout.
            if(category.getOptions().size()>0){
                // OptionAdapter receives getPrice as its selection mode and getCurrency as its
                // option type, in that argument order.
                holder.optionsList.setAdapter(new OptionAdapter(FO_Product_Detail.this.context, category.getPrice(), category.getCurrency(), category.getOptions()));
            }else{
                if(category.getCurrency().equalsIgnoreCase("text") ||category.getCurrency().equalsIgnoreCase("textarea")){
                    holder.textContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {
            CategoryAdapter adapter = CategoryAdapter.this;
            TextView titleText, requiredText;
            RecyclerView optionsList;
            LinearLayout textLayout, textContainer;
            EditText textInput;

            public CategoryHolder(View view){
                super(view);
                titleText = view.findViewById(R.id.main_recy_item);
                requiredText = view.findViewById(R.id.txtrequired);
                optionsList = view.findViewById(R.id.product_rv);
                optionsList.setLayoutManager(new LinearLayoutManager(FO_Product_Detail.this.context));
                textLayout = view.findViewById(R.id.layout_text);
                textContainer = view.findViewById(R.id.text_layout);
                textInput = view.findViewById(R.id.txtText);
                // The watcher is attached once per holder. Since every position has its own view
                // type, each holder stays with a single group.
                textInput.addTextChangedListener(new CategoryTextWatcher(this, CategoryAdapter.this));
            }
        }
    }

    /**
     * Shows the values of one option group and draws each row by optionType. Checkbox rows show
     * name, currency and price. Radio and select rows show the price only when it is not zero.
     * Text and textarea rows show an input field. selectedPosition marks the single checked radio
     * row.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder>{
        Context context;
        String optionType, selectionMode;
        /**
         * -1 means no radio row is checked. onBindViewHolder checks only the row whose position
         * equals this value.
         */
        int selectedPosition = -1;
        List<ProductItem> options;
        public OptionAdapter(Context context, String selectionMode, String optionType, List<ProductItem> options) {
            this.context = context;
            this.options = options;
            this.optionType = optionType;
            this.selectionMode = selectionMode;
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View optionView = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionAdapter.OptionHolder(optionView);
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            ProductItem option = options.get(position);
            System.out.println("selected type: "+optionType);
            if(optionType.equalsIgnoreCase("checkbox")){
                // String.format without a locale uses the default one, so a price of 4.5 shows as
                // "4.50", or as "4,50" in locales that use a decimal comma.
                holder.label.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                holder.radioButton.setVisibility(View.GONE);
                holder.mainButtonAlt.setVisibility(View.GONE);
                holder.mainButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }else if(optionType.equalsIgnoreCase("radio")){
                // A zero price shows only the name. A price of 2.0 adds the currency and "2.00" in
                // brackets after the name.
                if(option.getPrice() != 0){
                    holder.priceLabel.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                }else{
                    holder.priceLabel.setText(option.getCode());
                }
                holder.mainButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.mainButtonAlt.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
            }else if(optionType.equalsIgnoreCase("select")){
                if(option.getPrice() != 0){
                    holder.priceLabel.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                }else{
                    holder.priceLabel.setText(option.getCode());
                }
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.mainButtonAlt.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);
            }else if(optionType.equalsIgnoreCase("text")){
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.optionTextInput.setVisibility(View.VISIBLE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }else if(optionType.equalsIgnoreCase("textarea")){
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.optionTextInput.setVisibility(View.VISIBLE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }

            // Both image views load the image when its value is not the text "null"; otherwise
            // both are hidden.
            if(!option.getImage().equalsIgnoreCase("null")){
                RequestCreator pLoading = Picasso.with(context).load(option.getImage());
                pLoading.fit();
                pLoading.centerCrop();
                pLoading.error(R.drawable.progress_animation);
                pLoading.placeholder(R.drawable.img_placeholder);
                pLoading.into(holder.optionImage);

                RequestCreator pLoading2 = Picasso.with(context).load(option.getImage());
                pLoading2.fit();
                pLoading2.centerCrop();
                pLoading2.error(R.drawable.progress_animation);
                pLoading2.placeholder(R.drawable.img_placeholder);
                pLoading2.into(holder.optionImageAlt);
            }else{
                holder.optionImage.setVisibility(View.GONE);
                holder.optionImageAlt.setVisibility(View.GONE);
            }

            // Rebinding sets every radio row's checked state from selectedPosition, so at most one
            // row appears checked.
            holder.radioButton.setChecked(position == selectedPosition);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionHolder extends RecyclerView.ViewHolder{
            OptionAdapter adapter = OptionAdapter.this;
            TextView label, priceLabel;
            RadioButton radioButton;
            CheckBox checkBox;
            LinearLayout radioLayout, checkLayout, textLayout, mainButton, mainButtonAlt;
            TextView optionTextInput;
            ImageView optionImage, optionImageAlt;

            public OptionHolder(View view){
                super(view);
                label = view.findViewById(R.id.main_recy_item);
                priceLabel = view.findViewById(R.id.main_recy_item2);
                radioButton = view.findViewById(R.id.btn_radio);
                checkBox = view.findViewById(R.id.btn_check);
                radioLayout = view.findViewById(R.id.layout_text);
                checkLayout = view.findViewById(R.id.layout_text2);
                textLayout = view.findViewById(R.id.text_layout);
                // The view is cast to EditText, so txtText in cv_option_item must be an EditText,
                // although the field is declared as a TextView.
                optionTextInput = (EditText) view.findViewById(R.id.txtText);
                optionImage = view.findViewById(R.id.img_option);
                optionImageAlt = view.findViewById(R.id.img_option2);
                mainButton = view.findViewById(R.id.btnMain);
                mainButtonAlt = view.findViewById(R.id.btnMain2);

                // Each listener receives both this holder and the adapter, so it can reach the
                // row's views and the adapter's shared selection state.
                radioButton.setOnClickListener(new ProductDetailItemClickListener(this,OptionAdapter.this));
                mainButton.setOnClickListener(new CheckToggleListener(this,OptionAdapter.this));
                mainButtonAlt.setOnClickListener(new VariantSelectClickListener(this,OptionAdapter.this));
                radioButton.setOnCheckedChangeListener(new ProductSelectionCheckListener(this,OptionAdapter.this));
                checkBox.setOnCheckedChangeListener(new ItemCheckListener(this,OptionAdapter.this));

            }
        }
    }

}
