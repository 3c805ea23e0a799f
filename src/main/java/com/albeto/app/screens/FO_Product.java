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

public class FO_Product extends AppCompatActivity {

    Context context;
    LinearLayout backLayout, filterButton, dateLayout;
    RecyclerView productList, voucherList;
    LinearLayoutManager layoutManager;
    TextView dateText;
    String sellerId,
        sellerNameEnglish,
        sellerNameChinese,
        companyId,
        colorCode,
        startDate,
        currency,
        language,
        cartSellerId,
        language2,
        buttonColor,
        orderNote,
        dashboardColor,
        addressLine,
        imageUrl,
        backgroundColor,
        activeSessionId,
        customerId,
        platform;
    ImageView headerImage;
    ArrayList<Category> categories = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    ItemListAdapter itemListAdapter;
    TabLayout tabLayout;
    RelativeLayout bottomBar, cartPageLayout, bottomBarContainer;

    ArrayList<Integer> categoryIds = new ArrayList<>();

    boolean initialized = false;
    int pendingCount = 0;
    int[] categoryCounts = new int[]{0};

    private String[] labels = {"啤酒", "饮料", "矿泉水", "瓜子", "二手车", "孙红雷", "极限挑战", "潜伏", "余则成", "姚晨"};
    /**
     * Ten entries, one per label, in steps of 11.
     */
    private int[] offsets = {0, 11, 22, 33, 44, 55, 66, 77, 88, 99};

    int selectedIndex = 0;
    boolean dataLoaded = false;
    int selectedIndex2;

    Dialog dialog;
    Date today;
    RelativeLayout cartButton, mainDescriptionLayout, bottomLayout;
    TextView descriptionText;
    LinearLayout descriptionLayout;
    String lastDate = "", selectedDate = "";
    boolean isFirstLoad = false;

    ArrayList<ServiceSlotGroup> products = new ArrayList<>();
    ArrayList<ServiceSlotGroup> cartItems = new ArrayList<>();
    ArrayList<ProductInfo2> vouchers = new ArrayList<>();
    ArrayList<CouponItem> vouchers2 = new ArrayList<>();
    ArrayList<OrderRequest> carts = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> banners = new ArrayList<>();

    boolean deliveryEnabled = false;
    boolean isSellerOpen = false, cartBarAvailable = false;
    Resources resources;
    PopupWindow popupWindow;
    String loginStatus = "";
    LoginPage loginPage;
    String releasePeriod = "", timeRelease = "";
    boolean isScrolling = false, cartEmpty = false;
    Dialog confirmDialog, cartDialog;

    Context localizedContext;

