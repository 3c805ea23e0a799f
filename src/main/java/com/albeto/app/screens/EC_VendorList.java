/*
 * Shows a paged list of vendors fetched from a store API, on a screen with a toolbar and a
 * right-side navigation drawer. onCreate reads theme colours, login state and country settings
 * from shared preferences and binds the views. Each onResume rebuilds the drawer, clears the list,
 * attaches a fresh adapter and scroll listener, and loads page 1. LoadVendorsTask fetches a page
 * off the main thread. parseVendorsJson then appends the companies to the vendors list that
 * VendorAdapter reads, refreshes the list and decides whether another page may follow, with
 * currentPage, noMorePages and vendors as the shared paging state.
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
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views must be bound in onCreate before onResume runs populateUi, because populateUi writes
 * text and colours into them straight away.
 */
public class EC_VendorList extends androidx.appcompat.app.AppCompatActivity {

    LinearLayout backButtonLayout;
    ImageView backButtonImage;
    TextView backButtonText;

    TextView noItemMessage;
    CoordinatorLayout coordinatorLayout;

    RecyclerView itemList;
    TextView continueButton;

    Context context, localizedContext;
    /**
     * Apart from loginStatus, each of these holds the literal string "null" when its preference is
     * missing, since that is the default passed to every getString call that fills them.
     */
    String csCartUrl, sessionKey, companyId, loginStatus, dashboardColor, navTopColor, currency,
            logoColor, languageCode, languageName, languageFlag, iconColor, countryIsoCode, countryFlagUrl;
    /**
     * Taken from localizedContext, so strings read through it follow the saved language choice
     * rather than the device locale.
     */
    Resources resources;
    String agent, countryName, toolbarColor;
    int transparency;
    LoginPage loginPage;


    /**
     * Replaced on every populateUi call; it always wraps the same vendors list object.
     */
    VendorAdapter adapter;

    /**
     * Kept so that setupRecyclerView can detach the previous listener before attaching a new one.
     */
    private EndlessScrollListener scrollListener;

    LinearLayoutManager layoutManager;

    LinearLayout noItemLayout;

    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();


    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor,
            buttonColor, titleColor;


    /**
     * Display settings for prices: populateUi seeds the symbol from the country currency, and
     * parseVendorsJson overwrites these fields whenever a response carries currency_info.
     */
    String currencySymbol = "";
    boolean currencyAfter = true, useThousandsSeparator = false;
    int decimals = 2;


