/*
 * Shows an about screen with the app name and version plus company details fetched from the hotel
 * API. onCreate reads the saved color theme and login state, then wires the toolbar, the
 * right-hand drawer and the contact, policy, link, back and exit taps to listener objects that
 * receive this activity. onResume refreshes the locale, rebuilds the drawer menu and calls
 * loadContent, which hides the policy and media rows and starts FetchCompanyInfoTask. That task
 * fills the shared company fields on a worker thread. Its onPostExecute writes them into the views
 * and reveals only the policy rows whose URLs came back non-empty. openMaps reads the same
 * latitude, longitude and companyName fields, so it has real data only after a successful fetch.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class About_C3 extends AppCompatActivity {

    TextView appNameText, versionText, companyNameText, companyRegistrationText, addressText, callText, emailText, termsServiceText, termsConditionText,
            privacyPolicyText, refundPolicyText;
    LinearLayout callLayout, emailLayout, addressLayout, termsServiceButton, termsConditionButton, privacyPolicyButton, refundPolicyButton, mediaLayout;

    RelativeLayout fbButton, webButton;

    Context context;

    LoginPage loginPage;
    /**
     * Only the value "1" is tested: it adds the agent to the API request and makes onResume run
     * loginIfAgentSet.
     */
    String loginStatus;

    /**
     * Read once in onCreate; doInBackground and loginIfAgentSet each read their own fresh copy
     * from the same preference file.
     */
    String agent;

    /**
     * These start as empty strings so that the isEmpty checks in onPostExecute hold before any
     * fetch. FetchCompanyInfoTask overwrites them from the c3_company object on the worker thread,
     * and the UI thread reads them afterwards.
     */
    String companyName = "", registrationNo = "", address = "", postalCode = "",
            city = "", state = "", country = "", latitude = "", longitude = "",
            refundPolicyUrl = "", termsConditionsUrl = "", termsServicesUrl = "", privacyPolicyUrl = "", facebookUrl = "", websiteUrl = "";

    /**
     * Filled from the tel_no_1 and email keys and shown in callText and emailText.
     */
    String telNo = "", email = "";

    String languageCode;
    Context languageContext;
    /**
     * Resources of the localized context; every translated string on this screen is read through
     * it, so updateLanguage must have run before loadContent or openMaps use it.
     */
    Resources resources;

    //color scheme variables
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    /**
     * Theme strings default to the text "null" when absent; navTopColor must be a string
     * Color.parseColor accepts, such as "#1A2B3C", or onCreate throws IllegalArgumentException.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_c3);
        context = this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences apiPref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        agent = apiPref.getString("agent", "null");

        //load app color scheme from shared preference
        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        transparency = prefs.getInt("transparent", 0);

        //set the drawer icon
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is attached to the drawer, but its indicator is turned off just below, so the
        // drawer is opened from the menuRight item rather than the toolbar icon.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        // Sets resources early; onResume and loadContent refresh it again before any localized
        // text is read.
        updateLanguage();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        appNameText = findViewById(R.id.txtAppName);
        versionText = findViewById(R.id.txtVersion);
        companyNameText = findViewById(R.id.txtCompany_name);
        companyRegistrationText = findViewById(R.id.txtCompany_registration);
        addressText = findViewById(R.id.txtCompany_address);
        addressLayout = findViewById(R.id.address_text_layout);
        callLayout = findViewById(R.id.call_text_layout);
        emailLayout = findViewById(R.id.email_text_layout);
        emailText = findViewById(R.id.txtCompany_email);
        callText = findViewById(R.id.txtCompany_call);
        termsServiceButton = findViewById(R.id.btnTermService);
        termsServiceText = findViewById(R.id.txtTermService);
        termsConditionButton = findViewById(R.id.btnTermsCondition);
        termsConditionText = findViewById(R.id.txtTermsCondition);
        privacyPolicyButton = findViewById(R.id.btnPrivacyPolicy);
        privacyPolicyText = findViewById(R.id.txtPrivacyPolicy);
        refundPolicyButton = findViewById(R.id.btnRefundPolicy);
        refundPolicyText = findViewById(R.id.txtRefundPolicy);

        fbButton = findViewById(R.id.btnFb);
        webButton = findViewById(R.id.btnWeb);
        mediaLayout = findViewById(R.id.media_layout);

        // Each listener gets this activity so it can reach the fields filled by the fetch, such as
        // the company URLs and coordinates.
        addressLayout.setOnClickListener(new AboutContactClickListener(this));
        emailLayout.setOnClickListener(new ContactEmailListener(this));

        callLayout.setOnClickListener(new AboutDialClickListener(this));
        termsServiceButton.setOnClickListener(new TermsClickListener4(this));
        termsConditionButton.setOnClickListener(new AboutTermsClickListener(this));
        privacyPolicyButton.setOnClickListener(new AboutPrivacyClickListener(this));
        refundPolicyButton.setOnClickListener(new RefundPolicyClickListener(this));




        webButton.setOnClickListener(new WebsiteLinkClickListener2(this));
        fbButton.setOnClickListener(new ShareClickListener2(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        findViewById(R.id.btnBack).setOnClickListener(new AboutFinishListener(this));
        btnExit.setOnClickListener(new AboutHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuRight) {
            // menuRight toggles the right-hand drawer; returning true marks the item as handled so
            // the superclass does not process it.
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

    @Override
    public void onResume() {
        super.onResume();

        // Reads the saved language, defaulting to "en", and builds a localized context.
        // loadContent repeats the same steps through updateLanguage.
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");

        boolean needRestart = LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode) != true;

        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

        // The drawer is rebuilt on every resume so it matches the current login status.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, loginStatus,
                drawerLayout);

        if(loginStatus.equals("1")) {
            loginIfAgentSet();
        }

        // Runs on every resume, so coming back to this screen fetches the company info again.
        loadContent();

    }

    /**
     * Resets the screen to its state before the fetch and starts a new fetch. The social and media
     * rows and all four policy rows are hidden, and labels come from the localized resources. The
     * version label alone reads from getResources().
     */
    public void loadContent(){

        updateLanguage();

        webButton.setVisibility(View.GONE);
        fbButton.setVisibility(View.GONE);
        mediaLayout.setVisibility(View.GONE);
        termsServiceText.setText(resources.getString(R.string.terms_of_service));
        termsConditionText.setText(resources.getString(R.string.terms_and_conditions_of_use));
        privacyPolicyText.setText(resources.getString(R.string.privacy_policy));
        refundPolicyText.setText(resources.getString(R.string.refund_policy));
        appNameText.setText(resources.getString(R.string.app_name));
        versionText.setText("v" + getResources().getString(R.string.versionName));

        termsConditionButton.setVisibility(View.GONE);
        termsServiceButton.setVisibility(View.GONE);
        privacyPolicyButton.setVisibility(View.GONE);
        refundPolicyButton.setVisibility(View.GONE);

        new FetchCompanyInfoTask().execute();

    }

    /**
     * doInBackground records the outcome in hasError, errorMessage and redirectUrl. onPostExecute
     * then takes one branch: error first, then a login redirect, otherwise it fills the views.
     */
    public class FetchCompanyInfoTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl = "";

        @Override
        protected String doInBackground(String... param) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");

            // Example result: "<api base>?form=HotelApps&action=c3&agent=<encoded>&lang=en". The
            // agent part is present only when logged in, and the lang part only when a usable
            // language code is stored.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps" + "&action=c3";

            if(loginStatus.equals("1")){
                url += "&agent=" + FO_Home.encode(agent);
            }

            url = appendLanguage(url);
            // Any spaces still left in the URL are escaped as %20.
            url = url.replace(" ", "%20");//enable url to support space
            // readLine drops line breaks, so the body is joined into one string. JSON parsing does
            // not need the breaks.
            StringBuffer response = new StringBuffer();
            HttpURLConnection con = null;
            BufferedReader in = null;
            try {

                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                // For HTTP error statuses getInputStream throws IOException, which lands in the
                // outer catch and sets hasError with that message.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(" result" + " : " + response.toString());

                String responseStr = response.toString();

                try {
                    JSONObject jsonObj = new JSONObject(responseStr);

                    // Every c3_company key except city is read with getString, which throws
                    // JSONException when the key is missing. A missing field therefore turns the
                    // whole response into an error; city falls back to "".
                    if (jsonObj.getString("status").equals("OK")) {
                        JSONObject result = jsonObj.getJSONObject("result");

                        JSONObject item = result.getJSONObject("c3_company");

                        companyName = item.getString("name");
                        registrationNo = item.getString("registration_no");
                        address = item.getString("address");
                        postalCode = item.getString("postal_code");
                        city = item.optString("city", "");
                        state = item.getString("state");
                        country = item.getString("country");
                        latitude = item.getString("latitude");
                        longitude = item.getString("longitude");
                        telNo = item.getString("tel_no_1");
                        email = item.getString("email");

                        refundPolicyUrl = item.getString("refund_policy");
                        termsConditionsUrl = item.getString("terms_conditions");
                        termsServicesUrl = item.getString("terms_services");
                        privacyPolicyUrl = item.getString("privacy_policy");
                        facebookUrl = item.getString("facebook_url");
                        websiteUrl = item.getString("website_url");

                    } else {

                        // getString returns the JSON text of a nested object, so a leading "{"
                        // tells an object result, which holds the redirect, from a plain string
                        // result.
                        if(jsonObj.getString("result").startsWith("{")){
                            JSONObject result = jsonObj.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }
                        // A "login" redirect is not treated as an error, so onPostExecute sends it
                        // to loginIfAgentSet. Any other non-OK status shows the server's message.
                        if(!redirectUrl.equals("login")){
                            hasError = true;
                            errorMessage = jsonObj.getString("message");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    // The error dialog shows the parse message followed by the raw response body.
                    errorMessage = e.getMessage() + " \n " + responseStr;
                }

            } catch (IOException e1) {
                Log.e("error", "cannot fetch data 1");

                hasError = true;
                errorMessage = e1.getMessage();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            // The result travels through the task's fields and the activity's fields, not through
            // the return value.
            return null;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the UI thread before doInBackground starts.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();

            // A login redirect never sets hasError, so the two first branches cannot both apply.
            if(hasError){
                showErrorDialog(errorMessage);
            } else if (redirectUrl.equals("login")) {
                loginIfAgentSet();
            } else {

                // Joins the non-empty parts with ", ". E.g. address "", postal "50000", country
                // "X" gives ", 50000, X"; stripping the leading ", " leaves "50000, X".
                String displayAddress = "";

                if(!address.isEmpty()){
                    displayAddress = address;
                }

                if(!postalCode.isEmpty()) {

                    displayAddress += ", " + postalCode;
                }

                if(!city.isEmpty()) {

                    displayAddress += ", " + city;
                }

                if(!state.isEmpty()) {

                    displayAddress += ", " + state;
                }

                if(!country.isEmpty()) {

                    displayAddress += ", " + country;
                }

                if(displayAddress.startsWith(", ")){
                    displayAddress = displayAddress.substring(2);
                }

                // Values go into the views unchanged; a missing company name, for example, shows
                // as an empty label.
                companyNameText.setText(companyName);
                companyRegistrationText.setText(registrationNo);
                addressText.setText(displayAddress);
                callText.setText(telNo);
                emailText.setText(email);

                // Each policy row was hidden in loadContent and reappears only when its URL came
                // back non-empty.
                if(!termsConditionsUrl.isEmpty()){
                    termsConditionButton.setVisibility(View.VISIBLE);
                }

                if(!termsServicesUrl.isEmpty()){
                    termsServiceButton.setVisibility(View.VISIBLE);
                }

                if(!privacyPolicyUrl.isEmpty()){
                    privacyPolicyButton.setVisibility(View.VISIBLE);
                }

                if(!refundPolicyUrl.isEmpty()){
                    refundPolicyButton.setVisibility(View.VISIBLE);
                }

                mediaLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Opens the company location in one of three ways. With the maps app installed and coordinates
     * present, it opens a geo URI in that app, e.g. latitude 3.1, longitude 101.6 and name "A B"
     * give "geo:3.1,101.6?q=A+B". Without coordinates (empty or the literal "null"), it shows a
     * toast. Otherwise it loads a maps web URL in Webview_General.
     */
    protected void openMaps() {

        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws when the package is absent; the catch leaves app_installed
            // false.
            pm.getPackageInfo("com.google.android.apps.maps", 0);
            app_installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String place = companyName;

        try {
            place = URLEncoder.encode(place, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        place = place.replace(" ", "+");

        if (app_installed == true) {
            if (!latitude.equals("") && !latitude.equals("null")) {

                String uriString = "geo:" + latitude + "," + longitude + "?q=" + place;

                Uri gmmIntentUri = Uri.parse(uriString);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

            } else {
                Toast.makeText(context, resources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
            }
        } else if (latitude.equals("") || latitude.equals("null")) {
            Toast.makeText(context, resources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
        } else if (app_installed == false) {
            // The web fallback runs only with coordinates present; 20.5z is the zoom level in the
            // maps URL.
            String uriString = "https://www.google.com/maps/@" + latitude + "," + longitude + ",20.5z";

            Intent intent = new Intent(context, Webview_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", uriString);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Reads the saved language, defaulting to "en", builds a context for that locale and keeps its
     * resources for later string lookups.
     */
    public void updateLanguage() {

        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        boolean needRestart = LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode) != true;

        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

    }

    public static Intent facebookIntent(Context context, String url) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    /**
     * Appends "&lang=<code>" unless the stored code is empty or the text "null"; e.g. "fr" adds
     * "&lang=fr". It also overwrites languageCode, and since doInBackground calls it, that write
     * happens on the worker thread.
     */
    public String appendLanguage(String url){

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs.getString("language", "en");

        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")){
            url += "&lang=" + languageCode;


        }

        return url;
    }

    /**
     * show() runs before setContentView, so the progressdialog layout replaces the content the
     * dialog set up on show. A BadTokenException, raised when the window cannot be attached, is
     * swallowed and the dialog is still returned. The dialog is non-cancelable.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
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
     * The title is a single space, and the OK button is handled by AboutDialogCancelListener with
     * this activity.
     */
    public void showErrorDialog(String message){
        //-------- show dialog

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK",
                new AboutDialogCancelListener(this));
        alertDialog.show();

    }

    /**
     * Runs AgentChecker only when the stored agent is neither empty nor the default text "null".
     * It is called from onResume when logged in and after a login redirect from the fetch.
     */
    private void loginIfAgentSet() {
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentUsername = prefs.getString("agent", "null");

        if(!agentUsername.equals("") && !agentUsername.equals("null")){
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }

    }

}
