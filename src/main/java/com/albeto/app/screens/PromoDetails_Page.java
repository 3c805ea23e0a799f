/*
 * Shows one promo: onCreate reads the intent's "id" and optional "jsonpromo" extras, the theme
 * colors and the language from SharedPreferences, then either parses the passed JSON in showPromo
 * or starts PromoFetchTask. PromoFetchTask downloads the promo list, picks the entry whose post_id
 * matches and fills the same views in onPostExecute. The description is rendered from HTML through
 * ListTagHandler, which writes bullets or numbers for list items, and UrlImageGetter, which
 * returns a PlaceholderDrawable at once and lets ImageLoadTask fill it later and re-set the text.
 * The feature image is shown inline and in a bottom-sheet PhotoView, both sized from stored screen
 * dimensions. onResume re-applies the locale, rebuilds the drawer menus and runs the agent check
 * when the stored login status is "1".
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Displays a single promo (title, date, description, feature image and author initial).
 *
 * Features:
 * - The feature image can also be shown in a bottom sheet.
 * - Applies theme colors fetched from SharedPreferences.
 * - Also triggers the agent check where necessary.
 *
 * Note: JSON string for the promo may be passed to this activity to avoid a separate fetch.
 */
public class PromoDetails_Page extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context for preferences, dialogs and image loading,
     * so showAlert and PromoFetchTask rely on onCreate having run first.
     */
    Context activity ;

    /**
     * Login status read through LoginPage in onCreate; the value "1" makes onResume call
     * registerAgent, and it is also handed to the drawer controller.
     */
    String  status = "null";

    String agent  = "null";

    Context  context;
    LoginPage loginPage;
    Resources resources;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecyclerView;
    RecyclerView additionalDrawerRecyclerView;

    ArrayList<KeyValue> items = new ArrayList<>();

    String language;

    /**
     * Set true only by PromoFetchTask when an entry with a matching post_id is found;
     * onPostExecute uses it to choose between filling the views and opening the promo list.
     */
    boolean loaded = false;

    TextView titleView;
    TextView descriptionView;
    TextView dateView;
    ImageView imageView;
    /**
     * These promo fields are filled either by showPromo from the passed JSON or by PromoFetchTask
     * from the downloaded list, and both paths render them the same way.
     */
    String title;
    String date;
    String featureImage;
    String descriptionShort;
    String descriptionLong;

    String promoId;
    /**
     * Defaults to "" so the length check in onCreate sends a missing extra to the fetch path.
     */
    String jsonPromo = "";

    /**
     * Raw color strings for Color.parseColor; navTopColor tints the toolbar and primaryColor tints
     * the author circle.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;

    String author;
    TextView userPromoView;
    ImageView circleImageView;
    TextView userInitialView;


    /**
     * Peek height is set to 0 in onCreate, so the sheet shows nothing while collapsed and only
     * appears when expanded.
     */
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;

    PhotoView photoView;
    RelativeLayout exitLayout;





    /**
     * Shows an alert dialog to the user.
     *
     * @param message Text to show in the dialog
     */
    public void showAlert(String message) {


        // Uses the activity field as its context, so this must not run before onCreate assigns it;
        // the blank title leaves the message as the only visible text.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(" ");
        adb.setMessage(message);

        adb.setNegativeButton("OK", new PromoCancelListener2(this));

        adb.show();
    }



    /**
     * Parses the promo JSON string and updates UI views with content and image.
     *
     * @param promoJSON JSON string representing a single promo post
     */
    public void showPromo( String promoJSON) {
        JSONObject jsonList = null;

        String postId = "";
        try {
            // getString throws JSONException for any missing key, so a promo lacking any of these
            // seven fields falls back to fetching from the backend.
            jsonList = new JSONObject(promoJSON);
            postId = jsonList.getString("post_id");
            title = jsonList.getString("title");
            featureImage = jsonList.getString("feature_img");
            descriptionShort = jsonList.getString("description_short");
            descriptionLong = jsonList.getString("description_long");
            String datePush = jsonList.getString("date_push");
            // date_push is split on whitespace and only the first token is kept, so a value with a
            // date part and a time part separated by a space shows just the date part.
            String[] dateShort = datePush.split("\\s+");
            date = dateShort[0];
            author = jsonList.getString("author");

        } catch (JSONException e) {
            // On a parse failure the fetch task takes over, and the return keeps the views from
            // being filled with partly parsed fields.
            e.printStackTrace();
            new PromoFetchTask().execute();
            return;
        }
        dateView.setText(date);
        titleView.setText(title);
        // LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
        descriptionView.setMovementMethod(new LinkMovementMethod());
        // The image getter supplies drawables for img tags, and the tag handler writes bullets or
        // numbers for ul, ol and li tags.
        descriptionView.setText(Html.fromHtml(descriptionLong, new UrlImageGetter(descriptionView),
                new ListTagHandler()));

        Linkify.addLinks(descriptionView, Linkify.PHONE_NUMBERS);
        System.out.println(" clicked "+descriptionLong);

        // Empty, "null", "none" and a single space are all treated as no image; GONE removes the
        // view from the layout instead of leaving an empty gap.
        if (!featureImage.equals("") && !featureImage.equals("null") && !featureImage.equals("none") && !featureImage.equals(" ")) {
            imageView.setVisibility(View.VISIBLE);
            // The stored path is completed with the "_l.jpg" suffix; the placeholder shows while
            // loading and progress_animation shows if the load fails.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(this.activity).load(featureImage + "_l.jpg");
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Activity lifecycle: configures views, bottom-sheet behavior, keyboard behavior and
     * initiates promo data loading. Also wires click listeners for navigation and bottom-sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_details_activity);

        activity = this;

        Intent intent = getIntent();
        // getExtras is dereferenced directly, so the intent must carry extras; "id" is the value
        // compared with each post_id in PromoFetchTask.
        promoId = intent.getExtras().getString("id");

        // A missing "jsonpromo" extra yields "", which sends onCreate to the fetch path.
        jsonPromo = intent.getExtras().getString("jsonpromo", "");

        loginPage = new LoginPage();

        status = loginPage.getLoginValue(activity, "status");
        Log.d("status", status);


        //Getting user agent
        SharedPreferences agentPref = getSharedPreferences("LoginItemUser", activity.MODE_PRIVATE);
        agent = agentPref.getString("agent", "null");


        //obtaining app colors
        SharedPreferences prefsColor = getSharedPreferences("AppColorTheme", activity.MODE_PRIVATE);

        primaryColor = prefsColor.getString("primary", "null");
        secondaryColor = prefsColor.getString("secondary", "null");
        tertiaryColor = prefsColor.getString("tertiary", "null");
        buttonColor = prefsColor.getString("button", "null");
        titleColor = prefsColor.getString("title", "null");
        dashboardColor = prefsColor.getString("dashboard", "null");
        navTopColor = prefsColor.getString("nav_top", "null");
        logoColor = prefsColor.getString("logo", "null");
        iconColor = prefsColor.getString("icon", "null");
        toolbarColor = prefsColor.getString("toolbar", "null");

        transparency = prefsColor.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle mDrawerToggle;


        // The toggle is kept in sync with the drawer, but its indicator is disabled, so the
        // toolbar shows no drawer icon and the right-hand drawer is opened from the options menu
        // instead.
        mDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(R.id.rv_additional_drawer);


        SharedPreferences lanPref = getSharedPreferences("LanguageChoices", activity.MODE_PRIVATE);
        language = lanPref.getString("language", "en");

        String languageTmp = LocaleHelper.getLanguage(activity);
        languageTmp.equalsIgnoreCase(language);

        // The locale is applied from the stored language, and resources are taken from the
        // returned context so they match that language.
        context = LocaleHelper.updateLocale(activity, language);
        resources = context.getResources();

        // ADJUST_PAN moves the window so the focused field stays visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        userPromoView = findViewById(R.id.txtUserPromo);
        userInitialView = findViewById(R.id.user_alpahabet);
        dateView = findViewById(R.id.txtdate_promo);
        descriptionView = findViewById(R.id.txt_desc);

        titleView = findViewById(R.id.txtTitle);
        imageView = findViewById(R.id.img_promo);

        circleImageView = findViewById(R.id.circle_promo);

        bottomSheetView = findViewById(R.id.bottom_sheet_image);

        //Getting exit button layout
        exitLayout = findViewById(R.id.exitBtn_layout);

        //Getting bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        bottomSheetBehavior.setPeekHeight(0);
        photoView = findViewById(R.id.imagePhotoView);

        // Fewer than 10 characters is treated as no promo passed; for example "" or "{}" both
        // start the fetch, while any longer string goes to showPromo.
        if (jsonPromo.length() < 10) {

            new PromoFetchTask().execute();
        } else {
            showPromo(jsonPromo);

        }

        // The author circle is tinted with the stored primary theme color.
        androidx.core.widget.ImageViewCompat.setImageTintList(circleImageView,
                ColorStateList.valueOf(Color.parseColor(primaryColor)));
        //Setting author
        userPromoView.setText(author);
        // On the fetch path author is still null here, because PromoFetchTask runs asynchronously,
        // so the guard skips the initial and onPostExecute sets the name and initial later.
        if (author != null && !author.isEmpty()) {
            // The initial is the first character of the author, for example "Admin" gives "A".
            String letter = "" + author.charAt(0);
            userInitialView.setText("" + letter);
        }

        //Setting bottom sheet image
        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(activity).load(featureImage + "_l.jpg");
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.into(photoView);


        //Getting width and height
        SharedPreferences prefs9 = getSharedPreferences("ScreenResolution", activity.MODE_PRIVATE);
        // Screen size comes from the ScreenResolution preferences, falling back to 700 by 1500
        // when nothing is stored.
        int width = prefs9.getInt("Width", 700);
        int height = prefs9.getInt("Height", 1500);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        params.width = width;
        params.height = height;
        photoView.setAdjustViewBounds(true);
        photoView.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params2.width = width;

        // The inline image takes the full stored width and half the stored height; with the
        // defaults that is 700 by 750.
        double factor2 = 0.5;
        double multiple2 = height * factor2;
        params2.height = (int)multiple2;
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(params2);



        // Clicks on the image, the exit area, the back and home buttons, and bottom-sheet state
        // changes are handled by separate listener classes that each receive this page.
        imageView.setOnClickListener(new PromoDetailsClickListener2(this));

        exitLayout.setOnClickListener(new PromoDetailsClickListener3(this));

        bottomSheetBehavior.setBottomSheetCallback(new PromoBottomSheetCallback(this));



        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnFinish_promo = findViewById(R.id.btnBack);


        btnFinish_promo.setOnClickListener(new PromoFinishListener(this));

        btnExit.setOnClickListener(new PromoHomeClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-hand drawer from the menu button

        if (item.getItemId() == R.id.menuRight) {

            // The menu item toggles the right-hand drawer, and returning true marks the event as
            // consumed.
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
        super.onResume();

        // The language is re-read on every resume so a change made in another screen takes effect
        // on return.
        SharedPreferences lanPref = getSharedPreferences("LanguageChoices", activity.MODE_PRIVATE);
        language = lanPref.getString("language", "en");

        String languageTmp = LocaleHelper.getLanguage(activity);
        languageTmp.equalsIgnoreCase(language);

        context = LocaleHelper.updateLocale(activity, language);
        resources = context.getResources();

        //Configuring drawer menus
        DrawerMenuController controller = new DrawerMenuController();
        // Drawer menus are rebuilt on each resume with the current login status.
        controller.init(activity, drawerRecyclerView, additionalDrawerRecyclerView ,status , drawerLayout);


        // Only a status of exactly "1" runs the agent check.
        if (status.equals("1")) {

            registerAgent();
        }
    }


    /**
     * AsyncTask that fetches the list of promotions from the backend when promo JSON wasn't
     * provided to the activity. It finds the promo with the specified id and triggers UI update.
     */
    public class PromoFetchTask extends AsyncTask<String, String, String> {

        /**
         * failed is set by an I/O or JSON error; onPostExecute then shows errorMessage in an alert
         * and skips the rest.
         */
        boolean failed = false;

        String errorMessage = "";

        /**
         * Filled from result.redirect when the backend answers with a non-OK status and an object
         * result; the value "login" makes onPostExecute run registerAgent.
         */
        String redirectUrl = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Agent and device token are read fresh here in the background thread instead of using
            // the activity's fields.
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser", activity.MODE_PRIVATE);
            String  agent = agentPref.getString("agent", "null");

            SharedPreferences devicePref = getSharedPreferences("DeviceToken", activity.MODE_PRIVATE);
            String  tokenDevice = devicePref.getString("device_token", "null");


            final String url = "https://backend.example/hotelbookingdev/hotel/?form=miscapps&action=pushNotificationList";


            String url2 = url;

            // With a stored agent the request identifies by agent; otherwise it sends the device
            // token and platform; appendLanguage then adds the lang parameter.
            if (!agent.equals("") && !agent.equals("null")) {
                url2 = url + "&agent=" + agent;
            } else {
                url2 = url + "&device_id=" + tokenDevice + "&platform=android";
            }
            url2 = appendLanguage(url2);

            System.out.print(url2);

            HttpURLConnection connection = null;
            BufferedReader in = null;



            try{

                URL url1 = new URL(url2);
                connection = (HttpURLConnection) url1.openConnection();
                connection.setRequestMethod("GET");
                // For an error response code, getInputStream throws IOException, which lands in
                // the outer catch and marks the task as failed.
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url2);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the body is joined into one string before
                // parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                //Parsing json
                try {


                    JSONObject jsonObject = new JSONObject(response.toString());

                    String ok = jsonObject.getString("status");
                    if (ok.equals("OK")) {
                        JSONArray roomInfo = jsonObject.getJSONArray("result");
                        // Linear scan where the first matching post_id wins; a single entry
                        // missing any of the seven keys throws JSONException and fails the whole
                        // fetch.
                        for (int i = 0; i < roomInfo.length(); i++) {
                            JSONObject roomObj = roomInfo.getJSONObject(i);
                            String postId = roomObj.getString("post_id");
                            String title = roomObj.getString("title");
                            String featureImg = roomObj.getString("feature_img");
                            String descriptionShort = roomObj.getString("description_short");
                            String descriptionLong = roomObj.getString("description_long");
                            String datePush = roomObj.getString("date_push");
                            String author = roomObj.getString("author");
                            String[] dateShort = datePush.split("\\s+");
                            date = dateShort[0];

                            if (promoId.equals(postId)) {
                                loaded = true;
                                // Unlike showPromo, the fetch path keeps the full date_push value,
                                // so any time part is shown too.
                                date = datePush;
                                PromoDetails_Page.this.descriptionShort = descriptionShort;
                                PromoDetails_Page.this.descriptionLong = descriptionLong;
                                PromoDetails_Page.this.title = title;
                                PromoDetails_Page.this.featureImage = featureImg;
                                PromoDetails_Page.this.author = author;
                                break;
                            }

                        }
                    } else {
                        // A non-OK status is read as a string first; only text starting with "{"
                        // is parsed as an object to get the redirect.
                        String result = jsonObject.getString("result");

                        if (result.startsWith("{")) {
                            String result1 = jsonObject.getJSONObject("result").getString("redirect");

                            redirectUrl = result1;

                        }
                    }
                } catch (JSONException e) {
                    // The error message is the exception text followed by the raw body; the return
                    // still runs the finally block.
                    e.printStackTrace();
                    failed = true;

                    errorMessage = e.getMessage()+response.toString();
                    return null;

                }



            } catch (IOException e) {
                // An I/O failure keeps only the exception message for the alert.
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();

            } finally {
                // The reader and connection are released here whether the body was read fully,
                // parsing failed or the request threw.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Checked in order: failure alert, then login redirect, then a missing promo, which
            // opens Promo_v2; a non-OK status without a redirect also ends in Promo_v2 because
            // loaded stays false.
            if (failed) {
                showAlert(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    registerAgent();
                } else {
                    if (!loaded) {
                        //Redirecting to promo list if it cannot be found

                        Intent intent = new Intent(activity, Promo_v2.class);
                        startActivity(intent);
                    } else {

                        dateView.setText(date);
                        userPromoView.setText(author);
                        if (author != null && !author.isEmpty()) {
                            userInitialView.setText("" + author.charAt(0));
                        }


                        titleView.setText(title);
                        descriptionView.setMovementMethod(new LinkMovementMethod());
                        descriptionView.setText(Html.fromHtml(descriptionLong, new UrlImageGetter(descriptionView),
                                new ListTagHandler()));

                        Linkify.addLinks(descriptionView, Linkify.PHONE_NUMBERS);
                        System.out.println(" clicked "+descriptionLong);

                        if (!featureImage.equals("") && !featureImage.equals("null")
                                && !featureImage.equals("none") && !featureImage.equals(" ")) {
                            imageView.setVisibility(View.VISIBLE);
                            // Both the inline image and the bottom-sheet PhotoView are loaded
                            // here, since onCreate's photoView load ran before featureImage was
                            // known.
                            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(PromoDetails_Page.this.activity).load(featureImage + "_l.jpg");
                            requestCreator.fit();
                            requestCreator.centerCrop();
                            requestCreator.error(R.drawable.progress_animation);
                            requestCreator.placeholder(R.drawable.img_placeholder);
                            requestCreator.into(imageView);
                            com.squareup.picasso.Picasso.with(PromoDetails_Page.this.activity).load(featureImage + "_l.jpg")
                                    .fit().centerCrop().error(R.drawable.progress_animation)
                                    .placeholder(R.drawable.img_placeholder).into(photoView);
                        } else {

                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }



    }

    /**
     * Appends language to URL.
     * @param url URL to append
     * @return URL with language appended
     */
    public String appendLanguage(String url) {
        // Also overwrites the language field as a side effect.
        SharedPreferences langPref = getSharedPreferences("LanguageChoices", activity.MODE_PRIVATE);
        language = langPref.getString("language", "en");

        // An empty or "null" language leaves the URL unchanged; otherwise "en", for example,
        // appends "&lang=en".
        if (language.isEmpty() || language.equalsIgnoreCase("null")) {

        } else {
            url = url + "&lang=" + language;
        }

        return url;
    }

    /**
     * Runs the agent check with AgentChecker if agent info is available.
     */
    private void registerAgent() {

        // The agent is read fresh from preferences; an empty or "null" agent skips the
        // AgentChecker call entirely.
        SharedPreferences agentPref = getSharedPreferences("LoginItemUser", activity.MODE_PRIVATE);
        String  agent = agentPref.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker  agentChecker = new AgentChecker();
            agentChecker.check(activity);
        }
    }

    /**
     * Html TagHandler that supports ordered and unordered lists naive rendering.
     */
    public class ListTagHandler implements Html.TagHandler {
        /**
         * Scratch value holding the number just written for the current ordered list item.
         */
        private int listIndex = 0;
        /**
         * tagStack holds the names of the open ul and ol tags, innermost last; listCounters holds
         * the last number used for each open list at the same depth, so both stacks must always be
         * pushed and popped together.
         */
        private Vector<String> tagStack = new Vector<>();
        private Vector<Integer> listCounters = new Vector<>();

        public ListTagHandler() {
            super();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // An opening list tag pushes its name and a counter of 0; a closing tag pops the top
            // of both stacks.
            if (tag.equals("ul") || tag.equals("ol")) {
                if (opening) {
                    tagStack.add(tagStack.size(), tag);
                    listCounters.add(listCounters.size(), 0);
                } else {

                    Log.d("Bohhh", " tolgo " + tagStack.get(tagStack.size() -1 ));
                    tagStack.removeElementAt(tagStack.size() - 1);

                    Log.d("Bohhh", "lunghezza " + tagStack.size());
                    listCounters.removeElementAt(listCounters.size() - 1);
                }
            }

            if (tag.equals("li")) {
                if (opening) {
                    // Expects every li to sit inside a ul or ol, since lastElement is read from
                    // tagStack; closing li tags are ignored.
                    boolean tagStackLastElementEqualsUl = tagStack.lastElement().equals("ul");

                    if (tagStackLastElementEqualsUl) {
                        // A newline is added only when output already has text, so the first item
                        // does not start with a blank line.
                        if (output.length() != 0) {
                            output.append("\n");
                        }

                        // Indentation is one tab per enclosing list beyond the first; an item in a
                        // list nested two deep gets one tab.
                        for (int i = 1; i < listCounters.size(); i++) {
                            output.append("\t");
                        }

                        output.append("\u2022" + " ");
                    } else if (tagStack.lastElement().equals("ol")) {

                        // The innermost counter is incremented and written; for the third li of an
                        // ol it goes from 2 to 3 and "3. " is appended.
                        listIndex = listCounters.lastElement().intValue();
                        listIndex++;

                        if (output.length() != 0) {
                            output.append("\n");
                        }

                        for (int i = 1; i < listCounters.size(); i++) {
                            output.append("\t");
                        }

                        output.append(listIndex + ". ");
                        // The top counter is replaced by popping and pushing the new value, so the
                        // next li in the same list continues from it.
                        listCounters.removeElementAt(listCounters.size() - 1);
                        listCounters.add(listCounters.size(), listIndex);
                    }
                }
            }
        }
    }

    /**
     * ImageGetter that loads images asynchronously and provides a placeholder Drawable during load.
     */
    private static class UrlImageGetter implements Html.ImageGetter {
        private final TextView view;

        public UrlImageGetter(final TextView view) {
            this.view = view;
        }

        @Override
        public Drawable getDrawable(final String source) {
            // Empty sources and relative URIs are not loaded, since there is no base URL to
            // resolve them against.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            final Uri uri = Uri.parse(source);
            if (uri.isRelative()) {
                return null;
            } else {
                // download the image
                final PlaceholderDrawable placeholder = new PlaceholderDrawable(view.getResources(), null);
                new ImageLoadTask(view, placeholder).execute(uri);
                return placeholder;
            }
        }
    }

    /**
     * Drawable used as placeholder for URL image loads.
     */
    static class PlaceholderDrawable extends BitmapDrawable {
        /**
         * Set by ImageLoadTask once the bitmap arrives; until then draw paints nothing.
         */
        private Drawable drawable;

        public PlaceholderDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void draw(final Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * AsyncTask that loads a Uri into a PlaceholderDrawable and refreshes TextView.
     */
    static class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        private final PlaceholderDrawable placeholder;
        /**
         * The weak reference keeps a pending load from holding the TextView; if the view is gone,
         * the result is dropped.
         */
        private final WeakReference<TextView> viewRef;
        private final com.squareup.picasso.Picasso loader;

        public ImageLoadTask(final TextView view, final PlaceholderDrawable placeholder) {
            this.loader = com.squareup.picasso.Picasso.with(view.getContext());
            this.viewRef = new WeakReference<TextView>(view);
            this.placeholder = placeholder;
        }

        @Override
        protected Bitmap doInBackground(Uri... args) {
            try {
                // get() loads synchronously, which is why it runs in doInBackground; an
                // IOException yields null and onPostExecute then does nothing.
                com.squareup.picasso.RequestCreator load = this.loader.load(args[0]);
                return load.get();
            } catch (IOException ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            if (result == null) return;

            if (this.viewRef.get() == null) return;

            final TextView view = this.viewRef.get();
            this.placeholder.drawable = new BitmapDrawable(view.getResources(), result);

            // The height keeps the image's aspect ratio at the view's width; a 300 by 200 image in
            // a 600-wide view gets 400, and the 1f forces float division before rounding.
            final int width = view.getWidth();
            final int scaledHeight = Math.round(1f * width * this.placeholder.drawable.getIntrinsicHeight()
                    / this.placeholder.drawable.getIntrinsicWidth());

            // The placeholder's bounds set the space reserved in the text, and the inner
            // drawable's bounds set where it paints.
            this.placeholder.setBounds(0, 0, width, scaledHeight);
            this.placeholder.drawable.setBounds(0, 0, width, scaledHeight);
            // Setting the same text again makes the TextView lay out the spans with the new
            // bounds.
            view.setText(view.getText());
        }
    }
}
