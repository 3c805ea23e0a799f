/*
 * Shows an agent's referral commission report for one company. On each resume it reloads page one
 * of the report for the selected month, replaces the row list and redraws the summary figures.
 * onCreate reads intent extras, login and theme preferences, builds localized resources and finds
 * all views; bindViews then wires the list, sets the month tabs to the current month and starts a
 * member-group check. Inner AsyncTask classes run the HTTP calls on a background thread and write
 * into shared activity fields (page, monthValue, yearValue, reportItems, the amount fields) that
 * their onPostExecute methods draw on the main thread. Popups for month picking, point conversion
 * and cash/point history hand their buttons to listener objects that receive this activity, and
 * the GET tasks send a "login" redirect to syncAgentStatus.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Referral_Report extends AppCompatActivity {

    ArrayList<KeyValue> keyValues = new ArrayList<>();

    TextView nameText;
    TextView emailText;
    TextView commissionText;
    TextView availableText;
    TextView cashOutText;
    TextView pointTitleText;
    TextView pointText;
    TextView pendingTitleText;
    TextView pendingText;
    TextView commissionTitleText;
    TextView availableTitleText;
    TextView cashOutTitleText;
    ImageView convertIcon;
    ImageView cashIcon;
    ImageView recordIcon;
    /**
     * Clickable action containers; their click listeners are attached in onCreate, after bindViews
     * has themed them.
     */
    LinearLayout convertButton;
    LinearLayout cashOutButton;
    LinearLayout redeemButton;

    LinearLayout recordButton;
    TextView convertButtonText;
    TextView redeemText;
    TextView cashButtonText;
    TextView recordButtonText;

    /**
     * Shown by ReferralReportTask when the reloaded list is empty. bindViews hides it first so
     * nothing flashes before the first response.
     */
    LinearLayout noItemLayout;
    TextView noItemText;
    /**
     * The list, its layout manager, scroll listener and adapter are all created in bindViews.
     * onCreate sets the load-more callback on scrollListener only after bindViews returns, because
     * the field is null until then.
     */
    RecyclerView reportList;
    LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    ReferralReportAdapter reportAdapter;

    /**
     * Summary bar showing the selected month's commission, with a title such as the localized
     * "total" followed by the short month name and year.
     */
    LinearLayout summaryBar;
    TextView summaryCommissionText;
    TextView summaryTitleText;

    /**
     * Row of four month tabs: current month, one month back, two months back and "other".
     * updateMonthSelection styles them from monthKey.
     */
    LinearLayout monthLayout;
    RelativeLayout currentMonthButton;
    TextView currentMonthText;
    RelativeLayout oneMonthButton;
    TextView oneMonthText;
    RelativeLayout twoMonthButton;
    TextView twoMonthText;
    RelativeLayout otherMonthButton;
    TextView otherMonthText;

    /**
     * Set afresh from each report response; controls whether the withdrawn total and the cash-out
     * button are visible.
     */
    boolean allowCashOut = false;

    LinearLayout totalCashOutLayout;

    /**
     * Summary amounts filled from the "referral_commission" object of the report response.
     * Available, month, cash-out, minimum, point and fixed amounts are floored to whole cents; the
     * others keep full precision until formatted.
     */
    double totalCommission = 0.00;
    double monthCommission = 0.00;
    double availableAmount = 0.00;
    double pendingAmount = 0.00;
    double cashOutTotal = 0.00;
    double minCashOut = 0.00;
    double pointTotal = 0.00;
    double fixedAmount = 0.00;
    double convertAmount = 0.00;

    /**
     * currency labels commission figures, cashOutCurrency labels the withdrawn total, and
     * baseCurrency (from "point_convert") is used as the point title and point-tab label. All
     * start empty, so figures drawn before the first load read "0.00 " with no unit.
     */
    String currency = "";
    String cashOutCurrency = "";
    String baseCurrency = "";

    /**
     * Page number sent as a query parameter by the report, point-transaction and cash-out list
     * tasks. loadReferralReport resets it to 1.
     */
    int page = 1;
    /**
     * Paging flag written by ReportTask after each appended page and reset to true by
     * loadReferralReport.
     */
    boolean hasMore = true;

    /**
     * Shared with ReferralReportAdapter by reference, so it is changed in place with clear and
     * addAll; assigning a new list here would leave the adapter drawing the old one.
     */
    ArrayList<ReferralReportItem> reportItems = new ArrayList<>();

    /**
     * One of "0M", "1M", "2M" or "Other"; updateMonthSelection matches exactly these strings and
     * highlights nothing for any other value.
     */
    String monthKey;
    /**
     * Month as a number 1 to 12 without zero padding, and a four-digit year, both as strings. When
     * monthValue is empty the report URLs carry no month or year filter at all.
     */
    String monthValue = "";
    String yearValue = "";

    /**
     * Computed together in initMonthTabs from a single "now" so the three tab labels agree with
     * each other.
     */
    Date currentDate = null;
    Date oneMonthAgo = null;
    Date twoMonthsAgo = null;

    /**
     * Starts false and is set to true by MemberGroupTask when one of the agent's member groups
     * belongs to companyId; the shown code only ever sets it to true.
     */
    boolean joinedCompany = false;

    /**
     * Backing lists for the transaction dialog adapters. The list tasks clear and refill them
     * inside doInBackground and notify the adapter afterwards in onPostExecute.
     */
    ArrayList<ListingItem2> cashTxnItems = new ArrayList<>();
    ArrayList<PointTxn> pointTxnItems = new ArrayList<>();

    /**
     * The activity itself; used as the context for dialogs, adapters, locale lookups and the login
     * check.
     */
    Context baseContext;
    /**
     * Used only to read the stored login "status" value in onCreate.
     */
    LoginPage loginPage;

    /**
     * agentStatus is passed to the drawer menu and, when "1", triggers a login check on resume;
     * equals is called on it, so it must not be null. agentId defaults to the text "null" and is
     * put into the report, point, cash-out, convert and cancel URLs.
     */
    String agentStatus;
    String agentId;

    //NavigationDrawer
    DrawerLayout drawerLayout;
    /**
     * Drawer lists filled by DrawerMenuController each time the screen resumes.
     */
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    /**
     * Shown in the header; taken from the "name" and "email" intent extras.
     */
    String userName;
    String userEmail;

    //LOCALIZATION DATA
    String languageCode;
    /**
     * Screen text is read from localizedResources rather than getResources, so labels follow the
     * language saved in "LanguageChoices" even when the app's current locale differs.
     */
    Context localizedContext;
    Resources localizedResources;

    //THEME DATA
    String primaryColor;
    /**
     * Colour strings from "AppColorTheme". They are passed to Color.parseColor, which throws
     * IllegalArgumentException on the default text "null", so the theme preferences must already
     * be saved before this screen opens.
     */
    String secondaryColor;
    String tertiaryColor;
    String quaternaryColor;
    String quinaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoPref;
    String iconPref;
    String toolbarColor;

    int transparentLevel;

    //DATA FROM PREVIOUS PAGE
    String logoUrl;
    String companyId;
    String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_report);
        // Stored before any helper call, because the login, locale and dialog code below all take
        // this context.
        baseContext = Referral_Report.this;

        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with the logo, company and user values below.
        Bundle bundle = intent.getExtras();

        logoUrl = bundle.getString("logo_url");
        companyId = bundle.getString("company_id");
        companyName = bundle.getString("company_name");

        userName = bundle.getString("name");
        userEmail = bundle.getString("email");

        loginPage = new LoginPage();
        // The stored status decides in onResume whether syncAgentStatus runs.
        agentStatus = loginPage.getLoginValue(baseContext,"status");
        Log.d("status",agentStatus);
        SharedPreferences loginpref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The fallback is the literal text "null", which syncAgentStatus treats the same as an
        // empty id.
        agentId = loginpref.getString("agent", "null");

        SharedPreferences apptheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = apptheme.getString("primary", "null");
        secondaryColor = apptheme.getString("secondary", "null");
        tertiaryColor = apptheme.getString("tertiary", "null");
        quaternaryColor = apptheme.getString("quaternary", "null");
        quinaryColor = apptheme.getString("quinary", "null");
        buttonColor = apptheme.getString("button", "null");
        titleColor = apptheme.getString("title", "null");
        dashboardColor = apptheme.getString("dashboard", "null");
        navTopColor = apptheme.getString("nav_top", "null");
        logoPref = apptheme.getString("logo", "null");
        iconPref = apptheme.getString("icon", "null");
        toolbarColor = apptheme.getString("toolbar", "null");

        // Read with a default of 0 when no value is saved.
        transparentLevel = apptheme.getInt("transparent", 0);

        //NavigationDrawer
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar colour comes from the "nav_top" theme value; its title is blanked so only the
        // layout's own header shows.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is created and synced to attach the drawer listener, but its hamburger
        // indicator is then hidden; the drawer is opened from the right through the options menu
        // instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        //LOCALIZATION DATA
        SharedPreferences languwage_data = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Must run before bindViews, which reads every label from localizedResources; without it
        // the first string lookup would hit a null field.
        languageCode = languwage_data.getString("language", "en");
        String currentLanguage = LocaleHelper.getLanguage(baseContext);
        if (!currentLanguage.equalsIgnoreCase(languageCode)) {
            localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        } else {
            localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        }
        localizedResources = localizedContext.getResources();

        // Pan mode shifts the window up when the keyboard opens, instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // All these views must be found before bindViews runs, since it writes text and colours
        // into them straight away.
        nameText = findViewById(R.id.txtName);
        emailText = findViewById(R.id.txtEmail);
        commissionText = findViewById(R.id.txtCommision);
        availableText = findViewById(R.id.txtAvailable);
        cashOutText = findViewById(R.id.txtCashOut);
        pointTitleText = findViewById(R.id.txtPointTitle);
        pointText = findViewById(R.id.txtPoint);
        pendingTitleText = findViewById(R.id.txtPendingTitle);
        pendingText = findViewById(R.id.txtPending);
        commissionTitleText = findViewById(R.id.txtCommisionTitle);
        availableTitleText = findViewById(R.id.txtAvailableTitle);
        cashOutTitleText = findViewById(R.id.txtCashOutTitle);
        convertIcon = findViewById(R.id.img_convert);
        cashIcon = findViewById(R.id.img_cash);
        recordIcon = findViewById(R.id.img_record);
        convertButton = findViewById(R.id.btnConvert);
        cashOutButton = findViewById(R.id.btnCashOut);
        redeemButton = findViewById(R.id.btnRedeem);
        recordButton = findViewById(R.id.btnRecord);
        convertButtonText = findViewById(R.id.txtbtnConvert);
        redeemText = findViewById(R.id.txtRedeemRewards);
        cashButtonText = findViewById(R.id.txtbtnCash);
        recordButtonText = findViewById(R.id.txtbtnRecord);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        reportList = findViewById(R.id.rv_list);

        summaryBar = findViewById(R.id.summary_bar);
        summaryCommissionText = findViewById(R.id.txtSummaryMonthlyCommission);
        summaryTitleText = findViewById(R.id.txtSummaryMonthlyTitle);

        monthLayout = findViewById(R.id.month_layout);
        currentMonthButton = findViewById(R.id.btnCurrentMonth);
        currentMonthText = findViewById(R.id.txtCurrentMonth);
        oneMonthButton = findViewById(R.id.btnOneMonth);
        oneMonthText = findViewById(R.id.txtOneMonth);
        twoMonthButton = findViewById(R.id.btnTwoMonth);
        twoMonthText = findViewById(R.id.txtTwoMonth);
        otherMonthButton = findViewById(R.id.btnOtherMonth);
        otherMonthText = findViewById(R.id.txtOtherMonth);

        totalCashOutLayout = findViewById(R.id.total_cashout_layout);

        //BINDING ALL ELEMENT
        bindViews();

        // Scroll paging appends pages after the first. ReportTask adds rows to reportItems
        // without clearing it, so page order follows request order.
        scrollListener.setLoadMoreListener(new ReportRefreshCallback(this));

        // Each month tab gets a listener object holding this activity, so the listener can change
        // monthKey, monthValue and yearValue and reload through the activity's methods.
        currentMonthButton.setOnClickListener(new ReportMonthResetListener(this));
        oneMonthButton.setOnClickListener(new ReportOneMonthListener(this));
        twoMonthButton.setOnClickListener(new ReferralMonthClickListener(this));
        otherMonthButton.setOnClickListener(new ReportRefreshListener(this));

        // The join, convert, cash-out and record buttons each delegate to a listener built with
        // this activity.
        redeemButton.setOnClickListener(new ReferralJoinClickListener(this));

        convertButton.setOnClickListener(new RewardWithdrawListener(this));

        cashOutButton.setOnClickListener(new ReferralCashoutClickListener(this));

        recordButton.setOnClickListener(new ReferralReportClickListener(this));

        // Back and exit buttons sit in the layout, not the toolbar, and also get listeners that
        // receive this activity.
        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new ReferralReportFinishListener(this));

        btnExit.setOnClickListener(new ReferralHomeClickListener3(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menuRight is handled here: it toggles the right-side drawer open or closed; any
        // other item goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {
                drawerLayout.closeDrawer(Gravity.RIGHT);

            }
            else
            {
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
     * Runs after onCreate and again on every return to the screen, so the report is always
     * reloaded from page one and any pages appended by scrolling are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The language is read again here so a change made on another screen takes effect when the
        // user comes back.
        SharedPreferences languwage_data = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languwage_data.getString("language", "en");
        String currentLanguage = LocaleHelper.getLanguage(baseContext);
        if (!currentLanguage.equalsIgnoreCase(languageCode)) {
            localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        } else {
            localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        }
        localizedResources = localizedContext.getResources();

        //MENU SETUP
        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(baseContext, drawerList, additionalDrawerList, agentStatus, drawerLayout);

        // Only an agent whose stored status is "1" gets the login check.
        if (agentStatus.equals("1")){
            syncAgentStatus();
        }
        // Starts a full reload of page one for the month held in monthValue and yearValue.
        loadReferralReport();
    }

    /**
     * Reads the agent id straight from preferences instead of the agentId field, and skips the
     * check when the id is empty or the literal text "null".
     */
    private void syncAgentStatus() {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = pref.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper lh = new LoginHelper();
            lh.check(baseContext);
        }
    }

    /**
     * Opens a non-cancellable month and year picker; the done listener receives the picker and
     * dialog so it can read the choice and close the popup.
     */
    final void showMonthPicker() {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.popup_picker_month, null);
        final RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        final TextView txtTitle = view.findViewById(R.id.txtBigTitle);
        final Button exitBtn = view.findViewById(R.id.exitBtn);
        final RelativeLayout mainLayout = view.findViewById(R.id.main_layout);
        Button doneBtn = view.findViewById(R.id.doneBtn);

        DatePicker picker = view.findViewById(R.id.datepicker);
        // hide the day column so only month and year can be picked
        View day = picker.findViewById(Resources.getSystem().
                getIdentifier("day", "id", "android"));

        day.setVisibility(View.GONE);

        // Limits the picker to the range from five years before now up to the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -5);
        picker.setMinDate(calendar.getTimeInMillis());
        picker.setMaxDate(System.currentTimeMillis());

        txtTitle.setTextColor(getResources().getColor(R.color.white));
        txtTitle.setText(localizedResources.getString(R.string.other_date));

        GradientDrawable titlegd = new GradientDrawable();
        titlegd.setShape(GradientDrawable.RECTANGLE);
        // Eight radii are given as four x/y pairs for top-left, top-right, bottom-right and
        // bottom-left; only the top corners are rounded here and only the bottom ones in the body
        // below, so title and body join into one rounded card.
        titlegd.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titlegd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titlegd);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gd.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(gd);

        //Creating dialog
        Dialog dialog = new Dialog(baseContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Not cancellable, so back presses and outside taps do not close it; only the done and
        // exit buttons can.
        dialog.setCancelable(false);

        // The window's current attributes are copied first so only the background and gravity
        // change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        doneBtn.setOnClickListener(new ReferralMonthPickListener(this, picker, dialog));
        exitBtn.setOnClickListener(new ReportDialogDismissListener(this, dialog));
    }

    /**
     * Opens a bottom sheet for converting commission into points, showing the fixed and convert
     * amounts from the last report load and wiring the checkbox, amount field and confirm button
     * to listeners.
     */
    final void showConvertDialog() {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.popup_convert, null);
        final RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        final TextView txtTitle = view.findViewById(R.id.txtBigTitle);
        final LinearLayout noItemLayout = view.findViewById(R.id.no_item_layout);
        final Button exitBtn = view.findViewById(R.id.exitBtn);

        TextView txtFixed = view.findViewById(R.id.txtFixedPoint);
        TextView txtConvert = view.findViewById(R.id.txtConvertPoint);
        TextView txtCurrency = view.findViewById(R.id.txtCurrency);
        CheckBox checkAll = view.findViewById(R.id.checkAll);
        EditText etAmount = view.findViewById(R.id.etAmount);
        TextView txtPoint = view.findViewById(R.id.txtPointReceived);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);

        TextView txtAmountTitle = view.findViewById(R.id.txtAmountTitle);
        TextView txtPointReceivedTitle = view.findViewById(R.id.txtPointReceivedTitle);


        // Expected points start at 0.00 until the text watcher recalculates them from the amount
        // typed.
        txtPoint.setText(String.format(Locale.US, "%.2f", 0.00));
        txtTitle.setText(getString(R.string.convert) + " " + baseCurrency);
        btnConfirm.setText(localizedResources.getString(R.string.confirm));
        txtTitle.setText(localizedResources.getString(R.string.convert_point));
        txtAmountTitle.setText(localizedResources.getString(R.string.amount));
        checkAll.setText(localizedResources.getString(R.string.convert_all));
        txtPointReceivedTitle.setText(localizedResources.getString(R.string.expected_points));

        txtTitle.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable titlegd = new GradientDrawable();
        titlegd.setShape(GradientDrawable.RECTANGLE);
        titlegd.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titlegd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titlegd);

        // Confirm button uses the secondary theme colour as its fill and the button theme colour
        // for its text, with all four corners rounded.
        GradientDrawable btndrawable = new GradientDrawable();
        btndrawable.setShape(GradientDrawable.RECTANGLE);
        btndrawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        btndrawable.setColor(Color.parseColor(secondaryColor));
        btnConfirm.setBackgroundDrawable(btndrawable);
        btnConfirm.setTextColor(Color.parseColor(buttonColor));

        //Creating dialog
        Dialog dialog = new Dialog(baseContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Full width together with bottom gravity makes the dialog behave like a bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // fixedAmount is labelled with the commission currency and convertAmount with the point
        // currency; before the first report load both read 0.00 with empty units.
        txtFixed.setText(String.format(Locale.US, "%.2f", fixedAmount) + " " + currency);
        txtConvert.setText(String.format(Locale.US, "%.2f", convertAmount) + " " + baseCurrency);
        txtCurrency.setText(currency);

        // The checkbox listener receives the amount field so it can fill it; the text watcher also
        // gets the points label, checkbox and confirm button so it can update them as the amount
        // changes.
        checkAll.setOnCheckedChangeListener(new AmountFillListener(this, etAmount));

        etAmount.addTextChangedListener(new AmountTextWatcher(this, etAmount, txtPoint, checkAll, btnConfirm));

        // Confirm gets the amount field and dialog; the exit button gets only the dialog.
        btnConfirm.setOnClickListener(new AmountInputClickListener(this, etAmount, dialog));

        exitBtn.setOnClickListener(new ReportDismissClickListener(this, dialog));
    }

    /**
     * Opens a bottom-sheet transaction history with a cash tab and a point tab, starting on the
     * cash tab and loading its list at once.
     */
    final void showTxnDialog() {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.popup_cashpointtxn_list, null);
        final RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        final TextView txtTitle = view.findViewById(R.id.txtBigTitle);

        final Button exitBtn = view.findViewById(R.id.exitBtn);
        final LinearLayout buttonLayout = view.findViewById(R.id.buttonlayout);
        final Button btnCash = view.findViewById(R.id.btnCashOut);
        final Button btnPoint = view.findViewById(R.id.btnPoint);
        final TextView txtViewMore = view.findViewById(R.id.btnViewMore);
        final RecyclerView frag_rv_list = view.findViewById(R.id.rv_list);
        LinearLayout noItemLayout = view.findViewById(R.id.no_item_layout);
        TextView txtNoItem = view.findViewById(R.id.txtMessageNoItem);

        // The point tab is labelled with the point currency from the last report load.
        btnPoint.setText(baseCurrency);

        txtTitle.setText(localizedResources.getString(R.string.transaction_record));
        txtTitle.setTextColor(getResources().getColor(R.color.white));

        btnCash.setText(localizedResources.getString(R.string.cash));

        txtViewMore.setText(localizedResources.getString(R.string.travel_see_more) + " >>");

        txtNoItem.setText(localizedResources.getString(R.string.no_result));

        GradientDrawable titlegd = new GradientDrawable();
        titlegd.setShape(GradientDrawable.RECTANGLE);
        titlegd.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titlegd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titlegd);

        GradientDrawable buttongd = new GradientDrawable();
        buttongd.setShape(GradientDrawable.RECTANGLE);
        // All radii zero give the tab bar square corners beneath the rounded title.
        buttongd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        buttongd.setColor(Color.parseColor(toolbarColor));
        buttonLayout.setBackgroundDrawable(buttongd);

        //Creating dialog
        Dialog dialog = new Dialog(baseContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // Both adapters wrap the activity's shared lists, so rows that the list tasks put into
        // cashTxnItems or pointTxnItems appear here once the adapter is notified.
        CashTxnAdapter cashTxnAdapter = new CashTxnAdapter(baseContext, cashTxnItems, dialog);
        PointTxnAdapter pointTxnAdapter = new PointTxnAdapter(baseContext, pointTxnItems);

        // The cash tab is drawn with a white background and primary-colour text, and the point tab
        // the other way round.
        styleTab(true, btnCash);
        styleTab(false, btnPoint);

        // Both lists are emptied before the first load so rows from an earlier opening of the
        // dialog are not shown while the new list loads.
        cashTxnItems.clear();
        pointTxnItems.clear();


        frag_rv_list.setLayoutManager(new LinearLayoutManager(baseContext));
        frag_rv_list.setAdapter(cashTxnAdapter);
        // The cash list loads with the activity's current page value and toggles the no-item and
        // view-more views when it finishes.
        new CashOutListTask(cashTxnAdapter, noItemLayout, txtViewMore).execute();

        // Tab listeners receive both buttons, the list view, their adapter and the empty and
        // view-more views, so each tab can restyle the pair and swap the list's adapter.
        btnCash.setOnClickListener(new ReportLoadClickListener(this, btnCash, btnPoint, frag_rv_list, cashTxnAdapter, noItemLayout, txtViewMore));

        btnPoint.setOnClickListener(new ReportTabClickListener(this, btnCash, btnPoint, frag_rv_list, pointTxnAdapter, noItemLayout, txtViewMore));

        txtViewMore.setOnClickListener(new ReferralReportClickListener3(this));

        exitBtn.setOnClickListener(new ReferralReportDismissListener(this, dialog));
    }

    /**
     * Fetches one more page of the report and appends it to reportItems; unlike ReferralReportTask
     * it shows no progress dialog, reads row commission from "commission", and skips the summary
     * figures.
     */
    public class ReportTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String msg = "";
        String url = "";

        /**
         * Local paging flag that shadows the activity's hasMore; onPostExecute copies it out.
         */
        boolean hasMore = false;
        int count = 0;
        /**
         * Rows gathered off the main thread and merged into reportItems only in onPostExecute, so
         * the adapter's list changes only on the main thread.
         */
        ArrayList<ReferralReportItem> moreItems = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // The URL carries the agent, the current page and the company; month and year are
            // added only when a month is set.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=list&agent="+agentId +"&page=" + page + "&company_id=" + companyId;

            if (!monthValue.equals("")) {
                url = url +"&month="+monthValue +"&year="+yearValue;
            }

            // Adds the saved language as a lang parameter when one is set.
            url = appendLanguage(url);

            System.out.print(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                // For HTTP error codes of 400 and above, getInputStream throws IOException, so
                // server errors end in the IOException branch below with hasError set.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                // Lines are joined without line breaks, which is fine for JSON text.
                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(builder.toString());

                String json = builder.toString();

                try {
                    JSONObject jo = new JSONObject(json); //converts the json string(result) to jsonobject for quick manipulation
                    String status = jo.getString("status");

                    if (status.equals("OK"))
                    {
                        JSONObject result = jo.getJSONObject("result");
                        JSONArray re = result.getJSONArray("list"); //retrieving array of data from key 'list' in result
                        // A page counts as having more when it holds more than one row: 0 or 1
                        // rows give false and 2 or more give true.
                        hasMore = re.length() > 1;

                        for (int i = 0; i < re.length(); i++) {   //loop every single object in json array
                            JSONObject jobj = re.getJSONObject(i); //each object
                            String pay_reward_id = jobj.getString("pay_reward_id");
                            double total_spend = jobj.getDouble("total_spend");
                            String rcurrency = jobj.getString("currency");
                            String ref_no = jobj.getString("ref_no");
                            String date_insert = jobj.getString("date_insert");
                            String date_update = jobj.getString("date_update");
                            String status1 = jobj.getString("status");

                            double rate = 0.00;
                            double amount = 0.00;

                            // Rate and amount are both read only when rate is a non-empty string;
                            // with a rate of "" both stay 0.00 even if an amount is sent.
                            // getDouble also accepts numeric strings.
                            JSONObject commjson = jobj.getJSONObject("commission");
                            if (!commjson.getString("rate").equals("")) {
                                rate = commjson.getDouble("rate");
                                amount = commjson.getDouble("amount");
                            }

                            JSONObject customerj = jobj.getJSONObject("customer");
                            String customer_id = customerj.getString("customer_id");
                            String full_name = customerj.getString("full_name");
                            String email = customerj.getString("email");
                            String is_memberj = customerj.getString("is_member");
                            // Only the string "1" counts as a member; any other value gives false.
                            boolean is_member = is_memberj.equals("1");

                            JSONObject staffj = jobj.getJSONObject("staff");
                            // The staff id is read from the staff object's "customer_id" key.
                            String staff_id = staffj.getString("customer_id");
                            String staff_name = staffj.getString("full_name");
                            String staff_email = staffj.getString("email");
                            String is_staffj = staffj.getString("is_staff");
                            boolean is_staff = is_staffj.equals("1");

                            ReferralReportItem item = new ReferralReportItem();
                            item.setReferralId(pay_reward_id);
                            item.setTotalSpend(total_spend);
                            item.setCurrency(rcurrency);
                            item.setRefNo(ref_no);
                            item.setRewardRate(rate);
                            item.setRewardAmount(amount);
                            item.setDateInsert(date_insert);
                            item.setDateUpdate(date_update);
                            item.setStatus(status1);

                            item.setCustomerId(customer_id);
                            item.setFullName(full_name);
                            item.setEmail(email);
                            item.setMember(is_member);

                            item.setStaffId(staff_id);
                            item.setStaffEmail(staff_email);
                            item.setStaffName(staff_name);
                            item.setStaff(is_staff);

                            moreItems.add(item);

                            count++;
                        }
                    } else {
                        // On a non-OK status, result may be text or an object; getString returns
                        // an object as its JSON text, so the prefix check avoids calling
                        // getJSONObject on plain text.
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    // JSON errors only print the trace; hasError stays false, so rows parsed
                    // before the failing key are still appended.
                    e.printStackTrace(); //will print the error in json like wrong key e.g getString("result") while json has no such key
                }

            } catch (IOException e) {
                // Network and HTTP failures set hasError so onPostExecute shows the exception
                // message instead of drawing.
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        /**
         * Defaults to "" so the redirect check in onPostExecute is false when the response had
         * none.
         */
        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Errors show a message; a "login" redirect runs the login check; otherwise rows are
            // appended only when at least one arrived.
            if (hasError) {
                showMessage(msg);
            } else {
                if (redirect.equals("login")) {
                    syncAgentStatus();
                } else {
                    if (count > 0) {
                        reportItems.addAll(moreItems);
                        // The scroll listener is reset only when rows arrived; an empty page
                        // leaves it as it was.
                        scrollListener.resetLoading();
                        reportAdapter.notifyDataSetChanged();
                    }

                    // The qualified name is needed because this task's own hasMore field hides the
                    // activity's.
                    if (!hasMore) {
                        Referral_Report.this.hasMore = false;
                    } else {
                        Referral_Report.this.hasMore = true;
                    }
                }
            }
        }
    }

    /**
     * Sets the three month tab labels and selects the current month. Calendar.add clamps the day,
     * so the 31st minus one month in a 30-day month gives the 30th, never a skipped month.
     */
    public void initMonthTabs() {
        Calendar calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        calendar.setTime(currentDate);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(currentDate);
        calendar1.add(Calendar.MONTH, -1);
        oneMonthAgo = calendar1.getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(currentDate);
        calendar2.add(Calendar.MONTH, -2);
        twoMonthsAgo = calendar2.getTime();

        // Labels use US short month names whatever the app language, giving three-letter English
        // names.
        DateFormat dateFormat = new SimpleDateFormat("MMM", Locale.US);
        String currentMonth = dateFormat.format(currentDate);

        currentMonthText.setText(currentMonth);

        String oneMonth = dateFormat.format(oneMonthAgo);
        oneMonthText.setText(oneMonth);
        String twoMonth = dateFormat.format(twoMonthsAgo);
        twoMonthText.setText(twoMonth);

        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(currentDate);
        // Calendar.MONTH is zero-based, so 1 is added: January's 0 becomes "1", matching the 1 to
        // 12 range sent to the server.
        int month = calendar3.get(Calendar.MONTH) + 1;
        int year = calendar3.get(Calendar.YEAR);

        monthValue = "" + month;
        yearValue = "" + year;

        // Marks the current-month tab as selected; the "other" tab keeps its localized label.
        monthKey = "0M";
        otherMonthText.setText(localizedResources.getString(R.string.other));

        updateMonthSelection();
    }

    /**
     * Resets paging and starts a fresh page-one load that replaces the list. Called on resume and
     * after a successful point conversion or cash-out cancel.
     */
    public void loadReferralReport() {
        hasMore = true;
        page = 1;
        ReferralReportTask mr = new ReferralReportTask();
        mr.execute();
    }

    /**
     * Loads page one of the report and the commission summary behind a progress dialog, replacing
     * reportItems and redrawing every figure on the screen.
     */
    public class ReferralReportTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String msg = "";
        String url = "";

        @Override
        protected String doInBackground(String... params) {
            // Same query as ReportTask: agent, page, company, plus month and year only when a
            // month is set.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=list&agent=" + agentId + "&page=" + page + "&company_id=" + companyId;
            if (!monthValue.equals("")) {
                url = url + "&month=" + monthValue + "&year=" + yearValue;
            }

            url = appendLanguage(url);

            System.out.print(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(builder.toString());

                String json = builder.toString();

                try {
                    JSONObject jo = new JSONObject(json); //converts the json string(result) to jsonobject for quick manipulation
                    String status = jo.getString("status");

                    // The list is replaced only after the response parses as JSON and has a status.
                    // If the body is not JSON, the earlier rows stay on screen. A non-OK status
                    // still clears them.
                    loadedItems = new ArrayList<>();

                    if (status.equals("OK"))
                    {
                        JSONObject result = jo.getJSONObject("result");
                        JSONArray re = result.getJSONArray("list"); //retrieving array of data from key 'list' in result
                        for (int i = 0; i < re.length(); i++) {   //loop every single object in json array
                            JSONObject jobj = re.getJSONObject(i); //each object
                            String pay_reward_id = jobj.getString("pay_reward_id");
                            double total_spend = jobj.getDouble("total_spend");
                            String rcurrency = jobj.getString("currency");
                            String ref_no = jobj.getString("ref_no");
                            String date_insert = jobj.getString("date_insert");
                            String date_update = jobj.getString("date_update");
                            String status1 = jobj.getString("status");

                            double comm_amount = 0.00;
                            double comm_rate = 0.00;

                            // Row commission comes from "referral_commission" here; rate and
                            // amount are checked separately, so an empty rate still keeps a sent
                            // amount.
                            JSONObject commjson = jobj.getJSONObject("referral_commission");
                            if (!commjson.getString("rate").equals("")) {
                                comm_rate = commjson.getDouble("rate");
                            }

                            if (!commjson.getString("amount").equals("")) {
                                comm_amount = commjson.getDouble("amount");
                            }

                            JSONObject customerj = jobj.getJSONObject("customer");
                            String customer_id = customerj.getString("customer_id");
                            String full_name = customerj.getString("full_name");
                            String email = customerj.getString("email");
                            String is_memberj = customerj.getString("is_member");
                            boolean is_member = is_memberj.equals("1");

                            JSONObject staffj = jobj.getJSONObject("staff");
                            String staff_id = staffj.getString("customer_id");
                            String staff_name = staffj.getString("full_name");
                            String staff_email = staffj.getString("email");
                            String is_staffj = staffj.getString("is_staff");
                            boolean is_staff = is_staffj.equals("1");

                            ReferralReportItem item = new ReferralReportItem();
                            item.setReferralId(pay_reward_id);
                            item.setTotalSpend(total_spend);
                            item.setCurrency(rcurrency);
                            item.setRefNo(ref_no);
                            item.setRewardRate(comm_rate);
                            item.setRewardAmount(comm_amount);
                            item.setDateInsert(date_insert);
                            item.setDateUpdate(date_update);
                            item.setStatus(status1);

                            item.setCustomerId(customer_id);
                            item.setFullName(full_name);
                            item.setEmail(email);
                            item.setMember(is_member);

                            item.setStaffId(staff_id);
                            item.setStaffEmail(staff_email);
                            item.setStaffName(staff_name);
                            item.setStaff(is_staff);

                            // Rows go to a local list first, so reportItems is touched only on the
                            // main thread in onPostExecute.
                            loadedItems.add(item);
                        }

                        // Summary keys total, total_month, final_amount and currency are required;
                        // a missing one throws JSONException and leaves the later summary fields
                        // unchanged.
                        JSONObject commj = result.getJSONObject("referral_commission");
                        totalCommission = commj.getDouble("total");
                        monthCommission = commj.getDouble("total_month");
                        availableAmount = commj.getDouble("final_amount");
                        currency = commj.getString("currency");

                        // total_pending is optional; when absent, pendingAmount keeps its previous
                        // value, 0.00 on a first load.
                        if (commj.has("total_pending")) {
                            pendingAmount = commj.getDouble("total_pending");
                        }

                        // Cash-out details sit in a nested "cash_out" object with its own
                        // currency.
                        JSONObject cashjson = commj.getJSONObject("cash_out");
                        cashOutTotal = cashjson.getDouble("total");
                        minCashOut = cashjson.getDouble("min_cash_out");
                        cashOutCurrency = cashjson.getString("currency");

                        // Each response sets allowCashOut afresh, so the withdraw button follows
                        // the latest reload.
                        allowCashOut = cashjson.getString("allow_cash_out").equals("1");

                        // Point conversion values come from "point_convert"; its currency becomes
                        // baseCurrency.
                        JSONObject pjson = commj.getJSONObject("point_convert");
                        pointTotal = pjson.getDouble("total");
                        fixedAmount = pjson.getDouble("fixed_amount");
                        convertAmount = pjson.getDouble("convert_amount");
                        baseCurrency = pjson.getString("currency");

                        // Floor to whole cents truncates, so 12.349 becomes 12.34, not 12.35.
                        // The floor works on the decimal form, so 0.29 stays 0.29. totalCommission,
                        // pendingAmount and convertAmount are not floored here, and %.2f rounds
                        // them when shown.
                        availableAmount = floorCents(availableAmount);
                        monthCommission = floorCents(monthCommission);
                        cashOutTotal = floorCents(cashOutTotal);
                        minCashOut = floorCents(minCashOut);
                        pointTotal = floorCents(pointTotal);
                        fixedAmount = floorCents(fixedAmount);

                    } else {
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    // A JSON error part way through the rows leaves loadedItems holding the rows
                    // parsed so far, and those partial rows still replace the list.
                    e.printStackTrace(); //will print the error in json like wrong key e.g getString("result") while json has no such key
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        String redirect = "";
        /**
         * Stays null unless the body parsed and had a status; onPostExecute uses null to keep the
         * existing rows.
         */
        ArrayList<ReferralReportItem> loadedItems = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Runs before the error checks, so an empty list from a non-OK response still clears
            // the screen.
            if (loadedItems != null) {
                reportItems.clear();
                reportItems.addAll(loadedItems);
                reportAdapter.notifyDataSetChanged();
            }
            if (hasError) {
                showMessage(msg);
            } else {
                if (redirect.equals("login")) {
                    syncAgentStatus();
                } else {

                    reportAdapter.notifyDataSetChanged();
                    // Android's org.json returns the text "null" for a JSON null, so it is blanked
                    // to keep amounts from reading "12.00 null".
                    if (currency.equals("null")) {
                        currency = "";
                    }

                    if (reportItems.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    pointTitleText.setText(baseCurrency);

                    // The title joins the localized "total" with the month: monthValue "3" and a
                    // four-digit year form a "year-3" string parsed as yyyy-MM and shown as the
                    // short month name and year. If either part is empty, parsing fails and the
                    // month part is empty.
                    summaryTitleText.setText(localizedResources.getString(R.string.total) + " " + formatMonthYear(yearValue + "-" + monthValue));
                    // Locale.US keeps a dot as the decimal separator on every device, and no
                    // grouping is added: 1234.5 shows as "1234.50".
                    summaryCommissionText.setText(String.format(Locale.US, "%.2f", monthCommission) + " " + currency);

                    commissionText.setText(String.format(Locale.US, "%.2f", totalCommission) + " " + currency);
                    availableText.setText(String.format(Locale.US, "%.2f", availableAmount) + " " + currency);
                    cashOutText.setText(String.format(Locale.US, "%.2f", cashOutTotal) + " " + cashOutCurrency);

                    pendingText.setText(String.format(Locale.US, "%.2f", pendingAmount) + " " + currency);

                    // Points are shown without decimals using %.0f, which rounds half up: 12.5
                    // shows as "13". Zero or negative totals show "-".
                    if (pointTotal > 0) {
                        pointText.setText(String.format(Locale.US, "%.0f", pointTotal));
                    } else {
                        pointText.setText("-");
                    }

                    // The withdrawn total and the cash-out button show or hide together, following
                    // the latest allowCashOut.
                    if (allowCashOut) {
                        totalCashOutLayout.setVisibility(View.VISIBLE);
                        cashOutButton.setVisibility(View.VISIBLE);
                    } else {
                        totalCashOutLayout.setVisibility(View.GONE);
                        cashOutButton.setVisibility(View.GONE);
                    }
                }
            }
            // Dismissed after every path, including errors and redirects, so the dialog never
            // stays on screen.
            progressDialog.dismiss();
        }
    }

    /**
     * Sets localized labels and placeholder amounts, builds the report list, selects the current
     * month, applies theme colours and starts the member-group check. Called once from onCreate.
     */
    public void bindViews() {
        noItemText.setText(localizedResources.getString(R.string.no_result));

        commissionTitleText.setText(localizedResources.getString(R.string.total_rewards));
        availableTitleText.setText(localizedResources.getString(R.string.available));
        cashOutTitleText.setText(localizedResources.getString(R.string.withdrawn));
        pendingTitleText.setText(localizedResources.getString(R.string.total_pending));
        convertButtonText.setText(localizedResources.getString(R.string.convert_redeem));
        cashButtonText.setText(localizedResources.getString(R.string.withdraw));
        recordButtonText.setText(localizedResources.getString(R.string.record));

        nameText.setText(userName);
        emailText.setText(userEmail);
        // At this point the totals are 0.00 and currency is empty, so these show placeholders
        // until the first load finishes.
        commissionText.setText(String.format(Locale.US, "%.2f", totalCommission) + " " + currency);
        availableText.setText(String.format(Locale.US, "%.2f", totalCommission) + " " + currency);
        cashOutText.setText(String.format(Locale.US, "%.2f", totalCommission) + " " + currency);

        // The adapter holds reportItems by reference, so later clear and addAll calls on that list
        // reach the screen after notifyDataSetChanged.
        layoutManager = new LinearLayoutManager(baseContext);
        scrollListener = new EndlessScrollListener(layoutManager);
        reportAdapter = new ReferralReportAdapter(baseContext, reportItems);
        reportList.setAdapter(reportAdapter);
        reportList.setLayoutManager(layoutManager);
        reportList.addOnScrollListener(scrollListener);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(15);
        gd.setColor(Color.parseColor(quinaryColor));

        // Hidden until a load reports no rows.
        noItemLayout.setVisibility(View.GONE);

        // Must run after localizedResources is set, for the "other" label, and before the first
        // load so monthValue and yearValue already hold the current month.
        initMonthTabs();

        GradientDrawable mgd = new GradientDrawable();
        mgd.setShape(GradientDrawable.RECTANGLE);
        mgd.setCornerRadius(15);
        mgd.setColor(getResources().getColor(R.color.grey_border));
        monthLayout.setBackgroundDrawable(mgd);

        GradientDrawable sgd = new GradientDrawable();
        sgd.setShape(GradientDrawable.RECTANGLE);
        sgd.setCornerRadius(30);
        sgd.setColor(Color.parseColor(toolbarColor));
        summaryBar.setBackgroundDrawable(sgd);

        GradientDrawable mrgd = new GradientDrawable();
        mrgd.setShape(GradientDrawable.RECTANGLE);
        mrgd.setCornerRadius(10);
        mrgd.setColor(Color.parseColor(secondaryColor));
        redeemButton.setBackgroundDrawable(mrgd);
        redeemText.setTextColor(Color.parseColor(buttonColor));

        // Runs once per onCreate; it only sets joinedCompany or shows an error.
        MemberGroupTask mt = new MemberGroupTask(companyId);
        mt.execute();

        // Convert and record icons use the quaternary colour; the cash icon uses the quinary
        // colour.
        ColorStateList updateIcon = ColorStateList.valueOf(Color.parseColor(quaternaryColor));
        ImageViewCompat.setImageTintList(convertIcon, updateIcon);

        ColorStateList cashIcon2 = ColorStateList.valueOf(Color.parseColor(quinaryColor));
        ImageViewCompat.setImageTintList(cashIcon, cashIcon2);

        ColorStateList recordIcon2 = ColorStateList.valueOf(Color.parseColor(quaternaryColor));
        ImageViewCompat.setImageTintList(recordIcon, recordIcon2);
    }

    /**
     * Asks the server to join the agent to companyId; on success it reruns MemberGroupTask so
     * joinedCompany picks up the new group.
     */
    public class JoinMemberTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String message;
        boolean hasError = false;
        String msg = "";
        String redirect = "";

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // The agent id is read from preferences here rather than from the agentId field.
            String agent = pref.getString("agent", "null");

            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=joinMember&company_id=" + companyId + "&agent=" + agent;
            // Only spaces are encoded; other characters in the id values pass into the URL as they
            // are.
            url = url.replace(" ", "%20");
            url = appendLanguage(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + builder.toString());

                try {
                    JSONObject jo = new JSONObject(builder.toString());
                    String status = jo.getString("status");

                    // An OK status sets an empty message; any other status keeps the server's
                    // message and any redirect.
                    if (status.equals("OK")) {
                        message = "";
                    } else {
                        message = jo.getString("message");
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the report tasks, a JSON error here sets hasError and shows the error
                    // text followed by the raw body.
                    hasError = true;
                    msg = e.getMessage() + " \n " + builder.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed first so any message appears on its own.
            progressDialog.dismiss();

            if (hasError) {
                showMessage(msg);
            } else if (redirect.equals("login")) {
                syncAgentStatus();
            } else {
                // message is set on both status branches, so it is non-null whenever this branch
                // runs; an empty message means success and shows nothing.
                if (!message.equals("")) {
                    showMessage(message);
                }
                new MemberGroupTask(companyId).execute();
            }
        }
    }

    /**
     * Lists the agent's member groups from the access API and sets joinedCompany when a group
     * belongs to the company id given to the constructor. It shows no progress dialog.
     */
    public class MemberGroupTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String msg = "";
        String url = "";
        String redirect = "";
        String company_id;

        public MemberGroupTask(String id) {
            company_id = id;
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref.getString("agent", "null");

            // This request uses a different base URL string from the report tasks and carries only
            // the agent.
            url = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile&action=memberGroupV2&agent=" + agent;
            url = url.replace(" ", "%20");
            url = appendLanguage(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);


                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + builder.toString());

                String json = builder.toString();

                try {

                    JSONObject jo = new JSONObject(json); //converts the json string(result) to jsonobject for quick manipulation
                    String status = jo.getString("status");

                    if (status.equals("OK"))
                    {

                        // Here result is an array of groups, not an object holding a list.
                        JSONArray re = jo.getJSONArray("result"); //retrieving array of data from key 'result' in jsonobject
                        for (int i = 0; i < re.length(); i++) {   //loop every single object in json array
                            JSONObject jobj = re.getJSONObject(i); //each object

                            // These keys are all required: a missing one throws JSONException and
                            // stops the loop, so a matching group after it is never reached and an
                            // error message is shown.
                            String member_group_name = jobj.getString("member_group_name");
                            int reduction = jobj.getInt("reduction");
                            String date_join = jobj.getString("date_join");
                            String allow_leavej = jobj.getString("allow_leave");

                            boolean allow_leave = allow_leavej.equals("1");

                            JSONObject company = jobj.getJSONObject("company");
                            String id = company.getString("company_id");
                            String name = company.getString("name");
                            String logo_url = company.getString("logo_url");
                            String city = company.getString("city");
                            String state = company.getString("state");

                            // equals is called on company_id, so the constructor argument must not
                            // be null.
                            if (company_id.equals(id)) {
                                joinedCompany = true;
                            }
                        }
                    } else {
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace(); //will print the error in json like wrong key e.g getString("result") while json has no such key
                    hasError = true;
                    // The error message includes the raw response body.
                    msg = e.getMessage() + " \n " + json;

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // A successful response draws nothing; its only effect is the joinedCompany flag.
            if (hasError) {
                showMessage(msg);
            } else if (redirect.equals("login")) {
                syncAgentStatus();
            }
        }
    }

    /**
     * Binds report rows to cards showing name, reward, reference number, spend and a date chosen
     * by status.
     */
    public class ReferralReportAdapter extends RecyclerView.Adapter<ReferralReportAdapter.ReportHolder> {

        Context context;
        ArrayList<ReferralReportItem> items;

        public ReferralReportAdapter(Context context, ArrayList<ReferralReportItem> items) {
            this.context = context;
            // Keeps the caller's list itself, not a copy, so changes to reportItems show up after
            // a notify.
            this.items = items;
        }

        @Override
        public ReportHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.cardview_referral_report, viewGroup, false);
            ReportHolder vh = new ReportHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ReportHolder viewHolder, int i) {
            ReferralReportItem cs = items.get(i);

            // A checked row shows its checkbox in place of the logo; an unchecked one hides the
            // checkbox and shows the logo again, which matters because holders are reused.
            if (cs.isChecked()) {
                viewHolder.selectBox.setChecked(true);
                viewHolder.selectBox.setVisibility(View.VISIBLE);
                viewHolder.logoImage.setVisibility(View.INVISIBLE);
            } else {
                if (cs.isChecked() == false) {
                    viewHolder.selectBox.setChecked(false);
                    viewHolder.selectBox.setVisibility(View.INVISIBLE);
                    viewHolder.logoImage.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.nameText.setText(cs.getFullName());

            double rewards = cs.getRewardAmount();
            // Rewards above zero show the amount to two decimals and the rate as a whole percent:
            // amount 12.5 with rate 7.5 gives "12.50 (8%)". Zero or less shows "-".
            if (rewards > 0) {
                viewHolder.quantityText.setText(localizedResources.getString(R.string.rewards) + " : " + cs.getCurrency() + " " + String.format(Locale.US, "%.2f", cs.getRewardAmount()) + " (" + String.format(Locale.US, "%.0f", cs.getRewardRate()) + "%)");
            } else {
                viewHolder.quantityText.setText(localizedResources.getString(R.string.rewards) + " : - ");
            }

            String refNo = cs.getRefNo();

            // The task fills refNo with getString, which always yields a string, so an empty
            // reference shows "Ref No : -".
            if (refNo.equals("")) {
                refNo = "Ref No : -";
            } else if (!refNo.equals("")) {
                refNo = "Ref No : " + refNo;
            }

            viewHolder.billText.setText(refNo);
            String spendText = localizedResources.getString(R.string.total_spend) + " : " + cs.getCurrency() + " " + String.format(Locale.US, "%.2f", cs.getTotalSpend());
            viewHolder.spendText.setText(spendText);

            // Pending rows show the insert date; approved and rejected rows show the update date
            // when present, else the insert date. Other statuses leave whatever date the reused
            // holder last showed.
            if (cs.getStatus().equals("pending")) {
                viewHolder.dateText.setText(formatDateTime(cs.getDateInsert()));
            } else if (cs.getStatus().equals("approved")) {
                if (!cs.getDateUpdate().equals("")) {
                    viewHolder.dateText.setText(formatDateTime(cs.getDateUpdate()));
                } else if (cs.getDateUpdate().equals("")) {
                    viewHolder.dateText.setText(formatDateTime(cs.getDateInsert()));
                }
            } else if (cs.getStatus().equals("rejected")) {
                if (!cs.getDateUpdate().equals("")) {
                    viewHolder.dateText.setText(formatDateTime(cs.getDateUpdate()));
                } else if (cs.getDateUpdate().equals("")) {
                    viewHolder.dateText.setText(formatDateTime(cs.getDateInsert()));
                }
            }

            String status = cs.getStatus();
            // Capitalises the first letter, so "pending" becomes "Pending"; an empty status would
            // make substring throw StringIndexOutOfBoundsException.
            status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();

            viewHolder.statusText.setText("\u2022 " + status);

            // Pending and approved use fixed colour codes and rejected uses the red resource;
            // other statuses keep the reused holder's last colour.
            if (cs.getStatus().equals("pending")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#ff8a65"));
            } else if (cs.getStatus().equals("approved")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#33ac71"));
            } else if (cs.getStatus().equals("rejected")) {
                viewHolder.statusText.setTextColor(getResources().getColor(R.color.red));
            }

            viewHolder.statusText.setVisibility(View.GONE);

            // Name and card listeners are created per bind with this adapter.
            viewHolder.nameText.setOnClickListener(new ReferralReportClickListener2(this));
            viewHolder.itemCard.setOnClickListener(new NoOpReportClickListener(this));
        }

        /**
         * The id is just the position, so it does not follow a row when the list changes.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the same
         * position.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Holds one card's views, found once per holder.
         */
        public class ReportHolder extends RecyclerView.ViewHolder {
            CardView itemCard;
            ImageView logoImage;
            TextView nameText;
            TextView quantityText;
            TextView statusText;
            TextView billText;
            TextView spendText;
            TextView dateText;
            CheckBox selectBox;

            public ReportHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.txtName);
                quantityText = v.findViewById(R.id.txtQuantity);
                statusText = v.findViewById(R.id.txtStatus);
                billText = v.findViewById(R.id.txtBill);
                spendText = v.findViewById(R.id.txtSpend);
                dateText = v.findViewById(R.id.txtDate);
                selectBox = v.findViewById(R.id.checkbox_select);
                itemCard = v.findViewById(R.id.item_card);
                logoImage = v.findViewById(R.id.img_logo);

                // The checkbox starts fully hidden; binding then switches it between visible and
                // invisible.
                selectBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the style of all four tabs, then highlights the one named by monthKey.
     */
    public void updateMonthSelection() {
        styleMonthTab(currentMonthButton, currentMonthText, false);
        styleMonthTab(oneMonthButton, oneMonthText, false);
        styleMonthTab(twoMonthButton, twoMonthText, false);
        styleMonthTab(otherMonthButton, otherMonthText, false);

        // Any tab other than "Other" puts back the localized "other" label, so a label set after
        // picking a custom month stays only while that tab is selected.
        if (!monthKey.equals("Other")) {
            otherMonthText.setText(localizedResources.getString(R.string.other));
        }

        if (monthKey.equals("0M")) {
            styleMonthTab(currentMonthButton, currentMonthText, true);
        } else if (monthKey.equals("1M")) {
            styleMonthTab(oneMonthButton, oneMonthText, true);
        } else if (monthKey.equals("2M")) {
            styleMonthTab(twoMonthButton, twoMonthText, true);
        } else if (monthKey.equals("Other")) {
            styleMonthTab(otherMonthButton, otherMonthText, true);
        }
    }

    /**
     * One point transaction row, filled by PointTxnListTask and drawn by PointTxnAdapter.
     */
    public class PointTxn {
        String pointTxnId;  //unique id for point topup txn
        String type;    //type for point txn i.e top up and convert
        double amount;      //amount pay for their purchase
        double pointReceive;    //point received for their purchase
        String currency;    //currency for amount
        String pointName;   //name of the point received
        String status;      //status for top up point txn
        String dateInsert;  //date inserted to system
        String dateUpdate;  //last date update in system
        boolean autoApproved;   //whether the txn was auto approved
        String companyId;   //id of company issue this point
        String companyName; //company name issue this point
        String logoUrl;     //logo url of company

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setPointReceive(double pointReceive) {
            this.pointReceive = pointReceive;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPointTxnId(String pointTxnId) {
            this.pointTxnId = pointTxnId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getAmount() {
            return amount;
        }

        public String getDateInsert() {
            return dateInsert;
        }

        public void setDateInsert(String dateInsert) {
            this.dateInsert = dateInsert;
        }

        public double getPointReceive() {
            return pointReceive;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getCurrency() {
            return currency;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setDateUpdate(String dateupdate) {
            this.dateUpdate = dateupdate;
        }

        public void setAutoApproved(boolean autoApproved) {
            this.autoApproved = autoApproved;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
    }

    /**
     * Binds point transactions to cards showing the amount line, point quantity, status and insert
     * date.
     */
    public class PointTxnAdapter extends RecyclerView.Adapter<PointTxnAdapter.PointTxnHolder> {

        Context context;
        ArrayList<PointTxn> items;

        public PointTxnAdapter(Context context, ArrayList<PointTxn> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public PointTxnHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.cardview_pointtxn, viewGroup, false);
            return new PointTxnHolder(v);
        }

        @Override
        public void onBindViewHolder(PointTxnHolder viewHolder, int i) {
            PointTxn cs = items.get(i);

            String typeText = "";
            // "top_up" rows get the localized paid label and "convert" rows the rewards-used
            // label; other types get no prefix.
            if (cs.getType().equals("top_up")) {
                typeText = localizedResources.getString(R.string.paid) + " : ";
            } else if (cs.getType().equals("convert")) {
                typeText = localizedResources.getString(R.string.rewards_used) + " : ";
            }

            // An amount above zero is shown to two decimals with its currency; zero or less shows
            // "-".
            if (cs.getAmount() > 0) {
                typeText = typeText + String.format(Locale.US, "%.2f", cs.getAmount()) + " " + cs.getCurrency();
            } else {
                typeText = typeText + "-";
            }

            viewHolder.amountText.setText(typeText);

            String status = cs.getStatus();
            // Capitalises the first letter of the status; an empty status would throw.
            status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();

            viewHolder.statusText.setText(status);

            viewHolder.dateText.setText(formatDateTime(cs.getDateInsert()));

            // The strike-through bit is cleared with an AND of its complement or set with OR,
            // because reused holders would otherwise carry a rejected row's strike into the next
            // row.
            if (cs.getStatus().equals("pending")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#ff8a65"));
                viewHolder.quantityText.setTextColor(Color.parseColor("#ff8a65"));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else if (cs.getStatus().equals("approved")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#33ac71"));
                viewHolder.quantityText.setTextColor(Color.parseColor("#33ac71"));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else if (cs.getStatus().equals("rejected")) {
                viewHolder.statusText.setTextColor(getResources().getColor(R.color.red));
                viewHolder.quantityText.setTextColor(getResources().getColor(R.color.grey));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Convert rows prefix the points with " + " to show points gained.
            if (cs.getType().equals("convert")) {
                viewHolder.quantityText.setText(" + " + String.format(Locale.US, "%.2f", cs.getPointReceive()));
            } else {
                viewHolder.quantityText.setText(String.format(Locale.US, "%.2f", cs.getPointReceive()));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class PointTxnHolder extends RecyclerView.ViewHolder {
            CardView itemCard;
            TextView amountText;
            TextView quantityText;
            TextView statusText;
            TextView dateText;

            public PointTxnHolder(View v) {
                super(v);
                quantityText = v.findViewById(R.id.txtQuantity);
                statusText = v.findViewById(R.id.txtStatus);
                amountText = v.findViewById(R.id.txtAmount);
                dateText = v.findViewById(R.id.txtDate);
                itemCard = v.findViewById(R.id.item_card);
            }
        }
    }

    /**
     * Loads the point transaction list for companyId into pointTxnItems behind a progress dialog,
     * then updates the dialog's empty and view-more views and notifies the adapter it was given.
     */
    public class PointTxnListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String msg = "";
        String url = "";
        String redirect = "";

        PointTxnAdapter txnAdapter;
        LinearLayout noItemLayout;
        TextView btnViewMore;

        public PointTxnListTask(PointTxnAdapter adapter, LinearLayout layout, TextView v) {
            txnAdapter = adapter;
            noItemLayout = layout;
            btnViewMore = v;
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the activity's current page value, the same field the report paging uses.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=PointTopUpTxnApps&action=list&agent=" + agentId + "&page=" + page + "&company_id=" + companyId;
            url = appendLanguage(url);

            System.out.print(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(builder.toString());

                String json = builder.toString();

                try {
                    JSONObject jo = new JSONObject(json); //converts the json string(result) to jsonobject for quick manipulation
                    String status = jo.getString("status");

                    // Cleared only after the status parsed, so a body that is not JSON keeps the
                    // old rows.
                    pointTxnItems.clear();

                    if (status.equals("OK"))
                    {
                        JSONObject rj = jo.getJSONObject("result");
                        JSONArray re = rj.getJSONArray("list");
                        for (int i = 0; i < re.length(); i++) {   //loop every single object in json array
                            JSONObject jobj = re.getJSONObject(i); //each object

                            String point_top_up_txn_id = jobj.getString("point_top_up_txn_id");
                            String type = jobj.getString("type");
                            double amount = jobj.getDouble("amount");
                            double point_receive = jobj.getDouble("point_receive");
                            String currency = jobj.getString("currency");
                            String point_name = jobj.getString("point_name");
                            String date_insert = jobj.getString("date_insert");
                            String date_update = jobj.getString("date_update");
                            String status1 = jobj.getString("status");
                            // Only "1" counts as auto-approved.
                            boolean is_auto_approved = jobj.getString("is_auto_approved").equals("1");

                            JSONObject company = jobj.getJSONObject("company");
                            String cid = company.getString("company_id");
                            String name = company.getString("name");
                            String logo_url = company.getString("logo_url");

                            PointTxn txn = new PointTxn();
                            txn.setPointTxnId(point_top_up_txn_id);
                            txn.setType(type);
                            txn.setAmount(amount);
                            txn.setPointReceive(point_receive);
                            txn.setPointName(point_name);
                            txn.setCurrency(currency);
                            txn.setStatus(status1);
                            txn.setAutoApproved(is_auto_approved);
                            txn.setDateInsert(date_insert);
                            txn.setDateUpdate(date_update);
                            txn.setCompanyId(cid);
                            txn.setCompanyName(name);
                            txn.setLogoUrl(logo_url);

                            pointTxnItems.add(txn);
                        }

                    } else {
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace(); //will print the error in json like wrong key e.g getString("result") while json has no such key
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (hasError) {
                showMessage(msg);
            } else {
                if (redirect.equals("login")) {
                    syncAgentStatus();
                } else {
                    // View-more is hidden first and shown again only when more than ten rows came
                    // back: 11 rows show it, 10 do not.
                    btnViewMore.setVisibility(View.GONE);

                    if (pointTxnItems.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                        if (pointTxnItems.size() > 10) {
                            btnViewMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    txnAdapter.notifyDataSetChanged();
                }
            }

            progressDialog.dismiss();
        }
    }

    /**
     * One report row, built by ReportTask or ReferralReportTask and read by ReferralReportAdapter.
     */
    public class ReferralReportItem {
        String referralId;
        double totalSpend;
        String currency;
        String refNo;
        double rewardRate;
        double rewardAmount;
        String dateInsert;
        String dateUpdate;
        String status;
        String customerId;
        String fullName;
        String email;
        boolean member;
        String staffId;
        String staffName;
        String staffEmail;
        boolean isStaff;
        /**
         * Defaults to false and has no setter in this class.
         */
        boolean checked;

        public void setReferralId(String referralId) {
            this.referralId = referralId;
        }

        public void setTotalSpend(double amount) {
            this.totalSpend = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setRefNo(String refNo) {
            this.refNo = refNo;
        }

        public void setRewardRate(double rewardRate) {
            this.rewardRate = rewardRate;
        }

        public void setRewardAmount(double rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public void setDateInsert(String dateInsert) {
            this.dateInsert = dateInsert;
        }

        public void setDateUpdate(String dateupdate) {
            this.dateUpdate = dateupdate;
        }

        public void setMember(boolean member) {
            this.member = member;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFullName(String name) {
            this.fullName = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getTotalSpend() {
            return totalSpend;
        }

        public String getCurrency() {
            return currency;
        }

        public double getRewardAmount() {
            return rewardAmount;
        }

        public double getRewardRate() {
            return rewardRate;
        }

        public String getDateInsert() {
            return dateInsert;
        }

        public String getRefNo() {
            return refNo;
        }

        public String getStatus() {
            return status;
        }

        public String getFullName() {
            return fullName;
        }

        public String getDateUpdate() {
            return dateUpdate;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setStaff(boolean is_staff) {
            this.isStaff = is_staff;
        }

        public void setStaffId(String staff_id) {
            this.staffId = staff_id;
        }

        public void setStaffEmail(String staff_email) {
            this.staffEmail = staff_email;
        }

        public void setStaffName(String staff_name) {
            this.staffName = staff_name;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /**
     * Posts the amount to convert into points for companyId and the agent; on success shows the
     * server message and reloads the report.
     */
    public class PointConvertTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMsg = "";
        String status = "";
        String message = "";
        double amount;

        public PointConvertTask(double amount) {
            this.amount = amount;
        }

        @Override
        protected String doInBackground(String... params) {
            // The amount is written with Double.toString, so 50 becomes "50.0" and values of ten
            // million or more use E notation, such as "1.0E7".
            String dataStr = "&amount=" + amount;
            dataStr = dataStr.replace(" ", "%20");

            // Content-Length counts UTF-8 bytes, and writeBytes writes one byte per char; the two
            // agree because this body is plain ASCII.
            int postDataLength = dataStr.getBytes(Charset.forName("UTF-8")).length;

            String urlStr = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=pointConvert&company_id=" + companyId +"&agent="+ agentId + "&dev=1";
            urlStr = appendLanguage(urlStr);

            try {
                URL url = new URL(urlStr);
                // The cast to HttpsURLConnection needs an https base URL; a plain http one would
                // throw ClassCastException, which the IOException catch does not handle.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true); //Kalo pake DoOutput, langsung ke POST request

                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(dataStr);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + dataStr);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jo = new JSONObject(response.toString());
                    String stat = jo.getString("status");

                    // status "none" marks success; otherwise status holds the server's message,
                    // which onPostExecute shows as the error.
                    if (stat.equals("OK")) {
                        status = "none";

                        message = jo.getString("message");
                    } else {
                        status = jo.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMsg = (e.getMessage() + response.toString());
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMsg = e.getMessage();
            }

            return "";
        }

        /**
         * No progress dialog is shown while the conversion runs.
         */
        protected void onPreExecute() {
            
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // Checks in order: transport or JSON error, then server rejection, then success.
            if (hasError) {
                showMessage(errorMsg);
            } else if (!status.equals("none")) {
                showMessage(status);
            } else {
                showMessage(message);

                loadReferralReport();
            }
        }
    }

    /**
     * Posts a cancel for one cash-out transaction; on success it shows the message, reloads the
     * report and opens a new transaction dialog.
     */
    public class CashOutCancelTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMsg = "";
        String status = "";
        String message = "";
        String txnId = "";

        public CashOutCancelTask(String txnid) {
            this.txnId = txnid;
        }

        @Override
        protected String doInBackground(String... params) {
            // The transaction id and company go in the form body; the agent goes in the URL.
            String dataStr = "&referral_comm_cash_out_txn_id[]=" + txnId + "&company_id=" + companyId;
            dataStr = dataStr.replace(" ", "%20");

            int postDataLength = dataStr.getBytes(Charset.forName("UTF-8")).length;

            String urlStr = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommCashOutTxnApps&action=cancel&agent="+ agentId + "&dev=1";
            urlStr = appendLanguage(urlStr);

            try {
                URL url = new URL(urlStr);
                // Like the convert task, this cast needs an https base URL.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true); //Kalo pake DoOutput, langsung ke POST request

                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(dataStr);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + dataStr);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jo = new JSONObject(response.toString());
                    String stat = jo.getString("status");

                    if (stat.equals("OK")) {
                        status = "none";

                        message = jo.getString("message");
                    } else {
                        status = jo.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMsg = (e.getMessage() + response.toString());
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMsg = e.getMessage();
            }

            return "";
        }

        protected void onPreExecute() {
            
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (hasError) {
                showMessage(errorMsg);
            } else if (!status.equals("none")) {
                showMessage(status);
            } else {
                showMessage(message);

                loadReferralReport();

                // A new transaction dialog is opened, and its creation reloads the cash list with
                // the updated status.
                showTxnDialog();
            }
        }
    }

    /**
     * Binds cash-out transactions to cards with amount, reference, status, date, a cancel button
     * and optional bank details.
     */
    public class CashTxnAdapter extends RecyclerView.Adapter<CashTxnAdapter.CashTxnHolder> {

        Context context;
        /**
         * Explicit reference to the enclosing activity.
         */
        Referral_Report outer = Referral_Report.this;
        ArrayList<ListingItem2> items;
        /**
         * The dialog passed in by showTxnDialog, held alongside the rows.
         */
        Dialog dialog;

        public CashTxnAdapter(Context context, ArrayList<ListingItem2> items, Dialog dialog) {
            this.context = context;
            this.items = items;
            this.dialog = dialog;
        }

        @Override
        public CashTxnHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.cardview_cashtxn, viewGroup, false);
            return new CashTxnHolder(v);
        }

        @Override
        public void onBindViewHolder(final CashTxnHolder viewHolder, int i) {
            // CashOutListTask stores cash-out data in ListingItem2 fields: rating holds the
            // amount, image the currency, address the ref no, description the status, type the
            // insert date, and categories the bank account.
            ListingItem2 cs = items.get(i);

            viewHolder.quantityText.setText(String.format(Locale.US, "%.2f", cs.getRating()) +" "+ cs.getImage());

            String refNo = cs.getAddress();

            if (refNo.equals("")) {
                refNo = "Ref No : -";
            } else if (!refNo.equals("")) {
                refNo = "Ref No : " + refNo;
            }

            viewHolder.billText.setText(refNo);

            String status = cs.getDescription();
            // Capitalises the first letter of the status; an empty status would throw.
            status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();

            viewHolder.statusText.setText(status);

            viewHolder.dateText.setText(formatDateTime(cs.getType()));

            // Only pending rows show the cancel button; rejected and cancelled share the
            // struck-through look, and other statuses keep the reused holder's last state.
            if (cs.getDescription().equals("pending")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#ff8a65"));
                viewHolder.quantityText.setTextColor(Color.parseColor("#ff8a65"));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
            } else if (cs.getDescription().equals("approved")) {
                viewHolder.statusText.setTextColor(Color.parseColor("#33ac71"));
                viewHolder.quantityText.setTextColor(Color.parseColor("#33ac71"));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                viewHolder.cancelButton.setVisibility(View.GONE);
            } else if (cs.getDescription().equals("rejected") || cs.getDescription().equals("cancelled")) {
                viewHolder.statusText.setTextColor(getResources().getColor(R.color.red));
                viewHolder.quantityText.setTextColor(getResources().getColor(R.color.grey));
                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.cancelButton.setVisibility(View.GONE);
            }

            // The cancel listener receives this adapter and the bound row.
            viewHolder.cancelButton.setOnClickListener(new CancelWithdrawListener(this, cs));

            // CashOutListTask adds at most one bank account per row, and none when the account is
            // not a JSON object; only the first entry is shown.
            if (cs.getCategories().size() == 0) {
                viewHolder.bankInfoLayout.setVisibility(View.GONE);
            } else {
                viewHolder.bankInfoLayout.setVisibility(View.VISIBLE);

                OrderInfo oi = cs.getCategories().get(0);

                viewHolder.bankNameText.setText(oi.token);
                viewHolder.accountNoText.setText(oi.getTitle());
                viewHolder.fullNameText.setText(oi.getCity());
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class CashTxnHolder extends RecyclerView.ViewHolder {
            CardView itemCard;
            TextView quantityText;
            TextView statusText;
            TextView billText;
            TextView dateText;
            LinearLayout cancelButton;
            TextView bankNameText;
            TextView fullNameText;
            TextView accountNoText;
            LinearLayout bankInfoLayout;

            public CashTxnHolder(View v) {
                super(v);
                quantityText = v.findViewById(R.id.txtQuantity);
                statusText = v.findViewById(R.id.txtStatus);
                billText = v.findViewById(R.id.txtBill);
                dateText = v.findViewById(R.id.txtDate);
                itemCard = v.findViewById(R.id.item_card);
                cancelButton = v.findViewById(R.id.btnCancel);
                bankNameText = v.findViewById(R.id.txtBankName);
                fullNameText = v.findViewById(R.id.txtFullName);
                accountNoText = v.findViewById(R.id.txtAccNo);
                bankInfoLayout = v.findViewById(R.id.bank_info_layout);
            }
        }
    }

    /**
     * Loads cash-out transactions for companyId into cashTxnItems behind a progress dialog, then
     * updates the empty and view-more views and notifies the adapter.
     */
    public class CashOutListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String msg = "";
        String url = "";
        String redirect = "";

        TextView btnViewMore;
        CashTxnAdapter txnAdapter;
        LinearLayout noItemLayout;

        public CashOutListTask(CashTxnAdapter adapter, LinearLayout layout, TextView v) {
            txnAdapter = adapter;
            noItemLayout = layout;
            btnViewMore = v;
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the activity's shared page value, as the report paging does.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralCommCashOutTxnApps&action=list&agent=" + agentId + "&page=" + page + "&company_id=" + companyId;
            url = appendLanguage(url);

            System.out.print(url);

            HttpURLConnection conn; //declare connection

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                //declare a bufferreader to read text from connection
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) { //read each line of text
                    builder.append(inputLine);
                }
                in.close();

                System.out.println(builder.toString());

                String json = builder.toString();

                try {
                    JSONObject jo = new JSONObject(json); //converts the json string(result) to jsonobject for quick manipulation
                    String status = jo.getString("status");
                    // Cleared only after the status parsed, so a body that is not JSON keeps the
                    // old rows.
                    cashTxnItems.clear();

                    if (status.equals("OK"))
                    {
                        JSONObject result = jo.getJSONObject("result");
                        JSONArray re = result.getJSONArray("list"); //retrieving array of data from key 'list' in result
                        for (int i = 0; i < re.length(); i++) {   //loop every single object in json array
                            JSONObject jobj = re.getJSONObject(i); //each object

                            String referral_comm_cash_out_txn_id = jobj.getString("referral_comm_cash_out_txn_id");
                            double amount = jobj.getDouble("amount");
                            String currency = jobj.getString("currency");
                            String ref_no = jobj.getString("ref_no");
                            String date_insert = jobj.getString("date_insert");
                            String date_update = jobj.getString("date_update");
                            String status1 = jobj.getString("status");
                            boolean is_auto_approved = jobj.getString("is_auto_approved").equals("1");

                            JSONObject company = jobj.getJSONObject("company");
                            String cid = company.getString("company_id");
                            String name = company.getString("name");
                            String logo_url = company.getString("logo_url");

                            //bank part
                            ArrayList<OrderInfo> items = new ArrayList<OrderInfo>();

                            // The account is read only when it is a JSON object; any other value
                            // leaves the row without bank info. jobj.get throws JSONException if
                            // the key is missing, which ends the parsing.
                            if (jobj.get("customer_bank_account") instanceof JSONObject) {

                                JSONObject bank = jobj.getJSONObject("customer_bank_account");
                                String customer_bank_account_id = bank.getString("customer_bank_account_id");
                                String customer_id = bank.getString("customer_id");
                                String bankCode = bank.getString("bank");
                                String bank_name = bank.getString("bank_name");
                                String countryCode = bank.getString("country");
                                String country_name = bank.getString("country_name");
                                String account_no = bank.getString("account_no");
                                String full_name = bank.getString("full_name");

                                OrderInfo oi = new OrderInfo();
                                oi.setId(customer_bank_account_id);
                                oi.setCustomerId(customer_id);
                                oi.setBank(bankCode);
                                oi.setBankName(bank_name);
                                oi.setCountry(countryCode);
                                oi.setCountryName(country_name);
                                oi.setAccountNo(account_no);
                                oi.setFullName(full_name);

                                items.add(oi);
                            }

                            //bank part end
                            ListingItem2 txn = new ListingItem2();
                            // The transaction id, amount and ref no go into the id, rating and
                            // address fields; title, subtitle and remark are blanked.
                            txn.setId(referral_comm_cash_out_txn_id);
                            txn.setRating(amount);
                            txn.setAddress(ref_no);
                            txn.setTitle("");
                            txn.setSubtitle("");
                            txn.setRemark("");
                            txn.setImage(currency);
                            txn.setDescription(status1);
                            txn.setAutoApproved(is_auto_approved);
                            txn.setType(date_insert);
                            txn.setDateUpdate(date_update);
                            txn.setCompanyId(cid);
                            txn.setCompanyName(name);
                            txn.setLogoUrl(logo_url);
                            // The bank list holds zero or one entry, read by CashTxnAdapter.
                            txn.setCategories(items);

                            cashTxnItems.add(txn);
                        }

                    } else {
                        if (jo.getString("result").startsWith("{")) {
                            JSONObject result = jo.getJSONObject("result");
                            redirect = result.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace(); //will print the error in json like wrong key e.g getString("result") while json has no such key
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                msg = e.getMessage();
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (hasError) {
                showMessage(msg);
            } else {
                if (redirect.equals("login")) {
                    syncAgentStatus();
                } else {
                    // Same view-more rule as the point list: shown only for more than ten rows.
                    btnViewMore.setVisibility(View.GONE);

                    if (cashTxnItems.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                        if (cashTxnItems.size() > 10) {
                            btnViewMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    txnAdapter.notifyDataSetChanged();
                }
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message in an alert with a blank title and an OK button handled by a listener that
     * receives this activity.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(baseContext);
        // The title is a single space, not empty, so the dialog still draws its title area.
        builder.setTitle(" ")
                .setMessage(message)
                .setNegativeButton("OK", new ReferralReportCancelListener(this));
        builder.show();
    }

    /**
     * Selected tabs get a white fill and elevation 5; unselected ones the grey border colour and
     * no elevation. The text colour is the quaternary theme colour either way. Elevation is set
     * only on API 21 and up, where setElevation exists.
     */
    public void styleMonthTab(RelativeLayout layout, TextView text, boolean selected) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(15);

        if (selected) {
            gd.setColor(getResources().getColor(R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(5);

            text.setTextColor(Color.parseColor(quaternaryColor));
        } else {
            gd.setColor(getResources().getColor(R.color.grey_border));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(0);

            text.setTextColor(Color.parseColor(quaternaryColor));
        }

        layout.setBackgroundDrawable(gd);
    }

    /**
     * Draws a tab button with only its top corners rounded: isCash false gives a primary-colour
     * fill with white text, and true gives a white fill with primary-colour text.
     */
    public void styleTab(boolean isCash, Button btn) {
        if (isCash == false) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            gd.setColor(Color.parseColor(primaryColor));
            btn.setBackgroundDrawable(gd);
            btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            gd.setColor(getResources().getColor(R.color.white));
            btn.setBackgroundDrawable(gd);
            btn.setTextColor(Color.parseColor(primaryColor));
        }
    }

    /**
     * Reformats a server timestamp; "kk" reads hours 1 to 24, so a time of "13:05:00" shows as
     * "01:05 PM" after the date. A text that does not parse gives an empty string.
     */
    public String formatDateTime(String dateTime) {

        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        String formatted = "";

        try {
            Date date = parseFormat.parse(dateTime);
            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
            formatted = outputFormat.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return formatted;
    }

    /**
     * Goes through Double.toString so the decimal form is cut, not the binary value. FLOOR rounds
     * toward negative infinity, so -1.234 becomes -1.24 rather than -1.23.
     */
    private static double floorCents(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    /**
     * Turns a year and month string into a short month name and year; a parse failure gives an
     * empty string.
     */
    public String formatMonthYear(String yearMonth) {
        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        String formatted = "";

        try {
            Date date = parseFormat.parse(yearMonth);
            DateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
            formatted = outputFormat.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return formatted;
    }

    /**
     * Reads the saved language on each call and also updates languageCode; an empty value or the
     * text "null" adds nothing, while "en" adds "&lang=en".
     */
    public String appendLanguage(String url) {
        SharedPreferences languwage_data = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);

        languageCode = languwage_data.getString("language", "en");

        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url = url + "&lang=" + languageCode;
        }
        return url;
    }

    /**
     * Shows the dialog at once, ignoring BadTokenException if the window is already gone, then
     * makes it non-cancellable with a transparent background. setContentView comes after show
     * because the custom layout replaces the content of a dialog that is already showing.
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
}
