/*
 * Shows the user's shipping address profiles as a list. onCreate reads the theme colours, login
 * status and any checkout JSON passed in the intent, then binds the views. onResume rebuilds the
 * drawer, checks the agent when the user is logged in, and calls loadAddresses. loadAddresses
 * either parses the passed JSON directly or runs FetchProfilesTask, which GETs the profiles over
 * HTTP with Basic auth and hands the response body to parseProfiles on the main thread.
 * parseProfiles refills the shared addresses list, marks the default profile, switches the
 * empty-state views and attaches a fresh ProfileAdapter.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_ShippingProfile extends AppCompatActivity {
    /**
     * The activity itself, set in onCreate; dialogs, preferences, the adapter and the fetch task
     * all use it.
     */
    Context context;
    LoginPage loginPage;
    /**
     * "1" means logged in. It is read once in onCreate and compared with equals in onResume and
     * doInBackground, so it must not be null.
     */
    String loginStatus;
    String companyId;
    String storeName;
    String countryIsoCode;
    /**
     * Base of the profiles API URL. Like the other CountrySelection values, it becomes the string
     * "null" when the key is missing.
     */
    String csCartUrl;
    String countryFlagUrl;
    String currency;
    String storeKey;
    String languageCode;
    String languageName;
    String languageFlag;
    /**
     * Colour strings go to Color.parseColor (navTopColor in onCreate, tertiaryColor in each view
     * holder). That call throws IllegalArgumentException on text it can't parse, including the
     * "null" default.
     */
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
    DrawerLayout drawerLayout;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    String extraData = "";
    boolean firstLoad = true;
    boolean loading = false;
    int viewType = 2;
    /**
     * Context and resources rebuilt for the chosen language by LocaleHelper.updateLocale. Every
     * visible string is taken from localResources so it follows that language rather than the
     * system locale.
     */
    Context localContext;
    Resources localResources;
    LinearLayout backButton;
    ImageView backImage;
    TextView backText;
    String language;
    String agent;
    LinearLayout noAddressLayout;
    TextView addAddressText;
    RecyclerView addressList;
    /**
     * One list shared by parseProfiles and ProfileAdapter. The adapter keeps this same reference,
     * so clearing it in parseProfiles also changes what an adapter already attached sees.
     */
    ArrayList<MerchantListing> addresses = new ArrayList<>();
    TextView newAddressText;
    /**
     * JSON with the profiles, passed in by the caller; stays "" when the intent has no extras.
     */
    String checkoutData = "";

    /**
     * Runs on every onResume. It re-reads the country and language preferences first, so the
     * labels below use the current language.
     */
    public void loadAddresses() {
        loadCountryPreferences();

        backText.setText(localResources.getString(R.string.back));

        addAddressText.setText(localResources.getString(R.string.add_address));
        newAddressText.setText("+ " + localResources.getString(R.string.add_address));

        // Hidden until the data is in; parseProfiles shows it again only when no address comes
        // back.
        noAddressLayout.setVisibility(View.GONE);

        // Use the checkout data passed in when present, otherwise fetch the profiles
        if(checkoutData.length() < 10) {
            // The task does not store its response in checkoutData, so every resume fetches again
            // unless checkout data of 10 or more characters was passed in.
            // Anything shorter, such as "" or "{}", always triggers a fetch.
            new FetchProfilesTask().execute();
        } else {
            parseProfiles(checkoutData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_shippingprofile);
        context = this;

        // With no extras at all, checkoutData keeps its "" default and loadAddresses always
        // fetches.
        Bundle data = getIntent().getExtras();
        if (data != null){
            checkoutData = data.getString("checkout_data", "");
        }

        loginPage = new LoginPage();

        loginStatus = loginPage.getLoginValue(context, "status");

        Log.d("status",loginStatus);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = sharedPreferences.getString("agent","null");


        // Any missing theme key yields the string "null". For nav_top that makes parseColor below
        // throw, so onCreate fails.
        SharedPreferences pref = context.getSharedPreferences("AppColorTheme",MODE_PRIVATE);
        primaryColor = pref.getString("primary","null");
        secondaryColor = pref.getString("secondary","null");
        tertiaryColor = pref.getString("tertiary","null");
        quaternaryColor = pref.getString("quaternary","null");
        quinaryColor = pref.getString("quinary","null");
        buttonColor = pref.getString("button","null");
        titleColor = pref.getString("title","null");
        dashboardColor = pref.getString("dashboard","null");
        navTopColor = pref.getString("nav_top","null");
        logoColor = pref.getString("logo","null");
        iconColor = pref.getString("icon","null");
        toolbarColor = pref.getString("toolbar","null");
        transparency = pref.getInt("transparent",0);

        loadCountryPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is kept only to sync the drawer state; its indicator is turned off, and the
        // right-hand drawer is opened from the menuRight item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // Locale resources are built before any text is set, so the back label below is already
        // translated.
        localContext = LocaleHelper.updateLocale(context, language);
        localResources = localContext.getResources();

        backButton = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(localResources.getString(R.string.back));
        backButton.setOnClickListener(new ProfileCloseListener(this));

        // Pan mode moves the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        noAddressLayout = findViewById(R.id.no_address_layout);
        addAddressText = findViewById(R.id.txtAddAddress);
        addressList = findViewById(R.id.rv_address);
        newAddressText = findViewById(R.id.txtNewAddress);

        // The empty-state layout and the "+ add address" text each get their own listener, built
        // with this activity.
        noAddressLayout.setOnClickListener(new ShippingProfileClickListener(this));
        newAddressText.setOnClickListener(new ShippingProfileClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // menuRight toggles the drawer anchored on the right; every other item goes to the default
        // handling.
        if (id == R.id.menuRight) {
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

        // The drawer menu is rebuilt on each resume with the login status read in onCreate.
        new DrawerMenuController().init(context,drawerList,additionalDrawerList,loginStatus,drawerLayout);

        // Only logged-in users have their agent checked.
        if (loginStatus.equals("1")) {
            verifyAgent();
        }

        loadAddresses();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is replaced by one that opens this activity again, so the superclass never
        // receives null.
        if(intent == null){
            intent = new Intent(context, EC_ShippingProfile.class);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Refreshes the store settings used to build the API URL. A missing key gives the string
     * "null", not a Java null, so URL building still runs and yields text such as
     * "null/api.php?...".
     */
    public void loadCountryPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);

        companyId = sharedPreferences.getString("company_id","null");
        storeName = sharedPreferences.getString("name","null");
        countryIsoCode = sharedPreferences.getString("country_iso_code","null");
        csCartUrl = sharedPreferences.getString("cs_cart_url","null");
        countryFlagUrl = sharedPreferences.getString("country_flag_url","null");
        currency = sharedPreferences.getString("currency","null");
        storeKey = sharedPreferences.getString("skey","null");
        languageCode = sharedPreferences.getString("language_code","null");
        languageName = sharedPreferences.getString("language_name","null");
        languageFlag = sharedPreferences.getString("language_flag","null");
        language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");

        LocaleHelper.getLanguage(context).equals(language);

        localContext = LocaleHelper.updateLocale(context, language);
        localResources = localContext.getResources();
    }

    private void verifyAgent() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String savedAgent = sharedPreferences.getString("agent","null");

        // Both "" and the "null" default for a missing key count as having no agent, so
        // AgentChecker is not run.
        if(!savedAgent.equals("") && !savedAgent.equals("null")) {
            new AgentChecker().check(context);
        }

    }

    /**
     * Shows one row per profile. selectedPosition marks the default row; -1 means no row has been
     * chosen yet.
     */
    public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
        Context context;
        ArrayList<MerchantListing> profiles;
        int selectedPosition = -1;
        EC_ShippingProfile activity = EC_ShippingProfile.this;

        public ProfileAdapter(Context context, ArrayList<MerchantListing> list) {
            this.context = context;
            this.profiles = list;
        }

        @Override
        public ProfileAdapter.ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.ec_cv_profilelist, parent, false);
            return new ProfileAdapter.ProfileViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProfileAdapter.ProfileViewHolder holder, final int position) {
            MerchantListing data = profiles.get(position);

            // The first checked item to be bound becomes the selection, and every other row is
            // then unchecked. Example: items 0 to 2 with item 1 checked: binding 0 leaves -1 and
            // item 0 unchecked, binding 1 sets selectedPosition to 1, and binding 2 unchecks item
            // 2.
            if (selectedPosition == -1 && data.isChecked()) {
                selectedPosition = position;
            }

            if (selectedPosition == position) {
                profiles.get(position).setChecked(true);
                holder.selected = true;
            } else if (selectedPosition != position) {
                profiles.get(position).setChecked(false);
                holder.selected = false;
            }

            // Runs after the checks above, so "[default]" appears only on the selected row.
            if (data.isChecked()) {
                holder.defaultText.setText("[" + localResources.getString(R.string.default_text) + "]");
            } else {
                holder.defaultText.setText("");
            }

            // When the id is empty the label is hidden; its text is still set, bracketed, for when
            // it is shown.
            if (data.getId().equals("")) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
            }
            holder.labelText.setText("[" + data.getId() + "]");
            holder.nameText.setText(data.getAddress() + " " + data.getLastName());
            // The address block is getPrice, then a newline, then getRating and getDescription,
            // each followed by ", " only if non-empty, then getType. Example: "P", "", "D", "T"
            // gives "P\nD, T".
            String address = data.getPrice() + "\n";
            if (!data.getRating().isEmpty()) {
                address += data.getRating() + ", ";
            }
            if (!data.getDescription().isEmpty()) {
                address += data.getDescription() + ", ";
            }
            address += data.getType();
            holder.addressText.setText(address);
            holder.phoneText.setText(data.getLocation());

            // The listener gets this adapter and the row's item, so a tap can act on the
            // selection.
            holder.itemLayout.setOnClickListener(new AddressSelectListener(this, data));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView never reuses a holder across
            // positions and each row inflates its own view.
            return position;
        }

        @Override
        public int getItemCount() {
            return profiles.size();
        }

        public class ProfileViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView addressText;
            TextView phoneText;
            TextView labelText;
            LinearLayout itemLayout;
            TextView defaultText;

            boolean selected;

            public ProfileViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.txtUserName);
                addressText = v.findViewById(R.id.txtAddress);
                phoneText = v.findViewById(R.id.txtPhone);
                labelText = v.findViewById(R.id.txtLabel);
                itemLayout = v.findViewById(R.id.item_layout);
                defaultText = v.findViewById(R.id.txtDefault);

                // Label colour comes from app resources, while the default marker uses the theme's
                // tertiary colour.
                labelText.setTextColor(getResources().getColor(R.color.other_colour5));
                defaultText.setTextColor(Color.parseColor(tertiaryColor));
            }
        }
    }

    /**
     * Loads the profiles off the main thread. hasError and errorMessage are written in
     * doInBackground and read in onPostExecute after it returns.
     */
    public class FetchProfilesTask extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String action = "";

        @Override
        protected void onPreExecute() {
            // createProgressDialog has already tried to show the dialog; this call shows it again.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The response body is returned and parsed in onPostExecute.
            String agent = "";
            String url = "";
            HttpURLConnection connection = null;
            String inputLine = "";
            BufferedReader reader = null;
            StringBuilder response = new StringBuilder();

            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            agent = sharedPreferences.getString("agent","null");

            // Users who are not logged in send this resource string in place of their agent.
            String agentAuth = (getResources().getString(R.string.protocol_auth_default));

            if(!loginStatus.equals("1")) {
                agent = agentAuth;
            }
            System.out.println("userauth xxxxx");

            // The query is built as base +
            // "/api.php?_d=ProfilesExtend&ajax_custom=1&skey=<storeKey>&sl=<languageCode>", with
            // no URL encoding of the inserted values.
            url = csCartUrl + "/api.php?_d=ProfilesExtend&ajax_custom=1&skey="+storeKey+"&sl="+languageCode;

            try {
                URL reqUrl = new URL(url);
                connection = (HttpURLConnection) reqUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                // Basic auth with the agent as user name and an empty password, i.e. "agent:".
                // NO_WRAP keeps the Base64 text on one header line.
                String auth = agent +  ":";

                byte[] customAuth = Base64.encode(auth.getBytes(),Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(customAuth));

                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported as "Bad Request", and the empty body is
                // returned.
                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while ((inputLine = reader.readLine()) != null) {
                        response.append(inputLine);
                    }

                    reader.close();
                    System.out.println(response.toString());

                } else {
                    hasError = true;
                    errorMessage = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // On every path, including an IOException, the finally block closes the reader and
                // disconnects.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("error", "cannot close reader" + e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Returns "" on failure; onPostExecute checks hasError before anything tries to parse
            // it.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any error dialog or list update, so the two never overlap.
            progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorMessage);
            } else {
                // An action of "login" runs the agent check instead of parsing; any other value,
                // including "", parses the body.
                if(action.equals("login")) {
                    verifyAgent();
                } else {
                    parseProfiles(s);
                }
            }
        }
    }

    /**
     * Runs on the main thread, from loadAddresses or onPostExecute, because it updates views
     * directly.
     */
    public void parseProfiles(String response) {
        boolean error = false;
        String errorMsg = "";

        String profileId = "";
        String profileName = "";
        String sAddress = "";
        String sCity = "";
        String sState = "";
        String sStateCode = "";
        String sCountry = "";
        String sCountryCode = "";
        String sZipcode = "";
        String sPhone = "";
        String sFirstName = "";
        String sLastName = "";
        boolean isDefault = false;

        String defaultProfileId = "";

        try {
            JSONObject mainObj = new JSONObject(response);

            // user_data.profile_id names the default profile. Without it defaultProfileId stays ""
            // and no row is marked default.
            if(mainObj.has("user_data")) {
                JSONObject data = mainObj.getJSONObject("user_data");
                defaultProfileId = data.getString("profile_id");
            }

            // Cleared before the loop, so parsing again on each resume doesn't duplicate rows.
            addresses.clear();

            if (mainObj.has("user_profiles")) {
                JSONArray profiles = mainObj.getJSONArray("user_profiles");
                // getString throws JSONException for any missing key, which ends the parse; rows
                // added before that stay in addresses, but the error dialog is shown and no new
                // adapter is attached.
                for (int i=0;i<profiles.length();i++) {
                    JSONObject profile = profiles.getJSONObject(i);
                    profileId = profile.getString("profile_id");
                    profileName = profile.getString("profile_name");
                    sAddress = profile.getString("s_address");
                    sCity = profile.getString("s_city");

                    sState = profile.getString("s_state");
                    // s_state_descr is optional; without it the state code text is used for both
                    // values.
                    if(profile.has("s_state_descr")) {
                        sStateCode = profile.getString("s_state_descr");
                    } else {
                        sStateCode = sState;
                    }

                    sCountryCode = profile.getString("s_country_descr");

                    sCountry = profile.getString("s_country");
                    sZipcode = profile.getString("s_zipcode");
                    sPhone = profile.getString("s_phone");
                    sFirstName = profile.getString("s_firstname");
                    sLastName = profile.getString("s_lastname");

                    // Example: default "5" and profile "5" give true; an empty default makes every
                    // profile false.
                    isDefault = (!defaultProfileId.equals("")) ? defaultProfileId.equals(profileId) : false;

                    MerchantListing address = new MerchantListing();
                    address.setProfileId(profileId);
                    address.setProfileName(profileName);
                    address.setShippingAddress(sAddress);
                    address.setRating(sCity);
                    address.setStateDescription(sStateCode);
                    address.setStateCode(sState);
                    address.setCountryName(sCountryCode);
                    address.setCountryCode(sCountry);
                    address.setZipcode(sZipcode);
                    address.setEnabled(true);
                    address.setPhone(sPhone);
                    address.setFirstName(sFirstName);
                    address.setLastName(sLastName);
                    address.setChecked(isDefault);

                    addresses.add(address);

                }
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            error = true;
            // The raw response is put in the error message, so the dialog shows what failed to
            // parse.
            errorMsg = e.getMessage() + " \n " + response;
        }

        if (error) {
            showErrorDialog(errorMsg);
        } else {
            // With no profiles, the empty-state layout replaces the "+ add address" text;
            // otherwise the reverse.
            if(addresses.size() == 0) {
                noAddressLayout.setVisibility(View.VISIBLE);
                addAddressText.setText(localResources.getString(R.string.add_address));
                newAddressText.setVisibility(View.GONE);
            } else {
                noAddressLayout.setVisibility(View.GONE);
                newAddressText.setVisibility(View.VISIBLE);
            }
            // A new adapter on each parse resets selectedPosition to -1, so the default profile is
            // selected again.
            ProfileAdapter adapter = new ProfileAdapter(context, addresses);
            addressList.setAdapter(adapter);
            addressList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);

        // The OK button's listener is built with this activity.
        builder.setNegativeButton("OK", new ShippingCancelDialogListener(this));

        builder.show();
    }

    /**
     * Calls show before the content view is set. A BadTokenException from show, which is thrown
     * when the window can't be attached, is ignored, so callers still get a dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        // A transparent window background leaves only the custom progress layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
