/*
 * Shows one seller's products for an order date and lets the user add them to a cart. onCreate
 * reads the language, session, seller and colour preferences, binds the views and calls
 * loadOrderDate. That method either opens a date dialog or runs OperationFetchTask; when the
 * seller is open, loadOrderSession resets the page and starts FetchCategoriesTask and CartTask.
 * FetchCategoriesTask leads to refreshProducts and ProductFetchTask, and the first page of
 * products builds the list through setProductLayout. Adding to the cart goes through the
 * daily_operation tasks, which fill categoryGroups, then the cart dialog or popup, then
 * CartAddTask or CartAddSimpleTask, which refresh the cart with CartTask or log in again through
 * LoginTask and AddressUpdateTask. All tasks read and write the activity's fields and views, so
 * onCreate must finish before any of them runs.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.DateFormat;
import java.util.List;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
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
import androidx.annotation.NonNull;
import android.os.CountDownTimer;
import android.util.TypedValue;

/**
 * Screen that lists a seller's products for one order date. The date comes from the "Timing"
 * preferences or from the calendar dialogs, and category, search and cart state live in the fields
 * below.
 *
 * Screen for a seller's products and the cart. The inner tasks read and write this activity's
 * fields (platform, sellerId, sessionId, cartItems2, the layouts), so those must be set before any
 * task runs.
 *
 * Product screen whose inner tasks post cart additions and fetch the seller's daily schedule,
 * sharing the activity's fields and dialogs.
 *
 * Product page screen. Both tasks below share categoryGroups and the "Timing" preferences, so
 * running one changes what the other sees.
 *
 * Screen showing a seller's product categories, fetched from the order API, together with adapters
 * for option groups, their options and vouchers.
 *
 * Screen that holds the product list adapter (CategoryAdapter) and a simple string picker adapter
 * (PickerAdapter) as inner classes.
 */
public class FO_Product_wPage extends AppCompatActivity {

    /**
     * context is the activity itself. languageContext is a copy whose configuration follows the
     * stored language, and its resources supply the translated strings used in the dialogs.
     */
    Context context, languageContext;
    /**
     * categoryAdapter draws the horizontal category tabs, pageAdapter the seller voucher row, and
     * listAdapter the product list. listAdapter is replaced each time setProductLayout runs.
     */
    CategoryAdapter2 categoryAdapter;
    ProductAdapter pageAdapter;
    CategoryAdapter listAdapter;
    LoginPage loginPage;
    /**
     * Filled in onCreate from the login value named "status"; the shown code only writes it to the
     * log.
     */
    String statusValue = "";
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by setProductLayout each time the product layout is rebuilt. The old listener is
     * removed from productList2 first, so only one listener pages the list at a time.
     */
    EndlessScrollListener scrollListener;
    private boolean isLoading = false;
    int itemWidth = 0;
    /**
     * Taken from languageContext, so strings read through it follow the stored language rather
     * than the device locale.
     */
    Resources resources;

    /**
     * cartLayout and cartLayout2 are hidden by loadOrderDate and shown again by CartTask only when
     * the cart holds items from this seller.
     */
    RelativeLayout cartLayout, cartLayout2, cartPageLayout, emptyCartLayout, orderCartLayout;
    RelativeLayout description_relativeLayout, descriptionContainer;
    LinearLayout descriptionLayout, backLayout, dateLayout, filterButton, footerLayout;
    int[] counterHolder = new int[]{0};
    /**
     * Going by the view ids, productList holds the voucher row, productList2 the products, and
     * recyclerView the category tabs.
     */
    RecyclerView productList, recyclerView, productList2;

    /**
     * bannerImage receives the store image on the first product load; logoImage is the search icon
     * that updateSearchButton tints.
     */
    ImageView bannerImage, logoImage;
    TextView dateText, descriptionText;
    private String[] categoryNames = {
            "啤酒", "饮料", "矿泉水", "瓜子", "二手车",
            "孙红雷", "极限挑战", "潜伏", "余则成", "姚晨"
    };
    private int[] categoryOffsets = {0, 11, 22, 33, 44, 55, 66, 77, 88, 99};

    int selectedIndex = 0;
    boolean ordersLoaded = false;
    ArrayList<ServiceSlotGroup> foodItems = new ArrayList<>();
    /**
     * Slot groups from the latest daily_operation reply that carried a status. Delivery comes
     * first and pickup second when both exist. Group types are compared case-insensitively
     * against "delivery" and "pickup".
     */
    ArrayList<ServiceSlotGroup> categoryGroups = new ArrayList<>();
    /**
     * productItems holds seller vouchers appended by the first product page. cartItems2 holds
     * lang/value notice pairs written by CartTask and the two cart-add tasks and read in their
     * onPostExecute methods to pick the notice for the current language.
     */
    ArrayList<ProductInfo2> sellerList = new ArrayList<>();
    ArrayList<ProductItem2> productItems = new ArrayList<>();
    ArrayList<OrderRequest> cartItems = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> cartItems2 = new ArrayList<>();

    /**
     * Set to the current time by the date dialogs, or to today plus an offset by
     * showCalendarDialog. ScheduleLoadTask formats it as the date of its request, so it must be
     * set before that task runs.
     */
    Date selectedDate;
    /**
     * calendarDialog is the order-date sheet, calendarDialog2 the preorder-date sheet, and
     * confirmDialog the cart sheet built by showCartDialog, which CartAddSimpleTask dismisses
     * after a plain success.
     */
    Dialog calendarDialog, calendarDialog2, confirmDialog;
    /**
     * The full-screen option popup built by showCartPopup; CartAddTask dismisses it after a
     * successful add.
     */
    PopupWindow popupWindow;

    /**
     * sessionId comes from the foodOrder preferences under the key for the current platform.
     * productName is the search keyword that ProductFetchTask sends and that updateSearchButton
     * checks.
     */
    String customerId, sessionId, platform, language, productName = "";
    String sellerNameCh, sellerNameEn, sellerId, searchKeyword = "", orderDate = "";
    /**
     * The colour strings come from the AppColorTheme preferences with the default "null". Every
     * colour passed to Color.parseColor must hold a real colour value, or that call throws.
     */
    String categoryId = "", dashboardColor, iconColor, logoColor, extraText = "", toolbarColor;
    String primaryColor, titleColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, navTopColor, extraValue = "";
    /**
     * CartTask reads hasCheckoutButton and hasDeliveryButton to decide whether to raise the cart
     * buttons to full opacity, and it writes checkoutEnabled and deliveryEnabled to match.
     */
    boolean checkoutEnabled = false, deliveryEnabled = false, hasCheckoutButton = false, hasDeliveryButton = false, timingChanged = false;

    int transparency;
    String currency;
    String themeColor;
    /**
     * The view-cart button inside the dialog from showCartDialog. It stays null until that dialog
     * has been built once.
     */
    RelativeLayout deliveryButton;
    String currentDate="";
    String borderColor;
    String colorCode;
    /**
     * The view-cart button inside the popup from showCartPopup. CartTask checks it for null before
     * dimming it.
     */
    RelativeLayout cartButton;
    String storeId;
    int quantity;
    RecyclerView categoryRecyclerView;
    RecyclerView productRecyclerView;
    /**
     * Formatted into the date label of the option popup. When it is still empty, formatDate cannot
     * parse it and the label shows an empty string.
     */
    String pendingDate = "";

    String orderId;

    String noticeText = "";

    String filterText = "", address;

