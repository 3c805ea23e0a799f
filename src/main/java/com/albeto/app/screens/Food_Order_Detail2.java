/*
 * Shows one order's details, fetched from a remote API with the order id and platform passed in
 * the intent extras. On every resume, loadOrder reloads country and locale settings and starts a
 * background GET, and showOrderDetail parses the JSON reply into nested models (order details,
 * products with options, totals) that fill the labels and a product list whose rows each hold
 * their own option list. Network and parse errors end in a dialog, and a server "login" redirect
 * runs the agent check instead. A second chain, a login POST followed by an address-update GET,
 * stores the session returned by the server in shared preferences and then opens a product or home
 * screen chosen from the module string and the product count.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's fields are written on the main thread by onCreate, loadCountrySelection and
 * showOrderDetail, and some of them (orderId, platform, module, totalProducts) are also read by
 * the inner tasks while they run.
 */
public  class  Food_Order_Detail2 extends AppCompatActivity {



    /**
     * Used only in onCreate to read the stored login status.
     */
    LoginPage loginPage;
    /**
     * Holds the status string read once in onCreate; onResume runs the agent check only when it
     * equals "1".
     */
    String loginStatus;
    String module;


    LinearLayout mainLayout ;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;




    RecyclerView productRecycler;
    OrderProductAdapter productAdapter;
    ProductOptionAdapter optionAdapter;


    /**
     * Order labels filled by showOrderDetail after a successful parse.
     */
    TextView orderNumText,sellerNameText,destAddressText, currencyText,subTotalText,totalText, timeText,totalCurrencyText,shippingCurrencyText;
    TextView pickAddressText,pickupTimeText,serviceText,  discountPriceText,discountCurrencyText, shippingPriceText;


    /**
     * Theme colour strings read from the AppColorTheme preferences in onCreate; a missing key
     * yields the literal text "null", not a Java null.
     */
    String primaryColor, secondaryColor,tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor,navTopColor;
    int transparentValue;
    ImageView  progressImage;

    LinearLayout  callLayout,pickupTimeLayout,pickupLayout,deliveryLayout,discountLayout,shippingLayout;
    DrawerLayout drawerLayout;

    ImageView sellerImage;

    Context context;
    ArrayList<KeyValue> sellerItems = new ArrayList<>();



    TextView imageLabelText, statusText;

    /**
     * Product count taken from the store's total_product; loadOrder resets it to 0 and
     * AddressUpdateTask compares it with 40 to pick the product screen.
     */
    int totalProducts = 0;

    String platform;

    /**
     * Filled by loadCountrySelection from the CountrySelection preferences, each defaulting to the
     * text "null".
     */
    String countryName, countryIsoCode,csCartUrl,countryFlagUrl,currency;

    String languageSetting;
    /**
     * Context and resources rebuilt for the in-app language by loadCountrySelection, so the
     * localized dialog texts follow the chosen language rather than the device setting.
     */
    Context localizedContext;
    Resources resources;
    String languageCode,languageName,languageFlag;
    String companyId,skey;
    LinearLayout backButton;
    TextView goStoreText;

    LinearLayout storeNameLayout;

    /**
     * Refilled with five fixed hex colours on each loadOrder; clearing it first keeps repeated
     * resumes from growing the list.
     */
    ArrayList<String> colorList = new ArrayList<>();

    /**
     * orderId comes from the intent extras and goes into the fetch URL.
     */
    String orderId, agent,logoUrl,iconUrl,toolbarColor;

    /**
     * Both lists are cleared only after a reply with status OK, then refilled; productList is the
     * same list object given to OrderProductAdapter.
     */
    ArrayList<OrderDetails> orderDetails = new ArrayList<>();
    ArrayList<OrderProduct> productList = new ArrayList<>();
    /**
     * Empty until a store is parsed; MobileLoginTask writes it into the foodOrder preferences as
     * seller_id.
     */
    String sellerIdValue ="", sessionId;


    /**
     * Telephone of the driver object in the reply, or null when the reply has no driver whose text
     * contains "firstname".
     */
    String driverPhone;


