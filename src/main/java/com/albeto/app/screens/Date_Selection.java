/*
 * Lets the user pick a destination through the Places autocomplete screen and a check-in/check-out
 * range in a calendar dialog, then opens the hotel search screen with both. Stored theme colours,
 * the language choice and saved stay dates are read in onCreate and onResume, and updateViews
 * redraws everything from the shared fields latitude, longitude, placeid, chosenPlace, checkInDate
 * and checkOutDate. When a place name is present, RelatedPlacesTask fills the shared items list,
 * which PlaceAdapter shows as tappable suggestions. Continue, and some suggestion taps, run
 * PlaceDetailsTask, which resolves a place name through a cached or fetched Places details
 * response before calling openHotelSearch.
 */
package com.albeto.app.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Activity whose onCreate expects the launching intent to carry extras, since getExtras() is
 * dereferenced with no null check, and expects every colour key in the AppColorTheme preferences
 * to hold a parsable colour, because the "null" default would make Color.parseColor throw.
 */
public class Date_Selection extends AppCompatActivity {
    /**
     * Agent id from the LoginItemUser preferences; "" and "null" both mean no agent.
     */
    String agent = "";
    LoginPage loginPage;
    /**
     * Login status string; only "1" triggers the agent check in onResume.
     */
    String loginStatus = "";
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonTextColor;
    String titleTextColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int colorTransparency;


    /**
     * Plain holder for one related-place suggestion parsed by RelatedPlacesTask; getName,
     * getDescription and getPlaceId return title, city and redirectUrl under other names, and
     * redirect and redirectUrl are read directly by the adapter's click handler.
     */
    public class RelatedPlace {
        String title = "";
        String imgUrl= "";
        String redirect = "";
        String redirectUrl = "";
        String requestDataJson = "";
        String state = "";
        String city = "";
        /**
         * Stays 0 when the server entry has no latitude, and a 0 latitude later makes
         * PlaceDetailsTask show a toast instead of opening the search.
         */
        double latitude = 0;
        double longitude = 0;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setRequestDataJson(String requestDataJson) {
            this.requestDataJson = requestDataJson;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imgUrl;
        }

        public String getRequestDataJson() {
            return requestDataJson;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return title;
        }

        public String getDescription() {
            return city;
        }

        public String getPlaceId() {
            return redirectUrl;
        }
    }

    RecyclerView mDrawerList;
    RecyclerView mDrawerList2;
    /**
     * Items for the drawer lists, which DrawerMenuController fills from onResume.
     */
    ArrayList<KeyValue> mNavItems = new ArrayList<KeyValue>();
    DrawerLayout mDrawerLayout;

    Context context;
    MaterialCalendarView calendarView;
    Button btnContinue;
    TextView txtCheckInTitle;
    TextView txtCheckInDate;
    TextView txtCheckInMonth;
    TextView txtCheckOutTitle;
    TextView txtCheckOutDate;
    TextView txtCheckOutMonth;

    LinearLayout checkInLayout;
    LinearLayout checkOutLayout;

    /**
     * Set on each updateViews call and used as the calendar's minimum date, so showCalendarDialog
     * depends on updateViews having run first, which onResume makes sure of.
     */
    Date today;
    /**
     * Null until loadStayDates or the today/tomorrow default in updateViews sets it;
     * openHotelSearch sends empty date strings while it is null.
     */
    Date checkInDate;
    Date checkOutDate;

    RecyclerView recyclerViewPlace;
    LinearLayout suggestionLayout;
    TextView txtSuggest;
    LinearLayout autocompleteLayout;

    // code for places autocomplete
    TextView place_autocomplete;
    /**
     * A latitude of 0 is treated as "no place" by the Continue button and by updateViews, not as a
     * real coordinate.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Set only by a successful autocomplete result; stays "" for places passed in through the
     * intent extras.
     */
    String placeid = "";
    PlaceFieldHolder sessionPlaces;
    PlaceAdapter placeAdapter;
    /**
     * Shared list that RelatedPlacesTask refills and PlaceAdapter displays; updateViews clears it
     * and builds a new adapter over the same list object.
     */
    ArrayList<RelatedPlace> items = new ArrayList<>();
    /**
     * Built once in onCreate and reused by both autocomplete click targets.
     */
    Intent intentAutocomplete;
    /**
     * True once a place is known, either from the "chosen" extra or an autocomplete result.
     */
    boolean chosenPlace = false;
    /**
     * Place name from the intent extras; when it is non-empty, updateViews shows it and loads
     * related places.
     */
    String place = "";
    String request_data_json = "";
    /**
     * Context carrying the chosen locale; its resources give translated strings while
     * getResources() is still used for colours and API keys.
     */
    Context localeContext;
    String language;

    Resources resources;

