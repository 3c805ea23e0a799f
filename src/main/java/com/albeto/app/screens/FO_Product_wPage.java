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

/**
 * Screen that lists a seller's products for one order date. The date comes from the "Timing"
 * preferences or from the calendar dialogs, and category, search and cart state live in the fields
 * below.
 */
public class FO_Product_wPage extends AppCompatActivity {

    Context context, languageContext;
    CategoryAdapter2 categoryAdapter;
    ProductAdapter pageAdapter;
    CategoryAdapter listAdapter;
    LoginPage loginPage;
    String statusValue = "";
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    EndlessScrollListener loadingIndicator;
    private boolean isLoading = false;
    int itemWidth = 0;
    Resources resources;

    RelativeLayout cartLayout, cartLayout2, cartPageLayout, emptyCartLayout, orderCartLayout;
    RelativeLayout description_relativeLayout, descriptionContainer;
    LinearLayout descriptionLayout, backLayout, dateLayout, filterButton, footerLayout;
    /**
     * One-element array so listeners and inner classes can change the count in place.
     */
    int[] counterHolder = new int[]{0};
    RecyclerView productList, recyclerView, productList2;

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
    ArrayList<ServiceSlotGroup> categoryGroups = new ArrayList<>();
    ArrayList<ProductInfo2> sellerList = new ArrayList<>();
    ArrayList<ProductItem2> productItems = new ArrayList<>();
    ArrayList<OrderRequest> cartItems = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> cartItems2 = new ArrayList<>();

    Date selectedDate;
    Dialog calendarDialog, calendarDialog2, confirmDialog;
    PopupWindow popupWindow;

