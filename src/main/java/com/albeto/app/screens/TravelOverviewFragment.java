/*
 * Shows the overview tab of one travel listing and drives its merchant-membership and report
 * actions. newInstance stores the listing arguments; onCreate copies them into fields;
 * onCreateView reads login, language and colour settings from shared preferences, binds views and
 * localized labels, and, when a details JSON was passed, calls hideSections, which then calls
 * loadDetails to parse and fill the listing. For a listing with a gallery and a logged-in user,
 * loadDetails starts MerchantCheckTask, whose result decides whether the membership button and the
 * terms and policy links show; JoinMemberTask runs that check again after joining.
 * FetchReportsTask, showReportPopup and SubmitReportTask share reportItems, checkedFlags,
 * reportedFlag and reportDescription, and the tasks write fragment fields from a worker thread
 * that their onPostExecute then reads on the main thread.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelOverviewFragment extends Fragment {
    /**
     * Read once in onCreateView; the login checks in this class compare loginStatus with "1", so
     * any other value, including "", counts as logged out.
     */
    LoginPage loginPage;
    String loginStatus = "";

    LinearLayout addressLayout, emailLayout, websiteLayout, typeLayout, termsLayout;
    TextView placeNameView, placeCityView, addressView, hourView, cuisineView, toDoView, toSeeView, typeView, callLabel, locationLabel, writeLabel,
            shareLabel,reportLabel, introLabel;
    TextView addressTitleView, hourTitleView, otherTitleView,cuisineTitleView, toDoTitleView, toSeeTitleView, emailTitleView, websiteTitleView,
            typeTitleView, introTitleView;
    TextView emailView, websiteView, ratingView;
    MaterialRatingBar ratingBar;
    /**
     * Clickable containers for the action row and the terms and policy links; onCreateView gives
     * each its own listener, and the merchant check later changes which of them are visible.
     */
    RelativeLayout callButton, locationButton, shareButton, writeButton, reportButton, termsButton, policyButton, favButton;
    ImageView writeCircleImage, writeStarImage, reportImage, greyCircleImage, loveImage;
    TextView favLabel, termsTextView, policyTextView;

    /**
     * Language code from the "LanguageChoices" preferences, defaulting to "en"; it picks the
     * localized resources and is added to every request URL by appendLanguage.
     */
    String languageCode;
    /**
     * agentKey stays "" unless the stored login status is "1", and MerchantCheckTask adds it as
     * the agent parameter.
     */
    String agentKey = "", cTitle, postName;
    /**
     * travelDetailsJson starts as "" so that onCreateView can skip parsing when the arguments
     * carry no details; accessKey is sent as aKey to both report endpoints.
     */
    String accessKey, travelDetailsJson = "", travelRating, placeName, postId = "", searchBy;
    /**
     * street2 starts as "" and is only replaced for listings that have a gallery; the address
     * built in loadDetails treats both "" and the text "null" as no second street line.
     */
    String introText, telephone, country, city, state, postalCode, streetAddress, street2 = "";
    String companyLogoUrl = "";
    /**
     * Opening-hour pieces from the details JSON; loadDetails joins the first four into one range
     * and appends the four "Sec" values as a second range when they are present.
     */
    String businessStartTime, businessEndTime, businessStart, businessEnd, businessStartTimeSec, businessEndTimeSec, businessStartSec, businessEndSec;
    /**
     * mapUrl stays "" when the details have no "gmap" key, in which case openMaps builds its own
     * web map address from latitude and longitude.
     */
    String cuisine, toDo, toSee, email, websiteUrl, latitude, longitude, mapUrl = "";
    /**
     * companyId stays "" until MerchantCheckTask gets an OK response, and its onPostExecute shows
     * the membership button only when companyId is non-empty; JoinMemberTask sends it as
     * company_id.
     */
    String companyId = "", companyName = "";
    /**
     * jsonPid comes from the "pid" key of a listing with a gallery; both report tasks send or
     * compare it, so they depend on loadDetails having taken that branch.
     */
    String merchantCode, jsonPid;
    /**
     * Each is set to "" when the merchant response lacks its key, so the visibility checks in
     * MerchantCheckTask.onPostExecute can compare with "" without meeting null.
     */
    String termsConditions, termsOfService, privacyPolicy;
    String memberDescription = "";

    /**
     * Theme colours from the "AppColorTheme" preferences, kept as strings and turned into colours
     * with Color.parseColor when the report popup is styled.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor;
    String logoColor, iconColor, toolbarColor;
    /**
     * isMember becomes 1 when the merchant response has is_member "1", which switches the
     * membership button to its red view-merchant look.
     */
    int transparentValue, isMember = 0;

    /**
     * True until the details JSON contains a "gallery" key; loadDetails reads the extended fields
     * and fills the optional sections only once it is false.
     */
    boolean noGallery = true;

    /**
     * reportItems backs the rows of the report list; checkedFlags holds "1" or "0" per row at the
     * same index; reportedPostIds gathers every post ID the report service returns; reportedFlag
     * becomes "yes" once this listing is among them.
     */
    ArrayList<ReportItem> reportItems = new ArrayList<>();
    ArrayList<String> reportedPostIds = new ArrayList<>();
    ArrayList<String> checkedFlags = new ArrayList<>();
    ArrayList<String > merchantIdList = new ArrayList<>();
    String reportedFlag = "no", reportDescription;

    /**
     * A context whose resources follow the chosen language; labels and messages in this class read
     * from resources so they use that language.
     */
    Context context;
    Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            travelDetailsJson = getArguments().getString("JSON_TRAVELDETAILS");
            travelRating = getArguments().getString("JSON_TRAVELRATING");
            searchBy = getArguments().getString("SEARCH_BY");
            placeName = getArguments().getString("PLACE_NAME");
            postId = getArguments().getString("PID");
            postName = getArguments().getString("POST_NAME");
            cTitle = getArguments().getString("CTITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(getActivity(),"status");
        Log.d("status", loginStatus);

        SharedPreferences sp_lang = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = sp_lang.getString("language", "en");
        String current = LocaleHelper.getLanguage(getActivity());
        if (current.equalsIgnoreCase(languageCode)) {
        }
        // Resources are taken from a context updated to the stored language, so the strings below
        // follow the app setting rather than only the device locale.
        context = LocaleHelper.updateLocale(getActivity(), languageCode);
        resources = context.getResources();

        // GET LOGIN INFO VALUES
        SharedPreferences sp = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The access key defaults to the text "null" when none is stored.
        accessKey = sp.getString("access_key", "null");
        // The agent value is loaded only for a logged-in user; otherwise agentKey keeps its ""
        // default.
        if(loginStatus.equals("1")) {
            agentKey = sp.getString("agent", "null");
        }

        SharedPreferences sp2 = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sp2.getString("primary", "null");
        secondaryColor = sp2.getString("secondary", "null");
        tertiaryColor = sp2.getString("tertiary", "null");
        buttonColor = sp2.getString("button", "null");
        titleColor = sp2.getString("title", "null");
        dashboardColor = sp2.getString("dashboard", "null");
        navTopColor = sp2.getString("nav_top", "null");
        logoColor = sp2.getString("logo", "null");
        iconColor = sp2.getString("icon", "null");
        toolbarColor = sp2.getString("toolbar","null");
        // Defaults to 0 when no theme value is stored.
        transparentValue = sp2.getInt("transparent", 0);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.travel_overview_frag, container, false);
        placeNameView = view.findViewById(R.id.txtPlaceName);
        placeCityView = view.findViewById(R.id.txtPlaceCity);
        introLabel = view.findViewById(R.id.txtIntro);
        addressView = view.findViewById(R.id.txtAddress);
        hourView = view.findViewById(R.id.txtHour);
        typeView = view.findViewById(R.id.txtType);
        cuisineView = view.findViewById(R.id.txtCuisine);
        toDoView = view.findViewById(R.id.txtTo_Do);
        toSeeView = view.findViewById(R.id.txtTo_See);
        emailView = view.findViewById(R.id.txtEmail);
        emailLayout = view.findViewById(R.id.email_layout);
        websiteView = view.findViewById(R.id.txtWebsite);
        websiteLayout = view.findViewById(R.id.website_layout);
        ratingView = view.findViewById(R.id.txtRating);
        ratingBar = view.findViewById(R.id.ratingBarTravelItem);
        callButton = view.findViewById(R.id.btnCall);
        locationButton = view.findViewById(R.id.btnLocation);
        shareButton = view.findViewById(R.id.btnShare);
        writeButton = view.findViewById(R.id.btnWrite);
        favButton = view.findViewById(R.id.btnFav);
        reportButton = view.findViewById(R.id.btnReport);
        websiteTitleView = view.findViewById(R.id.txtTitleWebsite);
        emailTitleView = view.findViewById(R.id.txtTitleEmail);
        writeCircleImage = view.findViewById(R.id.circle_write);
        writeStarImage = view.findViewById(R.id.star_grey_write);
        reportImage = view.findViewById(R.id.report_purple);
        addressLayout = view.findViewById(R.id.address_text_layout);
        typeLayout = view.findViewById(R.id.type_layout);
        greyCircleImage = view.findViewById(R.id.circle_grey);
        loveImage = view.findViewById(R.id.love_grey);
        favLabel = view.findViewById(R.id.favLabel);
        cuisineTitleView = view.findViewById(R.id.txtTitleCuisine);
        toDoTitleView = view.findViewById(R.id.txtTitleTo_Do);
        toSeeTitleView = view.findViewById(R.id.txtTitleTo_See);
        termsLayout = view.findViewById(R.id.layout_terms);
        termsButton = view.findViewById(R.id.btnTerms);
        policyButton = view.findViewById(R.id.btnPolicy);

        // TEXT FOR VIEW

        callLabel = view.findViewById(R.id.callLabel);
        locationLabel = view.findViewById(R.id.locationLabel);
        writeLabel = view.findViewById(R.id.writeLabel);
        shareLabel = view.findViewById(R.id.shareLabel);
        reportLabel = view.findViewById(R.id.reportLabel);
        introTitleView = view.findViewById(R.id.txtTitleIntro);
        addressTitleView = view.findViewById(R.id.txtTitleAddress);
        hourTitleView = view.findViewById(R.id.txtTitleHour);
        otherTitleView = view.findViewById(R.id.txtTitleOther);
        typeTitleView = view.findViewById(R.id.txtTitleType);
        termsTextView = view.findViewById(R.id.txtTerms);
        policyTextView = view.findViewById(R.id.txtPolicy);

        callLabel.setText(resources.getString(R.string.travel_details_call));
        locationLabel.setText(resources.getString(R.string.travel_details_location));
        writeLabel.setText(resources.getString(R.string.travel_details_write_review));
        shareLabel.setText(resources.getString(R.string.travel_details_share));
        reportLabel.setText(resources.getString(R.string.report));
        introTitleView.setText(resources.getString(R.string.introduction));
        hourTitleView.setText(resources.getString(R.string.business_hour));
        otherTitleView.setText(resources.getString(R.string.other_information) + ": ");
        typeTitleView.setText(resources.getString(R.string.type));
        cuisineTitleView.setText(resources.getString(R.string.cuisine));
        toDoTitleView.setText(resources.getString(R.string.to_do));
        toSeeTitleView.setText(resources.getString(R.string.to_see));
        emailTitleView.setText(resources.getString(R.string.email));
        websiteTitleView.setText(resources.getString(R.string.website));
        termsTextView.setText(resources.getString(R.string.terms_of_service));
        policyTextView.setText(resources.getString(R.string.privacy_policy));
        addressTitleView.setText(resources.getString(R.string.address));

        // This early title is replaced by the "ctitle" value once loadDetails parses the details.
        if(!cTitle.equals("")) {
            placeNameView.setText(cTitle);
        }
        if(!placeName.equals("")) {
            // The place name can arrive with spaces encoded, so "%20" is turned back into a space,
            // for example "Old%20Town" becomes "Old Town"; loadDetails later replaces this text
            // with the city and state it builds.
            String PLACE = placeName.replace("%20", " ");
            placeCityView.setText(PLACE);
        }

        // Without a details JSON the screen keeps only the title and place from the arguments and
        // the optional sections keep their layout state.
        if(!travelDetailsJson.equals("")) {
            hideSections();
        }

        callButton.setOnClickListener(new DialPhoneClickListener(this));
        locationButton.setOnClickListener(new ActionClickListener(this));
        shareButton.setOnClickListener(new ShareLinkClickListener(this));
        writeButton.setOnClickListener(new ReviewClickListener(this));
        reportButton.setOnClickListener(new SignInCheckClickListener(this));
        addressLayout.setOnClickListener(new CheckRefreshClickListener(this));
        emailView.setOnClickListener(new EmailSendClickListener(this));
        websiteView.setOnClickListener(new OpenUrlListener(this));
        favButton.setOnClickListener(new MembershipClickListener(this));
        termsButton.setOnClickListener(new TermsClickListener2(this));
        policyButton.setOnClickListener(new PolicyClickListener(this));

        return view;
    }

    /**
     * Puts the listing values into the fragment arguments so they survive the fragment being
     * recreated; onCreate reads them back by the same keys.
     */
    public static TravelOverviewFragment newInstance(String json, String rating, String searchBy, String placeName, String pid,
                                                     String title, String cTitle) {
        TravelOverviewFragment myFragment = new TravelOverviewFragment();
        Bundle args = new Bundle();
        args.putString("JSON_TRAVELDETAILS", json);
        args.putString("JSON_TRAVELRATING",rating);
        args.putString("SEARCH_BY", searchBy);
        args.putString("PLACE_NAME", placeName);
        args.putString("PID", pid);
        args.putString("POST_NAME", title);
        args.putString("CTITLE", cTitle);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Sets the optional sections to INVISIBLE, which still keeps their space in the layout, before
     * calling loadDetails; for a listing with a gallery loadDetails then switches each to VISIBLE
     * or GONE, while without a gallery they remain invisible.
     */
    public void hideSections() {
        placeNameView.setText(cTitle);
        termsLayout.setVisibility(View.INVISIBLE);
        termsButton.setVisibility(View.INVISIBLE);
        policyButton.setVisibility(View.INVISIBLE);
        typeLayout.setVisibility(View.INVISIBLE);
        cuisineTitleView.setVisibility(View.INVISIBLE);
        cuisineView.setVisibility(View.INVISIBLE);
        toDoTitleView.setVisibility(View.INVISIBLE);
        toDoView.setVisibility(View.INVISIBLE);
        toSeeTitleView.setVisibility(View.INVISIBLE);
        toSeeView.setVisibility(View.INVISIBLE);
        emailLayout.setVisibility(View.INVISIBLE);
        emailTitleView.setVisibility(View.INVISIBLE);
        websiteLayout.setVisibility(View.INVISIBLE);
        websiteTitleView.setVisibility(View.INVISIBLE);

        loadDetails();
    }

    /**
     * Parses travelDetailsJson into fields and fills the views. The basic keys are read for every
     * listing; the "gallery" key marks a full listing, which adds hours, type, cuisine, things to
     * do and see, email, website and coordinates, and may start the merchant check.
     */
    public void loadDetails() {
        try{
            JSONObject jObject = new JSONObject(travelDetailsJson);
            // getString throws JSONException when a key is missing; the catch below then skips
            // every later assignment, and fields already set keep their new values.
            cTitle = jObject.getString("ctitle");
            introText = jObject.getString("cintro");
            telephone = jObject.getString("telno");
            city = jObject.getString("ccity");
            postalCode = jObject.getString("cposcode");
            state = jObject.getString("cstate");
            country = jObject.getString("ccountry");
            streetAddress = jObject.getString("cstreet");
            // "gmap" is optional, so mapUrl keeps "" when it is absent.
            if(jObject.has("gmap")) {
                mapUrl = jObject.getString("gmap");
            }

            if(jObject.has("gallery")) {
                noGallery = false;

                jsonPid = jObject.getString("pid");
                merchantCode = jObject.getString("merchantid");
                street2 = jObject.getString("cstreet2");
                // Postcode is folded into the street line here: with cstreet "1 Main St", cposcode
                // "50000" and no second line this gives "1 Main St, 50000"; with cstreet2 "Block
                // B" it gives "1 Main St Block B, 50000".
                if(street2.equals("") || street2.equals("null")) { streetAddress = streetAddress + ", " + postalCode; }
                else { streetAddress = streetAddress + " " + street2 + ", " + postalCode; }
                businessStart = jObject.getString("business_start");
                businessStartTime = jObject.getString("business_start_time");
                businessEnd = jObject.getString("business_end");
                businessEndTime = jObject.getString("business_end_time");
                businessStartSec = jObject.getString("business_start_sec");
                businessStartTimeSec = jObject.getString("business_start_time_sec");
                businessEndSec = jObject.getString("business_end_sec");
                businessEndTimeSec = jObject.getString("business_end_time_sec");
                memberDescription = jObject.getString("mnamedesc");
                cuisine = jObject.getString("s_name");
                toDo = jObject.getString("whattodo");
                toSee = jObject.getString("whattosee");
                email = jObject.getString("email");
                websiteUrl = jObject.getString("siteurl");
                latitude = jObject.getString("gps_latitude");
                longitude = jObject.getString("gps_longtitude");
            }
        }
        catch(JSONException exception) {
            exception.printStackTrace();
        }

        // Builds the place line from city then state, ignoring "", " " and "null". With city
        // "Ipoh" and state "Perak" this gives "Ipoh, Perak"; a city of two characters or fewer,
        // such as "KL", is not joined but replaced by the state alone.
        placeNameView.setText(cTitle);
        String PLACE = "";
        if (!city.equals("null") && !city.equals("") && !city.equals(" ")) { PLACE = city; }
        if (!state.equals("null") && !state.equals("") && !state.equals(" ")) {
            if (PLACE.length() > 2) { PLACE = PLACE + ", " + state; }
            else { PLACE = state; }
        }
        placeCityView.setText(PLACE);
        introLabel.setText(introText);
        // The street part already carries the postcode for a listing with a gallery, because of
        // the step above.
        addressView.setText(streetAddress + ", " + city + ", " + state + ", " + country);

        // The membership button starts hidden and only MerchantCheckTask.onPostExecute can show it
        // again.
        favButton.setVisibility(View.GONE);

        if(!noGallery) {
            // Hours are plain concatenation: "9:00" + "AM" + " - " + "6:00" + "PM" gives "9:00AM -
            // 6:00PM"; a second range such as ", 7:00PM - 10:00PM" is added only when
            // businessStartSec is neither "" nor "null".
            String BH = businessStart + businessStartTime + " - " + businessEnd + businessEndTime;
            String BH2 = "";
            if(!businessStartSec.equals("null") && !businessStartSec.equals("")) {
                BH2 = ", " + businessStartSec + businessStartTimeSec + " - " + businessEndSec + businessEndTimeSec;
            }
            hourView.setText(BH + BH2);

            // The type row appears only when the member description has content.
            if (memberDescription.equals("null") || memberDescription.equals("")) {
                typeLayout.setVisibility(View.GONE);
            } else {
                typeLayout.setVisibility(View.VISIBLE);
                typeView.setText(memberDescription);
            }

            // An empty or "null" cuisine is stored as "-" and its row hidden; otherwise the text
            // is shown through toTitleCase, so "local food" shows as "Local Food". The to-do and
            // to-see rows below follow the same rule.
            if (cuisine.equals("") || cuisine.equals("null")) {
                cuisine = "-";
                cuisineView.setText(cuisine);
                cuisineTitleView.setVisibility(View.GONE);
                cuisineView.setVisibility(View.GONE);
            } else {
                cuisineTitleView.setVisibility(View.VISIBLE);
                cuisineView.setVisibility(View.VISIBLE);
                cuisineView.setText(toTitleCase(cuisine));
            }

            if (toDo.equals("") || toDo.equals("null")) {
                toDo = "-";
                toDoView.setText(toDo);
                toDoTitleView.setVisibility(View.GONE);
                toDoView.setVisibility(View.GONE);
            } else {
                toDoTitleView.setVisibility(View.VISIBLE);
                toDoView.setVisibility(View.VISIBLE);
                toDoView.setText(toTitleCase(toDo));
            }

            if (toSee.equals("") || toSee.equals("null")) {
                toSee = "-";
                toSeeView.setText(toSee);
                toSeeTitleView.setVisibility(View.GONE);
                toSeeView.setVisibility(View.GONE);
            } else {
                toSeeTitleView.setVisibility(View.VISIBLE);
                toSeeView.setVisibility(View.VISIBLE);
                toSeeView.setText(toTitleCase(toSee));
            }

            // Email and website rows show only with real values; their text views also carry the
            // click listeners set in onCreateView.
            if (email.equals("") || email.equals("null")) {
                emailLayout.setVisibility(View.GONE);
                emailTitleView.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
                emailTitleView.setVisibility(View.VISIBLE);
                emailView.setText(email);
            }

            if (websiteUrl.equals("") || websiteUrl.equals("null")) {
                websiteLayout.setVisibility(View.GONE);
                websiteTitleView.setVisibility(View.GONE);
            } else {
                websiteLayout.setVisibility(View.VISIBLE);
                websiteTitleView.setVisibility(View.VISIBLE);
                websiteView.setText(websiteUrl);
            }
            // Terms and policy stay hidden here; only the merchant check response can show them.
            termsLayout.setVisibility(View.GONE);
            termsButton.setVisibility(View.GONE);
            policyButton.setVisibility(View.GONE);

            // The merchant check needs a post ID and a logged-in user, since its request is tied
            // to the stored agent.
            if (!postId.isEmpty() && loginStatus.equals("1")) {
                new MerchantCheckTask().execute();
            }
        }
    }

    /**
     * Called when a server response carries redirect "login". It acts only when a stored agent
     * value exists, that is neither "" nor "null", and then passes the activity to
     * AgentChecker.check; with no stored agent it does nothing.
     */
    private void promptLogin() {
        // check if login or not
        SharedPreferences sp2 = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentItem = sp2.getString("agent", "null");
        if(!agentItem.equals("") && !agentItem.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(getActivity());
        }
    }

    /**
     * Asks the server whether the post belongs to a merchant. doInBackground stores the merchant
     * fields on the fragment and the outcome in its own fields, and onPostExecute uses them to set
     * the membership button, the write-review button and the terms and policy links. It returns
     * null; all results travel through fields.
     */
    public class MerchantCheckTask extends AsyncTask<String, String, String> {
        /**
         * statusMessage becomes "none" only on an OK response; onPostExecute needs that together
         * with a non-empty companyId before it changes the buttons.
         */
        String statusMessage = "";
        String errorMessage = "";
        String redirect = "";
        boolean failed = false;
        ArrayList<String> postIds = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // The agent parameter is added only for a logged-in user; from loadDetails that is
            // always the case, while JoinMemberTask starts this task without checking.
            String URL_JSON = resources.getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=isMerchant&post_id=" + postId ;
            if(loginStatus.equals("1")) {
                URL_JSON = URL_JSON + "&agent=" + agentKey;
            }

            URL_JSON = appendLanguage(URL_JSON);

            // Spaces are escaped after the language is added, so the language code is escaped too.
            String url = URL_JSON.replace(" ", "%20");

            HttpURLConnection con = null;
            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.connect();
                // For an error status, getInputStream throws IOException, so such responses end in
                // the IOException branch with failed set.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                //print result
                System.out.println(" result : " + response.toString());

                try {
                    String json = response.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    // An OK response carries the merchant in "result"; the three terms fields are
                    // optional and fall back to "".
                    if (status.equals("OK")) {
                        statusMessage = "none";
                        JSONObject member = jsonObject.getJSONObject("result");
                        companyId = member.getString("company_id");
                        companyName = member.getString("name");
                        companyLogoUrl = member.getString("company_logo_url");
                        if (member.has("terms_conditions")) {
                            termsConditions = member.getString("terms_conditions");
                        } else { termsConditions = ""; }
                        if (member.has("terms_services")) {
                            termsOfService = member.getString("terms_services");
                        } else { termsOfService = ""; }
                        if (member.has("privacy_policy")) {
                            privacyPolicy = member.getString("privacy_policy");
                        } else { privacyPolicy = ""; }

                        String IM = member.getString("is_member");
                        if(IM.equals("1")) { isMember = 1; }
                    } else {
                        statusMessage = jsonObject.getString("message");
                        String result = jsonObject.getString("result");
                        if(result.startsWith("{")) {
                            JSONObject mess = jsonObject.getJSONObject("result");
                            redirect = mess.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON marks the task failed, and the dialog
                    // shows the parser message followed by the raw body.
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " +response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Failure shows the error; a login redirect defers to promptLogin; an OK response with
            // a company shows the membership button in place of write-review. Example:
            // termsOfService "" and privacyPolicy "x" make the terms layout visible with only the
            // policy button in it. termsConditions does not take part in these checks.
            if (failed) {
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")) {
                    promptLogin();
                } else if(statusMessage.equals("none") && !companyId.equals("")) {
                    favButton.setVisibility(View.VISIBLE);
                    writeButton.setVisibility(View.GONE);
                    if(termsOfService.equals("") && privacyPolicy.equals("")) {
                        termsLayout.setVisibility(View.GONE);
                    } else {
                        termsLayout.setVisibility(View.VISIBLE);
                    }
                    if(termsOfService.equals("")) { termsButton.setVisibility(View.GONE); } else { termsButton.setVisibility(View.VISIBLE); }
                    if(privacyPolicy.equals("")) { policyButton.setVisibility(View.GONE); } else { policyButton.setVisibility(View.VISIBLE); }
                    // A member sees the red heart and the view-merchant label; anyone else sees
                    // the grey heart and the join label.
                    if(isMember == 1) {
                        greyCircleImage.setImageResource(R.drawable.circle_red);
                        loveImage.setImageResource(R.drawable.love_red);
                        favLabel.setText(resources.getString(R.string.view_merchant));
                    } else {
                        greyCircleImage.setImageResource(R.drawable.circle_grey);
                        loveImage.setImageResource(R.drawable.love_grey);
                        favLabel.setText(resources.getString(R.string.join));
                    }
                }
            }
        }
    }

    /**
     * Joins the merchant named by companyId, so it relies on MerchantCheckTask having filled that
     * field. A progress dialog covers the request; afterwards the merchant check runs again so the
     * button reflects the new membership.
     */
    public class JoinMemberTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message;
        String errorMessage = "";
        String redirect = "";
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sp2 = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = sp2.getString("agent", "null");

            // The agent is read from preferences here instead of from agentKey, so it is sent even
            // when agentKey was left "".
            String URL_JSON = getActivity().getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=joinMember&company_id=" + companyId + "&agent=" + agent;

            URL_JSON = URL_JSON.replace(" ", "%20");

            URL_JSON = appendLanguage(URL_JSON);
            try {
                URL obj = new URL(URL_JSON);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + URL_JSON);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(" result : " + response.toString());

                try {
                    String json = response.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        // An OK response leaves message empty, which onPostExecute reads as
                        // nothing to show.
                        message = "";
                    } else {
                        message = jsonObject.getString("message");
                        String result = jsonObject.getString("result");
                        if(result.startsWith("{")) {
                            JSONObject mess = jsonObject.getJSONObject("result");
                            redirect = mess.getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " +response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed first, before any message dialog opens.
            progressDialog.dismiss();
            if (failed) {
                showMessage(errorMessage);
            } else {
                if(redirect.equals("login")) {
                    promptLogin();
                } else {
                    // A server message is shown, and the merchant check still runs again whenever
                    // a post ID exists.
                    if(!message.equals("")) {
                        showMessage(message);
                    }
                    if (!postId.isEmpty()) {
                        new MerchantCheckTask().execute();
                    }
                }
            }
        }
    }

    /**
     * Adds the language as one more query parameter, so the given URL must already have a query
     * string. With languageCode "ms", "...?form=X" becomes "...?form=X&lang=ms"; an empty code or
     * the text "null" leaves the URL unchanged.
     */
    public String appendLanguage(String URL_JSON) {
        String url = URL_JSON;
        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url = url + "&lang=" + languageCode;
        }
        return url;
    }

    /**
     * Shows one row with a checkbox per report item. Row state comes from checkedFlags at the same
     * position, so checkedFlags must hold at least as many entries as the adapter's data.
     */
    public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

        final TravelOverviewFragment owner = TravelOverviewFragment.this;
        Context mContext;
        ArrayList<ReportItem> mData;

        public ReportAdapter(Context context, ArrayList<ReportItem> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.cardview_reportlist, parent, false);
            ReportViewHolder holder = new ReportViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ReportViewHolder holder, int position) {
            ReportItem item = mData.get(position);

            // Recycled holders keep their earlier checkbox state, so the state is set both ways on
            // every bind.
            if (checkedFlags.get(position).equals("1")) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            holder.reportText.setText(item.getName());
            // Each row gets fresh listeners built with this adapter, the holder or the position,
            // so they refer to the row now bound.
            holder.checkBox.setOnClickListener(new CheckboxClickListener(this, holder, position));

            holder.checkBox.setOnCheckedChangeListener(new CheckedOffIndexListener(this, position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ReportViewHolder extends RecyclerView.ViewHolder {
            TextView reportText;
            CheckBox checkBox;

            public ReportViewHolder(View itemView) {
                super(itemView);

                reportText = itemView.findViewById(R.id.txtReport);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * One report reason; getName supplies the text shown in its row.
     */
    public class ReportItem {
        String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Opens the report form as a full-width dialog anchored to the bottom of the screen. The
     * header and submit button are coloured from the stored theme, earlier answers are restored
     * when this listing was already reported, and the reason list and submit listener are attached
     * last.
     */
    final void showReportPopup() {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_report, null);

        TextView titleText = popupView.findViewById(R.id.txtBigTitle);
        RelativeLayout titleLayout = popupView.findViewById(R.id.title_layout);
        Button submitBtn = popupView.findViewById(R.id.btnSubmit);
        RelativeLayout reportLayout = popupView.findViewById(R.id.report_layout);
        RecyclerView reportList = popupView.findViewById(R.id.rv_report_type);
        final EditText reportText = popupView.findViewById(R.id.etReport);

        final Dialog popupWindow = new Dialog(getActivity());
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupWindow.setContentView(popupView);
        popupWindow.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popupWindow.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupWindow.getWindow().setAttributes(lp);
        popupWindow.getWindow().setGravity(Gravity.BOTTOM);

        // The dialog is shown before the texts and colours are set; these views belong to
        // popupView, so changes made afterwards still appear.
        popupWindow.show();

        // DYNAMIC COLOR
        titleText.setTextColor(getActivity().getResources().getColor(R.color.white));
        titleText.setText(resources.getString(R.string.report));
        submitBtn.setText(resources.getString(R.string.submit));

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded, by 30 pixels, to suit a sheet on the bottom edge.
        gd.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gd2.setColor(Color.parseColor(secondaryColor));
        submitBtn.setBackgroundDrawable(gd2);
        submitBtn.setTextColor(Color.parseColor(buttonColor));

        // reportDescription, stored by FetchReportsTask, is expected to look like
        // {"array":{"checkbox":[...],"text":"..."}}; codes "1" to "4" tick rows 0 to 3 and the
        // text fills the input.
        if(reportedFlag.equals("yes")) {
            System.out.println(reportDescription);
            try {
                JSONObject report = new JSONObject(reportDescription);
                JSONObject array = report.getJSONObject("array");
                JSONArray checkbox = array.getJSONArray("checkbox");

                for (int i = 0; i < checkbox.length(); i++) {
                    // get returns the stored object, so entries must be JSON strings to equal "1";
                    // for ["2","4"] the flags at indexes 1 and 3 become "1". This needs
                    // checkedFlags to hold at least four entries.
                    if(checkbox.get(i).equals("1")) { checkedFlags.set(0, "1"); }
                    else if(checkbox.get(i).equals("2")) { checkedFlags.set(1, "1"); }
                    else if(checkbox.get(i).equals("3")) { checkedFlags.set(2, "1"); }
                    else if(checkbox.get(i).equals("4")) { checkedFlags.set(3, "1"); }
                }
                reportText.setText(array.getString("text"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ReportAdapter adapter;
        adapter = new ReportAdapter(getActivity(),reportItems);
        reportList.setAdapter(adapter);
        reportList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The submit handler gets the text field and the dialog so it can read the entry and close
        // the popup.
        submitBtn.setOnClickListener(new SurveySubmitClickListener(this, reportText, popupWindow));
        reportLayout.setOnClickListener(new ShowKeyboardClickListener(this, reportText));

    }

    /**
     * Fetches the reports tied to the access key, records each reported post ID and keeps the
     * description of the one matching jsonPid. onPostExecute then marks this listing as reported
     * with a filled icon, which showReportPopup reads to restore the earlier answers.
     */
    public class FetchReportsTask extends AsyncTask<String, String, String> {
        String errorMessage = "";
        boolean failed = false;

        @Override
        protected String doInBackground(String... params) {
            String URL_JSON = "https://portal.example/business/listing/action/action.php?app=1&method=report&action=view&aKey=" + accessKey + "&platform=hotel";

            URL_JSON = appendLanguage(URL_JSON);

            String url = URL_JSON.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println(response.toString());


                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray data = jsonObject.getJSONArray("result");
                    for(int i=0; i<data.length(); i++){
                        JSONObject member = data.getJSONObject(i);
                        String pidx = member.getString("post_id");
                        // IDs are appended on every run, so the list can hold repeats after
                        // refetching; the membership test in onPostExecute is unaffected by that.
                        reportedPostIds.add(pidx);

                        // When several entries match this post, the description of the last one is
                        // kept.
                        if(jsonPid.equals(member.getString("post_id"))) {
                            reportDescription = member.getString("report_description");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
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
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (failed) {
                showMessage(errorMessage);
            } else {
                // A match sets reportedFlag to "yes" and switches the icon; later matches repeat
                // the same two assignments.
                for (int i=0; i < reportedPostIds.size(); i++) {
                    if(jsonPid.equals(reportedPostIds.get(i))) {
                        reportedFlag = "yes";
                        reportImage.setImageResource(R.drawable.report_purple_filled);
                    }
                }
            }
        }
    }

    /**
     * The description (a JSON text) goes into the query URL-encoded.
     */
    public class SubmitReportTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String success;
        String errorMessage = "";
        boolean failed = false;
        String description;

        /**
         * description is the JSON text later encoded into the value parameter.
         */
        public SubmitReportTask(String description) {
            this.description = description;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uri.encode escapes characters such as braces, quotes and "&", so a "{" in the
            // description travels as "%7B" and the JSON cannot split the query into extra
            // parameters.
            String URL_JSON = "https://portal.example/business/listing/action/action.php?" +
                    "app=1&method=report&target=" + jsonPid + "&value=" + Uri.encode(description)
                    + " &type=wrong&aKey=" + accessKey + "&platform=hotel" ;

            URL_JSON = appendLanguage(URL_JSON);

            String url = URL_JSON.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A response without "success" counts as a failure through the JSONException
                    // below.
                    success = jsonObject.getString("success");


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                showMessage(errorMessage);
            } else {
                // On success one "0" is appended to checkedFlags per report item, and the reports
                // are fetched again so the icon and stored description reflect the new report.
                for (int i=0; i < reportItems.size(); i++) {
                    checkedFlags.add("0");
                }
                new FetchReportsTask().execute();
                Toast.makeText(getActivity(), resources.getString(R.string.thank_you_for_contribution_to_view_your_report_please_click_the_report_button), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the progress dialog shared by the tasks. show is called inside a try because it
     * throws BadTokenException when the window token is no longer valid; the dialog is then made
     * non-cancelable and given a transparent background and a custom layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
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

    /**
     * Shows the listing name, address and a static map image in a full-screen dialog; Picasso
     * loads the image, showing a placeholder while loading and another drawable on failure.
     */
    final void showLocationPopup() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_location_place, null);
        ImageView grabIcon = popupView.findViewById(R.id.img_map);
        Button exit = popupView.findViewById(R.id.exitBtn);
        TextView name = popupView.findViewById(R.id.txtName);
        TextView address = popupView.findViewById(R.id.txtAddress);


        final Dialog popupWindow = new Dialog(getActivity());
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupWindow.setContentView(popupView);
        popupWindow.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popupWindow.getWindow().getAttributes());
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupWindow.getWindow().setAttributes(lp);
        popupWindow.getWindow().setGravity(Gravity.CENTER);

        popupWindow.show();

        name.setText(cTitle);
        address.setText(streetAddress + ", " + city + ", " + state + ", " + country);
        // This local mapUrl is separate from the field of the same name used by openMaps. The
        // request asks for zoom 17, a 700 by 700 image at scale 2 and a red marker labelled F at
        // latitude,longitude, with "%7C" being the escaped "|" separator, and a key from a string
        // resource.
        String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?" +
                "&zoom=17&size=700x700&scale=2&maptype=roadmap&markers=color:red%7Clabel:F%7C"
                + latitude +"," + longitude + "&key=" +
                getActivity().getResources().getString(R.string.google_maps_api_staticmarker);
        System.out.println( mapUrl);

        com.squareup.picasso.Picasso p = com.squareup.picasso.Picasso.with(getActivity());
        com.squareup.picasso.RequestCreator rc = p.load(mapUrl);
        // fit scales the image to the view's measured size and centerInside keeps its aspect ratio
        // within that size.
        rc.fit();
        rc.centerInside();
        rc.placeholder(R.drawable.img_placeholder);
        rc.error(R.drawable.progress_animation);
        rc.into(grabIcon);

        exit.setOnClickListener(new DialogDismissListener4(this, popupWindow));
    }

    /**
     * Opens the location outside this screen. getPackageInfo throws when Google Maps is not
     * installed, which leaves the flag false; with the app present a geo intent is sent, otherwise
     * an in-app web view opens a web map.
     */
    protected void openMaps() {
        boolean isGoogleMapsInstalled = false;

        // get google maps installation check
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.apps.maps", 0);
            isGoogleMapsInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = cTitle;
        try {
            // The title is encoded as UTF-8 query text, so "Café Lux" becomes "Caf%C3%A9+Lux" and
            // the geo URI reads "geo:3.1,101.6?q=Caf%C3%A9+Lux".
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) { e.printStackTrace(); }

        title = title.replace(" ", "+");

        if(isGoogleMapsInstalled == true) {
            // The geo intent is sent only when a latitude was parsed; otherwise a toast says the
            // GPS location is not available.
            if(latitude != null && !latitude.equals("")) {
                String uri = "geo:" + latitude + "," + longitude + "?q=" + title;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                Toast.makeText(getActivity(), resources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
            }
        } else if (isGoogleMapsInstalled == false) {
            String url = mapUrl;
            // Without a "gmap" value a Google Maps web address centred on the coordinates at zoom
            // 20.5 is built.
            if(mapUrl.isEmpty()) { url = "https://www.google.com/maps/@" + latitude + "," + longitude + ",20.5z"; }
            Intent mapIntent = new Intent(getActivity(), Webview_General.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("URL", url);
            mapIntent.putExtras(mBundle);
            startActivity(mapIntent);
        }
    }

    /**
     * Shows the message with a blank title and one OK button whose handler is built with this
     * fragment.
     */
    public void showMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK", new ConfirmCancelListener2(this));
        alertDialog.show();
    }

    /**
     * Converts the first character of the string and each character after a space separator to
     * title case, leaving the rest unchanged: "tHE old town" becomes "THE Old Town".
     * Character.isSpaceChar is false for tab and newline, so "a\tb" becomes "A\tb"; an empty
     * string returns "".
     */
    public static String toTitleCase(String str) {
        StringBuilder sb = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
