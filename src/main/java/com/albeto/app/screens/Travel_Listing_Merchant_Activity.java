/*
 * Shows a scrolling list of merchant listings fetched from the URL passed in the launching intent,
 * with a list/grid toggle, a right-hand drawer and a Places autocomplete search field. onCreate
 * reads login, theme colour and language preferences, then reloadListings starts ListingFetchTask,
 * whose background thread parses the JSON "result" array into BookingInfo rows that onPostExecute
 * appends to the shared hotels list behind ListingAdapter. When status is "1" and the role is not
 * "staff", OfferFetchTask then asks for offers on every listed post id and flags the matching
 * rows, so the adapter shows a get-offer button on them. OwnerDetailsTask posts one post id and,
 * on success, opens either a multiple-booking screen or a details screen. Errors from all three
 * tasks are reported through showErrorDialog.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;

/**
 * Implements OnConnectionFailedListener so that a failed Google API connection shows its error
 * code and closes this screen.
 */
public class Travel_Listing_Merchant_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * context is the activity itself, assigned in onCreate. localizedContext comes from
     * LocaleHelper.updateLocale with the chosen language, and resources is read from it, so
     * visible strings follow the in-app language choice.
     */
    Context context,localizedContext;
    Resources resources;

    //UI Objects
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    /**
     * Built once in onCreate. It restricts suggestions to country "MY" and requests the fields
     * listed by placesSession.
     */
    Intent autocompleteIntent;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler;

    //Place Autocomplete
    private static final LatLngBounds searchBounds = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));

    RecyclerView listingRecycler;
    RelativeLayout topPanel;
    TextView searchField;
    FloatingActionButton viewToggleButton;
    LinearLayout noItemLayout;
    TextView noItemMessage;

    /**
     * Supplies the place field list that is passed to the autocomplete intent builder.
     */
    PlaceFieldHolder placesSession;//used by places api

    /**
     * The one list shared by every adapter built in reloadListings (the same reference is passed
     * in), by ListingFetchTask.onPostExecute, which appends to it, and by OfferFetchTask, which
     * updates its items in place.
     */
    ArrayList<BookingInfo> hotels = new ArrayList<>();
    ListingAdapter adapter;

    /**
     * After each fetch, pageNumber goes up by one if exactly 50 rows came back and returns to 1
     * otherwise. rangeEnd is widened in onPostExecute when fewer rows arrive.
     */
    int pageSize=5; int pageNumber=1;
    int rangeStart=0; int rangeEnd=50; int resultCount=0;

    /**
     * Decides both the layout manager in setupRecyclerView and which card layout ListingAdapter
     * inflates. reloadListings resets it to false.
     */
    boolean isGridView = false;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    //Endless Scroll Specific
    private EndlessScrollListener scrollListener; //for listener invocation

    /**
     * urlReceived comes from the "url_received" extra. fromDate and toDate are formatted only in
     * OwnerDetailsTask, and only when fromDate is set. latitude and longitude hold the last place
     * picked in autocomplete.
     */
    String urlReceived;
    Date fromDate,toDate;
    double latitude,longitude;

    /**
     * Read from the "AppColorTheme" preferences with "null" as the default. Color.parseColor
     * throws IllegalArgumentException on that text, so the colours used here (nav_top, secondary)
     * must be stored before this screen opens.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor;
    String titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    int transparency;

    String language;
    LoginPage loginPage;
    String userStatus;
    String agent;

    /**
     * Reads the agent preference into a local variable. AgentChecker runs only when the value is
     * neither empty nor the literal text "null", which is the default when the key is absent.
     */
    private void syncAgent(){
        SharedPreferences sharedPreferences = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferences.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Resets the screen to list mode, empties hotels, builds a new adapter over that same list and
     * starts a fetch. The new adapter is not attached here: setupRecyclerView attaches it, so that
     * call has to follow this one, as it does in onCreate.
     */
    public void reloadListings(){
        noItemMessage.setText(resources.getString(R.string.no_result));
        searchField.setHint(resources.getString(R.string.search_a_place));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));
        topPanel.setVisibility(View.GONE);
        isGridView = false;
        viewToggleButton.setImageResource(R.drawable.ic_grid); //default button image for list view
        viewToggleButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        // Clearing first lets a reload replace the old rows instead of adding to them, because
        // onPostExecute appends with addAll.
        hotels.clear();
        adapter = new ListingAdapter(context,hotels,isGridView);
        noItemLayout.setVisibility(View.GONE);

        // An AsyncTask instance can be executed only once, so each reload needs a new task.
        ListingFetchTask fetchTask = new ListingFetchTask();
        fetchTask.execute();

        searchField.setHint(resources.getString(R.string.search_a_place));
        // Uses the same status value "1" that also gates the offer fetch in
        // ListingFetchTask.onPostExecute.
        if(userStatus.equals("1")){
            syncAgent();
        }
    }

    /**
     * Attaches the current adapter with a layout manager that matches isGridView, and replaces the
     * endless-scroll listener so it follows the new manager.
     */
    public void setupRecyclerView(){
        // Removing the old listener first stops repeated calls from stacking listeners, each of
        // which would fire its own load-more callback.
        if(scrollListener!=null){
            listingRecycler.removeOnScrollListener(scrollListener);
        }
        if(isGridView){
            // Two columns. This matches ListingViewHolder, which sizes grid images to half the
            // stored screen width.
            gridLayoutManager = new GridLayoutManager(context, 2);

            //Endless Scroll
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            listingRecycler.setLayoutManager(gridLayoutManager);
            listingRecycler.setAdapter(adapter);
            listingRecycler.addOnScrollListener(scrollListener);
        }else {

            //Endless Scroll
            linearLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            listingRecycler.setLayoutManager(linearLayoutManager);
            listingRecycler.setAdapter(adapter);
            listingRecycler.addOnScrollListener(scrollListener);
        }

        // Set after the if/else because both branches assign a new scrollListener, and the
        // callback has to go on the one that is now attached.
        scrollListener.setLoadMoreListener(new DelayedCheckOwner(this));

    }

    /**
     * Supplies the base request URL that ListingFetchTask sends.
     */
    public String getUrlReceived() {
        return urlReceived;
    }

    /**
     * Only results with request code 102 are handled, and they are read as Places autocomplete
     * results. A cancelled picker leaves latitude and longitude unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                place.getId();
                // Place.getLatLng returns null unless the requested field list includes the
                // place's coordinates, so placesSession's fields must include them or the logging
                // below throws.
                LatLng latLng2=place.getLatLng();
                Log.v("latitude:", latLng2.latitude + "");
                Log.v("longitude:", latLng2.longitude+ "");

                // Each successful pick overwrites the previous coordinates.
                latitude=latLng2.latitude;
                longitude=latLng2.longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // TODO: Handle the error.
                Autocomplete.getStatusFromIntent(data);

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the connection error code, shows it in a short toast, then closes the activity.
     */
    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and a connection to Google APIs
        // could not be established. Display an error message.
        Log.e(context + " - " , "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());

        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();

        finish();
    }

    /**
     * The order of steps matters. Extras and preferences are read first, the toolbar and drawer
     * are set up next, and then the locale resources are prepared, because reloadListings reads
     * strings from them. Places is initialised before the autocomplete intent is built, and the
     * click listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_listing_activity);
        context = this;

        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null without them and
        // this line would throw. A missing "url_received" key gives an empty string.
        this.urlReceived = b.getString("url_received" , "");

        loginPage = new LoginPage();
        // userStatus must not be null, because reloadListings and ListingFetchTask.onPostExecute
        // both call equals on it.
        userStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", userStatus);

        SharedPreferences sharedPreferences = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        SharedPreferences sharedPreferences2 = this.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPreferences2.getString("primary", "null");
        secondaryColor = sharedPreferences2.getString("secondary", "null");
        tertiaryColor = sharedPreferences2.getString("tertiary", "null");
        buttonColor = sharedPreferences2.getString("button", "null");
        titleColor = sharedPreferences2.getString("title", "null");
        dashboardColor = sharedPreferences2.getString("dashboard", "null");
        navTopColor = sharedPreferences2.getString("nav_top", "null");
        logoColor = sharedPreferences2.getString("logo", "null");
        iconColor = sharedPreferences2.getString("icon", "null");
        toolbarColor = sharedPreferences2.getString("toolbar", "null");
        transparency = sharedPreferences2.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The nav_top colour must be a colour string that Color.parseColor accepts.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Initializing
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is called before the indicator is disabled, so the toolbar shows no drawer
        // icon. The right-hand drawer is opened from the menuRight item instead.
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences sharedPref2 = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPref2.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);

        // Must run before reloadListings, which reads no_result and search_a_place from resources.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // The window pans instead of resizing when the soft keyboard opens, so the list layout
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topPanel = findViewById(R.id.topPanel);
        listingRecycler = findViewById(R.id.travel_rv);

        viewToggleButton = findViewById(R.id.fab_changeView);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMessage = findViewById(R.id.txtMessageNoItem);

        searchField = findViewById(R.id.autocomplete_places);

        // reloadListings creates the adapter that setupRecyclerView then attaches. The fetch's
        // onPostExecute is posted to the main thread and cannot run until onCreate returns, so by
        // then the adapter is already on the RecyclerView.
        reloadListings();
        setupRecyclerView();

        // Places must be initialised with the API key before a client is created and before
        // Autocomplete.IntentBuilder is used.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_api_key));
        // Create a new Places client instance
        Places.createClient(this);

        placesSession = new PlaceFieldHolder();

        // Full-screen autocomplete with results limited to country "MY". The intent is built once
        // and kept in autocompleteIntent.
        autocompleteIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placesSession.getFields()).setCountry("MY").build(context);

        searchField.setOnClickListener(new MerchantListingClickListener(this));
        viewToggleButton.setOnClickListener(new ListGridToggleListener(this));

        LinearLayout btnGoHome = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new MerchantFinishListener(this));
        btnGoHome.setOnClickListener(new MerchantHomeNavigateListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Tapping menuRight opens the right-hand drawer or closes it if it is already open.
        // Returning true marks the item as handled.
        if(id == R.id.menuRight){
            // The menu item toggles the right-hand drawer.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the language again so a choice made on another screen applies here when the user
     * returns. The drawer is rebuilt on each resume with the userStatus value read in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref2 = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPref2.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerRecycler,additionalDrawerRecycler,userStatus,drawerLayout);

    }

    /**
     * Shows the message with a blank title and a single "OK" negative button. All three tasks use
     * this dialog to report errors.
     */
    public void showErrorDialog(String errorMessage){
        // create alert dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // set dialog message
        alertDialog
                .setTitle(" ")
                .setMessage(errorMessage)
                .setNegativeButton("OK", new MerchantDialogCancelListener2(this));

        alertDialog.show();
    }

    /**
     * Fetches one page of listings. doInBackground writes hasError, errorMessage, totalCount and
     * fetchedHotels, and onPostExecute reads them on the main thread. AsyncTask makes the
     * background writes visible to onPostExecute.
     */
    public class ListingFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String rawResponse = "";
        int totalCount = 0;
        ArrayList<BookingInfo> fetchedHotels = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            // With pageSize 5 the range is 0 to 50. Any other pageSize p gives p to p+5.
            if(pageSize == 5) { //1st run
                rangeStart = 0;
                rangeEnd = 50;
            }else {
                rangeStart = pageSize;
                rangeEnd = pageSize + 5;
            }

            String customUrl = getUrlReceived();
            // appendLanguage adds "&lang=…", so urlReceived must already contain a query string.
            // For example, "…?a=1" becomes "…?a=1&lang=en".
            String finalUrl = appendLanguage(customUrl);

            try {
                URL url = new URL(finalUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");
                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, which lands in the outer catch and sets hasError.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL LISTINGGGGGG 1 : " + finalUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // The nested finally blocks close the reader and then disconnect, even if readLine
                // or close throws.
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    try {
                        in.close();
                    } finally {
                        con.disconnect();
                    }
                }

                rawResponse = response.toString();

                try {
                    JSONObject outerObject = new JSONObject(rawResponse);
                    // A body without a "result" array throws JSONException. The error dialog then
                    // shows the exception message followed by the raw body.
                    JSONArray transactionArray = outerObject.getJSONArray("result");

                    // The number of rows in this response only. onPostExecute compares it with 50
                    // and with 5.
                    totalCount = transactionArray.length();
                    //populate stores
                    for (int i=0;i<transactionArray.length();i++) {
                        JSONObject obj = transactionArray.getJSONObject(i);

                        BookingInfo info = new BookingInfo();

                        // getString throws JSONException when a key is missing, so one incomplete
                        // row ends the loop at that row and marks the fetch as failed.
                        String category = obj.getString("cate");
                        String merchantId = obj.getString("merchantid");
                        String companyTitle = obj.getString("ctitle");
                        String companyIntro = obj.getString("cintro");
                        String companyStreet = obj.getString("cstreet");
                        String companyPostcode = obj.getString("cposcode");
                        String companyCity = obj.getString("ccity");
                        String companyState = obj.getString("cstate");
                        String companyCountry = obj.getString("ccountry");
                        String companyPhone = obj.getString("telno");
                        String googleMapUrl = obj.getString("gmap");
                        String minimumPriceStr = obj.getString("min_price");

                        // A JSON null comes back from getString as the text "null" and is mapped
                        // to 0.0. Any other non-numeric text throws NumberFormatException, which
                        // neither catch handles, so min_price must be a number or null.
                        double minimumPrice = (minimumPriceStr.equals("null")) ? 0.0 : Double.parseDouble(minimumPriceStr);

                        String transactionUrl = obj.getString("transaction_url");

                        String merchantName = obj.getString("mname");
                        String merchantNameVietnamese = obj.getString("mname_v");
                        String simplifiedNameVietnamese = obj.getString("sname_v");
                        String specialNameVietnamese = obj.getString("special_v");

                        String latitudeStr = obj.getString("lat");
                        // The texts "null", "" and " " give 0. Commas are removed before parsing,
                        // so "1,234.5" is read as 1234.5.
                        double latitude = (latitudeStr.equals("null") || latitudeStr.equals("") || latitudeStr.equals(" ")) ? 0 : Double.parseDouble(latitudeStr.replace(",",""));

                        String longitudeStr = obj.getString("lng");
                        double longitude = (longitudeStr.equals("null") || longitudeStr.equals("") || longitudeStr.equals(" ")) ? 0 : Double.parseDouble(longitudeStr.replace(",",""));

                        String postId = obj.getString("pid");
                        String logoUrl = obj.getString("post_name");

                        // counter is optional and defaults to 0. distance and overall_total_rating
                        // are required, because getDouble throws if either is missing or not
                        // numeric.
                        int rankInt = (obj.has("counter")) ? obj.getInt("counter") : 0;
                        double distanceFromCenter = obj.getDouble("distance");
                        double starRating = obj.getDouble("overall_total_rating");

                        // The setter names do not match the data they receive, and ListingAdapter
                        // reads the values back through the matching getters: getPrice gives the
                        // company title, getImage the merchant name, getType the city, getRegion
                        // the post id, getWeight the distance, getTotal the minimum price and
                        // getRating the rating.
                        info.setName(category);
                        info.setPhone(merchantId);
                        info.setPrice(companyTitle);
                        info.setEmail(companyIntro);
                        info.setCity(companyStreet);
                        info.setZipCode(companyPostcode);
                        info.setType(companyCity);
                        info.setColor(companyState);
                        info.setSize(companyCountry);
                        info.setBrand(companyPhone);
                        info.setCategory(googleMapUrl);
                        info.setTotal(minimumPrice);
                        info.setDescription(transactionUrl);
                        info.setImage(merchantName);
                        info.setOwner(simplifiedNameVietnamese);
                        info.setPromoCode(merchantNameVietnamese);
                        info.setReference(specialNameVietnamese);
                        info.setRatio(latitude);
                        info.setScore(longitude);
                        info.setRegion(postId);
                        info.setLogoUrl(logoUrl);
                        info.setRank(rankInt);
                        info.setWeight(distanceFromCenter);
                        info.setRating(starRating);
                        // The whole JSON row is kept as the label.
                        info.setLabel(obj.toString());
                        // Every row starts without an offer. OfferFetchTask sets this to true for
                        // rows with a matching offer, and that is what shows the book-now button.
                        info.setAvailable(false);

                        // Rows are collected here and added to the adapter's list in
                        // onPostExecute, where the adapter is told about the change.
                        fetchedHotels.add(info);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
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
            // A non-cancellable dialog that stays up until onPostExecute dismisses it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Merges the rows into the shared list on the main thread, which is where the adapter
            // reads it.
            hotels.addAll(fetchedHotels);

            if(hasError){
                showErrorDialog(errorMessage);
            }else {
                adapter.notifyDataSetChanged();
                System.out.println("XXXPPPPPPPPP ONE "  + totalCount);
                // Exactly 50 rows moves pageNumber from 1 to 2. Any other count resets it to 1 and
                // adds 5 to rangeEnd: 12 rows takes rangeEnd from 50 to 55.
                if(totalCount == 50){
                    pageNumber++;
                }else {
                    pageNumber=1; // reset for next search
                    rangeEnd = rangeEnd + 5;
                }

                if(hotels.size()>0){
                    noItemLayout.setVisibility(View.GONE);
                    // Brings the list back to the first row after each load.
                    listingRecycler.smoothScrollToPosition(0);


                    //fetch offers for logged-in users other than staff
                    SharedPreferences sharedPreferences = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    String role = sharedPreferences.getString("role", "null");

                    // Runs only after hotels has been filled, because OfferFetchTask builds its
                    // query from the post ids of the rows in that list.
                    if(userStatus.equals("1") && !role.equals("staff")){
                        OfferFetchTask task = new OfferFetchTask();
                        task.execute();
                    }

                }else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // Fewer than 5 rows widens the range by another 10. With 3 rows, rangeEnd goes
                // from 50 to 55 above and then to 65.
                if(totalCount<5){
                    rangeEnd = rangeEnd + 10;
                }

            }
        }
    }

    /**
     * Creates and shows a non-cancellable dialog with a transparent window background and the
     * progressdialog layout. show is called before setContentView, so the dialog's own content
     * setup, which runs on the first show, does not replace the custom layout. BadTokenException,
     * thrown when the window can no longer be attached, is swallowed.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Reads the language preference again on each call and also stores it in the language field.
     * An empty value or "null" (in any letter case) returns mainRoute unchanged. Otherwise
     * "&lang=" and the code are appended, so "api?form=x" with "en" becomes "api?form=x&lang=en".
     */
    public String appendLanguage(String mainRoute){
        String portal="";
        SharedPreferences sharedPref2 = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sharedPref2.getString("language", "en");

        if(!language.isEmpty()){
            if(language.equalsIgnoreCase("null")){
                portal = mainRoute;
            }else {
                portal = mainRoute + "&lang=" + language;
            }
        }else {
            portal = mainRoute;
        }
        return portal;
    }

    /**
     * Holds a reference to the activity's hotels list rather than a copy, so rows added by the
     * tasks appear after notifyDataSetChanged. gridMode is fixed when the adapter is built, so a
     * change of layout needs a new adapter.
     */
    public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ListingViewHolder> {

        final Travel_Listing_Merchant_Activity activity = Travel_Listing_Merchant_Activity.this;
        Context context;
        ArrayList<BookingInfo> hotels;
        Boolean gridMode;

        public ListingAdapter(Context context,ArrayList<BookingInfo> hotels,boolean gridMode){
            this.context = context;
            this.hotels = hotels;
            this.gridMode = gridMode;
        }

        public class ListingViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView typeText,nameText,priceText,bookNowText;
            RelativeLayout mainLayout,bookNowButton;
            MaterialRatingBar ratingBar;

            /**
             * Sizes the image from the stored screen width, which defaults to 700. In grid mode it
             * is half the width at 1.2 times that height: 1080 gives 540 by 648. In list mode it
             * is the full width at 0.6 times that height: 1080 gives 1080 by 648.
             */
            public ListingViewHolder( View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main_layout);
                imageView = itemView.findViewById(R.id.img_item);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                bookNowButton = itemView.findViewById(R.id.btnBookNow);
                bookNowText = itemView.findViewById(R.id.txtBookNow);

                bookNowText.setText(resources.getString(R.string.hotel_book_now));

                if(gridMode){
                    SharedPreferences sharedPreferences = Travel_Listing_Merchant_Activity.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    int width = sharedPreferences.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = width/2;
                    params.height = (int) ((params.width)*1.2);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);

                }else {
                    SharedPreferences sharedPreferences = Travel_Listing_Merchant_Activity.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    int width = sharedPreferences.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = width;
                    double stock = (double) params.width;
                    params.height = (int) (0.60*stock);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(params);

                }

                // A white 2-pixel outline. The eight radii are x/y pairs for the four corners, 10
                // pixels each.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
                drawable.setStroke(2, Color.parseColor("#ffffff"));
                bookNowButton.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Inflates the grid or list card layout according to gridMode, so the holder's view ids
         * must exist in both layouts.
         */
        @Override
        public ListingAdapter.ListingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view;
            if(gridMode){
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, viewGroup, false);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, viewGroup, false);
            }
            return new ListingAdapter.ListingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListingAdapter.ListingViewHolder viewHolder, final int position) {
            final BookingInfo item = hotels.get(position);

            // The image path is built from the post id stored in region. fit and centerInside
            // scale the image into the view sized by the holder. The placeholder shows while it
            // loads, and the error drawable replaces it if the load fails.
            String storeUrl = "http://storage.listings.example/image/travel/upload/" + item.region + "/re-image1_l.jpg";
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(storeUrl);
            request.fit();
            request.centerInside();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(viewHolder.imageView);

            viewHolder.nameText.setText(item.getPrice());

            // Joins the merchant name, the city and a positive distance with " . ", skipping empty
            // parts. "Inn", "" and 1.234 give "Inn . 1.23KM". getImage and getType must not be
            // null, because equals is called on them.
            ArrayList<String> data = new ArrayList<>();
            if(!item.getImage().equals("")){
                data.add(item.getImage());
            }
            if(!item.getType().equals("")){
                data.add(item.getType());
            }
            if(item.getWeight()>0){
                data.add(String.format(Locale.US,"%.2f",item.getWeight()) + "KM");
            }

            String summary = "";
            for (int v=0;v<data.size();v++) {
                if(v == 0){
                    summary = data.get(v);
                }else {
                    summary = summary + " . " + data.get(v);
                }
            }

            viewHolder.typeText.setText(summary);

            // A positive price shows with grouping and two decimals: 1234.5 gives "RM1,234.50 /"
            // followed by the localized night string. A price of 0 hides the price view.
            if(item.getTotal()>0) {
                viewHolder.priceText.setText("RM" + String.format(Locale.US, "%,.2f", item.getTotal()) + " /" + resources.getString(R.string.night));
            }else if (item.getTotal() == 0){
                viewHolder.priceText.setVisibility(View.GONE);
            }

            viewHolder.mainLayout.setOnClickListener(new TravelListingClickListener5(this,item));

            viewHolder.bookNowButton.setOnClickListener(new TravelSearchClickListener4(this,item));

            // The stored rating is divided by 20 to give stars: 80 becomes 8 and then 4.0 stars.
            double stars = (item.getRating()/10.0) / 2.0;
            float rating = (float) stars;
            viewHolder.ratingBar.setRating(rating);

            // Only rows flagged by OfferFetchTask show the button, and its text is changed to the
            // get-offer string.
            if(item.isAvailable()){
                viewHolder.bookNowButton.setVisibility(View.VISIBLE); viewHolder.bookNowText.setText(resources.getString(R.string.get_offer));
            }else {
                viewHolder.bookNowButton.setVisibility(View.GONE);
            }

            viewHolder.nameText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.typeText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.priceText.setTextColor(Color.parseColor("#ffffff"));
        }

        @Override
        public int getItemCount() {
            return hotels.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every position gets its own view type, so RecyclerView never gives a holder created for
         * one position to another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Posts a single post id to the owner lookup. A status of "OK" fills companyId, hotelId and
     * paymentMethod. Otherwise companyId stays "0" and the server's message is kept. The values
     * passed to the constructor are forwarded to whichever booking screen is opened.
     */
    public class OwnerDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String rawResponse;
        String jsonResult;
        String message;
        boolean hasError = false;
        String errorMessage = "";

        String hotelName,category;
        String placeName;
        String postId,postName;
        boolean multipleBooking;

        double distance;

        String companyId = "0";
        String hotelId;
        String paymentMethod;

        public OwnerDetailsTask(String postId,String postName,String hotelName,String category,double distance,boolean multipleBooking,String placeName) {
            this.postId = postId;
            this.postName = postName;
            this.hotelName = hotelName;
            this.category = category;
            this.distance = distance;
            this.multipleBooking = multipleBooking;
            this.placeName = placeName;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The form body starts with "&". Content-Length is the UTF-8 byte length of this
            // string.
            String postData = "&post_id=" + postId;
            int postDataLength = postData.getBytes( Charset.forName( "UTF-8" ) ).length;

            String originalUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";
            String finalUrl = appendLanguage(originalUrl);

            try {
                URL url = new URL(finalUrl);
                // The cast means app_url_api_hotel must be an https URL. Any other scheme throws
                // ClassCastException, which is not caught here.
                HttpURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + finalUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String status = object.getString("status");
                    rawResponse = response.toString();
                    // Only "OK" reads the result object. Any other status keeps the server's
                    // message for onPostExecute.
                    if(status.equals("OK")){
                        message = "none";
                        jsonResult = object.toString();

                        JSONObject resultObject = new JSONObject(jsonResult);
                        JSONObject storeObj = resultObject.getJSONObject("result");

                        companyId = storeObj.getString("company_id");
                        hotelId = storeObj.getString("hotel_id");
                        paymentMethod = storeObj.getString("payment_method");
                    }else {
                        message = object.getString("message");
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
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
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(hasError){
                showErrorDialog(errorMessage);
            }else {
                // A companyId of "0" opens no screen; the server's message is shown. The progress
                // dialog is still dismissed below.
                if (companyId.equals("0")) {
                    if (message != null && !message.equals("none")) showErrorDialog(message);
                } else {
                    String startDate = "";
                    String endDate = "";
                    // Both dates are formatted as dd-MM-yyyy only when fromDate is set, so toDate
                    // must also be set in that case. Otherwise both are passed as empty strings.
                    if (fromDate != null) {
                        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        startDate = format.format(fromDate);
                        endDate = format.format(toDate);
                    }

                    // The multiple-booking screen gets the company, hotel, name, payment method
                    // and dates. The details screen also gets the post id, post name and place
                    // name.
                    if (multipleBooking) {
                        Intent intent = new Intent(context, Hotel_Booking_Multiple.class);
                        Bundle b = new Bundle();
                        b.putString("company_id", companyId);
                        b.putString("hotel_id", hotelId);
                        b.putString("hotel_name", hotelName);
                        b.putString("payment_method", paymentMethod);
                        b.putString("fromDate", startDate);
                        b.putString("toDate", endDate);
                        intent.putExtras(b);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, Hotel_Details_Page.class);
                        Bundle b = new Bundle();
                        b.putString("company_id", companyId);
                        b.putString("hotel_id", hotelId);
                        b.putString("post_id", postId);
                        b.putString("place_name", placeName);
                        b.putString("post_name", postName);
                        b.putString("payment_method", paymentMethod);
                        b.putString("fromDate", startDate);
                        b.putString("toDate", endDate);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }

            // Runs after every branch, including the error dialogs and startActivity.
            progressDialog.dismiss();
        }
    }

    /**
     * Adds offer details to listings that are already loaded. It shows no progress dialog, and in
     * the non-error path it only redraws the list.
     */
    public class OfferFetchTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";

        public OfferFetchTask() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // If the agent preference is absent, the literal text "null" is sent as the agent
            // parameter.
            SharedPreferences sharedPreferences = Travel_Listing_Merchant_Activity.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = sharedPreferences.getString("agent", "null");

            // Builds one repeated array parameter per listing: post ids 11 and 12 give
            // "&post_id[]=11&post_id[]=12".
            String collectedIds = "";
            for (int q = 0; q < hotels.size(); q++) {
                collectedIds = collectedIds + "&post_id[]=" + hotels.get(q).getRegion(); //getRegion stores post id
            }

            String originalUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=AffiliateApps&action=getOffer" + collectedIds + "&agent=" + agent;
            String finalUrl = appendLanguage(originalUrl);
            System.out.print(finalUrl);
            try {
                URL url = new URL(finalUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + finalUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    try {
                        in.close();
                    } finally {
                        con.disconnect();
                    }
                }

                //print result
                System.out.println(response.toString());
                String originalResponse = response.toString();

                try {
                    JSONObject outerObject = new JSONObject(originalResponse);
                    JSONArray transactionArray = outerObject.getJSONArray("result");

                    //populate stores
                    for (int i = 0; i < transactionArray.length(); i++) {
                        JSONObject obj = transactionArray.getJSONObject(i);
                        
                        String postIdStr = obj.getString("post_id");
                        String affiliateIdStr = obj.getString("affiliate_offer_id");
                        String titleStr = obj.getString("title");
                        String termsStr = obj.getString("terms_use");
                        String startDateStr = obj.getString("date_from");
                        String endDateStr = obj.getString("date_to");
                        int dailyAllowStr = obj.getInt("allow_collect");
                        int totalCollectStr = obj.getInt("total_collect");
                        double deductionalPoint = obj.getDouble("deduct_point");

                        // Because of the break, only the first listing with a matching post id
                        // receives the offer. A later offer for the same post id overwrites the
                        // fields set by an earlier one.
                        for (int g = 0; g < hotels.size(); g++) {
                            BookingInfo item = hotels.get(g);
                            if (item.getRegion().equals(postIdStr)) { //getRegion stores post id
                                // Offer data is stored through these setters: note holds the offer
                                // id, title the title, subtitle the terms, status the start date,
                                // address the end date, quantity allow_collect, count
                                // total_collect and height deduct_point.
                                item.setAvailable(true);
                                item.setNote(affiliateIdStr); //store affiliate offer id
                                item.setTitle(titleStr);
                                item.setSubtitle(termsStr);
                                item.setStatus(startDateStr);
                                item.setAddress(endDateStr);
                                item.setQuantity(dailyAllowStr);
                                item.setCount(totalCollectStr);
                                item.setHeight(deductionalPoint);
                                break;
                            }

                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();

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

            // On success the redraw shows the get-offer buttons for rows changed in
            // doInBackground. On failure the error dialog is shown instead.
            if(hasError){
                showErrorDialog(errorMessage);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