    String customerId, sessionId, platform, language, productName = "";
    String sellerNameCh, sellerNameEn, sellerId, searchKeyword = "", orderDate = "";
    String categoryId = "", baseUrl, apiVersion, customerId2, extraText = "", city;
    String categoryName, productImage, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, navTopColor, extraValue = "";
    boolean checkoutEnabled = false, deliveryEnabled = false, hasCheckoutButton = false, hasDeliveryButton = false;
    int cartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fo_product_wpage);

        context = this;
        loginPage = new LoginPage();
        statusValue = loginPage.getLoginValue(context, "status");
        Log.d("status", statusValue);
        new AgentChecker().check(context);

        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices",
                MODE_PRIVATE);
        language = sharedPreferences.getString("language", "en");

        LocaleHelper.getLanguage2(context).equalsIgnoreCase(language);

        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();

        SharedPreferences sharedPreferences2 = getSharedPreferences("foodOrder",
                MODE_PRIVATE);
        // Missing keys come back as the literal string "null", not Java null, so later checks
        // compare against that text.
        customerId = sharedPreferences2.getString("customer_id", "null");
        platform = sharedPreferences2.getString("platform", "null");
        sellerId = sharedPreferences2.getString("seller_id", "null");
        sellerNameCh = sharedPreferences2.getString("seller_name_ch", "null");
        sellerNameEn = sharedPreferences2.getString("seller_name_en", "null");
        // Only "food" (any case) selects the food session key; every other platform, including a
        // missing one, uses the grocery key.
        if (platform.equalsIgnoreCase("food")) {
            sessionId = sharedPreferences2.getString("session_id_food", "null");
        } else {
            sessionId = sharedPreferences2.getString("session_id_grocery", "null");
        }


        cartLayout = findViewById(R.id.btn_viewCart);
        cartLayout2 = findViewById(R.id.btnViewCart);

        SharedPreferences preferences = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        categoryName = preferences.getString("primary", "null");
        secondaryColor = preferences.getString("secondary", "null");
        tertiaryColor = preferences.getString("tertiary", "null");
        quaternaryColor = preferences.getString("quaternary", "null");
        quinaryColor = preferences.getString("quinary", "null");
        buttonColor = preferences.getString("button", "null");
        productImage = preferences.getString("title", "null");
        baseUrl = preferences.getString("dashboard", "null");
        navTopColor = preferences.getString("nav_top", "null");
        // Several theme fields are named differently from the preference keys they hold; go by the
        // key when tracing a value.
        customerId2 = preferences.getString("logo", "null");
        apiVersion = preferences.getString("icon", "null");
        // Holds the "toolbar" color string; both date dialogs pass it to Color.parseColor for the
        // calendar header.
        city = preferences.getString("toolbar", "null");
        cartCount = preferences.getInt("transparent", 0);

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

        // Runs after every view lookup above, because it writes to dateText and the cart buttons.
        loadOrderDate();

        emptyCartLayout.setOnClickListener(new ProductPageClickListener2(this));
        backLayout.setOnClickListener(new PageFinishClickListener(this));
        cartLayout2.setOnClickListener(new SellerCartClickListener(this));
        filterButton.setOnClickListener(new PageResetClickListener(this));
        cartPageLayout.setOnClickListener(new CartClickListener2(this));
        dateLayout.setOnClickListener(new ShowFullPageClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of going through the default back handling.
        finish();
    }

    ArrayList<CategoryItem> categories = new ArrayList<>();

    ArrayList<OrderData> products = new ArrayList<>();

    /**
     * Page size for product paging; currentPage is 1-based and refreshProducts resets it to 1.
     */
    int maxItemsPerPage = 50;

    int currentPage = 1;

    boolean canLoadMore = true, isFirstLoad = true;

    /**
     * Plain holder for one listed item; only end date, minimum spend and name have getters.
     */
    public class ProductItem2 {
        String code, name, category, date, dateLabel, minSpend, appliable, dateStart, dateEnd;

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
    }

    /**
     * One category chip. The selected flag is what refreshProducts reads to pick categoryId.
     */
    public class CategoryItem {
        String categoryId, categoryName;
        boolean selected;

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
     * Decides on startup whether to ask for a date or load the stored one. Stored dates use
     * yyyy-MM-dd in the US locale.
     */
    private void loadOrderDate() {
        SharedPreferences sharedPreferences3 = getSharedPreferences("Timing", MODE_PRIVATE);
        String dateString = sharedPreferences3.getString("date_order", "null");

        if (dateString != "null") {
            // Includes the current time of day. A stored date equal to today parses to midnight,
            // which is before now, so the picker opens even for today.
            Date today = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Date selectedDate;
            try {
                selectedDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable stored date counts as today, so it too ends in the date picker.
                selectedDate = today;
            }

            if (selectedDate.before(today)) {
                showDatePicker();
            } else {
                String formattedDate = formatDate(dateString);
                dateText.setText(formattedDate);
                orderDate = dateString;
                // Only a stored date later than today skips the picker and fetches this seller's
                // operations for that date.
                new OperationFetchTask(sellerId, dateString).execute();
            }
        } else showDatePicker();

        // Runs on every path, so the loader and both cart buttons start hidden whichever branch
        // was taken.
        setLoadingVisible(false);

        cartLayout2.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
    }

    boolean ordersLoaded2 = false, cartEmpty = false;

    /**
     * Re-reads the session because the platform, and so the session key, may have changed since
     * onCreate. It then resets search and category state before fetching categories and the cart.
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

        cartEmpty = true;
        isFirstLoad = true;
        productName = "";
        itemWidth = 0;
        // Cleared before the new adapter is attached, so the category strip starts empty until
        // FetchCategoriesTask fills it.
        categories.clear();

        descriptionContainer.setVisibility(View.GONE);
        categoryAdapter = new CategoryAdapter2(context, categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(categoryAdapter);

        updateSearchButton();

        new FetchCategoriesTask().execute();

        // Only whether a session exists is printed, never the session id itself
        System.out.println("afkladfjkslhfsdkhfsjfhksf A ==> " + !"null".equals(sessionId));
        new CartTask(sessionId).execute();
    }

    /**
     * An empty productName shows the plain circle with an accent tint. Any search text switches to
     * the accent fill with a white icon, so the button shows an active search.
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
     * Calendar sheet shown at startup when no usable future date is stored.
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

        // One-element arrays let the listeners below read and replace the chosen date after this
        // method returns.
        final String[] selectedDate2 = new String[1];

        dateLayout.setVisibility(View.VISIBLE);
        doneButtonLayout.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        dismissButton.setOnClickListener(new ProductPageCloseListener(this));

        calendarText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners get the 30px rounding.
        roundedDrawable.setCornerRadii(new float[] { 30.0F, 30.0F, 30.0F, 30.0F, 0, 0, 0, 0 });
        roundedDrawable.setColor(Color.parseColor(city));
        calendarLayout.setBackgroundDrawable(roundedDrawable);

        calendarDialog = new Dialog(context);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(chooseDate);
        // The sheet cannot be closed by back or outside taps; it closes only through its own
        // buttons.
        calendarDialog.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(calendarDialog.getWindow().getAttributes());
        // Full width plus bottom gravity makes the dialog sit like a bottom sheet.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        calendarDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog.getWindow().setAttributes(params);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog.show();

        selectedDate = Calendar.getInstance().getTime();
        datePicker.setSelectionColor(Color.parseColor(secondaryColor));
        datePicker.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        MaterialCalendarView.StateBuilder stateBuilder = datePicker.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        // The current moment is the lower bound, so no earlier day can be tapped.
        stateBuilder.setMinimumDate(selectedDate);
        stateBuilder.commit();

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
            chosenDate = selectedDate;
        }

        // Preselects the stored date, or today when the stored one is missing, unparsable or past.
        datePicker.setSelectedDate(chosenDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String formattedDate = dateFormat.format(chosenDate);
        final String[] chosenDateText = {dateFormat4.format(chosenDate)};

        String formattedDate2 = formatDate(chosenDateText[0]);
        // Label and orderDate are updated as soon as the sheet opens, before the user applies
        // anything.
        dateText.setText(formattedDate2);
        orderDate = chosenDateText[0];

        String title = getResources().getString(R.string.today) + "  " + formattedDate2;
        calendarText.setText(title);

        try {
            dateFormat.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        datePicker.setOnDateChangedListener(new WidgetDateSelectedListener(this, selectedDate2, chosenDateText, calendarText));

        datePickerButton.setOnClickListener(new ProductDateApplyListener(this, chosenDateText));
    }

    private void showDatePicker() {
        showDateDialog();
    }

    /**
     * Turns yyyy-MM-dd into "dd MMM yyyy", for example day 5 of month 3 becomes "05 Mar" followed
     * by the four-digit year. Input that fails to parse returns an empty string.
     */
    public String formatDate(String inputDate) {
        String formattedDate = "";

        // Input date format
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date date = inputFormat.parse(inputDate);

            // The US locale keeps month abbreviations in English whatever the device language is.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Rebuilds the product list for the given layout. "grid" gives two columns, and any other
     * value gives a vertical list.
     */
    public void setProductLayout(String layout) {
        listAdapter = new CategoryAdapter(context, layout, products);

        if (layout.equals("grid")) {
            gridLayoutManager = new GridLayoutManager(context, 2);
            loadingIndicator = new EndlessScrollListener(gridLayoutManager);
            productList2.setLayoutManager(gridLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(context);
            loadingIndicator = new EndlessScrollListener(linearLayoutManager);
            productList2.setLayoutManager(linearLayoutManager);
        }

        productList2.setAdapter(listAdapter);
        productList2.addOnScrollListener(loadingIndicator);

        // Scrolling near the end calls the load-more listener, which pages through products.
        loadingIndicator.setLoadMoreListener(new RetryScheduler(this));

        // Marks the first layout as built, so later loads reuse this adapter.
        isFirstLoad = false;
    }

    /**
     * Calendar sheet for changing the date of an existing order. It opens on today, then moves the
     * selection to the given date.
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
        roundedDrawable.setColor(Color.parseColor(city));
        calendarLayout.setBackgroundDrawable(roundedDrawable);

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

        dateFormat.format(selectedDate);
        String formattedDate = dateFormat4.format(selectedDate);
        String todayDate = dateFormat4.format(selectedDate);

        String formattedDate2 = formatDate(todayDate);
        dateText.setText(formattedDate2);
        // orderDate and the label are reset to today before the given date is applied to the
        // calendar.
        orderDate = todayDate;

        try {
            Date selectedDateParsed = dateFormat4.parse(date);
            datePicker.setSelectedDate(selectedDateParsed);

            // formattedDate is today at midnight, so the title says "today" only when the given
            // date is the current day; any other day gets the order-date title.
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

        datePicker.setOnDateChangedListener(new CalendarDateSelectedListener(this, selectedDate2, calendarText));

        datePickerButton.setOnClickListener(new ProductPageClickListener(this, todayDate));

        dismissButton.setOnClickListener(new DismissDialogListener5(this));
    }

    private void checkLoginAgent() {
        SharedPreferences sharedPreferences3 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = sharedPreferences3.getString("agent", "null");

        // An empty or missing agent skips the check.
        if (agent.equals("") || agent.equals("null")) return;
        new AgentChecker().check(context);
    }

    /**
     * Reloads from page 1 for the currently selected category.
     */
    public void refreshProducts() {
        currentPage = 1;

        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = categories.get(i);
            // If several categories are flagged, the last one wins. If none is, categoryId keeps
            // its previous value.
            if (category.isSelected()) categoryId = category.getCategoryId();
        }

        // Cleared and redrawn before the fetch, so page 1 results are not mixed with rows from the
        // earlier list.
        products.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        new ProductFetchTask().execute();
    }
}
