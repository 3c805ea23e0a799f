/*
 * Drives the home screen from a few shared lists and flags. onCreate wires views, adapters and
 * listeners. onResume re-reads the login and agent and rebuilds the drawer; for a logged-in user
 * it reloads the addresses through RefreshTask, which then reloads the content, and for a guest it
 * reloads the content directly. ApiTask is the base of most requests: request() runs in the
 * background through fetch or post, parse() reads an OK reply there, and done() applies the result
 * on the main thread. LoadHomeTask fills homeItems, banners and services, which the adapters share
 * by reference.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. The splash screen, every home button and the drawer land here. It shows the
 * selected delivery address, a search box, the home menu, banners and partner services loaded
 * from the hotel API; a menu item opens its options in a dialog, and HomeMenuActionHandler runs
 * the chosen one.
 */
public class Home_C3 extends AppCompatActivity {

    /**
     * The activity itself, shared by the inner tasks and adapters.
     */
    Context context;
    /**
     * Set by applyLocale; text shown to the user must come from resources, not getResources(), so
     * that it follows the chosen language.
     */
    Context languageContext;
    Resources resources;
    String languageCode;
    /**
     * "1" means logged in; it is read again on every onResume.
     */
    String loginStatus;
    /**
     * The text "null" when none is stored; "" and "null" both mean no agent.
     */
    String agent;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    /**
     * "null" keeps the toolbar colour from the layout; any other value goes to Color.parseColor.
     */
    String navTopColor;

    SwipeRefreshLayout swipeRefresh;
    TextView locationText;
    /**
     * Shown whenever no address is selected; set from the localized resources in onCreate.
     */
    String defaultLocationText = "";
    EditText searchText;
    Button firstTab, secondTab, thirdTab;
    RecyclerView menuRecycler, bannerRecycler, serviceRecycler;

    /**
     * The adapters hold these same lists, so they are cleared and refilled in place.
     */
    ArrayList<HomeItem> homeItems = new ArrayList<>();
    ArrayList<BannerItem> banners = new ArrayList<>();
    ArrayList<ServiceItem> services = new ArrayList<>();
    HomeAdapter homeAdapter;
    BannerAdapter bannerAdapter;
    ServiceAdapter serviceAdapter;

    /** Saved addresses and countries, filled by RefreshTask. */
    ArrayList<HomeC3AddressItem> addresses = new ArrayList<>();
    ArrayList<CategoryItem> countryList = new ArrayList<>();
    ArrayList<CategoryItem> stateDistricts = new ArrayList<>();
    PopupWindow addressDialog;
    /**
     * loading is true while a RefreshTask runs; showLoading decides whether a new RefreshTask
     * shows the progress dialog.
     */
    boolean popupShown = false;
    boolean loading = false;
    boolean showLoading = true;
    boolean allowCache = true;

    /**
     * Selected_location values: lat_set, lng_set, address_set and is_select. addressSelected is
     * "1" once an address is picked; the listeners compare it as a string.
     */
    String latText = "0.00", lngText = "0.00", selectedAddress = "null", addressSelected = "null";
    /**
     * Postcode of the selected address, set by RefreshTask.done.
     */
    String selectedPostcode = "";
    String orderMode = "";
    String customerId = "";

    /** Selected address coordinates, and the device position read by requestLocation. */
    double latitude = 0.0, longitude = 0.0;
    double currentLatitude = 0.0, currentLongitude = 0.0;
    double pickedLatitude = 0.0, pickedLongitude = 0.0;
    /**
     * When true, LoadHomeTask sends the selected address's position instead of the device's.
     */
    boolean hasSelectedLocation = false;
    boolean locationEnabled = true;
    boolean useDefaultHome = false;
    boolean useSearchTask = false;

    /** The "advopt" travel filter: "", "halal", "local-food" or "vegetarian". */
    String advancedOption = "";
    String filterEnabled = "0";
    String toggleFlag = "0";
    /**
     * Defaults for the travel dates in searchNearby; null means today and tomorrow.
     */
    Date startDate, endDate;
    TextView dateText;

    ArrayList<HomeCategory> categories = new ArrayList<>();
    String selectedCategory = "";
    ArrayList<LanguageOption> languageOptions = new ArrayList<>();

    /**
     * True while the search box holds a keyword.
     */
    boolean searchActive = false;
    boolean resetRequested = false;
    boolean referralMode = false;
    boolean guideFinished = false;
    boolean awaitingResult = false;
    boolean firstTabSelected = true;
    boolean liveSelected = true;
    Intent pickIntent;
    Intent intent;

    View sectionOne, sectionTwo, sectionThree, sectionFour, sectionFive;
    View floatingButton, tabIndicator, tabContent;
    EditText firstNameInput, lastNameInput, companyNameInput, addressInput, cityInput, stateInput, countryInput,
            postcodeInput, districtInput, stateDistrictInput, saveAddressInput;
    String addressType = "";

