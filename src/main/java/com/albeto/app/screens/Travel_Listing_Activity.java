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
import android.net.Uri;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the client connection-failure callback so a failed Google API client connection ends
 * this screen; see onConnectionFailed.
 */
public class Travel_Listing_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * A fixed rectangle; LatLngBounds takes the south-west corner first and the north-east corner
     * second, and being static it is shared by every instance of the screen.
     */
    private static final LatLngBounds searchBounds = new LatLngBounds(
            new LatLng(-34.041458, 150.790100),
            new LatLng(-33.682247, 151.383362));
    /**
     * Set in onCreate from the LoginItemUser preferences, where a missing entry reads as the text
     * "null" rather than Java null.
     */
    String agent;
    RelativeLayout topPanel;
    RelativeLayout backBtnLayout, exitBtnLayout;
    RelativeLayout doneBtnLayout;
    LinearLayout frontLayout, noItemLayout;
    RelativeLayout backLayout, snameLayout, categoryLayout, categorySpecialLayout, categoryAmenitiesLayout;
    TextView mNameText, amenitiesText, sNameText, specialText;
    FloatingActionButton fabChangeView;
    RecyclerView travelRecycler;
    ArrayList<KeyValue> suggestionCategoryList = new ArrayList<>();
    /**
     * Replaced on every setupRecycler call; the old one is removed from the recycler first so only
     * one listener asks for more pages.
     */
    private EndlessScrollListener listScrollListener;
    /**
     * Supplies the list of Place fields that the autocomplete intent built in onCreate asks for.
     */
    PlaceFieldHolder placesHelper;
    /**
     * Built once in onCreate for full-screen mode with the country limited to the code MY;
     * onActivityResult reads a place from a result with request code 102.
     */
    Intent autocompleteIntent;
    TextView autocompleteText;
    TextView bigTitleText;
    TextView smallMessageText;
    TextView noItemText;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * The very list the ListingAdapter shows, so the tasks add to it in place and call
     * notifyDataSetChanged; swapping in a new list object would leave the adapter on the old one.
     */
    ArrayList<BookingInfo> listings = new ArrayList<>();
    ListingAdapter listingAdapter;
    /**
     * Kept as a field, unlike the other dialogs, so code outside showFilterPopup can reach and
     * dismiss the open filter sheet.
     */
    Dialog filterDialog;
    Dialog sortDialog;

    /**
     * Advanced option saved in the ChosenTravelSearch preferences; halal, local-food and
     * vegetarian change the category label and may add an advopt parameter, and empty means none.
     * ListingLoadTask clears it when it yields no results.
     */
    String advOpt = "";
    /**
     * Category key taken from the intent; it is compared with equals all over the file, so it must
     * never be null, which the empty default in onCreate and the GeocodeTask query keep true as
     * long as callers pass a non-null query.
     */
    String searchBy;
    /**
     * Key of the chosen SortOption, sent as the type parameter; empty leaves the order to the
     * server.
     */
    String sortBy = "";
    ArrayList<SortOption> sortOptions = new ArrayList<>();
    double latitude, longitude;
    String placeName;
    /**
     * Search radius in km; 5 is the untouched value, which ListingLoadTask turns into the band 0
     * to 10 and updateFilterButtons shows as the plain radius label. The seek bar allows 0 to 95.
     */
    int radius = 5;
    /**
     * Reset to radius each time showRadiusPopup opens, so the radius dialog starts from the value
     * in effect.
     */
    int tempRadius = radius;
    /**
     * The distance band sent as minrad and maxrad. minRadius starts at 0; maxRadius is set by
     * ListingLoadTask and then grows by 5 on each NextPageListingTask request and by further steps
     * when a page brings nothing new.
     */
    int minRadius, maxRadius = 10;
    /**
     * One-based page number sent with each request; it moves on when a page is full or still adds
     * items and goes back to 1 whenever the radius band is widened.
     */
    int page = 1;
    TextView keywordsText;
    /**
     * Free-text name search; buildListingUrl replaces its spaces with %20 and adds issearchname=1
     * when it is not empty. clearFilters empties it.
     */
    String keywords = "";
    String filterBy;
    String themeTitle;
    Date fromDate, toDate;
    /**
     * Counts consecutive widenings whose response held no items at all; NextPageListingTask sets
     * it to 8 once maxRadius reaches 510 and stops widening.
     */
    int retryCount = 0;
    /**
     * False for a one-column list, true for a two-column grid; ListingAdapter takes the value once
     * at construction and setupRecycler picks the layout manager from it.
     */
    boolean gridView = false;
    TextView categoryText1;
    TextView sortText, filterText;
    TextView radiusText;
    /**
     * Filled for the stay category only, with a first "all" entry, directly by the load tasks in
     * their background step.
     */
    ArrayList<HotelFilter> hotelFilters = new ArrayList<>();
    /**
     * Filter choices from the last successful listing response; the load tasks replace these four
     * list objects whole in onPostExecute, so an adapter built on an older list keeps showing the
     * older entries.
     */
    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<Subcategory> subcategories = new ArrayList<>();
    ArrayList<StarItem> stars = new ArrayList<>();
    ArrayList<SpecialItem> specials = new ArrayList<>();
    ArrayList<Keyword> amenities = new ArrayList<>();
    /**
     * Chosen filter values sent as URL parameters, empty meaning not set. updateFilterLabels
     * matches mnameFilter with Category.getName, snameFilter with Subcategory.getName,
     * specialFilter with SpecialItem.getName and cboxFilter with Keyword.getValue.
     */
    String mnameFilter = "";
    String snameFilter = "";
    String starFilter = "";
    String specialFilter = "";
    String cboxFilter = "";
    int filterMode;
    int requestCount = 0;
    /**
     * Attribute groups from AttributeFetchTask; listing rows show their suggestion area only when
     * the user is logged in and this list is not empty.
     */
    ArrayList<SuggestionCategory> suggestionCategories = new ArrayList<>();

    /**
     * Static so any context can use it; the dialog is shown before setContentView so the dialog's
     * own layout is already in place when the ring layout replaces it. A BadTokenException from a
     * window that is gone is swallowed and the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog ringProgressDialog = new ProgressDialog(context);
        try {
            ringProgressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window is no longer available to show the dialog
        }
        // Not cancellable, so back cannot close it; each task that opens one has to dismiss it in
        // onPostExecute.
        ringProgressDialog.setCancelable(false);
        // Clears the dialog frame so only the progress layout itself is visible.
        ringProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ringProgressDialog.setContentView(R.layout.progressdialog);
        return ringProgressDialog;
    }

    /**
     * The activity itself, set first thing in onCreate; dialogs and adapters use it, so it must be
     * set before any of them are built.
     */
    Context context;
    LoginPage loginPage;
    String loginStatus;
    /**
     * Strings in this screen come from resources of this locale-updated context, not from
     * getResources, so labels follow the language chosen in the app; both are refreshed in
     * onResume.
     */
    Context localeContext;
    String language;
    Resources resources;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;

    /**
     * Theme colours read in onCreate with the text "null" as default; Color.parseColor throws
     * IllegalArgumentException on that text, so the AppColorTheme preferences must hold valid
     * colours before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparentAlpha;


    /**
     * Reads the agent value again from preferences rather than using the field; the check runs
     * only for a value that is neither empty nor the "null" default. initListing calls it only
     * when the login status is "1".
     */
    private void checkAgent() {
        SharedPreferences loginItem = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = loginItem.getString("agent", "null");

        // Both the empty value and the "null" default are treated as no agent.
        if (!agent.equals("") && !agent.equals("null")){
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Builds the filter sheet and binds its views to the screen's fields, which updateFilterLabels
     * and the sheet listeners then use; updateFilterLabels therefore needs this method to have run
     * at least once.
     */
    final void showFilterPopup() {
        final RelativeLayout titleLayout;
        final Button doneBtn, resetBtn, exitBtn, backBtn, nextSnameBtn, nextCatBtn, nextCatSpecialBtn, nextCatAmenitiesBtn;

        // Inflated with no parent; the dialog becomes its parent through setContentView below.
        View updatePopup = getLayoutInflater().inflate(R.layout.popup_filter_travel, null);

        titleLayout = updatePopup.findViewById(R.id.title_layout);
        bigTitleText = updatePopup.findViewById(R.id.txtBigTitle);
        exitBtnLayout = updatePopup.findViewById(R.id.exitBtn_layout);
        doneBtnLayout = updatePopup.findViewById(R.id.doneBtn_layout);
        exitBtn = updatePopup.findViewById(R.id.exitBtn);
        doneBtn = updatePopup.findViewById(R.id.doneBtn);
        resetBtn = updatePopup.findViewById(R.id.resetBtn);
        backBtnLayout = updatePopup.findViewById(R.id.backBtn_layout);
        sNameText = updatePopup.findViewById(R.id.txtSname);
        mNameText = updatePopup.findViewById(R.id.txtMname);
        amenitiesText = updatePopup.findViewById(R.id.txtAmenities);
        specialText = updatePopup.findViewById(R.id.txtSpecial);
        backBtn = updatePopup.findViewById(R.id.backBtn);
        nextCatBtn = updatePopup.findViewById(R.id.nextcatBtn);
        nextSnameBtn = updatePopup.findViewById(R.id.nextsnameBtn);
        nextCatSpecialBtn = updatePopup.findViewById(R.id.nextcatspecialBtn);
        nextCatAmenitiesBtn = updatePopup.findViewById(R.id.nextcatamenitiesBtn);
        frontLayout = updatePopup.findViewById(R.id.front_layout);
        categoryLayout = updatePopup.findViewById(R.id.category_layout);
        snameLayout = updatePopup.findViewById(R.id.sname_layout);
        backLayout = updatePopup.findViewById(R.id.back_layout);
        categorySpecialLayout = updatePopup.findViewById(R.id.categoryspecial_layout);
        categoryAmenitiesLayout = updatePopup.findViewById(R.id.categoryamenities_layout);
        // One recycler shared by all four "next" buttons; each button's listener receives it and
        // fills it with its own list.
        RecyclerView filterList = updatePopup.findViewById(R.id.filter_rv);

        // Title and reset labels come from the localised resources; the white title colour comes
        // from the app resources.
        bigTitleText.setText(resources.getString(R.string.travel_filter));
        resetBtn.setText(resources.getString(R.string.travel_reset_filter));
        bigTitleText.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable titleShape = new GradientDrawable();
        titleShape.setShape(GradientDrawable.RECTANGLE);
        // All eight radii are 0, so the title band has square corners in the toolbar colour.
        titleShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        titleShape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleShape);
        GradientDrawable btnShape = new GradientDrawable();
        btnShape.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so eight tens round every corner of the reset button by 10 px.
        btnShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        btnShape.setColor(Color.parseColor(secondaryColor));
        resetBtn.setBackgroundDrawable(btnShape);
        resetBtn.setTextColor(Color.parseColor(buttonColor));

        // The sheet opens on its front page with no way back; the listeners of the next buttons
        // decide when the back controls show.
        backBtnLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);

        // Writes the current filter values into the row labels and hides rows whose lists are
        // empty before the sheet is shown.
        updateFilterLabels();
        // keep the current filters so that cancelling the dialog can restore them
        final String tempMname = mnameFilter;
        // Copies of the values in effect when the sheet opened; the cancel and exit listeners get
        // them so dismissing can put the old filters back.
        final String tempSname = snameFilter;
        final String tempStar = starFilter;
        final String tempSpecial = specialFilter;
        final String tempCbox = cboxFilter;

        // A new dialog each time; the field always points at the newest one.
        filterDialog = new Dialog(context);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(updatePopup);
        filterDialog.setCancelable(true);
        // Starts from the dialog's own window attributes and only widens them to the full screen
        // width; together with the transparent background and bottom gravity the dialog sits as a
        // sheet at the bottom. The other bottom popups repeat this pattern.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(filterDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.getWindow().setAttributes(wmlp);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.show();
        // The cancel listener is set after show; it runs when the dialog is cancelled by back or
        // an outside touch and gets the saved filter values.
        filterDialog.setOnCancelListener(new FilterCancelListener(this, tempMname, tempSname, tempStar, tempSpecial, tempCbox));

        exitBtn.setOnClickListener(new DismissDialogClickListener2(this));
        doneBtn.setOnClickListener(new RefreshListClickListener(this));
        resetBtn.setOnClickListener(new ClearAndReloadListener(this));
        // Each next button gets its own listener class with the shared recycler, one per filter
        // list: categories, subcategories or stars, specials and amenities.
        nextCatBtn.setOnClickListener(new TravelCategoryFilterClickListener(this, filterList));
        nextSnameBtn.setOnClickListener(new TravelCategoryClickListener2(this, filterList));
        nextCatSpecialBtn.setOnClickListener(new ShowFilteredListClickListener(this, filterList));
        nextCatAmenitiesBtn.setOnClickListener(new AmenitiesFilterClickListener(this, filterList));
        backBtn.setOnClickListener(new TravelFilterResetListener(this));
        // A view keeps a single click listener, so this replaces the one set on exitBtn above;
        // this one also gets the subcategory value saved when the sheet opened.
        exitBtn.setOnClickListener(new TravelLocationClickListener(this, tempSname));

    }

    /**
     * Centred dialog for a free-text name search whose autocomplete suggests the titles of the
     * listings loaded so far.
     */
    final void showKeywordsPopup() {
        final Button soundBtn, exitBtn;
        final LinearLayout layout;
        final RelativeLayout layout3;
        final TextView titleTxt, backHomeText;
        final AutoCompleteTextView autocompleteTextView;
        View lightPopup = getLayoutInflater().inflate(R.layout.popup_travel_keywords, null);
        layout3 = lightPopup.findViewById(R.id.title_layout);
        titleTxt = lightPopup.findViewById(R.id.txtBigTitle);
        soundBtn = lightPopup.findViewById(R.id.btnSearch);
        exitBtn = lightPopup.findViewById(R.id.exitBtn);
        autocompleteTextView = lightPopup.findViewById(R.id.autocomplete_keywords);
        layout = lightPopup.findViewById(R.id.main_layout);
        backHomeText = lightPopup.findViewById(R.id.txtClearSearch);

        titleTxt.setTextColor(getResources().getColor(R.color.white));
        titleTxt.setText(resources.getString(R.string.keywords_search));
        autocompleteTextView.setHint(resources.getString(R.string.search_a_place));
        soundBtn.setText(resources.getString(R.string.search));


        GradientDrawable layout3shape = new GradientDrawable();
        // Corner radius in pixels for this dialog; it hides the radius field, which holds
        // kilometres.
        int radius = 30;
        layout3shape.setShape(GradientDrawable.RECTANGLE);
        // The first four values are the top-left and top-right pairs, so only the top corners of
        // the title band are rounded.
        layout3shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        layout3shape.setColor(Color.parseColor(toolbarColor));
        layout3.setBackgroundDrawable(layout3shape);
        final GradientDrawable btnShape = new GradientDrawable();
        btnShape.setShape(GradientDrawable.RECTANGLE);
        btnShape.setCornerRadius(20);
        btnShape.setColor(Color.parseColor(secondaryColor));
        soundBtn.setBackgroundDrawable(btnShape);

        soundBtn.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable layout2shape = new GradientDrawable();
        layout2shape.setShape(GradientDrawable.RECTANGLE);
        // Only the bottom corners are rounded, so the title band above and this body form one
        // card.
        layout2shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        layout2shape.setColor(getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(layout2shape);

        // A view can be set as dialog content only while it has no parent, so it is removed from
        // any parent first.
        if (lightPopup.getParent() != null) {
            ((ViewGroup) lightPopup.getParent()).removeView(lightPopup);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lightPopup);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // Suggestion source for the autocomplete, rebuilt from the current listings each time the
        // popup opens.
        ArrayList<String> nameList = new ArrayList<>();
        nameList.clear();
        for (int i = 0; i < listings.size(); i++) {
            // The load tasks pass ctitle from the response to setPrice, so getPrice here yields
            // each listing's title.
            nameList.add(listings.get(i).getPrice());

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, nameList);

        // Suggestions start after one typed character.
        autocompleteTextView.setThreshold(1);
        autocompleteTextView.setAdapter(adapter);
        autocompleteTextView.setTextColor(Color.DKGRAY);
        // Starts with the keywords in effect, so an empty field means no name search is active.
        autocompleteTextView.setText(keywords);
        // Each category key gets its own example after the hint text; a key outside the five known
        // ones uses the same example as see.
        if (searchBy.equals("eat")) {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: KFC");
        } else if (searchBy.equals("play")) {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: Sunway Lagoon");
        } else if (searchBy.equals("see")) {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: KLCC");
        } else if (searchBy.equals("shop")) {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: Pavilion");
        } else if (searchBy.equals("stay")) {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: Tune Hotel");
        } else {
            autocompleteTextView.setHint(resources.getString(R.string.search_a_place) + ". Ex: KLCC");
        }

        // The item-click listener gets the text view so it can act on the field after a suggestion
        // is picked.
        autocompleteTextView.setOnItemClickListener(new HideKeyboardOnItemClickListener(this, autocompleteTextView));

        // The search button listener receives both the text field and the dialog so it can read
        // the text and close the popup.
        soundBtn.setOnClickListener(new SearchClickListener2(this, autocompleteTextView, dialog));

        // The clear text gets the dialog so the reset can also close the popup.
        backHomeText.setOnClickListener(new ListingResetListener(this, dialog));

        exitBtn.setOnClickListener(new DialogDismissListener12(this, dialog));
    }

    /**
     * Bottom sheet for choosing the category and an advanced food option with three checkboxes;
     * the saved option ticks its box and sets the icon colours when the sheet opens.
     */
    final void showNearbyPopup() {
        final Button soundBtn, exitBtn, backBtn, filterBtn, specializedBtn, eatBtn, playBtn;
        final LinearLayout layout, buttonLayout, buttonLayout2, items;
        final CheckBox halalChk, localChk, vegChk;
        final RelativeLayout exitLayout, backLayout, titleLayout;
        final TextView titleTxt, backHomeText;
        View lightPopup = getLayoutInflater().inflate(R.layout.popup_nearby_travel, null);

        titleTxt = lightPopup.findViewById(R.id.txtBigTitle);
        soundBtn = lightPopup.findViewById(R.id.btnNearby);
        filterBtn = lightPopup.findViewById(R.id.btnSearch);
        specializedBtn = lightPopup.findViewById(R.id.btnspecialized);
        exitLayout = lightPopup.findViewById(R.id.exitBtn_layout);
        backLayout = lightPopup.findViewById(R.id.backBtn_layout);
        exitBtn = lightPopup.findViewById(R.id.exitBtn);
        backBtn = lightPopup.findViewById(R.id.backBtn);
        layout = lightPopup.findViewById(R.id.autocomplete_layout);
        buttonLayout = lightPopup.findViewById(R.id.buttonlayout);
        items = lightPopup.findViewById(R.id.item_layout);
        backHomeText = lightPopup.findViewById(R.id.autocomplete_places);
        titleLayout = lightPopup.findViewById(R.id.title_layout);
        // Looks up the same id as buttonLayout, so both names refer to the same view.
        buttonLayout2 = lightPopup.findViewById(R.id.buttonlayout);
        eatBtn = lightPopup.findViewById(R.id.btn_eat);
        playBtn = lightPopup.findViewById(R.id.btn_play);

        Button seeBtn = lightPopup.findViewById(R.id.btn_see);
        Button shopBtn = lightPopup.findViewById(R.id.btn_shop);
        Button stayBtn = lightPopup.findViewById(R.id.btn_stay);
        RelativeLayout eatLayout = lightPopup.findViewById(R.id.btn_eat_box);
        RelativeLayout playLayout = lightPopup.findViewById(R.id.btn_play_box);
        RelativeLayout seeLayout = lightPopup.findViewById(R.id.btn_see_box);
        RelativeLayout shopLayout = lightPopup.findViewById(R.id.btn_shop_box);
        RelativeLayout stayLayout = lightPopup.findViewById(R.id.btn_stay_box);
        TextView eatText = lightPopup.findViewById(R.id.label_eat);
        TextView playText = lightPopup.findViewById(R.id.label_play);
        TextView seeText = lightPopup.findViewById(R.id.label_see);
        TextView shopText = lightPopup.findViewById(R.id.label_shop);
        TextView stayText = lightPopup.findViewById(R.id.label_stay);
        TextView halalText = lightPopup.findViewById(R.id.label_muslim);
        TextView localText = lightPopup.findViewById(R.id.label_local);
        TextView vegText = lightPopup.findViewById(R.id.label_vegetarian);
        ImageView eatImg = lightPopup.findViewById(R.id.img_eat);
        ImageView playImg = lightPopup.findViewById(R.id.img_play);
        ImageView seeImg = lightPopup.findViewById(R.id.img_see);
        ImageView shopImg = lightPopup.findViewById(R.id.img_shop);
        ImageView stayImg = lightPopup.findViewById(R.id.img_stay);
        TextView backHomeTextCat = lightPopup.findViewById(R.id.txtClearLocation);
        // The clear-location text is hidden in this sheet even though it still receives a label
        // and colour below.
        backHomeTextCat.setVisibility(View.GONE);

        halalChk = lightPopup.findViewById(R.id.checkbox_halal);
        localChk = lightPopup.findViewById(R.id.checkbox_local);
        vegChk = lightPopup.findViewById(R.id.checkbox_veg);

        // The eat and shop tiles are hidden, so their buttons cannot be pressed although listeners
        // are set on them below.
        eatLayout.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);


        titleTxt.setText(resources.getString(R.string.travel_discover));
        eatText.setText(resources.getString(R.string.nearby_eat));
        playText.setText(resources.getString(R.string.nearby_play));
        seeText.setText(resources.getString(R.string.nearby_see));
        shopText.setText(resources.getString(R.string.nearby_shop));
        stayText.setText(resources.getString(R.string.nearby_stay));
        halalText.setText(resources.getString(R.string.nearby_muslim));
        localText.setText(resources.getString(R.string.nearby_local));
        vegText.setText(resources.getString(R.string.nearby_vegetarian));
        specializedBtn.setText(resources.getString(R.string.nearby_specialized_trip));
        backHomeTextCat.setText(resources.getString(R.string.nearby_clear));

        // Both the unchecked and the checked state map to the same grey, so a checkbox keeps one
        // tint whichever state it is in.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked},  // checked
                },
                new int[]{

                        Color.parseColor("#969696"),
                        Color.parseColor("#969696")
                }
        );

        // The compat helper applies the tint list on every API level the app supports.
        CompoundButtonCompat.setButtonTintList(halalChk, colorStateList);
        CompoundButtonCompat.setButtonTintList(localChk, colorStateList);
        CompoundButtonCompat.setButtonTintList(vegChk, colorStateList);

        // Reloads the saved option into advOpt; only halal, local-food and vegetarian tick a box,
        // any other value leaves all three clear.
        SharedPreferences advPref = getSharedPreferences("ChosenTravelSearch", MODE_PRIVATE);
        advOpt = advPref.getString("advopt", "");
        if (advOpt.equals("halal")) {
            halalChk.setChecked(true);
        } else if (advOpt.equals("local-food")) {
            localChk.setChecked(true);
        } else if (advOpt.equals("vegetarian")) {
            vegChk.setChecked(true);
        }

        // Colours the tiles for the saved option before any checkbox listener is attached, so this
        // first setup does not run a listener.
        updateCategoryColors(advOpt, eatImg, playImg, seeImg, shopImg, stayImg, eatText, playText, seeText, shopText, stayText);

        // Each checkbox listener gets the other two boxes and every tile icon and label, so a
        // change in one box can update the others and recolour the tiles.
        vegChk.setOnCheckedChangeListener(new VegetarianCheckListener(this, localChk, halalChk, eatImg, playImg, seeImg, shopImg, stayImg, eatText, playText, seeText, shopText, stayText));
        halalChk.setOnCheckedChangeListener(new TravelFilterCheckedListener(this, localChk, vegChk, eatImg, playImg, seeImg, shopImg, stayImg, eatText, playText, seeText, shopText, stayText));
        localChk.setOnCheckedChangeListener(new LocalFoodCheckListener(this, halalChk, vegChk, eatImg, playImg, seeImg, shopImg, stayImg, eatText, playText, seeText, shopText, stayText));

        // Same bottom-sheet window setup as the filter popup.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lightPopup);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        backHomeTextCat.setTextColor(getResources().getColor(R.color.white));

        specializedBtn.setTextColor(Color.parseColor(buttonColor));

        titleTxt.setTextColor(getResources().getColor(R.color.white));

        specializedBtn.setTextColor(Color.parseColor(buttonColor));

        titleTxt.setTextColor(getResources().getColor(R.color.white));

        soundBtn.setText(resources.getString(R.string.nearby_location));
        soundBtn.setTextColor(getResources().getColor(R.color.white));

        filterBtn.setText(resources.getString(R.string.search_location));

        filterBtn.setTextColor(Color.parseColor(primaryColor));

        // The sheet opens on the category tiles: the exit control and specialised-trip button
        // show, while the search field and the location buttons stay hidden.
        exitLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        specializedBtn.setVisibility(View.VISIBLE);
        items.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);


        // Only the top corners are rounded, matching the other bottom sheets.
        GradientDrawable titleShape = new GradientDrawable();
        titleShape.setShape(GradientDrawable.RECTANGLE);
        titleShape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleShape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleShape);
        // All-zero radii give the button band square corners in the toolbar colour.
        GradientDrawable buttonLayoutShape = new GradientDrawable();
        buttonLayoutShape.setShape(GradientDrawable.RECTANGLE);
        buttonLayoutShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        buttonLayoutShape.setColor(Color.parseColor(toolbarColor));
        buttonLayout2.setBackgroundDrawable(buttonLayoutShape);
        GradientDrawable btnShape = new GradientDrawable();
        btnShape.setShape(GradientDrawable.RECTANGLE);
        btnShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        btnShape.setColor(Color.parseColor(secondaryColor));
        specializedBtn.setBackgroundDrawable(btnShape);
        GradientDrawable textBoxShape = new GradientDrawable();
        textBoxShape.setShape(GradientDrawable.RECTANGLE);
        textBoxShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        textBoxShape.setColor(getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(textBoxShape);

        // Only the eat listener reads the three checkboxes; the other tiles' listeners get just
        // the dialog.
        exitBtn.setOnClickListener(new TravelListingDismissListener(this, dialog));

        // The eat button listener receives the checkboxes so it can read the advanced option
        // before closing the dialog.
        eatBtn.setOnClickListener(new AdvancedOptionApplyListener(this, halalChk, localChk, vegChk, dialog));

        playBtn.setOnClickListener(new FilterApplyClickListener(this, dialog));
        shopBtn.setOnClickListener(new ApplyFilterClickListener(this, dialog));

        seeBtn.setOnClickListener(new TravelFilterClickListener(this, dialog));

        // The specialised-trip button has its own listener, separate from the five tiles.
        specializedBtn.setOnClickListener(new TravelFilterClickListener2(this, dialog));

        // The stay tile gets its own listener class, as does each of the other tiles.
        stayBtn.setOnClickListener(new TravelListingClickListener3(this, dialog));

    }

    /**
     * Bottom sheet with a seek bar for the search radius in km.
     */
    final void showRadiusPopup() {

        final Button exitBtn, doneBtn;
        final TextView bigTitleTxt;
        final RelativeLayout titleLayout; final SeekBar seekBar;
        final TextView radiusTxt;
        // Copies the radius in effect so the dialog starts from it each time it opens.
        tempRadius = radius;
        View lightPopup = getLayoutInflater().inflate(R.layout.popup_radius, null);
        titleLayout = lightPopup.findViewById(R.id.title_layout);
        bigTitleTxt = lightPopup.findViewById(R.id.txtBigTitle);
        exitBtn = lightPopup.findViewById(R.id.exitBtn);
        radiusTxt = lightPopup.findViewById(R.id.txtRadius);
        seekBar = lightPopup.findViewById(R.id.seekBar);
        doneBtn = lightPopup.findViewById(R.id.doneBtn);

        loadSortOptions();
        GradientDrawable titleShape2 = new GradientDrawable();
        titleShape2.setShape(GradientDrawable.RECTANGLE);
        titleShape2.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleShape2.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleShape2);

        bigTitleTxt.setTextColor(getResources().getColor(R.color.white));
        bigTitleTxt.setText(resources.getString(R.string.travel_filter_radius));

        // Same bottom-sheet window setup as the other popups.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lightPopup);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Sets the progress while the seek bar still has its default maximum of 100, so any radius
        // up to 95 is kept when setMax narrows the range below.
        seekBar.setProgress(radius);

        // Example with radius 5 gives the radius label, then " : 5 ", then the km label.
        radiusTxt.setText(resources.getString(R.string.travel_filter_radius) + " : " + radius + " " + resources.getString(R.string.travel_distance_km));
        // Caps the seek bar at 95, so the radius chosen here ranges from 0 to 95.
        seekBar.setMax(95);
        seekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener2(this, radiusTxt));

        // The done button gets the dialog so it can close it once the new radius is applied.
        doneBtn.setOnClickListener(new ResetFilterClickListener(this, dialog));
        exitBtn.setOnClickListener(new DismissClickListener2(this, dialog));
    }

    /**
     * Bottom sheet that lists the sort options; choosing a row is handled by the row listener
     * built in SortAdapter.
     */
    final void showSortPopup() {
        final Button closeBtn;
        final TextView titleTxt;
        final RelativeLayout titleLayout;
        final RecyclerView sortList;
        View sortPopup = getLayoutInflater().inflate(R.layout.popup_list_text, null);
        titleLayout = sortPopup.findViewById(R.id.title_layout);
        titleTxt = sortPopup.findViewById(R.id.txtBigTitle);
        closeBtn = sortPopup.findViewById(R.id.exitBtn);
        sortList = sortPopup.findViewById(R.id.rv_theme);

        // Rebuilds the options so their labels follow the current language.
        loadSortOptions();

        GradientDrawable titleShape2 = new GradientDrawable();
        titleShape2.setShape(GradientDrawable.RECTANGLE);
        titleShape2.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleShape2.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleShape2);

        titleTxt.setTextColor(getResources().getColor(R.color.white));
        titleTxt.setText(resources.getString(R.string.sort));

        // The adapter holds the screen's sortOptions list itself, the one loadSortOptions just
        // filled.
        sortList.setLayoutManager(new LinearLayoutManager(context));
        sortList.setAdapter(new SortAdapter(context, sortOptions));

        // Kept as a field so code outside this method can dismiss the sort sheet.
        sortDialog = new Dialog(context);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(sortPopup);
        sortDialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(sortDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sortDialog.getWindow().setAttributes(wmlp);
        sortDialog.getWindow().setGravity(Gravity.BOTTOM);
        sortDialog.show();

        // The close button gets only the activity and reaches the dialog through the sortDialog
        // field.
        closeBtn.setOnClickListener(new TravelListingDismissListener2(this));

    }

    /**
     * Returns a new rounded drawable with a 3 px white border on each call; a single Drawable
     * instance keeps one set of bounds, so each of the five filter buttons needs its own.
     */
    public GradientDrawable createFilterButtonShape() {
        final GradientDrawable btnShape = new GradientDrawable();
        btnShape.setShape(GradientDrawable.RECTANGLE);
        btnShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        btnShape.setStroke(3, getResources().getColor(R.color.white));
        btnShape.setColor(Color.parseColor(secondaryColor));
        return btnShape;
    }

    /**
     * Builds the listing request from the current state. The place name is encoded for the URL
     * only; the placeName field keeps the plain name. Example start: page=1, cate=stay, rad=5,
     * minrad=0, maxrad=10, then the fa[] list for stay.
     */
    public String buildListingUrl() {
        // Stays empty unless an advanced option applies below.
        String additionalFilters = "";
        // Facet list asked from the server; the default covers a key outside the five known ones.
        // see asks only for mname, stay for mname, star and special, and the other three for mname
        // and sname.
        String fa = "&fa[]=mname&fa[]=sname";
        if (searchBy.equals("eat")) {
            fa = "&fa[]=mname&fa[]=sname";
        } else if (searchBy.equals("play")) {
            fa = "&fa[]=mname&fa[]=sname";
        } else if (searchBy.equals("see")) {
            fa = "&fa[]=mname";
        } else if (searchBy.equals("shop")) {
            fa = "&fa[]=mname&fa[]=sname";
        } else if (searchBy.equals("stay")) {
            fa = "&fa[]=mname&fa[]=star&fa[]=special";
        }


        // advopt is sent for halal with any category, and for any other option only when the
        // category is eat; fixedrad=1 comes with it. Example: vegetarian with play adds nothing.
        if (!advOpt.equals("") && !advOpt.equals("null")) {
            if (advOpt.equals("halal")) {
                additionalFilters = "&advopt=" + advOpt + "&fixedrad=1";
            } else if (searchBy.equals("eat")) {
                additionalFilters = "&advopt=" + advOpt + "&fixedrad=1";
            }
        }

        String langOpt = "";
        // Only zh adds lang=3 here; appendLanguage later adds a lang parameter with the language
        // code in every case.
        if (language.equals("zh")) {
            langOpt = "&lang=3";
        }

        // Stays empty when there are no keywords, so the place parameter is then sent with no
        // value.
        String searchString = "";
        if (!keywords.equals("")) {
            // Only spaces are changed; example "night market" becomes night%20market.
            searchString = keywords.replace(" ", "%20");
        }
        // The place name is the only value passed through Uri.encode here; latitude and longitude
        // are written in Java's default double form.
        String url = "https://listings.example/business/listing/on/jyoho?info=listing&onlydata=1&page=" + page + "&place=" + searchString + "&cate=" + searchBy + "&lat=" + latitude + "&lng=" + longitude + "&rad=" + radius + "&minrad=" + minRadius + "&maxrad=" + maxRadius + "&searchplace=" + Uri.encode(placeName) + fa + additionalFilters + langOpt;
        if (!sortBy.equals("")) {
            url += "&type=" + sortBy;
        }
        // Marks the request as a name search whenever keywords are set.
        if (!searchString.equals("")) {
            url += "&issearchname=" + 1;
        }
        // Each filter is added only when set, and each carries at most one value.
        if (!mnameFilter.equals("")) {
            url += "&mname=" + mnameFilter;
        }
        if (!snameFilter.equals("")) {
            url += "&sname=" + snameFilter;
        }
        if (!starFilter.equals("")) {
            url += "&star=" + starFilter;
        }
        if (!specialFilter.equals("")) {
            url += "&special=" + specialFilter;
        }
        // Sent with the array form cbox[] even though only one amenity value is held.
        if (!cboxFilter.equals("")) {
            url += "&cbox[]=" + cboxFilter;
        }
        // NextPageListingTask and ListingLoadTask pass this result through appendLanguage before
        // opening a connection.
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled; any other code passes by without reaching super.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // Reads the place chosen in the autocomplete from the result intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                place.getId();
                LatLng latLng = place.getLatLng();
                Log.v("latitude:", "" + latLng.latitude);
                Log.v("longitude:", "" + latLng.longitude);
                // The fields are set right away; GeocodeTask also keeps its own copy and writes
                // them again after resolving the locality.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                autocompleteText.setText(place.getName());
                System.out.println(" KJSKDHFKJSHFS CLEARRRRRRRRR ");
                // travel mode makes GeocodeTask name the place after its locality and reload the
                // list for the current category.
                GeocodeTask geocodeTask = new GeocodeTask(latitude, longitude, "travel",searchBy,"");
                geocodeTask.execute();

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs and shows the connection error code, then closes the screen.
        Log.e(context + " - ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        // finish ends this activity, so a failed client connection returns the user to the
        // previous screen.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: extras and preferences first, since initListing reads searchBy,
        // the colours and resources, and initListing must build listingAdapter before
        // setupRecycler attaches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_listing_activity);

        context = this;
        // getExtras is null when the intent carries no extras, so the starting intent must always
        // carry them.
        Bundle bundle = getIntent().getExtras();
        // A missing coordinate reads as 0.0.
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        placeName = bundle.getString("place_name", "");
        searchBy = bundle.getString("search_by", "");
        // Both dates are plain text in dd-MM-yyyy form; an empty fromDate text leaves both Date
        // fields null.
        final String fromDateText = bundle.getString("fromDate", "");
        final String toDateText = bundle.getString("toDate", "");
        filterBy = bundle.getString("filterby", "");
        themeTitle = bundle.getString("theme_title", "");

        // Both dates use dd-MM-yyyy in the US locale, and toDate is parsed only when fromDate text
        // is present. On a parse error both dates stay null.
        if (!fromDateText.equals("")) {
            // fromDate is assigned only after toDate has parsed, so a non-null fromDate always
            // comes with a non-null toDate, which HotelOwnerTask relies on when it formats both.
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date parsedFromDate = formatter.parse(fromDateText);
                toDate = formatter.parse(toDateText);
                fromDate = parsedFromDate;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Restores the advanced option saved by the nearby sheet or cleared by a load that found
        // nothing.
        SharedPreferences advPref = getSharedPreferences("ChosenTravelSearch", MODE_PRIVATE);
        advOpt = advPref.getString("advopt", "");

        loginPage = new LoginPage();
        // A status of "1" means logged in; that value gates the attribute fetch, the agent check,
        // the access key and the suggestion area in rows.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences loginItem = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Reads the text "null" when no agent is stored.
        agent = loginItem.getString("agent", "null");

        // color theme
        SharedPreferences colorPref = getSharedPreferences("AppColorTheme", MODE_PRIVATE);

        // Each colour defaults to the text "null", which Color.parseColor cannot read, so the
        // theme must be stored beforehand.
        primaryColor = colorPref.getString("primary", "null");
        secondaryColor = colorPref.getString("secondary", "null");
        tertiaryColor = colorPref.getString("tertiary", "null");
        buttonColor = colorPref.getString("button", "null");
        titleColor = colorPref.getString("title", "null");
        dashboardColor = colorPref.getString("dashboard", "null");
        navTopColor = colorPref.getString("nav_top", "null");
        logoColor = colorPref.getString("logo", "null");
        iconColor = colorPref.getString("icon", "null");
        toolbarColor = colorPref.getString("toolbar", "null");
        // An int read with default 0, unlike the colour strings.
        transparentAlpha = colorPref.getInt("transparent", 0);
        quaternaryColor = colorPref.getString("quaternary", "null");

        Toolbar toolbar = findViewById(R.id.toolbar);

        // parseColor here is the first place the theme precondition is met or the screen fails.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar; with its indicator turned off, the drawer is
        // opened from the menuRight item instead.
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Called after syncState, so the toolbar shows no drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languagePrefs = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        // Defaults to en when no language has been chosen.
        language = languagePrefs.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // Strings for the chosen language come from this context's resources from here on, so
        // resources must be set before initListing reads any label.
        localeContext = LocaleHelper.updateLocale(context, language);
        resources = localeContext.getResources();

        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topPanel = findViewById(R.id.topPanel);
        travelRecycler = findViewById(R.id.travel_rv);
        fabChangeView = findViewById(R.id.fab_changeView);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        autocompleteText = findViewById(R.id.autocomplete_places);
        categoryText1 = findViewById(R.id.txtCategory);
        sortText = findViewById(R.id.txtSort);
        radiusText = findViewById(R.id.txtRadius);
        filterText = findViewById(R.id.txtFilter);
        keywordsText = findViewById(R.id.txtKeywords);
        smallMessageText = findViewById(R.id.txtMessageSmall);
        // Needs every view above, the colours and resources; it also builds listingAdapter and
        // starts the first load.
        initListing();


        // Attaches the adapter built in initListing with a list layout, since initListing set
        // gridView to false.
        setupRecycler();

        // Places must be initialised before a client or the autocomplete intent is built.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_api_key));
        Places.createClient(this);

        placesHelper = new PlaceFieldHolder();
        // The autocomplete is limited to the country code MY and asks for the fields placesHelper
        // lists.
        autocompleteIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placesHelper.getFields()).setCountry("MY").build(context);

        // Tapping the place text opens the place search through this listener; the chosen place
        // comes back to onActivityResult.
        autocompleteText.setOnClickListener(new TravelListingClickListener2(this));
        fabChangeView.setOnClickListener(new GridListToggleListener(this));
        categoryText1.setOnClickListener(new ListingClickListener(this));
        sortText.setOnClickListener(new ListingRefreshClickListener(this));
        radiusText.setOnClickListener(new TravelMenuClickListener(this));
        filterText.setOnClickListener(new ListingRefreshClickListener2(this));
        keywordsText.setOnClickListener(new TravelListingClickListener4(this));

        // A local LinearLayout that hides the RelativeLayout field of the same name; the field is
        // set only in showFilterPopup.
        LinearLayout backBtnLayout = findViewById(R.id.btnExit);
        LinearLayout backBtn = findViewById(R.id.btnBack);
        backBtn.setOnClickListener(new TravelListingBackListener(this));
        backBtnLayout.setOnClickListener(new TravelListingHomeClickListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The right-hand menu item opens or closes the drawer on the right.
        if (item.getItemId() == R.id.menuRight) {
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

    @Override
    public void onResume() {
        // Re-reads the language on each resume, so a change made on another screen shows here when
        // the user comes back.
        super.onResume();

        SharedPreferences languagePrefs = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languagePrefs.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        localeContext = LocaleHelper.updateLocale(context, language);
        resources = localeContext.getResources();

        // The drawer menus are rebuilt on each resume with the current login status and localised
        // context.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);
    }

    /**
     * Resets the list view and starts a fresh first-page load for the current state; the new
     * adapter appears in travelRecycler only after setupRecycler runs.
     */
    public void initListing() {

        // Hints come from the localised resources, with a category example added for the short
        // hint.
        autocompleteText.setHint(resources.getString(R.string.search_a_place));
        noItemText.setText(resources.getString(R.string.no_result));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));
        smallMessageText.setText(resources.getString(R.string.result_not_found_you_may_also_like));
        smallMessageText.setVisibility(View.GONE);
        autocompleteText.setHint(resources.getString(R.string.search_a_place));
        if (searchBy.equals("eat")) {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KFC");
        } else if (searchBy.equals("play")) {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Sunway Lagoon");
        } else if (searchBy.equals("see")) {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KLCC");
        } else if (searchBy.equals("shop")) {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Pavilion");
        } else if (searchBy.equals("stay")) {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Tune Hotel");
        } else {
            autocompleteText.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KLCC");
        }

        // Always returns to the list layout, with the floating button showing the grid icon for
        // the next toggle.
        gridView = false;
        fabChangeView.setImageResource(R.drawable.ic_grid);
        fabChangeView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        // Cleared before the new adapter wraps the same list object.
        listings.clear();
        // The adapter keeps the gridView value from this moment; setupRecycler must follow for the
        // recycler to use it.
        listingAdapter = new ListingAdapter(context, listings, gridView);

        noItemLayout.setVisibility(View.GONE);

        // AsyncTask.execute runs tasks one after another on a single background thread, so this
        // load and the attribute fetch below never overlap.
        ListingLoadTask listingLoadTask = new ListingLoadTask();
        listingLoadTask.execute();
        // Labels the buttons with the state in effect now; the load updates them again when it
        // finishes.
        updateFilterButtons();

        // Suggestions are fetched only for logged-in users; the result decides whether rows show
        // their suggestion area.
        if (loginStatus.equals("1")) {
            AttributeFetchTask attributeFetchTask = new AttributeFetchTask(searchBy);
            attributeFetchTask.execute();
        }

        if (loginStatus.equals("1")) {
            checkAgent();
        }

    }

    public void updateFilterLabels() {
        // Needs the views bound in showFilterPopup; before that popup has run at least once these
        // fields are null.
        categorySpecialLayout.setVisibility(View.GONE);
        categoryAmenitiesLayout.setVerticalGravity(View.GONE);
        // With no category filter the row shows just its label; otherwise the label, " | " and the
        // matching category's description, or its name when the description is empty or the text
        // "null".
        if (mnameFilter.equals("")) {
            mNameText.setText(resources.getString(R.string.travel_filter_category));
        } else {
            for (int i = 0; i < categories.size(); i++) {
                if (mnameFilter.equals(categories.get(i).getName())) {
                    String text = categories.get(i).getDescription();
                    if (categories.get(i).getDescription().isEmpty() || categories.get(i).getDescription().equalsIgnoreCase("null")) {
                        text = categories.get(i).getName();
                    }
                    mNameText.setText(resources.getString(R.string.travel_filter_category) + " | " + text);
                }
            }
        }

        // Set before the check, then replaced by the amenity whose getValue equals cboxFilter,
        // shown by its getName.
        amenitiesText.setText(resources.getString(R.string.travel_filter_amenities));
        if (cboxFilter.equals("")) {
            amenitiesText.setText(resources.getString(R.string.travel_filter_amenities));
        } else {
            for (int i = 0; i < amenities.size(); i++) {
                if (cboxFilter.equals(amenities.get(i).getValue())) {

                    amenitiesText.setText(resources.getString(R.string.travel_filter_amenities) + " | " + amenities.get(i).getName());
                }
            }
        }

        // Same pattern as the category row: description first, name when the description is empty
        // or "null".
        specialText.setText(resources.getString(R.string.travel_filter_special));
        if (specialFilter.equals("")) {
            specialText.setText(resources.getString(R.string.travel_filter_special));
        } else {
            for (int i = 0; i < specials.size(); i++) {
                if (specialFilter.equals(specials.get(i).getName())) {
                    String text = specials.get(i).getDescription();
                    if (specials.get(i).getDescription().isEmpty() || specials.get(i).getDescription().equalsIgnoreCase("null")) {
                        text = specials.get(i).getName();
                    }
                    specialText.setText(resources.getString(R.string.travel_filter_special) + " | " + text);
                }
            }
        }

        // Heading for the subcategory row: with no subcategories it is the class label when stars
        // exist and empty otherwise; with subcategories it is the cuisine label for eat and the
        // subcategory label for every other key.
        String sText = "";

        if (subcategories.size() == 0) {
            if (stars.size() > 0) {
                sText += resources.getString(R.string.travel_filter_class);
            }
        } else {
            if (searchBy.equals("eat")) {
                sText += resources.getString(R.string.travel_filter_cuisine);
            } else if (searchBy.equals("play")) {
                sText += resources.getString(R.string.travel_filter_subcategory);
            } else {
                sText += resources.getString(R.string.travel_filter_subcategory);
            }
        }

        // When the stars list has entries the star value is shown: starFilter "4" gives the
        // heading, then " | 4 Star"; otherwise the matching subcategory's description or name is
        // added.
        if (!snameFilter.equals("") || !starFilter.equals("")) {
            if (stars.size() > 0) {
                sText += " | " + starFilter + " Star";
            } else {
                for (int i = 0; i < subcategories.size(); i++) {
                    if (snameFilter.equals(subcategories.get(i).getName())) {
                        String text = subcategories.get(i).getDescription();
                        if (subcategories.get(i).getDescription().isEmpty() || subcategories.get(i).getDescription().equalsIgnoreCase("null")) {
                            text = subcategories.get(i).getName();
                        }
                        sText += " | " + text;
                    }
                }
            }
        }

        // Empty when there are neither subcategories nor stars; the row is hidden in that case
        // below.
        sNameText.setText(sText);

        // The amenities row shows only for stay and only when amenities were loaded.
        if (searchBy.equals("stay")) {
            if (amenities.size() > 0) {
                categoryAmenitiesLayout.setVisibility(View.VISIBLE);
            } else {
                categoryAmenitiesLayout.setVisibility(View.GONE);
            }
        } else {
            categoryAmenitiesLayout.setVisibility(View.GONE);
        }

        // Rows whose lists are empty stay hidden, so the sheet shows only filters the last
        // response offered.
        if (specials.size() == 0) {
            categorySpecialLayout.setVisibility(View.GONE);
        } else {
            categorySpecialLayout.setVisibility(View.VISIBLE);
        }

        if (categories.size() == 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // With no subcategories, the row shows only when stars exist; with subcategories, stay
        // still hides it when there are no stars. Example: stay with subcategories but no stars
        // hides it.
        if (subcategories.size() == 0) {
            if (stars.size() > 0) {
                snameLayout.setVisibility(View.VISIBLE);
            } else {
                snameLayout.setVisibility(View.GONE);
            }

        } else {
            snameLayout.setVisibility(View.VISIBLE);
            // For stay this row lists stars, so it depends on the stars list rather than the
            // subcategories.
            if (searchBy.equals("stay")) {
                if (stars.size() == 0) {
                    snameLayout.setVisibility(View.GONE);
                }
            } else {
                if (subcategories.size() == 0) {
                    snameLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    public void updateFilterButtons() {

        System.out.println("FAJHJKDSFHKSJF " + advOpt);
        // With no advanced option the button shows the translated category name; a key outside the
        // six known ones is shown as it is, capitalised.
        if (advOpt.equals("")) {
            String str = searchBy;
            if (searchBy.equalsIgnoreCase("eat")) {
                str = resources.getString(R.string.nearby_eat);
            } else if (searchBy.equalsIgnoreCase("play")) {
                str = resources.getString(R.string.nearby_play);
            } else if (searchBy.equalsIgnoreCase("shop")) {
                str = resources.getString(R.string.nearby_shop);
            } else if (searchBy.equalsIgnoreCase("see")) {
                str = resources.getString(R.string.nearby_see);
            } else if (searchBy.equalsIgnoreCase("other")) {
                str = resources.getString(R.string.nearby_specialized_trip);
            } else if (searchBy.equalsIgnoreCase("stay")) {
                str = resources.getString(R.string.nearby_stay);
            }
            categoryText1.setText(capitalizeWords(str));
        } else {
            System.out.println("FAJHJKDSFHKSJFxx " + advOpt);
            // With an option, the button shows the category key capitalised, then " - " and the
            // option's label; example eat with halal gives "Eat - " and the muslim label.
            if (advOpt.equals("halal")) {
                categoryText1.setText(capitalizeWords(searchBy) + " - " + resources.getString(R.string.nearby_muslim));
                System.out.println("FAJHJKDSFHKSJFyy " + advOpt);
            } else if (advOpt.equals("local-food")) {
                categoryText1.setText(capitalizeWords(searchBy) + " - " + resources.getString(R.string.nearby_local));
            } else if (advOpt.equals("vegetarian")) {
                categoryText1.setText(capitalizeWords(searchBy) + " - " + resources.getString(R.string.nearby_vegetarian));
            }else{
                // An advanced option outside the three known values shows just the capitalised
                // category key.
                categoryText1.setText(capitalizeWords(searchBy));
            }
        }
        // Each filter button gets its own new drawable from createFilterButtonShape.
        categoryText1.setBackgroundDrawable(createFilterButtonShape());
        categoryText1.setTextColor(resources.getColor(R.color.white));


        // With no sort key the button shows the plain sort label.
        if (sortBy.equals("")) {
            sortText.setText(resources.getString(R.string.sort));
        } else {
            // The options are rebuilt to find the label for the current key; a key matching no
            // option leaves the previous text.
            loadSortOptions();
            for (int i = 0; i < sortOptions.size(); i++) {
                SortOption option = sortOptions.get(i);
                if (option.getKey().equals(sortBy)) {
                    sortText.setText(capitalizeWords(option.getLabel()));
                }
            }
        }
        sortText.setBackgroundDrawable(createFilterButtonShape());
        sortText.setTextColor(getResources().getColor(R.color.white));

        radiusText.setBackgroundDrawable(createFilterButtonShape());
        radiusText.setTextColor(getResources().getColor(R.color.white));

        // 5 is the untouched radius, shown as the plain label; any other value shows as, for
        // example, "20 KM".
        if (radius == 5) {
            radiusText.setText(resources.getString(R.string.travel_filter_radius));
        } else {
            radiusText.setText(radius + " " + "KM");
        }

        filterText.setText(resources.getString(R.string.travel_filter));
        filterText.setBackgroundDrawable(createFilterButtonShape());
        filterText.setTextColor(getResources().getColor(R.color.white));

        keywordsText.setText(resources.getString(R.string.keywords_search));

        // Shows the keywords themselves once a search text is set.
        if (keywords.equals("")) {
            keywordsText.setText(resources.getString(R.string.keywords_search));
        } else {
            keywordsText.setText(keywords);
        }
        keywordsText.setBackgroundDrawable(createFilterButtonShape());
        keywordsText.setTextColor(getResources().getColor(R.color.white));

    }

    public void setupRecycler() {
        // Removing the old listener stops two listeners from asking for more pages after a view
        // switch.
        if (listScrollListener != null) {
            travelRecycler.removeOnScrollListener(listScrollListener);
        }

        // A new layout manager is built on each call, since each type is tied to the listener
        // created with it.
        if (gridView) {
            // Two columns in grid mode.
            gridLayoutManager = new GridLayoutManager(context, 2);

            listScrollListener = new EndlessScrollListener(gridLayoutManager);

            travelRecycler.setLayoutManager(gridLayoutManager);
            travelRecycler.setAdapter(listingAdapter);

            travelRecycler.addOnScrollListener(listScrollListener);

        } else {
            // One column in list mode.
            linearLayoutManager = new LinearLayoutManager(context);

            listScrollListener = new EndlessScrollListener(linearLayoutManager);

            travelRecycler.setLayoutManager(linearLayoutManager);
            // The same adapter is reused, and its gridMode is fixed at construction, so switching
            // views needs a new ListingAdapter before this call for the row layout to change.
            travelRecycler.setAdapter(listingAdapter);

            travelRecycler.addOnScrollListener(listScrollListener);
        }

        // When the scroll listener reaches the end it calls this callback, which gets the activity
        // to load more.
        listScrollListener.setLoadMoreListener(new RefreshCallbackListener(this));

    }

    public void loadSortOptions() {
        // Cleared first so repeated calls do not add the five options twice; the order here is the
        // order in the sort sheet.
        sortOptions.clear();
        SortOption sort1 = new SortOption();
        sort1.setLabel(resources.getString(R.string.travel_sort_most_popular));
        sort1.setKey("MostPopular");
        sortOptions.add(sort1);
        SortOption sort2 = new SortOption();
        sort2.setLabel(resources.getString(R.string.travel_sort_latest));
        sort2.setKey("LatestPublished");
        sortOptions.add(sort2);
        SortOption sort3 = new SortOption();
        sort3.setLabel(resources.getString(R.string.travel_sort_promotion));
        sort3.setKey("Promotion");
        sortOptions.add(sort3);
        SortOption sort4 = new SortOption();
        sort4.setLabel(resources.getString(R.string.travel_sort_recommended));
        sort4.setKey("Recommended");
        sortOptions.add(sort4);
        SortOption sort5 = new SortOption();
        sort5.setLabel(resources.getString(R.string.travel_sort_distance));
        sort5.setKey("Distance");
        sortOptions.add(sort5);
    }

    public void updateCategoryColors(String advOption, ImageView eatImg, ImageView playImg, ImageView seeImg, ImageView shopImg, ImageView stayImg,
                   TextView eatText, TextView playText, TextView seeText, TextView shopText, TextView stayText) {

        // An empty option and halal both draw every tile and label in mid grey.
        if (advOption.equals("")) {

            ImageViewCompat.setImageTintList(eatImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(playImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(seeImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(shopImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(stayImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            eatText.setTextColor(getResources().getColor(R.color.midgrey));
            playText.setTextColor(getResources().getColor(R.color.midgrey));
            seeText.setTextColor(getResources().getColor(R.color.midgrey));
            shopText.setTextColor(getResources().getColor(R.color.midgrey));
            stayText.setTextColor(getResources().getColor(R.color.midgrey));
        } else if (advOption.equals("halal")) {

            ImageViewCompat.setImageTintList(eatImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(playImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(seeImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(shopImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(stayImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            eatText.setTextColor(getResources().getColor(R.color.midgrey));
            playText.setTextColor(getResources().getColor(R.color.midgrey));
            seeText.setTextColor(getResources().getColor(R.color.midgrey));
            shopText.setTextColor(getResources().getColor(R.color.midgrey));
            stayText.setTextColor(getResources().getColor(R.color.midgrey));
        } else {

            // Any other option, such as vegetarian or local-food, keeps eat in mid grey and draws
            // the other four tiles and labels in the darker grey.
            ImageViewCompat.setImageTintList(eatImg, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(playImg, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
            ImageViewCompat.setImageTintList(seeImg, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
            ImageViewCompat.setImageTintList(shopImg, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));
            ImageViewCompat.setImageTintList(stayImg, ColorStateList.valueOf(getResources().getColor(R.color.darkergray)));

            eatText.setTextColor(getResources().getColor(R.color.midgrey));
            playText.setTextColor(getResources().getColor(R.color.darkergray));
            seeText.setTextColor(getResources().getColor(R.color.darkergray));
            shopText.setTextColor(getResources().getColor(R.color.darkergray));
            stayText.setTextColor(getResources().getColor(R.color.darkergray));
        }
    }

    /**
     * Builds a plain alert with a single OK button whose listener gets the activity.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A single space is used as the title.
        builder.setTitle(" ");
        builder.setMessage(message);

        // The message may hold raw response text, since the tasks add the body to parse errors.
        builder.setNegativeButton("OK", new TravelListingCancelListener(this));
        builder.show();

    }

    /**
     * Empties the five filter values and the keywords only; sort, radius, advanced option and
     * position are kept, and no reload starts here.
     */
    public void clearFilters() {
        mnameFilter = "";
        snameFilter = "";
        starFilter = "";
        specialFilter = "";
        cboxFilter = "";
        keywords = "";
        // Hides the "you may also like" note that ListingLoadTask shows after dropping an advanced
        // option.
        smallMessageText.setVisibility(View.GONE);
    }

    /**
     * Reads the language again on every call and stores it in the language field; the tasks call
     * this from their background step.
     */
    public String appendLanguage(String url) {
        SharedPreferences shared_preferences = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = shared_preferences.getString("language", "en");

        // Adds the language code after anything already in the URL; example "…&page=1" becomes
        // "…&page=1&lang=en" with the en default.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            url = url + "&lang=" + language;
        }

        return url;

    }

    /**
     * The title argument goes to the update listener only; the dialog heading is always the
     * localised suggestion label.
     */
    final void showSuggestionPopup(String title) {
        RecyclerView categoryList;
        RelativeLayout titleLayout;
        final Button closeBtn, updateBtn;
        final TextView titleText;

        View sPopup = getLayoutInflater().inflate(R.layout.popup_suggestion, null);

        titleLayout = sPopup.findViewById(R.id.title_layout);
        titleText = sPopup.findViewById(R.id.txtBigTitle);
        closeBtn = sPopup.findViewById(R.id.exitBtn);
        updateBtn = sPopup.findViewById(R.id.btnUpdate);
        categoryList = sPopup.findViewById(R.id.rv_category);

        GradientDrawable titleShape = new GradientDrawable();
        titleShape.setShape(GradientDrawable.RECTANGLE);
        // Corner radius in pixels; only the top corners of the title band are rounded.
        int radius = 30;
        titleShape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        titleShape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleShape);

        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(resources.getString(R.string.suggestion));

        updateBtn.setText(resources.getString(R.string.update));

        GradientDrawable btnShape = new GradientDrawable();
        btnShape.setShape(GradientDrawable.RECTANGLE);
        btnShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});

        btnShape.setColor(Color.parseColor(secondaryColor));
        updateBtn.setBackgroundDrawable(btnShape);

        updateBtn.setTextColor(Color.parseColor(buttonColor));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sPopup);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        categoryList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds the list object current now; a later AttributeFetchTask installs a new
        // list and leaves this one in the open dialog.
        categoryList.setAdapter(new SuggestionCategoryAdapter(context, suggestionCategories));

        closeBtn.setOnClickListener(new TravelListingDialogClickListener(this, dialog));
        // The update button listener gets the title and the dialog, so it can apply the checked
        // suggestions and close the dialog.
        updateBtn.setOnClickListener(new TravelFilterApplyListener(this, title, dialog));
    }

    /**
     * Capitalises each run of ASCII letters and leaves all other characters as they are; example
     * "local-food" becomes "Local-Food" and "MOST popular" becomes "Most Popular".
     */
    private String capitalizeWords(String input) {
        StringBuffer sb = new StringBuffer();
        // CASE_INSENSITIVE without the Unicode flag matches only ASCII letters, so an accented
        // letter splits a word into two runs.
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        // Each run becomes its first letter upper-cased and the rest lower-cased; the text between
        // runs is copied unchanged.
        while (matcher.find()) {
            matcher.appendReplacement(sb,
                    matcher.group(1).toUpperCase() +
                            matcher.group(2).toLowerCase());
        }
        // appendTail adds whatever follows the last run, such as a trailing digit or dash.
        return matcher.appendTail(sb).toString();
    }

    /**
     * A category filter choice from the mname array: name is what mnameFilter is matched against,
     * description the text shown when it is set.
     */
    public class Category {
        String name, description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * List of category choices for the filter sheet; each row shows the description, or the name
     * when the description is empty or "null".
     */
    public class CategoryAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.CategoryAdapter.CategoryHolder> {
        final Travel_Listing_Activity activity = Travel_Listing_Activity.this;
        Context context;
        ArrayList<Category> categoryList;

        public CategoryAdapter(Context context, ArrayList<Category> categoryList) {
            this.context = context;
            this.categoryList = categoryList;
        }

        @Override
        public Travel_Listing_Activity.CategoryAdapter.CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.CategoryAdapter.CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.CategoryAdapter.CategoryHolder holder, int position) {
            // The position comes from the recycler, so it is always within the list.
            Category category = categoryList.get(position);

            holder.nameText.setText(category.getDescription());
            // getDescription must not be null; the load tasks fill it with JSONObject.getString,
            // which yields the text "null" for a JSON null, hence the check for that text.
            if (category.getDescription().equalsIgnoreCase("null") || category.getDescription().isEmpty()) {
                holder.nameText.setText(category.getName());
            } else {
                holder.nameText.setText(category.getDescription());
            }

            // A new listener is set on every bind, so the holder's listener is never null when a
            // bound row is clicked.
            holder.setListener(new TravelFilterListener2(this, category));

        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        /**
         * The whole row is clickable; a click reports the row's layout position to the listener
         * set in onBindViewHolder.
         */
        public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            SelectionListener listener;

            public CategoryHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the position as currently drawn, so the listener reads
                // the item the user tapped.
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * A subcategory choice from the sname array; the load tasks fill name from foreign_name.
     */
    public class Subcategory {
        String name, description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * Same as CategoryAdapter, for subcategories: description shown, name when the description is
     * empty or "null".
     */
    public class SubcategoryAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.SubcategoryAdapter.SubcategoryHolder> {
        final Travel_Listing_Activity listingActivity = Travel_Listing_Activity.this;
        Context context;
        ArrayList<Subcategory> subcategoryList;

        public SubcategoryAdapter(Context context, ArrayList<Subcategory> subcategoryList) {
            this.context = context;
            this.subcategoryList = subcategoryList;
        }

        @Override
        public Travel_Listing_Activity.SubcategoryAdapter.SubcategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.SubcategoryAdapter.SubcategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.SubcategoryAdapter.SubcategoryHolder holder, int position) {
            Subcategory subcategory = subcategoryList.get(position);

            // The description must be non-null; the JSON text "null" is treated like an empty
            // description.
            if (subcategory.getDescription().equalsIgnoreCase("null") || subcategory.getDescription().isEmpty()) {
                holder.nameText.setText(subcategory.getName());
            } else {
                holder.nameText.setText(subcategory.getDescription());
            }

            holder.setListener(new TravelFilterListener3(this, subcategory));

        }

        @Override
        public int getItemCount() {
            return subcategoryList.size();
        }

        public class SubcategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            SelectionListener listener;

            public SubcategoryHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * One star rating from the star array of a stay response, held as text.
     */
    public class StarItem {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Rows show each star value followed by the localised star word, such as "4" and then the star
     * label.
     */
    public class StarAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.StarAdapter.StarHolder> {
        final Travel_Listing_Activity outer = Travel_Listing_Activity.this;
        Context context;
        ArrayList<StarItem> starItems;

        public StarAdapter(Context context, ArrayList<StarItem> articleItems) {
            this.context = context;
            this.starItems = articleItems;
        }

        @Override
        public Travel_Listing_Activity.StarAdapter.StarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.StarAdapter.StarHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.StarAdapter.StarHolder holder, int position) {
            StarItem articleItem = starItems.get(position);
            // The value is shown as received, with no check.
            holder.nameText.setText(articleItem.getName() + " " + resources.getString(R.string.star));

            holder.setListener(new TravelCategoryListener(this, articleItem));

        }

        @Override
        public int getItemCount() {
            return starItems.size();
        }

        public class StarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            SelectionListener listener;

            public StarHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * A special filter choice from the special array, filled with the special value as name and
     * its description.
     */
    public class SpecialItem {
        String name, description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Same pattern as the category adapter, for specials.
     */
    public class SpecialAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.SpecialAdapter.SpecialHolder> {
        final Travel_Listing_Activity activity = Travel_Listing_Activity.this;
        Context context;
        ArrayList<SpecialItem> specialList;

        public SpecialAdapter(Context context, ArrayList<SpecialItem> articleItems) {
            this.context = context;
            this.specialList = articleItems;
        }

        @Override
        public Travel_Listing_Activity.SpecialAdapter.SpecialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.SpecialAdapter.SpecialHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.SpecialAdapter.SpecialHolder holder, int position) {
            SpecialItem articleItem = specialList.get(position);
            holder.nameText.setText(articleItem.getDescription());
            // The description must be non-null; the text "null" counts as empty.
            if (articleItem.getDescription().equalsIgnoreCase("null") || articleItem.getDescription().isEmpty()) {
                holder.nameText.setText(articleItem.getName());
            } else {
                holder.nameText.setText(articleItem.getDescription());
            }
            holder.setListener(new TravelFilterCallback(this, articleItem));

        }

        @Override
        public int getItemCount() {
            return specialList.size();
        }

        public class SpecialHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            SelectionListener listener;

            public SpecialHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * An amenity choice; getName returns the value field and getValue returns the name field, and
     * updateFilterLabels matches cboxFilter with getValue and shows getName.
     */
    public class Keyword {
        String name, value;

        /**
         * Returns the value field.
         */
        public String getName() {
            return value;
        }

        public String getValue() {
            return name;
        }

    }

    /**
     * Rows show getName, and getValue when getName is empty or the text "null".
     */
    public class KeywordAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.KeywordAdapter.KeywordHolder> {
        final Travel_Listing_Activity activity = Travel_Listing_Activity.this;
        Context context;
        ArrayList<Keyword> keywordItems;

        public KeywordAdapter(Context context, ArrayList<Keyword> articleItems) {
            this.context = context;
            this.keywordItems = articleItems;
        }

        @Override
        public Travel_Listing_Activity.KeywordAdapter.KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.KeywordAdapter.KeywordHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.KeywordAdapter.KeywordHolder holder, int position) {
            Keyword keyword = keywordItems.get(position);
            holder.nameText.setText(keyword.getName());
            // getName must be non-null for this check.
            if (keyword.getName().equalsIgnoreCase("null") || keyword.getName().isEmpty()) {
                holder.nameText.setText(keyword.getValue());
            } else {
                holder.nameText.setText(keyword.getName());
            }

            holder.setListener(new LocationFilterCallback(this, keyword));

        }

        @Override
        public int getItemCount() {
            return keywordItems.size();
        }

        public class KeywordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            SelectionListener listener;

            public KeywordHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * One attribute from the attribute response: id holds attribute_id, and checked starts false
     * and records the row's checkbox state.
     */
    public class SuggestionItem {
        String name;
        String id;
        boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    /**
     * Rows of attributes inside one suggestion group, each with a checkbox.
     */
    public class SuggestionItemAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.SuggestionItemAdapter.SuggestionItemHolder> {
        Context context;
        ArrayList<SuggestionItem> list;

        public SuggestionItemAdapter(Context context, ArrayList<SuggestionItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Travel_Listing_Activity.SuggestionItemAdapter.SuggestionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_suggestion_item, parent, false);
            return new Travel_Listing_Activity.SuggestionItemAdapter.SuggestionItemHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.SuggestionItemAdapter.SuggestionItemHolder holder, int position) {
            SuggestionItem suggestionItem = list.get(position);
            holder.nameText.setText(suggestionItem.getName());
            // Sets the checkbox to match the item's state before the new listener is attached.
            if (suggestionItem.isChecked()) {
                holder.checkBox.setChecked(true);
            } else if (!suggestionItem.isChecked()) {
                holder.checkBox.setChecked(false);
            }

            // The check listener gets the item so a tap can update its checked flag.
            holder.checkBox.setOnCheckedChangeListener(new TravelFilterListener4(this, suggestionItem));

            holder.setListener(new TravelListingCallbackAdapter(this));
        }

        /**
         * Each position has its own view type, so a holder is reused only at its own position and
         * its old listener always belongs to the same item.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Ids are positions, stable only while the list does not change order.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class SuggestionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            CheckBox checkBox;
            SelectionListener listener;

            public SuggestionItemHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                checkBox = itemView.findViewById(R.id.checkbox);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * A group of attributes from AttributeFetchTask; expanded decides whether its item list is
     * visible and starts false.
     */
    public class SuggestionCategory {
        String name, categoryKey;
        boolean expanded;
        ArrayList<SuggestionItem> items;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public ArrayList<SuggestionItem> getItems() {
            return items;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public void setItems(ArrayList<SuggestionItem> items) {
            this.items = items;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

    }

    /**
     * Groups of attributes in the suggestion sheet, each with a nested list of SuggestionItem
     * rows.
     */
    public class SuggestionCategoryAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder> {
        Context context;
        ArrayList<SuggestionCategory> list;

        public SuggestionCategoryAdapter(Context context, ArrayList<SuggestionCategory> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_suggestion_category, parent, false);
            return new Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder holder, int position) {
            SuggestionCategory suggestionCategory = list.get(position);
            holder.nameText.setText(suggestionCategory.getName());
            // A new layout manager and adapter are built for the nested list on every bind, over
            // the group's own item list.
            holder.subList.setLayoutManager(new LinearLayoutManager(context));
            holder.subList.setAdapter(new SuggestionItemAdapter(context, suggestionCategory.getItems()));


            // Expanded groups show the list with a downward arrow, collapsed ones hide it with a
            // right arrow.
            if (suggestionCategory.isExpanded()) {
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.arrow.setImageResource(R.drawable.arrow_bottom);
            } else if (!suggestionCategory.isExpanded()) {
                holder.listLayout.setVisibility(View.GONE);
                holder.arrow.setImageResource(R.drawable.arrow_right);
            }

            // The toggle listener gets the group and the holder so it can change the expanded flag
            // and the visibility.
            holder.nameText.setOnClickListener(new TravelExpandToggleClickListener(this, suggestionCategory, holder));

            holder.setListener(new TravelListingCallback(this));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class SuggestionCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            RecyclerView subList;
            RelativeLayout listLayout, categoryLayout;
            ImageView arrow;
            SelectionListener listener;

            /**
             * Holders start collapsed; onBindViewHolder then applies the group's own state.
             */
            public SuggestionCategoryHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                subList = itemView.findViewById(R.id.rv_suggestion_list);
                listLayout = itemView.findViewById(R.id.list_layout);
                categoryLayout = itemView.findViewById(R.id.category_layout);
                arrow = itemView.findViewById(R.id.img_arrow);

                // The list is hidden at creation and shown only when its group is expanded.
                listLayout.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.arrow_right);

                GradientDrawable btnShape = new GradientDrawable();
                btnShape.setShape(GradientDrawable.RECTANGLE);
                btnShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
                // quaternaryColor and buttonColor are parsed for every new holder, so they too
                // must hold valid colours.
                btnShape.setColor(Color.parseColor(quaternaryColor));
                categoryLayout.setBackgroundDrawable(btnShape);

                nameText.setTextColor(Color.parseColor(buttonColor));

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * The main listing list; gridMode picks between the grid and list card layouts and is fixed
     * for the life of the adapter.
     */
    public class ListingAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.ListingAdapter.ListingHolder> {
        final Travel_Listing_Activity activity = Travel_Listing_Activity.this, travelListingActivity = activity;
        Context context;
        ArrayList<BookingInfo> bookingInfos;
        /**
         * Boxed, holding the value passed to the constructor.
         */
        Boolean gridMode;

        public ListingAdapter(Context context, ArrayList<BookingInfo> bookingInfos, boolean gridMode) {
            this.context = context;
            this.bookingInfos = bookingInfos;
            this.gridMode = gridMode;
        }

        @Override
        public Travel_Listing_Activity.ListingAdapter.ListingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Every holder uses the layout chosen at construction, since the mode never changes.
            if (gridMode) {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, parent, false);
            }

            return new Travel_Listing_Activity.ListingAdapter.ListingHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.ListingAdapter.ListingHolder holder, int position) {
            BookingInfo bookingInfo = bookingInfos.get(position);

            // The image path is built from the listing's region value, which the load tasks set
            // from pid.
            String itemImage = "http://images.example/image/travel/upload/" + bookingInfo.region + "/re-image1_l.jpg";
            System.out.println("IMAGE URL " + itemImage);
            // Picasso loads the image into the holder, fitting it inside the view; the placeholder
            // shows while loading and another drawable on failure.
            com.squareup.picasso.RequestCreator kBuilder = com.squareup.picasso.Picasso.with(context).load(itemImage);
            kBuilder.fit();
            kBuilder.centerInside();
            kBuilder.placeholder(R.drawable.img_placeholder);
            kBuilder.error(R.drawable.progress_animation);
            kBuilder.into(holder.itemImage);
            // The load tasks store the title through setPrice, so this shows the listing name.
            holder.nameText.setText(bookingInfo.getPrice());

            // Joins the non-empty getImage and getType values, which the tasks fill from mname and
            // ccity, with the distance when above 0.
            ArrayList<String> details = new ArrayList<>();
            if (!bookingInfo.getImage().equals("")) {
                details.add(bookingInfo.getImage());
            }
            if (!bookingInfo.getType().equals("")) {
                details.add(bookingInfo.getType());
            }
            // The distance has two decimals with US digits; example 1.234 gives "1.23KM".
            if (bookingInfo.getWeight() > 0) {
                String distanceStr = String.format(Locale.US, "%.2f", bookingInfo.getWeight()) + "KM";
                details.add(distanceStr);
            }

            // Example: values "A" and "B" and distance 1.234 give "A . B . 1.23KM"; no details
            // give an empty line.
            String itemType = "";
            for (int i = 0; i < details.size(); i++) {
                if (i == 0) {
                    itemType = details.get(i);
                } else {
                    itemType += " . " + details.get(i);
                }
            }
            holder.typeText.setText(itemType);

            // A positive minimum price shows with US grouping and two decimals; example 1234.5
            // gives "RM1,234.50 /night".
            if (bookingInfo.getTotal() > 0) {
                String priceStr = String.format(Locale.US, "%,.2f", bookingInfo.getTotal());
                holder.priceText.setText("RM" + priceStr + " /night");
            } else if (bookingInfo.getTotal() == 0) {
                // A zero price hides the price text; since each position has its own view type,
                // this hidden state stays with this row.
                holder.priceText.setVisibility(View.GONE);
            }


            // The listener gets the listing so a tap can open its details.
            holder.mainLayout.setOnClickListener(new TravelListingClickListener(this, bookingInfo));

            // The rating is divided by 10 and then by 2; example an overall rating of 80 gives
            // 4.0.
            float rating = (float) (bookingInfo.getRating() / 10.0 / 2.0);
            holder.ratingBar.setRating(rating);

            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.typeText.setTextColor(Color.parseColor("#ffffff"));
            holder.priceText.setTextColor(Color.parseColor("#ffffff"));

            holder.suggestionLayout.setOnClickListener(new TravelCategoryClickListener(this, bookingInfo));

            // The suggestion area shows only for logged-in users who have attribute groups loaded.
            if (loginStatus.equals("1")) {
                if (suggestionCategories.size() > 0) {
                    holder.suggestionLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.suggestionLayout.setVisibility(View.GONE);
                }

            } else {
                holder.suggestionLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return bookingInfos.size();
        }

        public class ListingHolder extends RecyclerView.ViewHolder {
            RelativeLayout mainLayout;
            ImageView itemImage;
            TextView nameText, typeText, priceText, bookNowText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowButton, suggestionLayout;

            /**
             * Binds the card views, labels the booking button and sizes the image from the screen
             * width stored in the ScreenResolution preferences.
             */
            public ListingHolder(View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main_layout);
                itemImage = itemView.findViewById(R.id.img_item);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                bookNowButton = itemView.findViewById(R.id.btnBookNow);
                suggestionLayout = itemView.findViewById(R.id.layout_suggestion);
                bookNowText = itemView.findViewById(R.id.txtBookNow);
                // The booking text is set here but the button is hidden below.
                bookNowText.setText(resources.getString(R.string.hotel_book_now));
                suggestionLayout.setVisibility(View.GONE);


                if (gridMode) {
                    // Screen width falls back to 700 when none is stored.
                    int screenWidth = getSharedPreferences("ScreenResolution", MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams params = itemImage.getLayoutParams();
                    // Grid images are half the width and 1.2 times that tall; example 700 gives
                    // 350 by 420.
                    params.width = screenWidth / 2;
                    params.height = (int) (params.width * 1.2);
                    itemImage.setAdjustViewBounds(true);
                    itemImage.setLayoutParams(params);
                } else {
                    int screenWidth = getSharedPreferences("ScreenResolution", MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams params = itemImage.getLayoutParams();
                    // List images are the full width and 0.6 of it tall; example 700 gives 700 by
                    // 420.
                    params.width = screenWidth;
                    params.height = (int) (screenWidth * 0.6);
                    itemImage.setAdjustViewBounds(true);
                    itemImage.setLayoutParams(params);
                }


                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
                shape.setStroke(2, Color.parseColor("#ffffff"));
                bookNowButton.setBackgroundDrawable(shape);

                // Hidden in both layouts after being styled.
                bookNowButton.setVisibility(View.GONE);

            }
        }

    }

    /**
     * A sort choice: key is sent as the type parameter, label is the localised text.
     */
    public class SortOption {

        public void setKey(String key) {
            this.key = key;
        }

        String key;

        public String getKey() {
            return key;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        String label;

        public String getLabel() {
            return label;
        }

    }

    /**
     * List of sort options; each row shows the label and a tap goes to the row listener with the
     * chosen option.
     */
    public class SortAdapter extends RecyclerView.Adapter<Travel_Listing_Activity.SortAdapter.SortHolder> {
        final Travel_Listing_Activity activity = Travel_Listing_Activity.this;
        Context context;
        ArrayList<SortOption> sortOptions;

        public SortAdapter(Context context, ArrayList<SortOption> sortOptions) {
            this.context = context;
            this.sortOptions = sortOptions;
        }

        @Override
        public Travel_Listing_Activity.SortAdapter.SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new Travel_Listing_Activity.SortAdapter.SortHolder(view);
        }

        @Override
        public void onBindViewHolder(Travel_Listing_Activity.SortAdapter.SortHolder holder, int position) {
            // The list is the screen's sortOptions, filled by loadSortOptions.
            SortOption sortOption = sortOptions.get(position);
            String label = sortOption.getLabel();
            holder.nameText.setText(label);

            holder.setListener(new TravelPageSelectListener(this, sortOption));

        }

        @Override
        public int getItemCount() {
            return sortOptions.size();
        }

        public class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText;
            SelectionListener listener;

            public SortHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * A stay category entry: label holds the raw name and key the description, and the first entry
     * pairs the label "all" with the localised all text as key.
     */
    public class HotelFilter {

        public void setLabel(String label) {
            this.label = label;
        }

        String label;

        public void setKey(String key) {
            this.key = key;
        }

        String key;
    }

    /**
     * Loads the next page, or a wider band, and adds only new items for the current category;
     * onPostExecute decides whether to ask again.
     */
    public class NextPageListingTask extends AsyncTask<String, String, String> {

        /**
         * Set when a network or JSON error stops the request, and then the error dialog shows
         * instead of any update.
         */
        boolean failed = false;
        String errorMessage = "";
        String jsonResult = "";
        /**
         * Number of new items of the current category that this page added.
         */
        int added = 0;
        /**
         * Number of items in the response, counted before any filtering.
         */
        int offerCount = 0;
        // doInBackground runs off the main thread, where the list and the filter sheet read the
        // screen's lists, so the page is built apart and put in place in onPostExecute: new
        // listings go to found, checked for duplicates against shownListings, a copy taken in
        // onPreExecute, and the four filter lists below shadow the screen's lists of those names.
        ArrayList<BookingInfo> shownListings, found = new ArrayList<>();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Subcategory> subcategories = new ArrayList<>();
        ArrayList<SpecialItem> specials = new ArrayList<>();
        ArrayList<StarItem> stars = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Copied on the main thread before the background step, so the duplicate check reads a
            // list the screen does not change meanwhile.
            shownListings = new ArrayList<>(listings);
        }

        @Override
        protected String doInBackground(String... creds) {

            // Widens the band by 5 km before every request, in the background step; it runs in
            // addition to the steps onPostExecute adds.
            maxRadius += 5;

            // The URL uses page, radius and maxRadius as they stand when this step runs.
            String url2 = buildListingUrl();

            // Adds the language code after all other parameters.
            String url3 = appendLanguage(url2);
            try {

                // getResponseCode sends the request; getInputStream then throws IOException for an
                // HTTP error status, which sends the task to the error dialog.
                HttpsURLConnection con = (HttpsURLConnection) new URL(url3).openConnection();
                con.setRequestMethod("GET");

                // The code is only logged; the status decides nothing here.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL LISTINGGGGGG 2 : " + url3);
                System.out.println("Response Code : " + responseCode);

                // Lines are joined with no separator, which JSON parsing does not need.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                jsonResult = response.toString();

                try {
                    JSONObject jsonSend = new JSONObject(jsonResult);

                    // A response without a result array throws JSONException and fails the whole
                    // page.
                    JSONArray jsonArray = jsonSend.getJSONArray("result");

                    // The raw count is kept for onPostExecute, which compares it with 50 and 0.
                    offerCount = jsonArray.length();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BookingInfo bookingInfo = new BookingInfo();
                        String cate = jsonObject.getString("cate");
                        String merchantid = jsonObject.getString("merchantid");
                        String ctitle = jsonObject.getString("ctitle");
                        String cintro = jsonObject.getString("cintro");
                        String cstreet = jsonObject.getString("cstreet");
                        String cposcode = jsonObject.getString("cposcode");
                        String ccity = jsonObject.getString("ccity");
                        String cstate = jsonObject.getString("cstate");
                        String ccountry = jsonObject.getString("ccountry");
                        String telno = jsonObject.getString("telno");
                        String gmap = jsonObject.getString("gmap");
                        String tmp_min_price = jsonObject.getString("min_price");
                        double min_price = 0;
                        // A JSON null arrives as the text "null", which gives a price of 0 and so
                        // hides the price in the row.
                        if (!tmp_min_price.equals("null")) {
                            min_price = Double.parseDouble(tmp_min_price);
                        }
                        String transaction_url = jsonObject.getString("transaction_url");
                        String mname = jsonObject.getString("mname");
                        String mname_v = jsonObject.getString("mname_v");
                        String sname_v = jsonObject.getString("sname_v");
                        String special_v = jsonObject.getString("special_v");
                        String tmp_lat = jsonObject.getString("lat");
                        double lat = 0;
                        if (!tmp_lat.equals("null")) {
                            // "null", empty and a single space give 0; otherwise commas are
                            // removed before parsing, so "1,234.5" reads as 1234.5.
                            if (!tmp_lat.equals("") && !tmp_lat.equals(" ")) {
                                lat = Double.parseDouble(tmp_lat.replace(",", ""));
                            }
                        }
                        String tmp_lng = jsonObject.getString("lng");
                        double lng = 0;
                        if (!tmp_lng.equals("null")) {
                            if (!tmp_lng.equals("") && !tmp_lng.equals(" ")) {
                                lng = Double.parseDouble(tmp_lng.replace(",", ""));
                            }
                        }
                        String pid = jsonObject.getString("pid");
                        String post_name = jsonObject.getString("post_name");
                        int counter = 0;
                        // counter is optional and defaults to 0. distance and overall_total_rating
                        // are required: a missing required key throws JSONException and fails the
                        // whole response, and none of its listings is shown.
                        if (jsonObject.has("counter")) {
                            counter = jsonObject.getInt("counter");
                        }
                        double distance = jsonObject.getDouble("distance");
                        double total_rating = jsonObject.getDouble("overall_total_rating");

                        // skip listings that are already shown
                        boolean exist = false;
                        // Compares pid, stored in the region field, against every listing already
                        // shown or taken from this page, so each received item costs one pass over
                        // the list.
                        for (int ii = 0; ii < shownListings.size(); ii++) {
                            BookingInfo shown = shownListings.get(ii);
                            if (shown.getRegion().equals(pid)) {
                                exist = true;
                                System.out.println("same listing this removed " + post_name);
                                break;
                            }
                        }

                        // Setter names do not match the data: setPrice takes the title, setRegion
                        // the pid used for duplicate checks and images, setImage mname, setType
                        // ccity, setWeight the distance and setRating the overall rating.
                        bookingInfo.setName(cate);
                        bookingInfo.setPhone(merchantid);
                        bookingInfo.setPrice(ctitle);
                        bookingInfo.setEmail(cintro);
                        bookingInfo.setCity(cstreet);
                        bookingInfo.setZipCode(cposcode);
                        bookingInfo.setType(ccity);
                        bookingInfo.setColor(cstate);
                        bookingInfo.setSize(ccountry);
                        bookingInfo.setBrand(telno);
                        bookingInfo.setCategory(gmap);
                        bookingInfo.setTotal(min_price);
                        bookingInfo.setDescription(transaction_url);
                        bookingInfo.setImage(mname);
                        bookingInfo.setOwner(sname_v);
                        bookingInfo.setPromoCode(mname_v);
                        bookingInfo.setReference(special_v);
                        bookingInfo.setRatio(lat);
                        bookingInfo.setScore(lng);
                        bookingInfo.setRegion(pid);
                        bookingInfo.setLogoUrl(post_name);
                        bookingInfo.setRank(counter);
                        bookingInfo.setWeight(distance);
                        bookingInfo.setRating(total_rating);

                        // Keeps the whole item's JSON text on the listing.
                        String label = jsonObject.toString();
                        bookingInfo.setLabel(label);

                        // Items of another category are skipped, as are items already shown; each
                        // kept item is also added to shownListings, so a duplicate later on the
                        // same page is skipped too.
                        if (cate.equals(searchBy)) {
                            if (!exist) {
                                added++;
                                shownListings.add(bookingInfo);
                                found.add(bookingInfo);
                            }
                        }

                    }

                    // A missing mname array fails the whole page; for stay the entries go to
                    // hotelFilters and categories stays empty.
                    JSONArray jsonArrayMname = jsonSend.getJSONArray("mname");
                    categories.clear();
                    if (searchBy.equals("stay")) {

                        // hotelFilters is the screen's own list, rebuilt here directly with "all"
                        // first.
                        hotelFilters.clear();
                        HotelFilter hf = new HotelFilter();
                        hf.setKey(resources.getString(R.string.travel_hotel_all));
                        hf.setLabel("all");
                        hotelFilters.add(hf);
                        for (int i = 0; i < jsonArrayMname.length(); i++) {
                            HotelFilter hotelFilter = new HotelFilter();
                            JSONObject jsonObject = jsonArrayMname.getJSONObject(i);
                            String mname = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            hotelFilter.setLabel(mname);
                            hotelFilter.setKey(description);
                            hotelFilters.add(hotelFilter);
                        }
                    } else {
                        // For every other key each mname entry becomes a Category with its name
                        // and description.
                        for (int i = 0; i < jsonArrayMname.length(); i++) {
                            Category category = new Category();
                            JSONObject jsonObject = jsonArrayMname.getJSONObject(i);
                            String mname = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            category.setName(mname);
                            category.setDescription(description);
                            categories.add(category);
                        }
                    }

                    // Subcategories are required; each takes its foreign_name as name.
                    JSONArray jsonArraySname = jsonSend.getJSONArray("sname");
                    subcategories.clear();
                    for (int i = 0; i < jsonArraySname.length(); i++) {
                        Subcategory subcategory = new Subcategory();
                        JSONObject jsonObject = jsonArraySname.getJSONObject(i);
                        String sname = jsonObject.getString("foreign_name");
                        String description = jsonObject.getString("description");
                        subcategory.setName(sname);
                        subcategory.setDescription(description);
                        subcategories.add(subcategory);
                    }

                    specials.clear();
                    // Specials are optional and stay empty when the key is missing.
                    if (jsonSend.has("special")) {
                        JSONArray jsonArraySpecial = jsonSend.getJSONArray("special");
                        for (int i = 0; i < jsonArraySpecial.length(); i++) {
                            SpecialItem specialItem = new SpecialItem();
                            JSONObject jsonObject = jsonArraySpecial.getJSONObject(i);
                            String special = jsonObject.getString("special");
                            String description = jsonObject.getString("description");
                            specialItem.setName(special);
                            specialItem.setDescription(description);
                            specials.add(specialItem);
                        }
                    }

                    stars.clear();
                    // Stars are read for stay only.
                    if (searchBy.equals("stay")) {

                        if (jsonSend.has("star")) {
                            String star = jsonSend.getString("star");
                            // The value is read as text first and parsed as an array only when
                            // longer than 10 characters; example ["3","4"] is 9 characters and
                            // adds no stars, while ["3","4","5"] is 13 and adds all three.
                            if (star.length() > 10) {
                                JSONArray jsonArraySname2 = jsonSend.getJSONArray("star");
                                for (int i = 0; i < jsonArraySname2.length(); i++) {
                                    StarItem starItem = new StarItem();
                                    String starText = jsonArraySname2.getString(i);
                                    System.out.println("BBBB " + starText);
                                    starItem.setName(starText);
                                    stars.add(starItem);
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Keeps the parse error and the body for the error dialog, so a partly parsed
                    // page is not shown.
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException error) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = error.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // On the main thread: failures show the dialog, otherwise the page and the four filter
            // lists are put in place.
            super.onPostExecute(response);
            // On failure nothing is added, page and radius stay, and the loading flag of the
            // scroll listener is not reset.
            if (failed) {

                showErrorDialog(errorMessage);

            } else {

                // Adds the new items to the very list the adapter holds.
                listings.addAll(found);
                Travel_Listing_Activity.this.categories = categories;
                Travel_Listing_Activity.this.subcategories = subcategories;
                Travel_Listing_Activity.this.specials = specials;
                Travel_Listing_Activity.this.stars = stars;
                System.out.println(offerCount + " XXXPPPPPPPPP TWO " + added);
                listingAdapter.notifyDataSetChanged();
                // Lets the scroll listener ask for another page when the user next reaches the
                // end.
                listScrollListener.resetLoading();
                // The empty view follows the total list, not just this page.
                if (listings.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                } else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // A full page of 50 with nothing new moves to the next page and waits for the next
                // scroll; a page with new items also moves on.
                if (offerCount == 50 && added == 0) {
                    page++;
                } else {
                    if (added == 0 || offerCount == 0) {
                        // nothing new on this page: widen the radius and search again
                        page = 1;
                        // An empty page, or one with nothing new, widens by 5 more and starts a
                        // new task from page 1 at once; with the extra 5 in doInBackground each
                        // such round adds 10 km. Example: maxrad 30 becomes 35 here and 40 in the
                        // next request.
                        maxRadius += 5;
                        // Widening stops once maxRadius reaches 510 km.
                        if (maxRadius < 510) {

                            // Only a response with no items at all counts toward retryCount; a
                            // page of duplicates resets it.
                            if (offerCount == 0) {
                                retryCount++;
                            } else {
                                retryCount = 0;
                            }
                            NextPageListingTask nextPageListingTask = new NextPageListingTask();
                            nextPageListingTask.execute();

                        } else {
                            // Marks the end of widening.
                            retryCount = 8;
                        }


                    } else {
                        page++;
                    }
                }

            }
        }
    }

    /**
     * Loads the first page for the current state, shows a progress ring meanwhile and may start
     * NextPageListingTask when the page is small.
     */
    public class ListingLoadTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed first thing in onPostExecute.
         */
        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";
        String jsonResult = "";
        int offerCount = 0;
        // As in NextPageListingTask, the response is built apart from the lists the screen reads
        // and put in place in onPostExecute; the four filter lists shadow the screen's.
        ArrayList<BookingInfo> found = new ArrayList<>();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Subcategory> subcategories = new ArrayList<>();
        ArrayList<SpecialItem> specials = new ArrayList<>();
        ArrayList<StarItem> stars = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the request starts.
            dialog = createProgressDialog(context);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... creds) {
            // The band comes from the radius; radius 5 gives 0 to 10, and radius 20 gives 20 to
            // 25.
            if (radius == 5) {
                minRadius = 0;
                maxRadius = 10;
            } else {
                minRadius = radius;
                maxRadius = radius + 5;
            }


            // Built after the band is set, so the request carries these values.
            String url2 = buildListingUrl();

            String url3 = appendLanguage(url2);
            try {

                HttpsURLConnection con = (HttpsURLConnection) new URL(url3).openConnection();
                con.setRequestMethod("GET");
                // connect opens the connection explicitly; getResponseCode below would open it
                // too.
                con.connect();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL LISTINGGGGGG 1 : " + url3);
                System.out.println("Response Code : " + responseCode);

                // An HTTP error status makes getInputStream throw, which fails the load.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                jsonResult = response.toString();

                try {
                    JSONObject jsonSend = new JSONObject(jsonResult);

                    JSONArray jsonArray = jsonSend.getJSONArray("result");

                    // Kept for onPostExecute, which acts on 0, fewer than 5 and exactly 50.
                    offerCount = jsonArray.length();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BookingInfo bookingInfo = new BookingInfo();
                        String cate = jsonObject.getString("cate");
                        String merchantid = jsonObject.getString("merchantid");
                        String ctitle = jsonObject.getString("ctitle");
                        String cintro = jsonObject.getString("cintro");
                        String cstreet = jsonObject.getString("cstreet");
                        String cposcode = jsonObject.getString("cposcode");
                        String ccity = jsonObject.getString("ccity");
                        String cstate = jsonObject.getString("cstate");
                        String ccountry = jsonObject.getString("ccountry");
                        String telno = jsonObject.getString("telno");
                        String gmap = jsonObject.getString("gmap");
                        String tmp_min_price = jsonObject.getString("min_price");
                        double min_price = 0;
                        if (!tmp_min_price.equals("null")) {
                            min_price = Double.parseDouble(tmp_min_price);
                        }

                        String transaction_url = jsonObject.getString("transaction_url");
                        String mname = jsonObject.getString("mname");
                        String mname_v = jsonObject.getString("mname_v");
                        String sname_v = jsonObject.getString("sname_v");
                        String special_v = jsonObject.getString("special_v");
                        String tmp_lat = jsonObject.getString("lat");
                        double lat = 0;
                        if (!tmp_lat.equals("null")) {
                            if (!tmp_lat.equals("") && !tmp_lat.equals(" ")) {
                                lat = Double.parseDouble(tmp_lat.replace(",", ""));
                            }
                        }
                        String tmp_lng = jsonObject.getString("lng");
                        double lng = 0;
                        if (!tmp_lng.equals("null")) {
                            if (!tmp_lng.equals("") && !tmp_lng.equals(" ")) {
                                lng = Double.parseDouble(tmp_lng.replace(",", ""));
                            }
                        }
                        String pid = jsonObject.getString("pid");
                        String post_name = jsonObject.getString("post_name");
                        int counter = 0;
                        if (jsonObject.has("counter")) {
                            counter = jsonObject.getInt("counter");
                        }
                        double distance = jsonObject.getDouble("distance");
                        double total_rating = jsonObject.getDouble("overall_total_rating");

                        bookingInfo.setName(cate);
                        bookingInfo.setPhone(merchantid);
                        bookingInfo.setPrice(ctitle);
                        bookingInfo.setEmail(cintro);
                        bookingInfo.setCity(cstreet);
                        bookingInfo.setZipCode(cposcode);
                        bookingInfo.setType(ccity);
                        bookingInfo.setColor(cstate);
                        bookingInfo.setSize(ccountry);
                        bookingInfo.setBrand(telno);
                        bookingInfo.setCategory(gmap);
                        bookingInfo.setTotal(min_price);
                        bookingInfo.setDescription(transaction_url);
                        bookingInfo.setImage(mname);
                        bookingInfo.setOwner(sname_v);
                        bookingInfo.setPromoCode(mname_v);
                        bookingInfo.setReference(special_v);
                        bookingInfo.setRatio(lat);
                        bookingInfo.setScore(lng);
                        bookingInfo.setRegion(pid);
                        bookingInfo.setLogoUrl(post_name);
                        bookingInfo.setRank(counter);
                        bookingInfo.setWeight(distance);
                        bookingInfo.setRating(total_rating);

                        String label = jsonObject.toString();
                        bookingInfo.setLabel(label);
                        // Appended to listings without a duplicate or category check. The callers
                        // shown clear listings before starting this task, except the
                        // advanced-option retry, which follows an empty response.
                        found.add(bookingInfo);

                    }

                    JSONArray jsonArrayMname = jsonSend.getJSONArray("mname");
                    categories.clear();
                    if (searchBy.equals("stay")) {

                        hotelFilters.clear();
                        HotelFilter hf = new HotelFilter();
                        hf.setKey(resources.getString(R.string.travel_hotel_all));
                        hf.setLabel("all");
                        hotelFilters.add(hf);
                        for (int i = 0; i < jsonArrayMname.length(); i++) {
                            HotelFilter hotelFilter = new HotelFilter();
                            JSONObject jsonObject = jsonArrayMname.getJSONObject(i);
                            String mname = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            hotelFilter.setLabel(mname);
                            hotelFilter.setKey(description);
                            hotelFilters.add(hotelFilter);
                        }
                    } else {
                        for (int i = 0; i < jsonArrayMname.length(); i++) {
                            Category category = new Category();
                            JSONObject jsonObject = jsonArrayMname.getJSONObject(i);
                            String mname = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            category.setName(mname);
                            category.setDescription(description);
                            categories.add(category);
                        }
                    }

                    JSONArray jsonArraySname = jsonSend.getJSONArray("sname");
                    subcategories.clear();
                    for (int i = 0; i < jsonArraySname.length(); i++) {
                        Subcategory subcategory = new Subcategory();
                        JSONObject jsonObject = jsonArraySname.getJSONObject(i);
                        String sname = jsonObject.getString("foreign_name");
                        String description = jsonObject.getString("description");
                        subcategory.setName(sname);
                        subcategory.setDescription(description);
                        subcategories.add(subcategory);
                    }

                    specials.clear();
                    if (jsonSend.has("special")) {
                        JSONArray jsonArraySpecial = jsonSend.getJSONArray("special");
                        for (int i = 0; i < jsonArraySpecial.length(); i++) {
                            SpecialItem specialItem = new SpecialItem();
                            JSONObject jsonObject = jsonArraySpecial.getJSONObject(i);
                            String special = jsonObject.getString("special");
                            String description = jsonObject.getString("description");
                            specialItem.setName(special);
                            specialItem.setDescription(description);
                            specials.add(specialItem);
                        }
                    }

                    stars.clear();
                    if (searchBy.equals("stay")) {

                        if (jsonSend.has("star")) {
                            String star = jsonSend.getString("star");
                            if (star.length() > 10) {
                                JSONArray jsonArraySname2 = jsonSend.getJSONArray("star");
                                for (int i = 0; i < jsonArraySname2.length(); i++) {
                                    StarItem starItem = new StarItem();
                                    String starText = jsonArraySname2.getString(i);
                                    System.out.println("BBBB " + starText);
                                    starItem.setName(starText);
                                    stars.add(starItem);
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException error) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = error.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before any other work, including on failure.
            dialog.dismiss();
            if (failed) {

                showErrorDialog(errorMessage);

            } else {

                // Adds every parsed item, with no category or duplicate check.
                listings.addAll(found);
                Travel_Listing_Activity.this.categories = categories;
                Travel_Listing_Activity.this.subcategories = subcategories;
                Travel_Listing_Activity.this.specials = specials;
                Travel_Listing_Activity.this.stars = stars;
                listingAdapter.notifyDataSetChanged();

                System.out.println("XXXPPPPPPPPP ONE " + offerCount);
                // An advanced option with no results is dropped from the preferences and the
                // field, then the search runs again without it and the "you may also like" note
                // shows.
                if (!advOpt.equals("") && offerCount == 0) {
                    // no results with the advanced option: drop it and search again
                    SharedPreferences advPref = getSharedPreferences("ChosenTravelSearch", MODE_PRIVATE);
                    SharedPreferences.Editor advEd = advPref.edit();
                    advEd.putString("advopt", "");
                    advEd.apply();
                    advOpt = "";
                    ListingLoadTask task = new ListingLoadTask();
                    task.execute();

                    // Shown right away; the retried load queues behind this task and keeps the
                    // note until clearFilters or GeocodeTask hides it.
                    smallMessageText.setVisibility(View.VISIBLE);
                } else {

                    // A full page of 50 moves to page 2; a shorter page resets to page 1 and
                    // widens the band by 5.
                    if (offerCount == 50) {
                        page++;
                    } else {
                        page = 1;
                        maxRadius += 5;
                    }

                    // Fewer than 5 items widen once more and fetch at once. Example: radius 5 and
                    // 3 items give maxRadius 10, then 15, then 25 here, then 30 in
                    // NextPageListingTask's request.
                    if (offerCount < 5) {
                        maxRadius += 10;
                        // Runs after this task, since AsyncTask.execute runs tasks one at a time.
                        new NextPageListingTask().execute();
                    }

                    if (listings.size() > 0) {
                        noItemLayout.setVisibility(View.GONE);
                        // Jumps back to the top once a fresh list has items.
                        travelRecycler.scrollToPosition(0);
                    } else {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Runs after the advanced option may have been cleared, so the category button
                // shows the state actually in effect.
                updateFilterButtons();
            }
        }
    }

    /**
     * Turns a latitude and longitude into a locality name through the Google Geocoding API,
     * caching bodies in the Place_geocode preferences; in travel mode it then resets the search to
     * that place and reloads.
     */
    public class GeocodeTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String status;
        boolean failed = false;
        String errorMessage = "";
        String locality = "";
        String json = "";
        double lat;
        double lng;
        String mode;
        String query;
        String eventDate;

        public GeocodeTask(double lat, double lng, String mode, String query, String eventDate) {

            this.lat = lat;
            this.lng = lng;
            this.mode = mode;
            this.query = query;
            this.eventDate = eventDate;

        }

        @Override
        protected String doInBackground(String... creds) {

            // Two decimals at most with US digits and half-even rounding; example 3.14159 gives
            // "3.14" and 101.5 gives "101.5".
            DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            String geoLat = decimalFormat.format(lat);
            String geoLng = decimalFormat.format(lng);

            // Points that round to the same two decimals share one cache entry.
            SharedPreferences locationCache = getSharedPreferences("Place_geocode", MODE_PRIVATE);

            // Key example: placejson_3.14_101.5; a missing entry gives the empty default.
            json = locationCache.getString("placejson_" + geoLat + "_" + geoLng, "");
            // Anything shorter than 10 characters counts as no cache entry. Every fetched body
            // without an error_message is stored and reused for those coordinates afterwards.
            if (json.length() < 10) {
                // The key comes from app resources and goes into the request URL; the log uses the
                // masked copy.
                String apiKey = getResources().getString(R.string.google_maps_c3_api);
                String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + geoLat + "," + geoLng + "&key=" + apiKey;
                // the API key is kept out of the log output
                String loggedUrl = url.replace("&key=" + apiKey, "&key=***");

                System.out.print(loggedUrl);
                try {

                    // A failed connection or HTTP error status ends up in the IOException handler
                    // and the error dialog.
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("GET");

                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + loggedUrl);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    System.out.println(response.toString());
                    json = response.toString();

                    // The editor also holds the last coordinates, but nothing is written unless
                    // apply runs below.
                    SharedPreferences.Editor ed = locationCache.edit();
                    ed.putString("lat", geoLat);
                    ed.putString("lng", geoLng);
                    ed.putString("placejson_" + geoLat + "_" + geoLng, json);
                    // Bodies with an error_message are not stored, so an error is fetched again
                    // next time instead of being reused.
                    if (!json.contains("\"error_message\"")) {
                        ed.apply();
                    }

                } catch (IOException er) {

                    Log.e("error", "cannot fetch data 1");
                    failed = true;
                    errorMessage = er.getMessage();

                }

            }

            // A body from a failed request is still empty here, so no parsing is tried.
            if (!json.equals("")) {
                try {
                    JSONObject jsonSend = new JSONObject(json);
                    // An error body sets status to its message and leaves locality empty.
                    if (jsonSend.has("error_message")) {

                        status = jsonSend.getString("error_message");

                    } else {

                        status = "none";
                        JSONArray results = jsonSend.getJSONArray("results");

                        // Walks every component of every result; each one typed locality
                        // overwrites the last, so the last such component wins.
                        for (int i = 0; i < results.length(); i++) {

                            JSONObject obj = results.getJSONObject(i);

                            if (obj.has("address_components")) {

                                JSONArray address_components = obj.getJSONArray("address_components");

                                for (int j = 0; j < address_components.length(); j++) {

                                    JSONObject objComp = address_components.getJSONObject(j);

                                    JSONArray types = objComp.getJSONArray("types");

                                    for (int k = 0; k < types.length(); k++) {

                                        // Only the type "locality" is used; an address with none
                                        // leaves the place name empty.
                                        if (types.get(k).toString().equals("locality")) {
                                            locality = objComp.getString("long_name");
                                        }

                                    }

                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        protected void onPostExecute(String response) {

            super.onPostExecute(response);
            dialog.dismiss();
            // On failure the error dialog shows and nothing is reset.
            if (failed) {

                showErrorDialog(errorMessage);

            } else {

                // A latitude of exactly 0 counts as no location and shows the toast instead.
                if (lat != 0) {

                    if (mode.equals("travel")) {
                        // Cleared and redrawn at once, so the old items vanish before the new
                        // load.
                        listings.clear();
                        listingAdapter.notifyDataSetChanged();
                        placeName = locality;
                        latitude = lat;
                        longitude = lng;
                        // Radius and page go back to their first-load values; the five filters,
                        // keywords and sort stay as they are.
                        radius = 5;
                        page = 1;
                        // The query argument becomes the category for the new load.
                        searchBy = query;
                        System.out.println(" dgkjskgkjghdfgdfk " + query + " --- " + searchBy);
                        // Old attribute groups are dropped until the fetch below returns new ones.
                        suggestionCategories.clear();
                        updateFilterButtons();
                        // Queued behind this task, as AsyncTask runs tasks one at a time.
                        ListingLoadTask task = new ListingLoadTask();
                        task.execute();

                        smallMessageText.setVisibility(View.GONE);

                        // Suggestions are fetched again only for logged-in users.
                        if (loginStatus.equals("1")) {
                            AttributeFetchTask attributeFetchTask = new AttributeFetchTask(searchBy);
                            attributeFetchTask.execute();
                        }
                    } else if (!mode.equals("deals")) {
                        mode.equals("product");
                    }

                } else {

                    // Shown through the application context with a localised message.
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();

                }

            }
        }

    }

    /**
     * Asks the hotel service who owns a listing, then opens the booking screen, the hotel details
     * screen, or the travel details screen.
     */
    public class HotelOwnerTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        boolean failed = false;
        String message = "", jsonReceived = "";
        String errorMessage = "";
        /**
         * companyId stays "0" unless a response with status OK supplies one, and "0" sends the
         * user to the travel details screen.
         */
        String companyId = "0", hotelId, paymentMethod;
        String postId, postName, hotelName, responseMessage, ownerJson, extraInfo;
        boolean onlineBooking;
        double minPrice;

        public HotelOwnerTask(String postId, String postName, String hotelName, String extraInfo, double minPrice, boolean onlineBooking, String jsonReceived) {

            this.postId = postId;
            this.postName = postName;
            this.hotelName = hotelName;
            this.extraInfo = extraInfo;
            this.minPrice = minPrice;
            this.onlineBooking = onlineBooking;
            this.jsonReceived = jsonReceived;

        }

        @Override
        protected void onPreExecute() {

            // Created and shown on the main thread before the request.
            dialog = createProgressDialog(context);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... creds) {

            // Form body with a leading &, so the first form pair is empty and post_id follows it.
            String postVar = "&post_id=" + this.postId;

            // Content-Length is the UTF-8 byte count, while DataOutputStream.writeBytes sends the
            // low 8 bits of each char, so the two match only while the body is ASCII.
            int postDataLength = postVar.getBytes(Charset.forName("UTF-8")).length;

            // The service address comes from app resources, with the action in the query string
            // and the language added after it.
            String hotelDomain = getResources().getString(R.string.app_url_api_hotel);
            String API = "?form=miscapps&action=showowner";
            String urlString = hotelDomain + API;
            urlString = appendLanguage(urlString);

            try {

                HttpsURLConnection con = (HttpsURLConnection) new URL(urlString).openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                // Set before setDoOutput and before the body is written, since request properties
                // cannot change once the connection is open.
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                // The body is sent before getResponseCode below reads the reply.
                out.writeBytes(postVar);
                out.flush();
                out.close();

                // An HTTP error status makes getInputStream throw, which shows the error dialog.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + postVar);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jsonSend = new JSONObject(response.toString());

                    // The status key is required; a missing one throws JSONException.
                    String status = jsonSend.getString("status");

                    responseMessage = response.toString();
                    // OK needs a result object with company_id, hotel_id and payment_method; any
                    // other status keeps only the message and leaves companyId "0".
                    if (status.equals("OK")) {

                        message = "none";

                        ownerJson = jsonSend.toString();
                        JSONObject jsonObject = new JSONObject(ownerJson);
                        // Reads the result from a fresh parse of the same JSON text.
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        companyId = jsonResult.getString("company_id");
                        hotelId = jsonResult.getString("hotel_id");
                        paymentMethod = jsonResult.getString("payment_method");

                    } else {

                        // A non-OK reply must still hold a message, or parsing fails.
                        message = jsonSend.getString("message");

                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException error) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = error.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress ring is dismissed after either branch, at the end of this method.
            if (failed) {

                showErrorDialog(errorMessage);


            } else {

                // A non-zero company id opens a hotel screen; "0" opens the travel details screen.
                if (!companyId.equals("0")) {

                    String fromDateText = "", toDateText = "";
                    // The dates go back out as dd-MM-yyyy, or as empty text when none were given;
                    // onCreate sets toDate whenever fromDate is set.
                    if (fromDate != null) {
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        fromDateText = dateFormat.format(fromDate);
                        toDateText = dateFormat.format(toDate);
                    }

                    // onlineBooking picks the booking screen; otherwise the hotel details screen
                    // gets the post and place as well.
                    if (onlineBooking) {
                        Intent intent = new Intent(context, Hotel_Booking_Multiple.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("hotel_name", hotelName);
                        bundle.putString("payment_method", paymentMethod);
                        bundle.putString("fromDate", fromDateText);
                        bundle.putString("toDate", toDateText);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Hotel_Details_Page.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("post_id", postId);
                        bundle.putString("place_name", placeName);
                        bundle.putString("post_name", postName);
                        bundle.putString("payment_method", paymentMethod);
                        bundle.putString("fromDate", fromDateText);
                        bundle.putString("toDate", toDateText);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {
                    // The travel details screen gets the post, category, place and the original
                    // JSON text.
                    Intent intent = new Intent(context, Travel_Details.class);
                    intent.putExtra("POST_NAME", postName);
                    intent.putExtra("SEARCH_BY", searchBy);
                    intent.putExtra("PID", postId);
                    intent.putExtra("PLACE_NAME", placeName);
                    // Always passes 0.0 as the minimum price.
                    intent.putExtra("MIN_PRICE", 0.0);
                    intent.putExtra("JSON_RECEIVED", jsonReceived);
                    startActivity(intent);

                }
            }
            // Dismissed after the next screen is started, and also after the error dialog.
            dialog.dismiss();
        }

    }

    /**
     * Sends one attribute for a post to the listing service and refreshes the suggestions after
     * success.
     */
    public class AssignAttributeTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";
        String postId, attributeId;

        public AssignAttributeTask(String postId, String attributeId) {
            this.postId = postId;
            this.attributeId = attributeId;
        }

        @Override
        protected void onPreExecute() {
            dialog = createProgressDialog(context);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... creds) {

            // The attribute text is added right after the post id, with no separator added here;
            // platform=c3 ends the body.
            String postVar = "&post_id=" + this.postId + this.attributeId + "&platform=c3";
            SharedPreferences loginItem = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String access_key = loginItem.getString("access_key", "null");
            // The access key is added only for logged-in users; a missing key would be the text
            // "null".
            if (loginStatus.equals("1")) {
                postVar += "&aKey=" + access_key;
            }

            // Same Content-Length rule as HotelOwnerTask: the byte count matches what writeBytes
            // sends only for ASCII text.
            int postDataLength = postVar.getBytes(Charset.forName("UTF-8")).length;

            // The URL ends in "?", so appendLanguage yields "?&lang=" and the code.
            String urlString = appendLanguage("https://listings.example/business/listing/on/assign-attr/?");

            try {

                HttpsURLConnection con = (HttpsURLConnection) new URL(urlString).openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                out.writeBytes(postVar);
                out.flush();
                out.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlString);
                // the access key is kept out of the log output
                System.out.println("Post parameters : " + postVar.replace("&aKey=" + access_key, "&aKey=***"));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    // Only checks that the reply is JSON; nothing in it is read.
                    new JSONObject(response.toString());

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException error) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = error.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (failed) {

                showErrorDialog(errorMessage);


            } else {

                // Reloads the attribute groups so the suggestions reflect the newly assigned
                // attribute.
                if (loginStatus.equals("1")) {

                    AttributeFetchTask attributeFetchTask = new AttributeFetchTask(searchBy);
                    attributeFetchTask.execute();
                }

            }
            // Dismissed in both outcomes.
            dialog.dismiss();
        }

    }

    /**
     * Loads the attribute groups for one category key; they decide whether rows show their
     * suggestion area and fill the suggestion sheet.
     */
    public class AttributeFetchTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";
        /**
         * The key is fixed at construction and copied into each group.
         */
        String categoryKey;
        // Shadows the screen's list, which the listing rows and the suggestion sheet read: it is
        // filled off the main thread and put in place in onPostExecute.
        ArrayList<SuggestionCategory> suggestionCategories = new ArrayList<>();

        public AttributeFetchTask(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... creds) {
            SharedPreferences languagePref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
            // Reads the language again and stores it in the screen's field, from the background
            // step.
            language = languagePref.getString("language", "en");
            // The category key goes into the URL unencoded.
            String url = "https://listings.example/business/listing/on/attribute/?cate=" + categoryKey + "&platform=c3";

            // Either branch adds lang_id=1, so every request carries it; appendLanguage adds the
            // language code after it.
            if (!language.equals("") && !language.equals("en")) {
                url += "&lang_id=1";
            } else {
                url += "&lang_id=1";
            }

            SharedPreferences loginItem = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String access_key = loginItem.getString("access_key", "null");
            // The access key is sent only for logged-in users.
            if (loginStatus.equals("1")) {
                url += "&aKey=" + access_key;
            }
            // The language code is added last, after the key.
            String url2 = appendLanguage(url);
            // the access key is kept out of the log output
            String loggedUrl = url2.replace("&aKey=" + access_key, "&aKey=***");
            System.out.print(loggedUrl);

            try {

                HttpsURLConnection con = (HttpsURLConnection) new URL(url2).openConnection();
                con.setRequestMethod("GET");
                con.connect();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + loggedUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());
                String responseText = response.toString();

                try {
                    JSONObject jsonSend = new JSONObject(responseText);

                    JSONArray jsonArray = jsonSend.getJSONArray("result");

                    // Put in place only once the whole response has parsed. After a network error
                    // or bad JSON, the previous suggestions stay.
                    suggestionCategories.clear();

                    // Each result entry needs a name and a list; a missing one fails the whole
                    // fetch and keeps the previous groups.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sname = jsonObject.getString("name");
                        // Each list entry must have name and attribute_id.
                        JSONArray jsonArray2 = jsonObject.getJSONArray("list");

                        ArrayList<SuggestionItem> items = new ArrayList<>();
                        items.clear();

                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            String name = jsonObject2.getString("name");
                            String attributeId = jsonObject2.getString("attribute_id");

                            SuggestionItem suggestionItem = new SuggestionItem();
                            suggestionItem.setName(name);
                            suggestionItem.setId(attributeId);
                            // Every item starts unchecked, so earlier ticks are not carried over
                            // to a reload.
                            suggestionItem.setChecked(false);
                            items.add(suggestionItem);

                        }

                        SuggestionCategory suggestionCategory = new SuggestionCategory();
                        suggestionCategory.setName(sname);
                        // All groups get the key the task was built with.
                        suggestionCategory.setCategoryKey(categoryKey);
                        suggestionCategory.setItems(items);
                        suggestionCategory.setExpanded(false);

                        suggestionCategories.add(suggestionCategory);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException error) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = error.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // On failure the error dialog shows and the previous groups stay in place.
            if (failed) {

                showErrorDialog(errorMessage);

            } else {

                // The adapter is refreshed only when the new list has groups; with an empty list,
                // rows already drawn change only as they are bound again.
                Travel_Listing_Activity.this.suggestionCategories = suggestionCategories;
                if (suggestionCategories.size() > 0) {
                    listingAdapter.notifyDataSetChanged();
                }

            }
        }

    }

}