    /**
     * Reads the saved language (default "en"), applies it through LocaleHelper and refreshes
     * resources; both branches update the locale, so the comparison does not change the result. It
     * also overwrites the language field.
     */
    public void loadLocale() {
        // check and change language
        SharedPreferences langChoice;
        langChoice = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langChoice.getString("language" ,"en");

        String getLang = LocaleHelper.getLanguage(context);
        if (!getLang.equalsIgnoreCase(language)) {
            localeContext = LocaleHelper.updateLocale(context, language);
        } else {
            localeContext = LocaleHelper.updateLocale(context, language);
        }

        resources = localeContext.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.hotel_date_selectv2);

        context = this;

        Intent i = getIntent();
        // The defaults (false, 0, "") apply only when a key is absent; the extras bundle itself
        // must exist.
        chosenPlace = i.getExtras().getBoolean("chosen", false);
        latitude = i.getExtras().getDouble("latitude", 0);
        longitude = i.getExtras().getDouble("longitude", 0);
        place = i.getExtras().getString("place","");
        request_data_json = i.getExtras().getString("request_data_json","");

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences devicePref;
        devicePref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = devicePref.getString("agent" ,"null");

        SharedPreferences themeColorPref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = themeColorPref.getString("primary" ,"null");
        secondaryColor = themeColorPref.getString("secondary" ,"null"); // use for calendar selection background color
        tertiaryColor = themeColorPref.getString("tertiary" ,"null"); // use for suggestion background color
        buttonTextColor = themeColorPref.getString("button" ,"null");
        titleTextColor = themeColorPref.getString("title" ,"null");
        dashboardColor = themeColorPref.getString("dashboard" ,"null");
        navTopColor = themeColorPref.getString("nav_top" ,"null");
        logoColor = themeColorPref.getString("logo" ,"null");
        iconColor = themeColorPref.getString("icon" ,"null");
        toolbarColor = themeColorPref.getString("toolbar" ,"null");

        colorTransparency = themeColorPref.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if nav_top was never stored and the
        // "null" default is used.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor)); // change top navbar color
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle =  new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Hides the hamburger icon on the toolbar; the right-hand drawer is opened from the
        // options menu instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mDrawerList = findViewById(R.id.rv_drawer);
        mDrawerList2 = findViewById(R.id.rv_additional_drawer);

        // Must run after context is assigned, since LocaleHelper reads the current language from
        // it.
        loadLocale();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        btnContinue = findViewById(R.id.btnContinue);
        checkInLayout = findViewById(R.id.checkin_layout);
        checkOutLayout = findViewById(R.id.checkout_layout);

        txtCheckInTitle = findViewById(R.id.txtCheckIn_title);
        txtCheckInDate = findViewById(R.id.txtCheckIn_date);
        txtCheckInMonth = findViewById(R.id.txtCheckIn_month);
        txtCheckOutTitle = findViewById(R.id.txtCheckOut_title);
        txtCheckOutDate = findViewById(R.id.txtCheckOut_date);
        txtCheckOutMonth = findViewById(R.id.txtCheckOut_month);

        recyclerViewPlace = findViewById(R.id.rv_place);
        suggestionLayout = findViewById(R.id.suggestion_layout);
        txtSuggest = findViewById(R.id.txtSuggest);

        autocompleteLayout = findViewById(R.id.autocomplete_layout);
        place_autocomplete = findViewById(R.id.place_autocomplete);

        // Places must be initialized before the autocomplete intent below is built, since the
        // intent builder relies on an initialized Places client.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_api_key));
        Places.createClient(this);

