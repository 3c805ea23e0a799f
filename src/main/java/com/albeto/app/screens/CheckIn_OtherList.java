/*
 * Activity that lists the logged-in agent's check-in accounts, fetched page by page from the hotel
 * API. onCreate reads the intent extras, login status, theme colors and language, then sets up the
 * toolbar and drawer. setupRecyclerView binds one shared checkInAccounts list to the adapter and
 * calls reloadCheckIns, which clears that list, resets page to 1 and starts FetchCheckInTask. The
 * task parses accounts into its own list on a background thread, merges them into checkInAccounts
 * on the main thread, and compares the total with page * pageSize to decide whether more pages
 * remain. Tapping a row passes its account to OtherCheckInClickListener.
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
import android.net.Uri;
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

public class CheckIn_OtherList extends AppCompatActivity {

    ArrayList<KeyValue> items = new ArrayList<>();
    RecyclerView recyclerView;
    OtherListAdapter adapter;
    Context context;
    String bookingId;
    String hotelId;
    String companyId = "";
    String beId = "";
    LoginPage loginPage;
    String status;
    String agent;
    DrawerLayout drawerLayout;
    Context localizedContext;
    String language;
    Resources resources;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    // Pagination
    EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;

    // Color
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor;
    String dashboardColor,quinaryColor,navTopColor,logoColor,iconColor,toolbarColor;
    int transparency;

    ArrayList<CheckInAccount> checkInAccounts = new ArrayList<>();
    /**
     * Page number sent as the page query parameter; reloadCheckIns sets it back to 1.
     */
    int page = 1;
    boolean hasMorePages = true;
    /**
     * Used only in onPostExecute to judge whether a further page exists, by comparing the
     * accumulated count with page * pageSize.
     */
    int pageSize = 50;

    private void loadAgentProfile() {
        // A missing key yields the literal "null", so LoginHelper.check runs only when a real,
        // non-empty agent profile is stored.
        String agentProfileJson = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if (!agentProfileJson.equals("") && !agentProfileJson.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(CheckIn_OtherList.this.context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_list);

        context = this;

        Intent intent = getIntent();
        // The activity must be started with extras; booking_id has no default and can be null,
        // while the other ids fall back to empty strings.
        bookingId = intent.getExtras().getString("booking_id");
        hotelId = intent.getExtras().getString("hotel_id", "");
        companyId = intent.getExtras().getString("company_id", "");
        beId = intent.getExtras().getString("be_id", "");

        // A hotel id of "0" is treated the same as no hotel id.
        if (hotelId.equals("0")) {
            hotelId = "";
        }

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = prefs.getString("agent", "null");



        //init color
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        // Unset theme colors come back as the literal "null".
        primaryColor = sharedPreferences.getString("primary", "null");
        secondaryColor = sharedPreferences.getString("secondary", "null");
        tertiaryColor = sharedPreferences.getString("tertiary", "null");
        buttonColor = sharedPreferences.getString("button", "null");
        titleColor = sharedPreferences.getString("title", "null");

        dashboardColor = sharedPreferences.getString("dashboard", "null");
        quinaryColor = sharedPreferences.getString("quinary", "null");
        navTopColor = sharedPreferences.getString("nav_top", "null");
        logoColor = sharedPreferences.getString("logo", "null");
        iconColor = sharedPreferences.getString("icon", "null");
        toolbarColor = sharedPreferences.getString("toolbar", "null");
        transparency = sharedPreferences.getInt("transparent", 0);


        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException on "null" or any malformed value, so a
        // valid nav_top color must already be stored when this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // With the indicator off, the drawer is opened and closed through the right-side menu item
        // in onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);

        // manipulate custom menu section
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        //for language
        SharedPreferences localeResult = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = localeResult.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // The window pans rather than resizes when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        recyclerView = findViewById(R.id.rv_list);

        // Must run before the next line, because setupRecyclerView is what creates scrollListener.
        setupRecyclerView();

        scrollListener.setLoadMoreListener(new CheckInReadyListener(this));

        LinearLayout button = findViewById(R.id.btnExit);
        LinearLayout backBut = findViewById(R.id.btnBack);
        backBut.setOnClickListener(new FinishClickListener12(this));
        button.setOnClickListener(new CheckInHomeNavigateListener(this));
    }

    /**
     * The adapter holds this same list, so clearing it here and filling it in onPostExecute
     * changes what the adapter shows after its next notify call.
     */
    public void reloadCheckIns(){

        checkInAccounts.clear();
        page = 1;

        new FetchCheckInTask().execute();
    }

    /**
     * The scroll listener is built on the same layout manager the RecyclerView uses, so its
     * position checks match what is on screen.
     */
    public void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);
        //recycleview
        adapter = new OtherListAdapter(context, checkInAccounts);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        //fetch check-in accounts
        reloadCheckIns();
    }

    /**
     * Each instance keeps its own error flag, error text and result list; fetchedAccounts is
     * filled on the background thread and read only in onPostExecute, so checkInAccounts is
     * changed only on the main thread.
     */
    public class FetchCheckInTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean err = false;
        String errTxt = "";
        ArrayList<CheckInAccount> fetchedAccounts = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            final StringBuilder stringBuffer = new StringBuilder();

            // The agent value is URI-encoded, the current page is read when the task runs, and
            // results are sorted by full_name in ascending order.
            String urlToFetch = getResources().getString(R.string.app_url_api_hotel)+"?form=BookingApps&action=getCheckInAccount&agent="+Uri.encode(agent)+"&page="+page+"&sort_by=full_name&sort_order=asc";

            System.out.println(" sgkjkdhgkfjdghkdjfgdf "+page);

            urlToFetch = appendLanguageParam(urlToFetch);

            System.out.print(urlToFetch);

            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL url = new URL(urlToFetch);

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                // getResponseCode sends the request; for an error status, getInputStream below
                // throws an IOException, which the outer catch handles.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlToFetch);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                // Lines are joined with no separator, which does not affect JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
                in.close();

                String response = stringBuffer.toString();

                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    // Any status other than "OK" adds nothing and leaves err false, so
                    // onPostExecute treats it as a successful empty page.
                    if (status.equals("OK")) {



                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONObject check_in_accountsObject = result.getJSONObject("check_in_accounts");
                        JSONArray list = check_in_accountsObject.getJSONArray("list");

                        // Every entry needs all the keys read below; one missing key throws
                        // JSONException and stops the loop, but entries already parsed stay in
                        // fetchedAccounts and are still merged.
                        for(int i=0;i<list.length();i++){

                            JSONObject checkInAccount = list.getJSONObject(i);

                            String verificationId = checkInAccount.getString("customer_verification_id");
                            String customerId = checkInAccount.getString("customer_id");
                            String fullname = checkInAccount.getString("full_name");
                            String icNo = checkInAccount.getString("ic_no");
                            String maskIc = checkInAccount.getString("mask_ic_no");
                            String gender = checkInAccount.getString("gender");
                            String address1 = checkInAccount.getString("address_1");
                            String state = checkInAccount.getString("state");
                            String city = checkInAccount.getString("city");
                            String postcode = checkInAccount.getString("postcode");
                            String country = checkInAccount.getString("country");

                            String statusAccount = checkInAccount.getString("status");

                            boolean verified = false;

                            // Only a status equal to "verified", ignoring case, marks the account
                            // verified; any other value leaves it false.
                            if(statusAccount.equalsIgnoreCase("verified")){
                                verified = true;
                            }

                            CheckInAccount datum = new CheckInAccount();
                            datum.setVerificationId(verificationId);
                            datum.setCustomerId(customerId);
                            datum.setFullName(fullname);
                            datum.setIcNo(icNo);

                            datum.setMaskIcNo(maskIc);
                            datum.setGender(gender);
                            datum.setAddress(address1);
                            datum.setState(state);
                            datum.setCity(city);
                            datum.setPostcode(postcode);

                            datum.setCountry(country);
                            datum.setVerified(verified);

                            fetchedAccounts.add(datum);


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    err = true;
                    // The raw response body is appended to the parse message, and that text is
                    // what the error dialog shows.
                    errTxt = e.getMessage() + stringBuffer.toString();


                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                err = true;
                errTxt = e.getMessage();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // Results travel through the task's fields rather than the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = createProgressDialog(context);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // dismiss progress dialog
            pd.dismiss();

            // Accounts are merged even when err is set, so entries parsed before a failure still
            // appear in the list.
            checkInAccounts.addAll(fetchedAccounts);
            if (err) {
                adapter.notifyDataSetChanged();
                showErrorDialog(errTxt);

            } else {
                hasMorePages = false;
                adapter.notifyDataSetChanged();

                // For example, on page 2 with pageSize 50, x is 100: a total of 87 accounts ends
                // paging, while exactly 100 keeps it on and re-arms the scroll listener.
                int x = page * pageSize;

                System.out.println(" PAGE "+page+" --- "+x);

                if (checkInAccounts.size() < x) {
                    hasMorePages = false;
                } else {
                    hasMorePages = true;
                    scrollListener.resetLoading();
                }

            }

        }


    }

    //check in account
    public class CheckInAccount{

        /**
         * verificationId and customerId stay null until set; the other text fields start as empty
         * strings.
         */
        String verificationId,customerId;
        String fullName = "";
        String icNo = "";
        String maskIcNo = "";
        String gender = "";
        String address = "";
        String state = "";
        String city = "";
        String postcode = "";
        String country = "";
        boolean verified = false;

        public String getMaskIcNo() {
            return maskIcNo;
        }

        public String getFullName() {
            return fullName;
        }

        public String getVerificationId() {
            return verificationId;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIcNo(String icNo) {
            this.icNo = icNo;
        }

        public void setMaskIcNo(String maskIcNo) {
            this.maskIcNo = maskIcNo;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setVerificationId(String verificationId) {
            this.verificationId = verificationId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The right-hand menu item toggles the drawer on the right edge, opening it when closed
        // and closing it when open.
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
     * Language is read again on every resume so a change made on another screen applies here; the
     * drawer menu is rebuilt each time as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        ///------ set language
        SharedPreferences localeResult = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = localeResult.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerList, additionalDrawerList, status, drawerLayout);

        // The agent profile is checked only for login status "1".
        if (status.equals("1")) {
            loadAgentProfile();
        }
    }

    /**
     * This also updates the language field. For example, "en" adds "&lang=en", while an empty
     * value or the literal "null" leaves the URL unchanged.
     */
    public String appendLanguageParam(String url) {
        // add language
        String appended = url;

        SharedPreferences languageResult = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageResult.getString("language", "en");
        if (language.isEmpty() == false && language.equalsIgnoreCase("null") == false) {
            appended += "&lang=" + language;
        }

        return appended;
    }

    /**
     * A BadTokenException from show, such as when the window token is gone, is swallowed, so the
     * dialog is still configured and returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    public void showErrorDialog(String errorTxt) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(" ");
        alert.setMessage(errorTxt);
        // OK is a negative button whose click is handled by CheckInCancelListener for this
        // activity.
        alert.setNegativeButton("OK", new CheckInCancelListener(this));
        alert.show();
    }

    /**
     * Holds the activity's checkInAccounts list itself, so changes made in reloadCheckIns and
     * onPostExecute appear once a notify call runs.
     */
    public class OtherListAdapter extends RecyclerView.Adapter<OtherListAdapter.OtherListViewHolder> {

        Context context;
        ArrayList<CheckInAccount> items;
        final CheckIn_OtherList outer = CheckIn_OtherList.this;

        public OtherListAdapter(Context context, ArrayList<CheckInAccount> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(OtherListViewHolder otherListViewHolder, int i) {
            CheckInAccount account = items.get(i);
            otherListViewHolder.nameView.setText(account.getFullName());
            otherListViewHolder.icNoView.setText(account.getMaskIcNo());

            // A new listener is created on each bind, so a recycled row always opens the account
            // now at its position.
            otherListViewHolder.itemLayout.setOnClickListener(new OtherCheckInClickListener(this, account));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public OtherListViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View rowscreen = LayoutInflater.from(context).inflate(R.layout.cv_other_check_in, viewGroup, false);
            return new OtherListViewHolder(rowscreen);
        }

        public class OtherListViewHolder extends RecyclerView.ViewHolder{

            TextView icNoView;
            TextView nameView;
            LinearLayout itemLayout;

            public OtherListViewHolder(View view){
                super(view);
                nameView = view.findViewById(R.id.txtName);
                icNoView = view.findViewById(R.id.txtIcNo);
                itemLayout = view.findViewById(R.id.item_layout);
            }

        }
    }
}
