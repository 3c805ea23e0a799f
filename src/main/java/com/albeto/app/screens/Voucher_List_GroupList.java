package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class Voucher_List_GroupList extends AppCompatActivity {

    DrawerLayout drawerLayout;

    RecyclerView drawerRecycler, additionalDrawerRecycler;

    /**
     * context is this activity. languageContext is what LocaleHelper.updateLocale returns for the
     * stored language, and resources comes from it, so every translated string is read through
     * resources while colours come from getResources().
     */
    Context context, languageContext;
    Resources resources;
    String language;

    /**
     * agent is read from the "LoginItemUser" preferences with the fallback "null" and sent as the
     * agent parameter of voucher requests; status is the login value, and onResume loads vouchers
     * only when it equals "1".
     */
    String agent, status, companyId;

    LoginPage loginPage;

    HorizontalScrollView scrollView;
    Button pendingButton, collectedButton, redeemedButton, expiredButton, rejectedButton;
    RecyclerView voucherRecycler;
    LinearLayout noItemLayout;
    TextView noItemText;
    ImageView addVoucherButton;

    LinearLayout filterLayout;
    RecyclerView categoryRecycler;

    CategoryChipAdapter categoryAdapter;
    VoucherAdapter voucherAdapter;
    /**
     * Created in setupViews together with layoutManager, so it stays null until setupViews has
     * run.
     */
    EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;

    RelativeLayout floatButtonLayout;
    FloatingActionButton rejectedFab, filterFab;
    TextView rejectedLabel,  filterLabel;

    /**
     * When it equals "cs_cart", buildVoucherUrl adds type=cs_cart to each list request.
     */
    String voucherFilterType;

    ArrayList<KeyValue> categories = new ArrayList<>();
    ArrayList<ListingModel> vouchers = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();
    ArrayList<Object> objectList = new ArrayList<>();

    /**
     * Holds every category from the first successful list response, each with its own selected
     * flag. The same list instance is shared with CategoryChipAdapter and SortAdapter, so toggling
     * a flag in either one changes what buildVoucherUrl sends next. An empty list means the
     * categories have not been loaded yet.
     */
    ArrayList<CategoryFilter> selectedCategories;
    /**
     * Five "#rrggbb" strings built in setupViews; the chip at position p uses entry p modulo the
     * list size.
     */
    ArrayList<String> colorHexes;


    String buttonColor, titleColor,dashboardColor, navTopColor, primaryColor, secondaryColor, tertiaryColor;
    String quaternaryColor, quinaryColor, logoColor, toolbarColor, iconColor;

    ImageView companyImage;

    LinearLayout pointLayout;
    TextView pointAmountText, pointAmountTitle;

    /**
     * The status sent with each list request. It starts as "collected", which matches the tab that
     * setupViews draws as selected, and the rejected button is shown only while it is "pending".
     */
    String statusFilter = "collected";
    /**
     * Category id from the intent. It is sent only while selectedCategories is empty, marks the
     * matching category as selected when categories arrive, and is cleared after the first
     * successful load.
     */
    String categoryId = "";
    /**
     * 1-based page number that buildVoucherUrl reads at request time. reloadVouchers resets it to
     * 1, and LoadVouchersTask raises it before chaining the next page.
     */
    int page = 1, transparentValue;
    /**
     * Set true before each reload. LoadMoreVouchersTask sets it false and back to true only when
     * more than two vouchers arrived.
     */
    boolean canLoadMore = true;
    /**
     * Filled by CompanyFunctionTask and shown rounded to a whole number, both in the header and in
     * the add-voucher dialog.
     */
    double pointBalance = 0.00;

    /**
     * Fills the list fields and sets voucherFilterType to "" so that the equals check in
     * buildVoucherUrl never runs on null, even before onCreate reads the extras.
     */
    public Voucher_List_GroupList() {
        this.selectedCategories = new ArrayList<>();
        this.colorHexes = new ArrayList<>();

        this.voucherFilterType = "";

    }

    /**
     * Builds and shows the dialog for collecting a voucher by typed or scanned code. It shows the
     * current pointBalance and hands the code input, its helper views and the dialog to the
     * listener classes wired at the end. Every background gets its own GradientDrawable instance,
     * so no two views share one drawable object.
     */
    final void showAddVoucherDialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_add_voucherv2, null);

        LinearLayout mainLayout = view.findViewById(R.id.main_layout);
        LinearLayout rewardsLayout = view.findViewById(R.id.rewards_layout);

        TextView pointTitleText = view.findViewById(R.id.txtPointTitle);
        TextView pointText = view.findViewById(R.id.txtPoint);
        RelativeLayout claimButton = view.findViewById(R.id.btnClaimVoucher);
        TextView claimButtonText = view.findViewById(R.id.txtbtnClaimVoucher);
        RelativeLayout historyButton = view.findViewById(R.id.btnHistory);
        TextView historyButtonText = view.findViewById(R.id.txtbtnHistory);

        LinearLayout searchLayout = view.findViewById(R.id.btnsearch_layout);
        RelativeLayout searchButton = view.findViewById(R.id.buttonSearch);
        ImageView clearButton = view.findViewById(R.id.btnclear_text);
        ImageView qrButton = view.findViewById(R.id.btnQRCustomer);
        TextView searchButtonText = view.findViewById(R.id.txtbtnSearch);

        EditText codeInput = view.findViewById(R.id.etCode);

        // secondaryColor and quinaryColor must hold parseable colour strings; Color.parseColor
        // throws IllegalArgumentException for anything else, including the "null" fallback.
        codeInput.setHint(resources.getString(R.string.code));
        codeInput.setTextColor(Color.parseColor(secondaryColor));

        // Starting state: the clear and QR buttons are visible and the search row is hidden. These
        // three views are passed to SearchTextWatcher below together with the input.
        clearButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        qrButton.setVisibility(View.VISIBLE);

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(quinaryColor));

        searchButton.setBackgroundDrawable(gradientDrawable);
        searchButtonText.setText(resources.getString(R.string.apply));


        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The outer panel uses a 30 px corner radius, while the inner rewards panel and both
        // buttons use 15 px.
        gradientDrawable.setCornerRadius(30);
        gradientDrawable.setColor(getResources().getColor(R.color.colorAccentLight));

        mainLayout.setBackgroundDrawable(gradientDrawable);


        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(getResources().getColor(R.color.colorAccent));

        rewardsLayout.setBackgroundDrawable(gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(getResources().getColor(R.color.alpha_white30));


        claimButton.setBackgroundDrawable(gradientDrawable);
        claimButtonText.setTextColor(getResources().getColor(R.color.white));

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(getResources().getColor(R.color.alpha_white30));

        historyButton.setBackgroundDrawable(gradientDrawable);
        historyButtonText.setTextColor(getResources().getColor(R.color.white));

        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content is set.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // The current window attributes are copied first so that setAttributes keeps the defaults.
        // The transparent background lets the rounded corners of main_layout show.
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        pointTitleText.setText(resources.getString(R.string.point_available));
        // With Locale.US and "%.0f", a balance of 1234.6 becomes "1235" and 0.0 becomes "0", using
        // ASCII digits with no grouping separators.
        pointText.setText(String.format(Locale.US, "%.0f", pointBalance));
        claimButtonText.setText(resources.getString(R.string.claim));
        historyButtonText.setText(resources.getString(R.string.history));

        // Each of these listeners receives this activity. The submit listener below also receives
        // the input and the dialog. CollectVoucherTask, which takes a keyword and a Dialog,
        // dismisses that dialog only when the server answers OK.
        claimButton.setOnClickListener(new VoucherHomeClickListener6(this));

        qrButton.setOnClickListener(new CameraPermissionListener3(this));

        codeInput.addTextChangedListener(new SearchTextWatcher(this, codeInput, clearButton, searchLayout, qrButton));

        searchButton.setOnClickListener(new SubmitTextClickListener(this, codeInput, dialog));

        clearButton.setOnClickListener(new ClearTextClickListener(this, codeInput));

    }

    /**
     * Shows the category picker as a full-width dialog anchored to the bottom of the screen,
     * listing selectedCategories in two columns.
     */
    final void showSortDialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_sort, null);

        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        TextView titleText = view.findViewById(R.id.txtBigTitle);
        Button exitButton = view.findViewById(R.id.exitBtn);
        // This local voucherRecycler hides the field of the same name; it is the dialog's own
        // list, and the activity's voucher list is untouched.
        RecyclerView voucherRecycler = view.findViewById(R.id.rv_list);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded, by 30 px.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gradientDrawable);
        titleText.setTextColor(getResources().getColor(R.color.white));

        titleText.setText(resources.getString(R.string.categories));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        // Full width combined with BOTTOM gravity makes the dialog span the screen along its lower
        // edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);

        voucherRecycler.setLayoutManager(layoutManager);

        // The adapter receives the same selectedCategories instance that the chip row and
        // buildVoucherUrl use, plus the dialog so that its item handler can reach it.
        SortAdapter adapter = new SortAdapter(context, selectedCategories, dialog);
        voucherRecycler.setAdapter(adapter);

        exitButton.setOnClickListener(new GroupListDialogDismissListener(this, dialog));

    }

    /**
     * Runs AgentChecker only when a real agent value is stored. An empty string, or the literal
     * "null" returned when the key is missing, does nothing. The three loading tasks call this
     * when the server replies with redirect "login".
     */
    private void checkAgentSession() {
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

        String checkAgent = prefs.getString("agent", "null");

        if (!checkAgent.equals("") && !checkAgent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);

        }

    }

    /**
     * Order matters here: theme colours and resources must be set before setupViews reads them,
     * and setupViews must run before scrollListener gets its load-more listener, because
     * setupViews is what creates scrollListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voucher_list);

        context = this;


        // getExtras returns null when the intent carries no extras, so the launching intent must
        // supply a bundle. Missing keys fall back to "".
        Bundle bundle = getIntent().getExtras();

        companyId = bundle.getString("company_id", "");
        voucherFilterType = bundle.getString("voucherFilterType", "");
        categoryId = bundle.getString("category_id", "");


        loginPage = new LoginPage();


        status = loginPage.getLoginValue(context, "status");

        Log.d("status", status);

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

        agent = prefs.getString("agent", "null");

        SharedPreferences themePrefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);

        // Each colour falls back to the string "null", which Color.parseColor cannot parse, so the
        // theme preferences must already be filled before this screen opens.
        primaryColor = themePrefs.getString("primary", "null");
        secondaryColor = themePrefs.getString("secondary", "null");
        tertiaryColor = themePrefs.getString("tertiary", "null");
        quaternaryColor= themePrefs.getString("quaternary", "null");
        quinaryColor= themePrefs.getString("quinary", "null");

        buttonColor = themePrefs.getString("button", "null");
        titleColor = themePrefs.getString("title", "null");

        dashboardColor = themePrefs.getString("dashboard","null");
        navTopColor = themePrefs.getString("nav_top", "null");
        logoColor = themePrefs.getString("logo", "null");
        iconColor = themePrefs.getString("icon","null");
        toolbarColor = themePrefs.getString("toolbar", "null");

        transparentValue = themePrefs.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if navTopColor is not a valid colour
        // string.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is attached to the drawer, but its indicator is switched off; the right-hand
        // drawer is opened from the menu item instead.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // The language defaults to "en". resources must be taken from the updated context before
        // setupViews, which reads every label through it.
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE)
                .getString("language", "en");


        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();


        // ADJUST_PAN pans the window when the keyboard opens, rather than resizing the layout.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        scrollView = findViewById(R.id.btnbutton_layout);
        pendingButton = findViewById(R.id.btnPending);
        collectedButton = findViewById(R.id.btnCollected);
        redeemedButton = findViewById(R.id.btnRedeemed);
        expiredButton = findViewById(R.id.btnExpired);
        rejectedButton = findViewById(R.id.btnRejected);

        voucherRecycler = findViewById(R.id.rv_voucher);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        addVoucherButton = findViewById(R.id.btnAddVoucher);

        filterLayout = findViewById(R.id.filter_layout);
        categoryRecycler = findViewById(R.id.rv_filter_category);

        floatButtonLayout = findViewById(R.id.floatButtonLayout);
        rejectedFab = findViewById(R.id.fab_rejected);
        filterFab = findViewById(R.id.fab_filter);
        filterLabel = findViewById(R.id.fab_filter_label);
        rejectedLabel = findViewById(R.id.fab_rejected_label);

        companyImage = findViewById(R.id.img_c3);

        pointLayout = findViewById(R.id.btnPoint);
        pointAmountText = findViewById(R.id.txtAmountPoint);
        pointAmountTitle = findViewById(R.id.txtAmountPointTitle);


        // setupViews creates scrollListener, which the setLoadMoreListener call further down
        // depends on.
        setupViews();

        // Each click handler receives this activity and works through its fields and methods.
        pointLayout.setOnClickListener(new VoucherHomeClickListener5(this));

        pendingButton.setOnClickListener(new VoucherGroupTabListener(this));

        collectedButton.setOnClickListener( new VoucherCollectedListener(this));

        redeemedButton.setOnClickListener(new VoucherGroupRedeemedClickListener(this));

        expiredButton.setOnClickListener(new VoucherExpiredTabListener(this));

        rejectedButton.setOnClickListener(new RejectedVouchersClickListener(this));

        addVoucherButton.setOnClickListener(new AddVoucherClickListener(this));

        rejectedFab.setOnClickListener(new VoucherToggleClickListener(this));

        filterFab.setOnClickListener(new VoucherGroupToggleListener(this));

        // scrollListener exists only after setupViews has run; before that this call would hit
        // null.
        scrollListener.setLoadMoreListener(new VoucherLoader(this));

        LinearLayout exitLayout = findViewById(R.id.btnExit);

        LinearLayout backLayout = findViewById(R.id.btnBack);

        backLayout.setOnClickListener(new VoucherListFinishListener(this));

        exitLayout.setOnClickListener(new HomeNavigateClickListener3(this));

        // AsyncTask.execute runs tasks one after another on a shared serial executor, so this
        // point request finishes before the LoadVouchersTask started from onResume.
        CompanyFunctionTask task = new CompanyFunctionTask();
        task.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true keeps the inflated menu, including the item that toggles the right
        // drawer.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Toggles the right-hand drawer: it closes if already open and opens otherwise.
            case R.id.menuRight:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only request code 100 is handled. Granted: Scan_Page_General opens with company_id and this
     * screen finishes. Refused, or an empty result array from an interrupted request: a toast
     * appears and this screen still finishes. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case 100:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(context, Scan_Page_General.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", companyId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, "Permission not received", Toast.LENGTH_LONG).show();
                    finish();
                }


                return;

        }



    }

    /**
     * Runs after onCreate and on each return to this screen. It re-reads the language so that
     * strings follow a change made elsewhere, rebuilds the drawer menus, and reloads the list from
     * page 1 when the login status is "1".
     */
    @Override
    public void onResume() {
        super.onResume();

        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE)
                .getString("language", "en");


        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();


        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);


        if (status.equals("1") ){

            // canLoadMore is reset before the reload so that paging can resume even if a previous
            // short page had switched it off.
            canLoadMore = true;
            reloadVouchers();

        }


    }


    /**
     * Resets the whole list screen: tab styles, an empty voucher list with a new adapter and
     * scroll listener, the floating buttons, the chip colours, and an empty category list. Because
     * selectedCategories is cleared here, the next successful load rebuilds the categories from
     * the server.
     */
    public void setupViews() {


        // rejectedButton keeps the text from its layout, because only these four tabs get
        // translated labels here.
        pendingButton.setText(resources.getString(R.string.pending));
        collectedButton.setText(resources.getString(R.string.collected));
        redeemedButton.setText(resources.getString(R.string.redeemed));
        expiredButton.setText(resources.getString(R.string.expired));

        noItemText.setText(resources.getString(R.string.no_result));

        pointAmountTitle.setText(resources.getString(R.string.point_available));

        companyImage.setVisibility(View.GONE);

        pointLayout.setVisibility(View.VISIBLE);

        scrollView.setBackgroundColor(Color.parseColor(navTopColor));

        // Collected is drawn as selected to match the initial statusFilter.
        styleTabButton(true, collectedButton);
        styleTabButton(false, redeemedButton);
        styleTabButton(false, expiredButton);
        styleTabButton(false, pendingButton);

        // The new adapter holds this same list object. Later code changes the list in place and
        // calls notifyDataSetChanged, and never replaces the list.
        vouchers.clear();
        noItemLayout.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);
        voucherAdapter = new VoucherAdapter(context, vouchers);

        voucherRecycler.setLayoutManager(layoutManager);
        voucherRecycler.setAdapter(voucherAdapter);
        voucherRecycler.addOnScrollListener(scrollListener);

        addVoucherButton.setVisibility(View.VISIBLE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(Color.parseColor(secondaryColor));
        rejectedButton.setBackgroundDrawable(gradientDrawable);

        rejectedButton.setTextColor(getResources().getColor(R.color.white));

        floatButtonLayout.setVisibility(View.VISIBLE);

        filterFab.setImageResource(R.drawable.ic_filter);
        rejectedFab.setImageResource(R.drawable.ic_cancel_circle);

        filterFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        rejectedFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

        filterLabel.setVisibility(View.GONE);
        rejectedLabel.setVisibility(View.GONE);

        styleLabel(filterLabel);
        styleLabel(rejectedLabel);

        rejectedLabel.setText("Show Rejected Voucher");

        // The rejected floating button only appears while the pending status is shown.
        if (statusFilter.equals("pending")) {
            rejectedFab.show();
        } else {
            rejectedFab.hide();
        }

        colorHexes.clear();
        // Masking with 0xFFFFFF drops the alpha byte so parseColor gets six hex digits; for
        // example 0xFF3366CC becomes "#3366cc".
        colorHexes.add(String.format(Locale.US,"#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.other_colour1))));
        colorHexes.add(String.format(Locale.US, "#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.other_colour2))));
        colorHexes.add(String.format(Locale.US, "#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.other_colour3))));
        colorHexes.add(String.format(Locale.US, "#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.other_colour4))));
        colorHexes.add(String.format(Locale.US,"#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.other_colour5))));


        // An empty list is what tells LoadVouchersTask to read categories from its next response.
        selectedCategories.clear();

        filterLayout.setVisibility(View.GONE);
        // With nothing selected, the filter label shows only the translated "filter" text.
        updateFilterLabel();


        categoryAdapter = new CategoryChipAdapter(context, selectedCategories);

        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

    }

    /**
     * Clears the list and notifies at once, so old rows vanish before the request completes. It
     * then starts LoadVouchersTask for page 1 with the current statusFilter. It touches the
     * adapter, so it must be called on the main thread.
     */
    public void reloadVouchers() {
        page = 1;
        vouchers.clear();

        voucherAdapter.notifyDataSetChanged();

        // statusFilter is captured now, but page and the category selections are read later, when
        // the task builds its URL in the background.
        LoadVouchersTask task = new LoadVouchersTask(statusFilter);
        task.execute();

    }

    /**
     * Builds the GET URL for one page of vouchers. Values are appended exactly as they are held,
     * without encoding. Example: agent "abc", page 1, status "collected", companyId "7", no
     * categories loaded yet and categoryId "12" give
     * ...?form=VoucherApps&action=groupListV2&agent=abc&page=1&status=collected&company_id=7&category_ids[]=12&lang=en.
     */
    public String buildVoucherUrl(String status) {

        String urlString = getResources().getString(R.string.app_url_api_hotel)+"?form=VoucherApps" +
                "&action=" +
                "groupListV2"+
                "&agent=" + agent
                +"&page=" +page+
                "&status=" + status;

        if (voucherFilterType.equals("cs_cart")) {
            urlString+="&type=cs_cart";
        }

        if (!companyId.isEmpty()) {
            urlString += "&company_id=" + companyId;
        }

        // The intent's category is used only before any categories are loaded. After that, one
        // category_ids[] entry is added for each selected category, and if none is selected no
        // category filter is sent at all.
        if (selectedCategories.size() == 0 && !categoryId.isEmpty()) {
            urlString += "&category_ids[]=" + categoryId;
        } else {

            for (int i = 0; i < selectedCategories.size(); i++) {

                CategoryFilter categoryFilter = selectedCategories.get(i);

                if (categoryFilter.isSelected()) {
                    urlString+="&category_ids[]="+categoryFilter.getId();
                }
            }
        }

        urlString = appendLanguageParam(urlString);



        return urlString;

    }

    /**
     * Shows a message in a plain alert with a blank title and one OK button whose handler receives
     * this activity. The tasks call it from onPostExecute, which runs on the main thread.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new VoucherGroupCancelListener(this));
        builder.show();

    }

    /**
     * Builds the filter label from the selected categories. One selected, for example "Food": the
     * label is "Food". Two selected: the label is "2 " followed by the translated filter word.
     * None selected: the label is the filter word alone.
     */
    public void updateFilterLabel() {

        String categoryString = "";

        int noCat =0;

        for (int i=0; i < selectedCategories.size();i++) {
            if (selectedCategories.get(i).isSelected()) {

                noCat++;
                categoryString+=selectedCategories.get(i).getName()+" ";
            }
        }

        // trim removes the trailing space left by the loop. If every selected name is empty, the
        // string ends up empty and the plain filter word is shown even though noCat is above zero.
        categoryString = categoryString.trim();

        if (!categoryString.isEmpty()) {

            if (noCat == 1) {
                filterLabel.setText(categoryString);
            } else {
                filterLabel.setText(noCat + " "+resources.getString(R.string.filter));
            }
        } else {
            filterLabel.setText(resources.getString(R.string.filter));
        }
    }

    /**
     * Styles the Collected, Redeemed, Expired and Pending buttons
     *
     * @param isSelected Indicates whether the button is selected
     * @param button The button to style
     */
    public void styleTabButton(boolean isSelected, Button button) {

        // Unselected tabs are filled with secondaryColor and use white text. The selected tab
        // reverses this, with a white fill and secondaryColor text. In both cases only the top two
        // corners are rounded, by 15 px.
        if (!isSelected) {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            gradientDrawable.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(gradientDrawable);
            button.setTextColor(getResources().getColor(R.color.white));

        } else {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            gradientDrawable.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
            gradientDrawable.setColor(getResources().getColor(R.color.white));

            button.setBackgroundDrawable(gradientDrawable);
            button.setTextColor(Color.parseColor(secondaryColor));

        }

    }

    /**
     * Applies styling to text views
     *
     * @param label The textview to style
     */
    public void styleLabel(TextView label) {

        // The label gets a white fill, 10 px corners and a 2 px quaternaryColor outline, and its
        // text uses the same colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setColor(getResources().getColor(R.color.white));

        gradientDrawable.setStroke(2, Color.parseColor(quaternaryColor));

        label.setBackgroundDrawable(gradientDrawable);
        label.setTextColor(Color.parseColor(quaternaryColor));

    }

    /**
     * Binds the shared vouchers list to voucher cards. It gives each card two images loaded with
     * Picasso, an optional redemption-limit line, a quantity badge and a share button. It also
     * attaches a per-voucher click listener that the holder calls with its layout position.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherHolder> {

        Context context;
        ArrayList<ListingModel> vouchers;
        final Voucher_List_GroupList outer = Voucher_List_GroupList.this;

        public VoucherAdapter(Context context, ArrayList<ListingModel> vouchers) {
            this.context = context;
            this.vouchers = vouchers;
        }

        @Override
        public void onBindViewHolder(VoucherHolder holder, final int position) {


            // Adapter rows are bound straight from the list that the tasks fill, so position
            // always indexes the current contents of vouchers.
            final ListingModel voucher = vouchers.get(position);

            // The first entry of getTags() is the image; an empty list keeps the placeholder.
            RequestCreator requestCreator = Picasso.with(context).load(voucher.getTags().isEmpty() ? null : voucher.getTags().get(0));

            requestCreator.fit();
            requestCreator.centerInside();

            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(holder.voucherImage);

            // The second image goes into the company logo view, uses centerCrop instead of
            // centerInside, and has the same placeholder and error drawables.
            requestCreator = Picasso.with(context).load(voucher.getNotificationText());

            requestCreator.fit();
            requestCreator.centerCrop();

            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(holder.companyImage);


            // The value is wrapped in bold tags after a leading space. API 24 and later use the
            // flags overload of Html.fromHtml, and older releases use the single-argument form.
            final String htmlText = "<b>"+" "+ voucher.getLanguage() +"</b>";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.issuedText.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.issuedText.setText(Html.fromHtml(htmlText));
            }

            holder.nameText.setText(voucher.getLabel());

            // The limit line appears only when both numbers are positive. For example, 3 and 7
            // produce the translated max text, "3", the redemption-within text, "7" and the days
            // text, joined by spaces.
            if ((voucher.getPageSize() > 0) && (voucher.getGuestCount() > 0)) {

                holder.limitText.setVisibility(View.VISIBLE);
                holder.limitText.setText(resources.getString(R.string.max)+" "+voucher.getPageSize()+" "+
                        resources.getString(R.string.redemption_within)+ " "+voucher.getGuestCount()+" "+resources.getString(R.string.days));

            } else {
                holder.limitText.setVisibility(View.GONE);
            }

            String qtyText = "";

            // Counts below 100 are shown as they are, while 100 or more show "99+". For example,
            // 150 is shown as "99+" and 42 as "42".
            if (voucher.getPageIndex() < 100) {
                qtyText+=voucher.getPageIndex();
            } else {
                qtyText = "99+";
            }
            holder.quantityText.setText(qtyText);

            // The stacked-card indicator appears only when the count is above 1.
            if (voucher.getPageIndex() > 1 ) {
                holder.multipleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.multipleLayout.setVisibility(View.GONE);
            }

            // A new listener is bound to this voucher on every bind, so a click always reaches the
            // voucher currently shown in this holder.
            holder.setClickListener(new VoucherListClickListener2(this, voucher));

            // The share button appears only when getCity() equals "collected" and the voucher is
            // verified; in every other case it is hidden.
            if (voucher.getCity().equals("collected")) {

                if (voucher.isVerified()) {

                    holder.shareButton.setVisibility(View.VISIBLE);

                } else {
                    holder.shareButton.setVisibility(View.GONE);
                }
            } else {
                holder.shareButton.setVisibility(View.GONE);
            }

            holder.shareButton.setOnClickListener(new VoucherItemClickListener(this, voucher));
        }


        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        @Override
        public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_grouplist, parent, false); // Inflating the layout
            VoucherHolder holder = new VoucherHolder(view); // Sending the view the ViewHolder we created

            return holder;
        }

        /**
         * Returning the position as both id and view type gives each row its own view type.
         * RecyclerView therefore never reuses a holder from one position for another, and
         * onCreateViewHolder runs for each new position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Finds the card views once, sets the fixed title text and white text colours, hides the
         * multiple-item marker until bind decides, and sends row clicks to the listener set in
         * onBindViewHolder.
         */
        public class VoucherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            SelectionListener listener;

            ImageView voucherImage;
            TextView issuedText;
            TextView nameText;

            TextView limitText;

            TextView quantityText;

            RelativeLayout multipleLayout;

            ImageView companyImage;
            RelativeLayout shareButton;

            TextView issuedTitleText;

            public VoucherHolder(View itemView) {
                super(itemView);

                voucherImage = itemView.findViewById(R.id.img_item);
                issuedText = itemView.findViewById(R.id.txtIssued);
                nameText = itemView.findViewById(R.id.txtName);
                limitText = itemView.findViewById(R.id.txtLimit);

                quantityText = itemView.findViewById(R.id.txtQty);
                multipleLayout = itemView.findViewById(R.id.multiple_item);

                companyImage = itemView.findViewById(R.id.img_company);
                shareButton = itemView.findViewById(R.id.btnShare);

                issuedTitleText = itemView.findViewById(R.id.txtIssuedTitle);

                issuedTitleText.setText(resources.getString(R.string.issued_by)+" : ");
                issuedText.setTextColor(getResources().getColor(R.color.white));
                nameText.setTextColor(getResources().getColor(R.color.white));
                limitText.setTextColor(getResources().getColor(R.color.white));

                multipleLayout.setVisibility(View.GONE);

                itemView.setOnClickListener(this);


            }

            public void setClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {

                // listener is set in onBindViewHolder, which always runs before a holder is shown,
                // so a visible row always has one.
                listener.onSelected(getLayoutPosition());

            }
        }

    }

    /**
     * Shows selectedCategories as a horizontal row of chips. Each chip takes its colour from
     * colorHexes by position, is styled filled or outlined by its selected flag, and gets a check
     * listener bound to its category.
     */
    public class CategoryChipAdapter extends RecyclerView.Adapter<CategoryChipAdapter.CategoryChipHolder> {

        Context context;
        ArrayList<CategoryFilter> categories;
        final Voucher_List_GroupList host = Voucher_List_GroupList.this;

        public CategoryChipAdapter(Context context, ArrayList<CategoryFilter> categories) {
            this.context = context;
            this.categories = categories;


        }

        @Override
        public void onBindViewHolder(CategoryChipHolder holder, final int position) {


            final CategoryFilter category = categories.get(position);

            holder.itemText.setText(category.getName());

            holder.setClickListener(new VoucherGroupCheckListener(this, category));

            // Colours repeat with the position: with five colours, position 7 uses index 7 % 5 = 2
            // and position 3 uses index 3. setupViews always adds five colours before this adapter
            // exists.
            int col = colorHexes.size();

            int x = position;

            if (x >= col) {
                x = x % col;
            }

            String color = colorHexes.get(x);

            styleChip(category.isSelected(), holder.itemLayout, holder.itemText, color);


        }


        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public CategoryChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cv_sort_wrap, parent, false); // Inflating the layout
            CategoryChipHolder holder = new CategoryChipHolder(view); // Sending the view the ViewHolder we created

            return holder;
        }



        /**
         * A selected chip is filled with its colour and uses white text. An unselected chip only
         * has a 2 px outline and text in its colour. Both have all four corners rounded by 15 px.
         */
        public void styleChip(boolean isSelected, LinearLayout itemLayout, TextView itemText, String hexColor) {

            if (isSelected) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                gradientDrawable.setColor(Color.parseColor(hexColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);

                itemText.setTextColor(getResources().getColor(R.color.white));


            } else {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setCornerRadii(new float[]{15,15,15,15, 15,15,15,15});
                gradientDrawable.setStroke(2, Color.parseColor(hexColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);
                itemText.setTextColor(Color.parseColor(hexColor));

            }

        }


        /**
         * The constructor gives each chip a primaryColor outline as a starting look, which
         * styleChip replaces on every bind.
         */
        public class CategoryChipHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout itemLayout;
            TextView itemText;

            SelectionListener listener;

            public CategoryChipHolder(View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                itemText = itemView.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setCornerRadii(new float[]{15,15,15,15, 15,15,15,15});

                gradientDrawable.setStroke(2, Color.parseColor(primaryColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);

                itemView.setOnClickListener(this);


            }

            public void setClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {

                listener.onSelected(getLayoutPosition());


            }
        }

    }

    /**
     * Lists the same selectedCategories objects inside the sort dialog. Each row is styled by its
     * selected flag and gets a selection callback that also holds the dialog passed in.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {

        Context context;
        ArrayList<CategoryFilter> sortItems;
        Dialog dialog;
        final Voucher_List_GroupList activity = Voucher_List_GroupList.this;

        public SortAdapter(Context context, ArrayList<CategoryFilter> sortItems, Dialog dialog) {
            this.context = context;
            this.sortItems = sortItems;
            this.dialog = dialog;


        }

        @Override
        public void onBindViewHolder(SortHolder holder, final int position) {


            final CategoryFilter categoryFilter = sortItems.get(position);

            holder.itemText.setText(categoryFilter.getName());

            // Styling uses the flag as it is at bind time. A changed flag only shows once the row
            // is bound again.
            styleSortItem(categoryFilter.isSelected(), holder.itemLayout, holder.itemText);
            holder.setClickListener(new VoucherGroupSelectionCallback(this, categoryFilter));

        }


        @Override
        public int getItemCount() {
            return sortItems.size();
        }

        @Override
        public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cv_sort, parent, false); // Inflating the layout
            SortHolder holder = new SortHolder(view); // Sending the view the ViewHolder we created

            return holder;
        }



        /**
         * Selected rows are filled with primaryColor and use white text; unselected rows have a
         * primaryColor outline and text_colour text.
         */
        public void styleSortItem(boolean isSelected, LinearLayout itemLayout, TextView itemText) {

            if (isSelected) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[]{15,15,15,15, 15,15,15,15});
                gradientDrawable.setColor(Color.parseColor(primaryColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);

                itemText.setTextColor(getResources().getColor(R.color.white));


            } else {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setCornerRadii(new float[]{15,15,15,15, 15,15,15,15});
                gradientDrawable.setStroke(2, Color.parseColor(primaryColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);
                itemText.setTextColor(getResources().getColor(R.color.text_colour));

            }


        }



        /**
         * The holder sets a starting outline once and forwards row clicks to the listener set
         * during bind.
         */
        public class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout itemLayout;

            TextView itemText;

            SelectionListener listener;


            public SortHolder(View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                itemText = itemView.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setCornerRadii(new float[]{15,15,15,15, 15,15,15,15});

                gradientDrawable.setStroke(2, Color.parseColor(primaryColor));

                itemLayout.setBackgroundDrawable(gradientDrawable);

                itemView.setOnClickListener(this);

            }

            public void setClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {

                listener.onSelected(getLayoutPosition());


            }
        }

    }


    /**
     * Fetches one page for the given status on a worker thread and parses each voucher into a
     * ListingModel. On the first load it also reads the category list. On the main thread it
     * replaces the shared vouchers list, shows the empty state or the filter row, and chains
     * LoadMoreVouchersTask when the page is large.
     */
    public class LoadVouchersTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        /**
         * responseCode stays 0 if the request fails before any status line is read, and
         * onPostExecute then shows the raw error message.
         */
        int responseCode = 0;
        ArrayList<ListingModel> loadedVouchers = new ArrayList<>();
        String errorMessage = "", redirect = "";
        String voucherFilter;

        public LoadVouchersTask(String voucherFilter) {
            this.voucherFilter = voucherFilter;

        }

        @Override
        protected String doInBackground(String... args) {

            // The URL is built here, so it uses page, companyId and selectedCategories as they are
            // when the worker thread runs.
            String urlString = buildVoucherUrl(voucherFilter);

            System.out.print(urlString);


            try {

                URL url = new URL(urlString);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                // getResponseCode runs before getInputStream. For a 4xx or 5xx reply
                // getInputStream throws IOException, so the status code is already recorded when
                // the catch block runs.
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlString);

                System.out.println("Response Code : " + responseCode);


                StringBuilder response = new StringBuilder();
                // try-with-resources closes the reader, and the finally block disconnects even if
                // reading fails partway.
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()))) {
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    con.disconnect();
                }

                System.out.println(response.toString());

                // store JSON
                String responseStr = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseStr);

                    String status = jObj.getString("status");

                    if (status.equals("OK")) {

                        JSONObject jResult = jObj.getJSONObject("result");

                        JSONArray jArray = jResult.getJSONArray("list");

                        // Each key is stored through the setter that follows; for example
                        // voucher_id goes to setImageUrl and voucher_receive_id goes to setTitle.
                        loadedVouchers.clear();

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jVoucher = jArray.getJSONObject(i);

                            String image_url = jVoucher.getString("voucher_id");
                            String voucherStatus = jVoucher.getString("status");
                            String voucherReceiveId = jVoucher.getString("voucher_receive_id");
                            String voucherType = jVoucher.getString("type") ;


                            // company
                            String companyId="", logoUrl="", companyName="";

                            // The company object is optional; when it is absent, company id, logo
                            // and name stay as empty strings.
                            if (jVoucher.has("company")) {

                                JSONObject jCompany = jVoucher.getJSONObject("company");

                                companyId = jCompany.getString("company_id");
                                logoUrl = jCompany.getString("logo_url");
                                companyName = jCompany.getString("name");

                            }

                            ArrayList<String> imageUrls = new ArrayList<>();

                            String name = jVoucher.getString("name");
                            String description = jVoucher.getString("description");
                            String terms = jVoucher.getString("terms_use");
                            int total = jVoucher.getInt("total");
                            // featured_img_url must be an array of objects, each with an "l" key.
                            // An empty array gives an empty image list.
                            JSONArray jImages = jVoucher.getJSONArray("featured_img_url");

                            for (int j = 0; j < jImages.length(); j++) {

                                JSONObject jImage = jImages.getJSONObject(j);

                                String imageUrl = jImage.getString("l");

                                imageUrls.add(imageUrl);
                            }

                            String halalStatus = "";

                            if (jVoucher.has("is_halal")) {
                                halalStatus = jVoucher.getString("is_halal");
                            }

                            // Only the exact text "1" counts as shareable. A numeric 1 is read
                            // back as "1" as well, so it also counts.
                            boolean isShareable = jVoucher.getString("is_shareable").equals("1");

                            int limit = 0, day = 0, totalRedeem = 0, dayLeft =0;

                            // For each redeem field, getString turns a JSON null into "null", so
                            // both null and "" leave the value at 0. A numeric string such as "3"
                            // is converted by getInt to 3.
                            if (jVoucher.has("redeem_option")) {

                                JSONObject jRedeem = jVoucher.getJSONObject("redeem_option");
                                if ( (!jRedeem.getString("limit").equals("")) && (!jRedeem.getString("limit").equals("null")) ) {

                                    limit = jRedeem.getInt("limit");

                                }

                                if ( (!jRedeem.getString("day").equals("")) && (!jRedeem.getString("day").equals("null")) ) {
                                    day = jRedeem.getInt("day");
                                }

                                if ( (!jRedeem.getString("total_redeem").equals("")) && (!jRedeem.getString("total_redeem").equals("null")) ) {
                                    totalRedeem = jRedeem.getInt("total_redeem");
                                }

                                if ( (!jRedeem.getString("day_left").equals("")) && (!jRedeem.getString("day_left").equals("null")) ) {
                                    dayLeft = jRedeem.getInt("day_left");
                                }
                            }

                            ListingModel ListingModel = new ListingModel();
                            ListingModel.setImageUrl(image_url);
                            ListingModel.setCompanyId(companyId);
                            ListingModel.setTitle(voucherReceiveId);
                            ListingModel.setStatus(voucherStatus);
                            ListingModel.setFeaturedImages(imageUrls);
                            ListingModel.setName(name);
                            ListingModel.setDescription(description);
                            ListingModel.setTermsUse(terms);
                            ListingModel.setTotal(total);
                            ListingModel.setHalal(halalStatus);
                            ListingModel.setLimit(limit);
                            ListingModel.setDay(day);
                            ListingModel.setTotalRedeem(totalRedeem);
                            ListingModel.setDayLeft(dayLeft);

                            ListingModel.setCompanyId(companyId);
                            ListingModel.setCompanyName(companyName);
                            ListingModel.setLogoUrl(logoUrl);
                            ListingModel.setShareable(isShareable);
                            ListingModel.setType(voucherType);

                            loadedVouchers.add(ListingModel);


                        }

                        // Categories are read only while none are loaded, so a reload keeps the
                        // user's current selections rather than resetting them from the server.
                        if ((selectedCategories.size() == 0) && (jResult.has("categories"))) {

                            JSONArray jCategories = jResult.getJSONArray("categories");

                            for (int i = 0; i < jCategories.length(); i++) {


                                JSONObject jCategory = jCategories.getJSONObject(i);

                               String categoryId = jCategory.getString("category_id");
                               String categoryName = jCategory.getString("name");



                                boolean isSelected = false;

                                // The match ignores case. An intent category "ab" would select a
                                // category whose id is "AB".
                                if (Voucher_List_GroupList.this.categoryId.equalsIgnoreCase(categoryId)) {
                                    isSelected = true;
                                }

                                CategoryFilter category = new CategoryFilter();

                                category.setId(categoryId);
                                category.setName(categoryName);
                                category.setSelected(isSelected);

                                selectedCategories.add(category);
                            }
                        }
                    } else {

                        // getString on an object value returns its JSON text, so a leading "{"
                        // means result is an object. If that object has no "redirect" key, a
                        // JSONException is thrown and the load counts as failed.
                        if (jObj.getString("result").startsWith("{")) {
                            redirect = jObj.getJSONObject("result").getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;

                    // The raw response is appended to the parser message so that the error dialog
                    // shows what the server actually sent.
                    errorMessage = e.getMessage() + "" + responseStr;


                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;

                errorMessage = e.getMessage();

            }

            return null;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog has already tried to show the dialog; calling show again on a
            // dialog that is showing returns without opening a second one.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {

                // Only codes above 400 get the generic translated message. For example, 500 or 404
                // show sorry_api_500, while 400, or 0 when no reply arrived, show errorMessage.
                if (responseCode > 400) {

                    showErrorDialog(resources.getString(R.string.sorry_api_500));

                } else {

                    showErrorDialog(errorMessage);
                }

            } else {

                if (redirect.equals("login")) {

                    checkAgentSession();

                } else {

                    // A non-OK reply without a login redirect leaves loadedVouchers empty, so the
                    // list is cleared and the empty-state layout appears.
                    vouchers.clear();
                    vouchers.addAll(loadedVouchers);
                    voucherAdapter.notifyDataSetChanged();

                    if (vouchers.size() > 0) {


                        noItemLayout.setVisibility(View.GONE);


                        // a full first page means there may be more to fetch
                        if (vouchers.size() > 45) {
                            // page is raised before the new task builds its URL, so that task asks
                            // for the next page. For example, 46 rows on page 1 lead to a page=2
                            // request, while 45 rows stop here.
                            page++;

                            LoadMoreVouchersTask task = new LoadMoreVouchersTask(voucherFilter);
                            task.execute();

                        }

                    } else {

                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    // The chip row is shown only when the server has returned categories at some
                    // point.
                    if (selectedCategories.size() > 0) {
                        filterLayout.setVisibility(View.VISIBLE);

                    } else {
                        filterLayout.setVisibility(View.GONE);
                    }

                    // Clearing it means the intent category only affects the first load, even if
                    // the categories are later reset by setupViews.
                    categoryId = "";
                }

            }

        }
    }

    /**
     * Fetches the next page and appends it to the shared vouchers list without clearing it and
     * without reading categories. The string passed in is used as the status argument of
     * buildVoucherUrl.
     */
    public class LoadMoreVouchersTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "", redirect = "";
        String categoryId;
        /**
         * Counts the vouchers parsed from this page, and onPostExecute uses it to decide whether
         * paging continues.
         */
        int loadedCount = 0;
        ArrayList<ListingModel> loadedVouchers = new ArrayList<>();

        public LoadMoreVouchersTask(String categoryId) {
            this.categoryId = categoryId;
        }


        @Override
        protected String doInBackground(String... args) {

            String urlString = buildVoucherUrl(categoryId);

            System.out.print(urlString);


            try {

                URL url = new URL(urlString);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");


                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlString);

                System.out.println("Response Code : " + responseCode);


                StringBuilder response = new StringBuilder();
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()))) {
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    con.disconnect();
                }

                System.out.println(response.toString());

                // store JSON
                String responseStr = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseStr);

                    String status = jObj.getString("status");

                    if (status.equals("OK")) {

                        JSONObject jResult = jObj.getJSONObject("result");

                        JSONArray jArray = jResult.getJSONArray("list");

                        // Parsing matches LoadVouchersTask field by field; the only difference is
                        // that results are added to what is already there.
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jVoucher = jArray.getJSONObject(i);

                            String image_url = jVoucher.getString("voucher_id");
                            String voucherStatus = jVoucher.getString("status");
                            String voucherReceiveId = jVoucher.getString("voucher_receive_id");
                            String voucherType = jVoucher.getString("type") ;


                            // company
                            String companyId="", logoUrl="", companyName="";

                            if (jVoucher.has("company")) {

                                JSONObject jCompany = jVoucher.getJSONObject("company");

                                companyId = jCompany.getString("company_id");
                                logoUrl = jCompany.getString("logo_url");
                                companyName = jCompany.getString("name");

                            }

                            ArrayList<String> imageUrls = new ArrayList<>();

                            String name = jVoucher.getString("name");
                            String description = jVoucher.getString("description");
                            String terms = jVoucher.getString("terms_use");
                            int total = jVoucher.getInt("total");
                            JSONArray jImages = jVoucher.getJSONArray("featured_img_url");

                            for (int j = 0; j < jImages.length(); j++) {

                                JSONObject jImage = jImages.getJSONObject(j);

                                String imageUrl = jImage.getString("l");

                                imageUrls.add(imageUrl);
                            }

                            String halalStatus = "";

                            if (jVoucher.has("is_halal")) {
                                halalStatus = jVoucher.getString("is_halal");
                            }

                            boolean isShareable = jVoucher.getString("is_shareable").equals("1");

                            int limit = 0, day = 0, totalRedeem = 0, dayLeft =0;

                            if (jVoucher.has("redeem_option")) {

                                JSONObject jRedeem = jVoucher.getJSONObject("redeem_option");
                                if ( (!jRedeem.getString("limit").equals("")) && (!jRedeem.getString("limit").equals("null")) ) {

                                    limit = jRedeem.getInt("limit");

                                }

                                if ( (!jRedeem.getString("day").equals("")) && (!jRedeem.getString("day").equals("null")) ) {
                                    day = jRedeem.getInt("day");
                                }

                                if ( (!jRedeem.getString("total_redeem").equals("")) && (!jRedeem.getString("total_redeem").equals("null")) ) {
                                    totalRedeem = jRedeem.getInt("total_redeem");
                                }

                                if ( (!jRedeem.getString("day_left").equals("")) && (!jRedeem.getString("day_left").equals("null")) ) {
                                    dayLeft = jRedeem.getInt("day_left");
                                }
                            }

                            ListingModel ListingModel = new ListingModel();
                            ListingModel.setImageUrl(image_url);
                            ListingModel.setCompanyId(companyId);
                            ListingModel.setTitle(voucherReceiveId);
                            ListingModel.setStatus(voucherStatus);
                            ListingModel.setFeaturedImages(imageUrls);
                            ListingModel.setName(name);
                            ListingModel.setDescription(description);
                            ListingModel.setTermsUse(terms);
                            ListingModel.setTotal(total);
                            ListingModel.setHalal(halalStatus);
                            ListingModel.setLimit(limit);
                            ListingModel.setDay(day);
                            ListingModel.setTotalRedeem(totalRedeem);
                            ListingModel.setDayLeft(dayLeft);

                            ListingModel.setCompanyId(companyId);
                            ListingModel.setCompanyName(companyName);
                            ListingModel.setLogoUrl(logoUrl);
                            ListingModel.setShareable(isShareable);
                            ListingModel.setType(voucherType);

                            loadedVouchers.add(ListingModel);
                            loadedCount++;


                        }

                    } else {

                        if (jObj.getString("result").startsWith("{")) {
                            redirect = jObj.getJSONObject("result").getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;

                    errorMessage = e.getMessage() + "" + responseStr;


                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;

                errorMessage = e.getMessage();

            }

            return null;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {

                // Every failure here shows errorMessage, without the response-code check that
                // LoadVouchersTask makes.
                showErrorDialog(errorMessage);

            } else {

                if (redirect.equals("login")) {
                    checkAgentSession();
                } else {


                    // Paging stops unless this page was large enough. With 0 new vouchers the list
                    // is unchanged and resetLoading is not called; with 1 or 2 they are appended
                    // but canLoadMore stays false; with 3 or more it becomes true again.
                    canLoadMore = false;

                    if (loadedCount > 0) {

                        vouchers.addAll(loadedVouchers);
                        voucherAdapter.notifyDataSetChanged();
                        // Called only after rows were added, letting scrollListener ask for more
                        // on the next scroll to the end.
                        scrollListener.resetLoading();

                        if (loadedCount > 2) {
                            canLoadMore = true;

                        }

                    }
                }

            }

        }
    }

    /**
     * Fetches the user's point balance on a worker thread, and on the main thread shows it in the
     * header and stores it in pointBalance for the add-voucher dialog.
     */
    public class CompanyFunctionTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "", redirect = "";
        String unusedText = "", pointText="";

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

            // The agent is read from preferences again here rather than taken from the field.
            String agent = prefs.getString("agent", "null");

            // company_id here is a fixed literal and does not depend on the companyId extra.
            String urlString = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps" +
                    "&action=" +
                    "companyFunctionV3"+
                    "&agent=" + agent
                    +"&company_id=22";

            // Spaces are replaced before the language is appended, so only the agent part can be
            // affected.
            urlString = urlString.replace(" ", "%20");

            urlString = appendLanguageParam(urlString);


            try {

                URL url = new URL(urlString);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlString);

                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));

                StringBuilder response = new StringBuilder();
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + response.toString());

                // store the JSON
                String responseStr = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseStr);

                    String status = jObj.getString("status");

                    if (status.equals("OK")) {

                        JSONObject jResult = jObj.getJSONObject("result");

                        // The point value is trimmed now, so surrounding whitespace never reaches
                        // the parse step in onPostExecute.
                        pointText = jResult.getString("point");
                        pointText = pointText.trim();

                    } else {

                        if (jObj.getString("result").startsWith("{")) {
                            redirect = jObj.getJSONObject("result").getString("redirect");
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    failed = true;

                    errorMessage = e.getMessage() + " \n " + responseStr;


                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();

            }

            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {


                showErrorDialog(errorMessage);


            } else {

                if (redirect.equals("login")) {
                    checkAgentSession();
                } else {

                    // A null or empty value counts as zero. Anything else must parse as a double.
                    // For example, " 250 " was trimmed to "250", parses to 250.0 and is shown as
                    // "250".
                    if (pointText == null) {
                        pointBalance = 0.00;
                    } else if (pointText.isEmpty()) {
                        pointBalance = 0.00;
                    }else {
                        pointBalance = Double.parseDouble(pointText);
                    }
                    pointAmountText.setText(String.format(Locale.US, "%.0f", pointBalance));

                }
            }

        }
    }


    /**
     * Sends the typed code as a form POST to the collect action. On an OK reply it dismisses the
     * given dialog and reloads the list from page 1; otherwise it shows the server's message as a
     * toast.
     */
    public class CollectVoucherTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        /**
         * resultStatus is "none" when the server answers OK, and otherwise it holds the server's
         * message.
         */
        String keyword, resultStatus, resultMessage, responseBody;
        Dialog dialog;

        public CollectVoucherTask(String keyword, Dialog dialog) {
            this.keyword = keyword;
            this.dialog = dialog;

        }


        @Override
        protected String doInBackground(String... arg0) {


            String urlParameters;

            try {
                // encode the typed code so it cannot add further form fields
                urlParameters = "&key=" + URLEncoder.encode(String.valueOf(keyword), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this fallback, which
                // sends the raw keyword, is not reached in practice.
                urlParameters = "&key=" + keyword;
            }

            // URLEncoder already turns spaces into "+", so this replace only changes the raw
            // fallback. For example, "AB 12" is sent as "&key=AB+12".
            urlParameters = urlParameters.replace(" ", "%20");

            // The length is the UTF-8 byte count. writeBytes writes one byte per char, and that
            // matches because the encoded string is plain ASCII.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String urlString = getResources().getString(R.string.app_url_api_hotel)+"?form=VoucherApps" +
                    "&action=" +
                    "collect"+
                    "&agent=" + agent
                    ;

            urlString = appendLanguageParam(urlString);


            try {
                URL url = new URL(urlString);
                // The cast needs the API base URL to use https; an http URL would throw
                // ClassCastException, which the IOException handler below does not catch.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                // An empty body counts as a failure with an empty message.
                if (response.toString().length() > 0) {

                    responseBody = response.toString();
                    JSONObject jObj;

                    try {
                        jObj = new JSONObject(responseBody);

                        String status = jObj.getString("status");

                        // An OK reply must include "message", or the parse fails and the collect
                        // counts as failed.
                        if (status.equals("OK")) {

                            resultStatus = "none";
                            resultMessage = jObj.getString("message");

                        } else {

                            resultStatus = jObj.getString("message");

                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        failed = true;

                        errorMessage = e.getMessage() + response.toString();

                    }

                } else {
                    failed = true;

                    errorMessage = response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorMessage = e.getMessage();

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

            progressDialog.dismiss();

            if (failed) {

                showErrorDialog(errorMessage);

            } else {

                // When not failed, resultStatus is always set, since both the OK and the non-OK
                // branch assign it before this runs.
                if (resultStatus.equals("none")) {
                    dialog.dismiss();

                    canLoadMore = true;
                    reloadVouchers();

                } else {

                    Toast.makeText(getApplicationContext(),resultStatus,Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Reads the language preference on every call, stores it in the language field and appends it
     * as the lang parameter. It runs on worker threads too, because the tasks call it from
     * doInBackground. For example, "en" adds "&lang=en".
     */
    public String appendLanguageParam(String string) {
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE)
                .getString("language", "en");

        // Nothing is appended when the stored value is empty or the text "null" in any letter
        // case.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {

            string+="&lang="+language;

        }

        return string;
    }

    /**
     * Builds the shared loading dialog, which cannot be cancelled. It is shown before
     * setContentView because AlertDialog, which ProgressDialog extends, installs its own content
     * when first shown and would replace a layout set earlier. If show throws BadTokenException
     * because the window can no longer take dialogs, the dialog is still configured and returned,
     * and the caller's own show call is the next attempt.
     */
    public static ProgressDialog createProgressDialog(Context context) {

        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        // The transparent window background lets the custom progressdialog layout appear without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

}
