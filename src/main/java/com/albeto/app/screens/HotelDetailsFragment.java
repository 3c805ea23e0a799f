/*
 * Shows a hotel's details from JSON passed in as fragment arguments and wires its buttons to
 * listener classes that each receive this fragment. onCreate copies the arguments into fields.
 * onCreateView then loads the colour, login and language preferences, binds the views, sets
 * localized labels and attaches the listeners. It parses the hotel and travel JSON into fields and
 * views, and for a logged-in user who is not staff it starts MemberGroupTask to mark whether this
 * company is already joined. The AsyncTask inner classes fetch over HTTP in doInBackground, touch
 * views only in onPostExecute and report failures through showAlert. The popups and openMap read
 * the fields that parseHotelDetails fills.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailsFragment extends Fragment {

    /**
     * Bound in onCreateView; parseHotelDetails writes into several of these, so binding must come
     * first.
     */
    TextView nameText, placeText, introText, addressText, emailText, websiteText, priceText;
    ImageView circleGrey, mapButton, loveIcon;
    RelativeLayout callButton, locationButton, shareButton, favButton, nearbyButton, termsButton, policyButton;
    TextView callLabel, locationLabel, shareLabel, nearbyLabel, termsText, policyText, favLabel;
    LinearLayout addressLayout, termsLayout;
    /**
     * context is the host activity. localizedContext is a copy whose locale is set to the saved
     * language, and resources comes from it, so labels follow the app's language choice rather
     * than the device locale.
     */
    Context context, localizedContext;
    Resources resources;
    // start: color pallette
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    // end: color pallette

    // start: login
    String loginStatus, language;
    /**
     * Helper used only to read the stored login status.
     */
    LoginPage loginPage;
    // end: login

    String travelJson, hotelJson, mapUrl = "", companyId = "";
    /**
     * Filled by parseHotelDetails from the "result" object of hotelJson. Values that are JSON null
     * arrive as the text "null", which is why later checks compare against that string.
     */
    String hotelId, hotelName, email, address, postalCode, city, state, country, telNo1, telNo2, fax, bookingEngine, hotelType, facebookUrl, introduction, price;
    /**
     * Hotel coordinates. A latitude of exactly 0 is treated as "no coordinates" by openMap.
     */
    double latitude, longitude;

    /**
     * parseHotelDetails appends to this list without clearing it.
     */
    ArrayList<String> featureImages = new ArrayList<String>();
    /**
     * Set together with companyLogoUrl by MemberGroupTask when a returned group belongs to
     * companyId; both stay "" otherwise.
     */
    String companyName = "";
    String companyLogoUrl = "";

    /**
     * Restored in showNearbyPopup from the "advopt" preference. The values acted on are "",
     * "halal", "local-food" and "vegetarian".
     */
    String advOption = "";

    /**
     * 0 until MemberGroupTask finds companyId among the user's groups. The shown code only ever
     * sets it to 1.
     */
    int favoriteState = 0;
    /**
     * Each is "" when its key is absent from the hotel JSON. An empty value hides the matching
     * button in parseHotelDetails.
     */
    String termsConditions, termsServices, privacyPolicy;
    boolean canRun;
    String websiteUrl;

    /* creates the fragment with its arguments */
    public static HotelDetailsFragment newInstance(String traveljson, String hoteljson, String cid, boolean canRun) {
        // The argument keys written here must match the ones onCreate reads. Because they are
        // stored in the arguments Bundle, the framework restores them when it re-creates the
        // fragment.
        HotelDetailsFragment fragment = new HotelDetailsFragment();
        Bundle args = new Bundle();
        args.putString("traveldetails_introjson", traveljson);
        args.putString("hoteldetails_introjson", hoteljson);
        args.putString("company_id", cid);
        args.putBoolean("can_run", canRun);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the two JSON strings stay null and companyId keeps its "" default.
        if (getArguments() != null) {
            travelJson = getArguments().getString("traveldetails_introjson");
            hotelJson = getArguments().getString("hoteldetails_introjson");
            companyId = getArguments().getString("company_id");
            canRun = getArguments().getBoolean("can_run");
        }
    }


    /**
     * The order matters here: preferences and the localized resources are loaded first, views are
     * bound and labelled next, listeners are attached, the JSON is parsed into the bound views,
     * and only then does the membership lookup start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // start: get color pallette
        SharedPreferences sharedPrefCP = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // Palette colours are kept as strings with the default "null". showNearbyPopup passes
        // several of them to Color.parseColor, which throws on "null", so a palette must have been
        // saved before that popup opens.
        primaryColor = sharedPrefCP.getString("primary", "null");
        secondaryColor = sharedPrefCP.getString("secondary", "null");
        tertiaryColor = sharedPrefCP.getString("tertiary", "null");
        buttonColor = sharedPrefCP.getString("button", "null");
        titleColor = sharedPrefCP.getString("title", "null");
        dashboardColor = sharedPrefCP.getString("dashboard", "null");
        navTopColor = sharedPrefCP.getString("nav_top", "null");
        logoColor = sharedPrefCP.getString("logo", "null");
        iconColor = sharedPrefCP.getString("icon", "null");
        toolbarColor = sharedPrefCP.getString("toolbar", "null");
        transparency = sharedPrefCP.getInt("transparent", 0);
        // end: get color pallette
        View view = inflater.inflate(R.layout.hotel_details_overview, container, false);

        // Set before any task or listener runs, because MemberGroupTask and redirectToLogin read
        // context.
        context = getActivity();

        // start: login
        loginPage = new LoginPage();
        // The status string is compared against "1" further down to decide whether membership is
        // looked up.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        // end: login


        // start: language
        SharedPreferences sharedPrefLang = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been chosen. appendLanguage re-reads the same
        // preference for every request URL.
        language = sharedPrefLang.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);

        // Resources from this locale-updated context supply every label set below, so labels use
        // the chosen language even when the device locale differs.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
        // end: language

        nameText = view.findViewById(R.id.txtName);
        placeText = view.findViewById(R.id.txtPlace);
        introText = view.findViewById(R.id.txtIntro);
        addressText = view.findViewById(R.id.txtAddress);
        emailText = view.findViewById(R.id.txtEmail);
        websiteText = view.findViewById(R.id.txtWebsite);

        callButton = view.findViewById(R.id.btnCall);
        locationButton = view.findViewById(R.id.btnLocation);
        shareButton = view.findViewById(R.id.btnShare);
        nearbyButton = view.findViewById(R.id.btnNearby);
        favButton = view.findViewById(R.id.btnFav);

        priceText = view.findViewById(R.id.txtPrice);
        circleGrey = view.findViewById(R.id.circle_grey);
        loveIcon = view.findViewById(R.id.love_grey);
        favLabel = view.findViewById(R.id.favLabel);
        termsText = view.findViewById(R.id.txtTerms);
        policyText = view.findViewById(R.id.txtPolicy);

        mapButton = view.findViewById(R.id.btnMap);
        addressLayout = view.findViewById(R.id.address_text_layout);
        termsLayout = view.findViewById(R.id.layout_terms);
        termsButton = view.findViewById(R.id.btnTerms);
        policyButton = view.findViewById(R.id.btnPolicy);

        // start: get labels for each buttons
        callLabel = view.findViewById(R.id.callLabel);
        locationLabel = view.findViewById(R.id.locationLabel);
        shareLabel = view.findViewById(R.id.shareLabel);
        nearbyLabel = view.findViewById(R.id.nearbyLabel);

        // start: localization
        favLabel.setText(resources.getString(R.string.join));
        callLabel.setText(resources.getString(R.string.travel_details_call));
        locationLabel.setText(resources.getString(R.string.travel_details_location));
        shareLabel.setText(resources.getString(R.string.travel_details_share));
        nearbyLabel.setText(resources.getString(R.string.travel_discover));
        termsText.setText(resources.getString(R.string.terms_of_service));
        policyText.setText(resources.getString(R.string.privacy_policy));
        // end: localization

        // start: get label
        TextView textOne = view.findViewById(R.id.txtTitleIntro);
        TextView textTwo = view.findViewById(R.id.txtTitleAddress);
        TextView textThree = view.findViewById(R.id.txtTitleOther);

        // start: localization
        textOne.setText(resources.getString(R.string.introduction));
        textTwo.setText(resources.getString(R.string.address));
        // The "other information" heading gets " :" appended after the localized text.
        textThree.setText(resources.getString(R.string.other_information) + " :");
        // end: localization
        // end: get label

        // start: addressLayout onclick
        addressLayout.setOnClickListener(new ActionClickListener2(this));
        // end: addressLayout onclick

        // start: btnCall onCLick
        callButton.setOnClickListener(new CallPhoneClickListener(this));
        // end: btnCall onCLick

        // start: btnNearby onClick
        nearbyButton.setOnClickListener(new ButtonClickListener(this));
        // end: btnNearby onClick

        // start: btnLocation onClick
        locationButton.setOnClickListener(new ProfileRefreshClickListener(this));
        // end: btnLocation onCLick

        // start: btnShare onClick
        shareButton.setOnClickListener(new ShareClickListener(this));
        // end: btnShare onClick

        // start: btnTerms onClick
        termsButton.setOnClickListener(new TermsClickListener6(this));
        // end: btnTerms onClick

        // start: btnPolicy onClick
        policyButton.setOnClickListener(new PrivacyPolicyClickListener4(this));
        // end: btnPolicy onClick

        // start: on favButton onClick
        favButton.setOnClickListener(new JoinMembershipClickListener(this));
        // end: on favButton onClick

        // start: email click listener
        emailText.setOnClickListener(new EmailShareListener(this));
        // end: email click listener

        // start: website click listener
        websiteText.setOnClickListener(new WebsiteLinkClickListener(this));
        // end: website click listener

        parseHotelDetails();
        // mapUrl, set here, is used only by openMap. parseHotelDetails, which runs just before,
        // fills both the hotel fields and the views.
        parseTravelDetails();

        // start: join member / view merchant
        SharedPreferences sharedPrefLogCred = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Defaults to "null" when no role is stored, which counts as not staff.
        String userRole = sharedPrefLogCred.getString("role", "null");

        // For example, status "1" with role "staff" skips the lookup, so the button keeps its
        // "join" label. Status "1" with any other role starts a fresh task; an AsyncTask instance
        // can only be executed once, which is why a new one is created each time.
        if (loginStatus.equals("1") && !(userRole.equals("staff"))) {
            MemberGroupTask memberGroupTask = new MemberGroupTask();
            memberGroupTask.execute();
        }
        // end: join member / view merchant

        return view;
    }

    /**
     * Acts only when a real agent code is stored. An empty code or the "null" default does
     * nothing; otherwise the check is handed to AgentChecker.
     */
    private void redirectToLogin() {
        String agentCode = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if (!agentCode.equals("") && !agentCode.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * Reverse-geocodes a coordinate pair into a locality name and caches the reply in the
     * "Place_geocode" preferences. On success with searchType "travel", it opens
     * Travel_Listing_Activity with that place and a today-to-tomorrow date range.
     */
    public class GeocodeTask extends AsyncTask<String, String, String> {
        /**
         * hasError and errorText carry network or JSON failures from doInBackground to
         * onPostExecute. locality ends as "" when no component is typed "locality".
         */
        boolean hasError = false;
        String errorText = "";
        String locality = "";

        /**
         * These shadow the fragment's hotel coordinates. Everything in this task uses the values
         * passed to the constructor.
         */
        double latitude, longitude;
        String errorMessage, searchType, searchBy, searchName, placeJson = "";

        public GeocodeTask(double latitudeL, double longitudeL, String searchTypeL, String searchByL, String searchNameL) {
            latitude = latitudeL;
            longitude = longitudeL;
            searchType = searchTypeL;
            searchBy = searchByL;
            searchName = searchNameL;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Rounds to at most two decimals with a dot separator whatever the device locale, so
            // cache keys are stable. For example, 3.14159 becomes "3.14", 101.5 becomes "101.5"
            // and 2.0 becomes "2". Nearby points that round alike share one cache entry.
            DecimalFormat precision = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            String latitudeString = precision.format(latitude);
            String longitudeString = precision.format(longitude);

            SharedPreferences sharedPrefGeocode = getActivity().getSharedPreferences("Place_geocode", Context.MODE_PRIVATE);
            // The key has the form "placejson_3.14_101.69". A missing entry yields "".
            placeJson = sharedPrefGeocode.getString("placejson_" + latitudeString + "_" + longitudeString, "");

            // Any cached value shorter than ten characters, including the empty default, counts as
            // missing and triggers a fresh request.
            if (placeJson.length() < 10) {
                // Asks the Google Geocoding web service for the rounded coordinates, so the reply
                // matches the cache key it is stored under. The API key comes from a string
                // resource.
                String url = "https://maps.googleapis.com/maps/api/geocode/json?" +
                        "latlng=" + latitudeString + "," + longitudeString + "&" +
                        "key=" + getResources().getString(R.string.google_maps_c3_api);
                System.out.print(url);
                try {
                    //http connection where url is the valid url of webservice
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                    // optional default is GET
                    con.setRequestMethod("GET");
                    con.connect();

                    // HttpURLConnection throws IOException from getInputStream for error statuses,
                    // so an HTTP failure takes the IOException path below.
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = null;
                    StringBuilder response = new StringBuilder();
                    // The finally block closes the reader and disconnects even when reading fails
                    // midway; the exception still reaches the outer catch.
                    try {
                        in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        con.disconnect();
                    }
                    placeJson = response.toString();

                    // A reply without an error_message is stored under its rounded key, and the
                    // last rounded coordinates are kept as "lat" and "lng". apply writes in the
                    // background.
                    if (!placeJson.contains("\"error_message\"")) {
                        SharedPreferences.Editor sharedPrefEdit = getActivity().getSharedPreferences("Place_geocode", Context.MODE_PRIVATE).edit();
                        sharedPrefEdit.putString("lat", latitudeString);
                        sharedPrefEdit.putString("lng", longitudeString);
                        sharedPrefEdit.putString("placejson_" + latitudeString + "_" + longitudeString, placeJson);
                        sharedPrefEdit.apply();
                    }

                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1");
                    hasError = true;
                    errorText = e.getMessage();
                }
            }

            // Parsing runs for both a cached and a freshly fetched reply. It is skipped only when
            // nothing was read at all.
            if (!placeJson.equals("")) {
                try {
                    // Parsing json
                    JSONObject jObj = new JSONObject(placeJson);
                    // A reply carrying error_message only sets errorMessage. hasError stays false,
                    // so onPostExecute still goes on with an empty locality.
                    if (jObj.has("error_message")) {
                        errorMessage = jObj.getString("error_message");
                    } else {
                        errorMessage = "none";
                        JSONArray jsonResultArray = jObj.getJSONArray("results");

                        // Walks every result, every address component and every type in it. Each
                        // component typed "locality" overwrites the previous one, so the last
                        // match wins; for example, results holding localities "X" and then "Y"
                        // leave "Y".
                        for (int i = 0; i < jsonResultArray.length(); i++) {
                            JSONObject jResultObj = jsonResultArray.getJSONObject(i);
                            if (jResultObj.has("address_components")) {
                                JSONArray jsonAddressArray = jResultObj.getJSONArray("address_components");
                                for (int j = 0; j < jsonAddressArray.length(); j++) {
                                    JSONObject jAddressObj = jsonAddressArray.getJSONObject(j);
                                    JSONArray jsonTypeArray = jAddressObj.getJSONArray("types");
                                    for (int k = 0; k < jsonTypeArray.length(); k++) {
                                        if (jsonTypeArray.get(k).toString().equals("locality")) {
                                            locality = jAddressObj.getString("long_name");
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is shown to the user through showAlert in onPostExecute.
                    hasError = true;
                    errorText = e.getMessage();
                }
            }

            // The result is passed through this task's fields instead of the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so starting activities and showing dialogs here is allowed.
            super.onPostExecute(result);

            if (hasError) {
                showAlert(errorText);
            } else {
                // Checks the task's own latitude; 0 counts as unknown and only shows a toast.
                if (latitude != 0) {
                    // Only the "travel" search type starts an activity.
                    if (searchType.equals("travel")) {
                        //here to put intent to travel listing page

                        System.out.println(" dkfjklsfjksd " + searchBy);
                        Intent travelListingIntent = new Intent(context, Travel_Listing_Activity.class);

                        // get current date to tomorrow
                        Calendar now = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
                        Date fromDate = now.getTime();
                        now.add(Calendar.DATE, 1);
                        Date toDate = now.getTime();

                        String travelDate1 = "";
                        String travelDate2 = "";
                        // change format
                        if ((fromDate != null)) {
                            // The listing screen receives both dates as "dd-MM-yyyy" text.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            travelDate1 = dateFormat.format(fromDate);
                            travelDate2 = dateFormat.format(toDate);
                        } else {
                            travelDate1 = "";
                            travelDate2 = "";
                        }

                        // The extras carry the task's coordinates, the resolved locality (possibly
                        // ""), the search mode and the date range.
                        Bundle travelExtras = new Bundle();
                        travelExtras.putDouble("latitude", latitude);
                        travelExtras.putDouble("longitude", longitude);
                        travelExtras.putString("place_name", locality);
                        travelExtras.putString("search_by", searchBy);

                        travelExtras.putString("fromDate", travelDate1);
                        travelExtras.putString("toDate", travelDate2);

                        // sname_v is added only for a non-empty search name, so the listing screen
                        // sees it as absent otherwise.
                        if (!searchName.equals("")) {
                            travelExtras.putString("sname_v", searchName);
                        }

                        travelListingIntent.putExtras(travelExtras);
                        startActivity(travelListingIntent);
                    } else if (searchType.equals("deals")) {

                    } else if (searchType.equals("product")) {

                    }
                } else {
                    Toast.makeText(getActivity(), "Couldn't fetch latitude and longitude", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * loads the member groups of the user and marks this company when already joined
     */
    public class MemberGroupTask extends AsyncTask<String, String, String> {
        /**
         * companyIds collects the company id of every group returned, including duplicates.
         * redirectUrl is set only when the status is not "OK".
         */
        boolean hasError = false;
        String errorText = "";
        ArrayList<String> companyIds = new ArrayList<String>();

        String redirectUrl = "";

        @Override
        protected String doInBackground(String... arg0) {

            // The stored agent code is sent as-is, including its "null" default when nothing is
            // stored.
            String agentCode = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            String url = getActivity().getResources().getString(R.string.app_url_api_hotelaccess) +
                    "?form=profile&action=memberGroupV2" +
                    "&agent=" + agentCode;

            // Only spaces are percent-encoded; other characters in the base URL or agent code pass
            // through unchanged.
            url = url.replace(" ", "%20");
            url = appendLanguage(url);

            try {
                //http connection where url is the valid url of webservice
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request. For error statuses, getInputStream below
                // throws IOException and the error path is taken.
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
                System.out.println(" result : " + response.toString());

                String jsonString = response.toString();

                try {
                    JSONObject jObj = new JSONObject(jsonString);
                    // Status "OK" means "result" is an array of member groups. Any other status
                    // expects "result" to be an object holding "redirect"; if it is not an object,
                    // getJSONObject throws and the raw reply is shown.
                    String jsonStatus = jObj.getString("status");
                    if (jsonStatus.equals("OK")) {
                        JSONArray jResultArray = jObj.getJSONArray("result");
                        for (int i = 0; i < jResultArray.length(); i++) {
                            JSONObject jObjResult = jResultArray.getJSONObject(i);
                            String memberGrName = jObjResult.getString("member_group_name");
                            // Each of these keys must be present; a missing one throws
                            // JSONException, which abandons the remaining groups and shows the
                            // error with the raw reply.
                            int grReduction = jObjResult.getInt("reduction");

                            JSONObject jCompanyObj = jObjResult.getJSONObject("company");
                            String cid = jCompanyObj.getString("company_id");
                            String cname = jCompanyObj.getString("name");
                            String cLogoUrl = jCompanyObj.getString("logo_url");

                            String cCity = jCompanyObj.getString("city");
                            String cState = jCompanyObj.getString("state");

                            // Keeps the name and logo of the group whose company is the one on
                            // this screen.
                            if (companyId.equals(cid)) {
                                companyName = cname;
                                companyLogoUrl = cLogoUrl;
                            }
                            companyIds.add(cid);
                        }
                    } else {
                        JSONObject jResultObj = jObj.getJSONObject("result");
                        redirectUrl = jResultObj.getString("redirect");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    // Appends the raw response after the parser message, so the alert shows what
                    // the server actually sent.
                    errorText = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Failures take priority, then a "login" redirect, and only then is the joined state
            // applied.
            if (hasError) {
                showAlert(errorText);
            } else {
                if (redirectUrl.equals("login")) {
                    redirectToLogin();
                } else {
                    // For example, companyIds ["12", "7"] with companyId "7" turns the heart red
                    // and relabels the button "view merchant". With no match nothing changes, so
                    // the "join" label from onCreateView stays.
                    for (int i = 0; i < companyIds.size(); i++) {
                        if (companyIds.get(i).equals(companyId)) {
                            favoriteState = 1; //1 means fav, 0 means not fav
                            loveIcon.setImageResource(R.drawable.love_red);
                            favLabel.setText(resources.getString(R.string.view_merchant));
                        }
                    }
                }
            }


        }
    }

/**
 * joins this company as a member
 */
public class JoinMemberTask extends AsyncTask<String, String, String> {

    /**
     * Created and shown in onPreExecute on the main thread and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    boolean hasError = false;
    String errorText = "";
    /**
     * "" after an "OK" status and the server's message otherwise. It stays null after a failure,
     * which is safe because onPostExecute reads it only when hasError is false.
     */
    String message;

    String redirectUrl = "";

    @Override
    protected String doInBackground(String... arg0) {

        String agentCode = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        // companyId and the agent code go into the query unencoded apart from spaces.
        String url = getActivity().getResources().getString(R.string.app_url_api_hotel) +
                "?form=HotelApps&action=joinMember" +
                "&company_id=" + companyId +
                "&agent=" + agentCode;

        url = url.replace(" ", "%20");
        url = appendLanguage(url);

        try {
            //http connection where url is the valid url of webservice
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            // optional default is GET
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
            System.out.println(" result : " + response.toString());

            String jsonString = response.toString();

            try {
                JSONObject jObj = new JSONObject(jsonString);
                String jsonStatus = jObj.getString("status");
                if (jsonStatus.equals("OK")) {
                    message = "";

                } else {
                    message = jObj.getString("message");

                    // "result" may be plain text or an object. getString returns an object's JSON
                    // text, so only a value starting with "{" is parsed for "redirect"; for
                    // example, {"redirect":"login"} sets redirectUrl to "login".
                    if (jObj.getString("result").startsWith("{")) {
                        JSONObject jResultObj = jObj.getJSONObject("result");
                        redirectUrl = jResultObj.getString("redirect");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hasError = true;
                errorText = e.getMessage() + " \n " + response.toString();
            }

        } catch (IOException e) {
            Log.e("error", "cannot fetch data 1");
            hasError = true;
            errorText = e.getMessage();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // createProgressDialog already shows the dialog and installs the custom layout before it
        // is returned.
        progressDialog = createProgressDialog(getActivity());
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed before any alert, so the alert is not covered by the non-cancelable progress
        // dialog.
        progressDialog.dismiss();

        if (hasError) {
            showAlert(errorText);
        } else {
            if (redirectUrl.equals("login")) {
                redirectToLogin();
            } else {
                // The server message is shown only when non-empty. MemberGroupTask then reruns
                // even after a non-OK status, so the heart and label reflect the server's current
                // membership list.
                if (!message.equals("")) {
                    showAlert(message);
                }
                MemberGroupTask memberGroupTask = new MemberGroupTask();
                memberGroupTask.execute();
            }
        }
    }
}

/**
 * Every key read with getString, getDouble or getJSONArray must exist. A missing or mistyped one
 * jumps to the catch, leaving later fields unset and their views unchanged.
 */
public void parseHotelDetails() {
    try {
        JSONObject jObj = new JSONObject(hotelJson);
        JSONObject jResultObject = jObj.getJSONObject("result");
        hotelId = jResultObject.getString("hotel_id");
        hotelName = jResultObject.getString("name");
        email = jResultObject.getString("email");
        address = jResultObject.getString("address");
        postalCode = jResultObject.getString("postal_code");
        city = jResultObject.getString("city");
        state = jResultObject.getString("state");
        country = jResultObject.getString("country");
        // getDouble accepts numbers or numeric strings and throws otherwise.
        latitude = jResultObject.getDouble("latitude");
        longitude = jResultObject.getDouble("longitude");
        telNo1 = jResultObject.getString("tel_no_1");
        telNo2 = jResultObject.getString("tel_no_2");
        fax = jResultObject.getString("fax");
        bookingEngine = jResultObject.getString("booking_engine");
        websiteUrl = jResultObject.getString("website");
        facebookUrl = jResultObject.getString("facebook");
        hotelType = jResultObject.getString("hotel_type");
        introduction = jResultObject.getString("introduction");

        // get terms and condition
        if (jResultObject.has("terms_conditions"))
            termsConditions = jResultObject.getString("terms_conditions");
        else termsConditions = "";

        // The three legal texts are optional; an absent key becomes "" rather than an exception.
        if (jResultObject.has("terms_services"))
            termsServices = jResultObject.getString("terms_services");
        else termsServices = "";

        if (jResultObject.has("privacy_policy"))
            privacyPolicy = jResultObject.getString("privacy_policy");
        else privacyPolicy = "";
        // get terms and condition


        price = jResultObject.getString("price");
        // Surrounding spaces are trimmed first, so a blank price also becomes the "RM 0.0"
        // default.
        price = price.trim();
        if (price.equals("") || price.equals("null")) {
            price = "RM 0.0";
        }
        // Each entry of feature_img must be readable as a string. The URLs are appended in JSON
        // order.
        JSONArray jImgArray = jResultObject.getJSONArray("feature_img");
        for (int i = 0; i < jImgArray.length(); i++) {
            String imgUrl = jImgArray.getString(i);

            featureImages.add(imgUrl);
        }

        // start: set location text
        nameText.setText(hotelName);

        // start: no province available
        if (state.equals("")) {
            // Reached when state is "". A state of "null" (JSON null read by getString) takes the
            // next branch and also shows the city alone. Otherwise the text is "city, state"; for
            // example, city "A" and state "B" give "A, B". The address line below joins all five
            // parts without these checks.
            placeText.setText(city);
        } else if (state.equals("null")) {
            placeText.setText(city);
        } else {
            placeText.setText(city + ", " + state);
        }
        // end: no province available

        addressText.setText(address + ", " + postalCode + ", " + city + ", " + state + ", " + country);

        int count = featureImages.size();

        // replace line breaks with <br> before showing the text as html
        String textCheck = introduction.replace("\n", "<br>");

        //display the data as html.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Newlines are turned into <br> first because HTML parsing treats raw newlines as
            // plain whitespace. From Android N the two-argument fromHtml keeps the formatting
            // spans.
            introText.setText(Html.fromHtml(textCheck,
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Older versions use the one-argument fromHtml, and toString drops the spans, so tags
            // are removed but bold or links are not kept.
            introText.setText(Html.fromHtml(textCheck).toString());
        }

        // start: email
        if (email.equals("") || email.equals("null")) {
            // Both "" and the JSON-null text "null" display as "N/A".
            emailText.setText("N/A");
        } else {
            emailText.setText(email);
        }
        // end: email

        // start: website
        if (websiteUrl.equals("") || websiteUrl.equals("null")) {
            websiteText.setText("N/A");
        } else {

            String url = "";//default
            String url2 = websiteUrl;

            //if has / at the end, then remove it
            String lastChar = websiteUrl.substring(websiteUrl.length() - 1);
            // Only one trailing slash is removed; for example, "site.test/" shows as "site.test"
            // and "site.test//" as "site.test/". The empty case was handled above, so the
            // substring call always has at least one character.
            if (lastChar.equals("/")) {
                url = websiteUrl.substring(0, websiteUrl.length() - 1);
            } else {
                url = url2;
            }

            websiteText.setText(url);
        }
        // end: website

        // start: get price
        String priceValue = price.replaceAll("[^0-9.]", "");
        // Every character except digits and dots is stripped before parsing. For example, "RM 0.0"
        // gives 0.0 and "RM 1,250.50" gives 1250.5. A price with no digits, such as "RM", leaves
        // "" and Double.parseDouble throws NumberFormatException, which the JSONException catch
        // does not handle.
        double priceD = Double.parseDouble(priceValue);
        // end: get price

        // start: hide terms of service and privacy policy when empty
        System.out.println(" adkfjskfsjfhs " + termsConditions);
        // The whole terms row is hidden only when both texts are empty, and each button is hidden
        // on its own. termsConditions plays no part in visibility.
        if (termsServices.equals("") && privacyPolicy.equals("")) {
            termsLayout.setVisibility(View.GONE);
        }
        if (termsServices.equals("")) {
            termsButton.setVisibility(View.GONE);
        }
        if (privacyPolicy.equals("")) {
            policyButton.setVisibility(View.GONE);
        }
        // end: hide terms of service and privacy policy when empty

    } catch (JSONException e) {
        // Fields and views set before the failing key keep their values.
        e.printStackTrace();
    }
}

/**
 * mapUrl changes only when "gmap" is present. Otherwise it stays "" and openMap builds a map
 * address from the coordinates.
 */
public void parseTravelDetails() {
    try {
        JSONObject jObj = new JSONObject(travelJson);
        if (jObj.has("gmap")) {
            mapUrl = jObj.getString("gmap");
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

/**
 * Tints the five category icons and labels from the chosen dietary option. "" and "halal" make all
 * five midgrey. Any other value, such as "vegetarian" or "local-food", keeps eat midgrey and turns
 * play, see, shop and stay darkergray.
 */
public void applyCategoryColors(String advOpL,
                                ImageView imgEat,
                                ImageView imgPlay,
                                ImageView imgSee,
                                ImageView imgShop,
                                ImageView imgStay,
                                TextView txtEat,
                                TextView txtPlay,
                                TextView txtSee,
                                TextView txtShop,
                                TextView txtStay
) {
    if (advOpL.equals("")) {
        ImageViewCompat.setImageTintList(imgEat, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgPlay, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgSee, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgShop, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgStay, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        txtEat.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtPlay.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtSee.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtShop.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtStay.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
    } else if (advOpL.equals("halal")) {
        ImageViewCompat.setImageTintList(imgEat, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgPlay, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgSee, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgShop, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgStay, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
        txtEat.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtPlay.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtSee.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtShop.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
        txtStay.setTextColor(getActivity().getResources().getColor(R.color.midgrey));
    } else {
        ImageViewCompat.setImageTintList(imgEat, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
        ImageViewCompat.setImageTintList(imgPlay, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
        ImageViewCompat.setImageTintList(imgSee, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
        ImageViewCompat.setImageTintList(imgShop, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
        ImageViewCompat.setImageTintList(imgStay, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
        txtEat.setTextColor(getResources().getColor(R.color.midgrey));
        txtPlay.setTextColor(getResources().getColor(R.color.darkergray));
        txtSee.setTextColor(getResources().getColor(R.color.darkergray));
        txtShop.setTextColor(getResources().getColor(R.color.darkergray));
        txtStay.setTextColor(getResources().getColor(R.color.darkergray));
    }
}

/**
 * Re-reads the saved language on every call and also updates the language field. It appends with
 * "&", so the URL must already have a query string, as both task URLs do. For example,
 * "...&agent=A" becomes "...&agent=A&lang=en"; an empty value or "null" leaves the URL unchanged.
 */
public String appendLanguage(String url) {
    // start: language
    SharedPreferences sharedPrefLang = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
    language = sharedPrefLang.getString("language", "en");
    // end: language
    if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
        url += "&lang=" + language;
    }

    return url;

}

/**
 * The dialog is shown before setContentView because ProgressDialog installs its own layout when it
 * is first created, which would replace a layout set earlier. A BadTokenException from a window
 * that is gone is swallowed, so the dialog is still configured and returned.
 */
public static ProgressDialog createProgressDialog(Context mContext) {
    ProgressDialog dialog = new ProgressDialog(mContext);
    try {
        dialog.show();
    } catch (WindowManager.BadTokenException e) {

    }
    // Not cancelable, so only the task's own dismiss in onPostExecute closes it.
    dialog.setCancelable(false);
    // The window background is made transparent so that only the custom progress layout is
    // visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    dialog.setContentView(R.layout.progressdialog);

    return dialog;
}

/**
 * Shows msg with a blank title and a single "OK" button whose listener receives this fragment.
 * Needs an attached activity, because the builder uses getActivity.
 */
public void showAlert(String msg) {
    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());

    dlgAlert.setTitle(" ");
    dlgAlert.setMessage(msg);
    dlgAlert.setNegativeButton("OK", new DialogDismissListener11(this));
    dlgAlert.show();
}

/**
 * Opens a full-screen dialog with the hotel name, its full address and a static map image centred
 * on the parsed coordinates.
 */
final void showLocationPopup() {
    LayoutInflater inflater = getLayoutInflater();
    View dialogLayout = inflater.inflate(R.layout.popup_location_place, null);

    ImageView imgMap = dialogLayout.findViewById(R.id.img_map);
    Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
    TextView txtName = dialogLayout.findViewById(R.id.txtName);
    TextView txtAddress = dialogLayout.findViewById(R.id.txtAddress);

    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogLayout);
    dialog.setCancelable(true);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(dialog.getWindow().getAttributes());
    // Both dimensions fill the screen, and the transparent window background lets the layout's own
    // shape show.
    lp.width = WindowManager.LayoutParams.FILL_PARENT;
    lp.height = WindowManager.LayoutParams.FILL_PARENT;
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setAttributes(lp);
    dialog.getWindow().setGravity(Gravity.CENTER);
    dialog.show();

    // The text is set after show. This still works because the views belong to the layout the
    // dialog already holds.
    txtName.setText(hotelName);
    txtAddress.setText(address + ", " + postalCode + ", " + city + ", " + state + ", " + country);
    // Requests a Google Static Maps roadmap at zoom 17, 700x700 at scale 2, with a marker at the
    // hotel's latitude and longitude. The key comes from a string resource.
    String imgUrl = "https://maps.googleapis.com/maps/api/staticmap" + "?" +
            "&zoom=17&size=700x700&scale=2&maptype=roadmap&markers=color:red%7Clabel:F%7C" +
            latitude + "," + longitude +
            "&key=" + getActivity().getResources().getString(R.string.google_maps_api_staticmarker);

    System.out.println(imgUrl);
    //show google map static image
    com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(getActivity()).load(imgUrl);
    // Picasso scales the image to fit the view's measured size, shows a placeholder while loading
    // and uses progress_animation if the load fails.
    requestCreator.fit();
    requestCreator.centerInside();
    requestCreator.placeholder(R.drawable.img_placeholder);
    requestCreator.error(R.drawable.progress_animation);
    requestCreator.into(imgMap);

    exitBtn.setOnClickListener(new DialogDismissListener6(this, dialog));
}

/**
 * Builds the discover dialog anchored at the bottom of the screen. Its eat and shop boxes are
 * hidden, the item panel is shown and the button panel is hidden. The dietary checkboxes are
 * restored from the saved option and the category icons are tinted to match.
 */
final void showNearbyPopup() {
    LayoutInflater inflater = getLayoutInflater();
    View dialogLayout = inflater.inflate(R.layout.popup_nearby_travel, null);

    TextView bigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
    Button btnNearby = dialogLayout.findViewById(R.id.btnNearby);
    Button btnSearch = dialogLayout.findViewById(R.id.btnSearch);
    Button btnSpecialized = dialogLayout.findViewById(R.id.btnspecialized);

    RelativeLayout exitBtnLayout = dialogLayout.findViewById(R.id.exitBtn_layout);
    RelativeLayout backBtnLayout = dialogLayout.findViewById(R.id.backBtn_layout);
    Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
    Button backBtn = dialogLayout.findViewById(R.id.backBtn);

    LinearLayout autocompleteLayout = dialogLayout.findViewById(R.id.autocomplete_layout);
    LinearLayout buttonlayout = dialogLayout.findViewById(R.id.buttonlayout);

    LinearLayout itemLayout = dialogLayout.findViewById(R.id.item_layout);
    TextView autocomplete_places = dialogLayout.findViewById(R.id.autocomplete_places);
    RelativeLayout titlelayout = dialogLayout.findViewById(R.id.title_layout);

    LinearLayout buttonLayout = dialogLayout.findViewById(R.id.buttonlayout);
    Button btnEat = dialogLayout.findViewById(R.id.btn_eat);
    Button btnPlay = dialogLayout.findViewById(R.id.btn_play);
    Button btnSee = dialogLayout.findViewById(R.id.btn_see);
    Button btnShop = dialogLayout.findViewById(R.id.btn_shop);
    Button btnStay = dialogLayout.findViewById(R.id.btn_stay);

    RelativeLayout btnEatBox = dialogLayout.findViewById(R.id.btn_eat_box);
    RelativeLayout btnPlayBox = dialogLayout.findViewById(R.id.btn_play_box);
    RelativeLayout btnSeeBox = dialogLayout.findViewById(R.id.btn_see_box);
    RelativeLayout btnShopBox = dialogLayout.findViewById(R.id.btn_shop_box);
    RelativeLayout btnStayBox = dialogLayout.findViewById(R.id.btn_stay_box);

    TextView labelEat = dialogLayout.findViewById(R.id.label_eat);
    TextView labelPlay = dialogLayout.findViewById(R.id.label_play);
    TextView labelSee = dialogLayout.findViewById(R.id.label_see);
    TextView labelShop = dialogLayout.findViewById(R.id.label_shop);
    TextView labelStay = dialogLayout.findViewById(R.id.label_stay);

    TextView labelHalal = dialogLayout.findViewById(R.id.label_muslim);
    TextView labelLocal = dialogLayout.findViewById(R.id.label_local);
    TextView labelVeg = dialogLayout.findViewById(R.id.label_vegetarian);

    ImageView imgEat = dialogLayout.findViewById(R.id.img_eat);
    ImageView imgPlay = dialogLayout.findViewById(R.id.img_play);
    ImageView imgSee = dialogLayout.findViewById(R.id.img_see);
    ImageView imgShop = dialogLayout.findViewById(R.id.img_shop);
    ImageView imgStay = dialogLayout.findViewById(R.id.img_stay);


    TextView txtClearLocation = dialogLayout.findViewById(R.id.txtClearLocation);
    txtClearLocation.setVisibility(View.GONE);

    CheckBox checkboxHalal = dialogLayout.findViewById(R.id.checkbox_halal);
    CheckBox checkboxLocal = dialogLayout.findViewById(R.id.checkbox_local);
    CheckBox checkboxVeg = dialogLayout.findViewById(R.id.checkbox_veg);

    // These two categories are removed from the panel; their buttons still receive listeners
    // below.
    btnEatBox.setVisibility(View.GONE);
    btnShopBox.setVisibility(View.GONE);

    // start: language
    bigTitle.setText(resources.getString(R.string.travel_discover));
    labelEat.setText(resources.getString(R.string.nearby_eat));
    labelPlay.setText(resources.getString(R.string.nearby_play));
    labelSee.setText(resources.getString(R.string.nearby_see));
    labelShop.setText(resources.getString(R.string.nearby_shop));
    labelStay.setText(resources.getString(R.string.nearby_stay));
    labelHalal.setText(resources.getString(R.string.nearby_muslim));
    labelLocal.setText(resources.getString(R.string.nearby_local));
    labelVeg.setText(resources.getString(R.string.nearby_vegetarian));
    btnSpecialized.setText(resources.getString(R.string.nearby_specialized_trip));
    txtClearLocation.setText(resources.getString(R.string.nearby_clear));
    // end: localization


    // add checkbox color
    int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked}, // unchecked
            new int[]{android.R.attr.state_checked},  // checked
    };


    // The first state matches an unchecked box (negative attribute) and the second a checked one.
    // Both use the same colour, so checking does not change the tint.
    int[] colors = new int[]{
            Color.parseColor("#969696"),
            Color.parseColor("#969696")
    };

    ColorStateList colorStateList = new ColorStateList(states, colors);

    CompoundButtonCompat.setButtonTintList(checkboxHalal, colorStateList);
    CompoundButtonCompat.setButtonTintList(checkboxLocal, colorStateList);
    CompoundButtonCompat.setButtonTintList(checkboxVeg, colorStateList);
    // add checkbox color end

    // start: restore the chosen advanced option
    SharedPreferences sharedPrefNearby = getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
    // At most one box is checked from the saved option; any other value, including "", leaves all
    // three unchecked.
    advOption = sharedPrefNearby.getString("advopt", "");

    // The colours are applied after the boxes are restored, so the panel matches the saved option
    // when the dialog opens.
    if (advOption.equals("halal"))
        checkboxHalal.setChecked(true);
    else if (advOption.equals("local-food"))
        checkboxLocal.setChecked(true);
    else if (advOption.equals("vegetarian"))
        checkboxVeg.setChecked(true);

    // start: apply color palette to the category panel
    applyCategoryColors(
            advOption, imgEat, imgPlay, imgSee, imgShop, imgStay,
            labelEat, labelPlay, labelSee, labelShop, labelStay
    );
    // Each checkbox listener receives the two other boxes plus the category icons and labels, so a
    // change can affect its siblings and the tints.
    checkboxVeg.setOnCheckedChangeListener(new
                   VegetarianFilterListener(this, checkboxLocal, checkboxHalal, imgEat, imgPlay, imgSee, imgShop, imgStay, labelEat, labelPlay, labelSee, labelShop, labelStay));

    checkboxHalal.setOnCheckedChangeListener(new
            HalalFilterCheckListener(this, checkboxLocal, checkboxVeg, imgEat, imgPlay, imgSee, imgShop, imgStay, labelEat, labelPlay, labelSee, labelShop, labelStay));

    checkboxLocal.setOnCheckedChangeListener(new
            LocalFoodCheckChangedListener(this, checkboxHalal, checkboxVeg, imgEat, imgPlay, imgSee, imgShop, imgStay, labelEat, labelPlay, labelSee, labelShop, labelStay));

    // The width fills the screen, the height stays as copied from the window, and gravity pins the
    // dialog to the bottom.
    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogLayout);
    dialog.setCancelable(true);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(dialog.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.FILL_PARENT;
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setAttributes(lp);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.show();

    // start: set text color
    txtClearLocation.setTextColor(getActivity().getResources().getColor(R.color.white));
    // The buttonColor, primaryColor, toolbarColor and secondaryColor values used below must be
    // valid colour strings; Color.parseColor throws on the "null" default.
    btnSpecialized.setTextColor(Color.parseColor(buttonColor));
    bigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
    // end: set text color

    btnSpecialized.setTextColor(Color.parseColor(buttonColor));
    bigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));

    btnNearby.setText(resources.getString(R.string.nearby_location));
    btnNearby.setTextColor(getActivity().getResources().getColor(R.color.white));

    btnSearch.setText(resources.getString(R.string.search_location));
    btnSearch.setTextColor(Color.parseColor(primaryColor));

    // Opens in the category view: exit is visible, back and the autocomplete search are hidden.
    exitBtnLayout.setVisibility(View.VISIBLE);
    backBtnLayout.setVisibility(View.GONE);
    autocompleteLayout.setVisibility(View.GONE);
    btnSpecialized.setVisibility(View.VISIBLE);

    itemLayout.setVisibility(View.VISIBLE);
    buttonlayout.setVisibility(View.GONE);

    // The eight values are x and y radii for the top-left, top-right, bottom-right and bottom-left
    // corners. Here only the top corners are rounded, which suits a dialog pinned to the bottom;
    // shape3 and gdItem2 round all four corners by 10.
    float[] cornerRadii1 = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
    GradientDrawable shape1 = new GradientDrawable();
    shape1.setShape(GradientDrawable.RECTANGLE);
    shape1.setCornerRadii(cornerRadii1);
    shape1.setColor(Color.parseColor(toolbarColor));
    titlelayout.setBackgroundDrawable(shape1);

    float[] cornerRadii2 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    GradientDrawable shape2 = new GradientDrawable();
    shape2.setShape(GradientDrawable.RECTANGLE);
    shape2.setCornerRadii(cornerRadii2);
    shape2.setColor(Color.parseColor(toolbarColor));
    buttonLayout.setBackgroundDrawable(shape2);

    float[] cornerRadii3 = new float[]{10, 10, 10, 10, 10, 10, 10, 10};
    GradientDrawable shape3 = new GradientDrawable();
    shape3.setShape(GradientDrawable.RECTANGLE);
    shape3.setCornerRadii(cornerRadii3);
    shape3.setColor(Color.parseColor(secondaryColor));
    btnSpecialized.setBackgroundDrawable(shape3);

    float[] corners4_2 = new float[]{10, 10, 10, 10, 10, 10, 10, 10};
    GradientDrawable gdItem2 = new GradientDrawable();
    gdItem2.setShape(GradientDrawable.RECTANGLE);
    gdItem2.setCornerRadii(corners4_2);
    gdItem2.setColor(getActivity().getResources().getColor(R.color.white));
    autocompleteLayout.setBackgroundDrawable(gdItem2);

    // Every category button receives the dialog so it can close it. Eat also receives the three
    // checkboxes to read the dietary choice.
    exitBtn.setOnClickListener(new VoucherDetailDialogDismissListener(this, dialog));

    btnEat.setOnClickListener(new EatCategoryListener(this, checkboxHalal, checkboxLocal, checkboxVeg, dialog));
    btnPlay.setOnClickListener(new TravelFilterClickListener4(this, dialog));
    btnShop.setOnClickListener(new TravelFilterClickListener5(this, dialog));
    btnSee.setOnClickListener(new TravelFilterClickListener6(this, dialog));
    btnSpecialized.setOnClickListener(new FilterApplyListener(this, dialog));
    btnStay.setOnClickListener(new StayFilterConfirmListener(this, dialog));
}

/**
 * Opens the hotel's location in the Google Maps app when it is installed. Otherwise it opens an
 * in-app web view with either the travel JSON's map link or a web map built from the coordinates.
 */
protected void openMap() {
    //try to get the map app
    PackageManager pm = getActivity().getPackageManager();
    boolean app_installed = false;
    try {
        // getPackageInfo throws NameNotFoundException when the package is absent. The broad catch
        // turns that into false.
        PackageInfo info = pm.getPackageInfo("com.google.android.apps.maps", 0);
        app_installed = true;
    } catch (Exception e) {
        e.printStackTrace();
        app_installed = false;
    }

    String hotelName2 = hotelName;
    // start: encode hotel name for map query
    try {
        // URLEncoder already turns spaces into "+", so "Grand Inn" becomes "Grand+Inn" and "A&B"
        // becomes "A%26B". The replace below matters only if encoding failed and the raw name is
        // kept.
        hotelName2 = URLEncoder.encode(hotelName, "UTF-8");
    } catch (Exception e) {
        e.printStackTrace();

    }
    hotelName2 = hotelName2.replace(" ", "+");
    // end: encode hotel name for map query

    if (app_installed == true) {

        // With a latitude of 0, nothing is opened on this path.
        if (latitude != 0) {
            // A geo URI centred on the coordinates, with the encoded name as the search query.
            Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + hotelName2);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Setting the package sends the intent only to the Maps app instead of offering a
            // chooser.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }

    } else if (app_installed == false) {

        String url = "";
        // Without a gmap link from the travel JSON, a Google Maps web address centred on the
        // coordinates at zoom 20.5 is used.
        if (mapUrl.isEmpty()) {
            url = "https://www.google.com/maps/@" + latitude + "," + longitude + ",20.5z";
        } else {
            url = mapUrl;
        }

        //open webview
        Intent mapIntent = new Intent(getActivity(), Webview_General.class);
        // Webview_General receives the address under the "URL" extra.
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        mapIntent.putExtras(bundle);
        startActivity(mapIntent);
    }
}
}
