/*
 * Runs a screen where a logged-in agent cashes out referral commission into one of their saved
 * bank accounts. On each resume, refreshScreen resets the views and starts FetchReferralTask and
 * FetchBankAccountsTask. The first task fills the activity's shared balance fields, and the second
 * fills bankAccounts, which ReferralAdapter displays with a single selected row. Listener classes
 * given this activity drive adding, editing, selecting and deleting accounts, the amount field and
 * submission; showConfirmPopup presents the chosen account and amount before CashoutTask posts it.
 * Every request URL carries the agent, the company id and the language that appendLanguage adds,
 * and a successful DeleteBankTask calls refreshScreen to reload both lists.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields that the inner AsyncTasks write and the UI-thread code reads.
 * Each task's onPostExecute runs after its doInBackground, so values written in the background are
 * complete before the views show them.
 */
public class Referral_Cashout extends AppCompatActivity {

    Context context;
    LoginPage loginPage;
    /**
     * Login status string from LoginPage. It is passed to the drawer controller, and the value "1"
     * makes onResume re-run checkAgentLogin.
     */
    String status;

    /**
     * Returns true for anything Double.parseDouble accepts, for example "12.5" or "1e3", and false
     * for null instead of throwing.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Goes through Double.toString so that BigDecimal sees the short decimal form rather than the
     * exact binary value. For example, 0.29 is stored as 0.28999..., which would floor to 0.28,
     * but its string "0.29" floors to 0.29. FLOOR rounds toward negative infinity, so 12.349
     * becomes 12.34 and -1.005 becomes -1.01. NaN and infinities are returned unchanged because
     * BigDecimal cannot represent them.
     */
    private static double floorToCents(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    /**
     * Reads the stored agent, where the string "null" is the default for a missing key. Only a
     * real, non-empty agent value leads to LoginHelper.check on this activity's context.
     */
    private void checkAgentLogin() {
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String valueAgent = prefs.getString("agent", "null");
        if (!valueAgent.equals("") && !valueAgent.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(context);
        }
    }

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    String language;
    Context localizedContext;
    Resources localizedResources;
    /**
     * Theme colours read in onCreate from the "AppColorTheme" preferences as strings and parsed
     * later with Color.parseColor. They must hold valid colour strings, because parseColor throws
     * IllegalArgumentException for any other text.
     */
    String primaryColor, navTopColor, secondaryColor, buttonColor, titleColor, logo, icon, toolbarColor, tertiaryColor,
            dashboardColor, quaternaryColor, quinaryColor;
    int transparentLevel;
    LinearLayout topLayout, amountLayout, addBankLayout, addBankButton, recordButton;
    TextView availableText, availableTitle, currencyPre, currencyPost, addBankText, recordText;
    EditText amountInput;
    RecyclerView bankList;
    RelativeLayout continueButton;
    String extraLogoUrl, companyId, agent, companyName, userName, userEmail;
    /**
     * Rebuilt on every refreshScreen call. The new instance therefore always starts with no
     * selection and wraps the same bankAccounts list.
     */
    ReferralAdapter adapter;

    ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();

    /**
     * Starts false and only becomes true in FetchReferralTask, when the server's allow_cash_out
     * value is the string "1".
     */
    boolean allowCashOut = false;

    /**
     * The amounts below are written by FetchReferralTask on its background thread. finalAmount is
     * the balance shown, and it is compared with minCashOut to decide whether the amount field
     * accepts input.
     */
    double available = 0.00;
    double monthlyTotal = 0.00;
    double totalPending = 0.00;
    double finalAmount = 0.00;
    double cashOutTotal = 0.00;
    double minCashOut = 0.00;
    double pointsTotal = 0.00;
    double pointsFixed = 0.00;
    double pointsConvert = 0.00;

    /**
     * currency is shown beside amounts and in the confirm popup. A JSON null arrives here as the
     * text "null" and is blanked in onPostExecute.
     */
    String currency = "";
    String cashOutCurrency = "";
    String pointsCurrency = "";

    /**
     * The one list that every ReferralAdapter wraps. FetchBankAccountsTask replaces its contents
     * in place on the UI thread, so the adapter's reference stays valid.
     */
    ArrayList<OrderInfo> bankAccounts = new ArrayList<OrderInfo>();

    /**
     * Expects the launching intent to carry extras: getExtras() is dereferenced directly, and
     * company_id is later inserted into every request URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_cashout);

        context = this;

        Bundle b = getIntent().getExtras();

        extraLogoUrl = b.getString("logo_url");
        companyId = b.getString("company_id");
        companyName = b.getString("company_name");
        userName = b.getString("name");
        userEmail = b.getString("email");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);


        SharedPreferences pref1 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Stays the string "null" when no agent is stored. It is concatenated as-is into each
        // request URL.
        agent = pref1.getString("agent", "null");

        SharedPreferences prefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        quaternaryColor = prefs.getString("quaternary", "null");
        quinaryColor = prefs.getString("quinary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logo = prefs.getString("logo", "null");
        icon = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        transparentLevel = prefs.getInt("transparent", 0);


        Toolbar mainToolbar = findViewById(R.id.toolbar);
        mainToolbar.setBackgroundColor(Color.parseColor(navTopColor));
        mainToolbar.setTitle("");
        setSupportActionBar(mainToolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator is turned off, so no drawer icon appears in
        // the toolbar. The drawer is instead opened from the menuRight item in
        // onOptionsItemSelected.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences prefs1 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = prefs1.getString("language", "en");

        String lang = LocaleHelper.getLanguage(context);
        if (!lang.equalsIgnoreCase(language)) {
        }
        // Visible strings are read through localizedResources, so the screen follows the in-app
        // language choice rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // With ADJUST_PAN the window slides up to keep the focused amount field visible above the
        // keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topLayout = findViewById(R.id.top_layout);
        availableText = findViewById(R.id.txtAvailable);
        availableTitle = findViewById(R.id.txtAvailableTitle);
        addBankLayout = findViewById(R.id.add_bank_layout);
        addBankButton = findViewById(R.id.add_bank);
        bankList = findViewById(R.id.rv_list_bank);
        continueButton = findViewById(R.id.btnContinue);
        currencyPre = findViewById(R.id.txtCurrencyPre);
        currencyPost = findViewById(R.id.txtCurrencyPost);
        amountInput = findViewById(R.id.etAmount);
        recordButton = findViewById(R.id.btnRecord);
        recordText = findViewById(R.id.txtbtnRecord);
        amountLayout = findViewById(R.id.amount_layout);
        addBankText = findViewById(R.id.txtadd_bank);


        addBankButton.setOnClickListener(new ReferralCashoutOpenListener(this));

        amountInput.addTextChangedListener(new ReferralCashoutTextWatcher(this));

        continueButton.setOnClickListener(new CashoutSubmitListener(this));

        recordButton.setOnClickListener(new OpenCashoutTxnClickListener(this));

        LinearLayout exitButton = findViewById(R.id.btnExit);
        LinearLayout backButton = findViewById(R.id.btnBack);

        backButton.setOnClickListener(new CashoutFinishListener(this));
        exitButton.setOnClickListener(new ReferralHomeClickListener2(this));
    }

    /**
     * The input pattern uses kk, the 1-24 hour field, and output gives day, short English month,
     * year and 12-hour time with AM/PM. Locale.US keeps month names in English whatever the app
     * language is. A string that does not parse logs the stack trace and returns the empty string.
     */
    public String formatDate(String date) {
        String convertedDate = "";
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        try {
            Date oneWayTripDate = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
            convertedDate = output.format(oneWayTripDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-hand drawer; any other item falls through to the default handling.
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

    /**
     * Rereads the language and rebuilds the drawer each time the screen returns, so a language
     * change made elsewhere takes effect. Because refreshScreen runs here, both fetches happen on
     * first display after onCreate and again after every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs1 = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = prefs1.getString("language", "en");

        String lang = LocaleHelper.getLanguage(context);
        if (!lang.equalsIgnoreCase(language)) {
        }

        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerList, additionalDrawerList, status, drawerLayout);

        if (status.equals("1")){
            checkAgentLogin();
        }

        refreshScreen();
    }

    /**
     * Resets the views to a neutral state and then re-fetches. Calling it again, as a successful
     * DeleteBankTask does, repeats the whole load.
     */
    public void refreshScreen() {
        topLayout.setBackgroundColor(Color.parseColor(primaryColor));

        addBankText.setText(localizedResources.getString(R.string.add_a_bank));

        // Shows the current value of available first. FetchReferralTask replaces this text with
        // finalAmount once it succeeds.
        availableText.setText(String.format(Locale.US, "%.2f", available) + " " + currency);
        availableTitle.setText(localizedResources.getString(R.string.total_available));

        // Clearing the list before the new fetch removes old accounts at once. The fresh adapter
        // also resets selectedPosition to -1, so the first flagged account is picked again.
        bankAccounts.clear();
        adapter = new ReferralAdapter(context, bankAccounts);
        bankList.setLayoutManager(new LinearLayoutManager(context));
        bankList.setAdapter(adapter);

        // Draws the continue button as an oval with a diagonal gradient from the primary to the
        // quaternary colour. The zero corner radius has no effect on an oval.
        GradientDrawable btnDraw = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor(primaryColor), Color.parseColor(quaternaryColor)});
        btnDraw.setCornerRadius(0);
        btnDraw.setShape(GradientDrawable.OVAL);
        continueButton.setBackgroundDrawable(btnDraw);


        GradientDrawable draw1 = new GradientDrawable();
        draw1.setShape(GradientDrawable.RECTANGLE);
        draw1.setCornerRadius(15);
        draw1.setStroke(3, getResources().getColor(R.color.grey_border));
        draw1.setColor(getResources().getColor(R.color.lighter_gray));

        addBankLayout.setBackgroundDrawable(draw1);

        // The amount area stays hidden until FetchBankAccountsTask reports at least one account.
        amountLayout.setVisibility(View.GONE);
        recordText.setText(localizedResources.getString(R.string.record));
        amountInput.setText("");
        amountInput.setHint("0.00");

        // Both tasks use AsyncTask.execute, which runs tasks one after another on a shared
        // background thread. The bank request therefore starts only after the referral request's
        // background work ends, and each task shows its own progress dialog.
        FetchReferralTask fetchReferralTask = new FetchReferralTask();
        fetchReferralTask.execute();

        FetchBankAccountsTask fetchBankAccountsTask = new FetchBankAccountsTask();
        fetchBankAccountsTask.execute();

    }

    /**
     * Every result and error path in this screen reports through this dialog. It has a blank title
     * and a single OK button handled by CancelClickListener3.
     */
    public void showMessage(String str) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(str);
        builder.setNegativeButton("OK", new CancelClickListener3(this));
        builder.show();
    }

    /**
     * Loads the commission summary into the activity's amount and currency fields. It shows a
     * progress dialog for the whole run and dismisses it at the end of onPostExecute on every
     * path.
     */
    public class FetchReferralTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String error = "";
        String redirect = "";

        /**
         * total and totalMonth stay inside the task; only the other parsed values reach the
         * activity's fields.
         */
        double total = 0.00;
        double totalMonth = 0.00;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // createProgressDialog already shows the dialog, and calling show again here leaves it
            // on screen.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // agent and companyId are appended without URL encoding, so they must already be
            // URL-safe text.
            String link = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=list&agent=" + agent + "&page=1&company_id=" + companyId;
            link = appendLanguage(link);
            System.out.print(link);
            URL url; // URL to call
            String outputxml = "null"; // asume default to null
            try {
                url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                // getResponseCode sends the request. For HTTP error codes, getInputStream throws
                // IOException, which ends in the outer catch and marks the fetch as failed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    // The finally block closes the reader and disconnects even when reading throws
                    // part way.
                    con.disconnect();
                }

                //print result
                System.out.println(response.toString());
                outputxml = response.toString();

                try {
                    JSONObject jobject = new JSONObject(outputxml);

                    // Only an "OK" status fills the fields. A missing key throws JSONException,
                    // which marks the fetch as failed so its message is shown.
                    if (jobject.getString("status").equals("OK")) {
                        JSONObject jresult = jobject.getJSONObject("result");
                        JSONObject jReferralCom = jresult.getJSONObject("referral_commission");

                        total = jReferralCom.getDouble("total");
                        totalMonth = jReferralCom.getDouble("total_month");
                        finalAmount = jReferralCom.getDouble("final_amount");
                        // total_pending is optional. When it is absent, totalPending keeps
                        // whatever value it held before.
                        if (jReferralCom.has("total_pending")) {
                            totalPending = jReferralCom.getDouble("total_pending");
                        }
                        currency = jReferralCom.getString("currency");

                        JSONObject jCashOut = jReferralCom.getJSONObject("cash_out");
                        cashOutTotal = jCashOut.getDouble("total");
                        minCashOut = jCashOut.getDouble("min_cash_out");
                        cashOutCurrency = jCashOut.getString("currency");

                        if (jCashOut.getString("allow_cash_out").equals("1")) {
                            allowCashOut = true;
                        }

                        JSONObject jPoints = jReferralCom.getJSONObject("point_convert");
                        pointsTotal = jPoints.getDouble("total");
                        pointsFixed = jPoints.getDouble("fixed_amount");
                        pointsConvert = jPoints.getDouble("convert_amount");
                        pointsCurrency = jPoints.getString("currency");

                        // Flooring keeps the displayed and compared figures at two decimals
                        // without ever rounding up. For example, a final_amount of 12.349 becomes
                        // 12.34. totalPending and pointsConvert are stored without this step.
                        finalAmount = floorToCents(finalAmount);
                        totalMonth = floorToCents(totalMonth);
                        cashOutTotal = floorToCents(cashOutTotal);
                        minCashOut = floorToCents(minCashOut);
                        pointsTotal = floorToCents(pointsTotal);
                        pointsFixed = floorToCents(pointsFixed);

                    } else {
                        // On a non-OK status, result may be plain text or an object. getString
                        // returns an object's JSON text, which starts with "{", and only then is
                        // it read as an object to get redirect. Plain text leaves redirect empty.
                        if (jobject.getString("result").startsWith("{")) {
                            JSONObject jresult = jobject.getJSONObject("result");
                            redirect = jresult.getString("redirect");
                        }
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    failed = true;
                    error = je.getMessage();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The order of checks is fixed: failure shows the error, a "login" redirect re-checks
            // the agent login, and otherwise the views are updated.
            if (failed) {
                showMessage(error);
            } else {

                if (redirect.equals("login")) {
                    checkAgentLogin();
                } else {

                    if (currency.equals("null")) {
                        currency = "";
                    }

                    // Uses two decimals with Locale.US, so 1234.5 shows as "1234.50" followed by
                    // the currency code, with no grouping separator.
                    availableText.setText(String.format(Locale.US, "%.2f", finalAmount) + " " + currency);

                    currencyPost.setText(currency);
                    currencyPre.setText(currency);

                    currencyPre.setVisibility(View.GONE);
                    amountInput.setGravity(Gravity.RIGHT);

                    // Locks the amount field when the balance is below the minimum. For example,
                    // finalAmount 40.00 with minCashOut 50.00 makes it non-focusable, and 50.00
                    // with 50.00 keeps it editable.
                    if (finalAmount < minCashOut) {
                        amountInput.setFocusable(false);
                    } else {
                        amountInput.setFocusable(true);
                    }

                }
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Accounts are parsed into fetched on the background thread and copied into bankAccounts only
     * in onPostExecute. The adapter's list is therefore only changed on the UI thread.
     */
    public class FetchBankAccountsTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String error = "";
        String redirect = "";
        ArrayList<OrderInfo> fetched = new ArrayList<OrderInfo>();

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // count=0 is sent as part of the query; agent and companyId again go in unencoded.
            String link = getResources().getString(R.string.app_url_api_hotel) + "?module=CustomerBankAccount";
            link += "&agent=" + agent + "&company_id=" + companyId + "&count=0";
            link = appendLanguage(link);

            URL url; // URL to call
            String outputxml = "null"; // asume default to null
            try {
                url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                //print result
                System.out.println(response.toString());
                outputxml = response.toString();

                try {
                    JSONObject jobject = new JSONObject(outputxml);
                    // A missing result or list key throws JSONException. The error text then
                    // carries both the exception message and the raw response body.
                    JSONObject jresult = jobject.getJSONObject("result");
                    JSONArray jlist = jresult.getJSONArray("list");

                    for (int i = 0; i < jlist.length(); i++) {
                        JSONObject jObject = jlist.getJSONObject(i);
                        String customerBankAccountId = jObject.getString("customer_bank_account_id");
                        String customerId = jObject.getString("customer_id");
                        String bank = jObject.getString("bank");
                        String bankName = jObject.getString("bank_name");
                        String country = jObject.getString("country");
                        String countryName = jObject.getString("country_name");
                        String accountNo = jObject.getString("account_no");
                        String fullName = jObject.getString("full_name");
                        String countryCode = jObject.getString("country_code");
                        String telNo = jObject.getString("tel_no");
                        String email = jObject.getString("email");
                        boolean isDeleted = false;
                        // is_deleted is optional and counts as true only when it is the string
                        // "1".
                        if (jObject.has("is_deleted")) {
                            isDeleted = (jObject.getString("is_deleted").equals("1"));
                        }
                        String dateInsert = jObject.getString("date_insert");
                        String dateUpdate = jObject.getString("date_update");

                        boolean isAdded = false;
                        // Only the account at index 0 gets the flag, and the adapter uses it to
                        // pre-select that row.
                        if (i == 0) {
                            isAdded = true;
                        }

                        // OrderInfo setters serve as storage for the account fields. The adapter
                        // and confirm popup read them back via getToken for the bank name, getCity
                        // for the full name, getTitle for the account number, getPhone for the
                        // update date and isVerified for the selection flag.
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setOrderId(customerBankAccountId);
                        orderInfo.setEmail(customerId);
                        orderInfo.setStatus(bank);
                        orderInfo.setToken(bankName);
                        orderInfo.setCustomer(country);
                        orderInfo.setAddress(countryName);
                        orderInfo.setTitle(accountNo);
                        orderInfo.setCity(fullName);
                        orderInfo.setZip(countryCode);
                        orderInfo.setCountry(telNo);
                        orderInfo.setState(email);
                        orderInfo.setActive(isDeleted);
                        orderInfo.setNote(dateInsert);
                        orderInfo.setPhone(dateUpdate);
                        orderInfo.setVerified(isAdded);

                        fetched.add(orderInfo);
                    }

                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    failed = true;
                    error = je.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed before any result dialog appears. The list is replaced even
            // on failure, in which case it holds only the accounts parsed before the exception.
            progressDialog.dismiss();

            bankAccounts.clear();
            bankAccounts.addAll(fetched);
            adapter.notifyDataSetChanged();

            if (failed) {
                showMessage(error);
            } else {

                if (redirect.equals("login")) {
                    checkAgentLogin();
                } else {

                    adapter.notifyDataSetChanged();
                    // Shows the amount entry only when at least one account exists; an empty list
                    // hides it again.
                    if (bankAccounts.size() > 0) {
                        amountLayout.setVisibility(View.VISIBLE);
                    } else {
                        amountLayout.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Builds a full-width dialog docked to the bottom of the screen that repeats the chosen
     * account and amount read-only.
     */
    void showConfirmPopup(OrderInfo bankInfo, double amount) {

        View promptView = getLayoutInflater().inflate(R.layout.popup_confirm_cashout, null);

        RelativeLayout titleLayout = promptView.findViewById(R.id.title_layout);

        TextView txtBigTitle = promptView.findViewById(R.id.txtBigTitle);
        Button btnExit = promptView.findViewById(R.id.exitBtn);
        Button btnConfirm = promptView.findViewById(R.id.btnConfirm);
        LinearLayout itemLayout = promptView.findViewById(R.id.item_layout);
        TextView txtBankName = promptView.findViewById(R.id.txtBankName);
        TextView txtFullName = promptView.findViewById(R.id.txtFullName);
        TextView txtAccNo = promptView.findViewById(R.id.txtAccNo);

        TextView txtCurrencyPre = promptView.findViewById(R.id.txtCurrencyPre);
        TextView txtCurrencyPost = promptView.findViewById(R.id.txtCurrencyPost);
        EditText etAmount = promptView.findViewById(R.id.etAmount);

        txtBigTitle.setText("");
        btnConfirm.setText(localizedResources.getString(R.string.confirm));
        txtBankName.setText(bankInfo.getToken());
        txtFullName.setText(bankInfo.getCity());
        txtAccNo.setText(bankInfo.getTitle());
        txtCurrencyPost.setText(currency);
        txtCurrencyPre.setText(currency);
        txtCurrencyPost.setVisibility(View.GONE);
        etAmount.setGravity(Gravity.LEFT);
        // "%,.2f" with Locale.US adds grouping and two decimals, so 1234.5 appears as "1,234.50".
        etAmount.setText(String.format(Locale.US, "%,.2f", amount));

        etAmount.setFocusable(false);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable draw0 = new GradientDrawable();
        draw0.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // Here the top two corners are rounded by 30 and the bottom ones stay square.
        draw0.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        draw0.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(draw0);

        GradientDrawable draw1 = new GradientDrawable();
        draw1.setShape(GradientDrawable.RECTANGLE);
        draw1.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        draw1.setColor(Color.parseColor(secondaryColor));
        btnConfirm.setBackgroundDrawable(draw1);

        btnConfirm.setTextColor(Color.parseColor(buttonColor));


        GradientDrawable draw2 = new GradientDrawable();
        draw2.setShape(GradientDrawable.RECTANGLE);
        draw2.setCornerRadius(15);
        draw2.setStroke(5, Color.parseColor(secondaryColor));
        draw2.setColor(getResources().getColor(R.color.white));

        itemLayout.setBackgroundDrawable(draw2);

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(promptView);
        d.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes before widening, so only the width changes to
        // MATCH_PARENT.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded drawables of the popup show without a
        // frame behind them.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setAttributes(lp);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.show();

        // The dialog itself is handed to the confirm listener. CashoutTask dismisses the dialog it
        // receives only after a successful response.
        btnConfirm.setOnClickListener(new CashoutConfirmListener(this, amount, bankInfo, d));

        btnExit.setOnClickListener(new ReferralCashoutDismissClickListener(this, d));
    }

    /**
     * Shows one card per bank account and keeps at most one highlighted, tracked by
     * selectedPosition and mirrored into each item's isVerified flag.
     */
    public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder> {

        /**
         * -1 means nothing is chosen yet. The first bound item whose flag is set then claims the
         * selection.
         */
        int selectedPosition = -1;
        Context context;
        Referral_Cashout outer = Referral_Cashout.this;
        ArrayList<OrderInfo> items;

        public ReferralAdapter(Context context, ArrayList<OrderInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_bank_acc, parent, false);
            return new ReferralViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ReferralViewHolder holder, final int position) {
            final OrderInfo orderInfo = items.get(position);

            holder.bankName.setText(orderInfo.getToken());
            holder.fullName.setText(orderInfo.getCity());
            holder.accNo.setText(orderInfo.getTitle());
            // The account's update time is reformatted by formatDate and shown as the card date.
            holder.date.setText(formatDate(orderInfo.getPhone()));

            // Only one account is selected; the first flagged one wins until the user picks another
            if (selectedPosition == -1) {
                if (orderInfo.isVerified()) {
                    selectedPosition = position;
                }
            }
            // Rewriting the flag on each bind keeps the data in line with the selection, so rows
            // rebound after scrolling keep the right highlight. For example, with selectedPosition
            // 0, any later row bound with the flag set is reset to false.
            if (selectedPosition == position) {
                orderInfo.setVerified(true);
            } else if (selectedPosition != position) {
                orderInfo.setVerified(false);
            }

            if (orderInfo.isVerified()) {
                holder.selected = true;
                setSelectedBackground(holder.selected, holder.mainLayout);
            } else {
                holder.selected = false;
                setSelectedBackground(holder.selected, holder.mainLayout);
            }

            // The listeners capture the position and item as they were at bind time.
            holder.itemLayout.setOnClickListener(new ReferralItemClickListener(this, holder, position, orderInfo));
            holder.editButton.setOnClickListener(new ReferralCashoutAddClickListener(this, orderInfo));
            holder.deleteButton.setOnClickListener(new DeleteBankClickListener(this, orderInfo));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The edit label is themed and localised once when the holder is created, not on each
         * bind.
         */
        public class ReferralViewHolder extends RecyclerView.ViewHolder {

            LinearLayout mainLayout, itemLayout;
            TextView bankName, fullName, accNo, date, editButton;
            ImageView deleteButton;
            boolean selected = false;

            public ReferralViewHolder(View itemView) {
                super(itemView);

                mainLayout = itemView.findViewById(R.id.main_layout);
                itemLayout = itemView.findViewById(R.id.item_layout);
                bankName = itemView.findViewById(R.id.txtBankName);
                fullName = itemView.findViewById(R.id.txtFullName);
                accNo = itemView.findViewById(R.id.txtAccNo);
                date = itemView.findViewById(R.id.txtDate);
                editButton = itemView.findViewById(R.id.btnEdit);
                deleteButton = itemView.findViewById(R.id.btnDelete);

                editButton.setTextColor(Color.parseColor(secondaryColor));
                editButton.setText(localizedResources.getString(R.string.edit));

            }
        }
    }

    /**
     * A selected card gets a 5-pixel border in the secondary colour, and any other card gets a
     * 3-pixel grey border. A new drawable is built on each call, so cards never share one
     * drawable.
     */
    public void setSelectedBackground(boolean selected, LinearLayout mainLayout) {
        GradientDrawable draw2 = new GradientDrawable();
        draw2.setShape(GradientDrawable.RECTANGLE);
        draw2.setCornerRadius(15);
        if (selected) {
            draw2.setStroke(5, Color.parseColor(secondaryColor));
        } else {
            draw2.setStroke(3, getResources().getColor(R.color.grey_border));
        }
        draw2.setColor(getResources().getColor(R.color.white));

        mainLayout.setBackgroundDrawable(draw2);
    }

    /**
     * Posts a cash-out of the given amount to the given account. It shows no progress dialog and
     * reports the result through showMessage.
     */
    public class CashoutTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String error = "";
        String extraInfo = "";
        double amount;
        String bankAccountId;
        String status;
        String message;
        Dialog dialog;


        public CashoutTask(double amount, String bankAccountId, Dialog dialog) {
            this.amount = amount;
            this.bankAccountId = bankAccountId;
            this.dialog = dialog;
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection connection;

            // The amount goes in through Java's double-to-string conversion, so 50 is sent as
            // "50.0". Spaces are then turned into %20, and no other characters are encoded.
            String parameters = "&amount=" + amount;
            parameters += "&customer_bank_account_id=" + bankAccountId;
            parameters = parameters.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count of the body built above.
            int postDataLength = parameters.getBytes(Charset.forName("UTF-8")).length;


            String link = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=cashOut";
            link += "&company_id=" + companyId + "&agent=" + agent + "&dev=1";
            link = appendLanguage(link);
            URL url = null;

            String response = null;
            try {
                url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // writeBytes writes the low byte of each character, which is enough for the ASCII
                // body built here.
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + link);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());
                response = response2.toString();

                try {
                    JSONObject jObject = new JSONObject(response);

                    // "none" marks success and message holds the server's text. Otherwise the
                    // server's message is kept in status and shown as the error.
                    if (jObject.getString("status").equals("OK")) {
                        status = "none";
                        message = jObject.getString("message");
                    } else {
                        status = jObject.getString("message");
                    }

                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    failed = true;
                    error = je.getMessage() + response;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * On success it shows the server message, closes the confirm dialog and clears the amount
         * field. On any other outcome the dialog stays open so the user can retry or exit.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {
                showMessage(error);
            } else {
                if (status.equals("none")) {
                    showMessage(message);
                    dialog.dismiss();
                    amountInput.setText("");
                } else {
                    showMessage(status);
                }
            }
        }
    }

    /**
     * Asks the server to delete one saved bank account. The id is sent under an array-style field
     * name holding a single value.
     */
    public class DeleteBankTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String error = "";
        String extraInfo = "";
        String bankAccountId;
        String status;
        String message;

        public DeleteBankTask(String bankAccountId) {
            this.bankAccountId = bankAccountId;
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection connection;

            String parameters = "&customer_bank_account_id[]=" + bankAccountId;

            int postDataLength = parameters.getBytes(Charset.forName("UTF-8")).length;

            String link = getResources().getString(R.string.app_url_api_hotel) + "?module=CustomerBankAccount&action=delete";
            link += "&company_id=" + companyId + "&agent=" + agent;
            link = appendLanguage(link);
            URL url = null;

            String response = null;
            try {
                url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + link);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());
                response = response2.toString();

                try {
                    JSONObject jObject = new JSONObject(response);

                    if (jObject.getString("status").equals("OK")) {
                        status = "none";
                        message = jObject.getString("message");
                    } else {
                        status = jObject.getString("message");
                    }

                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    failed = true;
                    error = je.getMessage() + response;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed) {
                showMessage(error);
            } else {
                // Success reloads the whole screen, so both the balance and the account list are
                // fetched again and the selection resets.
                if (status.equals("none")) {
                    refreshScreen();
                } else {
                    showMessage(status);
                }
            }
        }
    }

    /**
     * show is called before setContentView because the dialog builds its own content the first
     * time it is shown, which would otherwise replace the custom layout. BadTokenException is
     * swallowed for a context whose window cannot take a dialog, and the transparent window
     * background lets the custom layout define the look.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Rereads the stored language on every call and also updates the language field as a side
     * effect. A value such as "ms" adds "&lang=ms", while an empty value or the text "null" leaves
     * the URL unchanged.
     */
    public String appendLanguage(String url) {
        String appendedUrl = url;

        SharedPreferences prefsLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = prefsLanguage.getString("language", "en");

        if (!language.isEmpty() && !language.equalsIgnoreCase("null")){
            appendedUrl += "&lang=" + language;
        }

        return appendedUrl;
    }
}
