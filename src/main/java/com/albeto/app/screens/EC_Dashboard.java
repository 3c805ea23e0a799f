/*
 * Builds a shop dashboard screen from values saved in shared preferences and from one profile
 * request to a server. onCreate reads the login status, agent id, theme colours and country and
 * language settings, binds every view and attaches a click listener to each button. Each onResume
 * rebuilds the side drawer, re-checks the agent session when the status is "1", and calls
 * applyTheme. applyTheme reloads the settings, sets localized labels and colours, and starts a
 * ProfileLoadTask. That task posts the agent id on a background thread, then on the UI thread
 * fills in the name and join date, shows an error dialog, or re-checks the session. The fields
 * context, resources, navTopColor and titleColor are shared by all these steps, so they must be
 * set in onCreate before onResume runs.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose view fields stay null until onCreate binds them, so no method that touches a view
 * may run before onCreate has finished.
 */
public class EC_Dashboard extends AppCompatActivity {
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    RecyclerView drawerRecyclerView;
    RecyclerView additionalDrawerRecyclerView;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    LoginPage loginPage;
    /**
     * Login flag read once in onCreate through LoginPage; onResume compares it to "1" and passes
     * it to the drawer controller.
     */
    String loginStatus;
    /**
     * The resources field comes from this language-specific context, so label texts follow the
     * stored language. Colours are still read from the activity's own getResources().
     */
    Context localizedContext;
    Resources resources;
    /**
     * Set to this at the start of onCreate; dialogs, LocaleHelper and the profile task all depend
     * on it being set.
     */
    Context context;
    String language;

    /**
     * Hex colour strings that are passed to Color.parseColor, so navTopColor and titleColor must
     * hold parseable colours before applyTheme or setTransparentToolbar runs.
     */
    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,
            dashboardColor,iconColor,navTopColor,toolbarColor, logoColor;

    ImageView wishlistIcon,messageIcon,reviewIcon,recentIcon,voucherIcon, accountSettingIcon,editButton;

    TextView payLabel, completeLabel, deliveryLabel,rateLabel,returnLabel,cancelLabel,updateShipmentLabel,
            myWishlistLabel,myMessageLabel,reviewLabel,recentLabel,voucherLabel,accountSettingLabel,userName,joinedDate;

    RelativeLayout topLayout,toolbarLayout;
    LinearLayout payButton,completeButton,deliveryButton,rateButton,returnButton,cancelButton,updateShipmentButton,
            userButton,wishlistButton,cartButton,messageButton,logoButton,myWishlistButton,myMessageButton,reviewButton,
            recentButton,voucherButton,accountSettingButton,toolbarUserLayout;
    CircleImageView userImage,toolbarUserImage;

    TextView userLabel,wishlistLabel,cartLabel,messageLabel,toolbarUserName;

    /**
     * Refilled by loadCountrySettings on each applyTheme call; a key that was never saved holds
     * the text "null".
     */
    String companyId,countryName,countryIsoCode,csCartUrl,countryFlagUrl,currency,
            storeKey,languageCode,languageName,languageFlag;
    /**
     * Assigned only in onCreate, so a new agent saved later is not sent until the activity is
     * created again; it is posted as the agent form field.
     */
    String agentId;
    String pendingTextValue = "";
    /**
     * Cleared and refilled with five colours in applyTheme, so repeated resumes keep its size at
     * five; entries 0 to 3 tint four of the dashboard icons.
     */
    ArrayList<String> colorPalette = new ArrayList<>();

    ScrollView scrollView;
    LinearLayout mainLayout;

    int columnCountValue = 2;

    /**
     * With enabled true, both toolbar layers get colour #00ffffff, whose leading 00 alpha makes
     * them fully transparent, and the toolbar user block is hidden. With false, both layers return
     * to navTopColor and the block is shown again.
     */
    public void setTransparentToolbar(boolean enabled) {
        if (enabled) {
            toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbarUserLayout.setVisibility(View.GONE);
        } else {
            toolbarLayout.setBackgroundColor(Color.parseColor(navTopColor));
            toolbar.setBackgroundColor(Color.parseColor(navTopColor));
            toolbarUserLayout.setVisibility(View.VISIBLE);
        }
    }

