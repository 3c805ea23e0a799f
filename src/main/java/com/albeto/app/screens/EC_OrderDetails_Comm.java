/*
 * Shows the discussion thread attached to one order as a scrolling list of posts and pages through
 * it from a remote store API. onCreate reads the order id from the launching intent, the login
 * status, theme colours and country settings, and wires up the toolbar, the right-hand drawer and
 * the back and add buttons. onResume then rebuilds the drawer and calls loadMessages. loadMessages
 * resets the shared message list, adapter, scroll listener and page counter before starting
 * FetchOrderDetailsTask, which downloads one page off the main thread. Its onPostExecute hands the
 * body to parseOrderDetails, which appends posts to the list the adapter reads and then either
 * advances currentPage or sets endOfList.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;

public class EC_OrderDetails_Comm extends AppCompatActivity {
    Context context;
    Resources resources;
    /**
     * Filled from the "orderhistory_id" extra in onCreate, empty when the extra is absent, and
     * inserted both into the request path and into the relaunch intent.
     */
    String orderHistoryId = "";
    /**
     * Passed through unchanged: read from the extras and copied back into the relaunch intent in
     * startActivityForResult.
     */
    String orderDetailsData = "";
    LinearLayout backButton;
    TextView backText;
    ImageView backImage;
    Context localizedContext;
    RecyclerView itemsRecycler;
    RecyclerView drawerRecycler;
    DrawerLayout drawerLayout;
    LinearLayoutManager layoutManager;
    /**
     * Login status from LoginPage; "1" selects the stored agent credential for requests and
     * triggers the agent check in onResume.
     */
    String status;
    Button addButton;
    boolean pending = false;
    String draftMessage = "";

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String quaternaryColor;
    String quinaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;
    String agent;

    String companyId;
    String name;
    String countryIsoCode;
    String csCartUrl;
    String countryFlagUrl;
    String currency;
    /**
     * Replaced by the stored currency on each loadMessages call, and by the server symbol when the
     * response carries currency_info.
     */
    String currencySymbol = "";
    /**
     * parseOrderDetails only ever clears this flag, when currency_info reports "after" as "Y", so
     * once false it stays false for this activity instance.
     */
    boolean currencySymbolAfter = true;
    /**
     * Only ever set to true, when the server reports a comma as the thousands separator.
     */
    boolean useThousandsSeparator = false;
    String storeKey;
    String languageCode;
    String languageName;
    String languageFlag;

    MessageAdapter adapter;
    /**
     * Shared list that the adapter holds by reference; loadMessages clears it in place and
     * parseOrderDetails appends to it, so the adapter and the page-size check see the same items.
     */
    ArrayList<Message> messages = new ArrayList<>();

    /**
     * Filled from order_info.company_info and used for rows whose user type is "A".
     */
    String orderCompanyId = "";
    String companyName = "";
    String companyLogoPath = "";

    /**
     * Defaults to 2 and is overwritten only when currency_info includes decimals.
     */
    int decimals = 2;

    /**
     * Customer name from order_info, shown on rows whose user type is "C".
     */
    String firstName = "";
    String lastName = "";

    /**
     * 1-based page requested by the next fetch; parseOrderDetails increments it only when the list
     * holds at least 12 posts for every page loaded so far.
     */
    int currentPage = 1;
    /**
     * Starts true, but loadMessages sets it false before the first fetch; parseOrderDetails sets
     * it true once a page comes back short.
     */
    boolean endOfList = true;
    String language;
    RecyclerView additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    LoginPage loginPage;

    /**
     * Replaced on every loadMessages call; the old listener is removed first so the recycler never
     * carries two listeners that trigger loads.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Runs the LoginHelper check only when the stored agent value is neither empty nor the "null"
     * default returned when the key is missing.
     */
    private void handleAgentLogin(){
        // if agent is enabled
        SharedPreferences sharedPref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        String agent = sharedPref.getString("agent", "null");


        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper lh = new LoginHelper();
            lh.check(context);
        }
    }

    /**
     * Starts a fresh first-page load. It is called from onResume, so returning to the screen
     * discards posts already loaded and refetches from page 1. Settings and locale are reloaded
     * first so the request URL, store key and strings reflect changes made on other screens.
     */
    public void loadMessages(){
        loadCountrySettings();

        backText.setText(resources.getString(R.string.back));

        // Start from the stored currency code; a currency_info block in the response overwrites
        // it.
        currencySymbol = currency;

        messages.clear();

        adapter = new MessageAdapter(context, messages);

        layoutManager = new LinearLayoutManager(context);
        if (scrollListener != null) {
            itemsRecycler.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener(layoutManager);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.setAdapter(adapter);
        itemsRecycler.addOnScrollListener(scrollListener);

        // Outlined white button with 15px corners and a 2px stroke in the theme's secondary
        // colour; secondaryColor must hold a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        GradientDrawable layoutBackground = new GradientDrawable();
        layoutBackground.setShape(GradientDrawable.RECTANGLE);
        layoutBackground.setCornerRadius(15);
        layoutBackground.setColor(getResources().getColor(R.color.white));
        layoutBackground.setStroke(2, Color.parseColor(secondaryColor));

        addButton.setBackgroundDrawable(layoutBackground);
        addButton.setText(resources.getString(R.string.add_new_message));
        addButton.setTextColor(Color.parseColor(secondaryColor));

        // Both values are reset before execute because the task reads currentPage when it builds
        // its URL.
        endOfList = false;
        currentPage =1;

        new FetchOrderDetailsTask().execute();

        // The load-more callback is attached only after the first fetch has been queued.
        scrollListener.setLoadMoreListener(new DelayedRefreshCallback2(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ec_orderdetails_comm);
        context = this;

        // Both extras default to empty strings when missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderDetailsData = extras.getString("orderdetails_data", "");
            orderHistoryId = extras.getString("orderhistory_id", "");
        }

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences sharedPref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPref.getString("agent", "null");

        SharedPreferences appColorTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        // Each theme value falls back to the literal "null" when unset; navTopColor and
        // secondaryColor later go through Color.parseColor.
        primaryColor = appColorTheme.getString("primary", "null");
        secondaryColor = appColorTheme.getString("secondary", "null");
        tertiaryColor = appColorTheme.getString("tertiary", "null");
        quaternaryColor = appColorTheme.getString("quaternary", "null");
        quinaryColor = appColorTheme.getString("quinary", "null");
        buttonColor = appColorTheme.getString("button", "null");
        titleColor = appColorTheme.getString("title", "null");
        dashboardColor = appColorTheme.getString("dashboard", "null");
        navTopColor = appColorTheme.getString("nav_top", "null");
        logoColor = appColorTheme.getString("logo", "null");
        iconColor = appColorTheme.getString("icon", "null");
        toolbarColor = appColorTheme.getString("toolbar", "null");
        transparency = appColorTheme.getInt("transparent", 0);

        loadCountrySettings();

//NAVIGATION DRAWER COLOR
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle's indicator is disabled after syncing, so the drawer is opened through the
        // menu item handled in onOptionsItemSelected instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);   // Set the drawer toggle as the DrawerListener
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // Repeats the locale setup from loadCountrySettings; resources then points at strings for
        // the chosen language, which defaults to "en".
        SharedPreferences sharedPref1 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPref1.getString("language", "en");
        String country_language = LocaleHelper.getLanguage(context);
        boolean isChanged = country_language.equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();
//END NAVIGATION DRAWER COLOR

        backButton = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);


        backText.setText(resources.getString(R.string.back));

        backButton.setOnClickListener(new OrderDetailsFinishListener(this));

        // resize the layout when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // itemsRecycler and addButton are looked up here, before onResume, because loadMessages
        // styles and fills them.
        itemsRecycler = findViewById(R.id.rv_item);
        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new OrderDetailsSendListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the drawer on the right edge; any other item falls through to the default
        // handling.
        if(item.getItemId() == R.id.menuRight){
            // The drawer on the right edge.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) { 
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
        // Drawer contents are rebuilt on every resume from the current login status.
        DrawerMenuController mDrawerSetup = new DrawerMenuController();
        mDrawerSetup.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        // The agent check runs only for status "1", and before the reload.
        if(status.equals("1")) {
            handleAgentLogin();
        }
        loadMessages();
    }

    /**
     * A null intent is not passed on to the framework; it is replaced with one that reopens this
     * screen for the same order, carrying both extras.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if (intent == null){
            intent = new Intent(context, EC_OrderDetails_Comm.class);
            intent.putExtra("orderdetails_data", orderDetailsData);
            intent.putExtra("orderhistory_id", orderHistoryId);
        }

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Fields set in doInBackground are read in onPostExecute, which runs on the main thread after
     * doInBackground returns. The String result is unused, and doInBackground returns null on
     * every path.
     */
    public class FetchOrderDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String action = "";
        String responseBody = "";

        String dialogTitle = "";
        String dialogMessage = "";
        String dialogNote = "";



        @Override
        protected String doInBackground(String... strings) {
            String url_;

            // Status "1" sends the stored agent value; any other status sends the default
            // credential from resources.
            String userauth = "";

            SharedPreferences sharedPref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            userauth = sharedPref.getString("agent", "null");

            String def_userauth = getResources().getString(R.string.protocol_auth_default);

            if (status.equals("1")) {

            } else {
                userauth = def_userauth;
            }

            // Example: page 2 of order 42 requests csCartUrl +
            // "/api.php?_d=OrdersExtend/42&ajax_custom=1&selected_section=discussion&page=2",
            // followed by the stored store key and language code.
            url_ = csCartUrl + "/api.php?_d=OrdersExtend/" + orderHistoryId + "&ajax_custom=1&selected_section=discussion&page=" + currentPage + "&skey=" + storeKey + "&sl=" + languageCode;

            URL url = null;
            HttpURLConnection con = null;
            try {
                url = new URL(url_);
                con = (HttpURLConnection) url.openConnection();   //open HttpURLConnection for url
                con.setRequestMethod("GET");    //use GET method to access csCartUrl, get is default

                con.setDoInput(true);

                // HTTP Basic authentication with the credential as the user name and an empty
                // password: the value plus ":" is Base64-encoded without line breaks.
                String authentication = userauth + ":";

                byte[] encoded = android.util.Base64.encode(authentication.getBytes(), Base64.NO_WRAP);

                con.addRequestProperty("Authorization", "Basic "+ new String(encoded));

                int responseCode = con.getResponseCode();   //initialize responseCode for connection responsecode
                System.out.println("\nSending 'GET' request to URL : " + url_);
                System.out.println("Response Code : " + responseCode);

                // Only HTTP 200 is read; any other code is reported as "Bad Request", and the
                // error body is not read.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = null;   // set bufferreaader in = null
                    in = new BufferedReader(new InputStreamReader(con.getInputStream()));   //set buffer reader to read the stream in con.getInputStream
                    String inputLine1;
                    StringBuilder response = new StringBuilder();
                    try {
                        while ((inputLine1 = in.readLine()) != null) {  //let first declared inputline1 = streamread line to string response
                            response.append(inputLine1);
                        }
                    } finally {
                        in.close();     //close the stream
                    }
                    System.out.println(response.toString());
                    responseBody = response.toString();     //then, set the json(object) to stringbuilder response
                    // The body is parsed here only to catch malformed JSON on the background
                    // thread; the parsed object is dropped, and parseOrderDetails parses
                    // responseBody again.
                    try {
                        JSONObject root = new JSONObject(responseBody);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + response;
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
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // When the action is "login", the agent check runs in place of parsing.
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {
                if(action.equals("login")){
                    handleAgentLogin();
                } else {
                    parseOrderDetails(responseBody);
                }
            }
        }
    }

    /**
     * Shows the message under a blank title with a single OK button wired to
     * OrderCommCancelListener.
     */
    public void showErrorDialog(String errorMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(" ");
        builder.setMessage(errorMessage);

        // On click listener for dialog buttons
        DialogInterface.OnClickListener dialogClickListener = new OrderCommCancelListener(this);

        builder.setNegativeButton("OK", dialogClickListener);
        AlertDialog dialog = builder.show();
    }
    /**
     * The dialog is shown before its content view is replaced, so the custom transparent layout
     * goes onto a dialog that has already built its own view. A BadTokenException from show, which
     * is raised when the window cannot be attached, is swallowed.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {

        ProgressDialog dialog = new ProgressDialog(mContext);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Every value defaults to the literal "null" when missing. csCartUrl, storeKey and
     * languageCode go straight into the request URL, so a missing shop URL makes the fetch fail
     * with an IOException.
     */
    public void loadCountrySettings() {
        SharedPreferences sharedPref = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = sharedPref.getString("company_id", "null");
        name = sharedPref.getString("name", "null");
        countryIsoCode = sharedPref.getString("country_iso_code", "null");
        csCartUrl = sharedPref.getString("cs_cart_url", "null");
        countryFlagUrl = sharedPref.getString("country_flag_url", "null");
        currency = sharedPref.getString("currency", "null");
        storeKey = sharedPref.getString("skey", "null");
        languageCode = sharedPref.getString("language_code", "null");
        languageName = sharedPref.getString("language_name", "null");
        languageFlag = sharedPref.getString("language_flag", "null");

        SharedPreferences sharedPref1 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPref1.getString("language", "en");  //select default language
        String country_language = LocaleHelper.getLanguage(context);
        boolean isChanged = country_language.equals(language);    //set condition if country language text/string matches the selected language
        localizedContext = LocaleHelper.updateLocale(context,language);   //update locale to selected language
        resources = localizedContext.getResources();
    }
    /**
     * One discussion post, filled from an entry of the posts array; the adapter reads only its
     * message, timestamp and user type.
     */
    public class Message {

        String postId;
        String userId;
        String threadId;
        String authorName;
        /**
         * Seconds since the epoch; the adapter multiplies the value by 1000 before formatting.
         */
        long timestamp;
        String message;
        String status;
        String userType;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getMessage() {
            return message;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUserType() {
            return userType;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Binds the shared messages list to rows of the ec_cv_communication layout, using the
     * activity's name, company and locale fields for the author line.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
        ArrayList<Message> messages;
        Context context;
        EC_OrderDetails_Comm outer = EC_OrderDetails_Comm.this;

        public MessageAdapter(Context context, ArrayList<Message> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            View view = layoutInflater.inflate(R.layout.ec_cv_communication, parent, false);
            return new MessageAdapter.MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            final Message message = messages.get(position);

            // User type "C" is shown as the order's customer, "A" as the vendor company with its
            // logo, and anything else as a guest.
            if (message.getUserType().equals("C")){
                holder.nameView.setText(firstName + " " + lastName);
                holder.avatarView.setImageResource(R.drawable.sample_person);

                holder.nameView.setTextColor(getResources().getColor(R.color.text_colour));
                holder.messageView.setTextColor(getResources().getColor(R.color.text_colour));
            } else if (message.getUserType().equals("A")){
                holder.nameView.setText(companyName);

                // fit and centerCrop scale the logo to the avatar view; img_placeholder shows
                // while the logo loads, and progress_animation replaces it if loading fails.
                com.squareup.picasso.RequestCreator picassoRequest = com.squareup.picasso.Picasso.with(EC_OrderDetails_Comm.this.context).load(companyLogoPath);
                picassoRequest.fit();
                picassoRequest.centerCrop();
                picassoRequest.placeholder(R.drawable.img_placeholder);
                picassoRequest.error(R.drawable.progress_animation);

                picassoRequest.into(holder.avatarView, new OrderImageLoadCallback(this, holder));

                holder.nameView.setTextColor(getResources().getColor(R.color.black));
                holder.messageView.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.nameView.setText(resources.getString(R.string.guest));
                holder.avatarView.setImageResource(R.drawable.sample_person);

                holder.nameView.setTextColor(getResources().getColor(R.color.text_colour));
                holder.messageView.setTextColor(getResources().getColor(R.color.text_colour));
            }

            holder.messageView.setText(message.getMessage());

            // A timestamp of 0 or less leaves the date view untouched. Otherwise, for example,
            // 1700000000 seconds becomes 1700000000000 ms and is formatted with US month names and
            // a 12-hour clock with AM/PM.
            if (message.getTimestamp() > 0){
                long timestamp = message.getTimestamp() * 1000L;
                Date dateCreated = new Date(timestamp);
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String date = dateFormat.format(dateCreated);
                holder.dateView.setText(date);
            }
        }

        /**
         * Each position gets its own view type, so RecyclerView reuses a holder only for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) { return position; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Caches the four row views looked up once per inflated row.
         */
        public class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView messageView;
            TextView dateView;
            ImageView avatarView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txtUser_Name);
                messageView = itemView.findViewById(R.id.txtMessage);
                dateView = itemView.findViewById(R.id.txtDate);
                avatarView = itemView.findViewById(R.id.img_user);
            }
        }
    }

    /**
     * Appends one page of posts to messages and updates the currency, company and customer fields
     * that the adapter reads. currency_info and company_info are optional, but order_info with its
     * names and discussion.posts are required. A missing required key raises JSONException, which
     * shows the raw body in an error dialog and keeps any posts already appended.
     */
    public void parseOrderDetails(String responseBody){
        try {
            JSONObject root = new JSONObject(responseBody);

            if (root.has("currency_info")){
                JSONObject currency_info = root.getJSONObject("currency_info");

                currencySymbol = currency_info.getString("symbol");

                if (currency_info.getString("after").equals("Y")) {
                    currencySymbolAfter = false;
                }

                if (currency_info.has("decimals")){
                    decimals = currency_info.getInt("decimals");
                }

                // Only a comma separator turns on thousands grouping.
                if (currency_info.getString("thousands_separator").equals(",")) {
                    useThousandsSeparator = true;
                }
            }

            // order data

            JSONObject order_info = root.getJSONObject("order_info");

            if (order_info.has("company_info")){
                JSONObject company_info = order_info.getJSONObject("company_info");
                companyName = company_info.getString("company");
                orderCompanyId = company_info.getString("company_id");

                // The logo path sits four levels deep; a missing level raises JSONException and
                // skips the rest of the parse.
                companyLogoPath = company_info.getJSONObject("logos")
                        .getJSONObject("theme")
                        .getJSONObject("image")
                        .getString("image_path");
            }

            firstName = order_info.getString("firstname");
            lastName = order_info.getString("lastname");

            JSONObject discussion = root.getJSONObject("discussion");
            JSONArray posts = discussion.getJSONArray("posts");

            for (int i = 0; i < posts.length(); i++){
                JSONObject object = posts.getJSONObject(i);

                String postId = object.getString("post_id");
                String userId = object.getString("user_id");
                String threadId = object.getString("thread_id");
                String authorName = object.getString("name");
                long timestamp = object.getLong("timestamp");
                String message = object.getString("message");
                String status = object.getString("status");
                String userType = object.getString("user_type");

                Message item = new Message();
                item.setPostId(postId);
                item.setUserId(userId);
                item.setThreadId(threadId);
                item.setAuthorName(authorName);
                item.setTimestamp(timestamp);
                item.setMessage(message);
                item.setStatus(status);
                item.setUserType(userType);

                messages.add(item);
            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);

            String errorMessage = e.getMessage() + " \n " + responseBody;
            showErrorDialog(errorMessage);
        }

        // Runs after a parse error too, so the list and the scroll listener's loading state are
        // refreshed either way.
        adapter.notifyDataSetChanged();
        scrollListener.resetLoading();

        // Assumes 12 posts per page, so a full list holds at least currentPage * 12 items.
        // Example: page 1 returning 12 posts gives 12, which is not below 12, so currentPage
        // becomes 2. If page 2 then adds 5 posts, 17 is below 24 and endOfList is set.
        int targetPage = currentPage * 12;

        System.out.println( " PAGE "+ currentPage +  " --- " + targetPage +  " ---->  " + messages.size());

        if (messages.size() < targetPage){
            endOfList = true;
        } else {
            currentPage++;
        }
    }
}
