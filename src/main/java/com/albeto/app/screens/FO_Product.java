/*
 * Shows one seller's products for a chosen order date and posts the user's choices to a
 * server-side cart. Start-up restores or asks for a date from the "Timing" preferences and checks
 * that day with DailyOperationTask2; reloadOrderData then runs ProductLoadTask, which fills the
 * category list, tabs and voucher row and then starts CartFetchTask to set the cart bar.
 * ProductScheduleLoadTask and DailyOperationTask route to date popups or to one of two cart
 * popups. Those popups build their time pickers from one slot-group list that is reachable under
 * three field names. AddCartTask and AddCartWithOptionsTask post the order and fetch the cart
 * again; all view changes happen in onPostExecute.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import java.util.Arrays;
import android.os.AsyncTask;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.os.CountDownTimer;

/**
 * This activity shows product ordering popups: a preorder date popup, a date picker that receives
 * listed dates, and a cart popup with delivery and pickup time pickers.
 *
 * Builds the product popup in which the user picks delivery, pickup or dine-in, a time slot and a
 * quantity, and adds the item to the cart. The popup's state comes from cartItems and the "Timing"
 * preferences.
 *
 * Activity for one product. The inner tasks below write to and read from its fields (notices,
 * slotGroups, popupWindow, cartDialog, confirmDialog, platform, language, context), so these
 * fields must be set before any task runs.
 *
 * Screen that loads a seller's schedule and time slots through background tasks and routes the
 * user to the matching date, cart or closed dialog.
 *
 * Screen that lists a seller's products by category. ProductLoadTask fills categories, vouchers2,
 * productCount and categoryPositions from one server response.
 */