        sessionPlaces = new PlaceFieldHolder();
        // Requests the fields from PlaceFieldHolder in a full-screen autocomplete limited to the
        // country code passed to setCountry; onActivityResult reads id, LatLng and name from its
        // result.
        intentAutocomplete = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, sessionPlaces.getFields())
                .setCountry("MY")
                .build(context);

        place_autocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 is the value onActivityResult checks for.
                startActivityForResult(intentAutocomplete, 102);
            }
        });

        autocompleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intentAutocomplete, 102);
            }
        });

        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date panels open the same range dialog, which edits check-in and check-out
                // together.
                showCalendarDialog();
            }
        });

        checkOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: chosenPlace can come from the intent while latitude
                // stays 0 when no coordinates were passed.
                if (!chosenPlace || latitude == 0) {
                    // show error if no place chosen
                    showErrorDialog(getResources().getString(R.string.error_missing_place_chosen));
                } else {
                    // "location" becomes the search_by value handed to the hotel search; the empty
                    // seName means no sname_v extra is added.
                    new PlaceDetailsTask(latitude, longitude, "", "location", "", placeid).execute();
                }
            }
        });
        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen without finishing this activity, so it stays
                // on the back stack.
                Intent goBackHome = new Intent(Intent.ACTION_MAIN);
                goBackHome.addCategory(Intent.CATEGORY_HOME);
                goBackHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goBackHome);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the right-side menu item is handled here; it opens or closes the right drawer
        // depending on its current state.
        if (id == R.id.menuRight) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            else
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first show and on every return to this screen, so the language, drawer contents and
     * all views are refreshed from preferences each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // check and change language
        SharedPreferences langChoice;
        langChoice = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langChoice.getString("language" ,"en");

        String getLang = LocaleHelper.getLanguage(context);
        if (!getLang.equalsIgnoreCase(language)) {
            localeContext = LocaleHelper.updateLocale(context, language);
        } else {
            localeContext = LocaleHelper.updateLocale(context, language);
        }

        resources = localeContext.getResources();

        DrawerMenuController drawerSetup = new DrawerMenuController();
        // Rebuilds the drawer lists for the current login status.
        drawerSetup.init(context, mDrawerList, mDrawerList2, loginStatus, mDrawerLayout);

        if (loginStatus.equals("1")) {
            // Only logged-in users are checked, and runAgentCheck then also requires a stored
            // agent id.
            runAgentCheck();
        }

        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled; any other code falls through without calling the
        // superclass.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                final Place selectedPlace = Autocomplete.getPlaceFromIntent(data);
                // The Places id is kept for PlaceDetailsTask, which uses it as both the cache key
                // and the details lookup id.
                placeid = selectedPlace.getId();
                LatLng latLng = selectedPlace.getLatLng();
                Log.v("latitude:", "" + latLng.latitude);
                Log.v("longitude:", "" + latLng.longitude);
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                // onResume runs after this callback, and its updateViews call sets the text again
                // from the intent's place when that place is non-empty.
                chosenPlace = true;
                place_autocomplete.setText(selectedPlace.getName());
                System.out.println(" KJSKDHFKJSHFS CLEARRRRRRRRR ");

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Redraws the whole screen from the current fields: localized labels, themed button,
     * check-in/check-out digits and months, and an empty suggestion row that is filled again when
     * a place name is known.
     */
    public void updateViews() {
        loadLocale();

        place_autocomplete.setTextColor(getResources().getColor(R.color.text_colour));
        place_autocomplete.setHint(resources.getString(R.string.search_a_place));

        // btnContinue
        GradientDrawable btnDrawable = new GradientDrawable();
        btnDrawable.setShape(GradientDrawable.RECTANGLE);
        btnDrawable.setCornerRadius(50);
        btnDrawable.setColor(Color.parseColor(secondaryColor));
        btnContinue.setTextColor(Color.parseColor(buttonTextColor));
        // Pill-shaped background: a 50px corner radius on a rectangle, filled with the secondary
        // colour.
        btnContinue.setBackgroundDrawable(btnDrawable);
        txtCheckInTitle.setText(resources.getString(R.string.check_in_date));
        txtCheckOutTitle.setText(resources.getString(R.string.check_out_date));
        btnContinue.setText(resources.getString(R.string.continue_text));

        // Today
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        today = c.getTime();
        // Saved dates are read only while no dates are held in memory, so dates picked in the
        // dialog are not replaced by the preference values.
        if (checkInDate == null) {
            loadStayDates();
        }

        // Second check covers missing or rejected saved dates, e.g. opened on the 10th with
        // nothing valid saved gives check-in the 10th and check-out the 11th.
        if (checkInDate == null) {
            checkInDate = c.getTime();
            // default check out date is the next day
            c2.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = c2.getTime();
        }

        // Locale.US keeps the day digits and English month abbreviations the same whatever
        // language is chosen, e.g. 05 and Mar.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd", Locale.US);
        String fDate = formatDate.format(checkInDate);
        String tDate = formatDate.format(checkOutDate);

        SimpleDateFormat formatMonth = new SimpleDateFormat("MMM", Locale.US);
        String fMonth = formatMonth.format(checkInDate);
        String tMonth = formatMonth.format(checkOutDate);

        txtCheckInDate.setText(fDate);
        txtCheckOutDate.setText(tDate);
        txtCheckInMonth.setText(fMonth);
        txtCheckOutMonth.setText(tMonth);

        // Suggestion section
        txtSuggest.setText(resources.getString(R.string.you_may_like));
        txtSuggest.setTextColor(Color.parseColor(primaryColor));

        // The old suggestions are dropped and the row hidden before any new request, so an earlier
        // result never stays on screen.
        items.clear();
        suggestionLayout.setVisibility(View.GONE);
        placeAdapter = new PlaceAdapter(context, items);
        recyclerViewPlace.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPlace.setAdapter(placeAdapter);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded to 30px.
        gd.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        gd.setColor(Color.parseColor(tertiaryColor));
        suggestionLayout.setBackgroundDrawable(gd);

        if (chosenPlace) {
            // A place flag with no coordinates is reset, which also blanks the name so no related
            // places are requested.
            if (latitude == 0) {
                chosenPlace =  false;
                place = "";
            }
            if (!place.isEmpty()) {
                showPlaceAndLoadRelated();
            }
        }
    }

    /**
     * Restores the range saved by the dialog's Done button; a saved check-in before today clears
     * both dates so updateViews falls back to today and tomorrow.
     */
    public void loadStayDates() {
        // check if any existing date saved
        SharedPreferences stayPref = getSharedPreferences("StayDate", Context.MODE_PRIVATE);
        String tmp_checkInDate = stayPref.getString("date_from", "");
        String tmp_checkOutDate = stayPref.getString("date_to", "");

        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if (!tmp_checkInDate.isEmpty()) {
            // validate date if it is before today's date
            String dateBeforeString = sdf.format(Calendar.getInstance().getTime());
            Date dateBefore = null;
            try {
                dateBefore = sdf.parse(dateBeforeString);
                Calendar c3 = Calendar.getInstance();
                c3.setTime(dateBefore);
                Date dateAfter = sdf.parse(tmp_checkInDate);
                Calendar c4 = Calendar.getInstance();
                c4.setTime(dateAfter);

                long time1 = c3.getTimeInMillis();
                long time2 = c4.getTimeInMillis();
                long difference = time2 - time1;
                // Integer division truncates toward zero, e.g. yesterday gives -86,400,000 ms,
                // which is -1 day and rejected, while today gives 0 and is kept.
                int daysInBetween = (int)(difference / (1000 * 60 * 60 * 24));

                if (daysInBetween < 0) {
                    // invalid date
                    checkInDate = null;
                    checkOutDate = null;
                } else {
                    // If date_to is missing or unparsable, the ParseException is thrown before
                    // either field is assigned, so both keep their previous values.
                    c.setTime(sdf.parse(tmp_checkInDate));
                    c2.setTime(sdf.parse(tmp_checkOutDate));

                    // The format/parse round trip leaves each stored date at midnight of its day.
                    checkInDate = sdf.parse(sdf.format(c.getTime()));
                    checkOutDate = sdf.parse(sdf.format(c2.getTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a bottom-sheet style calendar with the current range preselected; Done saves the
     * picked range to preferences and the fields, then redraws the screen. It needs today,
     * checkInDate and checkOutDate set, which updateViews does first.
     */
    final void showCalendarDialog() {
        @SuppressLint("InflateParams") View customCalendarView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        RelativeLayout layout = customCalendarView.findViewById(R.id.title_layout);
        final TextView txtTitle = customCalendarView.findViewById(R.id.txtBigTitle);
        final Button btnDone = customCalendarView.findViewById(R.id.doneBtn);
        Button btnExit = customCalendarView.findViewById(R.id.exitBtn);
        calendarView = customCalendarView.findViewById(R.id.calendarView);

        txtTitle.setTextColor(getResources().getColor(R.color.white));
        txtTitle.setText(resources.getString(R.string.choose_date));

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        gd.setColor(Color.parseColor(toolbarColor));
        layout.setBackgroundDrawable(gd);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customCalendarView);
        dialog.setCancelable(true);
        // Copying the existing attributes and changing only the width lets the dialog span the
        // full screen width while keeping its other window settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        MaterialCalendarView.StateBuilder materialBuilder = calendarView.state().edit();
        materialBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        // Days before today cannot be picked, matching the rule loadStayDates applies to saved
        // dates.
        materialBuilder.setMinimumDate(today);
        materialBuilder.commit();
        // Range mode makes the calendar select every day between two taps, which the range
        // listener and Done handler rely on.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(checkInDate);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(checkOutDate);

        long milis1 = startTime.getTimeInMillis();
        long milis2 = endTime.getTimeInMillis();
        long diff = milis2 - milis1;
        // Rounding instead of truncating absorbs daylight-saving shifts, so a 23 or 25 hour gap
        // still counts as one day.
        long daysInBetween = Math.round(diff / (24.0 * 60 * 60 * 1000));

        ArrayList<CalendarDay> dates = new ArrayList<>();
        CalendarDay.from(checkInDate);
        CalendarDay.from(checkOutDate);

        // The loop is inclusive, so check-in on the 10th and check-out on the 12th gives three
        // days: the 10th, 11th and 12th.
        for (int i = 0; i <= daysInBetween; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(checkInDate);
            calendar.add(Calendar.DATE, i);
            dates.add(CalendarDay.from(calendar));
        }

        // mark the stored range as selected
        for (int i = 0; i < dates.size(); i++) {
            System.out.println("dsadsadad " + dates.get(i));
            calendarView.setDateSelected(dates.get(i), true);
        }

        // calculate number of days and night and display on header
        int numOfDays = dates.size();
        int numOfNights = dates.size() - 1;
        // With two days there is exactly one night, so the singular night string is used; every
        // other count uses the plural.
        if (numOfDays == 2) {
            txtTitle.setText(numOfDays + " " + resources.getString(R.string.days) + ", " +
                    numOfNights + " " + resources.getString(R.string.night));
        } else {
            txtTitle.setText(numOfDays + " " + resources.getString(R.string.days) + ", " +
                    numOfNights + " " + resources.getString(R.string.nights));
        }

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NotNull MaterialCalendarView materialCalendarView, @NotNull CalendarDay calendarDay, boolean selected) {
                // Any single tap resets the header to the prompt until a full range is chosen and
                // the range listener writes the counts again.
                txtTitle.setText(resources.getString(R.string.choose_date));
            }
        });

        calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NotNull MaterialCalendarView materialCalendarView, @NotNull List<CalendarDay> list) {
                int numOfDays = list.size();
                int numOfNight;
                // An empty list gives zero nights instead of -1.
                if (numOfDays != 0) {
                    numOfNight = list.size() - 1;
                } else {
                    numOfNight = 0;
                }
                if (numOfDays == 2) {
                    txtTitle.setText(numOfDays + " " + resources.getString(R.string.days) + ", " +
                            numOfNight + " " + resources.getString(R.string.night));
                } else {
                    txtTitle.setText(numOfDays + " " + resources.getString(R.string.days) + ", " +
                            numOfNight + " " + resources.getString(R.string.nights));
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar lists the two tapped days first and the days between after them, so
                // the days are put in date order.
                List<CalendarDay> selectedDates = new ArrayList<>(calendarView.getSelectedDates());
                Collections.sort(selectedDates, (a, b) -> a.getDate().compareTo(b.getDate()));
                // With nothing selected the dialog stays open and the stored dates are unchanged.
                if (selectedDates.isEmpty()) {
                    return;
                }
                CalendarDay calDay1 = selectedDates.get(0);
                // The first and last selected days become check-in and check-out. If only one
                // day is selected, check-in and check-out are the same date.
                CalendarDay calDay2 = selectedDates.get(selectedDates.size() - 1);
                checkInDate = calDay1.getDate();
                checkOutDate = calDay2.getDate();

                // save check in and check out date to prefs
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String startFromString = sdf.format(checkInDate);
                String endToString = sdf.format(checkOutDate);

                SharedPreferences stayPref;
                stayPref = getSharedPreferences("StayDate", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorStay = stayPref.edit();
                editorStay.putString("date_from", startFromString);
                editorStay.putString("date_to", endToString);
                // Saved as dd-MM-yyyy, the pattern loadStayDates parses, so the range survives
                // leaving and reopening the screen.
                editorStay.apply();

                dialog.cancel();

                // refresh the views with the new dates
                updateViews();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Fetches related-place suggestions for the filters in request_data_json and refills the
     * shared items list; onPostExecute shows an error, runs the agent check on a login redirect,
     * or shows or hides the suggestion row.
     */
    public class RelatedPlacesTask extends AsyncTask<String, String, String> {
        String request_data_json = "";
        /**
         * error and error_msg are written on the background thread and read in onPostExecute once
         * doInBackground has returned.
         */
        boolean error = false;
        String error_msg = "";
        /**
         * Set only when a non-OK response carries a result object; "login" sends onPostExecute to
         * runAgentCheck instead of updating the list.
         */
        String redirect = "";

        public RelatedPlacesTask(String request_data_json) {
            this.request_data_json = request_data_json;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... url) {

            String final_endpoint = "";

            Context activity = Date_Selection.this;
            SharedPreferences devicePref;
            devicePref = activity.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = devicePref.getString("agent" ,"null");

            // buildFilterQuery adds only the filters present in the JSON, and returns "" when the
            // JSON is empty or invalid.
            String finalUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=relatedPlace" + buildFilterQuery(request_data_json);

            if (!agent.equals("") && !agent.equals("null")) {
                finalUrl = finalUrl+ "&agent=" + agent;
            }

            // Spaces in filter values are encoded here because buildFilterQuery appends values
            // unencoded, e.g. "&city=New Town" becomes "&city=New%20Town"; other characters are
            // sent as they are.
            final_endpoint = appendLanguage(finalUrl).replace(" ", "%20");

            System.out.print(final_endpoint);

            StringBuilder sb1 = new StringBuilder();
            try {

                URL obj = new URL(final_endpoint);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // Reading the response code forces the request to be sent before the body is read.
                int status = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + final_endpoint);
                System.out.println("Response Code : " + status);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb1.append(line);

                }
                in.close();
                System.out.println(sb1.toString());

                try {

                    JSONObject jRoot = new JSONObject(sb1.toString());
                    String status2 = jRoot.getString("status");

                    // Cleared on both OK and non-OK responses, so a failed lookup leaves no old
                    // suggestions behind.
                    items.clear();

                    if (status2.equals("OK")) {
                        JSONObject jArda = jRoot.getJSONObject("result");
                        JSONArray jArrPlaces = jArda.getJSONArray("related_places");
                        int sizeFeatures = jArrPlaces.length();
                        for (int w = 0; w < sizeFeatures; w++) {
                            JSONObject jObj = jArrPlaces.getJSONObject(w);
                            String title = "";
                            if (jObj.has("title")) {
                                title = jObj.getString("title");
                            }
                            // img_url, redirect, redirect_url and request_data are required; a
                            // missing one throws JSONException, which fails the whole list and
                            // shows the error dialog with the raw body.
                            String img_url = jObj.getString("img_url");
                            String redirect = jObj.getString("redirect");
                            String redirect_url = jObj.getString("redirect_url");
                            String requestDataJson = "";
                            String state = "";
                            String city = "";
                            double latitude = 0;
                            double longitude = 0;
                            // request_data may be a non-object value; then the entry keeps an
                            // empty filter JSON and zero coordinates.
                            if (jObj.get("request_data") instanceof JSONObject) {
                                JSONObject jRequestData = jObj.getJSONObject("request_data");
                                // getString on an object value returns its JSON text, which
                                // GridRelatedPlaces later receives as related_places_json.
                                requestDataJson = jObj.getString("request_data");
                                if (jRequestData.has("state")) {
                                    state = jRequestData.getString("state");
                                }
                                if (jRequestData.has("city")) {
                                    city = jRequestData.getString("city");
                                }
                                // A latitude key is taken to mean longitude is present too; if it
                                // is not, getDouble throws and the whole parse fails.
                                if (jRequestData.has("latitude")) {
                                    latitude = jRequestData.getDouble("latitude");
                                    longitude = jRequestData.getDouble("longitude");
                                }
                            }

                            RelatedPlace item = new RelatedPlace();
                            item.setTitle(title);
                            item.setImageUrl(img_url);
                            item.setRedirect(redirect);
                            item.setRedirectUrl(redirect_url);
                            item.setRequestDataJson(requestDataJson);
                            item.setState(state);
                            item.setLatitude(latitude);
                            item.setLongitude(longitude);
                            item.setCity(city);

                            items.add(item);
                        }
                    } else {
                        // getString turns an object into its JSON text, so the "{" test tells a
                        // structured error from a plain message before it is parsed as an object.
                        String result = jRoot.getString("result");
                        if (result.startsWith("{")) {
                            JSONObject jError = jRoot.getJSONObject("result");
                            redirect = jError.getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error = true;
                    error_msg = e.getMessage() + sb1.toString();
                }

            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1");
                error = true;
                error_msg = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            if (error) {
                showErrorDialog(error_msg);
            } else {
                if (redirect.equals("login")) {
                    runAgentCheck();
                } else {
                    // The row is shown only when at least one suggestion was parsed.
                    if (items.size() == 0) {
                        suggestionLayout.setVisibility(View.GONE);
                    } else {
                        suggestionLayout.setVisibility(View.VISIBLE);
                    }
                    // The adapter holds the same list object that was just refilled, so notifying
                    // it is enough to redraw the row.
                    placeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows the intent's place name in title case and starts loading suggestions for
     * request_data_json.
     */
    public void showPlaceAndLoadRelated() {
        String citiname = toTitleCase(place);
        place_autocomplete.setText(citiname);

        new RelatedPlacesTask(request_data_json).execute();
    }

    /**
     * Runs AgentChecker only when a stored agent id exists, treating "" and the "null" default as
     * none.
     */
    private void runAgentCheck() {
        SharedPreferences pref;
        pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String ag = pref.getString("agent" ,"null");

        if (!ag.equals("") && !ag.equals("null")) {
            AgentChecker ac = new AgentChecker();
            ac.check(context);
        }
    }

    /**
     * Simple message dialog with a blank title and one OK button that only closes it; used for
     * network and parse errors.
     */
    public void showErrorDialog(String errorMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(" ");
        alertDialog.setMessage(errorMsg);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Horizontal list of related places: each cell shows an image and title, and a tap either
     * opens GridRelatedPlaces or starts a coordinate search through PlaceDetailsTask.
     */
    public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
        final Date_Selection dateSelection = Date_Selection.this;
        Context c;
        ArrayList<RelatedPlace> items;

        public class PlaceViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;
            LinearLayout item_layout;

            @SuppressLint("WrongViewCast")
            public PlaceViewHolder(View v) {
                super(v);

                image = v.findViewById(R.id.img_place);
                title = v.findViewById(R.id.txtPlace);
                item_layout = v.findViewById(R.id.item_layout);

                // Sizes come from ScreenResolution preferences, falling back to 700 by 1000 when
                // unset.
                SharedPreferences pref = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int screenWidth = pref.getInt("Width", 700);
                int screenHeight = pref.getInt("Height", 1000);

                // resize square place image
                ViewGroup.LayoutParams img_params = image.getLayoutParams();
                // Image edge is a sixth of the width after 100px of margin, e.g. the 700 default
                // gives (700 - 100) / 6 = 100px square.
                img_params.width = (screenWidth - 100) / 6;
                img_params.height = img_params.width;
                image.setAdjustViewBounds(true);
                image.setLayoutParams(img_params);

                // Title width is fixed at the image edge plus 50px, e.g. 150px with the default
                // width, so long names wrap instead of widening the cell.
                title.setMinWidth((screenWidth - 100) / 6 + 50);
                title.setMaxWidth((screenWidth - 100) / 6 + 50);
            }
        }

        public PlaceAdapter(Context c, ArrayList<RelatedPlace> items) {
            this.c = c;
            this.items = items;
        }

        @Override
        public PlaceAdapter.PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View myView = LayoutInflater.from(c).inflate(R.layout.cv_related_place, parent, false);
            return new PlaceAdapter.PlaceViewHolder(myView);
        }

        @Override
        public void onBindViewHolder(final PlaceAdapter.PlaceViewHolder holder, int position) {
            final RelatedPlace item_data = items.get(position);

            holder.title.setText(item_data.getTitle());

            RequestCreator request = Picasso.with(c).load(item_data.getImageUrl());
            // fit() scales the image to the view's measured size and centerInside keeps its aspect
            // ratio; the placeholder shows while loading and the error drawable replaces it if
            // loading fails.
            request.fit();
            request.centerInside();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(holder.image);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The search text is cleared on every tap; redirect values other than the two
                    // below do nothing further.
                    place_autocomplete.setText("");
                    boolean fromGeolocation = false;
                    // searchlist opens the grid screen with the entry's filter JSON and title, and
                    // no place details are looked up.
                    if (item_data.redirect.equals("searchlist")) {
                        // directly open relatedplaceprofile screen
                        Intent subs = new Intent(context, GridRelatedPlaces.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("related_places_json", item_data.getRequestDataJson());
                        mBundle.putString("page_title", item_data.getTitle());

                        subs.putExtras(mBundle);
                        startActivity(subs);
                    } else if (item_data.redirect.equals("coordinate_searchlist")) {
                        // for geolocation filter
                        fromGeolocation = true;
                    }

                    // For coordinate searches the arguments shift: redirectUrl becomes
                    // fromSearchModule (the search_by extra) and the title becomes seName (the
                    // sname_v extra), with an empty placeid.
                    if (fromGeolocation) {
                        String seName = item_data.redirectUrl;
                        // check and result can open maps directly
                        new PlaceDetailsTask(item_data.getLatitude(), item_data.getLongitude(),
                                "", seName, item_data.getTitle(), "").execute();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Starts the hotel search with the given coordinates, name and search source, plus the stay
     * dates as dd-MM-yyyy strings, or two empty strings when no check-in date is set.
     */
    public void openHotelSearch(double latitude, double longitude, String placeName, String fromSearchModule, String seName) {
        // got check in and check out date
        Intent hotelSearchIntent = new Intent(context, Travel_Merchant_Activity_Theme.class);
        String fromDate = "";
        String toDate = "";
        if (checkInDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromDate = sdf.format(checkInDate);
            toDate = sdf.format(checkOutDate);
        }
        Bundle mBundle = new Bundle();
        mBundle.putDouble("latitude", latitude);
        mBundle.putDouble("longitude", longitude);
        mBundle.putString("place_name", placeName);
        mBundle.putString("search_by", fromSearchModule);
        mBundle.putString("fromDate", fromDate);
        mBundle.putString("toDate", toDate);
        // sname_v is added only when a name is given, so a Continue press, which passes "", sends
        // no such extra.
        if (!seName.equals("")) {
            mBundle.putString("sname_v", seName);
        }

        hotelSearchIntent.putExtras(mBundle);
        startActivity(hotelSearchIntent);
    }

    /**
     * Lowercases the string and capitalises the first letter of each space-separated word,
     * collapsing repeated spaces, e.g. "NEW  town" gives "New Town"; a leading space is kept and
     * an empty string returns "".
     */
    private String toTitleCase(String str) {
        String[] words = str.toLowerCase().split(" ");
        StringBuilder ret = new StringBuilder();
        for(int i = 0; i < words.length; i++) {
            String word = words[i];
            // A space goes only before non-empty words after the first, so empty pieces from
            // repeated spaces add none.
            if(i > 0 && word.length() > 0) ret.append(" ");
            if (word.length() == 0) continue;
            String cap = word.substring(0, 1).toUpperCase() + word.substring(1);
            ret.append(cap);
        }
        return ret.toString();
    }

    /**
     * Resolves a place name for the given placeid from a cached or fetched Places details
     * response, behind a blocking progress dialog, then opens the hotel search using the
     * coordinates passed to the constructor.
     */
    public class PlaceDetailsTask extends AsyncTask<String, String, String> {
        boolean error = false;
        String error_msg = "";
        String category = "";
        String place_name = "";
        String detailJson = "";
        ProgressDialog progressDialog;
        String fromSearchModule = "";
        String seName = "";
        String apiResStatus = "";
        /**
         * These fields hide the activity's latitude, longitude and placeid, so the task uses only
         * the values given to its constructor.
         */
        double latitude = 0;
        double longitude = 0;
        String placeid = "";

        public PlaceDetailsTask(double latitude, double longitude, String category, String fromSearchModule, String seName, String placeid) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.category = category;
            this.fromSearchModule = fromSearchModule;
            this.seName = seName;
            this.placeid = placeid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and stays up until onPostExecute dismisses
            // it.
            progressDialog = createProgressDialog(Date_Selection.this.context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // use the cached place details if available
            SharedPreferences pref = getSharedPreferences("Place_placeid", Context.MODE_PRIVATE);
            // Cached responses are stored per placeid under "placejson_" plus the id in the
            // Place_placeid preferences.
            detailJson = pref.getString("placejson_" + placeid, "");

            // Anything under 10 characters, including the "" default, counts as no cached response
            // and triggers a fetch.
            if (detailJson.length() < 10) {
                String urlPlaces="https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeid + "&key="+ Date_Selection.this.getResources().getString(R.string.google_maps_c3_api);
                // the API key is left out of the logged URL
                String urlLogged = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeid + "&key=***";

                System.out.print(urlLogged);

                try {

                    URL url1 = new URL(urlPlaces);

                    HttpURLConnection httpConnect = (HttpURLConnection) url1.openConnection();
                    httpConnect.setRequestMethod("GET");
                    httpConnect.connect();

                    int status = httpConnect.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + urlLogged);
                    System.out.println("Response Code : " + status);

                    // Reading response from input Stream
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            httpConnect.getInputStream()));
                    String output;
                    StringBuilder sb = new StringBuilder();
                    while ((output = in.readLine()) != null) {
                        sb.append(output);
                    }
                    in.close();

                    System.out.println(sb.toString());
                    detailJson = sb.toString();

                    SharedPreferences.Editor editor = getSharedPreferences("Place_placeid",MODE_PRIVATE).edit();
                    // A body without error_message is cached and reused for that placeid on every
                    // later run.
                    editor.putString("placejson_" + placeid, detailJson);
                    // A response containing error_message is not written to disk, but it is still
                    // parsed below for this run.
                    if (!detailJson.contains("\"error_message\"")) {
                        editor.apply();
                    }

                } catch (IOException ex) {
                    Log.e("error", "cannot fetch data 1");
                    error = true;
                    error_msg = ex.getMessage();
                }

            }

            // Empty only when nothing was cached and the fetch produced no body, e.g. after an
            // IOException.
            if (!detailJson.equals("")) {

                try {
                    // read the place name from the response
                    JSONObject jsonRoot = new JSONObject(detailJson);

                    // An API error still ends with the hotel search, since onPostExecute checks
                    // only the IO error flag and the latitude; place_name then stays "".
                    if (jsonRoot.has("error_message")) {
                        apiResStatus = jsonRoot.getString("error_message");
                    } else {
                        apiResStatus = "none";
                        JSONObject jPlaceResult = jsonRoot.getJSONObject("result");
                        place_name = jPlaceResult.getString("name");
                    }

                } catch (JSONException e) {
                    // A malformed response leaves place_name "" and the search continues without a
                    // name.
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the branches below, so the dialog closes on every result.
            progressDialog.dismiss();

            if (error) {
                showErrorDialog(error_msg);
            } else {
                place_autocomplete.setText("");
                // A zero latitude from the constructor is reported with a toast and no search is
                // started.
                if (latitude == 0) {
                    // maybe place does not found on API, show error msg
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.error_lat_long), Toast.LENGTH_SHORT).show();
                } else {
                    // These two names are replaced with other spellings before being passed as
                    // place_name; all other names pass through unchanged.
                    if (place_name.equals("Malacca")) {
                        place_name = "Melaka";
                    } else if (place_name.equals("Johore")) {
                        place_name = "Johor";
                    }
                    openHotelSearch(latitude, longitude, place_name, fromSearchModule, seName);
                }
            }
        }
    }

    /**
     * Turns the filter JSON into query parameters in a fixed order (category, city, state,
     * latitude, longitude), including only keys that are present, e.g. {"city":"New
     * Town","latitude":3.1} gives "&city=New Town&latitude=3.1"; values are not URL-encoded, and
     * empty or invalid JSON gives "".
     */
    public static String buildFilterQuery(String jsonRequestData) {
        String result = "";
        // request data will be in json to fill in url for API
        try {
            JSONObject jObject = new JSONObject(jsonRequestData);

            if (jObject.has("category")) {
                String category = jObject.getString("category");
                result += "&category=" + category;
            }
            if (jObject.has("city")) {
                String city = jObject.getString("city");
                result += "&city=" + city;
            }
            if (jObject.has("state")) {
                String state = jObject.getString("state");
                result += "&state=" + state;
            }
            if (jObject.has("latitude")) {
                // getString also accepts numeric values and returns their text form.
                String latitude = jObject.getString("latitude");
                result += "&latitude=" + latitude;
            }
            if (jObject.has("longitude")) {
                String longitude = jObject.getString("longitude");
                result += "&longitude=" + longitude;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Adds "&lang=" plus the saved language to the URL, skipping it only when the value is empty
     * or "null"; with the "en" default it is normally added. It also updates the language field.
     */
    public String appendLanguage(String finalUrl) {
        SharedPreferences langChoice = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = langChoice.getString("language", "en");
        String separator = "&";
        if (language.isEmpty() || language.equalsIgnoreCase("null")) {
            // english as default
        } else {
            // user selects language
            finalUrl = finalUrl + separator + "lang=" + language;
        }

        return finalUrl;
    }

    /**
     * Builds a non-cancellable progress dialog with a transparent background and the custom
     * progressdialog layout; it is already showing when returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // ProgressDialog builds its own content the first time it is shown, so it is shown
            // before setContentView to keep the custom layout from being replaced; a
            // BadTokenException from a window that is no longer attached is ignored.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
