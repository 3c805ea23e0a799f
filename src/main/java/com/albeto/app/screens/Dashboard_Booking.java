/*
 * Shows the user's bookings as a list of cards, either hotel stays or travel packages, depending
 * on the view type passed in the launching intent. onCreate reads the intent extras, the login
 * status and agent value, the colour theme and the chosen language, styles the toolbar and tabs,
 * and starts a background fetch through setupBookingTabs. BookingListTask requests the list over
 * HTTP and parses each JSON entry into a BookingItem in the shared bookings list. Back on the UI
 * thread it then shows an alert, rechecks the agent login, or binds the list to the hotel or
 * package adapter. Theme colours, localized resources and the bookings list are activity fields
 * that the inner adapters and view holders read directly.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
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
import android.os.Bundle;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_Booking extends AppCompatActivity {

    Context context;
    LoginPage loginPage;
    Button stayButton, packageButton;
    Resources resources;
    LinearLayout noItemLayout;
    TextView noResultText;
    ImageView homeButton;
    LinearLayout buttonLayout;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;
    String status, primaryColor,secondaryColor, buttonColor, tertiaryColor;
    String titleColor, dashboardColor, navTopColor, logoColor, agent, iconColor;
    RecyclerView bookingList;
    Context localizedContext;
    int transparent;

    String language;
    ArrayList<KeyValue> items = new ArrayList<KeyValue>();

    /**
     * Empty means no company filter; a non-empty value keeps only bookings whose company_id
     * matches it exactly.
     */
    String companyId = "";
    /**
     * Replaced in onCreate by type_view. "travel_package" selects package bookings and the package
     * adapter; any other value is treated as hotel stays.
     */
    String viewType = "hotel";
    /**
     * Filled by BookingListTask on its background thread, then handed by reference to whichever
     * adapter onPostExecute sets.
     */
    ArrayList<BookingItem> bookings = new ArrayList<BookingItem>();
    boolean packageExist = true;
    String toolbarColor;

    /**
     * Expects the intent to carry an extras bundle, since getExtras is dereferenced directly;
     * company_id, type_view and package_exist fall back to empty, "hotel" and true. The theme
     * strings read here go to Color.parseColor here and in setupBookingTabs, styleTabButton and
     * both view holders, so each must hold a parseable colour; the "null" default would make
     * parseColor throw IllegalArgumentException. The localized resources must be loaded before
     * setupBookingTabs, which sets the tab and message texts from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_booking);
        context = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        companyId = bundle.getString("company_id", "");
        viewType = bundle.getString("type_view", "hotel");
        packageExist = bundle.getBoolean("package_exist", true);

        //Agent Check
        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        SharedPreferences prefs_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = prefs_user.getString("agent", "null");
        //Color Theme
        SharedPreferences colorPref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorPref.getString("primary","null");
        secondaryColor = colorPref.getString("secondary","null");
        tertiaryColor = colorPref.getString("tertiary","null");
        buttonColor = colorPref.getString("button","null");
        titleColor = colorPref.getString("title","null");
        dashboardColor = colorPref.getString("dashboard","null");
        navTopColor = colorPref.getString("nav_top","null");
        logoColor = colorPref.getString("logo","null");
        iconColor = colorPref.getString("icon","null");
        toolbarColor = colorPref.getString("toolbar","null");
        transparent = colorPref.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Hides the hamburger icon after syncState; the right-hand drawer is instead toggled
        // through the menuRight item in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        homeButton = findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new HomeRedirectListener(this));

        //localization
        SharedPreferences languageChoice = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoice.getString("language","en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bookingList = findViewById(R.id.rv_booking);
        noItemLayout = findViewById(R.id.no_item_layout);
        buttonLayout = findViewById(R.id.btnbutton_layout);
        stayButton = findViewById(R.id.btnStay);
        packageButton = findViewById(R.id.btnPackage);
        noResultText = findViewById(R.id.txtMessageNoItem);

        // The empty-state view starts hidden; onPostExecute shows it only when a fetch finishes
        // with no matching bookings.
        noItemLayout.setVisibility(View.GONE);

        // Starts the first fetch. It must come after every view lookup above, because it styles
        // buttonLayout, stayButton and packageButton and sets noResultText.
        setupBookingTabs();

        stayButton.setOnClickListener(new DashboardHotelClickListener(this));
        packageButton.setOnClickListener(new BookingTravelPackageListener(this));

        LinearLayout exitLayout = findViewById(R.id.btnExit);
        LinearLayout backLayout = findViewById(R.id.btnBack);
        backLayout.setOnClickListener(new BookingCloseClickListener(this));
        exitLayout.setOnClickListener(new ExitButtonListener(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only menuRight is handled here: it opens the drawer anchored at the right edge if closed and
     * closes it if open. Every other item goes to the superclass.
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
     * Runs after onCreate and on every return to the screen, so the language, localized resources
     * and drawer menu are rebuilt each time. The status used is the one read in onCreate, not
     * reread here; for status "1" the agent login is checked again.
     */
    @Override
    public void onResume() {
        super.onResume();

        //localization
        SharedPreferences languageChoice = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoice.getString("language","en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        DrawerMenuController drawer = new DrawerMenuController();
        drawer.init(context, drawerList, additionalDrawerList,
                status, drawerLayout);

        if (status.equals("1")) {
            ensureAgentLogin();

        }
    }

    /**
     * Reads the agent token fresh from preferences rather than using the agent field. It calls
     * AgentChecker only when a token is present: an empty string and the literal text "null", the
     * default for a missing key, both skip the check. Also called from onPostExecute when the
     * server answers with a login redirect.
     */
    private void ensureAgentLogin() {
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String token = prefs.getString("agent", "null");

        if(!token.equals("") && !token.equals("null")) {
            AgentChecker checker = new AgentChecker();
            checker.check(context);
        }
    }

    /**
     * The first pair of styleTabButton calls is replaced by the viewType branch: "travel_package"
     * marks the package tab active, any other value the stay tab. bookings is cleared before the
     * task starts, so a repeated call does not append to an earlier result.
     */
    public void setupBookingTabs() {
        buttonLayout.setBackgroundColor(Color.parseColor(navTopColor));
        styleTabButton(true, stayButton);
        styleTabButton(false, packageButton);
        stayButton.setText(resources.getString(R.string.hotel));
        packageButton.setText(resources.getString(R.string.package_text));
        noResultText.setText(resources.getString(R.string.no_result));

        if (viewType.equals("travel_package")) {
            styleTabButton(false, stayButton);
            styleTabButton(true, packageButton);
        } else {
            styleTabButton(true, stayButton);
            styleTabButton(false, packageButton);
        }

        bookings.clear();
        BookingListTask task = new BookingListTask();
        task.execute();
    }

    /**
     * Used for fetch errors. The dialog has a blank title, the given text and one "OK" button
     * whose listener receives this activity.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder
                = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new BookingDialogCancelListener(this));
        builder.show();
    }

    /**
     * Loads the booking list for the current viewType and agent off the UI thread, then updates
     * the list views. It writes into the activity's bookings list from the background thread. The
     * outcome travels through hasError, errorMessage and redirectUrl, not the returned string,
     * which each catch and branch sets to null before doInBackground returns.
     */
    public class BookingListTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, around
         * the background fetch.
         */
        ProgressDialog progressDialog;

        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl = "";

        /**
         * Builds the request URL, reads the whole response body and parses it. On status "OK" each
         * element of result becomes a BookingItem; otherwise result may be an object holding a
         * redirect target. Any JSONException, including one from a single entry missing a field,
         * sets hasError, and entries added before the failure stay in bookings.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // With viewType "hotel" and agent "abc" the query becomes
            // ?form=bookingapps&action=bookingListV2&view=hotel&agent=abc, and appendLanguage then
            // adds &lang= and the stored language. A missing agent preference is sent as the text
            // "null".
            String url = getResources().getString(R.string.app_url_api_hotel)
                    + "?form=bookingapps&action=bookingListV2&view=" + viewType + "&agent=" + agent;
            String direct_url = appendLanguage(url);
            HttpURLConnection connection = null;
            try {
                URL obj = new URL(direct_url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL BOOKING LIST : " + direct_url);
                System.out.println("Response Code : " + responseCode);

                // For HTTP status codes of 400 and above getInputStream throws IOException, which
                // lands in the outer catch as an error. Lines are joined without separators, which
                // does not affect JSON parsing.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }
                System.out.println(response.toString());
                result = response.toString();

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getString throws when status is missing, so such a response is reported as
                    // an error rather than treated as non-OK.
                    if (jsonObject.getString("status").equals("OK")) {
                        JSONArray jArrays = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jArrays.length(); i++) {
                            JSONObject itemObjet = jArrays.getJSONObject(i);
                            String booking_id = itemObjet.getString("booking_id");
                            String hotel_id = itemObjet.getString("hotel_id");
                            String be_id = itemObjet.getString("be_id");
                            String hotel_name = itemObjet.getString("hotel_name");
                            String date_from = itemObjet.getString("date_from");
                            String date_to = itemObjet.getString("date_to");
                            String room_list = itemObjet.getString("room_list");
                            String status_booking = itemObjet.getString("status");
                            String date_booking = itemObjet.getString("date_booking");
                            String post_id = itemObjet.getString("post_id");
                            String review_id = itemObjet.getString("review_id");
                            String allowreview = itemObjet.getString("allow_review");
                            String booking_number = itemObjet.getString("booking_number");
                            // The unread reply count must be numeric; a non-numeric value throws
                            // JSONException and marks the whole fetch as failed.
                            int unread_review_reply = itemObjet.getInt("unread_review_reply");
                            String company_id = itemObjet.getString("company_id");

                            // discount is optional in the price object and defaults to 0; total is
                            // required, so a missing total aborts parsing through JSONException.
                            JSONObject price = itemObjet.getJSONObject("price");
                            double discount = 0;
                            if (price.has("discount")) {
                                discount = price.getDouble("discount");
                            }
                            double total = price.getDouble("total");

                            BookingItem bookingItem = new BookingItem();
                            bookingItem.setBookingId(booking_id);
                            bookingItem.setHotelId(hotel_id);
                            bookingItem.setHotelName(hotel_name);
                            bookingItem.setDateFrom(date_from);
                            bookingItem.setDateTo(date_to);
                            bookingItem.setRoomList(room_list);
                            bookingItem.setStatus(status_booking);
                            bookingItem.setDateBooking(date_booking);
                            bookingItem.setPostId(post_id);
                            bookingItem.setReviewId(review_id);
                            bookingItem.setAllowReview(allowreview);
                            bookingItem.setBookingNumber(booking_number);
                            bookingItem.setUnreadReviewReply(unread_review_reply);
                            // currency is always empty, so the price text the adapters build ends
                            // in a trailing space.
                            bookingItem.setCurrency("");
                            bookingItem.setPrice(total);
                            bookingItem.setDiscount(discount);
                            bookingItem.setCompanyId(company_id);
                            // Each item is stamped with the view type sent in the request.
                            bookingItem.setBookingType(viewType);
                            bookingItem.setBeId(be_id);

                            // An empty companyId keeps every entry. Otherwise only exact string
                            // matches are added, so companyId "7" keeps an entry with company_id
                            // "7" and drops one with "07".
                            if (companyId.equals(""))
                                bookings.add(bookingItem);
                            else {
                                if (company_id.equals(companyId)) {
                                    bookings.add(bookingItem);
                                }
                            }
                        }

                        result = null;

                    } else {

                        // For a non-OK status, result is read as a string and checked for a
                        // leading brace; only then is it reparsed as an object and its redirect
                        // read. A plain-string result leaves redirectUrl empty, so onPostExecute
                        // falls through to the list display and, after the clear in
                        // setupBookingTabs, shows the empty state. A missing result or redirect
                        // key throws JSONException and is reported as an error.
                        if (jsonObject.getString("result").startsWith("{")) {
                            JSONObject objResult =  jsonObject.getJSONObject("result");
                            redirectUrl = objResult.getString("redirect");
                        }

                        result = null;
                    }
                } catch (JSONException e) {
                    // errorMessage joins the exception message directly to the raw response body
                    // with no separator, and the alert shows that combined text.
                    e.printStackTrace();
                    result = null;
                    hasError = true;
                    errorMessage = e.getMessage() + response;
                }

            } catch (IOException e) {
                // Covers both connection failures and HTTP error statuses; in either case the
                // alert shows only the exception message.
                Log.e("error", "cannot fetch data 1");

                result = null;
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Sits in finally, so the connection is released on every path, including after
                // exceptions.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return result;
        }

        /**
         * Runs on the UI thread before doInBackground. createProgressDialog has already shown the
         * dialog, and show is called on it again here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * Checks outcomes in a fixed order: an error takes precedence over a redirect, and a
         * "login" redirect takes precedence over the list. Any other redirect value is ignored,
         * and the list or the empty state is shown.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (hasError) {
                showAlert(errorMessage);
            } else if (redirectUrl.equals("login")) {
                ensureAgentLogin();
            } else {

                // A new adapter and layout manager are set on each successful load. The adapter
                // receives the activity's own bookings list, not a copy, so a later clear of that
                // list changes what it holds.
                if (bookings.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                    bookingList.setVisibility(View.VISIBLE);

                    // The adapter is chosen by viewType, the same value sent in the request and
                    // stamped on each item.
                    if (viewType.equals("travel_package")) {
                        bookingList.setAdapter(new PackageBookingAdapter(context, bookings));
                        bookingList.setLayoutManager(new LinearLayoutManager(context));
                    } else {
                        bookingList.setAdapter(new HotelBookingAdapter(context, bookings));
                        bookingList.setLayoutManager(new LinearLayoutManager(context));
                    }

                } else {
                    bookingList.setVisibility(View.GONE);
                    noItemLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Rereads the language from preferences and stores it back into the language field as a side
     * effect. The link is extended as a query string, so it must already contain a "?". An empty
     * value, or "null" in any letter case, leaves the link unchanged; language "en" turns base?x=1
     * into base?x=1&lang=en.
     */
    public String appendLanguage(String inputLink) {

        SharedPreferences languageChoice = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoice.getString("language","en");

        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            inputLink += "&lang=" + language;
        }
        return inputLink;
    }

    /**
     * Both states get the same rounded shape; only the colours swap. An active tab is white with
     * secondaryColor text, and an inactive tab is secondaryColor with white text.
     */
    public void styleTabButton(boolean aktif, Button button) {

        if (!aktif) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // setCornerRadii takes x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners in that order. These values round only the top two corners, by
            // 15 pixels, and leave the bottom square.
            shape.setCornerRadii(new float[]{15,15, 15,15, 0,0, 0,0});
            shape.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(shape);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15,15, 15,15, 0,0, 0,0});
            shape.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(shape);
            button.setTextColor(Color.parseColor(secondaryColor));
        }
    }


    /**
     * Holds one parsed booking entry. Every value is kept as the string the server sent, except
     * the unread reply count, the price and the discount. The adapters add discount to price to
     * get the struck-through amount. unreadReviewReply and bookingType have setters but no getters
     * in this class.
     */
    public class BookingItem {
        String bookingId, hotelId, hotelName, dateFrom, dateTo, currency;
        String status, dateBooking, reviewId, postId, allowReview;
        String bookingNumber, roomList, beId;
        int unreadReviewReply;
        double price;
        double discount;
        String companyId, bookingType;

        public String getAllowReview() {
            return allowReview;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getBookingId() {
            return bookingId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDateBooking() {
            return dateBooking;
        }

        public String getDateFrom() {
            return dateFrom;
        }

        public String getDateTo() {
            return dateTo;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelName(String hotel_name) {
            this.hotelName = hotel_name;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }

        public void setReviewId(String review_id) {
            this.reviewId = review_id;
        }

        public String getReviewId() {
            return reviewId;
        }

        public void setRoomList(String roomList) {
            this.roomList = roomList;
        }

        public String getRoomList() {
            return roomList;
        }

        public void setStatus(String status_booking) {
            this.status = status_booking;
        }

        public String getStatus() {
            return status;
        }

        public double getPrice() {
            return price;
        }

        public double getDiscount() {
            return discount;
        }

        public void setAllowReview(String allowreview) {
            this.allowReview = allowreview;
        }

        public String getBeId() {
            return beId;
        }

        public void setBeId(String beId) {
            this.beId = beId;
        }

        public void setBookingId(String booking_id) {
            this.bookingId = booking_id;
        }

        public void setBookingNumber(String booking_number) {
            this.bookingNumber = booking_number;
        }

        public void setCompanyId(String company_id) {
            this.companyId = company_id;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDateBooking(String date_booking) {
            this.dateBooking = date_booking;
        }

        public void setDateFrom(String date_from) {
            this.dateFrom = date_from;
        }

        public void setDateTo(String date_to) {
            this.dateTo = date_to;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setUnreadReviewReply(int unread_review_reply) {
            this.unreadReviewReply = unread_review_reply;
        }

        public void setBookingType(String booking_type) {
            this.bookingType = booking_type;
        }

        public String getBookingNumber() {
            return bookingNumber;
        }
    }

    /**
     * Binds BookingItem entries to hotel cards: booking number, name, formatted price, check-in
     * and check-out dates, booking date and time, and a status label with a colour and icon.
     */
    public class HotelBookingAdapter extends RecyclerView.Adapter<HotelBookingAdapter.HotelViewHolder> {

        Context context;
        ArrayList<BookingItem> bookings;
        /**
         * Holds the enclosing activity instance. The context field can be any Context passed to
         * the constructor.
         */
        Dashboard_Booking booking = Dashboard_Booking.this;

        public HotelBookingAdapter(Context context, ArrayList<BookingItem> bookings) {
            this.context = context;
            this.bookings = bookings;
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }

        @Override
        public void onBindViewHolder(HotelBookingAdapter.HotelViewHolder holder, int position) {

            final BookingItem item = bookings.get(position);

            holder.bookingNoText.setText(item.getBookingNumber());
            holder.hotelNameText.setText(item.getHotelName());
            // Locale.US fixes the separators regardless of device language: a price of 1234567.5
            // with the empty currency shows as "1,234,567.50 " with a trailing space.
            holder.priceText.setText(String.format(Locale.US, "%,.2f", item.getPrice()) + " " + item.getCurrency());

            //Discount
            double originPrice = item.getPrice() + item.getDiscount();
            // Total 900 with discount 100 gives 1000, which is greater, so the view gets
            // "1,000.00" with a strike-through; a zero discount clears the text. In both branches
            // the view ends hidden by the following line.
            if (originPrice > item.price) {

                holder.priceOriginalText.setText(String.format(Locale.US, "%,.2f", originPrice));
                holder.priceOriginalText.setPaintFlags(holder.priceOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceOriginalText.setVisibility(View.GONE);

            } else {
                holder.priceOriginalText.setText("");
            }
            holder.priceOriginalText.setVisibility(View.GONE);

            //Date Time
            Calendar calendarfrom = Calendar.getInstance();
            // dateFrom and dateTo must be yyyy-MM-dd. If either fails to parse, none of the four
            // date views is set, and a recycled card keeps its previous text.
            Calendar calendarto = Calendar.getInstance();
            DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                calendarfrom.setTime(dateformat.parse(item.getDateFrom()));
                calendarto.setTime(dateformat.parse(item.getDateTo()));

                // Formatting and reparsing gives the same local midnight, since the parsed value
                // has no time part. The card shows the two-digit day apart from the abbreviated
                // English month and two-digit year.
                Date checkin_date = dateformat.parse(dateformat.format(calendarfrom.getTime()));
                Date checkout_date = dateformat.parse(dateformat.format(calendarto.getTime()));

                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
                String checkin_day = dayFormat.format(checkin_date);
                String checkout_day = dayFormat.format(checkout_date);

                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy", Locale.US);
                String checkin_month = monthFormat.format(checkin_date);
                String checkout_month = monthFormat.format(checkout_date);

                holder.checkInDateText.setText(checkin_day);
                holder.checkOutDateText.setText(checkout_day);
                holder.checkInMonthText.setText(checkin_month);
                holder.checkOutMonthText.setText(checkout_month);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            // date_booking must include seconds, as yyyy-MM-dd HH:mm:ss. It is split into a
            // day-month-year line and a 24-hour HH:mm line; a parse failure leaves both views
            // unchanged.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String date_book = item.getDateBooking();
            try {
                calendar.setTime(formatter.parse(date_book));
                Date book_date = formatter.parse(formatter.format(calendar.getTime()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yy", Locale.US);
                String book_day = dayFormat.format(book_date);
                SimpleDateFormat monthFormat = new SimpleDateFormat("HH:mm", Locale.US);
                String book_time = monthFormat.format(book_date);

                holder.dateBookText.setText(book_day);
                holder.timeBookText.setText(book_time);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Days from today until check-in
            Date date2 = null;
            long difference = 0;
            // Today is formatted and reparsed to drop the time of day, so both sides are local
            // midnights. If dateFrom does not parse, difference stays 0.
            String date1 = dateformat.format(Calendar.getInstance().getTime());

            try {
                date2 = dateformat.parse(date1);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(date2);
                Date date3 = dateformat.parse(item.getDateFrom());
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(date3);
                long milliseconds1 = calendar2.getTimeInMillis();
                long milliseconds2 = calendar3.getTimeInMillis();
                long diff = milliseconds2 - milliseconds1;
                difference = diff;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 1000 * 60 * 60 * 24 is 86,400,000 ms, and integer division truncates toward zero. A
            // check-in two days ahead gives 172,800,000 / 86,400,000 = 2, and a check-in yesterday
            // gives -1.
            int dayDifference = (int) (difference / (1000 * 60 * 60 * 24));

            // Capitalizes each space-separated word, so "CONFIRMED booking" becomes "Confirmed
            // Booking". A status starting with a space gives an empty first word, and the whole
            // label stays empty. Later words must be non-empty: charAt(0) on an empty word from
            // two spaces in a row throws StringIndexOutOfBoundsException.
            String[] words = item.getStatus().split(" ");
            StringBuilder change = new StringBuilder();
            if (words[0].length() > 0) {
                change.append(Character.toUpperCase(words[0].charAt(0))
                        + words[0].subSequence(1, words[0].length()).toString().toLowerCase());

                for (int i = 1; i < words.length; i++) {
                    change.append(" ");
                    change.append(Character.toUpperCase(words[i].charAt(0))
                            + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }

            String changedstatus = change.toString();
            holder.statusText.setText(changedstatus);

            // Only pending, confirmed and cancelled, each in lower or leading-capital form, set a
            // colour. Any other status uses the layout's default text colour.
            if (item.getStatus().equals("Pending") || item.getStatus().equals("pending")) {
                holder.statusText.setTextColor(Color.parseColor("#e87f00"));
            } else if (item.getStatus().equals("Confirmed") || item.getStatus().equals("confirmed")) {
                holder.statusText.setTextColor(Color.parseColor("#228B22"));
            } else if (item.getStatus().equals("Cancelled") || item.getStatus().equals("cancelled")) {
                holder.statusText.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.statusText.setTextColor(holder.defaultStatusColors);
            }

            // The icon choice matches only the exact spellings "Pending" and "pending"; any other
            // status, including "PENDING", gets the review icon.
            if (item.getStatus().equals("Pending") || item.getStatus().equals("pending")) {
                holder.detailsButton.setImageResource(R.drawable.icon_details);
            } else {
                holder.detailsButton.setImageResource(R.drawable.icon_review);
            }

            final int finalDayDifference = dayDifference;
            // New listener objects are built on every bind for the bound item. The booking-area
            // listener also receives the day difference.
            holder.detailsButton.setOnClickListener(new BookingReviewClickListener(this, item));
            holder.bookingLayout.setOnClickListener(new DashboardBookingDateClickListener(this, finalDayDifference, item));

            holder.setItemClickListener(new BookingSelectListener(this, item));

        }

        /**
         * Inflates without attaching to the parent, which RecyclerView requires; the adapter's
         * context supplies the inflater.
         */
        @Override
        public HotelBookingAdapter.HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.cardview_booking_hotellist, parent, false);
            return new HotelBookingAdapter.HotelViewHolder(v);
        }


        /**
         * Caches the card's views once per holder and fixes what never changes between items: the
         * localized additional-booking label, the primaryColor booking number and the hidden
         * request button. It also records the layout's default status colours, so a rebind can
         * restore them for statuses with no colour of their own.
         */
        public class HotelViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

            TextView bookingNoText, hotelNameText, checkInDateText, checkInMonthText, checkOutDateText, checkOutMonthText, dateBookText, timeBookText;
            TextView priceText, statusText, priceOriginalText, bookingButtonText;
            ColorStateList defaultStatusColors;
            ImageView requestButton, detailsButton;
            RelativeLayout bookingLayout;
            /**
             * Set in every onBindViewHolder call; onClick depends on it having been set there.
             */
            SelectionListener listener;

            public HotelViewHolder(View itemView) {
                super(itemView);

                bookingNoText = itemView.findViewById(R.id.txtBookingNo);
                hotelNameText = itemView.findViewById(R.id.txtHotel_Name);
                checkInDateText = itemView.findViewById(R.id.txtCheckInDate);
                checkInMonthText = itemView.findViewById(R.id.txtCheckInMonth);
                checkOutDateText = itemView.findViewById(R.id.txtCheckOutDate);
                checkOutMonthText = itemView.findViewById(R.id.txtCheckOutMonth);
                dateBookText = itemView.findViewById(R.id.txtDateBook);
                timeBookText = itemView.findViewById(R.id.txtTimeBook);
                requestButton = itemView.findViewById(R.id.btnRequest);
                detailsButton = itemView.findViewById(R.id.btnDetails);
                priceText = itemView.findViewById(R.id.txtPrice);
                bookingLayout = itemView.findViewById(R.id.btnBooking);
                statusText = itemView.findViewById(R.id.txtStatus);
                priceOriginalText = itemView.findViewById(R.id.txtPriceOriginal);
                bookingButtonText = itemView.findViewById(R.id.txtbtnBooking);
                bookingButtonText.setText(resources.getString(R.string.additional_booking));
                defaultStatusColors = statusText.getTextColors();
                bookingNoText.setTextColor(Color.parseColor(primaryColor));
                requestButton.setVisibility(View.GONE);

                itemView.setOnClickListener(this);

            }

            public void setItemClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            /**
             * Reports the holder's layout position, which can differ from the adapter position
             * while a layout update is pending.
             */
            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

        /**
         * Starts the booking details screen from the adapter's context, with the booking, hotel
         * and company ids as extras.
         */
        final void openBookingDetails(String id, String hotel_id, String company_id) {
            Intent intent = new Intent(context, Dashboard_Booking_DetailsV2.class);
            intent.putExtra("booking_id", id);
            intent.putExtra("hotel_id", hotel_id);
            intent.putExtra("company_id", company_id);
            context.startActivity(intent);
        }

    }

    /**
     * Follows the same card flow as the hotel adapter, but for travel packages. It shows a single
     * date, and replaces the name with the first package entry and its quantity.
     */
    public class PackageBookingAdapter extends RecyclerView.Adapter<PackageBookingAdapter.PackageViewHolder> {

        Context context;
        ArrayList<BookingItem> bookings;

        public PackageBookingAdapter(Context context, ArrayList<BookingItem> bookings) {
            this.context = context;
            this.bookings = bookings;
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {

            final BookingItem item = bookings.get(position);

            holder.bookingNoText.setText(item.getBookingNumber());
            holder.hotelNameText.setText(item.getHotelName());
            holder.priceText.setText(String.format(Locale.US, "%,.2f", item.getPrice()) + " " + item.getCurrency());

            // room_list is parsed as a JSON array whose first object supplies name and quantity:
            // [{"name":"Tour","quantity":2}] shows "Tour x2". An empty array or a missing key
            // throws JSONException, which is logged and leaves the hotel name set just above.
            String roomList = item.getRoomList();
            try {
                JSONArray jArrays = new JSONArray(roomList);
                JSONObject itemObjet = jArrays.getJSONObject(0);
                String name = itemObjet.getString("name");
                int quantity = itemObjet.getInt("quantity");

                holder.hotelNameText.setText(name + " x" + quantity);
            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
            }

            //Discount
            double originPrice = item.getPrice() + item.getDiscount();
            if (originPrice > item.price) {

                holder.priceOriginalText.setText(String.format(Locale.US, "%,.2f", originPrice));
                holder.priceOriginalText.setPaintFlags(holder.priceOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceOriginalText.setVisibility(View.GONE);

            } else {
                holder.priceOriginalText.setText("");
            }
            holder.priceOriginalText.setVisibility(View.GONE);

            //Date Time
            Calendar calendar = Calendar.getInstance();
            // Only dateFrom is shown; on a parse failure the check-in day and month views keep
            // their previous text.
            DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                calendar.setTime(dateformat.parse(item.getDateFrom()));

                Date check_date = dateformat.parse(dateformat.format(calendar.getTime()));

                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
                String check_day = dayFormat.format(check_date);

                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy", Locale.US);
                String check_month = monthFormat.format(check_date);

                holder.checkInDateText.setText(check_day);
                holder.checkInMonthText.setText(check_month);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar2 = Calendar.getInstance();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String date_book = item.getDateBooking();
            try {
                calendar2.setTime(formatter.parse(date_book));
                Date book_date = formatter.parse(formatter.format(calendar2.getTime()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yy", Locale.US);
                String book_day = dayFormat.format(book_date);
                SimpleDateFormat monthFormat = new SimpleDateFormat("HH:mm", Locale.US);
                String book_time = monthFormat.format(book_date);

                holder.dateBookText.setText(book_day);
                holder.timeBookText.setText(book_time);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Days from today until the booked date
            Date date2 = null;
            long difference = 0;
            String date1 = dateformat.format(Calendar.getInstance().getTime());

            try {
                date2 = dateformat.parse(date1);
                Calendar calendar2Ref = Calendar.getInstance();
                calendar2Ref.setTime(date2);
                Date date3 = dateformat.parse(item.getDateFrom());
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(date3);
                long milliseconds1 = calendar2Ref.getTimeInMillis();
                long milliseconds2 = calendar3.getTimeInMillis();
                long diff = milliseconds2 - milliseconds1;
                difference = diff;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long dayDifference = difference / (1000 * 60 * 60 * 24);

            String[] words = item.getStatus().split(" ");
            StringBuilder change = new StringBuilder();
            if (words[0].length() > 0) {
                change.append(Character.toUpperCase(words[0].charAt(0))
                        + words[0].subSequence(1, words[0].length()).toString().toLowerCase());

                for (int i = 1; i < words.length; i++) {
                    change.append(" ");
                    change.append(Character.toUpperCase(words[i].charAt(0))
                            + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }

            String changedstatus = change.toString();
            holder.statusText.setText(changedstatus);

            // Uses the same mapping as the hotel card. Only exact lower-case or leading-capital
            // spellings of the three statuses get a colour, so "CONFIRMED" shows as "Confirmed"
            // with the default colour.
            if (item.getStatus().equals("Pending") || item.getStatus().equals("pending")) {
                holder.statusText.setTextColor(Color.parseColor("#e87f00"));
            } else if (item.getStatus().equals("Confirmed") || item.getStatus().equals("confirmed")) {
                holder.statusText.setTextColor(Color.parseColor("#228B22"));
            } else if (item.getStatus().equals("Cancelled") || item.getStatus().equals("cancelled")) {
                holder.statusText.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.statusText.setTextColor(holder.defaultStatusColors);
            }

            if (item.getStatus().equals("Pending") || item.getStatus().equals("pending")) {
                holder.detailsButton.setImageResource(R.drawable.icon_details);
            } else {
                holder.detailsButton.setImageResource(R.drawable.icon_review);
            }

            // Both listeners are rebuilt for the bound item. The item listener receives taps
            // anywhere on the card through the holder's onClick.
            holder.detailsButton.setOnClickListener(new BookingItemClickListener(this, item));

            holder.setItemClickListener(new BookingSelectListener2(this, item));
        }

        @Override
        public Dashboard_Booking.PackageBookingAdapter.PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.cardview_booking_packagelist, parent, false);
            return new Dashboard_Booking.PackageBookingAdapter.PackageViewHolder(v);
        }


        /**
         * Caches the package card's views and fixes the per-holder settings, including the
         * localized label, the primaryColor booking number and the saved default status colours.
         */
        public class PackageViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

            TextView bookingNoText, hotelNameText, checkInDateText, checkInMonthText, dateBookText, timeBookText;
            TextView priceText, statusText, priceOriginalText, bookingButtonText;
            ColorStateList defaultStatusColors;
            ImageView requestButton, detailsButton;
            RelativeLayout bookingLayout;
            SelectionListener listener;

            public PackageViewHolder(View itemView) {
                super(itemView);

                bookingNoText = itemView.findViewById(R.id.txtBookingNo);
                hotelNameText = itemView.findViewById(R.id.txtHotel_Name);
                checkInDateText = itemView.findViewById(R.id.txtCheckInDate);
                checkInMonthText = itemView.findViewById(R.id.txtCheckInMonth);
                dateBookText = itemView.findViewById(R.id.txtDateBook);
                timeBookText = itemView.findViewById(R.id.txtTimeBook);
                requestButton = itemView.findViewById(R.id.btnRequest);
                detailsButton = itemView.findViewById(R.id.btnDetails);
                priceText = itemView.findViewById(R.id.txtPrice);
                bookingLayout = itemView.findViewById(R.id.btnBooking);
                statusText = itemView.findViewById(R.id.txtStatus);
                priceOriginalText = itemView.findViewById(R.id.txtPriceOriginal);
                bookingButtonText = itemView.findViewById(R.id.txtbtnBooking);
                bookingButtonText.setText(resources.getString(R.string.additional_booking));
                defaultStatusColors = statusText.getTextColors();
                bookingNoText.setTextColor(Color.parseColor(primaryColor));
                requestButton.setVisibility(View.GONE);
                // The booking area and details icon are hidden on every package card, leaving the
                // whole-card click as the visible way to select an item.
                bookingLayout.setVisibility(View.GONE);
                detailsButton.setVisibility(View.GONE);

                itemView.setOnClickListener(this);

            }

            public void setItemClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

        /**
         * Matches the hotel version, but also passes be_id as an extra.
         */
        final void openBookingDetails(String id, String hotel_id, String company_id, String be_id) {
            Intent intent = new Intent(context, Dashboard_Booking_DetailsV2.class);
            intent.putExtra("booking_id", id);
            intent.putExtra("hotel_id", hotel_id);
            intent.putExtra("company_id", company_id);
            intent.putExtra("be_id", be_id);
            context.startActivity(intent);
        }

    }

    /**
     * Builds the modal progress dialog used by BookingListTask. It is shown before its content
     * view is set, so the progressdialog layout installed afterwards replaces the default content.
     * setCancelable(false) stops the back key from dismissing it, leaving the dismiss call in
     * onPostExecute to close it.
     */
    public static ProgressDialog createProgressDialog(Context context) {

        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window may no longer be valid; the dialog is still returned
        }
        dialog.setCancelable(false);
        // The transparent window background lets only the custom layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