    AppUpdateManager appUpdateManager;
    InstallStateUpdatedListener installListener;
    HomeReceiver homeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_c3);
        context = this;

        loginStatus = new LoginPage().getLoginValue(context, "status");
        agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        navTopColor = prefs.getString("nav_top", "null");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws on a malformed colour, so any stored value other than "null"
        // must be a valid colour string.
        if (!navTopColor.equals("null")) {
            toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle follows drawer moves, but its indicator is turned off, so the toolbar shows
        // no drawer icon and the right drawer opens from the menu item.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        // Must run before the resources reads below, because the default location text and later
        // the tab labels use the localized resources it sets.
        applyLocale();

        // ADJUST_PAN shifts the window up for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        locationText = findViewById(R.id.txtLocation);
        LinearLayout locationLayout = findViewById(R.id.location_layout);
        searchText = findViewById(R.id.etsearch);
        ImageView searchClear = findViewById(R.id.img_search_clear);
        LinearLayout clearLayout = findViewById(R.id.ll_clear);
        ImageView searchVoice = findViewById(R.id.img_search_voice);
        ImageView searchButton = findViewById(R.id.img_search);
        firstTab = findViewById(R.id.btnFirstTab);
        secondTab = findViewById(R.id.btnSecondTab);
        thirdTab = findViewById(R.id.btnThirdTab);
        menuRecycler = findViewById(R.id.rv_menu);
        bannerRecycler = findViewById(R.id.rv_banner);
        serviceRecycler = findViewById(R.id.rv_service);

        defaultLocationText = resources.getString(R.string.add_address);
        locationText.setText(defaultLocationText);

        // Each adapter is created around a shared list before any task can fill it; the menu and
        // services use 4 columns and the banners scroll sideways.
        homeAdapter = new HomeAdapter(homeItems);
        menuRecycler.setAdapter(homeAdapter);
        menuRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        bannerAdapter = new BannerAdapter(context, banners);
        bannerRecycler.setAdapter(bannerAdapter);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The service type stays "" until LoadHomeTask sets it.
        serviceAdapter = new ServiceAdapter(services, "");
        serviceRecycler.setAdapter(serviceAdapter);
        serviceRecycler.setLayoutManager(new GridLayoutManager(context, 4));

        // Each listener receives this activity so it can call its methods and start its tasks.
        swipeRefresh.setOnRefreshListener(new HomeRefreshListener2(this));
        locationLayout.setOnClickListener(new HomeRefreshClickListener4(this));
        searchText.addTextChangedListener(new SearchTextWatcher2(this, searchText, searchClear, clearLayout, searchVoice));
        clearLayout.setOnClickListener(new SearchClearListener(this));
        searchButton.setOnClickListener(new HomeRefreshClickListener(this));
        firstTab.setOnClickListener(new HomeTabClickListener2(this));
        thirdTab.setOnClickListener(new HomeFilterClickListener2(this));

        findViewById(R.id.btnDashboard).setOnClickListener(new DashboardLaunchListener(this));
        findViewById(R.id.btnMembership).setOnClickListener(new HomeOrderClickListener(this));
        findViewById(R.id.btnOrder).setOnClickListener(new OrderListClickListener(this));
        findViewById(R.id.btnPromo).setOnClickListener(new HomePromoListener(this));
        findViewById(R.id.btnProfile).setOnClickListener(new ProfileNavigateClickListener(this));
        findViewById(R.id.btnScan).setOnClickListener(new CameraScanClickListener(this));

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        homeReceiver = new HomeReceiver(this);
        // MyFirebaseMessagingService announces each push message with this local broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(homeReceiver, new IntentFilter("PushNotificationData"));
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate, or the broadcast manager keeps a reference
        // to a destroyed activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(homeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuRight opens or closes the right-hand drawer; every other item goes to the superclass.
        if (item.getItemId() == R.id.menuRight) {
            // The right-hand drawer is addressed by Gravity.RIGHT in both the check and the
            // toggle.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return, so a language or login change made elsewhere applies here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first content load starts here, not in
        // onCreate.
        loginStatus = new LoginPage().getLoginValue(context, "status");
        agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        refreshContent();

        // A logged-in user reloads the addresses first, so the home request that follows sees the
        // selected address; a guest loads at once with the device position.
        if (loginStatus.equals("1")) {
            if (!agent.equals("") && !agent.equals("null")) {
                // The agent check runs only when an agent is stored.
                new AgentChecker().check(context);
            }
            new RefreshTask(false).execute();
        } else {
            refresh();
        }
    }

    /**
     * Reads the saved language ("en" if none) and points resources at a context localized to it.
     */
    public void applyLocale() {
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        // Only the resources taken from languageContext are localized by this method.
        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();
    }

    /**
     * Re-applies the language and rebuilds the drawer menu for the current login state.
     */
    public void refreshContent() {
        applyLocale();
        // Rebuilt on each call so the drawer entries match the current loginStatus.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);
        searchText.setHint(resources.getString(R.string.search));
        firstTab.setText(resources.getString(R.string.nearby_location));
        secondTab.setText(resources.getString(R.string.promo));
        thirdTab.setText(resources.getString(R.string.order));
    }

    /**
     * Reloads the home content for the text in the search box.
     */
    public void refresh() {
        // Uses the current text of the search box, which may be empty.
        loadData(searchText.getText().toString());
    }

    public void performSearch(String keyword) {
        performSearch(keyword, true);
    }

    /**
     * Puts the keyword in the search box and reloads the home content filtered by it.
     */
    public void performSearch(String keyword, boolean showProgress) {
        // searchActive follows whether the keyword is empty; setText also fires the text watcher
        // attached in onCreate.
        searchActive = !keyword.isEmpty();
        searchText.setText(keyword);
        // The keyword passed to execute is what request() sends, in place of the text captured
        // when the task was built.
        new LoadHomeTask(showProgress, false).execute(keyword);
    }

    public void loadData(String keyword) {
        // The same request without a progress dialog.
        performSearch(keyword, false);
    }

    public void resetTabs() {
        firstTabSelected = true;
        searchActive = false;
    }

    /**
     * Selected tabs are filled with the button colour, unselected ones are white with a grey text.
     */
    public void setTabSelected(boolean selected, Button button) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radius and the stroke width are in pixels, not dp, so they look smaller on denser
        // screens.
        shape.setCornerRadius(30);
        if (selected) {
            shape.setColor(getResources().getColor(R.color.black));
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke(2, getResources().getColor(R.color.midgrey));
            button.setTextColor(getResources().getColor(R.color.midgrey));
        }
        button.setBackgroundDrawable(shape);
    }

    /**
     * Tints the five category icons and labels for the chosen option. "" and halal leave all of
     * them midgrey; any other option switches every one except eat to darkergray.
     */
    public void applyCategoryColors(String option, ImageView eatImg, ImageView playImg, ImageView seeImg, ImageView shopImg, ImageView stayImg,
                                    TextView eatText, TextView playText, TextView seeText, TextView shopText, TextView stayText) {
        // Worked out once and applied to the four icons and their labels in the loop, so the two
        // arrays must stay equal in length and order.
        int other = (option.equals("") || option.equals("halal")) ? R.color.midgrey : R.color.darkergray;
        ImageViewCompat.setImageTintList(eatImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
        eatText.setTextColor(getResources().getColor(R.color.midgrey));
        ImageView[] images = {playImg, seeImg, shopImg, stayImg};
        TextView[] texts = {playText, seeText, shopText, stayText};
        for (int i = 0; i < images.length; i++) {
            ImageViewCompat.setImageTintList(images[i], ColorStateList.valueOf(getResources().getColor(other)));
            texts[i].setTextColor(getResources().getColor(other));
        }
    }

    /**
     * Guests get a dialog offering login or registration.
     */
    public void promptLogin() {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(context);
        message.setText(resources.getString(R.string.login_to_continue));
        layout.addView(message);
        // Parallel arrays: index i pairs an action with its label.
        String[] actions = {"login", "register"};
        int[] labels = {R.string.login, R.string.register};
        for (int i = 0; i < actions.length; i++) {
            Button button = new Button(context);
            button.setText(resources.getString(labels[i]));
            // Each button carries its action in a MenuOption, together with the dialog it belongs
            // to.
            button.setOnClickListener(new LoginRegisterDialogClickListener(this, new MenuOption(actions[i]), dialog));
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    public void openAccountPage(String action) {
        // Matched case-insensitively; any other action does nothing.
        if (action.equalsIgnoreCase("login")) {
            startActivity(new Intent(context, LoginPage.class));
        } else if (action.equalsIgnoreCase("register")) {
            startActivity(new Intent(context, Register_Activity.class));
        }
    }

    public void openScanner() {
        Intent scan = new Intent(context, Scan_Page_General.class);
        Bundle bundle = new Bundle();
        // An empty company_id opens the scanner with no company; StaffQrTask opens the same screen
        // with one.
        bundle.putString("company_id", "");
        scan.putExtras(bundle);
        startActivity(scan);
    }

    /**
     * Opens the shop: country selection when no company is stored, a CompanyLookupTask when the
     * stored agent check differs from the logged-in agent, and otherwise EC_Home.
     */
    public void openCsCart(String page, String pageId) {
        SharedPreferences pref = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        String country = pref.getString("company_id", "");
        String csById = pref.getString("cs_agent_check", "");
        String csByIdLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

        // Written before the branch, so COMPANY_ID is "c3" on every path.
        SharedPreferences.Editor editCID = getSharedPreferences("AppCompanyID", Context.MODE_PRIVATE).edit();
        editCID.putString("COMPANY_ID", "c3");
        editCID.apply();

        // With no stored company, or "null", country selection opens first and is given the page
        // to open afterwards.
        if (country.equals("") || country.equals("null")) {
            Intent in = new Intent(context, EC_CountrySelection.class);
            in.putExtra("from_page", "splash");
            in.putExtra("redirect_specific_page", page);
            in.putExtra("redirect_specific_page_id", pageId);
            startActivity(in);
        } else if (!csById.equals(csByIdLogin)) {
            new CompanyLookupTask(context, csByIdLogin, "home", country, page, pageId).execute();
        } else {
            Intent in = new Intent(context, EC_Home.class);
            in.putExtra("open_app", true);
            in.putExtra("redirect_specific_page", page);
            in.putExtra("redirect_specific_page_id", pageId);
            startActivity(in);
        }
    }

    /**
     * An app view link names the order platform ("platform=food", "grocery" or "package") and
     * optionally a seller; the order home opens on it and logs in to the order API itself.
     */
    public void openAppView(String url) {
        String platform = "food";
        String sellerId = "";
        // Each "&" part is scanned, and the value runs from after "platform=" (9 characters) or
        // "seller_id=" (10) to the part's end. For example "x?platform=grocery&seller_id=12" gives
        // grocery and 12; with no platform it stays "food".
        for (String part : url.split("&")) {
            if (part.contains("platform=")) {
                platform = part.substring(part.indexOf("platform=") + 9);
            }
            if (part.contains("seller_id=")) {
                sellerId = part.substring(part.indexOf("seller_id=") + 10);
            }
        }
        // Both values are always written, so an empty seller replaces one stored earlier.
        SharedPreferences.Editor editor = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
        editor.putString("platform", platform);
        editor.putString("seller_id", sellerId);
        editor.apply();
        // No seller opens FO_Homev2; a seller opens FO_Product.
        startActivity(new Intent(context, sellerId.isEmpty() ? FO_Homev2.class : FO_Product.class));
    }

    /**
     * Opens a partner service. "appview" opens the app view, a "-redirect" type opens the link in
     * the general web view, and any other type opens the partner shop with its root and order URLs.
     */
    public void openService(ServiceItem item, String type) {
        // appview is matched in any case, but the suffix check is case-sensitive: only a type
        // ending exactly in "-redirect" opens Webview_General, and any other type opens
        // Webview_3rdParty.
        if (type.equalsIgnoreCase("appview")) {
            openAppView(item.getUrl());
        } else if (type.endsWith("-redirect")) {
            Intent in = new Intent(context, Webview_General.class);
            Bundle b = new Bundle();
            b.putString("URL", item.getUrl());
            in.putExtras(b);
            startActivity(in);
        } else {
            Intent in = new Intent(context, Webview_3rdParty.class);
            Bundle b = new Bundle();
            b.putString("URL", item.getUrl());
            b.putString("ROOT_URL", item.getRootUrl());
            b.putString("ORDER_URL", item.getOrderUrl());
            in.putExtras(b);
            startActivity(in);
        }
    }

    /**
     * A home item opens its options in a dialog; HomeMenuActionHandler runs the chosen one.
     */
    public void handleItemClick(HomeItem item, String listType) {
        // is_select and address_set are read when the item is tapped and passed into MenuHolder,
        // so a change made while the dialog is open is not seen.
        SharedPreferences location = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
        Dialog dialog = new Dialog(context);
        // A RecyclerView built in code is the dialog's whole content; it needs the layout manager
        // before any rows appear.
        RecyclerView optionList = new RecyclerView(context);
        optionList.setLayoutManager(new LinearLayoutManager(context));
        optionList.setAdapter(new MenuHolder(item.options, dialog, location.getString("is_select", "null"), location.getString("address_set", "null")));
        dialog.setContentView(optionList);
        dialog.show();
    }

    public void handleSelection(HomeStateHolder item, int position) {
        openAppView(item.getValue());
    }

    /**
     * Orders through the chosen item's app view once an address is selected.
     */
    public void submitOrder(HomeStateHolder item, String location) {
        // selectedAddress is overwritten with the given location before the app view opens.
        selectedAddress = location;
        openAppView(item.getValue());
    }

    public void setSelectedDate(String date) {
        try {
            // "d-M-yyyy" accepts one- or two-digit days and months; a string that fails to parse
            // leaves startDate and the date text unchanged.
            startDate = new SimpleDateFormat("d-M-yyyy", Locale.US).parse(date);
            dateText.setText(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    public void onDialogConfirmed() {
        // Reloads the addresses, then opens the address list.
        new RefreshTask(true).execute();
    }

    public void onGuideFinished() {
        SharedPreferences.Editor editor = getSharedPreferences("HomeGuide", Context.MODE_PRIVATE).edit();
        // Stores whatever guideFinished holds at the time of the call.
        editor.putBoolean("guide_finished", guideFinished);
        editor.apply();
    }

    public void completeUpdate() {
        appUpdateManager.completeUpdate();
    }

    public void clearReferral(String code) {
        // Sends the given code through ReferralCodeTask.
        new ReferralCodeTask(code).execute();
    }

    /**
     * Reads the device's last known position into currentLatitude/currentLongitude and PhoneData,
     * asking for the location permission first when it is missing.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Requests with code 101 and returns; onRequestPermissionsResult calls this method
            // again once access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and the last non-null fix in provider order wins, not
        // necessarily the newest one.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                location = last;
            }
        }
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            locationEnabled = true;
            // PhoneData keeps the position as strings.
            SharedPreferences.Editor editor = getSharedPreferences("PhoneData", Context.MODE_PRIVATE).edit();
            editor.putString("latitude", String.valueOf(currentLatitude));
            editor.putString("longitude", String.valueOf(currentLongitude));
            editor.apply();
        } else {
            Toast.makeText(context, resources.getString(R.string.location_gps_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 opens the scanner and code 101 retries the location read; a denial or an empty
        // result does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * Opens the travel listing around the position for one category (stay, eat, play, see, shop,
     * other). Empty dates default to startDate/endDate, or today and tomorrow.
     */
    public void searchNearby(double lat, double lng, String type, String searchBy, String placeName, String fromDate, String toDate, String themeTitle) {
        // The listing dates use "dd-MM-yyyy".
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // from is read before the calendar moves, so from stays today while to becomes today plus
        // one day when endDate is null.
        Date from = startDate != null ? startDate : calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date to = endDate != null ? endDate : calendar.getTime();
        Intent listing = new Intent(context, Travel_Listing_Activity.class);
        Bundle b = new Bundle();
        b.putDouble("latitude", lat);
        b.putDouble("longitude", lng);
        b.putString("place_name", placeName);
        b.putString("search_by", searchBy);
        // A date given by the caller wins, and "" falls back to the default computed above.
        b.putString("fromDate", fromDate.isEmpty() ? format.format(from) : fromDate);
        b.putString("toDate", toDate.isEmpty() ? format.format(to) : toDate);
        // The current travel filter is sent as filterby.
        b.putString("filterby", advancedOption);
        b.putString("theme_title", themeTitle);
        listing.putExtras(b);
        startActivity(listing);
    }

    /**
     * Shows the saved addresses; picking one selects it for delivery.
     */
    public void openAddress(ArrayList<HomeC3AddressItem> list) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_address, null);
        RelativeLayout titleLayout = popupView.findViewById(R.id.title_layout);
        ImageView exitButtonImage = popupView.findViewById(R.id.exitBtn_img);
        RecyclerView addressRecycler = popupView.findViewById(R.id.rv_address);
        LinearLayout addButton = popupView.findViewById(R.id.btn_add);
        LinearLayout exitButton = popupView.findViewById(R.id.btnExit);
        // The add button is hidden in this list.
        addButton.setVisibility(View.GONE);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Radii go in pairs per corner, top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(getResources().getColor(R.color.white));
        titleLayout.setBackgroundDrawable(shape);

        addressDialog = new PopupWindow(context);
        addressDialog.setContentView(popupView);
        addressDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        addressDialog.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        addressDialog.setFocusable(true);
        // A background drawable is set because PopupWindow needs one on older platform versions to
        // close on an outside touch or back.
        addressDialog.setBackgroundDrawable(new BitmapDrawable());
        addressDialog.setOnDismissListener(new HomeDismissListener2(this));
        addressDialog.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupShown = true;

        // HomeC3Owner receives the list object it is given; RefreshTask passes the activity's own
        // addresses, so removeAt changes that list too.
        addressRecycler.setAdapter(new HomeC3Owner(list));
        addressRecycler.setLayoutManager(new LinearLayoutManager(context));
        exitButtonImage.setOnClickListener(new DismissHomeDialogListener(this));
        exitButton.setOnClickListener(new DismissHomeDialogListener(this));
    }

    /**
     * Joins the non-empty parts with ", ".
     */
    public String joinAddress(String address1, String address2, String city, String postcode, String state) {
        // Each part must be non-null; for example ("A", "", "C", "P", "S") gives "A, C, P, S".
        String fullAddress = "";
        for (String part : new String[]{address1, address2, city, postcode, state}) {
            if (!part.isEmpty()) {
                fullAddress = fullAddress.isEmpty() ? part : fullAddress + ", " + part;
            }
        }
        return fullAddress;
    }

    /**
     * Adds "&lang=<code>" unless the stored code is empty or "null".
     */
    public String appendLanguage(String url) {
        // Re-reads the stored language on every call and updates languageCode; for example "?x"
        // with "ms" gives "?x&lang=ms".
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url += "&lang=" + languageCode;
        }
        return url;
    }

    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show comes before setContentView because a ProgressDialog builds its own layout when
            // first shown. A BadTokenException, raised when the window can no longer be used, is
            // ignored and the dialog is still returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // It cannot be cancelled, so it closes only when the task dismisses it.
        dialog.setCancelable(false);
        // The transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    public void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // A single space keeps a title area, because an empty title hides it.
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK", new CancelHomeDialogListener(this));
        alertDialog.show();
    }

    /**
     * A reply asking for login runs the agent check, which logs out a stale session.
     */
    void checkAgent() {
        // No stored agent, "" or "null", means the check is skipped.
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * GETs url and returns the body, or null when the request fails.
     */
    String fetch(String url) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            // Only spaces are escaped; LoadHomeTask encodes its keyword before calling.
            con = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            con.setRequestMethod("GET");
            // getResponseCode sends the request; on an error status getInputStream then throws,
            // and the caller receives null.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            System.out.println(" result : " + response.toString());
        } catch (IOException e) {
            Log.e("error", "cannot fetch data 1" + e);
            // The finally block still closes the reader and disconnects before null is returned.
            return null;
        } finally {
            // The reader may already be closed by the try block, and closing it again has no
            // effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return response.toString();
    }

    /**
     * POSTs the form-urlencoded body to url and returns the reply body, or null on an I/O error.
     */
    String post(String url, String urlParameters) {
        // Only spaces are escaped; callers encode the values that need it, as SaveHomeAddressTask
        // does.
        urlParameters = urlParameters.replace(" ", "%20");
        // Content-Length counts UTF-8 bytes, not characters.
        int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;
        StringBuilder response = new StringBuilder();
        try {
            // url must be https: a plain http URL gives a connection that fails this cast with
            // ClassCastException, which the catch below does not handle.
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            conn.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(urlParameters.getBytes(Charset.forName("UTF-8")));
            wr.flush();
            wr.close();
            int responseCode = conn.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + urlParameters);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            System.out.println("Result : " + response.toString());
        } catch (IOException e) {
            Log.e("error", "cannot fetch data 1" + e);
            return null;
        }
        return response.toString();
    }

    /**
     * Base of the API tasks: runs request() off the main thread, reads the status/message/result
     * reply and hands an OK result to done(). A failed request shows the error dialog and a login
     * redirect runs the agent check.
     */
    abstract class ApiTask extends AsyncTask<String, String, String> {
        /**
         * Subclass constructors set showProgress before execute, because onPreExecute reads it.
         */
        boolean showProgress = false;
        ProgressDialog progressDialog;
        boolean failed = false;
        boolean ok = false;
        String errorMessage = "", message = "", redirect = "";

        /**
         * Runs on the background thread and returns the raw body, or null on a network failure; it
         * must not touch views.
         */
        abstract String request(String... params);

        /**
         * Also runs off the main thread and should only fill the task's own fields; any
         * JSONException from it fails the whole task.
         */
        void parse(JSONObject reply) throws JSONException {
        }

        /**
         * Runs on the main thread, and only after an OK reply has been parsed without error.
         */
        void done() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before request starts.
            if (showProgress) {
                progressDialog = createProgressDialog(context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String body = request(params);
            // A null body means fetch or post failed, and the fixed text is all the user sees.
            if (body == null) {
                failed = true;
                errorMessage = "You need to have mobile data or Wifi to access this";
                return null;
            }
            try {
                JSONObject reply = new JSONObject(body);
                // A missing status throws and is reported as a failure.
                if (reply.getString("status").equals("OK")) {
                    parse(reply);
                    ok = true;
                } else {
                    message = reply.optString("message", "");
                    // getString turns an object result into its JSON text, so a leading "{" means
                    // an object; any other result gives no redirect, and a missing result throws.
                    if (reply.getString("result").startsWith("{")) {
                        redirect = reply.getJSONObject("result").optString("redirect", "");
                    }
                }
            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
                failed = true;
                // The raw body follows the exception text, so a reply that is not JSON, such as an
                // HTML error page, appears in the dialog.
                errorMessage = e.getMessage() + " \n " + body;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any outcome is handled, so the dialog never outlives the task.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Checked in order: failure, login redirect, message, done. A non-OK reply with
            // neither a message nor a login redirect shows nothing and does not run done.
            if (failed) {
                showErrorDialog(errorMessage);
            } else if (redirect.equals("login")) {
                checkAgent();
            } else if (!message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else if (ok) {
                done();
            }
        }
    }

    /**
     * Loads the home menu, banners and partner services for the selected position and the search
     * keyword. reloadLocation re-reads the selected address first.
     */
    public class LoadHomeTask extends ApiTask {
        boolean reloadLocation;
        String keyword;
        ArrayList<HomeItem> loadedItems = new ArrayList<>();
        ArrayList<BannerItem> loadedBanners = new ArrayList<>();
        ArrayList<ServiceItem> loadedServices = new ArrayList<>();
        String serviceType = "";

        public LoadHomeTask(boolean showProgress, boolean reloadLocation) {
            this.showProgress = showProgress;
            this.reloadLocation = reloadLocation;
            // Captures the search text now; a keyword passed to execute replaces it in request.
            this.keyword = searchText.getText().toString();
        }

        @Override
        protected void onPreExecute() {
            // Runs before super, so the stored address is in place before the progress dialog.
            // When address_set is "null", the previous position, text and hasSelectedLocation are
            // left untouched.
            if (reloadLocation) {
                SharedPreferences location = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
                latText = location.getString("lat_set", "0.00");
                lngText = location.getString("lng_set", "0.00");
                selectedAddress = location.getString("address_set", "null");
                if (!selectedAddress.equals("null")) {
                    hasSelectedLocation = true;
                    latitude = Double.valueOf(latText);
                    longitude = Double.valueOf(lngText);
                    locationText.setText(selectedAddress);
                }
            }
            super.onPreExecute();
        }

        @Override
        String request(String... params) {
            if (params.length > 0) {
                keyword = params[0];
            }
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=homeC3";
            if (loginStatus.equals("1")) {
                url += "&agent=" + agent;
            }
            // A selected address wins over the device position; latitude 0 means no position, so
            // lat and lng are both left out.
            double lat = hasSelectedLocation ? latitude : currentLatitude;
            double lng = hasSelectedLocation ? longitude : currentLongitude;
            if (lat != 0) {
                url += "&lat=" + lat + "&lng=" + lng;
            }
            if (!keyword.isEmpty()) {
                try {
                    // URLEncoder turns spaces into "+", so fetch's space escaping does not change
                    // the keyword; for example "hot food" becomes "hot+food".
                    url += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fetch(appendLanguage(url));
        }

        @Override
        void parse(JSONObject reply) throws JSONException {
            JSONObject result = reply.getJSONObject("result");
            // Every field is required: one missing key throws, the task fails and no list changes,
            // because done never runs.
            JSONArray bannerArray = result.getJSONArray("banners");
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject banner = bannerArray.getJSONObject(i);
                loadedBanners.add(new BannerItem(banner.getString("image_url"), banner.getString("url")));
            }
            loadedItems = parseItems(result.getJSONArray("menu"));
            serviceType = result.getString("service_type");
            JSONArray serviceArray = result.getJSONArray("services");
            for (int i = 0; i < serviceArray.length(); i++) {
                JSONObject service = serviceArray.getJSONObject(i);
                loadedServices.add(new ServiceItem(service.getString("name"), service.getString("icon_url"), service.getString("request_url"),
                        service.getString("root_url"), service.getString("order_url"), service.getString("link_type")));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops the pull-to-refresh spinner for every outcome, before the base class handles
            // the result.
            swipeRefresh.setRefreshing(false);
            super.onPostExecute(result);
        }

        @Override
        void done() {
            homeItems.clear();
            homeItems.addAll(loadedItems);
            homeAdapter.notifyDataSetChanged();
            banners.clear();
            banners.addAll(loadedBanners);
            bannerAdapter.notifyDataSetChanged();
            services.clear();
            services.addAll(loadedServices);
            serviceAdapter.serviceType = serviceType;
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads menu[]{name, icon_url, options[]{name, icon_url, action, url, root_url, order_url,
     * latitude, longitude, place, request_data}}.
     */
    ArrayList<HomeItem> parseItems(JSONArray menuArray) throws JSONException {
        // Called from parse on the background thread; request_data is read as text, since
        // getString turns an object into its JSON string.
        ArrayList<HomeItem> items = new ArrayList<>();
        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject menu = menuArray.getJSONObject(i);
            HomeItem item = new HomeItem(menu.getString("name"), menu.getString("icon_url"));
            JSONArray optionArray = menu.getJSONArray("options");
            for (int j = 0; j < optionArray.length(); j++) {
                JSONObject option = optionArray.getJSONObject(j);
                item.options.add(new MenuItemData(option.getString("name"), option.getString("icon_url"), option.getString("action"),
                        option.getString("url"), option.getString("root_url"), option.getString("order_url"), option.getDouble("latitude"),
                        option.getDouble("longitude"), option.getString("place"), option.getString("request_data")));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Loads the saved addresses and shows the selected one; openPopup then shows the address list.
     * The home content is reloaded afterwards.
     */
    public class RefreshTask extends ApiTask {
        /**
         * Kept so HomeRefreshRunnable can reach the activity from the task.
         */
        final Home_C3 home = Home_C3.this;
        boolean openPopup;
        ArrayList<HomeC3AddressItem> loadedAddresses = new ArrayList<>();
        ArrayList<CategoryItem> loadedCountries = new ArrayList<>();

        public RefreshTask(boolean openPopup) {
            this.openPopup = openPopup;
            // Copies showLoading when the task is built, not when it runs.
            this.showProgress = showLoading;
        }

        @Override
        protected void onPreExecute() {
            // Set before super, so loading is already true when the progress dialog appears.
            loading = true;
            super.onPreExecute();
        }

        @Override
        String request(String... params) {
            return fetch(appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=address&agent=" + agent));
        }

        @Override
        void parse(JSONObject reply) throws JSONException {
            JSONObject result = reply.getJSONObject("result");
            JSONArray addressArray = result.getJSONArray("addresses");
            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject object = addressArray.getJSONObject(i);
                // lat and long go through getDouble, and is_default and is_selected must be
                // integers, or the whole reply fails.
                loadedAddresses.add(new HomeC3AddressItem(object.getString("address_id"), object.getString("address_1"), object.getString("address_2"),
                        object.getString("postal_code"), object.getString("city"), object.getString("state"), object.getString("country"),
                        object.getDouble("lat"), object.getDouble("long"), object.getInt("is_default"), object.getString("tel_no"), object.getInt("is_selected")));
            }
            JSONArray countryArray = result.getJSONArray("countries");
            for (int i = 0; i < countryArray.length(); i++) {
                JSONObject object = countryArray.getJSONObject(i);
                loadedCountries.add(new CategoryItem(object.getString("country_id"), object.getString("name")));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before the outcome is handled, so loading is false after a failure too.
            loading = false;
            super.onPostExecute(result);
        }

        @Override
        void done() {
            addresses.clear();
            addresses.addAll(loadedAddresses);
            countryList.clear();
            countryList.addAll(loadedCountries);
            // Reset first, so a list with no selected address falls back to the default text; when
            // several are marked selected, the last one wins.
            hasSelectedLocation = false;
            locationText.setText(defaultLocationText);
            for (int i = 0; i < addresses.size(); i++) {
                HomeC3AddressItem address = addresses.get(i);
                if (address.getSelectedCount() == 1) {
                    hasSelectedLocation = true;
                    latitude = address.getLatitude();
                    longitude = address.getLongitude();
                    selectedPostcode = address.getPostcode();
                    locationText.setText(joinAddress(address.getAddress1(), address.getAddress2(), address.getCity(), address.getPostcode(), address.getState()));
                }
            }
            if (openPopup) {
                openAddress(addresses);
            }
            // Posted to the main looper, so it runs after done returns and after any popup has
            // opened.
            new Handler().post(new HomeRefreshRunnable(this));
        }
    }

    /**
     * Loads the addresses and shows the one with the given id as the selected address.
     */
    public class LoadAddressTask extends RefreshTask {
        String addressId;

        public LoadAddressTask(String addressId) {
            super(false);
            this.addressId = addressId;
        }

        @Override
        void done() {
            // Runs the normal refresh first, then moves the coordinates and text to the address
            // with the matching id; with no match the selected address stays shown.
            // hasSelectedLocation and selectedPostcode keep the values the base set.
            super.done();
            for (int i = 0; i < addresses.size(); i++) {
                HomeC3AddressItem address = addresses.get(i);
                if (address.getAddressId().equals(addressId)) {
                    latitude = address.getLatitude();
                    longitude = address.getLongitude();
                    locationText.setText(joinAddress(address.getAddress1(), address.getAddress2(), address.getCity(), address.getPostcode(), address.getState()));
                }
            }
        }
    }

    /**
     * Saves an address to the customer's address book (customer save_address).
     */
    public class SaveHomeAddressTask extends ApiTask {
        String urlParameters;

        public SaveHomeAddressTask(String addressId, String address1, String address2, String postcode, String city, String state, String country,
                                   String latitude, String longitude, String agent, String isDefault, String isSelected, String telNo, String addressType) {
            // Only the free-text fields are URL-encoded; the others are sent as given, apart from
            // post's space escaping.
            try {
                address1 = URLEncoder.encode(address1, "UTF-8");
                address2 = URLEncoder.encode(address2, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                telNo = URLEncoder.encode(telNo, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // agent here is the constructor argument, which shadows the activity field.
            urlParameters = "&address_id=" + addressId + "&address_1=" + address1 + "&address_2=" + address2 + "&postal_code=" + postcode
                    + "&city=" + city + "&state=" + state + "&country=" + country + "&lat=" + latitude + "&long=" + longitude
                    + "&agent=" + agent + "&is_default=" + isDefault + "&is_selected=" + isSelected + "&tel_no=" + telNo + "&address_type=" + addressType;
        }

        @Override
        String request(String... params) {
            return post(appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=save_address"), urlParameters);
        }
    }

    /**
     * A new address from the address form; the list is reloaded once it is saved.
     */
    public class AddAddressTask extends SaveHomeAddressTask {
        public AddAddressTask(String serviceType, String firstName, String lastName, String companyName, String city, String state, String country,
                              String latitude, String longitude, String agent, String address, String postcode, String telNo, String addressType) {
            // Sent with an empty address_id, is_default "0" and is_selected "1"; the single
            // address line goes in address_1 and address_2 is empty.
            super("", address, "", postcode, city, state, country, latitude, longitude, agent, "0", "1", telNo, addressType);
            // Appended after the base fields and sent as given, apart from post's space escaping.
            urlParameters += "&first_name=" + firstName + "&last_name=" + lastName + "&company_name=" + companyName + "&service_type=" + serviceType;
        }

        @Override
        void done() {
            // Reloads the list with no popup, and the progress dialog follows showLoading.
            new RefreshTask(false).execute();
        }
    }

    /**
     * The delivery address form's submit: saves the address with its district and the customer's
     * choices, then reloads the list.
     */
    public class VoucherRedeemClickListener extends SaveHomeAddressTask {
        public VoucherRedeemClickListener(String address, String city, String postcode, String state, String district, String stateDistrictId,
                                          double latitude, double longitude, String agent, String saveAddress, String marketingInfo, String telNo, String customerId) {
            // saveAddress goes out both as is_default and as save_address; the country is empty
            // and the coordinates are sent as double text.
            super("", address, "", postcode, city, state, "", String.valueOf(latitude), String.valueOf(longitude), agent, saveAddress, "1", telNo, "");
            urlParameters += "&district=" + district + "&state_district_id=" + stateDistrictId + "&save_address=" + saveAddress
                    + "&marketing_info=" + marketingInfo + "&customer_id=" + customerId;
        }

        @Override
        void done() {
            new RefreshTask(false).execute();
        }
    }

    public class DeleteAddressTask extends ApiTask {
        String addressId, isSelected;

        /**
         * isSelected is sent back as is_selected; there is no done, so a successful delete reloads
         * nothing from here.
         */
        public DeleteAddressTask(String addressId, String isSelected) {
            this.addressId = addressId;
            this.isSelected = isSelected;
        }

        @Override
        String request(String... params) {
            return post(appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=delete_address"),
                    "&address_id=" + addressId + "&agent=" + agent + "&is_selected=" + isSelected);
        }
    }

    /**
     * Loads the items of one category into the given list; the text shows when there are none.
     */
    public class CategoryLoadTask extends ApiTask {
        String category;
        RecyclerView list;
        TextView emptyText;
        ArrayList<HomeItem> loadedItems = new ArrayList<>();

        public CategoryLoadTask(String category, RecyclerView list, TextView emptyText) {
            this.category = category;
            this.list = list;
            this.emptyText = emptyText;
        }

        @Override
        String request(String... params) {
            // Sends only the category and the language, with no agent or position.
            return fetch(appendLanguage(getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=homeC3&category=" + category));
        }

        @Override
        void parse(JSONObject reply) throws JSONException {
            loadedItems = parseItems(reply.getJSONObject("result").getJSONArray("menu"));
        }

        @Override
        void done() {
            // A new adapter is made on each load, and the empty text shows when the menu array is
            // empty.
            list.setAdapter(new HomeItemAdapter(loadedItems, category));
            list.setLayoutManager(new GridLayoutManager(context, 4));
            emptyText.setVisibility(loadedItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Names the place from its coordinates when no name is given, then opens the travel listing.
     */
    public class SearchTask extends AsyncTask<String, String, String> {
        double lat, lng;
        String type, searchBy, placeName;

        public SearchTask(double lat, double lng, String type, String searchBy, String placeName) {
            this.lat = lat;
            this.lng = lng;
            this.type = type;
            this.searchBy = searchBy;
            this.placeName = placeName;
        }

        @Override
        protected String doInBackground(String... params) {
            if (placeName.isEmpty()) {
                try {
                    // Locale.US asks for English place names; only the first match is used, and a
                    // missing locality keeps placeName empty.
                    List<Address> found = new Geocoder(context, Locale.US).getFromLocation(lat, lng, 1);
                    if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                        placeName = found.get(0).getLocality();
                    }
                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1" + e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Empty dates and theme title, so searchNearby falls back to its default dates.
            searchNearby(lat, lng, type, searchBy, placeName, "", "", "");
        }
    }

    /**
     * Reads the staff member's company from the profile; "QR" then opens the scanner for that
     * company, anything else its dashboard.
     */
    public class StaffQrTask extends ApiTask {
        String mode;
        String companyId = "", companyName = "", logoUrl = "";

        public StaffQrTask(String mode) {
            this.mode = mode;
            // Always shows the progress dialog while the profile loads.
            this.showProgress = true;
        }

        @Override
        String request(String... params) {
            return post(getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile", "&agent=" + agent);
        }

        @Override
        void parse(JSONObject reply) throws JSONException {
            // staff_company with company_id, name and logo_url is required, or the task fails.
            JSONObject company = reply.getJSONObject("result").getJSONObject("staff_company");
            companyId = company.getString("company_id");
            companyName = company.getString("name");
            logoUrl = company.getString("logo_url");
        }

        @Override
        void done() {
            Bundle bundle = new Bundle();
            bundle.putString("company_id", companyId);
            Intent in;
            // Only the exact text "QR" opens the scanner; any other mode also sends the company
            // name and logo.
            if (mode.equals("QR")) {
                in = new Intent(context, Scan_Page_General.class);
            } else {
                in = new Intent(context, DashboardV2.class);
                bundle.putString("company_name", companyName);
                bundle.putString("logo_url", logoUrl);
            }
            in.putExtras(bundle);
            startActivity(in);
        }
    }

    /**
     * Sends a keyed-in code; the link it stands for opens in the general web view.
     */
    public class SubmitCodeTask extends ApiTask {
        String code;
        Dialog dialog;
        String redirectUrl = "";

        public SubmitCodeTask(String code, Dialog dialog) {
            this.code = code;
            this.dialog = dialog;
            this.showProgress = true;
        }

        @Override
        String request(String... params) {
            try {
                // Encoded on the background thread; the field is changed in place, which is
                // harmless because an AsyncTask can run only once.
                code = URLEncoder.encode(code, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return post(getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=checkRedirectCode&dev=1", "&code=" + code + "&agent=" + agent);
        }

        @Override
        void parse(JSONObject reply) throws JSONException {
            redirectUrl = reply.getJSONObject("result").getString("redirect_url");
        }

        @Override
        void done() {
            // The dialog closes only on success, so after a failure it stays open.
            dialog.dismiss();
            Intent in = new Intent(context, Webview_General.class);
            Bundle b = new Bundle();
            b.putString("URL", redirectUrl);
            in.putExtras(b);
            startActivity(in);
        }
    }

    public class SubmitPhoneTask extends ApiTask {
        String phone, email;

        public SubmitPhoneTask(String phone, String email) {
            this.phone = phone;
            this.email = email;
        }

        @Override
        String request(String... params) {
            return post(getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile", "&action=updatePhone&agent=" + email + "&tel_no=" + phone);
        }
    }

    /**
     * Stores the referral code on the profile; an empty code clears it.
     */
    public class ReferralCodeTask extends ApiTask {
        String code;

        public ReferralCodeTask(String code) {
            this.code = code;
        }

        @Override
        String request(String... params) {
            return post(getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile", "&action=updateReferral&agent=" + agent + "&referral_code=" + code);
        }
    }

    /**
     * Joins the referral programme of the code's owner.
     */
    public class ReferralModeTask extends ApiTask {
        String code;

        public ReferralModeTask(String code) {
            this.code = code;
        }

        @Override
        String request(String... params) {
            return post(getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=join&dev=1&agent=" + agent, "&referral_code=" + code);
        }
    }

    /**
     * Approves or rejects a referral request.
     */
    public class ReferralActionTask extends ApiTask {
        boolean approve;
        String id, code;

        public ReferralActionTask(boolean approve, String id, String code) {
            this.approve = approve;
            this.id = id;
            this.code = code;
        }

        @Override
        String request(String... params) {
            // approve selects which of the two actions goes into the URL.
            String action = approve ? "approveRequest" : "rejectRequest";
            return post(getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=" + action + "&dev=1&agent=" + agent,
                    "&id=" + id + "&referral_code=" + code);
        }
    }

    /**
     * The main menu grid; a tap opens the item's options.
     */
    public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
        final Home_C3 home = Home_C3.this;
        final Context context = Home_C3.this;
        /**
         * Fixed to "home" for this grid.
         */
        final String listType = "home";
        ArrayList<HomeItem> items;

        public HomeAdapter(ArrayList<HomeItem> items) {
            this.items = items;
        }

        @Override
        public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_3rdparty, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeViewHolder holder, int position) {
            HomeItem item = items.get(position);
            // Cached images show at once; ImageLoadCallback12 fetches the image when none is cached.
            if (item.getImageUrl().isEmpty()) {
                holder.imageView.setImageResource(R.drawable.img_placeholder);
            } else {
                Picasso.with(context).load(item.getImageUrl()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.progress_animation)
                        .into(holder.imageView, new ImageLoadCallback12(this, item, holder));
            }
            holder.titleView.setText(item.getName());
            // A new listener on every bind, so a recycled holder calls back with the item it
            // currently shows.
            holder.listener = new HomeCallbackListener(this, item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;
            TextView titleView;
            SelectionListener listener;

            public HomeViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                imageView = itemView.findViewById(R.id.img_logo);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition is the position as drawn, handed to the bound listener.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * The items of one category, as loaded by CategoryLoadTask.
     */
    public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ItemViewHolder> {
        final Home_C3 home = Home_C3.this;
        ArrayList<HomeItem> items;
        String listType;

        public HomeItemAdapter(ArrayList<HomeItem> items, String listType) {
            this.items = items;
            this.listType = listType;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_3rdparty, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            HomeItem item = items.get(position);
            loadIcon(item.getImageUrl(), holder.iconView);
            holder.titleView.setText(item.getName());
            // The click listener is replaced on each bind, so it always carries the item now
            // shown.
            holder.itemView.setOnClickListener(new HomeItemClickListener2(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_logo);
            }
        }
    }

    /**
     * The options of one home item, shown in its dialog. addressSelected and addressDetail are the
     * Selected_location values read when the dialog opened.
     */
    public class MenuHolder extends RecyclerView.Adapter<MenuHolder.OptionViewHolder> {
        final Home_C3 home = Home_C3.this;
        ArrayList<MenuItemData> options;
        Dialog dialog;
        String addressSelected, addressDetail;

        public MenuHolder(ArrayList<MenuItemData> options, Dialog dialog, String addressSelected, String addressDetail) {
            this.options = options;
            this.dialog = dialog;
            this.addressSelected = addressSelected;
            this.addressDetail = addressDetail;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_3rdparty, parent, false));
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            MenuItemData item = options.get(position);
            loadIcon(item.getIconUrl(), holder.iconView);
            holder.titleView.setText(item.getName());
            // A new handler per bind, given this adapter and the option now shown.
            holder.listener = new HomeMenuActionHandler(this, item);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconView;
            TextView titleView;
            SelectionListener listener;

            public OptionViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_logo);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
        /**
         * Uses the context passed in rather than the activity field.
         */
        Context context;
        ArrayList<BannerItem> items;

        public BannerAdapter(Context context, ArrayList<BannerItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_3rdparty, parent, false));
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            BannerItem item = items.get(position);
            loadIcon(item.getImageUrl(), holder.imageView);
            // Banners are images only, so the title view is hidden.
            holder.titleView.setVisibility(View.GONE);
            holder.listener = new BannerClickListener(this, item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;
            TextView titleView;
            SelectionListener listener;

            public BannerViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                imageView = itemView.findViewById(R.id.img_logo);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Partner services. serviceType is the type the home reply gives for all of them;
     * AddressCheckClickListener fills the Selected_location fields on each tap.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
        final Home_C3 home = Home_C3.this;
        ArrayList<ServiceItem> items;
        String serviceType;
        String latitude, longitude, address, isSelected;

        public ServiceAdapter(ArrayList<ServiceItem> items, String serviceType) {
            this.items = items;
            this.serviceType = serviceType;
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_3rdparty, parent, false));
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            ServiceItem item = items.get(position);
            loadIcon(item.getIconUrl(), holder.iconView);
            holder.titleView.setText(item.getName());
            // Replaced on each bind, so a tap always refers to the service now shown.
            holder.itemView.setOnClickListener(new AddressCheckClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ServiceViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;

            public ServiceViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_logo);
            }
        }
    }

    /**
     * The saved addresses in the address popup. A tap on a row highlights it, the radio button
     * selects the address, and the row buttons delete it or load it.
     */
    public class HomeC3Owner extends RecyclerView.Adapter<HomeC3Owner.OwnerHolder> {
        final Home_C3 home = Home_C3.this;
        ArrayList<HomeC3AddressItem> items;
        /**
         * -1 highlights no row.
         */
        int selectedPosition = -1;

        public HomeC3Owner(ArrayList<HomeC3AddressItem> items) {
            this.items = items;
        }

        /**
         * Removes the address from the shared list; notifyItemRangeChanged rebinds the following
         * rows so their delete listeners get new positions. For example, removing row 1 of four
         * moves the old row 2 to position 1.
         */
        public void removeAt(int position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }

        @Override
        public OwnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OwnerHolder(LayoutInflater.from(context).inflate(R.layout.cardview_address_main, parent, false));
        }

        @Override
        public void onBindViewHolder(OwnerHolder holder, int position) {
            HomeC3AddressItem item = items.get(position);
            holder.addressText.setText(joinAddress(item.getAddress1(), item.getAddress2(), item.getCity(), item.getPostcode(), item.getState()));
            holder.statusText.setText(item.getFlag() == 1 ? "[Default]" : "");
            holder.pickText.setText(item.getSelectedCount() == 1 ? "[Delivery]" : "");
            // Only the row at selectedPosition is midgrey; all other rows are white.
            holder.mainLayout.setBackgroundColor(getResources().getColor(position == selectedPosition ? R.color.midgrey : R.color.white));
            // The listener is removed before setChecked, so reusing a holder does not fire the
            // previous item's listener.
            holder.radioButton.setOnCheckedChangeListener(null);
            // The radio button is checked when is_selected is 1.
            holder.radioButton.setChecked(item.getSelectedCount() == 1);
            holder.radioButton.setOnCheckedChangeListener(new HomeC3LocationSelectListener(this, item));
            holder.deleteButton.setOnClickListener(new DeleteAddressClickListener(this, item, position));
            holder.editButton.setOnClickListener(new HomeServiceClickListener(this, item));
            holder.mainLayout.setOnClickListener(new ItemSelectionClickListener(holder, this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class OwnerHolder extends RecyclerView.ViewHolder {
            final HomeC3Owner owner = HomeC3Owner.this;
            TextView addressText, statusText, pickText;
            LinearLayout mainLayout;
            RadioButton radioButton;
            ImageView deleteButton, editButton;

            public OwnerHolder(View itemView) {
                super(itemView);
                addressText = itemView.findViewById(R.id.txtLocation);
                mainLayout = itemView.findViewById(R.id.main_layout);
                radioButton = itemView.findViewById(R.id.radio_select);
                deleteButton = itemView.findViewById(R.id.btndelete);
                editButton = itemView.findViewById(R.id.btnEdit);
                statusText = itemView.findViewById(R.id.txtStatus);
                pickText = itemView.findViewById(R.id.txtPick);
            }
        }
    }

    /**
     * Single-choice list of the language options.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        int selectedPosition = -1;
        ItemSelectCallback callback;

        public ItemAdapter(ItemSelectCallback callback) {
            this.callback = callback;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            LanguageOption option = languageOptions.get(position);
            // Binding writes the selection back into the option, so selected is true only on the
            // row at selectedPosition, and only once that row is bound.
            option.selected = position == selectedPosition;
            holder.selected = option.selected;
            holder.titleView.setText(option.getLanguageName());
            holder.checkView.setVisibility(holder.selected ? View.VISIBLE : View.GONE);
            // The listener receives the position and holder from this bind, together with the
            // callback.
            holder.itemView.setOnClickListener(new ItemSelectClickListener(this, holder, position, callback));
        }

        @Override
        public int getItemCount() {
            return languageOptions.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            boolean selected;
            TextView titleView;
            ImageView checkView;

            public ItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.filterNextTextView);
                checkView = itemView.findViewById(R.id.img_next);
            }
        }
    }

    public interface ItemSelectCallback {
        void onItemSelected(boolean selected);
    }

    /**
     * An empty url shows the placeholder at once; a failed load also ends on the placeholder.
     */
    void loadIcon(String url, ImageView view) {
        if (url.isEmpty()) {
            view.setImageResource(R.drawable.img_placeholder);
        } else {
            Picasso.with(context).load(url).placeholder(R.drawable.progress_animation).error(R.drawable.img_placeholder).into(view);
        }
    }

    public class HomeItem {
        String name, imageUrl;
        ArrayList<MenuItemData> options = new ArrayList<>();

        public HomeItem(String name, String imageUrl) {
            this.name = name;
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * One option in a home item's dialog, built by parseItems from the reply's options array.
     */
    public class MenuItemData {
        String name, iconUrl, action, url, rootUrl, orderUrl, place, requestData;
        double latitude, longitude;

        public MenuItemData(String name, String iconUrl, String action, String url, String rootUrl, String orderUrl,
                            double latitude, double longitude, String place, String requestData) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.action = action;
            this.url = url;
            this.rootUrl = rootUrl;
            this.orderUrl = orderUrl;
            this.latitude = latitude;
            this.longitude = longitude;
            this.place = place;
            this.requestData = requestData;
        }

        public String getName() { return name; }
        public String getIconUrl() { return iconUrl; }
        public String getAction() { return action; }
        public String getUrl() { return url; }
        public String getRootUrl() { return rootUrl; }
        public String getOrderUrl() { return orderUrl; }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
        public String getPlace() { return place; }
        public String getRequestData() { return requestData; }
    }

    public class MenuOption {
        String action;

        public MenuOption(String action) {
            this.action = action;
        }

        public String getAction() { return action; }
    }

    public class BannerItem {
        String imageUrl, url;

        public BannerItem(String imageUrl, String url) {
            this.imageUrl = imageUrl;
            this.url = url;
        }

        public String getImageUrl() { return imageUrl; }
        public String getUrl() { return url; }
    }

    public class ServiceItem {
        String name, iconUrl, url, rootUrl, orderUrl, linkType;

        public ServiceItem(String name, String iconUrl, String url, String rootUrl, String orderUrl, String linkType) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.url = url;
            this.rootUrl = rootUrl;
            this.orderUrl = orderUrl;
            this.linkType = linkType;
        }

        public String getName() { return name; }
        public String getIconUrl() { return iconUrl; }
        public String getUrl() { return url; }
        public String getRootUrl() { return rootUrl; }
        public String getOrderUrl() { return orderUrl; }
        public String getLinkType() { return linkType; }
    }

    /**
     * A saved address. flag is is_default and selectedCount is_selected (1 or 0).
     */
    public class HomeC3AddressItem {
        String addressId, address1, address2, postcode, city, state, country, telNo;
        double latitude, longitude;
        int flag, selectedCount;

        public HomeC3AddressItem(String addressId, String address1, String address2, String postcode, String city, String state, String country,
                                 double latitude, double longitude, int flag, String telNo, int selectedCount) {
            this.addressId = addressId;
            this.address1 = address1;
            this.address2 = address2;
            this.postcode = postcode;
            this.city = city;
            this.state = state;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.flag = flag;
            this.telNo = telNo;
            this.selectedCount = selectedCount;
        }

        public String getAddressId() { return addressId; }
        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getPostcode() { return postcode; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
        public int getFlag() { return flag; }
        public String getTelNo() { return telNo; }
        public int getSelectedCount() { return selectedCount; }
    }

    public class CategoryItem {
        String id, name;

        public CategoryItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() { return id; }
        public String getName() { return name; }
    }

    public class HomeCategory {
        String id, value;

        public String getId() { return id; }
        public String getValue() { return value; }
    }

    /**
     * value is read as an app view link by handleSelection and submitOrder.
     */
    public class HomeStateHolder {
        String value;

        public String getValue() { return value; }
    }

    public class LanguageOption {
        String code, languageName, flag;
        /**
         * Written by ItemAdapter on each bind.
         */
        boolean selected;

        public boolean isSelected() { return selected; }
        public String getCode() { return code; }
        public String getLanguageName() { return languageName; }
        public String getFlag() { return flag; }
    }

    public class HomeRequestHolder {
        final Home_C3 home = Home_C3.this;
        final Context context = Home_C3.this;
        int position;
    }

    public class LocationTask {
        final Home_C3 home = Home_C3.this;
        String selectedLocation;
    }

    public class PromptTask {
        final Home_C3 host = Home_C3.this;
        Dialog dialog;
    }

    public class ReferralListAdapter {
        final Home_C3 home = Home_C3.this;
        String referralCode;
    }

    public class ReferralRowHolder {
        final Home_C3 home = Home_C3.this;
        String itemId;
    }

    public class ReferralItem {
        String id;

        public String getId() { return id; }
    }

    public class ReferralItemHandler {
        String type;

        public String getType() { return type; }
    }
}
