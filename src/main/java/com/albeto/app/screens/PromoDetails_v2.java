/*
 * Shows one promotion screen. onCreate reads the article and publish ids from the launching
 * intent, along with the theme colours, login state, saved location and language from shared
 * preferences, then finds the views and calls loadPromo. loadPromo starts PromoDetailTask, which
 * fetches the promotion JSON off the main thread. When the returned post id matches articleId,
 * parsePromoJson fills the string fields and featuredImages, and bindPromoView writes them into
 * the views; otherwise the activity opens Promo_v2 and finishes. Featured images page through two
 * pager adapters over the same list, a video url opens an ExoPlayer dialog, and LoginSessionTask
 * chains into AddressUpdateTask before opening an ordering screen.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class PromoDetails_v2 extends AppCompatActivity {

    /**
     * context is this activity. themedContext comes from LocaleHelper.updateLocale, and its
     * resources supply localized strings such as R.string.view, while getResources() is still used
     * for colours and API urls.
     */
    Context context, themedContext;
    Resources resources;

    ArrayList<KeyValue> promoItems = new ArrayList<>();
    String agentName, loginStatus, languageCode;
    LoginPage loginPage;

    /**
     * Filled by parsePromoJson from the "post" object. The fields that start as "" keep their
     * default when parsing throws part way, and bindPromoView and showVideoPopup still run and
     * call isEmpty or length on them. highlight has no default, so showVideoPopup checks it for
     * null.
     */
    String articleId,
            publishId,
            companyId = "",
            statusName = "",
            statusCode = "",
            promoTitle = "",
            description = "",
            videoUrl = "",
            availFrom = "",
            availTo = "",
            highlight, insertDate, updateDate, publishDate = "",
            primaryColor, secondaryColor, tertiaryColor, buttonColor,
            titleColor, dashboardColor, toolbarColor, iconColor, navTopColor, logoPreference,
            savedLatitude, savedLongitude, savedAddress, isLocationSelected,
            platform, module, sellerId, sessionId;

    TextView dateText, titleText, descriptionText, redirectLabel, userPromoText;
    ImageView companyLogo;
    RelativeLayout videoButton;
    LinearLayout redirectButton;
    /**
     * An empty redirectUrl keeps the redirect button hidden. An empty redirectActionName makes the
     * button fall back to R.string.view.
     */
    String redirectType = "", redirectUrl = "", redirectActionName = "";
    /**
     * Set only when use_avail_period is "1"; availFrom and availTo are assigned only in that case.
     */
    boolean usesAvailPeriod = false;

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    /**
     * Both pager adapters keep this same list object, so they page over whatever parsePromoJson
     * has added. parsePromoJson appends without clearing, so each parse adds its images after any
     * already present.
     */
    ArrayList<FeaturedImage> featuredImages = new ArrayList<>();

    String companyName = "", companyLogoUrl = "", extraValue;
    int transparency;
    ViewPager imagePager;
    RelativeLayout imageLayout;
    SimpleExoPlayerView videoPlayerView;
    com.google.android.exoplayer2.SimpleExoPlayer videoPlayer;
    ProgressDialog loadingDialog;

    /**
     * Set by PromoDetailTask in the background when the returned post_id equals articleId, then
     * read in its onPostExecute to choose between parsing and leaving for Promo_v2. Nothing in
     * this class resets it to false.
     */
    boolean articleMatched = false;

    //media player
    private int playTime = 0;

    /**
     * One entry of the post's featured_img_data array. width and height are only ever used as the
     * ratio height / width, and a 0 in either means the ratio is unknown.
     */
    public class FeaturedImage {

        String imageUrl, dateInsert, dateUpdate;
        double width, height;

        public double getHeight() {
            return height;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String url) {

            imageUrl = url;
        }

        public void setHeight(double h) {

            height = h;
        }

        public void setWidth(double w) {

            width = w;
        }

        public double getWidth() {

            return width;
        }

        public void setDateInsert(String insert) {

            dateInsert = insert;
        }

        public void setDateUpdate(String update) {

            dateUpdate = update;
        }
    }

    /**
     * Order matters here: the preferences are read before the toolbar is coloured, the views are
     * found before loadPromo writes to redirectLabel and redirectButton, and loadPromo only starts
     * the fetch, so the views are filled later in PromoDetailTask.onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_details_v2);

        context = this;

        Intent intent = getIntent();
        // Both ids default to "". An empty publishId leaves publish_id off the request url and
        // makes parsePromoJson call refreshSession.
        articleId = intent.getExtras().getString("article_id", "");
        publishId = intent.getExtras().getString("publish_id", "");

        /*Check for login status*/
        loginPage = new LoginPage();
        // A loginStatus of "1" is treated as logged in throughout this class: it adds the agent
        // parameter to the detail request and lets onResume call syncAgent.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences prefUserLoginItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentName = prefUserLoginItem.getString("agent", "null");

        // These colour strings are later passed to Color.parseColor, which needs a form such as
        // "#RRGGBB". navTopColor tints the toolbar and secondaryColor fills the rounded buttons.
        SharedPreferences themePrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = themePrefs.getString("primary", "null");
        secondaryColor = themePrefs.getString("secondary", "null");
        tertiaryColor = themePrefs.getString("tertiary", "null");
        buttonColor = themePrefs.getString("button", "null");
        titleColor = themePrefs.getString("title", "null");
        dashboardColor = themePrefs.getString("dashboard", "null");
        navTopColor = themePrefs.getString("nav_top", "null");
        logoPreference = themePrefs.getString("logo", "null");
        iconColor=themePrefs.getString("icon","null");
        toolbarColor=themePrefs.getString("toolbar","null");
        transparency = themePrefs.getInt("transparent", 0);

        // Kept as fields here, while AddressUpdateTask reads the same Selected_location
        // preferences again on its own.
        SharedPreferences prefSelectedLoc = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
        savedLatitude = prefSelectedLoc.getString("lat_set", "null");
        savedLongitude = prefSelectedLoc.getString("lng_set", "null");
        savedAddress = prefSelectedLoc.getString("address_set", "null");
        isLocationSelected = prefSelectedLoc.getString("is_select", "null");

        Toolbar toolbar = findViewById(R.id.toolbar);
        int tempColorValueAfterAlpha2 = Color.parseColor(navTopColor);
        toolbar.setBackgroundColor(tempColorValueAfterAlpha2);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        /* Drawer toggle */
        drawerLayout = findViewById(R.id.drawer_layout);
        // syncState runs before the indicator is turned off, so the toolbar shows no drawer icon.
        // The drawer is opened from the menuRight item instead, on the right-hand side.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        /*Language*/
        SharedPreferences langpref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // languageCode falls back to "en" when no choice is saved, and it is the code passed to
        // updateLocale.
        languageCode = langpref.getString("language", "en");
        String languagePrefs = LocaleHelper.getLanguage(context);

        String languageToLoad;

        if (languagePrefs.equalsIgnoreCase(languageCode)) {
            languageToLoad = languageCode;
        } else {
            languageToLoad = languageCode;
        }

        themedContext = LocaleHelper.updateLocale(context, languageToLoad);
        resources = themedContext.getResources();
        /*Ends Language*/


        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Only a recreated activity has saved state; a fresh launch keeps playTime at 0.
        if (savedInstanceState != null) {
            playTime = savedInstanceState.getInt("play_time");
        }


        /**
         * casting ID
         */
        userPromoText = findViewById(R.id.txtUserPromo);
        dateText = findViewById(R.id.txtdate_promo);
        descriptionText = findViewById(R.id.txt_desc);
        titleText = findViewById(R.id.txtTitle);
        imagePager = findViewById(R.id.viewPager_img);
        imageLayout = findViewById(R.id.img_layout);
        companyLogo = findViewById(R.id.circle_promo);
        videoButton = findViewById(R.id.btnVideo);
        redirectButton = findViewById(R.id.btnRedirect);
        redirectLabel = findViewById(R.id.txt_btnRedirect);

        // videoButton stays without a visibility change until parsePromoJson finds a non-empty
        // video_url and makes it visible.
        videoButton.setOnClickListener(new PromoDetailsRefreshListener(this));

        // Must follow the findViewById calls above because loadPromo sets the label and background
        // of the redirect button at once.
        loadPromo();

        redirectButton.setOnClickListener(new PromoActionClickListener(this));

        LinearLayout btnBack = findViewById(R.id.btnExit);
        LinearLayout btnBack2 = findViewById(R.id.btnBack);
        btnBack2.setOnClickListener(new FinishOnClickListener(this));
        btnBack.setOnClickListener(new GoHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight toggles the right-hand drawer. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The locale and drawer menus are rebuilt on every resume, so a language change made on
     * another screen appears when the user comes back. loginStatus is not read again here; it
     * keeps the value from onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences langpref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = langpref.getString("language", "en");
        String languagePrefs = LocaleHelper.getLanguage(context);

        String languageToLoad;

        if (languagePrefs.equalsIgnoreCase(languageCode)) {
            languageToLoad = languageCode;
        } else {
            languageToLoad = languageCode;
        }

        themedContext = LocaleHelper.updateLocale(context, languageToLoad);
        resources = themedContext.getResources();

        // The drawer lists are filled by DrawerMenuController using the current context and login
        // status each time the activity resumes.
        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            syncAgent();
        }
    }

    /*fetch data from API*/
    public void loadPromo() {

        // Resets the redirect button to its default label and hides it before the fetch;
        // bindPromoView shows it again only when the post has a redirect url.
        redirectLabel.setText(resources.getString(R.string.view));
        redirectLabel.setTextColor(getResources().getColor(R.color.white));
        redirectButton.setVisibility(View.GONE);
        applyRippleBackground(redirectButton);

        new PromoDetailTask().execute();
    }


    /**
     * Fetches the promotion detail. doInBackground builds the url, performs the GET and records
     * failed, errorDetail, strTemp and the raw response in fields. onPostExecute reads those
     * fields on the main thread to pick the next step.
     */
    public class PromoDetailTask extends AsyncTask<String, String, String> {

        /**
         * This agentName is the task's own copy and hides the activity field of the same name. It
         * is read again from preferences inside doInBackground.
         */
        String agentName, devicetoken, appUrlApiEntertainment,
                URL_inforBahasa, URL_final, errorDetail = "", strTemp = "";

        /**
         * pendingRedirect is declared but not read in this task.
         */
        boolean failed = false, pendingRedirect = false;

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            SharedPreferences prefUserLoginItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            agentName = prefUserLoginItem.getString("agent", "null");

            SharedPreferences prefDeviceToken = getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            devicetoken = prefDeviceToken.getString("device_token", "null");

            appUrlApiEntertainment = getResources().getString(R.string.app_url_api_hotel);
            // Example: with articleId "42", publishId "7", a logged-in agent "A1" and language
            // "en", the url ends in post_id=42&publish_id=7&agent=A1&lang=en after the base url
            // and its fixed query.
            URL_inforBahasa = appUrlApiEntertainment + "?form=miscapps&action=pushnotificationdetailv2&ver=3&post_id=" + articleId;

            if (!publishId.isEmpty()) {
                URL_inforBahasa = URL_inforBahasa + "&publish_id=" + publishId;
            }

            if (loginStatus.equals("1")) {
                URL_inforBahasa = URL_inforBahasa + "&agent=" + agentName;//if agent availabe
            }

            // appendLanguage also reloads the activity's languageCode field from preferences while
            // building the url.
            URL_inforBahasa = appendLanguage(URL_inforBahasa);

            URL_final = URL_inforBahasa;
            System.out.print(URL_final);

            try {
                URL url = new URL(URL_final);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // optional default is GET
                conn.setRequestMethod("GET");
                //add request header
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + URL_final);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws an IOException when the server answers with an error
                // status, so control moves to the outer catch and the task reports failure.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // The finally block closes the reader and disconnects even if reading a line
                // throws.
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    conn.disconnect();
                }
                //print result
                System.out.println(response.toString());
                // The local StringBuilder named response hides the task field, so this.response is
                // needed to keep the body for onPostExecute.
                this.response = response.toString();

                try {
                    JSONObject reader = new JSONObject(response.toString());
                    final String status = reader.getString("status");
                    // "result" may be an object or a plain value. Only the object form carries a
                    // post whose id can set articleMatched.
                    if (reader.get("result") instanceof JSONObject) {
                        JSONObject result = reader.getJSONObject("result");
                        JSONObject post = result.getJSONObject("post");

                        if (post.getString("post_id").equals(articleId)) {
                            articleMatched = true;
                        }
                    }

                    // On "OK", getJSONObject only confirms that result is an object; a non-object
                    // result throws and is handled as a failure. On any other status, a result
                    // that starts with "{" has its "redirect" value stored in strTemp.
                    if (status.equals("OK")) {
                        reader.getJSONObject("result");
                    } else {
                        if (reader.getString("result").startsWith("{")) {
                            strTemp = reader.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure shows the exception message followed by the raw body in the
                    // error dialog.
                    e.printStackTrace();
                    failed = true;
                    errorDetail = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                // A network failure carries only the exception message into errorDetail.
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
            return null;
        }

        /**
         * Checks run in this order: failure shows the error dialog, then a "login" redirect calls
         * syncAgent without parsing, then a matched post is parsed. Anything else opens Promo_v2
         * and closes this screen.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            if (failed) {
                showErrorDialog(errorDetail);
            } else {
                if (strTemp.equals("login")) {

                    syncAgent();

                } else {

                    if (articleMatched) {

                        parsePromoJson(response);
                    } else {
                        Intent intent = new Intent(context, Promo_v2.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Function for parsing JSON data
     */
    public void parsePromoJson(String response) {
        // The whole body is parsed again here. Keys read with getString must exist; a missing one
        // throws, skips every later field, and leaves the defaults in place. Only highlight,
        // redirect_params, redirect_action_name and company are checked before they are read.
        try {
            JSONObject reader = new JSONObject(response);
            if (reader.get("result") instanceof JSONObject) {
                JSONObject result = reader.getJSONObject("result");
                JSONObject post = result.getJSONObject("post");

                if (post.getString("post_id").equals(articleId)) {
                    articleMatched = true;
                }

                companyId = post.getString("company_id");

                if (post.has("highlight")) {
                    highlight = post.getString("highlight");
                }

                insertDate = post.getString("date_insert");
                updateDate = post.getString("date_update");
                publishDate = post.getString("date_push");

                statusName = post.getString("status_name");
                statusCode = post.getString("status");
                promoTitle = post.getString("title");
                description = post.getString("description");
                videoUrl = post.getString("video_url");

                // redirect must be present. The url and action name are read only when it is
                // non-empty.
                redirectType = post.getString("redirect");

                if (!redirectType.isEmpty()) {
                    // The url is taken only when redirect_params is an object that has a "url"
                    // key; otherwise redirectUrl stays "" and the button stays hidden.
                    if (post.get("redirect_params") instanceof JSONObject) {
                        JSONObject redirectParams = post.getJSONObject("redirect_params");

                        if (redirectParams.has("url")) {
                            redirectUrl = redirectParams.getString("url");
                        }
                    }

                    if (post.has("redirect_action_name")) {
                        redirectActionName = post.getString("redirect_action_name");
                    }
                }

                // use_avail_period is compared as the string "1". Any other value leaves availFrom
                // and availTo at "".
                if (post.getString("use_avail_period").equals("1")) {
                    usesAvailPeriod = true;
                    availFrom = post.getString("date_from");
                    availTo = post.getString("date_to");
                }

                // company is optional and must be an object; if it is missing, the name and logo
                // stay "" and bindPromoView shows the placeholder logo.
                if (post.has("company") && post.get("company") instanceof JSONObject) {
                    JSONObject company = post.getJSONObject("company");
                    companyName = company.getString("name");
                    companyLogoUrl = company.getString("logo_url");
                }
                JSONArray imgArr = post.getJSONArray("featured_img_data");

                // Every image entry needs all five keys. If the third of four entries lacks
                // "height", the loop throws there, and only the first two images stay in
                // featuredImages.
                for (int a = 0; a < imgArr.length(); a++) {
                    JSONObject image = imgArr.getJSONObject(a);
                    String url = image.getString("url");
                    double width = image.getDouble("width");
                    double height = image.getDouble("height");
                    String dateInsertValue = image.getString("date_insert");
                    String dateUpdateValue = image.getString("date_update");

                    FeaturedImage featuredImage = new FeaturedImage();
                    featuredImage.setWidth(width);
                    featuredImage.setHeight(height);
                    featuredImage.setImageUrl(url);
                    featuredImage.setDateInsert(dateInsertValue);
                    featuredImage.setDateUpdate(dateUpdateValue);

                    featuredImages.add(featuredImage);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException, so the screen shows whatever fields were read before
        // the failure.
        bindPromoView();

        // refreshSession runs only for a promotion opened without a publish id.
        if (publishId.isEmpty()) {
            refreshSession();
        }

        // The video popup opens at once when a url is present, and videoButton becomes visible
        // along with it.
        if (videoUrl.length() > 0) {
            showVideoPopup();
            videoButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the views from the parsed fields. The first image's size decides whether the image
     * pager is shown and how tall it is, the HTML description is rendered, and the redirect button
     * is shown only for a non-empty redirect url.
     */
    public void bindPromoView() {

        dateText.setText(formatDate(publishDate));
        userPromoText.setText(companyName);

        // Picasso fits and centre-crops the logo into its view, showing img_placeholder while
        // loading and progress_animation if the load fails.
        if (!companyLogoUrl.isEmpty()) {
            RequestCreator request = Picasso.with(context)
                    .load(companyLogoUrl);

            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);

            request.into(companyLogo);
        } else {
            companyLogo.setImageResource(R.drawable.img_placeholder);
        }

        // Only the first image's dimensions size the whole pager area. With no images, both stay 0
        // and the area is hidden.
        double imageHeight = 0;
        double imageWidth = 0;
        boolean showImage = false;

        if (featuredImages.size() > 0) {
            FeaturedImage firstImage = featuredImages.get(0);

            imageWidth = firstImage.getWidth();
            imageHeight = firstImage.getHeight();
        }

        if (imageHeight != 0 && imageWidth != 0) {
            imageLayout.setVisibility(View.VISIBLE);
            showImage = true;
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        if (showImage) {
            double imageRatio = 0;

            if (imageHeight != 0 && imageWidth != 0) {
                // Example: a 600 wide, 400 high image gives 0.667. On a 1080 by 1920 screen that
                // makes 720, under the cap of 1920 × 0.7 = 1344. A 600 by 1200 image gives 2.0 and
                // 2160, which is capped at 1344.
                imageRatio = imageHeight / imageWidth;
            }

            if (imageRatio == 0) {
                imageRatio = 0.63; //default ratio of image
            }

            // Screen size comes from the ScreenResolution preferences. When those are missing, the
            // defaults give a width of 700 and a height cap of 1260.
            SharedPreferences sPref = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);

            int screenWidth = sPref.getInt("Width", 700);
            int screenHeight = (int) (sPref.getInt("Height", 1800) * 0.7);

            ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            int calcHeight = (int) (screenWidth * imageRatio);
            layoutParams.height = (calcHeight > screenHeight) ? screenHeight : calcHeight;
            imageLayout.setLayoutParams(layoutParams);

            // The pager is set up only when the first image has a usable size, so images that
            // follow a zero-sized first one are never paged.
            setupImagePager(imagePager);
        }

        titleText.setText(promoTitle);
        // LinkMovementMethod makes the link spans produced by Html.fromHtml respond to taps.
        descriptionText.setMovementMethod(new LinkMovementMethod());
        // HtmlImageGetter returns placeholder drawables that fill in later, and ListTagHandler
        // writes bullets and numbers for ul, ol and li tags.
        descriptionText.setText(Html.fromHtml(description, new HtmlImageGetter(descriptionText), new ListTagHandler()));
        // Phone numbers in the rendered text also become tappable links.
        Linkify.addLinks(descriptionText, Linkify.PHONE_NUMBERS);

        if (redirectUrl.isEmpty()) {
            redirectButton.setVisibility(View.GONE);
        } else {
            redirectButton.setVisibility(View.VISIBLE);
            if (redirectActionName.isEmpty()) {
                redirectLabel.setText(resources.getString(R.string.view));
            } else {
                redirectLabel.setText(redirectActionName);
            }
        }

    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into a 12-hour time with AM/PM, a dash, then day, short month
     * name and year, using the US locale. Input that fails to parse, including "", prints a stack
     * trace and returns "".
     */
    public String formatDate(String dateRaw) {
        Date dateObj = null;

        String originalFormat = "";
        String newFormat = "";
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            dateObj = oldFormat.parse(dateRaw);

            originalFormat = "hh:mm a - dd MMM, yyyy";
            newFormat = new SimpleDateFormat(originalFormat, Locale.US).format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newFormat;
    }

    /**
     * Adds "&lang=" plus the saved code, such as "&lang=en" for "en". The url comes back unchanged
     * when the saved value is empty or the text "null". The activity's languageCode field is
     * overwritten as a side effect.
     */
    public String appendLanguage(String url) {

        SharedPreferences langpref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = langpref.getString("language", "en");

        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url = url + "&lang=" + languageCode;
        }

        return url;

    }

    /**
     * Does nothing unless an access_key is stored under LoginItemUser. With one, it passes the
     * key, articleId and "" to RealmFavoriteStore.saveFavorite.
     */
    public void refreshSession() {
        SharedPreferences userLoginPrefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String accessKey = userLoginPrefs.getString("access_key", "");

        if (!accessKey.isEmpty()) {
            RealmFavoriteStore rStore = new RealmFavoriteStore();
            rStore.saveFavorite(context, accessKey, articleId, "");
        }
    }

    /**
     * Matches "login" or "register" in any letter case and starts the matching screen; any other
     * value does nothing.
     */
    public void openAuthPage(String page) {
        if (page.equalsIgnoreCase("login")) {
            Intent intent = new Intent(context, LoginPage.class);
            startActivity(intent);
        } else if (page.equalsIgnoreCase("register")) {
            Intent intent = new Intent(context, Register_Activity.class);
            startActivity(intent);
        }
    }

    /**
     * VIDEO RELATED ACTIONS
     */
    final void showVideoPopup() {

        // The popup layout is inflated without a parent and then becomes the dialog's content.
        View layout = getLayoutInflater().inflate(
                R.layout.video_popup,
                null
        );

        RelativeLayout videoLayout = layout.findViewById(R.id.video_layout);
        videoPlayerView = layout.findViewById(R.id.videoview);
        RelativeLayout layoutMain = layout.findViewById(R.id.main_layout);
        // This local redirectButton belongs to the popup and hides the activity field of the same
        // name. Its label is always redirectActionName, even when that is "".
        LinearLayout redirectButton = layout.findViewById(R.id.btnRedirect);
        TextView titleVideo = layout.findViewById(R.id.txtTitle);
        TextView redirectButtonLabel = layout.findViewById(R.id.txt_btnRedirect);
        redirectButtonLabel.setText(redirectActionName);
        TextView txtHighlight = layout.findViewById(R.id.txtHighlight);
        titleVideo.setText(promoTitle);

        // The highlight HTML is applied only on Android N or later, where FROM_HTML_MODE_LEGACY
        // exists. On older versions txtHighlight keeps its layout text.
        if (this.highlight != null && !this.highlight.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtHighlight.setText(Html.fromHtml(this.highlight, Html.FROM_HTML_MODE_LEGACY));
        }
        applyRippleBackground(redirectButton);

        LinearLayout close_btn = layout.findViewById(R.id.btnClose);

        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back presses cannot close this dialog, so close_btn is the way out of it.
        dialog.setCancelable(false);


        // The dialog's current window attributes are copied first so that only the width changes,
        // to full screen width, before they are applied.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        loadingDialog = new ProgressDialog(dialog.getContext());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Loading. Please wait...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        //load video
        try {
            final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                    new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
            // A new player is built each time the popup opens and stored in videoPlayer, so the
            // field points at the latest one.
            videoPlayer = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            videoPlayer.stop();
            Uri videoURI = Uri.parse(videoUrl);
            com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer_video");
            //extractor
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            // A ProgressiveMediaSource with the default extractors plays a single media file read
            // over HTTP from videoUrl.
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(videoURI));
            videoPlayerView.setPlayer(videoPlayer);
            videoPlayer.prepare(mediaSource);
            // Playback starts on its own as soon as the player has buffered enough.
            videoPlayer.setPlayWhenReady(true);

        } catch (Exception e) {
            // Any error while building or preparing the player is only logged; the dialog stays
            // open without playback.
            Log.e("TAG", "Error : " + e.toString());
        }

        // PromoDismissClickListener and PromoHost receive this activity and the dialog, so they
        // can act on both.
        close_btn.setOnClickListener(new PromoDismissClickListener(this, dialog));

        redirectButton.setOnClickListener(new PromoHost(this, redirectButtonLabel, dialog));
    }

    /**
     * Shows the raw error detail from a failed task, under a title that is a single space, with
     * one OK button handled by PromoDetailsCancelListener.
     */
    public void showErrorDialog(String errorDetail) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(errorDetail);

        alertDialog.setNegativeButton("OK",
                new PromoDetailsCancelListener(this));

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * IMAGE-RELATED ACTIONS
     */
    public void setupImagePager(ViewPager pager) {
        // The adapter receives the shared featuredImages list. Each call also adds one more
        // PromoPageChangeListener to the pager.
        pager.setAdapter(new PromoImagePagerAdapter(context, featuredImages));

        PagerAdapter adapter = pager.getAdapter();
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(new PromoPageChangeListener(this));
    }

    /**
     * Builds the full-screen pager over the same images and jumps to the tapped position before
     * the indicator is attached, so the indicator starts on that page.
     */
    public void setupPopupPager(ViewPager pager, IndefinitePagerIndicator pageIndicator, int position) {
        pager.setAdapter(
                new PopupImagePagerAdapter(context, featuredImages)
        );

        PagerAdapter adapter = pager.getAdapter();
        adapter.notifyDataSetChanged();

        pager.setCurrentItem(position);

        pageIndicator.attachToViewPager(pager);
        pager.addOnPageChangeListener(new PromoPageChangeListener2(this));
    }

    /**
     * Opens a full-screen dialog that pages through every featured image, starting at position.
     */
    void showImagePopup(int position) {
        View v = getLayoutInflater().inflate(R.layout.popup_image, null);

        LinearLayout mainLayout = v.findViewById(R.id.main_layout);
        RelativeLayout titleLayout = v.findViewById(R.id.title_layout);
        Button exitButton = v.findViewById(R.id.exitBtn);
        ViewPager snapPager = v.findViewById(R.id.viewPager_img);
        IndefinitePagerIndicator pageIndicator = v.findViewById(R.id.indicatorViewPager);
        final Dialog fbDialogue;

        mainLayout.setBackgroundColor(Color.parseColor("#CF000000"));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.black));

        // A view inflated with a null parent normally has no parent; the removal only matters if
        // one is present, since setContentView needs a view without a parent.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        fbDialogue = new Dialog(context);
        fbDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fbDialogue.setContentView(v);
        // Unlike the video popup, this dialog can be closed with back, which also runs the
        // DismissListener set below.
        fbDialogue.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(fbDialogue.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        fbDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fbDialogue.getWindow().setAttributes(layoutParams);
        // The dialog width and height match the screen, and it is anchored to the bottom edge.
        fbDialogue.getWindow().setGravity(Gravity.BOTTOM);
        fbDialogue.show();

        // The pager is set up after show, once the dialog's views are attached.
        setupPopupPager(snapPager, pageIndicator, position);
        fbDialogue.setOnDismissListener(new DismissListener(this));
        exitButton.setOnClickListener(new PromoDismissClickListener2(this, fbDialogue));
    }

    /**
     * Pager adapter for the inline image strip. Each page is sized from its own image ratio and
     * loaded with Picasso, and a tap opens the popup at that page through PromoPhotoClickListener.
     */
    public class PromoImagePagerAdapter extends PagerAdapter {

        Context context;
        /**
         * Holds the enclosing activity so that listeners created with this adapter can reach it.
         */
        final PromoDetails_v2 promoDetails = PromoDetails_v2.this;
        private LayoutInflater inflater;
        private ArrayList<FeaturedImage> featuredImages;

        public PromoImagePagerAdapter(Context context, ArrayList<FeaturedImage> featuredImages) {
            this.context = context;
            this.featuredImages = featuredImages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final View layout = inflater.inflate(R.layout.cv_promo_img, container, false);
            ImageView img = layout.findViewById(R.id.img_item);
            RelativeLayout videoLayout = layout.findViewById(R.id.video_layout);
            // position is a valid index into featuredImages because getCount returns that list's
            // size.
            FeaturedImage image = featuredImages.get(position);

            img.setOnClickListener(new PromoPhotoClickListener(this, position));

            double imageHeight = image.getHeight();
            double imageWidth = image.getWidth();
            double imageRatio = 0;

            // The same sizing as bindPromoView, but for each image. Here the 0.63 default does
            // apply: an image with a 0 width or height on a 700-wide screen gets a height of 441.
            if (imageHeight != 0 && imageWidth != 0) {
                imageRatio = imageHeight / imageWidth;
            }

            if (imageRatio == 0) {
                imageRatio = 0.63; //default ratio of image
            }

            // getSharedPreferences resolves to the enclosing activity, since this adapter is an
            // inner class.
            SharedPreferences sPref = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);

            int screenWidth = sPref.getInt("Width", 700);
            int screenHeight = (int) (sPref.getInt("Height", 1800) * 0.7);

            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = screenWidth;
            int calcHeight = (int) (screenWidth * imageRatio);
            System.out.println(" FDKSJFHKSDHFKS BEFORERESIZE " + calcHeight);
            layoutParams.height = (calcHeight > screenHeight) ? screenHeight : calcHeight;
            img.setLayoutParams(layoutParams);

            RequestCreator requestImgProfile = Picasso
                    .with(context)
                    .load(image.getImageUrl());

            requestImgProfile.fit();
            requestImgProfile.centerCrop();
            requestImgProfile.placeholder(R.drawable.img_placeholder);
            requestImgProfile.error(R.drawable.progress_animation);

            // PromoImageCallback gets the adapter, the image entry and the view once Picasso
            // finishes or fails.
            requestImgProfile.into(img, new PromoImageCallback(this, image, img));

            // Adjusting view bounds lets the ImageView keep the drawable's aspect ratio within the
            // size set above.
            img.setAdjustViewBounds(true);
            // The inflated page itself is returned as the key object, which is why
            // isViewFromObject can compare the view with the key directly.
            container.addView(layout, 0);
            return layout;
        }

        /**
         * Removes the page view that instantiateItem returned as its key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * No state is saved or restored; pages are rebuilt from featuredImages after a restore.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public int getCount() {
            return featuredImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Pager adapter for the full-screen popup. Pages take their size from the layout instead of
     * the image ratio, and a tap goes to PromoDetailsClickListener.
     */
    public class PopupImagePagerAdapter extends PagerAdapter {

        Context context;
        private LayoutInflater inflater;
        private ArrayList<FeaturedImage> featuredImages;

        public PopupImagePagerAdapter(Context context, ArrayList<FeaturedImage> featuredImages) {
            this.context = context;
            this.featuredImages = featuredImages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final View layout = inflater.inflate(R.layout.cv_promo_img, container, false);
            ImageView img = layout.findViewById(R.id.img_item);
            FeaturedImage image = featuredImages.get(position);

            // Every page gets the same kind of listener, built with this adapter and without the
            // page position.
            img.setOnClickListener(new PromoDetailsClickListener(this));

            RequestCreator requestImgProfile = Picasso
                    .with(context)
                    .load(image.getImageUrl());

            requestImgProfile.fit();
            requestImgProfile.centerCrop();
            requestImgProfile.placeholder(R.drawable.img_placeholder);
            requestImgProfile.error(R.drawable.progress_animation);

            // ImageLoadCallback5 gets the adapter, the image entry and the view when the Picasso
            // load finishes or fails.
            requestImgProfile.into(img, new ImageLoadCallback5(this, image, img));

            img.setAdjustViewBounds(true);
            container.addView(layout, 0);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public int getCount() {
            return featuredImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /* rounded background with ripple touch feedback */
    public void applyRippleBackground(LinearLayout linearLayout) {
        // Gives a button a rounded rectangle in secondaryColor with a 10 dp corner radius, plus a
        // light grey ripple when the device supports it.
        GradientDrawable formShape = new GradientDrawable();
        formShape.setShape(GradientDrawable.RECTANGLE);
        formShape.setColor(Color.parseColor(secondaryColor));
        formShape.setCornerRadius(dpToPx(10));

        int finalColor = androidx.core.content.ContextCompat.getColor(context, R.color.light_gray);
        ColorStateList rippleColor = ColorStateList.valueOf(finalColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shape is both the content and the mask, so the ripple stays inside the rounded
            // corners.
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, formShape, formShape);
            linearLayout.setBackground(rippleDrawable);
        } else {
            // Devices older than Lollipop have no RippleDrawable and get only the plain rounded
            // shape.
            linearLayout.setBackgroundDrawable(formShape);
        }
    }


    /**
     * Uses the system display density and truncates. With density 2.75, 10 dp becomes 27.5 and
     * then 27 px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Calls AgentChecker only when the stored agent is neither "" nor the text "null", which is
     * the default used when no agent was saved.
     */
    private void syncAgent() {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = pref.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Logs the user in to the order service with a form POST built from the Session preferences.
     * The raw reply is saved to UserProfile, and on success the session and customer ids are saved
     * under foodOrder before AddressUpdateTask starts. platform, module and sellerId come from the
     * activity and must be set before execute, because platform is used in the url and in
     * onPostExecute.
     */
    public class LoginSessionTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        /**
         * These task fields carry the outcome from doInBackground to onPostExecute. The sessionId
         * here hides the activity field of the same name.
         */
        String appUrl, errorDetail = "", strTemp = "", result = "", sessionId = "";

        String firstname, lastname, full_name, email, phone, customer_id, agent, resultMessage, resultStatus;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            Calendar c = Calendar.getInstance();

            // "kk" gives hours from 1 to 24. The result is stored as datesave next to the saved
            // profile.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String dateNow = dateFormatter.format(c.getTime());

            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            agent = pref.getString("agent", "null");

            SharedPreferences p = getSharedPreferences(
                    "Session", Context.MODE_PRIVATE);
            firstname = p.getString("firstname", "null");
            email = p.getString("email", "null");
            phone = p.getString("phone_number", "null");
            customer_id = p.getString("c3_customer_id", "null");
            full_name = p.getString("full_name", "null");
            lastname = p.getString("lastname", "null");

            try {
                // URLEncoder turns spaces into "+", so the later replace of spaces only affects
                // the values left unencoded, such as agent and c3_customer_id. If an encode call
                // throws, the values after it stay raw.
                firstname = URLEncoder.encode(firstname, "UTF-8");
                full_name = URLEncoder.encode(full_name, "UTF-8");
                lastname = URLEncoder.encode(lastname, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Form body keys are agent, email, telephone and c3_customer_id. Each value is
            // appended with a leading "&", so the body itself also starts with "&".
            String params = "&agent=" + agent + "&email=" + email + "&telephone=" + phone
                    + "&c3_customer_id=" + customer_id;

            params += "&is_mobileapp=1";

            // Encoding leaves the text "null" unchanged, so a firstname that was never saved still
            // matches here, and full_name is sent as the firstname in its place.
            if (firstname.equalsIgnoreCase("null") || firstname.equalsIgnoreCase(null) || firstname.equalsIgnoreCase("")) {
                params = params + "&firstname=" + full_name + "&lastname=" + lastname;
            } else {
                params = params + "&firstname=" + firstname + "&lastname=" + lastname;
            }

            /*For case space in name*/
            String payload = params.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count. writeBytes writes one byte per character,
            // which gives the same count as long as the payload is ASCII, as URL-encoded text is.
            byte[] postData = payload.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // URL of the page to fetch
            appUrl = getResources().getString(R.string.app_url_api_order);

            // The platform value goes straight into the query string; the language is appended
            // next.
            appUrl = appUrl + "?module=auth&action=mobileapp_login&platform=" + platform;

            String finalUrl = appendLanguage(appUrl);

            try {
                URL url = new URL(finalUrl);
                // The cast requires the configured order API url to use https.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                // The body must be written and the stream closed before getResponseCode, which
                // waits for the server's reply.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                result = response.toString();

                /*For key value*/
                SharedPreferences preferences = getSharedPreferences("UserProfile", MODE_PRIVATE);
                // The raw reply is saved with its timestamp before the status is checked, so a
                // non-OK reply also replaces userprofilejson.
                SharedPreferences.Editor editor = preferences.edit();

                String userProfileJson = response.toString();
                String dateSave = dateNow;

                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", dateSave);
                editor.apply();

                System.out.println("userprofilejson : " + userProfileJson);
                /*For key value ends*/

                try {
                    JSONObject reader = new JSONObject(result);
                    final String status = reader.getString("status");

                    // On "OK", resultStatus becomes "none" and the result object must contain
                    // session_id and customer_id. Otherwise resultStatus holds the server message,
                    // and a "redirect" value is read when result is an object.
                    if (status.equals("OK")) {
                        resultStatus = "none";
                        if (reader.has("message")) {
                            resultMessage = reader.getString("message");
                        }

                        JSONObject jsonObject2 = reader.getJSONObject("result");

                        sessionId = jsonObject2.getString("session_id");
                        customer_id = jsonObject2.getString("customer_id");

                    } else {
                        resultStatus = reader.getString("message");

                        if (reader.getString("result").startsWith("{")) {
                            strTemp = reader.getJSONObject("result").getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    // A parse failure shows the exception message and the raw reply, separated by
                    // a line break.
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        /**
         * Failure shows the error dialog, and a "login" redirect calls syncAgent. Only
         * resultStatus "none" saves the session and starts the address update.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            if (failed) {
                showErrorDialog(errorDetail);
            } else {
                if (strTemp.equals("login")) {
                    syncAgent();
                } else {
                    if (resultStatus.equals("none")) {
                        // The two branches differ only in the key: session_id_food when platform
                        // is "food" in any case, otherwise session_id_grocery. AddressUpdateTask
                        // picks the same key by the same test.
                        if (platform.equalsIgnoreCase("food")) {
                            SharedPreferences pref = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("session_id_food", sessionId);
                            editor.putString("customer_id", customer_id);
                            editor.putString("platform", platform);
                            editor.putString("module", module);
                            editor.putString("seller_id", sellerId);
                            editor.apply();
                        } else {
                            SharedPreferences pref = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("session_id_grocery", sessionId);
                            editor.putString("customer_id", customer_id);
                            editor.putString("platform", platform);
                            editor.putString("module", module);
                            editor.putString("seller_id", sellerId);
                            editor.apply();
                        }

                        // This task starts after the ids have been saved, because
                        // AddressUpdateTask reads the session id back from foodOrder.
                        AddressUpdateTask rt = new AddressUpdateTask();
                        rt.execute();

                    }
                }
            }
        }
    }

    /**
     * Sends the saved delivery location to the order service with the session id for the current
     * platform. On success it opens FO_Product when module is "product" and FO_Homev2 for every
     * other module. This activity stays open underneath.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String appUrl, errorDetail = "", strTemp = "", result = "", sessionId = "";

        String latitude, longitude, address, postCode, city, state, country,
                resultStatus, resultMessage;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            Calendar c = Calendar.getInstance();

            // dateNow is formatted here but not used by this task.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String dateNow = dateFormatter.format(c.getTime());

            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref.getString("agent", "null");

            SharedPreferences p = getSharedPreferences(
                    "foodOrder", Context.MODE_PRIVATE);
            // Reads the session id under the key LoginSessionTask chose for this platform; "null"
            // is used when none was saved.
            if (platform.equalsIgnoreCase("food")) {
                sessionId = p.getString("session_id_food", "null");
            } else {
                sessionId = p.getString("session_id_grocery", "null");
            }

            p = getSharedPreferences(
                    "Selected_location", Context.MODE_PRIVATE);

            // Only address, city and state are URL-encoded below. postCode, country and the
            // coordinates go into the url as stored, apart from the space replacement done later.
            address = p.getString("address_set", "null");
            postCode = p.getString("poskod", "null");
            city = p.getString("city", "null");

            state = p.getString("state", "null");
            country = p.getString("country", "null");

            latitude = p.getString("lat_set", "null");
            longitude = p.getString("lng_set", "null");

            p = getSharedPreferences(
                    "Selected_location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();

            try {
                address = URLEncoder.encode(address, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            appUrl = getResources().getString(R.string.app_url_api_order);
            // Example: platform "food", session "s1" and latitude "3.1" give a query starting with
            // module=address&action=update&platform=food&session_id=s1&latitude=3.1, followed by
            // the other location fields.
            appUrl = appUrl + "?module=address&action=update&platform=" + platform + "&session_id=" + sessionId +
                    "&latitude=" + latitude + "&longitude=" + longitude + "&address=" + address + "&city=" + city +
                    "&postcode=" + postCode + "&state=" + state + "&country=" + country;

            // country is then replaced with a fixed name, appended as another country parameter
            // and saved back into Selected_location.
            country = "Malaysia";
            appUrl = appUrl + "&country=" + country;
            editor.putString("country", country);
            editor.apply();

            /*For case space in name*/
            appUrl = appUrl.replace(" ", "%20");

            // Spaces in the raw values have already been replaced with %20 before the URL is
            // built.
            try {
                URL url = new URL(appUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // optional default is GET
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);

                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                result = response.toString();

                try {
                    JSONObject reader = new JSONObject(result);
                    final String status = reader.getString("status");

                    // Same status handling as LoginSessionTask: "OK" sets resultStatus to "none";
                    // anything else stores the message and any redirect value.
                    if (status.equals("OK")) {
                        resultStatus = "none";
                        if (reader.has("message")) {
                            resultMessage = reader.getString("message");
                        }

                    } else {
                        resultStatus = reader.getString("message");

                        if (reader.getString("result").startsWith("{")) {
                            strTemp = reader.getJSONObject("result").getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        /**
         * A "login" redirect calls syncAgent. resultStatus "none" opens an ordering screen,
         * compared in any letter case.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            if (failed) {
                showErrorDialog(errorDetail);
            } else {
                if (strTemp.equals("login")) {
                    syncAgent();
                } else {
                    if (resultStatus.equalsIgnoreCase("none")) {

                        // "product" opens FO_Product. "seller" and every other module open
                        // FO_Homev2.
                        if (module.equalsIgnoreCase("product")) {
                            Intent intent = new Intent(context, FO_Product.class);
                            startActivity(intent);
                        } else if (module.equalsIgnoreCase("seller")) {
                            Intent intent = new Intent(context, FO_Homev2.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, FO_Homev2.class);
                            startActivity(intent);

                        }

                    }
                }
            }
        }

    }

    /**
     * Gives Html.fromHtml a drawable for each img tag at once and fills it in when the download
     * ends, so the text can be shown before its images have loaded.
     */
    private static class HtmlImageGetter implements Html.ImageGetter {
        private final TextView textView;

        public HtmlImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // An empty or relative source gets no drawable and starts no load.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            Uri sourceUri = Uri.parse(source);

            if (sourceUri.isRelative()) {
                return null;
            }

            // The proxy starts without a bitmap, so it draws nothing until HtmlImageLoadTask gives
            // it a delegate.
            ProxyBitmapDrawable proxy = new ProxyBitmapDrawable(textView.getResources(), null);

            new HtmlImageLoadTask(textView, proxy).execute(sourceUri);

            return proxy;
        }
    }

    /**
     * Stands in for an HTML image. draw does nothing while delegate is null, and afterwards it
     * passes drawing to the downloaded bitmap.
     */
    static class ProxyBitmapDrawable extends BitmapDrawable {
        /**
         * Set only by HtmlImageLoadTask.onPostExecute, on the main thread.
         */
        private Drawable delegate;

        public ProxyBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            if (this.delegate != null) {
                delegate.draw(canvas);
            }
        }
    }

    /**
     * Downloads one HTML image with Picasso on a background thread, then sizes the proxy to the
     * TextView's width and redraws the text.
     */
    static class HtmlImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {

        private final Picasso imageLoader;
        /**
         * A weak reference lets the TextView be freed while a download is still running; the
         * result is then dropped.
         */
        private final WeakReference<TextView> targetView;
        private final ProxyBitmapDrawable imageDrawable;

        public HtmlImageLoadTask(TextView textView, ProxyBitmapDrawable imageDrawable) {
            this.imageLoader = Picasso.with(textView.getContext());
            this.targetView = new WeakReference<>(textView);
            this.imageDrawable = imageDrawable;
        }

        /**
         * Picasso's get() blocks, which is allowed here because doInBackground runs off the main
         * thread. An IOException returns null, and the proxy stays empty.
         */
        @Override
        protected Bitmap doInBackground(Uri... uris) {
            try {
                return imageLoader.load(uris[0])
                        .get();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // Nothing is updated if the TextView has already been freed.
            if (targetView.get() == null) {
                return;
            }

            TextView textView = targetView.get();

            imageDrawable.delegate = new BitmapDrawable(textView.getResources(), bitmap);

            // The image is scaled to the TextView's full width with the same aspect ratio. A 300
            // by 200 image in a 900-wide view gets a height of 600. A view that has not been laid
            // out yet has width 0 and gives empty bounds.
            int width = textView.getWidth();
            int height = Math.round(width * 1f * imageDrawable.delegate.getIntrinsicHeight() / imageDrawable.delegate.getIntrinsicWidth());

            // The proxy and its delegate get the same bounds, so the space the text reserves
            // matches what is drawn.
            imageDrawable.setBounds(0, 0, width, height);
            imageDrawable.delegate.setBounds(0, 0, width, height);

            // Setting the same text again makes the TextView lay out again and pick up the proxy's
            // new bounds.
            textView.setText(textView.getText());
        }
    }

    /* support for ul / ol / li tags */
    public class ListTagHandler implements Html.TagHandler {
        // last number written for an ordered list item
        private int orderedIndex = 0;
        /**
         * Parallel stacks with one entry per open list: its tag, and for ol the last number
         * written. The depth of these stacks sets the indentation of each item.
         */
        private Vector<String> listTypes = new Vector<String>();
        private Vector<Integer> listCounters = new Vector<Integer>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Html passes these tags to this handler; other tags are ignored here.
            if (tag.equals("ul") || tag.equals("ol")) {
                if (opening) {
                    // Opening a list pushes its type and a counter of 0, so a nested list starts
                    // numbering at 1 again.
                    listTypes.add(listTypes.size(), tag);
                    listCounters.add(listCounters.size(), 0);
                } else {
                    Log.d("Bohhh", " tolgo " + listTypes.get(listTypes.size() - 1));
                    // Closing a list pops both stacks and returns numbering to the enclosing list.
                    listTypes.removeElementAt(listTypes.size() - 1);
                    Log.d("Bohhh", "lunghezza " + listTypes.size());
                    listCounters.removeElementAt(listCounters.size() - 1);
                }
            } else if (tag.equals("li") && opening) {
                // Only opening li tags write a marker; closing li tags add nothing.
                appendListMarker(output);
            }
        }

        /**
         * Writes a newline unless the output is still empty, then one tab for each level beyond
         * the first, then a bullet for ul or the next number for ol. It relies on a list being
         * open, because lastElement throws on an empty stack.
         */
        private void appendListMarker(Editable output) {
            if (listTypes.lastElement().equals("ul")) {
                if (output.length() != 0) {
                    output.append("\n");
                }
                // The loop starts at 1, so the outermost list gets no tab. An item in a list
                // nested one level down gets one tab.
                for (int j = 1; j < listCounters.size(); j++) {
                    output.append("\t");
                }
                output.append("\u2022 ");
            } else if (listTypes.lastElement().equals("ol")) {
                // Example: the third li of an ol reads 2 from the counter and writes "3. ".
                orderedIndex = listCounters.lastElement() + 1;
                if (output.length() != 0) {
                    output.append("\n");
                }
                for (int j = 1; j < listCounters.size(); j++) {
                    output.append("\t");
                }
                output.append(orderedIndex + ". ");
                // Pops and pushes the counter so the top entry now holds the number just written.
                listCounters.removeElementAt(listCounters.size() - 1);
                listCounters.add(listCounters.size(), orderedIndex);
            }
        }
    }

}
