/*
 * Shows one hotel or package booking. onCreate reads the booking, hotel, company and package ids
 * from the launching intent and applies the stored theme colours and drawer, then populateViews
 * starts LoadBookingDetailsTask to fetch the booking from the hotel API. When that load succeeds,
 * its onPostExecute fills the dates, prices, room list and extra list. It then starts
 * CancellationPolicyTask when cancelling is allowed, starts the two guest-account fetches when
 * check-in is allowed, or starts QrCodeTask when a confirmed booking without check-in covers
 * today. The network tasks run on AsyncTask's default serial executor and pass data only through
 * activity fields such as rooms, extras, the price values, selfAccounts, checkInAccounts,
 * selectedOtherCheckInId, cancellationPolicy and qrBitmap. The check-in bottom sheet built by
 * showCheckInForm and filled by fillCheckInForm submits through SaveCheckInTask, and cancelling
 * goes through showCancelPopup and CancelBookingTask.
 */
package com.albeto.app.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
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
import android.widget.EditText;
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
import androidx.recyclerview.widget.GridLayoutManager;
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

/**
 * Holds both the booking data parsed from the API and the views that show it. The inner task and
 * adapter classes are non-static, so they read and write these fields directly. That is how one
 * task's results reach later tasks and popups without being passed along.
 */
public class Dashboard_Booking_DetailsV2 extends AppCompatActivity {
    DrawerLayout drawerLayout;
    RecyclerView drawerRecyclerView;
    RecyclerView additionalDrawerRecyclerView;
    String language;
    Context context;
    Context localizedContext;
    Resources localizedResources;
    /**
     * bookingId and hotelId come from the intent. hotelId is replaced by the server's hotel_id
     * after the load. An empty hotelId together with a non-empty beId marks a package booking that
     * has a single date.
     */
    String bookingId, hotelId, iconColor;
    String companyId = "";
    int transparent;
    TextView checkInDateText, checkOutDateText, extraPriceText, extraPriceDiscountText,extraPriceOriText;
    TextView totalPriceTitleText, depositTitleText;
    TextView totalPriceText, depositText;
    RecyclerView roomRecyclerView;
    RecyclerView extraRecyclerView;
    RelativeLayout cancelButton;
    TextView checkInButtonText;
    TextView bookingTitleText, checkInTitleText, extraTitleText,extraPriceOriTitleText, extraPriceTitleText, checkOutTitleText;
    TextView bookNowText;
    LinearLayout extraLayout;
    RelativeLayout checkInButton;
    RelativeLayout checkoutLayout;
    LoginPage loginPage;

    /**
     * Theme colours are hex strings read from the AppColorTheme preferences, with the literal text
     * "null" as default. Color.parseColor throws IllegalArgumentException on that default, so
     * these preferences must be stored before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, toolbarColor;
    String titleColor, dashboardColor, quinaryColor, navTopColor, logoColor;

    String bookingNumber;
    String dateFrom, bookingDate;
    /**
     * Starts empty so the isEmpty check in LoadBookingDetailsTask.onPostExecute never sees null;
     * the server value replaces it on a successful load.
     */
    String dateTo = "";
    String currency, paymentMethod;
    String bookingStatus;
    String hotelName;
    /**
     * These price fields are parsed from the response's price object. An empty value or a JSON
     * null becomes 0. RoomAdapter clamps discount to roomPrice while binding rows, so discount can
     * change after the load has finished.
     */
    double roomPrice;
    double discount;
    double extraPrice;
    double totalPrice;
    double taxAmount;
    double deposit;
    /**
     * A value of 0 hides the cancel button; any other value shows it and starts loading the
     * cancellation policy.
     */
    int allowCancel;
    ArrayList<KeyValue> keyValueItems =new ArrayList<KeyValue>();
    /**
     * Chooses which id every request carries: when beId is empty, hotel_id is sent; otherwise
     * be_id is sent in its place.
     */
    String beId = "";
    String loginStatus;
    String agent;
    /**
     * LoadBookingDetailsTask only ever sets these to true and populateViews does not reset them,
     * so a repeated load keeps an earlier true value.
     */
    boolean allowCheckIn = false, alreadyCheckedIn = false;
    String guestCheckIn = "";
    /**
     * LoadBookingDetailsTask clears and refills these lists, and the adapters hold these same list
     * objects rather than copies.
     */
    ArrayList<RoomItem> rooms = new ArrayList<RoomItem>();
    ArrayList<ExtraItem> extras = new ArrayList<ExtraItem>();
    TextView showQrButton;
    /**
     * Written on QrCodeTask's background thread and read by showQrPopup on the UI thread. It stays
     * null, or keeps the previous code, when encoding does not produce a bitmap.
     */
    Bitmap qrBitmap;
    String allowReview = "";
    /**
     * Pixel size requested from the QR encoder; generateQrBitmap also uses WIDTH as the row stride
     * when copying pixels into the bitmap.
     */
    private static final int WIDTH = 500;
    private static final int HEIGHT = 500;
    /**
     * Filled by CancellationPolicyTask. While it is empty, showCancelPopup shows a generic
     * confirmation and ticks the agreement box on the guest's behalf.
     */
    String cancellationPolicy = "";
    LinearLayout qrLayout;

    /**
     * Chooses which tab of the check-in form starts selected. FetchCheckInListTask and
     * FetchCheckInAccountTask set it to false when a guest was pre-selected before this screen
     * opened.
     */
    boolean isSelfCheckIn = true;

    /**
     * showCheckInForm reads addressExpanded on every opening, so the address section keeps its
     * open or closed state between openings. fillCheckInForm sets addressEditable to false for a
     * verified account and back to true otherwise.
     */
    boolean addressExpanded = false;
    boolean addressEditable = true;

    /**
     * The gender currently selected in the check-in form. fillCheckInForm clears it and then
     * copies it from the chosen account, and setGenderStyle only recognises "male" and "female".
     */
    String gender = "";

    /**
     * selfAccounts holds zero or one entry, the signed-in user's own account. checkInAccounts
     * holds the user's other saved guests, plus any guest fetched by id because the list did not
     * include it.
     */
    ArrayList<GuestAccount> selfAccounts = new ArrayList<GuestAccount>();
    ArrayList<GuestAccount> checkInAccounts = new ArrayList<GuestAccount>();

    /**
     * The customer verification id of a guest chosen before this screen opened. A non-empty value
     * makes the guest fetches open the form on the other-guest tab, and SaveCheckInTask clears it
     * after a successful save.
     */
    String selectedOtherCheckInId = "";