    boolean isFirstLoad = true;
    boolean isLoading = false;

    int transparentAlphaValue;

    /**
     * Called from onCreate and from every applyTheme, so a country or language choice saved
     * elsewhere shows up on the next resume.
     */
    public void loadCountrySettings() {
        // Each missing value comes back as the text "null", which callers
        // compare against as a string.
        SharedPreferences countryPrefs = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countryPrefs.getString("company_id", "null");
        countryName = countryPrefs.getString("name", "null");
        countryIsoCode = countryPrefs.getString("country_iso_code", "null");
        csCartUrl = countryPrefs.getString("cs_cart_url", "null");
        countryFlagUrl = countryPrefs.getString("country_flag_url", "null");
        currency = countryPrefs.getString("currency", "null");
        storeKey = countryPrefs.getString("skey", "null");
        languageCode = countryPrefs.getString("language_code", "null");
        languageName = countryPrefs.getString("language_name", "null");
        languageFlag = countryPrefs.getString("language_flag", "null");

        SharedPreferences langPrefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been chosen yet.
        language = langPrefs.getString("language", "en");

        String currentLang = LocaleHelper.getLanguage(context);
        boolean isSame = currentLang.equals(language);
        // Needs context to be set already, which onCreate does before its first call here; every
        // resources.getString after this returns text in the stored language.
        localizedContext = LocaleHelper.setLocale(context, language);
        resources = localizedContext.getResources();
    }



    /**
     * Inner class, so it reads agentId, context, resources and the views of the enclosing
     * activity. doInBackground only sets fields, and onPostExecute reads them on the UI thread;
     * the String result is always null and is not used.
     */
    public class ProfileLoadTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String fullName;
        String registerDate;
        /**
         * Set to "none" when the server reports OK, to the server's message otherwise, and left
         * null when an exception stops the parse early.
         */
        String statusMessage;
        String message;
        /**
         * Starts empty so the equals check in onPostExecute works when the server sends no
         * redirect.
         */
        String redirectTarget = "";
        double progressValue = 0;
        /**
         * Becomes true only when already_referred is exactly the string "1".
         */
        boolean alreadyReferred = false;

