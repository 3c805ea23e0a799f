/*
 * Account settings screen that reads the login status, agent flag, theme colours and stored
 * country details from SharedPreferences, tints the toolbar, sets up a right-hand drawer, and
 * attaches a click listener to each of the profile, address, country, currency and language rows.
 * onResume rebuilds the drawer menu through DrawerMenuController, runs the agent check when status
 * is "1", and calls applyTexting. applyTexting rereads the stored country and language through
 * getCountryDetails and rewrites the labels, so values changed in preferences while the screen was
 * paused show when it resumes. Label strings come from localizedResources, which getCountryDetails
 * rebuilds from the stored language rather than the device locale.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EC_Account_Setting extends AppCompatActivity {
    // variable declaration
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    DrawerLayout drawerLayout;
    Context context;
    TextView txtBtnBack, txtTitleAcc, txtBtnMyProfile, txtBtnMyAddress, txtTitleMyPreferences, txtBtnMyCountry, txtValueMyCountry, txtBtnMyCurrency, txtBtnMyLanguage, txtValueMyCurrency, txtValueMyLanguage;
    /**
     * Used here only to read the stored login status in onCreate.
     */
    LoginPage loginPage;
    ImageView imgbtnBack;
    LinearLayout btnMyProfile,btnMyAddress, btnMyCountry, btnMyCurrency, btnMyLanguage;
    LinearLayout btnBack;
    ArrayList<KeyValue> list = new ArrayList<>();
    /**
     * status is the stored login value; onResume compares it with "1" to decide whether to run the
     * agent check, and it is also passed to the drawer menu.
     */
    String status, page = "", agent;
    /**
     * Filled by getCountryDetails from the "CountrySelection" preferences; a missing key leaves
     * the literal string "null", which applyTexting would show as label text.
     */
    String skey, companyId, currency, language, countryIsoCode, csCartUrl, countryFlagUrl, languageCode, languageName, languageFlag, countryName;
    boolean isloading=false;
    String iconColor, toolbarColor, primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor;
    int transparency;
    /**
     * Rebuilt on every getCountryDetails call from the "LanguageChoices" language (default "en"),
     * so the app's chosen language applies even when it differs from the system locale.
     */
    Resources localizedResources;
    Context localizedContext;

    boolean hideBack = true;
    int viewType = 2;


    /**
     * Rereads the agent value from preferences instead of using the field, and runs AgentChecker
     * only when a real value is stored, meaning not empty and not the "null" default.
     */
    private void showDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferences.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_account_setting);

        //variable initialization

        context = this;
        loginPage = new LoginPage();
        // Read before anything else, because onResume, which runs after onCreate, passes status to
        // the drawer and compares it with "1".
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        SharedPreferences appColorThemeStorage = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColorThemeStorage.getString("primary", "null");
        secondaryColor = appColorThemeStorage.getString("secondary", "null");
        tertiaryColor = appColorThemeStorage.getString("tertiary", "null");
        quaternaryColor = appColorThemeStorage.getString("quaternary", "null");
        quinaryColor = appColorThemeStorage.getString("quinary", "null");
        buttonColor = appColorThemeStorage.getString("button", "null");
        titleColor = appColorThemeStorage.getString("title", "null");
        dashboardColor = appColorThemeStorage.getString("dashboard", "null");
        navTopColor = appColorThemeStorage.getString("nav_top", "null");
        logoColor = appColorThemeStorage.getString("logo", "null");
        iconColor = appColorThemeStorage.getString("icon", "null");
        toolbarColor = appColorThemeStorage.getString("toolbar", "null");
        // Of these theme values, this screen only applies navTopColor, to the toolbar below.
        transparency = appColorThemeStorage.getInt("transparent", 0);
        // Called here so the country fields and localizedResources exist before the back label is
        // set; the language block below repeats the same locale setup.
        getCountryDetails();

