/*
 * Shows one travel listing in a tabbed screen with a header image, a star rating, a photo bottom
 * sheet and an offer flow. onCreate reads the intent extras, theme colours and language, then
 * setupPage builds four pager tabs and gets the listing JSON: from the passed JSON when it is long
 * enough, otherwise from an HTTPS request in LoadDetailsTask. The background tasks write shared
 * fields (jsonData, reviewSummary, galleryItems, termsList, hasOffer, offerPoints, userPoints),
 * and their onPostExecute callbacks then refresh the UI on the main thread. For logged-in users
 * who are not staff, OfferTask looks up offers for pid and may show the offer banner, which starts
 * UserProfileTask to load the user's points. Scanning a QR code whose second "&" segment is
 * "action=redeemOffer" opens a terms dialog that compares the user's points with the offer's cost.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;
import android.view.Window;

/**
 * Implements the QR reader callback so that the scanner dialog built in showQrScanner delivers
 * decoded text to onQRCodeRead on this activity.
 */
public class Travel_Details extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Colour strings read from the "AppColorTheme" preferences in onCreate and later passed to
     * Color.parseColor for the toolbar, tab indicator, buttons and dialog headers.
     */
    String primaryColor;
    String secondaryColor;
    String toolbarColor;
    String tertiaryColor;
    String navTopColor;
    String titleColor;
    String buttonColor;
    String dashboardColor;
    String logoColor;
    String iconColor;
    int transparentAlpha;

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * Login status from LoginPage. Only the value "1" counts as logged in, which enables the offer
     * lookup, the agent sync and the access key in the listing request.
     */
    String loginStatus = "";

    /**
     * Listing JSON passed in the JSON_RECEIVED extra. When it is non-empty setupPage parses it
     * directly, and LoadDetailsTask uses it in place of a network fetch only when it has at least
     * 10 characters.
     */
    String jsonReceived = "";
    String placeName;
    String postName;
    String searchBy;
    /**
     * Listing id used to build image URLs, to query offers and to match each offer's post_id
     * before it is applied.
     */
    String pid;
    String title;

    ViewPager viewPager;
    TabLayout tabLayout;
    RelativeLayout separatorLayout;
    private TravelPagerAdapter pagerAdapter;
    boolean openVideo = false;
    /**
     * Listing JSON that the overview and photo fragments receive; LoadDetailsTask fills it from
     * the network or from jsonReceived.
     */
    String jsonData = "";
    /**
     * Review summary as a JSON array string, read by updateRatingFromReviews and passed to the
     * overview and review fragments; it stays "" when the listing has no "review" object.
     */
    String reviewSummary = "";
    String reviewDetails = "";
    /**
     * Raw "video_list" JSON text handed to the video tab; videoCount is read from the same object.
     */
    String videoList = "";
    String parentTag = "parent";
    /**
     * Category number sent to the review and video fragments, mapped from searchBy after loading:
     * eat 1, play 2, see 3, shop 4, stay 5, any other value 3.
     */
    int categoryIndex;

    TextView ratingText;
    MaterialRatingBar ratingBar;
    RelativeLayout imageLayout;
    ImageView itemImage;
    ImageView photoStackImage;
    ImageView playVideoImage;
    RecyclerView popupImageList;
    Button exitButton;

    Context activityContext;
    GalleryAdapter galleryAdapter;
    /**
     * One list shared by the loader and the popup gallery: LoadDetailsTask clears and refills it
     * in the background, and GalleryAdapter reads it on the UI thread after onPostExecute.
     */
    ArrayList<GalleryItem> galleryItems = new ArrayList<>();

    /**
     * Tab captions whose size is the pager's page count, so setupPage must fill it before
     * setupTabs creates the adapter.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    BottomSheetBehavior bottomSheet;
    View bottomSheetView;
    TextView dealsText;
    RelativeLayout dealsLayout;
    /**
     * Set true in OfferTask's background work when an offer's post_id equals pid; showOfferBanner
     * reads it afterwards to decide whether the banner shows.
     */
    boolean hasOffer;
    LoginPage loginPage;
    String city;
    String street;
    String state;
    String country;
    double latitude;
    double longitude;
    String language;
    String agent;
    Resources resources;
    Context appContext;
    String offerName;
    QRCodeReaderView qrReaderView;
    Dialog scanDialog;
    /**
     * Guards onQRCodeRead against being re-entered while one decoded code is still being handled.
     */
    boolean scanInProgress = false;
    /**
     * Points an offer deducts (from OfferTask) and the user's balance (from UserProfileTask).
     * showTermsDialog compares the two to enable or disable the grab button.
     */
    double offerPoints = 0.0;
    double userPoints = 0.0;
    /**
     * From the OPEN_GRAB extra; when true and an offer exists, showOfferBanner goes straight to
     * the scan prompt without waiting for a tap.
     */
    boolean openGrabOffer = false;
    /**
     * Terms of the matching offer, replaced by OfferTask and shown one per row by TermsAdapter in
     * the terms dialog.
     */
    ArrayList<String> termsList = new ArrayList<>();
    boolean detailsLoaded = false;
    /**
     * Count read from video_list; a value above zero makes the play-video button visible after
     * loading.
     */
    int videoCount;


    /**
     * Runs the LoginHelper check only when the stored agent is a real value, meaning neither empty
     * nor the "null" default that getString returns for a missing key.
     */
    private void syncAgentProfile() {
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = preferences.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            new LoginHelper().check(this.activityContext);
        }
    }

    /**
     * Opens the QR scanner as a full-width dialog at the bottom of the screen. qrReaderView is
     * assigned before anything else so onQRCodeRead can stop its camera. When camera permission is
     * denied the method requests it with code 100 and returns with the dialog shown but the camera
     * not started; a grant then goes through onRequestPermissionsResult to showScanPrompt, not
     * back here.
     */
    final void showQrScanner() {
        View view = this.getLayoutInflater().inflate(R.layout.popup_scan_qr, null);
        qrReaderView = view.findViewById(R.id.qrdecoderview);
        this.scanDialog = new Dialog(this.activityContext);
        this.scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.scanDialog.setContentView(view);
        this.scanDialog.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so that only the width changes and the
        // dialog keeps its other default window settings.
        params.copyFrom(this.scanDialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.scanDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.scanDialog.getWindow().setAttributes(params);
        this.scanDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.scanDialog.show();
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 100);
            return;
        } else {
            // The listener is attached before startCamera so the first decoded frame reaches
            // onQRCodeRead, and autofocus is triggered every 2000 ms.
            this.qrReaderView.setOnQRCodeReadListener(this);
            this.qrReaderView.setAutofocusInterval(2000L);
            this.qrReaderView.setBackCamera();
            this.qrReaderView.startCamera();
            return;
        }
    }

    /**
     * Runs from OfferTask.onPostExecute once the offer lookup succeeds, so hasOffer, offerName and
     * offerPoints are already set when it runs.
     */
    public void showOfferBanner() {

        // grab offer banner
        GradientDrawable offerShape = new GradientDrawable();
        // Eight radius values give an x and a y radius for each of the four corners, so every
        // corner is rounded by 10 px, with a 2 px translucent white outline.
        offerShape.setShape(GradientDrawable.RECTANGLE);
        offerShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        offerShape.setStroke(2, Color.parseColor("#90ffffff"));
        this.dealsLayout.setBackgroundDrawable(offerShape);
        // The banner is hidden first and shown only when an offer for this listing was found.
        this.dealsLayout.setVisibility(View.GONE);
        int cameraPermission;
        if (this.hasOffer) {
            this.dealsLayout.setVisibility(View.VISIBLE);
            this.dealsText.setText(resources.getString(R.string.get_offer));
            // Loads the user's point balance only when an offer exists, because the balance
            // matters only for the grab check in showTermsDialog.
            new UserProfileTask().execute(new String[0]);
        } else {
            this.dealsLayout.setVisibility(View.GONE);
        }

        // Both flags are needed: the screen was opened to grab an offer, and the lookup found one.
        // A missing camera permission is requested with code 100, and onRequestPermissionsResult
        // then shows the same prompt when the user grants it.
        if (this.openGrabOffer && this.hasOffer) {
            cameraPermission = ContextCompat.checkSelfPermission(this.activityContext, Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                this.showScanPrompt();
            }
        }
    }

    /**
     * Reads the title and address from the JSON passed in the intent. Without a "gallery" key it
     * takes the overall rating, moves the text into jsonData and empties jsonReceived, so the
     * LoadDetailsTask started at the end fetches the full listing from the network. With a
     * gallery, jsonReceived stays and the task parses it directly if it has at least 10
     * characters.
     */
    public void parseDetails() {
        double totalRating = 0;
        try {
            JSONObject json = new JSONObject(this.jsonReceived);
            title = json.getString("ctitle");
            this.city = json.getString("ccity");
            this.state = json.getString("cstate");
            this.country = json.getString("ccountry");
            this.street = json.getString("cstreet");

            if (json.has("gallery")) {
                System.out.println("XXXXXXCCCCCCCCCCCCCCC A");
            } else {
                totalRating = json.getDouble("overall_total_rating");
                this.jsonData = this.jsonReceived;
                this.jsonReceived = "";
            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
        }

        // calculate star rating for title section
        float starRating = (float) (totalRating / 10 / 2);
        // Formatting with Locale.US always gives a '.' decimal separator, so Float.parseFloat can
        // read the text back; a locale that uses a comma would make the parse fail.
        String ratingTexts = String.format(Locale.US, "%.1f", starRating);
        this.ratingBar.setRating(Float.parseFloat(ratingTexts));
        this.ratingText.setText(ratingTexts);

        new LoadDetailsTask(false).execute(new String[0]);
    }

    /**
     * Asks the user to scan the merchant's code. With a zero-point offer it shows the generic
     * text; otherwise it shows the cost rounded to a whole number, so 150.0 points appears as
     * "150".
     */
    public void showScanPrompt() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
        alertDialog.setTitle("");

        alertDialog.setMessage(getString(R.string.get_and_scan_qr_code_from_merchant_to_grab_this_offer));
        if (offerPoints == 0) {
            alertDialog.setMessage(getString(R.string.get_and_scan_qr_code_from_merchant_to_grab_this_offer));
        } else {
            alertDialog.setMessage(resources.getString(R.string.offer_message_a) + " " + String.format(Locale.US, "%.0f", this.offerPoints) + " " + resources.getString(R.string.offer_message_b));
        }

        // The positive and negative buttons get listener objects that hold this activity, so they
        // can call back into it.
        alertDialog.setPositiveButton(resources.getString(R.string.scan_qr), new TravelDetailsConfirmListener(this));

        alertDialog.setNegativeButton(resources.getString(R.string.cancel),
                new TravelDetailsDismissListener(this));
        alertDialog.create().show();
    }

    /**
     * Called once from onCreate after every view is found. It hides the deals banner and the play
     * button until the tasks decide, builds the tabs, starts loading the details and the header
     * image, and starts the offer lookup for logged-in users who are not staff.
     */
    public void setupPage() {
        this.dealsLayout.setVisibility(View.GONE);
        this.playVideoImage.setVisibility(View.GONE);

        this.tabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.white));

        // set background color for the separator
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setShape(GradientDrawable.RECTANGLE);
        titleBackground.setColor(Color.parseColor(primaryColor));
        this.separatorLayout.setBackgroundDrawable(titleBackground);

        // The order of these titles must match the positions in TravelPagerAdapter.getItem:
        // overview 0, review 1, photo 2, video 3.
        this.tabTitles.add(resources.getString(R.string.travel_overview));
        this.tabTitles.add(resources.getString(R.string.travel_review));
        this.tabTitles.add(resources.getString(R.string.travel_photo));
        this.tabTitles.add(resources.getString(R.string.travel_video));

        setupTabs();
        // With JSON already passed in, no progress dialog is shown; with none,
        // LoadDetailsTask(true) fetches the listing behind a blocking progress dialog.
        if (this.jsonReceived.length() > 0) {
            this.parseDetails();
        } else {
            new LoadDetailsTask(true).execute(new String[0]);
        }
        this.loadHeaderImage();
        if (this.loginStatus.equals("1")) {
            this.syncAgentProfile();
            SharedPreferences preferences = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userRole = preferences.getString("role", "null");
            // A missing role reads as "null", which counts as not staff, so the offer lookup still
            // runs for such users.
            if (!userRole.equals("staff")) new OfferTask().execute(new String[0]);
        }
    }

    /**
     * Sizes the header image and its container from the stored screen width (700 when none is
     * stored), with a height of 0.59 times the width; for example 1080 gives 637 px. The container
     * gets the same size so that the views layered on the image line up with it.
     */
    public void loadHeaderImage() {
        // set image height based on screen size
        int resolutionWidth = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE).getInt("Width", 700);
        ViewGroup.LayoutParams imageParams = this.itemImage.getLayoutParams();
        imageParams.width = resolutionWidth;
        imageParams.height = (int) (resolutionWidth * 0.59);
        this.itemImage.setAdjustViewBounds(true);
        this.itemImage.setLayoutParams(imageParams);

        ViewGroup.LayoutParams imageLayoutParams = this.imageLayout.getLayoutParams();
        imageLayoutParams.width = resolutionWidth;
        imageLayoutParams.height = imageParams.height;
        this.imageLayout.setLayoutParams(imageLayoutParams);

        String url = "http://media.example/image/travel/upload/" + this.pid + "/re-image1_l.jpg";

        System.out.println("image url -> " + url);

        // fit() scales the image to the measured size of the view, centerInside keeps the whole
        // image visible, the placeholder shows while loading and the error drawable shows if the
        // load fails.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.activityContext).load(url);
        request.fit();
        request.centerInside();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.into(this.itemImage);

    }

    /**
     * Recomputes the header rating from the review summary. Each entry adds rating_total /
     * rating_count, and the sum is averaged over the entries and divided by 20. For example,
     * entries averaging 80 and 100 give 180 / 20 / 2 = 4.5.
     */
    public void updateRatingFromReviews() {
        try {
            JSONArray array = new JSONArray(this.reviewSummary);
            double totalPoints = 0;
            double totalScore = 0;
            double starCount = 0;

            // Every key read here must be present in each entry; a missing one throws
            // JSONException, which skips the update and leaves the rating that parseDetails set.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String reviewType = jsonObject.getString("review_type");
                String reviewCategory = jsonObject.getString("category");
                int ratingType = jsonObject.getInt("rating_type");
                String ratingDesc = jsonObject.getString("rating_type_desc");
                int ratingTotal = jsonObject.getInt("rating_total");
                int ratingCount = jsonObject.getInt("rating_count");
                int acutalRatingCount = jsonObject.getInt("actual_rating_count");

                totalScore += ((double) ratingTotal) / ((double) ratingCount);
                starCount++;
            }
            // The guard keeps an empty array at 0 instead of dividing zero by a zero starCount,
            // which would give NaN; an empty summary therefore shows 0.0.
            if (totalScore > 0) totalPoints = totalScore / 20 / starCount;

            // update title
            String ratingTexts = String.format(Locale.US, "%.1f", totalPoints);
            this.ratingBar.setRating(Float.parseFloat(ratingTexts));
            this.ratingText.setText(ratingTexts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the launching intent to carry extras, because getExtras() is read directly. The
     * views are found before setupPage runs, since setupPage uses them, and the click listeners
     * are attached afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_details_page);

        this.activityContext = this;

        // SEARCH_BY, PID and POST_NAME default to null when absent; PLACE_NAME, JSON_RECEIVED and
        // CTITLE default to "", and the two flags default to false.
        Intent intent = getIntent();
        this.searchBy = intent.getExtras().getString("SEARCH_BY");
        this.placeName = intent.getExtras().getString("PLACE_NAME", "");
        this.pid = intent.getExtras().getString("PID");
        this.postName = intent.getExtras().getString("POST_NAME");
        this.openVideo = intent.getExtras().getBoolean("OPEN_VIDEO", false);
        this.openGrabOffer = intent.getExtras().getBoolean("OPEN_GRAB", false);
        this.jsonReceived = intent.getExtras().getString("JSON_RECEIVED", "");
        this.title = intent.getExtras().getString("CTITLE", "");
        this.placeName = this.placeName.trim();
        System.out.println(" kfjsfhskd " + this.placeName);
        this.placeName = "Malaysia";

        // resources comes from the context that LocaleHelper.updateLocale returns, and it must be
        // set here, before setupPage reads localized strings through it.
        SharedPreferences getLangPref = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        this.language = getLangPref.getString("language", "en");

        String systemLang = LocaleHelper.getLanguage(this.activityContext);
        systemLang.equalsIgnoreCase(this.language);
        this.appContext = LocaleHelper.updateLocale(this.activityContext, this.language);
        this.resources = this.appContext.getResources();

        // The login status is read once here; onResume reuses this value when it rebuilds the
        // drawer.
        this.loginPage = new LoginPage();
        this.loginStatus = this.loginPage.getLoginValue(this.activityContext, "status");
        Log.d("status", this.loginStatus);

        SharedPreferences agentPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        this.agent = agentPreferences.getString("agent", "null");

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
        transparentAlpha = preferences.getInt("transparent", 0);

        // set navigation top bar color
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer toggle is synced but its indicator is disabled; the right-hand drawer is
        // opened from the menuRight item in onOptionsItemSelected.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The pager must be a CustomPager in the layout, because TravelPagerAdapter.setPrimaryItem
        // casts its container to that type.
        this.viewPager = (CustomPager) findViewById(R.id.viewPager);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.separatorLayout = findViewById(R.id.separator);
        this.ratingText = findViewById(R.id.txtRating);
        this.ratingBar = findViewById(R.id.ratingBarTravelItem);
        this.imageLayout = findViewById(R.id.image_layout);
        this.itemImage = findViewById(R.id.img_item);
        this.photoStackImage = findViewById(R.id.img_photo_stack);
        this.playVideoImage = findViewById(R.id.img_play_video);
        this.popupImageList = findViewById(R.id.rv_popup_image);
        this.bottomSheetView = findViewById(R.id.bottom_sheet_image);
        this.exitButton = findViewById(R.id.exitBtn);
        // BottomSheetBehavior.from throws unless the view carries a bottom-sheet behavior inside a
        // CoordinatorLayout, so the layout must provide one.
        this.bottomSheet = BottomSheetBehavior.from(this.bottomSheetView);
        this.dealsLayout = findViewById(R.id.btnDeals);
        this.dealsText = findViewById(R.id.txtDeals);

        // Must run after all the findViewById calls above, since setupPage and the methods it
        // calls touch these views.
        setupPage();

        this.photoStackImage.setOnClickListener(new TravelTabListener(this));
        this.exitButton.setOnClickListener(new TravelSheetClickListener(this));
        this.playVideoImage.setOnClickListener(new TravelDetailsTabListener(this));
        this.dealsLayout.setOnClickListener(new CameraPermissionClickListener(this));
        this.viewPager.addOnPageChangeListener(new TravelPageChangeListener(this));

        LinearLayout exitBtn = findViewById(R.id.btnExit);
        findViewById(R.id.btnBack).setOnClickListener(new TravelDetailsBackListener(this));
        exitBtn.setOnClickListener(new TravelDetailsExitListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the right-edge drawer if it is closed and closes it if it is open; any other item
        // goes to the default handling.
        if (item.getItemId() == R.id.menuRight) {
            if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                this.drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                this.drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showScanPrompt();
            } else {
                Toast.makeText(activityContext, "Permission not received", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences getPref = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        this.language = getPref.getString("language", "en");

        String systemLang = LocaleHelper.getLanguage(this.activityContext);
        systemLang.equalsIgnoreCase(this.language);
        this.appContext = LocaleHelper.updateLocale(this.activityContext, this.language);
        this.resources = this.appContext.getResources();

        DrawerMenuController setupDrawer = new DrawerMenuController();
        setupDrawer.init(this.activityContext, this.drawerList, this.additionalDrawerList, this.loginStatus, this.drawerLayout);

        loginStatus.equals("1");
    }

    /**
     * Creates the pager adapter and links the tab strip to it. tabTitles must already hold the
     * four captions, because the adapter's count and page titles come from that list. The selected
     * tab gets a 5 px indicator in the primary colour.
     */
    public void setupTabs() {
        pagerAdapter = new TravelPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor));
        this.tabLayout.setSelectedTabIndicatorHeight(5);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        qrReaderView.stopCamera();
        scanDialog.dismiss();
        if (!scanInProgress) {
            scanInProgress = true;

            // Collapses the photo sheet so it does not cover the terms dialog or the toast that
            // follows.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            System.out.println(" QRRRRRRRRR " + text);
            // an offer code carries "action=redeemOffer" as its second parameter
            String[] array = text.split("&");
            if (array.length > 1) {
                if (array[1].equals("action=redeemOffer")) {
                    showTermsDialog(text, offerName);
                } else {
                    Toast.makeText(activityContext, resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activityContext, resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
            }

            // The flag is cleared before returning, so it only blocks calls that arrive while this
            // block is still running.
            scanInProgress = false;
        }

    }

    /**
     * Shared failure path for all the tasks. The message is the raw exception text, sometimes
     * followed by the response body that failed to parse.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activityContext);
        alert.setTitle(" ");
        alert.setMessage(message);
        alert.setNegativeButton("OK", new TravelDetailsCancelListener(this));
        alert.show();
    }


    /**
     * Builds the result dialog after a redemption call: message is the large title, message2 the
     * body text, and show equal to "1" reveals the success section. The merchant name and the
     * address joined with commas come from fields filled while loading.
     */
    private void showOfferSuccessDialog(String message, String message2, String show) {
        View alertLayout = this.getLayoutInflater().inflate(R.layout.popup_offer_success, null);
        RelativeLayout background = alertLayout.findViewById(R.id.title_layout);
        TextView txtMessage = alertLayout.findViewById(R.id.txtMessage);
        TextView txtMessage2 = alertLayout.findViewById(R.id.txtMessage2);
        TextView txtBigTitle = alertLayout.findViewById(R.id.txtBigTitle);
        txtBigTitle.setText("");
        Button exitBtn = alertLayout.findViewById(R.id.exitBtn);
        ImageView imageView = alertLayout.findViewById(R.id.item_thumbnail);
        TextView txtMerchant = alertLayout.findViewById(R.id.txtMerchant);
        TextView txtAddress = alertLayout.findViewById(R.id.txtAddress);

        LinearLayout successLayout = alertLayout.findViewById(R.id.success_layout);
        LinearLayout starLayout = alertLayout.findViewById(R.id.star_layout);
        Button btnWrite = alertLayout.findViewById(R.id.btnWrite);
        TextView txtCancel = alertLayout.findViewById(R.id.txtCancel);
        // Underline
        txtCancel.setPaintFlags(txtCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Set message based on language
        txtMessage2.setText(resources.getString(R.string.let_us_know_what_you_feel_about_our_service));
        btnWrite.setText(resources.getString(R.string.give_rating));
        txtCancel.setText(resources.getString(R.string.close));

        // set rating button background color
        GradientDrawable grabButton = new GradientDrawable();
        grabButton.setShape(GradientDrawable.RECTANGLE);
        grabButton.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        grabButton.setColor(Color.parseColor(secondaryColor));
        btnWrite.setBackgroundDrawable(grabButton);
        // set rating button text color
        btnWrite.setTextColor(Color.parseColor(buttonColor));

        if (show.equals("1")) {
            successLayout.setVisibility(View.VISIBLE);
        } else {
            successLayout.setVisibility(View.GONE);
        }

        txtMerchant.setText(title);
        txtAddress.setText(street + ", " + city + ", " + state + ", " + country);
        txtMessage.setText(message2);
        txtBigTitle.setText(message);
        String imageUrl = "http://media.example/image/travel/upload/" + pid + "/re-image1_l.jpg";
        System.out.println("image url -> " + imageUrl);
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(activityContext).load(imageUrl);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.into(imageView);
        imageView.setAdjustViewBounds(true);

        // Apply toolbar color to title background
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setShape(GradientDrawable.RECTANGLE);
        // Only the first four values are non-zero, so the top-left and top-right corners are
        // rounded by 30 px and the bottom edge stays square against the content.
        titleBackground.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleBackground.setColor(Color.parseColor(toolbarColor));
        background.setBackgroundDrawable(titleBackground);
        txtBigTitle.setTextColor(this.getResources().getColor(R.color.white));

        // A layout inflated with a null root has no parent, so this check matters only if the view
        // was attached somewhere else.
        if (alertLayout.getParent() != null) {
            ((ViewGroup) alertLayout.getParent()).removeView(alertLayout);
        }

        Dialog alert = new Dialog(activityContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(alertLayout);
        alert.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alert.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.getWindow().setAttributes(params);
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.show();

        // The listeners are attached after show and each receives the dialog so it can close it;
        // the review listeners also get this activity.
        exitBtn.setOnClickListener(new DismissTravelListener(this, alert));
        btnWrite.setOnClickListener(new TravelReviewListener(this, alert));
        starLayout.setOnClickListener(new TravelReviewClickListener(this, alert));
        txtCancel.setOnClickListener(new DismissDialogListener7(this, alert));

    }

    /**
     * Shows the offer terms before a grab. offerCode is the full scanned text, handed unchanged to
     * the submit listener, and title is the offer name from OfferTask.
     */
    private void showTermsDialog(String offerCode, String title) {
        View alertLayout = this.getLayoutInflater().inflate(R.layout.popup_offer_agreeterms, null);
        RelativeLayout background = alertLayout.findViewById(R.id.title_layout);
        TextView txtMessage = alertLayout.findViewById(R.id.txtMessage);
        TextView txtPoint = alertLayout.findViewById(R.id.txtMessagePoint);
        RecyclerView rvTerms = alertLayout.findViewById(R.id.rv_terms);
        TextView txtBigTitle = alertLayout.findViewById(R.id.txtBigTitle);
        txtBigTitle.setText("");
        Button exitBtn = alertLayout.findViewById(R.id.exitBtn);
        ImageView imageView = alertLayout.findViewById(R.id.item_thumbnail);
        Button btnSubmit = alertLayout.findViewById(R.id.btnSubmit);

        // Set message based on language
        btnSubmit.setText(resources.getString(R.string.agree_terms_of_use));
        txtMessage.setText(resources.getString(R.string.terms_of_use));
        txtPoint.setVisibility(View.GONE);
        txtBigTitle.setText(title);

        // Setup recycler view
        rvTerms.setLayoutManager(new LinearLayoutManager(this.activityContext));
        TermsAdapter adapter = new TermsAdapter(this.activityContext, this.termsList);
        rvTerms.setAdapter(adapter);
        // More than two terms fix the list at the max_rv_height dimension so it scrolls; two or
        // fewer wrap their content. For example, three terms use the fixed height.
        if (termsList.size() > 2) {
            float maxHeight = getResources().getDimension(R.dimen.max_rv_height);
            ViewGroup.LayoutParams params = rvTerms.getLayoutParams();
            params.height = (int) maxHeight;
            rvTerms.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = rvTerms.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rvTerms.setLayoutParams(params);
        }

        String imageUrl = "http://media.example/image/travel/upload/" + pid + "/re-image1_l.jpg";
        System.out.println("image url -> " + imageUrl);
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(activityContext).load(imageUrl);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.into(imageView);
        imageView.setAdjustViewBounds(true);

        // Apply toolbar color to title background
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setShape(GradientDrawable.RECTANGLE);
        titleBackground.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleBackground.setColor(Color.parseColor(toolbarColor));
        background.setBackgroundDrawable(titleBackground);
        txtBigTitle.setTextColor(this.getResources().getColor(R.color.white));

        // The points line is filled in every time but shown only when the offer actually costs
        // points.
        if (offerPoints == 0) {
            txtPoint.setVisibility(View.GONE);
        } else {
            txtPoint.setVisibility(View.VISIBLE);
        }
        txtPoint.setText(
                getString(R.string.this_offer_require)
                + " " + String.format(Locale.US, "%.0f", this.offerPoints)
                + " " + resources.getString(R.string.points_to_grab)
        );

        // The button is disabled and greyed when the balance is below the cost; for example 50
        // points against a 100-point offer shows the not-enough text. A zero-point offer stays
        // enabled for any balance that is not negative.
        if (this.userPoints < this.offerPoints) {
            btnSubmit.setEnabled(false);

            // update grab button text
            btnSubmit.setText(resources.getString(R.string.not_enough_point_to_grab_offer));
            // set grab button background color
            GradientDrawable offerShape = new GradientDrawable();
            offerShape.setShape(GradientDrawable.RECTANGLE);
            offerShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
            offerShape.setColor(getResources().getColor(R.color.grey));
            btnSubmit.setBackgroundDrawable(offerShape);
            // set grab button text color
            btnSubmit.setTextColor(Color.parseColor(buttonColor));
        } else {
            btnSubmit.setEnabled(true);

            // set grab button background color
            GradientDrawable offerShape = new GradientDrawable();
            offerShape.setShape(GradientDrawable.RECTANGLE);
            offerShape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
            offerShape.setColor(Color.parseColor(secondaryColor));
            btnSubmit.setBackgroundDrawable(offerShape);
            // set grab button text color
            btnSubmit.setTextColor(Color.parseColor(buttonColor));
        }

        if (alertLayout.getParent() != null) {
            ((ViewGroup) alertLayout.getParent()).removeView(alertLayout);
        }

        Dialog alert = new Dialog(activityContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(alertLayout);
        alert.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alert.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.getWindow().setAttributes(params);
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.show();

        exitBtn.setOnClickListener(new DismissDialogClickListener6(this, alert));
        btnSubmit.setOnClickListener(new TravelBookingConfirmClickListener(this, offerCode, alert));
    }

    /**
     * Reads the saved language again on each call, updates the language field as a side effect,
     * and appends it only when it is set. The URL must already have a query string because "&" is
     * used; for example "…?form=profile" becomes "…?form=profile&lang=en".
     */
    public String appendLangParam(String fullUrl) {
        // append the chosen language unless it is empty or "null"
        SharedPreferences getLangPref = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = getLangPref.getString("language", "en");
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            fullUrl += "&lang=" + language;
        }
        return fullUrl;
    }

    /**
     * getItem builds each fragment from the activity fields as they are at that moment, so pages
     * created before loading get empty strings. The POSITION_NONE result below, together with the
     * notifyDataSetChanged call in LoadDetailsTask, makes the pager recreate them with the loaded
     * data.
     */
    class TravelPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * Last position whose view was handed to the pager for measuring; -1 makes the first call
         * always measure.
         */
        private int currentPosition = -1;

        public TravelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = TravelOverviewFragment.newInstance(jsonData, reviewSummary, searchBy, placeName, pid, postName, title);
            } else if (position == 1) {
                fragment = TravelReviewFragment2.newInstance(reviewDetails, reviewSummary, categoryIndex, pid, placeName, postName);
            } else if (position == 2) {
                fragment = TravelPhotoFragment.newInstance(jsonData, reviewDetails, title);
            } else if (position == 3) {
                fragment = TravelVideoFragment.newInstance(videoList, placeName, postName, pid, categoryIndex, parentTag, "");
            }

            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position != currentPosition) {
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    currentPosition = position;
                    pager.setMeasureView(fragment.getView());
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        // always report pages as changed so they are rebuilt
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The dialog is shown first and then gets its custom layout, a transparent window background
     * and no cancel. A BadTokenException from showing it while the window is unavailable is
     * caught, and the dialog is still returned.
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
     * Fetches the offers for this listing with a GET request. For each offer whose post_id equals
     * pid, it replaces termsList and sets hasOffer, offerName and offerPoints, so when several
     * offers match, the last one wins. A status other than OK leaves these fields unchanged; an IO
     * or parse failure shows the error dialog instead of the banner.
     */
    public class OfferTask extends AsyncTask<String, String, String> {
        String result;
        String url;

        boolean hasError = false;
        String errorText = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = preferences.getString("agent", "null");
            // The listing id is sent as a one-element post_id[] array parameter, and the agent
            // value from preferences is appended after it.
            String postName = "&post_id[]=" + pid;
            this.url = getResources().getString(R.string.app_url_api_hotel) + "?form=AffiliateApps&action=getOffer" + postName + "&agent=" + agent;
            this.url = appendLangParam(this.url);
            System.out.print(this.url);

            try {
                URL url = new URL(this.url);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                try {
                // The connection is closed in the finally block whether reading or parsing
                // succeeds or fails.
                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + this.url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                System.out.println(sb.toString());
                this.result = sb.toString();

                try {
                    JSONObject json = new JSONObject(this.result);
                    String status = json.getString("status");

                    if (status.equals("OK")) {
                        JSONArray array = json.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String postId = object.getString("post_id");
                            // Each offer must have every key read here; one missing key throws and
                            // turns the whole lookup into an error, even if an earlier offer
                            // already matched.
                            String offerId = object.getString("affiliate_offer_id");
                            String offerName = object.getString("title");
                            String offerTermsUse = object.getString("terms_use");
                            String offerDateFrom = object.getString("date_from");
                            String offerDateTo = object.getString("date_to");
                            int offerAllowCollect = object.getInt("allow_collect");
                            int offerTotalCollect = object.getInt("total_collect");
                            double offerDeductPoint = object.getDouble("deduct_point");

                            // get the terms list
                            JSONArray termsArray = object.getJSONArray("terms_use");
                            // Terms are cleared only for a matching offer, so offers for other
                            // listings never touch termsList. For example, two offers for this pid
                            // leave the second offer's terms.
                            if (pid.equals(postId)) termsList.clear();
                            for (int j = 0; pid.equals(postId) && j < termsArray.length(); j++) {
                                String text = termsArray.getString(j);
                                termsList.add(text);
                            }

                            if (pid.equals(postId)) {
                                hasOffer = true;
                                System.out.println(" HAAAVEEEE OFFERRR ");
                                Travel_Details.this.offerName = offerName;
                                Travel_Details.this.offerPoints = offerDeductPoint;
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    this.hasError = true;
                    this.errorText = e.getMessage() + sb.toString();
                }

                } finally {
                    con.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorText = e.getMessage();
            }
            // Returns null; the results reach onPostExecute through the task's fields and the
            // activity's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (this.hasError) {
                showErrorDialog(this.errorText);
            } else {
                showOfferBanner();
            }
        }
    }

    /**
     * Sends a GET request to the URL given to the constructor, with the agent and language
     * appended, and reads "status" and "message" from the nested "result" object. On success it
     * opens showOfferSuccessDialog with the current offerName; a status of "1" shows the success
     * section.
     */
    public class AgentStatusTask extends AsyncTask<String, String, String> {
        String result;
        String url;

        boolean hasError = false;
        String errorText = "";
        String status;
        String message;

        public AgentStatusTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = preferences.getString("agent", "null");
            this.url += "&agent=" + agent;
            this.url = appendLangParam(this.url);
            System.out.print(this.url);

            try {
                URL url = new URL(this.url);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + this.url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                System.out.println(sb.toString());
                this.result = sb.toString();

                try {
                    // A response without a "result" object, or without either key inside it,
                    // throws and is shown as an error together with the raw body.
                    JSONObject object = new JSONObject(this.result).getJSONObject("result");
                    status = object.getString("status");
                    message = object.getString("message");

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    this.hasError = true;
                    this.errorText = e.getMessage() + sb.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorText = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (this.hasError) {
                showErrorDialog(this.errorText);
            } else {
                showOfferSuccessDialog(offerName, message, status);
            }
        }
    }

    /**
     * Loads the listing and fills the shared fields that the tabs, gallery and rating read. The
     * progress dialog shows only when the constructor flag is true, which setupPage passes when no
     * JSON came with the intent.
     */
    public class LoadDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;

        boolean hasError = false;
        String errorText = "";

        boolean showProgress;

        public LoadDetailsTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (this.showProgress) {
                progressDialog = createProgressDialog(Travel_Details.this.activityContext);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = "";
            // Treats jsonReceived shorter than 10 characters as missing, including the "" left by
            // parseDetails, and fetches the listing over HTTPS; otherwise it parses the passed
            // JSON.
            if (jsonReceived.length() < 10) {
                String lang = "";
                // Chinese adds the lang=3 parameter, and appendLangParam below then adds the saved
                // language code as well.
                if (language.equals("zh")) lang = "&lang=3";
                String placeNamePath = placeName;
                url = "https://listings.example/business/listing/on/guide/Malaysia/" + pid + "/@travelStore";
                url += "/d-only?deviceType=computer&ver=3" + lang;
                // The stored access key is added only for logged-in users.
                if (loginStatus.equals("1")) {
                    SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    String accessKey = preferences.getString("access_key", "null");
                    url += "&access_key=" + accessKey;
                }
                // Only spaces are percent-encoded; every other character of the URL is sent as
                // built.
                url = url.replace(" ", "%20");
                url = appendLangParam(url);

                try {
                    URL urls = new URL(url);
                    // The cast to HttpsURLConnection holds because the listing URL uses https.
                    HttpsURLConnection con = (HttpsURLConnection) urls.openConnection();
                    con.setRequestMethod("GET");
                    con.connect();
                    int responseCode = con.getResponseCode();

                    // the access key is masked so it does not end up in the log
                    System.out.println("\nSending 'GET' request to URL : " + url.replaceAll("access_key=[^&]*", "access_key=***"));
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    // After an IOException jsonData keeps its previous value. If that is "", the
                    // parse below throws as well, and its message replaces the IO error text.
                    jsonData = sb.toString();
                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1");
                    hasError = true;
                    errorText = e.getMessage();
                }
            } else {
                jsonData = jsonReceived;
            }

            try {
                JSONObject json = new JSONObject(jsonData);
                title = json.getString("ctitle");
                city = json.getString("ccity");
                state = json.getString("cstate");
                country = json.getString("ccountry");
                street = json.getString("cstreet");


                // Coordinates fall back to 0,0 when the latitude key is missing or empty;
                // longitude is read from the key "gps_longtitude".
                if (json.has("gps_latitude")) {
                    if (!json.getString("gps_latitude").equals("")) {
                        latitude = json.getDouble("gps_latitude");
                        longitude = json.getDouble("gps_longtitude");
                    } else {
                        latitude = 0;
                        longitude = 0;
                    }
                } else {
                    latitude = 0;
                    longitude = 0;
                }

                // A must_name value overrides the SEARCH_BY extra and so decides categoryIndex in
                // onPostExecute.
                if (json.has("must_name")) {
                    searchBy = json.getString("must_name");
                }

                // parse gallery data
                JSONArray array = json.getJSONArray("gallery");
                galleryItems.clear();

                // populate the main image
                GalleryItem compItem = new GalleryItem();

                compItem.setImageUrl("http://media.example/image/travel/upload/"
                        + pid + "/re-image1_l.jpg");
                compItem.setType("shop");
                compItem.setTitle(title);
                compItem.setCaption("");
                compItem.setThumbUrl("http://media.example/image/travel/upload/"
                        + pid + "/re-image1_l.jpg");
                galleryItems.add(compItem);

                for (int k = 0; k < array.length(); k++) {
                    // Each folder must have folder_title, folder_name, folder_img and an img
                    // array, or the parse fails with an error.
                    JSONObject folder = array.getJSONObject(k);
                    String folderTitle = folder.getString("folder_title");
                    String folderName = folder.getString("folder_name");
                    String folderImg = folder.getString("folder_img");

                    ArrayList<String> folderImages = new ArrayList<>();
                    JSONArray imgArray = folder.getJSONArray("img");
                    for (int l = 0; l < imgArray.length(); l++) {
                        String imgUrl = imgArray.getString(l);

                        GalleryItem item = new GalleryItem();
                        item.setImageUrl(imgUrl);
                        item.setType("shop");
                        item.setTitle(title);
                        item.setCaption("");
                        item.setThumbUrl("http://media.example/image/travel/upload/"
                                + pid + "/re-image1_l.jpg");
                        galleryItems.add(item);

                        folderImages.add(imgUrl);
                    }
                }
                // A new adapter is built over the same galleryItems list on every load and
                // attached in onPostExecute.
                galleryAdapter = new GalleryAdapter(activityContext, galleryItems);

                // Review and video data are optional; when they are absent the fields keep their
                // earlier values, initially "".
                if (json.has("review")) {
                    JSONObject review = json.getJSONObject("review");
                    reviewSummary = review.getString("detailsSummary");
                    reviewDetails = review.getString("detailsListing");
                }

                if (json.has("video")) {
                    JSONObject video = json.getJSONObject("video");
                }

                // video_list is read twice: as raw text for the video tab and as an object for its
                // count. It must therefore be a JSON object with a "count" number.
                if (json.has("video_list")) {
                    videoList = json.getString("video_list");
                    JSONObject videos = json.getJSONObject("video_list");
                    videoCount = videos.getInt("count");
                }

            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
                hasError = true;
                errorText = e.getMessage() + jsonData;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before either the error or the results are shown.
            if (this.progressDialog != null) this.progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorText);
            } else {
                if (searchBy.equals("eat")) {
                    categoryIndex = 1;
                } else if (searchBy.equals("play")) {
                    categoryIndex = 2;
                } else if (searchBy.equals("see")) {
                    categoryIndex = 3;
                } else if (searchBy.equals("shop")) {
                    categoryIndex = 4;
                } else if (searchBy.equals("stay")) {
                    categoryIndex = 5;
                } else {
                    categoryIndex = 3;
                }

                // Recreates all tab fragments with the loaded fields through POSITION_NONE, then
                // re-measures the pager so its height fits the new content.
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                detailsLoaded = true;

                // Replaces the header rating set in parseDetails with the average computed from
                // the review summary.
                updateRatingFromReviews();

                // popup bottom sheet
                popupImageList.setOnFlingListener(null);
                popupImageList.setAdapter(galleryAdapter);
                popupImageList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(popupImageList);
                galleryAdapter.notifyDataSetChanged();

                // if has videos, show the play video button
                if (videoCount > 0) {
                    playVideoImage.setVisibility(View.VISIBLE);
                } else {
                    playVideoImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds gallery items to swipeable popup cards: a shortened caption with a "see more" link,
     * the photo loaded with Picasso, and a name line with a round avatar.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

        final Travel_Details details = Travel_Details.this;
        Context context;
        ArrayList<GalleryItem> items;

        public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.cardview_popup_image, parent, false);

            return new GalleryAdapter.GalleryViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {
            GalleryItem item = items.get(position);

            String captionText = item.getCaption();

            System.out.println("bbbb " + captionText);
            // limit the text to certain amount of characters
            if (captionText.length() < 40) {
                String displayText;
                if (captionText.length() > 30) {
                    // For example, a 35-character caption is cut to its first 30 characters.
                    displayText = captionText.substring(0, 30);
                } else {
                    displayText = captionText;
                }
                // maybe it has line breaks in the text
                holder.caption.setText(displayText);
                System.out.println("bbbb a" + captionText);
                // getLineCount reflects the last layout pass of this TextView, so on a newly
                // created holder it may still be 0 and this fallback is skipped.
                if (holder.caption.getLineCount() > 2) {
                    String text = captionText;
                    // The first two lines are joined with no separator between them.
                    String[] line = text.split("\n");

                    System.out.println("bbbb b" + captionText);

                    if (line.length > 2) {
                        displayText = line[0] + line[1];
                        // truncate
                        holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                        System.out.println("bbbb c");
                        if (holder.caption.getLineCount() > 2) {
                            displayText = line[0];
                            if (displayText.length() > 60) {
                                displayText = displayText.substring(0, 60);
                            }
                            // truncate
                            holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("bbbb d" + captionText);
                        }
                        if (holder.caption.getLineCount() == 1 && line.length > 2) {
                            displayText = line[0] + line[1];
                            if (displayText.length() > 60) {
                                displayText = displayText.substring(0, 60);
                            }
                            // truncate
                            holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("bbbb e" + captionText);
                        }
                    } else {
                        if (displayText.length() > 60) {
                            displayText = displayText.substring(0, 60);
                        }
                        System.out.println("bbbb f" + displayText);
                    }
                    // This last setText overrides every text chosen earlier in the branch; those
                    // earlier calls only affect the getLineCount checks in between.
                    holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                }
            } else if (captionText.length() > 40) {
                String displayText;
                // For example, a 50-character caption is kept whole and a 75-character one is cut
                // to 60 before the link is added.
                if (captionText.length() > 60) {
                    displayText = captionText.substring(0, 60);
                } else {
                    displayText = captionText;
                }
                // truncate
                holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                System.out.println("bbbb g" + captionText);
                if (holder.caption.getLineCount() > 2) {
                    String text = captionText;
                    String[] line = text.split("\n");
                    // truncate
                    holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                    System.out.println("bbbb h" + captionText);

                    if (line.length > 2) {
                        displayText = line[0] + line[1];
                        // truncate
                        holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                        System.out.println("bbbb i" + captionText);
                        if (holder.caption.getLineCount() > 2) {
                            displayText = line[0];
                            if (displayText.length() > 60) {
                                displayText = displayText.substring(0, 60);
                            }
                            // truncate
                            holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("bbbb j" + captionText);

                            if (holder.caption.getLineCount() > 2) {
                                displayText = line[0];
                                if (displayText.length() > 60) {
                                    displayText = displayText.substring(0, 60);
                                }
                                // truncate
                                holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                                System.out.println("bbbb k" + captionText);
                            }
                        }
                        if (holder.caption.getLineCount() == 1 && line.length > 2) {
                            displayText = line[0] + line[1];
                            if (displayText.length() > 60) {
                                displayText = displayText.substring(0, 60);
                            }
                            // truncate
                            holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("bbbb l" + captionText);
                        }
                    } else {
                        if (displayText.length() > 60) {
                            displayText = displayText.substring(0, 60);
                        }
                        System.out.println("bbbb m" + displayText);
                    }
                    holder.caption.setText(Html.fromHtml(displayText + "     <font color='white'> <u>" + resources.getString(R.string.travel_see_more) + "</u></font>"));
                }
            } else {
                // Reached only when the caption is exactly 40 characters, since both branches
                // above exclude that length.
                holder.caption.setText(captionText);
                holder.caption.setMaxLines(2);
            }
            // handle clicks on the caption
            holder.caption.setOnClickListener(new TextExpandClickListener(this, holder, item));

            // set image
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getImageUrl());
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(holder.image);
            // set username
            if (item.getType().equals("shop")) {
                holder.username.setText(item.getTitle() + resources.getString(R.string.s_photo));
                holder.avatar.setVisibility(View.VISIBLE);
                com.squareup.picasso.RequestCreator request2 = com.squareup.picasso.Picasso.with(context).load(item.getThumbUrl());
                request2.fit();
                request2.centerCrop();
                request2.placeholder(R.drawable.img_placeholder);
                request2.error(R.drawable.progress_animation);
                request2.into(holder.avatar);
            } else {
                holder.username.setText(item.getTitle());
                holder.avatar.setVisibility(View.VISIBLE);
                com.squareup.picasso.RequestCreator request2 = com.squareup.picasso.Picasso.with(context).load(item.getThumbUrl());
                request2.fit();
                request2.centerCrop();
                request2.placeholder(R.drawable.img_placeholder);
                request2.error(R.drawable.progress_animation);
                request2.into(holder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {
            TextView username;
            TextView caption;
            ImageView image;
            CircularImageView avatar;
            Boolean selected;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                username = itemView.findViewById(R.id.txt_username);
                caption = itemView.findViewById(R.id.txt_caption);
                image = itemView.findViewById(R.id.img_display);
                avatar = itemView.findViewById(R.id.img_user);
                selected = false;
            }
        }
    }

    /**
     * POSTs the agent as form data to the profile endpoint and caches the raw response with a
     * timestamp in the "UserProfile" preferences. On status OK it stores result.point in
     * userPoints for the grab check. A non-OK status only records its message; only IO and parse
     * failures show a dialog.
     */
    public class UserProfileTask extends AsyncTask<String, String, String> {
        String result;
        String message;

        boolean hasError = false;
        String errorText = "";

        String resultMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            Calendar calendar = Calendar.getInstance();
            // The "kk" pattern prints hours from 1 to 24, so half past midnight is written as
            // "24:30".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String currentTime = sdf.format(calendar.getTime());

            String queryString = "&agent=" + agent;
            queryString = queryString.replace(" ", "%20");
            // Content-Length is the UTF-8 byte count of the same query string that is written to
            // the body.
            byte[] postData = queryString.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String apiUrl = Travel_Details.this.getResources().getString(R.string.app_url_api_hotelaccess);
            String url = apiUrl + "?form=profile";
            url = appendLangParam(url);

            try {
                URL url2 = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection) url2.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(queryString);
                wr.flush();
                wr.close();
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + queryString);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                System.out.println("Result : " + sb.toString());
                this.result = sb.toString();

                // The response is cached before it is parsed, so even a non-OK or malformed body
                // replaces the stored profile.
                SharedPreferences preferences = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = preferences.edit();
                editor2.putString("userprofilejson", sb.toString());
                editor2.putString("datesave", currentTime);
                editor2.apply();

                System.out.println("userprofilejson : " + this.result);

                try {
                    JSONObject json = new JSONObject(this.result);
                    String status = json.getString("status");

                    if (status.equals("OK")) {
                        this.message = "none";
                        this.resultMessage = json.getString("message");
                        JSONObject jsonResult = json.getJSONObject("result");
                        double point = jsonResult.getDouble("point");
                        Travel_Details.this.userPoints = point;
                    } else {
                        this.message = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    this.hasError = true;
                    this.errorText = e.getMessage() + " \n " + sb.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                this.hasError = true;
                this.errorText = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Success is silent; the loaded balance is used later when showTermsDialog runs.
            if (this.hasError) {
                showErrorDialog(this.errorText);
            }
        }
    }


    /**
     * Shows each offer term as a row with a fixed bullet character in front of the term text.
     */
    public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermViewHolder> {

        Context context;
        ArrayList<String> terms;

        public TermsAdapter(Context context, ArrayList<String> terms) {
            this.context = context;
            // Keeps the list reference it is given, which showTermsDialog passes as termsList.
            this.terms = terms;
        }

        @Override
        public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.cardview_offer_terms, parent, false);

            return new TermsAdapter.TermViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(TermViewHolder holder, int position) {
            String term = terms.get(position);
            holder.bullet.setText("\u2022");
            holder.text.setText(term);
        }

        @Override
        public int getItemCount() {
            return terms.size();
        }

        class TermViewHolder extends RecyclerView.ViewHolder {
            TextView bullet;
            TextView text;

            public TermViewHolder(View itemView) {
                super(itemView);
                bullet = itemView.findViewById(R.id.txtBullet);
                text = itemView.findViewById(R.id.txtMessage);
            }
        }
    }

    /**
     * Plain data holder for one gallery card. As an inner class it needs an enclosing
     * Travel_Details instance, which LoadDetailsTask provides when it creates items.
     */
    public class GalleryItem {
        String title;
        String imageUrl;
        String caption;
        String type;
        String thumbUrl;

        public String getCaption() {
            return this.caption;
        }

        public String getType() {
            return this.type;
        }

        public String getTitle() {
            return this.title;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getThumbUrl() {
            return this.thumbUrl;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public void setThumbUrl(String url) {
            this.thumbUrl = url;
        }
    }
}
