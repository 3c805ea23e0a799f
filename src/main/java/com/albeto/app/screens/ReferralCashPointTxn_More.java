/*
 * Shows one company's referral cash-out transactions or point top-up transactions in a paged list,
 * inside a screen with a right-hand navigation drawer, and picks between the two lists from the
 * "type" extra. onCreate reads the extras, login state, theme colours and language, then setupList
 * binds a fresh adapter and EndlessScrollListener to the shared cashItems or pointItems list. Each
 * onResume rebuilds the drawer and calls loadData, which resets page to 1 and runs a refresh
 * AsyncTask that fetches the page over HTTP GET, parses it off the UI thread and swaps the rows
 * into the list in onPostExecute. CashPointListTask and CashPointDetailTask append a page instead
 * and keep hasMore up to date. ReferralCashoutCancelTask posts a cancel for one row and reloads on
 * success, and a "login" redirect in any list reply leads to checkAgent.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner tasks and adapters read page, agent, companyId, resources and the item lists straight
 * from this activity's fields, so these fields are the state they all share.
 */
public class ReferralCashPointTxn_More extends AppCompatActivity {
    /**
     * Theme colours are loaded from the AppColorTheme preferences in onCreate, and each holds the
     * text "null" when its key is unset. Color.parseColor rejects that text, so navTopColor and
     * quinaryColor must already be stored before this screen opens.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String dashboardColor;
    String iconColor;
    String navTopColor;
    String toolbarColor;
    String quaternaryColor;
    String quinaryColor;
    /**
     * Read from the same theme preferences, with 0 when the key is unset.
     */
    int transparentLevel;
    /**
     * The drawer layout hosts the two drawer lists that DrawerMenuController fills in onResume.
     */
    DrawerLayout drawerLayout;
    RecyclerView drawerList,additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * languageContext is this activity's context updated to languageCode, and resources is taken
     * from it, so strings looked up through resources follow the stored language and not the
     * system one.
     */
    Context languageContext;
    Resources resources;
    String languageCode;
    LoginPage loginPage;
    /**
     * Read once in onCreate and not read again; onResume compares it with "1" to decide whether to
     * run checkAgent.
     */
    String loginStatus;
    Context context;
    /**
     * Read from LoginItemUser in onCreate and sent as the agent query parameter on every request;
     * it holds the text "null" when the key is missing.
     */
    String agent;

    /**
     * The empty-state view, shown by the refresh tasks when a reply leaves the list empty.
     */
    LinearLayout noItemLayout;
    TextView noItemText;
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    /**
     * setupList recreates this together with layoutManager; the append tasks call resetLoading on
     * it after they add rows.
     */
    EndlessScrollListener scrollListener;
    /**
     * setupList creates only the adapter that matches type. The cash tasks notify cashAdapter and
     * the point tasks notify pointAdapter, so each kind of task needs the matching type to have
     * been chosen.
     */
    CashPointHolder cashAdapter;
    PointTxnAdapter pointAdapter;
    
    /**
     * The page number sent with every list request. loadData sets it to 1, and the append tasks
     * send whatever value it holds when they run.
     */
    int page = 1;
    /**
     * Set by the append tasks from the size of the page they fetched; the refresh tasks leave it
     * as it was.
     */
    boolean hasMore = true;

    /**
     * "cash" selects the cash-out list, and any other value, including the empty default, selects
     * point transactions. It comes from the intent in onCreate.
     */
    String type = "";
    /**
     * Sent as company_id on every list request and on the cancel request.
     */
    String companyId = "";

    /**
     * These are the same list objects handed to the adapters, so the tasks change them in place
     * and then notify. Assigning a new list object to either field would leave the adapter showing
     * the old one.
     */
    ArrayList<ListingItem2> cashItems = new ArrayList<>();
    ArrayList<PointTxnItem> pointItems = new ArrayList<>();

    /**
     * Runs the login check only when an agent is stored, so it skips both an empty value and the
     * "null" default read when the key is absent. It reads the agent from preferences again
     * instead of using the field, so it sees any change made since onCreate.
     */
    private void checkAgent() {
        SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = prefs2.getString("agent", "null");
        if(!agent.equals("")) {
            if(!agent.equals("null")) {
                LoginHelper loginHelper = new LoginHelper();
                // Called after a "login" redirect from any list task, and from onResume when
                // loginStatus is "1".
                loginHelper.check(context);

            }
        }
    }

    /**
     * Clears both item lists, then gives the RecyclerView a new layout manager, a new scroll
     * listener and the adapter for the current type. It must run before any list task, because the
     * tasks notify the adapter and reset the listener it creates, and onCreate attaches the
     * load-more callback to scrollListener right after calling it.
     */
    public void setupList() {
        // The empty-state text is looked up through the language-specific resources, so onCreate
        // sets resources before it calls this method.
        noItemText.setText(resources.getString(R.string.no_result));

        pointItems.clear();
        cashItems.clear();
        // A new listener is built for each new manager, so it tracks scrolling through the manager
        // the list is actually using.
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);