    /**
     * Reads the intent extras, login status, theme and locale settings, binds views and attaches
     * listeners; the order itself is fetched in onResume, which the platform calls after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_order_detail);
        System.out.println(" THIS PAGEEEEE $$$$ B");

        context = this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);



        // The extras are not checked for null, so the activity has to be started with an intent
        // that carries the order_id and platform extras.
        Bundle extrasx = getIntent().getExtras();
        orderId= extrasx.getString("order_id");
        platform =  extrasx.getString("platform");



        SharedPreferences sLog = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = (sLog.getString("agent", "null"));



        // Every key falls back to the text "null", so later checks on these values compare against
        // that text, not against null.
        SharedPreferences sharedPrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = (sharedPrefs.getString("primary", "null"));
        secondaryColor = (sharedPrefs.getString("secondary", "null"));
        tertiaryColor = (sharedPrefs.getString("tertiary", "null"));
        quaternaryColor = (sharedPrefs.getString("quaternary", "null"));
        quinaryColor = (sharedPrefs.getString("quinary", "null"));
        buttonColor = (sharedPrefs.getString("button", "null"));
        titleColor = (sharedPrefs.getString("title", "null"));
        dashboardColor = (sharedPrefs.getString("dashboard", "null"));
        navTopColor = (sharedPrefs.getString("nav_top","null"));
        logoUrl = (sharedPrefs.getString("logo","null"));
        iconUrl = (sharedPrefs.getString("icon","null"));

        toolbarColor = (sharedPrefs.getString("toolbar", "null"));
        transparentValue = sharedPrefs.getInt("transparent", 0);


        // Runs after context is assigned on the line above because it passes context to
        // LocaleHelper.
        loadCountrySelection();
        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        SharedPreferences sCountrySetting = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageSetting =(sCountrySetting.getString("language", "en"));
        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(languageSetting);

        // updateLocale returns a context for the saved language (default "en"); all later
        // localized strings are taken from its resources.
        localizedContext = LocaleHelper.updateLocale(context, languageSetting);
        resources = localizedContext.getResources();


        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        productRecycler = findViewById(R.id.rv_food);
        sellerImage = findViewById(R.id.seller_image);
        orderNumText = findViewById(R.id.txtOrderNum);
        destAddressText = findViewById(R.id.txtDestAddress);
        sellerNameText = findViewById(R.id.txtSellerName);
        currencyText = findViewById(R.id.txtCurrency);
        subTotalText = findViewById(R.id.txtPrice);
        totalText = findViewById(R.id.txtTotalPrice);
        totalCurrencyText = findViewById(R.id.txtCryTotal);

        imageLabelText = findViewById(R.id.myImageViewText);
        timeText = findViewById(R.id.timeText);


        mainLayout = findViewById(R.id.main_layout);

        // Time, image label, status and progress views start hidden; showOrderDetail keeps them
        // hidden after each render.
        imageLabelText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        statusText = findViewById(R.id.statusText);
        statusText.setVisibility(View.GONE);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);

        progressImage = findViewById(R.id.progress_img);
        progressImage.setVisibility(View.GONE);




        callLayout = findViewById(R.id.layout_for_call);

        pickupLayout = findViewById(R.id.pickup_layout);
        deliveryLayout = findViewById(R.id.delivery_layout);
        pickupTimeText = findViewById(R.id.txttime);
        pickupTimeLayout = findViewById(R.id.pickup_time_layout);
        serviceText = findViewById(R.id.txtservice);
        pickAddressText = findViewById(R.id.txtPickAddress);

        discountLayout =findViewById(R.id.layout_discount);
        discountPriceText = findViewById(R.id.txtDiscountPrice);
        discountCurrencyText = findViewById(R.id.txtDisCurrency);

        shippingLayout = findViewById(R.id.layout_shipping);
        shippingCurrencyText = findViewById(R.id.txtShipCurrency);
        shippingPriceText = findViewById(R.id.txtShippingPrice);

        storeNameLayout =findViewById(R.id.storeName_layout);
        goStoreText = findViewById(R.id.txtGoStore);



        // Shipping and discount rows stay hidden until showOrderDetail finds a total of that code
        // whose value has more than one character.
        shippingLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);


        // A click listener is attached, but showOrderDetail hides this layout on every successful
        // render.
        callLayout.setOnClickListener(new CallPhoneClickListener2(this));


        backButton = findViewById(R.id.btnBack);



        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener2(this));


        // The store-name row reacts to clicks; its go-to-store text becomes visible only when the
        // store reports at least one product.
        storeNameLayout.setOnClickListener(new SessionOrderListener(this));
        backButton.setOnClickListener(new FinishActivityClickListener7(this));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only request code 100 is handled: a granted first permission opens the scan prompt, and
     * anything else, including an empty result array from an interrupted request, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showScanPrompt();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Method to show the Yes/No prompt
    public void showScanPrompt() {
        // Reads its texts from the localized resources, so loadCountrySelection must have run
        // before this is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(resources.getString(R.string.scan_qr_code_to_update_shipment)); // Message

        // Continue goes to ScanOrderDialogClickListener and cancel to DialogDismissClickListener2,
        // each built with this activity.
        builder.setPositiveButton(resources.getString(R.string.continue_text), new ScanOrderDialogClickListener(this));

        builder.setNegativeButton(resources.getString(R.string.cancel), new DialogDismissClickListener2(this));

        builder.show();
    }





    /**
     * Handles only menuRight, toggling a right-side drawer; when drawerLayout is null the item is
     * consumed without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menuRight:
                if (drawerLayout == null) {
                    return true;
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT); // Close the drawer if it is open
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT); // Open the drawer from the right
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Immersive sticky mode hides the navigation bar until the user swipes, and LAYOUT_STABLE
     * keeps the content from shifting when bars appear; loadOrder applies it on each resume.
     */
    private void hideSystemUi(View contentView) {
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }




    /**
     * Runs on the first display and on every return to the activity, so the order is fetched again
     * each time; the agent check runs first only for login status "1".
     */
    @Override
    public void onResume() {
        super.onResume();

        if(loginStatus.equals("1"))
        {
            loginIfAgentSet();
        }


        loadOrder();

    }

    /**
     * Reads the agent fresh from preferences instead of the field set in onCreate, and runs
     * AgentChecker only when the value is neither empty nor the "null" default. It also serves as
     * the response to a server "login" redirect.
     */
    private void loginIfAgentSet() {
        SharedPreferences sLog = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        String agent = (sLog.getString("agent", "null"));

        if(!(agent.equals("") ||  agent.equals("null"))) {

            AgentChecker checker = new AgentChecker();
            checker.check(context);

        }
    }

