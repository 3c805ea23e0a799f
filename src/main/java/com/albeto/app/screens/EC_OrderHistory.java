/*
 * Shows the user's orders from the selected store in five status tabs, with a themed toolbar, a
 * back button and a right-side navigation drawer. onCreate reads login status, theme colours,
 * store and language settings from shared preferences, sets up the views, then calls loadOrders,
 * which reloads the settings and starts FetchOrdersTask. The task sends an authenticated GET to
 * the store's orders endpoint, rebuilds the status list from the reply and, on success, keeps the
 * raw JSON in orderJson and calls showPages. showPages builds the pager adapter on first use and
 * selects the tab in currentPage; every tab fragment receives the same JSON with its own status
 * code. Any network, HTTP or parse failure shows an alert instead of the tabs.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_OrderHistory extends AppCompatActivity {

    Context hostContext;
    DrawerLayout drawerLayout;

    LoginPage loginPage;


    private OrderPagerAdapter pagerAdapter;

    boolean firstLoad = true;

    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    String skey;
    String csCartUrl;
    String countryFlagUrl;
    String currency;
    String languageFlag;
    String languageName;
    String countryIsoCode;
    String languageCode;
    String language;
    String status;
    String companyId;
    String storeName;
    Resources resources;
    Context localizedContext;

    ImageView backImage;
    TextView backText;
    android.widget.LinearLayout backButton;

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String quaternaryColor;
    String quinaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String toolbarColor;
    String logoColor;
    String iconColor;
    int transparency;


    boolean busy = false;
    String agent;
    int pageLimit = 2;
    ArrayList<String> tabTitles = new ArrayList<>();
    ArrayList<LabelValueHolder> statuses = new ArrayList<>();
    /**
     * Index of the tab to select after a load, 0 to 4 in the order TP, P, C, D, I; set from the
     * "open_page" extra or from a page code passed to loadOrders.
     */
    int currentPage = 0;

    ViewPager viewPager;
    TabLayout tabLayout;
    String selectedCategory = "";
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    /**
     * Raw body of the last successful fetch, handed unchanged to every tab fragment; it stays
     * empty until a fetch succeeds.
     */
    String orderJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_orderhistory);
        hostContext = this;




        // Extras are optional; without them currentPage stays 0, the To Pay tab.
        Bundle pcb = getIntent().getExtras();
        if (pcb != null) {
            currentPage= pcb.getInt("open_page", 0);
        }

        loginPage = new LoginPage();

        // A status of "1" selects the logged-in path: onResume rechecks the saved agent and the
        // fetch uses that agent as its credential, while any other value makes the fetch use the
        // default credential.
        status = loginPage.getLoginValue(hostContext, "status");
        android.util.Log.d("status", status);

        // get user agent
        SharedPreferences agentprefs = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        // The literal "null" is the missing-value sentinel here and in loadPreferences;
        // loginIfAgentSaved treats both "null" and "" as no saved agent.
        agent = agentprefs.getString("agent", "null");

        // These strings are later given to Color.parseColor (navTopColor below, primaryColor in
        // setupPager), which throws IllegalArgumentException for the "null" default.
        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        quaternaryColor = prefs.getString("quaternary", "null");
        quinaryColor = prefs.getString("quinary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        transparency = prefs.getInt("transparent", 0);

        // Fills the store fields that FetchOrdersTask builds its URL from, and the localized
        // resources used for labels.
        loadPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // set the background colour
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Hides the toggle's drawer icon; the right drawer is opened from the menuRight item in
        // onOptionsItemSelected instead.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        //switch Languages
        SharedPreferences prefslang = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefslang.getString("language", "en");
        String lang = LocaleHelper.getLanguage(hostContext);
        boolean sameLang = lang.equalsIgnoreCase(language);
        // Labels are read from this localized context's resources, so they follow the language
        // saved in preferences rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(hostContext, language);
        resources = localizedContext.getResources();

        backButton = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(resources.getString(R.string.back));
        backButton.setOnClickListener(new OrderHistoryFinishListener( this));
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout);

        // refresh is true, so the tab chosen by the "open_page" extra is kept.
        loadOrders(true, "");


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Toggle the right-side drawer
        if (id == R.id.menuRight) {
            // Only the right-hand drawer is toggled by this item; any other item falls through to
            // the superclass.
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
        // set up the navigation drawer
        DrawerMenuController ds = new DrawerMenuController();
        ds.init(hostContext, drawerList, additionalDrawerList, status, drawerLayout);
        if (status.equals("1")) {
            loginIfAgentSaved();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything saved, including what the superclass stored, so
        // a recreated screen starts fresh and fetches again.
        outState.clear();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode){
        // A null intent is replaced by one that reopens this screen with an empty bundle, so
        // callers may pass null.
        if(intent == null) {
            intent = new Intent(hostContext, EC_OrderHistory.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called from onCreate and again on every loadOrders, so a store or language change made
     * elsewhere is picked up before each fetch.
     */
    public void loadPreferences() {
        SharedPreferences csPrefs = getSharedPreferences("CountrySelection",Context.MODE_PRIVATE);

        companyId = csPrefs.getString("company_id", "null");
        storeName = csPrefs.getString("name", "null");
        countryIsoCode = csPrefs.getString("country_iso_code", "null");
        csCartUrl = csPrefs.getString("cs_cart_url", "null");
        countryFlagUrl = csPrefs.getString("country_flag_url", "null");
        currency = csPrefs.getString("currency", "null");
        skey = csPrefs.getString("skey", "null");

        languageCode = csPrefs.getString("language_code", "null");
        languageName = csPrefs.getString("language_name", "null");
        languageFlag = csPrefs.getString("language_flag", "null");

        // language parms
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        String lang = LocaleHelper.getLanguage(hostContext);
        boolean sameLang = lang.equals(language);
        localizedContext = LocaleHelper.updateLocale(hostContext, language);
        resources = localizedContext.getResources();


    }



    /**
     * With refresh false, page is mapped to a tab index, e.g. "c" matches "C" case-insensitively
     * and gives 2; an unknown code leaves currentPage unchanged. page must not be null when
     * refresh is false.
     */
    public void loadOrders(boolean refresh, String page) {
        loadPreferences();
        // Set again here because loadPreferences may have switched the language since onCreate.
        backText.setText(resources.getString(R.string.back));
        if (!refresh) {
            if (page.equalsIgnoreCase("TP")) {
                currentPage = 0;
            } else if (page.equalsIgnoreCase("P")) {
                currentPage = 1;
            } else if (page.equalsIgnoreCase("C")) {
                currentPage = 2;
            } else if (page.equalsIgnoreCase("D")) {
                currentPage = 3;
            } else if (page.equalsIgnoreCase("I")) {
                currentPage = 4;
            }
        }
        // The fetch runs off the main thread; the tabs are only shown or updated from its
        // onPostExecute.
        new FetchOrdersTask().execute();



    }

    public void showPages() {
        // The adapter and tabs are built once; later loads reuse them.
        if (pagerAdapter == null)
            setupPager();

        // Because getItemPosition returns POSITION_NONE, this drops the existing fragments and
        // getItem recreates them with the current orderJson.
        viewPager.getAdapter().notifyDataSetChanged();

        // An index from the extra that is out of range, e.g. 7 with five tabs, is ignored and the
        // pager keeps its current tab.
        if (currentPage < tabTitles.size()) {
            viewPager.setCurrentItem(currentPage);

        }


    }

    /**
     * The five titles must stay in the same order as the positions in getItem and the page-code
     * mapping in loadOrders, or tabs would show the wrong status.
     */
    public void setupPager() {
        tabTitles.clear();
        tabTitles.add(resources.getString(R.string.to_pay));
        tabTitles.add(resources.getString(R.string.to_receive));
        tabTitles.add(getStatusLabel("C"));
        tabTitles.add(getStatusLabel("D"));
        tabTitles.add(getStatusLabel("I"));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.measure(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor));
        // Converts 2dp to pixels for the indicator; at a density of 3.0 this gives 6px.
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (scale * 2.0f);
        tabLayout.setSelectedTabIndicatorHeight(dpAsPixels);
        // Unselected tab text is black and the selected tab uses the theme's primary colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), Color.parseColor(primaryColor));


    }

    /**
     * Builds one fragment per status tab, reading the titles and the JSON from the enclosing
     * activity.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {


        private int currentIndex = -1;


        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows tabTitles, which setupPager fills before the adapter is attached, so the
            // count is five.
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 would return null; getCount keeps positions within the five
            // titles.
            Fragment frag = null;
            if (position == 0) {
                // Each tab gets the same full orderJson; only the status code passed alongside
                // differs.
                frag = OrderHistoryFragment.newInstance("TP", orderJson);
            } else if (position == 1) {
                frag = OrderHistoryFragment.newInstance("P", orderJson);
            } else if (position == 2) {
                frag = OrderHistoryFragment.newInstance("C", orderJson);
            } else if (position == 3) {
                frag = OrderHistoryFragment.newInstance("D", orderJson);
            } else if (position == 4) {
                frag = OrderHistoryFragment.newInstance("I", orderJson);
            }
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        // POSITION_NONE: pages are recreated whenever the data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Fixed codes map to localized strings; any other code is looked up in statuses from the last
     * fetch, and a code found nowhere gives "". When several entries share a value, the last match
     * wins because the loop does not stop.
     */
    public String getStatusLabel(String status) {
        String label = "";

        if (status.equals("O")) label = resources.getString(R.string.to_pay);
        else if (status.equals("P")) label = resources.getString(R.string.to_receive);
        else if (status.equals("C")) label = resources.getString(R.string.complete);
        else if (status.equals("D")) label = resources.getString(R.string.declined);
        else if (status.equals("I")) label = resources.getString(R.string.cancelled);
        else if (status.equals("Y")) label = resources.getString(R.string.awaiting_call);
        else {
            // look the status up in the descriptions loaded from the server
            for (int i = 0; i < statuses.size(); i++) {
                LabelValueHolder info = statuses.get(i);
                if (info.getValue().equals(status)) {
                    label = info.getLabel();
                }
            }
        }

        return label;

    }




    /**
     * The result value is not used; the outcome reaches onPostExecute through failed, errorMessage
     * and jsonString.
     */
    public class FetchOrdersTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";
        /**
         * When action is "login", a successful fetch rechecks the saved agent instead of showing
         * the orders.
         */
        String action = "";
        String jsonString = "";

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks interaction until onPostExecute dismisses it.
            dialog = createProgressDialog(hostContext);
            dialog.show();
        }


        @Override
        protected String doInBackground(String... arg0) {

            HttpURLConnection connection = null;

            String userauth = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE).getString("agent", "null");
            String defauth = getResources().getString(R.string.protocol_auth_default);

            // Users who are not logged in authenticate with a default credential from resources
            // instead of the saved agent.
            if (!status.equals("1")) userauth = defauth;

            // The query carries skey and languageCode exactly as loadPreferences read them, with
            // no encoding.
            String url_string = csCartUrl + "/" + "api.php" + "?_d=OrdersExtend&ajax_custom=1&skey=" + skey + "&sl=" + languageCode;

            try {
                URL url = new URL(url_string);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                // Basic auth with the agent as user name and an empty password; NO_WRAP keeps a
                // line break out of the header value.
                byte[] message = (userauth+":").getBytes();
                String credentials = Base64.encodeToString(message, Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + credentials);
                // getResponseCode sends the request; any code other than 200 is reported as "Bad
                // Request" regardless of its value.
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url_string);
                System.out.println("Response Code : " + responseCode);

                if(responseCode == HttpURLConnection.HTTP_OK){
                    //Get Response
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();
                    // readLine drops line breaks, so the body is joined into one line, which JSON
                    // parsing accepts.
                    while((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    System.out.println(response.toString());
                    jsonString = response.toString();

                    JSONObject obj = null;

                    try {
                        obj = new JSONObject(jsonString);
                        // The list is cleared only after the body parses as an object; if
                        // "order_status_descr" is missing, getJSONArray throws, the task fails and
                        // the list is left empty.
                        statuses.clear();

                        JSONArray orderArray = obj.getJSONArray("order_status_descr");

                        for (int i = 0; i < orderArray.length(); i++) {
                            JSONObject c = orderArray.getJSONObject(i);

                            // This local shadows the activity's login status field inside the
                            // loop.
                            String status = c.getString("status_id");
                            String label = c.getString("status");

                            LabelValueHolder info = new LabelValueHolder();
                            info.setLabel(label);
                            info.setValue(status);

                            statuses.add(info);
                        }


                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e );
                        failed = true;
                        errorMessage = e.getMessage() + " \n " + jsonString;
                        return null;
                    }



                } else {
                    failed = true;
                    errorMessage = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e );
                failed = true;
                errorMessage = e.getMessage();
                return null;
            } finally {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                if (connection != null) connection.disconnect();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before either branch so an alert or the tabs are never covered by the
            // dialog.
            dialog.dismiss();

            if (failed) {
                showAlert(errorMessage);
            } else {

                if (action.equals("login")) {
                    loginIfAgentSaved();
                } else {
                    // orderJson is replaced only on success; a failed fetch keeps whatever the
                    // tabs showed before.
                    orderJson = jsonString;
                    showPages();
                }
            }


        }

    }

    /**
     * Used for every fetch failure, with the exception message or "Bad Request" as text.
     */
    public void showAlert(String message)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hostContext);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setNegativeButton("OK",new OrderHistoryCancelListener( this));
        alertDialogBuilder.show();
    }

    private void loginIfAgentSaved() {
        // get the login details
        SharedPreferences agentprefs = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        String agent = agentprefs.getString("agent", "null");

        // Acts only when an agent was saved, i.e. not empty and not the "null" default.
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(hostContext);
        }

    }

    /**
     * Static so any screen can use it; the dialog is returned already shown, non-cancelable, with
     * a transparent background and the custom progress layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window may already be gone; the dialog is still returned
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }






}
