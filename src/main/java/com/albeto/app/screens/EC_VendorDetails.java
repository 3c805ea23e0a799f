/*
 * Shows one vendor's store profile: a header with logo, name, rating and join date, a right-side
 * navigation drawer, and three tabs fed from a single vendor API response. onCreate reads the
 * vendor id from the intent, plus theme colors, login data and country settings from
 * SharedPreferences, and binds the views. Each onResume rebuilds the drawer and calls
 * refreshVendor, which starts VendorDataTask; its onPostExecute hands the body to parseVendorData,
 * which fills the header and builds the tab pager on the first success. The country fields (store
 * URL, skey, language code) and vendorId must be set before the task runs, because it builds its
 * request URL from them.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared state between the lifecycle methods, the background task and
 * parseVendorData; the vendor and currency fields keep their initial values until a response has
 * been parsed.
 */
public class EC_VendorDetails extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout toolbarLayout;
    //Other Variables
    Context activityContext;
    LoginPage loginPage;
    Resources localeResources;
    Context localizedContext;
    String language;

    //USER ITEMS
    LinearLayout mainLayout;
    RelativeLayout topLayout;
    ScrollView scrollView;
    LinearLayout toolbarUserLayout;
    TextView companyName,companyNameToolbar,dateJoin;
    ImageView userImage,toolbarUserImage;
    MaterialRatingBar ratingBar;

    CustomPager viewPager;
    TabLayout tabLayout;
    private VendorPagerAdapter pagerAdapter;



    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,dashboardColor,navTopColor;
    String logoColor,iconColor,loginStatus,toolbarColor,csCartUrl,skey,countryIsoCode,agent,currency,countryFlagUrl,countryName,companyId,languageCode,languageName,languageFlag;
    int transparency;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * Currency formatting taken from the response's optional currency_info object; without that
     * object these initial values stay in force.
     */
    String currencySymbol = "";
    boolean currencySymbolAfter = true;
    boolean thousandsComma = false;
    int currencyDecimals = 2;
    ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Vendor profile values filled by parseVendorData; vendorId comes from the launching intent
     * and stays empty if the intent has no vendor_id extra.
     */
    String vendorId = "",vendorCompanyId = "",email = "",companyFullName = "",companyDescription="";
    long joinTimestamp = 0;
    String terms = "";
    String logoPath = "";
    /**
     * Logo size in pixels as reported by the server; they stay 0 when the response has no logos
     * object, which matters for the sizing maths in parseVendorData.
     */
    int logoX = 0,logoY = 0;
    double averageRating = 0;

    //LANGUAGE
    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework calls this before onCreate, so it sees whatever language holds at that
        // moment, not the value onCreate later reads from LanguageChoices.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, language));
    }

    public void refreshVendor()
    {
        // Country settings are read again on every refresh, so a changed store URL, skey or
        // language takes effect on the next fetch.
        loadCountrySettings();
        // The compact toolbar header starts hidden on each refresh; setToolbarTransparent(false)
        // is what shows it again.
        toolbarUserLayout.setVisibility(View.GONE);
        // These colors come from AppColorTheme and must be valid color strings: Color.parseColor
        // throws IllegalArgumentException on anything else, including the "null" default used when
        // a key is missing.
        topLayout.setBackgroundColor(Color.parseColor(navTopColor));
        companyName.setTextColor(Color.parseColor(titleColor));
        companyNameToolbar.setTextColor((Color.parseColor(titleColor)));
        dateJoin.setTextColor((Color.parseColor(titleColor)));
        new VendorDataTask().execute();
    }


    public void setupTabs(String response)
    {
        // The title order must match the positions handled in VendorPagerAdapter.getItem (0
        // products, 1 categories, 2 vendor info), and the adapter's page count is
        // tabTitles.size(), so titles are filled before the adapter is created.
        tabTitles.clear();
        tabTitles.add(localeResources.getString(R.string.products));
        tabTitles.add(localeResources.getString(R.string.categories));
        tabTitles.add(localeResources.getString(R.string.vendor));

        // The adapter keeps the raw response string and passes it on to every tab fragment it
        // creates.
        pagerAdapter = new VendorPagerAdapter(getSupportFragmentManager(),response);
        viewPager.setAdapter(pagerAdapter);
        viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor));
        // Converts 2 dp to pixels; for example a density of 3.0 gives an indicator 6 px high.
        int indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        tabLayout.setSelectedTabIndicatorHeight(indicatorHeight);
        // Unselected tabs use black text and the selected tab uses the theme primary color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), Color.parseColor(primaryColor));
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        viewPager.getAdapter().notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_vendordetails);
        activityContext = this;


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra leaves vendorId empty, which the request URL then carries as an
            // empty vendor path.
            vendorId = extras.getString("vendor_id", "");
        }

        loginPage = new LoginPage();
        // A status of "1" is treated below as logged in; it selects the agent credentials in
        // VendorDataTask and triggers the agent check in onResume.
        loginStatus = loginPage.getLoginValue(activityContext,"status");
        Log.d("status",loginStatus);

        SharedPreferences sp_login = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sp_login.getString("agent", "null");

        SharedPreferences sp = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sp.getString("primary", "null");
        secondaryColor = sp.getString("secondary", "null");
        tertiaryColor = sp.getString("tertiary", "null");
        quaternaryColor = sp.getString("quaternary", "null");
        quinaryColor = sp.getString("quinary", "null");
        buttonColor = sp.getString("button", "null");
        titleColor = sp.getString("title", "null");
        dashboardColor = sp.getString("dashboard", "null");
        navTopColor = sp.getString("nav_top", "null");
        logoColor = sp.getString("logo", "null");
        iconColor = sp.getString("icon", "null");
        toolbarColor = sp.getString("toolbar", "null");
        transparency = sp.getInt("transparent", 0);


        // Runs after activityContext is set, because loadCountrySettings passes that context to
        // LocaleHelper.
        loadCountrySettings();
        toolbarLayout = findViewById(R.id.main_layout_toolbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);



        // Title bar change status bar color
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the status bar, so the header can sit
        // behind a transparent toolbar.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,
                toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // The toggle's hamburger icon is hidden; the drawer is opened from the menuRight action in
        // onOptionsItemSelected instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        //GET LANGUAGES

        SharedPreferences sharedPreferencesLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The same preference is read again in loadCountrySettings; both reads default to "en"
        // when nothing is stored.
        language = sharedPreferencesLanguage.getString("language","en");


        //Set language
        boolean languageMatch = LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(activityContext,language);
        localeResources = localizedContext.getResources();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        toolbarUserLayout = findViewById(R.id.toolbar_user_layout);
        companyNameToolbar = findViewById(R.id.txtCompany_nameToolbar);
        toolbarUserImage = findViewById(R.id.img_userToolbar);

        mainLayout = findViewById(R.id.main_layout);
         scrollView = findViewById(R.id.scrollView);
         topLayout = findViewById(R.id.top_layout);
         userImage = findViewById(R.id.img_user);
         companyName = findViewById(R.id.txtCompany_name);
         ratingBar = findViewById(R.id.ratingBarReview);
         dateJoin = findViewById(R.id.txtDateJoin);

         viewPager = findViewById(R.id.viewPager);
         tabLayout = findViewById(R.id.tab_layout);
        // The scroll listener gets this activity, so it can switch the toolbar look as the page
        // scrolls, for example through setToolbarTransparent.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new VendorDetailsScrollListener(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The menu action toggles the drawer docked on the right edge: it closes the drawer if
        // open, otherwise opens it.
        if (id == R.id.menuRight) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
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
        super.onResume();
        // The drawer is rebuilt on each resume, using the loginStatus read in onCreate; that value
        // is not read again here.
        new DrawerMenuController().init(activityContext,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);
        if(loginStatus.equals("1"))
            checkAgentLogin();

        // Every return to this screen fetches the vendor again, so the data shown is refreshed
        // after visits to other screens.
        refreshVendor();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops all saved state, including the fragment manager's,
        // so a recreated activity starts with no restored tab fragments and rebuilds its pager
        // from a new fetch.
        outState.clear();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is replaced by one that reopens this screen for the same vendor.
        if (intent == null) {
            intent = new Intent(activityContext, EC_VendorDetails.class);
            intent.putExtra("vendor_id",vendorId);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public void setToolbarTransparent(boolean value)
    {
        if(value) {
            // "#00ffffff" has an alpha of 00, so the toolbar becomes fully see-through and the
            // compact header is hidden; false restores the nav_top color and shows it.
            toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbarUserLayout.setVisibility(View.GONE);
        }
        else {
            toolbarLayout.setBackgroundColor(Color.parseColor(navTopColor));
            toolbar.setBackgroundColor(Color.parseColor(navTopColor));
            toolbarUserLayout.setVisibility(View.VISIBLE);
        }
    }
    public void loadCountrySettings()
    {
        // Values missing from CountrySelection come back as the text "null", not as Java null, and
        // VendorDataTask puts cs_cart_url, skey and language_code straight into its request URL.
        SharedPreferences sp_country = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = sp_country.getString("company_id", "null");
        countryName = sp_country.getString("name", "null");
        countryIsoCode = sp_country.getString("country_iso_code", "null");
        csCartUrl = sp_country.getString("cs_cart_url", "null");
        countryFlagUrl = sp_country.getString("country_flag_url", "null");
        currency = sp_country.getString("currency", "null");
        skey = sp_country.getString("skey", "null");
        languageCode = sp_country.getString("language_code", "null");
        languageName = sp_country.getString("language_name", "null");
        languageFlag = sp_country.getString("language_flag", "null");


        SharedPreferences sharedPreferencesLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPreferencesLanguage.getString("language","en");


        //Set language
        boolean languageMatch = LocaleHelper.getLanguage(activityContext).equals(language);

        // localeResources is rebuilt here and supplies the tab titles and the "date joined" label
        // in the chosen language rather than the device default.
        localizedContext = LocaleHelper.updateLocale(activityContext,language);
        localeResources = localizedContext.getResources();
    }

    public void parseVendorData(String response)
    {
        boolean error = false;
        String errorDump = "";
        try {

            // Any JSONException thrown in this block, for example from a missing company_data or a
            // missing required key, is caught below and shown in the error dialog, and no views
            // are updated.
            JSONObject jObj = new JSONObject(response);

            //CURRENCY
            if(jObj.has("currency_info")) {
                JSONObject jObjCurrency = jObj.getJSONObject("currency_info");

                currencySymbol = jObjCurrency.getString("symbol");

                String symbolPos = jObjCurrency.getString("after");
                // In this app the flag true puts the symbol in front (see VendorProductFragment
                // formatPrice), so "Y" clears it; any other value sets it again on a refresh.
                currencySymbolAfter = !symbolPos.equals("Y");

                // When decimals is absent, the earlier value is kept (2 on the first load).
                if(jObjCurrency.has("decimals")) {
                    currencyDecimals = jObjCurrency.getInt("decimals");
                }

                String comma = jObjCurrency.getString("thousands_separator");
                // Only a "," separator changes the flag, and only to true; any other separator
                // leaves the current value as it was.
                if (comma.equals(","))
                    thousandsComma = true;
            }

            //COMPANY
            JSONObject jObjCompanyData = jObj.getJSONObject("company_data");

            vendorCompanyId = jObjCompanyData.getString("company_id");
            companyDescription = jObjCompanyData.getString("company_description");
            companyFullName = jObjCompanyData.getString("company");
            email = jObjCompanyData.getString("email");
            joinTimestamp = jObjCompanyData.getLong("timestamp");
            terms = jObjCompanyData.getString("terms");

            // logos is optional, but once it is present, theme, image and all three image keys are
            // required or the parse fails.
            if(jObjCompanyData.has("logos")) {
                JSONObject jObjLogos = jObjCompanyData.getJSONObject("logos");
                JSONObject jObjTheme = jObjLogos.getJSONObject("theme");
                JSONObject jObjImage = jObjTheme.getJSONObject("image");

                logoPath = jObjImage.getString("image_path");
                logoX = jObjImage.getInt("image_x");
                logoY = jObjImage.getInt("image_y");
            }

            if(jObjCompanyData.has("average_rating")) {
                String rating = jObjCompanyData.getString("average_rating");
                // A JSON null reads as the text "null" through getString, so it is checked before
                // getDouble and the rating stays at its previous value.
                if(!rating.equals("null"))
                    averageRating = jObjCompanyData.getDouble("average_rating");
            }



        } catch (JSONException e) {
            error = true;
            Log.e("error", "cannot fetch data 0" + e);
            errorDump = e.getMessage() + " \n " + response;
        }


        if (error) {
            showErrorDialog(errorDump);
        }
        else  {
            companyNameToolbar.setText(companyFullName);
            companyName.setText(companyFullName);
            // Rounds to one decimal with Locale.US so the decimal separator is always a dot for
            // Float.parseFloat; for example 4.26 becomes "4.3", then 4.3f.
            String str=String.format(Locale.US,"%.1f",averageRating);
            ratingBar.setRating(Float.parseFloat(str));
            // The server timestamp is in seconds while Date expects milliseconds, hence the factor
            // 1000.
            long milisecond = joinTimestamp * 1000;
            Date date = new Date(milisecond);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
            String formattedDate = simpleDateFormat.format(date);

            dateJoin.setText(localeResources.getString(R.string.date_joined) + ": " + formattedDate);

            SharedPreferences sp = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
            // Uses the screen width saved under ScreenResolution, or 700 px if none was saved.
            int screen_x = sp.getInt("Width", 700);

            ViewGroup.LayoutParams lpParam = toolbarUserImage.getLayoutParams();

            // The logo width is 20% of the screen and the height follows the logo's aspect ratio.
            // Example: width 1080 gives finalX 216; a 400x200 logo gives a ratio of 2 and finalY
            // 108; at density 3 the cap is (int)(114 + 0.5) = 114, so 108 is kept. With no logos
            // object both sizes are 0, the ratio is NaN and finalY casts to 0.
            double ration = (double)logoX/(double)logoY;
            int finalX = (int) (((double)screen_x)*0.2);
            int finalY = (int) (((double)finalX)/ration);

            // Only the height is capped at 38 dp; the width stays at 20% of the screen.
            int maxSize = (int)(38 * getResources().getDisplayMetrics().density + 0.5f);
            if(finalY > maxSize)
                finalY = maxSize;



            lpParam.width = finalX;
            lpParam.height = finalY;
            toolbarUserImage.setLayoutParams(lpParam);
            // An empty path is passed to Picasso as null, which makes it show the placeholder
            // instead of starting a request.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(activityContext).load(logoPath.isEmpty() ? null : logoPath);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(toolbarUserImage, new ToolbarImageCallback(this));
            // A second request is needed because each Picasso request loads into a single target;
            // this one fills the large header image.
            com.squareup.picasso.RequestCreator requestCreator2 = com.squareup.picasso.Picasso.with(activityContext).load(logoPath.isEmpty() ? null : logoPath);
            requestCreator2.fit();
            requestCreator2.centerCrop();
            requestCreator2.placeholder(R.drawable.img_placeholder);
            requestCreator2.error(R.drawable.progress_animation);
            requestCreator2.into(userImage, new VendorImageLoadCallback(this));

            userImage.setAdjustViewBounds(true);
            toolbarUserImage.setAdjustViewBounds(true);


            // The pager is built only on the first successful parse; later refreshes reuse the
            // adapter, whose key still holds the first response, and notifyDataSetChanged makes it
            // recreate its pages through POSITION_NONE.
            if(pagerAdapter == null)
                setupTabs(response);
            else
                viewPager.getAdapter().notifyDataSetChanged();

        }
    }
    private void checkAgentLogin()
    {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Reads the agent value fresh from preferences; an empty value or the "null" default means
        // there is nothing to check.
        String agent = sp.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker checker = new AgentChecker();
            checker.check(activityContext);
        }
    }

    /**
     * Runs the vendor request off the UI thread; the results travel in the fields below, not
     * through the return value, and are read in onPostExecute on the UI thread.
     */
    public class VendorDataTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String response = "";
        String key = "";
        String error = "";
        boolean error_bool = false;
        String action = "";
        @Override
        protected String doInBackground(String... uri) {

            URL url;
            HttpURLConnection urlConnection = null;



            SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // When logged in, the stored agent value is the Basic-auth user name; otherwise the
            // app's protocol_auth_default string is used.
            String userauth = sp.getString("agent", "null");
            String temp = getResources().getString(R.string.protocol_auth_default);

            if(!loginStatus.equals("1"))
                userauth = temp;

            // The uri arguments are ignored; the URL is built from the country settings, vendorId
            // and language code present when the task starts.
            String urlString = csCartUrl+"/api.php?_d=VendorsExtend/"+vendorId + "&ajax_custom=1&skey="+skey+"&sl="+languageCode;

            try {
                url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                //BASIC AUTHENTICATION
                byte[] encoded = Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoded));

                int responseCode = urlConnection.getResponseCode();


                System.out.println("\nSending 'GET' request to URL : " + urlString);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported only as "Bad Request", and the body is not
                // read.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder resp = new StringBuilder();
                    // readLine strips line breaks, so the body is joined into one line; this is
                    // harmless for JSON.
                    while ((inputLine = in.readLine()) != null) {
                        resp.append(inputLine);
                    }
                    in.close();

                    //print result
                    System.out.println(resp.toString());
                    response = resp.toString();
                    JSONObject jObj2 = null;
                    try {
                        // The body is parsed here only to check that it is valid JSON, so a
                        // malformed reply shows an error instead of reaching parseVendorData; the
                        // parsed object itself is discarded.
                        jObj2 = new JSONObject(response);
                    } catch (JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        error = e.getMessage() + " \n " + resp.toString();
                        error_bool = true;
                    }
                }
                else {
                    error = "Bad Request";
                    error_bool = true;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = e.getMessage();
                error_bool = true;
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            // The result is always null; the body is passed on through the response field.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // createProgressDialog has already shown the dialog; this show() leaves it on screen
            // for the whole request.
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        // Do things after execution
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Errors win over everything else: a failed request shows the dialog and nothing is
            // parsed.
            if (error_bool) {
                showErrorDialog(error);
            } else if(action.equals("login"))  {
                checkAgentLogin();
            }
            else {

                parseVendorData(response);
            }
        }

    }

    public void showErrorDialog(String error)
    {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(activityContext);
        // The title is a single space, so the dialog shows a blank title area above the message.
        builderInner.setTitle(" ");
        builderInner.setMessage(error);
        builderInner.setNegativeButton("OK", new VendorDetailsCancelListener(this));
        builderInner.show();
    }

    /**
     * show() must come before setContentView: showing a ProgressDialog runs its own setup, which
     * installs its default layout and would replace a layout set earlier.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable, so the back key cannot dismiss the spinner while a request is in
        // progress.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /**
     * The state pager adapter destroys off-screen fragments and saves their state; all tabs share
     * one response string and the activity's vendorId.
     */
    class VendorPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        /**
         * Starts at -1 so the first setPrimaryItem call always counts as a page change.
         */
        private int selectedPage = -1;
        String key = "";
        public VendorPagerAdapter(FragmentManager fm,String response) {
            super(fm);
            key = response;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0) {
                return VendorProductFragment.newInstance(key, vendorId);
            }
            else if(position == 1) {
                return CategoryFragment.newInstance(key,vendorId);
            }
            else if(position == 2) {
                return VendorInfoFragment.newInstance(key);
            }
            // Reached only for positions outside 0 to 2, which getCount does not allow while
            // tabTitles holds exactly the three titles set in setupTabs.
            return null;

        }

        // POSITION_NONE: pages are recreated whenever the data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The page is recorded as selected only once its fragment has a view, so a fragment
            // whose view is not built yet is tried again on the next call, and CustomPager then
            // measures itself against that page's view.
            if(position != selectedPage) {
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    selectedPage = position;
                    pager.setMeasureView(fragment.getView());
                }
            }
        }

    }

}