        // The comparison is exact; "Cash" or any other value falls through to the point list.
        if (type.equals("cash")) {

            cashAdapter = new CashPointHolder(context, cashItems);
            recyclerView.setAdapter(cashAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(scrollListener);
        } else {

            pointAdapter = new PointTxnAdapter(context,pointItems);
            recyclerView.setAdapter(pointAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(scrollListener);
        }
        
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(Color.parseColor(quinaryColor));

        // Hidden at setup; only a refresh reply that leaves the list empty shows it.
        noItemLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the screen's inputs and builds the toolbar, drawer and list, but loads no data:
     * onResume runs right after and starts the first refresh. The intent must carry extras with a
     * non-null "type", since getExtras returns null for an intent without extras and setupList
     * calls equals on type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referralcashpointtxn);

        // context is this activity; the tasks, adapters and helpers all use it for dialogs,
        // inflation and preferences.
        context = this;
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        companyId = bundle.getString("company_id");

        loginPage = new LoginPage();
        // loginStatus must not be null, because onResume calls equals on it.
        loginStatus = this.loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        // The agent id is read once here for building URLs; checkAgent reads it again on its own.
        SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = prefs2.getString("agent", "null");

        SharedPreferences prefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        quaternaryColor = prefs.getString("quaternary", "null");
        quinaryColor = prefs.getString("quinary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard","null");
        navTopColor = prefs.getString("nav_top","null");
        logoColor = prefs.getString("logo","null");
        iconColor = prefs.getString("icon","null");
        toolbarColor = prefs.getString("toolbar","null");
        transparentLevel = prefs.getInt("transparent",0);

        // The toolbar takes the nav_top colour, which must be a colour string Color.parseColor
        // accepts, and gets an empty title.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is linked to the drawer and synced, and then its drawer indicator is turned
        // off, so the toolbar shows no drawer icon. The right-hand drawer is opened through the
        // menuRight item handled in onOptionsItemSelected.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        // Both drawer lists stay empty until onResume passes them to DrawerMenuController.
        drawerList = this.findViewById(R.id.rv_drawer);
        additionalDrawerList = this.findViewById(R.id.rv_additional_drawer);

        // The language code defaults to "en" when none is stored.
        SharedPreferences prefs3 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs3.getString("language", "en");

        // On either side of the comparison, resources ends up taken from a context updated to the
        // stored language code.
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
            languageContext = LocaleHelper.updateLocale(context, languageCode);
            resources = languageContext.getResources();
        } else {
            languageContext = LocaleHelper.updateLocale(context, languageCode);
            resources = languageContext.getResources();
        }

        // With pan mode, the window shifts instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        // The list view that setupList binds to the adapter for the current type.
        recyclerView = findViewById(R.id.rv_list);

        // setupList must run before the next line, which attaches the load-more callback to the
        // listener it creates.
        setupList();
        
        // The load-more callback receives this activity and is attached to the listener created by
        // setupList just above.
        scrollListener.setLoadMoreListener(new DelayedRefreshCallback4(this));

        LinearLayout btnExit;
        LinearLayout btnBack;

        btnBack = findViewById(R.id.btnBack);
        btnExit = findViewById(R.id.btnExit);

