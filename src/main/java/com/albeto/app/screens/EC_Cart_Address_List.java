/*
 * Loads the user's saved address profiles from the store API and lets one of them be ticked.
 * onCreate reads the theme colours, login state and country settings from shared preferences, then
 * calls refreshPage, which onResume also calls. refreshPage restyles the views and starts
 * LoadAddressesTask, which fetches the profile JSON with HTTP Basic auth on a background thread
 * and leaves it in addressListJson for parseAddresses on the UI thread. parseAddresses keeps the
 * complete profiles in the shared addresses list, switches the empty-state views and installs an
 * AddressAdapter that keeps one ticked row. CustomerInfoTask posts a given profile id to the same
 * endpoint and finishes the activity when the request succeeds.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_Cart_Address_List extends AppCompatActivity {
    Context context;
    /**
     * These country-scoped values are reloaded by loadCountrySettings on every refresh. cartUrl is
     * the base of both API URLs, storeKey fills the skey parameter and languageCode fills sl. A
     * missing key leaves the literal string "null".
     */
    String  companyId, countryName, countryIsoCode, cartUrl, countryFlagUrl, currency, storeKey;
    String languageCode, languageName, languageFlag;
    LinearLayout backButtonLayout;
    ImageView backButtonIcon;
    TextView backButtonText;
    RecyclerView drawerRecyclerView, additionalDrawerRecyclerView;
    RecyclerView addressRecyclerView;
    DrawerLayout drawerLayout;
    LoginPage loginPage;
    ArrayList<KeyValue> cartItems = new ArrayList<KeyValue>();
    String emptyText = "";
    boolean shouldRefresh = true;
    boolean isProcessing = false;
    int columnCount = 2;
    TextView addAddressText, newAddressText;
    LinearLayout noAddressLayout;
    /**
     * parseAddresses rebuilds this list on each load and hands the same reference to
     * AddressAdapter, so the activity and the adapter read one list.
     */
    ArrayList<MerchantListing> addresses = new ArrayList<MerchantListing>();
    /**
     * LoadAddressesTask writes the raw response body here on its background thread, and
     * onPostExecute reads it on the UI thread. A failed load leaves the previous body in place.
     */
    String addressListJson = "";
    Button confirmButton;

    //values to keep track of login
    String loginStatus, agentId;

    //values getting from shared preferences
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor,
            titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;

    //for multi language
    Context localizedContext;
    /**
     * Resources come from the locale-adjusted context, and every visible label is read from here,
     * so text follows the LanguageChoices setting, which defaults to "en".
     */
    Resources resources;
    String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_cart_address);

        context = this;
        loginPage = new LoginPage();
        // loginStatus is read once and kept for the activity's lifetime. The value "1" means
        // logged in, and onResume and both tasks branch on it.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        SharedPreferences sharedPreferencesAgentId = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentId = sharedPreferencesAgentId.getString("agent", "null");

        //get values from share preference
        SharedPreferences sharedPreferences =  getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // Colours are stored as strings for Color.parseColor. A missing key yields "null", which
        // parseColor rejects with IllegalArgumentException, so the theme preferences must exist
        // before this screen opens.
        primaryColor = sharedPreferences.getString("primary", "null");
        secondaryColor = sharedPreferences.getString("secondary", "null");
        tertiaryColor = sharedPreferences.getString("tertiary", "null");
        quaternaryColor = sharedPreferences.getString("quaternary", "null");
        quinaryColor = sharedPreferences.getString("quinary", "null");
        buttonColor = sharedPreferences.getString("button", "null");
        titleColor = sharedPreferences.getString("title", "null");
        dashboardColor = sharedPreferences.getString("dashboard", "null");
        navTopColor = sharedPreferences.getString("nav_top", "null");
        logoColor = sharedPreferences.getString("logo", "null");
        iconColor = sharedPreferences.getString("icon","null");
        toolbarColor = sharedPreferences.getString("toolbar","null");
        transparency = sharedPreferences.getInt("transparent", 0);

        // Country and locale must be loaded before any label is set, because resources is used
        // below for the back text.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = null;
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle stays attached to the drawer but its indicator icon is switched off, so the
        // drawer is opened from the menuRight action in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);
        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(R.id.rv_additional_drawer);

        //for multi language
        SharedPreferences sharedPreferencesLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPreferencesLanguage.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        backButtonLayout = findViewById(R.id.btnBack);
        backButtonIcon = findViewById(R.id.imgBtnBack);
        backButtonText = findViewById(R.id.txtBtnBack);
        backButtonText.setText(resources.getString(R.string.back));
        // The back control only finishes this activity and returns to whatever screen started it.
        backButtonLayout.setOnClickListener(new EC_Cart_Address_List.FinishClickListener6(this));

        //pan the window instead of resizing it when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        noAddressLayout = findViewById(R.id.no_address_layout);
        addAddressText = findViewById(R.id.txtAddAddress);
        addressRecyclerView = findViewById(R.id.rv_address);
        confirmButton = findViewById(R.id.btnConfirm);
        newAddressText = findViewById(R.id.txtNewAddress);
        // This is the first load. onResume also calls refreshPage, so a fresh start runs onCreate
        // and then onResume and requests the list twice.
        refreshPage();

        // The listeners are attached after refreshPage has started loading, so taps can arrive
        // while the request is still running and the progress dialog is up.
        noAddressLayout.setOnClickListener(new AddressAddClickListener3(this));
        newAddressText.setOnClickListener(new AddAddressClickListener2(this));
        confirmButton.setOnClickListener(new AddressSelectClickListener(this));
    }


    /**
     * Re-reads country and language settings so that changes made elsewhere take effect, restyles
     * the confirm button and hides the empty-state panel until parseAddresses decides. It then
     * starts a new LoadAddressesTask. It must run on the UI thread, because it touches views and
     * AsyncTask.execute has to be called there.
     */
    public void refreshPage() {
        loadCountrySettings();
        backButtonText.setText(resources.getString(R.string.back));
        String addAddress = resources.getString(R.string.add_address);
        addAddressText.setText(addAddress);
        String plus = "+ ";
        // For example, if add_address resolves to "Add address", the link reads "+ Add address".
        newAddressText.setText(plus + addAddress);
        noAddressLayout.setVisibility(View.GONE);

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x and y radii for the four corners, so each corner is rounded by 10
        // pixels.
        shapeDrawable.setCornerRadii(new float[] {10, 10, 10, 10, 10, 10, 10, 10});
        shapeDrawable.setColor(Color.parseColor(secondaryColor));
        confirmButton.setBackgroundDrawable(shapeDrawable);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

        confirmButton.setText(resources.getString(R.string.submit));

        new LoadAddressesTask().execute();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The menuRight action toggles the drawer anchored on the right; any other item goes to
        // the default handling.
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


    @Override
    public void onResume() {
        // The drawer is rebuilt on each resume with the current login status. When logged in,
        // handleAgentLogin runs before the reload, so coming back from another screen shows the
        // server's current list.
        super.onResume();

        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(context, drawerRecyclerView, additionalDrawerRecyclerView,
                loginStatus, drawerLayout);

        if(loginStatus.equals("1"))handleAgentLogin();
        refreshPage();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is replaced with one that opens this activity, so a caller passing null
        // starts another copy of this screen and does not fail.
        if(intent == null)
        {
            intent = new Intent(context, EC_Cart_Address_List.class);
        }
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Each key falls back to the string "null". With no cs_cart_url, the task builds
     * "null/api.php?..." and new URL throws MalformedURLException. That is an IOException, so the
     * user sees its message in the error dialog.
     */
    public void loadCountrySettings() {
        SharedPreferences sharedPreferencesCountry = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = sharedPreferencesCountry.getString("company_id", "null");
        countryName = sharedPreferencesCountry.getString("name", "null");
        countryIsoCode = sharedPreferencesCountry.getString("country_iso_code", "null");
        cartUrl = sharedPreferencesCountry.getString("cs_cart_url", "null");
        countryFlagUrl = sharedPreferencesCountry.getString("country_flag_url", "null");
        currency = sharedPreferencesCountry.getString("currency", "null");
        storeKey = sharedPreferencesCountry.getString("skey", "null");
        languageCode = sharedPreferencesCountry.getString("language_code", "null");
        languageName = sharedPreferencesCountry.getString("language_name", "null");
        languageFlag = sharedPreferencesCountry.getString("language_flag", "null");

        SharedPreferences sharedPreferencesLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPreferencesLanguage.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equals(language);
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();
    }


    /**
     * Expects a JSON object with an optional user_data.profile_id, which is the current selection,
     * and an optional user_profiles array. Every field read with getString is required, and one
     * missing field throws JSONException and aborts the whole parse. The method then shows the
     * message plus the raw response and returns before any view is updated.
     */
    public void parseAddresses(String response) {
        boolean hasError = false;
        String errorMessage = "";
        String currentProfileId = "";

        try {
            JSONObject json_fetched_response = new JSONObject(response);

            if(json_fetched_response.has("user_data")) {
                JSONObject userData = json_fetched_response.getJSONObject("user_data");
                // When user_data is absent, currentProfileId stays empty and no row starts ticked.
                currentProfileId = userData.getString("profile_id");
            }

            // The list is cleared only after user_data has parsed, so a failure reading user_data
            // leaves the previous entries untouched.
            addresses.clear();

            if(json_fetched_response.has("user_profiles")) {
                JSONArray profiles = json_fetched_response.getJSONArray("user_profiles");

                for(int i=0; i<profiles.length(); i++) {
                    JSONObject profileObject = profiles.getJSONObject(i);

                    String profileId = profileObject.getString("profile_id");
                    String profileName = profileObject.getString("profile_name");
                    String address = profileObject.getString("s_address");
                    String city = profileObject.getString("s_city");
                    String stateCode = profileObject.getString("s_state");
                    // When no state description is sent, the raw state code is shown in its place.
                    String state = profileObject.has("s_state_descr")? profileObject.getString("s_state_descr"): stateCode;
                    // countryCode receives s_country_descr and country receives s_country. The
                    // adapter displays the first one, which is stored as type.
                    String countryCode = profileObject.getString("s_country_descr");
                    String country = profileObject.getString("s_country");
                    String zipcode = profileObject.getString("s_zipcode");
                    String phoneNumber = profileObject.getString("s_phone");
                    String username = profileObject.getString("s_firstname");
                    String lastname = profileObject.getString("s_lastname");
                    // A profile is incomplete only when the field reads "false", either a JSON
                    // false or that string. Any other value, including "0" or "", counts as
                    // complete.
                    boolean completeData = profileObject.getString("all_required_fields_filled").equals("false")? false: true;
                    // A row is selected only when a current id exists and matches. For example,
                    // current id "3" ticks profile "3" and no other.
                    boolean selected = currentProfileId.equals("") || !currentProfileId.equals(profileId)? false: true;

                    // Incomplete profiles are dropped. A user whose only profile lacks required
                    // fields therefore sees the empty-state panel.
                    if(completeData) {
                        // MerchantListing serves as a plain record here, and the adapter reads
                        // back the same slots. Title holds the profile id, id the profile name
                        // shown as the label, address the first name, price the street, rating the
                        // city, description the state, type the country text and location the
                        // phone.
                        MerchantListing merchantListing = new MerchantListing();
                        merchantListing.setTitle(profileId);
                        merchantListing.setId(profileName);
                        merchantListing.setPrice(address);
                        merchantListing.setRating(city);
                        merchantListing.setDescription(state);
                        merchantListing.setThumbnail(stateCode);
                        merchantListing.setType(countryCode);
                        merchantListing.setName(country);
                        merchantListing.setDistance(zipcode);
                        merchantListing.setFavourite(completeData);
                        merchantListing.setLocation(phoneNumber);
                        merchantListing.setAddress(username);
                        merchantListing.setCode(lastname);
                        merchantListing.setChecked(selected);
                        addresses.add(merchantListing);
                    }
                }
            }
        }
        catch (JSONException ex) {
            hasError = true;
            Log.e("error", "cannot fetch data 0" + ex);
            errorMessage = ex.getMessage() + " \n " +response;
        }

        if(hasError) {
            showErrorDialog(errorMessage);
            return;
        }

        // With no usable profiles, the panel replaces the list, and the confirm button and the "+
        // Add address" link are hidden.
        if(addresses.size()==0) {
            noAddressLayout.setVisibility(View.VISIBLE);
            addAddressText.setText(resources.getString(R.string.add_address));
            confirmButton.setVisibility(View.GONE);
            newAddressText.setVisibility(View.GONE);
        }
        else {
            noAddressLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            newAddressText.setVisibility(View.VISIBLE);
        }

        // A new adapter per load starts with selectedPosition at -1, so the ticked row is
        // recomputed from the fresh selected flags.
        addressRecyclerView.setAdapter(new EC_Cart_Address_List.AddressAdapter(context, addresses));
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * The title is a single space. The OK button is a negative button, which dismisses the dialog
     * and leaves the screen as it was.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(" ");
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new EC_Cart_Address_List.DialogOkListener(this));
        dialog.show();
    }


    public class FinishClickListener6 implements View.OnClickListener {
        EC_Cart_Address_List activity;

        public FinishClickListener6(EC_Cart_Address_List _activity) {
            activity = _activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }


    public class DialogOkListener implements DialogInterface.OnClickListener {
        EC_Cart_Address_List activity;

        public DialogOkListener(EC_Cart_Address_List _activity) {
            activity = _activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Results are passed through addressListJson and this task's hasError and errorMessage fields,
     * not through the return value, which is always null.
     */
    public class LoadAddressesTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String status = "";

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userauth = sharedPreferences.getString("agent", "null");
            String str_protocol_auth_default = getResources().getString(R.string.protocol_auth_default);

            // When logged in, the Basic auth user is the stored agent value. Otherwise it is the
            // app's protocol_auth_default string resource.
            if (!loginStatus.equals("1")) {
                userauth = str_protocol_auth_default;
            }

            // The values are appended unencoded. For example, cartUrl X, storeKey k and
            // languageCode en give "X/api.php?_d=CheckoutExtend&ajax_custom=1&skey=k&sl=en", so
            // they must already be URL-safe.
            String api_get_address_list = cartUrl
                    + "/api.php?_d=CheckoutExtend&ajax_custom=1&skey=" +  storeKey + "&sl=" + languageCode;

            URL url;
            int responseCode = 0;
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(api_get_address_list);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // The password is empty, so the credential is just "user:". For example, "abc"
                // becomes "abc:" and encodes to "YWJjOg==", with no line break (NO_WRAP): a header
                // value can hold none.
                userauth = userauth + ":";

                byte[] nameAndPasswordBytes = userauth.getBytes();
                byte[] encodedDataAsJson = Base64.encode(nameAndPasswordBytes, Base64.NO_WRAP);
                String stringEncodedDataAsJson = new String(encodedDataAsJson);

                urlConnection.addRequestProperty("Authorization", "Basic " + stringEncodedDataAsJson);
                // getResponseCode sends the request, so the Authorization header must be added
                // before this call.
                responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + api_get_address_list);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200, including redirects and other 2xx codes, is reported
                // as "Bad Request".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    try {
                        // readLine drops the line breaks and the lines are joined with nothing
                        // between them. The JSON still parses, because newlines can only sit
                        // between tokens.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    }
                    finally {
                        in.close();
                    }
                    System.out.println(response.toString());

                    String addresses = response.toString();
                    addressListJson = addresses;
                }
                else {
                    hasError = true;
                    errorMessage = "Bad Request";
                }
            }
            catch (IOException ex) {
                hasError = true;
                Log.e("error", "cannot fetch data 1" + ex);
                errorMessage = ex.getMessage();
            }
            finally {
                // The connection is released in finally, whether the read succeeded, the status
                // was rejected or an IOException was thrown.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground. The dialog is non-cancellable, so
            // the screen is blocked until onPostExecute dismisses it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first so that the error dialog or the refreshed list is not
            // hidden behind it.
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorMessage);
            }
            else if(status.equals("login")) {
                handleAgentLogin();
            }
            else  parseAddresses(addressListJson);
        }
    }

    /**
     * Acts only when the stored agent is neither empty nor the "null" default, and then hands this
     * context to LoginHelper.check.
     */
    private void handleAgentLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("agent", "null");

        if (!userid.equals("") && !userid.equals("null")) {
            LoginHelper lh = new LoginHelper();
            lh.check(context);
        }
    }

    /**
     * Shows the dialog first and ignores WindowManager.BadTokenException, which Android raises
     * when the window token is not valid. It then makes the dialog non-cancellable, clears its
     * window background and installs the progressdialog layout. Callers call show() again
     * afterwards.
     */
    public static ProgressDialog createProgressDialog (Context mContext) {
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

    // address adapter
    public class AddressAdapter extends RecyclerView.Adapter<EC_Cart_Address_List.AddressAdapter.AddressViewHolder>{

        /**
         * This is the activity's addresses list itself, not a copy, so changes to it show up here.
         */
        ArrayList<MerchantListing> items;
        Context context;
        EC_Cart_Address_List cartAddressList = EC_Cart_Address_List.this;
        /**
         * The value -1 means no row has been chosen yet. The first bound row whose listing is
         * checked claims it, and after that only that position is drawn ticked.
         */
        int selectedPosition = -1;

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            /**
             * Mirrors the ticked state set in onBindViewHolder for the row this holder last
             * showed.
             */
            boolean selected;
            TextView userNameText, addressText, editText, phoneText, labelText;
            ImageView checkIcon;

            public AddressViewHolder(View view) {
                super(view);
                userNameText = view.findViewById(R.id.txtUserName);
                addressText = view.findViewById(R.id.txtAddress);
                editText = view.findViewById(R.id.txtEdit);
                phoneText = view.findViewById(R.id.txtPhone);
                checkIcon = view.findViewById(R.id.btnCheck);
                labelText = view.findViewById(R.id.txtLabel);

                labelText.setTextColor(getResources().getColor(R.color.other_colour5));
                // The check icon is tinted with the theme's primary colour, so both tick and
                // circle drawables share it.
                ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }
        }

        /**
         * Keeps the list reference without copying it, so getItemCount follows the activity's
         * list.
         */
        public AddressAdapter (Context context, ArrayList<MerchantListing> items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public EC_Cart_Address_List.AddressAdapter.AddressViewHolder onCreateViewHolder
                (ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself. The parent
            // is still passed so the layout params resolve.
            View inflatedView = LayoutInflater.from(context).inflate(R.layout.ec_cv_address, parent, false);

            return new EC_Cart_Address_List.AddressAdapter.AddressViewHolder(inflatedView);
        }


        @Override
        public void onBindViewHolder(EC_Cart_Address_List.AddressAdapter.AddressViewHolder holder, final int position) {

            // Example with rows A unchecked, B checked and C unchecked. Binding A leaves it
            // unchecked. Binding B sets selectedPosition to 1 and ticks it. Binding C untucks
            // nothing and stays unchecked. The listing's checked flag is rewritten to match the
            // tick, so the data list agrees with what is drawn.
            final MerchantListing listing = items.get(position);

            if(selectedPosition == -1 && listing.isChecked()) {
                selectedPosition = position;
            }

            if(selectedPosition == position) {
                listing.setChecked(true); holder.selected = true;
            }
            else {
                if(selectedPosition != position) {
                    listing.setChecked(false); holder.selected = false;
                }
            }

            if(listing.isChecked()) {
                holder.checkIcon.setImageResource(R.drawable.ic_tick_filled);
            }
            else if(!listing.isChecked()) {
                holder.checkIcon.setImageResource(R.drawable.ic_circle_line);
            }

            // The label is hidden when the profile name is empty. The bracketed text is still set,
            // so it appears as "[]" only if the view is shown again.
            if(listing.getId().equals(""))holder.labelText.setVisibility(View.GONE);
            else holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText("[" + listing.getId() + "]");

            holder.userNameText.setText(listing.getAddress() + " " + listing.getLastName());
            // The street goes on its own line, and city and state are added only when non-empty.
            // For example, street "1 Main St", city "Springfield", empty state and country
            // "Canada" give "1 Main St\nSpringfield, Canada".
            String address = listing.getPrice() + "\n";
            if(!listing.getRating().isEmpty())address += listing.getRating() + ", ";
            if(!listing.getDescription().isEmpty())address += listing.getDescription() + ", ";
            address += listing.getType();
            holder.addressText.setText(address);
            holder.phoneText.setText(listing.getLocation());

            // Both listeners get this adapter and the listing, and the tick listener also gets the
            // holder and the position captured at bind time.
            holder.editText.setOnClickListener(new CartAddressAddListener2(this, listing));
            holder.checkIcon.setOnClickListener(new AddressSelectListener3(this,
                    holder, listing, position));
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the row position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, so a holder is only reused for the same
            // position and a row is inflated for each position.
            return position;
        }
    }

    /**
     * Posts profile_id and mode=customer_info as a form body to the same endpoint, without the sl
     * parameter and with the same auth rule as LoadAddressesTask. The response is read and printed
     * only, and success finishes the activity.
     */
    public class CustomerInfoTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String status = "";
        String profileId;

        public CustomerInfoTask(String profileId) {
            this.profileId = profileId;
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userauth = sharedPreferences.getString("agent", "null");
            String str_protocol_auth_default = getResources().getString(R.string.protocol_auth_default);

            if (!loginStatus.equals("1")) {
                userauth = str_protocol_auth_default;
            }

            String getParameters = "&profile_id="+profileId+"&mode=customer_info";
            // Content-Length is taken from the UTF-8 encoding of the same string written below. It
            // must be set before the output stream is opened, because request headers cannot
            // change after the connection starts.
            byte[] postData = getParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String api_create_orders = cartUrl + "/api.php?_d=CheckoutExtend&ajax_custom=1&skey=" + storeKey;

            URL url;
            int responseCode = 0;
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(api_create_orders);
                urlConnection = (HttpURLConnection) url .openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty( "Content-Length", Integer.toString(postDataLength));
                urlConnection.setDoInput(true);

                userauth = userauth + ":";

                byte[] nameAndPasswordBytes = userauth.getBytes();
                byte[] encodedDataAsJson = Base64.encode(nameAndPasswordBytes, Base64.NO_WRAP);
                String stringEncodedDataAsJson = new String(encodedDataAsJson);

                urlConnection.addRequestProperty("Authorization", "Basic " + stringEncodedDataAsJson);

                // setDoOutput must be true before getOutputStream can be used to send the body.
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                try {
                    wr.writeBytes(getParameters);
                    wr.flush();
                }
                finally {
                    wr.close();
                }

                // The body stream is closed before the status is read, so the whole request has
                // been sent when the response is awaited.
                responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + api_create_orders);
                System.out.println("Post parameters : " + getParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));

                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    }
                    finally {
                        in.close();
                    }
                    System.out.println(response.toString());
                }
                else {
                    hasError = true;
                    errorMessage = "Bad Request";
                }
            }
            catch (IOException ex) {
                hasError = true;
                Log.e("error", "cannot fetch data 1" + ex);
                errorMessage = ex.getMessage();
            }
            finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first. On success the activity finishes and control returns
            // to the screen that opened it, while an error keeps this screen open behind the
            // dialog.
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorMessage);
            }
            else if(status.equals("login")) {
                handleAgentLogin();
            }
            else  finish();
        }
    }
}
