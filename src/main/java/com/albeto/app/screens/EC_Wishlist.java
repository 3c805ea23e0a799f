/*
 * Shows the shopper's wishlist from the store's api.php endpoint as a two-column grid or a
 * one-column list, and holds tasks that clear the wishlist or remove one item. On every resume,
 * refreshView reloads country, language and currency settings, builds a new adapter over the
 * shared wishlistProducts list, applies the layout mode and starts LoadWishlistTask. Each
 * AsyncTask shows a progress dialog and sends an HTTP request with a Basic Authorization header
 * made from the stored agent or a default string. Back on the main thread, a successful reply goes
 * to parseWishlist. parseWishlist refills wishlistProducts, updates the currency fields that
 * formatPrice reads, and shows either the list with its Clear button or the empty-state layout.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_Wishlist extends AppCompatActivity {
    /**
     * Built again by refreshView on every resume. parseWishlist notifies it after changing
     * wishlistProducts, which is the list it reads.
     */
    WishlistAdapter adapter;

    Context context;

    LinearLayout btnBack;
    ImageView imgBtnBack;
    TextView txtBtnBack;
    TextView txtTitle;

    DrawerLayout drawerLayout;

    RecyclerView itemsList;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * Only one EndlessScrollListener is attached at a time, because applyLayoutMode removes this
     * one before it creates the next.
     */
    private EndlessScrollListener scrollListener;
    CoordinatorLayout coordinatorLayout;
    ArrayList<KeyValue> summaries = new ArrayList<KeyValue>();

    LinearLayout btnRemoveAll;
    TextView txtRemoveAll;
    ImageView imgRemoveAll;

    ImageView imgViewGrid, imgViewList;

    String companyId;
    String storeName;
    String countryIsoCode;
    String cartUrl;
    String countryFlagUrl;
    String currency;
    String storeKey;
    String languageCode;

    String languageName;
    String languageFlag;
    String language;

    /**
     * Holds the stored currency code after refreshView. It is replaced by currency_info.symbol
     * when a reply carries one, and formatPrice reads it together with the three fields below.
     */
    String currencySymbol = "";
    /**
     * When true, formatPrice puts currencySymbol before the number. parseWishlist only ever sets
     * it to false, which it does when currency_info.after is "Y".
     */
    boolean symbolAfterPrice = true;
    /**
     * Set true by parseWishlist only when currency_info.thousands_separator is a comma.
     * formatPrice then adds the "," grouping flag to its pattern.
     */
    boolean thousandsSeparator = false;
    /**
     * Number of digits after the decimal point in formatPrice. It is replaced by
     * currency_info.decimals when the reply has that key.
     */
    int decimalPlaces = 2;

    RecyclerView drawerList, additionalDrawerList;
    Context localizedContext;
    Resources resources;

    /**
     * Read once in onCreate. The value "1" makes every request use the stored agent as its
     * credential and makes onResume call autoLogin.
     */
    String loginStatus, agent;
    LoginPage loginPage;

    LinearLayout noItemLayout;
    TextView txtContinueNoItem, txtMessageNoItem;

    /**
     * Color strings from the AppColorTheme preferences, each defaulting to the text "null".
     * Color.parseColor rejects that text with IllegalArgumentException, so the theme must be
     * stored before this screen parses navTopColor, secondaryColor or titleColor.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, toolbarColor;
    String logoColor, iconColor;
    int transparentLevel;
    RelativeLayout borderTop;

    /**
     * Passed to the adapter by reference, so clearing or filling it here changes what the list
     * shows once the adapter is notified.
     */
    ArrayList<ProductModel> wishlistProducts = new ArrayList<>();
    /**
     * Chooses the two-column grid (true) or the list layout. refreshView sets it to true each
     * time, so every resume starts in grid mode.
     */
    boolean gridMode = false;

    /**
     * Runs AgentChecker only when a real agent token is stored. An empty value or the "null"
     * default means there is nothing to check.
     */
    private void autoLogin() {
        SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String userAgent = user.getString("agent", "null");

        if (!userAgent.equals("") && !userAgent.equals("null")) {
            AgentChecker checker = new AgentChecker();
            checker.check(this.context);
        }
    }

    /**
     * Copies the selected store's settings into fields, using the text "null" for any missing key.
     * It then builds a Context localized to the chosen language, so resources returns strings in
     * that language. Without a stored country, cartUrl is "null" and the request URL has no
     * protocol; new URL then throws MalformedURLException, which the tasks catch as an
     * IOException.
     */
    public void loadCountrySettings() {
        SharedPreferences selectedCountry = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        companyId = selectedCountry.getString("company_id", "null");
        storeName = selectedCountry.getString("name", "null");
        countryIsoCode = selectedCountry.getString("country_iso_code", "null");
        cartUrl = selectedCountry.getString("cs_cart_url", "null");
        countryFlagUrl = selectedCountry.getString("country_flag_url", "null");
        currency = selectedCountry.getString("currency", "null");
        storeKey = selectedCountry.getString("skey", "null");
        languageCode = selectedCountry.getString("language_code", "null");

        languageName = selectedCountry.getString("language_name", "null");
        languageFlag = selectedCountry.getString("language_flag", "null");

        SharedPreferences languageChoice = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languageChoice.getString("language", "en");
        LocaleHelper.getLanguage(context).equals(language);

        // Every string on screen is read through this resources object, not getResources(), so it
        // follows the app's language choice rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
    }

    /**
     * Applies the localized texts and theme colors again, resets the list and adapter, then starts
     * a new load. It relies on the views bound in onCreate, so it must only run after onCreate.
     */
    public void refreshView() {
        //Refresh country settings
        loadCountrySettings();

        txtMessageNoItem.setText(resources.getString(R.string.no_result));
        txtContinueNoItem.setText(resources.getString(R.string.continue_shopping));
        txtBtnBack.setText(resources.getString(R.string.back));
        // Used as the symbol until parseWishlist reads currency_info from a reply.
        currencySymbol = currency;
        txtTitle.setText(resources.getString(R.string.wishlist));
        txtTitle.setTextColor(getResources().getColor(R.color.black));
        borderTop.setBackgroundColor(getResources().getColor(R.color.grey_carara));
        // Outlined white button with 10px corners and a 2px stroke in the secondary theme color.
        // The empty-state button below uses a 4px stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(R.color.white));
        drawable.setStroke(2, Color.parseColor(secondaryColor));
        btnRemoveAll.setBackgroundDrawable(drawable);
        txtRemoveAll.setTextColor(Color.parseColor(secondaryColor));
        txtRemoveAll.setText(resources.getString(R.string.clear_wishlist));
        ImageViewCompat.setImageTintList(imgRemoveAll, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        drawable2.setCornerRadius(10);
        drawable2.setColor(getResources().getColor(R.color.white));
        drawable2.setStroke(4, Color.parseColor(secondaryColor));
        txtContinueNoItem.setBackgroundDrawable(drawable2);
        txtContinueNoItem.setTextColor(Color.parseColor(secondaryColor));
        // Both are hidden while loading, so neither an old list nor an old empty state shows
        // before the reply decides which one appears.
        btnRemoveAll.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);

        // Cleared before the new adapter is built, so the rebuilt list starts empty instead of
        // showing the previous load.
        wishlistProducts.clear();
        gridMode = true;
        // The adapter keeps its own gridMode, fixed at this point, and that flag decides which
        // card layout it inflates. Any layout switch therefore needs an adapter built with the
        // matching flag before applyLayoutMode runs.
        adapter = new WishlistAdapter(this.context, wishlistProducts, gridMode);

        applyLayoutMode();

        loadWishlist();
    }

    /**
     * Installs a new layout manager and scroll listener that match gridMode, then attaches the
     * current adapter. It also styles the two toggle icons: the active one is black on white with
     * a silver outline, the other mid-grey on grey.
     */
    public void applyLayoutMode() {
        // Without this removal, each call would add one more EndlessScrollListener to the
        // RecyclerView.
        if (scrollListener != null) {
            itemsList.removeOnScrollListener(scrollListener);
        }
        if (gridMode) {
            gridLayoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            itemsList.setLayoutManager(gridLayoutManager);
            itemsList.setAdapter(adapter);
            itemsList.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(imgViewGrid, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            ImageViewCompat.setImageTintList(imgViewList, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setShape(GradientDrawable.RECTANGLE);
            // Corner radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // Only the grid icon's left corners are rounded here, and only the list icon's right
            // corners below, so the two icons join into one segmented control.
            drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            drawable1.setColor(getResources().getColor(R.color.white));
            drawable1.setStroke(1, getResources().getColor(R.color.silver));
            imgViewGrid.setBackgroundDrawable(drawable1);

            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setShape(GradientDrawable.RECTANGLE);
            drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            drawable2.setColor(getResources().getColor(R.color.grey_carara));
            drawable2.setStroke(1, getResources().getColor(R.color.grey_carara));
            imgViewList.setBackgroundDrawable(drawable2);

        } else {
            linearLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            itemsList.setLayoutManager(linearLayoutManager);
            itemsList.setAdapter(adapter);
            itemsList.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(imgViewGrid, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(imgViewList, ColorStateList.valueOf(getResources().getColor(R.color.black)));

            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setShape(GradientDrawable.RECTANGLE);
            drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            drawable1.setColor(getResources().getColor(R.color.grey_carara));
            drawable1.setStroke(1, getResources().getColor(R.color.grey_carara));
            imgViewGrid.setBackgroundDrawable(drawable1);

            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setShape(GradientDrawable.RECTANGLE);
            drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            drawable2.setColor(getResources().getColor(R.color.white));
            drawable2.setStroke(1, getResources().getColor(R.color.silver));
            imgViewList.setBackgroundDrawable(drawable2);
        }
    }

    /**
     * Reads the login state, the agent and the color theme, loads the country settings, then wires
     * the toolbar, drawer, views and click listeners. The wishlist is not fetched here; onResume
     * does that through refreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_wishlist);

        // Must be set first, because loadCountrySettings and LocaleHelper use this field.
        this.context = this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(this.context, "status");
        Log.d("status", loginStatus);

        SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = user.getString("agent", "null");

        //------------Color Theme-----------------
        SharedPreferences colorTheme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = colorTheme.getString("primary", "null");
        secondaryColor = colorTheme.getString("secondary", "null");
        tertiaryColor = colorTheme.getString("tertiary", "null");
        quaternaryColor = colorTheme.getString("quaternary", "null");
        quinaryColor = colorTheme.getString("quinary", "null");
        buttonColor = colorTheme.getString("button", "null");
        titleColor = colorTheme.getString("title", "null");
        dashboardColor = colorTheme.getString("dashboard", "null");
        navTopColor = colorTheme.getString("nav_top", "null");
        logoColor = colorTheme.getString("logo", "null");
        iconColor = colorTheme.getString("icon", "null");
        toolbarColor = colorTheme.getString("toolbar", "null");
        transparentLevel = colorTheme.getInt("transparent", 0);

        //Load country setting
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Hides the hamburger icon. The right-hand drawer is opened from the menuRight option
        // instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageChoice = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languageChoice.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // -- Initiate Back button View
        btnBack = findViewById(R.id.btnBack);
        imgBtnBack = findViewById(R.id.imgBtnBack);
        txtBtnBack = findViewById(R.id.txtBtnBack);
        txtBtnBack.setText(resources.getString(R.string.back));
        btnBack.setOnClickListener(new WishlistCloseClickListener(this));

        // The window pans rather than resizes when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        itemsList = findViewById(R.id.rv_item);
        noItemLayout = findViewById(R.id.no_item_layout);
        txtTitle = findViewById(R.id.txtTitle);
        borderTop = findViewById(R.id.border_top);
        btnRemoveAll = findViewById(R.id.btnRemoveAll);
        txtRemoveAll = findViewById(R.id.txtRemoveAll);
        imgRemoveAll = findViewById(R.id.imgRemoveAll);
        txtContinueNoItem = findViewById(R.id.txtContinueNoItem);
        txtMessageNoItem = findViewById(R.id.txtMessageNoItem);
        imgViewGrid = findViewById(R.id.imgViewGrid);
        imgViewList = findViewById(R.id.imgViewList);

        imgViewGrid.setOnClickListener(new WishlistToggleListener(this));
        imgViewList.setOnClickListener(new WishlistRefreshClickListener(this));

        btnRemoveAll.setOnClickListener(new WishlistClickListener3(this));

        txtContinueNoItem.setOnClickListener(new WishlistHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuRight) {
            // Opens the right-side drawer or closes it if it is already open. Every other menu
            // item goes to the default handling.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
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
     * Rebuilds the drawer menu and, for a logged-in user, checks the agent again before
     * refreshView reloads the wishlist. Returning to this screen therefore always fetches the list
     * from the server again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Uses the loginStatus read in onCreate, so a login change made on another screen shows
        // here only after this activity is recreated.
        DrawerMenuController drawer = new DrawerMenuController();
        drawer.init(this.context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            autoLogin();
        }

        refreshView();
    }

    /**
     * A null Intent is replaced by one that opens this same activity with an empty extras Bundle,
     * so super never receives null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent(context, EC_Wishlist.class);
            Bundle args = new Bundle();

            intent.putExtras(args);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Each call starts a new task. AsyncTask.execute runs tasks one after another on the shared
     * serial executor.
     */
    public void loadWishlist() {
        LoadWishlistTask myTask = new LoadWishlistTask();
        myTask.execute();
    }

    /**
     * addedFlag chooses the add_wishlist message; otherwise remove_wishlist is shown. The message
     * text is tinted with the title theme color.
     */
    public void showCartSnackbar(boolean addedFlag) {
        Snackbar snackbar;
        if (addedFlag)
            snackbar = Snackbar.make(coordinatorLayout, resources.getString(R.string.add_wishlist), Snackbar.LENGTH_LONG);
        else
            snackbar = Snackbar.make(coordinatorLayout, resources.getString(R.string.remove_wishlist), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));
        snackbar.show();
    }

    /**
     * Builds a printf pattern from decimalPlaces and thousandsSeparator and formats with
     * Locale.US, so the decimal mark is a dot. It then adds currencySymbol on the side chosen by
     * symbolAfterPrice. Example: with 2 decimals, the separator on, symbol "$" and
     * symbolAfterPrice true, the pattern "%,.2f" turns 1234.5 into "$1,234.50". With the flag
     * false the result is "1,234.50$".
     */
    public String formatPrice(double price) {
        // #{decimal} is a local placeholder that is replaced by the digit count, for example ".2f"
        // for 2 decimals.
        String format = ".#{decimal}f";
        format = format.replace("#{decimal}", decimalPlaces + "");

        if (thousandsSeparator) {
            format = "%," + format;
        } else {
            format = "%" + format;
        }

        if (symbolAfterPrice)
            return currencySymbol + String.format(Locale.US, format, price);
        else
            return String.format(Locale.US, format, price) + currencySymbol;
    }

    /**
     * Expects a JSON object with wishlist_is_empty and, unless that is "true", a products array.
     * Each product needs product_id, product and main_pair.detailed with image_path, image_x and
     * image_y. A missing required key throws JSONException and stops the whole parse. Optional
     * price, rating, sales and shipping fields default to 0, empty or false.
     */
    public void parseWishlist(String productsJSON) {
        boolean err = false;
        String errMsg = "";
        // Cleared first, so each reply replaces the list rather than adding to it.
        wishlistProducts.clear();
        try {
            JSONObject mainObj = new JSONObject(productsJSON);

            // When present, currency_info sets the formatting state that formatPrice uses for
            // every later price on this screen.
            if (mainObj.has("currency_info")) {
                JSONObject currencyInfo = mainObj.getJSONObject("currency_info");

                // symbol, after and thousands_separator are read without has() checks, so
                // currency_info must contain all three. Only decimals is optional.
                currencySymbol = currencyInfo.getString("symbol");

                if (currencyInfo.getString("after").equals("Y")) {
                    symbolAfterPrice = false;
                }
                if (currencyInfo.has("decimals"))
                    decimalPlaces = currencyInfo.getInt("decimals");
                if (currencyInfo.getString("thousands_separator").equals(",")) {
                    thousandsSeparator = true;
                }
            }
            // Compared to "true" ignoring case. Any other value, including "false", leads to
            // reading products, and a missing key throws JSONException.
            String empty = mainObj.getString("wishlist_is_empty");
            if (!empty.equalsIgnoreCase("true")) {
                JSONArray results = mainObj.getJSONArray("products");
                for (int i = 0; i < results.length(); i++) {
                    ProductModel item;
                    JSONObject product = results.getJSONObject(i);

                    String productID = product.getString("product_id");
                    String productName = product.getString("product");

                    double listPrice = 0;
                    double price = 0;
                    double basePrice = 0;
                    double listDiscount = 0;
                    double listDiscountPrc = 0;
                    double discount = 0;
                    double discountPrc = 0;

                    if (product.has("list_price"))
                        listPrice = product.getDouble("list_price");

                    if (product.has("price"))
                        price = product.getDouble("price");

                    if (product.has("base_price"))
                        basePrice = product.getDouble("base_price");

                    if (product.has("list_discount"))
                        listDiscount = product.getDouble("list_discount");

                    if (product.has("list_discount_prc"))
                        listDiscountPrc = product.getDouble("list_discount_prc");

                    if (product.has("discount"))
                        discount = product.getDouble("discount");

                    if (product.has("discount_prc"))
                        discountPrc = product.getDouble("discount_prc");

                    double averageRating = 0;
                    // getString returns the text "null" for a JSON null. This check keeps
                    // getDouble from throwing on an empty rating; sales_amount below is guarded
                    // the same way.
                    if (product.has("average_rating") && !product.getString("average_rating").equals("null"))
                        averageRating = product.getDouble("average_rating");

                    int salesAmount = 0;
                    if (product.has("sales_amount") && !product.getString("sales_amount").equals("null")) {
                        salesAmount = product.getInt("sales_amount");
                    }

                    String displaySalesAmount = "";
                    if (product.has("display_sales_amount"))
                        displaySalesAmount = product.getString("display_sales_amount");

                    boolean freeShipping = false;
                    if (product.has("free_shipping")) {
                        if (product.getString("free_shipping").equals("Y"))
                            freeShipping = true;
                    }

                    // main_pair.detailed is required, so one product without it stops the parse of
                    // every product.
                    JSONObject mainPair = product.getJSONObject("main_pair");
                    JSONObject imageObj = mainPair.getJSONObject("detailed");

                    String imageUrl = imageObj.getString("image_path");

                    int imageWidth = imageObj.getInt("image_x");
                    int imageHeight = imageObj.getInt("image_y");

                    String brand = "";
                    String company = "";

                    // The company object's city and country are passed to setCity and setCountry.
                    // The local variables brand and company hold those two values.
                    if (product.has("company")) {
                        JSONObject itemObj = product.getJSONObject("company");
                        brand = itemObj.getString("city");
                        company = itemObj.getString("country");
                    }

                    String cartID = "";
                    // Finds this product's cart_item_id by scanning the top-level
                    // wishlist.products array. If several entries share the product_id the last
                    // one wins, and with none cartID stays empty. The scan is nested, so n
                    // products and m wishlist entries cost n times m comparisons.
                    if (mainObj.has("wishlist")) {
                        JSONObject wishlistObj = mainObj.getJSONObject("wishlist");
                        JSONArray productsArry = wishlistObj.getJSONArray("products");
                        for (int c = 0; c < productsArry.length(); c++) {
                            JSONObject productObj = productsArry.getJSONObject(c);
                            if (productObj.getString("product_id").equals(productID)) {
                                cartID = productObj.getString("cart_item_id");
                            }
                        }
                    }

                    item = new ProductModel();
                    item.setProductId(productID);
                    item.setBrand(productName);
                    item.setListPrice(listPrice);
                    item.setSalePrice(price);
                    item.setBasePrice(basePrice);
                    item.setListDiscount(listDiscount);
                    item.setListDiscountPercent(listDiscountPrc);
                    item.setDiscount(discount);
                    item.setDiscountPercent(discountPrc);
                    item.setImagePath(imageUrl);
                    item.setImageWidth(imageWidth);
                    item.setImageHeight(imageHeight);
                    item.setAverageRating(averageRating);
                    item.setSalesAmount(salesAmount);
                    item.setFreeShipping(freeShipping);
                    item.setCity(brand);
                    item.setCountry(company);

                    // Every parsed item is marked as in the wishlist.
                    item.setInWishlist(true);
                    item.setCartItemId(cartID);

                    item.setDisplaySalesAmount(displaySalesAmount);

                    wishlistProducts.add(item);
                }
            }
        } catch (JSONException e) {
            err = true;
            Log.e("error", "cannot fetch data 0" + e);
            errMsg = e.getMessage() + " \n " + productsJSON;
        }
        // A parse error shows the exception message followed by the raw reply, unless the message
        // starts with the localized no_result text. Otherwise the adapter is refreshed and either
        // the Clear button or the empty-state layout is shown, depending on whether any product
        // was added.
        if (err && !errMsg.startsWith(this.resources.getString(R.string.no_result))) {
            showErrorDialog(errMsg);
        } else {
            if (errMsg.startsWith(this.resources.getString(R.string.no_result))) {
                showErrorDialog(errMsg);
            }
            adapter.notifyDataSetChanged();
            // Example: a reply with wishlist_is_empty "true" adds no products, so the size is 0
            // and the empty-state layout replaces the Clear button.
            if (wishlistProducts.size() > 0) {
                noItemLayout.setVisibility(View.GONE);
                btnRemoveAll.setVisibility(View.VISIBLE);

            } else {
                noItemLayout.setVisibility(View.VISIBLE);
                btnRemoveAll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog's title is a single space. Its only button, OK, is set as the negative button,
     * and its listener receives this activity.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);

        // negative
        alertDialog.setNegativeButton("OK", new DialogOkListener2(this));

        alertDialog.show();
    }

    /**
     * Shows a dialog that cannot be cancelled, with a transparent window and the progressdialog
     * layout. The layout is set after show() because ProgressDialog installs its own content when
     * first shown, which would replace a layout set earlier. A BadTokenException from show(),
     * raised when the activity's window is no longer valid, is caught, so the method still returns
     * the dialog.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);


        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * Fetches the wishlist with a GET request in doInBackground and leaves the outcome in
     * response, hasError and errorMessage. onPostExecute runs on the main thread and reads those
     * fields. doInBackground returns null, so the reply travels through the response field.
     */
    public class LoadWishlistTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean hasError = false;
        String errorMessage = "";
        String action = "";
        String response = "";

        @Override
        protected String doInBackground(String... params) {
            // The credential is a default string resource for guests, or the stored agent when
            // loginStatus is "1".
            String userauth = getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1")) {
                SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                userauth = user.getString("agent", "null");
            }
            String actionURL = cartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + storeKey + "&sl=" + languageCode;

            HttpURLConnection con = null;
            try {
                URL urlObj = new URL(actionURL);

                con = (HttpURLConnection) urlObj.openConnection();
                con.setRequestMethod("GET");

                con.setDoInput(true);
                // Basic authentication uses the credential as the user name with an empty
                // password: the Base64 of "credential:". NO_WRAP keeps the encoded value on one
                // header line.
                byte[] data = Base64.encode((userauth + ":").getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(data));

                // getResponseCode sends the request and blocks until the status line arrives.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + actionURL);
                System.out.println("Response Code : " + responseCode);
                wishlistProducts.clear();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder buffer = new StringBuilder();

                    // The reader is closed in finally even when a read fails partway through.
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            buffer.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                    System.out.println(buffer.toString());
                    response = buffer.toString();
                } else {
                    // A non-200 reply stores the no_result text as its message. onPostExecute
                    // treats that text as "not an error" and shows the empty state instead of
                    // this message.
                    hasError = true;
                    errorMessage = resources.getString(R.string.no_result);
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // The connection is released on every path, including failures.
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Dismissed before any branch runs, so the spinner never stays up after the result
            // arrives.
            dialog.dismiss();

            // Only two outcomes avoid the error dialog: success, and an error whose message begins
            // with the no_result text. An IOException message, for example, opens the dialog.
            if (!hasError || errorMessage.startsWith(resources.getString(R.string.no_result))) {
                if (!action.equals("login")) {
                    // An error at this point means a reply other than 200, so the list is emptied
                    // and the empty state is shown without parsing.
                    if (hasError) {
                        wishlistProducts.clear();
                        adapter.notifyDataSetChanged();
                        noItemLayout.setVisibility(View.VISIBLE);
                        btnRemoveAll.setVisibility(View.GONE);
                    } else {
                        parseWishlist(response);
                    }
                }
            } else {
                showErrorDialog(errorMessage);
            }
        }
    }

    /**
     * POSTs mode=clear to the same endpoint. If the reply parses as JSON, the task shows the
     * removal snackbar and passes the reply to parseWishlist, so the reply must have the same
     * shape as a wishlist load.
     */
    public class ClearWishlistTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean hasError = false;
        String errorMessage = "";
        String action = "";
        String response = "";


        @Override
        protected String doInBackground(String... params) {
            String userauth = getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1")) {
                SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                userauth = user.getString("agent", "null");
            }
            String actionURL = cartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + storeKey;
            String urlParameters = "&mode=clear";
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            // Content-Length is the UTF-8 byte count of the body. writeBytes writes one byte per
            // char, which gives the same count for this ASCII body.
            int postDataLength = postData.length;

            try {
                URL url = new URL(actionURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput(true);
                byte[] data = Base64.encode((userauth + ":").getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(data));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + actionURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder buffer = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        buffer.append(inputLine);
                    }
                    in.close();
                    System.out.println(buffer.toString());
                    response = buffer.toString();
                    try {
                        // Parsed only as a check. A reply that is not a JSON object becomes an
                        // error message with the raw reply appended.
                        JSONObject mainObj = new JSONObject(response);
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + buffer.toString();
                    }
                } else {
                    // Any status other than 200 is reported as the fixed text "Bad Request",
                    // whatever the actual code was.
                    hasError = true;
                    errorMessage = "Bad Request";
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
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            if (!hasError) {
                if (action.equals("login")) {
                    autoLogin();
                } else {
                    showCartSnackbar(false);
                    parseWishlist(response);
                }
            } else {
                showErrorDialog(errorMessage);
            }
        }
    }

    /**
     * POSTs one cart item id, then rebuilds the list from the reply. showAddedMessage chooses both
     * the request and the snackbar: true sends only cart_item_id and shows add_wishlist, false
     * adds mode=delete and shows remove_wishlist.
     */
    public class RemoveWishlistItemTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean hasError = false;
        String errorMessage = "";
        String action = "";
        String response = "";
        boolean showAddedMessage;
        String cartItemId;
        int position;

        public RemoveWishlistItemTask(boolean showAddedMessage, String cartId, int position) {
            this.showAddedMessage = showAddedMessage;
            this.cartItemId = cartId;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {
            String userauth = getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1")) {
                SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                userauth = user.getString("agent", "null");
            }
            String actionURL = cartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&dev=1&skey=" + storeKey;
            // Example: cart id "17" with showAddedMessage false posts
            // "&cart_item_id=17&mode=delete"; with true it posts "&cart_item_id=17".
            String urlParameters = "&cart_item_id=" + cartItemId + "&mode=delete";
            if (showAddedMessage)
                urlParameters = "&cart_item_id=" + cartItemId;

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            try {
                URL url = new URL(actionURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput(true);
                byte[] data = Base64.encode((userauth + ":").getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(data));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + actionURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder buffer = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        buffer.append(inputLine);
                    }
                    in.close();
                    System.out.println(buffer.toString());
                    response = buffer.toString();
                    try {
                        JSONObject mainObj = new JSONObject(response);
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + buffer.toString();
                    }
                } else {
                    hasError = true;
                    errorMessage = "Bad Request";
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
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            if (!hasError) {
                if (action.equals("login")) {
                    autoLogin();
                } else {
                    // parseWishlist runs first. If the reply has no wishlist_is_empty key it opens
                    // an error dialog, and the snackbar still appears after it.
                    parseWishlist(response);
                    showCartSnackbar(showAddedMessage);
                }
            } else {
                showErrorDialog(errorMessage);
            }
        }
    }


    /**
     * Binds ProductModel items from the shared list into grid or list cards, reading the fields it
     * shows through ProductModel getters.
     */
    public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.WishlistViewHolder> {
        final EC_Wishlist outer = EC_Wishlist.this;
        Context context;
        ArrayList<ProductModel> items;
        boolean gridMode;

        /**
         * Looks up each child view once and makes the image square, sized from the stored screen
         * width. A click anywhere on the card goes to the SelectionListener set during binding.
         */
        public class WishlistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SelectionListener clickListener;
            ImageView image;
            RelativeLayout imageLayout;
            TextView nameText;
            RelativeLayout mainLayout;
            TextView discountText;
            TextView originalPriceText;
            TextView originalPriceTypeText;
            TextView finalPriceText;
            LinearLayout dealLayout;
            ImageView dealIcon;
            TextView dealText;
            TextView soldText;
            ImageView wishlistIcon;
            MaterialRatingBar ratingBar;
            RelativeLayout ratingLayout;
            ImageView freeShippingIcon;
            TextView storeText;
            boolean inWishlist;


            public WishlistViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_item);
                imageLayout = itemView.findViewById(R.id.image_layout);
                nameText = itemView.findViewById(R.id.txtItem);
                mainLayout = itemView.findViewById(R.id.main_layout);
                discountText = itemView.findViewById(R.id.txtDisc);
                originalPriceText = itemView.findViewById(R.id.txtOriPrice);
                originalPriceTypeText = itemView.findViewById(R.id.txtOriPrice_type);
                finalPriceText = itemView.findViewById(R.id.txtFinalPrice);
                dealLayout = itemView.findViewById(R.id.deal_layout);
                dealIcon = itemView.findViewById(R.id.img_deal);
                dealText = itemView.findViewById(R.id.txtDeal);
                freeShippingIcon = itemView.findViewById(R.id.img_free_shipping);
                soldText = itemView.findViewById(R.id.txtSold);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                ratingLayout = itemView.findViewById(R.id.rating_layout);
                wishlistIcon = itemView.findViewById(R.id.img_wishlist);
                storeText = itemView.findViewById(R.id.txtStore);
                inWishlist = false;

                //Resize item
                SharedPreferences screenResolution = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                // 700 is the fallback width when no screen size was saved.
                int width = screenResolution.getInt("Width", 700);

                // Ratio of height to width. At 1.0 the image is square.
                Double coefficient = 1.0;
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // Example with width 700: grid mode gives (int)(700 / 2.3) = 304 px per image, and
                // list mode gives (int)(700 * 0.38) = 266 px.
                if (gridMode) {
                    params.width = (int) (width / 2.3);
                } else {
                    params.width = (int) (width * 0.38);
                }

                params.height = (int) (params.width * coefficient);
                image.setLayoutParams(params);

                // This cast needs imageLayout's parent to be a LinearLayout. Any other parent type
                // makes it throw ClassCastException.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                params2.width = params.width;
                params2.height = params.height;
                imageLayout.setLayoutParams(params2);

                freeShippingIcon.setImageResource(R.drawable.ic_free_shipping);

                nameText.setTextColor(getResources().getColor(R.color.black));
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            /**
             * clickListener is set in onBindViewHolder. A click passes the holder's current layout
             * position to the listener of the item bound there.
             */
            @Override
            public void onClick(View view) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        /**
         * items is the caller's list, not a copy, so changes the activity makes show up after
         * notifyDataSetChanged.
         */
        public WishlistAdapter(Context context, ArrayList<ProductModel> items, boolean gridMode) {
            super();
            this.context = context;
            this.items = items;
            this.gridMode = gridMode;
        }

        @Override
        public WishlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Chosen from the adapter's own gridMode, which is fixed when the adapter is built.
            if (gridMode) {
                view = LayoutInflater.from(this.context).inflate(R.layout.ec_cv_product_grid, parent, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.ec_cv_product_list, parent, false);
            }
            return new WishlistViewHolder(view);
        }

        /**
         * Ids equal positions, so they identify a slot, not a product.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every row its own view type. A holder is therefore reused
         * only for the same position and never binds another row's data.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Fills one card: the image through Picasso or a placeholder, the name, the sale price, an
         * optional struck-through original price with a discount percentage, the sold count, the
         * free-shipping icon, the rating, the heart icon and the store label.
         */
        @Override
        public void onBindViewHolder(final WishlistViewHolder holder, final int position) {
            ProductModel item = items.get(position);
            // An empty getProductName value means no image URL, so the placeholder drawable is
            // shown and nothing is loaded from the network.
            if (item.getProductName().equals("")) {
                holder.image.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(item.getProductName());

                // fit() waits for the ImageView's measured size and centerCrop fills it. The
                // placeholder shows while loading, and progress_animation shows if loading fails.
                creator.fit();
                creator.centerCrop();

                creator.placeholder(R.drawable.img_placeholder);
                creator.error(R.drawable.progress_animation);

                creator.into(holder.image, new WishlistImageCallback(this, item, holder));
            }

            holder.nameText.setText(item.getBrand());

            // Each bind replaces the card's click listener with one for this row's item.
            holder.setItemClickListener(new ProductDetailOpenListener(this, item));

            boolean hasDiscount = false;

            // A positive getVolume or getShippingCost marks the row as discounted. getVolume is
            // checked first below, so when both are positive its branch supplies the percentage
            // and the struck-through price.
            if (item.getVolume() > 0 || item.getShippingCost() > 0) {
                hasDiscount = true;
            }

            if (hasDiscount) {
                holder.originalPriceTypeText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.dealLayout.setVisibility(View.VISIBLE);
            } else {
                holder.discountText.setVisibility(View.GONE);
                // INVISIBLE keeps these views' space, so the price area keeps its size on rows
                // without a discount.
                holder.originalPriceTypeText.setVisibility(View.INVISIBLE);
                holder.originalPriceText.setVisibility(View.INVISIBLE);
                holder.dealLayout.setVisibility(View.GONE);
            }

            // Every row shows the final price, formatted by formatPrice with the currency state
            // from the last parse.
            holder.finalPriceText.setText(formatPrice(item.getSalePrice()));

            if (hasDiscount) {
                if (item.getVolume() > 0) {
                    // The pattern "#" prints no decimals and rounds half-even: 12.6 gives "13",
                    // and 12.5 gives "12".
                    DecimalFormat decimalFormat = new DecimalFormat("#");
                    String discountText = decimalFormat.format(item.getListDiscountPercent());
                    holder.discountText.setText(discountText + "%");
                    holder.originalPriceTypeText.setText("");
                    String fullPrice = formatPrice(item.getPrice());
                    holder.originalPriceText.setText(fullPrice);
                } else if (item.getShippingCost() > 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("#");
                    String discountText = decimalFormat.format(item.getDeposit());
                    holder.discountText.setText(discountText + "%");
                    holder.originalPriceTypeText.setText("");
                    String fullPrice = formatPrice(item.getTax());
                    holder.originalPriceText.setText(fullPrice);
                }

                // The strike-through flag is ORed onto the existing paint flags, so flags already
                // set stay set.
                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.soldText.setText(item.getStock() + " " + resources.getString(R.string.sold));
            // An empty getImageUrl value hides the sold line.
            if (item.getImageUrl().equals("")) {
                holder.soldText.setVisibility(View.GONE);
            } else {
                holder.soldText.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the icon's space in the card.
            if (item.isAvailable())
                holder.freeShippingIcon.setVisibility(View.VISIBLE);
            else
                holder.freeShippingIcon.setVisibility(View.INVISIBLE);

            // Rounded to one decimal with Locale.US, so the string uses a dot and Float.parseFloat
            // accepts it. For example, 4.26 becomes "4.3" and a rating of 4.3.
            String ratStr = String.format(Locale.US, "%.1f", item.getRating());

            holder.ratingBar.setRating(Float.parseFloat(ratStr));

            // The heart shows filled or empty according to item.isFeatured(). Its click listener
            // receives the adapter, holder, item and position.
            holder.inWishlist = item.isFeatured();
            if (holder.inWishlist) {
                holder.wishlistIcon.setImageResource(R.drawable.ic_heart_filled);
            } else {
                holder.wishlistIcon.setImageResource(R.drawable.ic_heart_empty_small);
            }

            holder.wishlistIcon.setOnClickListener(new WishlistHeartClickListener(this, holder, item, position));

            System.out.println(storeName + " --- " + item.getSku());

            // When getSku matches this store's name, ignoring case, the label shows getDescription
            // instead of getSku.
            if (item.getSku().equalsIgnoreCase(storeName)) {
                holder.storeText.setText(item.getDescription());
            } else {
                holder.storeText.setText(item.getSku());
            }
        }

        /**
         * Reports the current size of the shared list, so the count follows clear and add calls
         * once the adapter is notified.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
