/*
 * Shows the discounts and promotions applied to a shopping cart held by a remote cart API, and
 * lists the user's collected vouchers when the cart has none. onResume calls setupCartScreen,
 * which builds fresh adapters over the shared promotions and vouchers lists and starts
 * CartFetchTask. That task's GET response goes to parseCart. parseCart reads the currency format
 * and rebuilds promotions for PromoAdapter. If no promotion is applied, it starts
 * FetchVoucherListTask to fill vouchers for VoucherAdapter. ApplyCouponTask and RemoveCouponTask
 * post a coupon change and send the returned cart back through parseCart, so every path ends in
 * the same rendering.
 */
package com.albeto.app.screens;

import android.app.Activity;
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
import android.net.Uri;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_Cart_Coupon extends AppCompatActivity {

    /**
     * Country-selection values copied out of the CountrySelection preferences by loadCountryPrefs.
     * The network tasks build their URLs from cartUrl, sessionKey and languageCode, so
     * loadCountryPrefs must run before any task starts.
     */
    String companyId;
    String companyName;
    String countryIsoCode;
    String cartUrl;
    String countryFlagUrl;

    String currencyCode;
    String sessionKey;
    String languageCode;
    String languageName;
    String languageFlag;
    Context context;
    /**
     * Currency display settings read by formatPrice and PromoAdapter. setupCartScreen seeds the
     * symbol with the currency code, and parseCart overwrites these fields from the cart's
     * currency_info. parseCart only turns symbolBefore off and useThousandsSeparator on, so later
     * parses in the same activity do not switch them back.
     */
    String currencySymbol = "";
    boolean symbolBefore = true;
    boolean useThousandsSeparator = false;
    int decimalPlaces = 2;
    RecyclerView optionsRecycler;
    EditText couponInput;
    Button applyCouponButton;
    /**
     * The list PromoAdapter renders. parseCart clears and refills this same instance, then
     * notifies the adapter, so the list must not be replaced by a new one.
     */
    ArrayList<Promotion> promotions = new ArrayList<>();
    PromoAdapter promoAdapter;
    LinearLayout btnBackLayout;
    ImageView backImage;
    TextView backText;
    LoginPage loginPage;
    String loginStatus;
    /**
     * Raw text of the last response passed to parseCart, stored before parsing starts, so it is
     * set even when parsing fails.
     */
    String cartJson = "";
    CoordinatorLayout coordinatorLayout;
    LinearLayout noItemLayout;
    TextView noItemText;
    ImageView voucherButton;
    /**
     * Taken from the launching intent's extras. startActivityForResult puts it back into the
     * intent it builds when the caller passes null.
     */
    String voucherReceivedId = "";
    /**
     * Resources of a context switched to the chosen language. All user-visible strings on this
     * screen are looked up here rather than through getResources, so they follow the in-app
     * language choice instead of the device locale.
     */
    Resources resources;
    Context localizedContext;

    String languageChoice;
    String agentId;
    /**
     * Shared with VoucherAdapter in the same way promotions is shared with PromoAdapter.
     * FetchVoucherListTask replaces its contents on the UI thread.
     */
    ArrayList<ListingModel> vouchers = new ArrayList<>();
    VoucherAdapter voucherAdapter;
    RecyclerView voucherRecycler,additionalDrawerRecycler;
    LinearLayout voucherLayout;
    TextView voucherTitle;

    /**
     * Theme colors kept as strings from the AppColorTheme preferences. They are later passed to
     * Color.parseColor, which accepts only valid color strings such as "#RRGGBB", so these
     * preferences must hold real colors rather than the "null" fallback.
     */
    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,toolbarColor,buttonColor,titleColor;
    String dashboardColor,navTopColor,logoColor,iconColor ;
    int transparency;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    ArrayList<KeyValue> menuItems = new ArrayList<>();

    /**
     * Reads the intent, login and theme preferences, configures the toolbar and drawer, binds the
     * views and attaches click listeners. Loading the cart itself is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_cart_coupon);

        // context must be assigned before loadCountryPrefs runs, because loadCountryPrefs reads
        // preferences through context.
        context = this;
        Intent new_intent = getIntent();
        Bundle extras = new_intent.getExtras();
        if (extras != null)
        {
            voucherReceivedId = extras.getString("voucher_received_id", "");

        }

        loginPage = new LoginPage();

        // The value "1" is treated throughout as logged in. Other values make the cart tasks
        // authenticate with the default agent string resource.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        SharedPreferences settings3 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentId = settings3.getString("agent", "null");
        SharedPreferences colorSetting = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorSetting.getString("primary", "null");
        secondaryColor = colorSetting.getString("secondary", "null");
        tertiaryColor = colorSetting.getString("tertiary", "null");
        quaternaryColor = colorSetting.getString("quaternary", "null");
        quinaryColor = colorSetting.getString("quinary", "null");
        buttonColor = colorSetting.getString("button", "null");
        titleColor = colorSetting.getString("title", "null");
        dashboardColor = colorSetting.getString("dashboard", "null");
        navTopColor = colorSetting.getString("nav_top", "null");
        logoColor = colorSetting.getString("logo", "null");
        iconColor = colorSetting.getString("icon", "null");
        toolbarColor = colorSetting.getString("toolbar", "null");
        // Read with a default of 0; nothing else in this class uses it.
        transparency = colorSetting.getInt("transparent", 0);

        // Fills the country fields and the localized resources, which the back button text set a
        // few lines below depends on.
        loadCountryPrefs();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar background comes from the nav_top theme color, so that preference must hold a
        // color Color.parseColor can read.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // The toggle stays attached for drawer state, but its indicator is turned off, so no
        // drawer icon appears in the toolbar. The right drawer is opened from the options menu
        // instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences mypreference = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageChoice = mypreference.getString("language", "en");

        String appLanguage =  LocaleHelper.getLanguage(context);
        appLanguage.equalsIgnoreCase(languageChoice);

        // Builds a context for the stored language choice (default "en"). loadCountryPrefs repeats
        // this on every resume, so a language change made elsewhere is picked up.
        localizedContext = LocaleHelper.updateLocale(context, languageChoice);
        resources = localizedContext.getResources();

        btnBackLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);

        backText.setText(resources.getString(R.string.back));

        btnBackLayout.setOnClickListener(new CouponCloseClickListener(this));
        // The window pans rather than resizes when the keyboard opens, so the coupon input can
        // stay in view without re-laying out the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinatorLayout = findViewById(R.id.coordinator_layout);

        optionsRecycler = findViewById(R.id.rv_options);
        couponInput = findViewById(R.id.etTextCoupons);
        applyCouponButton = findViewById(R.id.btnApplyTextCoupon);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        voucherButton = findViewById(R.id.btnVoucher);
        voucherLayout = findViewById(R.id.voucher_layout);
        voucherRecycler = findViewById(R.id.rv_voucher);
        voucherTitle = findViewById(R.id.txtTitleVoucher);

        // The listeners receive this activity and act on it. The button's colors are set in
        // setupCartScreen.
        applyCouponButton.setOnClickListener(new CouponApplyClickListener2(this));
        voucherButton.setOnClickListener(new CouponVoucherListListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    /**
     * Handles menuRight by opening or closing the drawer on the right edge and consumes the event.
     * Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuRight) {
            // toggles the right-hand drawer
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
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Rebuilds the drawer menu and, for a logged-in user, rechecks the login. It then reloads the
     * whole screen, so returning from another screen always shows fresh cart data.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        DrawerMenuController drawerMenu = new DrawerMenuController();
        drawerMenu.init(context,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);

        if(loginStatus.equals("1")){
            refreshLogin();
        }
        setupCartScreen();
    }

    /**
     * Reloads preferences and resets the view state, then starts the cart request. It creates new
     * adapters over the same shared lists on every call, so the recyclers always point at the
     * current promotions and vouchers instances.
     */
    public void setupCartScreen(){
        loadCountryPrefs();
        backText.setText(resources.getString(R.string.back));
        // Until parseCart reads currency_info, prices use the stored currency code as their
        // symbol.
        currencySymbol = currencyCode;
        noItemLayout.setVisibility(View.GONE);
        noItemText.setText(resources.getString(R.string.no_coupon));
        // The apply button gets a rounded grey background built in code with white text,
        // overriding whatever the layout set.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10);
        gd.setColor(getResources().getColor(R.color.grey_button));
        applyCouponButton.setBackground(gd);
        applyCouponButton.setTextColor(getResources().getColor(R.color.white));


        promoAdapter = new PromoAdapter(context,promotions);
        optionsRecycler.setLayoutManager(new LinearLayoutManager(context));
        optionsRecycler.setAdapter(promoAdapter);

        voucherTitle.setText(resources.getString(R.string.voucher));
        // Old vouchers are dropped so the voucher section starts empty; FetchVoucherListTask
        // refills it only when the cart has no promotions.
        vouchers.clear();
        voucherAdapter = new VoucherAdapter(context,vouchers);
        voucherRecycler.setLayoutManager(new LinearLayoutManager(context));
        voucherRecycler.setAdapter(voucherAdapter);

        // The true argument is stored in the task's firstLoad field.
        new CartFetchTask(true).execute();
    }

    /**
     * A null intent is swapped for one that reopens this screen with the current
     * voucherReceivedId, so the superclass never receives null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent  = new Intent(context, EC_Cart_Coupon.class);
            intent.putExtra("voucher_received_id", voucherReceivedId);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the CountrySelection values into fields, using the string "null" when a key is
     * missing, and recomputes the localized resources from the current language choice.
     */
    public void loadCountryPrefs(){
        SharedPreferences countryPreference = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countryPreference.getString("company_id", "null");
        companyName = countryPreference.getString("name", "null");
        countryIsoCode = countryPreference.getString("country_iso_code", "null");
        cartUrl = countryPreference.getString("cs_cart_url", "null");
        countryFlagUrl = countryPreference.getString("country_flag_url", "null");
        currencyCode = countryPreference.getString("currency", "null");
        sessionKey = countryPreference.getString("skey", "null");
        languageCode = countryPreference.getString("language_code", "null");
        languageName = countryPreference.getString("language_name", "null");
        languageFlag = countryPreference.getString("language_flag", "null");

        SharedPreferences mypreference = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageChoice = mypreference.getString("language", "en");

        String appLanguage =  LocaleHelper.getLanguage(context);
        appLanguage.equals(languageChoice);

        localizedContext = LocaleHelper.updateLocale(context, languageChoice);
        resources = localizedContext.getResources();
    }

    /**
     * Asks the user to confirm removing a coupon. When the code is linked to more than one applied
     * promotion, the message names all of them. The yes button hands the coupon code, voucher flag
     * and ids to CouponSubmitClickListener.
     */
    public void confirmRemoveCoupon(String couponCode,boolean isVoucher,String voucherReceiveId, String promotionId){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("");
        int counter = 0;
        String promoNames = "";

        // Counts the applied promotions that carry this coupon code and collects their names, each
        // followed by ", ".
        for(int i=0;i<promotions.size();i++){
            Promotion promotion = promotions.get(i);
            if(promotion.getCouponCode().equals(couponCode)){
                counter++;
                promoNames = promoNames + (promotion.getName() + ", ");
            }
        }

        // For example, "A, B, " trims to "A, B,", the last character is cut off, and the result is
        // "A, B". With a single match the names are not used and the plain removal question is
        // shown.
        if(counter > 1) {
            promoNames = promoNames.trim();
            int last = promoNames.length();
            promoNames = (String) promoNames.subSequence(0, last - 1);
            promoNames = promoNames.trim();
        }
        if(counter > 1){
            alert.setMessage(promoNames + " " + resources.getString(R.string.associated_coupon) + " " + resources.getString(R.string.remove_coupon));
        }else{
            alert.setMessage(resources.getString(R.string.remove_coupon));
        }

        alert.setPositiveButton(resources.getString(R.string.yes), new CouponSubmitClickListener(this,isVoucher,couponCode,voucherReceiveId,promotionId));

        alert.setNegativeButton(resources.getString(R.string.no), new CouponDialogCancelListener2(this));


        alert.show();
    }

    /**
     * Parses a cart response into currency settings and promotions, then updates the list and the
     * empty-state views. Any JSONException stops parsing and shows the message plus the raw text.
     * Notifications are shown in every case, through showNotifications.
     */
    public void parseCart(String value){
        String resultValue = "";
        boolean error = false;
        cartJson = value;
        try {
            JSONObject obj = new JSONObject(value);

            // currency_info is optional. When present, "after" equal to "Y" puts the symbol after
            // the number, and a "," thousands_separator turns on grouping in formatPrice.
            if(obj.has("currency_info")){
                JSONObject currencyInfo = obj.getJSONObject("currency_info");
                this.currencySymbol = currencyInfo.getString("symbol");
                if(currencyInfo.getString("after").equals("Y")){
                    this.symbolBefore = false;
                }
                if(currencyInfo.has("decimals")){
                    this.decimalPlaces = currencyInfo.getInt("decimals");
                }
                if(currencyInfo.getString("thousands_separator").equals(",")){
                    this.useThousandsSeparator = true;
                }
            }

            // promotions is cleared before the loop. If a later JSON read fails, the list keeps
            // only the promotions parsed before the failure, and the adapter is not notified on
            // that path.
            JSONObject obj_cart = obj.getJSONObject("cart");
            promotions.clear();
            JSONArray appliedPromotions = obj_cart.getJSONArray("applied_promotions");
            for(int j=0;j<appliedPromotions.length();j++){
                JSONObject promotionJson = appliedPromotions.getJSONObject(j);
                ArrayList<ItemInfo> bonusList = new ArrayList<>();
                String promotionId = promotionJson.getString("promotion_id");
                String promoName = promotionJson.getString("name");
                String promoDescription = promotionJson.getString("detailed_description");
                // Missing dates stay 0. PromoAdapter treats 0 as "no date", so an absent from_date
                // or to_date changes the wording of the date line.
                long toDate = 0;
                if(promotionJson.has("to_date")) {
                    toDate = promotionJson.getLong("to_date");
                }
                long fromDate = 0;
                if(promotionJson.has("from_date")){
                    fromDate = promotionJson.getLong("from_date");
                }
                // Only the exact string "true" marks a voucher promotion. A missing key or any
                // other value leaves it false.
                boolean isVoucher = false;
                if(promotionJson.has("is_c3_voucher")) {
                    String isVoucherValue = promotionJson.getString("is_c3_voucher");
                    if(isVoucherValue.equals("true")){
                        isVoucher = true;
                    }else{
                        isVoucher = false;
                    }
                }
                String voucherReceiveId = "";
                if(promotionJson.has("voucher_receive_id")) {
                    voucherReceiveId = promotionJson.getString("voucher_receive_id");
                }
                JSONArray array_promobonuses = promotionJson.getJSONArray("bonuses");
                for (int b = 0; b < array_promobonuses.length(); b++)
                {
                    JSONObject jsonObject_promobonuses = array_promobonuses.getJSONObject(b);
                    String bonuses = jsonObject_promobonuses.getString("bonus");
                    String bonusDiscount = "";
                    if(jsonObject_promobonuses.has("discount_bonus")){
                        bonusDiscount = jsonObject_promobonuses.getString("discount_bonus");
                    }
                    // free_products gets the amount 1. Other bonuses take discount_value if
                    // present, otherwise value, otherwise 0. getInt fails on text that is not
                    // numeric, which sends the whole parse to the error path.
                    int bonusAmount = 0;
                    if(bonuses.equals("free_products")){
                        bonusAmount = 1;
                    }else if(jsonObject_promobonuses.has("discount_value")){
                        bonusAmount = jsonObject_promobonuses.getInt("discount_value");
                    }else if(jsonObject_promobonuses.has("value")){
                        bonusAmount = jsonObject_promobonuses.getInt("value");
                    }

                    ItemInfo promoBonus = new ItemInfo();
                    promoBonus.setBonus(bonuses);
                    promoBonus.setDiscountBonus(bonusDiscount);
                    promoBonus.setValue(bonusAmount);
                    bonusList.add(promoBonus);
                }


                // find the coupon code whose promotions include this one
                JSONArray couponArray = obj_cart.getJSONArray("coupons");
                // Searches every coupon's promotion_id list and keeps the code of the last coupon
                // that matches. A promotion that no coupon lists gets an empty coupon code.
                String couponCode = "";
                for(int c=0;c<couponArray.length();c++){
                    JSONObject couponObject = couponArray.getJSONObject(c);
                    String code = couponObject.getString("code");
                    JSONArray promotionArray = couponObject.getJSONArray("promotion_id");
                    for (int pm = 0; pm < promotionArray.length(); pm++) {
                        String applicablePromotionId = promotionArray.getString(pm);
                        if(applicablePromotionId.equals(promotionId)){
                            couponCode = code;
                        }
                    }
                }

                Promotion promo = new Promotion();
                promo.setCouponCode(couponCode);
                promo.setPromotionId(promotionId);
                promo.setDescription(promoDescription);
                promo.setName(promoName);
                promo.setToDate(toDate);
                promo.setFromDate(fromDate);
                promo.setBonuses(bonusList);
                promo.setVoucherReceiveId(voucherReceiveId);
                promo.setVoucher(isVoucher);
                promotions.add(promo);
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            error = true;
            resultValue = e.getMessage() + " \n " + value;
        }
        if(error){
            showError(resultValue);
        }else{

            promoAdapter.notifyDataSetChanged();

            // With promotions present, both the empty message and the voucher section are hidden.
            // With none, the empty message is shown and the collected vouchers are fetched to fill
            // the voucher section.
            if(promotions.size()>0){
                noItemLayout.setVisibility(View.GONE);
                voucherLayout.setVisibility(View.GONE);
            }else{
                noItemLayout.setVisibility(View.VISIBLE);
                new FetchVoucherListTask("collected").execute();
            }

        }
        // Runs even after a parse error, so server messages still reach the user when the cart
        // part is malformed.
        showNotifications(value);
    }

    /**
     * Collects session.notifications and shows them in one snackbar, one message per line. Missing
     * notifications, or any JSON failure, means no snackbar; the error is only logged.
     */
    public void showNotifications(String value){
        ArrayList<String> messages = new ArrayList<>();
        String resultValue = "";
        boolean error = false;
        try {
            JSONObject obj = new JSONObject(value);
            JSONObject objSession = obj.getJSONObject("session");
            if(objSession.has("notifications")) {
                JSONArray array_notifications = objSession.getJSONArray("notifications");

                for (int b = 0; b < array_notifications.length(); b++) {
                    JSONObject jsonObject_errorBlock = array_notifications.getJSONObject(b);
                    String messageType = jsonObject_errorBlock.getString("type");
                    String title = "";
                    if (jsonObject_errorBlock.has("title")) {
                        title = jsonObject_errorBlock.getString("title");
                    }
                    String message = jsonObject_errorBlock.getString("message");
                    // Types "N" and "W" show the bare message. Any other type is prefixed with its
                    // title and " : ", where the title is empty when absent.
                    if (messageType.equals("N") || messageType.equals("W")) {
                        messages.add(message);
                    } else {
                        messages.add(title + " : " + message);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            error = true;
            resultValue = e.getMessage() + " \n " + value;
        }

        // Joins the messages with "\n" between them but not after the last, so ["a","b"] becomes
        // "a\nb".
        if(!error &&  messages.size()>0) {
            int lastPosition = messages.size()-1;
            for (int m = 0; m < messages.size(); m++) {
                resultValue = resultValue + messages.get(m);
                if(!(m==lastPosition)){
                    resultValue = resultValue + "\n";
                }
            }
            showSnackbar(resultValue);
        }
    }

    /**
     * The snackbar text uses the title theme color and may span several lines, so a multi-line
     * notification block is not cut to one line.
     */
    public void showSnackbar(String message){
        Snackbar errorSnackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View snackbarView = errorSnackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));
        textView.setSingleLine(false);
        errorSnackbar.show();
    }

    /**
     * Fetches the current cart with a GET on the background thread, storing the outcome in its
     * fields. onPostExecute then shows an error or hands the body to parseCart on the UI thread.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        boolean error = false;
        String resultValue = "";
        String redirectValue = "";
        String responseString = "";

        boolean firstLoad = true;

        public CartFetchTask(boolean isFirstLoad){
            this.firstLoad = isFirstLoad;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;

            // A logged-in user authenticates with the stored agent. Otherwise the
            // protocol_auth_default string is used, whatever is stored.
            SharedPreferences settings2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = settings2.getString("agent", "null");
            if(!loginStatus.equals("1")){
                agent = getResources().getString(R.string.protocol_auth_default);
            }

            // The session key and language code from the country preferences are passed as query
            // parameters, so loadCountryPrefs must have run first.
            String appurl = cartUrl + "/api.php?_d=CartsExtend&ajax_custom=1&skey=" + sessionKey + "&sl=" + languageCode;

            try {
                url = new URL(appurl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Basic authentication with the agent as user name and an empty password: the
                // encoded text is "agent:" with no line wrapping.
                byte[] auth = Base64.encode((agent + ":").getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(auth));

                int status = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);

                System.out.println("Response Code : " + status);

                // Only HTTP 200 bodies are read. Any other status becomes the message "Bad
                // Request", and connection failures show the exception message.
                if (status == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                        conn.disconnect();
                    }
                    System.out.println(response.toString());
                    responseString = response.toString();

                }else{
                    error = true;
                    resultValue = "Bad Request";
                }



            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                error = true;
                resultValue = e.getMessage();
            }

            // The result is always null; onPostExecute reads error, resultValue, redirectValue and
            // responseString instead.
            return null;
        }

        @Override
        protected void onPreExecute(){
            p = createProgressDialog(context);
            p.show();
        }

        /**
         * Runs on the UI thread, so parseCart and showError can touch views. The progress dialog
         * is dismissed first so an error dialog is not hidden behind it.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            p.dismiss();
            if(error){
                showError(resultValue);
            }else{
                if (redirectValue.equals("login")) {
                    refreshLogin();

                }else{
                    parseCart(responseString);
                }
            }
        }
    }

    /**
     * Fetches the user's vouchers with the given status from the voucher API and maps each list
     * entry into a ListingModel. A non-OK reply may carry a redirect, and "login" triggers
     * refreshLogin.
     */
    public class FetchVoucherListTask extends AsyncTask<String, String, String> {


        private ProgressDialog p;
        boolean error = false;

        String resultValue = "";
        String redirectValue = "";
        String responseString = "";
        String status = "";
        /**
         * Only the first page is requested; nothing in this class changes the page number.
         */
        int page = 1;
        ArrayList<ListingModel> fetchedVouchers = null;

        public FetchVoucherListTask(String voucherStatus){
            status = voucherStatus;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;

            // The base address comes from the app_url_api_hotel string resource, and the type is
            // fixed to cs_cart so only cart vouchers come back.
            String urlString = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=VoucherApps&action=groupListV2" +
                    "&agent=" + agentId + "&page=" + page + "&status=" + status;

            urlString = urlString + "&type=cs_cart";

            System.out.print(urlString);

            try {
                url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");

                // No status check is made here. For an error status, getInputStream throws an
                // IOException, which the IOException handler below turns into an error message.
                int status = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);

                System.out.println("Response Code : " + status);

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));


                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());
                responseString = response.toString();

                JSONObject obj = new JSONObject(response.toString());

                // fetchedVouchers is created only for an "OK" status. Left null, it tells
                // onPostExecute to keep the current vouchers list.
                String returnStatus = obj.getString("status");
                if (returnStatus.equals("OK")) {
                    JSONObject objResult = obj.getJSONObject("result");
                    JSONArray arrayList = objResult.getJSONArray("list");
                    fetchedVouchers = new ArrayList<>();
                    if (returnStatus.equals("OK")) {
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject jsonObject = arrayList.getJSONObject(i);

                            String voucherId = jsonObject.getString("voucher_id");
                            String voucherStatus = jsonObject.getString("status");
                            String voucherReceiveId = jsonObject.getString("voucher_receive_id");
                            String eventType = jsonObject.getString("type");

                            // Company details are optional and default to empty strings.
                            String voucherCompanyId = "";
                            String voucherCompanyLogoUrl = "";
                            String voucherCompanyName = "";
                            if (jsonObject.has("company")) {
                                JSONObject jsonObject_company = jsonObject.getJSONObject("company");
                                voucherCompanyId = jsonObject_company.getString("company_id");
                                voucherCompanyLogoUrl = jsonObject_company.getString("logo_url");
                                voucherCompanyName = jsonObject_company.getString("name");
                            }

                            String name = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            String terms_use = jsonObject.getString("terms_use");
                            int total = jsonObject.getInt("total");
                            ArrayList<String> imgUrls = new ArrayList<>();
                            JSONArray array_images = jsonObject.getJSONArray("featured_img_url");
                            for (int j = 0; j < array_images.length(); j++) {
                                JSONObject jsonObject_imgUrls = array_images.getJSONObject(j);
                                imgUrls.add(jsonObject_imgUrls.getString("l"));
                            }
                            // Only "1" makes a voucher shareable. is_shareable itself is required,
                            // and its absence throws a JSONException that fails the whole fetch.
                            boolean shareable = false;
                            String isHalal = "";
                            if (jsonObject.has("is_halal")) {
                                isHalal = jsonObject.getString("is_halal");
                            }
                            String isShareable = jsonObject.getString("is_shareable");
                            if(isShareable.equals("1")){
                                shareable = true;
                            }else{
                                shareable = false;
                            }

                            // Each redeem figure stays 0 unless its string form is neither empty
                            // nor "null". For example, a limit of "null" keeps redeem_limit 0, and
                            // the adapter then hides the limit line.
                            int redeem_limit = 0;
                            int redeem_day = 0;
                            int total_redeem = 0;
                            int day_left = 0;
                            if (jsonObject.has("redeem_option")) {
                                JSONObject redeem_option = jsonObject.getJSONObject("redeem_option");

                                if (!redeem_option.getString("limit").equals("") && !redeem_option.getString("limit").equals("null")) {
                                    redeem_limit = redeem_option.getInt("limit");
                                }

                                if (!redeem_option.getString("day").equals("") && !redeem_option.getString("day").equals("null")) {
                                    redeem_day = redeem_option.getInt("day");
                                }

                                if (!redeem_option.getString("total_redeem").equals("") && !redeem_option.getString("total_redeem").equals("null")) {
                                    total_redeem = redeem_option.getInt("total_redeem");
                                }

                                if (!redeem_option.getString("day_left").equals("") && !redeem_option.getString("day_left").equals("null")) {
                                    day_left = redeem_option.getInt("day_left");
                                }
                            }


                            // The voucher id is stored through setImageUrl and the receive id
                            // through setTitle. Code that reads these models must use the same
                            // getters to get the ids back.
                            ListingModel voucherItem = new ListingModel( );
                            voucherItem.setImageUrl(voucherId);
                            voucherItem.setCompanyId(voucherCompanyId);
                            voucherItem.setTitle(voucherReceiveId);
                            voucherItem.setStatus(voucherStatus);
                            voucherItem.setImageUrls(imgUrls);
                            voucherItem.setName(name);
                            voucherItem.setDescription(description);
                            voucherItem.setTerms(terms_use);
                            voucherItem.setTotal(total);
                            voucherItem.setHalal(isHalal);
                            voucherItem.setRedeemLimit(redeem_limit);
                            voucherItem.setRedeemDays(redeem_day);
                            voucherItem.setTotalRedeem(total_redeem);
                            voucherItem.setDaysLeft(day_left);
                            voucherItem.setCompanyId(voucherCompanyId);

                            voucherItem.setCompanyName(voucherCompanyName);
                            voucherItem.setLogoUrl(voucherCompanyLogoUrl);
                            voucherItem.setShareable(shareable);
                            voucherItem.setType(eventType);

                            fetchedVouchers.add(voucherItem);

                        }

                    }

                } else {
                    // getString on an object value returns its JSON text, so a leading "{" tells
                    // an object result apart from a plain message. A redirect is recorded only
                    // when it is non-empty.
                    String redirect = null;
                    if (obj.getString("result").startsWith("{")) {
                        JSONObject objectResult = obj.getJSONObject("result");
                        redirect = objectResult.getString("redirect");
                    }
                    if (redirect != null){
                        if(!redirect.equals("")){
                            redirectValue = redirect;
                        }
                    }
                }

            }  catch (IOException e) {
                Log.e("error","cannot fetch data 1");
                error = true;
                resultValue = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
                resultValue = e.getMessage() + responseString;
            }
            return null;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            p = createProgressDialog(context);
            p.show();
        }

        /**
         * On success, the shared list is refilled from fetchedVouchers when it exists. The voucher
         * section is then shown only if at least one voucher is present.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            p.dismiss();

            if(error){
                showError(resultValue);
            }else{
                if (redirectValue.equals("login")) {
                    refreshLogin();

                }else{
                    if (fetchedVouchers != null) {
                        vouchers.clear();
                        vouchers.addAll(fetchedVouchers);
                    }
                    voucherAdapter.notifyDataSetChanged();
                    if(vouchers.size()>0){
                        voucherLayout.setVisibility(View.VISIBLE);
                    }else{
                        voucherLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Renders vouchers as cards with an image, company logo, name, limits and count. Selecting a
     * card or its share button hands the item to listener classes, together with this adapter.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

            Context context;
            EC_Cart_Coupon activity = EC_Cart_Coupon.this;
            ArrayList<ListingModel> items;

            public VoucherAdapter(Context applicationContext, ArrayList<ListingModel> models) {
                context = applicationContext;
                items = models;
            }

            @Override
            public VoucherAdapter.VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cardView = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_grouplist, parent, false);
                VoucherViewHolder vh = new VoucherViewHolder(cardView);

                return vh;
            }

            /**
             * Binds one voucher. All visibility toggles set both states, so the output does not
             * depend on what a holder showed before.
             */
            @Override
            public void onBindViewHolder(VoucherAdapter.VoucherViewHolder holder, int position) {
                ListingModel item = items.get(position);

                // Uses the first featured image. An item with an empty image list keeps the
                // placeholder.
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getImageUrls().isEmpty() ? null : item.getImageUrls().get(0));
                request.fit();
                request.centerInside();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.imageView);

                com.squareup.picasso.RequestCreator requestLogo = com.squareup.picasso.Picasso.with(context).load(item.getLogoUrl());
                requestLogo.fit();
                requestLogo.centerCrop();
                requestLogo.placeholder(R.drawable.img_placeholder);
                requestLogo.error(R.drawable.progress_animation);
                requestLogo.into(holder.companyImage);

                // Issued-by text is wrapped in bold HTML. Android N and later take the compact
                // flag; older versions use the one-argument fromHtml.
                String descText = "<b> " + item.getIssuedBy() + "</b>";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.issuedText.setText(Html.fromHtml(descText, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.issuedText.setText(Html.fromHtml(descText));
                }

                holder.nameText.setText(item.getName());

                // The limit line appears only when both the limit and the day count are positive;
                // either being 0 hides it.
                if(item.getRedeemLimit()>0 && item.getRedeemDays() > 0){
                    holder.limitText.setVisibility(View.VISIBLE);
                    holder.limitText.setText(resources.getString(R.string.max) + " " + item.getRedeemLimit() + " " + resources.getString(R.string.redemption_within) + " " + item.getRedeemDays() + " " + resources.getString(R.string.days));
                }
                else{
                    holder.limitText.setVisibility(View.GONE);
                }

                // Counts below 100 show as the number; 100 or more show "99+". For example, 150
                // shows "99+" and 7 shows "7".
                String quantity = "";
                if(item.getTotal() <100) {
                    quantity = quantity + item.getTotal();
                }
                else{
                    quantity = "99+";
                }

                holder.qtyText.setText(quantity);

                if(item.getTotal() > 1){
                    holder.multipleItemLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.multipleItemLayout.setVisibility(View.GONE);
                }


                // A new listener bound to this item is set on every bind, so a click reports the
                // item currently shown in the holder.
                holder.setListener(new VoucherSelectListener(this, item));

                // The share button appears only for collected vouchers marked shareable. Every
                // other status hides it.
                if(item.getStatus().equals("collected")){
                    if(item.isShareable()){
                        holder.shareButton.setVisibility(View.VISIBLE);
                    }else{
                        holder.shareButton.setVisibility(View.GONE);
                    }
                }else{
                    holder.shareButton.setVisibility(View.GONE);
                }
                holder.shareButton.setOnClickListener(new VoucherOpenClickListener(this,item));

            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Returning the position as the view type gives every row its own type, so a holder is
             * never reused for a different position.
             */
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * Holds a card's views and sets their fixed text and colors once. Row clicks are
             * routed to whatever SelectionListener the last bind supplied.
             */
            public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                ImageView imageView ;
                ImageView companyImage ;
                TextView nameText;
                TextView limitText;
                TextView qtyText;
                TextView issuedText;
                TextView issuedTitleText;
                RelativeLayout multipleItemLayout;
                RelativeLayout shareButton;
                SelectionListener listener ;

                public VoucherViewHolder(View itemView) {
                    super(itemView);
                    imageView = itemView.findViewById(R.id.img_item);
                    issuedText = itemView.findViewById(R.id.txtIssued);
                    nameText = itemView.findViewById(R.id.txtName);
                    limitText = itemView.findViewById(R.id.txtLimit);
                    qtyText = itemView.findViewById(R.id.txtQty);
                    multipleItemLayout = itemView.findViewById(R.id.multiple_item);
                    companyImage = itemView.findViewById(R.id.img_company);
                    shareButton = itemView.findViewById(R.id.btnShare);
                    issuedTitleText = itemView.findViewById(R.id.txtIssuedTitle);

                    issuedTitleText.setText(resources.getString(R.string.issued_by) + " : ");

                    issuedText.setTextColor(getResources().getColor(R.color.white));
                    nameText.setTextColor(getResources().getColor(R.color.white));
                    limitText.setTextColor(getResources().getColor(R.color.white));
                    multipleItemLayout.setVisibility(View.GONE);

                    itemView.setOnClickListener(this);
                }

                /**
                 * getLayoutPosition gives the row's current layout position, which is passed to
                 * the listener.
                 */
                @Override
                public void onClick(View view) {
                    listener.onSelected(getLayoutPosition());
                }

                public void setListener(SelectionListener listener) {
                    this.listener = listener;

                }
            }
        }

    /**
     * Renders each applied promotion as a themed card with its bonus headline, name, HTML
     * description and date range. The card's button is wired to BookingApplyListener.
     */
    public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

        Context context;
        ArrayList<Promotion> items;
        int selectedPosition = -1 ;
        EC_Cart_Coupon activity = EC_Cart_Coupon.this;

        public PromoAdapter(Context applicationContext, ArrayList<Promotion> models) {
            context = applicationContext;
            items = models;
        }

        @Override
        public PromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cardView = LayoutInflater.from(context).inflate(R.layout.ec_cv_promo, parent, false);
            PromoViewHolder vh = new PromoViewHolder(cardView);

            return vh;
        }

        /**
         * Builds the headline from the promotion's bonuses. A single bonus is split into prefix,
         * number and postfix texts; any other count is joined into one line.
         */
        @Override
        public void onBindViewHolder(PromoAdapter.PromoViewHolder holder, final int position) {
            Promotion item = items.get(position);

            if(item.getBonuses().size() == 1) {
                ItemInfo promoBonus = item.getBonuses().get(0);
                String bonus = "";
                bonus = promoBonus.getBonus();
                holder.prefixText.setText("");
                holder.promoText.setText("");
                holder.postfixText.setText("");
                // All three texts are cleared before filling, so a bonus type that sets only some
                // of them does not leave text from an earlier bind.
                holder.promoText.setMaxLines(1);
                if (bonus.equals("free_shipping")) {
                    holder.promoText.setText(resources.getString(R.string.free_shipping));
                    holder.promoText.setMaxLines(2);
                } else if (bonus.equals("free_products")) {
                    holder.promoText.setText(resources.getString(R.string.free_product));
                    holder.promoText.setMaxLines(2);
                } else if (bonus.equals("order_discount") || bonus.startsWith("discount_on")) {
                    holder.promoText.setMaxLines(1);

                    // to_percentage shows 100 minus the value: a value of 30 shows "70" with "%".
                    // by_percentage shows the value as it is.
                    if (promoBonus.getDiscountBonus().equals("to_percentage")) {
                        int promoAmount = 100 - promoBonus.getValue();
                        holder.promoText.setText(promoAmount + "");
                        holder.postfixText.setText("%");
                    } else if (promoBonus.getDiscountBonus().equals("by_percentage")) {
                        int promoAmount = promoBonus.getValue();
                        holder.promoText.setText(promoAmount + "");
                        holder.postfixText.setText("%");
                    } else if (promoBonus.getDiscountBonus().equals("to_fixed")) {
                        int promoAmount = promoBonus.getValue();
                        holder.promoText.setText(promoAmount + "");

                        if (symbolBefore) {
                            holder.prefixText.setText(resources.getString(R.string.all_for) + "\n" + currencySymbol);
                            holder.postfixText.setText("");

                        } else {
                            holder.prefixText.setText(resources.getString(R.string.all_for));
                            holder.postfixText.setText(currencySymbol);
                        }
                    } else if (promoBonus.getDiscountBonus().equals("by_fixed")) {
                        int promoAmount = promoBonus.getValue();
                        holder.promoText.setText(promoAmount + "");

                        if (symbolBefore) {
                            holder.prefixText.setText(currencySymbol);
                            holder.postfixText.setText("");

                        } else {
                            holder.prefixText.setText("");
                            holder.postfixText.setText(currencySymbol);
                        }
                    }

                }


            }
            else{
                // several bonuses are joined into one " + " separated line
                String promoString = "";
                for(int m=0;m<item.getBonuses().size();m++){
                    ItemInfo promoBonus = item.getBonuses().get(m);
                    String bonusIndex = promoBonus.getBonus();
                    if (bonusIndex.equals("free_shipping")) {
                        promoString = promoString + resources.getString(R.string.free_shipping) + " + ";
                    } else if (bonusIndex.equals("free_products")) {
                        promoString = promoString + resources.getString(R.string.free_product) + " + ";
                    } else if (bonusIndex.equals("order_discount") || bonusIndex.startsWith("discount_on")) {
                        if (promoBonus.getDiscountBonus().equals("to_percentage")) {
                            int promoAmount = 100 - promoBonus.getValue();
                            promoString = promoString + promoAmount + "% + ";
                        } else if (promoBonus.getDiscountBonus().equals("by_percentage")) {
                            int promoAmount = promoBonus.getValue();
                            promoString = promoString + promoAmount + "% + ";
                        } else if (promoBonus.getDiscountBonus().equals("to_fixed")) {
                            int promoAmount = promoBonus.getValue();
                            promoString = promoString + resources.getString(R.string.all_for) + " " +formatPrice(promoAmount) + " + ";
                        } else if (promoBonus.getDiscountBonus().equals("by_fixed")) {
                            int promoAmount = promoBonus.getValue();
                            promoString = promoString + formatPrice(promoAmount) + " + ";

                        }
                    }else{
                        // Bonus types not recognized above appear under their raw key.
                        promoString = promoString + bonusIndex + " + ";
                    }

                }
                // Cuts the trailing " + ". For example, "Free shipping + 10% + " trims to "Free
                // shipping + 10% +", loses its last character and is trimmed again to "Free
                // shipping + 10%". An empty bonus list skips the cut and shows nothing.
                promoString = promoString.trim();
                int textLength = promoString.length();
                if(textLength > 2) {
                    promoString = (String) promoString.subSequence(0, textLength - 1);
                }
                promoString = promoString.trim();

                holder.promoText.setMaxLines(3);
                holder.promoText.setText(promoString);
                holder.postfixText.setText("");
                holder.prefixText.setText("");
            }


            holder.promoNameText.setText(item.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.descText.setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.descText.setText(Html.fromHtml(item.getDescription()));
            }
            // Dates are shown as "dd MMM yyyy" in the US locale. Both dates give "start - end",
            // only a start gives the from label plus the start, only an end gives the until label
            // plus the end, and neither gives an empty line.
            String dateValue = "";

            final DateFormat dateFormatStart = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            if(item.getFromDate()!= 0){
                long startDate = item.getFromDate();
                // The stored values are treated as seconds and multiplied by 1000, because Date
                // takes milliseconds.
                startDate = startDate * 1000;
                Date startDateObject = new Date(startDate);
                if(item.getToDate()!= 0){
                    dateValue = dateValue + dateFormatStart.format(startDateObject) ;
                }else{
                    dateValue = resources.getString(R.string.from) + " " + dateFormatStart.format(startDateObject) ;
                }

            }
            if(item.getToDate()!= 0){
                long endDate = item.getToDate();
                endDate = endDate * 1000;
                Date endDateObject = new Date(endDate);
                if(item.getFromDate()!= 0){
                    dateValue = dateValue + " - " + dateFormatStart.format(endDateObject) ;
                }else{
                    dateValue = dateValue + resources.getString(R.string.until) + " " + dateFormatStart.format(endDateObject) ;
                }
            }

            holder.dateText.setText(dateValue);

            // The button listener is replaced on every bind, so it always refers to the promotion
            // currently shown.
            holder.applyText.setOnClickListener(new BookingApplyListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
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
         * Sizes and colors each card once from the stored screen width and theme. The final label
         * of the button is the remove string.
         */
        public class PromoViewHolder extends RecyclerView.ViewHolder  {

            LinearLayout itemLayout;
            TextView dateText;
            TextView descText;
            TextView promoText;
            TextView promoNameText;
            TextView applyText;
            ImageView backgroundImage;
            TextView prefixText;
            TextView postfixText;


            public PromoViewHolder(View itemView) {
                super(itemView);
                backgroundImage = itemView.findViewById(R.id.background_voucher);
                itemLayout =itemView.findViewById(R.id.item_layout);
                applyText = itemView.findViewById(R.id.txtApply);
                promoText = itemView.findViewById(R.id.txtPromo);
                promoNameText = itemView.findViewById(R.id.txtPromoName);
                descText = itemView.findViewById(R.id.txt_desc);
                dateText = itemView.findViewById(R.id.txtDate);
                prefixText = itemView.findViewById(R.id.txtPromoPre);
                postfixText = itemView.findViewById(R.id.txtPromoPost);
                applyText.setText(resources.getString(R.string.use_now));

                // The card is 97% of the stored screen width and 0.375 times that high. With the
                // 700 default, that is 679 by 254 after int truncation.
                SharedPreferences settingsResolution = context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int appWidth = settingsResolution.getInt("Width", 700);

                ViewGroup.LayoutParams backgroundLayout = backgroundImage.getLayoutParams();

                backgroundLayout.width = (int) (appWidth * 0.97);
                backgroundLayout.height = (int) (backgroundLayout.width * 0.375 );
                backgroundImage.setLayoutParams(backgroundLayout);
                itemLayout.setLayoutParams(backgroundLayout);


                // The card background is tinted with the secondary color, and the text uses the
                // button color, so both preferences must hold valid color strings.
                ImageViewCompat.setImageTintList(backgroundImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));

                promoText.setTextColor(Color.parseColor(buttonColor));
                promoNameText.setTextColor(Color.parseColor(buttonColor));
                descText.setTextColor(Color.parseColor(buttonColor));
                dateText.setTextColor(Color.parseColor(buttonColor));
                prefixText.setTextColor(Color.parseColor(buttonColor));
                postfixText.setTextColor(Color.parseColor(buttonColor));
                applyText.setTextColor(Color.parseColor(secondaryColor));

                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(15);
                gd.setColor(context.getResources().getColor(R.color.white));
                applyText.setBackgroundDrawable(gd);


                // Replaces the "use now" label set earlier; the button shows the remove text.
                applyText.setText(resources.getString(R.string.remove));

            }
        }

    }

    /**
     * Posts a coupon code to the cart API and hands the returned cart to parseCart, sharing the
     * authentication and error handling of CartFetchTask.
     */
    public class ApplyCouponTask extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        boolean error = false;
        String resultValue = "";
        String redirectValue = "";
        String responseString = "";

        String couponCode = "";

        public ApplyCouponTask(String code){
            couponCode = code;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            String data = "";

            SharedPreferences settings2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = settings2.getString("agent", "null");
            if(!loginStatus.equals("1")){
                agent = getResources().getString(R.string.protocol_auth_default);
            }
            // The code is URI-encoded so characters such as "&" or spaces cannot break the form
            // body.
            data = "&mode=apply_coupon&coupon_code=" + Uri.encode(couponCode);

            // The length is taken in UTF-8 bytes. writeBytes sends one byte per character, which
            // matches because the encoded body is plain ASCII.
            int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String appurl = cartUrl + "/api.php?_d=CartsExtend&ajax_custom=1&skey=" + sessionKey ;


            try {
                url = new URL(appurl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));


                conn.setDoInput(true);

                byte[] auth = Base64.encode((agent + ":").getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(auth));

                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();


                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    responseString = response.toString();

                    // The body is parsed here only to check that it is JSON. Invalid text becomes
                    // an error dialog instead of reaching parseCart.
                    try {
                        new JSONObject(responseString);


                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        error = true;
                        resultValue = e.getMessage() + " \n " + response.toString();
                    }


                } else {
                    error = true;
                    resultValue = "Bad Request";
                }



            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                error = true;
                resultValue = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute(){
            p = createProgressDialog(context);
            p.show();
        }

        /**
         * On success, the response replaces the cart state through parseCart, so the list reflects
         * the server's view after the coupon change.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            p.dismiss();
            if(error){
                showError(resultValue);
            }else{
                if (redirectValue.equals("login")) {
                    refreshLogin();

                }else{
                    parseCart(responseString);
                }
            }
        }
    }

    /**
     * Posts a coupon removal, adding the voucher receive id and promotion id when a voucher is
     * involved, and renders the returned cart through parseCart.
     */
    public class RemoveCouponTask extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        boolean error = false;
        String resultValue = "";
        String redirectValue = "";
        String responseString = "";
        String couponCode = "";
        String selectedVoucherReceiveId = "";
        String selectedPromotionId = "";

        public RemoveCouponTask(String code,String voucherReceiveId,String promotionId){
            couponCode = code;
            selectedVoucherReceiveId = voucherReceiveId;
            selectedPromotionId = promotionId;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            String data = "";

            SharedPreferences settings2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = settings2.getString("agent", "null");
            if(!loginStatus.equals("1")){
                agent = getResources().getString(R.string.protocol_auth_default);
            }
            // Removal also returns the updated cart. Voucher and promotion ids are appended only
            // when a voucher is removed.
            data = "&mode=delete_coupon&coupon_code=" + Uri.encode(couponCode);
            if(!selectedVoucherReceiveId.equals("")) {
                data = data + "&voucher_receive_id=" + selectedVoucherReceiveId + "&promotion_id=" + selectedPromotionId;
            }

            int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String appurl = cartUrl + "/api.php?_d=CartsExtend&ajax_custom=1&skey=" + sessionKey ;


            try {
                url = new URL(appurl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));


                conn.setDoInput(true);

                byte[] auth = Base64.encode((agent + ":").getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(auth));

                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();


                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    responseString = response.toString();

                    try {
                        new JSONObject(responseString);


                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        error = true;
                        resultValue = e.getMessage() + " \n " + response.toString();
                    }


                } else {
                    error = true;
                    resultValue = "Bad Request";
                }



            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1" + e);
                error = true;
                resultValue = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute(){
            p = createProgressDialog(context);
            p.show();
        }

        /**
         * Same result handling as ApplyCouponTask: dismiss the progress dialog, then show the
         * error or re-render the cart.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            p.dismiss();

            if(error){
                showError(resultValue);
            }else{
                if (redirectValue.equals("login")) {
                    refreshLogin();

                }else{
                    parseCart(responseString);
                }
            }

        }
    }

    /**
     * Runs the AgentChecker only when a real agent is stored, meaning neither empty nor the "null"
     * fallback.
     */
    private void refreshLogin(){
        SharedPreferences settings2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = settings2.getString("agent", "null");
        if(!agent.equals("") && !agent.equals("null")){
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Shows the message in a dialog with a blank title; the OK button is handled by
     * CouponCancelListener.
     */
    public void showError(String value){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(" ");
        alert.setMessage(value);

        alert.setNegativeButton("OK", new CouponCancelListener(this));
        alert.show();
    }

    /**
     * Builds a format pattern from the currency settings and places the symbol on its side. For
     * example, with 2 decimals, grouping on and "$" first, 1234.5 becomes "%,.2f" and then
     * "$1,234.50". The US locale keeps "." and "," as the separators whatever the device locale.
     */
    public String formatPrice(double number){
        String formatting = "%";
        String decimals = "";
        decimals = "." + decimalPlaces + "f";

        if(this.useThousandsSeparator){
            formatting = formatting + "," + decimals;
        }else{
            formatting = formatting + "" + decimals;
        }

        String returnNumber = "";

        if(this.symbolBefore){
            returnNumber = currencySymbol + String.format(Locale.US,formatting, number) ;
        }else{
            returnNumber = String.format(Locale.US,formatting, number) + currencySymbol ;
        }

        return returnNumber;
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the given activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //check if no view has focus:
        View v = activity.getCurrentFocus();
        // A new unattached view has no window token, so the hide call still gets a view to work
        // from when nothing is focused.
        if(v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds and shows a non-cancelable progress dialog on a transparent background. The callers
     * in this class show it again and dismiss it when their task finishes.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show() fails with BadTokenException if the activity's window is no longer valid; that
        // failure is ignored so the caller still gets a dialog object.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The custom layout is set after show() because ProgressDialog builds its own content when
        // it is first shown, which would replace a layout set earlier.
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

}
