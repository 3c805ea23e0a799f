/*
 * Shows partner listings for one place as a two-column grid or a single list, and lets the user
 * pick stay dates, browse themes, search another place and open listing or booking pages. onCreate
 * reads the launch extras, stored colours and language, then applyTheme and reloadData start
 * ListingFetchTask and AdvertFetchTask, whose onPostExecute methods fill the shared listings and
 * adverts lists and call refreshListings to rebuild the RecyclerView. The network tasks read an
 * HTTP response in doInBackground, parse the JSON into fields of the task or of the activity, and
 * leave a failure flag and message for onPostExecute, which runs on the main thread and opens a
 * popup, an error dialog or another activity. latitude, longitude, fromDate, toDate, filterBy,
 * localizedResources and the colour strings are activity state read by many of these methods, so
 * onCreate sets them before any task is started.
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
import android.view.Window;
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
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GoogleApiClient.OnConnectionFailedListener; its onConnectionFailed shows the error
 * code in a toast and finishes the screen.
 */
public class Travel_Merchant_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    DrawerLayout drawerLayout;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    /**
     * Re-read from the "LanguageChoices" preferences in onCreate, in onResume and on every
     * appendLanguage call, so it follows the latest stored choice rather than the value at launch.
     */
    String language;
    /**
     * Centre of the search, taken from the launch extras and replaced by the place chosen in
     * autocomplete; ThemeListTask and AdvertFetchTask put it in their queries and
     * openTravelListing forwards it to the next screen.
     */
    double latitude;
    double longitude;
    /**
     * Category from the "search_by" extra, empty when absent: ThemeListTask groups by category
     * when it is empty, and applyTheme hides the see-other button when it is empty or the text
     * "null".
     */
    String searchBy;
    String placeName;
    Context context;
    /**
     * Context and resources for the language stored in preferences; UI text is taken from
     * localizedResources, so it must be set in onCreate before applyTheme runs and before any view
     * holder is built.
     */
    Context localizedContext;
    Resources localizedResources;
    Date today;
    /**
     * The stay range is either unset on both ends or set on both: onCreate assigns fromDate only
     * after both strings parse, and showCalendarDialog fills both defaults together, so code that
     * checks only fromDate may still format toDate.
     */
    Date fromDate;
    Date toDate;
    TextView stayDateText;
    TextView themeText;
    TextView autocompleteText;
    Intent autocompleteIntent;
    RelativeLayout topPanel;
    RecyclerView listingRecyclerView;
    /**
     * Rebuilt by reloadData because the adapter copies gridMode when it is constructed and chooses
     * grid or list card layouts from that copy.
     */
    StayListingAdapter stayAdapter;

    /**
     * Shared with stayAdapter: ListingFetchTask appends fetched rows, refreshListings adds or
     * removes one padding tile at the end, and reloadData clears it before a new load.
     */
    ArrayList<BookingInfo> listings = new ArrayList<BookingInfo>();
    FloatingActionButton fabChangeView;
    LoginPage loginPage;
    String loginStatus;
    String agent;
    /**
     * Query string from the "filterby" extra that ListingFetchTask places directly after the '?'
     * of its request URL.
     */
    String filterBy;

    /**
     * Both managers are recreated inside refreshListings on each call, and the endless scroll
     * listener is built around whichever one is current.
     */
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

    int pageSize = 5;
    /**
     * ListingFetchTask.onPostExecute advances page and widens maxRadius after each batch, and
     * ThemeListTask sends minRadius and maxRadius as the radius range of its request, so a later
     * theme request searches a wider area.
     */
    int page = 1;
    int minRadius = 0;
    int maxRadius = 10;
    String themeTitle;
    Button seeTravelButton;

    int resultOffset = 0;

    private EndlessScrollListener scrollListener;
    private static final LatLngBounds searchBounds = new LatLngBounds(new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));


    /**
     * Supplies the place field list passed to the autocomplete intent builder in onCreate.
     */
    PlaceFieldHolder placesSession;

    /**
     * Set to true by applyTheme; refreshListings picks the grid or list layout manager from it,
     * and reloadData hands it to the new StayListingAdapter.
     */
    boolean gridMode = true;
    /**
     * Colour strings from the "AppColorTheme" preferences, defaulting to the text "null"; they are
     * passed to Color.parseColor where used, which throws IllegalArgumentException for a string it
     * cannot parse, so those preferences must hold real colours.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String dashboardColor;
    String buttonColor;
    String titleColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparentLevel;
    /**
     * Kept as a field, unlike the other popups, so the theme dialog can still be reached after
     * showThemeDialog returns.
     */
    Dialog themeDialog;
    /**
     * Replaced as a whole by AdvertFetchTask.onPostExecute and used by refreshListings to pick a
     * tile that pads an odd grid.
     */
    ArrayList<AdvertItem> adverts = new ArrayList<AdvertItem>();
    /**
     * Cleared and refilled by NearbyFetchTask in the background, then shown by showListingsDialog
     * once that task succeeds.
     */
    ArrayList<BookingInfo> nearbyListings = new ArrayList<BookingInfo>();
    /**
     * Cleared and refilled by ThemeListTask; the ThemeAdapter built in showThemeDialog reads this
     * same list object.
     */
    ArrayList<ContactInfo> themes = new ArrayList<ContactInfo>();

    /**
     * Shows a bottom-anchored range calendar starting at today with the current stay range
     * preselected, defaulting that range to today through tomorrow when none is set; the done
     * button hands the calendar and dialog to DateRangeSelectClickListener and the exit button to
     * MerchantDismissListener.
     */
    final void showCalendarDialog(){
        final View alertDialogView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        RelativeLayout titleLayout = alertDialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = alertDialogView.findViewById(R.id.txtBigTitle);
        MaterialCalendarView materialCalendarView = alertDialogView.findViewById(R.id.calendarView);
        Button exitBtn = alertDialogView.findViewById(R.id.exitBtn);
        Button doneBtn = alertDialogView.findViewById(R.id.doneBtn);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        // Title text comes from localizedResources so it follows the stored language rather than
        // the device language.
        txtBigTitle.setText(localizedResources.getString(R.string.choose_date));
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded, matching a sheet that sits at the
        // bottom of the screen.
        gd.setCornerRadii(new float[] { 30f, 30f, 30f, 30f,0f, 0f, 0f, 0f });
        // The title strip uses the stored toolbar colour; parseColor throws if that preference
        // does not hold a valid colour string.
        int transparent_teal = Color.parseColor(toolbarColor);
        gd.setColor(transparent_teal);
        titleLayout.setBackgroundDrawable(gd);
        final Dialog datePickerDialog = new Dialog(context);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(alertDialogView);
        datePickerDialog.setCancelable(true);
        // The window attributes are copied first so only the width changes to full screen; the
        // transparent background lets the rounded title shape show, and bottom gravity anchors the
        // sheet to the screen edge.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(datePickerDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.getWindow().setAttributes(lp);
        datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        datePickerDialog.show();

        Calendar cc = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        // today is refreshed on every open and becomes the minimum date, so days before the
        // current one cannot be selected.
        today = cc.getTime();

        // Edits to the calendar state, first weekday and minimum date, take effect only once
        // commit is called on the builder.
        MaterialCalendarView.StateBuilder stateBuilder = materialCalendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(today);
        stateBuilder.commit();
        // Range mode lets the user choose a start and end day; the selection colour comes from the
        // stored secondary colour.
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        materialCalendarView.setSelectionColor(Color.parseColor(secondaryColor));

        // With no stored range, fromDate becomes today and cc, which already holds today, is moved
        // one day ahead for toDate, giving a one-night default.
        if (fromDate == null){
            fromDate = today;
            cc.add(Calendar.DATE, 1);
            toDate = cc.getTime();
        }


        Calendar d1 = Calendar.getInstance();
        d1.setTime(fromDate);
        Calendar d2 = Calendar.getInstance();
        d2.setTime(toDate);
        // Day count between the two dates, rounded so a span of 23 or 25 hours across a clock
        // change still counts as one day; a range two days long gives 2, and the loop below then
        // collects 3 days including both ends.
        int daysDiff = (int) Math.round((d2.getTimeInMillis() - d1.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        final List<CalendarDay> calendarDays = new ArrayList<>();
        CalendarDay.from(fromDate);
        // mark the whole stored range as selected
        for (int i=0; i<=daysDiff;i++){
            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);
            c.add(Calendar.DATE, i);
            CalendarDay cc2 = CalendarDay.from(c);
            calendarDays.add(cc2);
        }
        // Each collected day is marked selected so the stored range appears highlighted when the
        // dialog opens.
        for (int i=0;i<calendarDays.size(); i++) {
            System.out.println("dsadsadad "+calendarDays.get(i));
            materialCalendarView.setDateSelected(calendarDays.get(i), true);
        }


        // The done listener gets the calendar view and the dialog so it can read the chosen range
        // and close the sheet.
        doneBtn.setOnClickListener(new DateRangeSelectClickListener(this, materialCalendarView,datePickerDialog));

        exitBtn.setOnClickListener(new MerchantDismissListener(this, datePickerDialog));
    }
    /**
     * Runs AgentChecker only when the stored "agent" preference holds something other than an
     * empty string or the default "null"; onResume calls this only for logged-in users.
     */
    private void showAgentPrompt(){
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = preferences.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }


    /**
     * Fetches theme groups around the current location into the shared themes list, then shows the
     * theme popup or an error dialog; a progress dialog covers the request.
     */
    public class ThemeListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed=false;
        String errorMessage = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... strings) {
            // The query reads latitude, longitude and the radius range from the activity when the
            // background work runs, so a maxRadius widened by an earlier ListingFetchTask batch is
            // included.
            String url = "https://listings.example/business/listing/on/partner-group/?info=listing&onlydata=1" +
                    "&page=1&lat=" + Travel_Merchant_Activity.this.latitude +
                    "&lng=" + Travel_Merchant_Activity.this.longitude +
                    "&minrad=" +Travel_Merchant_Activity.this.minRadius +
                    "&maxrad="+ Travel_Merchant_Activity.this.maxRadius +
                    "&fixedrad=1" +
                    "&platform=c3";

            // No category means results are grouped by category; with a category, results are
            // filtered to it and grouped by theme.
            if (Travel_Merchant_Activity.this.searchBy.equals("")){
                url += "&group_by=cate";
            } else {
                url += "&cate="+Travel_Merchant_Activity.this.searchBy;
                url += "&group_by=theme";
            }
            // appendLanguage adds the language as one more '&' parameter, which works because the
            // URL already contains '?'.
            url = appendLanguage(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection.getInputStream throws IOException for an error status, so a
                // failing HTTP response ends in the IOException branch below with only the
                // exception message.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the body is joined into one line; that is enough
                // for the JSON parse that follows.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                responseBody = response.toString();
                try{
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    JSONArray jsonResult = jsonResponse.getJSONArray("result");
                    // The list is cleared only after the body parses and has a "result" array, so
                    // a malformed response keeps the previous themes.
                    themes.clear();

                    for (int i = 0; i < jsonResult.length(); i++) {
                        JSONObject listingObject = jsonResult.getJSONObject(i);
                        String title = listingObject.getString("title");
                        String description = listingObject.getString("description");
                        int total = listingObject.getInt("total");
                        int show_more = listingObject.getInt("show_more");
                        String filter_by = listingObject.getString("filter_by");
                        System.out.println(" >>>> " + title + " https://listings.example/business/listing/on/partner?" + filter_by);
                        // Theme fields go into ContactInfo setters: the title via
                        // setWhatsappNumber, which ThemeAdapter reads back for display, and the
                        // filter query via setFacebookId, alongside description, total and
                        // show_more.
                        ContactInfo contactItem = new ContactInfo();
                        contactItem.setWhatsappNumber(title);
                        contactItem.setEmail(description);
                        contactItem.setRank(total);
                        contactItem.setPhone(show_more);
                        contactItem.setFacebookId(filter_by);
                        themes.add(contactItem);
                    }

                } catch (JSONException e) {
                    // A missing key part way through stops the loop: themes keeps the items added
                    // before it, and failed makes onPostExecute show the parse message followed by
                    // the raw body instead of the popup.
                    e.printStackTrace();
                    failed=true;
                    errorMessage = e.getMessage()+" \n "+response.toString();
                }
            }  catch (IOException e) {
                // Network failures, including error statuses, are reported with the exception
                // message only.
                Log.e("error", "cannot fetch data 1");
                failed=true;
                errorMessage = e.getMessage();
            }

            // Results travel through fields of the task and the activity rather than the return
            // value, which is always null.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog has already called show once; the dialog is dismissed at the
            // start of onPostExecute whatever the outcome.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // On success the theme popup is built from the themes list filled in doInBackground.
            if (failed){
                showErrorDialog(errorMessage);
            } else {
                showThemeDialog();
            }
        }
    }

    /**
     * Fetches listings from a URL supplied by the caller into nearbyListings and shows them in a
     * popup titled with the given title, or an error dialog if the request or parse fails.
     */
    public class NearbyFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed=false;
        String errorMessage = "";
        String responseBody = "";
        int resultCount = 0;
        String url;
        String title;
        public NearbyFetchTask(String url, String title){
            this.url = url;
            this.title = title;
        }
        @Override
        protected String doInBackground(String... strings) {

            // The shared list is emptied on the background thread before the request, so a failed
            // request leaves nearbyListings empty.
            nearbyListings.clear();
            String userUrl = url;
            userUrl = appendLanguage(userUrl);
            try {
                URL obj = new URL(userUrl);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + userUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                responseBody = response.toString();
                try{
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    JSONArray jsonResult = jsonResponse.getJSONArray("result");
                    resultCount = jsonResult.length();
                    for (int i = 0; i < jsonResult.length(); i++) {
                        JSONObject listingObject = jsonResult.getJSONObject(i);
                        BookingInfo listingItem = new BookingInfo();
                        // Every key below except "counter" is read with getString or getDouble,
                        // which throw JSONException when the key is absent, so one row lacking a
                        // key stops the parse with the earlier rows already added.
                        String searchBy = listingObject.getString("cate");
                        String mid = listingObject.getString("merchantid");
                        String ctitle = listingObject.getString("ctitle");
                        String cintro = listingObject.getString("cintro");
                        String cstreet = listingObject.getString("cstreet");
                        String cposcode = listingObject.getString("cposcode");
                        String ccity = listingObject.getString("ccity");
                        String cstate = listingObject.getString("cstate");
                        String ccountry = listingObject.getString("ccountry");
                        String phoneNo = listingObject.getString("telno");
                        String category = listingObject.getString("gmap");
                        // org.json's getString turns a JSON null into the text "null", which is
                        // why min_price is compared with "null" before parsing; a null price
                        // becomes 0, and the adapters hide the price for 0.
                        String minPriceString = listingObject.getString("min_price");
                        double minPrice = 0;
                        if (!minPriceString.equals("null")){
                            minPrice = Double.parseDouble(minPriceString);
                        }
                        String transaction_url = listingObject.getString("transaction_url");
                        String logoUrl = listingObject.getString("mname");
                        String promoCode = listingObject.getString("mname_v");
                        String owner = listingObject.getString("sname_v");
                        String reference = listingObject.getString("special_v");
                        String latString = listingObject.getString("lat");
                        double lat = 0;
                        // Blank, single-space and null coordinates become 0; otherwise commas are
                        // removed before parsing, so "1,234.5" parses as 1234.5.
                        if (!latString.equals("null") && !latString.equals("") && !latString.equals(" ")){
                            lat = Double.parseDouble(latString.replace(",", ""));
                        }
                        String lngString = listingObject.getString("lng");
                        double lng = 0;
                        if (!lngString.equals("null") && !lngString.equals("") && !lngString.equals(" ")){
                            lng = Double.parseDouble(lngString.replace(",", ""));
                        }
                        String region = listingObject.getString("pid");
                        String name = listingObject.getString("post_name");
                        // The distance value is stored with setWeight; the adapters show it with
                        // two decimals and a KM suffix when it is above 0.
                        double maxPrice = listingObject.getDouble("distance");
                        double rating = listingObject.getDouble("overall_total_rating");
                        int counter = 0;
                        if (listingObject.has("counter")){
                            counter = listingObject.getInt("counter");
                        }
                        // The tile image URL is built from the post id, and setDate below is where
                        // the adapters look for the image to load.
                        String date = "http://storage.example/image/travel/upload/"+region+"/re-image1_l.jpg";

                        // Field mapping the adapters rely on: name holds the category, price the
                        // title, image and type the two address parts, total the minimum price,
                        // logoUrl the post name, weight the distance, rating the overall rating
                        // and date the image URL.
                        listingItem.setName(searchBy);
                        listingItem.setPhone(mid);
                        listingItem.setPrice(ctitle);
                        listingItem.setEmail(cintro);
                        listingItem.setCity(cstreet);
                        listingItem.setZipCode(cposcode);
                        listingItem.setType(ccity);
                        listingItem.setColor(cstate);
                        listingItem.setSize(ccountry);
                        listingItem.setBrand(phoneNo);
                        listingItem.setCategory(category);
                        listingItem.setTotal(minPrice);
                        listingItem.setDescription(transaction_url);
                        listingItem.setImage(logoUrl);

                        listingItem.setOwner(owner);
                        listingItem.setPromoCode(promoCode);
                        listingItem.setReference(reference);
                        listingItem.setRatio(lat);
                        listingItem.setScore(lng);
                        listingItem.setRegion(region);
                        listingItem.setLogoUrl(name);
                        listingItem.setRank(counter);
                        listingItem.setWeight(maxPrice);
                        listingItem.setRating(rating);
                        listingItem.setDate(date);
                        // The full JSON row is kept as the label alongside the mapped fields.
                        listingItem.setLabel(listingObject.toString());

                        nearbyListings.add(listingItem);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed=true;
                    errorMessage = e.getMessage()+" \n "+response.toString();
                }
            }  catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed=true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created on the main thread before doInBackground starts and
            // dismissed first thing in onPostExecute.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (failed){
                showErrorDialog(errorMessage);
            } else {
                // The popup is titled with the title given to the constructor and lists whatever
                // nearbyListings now holds.
                showListingsDialog(title);
            }
        }
    }

    /**
     * Shows nearbyListings in a bottom sheet using a list-mode NearbyListingAdapter and shows the
     * no-result message when the list is empty; the exit button dismisses through
     * DialogDismissClickListener.
     */
    private void showListingsDialog(String title){
        final View alertDialogView = getLayoutInflater().inflate(R.layout.popup_travel_listing, null);
        RelativeLayout titleLayout = alertDialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = alertDialogView.findViewById(R.id.txtBigTitle);
        LinearLayout noItemLayout = alertDialogView.findViewById(R.id.no_item_layout);
        TextView noItemText = alertDialogView.findViewById(R.id.txtMessageNoItem);
        Button exitBtn = alertDialogView.findViewById(R.id.exitBtn);

        RecyclerView recyclerView = alertDialogView.findViewById(R.id.travel_rv);

        // gridMode false gives each card the full-width list layout and image size.
        NearbyListingAdapter nearbyAdapter = new NearbyListingAdapter(context, nearbyListings, false);

        TextView txtMessage = alertDialogView.findViewById(R.id.txtMessage);
        txtBigTitle.setText(title);
        noItemText.setText(localizedResources.getString(R.string.no_result));
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));


        // Same rounded top strip in the toolbar colour as the calendar and theme popups.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 30f, 30f, 30f, 30f,0f, 0f, 0f, 0f });
        int transparent_teal = Color.parseColor(toolbarColor);
        gd.setColor(transparent_teal);
        titleLayout.setBackgroundDrawable(gd);

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(alertDialogView);
        alertDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();

        // The adapter is attached after show; the list itself was filled by NearbyFetchTask before
        // this method runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(nearbyAdapter);

        // Only an empty list makes the no-item layout visible; a fresh view is inflated on every
        // call, so no earlier state carries over.
        if (nearbyListings.size() == 0){

            noItemLayout.setVisibility(View.VISIBLE);
        }
        exitBtn.setOnClickListener(new DialogDismissClickListener(this, alertDialog));

    }

    /**
     * Shows the themes list in a bottom sheet with the same rounded title strip as the other
     * popups; tapping a row goes to TravelMerchantSelectionCallback through ThemeAdapter.
     */
    private void showThemeDialog(){
        final View alertDialogView = getLayoutInflater().inflate(R.layout.popup_list_text, null);
        RelativeLayout titleLayout = alertDialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = alertDialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = alertDialogView.findViewById(R.id.exitBtn);
        RecyclerView themeRecycler = alertDialogView.findViewById(R.id.rv_theme);
        RelativeLayout mainLayout = alertDialogView.findViewById(R.id.main_layout);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 30f, 30f, 30f, 30f,0f, 0f, 0f, 0f });
        int transparent_teal = Color.parseColor(toolbarColor);
        gd.setColor(transparent_teal);
        titleLayout.setBackgroundDrawable(gd);


        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText(localizedResources.getString(R.string.theme));

        // Assigned to the field so the theme popup can be reached after this method returns;
        // MerchantDialogDismissListener below receives only the activity.
        themeDialog= new Dialog(context);
        themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        themeDialog.setContentView(alertDialogView);
        themeDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(themeDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        themeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        themeDialog.getWindow().setAttributes(lp);
        themeDialog.getWindow().setGravity(Gravity.BOTTOM);
        themeDialog.show();
        exitBtn.setOnClickListener(new MerchantDialogDismissListener(this));

        themeRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps the shared themes list directly, so it shows exactly what
        // ThemeListTask stored.
        themeRecycler.setAdapter(new ThemeAdapter(context, themes));
    }

    /**
     * Lists theme titles. A tap passes the tapped theme to TravelMerchantSelectionCallback.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        final Travel_Merchant_Activity activity = Travel_Merchant_Activity.this;
        Context context;
        ArrayList<ContactInfo> themes;
        public ThemeAdapter(Context context, ArrayList<ContactInfo> themes){
            this.context = context;
            this.themes = themes;
        };

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, final int position) {
            // Each row shows the theme title, which ThemeListTask stored with setWhatsappNumber.
            final ContactInfo contactItem = themes.get(position);
            holder.titleText.setText(contactItem.getWhatsappNumber());

            // A new selection listener is attached on every bind, so a recycled holder reports the
            // theme at its current position.
            holder.setClickListener(new TravelMerchantSelectionCallback(this, contactItem));
        }
        @Override
        public int getItemCount() {
            return themes.size();
        }
        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new ThemeViewHolder(view);
        }
        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            SelectionListener clickListener;
            public ThemeViewHolder(View v) {
                super(v);

                titleText = v.findViewById(R.id.txtName);
                // The whole row view is the click target, and the holder itself is its listener.
                v.setOnClickListener(this);
            }
            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }
            @Override
            public void onClick(View view) {
                // getLayoutPosition gives the row's position in the current layout at the moment
                // of the tap, which the selection listener receives.
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Posts a post id to the hotel API and, when the reply carries a company id, opens the
     * multiple-room booking page or the hotel details page with the stay dates; a reply without
     * one shows the server's message.
     */
    public class OwnerFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String postId;
        String postName;
        String hotelName;
        String extra;
        /**
         * "0" means no company was returned; onPostExecute opens a booking page only when the
         * reply replaced it.
         */
        String companyId = "0";
        String hotelId;
        double price;
        String paymentMethod;
        String hotelJson;
        String message;
        String rawResponse;
        boolean failed=false;
        boolean multiple;
        String errorMessage = "";

        public OwnerFetchTask(String postId, String postName, String hotelName, String extra, double price, boolean multiple){
            this.postId = postId;
            this.postName = postName;
            this.hotelName = hotelName;
            this.extra = extra;
            this.price = price;
            this.multiple = multiple;
        }
        @Override
        protected String doInBackground(String... aurl) {
            // The base URL comes from a string resource with form and action as query parameters;
            // the language is appended to the URL while the post id goes in the request body.
            String requestURL = getResources().getString(R.string.app_url_api_hotel) +"?form=miscapps&action=showowner";
            requestURL = appendLanguage(requestURL);
            String query = "&post_id=" + postId;

            // Content-Length is the UTF-8 byte count of the body, e.g. a post id of "42" gives
            // "&post_id=42", 11 bytes.
            int contentLength = query.getBytes(Charset.forName("UTF-8")).length;
            try {
                URL url = new URL(requestURL);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(contentLength));

                // setDoOutput must be on before getOutputStream is called, which turns this into a
                // request with a body.
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(query);
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + query);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                try{
                    JSONObject result = new JSONObject(response.toString());
                    // A missing status key is a JSONException, recorded as a failure together with
                    // the raw body.
                    String status = result.getString("status");

                    rawResponse = response.toString();
                    // Only an "OK" status reads company, hotel and payment method from the nested
                    // result object; message is set to "none" so onPostExecute does not show it.
                    if (status.equals("OK")){
                        message = "none";
                        hotelJson = result.toString();
                        JSONObject jsonResult = new JSONObject(hotelJson).getJSONObject("result");
                        companyId = jsonResult.getString("company_id");
                        hotelId = jsonResult.getString("hotel_id");
                        paymentMethod = jsonResult.getString("payment_method");

                    } else {
                        // Any other status keeps companyId at "0" and stores the server message
                        // for display.
                        message = result.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" +e);
                    failed=true;
                    errorMessage = e.getMessage()+" \n "+response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed=true;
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Three outcomes: a failure shows the error text, a non-"0" company id opens a booking
            // page, and otherwise a server message other than "none" is shown; the progress dialog
            // is dismissed after any of them.
            if (failed){
                showErrorDialog(errorMessage);
            } else {
                if (!companyId.equals("0")){
                    String fromDateStr = "";
                    String toDateStr = "";
                    // Dates go out as dd-MM-yyyy, or as empty strings when no range is set; toDate
                    // is formatted whenever fromDate is set, relying on the two being set
                    // together.
                    if (fromDate != null){
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        fromDateStr = sdf.format(fromDate);
                        toDateStr = sdf.format(toDate);
                    }

                    // multiple opens Hotel_Booking_Multiple with the hotel name; otherwise
                    // Hotel_Details_Page gets the post id, post name and current place name
                    // instead; both get company, hotel, payment method and dates.
                    if(multiple){
                        Intent bookingPage = new Intent(Travel_Merchant_Activity.this.context, Hotel_Booking_Multiple.class);
                        Bundle b = new Bundle();
                        b.putString("company_id", companyId);
                        b.putString("hotel_id", hotelId);
                        b.putString("hotel_name", hotelName);
                        b.putString("payment_method", paymentMethod);
                        b.putString("fromDate", fromDateStr);
                        b.putString("toDate", toDateStr);

                        bookingPage.putExtras(b);
                        startActivity(bookingPage);
                    } else {
                        Intent bookingPage = new Intent(Travel_Merchant_Activity.this.context, Hotel_Details_Page.class);
                        Bundle b = new Bundle();
                        b.putString("company_id", companyId);
                        b.putString("hotel_id", hotelId);
                        b.putString("post_id", postId);
                        b.putString("place_name", Travel_Merchant_Activity.this.placeName);
                        b.putString("post_name", postName);
                        b.putString("payment_method", paymentMethod);
                        b.putString("fromDate", fromDateStr);
                        b.putString("toDate", toDateStr);
                        bookingPage.putExtras(b);
                        startActivity(bookingPage);
                    }
                } else if (message != null && !message.equals("none")) {
                    showErrorDialog(message);
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches adverts near the current location, keeps only the travel types, replaces the adverts
     * list and then rebuilds the listing view so an odd grid can be padded with one of them.
     */
    public class AdvertFetchTask extends AsyncTask<String, String, String> {
        ArrayList<AdvertItem> loadedAdverts;
        boolean failed=false;
        String errorMessage = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... strings) {
            // Location and platform are sent as query parameters; appendLanguage then adds the
            // language code.
            String url = "https://listings.example/business/listing/on/advert/?" + "&lat=" + Travel_Merchant_Activity.this.latitude + "&lng=" + Travel_Merchant_Activity.this.longitude + "&platform=c3";

            url = appendLanguage(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL FOR THXXXXXXXXXXX : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // The raw body is kept so a parse failure can show it next to the exception
                // message.
                responseBody = response.toString();
                try{
                    JSONObject advertsResponse = new JSONObject(responseBody);
                    // A fresh list is started before "result" is read, so a response without
                    // it leaves no adverts.
                    loadedAdverts = new ArrayList<AdvertItem>();
                    JSONArray jsonResult = advertsResponse.getJSONArray("result");
                    for (int i = 0; i < jsonResult.length(); i++) {
                        JSONObject advertObject = jsonResult.getJSONObject(i);
                        String type = advertObject.getString("type");
                        String title = advertObject.getString("title");
                        String adDescription = advertObject.getString("description");
                        String imgUrl = advertObject.getString("featured_img_url");
                        String requestUrl = advertObject.getString("request_url");


                        AdvertItem advertItem = new AdvertItem();
                        advertItem.setDescription(adDescription);
                        advertItem.setType(type);
                        advertItem.setTitle(title);
                        advertItem.setImageUrl(imgUrl);
                        advertItem.setRequestUrl(requestUrl);

                        // Only "travel-listing" and "travel-post" adverts are kept; other types
                        // are parsed and then dropped.
                        if (type.equals("travel-listing") || type.equals("travel-post")){
                            loadedAdverts.add(advertItem);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed=true;
                    errorMessage = e.getMessage()+" \n "+response.toString();
                }
            }  catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed=true;
                errorMessage = e.getMessage();
            }

            return null;

        }

        /**
         * No progress dialog is shown for adverts; only the listing fetch started with it in
         * reloadData shows one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // loadedAdverts stays null when the request or the body parse fails before the list is
            // created, and then the existing adverts are left as they were; an empty list clears
            // them.
            if (loadedAdverts != null) {
                adverts.clear();
                adverts.addAll(loadedAdverts);
            }
            if (failed){
                showErrorDialog(errorMessage);
            } else {
                // Rebuilding after adverts arrive lets refreshListings swap a trailing placeholder
                // tile in an odd grid for an advert tile.
                refreshListings();
            }
        }
    }
    /**
     * Resolves an advert or post URL to its category, post id and post name, then opens
     * Travel_Details for that post, or shows an error when the id is empty or the text "null".
     */
    public class PostDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String url;
        String postName;
        String postId;
        String category;
        boolean failed=false;
        String errorMessage = "";
        public PostDetailsTask(String url){
            this.url = url;
        }
        @Override
        protected String doInBackground(String... aurl) {

            URL url = null;
            // Spaces become %20 and the device type is the first query parameter, so
            // appendLanguage can add its '&' part; a path ending "my post" ends
            // "my%20post?deviceType=computer&lang=en" with language en.
            String urlString = this.url + "?deviceType=computer";
            urlString = urlString.replace(" ", "%20");
            urlString = appendLanguage(urlString);
            try {
                url = new URL(urlString);

                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("GET");

                int responseCode=conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL xxxxxd: " + urlString);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                String responseString = response.toString();
                try{
                    JSONObject jsonResponse = new JSONObject(responseString);
                    // All three keys are required; a missing one marks the task failed with the
                    // exception text followed by the raw body.
                    category = jsonResponse.getString("cate");
                    postId = jsonResponse.getString("pid");
                    postName = jsonResponse.getString("post_name");

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" +e);
                    failed=true;
                    errorMessage = e.getMessage()+response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed=true;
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress dialog is dismissed on both branches, before the error dialog here and
            // after starting the activity or error dialog below.
            if (failed){
                progressDialog.dismiss();
                showErrorDialog(errorMessage);
            } else {
                System.out.println(" adevert data print post_name-"+postName+" postid-"+postId+"  search-"+category+" place_name-"+Travel_Merchant_Activity.this.placeName);
                // A pid of "" or "null", which is what getString returns for a JSON null, means
                // there is no post to open.
                if (!postId.equals("") && !postId.equals("null")){
                    Intent pageActivity = new Intent(Travel_Merchant_Activity.this.context, Travel_Details.class);
                    pageActivity.putExtra("POST_NAME", postName);
                    pageActivity.putExtra("SEARCH_BY", category);
                    pageActivity.putExtra("PID", postId);
                    pageActivity.putExtra("PLACE_NAME", Travel_Merchant_Activity.this.placeName);
                    // No price is read from this response, so MIN_PRICE is sent as 0.00.
                    pageActivity.putExtra("MIN_PRICE", 0.00);
                    startActivity(pageActivity);
                } else {
                    showErrorDialog("Unable to fetch data");
                }
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Looks up a place's name by place id, from a per-id preference cache or the Places details
     * web service, then opens Travel_Merchant_Activity_Theme for that place and closes this screen
     * when the action is "travel" and the latitude is not 0.
     */
    public class PlaceDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * These fields shadow the activity's placeName, latitude, longitude and searchBy;
         * onPostExecute uses the task's copies, set by the constructor and the lookup.
         */
        String placeName = "";
        double latitude;
        double longitude;
        String placeJson = "";
        String action;
        String searchBy;
        String sectionName = "";
        String status;
        String placeId;
        boolean failed = false;
        String errorMessage = "";

        public PlaceDetailsTask(double latitude, double longitude, String action, String searchBy, String sectionName, String placeId) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.action = action;
            this.searchBy = searchBy;
            this.sectionName = sectionName;
            this.placeId = placeId;

        }

        @Override
        protected String doInBackground(String... aurl) {
            URL url;
            SharedPreferences pref;
            SharedPreferences.Editor editor;
            pref = getSharedPreferences("Place_placeid", Context.MODE_PRIVATE);
            // A cached body shorter than 10 characters, including the empty default, counts as
            // missing and triggers a request.
            placeJson = pref.getString("placejson_" + this.placeId, "");
            // the place details response is cached per place id
            if (placeJson.length() < 10) {
                String urlString =
                        "https://maps.googleapis.com/maps/api/place/details/json?placeid="+placeId+"&key="+getResources().getString(R.string.google_maps_c3_api);
                // A second copy of the URL with the key masked is the one printed to the log.
                String loggedUrl = "https://maps.googleapis.com/maps/api/place/details/json?placeid="+placeId+"&key=<hidden>";

                System.out.print(loggedUrl);
                try {
                    url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    BufferedReader in;

                    // Unlike the other tasks, this one opens the connection explicitly with
                    // connect before asking for the status code; getResponseCode would also
                    // connect on its own.
                    int responseCode = urlConnection.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + loggedUrl);
                    System.out.println("Response Code : " + responseCode);
                    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    placeJson = response.toString();
                    // A body without "error_message" is stored under the place id, so the next
                    // lookup for that id skips the network.
                    if (!placeJson.contains("\"error_message\"")) {
                        editor = getSharedPreferences("Place_placeid", MODE_PRIVATE).edit();
                        editor.putString("placejson_" + placeId, placeJson);
                        editor.apply();
                    }

                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1");
                    failed=true;
                    errorMessage = e.getMessage();
                }
            }
            // Nothing is parsed when placeJson is empty, which happens when nothing was cached and
            // the request failed.
            if (!placeJson.equals("")){
                try{

                    JSONObject placeJsonObject = new JSONObject(placeJson);
                    // An "error_message" key becomes status; otherwise the name inside "result"
                    // becomes placeName and status is "none".
                    if (placeJsonObject.has("error_message")){
                        status = placeJsonObject.getString("error_message");
                    } else {
                        status = "none";
                        placeName = placeJsonObject.getJSONObject("result").getString("name");
                    }

                } catch (JSONException e) {
                    // A parse error is only printed; placeName stays empty and the navigation
                    // below still runs with it.
                    e.printStackTrace();
                }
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Errors here come only from the network branch; a cached or fetched body with an
            // error message still reaches the navigation below.
            progressDialog.dismiss();
            if (failed){
                showErrorDialog(errorMessage);
            } else {
                // A latitude of exactly 0 is treated as no location and only shows a toast.
                if (latitude == 0){
                    Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                } else if (latitude != 0) {
                    if (latitude == 0) {

                        Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    } else if (latitude != 0) {
                        // The "travel" action opens the themed listing screen with the location,
                        // place name, category and dates.
                        if (action.equals("travel")) {
                            System.out.println(" dkfjklsfjksd " + searchBy);
                            // The looked-up names "Malacca" and "Johore" are passed on as "Melaka"
                            // and "Johor".
                            if (placeName.equals("Malacca")) {
                                placeName = "Melaka";
                            } else if (placeName.equals("Johore")) {
                                placeName = "Johor";
                            }
                            Intent activity_selected = new Intent(Travel_Merchant_Activity.this.context, Travel_Merchant_Activity_Theme.class);

                            String fromDateStr = "";
                            String toDateStr = "";
                            // Same dd-MM-yyyy date strings as OwnerFetchTask, empty when no range
                            // is set.
                            if (fromDate != null) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                fromDateStr = sdf.format(fromDate);
                                toDateStr = sdf.format(toDate);
                            }

                            Bundle b = new Bundle();
                            b.putDouble("latitude", latitude);
                            b.putDouble("longitude", longitude);
                            b.putString("place_name", placeName);
                            b.putString("search_by", searchBy);
                            b.putString("fromDate", fromDateStr);
                            b.putString("toDate", toDateStr);
                            // sname_v is added only when a section name was given;
                            // onActivityResult passes an empty one, so it is left out for
                            // autocomplete picks.
                            if (!sectionName.equals("")) {
                                b.putString("sname_v", sectionName);
                            }
                            activity_selected.putExtras(b);
                            startActivity(activity_selected);
                            // finish closes this screen so the themed screen replaces it rather
                            // than sitting on top of it.
                            finish();
                        } else if (action.equals("deals")) {
                        } else if (action.equals("product")) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the shared listings into cards of three kinds, chosen per row: a plain placeholder, an
     * advert tile and a listing with image, address line, price and rating; rows whose logoUrl is
     * "empty-item" are the padding tiles refreshListings adds.
     */
    public class StayListingAdapter extends RecyclerView.Adapter<StayListingAdapter.StayListingViewHolder> {
        final Travel_Merchant_Activity activity = Travel_Merchant_Activity.this;
        Context context;
        ArrayList<BookingInfo> listings;
        /**
         * Copied at construction; onCreateViewHolder and each view holder size themselves from
         * this copy, so switching layout needs a new adapter.
         */
        Boolean gridMode;
        public StayListingAdapter(Context context, ArrayList<BookingInfo> labels, boolean gridMode){
            this.context = context;
            this.listings = labels;
            this.gridMode = gridMode;
        };

        @Override
        public void onBindViewHolder(StayListingViewHolder holder, final int position) {
            final BookingInfo listings = this.listings.get(position);
            // logoUrl "empty-item" marks a padding tile; its date is either "Placeholder" or the
            // advert image URL.
            if (listings.getLogoUrl().equals("empty-item")){
                if (listings.getDate().equals("Placeholder")){
                    holder.adsText.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.drawable.img_placeholder);
                } else {
                    // Advert tiles load the advert image fitted and centred, and show the advert
                    // title, stored as price, in the ads label.
                    com.squareup.picasso.RequestCreator imageAds = com.squareup.picasso.Picasso.with(context).load(listings.getDate());
                    imageAds.fit();
                    imageAds.centerInside();
                    imageAds.placeholder(R.drawable.img_placeholder);
                    imageAds.error(R.drawable.progress_animation);
                    imageAds.into(holder.imageView);
                    holder.adsText.setText(listings.getPrice());
                    holder.adsText.setVisibility(View.VISIBLE);
                }
                // Listing-only parts, the book-now button, rating bar and gradient, are hidden on
                // padding tiles.
                holder.bookNowLayout.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.gradientLayout.setVisibility(View.GONE);
            } else {
                if (!listings.getLogoUrl().equals("empty-item")) {
                    // The book-now button appears only for rows whose category is "stay".
                    if (listings.getName().equals("stay")) {
                        holder.bookNowLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookNowLayout.setVisibility(View.GONE);
                    }
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.gradientLayout.setVisibility(View.VISIBLE);
                    holder.adsText.setVisibility(View.GONE);
                    // Listing images load from the URL stored as date, with a placeholder while
                    // loading and the progress drawable if loading fails.
                    com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(listings.getDate());

                    imageRequest.fit();
                    imageRequest.centerInside();
                    imageRequest.placeholder(R.drawable.img_placeholder);
                    imageRequest.error(R.drawable.progress_animation);
                    imageRequest.into(holder.imageView);

                    holder.nameText.setText(listings.getPrice());
                    // The address line collects the non-empty image and type values and the
                    // distance, in that order.
                    ArrayList<String> address = new ArrayList<String>();
                    if (!listings.getImage().equals(""))
                        address.add(listings.getImage());
                    if (!listings.getType().equals(""))
                        address.add(listings.getType());
                    if (listings.getWeight() > 0) {
                        String weightString = String.format(Locale.US, "%.2f", listings.getWeight());
                        String weightUnit = "KM";
                        weightString = weightString + weightUnit;
                        address.add(weightString);
                    }

                    // Parts are joined with " . ", so "A", "B" and a distance of 3.456 give "A . B
                    // . 3.46KM"; a single part is shown alone.
                    String addressString = "";
                    for (int i = 0; i < address.size(); i++) {
                        if (i == 0) {
                            addressString = address.get(i);
                        } else {
                            addressString = addressString + " . " + address.get(i);
                        }

                    }
                    holder.typeText.setText(addressString);


                    // Prices above 0 are shown with grouping and two decimals, so 1234.5 becomes
                    // "RM1,234.50 /night"; a price of 0 hides the text.
                    if (listings.getTotal() > 0) {
                        String formattedTotal = String.format(Locale.US, "%,.2f", listings.getTotal());
                        holder.priceText.setText("RM" + formattedTotal + " /night");

                    } else if (listings.getTotal() == 0) {
                        holder.priceText.setVisibility(View.GONE);

                    }

                    // overall_total_rating is divided by 20 for the bar, so 80 shows 4 stars and
                    // 100 shows 5.
                    double rating = listings.getRating() / 10 / 2;
                    float ratingFloat = (float) rating;
                    holder.ratingBar.setRating(ratingFloat);
                    // Text is forced to white on listing cards so it reads over the gradient layer
                    // made visible above.
                    holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                    holder.typeText.setTextColor(Color.parseColor("#ffffff"));
                    holder.priceText.setTextColor(Color.parseColor("#ffffff"));

                }
            }

            // Click listeners are attached to every row, padding tiles included, and receive the
            // row's data object.
            holder.mainLayout.setOnClickListener(new TravelItemClickListener(this, listings));
            holder.bookNowLayout.setOnClickListener(new TravelMerchantItemClickListener(this,listings));
        }
        @Override
        public int getItemCount() {
            return listings.size();
        }
        @Override
        public StayListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Grid and list use different card layouts; the choice follows the adapter's gridMode,
            // not the view type.
            if(gridMode) {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, parent, false);
                return new StayListingViewHolder(view);

            } else {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, parent, false);
                return new StayListingViewHolder(view);
            }
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each row its own type, so RecyclerView
            // only reuses a holder for the same position and visibility set during an earlier bind
            // cannot leak to another row.
            return position;
        }

        public class StayListingViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView typeText;
            TextView nameText;
            TextView priceText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowLayout;
            TextView adsText;
            TextView bookNowText;
            CardView card;
            RelativeLayout gradientLayout;
            RelativeLayout mainLayout;
            public StayListingViewHolder(View v) {
                super(v);
                card = v.findViewById(R.id.cardview);
                gradientLayout = v.findViewById(R.id.gradient_layout);
                mainLayout = v.findViewById(R.id.main_layout);
                imageView = v.findViewById(R.id.img_item);
                typeText = v.findViewById(R.id.txtType);
                nameText = v.findViewById(R.id.txtName);
                priceText = v.findViewById(R.id.txtPrice);
                ratingBar = v.findViewById(R.id.ratingBar);
                bookNowLayout = v.findViewById(R.id.btnBookNow);
                adsText = v.findViewById(R.id.txtAds);
                bookNowText = v.findViewById(R.id.txtBookNow);

                // Holders set the localized button text once, when created.
                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));
                ViewGroup.LayoutParams params;
                int width;
                // Image size comes from the stored "Width" screen preference, 700 when absent: in
                // grid mode 700 gives a 350 by 420 image, half the width and 1.2 times that tall;
                // in list mode 700 by 420, the full width and 0.6 of it tall.
                if(gridMode){
                    SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    width = sp.getInt("Width", 700);
                    params = imageView.getLayoutParams();
                    params.width = width/2;
                    double height = (width/2) * 1.2;
                    params.height = (int) height;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);
                } else {
                    SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    width = sp.getInt("Width", 700);
                    params = imageView.getLayoutParams();
                    params.width = width;
                    double height = width * 0.6;
                    params.height = (int) height;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);
                }
                // The book-now button gets a white 2-pixel outline with 10-pixel corners.
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[] { 10f, 10f, 10f, 10f,10f, 10f, 10f, 10f });
                gd.setStroke(2, Color.parseColor("#ffffff"));//border width and color
                bookNowLayout.setBackgroundDrawable(gd);
            }
        }
    }

    /**
     * Same card binding as StayListingAdapter for nearbyListings, without padding tiles and with
     * the book-now button hidden; the price suffix uses the localized night string.
     */
    public class NearbyListingAdapter extends RecyclerView.Adapter<NearbyListingAdapter.NearbyListingViewHolder> {
        final Travel_Merchant_Activity host = Travel_Merchant_Activity.this;
        Context context;
        ArrayList<BookingInfo> listings;
        Boolean gridMode;
        public NearbyListingAdapter(Context context, ArrayList<BookingInfo> labels, boolean gridMode){
            this.context = context;
            this.listings = labels;
            this.gridMode = gridMode;
        };

        @Override
        public void onBindViewHolder(NearbyListingViewHolder holder, final int position) {
            final BookingInfo listings = this.listings.get(position);
            System.out.println(" afjkhsfsjkd "+ listings.getDate());
            // Images load from the URL stored as date, fitted and centred, with the same
            // placeholder and error drawables as the stay cards.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(listings.getDate());
            imageRequest.fit();
            imageRequest.centerInside();
            imageRequest.placeholder(R.drawable.img_placeholder);
            imageRequest.error(R.drawable.progress_animation);
            imageRequest.into(holder.imageView);
            holder.nameText.setText(listings.getPrice());
            ArrayList<String> address = new ArrayList<String>();
            if (!listings.getImage().equals(""))address.add(listings.getImage());
            if (!listings.getType().equals(""))address.add(listings.getType());
            if (listings.getWeight() > 0){
                String weightString = String.format(Locale.US, "%.2f", listings.getWeight());
                String weightUnit = "KM";
                weightString = weightString+weightUnit;
                address.add(weightString);
            }

            String addressString = "";
            for (int i = 0; i < address.size(); i++) {
                if (i == 0) {
                    addressString = address.get(i);
                } else {
                    addressString = addressString + " . "+ address.get(i);
                }

            }
            holder.typeText.setText(addressString);

            // Same price rule as StayListingAdapter, but the word after the slash is the localized
            // night string.
            if (listings.getTotal() > 0){
                String formattedTotal = String.format(Locale.US, "%,.2f", listings.getTotal());
                holder.priceText.setText("RM"+formattedTotal +" /"+localizedResources.getString(R.string.night));
            } else if (listings.getTotal() == 0) {
                holder.priceText.setVisibility(View.GONE);

            }

            // A tap on the card passes the row's data to TravelSearchClickListener.
            holder.mainLayout.setOnClickListener(new TravelSearchClickListener(this, listings));
            // Same scale as the stay cards: the rating divided by 20, so 60 shows 3 stars.
            double rating = listings.getRating() / 10 / 2;
            float ratingFloat = (float)rating;

            holder.ratingBar.setRating(ratingFloat);

            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.typeText.setTextColor(Color.parseColor("#ffffff"));
            holder.priceText.setTextColor(Color.parseColor("#ffffff"));
        }
        @Override
        public int getItemCount() {
            return listings.size();
        }
        @Override
        public NearbyListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if(gridMode) {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, parent, false);
                return new NearbyListingViewHolder(view);

            } else {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, parent, false);
                return new NearbyListingViewHolder(view);
            }
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class NearbyListingViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView typeText;
            TextView nameText;
            TextView priceText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowLayout;
            TextView bookNowText;
            RelativeLayout mainLayout;
            public NearbyListingViewHolder(View v) {
                super(v);
                mainLayout = v.findViewById(R.id.main_layout);
                imageView = v.findViewById(R.id.img_item);
                typeText = v.findViewById(R.id.txtType);
                nameText = v.findViewById(R.id.txtName);
                priceText = v.findViewById(R.id.txtPrice);
                ratingBar = v.findViewById(R.id.ratingBar);
                bookNowLayout = v.findViewById(R.id.btnBookNow);
                bookNowText = v.findViewById(R.id.txtBookNow);

                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));
                int width;
                ViewGroup.LayoutParams params;
                // Same width-based sizing as the stay cards, read from the "Width" preference with
                // 700 as the fallback.
                if(gridMode){
                    SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    width = sp.getInt("Width", 700);
                    params = imageView.getLayoutParams();
                    params.width = width/2;
                    double height = (width/2) * 1.2;
                    params.height = (int) height;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);
                } else {
                    SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    width = sp.getInt("Width", 700);
                    params = imageView.getLayoutParams();
                    params.width = width;
                    double height = width * 0.6;
                    params.height = (int) height;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);
                }
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[] { 10f, 10f, 10f, 10f,10f, 10f, 10f, 10f });
                gd.setStroke(2, Color.parseColor("#ffffff"));//border width and color
                bookNowLayout.setBackgroundDrawable(gd);
                // Book-now is hidden on every nearby card, since onBindViewHolder does not change
                // it.
                bookNowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Travel_Listing_Activity for stays at the current place, with today to tomorrow as the
     * date range whatever range was chosen on this screen.
     */
    public void openTravelListing(){
        Intent activity_selected = new Intent(context, Travel_Listing_Activity.class);
        Calendar cc = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        Date now = cc.getTime();

        // cc is moved one day after now was read, so the range is one night, both ends sent as
        // dd-MM-yyyy.
        cc.add(Calendar.DATE, +1);
        Date tomorrow = cc.getTime();
        String fromDateStr = "";
        String toDateStr = "";
        if (now != null){
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromDateStr = sdf2.format(now);
            toDateStr = sdf2.format(tomorrow);
        }
        Bundle b = new Bundle();
        b.putDouble("latitude", latitude);
        b.putDouble("longitude", longitude);
        b.putString("place_name", placeName);
        b.putString("search_by", "stay");
        b.putString("fromDate", fromDateStr);
        b.putString("toDate", toDateStr);
        activity_selected.putExtras(b);
        startActivity(activity_selected);
    }

    /**
     * Re-attaches stayAdapter with a fresh grid or list layout manager and a new endless-scroll
     * listener, first keeping a grid even by removing or appending one padding tile at the end of
     * listings.
     */
    public void refreshListings(){
        // The previous scroll listener is removed first, so only one is attached after repeated
        // calls.
        if (scrollListener != null){
            listingRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (gridMode){

            // In grid mode only a trailing placeholder tile is dropped; a trailing advert tile
            // stays, so rows appended later land after it.
            int lastIndex = listings.size() - 1;
            if (listings.size() > 0){
                if (listings.get(lastIndex).getLogoUrl().equals("empty-item") && listings.get(lastIndex).getDate().equals("Placeholder")){
                    listings.remove(lastIndex);
                    System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
                }
            }
            // an odd grid is padded with a random advert tile, or a placeholder when there are no adverts
            if (listings.size() % 2 !=0){
                // Five listings get one advert or placeholder tile, giving three full rows of two;
                // an even count gets none.
                if (adverts.size() > 0){
                    Random r = new Random();

                    int low = 0;
                    int high = adverts.size()-1;
                    // nextInt(high - low + 1) + low picks uniformly from 0 to size - 1; with 3
                    // adverts, high is 2 and the index is 0, 1 or 2.
                    int result = r.nextInt(high-low+1)+low;
                    System.out.println(" sdjkghksj " + result);
                    AdvertItem selectedAdvert = adverts.get(result);
                    BookingInfo listingItem = new BookingInfo();
                    // The advert tile copies title to price, image URL to date, type to region and
                    // request URL to description; the adapter reads the title and image back from
                    // price and date.
                    listingItem.setLogoUrl("empty-item");
                    listingItem.setPrice(selectedAdvert.getTitle());
                    listingItem.setDate(selectedAdvert.getImageUrl());
                    listingItem.setRegion(selectedAdvert.getType());
                    listingItem.setDescription(selectedAdvert.getRequestUrl());
                    listings.add(listingItem);
                } else {
                    // With no adverts loaded, a placeholder tile fills the gap and is dropped
                    // again on the next grid rebuild.
                    BookingInfo listingItem = new BookingInfo();
                    listingItem.setLogoUrl("empty-item");
                    listingItem.setDate("Placeholder");
                    listings.add(listingItem);
                }
            }

            stayAdapter.notifyDataSetChanged();
            // A new layout manager is made on each call because the new endless listener is
            // constructed around it.
            gridLayoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            listingRecyclerView.setLayoutManager(gridLayoutManager);
            listingRecyclerView.setAdapter(stayAdapter);
            listingRecyclerView.addOnScrollListener(scrollListener);

        } else {

            // In list mode any trailing padding tile, advert or placeholder, is removed because
            // list rows need no pairing.
            int lastIndex = listings.size() - 1;
            if (listings.size() > 0 && listings.get(lastIndex).getLogoUrl().equals("empty-item")){
                listings.remove(lastIndex);
                System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
            }
            stayAdapter.notifyDataSetChanged();
            linearLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            listingRecyclerView.setLayoutManager(linearLayoutManager);
            listingRecyclerView.setAdapter(stayAdapter);
            listingRecyclerView.addOnScrollListener(scrollListener);
        }
        // The load-more callback is set on whichever listener was just created, wrapping the
        // activity in DelayedRefreshCallback.
        scrollListener.setLoadMoreListener(new DelayedRefreshCallback(this));
    }

    /**
     * Builds a new drawable on each call, so the date and theme buttons each own their background:
     * 10-pixel corners, a 3-pixel white border and the secondary colour as fill.
     */
    public GradientDrawable createButtonBackground(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 10f, 10f, 10f, 10f,10f, 10f, 10f, 10f });
        gd.setStroke(3, this.getResources().getColor(R.color.white));//border width and color
        gd.setColor(Color.parseColor(secondaryColor));
        return gd;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled here, and super.onActivityResult is called only within
        // that branch.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // A successful pick replaces latitude and longitude, clears the search text and
                // starts PlaceDetailsTask with the "travel" action, which opens the themed screen
                // for the new place.
                String placeId = place.getId();
                LatLng latLng = place.getLatLng();
                Log.v("latitude:", ""+latLng.latitude);
                Log.v("longitude:", ""+latLng.longitude);
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                autocompleteText.setText("");
                PlaceDetailsTask placeDetailsTask = new PlaceDetailsTask(latitude, longitude, "travel", searchBy, "", placeId);
                placeDetailsTask.execute();

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error only reads the status from the intent; nothing is shown to
                // the user.
                Autocomplete.getStatusFromIntent(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs and toasts the connection error code, then closes the screen.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(context+" - ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reads launch extras, stored dates, login state, colours and language, then styles the
     * screen, starts the first load through applyTheme and wires the search, view-toggle, date,
     * see-other, theme, back and exit controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_stay);

        context = this;
        // The launching intent must carry extras; b is used without a null check.
        Bundle b = getIntent().getExtras();
        latitude = b.getDouble("latitude");
        longitude = b.getDouble("longitude");
        placeName = b.getString("place_name", "");
        searchBy = b.getString("search_by", "");
        String fromDateStr = b.getString("fromDate", "");
        String toDateStr = b.getString("toDate", "");
        // filterBy and themeTitle default to empty strings, so an empty filter sends a bare '?'
        // request and the theme button shows no text.
        filterBy = b.getString("filterby", "");
        themeTitle = b.getString("theme_title", "");
        System.out.println(" dfksjklfsjd "+ searchBy);


        // toDate is parsed before fromDate is assigned, so if either string fails to parse
        // fromDate stays null and the date range counts as unset.
        if (!fromDateStr.equals("")){
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date parsedFromDate = sdf.parse(fromDateStr);
                toDate = sdf.parse(toDateStr);
                fromDate = parsedFromDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        loginPage = new LoginPage();
        // The login status string is read once here; onResume compares it with "1" to decide on
        // the agent check.
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        SharedPreferences sharedPreferencesUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = sharedPreferencesUser.getString("agent", "null");
        SharedPreferences preferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = preferences.getString("primary", "null");
        secondaryColor = preferences.getString("secondary", "null");
        tertiaryColor = preferences.getString("tertiary", "null");
        buttonColor = preferences.getString("button", "null");
        titleColor = preferences.getString("title", "null");
        dashboardColor = preferences.getString("dashboard", "null");
        navTopColor = preferences.getString("nav_top", "null");
        logoColor = preferences.getString("logo", "null");
        iconColor = preferences.getString("icon", "null");
        toolbarColor = preferences.getString("toolbar", "null");
        transparentLevel = preferences.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar colour must be a parseable colour string stored under "nav_top"; the "null"
        // default would make parseColor throw.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The drawer indicator is turned off; the right drawer is opened from the options menu
        // instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // Localized resources are prepared here, before applyTheme, which sets localized button
        // and hint texts.
        SharedPreferences sp = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp.getString("language", "en");
        String deviceLanguage = LocaleHelper.getLanguage(context);
        Boolean sameAsDevice = deviceLanguage.equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // Pan mode keeps the focused field visible by moving the window rather than resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topPanel = findViewById(R.id.topPanel);
        stayDateText = findViewById(R.id.txtDate_Stay);
        themeText = findViewById(R.id.txtTheme_Stay);
        listingRecyclerView = findViewById(R.id.travel_rv);
        fabChangeView = findViewById(R.id.fab_changeView);
        autocompleteText = findViewById(R.id.autocomplete_places);
        seeTravelButton = findViewById(R.id.btnSeeTravel);

        // applyTheme needs the views found above and calls reloadData, which starts the first
        // listing and advert fetches.
        applyTheme();

        // Called again after applyTheme, which already rebuilt once inside reloadData; with an
        // empty list no padding tile is added.
        refreshListings();

        // Places must be initialized with the API key before the autocomplete intent is built.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_api_key));
        Places.createClient(this);
        placesSession = new PlaceFieldHolder();
        // The full-screen autocomplete is limited to the "MY" country code and uses the fields
        // from placesSession.
        autocompleteIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placesSession.getFields())
                .setCountry("MY")
                .build(context);

        autocompleteText.setOnClickListener(new ActivityLaunchClickListener(this));
        fabChangeView.setOnClickListener(new MerchantViewToggleListener(this));
        stayDateText.setOnClickListener(new  TravelMerchantClickListener(this));
        seeTravelButton.setOnClickListener(new TravelMerchantClickListener2(this));

        themeText.setOnClickListener(new MerchantLoadClickListener(this));
        LinearLayout btnExit2 = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishOnClickListener3(this));
        btnExit2.setOnClickListener(new MerchantHomeClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The right-side menu item toggles the right drawer; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            //if the right drawer is already opening, reverse this state
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else { //if it is closed, open it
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
     * Language is re-read on each resume so localizedResources follows any change to the stored
     * choice, and the drawer menus are rebuilt with the login status read in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp.getString("language", "en");
        String deviceLanguage = LocaleHelper.getLanguage(context);
        Boolean sameAsDevice = deviceLanguage.equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);
        // Only status "1" triggers the agent check.
        if (loginStatus.equals("1"))showAgentPrompt();

    }

    /**
     * Applies colours and localized texts, resets to grid mode, shows the stored date range on the
     * date button, and ends with reloadData so data loading starts on the styled screen.
     */
    public void applyTheme(){
        seeTravelButton.setText(localizedResources.getString(R.string.see_other_property));
        autocompleteText.setText(localizedResources.getString(R.string.search_a_place));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));
        // gridMode is reset here, so the screen starts in grid mode with the list icon on the
        // toggle button.
        gridMode = true;
        fabChangeView.setImageResource(R.drawable.ic_list);
        fabChangeView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        stayDateText.setBackgroundDrawable(createButtonBackground());
        stayDateText.setTextColor(getResources().getColor(R.color.white));
        themeText.setBackgroundDrawable(createButtonBackground());
        themeText.setTextColor(getResources().getColor(R.color.white));
        // The range is shown as day and short month for each end, joined by " - "; the button text
        // is left alone when no range exists.
        if (fromDate != null){
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM", Locale.US);
            String startDate = sdf2.format(fromDate);
            String endDate = sdf2.format(toDate);
            stayDateText.setText(startDate+" - "+endDate);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 15f, 15f, 15f, 15f,15f, 15f, 15f, 15f });
        // The see-other button is white with a 2-pixel border and text in the primary colour, so
        // the primary colour must also be parseable.
        gd.setStroke(2, Color.parseColor(primaryColor));//border width and color
        gd.setColor(getResources().getColor(R.color.white));
        seeTravelButton.setBackgroundDrawable(gd);
        seeTravelButton.setTextColor(Color.parseColor(primaryColor));

        // The see-other button is shown only for a real category, hidden for an empty string or
        // the text "null".
        if (searchBy.equals("")){
            seeTravelButton.setVisibility(View.GONE);

        } else if (searchBy.equals("null")){
            seeTravelButton.setVisibility(View.GONE);
        } else {
            seeTravelButton.setVisibility(View.VISIBLE);
        }
        reloadData();
        autocompleteText.setHint(localizedResources.getString(R.string.search_a_place));
    }
    /**
     * Starts a fresh load: empties listings, makes a new adapter for the current mode, rebuilds
     * the view, then starts ListingFetchTask and AdvertFetchTask and shows the theme title.
     */
    public void reloadData(){
        listings.clear();

        // The new adapter replaces the old one because it holds its own copy of gridMode;
        // refreshListings attaches it to the RecyclerView.
        stayAdapter = new StayListingAdapter(context, listings, gridMode);
        stayAdapter.notifyDataSetChanged();
        refreshListings();
        // Both tasks end by calling refreshListings; with execute, AsyncTask runs their background
        // parts one after another on its default serial executor.
        ListingFetchTask listingFetchTask = new ListingFetchTask();
        listingFetchTask.execute();

        AdvertFetchTask advertFetchTask = new AdvertFetchTask();
        advertFetchTask.execute();

        themeText.setText(themeTitle);
    }

    /**
     * Adds "&lang=" with the stored language, "en" by default, unless it is empty or the text
     * "null"; the URL must already contain '?', so one ending "?x=1" ends "?x=1&lang=en". It also
     * refreshes the language field.
     */
    public String appendLanguage(String url){
        SharedPreferences sp = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sp.getString("language", "en");
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")){
            url = url+"&lang="+language;
        }
        return url;
    }


    /**
     * Returns a non-cancelable progress dialog with a transparent window and the custom progress
     * layout; callers call show again and dismiss it in onPostExecute.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // Showing first runs the dialog's own setup, which installs ProgressDialog's default
            // content, so the setContentView below replaces it with the custom layout; a
            // BadTokenException, raised when the context's window cannot host a dialog, is
            // ignored.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fetches the listings for filterBy, appends them to the shared listings list and rebuilds the
     * view, then updates page and maxRadius from the batch size.
     */
    public class ListingFetchTask extends AsyncTask<String, String, String> {
        /**
         * Rows are gathered in this task-local list during doInBackground and moved into the
         * shared list only in onPostExecute, on the main thread.
         */
        ArrayList<BookingInfo> fetchedListings = new ArrayList<BookingInfo>();
        ProgressDialog progressDialog;
        boolean failed=false;
        String errorMessage = "";
        String responseBody = "";
        int resultCount = 0;

        @Override
        protected String doInBackground(String... strings) {
            // filterBy is placed right after '?', so it must already be a query string;
            // appendLanguage then adds its '&lang=' part.
            String url = "https://listings.example/business/listing/on/partner?"+filterBy;

            url = appendLanguage(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                responseBody = response.toString();
                // Same field mapping as NearbyFetchTask, so StayListingAdapter reads the same
                // getters for title, address, price, rating and image.
                try{
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    JSONArray jsonResult = jsonResponse.getJSONArray("result");
                    resultCount = jsonResult.length();
                    for (int i = 0; i < jsonResult.length(); i++) {
                        JSONObject listingObject = jsonResult.getJSONObject(i);
                        BookingInfo listingItem = new BookingInfo();
                        String searchBy = listingObject.getString("cate");
                        String mid = listingObject.getString("merchantid");
                        String ctitle = listingObject.getString("ctitle");
                        String cintro = listingObject.getString("cintro");
                        String cstreet = listingObject.getString("cstreet");
                        String cposcode = listingObject.getString("cposcode");
                        String ccity = listingObject.getString("ccity");
                        String cstate = listingObject.getString("cstate");
                        String ccountry = listingObject.getString("ccountry");
                        String phoneNo = listingObject.getString("telno");
                        String category = listingObject.getString("gmap");
                        String minPriceString = listingObject.getString("min_price");
                        double minPrice = 0;
                        if (!minPriceString.equals("null")){
                            minPrice = Double.parseDouble(minPriceString);
                        }
                        String transaction_url = listingObject.getString("transaction_url");
                        String logoUrl = listingObject.getString("mname");
                        String promoCode = listingObject.getString("mname_v");
                        String owner = listingObject.getString("sname_v");
                        String reference = listingObject.getString("special_v");
                        String latString = listingObject.getString("lat");
                        double lat = 0;
                        if (!latString.equals("null") && !latString.equals("") && !latString.equals(" ")){
                            lat = Double.parseDouble(latString.replace(",", ""));
                        }
                        String lngString = listingObject.getString("lng");
                        double lng = 0;
                        if (!lngString.equals("null") && !lngString.equals("") && !lngString.equals(" ")){
                            lng = Double.parseDouble(lngString.replace(",", ""));
                        }
                        String region = listingObject.getString("pid");
                        String name = listingObject.getString("post_name");
                        double maxPrice = listingObject.getDouble("distance");
                        double rating = listingObject.getDouble("overall_total_rating");
                        int counter = 0;
                        if (listingObject.has("counter")){
                            counter = listingObject.getInt("counter");
                        }
                        String date = "http://storage.example/image/travel/upload/"+region+"/re-image1_l.jpg";

                        listingItem.setName(searchBy);
                        listingItem.setPhone(mid);
                        listingItem.setPrice(ctitle);
                        listingItem.setEmail(cintro);
                        listingItem.setCity(cstreet);
                        listingItem.setZipCode(cposcode);
                        listingItem.setType(ccity);
                        listingItem.setColor(cstate);
                        listingItem.setSize(ccountry);
                        listingItem.setBrand(phoneNo);
                        listingItem.setCategory(category);
                        listingItem.setTotal(minPrice);
                        listingItem.setDescription(transaction_url);
                        listingItem.setImage(logoUrl);

                        listingItem.setOwner(owner);
                        listingItem.setPromoCode(promoCode);
                        listingItem.setReference(reference);
                        listingItem.setRatio(lat);
                        listingItem.setScore(lng);
                        listingItem.setRegion(region);
                        listingItem.setLogoUrl(name);
                        listingItem.setRank(counter);
                        listingItem.setWeight(maxPrice);
                        listingItem.setRating(rating);
                        listingItem.setDate(date);
                        listingItem.setLabel(listingObject.toString());

                        fetchedListings.add(listingItem);

                    }
                } catch (JSONException e) {
                    // A parse error here is only printed: failed stays false, so onPostExecute
                    // still adds any rows parsed before the error and runs the paging update.
                    e.printStackTrace();
                }
            }  catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed=true;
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before either the error dialog or the list rebuild.
            progressDialog.dismiss();

            if (failed){
                showErrorDialog(errorMessage);
            } else {
                // Rows are appended rather than replacing the list; reloadData is what clears it.
                listings.addAll(fetchedListings);
                stayAdapter.notifyDataSetChanged();
                // The rebuild re-pads the grid, dropping a trailing placeholder and adding a tile
                // if the new count is odd.
                refreshListings();
                System.out.println("XXXPPPPPPPPP ONE "+resultCount);
                // A full batch of 50 moves to the next page; anything else resets to page 1 and
                // widens maxRadius by 5, and fewer than 5 rows widen it by a further 10, e.g. 3
                // rows take maxRadius from 10 to 25.
                if (resultCount == 50){
                    page++;
                } else  {
                    page = 1;
                    maxRadius = maxRadius +5;
                }
                if (resultCount < 5) {
                    maxRadius += 10;
                }
            }
        }
    }

    /**
     * Holds one advert's fields; refreshListings copies the title, image URL, type and request URL
     * of the chosen advert into a padding tile.
     */
    public class AdvertItem {
        String type;
        String title;
        String description;
        String imageUrl;
        String requestUrl;
        public void setDescription(String desc){
            this.description = desc;
        }
        public void setImageUrl(String url){
            this.imageUrl = url;
        }
        public String getTitle(){
            return title;
        }
        public String getType(){
            return type;
        }
        public void setType(String type){
            this.type = type;
        }
        public String getImageUrl(){
            return imageUrl;
        }

        public String getRequestUrl(){
            return requestUrl;
        }
        public void setRequestUrl(String requestUrl){
            this.requestUrl = requestUrl;
        }
        public void setTitle(String title){
            this.title = title;
        }
    }

    /**
     * Shows the message under a blank title with a single OK button handled by
     * MerchantDialogCancelListener; the tasks use it for both network and parse failures.
     */
    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder alertDialogBuilderReset = new AlertDialog.Builder(context);
        alertDialogBuilderReset.setTitle(" ");
        alertDialogBuilderReset.setMessage(errorMessage);
        alertDialogBuilderReset.setNegativeButton("OK", new MerchantDialogCancelListener(this));
        alertDialogBuilderReset.show();
    }
}
