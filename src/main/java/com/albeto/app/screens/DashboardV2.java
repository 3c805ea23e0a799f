/*
 * Runs the member dashboard. onCreate binds the views, theme colours and click handlers. Each
 * onResume rebuilds the drawer and calls refreshDashboard, which resets the screen and starts
 * ProfileTask, ServiceProviderTask and, for members who are not staff, MemberGroupTask. A company
 * can be chosen in the search box or selected by MemberGroupTask when it matches companyId. Either
 * way CompanyFunctionTask runs, in one case after HotelListTask loads hotel contacts, and fills
 * the function groups, plan fields and payment QR key before starting ServiceProviderTask and
 * PaymentQrTask for that company. Background work runs in AsyncTask doInBackground and reaches the
 * views in onPostExecute, with the activity's fields as shared state cleared by resetPlan,
 * resetPaymentQr and clearCompany.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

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
import androidx.print.PrintHelper;

/**
 * The inner tasks, adapters and popups all read and write the fields below directly, so these
 * fields hold the screen's one copy of the selected company, the member profile, the current plan
 * and the QR state.
 */
public class DashboardV2 extends AppCompatActivity {

    /**
     * localizedContext is the activity context rebuilt by LocaleHelper.updateLocale for the stored
     * language, and resources is taken from it, so every label fetched through resources follows
     * the language preference; getResources() is still used for colours and drawables.
     */
    Context context, localizedContext;
    /**
     * companyId is the selected company: the intent value set in onCreate, the value
     * CompanyFunctionTask copies in after a load, or "" after clearCompany. phoneNumber is reused
     * for whichever contact value a button last read, whether a number, a username or an email
     * address. paymentQrKey is the text encoded into the payment QR, and an empty key means there
     * is none.
     */
    String memberStatus, agentCode, userName, language, companyId = "", phoneNumber = "", paymentQrKey = "", userEmail, registerDate, hotelJson = "";
    String hotelNameTemp = "", hotelTypeTemp = "", planTypeTemp = "";
    /**
     * The colour strings are handed straight to Color.parseColor when views are styled. The plan
     * group that follows mirrors the customer_plan object parsed by CompanyFunctionTask, the next*
     * group mirrors its next_plan object, and resetPlan sets most of them back to these defaults.
     */
    String primaryColor, toolbarColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, customerPlanId = "",
            customerId = "", planId = "", planName = "", planCompanyId = "", usagePeriod = "", validPeriod = "", validPeriodName = "", usagePeriodName = "",
            planStatusName = "", nextPlanId = "", nextPlanName = "", nextCompanyId = "", nextUsagePeriod = "", nextValidPeriod = "", nextValidPeriodName = "",
            nextUsagePeriodName = "", nextUsageDate = "", dateInsert = "", dateUpdate = "", dateFrom = "", dateTo = "", nextDateFrom = "", nextDateTo = "";
    String referralCode = "", appSource = "", appSourceId = "";
    /**
     * qrValidDuration and qrValidRemain are in seconds: each call to startQrTimer multiplies
     * qrValidRemain by 1000 to get milliseconds, so 90 gives a 90000 ms countdown. The usage*
     * counters come from the plan's totals object and stay 0 for any key the response leaves out.
     */
    int transparency, usageLimit = 0, usageDuration = 0, validDuration = 0, nextUsageLimit = 0, nextUsageDuration = 0, nextValidDuration = 0,
            usageWithin = 0, usageTotal = 0, usageLeft = 0, usageToday = 0, qrValidDuration = 0, qrValidRemain = 0;
    /**
     * latitude and longitude are set by loadLocation and keep 0.0 until a non-zero latitude has
     * been stored; points holds the profile points that ProfileTask reads.
     */
    double latitude = 0.0, longitude = 0.0, points;
    /**
     * usingDefaultQr decides what the QR popup shows: true gives the referral QR with save and
     * print, false gives the payment QR with its countdown. nextPlanExpanded is set back to false
     * on every showPlanPopup call, so the future-plan section starts collapsed each time.
     */
    boolean unlimitedValid = false, unlimitedUsage = false, nextUnlimitedValid = false, nextUnlimitedUsage = false, nextPlanExpanded = false,
            applyNow = false, applyLater = false, planExpired = false, usingDefaultQr = true;
    /**
     * Used in onCreate to read the stored login status.
     */
    LoginPage loginPage;
    TextView userNameText, userTypeText, registerText, pointsText, callLabel, whatsappLabel, facebookLabel, emailLabel, registerTitle, pointsTitle, qrTitle, leaveLabel;
    LinearLayout qrButton, contactLayout, membershipInfo, planInfo, leaveButton, scanPlanQrButton, planProfileButton;
    RelativeLayout whatsappButton, callButton, facebookButton, emailButton, topLayout, thirdPartyLayout;
    ImageView homeButton, searchImage;
    Resources resources;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler, functionRecycler, serviceRecycler;
    ArrayList<KeyValue> pendingItems = new ArrayList<>();
    /**
     * menuGroups is the very list membershipAdapter holds; the tasks refill it with clear and
     * addAll instead of assigning a new list, so the adapter keeps seeing the current contents
     * after notifyDataSetChanged.
     */
    ArrayList<MenuGroup> menuGroups = new ArrayList<>();
    MembershipAdapter membershipAdapter;
    ServiceAdapter serviceAdapter;
    /**
     * Filled by MemberGroupTask with each hotel of a company followed by one company-level entry
     * whose hotel id is empty. For a company A with hotels h1 and h2 the list holds A/h1, A/h2,
     * A/"", so picking A in the search box matches A/h1 first and HotelListTask runs for h1.
     */
    ArrayList<HotelEntry> hotelEntries = new ArrayList<>();
    /**
     * Contact details for the chosen hotel, filled by HotelListTask. The contact buttons act
     * directly when it holds exactly one entry and otherwise open showContactPopup over it, which
     * also happens when it is empty.
     */
    ArrayList<HotelInfo> hotels = new ArrayList<>();
    /**
     * Service provider cards for serviceAdapter. Each TextItem carries the icon URL as title, the
     * name as label, request_url as subtitle, root_url as detail and order_url as note.
     */
    ArrayList<TextItem> plans = new ArrayList<TextItem>();
    AutoCompleteTextView hotelSearch;
    ArrayAdapter<String> hotelAdapter;
    /**
     * Backs hotelAdapter, the autocomplete list. It has to stay the object the adapter was built
     * over, which removeDuplicates allows by returning the same list it was given.
     */
    ArrayList<String> hotelNames = new ArrayList<>();
    TextView planNameText, planDateText;
    /**
     * Kept as a field so the popup's exit button can dismiss the contact dialog that
     * showContactPopup created.
     */
    Dialog popupDialog;
    /**
     * The QR countdown in progress, replaced by startQrTimer and cancelled when the QR popup opens
     * or is dismissed.
     */
    CountDownTimer countdownTimer;
    /**
     * referralQrBitmap is built once by ReferralQrTask and reused; paymentQrBitmap is null
     * whenever there is no payment QR, and PaymentQrTask shows the QR button only when it is
     * non-null.
     */
    Bitmap referralQrBitmap, paymentQrBitmap = null;