    String emptyText = "";
    String from_date,to_date;
    /**
     * ScheduleLoadTask stores the release value here before passing it to showCalendarDialog as
     * the day offset.
     */
    String previousSearch = "";
    /**
     * When true, OperationFetchTask dismisses calendarDialog before loading the session and then
     * clears the flag.
     */
    boolean dismissPending = false;
	RecyclerView categoryList;
	String sellerName, storeName, postcode, state, country, latitude, longitude;
	int selectedPosition;
    String tabIndexTxt = "";
    String basket, layoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fo_product_wpage);

        context = this;
        // The LoginPage instance is used only to read the stored "status" login value.
        loginPage = new LoginPage();
        statusValue = loginPage.getLoginValue(context, "status");
        Log.d("status", statusValue);
        // Runs the agent check on every launch of this screen; checkLoginAgent repeats it later
        // only when an agent id is stored.
        new AgentChecker().check(context);

        // The language defaults to "en" when no choice has been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices",
                MODE_PRIVATE);
        language = sharedPreferences.getString("language", "en");

        // The comparison result is discarded; languageContext below is built from the stored
        // language whatever the helper reports.
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // Resources taken from this context give strings in the stored language, and resources
        // keeps them for the rest of the screen.
        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();

        // Seller and session values come from the foodOrder preferences, and each missing key
        // falls back to the text "null".
        SharedPreferences sharedPreferences2 = getSharedPreferences("foodOrder",
                MODE_PRIVATE);
        customerId = sharedPreferences2.getString("customer_id", "null");
        platform = sharedPreferences2.getString("platform", "null");
        sellerId = sharedPreferences2.getString("seller_id", "null");
        sellerNameCh = sharedPreferences2.getString("seller_name_ch", "null");
        sellerNameEn = sharedPreferences2.getString("seller_name_en", "null");
        // Any platform other than "food", including the fallback "null", reads the grocery session
        // id.
        if (platform.equalsIgnoreCase("food")) {
            sessionId = sharedPreferences2.getString("session_id_food", "null");
        } else {
            sessionId = sharedPreferences2.getString("session_id_grocery", "null");
        }


        cartLayout = findViewById(R.id.btn_viewCart);
        cartLayout2 = findViewById(R.id.btnViewCart);

        // Theme colours are read once here. borderColor copies the secondary colour and is used
        // for unselected service buttons and the preorder calendar selection.
        SharedPreferences preferences = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = preferences.getString("primary", "null");
        secondaryColor = preferences.getString("secondary", "null");
        borderColor = secondaryColor;
        tertiaryColor = preferences.getString("tertiary", "null");
        quaternaryColor = preferences.getString("quaternary", "null");
        quinaryColor = preferences.getString("quinary", "null");
        buttonColor = preferences.getString("button", "null");
        titleColor = preferences.getString("title", "null");
        dashboardColor = preferences.getString("dashboard", "null");
        navTopColor = preferences.getString("nav_top", "null");
        logoColor = preferences.getString("logo", "null");
        iconColor = preferences.getString("icon", "null");
        toolbarColor = preferences.getString("toolbar", "null");
        transparency = preferences.getInt("transparent", 0);

        // voucher_rv is the horizontal voucher row, not the product list.
        productList = findViewById(R.id.voucher_rv);

        bannerImage = findViewById(R.id.viewPager_header);

        backLayout = findViewById(R.id.btnBack);
        dateText = findViewById(R.id.txtDate);
        dateLayout = findViewById(R.id.btnDate);
        cartPageLayout = findViewById(R.id.btnCartPage);
        descriptionText = findViewById(R.id.txtDescription);
        filterButton = findViewById(R.id.fab_filter);
        descriptionLayout = findViewById(R.id.description_layout);
        descriptionContainer = findViewById(R.id.main_description_layout);
        productList2 = findViewById(R.id.rv_product);
        recyclerView = findViewById(R.id.rv_seller_cat);

        emptyCartLayout = findViewById(R.id.btnSearchPage);
        footerLayout = findViewById(R.id.imgBtnSearch_layout);
        logoImage = findViewById(R.id.imgBtnSearch);

        // Must run after every view above is found, because it writes dateText and hides the cart
        // layouts.
        loadOrderDate();

        // Each listener gets the activity, so the handlers can reach its fields and methods.
        emptyCartLayout.setOnClickListener(new ProductPageClickListener2(this));
        backLayout.setOnClickListener(new PageFinishClickListener(this));
        cartLayout2.setOnClickListener(new SellerCartClickListener(this));
        filterButton.setOnClickListener(new PageResetClickListener(this));
        cartPageLayout.setOnClickListener(new CartClickListener2(this));
        dateLayout.setOnClickListener(new ShowFullPageClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen, even while a dialog or popup is open.
        finish();
    }

    /**
     * Shared by reference with CategoryAdapter2. FetchCategoriesTask appends to it and
     * refreshProducts scans it for the selected category.
     */
    ArrayList<CategoryItem> categories = new ArrayList<>();

    /**
     * Shared by reference with the CategoryAdapter built in setProductLayout. ProductFetchTask
     * appends each page here and refreshProducts clears it.
     */
    ArrayList<OrderData> products = new ArrayList<>();

    /**
     * Overwritten by max_item_per_page from the first product page; ProductFetchTask uses it to
     * decide whether more pages remain.
     */
    int maxItemsPerPage = 50;

    /**
     * Reset to 1 by refreshProducts and sent as the page parameter of the product request.
     */
    int currentPage = 1;

    /**
     * isFirstLoad stays true until setProductLayout has built the product list. Only then does
     * ProductFetchTask skip the store, layout and voucher data on later pages.
     */
    boolean canLoadMore = true, isFirstLoad = true;

    /**
     * Holds one seller voucher. ProductFetchTask stores the coupon id in code, the voucher code in
     * category, the voucher type in date and the discount in dateLabel, so the field names do not
     * match their contents.
     */
    public class ProductItem2 {
        String code, name, category, date, dateLabel, minSpend, appliable, dateStart, dateEnd;
        String code2;
        String description;

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * One category tab. isSelected() returns the selected field; the separate boolean field named
     * isSelected is not read by it.
     */
    public class CategoryItem {
        String categoryId, categoryName;
        boolean selected;
        boolean isSelected;

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Decides how the screen starts. A stored date of today or later starts OperationFetchTask for
     * it; a past date or no stored date opens the date dialog.
     */
    private void loadOrderDate() {
        SharedPreferences sharedPreferences3 = getSharedPreferences("Timing", MODE_PRIVATE);
        // When the key is missing, getString returns the default literal itself, so the reference
        // check below sees the same "null" object.
        String dateString = sharedPreferences3.getString("date_order", "null");

        if (dateString != "null") {
            // Includes the current time of day. A stored date equal to today parses to midnight,
            // which is before now, so calendar days are compared too and today is kept.
            Date today = Calendar.getInstance().getTime();
            // Locale.US keeps the year, month and day digits Western whatever the device locale
            // is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Date selectedDate;
            // A stored value that cannot be parsed falls back to now. It then counts as today, so
            // the raw text is still used as orderDate and sent to OperationFetchTask, while
            // formatDate shows an empty label.
            try {
                selectedDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                selectedDate = today;
            }

            // A stored date from yesterday parses to a midnight before now and formats to a
            // different day, so the picker opens. A stored date of today also parses to a midnight
            // before now, but it formats to the same day as now, so it is kept.
            if (selectedDate.before(today) && !dateFormat.format(selectedDate).equals(dateFormat.format(today))) {
                showDatePicker();
            } else {
                String formattedDate = formatDate(dateString);
                dateText.setText(formattedDate);
                orderDate = dateString;
                // Only a stored date of today or later skips the picker and fetches this seller's
                // operations for that date.
                new OperationFetchTask(sellerId, dateString).execute();
            }
        } else showDatePicker();

        // Hides filterButton; nothing in this method shows it again.
        setLoadingVisible(false);

        // Both cart layouts start hidden and are shown only by CartTask.
        cartLayout2.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
    }

    boolean ordersLoaded2 = false, cartEmpty = false;

    /**
     * Starts a fresh load of the page once the seller is known to be open. It re-reads the
     * session, because LoginTask may have stored a new one, and resets search, categories and
     * vouchers. It then starts FetchCategoriesTask, which goes on to refreshProducts, and
     * CartTask.
     */
    final void loadOrderSession() {
        SharedPreferences sharedPreferences2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
        customerId = sharedPreferences2.getString("customer_id", "null");
        platform = sharedPreferences2.getString("platform", "null");
        if (platform.equalsIgnoreCase("food")) {
            sessionId = sharedPreferences2.getString("session_id_food", "null");
        } else {
            sessionId = sharedPreferences2.getString("session_id_grocery", "null");
        }

        // Stays true until CartTask reports a positive total_items.
        cartEmpty = true;
        // Makes the next ProductFetchTask read layout, store and vouchers again and rebuild the
        // product list with setProductLayout.
        isFirstLoad = true;
        productName = "";
        itemWidth = 0;
        // Both lists are cleared before the new category adapter is built, because the tasks
        // append to them rather than replace them.
        categories.clear();
        productItems.clear();
        // The voucher adapter exists only after a first product load, so it is refreshed only when
        // present.
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }

        // The store description stays hidden until the first product page supplies a non-empty
        // one.
        descriptionContainer.setVisibility(View.GONE);
        // The adapter holds the same categories list that FetchCategoriesTask fills, so a
        // notifyDataSetChanged there is enough to show the new tabs.
        categoryAdapter = new CategoryAdapter2(context, categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(categoryAdapter);

        // productName has just been cleared, so this sets the idle search style.
        updateSearchButton();

        new FetchCategoriesTask().execute();

        // Only whether a session exists is printed, never the session id itself
        System.out.println("afkladfjkslhfsdkhfsjfhksf A ==> " + !"null".equals(sessionId));
        // CartTask runs alongside FetchCategoriesTask; neither waits for the other.
        new CartTask(sessionId).execute();
    }

    /**
     * An empty keyword gives the plain circle with an accent icon; a keyword gives an accent
     * circle with a white icon, so an active search stays visible on the page.
     */
    final void updateSearchButton() {
        if (productName.isEmpty()) {
            footerLayout.setBackground(getResources().getDrawable(R.drawable.circle_fill));
            ImageViewCompat.setImageTintList(logoImage, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            footerLayout.setBackground(getResources().getDrawable(R.drawable.circle_fill_accent));
            ImageViewCompat.setImageTintList(logoImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
    }

    /**
     * Opens the bottom order-date sheet with today as the earliest date. It preselects the stored
     * date_order, moved up to today when it is earlier, and writes dateText and orderDate at once,
     * before the user confirms. The apply button reads the chosen date from the shared array that
     * the date listener updates.
     */
    final void showDateDialog() {
        View chooseDate = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView datePicker = chooseDate.findViewById(R.id.calendarView);
        RelativeLayout calendarLayout = chooseDate.findViewById(R.id.title_layout);
        TextView calendarText = chooseDate.findViewById(R.id.txtBigTitle);
        Button doneButton = chooseDate.findViewById(R.id.doneBtn);
        Button dismissButton = chooseDate.findViewById(R.id.exitBtn);
        RelativeLayout dismissButtonLayout = chooseDate.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneButtonLayout = chooseDate.findViewById(R.id.doneBtn_layout);
        LinearLayout dateLayout = chooseDate.findViewById(R.id.btnDate_layout);
        TextView dateTitle = chooseDate.findViewById(R.id.txtDate);
        Button datePickerButton = chooseDate.findViewById(R.id.btnShopping);

        // One-element arrays let the listener objects and this method share a value that changes
        // after the method returns.
        final String[] selectedDate2 = new String[1];

        dateLayout.setVisibility(View.VISIBLE);
        doneButtonLayout.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        // Unlike showDateDialogForDate, the exit button is wired before the dialog is shown.
        dismissButton.setOnClickListener(new ProductPageCloseListener(this));

        calendarText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners get a radius of 30.
        roundedDrawable.setCornerRadii(new float[] { 30.0F, 30.0F, 30.0F, 30.0F, 0, 0, 0, 0 });
        roundedDrawable.setColor(Color.parseColor(toolbarColor));
        calendarLayout.setBackgroundDrawable(roundedDrawable);

        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(chooseDate);
        // Not cancelable, so back presses and outside taps do not close it; only its buttons do.
        calendarDialog.setCancelable(false);

        // Copying the current window attributes and widening them to MATCH_PARENT, with bottom
        // gravity, makes the dialog a full-width sheet at the bottom.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(calendarDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        calendarDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog.getWindow().setAttributes(params);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog.show();

        // Taken after show() and used as the calendar's minimum date, so days before today cannot
        // be picked.
        selectedDate = Calendar.getInstance().getTime();
        datePicker.setSelectionColor(Color.parseColor(secondaryColor));
        datePicker.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        MaterialCalendarView.StateBuilder stateBuilder = datePicker.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();

        // chosenDate starts as now and is replaced by the stored date_order when that parses; a
        // parse failure keeps now.
        Date chosenDate = selectedDate;
        SharedPreferences sharedPreferences3 = getSharedPreferences("Timing", MODE_PRIVATE);
        String dateString = sharedPreferences3.getString("date_order", "null");
        if (dateString != "null") {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                chosenDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        System.out.println(" akfjalfakfljfd CHOSEN - " + chosenDate);
        System.out.println(" akfjalfakfljfd TODAY  - " + selectedDate);

        // Never preselect a date before today
        if (chosenDate.before(selectedDate)) {
            System.out.println(" akfjalfakfljfd checking true");
            // A stored date equal to today parses to midnight, which is before now, so it is also
            // replaced by now; the shown day does not change.
            chosenDate = selectedDate;
        }

        datePicker.setSelectedDate(chosenDate);

        // Both formatters use the same pattern. chosenDateText sits in an array so that the date
        // listener can replace the value the apply listener later reads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String formattedDate = dateFormat.format(chosenDate);
        final String[] chosenDateText = {dateFormat4.format(chosenDate)};

        // dateText and orderDate take the preselected date immediately, even if the user then
        // leaves without applying.
        String formattedDate2 = formatDate(chosenDateText[0]);
        dateText.setText(formattedDate2);
        orderDate = chosenDateText[0];

        // The title always uses the "today" label followed by the formatted preselected date.
        String title = getResources().getString(R.string.today) + "  " + formattedDate2;
        calendarText.setText(title);

        try {
            dateFormat.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener gets calendarText and chosenDateText, so it can rewrite the title and the
        // date to apply.
        datePicker.setOnDateChangedListener(new WidgetDateSelectedListener(this, selectedDate2, chosenDateText, calendarText));

        datePickerButton.setOnClickListener(new ProductDateApplyListener(this, chosenDateText));
    }

    private void showDatePicker() {
        showDateDialog();
    }

    /**
     * Turns "yyyy-MM-dd" into "dd MMM yyyy" with English month names. For example, an input with
     * month 03 and day 05 becomes "05 Mar" followed by the year. Text that cannot be parsed yields
     * an empty string.
     */
    public String formatDate(String inputDate) {
        String formattedDate = "";

        // Input date format
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date date = inputFormat.parse(inputDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Rebuilds the product list around the shared products list. A "grid" layout gets two columns
     * and any other value a vertical list, and the endless-scroll listener is bound to that same
     * layout manager.
     */
    public void setProductLayout(String layout) {
        // The old listener is detached first so that two listeners never request the next page
        // together.
        if (scrollListener != null) {
            productList2.removeOnScrollListener(scrollListener);
        }
        // The layout string is fixed in the adapter, so a change of layout needs a new adapter and
        // a new call here.
        listAdapter = new CategoryAdapter(context, layout, products);

        if (layout.equals("grid")) {
            gridLayoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            productList2.setLayoutManager(gridLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            productList2.setLayoutManager(linearLayoutManager);
        }

        productList2.setAdapter(listAdapter);
        productList2.addOnScrollListener(scrollListener);

        // RetryScheduler is called when the user nears the end of the list and is the path by
        // which later pages load.
        scrollListener.setLoadMoreListener(new RetryScheduler(this));

        // From now on ProductFetchTask treats responses as extra pages and skips store, layout and
        // voucher parsing.
        isFirstLoad = false;
    }

    /**
     * Variant of the order-date sheet that starts with today selected and then moves the selection
     * to the given date. dateText and orderDate are set to today whatever date is passed, and the
     * apply button receives today's string.
     */
    final void showDateDialogForDate(String date) {
        View chooseDate = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView datePicker = chooseDate.findViewById(R.id.calendarView);
        RelativeLayout calendarLayout = chooseDate.findViewById(R.id.title_layout);
        TextView calendarText = chooseDate.findViewById(R.id.txtBigTitle);
        Button doneButton = chooseDate.findViewById(R.id.doneBtn);
        Button dismissButton = chooseDate.findViewById(R.id.exitBtn);
        RelativeLayout dismissButtonLayout = chooseDate.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneButtonLayout = chooseDate.findViewById(R.id.doneBtn_layout);
        LinearLayout dateLayout = chooseDate.findViewById(R.id.btnDate_layout);
        TextView dateTitle = chooseDate.findViewById(R.id.txtDate);
        Button datePickerButton = chooseDate.findViewById(R.id.btnShopping);

        final String[] selectedDate2 = new String[1];

        dateLayout.setVisibility(View.VISIBLE);
        doneButtonLayout.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();

        doneButton.setVisibility(View.GONE);

        calendarText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setShape(GradientDrawable.RECTANGLE);
        roundedDrawable.setCornerRadii(new float[] { 30.0F, 30.0F, 30.0F, 30.0F, 0, 0, 0, 0 });
        roundedDrawable.setColor(Color.parseColor(toolbarColor));
        calendarLayout.setBackgroundDrawable(roundedDrawable);

        // The first title comes from the language-specific resources; it is replaced below when
        // the given date parses.
        String orderDateText = resources.getString(R.string.date_selection_title);
        calendarText.setText(orderDateText);


        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(chooseDate);
        calendarDialog.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(calendarDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        calendarDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog.getWindow().setAttributes(params);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog.show();

        // The current time becomes the minimum selectable date.
        selectedDate = calendar.getTime();
        datePicker.setSelectionColor(Color.parseColor(secondaryColor));
        datePicker.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        MaterialCalendarView.StateBuilder stateBuilder = datePicker.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();
        datePicker.setSelectedDate(selectedDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Only the dateFormat4 results below are used to build the strings.
        dateFormat.format(selectedDate);
        String formattedDate = dateFormat4.format(selectedDate);
        String todayDate = dateFormat4.format(selectedDate);

        String formattedDate2 = formatDate(todayDate);
        dateText.setText(formattedDate2);
        orderDate = todayDate;

        try {
            // A date that cannot be parsed leaves the selection on today and the title at the
            // date-selection text.
            Date selectedDateParsed = dateFormat4.parse(date);
            datePicker.setSelectedDate(selectedDateParsed);

            // Both sides are parsed from "yyyy-MM-dd" and so fall on midnight, which makes equals
            // a same-day check. A date equal to today gets the "today" label and any other date
            // the "order date" label.
            if (selectedDateParsed.equals(dateFormat4.parse(formattedDate))) {
                String selectedDateFormatted = formatDate(date);
                String lastOrderText = getResources().getString(R.string.today) + "  " + selectedDateFormatted;
                calendarText.setText(lastOrderText);
            } else {
                String selectedDateFormatted = formatDate(date);
                String lastOrderText = getResources().getString(R.string.order_date) + "  " + selectedDateFormatted;
                calendarText.setText(lastOrderText);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener updates the title and the shared selectedDate2 slot when the user taps
        // another day.
        datePicker.setOnDateChangedListener(new CalendarDateSelectedListener(this, selectedDate2, calendarText));

        // The apply listener is built with today's string, not the given date.
        datePickerButton.setOnClickListener(new ProductPageClickListener(this, todayDate));

        dismissButton.setOnClickListener(new DismissDialogListener5(this));
    }

    /**
     * Runs when an API reply redirects to login. With no stored agent, or the text "null", it does
     * nothing; otherwise it repeats the agent check.
     */
    private void checkLoginAgent() {
        SharedPreferences sharedPreferences3 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = sharedPreferences3.getString("agent", "null");

        if (agent.equals("") || agent.equals("null")) return;
        new AgentChecker().check(context);
    }

    /**
     * Restarts paging at page 1 for the selected category. When several categories are marked
     * selected, the last one wins; when none is, categoryId keeps its previous value, which starts
     * as "".
     */
    public void refreshProducts() {
        currentPage = 1;

        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = categories.get(i);
            if (category.isSelected()) categoryId = category.getCategoryId();
        }

        // The shown rows are cleared before the fetch, and ProductFetchTask appends the new page
        // afterwards.
        products.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        new ProductFetchTask().execute();
    }

    /**
     * Shows a row of plain strings for the time-slot pickers. The items list is shared with the
     * caller, so entries the caller adds before layout are shown.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder>{
        RecyclerView recyclerView;
        private List<String> items;
        private Context context;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PickerViewHolder holder, final int position) {

            // Each row shows the string at its position, and a tap passes that position to
            // ItemClickListener2 with this adapter.
            holder.label.setText(items.get(position));

            // Set click listener for each item
            holder.label.setOnClickListener(new ItemClickListener2(this,position));
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View v = mInflater.inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(v);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder   {

            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }


    }

    /**
     * Opens a cancelable search box prefilled with the current keyword. The clear link is shown
     * only when a keyword exists. The search button and the keyboard action both go through
     * listeners that get the text field and the dialog.
     */
    final void showSearchDialog() {
        View  ll = this.getLayoutInflater().inflate(R.layout.popup_searchbar, null);

        RelativeLayout mainLayout = ll.findViewById(R.id.main_layout);
        LinearLayout searchLayout = ll.findViewById(R.id.search_layout);
        EditText etSearchBar = ll.findViewById(R.id.etSearchBar);
        ImageView btnSearch = ll.findViewById(R.id.btnSearchKeyword);
        TextView txtClearSearch = ll.findViewById(R.id.txtClearSearch);
        // The root layout is made transparent, so only the search bar itself is drawn.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));




        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        txtClearSearch.setVisibility(View.GONE);
        etSearchBar.setText(productName);
        if(productName.length()>0){
            txtClearSearch.setVisibility(View.VISIBLE);
        }
        txtClearSearch.setOnClickListener(new ClearPageListener(this, dialog));

        btnSearch.setOnClickListener(new EditTextDialogListener(this, etSearchBar, dialog));
        etSearchBar.setOnEditorActionListener(new PageSearchEditorListener(this, etSearchBar,dialog));


        // The dismiss listener runs however the dialog closes: by its buttons, by back, or by an
        // outside tap.
        dialog.setOnDismissListener(new PageDismissListener(this));



    }

    /**
     * Only toggles filterButton; no other loading indicator is touched.
     */
    void setLoadingVisible(boolean show) {
        if(show){
            filterButton.setVisibility(View.VISIBLE);
        }else{
            filterButton.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the preorder date sheet for one product. When dateType is "specific_date", the
     * earliest date is today; otherwise it is today plus dayOffset days. The apply button gets
     * every product argument along with the chosen date.
     */
    private void showCalendarDialog(String branchId, String userId, String vendId, ArrayList<ProductInfo2> productOption, String imageUrl, String offerName, String currency, String price, String productId, String groupId, String dateType, String dayOffset)
    {
        View ll = this.getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView mcv= ll.findViewById(R.id.calendarView);

        RelativeLayout titleLayout = ll.findViewById(R.id.title_layout);
        TextView  tvDate      = ll.findViewById(R.id.txtBigTitle);
        Button done = ll.findViewById(R.id.doneBtn);
        Button exitBtn = ll.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = ll.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneBtnLayout = ll.findViewById(R.id.doneBtn_layout);
        Button btnShopping = ll.findViewById(R.id.btnShopping);
        LinearLayout btnDate = ll.findViewById(R.id.btnDate_layout);


        // The done button and its layout are hidden, so the sheet's own button is the only way to
        // apply a date.
        doneBtnLayout.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();

        done.setVisibility(View.GONE);
        btnDate.setVisibility(View.VISIBLE);
        doneBtnLayout.setVisibility(View.GONE);

        tvDate.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Only the top corners are rounded
        float topLeft = 30;
        float topRight = 30;
        float btmLeft = 0;
        float btmRight = 0;
        shape.setCornerRadii(new float[]{
                topLeft, topRight,topLeft, topRight,btmLeft,btmRight,btmLeft, btmRight});

        // toolbarColor must hold a colour string such as "#RRGGBB". Color.parseColor throws
        // IllegalArgumentException for anything else, including an empty string.
        shape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(shape);

        // The title comes from the language-specific resources.
        tvDate.setText(resources.getString(R.string.date_selection_preorder_title));


        calendarDialog2 = new Dialog(context);
        calendarDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog2.setContentView(ll);
        // Not cancelable, so only the exit and apply buttons close it.
        calendarDialog2.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(calendarDialog2.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        calendarDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog2.getWindow().setAttributes(lp);
        calendarDialog2.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog2.show();

        // Earliest selectable date: today, or today plus the given number of days
        if(dateType.equalsIgnoreCase("specific_date")){


            selectedDate = calendar.getTime();
        }else {
            // dayOffset must be a whole number, or Integer.valueOf throws NumberFormatException.
            // For example, "2" makes the earliest selectable day two days after today, at the
            // current time of day.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.valueOf(dayOffset));
            selectedDate = calendar.getTime();
        }

        // The selection colour is borderColor, which onCreate copies from the secondary colour.
        mcv.setSelectionColor(Color.parseColor(borderColor));

        mcv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder builder = mcv.state().edit();

        // Weeks start on Sunday.
        builder.setFirstDayOfWeek(Calendar.SUNDAY);
        builder.setMinimumDate(selectedDate);
        builder.commit();

        // The date listener writes the picked day into this slot, and the apply listener reads it
        // when the button is tapped.
        final String dateStr[] = {""};

        mcv.setOnDateChangedListener(new DateSelectedListener2(this, dateStr));


        btnShopping.setOnClickListener(new ProductPageDateClickListener(this, dateStr, branchId, userId, vendId, productOption, imageUrl, offerName, currency, price, productId, groupId));



        // The exit button goes through its own listener, which gets the activity.
        exitBtn.setOnClickListener(new PageDismissListener2(this));



    }

    /**
     * Shows a date picker that starts at today and offers only the dates listed in disabledDays.
     */
    private void showDatePickerDialog(String branchId, String userId, String vendId, ArrayList<ProductInfo2> productOption, String imageUrl, String offerName, String currency, String price, String productId, String groupId, String dateType, String dayOffset, ArrayList<LabelHolder> disabledDays) {
        final Calendar c = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's year, month and day. The callback gets the product arguments
        // and the calendar, to use once a day is picked.
        DatePickerDialog c_picker = DatePickerDialog.newInstance(new ProductDatePickerCallback(this, calendar, groupId, branchId, userId, vendId, productOption, imageUrl, offerName, currency, price, productId), calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                Calendar.DAY_OF_MONTH));

        // Version 1 selects the picker's older visual style.
        c_picker.setVersion(DatePickerDialog.Version.VERSION_1);

        List<Calendar> disabledDatesCal = new ArrayList<Calendar>();

        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        Date dt1 = null;

        // Each label is parsed as "yyyy-MM-dd" and wrapped in a Calendar, because the picker takes
        // selectable days as Calendar objects.
        for (int i = 0; i < disabledDays.size(); i++) {
            LabelHolder s = disabledDays.get(i);

            String  currentDate = s.getLabel();
            try {
                dt1 = sdf1.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            Calendar date1 = Calendar.getInstance();
            date1.setTime(dt1);

            disabledDatesCal.add(date1);

        }

        // Convert list to array
        Calendar[] disabledDatesArray = disabledDatesCal.toArray(new Calendar[disabledDatesCal.size()]);

        // Once selectable days are set, the picker offers only those days.
        c_picker.setSelectableDays(disabledDatesArray);



        // The picker is a platform dialog fragment, so the activity's platform fragment manager
        // shows it under this tag.
        c_picker.show(getFragmentManager(), "Datepickerdialog");
    }


    /**
     * Returns the visible text of an HTML fragment; for example "<b>Tea</b>" becomes "Tea". From
     * API 24 the legacy mode flag is passed, and older versions use the one-argument form.
     */
    public static String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }
    /**
     * Builds the bottom cart sheet for a product without options. The groups in categoryGroups
     * decide which service buttons, time pickers and spinners are active, a stored time from the
     * "Timing" preferences scrolls the picker near it, and delivery is preferred when it has
     * slots. The add button gets the quantity, the chosen service, the time labels and the product
     * ids.
     */
    private void showCartDialog(String branchId, String userId, String vendId, String imageUrl, String offerName, String currency, String price, String productId) {
        View ll = getLayoutInflater().inflate(R.layout.popup_cart, null);

        View bottomSheetView = ll.findViewById(R.id.bottom_sheet_cart);

        TextView txtFood = ll.findViewById(R.id.txtFood);
        TextView txtCurr = ll.findViewById(R.id.txtCurrency);
        TextView txtPrice = ll.findViewById(R.id.txtPrice);
        ImageView btnAdd = ll.findViewById(R.id.btn_add);
        ImageView btnMinus = ll.findViewById(R.id.btn_minus);

        RelativeLayout btnAddCart = ll.findViewById(R.id.btnAddCart);
        ImageView imgPromo = ll.findViewById(R.id.img_promo);
        TextView txtQuantity = ll.findViewById(R.id.txtQuantity);
        TextView txtcurrentDate = ll.findViewById(R.id.txtcurrentDate);

        LinearLayout btnDate = ll.findViewById(R.id.btn_date);

        Spinner mySpin = ll.findViewById(R.id.time_spin);
        Spinner mySpinPickup = ll.findViewById(R.id.time_spin_pickup);

        LinearLayout btnPickupL = ll.findViewById(R.id.layout_pickup);

        LinearLayout btnDeliveryL = ll.findViewById(R.id.layout_delivery);

        RadioButton rg_pickup = ll.findViewById(R.id.btn_pickup);
        RadioButton rg_delivery = ll.findViewById(R.id.btn_delivery);

        TextView tvMenuService = ll.findViewById(R.id.layout_service);

        ImageButton btnClose = ll.findViewById(R.id.exitBtn);

        TextView tvDelivery_lang = ll.findViewById(R.id.txtDelivery);
        TextView tvPickup_lang = ll.findViewById(R.id.txtPickup);
        TextView txtDine = ll.findViewById(R.id.txtDineIn);
        TextView tvBookNow = ll.findViewById(R.id.txtBookNow);

        RecyclerView rv = ll.findViewById(R.id.rv_time);
        RecyclerView rvp = ll.findViewById(R.id.rv_time_pickup);

        TextView tvTime = ll.findViewById(R.id.txtTime);
        TextView tvTimePickup = ll.findViewById(R.id.txtTimePickup);


        // Stored on the activity so that CartTask can raise it to full opacity when the cart holds
        // this seller's items.
        deliveryButton = ll.findViewById(R.id.btnCart);


        TextView tvGoCart = ll.findViewById(R.id.txtViewCart);
        tvGoCart.setText(resources.getString(R.string.view_cart));
        // Starts dimmed; CartTask sets it to full opacity only when hasDeliveryButton is set and
        // the cart belongs to this seller.
        deliveryButton.setAlpha(.5f);
        deliveryButton.setOnClickListener(new CartOrWarnClickListener(this));

        // Labels come from the language-specific resources rather than the layout.
        tvBookNow.setText(resources.getString(R.string.add_to_cart));
        tvDelivery_lang.setText(resources.getString(R.string.delivery));
        tvPickup_lang.setText(resources.getString(R.string.pickup));
        txtDine.setText(resources.getString(R.string.dine_in));
        /*Create first the arraylist for the delivery*/
        final ArrayList<String> lables = new ArrayList<>();
        // The plain lists feed the spinners and pickers. The "Selected" lists join each slot's
        // value and label, for example slot value "7" and time "10:00" give "710:00".
        final ArrayList<String> lablesSelected = new ArrayList<>();

        ArrayList<String> lablesPickup = new ArrayList<>();
        final ArrayList<String> lablesSelectedPickup = new ArrayList<>();
        final String[] dateStr = {""};

        //Delivery button layout
        LinearLayout btnDelivery = ll.findViewById(R.id.btnDelivery);
        // The three service buttons are styled by setButtonSelected; dine-in starts dimmed and its
        // listener only reports that it is unavailable.
        LinearLayout btnPickup = ll.findViewById(R.id.btnPickup);
        LinearLayout btnDine = ll.findViewById(R.id.btnDine);

        // Holds the chosen service name so that the toggle listeners and the add-to-cart listener
        // share it.
        final String[] classtype = {""};
        btnDine.setAlpha(.5f);
        boolean isDeliveryEnabled = false;
        boolean isPickupEnabled = false;

        // Each group that has slots selects its own service. Delivery is checked before pickup for
        // every group, so when both have slots, pickup is left selected here until the block
        // further down switches to delivery.
        for (int i1 = 0; i1 < this.categoryGroups.size(); i1++) {

            ServiceSlotGroup itemInfo2 = this.categoryGroups.get(i1);
            if (itemInfo2.getType().equalsIgnoreCase("delivery")) {
                if(itemInfo2.getItems().size()>0){
                    classtype[0] = "delivery";
                    setButtonSelected(false, btnPickup);
                    setButtonSelected(false, btnDine);
                    setButtonSelected(true, btnDelivery);
                    rv.setVisibility(View.VISIBLE);
                    rvp.setVisibility(View.GONE);

                    tvTime.setVisibility(View.VISIBLE);
                    tvTimePickup.setVisibility(View.GONE);
                    isDeliveryEnabled =true;
                }else{
                    // A service without slots is only dimmed; its flag stays false, so its toggle
                    // listener can refuse it.
                    btnDelivery.setAlpha(.5f);
                    isDeliveryEnabled =false;
                }

            }
            if (itemInfo2.getType().equalsIgnoreCase("pickup")) {
                if(itemInfo2.getItems().size()>0){
                    classtype[0] = "pickup";
                    setButtonSelected(true, btnPickup);
                    setButtonSelected(false, btnDine);
                    setButtonSelected(false, btnDelivery);
                    rv.setVisibility(View.GONE);
                    rvp.setVisibility(View.VISIBLE);

                    tvTime.setVisibility(View.GONE);
                    tvTimePickup.setVisibility(View.VISIBLE);
                    isPickupEnabled = true;
                }else{
                    btnPickup.setAlpha(.5f);
                    isPickupEnabled = false;
                }


            }
        }

        // The enabled flags are copied into the listeners now, so later changes to categoryGroups
        // do not affect these buttons.
        btnDelivery.setOnClickListener(new DeliveryToggleClickListener(this, isDeliveryEnabled, classtype, btnDelivery, btnPickup, btnDine, rv,rvp, tvTime, tvTimePickup));
        btnDine.setOnClickListener(new UnavailableClickListener(this));

        btnPickup.setOnClickListener(new PickupOptionClickListener2(this,isPickupEnabled, classtype, btnPickup, btnDine, btnDelivery, rv,rvp, tvTime, tvTimePickup));
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar2 = Calendar.getInstance();
        // This local is only for the formatter here; the date label further down shows the
        // activity's currentDate field instead.
        final String currentDate = formatter2.format(calendar2.getTime());


        // Slots of a "delivery" group go to the delivery lists, and every other group, whatever
        // its type, goes to the pickup lists.
        for (int i1 = 0; i1 < this.categoryGroups.size(); i1++) {

            ServiceSlotGroup itemInfo2 = this.categoryGroups.get(i1);
            if (itemInfo2.getType().equalsIgnoreCase("delivery")) {

                for (int i2 = 0; i2 < itemInfo2.getItems().size(); i2++) {
                    LabelValueHolder infoItem = itemInfo2.getItems().get(i2);
                    lables.add(infoItem.getLabel());
                    lablesSelected.add(infoItem.getValue()+infoItem.getLabel());
                }

            }else {/*Pickup*/
                    for (int i2 = 0; i2 < itemInfo2.getItems().size(); i2++) {
                        LabelValueHolder infoItem = itemInfo2.getItems().get(i2);
                        lablesPickup.add(infoItem.getLabel());
                        lablesSelectedPickup.add(infoItem.getValue()+infoItem.getLabel());
                    }

            }
        }



        // Each spinner shows the plain time labels and starts on the first one.
        SpinnerAdapter adapter = new SpinnerAdapter(context,
                R.layout.spinner_item, lables);

        mySpin.setAdapter(adapter);
        mySpin.setSelection(0);





        SpinnerAdapter adapterPickup = new SpinnerAdapter(context,
                R.layout.spinner_item, lablesPickup);

        mySpinPickup.setAdapter(adapterPickup);

        mySpinPickup.setSelection(0);

        // Each picker gets its own horizontal layout manager that fades items away from the
        // centre.
        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);

        pickerLayoutManager.setChangeAlpha(true);

        final PickerLayoutManager pickerLayoutManagerP = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);

        pickerLayoutManagerP.setChangeAlpha(true);

        // The picker adapters share the label lists filled above.
        final PickerAdapter pickerAdapter = new PickerAdapter(this, lables, rv);
        final PickerAdapter pickerAdapterP = new PickerAdapter(this, lablesPickup, rvp);

        // A LinearSnapHelper makes each picker settle with one item centred.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(rv);
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(rvp);
        rv.setLayoutManager(pickerLayoutManager);
        rv.setAdapter(pickerAdapter);
        rvp.setAdapter(pickerAdapterP);
        rvp.setLayoutManager(pickerLayoutManagerP);

        // The stored time, date and service come from the "Timing" preferences with the default
        // "null".
        SharedPreferences preferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String savedTime = preferences.getString("time","null");
        String savedDate = preferences.getString("date_choose","null");
        String savedService = preferences.getString("service","null");
        // When no time is stored, getString returns the default literal itself, so this check
        // skips the search. A stored time is matched case-insensitively against the labels of the
        // stored service.
        if(savedTime!="null") {
            if (savedService.equalsIgnoreCase("delivery")) {
                // A match at index 3 scrolls the picker to index 2; a match at index 0 does not
                // scroll.
                for (int i = 0; i < lables.size(); i++) {

                    String time = lables.get(i);
                    if (time.equalsIgnoreCase(savedTime)) {
                        System.out.println("The time in spinner: " + lables.get(i) + " time preference: " + savedTime);
                        int a;
                        if (i == 0) {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                        } else {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                            rv.smoothScrollToPosition(a - 1);
                        }


                    }

                }
            } else {
                // Any stored service other than "delivery" is searched in the pickup labels.
                for (int i = 0; i < lablesPickup.size(); i++) {

                    String time = lablesPickup.get(i);
                    if (time.equalsIgnoreCase(savedTime)) {

                        int a;
                        if (i == 0) {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                        } else {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                            rvp.smoothScrollToPosition(a - 1);
                        }


                    }

                }
            }

        }



        // Whenever delivery has any slot, it becomes the selected service and its first label
        // fills tvTime, whatever the loops above chose.
        if(lables.size()>0) {
            String itemSelected = lables.get(0).toString();
            tvTime.setText(itemSelected);
            classtype[0] = "delivery";
            setButtonSelected(false, btnPickup);
            setButtonSelected(false, btnDine);
            setButtonSelected(true, btnDelivery);

            rv.setVisibility(View.VISIBLE);
            rvp.setVisibility(View.GONE);

            tvTime.setVisibility(View.VISIBLE);
            tvTimePickup.setVisibility(View.GONE);

            // Moves the delivery picker by two pixels after the adapter is set.
            rv.smoothScrollBy(2, 0);
        }
        // The pickup label is filled even when delivery is selected, so switching to pickup shows
        // its first time at once.
        if(lablesPickup.size()>0) {
            String itemSelectedPickup = lablesPickup.get(0).toString();
            tvTimePickup.setText(itemSelectedPickup);

        }


        // When a picker stops scrolling, its listener writes the centred label into the matching
        // time text.
        pickerLayoutManager.setOnScrollStopListener(new PickerItemSelectedListener4(this, tvTime));

        pickerLayoutManagerP.setOnScrollStopListener(new PickerItemSelectListener3(this, tvTimePickup));



        // Shows the activity's currentDate field, which starts as "".
        txtcurrentDate.setText(this.currentDate);
        txtFood.setText(offerName);
        txtCurr.setText(currency);
        txtPrice.setText(price);
        // The product image is cropped to fill the view; a placeholder shows while it loads and an
        // animation drawable if it fails.
        RequestCreator builder = Picasso.with(context).load(imageUrl);
        builder.fit();
        builder.centerCrop();
        builder.error(R.drawable.progress_animation);
        builder.placeholder(R.drawable.img_placeholder);
        builder.into(imgPromo);

        // Both quantity buttons get the quantity text and the minus button, so either one can
        // change the count and the minus button's state.
        btnAdd.setOnClickListener(new QuantityIncrementListener2(this, txtQuantity, btnMinus));


        btnMinus.setOnClickListener(new ProductPageQuantityListener(this, txtQuantity, btnMinus));

        // Both service layouts start hidden. Each group then shows or hides its own layout, so
        // with repeated types the last group of that type decides.
        btnDeliveryL.setVisibility(View.GONE);
        btnPickupL.setVisibility(View.GONE);
        System.out.println("Model operation product: " + categoryGroups.size());
        for(int i=0; i<categoryGroups.size(); i++){


            ServiceSlotGroup model = categoryGroups.get(i);
            if(model.getType().equalsIgnoreCase("pickup")){
                if(model.getItems().size()>0){
                    btnPickupL.setVisibility(View.VISIBLE);
                }else{
                    btnPickupL.setVisibility(View.GONE);

                }

            }else if(model.getType().equalsIgnoreCase("delivery")){

                if(model.getItems().size()>0){
                    btnDeliveryL.setVisibility(View.VISIBLE);
                }else{
                    btnDeliveryL.setVisibility(View.GONE);

                }



            }

        }



        // The sheet's peek height is 1500 pixels.
        BottomSheetBehavior mBottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheetView);


        mBottomSheetBehavior2.setPeekHeight(1500);



        // Stored on the activity so that CartAddSimpleTask can dismiss it after a plain success.
        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(ll);
        // Cancelable, so back or an outside tap closes it without adding anything.
        confirmDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();




        // The date button gets the date text so its listener can show the new choice.
        btnDate.setOnClickListener(new ProductPageSelectClickListener( this,txtcurrentDate));

        mBottomSheetBehavior2.setBottomSheetCallback(new ProductSheetCallback(this));


        btnClose.setOnClickListener(new ProductPageDismissListener(this));


        // Delivery starts checked. The two radio listeners each get the other button and both
        // spinners, so they can switch which spinner is active.
        rg_delivery.setChecked(true);

        rg_delivery.setOnCheckedChangeListener(new PageSpinnerToggleListener(this,rg_pickup,mySpin,mySpinPickup));
        rg_pickup.setOnCheckedChangeListener(new PageRadioListener2(this,rg_delivery,mySpin,mySpinPickup));
        // savedTime is passed as read, and can be the string "null" when no time was ever saved.
        btnAddCart.setOnClickListener(new ServiceTimingClickListener(this, txtQuantity, classtype,tvMenuService, tvTime, tvTimePickup, savedTime, dateStr, branchId, userId, vendId));



    }

    /**
     * Shows a progress dialog with a transparent window and the custom progressdialog layout. A
     * BadTokenException from show() is ignored, for example when the activity window is gone, and
     * the dialog is still set up and returned.
     */
    public  static  ProgressDialog createProgressDialog(Context contaxt) {
        ProgressDialog dialog = new ProgressDialog(contaxt);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable, so the user cannot dismiss it while a task runs; each task dismisses it
        // in onPostExecute.
        dialog.setCancelable(false);
        // The background is fully transparent, so only the custom progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content is set after show(); callers then call show() again on the returned dialog.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Shows a message with a close button. The type "store" loads the closed-store picture and
     * "cart" the empty-cart picture; any other type leaves the image view as the layout defines
     * it.
     */
    public void showCloseDialog (String error,String type ){
        View errorDialog = getLayoutInflater().inflate(R.layout.dialog_close, null);
        AlertDialog dialog= new AlertDialog.Builder(context)
                .setView(errorDialog)
                .show();
        TextView txtError = errorDialog.findViewById(R.id.txtError);
        txtError.setText(error);
        ImageView img_dialog = errorDialog.findViewById(R.id.img_dialog);
        final RelativeLayout btnClose = errorDialog.findViewById(R.id.btnCLose);
        // The close listener gets the dialog, so it can dismiss this instance.
        btnClose.setOnClickListener(new PageDialogDismissClickListener(this, dialog));

        if (type.equalsIgnoreCase("store")){
            Picasso.with(context)
                    .load(R.drawable.store_close)
                    .into(img_dialog);
        }else if (type.equalsIgnoreCase("cart")) {
            Picasso.with(context)
                    .load(R.drawable.cart_empty)
                    .into(img_dialog);
        }
    }

    /**
     * Builds the full-screen popup for a product with options. It repeats the service and time
     * set-up of showCartDialog, reading each group's service and slots, and adds a nested list of
     * option groups. The add button gets the options list, which CartAddTask turns into request
     * parameters.
     */
    private void showCartPopup(String itemId, String itemName, String itemPrice, ArrayList<ProductInfo2> optionsList, String prdImage, String categoryName, String description){
        final View popupView = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);

        RecyclerView ingredientList = popupView.findViewById(R.id.option_rv);
        final TextView txtQuantity = popupView.findViewById(R.id.txtQuantity);
        ImageView addQuantity = popupView.findViewById(R.id.btn_add);
        ImageView minusQuantity = popupView.findViewById(R.id.btn_minus);
        RelativeLayout btnAddCart = popupView.findViewById(R.id.btnAddCart);
        LinearLayout layoutPickup = popupView.findViewById(R.id.layout_pickup);
        LinearLayout layoutDelivery = popupView.findViewById(R.id.layout_delivery);
        RadioButton radioPickup = popupView.findViewById(R.id.btn_pickup);
        RadioButton radioDelivery = popupView.findViewById(R.id.btn_delivery);
        final TextView txtDateChoosen = popupView.findViewById(R.id.txtcurrentDate);
        final LinearLayout btnDate = popupView.findViewById(R.id.btn_date);
        final ImageView imgPrd = popupView.findViewById(R.id.img_promo);

        final Spinner spin_time = popupView.findViewById(R.id.time_spin);
        final Spinner spin_pickup_time = popupView.findViewById(R.id.time_spin_pickup);
        final  LinearLayout btnDelivery = popupView.findViewById(R.id.btnDelivery);
        final  LinearLayout btnPickup = popupView.findViewById(R.id.btnPickup);
        final  LinearLayout btnDine = popupView.findViewById(R.id.btnDine);

        final  TextView txtDelivery = popupView.findViewById(R.id.txtDelivery);
        final  TextView txtPickup = popupView.findViewById(R.id.txtPickup);
        final  TextView txtDineIn = popupView.findViewById(R.id.txtDineIn);
        final  TextView txtBookNow = popupView.findViewById(R.id.txtBookNow);

        final RecyclerView rv_delivery_time = popupView.findViewById(R.id.rv_time);
        final RecyclerView rv_pickup_time = popupView.findViewById(R.id.rv_time_pickup);
        final TextView textTime = popupView.findViewById(R.id.txtTime);
        final TextView textTimePickUp = popupView.findViewById(R.id.txtTimePickup);

        // Stored on the activity so that CartTask can raise it to full opacity or dim it again.
        cartButton = popupView.findViewById(R.id.btnCart);

        TextView txtViewCart=popupView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));


        // Starts dimmed until CartTask confirms that the cart belongs to this seller.
        cartButton.setAlpha(0.5f);

        cartButton.setOnClickListener(new CartClickListener(this));

        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        // Holds the chosen service so that the toggle listeners and the add-to-cart listener share
        // it.
        final String[] choosenService = {""};

        btnDine.setAlpha(0.5f);

        boolean bDelivery= false;
        boolean bPickup = false;

        // Each group with slots selects its own service. Delivery is checked before pickup, so
        // with both present pickup is left selected until the block further down switches to
        // delivery.
        for (int i = 0 ; i < categoryGroups.size(); i++){
            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if(slotGroup.getService().equalsIgnoreCase("delivery")) {
                if (slotGroup.getSlots().size()>0){
                    bDelivery = true;
                    System.out.println("Here 1008");
                    choosenService[0] = "delivery";
                    setButtonSelected(false,btnPickup);
                    setButtonSelected(false,btnDine);
                    setButtonSelected(true,btnDelivery);
                    rv_delivery_time.setVisibility(View.VISIBLE);
                    rv_pickup_time.setVisibility(View.GONE);
                    textTime.setVisibility(View.VISIBLE);
                    textTimePickUp.setVisibility(View.GONE);

                }else{
                    bDelivery = false;
                    btnDelivery.setAlpha(0.5f);
                }

            }

            if(slotGroup.getService().equalsIgnoreCase("pickup")) {
                if (slotGroup.getSlots().size()>0){
                    bPickup = true;
                    System.out.println("Hereeeeee 996");

                    choosenService[0] = "pickup";
                    setButtonSelected(true,btnPickup);
                    setButtonSelected(false,btnDine);
                    setButtonSelected(false,btnDelivery);
                    rv_pickup_time.setVisibility(View.VISIBLE);
                    rv_delivery_time.setVisibility(View.GONE);
                    textTimePickUp.setVisibility(View.VISIBLE);
                    textTime.setVisibility(View.GONE);


                }else{
                    bPickup = false;
                    btnPickup.setAlpha(0.5f);
                }

            }


        }



        // Copies of the flags go to the listeners, which need values that do not change later.
        final boolean finalBDelivery = bDelivery;
        btnDelivery.setOnClickListener(new DeliveryTabClickListener(this,finalBDelivery,choosenService,btnDelivery,btnPickup,btnDine,rv_delivery_time,rv_pickup_time,textTime,textTimePickUp));


        // The dine-in listener gets the shared service slot.
        btnDine.setOnClickListener(new PageDineInClickListener(this,choosenService));
        final boolean finalBPickup = bPickup;
        btnPickup.setOnClickListener(new PickupOptionListener(this,finalBPickup,choosenService,btnPickup,btnDine,btnDelivery,rv_pickup_time,rv_delivery_time,textTime,textTimePickUp));

        // The list arrays feed the spinners and pickers. The values arrays join slot value and
        // label, for example "7" and "10:00" give "710:00".
        final ArrayList<String> arrDeliveryList = new ArrayList<>();
        final ArrayList<String> arrDeliveryValues = new ArrayList<>();
        final ArrayList<String> arrPickupList = new ArrayList<>();
        final ArrayList<String> arrPickupValues = new ArrayList<>();


        TextView txtService = popupView.findViewById(R.id.layout_service);

        ImageButton exitBtn = popupView.findViewById(R.id.exitBtn);

        TextView txtFoodName = popupView.findViewById(R.id.txtFood);

        // The title shows the sixth argument, passed in as categoryName.
        txtFoodName.setText(categoryName);

        // A one-slot holder passed to the add-to-cart listener, which can fill it.
        final String[] data_transfer = new String[1];
        data_transfer[0]="";


        // The product image is cropped to fill the view, with a placeholder while loading and an
        // animation drawable on failure.
        RequestCreator imageRequest = Picasso.with(context).load(prdImage);
        imageRequest.fit();
        imageRequest.centerCrop();
        imageRequest.error(R.drawable.progress_animation);
        imageRequest.placeholder(R.drawable.img_placeholder);
        imageRequest.into(imgPrd);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        // Slots of a "delivery" service go to the delivery lists, and every other service goes to
        // the pickup lists.
        for (int i =0 ; i<categoryGroups.size(); i++) {
            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if (slotGroup.getService().equalsIgnoreCase("delivery")) {

                for (int j = 0; j < slotGroup.getSlots().size(); j++) {

                    // Each slot must be a LabelValueHolder, or reading it throws ClassCastException.
                    LabelValueHolder item = slotGroup.getSlots().get(j);

                    arrDeliveryList.add(item.getLabel());
                    // Example: time_slot_id "12" with time "09:30" becomes "1209:30".
                    arrDeliveryValues.add(item.getValue() + item.getLabel());
                }
            }else {
                for (int j = 0; j < slotGroup.getSlots().size(); j++) {

                    LabelValueHolder item = slotGroup.getSlots().get(j);

                    arrPickupList.add(item.getLabel());
                    arrPickupValues.add(item.getValue() + item.getLabel());
                }
            }
        }

        // Each spinner starts on its first time.
        SpinnerAdapter customSpinnerAdapterDelivery= new SpinnerAdapter(context,R.layout.spinner_item,arrDeliveryList);
        spin_time.setAdapter(customSpinnerAdapterDelivery);
        spin_time.setSelection(0);

        SpinnerAdapter customSpinnerAdapterPickup= new SpinnerAdapter(context,R.layout.spinner_item,arrPickupList);
        spin_pickup_time.setAdapter(customSpinnerAdapterPickup);
        spin_pickup_time.setSelection(0);

        // Items scale down to 0.66 of their size as they move away from the centre; setChangeAlpha
        // is called twice with the same value.
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(FO_Product_wPage.this,PickerLayoutManager.HORIZONTAL,false);
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager .setChangeAlpha(true);
        pickerLayoutManager.setScaleDownBy(0.66f);
        pickerLayoutManager.setScaleDownDistance(0.6f);

        PickerLayoutManager pickerLayoutManagerPickup = new PickerLayoutManager(FO_Product_wPage.this,PickerLayoutManager.HORIZONTAL,false);
        pickerLayoutManagerPickup.setChangeAlpha(true);
        pickerLayoutManagerPickup .setChangeAlpha(true);
        pickerLayoutManagerPickup.setScaleDownBy(0.66f);
        pickerLayoutManagerPickup.setScaleDownDistance(0.6f);

        // The picker adapters share the label lists filled above.
        PickerAdapter pickerAdapter = new PickerAdapter(FO_Product_wPage.this,arrDeliveryList,rv_delivery_time);
        PickerAdapter pickerAdapterPickup = new PickerAdapter(FO_Product_wPage.this,arrPickupList,rv_pickup_time);

        // Each picker snaps so one item stays centred.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(rv_delivery_time);
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(rv_pickup_time);

        rv_delivery_time.setLayoutManager(pickerLayoutManager);
        rv_delivery_time.setAdapter(pickerAdapter);

        rv_pickup_time.setAdapter(pickerAdapterPickup);
        rv_pickup_time.setLayoutManager(pickerLayoutManagerPickup);



        // The stored time, date and service come from the "Timing" preferences with the default
        // "null".
        SharedPreferences sharedpreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String timePreference = sharedpreferences.getString("time", "null");
        String datePreference = sharedpreferences.getString("date_choose", "null");
        String servicePreferenece = sharedpreferences.getString("service", "null");

        // "null" is the default returned when no time was stored
        if (timePreference != "null"){

            // A stored service of "delivery" is searched among the delivery times; any other value
            // is searched among the pickup times.
            if (servicePreferenece.equalsIgnoreCase("delivery")) {

                for (int i =0 ; i<arrDeliveryList.size() ; i++){

                    // A match at index 4 scrolls to index 3; a match at index 0 does not scroll.
                    if (arrDeliveryList.get(i).equalsIgnoreCase(timePreference)) {

                        System.out.println("The time in spinner: " + arrDeliveryList.get(i) + " time preference: " + timePreference );

                        if (i == 0) {
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                        }else{
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                            rv_delivery_time.smoothScrollToPosition(i-1);

                        }

                    }

                }

            }else {

                for (int i =0 ; i<arrPickupList.size() ; i++){


                    if (arrPickupList.get(i).equalsIgnoreCase(timePreference)) {

                        if (i == 0) {
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                        }else{
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                            rv_pickup_time.smoothScrollToPosition(i-1);

                        }

                    }

                }
            }

        }
        // Delivery becomes the selected service whenever it has any time, whatever the loops above
        // chose.
        if (arrDeliveryList.size()>0){

            choosenService[0] = "delivery";

            setButtonSelected(false,btnPickup);
            setButtonSelected(false,btnDine);
            setButtonSelected(true,btnDelivery);

            rv_delivery_time.setVisibility(View.VISIBLE);
            rv_pickup_time.setVisibility(View.GONE);
            textTime.setVisibility(View.VISIBLE);
            textTimePickUp.setVisibility(View.GONE);

            // Moves the delivery picker by two pixels after its adapter is set.
            rv_delivery_time.smoothScrollBy(2,0);

            textTime.setText(arrDeliveryList.get(0).toString());

        }

        // The pickup label is filled even when delivery is selected, so switching shows a time at
        // once.
        if (arrPickupList.size()>0){

            textTimePickUp.setText(arrPickupList.get(0).toString());
        }

        // When a picker stops, its listener writes the centred time into the matching text.
        pickerLayoutManager.setOnScrollStopListener(new PagePickerItemListener(this, textTime));
        pickerLayoutManagerPickup.setOnScrollStopListener(new PickerItemSelectedListener2(this, textTimePickUp));



        // Radio button listener

        radioDelivery.setChecked(true);
        // Each radio listener gets the other button and both spinners so it can switch which
        // spinner is active.
        radioDelivery.setOnCheckedChangeListener(new PageRadioListener(this, radioPickup , spin_time , spin_pickup_time));
        radioPickup.setOnCheckedChangeListener(new RadioToggleListener(this, radioDelivery,spin_time,spin_pickup_time));




        // Date

        txtDateChoosen.setText(formatDate(pendingDate));

        // Quantity

        addQuantity.setOnClickListener(new QuantityIncrementClickListener(this, txtQuantity,minusQuantity));

        // Both quantity buttons get the quantity text and the minus button.
        minusQuantity.setOnClickListener(new ProductQuantityClickListener(this, txtQuantity,minusQuantity));

        // init
        layoutDelivery.setVisibility(View.GONE);
        // Both service layouts start hidden, and each group below shows or hides its own; with
        // repeated services the last group decides.
        layoutPickup.setVisibility(View.GONE);


        System.out.println("Model operation product: " + categoryGroups.size());
        for (int i=0 ; i < categoryGroups.size() ; i++){

            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if (slotGroup.getService().equalsIgnoreCase("pickup")){

                if (slotGroup.getSlots().size()>0){


                    layoutPickup.setVisibility(View.VISIBLE);

                }else{

                    layoutPickup.setVisibility(View.GONE);

                }



            }else if (slotGroup.getService().equalsIgnoreCase("delivery")){

                if (slotGroup.getSlots().size()>0){


                    layoutDelivery.setVisibility(View.VISIBLE);

                }else{

                    layoutDelivery.setVisibility(View.GONE);

                }



            }
        }
        // The option groups are listed vertically; each row builds its own nested list in
        // OptionGroupAdapter.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ingredientList.setLayoutManager(linearLayoutManager);

        // The adapter works on the same optionsList that the add-to-cart and exit listeners get,
        // so choices made in the rows are seen by those listeners.
        OptionGroupAdapter optionsAdapter = new OptionGroupAdapter(context, optionsList);
        ingredientList.setAdapter(optionsAdapter);




        // Stored on the activity so that CartAddTask can dismiss it after a successful add.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        popupWindow.setAnimationStyle(R.style.Animation);
        // The popup fills the whole window.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);


        // Focusable lets the popup take key events such as back; outside touches are not passed
        // through.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // A background drawable is set before showing, and the popup is then shown centred over
        // the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        // layout of popup window
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);



        popupWindow.setOutsideTouchable(false);

        // The exit listener gets optionsList along with the activity.
        exitBtn.setOnClickListener(new ClearSelectionsListener(this, optionsList));


        // The add-to-cart listener gets every product argument plus the options list and the
        // stored time preference.
        btnAddCart.setOnClickListener(new ServiceTimeClickListener(this,txtQuantity,choosenService,txtService,textTime,textTimePickUp,timePreference,data_transfer,itemId,itemName,itemPrice,optionsList));
        // The date button gets the date text so its listener can show the new choice.
        btnDate.setOnClickListener(new PageSelectionListener(this, txtDateChoosen));

    }

    /**
     * Shows a message with an OK button and a blank title. The window is marked not focusable
     * before show() and the flag is cleared right after.
     */
    public void showAlert(String error){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(error);
        builder.setNegativeButton("OK",new CancelDialogListener7(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * An unselected button becomes a white rounded rectangle with a 2-pixel border in borderColor;
     * a selected one is filled with #ffcc00 and has larger corners.
     */
    public void setButtonSelected(boolean bSelect , LinearLayout layout){

        if (!bSelect) {
            // White rounded rectangle with a border
            GradientDrawable gd = new GradientDrawable();

            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(10);

            gd.setColor(getResources().getColor(R.color.white));
            // borderColor must be a colour that Color.parseColor accepts.
            gd.setStroke(2, Color.parseColor(borderColor));

            // Apply the GradientDrawable object to the View
            layout.setBackgroundDrawable(gd);
        }else{

            // Yellow rounded rectangle for the selected service
            GradientDrawable gd = new GradientDrawable();

            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(new float[] {15,15,15,15,15,15,15,15});

            gd.setColor(Color.parseColor("#ffcc00"));


            // Apply the GradientDrawable object to the View
            layout.setBackgroundDrawable(gd);
        }

    }

    /**
     * Spinner adapter over a string list. The closed spinner uses the given layout and the
     * drop-down uses spinner_dropdown_list_two.
     */
    public class SpinnerAdapter extends ArrayAdapter<String>{

        Context context;
        int res;
        ArrayList<String> arrayList;

        public SpinnerAdapter(Context context , int layoutId , ArrayList<String> arrayList){
            super(context,layoutId,arrayList);

            this.context = context;
            res = layoutId;
            this.arrayList = arrayList;
        }

        /**
         * A new view is inflated on every call, so recycled views are not reused. The layout's
         * root must be a TextView, or the cast fails.
         */
        public View createItemView(int pos , View v , ViewGroup parent ){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            TextView t = (TextView) inflater.inflate(res,parent,false);
            t.setText(arrayList.get(pos));



            return t;
        }

        @Override
        public View getDropDownView(int pos , View v , ViewGroup parent){

            final LayoutInflater inflater = LayoutInflater.from(context);

            // The drop-down row must contain a TextView with the id text1.
            TextView t = inflater.inflate(R.layout.spinner_dropdown_list_two,parent,false)
                    .findViewById(R.id.text1);
            t.setText(arrayList.get(pos));

            return t;

        }

        @Override
        public View getView(int pos , View v , ViewGroup parent){
            return createItemView(pos,v,parent);
        }
    }

    /**
     * Horizontal category tabs with a single selection. The first bound item that is marked
     * selected becomes selectedItem, and every later bind marks each item selected or not to
     * match, so the bar shows under one tab only.
     */
    public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder>{

        /**
         * -1 means no tab has been bound as selected yet.
         */
        int selectedItem = -1;
        FO_Product_wPage page = FO_Product_wPage.this;


        Context context;
        ArrayList<CategoryItem> arrCategoryGroup;

        public CategoryAdapter2(Context context ,  ArrayList<CategoryItem> arrCategoryGroup){
            this.context = context;
            this.arrCategoryGroup = arrCategoryGroup;

        }

        @Override
        public void onBindViewHolder( final CategoryViewHolder holder , final int position){

            final CategoryItem categoryItem = arrCategoryGroup.get(position);

            holder.titleText.setText(categoryItem.getCategoryName());
            holder.itemBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));




            // After FetchCategoriesTask marks only the first category, binding position 0 sets
            // selectedItem to 0, and every other position is cleared when bound.
            if (selectedItem == -1 && categoryItem.isSelected()){

                selectedItem = position;
            }

            if(selectedItem == position){
                categoryItem.setSelected(true);
                holder.selected = true;
            }

            if(selectedItem != position){
                categoryItem.setSelected(false);
                holder.selected = false;
            }

            if (categoryItem.isSelected()){


                holder.itemBar.setVisibility(View.VISIBLE);


            }else{

                holder.itemBar.setVisibility(View.GONE);

            }

            // The click listener gets the adapter, the holder, the position and the item, so it
            // can move the selection.
            holder.itemLayout.setOnClickListener(new CategorySelectClickListener(this,holder,position,categoryItem));

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position){

            View v = LayoutInflater.from(context).inflate(R.layout.cv_category,viewGroup,false);

            return new CategoryViewHolder(v);
        }

        @Override
        public int getItemCount(){
            return arrCategoryGroup.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemBar;
            TextView titleText;
            LinearLayout itemLayout;

            /**
             * Starts true; onBindViewHolder sets it to match the item.
             */
            boolean selected = true;


            public CategoryViewHolder(View itemView){
                super(itemView);

                itemBar = itemView.findViewById(R.id.itemBar);
                titleText = itemView.findViewById(R.id.txtItem);
                itemLayout = itemView.findViewById(R.id.item_layout);
            }
        }

        @Override
        public int getItemViewType(int position){
            // Returning the position gives every row its own view type, so a holder is never
            // reused for another position.
            return position;
        }

        @Override
        public long getItemId(int position){
            return position;
        }

    }

    /**
     * Sends the stored delivery address to the order API for the current session. It runs after
     * LoginTask has stored a new session, and a plain success shows a toast asking the user to add
     * the item again.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        String successmessage, address, state, city, postcode, latitude, longitude, country;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref2.getString("agent", "null");

            SharedPreferences pref3 = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            // The session is read again here because LoginTask has just written the new one.
            if (platform.equalsIgnoreCase("food")) {
                sessionId = pref3.getString("session_id_food", "null");
            } else {
                sessionId = pref3.getString("session_id_grocery", "null");
            }

            SharedPreferences pref4 = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            address = pref4.getString("address_set", "null");
            postcode = pref4.getString("poskod", "null");
            city = pref4.getString("city", "null");
            state = pref4.getString("state", "null");
            country = pref4.getString("country", "null");
            latitude = pref4.getString("lat_set", "null");
            longitude = pref4.getString("lng_set", "null");

            SharedPreferences pref = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // Each address value goes through FO_Home.encode; platform and session id are added as
            // stored.
            String url = getResources().getString(R.string.app_url_api_order) + "?module=address&action=update&platform=" + platform + "&session_id=" + sessionId + "&latitude=" + FO_Home.encode(latitude) + "&longitude=" + FO_Home.encode(longitude) + "&address=" + FO_Home.encode(address) +
                    "&city=" + FO_Home.encode(city) + "&postcode=" + FO_Home.encode(postcode) + "&state=" + FO_Home.encode(state) + "&country=" + FO_Home.encode(country);
            // the country is always sent and stored as Malaysia
            url = url + "&country=Malaysia";

            editor.putString("country", "Malaysia");
            editor.apply();

            // The stored values are already encoded; this only escapes spaces in the other parts
            // of the URL.
            url = url.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // A GET request; a status of 400 or above makes getInputStream throw IOException,
                // which lands in the failure branch.
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                try {
                    JSONObject jsonObj = new JSONObject(contentAsString);

                    // On "OK", message becomes "none" and onPostExecute shows the toast. Otherwise
                    // result is read as text, and text starting with "{" means an object whose
                    // redirect is read.
                    String status = jsonObj.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }
                    } else {
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // A failure shows the error. A "login" redirect rechecks the agent. Only a "none"
            // message, from an "OK" reply, shows the toast; other messages show nothing.
            if (failed) {
                showAlert(errorstring);
            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    if (message.equalsIgnoreCase("none")) {
                        Toast.makeText(context, resources.getString(R.string.please_add_again), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Logs in again with the stored profile when a cart add reports a missing session. The reply
     * is saved to UserProfile, and on success the new session and customer ids are written to
     * foodOrder under the current platform's key before AddressUpdateTask runs.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        String successmessage, customerId, phoneNumber, customerId2, email, firstName, lastName, fullName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            String urlParameters = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref2.getString("agent", "null");


            // Profile fields come from the "Session" preferences with the default "null".
            SharedPreferences pref = getSharedPreferences("Session", Context.MODE_PRIVATE);
            firstName = pref.getString("firstname", "null");
            email = pref.getString("email", "null");
            phoneNumber = pref.getString("phone_number", "null");
            customerId2 = pref.getString("c3_customer_id", "null");

            fullName = pref.getString("full_name", "null");
            lastName = pref.getString("lastname", "null");

            try {
                //names may hold special characters, so they are encoded as UTF-8
                firstName = URLEncoder.encode(firstName, "UTF-8");
                // Names, email and phone are form-encoded; if encoding throws, the values that
                // were not reached stay as read.
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phoneNumber = URLEncoder.encode(phoneNumber, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }


            urlParameters = urlParameters + "&agent=" + agent + "&email=" + email + "&telephone=" + phoneNumber + "&c3_customer_id=" + customerId2 + "&is_mobileapp=1";
            //fall back to the full name when there is no first name
            if (!firstName.equalsIgnoreCase("null") &&
                    !firstName.equalsIgnoreCase(null) &&
                    !firstName.equalsIgnoreCase("")) {
                // The first name is sent when present; otherwise the full name goes in its place,
                // with the last name in both cases.
                urlParameters = urlParameters + "&firstname=" + firstName + "&lastname=" + lastName;
            } else {
                urlParameters = urlParameters + "&firstname=" + fullName + "&lastname=" + lastName;
            }

            // The names and email were already form-encoded, with spaces turned into "+". This replace
            // only affects the unencoded agent, telephone and customer id.
            urlParameters = urlParameters.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count of the body.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String url = getResources().getString(R.string.app_url_api_order) + "?module=auth&action=mobileapp_login&platform=" + platform;

            try {
                URL obj = new URL(url);
                // The cast needs an https URL in the API string, or it throws ClassCastException.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // The form body is written before the response code is requested, because asking
                // for the code ends the request.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                //save the login response
                SharedPreferences sharedPref = FO_Product_wPage.this.getSharedPreferences("UserProfile",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                //json history
                editor.putString("userprofilejson", response.toString());
                // The raw reply is saved with the time it arrived, before parsing, so even an
                // error body is stored.
                editor.putString("datesave", formattedDate);
                editor.apply();

                System.out.println("userprofilejson : " + contentAsString);
                try {
                    JSONObject jsonObj = new JSONObject(contentAsString);

                    String status = jsonObj.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }

                        // On success the result object must hold session_id and customer_id, or a
                        // JSONException marks the task failed.
                        JSONObject result = jsonObj.getJSONObject("result");
                        sessionId = result.getString("session_id");
                        customerId = result.getString("customer_id");

                    } else {
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    failed = true;
                    Log.e("error", "cannot fetch data 0" + e);
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            if (failed) {
                showAlert(errorstring);

            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    if (message.equals("none")) {
                        // Both branches store the new session on the activity, so tasks built
                        // later from the activity's sessionId use it.
                        if (platform.equalsIgnoreCase("food")) {
                            FO_Product_wPage.this.sessionId = sessionId;
                        } else {
                            FO_Product_wPage.this.sessionId = sessionId;
                        }

                        // The session goes under session_id_food or session_id_grocery to match
                        // the platform, along with the customer, platform and seller ids;
                        // AddressUpdateTask then re-sends the address for that session.
                        if (platform.equalsIgnoreCase("food")) {
                            SharedPreferences pref24 = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor3 = pref24.edit();
                            editor3.putString("session_id_food", sessionId);
                            editor3.putString("customer_id", customerId);
                            editor3.putString("platform", platform);
                            editor3.putString("seller_id", sellerId);
                            editor3.apply();
                        } else {
                            SharedPreferences pref24 = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor3 = pref24.edit();
                            editor3.putString("session_id_grocery", sessionId);
                            editor3.putString("customer_id", customerId);
                            editor3.putString("platform", platform);
                            editor3.putString("seller_id", sellerId);
                            editor3.apply();
                        }


                        //update address

                        new AddressUpdateTask().execute();


                    }
                }
            }
        }
    }

    /**
     * Reads the cart for the current session and seller. A reply with notices only collects them,
     * while a reply without notices yields the total item count. onPostExecute shows any notice in
     * the current language and shows or dims the cart controls depending on whether the cart
     * belongs to this seller.
     */
    public class CartTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        ArrayList<OrderData> items = new ArrayList<>();
        int totalItems;
        String successmessage, noticeLang = "", noticeValue, cartSellerId;

        /**
         * The session id is passed in, so each caller chooses which session to query.
         */
        public CartTask(String sample) {
            this.sessionId = sample;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref2.getString("agent", "null");

            // The seller is the activity's sellerId, so the cart is read for the seller on this
            // page.
            String url = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform=" +
                    platform + "&session_id=" + sessionId + "&seller_id=" + sellerId;
            url = url.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                // Both shared lists are cleared on the worker thread once the reply arrives,
                // before parsing, so stale notices never survive a refresh.
                cartItems.clear();
                cartItems2.clear();
                try {

                    JSONObject jsonObj = new JSONObject(contentAsString);

                    String status = jsonObj.getString("status");

                    // On "OK", message becomes "none" and the result object must hold a notice
                    // array.
                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }

                        String currency, totalItemPrice, totalDiscount, totalDeliveryFee, totalAmount;

                        JSONObject dresult = jsonObj.getJSONObject("result");

                        JSONArray notice = dresult.getJSONArray("notice");

                        // When notices exist, the totals are not read, so totalItems stays 0 and
                        // onPostExecute treats the cart as empty.
                        if (notice.length() > 0) {
                            for (int i = 0; i < notice.length(); i++) {
                                JSONObject listOrder = null;
                                listOrder = notice.getJSONObject(i);

                                JSONArray message = listOrder.getJSONArray("message");

                                for (int j = 0; j < message.length(); j++) {
                                    JSONObject item = null;
                                    item = message.getJSONObject(j);

                                    // Each notice message carries a lang code and text;
                                    // onPostExecute compares the code with the current language.
                                    noticeLang = item.getString("lang");
                                    noticeValue = item.getString("value");

                                    TitleDescriptionHolder hour = new TitleDescriptionHolder();
                                    hour.setTitle(noticeLang);
                                    hour.setDescription(noticeValue);

                                    cartItems2.add(hour);

                                }


                            }//end for
                        } else {
                            totalItems = dresult.getInt("total_items");
                            currency = dresult.getString("currency");
                            totalItemPrice = dresult.getString("sub_total");
                            totalDiscount = dresult.getString("total_discount");
                            // The delivery fee is optional and becomes "" when absent.
                            if (dresult.has("delivery_fee")) {
                                totalDeliveryFee = dresult.getString("delivery_fee");
                            } else {
                                totalDeliveryFee = "";
                            }

                            totalAmount = dresult.getString("total_amount");

                            JSONArray products = dresult.getJSONArray("cart");

                            ArrayList<CartItem> products2 = new ArrayList<>();
                            products2.clear();

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = null;

                                product = products.getJSONObject(i);

                                String cartId = product.getString("cart_id");

                                // Overwritten for each cart line, so after the loop it holds the
                                // seller of the last line; onPostExecute compares it with the
                                // page's seller.
                                cartSellerId = product.getString("seller_id");
                                String productId = product.getString("product_id");
                                String productName = product.getString("name");
                                String model = product.getString("model");
                                String productImage = product.getString("image");
                                String quantity = product.getString("quantity");
                                String minimum = product.getString("minimum");
                                String subtract = product.getString("subtract");
                                String price = product.getString("price");
                                String price2 = product.getString("price");
                                String reward = product.getString("reward");
                                String points = product.getString("points");
                                String tax_class_id = product.getString("tax_class_id");
                                String weight = product.getString("weight");


                                JSONArray options = product.getJSONArray("option");

                                ArrayList<ProductInfo> options2 = new ArrayList<>();
                                options2.clear();

                                for (int j = 0; j < options.length(); j++) {
                                    JSONObject option = null;

                                    option = options.getJSONObject(j);

                                    String optionName, productOptionId, productOptionValueId, optionId, optionValueId,
                                            optionValue, optionType, optionPrefix, optionPrice, pricePrefix, points2,
                                            pointsPrefix, optionWeight, weightPrefix, optionSubtraction;


                                    productOptionId = option.getString("product_option_id");
                                    productOptionValueId = option.getString("product_option_value_id");
                                    optionId = option.getString("option_id");
                                    optionValueId = option.getString("option_value_id");
                                    optionName = option.getString("name");
                                    optionValue = option.getString("value");
                                    optionType = option.getString("type");
                                    optionPrefix = option.getString("quantity");
                                    optionSubtraction = option.getString("subtract");
                                    optionPrice = option.getString("price");
                                    pricePrefix = option.getString("price_prefix");
                                    points2 = option.getString("points");
                                    pointsPrefix = option.getString("points_prefix");
                                    optionWeight = option.getString("weight");
                                    weightPrefix = option.getString("weight_prefix");

                                    ProductInfo optItem = new ProductInfo();
                                    optItem.setProductOptionId(productOptionId);
                                    optItem.setProductOptionValueId(productOptionValueId);
                                    optItem.setOptionId(optionId);
                                    optItem.setOptionValueId(optionValueId);
                                    optItem.setName(optionName);
                                    optItem.setValue(optionValue);
                                    optItem.setType(optionType);
                                    optItem.setQuantity(optionPrefix);
                                    optItem.setSubtract(optionSubtraction);
                                    optItem.setPrice(optionPrice);
                                    optItem.setPricePrefix(pricePrefix);
                                    optItem.setPoints(points2);
                                    optItem.setPointsPrefix(pointsPrefix);
                                    optItem.setWeight(optionWeight);
                                    optItem.setWeightPrefix(weightPrefix);


                                    options2.add(optItem);
                                }//end for option

                                CartItem item = new CartItem();

                                item.setCartId(cartId);
                                // The line takes the activity's sellerId, not the seller_id read
                                // from the reply.
                                item.setSellerId(sellerId);
                                item.setProductId(productId);
                                item.setName(productName);
                                item.setModel(model);
                                item.setImage(productImage);
                                item.setQuantity(quantity);
                                item.setMinimum(minimum);
                                item.setSubtract(subtract);
                                item.setPrice(price);
                                item.setOriginalPrice(price2);
                                item.setReward(reward);
                                item.setTaxClassId(tax_class_id);
                                item.setWeight(weight);
                                item.setPoints(points);
                                item.setOptions(options2);
                                products2.add(item);


                            }//end cart loop

                            //put items to orderrequest

                            OrderRequest item = new OrderRequest();

                            // The totals are gathered into an OrderRequest together with the
                            // parsed cart lines.
                            item.setTotalItems(totalItems);
                            item.setCurrency(currency);
                            item.setTotalItemPrice(totalItemPrice);
                            item.setTotalDiscount(totalDiscount);
                            item.setDeliveryFee(totalDeliveryFee);
                            item.setTotalAmount(totalAmount);

                            item.setCart(products2);

                        }


                    } else {
                        // For a non-OK reply, result is read as text; text starting with "{" means
                        // an object whose redirect is read.
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    failed = true;
                    Log.e("error", "cannot fetch data 0" + e);
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            if (failed) {
                showAlert(errorstring);
            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    // Only a positive total_items marks the cart as not empty; a notice reply
                    // leaves the count at 0.
                    if (totalItems > 0) {
                        cartEmpty = false;
                    } else {
                        cartEmpty = true;
                    }

                    // Each notice whose lang matches the current language gets its own alert, so
                    // several matches show several alerts.
                    if (cartItems2.size() > 0) {
                        for (int i = 0; i < cartItems2.size(); i++) {
                            TitleDescriptionHolder notice = cartItems2.get(i);

                            if (notice.getTitle().equalsIgnoreCase(language)) {
                                showAlert(notice.getDescription());
                            }
                        }
                    }

                    // With items from this seller, both cart layouts appear, and each cart button
                    // is raised to full opacity only when its has-button flag is set. With items
                    // from another seller, the popup's cart button is dimmed if it exists. The
                    // delivery button is dimmed only when hasCheckoutButton is set, and the
                    // layouts are hidden only when hasDeliveryButton is set.
                    if (totalItems > 0) {

                        System.out.println("Seller id: " + sellerId + " seller id cart: " + cartSellerId);
                        if (sellerId.equalsIgnoreCase(cartSellerId)) {
                            cartLayout2.setVisibility(View.VISIBLE);
                            cartLayout.setVisibility(View.VISIBLE);

                            if (hasCheckoutButton) {
                                checkoutEnabled = true;
                                cartButton.setAlpha(1f);
                            }

                            if (hasDeliveryButton) {
                                deliveryEnabled = true;
                                deliveryButton.setAlpha(1f);
                            }
                        } else {
                            checkoutEnabled = false;
                            if (cartButton != null) {
                                cartButton.setAlpha(0.5f);
                            }

                            if (hasCheckoutButton) {
                                deliveryEnabled = false;
                                deliveryButton.setAlpha(0.5f);
                            }

                            if (hasDeliveryButton) {
                                cartLayout2.setVisibility(View.GONE);
                                cartLayout.setVisibility(View.GONE);
                            }
                        }
                    }


                }
            }
        }
    }

    // add to cart with product options
    public class CartAddTask extends AsyncTask<String, String, String> {

        /**
         * Posts one cart line with its chosen options. Each chosen value becomes a form parameter
         * named after its option group. The reply decides whether to show a notice, log in again,
         * show a message, or clear the choices and refresh the cart.
         */
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorDetail = "";
        String errorMessage = "";
        String message = "";
        String status = "";

        String sessionId,sellerId,customerId,service,bookingDate,timeSlotId,productId,quantity;
        ArrayList<ProductInfo2> option;

        public CartAddTask(String sessionId ,String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId,String quantity, ArrayList<ProductInfo2> option) {

            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.option = option;

        }

        @Override
        protected String doInBackground(String... params) {

            String option_string = "";
            // Each option type is tested on its own. For example, a "select" group with product
            // option id 12 and a chosen value 40 adds "&option[12]=40", a "checkbox" adds
            // "&option[12][]=40" once per ticked value, and text is URL-encoded.
            for(int i = 0; i < option.size() ; i++){
                ProductInfo2 product_option = option.get(i);

                if(product_option.getType().equalsIgnoreCase("select")){
                    for(int a = 0; a < product_option.getOptionValues().size() ; a++){
                        ProductItem product = product_option.getOptionValues().get(a);
                        // The available flag marks a value the user chose.
                        if(product.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+product.getOptionValueId();
                        }
                    }

                }

                if(product_option.getType().equalsIgnoreCase("checkbox")){
                    for(int b = 0; b < product_option.getOptionValues().size() ; b++){
                        ProductItem product2 = product_option.getOptionValues().get(b);
                        if(product2.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"][]="+product2.getOptionValueId();
                        }

                    }

                }

                if(product_option.getType().equalsIgnoreCase("radio")){
                    for(int c = 0; c < product_option.getOptionValues().size() ; c++){
                        ProductItem product3 = product_option.getOptionValues().get(c);
                        if(product3.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+product3.getOptionValueId();
                        }

                    }
                }

                if(product_option.getType().equalsIgnoreCase("text")){

                    String value = product_option.getValue();
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+value;
                }

                if(product_option.getType().equalsIgnoreCase("textarea")){

                    String value = product_option.getValue();
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+value;
                }
            }

            // The body starts with "&", and every value is inserted as given except the text
            // options encoded above.
            String urlParameters =  "&session_id="+sessionId+"&seller_id="+sellerId
                    +"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate
                    +"&time_slot_id="+timeSlotId
                    +"&product_id="+productId+"&quantity="+quantity+option_string
                    ;

            // Spaces anywhere in the body become %20.
            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;




            // The platform goes in the query string while the cart details go in the POST body.
            String request        = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform="+platform;

            System.out.println(" URL : " + request);
            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                // The body is written before the response code is requested, because asking for
                // the code ends the request.
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters length : " + postDataLength);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());

                String StringContent = response2.toString();


                // Cleared on the worker thread before parsing, so onPostExecute sees only the
                // notices from this reply.
                cartItems2.clear();

                try {

                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    String statusResponse = jObject.getString("status");
                    // status and message are read before the branch, so a reply without a message
                    // key fails with a JSONException.
                    status = jObject.getString("status");
                    message = jObject.getString("message");



                    if (statusResponse.equals("OK")) {


                        status = jObject.getString("status");
                        message = jObject.getString("message");

                        JSONObject mainArray = jObject.getJSONObject("result");
                        JSONArray NoticeArray = mainArray.getJSONArray("notice");

                        for(int n =0 ; n< NoticeArray.length();n++){
                            JSONObject mainGroup = NoticeArray.getJSONObject(n);
                            JSONArray language = mainGroup.getJSONArray("message");

                            for(int k =0 ; k<language.length();k++){
                                JSONObject call_object = language.getJSONObject(k);


                                // status and message are overwritten with each notice's lang code
                                // and text. When notices exist, onPostExecute looks at the notices
                                // and not at status.
                                status = call_object.getString("lang");
                                message = call_object.getString("value");

                                TitleDescriptionHolder cartItem = new TitleDescriptionHolder();
                                cartItem.setTitle(status);
                                cartItem.setDescription(message);

                                cartItems2.add(cartItem);

                            }


                        }
                        return null;

                    }else{
                        // For a non-OK reply, the message is kept separately as errorMessage for
                        // the session check in onPostExecute.
                        status = jObject.getString("status");
                        errorMessage = jObject.getString("message");

                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request and dismissed first in onPostExecute.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before any branch, so the spinner never stays open after the reply.
            progressDialog.dismiss();

            if(hasError){

                showAlert(errorDetail);

            }else {

                // Each notice in the current language shows an alert, refreshes the cart and
                // dismisses the option popup.
                if(cartItems2.size() > 0){


                    for(int b =0;b < cartItems2.size();b++){
                        TitleDescriptionHolder CartModel = cartItems2.get(b);
                        System.out.println("Language: "+language+" Model mesage size:"+cartItems2.size());
                        if(CartModel.getTitle().equalsIgnoreCase(language)){
                            showAlert(CartModel.getDescription());

                            System.out.println("afkladfjkslhfsdkhfsjfhksf F ==> ");

                            new CartTask(sessionId).execute();

                            popupWindow.dismiss();

                        }
                    }


                }
                else{
                    // A status of "ERR" whose message contains "Session ID not found" starts
                    // LoginTask; any other "ERR" shows the message.
                    if (status.equalsIgnoreCase("ERR")) {
                        if(errorMessage.contains("Session ID not found")){
                            new LoginTask().execute();
                        }else{
                            showAlert(errorMessage);
                        }

                    } else if (status.equalsIgnoreCase("show_message")) {
                        showAlert(message);
                        popupWindow.dismiss();
                        System.out.println("afkladfjkslhfsdkhfsjfhksf G ==> ");

                        new CartTask(sessionId).execute();


                    } else {

                        // Any other reply counts as success. Both branches clear the flag, so
                        // every option value ends unchosen before the popup closes, and the next
                        // open starts with no choices.
                        for(int a =0 ; a < option.size() ; a++){
                            ProductInfo2 product_option = option.get(a);

                            for(int b = 0; b < product_option.getOptionValues().size() ; b++){

                                ProductItem product3 = product_option.getOptionValues().get(b);
                                if(product3.available){
                                    product3.setAvailable(false);
                                    product_option.getOptionValues().set(b,product3);
                                }else{
                                    product3.setAvailable(false);
                                    product_option.getOptionValues().set(b,product3);
                                }
                            }
                        }

                        popupWindow.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        System.out.println("afkladfjkslhfsdkhfsjfhksf H ==> ");

                        new CartTask(sessionId).execute();
                    }

                }

            }
        }

    }

    //for non-option
    public class CartAddSimpleTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorDetail = "";
        String errorMessage = "";
        String message = "";
        String status = "";


        String sessionId,sellerId,customerId,service,bookingDate,timeSlotId,productId,quantity;

        /**
         * Same flow as CartAddTask, for products without options. The body has no option
         * parameters, and a plain success dismisses confirmDialog instead of the popup.
         */
        public CartAddSimpleTask(String sessionId ,String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId, String quantity) {

            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate =  bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;

        }

        @Override
        protected String doInBackground(String... params) {

            // The body starts with "&", and the values are inserted as given.
            String urlParameters =  "&session_id="+sessionId+"&seller_id="+sellerId
                    +"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate
                    +"&time_slot_id="+timeSlotId+"&product_id="+productId+"&quantity="+quantity
                    ;

            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;



            String request        = getResources().getString(R.string.app_url_api_order)  + "?module=cart&action=add&platform="+platform;

            System.out.println(" URL : " + request);
            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                // The body is written before the response code is requested.
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                int responseCode=conn.getResponseCode();


                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters length : " + postDataLength);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());



                // Cleared on the worker thread, so onPostExecute sees only this reply's notices.
                cartItems2.clear();

                String StringContent = response2.toString();

                try {

                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    String statusResponse = jObject.getString("status");


                    // Unlike CartAddTask, status and message are read only inside the branches.
                    if (statusResponse.equals("OK")) {


                        status = jObject.getString("status");
                        message = jObject.getString("message");


                        JSONObject mainArray = jObject.getJSONObject("result");
                        JSONArray NoticeArray = mainArray.getJSONArray("notice");

                        for(int n =0 ; n< NoticeArray.length();n++){
                            JSONObject mainGroup = NoticeArray.getJSONObject(n);
                            JSONArray language = mainGroup.getJSONArray("message");

                            for(int k =0 ; k<language.length();k++){
                                JSONObject call_object = language.getJSONObject(k);


                                // Each notice overwrites status and message with its lang code and
                                // text.
                                status = call_object.getString("lang");
                                message = call_object.getString("value");

                                TitleDescriptionHolder cartItem = new TitleDescriptionHolder();
                                cartItem.setTitle(status);
                                cartItem.setDescription(message);

                                cartItems2.add(cartItem);
                            }
                        }
                        return null;

                    }else{
                        // For a non-OK reply, the message is kept as errorMessage for the session
                        // check below.
                        status = jObject.getString("status");
                        errorMessage = jObject.getString("message");

                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if(hasError){
                showAlert(errorDetail);
            }else {
                // Each notice in the current language shows an alert and refreshes the cart; no
                // dialog is closed on this path.
                if(cartItems2.size() > 0){

                    for(int b =0;b < cartItems2.size();b++){
                        TitleDescriptionHolder CartModel = cartItems2.get(b);

                        if(CartModel.getTitle().equalsIgnoreCase(language)){
                            showAlert(CartModel.getDescription());

                            System.out.println("afkladfjkslhfsdkhfsjfhksf C ==> ");

                            new CartTask(sessionId).execute();
                        }
                    }

                }else{
                    // "ERR" with "Session ID not found" starts LoginTask; other "ERR" messages are
                    // shown.
                    if (status.equalsIgnoreCase("ERR")) {
                        if(errorMessage.contains("Session ID not found")){
                            new LoginTask().execute();
                        }else{
                            showAlert(errorMessage);
                        }


                    } else if (status.equalsIgnoreCase("show_message")) {

                        showAlert(message);

                        System.out.println("afkladfjkslhfsdkhfsjfhksf D ==> ");

                        new CartTask(sessionId).execute();

                    } else {
                        // Any other reply counts as success: the cart sheet closes, the message is
                        // toasted and the cart is refreshed.
                        confirmDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        System.out.println("afkladfjkslhfsdkhfsjfhksf E ==> ");

                        new CartTask(sessionId).execute();

                    }

                }





            }
        }

    }


    /**
     * Reads a seller's daily schedule for one date and rebuilds categoryGroups with a delivery
     * group and then a pickup group. If the seller is open, onPostExecute opens the option popup
     * or the cart sheet according to displayMode; a closed day shows the closed-store dialog.
     */
    public class DailyOperationTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorDetail = "";
        String sellerId,sessionId,productId,quantity,service,bookingDate,timeSlotId,schedulePlanId,displayMode,date,status,responseMessage,notice,scheduleStatus,extra;
        ArrayList<ProductInfo2> options;
        String redirectUrl = "";
        String pendingMessage = "";


        /**
         * Arguments are stored by position. ScheduleLoadTask calls this with its own values in
         * these slots, so for example its selectionMode arrives as displayMode and its stored date
         * as date.
         */
        public DailyOperationTask(String sellerId, String sessionId, String productId,ArrayList<ProductInfo2> options,String quantity,String service,String bookingDate,String timeSlotId, String schedulePlanId, String displayMode, String date) {

            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.sessionId = sessionId;
            this.productId = productId;
            this.options = options;
            this.quantity = quantity;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.schedulePlanId = schedulePlanId;
            this.displayMode = displayMode;
            this.extra = extra;
            this.date = date;
        }

        @Override
        protected String doInBackground(String... params) {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayString = simpledateformat.format(calendar.getTime());

            SharedPreferences LoginPrefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentId = LoginPrefs.getString("agent", "null");

            // The date goes into the query as passed, in the "yyyy-MM-dd" text form.
            String request = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform="+platform+"&seller_id=" + sellerId +"&date="+date;



            // With no schedule plan, the parameter is left out.
            if(schedulePlanId != null){
                request = request+"&schedule_plan_id="+schedulePlanId;
            }


            request = request.replace(" ","%20");



            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");



                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + request);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());



                String StringContent = response2.toString();

                try {

                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    status = jObject.getString("status");

                    // Cleared on the worker thread as soon as status is read, so a non-OK reply
                    // leaves the groups empty.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        responseMessage ="none";

                        if(jObject.has("message")){
                            notice = jObject.getString("message");
                        }

                        JSONObject mainArray = jObject.getJSONObject("result");
                        scheduleStatus = mainArray.getString("status");




                        // an opened store without any pickup or delivery slot counts as closed
                        if(scheduleStatus.equalsIgnoreCase("opened")){
                            // For an opened day, both arrays must exist, or a JSONException marks
                            // the task failed.
                            JSONObject items_array = mainArray.getJSONObject("schedule");

                            JSONArray pickup = items_array.getJSONArray("pickup");
                            JSONArray delivery = items_array.getJSONArray("delivery");

                            if(pickup.length() == 0 && delivery.length() == 0){
                                scheduleStatus = "closed";
                            }
                        }


                        JSONObject items_array = mainArray.getJSONObject("schedule");


                        // The delivery group is added before the pickup group. The group's
                        // selected field holds the service name, its label holds the reply status,
                        // and each slot's label is the time with the time_slot_id as its value.
                        if(items_array.has("delivery")){

                            ArrayList<LabelValueHolder> items2 = new ArrayList<>();
                            items2.clear();

                            JSONArray profileArray = items_array.getJSONArray("delivery");


                            for (int l = 0; l < profileArray.length(); l++) {
                                JSONObject call_details = profileArray.getJSONObject(l);

                                String timeSlotId = call_details.getString("time_slot_id");
                                String time = call_details.getString("time");

                                LabelValueHolder item2 = new LabelValueHolder();

                                item2.setLabel(time);
                                item2.setValue(timeSlotId);

                                items2.add(item2);
                            }

                            ServiceSlotGroup Category = new ServiceSlotGroup();
                            Category.setSelected("delivery");
                            Category.setDateText(null);
                            Category.setId(null);
                            Category.setType(null);
                            Category.setDate(null);
                            Category.setLabel(status);
                            Category.setSlots(items2);
                            categoryGroups.add(Category);
                        }

                        if(items_array.has("pickup")){
                            ArrayList<LabelValueHolder> items2 = new ArrayList<>();
                            items2.clear();

                            JSONArray profileArray = items_array.getJSONArray("pickup");


                            for (int l = 0; l < profileArray.length(); l++) {
                                JSONObject call_details = profileArray.getJSONObject(l);

                                String timeSlotId = call_details.getString("time_slot_id");
                                String time = call_details.getString("time");

                                LabelValueHolder item2 = new LabelValueHolder();

                                item2.setLabel(time);
                                item2.setValue(timeSlotId);

                                items2.add(item2);
                            }



                            ServiceSlotGroup Category = new ServiceSlotGroup();
                            Category.setSelected("pickup");
                            Category.setDateText(null);
                            Category.setId(null);
                            Category.setType(null);
                            Category.setDate(null);
                            Category.setLabel(status);
                            Category.setSlots(items2);
                            categoryGroups.add(Category);
                        }



                        return null;

                    }else{

                        // For a non-OK reply, result is read as text; text starting with "{" means
                        // an object whose redirect is read.
                        responseMessage = jObject.getString("message");
                        if(jObject.getString("result").startsWith("{")){
                            JSONObject jObjectitem = jObject.getJSONObject("result");
                            redirectUrl = jObjectitem.getString("redirect");
                        }



                        return null;
                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + " \n "+response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }


            return null;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);



            if(hasError){

                showAlert(errorDetail);
            }else{

                // login redirect, closed store dialog, or continue to the cart by display mode
                if(redirectUrl.equals("login")){
                    // A login redirect rechecks the agent and opens nothing else.
                    checkLoginAgent();
                }else if(scheduleStatus == null){
                    showAlert(responseMessage);
                }else{

                    // "close" and "closed" lead to the same closed-store dialog.
                    if(scheduleStatus.equalsIgnoreCase("close")){
                        scheduleStatus = "closed";
                    }

                    if(scheduleStatus.equalsIgnoreCase("closed")){
                        showCloseDialog(resources.getString(R.string.store_closed) , "store");
                    }else{
                        // "option" closes the preorder sheet and opens the option popup,
                        // "option_no_pop" opens the popup without closing anything, "no_pop" opens
                        // the cart sheet, and any other mode closes the preorder sheet and opens
                        // the cart sheet. The modes that dismiss need calendarDialog2 to exist,
                        // which showCalendarDialog ensures.
                        if(displayMode.equalsIgnoreCase("option")){

                            calendarDialog2.dismiss();
                            showCartPopup(sellerId , sessionId , productId,options,quantity,service,schedulePlanId);

                        }else if(displayMode.equalsIgnoreCase("option_no_pop")){

                            showCartPopup(sellerId , sessionId , productId,options,quantity,service,schedulePlanId);

                        }else if(displayMode.equalsIgnoreCase("no_pop")){

                            showCartDialog(sellerId , sessionId , productId,quantity,service,bookingDate,timeSlotId,schedulePlanId);

                        }else{
                            calendarDialog2.dismiss();
                            showCartDialog(sellerId , sessionId , productId,quantity,service,bookingDate,timeSlotId,schedulePlanId);
                        }
                    }



                }


            }
        }
    }

    // Checks whether the seller is open on the given date before the order session is loaded.
    public class OperationFetchTask extends AsyncTask<String, String, String> {
        /**
         * loadOrderDate builds this with the seller and stored date. onPostExecute loads the
         * session when the seller is open, and reopens the date sheet with a closed notice when it
         * is not.
         */
        boolean failed = false;
        String errorMessage = "", redirectUrl = "", extraText = "";
        String operationStatus,message,resultMessage;
        String status,sellerId,date,schedulePlanId;

        public OperationFetchTask(String sellerId, String date) {
            this.sellerId = sellerId;
            this.date = date;
        }


        @Override
        protected String doInBackground(String... args) {
            final Calendar c = Calendar.getInstance();
            // The reply decides whether the session loads; the request date is the one passed in,
            // not today.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format( c.getTime());
            SharedPreferences sharedPreferencesUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = sharedPreferencesUser.getString("agent", "null");




            String strURL = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=daily_operation&platform="+platform+"&seller_id="+sellerId+"&date="+date;
            // The constructor leaves schedulePlanId unset, so instances built by loadOrderDate
            // send no schedule plan.
            if(schedulePlanId != null){
                strURL = strURL+"&schedule_plan_id="+schedulePlanId;
            }

            strURL = strURL.replace(" ", "%20");
            try {
                URL obj = new URL(strURL);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + strURL);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // print result
                System.out.println("Result : " + response.toString());
                String responseData = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseData);
                    status = jObj.getString("status");
                    // Cleared on the worker thread; this task does not refill the groups.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        resultMessage = "none";
                        if (jObj.has("message"))
                            message = jObj.getString("message");

                        JSONObject jObjResult = jObj.getJSONObject("result");
                        operationStatus = jObjResult.getString("status");


                        // The local names are swapped relative to their keys, but only the case
                        // where both arrays are empty turns "opened" into "closed", so the swap
                        // does not change the outcome.
                        if (operationStatus.equalsIgnoreCase("opened")) {
                            JSONObject jObjSchedule = jObjResult.getJSONObject("schedule");
                            JSONArray arrayDelivery = jObjSchedule.getJSONArray("pickup");
                            JSONArray arrayPickup = jObjSchedule.getJSONArray("delivery");
                            // An opened day without any time slot counts as closed
                            if (arrayDelivery.length() == 0 && arrayPickup.length() == 0) {
                                operationStatus = "closed";
                            }
                        }


                    } else {
                        // For a non-OK reply, result is read as text; text starting with "{" means
                        // an object whose redirect is read.
                        resultMessage = jObj.getString("message");
                        String result2 = jObj.getString("result");
                        if (result2.startsWith("{")) {
                            JSONObject jObjResult = jObj.getJSONObject("result");
                            redirectUrl = jObjResult.getString("redirect");
                        }

                    }



                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            }  catch(IOException e){
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String succ) {
            super.onPostExecute(succ);

            if (failed) {
                showAlert(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    checkLoginAgent();
                } else if (operationStatus == null) {
                    showAlert(resultMessage);
                } else {
                    SharedPreferences sharedPreferencesTime =
                            getSharedPreferences("Timing", Context.MODE_PRIVATE);
                    String dateSession = sharedPreferencesTime.getString("date_order", "null");

                    // "close" and "closed" are handled alike.
                    if (operationStatus.equalsIgnoreCase("close")){
                        operationStatus = "closed";
                    }

                    // With a stored date, a closed day reopens the date sheet and shows the
                    // closed-store notice on top of it. Without a stored date, nothing is shown.
                    if (operationStatus.equalsIgnoreCase("closed")) {
                        if (!dateSession.equalsIgnoreCase("null")) {
                            showDateDialog();
                            showCloseDialog(resources.getString(R.string.store_closed), "store");
                        }
                    }else {
                        System.out.println("Date Order: "+dateSession);
                        // An open day with a stored date loads the session, dismissing
                        // calendarDialog first only when dismissPending is set. An open day
                        // without a stored date always dismisses calendarDialog, so that dialog
                        // must exist.
                        if (!dateSession.equalsIgnoreCase("null")) {
                            if (dismissPending) {
                                calendarDialog.dismiss();
                                loadOrderSession();
                                dismissPending = false;
                            }else {
                                loadOrderSession();
                            }

                        }else {
                            calendarDialog.dismiss();
                            loadOrderSession();
                        }

                    }

                }
            }
        }
    }

    // Loads the delivery and pickup time slots of the seller, then opens the matching order dialog.
    public class ScheduleLoadTask extends AsyncTask<String, String, String> {
        /**
         * Loads the daily schedule for selectedDate and refills categoryGroups. When dateMode is
         * empty it opens the option popup or the cart sheet; "specific_date" opens the preorder
         * day picker; "default" reuses a stored date or opens the preorder calendar.
         */
        boolean failed = false;
        String errorMessage = "", redirectUrl = "", extraText = "";
        String message,resultMessage;
        String dailyOperationId;
        String operationType,productList,sellerId;
        ArrayList<ProductInfo2> itemList;
        String dateMode = "";
        String productId,stallId,storeId,schedulePlanId,selectionMode,releaseValue;
        ProgressDialog progressDialog;

        public ScheduleLoadTask(String sellerId, String dailyOperationId, String operationType,
                                ArrayList<ProductInfo2> itemList, String productList,
                                String stallId, String storeId, String productId,
                                String schedulePlanId, String selectionMode,
                                String dateMode, ArrayList<LabelHolder> model_preOrders,
                                String releaseValue) {

            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.dailyOperationId = dailyOperationId;
            this.operationType = operationType;
            this.itemList = itemList;
            this.productList = productList;
            this.stallId = stallId;
            this.storeId = storeId;
            this.productId = productId;
            this.schedulePlanId = schedulePlanId;
            this.selectionMode = selectionMode;
            this.dateMode = dateMode;
            // The constructor stores its arguments in order; selectionMode later chooses between
            // the popup and the sheet.
            this.preOrders = model_preOrders;
            this.releaseValue = releaseValue;

        }

        /**
         * Field initialisers run before the constructor body, so this empty list is replaced by
         * the constructor's argument.
         */
        ArrayList<LabelHolder> preOrders = new ArrayList<>();

        @Override
        protected String doInBackground(String... args) {
            // selectedDate must already be set by one of the date dialogs, or formatting it fails.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
            SharedPreferences sharedPreferencesUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = sharedPreferencesUser.getString("agent", "null");


            String strURL = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=daily_operation&platform="+platform+"&seller_id="+sellerId+"&date="+date;
            if(schedulePlanId != null){
                strURL = strURL+"&schedule_plan_id="+schedulePlanId;
            }

            strURL = strURL.replace(" ", "%20");
            try {
                URL obj = new URL(strURL);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + strURL);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // print result
                System.out.println("Result : " + response.toString());
                String responseData = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseData);
                    String status = jObj.getString("status");
                    // Cleared on the worker thread as soon as status is read, so a non-OK reply
                    // leaves the groups empty.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        resultMessage = "none";
                        if (jObj.has("message"))
                            message = jObj.getString("message");

                        JSONObject jObjResult = jObj.getJSONObject("result");
                        // The result must hold the seller id, operation id, day, date and status,
                        // or a JSONException marks the task failed.
                        String seller_id = jObjResult.getString("seller_id");
                        String daily_operation_id = jObjResult.getString("daily_operation_id");
                        String day = jObjResult.getString("day");
                        String scheduleDate = jObjResult.getString("date");
                        String operation_status = jObjResult.getString("status");


                        JSONObject jObjSchedule = jObjResult.getJSONObject("schedule");

                        // The delivery group is added before the pickup group. Each slot stores
                        // its time and time slot id through the time-specific setters.
                        if (jObjSchedule.has("delivery")) {
                            ArrayList<LabelValueHolder> slotsArray = new ArrayList<>();
                            slotsArray.clear();
                            JSONArray array = jObjSchedule.getJSONArray("delivery");
                            for (int j = 0; j < array.length();j++) {
                                JSONObject temp = array.getJSONObject(j);
                                String time_slot_id = temp.getString("time_slot_id");
                                String time = temp.getString("time");

                                LabelValueHolder slotsHolder = new LabelValueHolder();
                                slotsHolder.setTime(time);
                                slotsHolder.setTimeSlotId(time_slot_id);
                                slotsArray.add(slotsHolder);
                            }

                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("delivery");
                            serviceSlotGroup.setDailyOperationId(daily_operation_id);
                            serviceSlotGroup.setId(seller_id);
                            serviceSlotGroup.setType(day);
                            serviceSlotGroup.setDate(scheduleDate);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(slotsArray);

                            categoryGroups.add(serviceSlotGroup);
                        }

                        if (jObjSchedule.has("pickup")) {
                            ArrayList<LabelValueHolder> slotsArray = new ArrayList<>();
                            slotsArray.clear();
                            JSONArray array = jObjSchedule.getJSONArray("pickup");
                            for (int j = 0; j < array.length();j++) {
                                JSONObject temp = array.getJSONObject(j);
                                String time_slot_id = temp.getString("time_slot_id");
                                String time = temp.getString("time");

                                LabelValueHolder slotsHolder = new LabelValueHolder();
                                slotsHolder.setTime(time);
                                slotsHolder.setTimeSlotId(time_slot_id);
                                slotsArray.add(slotsHolder);
                            }

                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("pickup");
                            serviceSlotGroup.setDailyOperationId(daily_operation_id);
                            serviceSlotGroup.setId(seller_id);
                            serviceSlotGroup.setType(day);
                            serviceSlotGroup.setDate(scheduleDate);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(slotsArray);

                            categoryGroups.add(serviceSlotGroup);
                        }


                    } else {
                        // For a non-OK reply, result is read as text; text starting with "{" means
                        // an object whose redirect is read.
                        resultMessage = jObj.getString("message");
                        String result2 = jObj.getString("result");
                        if (result2.startsWith("{")) {
                            JSONObject jObjResult = jObj.getJSONObject("result");
                            redirectUrl = jObjResult.getString("redirect");
                        }

                    }



                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            }  catch(IOException e){
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String succ) {
            super.onPostExecute(succ);

            // Dismissed before any branch, so the spinner closes on every outcome.
            progressDialog.dismiss();
            if (failed) {
                showAlert(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    checkLoginAgent();
                } else {
                    SharedPreferences sharedPreferencesTiming
                            = getSharedPreferences("Timing",MODE_PRIVATE);
                    // The stored date and the previous release period come from the "Timing"
                    // preferences with the default "null".
                    String dateUser = sharedPreferencesTiming.getString("date", "null");
                    String previousReleaseValue = sharedPreferencesTiming
                            .getString("release_period", "null");
                    // An empty dateMode checks group 0 and then group 1 for slots; the first group
                    // with at least one slot opens the popup or the sheet.
                    if (dateMode.isEmpty() || dateMode == null) {
                        System.out.println("Model product operation size: "+categoryGroups.size());

                        if (selectionMode.equalsIgnoreCase("option")){
                            // For example, when group 0 is delivery with no slots and group 1 is
                            // pickup with two slots, the popup opens; when both are empty, the
                            // stall-closed notice is shown.
                            if (categoryGroups.size() > 0 && categoryGroups.get(0).getSlots().size() > 0){
                                showCartPopup(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,schedulePlanId);
                            }else {
                                if (categoryGroups.size() > 1 && categoryGroups.get(1).getSlots().size() > 0){
                                    showCartPopup(sellerId,dailyOperationId,operationType,itemList,
                                            productList,stallId,schedulePlanId);
                                }else {
                                    showCloseDialog(resources.getString(R.string.stall_close), "store");
                                }
                            }
                        }else {
                            if (categoryGroups.size() > 0 && categoryGroups.get(0).getSlots().size() > 0){
                                showCartDialog(sellerId,dailyOperationId,operationType,productList,
                                        stallId,storeId,productId,schedulePlanId);
                            }else {
                                if (categoryGroups.size() > 1 && categoryGroups.get(1).getSlots().size() > 0){
                                    showCartDialog(sellerId,dailyOperationId,operationType,
                                            productList,stallId,storeId,productId,schedulePlanId);
                                }else {
                                    showCloseDialog(resources.getString(R.string.stall_close), "store");
                                }
                            }
                        }



                    } else {
                        System.out.println(" afkfhsfjdhjsfjskf BB --"+dateMode+"--");
                        // "specific_date" opens the day picker only when the product lists
                        // preorder dates; an empty list opens nothing.
                        if(dateMode.equalsIgnoreCase("specific_date")) {
                            System.out.println(" afkfhsfjdhjsfjskf CC "+dateMode);
                            for (int i = 0; i < preOrders.size(); i++) {
                                LabelHolder model_preOrder = preOrders.get(i);
                                String date = model_preOrder.getLabel();
                                System.out.println("The date: "+date);
                            }
                            System.out.println("The model_preOrders size: "+preOrders.size());
                            if (preOrders.size() > 0) {
                                showDatePickerDialog(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,storeId,productId,schedulePlanId,
                                        selectionMode,dateMode,releaseValue,preOrders);
                            }
                        }else if(dateMode.equalsIgnoreCase("default")) {
                            System.out.println(" afkfhsfjdhjsfjskf dd "+dateMode);
                            // In "default" mode, a stored date plus an unchanged release period
                            // skip the calendar and check that date with DailyOperationTask.
                            // Either a missing date or a new period saves the period and opens the
                            // preorder calendar.
                            if (!dateUser.equalsIgnoreCase("null")) {
                                if (previousReleaseValue.equalsIgnoreCase(releaseValue)) {
                                    new DailyOperationTask(sellerId,dailyOperationId,
                                            operationType,itemList,
                                            productList,stallId,
                                            storeId,productId,
                                            schedulePlanId,selectionMode,
                                            dateUser).execute();
                                }else {
                                    // The new period is saved before the calendar opens, so the
                                    // next product with the same period reuses the date.
                                    SharedPreferences.Editor editor2 =
                                            getSharedPreferences("Timing", MODE_PRIVATE).edit();
                                    editor2.putString("release_period", releaseValue);
                                    editor2.apply();
                                    // The release value reaches showCalendarDialog as its day
                                    // offset, with dateMode as the date type. For example, "2" in
                                    // "default" mode makes the earliest day two days after today.
                                    showCalendarDialog(sellerId,dailyOperationId,operationType,itemList,
                                            productList,stallId,storeId,productId,schedulePlanId,
                                            selectionMode,dateMode,releaseValue);
                                }
                            }else {
                                SharedPreferences.Editor editor2 =
                                        getSharedPreferences("Timing", MODE_PRIVATE).edit();
                                editor2.putString("release_period", releaseValue);
                                editor2.apply();
                                previousSearch = releaseValue;
                                showCalendarDialog(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,storeId,productId,schedulePlanId,
                                        selectionMode,dateMode,previousSearch);

                            }
                        }
                    }

                }
            }
        }
    }


	/**
	 * Loads one page of products for the selected category and optional keyword. The first page
	 * also supplies the page size, the layout, the store banner and description, and the seller
	 * vouchers. onPostExecute appends the page to products, builds the list on the first load, and
	 * decides from the totals whether more pages can load.
	 */
	public class ProductFetchTask extends AsyncTask<String, String, String> {

		boolean hasError=false;
		String message="",errorMessage="",redirectUrl="",storeDescription="";
		String layout, storeImage;
		ArrayList<OrderData> loadedProducts = new ArrayList<>();

		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request and dismissed in onPostExecute if it exists.
			progressDialog =createProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			int responseCode;
			String resultText="";

			SharedPreferences spfs = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
			// The language is read again, since the choice may have changed since onCreate.
			language = spfs.getString("language", "en");


			// The category id and page number go in the query as stored; error=1 is always sent.
			String url = getResources().getString(R.string.app_url_api_order) + "?module=product&action=product_category_v4&" +
					"platform="+platform+ "&seller_id=" + sellerId + "&error=1&product_category_id=" + categoryId + "&page=" + currentPage ;


			// A keyword is form-encoded, so for example "green tea" is sent as "green+tea".
			if(!productName.isEmpty()){
				String url_encoded="";
				url_encoded=productName;

				try {
					url_encoded = URLEncoder.encode(url_encoded, "UTF-8");
				}catch(Exception e){
					e.printStackTrace();
				}

				url+= "&product_name=" + url_encoded ;

			}


			// Spaces left elsewhere in the URL become %20.
			String requestUrl =url.replace(" ", "%20");
			try {
				URL url2 = new URL(requestUrl);

				HttpURLConnection con = (HttpURLConnection) url2.openConnection();
				con.setRequestMethod("GET");
				responseCode = con.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + requestUrl);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuilder response2 = new StringBuilder();

				while ((inputLine = in .readLine()) != null) {
					response2.append(inputLine);
				}
				in .close();

				//print result

				System.out.println(requestUrl + " RESPONSE result : \n" + response2.toString());
				resultText = response2.toString();
				// Parsing sits in the same try, so a body that is not JSON shows the error
				// together with the raw text.
				JSONObject resultJson = new JSONObject(resultText);

				String status = resultJson.getString("status");
				if (status.equals("OK")) {

					JSONObject mainObject = resultJson.getJSONObject("result");

					// Only the first page carries store data and vouchers; later pages are read
					// for products alone.
					if(isFirstLoad) {

						maxItemsPerPage = mainObject.getInt("max_item_per_page");
						layout = mainObject.getString("layout");
						JSONObject storeObject = mainObject.getJSONObject("store");
						storeImage = storeObject.getString("image");
						storeDescription = storeObject.getString("description");

						if (mainObject.has("seller_vouchers")) {

							JSONArray mainArray = mainObject.getJSONArray("seller_vouchers");

							for (int i = 0; i < mainArray.length(); i++) {

								JSONObject rec = mainArray.getJSONObject(i);


								String id = rec.getString("coupon_id");
								String name = rec.getString("name");
								String code = rec.getString("code");
								String type = rec.getString("type");
								String discount = rec.getString("discount");
								String minSpend = rec.getString("min_spend");
								String appliable = rec.getString("appliable");
								String dateStart = rec.getString("date_start");
								String dateEnd = rec.getString("date_end");


								// Voucher fields are stored under other names: coupon id in code,
								// voucher code in category, type in date, discount in dateLabel.
								ProductItem2 item = new ProductItem2();
								item.setCode(id);
								item.setName(name);
								item.setCategory(code);
								item.setDate(type);
								item.setDateLabel(discount);

								item.setMinSpend(minSpend);
								item.setAppliable(appliable);
								item.setDateEnd(dateEnd);
								item.setDateStart(dateStart);

								productItems.add(item);


							}

						}

					}


					JSONObject mainObject2 = mainObject.getJSONObject("product_category");

					JSONArray mainArray = mainObject2.getJSONArray("products");


					for (int i = 0; i < mainArray.length(); i++) {


						JSONObject rec = mainArray.getJSONObject(i);

						// Entries without a product_id are skipped.
						if(rec.has("product_id")) {

							String product_id = rec.getString("product_id");
							String name = rec.getString("name");
							String description = rec.getString("description");
							String featured_image = rec.getString("featured_image");

							JSONObject serviceObject = rec.getJSONObject("service");
							String delivery = serviceObject.getString("delivery");
							String pickup = serviceObject.getString("pickup");
							String is_available ="";
							// is_available is optional and becomes "" when missing; the product
							// adapter dims only the value "0", so a missing flag counts as
							// available.
							if(rec.has("is_available")) {
								is_available = rec.getString("is_available");
							}
							String date_available = rec.getString("date_available");
							String currency = rec.getString("currency");
							String release_period = "";


							JSONObject priceObject = rec.getJSONObject("price");
							String original = priceObject.getString("original");


							ArrayList<ProductDetails> specialList = new ArrayList<ProductDetails>();
							specialList.clear();
							// An error while reading specials is printed and ignored, so the
							// product is still added with the specials read so far.
							try {

								if (priceObject.has("special")) {
									JSONArray specialArray = priceObject.getJSONArray("special");

									for (int j = 0; j < specialArray.length(); j++) {
										JSONObject sp = specialArray.getJSONObject(j);

										String price = sp.getString("price");
										String date_end = sp.getString("date_end");
										String date_start = sp.getString("date_start");
										String priority = sp.getString("priority");

										ProductDetails spec = new ProductDetails();
										spec.setSubtitle(date_end);
										spec.setTitle(date_start);
										spec.setPrice(price);
										spec.setDescription(priority);
										specialList.add(spec);

									}

								}
							}catch (Exception e){
								e.printStackTrace();
							}


							ArrayList<ProductInfo2> optionLines = new ArrayList<ProductInfo2>();
							optionLines.clear();

							//OPTIONS

							if(rec.has("option")){

								// Only an object is read; any other value, such as an array,
								// leaves the product without options.
								if (rec.get("option") instanceof JSONObject) {

									JSONObject mainOption = rec.getJSONObject("option");



									// Groups are read in this fixed order of type keys, so option
									// lines come out grouped by type.
									ArrayList<String> optionTypes = new ArrayList<String>();
									optionTypes.add("select");
									optionTypes.add("textarea");
									optionTypes.add("text");
									optionTypes.add("radio");
									optionTypes.add("checkbox");

									for(int t=0;t<optionTypes.size();t++){

										String key = optionTypes.get(t);

										if (mainOption.has(key)) {

											JSONArray optionArray2 = mainOption.getJSONArray(key);

											for (int j = 0; j < optionArray2.length(); j++) {


												JSONObject option = optionArray2.getJSONObject(j);

												String product_option_id = option.getString("product_option_id");
												String option_id = option.getString("option_id");
												String name2 = option.getString("name");
												String type = option.getString("type");
												String value = option.getString("value");
												String required = option.getString("required");

												ArrayList<ProductItem> specOptions = new ArrayList<ProductItem>();
												specOptions.clear();

												if (option.has("product_option_value")) {


													JSONArray mainArray3 = option.getJSONArray("product_option_value");

													for (int k = 0; k < mainArray3.length(); k++) {
														JSONObject cv = mainArray3.getJSONObject(k);

														String product_option_value_id = cv.getString("product_option_value_id");
														String option_value_id = cv.getString("option_value_id");
														String name3 = cv.getString("name");
														String image = cv.getString("image");
														String quantity = cv.getString("quantity");
														// subtract, price and weight must be numbers, or a
														// JSONException fails the whole page.
														int subtract = cv.getInt("subtract");
														double price = cv.getDouble("price");
														String price_prefix = cv.getString("price_prefix");
														double weight = cv.getDouble("weight");
														String weight_prefix = cv.getString("weight_prefix");

														// Option values are stored under other names:
														// product option value id in name, option value id
														// in sku, display name in code, quantity in
														// description, subtract in quantity, currency in
														// remark, price prefix in url, weight in discount
														// and weight prefix in tag. OptionAdapter reads code
														// as the label and url as the price prefix.
														ProductItem ssv = new ProductItem();
														ssv.setName(product_option_value_id);
														ssv.setSku(option_value_id);
														ssv.setCode(name3);
														ssv.setImage(image);
														ssv.setDescription(quantity);
														ssv.setQuantity(subtract);

														ssv.setPrice(price);
														ssv.setRemark(currency);
														ssv.setUrl(price_prefix);

														ssv.setDiscount(weight);
														ssv.setTag(weight_prefix);

														specOptions.add(ssv);

													}//end for k
												}



												// Option groups are stored under other names: type
												// key in currency, product option id in code, option
												// id in label, name in value, type in url, the
												// option's value in type, and the required flag in
												// price. OptionGroupAdapter reads value as the
												// title, price as the required flag and currency as
												// the input type.
												ProductInfo2 opt = new ProductInfo2();
												opt.setCurrency(key);
												opt.setCode(product_option_id);
												opt.setLabel(option_id);
												opt.setValue(name2);
												opt.setUrl(type);
												opt.setType(value);
												opt.setPrice(required);
												opt.setOptions(specOptions);
												optionLines.add(opt);


											}

										}//END IF CHECK KEY EXISTS

									}//end for T LOOP OPTION TYPES

								}//end if check instance of product option

							}//end if rec has option



							//SCHEDULE PLAN

							String schedule_plan_id = null;
							// Both ids stay null unless schedule_plan is an object.
							String store_category_id = null;
							if(rec.has("schedule_plan")) {
								if (rec.get("schedule_plan") instanceof JSONObject) {

									JSONObject schedulePlanObject = rec.getJSONObject("schedule_plan");

									schedule_plan_id = schedulePlanObject.getString("schedule_plan_id");
									store_category_id = schedulePlanObject.getString("store_category_id");
								}
							}


							//pre Order Plan

							String pre_order_message ="";
							// Preorder fields stay empty unless pre_order is an object; its date
							// array becomes a list of labels.
							String pre_order_calendar="";
							ArrayList<LabelHolder> specLabels = new ArrayList<LabelHolder>();
							specLabels.clear();

							if(rec.has("pre_order")) {
								if (rec.get("pre_order") instanceof JSONObject) {

									JSONObject preOrderObject = rec.getJSONObject("pre_order");

									pre_order_calendar = preOrderObject.getString("calendar");
									pre_order_message = preOrderObject.getString("message");
									if(preOrderObject.has("release_period")) {
										release_period = preOrderObject.getString("release_period");
									}

									JSONArray dateArray = preOrderObject.getJSONArray("date");

									for (int k = 0; k < dateArray.length(); k++) {
										String val = dateArray.getString(k);

										LabelHolder spc2 = new LabelHolder();
										spc2.setLabel(val);
										specLabels.add(spc2);

									}



								}
							}




							// Product fields are stored under other names, among them
							// date_available in statusText, description in date, is_available in
							// currency, image in time, original price in location, schedule plan
							// in phone, release period in total, preorder dates in options,
							// preorder message in reference and specials in extras.
							OrderData order = new OrderData();
							order.setOrderId(product_id);
							order.setCustomerName(name);
							order.setStatusText(date_available);
							order.setDate(description);
							order.setCurrency(is_available);
							order.setTime(featured_image);
							order.setStatus(delivery);
							order.setAmount(pickup);
							order.setRemark(currency);
							order.setProductLines(optionLines);
							order.setLocation(original);
							order.setPhone(schedule_plan_id);
							order.setNote(store_category_id);
							order.setTotal(release_period);
							order.setOptions(specLabels);
							order.setReference(pre_order_message);
							order.setTitle(pre_order_calendar);
							order.setExtras(specialList);



							loadedProducts.add(order);

						}//end if rec has product_id

					}//end for products

				} else {

					// For a non-OK reply, result is read as text; text starting with "{" means an
					// object that may carry a redirect.
					if (resultJson.has("message")) {
						message = resultJson.getString("message");
					}

					if (resultJson.getString("result").startsWith("{")) {
						JSONObject errorObject = resultJson.getJSONObject("result");
						if (errorObject.has("redirect")) {
							redirectUrl = errorObject.getString("redirect");
						}
					}
				}
				return null;
			}catch(JSONException e){
				e.printStackTrace();

				hasError=true;
				errorMessage = e.getMessage() + " \n "+resultText;
				return null;

			}catch(IOException e){
				Log.e("error","cannot fetch data 1");
				hasError=true;
				errorMessage = e.getMessage()  ;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(progressDialog!=null) {
				progressDialog.dismiss();
			}
			if(hasError){

				showAlert(errorMessage);
			}else{

				if(redirectUrl.equals("login")){

					checkLoginAgent();
				}else {

					// The page is appended; refreshProducts is what clears the list for a new
					// category.
					products.addAll(loadedProducts);

					if (isFirstLoad) {

						SharedPreferences spfs = getSharedPreferences("foodOrder", MODE_PRIVATE);
						SharedPreferences.Editor editor = spfs.edit();

						// A first load clears the stored voucher ids in foodOrder.
						editor.putString("company_id", "");
						editor.putString("voucher_receive_id", "");
						editor.putString("voucher_id", "");
						editor.apply();

						// The voucher adapter shares productItems, which the first page has just
						// filled.
						pageAdapter = new ProductAdapter(context, productItems);
						RequestCreator request = Picasso.with(context).load(storeImage);
						request.fit();
						request.centerInside();
						request.placeholder(R.drawable.img_placeholder);
						request.error(R.drawable.progress_animation);
						request.into(bannerImage);

						// A non-empty store description is shown; an empty one keeps its container
						// hidden.
						if(storeDescription.length()>0){

							descriptionContainer.setVisibility(View.VISIBLE);
							descriptionText.setText(storeDescription);
						}else{

							descriptionContainer.setVisibility(View.GONE);
						}

						// The voucher row is bound only when at least one voucher came back.
						if(productItems.size()>0) {
							pageAdapter.notifyDataSetChanged();
							productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
							productList.setAdapter(pageAdapter);
						}

						// Builds the list and its scroll listener on the first load, which the
						// lines below rely on.
						setProductLayout(layout);



					}

					// Lets the scroll listener ask for the next page again.
					scrollListener.resetLoading();
					listAdapter.notifyDataSetChanged();

					// Example: with 50 items per page on page 2, 100 products are expected; if
					// only 87 have arrived, no more pages load.
					int itemCount = (maxItemsPerPage * (currentPage));

					// fewer products than a full set of pages means the last page was reached
					if(products.size()<itemCount){

						canLoadMore=false;
					}else{

						canLoadMore=true;
					}

				}
			}
		}


	}

    /**
     * Loads the seller's product categories with the first one selected. onPostExecute appends
     * them to the shared list, refreshes the tabs and loads products for that category.
     */
    public class FetchCategoriesTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;

        String message = "", errorMessage = "", redirectUrl = "";
        ArrayList<CategoryItem> loadedCategories = new ArrayList<>();

        @Override
        protected String doInBackground(String... modules) {

            //get the language
            SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
            // The language is read again before the request.
            language = sharedPreferences.getString("language", "en");

            String address = getResources().getString(R.string.app_url_api_order) + "?module=product&action=category&platform=" + platform + "&seller_id=" + sellerId;
            address = address.replace(" ", "%20");

            try {

                URL url = new URL(address);

                HttpURLConnection con;

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");



                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + address);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder resp = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    resp.append(inputLine);
                }
                in.close();

                System.out.println(address + " RESPONSE result : \n" + resp.toString());
                String jsonString = resp.toString();

                try {

                    JSONObject jsonObject = new JSONObject(jsonString);

                    // On "OK", result must be an array of objects holding product_category_id and
                    // name.
                    if (jsonObject.getString("status").equals("OK")) { // if status is OK


                        JSONArray result = jsonObject.getJSONArray("result");

                        for (int i = 0; i < result.length(); i++) {

                            JSONObject item = result.getJSONObject(i);
                            // Only the first category starts selected, so refreshProducts picks
                            // it.
                            boolean isSelected = i == 0;

                            String category = item.getString("product_category_id");
                            String categoryName = item.getString("name");

                            CategoryItem categoryItem = new CategoryItem();
                            categoryItem.setCategoryName(categoryName);
                            categoryItem.setCategoryId(category);
                            categoryItem.setSelected(isSelected);

                            // Items are collected here and appended to the list the category
                            // adapter shows in onPostExecute on the UI thread.
                            loadedCategories.add(categoryItem);

                        }


                    } else { // if status is ERROR

                        if (jsonObject.has("message")) {

                            message = jsonObject.getString("message");
                        }

                        // For a non-OK reply, result is read as text; text starting with "{" means
                        // an object that may carry a redirect.
                        if (jsonObject.getString("result").startsWith("{")) {


                            JSONObject itemPage = jsonObject.getJSONObject("result");

                            if (itemPage.has("redirect")) {

                                redirectUrl = itemPage.getString("redirect");

                            }

                        }

                    }

                } catch (JSONException e) {
                    // The JSON error is kept together with the raw body for the alert.
                    hasError = true;

                    e.printStackTrace();
                    errorMessage = e.getMessage() + " \n " + jsonString;


                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");


                hasError = true;
                errorMessage = e.getMessage();

            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String finalResult) {

            super.onPostExecute(finalResult);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (hasError) {

                showAlert(errorMessage);


            } else {

                // A login redirect rechecks the agent and loads nothing else.
                if(redirectUrl.equals("login")){

                    checkLoginAgent();

                }
                else {

                    // Appending to the shared list and notifying shows the tabs, and
                    // refreshProducts then loads the first category's products.
                    categories.addAll(loadedCategories);
                    categoryAdapter.notifyDataSetChanged();
                    refreshProducts();

                }

            }


        }


    }

    /**
     * One row per option group, showing the group name, a required marker when the group's price
     * field holds "1", and either a nested list of values or a text box.
     */
    public class OptionGroupAdapter extends RecyclerView.Adapter<OptionGroupAdapter.OptionGroupViewHolder>{

        List<ProductInfo2> groups;
        Context context;

        public OptionGroupAdapter(Context context, List<ProductInfo2> groups) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public OptionGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cv_category_item,parent,false);
            return new OptionGroupViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull FO_Product_wPage.OptionGroupAdapter.OptionGroupViewHolder holder, int position) {

            ProductInfo2 group = groups.get(position);
            holder.title.setText(group.getValue());


            // Only the exact string "1" counts as required.
            if(group.getPrice().equals("1")){

                holder.requiredText.setVisibility(View.VISIBLE);

            }
            else{

                holder.requiredText.setVisibility(View.GONE);
            }

            if(group.getOptions().size() > 0){
                // The required flag goes in as the nested adapter's groupName and the type key as
                // its inputType.
                OptionAdapter optionAdapter = new OptionAdapter(FO_Product_wPage.this.context,
                        group.getPrice(),
                        group.getCurrency(),
                        group.getOptions());
                holder.optionList.setAdapter(optionAdapter);
            }
            else{

                // A "text" or "textarea" group with no values shows the text input instead of a
                // list.
                if(group.getCurrency().equalsIgnoreCase("text") || group.getCurrency().equalsIgnoreCase("textarea")){

                    holder.textInputLayout.setVisibility(View.VISIBLE);

                }
            }



        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public class OptionGroupViewHolder extends RecyclerView.ViewHolder{

            TextView title, requiredText;
            RecyclerView optionList;
            LinearLayout textLayout, textInputLayout;
            EditText textInput;


            public OptionGroupViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.main_recy_item);
                requiredText = itemView.findViewById(R.id.txtrequired);
                optionList = itemView.findViewById(R.id.product_rv);
                // The nested list's layout manager is set once per holder.
                optionList.setLayoutManager(new LinearLayoutManager(FO_Product_wPage.this.context));

                textLayout = itemView.findViewById(R.id.layout_text);
                textInputLayout = itemView.findViewById(R.id.text_layout);
                textInput = itemView.findViewById(R.id.txtText);
                // The text watcher gets the holder and the adapter, so typed text can be tied to
                // its row.
                textInput.addTextChangedListener(new AddressTextWatcher(OptionGroupViewHolder.this, OptionGroupAdapter.this));

            }
        }
    }

    /**
     * Rows for the values of one option group, drawn according to inputType: checkbox rows use the
     * main button and check box, radio and select rows use the second button and radio button, and
     * text types show only the text input.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        List<ProductItem> options;
        String groupName, inputType;
        /**
         * -1 means no value is selected yet; only the row at this index shows a checked radio
         * button.
         */
        int selectedIndex = -1;
        Context context;

        public OptionAdapter(Context context, String groupName, String inputType, List<ProductItem> options) {

            this.context = context;
            this.options = options;
            this.inputType = inputType;
            this.groupName = groupName;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FO_Product_wPage.OptionAdapter.OptionViewHolder holder, int position) {

            ProductItem option = options.get(position);

            System.out.println("selected type: " + inputType);

            if (inputType.equalsIgnoreCase("checkbox")) {

                // Example: a value named "Large" with prefix "+" and price 2.5 shows as "Large (+
                // 2.50)"; the format follows the device locale, so the separator may be a comma.
                holder.mainText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");

                holder.radioButton.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.GONE);

                holder.mainButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);

            } else if (inputType.equalsIgnoreCase("radio")) {

                // A zero price shows the name alone.
                if (option.getPrice() != 0) {
                    holder.subText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");
                } else {
                    holder.subText.setText(option.getCode());
                }

                holder.mainButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);

                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);

            } else if (inputType.equalsIgnoreCase("select")) {


                if (option.getPrice() != 0) {
                    holder.subText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");
                } else {
                    holder.subText.setText(option.getCode());
                }

                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);

            } else if (inputType.equalsIgnoreCase("text")) {

                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);

            } else if (inputType.equalsIgnoreCase("textarea")) {

                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);

            }

            // An image of the text "null" hides both image views; any other value loads into both.
            if (!option.getImage().equalsIgnoreCase("null")) {

                //load image
                RequestCreator mainRequest = Picasso.with(context).load(option.getImage());
                mainRequest.fit();
                mainRequest.centerCrop();
                mainRequest.error(R.drawable.progress_animation);
                mainRequest.placeholder(R.drawable.img_placeholder);
                mainRequest.into(holder.optionImage);


                RequestCreator thumbRequest = Picasso.with(context).load(option.getImage());
                thumbRequest.fit();
                thumbRequest.centerCrop();
                thumbRequest.error(R.drawable.progress_animation);
                thumbRequest.placeholder(R.drawable.img_placeholder);
                thumbRequest.into(holder.optionImage2);

            } else {

                holder.optionImage.setVisibility(View.GONE);
                holder.optionImage2.setVisibility(View.GONE);
            }

            // Set on every bind, so a reused view does not keep an old check mark.
            holder.radioButton.setChecked(position == selectedIndex);

        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the enclosing adapter so the holder's listeners can reach its list and
             * selectedIndex.
             */
            OptionAdapter adapter = OptionAdapter.this;

            TextView mainText, subText;
            TextView textInput;
            RadioButton radioButton;
            CheckBox checkBox;
            ImageView optionImage, optionImage2;
            LinearLayout textLayout, textInputLayout, textLayout2, mainButton, mainButton2;

            public OptionViewHolder(@NonNull View itemView) {
                super(itemView);

                mainText = itemView.findViewById(R.id.main_recy_item);
                subText = itemView.findViewById(R.id.main_recy_item2);

                radioButton = itemView.findViewById(R.id.btn_radio);
                checkBox = itemView.findViewById(R.id.btn_check);

                textLayout = itemView.findViewById(R.id.layout_text);
                textLayout2 = itemView.findViewById(R.id.layout_text2);
                textInputLayout = itemView.findViewById(R.id.text_layout);
                textInput = (EditText) itemView.findViewById(R.id.txtText);

                optionImage = itemView.findViewById(R.id.img_option);
                optionImage2 = itemView.findViewById(R.id.img_option2);

                mainButton = itemView.findViewById(R.id.btnMain);
                mainButton2 = itemView.findViewById(R.id.btnMain2);

                // The holder and the adapter go to each listener, so a tap can update
                // selectedIndex and the option flags.
                radioButton.setOnClickListener(new ProductWPageHolderClickListener(OptionViewHolder.this, OptionAdapter.this));

                mainButton.setOnClickListener(new OptionToggleClickListener2(OptionViewHolder.this, OptionAdapter.this));

                mainButton2.setOnClickListener(new ProductItemClickListener2(OptionViewHolder.this, OptionAdapter.this));


                // Check changes of the radio button and the check box have their own listeners as
                // well as the click listeners.
                radioButton.setOnCheckedChangeListener(new WishlistCheckListener(OptionViewHolder.this, OptionAdapter.this));
                checkBox.setOnCheckedChangeListener(new RowCheckedChangeListener(OptionViewHolder.this, OptionAdapter.this));

            }

        }

    }

    /**
     * Horizontal voucher cards showing name, minimum spend and end date; a tap reports the card's
     * position to the listener set at bind time.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.VoucherViewHolder> {
        ArrayList<ProductItem2> vouchers;
        Context context;

        public ProductAdapter(Context context, ArrayList<ProductItem2> products) {
            this.context = context;
            this.vouchers = products;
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
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_voucher_seller_list, parent, false);
            return new VoucherViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VoucherViewHolder holder, int position) {
            ProductItem2 product = vouchers.get(position);

            holder.title.setText(product.getName());
            holder.minSpend.setText("Min. Spend " + product.getMinSpend());
            holder.validTill.setText("Valid Till: " + product.getDateEnd());

            // The listener is set on every bind, so a click always reports through the current
            // adapter.
            holder.setListener(new ProductPageCallback(ProductAdapter.this));
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout disappearLayout, mainLayout;
            LinearLayout voucherButton;
            TextView title, minSpend, validTill, statusText;
            SelectionListener listener;

            public VoucherViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);

                title = itemView.findViewById(R.id.txtTitle);
                minSpend = itemView.findViewById(R.id.txtMin);
                validTill = itemView.findViewById(R.id.txtValid);

                voucherButton = itemView.findViewById(R.id.btnVoucher);
                statusText = itemView.findViewById(R.id.txtStatusVoucher);

                disappearLayout = itemView.findViewById(R.id.layout_disappear);

                SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);

                int screenWidth = sharedPreferences.getInt("Width", 700);
                int screenHeight = sharedPreferences.getInt("Height", 1000);

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View review) {
                // Reports the position at the moment of the tap.
                listener.onSelected(getLayoutPosition());
            }
        }

    }


    /**
     * Product cards in grid or list form. A bind fills title, image, price and preorder text, dims
     * unavailable products, and starts a countdown either to the availability date or to a special
     * price's end date.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ProductViewHolder> {
        Context context;
        ArrayList<OrderData> products;
        String layoutType2;
        FO_Product_wPage outer = FO_Product_wPage.this;

        public CategoryAdapter(Context context, String workplace,ArrayList<OrderData> products) {
            this.context = context;
            this.products = products;
            this.layoutType2 = workplace;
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
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // The layout string chosen at construction decides the card layout for every row.
            if (layoutType2.equals("grid")) {
                view = LayoutInflater.from(context).inflate(R.layout.cv_product_grid, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.cv_product_list, parent, false);
            }


            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {
            final OrderData product = products.get(position);

            String preorderBy = stripHtml(product.getCustomerName());
            holder.titleText.setText(preorderBy);

            // The image is resized to the size the holder worked out from the stored screen width.
            String ImgPath = product.getTime();
            RequestCreator picBuilder = Picasso.with(context).load(ImgPath);
            picBuilder.centerCrop();
            picBuilder.placeholder(R.drawable.img_placeholder);
            picBuilder.resize(holder.imageWidth, holder.imageHeight);
            picBuilder.error(R.drawable.progress_animation);
            picBuilder.into(holder.productImage);

            //-- Title
            holder.titleText.setText(preorderBy);

            //-- Description
            String productDesc = stripHtml(product.getDate());
            holder.descriptionText.setText(productDesc);

            // The currency comes from the product's remark field and the price from its location
            // field, which hold those values in ProductFetchTask.
            holder.currencyText.setText(product.getRemark());

            //-- Price
            holder.priceText.setText(product.getLocation());
            holder.setListener(new OptionsResultCallback(this, product));
            // An is_available value of "0" dims the card to 0.8; any other value, including "",
            // shows it fully.
            if (product.getCurrency().equalsIgnoreCase("0")){
                holder.mainLayout.setAlpha(0.8f);
            }else{
                holder.mainLayout.setAlpha(1);
            }

            //-- Preorder Text
            holder.preorderText.setVisibility(View.GONE);
            // The preorder message is shown only when it is non-empty.
            if (product.getReference() != null && product.getReference().length() != 0) {
                holder.preorderText.setVisibility(View.VISIBLE);
                holder.preorderText.setText(product.getReference());
            } else {
                holder.preorderText.setVisibility(View.GONE);
            }

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String formattedDate = df.format(c.getTime());

            // lowest description value among the extras
            int minPrice = 0;
            // Example: priorities "3", "1" and "2" give 1. Each priority must be a whole number,
            // or Integer.valueOf throws; the outer loop recomputes the same result on every pass.
            if (product.getExtras().size() > 0) {

                for (int x = 0; x < product.getExtras().size(); x++) {
                    ProductDetails extra2 = product.getExtras().get(x);
                    String startDate2 = extra2.getTitle();
                    String endDate2 = extra2.getSubtitle();
                    minPrice = Integer.valueOf(product.getExtras().get(0).getDescription());

                    for (int y = 0; y < product.getExtras().size(); y++) {
                        if (Integer.valueOf(product.getExtras().get(y).getDescription()) < minPrice) {
                            minPrice = Integer.valueOf(product.getExtras().get(y).getDescription());
                        }
                    }
                }
            }


            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            String strDate = sdf.format(date);

            // An unavailable product shows the countdown layout that runs until its availability
            // date.
            if (product.getCurrency().equalsIgnoreCase("0")){
                holder.timeLayoutShow.setVisibility(View.VISIBLE);

                    // countdown to the product's status date
                    String statusDate;
                    // The "yyyy-MM-dd" formats stop parsing after the date, so the trailing time
                    // text is ignored.
                    Date currentdate12;
                    Date startDate2;
                    try {
                        SimpleDateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat dialyFormatStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String currentDate = dialyFormatStart.format(new Date());

                        Date currentdate1 = dateFormatStart.parse(currentDate + " 00:00:00");
                        statusDate = product.getStatusText();
                        Date startDate = dateFormatStart.parse(statusDate + " 00:00:00");

                        Date currentdate2 = dateFormatStart.parse(formattedDate);

                        currentdate12 = sdf.parse(currentDate + " 00:00:00");
                        startDate2 = sdf.parse(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A date that cannot be parsed ends the bind here, after the text and
                        // image are already set.
                        return;
                    }

                    try {
                        Date currentdate22 = sdf.parse(strDate);

                        // Example: with date_available two days ahead and a current time of 18:00,
                        // the difference is 30 hours, or 108,000,000 ms, counted down in steps of
                        // 900 ms.
                        if (currentdate22.after(currentdate12) || currentdate22.equals(currentdate12)) {
                            SimpleDateFormat dateFormatTimer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date startDate2Timer = dateFormatTimer.parse(formattedDate);
                            Date endDateTimer = dateFormatTimer.parse(statusDate + " 00:00:00");

                            long mills2 = endDateTimer.getTime() - startDate2Timer.getTime();
                            holder.timeLayout.setVisibility(View.VISIBLE);


                            System.out.println("The diff: " + String.valueOf(mills2));

                            // Any earlier timer on this holder is cancelled, so only one timer
                            // updates its views.
                            if (holder.countDownTimer != null) {
                                holder.countDownTimer.cancel();
                            }
                            holder.countDownTimer = new ProductCountdownTimer3(this, mills2, 900, holder).start();

                        }
                        currentdate22.before(currentdate12);
                        currentdate22.before(startDate2);
                    } catch (ParseException e) {
                    }

            }else{

                // An available product with specials hides the availability countdown and checks
                // each special whose start date has arrived.
                if (product.getExtras().size() > 0){
                    holder.timeLayoutShow.setVisibility(View.GONE);

                    for (int x = 0; x < product.getExtras().size(); x++) {
                        ProductDetails extra = product.getExtras().get(x);
                        String startDate = extra.getTitle();
                        String endDate = extra.getSubtitle();

                        // countdown to the extra's end date
                        Date currentdate12;
                        Date startDate12;
                        try {
                            SimpleDateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentdate1 = dateFormatStart.parse(startDate + " 00:00:00");
                            Date startDate1 = dateFormatStart.parse(endDate + " 00:00:00");

                            Date currentdate2 = dateFormatStart.parse(formattedDate);

                            currentdate12 = sdf.parse(startDate + " 00:00:00");
                            startDate12 = sdf.parse(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A special with dates that cannot be parsed is skipped.
                            continue;
                        }

                        try {
                            Date currentdate22 = sdf.parse(strDate);

                            if (currentdate22.after(currentdate12) || currentdate22.equals(currentdate12)) {

                                // With several specials, only those whose priority equals the
                                // lowest priority start a timer, counting down to midnight of
                                // their end date.
                                if (product.getExtras().size() > 1){
                                    System.out.println("Come here 1793");

                                    if (Integer.valueOf(extra.getDescription()) == minPrice) {

                                        SimpleDateFormat dateFormatStart3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date startDate2Timer = dateFormatStart3.parse(formattedDate);
                                        Date endDate2Timer = dateFormatStart3.parse(extra.getSubtitle() + " 00:00:00");

                                        long mills22 = endDate2Timer.getTime() - startDate2Timer.getTime();
                                        holder.timeLayout.setVisibility(View.VISIBLE);

                                        System.out.println("The diff: " + String.valueOf(mills22));

                                        if (holder.countDownTimer != null) {
                                            holder.countDownTimer.cancel();
                                        }
                                        holder.countDownTimer = new PromoCountdownTimer(this, mills22, 900, holder, extra).start();
                                    }

                                }else{

                                    // With a single special, both dates are parsed as whole days,
                                    // so a special ending in 3 days gives 259,200,000 ms whatever
                                    // the time of day.
                                    System.out.println("Come here 1836");

                                    holder.timeLayout.setVisibility(View.VISIBLE);

                                    SimpleDateFormat dateFormatStart3 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date startDate2Timer = dateFormatStart3.parse(formattedDate);
                                    Date endDate2Timer = dateFormatStart3.parse(extra.getSubtitle());

                                    long mills22 = endDate2Timer.getTime() - startDate2Timer.getTime();

                                    System.out.println("The diff: " + String.valueOf(mills22));

                                    if (holder.countDownTimer != null) {
                                        holder.countDownTimer.cancel();
                                    }
                                    holder.countDownTimer = new ProductCountdownTimer4(this, mills22, 900, holder, extra).start();
                                }
                            }
                            currentdate22.before(currentdate12);
                            currentdate22.before(startDate12);
                        } catch (ParseException e) {
                        }
                    }

                } else {
                    // An available product without specials hides the special-price countdown.
                    holder.timeLayout.setVisibility(View.GONE);

                }

            }


        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Holds one product card's views and works out the image size once, from the screen width
         * stored in the ScreenResolution preferences.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            TextView descriptionText, currencyText;
            TextView priceText;
            ImageView productImage;
            SelectionListener listener;
            LinearLayout mainLayout;
            LinearLayout infoLayout;
            TextView promoPriceText;
            TextView preorderText;
            int imageWidth = 0;
            int imageHeight = 0;
            RelativeLayout timeLayout;
            CountDownTimer countDownTimer;
            TextView daysText;
            TextView minsText;
            TextView secondsText;
            TextView hoursText;
            RelativeLayout timeLayoutShow;
            TextView daysShowText;
            TextView minsShowText;
            TextView secondsShowText;
            TextView hoursShowText;

            public ProductViewHolder(View view) {
                super(view);
                mainLayout = view.findViewById(R.id.main_layout);
                titleText = view.findViewById(R.id.txtTitle);
                productImage = view.findViewById(R.id.img_product);
                descriptionText = view.findViewById(R.id.txtDescription);
                currencyText = view.findViewById(R.id.txtCurrency);
                priceText = view.findViewById(R.id.txtPrice);
                promoPriceText = view.findViewById(R.id.txtPromoPrice);
                preorderText = view.findViewById(R.id.txtPreorder);

                timeLayout = view.findViewById(R.id.time_layout);
                daysText = view.findViewById(R.id.txtDays);
                minsText = view.findViewById(R.id.txtMins);
                secondsText = view.findViewById(R.id.txtSeconds);
                hoursText = view.findViewById(R.id.txtHours);

                timeLayoutShow = view.findViewById(R.id.time_layout_show);
                daysShowText = view.findViewById(R.id.txtDaysShow);
                minsShowText = view.findViewById(R.id.txtMinsShow);
                secondsShowText = view.findViewById(R.id.txtSecondsShow);
                hoursShowText = view.findViewById(R.id.txtHoursShow);

                promoPriceText.setVisibility(View.GONE);
                infoLayout = view.findViewById(R.id.info_layout);
                // The whole card is clickable, and a click reports the position to the listener
                // set at bind time.
                view.setOnClickListener(this);

                int width = 700;
                int height = 1000;
                int screenWidth = 0;
                int cardMargin = 15;
                double cardWidth = 2.5;

                // In grid mode, with the default width of 700, (700 - 30) / 2 = 335 is taken as dp
                // and the height is 115 dp; at density 2 the image is 670 by 230 pixels.
                if (layoutType2.equals("grid")) {
                    SharedPreferences dimensions = FO_Product_wPage.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    width = dimensions.getInt("Width", 700);
                    height = dimensions.getInt("Height", 1000);
                    int cardMargin2 = 30;

                    screenWidth = (width - cardMargin2) / 2;

                    //-- card image height 115dp
                    int h = 115;
                    Resources r = getResources();

                    imageHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            h,
                            r.getDisplayMetrics()
                    );

                    imageWidth = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            screenWidth,
                            r.getDisplayMetrics()
                    );
                } else {
                    // In list mode, (700 - 15) / 10 = 68 in integer division, and 68 × 2.5 = 170
                    // is taken as dp with a height of 100 dp; at density 2 the image is 340 by 200
                    // pixels.
                    SharedPreferences dimensions = FO_Product_wPage.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    width = dimensions.getInt("Width", 700);
                    height = dimensions.getInt("Height", 1000);
                    screenWidth = width - cardMargin;
                    screenWidth = screenWidth / 10;
                    double newCardWidth = screenWidth * cardWidth;

                    // image height 100dp
                    int h = 100;
                    Resources r = getResources();

                    // convert dp to pixels
                    imageHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            h,
                            r.getDisplayMetrics()
                    );
                    imageWidth = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (int) newCardWidth,
                            r.getDisplayMetrics()
                    );
                }
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                // Reports the position at the moment of the tap to the listener set in
                // onBindViewHolder.
                listener.onSelected(getLayoutPosition());
            }
        }
    }
}
