/*
 * Shows the shipping choices of one cart group, lets the user pick one option and, where that
 * option lists stores, one store, then posts every selection in the cart to the shop's server.
 * onCreate takes the cart list, the group index and the currency settings from the launching
 * intent, then reads theme colors, login status and language from shared preferences and finds the
 * views. onResume rebuilds the drawer, syncs the agent for logged-in users and calls
 * bindShippingOptions, which attaches a ShippingAdapter to the chosen group's packages.
 * ShippingAdapter and its nested StoreAdapter write the user's choice into the same ProductItem3
 * and ShippingRateInfo objects held in cartItems, and ShippingSubmitTask reads them from there.
 * ShippingSubmitTask reports failure in an alert and otherwise closes the screen.
 */
package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// ============================== CLASS ==============================
public class EC_Cart_Shipping extends AppCompatActivity {

    // ===== DATA STRUCTURES =====
    ArrayList<OrderInfo2> cartItems = new ArrayList<>();
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    // ===== VARIABLES =====
    String currencyDisplay = "";
    /**
     * Filled by loadCountrySettings from the CountrySelection preferences; csCartUrl and skey make
     * up the endpoint used by ShippingSubmitTask.
     */
    String csCartUrl, companyId, skey;
    String countryName, countryIsoCode, countryFlagUrl;
    String currency;
    String languageCode, languageName, languageFlag;
    /**
     * currencyFront comes from the intent, while useGrouping and decimalPlaces are fixed here; all
     * three shape the text returned by formatPrice.
     */
    boolean currencyFront = true;
    boolean useGrouping = false;
    int decimalPlaces = 2;
    /**
     * Theme colors stored as color strings and passed to Color.parseColor, which throws
     * IllegalArgumentException if a key was missing and the "null" fallback was kept.
     */
    String primaryColor, secondaryColor, tertiaryColor,
            quaternaryColor, quinaryColor, buttonColor,
            titleColor, dashboardColor, navTopColor,
            logoColor, iconColor, toolbarColor;
    int transparency;

    /**
     * context is this activity; localizedContext is built from the chosen language and supplies
     * localizedResources for every translated label.
     */
    Context context, localizedContext;
    /**
     * status "1" is treated as logged in, both in onResume and in ShippingSubmitTask.
     */
    String language, agent, status;

    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;

    Resources localizedResources;

    Button confirmButton;

    LoginPage loginPage;

    // ===== BACK BUTTON =====
    LinearLayout backButton;
    ImageView backIcon;
    TextView backLabel;

    /**
     * Index into cartItems of the group whose packages are listed; taken from the intent, with 0
     * as the default.
     */
    int groupPosition;
    RecyclerView optionsList;

