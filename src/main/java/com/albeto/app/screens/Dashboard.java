/*
 * Runs the member dashboard screen: a profile header, a QR button, contact shortcuts, a grid of
 * member functions, a grid of service providers and an autocomplete of member companies. onCreate
 * reads the login agent, theme colours and language from SharedPreferences and binds the views,
 * then refreshDashboard starts a chain of AsyncTasks whose onPostExecute callbacks fill the shared
 * list fields and notify the adapters bound to them. Once a company is chosen, CompanyFunctionTask
 * loads that company's membership, menu and payment key, switches the QR into payment mode and
 * reloads the providers for it. The QR dialog shows either the referral bitmap or the payment
 * bitmap with a countdown. Several tasks call redirectToLogin when the server's result object
 * carries redirect "login".
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.scottyab.aescrypt.AESCrypt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {

    ImageView homeButton;
    CountDownTimer countdownTimer;
    /**
     * agent is the login token read once in onCreate; ProfileTask and ServiceProviderTask put it
     * into their requests. toolbarColor colours the contact dialog's title bar.
     */
    String agent,toolbarColor;
    ArrayList<KeyValue> promoItems = new ArrayList();
    /**
     * contactNumber is only set when the call permission is granted and exactly one hotel is
     * known. languageCode is read in onCreate and then rewritten by every appendLanguage call,
     * including calls made on background threads.
     */
    String contactNumber = "",languageCode;
    String contactEmail = "";
    String facebookId = "";
    String tempText4 = "";
    String phoneNumber = "";
    /**
     * Colour strings from the AppColorTheme preferences, each defaulting to the literal "null".
     * Color.parseColor throws IllegalArgumentException on "null", so the primary, nav_top and
     * toolbar keys must be stored before this screen opens.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor;
    /**
     * activityContext is this activity; localizedContext is the same context rewrapped by
     * LocaleHelper for languageCode, and only its resources are used, for every visible string.
     */
    Context activityContext, localizedContext;
    /**
     * Built at most once per activity by ReferralQrTask; ProfileTask only starts that task while
     * this field is still null.
     */
    Bitmap referralQrBitmap;
    RecyclerView drawerRecycler,additionalDrawerRecycler, functionRecycler, serviceRecycler;
    ThirdPartyAdapter thirdPartyAdapter;
    /**
     * memberHotels holds MembershipHotel rows from MemberGroupTask or HotelSummaryTask, and the
     * preselected company is looked up in it.
     */
    ArrayList<MembershipHotel> memberHotels = new ArrayList<>();
    ArrayList<MenuItem2> memberFunctions = new ArrayList<>();
    /**
     * Contact entries for the chosen hotel, rebuilt by HotelListTask and listed by
     * showContactDialog.
     */
    ArrayList<HotelInfo> hotelInfos = new ArrayList();
    /**
     * hotelNames is the backing list of hotelSearchAdapter, so it is changed in place and then
     * notified; binding a different list instance would leave the adapter showing the old one.
     */
    ArrayList<String> hotelNames = new ArrayList();
    /**
     * Holds the string form of the last hotel record that HotelListTask matched.
     */
    String hotelJson = "";
    String referralCode = "";
    /**
     * Written by ProfileTask on its background thread and read on the main thread in its
     * onPostExecute.
     */
    String memberName, memberEmail, registerDate, memberStatus;
    double memberPoints;
    Resources localizedResources;
    /**
     * Stays null until PaymentQrTask or PaymentQrLoadTask encodes a key; showQrDialog keeps its
     * progress image while this is null.
     */
    Bitmap paymentQrBitmap = null;
    //payment qr
    boolean showMyQr = true;
    /**
     * paymentKey is the text encoded in the payment QR; paymentTitle is shown as the company name
     * in payment mode.
     */
    String paymentKey = "", paymentTitle = "", paymentCompanyId = "";
    /**
     * Both are seconds and are multiplied by 1000 for the countdown, so a remainder of 90 starts a
     * 90000 ms timer.
     */
    int paymentValidDuration = 0;
    int paymentValidRemain = 0;
    ArrayAdapter<String> hotelSearchAdapter;
    FunctionAdapter functionAdapter;
    /**
     * The list shown by thirdPartyAdapter; ServiceProviderTask fills its own list and copies it
     * into this one on the main thread.
     */
    ArrayList<TextItem> providerItems = new ArrayList();
    /**
     * Company passed in the launching intent; MemberGroupTask consumes it once and then clears it.
     */
    String selectedCompanyId = "";
    /**
     * Zero means no saved location, and loadSavedLocation only overwrites these when a non-zero
     * latitude is stored.
     */
    double latitude = 0, longitude = 0;
    DrawerLayout drawerLayout;
    int transparentLevel;

    AutoCompleteTextView hotelSearchView;
    TextView userTypeView, userNameView, registerDateView, pointsView, registerTitleView, pointsTitleView,
            qrTitleView, directCallLabel, whatsappLabel, facebookLabel, emailLabel;
    ImageView searchButton;

    RelativeLayout topLayout, whatsappIcon, callIcon, facebookIcon, emailIcon,thirdPartyLayout;
    LinearLayout qrButton, contactLayout;
    LoginPage loginPage;
    /**
     * Kept in a field so that a listener created with only this activity can reach and close the
     * contact dialog.
     */
    Dialog popupDialog;


    /**
     * Runs AgentChecker only when an agent is stored, meaning the value is neither empty nor the
     * literal "null"; with no stored agent the call has no effect.
     */
    private void redirectToLogin() {
        SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = prefLogin.getString("agent", "null");
        if (!(agent.equals("") || agent.equals("null"))) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(activityContext);
        }
    }



    /**
     * Shows a full-width bottom dialog listing every entry in hotelInfos. The action string
     * ("call" from the permission callback) goes to HotelAdapter and from there to the
     * ContactActionHandler of each row.
     */
    final void showContactDialog(final  String action) {
        LayoutInflater layoutInflateerAdd = getLayoutInflater();
        View dialogView = layoutInflateerAdd.inflate(R.layout.popup_contact, null);

        RecyclerView stateHotelRecyclerView = dialogView.findViewById(R.id.hotel_state_rv);
        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView popupTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        popupTitle.setTextColor(getResources().getColor(R.color.white));
        popupTitle.setText(localizedResources.getString(R.string.choose_place));

        GradientDrawable gdDark = new GradientDrawable();
        gdDark.setShape(GradientDrawable.RECTANGLE);
        // Eight zero radii, one x/y pair per corner, give square corners, matching the
        // bottom-anchored sheet.
        gdDark.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gdDark.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gdDark);

        popupDialog = new Dialog(activityContext);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(dialogView);
        popupDialog.setCancelable(true);

        //window parameters

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // The current window attributes are copied first so that only the width changes;
        // MATCH_PARENT then stretches the dialog across the screen.
        wlp.copyFrom(popupDialog.getWindow().getAttributes());
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;


        // A transparent window background leaves only the inflated layout visible, with no default
        // dialog frame.
        popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.getWindow().setAttributes(wlp);
        popupDialog.getWindow().setGravity(Gravity.BOTTOM);
        popupDialog.show();

        // The adapter holds the live hotelInfos list, so an empty list yields an empty sheet
        // rather than an error.
        HotelAdapter hotelAdapter = new HotelAdapter(activityContext, hotelInfos, action);
        stateHotelRecyclerView.setAdapter(hotelAdapter);
        stateHotelRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));

        exitBtn.setOnClickListener(new DashboardDismissListener3(this));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        activityContext = this;
        // getting values from bundle
        Bundle extras = getIntent().getExtras();
        // With no extras, selectedCompanyId keeps its empty default, which counts as no
        // preselected company.
        if (extras != null) {
            selectedCompanyId = extras.getString("company_id", "");
            // A company id of "22" is cleared to empty, so it is handled as no preselection:
            // refreshDashboard then loads the general provider list.
            if (selectedCompanyId.equals("22")) {
                selectedCompanyId = "";
            }
            //The key argument here must match that used in the
            //other activity
        }

        loginPage = new LoginPage();
        // The login status also decides whether staff accounts run MemberGroupTask, and it is
        // passed to the drawer menu in onResume.
        memberStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", memberStatus);
        SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = prefLogin.getString("agent", "null");

        SharedPreferences appColor = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = appColor.getString("primary", "null");
        secondaryColor = appColor.getString("secondary", "null");
        tertiaryColor = appColor.getString("tertiary", "null");
        buttonColor = appColor.getString("button", "null");
        titleColor = appColor.getString("title", "null");
        dashboardColor = appColor.getString("dashboard", "null");
        navTopColor = appColor.getString("nav_top", "null");
        logoColor = appColor.getString("logo", "null");
        iconColor = appColor.getString("icon", "null");
        toolbarColor = appColor.getString("toolbar", "null");
        transparentLevel = appColor.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must hold a parseable colour here, or onCreate throws before any view is
        // bound.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, but its indicator is turned off, so the
        // drawer opens only through the menuRight option.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        homeButton = findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new DashboardHomeClickListener2(this));

        SharedPreferences languageStored = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = languageStored.getString("language", "en");
        String currentLangOnApp = LocaleHelper.getLanguage(activityContext);
        if (currentLangOnApp.equalsIgnoreCase(languageCode)) {

        } else {

        }

        // Strings are taken from this localized context and not from getResources(), so the UI
        // follows the stored language even when the app locale differs.
        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        localizedResources = localizedContext.getResources();

        // ADJUST_PAN moves the window up when the keyboard opens for the autocomplete box, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hotelSearchView = findViewById(R.id.autocomplete_hotel);
        topLayout = findViewById(R.id.top_layout);
        userTypeView = findViewById(R.id.txtUserType);
        userNameView = findViewById(R.id.txtUserName);
        registerDateView = findViewById(R.id.txtRegister);
        pointsView = findViewById(R.id.txtPoints);
        qrButton = findViewById(R.id.btnQR);
        functionRecycler = findViewById(R.id.function_rv);
        searchButton = findViewById(R.id.img_search);

        contactLayout = findViewById(R.id.dashboard_contact);
        whatsappIcon = findViewById(R.id.ic_ws);
        callIcon = findViewById(R.id.ic_call);
        facebookIcon = findViewById(R.id.ic_fb);
        emailIcon = findViewById(R.id.ic_email);
        serviceRecycler = findViewById(R.id.service_rv);
        
        thirdPartyLayout = findViewById(R.id.thirdparty_layout);

        //labels
        registerTitleView = findViewById(R.id.txtRegisterTitle);
        pointsTitleView = findViewById(R.id.txtPointsTitle);
        qrTitleView = findViewById(R.id.btnQRtitle);
        directCallLabel = findViewById(R.id.txtic_call);
        whatsappLabel = findViewById(R.id.txtic_ws);
        facebookLabel = findViewById(R.id.txtic_fb);
        emailLabel = findViewById(R.id.txtic_email);


        // refreshDashboard writes to most of the views found above, so it must run after every
        // findViewById in this method.
        refreshDashboard();

        // Picking a suggestion and tapping the search icon are both delegated to listeners that
        // receive this activity; the search icon is switched to an exit image once a company is
        // preselected.
        hotelSearchView.setOnItemClickListener(new DashboardItemClickListener(this));

        searchButton.setOnClickListener(new DashboardResetListener(this));

        whatsappIcon.setOnClickListener(new WhatsAppClickListener(this));
        callIcon.setOnClickListener(new CallClickListener(this));
        facebookIcon.setOnClickListener(new MessengerClickListener(this));
        emailIcon.setOnClickListener(new DashboardEmailClickListener(this));

        // The QR button listener gets the whole activity, so it can reach showQrDialog and the
        // shared QR state.
        qrButton.setOnClickListener(new DashboardRefreshClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new DashboardCloseListener(this));
        btnExit.setOnClickListener(new DashboardHomeClickListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * menuRight toggles the drawer docked on the right edge and returns true so the event is
     * consumed; other items fall through to the default handling.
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
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Shows the dialog before configuring it; if the window token is gone, for example while the
     * activity is closing, the BadTokenException is swallowed and the dialog is still returned.
     * The layout and transparent background are applied after show, and callers call show again on
     * an already showing dialog.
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
     * Request code 1 belongs to the phone call flow and 112 to saving the referral QR; any other
     * code is ignored. For either one, a missing or denied first result only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With exactly one hotel the dialer opens straight away; with zero or several
                    // the chooser dialog is shown, and for zero it is empty.
                    if (hotelInfos.size() == 1) {
                        contactNumber = hotelInfos.get(0).getTel1();
                        // ACTION_DIAL only fills the dialer with the number; the user still places
                        // the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + contactNumber));
                        startActivity(callIntent);
                    } else {
                        showContactDialog("call");
                    }
                } else {
                    Toast.makeText(activityContext, "Permission not received", Toast.LENGTH_LONG).show();
                }
                break;
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The bitmap may still be null if the referral code was never encoded.
                        // saveQrToStorage then fails with IOException, which is shown as a toast.
                        saveQrToStorage(referralQrBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activityContext, "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer menus are rebuilt on every resume, so changes to memberStatus show up after
        // returning to this screen.
        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(activityContext, drawerRecycler, additionalDrawerRecycler, memberStatus, drawerLayout);

    }

    /**
     * Resets the screen to its no-company state and starts the loading chain. The payment state is
     * cleared before ProfileTask starts because that task may write a new paymentKey in the
     * background. The QR button and contact bar stay hidden until PaymentQrLoadTask and
     * HotelListTask show them.
     */
    public void refreshDashboard() {

        // The location is read first so ServiceProviderTask, started below, can add lat and lng to
        // its request.
        loadSavedLocation();
        directCallLabel.setText(localizedResources.getString(R.string.direct_call));
        whatsappLabel.setText(localizedResources.getString(R.string.whatsapp_call));
        facebookLabel.setText(localizedResources.getString(R.string.fb_messenger));
        emailLabel.setText(localizedResources.getString(R.string.email_short));
        // The label reads "email" because ProfileTask puts the member's email into the name view.
        userTypeView.setText(localizedResources.getString(R.string.email));
        hotelSearchView.setHint(localizedResources.getString(R.string.search_membership));
        System.out.println(" KSFJKLSFJSKLFJSDF "+languageCode);


        qrButton.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);

        topLayout.setBackgroundColor(Color.parseColor(primaryColor));

        qrTitleView.setText(localizedResources.getString(R.string.qr));

        // Selects referral mode and the app name as the payment title, undoing any company
        // selection made earlier.
        showMyQr = true;
        paymentTitle = localizedResources.getString(R.string.app_name);
        paymentCompanyId = "";
        resetPaymentState();

        // The shown provider list is emptied and a new adapter is bound to that same list
        // instance, the one ServiceProviderTask copies into.
        providerItems.clear();
        thirdPartyAdapter = new ThirdPartyAdapter(activityContext, providerItems);
        serviceRecycler.setAdapter(thirdPartyAdapter);
        serviceRecycler.setLayoutManager(new GridLayoutManager(activityContext, 2));

        ProfileTask profileTask = new ProfileTask(agent);
        profileTask.execute();

        // hotelNames is not cleared here; MemberGroupTask appends to it and then removes
        // duplicates, so a repeated refresh does not repeat names.
        hotelSearchAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hotelNames);

        // With a threshold of 1, suggestions appear after the first typed character.
        hotelSearchView.setThreshold(1);
        hotelSearchView.setAdapter(hotelSearchAdapter);
        hotelSearchView.setTextColor(Color.DKGRAY);


        // A staff account whose status is "1" skips MemberGroupTask and gets its names from
        // HotelSummaryTask, started by ProfileTask; every other account runs MemberGroupTask.
        SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String role = prefLogin.getString("role", "null");
        if (role.equals("staff")) {
            if (memberStatus.equals("1")) {

            } else {
                MemberGroupTask memberGroupTask = new MemberGroupTask();
                memberGroupTask.execute();
            }
        } else {
            MemberGroupTask memberGroupTask = new MemberGroupTask();
            memberGroupTask.execute();
        }

        // The function grid starts empty and is filled only when a company is loaded by
        // CompanyFunctionTask.
        memberFunctions.clear();
        functionAdapter = new FunctionAdapter(activityContext, memberFunctions);
        functionRecycler.setLayoutManager(new GridLayoutManager(activityContext, 2));
        functionRecycler.setAdapter(functionAdapter);

        // General providers are loaded only when no company was preselected; otherwise
        // CompanyFunctionTask loads the providers for that company after it finishes.
        if (selectedCompanyId.isEmpty()) {
            ServiceProviderTask serviceProviderTask = new ServiceProviderTask("");
            serviceProviderTask.execute();
        }



        // A white box with a 1 px grey border and square corners for the contact bar.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{0,0,0,0,0,0,0,0});
        gd.setColor(getResources().getColor(R.color.white));
        gd.setStroke(1, getResources().getColor(R.color.grey));


        contactLayout.setBackgroundDrawable(gd);



    }

    /**
     * Fills the header cards. The text before the first space of registerDate is kept, so
     * "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", and is shown first as is; if it parses it is
     * replaced with the "dd MMM yyyy" form, otherwise the raw part stays. Points of exactly 0 show
     * as "-", and other values are rounded with no decimals, so 1234.6 becomes "1235".
     */
    public void setMemberInfo(String regTitle, String titlePoint, String registerDate, String effectiveDate, double points, boolean active) {
        registerTitleView.setText(regTitle);
        pointsTitleView.setText(titlePoint);

        String date1 = registerDate.split(" ")[0];
        registerDateView.setText(date1);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = formatter.parse(date1);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            String finalString = newFormat.format(date);
            registerDateView.setText(finalString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (points == 0) {
            pointsView.setText("-");
        } else {
            pointsView.setText(String.format(Locale.US,"%.0f",points));
        }

    }

    /**
     * A plain alert whose title is a single space, so the title bar keeps its height while showing
     * nothing; it is used for every task failure.
     */
    public void showError(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
        dialog.setTitle(" ");
        dialog.setMessage(message);

        dialog.setNegativeButton("OK", new DashboardCancelListener(this));
        dialog.show();
    }

    /**
     * Posts the agent to the profile form, stores the raw reply in the UserProfile preferences
     * together with a timestamp, and parses the member's profile into activity fields.
     * onPostExecute then fills the header, starts HotelSummaryTask for staff, builds the referral
     * QR once, and encodes the current payment key.
     */
    public class ProfileTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String agentId = "", message = "", errorDetail = "", successMessage,
                redirect = "", staffCompanyId, staffCompanyName, staffLogoUrl;
        ProgressDialog progressDialog;

        public ProfileTask(String agent) {
            this.agentId = agent;
        }

        @Override
        protected String doInBackground(String... args) {
            // The "kk" pattern gives hours from 1 to 24, so midnight is stored as 24:MM.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            // The body is a single form field; only spaces are escaped to %20, and no other URL
            // encoding is applied to the agent.
            String postParameters = "&agent=" + agentId;
            postParameters = postParameters.replace(" ", "%20");
            byte[] postData = postParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String postUrl = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profileForm";
            String url = appendLanguage(postUrl);

            try {
                URL myurl = new URL(url);
                // The cast requires the configured profile URL to use https; an http URL would
                // make the cast throw.
                HttpsURLConnection conn = (HttpsURLConnection) myurl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postParameters);
                wr.flush();
                wr.close();


                // For error statuses getInputStream throws an IOException, which the outer catch
                // turns into an error dialog with the exception message.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();
                //print in String
                System.out.println("Result : " + response.toString());
                //printing result from the website
                String result = response.toString();

                // The raw reply is cached whatever its status, including non-OK replies.
                SharedPreferences profileFile = getSharedPreferences("UserProfile", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor2 = profileFile.edit();
                prefsEditor2.putString("userprofilejson", response.toString());
                prefsEditor2.putString("datesave", formattedDate);
                prefsEditor2.apply();

                System.out.println("userprofilejson : " + result);


                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    // message "none" is the success marker that onPostExecute checks before it
                    // fills the header.
                    if (status.equals("OK")) {
                        message = "none";
                        successMessage = r.getString("message");

                        JSONObject result2 = r.getJSONObject("result");
                        JSONObject profile = result2.getJSONObject("profile");

                        memberName = profile.getString("full_name");
                        memberEmail = profile.getString("email");
                        memberPoints = profile.getDouble("point");
                        registerDate = profile.getString("date_register");

                        // The staff company fields are read only for the staff role; for other
                        // roles they stay null and HotelSummaryTask is not started.
                        if (profile.getString("role").equals("staff")) {
                            JSONObject staff_company = profile.getJSONObject("staff_company");
                            staffCompanyId = staff_company.getString("company_id");
                            staffCompanyName = staff_company.getString("name");
                            staffLogoUrl = staff_company.getString("logo_url");
                        }

                        // Without a payment_qr_code object the key stays as resetPaymentState left
                        // it, the empty string.
                        if (profile.has("payment_qr_code")) {

                            JSONObject paymentQrCode = profile.getJSONObject("payment_qr_code");
                            paymentKey = paymentQrCode.getString("key");
                            paymentValidDuration = paymentQrCode.getInt("valid_duration");
                            paymentValidRemain = paymentQrCode.getInt("valid_remain");
                        }

                        // An absent referral_code becomes "", which later hides the QR button
                        // until PaymentQrLoadTask shows it again.
                        if (profile.has("referral_code")) {
                            referralCode = profile.getString("referral_code");
                        } else {
                            referralCode = "";
                        }


                    } else {
                        message = r.getString("message");
                        // The result is parsed as an object only when its text starts with "{",
                        // since on failure it can be a plain string; a missing result key throws
                        // and marks the task failed.
                        if (r.getString("result").startsWith("{")) {
                            JSONObject result2 = r.getJSONObject("result");
                            redirect = result2.getString("redirect");
                        }

                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    Log.e("error", "cannot fetch data 0" + e);
                    // A parse failure adds the whole reply body to the error text, so the dialog
                    // shows what the server sent.
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // The order is error, then login redirect, then normal update; a non-OK reply without
            // a redirect skips the header but still starts the QR tasks.
            if (failed) {
                showError(errorDetail);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {

                    if (message.equals("none")) {
                        userNameView.setText(memberEmail);
                        userTypeView.setText(localizedResources.getString(R.string.email));
                        setMemberInfo(localizedResources.getString(R.string.registered_since),localizedResources.getString(R.string.points),
                                registerDate, "", memberPoints, true);
                    }

                    SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                    String role = prefLogin.getString("role", "null");
                    if (role.equals("staff")) {
                        HotelSummaryTask hotelSummaryTask = new HotelSummaryTask(staffCompanyId, staffLogoUrl, staffCompanyName);
                        hotelSummaryTask.execute();
                    }

                    // The referral QR is built only on the first successful profile load, and the
                    // code is encrypted with AESCrypt before encoding. On encryption failure the
                    // encoded text stays "".
                    if (referralQrBitmap == null) {
                        if (referralCode.equals("")) {
                            qrButton.setVisibility(View.GONE);
                        } else {
                            String msg = referralCode;
                            String result = "";
                            try {
                                result = AESCrypt.encrypt("referralcodecust", msg);
                            } catch (GeneralSecurityException e) {

                            }
                            System.out.println(msg + " encryptedMsg " + result);

                            ReferralQrTask referralQrTask = new ReferralQrTask(result);
                            referralQrTask.execute();
                        }
                    }

                    // This runs after every successful profile load; its onPostExecute always
                    // makes the QR button visible, even when the referral branch above hid it.
                    PaymentQrLoadTask paymentQrLoadTask = new PaymentQrLoadTask(paymentKey);
                    paymentQrLoadTask.execute();

                }
            }

        }

    }


    /**
     * Builds the QR popup in one of two modes chosen by showMyQr: referral mode with tabs plus
     * save and print buttons, or payment mode with the timer and the payment bitmap. The tab,
     * regenerate, save, print and close listeners each receive the views they change, so switching
     * modes happens inside the open dialog.
     */
    final void showQrDialog() {
        LayoutInflater layoutInflateerAdd = getLayoutInflater();
        View dialogView = layoutInflateerAdd.inflate(R.layout.popup_qr_payment, null);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        TextView popupTitle = dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        LinearLayout mainLayout = dialogView.findViewById(R.id.main_layout);
        ImageView qrImg = dialogView.findViewById(R.id.qr_img);
        RelativeLayout qrLayout = dialogView.findViewById(R.id.qr_layout);
        LinearLayout buttonLayoutFunction = dialogView.findViewById(R.id.buttonLayout_function);
        LinearLayout timerLayout = dialogView.findViewById(R.id.timerLayout);
        TextView txtCompanyName = dialogView.findViewById(R.id.txtCompanyName);
        TextView txtStaffName = dialogView.findViewById(R.id.txtStaffName);
        TextView txtTimer = dialogView.findViewById(R.id.txtTimer);
        Button btnRegeneratePaymentQR = dialogView.findViewById(R.id.btnRegeneratePaymentQR);
        RelativeLayout btnSave = dialogView.findViewById(R.id.btnSave);
        RelativeLayout btnPrint = dialogView.findViewById(R.id.btnPrint);
        TextView txtbtnSave = dialogView.findViewById(R.id.txtbtnSave);
        TextView txtbtnPrint = dialogView.findViewById(R.id.txtbtnPrint);
        LinearLayout topbuttonlayout = dialogView.findViewById(R.id.topbuttonlayout);
        Button btnMyQR = dialogView.findViewById(R.id.btnMyQR);
        Button btnPaymentQR = dialogView.findViewById(R.id.btnPaymentQR);
        RelativeLayout btnMyQRline = dialogView.findViewById(R.id.btnMyQRline);
        RelativeLayout btnPaymentQRline = dialogView.findViewById(R.id.btnPaymentQRline);

        // The save and print buttons form one pill: the left one is rounded on its left corners
        // and the right one on its right corners.
        setRoundedStyle("left", btnSave, txtbtnSave, false);
        setRoundedStyle("right", btnPrint, txtbtnPrint, false);
        btnRegeneratePaymentQR.setText(localizedResources.getString(R.string.regenerate_qr));
        btnMyQR.setText(localizedResources.getString(R.string.my_qr));
        btnPaymentQR.setText(localizedResources.getString(R.string.payment_qr));
        txtbtnSave.setText(localizedResources.getString(R.string.save_qr));
        txtbtnPrint.setText(localizedResources.getString(R.string.print_qr));

        GradientDrawable gdDark2 = new GradientDrawable();
        gdDark2.setShape(GradientDrawable.RECTANGLE);
        gdDark2.setCornerRadius(10);
        gdDark2.setColor(activityContext.getResources().getColor(R.color.black));
        gdDark2.setStroke(1, activityContext.getResources().getColor(R.color.white));
        btnRegeneratePaymentQR.setBackgroundDrawable(gdDark2);
        btnRegeneratePaymentQR.setTextColor(activityContext.getResources().getColor(R.color.white));
        txtCompanyName.setTextColor(getResources().getColor(R.color.white));
        popupTitle.setText(localizedResources.getString(R.string.referral_qr));
        GradientDrawable gdDark = new GradientDrawable();
        gdDark.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left; this
        // rounds only the top corners, and the main layout below rounds only its bottom ones, so
        // the two read as one card.
        gdDark.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gdDark.setColor(getResources().getColor(R.color.black));
        titleLayout.setBackgroundDrawable(gdDark);

        GradientDrawable gdDark3 = new GradientDrawable();
        gdDark3.setShape(GradientDrawable.RECTANGLE);
        gdDark3.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gdDark3.setColor(getResources().getColor(R.color.black));
        mainLayout.setBackgroundDrawable(gdDark3);

        Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        //window parameters

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // Any earlier countdown is cancelled first so that only one timer writes to the timer
        // view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        txtStaffName.setText("by " + memberName);
        // The regenerate button starts hidden in both modes; only the listeners and the countdown
        // receive it.
        btnRegeneratePaymentQR.setVisibility(View.GONE);

        if (showMyQr) {
            topbuttonlayout.setVisibility(View.VISIBLE);
            buttonLayoutFunction.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
            setButtonStyle(true, btnMyQR, btnMyQRline);
            setButtonStyle(false, btnPaymentQR, btnPaymentQRline);
            txtCompanyName.setText(localizedResources.getString(R.string.app_name));
            // If the referral bitmap is not built yet, the image from the layout stays in place.
            if (referralQrBitmap != null) {
                qrImg.setImageBitmap(referralQrBitmap);
            }
            popupTitle.setText(localizedResources.getString(R.string.referral_qr));


        } else {
            topbuttonlayout.setVisibility(View.GONE);
            buttonLayoutFunction.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            // The progress image is shown first and replaced at once if a payment bitmap already
            // exists; the countdown starts from paymentValidRemain seconds, so 60 gives 60000 ms.
            qrImg.setImageResource(R.drawable.progress_animation);

            if (paymentQrBitmap != null) {
                qrImg.setImageBitmap(paymentQrBitmap);
            }
            startCountdown(paymentValidRemain * 1000, txtTimer, qrImg, btnRegeneratePaymentQR);
            txtCompanyName.setText(paymentTitle);
            popupTitle.setText(localizedResources.getString(R.string.payment_qr));
        }

        dialog.setOnDismissListener(new DashboardDismissListener(this));
        btnMyQR.setOnClickListener(new  DashboardTabListener(
                this,btnMyQR,btnMyQRline,btnPaymentQR,btnPaymentQRline,buttonLayoutFunction,timerLayout,btnRegeneratePaymentQR,
                qrImg,txtCompanyName,popupTitle));

        btnPaymentQR.setOnClickListener(new DashboardQrClickListener(this,btnMyQR,btnMyQRline,btnPaymentQR,btnPaymentQRline,
                buttonLayoutFunction,timerLayout,qrImg,btnRegeneratePaymentQR,txtTimer,txtCompanyName,popupTitle));
        btnRegeneratePaymentQR.setOnClickListener(new DashboardFollowListener(this,qrImg,txtTimer,btnRegeneratePaymentQR));

        // Print QR Process

        btnPrint.setOnClickListener(new DashboardCaptureClickListener(this,qrLayout));

        btnSave.setOnClickListener(new DashboardSaveImageListener(this,qrLayout));

        exitBtn.setOnClickListener(new DashboardDismissListener2(this,dialog));


    }

    /**
     * Clears all payment QR data and hides the QR button. showMyQr and paymentTitle are not
     * touched here; callers set them.
     */
    public void resetPaymentState() {

        qrButton.setVisibility(View.GONE);
        qrTitleView.setText(localizedResources.getString(R.string.qr));

        paymentKey = "";
        paymentValidDuration = 0;
        paymentValidRemain = 0;
        paymentQrBitmap = null;

    }


    /**
     * Ticks every 500 ms. The new timer is stored in countdownTimer, which showQrDialog cancels
     * before it starts another.
     */
    void startCountdown(long millis, final TextView txtTimer, final ImageView paymentQrImg, final Button regeneratePaymentQR) {

        countdownTimer = new PaymentCountdownTimer(this, millis, 500, txtTimer,regeneratePaymentQR,paymentQrImg).start();

    }

    /**
     * Encodes a given payment key off the main thread, then shows it in the dialog's image view
     * and restarts the countdown from paymentValidRemain.
     */
    public class PaymentQrTask extends AsyncTask<String, String, String> {

        String qrKey;
        ProgressDialog progressDialog;
        TextView timerView;
        ImageView qrView;
        Button regenButton;

        public PaymentQrTask(String qrKey, ImageView paymentQrImg, TextView txtTimer, Button btnRegeneratePaymentQR) {
            this.qrKey = qrKey;
            timerView = txtTimer;
            qrView = paymentQrImg;
            regenButton = btnRegeneratePaymentQR;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // createQrBitmap returns null for content the encoder rejects, and the
                // setImageBitmap below then clears the image.
                paymentQrBitmap = createQrBitmap(qrKey);// bitmap for qr payment
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            qrView.setVisibility(View.VISIBLE);
            qrView.setImageBitmap(paymentQrBitmap);
            startCountdown(paymentValidRemain * 1000, timerView, qrView, regenButton);

        }

    }

    /**
     * Re-encodes the payment key with no dialog; the QR button is hidden while this runs and shown
     * when it ends, whether or not a bitmap was produced.
     */
    public class PaymentQrLoadTask extends AsyncTask<String, String, String> {

        String qrKey;

        public PaymentQrLoadTask(String qrKey) {
            this.qrKey = qrKey;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                paymentQrBitmap = createQrBitmap(qrKey);// bitmap for qr payment
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            qrButton.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);


            qrButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Encodes the encrypted referral code into referralQrBitmap; nothing is updated on completion
     * because showQrDialog reads the field when it opens.
     */
    public class ReferralQrTask extends AsyncTask<String, String, String> {

        String encryptedCode;

        public ReferralQrTask(String encryptedCode) {
            this.encryptedCode = encryptedCode;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                referralQrBitmap = createQrBitmap(encryptedCode);// bitmap for referral qr
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);


        }

    }


    /**
     * A tab's selection is shown by the height of its underline, 12 px when active and 3 px
     * otherwise; the text is white in both states.
     */
    public void setButtonStyle(boolean active, Button btn, RelativeLayout line) {

        GradientDrawable gdDark2 = new GradientDrawable();
        gdDark2.setShape(GradientDrawable.RECTANGLE);
        gdDark2.setCornerRadius(0);
        gdDark2.setColor(Color.parseColor(primaryColor));
        btn.setTextColor(getResources().getColor(R.color.white));

        if (!active) {
            //unselected
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        } else {
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 12));
        }

    }

    /**
     * "left" rounds the top-left and bottom-left corners, "right" the top-right and bottom-right,
     * "center" all four; any other type leaves square corners. Every type gets a black fill and a
     * 1 px white border.
     */
    public void setRoundedStyle(String type, RelativeLayout rlBtn, TextView txtBtn, boolean active) {
        GradientDrawable gdDark2 = new GradientDrawable();
        gdDark2.setShape(GradientDrawable.RECTANGLE);
        if (type.equals("left")) {
            gdDark2.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        } else if (type.equals("right")) {
            gdDark2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        } else if (type.equals("center")) {
            gdDark2.setCornerRadius(10);
        }

        gdDark2.setColor(activityContext.getResources().getColor(R.color.black));
        gdDark2.setStroke(1, activityContext.getResources().getColor(R.color.white));
        rlBtn.setBackgroundDrawable(gdDark2);
        txtBtn.setTextColor(activityContext.getResources().getColor(R.color.white));
    }


    /**
     * Asks the server for a fresh payment key for the agent, scoped to a company when one is
     * given. Only paymentKey is replaced; encoding the new key is left to the caller.
     */
    public class RegenPaymentKeyTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String companyId, errorDetail = "", redirect = "";

        public RegenPaymentKeyTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefLogin.getString("agent", "null");
            String postUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=regenPaymentKey&agent=" + agent;


            // An empty companyId leaves out the company_id parameter, so the request has no
            // company scope.
            if (!companyId.isEmpty()) {
                postUrl += "&company_id=" + companyId;
            }
            String url = appendLanguage(postUrl);
            // Spaces are escaped after the language is appended, so the whole URL is covered.
            url = url.replace(" ", "%20");

            try {
                URL myurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();


                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {

                        JSONObject resultJson = r.getJSONObject("result");
                        paymentKey = resultJson.getString("key");

                    } else {
                        if (r.getString("result").startsWith("{")) {
                            JSONObject result2 = r.getJSONObject("result");
                            redirect = result2.getString("redirect");
                        }

                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    e.printStackTrace();
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorDetail = e.getMessage();
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }


        @Override
        protected void onPostExecute(String tem) {
            super.onPostExecute(tem);
            progressDialog.dismiss();
            if (failed) {
                showError(errorDetail);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {
                    // The new key counts as fully valid, so the remaining time is reset to the
                    // whole duration: a duration of 300 gives the next countdown 300000 ms.
                    paymentValidRemain = paymentValidDuration;
                }
            }

        }

    }

    /**
     * Reads the location that the PhoneData preferences store as strings, defaulting to "0.0". A
     * non-numeric stored value makes parseDouble throw. A zero latitude leaves the current fields
     * as they are.
     */
    private void loadSavedLocation() {
        SharedPreferences prefLogin = getSharedPreferences("PhoneData", MODE_PRIVATE);
        String latitude2 = prefLogin.getString("latitude", "0.0");
        String longitude2 = prefLogin.getString("longitude", "0.0");

        Double latitude3 = Double.parseDouble(latitude2);
        Double longitude3 = Double.parseDouble(longitude2);

        if (latitude3 != 0) {
            System.out.println(" xxxxxx " + latitude3);
            longitude = longitude3;
            latitude = latitude3;
        }

    }


    /**
     * Loads the service provider list, optionally for one company and near the saved location, and
     * replaces the shown list only after a successful reply.
     */
    public class ServiceProviderTask extends AsyncTask<String, String, String> {

        String companyId, errorMessage = "", redirect = "";
        boolean failed = false;
        // Filled off the main thread and copied into the shown list in onPostExecute.
        ArrayList<TextItem> providerItems = new ArrayList<>();
        /**
         * Set only after an OK reply, so an OK reply with an empty array still clears the shown
         * list, while a failed one keeps it.
         */
        boolean listLoaded = false;

        public ServiceProviderTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... args) {

            String postUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=serviceProvider&agent=" + agent;
            // Spaces are escaped only in the base URL, before company, location and language are
            // appended.
            postUrl = postUrl.replace(" ", "%20");

            if (!companyId.isEmpty()) {
                postUrl += "&company_id=" + companyId;
            }

            // a latitude of 0 means no saved location
            if (latitude != 0) {
                // Appends the coordinates as Java double text, for example "&lat=3.15&lng=101.7".
                postUrl += "&lat=" + latitude + "&lng=" + longitude;
            }

            String url = appendLanguage(postUrl);

            try {
                URL myurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();


                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {
                        JSONArray arr = r.getJSONArray("result");
                        providerItems.clear();
                        listLoaded = true;

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject rec = arr.getJSONObject(i);
                            String providerName = rec.getString("name");
                            String iconUrl = rec.getString("icon_url");
                            String requestUrl = rec.getString("request_url");

                            // TextItem fields are reused: the title holds the icon URL that
                            // ThirdPartyAdapter loads, the label holds the name, and the subtitle
                            // holds the request URL.
                            TextItem ti = new TextItem();
                            ti.setTitle(iconUrl);
                            ti.setLabel(providerName);
                            ti.setSubtitle(requestUrl);

                            providerItems.add(ti);

                        }

                    } else {
                        if (r.getString("result").startsWith("{")) {
                            JSONObject result2 = r.getJSONObject("result");
                            redirect = result2.getString("redirect");
                        }
                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        /**
         * No progress dialog is shown here; the list loads in the background.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String tem) {
            super.onPostExecute(tem);

            if (failed) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {
                    if (listLoaded) {
                        // The qualified name is needed because this task's own providerItems field
                        // hides the activity's list of the same name.
                        Dashboard.this.providerItems.clear();
                        Dashboard.this.providerItems.addAll(providerItems);
                    }
                    // The adapter is notified even when nothing was copied, which is harmless.
                    thirdPartyAdapter.notifyDataSetChanged();
                }
            }

        }


    }

    // sends the QR bitmap to the system print dialog
    void shareQrImage(Bitmap bitmap) {
        System.out.println(" sfjgkljdfkgll ");
        // SCALE_MODE_FIT scales the bitmap to fit inside the page without cropping, and the print
        // job is named after the member.
        PrintHelper printHelper = new PrintHelper(activityContext);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("QR_"+memberName,bitmap);
    }

    /**
     * Returns true below Android M, where permissions are granted at install, and when the context
     * or the permission array is null; otherwise the first permission not granted gives false.
     */
    static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the bitmap as a PNG into a fixed folder under the external storage root, under one
     * fixed file name, so each save replaces the last. Any failure while compressing or scanning
     * is rethrown as a bare IOException, and the caller turns it into a toast. The "Saved!" toast
     * is only reached on success.
     */
    public void saveQrToStorage(Bitmap image) throws IOException {


        String applicationName = "C3";
        // Spaces in the folder name become underscores.
        applicationName = applicationName.replace(" ", "_");

        //Create If Not Exist Save Folder of My APP

        File saveFolder = new File(Environment.getExternalStorageDirectory() + "/" + applicationName);
        // If the folder cannot be created, the FileOutputStream below throws
        // FileNotFoundException, which is an IOException.
        if (!saveFolder.exists())
            saveFolder.mkdirs();

        // Save image into the app folder
        FileOutputStream fOut = null;
        File file = new File(saveFolder, "userQR.png");
        fOut = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();

            fOut.close();

            // Scanning registers the new file with the media store so gallery apps can list it;
            // the listener gets the callback.
            MediaScannerConnection.scanFile(activityContext, new String[]{file.getAbsolutePath()}, null,
                    new MediaScanListener2(this));

        } catch (IOException e) {
            throw new IOException();
        } catch (Exception e) {
            throw new IOException();
        } finally {
            fOut.close();
        }
        Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the stored language on each call, writes it back into languageCode, and appends it
     * unless it is empty or "null". The URL must already have a query, so "...?form=profileForm"
     * becomes "...?form=profileForm&lang=en".
     */
    public String appendLanguage(String url) {
        SharedPreferences languageStored = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = languageStored.getString("language", "en");
        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            return url + "&lang=" + languageCode;
        }
        return url;
    }

    /**
     * Encodes content as a 1000 by 1000 QR code and maps each module to the black or white colour
     * resource. WriterException goes to the caller, while rejected content such as text the
     * encoder cannot take gives null. The pixel array holds 1,000,000 ints, about 4 MB, before it
     * is packed into an ARGB_4444 bitmap.
     */
    Bitmap createQrBitmap(String content) throws WriterException {
        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BarcodeFormat unusedFormat = BarcodeFormat.DATA_MATRIX;
            bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 1000, 1000, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                Resources res;
                int colorId;
                if (bitMatrix.get(x, y)) {
                    res = getResources();
                    colorId = R.color.black;
                } else {
                    res = getResources();
                    colorId = R.color.white;
                }
                pixels[offset + x] = res.getColor(colorId);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // The stride of 1000 matches the 1000-pixel width requested from the encoder.
        bitmap.setPixels(pixels, 0, 1000, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Removes duplicates through a HashSet, so the order of the entries is lost, and returns the
     * same list instance; adapters bound to it stay bound. For example ["A","B","A"] becomes two
     * entries in no set order.
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> list) {
        HashSet<String> set = new HashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }




    /**
     * One membership row. MemberGroupTask adds one per hotel plus one company row with an empty
     * hotel id and name; HotelSummaryTask adds one per hotel of the staff company.
     */
    public class MembershipHotel {

        String hotelId, hotelName, groupName, companyId, companyName, city, state, logoUrl, dateJoin;
        int reduction;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setReduction(int reduction) {
            this.reduction = reduction;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setDateJoin(String dateJoin) {
            this.dateJoin = dateJoin;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }


    /**
     * One entry in the function grid: type comes from the menu item's "type", and title is the
     * item's "name", or "Booking" for property items.
     */
    public class MenuItem2 {

        String type, title, companyId, companyName;

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Contact details of one hotel, used by the contact bar and by the hotel chooser dialog.
     */
    public class HotelInfo {

        String name, hotelId, tel1, tel2, whatsapp, facebook, email;

        public String getEmail() {
            return email;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTel1(String tel1) {
            this.tel1 = tel1;
        }

        public void setTel2(String tel2) {
            this.tel2 = tel2;
        }

        public void setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTel1() {
            return tel1;
        }

        public String getWhatsapp() {
            return whatsapp;
        }
    }

    /**
     * Binds provider entries in a two-column grid. Each cell loads the icon URL stored in the
     * item's title with Picasso, and a tap passes the item to WebLinkOpenListener.
     */
    public class ThirdPartyAdapter  extends RecyclerView.Adapter<ThirdPartyAdapter.ThirdPartyHolder>{

        Context cont;
        ArrayList<TextItem> list;
        final Dashboard dashboard = Dashboard.this;

        public ThirdPartyAdapter(Context cont, ArrayList<TextItem> list) {
            this.cont = cont;
            this.list = list;
        }

        @Override
        public ThirdPartyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(cont).inflate(R.layout.cardview_3rdparty, parent, false);
            return new ThirdPartyHolder(view);

        }

        @Override
        public void onBindViewHolder(final ThirdPartyHolder holder, final int position) {

            TextItem m = list.get(position);
            // fit and centerCrop scale the icon to the view's size; the progress animation shows
            // while it loads and the placeholder image shows if loading fails.
            RequestCreator builder = Picasso.with(cont).load(m.getTitle());
            builder.fit();
            builder.centerCrop();
            builder.placeholder(R.drawable.progress_animation);
            builder.error(R.drawable.img_placeholder);
            builder.into(holder.imgLogo);

            holder.txtName.setText(m.getLabel());

            holder.setClickListener(new WebLinkOpenListener(this, m));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The whole card is clickable, and a tap sends the row's layout position to the listener
         * set during the last bind.
         */
        public class ThirdPartyHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

            TextView txtName;
            ImageView imgLogo;
            SelectionListener clickListener;

            public ThirdPartyHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtItem);
                imgLogo = itemView.findViewById(R.id.img_logo);
                itemView.setOnClickListener(this);

            }

            public void setClickListener(SelectionListener itemClickListner){
                this.clickListener = itemClickListner;
            }

            @Override
            public void onClick(View v) {
                this.clickListener.onSelected(getLayoutPosition());
            }

        }

    }

    /**
     * Binds MenuItem2 entries to cards that show only the title; a tap is passed to
     * DashboardItemClickListener2 with the bound item.
     */
    public class FunctionAdapter  extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder>{

        Context cont;
        ArrayList<MenuItem2> list;
        final Dashboard activity = Dashboard.this;

        public FunctionAdapter(Context cont, ArrayList<MenuItem2> list) {
            this.cont = cont;
            this.list = list;
        }

        @Override
        public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(cont).inflate(R.layout.cardview_dashboard_function, parent, false);
            return new FunctionHolder(view);

        }

        @Override
        public void onBindViewHolder(FunctionHolder holder, final int position) {
            MenuItem2 m = list.get(position);
            holder.txtName.setText(m.getTitle());

            //click
            holder.setClickListener(new DashboardItemClickListener2(this,m));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The listener is replaced on every bind, so a recycled card always reports for the item
         * it currently shows.
         */
        public class FunctionHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

            TextView txtName;
            SelectionListener clickListener;

            public FunctionHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtItem);
                itemView.setOnClickListener(this);

            }


            public void setClickListener(SelectionListener itemClickListner){
                this.clickListener = itemClickListner;
            }

            @Override
            public void onClick(View v) {
                this.clickListener.onSelected(getLayoutPosition());
            }

        }

    }


    /**
     * Lists hotel names for the contact chooser; every row's handler gets the same action string
     * with its own HotelInfo.
     */
    public class HotelAdapter  extends RecyclerView.Adapter<HotelAdapter.HotelHolder>{

        Context cont;
        ArrayList<HotelInfo> list;
        String action;
        final Dashboard dashboard = Dashboard.this;

        public HotelAdapter(Context cont, ArrayList<HotelInfo> list, String action) {
            this.cont = cont;
            this.list = list;
            this.action = action;
        }

        @Override
        public HotelHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(cont).inflate(R.layout.cardview_text, parent, false);
            return new HotelHolder(view);

        }

        @Override
        public void onBindViewHolder(final HotelHolder holder, final int position) {
            HotelInfo h = list.get(position);
            holder.txtName.setText(h.getName());
            holder.setClickListener(new ContactActionHandler(this,h));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class HotelHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

            TextView txtName;
            SelectionListener clickListener;

            public HotelHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener itemClickListner){
                this.clickListener = itemClickListner;
            }

            @Override
            public void onClick(View v) {
                this.clickListener.onSelected(getLayoutPosition());
            }

        }

    }


    /**
     * Posts a company id to the hotel list endpoint and keeps only the records whose hotel_id
     * equals the given hotelId, storing them as contact entries. On success it always starts
     * CompanyFunctionTask, passing hotelType as that task's second argument and the found
     * resultType as its type filter.
     */
    public class HotelListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message = "none", companyId, hotelId, hotelType, errorDetail = "", resultType = "";
        boolean failed = false;

        public HotelListTask(String companyId, String hotelId, String hotelType) {
            this.companyId = companyId;
            this.hotelId = hotelId;
            this.hotelType = hotelType;
        }

        @Override
        protected String doInBackground(String... params) {
            String postParameters = "&company_id=" + companyId;
            postParameters = postParameters.replace(" ", "%20");
            byte[] postData = postParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String postUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hotellist";
            String url = appendLanguage(postUrl);

            try {
                URL myurl = new URL(url);
                HttpsURLConnection conn = (HttpsURLConnection) myurl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();
                //print in String
                System.out.println("Result : " + response.toString());
                //printing result from the website

                String result = response.toString();

                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {
                        message = "none";
                        JSONObject result2 = r.getJSONObject("result");

                        JSONArray arr = result2.getJSONArray("hotel_list");
                        // hotelInfos is cleared before matching, so a reply with no match leaves
                        // the contact list empty and the contact bar hidden.
                        hotelInfos.clear();

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject rec = arr.getJSONObject(i);
                            String hotel_id = rec.getString("hotel_id");

                            if (hotelId.equals(hotel_id)) {
                                hotelJson = "" + rec;
                                String name = rec.getString("name");
                                // Once any matching record has type "stay" the value stays "stay";
                                // otherwise it takes the latest match's type. Types "event" then
                                // "stay" give "stay", and "stay" then "event" also give "stay".
                                if (!resultType.equals("stay")) {
                                    resultType = rec.getString("type");
                                }
                                String tel1 = rec.getString("tel_no_1");
                                String tel2 = rec.getString("tel_no_2");
                                String whatsapp = rec.getString("whatsapp_tel_no");
                                String facebook = rec.getString("facebook_username");
                                String nemail = rec.getString("email");


                                HotelInfo hi = new HotelInfo();
                                hi.setName(name);
                                hi.setHotelId(hotel_id);
                                hi.setTel1(tel1);
                                hi.setTel2(tel2);
                                hi.setWhatsapp(whatsapp);
                                hi.setFacebook(facebook);
                                hi.setEmail(nemail);
                                hotelInfos.add(hi);
                            }
                        }
                    } else {
                        message = r.getString("message");
                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String tem) {
            super.onPostExecute(tem);
            progressDialog.dismiss();

            if (failed) {
                showError(errorDetail);
            } else {
                // The contact bar appears only when at least one hotel matched;
                // CompanyFunctionTask still runs after a non-OK status, since only failed is
                // checked.
                if (hotelInfos.size() > 0) {
                    contactLayout.setVisibility(View.VISIBLE);
                }
                CompanyFunctionTask nextTask = new CompanyFunctionTask(companyId, hotelType, resultType);
                nextTask.execute();

            }

        }

    }


    /**
     * Loads the staff member's company hotels from the hotel list endpoint and refills
     * memberHotels and hotelNames with one row per hotel. Each record must have every key read
     * below, or getString or getDouble throws and the whole load counts as failed.
     */
    public class HotelSummaryTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message = "none", companyId, errorDetail = "", redirect = "", logoUrl, companyName;
        boolean failed = false;

        public HotelSummaryTask(String companyId, String logoUrl, String companyName) {
            this.logoUrl = logoUrl;
            this.companyId = companyId;
            this.companyName = companyName;
        }

        @Override
        protected String doInBackground(String... params) {
            String postParameters = "&company_id=" + companyId;
            postParameters = postParameters.replace(" ", "%20");
            byte[] postData = postParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String postUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hotellist";
            String url = appendLanguage(postUrl);


            try {
                URL myurl = new URL(url);
                HttpsURLConnection conn = (HttpsURLConnection) myurl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();
                //print in String
                System.out.println("Result : " + response.toString());
                //printing result from the website

                String result = response.toString();

                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {
                        message = "none";
                        JSONObject result2 = r.getJSONObject("result");

                        JSONArray arr = result2.getJSONArray("hotel_list");

                        // Both lists are cleared before parsing, so a reply that breaks partway
                        // leaves only the hotels read before the break.
                        hotelNames.clear();
                        memberHotels.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject rec = arr.getJSONObject(i);
                            String hotelId = rec.getString("hotel_id");
                            String postId = rec.getString("post_id");
                            String name = rec.getString("name");
                            String email = rec.getString("email");
                            String address = rec.getString("address");
                            String postalCode = rec.getString("postal_code");
                            String city = rec.getString("city");
                            String state = rec.getString("state");
                            String country = rec.getString("country");
                            Double latitude = rec.getDouble("latitude");
                            Double longitude = rec.getDouble("longitude");
                            String tel_no_1 = rec.getString("tel_no_1");
                            String tel_no_2 = rec.getString("tel_no_2");
                            String fax = rec.getString("fax");
                            String bookingEngine = rec.getString("booking_engine");
                            String website = rec.getString("website");
                            String facebook = rec.getString("facebook");
                            String bookingEngineParam = rec.getString("booking_engine_param");
                            Double rating = rec.getDouble("rating");
                            String hotelType = rec.getString("hotel_type");
                            String price = rec.getString("price");

                            ArrayList<String> imgList = new ArrayList();

                            JSONArray arr2 = rec.getJSONArray("feature_img");
                            for (int j = 0; j < arr2.length(); j++) {
                                imgList.add(arr2.getString(j));
                            }
                            String hotel_company_id = companyId;

                            if (rec.has("company_id")) {
                                hotel_company_id = rec.getString("company_id");
                            }

                            MembershipHotel mh = new MembershipHotel();
                            // Every row takes the company id, name and logo from the constructor;
                            // city, state, group and join date are left empty.
                            mh.setCompanyId(companyId);
                            mh.setCompanyName(companyName);
                            mh.setGroupName("");
                            mh.setLogoUrl(logoUrl);
                            mh.setCity("");
                            mh.setState("");
                            mh.setDateJoin("");
                            mh.setReduction(0);
                            mh.setHotelId(hotelId);
                            mh.setHotelName(name);
                            memberHotels.add(mh);
                            hotelNames.add(name);
                        }
                    } else {
                        message = r.getString("message");
                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String tem) {
            super.onPostExecute(tem);
            progressDialog.dismiss();

            if (failed) {
                showError(errorDetail);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {
                    hotelSearchAdapter.notifyDataSetChanged();
                }

            }

        }

    }


    /**
     * Fetches the member's groups and builds the membership rows and the company names for the
     * search box. onPostExecute then opens the preselected company from the intent if there is
     * one.
     */
    public class MemberGroupTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorDetail = "";
        String redirect = "";
        // Filled off the main thread and copied into the shown lists in onPostExecute.
        ArrayList<MembershipHotel> loadedHotels = null;
        ArrayList<String> loadedNames = new ArrayList<>();

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefLogin.getString("agent", "null");

            String postUrl = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile&action=memberGroupV2&agent=" + agent;
            String url = appendLanguage(postUrl);
            url = url.replace(" ", "%20");
            try {


                URL myurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();
                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {
                        JSONArray result2 = r.getJSONArray("result");

                        // Creating the list only on an OK reply lets onPostExecute tell success
                        // (non-null) from a reply that kept the current list.
                        loadedHotels = new ArrayList<>();

                        for (int j = 0; j < result2.length(); j++) {
                            JSONObject rec = result2.getJSONObject(j);
                            String groupName = rec.getString("member_group_name");

                            int reduction = rec.getInt("reduction");
                            String dateJoin = rec.getString("date_join");

                            JSONObject comp = rec.getJSONObject("company");
                            String companyId = comp.getString("company_id");
                            String companyName = comp.getString("name");
                            String logoUrl = comp.getString("logo_url");
                            String city = comp.getString("city");
                            String state = comp.getString("state");

                            JSONArray hotel = rec.getJSONArray("hotel");

                            // A company with two hotels yields three rows, two hotel rows and one
                            // company row with empty hotel fields, but only one name for the
                            // search box.
                            for (int k = 0; k < hotel.length(); k++) {
                                JSONObject hotelJson = hotel.getJSONObject(k);
                                String hotelId = hotelJson.getString("hotel_id");
                                String hotelName = hotelJson.getString("name");

                                MembershipHotel mh = new MembershipHotel();
                                mh.setCompanyId(companyId);
                                mh.setCompanyName(companyName);
                                mh.setGroupName(groupName);
                                mh.setLogoUrl(logoUrl);
                                mh.setCity(city);
                                mh.setState(state);
                                mh.setDateJoin(dateJoin);
                                mh.setReduction(reduction);
                                mh.setHotelId(hotelId);
                                mh.setHotelName(hotelName);
                                loadedHotels.add(mh);

                            }

                            //company entry without a hotel
                            MembershipHotel mh = new MembershipHotel();
                            mh.setCompanyId(companyId);
                            mh.setCompanyName(companyName);
                            mh.setGroupName(groupName);
                            mh.setLogoUrl(logoUrl);
                            mh.setCity(city);
                            mh.setState(state);
                            mh.setDateJoin(dateJoin);
                            mh.setReduction(reduction);
                            mh.setHotelId("");
                            mh.setHotelName("");
                            loadedHotels.add(mh);

                            loadedNames.add(companyName);
                        }

                    } else {
                        // A non-OK result is parsed as an object only when it starts with "{"; a
                        // plain string result leaves redirect empty and nothing changes.
                        if (r.getString("result").startsWith("{")) {
                            JSONObject result2 = r.getJSONObject("result");
                            redirect = result2.getString("redirect");
                        }
                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    e.printStackTrace();
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            if (failed) {
                showError(errorDetail);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {
                    if (loadedHotels != null) {
                        memberHotels.clear();
                        memberHotels.addAll(loadedHotels);
                    }
                    // New names are appended and then de-duplicated, so names already shown plus
                    // ["X","Y"] with an "X" already present leave one "X" and one "Y".
                    hotelNames.addAll(loadedNames);
                    //remove duplicates in hotelNames
                    hotelNames = removeDuplicates(hotelNames);
                    hotelSearchAdapter.notifyDataSetChanged();

                    // Only the first row whose company id matches is used: the payment state and
                    // providers are cleared, the company is loaded with no type filter, and the
                    // search box shows the company name with the exit icon.
                    if (!selectedCompanyId.isEmpty()) {

                        for (int i = 0; i < memberHotels.size(); i++) {

                            MembershipHotel mh = memberHotels.get(i);

                            if (mh.getCompanyId().equals(selectedCompanyId)) {
                                String companyId = mh.getCompanyId();
                                String companyName = mh.getCompanyName();
                                resetPaymentState();
                                providerItems.clear();
                                thirdPartyAdapter.notifyDataSetChanged();
                                CompanyFunctionTask companyFunctionTask = new CompanyFunctionTask(companyId, companyName, "");
                                companyFunctionTask.execute();

                                hotelSearchView.setText(companyName);
                                searchButton.setImageResource(R.drawable.ic_exit);
                                break;
                            }

                        }

                        // Cleared whether or not a match was found, so later refreshes do not open
                        // the company again.
                        selectedCompanyId = "";

                    }

                }
            }

        }

    }

    /**
     * Loads one company's membership for the agent: group, type, dates, points, payment key and
     * menu. On success it switches the dashboard to that company, putting the payment QR, header
     * and function grid in place, then loads that company's providers.
     */
    public class CompanyFunctionTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String companyId, companyName, typeFilter, pointName;
        /**
         * These are per-task copies; this memberStatus hides the activity's login status field of
         * the same name.
         */
        String memberGroup = "", memberType = "", dateJoin = "", dateExpire = "", memberStatus = "";
        double points = 0.00;
        boolean active = false, failed = false;
        String errorDetail = "";
        String redirect = "";

        // Filled off the main thread and copied into the shown list in onPostExecute.
        ArrayList<MenuItem2> memberFunctions = new ArrayList<>();
        boolean menuLoaded = false;

        public CompanyFunctionTask(String companyId, String companyName, String typeFilter) {
            this.companyId = companyId;
            this.companyName = companyName;
            this.typeFilter = typeFilter;
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences prefLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefLogin.getString("agent", "null");
            String role = prefLogin.getString("role", "null");

            String postUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=companyFunctionV3&agent=" + agent + "&company_id=" + companyId;
            String url = appendLanguage(postUrl);
            url = url.replace(" ", "%20");

            try {

                URL myurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);

                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();

                try {
                    JSONObject r = new JSONObject(result.toString());
                    String status = r.getString("status");

                    if (status.equals("OK")) {
                        JSONObject resultJson = r.getJSONObject("result");
                        memberGroup = resultJson.getString("member_group");
                        memberType = resultJson.getString("member_type");
                        dateJoin = resultJson.getString("date_join");
                        dateExpire = resultJson.getString("date_expire");
                        memberStatus = resultJson.getString("member_status");
                        pointName = resultJson.getString("point_name");

                        // A point value that is not numeric leaves points at 0, which
                        // setMemberInfo shows as "-".
                        try {
                            points = Double.parseDouble(resultJson.getString("point"));
                        } catch (NumberFormatException e) {
                        }
                        if (resultJson.getString("member_status").equals("active")) {
                            active = true;
                        }

                        // The payment fields are shared with the activity and are written here on
                        // the background thread; without a payment_qr_code object they keep their
                        // earlier values.
                        if (resultJson.has("payment_qr_code")) {

                            JSONObject paymentQrCode = resultJson.getJSONObject("payment_qr_code");
                            paymentKey = paymentQrCode.getString("key");
                            paymentValidDuration = paymentQrCode.getInt("valid_duration");
                            paymentValidRemain = paymentQrCode.getInt("valid_remain");
                        }


                        JSONArray arr = resultJson.getJSONArray("menu");
                        // Set only after an OK reply, so an OK reply with an empty menu still
                        // empties the grid in onPostExecute.
                        memberFunctions.clear();
                        menuLoaded = true;
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject rec = arr.getJSONObject(i);
                            String status2 = rec.getString("status");
                            String type = rec.getString("name");
                            String type2 = rec.getString("type");

                            // Only items with status "1" are kept. For non-staff, property items
                            // become "Booking" when the type filter is empty or "stay" and are
                            // dropped for other filters, such as "event"; every other type keeps
                            // its name as its title.
                            if (status2.equals("1") && !role.equals("staff")) {

                                if (type2.equals("property")) {

                                    if (!typeFilter.equals("")) {

                                        if (typeFilter.equals("stay")) {
                                            MenuItem2 m2 = new MenuItem2();
                                            m2.setType(type2);
                                            m2.setTitle("Booking");
                                            m2.setCompanyId(companyId);
                                            m2.setCompanyName(companyName);
                                            memberFunctions.add(m2);
                                        }

                                    } else {
                                        MenuItem2 m2 = new MenuItem2();
                                        m2.setType(type2);
                                        m2.setTitle("Booking");
                                        m2.setCompanyId(companyId);
                                        m2.setCompanyName(companyName);
                                        memberFunctions.add(m2);
                                    }
                                } else {
                                    MenuItem2 m2 = new MenuItem2();
                                    m2.setType(type2);
                                    m2.setTitle(type);
                                    m2.setCompanyId(companyId);
                                    m2.setCompanyName(companyName);
                                    memberFunctions.add(m2);
                                }

                            } else if (status2.equals("1") && role.equals("staff")) {
                                if (type2.equals("property") || type2.equals("voucher") || type2.equals("travel_package")) {

                                } else {
                                    MenuItem2 m2 = new MenuItem2();
                                    m2.setType(type2);
                                    m2.setTitle(type);
                                    m2.setCompanyId(companyId);
                                    m2.setCompanyName(companyName);
                                    memberFunctions.add(m2);
                                }
                            }

                        }
                    } else {
                        if (r.getString("result").startsWith("{")) {
                            JSONObject result2 = r.getJSONObject("result");
                            redirect = result2.getString("redirect");
                        }
                    }

                } catch (JSONException e) {

                    // If an error occurred, this prints the error to the log
                    e.printStackTrace();
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            if (failed) {
                showError(errorDetail);
            } else {
                if (redirect.equals("login")) {
                    redirectToLogin();
                } else {
                    // A loaded company switches the QR to payment mode under the company's name
                    // and encodes the key this task may have replaced.
                    showMyQr = false;
                    paymentTitle = companyName;
                    paymentCompanyId = companyId;
                    qrTitleView.setText(localizedResources.getString(R.string.payment_qr));
                    PaymentQrLoadTask loadTask = new PaymentQrLoadTask(paymentKey);
                    loadTask.execute();
                    // The header now shows the member group as the first title and the company's
                    // point name as the second, with the join date and company points.
                    setMemberInfo(memberGroup, pointName, dateJoin, dateExpire, points, active);
                    if (menuLoaded) {
                        Dashboard.this.memberFunctions.clear();
                        Dashboard.this.memberFunctions.addAll(memberFunctions);
                    }
                    functionAdapter.notifyDataSetChanged();

                    // Providers are loaded for this company, so each company selection refreshes
                    // the provider grid.
                    ServiceProviderTask serviceProviderTask = new ServiceProviderTask(companyId);
                    serviceProviderTask.execute();

                }
            }

        }

    }


}