        @Override
        protected String doInBackground(String... strings) {
            // Spaces are the only characters replaced, so an agent "A 1" is sent as
            // "&agent=A%201".
            CharSequence postData = "&agent=" + agentId;
            postData = postData.toString().replace(" ", "%20");
            // Length of the body in UTF-8 bytes, sent as the Content-Length header.
            int contentLength = postData.toString().getBytes(Charset.forName("UTF-8")).length;
            // The base URL comes from the default resources, not the localized ones, so it is the
            // same for every language. It must be an https URL, because openConnection on any
            // other scheme would make the cast below throw ClassCastException, which neither catch
            // block handles.
            String apiUrl = getResources().getString(com.albeto.app.screens.R.string.app_url_api_hotelaccess) + "?form=profileForm";
            HttpsURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(contentLength));
                // Needed before getOutputStream so the connection accepts a request body.
                connection.setDoOutput(true);
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes((String) postData);
                outputStream.flush();
                outputStream.close();
                // Sends the request and waits for the status. For an error status, getInputStream
                // below throws IOException, so a failed HTTP reply ends in the outer catch instead
                // of the JSON parse.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + apiUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);
                // readLine drops line breaks while the lines are joined; the JSON parser does not
                // need them.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder responseBuilder = new StringBuilder();
                try {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        responseBuilder.append(line);
                    }
                } finally {
                    // Closing in finally releases the stream even when readLine throws partway
                    // through.
                    reader.close();
                }
                System.out.println("Result : " + responseBuilder.toString());
                String response = responseBuilder.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a status key throws JSONException here, which sets hasError.
                    String status = jsonObject.getString("status");
                    // Only an exact "OK" counts as success; any other status goes to the error
                    // branch.
                    if (status.equals("OK")) {
                        statusMessage = "none";
                        // The message is optional on success, so it is read only when present.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // result.profile and its three keys are required; any one missing throws
                        // JSONException, and the dialog shows that error instead of a half-filled
                        // profile.
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        JSONObject profileObject = resultObject.getJSONObject("profile");
                        fullName = profileObject.getString("full_name");
                        registerDate = profileObject.getString("date_register");
                        String referredFlag = profileObject.getString("already_referred");
                        if (referredFlag.equals("1")) {
                            alreadyReferred = true;
                        }
                    } else {
                        // On failure the message is required. getString on an object value returns
                        // its JSON text, which is why a leading "{" identifies an object: a result
                        // of {"redirect":"login"} sets redirectTarget to "login", while a plain
                        // string result leaves it empty.
                        statusMessage = jsonObject.getString("message");
                        JSONObject errorObject;
                        if (jsonObject.getString("result").startsWith("{")) {
                            errorObject = jsonObject.getJSONObject("result");
                            redirectTarget = errorObject.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    // Adds the raw reply to the exception text, so the error dialog shows exactly
                    // what could not be parsed.
                    errorMessage = e.getMessage() + " \n " + responseBuilder.toString();
                }
            } catch (IOException e) {
                // Covers a failed connection, a failed body write and an HTTP error status.
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                if (connection != null) {
                    // Runs on every path, including after a JSON error.
                    connection.disconnect();
                }
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts, so the dialog is already on screen
            // while the network call runs.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog goes away on success and on every error
            // path.
            progressDialog.dismiss();
            // Checks run in order: a caught exception first, then a server redirect to login,
            // which re-checks the stored agent session, then any other server error message, and
            // only then the profile views are filled.
            if (hasError) {
                showErrorDialog(errorMessage);
            } else if (redirectTarget.equals("login")) {
                checkAgentSession();
            } else if (statusMessage != null && !statusMessage.equals("none")) {
                showErrorDialog(statusMessage);
            } else {
                // Update the profile views with fetched data.
                userName.setText(fullName);
                toolbarUserName.setText(fullName);
                userImage.setImageResource(com.albeto.app.screens.R.drawable.ic_contact);
                toolbarUserImage.setImageResource(com.albeto.app.screens.R.drawable.ic_contact);
                // A value such as yyyy-MM-dd HH:mm:ss is split at its first space, and piece 0
                // keeps only the day part.
                String[] dateSplit = registerDate.split(" ");
                // The raw day part is shown first so the field still has a value if parsing below
                // fails.
                joinedDate.setText(dateSplit[0]);
                String inputDateString = dateSplit[0];
                // Both formats use Locale.US, so parsing and the month abbreviation in dd MMM yyyy
                // do not depend on the device locale; only the member_since prefix is localized.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    Date date = inputFormat.parse(inputDateString);
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    String formattedDate = outputFormat.format(date);
                    joinedDate.setText(resources.getString(com.albeto.app.screens.R.string.member_since) + " " + formattedDate);
                } catch (ParseException e) {
                    // On a parse failure the raw day part set above stays on screen.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The window is not focusable while it is shown, and focus is allowed again right after show,
     * so showing the dialog does not take window focus at the moment of display. The title is a
     * single space.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DashboardCancelListener2(this));
        AlertDialog alert = builder.create();
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Shows the dialog at once and swallows BadTokenException, which the window manager throws
     * when the context's window can no longer host a dialog. The custom layout is set after show
     * because ProgressDialog installs its own content when it is first created, and that would
     * replace a layout set earlier.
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
        dialog.setContentView(com.albeto.app.screens.R.layout.progressdialog);
        return dialog;
    }
    // Re-checks the agent session when an agent is stored
    private void checkAgentSession() {
        SharedPreferences agentPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String storedAgent = agentPrefs.getString("agent", "null");
        // Both an empty string and the "null" default mean no agent is stored, so no check is
        // made.
        if (!storedAgent.equals("") && !storedAgent.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * All texts come from the localized resources; onRequestPermissionsResult opens this dialog
     * once the permission is granted.
     */
    public void showQrScanDialog() {
        new AlertDialog.Builder(context)
                .setTitle(" ")
                .setMessage(resources.getString(com.albeto.app.screens.R.string.scan_qr_code_to_update_shipment))
                .setPositiveButton(resources.getString(com.albeto.app.screens.R.string.continue_text), new OrderScanDialogListener(this))
                .setNegativeButton(resources.getString(com.albeto.app.screens.R.string.cancel), new CancelDialogClickListener42(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.albeto.app.screens.R.layout.ec_dashboard);
        // Must come before getLoginValue and loadCountrySettings, because both take context as an
        // argument.
        context = this;
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        // Get agent from preferences
        SharedPreferences agentPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The text "null" stands for no stored agent, matching the test in checkAgentSession.
        agentId = agentPrefs.getString("agent", "null");

        // Theme colours
        SharedPreferences themePrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor    = themePrefs.getString("primary",    "null");
        secondaryColor  = themePrefs.getString("secondary",  "null");
        tertiaryColor   = themePrefs.getString("tertiary",   "null");
        quaternaryColor = themePrefs.getString("quaternary", "null");
        quinaryColor    = themePrefs.getString("quinary",    "null");
        buttonColor     = themePrefs.getString("button",     "null");
        titleColor      = themePrefs.getString("title",      "null");
        dashboardColor  = themePrefs.getString("dashboard",  "null");
        navTopColor     = themePrefs.getString("nav_top",    "null");
        logoColor       = themePrefs.getString("logo",       "null");
        iconColor       = themePrefs.getString("icon",       "null");
        toolbarColor    = themePrefs.getString("toolbar",    "null");
        // Defaults to 0 when the theme preferences hold no "transparent" entry.
        transparentAlphaValue = themePrefs.getInt("transparent", 0);

        loadCountrySettings(); // localization

        toolbarLayout  = findViewById(com.albeto.app.screens.R.id.main_layout_toolbar);

        toolbar = findViewById(com.albeto.app.screens.R.id.toolbar);
        // An empty title keeps the action bar from showing the activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Status bar: transparent, draw behind it
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the app paint that area.
        win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        drawerLayout = findViewById(com.albeto.app.screens.R.id.drawer_layout);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,com.albeto.app.screens.R.string.navigation_drawer_open,com.albeto.app.screens.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The toggle still tracks drawer events, but its icon is hidden; the drawer opens from the
        // menuRight item instead.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecyclerView = findViewById(com.albeto.app.screens.R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(com.albeto.app.screens.R.id.rv_additional_drawer);

        SharedPreferences langPrefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langPrefs.getString("language", "en");
        String currentLang = LocaleHelper.getLanguage(context);
        boolean isSame = currentLang.equalsIgnoreCase(language);
        // Rebuilds localizedContext and resources from the stored language in the same way
        // loadCountrySettings did above.
        localizedContext = LocaleHelper.setLocale(context, language);
        resources = localizedContext.getResources();

        // The window pans to keep a focused input field visible instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        toolbarUserLayout  = findViewById(com.albeto.app.screens.R.id.toolbar_user_layout);
        toolbarUserName    = findViewById(com.albeto.app.screens.R.id.txtUser_NameToolbar);
        toolbarUserImage   = findViewById(com.albeto.app.screens.R.id.img_userToolbar);

        mainLayout  = findViewById(com.albeto.app.screens.R.id.main_layout);
        scrollView  = findViewById(com.albeto.app.screens.R.id.scrollView);

        topLayout = findViewById(com.albeto.app.screens.R.id.top_layout);

        userImage     = findViewById(com.albeto.app.screens.R.id.img_user);
        userName      = findViewById(com.albeto.app.screens.R.id.txtUser_Name);
        joinedDate    = findViewById(com.albeto.app.screens.R.id.txtJoined);
        editButton         = findViewById(com.albeto.app.screens.R.id.btnEdit);
        payButton       = findViewById(com.albeto.app.screens.R.id.btnOrderPay);
        payLabel        = findViewById(com.albeto.app.screens.R.id.txtbtnOrderPay);
        completeButton  = findViewById(com.albeto.app.screens.R.id.btnOrderComplete);
        completeLabel   = findViewById(com.albeto.app.screens.R.id.txtbtnOrderComplete);
        deliveryButton    = findViewById(com.albeto.app.screens.R.id.btnOrderDelivery);
        deliveryLabel     = findViewById(com.albeto.app.screens.R.id.txtbtnOrderDelivery);
        rateButton        = findViewById(com.albeto.app.screens.R.id.btnOrderRate);
        rateLabel         = findViewById(com.albeto.app.screens.R.id.txtbtnOrderRate);
        returnButton    = findViewById(com.albeto.app.screens.R.id.btnOrderReturn);
        returnLabel     = findViewById(com.albeto.app.screens.R.id.txtbtnOrderReturn);
        cancelButton    = findViewById(com.albeto.app.screens.R.id.btnOrderCancel);
        cancelLabel     = findViewById(com.albeto.app.screens.R.id.txtbtnOrderCancel);

        userButton      = findViewById(com.albeto.app.screens.R.id.btnUser);
        wishlistButton  = findViewById(com.albeto.app.screens.R.id.btnWishlist);
        cartButton      = findViewById(com.albeto.app.screens.R.id.btnCart);
        messageButton   = findViewById(com.albeto.app.screens.R.id.btnMessage);
        logoButton      = findViewById(com.albeto.app.screens.R.id.btnLogo);

        userLabel       = findViewById(com.albeto.app.screens.R.id.txt_btnUser);
        wishlistLabel   = findViewById(com.albeto.app.screens.R.id.txt_btnWishlist);
        cartLabel       = findViewById(com.albeto.app.screens.R.id.txt_btnCart);
        messageLabel    = findViewById(com.albeto.app.screens.R.id.txt_btnMessage);

        myWishlistButton    = findViewById(com.albeto.app.screens.R.id.btnMyWishlist);
        wishlistIcon        = findViewById(com.albeto.app.screens.R.id.img_btnMyWishlist);
        myWishlistLabel     = findViewById(com.albeto.app.screens.R.id.txt_btnMyWishlist);

        myMessageButton     = findViewById(com.albeto.app.screens.R.id.btnMyMessage);
        messageIcon         = findViewById(com.albeto.app.screens.R.id.img_btnMyMessage);
        myMessageLabel      = findViewById(com.albeto.app.screens.R.id.txt_btnMyMessage);

        reviewButton       = findViewById(com.albeto.app.screens.R.id.btnMyReview);
        reviewIcon         = findViewById(com.albeto.app.screens.R.id.img_btnMyReview);
        reviewLabel        = findViewById(com.albeto.app.screens.R.id.txt_btnMyReview);

        recentButton        = findViewById(com.albeto.app.screens.R.id.btnMyRecent);
        recentIcon          = findViewById(com.albeto.app.screens.R.id.img_btnMyRecent);
        recentLabel         = findViewById(com.albeto.app.screens.R.id.txt_btnMyRecent);

        voucherButton       = findViewById(com.albeto.app.screens.R.id.btnMyVoucher);
        voucherIcon         = findViewById(com.albeto.app.screens.R.id.img_btnMyVoucher);
        voucherLabel        = findViewById(com.albeto.app.screens.R.id.txt_btnMyVoucher);

        accountSettingButton        = findViewById(com.albeto.app.screens.R.id.btnMyAccountSetting);
        accountSettingIcon          = findViewById(com.albeto.app.screens.R.id.img_btnMyAccountSetting);
        accountSettingLabel         = findViewById(com.albeto.app.screens.R.id.txt_btnMyAccountSetting);

        updateShipmentButton    = findViewById(com.albeto.app.screens.R.id.btnUpdateShipment);
        updateShipmentLabel     = findViewById(com.albeto.app.screens.R.id.txtbtnUpdateShipment);
        userName.setOnClickListener(new EmptyDashboardClickListener(this));
        editButton.setOnClickListener(new NoOpClickListener(this));

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new DashboardScrollListener(this));

        updateShipmentButton.setOnClickListener(new CameraPermissionClickListener4(this));

        payButton.setOnClickListener(new OrderHistoryClickListener4(this));

        deliveryButton.setOnClickListener(new OrderHistoryOpenListener4(this));

        completeButton.setOnClickListener(new DashboardOrderHistoryListener(this));

        // Rate and review both get a ReviewLoginClickListener, each as its own instance.
        rateButton.setOnClickListener(new ReviewLoginClickListener(this));

        returnButton.setOnClickListener(new OrderHistoryClickListener2(this));

        cancelButton.setOnClickListener(new DashboardOrdersClickListener2(this));

        myWishlistButton.setOnClickListener(new WishlistOrLoginClickListener(this));

        recentButton.setOnClickListener(new RecentProductsClickListener(this));

        myMessageButton.setOnClickListener(new DashboardMessageClickListener(this));

        reviewButton.setOnClickListener(new ReviewLoginClickListener(this));

        voucherButton.setOnClickListener(new VoucherClickListener(this));

        accountSettingButton.setOnClickListener(new EcDashboardSettingsListener(this));

        userButton.setOnClickListener(new DashboardNavigationListener(this));
        wishlistButton.setOnClickListener(new DashboardWishlistClickListener(this));
        cartButton.setOnClickListener(new DashboardCartClickListener(this));
        messageButton.setOnClickListener(new EcDashboardMessageListener(this));
        logoButton.setOnClickListener(new DashboardHomeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menuRight item that onOptionsItemSelected uses to toggle the drawer.
        getMenuInflater().inflate(com.albeto.app.screens.R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.albeto.app.screens.R.id.menuRight) {
            // The drawer sits on the right edge, so one item opens or closes it depending on its
            // current state; returning true marks the click as handled.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 100 is handled; results for other codes are ignored.
            case 100:
                // grantResults is empty when the permission request was interrupted, so the length
                // check treats that case as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showQrScanDialog();
                } else {
                    Toast.makeText(EC_Dashboard.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The drawer lists are rebuilt on every resume from loginStatus, which itself was read
        // only in onCreate.
        new DrawerMenuController().init(
            context, drawerRecyclerView, additionalDrawerRecyclerView, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            checkAgentSession();
        }

        // Runs last, so every resume starts a new profile request and shows a new progress dialog.
        applyTheme();
    }

    /**
     * Reloads the country and language settings, applies labels and colours to the
     * dashboard views and starts loading the user profile.
     */
    public void applyTheme() {
        // Reloaded here so the labels below use the current language and country.
        loadCountrySettings();

        // Clearing first keeps the palette at five entries no matter how many times the activity
        // resumes.
        colorPalette.clear();
        colorPalette.add("#56a4f7");
        colorPalette.add("#54b12f");
        colorPalette.add("#eccd3f");
        colorPalette.add("#306fb2");
        colorPalette.add("#009eb3");

        // Starts hidden; setTransparentToolbar(false) is what shows the user block again.
        toolbarUserLayout.setVisibility(View.GONE);
        topLayout.setBackgroundColor(Color.parseColor(navTopColor));
        userName.setTextColor(Color.parseColor(titleColor));
        toolbarUserName.setTextColor(Color.parseColor(titleColor));

        payLabel.setText(resources.getString(com.albeto.app.screens.R.string.to_pay));
        completeLabel.setText(resources.getString(com.albeto.app.screens.R.string.to_ship));
        deliveryLabel.setText(resources.getString(com.albeto.app.screens.R.string.to_receive));
        rateLabel.setText(resources.getString(com.albeto.app.screens.R.string.to_rate));
        returnLabel.setText(resources.getString(com.albeto.app.screens.R.string.return_order));
        cancelLabel.setText(resources.getString(com.albeto.app.screens.R.string.cancel_order));
        updateShipmentLabel.setText(resources.getString(com.albeto.app.screens.R.string.update_your_shipment_status));

        // These colours come from the activity's default resources, so they do not change with the
        // chosen language.
        payLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        completeLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        deliveryLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        rateLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        returnLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        cancelLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.black));

        myWishlistLabel.setText(resources.getString(com.albeto.app.screens.R.string.wishlist));
        myMessageLabel.setText(resources.getString(com.albeto.app.screens.R.string.my_message));
        reviewLabel.setText(resources.getString(com.albeto.app.screens.R.string.review_given));
        recentLabel.setText(resources.getString(com.albeto.app.screens.R.string.recently_viewed));
        voucherLabel.setText(resources.getString(com.albeto.app.screens.R.string.my_coupons));
        accountSettingLabel.setText(resources.getString(com.albeto.app.screens.R.string.account_setting));

        wishlistLabel.setText(resources.getString(com.albeto.app.screens.R.string.wishlist));
        messageLabel.setText(resources.getString(com.albeto.app.screens.R.string.message));
        userLabel.setText(resources.getString(com.albeto.app.screens.R.string.dashboard));
        cartLabel.setText(resources.getString(com.albeto.app.screens.R.string.cart));

        // The wishlist icon gets the red colour resource, and the next four icons get palette
        // entries 0 to 3; the account setting icon is not tinted here.
        ImageViewCompat.setImageTintList(wishlistIcon, ColorStateList.valueOf(getResources().getColor(com.albeto.app.screens.R.color.red)));
        ImageViewCompat.setImageTintList(messageIcon, ColorStateList.valueOf(Color.parseColor(colorPalette.get(0))));
        ImageViewCompat.setImageTintList(reviewIcon, ColorStateList.valueOf(Color.parseColor(colorPalette.get(1))));
        ImageViewCompat.setImageTintList(recentIcon, ColorStateList.valueOf(Color.parseColor(colorPalette.get(2))));
        ImageViewCompat.setImageTintList(voucherIcon, ColorStateList.valueOf(Color.parseColor(colorPalette.get(3))));

        // Update shipment button → outline style
        android.graphics.drawable.GradientDrawable outlineShape = new android.graphics.drawable.GradientDrawable();
        outlineShape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // The radius of 50 and the stroke width of 3 are in pixels, so their size on screen
        // changes with screen density.
        outlineShape.setCornerRadius(50f);
        outlineShape.setStroke(3, getResources().getColor(com.albeto.app.screens.R.color.grey_border));
        updateShipmentButton.setBackgroundDrawable(outlineShape);
        updateShipmentLabel.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.text_colour));

        // An AsyncTask instance can execute only once, so each call creates a new task.
        new ProfileLoadTask().execute();

        applyImmersiveMode(getWindow().getDecorView());
    }

    /**
     * Hides the navigation bar in sticky immersive mode with a stable layout.
     */
    private void applyImmersiveMode(View decorView) {
        // With HIDE_NAVIGATION alone, the first touch would bring the bar back for good;
        // IMMERSIVE_STICKY only shows it briefly after a swipe and keeps the flags set, and
        // LAYOUT_STABLE keeps the content from moving when the bar comes and goes.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }
}
