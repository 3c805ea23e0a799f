/*
 * Shows a home screen of sellers for the current platform, filtered by the user's selected
 * delivery address, an optional seller category or store name, and halal or vegetarian preferences
 * read from shared preferences. onCreate reads login, theme and language settings, binds the views
 * and calls setupViews, which builds the adapters around shared lists and starts AddressListTask.
 * That task's completion calls resetAndReload, which starts MerchantListTask and
 * CategoryFetchTask; the category task then loads the banner and starts AssetDataTask, and that
 * task ends by starting CartDetailTask. Each task writes result fields of the activity, some from
 * its background thread, and the main thread reads them in onPostExecute. Merchant results are
 * paged through page, maxItemsPerPage and hasMore, driven by an endless scroll listener on the
 * merchant list.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only connection failure and suspension do anything among the Google API client callbacks;
 * failure closes the screen, and onConnected is empty.
 */
public class FO_Homev2 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled in onCreate from the "AppColorTheme" preferences; a missing key gives the literal
     * string "null", not a Java null.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, logoUrl, dashboardColor, iconUrl, navTopColor, toolbarColor;
    /**
     * Read as an int from the same theme preferences, defaulting to 0 when absent.
     */
    int transparentColor;
    EditText searchEditText;
    ImageView halalImage, bannerImage, searchButton;
    /**
     * Set to this at the start of onCreate; applyLanguage, setupViews, every adapter and every
     * task dialog need it, so it must be assigned first.
     */
    Context activityContext;
    LoginPage loginPage;
    /**
     * Login status string from LoginPage; "1" makes onResume call redirectToLogin, makes
     * AssetDataTask authenticate with the agent, and makes AddressListTask add an agent parameter.
     */
    String loginStatus;
    /**
     * Agent value from "LoginItemUser", defaulting to the string "null"; sent by AddressListTask
     * and used as the Basic auth user by AssetDataTask when logged in.
     */
    String agent;


    /**
     * Context returned by LocaleHelper for the chosen language, so strings read through resources
     * come out localized.
     */
    Context localContext;
    /**
     * Localized resources taken from localContext; getResources() elsewhere still returns the
     * activity's own resources, used for colours, dimensions and API URLs.
     */
    Resources resources;

    /**
     * Language code rewritten by applyLanguage, appendLanguageParam and AddressListTask, each time
     * reread from "LanguageChoices" with "en" as default.
     */
    String language;

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    /**
     * platform decides which stored session id is used and is sent with every order API request;
     * sessionId can also be replaced by UserProfileTask after a login call.
     */
    String platform = "", sessionId ="";
    /**
     * Preference flags from "LoginItemUser"; they pick the filter badge in setupViews and are sent
     * as muslim_friendly and vegetarian query values of 0 or 1.
     */
    boolean isMuslim = false, isVegetarian = false;
    /**
     * Written by SaveAddressTask when a saved address is marked selected.
     */
    double longitude, latitude;
    /**
     * Cleared by SaveAddressTask after it stores the selected location.
     */
    boolean locationChanged = false;

    /**
     * page starts at 0 but reloadMerchants sets it to 1 before the first request; maxItemsPerPage
     * is replaced by the server's max_item_per_page, and their product is the size threshold that
     * decides whether another page is requested.
     */
    int page = 0, maxItemsPerPage = 50;
    /**
     * Set false while a reload is in flight and rewritten by MerchantListTask after each page.
     */
    boolean hasMore = true;

    Handler handler = new Handler();

    /**
     * merchantRecycler scrolls vertically with endless loading; categoryRecycler is a horizontal
     * strip.
     */
    RecyclerView merchantRecycler, categoryRecycler;
    /**
     * Loading placeholder started by setupViews, resetAndReload and reloadMerchants, and stopped
     * only when MerchantListTask succeeds.
     */
    ShimmerFrameLayout shimmerLayout;

    CategoryAdapter categoryAdapter;
    MerchantAdapter merchantAdapter;

    /**
     * The same list object is handed to MerchantAdapter, so clearing or adding here changes what
     * the adapter shows; callers must follow each change with notifyDataSetChanged on the main
     * thread.
     */
    ArrayList<MerchantModel> merchants = new ArrayList<>();
    /**
     * Filled by parseAddressResponse and updated in place by SaveAddressTask; MerchantListTask
     * reads the entry with isSelected == 1 to build its location parameters.
     */
    ArrayList<AddressModel> addresses = new ArrayList<>();
    /**
     * Filled from the "countries" array of the address response.
     */
    ArrayList<CountryModel> countries = new ArrayList<>();
    /**
     * Shared by reference with CategoryAdapter; CategoryFetchTask appends fetched rows and
     * addAllCategories prepends two built-in entries.
     */
    ArrayList<CategoryModel> categories = new ArrayList<>();

    TextView addressText, halalText, noItemText, cartText;
    LinearLayout addressButton, closeHalalButton, noItemLayout;
    RelativeLayout halalLayout, categoryLayout, cartLayout;

    /**
     * Layout manager of the merchant list, also passed to the endless scroll listener so both
     * track the same list positions.
     */
    LinearLayoutManager layoutManager;
    /**
     * Created in setupViews; onCreate attaches its load-more listener only after setupViews,
     * because before that this field is still null.
     */
    private EndlessScrollListener scrollLoader;

    LinearLayout backButton;
    /**
     * Set true once the address popup has been shown.
     */
    boolean addressPopupShown = false;
    CardView cartCard;

    /**
     * Currency formatting values keep these defaults (empty symbol, 2 decimals, no separator, no
     * suffix) until AssetDataTask reads a currency_info block.
     */
    String currencySymbol = "";
    int decimals = 2;
    boolean thousandsSeparator = false;
    boolean currencySuffix = false;
    /**
     * sellerCategoryId and storeName narrow the merchant query when non-empty; the banner fields
     * are written by MerchantListTask on its background thread and read later by loadBanner.
     */
    String bannerImageUrl = "", bannerTitle="", bannerDescription="", sellerCategoryId = "", storeName = "";
    /**
     * Cart summary written by CartDetailTask; a count of 0 keeps the cart banner hidden.
     */
    String cartSellerId = "", cartSellerName = "";
    int cartItemCount = 0;

    ImageView cartImage;
    /**
     * Becomes true after the first successful cart request, so onResume only refreshes the cart
     * once the startup chain has reached it.
     */
    boolean cartLoaded = false;

    /**
     * Clears every filter and banner value, the category strip and the cart state, shows the
     * loading shimmer, then starts a fresh merchant list and a category fetch. The category fetch
     * then triggers the banner, asset and cart requests in turn, so calling this reruns the whole
     * data chain.
     */
    public void resetAndReload(){

        // The search text is cleared together with storeName so the field and the query filter
        // agree.
        searchEditText.setText("");
        storeName = "";
        bannerImageUrl = "";
        bannerTitle = "";
        bannerDescription = "";
        sellerCategoryId = "";

        // The fetched categories and the two built-in entries are rebuilt by CategoryFetchTask, so
        // the old ones are dropped first to avoid duplicates.
        categories.clear();
        categoryAdapter.notifyDataSetChanged();

        // Guard so a shimmer already running is not restarted.
        if (!shimmerLayout.isShimmerStarted()) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        cartItemCount = 0;
        cartSellerId = "";
        cartSellerName = "";
        // The cart banner stays hidden until CartDetailTask reports a non-zero item count.
        cartLayout.setVisibility(View.GONE);

        // Both tasks use execute(), which queues them on AsyncTask's default serial executor, so
        // the merchant request runs before the category request.
        reloadMerchants();
        new CategoryFetchTask().execute();
    }

    /**
     * Shows the banner image after categories arrive and reveals the category strip once it has
     * entries. An empty bannerImageUrl falls back to the bundled logo; otherwise the image is
     * fetched fresh and sized to the screen width.
     */
    public void loadBanner(){

        if (bannerImageUrl.isEmpty()) {
            Picasso.with(activityContext).load(R.drawable.c3_nav_logo).into(bannerImage);
        }
        else {

            SharedPreferences shared = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
            // Screen width saved earlier in "ScreenResolution", with 700 used when the key is
            // missing.
            int width = (shared.getInt("Width", 700));

            // Banner height of 210 dp converted to pixels, for example 420 px on a screen with
            // density 2.0.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());

            RequestCreator load = Picasso.with(activityContext).load(bannerImageUrl);
            load.centerInside();
            load.placeholder(R.drawable.img_placeholder);
            load.error(R.drawable.progress_animation);
            // Memory and network caching are both turned off, so each call downloads the banner
            // again rather than showing a stale copy.
            load.memoryPolicy(MemoryPolicy.NO_CACHE);
            load.networkPolicy(NetworkPolicy.NO_CACHE);
            // Resizes to width by height, for example 700 by 420 px, and centerInside then keeps
            // the whole image visible within that box.
            load.resize(width, pixels);
            load.into(bannerImage);
        }

        // setupViews hides the strip; it is shown here only once there is at least one entry and
        // is not hidden again by this method.
        if (categories.size() > 0){
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // The caller has changed the shared categories list, so the adapter is told to rebind.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts paging from page 1 with an empty list and the shimmer showing, then requests the
     * first page; any filter fields set beforehand are used by the request.
     */
    public void reloadMerchants(){
        page = 1;
        // hasMore stays false until MerchantListTask decides from the page size whether another
        // page may follow.
        hasMore = false;

        noItemLayout.setVisibility(View.GONE);

        // The list is emptied and the adapter notified before the request so old sellers disappear
        // while loading.
        merchants.clear();

        merchantAdapter.notifyDataSetChanged();

        if (!shimmerLayout.isShimmerStarted()) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        new MerchantListTask().execute();
    }

    /**
     * Reads platform, session and preference flags, sets the filter badge, builds both adapters
     * around the shared lists and starts the address request that begins the data chain. It must
     * run after the views are bound in onCreate, and it creates scrollLoader, which onCreate needs
     * right after.
     */
    public void setupViews(){

        SharedPreferences shared = getSharedPreferences("foodOrder", MODE_PRIVATE);
        // The default "null" is not "food", so a missing platform falls through to the grocery
        // session key.
        platform =  (shared.getString("platform", "null"));

        // Food and grocery keep separate session ids in "foodOrder"; the one matching the platform
        // is used by every order request.
        if (platform.equalsIgnoreCase("food")) {
            sessionId = (shared.getString("session_id_food", "null"));
        }
        else {
            sessionId = (shared.getString("session_id_grocery", "null"));
        }

        SharedPreferences shared3 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

        isMuslim = (shared3.getBoolean("muslim", false));
        isVegetarian = (shared3.getBoolean("vegetarian", false));

        // The halal setting is checked first, so when both flags are set the halal badge is the
        // one shown.
        if (isMuslim){

            halalText.setText(resources.getString(R.string.muslim));
            Picasso.with(activityContext).load(R.drawable.ic_halal_white).into(halalImage);
            ImageViewCompat.setImageTintList(halalImage , ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        else if(isVegetarian){

            halalText.setText(resources.getString(R.string.muslim));
            Picasso.with(activityContext).load(R.drawable.ic_vegan).into(halalImage);
            // Tint removed so the vegan icon keeps its own colours, while the other two icons are
            // tinted.
            ImageViewCompat.setImageTintList(halalImage , null);
        }
        else {

            halalText.setText(resources.getString(R.string.all));
            Picasso.with(activityContext).load(R.drawable.all_icon).into(halalImage);
            ImageViewCompat.setImageTintList(halalImage , ColorStateList.valueOf(getResources().getColor(R.color.black)));
        }

        halalLayout.setVisibility(View.VISIBLE);
        noItemLayout.setVisibility(View.GONE);

        // The adapters built below wrap these same list objects, so clearing them first starts the
        // screen empty.
        addresses.clear();
        countries.clear();
        merchants.clear();

        // The category strip scrolls horizontally and shares the categories list with its adapter.
        categoryAdapter = new CategoryAdapter(activityContext, categories);
        RecyclerView.LayoutManager layoutCategory = new LinearLayoutManager(activityContext,LinearLayoutManager.HORIZONTAL,false);
        categoryRecycler.setLayoutManager(layoutCategory);
        categoryRecycler.setAdapter(categoryAdapter);

        merchantAdapter = new MerchantAdapter(activityContext, merchants);

        layoutManager = new LinearLayoutManager(activityContext);
        // The scroll listener is built on the same layout manager as the list so it can tell when
        // the last items come into view.
        scrollLoader = new EndlessScrollListener(layoutManager);

        merchantRecycler.setLayoutManager(layoutManager);
        merchantRecycler.setAdapter(merchantAdapter);
        merchantRecycler.addOnScrollListener(scrollLoader);

        // Hidden until loadBanner finds at least one category.
        categoryLayout.setVisibility(View.GONE);

        if (!shimmerLayout.isShimmerStarted()) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        // The cart banner text and colours are set now but the banner stays hidden until
        // CartDetailTask finds items.
        cartLayout.setVisibility(View.GONE);
        cartText.setText(resources.getString(R.string.you_left_something_in_your_cart) + " !");
        cartText.setTextColor(getResources().getColor(R.color.white));
        cartCard.setCardBackgroundColor(getResources().getColor(R.color.colorAccentGreen));

        // Reset so onResume does not query the cart before the startup chain reaches
        // CartDetailTask.
        cartLoaded = false;

        // Passing false parses the addresses without opening the address popup afterwards.
        AddressListTask addressListTask = new AddressListTask(false);
        addressListTask.execute();

    }

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A failed Google API connection is logged with its error code, shown in a toast, and ends the
     * activity.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(activityContext+" - ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A suspended connection only shows a toast; the screen stays open.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection was suspended", Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters: preferences and language come first because setupViews reads resources, views
     * are bound before setupViews uses them, and listeners are attached last because scrollLoader
     * only exists after setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.fo_home_v3);

        // Stored before anything else because LoginPage, applyLanguage and setupViews all use it.
        activityContext = this;
        loginPage = new LoginPage();
        // Status string stored by the login flow; onResume and several tasks compare it with "1".
        loginStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", loginStatus);

        SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = (shared.getString("agent", "null"));

        SharedPreferences themeShared = getSharedPreferences("AppColorTheme", MODE_PRIVATE);

        // Each theme value defaults to the string "null" when the key is missing.
        primaryColor = (themeShared.getString("primary", "null"));
        secondaryColor =  (themeShared.getString("secondary", "null"));
        tertiaryColor =  (themeShared.getString("tertiary", "null"));
        buttonColor =  (themeShared.getString("button", "null"));
        titleColor =  (themeShared.getString("title", "null"));
        dashboardColor =  (themeShared.getString("dashboard", "null"));
        navTopColor =  (themeShared.getString("nav_top", "null"));
        logoUrl =  (themeShared.getString("logo", "null"));
        iconUrl =  (themeShared.getString("icon", "null"));
        toolbarColor =  (themeShared.getString("toolbar", "null"));
        transparentColor =  (themeShared.getInt("transparent", 0));

        // Must run before setupViews, which reads the localized resources it sets.
        applyLanguage();

        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        backButton = findViewById(R.id.btnBack);
        bannerImage = findViewById(R.id.imgBanner);
        addressButton = findViewById(R.id.btnAddress);
        addressText = findViewById(R.id.txtAddress);
        halalImage = findViewById(R.id.halal_image);
        halalText = findViewById(R.id.txtHalal);
        closeHalalButton = findViewById(R.id.btnCloseHalal);
        halalLayout = findViewById(R.id.halal_layout);
        searchEditText = findViewById(R.id.etSearchBar);
        searchButton = findViewById(R.id.btnSearchKeyword);
        categoryLayout = findViewById(R.id.category_layout);
        categoryRecycler = findViewById(R.id.rv_category);
        merchantRecycler = findViewById(R.id.rv_list);
        noItemText = findViewById(R.id.txtMessageNoItem);
        noItemLayout = findViewById(R.id.no_item_layout);
        shimmerLayout = findViewById(R.id.shimmerLoadingView);
        cartLayout = findViewById(R.id.cart_layout);
        cartCard = findViewById(R.id.btnCartAvailable);
        cartText = findViewById(R.id.txtCartAvailable);
        cartImage = findViewById(R.id.imgCartAvailable);

        // Builds the adapters and scroll listener and starts the address request that leads to
        // every other load.
        setupViews();

        // Attached here rather than in setupViews, after scrollLoader has been created there.
        scrollLoader.setLoadMoreListener(new HomeListeningHandler(this));
        closeHalalButton.setOnClickListener(new HomeDismissClickListener3(this));
        addressButton.setOnClickListener(new HomeRefreshClickListener6(this));
        searchButton.setOnClickListener(new HomeSearchTextListener(this));

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener2(this));
        cartCard.setOnClickListener(new FoodCartClickListener2(this));
        backButton.setOnClickListener(new ActivityFinishListener2(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on first start as well as on return to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // redirectToLogin only acts when a usable agent value is stored, so status "1" alone does
        // not leave the screen.
        if(loginStatus.equals("1")){
            redirectToLogin();
        }

        // Refreshes the cart banner on return, for example after items were added on another
        // screen, but only once the first cart request has succeeded.
        if (cartLoaded) {
            loadCartDetails();
        }
    }

    /**
     * Prepends two built-in entries to the fetched categories; each is inserted at index 0, so the
     * second insert lands first. For platform "grocery" the result is [Food, All, fetched...], and
     * for any other platform [Grocery, All, fetched...].
     */
    public void addAllCategories(){

        CategoryModel allItem = new CategoryModel();
        allItem.setName("All");
        allItem.setCategoryId("all");
        allItem.setIcon("");

        // The "All" entry has id "all" and an empty icon; CategoryAdapter picks a bundled icon for
        // it by name.
        categories.add(0, allItem);

        // The extra entry names the other platform, so a grocery screen offers Food and a food
        // screen offers Grocery.
        if (platform.equalsIgnoreCase("grocery")){

            CategoryModel otherItem = new CategoryModel();
            otherItem.setName("Food");
            otherItem.setCategoryId("Food");
            otherItem.setIcon("");

            categories.add(0, otherItem);
        }
        else {

            CategoryModel otherItem = new CategoryModel();
            otherItem.setName("Grocery");
            otherItem.setCategoryId("Grocery");
            otherItem.setIcon("");

            categories.add(0, otherItem);
        }

    }

    /**
     * Clears the cart summary and requests it again; the banner's visibility is left as it is
     * until CartDetailTask finishes.
     */
    public void loadCartDetails(){

        cartItemCount = 0;
        cartSellerId = "";
        cartSellerName = "";

        CartDetailTask cartDetailTask = new CartDetailTask();
        cartDetailTask.execute();
    }

    /**
     * Rereads the saved language, default "en", and builds localized resources from a context that
     * LocaleHelper updates to that language.
     */
    public void applyLanguage(){
        String defaultLanguage = "en";
        SharedPreferences langShared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = (langShared.getString("language", defaultLanguage));

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        // Only the returned context carries the chosen locale; the activity's own resources are
        // unchanged.
        localContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localContext.getResources();
    }

    /**
     * Shows a modal message with a single OK button; the title is a single space.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
        dialog.setTitle(" ");
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new HomeCancelListener2(this));

        AlertDialog customDialog = dialog.create();
        // The window is made non-focusable while it is shown and the flag is cleared straight
        // after, so the dialog attaches without taking window focus at that moment and accepts
        // input afterwards.
        customDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        customDialog.show();

        customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Despite the name, this only runs AgentChecker when an agent value is stored; when the agent
     * is empty or the string "null" it does nothing.
     */
    private void redirectToLogin() {

        SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Read fresh from preferences instead of from the agent field, so a value changed since
        // onCreate is seen.
        String agent = (shared.getString("agent", "null"));

        if(!agent.equals("") && !agent.equals("null")){

            new AgentChecker().check(activityContext);

        }
    }

    /**
     * Turns HTML into plain text, for example "Fish &amp; Chips" becomes "Fish & Chips"; API 24
     * and later need the mode argument, while older versions only have the one-argument form.
     */
    public static String stripHtml(String html) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Adds "&lang=" plus the saved language to a URL that already has a query, for example
     * "...?module=auth&action=x" becomes "...&lang=en". It also overwrites the language field as a
     * side effect.
     */
    public String appendLanguageParam(String queryStr) {
        String defaultLanguage = "en";
        SharedPreferences langShared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = (langShared.getString("language", defaultLanguage));

        // Empty or "null" values leave the query unchanged.
        if (language.isEmpty() || language.equalsIgnoreCase("null")) {
            // do nothing
        } else {
            queryStr += "&lang=" + language;
        }

        return queryStr;
    }

    /**
     * Opens a full-screen popup with a bottom sheet listing the saved addresses; it is called from
     * parseAddressResponse when the list was loaded with refresh set.
     */
    final void showAddressPopup(){

        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_address, null);

        RelativeLayout titleLayout = popupView.findViewById(R.id.title_layout);
        ImageView exitButtonImage = popupView.findViewById(R.id.exitBtn_img);
        RecyclerView addressRecycler = popupView.findViewById(R.id.rv_address);
        View bottomSheetLayout = popupView.findViewById(R.id.bottom_sheet_address);
        LinearLayout addButton = popupView.findViewById(R.id.btn_add);
        LinearLayout exitButton = popupView.findViewById(R.id.btnExit);

        exitButton.setVisibility(View.VISIBLE);
        // This popup only picks an address, so the add button is hidden and the exit button shown.
        addButton.setVisibility(View.GONE);

        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // Peek height 0 means the collapsed sheet shows nothing of itself.
        sheetBehavior.setPeekHeight(0);

        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded by 30 px.
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(getResources().getColor(R.color.white));

        titleLayout.setBackgroundDrawable(shape);

        PopupWindow popup = new PopupWindow(activityContext);
        popup.setContentView(popupView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        popup.setAnimationStyle(R.style.Animation);

        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup gets key events, including back, while it is open.
        popup.setFocusable(true);
        // An empty bitmap background gives the popup a non-null background, which older platform
        // versions need before back-key and outside-touch dismissal take effect.
        BitmapDrawable bd = new BitmapDrawable();
        popup.setBackgroundDrawable(bd);
        // Centred over the whole window; the popup view itself serves as the anchor for its window
        // token.
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // Applied after showing; taps outside the content do not dismiss the popup.
        popup.setOutsideTouchable(false);
        addressPopupShown = true;

        // The adapter also gets the popup so its row listeners can work with the open window.
        AddressAdapter addressAdapter = new AddressAdapter(activityContext, addresses, popup);

        // With no saved addresses the list gets no adapter or layout manager and stays empty.
        if (addresses.size() > 0) {
            addressRecycler.setAdapter(addressAdapter);
            addressRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        }

        // Both the exit image and the exit button get dismiss listeners; the dismiss listener set
        // below runs whichever way the popup closes.
        exitButtonImage.setOnClickListener(new PopupDismissClickListener(FO_Homev2.this, popup));
        exitButton.setOnClickListener(new DismissPopupClickListener(FO_Homev2.this, popup));
        popup.setOnDismissListener(new HomeDismissListener4(FO_Homev2.this));

    }


    /**
     * Joins the non-empty parts with ", " and skips empty ones. For example ("12 Main St", "",
     * "Springfield", "", "North") gives "12 Main St, Springfield, North". Every argument must be
     * non-null, since isEmpty is called on each.
     */
    public String joinAddress(String address1, String address2, String city, String postalcode, String state){

        String fullAddress = "";

        fullAddress = address1.isEmpty() ? "" : address1;
        // The separator is added only when something is already in the result, so the output never
        // begins with ", ".
        fullAddress = address2.isEmpty() ? fullAddress : fullAddress + (fullAddress.isEmpty() ? "" : ", ") + address2;
        fullAddress = city.isEmpty() ? fullAddress : fullAddress + (fullAddress.isEmpty() ? "" : ", ") + city;
        fullAddress = postalcode.isEmpty() ? fullAddress : fullAddress + (fullAddress.isEmpty() ? "" : ", ") + postalcode;
        fullAddress = state.isEmpty() ? fullAddress : fullAddress + (fullAddress.isEmpty() ? "" : ", ") + state;

        return fullAddress;
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and a custom layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show() creates the dialog window; a BadTokenException when the activity window cannot
        // host it is swallowed, and the dialog is returned anyway.
        try { dialog.show(); }
        catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom layout is set after show(), once the dialog has built its default content, so
        // this layout replaces it.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Downloads the customer's saved addresses and countries. The background step only checks the
     * status and a login redirect; parsing happens on the main thread in parseAddressResponse,
     * after which resetAndReload runs so the merchant query sees the selected address.
     */
    public class AddressListTask extends AsyncTask<String, String, String>
    {

        /**
         * Shown from onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Filled on the background thread and read in onPostExecute on the main thread; message
         * stays empty on an OK response.
         */
        boolean has_error = false;
        String message = "", errorMessage = "", redirect_str="", tesResponse = "";
        /**
         * Passed on to parseAddressResponse; true opens the address popup after parsing.
         */
        boolean refresh;

        public AddressListTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // createProgressDialog already shows the dialog; show() here has no further effect on
            // a dialog that is already showing.
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            SharedPreferences shared = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
            language = (shared.getString("language", "en"));

            // The customer API base URL comes from a string resource.
            String link = getResources().getString(R.string.app_url_api_hotel)+"?form=customer&action=address&agent="+agent;

            if (loginStatus.equals("1")) {
                link = link + "&agent=" + agent;
            }

            // Only spaces are escaped; other characters in the agent value go into the URL as they
            // are.
            link = link.replace(" ", "%20");

            HttpURLConnection con = null;
            BufferedReader in = null;
            try {

                URL url = new URL(link);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // Reading the status code sends the request; for error statuses the later
                // getInputStream throws IOException, which ends in the catch below.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();
                System.out.println(link+" RESPONSE result : " + "\n" + result2.toString());

                // The raw body is kept so parseAddressResponse can parse it on the main thread.
                tesResponse = result2.toString();

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    String status = response.getString("status");

                    // On OK the result is only fetched here and parsing is left to
                    // parseAddressResponse; on other statuses a message and optional redirect are
                    // captured.
                    if (status.equals("OK")) {

                        JSONObject result = response.getJSONObject("result");

                    }
                    else {

                        if (response.has("message")) {
                            message = response.getString("message");
                        }

                        // The result may be a plain string or an object; the "{" check avoids a
                        // JSONException when it is not an object.
                        String resultText = response.getString("result");
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                            // A redirect of "login" makes onPostExecute call redirectToLogin
                            // instead of parsing.
                            if (result.has("redirect")) {
                                redirect_str = result.getString("redirect");
                            }
                        }
                    }
                }
                catch (JSONException e1) {

                    e1.printStackTrace();

                    // A body that is not the expected JSON is reported with both the parser
                    // message and the raw text.
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }


            }
            catch (IOException ev) {
                // Network failures, including error HTTP statuses, surface as an error dialog with
                // the exception message.
                has_error = true;
                Log.e("error", "cannot fetch data 1");
                errorMessage = ev.getMessage();
            }
            finally {
                // The reader may already be closed after a normal read; closing again in finally
                // covers the path where an exception skipped that close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                // Disconnecting releases the connection whether the request succeeded or failed.
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }


        /**
         * Runs on the main thread: dismisses the progress dialog, then shows an error, hands off a
         * login redirect, or parses and reloads.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // On an error neither parsing nor resetAndReload happens, so the merchant list keeps
            // its loading state.
            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else if (redirect_str.equals("login")) {
                redirectToLogin();
            }
            else {

                // An empty message means the status was OK; a server message is shown instead of
                // parsing, and the addresses keep their earlier contents.
                if (message.isEmpty()) {
                    parseAddressResponse(tesResponse, refresh);
                }
                else {
                    showErrorDialog(message);
                }

                // Runs after parsing so MerchantListTask and the other tasks it starts see the
                // newly loaded selected address.
                resetAndReload();
            }
        }


    }

    /**
     * Rebuilds addresses and countries from the response body and shows the selected address in
     * the header. Every field read is required; a missing key throws, the remaining entries are
     * skipped, and an error dialog is shown with whatever entries were added so far left in the
     * lists.
     */
    public void parseAddressResponse(String Resposedata, boolean refresh){

        boolean has_error = false;
        String  errorMessage = "";
        try {
            // The body was already read by AddressListTask; only result.addresses and
            // result.countries are used here.
            JSONObject jsonObj = new JSONObject(Resposedata);

            JSONObject jResult = jsonObj.getJSONObject("result");
            JSONArray jArray = jResult.getJSONArray("addresses");
            JSONArray jCountries = jResult.getJSONArray("countries");

            // Cleared before the loop so a reload replaces earlier entries instead of adding
            // duplicates.
            addresses.clear();

            for (int i = 0; i < jArray.length(); i++) {

                JSONObject object = jArray.getJSONObject(i);

                String countryName = object.getString("country_name");
                String addressId = object.getString("address_id");
                String customerId = object.getString("customer_id");
                String address1 = object.getString("address_1");
                String address2 = object.getString("address_2");
                String postCode = object.getString("postal_code");
                String city = object.getString("city");
                String state = object.getString("state");
                String country = object.getString("country");
                // getDouble also accepts numeric strings such as "3.14"; a value that is not
                // numeric throws.
                double latitude = object.getDouble("lat");
                double longitude = object.getDouble("long");
                // is_default and is_selected are 1 for set; other values count as not set in the
                // rest of this class.
                int isDefault = object.getInt("is_default");
                int id = object.getInt("id");
                int isSelected = object.getInt("is_selected");
                String telno = object.getString("tel_no");

                AddressModel model = new AddressModel();

                model.setCountryName(countryName);
                model.setAddressId(addressId);
                model.setAddress1(address1);
                model.setAddress2(address2);
                model.setPostalCode(postCode);
                model.setCity(city);
                model.setCustomerId(customerId);
                model.setState(state);
                model.setCountry(country);
                model.setLat(latitude);
                model.setLng(longitude);
                model.setIsDefault(isDefault);
                model.setId(id);
                model.setIsSelected(isSelected);
                model.setTelNo(telno);

                addresses.add(model);
            }

            // Cleared before refilling for the same reason as addresses.
            countries.clear();

            for (int i = 0; i < jCountries.length(); i++) {
                JSONObject object = jCountries.getJSONObject(i);
                CountryModel model = new CountryModel();

                String iso_code = object.getString("iso_code");
                String name = object.getString("name");
                String country_id = object.getString("country_id");

                model.setCountryId(country_id);
                model.setName(name);
                model.setIsoCode(iso_code);

                countries.add(model);
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            has_error = true;
            errorMessage = e.getMessage()+" \n "+Resposedata;
        }

        // On a parse error the header text and the popup are left untouched.
        if (has_error){
            showErrorDialog(errorMessage);
        }
        else {

            String fullAddress = "";

            for (int i = 0; i < addresses.size(); i++) {
                AddressModel address = addresses.get(i);

                // If several addresses are marked selected the last one wins; if none is, the
                // header is set to an empty string.
                if (address.getIsSelected() == 1) {

                    fullAddress = joinAddress(address.getAddress1(), address.getAddress2(), address.getCity(), address.getPostalCode(), address.getState());
                }
            }

            addressText.setText(fullAddress);

            // Only loads started with refresh true open the popup.
            if (refresh) {
                showAddressPopup();
            }
        }
    }

    /**
     * Fetches the seller categories for the platform. Rows are collected in fetchedCategories on
     * the background thread and added to the shared categories list in onPostExecute, which then
     * adds the built-in entries, shows the banner and starts AssetDataTask.
     */
    public class CategoryFetchTask extends AsyncTask<String, String, String> {

        /**
         * Written on the background thread and read in onPostExecute on the main thread.
         */
        boolean has_error = false;
        String message, errorMessage = "", redirect_str="", tesResponse = "";
        String status;
        /**
         * Private to this task so the adapter's list is only changed on the main thread.
         */
        ArrayList<CategoryModel> fetchedCategories = new ArrayList<>();


        @Override
        protected String doInBackground(String... urls) {

            // Only the platform is sent; the seller category list does not depend on the address
            // or session.
            String link = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=category&platform="+platform;

            // Only spaces are escaped before building the URL.
            link = link.replace(" ", "%20");

            try {

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();
                System.out.println("Result : " + result2.toString());

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    status = response.getString("status");
                    // status is set to "none" on OK, following the same convention as the other
                    // tasks; onPostExecute here does not read it.
                    if (status.equals("OK")) {
                        status = "none";
                        if (response.has("message")) {
                            message = response.getString("message");
                        }
                        // This local array shadows the categories field. Fetched rows are collected
                        // in fetchedCategories and added to the field on the main thread.
                        JSONArray categories = response.getJSONArray("result");

                        for (int i = 0; i < categories.length(); i++){

                            JSONObject object = categories.getJSONObject(i);

                            String category_id = object.getString("seller_category_id");
                            String name = object.getString("name");
                            String icon = object.getString("icon");

                            // An empty icon is replaced by "abc" so CategoryAdapter takes its
                            // network-load branch, whose error image is the logo, rather than the
                            // empty-icon branch.
                            if (icon.equalsIgnoreCase("")){
                                icon = "abc";
                            }

                            CategoryModel categoryModel = new CategoryModel();

                            categoryModel.setCategoryId(category_id);
                            categoryModel.setName(name);
                            categoryModel.setIcon(icon);

                            // The model goes into the task's own list; the shared categories list
                            // is not touched from this thread.
                            fetchedCategories.add(categoryModel);
                        }
                    }
                    else {
                        // On a non-OK status the server message is kept in status and no
                        // categories are collected.
                        status = response.getString("message");
                        String resultText = response.getString("result");
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                        }

                    }

                }
                catch (JSONException e1) {
                    // A malformed body sets the error fields; any rows collected so far are not
                    // added.
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }


            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the main thread, where the shared list and its adapter may be changed.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On an error the chain stops here, so the banner, asset and cart requests do not run.
            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }
                else {

                    // Fetched rows are added first so addAllCategories can put its two entries in
                    // front of them.
                    categories.addAll(fetchedCategories);
                    // Even when the server returned no categories, the two built-in entries are
                    // added, so the strip becomes visible in loadBanner.
                    addAllCategories();
                    // By now the serial executor has run MerchantListTask first, which sets
                    // bannerImageUrl when its request succeeds.
                    loadBanner();
                    // Continues the chain; AssetDataTask starts the cart request when it succeeds.
                    new AssetDataTask().execute();
                }
            }
        }
    }

    /**
     * Holds one category entry; the built-in entries use ids "all", "Food" or "Grocery" and an
     * empty icon.
     */
    public class CategoryModel{

        String categoryId, name, icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    /**
     * Holds one saved address; isDefault and isSelected use 1 for true, and several getters below
     * return the same fields under other names.
     */
    public class AddressModel{

        String countryName, addressId, customerId, address1, address2, postalCode, city, state, country;
        double lat, lng;
        String telNo;
        /**
         * id is the numeric row id, while addressId is the string id that SaveAddressTask matches
         * against.
         */
        int isDefault, id, isSelected;

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }


        public void setId(int id) {
            this.id = id;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }

        public double getLat() {
            return lat;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public double getLng() {
            return lng;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTelNo() {
            return telNo;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getState() {
            return state;
        }

        /**
         * Returns the country name, not a person's name.
         */
        public String getName() {
            return countryName;
        }

        public String getPhone() {
            return telNo;
        }

        /**
         * getAddress, getUnit and getPostcode return address1, address2 and postalCode under other
         * names.
         */
        public String getAddress() {
            return address1;
        }

        public String getUnit() {
            return address2;
        }

        public String getPostcode() {
            return postalCode;
        }

        public double getLatitude() {
            return lat;
        }

        public double getLongitude() {
            return lng;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Stores country rows from the address response; only setters are defined.
     */
    public class CountryModel{

        String countryId, name, isoCode;

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setIsoCode(String isoCode) {
            this.isoCode = isoCode;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Binds the horizontal category strip. Each item's icon size is worked out from the saved
     * screen width, and a tap is passed to the listener set for the model bound at that position.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
        /**
         * Reference to the enclosing activity, stored on the adapter.
         */
        FO_Homev2 screen = FO_Homev2.this;

        Context context;
        ArrayList<CategoryModel> categories;

        /**
         * Keeps the list by reference, so changes made through the activity's categories field
         * show up after notifyDataSetChanged.
         */
        public CategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
            this.context = context;
            this.categories = categories;
        }

        /**
         * getItemViewType returns the position, so a holder is created for each position rather
         * than reused across positions.
         */
        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cardView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.cv_fo_seller_cat, parent, false);

            return new CategoryViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

            final CategoryModel model = categories.get(position);

            // Names are compared ignoring case, so a fetched category named "Food" or "grocery"
            // also gets the bundled icon instead of its own.
            if (model.getName().equalsIgnoreCase("All")){
                Picasso.with(context).load(R.drawable.icon_selectall).into(holder.imageView);
            } else if (model.getName().equalsIgnoreCase("grocery")){
                Picasso.with(context).load(R.drawable.icon_supermart).into(holder.imageView);
            } else if (model.getName().equalsIgnoreCase("food")){
                Picasso.with(context).load(R.drawable.icon_food).into(holder.imageView);
            } else {
                if (model.getIcon().isEmpty()){
                    Picasso.with(context).load(R.drawable.c3_nav_logo).into(holder.imageView);
                }
                else {

                    RequestCreator load = Picasso.with(context).load(model.getIcon());
                    load.centerCrop();
                    load.placeholder(R.drawable.img_placeholder);
                    load.error(R.drawable.c3_nav_logo);
                    // Resized to iconSize in pixels, 38 dp, and then centre-cropped to fill that
                    // square.
                    load.resize(holder.iconSize, holder.iconSize);
                    load.into(holder.imageView);
                }
            }

            holder.titleText.setText(model.getName());
            // The listener is replaced on every bind so a tap always reaches the model now shown
            // at that position.
            holder.setListener(new HomeCategoryClickListener(this, model));
        }
        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Item ids are simply positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every item its own view type, so RecyclerView never
         * recycles a holder into a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Sizes the icon from the saved screen width and forwards item taps to the listener set
         * during binding.
         */
        public  class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText;
            ImageView imageView;
            RelativeLayout mainLayout;
            /**
             * Set by onBindViewHolder before the item can be tapped; onClick calls it without a
             * null check.
             */
            SelectionListener listener;

            /**
             * Icon edge in pixels, computed from 38 dp in the constructor.
             */
            int iconSize = 0;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.img_item);
                titleText = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);

                SharedPreferences shared = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = (shared.getInt("Width", 700));
                int height = (shared.getInt("Height", 1000));

                ViewGroup.LayoutParams params = imageView.getLayoutParams();

                // The width is reduced by 100 px and divided by 7.5; with the 700 px default, 600
                // / 7.5 gives an icon 80 px wide.
                int spacing = width - 100;
                Double doubleWidth = spacing/7.5;
                int itemWidth = doubleWidth.intValue();

                // The icon height is 10 px less than its width, for example 80 by 70 px.
                params.width = itemWidth;
                params.height = itemWidth - 10;
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(params);

                // The title is fixed 50 px wider than the icon, for example 130 px, by setting
                // both the minimum and maximum width.
                int textWidth = itemWidth + 50;
                titleText.setMinWidth(textWidth);
                titleText.setMaxWidth(textWidth);

                // 38 dp in pixels, for example 76 px at density 2.0; used to resize network icons.
                iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());

                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            /**
             * getLayoutPosition is the position as currently laid out, which the listener
             * receives.
             */
            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Binds one card per seller with its banner, name, rating, counts, featured products,
     * vouchers, logo and open state; taps on the card's main layout go to a listener that receives
     * the adapter and the model.
     */
    public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder>{
        FO_Homev2 outer = FO_Homev2.this;

        Context context;
        ArrayList<MerchantModel> merchants;

        public MerchantAdapter(Context context, ArrayList<MerchantModel> merchants) {
            this.context = context;
            this.merchants = merchants;
        }

        /**
         * Looks up the card views and computes sizes from the saved screen width and fixed dp
         * values.
         */
        public class MerchantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText, waitingTimeText, distanceText, descriptionText, totalProductText, tagDescriptionText;
            ImageView promoImage, logoImage;
            RelativeLayout mainLayout, closeIndicator, logoIndicator;
            SelectionListener listener;
            MaterialRatingBar ratingBar;
            LinearLayout descriptionLayout;
            RecyclerView productRecycler, voucherRecycler;

            /**
             * Pixel sizes computed once per holder in the constructor.
             */
            int cardWidth = 0, bannerHeight = 0, logoSize = 0;

            public MerchantViewHolder(View itemView) {
                super(itemView);

                promoImage = itemView.findViewById(R.id.img_promo);
                titleText = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);
                waitingTimeText = itemView.findViewById(R.id.txtWaitingTime);
                distanceText = itemView.findViewById(R.id.distance);
                descriptionText = itemView.findViewById(R.id.txtDescription);
                ratingBar = itemView.findViewById(R.id.ratingBarReview);
                totalProductText = itemView.findViewById(R.id.txttotalProduct);
                closeIndicator = itemView.findViewById(R.id.close_indicator);
                tagDescriptionText = itemView.findViewById(R.id.txtTagDescription);
                descriptionLayout = itemView.findViewById(R.id.description_layout);
                productRecycler = itemView.findViewById(R.id.rv_product);
                voucherRecycler = itemView.findViewById(R.id.rv_voucher);

                logoImage = itemView.findViewById(R.id.img_logo);
                logoIndicator = itemView.findViewById(R.id.logo_indicator);

                // The description block starts hidden, and onBindViewHolder does not show it.
                descriptionLayout.setVisibility(View.GONE);

                SharedPreferences shared = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = (shared.getInt("Width", 700));
                int height = (shared.getInt("Height", 1000));
                // Card width is the screen width less 50 px, for example 650 px with the 700 px
                // default; banner height is 200 dp and logo size 60 dp, for example 600 and 180 px
                // at density 3.0.
                cardWidth = width - 50;
                bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

                System.out.println(" gkdsjfjsfhfsj "+ cardWidth+" ---- "+bannerHeight);

                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }
        }

        /**
         * getItemViewType returns the position, so each position gets its own holder.
         */
        @Override
        public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cardView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.cv_merchant, parent, false);

            return new MerchantViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final MerchantViewHolder holder, final int position) {

            final MerchantModel model = merchants.get(position);

            // The placeholder is set at once so the card does not keep a previous image while the
            // banner loads.
            holder.promoImage.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder));

            // fit() waits until the view is measured and sizes the image to it, and centerInside
            // keeps the whole banner visible.
            RequestCreator load = Picasso.with(context).load(model.getBannerUrl());
            load.fit();
            load.centerInside();
            load.placeholder(R.drawable.img_placeholder);
            load.error(R.drawable.progress_animation);
            load.into(holder.promoImage);

            // Store names may contain HTML entities or tags, which are turned into plain text.
            String storeName = stripHtml(model.getStoreName());

            holder.titleText.setText(storeName);

            // A rating of 0 leaves the rating bar as it is instead of setting zero stars.
            if (model.getRating() != 0) {
                System.out.println("The star value: "+String.valueOf(model.getRating()));
                holder.ratingBar.setRating(model.getRating());
            }
            // The count is turned into a string first; passing an int to setText would be treated
            // as a string resource id.
            holder.totalProductText.setText(model.getTotalProduct()+"");
            holder.waitingTimeText.setText(model.getWaitingTime());
            holder.distanceText.setText(model.getDistance());
            holder.descriptionText.setText(model.getDescription());

            // Taps on the main layout go to the seller listener with this model; the holder's own
            // listener, set next, does nothing.
            holder.mainLayout.setOnClickListener(new SellerSelectListener(this, model));
            holder.setListener(new HomeNoOpSelectionCallback(this));

            // A new horizontal adapter is built on each bind; the seller id and store name are
            // passed along with the featured products.
            if (model.getProducts().size() > 0) {
                holder.productRecycler.setVisibility(View.VISIBLE);
                RecommendedProductAdapter productAdapter = new RecommendedProductAdapter(activityContext, model.getProducts(), model.getSellerId(), model.getStoreName());
                holder.productRecycler.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                holder.productRecycler.setAdapter(productAdapter);
            }
            else {
                holder.productRecycler.setVisibility(View.GONE);
            }

            System.out.println("Model voucher size: "+model.getVouchers().size());
            // Vouchers get their own horizontal list, hidden when the seller has none.
            if (model.getVouchers().size() > 0) {
                VoucherAdapter voucherAdapter = new VoucherAdapter(activityContext, model.getVouchers());
                holder.voucherRecycler.setLayoutManager(new LinearLayoutManager(activityContext,LinearLayoutManager.HORIZONTAL,false));
                holder.voucherRecycler.setAdapter(voucherAdapter);
                holder.voucherRecycler.setVisibility(View.VISIBLE);
            }
            else {
                holder.voucherRecycler.setVisibility(View.GONE);
            }

            // The logo field is "" when the store had no photo object, which hides the logo badge.
            if (!model.getLogoUrl().isEmpty()){

                holder.logoIndicator.setVisibility(View.VISIBLE);

                RequestCreator load1 = Picasso.with(context).load(model.getLogoUrl());
                load1.centerInside();
                load1.placeholder(R.drawable.img_placeholder);
                load1.resize(holder.logoSize, holder.logoSize);
                load1.error(R.drawable.progress_animation);
                load1.into(holder.logoImage);
            }
            else{
                holder.logoIndicator.setVisibility(View.GONE);
            }

            // Only the exact status "opened", ignoring case, shows the card at full opacity; any
            // other value dims it to half and shows the closed indicator.
            if (model.getStatus().equalsIgnoreCase("opened")) {
                holder.mainLayout.setAlpha((float) 1);
                holder.closeIndicator.setVisibility(View.GONE);
            }
            else {
                holder.mainLayout.setAlpha((float) 0.5);
                holder.closeIndicator.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return merchants.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, matching the category adapter.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }

    /**
     * Requests one page of sellers using the selected address, filters, voucher values and dietary
     * flags, then parses each seller with its featured products and vouchers. onPostExecute
     * appends the page to merchants and updates the paging fields.
     */
    public class MerchantListTask extends AsyncTask<String, String, String> {

        /**
         * Written on the background thread and read in onPostExecute.
         */
        boolean has_error = false;
        String message, errorMessage = "", redirect_str="", status = "";
        /**
         * Filled on the background thread and added to the shared list only on success in
         * onPostExecute.
         */
        ArrayList<MerchantModel> loadedMerchants = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        /**
         * Builds the full query string before opening the connection; page and sessionId are read
         * from the activity at this moment.
         */
        @Override
        protected String doInBackground(String... urls) {

            // Voucher values saved by another screen; a non-empty voucher_id adds all three to the
            // query.
            SharedPreferences shared = getSharedPreferences("foodOrder", MODE_PRIVATE);
            String voucherId =  (shared.getString("voucher_id", ""));
            String voucherReceiveId =  (shared.getString("voucher_receive_id", ""));
            String companyId =  (shared.getString("company_id", ""));

            SharedPreferences shared2 = getSharedPreferences("Session", MODE_PRIVATE);
            String customerPhone = (shared2.getString("phone_number", ""));

            SharedPreferences shared3 = getSharedPreferences("Selected_location", MODE_PRIVATE);
            String recepientPhone = (shared3.getString("tel_no", ""));

            // page is 1 on a fresh reload and is raised by onPostExecute when a full page has
            // arrived.
            String link = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=list&platform="+platform+"&page="+page+"&session_id="+sessionId;

            // Only the last selected address is sent
            String addressParams = "";

            // addressParams is reassigned for each selected entry, so only the last one found is
            // sent; with no selected address no location values are sent at all.
            for (int i = 0; i < addresses.size(); i++) {
                AddressModel address = addresses.get(i);

                if (address.isSelected == 1){

                    String address1 = address.getAddress1();
                    String address2 = address.getAddress2();

                    try {
                        // address1 and address2 are URL-encoded, for example "12 Main St" becomes
                        // "12+Main+St"; city, state and country rely only on the space replacement
                        // below.
                        address1 = URLEncoder.encode(address1, "UTF-8");
                        address2 = URLEncoder.encode(address2, "UTF-8");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Latitude and longitude are appended as Java double strings, such as "3.139".
                    addressParams = "&latitude="+address.getLat()+"&longitude="+address.getLng()+"&address="+address1+"&address_2="+address2+"&city="+address.getCity()+"&postcode="+address.getPostalCode()+"&state="+
                            address.getState()+"&country="+address.getCountryName();

                    System.out.println("afkjdjfsjfskfsf "+address.getTelNo());

                    // A phone number of one to four characters is sent as it is; an empty one adds
                    // no recipient parameter.
                    if (!address.getTelNo().isEmpty() && address.getTelNo().length() <= 4){
                        addressParams +="&recepient_telephone="+address.getTelNo();
                    }
                    // A longer number gets "60" put in front, for example "123456789" is sent as
                    // "60123456789".
                    if (address.getTelNo().length() > 4){
                        addressParams +="&recepient_telephone=60"+address.getTelNo();
                    }
                }
            }

            // The location parameters follow the page and session values built above.
            link += addressParams;

            // Set when a category is chosen; resetAndReload clears it.
            if (!sellerCategoryId.isEmpty()){
                link += "&seller_category_id="+sellerCategoryId;
            }

            // The store name is URL-encoded; if encoding throws, the parameter is left out.
            if (!storeName.isEmpty()){
                try {
                    link += "&store_name="+URLEncoder.encode(storeName, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The voucher, company and receive ids go together; empty company or receive ids are
            // still sent as empty values.
            if (!voucherId.isEmpty()) {
                link += "&voucher_id="+voucherId+"&company_id="+companyId+"&voucher_receive_id="+voucherReceiveId;
            }

            // Both dietary flags are always sent as 0 or 1, so the server never has to assume a
            // default.
            if (isMuslim) {
                link += "&muslim_friendly=1";
            }
            else {
                link += "&muslim_friendly=0";
            }

            if (isVegetarian) {
                link += "&vegetarian=1";
            }
            else {
                link += "&vegetarian=0";
            }

            // Replaces any spaces left in parameters that were not URL-encoded.
            link= link.replace(" ","%20");

            try {

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();
                System.out.println("Result : " + result2.toString());

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    // Only status OK is parsed; any other status keeps its message and may give a
                    // login redirect.
                    if (response.getString("status").equals("OK")) {
                        status = "none";
                        if (response.has("message")) {
                            message = response.getString("message");
                        }

                        JSONObject result = response.getJSONObject("result");

                        // The server's page size replaces the field and feeds the paging threshold
                        // in onPostExecute.
                        maxItemsPerPage = result.getInt("max_item_per_page");

                        JSONObject assets = result.getJSONObject("asset");
                        JSONObject mainPage = assets.getJSONObject("main_page");
                        JSONObject banner = mainPage.getJSONObject("banner");

                        // These banner fields are written from this background thread; loadBanner
                        // reads them later on the main thread.
                        bannerImageUrl = banner.getString("background_image");
                        bannerTitle = banner.getString("title");
                        bannerDescription = banner.getString("description");

                        // Every seller entry must contain seller, store, store.rating and
                        // daily_operation; a missing key throws, and the whole page is then
                        // dropped as an error.
                        JSONArray list = result.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++){

                            JSONObject object = list.getJSONObject(i);

                            JSONObject seller = object.getJSONObject("seller");

                            String sellerId = seller.getString("seller_id");
                            String telephone = seller.getString("telephone");

                            JSONObject store = object.getJSONObject("store");

                            String storeId = store.getString("store_id");
                            // This local storeName hides the activity's storeName filter field
                            // inside the loop.
                            String storeName = store.getString("name");
                            String waitingTime = store.getString("waiting_time");
                            String description = store.getString("description");
                            String distance = store.getString("distance");
                            int totalProduct = Integer.parseInt(store.getString("total_product"));
                            String fullDescription = store.getString("description");

                            String logo = "", banner2 = "";
                            // photo is optional, and optJSONObject returns null when it is not an
                            // object, so logo and banner2 stay "" in both cases.
                            if (store.has("photo")) {
                                if (store.optJSONObject("photo") != null) {
                                    JSONObject photo = store.getJSONObject("photo");
                                    logo = photo.has("logo") ? photo.getString("logo") : logo;
                                    banner2 = photo.has("banner") ? photo.getString("banner") : banner2;
                                }
                            }

                            // Star and total counts are read as integers; the star count becomes
                            // the card's rating.
                            JSONObject rating = store.getJSONObject("rating");

                            int star = rating.getInt("star");
                            int total = rating.getInt("total");

                            JSONObject dailyOperation = object.getJSONObject("daily_operation");
                            // This local status hides the task's own status field inside the loop.
                            String status = dailyOperation.getString("status");

                            // A new list for each seller, so sellers never share a product list.
                            ArrayList<OrderData> products = new ArrayList<>();
                            products.clear();

                            // featured_product is optional; sellers without it get an empty list,
                            // which hides the product strip.
                            if (object.has("featured_product")) {
                                JSONArray productArray = object.getJSONArray("featured_product");
                                for (int j = 0; j < productArray.length(); j++) {
                                    JSONObject productObject = productArray.getJSONObject(j);

                                    String productId = productObject.getString("product_id");
                                    String productName = productObject.getString("name");
                                    String productDescription = productObject.getString("description");
                                    String productFeaturedImage = productObject.getString("featured_image");

                                    JSONObject productService = productObject.getJSONObject("service");

                                    String delivery = productService.getString("delivery");
                                    String pickup = productService.getString("pickup");

                                    String productCurrency = productObject.getString("currency");

                                    JSONObject price = productObject.getJSONObject("price");

                                    String priceOriginal = price.getString("original");

                                    // Collects the special prices of one product; a product
                                    // without a special array gets an empty list.
                                    ArrayList<ProductDetails> productSpecial = new ArrayList<>();
                                    productSpecial.clear();

                                    if (price.has("special")) {
                                        JSONArray special = price.getJSONArray("special");

                                        for (int k = 0; k < special.length(); k++) {

                                            JSONObject productSpecialObject = special.getJSONObject(k);

                                            String priceSpecial = productSpecialObject.getString("price");
                                            String dateEnd = productSpecialObject.getString("date_end");
                                            String dateStart = productSpecialObject.getString("date_start");
                                            String priority = productSpecialObject.getString("priority");

                                            // ProductDetails fields are reused: title holds
                                            // date_start, subtitle date_end, price the special
                                            // price and description the priority.
                                            ProductDetails productDetails = new ProductDetails();
                                            productDetails.setSubtitle(dateEnd);
                                            productDetails.setTitle(dateStart);
                                            productDetails.setPrice(priceSpecial);
                                            productDetails.setDescription(priority);

                                            productSpecial.add(productDetails);

                                        }
                                    }

                                    // OrderData fields are reused for a product: orderId is the
                                    // product id, customerName the name, date the description,
                                    // time the image URL, status delivery, amount pickup, remark
                                    // the currency, location the original price and extras the
                                    // specials. RecommendedProductAdapter reads them back in this
                                    // mapping.
                                    OrderData orderData = new OrderData();
                                    orderData.setOrderId(productId);
                                    orderData.setCustomerName(productName);
                                    orderData.setDate(productDescription);
                                    orderData.setTime(productFeaturedImage);
                                    orderData.setStatus(delivery);
                                    orderData.setAmount(pickup);
                                    orderData.setRemark(productCurrency);
                                    orderData.setLocation(priceOriginal);
                                    orderData.setExtras(productSpecial);

                                    products.add(orderData);

                                }
                            }

                            // A new voucher list for each seller; sellers without seller_vouchers
                            // get an empty list, which hides the voucher strip.
                            ArrayList<VoucherModel> vouchers = new ArrayList<>();
                            vouchers.clear();

                            if (object.has("seller_vouchers")) {
                                JSONArray voucherArray = object.getJSONArray("seller_vouchers");

                                for (int j = 0; j < voucherArray.length(); j++) {

                                    JSONObject voucherObject = voucherArray.getJSONObject(j);

                                    String couponId = voucherObject.getString("coupon_id");
                                    String sellerId2 = voucherObject.getString("seller_id");
                                    String name = voucherObject.getString("name");
                                    String code = voucherObject.getString("code");
                                    String type = voucherObject.getString("type");
                                    String discount = voucherObject.getString("discount");
                                    String minSpend = voucherObject.getString("min_spend");
                                    String appliable = voucherObject.getString("appliable");
                                    String dateStart = voucherObject.getString("date_start");
                                    String dateEnd = voucherObject.getString("date_end");


                                    VoucherModel voucherModel = new VoucherModel();
                                    voucherModel.setCouponId(couponId);
                                    voucherModel.setSellerId(sellerId2);
                                    voucherModel.setName(name);
                                    voucherModel.setCode(code);
                                    voucherModel.setType(type);
                                    voucherModel.setDiscount(discount);
                                    voucherModel.setMinSpend(minSpend);
                                    voucherModel.setAppliable(appliable);
                                    voucherModel.setDateStart(dateStart);
                                    voucherModel.setDateEnd(dateEnd);

                                    vouchers.add(voucherModel);

                                }
                            }

                            // Every field the adapter reads is set here, including both lists,
                            // which the adapter calls size() on.
                            MerchantModel model = new MerchantModel();

                            model.setSellerId(sellerId);
                            model.setStoreName(storeName);
                            model.setTelephone(telephone);

                            model.setStoreId(storeId);
                            model.setWaitingTime(waitingTime);
                            model.setDescription(description);
                            model.setFullDescription(fullDescription);
                            // The card banner comes from the store's own photo.banner, not the
                            // page banner read above.
                            model.setBannerUrl(banner2);
                            model.setDistance(distance);
                            model.setTotalProduct(totalProduct);

                            model.setRating(star);
                            model.setTotalReviews(total);
                            model.setStatus(status);

                            model.setProducts(products);
                            model.setVouchers(vouchers);

                            model.setLogoUrl(logo);

                            loadedMerchants.add(model);
                        }
                    }
                    else {
                        // On a non-OK status the message is kept in status.
                        status = response.getString("message");
                        String resultText = response.getString("result");
                        // When result is an object it must contain redirect; otherwise getString
                        // throws and the response is reported as an error.
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                            redirect_str = result.getString("redirect");
                        }

                    }

                }
                catch (JSONException e1) {
                    // On a parse error loadedMerchants may be partly filled, but onPostExecute
                    // adds nothing when has_error is set.
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }

            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }

        /**
         * Runs on the main thread after every page request, the first and each later one.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On an error the shimmer keeps running and the paging fields are left unchanged.
            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }
                else {

                    // Pages accumulate: merchants is cleared only by reloadMerchants, not by later
                    // pages.
                    merchants.addAll(loadedMerchants);

                    // This is the only place that stops the shimmer.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);

                    // The empty-state view appears only when no seller has been loaded across all
                    // pages.
                    if (merchants.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                    }
                    else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    merchantAdapter.notifyDataSetChanged();

                    // Worked example: on page 1 with 50 items per page the threshold is 50. With
                    // 50 or more merchants, hasMore becomes false, resetLoading is called and page
                    // moves to 2. With fewer, hasMore becomes true and page stays. merchants
                    // accumulates across pages, so on page 2 the threshold is 100.
                    int total = page * maxItemsPerPage;
                    // Logs the page, the threshold and the current count that the comparison below
                    // uses.
                    System.out.println(" PAGE "+page+" --- "+total+" --- current > "+merchants.size());

                    if (merchants.size() < (total)) {
                        System.out.println("HERE HERE STOP");
                        hasMore = true;
                    }
                    else {
                        System.out.println("HERE HERE nottt");
                        hasMore = false;
                        // The scroll listener is reset before the page number moves on, so the
                        // next scroll to the end can request the following page.
                        scrollLoader.resetLoading();
                        page++;
                    }
                }
            }
        }
    }

    /**
     * Holds one seller for MerchantAdapter; both lists must be set, since the adapter calls size()
     * on them.
     */
    public class MerchantModel{

        String sellerId, storeId, storeName, telephone, waitingTime, description, fullDescription, distance, bannerUrl, status, logoUrl;
        int totalProduct, rating, totalReviews;

        /**
         * Featured products stored as OrderData in the field mapping set by MerchantListTask.
         */
        ArrayList<OrderData> products;
        ArrayList<VoucherModel> vouchers;

        public void setProducts(ArrayList<OrderData> products) {
            this.products = products;
        }

        public void setVouchers(ArrayList<VoucherModel> vouchers) {
            this.vouchers = vouchers;
        }

        public String getDescription() {

            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public String getDistance() {
            return distance;
        }

        public void setFullDescription(String fullDescription) {
            this.fullDescription = fullDescription;
        }

        public void setTotalProduct(int totalProduct) {
            this.totalProduct = totalProduct;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }


        public void setTotalReviews(int totalReviews) {
            this.totalReviews = totalReviews;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }


        public ArrayList<OrderData> getProducts() {
            return products;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public ArrayList<VoucherModel> getVouchers() {
            return vouchers;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getRating() {
            return rating;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStatus() {
            return status;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getTotalProduct() {
            return totalProduct;
        }

        public void setWaitingTime(String waitingTime) {
            this.waitingTime = waitingTime;
        }

        public String getWaitingTime() {
            return waitingTime;
        }
    }

    /**
     * Shows a seller's vouchers by name in a horizontal strip; the status text and disappear
     * layout are hidden on every bind.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>{
        FO_Homev2 owner = FO_Homev2.this;

        Context context;
        ArrayList<VoucherModel> vouchers;

        public VoucherAdapter(Context context, ArrayList<VoucherModel> vouchers) {
            this.context = context;
            this.vouchers = vouchers;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cardView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.cv_voucher_seller_view, parent, false);

            return new VoucherViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final VoucherViewHolder holder, final int position) {

            // The model is looked up by the bound position in the list passed to the constructor.
            final VoucherModel model = vouchers.get(position);

            System.out.println("Model voucher name: "+model.getName());

            holder.titleText.setText(model.getName());
            // Both views are hidden on every bind, so any earlier state is cleared.
            holder.statusText.setVisibility(View.GONE);
            holder.disappearLayout.setVisibility(View.GONE);

            // The holder's own listener is replaced on each bind; the disappear layout gets a
            // separate listener that receives the voucher model.
            holder.setListener(new EmptyHomeCallback(this));
            holder.disappearLayout.setOnClickListener(new HomeNotApplicableClickListener(this, model));

        }

        /**
         * Finds the voucher card views and passes item taps to the listener set during binding.
         */
        public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText, minText, validText, statusText;
            RelativeLayout mainLayout, disappearLayout;
            SelectionListener listener;
            LinearLayout voucherButton;

            public VoucherViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);
                titleText = itemView.findViewById(R.id.txtTitle);
                minText = itemView.findViewById(R.id.txtMin);
                validText = itemView.findViewById(R.id.txtValid);
                voucherButton = itemView.findViewById(R.id.btnVoucher);
                statusText = itemView.findViewById(R.id.txtStatusVoucher);
                disappearLayout = itemView.findViewById(R.id.layout_disappear);

                SharedPreferences shared = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = (shared.getInt("Width", 700));
                int height = (shared.getInt("Height", 1000));

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {

                // Like the other holders, this needs setListener to have run before a tap.
                listener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, as in the other adapters here.
            return position;
        }

    }

    /**
     * Holds one seller voucher; every field has a setter but only name and appliable have getters.
     */
    public class VoucherModel {

        String couponId, sellerId, name, code, type, discount, minSpend, appliable, dateStart, dateEnd;

        public String getAppliable() {
            return appliable;
        }

        public String getName() {
            return name;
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

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Shows a seller's featured products as small square images with name, price and currency; the
     * add button is hidden on each item.
     */
    public class RecommendedProductAdapter extends RecyclerView.Adapter<RecommendedProductAdapter.ProductViewHolder>{
        FO_Homev2 homeActivity = FO_Homev2.this;

        Context context;
        ArrayList<OrderData> products;

        /**
         * The seller id and store name of the merchant whose products are shown, stored with the
         * product list.
         */
        String sellerId, storeName;

        /**
         * Called from MerchantAdapter with the merchant's products, seller id and raw store name.
         */
        public RecommendedProductAdapter(Context context, ArrayList<OrderData> products, String sellerId, String storeName) {
            this.context = context;
            this.products = products;
            this.sellerId = sellerId;
            this.storeName = storeName;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cardView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.cardview_product_recommended2, parent, false);

            return new ProductViewHolder(cardView);
        }

        /**
         * Reads the fields back in the OrderData mapping set by MerchantListTask.
         */
        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final OrderData model = products.get(position);

            // customerName holds the product name, which may contain HTML and is turned into plain
            // text.
            String productName = stripHtml(model.getCustomerName());
            holder.nameText.setText(productName);
            // location holds the original price and remark the currency, shown unformatted.
            holder.priceText.setText(model.getLocation());
            holder.currencyText.setText(model.getRemark());

            // Placeholder shown first so a rebound holder does not keep an old image.
            holder.productImage.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder));

            // time holds the featured image URL; the image is resized to imageSize square and
            // centre-cropped.
            RequestCreator load1 = Picasso.with(context).load(model.getTime());
            load1.centerCrop();
            load1.resize(holder.imageSize, holder.imageSize);
            load1.placeholder(R.drawable.img_placeholder);
            load1.into(holder.productImage);

            // Adding to the cart is not offered from this strip.
            holder.addButton.setVisibility(View.GONE);

            // The listener receives the adapter and the product model.
            holder.setListener(new SellerProductOpenListener(this, model));

        }
        @Override
        public int getItemCount() {
            return products.size();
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
         * Product card holder; the image edge is 50 dp converted to pixels.
         */
        public  class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText, priceText, currencyText;
            ImageView productImage;
            LinearLayout addButton;
            SelectionListener listener;

            int imageSize = 0;

            public ProductViewHolder(View itemView) {
                super(itemView);

                productImage = itemView.findViewById(R.id.img_product);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                currencyText = itemView.findViewById(R.id.txtCurrency);

                addButton = itemView.findViewById(R.id.btnAdd);


                SharedPreferences shared = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = (shared.getInt("Width", 700));
                int height = (shared.getInt("Height", 1000));

                // For example 100 px at density 2.0.
                imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                // Calls the listener set in onBindViewHolder with the current position.
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * Reads the current session's cart and shows the cart banner when it holds items. The count
     * and seller fields are written on the background thread, and loadCartDetails resets them
     * before each run.
     */
    public class CartDetailTask extends AsyncTask<String, String, String> {

        boolean has_error = false;
        String message, errorMessage = "", redirect_str="", status="";

        @Override
        protected String doInBackground(String... urls) {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String timenow = timeformat.format(cal.getTime());

            SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = (shared.getString("agent", "null"));

            // Only the platform and session id identify the cart.
            String link = getResources().getString(R.string.app_url_api_order)+"?module=cart&action=detail&platform="+platform+"&session_id="+sessionId;

            link = link.replace(" ", "%20");

            try {

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();
                System.out.println("Result : " + result2.toString());

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    // The status is kept in the task's field and not read in onPostExecute.
                    status = response.getString("status");

                    if (status.equals("OK")) {

                        // With status OK, result must contain total_items and a seller object; if
                        // either is missing a JSONException leads to an error dialog and the
                        // banner keeps its visibility.
                        JSONObject result = response.getJSONObject("result");

                        cartItemCount = result.getInt("total_items");

                        JSONObject seller = result.getJSONObject("seller");

                        cartSellerId = seller.getString("seller_id");
                        cartSellerName = seller.getString("name");

                    }
                    else {
                        // On a non-OK status cartItemCount stays 0 from loadCartDetails, so
                        // onPostExecute hides the banner unless a redirect is returned.
                        message  = response.getString("message");
                        String resultText = response.getString("result");
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                            redirect_str = result.getString("redirect");
                        }

                    }
                }
                catch (JSONException e1) {
                    // Parse errors carry the raw body for the error dialog.
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }

            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on the main thread after the cart request, whether it came from the startup chain
         * or from onResume.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }
                else {

                    // A count of 0, including the value left after a non-OK response, hides the
                    // banner.
                    if (cartItemCount == 0) {
                        cartLayout.setVisibility(View.GONE);
                    }
                    else {
                        cartLayout.setVisibility(View.VISIBLE);
                    }
                    // From now on onResume refreshes the cart each time the screen returns.
                    cartLoaded = true;
                }
            }
        }
    }

    /**
     * Reads currency formatting settings with HTTP Basic auth and, on success, starts the cart
     * request that ends the startup chain.
     */
    public class AssetDataTask extends AsyncTask<String, String, String> {


        boolean has_error = false;
        String errorMessage = "", redirect_str="";


        @Override
        protected String doInBackground(String... urls) {
            // A task cancelled before it runs skips the request; both branches return null.
            if (!isCancelled()) {

                // The Basic auth user is a value from resources unless the user is logged in with
                // status "1", in which case it is the agent.
                String userauth= getResources().getString(R.string.protocol_auth_default);
                if (loginStatus.equals("1")) {
                    userauth = agent;
                }

                // Only the platform is sent in the query; identity goes in the Authorization
                // header.
                String link = getResources().getString(R.string.app_url_api_order)+"?module=asset&action=data&platform="+platform;


                try {

                    URL url = new URL(link);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // The credentials are "user:" with an empty password, Base64-encoded without
                    // line breaks so the header stays on one line; for example "abc:" encodes to
                    // "YWJjOg==".
                    byte[] encodedBytes = Base64.encode(
                            (userauth+":").getBytes(), Base64.NO_WRAP);
                    conn.addRequestProperty("Authorization", "Basic "
                            + new String(encodedBytes));
                    int responseCode=conn.getResponseCode();

                    System.out.println("\nSending 'GET' request to URL : " + link);
                    System.out.println("Response Code : " + responseCode);

                    // Only HTTP 200 is read; any other status is reported as "Bad Request",
                    // whatever the actual code.
                    if(responseCode == HttpURLConnection.HTTP_OK){

                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuilder result2 = new StringBuilder();
                        String line;
                        while ((line = in.readLine()) != null) {
                            result2.append(line);
                        }
                        in.close();
                        System.out.println(result2.toString());

                        try {

                            JSONObject response = new JSONObject(result2.toString());

                            // currency_info is optional; without it the currency fields keep their
                            // defaults.
                            if (response.has("currency_info")) {
                                JSONObject currency = response.getJSONObject("currency_info");

                                currencySymbol = currency.getString("symbol");
                                String after = currency.getString("after");

                                if (after.equals("Y")) {
                                    currencySuffix = false;
                                }
                                else {
                                    currencySuffix = true;
                                }

                                // decimals is optional and stays 2 when absent.
                                if (currency.has("decimals")) {
                                    decimals = currency.getInt("decimals");
                                }

                                // thousands_separator is required inside currency_info; only an
                                // exact "," turns the separator on.
                                String separator = currency.getString("thousands_separator");

                                if (separator.equals(",")) {
                                    thousandsSeparator = true;
                                }
                                else {
                                    thousandsSeparator = false;
                                }
                            }

                        }
                        catch (JSONException e1) {
                            Log.e("error", "cannot fetch data 0" + e1);
                            has_error = true;
                            errorMessage = e1.getMessage()+" \n "+result2.toString();
                        }
                    }
                    else {

                        // A non-200 status stops the chain, because onPostExecute shows the error
                        // and skips the cart request.
                        has_error = true;
                        errorMessage = "Bad Request";
                    }
                }
                catch (IOException ev) {
                    Log.e("error", "cannot fetch data 1"+ev);
                    has_error = true;
                    errorMessage = ev.getMessage();
                }

                return null;
            }
            else {
                return null;
            }
        }

        /**
         * Runs on the main thread once the asset request is done.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }
                else {
                    // On success the chain continues to CartDetailTask.
                    loadCartDetails();
                }
            }

        }
    }

    /**
     * Posts the stored profile to the mobile login endpoint, saves the raw reply with a timestamp,
     * and on OK stores the returned session and customer ids under the platform's keys before
     * calling resetAndReload.
     */
    public class UserProfileTask extends AsyncTask<String, String, String> {


        boolean has_error = false;
        String message, errorMessage = "", redirect_str="", status;
        /**
         * Profile values read from the "Session" preferences and then URL-encoded in place.
         */
        String firstname, lastname, fullname, email, phone, customer_id_c3, customer_id;
        @Override
        protected String doInBackground(String... urls) {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String timenow = timeformat.format(cal.getTime());

            // This local agent hides the activity's agent field and is reread from preferences.
            SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = (shared.getString("agent", "null"));

            SharedPreferences shared2 = getSharedPreferences("Session", MODE_PRIVATE);

            // Missing profile values default to the string "null".
            firstname = (shared2.getString("firstname", "null"));
            email = (shared2.getString("email", "null"));
            phone = (shared2.getString("phone_number", "null"));
            customer_id_c3 = (shared2.getString("c3_customer_id", "null"));
            fullname = (shared2.getString("full_name", "null"));
            lastname = (shared2.getString("lastname", "null"));

            try {
                // The name, email and phone fields are URL-encoded; the agent and customer id are
                // not.
                firstname = URLEncoder.encode(firstname, "UTF-8");
                lastname = URLEncoder.encode(lastname, "UTF-8");
                fullname = URLEncoder.encode(fullname, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The body starts with "&", so it reads as a continuation of form parameters.
            String urlParameters = "&agent="+agent+"&email="+email+"&telephone="+phone+
                                    "&c3_customer_id="+customer_id_c3+"&is_mobileapp=1";

            // When the first name is "null" or empty the full name is sent as firstname instead.
            if (firstname.equalsIgnoreCase("null") || firstname.equalsIgnoreCase(null) || firstname.equalsIgnoreCase("")){
                urlParameters += "&firstname="+fullname+"&lastname="+lastname;
            }
            else {
                urlParameters += "&firstname="+firstname+"&lastname="+lastname;
            }

            // Converts any spaces left in the values that were not encoded.
            urlParameters = urlParameters.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count, while writeBytes writes one byte per char,
            // so the two agree only while the body is ASCII, which the URL encoding gives for the
            // encoded fields.
            int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

            String link = getResources().getString(R.string.app_url_api_order)+"?module=auth&action=mobileapp_login&platform="+platform;
            // The saved language is appended as a lang parameter.
            link = appendLanguageParam(link);

            try {

                URL url = new URL(link);

                // The cast to HttpsURLConnection needs an https URL in the resource; an http URL
                // would throw ClassCastException.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset","utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                // The body is written and closed before getResponseCode, which then sends the
                // request and reads the reply.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close ();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + link);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();

                //print result
                System.out.println("Result : " + result2.toString());

                // The raw reply is saved before parsing, so error replies are stored too.
                SharedPreferences.Editor editor;
                SharedPreferences shared3 = FO_Homev2.this.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                editor = shared3.edit();

                editor.putString("userprofilejson", result2.toString());
                // "kk" gives hours 01 to 24, so midnight is written as 24.
                editor.putString("datesave", timenow);
                editor.apply();

                String tesprofile = result2.toString();

                System.out.println("userprofilejson : "+tesprofile);

                try {

                    // Status, message and result are parsed after the reply has been stored.
                    JSONObject response = new JSONObject(result2.toString());

                    status = response.getString("status");

                    // Only OK sets status to "none", which onPostExecute requires before saving
                    // the session.
                    if (status.equals("OK")) {
                        status = "none";

                        if (response.has("message")) {
                            message = response.getString("message");
                        }

                        JSONObject result = response.getJSONObject("result");

                        // The activity's sessionId is replaced on this background thread, so later
                        // requests use the new session.
                        sessionId = result.getString("session_id");
                        customer_id  = result.getString("customer_id");


                    }
                    else {
                        status = response.getString("message");
                        String resultText = response.getString("result");
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                            redirect_str = result.getString("redirect");
                        }

                    }
                }
                catch (JSONException e1) {
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }


            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }


        /**
         * Runs on the main thread and saves the session only for an OK reply without a login
         * redirect.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }
                else {

                    // Any other status leaves the preferences untouched and nothing is reloaded.
                    if (status.equals("none")) {


                        // Food and grocery sessions go to different keys, matching the keys
                        // setupViews reads.
                        if (platform.equalsIgnoreCase("food")) {
                            SharedPreferences shared = getSharedPreferences("foodOrder", MODE_PRIVATE);

                            SharedPreferences.Editor editor = shared.edit();

                            editor.putString("session_id_food", sessionId);
                            editor.putString("customer_id", customer_id);
                            editor.putString("platform", platform);

                            editor.apply();
                        } else {
                            SharedPreferences shared = getSharedPreferences("foodOrder", MODE_PRIVATE);

                            SharedPreferences.Editor editor = shared.edit();

                            editor.putString("session_id_grocery", sessionId);
                            editor.putString("customer_id", customer_id);
                            editor.putString("platform", platform);

                            editor.apply();
                        }

                        // Reloads everything with the new session id.
                        resetAndReload();
                    }
                }
            }
        }
    }

    /**
     * Lists saved addresses in the popup with a radio button each; the selected address's radio is
     * checked, and a change listener receives the adapter, the position and the model.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder>{
        FO_Homev2 home = FO_Homev2.this;

        Context context;
        ArrayList<AddressModel> addresses;
        /**
         * Fields the row listeners can read through the adapter; selectedIndex holds the last
         * bound position whose address is selected, or -1 before any.
         */
        boolean hasSelection = false;
        int selectedIndex = -1;
        /**
         * The popup this list lives in, stored for the row listeners.
         */
        PopupWindow popup;

        /**
         * Keeps the activity's addresses list by reference.
         */
        public AddressAdapter(Context context, ArrayList<AddressModel> addresses, PopupWindow popup) {
            this.context = context;
            this.addresses = addresses;
            this.popup = popup;
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cardView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.cardview_address_main, parent, false);

            return new AddressViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final AddressViewHolder holder, final int position) {

            // The adapter does not override getItemViewType, so holders are recycled across
            // positions.
            final AddressModel model = addresses.get(position);

            // Only the first address line is shown on the row.
            holder.addressText.setText(model.getAddress1());

            // The texts are set, but the holder constructor hides both views.
            if (model.getIsDefault() == 1) {
                holder.statusText.setText("[Default]");
            }
            else {
                holder.statusText.setText("");
            }

            if (model.getIsSelected() == 1) {
                holder.pickText.setText("[Delivery]");
            }
            else {
                holder.pickText.setText("");
            }

            // The radio is only ever checked here, never unchecked, and selectedIndex follows the
            // last selected row bound.
            if (model.getIsSelected() == 1) {
                holder.radioButton.setChecked(true);
                selectedIndex = position;
            }

            // The listener is attached after setChecked, so checking the radio during binding does
            // not reach this row's new listener.
            holder.radioButton.setOnCheckedChangeListener(new CartCheckedChangeListener(AddressAdapter.this, position , model));

        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

    /**
     * Finds the row views and hides the delete, edit, status and pick views, so this list only
     * offers selection.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {

            TextView addressText, statusText, pickText;
            LinearLayout mainLayout;
            RadioButton radioButton;
            ImageView deleteButton, editButton;

            public AddressViewHolder(View itemView) {
                super(itemView);

                addressText = itemView.findViewById(R.id.txtLocation);
                mainLayout = itemView.findViewById(R.id.main_layout);
                radioButton = itemView.findViewById(R.id.radio_select);
                deleteButton = itemView.findViewById(R.id.btndelete);
                editButton = itemView.findViewById(R.id.btnEdit);
                statusText = itemView.findViewById(R.id.txtStatus);
                pickText = itemView.findViewById(R.id.txtPick);

                // Hidden once in the constructor and not shown again by binding.
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                pickText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends the location stored in "Selected_location" to the order API's address update for the
     * current session; only an error or a login redirect has any visible effect.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {


        boolean has_error = false;
        /**
         * The location strings come from preferences and are URL-encoded in place.
         */
        String message, errorMessage = "", redirect_str="", status, latitude, longitude, address, city, postcode, state, country, session_id = "";


        /**
         * Reads the preferences that SaveAddressTask writes right before it starts this task.
         */
        @Override
        protected String doInBackground(String... urls) {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String timenow = timeformat.format(cal.getTime());

            SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = (shared.getString("agent", "null"));

            // Values written with apply() can be read back through the preferences object at once,
            // so the values just saved are seen here.
            SharedPreferences shared2 = getSharedPreferences("Selected_location", MODE_PRIVATE);

            // Keys as written by SaveAddressTask: address_set holds the joined address, poskod the
            // postal code, and lat_set and lng_set the coordinates as strings.
            address = (shared2.getString("address_set", "null"));
            postcode = (shared2.getString("poskod", "null"));
            city = (shared2.getString("city", "null"));
            state = (shared2.getString("state", "null"));
            country = (shared2.getString("country", "null"));
            latitude = (shared2.getString("lat_set", "null"));
            longitude = (shared2.getString("lng_set", "null"));

            // The address, city and state are URL-encoded; the other values rely on the space
            // replacement below.
            try {
                address = URLEncoder.encode(address, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Postcode, country and the coordinates are added without encoding.
            String link = getResources().getString(R.string.app_url_api_order)+
                    "?module=address&action=update&platform="+platform+"&session_id="+sessionId
                    +"&latitude="+latitude+"&longitude="+longitude+"&address="+address+"&city="+city
                    +"&postcode="+postcode+"&state="+state+"&country="+country;

            // Only spaces are escaped for the values not encoded above.
            link = link.replace(" ", "%20");

            try {

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();
                System.out.println("Result : " + result2.toString());

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    // status and message are set but not read in onPostExecute.
                    if (response.getString("status").equals("OK")) {
                        status = "none";
                        if (response.has("message")) {
                            message = response.getString("message");
                        }

                    }
                    else {
                        // A non-OK status keeps the server message; a result object must contain
                        // redirect or parsing fails.
                        status = response.getString("message");

                        String resultText = response.getString("result");
                        if (resultText.startsWith("{")) {

                            JSONObject result = response.getJSONObject("result");

                            redirect_str = result.getString("redirect");
                        }

                    }

                }
                catch (JSONException e1) {
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    errorMessage = e1.getMessage()+" \n "+result2.toString();
                }


            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Only errors and login redirects are acted on; a successful update changes nothing on
         * screen.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                // A successful update needs no further action here.
                if (redirect_str.equals("login")) {
                    redirectToLogin();
                }

            }

        }

    }

    /**
     * Saves one address through the customer API. On OK it updates the matching entry in addresses
     * from the reply and clears the default or selected flag on the other entries, then
     * onPostExecute stores the selected location, reloads the screen and pushes the location to
     * the order API.
     */
    public class SaveAddressTask extends AsyncTask<String, String, String> {

        boolean has_error = false;
        String message, errorMessage = "", status;
        String address1, address2, postcode, city, state, country, agent, latitude, longitude, address_id, isDefault, isSelected;
        /**
         * Set from the saved address in the reply and used when clearing the flags of the other
         * entries.
         */
        boolean selectedAddressFound = false, defaultAddressFound = false;

        /**
         * Takes every value as a string; isDefaultStr and isSelectedStr are sent as given.
         */
        public SaveAddressTask(String address_id,
                               String address1,
                               String address2,
                               String postcode,
                               String city,
                               String state,
                               String country,
                               String latitude,
                               String longitude,
                               String agent,
                               String isDefaultStr,
                               String isSelectedStr) {

            this.address1   = address1;
            this.address2   = address2;
            this.postcode   = postcode;
            this.city       = city;
            this.country    = country;
            this.latitude   = latitude;
            this.longitude  = longitude;
            this.agent      = agent;
            this.state      = state;
            this.isDefault  = isDefaultStr;
            this.isSelected     = isSelectedStr;
            this.address_id = address_id;
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                // Only the two address lines are URL-encoded; the other values go into the body as
                // they are.
                address1 = URLEncoder.encode(address1, "UTF-8");
                address2 = URLEncoder.encode(address2, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The body starts with "&", so it reads as a continuation of form parameters.
            String urlParameters = "&address_id="+address_id
                    +"&address_1="+address1+"&address_2="+address2+"&postal_code="
                    +postcode+"&city="+city+"&country="+country+"&lat="+latitude
                    +"&long="+longitude+"&state="+state+"&agent="+(agent)
                    +"&is_default="+(isDefault)+"&is_selected="+(isSelected);

            // Content-Length is counted in UTF-8 bytes, and writeBytes sends one byte per char, so
            // they agree for ASCII bodies.
            int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

            // This request goes to the customer API used by AddressListTask, not the order API.
            String link = getResources().getString(R.string.app_url_api_hotel)+"?form=customer&action=save_address";
            link = appendLanguageParam(link);

            try {

                URL url = new URL(link);

                // The cast requires the resource URL to be https.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset","utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close ();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + link);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result2.append(line);
                }
                in.close();

                //print result
                System.out.println("Result : " + result2.toString());

                try {

                    JSONObject response = new JSONObject(result2.toString());

                    // message is required on OK; without it parsing fails and an error dialog is
                    // shown.
                    if (response.getString("status").equals("OK")) {
                        status = "none";

                        message = response.getString("message");

                        // The reply's result.address holds the stored record, which replaces the
                        // local copy.
                        JSONObject result = response.getJSONObject("result");
                        JSONObject address = result.getJSONObject("address");

                        String country_name = address.getString("country_name");
                        String address_id = address.getString("address_id");
                        String customer_id = address.getString("customer_id");
                        String address_1 = address.getString("address_1");
                        String address_2 = address.getString("address_2");
                        String postal_code = address.getString("postal_code");
                        String city = address.getString("city");
                        String state = address.getString("state");
                        String country = address.getString("country");
                        double lat = address.getDouble("lat");
                        double longti = address.getDouble("long");
                        int is_default = address.getInt("is_default");
                        int id = address.getInt("id");
                        int is_selected= address.getInt("is_selected");
                        String tel_no = address.getString("tel_no");

                        // Both flags are worked out before the loop, so every other entry is
                        // cleared, whether it comes before or after the saved one.
                        if (is_default == 1) {
                            this.defaultAddressFound = true;
                        }

                        if (is_selected == 1) {
                            this.selectedAddressFound = true;
                        }

                        // The shared addresses list is changed here, on the background thread.
                        for (int i = 0; i < addresses.size(); i++){
                            AddressModel model = addresses.get(i);

                            // Entries are matched on the string addressId; if none matches,
                            // nothing is updated but the flags of all entries are still cleared.
                            if (model.getAddressId().equals(address_id)) {
                                model.setCountryName(country_name);
                                model.setAddress1(address_1);
                                model.setAddress2(address_2);
                                model.setPostalCode(postal_code);
                                model.setCity(city);
                                model.setCustomerId(customer_id);
                                model.setState(state);
                                model.setCountry(country);
                                model.setLat(lat);
                                model.setLng(longti);
                                model.setIsDefault(is_default);
                                model.setId(id);
                                model.setIsSelected(is_selected);
                                model.setTelNo(tel_no);
                            }
                            else {
                                // Only one address may stay default / selected
                                if (this.defaultAddressFound) {
                                    model.setIsDefault(0);
                                }

                                if (this.selectedAddressFound) {
                                    model.setIsSelected(0);
                                }
                            }

                        }

                    }
                    else {
                        // A non-OK status carries the server message, which onPostExecute shows as
                        // a toast.
                        status = response.getString("message");
                    }
                }
                catch (JSONException e1) {
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    // Here the parser message and the raw body are joined with no separator.
                    errorMessage = e1.getMessage()+result2.toString();
                }


            }
            catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                errorMessage = ev.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the main thread after the save request.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (has_error) {
                showErrorDialog(errorMessage);
            }
            else {

                // status is "none" only for an OK reply.
                if (status.equals("none")) {

                    // The server's success message is shown as a toast.
                    Toast.makeText(FO_Homev2.this, message, Toast.LENGTH_SHORT).show();

                    String fullAddress = "";

                    // Every selected entry rewrites the stored location, so the last one found
                    // wins; with none selected the header is set to empty text.
                    for (int i = 0; i < addresses.size(); i++){
                        AddressModel model = addresses.get(i);

                        // Example: after saving B with is_selected 1 from a list where A was
                        // selected, the background loop set A to 0, so only B reaches this branch.
                        if (model.getIsSelected() == 1) {

                            fullAddress = joinAddress(model.getAddress1(), model.getAddress2(), model.getCity(), model.getPostalCode(), model.getState());

                            SharedPreferences.Editor editor;
                            // "Selected_location" is the store AddressUpdateTask reads next.
                            SharedPreferences shared2 = FO_Homev2.this.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);

                            editor = shared2.edit();

                            // Coordinates are stored as strings, such as "3.139", and the joined
                            // address under address_set.
                            editor.putString("lat_set", ""+model.getLat());
                            editor.putString("lng_set", ""+model.getLng());
                            editor.putString("address_set", fullAddress);
                            editor.putString("city", model.getCity());
                            editor.putString("state", model.getState());
                            editor.putString("poskod", model.getPostalCode());
                            editor.putString("country", model.getCountry());
                            // The selected flag is stored as the string "1".
                            editor.putString("is_select", ""+model.getIsSelected());
                            editor.putString("address_id", model.getAddressId());
                            editor.apply();

                            locationChanged = false;

                            // The activity's coordinate fields are updated to the selected
                            // address.
                            FO_Homev2.this.latitude   = model.getLat();
                            FO_Homev2.this.longitude = model.getLng();
                        }
                    }

                    // The header shows the joined address of the selected entry.
                    addressText.setText(fullAddress);

                    // Reloads sellers, categories, assets and cart with the updated address list.
                    resetAndReload();

                    // Queued after the two tasks resetAndReload just started, so with the serial
                    // executor the seller and category requests go out before the location update.
                    AddressUpdateTask addressUpdateTask = new AddressUpdateTask();
                    addressUpdateTask.execute();
                }
                else {
                    // On a non-OK status the server message is shown as a toast and nothing is
                    // reloaded.
                    Toast.makeText(FO_Homev2.this, status, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