        // Both listeners are given this activity; btnBack and btnExit must exist in the
        // referralcashpointtxn layout, or findViewById returns null and setOnClickListener throws.
        btnBack.setOnClickListener(new FinishClickListener10(this));
        btnExit.setOnClickListener(new ReturnHomeClickListener(this));
    }

    /**
     * Inflating menu_main supplies the menuRight item that onOptionsItemSelected uses to open the
     * drawer, and returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // the menu button toggles the right-hand drawer
        if ( id == R.id.menuRight){
            // Gravity.RIGHT must match the side the drawer is laid out on, since DrawerLayout
            // throws when no drawer view has that gravity.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        // Other items, such as the home button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and on every return to this screen, so each time the language is
     * reapplied, the drawer is rebuilt and the list is reloaded from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The language is read again here so that a change made on another screen takes effect
        // when the user comes back.
        SharedPreferences prefs3 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs3.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
            languageContext = LocaleHelper.updateLocale(context, languageCode);
            resources = languageContext.getResources();
        } else {
            languageContext = LocaleHelper.updateLocale(context, languageCode);
            resources = languageContext.getResources();
        }

        // The drawer is built with the loginStatus read in onCreate; it is not read again here.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout );

        // The agent check runs only when the login status is exactly "1".
        if (loginStatus.equals("1")) {
            checkAgent();
        }

        // Each resume reloads the list from page 1 for the current type.
        loadData();
    }

    /**
     * Restarts the list at page 1 and runs the refresh task for the current type. The refresh
     * replaces the list instead of appending, so rows from later pages are gone once it finishes.
     * ReferralCashoutCancelTask also calls this method after a successful cancel.
     */
    public void loadData() {

        page = 1;

        if (type.equals("cash")) {
            CashPointRefreshTask task = new CashPointRefreshTask();
            task.execute();
        } else {
            PointTxnRefreshTask task = new PointTxnRefreshTask();
            task.execute();
        }
    }

    // Loads a further page of referral cash-out transactions and appends it to the list
    public class CashPointListTask extends AsyncTask<String, String, String> {

        /**
         * Built and shown in onPreExecute and dismissed at the end of onPostExecute on every path,
         * including errors and redirects.
         */
        ProgressDialog dialog;
        // Rows parsed in the background, appended to cashItems in onPostExecute.
        ArrayList<ListingItem2> newItems = new ArrayList<>();

        /**
         * Set by a network or JSON failure; onPostExecute then shows errorMessage and leaves the
         * rows, hasMore and the listener's loading state untouched.
         */
        boolean hasError = false;
        String errorMessage = "";

        /**
         * Set only from a non-OK reply whose result is an object; the value "login" makes
         * onPostExecute run checkAgent instead of changing the list.
         */
        String redirect = "";
        /**
         * listHasMore becomes true when the page holds two or more rows.
         */
        boolean listHasMore  = false;
        /**
         * count is the number of rows parsed. If a later row throws, count still includes the rows
         * before it, but hasError keeps them from being appended.
         */
        int count = 0;

        /**
         * Runs off the UI thread, so it fills only this task's own fields and never touches
         * cashItems; onPostExecute applies the result on the UI thread. It always returns null.
         */
        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            HttpURLConnection con = null;

            // The URL takes agent, page and companyId from the activity as they stand when the
            // task runs. They are joined without URL encoding, so they are sent exactly as stored.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommCashOutTxnApps&action=list&agent=" + agent + "&page=" + page+"&company_id="+companyId;
            System.out.print(url);

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                // getResponseCode sends the request. The code is only printed, and an error status
                // shows up as an IOException from getInputStream, which is reported as an error.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the lines are joined with nothing between them;
                // the JSON parser does not need them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                String jsonString = response.toString();

                JSONObject responseJson = null;
                String code = "";

                // A JSON error sets hasError, so onPostExecute shows its message and appends none
                // of the rows parsed before the failing field.
                try {
                    responseJson = new JSONObject(jsonString);
                    // A reply without a status key throws here, and the page is reported as an
                    // error.
                    code = responseJson.getString("status");

                    if (code.equals("OK")) {
                        JSONArray array = responseJson.getJSONObject("result").getJSONArray("list");
                        // Only a page of two or more rows counts as having more: 20 rows set
                        // listHasMore, while a single row or an empty list leaves it false.
                        if (array.length() >1 ) listHasMore = true;
                        for (int i=0; i<array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // org.json's getString also returns numbers as text, so a numeric id
                            // is accepted. A missing key throws and fails the whole page.
                            String id = object.getString("referral_comm_cash_out_txn_id");

                            // getDouble also parses numeric strings such as "12.5"; any other text
                            // throws.
                            double amount = object.getDouble("amount");

                            String currency = object.getString("currency");
                            String refNo = object.getString("ref_no");
                            String dateInsert = object.getString("date_insert");
                            String dateUpdate = object.getString("date_update");
                            String status = object.getString("status");

                            // Only the text "1" counts as auto-approved; "0", "true" or any other
                            // value gives false.
                            boolean isAutoApproved = (object.getString("is_auto_approved").equals("1")) ? true : false;

                            JSONObject object2 = object.getJSONObject("company");
                            // This local companyId hides the activity field inside the loop, so
                            // the company stored on the row comes from the reply and not from the
                            // screen's filter.
                            String companyId = object2.getString("company_id");
                            String companyName = object2.getString("name");
                            String logoUrl = object2.getString("logo_url");

                            ArrayList<OrderInfo> items = new ArrayList<>();
                            // get throws when the key is absent, so every row must carry
                            // customer_bank_account, even when its value is not an object.
                            Object custBankAccount = object.get("customer_bank_account");

                            // the bank account is only present when it is a JSON object
                            if (custBankAccount instanceof JSONObject) {
                                JSONObject objectAccount = object.getJSONObject("customer_bank_account");

                                String id3 = objectAccount.getString("customer_bank_account_id");
                                String customerId = objectAccount.getString("customer_id");
                                String bank = objectAccount.getString("bank");
                                String bankName = objectAccount.getString("bank_name");
                                String country = objectAccount.getString("country");
                                String countryName = objectAccount.getString("country_name");
                                String accountNo = objectAccount.getString("account_no");
                                String fullName = objectAccount.getString("full_name");

                                // The parsed account is wrapped in an OrderInfo so the adapter can
                                // read it back from the row's bank account list.
                                OrderInfo info = new OrderInfo();
                                info.setBankAccountId(id3);
                                info.setCustomerId(customerId);
                                info.setBank(bank);
                                info.setBankName(bankName);
                                info.setCountry(country);
                                info.setCountryName(countryName);
                                info.setAccountNo(accountNo);
                                info.setFullName(fullName);
                                items.add(info);

                            }

                            // Remark, note and description are not in the reply and are set to
                            // empty strings.
                            ListingItem2 item = new ListingItem2();
                            item.setId(id);

                            item.setAmount(amount);

                            item.setRefNo(refNo);
                            item.setRemark("");
                            item.setNote("");
                            item.setDescription("");
                            item.setCurrency(currency);

                            item.setStatus(status);

                            item.setAutoApproved(isAutoApproved);
                            item.setDateInsert(dateInsert);
                            item.setDateUpdate(dateUpdate);

                            item.setCompanyId(companyId);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);

                            // The list holds at most one account. The adapter shows its first
                            // entry and hides the bank section when the list is empty.
                            item.setBankAccounts(items);
                            newItems.add(item);

                            count++;
                        }

                    } else {

                        // For an object result, getString returns its JSON text, which starts with
                        // "{"; a plain-text result skips the redirect. An object result without a
                        // redirect key throws and is reported as an error.
                        if (responseJson.getString("result").startsWith("{")) {
                            JSONObject objResult = responseJson.getJSONObject("result");
                            redirect = objResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // in is closed again here in case the read threw before the earlier close; closing
                // a reader that is already closed does nothing.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                // disconnect releases the connection whether the request worked or failed.
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog already shows the dialog, so this show call only repeats it.
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On error only the message is shown, and the rows and hasMore stay as they were.
            if (hasError) {
                showMessage(errorMessage);
            } else {

                // A login redirect leaves the list and hasMore unchanged.
                if(redirect.equals("login")){
                    checkAgent();
                }else {
                    // The rows are added, resetLoading is called and the adapter is notified only
                    // when the page had rows; an empty page changes neither the list nor the
                    // listener's loading state.
                    if (count>0) {
                        cashItems.addAll(newItems);
                        scrollListener.resetLoading();
                        cashAdapter.notifyDataSetChanged();
                    }

                    // For example, a last page of one row sets hasMore false even though that row
                    // was appended.
                    if (listHasMore == false) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }
            }

            // Dismissed on every path, including errors and redirects.
            dialog.dismiss();
        }
    }

    // Reloads the referral cash-out transactions from the first page
    public class CashPointRefreshTask extends AsyncTask<String, String, String> {

        /**
         * Shown for the whole refresh and dismissed at the end of onPostExecute on every path.
         */
        ProgressDialog dialog;
        // Rows parsed in the background, swapped into cashItems in onPostExecute.
        ArrayList<ListingItem2> newItems = new ArrayList<>();
        /**
         * Stays false until the reply's status has been read.
         */
        boolean replaceList = false;

        boolean hasError = false;
        String errorMessage = "";

        /**
         * Same rule as the append task: only "login" from an object result is acted on.
         */
        String redirect = "";

        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            HttpURLConnection con = null;

            // Uses the page field, which loadData has just reset to 1.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommCashOutTxnApps&action=list&agent=" + agent + "&page=" + page+"&company_id="+companyId;
            System.out.print(url);

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                String jsonString = response.toString();

                JSONObject responseJson = null;
                String code = "";

                // The parse is nested inside the network try so that a JSON failure and an IO
                // failure each set hasError with their own message.
                try {
                    responseJson = new JSONObject(jsonString);
                    code = responseJson.getString("status");
                    // The list is replaced only after the body parses and has a status. A body that
                    // is not JSON leaves the old rows. A non-OK status other than a login redirect
                    // leaves the list empty.
                    replaceList = true;

                    if (code.equals("OK")) {
                        JSONArray array = responseJson.getJSONObject("result").getJSONArray("list");

                        // Unlike the append task, this loop keeps no row count and no more-pages
                        // flag, so hasMore keeps the value from the last append.
                        for (int i=0; i<array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("referral_comm_cash_out_txn_id");

                            double amount = object.getDouble("amount");

                            String currency = object.getString("currency");
                            String refNo = object.getString("ref_no");
                            String dateInsert = object.getString("date_insert");
                            String dateUpdate = object.getString("date_update");
                            String status = object.getString("status");

                            boolean isAutoApproved = (object.getString("is_auto_approved").equals("1")) ? true : false;

                            JSONObject object2 = object.getJSONObject("company");
                            // Hides the activity's companyId field inside the loop, as in the
                            // append task.
                            String companyId = object2.getString("company_id");
                            String companyName = object2.getString("name");
                            String logoUrl = object2.getString("logo_url");

                            ArrayList<OrderInfo> items = new ArrayList<>();
                            // A missing customer_bank_account key throws here, as in the append
                            // task.
                            Object custBankAccount = object.get("customer_bank_account");

                            // the bank account is only present when it is a JSON object
                            if (custBankAccount instanceof JSONObject) {
                                JSONObject objectAccount = object.getJSONObject("customer_bank_account");

                                String id3 = objectAccount.getString("customer_bank_account_id");
                                String customerId = objectAccount.getString("customer_id");
                                String bank = objectAccount.getString("bank");
                                String bankName = objectAccount.getString("bank_name");
                                String country = objectAccount.getString("country");
                                String countryName = objectAccount.getString("country_name");
                                String accountNo = objectAccount.getString("account_no");
                                String fullName = objectAccount.getString("full_name");

                                OrderInfo info = new OrderInfo();
                                info.setBankAccountId(id3);
                                info.setCustomerId(customerId);
                                info.setBank(bank);
                                info.setBankName(bankName);
                                info.setCountry(country);
                                info.setCountryName(countryName);
                                info.setAccountNo(accountNo);
                                info.setFullName(fullName);
                                items.add(info);

                            }

                            ListingItem2 item = new ListingItem2();
                            item.setId(id);

                            item.setAmount(amount);

                            item.setRefNo(refNo);
                            item.setRemark("");
                            item.setNote("");
                            item.setDescription("");
                            item.setCurrency(currency);

                            item.setStatus(status);

                            item.setAutoApproved(isAutoApproved);
                            item.setDateInsert(dateInsert);
                            item.setDateUpdate(dateUpdate);

                            item.setCompanyId(companyId);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);

                            item.setBankAccounts(items);
                            // Each row is added only once it is complete, so a row that fails
                            // partway never enters newItems.
                            newItems.add(item);
                        }

                    } else {

                        // Same check as the append task: only an object result is searched for a
                        // redirect.
                        if (responseJson.getString("result").startsWith("{")){
                            JSONObject objResult = responseJson.getJSONObject("result");
                            redirect = objResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // A failure here can come after replaceList was set, but hasError is checked
                    // first in onPostExecute, so a partly parsed page never replaces the list.
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage();
                }
            } catch (IOException e) {
                // Network failures keep the current rows on screen and only show the exception
                // message.
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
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
            return null;
        }

        /**
         * The dialog blocks input for the whole refresh because it is not cancellable.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On error the old rows stay, and the empty-state view keeps its current visibility.
            if (hasError) {
                showMessage(errorMessage);
            } else {

                // A login redirect skips the swap and the empty-state update.
                if(redirect.equals("login")){
                    checkAgent();
                }else {
                    // The swap clears and refills the cashItems object the adapter holds instead
                    // of assigning newItems to the field.
                    if (replaceList) {
                        cashItems.clear();
                        cashItems.addAll(newItems);
                    }
                    // notifyDataSetChanged redraws every row, because the whole list may have
                    // changed.
                    cashAdapter.notifyDataSetChanged();

                    // The empty-state view follows the list size, so a reply of zero rows, or a
                    // non-OK status without a login redirect, shows it.
                    if (cashItems.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Dismissed on every path, including the error branch.
            dialog.dismiss();
        }
    }

    // Loads a further page of point top-up transactions and appends it to the list
    public class CashPointDetailTask extends AsyncTask<String, String, String> {

        /**
         * Shown in onPreExecute and dismissed at the end of onPostExecute on every path.
         */
        ProgressDialog dialog;
        // Rows parsed in the background, appended to pointItems in onPostExecute.
        ArrayList<PointTxnItem> newItems = new ArrayList<>();

        /**
         * On failure, onPostExecute shows only errorMessage and leaves pointItems and hasMore as
         * they were.
         */
        boolean hasError = false;
        String errorMessage = "";

        String redirect = "";
        /**
         * Works as in the cash append task: two or more rows mark more pages, and count tracks
         * rows parsed.
         */
        boolean listHasMore  = false;
        int count = 0;

        /**
         * Runs off the UI thread and fills only newItems and the flags; pointItems is changed in
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            HttpURLConnection con = null;

            // Same query shape as the cash tasks but with the PointTopUpTxnApps form, still
            // filtered by agent, page and companyId.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=PointTopUpTxnApps&action=list&agent=" + agent + "&page=" + page+"&company_id="+companyId;
            System.out.print(url);

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // As with the cash tasks, an error status surfaces as an IOException from
                // getInputStream.
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                String jsonString = response.toString();

                JSONObject responseJson = null;
                String code = "";

                try {
                    responseJson = new JSONObject(jsonString);
                    code = responseJson.getString("status");

                    // Only status "OK" is parsed as a list; anything else is checked for a
                    // redirect.
                    if (code.equals("OK")) {
                        JSONArray array = responseJson.getJSONObject("result").getJSONArray("list");
                        // For example, 10 rows set listHasMore, while 1 row leaves it false, so
                        // hasMore turns false after that page.
                        if (array.length() >1 ) listHasMore = true;
                        for (int i=0; i<array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("point_top_up_txn_id");

                            // This local type hides the activity's type field inside the loop
                            // only; the field that picks the list is not changed.
                            String type = object.getString("type");
                            double amount = object.getDouble("amount");
                            // point_receive becomes the number shown in the row's txtQuantity, and
                            // amount fills its amount line.
                            double pointReceive = object.getDouble("point_receive");
                            String currency = object.getString("currency");
                            String pointName = object.getString("point_name");
                            String dateInsert = object.getString("date_insert");
                            String dateUpdate = object.getString("date_update");
                            String status = object.getString("status");

                            // Only "1" counts as auto-approved, as in the cash tasks.
                            boolean isAutoApproved = (object.getString("is_auto_approved").equals("1")) ? true : false;

                            JSONObject object2 = object.getJSONObject("company");
                            // Hides the activity's companyId field inside the loop; the row keeps
                            // the company from the reply.
                            String companyId = object2.getString("company_id");
                            String companyName = object2.getString("name");
                            String logoUrl = object2.getString("logo_url");

                            PointTxnItem item = new PointTxnItem();
                            item.setId(id);
                            item.setType(type);
                            item.setAmount(amount);
                            item.setPointReceive(pointReceive);
                            item.setPointName(pointName);
                            item.setCurrency(currency);
                            item.setStatus(status);
                            item.setAutoApproved(isAutoApproved);
                            item.setDateInsert(dateInsert);
                            item.setDateUpdate(dateUpdate);
                            item.setCompanyId(companyId);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);

                            // Rows are added only once fully built; a failing field stops the
                            // loop, and hasError then discards all of newItems.
                            newItems.add(item);

                            count++;
                        }

                    } else {

                        // An object result is searched for a redirect, and a missing redirect key
                        // throws and is reported as an error.
                        if (responseJson.getString("result").startsWith("{")) {
                            JSONObject objResult = responseJson.getJSONObject("result");
                            redirect = objResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Closes the reader again in case the read threw before the earlier close.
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
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Errors leave pointItems, hasMore and the loading state unchanged.
            if (hasError) {
                showMessage(errorMessage);
            } else {

                // A login redirect runs the agent check and leaves the list untouched.
                if(redirect.equals("login")){
                    checkAgent();
                }else {
                    // pointAdapter exists only when type is not "cash", which is when setupList
                    // created it.
                    if (count>0) {
                        pointItems.addAll(newItems);
                        scrollListener.resetLoading();
                        pointAdapter.notifyDataSetChanged();
                    }

                    // hasMore follows listHasMore, so it becomes false after a page of one or no
                    // rows.
                    if (listHasMore == false) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }
            }

            // Dismissed on every path.
            dialog.dismiss();
        }
    }

    // Reloads the point top-up transactions from the first page
    public class PointTxnRefreshTask extends AsyncTask<String, String, String> {

        /**
         * Shown while the first page reloads and dismissed on every path.
         */
        ProgressDialog dialog;
        // Rows parsed in the background, swapped into pointItems in onPostExecute.
        ArrayList<PointTxnItem> newItems = new ArrayList<>();
        /**
         * Stays false until the reply's status has been read.
         */
        boolean replaceList = false;

        boolean hasError = false;
        String errorMessage = "";

        /**
         * Only "login" from an object result is acted on.
         */
        String redirect = "";

        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            HttpURLConnection con = null;

            // Uses the page field, which loadData has just reset to 1.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=PointTopUpTxnApps&action=list&agent=" + agent + "&page=" + page+"&company_id="+companyId;
            System.out.print(url);

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                String jsonString = response.toString();

                JSONObject responseJson = null;
                String code = "";

                try {
                    responseJson = new JSONObject(jsonString);
                    code = responseJson.getString("status");
                    // Replaced after the status is read, as in the cash refresh. A parse failure
                    // keeps the previous rows.
                    replaceList = true;

                    if (code.equals("OK")) {
                        // A missing result or list key throws, and the old rows stay because
                        // hasError is checked first.
                        JSONArray array = responseJson.getJSONObject("result").getJSONArray("list");

                        for (int i=0; i<array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // A missing id throws and fails the whole refresh, so no row from this
                            // reply is shown.
                            String id = object.getString("point_top_up_txn_id");

                            String type = object.getString("type");
                            double amount = object.getDouble("amount");
                            double pointReceive = object.getDouble("point_receive");
                            String currency = object.getString("currency");
                            String pointName = object.getString("point_name");
                            String dateInsert = object.getString("date_insert");
                            String dateUpdate = object.getString("date_update");
                            String status = object.getString("status");

                            boolean isAutoApproved = (object.getString("is_auto_approved").equals("1")) ? true : false;

                            JSONObject object2 = object.getJSONObject("company");
                            String companyId = object2.getString("company_id");
                            String companyName = object2.getString("name");
                            String logoUrl = object2.getString("logo_url");

                            PointTxnItem item = new PointTxnItem();
                            item.setId(id);
                            item.setType(type);
                            item.setAmount(amount);
                            item.setPointReceive(pointReceive);
                            item.setPointName(pointName);
                            item.setCurrency(currency);
                            item.setStatus(status);
                            item.setAutoApproved(isAutoApproved);
                            item.setDateInsert(dateInsert);
                            item.setDateUpdate(dateUpdate);
                            item.setCompanyId(companyId);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);

                            // Only complete rows are added; on any failure hasError stops the
                            // swap.
                            newItems.add(item);
                        }

                    } else {

                        // The same redirect check as the other list tasks.
                        if (responseJson.getString("result").startsWith("{")) {
                            JSONObject objResult = responseJson.getJSONObject("result");
                            redirect = objResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the current rows on screen and shows the exception
                    // message.
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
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
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (hasError) {
                showMessage(errorMessage);
            } else {

                // A login redirect skips the swap and the empty-state update.
                if(redirect.equals("login")){
                    checkAgent();
                }else {
                    // The swap clears and refills the pointItems object the adapter holds instead
                    // of assigning newItems to the field.
                    if (replaceList) {
                        pointItems.clear();
                        pointItems.addAll(newItems);
                    }
                    pointAdapter.notifyDataSetChanged();

                    // The empty-state view appears when the reply leaves the list empty, including
                    // a non-OK status without a login redirect.
                    if (pointItems.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Dismissed on every path.
            dialog.dismiss();
        }
    }

    /**
     * Shows an alert with the given text and an OK button handled by CashPointCancelListener.
     * builder.show does not wait for the user, so code after a call, such as loadData in the
     * cancel task, runs at once.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new CashPointCancelListener(this) );
        builder.show();
    }

    /**
     * Builds a dialog the user cannot cancel, with a transparent window background and the
     * progressdialog layout. It is shown before setContentView, so the custom layout is set after
     * the dialog's own content has been created. If the window cannot be added, the
     * BadTokenException is swallowed and the dialog is still set up and returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // With setCancelable(false) the back button cannot close the dialog, so only the tasks'
        // dismiss call closes it.
        dialog.setCancelable(false);
        // getWindow is called on the dialog itself, and the transparent background lets the custom
        // layout show without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Converts a server timestamp in yyyy-MM-dd kk:mm:ss form to dd MMM yyyy hh:mm a, with English
     * month names and AM/PM. kk is the 1-24 hour field and hh the 1-12 one, so a time of 13:05:00
     * becomes 01:05 PM. Text that cannot be parsed is printed as a stack trace and gives an empty
     * string.
     */
    public String formatDate(String inputDate) {
        // Fresh formatters on each call mean no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        Date date = null;
        String formattedDate = "";

        try {
            date = originalFormat.parse(inputDate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns the empty string set above whenever parsing failed.
        return formattedDate;
    }

    /**
     * Adapter over the list passed in, which is the activity's cashItems. It keeps the reference,
     * so rows the tasks add or replace appear once they call notifyDataSetChanged.
     */
    public class CashPointHolder extends RecyclerView.Adapter<CashPointHolder.CashPointViewHolder> {

        Context context;
        ReferralCashPointTxn_More screen = ReferralCashPointTxn_More.this;
        ArrayList<ListingItem2> items;

        public CashPointHolder (Context context, ArrayList<ListingItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(CashPointViewHolder holder, int position) {

            // The amount is shown with two decimals in US format plus the currency, e.g. 1234.5
            // with USD gives "1234.50 USD".
            ListingItem2 item = items.get(position);
            String value = String.format(Locale.US,"%.2f",item.getAmount());
            String currency = item.getCurrency();

            String amount = value + " " + currency;

            holder.txtQuantity.setText(amount);

            // An empty ref_no shows "Ref No : -"; otherwise the reference is appended to the
            // prefix.
            String bill = "Ref No : ";
            String refNo = item.getRefNo();
            if (refNo.equals("")) {
                bill = "Ref No : -";
            } else if (!refNo.equals("")) {
                bill += refNo;
            }
            holder.txtBill.setText(bill);

            // Capitalises only the first letter, so "PENDING" becomes "Pending". The status must
            // not be empty, since substring(0, 1) needs one character.
            String status = item.getStatus().substring(0, 1).toUpperCase() + item.getStatus().substring(1).toLowerCase();
            holder.txtStatus.setText(status);
            // Shows the insert time reformatted, or nothing if formatDate could not parse it.
            holder.txtDate.setText(formatDate(item.getDateInsert()));

            // only pending cash-outs can be cancelled
            if (item.getStatus().equals("pending")) {
                holder.txtStatus.setTextColor(Color.parseColor("#ff8a65"));
                holder.txtQuantity.setTextColor(Color.parseColor("#ff8a65"));
                // Clearing the strike-through matters because row views are reused; a view last
                // bound to a rejected or cancelled row would keep its line otherwise.
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                holder.btnCancel.setVisibility(View.VISIBLE);
            } else if (item.getStatus().equals("approved")) {
                // Statuses are matched exactly in lower case; an approved row hides the cancel
                // button.
                holder.txtStatus.setTextColor(Color.parseColor("#33ac71"));
                holder.txtQuantity.setTextColor(Color.parseColor("#33ac71"));
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                holder.btnCancel.setVisibility(View.GONE);
            } else if (item.getStatus().equals("rejected") || item.getStatus().equals("cancelled")) {
                holder.txtStatus.setTextColor(getResources().getColor(R.color.red));
                holder.txtQuantity.setTextColor(getResources().getColor(R.color.grey));
                // Rejected and cancelled rows get a struck-through amount by OR-ing the flag into
                // the current paint flags.
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                
                holder.btnCancel.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind with the current item, so a reused view
            // acts on the row it now shows.
            holder.btnCancel.setOnClickListener(new ReferralCashoutCancelListener(this, item));

            // Only the first bank account is shown, and an empty list hides the whole bank
            // section.
            if (item.getBankAccounts().size() == 0) holder.bankInfoLayout.setVisibility(View.GONE);
            else {
                holder.bankInfoLayout.setVisibility(View.VISIBLE);
                OrderInfo orderInfo = item.getBankAccounts().get(0);

                holder.txtBankName.setText(orderInfo.getToken());
                holder.txtAccNo.setText(orderInfo.getAccountNo());
                holder.txtFullName.setText(orderInfo.getFullName());
            }

        }

        /**
         * Reads the shared list's current size, so it counts rows a task has added once that task
         * notifies.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public CashPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches row views itself.
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_cashtxn,parent,false);

            return new CashPointViewHolder(v);
        }

        /**
         * Looks up the row's views once, when the row is created, so binding only sets their
         * contents.
         */
        public class CashPointViewHolder extends RecyclerView.ViewHolder {

            TextView txtQuantity;
            TextView txtStatus;
            TextView txtBill;
            TextView txtDate;
            CardView itemCard;

            LinearLayout btnCancel;
            TextView txtBankName;
            TextView txtFullName;
            TextView txtAccNo;

            LinearLayout bankInfoLayout;

            public CashPointViewHolder(View itemView) {
                super(itemView);

                txtQuantity = itemView.findViewById(R.id.txtQuantity);
                txtStatus = itemView.findViewById(R.id.txtStatus);
                txtBill = itemView.findViewById(R.id.txtBill);
                txtDate = itemView.findViewById(R.id.txtDate);
                itemCard = itemView.findViewById(R.id.item_card);

                btnCancel = itemView.findViewById(R.id.btnCancel);
                txtBankName = itemView.findViewById(R.id.txtBankName);
                txtFullName = itemView.findViewById(R.id.txtFullName);
                txtAccNo = itemView.findViewById(R.id.txtAccNo);

                bankInfoLayout = itemView.findViewById(R.id.bank_info_layout);
            }
        }
    }

    /**
     * Posts a cancel for one cash-out transaction and reports the server's message; a successful
     * cancel reloads the list from page 1. Unlike the list tasks, it shows no progress dialog.
     */
    public class ReferralCashoutCancelTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "";

        /**
         * Id of the transaction to cancel, passed in through the constructor.
         */
        String txnId;

        /**
         * resultStatus is "none" after an OK reply and holds the server's message otherwise, while
         * message holds the OK reply's message. Every path that leaves hasError false sets
         * resultStatus, which onPostExecute relies on.
         */
        String resultStatus;
        String message;
        String note = "";

        public ReferralCashoutCancelTask(String txnId) {
            this.txnId = txnId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            BufferedReader in;

            // The id is sent as the array field referral_comm_cash_out_txn_id[] along with
            // company_id.
            String parameters = "&referral_comm_cash_out_txn_id[]=" + txnId+ "&company_id="+companyId;
            // Only spaces are escaped, as %20; all other characters go into the body unchanged.
            parameters = parameters.replace(" ", "%20");

            // The UTF-8 byte count is sent as the Content-Length header.
            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // agent and the dev flag travel in the query string, while the transaction id and
            // company id go in the POST body.
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=ReferralCommCashOutTxnApps&action=cancel&agent=" + agent + "&dev=1";

            try {
                URL obj = new URL(url);
                // The cast requires app_url_api_hotel to be an https URL.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add reuqest header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // setDoOutput(true) must come before getOutputStream, which needs it to send a
                // request body.
                con.setDoOutput(true);


                // The body is written and the stream closed before getResponseCode, which then
                // waits for the reply.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " +response.toString());

                JSONObject responseJson;
                try {
                    // Any JSON failure, including a reply without a message key, is reported with
                    // the raw reply text appended to the error.
                    responseJson = new JSONObject(response.toString());
                    // "none" marks a successful cancel
                    if (responseJson.getString("status").equals("OK")) {
                        // "none" tells onPostExecute to show the success message and reload.
                        resultStatus = "none";

                        message = responseJson.getString("message");
                    } else {
                        // On a non-OK status the server's message becomes resultStatus, so
                        // onPostExecute shows it and does not reload.
                        resultStatus = responseJson.getString("message");
                    }

                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    hasError = true;
                    errorMessage = ex.getMessage() + response.toString();
                }
            } catch (final IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        /**
         * Ends in one of three ways: a failure message, the server's refusal message, or the
         * success message followed by loadData, which refreshes from page 1 so the cancelled row
         * shows its new status.
         */
        @Override
        protected void onPostExecute ( String result){
            super.onPostExecute(result);

            if (hasError) {
                showMessage(errorMessage);
            } else if (!this.resultStatus.equals("none")){
                showMessage(resultStatus);
            } else {
                showMessage(this.message);

                // The reload starts while the success alert is still open, because showMessage
                // does not wait.
                loadData();
            }
        }
    }


    /**
     * Adapter over the activity's pointItems, showing for each top-up row a labelled amount, the
     * points, the status and the insert time.
     */
    public class PointTxnAdapter extends RecyclerView.Adapter<PointTxnAdapter.PointTxnViewHolder> {

        Context context;
        ArrayList<PointTxnItem> items;

        public PointTxnAdapter (Context context, ArrayList<PointTxnItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(PointTxnViewHolder holder, int position) {

            PointTxnItem item = items.get(position);

            // The label depends on type: "top_up" uses the paid string, "convert" the rewards-used
            // string, and any other type gets no label. Both strings come from the
            // language-specific resources field.
            String label;
            if (item.getType().equals("top_up")) {
                label = resources.getString(R.string.paid) + " : ";
            } else if (item.getType().equals("convert")) {
                label = resources.getString(R.string.rewards_used) + " : ";
            } else {
                label = "";
            }
            // A positive amount is shown with two decimals and the currency, e.g. 12.5 with USD on
            // a top_up row gives the paid label and "12.50 USD". A zero or negative amount shows
            // the label followed by "-".
            String amount = item.getAmount() > 0
                    ? label + String.format(Locale.US,"%.2f", item.getAmount()) + " " + item.getCurrency()
                    : label + "-";
            holder.txtAmount.setText(amount);

            // Capitalises the first letter only, and needs a non-empty status, as in the cash
            // adapter.
            String status = item.getStatus().substring(0, 1).toUpperCase() + item.getStatus().substring(1).toLowerCase();
            holder.txtStatus.setText(status);
            holder.txtDate.setText(formatDate(item.getDateInsert()));

            // Only pending, approved and rejected change colours and strike-through here.
            if (item.getStatus().equals("pending")) {
                holder.txtStatus.setTextColor(Color.parseColor("#ff8a65"));
                holder.txtQuantity.setTextColor(Color.parseColor("#ff8a65"));
                // The strike-through is cleared because the view may have last shown a rejected
                // row.
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (item.getStatus().equals("approved")) {
                holder.txtStatus.setTextColor(Color.parseColor("#33ac71"));
                holder.txtQuantity.setTextColor(Color.parseColor("#33ac71"));
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (item.getStatus().equals("rejected")) {
                holder.txtStatus.setTextColor(getResources().getColor(R.color.red));
                holder.txtQuantity.setTextColor(getResources().getColor(R.color.grey));
                holder.txtQuantity.setPaintFlags(holder.txtQuantity.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Convert rows put " + " before the points, e.g. 5 points received gives " + 5.00";
            // other types show "5.00".
            if (item.getType().equals("convert")) {
                holder.txtQuantity.setText(" + " + String.format(Locale.US,"%.2f", item.getPointReceive()));
            } else {
                holder.txtQuantity.setText(String.format(Locale.US,"%.2f", item.getPointReceive()));
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public PointTxnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates the point row layout with attachToRoot false, as RecyclerView attaches rows
            // itself.
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_pointtxn,parent,false);

            return new PointTxnViewHolder(v);
        }

        /**
         * Looks up the point row's views once, when the row is created.
         */
        public class PointTxnViewHolder extends RecyclerView.ViewHolder {

            TextView txtQuantity;
            TextView txtStatus;
            TextView txtAmount;
            TextView txtDate;
            CardView itemCard;

            public PointTxnViewHolder(View itemView) {
                super(itemView);

                txtQuantity = itemView.findViewById(R.id.txtQuantity);
                txtStatus = itemView.findViewById(R.id.txtStatus);
                txtAmount = itemView.findViewById(R.id.txtAmount);
                txtDate = itemView.findViewById(R.id.txtDate);
                itemCard = itemView.findViewById(R.id.item_card);
            }
        }
    }

    /**
     * Holds one parsed point top-up row. The point tasks fill it through its setters, and
     * PointTxnAdapter reads its type, amount, points, currency, status and insert time. As a
     * non-static inner class, each instance keeps a reference to this activity.
     */
    public class PointTxnItem {

        String id;
        String type;
        /**
         * amount and currency make up the row's amount line, and pointReceive fills its points
         * line.
         */
        double amount;
        double pointReceive;
        String currency;
        String pointName;
        String dateInsert;
        String dateUpdate;
        String status;
        /**
         * True only when the reply's is_auto_approved was "1".
         */
        boolean isAutoApproved;

        /**
         * The company comes from the reply row's company object, not from the screen's companyId
         * filter.
         */
        String companyId;
        String companyName;
        String logoUrl;

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getPointReceive() {
            return pointReceive;
        }

        public void setPointReceive(double pointReceive) {
            this.pointReceive = pointReceive;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getDateInsert() {
            return dateInsert;
        }

        public void setDateInsert(String dateInsert) {
            this.dateInsert = dateInsert;
        }

        public void setDateUpdate(String dateUpdate) {
            this.dateUpdate = dateUpdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAutoApproved(boolean autoApproved) {
            isAutoApproved = autoApproved;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }


}