    /**
     * Runs the agent check only when a stored agent exists, meaning the value is neither empty nor
     * the "null" default string.
     */
    private void loginWithAgent() {
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = preferences.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(context);
        }
    }


    /**
     * One-based number of the next page to request; parseVendorsJson advances it only after a full
     * page arrives.
     */
    int currentPage = 1;
    int itemsPerPage = 50;
    String languageChoice;

    /**
     * Resets the paging state before starting the task, because buildVendorUrl reads currentPage
     * when the task runs.
     */
    public void loadFirstPage() {
        noMorePages = false;
        currentPage = 1;
        new LoadVendorsTask().execute();
    }


    /**
     * Re-reads the country and language preferences each time it is called, so changes made on
     * other screens show up on the next resume.
     */
    public void loadCountrySettings() {
        SharedPreferences preferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        companyId = preferences.getString("company_id", "null");
        countryName = preferences.getString("name", "null");
        countryIsoCode = preferences.getString("country_iso_code", "null");
        csCartUrl = preferences.getString("cs_cart_url", "null");
        countryFlagUrl = preferences.getString("country_flag_url", "null");

        currency = preferences.getString("currency", "null");

        sessionKey = preferences.getString("skey", "null");

        languageCode = preferences.getString("language_code", "null");

        languageName = preferences.getString("language_name", "null");
        languageFlag = preferences.getString("language_flag", "null");

        SharedPreferences languagePrefs = this.getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageChoice = languagePrefs.getString("language", "en");
        String selectedLanguage = LocaleHelper.getLanguage(this);
        if (selectedLanguage.equals(languageChoice)) {

        }
        // All later string lookups go through this localized context. The empty check above has no
        // effect on it.
        localizedContext = LocaleHelper.updateLocale(this, languageChoice);
        resources = localizedContext.getResources();
    }

    /**
     * Called from onResume, so leaving and returning to the screen always discards the loaded
     * vendors and starts again from page 1.
     */
    public void populateUi() {
        loadCountrySettings();

        noItemMessage.setText(resources.getString(R.string.no_result));
        continueButton.setText(resources.getString(R.string.continue_shopping));
        backButtonText.setText(resources.getString(R.string.back));


        currencySymbol = currency;


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        // Color.parseColor throws IllegalArgumentException for an unparsable value such as the
        // "null" default, so a valid secondary colour must already be stored.
        gradientDrawable.setStroke(4, Color.parseColor(secondaryColor));

        continueButton.setBackgroundDrawable(gradientDrawable);
        continueButton.setTextColor(Color.parseColor(secondaryColor));


        // Cleared before the new adapter is built, so the new adapter never shows rows left from
        // an earlier resume.
        vendors.clear();
        adapter = new VendorAdapter(context, vendors);
        setupRecyclerView();

        loadFirstPage();
    }

    /**
     * Builds a new layout manager and scroll listener each time and attaches them together with
     * the current adapter.
     */
    public void setupRecyclerView() {


        layoutManager = new LinearLayoutManager(context);
        // Without this removal, every resume would add one more scroll listener to the same
        // RecyclerView.
        if (scrollListener != null) {
            itemList.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener(layoutManager);
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(adapter);
        itemList.addOnScrollListener(scrollListener);

        scrollListener.setLoadMoreListener(new VendorListCallback(this));
    }


    /**
     * Only reads settings and binds views here; the first data load waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_vendorlist);
        context = this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");

        Log.d("status", loginStatus);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        SharedPreferences sharedPreferences1 = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = sharedPreferences1.getString("primary", "null");
        secondaryColor = sharedPreferences1.getString("secondary", "null");
        tertiaryColor = sharedPreferences1.getString("tertiary", "null");
        quaternaryColor = sharedPreferences1.getString("quaternary", "null");
        quinaryColor = sharedPreferences1.getString("quinary", "null");
        buttonColor = sharedPreferences1.getString("button", "null");
        titleColor = sharedPreferences1.getString("title", "null");
        dashboardColor = sharedPreferences1.getString("dashboard", "null");
        navTopColor = sharedPreferences1.getString("nav_top", "null");
        logoColor = sharedPreferences1.getString("logo", "null");
        iconColor = sharedPreferences1.getString("icon", "null");
        toolbarColor = sharedPreferences1.getString("toolbar", "null");
        transparency = sharedPreferences1.getInt("transparent", 0);

        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Same precondition as the continue button: navTopColor must hold a colour string that
        // parseColor accepts.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Navigation Drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle mDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // The hamburger icon is hidden, so the right-side drawer opens only through the menuRight
        // item handled in onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false);


        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);


        SharedPreferences languageSharedPreferences = this.getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageChoice = languageSharedPreferences.getString("language", "en");
        String selectedLanguage = LocaleHelper.getLanguage(context);
        if (selectedLanguage.equalsIgnoreCase(languageChoice)) {

        }


        localizedContext = LocaleHelper.updateLocale(this, languageChoice);
        resources = localizedContext.getResources();


        backButtonLayout = findViewById(R.id.btnBack);
        backButtonImage = findViewById(R.id.imgBtnBack);
        backButtonText = findViewById(R.id.txtBtnBack);

        backButtonText.setText(resources.getString(R.string.back));

        backButtonLayout.setOnClickListener(new VendorListCloseListener(this));


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        noItemMessage = findViewById(R.id.txtMessageNoItem);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        continueButton = findViewById(R.id.txtContinue);
        itemList = findViewById(R.id.rv_item);
        noItemLayout = findViewById(R.id.no_item_layout);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Toggles the right-side drawer for menuRight. All other items go to the default handling.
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
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Rebuilds the drawer with the loginStatus read in onCreate. The status is not re-read here.
     */
    @Override
    public void onResume() {
        super.onResume();

        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        // Only the status "1" counts as logged in, here and in LoadVendorsTask.
        if (loginStatus.equals("1")) {
            loginWithAgent();
        }

        populateUi();
    }


    /**
     * A null intent is swapped for one that opens this screen, so the super call never gets null.
     */
    @Override
    public void startActivityForResult(Intent intentF, int requestCode) {
        if (intentF == null) {
            intentF = new Intent(context, EC_VendorList.class);
        }

        super.startActivityForResult(intentF, requestCode);
    }


    /**
     * Set once a short page arrives and reset by loadFirstPage.
     */
    boolean noMorePages = false;
    /**
     * This list object is handed to VendorAdapter, so rows appended here show up after
     * notifyDataSetChanged.
     */
    ArrayList<ItemRecord2> vendors = new ArrayList<>();

    /**
     * Example: with page 2 the query ends in
     * page=2&items_per_page=50&skey=<sessionKey>&sl=<languageCode>, appended to csCartUrl +
     * "/api.php?_d=VendorsExtend".
     */
    public String buildVendorUrl(int currentPage) {
        String resultStr;

        resultStr = csCartUrl
                + "/api.php?_d=VendorsExtend&ajax_custom=1&page=" + currentPage + "&items_per_page=" + itemsPerPage + "&skey=" + sessionKey + "&sl=" + languageCode;
        return resultStr;
    }


    /**
     * Runs on the main thread from onPostExecute and appends to vendors rather than replacing
     * them, which is how later pages extend the list.
     */
    public void parseVendorsJson(String response) {
        boolean hasError = false;
        String errorMessage = "";
        try {
            JSONObject rootObject = new JSONObject(response);

            if (rootObject.has("currency_info")) {
                JSONObject currencyObject = rootObject.getJSONObject("currency_info");
                currencySymbol = currencyObject.getString("symbol");
                // currencyAfter becomes false when "after" is "Y". Neither this flag nor
                // useThousandsSeparator is set back to its starting value here.
                if (currencyObject.getString("after").equals("Y")) {
                    currencyAfter = false;
                }
                if (currencyObject.has("decimals")) {
                    decimals = currencyObject.getInt("decimals");
                }
                if (currencyObject.getString("thousands_separator").equals(",")) {
                    useThousandsSeparator = true;
                }
            }


            JSONArray dataArray = rootObject.getJSONArray("companies");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject companyObject = dataArray.getJSONObject(i);

                String id = companyObject.getString("company_id");
                String name = companyObject.getString("email");//email
                String company = companyObject.getString("company");
                String description = companyObject.getString("company_description");
                // getLong and the getString calls throw when a key is missing. That jumps to the
                // catch block, and companies parsed before it stay in the list.
                long timestamp = companyObject.getLong("timestamp");
                String status = companyObject.getString("terms");//term agreement
                double price;

                // A missing rating, or one given as the string "null", becomes 0.00.
                if (companyObject.has("average_rating") && !companyObject.getString("average_rating").equals("null")) {
                    price = companyObject.getDouble("average_rating");
                } else {
                    price = 0.00;
                }


                String imageUrl = "";
                // Only "logos" is checked. If theme, image or image_path is missing, the
                // JSONException ends parsing of the whole page.
                if (companyObject.has("logos")) {
                    JSONObject logosObject = companyObject.getJSONObject("logos");
                    JSONObject themeObject = logosObject.getJSONObject("theme");
                    JSONObject imageObject = themeObject.getJSONObject("image");
                    imageUrl = imageObject.getString("image_path");
                }


                // The setters do not match the JSON names: name holds the email, image holds the
                // company name, amount holds the rating and type holds the logo URL. VendorAdapter
                // reads them the same way.
                ItemRecord2 itemRecord;
                itemRecord = new ItemRecord2();
                itemRecord.setId(id);
                itemRecord.setName(name);
                itemRecord.setImage(company);
                itemRecord.setDescription(description);
                itemRecord.setStatus(status);
                itemRecord.setAmount(price);
                itemRecord.setType(imageUrl);
                itemRecord.setTimestamp(timestamp);

                vendors.add(itemRecord);

            }
        } catch (JSONException ex) {
            Log.e("error", "cannot fetch data 0" + ex);
            hasError = true;
            errorMessage = ex.getMessage() + " \n " + response;
        }
        // A parse failure shows the exception message and the raw response. The adapter is still
        // refreshed so rows added before the failure appear.
        if (hasError && !errorMessage.startsWith(resources.getString(R.string.no_result))) {
            showAlert(errorMessage);
            adapter.notifyDataSetChanged();
        } else {
            if (errorMessage.startsWith(resources.getString(R.string.no_result))) {
                showAlert(errorMessage);
            }
            if (vendors.size() > 0) {
                noItemLayout.setVisibility(View.GONE);
            } else {
                noItemLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // Example: on page 1 with 50 per page, 50 vendors meets currentCount 50, so loading is
            // re-armed and currentPage becomes 2. Getting only 30 fails the check and sets
            // noMorePages.
            int currentCount = (itemsPerPage * currentPage);
            System.out.println(" xxPAGE " + currentPage + " --- " + currentCount + " mm " + vendors.size());
            if ((vendors.size() >= currentCount)) {
                scrollListener.resetLoading();
                ++currentPage;
            } else {
                noMorePages = true;
            }

        }

    }


    /**
     * Binds each ItemRecord2 to a logo image and a name. The list and context are passed in rather
     * than taken from the activity.
     */
    public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {
        final EC_VendorList activity = EC_VendorList.this;

        ArrayList<ItemRecord2> vendors;
        Context context;

        public class VendorViewHolder extends RecyclerView.ViewHolder {

            ImageView logoImage;
            TextView nameText;

            LinearLayout itemLayout;

            public VendorViewHolder(View v) {
                super(v);

                logoImage = v.findViewById(R.id.img_item);
                nameText = v.findViewById(R.id.txtName);

                itemLayout = v.findViewById(R.id.item_layout);
            }
        }

        /**
         * Keeps the caller's list reference, so the adapter sees every change made to vendors.
         */
        public VendorAdapter(Context context, ArrayList<ItemRecord2> vendors) {
            this.context = context;
            this.vendors = vendors;
        }


        @Override
        public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_vendor_list, parent, false);
            return new VendorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VendorAdapter.VendorViewHolder holder, int position) {
            final ItemRecord2 vendor = vendors.get(position);

            // An empty logo URL, which parseVendorsJson leaves when there is no "logos" object,
            // shows the placeholder without a network load.
            if (vendor.getType().equals("")) {
                holder.logoImage.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator pD = com.squareup.picasso.Picasso.with(context).load(vendor.getType());

                pD.fit();
                pD.centerCrop();

                pD.placeholder(R.drawable.img_placeholder);
                // While loading, the placeholder is shown. If the load fails, the
                // progress_animation drawable is shown instead.
                pD.error(R.drawable.progress_animation);
                pD.into(holder.logoImage
                        , new VendorImageCallback2(this, vendor, holder));

            }

            // getImage holds the company name, so this is the visible vendor title.
            holder.nameText.setText(vendor.getImage());


            holder.itemLayout.setOnClickListener(new VendorClickListener(this, vendor));
        }

        @Override
        public int getItemCount() {
            return vendors.size();
        }

        /**
         * Ids are positions, so they follow row order rather than vendor identity.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes each row its own view type, so a holder is never reused for
         * a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    /**
     * The title is a single space. The negative button hands the click to
     * VendorListCancelListener.
     */
    public void showAlert(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(errorMessage);
        builder.setNegativeButton("OK", new VendorListCancelListener(this));
        builder.show();
    }


    /**
     * BadTokenException from show is swallowed, so the dialog is still configured and returned
     * when the window cannot be attached.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show because ProgressDialog installs its own layout when first shown, which
        // would otherwise replace this one.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fetches one page. doInBackground only stores the body and the error state in fields, and
     * onPostExecute acts on them on the main thread.
     */
    public class LoadVendorsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String source = "";
        String response = "";

        @Override
        protected String doInBackground(String... strings) {
            // Without a login, the default credential from resources is used. Logged-in users send
            // their stored agent.
            String agent = getResources().getString(R.string.protocol_auth_default);

            boolean login = loginStatus.equals("1");
            if (login) {
                SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                agent = sharedPreferences.getString("agent", "null");
            }
            System.out.println("userauth xxxxx");
            // Reads currentPage when the task runs, so the page requested is whichever one
            // parseVendorsJson last advanced to.
            String url = buildVendorUrl(currentPage);
            HttpURLConnection con = null;
            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();


                con.setRequestMethod("GET");

                con.setDoInput(true);


                // the agent is sent as the user name of a Basic auth header with an empty password
                byte[] encodeValue = Base64.encode((agent + ":").getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                // Reading the status code sends the request. Only HTTP_OK leads to reading the
                // body.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    String inputLine;
                    StringBuilder sb = new StringBuilder();

                    try {
                        while ((inputLine = in.readLine()) != null) {
                            sb.append(inputLine);

                        }
                    } finally {
                        in.close();
                    }

                    // print result
                    System.out.println(sb.toString());


                    response = sb.toString();
                    // Only checks that the body is a JSON object; the actual fields are read later
                    // in parseVendorsJson.
                    try {
                        JSONObject rootObject = new JSONObject(response);
                    } catch (JSONException ex) {
                        Log.e("error", "cannot fetch data 0" + ex);
                        hasError = true;
                        errorMessage = ex.getMessage() + " \n " + sb.toString();
                    }
                } else {
                    // Without an OK status, response stays as it was, and onPostExecute shows the
                    // no-result alert and the empty state instead of parsing it.
                    hasError = true;
                    errorMessage = resources.getString(R.string.no_result);

                }
            } catch (IOException ex) {

                Log.e("error", "cannot fetch data 1" + ex);
                hasError = true;
                errorMessage = ex.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            // Always returns null; callers use response, hasError and errorMessage instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog stays up, uncancelable, until onPostExecute dismisses it, which blocks
            // touches while a page loads.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (hasError && !errorMessage.startsWith(resources.getString(R.string.no_result))) {
                showAlert(errorMessage);
            } else {
                // source starts as "" and nothing in this task changes it, so the fetch reaches
                // one of the two branches below.
                if (source.equals("login")) {


                } else {
                    if (errorMessage.startsWith(resources.getString(R.string.no_result))) {
                        showAlert(errorMessage);
                        // Keeps rows from earlier pages visible and shows the empty state only
                        // when nothing has loaded.
                        noItemLayout.setVisibility(vendors.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        // Parses on the main thread, because parseVendorsJson touches views and
                        // the adapter.
                        parseVendorsJson(response);
                    }
                }
            }
        }
    }
}