    /**
     * Refreshes the locale and country settings, resets per-load state and starts a new
     * FetchOrderDetailTask, whose onPostExecute calls showOrderDetail or showError on the main
     * thread.
     */
    public void loadOrder()
    {
        loadCountrySelection();
        colorList.clear();
        colorList.add("#56a4f7");
        colorList.add("#54b12f");
        colorList.add("#eccd3f");
        colorList.add("#306fb2");
        colorList.add("#009eb3");


        hideSystemUi(getWindow().getDecorView());

        // Reset before the fetch, so a failed load leaves 0 rather than the count from an earlier
        // reply.
        totalProducts =0;
        goStoreText.setText(resources.getString(R.string.go_to_store) + " >");
        goStoreText.setTextColor(getResources().getColor(R.color.colorAccent));
        // Hidden until a successful parse shows that the store has products.
        goStoreText.setVisibility(View.GONE);


        FetchOrderDetailTask fetch = new FetchOrderDetailTask();
        fetch.execute();

    }

    /**
     * Loads country, company, key and language values from the CountrySelection preferences, where
     * a missing key becomes the text "null", then rebuilds the localized context exactly as
     * onCreate does.
     */
    public void loadCountrySelection()
    {
        SharedPreferences sA = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = (sA.getString("company_id", "null"));
        countryName = (sA.getString("name", "null"));
        countryIsoCode = (sA.getString("country_iso_code", "null"));
        csCartUrl = (sA.getString("cs_cart_url", "null"));

        countryFlagUrl = (sA.getString("country_flag_url", "null"));
        currency = (sA.getString("currency", "null"));

        skey = (sA.getString("skey", "null"));
        languageCode = sA.getString("language_code", "null");
        languageName = (sA.getString("language_name", "null"));
        languageFlag = (sA.getString("language_flag", "null"));



        SharedPreferences sCountrySetting = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageSetting =(sCountrySetting.getString("language", "en"));
        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equals(languageSetting);

        localizedContext = LocaleHelper.updateLocale(context, languageSetting);
        resources = localizedContext.getResources();
    }