    /**
     * Builds the screen once per activity instance: reads the company id, login values and theme
     * colours, binds every view and attaches the click handlers. The data itself is loaded later,
     * from onResume through refreshDashboard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboardv2);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // An extra company_id asks the dashboard to open on that company; MemberGroupTask
            // selects it once the member's companies have loaded.
            companyId = extras.getString("company_id", "");
        }
        if (companyId.isEmpty()) {
            // Without an extra the id falls back to "22", the company for which
            // CompanyFunctionTask and showQrPopup keep the referral QR instead of a payment QR.
            companyId = "22";
        }
        loginPage = new LoginPage();
        // A status of "1" is what later enables checkAgent in onResume and the MemberGroupTask
        // load in refreshDashboard.
        memberStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", memberStatus);
        SharedPreferences prefloge = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing agent comes back as the text "null", which checkAgent treats the same as an
        // empty agent.
        agentCode = prefloge.getString("agent", "null");
        SharedPreferences prefc = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefc.getString("primary", "null");
        secondaryColor = prefc.getString("secondary", "null");
        tertiaryColor = prefc.getString("tertiary", "null");
        buttonColor = prefc.getString("button", "null");
        titleColor = prefc.getString("title", "null");
        dashboardColor = prefc.getString("dashboard", "null");
        navTopColor = prefc.getString("nav_top", "null");
        logoColor = prefc.getString("logo", "null");
        iconColor = prefc.getString("icon", "null");
        toolbarColor = prefc.getString("toolbar", "null");
        transparency = prefc.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the nav_top colour; the stored string is parsed by Color.parseColor.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is created and synced to the drawer state, then its indicator is turned off,
        // so the toolbar shows no drawer icon and the right-hand drawer is opened from the menu
        // item handled in onOptionsItemSelected.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        homeButton = findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Opens Home_C3 on top of this activity without finishing it.
                Intent myIntent = new Intent(DashboardV2.this, Home_C3.class);
                startActivity(myIntent);
            }
        });
        SharedPreferences prefln = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefln.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // updateLocale gives a context for the chosen language; resources taken from it supplies
        // the localized labels used on this screen and inside the tasks.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the
        // focused search box stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hotelSearch = findViewById(R.id.autocomplete_hotel);
        topLayout = findViewById(R.id.top_layout);
        userTypeText = findViewById(R.id.txtUserType);
        userNameText = findViewById(R.id.txtUserName);
        registerText = findViewById(R.id.txtRegister);
        pointsText = findViewById(R.id.txtPoints);
        qrButton = findViewById(R.id.btnQR);
        functionRecycler = findViewById(R.id.function_rv);
        searchImage = findViewById(R.id.img_search);
        contactLayout = findViewById(R.id.dashboard_contact);
        whatsappButton = findViewById(R.id.ic_ws);
        callButton = findViewById(R.id.ic_call);
        facebookButton = findViewById(R.id.ic_fb);
        emailButton = findViewById(R.id.ic_email);
        serviceRecycler = findViewById(R.id.service_rv);
        thirdPartyLayout = findViewById(R.id.thirdparty_layout);
        registerTitle = findViewById(R.id.txtRegisterTitle);
        pointsTitle = findViewById(R.id.txtPointsTitle);
        qrTitle = findViewById(R.id.btnQRtitle);
        callLabel = findViewById(R.id.txtic_call);
        whatsappLabel = findViewById(R.id.txtic_ws);
        facebookLabel = findViewById(R.id.txtic_fb);
        emailLabel = findViewById(R.id.txtic_email);
        leaveButton = findViewById(R.id.btnLeave);
        leaveLabel = findViewById(R.id.txtbtnLeave);
        membershipInfo = findViewById(R.id.membership_info);
        planInfo = findViewById(R.id.plan_info);
        scanPlanQrButton = findViewById(R.id.btnScanPlanQR);
        planProfileButton = findViewById(R.id.btnPlanProfile);
        planNameText = findViewById(R.id.txtPlanName);
        planDateText = findViewById(R.id.txtPlanDate);

        // Runs when the member picks a suggestion. The entry found decides the load path: a
        // company-level entry goes straight to CompanyFunctionTask, a hotel entry goes through
        // HotelListTask first so the hotel's contacts are loaded too.
        hotelSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked text is a company name taken from hotelNames, so it is compared with
                // each entry's companyName and the first match ends the loop.
                String whichHotel = parent.getItemAtPosition(position).toString();
                for(int i = 0; i < hotelEntries.size(); i++){
                    HotelEntry hotelEntry = hotelEntries.get(i);
                    if(whichHotel.equals(hotelEntry.getCompanyName())){
                        String fHotelJoinCompanyId = hotelEntry.getCompanyId();
                        String fHotelJoinCompanyName = hotelEntry.getCompanyName();
                        // The old payment QR, plan and service list are cleared before the new
                        // company loads, so they never show under the new name.
                        resetPaymentQr();
                        resetPlan();
                        plans.clear();
                        serviceAdapter.notifyDataSetChanged();
                        // A company with hotels first loads its hotel's contacts, which then
                        // loads the company's functions.
                        if (hotelEntry.getHotelId().isEmpty()) {
                            CompanyFunctionTask mt = new CompanyFunctionTask(fHotelJoinCompanyId, fHotelJoinCompanyName,"");
                            mt.execute();
                        } else {
                            new HotelListTask(fHotelJoinCompanyId, hotelEntry.getHotelId(), fHotelJoinCompanyName).execute();
                        }
                        // The box keeps the chosen name and the icon switches to ic_exit, which is
                        // how the search icon's click handler knows a company is selected.
                        hotelSearch.setText(whichHotel);
                        searchImage.setImageResource(R.drawable.ic_exit);
                        break;
                    }
                }
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Drawables are compared by constant state: the icon counts as the exit icon when
                // it shares ic_exit's constant state. Only then is the company cleared, so tapping
                // the plain search icon does nothing.
                if(searchImage.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_exit).getConstantState()) {
                    clearCompany();
                }
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Leaving a company is confirmed first; OK sends the current companyId to
                // LeaveMemberTask and the neutral button only closes the dialog.
                AlertDialog.Builder bd = new AlertDialog.Builder(DashboardV2.this);
                bd.setTitle("");
                bd.setMessage(resources.getString(R.string.confirm_leave));
                bd.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // companyId is read when OK is pressed, so it is the company selected at
                        // that moment.
                        String fHotelJoinCompanyId = companyId;
                        LeaveMemberTask leaveMemberTask = new LeaveMemberTask(fHotelJoinCompanyId);
                        leaveMemberTask.execute();
                    }
                });
                bd.setNeutralButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                bd.show();
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // With one hotel the button opens a chat URL with its whatsapp number straight
                // away; with none or several it lets the member pick from the contact popup with
                // the "ws" action.
                if(hotels.size() == 1){
                    phoneNumber = hotels.get(0).getWhatsapp();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    String url = "https://api.whatsapp.com/send?phone="+ phoneNumber;
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else{
                    showContactPopup("ws");
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // CALL_PHONE is requested first when missing, under request code 1;
                // onRequestPermissionsResult then repeats the one-hotel or popup choice made here.
                boolean hasPermissions = hasPermissions(DashboardV2.this, Manifest.permission.CALL_PHONE);
                if(!hasPermissions){
                    ActivityCompat.requestPermissions(DashboardV2.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else if(hotels.size() == 1){
                    phoneNumber = hotels.get(0).getPhone1();
                    Uri number = Uri.parse("tel:" + phoneNumber);
                    // ACTION_DIAL opens the dialler with the number filled in; the member places
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                } else {
                    showContactPopup("call");
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if(hotels.size() == 1){
                    phoneNumber = hotels.get(0).getFacebook();
                    // The hotel's facebook value is used as the user id in the fb-messenger thread
                    // URI, and setPackage limits the intent to that one messaging package.
                    Intent roomMessenger = new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user-thread/" + phoneNumber));
                    roomMessenger.setPackage("com.facebook.orca");
                    startActivity(roomMessenger);
                } else{
                    showContactPopup("fb");
                }
            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if(hotels.size() == 1){
                    phoneNumber = hotels.get(0).getEmail();
                    // The chosen hotel's email goes into EXTRA_EMAIL with an empty subject and
                    // body, and the system chooses which app handles the plain-text ACTION_SEND
                    // intent.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setData(Uri.parse("mailto:"));
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"", phoneNumber});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(intent);
                } else{
                    showContactPopup("email");
                }
            }
        });
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                showQrPopup();
            }
        });

        planInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlanPopup();
            }
        });

        planProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appSource is "C3" whenever no company is selected, since refreshDashboard and
                // clearCompany set it that way and CompanyFunctionTask replaces it with the
                // company name; the plan profile form opens only after a company has loaded.
                if (appSource.equals("C3")) {
                    Toast.makeText(context, resources.getString(R.string.feature_soon), Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent = new Intent(context, UserProfile_Activity.class);
                    myIntent.putExtra("form", "plan");
                    startActivity(myIntent);
                }
            }
        });

        // Scanning a plan QR is handled by DashboardPlanScanClickListener, which receives this
        // activity.
        scanPlanQrButton.setOnClickListener(new DashboardPlanScanClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Back opens Home_C3 as a new activity instead of finishing this one.
                Intent myIntent = new Intent(context, Home_C3.class);
                startActivity(myIntent);
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Exit sends the member to the home screen with a CATEGORY_HOME intent; this
                // activity stays in its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows the hotels as a full-width bottom dialog. The dialog is stored in popupDialog and
     * fAction ("ws", "call", "fb" or "email") is passed to every row through HotelAdapter.
     */
    final void showContactPopup(final String fAction){
        View popupView = getLayoutInflater().inflate(R.layout.popup_contact, null);
        RecyclerView recycler_view = popupView.findViewById(R.id.hotel_state_rv);
        RelativeLayout title_layout = popupView.findViewById(R.id.title_layout);
        TextView txtBigTitle = popupView.findViewById(R.id.txtBigTitle);
        Button exitBtn = popupView.findViewById(R.id.exitBtn);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText(resources.getString(R.string.choose_place));
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        // The title bar is painted in the toolbar colour with square corners.
        gd.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(gd);
        popupDialog = new Dialog(context);
        // The window title is removed, the window is made full width with a transparent background
        // and pinned to the bottom, so only the inflated layout's own shape shows.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(popupView);
        popupDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popupDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.getWindow().setAttributes(lp);
        popupDialog.getWindow().setGravity(Gravity.BOTTOM);

        popupDialog.show();

        // The adapter is attached after show; each row's ContactActionListener receives the tapped
        // hotel together with the adapter that carries fAction.
        recycler_view.setAdapter(new HotelAdapter(context, hotels, fAction));
        recycler_view.setLayoutManager(new LinearLayoutManager(context));

        exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popupDialog.dismiss();
                }
        });
    }

    /**
     * Returns false as soon as one permission is not granted. Below Android M, or when context or
     * permissions is null, nothing is checked and the result is true, as it is for an empty
     * permission list.
     */
    static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main supplies the menuRight item that opens and closes the drawer.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item toggles the right-hand drawer and reports the event as handled; every
        // other item goes to the default handling.
        if (item.getItemId() == R.id.menuRight) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the call button and code 112 from saving the referral QR; any other
        // code is ignored.
        switch (requestCode) {
            case 1: {
                // The result arrays are empty when the request was interrupted, so the length is
                // checked before grantResults[0] is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(hotels.size() == 1){
                        phoneNumber = hotels.get(0).getPhone1();
                        Uri number = Uri.parse("tel:" + phoneNumber);
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        startActivity(callIntent);
                    }else{
                        showContactPopup("call");
                    }
                }else{
                    Toast.makeText(context, "Permission not received", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Once storage writing is granted the referral QR bitmap is saved, rather
                        // than the drawn popup area the save button uses.
                        saveQr(referralQrBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Could not save the QR", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer menu is rebuilt on every resume from the current memberStatus, so drawer
        // items follow any change in login state.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, memberStatus, drawerLayout);
        // Members have their agent checked before the dashboard reloads.
        if (memberStatus.equals("1")) {
            checkAgent();
        }
        // Every return to the screen reloads the dashboard. companyId is kept, so for a member who
        // is not staff MemberGroupTask reselects the previous company once its list arrives.
        refreshDashboard();
    }

    /**
     * Puts the screen back to its default state with no company shown and starts the loads that
     * fill it. Labels are reset from resources, the plan and service lists are emptied and new
     * adapters are attached, and ProfileTask, ServiceProviderTask and, for members who are not
     * staff, MemberGroupTask are started.
     */
    public void refreshDashboard(){
        // Location is read first so that ServiceProviderTask below can add the coordinates to its
        // request.
        loadLocation();
        callLabel.setText(resources.getString(R.string.direct_call));
        whatsappLabel.setText(resources.getString(R.string.whatsapp_call));
        facebookLabel.setText(resources.getString(R.string.fb_messenger));
        emailLabel.setText(resources.getString(R.string.email_short));
        userTypeText.setText(resources.getString(R.string.email));
        hotelSearch.setHint(resources.getString(R.string.search_membership));
        System.out.println(" KSFJKLSFJSKLFJSDF " + language);
        // The QR button and contact row stay hidden until a task finds a QR or hotel contacts, and
        // the membership block replaces the plan block.
        qrButton.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        topLayout.setBackgroundColor(Color.parseColor(primaryColor));
        qrTitle.setText(resources.getString(R.string.qr));
        // No company is selected yet, so the referral QR is the default and appSource holds the
        // "C3" value that clearCompany also uses.
        usingDefaultQr = true;
        appSource = "C3";
        appSourceId = "";
        membershipInfo.setVisibility(View.VISIBLE);
        planInfo.setVisibility(View.GONE);
        scanPlanQrButton.setVisibility(View.GONE);
        planProfileButton.setVisibility(View.GONE);
        // The suggestions are emptied here; MemberGroupTask or HotelListStaffTask refills them.
        hotelNames.clear();
        // ProfileTask is started before hotelAdapter exists, but its onPostExecute runs on the UI
        // thread after this method returns, so the adapter is in place by then.
        ProfileTask pt = new ProfileTask(agentCode);
        pt.execute();
        hotelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hotelNames);
        // A threshold of 1 shows suggestions after the first typed character.
        hotelSearch.setThreshold(1);
        hotelSearch.setAdapter(hotelAdapter);
        hotelSearch.setTextColor(Color.DKGRAY);
        SharedPreferences prefloge = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String roleUser = prefloge.getString("role", "null");
        // Staff do not load member groups; ProfileTask starts HotelListStaffTask for them instead.
        if(memberStatus.equals("1") && !roleUser.equals("staff")){
            MemberGroupTask mt = new MemberGroupTask();
            mt.execute();
        }
        // Clearing the plan first leaves customerPlanId empty, so showMembership in ProfileTask
        // draws the membership block rather than a stale plan.
        resetPlan();
        leaveButton.setVisibility(View.GONE);
        plans.clear();
        // Fresh adapters are built over plans and menuGroups before any task result arrives, since
        // the tasks call notifyDataSetChanged on them.
        serviceAdapter = new ServiceAdapter(context, plans);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        menuGroups.clear();
        membershipAdapter = new MembershipAdapter(context,menuGroups);
        functionRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        functionRecycler.setAdapter(membershipAdapter);
        // An empty company id asks for service providers without a company filter.
        ServiceProviderTask spt = new ServiceProviderTask("");
        spt.execute();
        // The contact row gets a white square background with a 1 px grey border.
        GradientDrawable gd_main = new GradientDrawable();
        gd_main.setShape(GradientDrawable.RECTANGLE);
        gd_main.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gd_main.setColor(getResources().getColor(R.color.white));
        gd_main.setStroke(1, getResources().getColor(R.color.grey));
        contactLayout.setBackgroundDrawable(gd_main);
    }

    /**
     * Reads the last stored coordinates from PhoneData. Strings are stored, so they are parsed
     * here with "0.0" as the default.
     */
    private void loadLocation() {
        SharedPreferences prefs = getSharedPreferences("PhoneData", Context.MODE_PRIVATE);
        String lat = prefs.getString("latitude", "0.0");
        String lng = prefs.getString("longitude", "0.0");
        double getLatitude = Double.parseDouble(lat);
        double getLongitude = Double.parseDouble(lng);
        // A latitude of exactly 0 is treated as unknown and leaves the fields as they were;
        // otherwise both are copied, for example "3.5" and "101.2" give 3.5 and 101.2.
        if(getLatitude != 0){
            System.out.println(" xxxxxx " + getLatitude);
            longitude = getLongitude;
            latitude = getLatitude;
        }
    }

    /**
     * Works in place and returns the same list, so callers can keep the reference their adapter
     * holds. The order after the call follows the HashSet, not the input: ["B", "A", "B"] comes
     * back as two elements in no fixed order.
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> myCustomers) {
        // add all elements to HashSet to delete duplicates
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(myCustomers);
        // clear our old list
        myCustomers.clear();
        // now adding elements again without duplicates
        myCustomers.addAll(hashSet);
        // return ArrayList with duplicate elements removed
        return myCustomers;
    }

    /**
     * One row of search data. An empty hotelId marks the company-level entry; the other fields are
     * filled from the member group response, and only companyId, hotelId, hotelName and
     * companyName have getters.
     */
    public class HotelEntry {
        String hotelId, hotelName, companyId, companyName, memberGroupName, state, city, logoUrl, dateJoin;
        int reduction;
        public String getCompanyId(){ return companyId; }
        public String getHotelId(){ return hotelId; }
        public String getHotelName(){ return hotelName; }
        public String getCompanyName(){ return companyName; }
        public void setHotelId(String i) {
            hotelId = i;
        }
        public void setHotelName(String n) {
            hotelName = n;
        }
        public void setCompanyId(String n) {
            companyId = n;
        }
        public void setCompanyName(String n) { companyName = n; }
        public void setLogoUrl(String n) {
            logoUrl = n;
        }
        public void setMemberGroupName(String n) {
            memberGroupName = n;
        }
        public void setCity(String n) {
            city = n;
        }
        public void setState(String n) {
            state = n;
        }
        public void setDateJoin(String n) {
            dateJoin = n;
        }
        public void setReduction(int n) { reduction = n; }
    }

    /**
     * Contact details of one hotel from the hotel_list response; phone2 and hotelId are stored but
     * have no getter.
     */
    public class HotelInfo {
        String hotelId, name, phone1, phone2, whatsapp, facebook, email;
        public String getName(){ return name; }
        public String getPhone1(){ return phone1; }
        public String getEmail(){ return email; }
        public String getFacebook(){ return facebook; }
        public String getWhatsapp(){ return whatsapp; }
        public void setName(String n) {
            name = n;
        }
        public void setPhone1(String n) {
            phone1 = n;
        }
        public void setHotelId(String n) {
            hotelId = n;
        }
        public void setPhone2(String n) {
            phone2 = n;
        }
        public void setWhatsapp(String n) {
            whatsapp = n;
        }
        public void setFacebook(String n) {
            facebook = n;
        }
        public void setEmail(String n) {
            email = n;
        }
    }

    /**
     * One shortcut button inside a function group; kind is "view" or "booking" and picks the icon
     * in ShortcutAdapter, and url holds the company's open_cart_url.
     */
    public class MenuItem2 {
        String label, type, url, kind, companyId, companyName, logoUrl;
        public String getType(){ return type; }
        public String getLabel(){ return label; }
        public String getUrl(){ return url; }
        public String getKind(){ return kind; }
        public String getCompanyId(){ return companyId; }
        public String getCompanyName(){ return companyName; }
        public void setType(String n) {
            type = n;
        }
        public void setLogoUrl(String n) {
            logoUrl = n;
        }
        public void setLabel(String n) {
            label = n;
        }
        public void setCompanyId(String n) {
            companyId = n;
        }
        public void setCompanyName(String n) {
            companyName = n;
        }
        public void setUrl(String n) {
            url = n;
        }
        public void setKind(String n) {
            kind = n;
        }
    }

    /**
     * One card in the function grid. Its type chooses the icons of its items, and items holds the
     * shortcut buttons built by CompanyFunctionTask.
     */
    public class MenuGroup {
        String name, type, url, companyId, companyName, logoUrl;
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        public String getName(){ return name; }
        public String getType(){ return type; }
        public String getUrl(){ return url; }
        public String getCompanyId(){ return companyId; }
        public String getCompanyName(){ return companyName; }
        public String getLogoUrl(){ return logoUrl; }
        public ArrayList<MenuItem2> getItems(){ return items; }
        public void setName(String n) {
            name = n;
        }
        public void setType(String n) {
            type = n;
        }
        public void setUrl(String n) {
            url = n;
        }
        public void setLogoUrl(String n) {
            logoUrl = n;
        }
        public void setCompanyId(String n) {
            companyId = n;
        }
        public void setCompanyName(String n) {
            companyName = n;
        }
        public void setItems(ArrayList<MenuItem2> n) {
            items = n;
        }
    }

    /**
     * Returns the screen to no selected company: the search icon and text reset, the groups,
     * contacts, plan, payment QR and service cards are emptied, then the unfiltered service list
     * and the profile are loaded again.
     */
    public void clearCompany(){
        searchImage.setImageResource(R.drawable.ic_search_grey);
        hotelSearch.setText("");
        menuGroups.clear();
        membershipAdapter.notifyDataSetChanged();
        hotels.clear();
        contactLayout.setVisibility(View.GONE);
        leaveButton.setVisibility(View.GONE);
        usingDefaultQr = true;
        // An empty id together with usingDefaultQr set to true makes the QR popup show the
        // referral QR.
        companyId = "";
        appSource = "C3";
        appSourceId = "";
        resetPaymentQr();
        resetPlan();
        plans.clear();
        serviceAdapter.notifyDataSetChanged();
        // ProfileTask can bring back a payment QR key from the profile, in which case
        // PaymentQrTask shows the QR button again.
        ServiceProviderTask spt = new ServiceProviderTask("");
        spt.execute();
        ProfileTask pt = new ProfileTask(agentCode);
        pt.execute();
    }

    /**
     * Hides the QR button and drops the key, validity and bitmap, so neither PaymentQrTask nor the
     * popup can show the previous company's QR.
     */
    public void resetPaymentQr(){
        qrButton.setVisibility(View.GONE);
        qrTitle.setText(resources.getString(R.string.qr));
        paymentQrKey = "";
        qrValidDuration = 0;
        qrValidRemain = 0;
        paymentQrBitmap = null;
    }

    /**
     * Empties the current and next plan fields. An empty customerPlanId is what showMembership
     * checks to draw the membership block instead of the plan block.
     */
    public void resetPlan(){
        customerPlanId = "";
        customerId = "";
        planId = "";
        planName = "";
        planCompanyId = "";
        usageLimit = 0;
        usageDuration = 0;
        validDuration = 0;
        usagePeriod = "";
        validPeriod = "";
        unlimitedValid = false;
        unlimitedUsage = false;
        validPeriodName = "";
        usagePeriodName = "";
        planStatusName = "";
        nextPlanId = "";
        nextPlanName = "";
        nextCompanyId = "";
        nextUsageLimit = 0;
        nextUsageDuration = 0;
        nextValidDuration = 0;
        nextUsagePeriod = "";
        nextValidPeriod = "";
        nextUnlimitedValid = false;
        nextUnlimitedUsage = false;
        nextValidPeriodName = "";
        nextUsagePeriodName = "";
        applyNow = false;
        applyLater = false;
        dateInsert = "";
        dateUpdate = "";
        dateFrom = "";
        dateTo = "";
        nextDateFrom = "";
        nextDateTo = "";
        usageWithin = 0;
        usageTotal = 0;
        usageLeft = 0;
        usageToday = 0;
    }

    /**
     * Grid of function cards, each with a horizontal row of shortcuts. It holds menuGroups itself,
     * so the tasks change that list in place and then notify.
     */
    public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.MembershipViewHolder> {

        ArrayList<MenuGroup> groups;
        Context context;
        final DashboardV2 dashboardV2 = DashboardV2.this;

        public MembershipAdapter(Context context, ArrayList<MenuGroup> group) {
            this.context = context;
            groups = group;
        }

        @Override
        public MembershipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cv_membership_buttonv2, parent, false);
            return new MembershipViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MembershipViewHolder holder, int position) {
            // Each bind builds a new ShortcutAdapter and horizontal layout manager for the card's
            // items, so recycled cards never keep another group's shortcuts.
            MenuGroup menuGroup = groups.get(position);
            holder.titleView.setText(menuGroup.getName());
            if(menuGroup.getItems() != null) {
                holder.shortcutRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.shortcutRecycler.setAdapter(new ShortcutAdapter(context, menuGroup.getItems(), menuGroup));
            }
            // The card's click goes to a DashboardItemCallback made for this group, replaced on
            // each bind.
            holder.setListener(new DashboardItemCallback(this, menuGroup));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * The card's root view forwards taps to the listener set at bind time, passing the card's
         * layout position.
         */
        public class MembershipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            RecyclerView shortcutRecycler;
            SelectionListener listener;

            public MembershipViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtTitle);
                shortcutRecycler = itemView.findViewById(R.id.rv_shortcut);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Shortcut row inside one card. The icon depends on the group's type and, for travel packages
     * and properties, on the item's kind.
     */
    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {

        ArrayList<MenuItem2> items;
        MenuGroup group;
        Context context;
        final DashboardV2 dashboard = DashboardV2.this;

        public ShortcutAdapter(Context context, ArrayList<MenuItem2> item, MenuGroup grp) {
            this.context = context;
            items = item;
            group = grp;
        }

        @Override
        public ShortcutAdapter.ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cv_membership_shortcut, parent, false);
            return new ShortcutAdapter.ShortcutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShortcutAdapter.ShortcutViewHolder holder, int position) {
            final MenuItem2 item = items.get(position);
            holder.titleView.setText(item.getLabel());

            // For example a "property" group's booking item gets ic_booking_3 and its view item
            // ic_view, while every item of a "stamp" group gets the stamp icon whatever its kind.
            if(group.getType().equals("stamp")) {
                holder.iconView.setImageResource(R.drawable.ic_stamp_outline);
            } else if (group.getType().equals("voucher")) {
                holder.iconView.setImageResource(R.drawable.ic_voucher);
            } else if(group.getType().equals("travel_package") || group.getType().equals("property")) {
                if(item.getKind().equals("booking")) {
                    holder.iconView.setImageResource(R.drawable.ic_booking_3);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_view);
                }
            } else {
                holder.iconView.setImageResource(R.drawable.ic_view);
            }

            // Each shortcut's tap goes to a DashboardCategoryClickListener made for that item.
            holder.setListener(new DashboardCategoryClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ShortcutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SelectionListener listener;
            TextView titleView;
            ImageView iconView;

            public ShortcutViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtName);
                iconView = itemView.findViewById(R.id.img_button);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Loads one company's dashboard data: membership details, payment QR key, function groups and
     * the member's plan. Parsed values go into task fields and into the activity's plan and QR
     * fields; onPostExecute then shows them, selects the company and starts the service and
     * payment QR loads.
     */
    public class CompanyFunctionTask extends AsyncTask<String, String, String> {

        boolean hasError = false, isActive = false, allowLeave = false;
        /**
         * memberStatus, companyId and appSource here hide the activity fields of the same names,
         * so writes to them stay inside the task; onPostExecute copies companyId and appSource
         * into the activity explicitly.
         */
        String errorMessage = "", memberGroup = "", memberType = "", memberStatus = "", pointName, dateJoin = "", dateExpire = "", companyId, redirect = "";
        String appSource;
        double points = 0.0;
        ArrayList<MenuGroup> loadedGroups = null;
        String hotelType;
        ProgressDialog dialog;

        public CompanyFunctionTask(String fcompanyId, String fGroupName, String fhotelType) {
            companyId = fcompanyId;
            appSource = fGroupName;
            hotelType = fhotelType;
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentMember = pref.getString("agent", "null");
            String roleMember = pref.getString("role", "null");
            String result = null;
            // GET request with the stored agent and this task's company id; the language is
            // appended and spaces become %20.
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=HotelApps&action=companyFunctionV3&agent=" + agentMember + "&company_id=" + companyId;
            url = appendLanguage(url);
            url = url.replace(" ", "%20");
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("GET");
                // The response code is read before the body; for an error status getInputStream
                // throws IOException, which ends up in the outer catch as an error message.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
                System.out.println( " result : " + sb.toString());
                result = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    // Only an "OK" status is parsed; anything else is checked for a login
                    // redirect.
                    if (status.equals("OK")) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        memberGroup = jsonObjectResult.getString("member_group");
                        memberType = jsonObjectResult.getString("member_type");
                        dateJoin = jsonObjectResult.getString("date_join");
                        dateExpire = jsonObjectResult.getString("date_expire");
                        memberStatus = jsonObjectResult.getString("member_status");
                        pointName = jsonObjectResult.getString("point_name");
                        // allow_leave "1" shows the leave button; any other value hides it.
                        String getAllowLeave = jsonObjectResult.getString("allow_leave");
                        if(getAllowLeave.equals("1")){
                            allowLeave = true;
                        }
                        try{
                            points = Double.parseDouble(jsonObjectResult.getString("point"));
                        }catch (NumberFormatException nfe){
                            // non-numeric points keep 0.0
                        }
                        // member_status "active" marks the membership active for showMembership.
                        if(jsonObjectResult.getString("member_status").equals("active")){
                            isActive = true;
                        }
                        // The payment QR fields are written straight to the activity, and
                        // onPostExecute hands paymentQrKey to PaymentQrTask.
                        if(jsonObjectResult.has("payment_qr_code")){
                            JSONObject jsonObjectPaymentKey = jsonObjectResult.getJSONObject("payment_qr_code");
                            paymentQrKey = jsonObjectPaymentKey.getString("key");
                            qrValidDuration = jsonObjectPaymentKey.getInt("valid_duration");
                            qrValidRemain = jsonObjectPaymentKey.getInt("valid_remain");
                        }
                        String openCartUrl = "";
                        if(jsonObjectResult.has("open_cart_url")){
                            openCartUrl = jsonObjectResult.getString("open_cart_url");
                        }
                        String logoFooterUrl = "";
                        if(jsonObjectResult.has("logo_url")){
                            logoFooterUrl = jsonObjectResult.getString("logo_url");
                        }
                        // has_booking_engine "1" adds a booking shortcut to property groups.
                        String hasBookingEngine = jsonObjectResult.getString("has_booking_engine");
                        boolean hasBookingEngine2;
                        if(hasBookingEngine.equals("1")){
                            hasBookingEngine2 = true;
                        }else {
                            hasBookingEngine2 = false;
                        }
                        // The groups are collected on the worker thread. menuGroups is replaced
                        // and membershipAdapter notified in onPostExecute.
                        JSONArray jsonArrayMenu = jsonObjectResult.getJSONArray("menu");
                        loadedGroups = new ArrayList<>();

                        // Every menu entry gets a view item. Properties with a booking engine and
                        // travel packages also get a booking item. An entry whose status is not
                        // "1" is dropped with its items, so a "property" entry with status "1" and
                        // the engine on becomes a card with view and booking, and a "stamp" entry
                        // becomes a card with view alone.
                        for (int z = 0; z < jsonArrayMenu.length(); z++) {
                            JSONObject jsonObjectMenu = jsonArrayMenu.getJSONObject(z);
                            ArrayList<MenuItem2> menuItemArrayList = new ArrayList<MenuItem2>();
                            menuItemArrayList.clear();
                            String menuItemStatus = jsonObjectMenu.getString("status");
                            String menuItemName = jsonObjectMenu.getString("name");
                            String menuItemType = jsonObjectMenu.getString("type");
                            MenuItem2 menuItem2 = new MenuItem2();
                            menuItem2.setType(menuItemType);
                            menuItem2.setLabel(resources.getString(R.string.view));
                            menuItem2.setCompanyId(companyId);
                            menuItem2.setCompanyName(appSource);
                            menuItem2.setKind("view");
                            menuItem2.setUrl(openCartUrl);
                            menuItem2.setLogoUrl(logoFooterUrl);
                            menuItemArrayList.add(menuItem2);
                            if(menuItemType.equals("property") && hasBookingEngine2) {
                                MenuItem2 menuItemBooking = new MenuItem2();
                                menuItemBooking.setType(menuItemType);
                                menuItemBooking.setLabel(resources.getString(R.string.booking));
                                menuItemBooking.setCompanyId(companyId);
                                menuItemBooking.setCompanyName(appSource);
                                menuItemBooking.setUrl(openCartUrl);
                                menuItemBooking.setLogoUrl(logoFooterUrl);
                                menuItemBooking.setKind("booking");
                                menuItemArrayList.add(menuItemBooking);
                            }
                            if(menuItemType.equals("travel_package")){
                                MenuItem2 menuItemBooking = new MenuItem2();
                                menuItemBooking.setType(menuItemType);
                                menuItemBooking.setLabel(resources.getString(R.string.booking));
                                menuItemBooking.setCompanyId(companyId);
                                menuItemBooking.setCompanyName(appSource);
                                menuItemBooking.setUrl(openCartUrl);
                                menuItemBooking.setLogoUrl(logoFooterUrl);
                                menuItemBooking.setKind("booking");
                                menuItemArrayList.add(menuItemBooking);
                            }

                            // The group copies the company id, name, cart URL and logo so its
                            // listeners can act without reading the activity.
                            if(menuItemStatus.equals("1")) {
                                MenuGroup menuGroup = new MenuGroup();
                                menuGroup.setType(menuItemType);
                                menuGroup.setName(menuItemName);
                                menuGroup.setItems(menuItemArrayList);
                                menuGroup.setCompanyId(companyId);
                                menuGroup.setCompanyName(appSource);
                                menuGroup.setUrl(openCartUrl);
                                menuGroup.setLogoUrl(logoFooterUrl);
                                loadedGroups.add(menuGroup);
                            }
                        }
                        // The plan is read only when customer_plan is a JSON object; any other
                        // value leaves the plan fields at their earlier values.
                        if(jsonObjectResult.has("customer_plan") &&
                                jsonObjectResult.get("customer_plan") instanceof JSONObject){
                            JSONObject jsonObjectCustomerPlan = jsonObjectResult.getJSONObject("customer_plan");
                            customerId = jsonObjectCustomerPlan.getString("customer_id");
                            customerPlanId = jsonObjectCustomerPlan.getString("customer_plan_id");
                            dateFrom = jsonObjectCustomerPlan.getString("date_from");
                            dateTo = jsonObjectCustomerPlan.getString("date_to");
                            dateInsert = jsonObjectCustomerPlan.getString("date_insert");
                            dateUpdate = jsonObjectCustomerPlan.getString("date_update");
                            planId = jsonObjectCustomerPlan.getString("plan_id");
                            planCompanyId = jsonObjectCustomerPlan.getString("company_id");
                            planName = jsonObjectCustomerPlan.getString("name");
                            planStatusName = jsonObjectCustomerPlan.getString("status_name");
                            usagePeriod = jsonObjectCustomerPlan.getString("usage_time_period");
                            validPeriod = jsonObjectCustomerPlan.getString("valid_time_period");
                            usagePeriodName = jsonObjectCustomerPlan.getString("usage_time_period_name");
                            validPeriodName = jsonObjectCustomerPlan.getString("valid_time_period_name");
                            String applyNowPlan = jsonObjectCustomerPlan.getString("apply_now");
                            if (applyNowPlan.equals("1")) {
                                applyNow = true;
                            }
                            String applyLaterPlan = jsonObjectCustomerPlan.getString("apply_later");
                            if (applyLaterPlan.equals("1")) {
                                applyLater = true;
                            }
                            String unlimitedUsagePlan = jsonObjectCustomerPlan.getString("is_unlimited_usage");
                            if (unlimitedUsagePlan.equals("1")) {
                                unlimitedUsage = true;
                            }
                            String planExpiredPlan = jsonObjectCustomerPlan.getString("is_expired");
                            if (planExpiredPlan.equals("1")) {
                                planExpired = true;
                            }
                            // usage and usage_duration are read only for a limited plan; an
                            // unlimited one keeps usageLimit and usageDuration at 0.
                            if (unlimitedUsage == false) {
                                usageLimit = jsonObjectCustomerPlan.getInt("usage");
                                usageDuration = jsonObjectCustomerPlan.getInt("usage_duration");
                            }
                            String unlimitedValidPlan = jsonObjectCustomerPlan.getString("is_unlimited_valid");
                            if (unlimitedValidPlan.equals("1")) {
                                unlimitedValid = true;
                            }
                            // valid_duration is read only when the plan's validity is limited.
                            if (unlimitedValid == false) {
                                validDuration = jsonObjectCustomerPlan.getInt("valid_duration");
                            }

                            // The next plan follows the same rules as the current one and is read
                            // only when next_plan is an object.
                            if (jsonObjectCustomerPlan.has("next_plan") &&
                                    jsonObjectCustomerPlan.get("next_plan") instanceof JSONObject) {
                                JSONObject jsonObjectNextPlan = jsonObjectCustomerPlan.getJSONObject("next_plan");
                                nextPlanId = jsonObjectNextPlan.getString("plan_id");
                                nextCompanyId = jsonObjectNextPlan.getString("company_id");
                                nextPlanName = jsonObjectNextPlan.getString("name");
                                nextUsagePeriod = jsonObjectNextPlan.getString("usage_time_period");
                                nextValidPeriod = jsonObjectNextPlan.getString("valid_time_period");
                                nextUsagePeriodName = jsonObjectNextPlan.getString("usage_time_period_name");
                                nextValidPeriodName = jsonObjectNextPlan.getString("valid_time_period_name");
                                String nextUnlimitedUsagePlan = jsonObjectNextPlan.getString("is_unlimited_usage");
                                if (nextUnlimitedUsagePlan.equals("1")) {
                                    nextUnlimitedUsage = true;
                                }
                                if (nextUnlimitedUsage == false) {
                                    nextUsageLimit = jsonObjectNextPlan.getInt("usage");
                                    nextUsageDuration = jsonObjectNextPlan.getInt("usage_duration");
                                }
                                String nextUnlimitedValidPlan = jsonObjectNextPlan.getString("is_unlimited_valid");
                                if (nextUnlimitedValidPlan.equals("1")) {
                                    nextUnlimitedValid = true;
                                }
                                if (nextUnlimitedValid == false) {
                                    nextValidDuration = jsonObjectNextPlan.getInt("valid_duration");
                                }
                                nextDateFrom = jsonObjectNextPlan.getString("date_from");
                                nextDateTo = jsonObjectNextPlan.getString("date_to");

                            }
                            // Each usage total is optional and keeps its earlier value when
                            // absent.
                            if(jsonObjectCustomerPlan.has("totals") &&
                                    jsonObjectCustomerPlan.get("totals") instanceof JSONObject) {
                                JSONObject jsonObjectCustomerPlanUsage = jsonObjectCustomerPlan.getJSONObject("totals");
                                if (jsonObjectCustomerPlanUsage.has("within")) {
                                    usageWithin = jsonObjectCustomerPlanUsage.getInt("within");
                                }
                                if (jsonObjectCustomerPlanUsage.has("left")) {
                                    usageLeft = jsonObjectCustomerPlanUsage.getInt("left");
                                }
                                if (jsonObjectCustomerPlanUsage.has("total")) {
                                    usageTotal = jsonObjectCustomerPlanUsage.getInt("total");
                                }
                                if (jsonObjectCustomerPlanUsage.has("today")) {
                                    usageToday = jsonObjectCustomerPlanUsage.getInt("today");
                                }
                                if (jsonObjectCustomerPlanUsage.has("date_next_usage")) {
                                    nextUsageDate = jsonObjectCustomerPlanUsage.getString("date_next_usage");
                                }
                            }
                        }
                    }else{
                        String getResult = jsonObject.getString("result");
                        // The result may be a plain string; only an object is opened to read the
                        // redirect.
                        if(getResult.startsWith("{")) {
                            JSONObject jo = jsonObject.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    // A parse error is reported together with the raw response text.
                    errorMessage = e.getMessage() + " \n " + result;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog covers the screen while the request runs.
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                // A login redirect only triggers the agent check; the dashboard is left as it was.
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    System.out.println( "fakjfalfjhkfhkfs " + DashboardV2.this.companyId );
                    // The task's company becomes the selected company.
                    DashboardV2.this.companyId = companyId;
                    // Every company other than "22" gets a payment QR instead of the referral QR.
                    if(!DashboardV2.this.companyId.equals("22")){
                        usingDefaultQr = false;
                    }else{
                        usingDefaultQr = true;
                    }
                    // The leave button follows the allow_leave flag of this company.
                    if(allowLeave){
                        leaveButton.setVisibility(View.VISIBLE);
                    }else{
                        leaveButton.setVisibility(View.GONE);
                    }
                    if(usingDefaultQr) {
                        qrTitle.setText(resources.getString(R.string.qr));
                    } else {
                        qrTitle.setText(resources.getString(R.string.payment_qr));
                    }
                    DashboardV2.this.companyId = companyId;
                    DashboardV2.this.appSource = appSource;
                    appSourceId = companyId;
                    // The membership block shows the company's group, point name, join and expiry
                    // dates, points and active flag; with a plan loaded it draws the plan block
                    // instead.
                    showMembership(memberGroup, pointName, dateJoin, dateExpire, points, isActive);
                    // loadedGroups is null when the status was not OK, and then the previous
                    // groups stay.
                    if (loadedGroups != null) {
                        menuGroups.clear();
                        menuGroups.addAll(loadedGroups);
                    }
                    membershipAdapter.notifyDataSetChanged();
                    // Service cards are reloaded for this company and the payment QR is encoded
                    // from the key just read.
                    ServiceProviderTask spt = new ServiceProviderTask(companyId);
                    spt.execute();
                    PaymentQrTask pqt = new PaymentQrTask(paymentQrKey);
                    pqt.execute();
                }
            }
        }
    }

    /**
     * Loads the companies the member belongs to for the search box and, when one matches
     * companyId, loads that company.
     */
    public class MemberGroupTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        ArrayList<HotelEntry> loadedEntries = null;
        ArrayList<String> loadedNames = new ArrayList<>();
        String errorMessage = "", redirect = "";
        ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentMember = pref.getString("agent", "null");
            String result = null;
            // GET request to the hotel access API with the stored agent and the language.
            String url = getResources().getString(R.string.app_url_api_hotelaccess) +
                    "?form=profile&action=memberGroupV2&agent=" + agentMember;
            url = appendLanguage(url);
            url = url.replace(" ", "%20");
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
                System.out.println( " result : " + sb.toString());
                result = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        JSONArray jArray = jsonObject.getJSONArray("result");
                        String companyId, companyName, logoUrl, city, state, memberGroupName, dateJoin, hotelId, hotelName;
                        int reduction;
                        // The entries are collected on the worker thread on every OK response and
                        // replace hotelEntries in onPostExecute, on the UI thread, where the
                        // search box click handler reads it.
                        loadedEntries = new ArrayList<>();
                        // Each company adds its hotels first and then one entry with an empty
                        // hotel id, while its name goes into the suggestions once per company.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            memberGroupName = json_data.getString("member_group_name");
                            reduction = json_data.getInt("reduction");
                            dateJoin = json_data.getString("date_join");
                            JSONObject jsonObjectCompany = json_data.getJSONObject("company");
                            companyId = jsonObjectCompany.getString("company_id");
                            companyName = jsonObjectCompany.getString("name");
                            logoUrl = jsonObjectCompany.getString("logo_url");
                            city = jsonObjectCompany.getString("city");
                            state = jsonObjectCompany.getString("state");
                            JSONArray jsonArrayHotel = json_data.getJSONArray("hotel");
                            for (int y = 0; y < jsonArrayHotel.length(); y++) {
                                JSONObject jsonObjectHotel = jsonArrayHotel.getJSONObject(y);
                                hotelId = jsonObjectHotel.getString("hotel_id");
                                hotelName = jsonObjectHotel.getString("name");
                                HotelEntry hotelEntry = new HotelEntry();
                                hotelEntry.setCompanyId(companyId);
                                hotelEntry.setCompanyName(companyName);
                                hotelEntry.setMemberGroupName(memberGroupName);
                                hotelEntry.setLogoUrl(logoUrl);
                                hotelEntry.setCity(city);
                                hotelEntry.setState(state);
                                hotelEntry.setDateJoin(dateJoin);
                                hotelEntry.setReduction(reduction);
                                hotelEntry.setHotelId(hotelId);
                                hotelEntry.setHotelName(hotelName);
                                loadedEntries.add(hotelEntry);
                            }
                                // The company-level entry is what a company without hotels is
                                // found by, leading straight to CompanyFunctionTask.
                                HotelEntry hotelEntry = new HotelEntry();
                                hotelEntry.setCompanyId(companyId);
                                hotelEntry.setCompanyName(companyName);
                                hotelEntry.setMemberGroupName(memberGroupName);
                                hotelEntry.setLogoUrl(logoUrl);
                                hotelEntry.setCity(city);
                                hotelEntry.setState(state);
                                hotelEntry.setDateJoin(dateJoin);
                                hotelEntry.setReduction(reduction);
                                hotelEntry.setHotelId("");
                                hotelEntry.setHotelName("");
                                loadedEntries.add(hotelEntry);
                                loadedNames.add(companyName);
                        }
                    }else{
                        String getResult = jsonObject.getString("result");
                        if(getResult.startsWith("{")) {
                            JSONObject jo = jsonObject.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + result;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    // The entries are replaced only after a successful parse; a failed response
                    // keeps the previous ones.
                    if (loadedEntries != null) {
                        hotelEntries.clear();
                        hotelEntries.addAll(loadedEntries);
                    }
                    // Names are appended to the list refreshDashboard emptied, then duplicates
                    // from companies sharing a name are removed.
                    hotelNames.addAll(loadedNames);
                    hotelNames = removeDuplicates(hotelNames);
                    hotelAdapter.notifyDataSetChanged();
                    // Selects the company whose id equals the activity's companyId, from the
                    // intent or an earlier choice; the first matching entry wins and
                    // CompanyFunctionTask runs directly, without HotelListTask.
                    for(int i = 0; i < hotelEntries.size(); i++){
                        HotelEntry hotelEntry = hotelEntries.get(i);
                        if(hotelEntry.getCompanyId().equals(companyId)){
                            String fHotelJoinCompanyId = hotelEntry.getCompanyId();
                            String fHotelJoinCompanyName = hotelEntry.getCompanyName();
                            resetPaymentQr();
                            plans.clear();
                            serviceAdapter.notifyDataSetChanged();
                            CompanyFunctionTask cft = new CompanyFunctionTask(fHotelJoinCompanyId, fHotelJoinCompanyName,"");
                            cft.execute();
                            hotelSearch.setText(fHotelJoinCompanyName);
                            searchImage.setImageResource(R.drawable.ic_exit);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Two-column grid of service providers from plans.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

        ArrayList<TextItem> items;
        Context context;
        final DashboardV2 dashboard = DashboardV2.this;

        public ServiceAdapter(Context context, ArrayList<TextItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ServiceAdapter.ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cardview_3rdparty, parent, false);
            return new ServiceAdapter.ServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceAdapter.ServiceViewHolder holder, int position) {
            TextItem item = items.get(position);
            // Picasso loads the icon URL held in the item's title into the card, fitted and
            // centre-cropped, with a placeholder while loading and progress_animation on failure.
            com.squareup.picasso.RequestCreator create = com.squareup.picasso.Picasso.with(context).load(item.getTitle());
            create.fit();
            create.centerCrop();
            create.error(R.drawable.progress_animation);
            create.placeholder(R.drawable.img_placeholder);
            create.into(holder.iconView);
            holder.titleView.setText(item.getLabel());
            // Each card's tap goes to a WebviewOpenListener for that item.
            holder.setListener(new WebviewOpenListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconView;
            TextView titleView;
            SelectionListener listener;

            public ServiceViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_logo);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Loads the service provider cards, filtered by company when companyId is not empty and by
     * location when one is known. No progress dialog is shown.
     */
    public class ServiceProviderTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", redirect = "";
        String companyId;
        ArrayList<TextItem> loadedPlans = null;

        public ServiceProviderTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=MiscApps&action=serviceProvider&agent=" + agentCode;
            url = url.replace(" ", "%20");
            // With companyId "" no company_id parameter is sent and the list is unfiltered.
            if(!companyId.isEmpty()){
                url = url + "&company_id=" + companyId;
            }
            // Coordinates are sent only when latitude is greater than zero, so the 0.0 default
            // from loadLocation sends none.
            if(latitude > 0) {
                url = url + "&lat=" + latitude + "&lng=" + longitude;
            }
            url = appendLanguage(url);
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
                System.out.println( " result : " + sb.toString());
                result = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        JSONArray jArray = jsonObject.getJSONArray("result");
                        // plans is replaced, on the UI thread, only once the result array has
                        // parsed. A failed request or a non-OK status leaves the previous list in
                        // place.
                        loadedPlans = new ArrayList<>();
                        String name, icon_url, root_url, order_url, request_url;
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            name = json_data.getString("name");
                            icon_url = json_data.getString("icon_url");
                            request_url = json_data.getString("request_url");
                            root_url = json_data.getString("root_url");
                            order_url = json_data.getString("order_url");

                            TextItem staticListPlugIn = new TextItem();
                            staticListPlugIn.setTitle(icon_url);
                            staticListPlugIn.setLabel(name);
                            staticListPlugIn.setSubtitle(request_url);
                            staticListPlugIn.setDetail(root_url);
                            staticListPlugIn.setNote(order_url);

                            loadedPlans.add(staticListPlugIn);
                        }
                    }else{
                        String getResult = jsonObject.getString("result");
                        if(getResult.startsWith("{")) {
                            JSONObject jo = jsonObject.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + result;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    // plans is refilled in place so serviceAdapter keeps the list it holds.
                    if (loadedPlans != null) {
                        plans.clear();
                        plans.addAll(loadedPlans);
                    }
                    serviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Encodes the payment key into paymentQrBitmap off the UI thread and shows the QR button only
     * when a bitmap came out.
     */
    public class PaymentQrTask extends AsyncTask<String, String, String> {
        String link;
        public PaymentQrTask(String fLink) {
            link = fLink;
        }

        @Override
        protected String doInBackground(String... params) {
            // A cancelled task skips the encoding and leaves paymentQrBitmap as it was.
            if (!isCancelled()) {
                 try {
                     paymentQrBitmap = encodeQrBitmap(link);
                 } catch (WriterException e) {
                     e.printStackTrace();
                 }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is hidden while encoding, so a bitmap from an earlier key is not offered
            // in the meantime.
            qrButton.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(paymentQrBitmap != null){
                qrButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Prints the bitmap through PrintHelper, scaled to fit the page, under a job name of "QR_"
     * followed by userName.
     */
    private void printQr(Bitmap bm){
        System.out.println(" sfjgkljdfkgll ");
        PrintHelper printer = new PrintHelper(context);
        printer.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printer.printBitmap("QR_" + userName, bm);
    }

    /**
     * Encodes a link into paymentQrBitmap behind a progress dialog, then shows it in the given
     * image and starts the countdown on the given timer text and button.
     */
    public class QrLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String link;
        TextView timerText;
        ImageView qrImage;
        Button button;

        public QrLoadTask(String fLink, ImageView fImage, TextView fTimerText, Button fBtn) {
            this.link = fLink;
            this.timerText = fTimerText;
            this.qrImage = fImage;
            this.button = fBtn;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                paymentQrBitmap = encodeQrBitmap(link);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            qrImage.setVisibility(View.VISIBLE);
            qrImage.setImageBitmap(paymentQrBitmap);
            // The countdown runs for the remaining validity, qrValidRemain seconds times 1000.
            startQrTimer((qrValidRemain * 1000), timerText, qrImage, button);
        }

    }

    /**
     * Asks the server for a new payment key for the company and, on success, stores it in
     * paymentQrKey and restarts the validity at its full length.
     */
    public class RegenPaymentKeyTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", redirect = "";
        String companyId;
        ProgressDialog dialog;

        public RegenPaymentKeyTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentMember = pref.getString("agent", "null");
            String result = null;
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=MiscApps&action=regenPaymentKey&agent=" + agentMember;
            // An empty company id sends no company_id parameter.
            if(!companyId.isEmpty()){
                url = url + "&company_id=" + companyId;
            }
            url = appendLanguage(url);
            url = url.replace(" ", "%20");
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
                System.out.println( " result : " + sb.toString());
                result = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        paymentQrKey = jsonObjectResult.getString("key");
                    }else{
                        String getResult = jsonObject.getString("result");
                        if(getResult.startsWith("{")) {
                            JSONObject jo = jsonObject.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + result;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    // After a new key the remaining validity starts again from qrValidDuration;
                    // the regenerate button has already started its timer from the old
                    // qrValidRemain.
                    qrValidRemain = qrValidDuration;
                }
            }
        }
    }

    /**
     * Encodes the referral payload into referralQrBitmap; nothing on screen changes until the QR
     * popup reads the bitmap.
     */
    public class ReferralQrTask extends AsyncTask<String, String, String> {

        String link;

        public ReferralQrTask(String fLink) {
            link = fLink;
        }

        @Override
        protected String doInBackground(String... params) {

            if (!isCancelled()) {
                try {
                    referralQrBitmap = encodeQrBitmap(link);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }

    /**
     * Posts the agent code to load the member profile, caches the raw response in UserProfile
     * preferences and fills the name, points, registration date, referral code and payment key.
     * Its agentCode and companyId fields hide the activity's, so a staff company id stays in the
     * task and goes to HotelListStaffTask.
     */
    public class ProfileTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", status, message, redirect = "";
        String agentCode, companyId, companyName, logoUrl;
        ProgressDialog dialog;

        public ProfileTask(String agentCode) {
            this.agentCode = agentCode;
        }

        @Override
        protected String doInBackground(String... params) {

            Calendar cal = Calendar.getInstance();
            // kk counts hours 1 to 24, so half past midnight is saved as 24:30 of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String strDate = sdf.format(cal.getTime());
            String result = null;
            String postParameter = "&agent=" + agentCode;
            postParameter = postParameter.replace(" ", "%20");
            // po is the body's length in UTF-8 bytes, sent as Content-Length; "&agent=" has 7
            // characters, so an ASCII code of 10 characters gives 17.
            int po = postParameter.getBytes(Charset.forName("UTF-8")).length;
            String url = getResources().getString(R.string.app_url_api_hotelaccess) +
                    "?form=profileForm";
            url = appendLanguage(url);
            try {
                HttpsURLConnection urlConnection = (HttpsURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(po));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(postParameter);
                wr.flush();
                wr.close();
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameter);
                System.out.println("Response Code : " + responseCode);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                br.close();
                System.out.println( "Result : " + sb.toString());
                result = sb.toString();
                // The raw response and save time are stored before parsing, so even a non-OK
                // response replaces the cached profile.
                SharedPreferences pref = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = pref.edit();
                edt.putString("userprofilejson", sb.toString());
                edt.putString("datesave", strDate);
                edt.apply();
                System.out.println( "userprofilejson : " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status2 = jsonObject.getString("status");
                    if (status2.equals("OK")) {
                        // "none" marks success; onPostExecute updates the name and membership
                        // block only in that case.
                        status = "none";
                        message = jsonObject.getString("message");
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        JSONObject jsonObjectProfile = jsonObjectResult.getJSONObject("profile");
                        userName = jsonObjectProfile.getString("full_name");
                        String email = jsonObjectProfile.getString("email");
                        userEmail = email;
                        points = jsonObjectProfile.getDouble("point");
                        registerDate = jsonObjectProfile.getString("date_register");
                        String role = jsonObjectProfile.getString("role");
                        // Staff profiles carry their company, which later selects the hotels
                        // loaded into the search box.
                        if(role.equals("staff")) {
                            JSONObject jsonObjectCompany = jsonObjectProfile.getJSONObject("staff_company");
                            companyId = jsonObjectCompany.getString("company_id");
                            companyName = jsonObjectCompany.getString("name");
                            logoUrl = jsonObjectCompany.getString("logo_url");
                        }
                        // A payment key in the profile is written to the activity and encoded in
                        // onPostExecute.
                        if(jsonObjectProfile.has("payment_qr_code")){
                            JSONObject jsonObjectPaymentKey = jsonObjectProfile.getJSONObject("payment_qr_code");
                            paymentQrKey = jsonObjectPaymentKey.getString("key");
                            qrValidDuration = jsonObjectPaymentKey.getInt("valid_duration");
                            qrValidRemain = jsonObjectPaymentKey.getInt("valid_remain");
                        }
                        // A profile without referral_code clears the code, so no referral QR is
                        // built.
                        if(jsonObjectProfile.has("referral_code")){
                            referralCode = jsonObjectProfile.getString("referral_code");
                        }else{
                            referralCode = "";
                        }
                    }else{
                        // On a non-OK status the message is kept in status, which is not "none",
                        // and the redirect is read when the result is an object.
                        status = jsonObject.getString("message");
                        String getResult = jsonObject.getString("result");
                        if(getResult.startsWith("{")) {
                            JSONObject jo = jsonObject.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + sb.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    if (status.equals("none")) {
                        // The email, not the full name, is shown in the name field, with the email
                        // label above it.
                        userNameText.setText(userEmail);
                        userTypeText.setText(resources.getString(R.string.email));
                        // The membership block reuses its title fields for the registration date
                        // and points and shows no expiry date.
                        showMembership(resources.getString(R.string.registered_since), resources.getString(R.string.points), registerDate, "", points, true);
                    }
                    SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    String roleMember = pref.getString("role", "null");
                    // Staff get their company's hotels as search suggestions.
                    if (roleMember.equals("staff")) {
                        HotelListStaffTask hlst = new HotelListStaffTask(companyId, logoUrl, companyName);
                        hlst.execute();
                    }
                    // The referral QR is built once per activity instance; later profile loads
                    // reuse the bitmap.
                    if (referralQrBitmap == null) {
                        if (referralCode.equals("")) {
                            qrButton.setVisibility(View.GONE);
                        } else {
                            String code = referralCode;
                            String encryptedMsg = "";
                            try {
                                // The referral code is encrypted with AESCrypt before it becomes
                                // the QR payload; when encryption fails the payload stays empty.
                                encryptedMsg = com.scottyab.aescrypt.AESCrypt.encrypt("referralcodecust", code);
                            } catch (GeneralSecurityException e) {
                                // the QR keeps an empty payload
                            }
                            System.out.println(code + " encryptedMsg " + encryptedMsg);
                            ReferralQrTask qt = new ReferralQrTask(encryptedMsg);
                            qt.execute();
                        }
                    }
                    // A non-empty payment key from the profile is encoded so the QR button can
                    // appear.
                    if (!paymentQrKey.isEmpty()) {
                        PaymentQrTask pqt = new PaymentQrTask(paymentQrKey);
                        pqt.execute();
                    }
                }
            }
        }
    }

    /**
     * Posts the company id to get its hotel list, keeps the contact details of the one hotel whose
     * id matches, then starts CompanyFunctionTask for the company.
     */
    public class HotelListTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", message, type = "";
        String hotelId, companyId;
        String name;
        ProgressDialog dialog;

        public HotelListTask(String fcompanyId, String fhotelId, String fhotelname) {
            companyId = fcompanyId;
            hotelId = fhotelId;
            name = fhotelname;
        }

        @Override
        protected String doInBackground(String... params) {

            // The body is "&company_id=" (12 characters) plus the id, so an id of two characters
            // gives a Content-Length of 14.
            String postParameter = "&company_id=" + companyId;
            postParameter = postParameter.replace(" ", "%20");
            int po = postParameter.getBytes(Charset.forName("UTF-8")).length;
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=HotelApps&action=hotellist";
            url = appendLanguage(url);
            try {
                //Connect
                HttpsURLConnection urlConnection = (HttpsURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(po));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(postParameter);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameter);
                System.out.println("Response Code : " + responseCode);

                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                System.out.println( "Result : " + sb.toString());
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        JSONObject jo = jsonObject.getJSONObject("result");
                        JSONArray ja = jo.getJSONArray("hotel_list");
                        // hotels is emptied before the loop, so it ends up holding only the hotels
                        // whose hotel_id equals the chosen one.
                        hotels.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject2 = ja.getJSONObject(i);
                            String thisHotelId2 = jsonObject2.getString("hotel_id");
                            if(hotelId.equals(thisHotelId2)) {
                                // The matching hotel's JSON text is kept in hotelJson.
                                hotelJson = "" + jsonObject2;
                                String thisHotelName2 = jsonObject2.getString("name");
                                // A type of "stay" is never overwritten; any other type is
                                // replaced by the next match's type.
                                if(!type.equals("stay")){
                                    type = jsonObject2.getString("type");
                                }
                                String thisHotelId3 = jsonObject2.getString("hotel_id");
                                String people12 = jsonObject2.getString("tel_no_1");
                                String people22 = jsonObject2.getString("tel_no_2");
                                String wts2 = jsonObject2.getString("whatsapp_tel_no");
                                String facebook2 = jsonObject2.getString("facebook_username");
                                String email2 = jsonObject2.getString("email");
                                HotelInfo hInfo = new HotelInfo();
                                hInfo.setName(thisHotelName2);
                                hInfo.setHotelId(thisHotelId3);
                                hInfo.setPhone1(people12);
                                hInfo.setPhone2(people22);
                                hInfo.setWhatsapp(wts2);
                                hInfo.setFacebook(facebook2);
                                hInfo.setEmail(email2);
                                hotels.add(hInfo);
                            }
                        }
                    }
                    else {
                        message = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + sb.toString();

                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                // The contact row appears only when a matching hotel was found.
                if(hotels.size() > 0){
                    contactLayout.setVisibility(View.VISIBLE);
                }
                // The company loads even when no hotel matched, with the hotel type passed along.
                CompanyFunctionTask cft = new CompanyFunctionTask(companyId, name, type);
                cft.execute();
            }
        }
    }

    /**
     * Fills the search list for staff with every hotel of their company. Each entry carries the
     * staff company's id, name and logo and the hotel's id and name, and the suggestions are hotel
     * names.
     */
    public class HotelListStaffTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", message, redirect = "";
        String companyId, companyName, logoUrl;
        ProgressDialog dialog;

        public HotelListStaffTask(String fcompanyId, String flogoUrl, String fcompanyName) {
            logoUrl = flogoUrl;
            companyId = fcompanyId;
            companyName = fcompanyName;
        }

        @Override
        protected String doInBackground(String... params) {

            String postParameter = "&company_id=" + companyId;
            postParameter = postParameter.replace(" ", "%20");
            int po = postParameter.getBytes(Charset.forName("UTF-8")).length;
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=HotelApps&action=hotellist";
            url = appendLanguage(url);
            try {
                //Connect
                HttpsURLConnection urlConnection = (HttpsURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(po));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(postParameter);
                wr.flush();
                wr.close();
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameter);
                System.out.println("Response Code : " + responseCode);
                //Read
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                System.out.println( "Result : " + sb.toString());
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        JSONObject jo = jsonObject.getJSONObject("result");
                        JSONArray ja = jo.getJSONArray("hotel_list");
                        String hotelName, hotelId;
                        // Both lists are emptied before the loop. Every key read below is
                        // required, since a missing one throws JSONException, ends the loop and is
                        // reported as an error.
                        hotelNames.clear();
                        hotelEntries.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject2 = ja.getJSONObject(i);
                            hotelId = jsonObject2.getString("hotel_id");
                            String posdid = jsonObject2.getString("post_id");
                            hotelName = jsonObject2.getString("name");
                            String em = jsonObject2.getString("email");
                            String ad = jsonObject2.getString("address");
                            String poco = jsonObject2.getString("postal_code");
                            String ct = jsonObject2.getString("city");
                            String st = jsonObject2.getString("state");
                            String cou = jsonObject2.getString("country");
                            double lat = jsonObject2.getDouble("latitude");
                            double lng = jsonObject2.getDouble("longitude");
                            String phone = jsonObject2.getString("tel_no_1");
                            String phone2 = jsonObject2.getString("tel_no_2");
                            String fax = jsonObject2.getString("fax");
                            String booking_engine = jsonObject2.getString("booking_engine");
                            String website = jsonObject2.getString("website");
                            String facebook = jsonObject2.getString("facebook");
                            String bookingP = jsonObject2.getString("booking_engine_param");
                            double rate = jsonObject2.getDouble("rating");
                            String hotelType = jsonObject2.getString("hotel_type");
                            String pr = jsonObject2.getString("price");
                            JSONArray imageArr = jsonObject2.getJSONArray("feature_img");
                            ArrayList<String> urlList = new ArrayList<String>();
                            for (int a = 0; a < imageArr.length(); a++) {
                                urlList.add(imageArr.getString(a));
                            }
                            if(jsonObject2.has("company_id")) {
                                String companyId = jsonObject2.getString("company_id");
                            }
                            // Member group, city, state and join date are left empty and the
                            // reduction is 0, since staff are not members of the company.
                            HotelEntry hotelEntry = new HotelEntry();
                            hotelEntry.setCompanyId(companyId);
                            hotelEntry.setCompanyName(companyName);
                            hotelEntry.setMemberGroupName("");
                            hotelEntry.setLogoUrl(logoUrl);
                            hotelEntry.setCity("");
                            hotelEntry.setState("");
                            hotelEntry.setDateJoin("");
                            hotelEntry.setReduction(0);
                            hotelEntry.setHotelId(hotelId);
                            hotelEntry.setHotelName(hotelName);
                            hotelEntries.add(hotelEntry);
                            hotelNames.add(hotelName);
                        }

                    }
                    else {
                        message = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + sb.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                if (redirect.equals("login")) {
                    checkAgent();
                }
                else {
                    // The adapter is told that hotelNames changed; the list itself was refilled in
                    // doInBackground.
                    hotelAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rows of hotel names in the contact popup; each tap goes to a ContactActionListener with the
     * tapped hotel and this adapter, which carries the action.
     */
    public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> {

        ArrayList<HotelInfo> hotels;
        Context context;
        String action;
        final DashboardV2 dashboard = DashboardV2.this;

        public HotelAdapter(Context context, ArrayList<HotelInfo> item, String action) {
            this.context = context;
            this.hotels = item;
            this.action = action;
        }

        @Override
        public HotelAdapter.HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cardview_text, parent, false);
            return new HotelAdapter.HotelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HotelAdapter.HotelViewHolder holder, int position) {
            HotelInfo item = hotels.get(position);
            holder.nameView.setText(item.getName());
            holder.setListener(new ContactActionListener(this, item));
        }

        @Override
        public int getItemCount() {
            return hotels.size();
        }

        public class HotelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView;
            SelectionListener listener;

            public HotelViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Starts a QrCountdownTimer for the given milliseconds with 500 as its other value and the
     * views it updates, and stores it in countdownTimer. Any timer already stored is not cancelled
     * here.
     */
    void startQrTimer(long milliseconds, TextView timerText, ImageView qrImage, Button button) {

        countdownTimer = new QrCountdownTimer(this, milliseconds, 500, timerText, button, qrImage).start();
    }

    /**
     * Paints a black button with a 1 px white border and white text. "left" rounds the two left
     * corners and "right" the two right corners by 10, "center" rounds all four, and any other
     * value leaves it square.
     */
    public void styleRoundButton(String roundCorner, RelativeLayout rl, TextView tv,
                            boolean isChecked) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        if (roundCorner.equals("left")) {
            // The radii run in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // 10,10,0,0,0,0,10,10 rounds the top-left and bottom-left corners.
            gd.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        } else if (roundCorner.equals("right")) {
            gd.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});

        } else if (roundCorner.equals("center")) {
            gd.setCornerRadius(10f);
        }
        gd.setColor(context.getResources().getColor(R.color.black));
        gd.setStroke(1, context.getResources().getColor(R.color.white));
        rl.setBackgroundDrawable(gd);
        tv.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Marks a tab as selected through the height of its underline: 12 px when checked and 3 px
     * otherwise, with the tab text white.
     */
    public void styleTabButton(boolean isChecked, Button btn, RelativeLayout rl) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(0f);
        gd.setColor(Color.parseColor(primaryColor));
        btn.setTextColor(getResources().getColor(R.color.white));
        if(!isChecked){
            rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
        }else{
            rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 12));
        }
    }

    /**
     * Writes userQR.png into a C3 folder at the external storage root, overwriting the previous
     * file. Once the media scanner has indexed the file, Home_C3 is opened. Any failure while
     * writing comes out as a bare IOException. The toast appears as soon as the scan is requested,
     * before it completes.
     */
    public void saveQr(Bitmap bmp1) throws IOException {
        String separator = "/";
        String folderName = "C3";
        folderName = folderName.replace(" ", "_");
        // The folder sits at the root of external storage and is created with any missing parents.
        File folder = new File(Environment.getExternalStorageDirectory() + separator + folderName);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, "userQR.png");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 does not change the output.
            bmp1.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Home_C3 opens from the scan callback, after the media scanner has indexed the file.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent myIntent = new Intent(context, Home_C3.class);
                    startActivity(myIntent);
                }
            });
        } catch (Exception e) {
            throw new IOException();
        } finally {
            fileOutputStream.close();
        }
        Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }

    /**
     * Encodes the text as a 400 by 400 QR code in black and white. Contents the writer rejects
     * with IllegalArgumentException give null, which callers treat as no bitmap.
     */
    Bitmap encodeQrBitmap(String contents) throws WriterException {
        BitMatrix result;
        try {
            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
            BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
            result = qrCodeWriter.encode(contents, BarcodeFormat.QR_CODE, 400, 400, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are laid out row by row: with a 400-wide matrix the module at x 3, y 2 goes to
        // index 2*400+3 = 803, black when set and white otherwise.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }

        // ARGB_4444 stores each pixel in 16 bits, which keeps the two colours exact.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 400, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Creates, shows and returns a non-cancelable progress dialog with a transparent window and
     * the progressdialog layout.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) { }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The custom layout is set after show because ProgressDialog installs its own layout when
        // first shown, which would replace one set earlier.
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * Asks the server to remove the member from the company, then resets the screen and reloads
     * it.
     */
    public class LeaveMemberTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "" ;
        String companyId;
        ProgressDialog dialog;

        public LeaveMemberTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentMember = pref.getString("agent", "null");
            String url = getResources().getString(R.string.app_url_api_hotel) +
                    "?form=HotelApps&action=leaveMember&agent=" + agentMember + "&company_id=" +
                    companyId;
            url = url.replace(" ", "%20");
            url = appendLanguage(url);
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(url).openConnection()));
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                br.close();
                // The body is only logged; any request that completes without an IOException
                // counts as having left.
                System.out.println( " result : " + sb.toString());
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            }
            else {
                // The company is cleared and the dashboard fully reloaded, which also resets the
                // plan and the suggestion list.
                clearCompany();
                resetPlan();
                refreshDashboard();
            }
        }
    }

    /**
     * Shows the message in a dialog with a blank title and one OK button that only closes it.
     */
    public void showMessage(String m) {
        AlertDialog.Builder bd = new AlertDialog.Builder(context);
        bd.setTitle(" ");
        bd.setMessage(m);
        bd.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        bd.show();
    }

    /**
     * Runs AgentChecker only when an agent is stored, that is, not empty and not the text "null".
     */
    private void checkAgent() {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = pref.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Turns a yyyy-MM-dd string into dd MMM yyyy with English month names; text that does not
     * parse gives an empty string.
     */
    public String formatDate(String m) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf2;
        String resultDate = "";
        try {
            // parse reads from the start of the string and ignores what follows a valid date, so a
            // date followed by a time still formats.
            Date date = simpleDateFormat.parse(m);
            sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            resultDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * Reads the language preference again on each call and stores it in language; an empty value
     * or the text "null" adds nothing, and "en" adds "&lang=en".
     */
    public String appendLanguage(String m) {
        SharedPreferences prefln = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefln.getString("language", "en");
        if(language.isEmpty() || language.equalsIgnoreCase("null")){
            return m;
        } else {
            return m + "&lang=" + language;
        }
    }

    /**
     * Draws the membership block, or the plan block when customerPlanId is set. Only the part of
     * registerDate before the first space is used. It is shown as is first and replaced by the formatted
     * date only if it parses.
     */
    public void showMembership(String registerTitleText, String pointsTitleText, String registerDate, String expireDate, double points, boolean isActive) {
        registerTitle.setText(registerTitleText);
        pointsTitle.setText(pointsTitleText);
        String[] separated = registerDate.split(" ");
        String registerDay = separated[0];
        registerText.setText(registerDay);
        String shownDate = registerDay;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf;
        Date date = null;
        try {
            // Once the day parses, the text is replaced with the formatted date; otherwise the raw
            // day stays.
            date = simpleDateFormat.parse(shownDate);
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            shownDate = sdf.format(date);
            registerText.setText(shownDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zero points show "-". Other values are rounded half up to a whole number, so 12.5 shows
        // "13" and 12.4 shows "12".
        if(points == 0.0){
            pointsText.setText("-");
        }else{
            pointsText.setText(String.format(Locale.US, "%.0f", points));
        }
        // An empty customerPlanId keeps the membership block; a loaded plan swaps in the plan
        // block with its scan and profile buttons.
        if(customerPlanId.isEmpty()){
            membershipInfo.setVisibility(View.VISIBLE);
            planInfo.setVisibility(View.GONE);
            scanPlanQrButton.setVisibility(View.GONE);
            planProfileButton.setVisibility(View.GONE);
        } else {
            membershipInfo.setVisibility(View.GONE);
            planInfo.setVisibility(View.VISIBLE);
            scanPlanQrButton.setVisibility(View.VISIBLE);
            planProfileButton.setVisibility(View.VISIBLE);
            planNameText.setText(planName);
            String planDate = "";
            // A plan with unlimited validity reads as lifetime; otherwise the expired or expire-by
            // label is followed by dateTo in dd MMM yyyy form.
            if(unlimitedValid){
                planDate = "" + resources.getString(R.string.lifetime);
            } else {
                if(planExpired){
                    planDate = resources.getString(R.string.expired_on);
                } else {
                    planDate = resources.getString(R.string.expire_by);
                }
                planDate = planDate + ": " + formatDate(dateTo);
            }
            planDateText.setText(planDate);
        }

    }

    /**
     * Builds a new dialog on each call and fills it from the current and next plan fields; nothing
     * is fetched, so it shows whatever CompanyFunctionTask last loaded.
     */
    final void showPlanPopup(){
        View popupView = getLayoutInflater().inflate(R.layout.popup_plan, null);
        RelativeLayout title_layout = popupView.findViewById(R.id.title_layout);
        TextView txtBigTitle = popupView.findViewById(R.id.txtBigTitle);
        Button exitBtn = popupView.findViewById(R.id.exitBtn);
        RelativeLayout main_layout = popupView.findViewById(R.id.main_layout);
        TextView txtPlanName = popupView.findViewById(R.id.txtPlanName);
        TextView txtDateAvailable = popupView.findViewById(R.id.txtDateAvailable);
        TextView txtValid = popupView.findViewById(R.id.txtValid);
        TextView txtUsage = popupView.findViewById(R.id.txtUsage);
        TextView txtStatus = popupView.findViewById(R.id.txtStatus);
        LinearLayout next_plan_big_layout = popupView.findViewById(R.id.next_plan_big_layout);
        RelativeLayout btnExpandNextPlan = popupView.findViewById(R.id.btnExpandNextPlan);
        ImageView imgbtnExpandNextPlan = popupView.findViewById(R.id.imgbtnExpandNextPlan);
        TextView txtbtnExpandNextPlan = popupView.findViewById(R.id.txtbtnExpandNextPlan);
        LinearLayout next_plan_layout = popupView.findViewById(R.id.next_plan_layout);
        TextView txtNextPlanName = popupView.findViewById(R.id.txtNextPlanName);
        TextView txtNextDateAvailable = popupView.findViewById(R.id.txtNextDateAvailable);
        TextView txtNextValid = popupView.findViewById(R.id.txtNextValid);
        TextView txtNextUsage = popupView.findViewById(R.id.txtNextUsage);
        ProgressBar usageProgress = popupView.findViewById(R.id.usageProgress);
        TextView txtPlanScanUsage = popupView.findViewById(R.id.txtPlanScanUsage);
        TextView txtPlanScanUsageTitle = popupView.findViewById(R.id.txtPlanScanUsageTitle);
        TextView txtUsageRenew = popupView.findViewById(R.id.txtUsageRenew);

        txtBigTitle.setText("");
        txtbtnExpandNextPlan.setText(resources.getString(R.string.future_plan));
        // The future-plan section starts collapsed on every opening.
        nextPlanExpanded = false;
        // The progress bar and counter start at zero before the plan values are applied.
        usageProgress.setMax(0);
        usageProgress.setProgress(0);
        txtPlanScanUsage.setText("0");
        txtPlanScanUsageTitle.setText("");
        txtPlanScanUsage.setTextColor(Color.parseColor(secondaryColor));
        txtPlanScanUsageTitle.setTextColor(Color.parseColor(primaryColor));
        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        // The title keeps rounded top corners and the body rounded bottom corners, so together
        // they form one rounded card.
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(getResources().getColor(R.color.white));
        title_layout.setBackgroundDrawable(gd_title);
        GradientDrawable gd_main = new GradientDrawable();
        gd_main.setShape(GradientDrawable.RECTANGLE);
        gd_main.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gd_main.setColor(getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(gd_main);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("");
        GradientDrawable gd_status = new GradientDrawable();
        gd_status.setShape(GradientDrawable.RECTANGLE);
        gd_status.setCornerRadius(10f);
        gd_status.setColor(Color.parseColor(tertiaryColor));
        txtStatus.setBackgroundDrawable(gd_status);
        txtStatus.setTextColor(Color.parseColor(secondaryColor));
        next_plan_big_layout.setVisibility(View.GONE);
        GradientDrawable gd_next_plan = new GradientDrawable();
        gd_next_plan.setShape(GradientDrawable.RECTANGLE);
        gd_next_plan.setCornerRadius(15f);
        gd_next_plan.setColor(Color.parseColor(tertiaryColor));
        next_plan_big_layout.setBackgroundDrawable(gd_next_plan);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        txtPlanName.setText(planName);
        txtUsageRenew.setText("");
        // The date range shows only for a plan with limited validity, and only when dateFrom is
        // set; otherwise the view keeps its layout text.
        if(unlimitedValid){
            txtDateAvailable.setVisibility(View.GONE);
        } else {
            txtDateAvailable.setVisibility(View.VISIBLE);
            if (!dateFrom.isEmpty()) {
                String dateRange = formatDate(dateFrom) + " ~ " + formatDate(dateTo);
                txtDateAvailable.setText(dateRange);
            }
            String renewText = "";
            // With usages left the text is built from usageLeft and the usage period name, plus
            // the next usage date in brackets when known; with none left it gives the renewal date
            // only when one is known.
            if(usageLeft > 0){
                renewText = resources.getString(R.string.renew_is_x_days, "" + usageLeft, usagePeriodName);
                if(!nextUsageDate.isEmpty()) {
                    renewText += " (" + formatDate(nextUsageDate) + ")";
                }
            } else {
                if (!nextUsageDate.isEmpty()) {
                    renewText = resources.getString(R.string.renew_on_date, formatDate(nextUsageDate));
                }
            }
            txtUsageRenew.setText(renewText);
        }
        // Validity reads as lifetime or as the duration and period name, such as 30 followed by
        // the period name.
        if(unlimitedValid){
            txtValid.setText("" + resources.getString(R.string.lifetime));
        } else {
            txtValid.setText(validDuration + " " + validPeriodName);
        }
        // Unlimited plans show the total used; limited plans show the use within the current
        // period against its length.
        if(unlimitedUsage) {
            txtUsage.setText("" + resources.getString(R.string.unlimited));
            txtPlanScanUsageTitle.setText("" + resources.getString(R.string.total_used));
        } else {
            txtUsage.setText(usageLimit + " " + resources.getString(R.string.redemption_for_every) + " " +
                    usageDuration + " " + usagePeriodName);
            txtPlanScanUsageTitle.setText(resources.getString(R.string.usage_in,
                    "" + usageDuration, usagePeriodName));
        }
        if(unlimitedUsage) {
            usageProgress.setVisibility(View.GONE);
            txtPlanScanUsage.setText("" + usageTotal);
        } else {
            usageProgress.setVisibility(View.VISIBLE);
            txtPlanScanUsage.setText("" + usageWithin);
            // Progress is scaled by 100 for a smoother animation: a limit of 5 with 2 used gives a
            // maximum of 500 and ProgressBarAnimation is given 0 and 200, that is 40 percent, over
            // 1000 ms.
            int progressMax = usageLimit * 100;
            int usageWithinTemp = usageWithin * 100;
            usageProgress.setMax(progressMax);
            ProgressBarAnimation anim = new ProgressBarAnimation(usageProgress, 0, usageWithinTemp);
            anim.setDuration(1000);
            usageProgress.startAnimation(anim);
        }
        txtStatus.setText(planStatusName);
        // The next plan section appears only when a next plan id was loaded.
        if(!nextPlanId.isEmpty()) {
            next_plan_big_layout.setVisibility(View.VISIBLE);
            txtNextPlanName.setText(nextPlanName);
            if(nextUnlimitedValid){
                txtNextDateAvailable.setVisibility(View.GONE);
            } else {
                txtNextDateAvailable.setVisibility(View.VISIBLE);
                if (!nextDateFrom.isEmpty()) {
                    String dateRange = formatDate(nextDateFrom) + " ~ " + formatDate(nextDateTo);
                    txtNextDateAvailable.setText(dateRange);
                }
            }
            if(nextUnlimitedValid){
                txtNextValid.setText("" + resources.getString(R.string.lifetime));
            } else {
                txtNextValid.setText(nextValidDuration + " " + nextValidPeriodName);
            }
            if(nextUnlimitedUsage){
                txtNextUsage.setText("" + resources.getString(R.string.unlimited));
            } else {
                txtNextUsage.setText(nextUsageLimit + " " + resources.getString(R.string.redemption_for_every) + " " +
                        nextUsageDuration + " " + nextUsagePeriodName);
            }
        }
        // Because nextPlanExpanded was just reset, the first branch runs and the arrow points
        // down.
        if(!nextPlanExpanded){
            next_plan_layout.setVisibility(View.GONE);
            imgbtnExpandNextPlan.setImageResource(R.drawable.arrow_bottom);
        }else{
            next_plan_layout.setVisibility(View.VISIBLE);
            imgbtnExpandNextPlan.setImageResource(R.drawable.arrow_up);
        }
        btnExpandNextPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the section and its arrow and records the state in
                // nextPlanExpanded.
                if(!nextPlanExpanded){
                    nextPlanExpanded = true;
                    next_plan_layout.setVisibility(View.VISIBLE);
                    imgbtnExpandNextPlan.setImageResource(R.drawable.arrow_up);
                } else {
                    next_plan_layout.setVisibility(View.GONE);
                    nextPlanExpanded = false;
                    imgbtnExpandNextPlan.setImageResource(R.drawable.arrow_bottom);
                }
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the QR popup: the referral QR with save and print for the default company, or the
     * payment QR with a countdown and a regenerate button otherwise. The tab buttons are handed to
     * listeners that can switch between the two.
     */
    final void showQrPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_qr_payment, null);
        RelativeLayout title_layout = popupView.findViewById(R.id.title_layout);
        TextView txtBigTitle = popupView.findViewById(R.id.txtBigTitle);
        Button exitBtn = popupView.findViewById(R.id.exitBtn);
        LinearLayout main_layout = popupView.findViewById(R.id.main_layout);
        ImageView qr_img = popupView.findViewById(R.id.qr_img);
        RelativeLayout qr_layout = popupView.findViewById(R.id.qr_layout);
        LinearLayout buttonLayout_function = popupView.findViewById(R.id.buttonLayout_function);
        LinearLayout timerLayout = popupView.findViewById(R.id.timerLayout);
        TextView txtCompanyName = popupView.findViewById(R.id.txtCompanyName);
        TextView txtStaffName = popupView.findViewById(R.id.txtStaffName);
        TextView txtTimer = popupView.findViewById(R.id.txtTimer);
        Button btnRegeneratePaymentQR = popupView.findViewById(R.id.btnRegeneratePaymentQR);
        RelativeLayout btnSave = popupView.findViewById(R.id.btnSave);
        RelativeLayout btnPrint = popupView.findViewById(R.id.btnPrint);
        TextView txtbtnSave = popupView.findViewById(R.id.txtbtnSave);
        TextView txtbtnPrint = popupView.findViewById(R.id.txtbtnPrint);
        LinearLayout topbuttonlayout = popupView.findViewById(R.id.topbuttonlayout);
        Button btnMyQR = popupView.findViewById(R.id.btnMyQR);
        Button btnPaymentQR = popupView.findViewById(R.id.btnPaymentQR);
        RelativeLayout btnMyQRline = popupView.findViewById(R.id.btnMyQRline);
        RelativeLayout btnPaymentQRline = popupView.findViewById(R.id.btnPaymentQRline);
        // The save and print buttons join into one bar, save rounded on the left and print on the
        // right.
        styleRoundButton("left", btnSave, txtbtnSave, false);
        styleRoundButton("right", btnPrint, txtbtnPrint, false);
        btnRegeneratePaymentQR.setText(resources.getString(R.string.regenerate_qr));
        btnMyQR.setText(resources.getString(R.string.my_qr));
        btnPaymentQR.setText(resources.getString(R.string.payment_qr));
        txtbtnSave.setText(resources.getString(R.string.save_qr));
        txtbtnPrint.setText(resources.getString(R.string.print_qr));
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10f);
        gd.setColor(context.getResources().getColor(R.color.black));
        gd.setStroke(1, context.getResources().getColor(R.color.white));
        btnRegeneratePaymentQR.setBackgroundDrawable(gd);
        btnRegeneratePaymentQR.setTextColor(context.getResources().getColor(R.color.white));
        txtCompanyName.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText(resources.getString(R.string.referral_qr));
        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(getResources().getColor(R.color.black));
        title_layout.setBackgroundDrawable(gd_title);
        GradientDrawable gd_main = new GradientDrawable();
        gd_main.setShape(GradientDrawable.RECTANGLE);
        gd_main.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gd_main.setColor(getResources().getColor(R.color.black));
        main_layout.setBackgroundDrawable(gd_main);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // Any earlier countdown is stopped before this popup may start its own.
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
        txtStaffName.setText("by " + userName);
        btnRegeneratePaymentQR.setVisibility(View.GONE);
        // The referral view is used when usingDefaultQr is true or the company is "22"; the
        // referral image is set only once ReferralQrTask has produced it.
        if(usingDefaultQr || companyId.equals("22")) {
            topbuttonlayout.setVisibility(View.VISIBLE);
            buttonLayout_function.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
            styleTabButton(true, btnMyQR, btnMyQRline);
            styleTabButton(false, btnPaymentQR, btnPaymentQRline);
            txtCompanyName.setText(resources.getString(R.string.app_name));
            if(referralQrBitmap != null){
                qr_img.setImageBitmap(referralQrBitmap);
            }
            txtBigTitle.setText(resources.getString(R.string.referral_qr));
        } else {
            // The payment view shows the progress drawable until paymentQrBitmap exists, then runs
            // the countdown for the remaining validity, for example 90 seconds giving 90000 ms.
            topbuttonlayout.setVisibility(View.GONE);
            buttonLayout_function.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            qr_img.setImageResource(R.drawable.progress_animation);
            if(paymentQrBitmap != null){
                qr_img.setImageBitmap(paymentQrBitmap);
            }
            startQrTimer((qrValidRemain * 1000), txtTimer, qr_img, btnRegeneratePaymentQR);
            txtCompanyName.setText(appSource);
            txtBigTitle.setText(resources.getString(R.string.payment_qr));
        }

        // Dismissing the popup stops the countdown so it no longer updates the popup's views.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(countdownTimer != null){
                    countdownTimer.cancel();
                }
            }
        });

        // The tab listeners receive this activity and the views they switch between.
        btnMyQR.setOnClickListener(new DashboardReferralClickListener(this, btnMyQR, btnMyQRline, btnPaymentQR, btnPaymentQRline, buttonLayout_function,
            timerLayout, btnRegeneratePaymentQR, qr_img, txtCompanyName, txtBigTitle));
        btnPaymentQR.setOnClickListener(new DashboardQrListener(this, btnMyQR, btnMyQRline, btnPaymentQR, btnPaymentQRline, buttonLayout_function,
            timerLayout, qr_img, btnRegeneratePaymentQR, txtTimer, txtCompanyName, txtBigTitle));
        btnRegeneratePaymentQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Regenerating shows the progress drawable, requests a new key and restarts the
                // countdown straight away.
                qr_img.setImageResource(R.drawable.progress_animation);
                RegenPaymentKeyTask rpt = new RegenPaymentKeyTask(companyId);
                rpt.execute();
                startQrTimer((qrValidRemain * 1000), txtTimer, qr_img, btnRegeneratePaymentQR);
            }
        });
        // Print draws the QR area at its current size into an ARGB_8888 bitmap; the popup is
        // already shown and laid out when this button can be tapped.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // draw the QR area into a bitmap
                Bitmap bitmap = Bitmap.createBitmap(qr_layout.getWidth(), qr_layout.getHeight(), Bitmap.Config.ARGB_8888);
                qr_layout.draw(new Canvas(bitmap));
                printQr(bitmap);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Save draws the same area into a bitmap and writes it through saveQr; a
                    // failed write shows a toast instead of closing the popup.
                    Bitmap bitmap = Bitmap.createBitmap(qr_layout.getWidth(), qr_layout.getHeight(), Bitmap.Config.ARGB_8888);
                    qr_layout.draw(new Canvas(bitmap));
                    saveQr(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Could not save the QR", Toast.LENGTH_LONG).show();
                }
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
}
