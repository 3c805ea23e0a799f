/*
 * Shows a paged list of received vouchers for one voucher type, optionally narrowed to one voucher
 * and one company, and holds the views and tasks for sharing a voucher to referral customers, by
 * e-mail search, QR code or link. onCreate reads the intent extras, the stored login, theme
 * colours and language, then setupViews builds the single status tab and the recycler. onResume
 * rebuilds the drawer menu and, when logged in, calls reloadVouchers, which resets the page
 * counter and runs ReceiveVouchersTask; a first page of more than 45 rows chains
 * ReceiveMoreVouchersTask, which appends. VoucherAdapter turns each row into validity text, a
 * booking range, a countdown and share/redeem buttons, while ReferralListTask fills customers and
 * then builds the share popup, whose dialog QrCodeTask shows once the QR image is drawn. Every
 * network task follows one pattern: an I/O or JSON failure shows a message, and an error result
 * whose redirect is "login" goes to redirectToLogin.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.security.GeneralSecurityException;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Most state lives in activity fields that the inner adapters and AsyncTasks read and write
 * directly. Every onPostExecute runs on the main thread and touches these fields and views, so
 * those tasks expect the activity and its views to still be in place when they finish.
 */
public class Voucher_List_Similar_V2 extends AppCompatActivity {
    /**
     * Created in setupViews together with the layout manager. onCreate attaches the load-more
     * callback right after setupViews returns, so that order must stay. ReceiveMoreVouchersTask
     * calls resetLoading on it after it appends rows.
     */
    EndlessScrollListener scrollListener;
    RecyclerView voucherRecycler;
    VoucherAdapter voucherAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Read from the extras without a default; appended to every list request as voucher_id
     * whenever it is non-empty.
     */
    String voucherId;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    String loginStatus;
    String dashboardColor, titleColor,navTopColor,logoColor, primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor,buttonColor,
            iconColor, toolbarColor;
    LoginPage loginPage;
    Context context;
    Resources resources;
    String language;
    HorizontalScrollView buttonLayout;
    Button btnPending, btnCollected, btnRedeemed, btnExpired;
    TextView noItemText;
    LinearLayout noItemLayout;
    Dialog shareDialog;
    /**
     * Read from LoginItemUser with the text "null" as its default and sent as the agent parameter
     * on every request. redirectToLogin treats both an empty value and "null" as having no agent.
     */
    String agent;
    int transparentFlag;
    /**
     * The same list instance that VoucherAdapter holds, so the tasks change it in place and then
     * call notifyDataSetChanged instead of giving the adapter a new list.
     */
    ArrayList<ListingModel> vouchers = new ArrayList<>();
    /**
     * Ids of customers marked in the share popup. showSharePopup clears it each time it runs, and
     * CustomerAdapter binding adds the id of every shared customer it draws.
     */
    ArrayList<String> selectedCustomerIds = new ArrayList<>();
    /**
     * Filled by ReferralListTask before showSharePopup builds a CustomerAdapter over this list.
     */
    ArrayList<SelectableCustomer> customers = new ArrayList<>();
    /**
     * Replaced in onCreate by the type_show extra. setupViews picks the tab label from it and
     * reloadVouchers passes it to the task as the status parameter.
     */
    String voucherType = "collected";
    /**
     * Read with an empty default, so the company_id parameter is left out of list requests when no
     * company was given.
     */
    String companyId = "";
    DrawerLayout drawerLayout;
    /**
     * Page number placed in the next list request. reloadVouchers resets it to 1 and
     * ReceiveVouchersTask increments it before it chains the next page.
     */
    int page = 1;
    /**
     * ReceiveMoreVouchersTask sets it to false after each extra page and back to true only when
     * that page brought more than 2 rows; onResume sets it true before reloading.
     */
    boolean canLoadMore = true;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    /**
     * Search results shown by ReferralAdapter in the popup; SearchCustomerTask clears and refills
     * this list in place, so the adapter needs only a notifyDataSetChanged.
     */
    ArrayList<ReferralCustomer> referralCustomers = new ArrayList<>();
    /**
     * Context rebuilt for the stored language. Its resources supply every translated string on
     * this screen, so the text follows the LanguageChoices setting rather than the system locale.
     */
    Context localizedContext;
    /**
     * Every timer started by a voucher row. A row removes its old timer when it is rebound, and
     * onDestroy cancels all that remain so no tick outlives the activity.
     */
    ArrayList<CountDownTimer> countdownTimers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_list);
        context = this;
        // getExtras is used directly, so the activity must be started with extras; voucher_id and
        // type_show are read without defaults and are used later as non-null strings.
        Bundle bundle = getIntent().getExtras();
        companyId = bundle.getString("company_id", "");
        voucherId = bundle.getString("voucher_id");
        voucherType =  bundle.getString("type_show");

        loginPage = new LoginPage();
        // The login status is read once here; onResume reuses this value on every resume to decide
        // whether vouchers are loaded.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences sharedLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedLogin.getString("agent", "null");

        // All theme colours are stored as text and later passed to Color.parseColor, which throws
        // on text it cannot parse, so these keys must hold valid colour strings before this screen
        // opens.
        SharedPreferences sp = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sp.getString("primary", "null");
        secondaryColor = sp.getString("secondary", "null");
        tertiaryColor = sp.getString("tertiary", "null");
        quaternaryColor = sp.getString("quaternary", "null");
        quinaryColor = sp.getString("quinary", "null");
        buttonColor = sp.getString("button", "null");
        titleColor = sp.getString("title", "null");
        dashboardColor = sp.getString("dashboard", "null");
        navTopColor = sp.getString("nav_top", "null");
        logoColor = sp.getString("logo", "null");
        iconColor = sp.getString("icon", "null");
        toolbarColor = sp.getString("toolbar", "null");

        transparentFlag = sp.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer state in sync with the toolbar, but its indicator is
        // disabled, so no drawer icon appears; the right-hand drawer is opened from the menuRight
        // action in onOptionsItemSelected.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        // Both drawer lists are only found here; onResume fills them through DrawerMenuController
        // on every resume.
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);


        SharedPreferences languageStore;


        languageStore = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language choice was stored.
        language = languageStore.getString("language", "en");

        String locale = LocaleHelper.getLanguage(context);
        if(locale.equalsIgnoreCase(language)){

        }

        // resources must be assigned before setupViews runs, because setupViews reads its
        // translated labels from it.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // Pan mode shifts the content up instead of resizing the window when the soft keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        buttonLayout = findViewById(R.id.btnbutton_layout);
        btnPending = findViewById(R.id.btnPending);
        btnCollected = findViewById(R.id.btnCollected);
        btnRedeemed = findViewById(R.id.btnRedeemed);
        btnExpired = findViewById(R.id.btnExpired);

        voucherRecycler = findViewById(R.id.rv_voucher);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        // setupViews creates scrollListener, so the load-more callback on the next line can only
        // be attached after it.
        setupViews();

        // The refresh listener receives the activity itself, so it can reach the paging fields and
        // tasks defined here.
        scrollListener.setLoadMoreListener(new VoucherSimilarRefreshListener(this));

        LinearLayout btnBack = findViewById(R.id.btnBack);
        LinearLayout btnHome = findViewById(R.id.btnExit);
        btnBack.setOnClickListener(new FinishActivityClickListener5(this));
        btnHome.setOnClickListener(new SimilarVoucherHomeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //***handles clicks on the action bar items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //***if user click on item with id is menuRight
        if (item.getItemId() == R.id.menuRight) {
            // The drawer is anchored on the right, so menuRight toggles it with Gravity.RIGHT and
            // consumes the click by returning true; every other item goes to the default handling.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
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
    protected void onDestroy() {
        // Timers are cancelled before super.onDestroy so none of them keeps ticking against the
        // row views of a finished activity; the list is then emptied.
        for(CountDownTimer timer : countdownTimers){
            timer.cancel();
        }
        countdownTimers.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Language and resources are refreshed on every resume, so a language changed on another
        // screen takes effect here, and the drawer menu is rebuilt with the fresh strings.
        super.onResume();

        SharedPreferences languageStore;

        languageStore = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageStore.getString("language", "en");

        String locale = LocaleHelper.getLanguage(context);
        if(locale.equalsIgnoreCase(language)){

        }

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // A new controller is created on every resume and fills both drawer lists for the login
        // status read in onCreate.
        DrawerMenuController menuController = new DrawerMenuController();
        menuController.init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        // Vouchers are only requested when the stored status is "1"; any other status leaves the
        // empty list that setupViews prepared.
        if(loginStatus.equals("1")){
            canLoadMore = true;

            reloadVouchers();
        }
    }

    /**
     * Resets paging and empties the shown list before fetching, so the first request always asks
     * for page 1 and stale rows disappear while the progress dialog is up.
     */
    public void reloadVouchers(){
        page = 1;
        vouchers.clear();
        voucherAdapter.notifyDataSetChanged();

        // The current voucherType becomes the task's status and is passed on again if the task
        // chains further pages.
        ReceiveVouchersTask receiveVouchersTask = new ReceiveVouchersTask(voucherType);
        receiveVouchersTask.execute();
    }

    /**
     * Only btnPending stays visible and acts as a single label for the current type; the other
     * three tabs are made INVISIBLE, which keeps their space in the row instead of collapsing it.
     */
    public void setupViews(){
        btnPending.setText(resources.getString(R.string.collected));
        noItemText.setText(resources.getString(R.string.no_result));

        buttonLayout.setBackgroundColor(Color.parseColor(navTopColor));

        // An unselected tab gets the secondary fill with white text, the selected one a white fill
        // with secondary-coloured text.
        styleTabSecondary(false, btnCollected);
        styleTabSecondary(false, btnRedeemed);
        styleTabSecondary(false, btnExpired);
        styleTabSecondary(true, btnPending);

        vouchers.clear();
        noItemLayout.setVisibility(View.GONE);

        // The scroll listener wraps the same layout manager the recycler uses, so it reads
        // positions from the list that is actually shown.
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);

        voucherAdapter = new VoucherAdapter(context, vouchers);
        voucherRecycler.setLayoutManager(layoutManager);
        voucherRecycler.setAdapter(voucherAdapter);
        voucherRecycler.addOnScrollListener(scrollListener);

        styleTabSecondary(true, btnCollected);
        btnCollected.setVisibility(View.INVISIBLE);
        btnExpired.setVisibility(View.INVISIBLE);
        btnRedeemed.setVisibility(View.INVISIBLE);

        // Types other than these five keep the label set at the start of this method, the
        // collected string; e.g. a type_show of "redeemed" shows the redeemed string.
        if(voucherType.equals("collected")){
            btnPending.setText(resources.getString(R.string.collected));
        } else if(voucherType.equals("redeemed")){
            btnPending.setText(resources.getString(R.string.redeemed));
        } else if(voucherType.equals("expired")){
            btnPending.setText(resources.getString(R.string.expired));
        } else if(voucherType.equals("pending")){
            btnPending.setText(resources.getString(R.string.pending));
        } else if(voucherType.equals("rejected")){
            btnPending.setText(resources.getString(R.string.rejected));
        }
    }

    /**
     * Parses a year-month-day value and reformats it for the given mode: "full", "date" and "time"
     * each pick a pattern and any other mode falls back to the date pattern. Since the input has
     * no time, the time fields come out as midnight, e.g. mode "time" gives "00:00 AM".
     * Unparseable input is logged and yields an empty string, so callers show blank text instead
     * of failing.
     */
    public String formatDate(String givenDate, String destination){
        String finalDate = "";
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date newDate = spf.parse(givenDate);

            SimpleDateFormat spf2 = null;
            if(destination.equals("full")){
                spf2 = new SimpleDateFormat("dd MMM yyyy [HH:mm a]", Locale.US);
            } else if(destination.equals("date")){
                spf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            } else if(destination.equals("time")){
                spf2 = new SimpleDateFormat("HH:mm a", Locale.US);
            } else {
                spf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }

            finalDate = spf2.format(newDate);
        } catch (ParseException e){
            e.printStackTrace();
        }


        return finalDate;
    }

    /**
     * Same as formatDate but expects a date with a time including seconds; a value holding only
     * the date fails to parse and gives an empty string. Hours use the 24-hour HH field next to an
     * AM/PM marker, so 18:30:00 with mode "time" becomes "18:30 PM".
     */
    public String formatDateTime(String givenDate, String destination){
        String finalDate = "";
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date newDate = spf.parse(givenDate);

            SimpleDateFormat spf2 = null;
            if(destination.equals("full")){
                spf2 = new SimpleDateFormat("dd MMM yyyy [HH:mm a]", Locale.US);
            } else if(destination.equals("date")){
                spf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            } else if(destination.equals("time")){
                spf2 = new SimpleDateFormat("HH:mm a", Locale.US);
            } else {
                spf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }

            finalDate = spf2.format(newDate);
        } catch (ParseException e){
            e.printStackTrace();
        }


        return finalDate;
    }

    /**
     * Expects a year, one space, then a month number, and gives the abbreviated month name
     * followed by the year; e.g. month 3 becomes "Mar" plus the year. A value in any other form
     * yields an empty string.
     */
    public String formatMonthYear(String givenDate){
        String finalDate = "";
        SimpleDateFormat spf = new SimpleDateFormat("yyyy MM", Locale.US);
        try {
            Date newDate = spf.parse(givenDate);

            SimpleDateFormat spf2 = null;
            spf2 = new SimpleDateFormat("MMM yyyy", Locale.US);

            finalDate = spf2.format(newDate);
        } catch (ParseException e){
            e.printStackTrace();
        }


        return finalDate;
    }

    /**
     * Upper-cases only the first character and keeps the rest unchanged; an empty string makes
     * charAt(0) throw StringIndexOutOfBoundsException, so callers must pass at least one
     * character.
     */
    private String capitalize(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Returns the milliseconds from the first argument (or now, when it is empty) to the second,
     * so a positive result means the second date still lies ahead. Parsed dates are midnight at
     * the start of that day in the default time zone. E.g. at 06:00 with tomorrow as the second
     * date the result is 18 hours, 64,800,000 ms. A parse failure leaves the result 0.
     */
    public long millisBetween(String dateTo, String dateFromString) {
        long diff = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date dateFrom;
            // An empty first argument stands for the current moment including its time of day, not
            // for midnight.
            if(dateTo.equals("")){
                dateFrom = Calendar.getInstance().getTime();
            } else {
                dateFrom = format.parse(dateTo);
            }

            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(dateFrom);

            Date dateTo2 = format.parse(dateFromString);
            Calendar calTo = Calendar.getInstance();
            calTo.setTime(dateTo2);

            // Get the represented date in milliseconds
            long millis1 = calFrom.getTimeInMillis();
            long millis2 = calTo.getTimeInMillis();

            // Calculate difference in milliseconds
            diff = millis2 - millis1;
        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        return diff;
    }

    /**
     * Like millisBetween but moves the second date forward one day, so the span reaches the end of
     * that day. E.g. at 10:00 with today as the second date the result is 14 hours, 50,400,000 ms,
     * where millisBetween would give minus 10 hours; a date that ended yesterday gives a negative
     * value. A parse failure again returns 0.
     */
    public long millisBetweenInclusive(String dateTo, String dateFromString) {
        long diff = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date dateFrom;
            if(dateTo.equals("")){
                dateFrom = Calendar.getInstance().getTime();
            } else {
                dateFrom = format.parse(dateTo);
            }

            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(dateFrom);

            Date dateTo2 = format.parse(dateFromString);
            Calendar calTo = Calendar.getInstance();
            calTo.setTime(dateTo2);
            // Calendar.add rolls over month and year ends, so the last day of a month moves to the
            // first day of the next.
            calTo.add(Calendar.DATE, 1);

            // Get the represented date in milliseconds
            long millis1 = calFrom.getTimeInMillis();
            long millis2 = calTo.getTimeInMillis();

            // Calculate difference in milliseconds
            diff = millis2 - millis1;
        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        return diff;
    }

    /**
     * Binds rows from the shared vouchers list; it reads activity fields such as resources,
     * countdownTimers and the theme colours, and the activity's date and styling helpers,
     * directly.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>{

        Context context;
        ArrayList<ListingModel> items;
        /**
         * Kept as a field so code holding the adapter can reach the enclosing activity.
         */
        final Voucher_List_Similar_V2 outer = Voucher_List_Similar_V2.this;

        public VoucherAdapter(Context context, ArrayList<ListingModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_listv2, parent, false);

            return new VoucherViewHolder(view);
        }

        /**
         * Ids are plain positions, so an id changes whenever rows are inserted or removed before
         * it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the same
         * position; a new holder is created for every distinct row, and a rebound holder always
         * shows the same row it had before.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(VoucherViewHolder holder, int position) {

            ListingModel item = items.get(position);

            // A rebind first stops the holder's previous countdown and removes it from the
            // activity list, so a row never runs two timers at once.
            if(holder.countdownTimer != null){
                holder.countdownTimer.cancel();
                countdownTimers.remove(holder.countdownTimer);
            }

            // The first tag, if there is one, is used as the card image; an empty tag list passes
            // a null path. fit() sizes the image to the target view and centerInside keeps the
            // whole picture visible inside it.
            RequestCreator requestCreator = Picasso.with(context).load(item.getTags().isEmpty() ? null : item.getTags().get(0));
            requestCreator.fit();
            requestCreator.centerInside();
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(holder.itemImage);

            // The getNotificationText value is loaded as the company image, cropped to fill its
            // view, with the same placeholder and error images as the card.
            RequestCreator requestCompanyLogo = Picasso.with(context).load(item.getNotificationText());
            requestCompanyLogo.fit();
            requestCompanyLogo.centerCrop();
            requestCompanyLogo.placeholder(R.drawable.img_placeholder);
            requestCompanyLogo.error(R.drawable.progress_animation);
            requestCompanyLogo.into(holder.companyImage);

            // capitalize needs a non-empty category; the text is set but the view is hidden right
            // after, so it never shows.
            holder.typeText.setText(capitalize(item.getCategory()));
            holder.typeText.setVisibility(View.GONE);
            holder.nameText.setText(item.getLabel());
            // The getLanguage value is wrapped in bold markup and rendered through Html.fromHtml;
            // from Android N the flagged overload is used because the one-argument form is
            // deprecated there.
            String issuedBy = "<b> " + item.getLanguage() + "</b>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.issuedText.setText(Html.fromHtml(issuedBy, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.issuedText.setText(Html.fromHtml(issuedBy));
            }

            // Only the two booking categories show the booking range strip; every other category
            // hides it.
            if(item.getCategory().equals("hotel_booking") || item.getCategory().equals("package_booking")){
                holder.bookingRangeText.setVisibility(View.VISIBLE);
            } else {
                holder.bookingRangeText.setVisibility(View.GONE);
            }

            String expiredText = "";

            // The validity line depends on the getAddress value: date_range shows start and end,
            // valid_day and valid_until show only the end, and any other value leaves the text
            // empty. Both dates go through formatDateTime, so they must carry a time with seconds
            // or they render as blank.
            if(item.getAddress().equals("date_range")){
                expiredText = formatDateTime(item.getDateFrom(), "date") + " - " + formatDateTime(item.getPhone(), "date");
                if(item.getCategory().equals("hotel_booking") || item.getCategory().equals("package_booking")){
                    expiredText = resources.getString(R.string.validity) + " " + expiredText;
                }
            } else if(item.getAddress().equals("valid_day") || item.getAddress().equals("valid_until")){
                expiredText = resources.getString(R.string.until) + " " + formatDateTime(item.getPhone(), "date");

                if(item.getCategory().equals("hotel_booking") || item.getCategory().equals("package_booking")){
                    expiredText = resources.getString(R.string.book_until) + " " + formatDateTime(item.getPhone(), "date");
                }
            }

            holder.expiredText.setText(expiredText);

            // For booking categories the range is either a month, when getPromoCode is "month", or
            // two dates read by formatDate, which wants date-only values. A bold prefix is then
            // added: a hotel booking gets the stay_from text, a package booking the book_from
            // text, followed by a line break and the two dates joined by " - ".
            String bookingData = "";
            if(item.getCategory().equals("hotel_booking") || item.getCategory().equals("package_booking")) {

                if(item.getPromoCode().equals("month")){
                    String bookingMonth = item.getVenueName() + " " + item.getDescription();
                    // The two values are joined with one space so they match the year-then-month
                    // pattern that formatMonthYear parses.
                    bookingData = formatMonthYear(bookingMonth);
                } else {
                    bookingData = "<br>" + formatDate(item.getServiceFee(), "date") + " - " + formatDate(item.getTaxLabel(), "date");
                }

                if(item.getCategory().equals("hotel_booking")){
                    String stayFrom = "<b>" + resources.getString(R.string.stay_from) + "</b> ";
                    bookingData = stayFrom + bookingData;
                } else if(item.getCategory().equals("package_booking")){
                    String bookFrom = "<b>" + resources.getString(R.string.book_from) + "</b> ";
                    bookingData = bookFrom + bookingData;
                }
            }



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.bookingRangeText.setText(Html.fromHtml(bookingData, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.bookingRangeText.setText(Html.fromHtml(bookingData));
            }

            // Milliseconds until the end of the day returned by getPhone; it turns negative only
            // once that whole day has passed, and the redeem and share decisions below hinge on
            // it.
            long expiredInMillis = millisBetweenInclusive("", item.getPhone());
            // Only collected vouchers can be redeemed or shared; for them the flags are derived
            // from the validity type and the expiry computed above.
            if(item.getCity().equals("collected")){
                if(expiredInMillis < 0){
                    holder.redeemEnabled = false;
                } else {
                    if(item.getAddress().equals("date_range")){
                        // For a date range the start date decides: zero or less means the range
                        // has begun, and an unparseable start also gives 0 and so counts as begun;
                        // a positive value means it has not started and redeeming stays off.
                        long remainingInMillis = millisBetween("", item.getDateFrom());
                        if(remainingInMillis <= 0){
                            holder.redeemEnabled = true;

                            // The countdown runs to the end of the range's last day and is hidden
                            // when that span is zero or less.
                            long favoriteTime = millisBetweenInclusive("", item.getPhone());
                            if(favoriteTime > 0){
                                holder.countdownLayout.setVisibility(View.VISIBLE);
                                holder.startCountdown(favoriteTime);
                            } else {
                                holder.countdownLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.redeemEnabled = false;
                        }
                    } else if(item.getAddress().equals("valid_day") || item.getAddress().equals("valid_until")){
                        // Same value as expiredInMillis: e.g. 14 hours left gives 50,400,000,
                        // which starts a countdown and enables redeeming, while exactly 0 hides
                        // the countdown and disables redeeming.
                        long remainingInMillis = millisBetweenInclusive("", item.getPhone());
                        if(remainingInMillis > 0){
                            holder.countdownLayout.setVisibility(View.VISIBLE);
                            holder.startCountdown(remainingInMillis);
                            holder.redeemEnabled = true;
                        } else {
                            holder.redeemEnabled = false;
                            holder.countdownLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Sharing needs isActive, an expiry that has not passed, and isVerified to hold
                // together; failing any one of them turns it off.
                if(item.isActive()){
                    if(expiredInMillis < 0){
                        holder.shareEnabled = false;
                    } else {
                        if(item.isVerified()){
                            holder.shareEnabled = true;
                        } else {
                            holder.shareEnabled = false;
                        }
                    }
                } else {
                    holder.shareEnabled = false;
                }
            }

            // Redeemed and expired vouchers end with both actions off and no countdown, whatever
            // the steps above set.
            if(item.getCity().equals("redeemed") || item.getCity().equals("expired")){
                holder.shareEnabled = false;
                holder.redeemEnabled = false;
                holder.countdownLayout.setVisibility(View.GONE);
            }

            // Two actions use the split toggle look, a single action gets a fully rounded outline,
            // and with neither action both buttons are hidden.
            if(holder.shareEnabled && holder.redeemEnabled){
                holder.redeemLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.VISIBLE);
                styleToggle(holder.shareLayout, holder.shareText, holder.redeemLayout, holder.redeemText);
            } else if(holder.redeemEnabled || holder.shareEnabled) {
                if(holder.shareEnabled){
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.redeemLayout.setVisibility(View.GONE);
                    styleOutlinedButton(holder.shareLayout, holder.shareText);
                } else if(holder.redeemEnabled){
                    holder.redeemLayout.setVisibility(View.VISIBLE);
                    holder.shareLayout.setVisibility(View.GONE);
                    styleOutlinedButton(holder.redeemLayout, holder.redeemText);
                }
            } else {
                holder.redeemLayout.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on every bind so they carry the current item; the card click
            // reaches its listener through the holder's onClick.
            holder.setClickListener(new VoucherSimilarSelectCallback(this, item));
            holder.shareLayout.setOnClickListener(new SimilarVoucherClickListener2(this, item));

            holder.redeemLayout.setOnClickListener(new VoucherDetailsClickListener7(this, item));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds one row's views together with its current action flags and its countdown timer.
         */
        public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ImageView itemImage, companyImage;
            TextView issuedText, companyTitleText;
            TextView typeText, nameText, expiredText, bookingRangeText;
            TextView daysText, hoursText, hoursTitleText, daysTitleText;
            LinearLayout countdownLayout;
            RelativeLayout redeemLayout, shareLayout;
            TextView redeemText, shareText;

            /**
             * Only the bind logic changes these; since a holder serves one position, they keep
             * their last values between binds of that position.
             */
            boolean shareEnabled = false, redeemEnabled = false;

            /**
             * The timer started for this row; onBindViewHolder cancels and replaces it on every
             * rebind.
             */
            CountDownTimer countdownTimer;

            SelectionListener selectionListener;

            public VoucherViewHolder(View itemView) {
                super(itemView);

                itemImage = itemView.findViewById(R.id.img_item);
                companyImage = itemView.findViewById(R.id.img_company);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                expiredText = itemView.findViewById(R.id.txtExpired);
                bookingRangeText = itemView.findViewById(R.id.txtBookingRange);
                daysText = itemView.findViewById(R.id.txtDays);
                hoursText = itemView.findViewById(R.id.txtHours);
                countdownLayout = itemView.findViewById(R.id.countdown_layout);
                shareLayout = itemView.findViewById(R.id.btnShare);
                redeemLayout = itemView.findViewById(R.id.btnRedeem);
                shareText = itemView.findViewById(R.id.txtShare);
                redeemText = itemView.findViewById(R.id.txtRedeem);
                issuedText = itemView.findViewById(R.id.txtIssued);
                companyTitleText = itemView.findViewById(R.id.txtCompanyTitle);
                hoursTitleText = itemView.findViewById(R.id.txtHours_title);
                daysTitleText = itemView.findViewById(R.id.txtDays_title);

                // Fixed labels are taken from the localized resources once, when the holder is
                // created, not on every bind.
                companyTitleText.setText(resources.getString(R.string.issued_by) + ": ");
                shareText.setText(resources.getString(R.string.travel_details_share));
                redeemText.setText(resources.getString(R.string.redeem));
                hoursTitleText.setText(resources.getString(R.string.hours));
                daysTitleText.setText(resources.getString(R.string.days));

                typeText.setTextColor(getResources().getColor(R.color.white));
                nameText.setTextColor(getResources().getColor(R.color.white));
                expiredText.setTextColor(getResources().getColor(R.color.white));
                issuedText.setTextColor(getResources().getColor(R.color.white));

                countdownLayout.setVisibility(View.GONE);

                // The look before any bind is the split share/redeem pair; onBindViewHolder
                // restyles the buttons once it knows which actions apply.
                styleToggle(shareLayout, shareText, redeemLayout, redeemText);

                // Rounds only the top-right and bottom-right corners, entries 2 to 5 of the x/y
                // radius pairs, so the strip sits flush on its left edge; it is filled with the
                // secondary theme colour and its text uses the button colour.
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                float[] radii = new float[8];
                radii[0] = 0;
                radii[1] = 0;
                radii[2] = 15;
                radii[3] = 15;
                radii[4] = 15;
                radii[5] = 15;
                radii[6] = 0;
                radii[7] = 0;
                gd.setCornerRadii(radii);
                gd.setColor(Color.parseColor(secondaryColor));
                bookingRangeText.setBackgroundDrawable(gd);
                bookingRangeText.setTextColor(Color.parseColor(buttonColor));

                // The whole card is clickable; onClick forwards the current layout position to the
                // listener set during the latest bind.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                selectionListener.onSelected(getLayoutPosition());
            }

            public void setClickListener(SelectionListener selectionListener){
                this.selectionListener = selectionListener;
            }

            /**
             * Starts a VoucherCountdownTimer with a 500 ms tick over the given span and registers
             * it with the activity so onDestroy can cancel it.
             */
            private void startCountdown(long timeInMillis) {
                countdownTimer = new VoucherCountdownTimer(this, timeInMillis, 500);
                countdownTimer.start();
                countdownTimers.add(countdownTimer);
            }
        }
    }

    /**
     * Fetches the page named by the page field and appends its rows to the shown list without a
     * progress dialog; loaded counts the parsed entries so onPostExecute can decide whether
     * loading continues.
     */
    public class ReceiveMoreVouchersTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";
        String status;
        int loaded = 0;
        ArrayList<ListingModel> loadedVouchers = new ArrayList<>();

        public ReceiveMoreVouchersTask(String status){
            this.status = status;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request URL joins the current page and status; voucher_id and company_id are
            // added only when non-empty, then appendLanguage adds lang. The page field is read on
            // the background thread at the moment the task runs.
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=receiveListV6&agent=" + agent + "&page=" + page + "&status=" + status;

            if(!voucherId.isEmpty()){
                urll += "&voucher_id=" + voucherId;
            }

            if(!companyId.isEmpty()){
                urll += "&company_id=" + companyId;
            }

            urll = appendLanguage(urll);

            System.out.print(urll);

            try {
                URL url = new URL(urll);
                // getResponseCode sends the GET; for an error status getInputStream throws
                // IOException, which lands in the outer catch and sets failed with its message.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators, which leaves a JSON body intact.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());
                String state = response.toString();

                try {
                    JSONObject object = new JSONObject(state);
                    // Only status OK carries a list; any other status is checked for a result
                    // object holding a redirect field.
                    if(object.getString("status").equals("OK")){

                        // Any required key missing from an entry throws JSONException, which
                        // abandons the rest of the page and reports the exception text followed by
                        // the raw response.
                        JSONArray jsonArray = object.getJSONObject("result").getJSONArray("list");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String title = jo.getString("voucher_receive_id");
                            String imageUrl = jo.getString("voucher_id");
                            String statuss = jo.getString("status");
                            String type = jo.getString("type");

                            // validate_option decides which dates exist: valid_until and valid_day
                            // carry only date_end, kept as the end date; date_range carries
                            // date_from and date_to; every other type leaves both empty.
                            JSONObject validateObject = jo.getJSONObject("validate_option");
                            String validateType = validateObject.getString("type");
                            String dateFrom = "";
                            String dateTo = "";

                            if(validateType.equals("valid_until") || validateType.equals("valid_day")){
                                dateTo = validateObject.getString("date_end");
                            }

                            if(validateType.equals("date_range")){
                                dateFrom = validateObject.getString("date_from");
                                dateTo = validateObject.getString("date_to");
                            }

                            String dateGiven  = jo.getString("date_give");

                            // These flags arrive as strings and become booleans by comparing with
                            // "1"; any other value, including "0" or "true", means false.
                            String isShared  = jo.getString("is_shared");
                            String isOwner  = jo.getString("is_owner");
                            String isRedeemedByOwner  = jo.getString("is_redeemed_by_owner");
                            String isMember  = jo.getString("is_member");

                            JSONObject company = jo.getJSONObject("company");
                            String companyId = company.getString("company_id");
                            String companyName = company.getString("name");
                            String logoUrl = company.getString("logo_url");

                            ArrayList<String> featuredImages = new ArrayList<>();
                            JSONObject voucher = jo.getJSONObject("voucher");
                            String name = voucher.getString("name");
                            String description = voucher.getString("description");
                            String termsUse = voucher.getString("terms_use");
                            // Only the "l" entry of each featured image object is kept, in the
                            // order the server sent them.
                            JSONArray featuredImg = voucher.getJSONArray("featured_img_url");
                            for(int j = 0; j < featuredImg.length(); j++){
                                JSONObject obj = featuredImg.getJSONObject(j);
                                String imageFeaturedUrl = obj.getString("l");
                                featuredImages.add(imageFeaturedUrl);
                            }

                            // is_halal and is_shareable are optional; when absent, halal stays
                            // empty and shareable stays false.
                            String halal = "";
                            if(jo.has("is_halal")){
                                halal = jo.getString("is_halal");
                            }

                            boolean shareable = false;
                            if(jo.has("is_shareable")){
                                if(jo.getString("is_shareable").equals("1")){
                                    shareable = true;
                                } else {
                                    shareable = false;
                                }
                            }

                            String reductionType = "";
                            double reduction = 0;
                            String currency = "";
                            String availableType = "";
                            String month = "";
                            String year = "";
                            String availableFrom = "";
                            String availableTo = "";
                            int minNight = 0;
                            int maxNight = 0;

                            // getString returns the text form of whatever value is stored, so
                            // checking for a leading brace tells an object apart from an empty
                            // string or any other plain value; only an object is parsed further.
                            if(jo.has("additional_field")) {
                                if (jo.getString("additional_field").startsWith("{")) {
                                    JSONObject additionalObject = jo.getJSONObject("additional_field");
                                    reductionType = additionalObject.getString("reduction_type");
                                    if (additionalObject.has("currency")) {
                                        currency = additionalObject.getString("currency");
                                    }
                                    String reductionString = additionalObject.getString("reduction");
                                    try {
                                        reduction = Double.parseDouble(reductionString);
                                    } catch (NumberFormatException nfe) {
                                        // a non-numeric reduction is kept as 0
                                    }

                                    // available_option holds either a month and a year, when its
                                    // type is month, or a date_from and date_to pair for every
                                    // other type.
                                    JSONObject availableObject = additionalObject.getJSONObject("available_option");
                                    availableType = availableObject.getString("type");
                                    if (availableType.equals("month")) {
                                        month = availableObject.getString("month");
                                        year = availableObject.getString("year");
                                    } else {
                                        availableFrom = availableObject.getString("date_from");
                                        availableTo = availableObject.getString("date_to");
                                    }

                                    // isInteger guards the parse, so an empty or non-numeric value
                                    // keeps 0 nights; e.g. "3" gives 3 while "3.5" gives 0.
                                    String minNightInString = additionalObject.getString("min_night");
                                    if (isInteger(minNightInString)) {
                                        minNight = Integer.parseInt(additionalObject.getString("min_night"));
                                    }

                                    String maxNightInString = additionalObject.getString("max_night");
                                    if (isInteger(maxNightInString)) {
                                        maxNight = Integer.parseInt(additionalObject.getString("max_night"));
                                    }

                                }
                            }


                            // Each entry becomes a ListingModel with every parsed field set;
                            // entries gather in loadedVouchers and are only merged into the shown
                            // list on the main thread.
                            ListingModel model = new ListingModel();
                            model.setTitle(title);
                            model.setImageUrl(imageUrl);
                            model.setStatus(statuss);
                            model.setDateGiven(dateGiven);
                            model.setValidateType(validateType);
                            model.setDateFrom(dateFrom);
                            model.setHalal(halal);
                            model.setShareable(shareable);
                            model.setDateTo(dateTo);
                            model.setShared(isShared.equals("1"));
                            model.setOwner(isOwner.equals("1"));
                            model.setRedeemedByOwner(isRedeemedByOwner.equals("1"));
                            model.setMember(isMember.equals("1"));
                            model.setCompanyId(companyId);
                            model.setCompanyName(companyName);
                            model.setLogoUrl(logoUrl);
                            model.setFeaturedImages(featuredImages);
                            model.setVoucherName(name);
                            model.setDescription(description);
                            model.setTermsUse(termsUse);
                            model.setType(type);
                            model.setReductionType(reductionType);
                            model.setCurrency(currency);
                            model.setReduction(reduction);
                            model.setAvailableType(availableType);
                            model.setMonth(month);
                            model.setYear(year);
                            model.setAvailableFrom(availableFrom);
                            model.setAvailableTo(availableTo);
                            model.setMinNight(minNight);
                            model.setMaxNight(maxNight);

                            loadedVouchers.add(model);
                            // Counts the entries of this page for onPostExecute.
                            loaded++;
                        }
                    } else {
                        // An error whose result is plain text leaves redirect empty; with failed
                        // still false, onPostExecute then treats it as a page with no rows.
                        if(object.getString("result").startsWith("{")){
                            JSONObject jo = object.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + state;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            // The return value is unused; results travel through the task's fields to
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // failed covers both I/O and JSON errors, and the message shown includes the exception
            // text.
            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    // Each finished page first stops further loading; only a page with rows is
                    // appended and resets the scroll listener, and only one with more than 2 rows
                    // allows loading again. E.g. 10 rows: appended, reset, loading allowed; 2
                    // rows: appended and reset but loading stopped; 0 rows: only canLoadMore turns
                    // false.
                    canLoadMore = false;
                    if(loaded > 0){
                        vouchers.addAll(loadedVouchers);
                        voucherAdapter.notifyDataSetChanged();
                        scrollListener.resetLoading();
                        if(loaded > 2){
                            canLoadMore = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the first page under a blocking progress dialog and replaces the whole shown list with
     * the result, chaining the next page when the result is large.
     */
    public class ReceiveVouchersTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";
        String status;

        ArrayList<ListingModel> loadedVouchers = new ArrayList<>();

        public ReceiveVouchersTask(String status){
            this.status = status;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Same URL rules as ReceiveMoreVouchersTask; when started from reloadVouchers, page is
            // 1 here.
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=receiveListV6&agent=" + agent + "&page=" + page + "&status=" + status;

            if(!voucherId.isEmpty()){
                urll += "&voucher_id=" + voucherId;
            }

            if(!companyId.isEmpty()){
                urll += "&company_id=" + companyId;
            }

            urll = appendLanguage(urll);

            System.out.print(urll);

            try {
                URL url = new URL(urll);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());
                String state = response.toString();

                try {
                    JSONObject object = new JSONObject(state);
                    if(object.getString("status").equals("OK")){

                        JSONArray jsonArray = object.getJSONObject("result").getJSONArray("list");
                        // The buffer is emptied before filling so it holds exactly this response's
                        // entries.
                        loadedVouchers.clear();
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String title = jo.getString("voucher_receive_id");
                            String imageUrl = jo.getString("voucher_id");
                            String statuss = jo.getString("status");
                            String type = jo.getString("type");

                            JSONObject validateObject = jo.getJSONObject("validate_option");
                            String validateType = validateObject.getString("type");
                            String dateFrom = "";
                            String dateTo = "";

                            if(validateType.equals("valid_until") || validateType.equals("valid_day")){
                                dateTo = validateObject.getString("date_end");
                            }

                            if(validateType.equals("date_range")){
                                dateFrom = validateObject.getString("date_from");
                                dateTo = validateObject.getString("date_to");
                            }

                            String dateGiven  = jo.getString("date_give");

                            String isShared  = jo.getString("is_shared");
                            String isOwner  = jo.getString("is_owner");
                            String isRedeemedByOwner  = jo.getString("is_redeemed_by_owner");
                            String isMember  = jo.getString("is_member");

                            JSONObject company = jo.getJSONObject("company");
                            String companyId = company.getString("company_id");
                            String companyName = company.getString("name");
                            String logoUrl = company.getString("logo_url");

                            ArrayList<String> featuredImages = new ArrayList<>();
                            JSONObject voucher = jo.getJSONObject("voucher");
                            String name = voucher.getString("name");
                            String description = voucher.getString("description");
                            String termsUse = voucher.getString("terms_use");
                            JSONArray featuredImg = voucher.getJSONArray("featured_img_url");
                            for(int j = 0; j < featuredImg.length(); j++){
                                JSONObject obj = featuredImg.getJSONObject(j);
                                String imageFeaturedUrl = obj.getString("l");
                                featuredImages.add(imageFeaturedUrl);
                            }

                            String halal = "";
                            if(jo.has("is_halal")){
                                halal = jo.getString("is_halal");
                            }

                            boolean shareable = false;
                            if(jo.has("is_shareable")){
                                if(jo.getString("is_shareable").equals("1")){
                                    shareable = true;
                                } else {
                                    shareable = false;
                                }
                            }

                            // share_url is optional and becomes an empty share URL on the model
                            // when absent.
                            String shareUrl = "";
                            if(jo.has("share_url")){
                                shareUrl = jo.getString("share_url");
                            }

                            String reductionType = "";
                            double reduction = 0;
                            String currency = "";
                            String availableType = "";
                            String month = "";
                            String year = "";
                            String availableFrom = "";
                            String availableTo = "";
                            int minNight = 0;
                            int maxNight = 0;

                            if(jo.has("additional_field")) {
                                if (jo.getString("additional_field").startsWith("{")) {
                                    JSONObject additionalObject = jo.getJSONObject("additional_field");
                                    reductionType = additionalObject.getString("reduction_type");
                                    if (additionalObject.has("currency")) {
                                        currency = additionalObject.getString("currency");
                                    }
                                    String reductionString = additionalObject.getString("reduction");
                                    try {
                                        reduction = Double.parseDouble(reductionString);
                                    } catch (NumberFormatException nfe) {
                                        // a non-numeric reduction is kept as 0
                                    }

                                    JSONObject availableObject = additionalObject.getJSONObject("available_option");
                                    availableType = availableObject.getString("type");
                                    if (availableType.equals("month")) {
                                        month = availableObject.getString("month");
                                        year = availableObject.getString("year");
                                    } else {
                                        availableFrom = availableObject.getString("date_from");
                                        availableTo = availableObject.getString("date_to");
                                    }

                                    String minNightInString = additionalObject.getString("min_night");
                                    if (isInteger(minNightInString)) {
                                        minNight = Integer.parseInt(additionalObject.getString("min_night"));
                                    }

                                    String maxNightInString = additionalObject.getString("max_night");
                                    if (isInteger(maxNightInString)) {
                                        maxNight = Integer.parseInt(additionalObject.getString("max_night"));
                                    }

                                }
                            }


                            ListingModel model = new ListingModel();
                            model.setTitle(title);
                            model.setImageUrl(imageUrl);
                            model.setStatus(statuss);
                            model.setDateGiven(dateGiven);
                            model.setValidateType(validateType);
                            model.setDateFrom(dateFrom);
                            model.setHalal(halal);
                            model.setShareable(shareable);
                            model.setDateTo(dateTo);
                            model.setShared(isShared.equals("1"));
                            model.setOwner(isOwner.equals("1"));
                            model.setRedeemedByOwner(isRedeemedByOwner.equals("1"));
                            model.setMember(isMember.equals("1"));
                            model.setCompanyId(companyId);
                            model.setCompanyName(companyName);
                            model.setLogoUrl(logoUrl);
                            model.setFeaturedImages(featuredImages);
                            model.setVoucherName(name);
                            model.setDescription(description);
                            model.setTermsUse(termsUse);
                            model.setType(type);
                            model.setReductionType(reductionType);
                            model.setCurrency(currency);
                            model.setReduction(reduction);
                            model.setAvailableType(availableType);
                            model.setMonth(month);
                            model.setYear(year);
                            model.setAvailableFrom(availableFrom);
                            model.setAvailableTo(availableTo);
                            model.setMinNight(minNight);
                            model.setMaxNight(maxNight);
                            model.setShareUrl(shareUrl);

                            loadedVouchers.add(model);
                        }
                    } else {
                        if(object.getString("result").startsWith("{")){
                            JSONObject jo = object.getJSONObject("result");
                            redirect = jo.getString("redirect");
                        }
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + state;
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

            // createProgressDialog already shows the dialog and makes it non-cancellable, so it
            // stays up until onPostExecute dismisses it.
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed first, so the error dialog or the redirect run without it on
            // screen.
            dialog.dismiss();

            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    // The shown list is replaced rather than appended, so reloading never
                    // duplicates rows.
                    vouchers.clear();
                    vouchers.addAll(loadedVouchers);
                    voucherAdapter.notifyDataSetChanged();
                    if(vouchers.size() > 0){
                        noItemLayout.setVisibility(View.GONE);
                        // More than 45 rows chains a request for the next page with the same
                        // status: page is incremented first so the chained task asks for it. E.g.
                        // 46 rows on page 1 fetch page 2; 45 or fewer end loading here.
                        if(vouchers.size() > 45){
                            page++;
                            ReceiveMoreVouchersTask receiveMoreVouchersTask = new ReceiveMoreVouchersTask(status);
                            receiveMoreVouchersTask.execute();
                        }
                    } else {
                        // An empty result shows the no-item message in place of the list.
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Re-reads the stored agent and calls AgentChecker only when it is set, that is neither empty
     * nor the "null" default; with no agent nothing happens.
     */
    private void redirectToLogin(){
        SharedPreferences sharedLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentValue = sharedLogin.getString("agent", "null");
        if(!agentValue.equals("") && !agentValue.equals("null")){
            new AgentChecker().check(context);
        }
    }

    /**
     * True only for text that Integer.parseInt accepts: an optional sign and decimal digits within
     * int range. Null and empty give false, and so do "12a" and "3000000000", which overflows int.
     */
    public static boolean isInteger(String s) {
        if(s == null || s.length() == 0){
            return false;
        }
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        // only got here if we didn't return false
        return true;
    }

    /**
     * Draws a tab with rounded top corners of radius 15 and square bottom corners. A selected tab
     * is white with primary-coloured text and an unselected one is primary-coloured with white
     * text.
     */
    public void styleTabPrimary(boolean selected, Button button) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        float[] radii = new float[8];
        radii[0] = 15;
        radii[1] = 15;
        radii[2] = 15;
        radii[3] = 15;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;
        gd.setCornerRadii(radii);

        if (!selected) {
            gd.setColor(Color.parseColor(primaryColor));
            button.setBackgroundDrawable(gd);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            gd.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(gd);
            button.setTextColor(Color.parseColor(primaryColor));
        }
    }

    /**
     * Same shape and selection rule as styleTabPrimary, using the secondary theme colour instead
     * of the primary one.
     */
    public void styleTabSecondary(boolean selected, Button button) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        float[] radii = new float[8];
        radii[0] = 15;
        radii[1] = 15;
        radii[2] = 15;
        radii[3] = 15;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;
        gd.setCornerRadii(radii);

        if (!selected) {
            gd.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(gd);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            gd.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(gd);
            button.setTextColor(Color.parseColor(secondaryColor));
        }
    }

    /**
     * Styles two adjacent buttons as one outlined pill: the positive one rounds only its left
     * corners and the negative one only its right corners, both transparent with a 2-pixel white
     * stroke and white text. VoucherAdapter passes share as positive and redeem as negative, so
     * share sits on the left half.
     */
    private void styleToggle(RelativeLayout positiveLayout, TextView positiveText, RelativeLayout negativeLayout, TextView negativeText){
        //calculation part for rectangle shape.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        float[] radii = new float[8];
        radii[0] = 0;
        radii[1] = 0;
        radii[2] = 10;
        radii[3] = 10;
        radii[4] = 10;
        radii[5] = 10;
        radii[6] = 0;
        radii[7] = 0;

        gd.setCornerRadii(radii);
        gd.setColor(getResources().getColor(android.R.color.transparent));
        gd.setStroke(2, getResources().getColor(R.color.white));
        negativeLayout.setBackgroundDrawable(gd);
        negativeText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);

        float[] radii2 = new float[8];
        radii2[0] = 10;
        radii2[1] = 10;
        radii2[2] = 0;
        radii2[3] = 0;
        radii2[4] = 0;
        radii2[5] = 0;
        radii2[6] = 10;
        radii2[7] = 10;

        gd2.setCornerRadii(radii2);
        gd2.setColor(getResources().getColor(android.R.color.transparent));
        gd2.setStroke(2, getResources().getColor(R.color.white));
        positiveLayout.setBackgroundDrawable(gd2);
        positiveText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Used when only one action is shown: all four corners get radius 10, so the single button
     * forms a whole pill with the same stroke and text colour as the toggle.
     */
    private void styleOutlinedButton(RelativeLayout layout, TextView textView){
        //calculation part for rectangle shape.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        float[] radii = new float[8];
        radii[0] = 10;
        radii[1] = 10;
        radii[2] = 10;
        radii[3] = 10;
        radii[4] = 10;
        radii[5] = 10;
        radii[6] = 10;
        radii[7] = 10;

        gd.setCornerRadii(radii);
        gd.setColor(getResources().getColor(android.R.color.transparent));
        gd.setStroke(2, getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(gd);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The title is a single space, so the dialog keeps a title area without text; the OK button's
     * listener receives the activity.
     */
    public void showMessage(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new SimilarVoucherCancelListener(this));
        builder.show();
    }

    /**
     * Also refreshes the language field from the store. An empty value or the text "null" adds
     * nothing; otherwise "&lang=" and the code are appended, e.g. a stored "en" adds &lang=en. The
     * URL passed in must already have a query part, since the added parameter starts with &.
     */
    public String appendLanguage(String appendValue){
        SharedPreferences languageStore;


        languageStore = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageStore.getString("language", "en");
        if(language.isEmpty() || language.equalsIgnoreCase("null")){

        } else {
            appendValue += "&lang=" + language;
        }

        return appendValue;
    }

    /**
     * Encodes the text as a 600 by 600 QR matrix and turns it into an ARGB_4444 bitmap of the same
     * size. If ZXing rejects the input with IllegalArgumentException the method returns null,
     * while a WriterException is passed on to the caller.
     */
    Bitmap generateQrCode(String voucherCode) throws com.google.zxing.WriterException {
        com.google.zxing.common.BitMatrix bitMatrix;
        try {
            bitMatrix = new com.google.zxing.MultiFormatWriter().encode(
                    voucherCode,
                    com.google.zxing.BarcodeFormat.QR_CODE,
                    600,
                    600, null
            );
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }

        // The pixel array holds one colour per matrix cell, row after row, so row y starts at
        // offset y times the width; setPixels below uses the requested width of 600 as its row
        // stride.
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Cells where bitMatrix.get(x, y) is true become black, and all others white.
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.black):getResources().getColor(R.color.white);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 600, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Lists the e-mail search results from referralCustomers and keeps the voucher id it was built
     * for.
     */
    public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder>{

        Context context;
        ArrayList<ReferralCustomer> items;
        String voucherId;
        final Voucher_List_Similar_V2 activity = Voucher_List_Similar_V2.this;

        public ReferralAdapter(Context context, ArrayList<ReferralCustomer> items, String voucherId) {
            this.context = context;
            this.items = items;
            this.voucherId = voucherId;
        }

        @Override
        public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_referral, parent, false);

            return new ReferralViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReferralViewHolder holder, int position) {

            ReferralCustomer item = items.get(position);

            holder.nameText.setText(item.getFullName());

            // The login type picks the avatar; standard and any unknown type share the launcher
            // icon.
            if(item.getType().equals("standard")){
                holder.userImage.setImageResource(R.mipmap.ic_launcher);
            } else if(item.getType().equals("facebook")){
                holder.userImage.setImageResource(R.drawable.ic_fb);
            } else if(item.getType().equals("google")){
                holder.userImage.setImageResource(R.drawable.ic_google);
            } else if(item.getType().equals("apple")){
                holder.userImage.setImageResource(R.drawable.ic_ios);
            } else {
                holder.userImage.setImageResource(R.mipmap.ic_launcher);
            }

            // Each bind gives the row a listener that carries this item; taps reach it through the
            // holder's onClick with the layout position.
            holder.setClickListener(new SimilarVoucherSelectListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ReferralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText;
            ImageView chosenImage, userImage;
            SelectionListener listener;
            boolean selected = false;

            public ReferralViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.txtName);
                chosenImage = view.findViewById(R.id.img_chosen);
                userImage = view.findViewById(R.id.img_user);

                // The check mark is hidden when the holder is created.
                chosenImage.setVisibility(View.GONE);

                view.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Builds the share dialog for one received voucher, with four tabs: referral list, QR, e-mail
     * search and link. It styles and wires the views, fills the referral list from customers, then
     * starts QrCodeTask; the dialog is stored in shareDialog but only shown by QrCodeTask once the
     * QR image is set.
     */
    private void showSharePopup(String voucherId, ListingModel voucher){
        View popupView = getLayoutInflater().inflate(R.layout.popup_voucher_sharev2, null);

        RelativeLayout titleLayout = popupView.findViewById(R.id.title_layout);
        TextView titleText = popupView.findViewById(R.id.txtBigTitle);
        Button btnReferral = popupView.findViewById(R.id.btnReferral);
        Button btnQR = popupView.findViewById(R.id.btnQR);
        Button btnSearch = popupView.findViewById(R.id.btnSearch);
        Button btnLink = popupView.findViewById(R.id.btnLink);
        Button exitBtn = popupView.findViewById(R.id.exitBtn);
        LinearLayout buttonLayout = popupView.findViewById(R.id.btnbutton_layout);
        RelativeLayout shareListLayout = popupView.findViewById(R.id.share_list_layout);
        TextView seeMoreText = popupView.findViewById(R.id.txtSeeMore);
        LinearLayout qrLayout = popupView.findViewById(R.id.qr_layout);
        RecyclerView shareRecycler = popupView.findViewById(R.id.rv_share);
        RelativeLayout doneLayout = popupView.findViewById(R.id.doneBtn_layout);
        Button doneBtn = popupView.findViewById(R.id.doneBtn);
        LinearLayout noItemLayout = popupView.findViewById(R.id.no_item_layout);
        TextView noItemText = popupView.findViewById(R.id.txtMessageNoItem);
        ImageView qrImg = popupView.findViewById(R.id.qr_img);
        LinearLayout linkLayout = popupView.findViewById(R.id.link_layout);
        TextView linkTitleText = popupView.findViewById(R.id.txtLink);
        LinearLayout copyBtn = popupView.findViewById(R.id.btnCopy);
        LinearLayout shareBtn = popupView.findViewById(R.id.btnShare);
        LinearLayout searchLayout = popupView.findViewById(R.id.search_layout);
        RelativeLayout searchBtnLayout = popupView.findViewById(R.id.buttonSearch);
        TextView searchBtnTitleText = popupView.findViewById(R.id.txtbtnSearch);
        EditText searchEditText = popupView.findViewById(R.id.etSearch);
        ImageView clearSearchBtn = popupView.findViewById(R.id.btnclear_text);
        LinearLayout noItemLayoutSearch = popupView.findViewById(R.id.no_item_search_layout);
        TextView noItemTextSearch = popupView.findViewById(R.id.txtMessageNoItem_search);
        RecyclerView searchRecycler = popupView.findViewById(R.id.rv_customer);

        titleText.setTextColor(getResources().getColor(R.color.white));
        // All visible text comes from the localized resources; the search hint appends a fixed
        // example after the translated text.
        titleText.setText(resources.getString(R.string.share_voucher));
        btnReferral.setText(resources.getString(R.string.referral));
        btnQR.setText(resources.getString(R.string.qr));
        btnSearch.setText(resources.getString(R.string.search));
        searchBtnTitleText.setText(resources.getString(R.string.search));
        searchEditText.setHint(resources.getString(R.string.search_email) + " Eg : abc@mail.com");
        noItemText.setText(resources.getString(R.string.no_result));
        noItemTextSearch.setText(resources.getString(R.string.no_result));

        // The title bar rounds its top corners by 30 over the toolbar colour; the tab bar below
        // gets the same colour with square corners so the two read as one header.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        float[] titleLayouts = new float[8];
        titleLayouts[0] = 30;
        titleLayouts[1] = 30;
        titleLayouts[2] = 30;
        titleLayouts[3] = 30;
        titleLayouts[4] = 0;
        titleLayouts[5] = 0;
        titleLayouts[6] = 0;
        titleLayouts[7] = 0;
        gd.setCornerRadii(titleLayouts);
        gd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable buttons = new GradientDrawable();
        buttons.setShape(GradientDrawable.RECTANGLE);
        float[] radiiButton = new float[8];
        radiiButton[0] = 0;
        radiiButton[1] = 0;
        radiiButton[2] = 0;
        radiiButton[3] = 0;
        radiiButton[4] = 0;
        radiiButton[5] = 0;
        radiiButton[6] = 0;
        radiiButton[7] = 0;
        buttons.setCornerRadii(radiiButton);
        buttons.setColor(Color.parseColor(toolbarColor));
        buttonLayout.setBackgroundDrawable(buttons);

        // The dialog is full width and anchored to the bottom of the screen, with a transparent
        // window background so the rounded title corners are not drawn over a filled rectangle.
        shareDialog = new Dialog(context);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(popupView);
        shareDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(shareDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        shareDialog.getWindow().setAttributes(lp);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        btnLink.setVisibility(View.GONE);
        // An absent share URL becomes empty, which hides the link tab; voucherName comes from
        // getLabel and companyName from getLanguage, and all three fill the share_voucher_message
        // format.
        String link = voucher.shareUrl == null ? "" : voucher.shareUrl;
        String voucherName = voucher.getLabel();
        String companyName = voucher.getLanguage();
        if(link.isEmpty()){
            btnLink.setVisibility(View.GONE);
        } else {
            btnLink.setVisibility(View.VISIBLE);
        }

        linkTitleText.setText(link);

        String shareText = resources.getString(R.string.share_voucher_message, voucherName, companyName, link);

        // The referral tab starts selected, matching the share list and done button made visible
        // just below.
        styleTabPrimary(false, btnLink);
        styleTabPrimary(true, btnReferral);
        styleTabPrimary(false, btnQR);
        styleTabPrimary(false, btnSearch);

        shareListLayout.setVisibility(View.VISIBLE);
        qrLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        noItemLayoutSearch.setVisibility(View.GONE);
        linkLayout.setVisibility(View.GONE);

        // Selections start empty for every popup; binding the CustomerAdapter then re-adds each
        // customer already marked shared.
        selectedCustomerIds.clear();
        shareRecycler.setLayoutManager(new LinearLayoutManager(context));
        shareRecycler.setAdapter(new CustomerAdapter(context, customers));

        // The search list starts empty for each popup, and this ReferralAdapter reads the same
        // referralCustomers list that SearchCustomerTask refills.
        referralCustomers.clear();
        ReferralAdapter referralAdapter = new ReferralAdapter(context, referralCustomers, voucherId);
        searchRecycler.setLayoutManager(new LinearLayoutManager(context));
        searchRecycler.setAdapter(referralAdapter);

        // The search button rounds its right-hand corners only, filled with the quinary colour and
        // labelled in white.
        GradientDrawable buttonBG = new GradientDrawable();
        buttonBG.setShape(GradientDrawable.RECTANGLE);
        float[] radiiButtonBG = new float[8];
        radiiButtonBG[0] = 0;
        radiiButtonBG[1] = 0;
        radiiButtonBG[2] = 20;
        radiiButtonBG[3] = 20;
        radiiButtonBG[4] = 20;
        radiiButtonBG[5] = 20;
        radiiButtonBG[6] = 0;
        radiiButtonBG[7] = 0;
        buttonBG.setCornerRadii(radiiButtonBG);
        buttonBG.setColor(Color.parseColor(quinaryColor));
        searchBtnLayout.setBackgroundDrawable(buttonBG);
        searchBtnTitleText.setTextColor(getResources().getColor(R.color.white));

        seeMoreText.setVisibility(View.GONE);
        seeMoreText.setText(resources.getString(R.string.travel_see_more));

        // With no customers the empty message replaces the done button; with more than 10 the
        // see-more text appears, e.g. 11 customers show it and 10 do not.
        if(customers.size() == 0){
            noItemLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            seeMoreText.setVisibility(View.GONE);
        } else {
            noItemLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
            if(customers.size() > 10){
                seeMoreText.setVisibility(View.VISIBLE);
            } else {
                seeMoreText.setVisibility(View.GONE);
            }
        }

        seeMoreText.setOnClickListener(new VoucherSimilarClickListener(this, voucherId));

        // All four tab listeners receive the same tab buttons and panels, but the last two views
        // come in a different order: this one takes linkLayout before doneLayout, the other three
        // take doneLayout before linkLayout.
        SimilarVoucherTabClickListener similarVoucherTabClickListener = new SimilarVoucherTabClickListener(
                this,
                btnReferral, btnQR, btnSearch, btnLink, shareListLayout, qrLayout, searchLayout, linkLayout, doneLayout
        );
        btnReferral.setOnClickListener(similarVoucherTabClickListener);//***listener on referral when clicked the button

        VoucherListTabListener voucherListTabListener = new VoucherListTabListener(
                this,
                btnReferral, btnQR, btnSearch, btnLink, shareListLayout, qrLayout, searchLayout, doneLayout, linkLayout
        );
        btnQR.setOnClickListener(voucherListTabListener);//***listener on qr when clicked the button

        SimilarVoucherTabClickListener2 similarVoucherTabClickListener2 = new SimilarVoucherTabClickListener2(
                this,
                btnReferral, btnQR, btnSearch, btnLink, shareListLayout, qrLayout, searchLayout, doneLayout, linkLayout
        );
        btnSearch.setOnClickListener(similarVoucherTabClickListener2);

        TabSelectionListener listener = new TabSelectionListener(
                this,
                btnReferral, btnQR, btnSearch, btnLink, shareListLayout, qrLayout, searchLayout, doneLayout, linkLayout
        );
        btnLink.setOnClickListener(listener);


        // Copy uses the bare link while share uses the full formatted message built above.
        copyBtn.setOnClickListener(new CopyVoucherListener(this, link));

        shareBtn.setOnClickListener(new ShareVoucherClickListener(this, shareText));

        doneBtn.setOnClickListener(new SimilarVoucherClickListener(this, voucherId));

        exitBtn.setOnClickListener(new DismissPopupListener(this));


        // **** code for create QR
        String content = "share=" + voucherId + ":" + getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        // The QR payload joins "share=", the voucher id and the stored agent with a colon and is
        // encrypted with AESCrypt; if encryption throws, the payload stays empty.
        String encryptedMsg = "";
        try {
            encryptedMsg = com.scottyab.aescrypt.AESCrypt.encrypt("CUSTOMER_QR_KEY_PLACEHOLDER", content);
        } catch (GeneralSecurityException e){
        }
        System.out.println(content + " encryptedMsg " + encryptedMsg);

        // The popup only appears when this task finishes, since QrCodeTask is what calls
        // shareDialog.show().
        QrCodeTask qrCodeTask = new QrCodeTask(encryptedMsg, qrImg);
        qrCodeTask.execute();

        // Search and clear both get the edit text, the adapter and the search empty-state layout
        // so they can refresh the results shown in the popup.
        searchBtnLayout.setOnClickListener(new EmailSubmitClickListener2(this, searchEditText, referralAdapter, noItemLayoutSearch));

        clearSearchBtn.setOnClickListener(new ClearSearchClickListener2(this, searchEditText, referralAdapter, noItemLayoutSearch));

    }

    /**
     * Runs generateQrCode off the main thread under a progress dialog, then puts the bitmap into
     * the popup and shows shareDialog. A null bitmap, from rejected input or a WriterException,
     * still shows the dialog with the QR image cleared.
     */
    public class QrCodeTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;
        Bitmap bitmap;
        ImageView imgQr;

        public QrCodeTask(String data, ImageView imgQr){
            this.data = data;
            this.imgQr = imgQr;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                bitmap = generateQrCode(data);
            } catch (com.google.zxing.WriterException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The image is set before the dialog is shown, so the QR tab is ready as soon as the
            // popup appears.
            imgQr.setImageBitmap(bitmap);
            shareDialog.show();//showing the share voucher dialog
            dialog.dismiss();
        }
    }

    /**
     * Posts the share of one received voucher to several customers at once; each id becomes its
     * own customer_id[] field in the form body.
     */
    public class ShareReferralTask extends AsyncTask<String, String, String> {
        String voucherReceiveId = "";
        ProgressDialog dialog;
        String resultMessage, okMessage;
        ArrayList<String> customerIds;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";

        public ShareReferralTask(String voucherReceiveId, ArrayList<String> customerIds){
            this.voucherReceiveId = voucherReceiveId;
            this.customerIds = customerIds;
        }

        @Override
        protected String doInBackground(String... strings) {
            String paramComplete = "";
            // E.g. ids 7 and 9 give "&customer_id[]=7&customer_id[]=9".
            for(int i = 0; i < customerIds.size(); i++){
                paramComplete += "&customer_id[]=" + customerIds.get(i);
            }
            String data = "&agent=" + agent + "&voucher_receive_id=" + voucherReceiveId + paramComplete;
            // Only spaces are escaped in the body; the Content-Length header below is the UTF-8
            // byte count of this finished string.
            data = data.replace(" ", "%20");

            int data_length = data.getBytes(Charset.forName("UTF-8")).length;
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=shareReferral";

            urll = appendLanguage(urll);

            try {
                URL url = new URL(urll);
                // The cast to HttpsURLConnection means the configured API URL must use https, or
                // the cast throws ClassCastException.
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(data_length));
                connection.setDoOutput(true);

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(data);
                outputStream.flush();
                outputStream.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urll);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String state = response.toString();

                try {
                    JSONObject object = new JSONObject(state);

                    // OK maps resultMessage to the marker "none"; any other status keeps the
                    // server message and may carry a login redirect.
                    if(object.getString("status").equals("OK")){
                        resultMessage = "none";
                        okMessage = object.getString("message");
                    } else {
                        resultMessage = object.getString("message");
                        if(object.getString("result").startsWith("{")){
                            JSONObject errorObject = object.getJSONObject("result");
                            redirect = errorObject.getString("redirect");
                        }
                    }
                } catch (JSONException e){
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch(IOException e){
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A non-OK answer shows the server message and an OK one a fixed success text, and in
            // both cases the share popup is closed; the progress dialog is dismissed last, after
            // every path.
            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    if(!resultMessage.equals("none")){
                        showMessage(resultMessage);
                    } else {
                        showMessage("Successfully shared");
                    }

                    shareDialog.dismiss();
                }
            }

            dialog.dismiss();
        }
    }

    /**
     * Search result row filled by SearchCustomerTask; its getters expose the id, full name and
     * login type.
     */
    public class ReferralCustomer {
        String customerId, fullName, firstName, lastName, type, email;
        boolean selected;

        public String getCustomerId() {
            return customerId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getType() {
            return type;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Posts an e-mail to the searchCustomer action, replaces referralCustomers with the matches
     * and then refreshes the popup's search list.
     */
    public class SearchCustomerTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String email, resultMessage = "";
        ReferralAdapter referralAdapter;
        LinearLayout noItemLayout;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";

        public SearchCustomerTask(String email, ReferralAdapter referralAdapter, LinearLayout noItemLayout){
            this.email = email;
            this.referralAdapter = referralAdapter;
            this.noItemLayout = noItemLayout;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The address is URI-encoded before it goes into the form body, so characters such as
            // @ and + arrive as percent escapes instead of being misread.
            String data = "&email=" + android.net.Uri.encode(email);
            int data_length = data.getBytes(Charset.forName("UTF-8")).length;
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=searchCustomer&agent=" + agent + "&dev=1";

            urll = appendLanguage(urll);

            try {
                URL url = new URL(urll);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(data_length));
                connection.setDoOutput(true);

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(data);
                outputStream.flush();
                outputStream.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urll);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("RESPONSE DELETE : " + response.toString());

                String state = response.toString();

                try {
                    JSONObject object = new JSONObject(state);
                    String status = object.getString("status");

                    if(status.equals("OK")){
                        resultMessage = "none";
                        // The list is cleared before filling, so an OK answer always replaces
                        // earlier results, even when it holds zero matches.
                        referralCustomers.clear();

                        if(status.equals("ERR")){
                            JSONObject errObject = object.getJSONObject("result");
                            redirect = errObject.getString("redirect");
                            resultMessage = object.getString("message");
                        } else if(status.equals("OK")){
                            resultMessage = "none";
                            JSONArray array = object.getJSONArray("result");
                            // Each match needs all six keys; one missing key fails the whole
                            // search and shows the raw response in the message.
                            for(int i = 0; i < array.length(); i++){
                                JSONObject jo = array.getJSONObject(i);
                                String customerId = jo.getString("customer_id");
                                String fullName = jo.getString("full_name");
                                String firstName = jo.getString("first_name");
                                String lastName = jo.getString("last_name");
                                String type = jo.getString("type");
                                String email = jo.getString("email");

                                ReferralCustomer customer = new ReferralCustomer();
                                customer.setCustomerId(customerId);
                                customer.setFullName(fullName);
                                customer.setEmail(email);
                                customer.setType(type);
                                customer.setLastName(lastName);
                                customer.setFirstName(firstName);
                                customer.setSelected(false);

                                referralCustomers.add(customer);
                            }
                        }
                    } else {
                        // Non-OK answers carry a message to show and possibly a login redirect.
                        resultMessage = object.getString("message");
                        if(object.getString("result").startsWith("{")){
                            JSONObject jsonObject = object.getJSONObject("result");
                            redirect = jsonObject.getString("redirect");
                        }
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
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
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // After a successful search the empty message follows the result count and the
            // adapter, which reads the same list, is told to redraw; otherwise the server message
            // is shown.
            dialog.dismiss();

            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    if(resultMessage.equals("none")){
                        if(referralCustomers.size() > 0){
                            noItemLayout.setVisibility(View.GONE);
                        } else {
                            noItemLayout.setVisibility(View.VISIBLE);
                        }
                        referralAdapter.notifyDataSetChanged();
                    } else {
                        showMessage(resultMessage);
                    }
                }
            }
        }
    }

    /**
     * Entry of the referral list; shared comes from is_shared and makes CustomerAdapter preselect
     * the row.
     */
    public class SelectableCustomer{
        String customerId, fullName;
        boolean shared, selected;

        public String getCustomerId() {
            return customerId;
        }

        public String getFullName() {
            return fullName;
        }

        public boolean isShared() {
            return shared;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }
    }

    /**
     * Shows the referral customers with a check mark for the selected ones; selection lives in the
     * activity's selectedCustomerIds, not in the rows.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder>{

        Context context;
        ArrayList<SelectableCustomer> customers;
        final Voucher_List_Similar_V2 activity = Voucher_List_Similar_V2.this;

        public CustomerAdapter(Context context, ArrayList<SelectableCustomer> customers) {
            this.context = context;
            this.customers = customers;
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_referral, parent, false);

            return new CustomerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomerViewHolder holder, int position) {

            SelectableCustomer item = customers.get(position);

            holder.nameText.setText(item.getFullName());

            // Binding has a side effect: a shared customer is forced selected and its id is added
            // to selectedCustomerIds once, so duplicates are avoided. E.g. with A shared and B
            // not, binding both rows leaves only A in the list.
            if(item.isShared()){
                holder.selected = true;
                if(!selectedCustomerIds.contains(item.getCustomerId())){
                    selectedCustomerIds.add(item.getCustomerId());
                }
            } else {
                // Other customers count as selected when their id matches a stored id ignoring
                // case.
                boolean isSelected = false;
                for(int i = 0; i < selectedCustomerIds.size(); i++){
                    if(item.getCustomerId().equalsIgnoreCase(selectedCustomerIds.get(i))){
                        isSelected = true;
                    }
                }

                if(isSelected){
                    holder.selected = true;
                } else {
                    holder.selected = false;
                }
            }

            if(holder.selected){
                holder.chosenImage.setVisibility(View.VISIBLE);
            } else {
                holder.chosenImage.setVisibility(View.GONE);
            }

            holder.setClickListener(new CustomerSelectListener(this, holder, item));
        }

        @Override
        public int getItemCount() {
            return customers.size();
        }

        public class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText;
            ImageView chosenImage;
            SelectionListener listener;
            boolean selected = false;

            public CustomerViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.txtName);
                chosenImage = view.findViewById(R.id.img_chosen);

                view.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Fetches the customers for one received voucher into customers and, on success, builds the
     * share popup for that voucher; a failure shows the error and builds no popup.
     */
    public class ReferralListTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String voucherReceiveId;
        ListingModel voucher;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";

        public ReferralListTask(String voucherReceiveId, ListingModel voucher){
            this.voucherReceiveId = voucherReceiveId;
            this.voucher = voucher;
        }

        @Override
        protected String doInBackground(String... strings) {
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=referralList&agent=" + agent + "&voucher_receive_id=" + voucherReceiveId;

            urll = appendLanguage(urll);
            System.out.print(urll);

            try {
                URL url = new URL(urll);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println(response.toString());
                String state = response.toString();
                try {
                    JSONObject object = new JSONObject(state);
                    if(object.getString("status").equals("OK")){
                        //Get Result Json Obj
                        JSONObject resultObject = object.getJSONObject("result");
                        JSONArray array = resultObject.getJSONArray("list");
                        // customers is cleared only once the answer is OK, so a failed request
                        // leaves the previous list in place.
                        customers.clear();
                        for(int i = 0; i < array.length(); i++){
                            JSONObject jo = array.getJSONObject(i);
                            String customerId = jo.getString("customer_id");
                            String fullName = jo.getString("full_name");
                            // is_shared "1" becomes true; every other value becomes false.
                            boolean shared = jo.getString("is_shared").equals("1");

                            SelectableCustomer customer = new SelectableCustomer();
                            customer.setCustomerId(customerId);
                            customer.setSelected(false);
                            customer.setFullName(fullName);
                            customer.setShared(shared);

                            customers.add(customer);
                        }
                    } else {
                        if(object.getString("result").startsWith("{")){
                            JSONObject messageObject = object.getJSONObject("result");
                            redirect = messageObject.getString("redirect");
                        }
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + state;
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
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    // The popup is built only after the list arrived, because showSharePopup reads
                    // customers when it creates the CustomerAdapter.
                    showSharePopup(voucherReceiveId, voucher);
                }
            }
        }
    }

    /**
     * Matches the whole text against Android's EMAIL_ADDRESS pattern; an address inside longer
     * text does not count.
     */
    boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Posts a share of one received voucher to a single customer and reports the outcome the same
     * way ShareReferralTask does, closing the share popup once the server answered.
     */
    public class ShareVoucherTask extends AsyncTask<String, String, String> {
        String voucherReceiveId, customerId, resultMessage, okMessage;
        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";

        public ShareVoucherTask(String voucherReceiveId, String customerId){
            this.voucherReceiveId = voucherReceiveId;
            this.customerId = customerId;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body carries the voucher and customer ids while the agent travels in the query
            // string; only spaces are escaped, each becoming %20.
            String data = "&voucher_receive_id=" + voucherReceiveId + "&customer_id=" + customerId;
            data = data.replace(" ", "%20");
            int data_length = data.getBytes(Charset.forName("UTF-8")).length;
            String urll = getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=share&dev=1&agent=" + agent;

            urll = appendLanguage(urll);

            try {
                URL url = new URL(urll);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(data_length));
                connection.setDoOutput(true);

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(data);
                outputStream.flush();
                outputStream.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urll);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String state = response.toString();

                try {
                    JSONObject object = new JSONObject(state);

                    if(object.getString("status").equals("OK")){
                        resultMessage = "none";
                        okMessage = object.getString("message");
                    } else {
                        resultMessage = object.getString("message");
                        if(object.getString("result").startsWith("{")){
                            JSONObject messageObject = object.getJSONObject("result");
                            redirect = messageObject.getString("redirect");
                        }
                    }
                } catch (JSONException e){
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch(IOException e){
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(failed){
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")){
                    redirectToLogin();
                } else {
                    if(!resultMessage.equals("none")){
                        showMessage(resultMessage);
                    } else {
                        showMessage("Successfully shared");
                    }

                    shareDialog.dismiss();
                }
            }

            dialog.dismiss();
        }
    }

    /**
     * Builds a non-cancellable dialog with a transparent window and the progressdialog layout.
     * show() comes before setContentView because the dialog installs its own content when first
     * shown, which would replace a layout set earlier.
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog progressDialog = new ProgressDialog(context);
        try{
            // A BadTokenException, raised when the context's window is no longer valid, is
            // swallowed so the caller still gets a dialog; callers then call show() on it again.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e){

        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);

        return progressDialog;
    }
}
