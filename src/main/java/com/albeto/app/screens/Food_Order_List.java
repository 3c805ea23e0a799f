/*
 * Shows the signed-in customer's orders as cards, and can request a lucky-draw campaign and open
 * the address it returns. onCreate reads theme colours, country, login and language settings from
 * shared preferences, binds the views and gives this activity to each click and sheet listener.
 * Every onResume reloads the language resources, rebuilds the drawer, re-checks a saved login when
 * the status is "1", and calls initLists, which recreates the adapters and starts OrderFetchTask.
 * That task downloads a seven-day order window into the shared responseJson field, and its
 * onPostExecute calls parseOrders, which fills orderItems and refreshes the list. A second adapter
 * renders CompanyOrder entries from companyItems, with prices shaped by formatPrice.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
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
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Food_Order_List extends AppCompatActivity
{
    /**
     * Adapter for orderRecycler. initLists creates a new one on every call, so it always wraps the
     * current orderItems list.
     */
    OrderListAdapter orderAdapter;
    LinearLayout noItemLayout;
    TextView noItemText;

    View bottomSheetView;
    /**
     * Controls the company bottom sheet. onCreate gives it a callback that holds this activity.
     */
    BottomSheetBehavior bottomSheetBehavior;

    Context context;
    DrawerLayout drawerLayout;
    LinearLayout deliveryLayout;
    TextView deliveryText;
    LinearLayout ecommerceLayout;

    TextView historyText;
    ArrayList<KeyValue> orderRecords = new ArrayList<KeyValue>();
    /**
     * Backing list of orderRecycler. OrderListAdapter keeps a reference to this same instance, so
     * parseOrders clears and refills it in place and then calls notifyDataSetChanged instead of
     * handing the adapter a new list.
     */
    ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
    /**
     * Raw body of the last order-list response. OrderFetchTask writes it on its background thread
     * and parseOrders reads it on the main thread after onPostExecute, so parsing has to follow a
     * finished fetch. While it is still empty, new JSONObject throws and parseOrders reports a
     * parse error.
     */
    String responseJson = "";

    String errorText = "";

    /**
     * Filled from shared preferences in onCreate. A missing key leaves the literal text "null",
     * which Color.parseColor rejects with IllegalArgumentException, so colour keys such as nav_top
     * and secondary must be stored before this screen opens.
     */
    String csCartUrl, countryName, countryIsoCode, countryFlagUrl,
            currency, skey, companyId, languageCode, languageName, languageFlag, dashboardColor, logoColor,
            primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, navTopColor,
            iconColor, toolbarColor, loginStatus;

    ArrayList<Object> resultObjects = new ArrayList<Object>();
    LoginPage loginPage;

    SectionedAdapter sectionAdapter;
    CompanyListAdapter companyAdapter;
    ArrayList<String> companyNames = new ArrayList<String>();
    ArrayAdapter<String> autoCompleteAdapter;
    ImageView searchImage;
    AutoCompleteTextView companyAutoComplete;

    RecyclerView orderRecycler;
    RecyclerView companyRecycler;
    RecyclerView companyListRecycler;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    LinearLayout orderLayout;
    Button demandButton, orderButton, exitButton;
    LinearLayout backButton,payLayout,cancelLayout,returnLayout,rateLayout;

    /**
     * Context and resources switched to the chosen language. They are refreshed in onCreate and
     * onResume, and every label lookup goes through resources, so text follows that choice rather
     * than the system locale.
     */
    Context appContext;
    Resources resources;
    String language;
    LinearLayout noOrderLayout;
    RelativeLayout mainFragment;
    RelativeLayout topItem;

    TextView payText,rateText,returnText,cancelText;

    String agent;

    int transparentLevel;

    /**
     * Value/label pairs that currencyName searches. The lookup matches on the value and returns
     * the label.
     */
    ArrayList<StringPair> currencies = new ArrayList<StringPair>();
    String approveStatus = "approve";

    /**
     * Settings read by formatPrice. With these defaults, a price of 5 prints as "5.00" with an
     * empty symbol in front.
     */
    String currencySymbol = "";
    boolean symbolBefore = true;
    boolean useGrouping = false;
    int decimalPlaces = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_order_list_activity);
        context = this;
        loginPage = new LoginPage();
        // loginStatus is read once here, and onResume uses this stored value to decide whether to
        // re-check the saved login.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        SharedPreferences sp = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

        // A missing agent key yields the text "null", which checkSavedLogin treats the same as an
        // empty agent.
        agent = sp.getString("agent", "null");

        SharedPreferences appTheme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = appTheme.getString("primary", "null");
        secondaryColor = appTheme.getString("secondary", "null");
        tertiaryColor = appTheme.getString("tertiary", "null");
        buttonColor = appTheme.getString("button", "null");
        titleColor = appTheme.getString("title", "null");
        dashboardColor = appTheme.getString("dashboard", "null");
        navTopColor = appTheme.getString("nav_top", "null");
        logoColor = appTheme.getString("logo", "null");
        iconColor = appTheme.getString("icon", "null");
        toolbarColor = appTheme.getString("toolbar", "null");
        // The transparency level defaults to 0 when the theme has not stored one.
        transparentLevel = appTheme.getInt("transparent", 0);

        SharedPreferences countrySettings = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        companyId = countrySettings.getString("company_id", "null");
        countryName = countrySettings.getString("name", "null");
        countryIsoCode = countrySettings.getString("country_iso_code", "null");
        csCartUrl = countrySettings.getString("cs_cart_url", "null");
        countryFlagUrl = countrySettings.getString("country_flag_url", "null");
        currency = countrySettings.getString("currency", "null");
        skey = countrySettings.getString("skey", "null");

        languageCode = countrySettings.getString("language_code", "null");
        languageName = countrySettings.getString("language_name", "null");
        languageFlag = countrySettings.getString("language_flag", "null");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // This is the first parseColor call, so a missing or malformed nav_top colour fails here,
        // before any list work starts.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar. Its indicator is then disabled, so the drawer
        // is opened from the menuRight item handled in onOptionsItemSelected instead.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences sp2 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp2.getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // updateLocale returns a context bound to the chosen language. Its resources are kept
        // because the activity's own resources still follow the original configuration.
        appContext = LocaleHelper.updateLocale(context, language);
        resources = appContext.getResources();

        // With ADJUST_PAN, the window slides up over the keyboard instead of resizing, so the
        // layout keeps its size while the autocomplete field is in use.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mainFragment = findViewById(R.id.main_fragment);
        orderRecycler = findViewById(R.id.rv_group);

        companyAutoComplete = findViewById(R.id.autocomplete_company);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        noOrderLayout = findViewById(R.id.no_item_order_layout);
        orderLayout = findViewById(R.id.order_layout);

        searchImage = findViewById(R.id.img_search);

        bottomSheetView = findViewById(R.id.bottom_sheet_company);
        companyRecycler = findViewById(R.id.rv_available_company);
        exitButton = findViewById(R.id.exitBtnBottomSheet);

        // BottomSheetBehavior.from needs the view to be a child of a CoordinatorLayout with a
        // bottom-sheet behaviour set, and throws IllegalArgumentException otherwise.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new OrderListSheetCallback(this));


        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new OpenHomeClickListener(this));

        historyText = findViewById(R.id.txtHistory);
        // The underline flag is ORed into the existing paint flags, so antialiasing and other
        // flags already set are kept.
        historyText.setPaintFlags(historyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        historyText.setOnClickListener(new OpenOrderFragmentListener(this));

        companyAutoComplete.setOnItemClickListener(new FoodOrderItemClickListener(this));
        exitButton.setOnClickListener(new OrderListClickListener2(this));

        demandButton = findViewById(R.id.btnDemand);
        orderButton = findViewById(R.id.btnOrder);

        topItem = findViewById(R.id.top_item);
        ecommerceLayout = findViewById(R.id.layout_ecommerce);
        ecommerceLayout.setVisibility(View.GONE);

        // The two buttons start in opposite styles: demand gets the true style (white fill) and
        // order gets the false style (filled with the secondary colour).
        styleActionButton(true,demandButton);
        styleActionButton(false,orderButton);

        demandButton.setOnClickListener(new ToggleListClickListener(this));
        orderButton.setOnClickListener(new OrderListToggleListener(this));

        payLayout = findViewById(R.id.btnOrderPay);
        payText = findViewById(R.id.txtbtnOrderPay);
        deliveryLayout = findViewById(R.id.btnOrderDelivery);
        deliveryText = findViewById(R.id.txtbtnOrderDelivery);
        rateLayout = findViewById(R.id.btnOrderRate);
        rateText = findViewById(R.id.txtbtnOrderRate);
        returnLayout = findViewById(R.id.btnOrderReturn);
        returnText = findViewById(R.id.txtbtnOrderReturn);
        cancelLayout = findViewById(R.id.btnOrderCancel);
        cancelText = findViewById(R.id.txtbtnOrderCancel);

        // Each of the five order-stage buttons gets its own listener that holds this activity.
        payLayout.setOnClickListener(new OrderHistoryClickListener3(this));
        deliveryLayout.setOnClickListener(new OrderHistoryOpenListener3(this));
        rateLayout.setOnClickListener(new OrderHistoryClickListener(this));
        returnLayout.setOnClickListener(new OrderHistoryOpenListener(this));
        cancelLayout.setOnClickListener(new OrderHistoryOpenListener2(this));

        companyListRecycler = findViewById(R.id.rv_list);


    }

    /**
     * Draws the button as a tab with rounded top corners. True gives a white fill with
     * secondaryColor text, and false gives the reverse, white text on secondaryColor. Each call
     * builds a fresh GradientDrawable, so the two buttons never share a drawable whose colour
     * change would show on both.
     */
    public void styleActionButton(boolean option, Button button)
    {
        if (!option)
        {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. 15 px on the first four rounds only the top corners and leaves the
            // bottom edge square.
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            gradientDrawable.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(gradientDrawable);
            button.setTextColor(this.getResources().getColor(R.color.white));
        }
        else
        {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            gradientDrawable.setColor(this.getResources().getColor(R.color.white));
            button.setBackgroundDrawable(gradientDrawable);
            button.setTextColor(Color.parseColor(secondaryColor));
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // menuRight toggles the right-side drawer. Returning true marks the item as handled, so
        // the superclass does not process it.
        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else
            {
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

    @Override
    public void onResume() {
        // Language and resources are reloaded on every resume, so a language picked on another
        // screen takes effect on return. initLists then rebuilds the adapters and fetches again,
        // so orders reload each time the screen comes back into view.
        super.onResume();

        SharedPreferences sp2 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp2.getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        appContext = LocaleHelper.updateLocale(context, language);
        resources = appContext.getResources();

        // The drawer menu is rebuilt on each resume using the stored login status and the current
        // localised context.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        if (loginStatus.equals("1"))
        {
            checkSavedLogin();
        }
        initLists();
    }

    /**
     * Shows a message with a blank title and one OK button whose listener holds this activity. It
     * uses the activity context, so callers must be on the main thread while the activity window
     * is valid; onPostExecute and parseOrders both satisfy this.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new OrderListDialogCancelListener(this));
        builder.show();
    }
    /**
     * Resets the screen before a reload. It clears the shared lists, hides orderLayout and
     * noItemLayout until parseOrders decides which to show, and rebuilds every adapter over those
     * same lists before starting the fetch, so the adapters are in place when results arrive.
     */
    public void initLists()
    {
        noItemText.setText(resources.getString(R.string.no_result));
        companyNames.clear();
        resultObjects.clear();
        orderItems.clear();
        orderLayout.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);

        autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, companyNames);
        // A threshold of 1 shows suggestions as soon as one character is typed.
        companyAutoComplete.setThreshold(1);
        companyAutoComplete.setAdapter(autoCompleteAdapter);
        companyAutoComplete.setTextColor(Color.DKGRAY);

        orderAdapter = new OrderListAdapter(context, orderItems);
        orderRecycler.setLayoutManager(new LinearLayoutManager(context));
        orderRecycler.setAdapter(orderAdapter);

        companyRecycler.setLayoutManager(new LinearLayoutManager(context));
        companyRecycler.setAdapter(sectionAdapter);

        // companyItems is declared further down, but field initialisers run when the object is
        // constructed, so the list already exists here.
        companyAdapter = new CompanyListAdapter(context, companyItems);
        companyListRecycler.setLayoutManager(new LinearLayoutManager(context));
        companyListRecycler.setAdapter(companyAdapter);

        loadCompanies();

        // Runs after orderAdapter is installed. The task's onPostExecute calls parseOrders, which
        // notifies orderAdapter, so the new rows only appear if the adapter was attached first.
        new OrderFetchTask().execute();

        // Label text comes from the localised resources, while the text colours come from the
        // activity's own resources, because colours do not depend on the language.
        payText.setText(resources.getString(R.string.to_pay));
        deliveryText.setText(resources.getString(R.string.to_receive));
        rateText.setText(resources.getString(R.string.to_rate));
        returnText.setText(resources.getString(R.string.return_order));
        cancelText.setText(resources.getString(R.string.cancel_order));

        payText.setTextColor(getResources().getColor(R.color.black));
        deliveryText.setTextColor(getResources().getColor(R.color.black));
        rateText.setTextColor(getResources().getColor(R.color.black));
        returnText.setTextColor(getResources().getColor(R.color.black));
        cancelText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Builds a printf pattern from decimalPlaces and useGrouping and puts currencySymbol before or
     * after the number. For example, with 2 places, grouping on, symbol "$" in front and a price
     * of 1234.5, the pattern "%,.2f" gives "$1,234.50"; with grouping off it gives "$1234.50".
     */
    public String formatPrice(double price)
    {
        String format = "." + decimalPlaces + "f";
        String FORMAT;
        String text;

        if (useGrouping)
        {
            FORMAT = "%," + format; /*%,.2f*/
            text = FORMAT;
        }
        else
        {
            FORMAT = "%" + format;
            text = FORMAT;
        }

        if (symbolBefore)
        {
            // Locale.US fixes "." as the decimal mark and "," as the grouping mark, whatever the
            // device locale is.
            text = currencySymbol + String.format(Locale.US, FORMAT, price);
        }
        else
        {
            text = String.format(Locale.US, FORMAT, price) + currencySymbol;
        }
        return text;
    }

    /**
     * Binds each OrderItem from orderItems to a cardview_order_list card. The list is held by
     * reference, so the refill in parseOrders shows up after notifyDataSetChanged.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>
    {
        Food_Order_List outer = Food_Order_List.this;
        Context context;
        ArrayList<OrderItem> items;

        public OrderListAdapter(Context context, ArrayList<OrderItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(OrderListAdapter.OrderViewHolder viewHolder, int position) {
            OrderItem orderItem = items.get(position);
            viewHolder.hotelName.setText(orderItem.getStoreName());
            String productName = "";
            // Product names are joined with a space after each one. For example, products "Rice"
            // and "Tea" give "Rice Tea " with a trailing space, and an order with no products
            // gives an empty line.
            for (int i = 0; i < orderItem.getProducts().size(); i++)
            {
                ProductItem productItem = orderItem.getProducts().get(i);
                productName += productItem.getName() + " ";
            }
            viewHolder.typeText.setText(productName);
            viewHolder.placeText.setText(orderItem.getTime());
            viewHolder.dateText.setText(orderItem.getBookingDate());
            viewHolder.currencyText.setText(orderItem.getCurrency());

            String totalPrice = "";
            // The loop scans every total and keeps the last one whose code is "total" in any
            // letter case. The price field stays "" when none matches, and the value is shown as
            // received, without formatPrice.
            for (int i = 0; i < orderItem.getTotals().size(); i++)
            {
                TotalItem totalItem = orderItem.getTotals().get(i);
                if (totalItem.getCode().equalsIgnoreCase("total"))
                {
                    totalPrice = totalItem.getValue();
                }
            }
            viewHolder.priceText.setText(totalPrice);
            // A new listener is attached on every bind, so a recycled holder always reports clicks
            // for the item it now shows.
            viewHolder.setClickListener(new FoodOrderItemClickListener2(this, orderItem));

            // currentTime is one hour ahead of now, in "hh:mmaa" form. currentDate is today's
            // date. Both use the device's default locale and time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 1);
            SimpleDateFormat formatter1= new SimpleDateFormat("hh:mmaa");
            SimpleDateFormat formatter2= new SimpleDateFormat("yyyy-MM-dd");

            String currentTime = formatter1.format(calendar.getTime());
            String currentDate =  formatter2.format(new Date());

            Date d1 = new Date();
            Date d2 = new Date();
            Date d3 = new Date();
            Date d4 = new Date();

            int hours = 0;
            String day = "0";

            try {
                // Parsing with a time-only pattern puts both values on the same base day, so only
                // the time of day is compared. For example, order "01:00PM" against currentTime
                // "03:30PM" is a 2.5-hour difference.
                d3 = formatter1.parse(orderItem.getTime());
                d4 = formatter1.parse(currentTime);

                //in milliseconds
                long diff = d4.getTime() - d3.getTime();

                // Integer division truncates, so 2.5 hours becomes 2. The result is negative when
                // the order time is later in the day than currentTime.
                long diffHours = diff / (60 * 60 * 1000);
                hours = (int) diffHours;

                // Both dates parse to midnight of their day in the default time zone. The absolute
                // difference means a booking in the past and one in the future both give a
                // positive count.
                d1 = formatter2.parse(currentDate);
                d2 = formatter2.parse(orderItem.getBookingDate());

                //in milliseconds
                diff = Math.abs(d1.getTime() - d2.getTime());

                // For example, a booking three days away from today gives 3 × 86,400,000 ms, which
                // divides to "3".
                long diffDays = diff / (24 * 60 * 60 * 1000);
                day = Long.toString(diffDays);

                System.out.println("The difference between two dates is " + day + " days");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (hours > 1)
            {
                viewHolder.reviewButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // day is always a decimal count or the initial "0", so Integer.valueOf can read
                // it.
                if (Integer.valueOf(day) > 0)
                {
                    viewHolder.reviewButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (orderItem.getStatus().equalsIgnoreCase("delivered"))
                    {
                        viewHolder.reviewButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.reviewButton.setVisibility(View.GONE);
                    }
                }
            }

            viewHolder.reviewButton.setVisibility(View.GONE);
            // The review listener gets the adapter, and the lucky listener gets the bound order,
            // so its clicks refer to that order.
            viewHolder.reviewButton.setOnClickListener(new ReviewWriteClickListener(this));
            viewHolder.luckyButton.setOnClickListener(new LuckyClickListener(this, orderItem));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public OrderListAdapter.OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_order_list,viewGroup,false);
            return new OrderListAdapter.OrderViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds one card's views and forwards clicks on the whole card to the SelectionListener
         * set during bind.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView hotelName,typeText,placeText,dateText,currencyText,priceText;
            Button reviewButton,luckyButton;
            SelectionListener clickListener;

            public OrderViewHolder(View itemView) {
                super(itemView);
                hotelName = itemView.findViewById(R.id.txtHotelName);
                typeText = itemView.findViewById(R.id.txtType);
                placeText = itemView.findViewById(R.id.txtPlace);
                dateText = itemView.findViewById(R.id.txtDate);
                currencyText = itemView.findViewById(R.id.txtCurrency);
                priceText = itemView.findViewById(R.id.txtPrice);
                reviewButton = itemView.findViewById(R.id.btnReview);
                luckyButton = itemView.findViewById(R.id.btnLucky);

                // The review button starts hidden when the holder is created.
                reviewButton.setVisibility(View.GONE);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View view) {
                // getLayoutPosition reports where the card currently sits in the laid-out list,
                // and the listener was given the matching OrderItem in bind.
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }



    /**
     * Declared abstract, so only subclasses can be created. It combines the RecyclerView adapter
     * contract with SectionIndexer for sectioned, indexed lists; sectionAdapter is typed by it.
     */
    public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer{}





    /**
     * Fetches the order list off the main thread. It leaves the body in responseJson and records
     * failure in failed and errorMessage, which onPostExecute then reads on the main thread.
     */
    public class OrderFetchTask extends AsyncTask<String, String, String> {

        boolean failed = false; String errorMessage = "";
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences sp = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            sp.getString("agent", "null");

            // If no customer id is stored, the literal text "null" goes into the query.
            String customer_id = getSharedPreferences("Session", MODE_PRIVATE).getString("c3_customer_id", "null");

            Calendar calendar = Calendar.getInstance();

            // The window runs from today to seven days later. DAY_OF_MONTH rolls across month
            // ends, so the 28th of a 30-day month gives the 5th of the next month.
            SimpleDateFormat formatter1= new SimpleDateFormat("yyyy-MM-dd");
            String dateFrom = formatter1.format(calendar.getTime());

            calendar.add(Calendar.DAY_OF_MONTH, 7);
            String dateTo =  formatter1.format(calendar.getTime());

            String url = "https://loyalty-app.example/api/mobileapp/?module=order&action=list&c3_customer_id="+customer_id+"&date_from=" + dateFrom + "&date_to=" + dateTo;
            // Only spaces are escaped here; other characters in the values reach the URL
            // unchanged.
            String urlActual = url.replace(" ", "%20");
            // Adds the lang parameter unless the stored language is empty or "null".
            String urlActualUse = appendLanguageParam(urlActual);

            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL obj = new URL(urlActualUse);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the GET request. For error codes, the later getInputStream
                // call throws IOException, which lands in the catch below with its message kept
                // for the dialog.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlActualUse);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine removes line breaks, so the body is joined into one line, which JSON
                // parsing does not mind.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print in String
                System.out.println(" result : "+response.toString());

                String copyResponse = response.toString();

                // This is the only hand-off to parseOrders; the task's result value is not used.
                responseJson = copyResponse;

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                // The reader may already be closed by the try block, and closing it again has no
                // effect. disconnect releases the connection whether the read succeeded or not.
                if (in != null) { try { in.close(); } catch (IOException e) {} }
                if (con != null) { con.disconnect(); }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens on the main thread before any network work begins.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed first, so the error dialog or the refreshed list is not
            // covered by it.
            progressDialog.dismiss();

            if (failed==true)
            {
                showErrorDialog(errorMessage);
            }
            else
            {
                // On success, parsing runs here on the main thread, where the adapter and views
                // may be touched.
                parseOrders("");
            }
        }


    }

    /**
     * Scans every pair and returns the label of the last one whose value equals the code exactly.
     * It returns "" when nothing matches or the list is empty.
     */
    public String currencyName(String currencyCode)
    {
        String name = "";
        for (int i = 0; i < currencies.size(); i++)
        {
            StringPair stringPair = currencies.get(i);
            if (stringPair.getValue().equals(currencyCode))
            {
                name = stringPair.getLabel();
            }
        }
        return name;
    }

    /**
     * Parses responseJson. On status "OK" it rebuilds orderItems; on any other status it reads an
     * optional redirect code. Either way it refreshes the adapter, shows a parse error or
     * re-checks the login, and switches between the empty message and the list.
     */
    public void parseOrders(String response)
    {
        int found = 0;
        String errorCode = "";
        String status = "";
        String errorMsg = "";
        int total = 0;

        try {

            JSONObject mainObject = new JSONObject(responseJson);
            status = mainObject.getString("status");

            if (status.equals("OK"))
            {
                JSONObject jsonResult = mainObject.getJSONObject("result");

                // The list is cleared only once the status is "OK". On other statuses it keeps
                // whatever initLists left, which is empty.
                orderItems.clear();

                // Entries are parsed only when total is above 0. With total 0, any list entries
                // are ignored and orderItems stays empty.
                total = jsonResult.getInt("total");

                JSONObject jsonCurrency = jsonResult.getJSONObject("currency");
                // This local variable hides the currencySymbol field, so formatPrice keeps its own
                // symbol. Every order gets this response-level symbol.
                String currencySymbol = jsonCurrency.getString("symbol");

                if (total > 0)
                {
                    JSONArray jsonList = jsonResult.getJSONArray("list");
                    for (int i=0; i<jsonList.length(); i++)
                    {
                        // Every key read below is required. A missing one throws JSONException,
                        // which stops the rest of the parse.
                        JSONObject jsonData = jsonList.getJSONObject(i);

                        String platform = jsonData.getString("platform");
                        String order_id = jsonData.getString("order_id");
                        String order_status = jsonData.getString("status");
                        String company_id = jsonData.getString("company_id");

                        JSONObject jsonStore = jsonData.getJSONObject("store");
                        String seller_id = jsonStore.getString("seller_id");
                        String name = jsonStore.getString("name");
                        String email = jsonStore.getString("email");

                        JSONObject jsonService = jsonData.getJSONObject("service");
                        String booking_date = jsonService.getString("booking_date");
                        String time = jsonService.getString("time");

                        ArrayList<ProductItem> productItemList = new ArrayList<ProductItem>();
                        JSONArray jsonProducts = jsonData.getJSONArray("product");
                        for (int j=0; j<jsonProducts.length(); j++)
                        {
                            JSONObject jsonProductItem = jsonProducts.getJSONObject(j);

                            String product_name = jsonProductItem.getString("name");
                            String total_price = jsonProductItem.getString("total_price");

                            ProductItem productItem = new ProductItem();
                            productItem.setName(product_name);
                            productItem.setTotalPrice(total_price);

                            productItemList.add(productItem);
                        }

                        ArrayList<TotalItem> totalItemList = new ArrayList<TotalItem>();
                        JSONArray jsonTotals = jsonData.getJSONArray("totals");
                        for (int k=0; k<jsonTotals.length(); k++)
                        {
                            JSONObject jsonTotalItem = jsonTotals.getJSONObject(k);

                            String code = jsonTotalItem.getString("code");
                            String title = jsonTotalItem.getString("title");
                            String value = jsonTotalItem.getString("value");

                            TotalItem totalItem = new TotalItem();
                            totalItem.setCode(code);
                            totalItem.setTitle(title);
                            totalItem.setValue(value);

                            totalItemList.add(totalItem);
                        }

                        OrderItem orderItem = new OrderItem();
                        orderItem.setPlatform(platform);
                        orderItem.setOrderId(order_id);
                        orderItem.setCompanyId(company_id);
                        orderItem.setStatus(order_status);
                        orderItem.setBookingDate(booking_date);
                        orderItem.setTime(time);
                        orderItem.setSellerId(seller_id);
                        orderItem.setStoreName(name);
                        orderItem.setStoreEmail(email);
                        orderItem.setCurrency(currencySymbol);
                        orderItem.setTotals(totalItemList);
                        orderItem.setProducts(productItemList);

                        // Orders are added one by one, so when a later entry fails, the ones
                        // already added stay in the list and are still shown.
                        orderItems.add(orderItem);
                    }
                }
            }
            else
            {
                // getString returns the JSON text of the result. A leading "{" means it is an
                // object that can carry a redirect code, while a plain message string is skipped.
                if (mainObject.getString("result").startsWith("{"))
                {
                    JSONObject jsonResult = mainObject.getJSONObject("result");
                    errorCode = jsonResult.getString("redirect");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // found marks a parse failure. The error message combines the exception text with the
            // raw response for the dialog.
            found = 1;
            errorMsg = e.getMessage() + " \n " + responseJson;

        }


        final Collator myCollator = Collator.getInstance(Locale.US);

        // Called on every path, including failures, so the list always matches the current
        // contents of orderItems.
        orderAdapter.notifyDataSetChanged();

        if (found != 0)
        {
            showErrorDialog(errorMsg);
        }
        else {
            // A redirect code of "login" means the server wants a new login, so the saved agent is
            // checked again.
            if (errorCode.equals("login"))
            {
                checkSavedLogin();
            }
        }

        // Which view is visible depends only on the list size. For example, a parse that fails
        // before the first entry shows the empty message together with the error dialog.
        if (orderItems.size() == 0)
        {
            noItemLayout.setVisibility(View.VISIBLE);
            orderRecycler.setVisibility(View.GONE);
        }
        else
        {
            noItemLayout.setVisibility(View.GONE);
            orderRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs AgentChecker only when a real agent value is stored. Both an empty string and the
     * "null" default are skipped.
     */
    private void checkSavedLogin() {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = sp.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null"))
        {
            new AgentChecker().check(context);
        }
    }

    /**
     * Passes this activity in both constructor arguments to FoodOrderListAdapter; the instance is
     * not stored in a field here.
     */
    private void loadCompanies()
    {
        new FoodOrderListAdapter(this, this);
    }

    /**
     * The dialog is shown before its content is set, so the custom progressdialog layout replaces
     * the built-in one. A BadTokenException from that first show, raised when the window cannot be
     * attached, is ignored. The dialog cannot be cancelled by the user, and its window background
     * is transparent, so only the custom layout is visible.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try { dialog.show(); } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Also updates the language field as a side effect. For example, with "en" stored,
     * "...&date_to=X" becomes "...&date_to=X&lang=en"; with an empty value or "null" in any letter
     * case, the URL is returned unchanged.
     */
    public String appendLanguageParam(String url) {
        SharedPreferences sp = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp.getString("language","en");

        if (language.isEmpty() || (language != null && language.equalsIgnoreCase("null"))) {
            return url;
        } else {
            return url + "&lang=" + language;
        }
    }

    /**
     * Asks the server for a lucky-draw campaign for one code and company. On an "OK" reply it
     * opens the returned redirect address in Webview_LuckyDraw.
     */
    public class LuckyDrawTask extends AsyncTask<String, String, String>
    {
        String rewardCode, rewardCompanyId;
        boolean failed = false; String errorMessage = "";
        String status = "";
        ProgressDialog progressDialog; String redirectUrl;

        public LuckyDrawTask(String code, String companyId)
        {
            rewardCode = code;
            rewardCompanyId = companyId;
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences sp = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            // The stored agent goes into the query as is, including the "null" default when none
            // is saved.
            String agent = sp.getString("agent", "null");
            String userId = getSharedPreferences("Selected_location", MODE_PRIVATE).getString("customer_id", "null");

            String url = "https://loyalty-app.example/api/mobileapp/?module=luckydraw&action=campaign&code="+rewardCode+"&company_id="+rewardCompanyId+"&agent="+agent;
            String urlActual = url.replace(" ", "%20");

            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL obj = new URL(urlActual);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                // the URL carries the agent token, so it is not printed
                System.out.println("\nSending 'GET' request for lucky draw campaign");
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print in String
                System.out.println(" result : "+response.toString());

                String copyResponse = response.toString();

                // The body is parsed inside the network try block, so a malformed reply also sets
                // failed, with the parse error's message.
                try {

                    JSONObject mainObject = new JSONObject(copyResponse);
                    status = mainObject.getString("status");

                    // redirectUrl is set only on "OK". Other statuses leave it unset, and
                    // onPostExecute shows the toast instead.
                    if (status.equals("OK"))
                    {
                        JSONObject jsonResult = mainObject.getJSONObject("result");
                        redirectUrl = jsonResult.getString("redirect");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " ;

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (in != null) { try { in.close(); } catch (IOException e) {} }
                if (con != null) { con.disconnect(); }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // On failure, the progress dialog is dismissed and nothing else is shown. On success,
            // the status decides between opening the web view and the "No rewards available"
            // toast.
            if (failed==false)
            {
                if (status.equalsIgnoreCase("OK"))
                {
                    Intent intent = new Intent(Food_Order_List.this.context, Webview_LuckyDraw.class);
                    Bundle bundle = new Bundle();
                    // The target activity receives the campaign address under the "URL" key of the
                    // extras bundle.
                    bundle.putString("URL", redirectUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(Food_Order_List.this.context, "No rewards available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Plain holder filled by parseOrders for one order. currency holds the symbol from the
     * response, not a currency code.
     */
    public class OrderItem
    {
        String orderId,status,platform,companyId,sellerId,bookingDate,time,storeName,storeEmail,currency;
        ArrayList<ProductItem> products;
        ArrayList<TotalItem> totals;

        public String getBookingDate() {
            return bookingDate;
        }

        public String getTime() {
            return time;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCurrency() {
            return currency;
        }

        public void setStoreEmail(String storeEmail) {
            this.storeEmail = storeEmail;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getPlatform() {
            return platform;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public ArrayList<ProductItem> getProducts() {
            return products;
        }

        public ArrayList<TotalItem> getTotals() {
            return totals;
        }

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setProducts(ArrayList<ProductItem> products) {
            this.products = products;
        }

        public void setTotals(ArrayList<TotalItem> totals) {
            this.totals = totals;
        }
    }

    /**
     * Holds one product line of an order. The adapter reads only its name.
     */
    public class ProductItem
    {
        String name, totalPrice;

        public String getName() {
            return name;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One total line of an order. OrderListAdapter shows the value of the entry whose code is
     * "total".
     */
    public class TotalItem
    {
        String code, title, value;

        public String getCode() {
            return code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Backing list for CompanyListAdapter, passed by reference in initLists, so changes to it only
     * appear after the adapter is notified.
     */
    ArrayList<CompanyOrder> companyItems = new ArrayList<CompanyOrder>();

    /**
     * Shows one card per CompanyOrder from companyItems. Prices are formatted with the activity's
     * currency settings.
     */
    public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder>
    {
        Food_Order_List outer = Food_Order_List.this;
        Context context;
        ArrayList<CompanyOrder> companies;

        public CompanyListAdapter(Context context, ArrayList<CompanyOrder> companies) {
            this.context = context;
            this.companies = companies;
        }

        @Override
        public void onBindViewHolder(CompanyListAdapter.CompanyViewHolder viewHolder, int position) {
            CompanyOrder productItem = companies.get(position);
            viewHolder.companyName.setText(productItem.getStoreName());

            // The value from getTime is used as the image address. An empty value shows the
            // placeholder without starting a network load.
            if (productItem.getTime().isEmpty())
            {
                viewHolder.companyImage.setImageResource(R.drawable.img_placeholder);
            }
            else
            {
                // Picasso fits and centre-crops the image to the view, shows the placeholder while
                // loading and the progress_animation drawable on error, and reports the outcome to
                // a callback that holds this adapter, the item and the holder.
                com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(Food_Order_List.this.context).load(productItem.getTime());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.placeholder(R.drawable.img_placeholder);
                requestCreator.error(R.drawable.progress_animation);
                requestCreator.into(viewHolder.companyImage, new FoodOrderImageCallback(this, productItem, viewHolder));
            }

            // The first item is counted as shown, so the rest are offered as more. For example, 3
            // items produce the text "<view_more_product> 2 <more_product>".
            if (productItem.getItems().size() > 1)
            {
                viewHolder.moreItemLayout.setVisibility(View.VISIBLE);

                int more = productItem.getItems().size() - 1;
                viewHolder.moreItemText.setText(resources.getString(R.string.view_more_product) + " " + more + " " + resources.getString(R.string.more_product));
            }
            else
            {
                viewHolder.moreItemLayout.setVisibility(View.GONE);
            }

            ArrayList<ProductItem3> shippingOptions = productItem.getOptions();
            // Every selected option overwrites the shipping texts, so when several are marked
            // selected, the last one is shown.
            for (int i=0; i<shippingOptions.size(); i++)
            {
                ProductItem3 shippingOption = shippingOptions.get(i);
                if (shippingOption.isSelected())
                {
                    viewHolder.shippingText.setText(shippingOption.getLabel());
                    viewHolder.shippingEstimate.setText(shippingOption.getDescription());
                    // An exact price of 0 shows the localised free-shipping label; any other
                    // amount goes through formatPrice.
                    if (shippingOption.getPrice() == 0)
                    {
                        viewHolder.shippingRate.setText(resources.getString(R.string.free_shipping));
                    }
                    else
                    {
                        viewHolder.shippingRate.setText(formatPrice(shippingOption.getPrice()));
                    }
                }
            }
            if (shippingOptions.size() == 0)
            {
                viewHolder.shippingLayout.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.shippingLayout.setVisibility(View.VISIBLE);
            }

            viewHolder.shippingLayout.setVisibility(View.GONE);
            // Both listeners receive this adapter and the bound company order, so taps refer to
            // the row currently shown.
            viewHolder.continueButton.setOnClickListener(new OrderHistoryDetailsListener(this, productItem));
            viewHolder.itemLayout.setOnClickListener(new OrderItemClickListener(this, productItem));
            // The count is the number of entries in the order's item list, followed by the fixed
            // word "items".
            viewHolder.totalItemText.setText(productItem.getItems().size() + " items");
            viewHolder.totalCostTitle.setText(resources.getString(R.string.order_total)+": ");
            viewHolder.totalCostText.setText(formatPrice(productItem.getSubtotal()));
            // The status line shows the label that currencyName finds for the order's sku, or
            // stays blank when no pair matches.
            viewHolder.statusText.setText(currencyName(productItem.getSku()));
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        @Override
        public CompanyListAdapter.CompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_order_company,viewGroup,false);
            return new CompanyListAdapter.CompanyViewHolder(view);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        /**
         * Holds one company card's views and applies the fixed styling once, when the holder is
         * created, instead of on every bind.
         */
        public class CompanyViewHolder extends RecyclerView.ViewHolder {

            TextView companyName,statusText,totalItemText,totalCostText,totalCostTitle,moreItemText,
                    shippingTitle,shippingText,shippingEstimate,shippingRate;
            ImageView companyImage;
            RecyclerView itemsRecycler;
            LinearLayout moreItemLayout,itemLayout,shippingLayout;
            TextView continueButton;

            public CompanyViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                companyName = itemView.findViewById(R.id.txtCompany_name);
                itemsRecycler = itemView.findViewById(R.id.rv_item);

                shippingTitle = itemView.findViewById(R.id.txtShippingOptionsTitle);
                shippingText = itemView.findViewById(R.id.txtShipping);
                shippingEstimate = itemView.findViewById(R.id.txtShippingEstimation);
                shippingRate = itemView.findViewById(R.id.txtShippingRate);
                shippingLayout = itemView.findViewById(R.id.shipping_layout);

                totalItemText = itemView.findViewById(R.id.txtTotalItem);
                totalCostText = itemView.findViewById(R.id.txtTotalCost);
                totalCostTitle = itemView.findViewById(R.id.txtTotalCostTitle);
                companyImage = itemView.findViewById(R.id.imgCompany);
                moreItemLayout = itemView.findViewById(R.id.moreItem_layout);
                moreItemText = itemView.findViewById(R.id.txtMoreItem);
                statusText = itemView.findViewById(R.id.txtStatusOrder);
                continueButton = itemView.findViewById(R.id.btnContinue);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // The continue button gets a 10 px corner radius on all four corners and a
                // secondaryColor fill with white text.
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setColor(Color.parseColor(secondaryColor));
                continueButton.setBackground(gradientDrawable);
                continueButton.setTextColor(Food_Order_List.this.getResources().getColor(R.color.white));
                continueButton.setText(resources.getString(R.string.continue_next));

                shippingTitle.setText(resources.getString(R.string.shipping_option));

                totalCostText.setTextColor(Food_Order_List.this.getResources().getColor(R.color.other_colour5));
                statusText.setTextColor(Food_Order_List.this.getResources().getColor(R.color.other_colour5));

            }
        }
    }
}