    /**
     * Parses the order reply and fills the screen. A non-OK status becomes an error dialog unless
     * its result is an object whose redirect is "login", which runs the agent check instead. A
     * missing key or wrong type throws JSONException and ends in the error dialog too, so views
     * are updated only when every required field parsed.
     */
    public void showOrderDetail(String response)
    {
        // The locals stay null unless the OK branch assigns them; the rendering branch below reads
        // them only when neither fail nor the login redirect is set.
        String destAddress = null, pickAddress = null, storeName = null, storeImage =null, bookingDate = null, time = null, email = null, currency =null;

        int total_product =0;
        ArrayList<OrderTotal> totals = new ArrayList<>();
        ArrayList<OrderProduct> products = new ArrayList<>();
        ArrayList<OrderTotal> allTotals = new ArrayList<>();

        boolean fail = false;

        String status = null;
        String errorMessage  = "";
        String type = null;
        String redirectUrl = "";
        String redirect = null;
        String orderIdx =null;
        String sellerId= null;
        String driver1 = null;



        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when status is absent, and the catch below turns that into an error
            // dialog.
            String status1 =  jsonObject.getString("status");
            if(!(status1.equals("OK")))
            {
                // On failure, result may be plain text, so it is read as an object only when its
                // text starts with a brace. Example:
                // {"status":"ERR","result":{"redirect":"login"}} sets redirectUrl to "login" and
                // leaves fail false.
                if(jsonObject.getString("result").startsWith("{"))
                {
                    JSONObject result = jsonObject.getJSONObject("result");
                    redirect = result.getString("redirect");
                    redirectUrl = redirect;
                }
                if(!redirectUrl.equals("login"))
                {
                    fail = true;
                    // With no message key the status text itself is shown; for example status
                    // "ERROR" alone yields the dialog text "ERROR".
                    errorMessage = jsonObject.optString("message", status1);
                }
            }
            else
            {
                JSONObject result = jsonObject.getJSONObject("result");


                // Clearing here, once the status is OK, keeps repeated loads on resume from adding
                // the same rows twice.
                orderDetails.clear();
                productList.clear();

                JSONObject c1 = result.getJSONObject("currency");
                String symbol = c1.getString("symbol");
                currency = symbol;

                // This local shadows the platform field and goes only into OrderDetails; the field
                // sent in later requests is unchanged.
                String platform = result.getString("platform");
                orderIdx = result.getString("order_id");

                // The value is not kept, but getString throws when the key is missing, so the
                // reply must carry it.
                result.getString("order_status_id");
                status = result.getString("status");


                destAddress = result.getString("dest_address");
                pickAddress = result.getString("pickup_address");



                JSONObject s = result.getJSONObject("store");
                String id = s.getString("seller_id");
                sellerId = id;
                String nm = s.getString("name");
                storeName = nm;
                storeImage = s.getString("image");
                email = s.getString("email");

                // The count arrives as text and is parsed here; a non-numeric value throws
                // NumberFormatException, which the JSONException handler below does not catch.
                total_product = Integer.parseInt(s.getString("total_product"));
                totalProducts =total_product;
                sellerIdValue = id;

                JSONObject s1 = result.getJSONObject("service");
                String booking_date = s1.getString("booking_date");
                bookingDate = booking_date;

                String time1 = s1.getString("time");
                time = time1;

                String type1 = s1.getString("type");
                type =type1;

                // driver may be absent, a plain value or an object. It is first read as text, and
                // only text containing "firstname" is read again as an object to take telephone;
                // an empty string leaves driver1 null.
                String  driver = "";
                if(result.has("driver"))
                {
                    driver = result.getString("driver");
                    if(driver.contains("firstname"))
                    {
                        JSONObject driverObj = result.getJSONObject("driver");
                        driver1 = driverObj.getString("telephone");
                    }
                }


                // product and totals are required arrays; a missing one throws and the order is
                // reported as an error.
                JSONArray result2 = result.getJSONArray("product");

                products = new ArrayList<>();

                for (int i1 = 0; i1 < result2.length(); i1++) {
                    JSONObject jo = result2.getJSONObject(i1);

                    String name = jo.getString("name");
                    String totalPrice = jo.getString("total_price");
                    String quantity = jo.getString("quantity");
                    String price = jo.getString("unit_price");



                    ArrayList<ProductOption>options = new ArrayList<>();

                    // Like driver, option is read as text first: only text containing "value" is
                    // parsed as an array of name/value objects, so an empty array or an empty
                    // string leaves the product with an empty options list.
                    String option = jo.getString("option");
                    if(option.contains("value"))
                    {
                        JSONArray optionObj  = jo.getJSONArray("option");
                        for (int j1 = 0; j1 < optionObj.length(); j1++) {

                            JSONObject optObj = optionObj.getJSONObject(j1);


                            String optName = optObj.getString("name");
                            String optValue = optObj.getString("value");
                            ProductOption productOption = new ProductOption();
                            productOption.setName(optName);
                            productOption.setValue(optValue);

                            options.add(productOption);

                        }

                    }


                    // Each product gets its own non-null options list, which OrderProductAdapter
                    // relies on when it calls size().
                    OrderProduct product = new OrderProduct();
                    product.setName(name);
                    product.setTotalPrice(totalPrice);
                    product.setOptions(options);
                    product.setQuantity(quantity);
                    product.setUnitPrice(price);

                    products.add(product);
                    // The same object goes into the local list stored on OrderDetails and into
                    // productList, which backs the adapter.
                    productList.add(product);


                }





                // Each total keeps code, title and value as text; the render step picks them out
                // by code.
                JSONArray result3 = result.getJSONArray("totals");

                totals = new ArrayList<>();

                for (int k = 0; k < result3.length(); k++) {
                    JSONObject jo = result3.getJSONObject(k);

                    String cde = jo.getString("code");
                    String title = jo.getString("title");
                    String value =jo.getString("value");



                    OrderTotal orderTotal = new OrderTotal();
                    orderTotal.setCode(cde);
                    orderTotal.setTitle(title);
                    orderTotal.setValue(value);

                    totals.add(orderTotal);
                    allTotals.add(orderTotal);


                }





                // Collects the parsed fields into one record appended to orderDetails, which holds
                // exactly one entry after each successful parse because it was cleared above.
                OrderDetails obx = new OrderDetails();
                obx.setPlatform(platform);
                obx.setOrderId(orderIdx);
                obx.setStatus(status);

                obx.setBookingDate(bookingDate);
                obx.setTime(time);
                obx.setSellerId(sellerId);
                obx.setDestAddress(destAddress);
                obx.setStoreName(storeName);
                obx.setEmail(email);
                obx.setCurrency(currency);
                obx.setTotals(totals);
                obx.setProducts(products);


                orderDetails.add(obx);
            }


        }catch (JSONException e) {
            e.printStackTrace();

            fail= true;
            errorMessage = e.getMessage() + " \n ";


        }


