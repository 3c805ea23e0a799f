/*
 * Shows one order's invoice in a WebView and lets the user print it. onCreate reads the order id
 * from the launching intent, plus login state, theme colors and country settings from shared
 * preferences, and wires up the toolbar, drawer and buttons. Every onResume re-reads the country
 * settings and runs InvoiceFetchTask, which sends an authenticated GET to the shop API off the
 * main thread and keeps the raw body in its fields. The body is then parsed on the main thread by
 * handleInvoiceResponse, and its invoice HTML is loaded into the WebView, which the print button
 * hands to the system print service. Any failure shows an alert whose OK button leaves the screen.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EC_OrderDetails_Invoice extends AppCompatActivity {
    TextView backText;
    LinearLayout backButtonLayout;
    ImageView backImage;
    TextView printButtonText;
    LinearLayout printButtonLayout;
    WebView invoiceWebView;

    LoginPage loginPage;
    Context activityContext;
    /**
     * Starts at 2, which makes both the back button and the alert's OK button open EC_OrderDetails
     * for this order before finishing, rather than only finishing.
     */
    int pageMode = 2;
    /**
     * Stays empty when the intent has no extras; it goes into the request path and is passed back
     * to EC_OrderDetails on exit.
     */
    String orderHistoryId = "";
    boolean loadEnabled = true;
    String loginStatus;
    Context localizedContext;
    Resources resources;
    /**
     * Holds the invoice field of the last response that parsed successfully.
     */
    String invoiceHtml = "";
    String language;
    String agent;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> menuItems = new ArrayList<>();
    boolean printing = false;
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, titleColor, buttonColor,
            dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    /**
     * Set from the country preferences on each load, then replaced by currency_info.currency_code
     * when a response carries it.
     */
    String currencyCode = "";

    String companyId, countryName, currency, countryIsoCode, countryFlagUrl, cartUrl, skey, languageCode, languageName,
    languageFlag;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_orderdetails_invoice);

        activityContext = this;

        // getExtras returns null when the intent has no extras, so the id keeps its empty default.
        Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            orderHistoryId = extras.getString("orderhistory_id", "");
        }

        loginPage = new LoginPage();
        // A status of "1" makes onResume run requireLogin and makes the fetch send the stored
        // agent as its credential.
        loginStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status" , loginStatus);
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        // Colors are stored as strings defaulting to "null"; navTopColor goes to Color.parseColor
        // below, so it must hold a parseable color string.
        SharedPreferences mTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = mTheme.getString("primary", "null");
        secondaryColor = mTheme.getString("secondary", "null");
        tertiaryColor = mTheme.getString("tertiary", "null");
        quaternaryColor = mTheme.getString("quaternary", "null");
        quinaryColor = mTheme.getString("quinary", "null");
        titleColor = mTheme.getString("title", "null");
        buttonColor = mTheme.getString("button", "null");
        dashboardColor = mTheme.getString("dashboard", "null");
        navTopColor = mTheme.getString("nav_top", "null");
        logoColor = mTheme.getString("logo", "null");
        iconColor = mTheme.getString("icon", "null");
        toolbarColor = mTheme.getString("toolbar", "null");
        transparency = mTheme.getInt("transparent", 0);

        // Runs before the views are set up, so resources is already localized when the back label
        // is filled in.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer indicator is hidden, so the drawer opens only through the right-hand menu
        // item handled in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = EC_OrderDetails_Invoice.this.findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = EC_OrderDetails_Invoice.this.findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageSharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSharedPreferences.getString("language", "en");

        // In both branches localizedContext ends up as the context returned by
        // LocaleHelper.updateLocale for the stored language, which defaults to "en".
        if(!LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language)) {
            localizedContext = LocaleHelper.updateLocale(activityContext, language);
        } else {
            localizedContext = LocaleHelper.updateLocale(activityContext, language);
        }

        resources = localizedContext.getResources();

        backButtonLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(resources.getString(R.string.back));

        backButtonLayout.setOnClickListener(new InvoiceCloseClickListener());

        // ADJUST_PAN pans the window instead of resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        invoiceWebView = findViewById(R.id.webView);

        printButtonLayout = findViewById(R.id.btnPrint);
        printButtonText = findViewById(R.id.txtbtnPrint);
        printButtonLayout.setOnClickListener(new InvoiceClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-side drawer; any other item falls through to the default handling.
        if ( item.getItemId() == R.id.menuRight ) {
            if ( drawerLayout.isDrawerOpen(Gravity.RIGHT) ) drawerLayout.closeDrawer(Gravity.RIGHT);
            else drawerLayout.openDrawer(Gravity.RIGHT);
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

        // The drawer is rebuilt on every resume with the login status read in onCreate.
        new DrawerMenuController().init(activityContext, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        if ( loginStatus.equals("1") ) {
            requireLogin();
        }

        // Runs on every resume, so coming back to this screen fetches the invoice again and shows
        // a new progress dialog.
        loadInvoice();
    }

    // Without an intent, relaunch this invoice for the current order
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if ( intent == null ) {
            intent = new Intent(activityContext, EC_OrderDetails_Invoice.class);
            intent.putExtra("orderhistory_id", orderHistoryId);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Re-reads the CountrySelection values, each defaulting to the string "null". cartUrl, skey
     * and languageCode build the request URL, and the locale-specific resources are recomputed.
     */
    public void loadCountrySettings () {
        SharedPreferences countrySharedPreferences = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countrySharedPreferences.getString("company_id", "null");
        countryName = countrySharedPreferences.getString("name", "null");
        countryIsoCode = countrySharedPreferences.getString("country_iso_code", "null");
        cartUrl = countrySharedPreferences.getString("cs_cart_url", "null");
        countryFlagUrl = countrySharedPreferences.getString("country_flag_url", "null");
        currency = countrySharedPreferences.getString("currency", "null");
        skey = countrySharedPreferences.getString("skey", "null");
        languageCode = countrySharedPreferences.getString("language_code", "null");
        languageName = countrySharedPreferences.getString("language_name", "null");
        languageFlag = countrySharedPreferences.getString("language_flag", "null");

        SharedPreferences languageSharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSharedPreferences.getString("language", "en");

        if(!LocaleHelper.getLanguage(activityContext).equals(language)) {
            localizedContext = LocaleHelper.updateLocale(activityContext, language);
        } else {
            localizedContext = LocaleHelper.updateLocale(activityContext, language);
        }

        resources = localizedContext.getResources();
    }

    public void loadInvoice () {
        // Re-reading the settings here lets country or language changes made on other screens
        // apply when this screen resumes.
        loadCountrySettings();

        backText.setText(resources.getString(R.string.back));
        currencyCode = currency;
        printButtonText.setText(resources.getString(R.string.print_invoice));
        // OR-ing in the underline flag keeps every paint flag the text already has.
        printButtonText.setPaintFlags(printButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        new InvoiceFetchTask().execute();
    }

    public void showInvoiceHtml(String invoice) {
        // A scale of 1, together with overview mode and a wide viewport, zooms the page out so the
        // invoice fits the view's width.
        invoiceWebView.setInitialScale(1);
        invoiceWebView.getSettings().setLoadWithOverviewMode(true);
        invoiceWebView.getSettings().setUseWideViewPort(true);
        invoiceWebView.getSettings().setJavaScriptEnabled(true);
        invoiceWebView.getSettings().setDomStorageEnabled(true);

        // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL syntax by
        // loadData. NO_PADDING drops the trailing '=' characters.
        String encoded = android.util.Base64.encodeToString(invoice.getBytes(), Base64.NO_PADDING);
        invoiceWebView.loadData(encoded, "text/html", "base64");
    }

    public void handleInvoiceResponse ( String response ) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // currency_info is optional, but invoice is required: a body such as {"status":"ok"}
            // throws at getString and ends in the catch.
            if ( jsonObject.has("currency_info") ) {
                JSONObject currencyObject = jsonObject.getJSONObject("currency_info");
                currencyCode = currencyObject.getString("currency_code");
            }

            invoiceHtml = jsonObject.getString("invoice");
        }
        catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            // The alert shows the parser's message followed by the raw response text.
            String errormessage = e.getMessage() + " \n " + response;
            showAlert(errormessage);
            return;
        }

        // This runs only after a successful parse. A bad response shows an alert instead.
        showInvoiceHtml(invoiceHtml);
    }

    /**
     * Fetches the invoice body on a background thread. doInBackground always returns null, so its
     * outcome reaches onPostExecute only through hasError, errorMessage and responseBody.
     */
    public class InvoiceFetchTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "";
        String action = "";
        ProgressDialog progressDialog;
        String responseBody = "";
        String extraInfo = "";
        String extraData = "";
        String extraMessage = "";

        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection urlConnection = null;
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userAuth = "";
            userAuth = sharedPreferences.getString("agent", "null");
            String protocolauthdefault = getResources().getString(R.string.protocol_auth_default);

            // A user without status "1" authenticates with the protocol_auth_default string
            // resource instead of the stored agent.
            if ( !loginStatus.equals("1") ) userAuth = protocolauthdefault;

            String result = "";
            // For example, cartUrl "X", order 15, skey "k" and languageCode "en" give
            // "X/api.php?_d=OrdersExtend/15&ajax_custom=1&mode=print_invoice&skey=k&sl=en".
            String invoiceRequestUrl = cartUrl + "/api.php?_d=OrdersExtend/" + orderHistoryId + "&ajax_custom=1&mode=print_invoice&skey="+skey+"&sl="+languageCode;

            try {
                URL url = new URL(invoiceRequestUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // Basic auth uses the credential as the user name with an empty password. NO_WRAP
                // keeps Base64 from appending a newline, which would corrupt the header value.
                String authString = userAuth + ":";
                byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                urlConnection.addRequestProperty("Authorization", "Basic " + authStringEnc);

                // getResponseCode sends the request and blocks until the status line arrives.
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + invoiceRequestUrl);
                System.out.println("Response Code : " + responseCode);

                // Only a 200 body is read; any other status is reported as "Bad Request" whatever
                // the actual code was.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();

                    try {
                        String line;
                        // readLine strips line terminators, so the lines are joined with no
                        // newlines between them.
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    } finally {
                        reader.close();
                    }

                    System.out.println(response.toString());

                    result = response.toString();
                    responseBody = result;
                    JSONObject jsonObject;
                    // This parse only checks that the body is JSON; the object is discarded, and
                    // the real parse happens again in handleInvoiceResponse on the main thread.
                    try {
                        jsonObject = new JSONObject(result);
                    }
                    catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + response.toString();
                        return null;
                    }
                } else {
                    hasError = true;
                    errorMessage = "Bad Request";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on every exit path, including the early return after a JSON failure.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Created and shown on the main thread before the request starts. It is not
            // cancelable, so the user waits for the result.
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch runs, so an alert never appears with the spinner still
            // on top of it.
            progressDialog.dismiss();

            // Errors are checked first, so a failed fetch never reaches handleInvoiceResponse with
            // an empty body.
            if ( hasError ) {
                showAlert(errorMessage);
            } else if (action.equals("login")) {
                requireLogin();
            } else {
                handleInvoiceResponse(responseBody);
            }
        }
    } ///////////////// END AsyncTask

    /**
     * Back button: with pageMode 2 it reopens the order details for the same order id, and in both
     * cases this screen is finished.
     */
    class InvoiceCloseClickListener implements View.OnClickListener {

        public void onClick(View arg0) {
            if (pageMode == 2) {
                Intent intent = new Intent(EC_OrderDetails_Invoice.this, EC_OrderDetails.class);
                intent.putExtra("orderhistory_id", orderHistoryId);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    class InvoiceClickListener implements View.OnClickListener {

        public void onClick(View arg0) {
            printWebView(invoiceWebView);
        }
    }

    /**
     * OK handler for every alert from showAlert, so any fetch or parse error takes the user out of
     * the invoice screen.
     */
    class InvoiceDialogCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog,int id) {
            if (pageMode == 2) {
                Intent intent = new Intent(EC_OrderDetails_Invoice.this, EC_OrderDetails.class);
                intent.putExtra("orderhistory_id", orderHistoryId);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Calls AgentChecker only when an agent is stored; an empty value or the "null" default skips
     * the check.
     */
    private void requireLogin () {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String checkAgent = sharedPreferences.getString("agent", "null");
        if ( !checkAgent.equals("") && !checkAgent.equals("null") ) {
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * Prints whatever the WebView currently holds, so pressing print before the fetch completes
     * prints the page as it stands. The job uses the app name plus " Print Test" and default print
     * attributes.
     */
    void printWebView(WebView webView) {
        PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        // The title is a single space rather than empty text.
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new InvoiceDialogCancelListener());

        builder.show();
    }

    /**
     * Shared helper that builds a non-cancelable spinner with a transparent background and the
     * custom progressdialog layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show throws BadTokenException when the context's window is not valid, for example when
        // the activity is not running; the exception is swallowed and setup continues.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {  }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom layout is set after show and replaces the dialog's default content.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