    /**
     * Runs AgentChecker only when a real agent value is stored, so neither an empty value nor the
     * "null" fallback triggers a check. Called from onResume for logged-in users and from
     * onPostExecute when nextAction is "login".
     */
    private void syncAgent() {
        // Get SharedPreferences for LoginItem
        SharedPreferences loginItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        String existingAgent = loginItem.getString("agent", "null");

        if (!existingAgent.equals("") && !existingAgent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Re-reads country and language settings on every call, so labels and currency follow any
     * change made while the screen was in the background. It then lists the packages of
     * cartItems[groupPosition] and styles the confirm button.
     */
    public void bindShippingOptions() {
        loadCountrySettings();

        backLabel.setText(localizedResources.getString(R.string.back));

        // When no currency_display came with the intent, the country's currency string is used as
        // the price prefix or suffix.
        if (currencyDisplay.equals(""))
            currencyDisplay = currency;

        ArrayList<ProductItem3> groups = new ArrayList<>();
        groups.clear();
        // The adapter calls setSelected on these ProductItem3 objects, and ShippingSubmitTask
        // reads isSelected from the packages in cartItems. Both must refer to the same objects for
        // the user's choice to be sent.
        groups = cartItems.get(groupPosition).getPackages();

        // A fresh adapter is made on each resume, so its selectedIndex starts at NO_POSITION again
        // and is worked out anew from the packages' isSelected flags.
        ShippingAdapter adapter = new ShippingAdapter(context, groups);

        optionsList.setAdapter(adapter);
        optionsList.setLayoutManager(new LinearLayoutManager(context));

        confirmButton.setText(localizedResources.getString(R.string.confirm));

        // Rounded rectangle with a radius of 10 px on all four corners (each corner takes an x and
        // y radius, hence eight values), filled with secondaryColor.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(Color.parseColor(secondaryColor));

        confirmButton.setBackgroundDrawable(shape);
        confirmButton.setTextColor(Color.parseColor(buttonColor));
    }

    // ============================== onCreate ==============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_cart_shipping);

        context = this;
        // If the intent has no extras, cartItems stays empty and cartItems.get(groupPosition) in
        // bindShippingOptions throws IndexOutOfBoundsException.
        cartItems.clear();

        Bundle extra = getIntent().getExtras();

        if (extra != null){
            // Unchecked cast: the "list" extra must hold a serialized ArrayList of OrderInfo2.
            cartItems = (ArrayList<OrderInfo2>) extra.getSerializable("list");
            groupPosition = extra.getInt("position_group", 0);
            currencyDisplay = extra.getString("currency_display", "");
            currencyFront = extra.getBoolean("currency_front", true);
        }

        loginPage = new LoginPage();
        // status is read once here and used later by onResume and by ShippingSubmitTask.
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences loginItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginItem.getString("agent", "null");

        // ===== COLOR THEME =====
        SharedPreferences colorItem = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = colorItem.getString("primary", "null");
        secondaryColor = colorItem.getString("secondary", "null");
        tertiaryColor = colorItem.getString("tertiary", "null");
        quaternaryColor = colorItem.getString("quaternary", "null");
        quinaryColor = colorItem.getString("quinary", "null");
        buttonColor = colorItem.getString("button", "null");
        titleColor = colorItem.getString("title", "null");
        dashboardColor = colorItem.getString("dashboard", "null");
        navTopColor = colorItem.getString("nav_top", "null");
        logoColor = colorItem.getString("logo", "null");
        iconColor = colorItem.getString("icon", "null");
        toolbarColor = colorItem.getString("toolbar", "null");
        // transparency defaults to 0 when the key is absent.
        transparency = colorItem.getInt("transparent", 0);

        // Fills localizedResources before any view reads translated text; the localization block
        // below repeats the same lookup.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Menu Drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced with the drawer but its indicator is turned off, so the toolbar
        // shows no drawer icon; the drawer opens through the menuRight item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // ===== LOCALIZATION =====
        SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoices.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // ===== BACK BUTTON =====
        backButton = findViewById(R.id.btnBack);
        backIcon = findViewById(R.id.imgBtnBack);
        backLabel = findViewById(R.id.txtBtnBack);
        backLabel.setText(localizedResources.getString(R.string.back));
        // The close listener receives this activity so that it can act on the screen.
        backButton.setOnClickListener(new ShippingCloseClickListener(this));

        // ===== KEYBOARD =====
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // ===== OPTIONS =====
        optionsList = findViewById(R.id.rv_options);

        confirmButton = findViewById(R.id.btnConfirm);
        // The confirm listener is given this activity, which gives it access to its fields and its
        // inner ShippingSubmitTask class.
        confirmButton.setOnClickListener(new ShippingSubmitListener(this));

    }


    // ============================== MENU ==============================

    // ===== SET TOOLBAR/ACTION BAR =====
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the layout for the menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // ===== ACTION BAR ONCLICK =====
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Toggles the drawer that sits on the right edge; any other item goes to the default
        // handling.
        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // ============================== onPause ==============================

    @Override
    public void onPause() {
        super.onPause();
    }


    // ============================== onResume ==============================

    @Override
    public void onResume() {
        // Rebuilds the drawer menu with the current login status each time the screen comes back
        // into view, then re-syncs the agent and rebinds the options.
        super.onResume();

        // ===== MENU =====
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerList, additionalDrawerList, status, drawerLayout);

        if (status.equals("1")) {
            syncAgent();
        }

        bindShippingOptions();
    }


    // ============================== PASS BY ==============================