        // Order of outcomes: an error wins, then a login redirect, and only otherwise are the
        // views filled.
        if(fail)
        {
            showError(errorMessage);
        }
        else if(redirectUrl.equals("login"))
        {
            loginIfAgentSet();
        }
        else
        {

            orderNumText.setText(orderIdx);
            sellerNameText.setText(storeName);
            destAddressText.setText(destAddress);
            pickAddressText.setText(pickAddress);



            // The parsed currency symbol goes into all four currency labels of the summary.
            currencyText.setText(currency);
            totalCurrencyText.setText(currency);
            discountCurrencyText.setText(currency);
            shippingCurrencyText.setText(currency);

            driverPhone = driver1;

            timeText.setText(time);

            // type is compared ignoring case; the service label is fixed English text, not a
            // localized string.
            if(type.equalsIgnoreCase("delivery"))
            {

                serviceText.setText("Delivery");

            }
            else
            {

                serviceText.setText("Pickup");

            }

            pickupTimeText.setText(time);





            // The adapter is always created but attached only when there are products, so an order
            // with no products leaves the list without an adapter.
            productAdapter = new OrderProductAdapter(context, productList);

            if(productList.size()>0)
            {
                productRecycler.setLayoutManager(new LinearLayoutManager(context));
                productRecycler.setAdapter(productAdapter);
            }

            System.out.println("The tel phone: " + driverPhone);


            // Four passes over the totals each pick one code, ignoring case; if a code repeats,
            // the last matching value is the one shown.
            for (int i = 0; i < allTotals.size(); i++) {
                OrderTotal ob = allTotals.get(i);

                String code = ob.getCode();
                if(code.equalsIgnoreCase("sub_total"))
                {
                    subTotalText.setText(ob.getValue());

                }

            }
            for (int i = 0; i < allTotals.size(); i++) {
                OrderTotal ob = allTotals.get(i);

                String code = ob.getCode();
                if(code.equalsIgnoreCase("total"))
                {
                    totalText.setText(ob.getValue());

                }

            }
            for (int i = 0; i < allTotals.size(); i++) {
                OrderTotal ob = allTotals.get(i);

                String code = ob.getCode();
                String vle = ob.getValue();

                // A discount row shows only for values longer than one character: "0" stays hidden
                // while "5.00" is shown.
                if(code.equalsIgnoreCase("discount"))
                {

                    if(vle.length()>1)
                    {
                        discountLayout.setVisibility(View.VISIBLE);
                        discountPriceText.setText(ob.getValue());
                    }



                }

            }
            for (int i = 0; i < allTotals.size(); i++) {
                OrderTotal ob = allTotals.get(i);

                String code = ob.getCode();
                String vle = ob.getValue();

                // Same rule as discount: a one-character value such as "0" keeps the shipping row
                // hidden.
                if(code.equalsIgnoreCase("shipping"))
                {

                    if(vle.length()>1)
                    {
                        shippingLayout.setVisibility(View.VISIBLE);
                        shippingPriceText.setText(ob.getValue());
                    }



                }

            }

            // Delivery shows only the delivery layout; pickup shows the pickup address and pickup
            // time; any other type hides all three.
            if(type.equalsIgnoreCase("delivery"))
            {
                deliveryLayout.setVisibility(View.VISIBLE);
                pickupLayout.setVisibility(View.GONE);
                pickupTimeLayout.setVisibility(View.GONE);

            }
            else if(type.equalsIgnoreCase("pickup"))
            {
                pickupLayout.setVisibility(View.VISIBLE);
                deliveryLayout.setVisibility(View.GONE);
                pickupTimeLayout.setVisibility(View.VISIBLE);

            }
            else
            {
                pickupLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.GONE);
                pickupTimeLayout.setVisibility(View.GONE);

            }

            // Picasso loads the store image URL into sellerImage, fitted inside the view's
            // measured size; the placeholder shows while loading and progress_animation shows if
            // loading fails.
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(storeImage);
            creator.fit();
            creator.centerInside();
            creator.placeholder(R.drawable.img_placeholder);
            creator.error(R.drawable.progress_animation);
            creator.into(sellerImage);