public class FO_Product extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before anything else runs. The adapters, dialogs, Picasso
     * loads and progress dialogs all take this reference, so it has to stay valid while any task
     * can still reach its onPostExecute.
     */
    Context context;
    LinearLayout backLayout, filterButton, dateLayout;
    RecyclerView productList, voucherList;
    LinearLayoutManager layoutManager;
    TextView dateText;
    /**
     * Filled from SharedPreferences in onCreate, and a missing key gives the text "null" rather
     * than a Java null. The colour strings go straight to Color.parseColor in the date dialogs and
     * in setOptionStyle, so the "AppColorTheme" preferences must already hold parseable colour
     * values before this screen opens. platform decides which session key is read and is sent as
     * the platform parameter of every request.
     */
    String sellerId,
        sellerNameEnglish,
        sellerNameChinese,
        primaryColor,
        colorCode,
        tertiaryColor,
        quaternaryColor,
        language,
        iconColor,
        quinaryColor,
        buttonColor,
        titleColor,
        dashboardColor,
        navTopColor,
        logoColor,
        backgroundColor,
        activeSessionId,
        customerId,
        platform;
    /**
     * Receives the store image in ProductLoadTask.onPostExecute, scaled to fit inside the view,
     * with the placeholder shown while it loads.
     */
    ImageView headerImage;
    /**
     * CategoryAdapter displays this list itself, not a copy. reloadOrderData clears it and
     * ProductLoadTask.onPostExecute appends the categories it parsed, so between those two steps
     * the list on screen is empty.
     */
    ArrayList<Category> categories = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    ProductAdapter itemListAdapter;
    /**
     * tabLayout and productList are looked up in setupMainList, not in onCreate, so populateTabs
     * may only run after setupMainList has run at least once.
     */
    TabLayout tabLayout;
    /**
     * bottomBar and bottomBarContainer are hidden by loadSavedDate and shown again only by
     * CartFetchTask, when the fetched cart belongs to this seller. cartPageLayout opens the cart
     * page through CartOpenListener.
     */
    RelativeLayout bottomBar, cartPageLayout, bottomBarContainer;

    ArrayList<Integer> categoryIds = new ArrayList<>();

    boolean initialized = false;
    /**
     * Running total of products across the kept categories. reloadOrderData resets it to zero, and
     * ProductLoadTask adds each kept category's size from its background thread. Example: two
     * categories with 3 and 4 products leave it at 7.
     */
    int productCount = 0;
    int[] categoryCounts = new int[]{0};

    private String[] labels = {"啤酒", "饮料", "矿泉水", "瓜子", "二手车", "孙红雷", "极限挑战", "潜伏", "余则成", "姚晨"};
    private int[] offsets = {0, 11, 22, 33, 44, 55, 66, 77, 88, 99};

    int selectedIndex = 0;
    boolean dataLoaded = false;
    /**
     * Starts as the int stored under "transparent" in "AppColorTheme", 0 if absent. A click on a
     * category row in CategoryAdapter overwrites it with that row's position.
     */
    int selectedIndex2;

    /**
     * The most recent calendar dialog from openDatePicker or openDatePickerFor; each call replaces
     * the reference. DailyOperationTask2 dismisses whatever this points to, so on those paths a
     * dialog must already have been created.
     */
    Dialog dialog;
    /**
     * Current time captured when a calendar dialog opens. It is set as the calendar's minimum
     * date, and the calendar compares whole days, so today itself stays selectable.
     */
    Date today;
    /**
     * Each cart popup points one of these at its own cart button. Before any popup exists they
     * point at buttons of layouts inflated in onCreate that never appear on screen, so
     * CartFetchTask can still set their alpha when no popup is open.
     */
    RelativeLayout cartButton, mainDescriptionLayout, bottomLayout;
    TextView descriptionText;
    LinearLayout descriptionLayout;
    /**
     * Order date in "yyyy-MM-dd" form. Both date dialogs set it as soon as they open, before the
     * user picks anything, and loadSavedDate sets it from the stored date. ProductScheduleLoadTask
     * sends this field, not its own date argument, and both cart popups display it.
     */
    String lastDate = "", selectedDate = "";
    /**
     * Set true by CartFetchTask only when the cart belongs to this seller while isSellerOpen is
     * true. Set false when the cart belongs to another seller.
     */
    boolean isFirstLoad = false;

    ArrayList<ServiceSlotGroup> products = new ArrayList<>();
    /**
     * Delivery and pickup slot groups for the selected day. slotGroups and modelProductOperation
     * are initialised to this same list object, so DailyOperationTask, ProductScheduleLoadTask and
     * DailyOperationTask2 all clear or refill this one list from their background threads, and
     * both cart popups read it.
     */
    ArrayList<ServiceSlotGroup> cartItems = new ArrayList<>();
    ArrayList<ProductInfo2> vouchers = new ArrayList<>();
    /**
     * Cleared only once a response parses and has a "status" key. A non-OK status therefore leaves
     * it empty, while a network or parse error before that point keeps the previous vouchers.
     * ProductAdapter2 holds this same list rather than a copy, so changes made here appear in the
     * voucher row after notifyDataSetChanged().
     */
    ArrayList<CouponItem> vouchers2 = new ArrayList<>();
    /**
     * CartFetchTask clears carts and banners in its background method on every run. banners then
     * holds one entry per notice message, with the title set to the language code and the
     * description set to the text; onPostExecute shows the entries whose title matches language.
     */
    ArrayList<OrderRequest> carts = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> banners = new ArrayList<>();

    /**
     * CartFetchTask only reads isSellerOpen and cartBarAvailable. For a cart of this seller they
     * decide whether cartButton and bottomLayout become fully opaque and whether deliveryEnabled
     * is set to true.
     */
    boolean deliveryEnabled = false;
    boolean isSellerOpen = false, cartBarAvailable = false, timingChanged = false;

    /**
     * resources comes from localizedContext, the context rebuilt for the language saved in
     * "LanguageChoices", so strings fetched through it follow that language. Calls to
     * getResources() use the activity's own configuration instead.
     */
    Resources resources;
    /**
     * The full-screen options popup created by the second showCartPopup overload.
     * AddCartWithOptionsTask dismisses it after a success, a matching notice or a show_message
     * reply, so that task expects this popup to exist.
     */
    PopupWindow popupWindow;
    String loginStatus = "";
    LoginPage loginPage;
    /**
     * An empty releasePeriod keeps release_period out of the request URL.
     */
    String releasePeriod = "", timeRelease = "";
    /**
     * DailyOperationTask2 reads and resets isScrolling: when it is true and a date is stored, that
     * task closes the calendar dialog before reloading. cartEmpty stays true until CartFetchTask
     * reports a positive total_items.
     */
    boolean isScrolling = false, cartEmpty = false;
    /**
     * confirmDialog is the preorder calendar from showDatePopup, and DailyOperationTask dismisses
     * it in "option" mode and in any mode outside its three named ones. cartDialog is the bottom
     * dialog of the first showCartPopup overload, and AddCartTask dismisses it after a plain
     * success.
     */
    Dialog confirmDialog, cartDialog;

    Context localizedContext;


    RecyclerView listProd;
    /**
     * showDatePopup stores here the earliest day its calendar allows, today or today plus the
     * rule's days.
     */
    Date chosenDate;

    int count;
    String selectedLang;

    Date date;
    String sessionId;
    String productId;
    String productName;
    String productDesc;
    RecyclerView recycleview;
    /**
     * Same list object as cartItems, not a copy; DailyOperationTask clears and refills it through
     * this name.
     */
    ArrayList<ServiceSlotGroup> slotGroups = cartItems;
    /**
     * Notice messages from the last add-to-cart reply. Both add tasks clear it in the background
     * before parsing and read it in onPostExecute, so two add tasks running at once would share
     * it.
     */
    ArrayList<TitleDescriptionHolder> notices = new ArrayList<>();
    String sellerID, category, lang, sellerName, sellerCode, tokenValue;

    ArrayList<Integer> positionperiod = new ArrayList<>();

    RecyclerView recyclerView;

    /**
     * Same list object as cartItems. ProductScheduleLoadTask refills it, but DailyOperationTask2
     * only clears it. After DailyOperationTask2 the cart popups therefore see no slots until
     * another task loads them again.
     */
    ArrayList<ServiceSlotGroup> modelProductOperation = cartItems;
    String selectedPlatform;
    String setBackground;
    String setDashboard;
    String setButtonBackground;
    String setUrl;
    String selectedAddress;
    String selectedCurrency;
    String selectedOrderType;
    String selectedLanguage;
    String selectedTime;
    String restaurantName;
    String shippingAddress;
    String tempType;
    int total_price;
    /**
     * Starts as {0}. ProductLoadTask appends, through appendInt, the server-list index of every
     * category it keeps, and nothing in this class resets it, so each reload extends it. Indices
     * count skipped categories too: a server list A (2 products), B (0), C (1) keeps A and C and
     * turns {0} into {0, 0, 2}.
     */
    int[] categoryPositions = { 0 };
    String endDate;
    /**
     * Voucher adapter that ProductLoadTask.onPostExecute builds over vouchers2. It is attached to
     * voucherList only when that list has entries.
     */
    ProductAdapter2 productAdapter;
    Date preOrderDate;
    /**
     * Every CountDownTimer started by a product row is added here and removed when the row
     * replaces it, so onDestroy can cancel the timers still ticking.
     */
    ArrayList<CountDownTimer> runningTimers = new ArrayList<>();

    /**
     * Chooses the order date at start-up. A stored date_order from today on is shown and checked
     * with DailyOperationTask2, while a missing or past date opens the calendar dialog. Until
     * later tasks decide otherwise, it also hides the description panel, the filter button and the
     * cart bar.
     */
    private void loadSavedDate() {
        // The cart counts as empty until CartFetchTask reports items.
        cartEmpty = true;
        mainDescriptionLayout.setVisibility(View.GONE);

        final SharedPreferences shp = getSharedPreferences("Timing", MODE_PRIVATE);
        // When the key is absent, getString hands back the default literal object itself, and Java
        // interns string literals, so the reference comparison below sees them as equal and takes
        // the else branch. Any stored value, including a stored "null" text, is a different String
        // object and enters the first branch.
        final String chosenDateMaybe = shp.getString("date_order", "null");

        if (chosenDateMaybe != "null") {
            final Date now = Calendar.getInstance().getTime();
            // Example: a date saved for yesterday parses to that day's midnight, lies before now
            // and formats to a different string, so the calendar opens instead of reusing it.
            final DateFormat chosenDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date chosenDateNew = now;

            try {
                chosenDateNew = chosenDate.parse(chosenDateMaybe);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The stored string parses to midnight of that day, so a saved date equal to today is
            // kept by also comparing calendar days. If parsing fails,
            // chosenDateNew stays equal to now, which is not before itself, so the raw stored
            // string goes to the else branch.
            if (chosenDateNew.before(now) && !chosenDate.format(chosenDateNew).equals(chosenDate.format(now))) {
                showDefaultDatePicker();
            } else {
                // formatDate turns the stored "yyyy-MM-dd" text into "dd MMM yyyy" for the header,
                // while selectedDate keeps the raw form for requests.
                String chosenDateMaybe2 = formatDate(chosenDateMaybe);

                dateText.setText(chosenDateMaybe2);
                selectedDate = chosenDateMaybe;

                // The schedule check decides the next step: a closed day reopens the calendar
                // under a closed notice, and an open day calls reloadOrderData.
                DailyOperationTask2 dailyOperationTask = new DailyOperationTask2(sellerId, chosenDateMaybe);
                dailyOperationTask.execute();
            }
        } else {
            showDefaultDatePicker();
        }

        // Filter and cart bar stay hidden here; the bar comes back only through CartFetchTask, for
        // a cart that belongs to this seller.
        setFilterVisible(false);

        bottomBarContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Cancels every timer still listed in runningTimers before the activity goes, so no countdown
     * keeps writing into rows of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        for (CountDownTimer timer : runningTimers) {
            timer.cancel();
        }
        runningTimers.clear();
        super.onDestroy();
    }

    /**
     * Reads the login, language, order and theme preferences, finds the views and then calls
     * loadSavedDate, which may open the calendar dialog at once. That call has to come after the
     * colours are read and dateText is found, because the dialog passes backgroundColor and
     * colorCode to Color.parseColor and writes dateText. Click listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fo_product);

        context = this;
        loginPage = new LoginPage();
        // LoginPage reads the login value under the key "status"; here it is only logged.
        loginStatus = loginPage.getLoginValue(context, "status");

        Log.d("status", loginStatus);

        AgentChecker agentChecker = new AgentChecker();
        agentChecker.check(context);

        // The saved language defaults to "en". localizedContext is built from it so that the
        // resources field returns strings in that language for dialogs, buttons and toasts.
        SharedPreferences shp5 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = shp5.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        SharedPreferences shp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
        customerId = shp2.getString("customer_id", "null");
        platform = shp2.getString("platform", "null");
        sellerId = shp2.getString("seller_id", "null");
        sellerNameChinese = shp2.getString("seller_name_ch", "null");
        sellerNameEnglish = shp2.getString("seller_name_en", "null");
        // Only the platform "food", in any case, reads session_id_food; every other value,
        // including the "null" default, reads session_id_grocery. reloadOrderData and
        // AddressUpdateTask apply the same rule.
        if (platform.equalsIgnoreCase("food"))
            activeSessionId = shp2.getString("session_id_food", "null");
        else activeSessionId = shp2.getString("session_id_grocery", "null");

        // These two views come from the activity layout; CartFetchTask shows or hides them
        // together.
        bottomBar = findViewById(R.id.btn_viewCart);
        bottomBarContainer = findViewById(R.id.btnViewCart);
        // The cart task sets these before any cart popup is built; each popup replaces its own.
        cartButton = getLayoutInflater().inflate(R.layout.popup_cart_v2, null).findViewById(R.id.btnCart);
        bottomLayout = getLayoutInflater().inflate(R.layout.popup_cart, null).findViewById(R.id.btnCart);
        SharedPreferences shp = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        // colorCode comes from the "secondary" key and backgroundColor from "toolbar". These two
        // are the values the date dialogs and the service buttons paint with.
        primaryColor = shp.getString("primary", "null");
        colorCode = shp.getString("secondary", "null");
        tertiaryColor = shp.getString("tertiary", "null");
        quaternaryColor = shp.getString("quaternary", "null");
        quinaryColor = shp.getString("quinary", "null");
        buttonColor = shp.getString("button", "null");
        titleColor = shp.getString("title", "null");
        dashboardColor = shp.getString("dashboard", "null");
        navTopColor = shp.getString("nav_top", "null");
        logoColor = shp.getString("logo", "null");
        iconColor = shp.getString("icon", "null");
        backgroundColor = shp.getString("toolbar", "null");
        selectedIndex2 = shp.getInt("transparent", 0);

        voucherList = findViewById(R.id.voucher_rv);
        headerImage = findViewById(R.id.viewPager_header);
        backLayout = findViewById(R.id.btnBack);
        dateText = findViewById(R.id.txtDate);
        dateLayout = findViewById(R.id.btnDate);
        cartPageLayout = findViewById(R.id.btnCartPage);
        descriptionText = findViewById(R.id.txtDescription);
        filterButton = findViewById(R.id.fab_filter);
        descriptionLayout = findViewById(R.id.description_layout);
        mainDescriptionLayout = findViewById(R.id.main_description_layout);

        // Runs only after every view above has been found, because it writes dateText, hides
        // mainDescriptionLayout, filterButton and the cart bar, and may open a dialog at once.
        loadSavedDate();

        backLayout.setOnClickListener(new ProductFinishListener(this));
        bottomBarContainer.setOnClickListener(new SellerClickListener(this));
        filterButton.setOnClickListener(new ProductClearListener(this));
        cartPageLayout.setOnClickListener(new CartOpenListener(this));
        dateLayout.setOnClickListener(new ProductRefreshClickListener(this));
    }

    /**
     * Called from ProductLoadTask.onPostExecute after each successful load. It builds a fresh
     * CategoryAdapter over the shared categories list and adds one more ProductScrollSnapListener
     * to the same RecyclerView, so listeners added on earlier loads stay attached too.
     */
    private void setupMainList() {
        productList = findViewById(R.id.main_rv);
        tabLayout = findViewById(R.id.main_tab);
        layoutManager = new LinearLayoutManager(context);
        categoryAdapter = new CategoryAdapter(context, categories);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(categoryAdapter);

        System.out.println("The category: " + categoryIds.toString());

        productList.addOnScrollListener(new ProductScrollSnapListener(this));
    }

    /**
     * Adds one tab per category in list order, so tab index i matches categories.get(i). Existing
     * tabs and tab listeners are removed first.
     */
    private void populateTabs() {
        System.out.println("model category size: " + categories.size());
        // Removing the old listener before adding the new one leaves exactly one
        // FoProductTabSelectedListener, however often the products are loaded.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < categories.size(); i++) {
            Category model = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(model.getName());
            tabLayout.addTab(tab);
        }
        // Scrollable mode lets any number of category tabs fit by scrolling instead of squeezing
        // them into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new FoProductTabSelectedListener(this));
    }

    /**
     * Plain delegate to openDatePicker, used when there is no usable saved date.
     */
    private void showDefaultDatePicker() {
        openDatePicker();
    }

    /**
     * Refreshes the screen for the current order session. It re-reads the customer, platform and
     * session from "foodOrder" in case a login changed them, empties categories and productCount,
     * and then queues ProductLoadTask and CartFetchTask. execute() uses AsyncTask's default serial
     * executor, so the product request finishes before the cart request starts;
     * ProductLoadTask.onPostExecute starts another CartFetchTask, so each reload asks for the cart
     * twice.
     */
    final void reloadOrderData() {
        final SharedPreferences shp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
        customerId = shp2.getString("customer_id", "null");
        platform = shp2.getString("platform", "null");

        // Clearing here, on the UI thread, stops the previous load's categories from staying in
        // front of the ones ProductLoadTask appends.
        categories.clear();
        categoryIds.clear();
        productCount = 0;

        if (platform.equalsIgnoreCase("food"))
            activeSessionId = shp2.getString("session_id_food", "null");
        else activeSessionId = shp2.getString("session_id_grocery", "null");

        ProductLoadTask productLoadTask = new ProductLoadTask(sellerId);
        productLoadTask.execute();
        System.out.println("afkladfjkslhfsdkhfsjfhksf A ==> " + activeSessionId);
        CartFetchTask cartFetchTask = new CartFetchTask(activeSessionId);
        cartFetchTask.execute();
    }

    /**
     * Opens the bottom calendar dialog used to choose the order date. It preselects the stored
     * date_order, or today when the stored day is earlier, and writes that day into dateText and
     * selectedDate before the user taps anything.
     */
    final void openDatePicker() {
        View dialogView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

        final MaterialCalendarView widget = dialogView.findViewById(R.id.calendarView);
        final RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        final TextView titleText = dialogView.findViewById(R.id.txtBigTitle);
        final Button doneBtn = dialogView.findViewById(R.id.doneBtn);
        final Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        final RelativeLayout exitBtnLayout = dialogView.findViewById(R.id.exitBtn_layout);
        final RelativeLayout doneBtnLayout = dialogView.findViewById(R.id.doneBtn_layout);
        final LinearLayout dateBtnLayout = dialogView.findViewById(R.id.btnDate_layout);
        final TextView txtDate = dialogView.findViewById(R.id.txtDate);
        final Button btnShopping = dialogView.findViewById(R.id.btnShopping);

        final String[] dateOrder = new String[1];

        dateBtnLayout.setVisibility(View.VISIBLE);
        doneBtnLayout.setVisibility(View.GONE);
        doneBtn.setVisibility(View.GONE);

        // The dialog is made non-cancelable below, so the back key and outside taps do not close
        // it; only the button listeners can.
        exitBtn.setOnClickListener(new DialogExitListener(this));

        titleText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the title bar gets rounded top corners of 30 pixels and square bottom corners where it
        // meets the calendar.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        // backgroundColor must be a colour string that Color.parseColor accepts; any other text
        // throws IllegalArgumentException here.
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
        titleLayout.setBackgroundDrawable(gradientDrawable);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        // Copying the window's current attributes and changing only the width makes the dialog
        // span the screen, and bottom gravity makes it sit on the lower edge like a sheet.
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.copyFrom(dialog.getWindow().getAttributes());
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the layout's own rounded shapes show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutparams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // Taken at the moment the dialog opens; it becomes the calendar's minimum, so earlier days
        // cannot be picked.
        today = Calendar.getInstance().getTime();
        widget.setSelectionColor(Color.parseColor(colorCode));

        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder calBuilder = widget.state().edit();
        calBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        calBuilder.setMinimumDate(today);
        calBuilder.commit();

        Date chosenDate = today;
        final SharedPreferences shp = getSharedPreferences("Timing", MODE_PRIVATE);
        String chosenDateMaybe = shp.getString("date_order", "null");

        // Same reference comparison as in loadSavedDate: an absent key returns the default literal
        // itself, and parsing is skipped.
        if (chosenDateMaybe != "null") {
            DateFormat chosenDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // If parsing fails, chosenDate stays at today.
            try {
                chosenDate = chosenDate2.parse(chosenDateMaybe);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        System.out.println(" akfjalfakfljfd CHOSEN - " + chosenDate);
        System.out.println(" akfjalfakfljfd TODAY  - " + today);

        // The stored date parses to midnight while today is the current time, so a date stored for
        // today also counts as earlier and is replaced by now; the selected calendar day is the
        // same either way. Example: a date stored for last week becomes today.
        if (chosenDate.before(today)) {
            System.out.println(" akfjalfakfljfd checking true");
            chosenDate = today;
        }
        widget.setSelectedDate(chosenDate);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat chosenDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Formats with the default locale. formatDate then reads this text back with a US-locale
        // parser to build the "dd MMM yyyy" header.
        String formattedTodayDate = format.format(chosenDate);
        final String[] chosenDateMaybe2 = {chosenDateFormat.format(chosenDate)};
        final String chosenDateMaybe3 = formatDate(chosenDateMaybe2[0]);

        dateText.setText(chosenDateMaybe3);
        // selectedDate changes as soon as the dialog opens, so any request made before the user
        // confirms uses the preselected day.
        selectedDate = chosenDateMaybe2[0];

        // The "today" word comes from getResources(), not from the language-specific resources
        // field, and is followed by the formatted day.
        titleText.setText(getResources().getString(R.string.today) + "  " + chosenDateMaybe3);

        Date todayDate;

        try {
            todayDate = format.parse(formattedTodayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // chosenDateMaybe2 is one shared array handed to both listeners, so whatever the date
        // listener stores in its single slot is what the shopping button reads later. titleText is
        // passed so the date listener can rewrite the header.
        widget.setOnDateChangedListener(new DateSelectedListener(this, dateOrder, chosenDateMaybe2, titleText));
        btnShopping.setOnClickListener(new ProductDateOrderClickListener(this, chosenDateMaybe2));
    }

    void setFilterVisible(boolean input) {
        if (input) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Calendar dialog variant that opens on a given day. The calendar starts on dateOrder, while
     * dateText and selectedDate are set to today, not to dateOrder. The title says "today" when
     * dateOrder is today's date and "order date" otherwise. dateOrder must be "yyyy-MM-dd"; if it
     * cannot be parsed the calendar stays on today and the generic selection title remains.
     */
    final void openDatePickerFor(String dateOrder) {
        View dialogView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

        final MaterialCalendarView widget = dialogView.findViewById(R.id.calendarView);
        final RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        final TextView titleText = dialogView.findViewById(R.id.txtBigTitle);
        final Button doneBtn = dialogView.findViewById(R.id.doneBtn);
        final Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        final RelativeLayout exitBtnLayout = dialogView.findViewById(R.id.exitBtn_layout);
        final RelativeLayout doneBtnLayout = dialogView.findViewById(R.id.doneBtn_layout);
        final LinearLayout dateBtnLayout = dialogView.findViewById(R.id.btnDate_layout);
        final TextView txtDate = dialogView.findViewById(R.id.txtDate);
        final Button btnShopping = dialogView.findViewById(R.id.btnShopping);

        final String[] dateOrder2 = new String[1];

        dateBtnLayout.setVisibility(View.VISIBLE);
        doneBtnLayout.setVisibility(View.GONE);

        Calendar today = Calendar.getInstance();

        doneBtn.setVisibility(View.GONE);
        titleText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
        titleLayout.setBackgroundDrawable(gradientDrawable);

        // Generic title, shown until the dateOrder comparison below replaces it.
        titleText.setText(resources.getString(R.string.date_selection_title));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.copyFrom(dialog.getWindow().getAttributes());
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutparams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // Stores the opening time in the activity field, which then becomes the calendar's minimum
        // day.
        this.today = today.getTime();
        widget.setSelectionColor(Color.parseColor(colorCode));

        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder calBuilder = widget.state().edit();
        calBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        calBuilder.setMinimumDate(this.today);
        calBuilder.commit();

        // Today is selected first; if dateOrder parses, the block below moves the selection to it.
        widget.setSelectedDate(this.today);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat chosenDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String formattedTodayDate = format.format(this.today);
        // chosenDate and chosenDate2 hold the same text, today's date in "yyyy-MM-dd".
        final String chosenDate = chosenDateFormat.format(this.today);
        final String chosenDate2 = chosenDateFormat.format(this.today);
        final String chosenDateMaybe3 = formatDate(chosenDate2);

        dateText.setText(chosenDateMaybe3);
        selectedDate = chosenDate2;

        Date todayDate;

        try {
            // Both dates parse to midnight, so equals compares calendar days. Example: a dateOrder
            // equal to today's date gives the "today" label, and one for tomorrow gives the "order
            // date" label.
            Date orderDate = chosenDateFormat.parse(dateOrder);
            widget.setSelectedDate(orderDate);
            todayDate = chosenDateFormat.parse(chosenDate);

            if (orderDate.equals(todayDate)) {
                String prettyDate = formatDate(dateOrder);

                titleText.setText(getResources().getString(R.string.today) + "  " + prettyDate);
            } else {
                String prettyDate = formatDate(dateOrder);

                titleText.setText(getResources().getString(R.string.order_date) + "  " + prettyDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // dateOrder2 starts with a null slot and is shared with the date listener.
        // ProductOptionClickListener3 gets today's date string, fixed at the moment the dialog
        // opened.
        widget.setOnDateChangedListener(new ProductDateSelectedListener(this, dateOrder2, titleText));
        btnShopping.setOnClickListener(new ProductOptionClickListener3(this, chosenDate2));
        exitBtn.setOnClickListener(new ProductDismissClickListener(this));
    }

    /**
     * One product section.
     */
    public class Category {
        int categoryId;
        /**
         * name labels both the tab and the section title; products is the list handed to that
         * section's ProductAdapter.
         */
        String name;
        ArrayList<OrderData> products;

        public ArrayList<OrderData> getProducts() {
            return products;
        }

        public String getName() {
            return name;
        }

        public void setProducts(ArrayList<OrderData> products) {
            this.products = products;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Voucher shown in the horizontal voucher row. ProductAdapter2 reads only name, minSpend and
     * dateEnd. The other fields are written through setters whose names differ from the fields
     * they fill, so check a setter's body before relying on a field.
     */
    public class CouponItem {
        String appliable, name, description, code, code2, dateStart, dateEnd, minSpend, imageUrl;
        String couponId;
        String type;
        String discount;

        String voucherId;
        String status;

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }
        /**
         * Writes code2. ProductLoadTask passes the coupon's code here, so code2 holds that code.
         */
        public void setCode(String code) {
            this.code2 = code;
        }
        /**
         * Writes code. ProductLoadTask passes the coupon_id here, so code holds the id.
         */
        public void setCode2(String code) {
            this.code = code;
        }
        public void setDateEnd(String dateEnd) { this.dateEnd = dateEnd; }
        public void setDateStart(String dateStart) { this.dateStart = dateStart; }
        /**
         * Writes description. ProductLoadTask passes the coupon's discount here.
         */
        public void setCategory(String description) {
            this.description = description;
        }
        public void setMinSpend(String minSpend) { this.minSpend = minSpend; }
        public void setName(String name) {
            this.name = name;
        }
        /**
         * ProductLoadTask passes the coupon type to setImageUrl, so imageUrl holds that type.
         */
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() {
            return imageUrl;
        }
        public String getDateStart() {
            return dateStart;
        }
        public String getName() { return name; }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }

    /**
     * Adapter for the horizontal time pickers in both cart popups. It shows the list it is given,
     * not a copy, so the labels added before the adapter is attached are the ones that appear. The
     * picker's RecyclerView is stored alongside.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {
        private Context context;
        private List<String> items;
        RecyclerView recyclerView;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public void onBindViewHolder(@NonNull PickerViewHolder holder, int position) {
            // A new listener is set on every bind, so a recycled row always reports its current
            // position.
            holder.label.setText(items.get(position));
            holder.label.setOnClickListener(new ItemClickListener(this, position));
        }

        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching keeps the layout parameters from
            // picker_item_layout.
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerAdapter.PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            public PickerViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }
    }


    /**
     * Opens the preorder calendar as confirmDialog. preorderTypes chooses the earliest selectable
     * day: "specific_date", in any case, allows days from today, and any other value adds
     * preorderRules days, which must be an integer string. ProductScheduleLoadTask passes its
     * releaseMode and releasePeriod into these two, so in "default" mode a period of "3" makes the
     * day three days ahead the first pickable one. The first ten arguments go on to
     * ProductTimingClickListener.
     */
    private void showDatePopup(String eventName,String token_no,String queue_no,ArrayList<ProductInfo2> productInfo2,
                               String logoProduct,String addrOrganization,String logo,String timingSettings,
                               String day,String id,String preorderTypes,String preorderRules) {

        View popupView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

        final MaterialCalendarView calendarView = popupView.findViewById(R.id.calendarView);
        final RelativeLayout layout = popupView.findViewById(R.id.title_layout);

        TextView title = popupView.findViewById(R.id.txtBigTitle);
        Button btnDone = popupView.findViewById(R.id.doneBtn);
        Button btnExit = popupView.findViewById(R.id.exitBtn);

        RelativeLayout relExit = popupView.findViewById(R.id.exitBtn_layout);
        RelativeLayout relDone = popupView.findViewById(R.id.doneBtn_layout);

        Button btnShop = popupView.findViewById(R.id.btnShopping);
        LinearLayout btnDate = popupView.findViewById(R.id.btnDate_layout);

        // The done button and its container are hidden; the shopping button in the date row acts
        // as the confirm action.
        relDone.setVisibility(View.GONE);

       Calendar cal = Calendar.getInstance();

        btnDone.setVisibility(View.GONE);

        btnDate.setVisibility(View.VISIBLE);
        relDone.setVisibility(View.GONE);
        title.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[] {30, 30, 30, 30, 0,0,0,0});
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
        layout.setBackgroundDrawable(gradientDrawable);

        // The title text comes from the language-specific resources.
        title.setText(resources.getString(R.string.date_selection_preorder_title));

        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(popupView);
        // Non-cancelable, so only the button listeners close it; DailyOperationTask also dismisses
        // it in some modes.
        confirmDialog.setCancelable(false);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();

        if(preorderTypes.equalsIgnoreCase("specific_date")){
            chosenDate = cal.getTime();

        } else {
            // Integer.valueOf throws NumberFormatException for a rule that is not a whole number,
            // which ends this call after the dialog is already showing but before the minimum date
            // is set.
            cal.add(Calendar.DAY_OF_MONTH, Integer.valueOf(preorderRules));
            chosenDate = cal.getTime();
        }

        calendarView.setSelectionColor(Color.parseColor(colorCode));
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        MaterialCalendarView.StateBuilder dr = calendarView.state().edit();
        dr.setFirstDayOfWeek(Calendar.SUNDAY);
        // The minimum comes from the chosenDate field, so after this popup opens that field holds
        // the earliest allowed day.
        dr.setMinimumDate(chosenDate);
        dr.commit();

        // Starts as the empty string. It is shared with the date listener and the shopping button,
        // so whatever the date listener stores in its single slot is what the button reads;
        // pressing the button first passes the empty string.
        final String[]convertSelect = {""};

        calendarView.setOnDateChangedListener(new ProductDateSelectedListener2(this, convertSelect));



        btnShop.setOnClickListener(new ProductTimingClickListener(this, convertSelect, eventName, token_no, queue_no, productInfo2, logoProduct, addrOrganization, logo, timingSettings, day, id));

        btnExit.setOnClickListener(new ProductDialogDismissListener(this));



    }


    /**
     * Writes content to the log at info level under the "tab" tag. It is static, so callers need
     * no activity instance.
     */
    public static void logTab(String content){

        Log.i("tab", content);
    }



    /**
     * Shows the library date picker restricted to the pre-order dates in labelHolders, so no other
     * day can be chosen. The dialog opens on today. ProductDateSetListener receives maxDate, which
     * is the current time, preorderRules and the other arguments. ProductScheduleLoadTask calls
     * this only with a non-empty list.
     */
    private void showCalendarPicker(String eventName,String token_no,String queue_no,ArrayList<ProductInfo2> productInfo2,
                                    String logoProduct,String addrOrganization,String logo,String timingSettings,
                                    String preorderTypes,String preorderRules,String day,String id,ArrayList<LabelHolder>labelHolders) {

        Calendar now =  Calendar.getInstance();
        Calendar maxDate =  Calendar.getInstance();


        DatePickerDialog dpd = DatePickerDialog.newInstance(new ProductDateSetListener(this, maxDate, preorderRules, eventName, token_no, queue_no, productInfo2, logoProduct, addrOrganization, logo, timingSettings, preorderTypes), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        List<Calendar> datesDisable = new ArrayList<>();

        Date maxDatePrepairation = null;
        java.text.DateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Each LabelHolder's getLabel() must be in yyyy-MM-dd form. Every parsed date is collected into
        // the list handed to the picker.
        for(int disableAvail = 0; disableAvail < labelHolders.size();disableAvail++){

            LabelHolder availTime = labelHolders.get(disableAvail);

            try {
                // A label that fails to parse keeps the date parsed for the previous label, so
                // that earlier day is added again.
                maxDatePrepairation = sdfr.parse(availTime.getLabel());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A fresh Calendar for each entry is needed because the list keeps references; reusing
            // one instance would make every entry equal to the last date.
            Calendar availDate = Calendar.getInstance();


            availDate.setTime(maxDatePrepairation);

            datesDisable.add(availDate);

        }

        // An empty labelHolders list yields an empty array here. Only these dates can be picked.
        dpd.setSelectableDays(datesDisable.toArray(new Calendar[datesDisable.size()]));

        dpd.show(getFragmentManager(), "Datepickerdialog");



    }



    /**
     * Converts "yyyy-MM-dd" into "dd MMM yyyy" with English month abbreviations, so month 03
     * prints as Mar. Text that does not start with a parseable date returns the empty string after
     * the stack trace is printed. Text after a valid date is ignored, because DateFormat.parse
     * only needs a successful parse from the start.
     */
    public String formatDate(String intentDate){

        String ret = "";

        java.text.DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Date d = null;
        try {
            d = sdf.parse(intentDate);
            java.text.DateFormat sdFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
            ret = sdFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Builds the bottom-sheet cart dialog for a product without options: service buttons, delivery
     * and pickup time pickers, quantity buttons and add-to-cart. Available services and time
     * labels come from cartItems, and the "Timing" preferences move a picker towards the
     * previously chosen time. Arguments are used by position: the fourth is the image URL, the
     * fifth to seventh fill the name, currency and price texts, and the first three go to
     * ProductOrderSubmitListener.
     */
    private void showCartPopup(String eventName,String token_no,String queue_no,String logoProduct,  String name,
                               String currency, String price,String id) {

        View popupView = getLayoutInflater().inflate(R.layout.popup_cart, null);

        View bottomSheetView = popupView.findViewById(R.id.bottom_sheet_cart);
        TextView txtFod = popupView.findViewById(R.id.txtFood);
        TextView txtCurrency = popupView.findViewById(R.id.txtCurrency);
        TextView txtPrice = popupView.findViewById(R.id.txtPrice);
        ImageView btnAdd = popupView.findViewById(R.id.btn_add);
        ImageView btnMinus = popupView.findViewById(R.id.btn_minus);
        RelativeLayout  btnAddCart = popupView.findViewById(R.id.btnAddCart);
        ImageView imgPromo = popupView.findViewById(R.id.img_promo);
        TextView txtQty = popupView.findViewById(R.id.txtQuantity);
        TextView txtDate = popupView.findViewById(R.id.txtcurrentDate);
        LinearLayout btnCalendar = popupView.findViewById(R.id.btn_date);
        Spinner spinDelivery = popupView.findViewById(R.id.time_spin);
        Spinner spinPickup = popupView.findViewById(R.id.time_spin_pickup);
        LinearLayout btnPickup = popupView.findViewById(R.id.layout_pickup);
        LinearLayout btnDelivery = popupView.findViewById(R.id.layout_delivery);
        RadioButton radioPickup = popupView.findViewById(R.id.btn_pickup);
        RadioButton radioDelivery = popupView.findViewById(R.id.btn_delivery);
        TextView txtService = popupView.findViewById(R.id.layout_service);
        ImageButton btnExit = popupView.findViewById(R.id.exitBtn);
        TextView txtDelivery = popupView.findViewById(R.id.txtDelivery);
        TextView txtPickup = popupView.findViewById(R.id.txtPickup);
        TextView txtDineIn = popupView.findViewById(R.id.txtDineIn);

        TextView txtBook = popupView.findViewById(R.id.txtBookNow);

        RecyclerView rvTimeDeliv = popupView.findViewById(R.id.rv_time);
        RecyclerView rvTimePic = popupView.findViewById(R.id.rv_time_pickup);
        TextView txtTimeDeliv = popupView.findViewById(R.id.txtTime);
        TextView txtTimePic= popupView.findViewById(R.id.txtTimePickup);


        TextView txtCart = popupView.findViewById(R.id.txtViewCart);
        txtCart.setText(resources.getString(R.string.view_cart));
        // Each popup points bottomLayout at its own cart button, which starts half transparent.
        // CartFetchTask makes this button fully opaque when the cart belongs to this seller and
        // cartBarAvailable is set.
        bottomLayout = popupView.findViewById(R.id.btnCart);
        bottomLayout.setAlpha(0.5f);
        bottomLayout.setOnClickListener(new ProductCartClickListener(this));

        txtBook.setText(resources.getString(R.string.add_to_cart));

        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        final ArrayList<String> arrTime = new ArrayList<String>();
        final ArrayList<String> arrJsonTime = new ArrayList<String>();

        final ArrayList<String> arrTimePick = new ArrayList<String>();
        final ArrayList<String> arrJsonTimePick = new ArrayList<String>();

        final LinearLayout lEdit = popupView.findViewById(R.id.btnDelivery);
        final LinearLayout lrPick = popupView.findViewById(R.id.btnPickup);
        final LinearLayout layoutDine = popupView.findViewById(R.id.btnDine);

        // served holds the chosen service in a one-element array, so the click listeners and
        // ProductOrderSubmitListener share its current value. isDeliv is wrapped the same way, but
        // DeliveryClickListener only receives its value at construction time.
        final String [] served = {""};

        final boolean[] isDeliv = {false};
        boolean isPickup = false;

        // Dine-in starts dimmed, and this method never selects it.
        layoutDine.setAlpha(0.5f);

        // Groups are visited in list order, and a later match overrides an earlier one. The tasks
        // add the delivery group before the pickup group, so when both have slots the pickup
        // styling wins here, until the select-first step below switches back to delivery. A group
        // without slots only dims its own button.
        for (int servi = 0; servi < cartItems.size(); servi++) {

            ServiceSlotGroup serviceS = cartItems.get(servi);

            if (serviceS.getSelected().equalsIgnoreCase("delivery")) {

                if(serviceS.getSlots().size() > 0) {
                    served[0] = "delivery";
                    setOptionStyle(false, lrPick);
                    setOptionStyle(false, layoutDine);

                    setOptionStyle(true, lEdit);

                    rvTimeDeliv.setVisibility(View.VISIBLE);
                    rvTimePic.setVisibility(View.GONE);
                    txtTimeDeliv.setVisibility(View.VISIBLE);
                    txtTimePic.setVisibility(View.GONE);
                    isDeliv[0] = true;
                } else {
                    lEdit.setAlpha(0.5f);
                    isDeliv[0] = false;
                }

            }

            if (serviceS.getSelected().equalsIgnoreCase("pickup")) {

                if(serviceS.getSlots().size() > 0) {
                    served[0] = "pickup";
                    setOptionStyle(true, lrPick);
                    setOptionStyle(false, layoutDine);
                    setOptionStyle(false, lEdit);
                    rvTimeDeliv.setVisibility(View.GONE);
                    rvTimePic.setVisibility(View.VISIBLE);
                    txtTimeDeliv.setVisibility(View.GONE);
                    txtTimePic.setVisibility(View.VISIBLE);
                    isPickup = true;
                } else {
                    lrPick.setAlpha(0.5f);
                    isPickup = false;
                }

            }


        }


        // The availability flags reach these listeners as values, while served and the views are
        // shared references that later changes still reach.
        lEdit.setOnClickListener(new DeliveryClickListener(this, isDeliv[0], served, lEdit, lrPick, layoutDine, rvTimeDeliv, rvTimePic, txtTimeDeliv, txtTimePic));

        layoutDine.setOnClickListener(new UnavailableToastListener(this));

        lrPick.setOnClickListener(new ProductPickupClickListener(this,isPickup,served, lrPick, layoutDine, lEdit, rvTimeDeliv, rvTimePic, txtTimeDeliv, txtTimePic));



        final String [] selectedDates= {""};

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formattedDate = df.format(c.getTime());


        // Any group whose getSelected() is not "delivery" adds its slots to the pickup lists, not only
        // "pickup". Index i in arrTime matches index i in arrJsonTime, and likewise for the pickup
        // pair.
        for (int servi = 0; servi < cartItems.size(); servi++) {
            ServiceSlotGroup serviceS = cartItems.get(servi);
            if (serviceS.getSelected().equalsIgnoreCase("delivery")) {

                for(int time = 0 ; time < serviceS.getSlots().size(); time++) {
                    LabelValueHolder timing = serviceS.getSlots().get(time);
                    arrTime.add(timing.getLabel());
                    // The stored value is getValue() joined directly to getLabel() with no separator. The getLabel()
                    // part alone is what gets displayed and compared with the saved time.
                    arrJsonTime.add(timing.getValue() + timing.getLabel());


                }
            } else {
                for(int time = 0 ; time < serviceS.getSlots().size(); time++) {
                    LabelValueHolder timing = serviceS.getSlots().get(time);
                    arrTimePick.add(timing.getLabel());
                    arrJsonTimePick.add(timing.getValue() + timing.getLabel());

                }
            }
        }
         //setup delivery spinner
        TextSpinnerAdapter timeSelect = new TextSpinnerAdapter(context, R.layout.spinner_item, arrTime);
        // Each spinner shows the same labels as the matching picker and starts on its first entry.
        spinDelivery.setAdapter(timeSelect);
        spinDelivery.setSelection(0);


        //setup pickup spinner
        TextSpinnerAdapter timeSelectPick = new TextSpinnerAdapter(context, R.layout.spinner_item, arrTimePick);
        spinPickup.setAdapter(timeSelectPick);
        spinPickup.setSelection(0);


        //setup delivery recycler view
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        // Each RecyclerView needs its own layout manager, because one cannot be attached to two
        // views; setChangeAlpha fades entries away from the centre.
        pickerLayoutManager.setChangeAlpha(true);

        //setup pickup recycler view
        PickerLayoutManager pickerLayoutManager2 = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager2.setChangeAlpha(true);


       PickerAdapter pAdapterDeliver = new PickerAdapter(this,arrTime, rvTimeDeliv);
       PickerAdapter pAdapterPick = new PickerAdapter(this, arrTimePick, rvTimePic );
       
       LinearSnapHelper snapDeliver = new LinearSnapHelper(); 
       LinearSnapHelper snapPick = new LinearSnapHelper();

        // A LinearSnapHelper makes each scroll come to rest with one entry centred, and that is
        // the entry the picker layout manager hands to its scroll-stop listener.
        snapDeliver.attachToRecyclerView(rvTimeDeliv);
        snapPick.attachToRecyclerView(rvTimePic);

        rvTimeDeliv.setLayoutManager(pickerLayoutManager);
        rvTimeDeliv.setAdapter(pAdapterDeliver);

        rvTimePic.setAdapter(pAdapterPick);
        rvTimePic.setLayoutManager(pickerLayoutManager2);




        SharedPreferences sp = getSharedPreferences("Timing", MODE_PRIVATE);

        // The time label, date and service stored by an earlier choice. Absent keys come back as
        // the default literal, which the reference check below recognises.
        String timePick = sp.getString("time","null");
        String dateChoose = sp.getString("date_choose","null");
        String serviceDT = sp.getString("service","null");


        // Same reference check as in loadSavedDate: an absent "time" key skips the restore. With
        // service "delivery" the delivery labels are searched, otherwise the pickup labels. A
        // match at index n scrolls to n - 1, and a match at index 0 does not scroll. Example: a
        // saved time equal to the fourth pickup entry (index 3) scrolls the pickup picker to index
        // 2.
        if(timePick != "null"){
            //check service

            if(serviceDT.equalsIgnoreCase("delivery")) {

                for(int setDel = 0 ; setDel < arrTime.size(); setDel++){

                    if(arrTime.get(setDel).equalsIgnoreCase(timePick)) {
                        System.out.println("The time in spinner: "+arrTime.get(setDel) + " time preference: "+timePick);

                        if(setDel == 0){
                            System.out.println("The value a: "+String.valueOf(setDel));
                        } else {
                            System.out.println("The value a: "+String.valueOf(setDel));
                            rvTimeDeliv.smoothScrollToPosition(setDel - 1);


                        }
                    }

                }
            } else {


                for(int setPick = 0 ; setPick < arrTimePick.size(); setPick++){

                    if(arrTimePick.get(setPick).equalsIgnoreCase(timePick)) {

                        if(setPick == 0){
                            System.out.println("The value a: "+String.valueOf(setPick));
                        } else {

                            System.out.println("The value a: "+String.valueOf(setPick));

                            rvTimePic.smoothScrollToPosition(setPick - 1);

                        }
                    }

                }
            }




}


        //select first

        if(arrTime.size() > 0) {
            // Whenever delivery has a slot, delivery becomes the selected service and its picker
            // is shown, overriding a pickup choice made by the first loop. Its first label is
            // shown as the time until the picker reports another.
            txtTimeDeliv.setText(arrTime.get(0).toString());
            served[0] = "delivery";
            setOptionStyle(false, lrPick);
            setOptionStyle(false, layoutDine);
            setOptionStyle(true, lEdit);

            rvTimeDeliv.setVisibility(View.VISIBLE);
            rvTimePic.setVisibility(View.GONE);
            txtTimeDeliv.setVisibility(View.VISIBLE);
            txtTimePic.setVisibility(View.GONE);

            //default select
            rvTimeDeliv.smoothScrollBy(2, 0);


        }


        if(arrTimePick.size() > 0){


            // The pickup text gets its first label even while delivery is selected, so switching
            // to pickup already shows a time.
            txtTimePic.setText(arrTimePick.get(0).toString());

        }


        // The scroll-stop listeners write the centred label into these text views, and
        // ProductOrderSubmitListener later reads the same views.
        pickerLayoutManager.setOnScrollStopListener(new PickerItemSelectListener2(this, txtTimeDeliv));
        pickerLayoutManager2.setOnScrollStopListener(new PickerItemListener(this, txtTimePic));


        // This popup shows selectedDate in its raw "yyyy-MM-dd" form, whereas the options popup
        // formats it.
        txtDate.setText(selectedDate);
        txtFod.setText(name);
        txtCurrency.setText(currency);
        txtPrice.setText(price);

        // fit() sizes the image to the view's measured size and centerCrop fills it; the
        // placeholder shows while it loads, and the progress_animation drawable shows if loading
        // fails.
        RequestCreator prep2 = Picasso.with(context).load(logoProduct);
        prep2.fit();
        prep2.centerCrop();
        prep2.error(R.drawable.progress_animation);
        prep2.placeholder(R.drawable.img_placeholder);
        prep2.into(imgPromo);


        btnAdd.setOnClickListener(new ProductQuantityIncrementListener(this, txtQty, btnMinus));

        btnMinus.setOnClickListener(new ProductQuantityListener(this, txtQty, btnMinus));

        // Both radio rows start hidden, and the loop below shows the row of any service whose
        // group has slots; if a service appears more than once, the last group decides.
        btnDelivery.setVisibility(View.GONE);
        btnPickup.setVisibility(View.GONE);

        System.out.println("Model operation product: " + cartItems.size());

            for (int serv = 0; serv < cartItems.size(); serv++) {

                ServiceSlotGroup sp_2 = cartItems.get(serv);


                if (sp_2.getSelected().equalsIgnoreCase("pickup")) {

                    if (sp_2.getSlots().size() > 0) {
                        btnPickup.setVisibility(View.VISIBLE);
                    } else {
                        btnPickup.setVisibility(View.GONE);
                    }

                } else if (sp_2.getSelected().equalsIgnoreCase("delivery")) {

                    if (sp_2.getSlots().size() > 0) {
                        btnDelivery.setVisibility(View.VISIBLE);
                    } else {
                        btnDelivery.setVisibility(View.GONE);
                    }

                }

            }

        BottomSheetBehavior sheetBehavior;
        sheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // The peek height is a fixed 1500 pixels, not a density-scaled value.
        sheetBehavior.setPeekHeight(1500);


        cartDialog = new Dialog(context);
        cartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cartDialog.setContentView(popupView);
        // Unlike the calendar dialogs this one is cancelable, so the back key or an outside tap
        // closes it without adding anything to the cart.
        cartDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(cartDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        cartDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cartDialog.getWindow().setAttributes(lp);
        cartDialog.getWindow().setGravity(Gravity.BOTTOM);
        cartDialog.show();



        btnCalendar.setOnClickListener(new SelectedTextDialogListener(this, txtDate));

        sheetBehavior.setBottomSheetCallback(new BottomSheetDismissCallback3(this));


        btnExit.setOnClickListener(new ProductDialogDismissListener2(this));

        // Checking delivery before the change listeners are attached means this call triggers no
        // listener.
        radioDelivery.setChecked(true);
        radioDelivery.setOnCheckedChangeListener(new ShippingToggleListener(this, radioPickup, spinDelivery, spinPickup));


        radioPickup.setOnCheckedChangeListener(new RadioToggleListener2(this, radioDelivery, spinDelivery, spinPickup));


        // served and both time text views are passed by reference, so the submit listener reads
        // the service and times as they are when the button is pressed. timePick is the saved
        // preference value read above.
        btnAddCart.setOnClickListener(new ProductOrderSubmitListener(this, txtQty, served, txtService, txtTimeDeliv, txtTimePic, timePick, selectedDates, eventName, token_no, queue_no));

    }

    /**
     * Builds the full-screen PopupWindow for a product with options. It repeats the service and
     * time picker setup of the other overload with its own views, lists each option group of
     * mCategorySelected through CategoryAdapter2, and hands the chosen service, times and groups
     * to TimeSlotClickListener. foodId, from and date go only to that listener, firstImage is the
     * image URL and foodName the title. The exit button receives the same option groups.
     */
    private void showCartPopup(String foodId,String from, String date, ArrayList<ProductInfo2> mCategorySelected,
                               String firstImage,String foodName,String desc) {
        View layout = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);

        RecyclerView add_product_rv = layout.findViewById(R.id.option_rv);
        TextView txtQuantity = layout.findViewById(R.id.txtQuantity);
        ImageView btnAdd = layout.findViewById(R.id.btn_add);
        ImageView btn_minus = layout.findViewById(R.id.btn_minus);
        RelativeLayout btncart = layout.findViewById(R.id.btnAddCart);
        LinearLayout pickup_layout = layout.findViewById(R.id.layout_pickup);
        LinearLayout delivery_layout = layout.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = layout.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = layout.findViewById(R.id.btn_delivery);

        TextView txtcurrentDate = layout.findViewById(R.id.txtcurrentDate);

        LinearLayout btn_date = layout.findViewById(R.id.btn_date);

        ImageView image = layout.findViewById(R.id.img_promo);

        final Spinner time_spin = layout.findViewById(R.id.time_spin);
        final Spinner time_spin_pickup = layout.findViewById(R.id.time_spin_pickup);


        final LinearLayout btnDelivery = layout.findViewById(R.id.btnDelivery);
        final LinearLayout btnPickup = layout.findViewById(R.id.btnPickup);
        final LinearLayout btnDineIn = layout.findViewById(R.id.btnDine);

        final TextView txt_delivery = layout.findViewById(R.id.txtDelivery);
        final TextView txt_pickup = layout.findViewById(R.id.txtPickup);
        final TextView txt_dineIn = layout.findViewById(R.id.txtDineIn);
        final TextView txt_bookNow = layout.findViewById(R.id.txtBookNow);


        final RecyclerView rv_time = layout.findViewById(R.id.rv_time);
        final RecyclerView rv_time_pickup = layout.findViewById(R.id.rv_time_pickup);

        final TextView txtTime = layout.findViewById(R.id.txtTime);
        final TextView txtTimePickup = layout.findViewById(R.id.txtTimePickup);

        // cartButton now points at this popup's cart button. It stays half transparent until
        // CartFetchTask finds a cart for this seller while isSellerOpen is set.
        cartButton = layout.findViewById(R.id.btnCart);

        TextView txtViewCart = layout.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        cartButton.setAlpha(.5f);
        cartButton.setOnClickListener(new CartOpenListener2(this));


        txt_bookNow.setText(resources.getString(R.string.add_to_cart));
        txt_delivery.setText(resources.getString(R.string.delivery));
        txt_pickup.setText(resources.getString(R.string.pickup));
        txt_dineIn.setText(resources.getString(R.string.dine_in));

        // order_type is the shared holder for the chosen service, which TimeSlotClickListener
        // reads when the cart button is pressed.
        final String[] order_type = {""};
        btnDineIn.setAlpha(.5f);

        boolean isDelivery = false;
        boolean isPickup = false;

        ArrayList<LabelValueHolder> einthValue = new ArrayList<>();

        // Same rule as the other overload: the delivery group is visited before the pickup group,
        // so when both have slots pickup is styled here, and the delivery step further down
        // overrides it.
        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("delivery")) {
                if (mod.getSlots().size() > 0) {
                    System.out.println("Here 1008");


                    order_type[0] = "delivery";

                    setOptionStyle(false, btnPickup);
                    setOptionStyle(false, btnDineIn);
                    setOptionStyle(true, btnDelivery);



                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);

                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);

                    isDelivery = true;


                } else {

                    btnDelivery.setAlpha(.5f);
                    isDelivery = false;

                }
            }

            if (mod.getSelected().equalsIgnoreCase("pickup")) {
                if (mod.getSlots().size() > 0) {
                    System.out.println("Hereeeeee 996");

                    order_type[0] = "pickup";



                    setOptionStyle(true, btnPickup);
                    setOptionStyle(false, btnDineIn);
                    setOptionStyle(false, btnDelivery);


                    rv_time_pickup.setVisibility(View.VISIBLE);
                    rv_time.setVisibility(View.GONE);
                    txtTimePickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);

                    isPickup = true;


                } else {

                    btnPickup.setAlpha(.5f);
                    isPickup = false;

                }

            }

        }


        // isDelivery and isPickup are copied into the listeners now; order_type and the views are
        // shared references.
        btnDelivery.setOnClickListener(new ProductDeliveryListener(this, isDelivery, order_type, btnDelivery,
                btnPickup, btnDineIn, rv_time, rv_time_pickup,txtTime, txtTimePickup));

        // Dine-in gets ProductPickupListener with order_type; this method never selects dine-in
        // itself.
        btnDineIn.setOnClickListener(new ProductPickupListener(this, order_type));

        btnPickup.setOnClickListener(new PickupOptionClickListener3(this, isPickup, order_type, btnPickup,
                btnDineIn, btnDelivery, rv_time_pickup, rv_time,txtTime,txtTimePickup));


        // Each label list has a matching list holding time_slot_id joined to the label. Only the
        // label lists reach the pickers and spinners.
        ArrayList<String> delivery_list = new ArrayList<>();
        ArrayList<String> dateList = new ArrayList<>();

        ArrayList<String> pickup_list = new ArrayList<>();
        ArrayList<String> dateList_pickup = new ArrayList<>();

        TextView txt_layoutService = layout.findViewById(R.id.layout_service);

        ImageButton btnExit = layout.findViewById(R.id.exitBtn);

        TextView txtFoodName = layout.findViewById(R.id.txtFood);
        txtFoodName.setText(foodName);


        // Empty holder that TimeSlotClickListener receives for the time to send.
        String[] timeToSend = {""};


        RequestCreator request = Picasso.with(context).load(firstImage);
        request.fit();
        request.centerCrop();
        request.error(R.drawable.progress_animation);
        request.placeholder(R.drawable.img_placeholder);
        request.into(image);
        Calendar.getInstance();
        new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("delivery")) {

                for (int j = 0; j < mod.getSlots().size(); j++) {

                    LabelValueHolder labelValueHolder = mod.getSlots().get(j);

                    delivery_list.add(labelValueHolder.getLabel());
                    dateList.add(labelValueHolder.getValue() + labelValueHolder.getLabel());
                }
            } else {

                for (int j = 0; j < mod.getSlots().size(); j++) {

                    LabelValueHolder labelValueHolder = mod.getSlots().get(j);

                    pickup_list.add(labelValueHolder.getLabel());
                    dateList_pickup.add(labelValueHolder.getValue() + labelValueHolder.getLabel());
                }

            }
        }

        TextSpinnerAdapter deliveryAdapter = new TextSpinnerAdapter(context, R.layout.spinner_item, delivery_list);
        time_spin.setAdapter(deliveryAdapter);

        time_spin.setSelection(0);


        TextSpinnerAdapter pickupAdapter = new TextSpinnerAdapter(context, R.layout.spinner_item, pickup_list);
        time_spin_pickup.setAdapter(pickupAdapter);

        time_spin_pickup.setSelection(0);


        // Each picker gets its own layout manager. Entries away from the centre are scaled down by
        // these settings and faded.
        final PickerLayoutManager delivery_rv = new PickerLayoutManager(FO_Product.this, PickerLayoutManager.HORIZONTAL, false);
        delivery_rv.setChangeAlpha(true);
        delivery_rv.setChangeAlpha(true);
        delivery_rv.setScaleDownBy(0.66f);
        delivery_rv.setScaleDownDistance(0.6f);
        final PickerLayoutManager pickup_rv = new PickerLayoutManager(FO_Product.this, PickerLayoutManager.HORIZONTAL, false);
        pickup_rv.setChangeAlpha(true);
        pickup_rv.setChangeAlpha(true);
        pickup_rv.setScaleDownBy(0.66f);
        pickup_rv.setScaleDownDistance(0.6f);

        PickerAdapter delivery_adapter = new PickerAdapter(FO_Product.this, delivery_list,rv_time);
        PickerAdapter pickup_adapter = new PickerAdapter(FO_Product.this, pickup_list,rv_time_pickup);


        // Each RecyclerView gets its own snap helper, because a helper attaches to one view at a
        // time.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        LinearSnapHelper snapHelper2 = new LinearSnapHelper();

        snapHelper.attachToRecyclerView(rv_time);

        snapHelper2.attachToRecyclerView(rv_time_pickup);


        rv_time.setLayoutManager(delivery_rv);
        rv_time.setAdapter(delivery_adapter);
        rv_time_pickup.setAdapter(pickup_adapter);
        rv_time_pickup.setLayoutManager(pickup_rv);
        SharedPreferences timingSP = getSharedPreferences("Timing", MODE_PRIVATE);
        //For getting all selection of User in menu
        String getTime = timingSP.getString("time", "null");
        String getDate = timingSP.getString("date_choose", "null");
        String savedService = timingSP.getString("service", "null");


        // Same restore as in the other popup: a reference check against the default, a match at
        // index n scrolls to n - 1, and a match at index 0 stays put.
        if (getTime != "null") {


            if (savedService.equalsIgnoreCase("delivery")) {

                for (int i = 0; i < delivery_list.size(); i++) {

                    if (delivery_list.get(i).equalsIgnoreCase(getTime)) {
                        System.out.println("The time in spinner: " + delivery_list.get(i) + " time preference: " + getTime);


                        if (i == 0) {

                            int a = i + 0;

                            System.out.println("The value a: "+String.valueOf(a));



                        } else {
                            int a = i - 1;

                            System.out.println("The value a: "+String.valueOf(i));

                            rv_time.smoothScrollToPosition(a);
                        }

                    }
                }
            } else {

                for (int i = 0; i < pickup_list.size(); i++) {

                    if (pickup_list.get(i).equalsIgnoreCase(getTime)) {


                        if (i == 0) {

                            int a = i + 0;

                            System.out.println("The value a: "+String.valueOf(a));

                        } else {
                            int a = i - 1;

                            System.out.println("The value a: "+String.valueOf(i));

                            rv_time_pickup.smoothScrollToPosition(a);
                        }

                    }
                }
            }

        }

        // Any delivery slot makes delivery the active service and its first label the shown time,
        // whatever the loop above chose.
        if (delivery_list.size() > 0) {


            order_type[0] = "delivery";


            setOptionStyle(false, btnPickup);
            setOptionStyle(false, btnDineIn);
            setOptionStyle(true, btnDelivery);


            rv_time.setVisibility(View.VISIBLE);
            rv_time_pickup.setVisibility(View.GONE);

            txtTime.setVisibility(View.VISIBLE);
            txtTimePickup.setVisibility(View.GONE);


            rv_time.smoothScrollBy(2,0);


            txtTime.setText(delivery_list.get(0).toString());

        }


        if (pickup_list.size() > 0) {


            txtTimePickup.setText(pickup_list.get(0).toString());

        }


        delivery_rv.setOnScrollStopListener(new PickerItemListener3(this, txtTime));
        pickup_rv.setOnScrollStopListener(new PickerItemBinder(this, txtTimePickup));


        // Checked before its listener is attached, so no change callback fires.
        btn_delivery.setChecked(true);



        btn_delivery.setOnCheckedChangeListener(new SpinnerToggleListener(this, btn_pickup, time_spin, time_spin_pickup));


        btn_pickup.setOnCheckedChangeListener(new ProductOptionCheckListener(this, btn_delivery, time_spin, time_spin_pickup));

        // Shows selectedDate formatted; an empty or unparseable selectedDate gives an empty text.
        txtcurrentDate.setText(formatDate(selectedDate));



        btnAdd.setOnClickListener(new QuantityIncrementListener3(this, txtQuantity, btn_minus));

        btn_minus.setOnClickListener(new QuantityDecrementClickListener(this, txtQuantity, btn_minus));

        // Both radio rows start hidden and are shown below only for a service whose group has
        // slots.
        delivery_layout.setVisibility(View.GONE);
        pickup_layout.setVisibility(View.GONE);

        System.out.println("Model operation product: " + cartItems.size());

        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("pickup")) {

                if (mod.getSlots().size() > 0) {

                    pickup_layout.setVisibility(View.VISIBLE);


                } else {

                    pickup_layout.setVisibility(View.GONE);
                }
            } else if (mod.getSelected().equalsIgnoreCase("delivery")) {

                if (mod.getSlots().size() > 0) {


                    delivery_layout.setVisibility(View.VISIBLE);


                } else {

                    delivery_layout.setVisibility(View.GONE);
                }

            }
        }


        // Each option group gets its own row. The adapter works on the same ProductInfo2 objects
        // that the cart button later sends.
        add_product_rv.setLayoutManager(new LinearLayoutManager(context));

        CategoryAdapter2 adapter = new CategoryAdapter2(context, mCategorySelected);
        add_product_rv.setAdapter(adapter);
        // The popup fills the screen and is made focusable so it receives the back key and text
        // input for option fields; outside touches are switched off. A background drawable is set
        // because older platform versions need one on a PopupWindow to handle those touches and
        // the back key.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);


        // The exit listener receives the same option groups that the cart button sends.
        btnExit.setOnClickListener(new ClearSelectionClickListener(this, mCategorySelected));


        btncart.setOnClickListener(new TimeSlotClickListener(this, txtQuantity, order_type,
                txt_layoutService, txtTime, txtTimePickup, getTime, timeToSend,foodId,from,date, mCategorySelected));


        btn_date.setOnClickListener(new ProductDialogConfirmListener(this, txtcurrentDate));

    }

    /**
     * Returns a new array one element longer with val at the end and leaves cur unchanged.
     * Example: {0, 2} with 5 gives {0, 2, 5}. Each call copies the whole array, so n appends cost
     * time proportional to n squared.
     */
    static int[] appendInt(int[] cur, int val) {
        int[] ret = Arrays.copyOf(cur, cur.length + 1);
        ret[ret.length - 1] = val;
        return ret;
    }



    /**
     * Handles a "login" redirect from the server. With no stored agent, or with the text "null",
     * nothing happens; otherwise AgentChecker.check runs again for this activity.
     */
    private void promptAgentLogin(){
        SharedPreferences loginSP = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String pref_token = loginSP.getString("agent", "null"); // getting String

        if(pref_token.equals("") || pref_token.equals("null")){



        } else{

            AgentChecker checker = new AgentChecker();
            checker.check(context);

        }


    }

    /**
     * Shows the message in a plain alert with a blank title and an OK button. Each call opens
     * another alert, so several failures stack several alerts.
     */
    public void showErrorDialog(String error){


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(error);
        builder.setNegativeButton("OK", new ProductCancelListener(this));
        AlertDialog alert = builder.create();
        // The window is non-focusable while show() runs and becomes focusable right after, so the
        // alert appears without taking window focus at that moment and takes input afterwards.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }


    /**
     * Shows the custom closed-notice dialog with the given text. type "store" loads the
     * closed-store image and "cart" the empty-cart image, in any case; any other type keeps the
     * image from the layout. The close button's listener gets the dialog so it can close it.
     */
    public void showClosedDialog(String error, String type){

        LayoutInflater li = getLayoutInflater();
        // Inflating the user-defined layout.
        View layout = li.inflate(R.layout.dialog_close, null);

        // The views are filled after show(); they belong to the layout already inside the dialog,
        // so the changes appear on it.
        AlertDialog alertD = new AlertDialog.Builder(context).setView(layout).show();

        TextView txtError = layout.findViewById(R.id.txtError);


        ImageView imageView = layout.findViewById(R.id.img_dialog);

        RelativeLayout btnCLose = layout.findViewById(R.id.btnCLose);

        txtError.setText(error);

        btnCLose.setOnClickListener(new DialogDismissListener2(this, alertD));

        if(type.equalsIgnoreCase("store")){


            Picasso.with(context).load(R.drawable.store_close).into(imageView);



        } else if(type.equalsIgnoreCase("cart")){

            Picasso.with(context).load(R.drawable.cart_empty).into(imageView);


        }


    }


    /**
     * Returns a progress dialog that is already showing, non-cancelable, with a transparent window
     * and the progressdialog layout. setContentView comes after show() because ProgressDialog
     * builds its default content on first show, which would replace a layout set earlier. A
     * BadTokenException from a window that is no longer valid is swallowed and the dialog still
     * returned; callers then call show() again, which has no further effect on a dialog already
     * showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The dialog's default background becomes fully transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Paints a service button as selected or not. Unselected is white with a 2-pixel border in
     * colorCode and 10-pixel corners. Selected is filled with a fixed literal colour and has
     * 15-pixel corners and no border. Each call makes a new drawable, so no state is shared
     * between buttons.
     */
    public void setOptionStyle(boolean selected, LinearLayout btn) {


        if (selected == false) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(10);
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke(2, Color.parseColor(colorCode));

            btn.setBackgroundDrawable(shape);

        } else {

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            shape.setColor(Color.parseColor("#ffcc00"));
            btn.setBackgroundDrawable(shape);


        }


    }

    /**
     * Spinner adapter over a list of labels. The closed spinner gets a freshly inflated view on
     * every call, with convertView ignored. The drop-down uses spinner_dropdown_list_two and
     * returns its text1 view. Inside this class its own context field hides the activity's
     * context.
     */
    public class TextSpinnerAdapter extends ArrayAdapter<String> {


        public TextSpinnerAdapter(Context mContext, int textViewResourceId,
                                  ArrayList<String> mModifier) {
            super(mContext, textViewResourceId, mModifier);
            context = mContext;

            layoutResourceId = textViewResourceId;
            items = mModifier;
        }

        Context context;
        int layoutResourceId;
        ArrayList<String> items;

        public View createItemView(int position, View convertView,
                                    ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The cast requires the root of the given layout to be a TextView.
            TextView layout = (TextView) inflater.inflate(layoutResourceId, parent, false);
            // Get the data item for this position
            String item = items.get(position);


            String ms = item;
            layout.setText(ms);

            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        /**
         * Drop-down rows use a separate layout from the closed spinner, and the text1 view found
         * inside it is the view returned.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);

            View convertView2 = inflater.inflate(R.layout.spinner_dropdown_list_two, parent,false);

            TextView textView = convertView2.findViewById(R.id.text1);

            String item = items.get(position);


            textView.setText(item);

            return textView;

        }

    }

    /**
     * Sends the saved delivery location to the server for the current session and shows a "please
     * add again" toast when the server answers OK. LoginTask starts it right after storing a new
     * session, so that session is the one read here.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {
        String address, postcode, city, state, country, latitude, longitude,sessionId;
        String message, status;
        boolean failed = false;
        String exception = "";
        String result_redirect="";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agent = agentPref.getString("agent", "null");

            SharedPreferences sharedPreferences;
            SharedPreferences locationPref;
            // The session key follows the platform rule: "food" reads session_id_food and anything
            // else reads session_id_grocery.
            if(platform.equalsIgnoreCase("food")) {
                sharedPreferences = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                sessionId = sharedPreferences.getString("session_id_food", "null");
            }else{
                sharedPreferences = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                sessionId = sharedPreferences.getString("session_id_grocery", "null");
            }

            locationPref = getSharedPreferences("Selected_location",Context.MODE_PRIVATE);
            address = locationPref.getString("address_set","null");
            postcode = locationPref.getString("poskod", "null");
            city = locationPref.getString("city", "null");
            state = locationPref.getString("state", "null");
            country = locationPref.getString("country", "null");
            latitude = locationPref.getString("lat_set", "null");
            longitude = locationPref.getString("lng_set", "null");

            SharedPreferences.Editor locationEdit = getSharedPreferences("Selected_location",Context.MODE_PRIVATE).edit();

            try {
                address = URLEncoder.encode(address,"UTF-8");
                city = URLEncoder.encode(city,"UTF-8");
                postcode = URLEncoder.encode(postcode,"UTF-8");
                state = URLEncoder.encode(state,"UTF-8");
                country = URLEncoder.encode(country,"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String nonPostParam = "";
            // Missing location values arrive as the literal "null". The location values are
            // URL-encoded above, so their reserved characters stay inside each value.
            nonPostParam += "&latitude="+latitude+"&longitude="+longitude+"&address="+address+"&city="+city+"&postcode="+postcode+"&state="+state+"&country="+country;

            // A second country parameter with a fixed value follows the encoded one, and the same
            // fixed value is written back to "Selected_location".
            nonPostParam+="&country="+"Malaysia";
            locationEdit.putString("country","Malaysia");
            locationEdit.apply();

            String queryURL = getResources().getString(R.string.app_url_api_order) + "?module=address&action=update&platform="+platform+"&session_id="+sessionId+nonPostParam;
            // Only spaces are escaped here; platform and session id go into the URL otherwise
            // unchanged.
            String queryURLEncode = queryURL.replace(" ","%20");
            try {
                URL url = new URL(queryURLEncode);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + queryURLEncode);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                String text = response.toString();

                try {

                    JSONObject json = new JSONObject(text);
                    // status becomes "none" on OK and holds the server message otherwise;
                    // onPostExecute shows the toast only for "none".
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        if (json.has("message"))
                            message = json.getString("message");
                    } else {
                        // on failure the server message is kept as the status
                        status = json.getString("message");

                        String result2 = json.getString("result");
                        // A result starting with "{" is an object that carries a redirect. A
                        // redirect of "login" makes onPostExecute call promptAgentLogin instead of
                        // showing the toast.
                        if(result2.startsWith("{")) {
                            String url1 = json.getJSONObject("result").getString("redirect");
                            result_redirect=url1;
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Order matters here: a failure comes before a redirect, and a redirect comes before
            // the toast.
            if (failed) {
                showErrorDialog(exception);
            } else {

                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    if(status.equalsIgnoreCase("none")){
                        Toast.makeText(context,resources.getString(R.string.please_add_again),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Logs the saved customer in for the current platform and stores the returned session. It
     * posts the agent, email, telephone, customer id and names from the "Session" preferences. On
     * OK it saves session_id and customer_id in "foodOrder" under the platform's session key and
     * starts AddressUpdateTask. The add tasks start it when the server reports an unknown session
     * id, and this task does not send the item again.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        String message, status;
        String firstName,lastName,fullName,email,phoneNumber,customerId;
        boolean failed = false;
        String exception = "";
        String result_redirect="",sessionId="",customer_id;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agent = agentPref.getString("agent", "null");
            SharedPreferences sharedPreferences = getSharedPreferences("Session", Context.MODE_PRIVATE);

            firstName = sharedPreferences.getString("firstname", "null");
            email = sharedPreferences.getString("email", "null");
            phoneNumber = sharedPreferences.getString("phone_number", "null");
            customerId = sharedPreferences.getString("c3_customer_id", "null");
            fullName = sharedPreferences.getString("full_name", "null");
            lastName = sharedPreferences.getString("lastname", "null");

            // The name, email and phone fields are URL-encoded, so spaces in them become "+". The
            // agent goes out as read, apart from the space replacement below.
            try {
                firstName = URLEncoder.encode(firstName,"UTF-8");
                fullName = URLEncoder.encode(fullName,"UTF-8");
                lastName = URLEncoder.encode(lastName,"UTF-8");
                email = URLEncoder.encode(email,"UTF-8");
                phoneNumber = URLEncoder.encode(phoneNumber,"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String postparam = "";
            postparam += "&agent=" + agent + "&email=" + email + "&telephone=" + phoneNumber + "&c3_customer_id=" + customerId+"&is_mobileapp=1";
            // After encoding, an absent first name is still the text "null", so this check falls
            // back to full_name as the first name. Example: with firstname absent and a full name
            // containing a space, the full name is sent with "+" in place of the space.
            if(!firstName.equalsIgnoreCase("null") && !firstName.equalsIgnoreCase(null) && !firstName.equalsIgnoreCase("")){
                postparam += "&firstname="+firstName+"&lastname="+lastName;
            }else{
                postparam += "&firstname="+fullName+"&lastname="+lastName;
            }

            postparam = postparam.replace(" ","%20");
            int postDataLength = postparam.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_order);
            String queryURL = url + "?module=auth&action=mobileapp_login&platform="+platform;

            try {
                URL obj = new URL(queryURL);
                // This cast needs app_url_api_order to be an https address; an http address throws
                // ClassCastException here, outside the IOException handler.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(postparam);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + queryURL);
                System.out.println("Post parameters : " + postparam);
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
                String text = response.toString();

                // The raw reply is stored in "UserProfile", together with the time, before it is
                // parsed, so even an error reply replaces the stored profile JSON.
                SharedPreferences.Editor editor=getSharedPreferences("UserProfile",Context.MODE_PRIVATE).edit();
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", formattedDate);
                editor.apply();

                System.out.println("userprofilejson : " + text);

                try {
                    JSONObject object = new JSONObject(text);
                    if (object.getString("status").equals("OK")) {
                        status = "none";
                        if (object.has("message"))
                            message = object.getString("message");

                        JSONObject result = object.getJSONObject("result");
                        sessionId = result.getString("session_id");
                        customer_id = result.getString("customer_id");

                    } else {
                        // on failure the server message is kept as the status
                        status = object.getString("message");

                        String result2 = object.getString("result");
                        if (result2.startsWith("{")) {
                            String url2 = object.getJSONObject("result").getString("redirect");
                            result_redirect = url2;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showErrorDialog(exception);
            } else {

                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    if(status.equals("none")){
                        if(platform.equalsIgnoreCase("food")) {
                            // Both branches store the new session in activeSessionId; the platform
                            // only chooses the preference key written below.
                            activeSessionId = sessionId;
                        }else{
                            activeSessionId = sessionId;
                        }
                        if(platform.equalsIgnoreCase("food")) {
                            SharedPreferences.Editor sessionEdit = getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                            sessionEdit.putString("session_id_food", sessionId);
                            sessionEdit.putString("customer_id", customer_id);
                            sessionEdit.putString("platform",platform);
                            sessionEdit.putString("seller_id",sellerId);
                            sessionEdit.apply();
                        }else{
                            SharedPreferences.Editor sessionEdit = getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
                            sessionEdit.putString("session_id_grocery", sessionId);
                            sessionEdit.putString("customer_id", customer_id);
                            sessionEdit.putString("platform",platform);
                            sessionEdit.putString("seller_id",sellerId);
                            sessionEdit.apply();
                        }
                        // The address update runs after the new session is written, because it
                        // reads the session from "foodOrder".
                        new AddressUpdateTask().execute();
                    }
                }
            }
        }
    }

    /**
     * Fetches the cart for sessionId and this seller and updates the cart bar. A reply with
     * notices fills banners and stops parsing, so total_items stays 0 and the cart counts as
     * empty. Otherwise total_items and the seller id of the last cart entry decide whether the bar
     * is shown and the cart buttons enabled. After a reload or an add, several of these can run in
     * a row, and each clears carts and banners.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {
        String sessionId,cartSellerId,noticeLang = "",noticeValue;
        int totalItems;
        String message, status;
        boolean failed = false;
        String exception = "";
        String result_redirect="";
        ArrayList<OrderData> orderDataList = new ArrayList<>();

        public CartFetchTask(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agent = agentPref.getString("agent", "null");

            // The cart is asked for with this task's session id and the activity's sellerId.
            String queryURL = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform="+platform+"&session_id="+sessionId+"&seller_id="+sellerId;
            String queryURLEncode = queryURL.replace(" ","%20");
            try {
                URL url = new URL(queryURLEncode);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + queryURLEncode);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                String text = response.toString();
                // Both shared lists are cleared on the background thread before parsing, so a JSON
                // error after this point leaves them empty.
                carts.clear();
                banners.clear();

                try {

                    JSONObject json = new JSONObject(text);
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        if (json.has("message"))
                            message = json.getString("message");

                        JSONObject json9 = json.getJSONObject("result");
                        JSONArray notice = json9.getJSONArray("notice");

                        // a notice replaces the cart details
                        if(notice.length() > 0){
                            // Every message of every notice becomes one banner entry holding its
                            // language code and text.
                            for (int i = 0; i < notice.length(); i++) {
                                JSONObject jsonObject = notice.getJSONObject(i);

                                JSONArray noticeArray = jsonObject.getJSONArray("message");
                                for (int ia = 0; ia < noticeArray.length(); ia++) {
                                    JSONObject jsonObject2 = noticeArray.getJSONObject(ia);
                                    noticeLang = jsonObject2.getString("lang");
                                    noticeValue = jsonObject2.getString("value");
                                    TitleDescriptionHolder titleDescriptionHolder = new TitleDescriptionHolder();
                                    titleDescriptionHolder.setTitle(noticeLang);
                                    titleDescriptionHolder.setDescription(noticeValue);
                                    banners.add(titleDescriptionHolder);
                                }
                            }

                            return null;
                        }else {
                            // total_items drives the cart-empty flag. delivery_fee is optional and
                            // defaults to an empty string; the other totals must be present, or
                            // parsing fails with a JSONException.
                            totalItems = json9.getInt("total_items");
                            String currency = json9.getString("currency");
                            String subTotal = json9.getString("sub_total");
                            String totalDiscount = json9.getString("total_discount");
                            String totalDeliveryFee = "";
                            if (json9.has("delivery_fee"))
                                totalDeliveryFee = json9.getString("delivery_fee");
                            String totalAmount = json9.getString("total_amount");

                            JSONArray json5 = json9.getJSONArray("cart");
                            ArrayList<CartItem> cartItemList = new ArrayList<>();
                            cartItemList.clear();
                            for (int v = 0; v < json5.length(); v++) {
                                JSONObject json6 = json5.getJSONObject(v);
                                String cartId = json6.getString("cart_id");
                                // This is the task's own field. After the loop it
                                // holds the seller_id of the last cart entry, or null for an empty
                                // cart array.
                                cartSellerId = json6.getString("seller_id");
                                String productId = json6.getString("product_id");
                                String productName = json6.getString("name");
                                String productModel = json6.getString("model");
                                String productImageUrl = json6.getString("image");
                                String productQuantity = json6.getString("quantity");
                                String productMinimum = json6.getString("minimum");
                                String productSubtract = json6.getString("subtract");
                                String productPrice = json6.getString("price");
                                String productFinalPrice = json6.getString("price");
                                String productReward = json6.getString("reward");
                                String productPoints = json6.getString("points");
                                String productTaxClassId = json6.getString("tax_class_id");
                                String productWeight = json6.getString("weight");

                                JSONArray optionArray = json6.getJSONArray("option");
                                ArrayList<ProductInfo> productInfoList = new ArrayList<>();
                                productInfoList.clear();
                                for (int p = 0; p < optionArray.length(); p++) {
                                    JSONObject value = optionArray.getJSONObject(p);
                                    String optionProductOptionId = value.getString("product_option_id");
                                    String optionProductOptionValueId = value.getString("product_option_value_id");
                                    String optionId = value.getString("option_id");
                                    String optionValueId = value.getString("option_value_id");
                                    String optionName = value.getString("name");
                                    String optionValue = value.getString("value");
                                    String optionType = value.getString("type");
                                    String optionQuantity = value.getString("quantity");
                                    String optionSubtract = value.getString("subtract");
                                    String optionPrice = value.getString("price");
                                    String optionPricePrefix = value.getString("price_prefix");
                                    String optionPoints = value.getString("points");
                                    String optionPointsPrefix = value.getString("points_prefix");
                                    String optionWeight = value.getString("weight");
                                    String optionWeightPrefix = value.getString("weight_prefix");

                                    ProductInfo productInfo = new ProductInfo();
                                    productInfo.setProductOptionId(optionProductOptionId);
                                    productInfo.setProductOptionValueId(optionProductOptionValueId);
                                    productInfo.setOptionId(optionId);
                                    productInfo.setOptionValueId(optionValueId);
                                    productInfo.setName(optionName);
                                    productInfo.setValue(optionValue);
                                    productInfo.setType(optionType);
                                    productInfo.setQuantity(optionQuantity);
                                    productInfo.setSubtract(optionSubtract);
                                    productInfo.setPrice(optionPrice);
                                    productInfo.setPricePrefix(optionPricePrefix);
                                    productInfo.setPoints(optionPoints);
                                    productInfo.setPointsPrefix(optionPointsPrefix);
                                    productInfo.setWeight(optionWeight);
                                    productInfo.setWeightPrefix(optionWeightPrefix);
                                    productInfoList.add(productInfo);
                                }

                                CartItem cartItem = new CartItem();
                                cartItem.setCartId(cartId);
                                cartItem.setSellerId(sellerId);
                                cartItem.setProductId(productId);
                                cartItem.setName(productName);
                                cartItem.setModel(productModel);
                                cartItem.setImage(productImageUrl);
                                cartItem.setQuantity(productQuantity);
                                cartItem.setMinimum(productMinimum);
                                cartItem.setSubtract(productSubtract);
                                cartItem.setPrice(productPrice);
                                cartItem.setFinalPrice(productFinalPrice);
                                cartItem.setReward(productReward);
                                cartItem.setTaxClassId(productTaxClassId);
                                cartItem.setWeight(productWeight);
                                cartItem.setPoints(productPoints);
                                cartItem.setOptions(productInfoList);
                                cartItemList.add(cartItem);
                            }
                            OrderRequest cartModel = new OrderRequest();
                            cartModel.setTotalItems(totalItems);
                            cartModel.setCurrency(currency);
                            cartModel.setSubTotal(subTotal);
                            cartModel.setTotalDiscount(totalDiscount);
                            cartModel.setDeliveryFee(totalDeliveryFee);
                            cartModel.setTotalAmount(totalAmount);
                            cartModel.setCartItems(cartItemList);
                        }

                    } else {
                        // on failure the server message is kept as the status
                        status = json.getString("message");

                        String result2 = json.getString("result");
                        if(result2.startsWith("{")) {
                            String url1 = json.getJSONObject("result").getString("redirect");
                            result_redirect=url1;
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showErrorDialog(exception);
            } else {
                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    // cartEmpty follows total_items, and a notice reply, a non-OK status or an
                    // empty cart all leave totalItems at 0.
                    if (totalItems > 0) {
                        cartEmpty = false;
                    } else {
                        cartEmpty = true;
                    }

                    // Only notices whose language code equals the screen language, in any case,
                    // are shown, with one alert per match.
                    if(banners.size() > 0){
                        for (int i = 0; i < banners.size(); i++) {
                            TitleDescriptionHolder titleDescriptionHolder = banners.get(i);

                            if(titleDescriptionHolder.getTitle().equalsIgnoreCase(language)){
                                showErrorDialog(titleDescriptionHolder.getDescription());
                            }
                        }
                    }

                    // With an empty cart the bar is left as it was, which is hidden since
                    // loadSavedDate.
                    if (totalItems > 0) {
                        // A null cartSellerId never matches, so that case takes the other-seller
                        // branch.
                        System.out.println("Seller id: " + sellerId+" seller id cart: "+cartSellerId);

                        // the cart belongs to the seller shown on this screen
                        if(sellerId.equalsIgnoreCase(cartSellerId)) {
                            bottomBarContainer.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.VISIBLE);
                            if(isSellerOpen) {
                                isFirstLoad = true;
                                cartButton.setAlpha(1);
                            }
                            if(cartBarAvailable) {
                                deliveryEnabled = true;
                                bottomLayout.setAlpha(1);
                            }
                        }else{
                            // A cart of another seller dims cartButton. When isSellerOpen is set
                            // it also turns delivery off and dims bottomLayout, and when
                            // cartBarAvailable is set it hides the bar.
                            isFirstLoad = false;
                            cartButton.setAlpha(0.5f);
                            if(isSellerOpen) {
                                deliveryEnabled = false;
                                bottomLayout.setAlpha(0.5f);
                            }
                            if(cartBarAvailable) {
                                bottomBarContainer.setVisibility(View.GONE);
                                bottomBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a product with its chosen options to the cart by POST and then refreshes the cart.
     * onPreExecute shows a progress dialog, the background method builds the form body and parses
     * status, message and notices, and onPostExecute routes the result to matching notices, an ERR
     * status, show_message or success. On success every option is unselected, popupWindow closes,
     * the message is shown and CartFetchTask runs.
     */
    public class AddCartWithOptionsTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", message = "", status = "";
        String sessionId, sellerId, customerId, service, bookingDate, timeSlotId, productId, quantity;
        ArrayList<ProductInfo2> options;

        public AddCartWithOptionsTask(String sessionId, String sellerId, String customerId, String service,
                                      String bookingDate, String timeSlotId, String productId, String quantity,
                                      ArrayList<ProductInfo2> options) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
        }

        @Override
        protected String doInBackground(String... voids) {

            String data = "";
            String postdata = "", optionPost = "";
            // Option parameters follow each group's type, which ProductLoadTask stored in
            // getCurrency(). getCode() is the product_option_id, and each value's getName() is its
            // product_option_value_id. Example: a checkbox group 12 with values 5 and 7 picked
            // gives "&option[12][]=5&option[12][]=7", and a radio group 3 with value 9 gives
            // "&option[3]=9". Text groups send their getDescription(), URL-encoded.
            for (int i = 0; i < options.size(); i++) {
                ProductInfo2 cartGroup = options.get(i);
                if (cartGroup.getCurrency().equalsIgnoreCase("select")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        ProductItem cartOption = cartGroup.getOptions().get(x);
                        // available marks a value the user picked; values that are not picked add
                        // nothing.
                        if (cartOption.available) {
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("checkbox")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        ProductItem cartOption = cartGroup.getOptions().get(x);
                        if (cartOption.available) {
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "][]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("radio")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        ProductItem cartOption = cartGroup.getOptions().get(x);
                        if (cartOption.available) {
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("text")) {
                    String optOption = cartGroup.getDescription();
                    try {
                        optOption = URLEncoder.encode(optOption,"UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + optOption;
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("textarea")) {
                    String optOption = cartGroup.getDescription();
                    try {
                        optOption = URLEncoder.encode(optOption,"UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + optOption;
                }

            }


            // Only the text option values are URL-encoded. The other fields go in as they are,
            // apart from the space replacement below.
            postdata = "&session_id=" + sessionId
                    + "&seller_id=" + sellerId
                    + "&customer_id=" + customerId
                    + "&service=" + service
                    + "&booking_date=" + bookingDate
                    + "&time_slot_id=" + timeSlotId
                    + "&product_id=" + productId
                    + "&quantity=" + quantity
                    + optionPost;
            // Content-Length below counts the UTF-8 bytes of this text.
            postdata = postdata.replace(" ", "%20");
            byte[] postDataBytes = postdata.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            String postUrl = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform=" +  platform;

            System.out.println(" URL : " + postUrl);
            try {
                URL url = new URL(postUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postUrl);
                System.out.println("Post parameters : " + postdata);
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
                data = response.toString();
                // notices is the activity's shared list. Clearing it before parsing means
                // onPostExecute only sees this reply's notices.
                notices.clear();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String stat = jsonObject.getString("status");
                    // status and message are first taken from the top level and then overwritten
                    // by each notice's lang and value. Example: an OK reply without notices keeps
                    // status "OK" and reaches the success branch. With notices, onPostExecute
                    // takes the notice branch first, so the overwritten status is never checked.
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");

                    if (stat.equals("OK")) {
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");

                        JSONArray getResult = jsonObject.getJSONObject("result").getJSONArray("notice");
                        for (int i = 0; i < getResult.length(); i++) {

                            JSONArray jsonObjectNew = getResult.getJSONObject(i).getJSONArray("message");
                            for (int j = 0; j < jsonObjectNew.length(); j++) {
                                JSONObject object = jsonObjectNew.getJSONObject(j);
                                status = object.getString("lang");
                                message = object.getString("value");
                                TitleDescriptionHolder tempHolder = new TitleDescriptionHolder();
                                tempHolder.setTitle(status);
                                tempHolder.setDescription(message);
                                notices.add(tempHolder);

                            }

                        }

                    } else {
                        status = jsonObject.getString("status");
                        failureMessage = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException exception) {
                Log.e("error", "cannot fetch data 1" + exception);
                hasError = true;
                errorMessage = exception.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog, so the next show() has no further
            // effect.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Branch order: a transport or JSON failure first, then notices, then an ERR status,
            // then show_message; anything else counts as success.
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {

                if(notices.size()>0){
                    for(int index = 0 ; index< notices.size();index++){
                        TitleDescriptionHolder holder = notices.get(index);
                        System.out.println("Language: "+language+" Model mesage size:"+notices.size());
                        // Each notice in the screen language shows an alert, fetches the cart
                        // again and dismisses the popup; dismissing a popup that is already closed
                        // does nothing. A reply whose notices are all in other languages does none
                        // of this and leaves the popup open.
                        if(holder.getTitle().equalsIgnoreCase(language)){
                            showErrorDialog(holder.getDescription());
                            System.out.println("afkladfjkslhfsdkhfsjfhksf F ==> " + sessionId);
                            new CartFetchTask(sessionId).execute();
                            popupWindow.dismiss();
                        }
                    }
                }

                else if (status.equalsIgnoreCase("ERR")) {
                    // An unknown session starts LoginTask to obtain a new one; the item itself is
                    // not sent again.
                    if (failureMessage.contains("Session ID not found")) {
                        new LoginTask().execute();

                    } else {
                        showErrorDialog(failureMessage);
                    }
                } else if (status.equalsIgnoreCase("show_message")) {
                    showErrorDialog(message);
                    popupWindow.dismiss();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf G ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                } else {
                    // clear the chosen options once the item is in the cart
                    for (int i = 0; i < options.size(); i++) {
                        // Both branches set available to false, so after a success every value of
                        // every group is unselected, whatever its previous state.
                        ProductInfo2 cartGroup = options.get(i);
                        for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                            ProductItem cartOption = cartGroup.getOptions().get(x);
                            if (cartOption.available) {
                                cartOption.setAvailable(false);
                                cartGroup.getOptions().set(x, cartOption);

                            } else {
                                cartOption.setAvailable(false);
                                cartGroup.getOptions().set(x, cartOption);

                            }


                        }

                    }
                    // popupWindow has to be the options popup still on screen at this point.
                    popupWindow.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf H ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                }
            }
        }
    }


    /**
     * Adds a product without options, with the same request and reply handling as
     * AddCartWithOptionsTask minus the option parameters. On success it dismisses cartDialog, the
     * first cart popup, shows the server message and fetches the cart again. The notice and
     * show_message paths also fetch the cart but leave cartDialog open.
     */
    public class AddCartTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", message = "", status = "";
        String sessionId, sellerId, customerId, service, bookingDate, timeSlotId, productId, quantity;

        public AddCartTask(String sessionId, String sellerId, String customerId, String service,
                           String bookingDate, String timeSlotId, String productId, String quantity) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
        }

        @Override
        protected String doInBackground(String... voids) {

            String data = "";
            String postdata = "";

            postdata = "&session_id=" + sessionId
                    + "&seller_id=" + sellerId
                    + "&customer_id=" + customerId
                    + "&service=" + service
                    + "&booking_date=" + bookingDate
                    + "&time_slot_id=" + timeSlotId
                    + "&product_id=" + productId
                    + "&quantity=" + quantity;
            postdata = postdata.replace(" ", "%20");
            byte[] postDataBytes = postdata.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            String postUrl = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform=" +  platform;

            System.out.println(" URL : " + postUrl);
            try {
                URL url = new URL(postUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postUrl);
                System.out.println("Post parameters : " + postdata);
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
                // Cleared before parsing, so onPostExecute sees only this reply's notices.
                notices.clear();
                data = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String stat = jsonObject.getString("status");
                    if (stat.equals("OK")) {
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        JSONArray getResult = jsonObject.getJSONObject("result").getJSONArray("notice");
                        for (int i = 0; i < getResult.length(); i++) {

                            JSONArray jsonObjectNew = getResult.getJSONObject(i).getJSONArray("message");
                            for (int j = 0; j < jsonObjectNew.length(); j++) {
                                JSONObject object = jsonObjectNew.getJSONObject(j);
                                // As in the options task, each notice overwrites status and
                                // message; the notice branch is checked first, so these values
                                // never reach the status checks.
                                status = object.getString("lang");
                                message = object.getString("value");
                                TitleDescriptionHolder tempHolder = new TitleDescriptionHolder();
                                tempHolder.setTitle(status);
                                tempHolder.setDescription(message);
                                notices.add(tempHolder);

                            }

                        }
                    } else {
                        status = jsonObject.getString("status");
                        failureMessage = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException exception) {
                Log.e("error", "cannot fetch data 1" + exception);
                hasError = true;
                errorMessage = exception.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {


                if(notices.size()>0){
                    for(int index = 0 ; index< notices.size();index++){
                        TitleDescriptionHolder holder = notices.get(index);
                        if(holder.getTitle().equalsIgnoreCase(language)){
                            showErrorDialog(holder.getDescription());
                            System.out.println("afkladfjkslhfsdkhfsjfhksf C ==> " + sessionId);
                            new CartFetchTask(sessionId).execute();
                        }
                    }
                }
                else if (status.equalsIgnoreCase("ERR")) {
                    if (failureMessage.contains("Session ID not found")) {
                        new LoginTask().execute();

                    } else {
                        showErrorDialog(failureMessage);
                    }
                } else if (status.equalsIgnoreCase("show_message")) {
                    showErrorDialog(message);
                    System.out.println("afkladfjkslhfsdkhfsjfhksf D ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                } else {
                    cartDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf E ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                }
            }
        }
    }

    /**
     * Fetches the seller's schedule for date, rebuilds the shared slot groups, and then opens a
     * cart popup or the closed notice. mode picks the popup: "option" closes confirmDialog and
     * opens the options popup, "option_no_pop" opens it and leaves confirmDialog alone, "no_pop"
     * opens the plain popup, and any other mode closes confirmDialog and opens the plain popup.
     * ProductScheduleLoadTask passes its productType as mode and the stored date as date.
     */
    public class DailyOperationTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", redirectUrl = "", redirectNote = "";
        String status;
        ArrayList<ProductInfo2> options;
        String sessionId, sellerId, customerId, service, timeSlotId,
                productId, quantity, mode, schedulePlanId, date, lastTime, scheduleStatus;

        public DailyOperationTask(String sellerId, String service, String customerId,
                                  ArrayList<ProductInfo2> options, String timeSlotId, String productId,
                                  String quantity, String sessionId, String schedulePlanId, String mode, String date) {
            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.service = service;
            this.customerId = customerId;
            this.options = options;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.sessionId = sessionId;
            this.schedulePlanId = schedulePlanId;
            this.mode = mode;
            this.lastTime = lastTime;
            this.date = date;
        }

        String statusMessage, message;

        @Override
        protected String doInBackground(String... voids) {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentId = sharedPreferences.getString("agent", "null");
            String getUrl = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + platform +
                    "&seller_id=" + sellerId + "&date=" + date;
            // schedule_plan_id is added only when a plan id was given.
            if (schedulePlanId != null)
                getUrl = getUrl + "&schedule_plan_id=" + schedulePlanId;

            getUrl = getUrl.replace(" ", "%20");

            try {
                URL url = new URL(getUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + getUrl);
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
                String str = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(str);


                    status = jsonObject.getString("status");

                    // slotGroups is cartItems itself, and it is cleared for any parsed reply, OK
                    // or not, from this background thread.
                    slotGroups.clear();
                    if (status.equals("OK")) {
                        statusMessage = "none";
                        if (jsonObject.has("message"))
                            message = jsonObject.getString("message");

                        JSONObject getResult = jsonObject.getJSONObject("result");
                        scheduleStatus = getResult.getString("status");
                        // an opened store without any pickup or delivery slot counts as closed
                        if (scheduleStatus.equalsIgnoreCase("opened")){
                            JSONObject jsonObject2= getResult.getJSONObject("schedule");
                            // For an "opened" status both arrays have to exist; if one is missing,
                            // getJSONArray throws and the task reports a JSON error.
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("pickup");
                            JSONArray jsonArray3 = jsonObject2.getJSONArray("delivery");
                            if (jsonArray2.length() == 0 && jsonArray3.length() == 0){
                                scheduleStatus = "closed";
                            }
                        }

                        // Delivery is added before pickup, which fixes the order the popups rely
                        // on. Each slot's label is its display time and its value the
                        // time_slot_id, and the group label is the reply status, "OK".
                        JSONObject jsonObject1 = getResult.getJSONObject("schedule");
                        if (jsonObject1.has("delivery")) {
                            ArrayList<LabelValueHolder> valueHolders = new ArrayList<>();
                            valueHolders.clear();
                            JSONArray jsonArray = jsonObject1.getJSONArray("delivery");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object = jsonArray.getJSONObject(index);
                                String bookingShift = object.getString("time_slot_id");
                                String bookingDate = object.getString("time");
                                LabelValueHolder typeHolder = new LabelValueHolder();
                                typeHolder.setLabel(bookingDate);

                                typeHolder.setValue(bookingShift);
                                valueHolders.add(typeHolder);
                            }
                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("delivery");
                            serviceSlotGroup.setDateValue(null);
                            serviceSlotGroup.setId(null);
                            serviceSlotGroup.setType(null);
                            serviceSlotGroup.setDate(null);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(valueHolders);
                            slotGroups.add(serviceSlotGroup);
                        }
                        if (jsonObject1.has("pickup")) {

                            ArrayList<LabelValueHolder> valueHolders = new ArrayList<>();
                            valueHolders.clear();
                            JSONArray jsonArray = jsonObject1.getJSONArray("pickup");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object = jsonArray.getJSONObject(index);

                                String bookingShift = object.getString("time_slot_id");
                                String bookingDate = object.getString("time");
                                LabelValueHolder typeHolder = new LabelValueHolder();
                                typeHolder.setLabel(bookingDate);
                                typeHolder.setValue(bookingShift);
                                valueHolders.add(typeHolder);
                            }
                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("pickup");
                            serviceSlotGroup.setDateValue(null);
                            serviceSlotGroup.setId(null);
                            serviceSlotGroup.setType(null);
                            serviceSlotGroup.setDate(null);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(valueHolders);
                            slotGroups.add(serviceSlotGroup);
                        }


                    } else {
                        statusMessage = jsonObject.getString("message");
                        if(jsonObject.getString("result").startsWith("{")){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject1.getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {

                // scheduleStatus stays null when the server answered non-OK, and then that message
                // is shown. "close" and "closed", in any case, both lead to the store-closed
                // notice.
                if(redirectUrl.equals("login")){
                    promptAgentLogin();
                }
                else if (scheduleStatus == null) {
                    showErrorDialog(statusMessage);
                }
                else {
                    if(scheduleStatus.equalsIgnoreCase("close")){
                        scheduleStatus = "closed";
                    }
                    if (scheduleStatus.equalsIgnoreCase("closed")) {
                        showClosedDialog(resources.getString(R.string.store_closed),"store");
                    } else if (mode.equalsIgnoreCase("option")) {
                        // confirmDialog has to exist here, which means showDatePopup ran earlier;
                        // this mode closes the preorder calendar before the options popup opens.
                        confirmDialog.dismiss();
                        showCartPopup(sellerId, service, customerId, options, timeSlotId, productId, schedulePlanId);
                    } else if (mode.equalsIgnoreCase("option_no_pop")) {
                        showCartPopup(sellerId, service, customerId, options, timeSlotId, productId, schedulePlanId);

                    } else if (mode.equalsIgnoreCase("no_pop")) {
                        showCartPopup(sellerId, service, customerId, timeSlotId, productId, quantity, sessionId, schedulePlanId);
                    } else {
                        confirmDialog.dismiss();
                        showCartPopup(sellerId, service, customerId, timeSlotId, productId, quantity, sessionId, schedulePlanId);
                    }
                }



            }
        }
    }

    /**
     * Loads the schedule for the activity's selectedDate into the shared slot groups and then
     * decides how ordering continues. With releaseMode "specific_date" it shows the picker of
     * pre-order dates. With "default" it either reuses the stored "date", when the stored
     * release_period matches, or asks for a date with showDatePopup. With no releaseMode it opens
     * the options or plain cart popup if either of the first two slot groups has slots, and the
     * stall-closed notice otherwise.
     */
    public class ProductScheduleLoadTask extends AsyncTask<String, String, String> {

        String message, sellerId, sellerName, sellerCode, tokenValue, category;
        String date;
        ArrayList<ProductInfo2> model_slot;
        ArrayList<LabelHolder> model_preOrders;
        boolean failed = false;
        String errorDetailRes = "";
        String resultNote, redirectUrl = "";
        String loginNote = "";

        ProgressDialog loadingBar2;
        String storeId, schedulePlanId, productType, releaseMode, releasePeriod;

        //constructor method
        public ProductScheduleLoadTask(String sellerId, String date, String storeId, ArrayList<ProductInfo2> model_slot, String sellerName, String sellerCode, String tokenValue,
                                       String category, String schedulePlanId, String productType, String releaseMode, ArrayList<LabelHolder> model_preOrders,
                                       String releasePeriod) {
            this.sellerId = sellerId;
            this.date = date;
            this.storeId = storeId;
            this.model_slot = model_slot;
            this.sellerName = sellerName;
            this.sellerCode = sellerCode;
            this.tokenValue = tokenValue;
            this.category = category;
            this.schedulePlanId = schedulePlanId;
            this.productType = productType;
            this.releaseMode = releaseMode;
            this.model_preOrders = model_preOrders;
            this.releasePeriod = releasePeriod;
        }

        ///////// Load data//////////////
        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences sharedPreferencesLoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = sharedPreferencesLoginItemUser.getString("agent", "null");

            // start process here
            //get request operation time slot
            String url = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation" + "&platform=" + platform + "&seller_id=" + sellerId + "&date=" + selectedDate;

            // Append the schedule plan ID if set
            if (schedulePlanId != null) {
                url = url + "&schedule_plan_id=" + schedulePlanId;
            }

            // The date parameter is selectedDate, the day chosen in the calendar, not this task's
            // date field.
            url = url.replace(" ", "%20");
            HttpURLConnection connection;
            try {
                URL url2 = new URL(url);

                connection = (HttpURLConnection) url2.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                String xx = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(xx);
                    String status = jsonObject.getString("status");
                    // modelProductOperation is cartItems itself, so clearing here empties the list
                    // the popups read until this reply's groups are added.
                    modelProductOperation.clear();

                    if (status.equals("OK")) {
                        // Result is okay.
                        resultNote = "none";
                        // Message.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // Result.
                        JSONObject result = jsonObject.getJSONObject("result");
                        String resultSellerId = result.getString("seller_id");
                        String dailyOperationId = result.getString("daily_operation_id");
                        String day = result.getString("day");
                        String operationDate = result.getString("date");
                        result.getString("status");

                        // Time slots per service type.
                        JSONObject schedule = result.getJSONObject("schedule");
                        // Delivery goes first and pickup second, so index 0 is delivery whenever
                        // the reply has it; the routing in onPostExecute checks index 0 and then
                        // index 1.
                        if (schedule.has("delivery")) {
                            ArrayList<LabelValueHolder> model = new ArrayList<>();
                            model.clear();
                            JSONArray deliveryList = schedule.getJSONArray("delivery");
                            for (int i = 0; i < deliveryList.length(); i++) {
                                JSONObject eachTimeSlot = deliveryList.getJSONObject(i);
                                String timeSlotId = eachTimeSlot.getString("time_slot_id");
                                String timeName = eachTimeSlot.getString("time");

                                LabelValueHolder model2 = new LabelValueHolder();
                                model2.setLabel(timeName);
                                model2.setValue(timeSlotId);
                                model.add(model2);
                            }
                            ServiceSlotGroup data = new ServiceSlotGroup();
                            data.setSelected("delivery");
                            data.setOperationId(dailyOperationId);
                            data.setId(resultSellerId);
                            data.setType(day);
                            data.setDate(operationDate);
                            data.setLabel(status);
                            data.setSlots(model);
                            modelProductOperation.add(data);
                        }
                        if (schedule.has("pickup")) {
                            ArrayList<LabelValueHolder> model = new ArrayList<>();
                            model.clear();
                            JSONArray pickupList = schedule.getJSONArray("pickup");
                            for (int i = 0; i < pickupList.length(); i++) {
                                JSONObject eachTimeSlot = pickupList.getJSONObject(i);
                                String timeSlotId = eachTimeSlot.getString("time_slot_id");
                                String timeName = eachTimeSlot.getString("time");

                                LabelValueHolder model2 = new LabelValueHolder();
                                model2.setLabel(timeName);
                                model2.setValue(timeSlotId);
                                model.add(model2);
                            }
                            ServiceSlotGroup data = new ServiceSlotGroup();
                            data.setSelected("pickup");
                            data.setOperationId(dailyOperationId);
                            data.setId(resultSellerId);
                            data.setType(day);
                            data.setDate(operationDate);
                            data.setLabel(status);
                            data.setSlots(model);
                            modelProductOperation.add(data);
                        }
                    } else {
                        // Result is not okay.
                        resultNote = jsonObject.getString("message");
                        // Redirect.
                        if (jsonObject.getString("result").startsWith("{")) {
                            JSONObject jsonObject_redirectUrl;
                            jsonObject_redirectUrl = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject_redirectUrl.getString("redirect");
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    failed = true;
                    errorDetailRes = ex.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetailRes = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            loadingBar2 = createProgressDialog(context);
            loadingBar2.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingBar2.dismiss();

            if (failed) {
                // Show error dialog.
                showErrorDialog(errorDetailRes);
            } else if (redirectUrl.equals("login")) {
                // Prompt agent to login.
                promptAgentLogin();
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
                String dateSelected = sharedPreferences.getString("date", "null");
                String releasePeriodSelected = sharedPreferences.getString("release_period", "null");


                // Release modes other than "specific_date" and "default" do nothing after the
                // progress dialog closes, and "specific_date" with an empty pre-order list does
                // nothing as well.
                if (releaseMode != null) {
                    if (releaseMode.equalsIgnoreCase("specific_date")) {
                        for (int a = 0; a < model_preOrders.size(); a++) {
                            LabelHolder model_lb = model_preOrders.get(a);
                            System.out.println("The date: " + model_lb.getLabel());
                        }

                        System.out.println("The model_preOrders size: " + model_preOrders.size());
                        if (model_preOrders.size() > 0) {
                            // model_preOrders becomes the set of selectable days; the other
                            // arguments are passed on by position.
                            showCalendarPicker(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod, model_preOrders);
                        }
                    } else if (releaseMode.equalsIgnoreCase("default")) {
                        // Example: a stored date with a stored release_period of "2" and a product
                        // whose period is "2" goes straight to DailyOperationTask for that date. A
                        // product with "5" stores "5" and asks for a date again.
                        if (!dateSelected.equalsIgnoreCase("null")) {
                            if (releasePeriodSelected.equalsIgnoreCase(releasePeriod)) {
                                new DailyOperationTask(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, dateSelected).execute();
                            } else {
                                //should show date picker dialog again
                                SharedPreferences sharedPreferences_set = getSharedPreferences("Timing", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences_set.edit();
                                editor.putString("release_period", releasePeriod);
                                editor.apply();
                                showDatePopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod);
                            }
                        } else {
                            SharedPreferences sharedPreferences_set = getSharedPreferences("Timing", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences_set.edit();
                            editor.putString("release_period", releasePeriod);
                            editor.apply();
                            // Only this branch updates the activity's releasePeriod, which
                            // ProductLoadTask sends as release_period on its next load.
                            FO_Product.this.releasePeriod = releasePeriod;
                            showDatePopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod);
                            //should show date picker dialog
                        }
                    }
                } else {
                    System.out.println("Model product operation size: " + modelProductOperation.size());
                    if (productType.equalsIgnoreCase("option")) {
                        // Example: a reply with only pickup slots puts the pickup group at index 0
                        // and opens the popup. A reply with an empty delivery group and a pickup
                        // group with slots opens it through the index 1 check.
                        if (modelProductOperation.size() > 0 && modelProductOperation.get(0).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, schedulePlanId);
                        } else if (modelProductOperation.size() > 1 && modelProductOperation.get(1).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, schedulePlanId);
                        } else {
                            showClosedDialog(resources.getString(R.string.stall_close), "store");
                        }
                    } else {
                        if (modelProductOperation.size() > 0 && modelProductOperation.get(0).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, sellerName, sellerCode, tokenValue, category, schedulePlanId);
                        } else if (modelProductOperation.size() > 1 && modelProductOperation.get(1).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, sellerName, sellerCode, tokenValue, category, schedulePlanId);
                        } else {
                            showClosedDialog(resources.getString(R.string.stall_close), "store");
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether the seller works on dateSelected, then either reopens the calendar under a
     * closed notice or reloads the product screen. It only reads the day's status: the shared slot
     * groups are cleared and not refilled. An "opened" status with no pickup and no delivery slot
     * counts as closed.
     */
    public class DailyOperationTask2 extends AsyncTask<String, String, String> {

        String resultNote, message;
        String errorDetailRes = "";
        String operationStatus;
        boolean failed = false;
        String redirectUrl = "";
        String note = "";
        String sellerIds;
        String dateSelected;
        String dailyOperationId;
        String status2;

        //constructor method
        public DailyOperationTask2(String sellerId, String date) {
            this.sellerIds = sellerId;
            this.dateSelected = date;
        }

        ///////// Load data//////////////
        @Override
        protected String doInBackground(String... strings) {
            String url2;
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date = sdfDate.format(cal.getTime());

            SharedPreferences sharedPreferencesLoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = sharedPreferencesLoginItemUser.getString("agent", "null");

            // start process here
            //get request operation time slot
            url2 = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation" + "&platform=" + platform + "&seller_id=" + sellerIds + "&date=" + dateSelected;

            // Append the schedule plan ID if set
            if (dailyOperationId != null) {
                url2 = url2 + "&schedule_plan_id=" + dailyOperationId;
            }

            url2 = url2.replace(" ", "%20");
            HttpURLConnection connection;
            try {
                URL url3 = new URL(url2);
                connection = (HttpURLConnection) url3.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url2);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String xx = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(xx);
                    operationStatus = jsonObject.getString("status");
                    // This empties cartItems through its alias, and nothing in this task adds
                    // groups back.
                    modelProductOperation.clear();

                    if (operationStatus.equals("OK")) {
                        // Result is okay.
                        resultNote = "none";
                        // Message.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // Result.
                        JSONObject result = jsonObject.getJSONObject("result");

                        status2 = result.getString("status");

                        // An opened day without any time slot counts as closed.
                        if (status2.equalsIgnoreCase("opened")) {
                            JSONObject schedule = result.getJSONObject("schedule");
                            JSONArray pickupList = schedule.getJSONArray("pickup");
                            JSONArray deliveryList = schedule.getJSONArray("delivery");

                            if (pickupList.length() == 0 && deliveryList.length() == 0) {
                                status2 = "closed";
                            }
                        }
                    } else {
                        // Result is not okay.
                        resultNote = jsonObject.getString("message");
                        // Redirect.
                        if (jsonObject.getString("result").startsWith("{")) {
                            JSONObject jsonObject_redirectUrl;
                            jsonObject_redirectUrl = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject_redirectUrl.getString("redirect");
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    failed = true;
                    errorDetailRes = ex.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetailRes = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (failed) {
                // Show error.
                showErrorDialog(errorDetailRes);
            } else if (redirectUrl.equals("login")) {
                // Prompt agent to login.
                promptAgentLogin();
            } else if (status2 == null) {
                showErrorDialog(resultNote);
            } else {
                // The stored date_order decides the follow-up. If closed and a date is stored, the
                // calendar opens again with the closed notice over it; with no stored date nothing
                // is shown. If open and a date is stored, the screen reloads, closing the calendar
                // first only when isScrolling is set. If open with no stored date, the calendar is
                // closed and the screen reloads, so dialog must already exist.
                SharedPreferences sharedPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
                String date = sharedPreferences.getString("date_order", "null");
                if (status2.equalsIgnoreCase("close")) {
                    status2 = "closed";
                }

                if (status2.equalsIgnoreCase("closed")) {
                    if (!date.equalsIgnoreCase("null")) {
                        openDatePicker();
                        showClosedDialog(resources.getString(R.string.store_closed), "store");
                    }
                } else {
                    System.out.println("Date Order: " + date);
                    if (!date.equalsIgnoreCase("null")) {
                        if (isScrolling) {
                            dialog.dismiss();
                            reloadOrderData();
                            isScrolling = false;
                        } else {
                            reloadOrderData();
                        }
                    } else {
                        dialog.dismiss();
                        reloadOrderData();
                    }
                }
            }
        }
    }

    // Loads the seller's store info, product categories and vouchers
    public class ProductLoadTask extends AsyncTask<String, String, String> {
        String redirectUrl = "";
        String message;
        String errorMessage = "";
        /**
         * mode receives the store description, and a non-empty value shows the description panel
         * in onPostExecute. imageUrl becomes the header image.
         */
        String mode = "";
        String imageUrl;
        String errorDetail;
        /**
         * Set by the constructor. It and platform are joined into the URL as they are, so a null
         * becomes the text "null".
         */
        String sellerId;
        ProgressDialog loadingDialog;
        boolean failed = false;

        ProgressDialog loadingBar2;
        String url;
        String sellerID;
        String schedule;
        ArrayList<Category> loadedCategories = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            sdf.format(now.getTime());

            getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            SharedPreferences prefs = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            // Voucher keys default to the text "null", which is not empty, so they are appended
            // unless an earlier successful load blanked them. onPostExecute sets all three to the
            // empty string, so only the first load after they are stored sends the voucher.
            String voucherId = prefs.getString("voucher_id", "null");
            String voucherReceiveId = prefs.getString("voucher_receive_id", "null");
            String companyId = prefs.getString("company_id", "null");

            String urlString = getResources().getString(R.string.app_url_api_order) +
                    "?module=product&action=product_category_v3&platform=" +
                    platform + "&seller_id=" + sellerId;

            if (!"".equals(voucherId)) {
                urlString = urlString + "&voucher_id=" + voucherId + "&company_id=" + companyId + "&voucher_receive_id=" + voucherReceiveId;
            }

            // releasePeriod is read from the activity when the request is built.
            if (!"".equals(releasePeriod)) {
                urlString = urlString + "&release_period=" + releasePeriod;
            }

            // Only spaces are escaped; all other values go into the URL as they are.
            final String result = urlString.replace(" ", "%20");

            BufferedReader in = null;
            HttpURLConnection con = null;
            try {
                URL url = new URL(result);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + result);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String jsonString = response.toString();
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    String status = obj.getString("status");
                    // vouchers2 is the list ProductAdapter2 displays, and it changes here, off the
                    // UI thread.
                    vouchers2.clear();
                    if (status.equals("OK")) {
                        message = "none";

                        if (obj.has("message")) {
                            errorDetail = obj.getString("message");
                        }

                        // Store details
                        JSONObject result2 = obj.getJSONObject("result");

                        JSONObject storeInfo = result2.getJSONObject("store");
                        imageUrl = storeInfo.getString("image");
                        mode = storeInfo.getString("description");

                        JSONObject dailyOpr = result2.getJSONObject("daily_operation");
                        String dayName = dailyOpr.getString("day");
                        String date = dailyOpr.getString("date");
                        dailyOpr.getString("status");

                        JSONObject scheduleData = dailyOpr.getJSONObject("schedule");
                        if (scheduleData.has("delivery")) {
                            ArrayList<LabelValueHolder> schedules = new ArrayList<LabelValueHolder>();
                            schedules.clear();

                            JSONArray deliveryList = scheduleData.getJSONArray("delivery");
                            for (int i = 0; i < deliveryList.length(); i++) {
                                JSONObject row = deliveryList.getJSONObject(i);
                                String timeslotId = row.getString("time_slot_id");
                                String time = row.getString("time");
                                LabelValueHolder dated = new LabelValueHolder();
                                dated.setLabel(time);
                                dated.setValue(timeslotId);

                                schedules.add(dated);
                            }
                            ServiceSlotGroup row = new ServiceSlotGroup();
                            row.setSelected("delivery");
                            row.setType(dayName);
                            row.setDate(date);
                            row.setLabel(status);
                            row.setSlots(schedules);

                        }

                        if (scheduleData.has("pickup")) {
                            ArrayList<LabelValueHolder> schedules2 = new ArrayList<LabelValueHolder>();
                            schedules2.clear();

                            JSONArray deliveryList2 = scheduleData.getJSONArray("pickup");
                            for (int row = 0; row < deliveryList2.length(); row++) {
                                JSONObject row2 = deliveryList2.getJSONObject(row);

                                String timeslotId2 = row2.getString("time_slot_id");
                                String time2 = row2.getString("time");

                                LabelValueHolder dated2 = new LabelValueHolder();
                                dated2.setLabel(time2);
                                dated2.setValue(timeslotId2);
                                schedules2.add(dated2);
                            }
                            ServiceSlotGroup v3 = new ServiceSlotGroup();
                            v3.setSelected("pickup");
                            v3.setType(dayName);
                            v3.setDate(date);
                            v3.setLabel(status);
                            v3.setSlots(schedules2);
                        }

                        // Availability flag; a product without one keeps the previous product's value
                        String dateAvailable = "";

                        // Get product category
                        JSONArray products = result2.getJSONArray("list");

                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);
                            // The category id and name are read before the inner loop, because
                            // product is then reused for each entry of the category's product
                            // array.
                            int category_id = product.getInt("product_category_id");
                            String category_name = product.getString("name");

                            ArrayList<OrderData> categoryProducts = new ArrayList<OrderData>();
                            categoryProducts.clear();

                            // Start looking into product
                            JSONArray list2 = product.getJSONArray("product");
                            for (int x = 0; x < list2.length(); x++) {
                                product = list2.getJSONObject(x);
                                // Entries without a product_id are skipped.
                                if (product.has("product_id")) {
                                    String product_id = product.getString("product_id");
                                    String product_name = product.getString("name");
                                    String description3 = product.getString("description");
                                    String featuredImage = product.getString("featured_image");
                                    JSONObject service = product.getJSONObject("service");
                                    String delivery_service = service.getString("delivery");
                                    String pickup_service = service.getString("pickup");

                                    if(product.has("is_available")){
                                        dateAvailable = product.getString("is_available");
                                    }

                                    // date_available is required; a product without it makes the
                                    // whole reply fail as a JSON error.
                                    String date_available = product.getString("date_available");

                                    // Price
                                    String currency_code = product.getString("currency");
                                    JSONObject price = product.getJSONObject("price");
                                    String original = price.getString("original");

                                    ArrayList<ProductDetails> priceHistoryList = new ArrayList<ProductDetails>();
                                    priceHistoryList.clear();

                                    // Special prices
                                    try {
                                        // A bad special price only loses the remaining special
                                        // prices of this product: the exception is printed and the
                                        // product is kept.
                                        if (price.has("special")) {
                                            JSONArray special = price.getJSONArray("special");
                                            for (int a2 = 0; a2 < special.length(); a2++) {
                                                JSONObject special2 =  special.getJSONObject(a2);
                                                String price2 = special2.getString("price");
                                                String date_end = special2.getString("date_end");
                                                String date_start = special2.getString("date_start");
                                                String priority = special2.getString("priority");

                                                ProductDetails row5 =  new ProductDetails();
                                                row5.setSubtitle(date_end);
                                                row5.setTitle(date_start);
                                                row5.setPrice(price2);
                                                row5.setDescription(priority);
                                                priceHistoryList.add(row5);
                                            }
                                        }
                                    } catch (Exception ect) {
                                        ect.printStackTrace();
                                    }

                                    // Getting Options
                                    ArrayList<ProductInfo2> products_option = new ArrayList<ProductInfo2>();
                                    products_option.clear();

                                    ArrayList<LabelHolder> products_calendar= new ArrayList<LabelHolder>();
                                    products_calendar.clear();


                                    // option is read only when it is a JSON object; an array there
                                    // leaves the product without option groups.
                                    if (product.has("option") && (product.get("option") instanceof JSONObject)) {
                                        JSONObject optionList = product.getJSONObject("option");
                                        if (optionList.has("select")) {
                                            JSONArray select = optionList.getJSONArray("select");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("select");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        if (optionList.has("textarea")) {
                                            JSONArray select = optionList.getJSONArray("textarea");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("textarea");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        if (optionList.has("text")) {
                                            JSONArray select = optionList.getJSONArray("text");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("text");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        if (optionList.has("radio")) {
                                            JSONArray select = optionList.getJSONArray("radio");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("radio");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        if (optionList.has("checkbox")) {
                                            JSONArray select = optionList.getJSONArray("checkbox");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("checkbox");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }

                                    }

                                    String scheduleId = null;
                                    String categoryId = null;
                                    // schedule_plan and pre_order are likewise read only when they
                                    // are objects; otherwise the ids and pre-order fields stay
                                    // null.
                                    if (product.has("schedule_plan") && (product.get("schedule_plan") instanceof JSONObject)) {
                                        JSONObject schedule = product.getJSONObject("schedule_plan");
                                        scheduleId = schedule.getString("schedule_plan_id");
                                        categoryId = schedule.getString("store_category_id");
                                    }

                                    // Pre-order data
                                    String calendar = null;
                                    String message2 = null;
                                    String calendar_end = null;
                                    if (product.has("pre_order") && (product.get("pre_order") instanceof JSONObject)) {
                                        JSONObject preOrderData = product.getJSONObject("pre_order");
                                        calendar = preOrderData.getString("calendar");
                                        message2 = preOrderData.getString("message");
                                        if (preOrderData.has("release_period")){
                                            calendar_end = preOrderData.getString("release_period");
                                        }

                                        //Extract Dates
                                        JSONArray entries = preOrderData.getJSONArray("date");
                                        // Every pre-order date string becomes a LabelHolder, which
                                        // showCalendarPicker later parses as "yyyy-MM-dd".
                                        for (int a = 0; a < entries.length(); a++){
                                            String set = entries.getString(a);

                                            LabelHolder rows = new LabelHolder();
                                            rows.setLabel(set);
                                            products_calendar.add(rows);
                                        }
                                    }

                                    // OrderData fields are reused: customerName holds the name,
                                    // date the description, time the image URL, remark the
                                    // currency code, location the original price, statusText
                                    // date_available, and currency the is_available flag that
                                    // ProductAdapter compares with "0". status and amount hold the
                                    // delivery and pickup flags, phone and note the plan and store
                                    // category ids, total the release period, options the
                                    // pre-order dates, reference the pre-order message, title the
                                    // calendar value and extras the special prices.
                                    OrderData thisRow = new OrderData();

                                    thisRow.setOrderId(product_id);
                                    thisRow.setCustomerName(product_name);
                                    thisRow.setStatusText(date_available);
                                    thisRow.setCurrency(dateAvailable);
                                    thisRow.setDate(description3);
                                    thisRow.setTime(featuredImage);
                                    thisRow.setStatus(delivery_service);
                                    thisRow.setAmount(pickup_service);
                                    thisRow.setRemark(currency_code);

                                    thisRow.setProductLines(products_option);

                                    thisRow.setLocation(original);
                                    thisRow.setPhone(scheduleId);
                                    thisRow.setNote(categoryId);
                                    thisRow.setTotal(calendar_end);
                                    thisRow.setOptions(products_calendar);
                                    thisRow.setReference(message2);
                                    thisRow.setTitle(calendar);
                                    thisRow.setExtras(priceHistoryList);

                                    categoryProducts.add(thisRow);
                                }
                            }
                            // Categories without products are dropped. Example: a category with 3
                            // products adds 3 to productCount and appends its server-list index to
                            // categoryPositions.
                            if(categoryProducts.size() >0) {
                                productCount = productCount + categoryProducts.size();

                                System.out.println("Category a value: " + i);
                                categoryPositions = appendInt(categoryPositions, i);

                                Category temp = new Category();
                                temp.setCategoryId(category_id);
                                temp.setName(category_name);
                                temp.setProducts(categoryProducts);
                                loadedCategories.add(temp);
                            }
                        }

                        // Process available vouchers (coupon)
                        if (result2.has("seller_vouchers")) {
                            JSONArray seller_vouchers = result2.getJSONArray("seller_vouchers");
                            for (int a = 0; a < seller_vouchers.length(); a++) {
                                JSONObject coupon = seller_vouchers.getJSONObject(a);

                                String coupon_id = coupon.getString("coupon_id");
                                String coupon_name = coupon.getString("name");
                                String coupon_code = coupon.getString("code");
                                String coupon_type = coupon.getString("type");
                                String coupon_discount = coupon.getString("discount");
                                String coupon_min_spend = coupon.getString("min_spend");
                                String coupon_appliable = coupon.getString("appliable");
                                String coupon_date_start = coupon.getString("date_start");
                                String coupon_date_end = coupon.getString("date_end");

                                // coupon_id goes in through setCode2 and the code through setCode,
                                // and the type and discount end up in imageUrl and description.
                                CouponItem couponResult = new CouponItem();
                                couponResult.setCode2(coupon_id);
                                couponResult.setName(coupon_name);
                                couponResult.setCode(coupon_code);
                                couponResult.setImageUrl(coupon_type);
                                couponResult.setCategory(coupon_discount);
                                couponResult.setMinSpend(coupon_min_spend);
                                couponResult.setAppliable(coupon_appliable);
                                couponResult.setDateStart(coupon_date_start);
                                couponResult.setDateEnd(coupon_date_end);
                                vouchers2.add(couponResult);
                            }
                        }

                    } else {
                        message = obj.getString("message");
                        if (obj.getString("result").startsWith("{")) {
                            redirectUrl = obj.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage()+ " \n "+response;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs for every outcome. The reader is already closed on success, and closing a
                // BufferedReader a second time has no effect; the connection is then released.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        //constructor method
        public ProductLoadTask(String sellerID) {
            this.sellerId = sellerID;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = createProgressDialog(context);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog closes before any outcome is shown.
            loadingDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    promptAgentLogin();
                } else {
                    // Blanking the voucher keys makes the next load leave out the voucher
                    // parameters, since the request checks them against the empty string.
                    SharedPreferences prefs2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor2 = prefs2.edit();
                    prefsEditor2.putString("company_id", "");
                    prefsEditor2.putString("voucher_receive_id", "");
                    prefsEditor2.putString("voucher_id", "");
                    prefsEditor2.apply();

                    // A new voucher adapter over the same vouchers2 list is built on each load.
                    // categories receives the parsed categories, and setupMainList and
                    // populateTabs then rebuild the list and the tabs from them.
                    productAdapter = new ProductAdapter2(context, vouchers2);
                    categories.addAll(loadedCategories);
                    setupMainList();
                    populateTabs();

                    categoryAdapter.notifyDataSetChanged();
                    RequestCreator imageRequest = Picasso.with(context)
                            .load(imageUrl);
                    imageRequest.fit();
                    imageRequest.centerInside();
                    imageRequest.placeholder(R.drawable.img_placeholder);
                    imageRequest.error(R.drawable.progress_animation);
                    imageRequest.into(headerImage);

                    if(mode.length() > 0)
                    {
                        mainDescriptionLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(mode);
                    }
                    else
                    {
                        mainDescriptionLayout.setVisibility(View.GONE);
                    }

                    // The voucher row gets an adapter only when vouchers exist; without vouchers
                    // it keeps whatever adapter it already had.
                    if(vouchers2.size() > 0)
                    {
                        productAdapter.notifyDataSetChanged();
                        voucherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        voucherList.setAdapter(productAdapter);
                    }

                    System.out.println("afkladfjkslhfsdkhfsjfhksf B ==> " + activeSessionId);
                    // The cart is fetched after the products, with the session that is current at
                    // this point.
                    new CartFetchTask(activeSessionId).execute();
                }
            }
        }
    }

    /**
     * Lists the option groups of one product in the options popup. Each row shows the group name,
     * a required marker when the required flag held in getPrice() is "1", and either an
     * OptionAdapter over its values or, for text and textarea groups without values, the text
     * block. getItemViewType returns the position, so every row has its own view type and a holder
     * is reused only for the same position.
     */
    public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryHolder> {

        Context context;
        List<ProductInfo2> categories;

        public CategoryAdapter2(Context context, List<ProductInfo2> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_category_item, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            ProductInfo2 category = categories.get(position);

            holder.title.setText(category.getValue());

            if(category.getPrice().equals("1"))
            {
                holder.requiredText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.requiredText.setVisibility(View.GONE);
            }

            if(category.getOptions().size() > 0 )
            {
                // OptionAdapter gets the required flag as its name argument and the group type
                // from getCurrency().
                holder.optionList.setAdapter(new OptionAdapter(FO_Product.this.context, category.getPrice(), category.getCurrency(), category.getOptions()));
            }
            else
            {
                if(category.getCurrency().equalsIgnoreCase("text") || category.getCurrency().equalsIgnoreCase("textarea") )
                {
                    holder.textBlock.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {
            CategoryAdapter2 adapter = CategoryAdapter2.this;

            TextView title;
            TextView requiredText;
            RecyclerView optionList;
            EditText textInput;
            LinearLayout textLayout;
            LinearLayout textBlock;

            public CategoryHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.main_recy_item);
                requiredText = itemView.findViewById(R.id.txtrequired);
                optionList = itemView.findViewById(R.id.product_rv);
                optionList.setLayoutManager(new LinearLayoutManager(FO_Product.this.context));
                textLayout = itemView.findViewById(R.id.layout_text);
                textBlock = itemView.findViewById(R.id.text_layout);
                textInput = itemView.findViewById(R.id.txtText);
                textInput.addTextChangedListener(new ProductTextWatcher(this, CategoryAdapter2.this));
            }
        }
    }

    /**
     * Horizontal voucher cards over vouchers2, with no copy: each card shows the name, the minimum
     * spend and the end date. Every bind sets a NoOpItemClickListener, and because getItemViewType
     * returns the position, holders are not shared between positions.
     */
    public class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.VoucherHolder> {

        Context context;
        ArrayList<CouponItem> vouchers;

        public ProductAdapter2(Context context, ArrayList<CouponItem> vouchers)
        {
            this.context = context;
            this.vouchers = vouchers;
        }

        @Override
        public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_voucher_seller_list, parent, false);
            return new VoucherHolder(view);
        }

        @Override
        public void onBindViewHolder(VoucherHolder holder, int position) {
            CouponItem coupon = vouchers.get(position);
            holder.title.setText(coupon.getName());
            holder.minText.setText("Min. Spend "+coupon.getMinSpend());
            holder.validText.setText("Valid Till: "+coupon.getDateEnd());
            holder.setListener(new NoOpItemClickListener(this));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        public class VoucherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title, minText, validText, statusText;
            LinearLayout voucherButton;
            RelativeLayout mainLayout, disappearLayout;
            SelectionListener listener;

            public VoucherHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);
                title = itemView.findViewById(R.id.txtTitle);
                minText = itemView.findViewById(R.id.txtMin);
                validText = itemView.findViewById(R.id.txtValid);
                voucherButton = itemView.findViewById(R.id.btnVoucher);
                statusText = itemView.findViewById(R.id.txtStatusVoucher);
                disappearLayout = itemView.findViewById(R.id.layout_disappear);

                SharedPreferences prefs2 = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width1 = prefs2.getInt("Width", 700);
                int height1 = prefs2.getInt("Height", 1000);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View itemView) {
                // onBindViewHolder sets listener before a card can be tapped.
                listener.onSelected(getLayoutPosition());
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }
        }
    }

    /**
     * Shows the values of one option group with the control its type needs: checkbox rows use the
     * check box, radio and select rows the radio button, and text and textarea rows a text field.
     * selectedIndex keeps the one checked radio position, and each bind checks the radio only
     * there, so changing it and notifying the adapter moves the check. name receives the group's
     * required flag from CategoryAdapter2.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

        Context context;
        String type = "";
        String name = "";
        List<ProductItem> options;
        // position of the checked radio option, -1 while none is checked
        int selectedIndex = -1;

        public OptionAdapter(Context context, String name, String type, List<ProductItem> options)
        {
            this.context = context;
            this.options = options;
            this.type = type;
            this.name = name;
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            ProductItem option = options.get(position);

            System.out.println("selected type: "+type);

            if(type.equalsIgnoreCase("checkbox"))
            {
                // Example: a value named Large with price prefix "+" and price 2.5 shows "Large (+
                // 2.50)". String.format uses the default locale, so in some locales the decimal
                // separator is a comma.
                holder.label1.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                holder.radio.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.GONE);
                holder.mainButton.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.VISIBLE);
            }
            else if(type.equalsIgnoreCase("radio"))
            {
                // Radio and select values with a zero price show only their name.
                if(option.getPrice() != 0)
                {
                    holder.label2.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                }
                else
                {
                    holder.label2.setText(option.getCode());
                }
                holder.mainButton.setVisibility(View.GONE);
                holder.check.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.VISIBLE);
            }
            else if(type.equalsIgnoreCase("select"))
            {
                if(option.getPrice() != 0)
                {
                    holder.label2.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                }
                else
                {
                    holder.label2.setText(option.getCode());
                }

                holder.check.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);
            }
            else if(type.equalsIgnoreCase("text"))
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout1.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            }
            else if(type.equalsIgnoreCase("textarea"))
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout1.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            }

            // Images load only when the value's image is not the text "null"; otherwise both image
            // views are hidden.
            if(!option.getImage().equalsIgnoreCase("null"))
            {
                RequestCreator imageRequest = Picasso.with(context)
                        .load(option.getImage());
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.error(R.drawable.progress_animation);
                imageRequest.placeholder(R.drawable.img_placeholder);
                imageRequest.into(holder.image1);

                RequestCreator imageRequest2 = Picasso.with(context).load(option.getImage());
                imageRequest2.fit();
                imageRequest2.centerCrop();
                imageRequest2.error(R.drawable.progress_animation);
                imageRequest2.placeholder(R.drawable.img_placeholder);
                imageRequest2.into(holder.image2);
            }
            else
            {
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
            }

            // Runs for every type; for checkbox rows the radio is hidden anyway.
            holder.radio.setChecked(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionHolder extends RecyclerView.ViewHolder {
            OptionAdapter adapter = OptionAdapter.this;

            TextView label1, label2;
            RadioButton radio;
            CheckBox check;
            LinearLayout textLayout, textLayout1, textLayout2;
            TextView textInput;
            ImageView image1;
            ImageView image2;
            LinearLayout mainButton;
            LinearLayout mainButton2;

            public OptionHolder(View itemView) {
                super(itemView);

                label1 = itemView.findViewById(R.id.main_recy_item);
                label2 = itemView.findViewById(R.id.main_recy_item2);
                radio = itemView.findViewById(R.id.btn_radio);
                check = itemView.findViewById(R.id.btn_check);
                textLayout1 = itemView.findViewById(R.id.layout_text);
                textLayout2 = itemView.findViewById(R.id.layout_text2);
                textLayout = itemView.findViewById(R.id.text_layout);
                textInput = (EditText) itemView.findViewById(R.id.txtText);
                image1 = itemView.findViewById(R.id.img_option);
                image2 = itemView.findViewById(R.id.img_option2);
                mainButton = itemView.findViewById(R.id.btnMain);
                mainButton2 = itemView.findViewById(R.id.btnMain2);

                radio.setOnClickListener(new ProductViewHolderClickListener(this, OptionAdapter.this));
                mainButton.setOnClickListener(new CheckBoxToggleListener(this, OptionAdapter.this));
                mainButton2.setOnClickListener(new ProductSelectListener2(this, OptionAdapter.this));
                radio.setOnCheckedChangeListener(new ProductItemCheckedListener(this, OptionAdapter.this));
                check.setOnCheckedChangeListener(new CheckedChangeListener(this, OptionAdapter.this));

            }
        }
    }

    /**
     * Main product list, with one row per category holding its title and a nested ProductAdapter
     * over its products. The nested adapter is rebuilt on every bind, and sellerId is passed in
     * the argument ProductAdapter stores as currency. Tapping a row stores its position in
     * selectedIndex2.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        Context context;
        List<Category> categories;

        public CategoryAdapter(Context context, List <Category> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;

            SelectionListener clickListener;

            RecyclerView productList;

            LinearLayout textLayout;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.main_recy_item);

                productList = itemView.findViewById(R.id.product_rv);
                productList.setLayoutManager(new LinearLayoutManager(FO_Product.this.context));

                textLayout = itemView.findViewById(R.id.layout_text);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            final Category model = categories.get(position);
            holder.titleView.setText(model.getName());
            int adapterPosition = holder.getAdapterPosition();
            int layoutPosition = holder.getLayoutPosition();

            // Categories from ProductLoadTask are never empty, so each row gets an adapter here;
            // the view cache keeps up to 20 product rows ready off screen.
            if (model.getProducts().size() > 0) {
                holder.productList.setAdapter(new ProductAdapter(FO_Product.this.context, sellerId, model.getProducts()));
                holder.productList.setItemViewCacheSize(20);
                holder.productList.setDrawingCacheEnabled(true);
                holder.productList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            }
            holder.setClickListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {
                    selectedIndex2 = position;

                }

            });

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {

            return categories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_category_item, viewGroup, false);

            return new CategoryViewHolder(itemView);
        }

    }
    /**
     * Product rows of one category. Each bind fills the image, name, description, currency and
     * price and sets the add and info listeners. A product whose is_available flag is "0" is
     * dimmed, loses its add button and counts down to its available date. An available product
     * with special prices may count down to the end of a price period. Each new timer replaces the
     * holder's previous one and is recorded in runningTimers.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        Context context;
        List<OrderData> products;
        String currency;
        FO_Product outer = FO_Product.this;

        public ProductAdapter(Context context, String currency, List <OrderData> products) {
            this.context = context;
            this.products = products;

            this.currency = currency;

        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as view type gives each row its own holder, so visibility set for
            // one product never carries over to another and each timer stays with its row.
            return position;
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;

            SelectionListener clickListener;
            RelativeLayout mainLayout, timeLayout, timeShowLayout, closeIndicator;

            TextView descriptionView, priceView, preorderView, indicatorView, promoPriceView;
            TextView currencyView;
            ImageView promoImage;
            TextView daysView, hoursView, minsView, secondsView;
            TextView daysShowView, hoursShowView, minsShowView, secondsShowView;

            LinearLayout addButton, imageLayout, infoLayout;

            CountDownTimer countDownTimer;

            public ProductViewHolder(View itemView) {
                super(itemView);

                mainLayout = itemView.findViewById(R.id.main_layout);
                closeIndicator = itemView.findViewById(R.id.close_indicator);
                titleView = itemView.findViewById(R.id.main_recy_item);

                promoImage = itemView.findViewById(R.id.img_promo);

                descriptionView = itemView.findViewById(R.id.txtDescription);

                currencyView = itemView.findViewById(R.id.txtCurrency);

                priceView = itemView.findViewById(R.id.txtPrice);
                addButton = itemView.findViewById(R.id.btnAdd);

                preorderView = itemView.findViewById(R.id.txtPreorder);

                timeLayout = itemView .findViewById(R.id.time_layout);
                daysView = itemView .findViewById(R.id.txtDays);
                minsView = itemView .findViewById(R.id.txtMins);
                secondsView = itemView .findViewById(R.id.txtSeconds);
                hoursView = itemView .findViewById(R.id.txtHours);

                timeShowLayout = itemView .findViewById(R.id.time_layout_show);
                daysShowView = itemView .findViewById(R.id.txtDaysShow);
                minsShowView = itemView .findViewById(R.id.txtMinsShow);
                secondsShowView = itemView .findViewById(R.id.txtSecondsShow);
                hoursShowView = itemView .findViewById(R.id.txtHoursShow);

                promoPriceView = itemView.findViewById(R.id.txtPromoPrice);

                indicatorView = itemView.findViewById(R.id.txtIndicator);
                promoPriceView.setVisibility(View.GONE);

                imageLayout = itemView.findViewById(R.id.layout_main_image);

                infoLayout = itemView.findViewById(R.id.info_layout);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final OrderData model = products.get(position);

            holder.titleView.setText(model.getCustomerName());

            String mUrl = model.getTime();
            RequestCreator k_img = Picasso.with(context).load(mUrl);
            k_img.fit();
            k_img.centerCrop();
            k_img.placeholder(R.drawable.img_placeholder);
            k_img.error(R.drawable.progress_animation);
            k_img.into(holder.promoImage);

            holder.titleView.setText(model.getCustomerName());

            holder.descriptionView.setText(model.getDate());

            holder.currencyView.setText(model.getRemark());

            holder.priceView.setText(model.getLocation());

            // The holder's click, the add button and the info area each get their own listener,
            // and the last two carry the row's OrderData.
            holder.setClickListener(new ProductCallback(this));

            holder.addButton.setOnClickListener(new ProductOrderClickListener(this, model));

            holder.infoLayout.setOnClickListener(new ProductOptionOrderClickListener(this, model));


            // getCurrency() holds the is_available flag and getStatusText() the date_available
            // text. Both branches show the available-date line; they differ only in dimming, the
            // closed indicator and the add button.
            if (model.getCurrency().equalsIgnoreCase("0")) {
                holder.imageLayout.setAlpha(0.8f);
                holder.closeIndicator.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);
                holder.indicatorView.setText(getResources().getString(R.string.available_date)+" "+model.getStatusText());
            } else {
                holder.imageLayout.setAlpha(1f);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.closeIndicator.setVisibility(View.GONE);
                holder.indicatorView.setText(getResources().getString(R.string.available_date)+" "+model.getStatusText());

            }

            holder.preorderView.setVisibility(View.GONE);
            // A pre-order message appears only when the product had a pre_order object.
            if(model.getReference()!=null){
                holder.preorderView.setVisibility(View.VISIBLE);
                holder.preorderView.setText(model.getReference());
            }else{
                holder.preorderView.setVisibility(View.GONE);
            }

            // FillData is the current time as "yyyy-MM-dd HH:mm:ss" in 24-hour form, and the
            // countdowns below measure from it.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String FillData = simpleDateFormat.format(c.getTime());

            // Smallest days-left value among the product's availability windows
            int maxDayLeft = 0;

            // Every days-left value has to be an integer string, or Integer.valueOf throws.
            // Example: values 5, 2 and 9 give 2. The minimum only matters when there is more than
            // one special price, where it picks the period that counts down.
            if (model.getExtras().size() > 0) {
                maxDayLeft = 0;
                for (int i = 0; i < model.getExtras().size(); i++) {
                    String curStartDate =  model.getExtras().get(i).getStartDate();
                    String curEndDate =  model.getExtras().get(i).getEndDate();

                    maxDayLeft = Integer.valueOf(model.getExtras().get(0).getDaysLeft());
                    for (int j=0; j<model.getExtras().size(); j++) {
                        if (Integer.valueOf(model.getExtras().get(j).getDaysLeft()) < maxDayLeft) {
                            maxDayLeft = Integer.valueOf(model.getExtras().get(j).getDaysLeft());
                        }
                    }

                }

            }

            // val formats the current time with the 12-hour "hh" field and no AM/PM marker, so
            // mainDate parses back to the morning of today; example: 15:20 becomes 03:20. It
            // therefore never falls before today's midnight, and the unavailable branch below
            // starts its countdown unless a parse fails.
            Date c2 = new Date();
            SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            String val = simpleDf.format(c2);
            if (model.getCurrency().equalsIgnoreCase("0")) {
                holder.timeShowLayout.setVisibility(View.VISIBLE);
                try {
                    // sdf has only a date pattern; DateFormat.parse stops after the date and
                    // ignores the time text appended to it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    Date curDate = sdf.parse(today + " 00:00:00");
                    String preBookDate = model.getStatusText();
                    Date endDate = sdf.parse(preBookDate + " 00:00:00");
                    Date nDate = sdf.parse(FillData);

                    Date curhDate = simpleDf.parse(today + " 00:00:00");
                    Date nhDate = simpleDf.parse(FillData);
                    Date mainDate = simpleDf.parse(val);
                    SimpleDateFormat dfc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    if ((mainDate.after(curhDate)) || mainDate.equals(curhDate)) {
                        // Time left until the available date
                        Date date3 = dfc.parse(FillData);
                        String isSummerMonth = preBookDate + " 00:00:00";
                        Date endDate2 = dfc.parse(isSummerMonth);
                        // Example: at 18:00 with an available date two days ahead, the difference
                        // is 30 hours, or 108,000,000 milliseconds. A date that has already passed
                        // gives a negative value, and the timer finishes straight away.
                        long difference = endDate2.getTime() - date3.getTime();
                        holder.timeLayout.setVisibility(View.VISIBLE);

                        System.out.println("The diff: " + String.valueOf(difference));

                        // The holder may still run a timer from an earlier bind, so that timer is
                        // cancelled and dropped from runningTimers before the new one starts.
                        if (holder.countDownTimer != null) {
                            holder.countDownTimer.cancel();
                            runningTimers.remove(holder.countDownTimer);
                        }
                        // The timer ticks every 900 milliseconds until difference has elapsed, and
                        // CountdownTickTimer is given the holder it belongs to.
                        holder.countDownTimer = new CountdownTickTimer(this, difference, 900, holder).start();
                        runningTimers.add(holder.countDownTimer);
                    }

                    if ((mainDate.before(curhDate)) || mainDate.before(nhDate)) {

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (model.getExtras().size() > 0) {
                // Available products with special prices. Only periods that have already started,
                // with their start-day midnight at or before mainDate, get a timer. With several
                // periods only the one whose days-left equals the minimum counts down, to its end
                // day's midnight. With a single period the countdown is in whole days, because
                // both ends are parsed as dates only.
                holder.timeShowLayout.setVisibility(View.GONE);
                Date c3;
                for (int j = 0; j < model.getExtras().size(); j++) {
                    String curStartDate =  model.getExtras().get(j).getStartDate();
                    String curEndDate =  model.getExtras().get(j).getEndDate();

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = sdf.parse(curStartDate + " 00:00:00");
                        Date endDate = sdf.parse(curEndDate + " 00:00:00");
                        Date nDate = sdf.parse(FillData);

                        c3 = simpleDf.parse(curStartDate + " 00:00:00");
                        Date nhDate = simpleDf.parse(FillData);
                        Date mainDate = simpleDf.parse(val);
                        SimpleDateFormat dfc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        if ((mainDate.after(c3)) || mainDate.equals(c3)) {
                            if (model.getExtras().size() > 1) {
                                System.out.println("Come here 1793");
                                if (Integer.valueOf(model.getExtras().get(j).getDaysLeft()) == maxDayLeft) {
                                    Date date3 = dfc.parse(FillData);
                                    String isSummerMonth = curEndDate + " 00:00:00";
                                    Date endDate2 = dfc.parse(isSummerMonth);
                                    long difference = endDate2.getTime() - date3.getTime();
                                    holder.timeLayout.setVisibility(View.VISIBLE);

                                    System.out.println("The diff: " + String.valueOf(difference));

                                    if (holder.countDownTimer != null) {
                                        holder.countDownTimer.cancel();
                                        runningTimers.remove(holder.countDownTimer);
                                    }
                                    holder.countDownTimer = new ProductCountdownTimer(this, difference, 900, holder, model.getExtras().get(j)).start();
                                    runningTimers.add(holder.countDownTimer);

                                }

                            } else {
                                System.out.println("Come here 1836");

                                holder.timeLayout.setVisibility(View.VISIBLE);

                                SimpleDateFormat dfc3 = new SimpleDateFormat("yyyy-MM-dd");
                                Date date3 = dfc3.parse(FillData);
                                Date endDate2 = dfc3.parse(curEndDate);
                                // Example: an end date three days after today gives 259,200,000
                                // milliseconds, whatever the current hour.
                                long difference = endDate2.getTime() - date3.getTime();

                                System.out.println("The diff: " + String.valueOf(difference));

                                if (holder.countDownTimer != null) {
                                    holder.countDownTimer.cancel();
                                    runningTimers.remove(holder.countDownTimer);
                                }
                                holder.countDownTimer = new ProductCountdownTimer2(this, difference, 900, holder, model.getExtras().get(j)).start();
                                runningTimers.add(holder.countDownTimer);

                            }

                        }

                        if ((mainDate.before(c3)) || mainDate.before(nhDate)) {

                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Available products without special prices get no countdown, and the countdown
                // area is hidden.
                holder.timeLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {

            return products.size();
        }


        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_product_item, viewGroup, false);

            return new ProductViewHolder(itemView);
        }

    }

}