    @SuppressLint({"ClassVerificationFailure", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_booking_detailsv2);
        context = this;

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Read without a default, so a missing booking_id leaves bookingId null, and string
        // concatenation then sends the text "null" in the requests.
        bookingId = bundle.getString("booking_id");
        hotelId = bundle.getString("hotel_id", "");
        companyId = bundle.getString("company_id","");
        beId = bundle.getString("be_id","");
        selectedOtherCheckInId = bundle.getString("chosen_other_check_in_id","");

        // A hotel id of "0" is treated as no hotel, so the emptiness check in populateViews sees a
        // package booking.
        if (hotelId.equals("0")){
            hotelId = "";
        }

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // When no agent is stored, the default text "null" is concatenated into the request URLs
        // unchanged.
        agent = sharedPreferences.getString("agent", "null");

        SharedPreferences sharedPreferences2 = getSharedPreferences("AppColorTheme", MODE_PRIVATE);

        primaryColor = sharedPreferences2.getString("primary", "null");
        secondaryColor = sharedPreferences2.getString("secondary", "null");
        tertiaryColor = sharedPreferences2.getString("tertiary", "null");

        buttonColor = sharedPreferences2.getString("button", "null");
        titleColor = sharedPreferences2.getString("title", "null");

        dashboardColor = sharedPreferences2.getString("dashboard", "null");
        quinaryColor = sharedPreferences2.getString("quinary", "null");
        navTopColor = sharedPreferences2.getString("nav_top", "null");
        logoColor = sharedPreferences2.getString("logo", "null");
        iconColor = sharedPreferences2.getString("icon", "null");

        toolbarColor = sharedPreferences2.getString("toolbar", "null");
        transparent = sharedPreferences2.getInt("transparent", 0);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar background uses the nav_top colour, so a missing preference throws here,
        // before anything else is drawn.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then has its indicator turned off, so no drawer icon appears.
        // The right-hand drawer is opened from the options menu instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(R.id.rv_additional_drawer);

        // The language must be resolved into localizedResources before populateViews runs, because
        // every label it sets is read from those resources.
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = pref.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // Pan mode moves the window up when the keyboard appears, instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        roomRecyclerView = findViewById(R.id.rv_roomlist);

        checkInDateText = findViewById(R.id.txtDateCheckIn);
        checkOutDateText = findViewById(R.id.txtDatecheckout);

        extraPriceOriText = findViewById(R.id.txtextraprice_ori);
        extraPriceText = findViewById(R.id.txtextraprice);
        extraPriceDiscountText = findViewById(R.id.txtextraprice_discount);
        totalPriceText = findViewById(R.id.txttotalprice);
        depositText = findViewById(R.id.txtdeposit);

        extraRecyclerView = findViewById(R.id.rv_extra);
        extraLayout = findViewById(R.id.extra_layout);
        checkoutLayout = findViewById(R.id.checkout_layout);
        cancelButton = findViewById(R.id.btnCancel);
        bookNowText = findViewById(R.id.txtBookNow);

        bookingTitleText = findViewById(R.id.txtBooking_title);
        checkInTitleText = findViewById(R.id.txtCheckIn_title);

        qrLayout = findViewById(R.id.qr_layout);
        showQrButton = findViewById(R.id.btnShowQR);
        checkInButton = findViewById(R.id.btnCheckIn);
        checkInButtonText = findViewById(R.id.txtbtnCheckIn);

        bookingTitleText = findViewById(R.id.txtBooking_title);
        checkInTitleText = findViewById(R.id.txtCheckIn_title);
        checkOutTitleText = findViewById(R.id.txtcheckout_title);
        extraTitleText = findViewById(R.id.txtExtraTitle);
        extraPriceOriTitleText = findViewById(R.id.txtextrapricetitle_ori);
        extraPriceTitleText = findViewById(R.id.txtextraprice_title);
        totalPriceTitleText = findViewById(R.id.txttotalprice_title);
        depositTitleText = findViewById(R.id.txtdeposit_title);

        // Must run after every view lookup above, because populateViews styles and hides these
        // views and then starts the network load.
        populateViews();

        cancelButton.setOnClickListener(new BookingDetailsClickListener4(this));
        showQrButton.setOnClickListener(new DetailsClickListener2(this));
        checkInButton.setOnClickListener(new DashboardBookingDetailsListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new BookingDetailsFinishListener2(this));
        btnExit.setOnClickListener(new HomeNavigationClickListener5(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The right-edge menu item toggles the right drawer and consumes the event; any other item
        // falls through to the default handling.
        if (id == R.id.menuRight) {
           if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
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

        // The language is re-read on every resume, so the drawer built below uses the most recent
        // choice.
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = pref.getString("language", "en");

        //set language here
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // A new DrawerMenuController fills both drawer lists each time the screen resumes.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerRecyclerView, additionalDrawerRecyclerView, loginStatus, drawerLayout);

        // Only a signed-in user, whose status is "1", gets the agent session check.
        if (loginStatus.equals("1")) {
            checkAgentSession();
        }
    }

    /**
     * Builds a new cancel-confirmation dialog on each call. It hands the agreement checkbox and
     * the dialog to CancelBookingListener, and cancellationPolicy decides whether the guest has to
     * tick the box.
     */
    final void showCancelPopup() {
        View v = null;
        v = getLayoutInflater().inflate(R.layout.popup_cancel_book, null);
        TextView title =  v.findViewById( R.id.txtBigTitle );
        Button btnConfirm =  v.findViewById( R.id.btnConfirm );
        Button btnCancel =  v.findViewById( R.id.btnCancel );
        TextView txtMessage =  v.findViewById( R.id.txtMessage );
        TextView txtMessage2 =  v.findViewById( R.id.txtMessage2 );
        RelativeLayout cardTitleLayout = v.findViewById(R.id.title_layout);
        Button exitBtn = v.findViewById(R.id.exitBtn);
        CheckBox checkAgreeTanc = v.findViewById(R.id.checkAgree);

        title.setText(localizedResources.getString(R.string.confirm_cancel_book));

        if (v.getParent() != null) {
            ((ViewGroup)v.getParent()).removeView(v);
        }

        final Dialog dialog = new Dialog( context );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( v );
        dialog.setCancelable( true );
        // The current window attributes are copied and only the width is overridden, so the dialog
        // spans the full screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom( dialog.getWindow().getAttributes() );
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes( lp );
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        txtMessage.setText(localizedResources.getString(R.string.message_confirm_cancel_book)+" "+bookingNumber);

        // With no policy loaded, the box is ticked and hidden, so the confirm listener receives it
        // already checked. Otherwise the box starts unticked and the policy is shown as scrollable
        // HTML.
        if (cancellationPolicy.equals("")) {
            txtMessage2.setVisibility(View.VISIBLE);
            checkAgreeTanc.setChecked(true);
            checkAgreeTanc.setVisibility(View.GONE);
            txtMessage2.setText(localizedResources.getString(R.string.continue_cancel_book));
        } else {
            checkAgreeTanc.setChecked(false);
            txtMessage2.setVisibility(View.VISIBLE);
            txtMessage2.setText(cancellationPolicy);
            txtMessage2.setMovementMethod(new ScrollingMovementMethod());

            // FROM_HTML_MODE_LEGACY exists only from API 24; older devices use the one-argument
            // form of fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtMessage2.setText(Html.fromHtml(cancellationPolicy, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtMessage2.setText(Html.fromHtml(cancellationPolicy));
            }
        }

        btnConfirm.setText(localizedResources.getString(R.string.continue_text));
        btnCancel.setText(localizedResources.getString(R.string.cancel));

        title.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable shapetop = new GradientDrawable();
        shapetop.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded, by 30 px.
        shapetop.setCornerRadii(new float[] { 30, 30, 30,30, 0, 0,0, 0});
        shapetop.setColor(Color.parseColor(toolbarColor));
        cardTitleLayout.setBackgroundDrawable(shapetop);

        // The first four layers share one colour and the last layer is the button face. With the
        // insets below, the lower colour shows only where the face is inset.
        Drawable[] layers2 = new Drawable[5];

        layers2[0] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers2[1] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers2[2] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers2[3] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers2[4] = new ColorDrawable(Color.parseColor("#ffffff"));

        LayerDrawable layerDrawable2 = new LayerDrawable(layers2);

        layerDrawable2.setLayerInset(0, 0,0,0,0);
        layerDrawable2.setLayerInset(1, 1,0,0,1);
        layerDrawable2.setLayerInset(2, 1,1,0,0);
        layerDrawable2.setLayerInset(3, 1,1,1,0);
        // The face is inset by 1 px at the top, right and bottom but not on the left, which leaves
        // 1 px lines on those three edges.
        layerDrawable2.setLayerInset(4, 0,1,1,1);

        LayerDrawable layerDrawable3 = new LayerDrawable(layers2);

        layerDrawable3.setLayerInset(0, 0,0,1,0);
        layerDrawable3.setLayerInset(1, 1,0,0,1);
        layerDrawable3.setLayerInset(2, 1,1,0,0);
        layerDrawable3.setLayerInset(3, 1,1,1,0);
        layerDrawable3.setLayerInset(4, 0,1,1,1);

        // Both buttons receive the same LayerDrawable instance, so they share one drawable and its
        // state.
        btnCancel.setBackgroundDrawable(layerDrawable2);
        btnConfirm.setBackgroundDrawable(layerDrawable2);

        btnConfirm.setOnClickListener(new CancelBookingListener(this, checkAgreeTanc, dialog));
        btnCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
        exitBtn.setOnClickListener(new BookingDetailsDismissListener(this, dialog));
    }

    /**
     * Sets the static labels, hides the actions that depend on the booking (check-in, cancel and
     * QR) and starts the load. LoadBookingDetailsTask.onPostExecute shows those actions again as
     * far as the data allows.
     */
    public void populateViews() {
        bookingTitleText.setText(localizedResources.getString(R.string.booking_details));

        checkInTitleText.setText(localizedResources.getString(R.string.check_in_date));
        checkOutTitleText.setText(localizedResources.getString(R.string.check_out_date));
        extraTitleText.setText(localizedResources.getString(R.string.extras));

        extraPriceOriTitleText.setText(localizedResources.getString(R.string.extra_s_price));
        extraPriceTitleText.setText(localizedResources.getString(R.string.total_extra_s_price));
        totalPriceTitleText.setText(localizedResources.getString(R.string.total_price));
        depositTitleText.setText(localizedResources.getString(R.string.deposit));

        checkInButton.setVisibility(View.GONE);

        styleButtons();
        cancelButton.setVisibility(View.GONE);

        qrLayout.setVisibility(View.GONE);

        // A package booking, with no hotel id but a be_id, has only one date. The check-out row is
        // hidden and the first date is labelled simply as a date.
        if (hotelId.equals("") && !beId.equals("")) {
            checkoutLayout.setVisibility(View.GONE);
            checkInTitleText.setText(localizedResources.getString(R.string.date)+" :");
        } else {
            checkoutLayout.setVisibility(View.VISIBLE);
            checkInTitleText.setText(localizedResources.getString(R.string.check_in_date)+" :");
        }

        // The account lists are emptied before reloading, so an account from an earlier load
        // cannot fill the check-in form.
        selfAccounts.clear();
        checkInAccounts.clear();

        LoadBookingDetailsTask loadBookingDetailsTask = new LoadBookingDetailsTask();
        // execute() uses AsyncTask's serial executor, so this task runs one after another with any
        // task started from its onPostExecute.
        loadBookingDetailsTask.execute();
    }

    /**
     * Applies theme colours to the cancel, show-QR and check-in buttons. It reads secondaryColor
     * and buttonColor, so it must run after onCreate has loaded them.
     */
    public void styleButtons() {
        GradientDrawable shapefour = new GradientDrawable();
        shapefour.setShape(GradientDrawable.RECTANGLE);

        // All eight radii are 0, which gives square corners.
        shapefour.setCornerRadii(new float[]{
                0, 0,
                0, 0,
                0, 0,
                0, 0
        });
        shapefour.setColor(Color.parseColor(secondaryColor));
        cancelButton.setBackgroundDrawable(shapefour);

        bookNowText.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable shapeFive = new GradientDrawable();
        shapeFive.setShape(GradientDrawable.RECTANGLE);
        shapeFive.setCornerRadius(10);
        shapeFive.setColor(getResources().getColor(R.color.white));
        shapeFive.setStroke(2, Color.parseColor(secondaryColor));

        showQrButton.setBackgroundDrawable(shapeFive);

        showQrButton.setTextColor(Color.parseColor(secondaryColor));
        checkInButtonText.setTextColor(Color.parseColor(secondaryColor));

        GradientDrawable shapeSix = new GradientDrawable();
        shapeSix.setShape(GradientDrawable.RECTANGLE);
        shapeSix.setCornerRadius(10);
        shapeSix.setColor(getResources().getColor(R.color.white));
        shapeSix.setStroke(3, Color.parseColor(secondaryColor));

        ColorStateList lightGray = ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.light_gray));
        checkInButton.setBackgroundDrawable(shapeSix);

        // From API 21 the plain shape is replaced by a ripple that draws shapeSix and also uses it
        // as its mask. Older devices keep the plain shape set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkInButton.setBackground(new RippleDrawable(lightGray, shapeSix, shapeSix));
        }
    }

    /**
     * Reads agent again from the preferences instead of using the field, and skips the check when
     * the value is empty or the "null" default.
     */
    private void checkAgentSession() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        String agent = sharedPreferences.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Appends the current language as a lang parameter. It joins with "&", so the URL must already
     * contain a query string: a URL ending in "?form=a" with language "en" becomes
     * "?form=a&lang=en". It also refreshes the language field and is called from the tasks'
     * background threads.
     */
    public String appendLanguage(String apiUrl) {
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = pref.getString("language", "en");

        // An empty language or the text "null" adds no lang parameter, so the server's default
        // language applies.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")){
            apiUrl += "&lang="+language;
        }

        return apiUrl;
    }

    /**
     * One guest identity returned by getCheckInAccount. The guest list displays maskIcNo, while
     * the form is filled with icNo. Text fields default to "", so a setter that is never called
     * leaves a blank rather than null in the form.
     */
    public class GuestAccount {
        String customerVerificationId;
        String customerId;
        String fullName = "", icNo = "", maskIcNo = "", gender = "", address = "", state = "", city = "", postcode="", country = "";
        /**
         * Set from the server status compared case-insensitively with "verified". A verified
         * account locks the form fields in fillCheckInForm.
         */
        boolean verified = false;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getGender() {
            return gender;
        }

        public String getIcNo() {
            return icNo;
        }

        public String getMaskIcNo() {
            return maskIcNo;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getState() {
            return state;
        }

        public String getCustomerVerificationId() {
            return customerVerificationId;
        }

        public boolean isVerified() {
            return verified;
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

        public void setCustomerVerificationId(String customerVerificationId) {
            this.customerVerificationId = customerVerificationId;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }
    }

    /**
     * Fetches the booking through bookingDetailV2 and copies it into the activity's fields on a
     * background thread. All view updates wait for onPostExecute, which runs on the UI thread.
     */
    public class LoadBookingDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to onPostExecute.
         */
        boolean failed = false;
        String errorText = "";

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";

            // A hotel booking sends hotel_id and a package booking sends be_id. Every value is
            // concatenated into the URL without URL encoding.
            if (beId.equals("")) {
                postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=bookingapps&action=bookingDetailV2&company_id=" + companyId + "&booking_id=" + bookingId+ "&agent="+agent+"&hotel_id="+hotelId;
            } else {
                postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=bookingapps&action=bookingDetailV2&company_id=" + companyId + "&booking_id=" + bookingId + "&agent="+agent+"&be_id="+beId;
            }

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.print(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                // The cast is to plain HttpURLConnection, so this request works whether the base
                // URL is http or https.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                // getResponseCode sends the request. getInputStream below throws IOException for
                // an error status, and that failure lands in the outer catch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + postReceiverUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops the line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());

                    // Any other status parses nothing and marks the load as failed, so onPostExecute
                    // shows the server message instead of the fields.
                    String status = jsonObj.getString("status");

                    if (status.equals("OK")) {
                        // room_list and extra_list must both be present as arrays; a missing one
                        // throws JSONException and the whole load is reported as failed.
                        JSONObject result = jsonObj.getJSONObject("result");
                        JSONObject priceObject = result.getJSONObject("price");
                        JSONArray roomArray = result.getJSONArray("room_list");
                        JSONArray extraArray = result.getJSONArray("extra_list");

                        JSONObject jsonRoom;

                        // The list is cleared before refilling so that a repeated load does not
                        // duplicate rows.
                        rooms.clear();
                        for (int x = 0; x < roomArray.length(); x++) {
                            jsonRoom = roomArray.getJSONObject(x);

                            RoomItem roomItem = new RoomItem();

                            String roomId = jsonRoom.getString("room_id");
                            String name = jsonRoom.getString("name");
                            int quantity = jsonRoom.getInt("quantity");

                            roomItem.setRoomId(roomId);
                            roomItem.setName(name);
                            roomItem.setQuantity(quantity);

                            rooms.add(roomItem);
                        }

                        extras.clear();
                        for (int x = 0; x < extraArray.length(); x++) {
                            jsonRoom = extraArray.getJSONObject(x);

                            ExtraItem extraItem = new ExtraItem();

                            String extraId = jsonRoom.getString("extra_id");
                            String name = jsonRoom.getString("name");

                            extraItem.setName(name);
                            extraItem.setExtraId(extraId);

                            extras.add(extraItem);
                        }

                        // hotelId is overwritten here with the server value, without the
                        // "0"-to-empty mapping done in onCreate. The later checks in RoomAdapter
                        // and onPostExecute use this value.
                        hotelId = result.getString("hotel_id");
                        hotelName = result.getString("hotel_name");
                        dateFrom = result.getString("date_from");
                        dateTo = result.getString("date_to");
                        paymentMethod = result.getString("payment_method");
                        bookingNumber = result.getString("booking_number");
                        // getInt also accepts a numeric string, but throws JSONException when the
                        // value is not a number.
                        allowCancel = result.getInt("allow_cancel");
                        allowReview = result.getString("allow_review");
                        currency = priceObject.getString("currency");

                        //---Retrieve Prices--------------------------------------------------------------------------------------------
                        String roomPriceString = priceObject.getString("room");

                        // getString returns a JSON null as the text "null", so both an empty price
                        // and a null price become 0; a value such as "12.50" parses to 12.5.
                        if (roomPriceString.equals("") || roomPriceString.equals("null") || roomPriceString.equals(null)) {
                            roomPrice = 0;
                        } else {
                            roomPrice = Double.parseDouble(roomPriceString);
                        }

                        String roomExtraString = priceObject.getString("extra");

                        if (roomExtraString.equals("") || roomExtraString.equals("null") || roomExtraString.equals(null)) {
                            extraPrice = 0;
                        } else {
                            extraPrice = Double.parseDouble(roomExtraString);
                        }

                        String totalPriceString = priceObject.getString("total");

                        if (totalPriceString.equals("") || totalPriceString.equals("null") || totalPriceString.equals(null)) {
                            totalPrice = 0;
                        } else {
                            totalPrice = Double.parseDouble(totalPriceString);
                        }

                        String taxPriceString = priceObject.getString("tax");

                        if (taxPriceString.equals("") || taxPriceString.equals("null") || taxPriceString.equals(null)) {
                            taxAmount = 0;
                        } else {
                            taxAmount = Double.parseDouble(taxPriceString);
                        }

                        String depositString = priceObject.getString("deposit");

                        if (depositString.equals("") || depositString.equals("null") || depositString.equals(null)) {
                            deposit = 0;
                        } else {
                            deposit = Double.parseDouble(depositString);
                        }

                        //Discount
                        String discountString = priceObject.getString("discount");
                        if (discountString.equals("") || discountString.equals("null") || discountString.equals(null)) {
                            discount= 0;
                        } else {
                            discount = Double.parseDouble(discountString);
                        }
                        //-------------------------------------------------------------------------------------------------------------

                        //---Retrieve Booking Status-------------------------------------------------------------------------------------
                        bookingStatus = result.getString("status");
                        bookingDate = result.getString("date_booking");
                        //---------------------------------------------------------------------------------------------------------------

                        if (result.has("ihotel_allow_check_in")) {
                            if (result.getString("ihotel_allow_check_in").equals("1")) {
                                allowCheckIn = true;
                            }
                        }

                        if (result.has("ihotel_already_check_in")) {
                            if (result.getString("ihotel_already_check_in").equals("1")) {
                                alreadyCheckedIn = true;
                            }
                        }

                        if (result.has("ihotel_guest_check_in")) {
                            guestCheckIn = result.getString("ihotel_guest_check_in");
                        }
                    } else {
                        failed = true;
                        // optString returns "" when the message is missing, so the error dialog
                        // can appear with no text.
                        errorText = jsonObj.optString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    // The raw body is appended to the exception message, so the dialog shows
                    // exactly what the server sent.
                    errorText = e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                // Covers both connection failures and HTTP error statuses raised by
                // getInputStream.
                errorText = e.getMessage();
            }
            return null;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed first in both outcomes, so the error dialog is not covered by the loading
            // overlay.
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorText);
            } else {
                // formatDate returns "" for a date it cannot parse, which leaves the field blank.
                checkInDateText.setText(formatDate(dateFrom));
                if (!dateTo.isEmpty()){
                    checkOutDateText.setText(formatDate(dateTo));
                }

                // Discount left over after the room price is applied to the extras
                double extraPriceProcess = extraPrice;
                double discountProcess = discount;

                // Worked example with roomPrice 100 and extras 50. With discount 130, 30 is left
                // for the extras and they show 20. With discount 200, the leftover 100 is capped
                // at 50 and the extras show 0. With discount 80, nothing reaches the extras.
                if (discountProcess > roomPrice && extraPriceProcess > 0){
                    discountProcess = discountProcess - roomPrice;

                    if (discountProcess > extraPriceProcess){
                        discountProcess = extraPriceProcess;
                    }

                    extraPriceProcess = extraPriceProcess - discountProcess;
                } else {
                    discountProcess = 0;
                }

                // %.2f with Locale.US always uses a dot as the decimal separator, so 20 is shown
                // as "20.00".
                extraPriceDiscountText.setText("-"+String.format(Locale.US,"%.2f", discountProcess)+" "+currency);
                extraPriceOriText.setText(String.format(Locale.US,"%.2f", extraPrice)+" "+currency);
                extraPriceText.setText(String.format(Locale.US,"%.2f", extraPriceProcess)+" "+currency);
                totalPriceText.setText(String.format(Locale.US,"%.2f", totalPrice)+" "+currency);
                depositText.setText(String.format(Locale.US,"%.2f", deposit)+" "+currency);

                SpannableStringBuilder str = new SpannableStringBuilder(localizedResources.getString(R.string.booking_details) +" - " + bookingNumber);
                // The span always covers the first 17 characters, so the built title must be at
                // least 17 characters long or setSpan throws IndexOutOfBoundsException.
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookingTitleText.setText(str);

                // The adapters receive the same list objects that doInBackground filled, and each
                // bind also reads roomPrice, discount and currency from the activity.
                RoomAdapter roomAdapter = new RoomAdapter(context, rooms);
                roomRecyclerView.setAdapter(roomAdapter);
                roomRecyclerView.setLayoutManager(new LinearLayoutManager(context));

                ExtraAdapter extraAdapter = new ExtraAdapter(context, extras);
                extraRecyclerView.setAdapter(extraAdapter);
                extraRecyclerView.setLayoutManager(new LinearLayoutManager(context));

                // An empty extras list hides the whole extras section, including its price rows.
                if (extras.size() == 0) {
                    extraLayout.setVisibility(View.GONE);
                } else {
                    extraLayout.setVisibility(View.VISIBLE);
                }

                if (allowCancel == 0) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    // The policy loads in the background while the cancel button is already
                    // visible. showCancelPopup uses whatever cancellationPolicy holds at the
                    // moment it opens.
                    CancellationPolicyTask cancellationPolicyTask = new CancellationPolicyTask();
                    cancellationPolicyTask.execute();

                    cancelButton.setVisibility(View.VISIBLE);
                }

                // For a confirmed booking with check-in allowed, the guest accounts are fetched
                // and the check-in button is shown. Without check-in allowed, a QR code is made
                // only when today fits the booking dates. Any other status shows neither.
                if (bookingStatus.equalsIgnoreCase("confirmed") && allowCheckIn) {
                    // Started in this order on the serial executor, so selfAccounts is already
                    // filled when FetchCheckInListTask might open the form.
                    FetchSelfCheckInTask fetchSelfCheckInTask = new FetchSelfCheckInTask();
                    fetchSelfCheckInTask.execute();

                    FetchCheckInListTask fetchCheckInListTask = new FetchCheckInListTask();
                    fetchCheckInListTask.execute();

                    checkInButton.setVisibility(View.VISIBLE);
                }
                else if (bookingStatus.equalsIgnoreCase("confirmed") && !allowCheckIn) {
                    checkInButton.setVisibility(View.GONE);

                    if (hotelId.isEmpty()) {
                        // Packages have a single date, so today's date must equal date_from.
                        // millisBetween also returns 0 when date_from cannot be parsed.
                        if (millisBetween(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), dateFrom) == 0) {
                            QrCodeTask qrCodeTask = new QrCodeTask(bookingNumber, false);
                            qrCodeTask.execute();
                        }
                    } else {
                        // date_from and date_to parse to midnight, while the start here is the
                        // current moment. On the check-in day the first difference is at most 0,
                        // so the test passes. On the date_to day itself the second difference is
                        // already negative, so no QR is made.
                        if ((millisBetween("", dateFrom) <= 0) && (millisBetween("", dateTo) >= 0)) {
                            QrCodeTask qrCodeTask = new QrCodeTask(bookingNumber, false);
                            qrCodeTask.execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the signed-in user's own check-in account (get_self=1) into selfAccounts, which then
     * holds zero or one entry.
     */
    public class FetchSelfCheckInTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        boolean failed = false;
        String errorText = "";

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";

            postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=getCheckInAccount&agent="+agent+"&get_self=1";

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.print(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + postReceiverUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());

                    String status = jsonObj.getString("status");

                    // Cleared before the status check, so a non-OK reply leaves selfAccounts empty
                    // without any error; the form then opens blank on the self tab.
                    selfAccounts.clear();

                    if (status.equals("OK")) {
                        JSONObject result = jsonObj.getJSONObject("result");
                        JSONObject jsonAccount = result.getJSONObject("check_in_account");

                        String customerVerificationId = jsonAccount.getString("customer_verification_id");
                        String customerId = jsonAccount.getString("customer_id");
                        String fullName = jsonAccount.getString("full_name");
                        String icNo = jsonAccount.getString("ic_no");
                        String maskIcNo = jsonAccount.getString("mask_ic_no");
                        String gender = jsonAccount.getString("gender");
                        String address = jsonAccount.getString("address_1");
                        String state = jsonAccount.getString("state");
                        String city = jsonAccount.getString("city");
                        String postcode = jsonAccount.getString("postcode");
                        String country = jsonAccount.getString("country");
                        // Only a status equal to "verified", ignoring case, counts as verified;
                        // any other status leaves the account editable.
                        boolean verified = jsonAccount.getString("status").equalsIgnoreCase("verified") ? true : false;

                        GuestAccount guestAccount = new GuestAccount();
                        guestAccount.setCustomerVerificationId(customerVerificationId);
                        guestAccount.setCustomerId(customerId);
                        guestAccount.setFullName(fullName);
                        guestAccount.setIcNo(icNo);
                        guestAccount.setMaskIcNo(maskIcNo);
                        guestAccount.setGender(gender);
                        guestAccount.setAddress(address);
                        guestAccount.setState(state);
                        guestAccount.setCity(city);
                        guestAccount.setPostcode(postcode);
                        guestAccount.setCountry(country);
                        guestAccount.setVerified(verified);

                        selfAccounts.add(guestAccount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorText = e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // A successful fetch needs no UI update here; fillCheckInForm reads the account when
            // the form opens.
            if (failed) {
                showErrorDialog(errorText);
            }
        }
    }

    /**
     * Loads the user's saved guests, sorted by full name, into checkInAccounts and records whether
     * selectedOtherCheckInId is among them. onPostExecute then either opens the form on the
     * other-guest tab or fetches that guest by id.
     */
    public class FetchCheckInListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        boolean failed = false;
        String errorText = "";
        boolean found = false;

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";

            postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=getCheckInAccount&agent="+agent+"&sort_by=full_name&sort_order=asc";

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.print(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + postReceiverUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());

                    String status = jsonObj.getString("status");

                    // Cleared before the status check, so a non-OK reply leaves the list empty
                    // without an error.
                    checkInAccounts.clear();

                    if (status.equals("OK")) {
                        JSONObject result = jsonObj.getJSONObject("result");
                        // The accounts sit under result.check_in_accounts.list; a missing level
                        // throws JSONException and is reported as a failure.
                        JSONArray jsonAccounts = result.getJSONObject("check_in_accounts").getJSONArray("list");
                        checkInAccounts.clear();

                        for (int i=0; i<jsonAccounts.length(); i++){
                            JSONObject jsonObject = jsonAccounts.getJSONObject(i);

                            String customerVerificationId = jsonObject.getString("customer_verification_id");
                            String customerId = jsonObject.getString("customer_id");
                            String fullName = jsonObject.getString("full_name");
                            String icNo = jsonObject.getString("ic_no");
                            String maskIcNo = jsonObject.getString("mask_ic_no");
                            String gender = jsonObject.getString("gender");
                            String address = jsonObject.getString("address_1");
                            String state = jsonObject.getString("state");
                            String city = jsonObject.getString("city");
                            String postcode = jsonObject.getString("postcode");
                            String country = jsonObject.getString("country");
                            boolean verified = jsonObject.getString("status").equalsIgnoreCase("verified") ? true : false;

                            GuestAccount guestAccount = new GuestAccount();
                            guestAccount.setCustomerVerificationId(customerVerificationId);
                            guestAccount.setCustomerId(customerId);
                            guestAccount.setFullName(fullName);
                            guestAccount.setIcNo(icNo);
                            guestAccount.setMaskIcNo(maskIcNo);
                            guestAccount.setGender(gender);
                            guestAccount.setAddress(address);
                            guestAccount.setState(state);
                            guestAccount.setCity(city);
                            guestAccount.setPostcode(postcode);
                            guestAccount.setCountry(country);
                            guestAccount.setVerified(verified);

                            checkInAccounts.add(guestAccount);

                            // found stays false unless some entry's verification id equals the
                            // pre-selected id exactly.
                            if (selectedOtherCheckInId.equals(customerVerificationId)) {
                                found = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorText = e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorText);
            } else {
                // With no pre-selected guest, the form is not opened from here.
                if (!selectedOtherCheckInId.isEmpty()) {
                    if (found) {
                        isSelfCheckIn = false;
                        showCheckInForm();
                    } else {
                        // A guest missing from the list is fetched by id and appended, and that
                        // task opens the form itself.
                        FetchCheckInAccountTask fetchCheckInAccountTask = new FetchCheckInAccountTask();
                        fetchCheckInAccountTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Fetches one guest by selectedOtherCheckInId and appends it to checkInAccounts, so the form
     * can show a guest the list request did not return.
     */
    public class FetchCheckInAccountTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        boolean failed = false;
        String errorText = "";
        boolean found = false;

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";

            postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=getCheckInAccount&agent="+agent+"&customer_verification_id="+selectedOtherCheckInId;

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.print(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + postReceiverUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());

                    String status = jsonObj.getString("status");

                    if (status.equals("OK")) {
                        JSONObject result = jsonObj.getJSONObject("result");
                        JSONObject jsonAccount = result.getJSONObject("check_in_account");

                        String customerVerificationId = jsonAccount.getString("customer_verification_id");
                        String customerId = jsonAccount.getString("customer_id");
                        String fullName = jsonAccount.getString("full_name");
                        String icNo = jsonAccount.getString("ic_no");
                        String maskIcNo = jsonAccount.getString("mask_ic_no");
                        String gender = jsonAccount.getString("gender");
                        String address = jsonAccount.getString("address_1");
                        String state = jsonAccount.getString("state");
                        String city = jsonAccount.getString("city");
                        String postcode = jsonAccount.getString("postcode");
                        String country = jsonAccount.getString("country");
                        boolean verified = jsonAccount.getString("status").equalsIgnoreCase("verified") ? true : false;

                        GuestAccount guestAccount = new GuestAccount();
                        guestAccount.setCustomerVerificationId(customerVerificationId);
                        guestAccount.setCustomerId(customerId);
                        guestAccount.setFullName(fullName);
                        guestAccount.setIcNo(icNo);
                        guestAccount.setMaskIcNo(maskIcNo);
                        guestAccount.setGender(gender);
                        guestAccount.setAddress(address);
                        guestAccount.setState(state);
                        guestAccount.setCity(city);
                        guestAccount.setPostcode(postcode);
                        guestAccount.setCountry(country);
                        guestAccount.setVerified(verified);

                        // Appended rather than replacing the list, so the guest grid shows this
                        // account after the listed guests.
                        checkInAccounts.add(guestAccount);

                        if (selectedOtherCheckInId.equals(customerVerificationId)) {
                            found = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorText = e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorText);
            } else {
                // If the reply was not OK or carried a different id, the pre-selection is dropped,
                // and fillCheckInForm leaves the other-guest tab blank.
                if (!found) {
                    selectedOtherCheckInId = "";
                }

                // The form opens on the other-guest tab in both cases.
                isSelfCheckIn = false;

                System.out.println(" fklsfjklfjsflsXXXX "+selectedOtherCheckInId);
                showCheckInForm();
            }
        }
    }

    /**
     * Shows errorText in an alert with a single-space title and one OK button handled by
     * CancelBookingDialogListener. Every task reports its failures through here.
     */
    public void showErrorDialog(String errorText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");

        builder.setMessage(errorText);

        builder.setNegativeButton("OK", new CancelBookingDialogListener(this));
        builder.show();
    }

    /**
     * One room line from room_list. Only the name and quantity are read for display; the prices
     * shown with it come from the booking-wide roomPrice.
     */
    public class RoomItem {
        String roomId;
        String name;
        int quantity;

        public String getName() {
            return name;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * One extra from extra_list; only its name is displayed.
     */
    public class ExtraItem {
        String extraId;
        String name;

        public void setExtraId(String extraId) {
            this.extraId = extraId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Shows each room row with booking-wide figures rather than per-room prices: every row repeats
     * roomPrice, the discount and the net price.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
        Context context;
        ArrayList<RoomItem> rooms;

        public RoomAdapter(Context context, ArrayList<RoomItem> rooms) {
            this.context = context;
            this.rooms = rooms;
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            RoomItem room = rooms.get(position);

            holder.nameText.setText(room.getName());
            // The unit price divides the whole room price by this row's quantity, so 300 with
            // quantity 3 shows "100.00 <currency> x 3". Because this is double division, quantity
            // 0 gives Infinity, or NaN when roomPrice is also 0.
            holder.quantityText.setText(String.format(Locale.US, "%.2f", roomPrice/room.getQuantity())+" "+ currency+" x " +room.getQuantity());

            holder.originalPriceText.setText(String.format(Locale.US,"%.2f", roomPrice)+" "+currency);

            // Clamps the activity's discount field itself, not a copy, so after the first bind
            // discount never exceeds roomPrice. The extras split in onPostExecute has already used
            // the unclamped value. Example: roomPrice 100 with discount 130 shows -100.00 and a
            // net of 0.00.
            if (discount > roomPrice){
                discount = roomPrice;
            }

            holder.discountText.setText("-"+String.format(Locale.US,"%.2f", discount)+" "+currency);

            double discountedPrice = roomPrice - discount;

            if (discountedPrice < 0){
                discountedPrice = 0;
            }

            holder.priceText.setText(String.format(Locale.US,"%.2f", discountedPrice)+" "+currency);

            // An empty hotelId, as set from the server response, labels the row as a package price
            // instead of a room price.
            if (hotelId.isEmpty()){
                holder.priceTitleText.setText(localizedResources.getString(R.string.booking_hotel_packageprice));
            } else {
                holder.priceTitleText.setText(localizedResources.getString(R.string.booking_hotel_roomprice));
            }
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public RoomAdapter.RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for its layout params but does not attach, because
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_dashboard_roomv2, parent, false);
            return new RoomAdapter.RoomViewHolder(itemView);
        }

        public class RoomViewHolder extends RecyclerView.ViewHolder  {
            TextView nameText, quantityText, originalPriceText, discountText, priceText, priceTitleText;

            public RoomViewHolder(View itemView) {
                super(itemView);

                nameText =  itemView.findViewById(R.id.txtRoomName);
                quantityText =  itemView.findViewById(R.id.txtRoomQuantity);
                originalPriceText =  itemView.findViewById(R.id.txtroompriceori);
                discountText =  itemView.findViewById(R.id.txtroompricediscount);
                priceText =  itemView.findViewById(R.id.txtroomprice);
                priceTitleText =  itemView.findViewById(R.id.txtroomprice_title);
            }
        }
    }

    /**
     * Lists extras by name only; the view holder hides the row's quantity field.
     */
    public class ExtraAdapter extends RecyclerView.Adapter<ExtraAdapter.ExtraViewHolder> {
        Context context;
        ArrayList<ExtraItem> extras;

        public ExtraAdapter(Context context, ArrayList<ExtraItem> extras) {
            this.context = context;
            this.extras = extras;
        }

        @Override
        public void onBindViewHolder(ExtraViewHolder holder, int position) {
            ExtraItem extra = extras.get(position);

            holder.nameText.setText(extra.getName());
        }

        @Override
        public int getItemCount() {
            return extras.size();
        }

        @Override
        public ExtraAdapter.ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_dashboard_extra_list, parent, false);
            return new ExtraAdapter.ExtraViewHolder(itemView);
        }

        public class ExtraViewHolder extends RecyclerView.ViewHolder  {
            TextView nameText, quantityText;

            public ExtraViewHolder(View itemView) {
                super(itemView);

                // Uses the room row's view ids, so the extra row layout must define those same
                // ids.
                nameText =  itemView.findViewById(R.id.txtRoomName);
                quantityText =  itemView.findViewById(R.id.txtRoomQuantity);

                quantityText.setVisibility(View.GONE);
            }
        }
    }

    // Milliseconds from start (now when start is empty) to end; 0 when a date cannot be parsed
    public long millisBetween(String start, String end) {

        long millisBet = 0;

        // Both dates parse to midnight in the device time zone, while an empty start uses the
        // current instant including the time of day. Two dates two days apart give 172800000 (2 ×
        // 86400000) when no clock change falls between them.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date1 = null;

        try {
            if (start.equals("")) {
                date1 = Calendar.getInstance().getTime();
            } else {
                // parse reads only the leading date, so any text after it, such as a time, is
                // ignored.
                date1 = myFormat.parse(start);
            }
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);

            Date date2 = myFormat.parse(end);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);

            long startTime = c1.getTimeInMillis();
            long endTime = c2.getTimeInMillis();
            millisBet = endTime - startTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisBet;
    }

    /**
     * Builds the shared loading overlay. It is shown before its content view is replaced with the
     * progressdialog layout, and a BadTokenException from a window that is not attached is
     * ignored. Callers call show() again, which returns early while the dialog is already showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // Cannot be cancelled, so the back key cannot dismiss it; each task's onPostExecute
        // dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Encodes qrCodeData as a WIDTH × HEIGHT QR matrix and paints it into a bitmap pixel by pixel.
     * It returns null when the encoder rejects the input with IllegalArgumentException, and lets
     * WriterException reach the caller.
     */
    Bitmap generateQrBitmap(String qrCodeData) throws com.google.zxing.WriterException {
        com.google.zxing.common.BitMatrix bitMatrix;
        try {
            bitMatrix = new com.google.zxing.MultiFormatWriter().encode(
                    qrCodeData,
                    com.google.zxing.BarcodeFormat.QR_CODE,
                    WIDTH, HEIGHT, null);

        } catch (IllegalArgumentException ex) {
            return null;
        }

        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are stored row by row, so (x, y) lives at index y × width + x; in a 500-wide
            // matrix, (3, 2) is index 1003.
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set bits take the black colour resource and clear bits take the white one, and
                // the resource is looked up again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }

        // ARGB_4444 uses two bytes per pixel, which is enough for a two-colour image.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // The stride of WIDTH matches the row offset used above only while the matrix is exactly
        // WIDTH pixels wide.
        bitmap.setPixels(pixels, 0, WIDTH, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Generates qrBitmap for a booking number off the UI thread and then reveals the QR section.
     * When showPopup is true, as after a successful check-in save, it also opens the QR popup.
     */
    public class QrCodeTask extends AsyncTask<String, String, String> {

        String bookingNumber;
        boolean showPopup = false;

        public QrCodeTask(String bookingNumber, boolean showPopup) {
            this.bookingNumber = bookingNumber;
            this.showPopup = showPopup;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Assigns the shared field, so the popup shows the most recently generated code;
                // on WriterException the previous bitmap remains.
                qrBitmap = generateQrBitmap(bookingNumber);
            } catch (com.google.zxing.WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (showPopup) {
                showQrPopup(bookingNumber);
            }

            // The section becomes visible even when generation returned null.
            qrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a dialog showing the booking number and qrBitmap on quinaryColor panels. It reads
     * qrBitmap at call time, so it relies on a QrCodeTask having finished first.
     */
    final void showQrPopup(String bookingNumber) {
        View v = null;
        v = getLayoutInflater().inflate(R.layout.popup_qr_booking, null);
        RelativeLayout cardTitleLayout = v.findViewById(R.id.title_layout);
        Button exitBtn = v.findViewById(R.id.exitBtn);

        LinearLayout mainlayout = v.findViewById(R.id.main_layout);

        ImageView qrImg = v.findViewById(R.id.qr_img);

        RelativeLayout qrlayout = v.findViewById(R.id.qr_layout);

        TextView txtBookingID = v.findViewById(R.id.txtBookingID);

        txtBookingID.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable shapetop = new GradientDrawable();
        shapetop.setShape(GradientDrawable.RECTANGLE);
        shapetop.setCornerRadii(new float[] { 30, 30, 30,30, 0, 0,0, 0});
        shapetop.setColor(Color.parseColor(quinaryColor));
        cardTitleLayout.setBackgroundDrawable(shapetop);

        GradientDrawable mainlayoutShape = new GradientDrawable();
        mainlayoutShape.setShape(GradientDrawable.RECTANGLE);
        // Only the bottom two corners are rounded, matching the top-rounded title strip so the
        // panels look like one card.
        mainlayoutShape.setCornerRadii(new float[] { 0, 0, 0,0, 30, 30,30, 30});
        mainlayoutShape.setColor(Color.parseColor(quinaryColor));
        mainlayout.setBackgroundDrawable(mainlayoutShape);

        GradientDrawable qrlayoutShape = new GradientDrawable();
        qrlayoutShape.setShape(GradientDrawable.RECTANGLE);
        qrlayoutShape.setCornerRadii(new float[] { 0, 0, 0,0, 0, 0,0, 0});
        qrlayoutShape.setColor(Color.parseColor(quinaryColor));
        qrlayout.setBackgroundDrawable(qrlayoutShape);


        final Dialog dialog = new Dialog( context );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( v );
        dialog.setCancelable( true );
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom( dialog.getWindow().getAttributes() );
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes( lp );
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        txtBookingID.setText(bookingNumber);

        // With no bitmap yet, the image view keeps whatever image its layout defines.
        if (qrBitmap != null) {
            qrImg.setImageBitmap(qrBitmap);
        }

        exitBtn.setOnClickListener(new BookingDetailsDismissListener3(this, dialog));
    }

    /**
     * Converts yyyy-MM-dd text into dd MMM yyyy with English month abbreviations. Input that
     * cannot be parsed returns "", and parse ignores any text after the date.
     */
    public String formatDate(String dateTime) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = "";

        try {
            Date mDate = parser.parse(dateTime);
            date = new SimpleDateFormat("dd MMM yyyy",Locale.US).format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Loads the cancellation policy HTML into cancellationPolicy. A package booking sends only
     * company_id, without hotel_id.
     */
    public class CancellationPolicyTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorText = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";

            if (beId.equals("")){
                postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=cancellationPolicy&company_id="+companyId+"&hotel_id="+hotelId;
            } else {
                postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=cancellationPolicy&company_id="+companyId;
            }

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.print(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + postReceiverUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                String responseString = response.toString();
                try {
                    JSONObject jsonObj = new JSONObject(responseString);

                    // There is no status check: any reply containing result.cancellation_policy
                    // sets the field, and a reply without it leaves the field unchanged without an
                    // error.
                    if (jsonObj.has("result")) {
                        JSONObject jsonResult = jsonObj.getJSONObject("result");

                        if (jsonResult.has("cancellation_policy")) {
                            cancellationPolicy = jsonResult.getString("cancellation_policy");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorText = e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorText);
            }
        }
    }

    /**
     * Posts the cancellation to cancelBookingV2 and, on success, goes back to the booking list. A
     * login redirect triggers the agent session check, and any other refusal is shown as a toast.
     */
    public class CancelBookingTask extends AsyncTask<String, String, String> {

        String resultCode;
        String successMessage;
        String redirectUrl = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        boolean failed = false;
        String errorText = "";

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";
            String postData = "";

            if (beId.equals("")){
                // The form body is built by concatenation, starts with "&", and sends its values
                // without URL encoding.
                postData = "&company_id=" + companyId + "&agent=" + agent + "&hotel_id=" + hotelId + "&booking_id=" + bookingId;
            } else {
                postData = "&company_id=" + companyId + "&agent=" + agent + "&be_id=" + beId + "&booking_id=" + bookingId;
            }

            // Content-Length is the UTF-8 byte count of the body.
            byte[] postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;

            postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=cancelBookingV2";

            postReceiverUrl = appendLanguage(postReceiverUrl);

            try {
                URL url = new URL(postReceiverUrl);
                // Cast to HttpsURLConnection, so the base API URL must be https or the cast throws
                // ClassCastException.
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                // The body is written and closed before getResponseCode, which sends the request
                // and waits for the reply.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();


                // Get the status codes
                int respCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postReceiverUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + respCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response1 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response1.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response1.toString());

                String responseString = response1.toString();
                try {
                    JSONObject jsonObj = new JSONObject(responseString);

                    String status = jsonObj.getString("status");

                    if (status.equals("OK")) {
                        resultCode = "none";
                        successMessage = jsonObj.getString("message");
                    } else {
                        resultCode = jsonObj.getString("message");

                        if (jsonObj.getString("result").startsWith("{")) {
                            JSONObject jsonResult = jsonObj.getJSONObject("result");
                            redirectUrl = jsonResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorText = e.getMessage()+response1.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            System.out.println("FINISH");

            if (failed) {
                showErrorDialog(errorText);
            } else {
                // redirectUrl stays "" unless the server asked for a login.
                if (redirectUrl.equals("login")){
                    checkAgentSession();
                } else {
                    if (resultCode.equals("none")) {
                        Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.cancellation_will_be_processed), Toast.LENGTH_LONG).show();

                        //Go back to the booking list
                        Intent newPage = new Intent(context, Dashboard_Booking.class);
                        Bundle extras = new Bundle();
                        extras.putString("company_id", "");
                        extras.putString("company_name", "");

                        // Package bookings reopen the list on its travel package view; the company
                        // id and name are passed empty.
                        if (!beId.equals("")){
                            extras.putString("type_view", "travel_package");
                        }

                        newPage.putExtras(extras);
                        startActivity(newPage);
                        // finish() removes this screen, so pressing back does not return to the
                        // cancelled booking.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), resultCode, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Sends the check-in form, or a send request, to saveCheckInAccount. Actions "create" and
     * "update" post the guest details, and "update" also adds edit=1 with the account id. "send"
     * posts only the booking and the account id, and any other action posts an empty body.
     */
    public class SaveCheckInTask extends AsyncTask<String, String, String> {

        String resultCode;
        String successMessage;
        String redirectUrl = "";
        String bookingNo;
        ProgressDialog progressDialog;

        String action = "";
        String occupantType = "";
        String icNo = "";
        String fullName = "";
        String gender = "";
        String address = "";
        String city = "";
        String state = "";
        String postcode = "";
        String country = "";

        /**
         * The check-in form dialog; it is dismissed only after a successful save, so the entered
         * data stays on screen when saving fails.
         */
        Dialog dialog;

        public SaveCheckInTask(String action, String occupantType, String icNo, String fullName, String gender, String address, String city, String state, String postcode, String country, Dialog dialog) {
            this.action = action;
            this.occupantType = occupantType;
            this.icNo = icNo;
            this.fullName = fullName;
            this.gender = gender;
            this.address = address;
            this.city = city;
            this.state = state;
            this.postcode = postcode;
            this.country = country;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        boolean failed = false;
        String errorText = "";

        @Override
        protected String doInBackground(String... args) {
            String postReceiverUrl = "";
            String postData = "";

            try {
                // Name, address, state, country and city are URL-encoded, while icNo, gender and
                // postcode are sent as given. If encoding throws, fields not yet encoded keep
                // their raw values.
                fullName = URLEncoder.encode(fullName, "UTF-8");
                address = URLEncoder.encode(address, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");
                country = URLEncoder.encode(country, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (action.equals("create") || action.equals("update")) {
                if (beId.equals("")){
                    postData = "&hotel_id=" +hotelId+ "&booking_id=" + bookingId;
                } else {
                    postData = "&be_id=" +beId+ "&booking_id=" + bookingId;
                }

                postData = postData + "&occupant_type=" +occupantType+ "&ic_no=" + icNo +"&full_name=" + fullName;

                // Optional fields are sent only when non-empty, so a blank field is left out
                // rather than sent as an empty value.
                if (!gender.isEmpty()) {
                    postData = postData + "&gender=" + gender;
                }

                if (!address.isEmpty()) {
                    postData = postData + "&address_1=" + address;
                }

                if (!city.isEmpty()) {
                    postData = postData + "&city=" + city;
                }

                if (!state.isEmpty()) {
                    postData = postData + "&state=" + state;
                }

                if (!postcode.isEmpty()) {
                    postData = postData + "&postcode=" + postcode;
                }

                if (!country.isEmpty()) {
                    postData = postData + "&country=" + country;
                }

                // For self, the id comes from selfAccounts.get(0), so selfAccounts must hold the
                // user's account or IndexOutOfBoundsException is thrown. For others the id is
                // selectedOtherCheckInId, and any other occupant type sends no id.
                if (action.equals("update")) {
                    if (occupantType.equals("self")) {
                        postData = postData + "&edit=1&customer_verification_id=" + selfAccounts.get(0).getCustomerVerificationId();
                    } else if (occupantType.equals("others")) {
                        postData = postData + "&edit=1&customer_verification_id=" + selectedOtherCheckInId;
                    }
                }
            } else if (action.equals("send")) {
                if (beId.equals("")){
                    postData = "&hotel_id=" +hotelId+ "&booking_id=" + bookingId;
                } else {
                    postData = "&be_id=" +beId+ "&booking_id=" + bookingId;
                }

                if (occupantType.equals("self")) {
                    postData = postData + "&customer_verification_id=" + selfAccounts.get(0).getCustomerVerificationId();
                } else if (occupantType.equals("others")) {
                    postData = postData + "&customer_verification_id=" + selectedOtherCheckInId;
                }
            }

            byte[] postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;

            // agent travels in the URL query string, while the guest data travels in the request
            // body.
            postReceiverUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=BookingApps&action=saveCheckInAccount&dev=1&agent="+agent;

            postReceiverUrl = appendLanguage(postReceiverUrl);

            System.out.println("Sending to here "+postReceiverUrl);
            System.out.println("Sending to this-> "+postData);

            try {
                URL url = new URL(postReceiverUrl);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();


                // Get the status codes
                int respCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postReceiverUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + respCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response1 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response1.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response1.toString());

                String responseString = response1.toString();
                try {
                    JSONObject jsonObj = new JSONObject(responseString);

                    String status = jsonObj.getString("status");

                    // A successful reply must also carry a result key; when result is an object,
                    // it supplies booking_no.
                    if (status.equals("OK")) {
                        resultCode = "none";
                        successMessage = jsonObj.getString("message");

                        if (jsonObj.getString("result").startsWith("{")) {
                            JSONObject jsonResult = jsonObj.getJSONObject("result");
                            bookingNo = jsonResult.getString("booking_no");
                        }
                    } else {
                        resultCode = jsonObj.getString("message");

                        if (jsonObj.getString("result").startsWith("{")) {
                            JSONObject jsonResult = jsonObj.getJSONObject("result");
                            redirectUrl = jsonResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorText = e.getMessage()+response1.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorText = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            System.out.println("FINISH");

            if (failed) {
                showErrorDialog(errorText);
            } else {
                if (redirectUrl.equals("login")){
                    checkAgentSession();
                } else {
                    // On success, the form closes, the QR is regenerated with its popup, the
                    // pre-selected guest is cleared and both account lists are reloaded, in that
                    // order on the serial executor.
                    if (resultCode.equals("none")) {
                        dialog.dismiss();

                        QrCodeTask qrCodeTask = new QrCodeTask(bookingNumber, true);
                        qrCodeTask.execute();

                        // Cleared before the reload so that FetchCheckInListTask does not reopen
                        // the form on the other-guest tab.
                        selectedOtherCheckInId = "";

                        FetchSelfCheckInTask fetchSelfCheckInTask = new FetchSelfCheckInTask();
                        fetchSelfCheckInTask.execute();

                        FetchCheckInListTask fetchCheckInListTask = new FetchCheckInListTask();
                        fetchCheckInListTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), resultCode, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shows the saved guests inside the check-in form with masked id numbers; it displays at most
     * four, and the form shows a see-more link when there are more.
     */
    public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.GuestViewHolder> {
        Context context;
        ArrayList<GuestAccount> guests;
        Dialog dialog;
        Dashboard_Booking_DetailsV2 dashboardBookingDetailsV2 = Dashboard_Booking_DetailsV2.this;

        public GuestAdapter(Context context, ArrayList<GuestAccount> guests, Dialog dialog) {
            this.context = context;
            this.guests = guests;
            this.dialog = dialog;
        }

        @Override
        public void onBindViewHolder(GuestViewHolder holder, int position) {
            GuestAccount guest = guests.get(position);

            holder.nameText.setText(guest.getFullName());
            holder.icNoText.setText(guest.getMaskIcNo());

            // Each row's click listener receives this adapter and that row's account.
            holder.itemLayout.setOnClickListener(new BookingDetailsClickListener(this, guest));
        }

        @Override
        public int getItemCount() {
            // Capped at four, which is two rows in the two-column grid; with six guests, only the
            // first four are shown.
            if (guests.size() > 4) {
                return 4;
            } else {
                return guests.size();
            }
        }

        @Override
        public GuestAdapter.GuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_other_check_in, parent, false);
            return new GuestViewHolder(itemView);
        }

        public class GuestViewHolder extends RecyclerView.ViewHolder  {
            TextView nameText, icNoText;
            LinearLayout itemLayout;

            public GuestViewHolder(View itemView) {
                super(itemView);

                nameText =  itemView.findViewById(R.id.txtName);
                icNoText =  itemView.findViewById(R.id.txtIcNo);
                itemLayout =  itemView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Styles one of the two occupant tabs. Selected: secondaryColor fill, buttonColor text,
     * white-tinted icon and a visible check mark. Unselected: white fill with a 2 px grey stroke,
     * text_colour text and a hidden check mark.
     */
    public void styleOptionButton(boolean showSelected, LinearLayout layout, ImageView image, TextView txtOption, ImageView imgCheck) {
        if (showSelected) {
            GradientDrawable shapetop = new GradientDrawable();
            shapetop.setShape(GradientDrawable.RECTANGLE);

            shapetop.setCornerRadius(15);
            shapetop.setColor(Color.parseColor(secondaryColor));

            layout.setBackgroundDrawable(shapetop);

            txtOption.setTextColor(Color.parseColor(buttonColor));

            imgCheck.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(getResources().getColor(R.color.white)));

            ImageViewCompat.setImageTintList(imgCheck, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        } else {
            GradientDrawable shapetop = new GradientDrawable();
            shapetop.setShape(GradientDrawable.RECTANGLE);
            shapetop.setCornerRadius(15);
            shapetop.setColor(getResources().getColor(R.color.white));
            shapetop.setStroke(2, getResources().getColor(R.color.grey_breeze));
            layout.setBackgroundDrawable(shapetop);

            txtOption.setTextColor(getResources().getColor(R.color.text_colour));

            imgCheck.setVisibility(View.GONE);

            // Only the tab icon is re-tinted; the hidden check mark keeps its earlier white tint.
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(getResources().getColor(R.color.text_colour)));
        }
    }

    /**
     * Builds the check-in bottom sheet: a themed submit button, filtered text fields, the
     * saved-guest grid and the two occupant tabs. fillCheckInForm then loads the account for the
     * current tab, and each control's listener receives the views it needs to refill or submit the
     * form.
     */
    final void showCheckInForm() {
        View v = null;
        v = getLayoutInflater().inflate(R.layout.popup_checkin_form, null);

        RelativeLayout cardTitleLayout = v.findViewById(R.id.title_layout);

        TextView txtBigTitle =  v.findViewById( R.id.txtBigTitle );
        Button exitBtn =  v.findViewById( R.id.exitBtn );

        LinearLayout btnMyself = v.findViewById(R.id.btnMyself);
        ImageView imgbtnMyself =  v.findViewById(R.id.imgbtnMyself );
        TextView txtbtnMyself = v.findViewById(R.id.txtbtnMyself);
        ImageView checkbtnMyself = v.findViewById(R.id.checkbtnMyself);
        LinearLayout btnOther = v.findViewById(R.id.btnOther);
        ImageView imgbtnOther =  v.findViewById(R.id.imgbtnOther );
        TextView txtbtnOther = v.findViewById(R.id.txtbtnOther);
        ImageView checkbtnOther = v.findViewById(R.id.checkbtnOther);

        RelativeLayout verifiedLayout = v.findViewById(R.id.verified_layout);
        ImageView imgVerified =  v.findViewById(R.id.imgVerified );
        TextView txtVerified =  v.findViewById(R.id.txtVerified );
        TextView btnEditVerified =  v.findViewById(R.id.btnEditVerified );

        TextView txtFemale = v.findViewById(R.id.txtFemale);
        TextView txtMale = v.findViewById(R.id.txtMale);

        EditText etName = v.findViewById(R.id.etName);
        EditText etICNo = v.findViewById(R.id.etICNo);
        EditText etAddress = v.findViewById(R.id.etAddress);
        EditText etCity = v.findViewById(R.id.etCity);
        EditText etState = v.findViewById(R.id.etState);
        EditText etPostcode = v.findViewById(R.id.etPostcode);
        EditText etCountry = v.findViewById(R.id.etCountry);
        ImageView btnExpandAddress = v.findViewById(R.id.btnExpandAddress);
        LinearLayout addressLayout = v.findViewById(R.id.address_layout);

        RelativeLayout btnSubmit = v.findViewById(R.id.btnSubmit);
        TextView txtbtnSubmit = v.findViewById(R.id.txtbtnSubmit);

        LinearLayout otherListLayout = v.findViewById(R.id.other_list_layout);
        RecyclerView accountRecyclerView = v.findViewById(R.id.rv_other_list);
        TextView txtSeeMore = v.findViewById(R.id.txtSeeMoreOther);

        GradientDrawable shapetop = new GradientDrawable();
        shapetop.setShape(GradientDrawable.RECTANGLE);
        shapetop.setCornerRadii(new float[] { 30, 30, 30,30, 0, 0,0, 0});
        shapetop.setColor(getResources().getColor(R.color.white));
        cardTitleLayout.setBackgroundDrawable(shapetop);
        txtBigTitle.setTextColor(getResources().getColor(R.color.black));

        txtBigTitle.setText(localizedResources.getString(R.string.self_check_in));
        txtVerified.setText(localizedResources.getString(R.string.verified));

        verifiedLayout.setVisibility(View.GONE);
        txtbtnSubmit.setTextColor(Color.parseColor(buttonColor));
        GradientDrawable shapeFive = new GradientDrawable();
        shapeFive.setShape(GradientDrawable.RECTANGLE);
        shapeFive.setCornerRadius(10);
        shapeFive.setColor(Color.parseColor(secondaryColor));

        ColorStateList lightGray = ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.light_gray));
        btnSubmit.setBackgroundDrawable(shapeFive);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnSubmit.setBackground(new RippleDrawable(lightGray, shapeFive, shapeFive));
        }

        final Dialog dialog = new Dialog( context );

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( v );
        dialog.setCancelable( true );
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom( dialog.getWindow().getAttributes() );
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes( lp );
        // The dialog spans the full width and is anchored to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        verifiedLayout.setVisibility(View.GONE);
        txtVerified.setTextColor(Color.parseColor(quinaryColor));
        ImageViewCompat.setImageTintList(imgVerified, ColorStateList.valueOf(Color.parseColor(quinaryColor)));

        // Each field gets the same shared filter, which replaces any filters set in the layout.
        etName.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etICNo.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etCity.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etState.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etCountry.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etAddress.setFilters(new InputFilter[] { InputFilterHolder.filter });
        etPostcode.setFilters(new InputFilter[] { InputFilterHolder.filter });

        etName.setHint(localizedResources.getString(R.string.full_name));
        etICNo.setHint(localizedResources.getString(R.string.ic_no_passport));
        etAddress.setHint(localizedResources.getString(R.string.address));
        etCity.setHint(localizedResources.getString(R.string.city));
        etState.setHint(localizedResources.getString(R.string.state));
        etPostcode.setHint(localizedResources.getString(R.string.postal_code));
        etCountry.setHint(localizedResources.getString(R.string.country));

        verifiedLayout.setVisibility(View.GONE);

        // Uses the gender left over from the previous form; fillCheckInForm resets it just below.
        setGenderStyle(gender, txtMale, txtFemale);

        // The adapter wraps checkInAccounts itself, so an entry appended by
        // FetchCheckInAccountTask is already in this list.
        GuestAdapter adapter = new GuestAdapter(context, checkInAccounts, dialog);
        accountRecyclerView.setAdapter(adapter);
        accountRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        txtSeeMore.setVisibility(View.GONE);
        // See-more appears only when the grid's four-item cap hides some guests.
        if (checkInAccounts.size() > 4) {
            txtSeeMore.setVisibility(View.VISIBLE);
        }


        // The tab styles follow isSelfCheckIn, which the guest fetches set to false before opening
        // the form for a pre-selected guest.
        if (isSelfCheckIn) {
            styleOptionButton(true, btnMyself, imgbtnMyself, txtbtnMyself, checkbtnMyself);
            styleOptionButton(false, btnOther, imgbtnOther, txtbtnOther, checkbtnOther);
        } else {
            styleOptionButton(false, btnMyself, imgbtnMyself, txtbtnMyself, checkbtnMyself);
            styleOptionButton(true, btnOther, imgbtnOther, txtbtnOther, checkbtnOther);
        }

        // fromDropDown is false here, so a verified account locks the fields.
        fillCheckInForm(etName, etICNo, etAddress, etCity, etState, etPostcode, etCountry, isSelfCheckIn, otherListLayout, verifiedLayout, txtMale, txtFemale, false);

        // The address section's open or closed state carries over from the previous opening,
        // because addressExpanded is an activity field.
        if (addressExpanded) {
            btnExpandAddress.setImageResource(R.drawable.arrow_bottom);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            btnExpandAddress.setImageResource(R.drawable.arrow_right);
            addressLayout.setVisibility(View.GONE);
        }

        btnExpandAddress.setOnClickListener(new BookingExpandListener(this, btnExpandAddress, addressLayout));
        btnMyself.setOnClickListener(new BookingDetailsTabClickListener(this, btnMyself, imgbtnMyself, txtbtnMyself, checkbtnMyself, btnOther, imgbtnOther, txtbtnOther, checkbtnOther,
                etName, etICNo,etAddress, etCity, etState, etPostcode, etCountry, otherListLayout, verifiedLayout, txtMale, txtFemale));
        btnOther.setOnClickListener(new BookingEditClickListener(this, btnMyself, imgbtnMyself, txtbtnMyself, checkbtnMyself, btnOther, imgbtnOther, txtbtnOther, checkbtnOther,
                etName, etICNo, etAddress, etCity, etState, etPostcode, etCountry, otherListLayout, verifiedLayout, txtMale, txtFemale));
        txtFemale.setOnClickListener(new GenderFemaleClickListener(this, txtMale, txtFemale));
        txtMale.setOnClickListener(new GenderSelectListener(this, txtMale, txtFemale));
        txtSeeMore.setOnClickListener(new BookingCheckInClickListener(this, dialog));
        btnSubmit.setOnClickListener(new BookingDetailsSaveListener(this, etName, etICNo, etAddress, etCity, etState, etPostcode, etCountry, dialog));
        btnEditVerified.setOnClickListener(new BookingFormUpdater(this, etName, etICNo, etAddress, etCity, etState, etPostcode, etCountry, otherListLayout, verifiedLayout, txtMale, txtFemale));
        exitBtn.setOnClickListener(new BookingDismissListener(this, dialog));
    }

    /**
     * Highlights the matching gender button. Only exact lowercase "female" or "male" match, so any
     * other value, including "", leaves both buttons unselected.
     */
    final void setGenderStyle(String gender, TextView txtMale, TextView txtFemale) {
        if (gender.equals("female")) {
            styleGenderButton(false, txtMale);
            styleGenderButton(true, txtFemale);
        } else if (gender.equals("male")) {
            styleGenderButton(true, txtMale);
            styleGenderButton(false, txtFemale);
        } else {
            styleGenderButton(false, txtMale);
            styleGenderButton(false, txtFemale);
        }
    }

    /**
     * Selected uses a tertiaryColor fill with a 35 px radius, and unselected a white fill with a
     * 15 px radius, so the two states also differ in shape.
     */
    public void styleGenderButton(boolean showSelected, TextView view) {
        if (showSelected) {
            GradientDrawable shapetop = new GradientDrawable();
            shapetop.setShape(GradientDrawable.RECTANGLE);
            shapetop.setCornerRadius(35);
            shapetop.setColor(Color.parseColor(tertiaryColor));
            view.setBackgroundDrawable(shapetop);
        } else {
            GradientDrawable shapetop = new GradientDrawable();
            shapetop.setShape(GradientDrawable.RECTANGLE);
            shapetop.setCornerRadius(15);
            shapetop.setColor(getResources().getColor(R.color.white));
            view.setBackgroundDrawable(shapetop);
        }
    }

    /**
     * Resets the form and fills it from the account for the chosen tab: selfAccounts.get(0) for
     * self, or the checkInAccounts entry matching selectedOtherCheckInId for others. The
     * isSelfCheckIn parameter shadows the field of the same name and decides the branch. When
     * fromDropDown is true, the fields stay editable even for a verified account.
     */
    final void fillCheckInForm(EditText etName, EditText etICNo, EditText etAddress, EditText etCity, EditText etState, EditText etPostcode, EditText etCountry, boolean isSelfCheckIn, LinearLayout otherListLayout, RelativeLayout verifiedLayout, TextView txtMale, TextView txtFemale, boolean fromDropDown) {
        etName.setEnabled(true);
        etICNo.setEnabled(true);
        etAddress.setEnabled(true);
        etCity.setEnabled(true);
        etState.setEnabled(true);
        etPostcode.setEnabled(true);
        etCountry.setEnabled(true);

        txtMale.setEnabled(true);
        txtFemale.setEnabled(true);

        verifiedLayout.setVisibility(View.GONE);

        // Fields and gender are cleared first, so nothing from a previous account remains when the
        // chosen account is missing.
        etName.setText("");
        etICNo.setText("");
        etAddress.setText("");
        etCity.setText("");
        etState.setText("");
        etPostcode.setText("");
        etCountry.setText("");

        addressEditable = true;
        gender = "";
        setGenderStyle(gender, txtMale, txtFemale);

        if (isSelfCheckIn) { //if self
            // With no own account loaded, the self tab stays blank and editable.
            if (selfAccounts.size() > 0) {
                GuestAccount guestAccount = selfAccounts.get(0);

                etName.setText(guestAccount.getFullName());
                etICNo.setText(guestAccount.getIcNo());
                etAddress.setText(guestAccount.getAddress());
                etCity.setText(guestAccount.getCity());
                etState.setText(guestAccount.getState());
                etPostcode.setText(guestAccount.getPostcode());
                etCountry.setText(guestAccount.getCountry());

                gender = guestAccount.getGender();
                setGenderStyle(gender, txtMale, txtFemale);

                // A verified account locks every field and both gender buttons and shows the
                // verified badge; an unverified one leaves them editable.
                if (!fromDropDown) {
                    if (guestAccount.isVerified()) {
                        etName.setEnabled(false);
                        etICNo.setEnabled(false);
                        etAddress.setEnabled(false);
                        etCity.setEnabled(false);
                        etState.setEnabled(false);
                        etPostcode.setEnabled(false);
                        etCountry.setEnabled(false);

                        txtMale.setEnabled(false);
                        txtFemale.setEnabled(false);

                        verifiedLayout.setVisibility(View.VISIBLE);

                        addressEditable = false;
                    } else {
                        etName.setEnabled(true);
                        etICNo.setEnabled(true);
                        etAddress.setEnabled(true);
                        etCity.setEnabled(true);
                        etState.setEnabled(true);
                        etPostcode.setEnabled(true);
                        etCountry.setEnabled(true);

                        txtMale.setEnabled(true);
                        txtFemale.setEnabled(true);

                        verifiedLayout.setVisibility(View.GONE);

                        addressEditable = true;
                    }
                }
            }

            otherListLayout.setVisibility(View.GONE);
        } else { //if other
            // Other-guest details are filled only when a guest is pre-selected; with an empty id
            // the fields stay blank even when saved guests exist.
            if (checkInAccounts.size() > 0 && !selectedOtherCheckInId.isEmpty()) {
                int position = 0;

                // If no entry matches, position stays 0 and the first guest's details are shown;
                // with duplicate ids the last match wins. For ids A, B and C with B selected,
                // position becomes 1.
                for (int i=0; i<checkInAccounts.size(); i++){
                    if (checkInAccounts.get(i).getCustomerVerificationId().equals(selectedOtherCheckInId)) {
                        position = i;
                    }
                }

                GuestAccount guestAccount = checkInAccounts.get(position);

                etName.setText(guestAccount.getFullName());
                etICNo.setText(guestAccount.getIcNo());
                etAddress.setText(guestAccount.getAddress());
                etCity.setText(guestAccount.getCity());
                etState.setText(guestAccount.getState());
                etPostcode.setText(guestAccount.getPostcode());
                etCountry.setText(guestAccount.getCountry());

                gender = guestAccount.getGender();
                setGenderStyle(gender, txtMale, txtFemale);

                if (!fromDropDown) {
                    if (guestAccount.isVerified()) {

                        etName.setEnabled(false);
                        etICNo.setEnabled(false);
                        etAddress.setEnabled(false);
                        etCity.setEnabled(false);
                        etState.setEnabled(false);
                        etPostcode.setEnabled(false);
                        etCountry.setEnabled(false);

                        txtMale.setEnabled(false);
                        txtFemale.setEnabled(false);

                        verifiedLayout.setVisibility(View.VISIBLE);

                        addressEditable = false;
                    } else {
                        etName.setEnabled(true);
                        etICNo.setEnabled(true);
                        etAddress.setEnabled(true);
                        etCity.setEnabled(true);
                        etState.setEnabled(true);
                        etPostcode.setEnabled(true);
                        etCountry.setEnabled(true);

                        txtMale.setEnabled(true);
                        txtFemale.setEnabled(true);

                        verifiedLayout.setVisibility(View.GONE);

                        addressEditable = true;
                    }
                }
            }

            // On the other-guest tab the saved-guest grid is shown whenever any guest exists; on
            // the self tab it is always hidden.
            if (checkInAccounts.size() > 0) {
                otherListLayout.setVisibility(View.VISIBLE);
            } else {
                otherListLayout.setVisibility(View.GONE);
            }
        }
    }
}