            // These views are hidden after every render, whatever the reply contained.
            timeText.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            imageLabelText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);

            driverPhone = driver1;


            // The go-to-store link appears only when the store reports at least one product; 0 or
            // a negative count hides it.
            if(total_product>0)
            {
                goStoreText.setVisibility(View.VISIBLE);

            }
            else
            {
                goStoreText.setVisibility(View.GONE);
            }



        }

    }


    /**
     * Shows msg in a dialog whose OK button runs OrderDetailCancelListener. The window is made
     * non-focusable while it is shown, so the dialog does not take focus from the immersive
     * activity, and the flag is cleared right after show so the dialog can take input.
     */
    public void showError(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(msg);
        builder.setNegativeButton("OK",new OrderDetailCancelListener(this));
        AlertDialog alert11 = builder.create();
        alert11.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert11.show();
        alert11.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Fetches the order JSON off the main thread. onPreExecute shows a progress dialog,
     * doInBackground keeps the body or the IO error in fields, and onPostExecute, on the main
     * thread, dismisses the dialog and passes the result to showError or showOrderDetail.
     */
    public class FetchOrderDetailTask extends AsyncTask<String, String, String> {

        /**
         * Stays null until a body has been read; it is passed on through this field rather than
         * through the return value.
         */
        String responseBody;
        boolean fail = false;
        String errorMessage  = "";
        ProgressDialog progressDialog;



        @Override
        protected String doInBackground(String... strings) {


            SharedPreferences sA2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentx = (sA2.getString("agent", "null"));

            SharedPreferences sA22 = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            String customerId = (sA22.getString("customer_id", "null"));



            String baseUrl = "https://shop.example/api/mobileapp/";
            String moduleParam = "order";
            String actionParam = "detail";

            // The order id and platform are appended to the query exactly as received from the
            // intent.
            String url =  baseUrl + "?module="+moduleParam+"&action="+actionParam+"&order_id=" +orderId + "&platform=" + platform;

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request; for an error status such as 404,
                // getInputStream below throws, which ends in the IOException branch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the body is joined into one string, which is
                // harmless for JSON.
                while ((inputLine = in .readLine()) != null) {
                    response.append(inputLine);
                }
                in .close();

                //print result
                System.out.println(" result : "  +response.toString());

                responseBody = response.toString();

            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                fail=true;
                errorMessage = e.getMessage();

            }



            // The task's result is carried by the fields above, so null is returned.
            return null;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // createProgressDialog already shows the dialog; calling show again on a showing
            // dialog only brings it to the front.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before either outcome, so the error dialog or the filled screen is not
            // covered by it.
            progressDialog.dismiss();

            if(fail)
            {
                showError(errorMessage);
            }
            else
            {
                showOrderDetail(responseBody);
            }



        }

    }

    /**
     * Shows a non-cancelable progress dialog with the progressdialog layout on a transparent
     * background. It is shown before its content view is replaced; a BadTokenException, thrown
     * when the context's window can no longer host dialogs, is swallowed so the caller still gets
     * a dialog object.
     */
    public static ProgressDialog createProgressDialog(Context context) {

        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;

    }

    /**
     * Holds one parsed order; showOrderDetail fills it through the setters and stores it in
     * orderDetails.
     */
    public class OrderDetails{

        String orderId, status, sellerId, storeName, email, currency, destAddress;

        ArrayList<OrderTotal> totals ;
        ArrayList<OrderProduct> products ;

        String bookingDate,time, platform;

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDestAddress(String destAddress) {
            this.destAddress = destAddress;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setProducts(ArrayList<OrderProduct> products) {
            this.products = products;
        }

        public void setTotals(ArrayList<OrderTotal> totals) {
            this.totals = totals;
        }
    }

    /**
     * One entry of the totals array; its code is what showOrderDetail matches against sub_total,
     * total, discount and shipping.
     */
    public class OrderTotal{
        String code,title,value;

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
     * One product line with quantity, unit price and its option list, as shown by
     * OrderProductAdapter.
     */
    public class OrderProduct{
        String name,totalPrice,quantity,unitPrice;



        ArrayList<ProductOption>options;

        public ArrayList<ProductOption> getOptions() {
            return options;
        }

        public String getName() {
            return name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setOptions(ArrayList<ProductOption> options) {
            this.options = options;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * One name/value pair of a product option, shown by ProductOptionAdapter.
     */
    public class ProductOption{
        String name,value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }




    /**
     * Binds productList into cards of cardview_order_product; each card nests its own option list.
     */
    public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.ProductViewHolder> {
        Context context;

        ArrayList<OrderProduct> products;



        public OrderProductAdapter(Context context, ArrayList<OrderProduct> products) {
            this.context = context;

            this.products = products;



        }




        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {

            OrderProduct ob = products.get(position);

            holder.quantityText.setText(ob.getQuantity());
            holder.nameText.setText(ob.getName());
            // The row currency is the literal set here, not the currency symbol parsed from the
            // order.
            holder.currencyText.setText("RM");
            holder.priceText.setText(ob.getUnitPrice());

            // A new option adapter is built on every bind and stored in the activity field
            // optionAdapter, replacing the previous one; it is attached only when the product has
            // options.
            optionAdapter = new ProductOptionAdapter(Food_Order_Detail2.this.context, ob.getOptions());

            // getOptions must not be null here; showOrderDetail always sets a list, empty when
            // there are no options.
            if(ob.getOptions().size()>0)
            {
                holder.optionList.setLayoutManager(new LinearLayoutManager(Food_Order_Detail2.this.context));
                holder.optionList.setAdapter(optionAdapter);
            }

        }





        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_order_product, parent, false);

            return new ProductViewHolder(view);
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView never reuses
         * one row's holder for a different position.
         */
        @Override
        public int getItemViewType(int position) {


            return position;
        }


        /**
         * Clicks pass the layout position to listener when one is set; otherwise they do nothing.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView quantityText,nameText,currencyText,priceText;

            RecyclerView optionList;

            SelectionListener listener;



            public ProductViewHolder(View itemView) {
                super(itemView);

                quantityText = itemView.findViewById(R.id.txtQuantity);
                nameText = itemView.findViewById(R.id.txtProductName);
                currencyText = itemView.findViewById(R.id.txtCurrency);
                priceText = itemView.findViewById(R.id.txtPrice);


                optionList = itemView.findViewById(R.id.rv_option);



                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(getLayoutPosition());
                }
            }
        }
    }
    /**
     * Binds one product's options into cards of cardview_order_option: the option name goes into
     * the txtQuantity view and the value into txtProductName.
     */
    public class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.OptionViewHolder> {
        Context context;

        ArrayList<ProductOption> options;



        public ProductOptionAdapter(Context context,  ArrayList<ProductOption> options) {
            this.context = context;

            this.options = options;



        }




        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {

            ProductOption ob = options.get(position);

            holder.quantityText.setText(ob.getName());
            holder.nameText.setText(ob.getValue());

        }





        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_order_option, parent, false);

            return new OptionViewHolder(view);
        }

        /**
         * As in the product adapter, one view type per position keeps option holders from being
         * recycled across rows.
         */
        @Override
        public int getItemViewType(int position) {


            return position;
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView quantityText,nameText;

            SelectionListener listener;



            public OptionViewHolder(View itemView) {
                super(itemView);

                quantityText = itemView.findViewById(R.id.txtQuantity);
                nameText = itemView.findViewById(R.id.txtProductName);



                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(getLayoutPosition());
                }
            }
        }
    }

    /**
     * Posts the stored profile to the auth endpoint's mobileapp_login action and saves the raw
     * reply in the UserProfile preferences. On OK it keeps the session and customer ids, and
     * onPostExecute stores them under the platform's session key in foodOrder before starting
     * AddressUpdateTask with the same module.
     */
    public class MobileLoginTask extends AsyncTask<String, String, String> {


        String firstName,lastName,fullName,c3CustomerId,email,phone,customerId;




        String  resultStatus,successMessage;
        boolean fail= false;
        String errorMessage = "";
        String redirectUrl = "";

        String sessionId ="";
        String module ="";

        /**
         * module is later stored in foodOrder and handed to AddressUpdateTask, which uses it to
         * choose the next screen.
         */
        public MobileLoginTask(String  module){
            this.module = module;


        }




        @Override
        protected String doInBackground(String... params) {



            // kk gives hours 1 to 24, so half past midnight is saved as "24:30" on the date shown.
            Calendar calendar4 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat(
                    "yyyy-MM-dd kk:mm", Locale.US);
            String saveDate = simpleDateFormat4.format(calendar4.getTime());


            SharedPreferences sA2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentx = (sA2.getString("agent", "null"));


            SharedPreferences sa3 = getSharedPreferences("Session", Context.MODE_PRIVATE);
            firstName = (sa3.getString("firstname","null"));
            email = (sa3.getString("email","null"));
            phone = (sa3.getString("phone_number","null"));
            c3CustomerId = (sa3.getString("c3_customer_id","null"));
            fullName = (sa3.getString("full_name", "null"));
            lastName = (sa3.getString("lastname", "null"));


            String url="";
            URL url1;



            try
            {
                // URLEncoder turns spaces into +, and "null" defaults stay "null"; the agent and
                // the customer id are not encoded, and if encoding throws, the remaining values
                // stay raw.
                firstName = URLEncoder.encode(firstName, "UTF-8");
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");

            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }


            // The form body begins with & and always flags the call as coming from the mobile app.
            String urlParameters ="&agent=" + agentx + "&email=" + email+ "&telephone=" + phone + "&c3_customer_id=" + c3CustomerId + "&is_mobileapp=1";


            // equalsIgnoreCase(null) returns false instead of throwing, so the full name is sent
            // as firstname only when the stored first name is the "null" default or empty.
            if(!(firstName.equalsIgnoreCase("null")||firstName.equalsIgnoreCase(null) || firstName.equalsIgnoreCase("")))
            {
                urlParameters +="&firstname="+ firstName  +"&lastname="+ lastName ;
            }
            else
            {
                urlParameters +="&firstname="+ fullName  +"&lastname="+ lastName ;
            }


            // The encoded fields no longer contain spaces, so this affects only the unencoded
            // values such as agent and the customer id, turning each space into %20.
            urlParameters = urlParameters.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count of the body.
            byte[] postData = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int postDataLength = postData.length;

            String baseUrl = getResources().getString(R.string.app_url_api_order);
            String moduleParam = "auth";
            String actionParam = "mobileapp_login";

            url= baseUrl +"?module="+moduleParam+"&action="+actionParam+"&platform=" + platform;

            try {

                HttpsURLConnection conn= null;

                url1 = new URL(url);
                // The cast requires app_url_api_order to be an https URL; an http one throws
                // ClassCastException, which is not an IOException.
                conn = (HttpsURLConnection) url1.openConnection();
                conn.setRequestMethod( "POST" );
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in .readLine()) != null) {
                    response.append(inputLine);
                }
                in .close();

                String responseData = response.toString();

                // The raw reply and the timestamp are saved before parsing, so they are stored
                // even when the status is not OK.
                SharedPreferences sharedPreferencesx3 = getSharedPreferences("UserProfile",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor3 = sharedPreferencesx3.edit();
                editor3.putString("userprofilejson",response.toString());
                editor3.putString("datesave",saveDate);
                editor3.apply();

                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String status =  jsonObject.getString("status");
                    // resultStatus "none" marks success for onPostExecute; session_id and
                    // customer_id are required, and a missing one makes the task fail.
                    if(status.equals("OK"))
                    {
                        resultStatus = "none";
                        if(jsonObject.has("message"))
                        {

                            successMessage = jsonObject.getString("message");

                        }

                        JSONObject result = jsonObject.getJSONObject("result");

                        sessionId = result.getString("session_id");
                        customerId = result.getString("customer_id");
                    }
                    else
                    {
                        // On a non-OK reply, resultStatus holds the server message, and a missing
                        // message throws and sets fail.
                        resultStatus = jsonObject.getString("message");
                        if(jsonObject.getString("result").startsWith("{"))
                        {
                            JSONObject result = jsonObject.getJSONObject("result");

                            redirectUrl = result.getString("redirect");

                        }

                    }



                }catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+ e);
                    fail= true;
                    errorMessage = e.getMessage() + " \n " + response.toString();


                }



            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+ e);
                fail= true;
                errorMessage = e.getMessage();

            }


            return null;
        }




        @Override
        protected void onPreExecute() {
        }

        /**
         * Outcomes in order: error dialog, agent check on a login redirect, or on success saving
         * the session and chaining to AddressUpdateTask; a non-OK reply with no login redirect
         * takes none of these branches.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(fail)
            {
                showError(errorMessage);
            }
            else if(redirectUrl.equals("login"))
            {
                loginIfAgentSet();
            }
            else if(resultStatus.equals("none"))
            {
                // Platform "food", ignoring case, stores the session under session_id_food and any
                // other platform under session_id_grocery; AddressUpdateTask uses the same test to
                // read it back.
                if(platform.equalsIgnoreCase("food"))
                {
                    SharedPreferences sharedPreferencesx = getSharedPreferences("foodOrder",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesx.edit();
                    editor.putString("session_id_food", sessionId);
                    editor.putString("customer_id", customerId);

                    editor.putString("platform", platform);
                    editor.putString("module", module);
                    editor.putString("seller_id", sellerIdValue);
                    editor.apply();
                }
                else
                {
                    SharedPreferences sharedPreferencesx = getSharedPreferences("foodOrder",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesx.edit();
                    editor.putString("session_id_grocery", sessionId);
                    editor.putString("customer_id", customerId);

                    editor.putString("platform", platform);
                    editor.putString("module", module);
                    editor.putString("seller_id", sellerIdValue);
                    editor.apply();
                }


                // apply updates the in-memory preferences at once, so the next task reads the
                // session id just stored.
                AddressUpdateTask task = new AddressUpdateTask(module);
                task.execute();
            }



        }

    }



    /**
     * Sends the selected location, with the stored session id, to the address update action over
     * GET, then opens the next screen based on module and totalProducts.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {

        String postcode, city, state, country,latitude,longitude,address;




        String  resultStatus,successMessage;
        boolean fail= false;
        String errorMessage = "";
        String redirectUrl = "";

        String sessionId ="";

        String module ="";

        public AddressUpdateTask(String  module){
            this.module = module;


        }




        @Override
        protected String doInBackground(String... params) {



            Calendar calendar4 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat(
                    "yyyy-MM-dd kk:mm", Locale.US);
            String saveDate = simpleDateFormat4.format(calendar4.getTime());


            SharedPreferences sA2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentx = (sA2.getString("agent", "null"));


            SharedPreferences sa3 = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            // Picks the session key with the same food/grocery test that MobileLoginTask used when
            // saving it.
            if(platform.equalsIgnoreCase("food"))
            {
                sessionId = (sa3.getString("session_id_food", "null"));
            }
            else
            {
                sessionId = (sa3.getString("session_id_grocery", "null"));
            }


            // Location values from Selected_location; a missing key yields "null", which is sent
            // as that text.
            SharedPreferences sA = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            address = (sA.getString("address_set", "null"));
            postcode = (sA.getString("poskod", "null"));
            city = (sA.getString("city", "null"));
            state = (sA.getString("state", "null"));
            country = (sA.getString("country", "null"));
            latitude =  (sA.getString("lat_set", "null"));
            longitude = (sA.getString("lng_set", "null"));

            SharedPreferences.Editor editor12 = getSharedPreferences("Selected_location",Context.MODE_PRIVATE).edit();


            String url="";



            try
            {

                // The address, city and state are form-encoded. The other values go in as stored,
                // and spaces are turned into %20 below.
                address = URLEncoder.encode(address, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");

            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }


            String baseUrl = getResources().getString(R.string.app_url_api_order);
            String moduleParam = "address";
            String actionParam = "update";

            // Postcode, latitude, longitude, country and session id go in as stored; only address,
            // city and state were encoded above.
            url = baseUrl + "?module="+moduleParam+"&action="+actionParam + "&platform=" + platform + "&session_id=" + sessionId +"&latitude="+latitude+"&longitude="+longitude+"&address="+address+"&city="+city+"&postcode="+postcode+"&state="+state+"&country="+country;



            // The URL already carries the stored country; a second country parameter with this
            // fixed value follows it, and the same value is written back to Selected_location.
            url = url + "&country=Malaysia";

            editor12.putString("country","Malaysia");

            editor12.apply();




            // Any remaining spaces, for example in a stored postcode or country, become %20;
            // spaces in the encoded fields are already +.
            url = url.replace(" ", "%20");




            try {

                HttpURLConnection con = null;
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // As in the other tasks, an HTTP error status makes getInputStream throw and ends
                // in the IOException branch.
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in .readLine()) != null) {
                    response.append(inputLine);
                }
                in .close();

                //print result
                System.out.println("Result : "  +response.toString());

                String responseData = response.toString();



                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String status =  jsonObject.getString("status");
                    if(status.equals("OK"))
                    {
                        // Same convention as the login task: "none" marks success, otherwise
                        // resultStatus holds the server message.
                        resultStatus = "none";
                        if(jsonObject.has("message"))
                        {

                            successMessage = jsonObject.getString("message");

                        }

                    }
                    else
                    {
                        resultStatus = jsonObject.getString("message");
                        if(jsonObject.getString("result").startsWith("{"))
                        {
                            JSONObject result = jsonObject.getJSONObject("result");

                            redirectUrl = result.getString("redirect");

                        }

                    }



                }catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+ e);
                    fail= true;
                    errorMessage = e.getMessage() + " \n " + response.toString();


                }



            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+ e);
                fail= true;
                errorMessage = e.getMessage();

            }


            return null;
        }




        @Override
        protected void onPreExecute() {
        }

        /**
         * On success, module "product", ignoring case, opens FO_Product_wPage when more than 40
         * products were counted and FO_Product otherwise (41 opens the first, 40 the second);
         * "seller" and any other module open FO_Homev2.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(fail)
            {
                showError(errorMessage);
            }
            else if(redirectUrl.equals("login"))
            {
                loginIfAgentSet();
            }
            else if(resultStatus.equalsIgnoreCase("none"))
            {
                if(module.equalsIgnoreCase("product"))
                {
                    // totalProducts comes from the last successful order parse and is 0 if the
                    // last load failed.
                    if(totalProducts >40)
                    {
                        Intent intent = new Intent(context, FO_Product_wPage.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(context, FO_Product.class);
                        startActivity(intent);
                    }



                }
                else if(module.equalsIgnoreCase("seller"))
                {
                    Intent intent = new Intent(context, FO_Homev2.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, FO_Homev2.class);
                    startActivity(intent);
                }


            }



        }

    }

}
