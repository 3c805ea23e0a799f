/*
 * Lists travel businesses around a coordinate for one category (eat, play, see, shop, stay or
 * other) and lets the user narrow that list. onCreate reads the coordinate, category and optional
 * stay dates from the intent extras and themes the screen from stored colors. updateSearchHint
 * then starts a ListingFetchTask, which builds the query from the shared filter fields, appends
 * the parsed rows to bookingList and refills the filter option lists. Bottom dialogs for category,
 * sort, radius and filters edit those same fields through listener classes that are handed this
 * activity. Choosing a place runs GeocodeTask, which resets paging and starts a new fetch;
 * OfferFetchTask marks rows that carry offers, and HotelOwnerLookupTask decides which booking or
 * details screen to open for a post.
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
 * Implements OnConnectionFailedListener so that a Google API client failure closes the screen.
 * Most state sits in package-private fields, and the many listener classes built below are handed
 * this activity as their first argument.
 */
public class Travel_Listing_Affliate_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(new LatLng(-34.041458, 150.7901),
            new LatLng(-33.682247, 151.383362));
    TextView placesSearchField, categoryButton, sortButton, radiusButton, filterButton;
    /**
     * Theme colors are kept as strings and passed to Color.parseColor each time they are used. A
     * missing key yields the text null, which parseColor rejects with an exception, so the
     * AppColorTheme preferences must be filled before this screen opens.
     */
    String themeTitle, language, loginStatus, primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor,
            agent, placeName, searchBy, filterBy;
    Resources resources;
    /**
     * Empty means no sort is chosen. Otherwise it holds one of the values from loadSortOptions,
     * which is sent as the type parameter and used to find the sort button's label.
     */
    String sortType = "";
    RecyclerView drawerList, additionalDrawerList;
    RecyclerView travelList;
    FloatingActionButton viewToggleButton;
    ArrayList<KeyValue> themeItems = new ArrayList<>();
    Context activityContext, localizedContext;
    LinearLayout emptyLayout;
    TextView noItemMessage;
    /**
     * Chooses between the two-column grid and the single list in setupResultList; updateSearchHint
     * sets it back to false whenever it builds a new adapter.
     */
    boolean gridView = false;
    RelativeLayout topPanel;

    /**
     * Supplies the list of place fields that the autocomplete intent asks for.
     */
    PlaceFieldHolder placesSession;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Kept so that setupResultList can detach the old listener before it attaches one built for
     * the new layout manager.
     */
    private EndlessScrollListener scrollListener;
    StayAdapter stayAdapter;
    /**
     * The same list instance is handed to SortAdapter, so loadSortOptions refills it in place
     * rather than replacing it.
     */
    ArrayList<SortOption> sortList = new ArrayList<>();
    Dialog sortDialog, filterDialog;
    LoginPage loginPage;
    /**
     * Distance window in kilometres, sent as minrad and maxrad. ListingFetchTask recomputes both
     * from radius at the start of every fetch.
     */
    int minRadius = 0;
    int maxRadius = 50;
    int pageOffset = 0;
    /**
     * Parsed from the fromDate and toDate extras. fromDate is assigned only after both strings
     * parse, so a non-null fromDate always comes with a non-null toDate.
     */
    Date fromDate, toDate;
    DrawerLayout drawerLayout;
    /**
     * A radius of 5 acts as the default: the header shows the generic radius title, and the fetch
     * asks for the 0 to 50 window instead of a band starting at radius.
     */
    int radius = 5, transparent;
    /**
     * Built once in onCreate for the full-screen place search.
     */
    Intent autocompleteIntent;
    double latitude, longitude;
    /**
     * Working copy of radius while the radius dialog is open; showRadiusPopup copies radius into
     * it each time the dialog opens.
     */
    int radiusDraft = 5;
    /**
     * Codes of the chosen filters. Empty means the filter is not set: buildListingUrl then leaves
     * out its parameter, and refreshFilterLabels shows the bare title.
     */
    String categoryCode = ""
            , subcategoryCode = ""
            , starCode = ""
            , specialCode = ""
            , amenityCode = "";

    TextView bigTitle;

    TextView categoryLabel, subcategoryLabel, specialLabel, amenitiesLabel;
    RelativeLayout exitLayout, doneLayout, backBtnLayout;
    LinearLayout frontLayout;
    RelativeLayout categoryLayout, snameLayout, backLayout, categorySpecialLayout, categoryAmenitiesLayout;


    /**
     * 1-based page number sent to the listing API. A full page of 50 rows moves it on, and a
     * shorter page resets it to 1.
     */
    int page = 1;

    int counter2 = 0;
    int unusedCounter;
    /**
     * Option lists for the filter dialog. ListingFetchTask clears and refills the hotel, category,
     * subcategory, special and star lists from each response.
     */
    ArrayList<HotelFilterItem> hotelFilters = new ArrayList<>();
    ArrayList<CategoryItem> categoryFilters = new ArrayList<>();
    ArrayList<SubcategoryItem> subcategoryFilters = new ArrayList<>();
    ArrayList<StarItem> starFilters = new ArrayList<>();
    ArrayList<SpecialItem> specialFilters = new ArrayList<>();
    ArrayList<AmenityItem> amenityFilters = new ArrayList<>();

    /**
     * Runs the agent check only when the stored agent value is neither empty nor the text null,
     * which is what getString returns here when the key is missing.
     */
    private void checkAgentLogin() {
        SharedPreferences login = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = login.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker dc = new AgentChecker();
            dc.check(activityContext);
        }
    }

    /**
     * Builds and shows the bottom filter dialog. The view fields assigned here are the ones
     * refreshFilterLabels writes to, so this method must run before refreshFilterLabels is used
     * anywhere.
     */
    final void showFilterPopup() {
        View dialog = this.getLayoutInflater().inflate(R.layout.popup_filter_travel, null);

        RelativeLayout title_layout = dialog.findViewById(R.id.title_layout);
        bigTitle = dialog.findViewById(R.id.txtBigTitle);
        exitLayout = dialog.findViewById(R.id.exitBtn_layout);
        doneLayout = dialog.findViewById(R.id.doneBtn_layout);
        Button exitBtn = dialog.findViewById(R.id.exitBtn);
        Button doneBtn = dialog.findViewById(R.id.doneBtn);
        Button resetBtn = dialog.findViewById(R.id.resetBtn);

        backBtnLayout = dialog.findViewById(R.id.backBtn_layout);
        subcategoryLabel = dialog.findViewById(R.id.txtSname);
        categoryLabel = dialog.findViewById(R.id.txtMname);
        amenitiesLabel = dialog.findViewById(R.id.txtAmenities);
        specialLabel = dialog.findViewById(R.id.txtSpecial);
        Button backBtn = dialog.findViewById(R.id.backBtn);
        Button nextcatBtn = dialog.findViewById(R.id.nextcatBtn);
        Button nextsnameBtn = dialog.findViewById(R.id.nextsnameBtn);
        Button nextcatspecialBtn = dialog.findViewById(R.id.nextcatspecialBtn);
        Button nextcatamenitiesBtn = dialog.findViewById(R.id.nextcatamenitiesBtn);

        frontLayout = dialog.findViewById(R.id.front_layout);
        categoryLayout = dialog.findViewById(R.id.category_layout);
        snameLayout = dialog.findViewById(R.id.sname_layout);
        backLayout = dialog.findViewById(R.id.back_layout);
        categorySpecialLayout = dialog.findViewById(R.id.categoryspecial_layout);
        categoryAmenitiesLayout = dialog.findViewById(R.id.categoryamenities_layout);

        RecyclerView filter_rv = dialog.findViewById(R.id.filter_rv);

        bigTitle.setText(resources.getString(R.string.travel_filter));
        resetBtn.setText(resources.getString(R.string.travel_reset_filter));

        bigTitle.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // All eight radii are zero, so the title strip has square corners, unlike the rounded
        // strips of the other popups.
        shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);

        GradientDrawable selectedItem = new GradientDrawable();
        selectedItem.setShape(GradientDrawable.RECTANGLE);
        selectedItem.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        selectedItem.setColor(Color.parseColor(secondaryColor));
        resetBtn.setBackgroundDrawable(selectedItem);
        resetBtn.setTextColor(Color.parseColor(buttonColor));

        // The back row starts hidden, so the dialog opens on its front page of filter groups.
        backBtnLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);

        // Must run after the layouts above are found, because it sets their text and visibility
        // from the current codes and option lists.
        refreshFilterLabels();
        // Snapshot of the five codes taken before the user changes anything. It is handed to the
        // cancel listener and to the final exit listener.
        final String tempCategoryCode = categoryCode;
        final String tempSubcategoryCode = subcategoryCode;
        final String tempStarCode = starCode;
        final String tempSpecialCode = specialCode;
        final String tempAmenityCode = amenityCode;
        // Unlike the other popups, the dialog is kept in a field, so code outside this method can
        // reach it.
        filterDialog = new Dialog(activityContext);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(dialog);
        filterDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps every setting except the width, which
        // widens to the full screen; the gravity set below then anchors the sheet to the bottom.
        lp.copyFrom(filterDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.getWindow().setAttributes(lp);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.show();

        // The dialog is cancelable, so the back key or a tap outside it reaches this listener,
        // which holds the snapshot codes.
        filterDialog.setOnCancelListener(new TravelListingAffliateCancelListener(this, tempCategoryCode, tempSubcategoryCode, tempStarCode, tempSpecialCode, tempAmenityCode));


        exitBtn.setOnClickListener(new AffiliateDialogDismissListener(this));

        doneBtn.setOnClickListener(new ResetAffiliateFilterClickListener(this));

        resetBtn.setOnClickListener(new RefreshClickListener(this));


        // Each group's next button gets the same filter_rv from this dialog along with the
        // activity.
        nextcatBtn.setOnClickListener(new ListToggleClickListener(this, filter_rv));
        nextsnameBtn.setOnClickListener(new TravelFilterClickListener3(this, filter_rv));
        nextcatspecialBtn.setOnClickListener(new FilterSpecialClickListener(this, filter_rv));
        nextcatamenitiesBtn.setOnClickListener(new ShowAmenitiesListener(this, filter_rv));

        backBtn.setOnClickListener(new TravelFilterResetClickListener(this));
        // A view holds only one click listener, so this call replaces the one set on exitBtn
        // above; on tap only this listener runs, holding the saved subcategory code.
        exitBtn.setOnClickListener(new AffiliateSelectionClickListener(this, tempSubcategoryCode));
    }

    /**
     * Shows the bottom category picker. Each category button's listener receives this dialog
     * together with the activity. The eat and shop boxes are hidden, but their buttons still get
     * listeners.
     */
    final void showNearbyPopup() {
        View dialog = this.getLayoutInflater().inflate(R.layout.popup_nearby_travel, null);

        TextView bigTitle = dialog.findViewById(R.id.txtBigTitle);
        Button btnNearby = dialog.findViewById(R.id.btnNearby);
        Button btnSearch = dialog.findViewById(R.id.btnSearch);
        Button btnspecialized = dialog.findViewById(R.id.btnspecialized);

        RelativeLayout exitBtnLayout = dialog.findViewById(R.id.exitBtn_layout);
        RelativeLayout backBtnLayout = dialog.findViewById(R.id.backBtn_layout);
        Button exitBtn = dialog.findViewById(R.id.exitBtn);
        Button backBtn = dialog.findViewById(R.id.backBtn);
        LinearLayout autocompleteLayout = dialog.findViewById(R.id.autocomplete_layout);
        LinearLayout btnlayout = dialog.findViewById(R.id.buttonlayout);
        LinearLayout btnlayout2 = dialog.findViewById(R.id.item_layout);

        TextView autocomplete_places = dialog.findViewById(R.id.autocomplete_places);

        RelativeLayout title_layout = dialog.findViewById(R.id.title_layout);

        LinearLayout buttonLayout = dialog.findViewById(R.id.buttonlayout);

        Button btnEat = dialog.findViewById(R.id.btn_eat);
        Button btnPlay = dialog.findViewById(R.id.btn_play);
        Button btnSee = dialog.findViewById(R.id.btn_see);
        Button btnShop = dialog.findViewById(R.id.btn_shop);
        Button btnStay = dialog.findViewById(R.id.btn_stay);

        RelativeLayout layoutEat = dialog.findViewById(R.id.btn_eat_box);
        RelativeLayout layoutPlay = dialog.findViewById(R.id.btn_play_box);
        RelativeLayout layoutSee = dialog.findViewById(R.id.btn_see_box);
        RelativeLayout layoutShop = dialog.findViewById(R.id.btn_shop_box);
        RelativeLayout layoutStay = dialog.findViewById(R.id.btn_stay_box);

        TextView txtEat = dialog.findViewById(R.id.label_eat);
        TextView txtPlay = dialog.findViewById(R.id.label_play);
        TextView txtSee = dialog.findViewById(R.id.label_see);
        TextView txtShop = dialog.findViewById(R.id.label_shop);
        TextView txtStay = dialog.findViewById(R.id.label_stay);

        TextView txtMuslim = dialog.findViewById(R.id.label_muslim);
        TextView txtLocal = dialog.findViewById(R.id.label_local);
        TextView txtVegetarian = dialog.findViewById(R.id.label_vegetarian);

        ImageView imgEat = dialog.findViewById(R.id.img_eat);
        ImageView imgPlay = dialog.findViewById(R.id.img_play);
        ImageView imgSee = dialog.findViewById(R.id.img_see);
        ImageView imgShop = dialog.findViewById(R.id.img_shop);
        ImageView imgStay = dialog.findViewById(R.id.img_stay);

        TextView txtClearLocation = dialog.findViewById(R.id.txtClearLocation);
        txtClearLocation.setVisibility(View.GONE);

        LinearLayout filterLayout = dialog.findViewById(R.id.filter_layout);
        filterLayout.setVisibility(View.GONE);

        CheckBox checkbox_halal = dialog.findViewById(R.id.checkbox_halal);
        CheckBox checkbox_local = dialog.findViewById(R.id.checkbox_local);
        CheckBox checkbox_veg = dialog.findViewById(R.id.checkbox_veg);

        // hide the eat and shop options
        layoutEat.setVisibility(View.GONE);
        layoutShop.setVisibility(View.GONE);

        bigTitle.setText(resources.getString(R.string.travel_discover));
        txtEat.setText(resources.getString(R.string.nearby_eat));
        txtPlay.setText(resources.getString(R.string.nearby_play));
        txtSee.setText(resources.getString(R.string.nearby_see));
        txtShop.setText(resources.getString(R.string.nearby_shop));
        txtStay.setText(resources.getString(R.string.nearby_stay));
        txtMuslim.setText(resources.getString(R.string.nearby_muslim));
        txtLocal.setText(resources.getString(R.string.nearby_local));
        txtVegetarian.setText(resources.getString(R.string.nearby_vegetarian));
        btnspecialized.setText(resources.getString(R.string.nearby_specialized_trip));
        txtClearLocation.setText(resources.getString(R.string.nearby_clear));

        // Both states map to the same grey, so a checkbox's tint stays the same whether or not it
        // is checked.
        ColorStateList states = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.parseColor("#969696"),
                        Color.parseColor("#969696")
                }
        );
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkbox_halal, states);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkbox_local, states);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkbox_veg, states);

        // The dialog is created and shown before the remaining styling runs, so the colors and
        // shapes below apply to views that are already on screen.
        final Dialog dialog7 = new Dialog(activityContext);
        dialog7.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog7.setContentView(dialog);
        dialog7.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog7.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog7.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog7.getWindow().setAttributes(lp);
        dialog7.getWindow().setGravity(Gravity.BOTTOM);
        dialog7.show();

        txtClearLocation.setTextColor(getResources().getColor(R.color.white));
        btnspecialized.setTextColor(Color.parseColor(buttonColor));
        bigTitle.setTextColor(getResources().getColor(R.color.white));

        btnspecialized.setTextColor(Color.parseColor(buttonColor));
        bigTitle.setTextColor(getResources().getColor(R.color.white));

        btnNearby.setText(resources.getString(R.string.nearby_location));
        btnNearby.setTextColor(getResources().getColor(R.color.white));

        btnSearch.setText(resources.getString(R.string.search_location));


        btnSearch.setTextColor(Color.parseColor(primaryColor));

        // Opens on the category buttons: exit is shown, while back, the autocomplete box and the
        // nearby/search row are hidden.
        exitBtnLayout.setVisibility(View.VISIBLE);
        backBtnLayout.setVisibility(View.GONE);
        autocompleteLayout.setVisibility(View.GONE);

        btnspecialized.setVisibility(View.VISIBLE);
        btnlayout2.setVisibility(View.VISIBLE);

        btnlayout.setVisibility(View.GONE);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners round by 30 px.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);

        GradientDrawable menuBottomShape = new GradientDrawable();
        menuBottomShape.setShape(GradientDrawable.RECTANGLE);
        menuBottomShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        menuBottomShape.setColor(Color.parseColor(toolbarColor));
        buttonLayout.setBackgroundDrawable(menuBottomShape);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gd.setColor(Color.parseColor(secondaryColor));
        btnspecialized.setBackgroundDrawable(gd);

        GradientDrawable sd2 = new GradientDrawable();
        sd2.setShape(GradientDrawable.RECTANGLE);
        sd2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        sd2.setColor(getResources().getColor(R.color.white));
        autocompleteLayout.setBackgroundDrawable(sd2);

        // Every listener below receives dialog7, the only handle to this popup.
        exitBtn.setOnClickListener(new DialogDismissClickListener3(this, dialog7));

        btnEat.setOnClickListener(new AffiliateSearchClickListener(this, dialog7));

        btnPlay.setOnClickListener(new TravelFetchDialogListener(this, dialog7));

        btnShop.setOnClickListener(new AffiliateLocationListener(this, dialog7));

        btnSee.setOnClickListener(new AffiliateSearchClickListener2(this, dialog7));

        btnspecialized.setOnClickListener(new AffiliateOtherSearchListener(this, dialog7));

        btnStay.setOnClickListener(new AffiliateLocationClickListener(this, dialog7));
    }

    /**
     * Shows the radius slider dialog. radiusDraft is reset from radius first, so a value left from
     * an earlier opening does not carry over.
     */
    final void showRadiusPopup() {
        radiusDraft = radius;

        //Dialog
        View dialog = this.getLayoutInflater().inflate(R.layout.popup_radius, null);

        RelativeLayout title_layout = dialog.findViewById(R.id.title_layout);
        TextView bigTitleMenu = dialog.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialog.findViewById(R.id.exitBtn);
        TextView txtRadius = dialog.findViewById(R.id.txtRadius);
        SeekBar seekBarRadius = dialog.findViewById(R.id.seekBar);
        Button doneBtn = dialog.findViewById(R.id.doneBtn);

        loadSortOptions();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);

        bigTitleMenu.setTextColor(getResources().getColor(R.color.white));
        bigTitleMenu.setText(resources.getString(R.string.travel_filter_radius));

        final Dialog dialog2 = new Dialog(activityContext);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(dialog);
        dialog2.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog2.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog2.getWindow().setAttributes(lp);
        dialog2.getWindow().setGravity(Gravity.BOTTOM);
        dialog2.show();

        //set radius
        seekBarRadius.setProgress(radius);
        txtRadius.setText(resources.getString(R.string.travel_filter_radius) + " : " + radius + " " + resources.getString(R.string.travel_distance_km));

        // The setProgress call above runs against the slider's default maximum of 100, and this
        // then lowers the maximum to 95, which clamps any larger radius. The change listener is
        // attached afterwards, so neither call reaches it.
        seekBarRadius.setMax(95);
        seekBarRadius.setOnSeekBarChangeListener(new RadiusSeekBarListener(this, txtRadius));

        // The done and exit listeners each receive the dialog along with the activity.
        doneBtn.setOnClickListener(new ResetTravelFilterClickListener(this, dialog2));

        exitBtn.setOnClickListener(new TravelAffiliateDismissListener(this, dialog2));
    }

    /**
     * Rebuilds sortList for the current language, shows it in a list and keeps the dialog in
     * sortDialog, so code outside this method can reach it.
     */
    final void showSortPopup() {

        //Dialog
        View dialog = this.getLayoutInflater().inflate(R.layout.popup_list_text, null);

        RelativeLayout title_layout = dialog.findViewById(R.id.title_layout);
        TextView bigTitleMenu = dialog.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialog.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = dialog.findViewById(R.id.rv_theme);

        loadSortOptions();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);

        bigTitleMenu.setTextColor(getResources().getColor(R.color.white));
        bigTitleMenu.setText(resources.getString(R.string.sort));

        rv_theme.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter holds sortList itself, so loadSortOptions has to run before the list binds.
        rv_theme.setAdapter(new SortAdapter(activityContext, sortList));

        sortDialog = new Dialog(activityContext);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(dialog);
        sortDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sortDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sortDialog.getWindow().setAttributes(lp);
        sortDialog.getWindow().setGravity(Gravity.BOTTOM);
        sortDialog.show();

        //exit button
        exitBtn.setOnClickListener(new DismissSortDialogClickListener(this));
    }

    /**
     * Attaches travelList to stayAdapter under a new layout manager that matches gridView. The
     * previous scroll listener is removed first, so listeners do not pile up on the list across
     * calls.
     */
    public void setupResultList() {
        if (scrollListener != null) {
            travelList.removeOnScrollListener(scrollListener);
        }
        // The grid has two columns. Each branch creates its own EndlessScrollListener, bound to
        // the layout manager it creates.
        if (gridView) {
            gridLayoutManager = new GridLayoutManager(activityContext, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            travelList.setLayoutManager(gridLayoutManager);
            travelList.setAdapter(stayAdapter);
            travelList.addOnScrollListener(scrollListener);
        } else {
            linearLayoutManager = new LinearLayoutManager(activityContext);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            travelList.setLayoutManager(linearLayoutManager);
            travelList.setAdapter(stayAdapter);
            travelList.addOnScrollListener(scrollListener);
        }
        // The load-more callback is set again on every call, because the listener it belongs to
        // was just recreated.
        scrollListener.setLoadMoreListener(new DelayedRefreshCallback3(this));
    }

    /**
     * Clears sortList and then refills it with five options in a fixed order, reading the labels
     * from the current resources. The clear matters because showSortPopup, showRadiusPopup and
     * refreshHeaderButtons all call this method, and without it the options would repeat.
     */
    public void loadSortOptions() {
        sortList.clear();
        SortOption sortOption = new SortOption();
        sortOption.setLabel(resources.getString(R.string.travel_sort_most_popular));
        sortOption.setValue("MostPopular");
        sortList.add(sortOption);

        sortOption = new SortOption();
        sortOption.setLabel(resources.getString(R.string.travel_sort_latest));
        sortOption.setValue("LatestPublished");
        sortList.add(sortOption);

        sortOption = new SortOption();
        sortOption.setLabel(resources.getString(R.string.travel_sort_promotion));
        sortOption.setValue("Promotion");
        sortList.add(sortOption);

        sortOption = new SortOption();
        sortOption.setLabel(resources.getString(R.string.travel_sort_recommended));
        sortOption.setValue("Recommended");
        sortList.add(sortOption);

        sortOption = new SortOption();
        sortOption.setLabel(resources.getString(R.string.travel_sort_distance));
        sortOption.setValue("Distance");
        sortList.add(sortOption);
    }

    /**
     * Returns a new drawable on each call, so every header button owns its own instance: 10 px
     * corners, a 3 px white stroke and a secondary-color fill.
     */
    public GradientDrawable createRoundBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        background.setStroke(3, getResources().getColor(R.color.white));
        background.setColor(Color.parseColor(secondaryColor));
        return background;
    }

    /**
     * Builds the listing query from the shared fields. The language is not included;
     * ListingFetchTask adds it afterwards through appendLanguage.
     */
    public String buildListingUrl() {
        // fields requested from the listing API depend on the category
        String filter = "&fa[]=mname&fa[]=sname";
        // stay asks for mname, star and special, and see asks for mname only. Every other value,
        // including eat, play, shop and unknown ones, asks for mname and sname.
        if (searchBy.equals("eat") || searchBy.equals("play")) {
            filter = "&fa[]=mname&fa[]=sname";
        } else if (searchBy.equals("see")) {
            filter = "&fa[]=mname";
        } else if (searchBy.equals("shop")) {
            filter = "&fa[]=mname&fa[]=sname";
        } else if (searchBy.equals("stay")) {
            filter = "&fa[]=mname&fa[]=star&fa[]=special";
        } else {
            filter = "&fa[]=mname&fa[]=sname";
        }
        // Spaces become %20, and the field itself keeps the encoded form. A second call leaves it
        // unchanged, because %20 contains no space; other characters are inserted as they are.
        placeName = placeName.replace(" ", "%20");
        String query =
                "https://listings.example/business/listing/on/jyoho?info=listing&onlydata=1&page=" + page
                        + "&view=affiliate&platform=c3&place=&cate=" + searchBy + "&lat=" + latitude
                        + "&lng=" + longitude + "&rad=" + (radius) + "&minrad=" + minRadius + "&maxrad=" + maxRadius +
                        "&searchplace=" + placeName + filter;
        // Each optional parameter is added only when its field is non-empty. For example, sortType
        // Distance and starCode 4, with the other codes empty, add &type=Distance&star=4.
        if (!sortType.equals("")) {
            query += "&type=" + sortType;
        }
        if (!categoryCode.equals("")) {
            query += "&mname=" + categoryCode;
        }
        if (!subcategoryCode.equals("")) {
            query += "&sname=" + subcategoryCode;
        }
        if (!starCode.equals("")) {
            query += "&star=" + starCode;
        }
        if (!specialCode.equals("")) {
            query += "&special=" + specialCode;
        }
        if (!amenityCode.equals("")) {
            query += "&cbox[]=" + amenityCode;
        }
        return query;
    }

    /**
     * Handles the place autocomplete result under request code 102. A chosen place supplies the
     * new coordinate, and GeocodeTask, run as a travel search for the current category, reloads
     * the list for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                String placeId = place.getId();
                LatLng coordLatLng = place.getLatLng();
                Log.v("latitude:", coordLatLng.latitude + "");
                Log.v("longitude:", coordLatLng.longitude + "");
                latitude = coordLatLng.latitude;
                longitude = coordLatLng.longitude;
                // The search field is cleared after a choice, so the chosen place's name is not
                // shown in it.
                placesSearchField.setText("");
                new GeocodeTask(latitude, longitude, "travel", searchBy, "").execute();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs and toasts the error code, then finishes, so a failed client connection closes this
     * screen.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(activityContext + " - ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The intent must carry extras, because getExtras is used at once. latitude and longitude
     * default to 0.0 when absent, and the string extras default to empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_listing_activity);

        activityContext = this;

        Bundle extras = getIntent().getExtras();
        latitude = extras.getDouble("latitude");
        longitude = extras.getDouble("longitude");
        placeName = extras.getString("place_name", "");
        searchBy = extras.getString("search_by", "");
        String fromDateStr = extras.getString("fromDate", "");
        String toDateStr = extras.getString("toDate", "");
        filterBy = extras.getString("filterby", "");
        themeTitle = extras.getString("theme_title", "");

        // Dates are parsed as dd-MM-yyyy only when fromDate is given. toDate is parsed before
        // fromDate is assigned, so a failure on either one leaves fromDate null, and
        // HotelOwnerLookupTask then sends empty dates.
        if (!fromDateStr.equals("")) {
            DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date parsedFromDate = sdf.parse(fromDateStr);
                toDate = sdf.parse(toDateStr);
                fromDate = parsedFromDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        loginPage = new LoginPage();
        // The login status is read once, here. onResume and ListingFetchTask compare it with 1 to
        // decide whether the user is logged in.
        loginStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", loginStatus);

        SharedPreferences loginItems = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginItems.getString("agent", "null");

        SharedPreferences appColor = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColor.getString("primary", "null");
        secondaryColor = appColor.getString("secondary", "null");
        tertiaryColor = appColor.getString("tertiary", "null");
        buttonColor = appColor.getString("button", "null");
        titleColor = appColor.getString("title", "null");
        dashboardColor = appColor.getString("dashboard", "null");
        navTopColor = appColor.getString("nav_top", "null");
        logoColor = appColor.getString("logo", "null");
        iconColor = appColor.getString("icon", "null");
        toolbarColor = appColor.getString("toolbar", "null");
        transparent = appColor.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle follows the drawer, but its indicator is turned off; the right-hand drawer is
        // opened from the menu item in onOptionsItemSelected instead.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        SharedPreferences language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        this.language = language.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(this.language);

        // Later resources.getString calls read through the context returned by
        // LocaleHelper.updateLocale for the stored language.
        localizedContext = LocaleHelper.updateLocale(activityContext, this.language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        topPanel = findViewById(R.id.topPanel);
        travelList = findViewById(R.id.travel_rv);
        viewToggleButton = findViewById(R.id.fab_changeView);
        emptyLayout = findViewById(R.id.no_item_layout);
        noItemMessage = findViewById(R.id.txtMessageNoItem);

        placesSearchField = findViewById(R.id.autocomplete_places);
        categoryButton = findViewById(R.id.txtCategory);
        sortButton = findViewById(R.id.txtSort);
        radiusButton = findViewById(R.id.txtRadius);
        filterButton = findViewById(R.id.txtFilter);

        // Order matters here. updateSearchHint needs resources and the views found above, and it
        // creates stayAdapter and starts the first fetch, so setupResultList, which runs after it,
        // attaches a real adapter instead of null.
        updateSearchHint();
        setupResultList();

        // Places must be initialized with the API key before the autocomplete intent is built. The
        // intent is limited to country code MY and requests the fields from placesSession.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_api_key));
        Places.createClient(this);
        placesSession = new PlaceFieldHolder();
        autocompleteIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placesSession.getFields()).setCountry("MY").build(activityContext);

        // Each header control gets a listener that is handed this activity.
        placesSearchField.setOnClickListener(new TravelAffiliateClickListener(this));

        viewToggleButton.setOnClickListener(new AffiliateGridListToggleListener(this));

        categoryButton.setOnClickListener(new AffiliateBackClickListener(this));

        sortButton.setOnClickListener(new AffiliateMoreClickListener(this));

        radiusButton.setOnClickListener(new TravelListingAffiliateClickListener(this));

        filterButton.setOnClickListener(new AffiliateListingClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new TravelListingAffliateFinishListener(this));

        btnExit.setOnClickListener(new AffiliateHomeClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The right menu item opens the right-hand drawer, or closes it if it is open; any other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rereads the stored language every time the screen comes back, so a change made on another
     * screen takes effect here. It also rebuilds the drawer menus and, for a logged-in user, runs
     * the agent check.
     */
    @Override
    public void onResume() {
        super.onResume();

        // update localized context onResume
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(activityContext, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            checkAgentLogin();
        }
    }

    /**
     * Resets only the five filter codes; sortType, radius and page keep their values.
     */
    public void clearFilters() {
        categoryCode = "";
        subcategoryCode = "";
        starCode = "";
        specialCode = "";
        amenityCode = "";
    }

    /**
     * Besides setting the hint, this starts a fresh search: it returns to list mode, empties
     * bookingList, creates a new stayAdapter over it and starts a ListingFetchTask. The new
     * adapter is not attached to travelList here, so setupResultList is what puts it on screen.
     */
    public void updateSearchHint() {
        noItemMessage.setText(resources.getString(R.string.no_result));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));
        placesSearchField.setHint(resources.getString(R.string.search_a_place));
        if (searchBy.equals("eat")) {
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KFC");
        } else if (searchBy.equals("play")) {
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Sunway Lagoon");
        } else if (searchBy.equals("see")) {
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KLCC");
        } else if (searchBy.equals("shop")) {
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Pavilion");
        } else if (searchBy.equals("stay")) {
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: Tune Hotel");
        } else {
            // Unknown categories, other included, get the same example hint as see.
            placesSearchField.setHint(resources.getString(R.string.search_a_place_short) + ". Ex: KLCC");
        }
        gridView = false;
        viewToggleButton.setImageResource(R.drawable.ic_grid);
        viewToggleButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        // The list is cleared in place rather than replaced, because the adapter and the fetch
        // tasks all work on this one bookingList instance.
        bookingList.clear();
        stayAdapter = new StayAdapter(activityContext, bookingList, gridView);
        emptyLayout.setVisibility(View.GONE);
        new ListingFetchTask().execute();
        refreshHeaderButtons();
        // The sort, radius and filter buttons are styled by refreshHeaderButtons and then hidden,
        // which leaves the category button and the search field in the header.
        sortButton.setVisibility(View.GONE);
        radiusButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
    }

    /**
     * Sets each filter row's text to its bare title or to title | chosen name, and shows a row
     * only when it has options. It writes to the views found in showFilterPopup, so it must not
     * run before that dialog has been built.
     */
    public void refreshFilterLabels() {
        categorySpecialLayout.setVisibility(View.GONE);
        categoryAmenitiesLayout.setVerticalGravity(View.GONE);

        // The chosen code is looked up by exact match; if no option matches, the label keeps
        // whatever text it already had.
        if (categoryCode.equals("")) {
            categoryLabel.setText(resources.getString(R.string.travel_filter_category));
        } else {
            for (int i = 0; i < categoryFilters.size(); i++) {
                if (categoryCode.equals(categoryFilters.get(i).getCode())) {
                    categoryLabel.setText(resources.getString(R.string.travel_filter_category) + " | " + categoryFilters.get(i).getName());
                }
            }
        }

        amenitiesLabel.setText(resources.getString(R.string.travel_filter_amenities));
        if (amenityCode.equals("")) {
            amenitiesLabel.setText(resources.getString(R.string.travel_filter_amenities));
        } else {
            for (int i = 0; i < amenityFilters.size(); i++) {
                if (amenityCode.equals(amenityFilters.get(i).getCode())) {
                    amenitiesLabel.setText(resources.getString(R.string.travel_filter_amenities) + " | " + amenityFilters.get(i).getName());
                }
            }
        }

        specialLabel.setText(resources.getString(R.string.travel_filter_special));
        if (specialCode.equals("")) {
            specialLabel.setText(resources.getString(R.string.travel_filter_special));
        } else {
            for (int i = 0; i < specialFilters.size(); i++) {
                if (specialCode.equals(specialFilters.get(i).getCode())) {
                    specialLabel.setText(resources.getString(R.string.travel_filter_special) + " | " + specialFilters.get(i).getName());
                }
            }
        }

        // The second row's title depends on which lists came back. With no subcategories but some
        // stars, it is the class title; with subcategories, it is cuisine for eat and subcategory
        // for every other category; with neither list, it stays empty.
        String menuLabel = "";
        if (subcategoryFilters.size() == 0) {
            if (starFilters.size() > 0) {
                menuLabel = resources.getString(R.string.travel_filter_class);
            }
        } else {
            if (searchBy.equals("eat")) {
                menuLabel = resources.getString(R.string.travel_filter_cuisine);
            } else if (searchBy.equals("play")) {
                menuLabel = resources.getString(R.string.travel_filter_subcategory);
            } else {
                menuLabel = resources.getString(R.string.travel_filter_subcategory);
            }
        }

        // A selection is appended to the title: when stars exist, the star code is shown, so
        // starCode 4 gives | 4 Star; otherwise the name of the matching subcategory is shown.
        if (!subcategoryCode.equals("") || !starCode.equals("")) {
            if (starFilters.size() > 0) {
                menuLabel += " | " + starCode + " Star";
            } else {
                for (int i = 0; i < subcategoryFilters.size(); i++) {
                    if (subcategoryCode.equals(subcategoryFilters.get(i).getCode())) {
                        menuLabel += " | " + subcategoryFilters.get(i).getName();
                    }
                }
            }
        }
        subcategoryLabel.setText(menuLabel);

        // Amenities are offered only for stay, and only when amenity options exist.
        if (searchBy.equals("stay")) {
            if (amenityFilters.size() > 0) {
                categoryAmenitiesLayout.setVisibility(View.VISIBLE);
            } else {
                categoryAmenitiesLayout.setVisibility(View.GONE);
            }
        } else {
            categoryAmenitiesLayout.setVisibility(View.GONE);
        }

        if (specialFilters.size() == 0) {
            categorySpecialLayout.setVisibility(View.GONE);
        } else {
            categorySpecialLayout.setVisibility(View.VISIBLE);
        }
        if (categoryFilters.size() == 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // The second row shows when there are subcategories, or when there are stars but no
        // subcategories. For stay with subcategories, it is hidden again unless stars exist too.
        if (subcategoryFilters.size() == 0) {
            if (starFilters.size() > 0) {
                snameLayout.setVisibility(View.VISIBLE);
            } else {
                snameLayout.setVisibility(View.GONE);
            }
        } else {
            snameLayout.setVisibility(View.VISIBLE);
            if (searchBy.equals("stay")) {
                if (starFilters.size() == 0) {
                    snameLayout.setVisibility(View.GONE);
                }
            } else {
                if (subcategoryFilters.size() == 0) {
                    snameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Restyles the four header buttons and sets their text from searchBy, sortType and radius.
     */
    public void refreshHeaderButtons() {
        categoryButton.setText(toTitleCase(searchBy));
        categoryButton.setBackgroundDrawable(createRoundBackground());
        categoryButton.setTextColor(getResources().getColor(R.color.white));

        // With no sort chosen, the category button shows the localized name for searchBy, and
        // unknown values are shown as they are. With a sort chosen, the category button keeps the
        // raw searchBy in title case, and the sort button shows the matching option's label.
        if (sortType.equals("")) {
            String label = "";

            if (searchBy.equalsIgnoreCase("eat")) {
                label = resources.getString(R.string.nearby_eat);
            } else if (searchBy.equalsIgnoreCase("play")) {
                label = resources.getString(R.string.nearby_play);
            } else if (searchBy.equalsIgnoreCase("shop")) {
                label = resources.getString(R.string.nearby_shop);
            } else if (searchBy.equalsIgnoreCase("see")) {
                label = resources.getString(R.string.nearby_see);
            } else if (searchBy.equalsIgnoreCase("other")) {
                label = resources.getString(R.string.nearby_specialized_trip);
            } else if (searchBy.equalsIgnoreCase("stay")) {
                label = resources.getString(R.string.nearby_stay);
            } else {
                label = searchBy;
            }
            categoryButton.setText(toTitleCase(label));
        } else {
            loadSortOptions();
            for (int i = 0; i < sortList.size(); i++) {
                SortOption so = sortList.get(i);
                if (so.getValue().equals(sortType)) {
                    sortButton.setText(toTitleCase(so.getLabel()));
                }
            }
        }
        sortButton.setBackgroundDrawable(createRoundBackground());
        sortButton.setTextColor(getResources().getColor(R.color.white));

        radiusButton.setBackgroundDrawable(createRoundBackground());
        radiusButton.setTextColor(getResources().getColor(R.color.white));
        // The default radius of 5 shows the generic radius title; any other value shows the
        // number, so 20 gives 20 KM.
        if (radius == 5) {
            radiusButton.setText(resources.getString(R.string.travel_filter_radius));
        } else {
            radiusButton.setText(radius + " KM");
        }

        filterButton.setText(resources.getString(R.string.travel_filter));
        filterButton.setBackgroundDrawable(createRoundBackground());
        filterButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Rereads the stored language on every call, updating the field, and appends it as lang; a
     * missing key falls back to en and gives &lang=en. An empty value or the text null adds
     * nothing. The URL passed in must already have a query string, because the parameter starts
     * with &.
     */
    public String appendLanguage(String originalURL) {
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            originalURL += "&lang=" + language;
        }
        return originalURL;
    }

    /**
     * The dialog is shown before its layout is set, because it builds its own content when first
     * shown, which would replace a view set earlier. A BadTokenException from show is swallowed,
     * so the caller still gets a dialog object.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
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
     * Shows the message in an alert with a blank title and a single OK button; the fetch tasks use
     * it to report network and parse failures.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activityContext);

        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setNegativeButton("OK",
                new CancelDialogClickListener6(this));

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * The one list of rows on screen: StayAdapter holds this same instance, ListingFetchTask
     * appends to it, OfferFetchTask edits its rows, and GeocodeTask and updateSearchHint clear it.
     */
    ArrayList<BookingInfo> bookingList = new ArrayList<>();

    /**
     * Fetches one page of listings in the background and parses the rows and the filter option
     * lists. Then, on the UI thread, it appends the rows, moves paging on or resets it, and may
     * start OfferFetchTask. The filter lists are cleared and refilled from the background thread.
     */
    public class ListingFetchTask extends AsyncTask<String, String, String> {
        /**
         * failed and errorText carry a background failure over to onPostExecute. pageRows holds
         * this page's rows apart from bookingList until the UI thread appends them.
         */
        boolean failed = false;
        ProgressDialog progressDialog;
        String errorText = "";
        String responseJson = "";
        int resultCount = 0;
        ArrayList<BookingInfo> pageRows = new ArrayList<>();

        /**
         * Returns nothing; all results reach the UI thread through the task's fields.
         */
        @Override
        protected String doInBackground(String... params) {
            // Radius 5 means the default window of 0 to 50 km. Any other value asks for a 5 km
            // band starting at radius, so 20 gives 20 to 25.
            if (radius == 5) {
                minRadius = 0;
                maxRadius = 50;
            } else {
                minRadius = radius;
                maxRadius = radius + 5;
            }

            // The URL carries every filter and the sort, and then the language is appended to it.
            String jfindUrl = buildListingUrl();

            jfindUrl = appendLanguage(jfindUrl);

            try {
                URL obj = new URL(jfindUrl);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL LISTINGGGGGG 1 : " + jfindUrl);
                System.out.println("Response Code : " + responseCode);

                String inputLine;
                StringBuilder response = new StringBuilder();
                BufferedReader in = null;
                // The reader and the connection are closed in finally, so they are released even
                // when reading throws. Lines are joined without their line breaks.
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }

                responseJson = response.toString();

                try {
                    // The response must be an object holding a result array, plus mname and sname
                    // arrays. If any of these is missing, JSONException is thrown and the fetch is
                    // marked failed.
                    JSONObject responseJSONObject = new JSONObject(responseJson);
                    JSONArray resultArray = responseJSONObject.getJSONArray("result");
                    resultCount = resultArray.length();
                    // Rows are collected in pageRows and appended to bookingList on the UI thread,
                    // never replaced, so loading a later page adds to what is already shown.
                    // Callers clear the list before a new search. A missing required key throws,
                    // ends the loop and marks the fetch failed; rows added before that point stay
                    // in the list.
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject rs_object = resultArray.getJSONObject(i);
                        BookingInfo info = new BookingInfo();

                        String cate = rs_object.getString("cate");
                        String merchantid = rs_object.getString("merchantid");
                        String ctitle = rs_object.getString("ctitle");
                        String cintro = rs_object.getString("cintro");
                        String cstreet = rs_object.getString("cstreet");
                        String cposcode = rs_object.getString("cposcode");
                        String ccity = rs_object.getString("ccity");
                        String cstate = rs_object.getString("cstate");
                        String ccountry = rs_object.getString("ccountry");
                        String telno = rs_object.getString("telno");
                        String gmap = rs_object.getString("gmap");
                        String price = rs_object.getString("min_price");
                        Double minPrice = 0.0;
                        // A min_price given as the text null becomes 0.0, which StayAdapter treats
                        // as no price and hides.
                        if (!price.equals("null")) {
                            minPrice = Double.parseDouble(price);
                        }
                        String transactionUrl = rs_object.getString("transaction_url");
                        String mname = rs_object.getString("mname");
                        String mname_v = rs_object.getString("mname_v");
                        String sname_v = rs_object.getString("sname_v");
                        String special_v = rs_object.getString("special_v");

                        String lat = rs_object.getString("lat");
                        Double doubleLat = 0.0;
                        // Coordinates arrive as text. The text null, an empty string or a single
                        // space becomes 0.0, and commas are stripped before parsing, so 1,234.5
                        // reads as 1234.5.
                        if (!lat.equals("null") && !lat.equals("") && !lat.equals(" ")) {
                            lat = lat.replace(",", "");
                            doubleLat = Double.parseDouble(lat);
                        }
                        String lng = rs_object.getString("lng");
                        Double doubleLng = 0.0;
                        if (!lng.equals("null") && !lng.equals("") && !lng.equals(" ")) {
                            lng = lng.replace(",", "");
                            doubleLng = Double.parseDouble(lng);
                        }
                        String pid = rs_object.getString("pid");
                        String postName = rs_object.getString("post_name");
                        // counter is optional and defaults to 0, while distance and
                        // overall_total_rating are required: a missing one ends parsing as a
                        // failure.
                        int counter = 0;
                        if (rs_object.has("counter")) {
                            counter = rs_object.getInt("counter");
                        }

                        Double distance = rs_object.getDouble("distance");

                        Double overall_total_rating = rs_object.getDouble("overall_total_rating");

                        info.setCate(cate);
                        info.setMerchantId(merchantid);
                        info.setPrice(ctitle);
                        info.setIntro(cintro);
                        info.setStreet(cstreet);
                        info.setPostcode(cposcode);
                        info.setCity(ccity);
                        info.setState(cstate);
                        info.setCountry(ccountry);
                        info.setTelNo(telno);
                        info.setGmap(gmap);
                        info.setMinPrice(minPrice);
                        info.setTransactionUrl(transactionUrl);
                        info.setMname(mname);
                        info.setSnameV(sname_v);
                        info.setMnameV(mname_v);
                        info.setSpecialV(special_v);
                        info.setLatitude(doubleLat);
                        info.setLongitude(doubleLng);
                        info.setPid(pid);
                        info.setPostName(postName);
                        info.setCounter(counter);
                        info.setDistance(distance);
                        info.setOverallRating(overall_total_rating);
                        // Every row starts without an offer; OfferFetchTask turns the flag on
                        // later for rows that match an offer.
                        info.setHasOffer(false);
                        pageRows.add(info);
                    }

                    // For stay, the mname options go to hotelFilters, led by an entry with code
                    // all, and categoryFilters is left empty, which hides the category row in the
                    // filter dialog. Other categories fill categoryFilters, taking the code from
                    // name and the label from description.
                    JSONArray categoryArray = responseJSONObject.getJSONArray("mname");
                    categoryFilters.clear();
                    if (searchBy.equals("stay")) {
                        hotelFilters.clear();
                        HotelFilterItem filterItem = new HotelFilterItem();
                        filterItem.setLabel(resources.getString(R.string.travel_hotel_all));
                        filterItem.setCode("all");
                        hotelFilters.add(filterItem);
                        for (int i = 0; i < categoryArray.length(); i++) {
                            filterItem = new HotelFilterItem();
                            JSONObject rcJson = categoryArray.getJSONObject(i);
                            String name = rcJson.getString("name");
                            String description = rcJson.getString("description");
                            filterItem.setCode(name);
                            filterItem.setLabel(description);
                            hotelFilters.add(filterItem);
                        }
                    } else {
                        for (int i = 0; i < categoryArray.length(); i++) {
                            CategoryItem category = new CategoryItem();
                            JSONObject rcJson = categoryArray.getJSONObject(i);
                            String name = rcJson.getString("name");
                            String description = rcJson.getString("description");
                            category.setCode(name);
                            category.setName(description);
                            categoryFilters.add(category);
                        }
                    }

                    // sname is required, and its codes come from foreign_name. special is
                    // optional: without the key, specialFilters just stays empty.
                    JSONArray subcategoryArray = responseJSONObject.getJSONArray("sname");
                    subcategoryFilters.clear();
                    for (int i = 0; i < subcategoryArray.length(); i++) {
                        SubcategoryItem subcategory = new SubcategoryItem();
                        JSONObject rcJson = subcategoryArray.getJSONObject(i);
                        String name = rcJson.getString("foreign_name");
                        String description = rcJson.getString("description");
                        subcategory.setCode(name);
                        subcategory.setName(description);
                        subcategoryFilters.add(subcategory);
                    }

                    specialFilters.clear();
                    if (responseJSONObject.has("special")) {
                        JSONArray specialArray = responseJSONObject.getJSONArray("special");
                        for (int i = 0; i < specialArray.length(); i++) {
                            SpecialItem specialItem = new SpecialItem();
                            JSONObject rcJson = specialArray.getJSONObject(i);
                            String name = rcJson.getString("special");
                            String description = rcJson.getString("description");
                            specialItem.setCode(name);
                            specialItem.setName(description);
                            specialFilters.add(specialItem);
                        }
                    }

                    starFilters.clear();
                    // Stars are read only for stay, only when the key exists, and only when its
                    // text form is longer than ten characters, so a short value such as an empty
                    // array [] leaves starFilters empty.
                    if (searchBy.equals("stay") && responseJSONObject.has("star") && responseJSONObject.getString("star").length() > 10) {
                        JSONArray starArray = responseJSONObject.getJSONArray("star");
                        for (int i = 0; i < starArray.length(); i++) {
                            StarItem starItem = new StarItem();
                            String name = starArray.getString(i);
                            System.out.println("BBBB " + name);
                            starItem.setValue(name);
                            starFilters.add(starItem);
                        }

                    }

                } catch (JSONException e) {
                    // The raw body is kept in errorText along with the message, so the error
                    // dialog shows what came back.
                    e.printStackTrace();
                    failed = true;
                    errorText = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                // Covers connection and read failures, including an error status, where
                // getInputStream throws.
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
            }

            return null;
        }

        /**
         * Runs on the UI thread before the background work starts, so the progress dialog is up
         * for the whole request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }


        /**
         * Dismisses the progress dialog, appends the rows and redraws the list, then shows an
         * error or updates paging and the empty view.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Rows parsed before a failure are appended as well, so a partly parsed page still
            // shows.
            bookingList.addAll(pageRows);
            if (failed) {
                stayAdapter.notifyDataSetChanged();
                showErrorDialog(errorText);
            } else {
                stayAdapter.notifyDataSetChanged();
                System.out.println("XXXPPPPPPPPP ONE " + resultCount);
                // A page of exactly 50 rows is taken as full and moves page on for the next load;
                // a shorter page resets page to 1.
                if (resultCount == 50) {
                    page++;
                } else {
                    page = 1;
                    maxRadius += 5;
                }
                // With rows on screen, the list scrolls to the top, and offers are fetched for all
                // rows when the user is logged in and the stored role is not staff.
                if (bookingList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    travelList.smoothScrollToPosition(0);
                    SharedPreferences loginItems = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    String role = loginItems.getString("role", "null");
                    if (loginStatus.equals("1") && !role.equals("staff")) {
                        new OfferFetchTask().execute();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if (resultCount < 5) {
                    maxRadius += 10;
                }
            }
        }
    }

    /**
     * Asks the hotel API for offers on every row in bookingList, copies each offer onto the row
     * with the matching post id, and redraws the list when it succeeds.
     */
    public class OfferFetchTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorText = "";

        @Override
        protected String doInBackground(String... params) {

            // The agent value is sent as it is, so a missing key sends the text null.
            SharedPreferences loginItems = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = loginItems.getString("agent", "null");

            String baseURL = "";
            String jfindUrl = "";
            String postIdStr = "";

            // Each row adds one post_id[] parameter, so ids 11 and 12 give
            // &post_id[]=11&post_id[]=12. Rows from every page loaded so far are included.
            for (int i = 0; i < bookingList.size(); i++) {
                postIdStr += "&post_id[]=" + bookingList.get(i).getPostId();
            }

            baseURL = getResources().getString(R.string.app_url_api_hotel) + "?form=AffiliateApps&action=getOffer" + postIdStr + "&agent=" + agent;
            jfindUrl = appendLanguage(baseURL);

            System.out.print(jfindUrl);

            try {
                URL obj = new URL(jfindUrl);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + jfindUrl);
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
                System.out.println(response.toString());

                String responseJson = response.toString();
                try {
                    JSONObject responseJSONObject = new JSONObject(responseJson);
                    JSONArray resultArray = responseJSONObject.getJSONArray("result");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject rc = resultArray.getJSONObject(i);
                        String postId = rc.getString("post_id");

                        String affiliateOfferId = rc.getString("affiliate_offer_id");

                        String offerTitle = rc.getString("title");
                        String offerTermsNCondition = rc.getString("terms_use");

                        String dateFrom = rc.getString("date_from");
                        String dateTo = rc.getString("date_to");

                        int allow_collect = rc.getInt("allow_collect");
                        int total_collect = rc.getInt("total_collect");
                        double deduct_point = rc.getDouble("deduct_point");

                        // Only the first row with the same post id gets the offer, because the
                        // break ends the search there.
                        for (int j = 0; j < bookingList.size(); j++) {
                            BookingInfo info = bookingList.get(j);
                            if (!info.getPostId().equals(postId)) {
                                continue;
                            } else {
                                // The rows are edited from the background thread; the change
                                // appears once onPostExecute calls notifyDataSetChanged.
                                info.setHasOffer(true);
                                info.setAffiliateOfferId(affiliateOfferId);
                                info.setOfferTitle(offerTitle);
                                info.setOfferTerms(offerTermsNCondition);
                                info.setOfferDateFrom(dateFrom);
                                info.setOfferDateTo(dateTo);
                                info.setAllowCollect(allow_collect);
                                info.setTotalCollect(total_collect);
                                info.setDeductPoint(deduct_point);
                                break;
                            }
                        }

                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorText = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();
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
            // On failure, the list is not redrawn, although offers matched before a parse error
            // have already been set on their rows.
            if (failed) {
                showErrorDialog(errorText);
            } else {
                stayAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * A code and a display name taken from one mname entry of the listing response;
     * refreshFilterLabels matches categoryCode against the code.
     */
    public class CategoryItem {
        String name, code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }


        public void setName(String n) {
            name = n;
        }

        public void setCode(String c) {
            code = c;
        }
    }

    /**
     * A code from foreign_name and a name from description, taken from one sname entry; matched
     * against subcategoryCode.
     */
    public class SubcategoryItem {
        String name, code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }


        public void setName(String n) {
            name = n;
        }

        public void setCode(String c) {
            code = c;
        }
    }

    /**
     * One star value, read as text from the star array.
     */
    public class StarItem {
        String value;

        public String getValue() {
            return value;
        }

        public void setValue(String v) {
            value = v;
        }

    }

    /**
     * A code and a name from one special entry; matched against specialCode.
     */
    public class SpecialItem {
        String name, code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }


        public void setName(String n) {
            name = n;
        }

        public void setCode(String c) {
            code = c;
        }
    }

    public class AmenityItem {
        String name, code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

    }

    /**
     * A category option for stay, built only through setters; the first entry in hotelFilters has
     * the code all.
     */
    public class HotelFilterItem {
        String label, code;

        public void setCode(String c) {
            code = c;
        }

        public void setLabel(String l) {
            label = l;
        }
    }

    /**
     * Shows category names in the shared text card layout and gives each bound holder a
     * FilterSelectListener that holds its item.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<CategoryItem> categoryItems;

        public CategoryAdapter(Context context, ArrayList<CategoryItem> categoryItems) {
            this.context = context;
            this.categoryItems = categoryItems;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            final CategoryItem item = this.categoryItems.get(position);
            holder.label.setText(item.getName());

            holder.setListener(new FilterSelectListener(this, item));

        }

        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        /**
         * The listener is replaced on every bind, so a reused view reports the item it shows now.
         * onClick passes the holder's current layout position.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Same pattern as CategoryAdapter for subcategories, with a SubcategoryClickListener per item.
     */
    public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<SubcategoryItem> items;

        public SubcategoryAdapter(Context context, ArrayList<SubcategoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SubcategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new SubcategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SubcategoryViewHolder holder, final int position) {
            final SubcategoryItem item = this.items.get(position);
            holder.label.setText(item.getName());
            holder.setListener(new SubcategoryClickListener(this, item));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SubcategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public SubcategoryViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Same pattern for star values, with a TravelFilterListener per item.
     */
    public class StarAdapter extends RecyclerView.Adapter<StarAdapter.StarViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<StarItem> items;

        public StarAdapter(Context context, ArrayList<StarItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new StarViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StarViewHolder holder, final int position) {
            final StarItem item = this.items.get(position);
            // The label is the raw value followed by star, so 4 gives 4 star.
            holder.label.setText(item.getValue() + " star");
            holder.setListener(new TravelFilterListener(this, item));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class StarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public StarViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Same pattern for special options, with an AffiliateFilterCallback per item.
     */
    public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<SpecialItem> items;

        public SpecialAdapter(Context context, ArrayList<SpecialItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new SpecialViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SpecialViewHolder holder, final int position) {
            final SpecialItem item = this.items.get(position);
            holder.label.setText(item.getName());
            holder.setListener(new AffiliateFilterCallback(this, item));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SpecialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public SpecialViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Same pattern for amenities, with a TravelAffiliateFilterCallback per item.
     */
    public class AmenityAdapter extends RecyclerView.Adapter<AmenityAdapter.AmenityViewHolder> {
        final Travel_Listing_Affliate_Activity outer = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<AmenityItem> items;

        public AmenityAdapter(Context context, ArrayList<AmenityItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public AmenityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new AmenityViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AmenityViewHolder holder, final int position) {
            final AmenityItem item = this.items.get(position);
            holder.label.setText(item.getName());
            holder.setListener(new TravelAffiliateFilterCallback(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AmenityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public AmenityViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Pairs a localized label with the value that is sent as the type parameter and compared with
     * sortType.
     */
    public class SortOption {
        String value;

        String label;

        public String getValue() {
            return this.value;
        }

        public String getLabel() {
            return this.label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String value) {
            this.label = value;
        }
    }

    /**
     * Lists the sort options; each bound holder gets a SortSelectListener2 that holds its option.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<SortOption> items;

        public SortAdapter(Context context, ArrayList<SortOption> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
            return new SortViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, final int position) {
            final SortOption item = this.items.get(position);
            holder.label.setText(item.getLabel());

            holder.setListener(new SortSelectListener2(this, item));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            public SortViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtName);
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
     * Draws each BookingInfo as a card. The grid or list layout is fixed when the adapter is
     * created, so switching modes needs a new adapter.
     */
    public class StayAdapter extends RecyclerView.Adapter<StayAdapter.StayViewHolder> {
        final Travel_Listing_Affliate_Activity activity = Travel_Listing_Affliate_Activity.this;

        Context context;
        ArrayList<BookingInfo> stays;
        Boolean gridMode;

        public StayAdapter(Context context, ArrayList<BookingInfo> stays, boolean grid) {
            this.context = context;
            this.stays = stays;
            this.gridMode = grid;
        }

        @Override
        public StayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (gridMode) {
                v = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, parent, false);
            }
            return new StayViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StayViewHolder holder, final int position) {
            final BookingInfo item = this.stays.get(position);

            // The image address is built from the item's region field. Picasso scales the image to
            // fit inside the view, showing a placeholder while it loads and another drawable if
            // loading fails.
            String imageURL = "http://media.example/image/travel/upload/" + item.region + "/re-image1_l.jpg";
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(imageURL);
            request.fit();
            request.centerInside();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(holder.imageView);

            holder.nameText.setText(item.getTitle());
            // Type, subtype and distance are joined with " . ", leaving out empty names and a zero
            // distance. For example, type A, no subtype and 1.234 km give A . 1.23KM.
            ArrayList categories = new ArrayList();
            if (!item.getTypeName().equals("")) {
                categories.add(item.getTypeName());
            }

            if (!item.getSubtypeName().equals("")) {
                categories.add(item.getSubtypeName());
            }

            if (item.getDistance() > 0) {
                String dis = String.format(Locale.US, "%.2f", item.getDistance()) + "KM";
                categories.add(dis);
            }

            String categoryString = "";
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    categoryString = (String) categories.get(i);
                } else {
                    categoryString += " . " + (String) categories.get(i);
                }
            }
            holder.typeText.setText(categoryString);

            // A positive price shows with grouping and two decimals, so 1234.5 gives RM1,234.50
            // /night. Zero hides the price view, and a negative value leaves the view as it was.
            if (item.getMinPrice() > 0) {
                String price = "RM" + String.format(Locale.US, "%,.2f", item.getMinPrice()) + " /night";
                holder.priceText.setText(price);
            } else if (item.getMinPrice() == 0) {
                holder.priceText.setVisibility(View.GONE);
            }

            // The card and its book-now area get separate listeners, each holding this item.
            holder.mainLayout.setOnClickListener(new TravelItemClickListener3(this, item));

            holder.bookNowLayout.setOnClickListener(new TravelItemClickListener4(this, item));

            // overall_total_rating is divided by 20 for the bar, so 80 gives 4.0.
            float rating = (float) (item.getOverallRating() / 10.0 / 2.0);
            holder.ratingBar.setRating(rating);

            // The book-now area shows, as Get Offer, only for rows that OfferFetchTask marked.
            if (item.hasOffer()) {
                holder.bookNowLayout.setVisibility(View.VISIBLE);
                holder.bookNowText.setText("Get Offer");
            } else {
                holder.bookNowLayout.setVisibility(View.GONE);
            }
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.typeText.setTextColor(Color.parseColor("#ffffff"));
            holder.priceText.setTextColor(Color.parseColor("#ffffff"));
        }

        @Override
        public int getItemCount() {
            return stays.size();
        }

        /**
         * Both the item id and the view type are the position itself, so every position has its
         * own view type, and a holder is reused only for that same position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class StayViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout mainLayout;
            ImageView imageView;
            TextView typeText, nameText, priceText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowLayout;
            TextView bookNowText;

            public StayViewHolder(View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main_layout);
                imageView = itemView.findViewById(R.id.img_item);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                bookNowLayout = itemView.findViewById(R.id.btnBookNow);
                bookNowText = itemView.findViewById(R.id.txtBookNow);

                // The image size comes from the stored screen width, 700 when missing. The grid
                // uses half the width and 1.2 times that as height, so 350 by 420; the list uses
                // the full width and 0.6 times it as height, so 700 by 420.
                if (gridMode) {
                    int widthScreen = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = widthScreen / 2;
                    lp.height = (int) (lp.width * 1.2);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                } else {
                    int widthScreen = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = widthScreen;
                    lp.height = (int) (widthScreen * 0.6);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                }

                // The book-now area gets a rounded white outline, with 10 px corners and a 2 px
                // stroke.
                GradientDrawable sd1 = new GradientDrawable();
                sd1.setShape(GradientDrawable.RECTANGLE);
                sd1.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
                sd1.setStroke(2, Color.parseColor("#ffffff"));
                bookNowLayout.setBackgroundDrawable(sd1);

            }

        }
    }

    /**
     * Posts a post id to the hotel API to learn its company id, hotel id and payment method. It
     * then opens a general details screen while companyId stays 0, or else a multiple-booking or
     * hotel details screen.
     */
    public class HotelOwnerLookupTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String message = "";
        String errorText = "";
        String rawResponse = "";
        String resultJson = "";
        String hotelName;
        String postId, companyId = "0", hotelId, paymentMethod;
        String postName, placeLabel;
        double price;
        boolean multipleSelected;
        ProgressDialog progressDialog;

        /**
         * The address is stored as placeLabel; multipleSelected chooses which booking screen opens
         * after the lookup.
         */
        public HotelOwnerLookupTask(String postId, String postName, String hotelName, String address, double price, boolean multipleSelected) {
            this.postId = postId;
            this.postName = postName;
            this.hotelName = hotelName;
            this.placeLabel = address;
            this.price = price;
            this.multipleSelected = multipleSelected;
        }

        @Override
        protected String doInBackground(String... params) {
            // The form body has a single field, and its UTF-8 byte length sets Content-Length.
            String query = "&post_id=" + postId;
            byte[] postData = query.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String jfindUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";
            jfindUrl = appendLanguage(jfindUrl);
            try {
                URL obj = new URL(jfindUrl);
                // The cast requires app_url_api_hotel to be an https address.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(query);
                wr.flush();
                wr.close();
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + jfindUrl);
                System.out.println("Post parameters : " + query);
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
                    JSONObject result = new JSONObject(response.toString());
                    //store response status to separate string
                    String status = result.getString("status");
                    rawResponse = response.toString();

                    // Only status OK fills the ids. Any other status stores the server's message
                    // and keeps companyId at 0, so onPostExecute takes the general details path.
                    if (status.equals("OK")) {
                        message = "none";
                        resultJson = result.toString();

                        JSONObject resultObject = new JSONObject(resultJson).getJSONObject("result");
                        companyId = resultObject.getString("company_id");
                        hotelId = resultObject.getString("hotel_id");
                        paymentMethod = resultObject.getString("payment_method");

                    } else {
                        message = result.getString("message");

                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorText = e.getMessage() + " \n " + response.toString();

                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorText = e.getMessage();

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (failed) {
                showErrorDialog(errorText);
            } else {
                // With companyId still 0, the general details screen opens, with MIN_PRICE set to
                // 0.0.
                if (companyId.equals("0")) {
                    Intent intent = new Intent(activityContext, Travel_Details.class);
                    intent.putExtra("POST_NAME", postName);
                    intent.putExtra("SEARCH_BY", searchBy);
                    intent.putExtra("PID", postId);
                    intent.putExtra("PLACE_NAME", placeName);
                    intent.putExtra("MIN_PRICE", 0.0);
                    startActivity(intent);
                } else {
                    String formatFromDate = "";
                    String formatToDate = "";
                    // A non-null fromDate means toDate was parsed too (see onCreate), so both are
                    // formatted together; otherwise both stay empty strings.
                    if (fromDate != null) {
                        SimpleDateFormat dformat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        formatFromDate = dformat.format(fromDate);
                        formatToDate = dformat.format(toDate);
                    }

                    // Multiple selection opens the multiple-booking screen without the post id; a
                    // single selection opens the hotel details screen with the post and place.
                    if (multipleSelected) {

                        Intent intent = new Intent(activityContext, Hotel_Booking_Multiple.class);
                        Bundle extras = new Bundle();
                        extras.putString("company_id", companyId);
                        extras.putString("hotel_id", hotelId);
                        extras.putString("hotel_name", hotelName);
                        extras.putString("payment_method", paymentMethod);
                        extras.putString("fromDate", formatFromDate);
                        extras.putString("toDate", formatToDate);
                        intent.putExtras(extras);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(activityContext, Hotel_Details_Page.class);
                        Bundle extras = new Bundle();
                        extras.putString("company_id", companyId);
                        extras.putString("hotel_id", hotelId);
                        extras.putString("post_id", postId);
                        extras.putString("place_name", placeName);
                        extras.putString("post_name", postName);
                        extras.putString("payment_method", paymentMethod);
                        extras.putString("fromDate", formatFromDate);
                        extras.putString("toDate", formatToDate);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }

                }
            }
            // The progress dialog is dismissed after startActivity, on the success path and on the
            // failure path.
            progressDialog.dismiss();
        }
    }

    /**
     * Gives each run of letters an upper-case first letter and a lower-case rest, and keeps all
     * other characters, so eAT becomes Eat and e-mail becomes E-Mail. Only the ASCII letters a to
     * z count, because the pattern is case-insensitive without Unicode case.
     */
    private String toTitleCase(String str) {
        StringBuffer s = new StringBuffer();

        // Declare a Matcher object
        Matcher m =

                Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(str);
        while (m.find()) {

            // Uppercase the first letter
            m.appendReplacement(s, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }

        // Return the string as a String object
        return m.appendTail(s).toString();
    }

    /**
     * Turns a coordinate into a locality name, using a per-coordinate cache in the Place_geocode
     * preferences. For a travel search, it then moves the listing to that coordinate and starts a
     * new fetch.
     */
    public class GeocodeTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorText = "";
        String locality = "";
        String responseJson = "";
        double lat, lng;
        /**
         * searchBy here hides the activity field of the same name; onPostExecute copies it across
         * explicitly.
         */
        String searchType, searchBy, extra, errorMessage;

        public GeocodeTask(double lat, double lng, String searchType, String searchBy, String extra) {
            this.lat = lat;
            this.lng = lng;
            this.searchType = searchType;
            this.searchBy = searchBy;
            this.extra = extra;
        }

        @Override
        protected String doInBackground(String... params) {
            // Coordinates are rounded to at most two decimals for both the cache key and the
            // request, e.g. 3.14159 → "3.14" and 101.7 → "101.7". Points that round the same share
            // one cached response. The decimal separator is always a point.
            DecimalFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            String latitude = formatter.format(lat);
            String longitude = formatter.format(lng);

            SharedPreferences geocodePrefs = getSharedPreferences("Place_geocode", Context.MODE_PRIVATE);
            responseJson = geocodePrefs.getString("placejson_" + latitude + "_" + longitude, "");

            // A cached body shorter than ten characters counts as a miss and triggers a new
            // request.
            if (responseJson.length() < 10) {

                // The request goes to the Google Geocoding API, with the key read from resources.
                String urlString = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=" + getResources().getString(R.string.google_maps_c3_api);
                // logged without the API key
                String loggedUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
                System.out.print(loggedUrl);
                try {
                    URL obj = new URL(urlString);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                    // optional default is GET
                    con.setRequestMethod("GET");
                    con.connect();

                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + loggedUrl);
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

                    System.out.println(response.toString());
                    responseJson = response.toString();
                    SharedPreferences.Editor geocodeEditor = getSharedPreferences("Place_geocode", Context.MODE_PRIVATE).edit();
                    // lat and lng hold the most recently requested rounded coordinate. Like the
                    // body, they are saved only when apply runs; with an error_message the editor
                    // is dropped and nothing is written.
                    geocodeEditor.putString("lat", latitude);
                    geocodeEditor.putString("lng", longitude);
                    // A body without "error_message" is cached under the rounded coordinate.
                    geocodeEditor.putString("placejson_" + latitude + "_" + longitude, responseJson);
                    if (!responseJson.contains("\"error_message\"")) {
                        geocodeEditor.apply();
                    }


                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1");
                    failed = true;
                    errorText = e.getMessage();

                }
            }
            // A body with error_message yields that message and no locality. Otherwise locality
            // becomes the long_name of the last component typed locality, scanning every result in
            // order.
            if (!responseJson.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    if (jsonObject.has("error_message")) {
                        errorMessage = jsonObject.getString("error_message");
                    } else {
                        errorMessage = "none";
                        JSONArray resultArray = jsonObject.getJSONArray("results");

                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject rc = resultArray.getJSONObject(i);
                            if (rc.has("address_components")) {
                                JSONArray rcArray = rc.getJSONArray("address_components");
                                for (int j = 0; j < rcArray.length(); j++) {
                                    JSONObject rcJson = rcArray.getJSONObject(j);
                                    JSONArray typeArray = rcJson.getJSONArray("types");

                                    for (int k = 0; k < typeArray.length(); k++) {
                                        if (typeArray.get(k).toString().equals("locality")) {
                                            locality = rcJson.getString("long_name");
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; locality stays empty, and onPostExecute still
                    // runs the search with it.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        /**
         * Dismisses the progress dialog, then reports an IO failure or acts on the coordinate.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();


            if (failed) {
                showErrorDialog(errorText);
            } else {
                // A latitude of exactly 0 is treated as no location, and only a toast is shown.
                if (!(lat == 0)) {
                    // A travel search clears the rows and resets page to 1, so the new fetch
                    // starts from the first page on an empty list. It also copies this task's
                    // searchBy onto the activity field before the header is refreshed.
                    if (searchType.equals("travel")) {
                        bookingList.clear();
                        stayAdapter.notifyDataSetChanged();
                        // placeName becomes the locality, which is empty when none was found, and
                        // is sent as searchplace in the next query.
                        placeName = locality;
                        latitude = lat;
                        longitude = lng;
                        page = 1;
                        Travel_Listing_Affliate_Activity.this.searchBy = searchBy;
                        System.out.println(" dgkjskgkjghdfgdfk " + searchBy + " --- " + Travel_Listing_Affliate_Activity.this.searchBy);
                        refreshHeaderButtons();
                        new ListingFetchTask().execute();
                    } else if (!searchType.equals("deals")) {
                        searchType.equals("product");
                    }

                } else { // no usable location
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