    /**
     * Restores the delivery date saved under "date_order" in the "Timing" preferences, or opens
     * the date picker when none is usable. It reads dateText, mainDescriptionLayout, filterButton
     * and both bottom bars, so those views must be bound first.
     */
    private void loadSavedDate() {
        cartEmpty = true;
        mainDescriptionLayout.setVisibility(View.GONE);

        final SharedPreferences shp = getSharedPreferences("Timing", MODE_PRIVATE);
        final String chosenDateMaybe = shp.getString("date_order", "null");

        if (chosenDateMaybe != "null") {
            final Date now = Calendar.getInstance().getTime();
            final DateFormat chosenDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date chosenDateNew = now;

            try {
                chosenDateNew = chosenDate.parse(chosenDateMaybe);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The stored string parses to midnight of that day, so a saved date equal to today is
            // also earlier than the current time and reopens the picker. If parsing fails,
            // chosenDateNew stays equal to now, which is not before itself, so the raw stored
            // string goes to the else branch.
            if (chosenDateNew.before(now)) {
                showDefaultDatePicker();
            } else {
                String chosenDateMaybe2 = formatDate(chosenDateMaybe);

                dateText.setText(chosenDateMaybe2);
                // selectedDate keeps the yyyy-MM-dd form, while dateText shows the formatDate
                // version.
                selectedDate = chosenDateMaybe;

                DailyOperationTask2 dailyOperationTask = new DailyOperationTask2(sellerId, chosenDateMaybe);
                dailyOperationTask.execute();
            }
        } else {
            showDefaultDatePicker();
        }

        // The filter and cart bars stay hidden whichever branch ran above.
        setFilterVisible(false);

        bottomBarContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fo_product);

        context = this;
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");

        Log.d("status", loginStatus);

        AgentChecker agentChecker = new AgentChecker();
        agentChecker.check(context);

        // Prefs are read before loadSavedDate runs, because the picker it may open parses the
        // backgroundColor and colorCode colours.
        SharedPreferences shp5 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = shp5.getString("language", "en");
        LocaleHelper.getLanguage2(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        SharedPreferences shp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
        customerId = shp2.getString("customer_id", "null");
        platform = shp2.getString("platform", "null");
        sellerId = shp2.getString("seller_id", "null");
        sellerNameChinese = shp2.getString("seller_name_ch", "null");
        sellerNameEnglish = shp2.getString("seller_name_en", "null");
        // Only "food" (any case) selects the food session. Every other value, including the "null"
        // default, selects the grocery session.
        if (platform.equalsIgnoreCase("food"))
            activeSessionId = shp2.getString("session_id_food", "null");
        else activeSessionId = shp2.getString("session_id_grocery", "null");

        bottomBar = findViewById(R.id.btn_viewCart);
        bottomBarContainer = findViewById(R.id.btnViewCart);
        // AppColorTheme must hold parseable colours under "toolbar" and "secondary". The "null"
        // default is not a colour string, and Color.parseColor throws on it.
        SharedPreferences shp = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        companyId = shp.getString("primary", "null");
        colorCode = shp.getString("secondary", "null");
        startDate = shp.getString("tertiary", "null");
        currency = shp.getString("quaternary", "null");
        language2 = shp.getString("quinary", "null");
        buttonColor = shp.getString("button", "null");
        orderNote = shp.getString("title", "null");
        dashboardColor = shp.getString("dashboard", "null");
        addressLine = shp.getString("nav_top", "null");
        imageUrl = shp.getString("logo", "null");
        cartSellerId = shp.getString("icon", "null");
        backgroundColor = shp.getString("toolbar", "null");
        selectedIndex2 = shp.getInt("transparent", 0);

        // All views that loadSavedDate touches are bound before it is called below.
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

        // Runs before the click listeners are attached. The picker it may open is not cancelable,
        // so no other control is reachable until it closes.
        loadSavedDate();

        backLayout.setOnClickListener(new ProductFinishListener(this));
        bottomBarContainer.setOnClickListener(new SellerClickListener(this));
        filterButton.setOnClickListener(new ProductClearListener(this));
        cartPageLayout.setOnClickListener(new CartOpenListener(this));
        dateLayout.setOnClickListener(new ProductRefreshClickListener(this));
    }

    private void setupMainList() {
        productList = findViewById(R.id.main_rv);
        tabLayout = findViewById(R.id.main_tab);
        layoutManager = new LinearLayoutManager(context);
        categoryAdapter = new CategoryAdapter(context, categories);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(categoryAdapter);

        System.out.println("The category: " + categoryIds.toString());

        productList.a(new ProductScrollSnapListener(this));
    }

    /**
     * Adds one tab per category in list order, so tab index i matches categories.get(i). Existing
     * tabs are not removed first.
     */
    private void populateTabs() {
        System.out.println("model category size: " + categories.size());
        for (int i = 0; i < categories.size(); i++) {
            Category model = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(model.getName());
            tabLayout.addTab(tab);
        }
        // Scrollable mode keeps a long category list from squeezing the tabs to fit the screen
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.a(new FoProductTabSelectedListener(this));
    }

    private void showDefaultDatePicker() {
        openDatePicker();
    }

    /**
     * Reloads products and the cart for the current seller. platform and customerId are read again
     * because the preferences may have changed since onCreate.
     */
    final void reloadOrderData() {
        final SharedPreferences shp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
        customerId = shp2.getString("customer_id", "null");
        platform = shp2.getString("platform", "null");

        // The lists and counter are reset before the tasks start, so results from this load are
        // not appended to the previous one.
        categories.clear();
        categoryIds.clear();
        pendingCount = 0;

        if (platform.equalsIgnoreCase("food"))
            activeSessionId = shp2.getString("session_id_food", "null");
        else activeSessionId = shp2.getString("session_id_grocery", "null");

        ProductLoadTask productLoadTask = new ProductLoadTask(sellerId);
        productLoadTask.execute();
        System.out.println("afkladfjkslhfsdkhfsjfhksf A ==> " + activeSessionId);
        // The cart fetch uses the session id picked just above for the current platform.
        CartFetchTask cartFetchTask = new CartFetchTask(activeSessionId);
        cartFetchTask.execute();
    }

    /**
     * Shows the bottom-sheet calendar, preselecting the saved date, or today if the saved date is
     * missing or in the past. It also writes that date into dateText and selectedDate.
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

        // One-element arrays let the listeners created below share and update a value with this
        // method.
        final String[] dateOrder = new String[1];

        dateBtnLayout.setVisibility(View.VISIBLE);
        doneBtnLayout.setVisibility(View.GONE);
        doneBtn.setVisibility(View.GONE);

        exitBtn.setOnClickListener(new DialogExitListener(this));

        titleText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values are four (x, y) radius pairs: top-left, top-right, bottom-right,
        // bottom-left. Only the top corners are rounded, by 30 px.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
        titleLayout.setBackgroundDrawable(gradientDrawable);

        // The field is replaced on each call, so it refers only to the most recently opened
        // picker.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Back press and outside touches do not close it. Only the exit or shopping buttons can.
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.copyFrom(dialog.getWindow().getAttributes());
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The transparent window background lets the rounded title corners show. Full width plus
        // bottom gravity makes it sit like a bottom sheet.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutparams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        today = Calendar.getInstance().getTime();
        widget.setSelectionColor(Color.parseColor(colorCode));

        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.d_2 calBuilder = widget.i().a();
        calBuilder.a(1);
        calBuilder.b(today);
        calBuilder.a();

        Date chosenDate = today;
        final SharedPreferences shp = getSharedPreferences("Timing", MODE_PRIVATE);
        String chosenDateMaybe = shp.getString("date_order", "null");

        if (chosenDateMaybe != "null") {
            DateFormat chosenDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                chosenDate = chosenDate2.parse(chosenDateMaybe);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        System.out.println(" akfjalfakfljfd CHOSEN - " + chosenDate);
        System.out.println(" akfjalfakfljfd TODAY  - " + today);

        // A saved day earlier than the current moment, including today at midnight, is replaced by
        // the current time.
        if (chosenDate.before(today)) {
            System.out.println(" akfjalfakfljfd checking true");
            chosenDate = today;
        }
        widget.setSelectedDate(chosenDate);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat chosenDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String formattedTodayDate = format.format(chosenDate);
        // This array is handed to both listeners below, so a date picked in the calendar becomes
        // the value the shopping button later reads.
        final String[] chosenDateMaybe2 = {chosenDateFormat.format(chosenDate)};
        final String chosenDateMaybe3 = formatDate(chosenDateMaybe2[0]);

        dateText.setText(chosenDateMaybe3);
        selectedDate = chosenDateMaybe2[0];

        // The title is labelled "today" even when a later saved date was restored.
        titleText.setText(getResources().getString(R.string.today) + "  " + chosenDateMaybe3);

        Date todayDate;

        try {
            todayDate = format.parse(formattedTodayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        widget.setOnDateChangedListener(new DateSelectedListener(this, dateOrder, chosenDateMaybe2, titleText));
        btnShopping.setOnClickListener(new ProductDateOrderClickListener(this, chosenDateMaybe2));
    }

    private void setFilterVisible(boolean input) {
        if (input) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the calendar with dateOrder preselected, expected as yyyy-MM-dd. dateText and
     * selectedDate are still set to today here.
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

        // This title stays if dateOrder fails to parse below. In that case the widget keeps today
        // selected.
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

        this.today = today.getTime();
        widget.setSelectionColor(Color.parseColor(colorCode));

        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.d_2 calBuilder = widget.i().a();
        calBuilder.a(1);
        calBuilder.b(this.today);
        calBuilder.a();

        widget.setSelectedDate(this.today);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat chosenDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String formattedTodayDate = format.format(this.today);
        final String chosenDate = chosenDateFormat.format(this.today);
        final String chosenDate2 = chosenDateFormat.format(this.today);
        final String chosenDateMaybe3 = formatDate(chosenDate2);

        dateText.setText(chosenDateMaybe3);
        selectedDate = chosenDate2;

        Date todayDate;

        try {
            Date orderDate = chosenDateFormat.parse(dateOrder);
            widget.setSelectedDate(orderDate);
            // Both sides are parsed from yyyy-MM-dd strings and land on midnight, so equals
            // compares calendar days rather than times of day.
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

        widget.setOnDateChangedListener(new ProductDateSelectedListener(this, dateOrder2, titleText));
        // The shopping button receives today's yyyy-MM-dd string, not dateOrder.
        btnShopping.setOnClickListener(new ProductOptionClickListener3(this, chosenDate2));
        exitBtn.setOnClickListener(new ProductDismissClickListener(this));
    }

    /**
     * One product section. setIndex stores its value in categoryId.
     */
    public class Category {
        int categoryId;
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

        public void setIndex(int index) {
            this.categoryId = index;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Plain holder for a voucher row. Each setter writes exactly the field shown in its body.
     */
    public class CouponItem {
        String appliable, name, description, code, code2, dateStart, dateEnd, minSpend, imageUrl;

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }
        public void setCode(String code) {
            this.code2 = code;
        }
        public void setCode2(String code) {
            this.code = code;
        }
        public void setDateEnd(String dateEnd) { this.dateEnd = dateEnd; }
        public void setDateStart(String dateStart) { this.dateStart = dateStart; }
        public void setCategory(String description) {
            this.description = description;
        }
        public void setMinSpend(String minSpend) { this.minSpend = minSpend; }
        public void setName(String name) {
            this.name = name;
        }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() {
            return imageUrl;
        }
        public String getDateStart() {
            return dateStart;
        }
        public String getName() { return name; }
    }

    /**
     * Lists plain strings in a RecyclerView that is kept for the click listener's use.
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
            holder.label.setText(items.get(position));
            // The listener captures the position at bind time, so it must be rebound if items
            // shift.
            holder.label.setOnClickListener(new ItemClickListener(this, position));
        }

        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerAdapter.PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            public PickerViewHolder(@NonNull View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.picker_item);
            }
        }
    }

}