//region TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A parseable nav_top colour must already be stored, because Color.parseColor rejects the
        // "null" default.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //endregion

        //region DRAWER
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar; syncState and then
        // setDrawerIndicatorEnabled(false) hide the toolbar icon, so the drawer opens only through
        // the menuRight item.
        androidx.appcompat.app.ActionBarDrawerToggle actionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler=findViewById(R.id.rv_additional_drawer);
        //endregion



        SharedPreferences sharedPreferences2 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPreferences2.getString("language", "en");
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(language)) {

        }
        localizedContext =   LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();
        btnBack = findViewById(R.id.btnBack);

        //region BackButton
        imgbtnBack = findViewById(R.id.imgBtnBack);
        txtBtnBack = findViewById(R.id.txtBtnBack);
        txtBtnBack.setText(localizedResources.getString(R.string.back));
        // The back row gets the listener; imgbtnBack is looked up but given no listener of its
        // own.
        btnBack.setOnClickListener(new AccountSettingCloseClickListener(this));
        //endregion

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Title loading
        txtTitleAcc = findViewById(R.id.txtTitleAcc);
        txtBtnMyProfile = findViewById(R.id.txt_btnMyProfile);
        txtBtnMyAddress = findViewById(R.id.txt_btnMyAddress);
        txtTitleMyPreferences = findViewById(R.id.txtTitlePreferences);
        btnMyProfile = findViewById(R.id.btnMyProfile);
        btnMyAddress = findViewById(R.id.btnMyAddress);

        btnMyCountry = findViewById(R.id.btnMyCountry);
        btnMyCurrency = findViewById(R.id.btnMyCurrency);
        btnMyLanguage = findViewById(R.id.btnMyLanguage);

        txtValueMyCountry = findViewById(R.id.txt_valueMyCountry);
        txtValueMyCurrency = findViewById(R.id.txt_valueMyCurrency);
        txtValueMyLanguage = findViewById(R.id.txt_valueMyLanguage);

        txtBtnMyCountry = findViewById(R.id.txt_btnMyCountry);
        txtBtnMyCurrency = findViewById(R.id.txt_btnMyCurrency);
        txtBtnMyLanguage = findViewById(R.id.txt_btnMyLanguage);


        // setting onclick listeners
        btnMyProfile.setOnClickListener(new AccountProfileClickListener(this));

        //region DELIVERY Button
        btnMyAddress.setOnClickListener(new OpenShippingListener(this));
        //endregion
        btnMyCountry.setOnClickListener(new AccountCountrySelectClickListener(this));
        // The currency row is wired to CountrySelectionClickListener, while the country row uses
        // AccountCountrySelectClickListener.
        btnMyCurrency.setOnClickListener(new CountrySelectionClickListener(this));
        btnMyLanguage.setOnClickListener(new LanguageSelectionClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu, including menuRight, appear in the toolbar.
        return true;
    }

    //region DRAWER MENU
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuRight toggles the drawer on the right edge and returns true to consume the event;
        // any other item goes to the default handling.
        if (item.getItemId() == R.id.menuRight) {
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
    //endregion

    @Override
    public void onResume(){
        super.onResume();
        // The drawer is rebuilt on every resume with the current status, so its menu follows any
        // change of login state made on other screens.
        new DrawerMenuController().init(context,drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
        if (status.equals("1")) {
            showDialog();
        }
        applyTexting();
    }

    /**
     * Loads the selected company's country, currency, shop key and language details from
     * "CountrySelection" preferences, then rebuilds localizedContext and localizedResources from
     * the "LanguageChoices" language.
     */
    public void getCountryDetails () {
        SharedPreferences countrySettingsStorage = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countrySettingsStorage.getString("company_id", "null");
        countryName = countrySettingsStorage.getString("name", "null");
        countryIsoCode = countrySettingsStorage.getString("country_iso_code", "null");
        csCartUrl = countrySettingsStorage.getString("cs_cart_url", "null");
        countryFlagUrl = countrySettingsStorage.getString("country_flag_url", "null");
        currency = countrySettingsStorage.getString("currency", "null");
        skey = countrySettingsStorage.getString("skey", "null");
        languageCode = countrySettingsStorage.getString("language_code", "null");
        languageName = countrySettingsStorage.getString("language_name", "null");
        languageFlag = countrySettingsStorage.getString("language_flag", "null");
        SharedPreferences languageSettingStorage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSettingStorage.getString("language", "en");
        // The empty branch has no effect; the locale is rebuilt whether or not the stored language
        // matches the current one.
        if (LocaleHelper.getLanguage(context).equals(language)) {

        }
        localizedContext =   LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();
    }

    /**
     * getCountryDetails runs first so both the text values and the locale are current before any
     * label is written.
     */
    public void applyTexting () {
        getCountryDetails();
        txtBtnBack.setText(localizedResources.getString(R.string.back));
        System.out.println(" gkjdfkgdkfghkjdgfaXDFSD " + language);
        txtTitleAcc.setText(localizedResources.getString(R.string.my_account));
        txtBtnMyProfile.setText(localizedResources.getString(R.string.my_profile));
        txtBtnMyAddress.setText(localizedResources.getString(R.string.my_delivery_info));
        txtTitleMyPreferences.setText(localizedResources.getString(R.string.my_preferences));

        txtBtnMyCountry.setText(localizedResources.getString(R.string.my_country));
        txtBtnMyCurrency.setText(localizedResources.getString(R.string.my_currency));
        txtBtnMyLanguage.setText(localizedResources.getString(R.string.my_language));

        // The language shown comes from "language_name" in the country preferences, while
        // localization uses "language" from "LanguageChoices", so the two can differ.
        txtValueMyCountry.setText(countryName);
        txtValueMyCurrency.setText(currency);
        txtValueMyLanguage.setText(languageName);

        // Colours come from the activity's own resources, not localizedResources, because they do
        // not depend on the language.
        txtValueMyCurrency.setTextColor(getResources().getColor(R.color.other_colour5));
        txtValueMyCountry.setTextColor(getResources().getColor(R.color.other_colour5));
        txtValueMyLanguage.setTextColor(getResources().getColor(R.color.other_colour5));
    }


    /**
     * A null intent is replaced by one that opens this same screen, so the framework never
     * receives null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent(context, EC_Account_Setting.class);
        }
        super.startActivityForResult(intent, requestCode);
    }

}