    // ===== WITHOUT AN INTENT, RESTARTS THIS SCREEN WITH ITS CURRENT DATA =====
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is turned into a relaunch of this screen that carries the current cart,
        // group index and currency text. currency_front is not put in the intent, so the
        // relaunched screen uses the default of true.
        if (intent == null) {
            intent = new Intent(context, EC_Cart_Shipping.class);
            intent.putExtra("list", cartItems);
            intent.putExtra("position_group", groupPosition);
            intent.putExtra("currency_display", currencyDisplay);
        }
        super.startActivityForResult(intent, requestCode);
    }


    // ============================== LOAD COUNTRY SETTINGS ==============================
    public void loadCountrySettings() {
        // Every missing key is read as the string "null", which ShippingSubmitTask then puts into
        // its URL as it stands.
        SharedPreferences countryItem = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countryItem.getString("company_id", "null");
        countryName = countryItem.getString("name", "null");
        countryIsoCode = countryItem.getString("country_iso_code", "null");
        csCartUrl = countryItem.getString("cs_cart_url", "null");
        countryFlagUrl = countryItem.getString("country_flag_url", "null");
        currency = countryItem.getString("currency", "null");
        skey = countryItem.getString("skey", "null");
        languageCode = countryItem.getString("language_code", "null");
        languageName = countryItem.getString("language_name", "null");
        languageFlag = countryItem.getString("language_flag", "null");

        // ===== LOCALIZATION =====
        SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been chosen.
        language = languageChoices.getString("language", "en");

        LocaleHelper.getLanguage(context).equals(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();
    }

    /**
     * Opens a location either in the installed maps app or in Webview_General. getPackageInfo
     * throws when the maps package is absent, which leaves googleMapsInstalled false.
     */
    protected void openMap(double latitude, double longitude, String location) {

        /** Verify to validate if Google maps installed or not */

        PackageManager packageManager = context.getPackageManager();
        boolean googleMapsInstalled = false;

        try {
            packageManager.getPackageInfo("com.google.android.apps.maps", 0);
            googleMapsInstalled = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        String addressURLEncoded = location;

        try {
            // URLEncoder already turns spaces into "+", so the replace below only has an effect if
            // encoding failed and the raw text was kept. Example: "Main St" with latitude 1.5 and
            // longitude 103.8 gives "geo:1.5,103.8?q=Main+St".
            addressURLEncoded = URLEncoder.encode(location, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String addressEncoded = addressURLEncoded.replace(" ", "+");

        if (googleMapsInstalled == true) {
            // Only a latitude of exactly 0 counts as having no GPS position; the longitude is not
            // checked.
            if (latitude != 0) {
                String path = "geo:" + latitude + "," + longitude + "?q=" + addressEncoded;
                Uri gmmIntentUri = Uri.parse(path);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                Toast.makeText(context, localizedResources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
            }
        } else if (googleMapsInstalled == false) {
            // Without the app, a web map URL is built from the coordinates alone at zoom 20.5; the
            // location text is not used and a zero latitude is not rejected.
            String path = "https://www.google.com/maps/@" + latitude + ","
                    + longitude + "," + "20.5z";
            Intent gmmIntentUir = new Intent(context, Webview_General.class);
            Bundle passURL = new Bundle();
            passURL.putString("URL", path);
            gmmIntentUir.putExtras(passURL);
            startActivity(gmmIntentUir);
        }
    }

    /**
     * Builds a format such as "%.2f", or "%,.2f" when grouping is on. Locale.US keeps the decimal
     * separator a dot. Example: 1234.5 with two decimals and grouping off gives "1234.50", or
     * "$1234.50" with currencyDisplay "$" in front. With grouping on it gives "1,234.50".
     */
    public String formatPrice(double price) {
        String decimals = "." + decimalPlaces + "f";
        String fmt = useGrouping ? "%," + decimals : "%" + decimals;
        String value = String.format(Locale.US, fmt, price);
        return currencyFront
                ? currencyDisplay + value
                : value + currencyDisplay;
    }

    // ============================== SUBMIT SHIPPING ==============================

    // ===== SHIPPING SUBMIT TASK =====
    public class ShippingSubmitTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog;

        /**
         * Set on the background thread and read in onPostExecute; that method runs only after
         * doInBackground has returned.
         */
        boolean failed = false;
        String errorMessage = "";
        String nextAction = "";

        @Override
        protected String doInBackground(String... params) {
            BufferedReader reader = null;

            String webPath = csCartUrl + "/api.php?_d=CartsExtend&ajax_custom=1&skey=" + skey;

            SharedPreferences loginItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

            // Logged-in users send their stored agent value as the Basic-auth user name. Everyone
            // else sends the protocol_auth_default string resource.
            String userAuth = loginItem.getString("agent", "null");

            String defaultAuthUserName = getResources().getString(R.string.protocol_auth_default);

            boolean userLogin = status.equals("1");
            if (!userLogin) {
                userAuth = defaultAuthUserName;
            }

            // Walks every cart group, not only groupPosition. Each selected package adds
            // shipping_ids[imageUrl]=code, and each active store of that package adds
            // select_store[imageUrl][code]=store name. Example: imageUrl "5", code "12" and active
            // store "A" give "&mode=update_shipping&shipping_ids[5]=12&select_store[5][12]=A".
            String urlParameters = "&mode=update_shipping";

            for (int i = 0; i < cartItems.size(); i++) {
                OrderInfo2 cartItem = cartItems.get(i);

                for (int ii = 0; ii < cartItem.getPackages().size(); ii++) {
                    ProductItem3 package1 = cartItem.getPackages().get(ii);

                    if (package1.isSelected()) {
                        urlParameters += "&shipping_ids[" + package1.getImageUrl() + "]=" + package1.getCode();
                        if (package1.getOptions().size() > 0) {
                            for (int iii = 0; iii < package1.getOptions().size(); iii++) {
                                ShippingRateInfo store = package1.getOptions().get(iii);
                                if (store.isActive()) {
                                    urlParameters += "&select_store[" + package1.getImageUrl() + "][" + package1.getCode() + "]=" + store.getName();
                                }
                            }
                        }
                    }
                }
            }

            // Content-Length is the byte count of the body in UTF-8.
            byte[] urlParametersBytes = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = urlParametersBytes.length;

            String url = webPath;
            URL obj = null;
            HttpURLConnection con = null;
            try {
                obj = new URL(url);

                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput(true);

                // Basic auth with the user value and an empty password, so "user:" is
                // Base64-encoded. NO_WRAP keeps the header on a single line.
                byte[] auth = (userAuth + ":").getBytes();
                byte[] authBasic = Base64.encode(auth, Base64.NO_WRAP);
                String authPlusUp = "Basic " + new String(authBasic);
                con.addRequestProperty("Authorization", authPlusUp);

                // Send post request
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // getResponseCode completes the request and waits for the server's status line.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // Only HTTP 200 is read. The lines are joined without line breaks, and the body is
                // parsed as a JSONObject only to check that it is JSON. Its content is not used
                // further.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();

                    System.out.println(result.toString());

                    String dataString = result.toString();

                    // ===== CHECK IF STRING IS JSON =====
                    JSONObject obj2 = null;
                    try {
                        obj2 = new JSONObject(dataString);
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        failed = true;
                        // A non-JSON reply shows both the parser message and the raw body to the
                        // user.
                        errorMessage = e.getMessage() + " \n " + result.toString();
                    }
                } else {
                    // Any status other than 200 gives the same "Bad Request" text, whatever the
                    // actual code.
                    failed = true;
                    errorMessage = "Bad Request";
                }
            } catch (IOException e) {
                // Also catches MalformedURLException. For example, a csCartUrl left as "null"
                // gives "null/api.php?...", which has no protocol.
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                // Closing the reader again after the explicit close is harmless, and this also
                // covers exits through an exception. The connection is released in every case.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("error", "cannot close reader" + e);
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // The result is carried by failed and errorMessage rather than by the return value.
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
            // After the dialog is dismissed, a failure shows an alert and keeps the screen open. A
            // nextAction of "login" re-syncs the agent, and any other outcome closes this screen.
            progressDialog.dismiss();

            if (failed) {
                showMessage(errorMessage);
            } else if (nextAction.equals("login")) {
                syncAgent();
            } else {
                finish();
            }
        }
    }


    // ============================== MESSAGE ==============================

    // ===== SHOW ALERT MESSAGE =====
    public void showMessage(String message) {
        // The title is a single space and the only button is OK, handled by
        // ShippingDialogCancelListener.
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
        alert.setTitle(" ");
        alert.setMessage(message);
        alert.setNegativeButton("OK", new ShippingDialogCancelListener(this));
        alert.show();
    }


    // ============================== PROGRESS DIALOG ==============================

    public static ProgressDialog createProgressDialog(Context context) {
        // The dialog is shown before setContentView, so the custom progressdialog layout replaces
        // the default content ProgressDialog sets up when it is created. A BadTokenException,
        // raised when the activity window is no longer valid, is ignored. The dialog cannot be
        // cancelled by the user.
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


    // ============================== SHIPPING ADAPTER ==============================

    public class ShippingAdapter extends RecyclerView.Adapter<ShippingAdapter.ShippingViewHolder> {
        /**
         * groups is the same list returned by getPackages, so selection flags set here change the
         * packages that ShippingSubmitTask later reads.
         */
        ArrayList<ProductItem3> groups;
        Context context;
        /**
         * Tracks the single chosen row; NO_POSITION until a bind finds a package already marked
         * selected.
         */
        int selectedIndex = RecyclerView.NO_POSITION;

        public ShippingAdapter(Context context, ArrayList<ProductItem3> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public ShippingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the each item's layout to its holder.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_checkout_shipping, parent, false);
            ShippingViewHolder holder = new ShippingViewHolder(v);
            return holder;
        }

        public class ShippingViewHolder extends RecyclerView.ViewHolder {
            boolean selected;

            ImageView selectIcon;
            TextView nameView, estimateView, rateView;
            LinearLayout itemLayout;
            RelativeLayout storesLayout;
            RecyclerView storesList;

            public ShippingViewHolder(View itemView) {
                super(itemView);
                selectIcon = itemView.findViewById(R.id.img_select);
                nameView = itemView.findViewById(R.id.txtShipping);
                estimateView = itemView.findViewById(R.id.txtShippingEstimation);
                rateView = itemView.findViewById(R.id.txtShippingRate);
                storesLayout = itemView.findViewById(R.id.stores_layout);
                storesList = itemView.findViewById(R.id.rv_stores);
                itemLayout = itemView.findViewById(R.id.item_layout);
                // Tints the selection icon with secondaryColor once, when the holder is created.
                ImageViewCompat.setImageTintList(selectIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            }
        }

        /**
         * Enforces one selection. The first bound package that is already selected claims
         * selectedIndex, and every other row is written back as not selected. Example: with three
         * packages where the second arrives selected, row 0 is set false, row 1 claims index 1,
         * and row 2 is set false. With none selected, all stay false.
         */
        @Override
        public void onBindViewHolder(ShippingViewHolder holder, final int position) {
            // Set the data to the views here
            final ProductItem3 group = groups.get(position);
            holder.nameView.setText(group.getLabel());
            holder.estimateView.setText(group.getDescription());
            holder.rateView.setText(formatPrice(group.getPrice()));

            if (selectedIndex == RecyclerView.NO_POSITION && group.isSelected()) {
                selectedIndex = position;
            }
            if (selectedIndex == position) {
                group.setSelected(true);
                holder.selected = true;
            } else if (selectedIndex != position) {
                group.setSelected(false);
                holder.selected = false;
            }

            if (group.isSelected()) {
                holder.selectIcon.setImageResource(R.drawable.ic_tick_filled);
                // A selected package with stores gets a horizontal store list, rebuilt with a new
                // StoreAdapter on each bind; unselected rows hide it.
                if (group.getOptions().size() > 0) {
                    holder.storesLayout.setVisibility(View.VISIBLE);
                    holder.storesList.setAdapter(new StoreAdapter(
                            context,
                            group.getOptions())
                    );
                    holder.storesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                } else {
                    holder.storesLayout.setVisibility(View.GONE);
                }
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_circle_line);
                holder.storesLayout.setVisibility(View.GONE);
            }

            // The toggle listener gets the adapter, holder, package and position so it can act on
            // this row's choice.
            holder.itemLayout.setOnClickListener(new ShippingOptionToggleListener(this, holder, group, position));

        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Returning the position as the view type gives each row its own type, so RecyclerView
         * only reuses a holder for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }


    // ============================== STORE ADAPTER ==============================

    public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
        /**
         * stores is the list from getOptions, so active flags set here are the ones
         * ShippingSubmitTask reads.
         */
        ArrayList<ShippingRateInfo> stores;
        Context context;
        /**
         * Keeps a reference to the enclosing activity.
         */
        EC_Cart_Shipping owner = EC_Cart_Shipping.this;
        int selectedIndex = RecyclerView.NO_POSITION;

        public StoreAdapter(Context context, ArrayList<ShippingRateInfo> stores) {
            this.context = context;
            this.stores = stores;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the each item's layout to its holder.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_checkout_stores, parent, false);
            StoreViewHolder holder = new StoreViewHolder(v);
            return holder;
        }

        public class StoreViewHolder extends RecyclerView.ViewHolder {
            boolean selected;

            ImageView selectIcon;
            TextView nameView, addressView, phoneView, deliveryView, pickupView, directionView;
            LinearLayout itemLayout;

            public StoreViewHolder(View itemView) {
                super(itemView);
                selectIcon = itemView.findViewById(R.id.img_select);
                nameView = itemView.findViewById(R.id.txtName);
                addressView = itemView.findViewById(R.id.txtAddress);
                phoneView = itemView.findViewById(R.id.txtPhone);
                deliveryView = itemView.findViewById(R.id.txtDelivery);
                pickupView = itemView.findViewById(R.id.txtPickup);
                itemLayout = itemView.findViewById(R.id.item_layout);
                directionView = itemView.findViewById(R.id.txtDirection);
                // The direction label is translated and colored with quinaryColor when the holder
                // is created.
                directionView.setText(localizedResources.getString(R.string.direction));
                directionView.setTextColor(Color.parseColor(quinaryColor));
                ImageViewCompat.setImageTintList(selectIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            }
        }

        /**
         * getNote fills the name view, getImage the address view and getUrl the phone view.
         * Selection follows the same single-choice rule as ShippingAdapter: the first bound store
         * already active claims selectedIndex, and all other stores are set inactive.
         */
        @Override
        public void onBindViewHolder(StoreViewHolder holder, final int position) {
            // Set the data to the views here
            final ShippingRateInfo store = stores.get(position);
            holder.nameView.setText(store.getNote());
            holder.addressView.setText(store.getImage());
            holder.phoneView.setText(store.getUrl());

            if (selectedIndex == RecyclerView.NO_POSITION && store.isActive()) {
                selectedIndex = position;
            }
            if (selectedIndex == position) {
                store.setActive(true);
                holder.selected = true;
            } else if (selectedIndex != position) {
                store.setActive(false);
                holder.selected = false;
            }

            if (store.isActive()) {
                holder.selectIcon.setImageResource(R.drawable.ic_tick_filled);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_circle_line);
            }

            holder.itemLayout.setOnClickListener(new ShippingItemToggleListener(this, holder, store, position));

            // Both texts are cleared first, so a store with an empty type or label shows nothing
            // instead of text from an earlier bind.
            holder.deliveryView.setText("");
            if (!store.getType().isEmpty()) {
                holder.deliveryView.setText(localizedResources.getString(R.string.delivery) + " : " + store.getType());
            }

            holder.pickupView.setText("");
            if (!store.getLabel().isEmpty()) {
                holder.pickupView.setText(localizedResources.getString(R.string.pickup_time) + " : " + store.getLabel());
            }

            // The direction listener gets this adapter and the store bound to this row.
            holder.directionView.setOnClickListener(new ShippingRateClickListener(this, store));
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }

        /**
         * One view type per position, as in ShippingAdapter, so holders are not shared between
         * positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
