/*
 * Lists one vendor's products in a paged grid or list, optionally limited to a category, with
 * sort, filter and subcategory popups and wishlist toggling. onResume calls refreshScreen, which
 * rereads store settings from shared preferences, rebuilds the adapters, labels and sort options,
 * then runs CatalogLoadTask to fetch page one together with the currency format, category path,
 * subcategories and filter definitions. ProductLoadTask appends later pages, and both tasks
 * advance pageNumber only after a full page arrives. buildProductUrl reads sortField, sortMode,
 * categoryIdParam and the selection state inside filterMainItems at the moment a task starts, so
 * those must be set before a reload.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Product list of one vendor, optionally narrowed to a category, with sort, filter and subcategory popups.
public class EC_ProductList_Vendor extends AppCompatActivity {

    /**
     * productList shows pageItems through productAdapter; subcategoryList is the horizontal strip
     * of child categories under the current category.
     */
    RecyclerView productList, subcategoryList;
    TextView txtBtnBack, txtMessageNoItem, categoryLabel, sortLabel, filterLabel;
    ImageView imgBtnBack, gridButton, listButton;

    /**
     * Replaced by applyViewMode on every layout change, and the old one is removed first, so only
     * the listener bound to the current layout manager stays attached. Both load tasks call
     * resetLoading on it after a full page.
     */
    private EndlessScrollListener scrollListener;

    /**
     * context is this activity and is set first in onCreate. localisation comes from localContext,
     * which carries the chosen language, so every visible string is read through it rather than
     * through getResources.
     */
    Context context;
    Resources localisation;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager listLayoutManager;

    /**
     * Single list shared by reference with productAdapter, which refreshScreen builds around it.
     * refreshScreen and CatalogLoadTask empty it, ProductLoadTask appends to it and WishlistTask
     * updates matching entries in place. Its size is also the count the last-page test compares
     * against itemPerPage times pageNumber.
     */
    ArrayList<ProductModel> pageItems = new ArrayList<>();

    String language;
    Context localContext;

    /**
     * Runs the login check only for a real stored agent token: the preference default is the
     * literal string "null", so both that and an empty string mean no token. It is called from
     * onResume when loginStatus is "1" and from WishlistTask when its action is "login".
     */
    private void applyAgentLogin() {

        SharedPreferences LoginItems = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentLogin = LoginItems.getString("agent", "null");

        if (!agentLogin.equals("") && !agentLogin.equals("null")) {
            new LoginHelper().check(context);
        }
    }

    /**
     * Backs both the horizontal strip adapter and the popup adapter, which receive this same list
     * object. CatalogLoadTask replaces its contents in onPostExecute; SubCategoryLoadTask rewrites
     * it while parsing.
     */
    ArrayList<ProductInfo3> subCategoryList = new ArrayList<>();

    /**
     * Both adapters are recreated on every refreshScreen; productAdapter's grid flag is fixed when
     * it is constructed.
     */
    SubcategoryAdapter subCategoryAdapter;
    ProductAdapter productAdapter;

    CoordinatorLayout coordinatorLayout;

    /**
     * refreshScreen sets this to the stored currency, and CatalogLoadTask then overwrites it with
     * the symbol from currency_info when the response carries one.
     */
    String currencySymbol = "";
    // true places the currency symbol before the amount
    boolean currencyAfter = true;
    /**
     * thousandsComma and decimals shape formatPrice. CatalogLoadTask resets thousandsComma on each
     * currency_info but changes decimals only when that object has a decimals key, so otherwise
     * the previous value stays.
     */
    boolean thousandsComma = false;
    int decimals = 2;

    /**
     * Read once in onCreate; "1" means logged in, which selects the agent token as the request
     * credential and triggers applyAgentLogin on resume.
     */
    String loginStatus;

    /**
     * Theme colours are stored as strings. The ones used here go to Color.parseColor, which throws
     * IllegalArgumentException for anything it cannot parse, including the "null" default, so the
     * theme must be saved before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;

    /**
     * Filled by loadCountrySettings from the store selection. csCartUrl, skey and languageCode are
     * spliced into every request URL; an unset store leaves the URL starting with "null", new URL
     * then throws MalformedURLException, which is an IOException, and the task reports that
     * message.
     */
    String companyId, storeName, countryIsoCode, csCartUrl, countryFlagUrl, currency, skey, languageCode, languageName, languageFlag;

    /**
     * Taken from the intent; refreshScreen calls isEmpty on it, so the extra must be present. It
     * is the category whose children CatalogLoadTask looks for, and the category_id sent unless
     * categoryIdParam overrides it.
     */
    String categoryId;
    String categoryName = "";

    /**
     * Empty means requests use categoryId; a non-empty value replaces it in buildProductUrl,
     * except when the caller asks for the main category.
     */
    String categoryIdParam = "";
    /**
     * Set from category_path by CatalogLoadTask: the third path entry fills parentCategoryName and
     * sets isSubCategory, which drops the category prefix from the selected category label.
     */
    String parentCategoryName = "";
    String vendorId = "";
    boolean isSubCategory = false;

    /**
     * pageNumber is the page the next request asks for: loadSubcategories resets it to 1 and each
     * load task bumps it only after a full page. itemPerPage is sent as items_per_page and also
     * drives that full-page test.
     */
    int pageNumber = 1, itemPerPage = 30;
    /**
     * Set once the loaded count falls below itemPerPage times pageNumber; loadSubcategories clears
     * it before a fresh load.
     */
    boolean isLastPage = false;

    int transparent;

    LoginPage loginPage;

    /**
     * Sent as sort_by and sort_order when non-empty; an empty value leaves the parameter out so
     * the server's default order applies. refreshScreen does not clear them, so a chosen sort
     * survives a reload.
     */
    String sortField = "", sortMode = "";

    DrawerLayout drawerLayout;

    LinearLayout noItemLayout;

    RecyclerView drawerList, additionalDrawerList;

    LinearLayout btnBack, btnFilter, categoryLayout;

    String agentToken;

    /**
     * Rebuilt by buildSortOptions; each SortItem carries the field name in its id and the
     * direction in its sortField.
     */
    ArrayList<SortItem> sortingItems = new ArrayList<SortItem>();
    /**
     * One entry per server filter, holding both the definition and the user's current choice.
     * CatalogLoadTask rebuilds it from product_filters, buildProductUrl reads the choices, and its
     * size decides whether the filter button shows.
     */
    ArrayList<FilterMainItem> filterMainItems = new ArrayList<FilterMainItem>();

    /**
     * refreshScreen forces this to true, so each reload starts in grid mode; applyViewMode reads
     * it to pick the layout manager and the toggle styles.
     */
    boolean isGridView = false;

    /**
     * Five "#rrggbb" strings filled by refreshScreen; SubcategoryAdapter cycles through them by
     * position, so the list must not be empty when the strip binds.
     */
    ArrayList<String> colorList = new ArrayList<String>();

    /**
     * Reads category_id, category_name and vendor_id from the intent extras, which must exist
     * because getExtras is dereferenced directly. It loads theme and store settings, wires the
     * toolbar, drawer and click targets, and leaves all data loading to onResume, which the
     * Android lifecycle runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_productlist_vendor);

        context = this;
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getString("category_id");
        categoryName = extras.getString("category_name");
        vendorId = extras.getString("vendor_id");

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agentToken = sharedPreferences.getString("agent", "null");

        SharedPreferences sharedPreferenceStyle = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPreferenceStyle.getString("primary", "null");
        secondaryColor = sharedPreferenceStyle.getString("secondary", "null");
        tertiaryColor = sharedPreferenceStyle.getString("tertiary", "null");
        quaternaryColor = sharedPreferenceStyle.getString("quaternary", "null");
        quinaryColor = sharedPreferenceStyle.getString("quinary", "null");
        buttonColor = sharedPreferenceStyle.getString("button", "null");
        titleColor = sharedPreferenceStyle.getString("title", "null");
        dashboardColor = sharedPreferenceStyle.getString("dashboard", "null");
        navTopColor = sharedPreferenceStyle.getString("nav_top", "null");
        logoColor = sharedPreferenceStyle.getString("logo", "null");
        iconColor = sharedPreferenceStyle.getString("icon", "null");
        toolbarColor = sharedPreferenceStyle.getString("toolbar", "null");
        transparent = sharedPreferenceStyle.getInt("transparent", 0);

        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle only keeps the drawer state in sync; its indicator is turned off, and the
        // right-hand drawer is opened from the menuRight action instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // localContext carries the chosen language, "en" by default, and localisation is taken
        // from it so strings follow the in-app language rather than the device locale.
        localContext = LocaleHelper.updateLocale(context, language);
        localisation = localContext.getResources();

        txtBtnBack = findViewById(R.id.txtBtnBack);
        imgBtnBack = findViewById(R.id.imgBtnBack);
        btnBack = findViewById(R.id.btnBack);
        txtBtnBack.setText(localisation.getString(R.string.back));
        btnBack.setOnClickListener(new VendorBackClickListener(this));

        // Pan rather than resize when the keyboard opens, so the product list keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        txtMessageNoItem = findViewById(R.id.txtMessageNoItem);

        coordinatorLayout = findViewById(R.id.coordinator_layout);

        productList = findViewById(R.id.rv_item);

        noItemLayout = findViewById(R.id.no_item_layout);

        categoryLabel = findViewById(R.id.txtCategory);
        sortLabel = findViewById(R.id.txtSort);
        filterLabel = findViewById(R.id.txtFilter);

        btnFilter = findViewById(R.id.btn_filter);

        categoryLayout = findViewById(R.id.category_layout);

        subcategoryList = findViewById(R.id.subcat_rv);

        gridButton = findViewById(R.id.imgViewGrid);
        listButton = findViewById(R.id.imgViewList);

        gridButton.setOnClickListener(new VendorProductFilterClickListener(this));

        listButton.setOnClickListener(new ListClickListener(this));

        sortLabel.setOnClickListener(new SortLabelClickListener(this));

        btnFilter.setOnClickListener(new VendorProductClickListener(this));

        categoryLabel.setOnClickListener(new VendorProductListClickListener(this));
    }

    /**
     * menu_main supplies the menuRight action handled below; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight toggles the drawer on the right edge; Gravity.RIGHT must match the drawer's layout
     * gravity, since DrawerLayout throws when no drawer sits on that edge. Other items fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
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
     * Every resume rebuilds the drawer menu, rechecks the agent token when logged in and calls
     * refreshScreen, so returning to this screen reloads from page one with the layout reset to
     * grid.
     */
    @Override
    public void onResume() {
        super.onResume();

        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            applyAgentLogin();
        }

        refreshScreen();
    }

    /**
     * A null intent is replaced by one that reopens this same screen with the current category_id,
     * category_name and vendor_id, so a caller can restart the listing without knowing its extras.
     * Any other intent passes through unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent(context, EC_ProductList_Vendor.class);
            Bundle bundle = new Bundle();

            bundle.putString("category_id", categoryId);
            bundle.putString("category_name", categoryName);
            bundle.putString("vendor_id", vendorId);

            intent.putExtras(bundle);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Every value defaults to the string "null" when the store selection is missing. It also
     * refreshes localisation, so refreshScreen picks up a language change made on another screen.
     */
    public void loadCountrySettings() {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        companyId = sharedPreferences.getString("company_id", "null");
        storeName = sharedPreferences.getString("name", "null");
        countryIsoCode = sharedPreferences.getString("country_iso_code", "null");
        csCartUrl = sharedPreferences.getString("cs_cart_url", "null");
        countryFlagUrl = sharedPreferences.getString("country_flag_url", "null");
        currency = sharedPreferences.getString("currency", "null");
        skey = sharedPreferences.getString("skey", "null");
        languageCode = sharedPreferences.getString("language_code", "null");
        languageName = sharedPreferences.getString("language_name", "null");
        languageFlag = sharedPreferences.getString("language_flag", "null");

        language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equals(language);
        localContext = LocaleHelper.updateLocale(context, language);
        localisation = localContext.getResources();
    }

    /**
     * Resets the screen to a fresh first-page load. Adapters are rebuilt before applyViewMode
     * attaches productAdapter, and loadSubcategories runs last because its task's onPostExecute
     * uses the new adapters and scroll listener. filterMainItems, sortField and sortMode are not
     * cleared, so the reload still carries the current filter and sort choices.
     */
    public void refreshScreen() {
        loadCountrySettings();

        txtMessageNoItem.setText(localisation.getString(R.string.no_result));

        txtBtnBack.setText(localisation.getString(R.string.back));

        // A provisional symbol until CatalogLoadTask reads currency_info.
        currencySymbol = currency;

        noItemLayout.setVisibility(View.GONE);

        ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

        // Emptied before the new adapter wraps it, so nothing from the previous load is drawn.
        pageItems.clear();
        isGridView = true;

        productAdapter = new ProductAdapter(context, pageItems, isGridView);

        // The strip adapter gets no dialog; the popup builds its own adapter with one.
        subCategoryAdapter = new SubcategoryAdapter(context, subCategoryList, null);
        subcategoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        subcategoryList.setAdapter(subCategoryAdapter);

        sortingItems.clear();

        // Both labels start as grey titles; the category label then switches to the selected form
        // when a category was passed in.
        setFilterLabel(sortLabel, "sort", "", false);
        setFilterLabel(categoryLabel, "category", "", false);
        filterLabel.setText(localisation.getString(R.string.filter));

        if (!categoryId.isEmpty()) {
            setFilterLabel(categoryLabel, "category", categoryName, true);
        }

        colorList.clear();

        // ContextCompat.getColor returns an ARGB int; the mask drops the alpha byte and %06x pads
        // to six hex digits, so 0xFF1A2B3C becomes "#1a2b3c" and 0xFF00000F becomes "#00000f".
        // Locale.US keeps the digits ASCII for Color.parseColor later.
        colorList.add(String.format(Locale.US, "#%06x", androidx.core.content.ContextCompat.getColor(this, R.color.other_colour1) & 0x00FFFFFF));
        colorList.add(String.format(Locale.US, "#%06x", androidx.core.content.ContextCompat.getColor(this, R.color.other_colour2) & 0x00FFFFFF));
        colorList.add(String.format(Locale.US, "#%06x", androidx.core.content.ContextCompat.getColor(this, R.color.other_colour3) & 0x00FFFFFF));
        colorList.add(String.format(Locale.US, "#%06x", androidx.core.content.ContextCompat.getColor(this, R.color.other_colour4) & 0x00FFFFFF));
        colorList.add(String.format(Locale.US, "#%06x", androidx.core.content.ContextCompat.getColor(this, R.color.other_colour5) & 0x00FFFFFF));

        // Hidden until a load finds at least one filter.
        btnFilter.setVisibility(View.GONE);

        buildSortOptions();
        applyViewMode();
        loadSubcategories();
    }

    /**
     * Six options in display order: newest, name A to Z, name Z to A, price low to high, price
     * high to low, and popularity. Each id is the field sent as sort_by and setSortField stores
     * the direction; the labels come from localisation, so this must run after
     * loadCountrySettings.
     */
    public void buildSortOptions() {
        sortingItems.clear();

        SortItem sortItem7 = new SortItem();
        sortItem7.setId("timestamp");
        sortItem7.setSortField("desc");
        sortItem7.setLabel(localisation.getString(R.string.sort_timestamp_desc));
        sortingItems.add(sortItem7);

        SortItem sortItem1 = new SortItem();
        sortItem1.setId("product");
        sortItem1.setSortField("asc");
        sortItem1.setLabel(localisation.getString(R.string.sort_product_name_asc));
        sortingItems.add(sortItem1);

        SortItem sortItem2 = new SortItem();
        sortItem2.setId("product");
        sortItem2.setSortField("desc");
        sortItem2.setLabel(localisation.getString(R.string.sort_product_name_desc));
        sortingItems.add(sortItem2);

        SortItem sortItem3 = new SortItem();
        sortItem3.setId("price");
        sortItem3.setSortField("asc");
        sortItem3.setLabel(localisation.getString(R.string.sort_price_asc));
        sortingItems.add(sortItem3);

        SortItem sortItem4 = new SortItem();
        sortItem4.setId("price");
        sortItem4.setSortField("desc");
        sortItem4.setLabel(localisation.getString(R.string.sort_price_desc));
        sortingItems.add(sortItem4);

        SortItem sortItem6 = new SortItem();
        sortItem6.setId("popularity");
        sortItem6.setSortField("desc");
        sortItem6.setLabel(localisation.getString(R.string.sort_popularity));
        sortingItems.add(sortItem6);
    }

    /**
     * Swaps the layout manager between a two-column grid and a single column, then reattaches
     * productAdapter and a new scroll listener bound to that manager. The card layout itself
     * follows productAdapter's own grid flag. setCornerRadii takes x and y radii for top-left,
     * top-right, bottom-right and bottom-left, so {10,10,0,0,0,0,10,10} rounds the grid button's
     * left side and {0,0,10,10,10,10,0,0} the list button's right side, forming one pill whose
     * active half is white with a black icon.
     */
    public void applyViewMode() {
        // Removing the previous listener first stops it from firing load requests for a layout
        // manager that is no longer attached.
        if (scrollListener != null) {
            productList.removeOnScrollListener(scrollListener);
        }
        if (isGridView) {
            gridLayoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            productList.setLayoutManager(gridLayoutManager);
            productList.setAdapter(productAdapter);
            productList.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            float[] radius = new float[]{10, 10, 0, 0, 0, 0, 10, 10};
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            gradientDrawable.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(gradientDrawable);

            GradientDrawable gradientDrawable2 = new GradientDrawable(); // create new instance
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);

            float[] radius2 = new float[]{0, 0, 10, 10, 10, 10, 0, 0};
            gradientDrawable2.setCornerRadii(radius2);
            gradientDrawable2.setColor(getResources().getColor(R.color.grey_carara));
            gradientDrawable2.setStroke(1, getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(gradientDrawable2);
        } else {
            listLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(listLayoutManager);
            productList.setLayoutManager(listLayoutManager);
            productList.setAdapter(productAdapter);
            productList.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));

            GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            float[] radius = new float[]{10, 10, 0, 0, 0, 0, 10, 10};
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(getResources().getColor(R.color.grey_carara));
            gradientDrawable.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(gradientDrawable);

            GradientDrawable gradientDrawable2 = new GradientDrawable(); // create new instance
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);

            float[] radius2 = new float[]{0, 0, 10, 10, 10, 10, 0, 0};
            gradientDrawable2.setCornerRadii(radius2);
            gradientDrawable2.setColor(getResources().getColor(R.color.white));
            gradientDrawable2.setStroke(1, getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(gradientDrawable2);
        }
        // The load-more callback goes on whichever listener was just created; a fresh listener has
        // none until this line.
        scrollListener.setLoadMoreListener(new ProductListVendorCallback(this));
    }

    /**
     * The selected form renders "Type: value" as HTML, the type grey and the value black; with
     * isSubCategory set, the category type text is empty, leaving just ": value". The unselected
     * form turns the label grey and shows the title; types other than category and sort change
     * only the colour.
     */
    public void setFilterLabel(TextView label, String type, String filter, boolean isSelected) {

        if (isSelected) {
            String filterType;

            if (type.equals("category")) {
                filterType = !isSubCategory ? localisation.getString(R.string.filter_category) : "";
            } else if (type.equals("sort")) {
                filterType = localisation.getString(R.string.filter_sort);
            } else {
                filterType = "";
            }

            String filterLabel = "<font color=#cacaca>" + filterType + ": </font> <font color=#000000>" + filter + "</font>";

            // Html.fromHtml(String) is deprecated from API 24, so newer devices pass an explicit
            // compact mode.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                label.setText(Html.fromHtml(filterLabel, Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
            } else {
                label.setText(Html.fromHtml(filterLabel));// or for older api
            }

        } else {
            label.setTextColor(Color.parseColor("#cacaca"));

            if (type.equals("category")) {
                label.setText(localisation.getString(R.string.filter_category_title));
            } else if (type.equals("sort")) {
                label.setText(localisation.getString(R.string.filter_sort_title));
            }
        }
    }

    /**
     * Starts the full first-page load. pageNumber and isLastPage are reset before execute because
     * doInBackground builds its URL from pageNumber.
     */
    public void loadSubcategories() {
        isLastPage = false;
        pageNumber = 1;

        CatalogLoadTask catalogLoadTask = new CatalogLoadTask();
        catalogLoadTask.execute();
    }

    // Builds the vendor product request with the current sort order and selected filters.
    public String buildProductUrl(boolean useMainCategory, int page) {
        // useMainCategory true always sends categoryId; otherwise a non-empty categoryIdParam
        // takes its place. SubCategoryLoadTask passes true, so it always sees the main category's
        // tree.
        String category = categoryId;
        if (!useMainCategory && !categoryIdParam.isEmpty()) {
            category = categoryIdParam;
        }

        // Empty values omit the parameter entirely rather than sending an empty one.
        String sortBy = !sortField.isEmpty() ? "&sort_by=" + sortField : "";
        String sortOrder = !sortMode.isEmpty() ? "&sort_order=" + sortMode : "";

        // features_hash packs every filter that has a value as "filterId-value", joined with "_".
        // Example: checkbox filter 12 with variants 5 and 9 selected gives "12-5-9"; slider 3 with
        // left 10, right 200 and extra "USD" gives "3-10-200-USD"; together they make
        // "12-5-9_3-10-200-USD". Filters with nothing chosen add nothing.
        String features = "";
        for (int i = 0; i < filterMainItems.size(); i++) {
            FilterMainItem filterMainItem = filterMainItems.get(i);
            String filterId = filterMainItem.getId();
            String value;

            // Only checkbox and colour filters contribute variant ids, in list order and joined
            // with "-"; for every other type the value starts empty.
            if (!filterMainItem.getType().equals("checkbox") && !filterMainItem.getType().equals("color")) {
                value = "";
            } else {
                value = "";
                for (int j = 0; j < filterMainItem.getVariants().size(); j++) {
                    FilterVariant variant = filterMainItem.getVariants().get(j);
                    if (variant.isSelected()) {
                        if (value.isEmpty()) {
                            value = value + variant.getId();
                        } else {
                            value = value + "-" + variant.getId();
                        }
                    }
                }
            }

            // A slider sends its current left and right, held in sliderMin and sliderStep, plus
            // extra. A right of 0 is taken as no range, so the slider is skipped; an empty extra
            // still leaves a trailing "-".
            if (filterMainItem.getType().equals("slider") && filterMainItem.getSliderStep() > 0) {
                value = filterMainItem.getSliderMin() + "-" + filterMainItem.getSliderStep() + "-" + filterMainItem.getExtra();
            }

            // A date filter sends its chosen start and end seconds, so 100 and 200 become
            // "100-200"; a start of 0 means no date was chosen.
            if (filterMainItem.getType().equals("date") && filterMainItem.getStartDate() != 0L) {
                value = filterMainItem.getStartDate() + "-" + filterMainItem.getEndDate();
            }

            if (!value.isEmpty()) {
                if (features.isEmpty()) {
                    features = filterId + "-" + value;
                } else {
                    features = features + "_" + filterId + "-" + value;
                }
            }
        }

        // Values are concatenated without URL encoding, so they are sent exactly as stored;
        // category_id always goes last.
        String featuresHash = !features.isEmpty() ? "&features_hash=" + features : "";
        String url = csCartUrl + "/api.php?_d=VendorsExtend/" + vendorId + "&ajax_custom=1&mode=products&page=" + page
                + "&items_per_page=" + itemPerPage + sortBy + sortOrder + featuresHash + "&skey=" + skey + "&sl=" + languageCode;
        return url + "&category_id=" + category;
    }

    /**
     * Bottom sheet listing filterMainItems through FilterMainAdapter, which is given the live list
     * rather than a copy, so any choice recorded on those items is what buildProductUrl later
     * reads. The title bar takes toolbarColor with its top corners rounded, the first four of the
     * eight radii.
     */
    final void showFilterDialog() {

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.ec_popup_filter, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_list);
        ImageView imgFilterDeco = dialogView.findViewById(R.id.img_filter_deco);
        ScrollView scrollView = dialogView.findViewById(R.id.scrollView);

        GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        txtBigTitle.setText(localisation.getString(R.string.filter));

        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, which fixes the window's
        // features.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        // Copying the current attributes and widening them to MATCH_PARENT makes the sheet span
        // the screen; the transparent background lets the rounded title corners show, and gravity
        // BOTTOM docks it.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        int width = sharedPreferences.getInt("Width", 700);
        int height = sharedPreferences.getInt("Height", 1800);
        // 70% of the stored screen height, which is 1800 by default, so 1260 px when nothing is
        // stored.
        int scrollHeight = (int) (height * 0.7);

        System.out.println(" kfsfklshsf " + scrollHeight + " " + scrollView.getMeasuredHeight());

        scrollView.measure(0, 0);
        int contentHeight = scrollView.getMeasuredHeight();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new FilterMainAdapter(context, filterMainItems, dialog)
        );

        // With more than three filters the decoration is hidden and the scroll area is capped at
        // that 70% height, 1260 px by default; with three or fewer the scroll view keeps its
        // layout height and the decoration shows.
        if (filterMainItems.size() > 3) {
            imgFilterDeco.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, scrollHeight);

            scrollView.setLayoutParams(params);
        } else {
            imgFilterDeco.setVisibility(View.VISIBLE);
        }

        exitBtn.setOnClickListener(new VendorDialogDismissListener(this, dialog));
    }

    /**
     * Sort popup with the same sheet styling as the filter popup. Each option is an outlined chip,
     * and choosing one is handled by the SortSelectListener that SortAdapter creates per row.
     */
    final void showSortDialog() {

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.ec_popup_product_sort, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_theme);

        GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        txtBigTitle.setText(localisation.getString(R.string.filter_sort_title));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // Row count for a horizontal staggered grid: a third of the item count, at least 1. Six
        // sort options give 2 rows; two options give 0, raised to 1.
        int span = sortingItems.size() / 3;
        if (span == 0) {
            span = 1;
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.HORIZONTAL);
        // Lets the manager shift items between rows to close gaps left by uneven chip widths.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SortAdapter(context, sortingItems, dialog));

        exitBtn.setOnClickListener(new VendorDismissListener(this, dialog));
    }

    /**
     * Popup of the current category's children, built on the shared subCategoryList with this
     * dialog passed to the adapter. The category name text is filled but hidden, though it still
     * carries a listener.
     */
    final void showSubcategoryDialog() {

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.ec_popup_subcategory, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_list);
        TextView txtCategoryPopup = dialogView.findViewById(R.id.txtCategoryPopup);

        GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        txtBigTitle.setText(localisation.getString(R.string.filter_category));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        txtCategoryPopup.setText(categoryName);
        txtCategoryPopup.setVisibility(View.GONE);

        // Same row rule as the sort popup: eight children give 2 rows, fewer than three give 1.
        int span = subCategoryList.size() / 3;
        if (span == 0) {
            span = 1;
        }

        recyclerView.setAdapter(new SubcategoryAdapter(context, subCategoryList, dialog));

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(layoutManager);

        txtCategoryPopup.setOnClickListener(new VendorCategoryClearListener(this));

        exitBtn.setOnClickListener(new VendorListDismissListener(this, dialog));
    }

    /**
     * Turns session.notifications in a server response into one snackbar. Types "N" and "W" use
     * the message only; other types use the title when the message is empty, the message when the
     * title is empty, or "title : message". Nothing shows when there are no notifications or the
     * JSON cannot be parsed, including a missing session; a parse failure is only logged.
     */
    public void showNotifications(String result, String action) {
        String message = "";
        boolean error = false;

        ArrayList<String> notifications = new ArrayList<String>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject session = jsonObject.getJSONObject("session");

            notifications.clear();
            if (session.has("notifications")) {
                JSONArray notifications_array = session.getJSONArray("notifications");

                System.out.println("Notifications_array -> " + notifications_array);

                for (int k = 0; k < notifications_array.length(); k++) {
                    JSONObject notifications_object = notifications_array.getJSONObject(k);

                    String type = notifications_object.getString("type");
                    String notificationTitle = notifications_object.has("title") ? notifications_object.getString("title") : "";
                    String notificationMessage = notifications_object.getString("message");

                    if (type.equals("N") || type.equals("W")) {
                        notifications.add(notificationMessage);
                    } else {
                        if (notificationMessage.equals("")) {
                            notifications.add(notificationTitle);
                        } else if (notificationTitle.equals("")) {
                            notifications.add(notificationMessage);
                        } else {
                            notifications.add(notificationTitle + " : " + notificationMessage);
                        }
                    }
                }
            }

        } catch (JSONException j) {
            Log.e("error", "cannot fetch data 0" + j);
            String errorMessage = j.getMessage() + " \n " + result;
            error = true;
        }

        if (!error) {
            if (notifications.size() > 0) {
                // Messages are joined with newlines, and <b> and </b> become line breaks: a single
                // "Added <b>Shoes</b>" yields "Added \nShoes\n". The replace runs over the growing
                // text each round, which leaves already replaced parts unchanged.
                int last = notifications.size() - 1;

                for (int x = 0; x < notifications.size(); x++) {
                    String data = notifications.get(x);
                    message = message + data;

                    message = message.replace("<b>", "\n");
                    message = message.replace("</b>", "\n");

                    if (x != last) {
                        message = message + "\n";
                    }
                }

                showSnackbar(message, action, result);
            }
        }
    }

    /**
     * type "cart" adds a view-cart action and "wishlist" a wishlist action; any other value gives
     * a plain snackbar. The text view is made multi-line so joined notifications are not cut to
     * one line, and titleColor must parse.
     */
    public void showSnackbar(String message, String type, String result) {

        Snackbar snackbar;

        if (type.equals("cart")) {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(localisation.getString(R.string.view_cart), new OpenCartClickListener(this));
        } else if (type.equals("wishlist")) {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(localisation.getString(R.string.wishlist), new WishlistClickListener(this));
        } else {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        }

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));
        textView.setSingleLine(false);
        textView.setAllCaps(false);

        TextView textView1 = sbView.findViewById(R.id.snackbar_action);
        textView1.setAllCaps(false);

        snackbar.show();
    }

    /**
     * Draws a filter chip. Selected: a hex colour becomes the fill with a thick 6 px midgrey
     * border, anything else gets a midgrey fill, and the text turns white. Unselected: the hex
     * colour fill or a light grey one, with the normal text colour.
     */
    public void styleToggleButton(boolean isSelected, LinearLayout itemLayout, String color, TextView txtItem) {
        if (isSelected) {
            GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(5);

            if (color.startsWith("#")) {
                gradientDrawable.setStroke(6, getResources().getColor(R.color.midgrey));
                gradientDrawable.setColor(Color.parseColor(color));
            } else {
                gradientDrawable.setColor(getResources().getColor(R.color.midgrey));
            }

            itemLayout.setBackgroundDrawable(gradientDrawable);
            txtItem.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(5);

            if (color.startsWith("#")) {
                gradientDrawable.setColor(Color.parseColor(color));

                // light colours get a border so they stay visible
                if (color.startsWith("#fff")) {
                    // The "#fff" prefix test catches "#ffffff" and also "#fff000", but not
                    // "#eeeeee".
                    gradientDrawable.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            } else {
                gradientDrawable.setColor(getResources().getColor(R.color.grey_carara));
            }

            itemLayout.setBackgroundDrawable(gradientDrawable);
            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Calendar popup for a date filter. The panel is sized to the stored screen width and 70% of
     * the stored height, 700 by 1260 px when nothing is stored, and days before getMinDate, given
     * in seconds and hence multiplied by 1000, cannot be picked. Range mode tints the selection
     * with secondaryColor. When Done is pressed, VendorDateRangeConfirmListener receives the
     * calendar, both text fields, the filter item and the dialog.
     */
    final void showDatePicker(FilterMainItem filterMainItem, TextView checkInText, TextView checkOutText, Date startDate, Date endDate, boolean isRange) {

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.ec_popup_calendar, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button doneBtn = dialogView.findViewById(R.id.doneBtn);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        LinearLayout mainLayout = dialogView.findViewById(R.id.main_layout);
        MaterialCalendarView calendarView = dialogView.findViewById(R.id.calendarView);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gradientDrawable);

        SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        int width = sharedPreferences.getInt("Width", 700);
        int height = sharedPreferences.getInt("Height", 1800);

        GradientDrawable mainBackground = new GradientDrawable(); // create new instance
        mainBackground.setShape(GradientDrawable.RECTANGLE);
        mainBackground.setCornerRadius(0);
        mainBackground.setColor(getResources().getColor(R.color.white));

        mainLayout.setBackgroundDrawable(mainBackground);

        // The cast requires main_layout's parent in ec_popup_calendar to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (height * 0.7);
        mainLayout.setLayoutParams(layoutParams);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        today.getTime();

        // without a stored range, preselect today and tomorrow
        Date fromDate;
        Date toDate;
        // When a start is given, endDate is used as it is and must not be null, since its time is
        // read below.
        if (startDate == null) {
            fromDate = today.getTime();
            tomorrow.add(Calendar.DATE, 1);
            toDate = tomorrow.getTime();
        } else {
            fromDate = startDate;
            toDate = endDate;
        }

        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        // Weeks start on Sunday, and the minimum date converts the filter's seconds to
        // milliseconds.
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(new Date(filterMainItem.getMinDate() * 1000L));
        stateBuilder.commit();

        if (isRange) {
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
            calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        } else {
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        }

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toDate);

        // Rounding rather than truncating keeps the count right across a daylight-saving change,
        // where a span of three days can be 71 hours, which divides to 2.96 and rounds to 3.
        long fromMillis = fromCalendar.getTimeInMillis();
        // Whole days between the two dates, rounded. For example, the 3rd to the 6th gives 3.
        int dayCount = (int) Math.round((toCalendar.getTimeInMillis() - fromMillis) / 86400000.0);

        ArrayList<CalendarDay> selectedDays = new ArrayList<>();
        CalendarDay.from(fromDate);
        CalendarDay.from(toDate);

        // Inclusive loop: a dayCount of 3 selects four days, fromDate through the third day after
        // it. Each day is built from fromDate with Calendar.add, which steps calendar days rather
        // than fixed 24-hour spans.
        for (int i = 0; i <= dayCount; i++) {
            Calendar day = Calendar.getInstance();
            day.setTime(fromDate);
            day.add(Calendar.DATE, i);
            selectedDays.add(CalendarDay.from(day));
        }

        for (int i = 0; i < selectedDays.size(); i++) {
            calendarView.setDateSelected(selectedDays.get(i), true);
        }

        calendarView.setOnDateChangedListener(new CalendarResetListener(this, txtBigTitle));
        doneBtn.setOnClickListener(new VendorDateRangeConfirmListener(this, calendarView, isRange, checkInText, checkOutText, filterMainItem, dialog));
        exitBtn.setOnClickListener(new ProductListDismissListener(this, dialog));
    }

    /**
     * Builds a printf pattern from decimals and thousandsComma and puts currencySymbol before the
     * amount when currencyAfter is true, after it otherwise. Example: 1234.5 with decimals 2,
     * commas on and symbol "$" gives "$1,234.50", or "1,234.50$" when currencyAfter is false. With
     * decimals 0 the pattern is "%.0f" and 1234.5 rounds half up to "1235". Locale.US fixes "."
     * and "," whatever the device locale.
     */
    public String formatPrice(double price) {
        String precision = "." + decimals + "f";
        String pattern;

        if (thousandsComma) {
            pattern = "%," + precision;
        } else {
            pattern = "%" + precision;
        }

        return currencyAfter ? currencySymbol + String.format(Locale.US, pattern, price)
                : String.format(Locale.US, pattern, price) + currencySymbol;
    }

    /**
     * Plain dialog with a blank title and a single OK button.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new VendorCancelDialogListener(this));
        builder.show();
    }

    /**
     * show() runs first because it triggers the dialog's onCreate, which installs ProgressDialog's
     * own layout; setting R.layout.progressdialog afterwards replaces it. The transparent window
     * background leaves only the custom layout visible, and the user cannot cancel the dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window may already be gone; the dialog is still configured below
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    // Loads the next page of products and appends it to the list.
    public class ProductLoadTask extends AsyncTask<String, String, String> {

        /**
         * Per-task buffer; an AsyncTask instance runs once, so each page load uses a new task and
         * a new buffer.
         */
        ArrayList<ProductModel> loadedItems = new ArrayList<>();

        /**
         * Results reach onPostExecute through these fields rather than through the return value,
         * which is null.
         */
        boolean error = false;

        String message = "";

        String action = "";

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences LoginItems = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

            String resources = getResources().getString(R.string.protocol_auth_default);
            // Credential for Basic auth: the stored agent token when logged in, otherwise a string
            // resource. It is sent as the user name with an empty password, so a token "abc" is
            // encoded from "abc:" to "YWJjOg==", and NO_WRAP keeps the header on one line.
            String password = loginStatus.equals("1") ? LoginItems.getString("agent", "null") : resources;

            // Fetches whatever pageNumber holds now; the previous full page already advanced it,
            // so this asks for the next unseen page.
            String param_url = buildProductUrl(false, pageNumber);

            try {
                URL myUrl = new URL(param_url);
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                byte[] encoding_password = Base64.encode((password + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(encoding_password));

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + myUrl);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported as "No Product Found" through showAlert.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    StringBuilder sb = new StringBuilder();

                    // The finally block closes the reader and disconnects even when reading
                    // throws.
                    try {
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        bufferedReader.close();
                        connection.disconnect();
                    }
                    System.out.println(sb.toString());
                    String resultString = sb.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(resultString);

                        // A response without products adds nothing and is not an error;
                        // onPostExecute then finds the count below the limit and marks the last
                        // page.
                        if (jsonObject.has("products")) {
                            JSONArray products = jsonObject.getJSONArray("products");

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = products.getJSONObject(i);

                                // product_id and product are required: a missing one throws
                                // JSONException, which flags the whole page as an error, and
                                // onPostExecute then appends none of it.
                                String id = product.getString("product_id");
                                String name = product.getString("product");

                                // Optional prices and discounts default to 0 when the key is
                                // absent.
                                double list_price = 0;
                                if (product.has("list_price")) {
                                    list_price = product.getDouble("list_price");
                                }

                                double price = 0;
                                if (product.has("price")) {
                                    price = product.getDouble("price");
                                }

                                double base_price = 0;
                                if (product.has("base_price")) {
                                    base_price = product.getDouble("base_price");
                                }

                                double list_discount = 0;
                                if (product.has("list_discount")) {
                                    list_discount = product.getDouble("list_discount");
                                }

                                double list_discount_prc = 0;
                                if (product.has("list_discount_prc")) {
                                    list_discount_prc = product.getDouble("list_discount_prc");
                                }

                                double discount = 0;
                                if (product.has("discount")) {
                                    discount = product.getDouble("discount");
                                }

                                double discount_prc = 0;
                                if (product.has("discount_prc")) {
                                    discount_prc = product.getDouble("discount_prc");
                                }

                                double average_rating = 0;
                                // org.json returns "null" from getString for a JSON null, so this
                                // check keeps getDouble from throwing on a null rating; the same
                                // guard protects sales_amount below.
                                if (product.has("average_rating") && !product.getString("average_rating").equals("null")) {
                                    average_rating = product.getDouble("average_rating");
                                }

                                int sales_amount = 0;
                                if (product.has("sales_amount") && !product.getString("sales_amount").equals("null")) {
                                    sales_amount = product.getInt("sales_amount");
                                }

                                String display_sales_amount = "";
                                if (product.has("display_sales_amount")) {
                                    display_sales_amount = product.getString("display_sales_amount");
                                }

                                boolean free_shipping = false;
                                if (product.has("free_shipping")) {
                                    // Only "Y" counts as free shipping.
                                    free_shipping = product.getString("free_shipping").equals("Y") ? true : false;
                                }

                                // main_pair.detailed and company are required; without them the
                                // page fails like a missing product_id.
                                JSONObject main_pair = product.getJSONObject("main_pair");
                                JSONObject detailed = main_pair.getJSONObject("detailed");

                                String path = detailed.getString("image_path");
                                int x = detailed.getInt("image_x");
                                int y = detailed.getInt("image_y");

                                JSONObject company = product.getJSONObject("company");
                                String city = company.getString("city");
                                String country = company.getString("country");

                                boolean isFeatured = false;
                                String cartItemID = "";
                                // wishlist is used only when it is an object; an array or string
                                // under that key is skipped. The product is checked against every
                                // wishlist entry, and the last match sets cartItemID.
                                if (jsonObject.has("wishlist") && jsonObject.get("wishlist") instanceof JSONObject) {
                                    JSONObject wishlistObject2 = jsonObject.getJSONObject("wishlist");
                                    JSONArray wishlist_products = wishlistObject2.getJSONArray("products");

                                    for (int j = 0; j < wishlist_products.length(); j++) {
                                        JSONObject wishlist_product = wishlist_products.getJSONObject(j);
                                        String productID = wishlist_product.getString("product_id");

                                        if (productID.equals(id)) {
                                            isFeatured = true;
                                            cartItemID = wishlist_product.getString("cart_item_id");
                                        }
                                    }
                                }

                                ProductModel productModel = new ProductModel();
                                productModel.setProductId(id);
                                productModel.setBrand(name);
                                productModel.setListPrice(list_price);
                                productModel.setSellingPrice(price);
                                productModel.setBasePrice(base_price);
                                productModel.setListDiscount(list_discount);
                                productModel.setListDiscountPercent(list_discount_prc);
                                productModel.setDiscount(discount);
                                productModel.setDiscountPercent(discount_prc);
                                productModel.setImagePath(path);
                                productModel.setImageX(x);
                                productModel.setImageY(y);
                                productModel.setAverageRating(average_rating);
                                productModel.setSalesAmount(sales_amount);
                                productModel.setFreeShipping(free_shipping);
                                productModel.setCity(city);
                                productModel.setCountry(country);
                                // The wishlist cart_item_id is stored through setCurrency, the
                                // same setter WishlistTask updates after an add.
                                productModel.setCurrency(cartItemID);
                                productModel.setInWishlist(isFeatured);
                                productModel.setDisplaySalesAmount(display_sales_amount);

                                // This task collects the page and appends it to pageItems in
                                // onPostExecute. Only CatalogLoadTask clears the list, so the
                                // pages accumulate in order.
                                loadedItems.add(productModel);
                            }
                        }
                    } catch (JSONException j) {
                        error = true;
                        message = j.getMessage() + " \n " + sb.toString();
                        Log.e("error", "cannot fetch data 0" + j);
                    }
                } else {
                    error = true;
                    message = "No Product Found";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // On error only the alert shows: pageNumber stays put and resetLoading is not called,
            // so the next attempt asks for the same page.
            if (error) {
                showAlert(message);
            } else if (!action.equals("login")) {
                pageItems.addAll(loadedItems);
                productAdapter.notifyDataSetChanged();

                if (pageItems.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                } else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // Last-page test against the running total. Page 1 brings 30 items: 30 is not
                // below 30, so loading resets and pageNumber becomes 2. Page 2 brings 12: 42 is
                // below 60, so isLastPage is set and pageNumber stays 2.
                if (pageItems.size() < (itemPerPage * pageNumber)) {
                    isLastPage = true;
                } else {
                    scrollListener.resetLoading();
                    pageNumber++;
                }

                // The filter button follows whether filterMainItems holds anything.
                if (filterMainItems.size() > 0) {
                    btnFilter.setVisibility(View.VISIBLE);
                } else {
                    btnFilter.setVisibility(View.GONE);
                }
            }
        }
    }

    // Loads the first page together with currency, category path, subcategories and filters.
    public class CatalogLoadTask extends AsyncTask<String, String, String> {

        /**
         * Collected in the background and copied into the shared lists in onPostExecute, so the
         * adapters see new data only on the main thread.
         */
        ArrayList<ProductInfo3> loadedSubcategories = new ArrayList<>();
        ArrayList<ProductModel> loadedItems = new ArrayList<>();

        ProgressDialog dialog;

        boolean error = false;

        String message = "";

        String action = "";

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences LoginItems = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

            String resources = getResources().getString(R.string.protocol_auth_default);
            String password = loginStatus.equals("1") ? LoginItems.getString("agent", "null") : resources;

            // pageNumber is 1 here, since loadSubcategories resets it before starting this task.
            String param_url = buildProductUrl(false, pageNumber);

            try {
                URL myUrl = new URL(param_url);
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                byte[] encoding_password = Base64.encode((password + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(encoding_password));

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + myUrl);
                System.out.println("Response Code : " + responseCode);

                // Both result lists are emptied before the status check and replace the shown
                // lists in onPostExecute. A failed reload therefore leaves
                // empty lists, never the previous vendor or category data.
                loadedSubcategories.clear();
                loadedItems.clear();

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    error = true;
                    // This message doubles as the marker onPostExecute checks with startsWith, so
                    // a failed status is treated as no results rather than as a general error.
                    message = localisation.getString(R.string.no_result);
                    return null;
                }

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                System.out.println(sb.toString());
                String resultString = sb.toString();

                try {
                    JSONObject jsonObject = new JSONObject(resultString);

                    // currencyAfter and thousandsComma are reset first so a previous store's
                    // format does not linger. "after" equal to "Y" clears currencyAfter, which
                    // makes formatPrice put the symbol after the amount; only "," as thousands
                    // separator turns grouping on. Example: symbol "€", after "Y", separator "."
                    // and decimals 2 format 1234.5 as "1234.50€".
                    if (jsonObject.has("currency_info")) {
                        JSONObject currencyInfo = jsonObject.getJSONObject("currency_info");
                        currencySymbol = currencyInfo.getString("symbol");

                        currencyAfter = true;
                        thousandsComma = false;
                        if (currencyInfo.getString("after").equals("Y")) {
                            currencyAfter = false;
                        }

                        if (currencyInfo.has("decimals")) {
                            decimals = currencyInfo.getInt("decimals");
                        }

                        if (currencyInfo.getString("thousands_separator").equals(",")) {
                            thousandsComma = true;
                        }
                    }

                    // Index 0 is ignored; index 1 becomes categoryName and index 2 becomes
                    // parentCategoryName with isSubCategory set. For a path A, B, C the name is B
                    // and the parent C; later entries change nothing, and the name here replaces
                    // the one from the intent.
                    if (jsonObject.has("category_path")) {
                        JSONArray categoryPath = jsonObject.getJSONArray("category_path");

                        for (int i = 0; i < categoryPath.length(); i++) {
                            JSONObject pathItem = categoryPath.getJSONObject(i);

                            if (i == 1) {
                                categoryName = pathItem.getString("category");
                                isSubCategory = false;
                            } else if (i == 2) {
                                parentCategoryName = pathItem.getString("category");
                                isSubCategory = true;
                            }
                        }
                    }

                    // categories is required: without it a JSONException fails the load, after the
                    // currency format and category path above were already applied.
                    JSONArray subCategories = jsonObject.getJSONArray("categories");

                    for (int i = 0; i < subCategories.length(); i++) {
                        JSONObject subCategory = subCategories.getJSONObject(i);

                        System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA ");

                        // Searches two levels only: each top-level entry's subcategories are
                        // compared with categoryId, and the matching node's own subcategories
                        // become the list. A category at any other depth finds no match and leaves
                        // the list empty; because the list is cleared on each match, the last
                        // occurrence wins if the id appears twice.
                        if (subCategory.has("subcategories")) {
                            JSONArray categories = subCategory.getJSONArray("subcategories");

                            for (int j = 0; j < categories.length(); j++) {
                                JSONObject categoryItems = categories.getJSONObject(j);

                                String categoryItemID = categoryItems.getString("category_id");

                                System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB " + categoryItemID);

                                if (categoryItemID.equals(categoryId)) {
                                    loadedSubcategories.clear();

                                    if (categoryItems.has("subcategories")) {
                                        JSONArray items = categoryItems.getJSONArray("subcategories");

                                        System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc " + categoryItemID);

                                        for (int k = 0; k < items.length(); k++) {
                                            JSONObject item = items.getJSONObject(k);

                                            String category = item.getString("category");
                                            String cid = item.getString("category_id");
                                            String parentId = item.getString("parent_id");
                                            String idPath = item.getString("id_path");
                                            String status = item.getString("status");
                                            int level = item.getInt("level");

                                            // The image is optional; a missing main_pair gives an
                                            // empty URL.
                                            String image_url = item.has("main_pair")
                                                    ? item.getJSONObject("main_pair").getJSONObject("detailed").getString("image_path") : "";

                                            ProductInfo3 subProductInfo3 = new ProductInfo3();
                                            subProductInfo3.setName(category);
                                            subProductInfo3.setCategoryId(cid);
                                            subProductInfo3.setParentId(parentId);
                                            subProductInfo3.setIdPath(idPath);
                                            subProductInfo3.setStatus(status);
                                            subProductInfo3.setLevel(level);
                                            subProductInfo3.setSelected(false);
                                            subProductInfo3.setImageUrl(image_url);

                                            loadedSubcategories.add(subProductInfo3);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Same product parsing as ProductLoadTask, with the same required fields, the
                    // same null guards and the same wishlist lookup.
                    if (jsonObject.has("products")) {
                        JSONArray products = jsonObject.getJSONArray("products");

                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);

                            String id = product.getString("product_id");
                            String name = product.getString("product");

                            double list_price = product.has("list_price") ? product.getDouble("list_price") : 0.0;
                            double price = product.has("price") ? product.getDouble("price") : 0.0;
                            double base_price = product.has("base_price") ? product.getDouble("base_price") : 0.0;
                            double list_discount = product.has("list_discount") ? product.getDouble("list_discount") : 0.0;
                            double list_discount_prc = product.has("list_discount_prc") ? product.getDouble("list_discount_prc") : 0.0;
                            double discount = product.has("discount") ? product.getDouble("discount") : 0.0;
                            double discount_prc = product.has("discount_prc") ? product.getDouble("discount_prc") : 0.0;

                            double average_rating = 0;
                            if (product.has("average_rating") && !product.getString("average_rating").equals("null")) {
                                average_rating = product.getDouble("average_rating");
                            }

                            int sales_amount = 0;
                            if (product.has("sales_amount") && !product.getString("sales_amount").equals("null")) {
                                sales_amount = product.getInt("sales_amount");
                            }

                            String display_sales_amount = product.has("display_sales_amount") ? product.getString("display_sales_amount") : "";

                            boolean free_shipping = product.has("free_shipping") && product.getString("free_shipping").equals("Y");

                            JSONObject detailed = product.getJSONObject("main_pair").getJSONObject("detailed");

                            String path = detailed.getString("image_path");
                            int x = detailed.getInt("image_x");
                            int y = detailed.getInt("image_y");

                            JSONObject company = product.getJSONObject("company");
                            String city = company.getString("city");
                            String country = company.getString("country");

                            boolean isFeatured = false;
                            String cartItemID = "";
                            if (jsonObject.has("wishlist") && jsonObject.get("wishlist") instanceof JSONObject) {
                                JSONArray wishlist_products = jsonObject.getJSONObject("wishlist").getJSONArray("products");

                                for (int j = 0; j < wishlist_products.length(); j++) {
                                    JSONObject wishlist_product = wishlist_products.getJSONObject(j);

                                    if (wishlist_product.getString("product_id").equals(id)) {
                                        cartItemID = wishlist_product.getString("cart_item_id");
                                        isFeatured = true;
                                    }
                                }
                            }

                            ProductModel productModel = new ProductModel();
                            productModel.setProductId(id);
                            productModel.setBrand(name);
                            productModel.setListPrice(list_price);
                            productModel.setSellingPrice(price);
                            productModel.setBasePrice(base_price);
                            productModel.setListDiscount(list_discount);
                            productModel.setListDiscountPercent(list_discount_prc);
                            productModel.setDiscount(discount);
                            productModel.setDiscountPercent(discount_prc);
                            productModel.setImagePath(path);
                            productModel.setImageX(x);
                            productModel.setImageY(y);
                            productModel.setAverageRating(average_rating);
                            productModel.setSalesAmount(sales_amount);
                            productModel.setFreeShipping(free_shipping);
                            productModel.setCity(city);
                            productModel.setCountry(country);
                            productModel.setCurrency(cartItemID);
                            productModel.setInWishlist(isFeatured);
                            productModel.setDisplaySalesAmount(display_sales_amount);

                            loadedItems.add(productModel);
                        }
                    }

                    // filterMainItems is cleared only when the response has product_filters, so a
                    // response without them keeps the previous list. Earlier user choices survive
                    // only as far as the server returns them in selected_variants.
                    if (jsonObject.has("product_filters")) {
                        JSONArray filters = jsonObject.getJSONArray("product_filters");
                        filterMainItems.clear();

                        for (int i = 0; i < filters.length(); i++) {
                            JSONObject filter = filters.getJSONObject(i);

                            String filterId = filter.getString("filter_id");
                            String filterName = filter.getString("filter");
                            String filterStyle = filter.getString("filter_style");
                            String prefix = filter.getString("prefix");
                            String suffix = filter.getString("suffix");

                            // getString turns a JSON null into the text "null", so these three are
                            // normalised to empty strings.
                            if (prefix.equals("null")) {
                                prefix = "";
                            }
                            if (suffix.equals("null")) {
                                suffix = "";
                            }
                            if (filterStyle.equals("null")) {
                                filterStyle = "";
                            }

                            int left;
                            int right;
                            // A filter is taken as a slider only when it has no style of its own
                            // and its slider value is "true". left and right, the current range,
                            // are read whenever the slider key is present and that style is empty,
                            // and default to 0.
                            if (filter.has("slider") && filterStyle.isEmpty()) {
                                if (filter.getString("slider").equals("true")) {
                                    filterStyle = "slider";
                                }
                                left = filter.has("left") ? filter.getInt("left") : 0;
                                right = filter.has("right") ? filter.getInt("right") : 0;
                            } else {
                                left = 0;
                                right = 0;
                            }

                            // extra is appended to the slider's features value; round_to is stored
                            // on the item.
                            String extra = filter.has("extra") ? filter.getString("extra") : "";
                            double roundTo = filter.has("round_to") ? filter.getDouble("round_to") : 0.0;

                            long minDate;
                            long maxDate;
                            int min;
                            int max;
                            // Date filters keep min and max as longs in seconds; other styles read
                            // them as ints, where getInt truncates a fraction, so a min of 9.99
                            // becomes 9.
                            if (filterStyle.equals("date")) {
                                minDate = filter.has("min") ? filter.getLong("min") : 0L;
                                maxDate = filter.has("max") ? filter.getLong("max") : 0L;
                                min = 0;
                                max = 0;
                            } else {
                                min = filter.has("min") ? filter.getInt("min") : 0;
                                max = filter.has("max") ? filter.getInt("max") : 0;
                                minDate = 0L;
                                maxDate = 0L;
                            }

                            // Selected variants go first and are marked selected, then all
                            // variants follow unselected, so a variant present in both lists
                            // appears twice, once in each state.
                            ArrayList<FilterVariant> variants = new ArrayList<>();
                            variants.clear();

                            if (filter.has("selected_variants")) {
                                JSONArray selectedVariants = filter.getJSONArray("selected_variants");

                                for (int j = 0; j < selectedVariants.length(); j++) {
                                    JSONObject variantObject = selectedVariants.getJSONObject(j);
                                    String variantName = variantObject.getString("variant");
                                    String variantId = variantObject.getString("variant_id");
                                    String color = variantObject.getString("color");

                                    if (color.equals("null")) {
                                        color = "";
                                    }
                                    // One hex colour on any variant turns the whole filter into a
                                    // colour filter, overriding its style, and FilterMainAdapter
                                    // then shows it as a five-column swatch grid.
                                    if (color.startsWith("#")) {
                                        filterStyle = "color";
                                    }

                                    FilterVariant variant = new FilterVariant();
                                    variant.setName(variantName);
                                    variant.setId(variantId);
                                    variant.setSelected(true);
                                    variant.setColor(color);
                                    variants.add(variant);
                                }
                            }

                            if (filter.has("variants")) {
                                JSONArray allVariants = filter.getJSONArray("variants");

                                for (int j = 0; j < allVariants.length(); j++) {
                                    JSONObject variantObject = allVariants.getJSONObject(j);
                                    String variantName = variantObject.getString("variant");
                                    String variantId = variantObject.getString("variant_id");
                                    String color = variantObject.getString("color");

                                    if (color.equals("null")) {
                                        color = "";
                                    }
                                    if (color.startsWith("#")) {
                                        filterStyle = "color";
                                    }

                                    FilterVariant variant = new FilterVariant();
                                    variant.setName(variantName);
                                    variant.setId(variantId);
                                    variant.setSelected(false);
                                    variant.setColor(color);
                                    variants.add(variant);
                                }
                            }

                            // sliders whose range is empty are not shown
                            boolean isUsable;
                            // Applies to any filter carrying the slider key, whatever its style:
                            // date ranges compare minDate with maxDate, others min with max, so a
                            // filter with min 10 and max 10 is dropped. Filters without the key
                            // are kept even with no variants.
                            if (filter.has("slider")) {
                                if (filterStyle.equals("date")) {
                                    isUsable = minDate != maxDate;
                                } else {
                                    isUsable = min != max;
                                }
                            } else {
                                isUsable = true;
                            }

                            // min and max become the slider bounds and left and right the current
                            // range in sliderMin and sliderStep; startDate and endDate stay 0,
                            // meaning no date chosen yet.
                            if (isUsable) {
                                FilterMainItem filterMainItem = new FilterMainItem();
                                filterMainItem.setId(filterId);
                                filterMainItem.setName(filterName);
                                filterMainItem.setType(filterStyle);
                                filterMainItem.setPrefix(prefix);
                                filterMainItem.setSuffix(suffix);
                                filterMainItem.setExtra(extra);
                                filterMainItem.setRoundTo(roundTo);
                                filterMainItem.setSliderStart(min);
                                filterMainItem.setSliderEnd(max);
                                filterMainItem.setMinDate(minDate);
                                filterMainItem.setMaxDate(maxDate);
                                filterMainItem.setSliderMin(left);
                                filterMainItem.setSliderStep(right);
                                filterMainItem.setVariants(variants);
                                filterMainItems.add(filterMainItem);

                                System.out.println(" gkjslghghskgjsgnsjgn BBBBB " + filterName + " " + max + " " + min);
                            }
                        }
                    }
                } catch (JSONException j) {
                    Log.e("error", "cannot fetch data 0" + j);
                    error = true;
                    message = j.getMessage() + " \n " + sb.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Created on the main thread before the request; createProgressDialog has already
            // shown it.
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the lists change and before any alert appears.
            dialog.dismiss();

            subCategoryList.clear();
            subCategoryList.addAll(loadedSubcategories);
            pageItems.clear();
            pageItems.addAll(loadedItems);
            subCategoryAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();

            // A failed status sets message to the no_result text, so it skips this branch and goes
            // on to the normal updates below, which show the empty view and mark the last page.
            // Other errors, such as a JSON failure whose message is the exception text plus the
            // body, show only the alert and leave paging untouched.
            if (error && !message.startsWith(localisation.getString(R.string.no_result))) {
                showAlert(message);
            } else if (!action.equals("login")) {
                if (message.startsWith(localisation.getString(R.string.no_result))) {
                    showAlert(message);
                }

                subCategoryAdapter.notifyDataSetChanged();
                productAdapter.notifyDataSetChanged();

                if (pageItems.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                } else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // Same full-page test as ProductLoadTask with pageNumber 1: 30 items move
                // pageNumber to 2 and reset loading, 7 items mark the last page.
                int loadedLimit = itemPerPage * pageNumber;
                System.out.println(" PAGE " + pageNumber + " --- " + loadedLimit);

                if (pageItems.size() < loadedLimit) {
                    isLastPage = true;
                } else {
                    scrollListener.resetLoading();
                    pageNumber++;
                }

                if (filterMainItems.size() > 0) {
                    btnFilter.setVisibility(View.VISIBLE);
                } else {
                    btnFilter.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches page one of the main category only to read its category tree, then opens the
     * subcategory popup or reports that none exist. It leaves products, paging and filters alone
     * and writes subCategoryList directly instead of through a buffer.
     */
    public class SubCategoryLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;

        boolean error = false;

        String message = "";

        String action = "";

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences LoginItems = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

            String resources = getResources().getString(R.string.protocol_auth_default);
            String password = loginStatus.equals("1") ? LoginItems.getString("agent", "null") : resources;

            // true forces categoryId, so the tree is found for the main category even while
            // categoryIdParam narrows the product list.
            String param_url = buildProductUrl(true, 1);

            try {
                URL myUrl = new URL(param_url);
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                byte[] encoding_password = Base64.encode((password + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(encoding_password));

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + myUrl);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    StringBuilder sb = new StringBuilder();

                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    System.out.println(sb.toString());
                    String resultString = sb.toString();

                    try {
                        JSONArray subCategories = new JSONObject(resultString).getJSONArray("categories");

                        for (int i = 0; i < subCategories.length(); i++) {
                            JSONObject subCategory = subCategories.getJSONObject(i);

                            System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA " + "");

                            if (subCategory.has("subcategories")) {
                                JSONArray categories = subCategory.getJSONArray("subcategories");

                                for (int j = 0; j < categories.length(); j++) {
                                    JSONObject categoryItems = categories.getJSONObject(j);

                                    String categoryItemID = categoryItems.getString("category_id");

                                    System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB " + categoryItemID);

                                    // The list is cleared only on a match; with no match the
                                    // previous children stay and the popup shows them.
                                    if (categoryItemID.equals(categoryId)) {
                                        subCategoryList.clear();

                                        if (categoryItems.has("subcategories")) {
                                            JSONArray items = categoryItems.getJSONArray("subcategories");

                                            System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc " + categoryItemID);

                                            for (int k = 0; k < items.length(); k++) {
                                                JSONObject item = items.getJSONObject(k);

                                                String image_url = "";
                                                String category = item.getString("category");
                                                String cid = item.getString("category_id");
                                                String parentId = item.getString("parent_id");
                                                String idPath = item.getString("id_path");
                                                String status = item.getString("status");
                                                int level = item.getInt("level");

                                                if (item.has("main_pair")) {
                                                    JSONObject main_pair = item.getJSONObject("main_pair");
                                                    JSONObject detailed = main_pair.getJSONObject("detailed");
                                                    image_url = detailed.getString("image_path");
                                                }

                                                ProductInfo3 subProductInfo3 = new ProductInfo3();
                                                subProductInfo3.setName(category);
                                                subProductInfo3.setCategoryId(cid);
                                                subProductInfo3.setParentId(parentId);
                                                subProductInfo3.setIdPath(idPath);
                                                subProductInfo3.setStatus(status);
                                                subProductInfo3.setLevel(level);
                                                subProductInfo3.setSelected(false);
                                                subProductInfo3.setImageUrl(image_url);

                                                subCategoryList.add(subProductInfo3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException j) {
                        error = true;
                        message = j.getMessage() + " \n " + sb.toString();
                        Log.e("error", "cannot fetch data 0" + j);
                    }
                } else {
                    error = true;
                    message = "No Product Found";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // create a progress dialog
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();

            // The popup opens only with at least one child; an empty list shows the
            // subcat_notavailable alert instead.
            if (error) {
                showAlert(message);
            } else if (!action.equals("login")) {
                if (subCategoryList.size() > 0) {
                    showSubcategoryDialog();
                } else {
                    showAlert(localisation.getString(R.string.subcat_notavailable));
                }
            }
        }
    }

    /**
     * Chips for the sort options in the sort popup; each bound row gets a SortSelectListener
     * holding this adapter and its SortItem.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ThemeViewHolder> {
        final EC_ProductList_Vendor screen = EC_ProductList_Vendor.this;

        Context context;
        ArrayList<SortItem> sortingItems;
        Dialog dialog;

        public SortAdapter(Context context, ArrayList<SortItem> items, Dialog dialog) {
            this.context = context;
            // The field refers to the list passed in, and inside this class it shadows the
            // activity's sortingItems.
            sortingItems = items;
            this.dialog = dialog;
        }

        @Override
        public SortAdapter.ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_sort, viewGroup, false);
            return new ThemeViewHolder(viewHolder);
        }

        @Override
        public void onBindViewHolder(SortAdapter.ThemeViewHolder viewHolder, int i) {
            final SortItem sortItem = sortingItems.get(i);

            viewHolder.txtProduct.setText(sortItem.getLabel());

            viewHolder.setListener(new SortSelectListener(this, sortItem));
        }

        @Override
        public int getItemCount() {
            return sortingItems.size();
        }

        /**
         * Holders are reused, so the listener is replaced on every bind and onClick reports
         * getLayoutPosition to it. The outline colour comes from primaryColor, which must parse.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtProduct;
            LinearLayout itemLayout;

            SelectionListener listener;

            public ThemeViewHolder(View view) {
                super(view);

                itemLayout = view.findViewById(R.id.item_layout);
                txtProduct = view.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                float[] radius = new float[]{15, 15, 15, 15, 15, 15, 15, 15};
                gradientDrawable.setCornerRadii(radius);
                gradientDrawable.setStroke(2, Color.parseColor(primaryColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Colour-coded chips for subCategoryList, built for the strip with a null dialog and for the
     * popup with its dialog; taps go to a VendorCategoryListener holding the row's item.
     */
    public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder> {
        final EC_ProductList_Vendor vendorActivity = EC_ProductList_Vendor.this;

        Context context;
        ArrayList<ProductInfo3> subcategories;
        Dialog dialog;

        public SubcategoryAdapter(Context context, ArrayList<ProductInfo3> subcategories, Dialog dialog) {
            this.context = context;
            this.subcategories = subcategories;
            this.dialog = dialog;
        }

        @Override
        public SubcategoryAdapter.SubcategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_subcat, viewGroup, false);

            return new SubcategoryViewHolder(viewHolder);
        }

        @Override
        public void onBindViewHolder(SubcategoryAdapter.SubcategoryViewHolder viewHolder, final int i) {
            final ProductInfo3 subcategory = subcategories.get(i);

            viewHolder.txtProduct.setText(subcategory.getName());
            viewHolder.setListener(new VendorCategoryListener(this, subcategory));

            viewHolder.txtProduct.setTextColor(getResources().getColor(R.color.text_colour));
            viewHolder.txtProduct.setTextSize(13);

            // cycle through the theme colours
            int colorTheme = colorList.size();
            // For any position this is i modulo the list size: with five colours, position 7 uses
            // index 2, the third colour. With an empty colorList every position takes the modulo
            // branch and throws ArithmeticException, so refreshScreen fills the list before
            // setting the adapter.
            int color = (i >= colorTheme) ? (i % colorTheme) : i;

            String colorCode = colorList.get(color);

            GradientDrawable gradientDrawable = new GradientDrawable(); // create new instance
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float[] radius = new float[]{15, 15, 15, 15, 15, 15, 15, 15};
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(Color.parseColor(colorCode));

            viewHolder.itemLayout.setBackgroundDrawable(gradientDrawable);
            viewHolder.txtProduct.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public int getItemCount() {
            return subcategories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView never hands one row's holder to
         * another position and every row inflates its own view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class SubcategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtProduct;
            LinearLayout itemLayout;

            SelectionListener listener;

            public SubcategoryViewHolder(View view) {
                super(view);

                itemLayout = view.findViewById(R.id.item_layout);
                txtProduct = view.findViewById(R.id.txtItem);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Binds pageItems, the same list the activity fills, into grid or list cards. The card layout
     * is picked by the flag given at construction, and because each position is its own view type
     * a holder is only ever rebound to its own position.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        final EC_ProductList_Vendor outer = EC_ProductList_Vendor.this, owner = EC_ProductList_Vendor.this;

        Context context;
        ArrayList<ProductModel> pageItems;
        /**
         * Fixed at construction; applyViewMode changes only the layout manager, not this flag.
         */
        boolean isGridView;

        public ProductAdapter(Context context, ArrayList<ProductModel> items, boolean isGridView) {
            this.context = context;
            pageItems = items;
            this.isGridView = isGridView;
        }

        @Override
        public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewHolder = null;

            if (isGridView == true) {
                viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_grid, viewGroup, false);
            } else {
                viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_list, viewGroup, false);
            }
            return new ProductViewHolder(viewHolder);
        }

        @Override
        public void onBindViewHolder(ProductAdapter.ProductViewHolder viewHolder, int i) {
            final ProductModel productModel = pageItems.get(i);

            // An empty getProductName means no image and shows the placeholder; otherwise it is
            // loaded as an image URL with Picasso, cropped to fill the square view, with
            // progress_animation shown on failure.
            if (productModel.getProductName().equals("")) {
                viewHolder.productImage.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(productModel.getProductName());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(viewHolder.productImage, new ProductImageLoadCallback2(this, productModel, viewHolder));
            }

            viewHolder.nameText.setText(productModel.getBrand());

            viewHolder.setClickListener(new ProductItemClickListener(this, productModel));

            boolean isDiscount = false;

            // getUnitWeight and getShippingCost decide whether a discount shows, the first taking
            // priority. Example: values 0 and 5 take the second branch, showing getDeposit as the
            // percent and getTax as the struck-through old price.
            if ((productModel.getUnitWeight() > 0 || productModel.getShippingCost() > 0)) {
                isDiscount = true;
            }

            if (isDiscount) {
                viewHolder.oldPriceTypeText.setVisibility(View.VISIBLE);
                viewHolder.oldPriceText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.dealLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discountText.setVisibility(View.GONE);
                // The old price views go INVISIBLE, keeping their space so prices line up across
                // cards, while the badge and deal area collapse with GONE.
                viewHolder.oldPriceTypeText.setVisibility(View.INVISIBLE);
                viewHolder.oldPriceText.setVisibility(View.INVISIBLE);
                viewHolder.dealLayout.setVisibility(View.GONE);
            }

            viewHolder.finalPriceText.setText(formatPrice(productModel.getSalePrice()));

            if (isDiscount) {
                double percent = 0;

                if (productModel.getUnitWeight() > 0) {
                    percent = productModel.getVolume();

                    // DecimalFormat "#" rounds to a whole number with half-even rounding: 12.5
                    // shows "12%" and 13.5 shows "14%".
                    viewHolder.discountText.setText(new DecimalFormat("#").format(percent) + "%");
                    viewHolder.oldPriceTypeText.setText("");
                    viewHolder.oldPriceText.setText(formatPrice(productModel.getPrice()));
                } else if (productModel.getShippingCost() > 0) {
                    percent = productModel.getDeposit();

                    viewHolder.discountText.setText(new DecimalFormat("#").format(percent) + "%");
                    viewHolder.oldPriceTypeText.setText("");
                    viewHolder.oldPriceText.setText(formatPrice(productModel.getTax()));
                }

                // Strike-through is added to the existing paint flags rather than replacing them.
                viewHolder.oldPriceText.setPaintFlags(viewHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The sold text is always filled but is visible only when getImageUrl is non-empty.
            viewHolder.soldText.setText(productModel.getStock() + " " + localisation.getString(R.string.sold));

            if (!productModel.getImageUrl().equals("")) {
                viewHolder.soldText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.soldText.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the icon's space when isAvailable is false, so card layouts stay
            // aligned.
            if (productModel.isAvailable()) {
                viewHolder.freeShippingImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeShippingImage.setVisibility(View.INVISIBLE);
            }

            // Rounds the rating to one decimal: 4.26 becomes "4.3" and then 4.3f. Locale.US
            // guarantees a "." so Float.parseFloat can read it back.
            String rating = String.format(Locale.US, "%.1f", productModel.getRating());

            viewHolder.ratingBar.setRating(Float.parseFloat(rating));

            // The flag is kept on the holder, which is handed to FavoriteToggleClickListener
            // together with the model.
            viewHolder.isFeatured = productModel.isFeatured();

            if (viewHolder.isFeatured) {
                viewHolder.favButton.setImageResource(R.drawable.ic_heart_filled);
            } else {
                viewHolder.favButton.setImageResource(R.drawable.ic_heart_empty_small);
            }

            viewHolder.favButton.setOnClickListener(new FavoriteToggleClickListener(this, viewHolder, productModel));

            System.out.println(storeName + " --- " + productModel.getSku());

            // When getSku matches storeName, ignoring case, getDescription is shown in its place.
            if (productModel.getSku().equalsIgnoreCase(storeName)) {
                viewHolder.txtStore.setText(productModel.getDescription());
            } else {
                viewHolder.txtStore.setText(productModel.getSku());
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
            return pageItems.size();
        }

        /**
         * Card views for one product. The constructor sizes the image from the stored screen width
         * and registers the whole card as the click target.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView productImage, favButton, dealImage, freeShippingImage;
            TextView nameText, discountText, dealText, soldText, oldPriceText, oldPriceTypeText, finalPriceText, txtStore;
            RelativeLayout imageLayout, ratingLayout, mainLayout;

            LinearLayout dealLayout;

            MaterialRatingBar ratingBar;

            SelectionListener clickListener;

            boolean isFeatured;

            public ProductViewHolder(View v) {
                super(v);
                productImage = v.findViewById(R.id.img_item);
                imageLayout = v.findViewById(R.id.image_layout);

                nameText = v.findViewById(R.id.txtItem);

                mainLayout = v.findViewById(R.id.main_layout);

                discountText = v.findViewById(R.id.txtDisc);
                oldPriceText = v.findViewById(R.id.txtOriPrice);
                oldPriceTypeText = v.findViewById(R.id.txtOriPrice_type);
                finalPriceText = v.findViewById(R.id.txtFinalPrice);

                dealLayout = v.findViewById(R.id.deal_layout);
                dealImage = v.findViewById(R.id.img_deal);
                dealText = v.findViewById(R.id.txtDeal);

                freeShippingImage = v.findViewById(R.id.img_free_shipping);
                soldText = v.findViewById(R.id.txtSold);

                ratingBar = v.findViewById(R.id.ratingBar);
                ratingLayout = v.findViewById(R.id.rating_layout);

                favButton = v.findViewById(R.id.img_wishlist);

                txtStore = v.findViewById(R.id.txtStore);

                isFeatured = false;

                SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = sharedPreferences.getInt("Width", 700);

                // square image sized from the screen width
                ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
                // With the default stored width of 700, grid cards get 700 / 2.3, truncated to 304
                // px, and list cards 700 × 0.38 = 266 px; the height then equals the width.
                layoutParams.width = ProductAdapter.this.isGridView ? (int) (width / 2.3) : (int) (width * 0.38);
                layoutParams.height = (int) (layoutParams.width * 1.0);

                productImage.setLayoutParams(layoutParams);

                // The cast requires imageLayout's parent to be a LinearLayout in both card
                // layouts, or it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                layoutParams2.width = layoutParams.width;
                layoutParams2.height = layoutParams.height;

                imageLayout.setLayoutParams(layoutParams2);

                freeShippingImage.setImageResource(R.drawable.ic_free_shipping);

                nameText.setTextColor(getResources().getColor(R.color.black));

                v.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Adds a product to the wishlist or removes one by its cart item id, then shows the server's
     * notifications as a snackbar with a wishlist action.
     */
    public class WishlistTask extends AsyncTask<String, String, String> {

        String wishlistResponse;

        boolean error = false;

        String message = "";

        String action = "";

        boolean isAddProduct;

        String productID;

        String cartItemID;

        /**
         * isAddProduct selects the request body: an add sends product_id with amount 1, a removal
         * sends cart_item_id with mode delete, so cartItemID matters only for removal.
         */
        public WishlistTask(boolean isAddProduct, String productID, String cartItemID) {
            this.isAddProduct = isAddProduct;
            this.productID = productID;
            this.cartItemID = cartItemID;
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences LoginItems = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentLogin = LoginItems.getString("agent", "null");

            String resources = getResources().getString(R.string.protocol_auth_default);
            String password = loginStatus.equals("1") ? agentLogin : resources;

            HttpURLConnection conn = null;

            String productParameter = "&product_id=" + productID;
            String urlParameters = "";

            if (isAddProduct) {
                urlParameters = "&product_id=" + productID + "&amount=1";
            } else {
                urlParameters = "&cart_item_id=" + cartItemID + "&mode=delete";
            }

            // Content-Length is the byte length of the same string that is written as the body.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Store and language go in the URL as for the product requests, while the form body
            // carries the action.
            String request = csCartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + skey + "&sl=" + languageCode;

            try {
                URL url = new URL(request);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encoding_password = Base64.encode((password + ":").getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encoding_password));

                // setDoOutput must be set before getOutputStream, which opens the body for the
                // POST.
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder sb = new StringBuilder();

                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    System.out.println(sb.toString());
                    wishlistResponse = sb.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(wishlistResponse);

                        // wishlist_is_empty is required; "true" in any case skips the update,
                        // leaving cartItemID and the loaded products untouched.
                        String isEmpty = jsonObject.getString("wishlist_is_empty");

                        if (!isEmpty.equalsIgnoreCase("true")) {
                            if (jsonObject.has("wishlist")) {
                                System.out.println(" ksldjslkfjldskfg>>>>>>>>>> " + jsonObject.getString("wishlist"));

                                JSONArray products = jsonObject.getJSONObject("wishlist").getJSONArray("products");

                                // store the new cart item id on the matching products
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject product = products.getJSONObject(i);
                                    String wishlistProductID = product.getString("product_id");

                                    // The new cart_item_id is written to every loaded product
                                    // whose getProductId matches, so a later remove can use it.
                                    if (wishlistProductID.equals(productID)) {
                                        cartItemID = product.getString("cart_item_id");

                                        for (int j = 0; j < pageItems.size(); j++) {
                                            ProductModel productModel = pageItems.get(j);

                                            if (productModel.getProductId().equals(wishlistProductID)) {
                                                productModel.setCurrency(cartItemID);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException j) {
                        error = true;
                        message = j.getMessage() + " \n " + sb.toString();
                        Log.e("error", "cannot fetch data 0" + j);
                    }

                } else {
                    error = true;
                    message = "Bad Request";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                message = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * On success the whole response goes to showNotifications, which needs a session object in
         * it to show anything.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (error) {
                showAlert(message);
            } else {
                if (action.equals("login")) {
                    applyAgentLogin();
                } else {
                    showNotifications(wishlistResponse, "wishlist");
                }
            }
        }
    }

    /**
     * One row per filter, switching between a chip list, a colour grid, date fields and a range
     * slider by type. It holds the live filterMainItems list and the popup dialog.
     */
    public class FilterMainAdapter extends RecyclerView.Adapter<FilterMainAdapter.FilterMainViewHolder> {
        final EC_ProductList_Vendor outer = EC_ProductList_Vendor.this, owner = EC_ProductList_Vendor.this, vendor = EC_ProductList_Vendor.this;

        Context context;
        ArrayList<FilterMainItem> filterMainItems;
        Dialog dialog;

        public FilterMainAdapter(Context context, ArrayList<FilterMainItem> items, Dialog dialog) {
            this.context = context;
            filterMainItems = items;
            this.dialog = dialog;
        }

        @Override
        public FilterMainAdapter.FilterMainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_main, viewGroup, false);
            return new FilterMainViewHolder(viewHolder);
        }

        @Override
        public void onBindViewHolder(FilterMainAdapter.FilterMainViewHolder viewHolder, int i) {
            final FilterMainItem filterMainItem = filterMainItems.get(i);

            viewHolder.txtFilter.setText(filterMainItem.getName());

            // Checkbox chips scroll horizontally in rows of a third of the variant count, at least
            // 1: seven variants give 2 rows.
            if (filterMainItem.getType().equals("checkbox")) {
                viewHolder.sliderLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.VISIBLE);
                viewHolder.dateLayout.setVisibility(View.GONE);

                int span = filterMainItem.getVariants().size() / 3;
                if (span == 0) {
                    span = 1;
                }

                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.HORIZONTAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

                viewHolder.recyclerView.setLayoutManager(layoutManager);

                viewHolder.recyclerView.setAdapter(new TextFilterAdapter(context, filterMainItem.getVariants(), dialog, filterMainItem.getType()));
            } else if (filterMainItem.getType().equals("color")) {
                viewHolder.sliderLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.VISIBLE);
                viewHolder.dateLayout.setVisibility(View.GONE);

                // Colour swatches use a fixed five-column grid.
                viewHolder.recyclerView.setAdapter(new TextFilterAdapter(context, filterMainItem.getVariants(), dialog, filterMainItem.getType()));
                viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(EC_ProductList_Vendor.this.context, 5));
            } else if (filterMainItem.getType().equals("date")) {
                viewHolder.sliderLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.GONE);
                viewHolder.dateLayout.setVisibility(View.VISIBLE);

                // set default date
                long startMilisecond = 0, endMilisecond = 0;
                if (filterMainItem.getStartDate() != 0) {
                    startMilisecond = filterMainItem.getStartDate() * 1000L;
                    endMilisecond = filterMainItem.getEndDate() * 1000L;
                } else {
                    startMilisecond = filterMainItem.getMinDate() * 1000L;
                    endMilisecond = filterMainItem.getMaxDate() * 1000L;
                }

                final Date startDate = new Date(startMilisecond);
                final Date endDate = new Date(endMilisecond);

                // Locale.US gives English month abbreviations, formatted in the device's time
                // zone.
                final DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                final String formatedStartDate = formatter.format(startDate);
                final String formatedEndDate = formatter.format(endDate);

                viewHolder.etCheckIn.setText(formatedStartDate);
                viewHolder.etCheckOut.setText(formatedEndDate);

                // A filter whose allowed range is a single instant hides the end-date field.
                if (filterMainItem.getMinDate() == filterMainItem.getMaxDate()) {
                    viewHolder.dateToLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.dateToLayout.setVisibility(View.VISIBLE);
                }

                viewHolder.etCheckIn.setOnClickListener(new DateRangeClickListener3(this, filterMainItem, viewHolder, startDate, endDate));
                viewHolder.etCheckOut.setOnClickListener(new VendorDateClickListener(this, filterMainItem, viewHolder, startDate, endDate));
            } else if (filterMainItem.getType().equals("slider")) {
                viewHolder.sliderLayout.setVisibility(View.VISIBLE);
                viewHolder.listLayout.setVisibility(View.GONE);
                viewHolder.dateLayout.setVisibility(View.GONE);

                // sliderStart and sliderEnd are the server's bounds; the thumbs start at the
                // current right and left when those are non-zero. A real value of 0 cannot be told
                // from unset, so such a thumb stays at its bound.
                viewHolder.txtStartSlider.setText(filterMainItem.getSliderStart() + "");
                viewHolder.txtEndSlider.setText(filterMainItem.getSliderEnd() + "");

                viewHolder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                viewHolder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                viewHolder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                viewHolder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                viewHolder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                viewHolder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));

                viewHolder.rangeSeekBar.setMinValue((float) filterMainItem.getSliderStart());
                viewHolder.rangeSeekBar.setMaxValue(filterMainItem.getSliderEnd());

                System.out.println(" gsdkgjkhdfgkd xxxx " + filterMainItem.getSliderStart() + " -- " + filterMainItem.getSliderMin());
                System.out.println(" gsdkgjkhdfgkd cccc " + filterMainItem.getSliderEnd() + " -- " + filterMainItem.getSliderStep());

                if (filterMainItem.getSliderStep() != 0) {
                    viewHolder.rangeSeekBar.setMaxStartValue(filterMainItem.getSliderStep());
                }

                if (filterMainItem.getSliderMin() != 0) {
                    viewHolder.rangeSeekBar.setMinStartValue((float) filterMainItem.getSliderMin());
                }

            }

            // These listeners are attached whatever the type, since every row layout contains the
            // seekbar and both done buttons.
            viewHolder.doneBtn.setOnClickListener(new VendorListDialogListener(this));

            viewHolder.doneDateBtn.setOnClickListener(new VendorListDismissClickListener(this));

            viewHolder.rangeSeekBar.setOnRangeSeekbarChangeListener(new PriceRangeUpdater(this, filterMainItem, viewHolder));

            viewHolder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new PriceRangeSliderListener(this, filterMainItem));
        }

        @Override
        public int getItemCount() {
            return filterMainItems.size();
        }

        public class FilterMainViewHolder extends RecyclerView.ViewHolder {

            TextView txtFilter, txtStartSlider, txtEndSlider, etCheckIn, etCheckOut;
            LinearLayout dateToLayout, sliderLayout;
            RelativeLayout dateLayout, listLayout;
            RecyclerView recyclerView;

            CrystalRangeSeekbar rangeSeekBar;

            ImageView doneBtn, doneDateBtn;

            public FilterMainViewHolder(View view) {
                super(view);

                txtFilter = view.findViewById(R.id.txtName);
                recyclerView = view.findViewById(R.id.rv_item);
                listLayout = view.findViewById(R.id.list_layout);
                sliderLayout = view.findViewById(R.id.slider_layout);
                dateLayout = view.findViewById(R.id.date_layout);
                dateToLayout = view.findViewById(R.id.date_to_layout);
                txtStartSlider = view.findViewById(R.id.txtStartSlider);
                txtEndSlider = view.findViewById(R.id.txtEndSlider);
                rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
                doneBtn = view.findViewById(R.id.btnDone);

                etCheckIn = view.findViewById(R.id.etCheckIn);
                etCheckOut = view.findViewById(R.id.etCheckOut);
                doneDateBtn = view.findViewById(R.id.btnDoneDate);

                // The done icons are tinted with primaryColor, which must parse.
                ImageViewCompat.setImageTintList(doneBtn, ColorStateList.valueOf(Color.parseColor(primaryColor)));
                ImageViewCompat.setImageTintList(doneDateBtn, ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }
        }
    }

    // FILTER
    public class TextFilterAdapter extends RecyclerView.Adapter<TextFilterAdapter.TextFilterViewHolder> {
        /**
         * Chips for one filter's variants; styleToggleButton draws each chip from the variant's
         * isSelected, and VendorSelectClickListener receives the variant and its holder.
         */
        final EC_ProductList_Vendor vendor = EC_ProductList_Vendor.this;

        Context context;
        ArrayList<FilterVariant> textItems;
        Dialog dialog;
        String type;

        public TextFilterAdapter(Context context, ArrayList<FilterVariant> items, Dialog dialog, String type) {
            this.context = context;
            textItems = items;
            this.dialog = dialog;
            this.type = type;
        }

        @Override
        public TextFilterAdapter.TextFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewHolder = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_variant_text, viewGroup, false);

            return new TextFilterViewHolder(viewHolder);
        }

        @Override
        public void onBindViewHolder(TextFilterAdapter.TextFilterViewHolder viewHolder, final int i) {
            final FilterVariant textItem = textItems.get(i);

            // colour variants show only their swatch
            if (textItem.getColor().startsWith("#")) {
                viewHolder.txtItem.setText("");
            } else {
                viewHolder.txtItem.setText(textItem.getName());
            }

            if (textItem.isSelected()) {
                styleToggleButton(true, viewHolder.itemLayout, textItem.getColor(), viewHolder.txtItem);
            } else {
                styleToggleButton(false, viewHolder.itemLayout, textItem.getColor(), viewHolder.txtItem);
            }

            viewHolder.itemLayout.setOnClickListener(new VendorSelectClickListener(this, textItem, viewHolder));
        }

        @Override
        public int getItemCount() {
            return textItems.size();
        }

        public class TextFilterViewHolder extends RecyclerView.ViewHolder {
            TextView txtItem;
            LinearLayout itemLayout;

            public TextFilterViewHolder(View view) {
                super(view);

                txtItem = view.findViewById(R.id.txtItem);
                itemLayout = view.findViewById(R.id.item_layout);

            }
        }
    }

    /**
     * Definition and current choice for one filter. sliderStart and sliderEnd hold the allowed
     * bounds from min and max, while sliderMin and sliderStep hold the chosen left and right that
     * buildProductUrl sends. All dates are in seconds.
     */
    public class FilterMainItem {

        String id;
        String name;
        String type;
        String prefix;
        String suffix;
        String extra;

        int sliderStart;
        int sliderEnd;
        int sliderMin;
        int sliderStep;

        double roundTo;

        long minDate;
        long maxDate;
        /**
         * startDate 0 means no date chosen: buildProductUrl skips the filter and FilterMainAdapter
         * shows the full allowed range.
         */
        long startDate;
        long endDate;

        /**
         * Replaced by setVariants with the list CatalogLoadTask builds, selected variants first.
         */
        ArrayList<FilterVariant> variants = new ArrayList<>();

        //getter
        public String getName() {
            return this.name;
        }

        public String getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public String getPrefix() {
            return this.prefix;
        }

        public String getSuffix() {
            return this.suffix;
        }

        public int getSliderStart() {
            return this.sliderStart;
        }

        public int getSliderEnd() {
            return this.sliderEnd;
        }

        public int getSliderMin() {
            return this.sliderMin;
        }

        public int getSliderStep() {
            return this.sliderStep;
        }

        public long getMinDate() {
            return this.minDate;
        }

        public long getMaxDate() {
            return this.maxDate;
        }

        public long getStartDate() {
            return this.startDate;
        }

        public long getEndDate() {
            return this.endDate;
        }

        public String getExtra() {
            return this.extra;
        }

        /**
         * Returns the live list, so flipping a variant's selection changes the next request.
         */
        public ArrayList<FilterVariant> getVariants() {
            return this.variants;
        }

        //setter

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setSliderStart(int sliderStart) {
            this.sliderStart = sliderStart;
        }

        public void setSliderEnd(int sliderEnd) {
            this.sliderEnd = sliderEnd;
        }

        public void setSliderMin(int sliderMin) {
            this.sliderMin = sliderMin;
        }

        public void setSliderStep(int sliderStep) {
            this.sliderStep = sliderStep;
        }

        public void setMinDate(long minDate) {
            this.minDate = minDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setRoundTo(double roundTo) {
            this.roundTo = roundTo;
        }

        public void setVariants(ArrayList<FilterVariant> variants) {
            this.variants = variants;
        }

    }

    /**
     * One filter option; its id goes into features_hash when selected, and color is either empty
     * or a "#" hex string that makes it a swatch.
     */
    public class FilterVariant {

        String id;
        String name;
        String color;

        boolean isSelect;

        //getter
        public String getName() {
            return this.name;
        }

        public String getId() {
            return this.id;
        }

        public boolean isSelected() {
            return this.isSelect;
        }

        public String getColor() {
            return this.color;
        }

        //setter

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSelected(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * One sort option: id holds the field name sent as sort_by, such as "price", and sortField
     * holds the direction, "asc" or "desc", as buildSortOptions fills them.
     */
    public class SortItem {

        String id;
        String label;
        String sortField;

        //getter
        public String getId() {
            return this.id;
        }

        public String getLabel() {
            return this.label;
        }

        public String getSortField() {
            return this.sortField;
        }

        //setter

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }

    }
}
