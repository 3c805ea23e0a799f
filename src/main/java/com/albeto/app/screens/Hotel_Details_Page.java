/*
 * Shows one hotel's details: it reads ids, dates, an optional prefetched JSON response and the
 * payment method from the launching intent, and reads theme colours and language from shared
 * preferences. It then styles the booking bar and starts HotelDetailTask, which either POSTs to
 * the hotel API or reuses the prefetched JSON, fills the price and the image slider or
 * placeholder, and, when the result has facilities, builds five tabs and starts ReviewFetchTask.
 * Tab fragments are built from the activity's shared fields at the moment the pager asks for them,
 * so a later notifyDataSetChanged rebuilds them with newer review and video data. OwnerFetchTask
 * runs only when no payment method arrived and stores the fetched one in the same field. Network
 * or JSON failures end in an alert dialog showing the message.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Activity whose fields are filled by the inner tasks in the background and read on the main
 * thread by the tab adapter, so the order in which tasks finish decides what each tab fragment
 * receives.
 */
@SuppressWarnings("deprecation")
public class Hotel_Details_Page extends AppCompatActivity {
  ArrayList<KeyValue> menuItems = new ArrayList<KeyValue>();
  DrawerLayout drawerLayout;
  RecyclerView drawerRecycler;
  RecyclerView additionalDrawerRecycler;
  LoginPage loginPage;
  ImageView hotelImage;
  LinearLayout sliderIndicatorLayout;
  TextView priceText;
  TextView bookNowText;
  RelativeLayout bookNowButton;
  RelativeLayout separatorLayout;
  /**
   * The activity itself, kept as a Context for dialogs, Picasso loads, preference reads and the
   * drawer controller.
   */
  Context activity;
  String postName;

  /**
   * Its size is the tab count of TabPagerAdapter, and its order must match the positions 0 to 4 in
   * getItem.
   */
  ArrayList<String> tabTitles = new ArrayList<String>();
  ViewPager viewPager;
  private TabLayout tabLayout;

  private TabPagerAdapter tabAdapter;
  String loginStatus;
  String agent;
  String language;
  String price;
  String companyId, hotelId;
  String postId, placeName;
  String fromDate, toDate;
  String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor;
  String logoColor, iconColor, toolbarColor;
  String paymentMethod;
  int transparentAlpha;
  String hotelName;
  /**
   * Resources for the language chosen in preferences, used for every visible string; onCreate sets
   * them and onResume refreshes them.
   */
  Resources localizedResources;
  Context localizedContext;
  /**
   * Set to 5 in setupBookingUi and passed unchanged to the review and video fragments.
   */
  int duration;
  /**
   * Raw body of the review response, which stays empty until ReviewFetchTask has read it; it is
   * passed to the overview tab together with reviewsReady.
   */
  String reviewJson = "";

  /**
   * Whole hotel detail response, set only when its status is "OK"; the overview and room tabs are
   * built from it.
   */
  String hotelJson = "";
  String reviewListing = "";
  String reviewSummary = "";
  /**
   * Set to the full "result" object, not just the facility entry, and only when that object has a
   * "facility" key; a non-empty value is what lets the tabs be built.
   */
  String facilityJson = "";
  /**
   * Prefetched hotel detail response from the intent; when it is at least 10 characters long it is
   * parsed instead of calling the API.
   */
  String receivedJson = "";
  String videoList;
  /**
   * Filled from "feature_img" by HotelDetailTask; its size picks between the placeholder image and
   * the slider.
   */
  ArrayList<String> imageUrls = new ArrayList<String>();
  HeightWrappingViewPager imageSlider;
  int videoCount = 0;
  boolean pageLoaded = false;
  /**
   * Created in HotelDetailTask.onPreExecute and dismissed in its onPostExecute on both the success
   * and failure paths.
   */
  ProgressDialog loadingDialog;
  /**
   * Becomes true only after the review response has been parsed; the overview fragment receives it
   * so it knows whether reviewJson holds data.
   */
  boolean reviewsReady = false;


  /**
   * The stored agent defaults to the string "null", so both an empty value and that default count
   * as no agent and skip the check.
   */
  private void loginIfAgentSet() {
    SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
    String agent = prefs.getString("agent", "null");

    if (!agent.equals("") && !agent.equals("null")) {
      new AgentChecker().check(activity);
    }
  }

  /**
   * Titles are added in the same order as the fragments in TabPagerAdapter.getItem: overview,
   * reviews, rooms, facilities, videos. Fragments are created lazily, so the shared fields only
   * need values by the time a tab is shown.
   */
  public void setupTabs() {
    tabTitles.add(localizedResources.getString(R.string.hotel_overview));
    tabTitles.add(localizedResources.getString(R.string.travel_review));
    tabTitles.add(localizedResources.getString(R.string.hotel_room));
    tabTitles.add(localizedResources.getString(R.string.hotel_facilities));
    tabTitles.add(localizedResources.getString(R.string.travel_video));

    tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(tabAdapter);
    viewPager.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    // setupWithViewPager builds the tab strip from the adapter's getPageTitle, one tab per entry
    // in tabTitles.
    tabLayout.setTabsFromPagerAdapter(tabAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // Replaces the white indicator set in onCreate; parseColor throws IllegalArgumentException if
    // the stored theme colour is the "null" default or is not a valid colour string.
    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor));
    tabLayout.setSelectedTabIndicatorHeight(5);
  }

  /**
   * Styles the booking bar and then starts the background loads; it must run after onCreate has
   * found all views and read the colours.
   */
  public void setupBookingUi() {
    duration = 5;

    bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));

    GradientDrawable sdf = new GradientDrawable();
    sdf.setShape(GradientDrawable.RECTANGLE);
    sdf.setColor(Color.parseColor(primaryColor));
    separatorLayout.setBackgroundDrawable(sdf);

    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.RECTANGLE);
    // Eight values are four corners, each with an x and a y radius, so every corner is rounded by
    // 10 pixels.
    shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
    // Only a 2-pixel white outline is set and no fill colour, so the button's area inside the
    // border stays transparent.
    shape.setStroke(2, Color.parseColor("#ffffff"));
    bookNowButton.setBackgroundDrawable(shape);

    // execute returns at once; AsyncTask.execute runs tasks one at a time on a serial executor, so
    // the owner fetch below runs its background work after the detail fetch has finished its own.
    new HotelDetailTask().execute();
    // The agent check is only attempted when the stored login status is exactly "1".
    if (loginStatus.equals("1")) {
      loginIfAgentSet();
    }

    // An empty payment method means the intent did not supply one; the fetched value is later
    // handed to the room tab.
    if (paymentMethod.equals("")) {
      new OwnerFetchTask().execute();
    }
  }

  /**
   * The order matters: intent extras and preference values must be read and every view found
   * before setupBookingUi, which uses them all.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotel_details_page);

    activity = this;

    // getExtras returns null when the intent has no extras, and the getString calls below would
    // then throw, so callers must always attach extras.
    Bundle extras = getIntent().getExtras();

    companyId = extras.getString("company_id", "");
    hotelId = extras.getString("hotel_id", "");
    postId = extras.getString("post_id", "");
    placeName = extras.getString("place_name", "");
    postName = extras.getString("post_name", "");
    paymentMethod = extras.getString("payment_method", "");
    fromDate = extras.getString("fromDate", "");
    toDate = extras.getString("toDate", "");
    receivedJson = extras.getString("received_json", "");

    placeName = placeName.trim();
    placeName = "Malaysia";

    loginPage = new LoginPage();
    // This value decides both the agent check in setupBookingUi and the drawer contents built in
    // onResume.
    loginStatus = loginPage.getLoginValue(activity, "status");

    Log.d("status", loginStatus);

    SharedPreferences prefsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
    agent = prefsUser.getString("agent", "null");

    SharedPreferences prefsColor = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
    // Each colour defaults to the literal string "null" when the theme has not been stored.
    transparentAlpha = prefsColor.getInt("transparent", 0);

    Toolbar toolbar = findViewById(R.id.toolbar);
    // parseColor needs a real colour such as "#RRGGBB"; the "null" default would throw here.
    toolbar.setBackgroundColor(Color.parseColor(navTopColor));
    toolbar.setTitle("");
    setSupportActionBar(toolbar);

    drawerLayout = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    // The hamburger icon is hidden; the right-hand drawer is opened and closed from the menu item
    // in onOptionsItemSelected instead.
    drawerToggle.setDrawerIndicatorEnabled(false);

    drawerRecycler = findViewById(R.id.rv_drawer);
    additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

    // localization
    SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
    // Defaults to "en" when no language choice has been stored.
    language = prefs.getString("language", "en");

    String isSameLanguage = LocaleHelper.getLanguage(activity);
    isSameLanguage.equalsIgnoreCase(language);

    // All strings shown later come from this localized context rather than from the activity's own
    // resources.
    localizedContext = LocaleHelper.updateLocale(activity, language);
    localizedResources = localizedContext.getResources();
    // localization

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    hotelImage = findViewById(R.id.img_hotel);
    imageSlider = findViewById(R.id.view_pager_image);
    sliderIndicatorLayout = findViewById(R.id.sliderIndicator);

    priceText = findViewById(R.id.txtPrice);
    bookNowText = findViewById(R.id.btnBookNowtxt);
    bookNowButton = findViewById(R.id.btnBookNow);
    // TabPagerAdapter.setPrimaryItem casts its container to CustomPager, so this view must be that
    // type.
    viewPager = (CustomPager) findViewById(R.id.viewPager);
    tabLayout = findViewById(R.id.tab_layout);
    separatorLayout = findViewById(R.id.separator);

    // Temporary indicator colour; setupTabs replaces it with the primary theme colour once the
    // hotel data has arrived.
    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));


    setupBookingUi();

    bookNowButton.setOnClickListener(new HotelBookingClickListener2(this));
    viewPager.addOnPageChangeListener(new HotelPageChangeListener(this));

    LinearLayout btnHomeLinear = findViewById(R.id.btnExit);
    LinearLayout btnBackLinear = findViewById(R.id.btnBack);

    btnBackLinear.setOnClickListener(new FinishPageClickListener(this));
    btnHomeLinear.setOnClickListener(new HotelHomeClickListener(this));
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Toggles the right-hand drawer, and returns true so the menu click is not passed on.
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

  /**
   * onResume also runs right after onCreate, so localization is repeated there; re-reading the
   * preference here lets a language changed on another screen apply when the user returns.
   */
  @Override
  public void onResume() {
    super.onResume();

    // localization
    SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
    language = prefs.getString("language", "en");

    String isSameLanguage = LocaleHelper.getLanguage(activity);
    isSameLanguage.equalsIgnoreCase(language);

    localizedContext = LocaleHelper.updateLocale(activity, language);
    localizedResources = localizedContext.getResources();
    // localization

    DrawerMenuController drw = new DrawerMenuController();
    // The drawer lists are rebuilt on every resume with the login status that was read in
    // onCreate.
    drw.init(activity, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);
  }


  /**
   * Also refreshes the language field. For example, the URL "...?form=miscapps&action=showowner"
   * with language "en" becomes "...?form=miscapps&action=showowner&lang=en", and an empty or
   * "null" language leaves the URL unchanged.
   */
  public String appendLanguage(String apiUrl) {
    SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
    language = prefs.getString("language", "en");

    if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
      return apiUrl + "&lang=" + language;
    } else {
      return apiUrl;
    }

  }

  /**
   * The dialog is shown before setContentView, because the custom layout is set on a window that
   * is already showing. If the activity window is gone, show throws BadTokenException, which is
   * ignored, and the dialog is still styled and returned.
   */
  public static ProgressDialog createLoadingDialog(Context context) {
    ProgressDialog dialog = new ProgressDialog(context);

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
   * Sizes the slider to the stored screen width and keeps that width-to-height ratio, then adds
   * one indicator per image and highlights the first. Callers pass at least one URL, because
   * imageView[0] below needs one.
   */
  public void setupImageSlider(ViewPager imageSlider, ArrayList<String> imageList, Context context) {
    int SCREEN_WIDTH;

    SharedPreferences prefsResolution = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
    SCREEN_WIDTH = prefsResolution.getInt("Width", 700);

    ViewGroup.LayoutParams params = imageSlider.getLayoutParams();
    params.width = SCREEN_WIDTH;
    // With the default width of 700 the height is (int) (0.59 * 700) = 413.
    params.height = (int) (0.59 * SCREEN_WIDTH);
    imageSlider.setLayoutParams(params);
    imageSlider.setAdapter(new ImagePagerAdapter(context, imageList));
    imageSlider.getAdapter().notifyDataSetChanged();

    sliderIndicatorLayout.removeAllViews();
    int count = imageList.size();
    ImageView[] imageView = new ImageView[count];

    float scale = getResources().getDisplayMetrics().density;

    GradientDrawable indSel = new GradientDrawable();
    indSel.setShape(GradientDrawable.RECTANGLE);
    indSel.setSize(30, 10);
    indSel.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
    // Replacing "#" with "#90" turns a 6-digit colour into an 8-digit ARGB one with alpha 0x90;
    // for example "#1E88E5" becomes "#901E88E5". A colour that already has an alpha part would end
    // up with too many digits for parseColor.
    indSel.setColor(Color.parseColor(primaryColor.replace("#", "#90")));

    GradientDrawable indPadding = new GradientDrawable();
    indPadding.setShape(GradientDrawable.RECTANGLE);
    indPadding.setSize(30, 8);
    indPadding.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
    indPadding.setColor(Color.parseColor("#90ffffff"));

    // Every indicator starts with the unselected drawable; only the first is switched to the
    // selected one after the loop.
    for (int i = 0; i < count; i++) {
      imageView[i] = new ImageView(context);
      imageView[i].setImageDrawable(indPadding);

      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
      params2.setMargins(8, 0, 8, 5);
      sliderIndicatorLayout.addView(imageView[i], params2);
    }

    imageView[0].setImageDrawable(indSel);


    // The listener gets the indicator views and both drawables so it can move the highlight when
    // the page changes.
    PageIndicatorListener3 pageIndicatorListener3 = new PageIndicatorListener3(this, count, imageView,
      indPadding, indSel);
    imageSlider.addOnPageChangeListener(pageIndicatorListener3);
  }

  /**
   * Looks up the owner record for postId and, when its status is "OK", replaces the shared
   * paymentMethod. A non-"OK" status only stores the server message and shows no dialog; only I/O
   * or JSON errors reach showErrorDialog.
   */
  public class OwnerFetchTask extends AsyncTask<String, String, String> {
    boolean failed = false;
    String errorMessage = "";
    String ownerMessage;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
      String urlParameters = "&post_id=" + postId;

      // Content-Length is the number of UTF-8 bytes in the form body, not the number of
      // characters.
      int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

      String apiRoot = getResources().getString(R.string.app_url_api_hotel);
      String apiUrl = apiRoot + "?form=miscapps&action=showowner";
      apiUrl = appendLanguage(apiUrl);

      try {
        URL url = new URL(apiUrl);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
        conn.setDoOutput(true);

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        // writeBytes writes the low byte of each char, which matches the UTF-8 length above only
        // while the body is ASCII.
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();

        int responseCode = conn.getResponseCode();
        System.out.println("\nSending 'POST' request to URL : " + apiUrl);
        System.out.println("Post parameters : " + urlParameters);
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

        try {
          JSONObject mainObject = new JSONObject(response.toString());
          String hotelIdStat = mainObject.getString("status");

          if (hotelIdStat.equals("OK")) {
            ownerMessage = "none";

            //get result
            JSONObject resultObject = new JSONObject(response.toString());
            JSONObject resultObject2 = resultObject.getJSONObject("result");

            // Written on the background thread and read on the main thread when the room tab
            // fragment is created.
            paymentMethod = resultObject2.getString("payment_method");
          } else {
            ////// get message
            ownerMessage = mainObject.getString("message");
          }
        } catch (JSONException e) {
          Log.e("error", "cannot fetch data 0" + e);
          failed = true;
          errorMessage = e.getMessage() + " \n " + response.toString();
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
      if (failed) {
        showErrorDialog(errorMessage);
      }
    }
  }

  /**
   * Loads the hotel detail JSON from the API or from receivedJson, fills price, hotelJson,
   * imageUrls and facilityJson on the background thread, and then updates the views on the main
   * thread.
   */
  public class HotelDetailTask extends AsyncTask<String, String, String> {
    boolean failed = false;
    String errorMessage = "";
    String message;
    String responseString = "";

    @Override
    protected void onPreExecute() {
      // onPreExecute runs on the main thread, so the dialog can be created here before the
      // background work starts.
      loadingDialog = createLoadingDialog(activity);
      loadingDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
      // Any prefetched string shorter than 10 characters, such as "" or "{}", counts as missing
      // and leads to a network request.
      if (receivedJson.length() < 10) {
        // request if receivedJson is not exist
        String urlParameters = "&company_id=" + companyId + "&hotel_id=" + hotelId;
        int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

        String apiRoot = getResources().getString(R.string.app_url_api_hotel);
        String apiUrl = apiRoot + "?form=HotelApps&action=hoteldetail";
        apiUrl = appendLanguage(apiUrl);

        HttpsURLConnection conn = null;
        BufferedReader in = null;
        try {
          URL url = new URL(apiUrl);
          conn = (HttpsURLConnection) url.openConnection();
          conn.setRequestMethod("POST");
          conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          conn.setRequestProperty("charset", "utf-8");
          conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
          conn.setDoOutput(true);
          DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
          wr.writeBytes(urlParameters);
          wr.flush();
          wr.close();

          int responseCode = conn.getResponseCode();
          System.out.println("\nSending 'POST' request to URL : " + apiUrl);
          System.out.println("Post parameters : " + urlParameters);
          System.out.println("Response Code : " + responseCode);

          in = new BufferedReader(
            new InputStreamReader(conn.getInputStream()));
          String inputLine;
          StringBuilder response = new StringBuilder();

          while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
          }
          in.close();
          //print result
          System.out.println("Result : " + response.toString());

          // On an IOException responseString stays empty, so the parse below throws JSONException
          // and errorMessage is replaced by the parse error message.
          responseString = response.toString();
        } catch (IOException e) {
          Log.e("error", "cannot fetch data 1" + e);
          failed = true;
          errorMessage = e.getMessage();
        } finally {
          // Closes the reader a second time after the normal close; a repeated close of a
          // BufferedReader has no effect.
          if (in != null) {
            try {
              in.close();
            } catch (IOException ignored) {
            }
          }
          if (conn != null) {
            conn.disconnect();
          }
        }
      } else {
        // get from received json
        responseString = receivedJson;
      }

      try {
        JSONObject mainObject = new JSONObject(responseString);
        String hotelIdStat = mainObject.getString("status");

        if (hotelIdStat.equals("OK")) {
          // hotel id exist
          message = "none";

          hotelJson = mainObject.toString();
          //get result
          JSONObject resultObject = mainObject.getJSONObject("result");
          // Trimmed so that the price text reads "<price_from> <price>" with single spacing.
          price = resultObject.getString("price");
          price = price.trim();
          hotelName = resultObject.getString("name");

          // A missing "feature_img" array throws JSONException, which marks the task as failed
          // even when the status is "OK".
          JSONArray imgArray = resultObject.getJSONArray("feature_img");
          for (int i = 0; i < imgArray.length(); i++) {
            String url = imgArray.getString(i);
            imageUrls.add(url);
            System.out.println(" sdfjkskfjsklfjs " + url);
          }

          if (resultObject.has("facility")) {
            resultObject.getString("facility");
            facilityJson = resultObject.toString();
          }


        } else {
          ////// get message
          message = mainObject.getString("message");
        }
      } catch (JSONException e) {
        Log.e("error", "cannot fetch data 0" + e);
        failed = true;
        errorMessage = e.getMessage() + " \n " + responseString;
      }

      return null;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);

      // On failure nothing is filled in and no tabs are built; only the error dialog appears.
      if (failed) {
        showErrorDialog(errorMessage);
      } else {

        priceText.setText(localizedResources.getString(R.string.price_from) + " " + price);

        int SCREEN_WIDTH;
        SharedPreferences prefsResolution = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        SCREEN_WIDTH = prefsResolution.getInt("Width", 700);

        // Without images a placeholder is drawn in the single image view at the same 0.59 ratio as
        // the slider, and the slider and its indicators are hidden.
        if (imageUrls.size() == 0) {
          // no images
          ViewGroup.LayoutParams params = hotelImage.getLayoutParams();
          params.width = SCREEN_WIDTH;
          params.height = (int) (0.59 * SCREEN_WIDTH);
          hotelImage.setAdjustViewBounds(true);
          hotelImage.setLayoutParams(params);

          RequestCreator requestCreator = Picasso
            .with(activity)
            .load(R.drawable.img_placeholder);
          requestCreator.fit();
          requestCreator.centerCrop();
          requestCreator.error(R.drawable.progress_animation);
          requestCreator.placeholder(R.drawable.img_placeholder);
          requestCreator.into(hotelImage);

          sliderIndicatorLayout.setVisibility(View.GONE);
          imageSlider.setVisibility(View.GONE);

        } else {
          // hide single image view
          hotelImage.setVisibility(View.GONE);

          // Both branches make the same call; with one URL the slider gets one page and one
          // indicator.
          if (imageUrls.size() > 1) {
            // more than 1 images, show slider & indicator
            setupImageSlider(imageSlider, imageUrls, activity);

          } else if (imageUrls.size() == 1) {
            // 1 image
            setupImageSlider(imageSlider, imageUrls, activity);
          }
        }

        // Tabs exist only when the detail result had a "facility" key, and reviews are fetched
        // only after the adapter exists, because ReviewFetchTask refreshes it when done.
        if (!facilityJson.equals("")) {
          setupTabs();
          new ReviewFetchTask().execute();
        }
      }
      // Reached on both paths, so the loading dialog never stays open after the task ends.
      loadingDialog.dismiss();
    }

    /**
     * Inner class of HotelDetailTask, so it can only be created from a HotelDetailTask instance,
     * as in onPostExecute. It fetches review and video data and then refreshes the tab pager so
     * the rebuilt fragments receive the new fields.
     */
    public class ReviewFetchTask extends AsyncTask<String, String, String> {
      boolean failed = false;
      String errorMessage = "";

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... arg0) {
        String langString = "";
        String modPremName = "";
        String apiUrl = "";

        // Only "zh" adds a language parameter, as "&lang=3"; every other language sends none.
        if (language.equals("zh")) {
          langString = "&lang=" + 3;
        } else {
          langString = "";
        }

        modPremName = placeName;
        String apiRoot2 = "https://listing.example/business/listing/on/guide/Malaysia/" + postId + "/@travelStore/d-only?deviceType=computer&ver=3";
        apiUrl = apiRoot2 + langString;
        // Spaces are the only characters encoded before building the URL.
        String newApiUrl = apiUrl.replace(" ", "%20");
        apiUrl = newApiUrl;
        try {
          URL url = new URL(apiUrl);
          HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
          conn.setRequestMethod("GET");
          conn.connect();
          int responseCode = conn.getResponseCode();
          System.out.println("\nSending 'GET' request to URL : " + apiUrl);
          System.out.println("Response Code : " + responseCode);

          BufferedReader in = new BufferedReader(
            new InputStreamReader(conn.getInputStream()));
          String inputLine;
          StringBuilder response = new StringBuilder();

          while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
          }
          in.close();

          // Saved before parsing, so reviewJson holds the raw body even when parsing fails.
          reviewJson = response.toString();

          try {
            JSONObject mainObject = new JSONObject(response.toString());
            if (mainObject.has("review")) {

              JSONObject resultObject = mainObject.getJSONObject("review");
              reviewSummary = resultObject.getString("detailsSummary");
              reviewListing = resultObject.getString("detailsListing");
            }

            if (mainObject.has("video")) {

              JSONObject resultObject = mainObject.getJSONObject("video");
            }

            // videoList keeps the object's JSON text for the video tab, while the same object is
            // parsed again to read its "count".
            if (mainObject.has("video_list")) {
              videoList = mainObject.getString("video_list");
              JSONObject resultObject = mainObject.getJSONObject("video_list");
              videoCount = resultObject.getInt("count");

            }
          } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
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
        if (failed) {
          showErrorDialog(errorMessage);
        } else {
          // Set before notifyDataSetChanged so that the rebuilt overview fragment receives true
          // together with the filled reviewJson.
          reviewsReady = true;
          viewPager.getAdapter().notifyDataSetChanged();
          viewPager.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          pageLoaded = true;
        }
      }
    }
  }

  /**
   * Pages one ImageView per URL. Each page's root view is also the key object that isViewFromObject(View, Object)
   * compares.
   */
  public class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
      this.context = context;
      this.imageUrls = imageUrls;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
      // The object removed here is the page root view that instantiateItem returned.
      view.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
      // Returning null means the pager saves nothing for this adapter, and restoreState below
      // ignores whatever it is given.
      return null;
    }

    @Override
    public int getCount() {
      return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

      // Inflated without attaching, because addView below inserts the page itself.
      View imageLayout = inflater.inflate(R.layout.cardview_hotel_booking_room_img, view, false);
      ImageView imageView = imageLayout
        .findViewById(R.id.img_room);

      String imager = imageUrls.get(position);

      System.out.println(" dkfjsjkfsdfjjfksjf " + imager);
      RequestCreator requestCreator = Picasso
        .with(context)
        .load(imageUrls.get(position));
      requestCreator.fit();
      requestCreator.centerInside();

      int SCREEN_WIDTH;
      SharedPreferences prefsResolution = context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
      SCREEN_WIDTH = prefsResolution.getInt("Width", 700);

      requestCreator.placeholder(R.drawable.img_placeholder);
      requestCreator.error(R.drawable.progress_animation);
      requestCreator.into(imageView);

      ViewGroup.LayoutParams params = imageView.getLayoutParams();
      params.width = SCREEN_WIDTH;
      // Pages use a taller ratio than the slider's 0.59; with width 700 the image is (int)
      // (0.73358 * 700) = 513 pixels high.
      params.height = (int) (0.73358 * SCREEN_WIDTH);
      imageView.setAdjustViewBounds(true);
      imageView.setLayoutParams(params);

      // The inflated root, not the ImageView, is added and returned, so isViewFromObject can match
      // it against the key object.
      view.addView(imageLayout, 0);
      return imageLayout;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view.equals(object);
    }
  }

  // dialog cancel
  public void showErrorDialog(String errorMessage) {


    // The activity is used as the dialog's context, and the title is a single space.
    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
    builder1.setTitle(" ");
    builder1.setMessage(errorMessage);

    builder1.setNegativeButton(
      "OK",
      new DialogCancelListener15(this));

    builder1.show();
  }

  /**
   * Builds one fragment per tab from the activity's current field values; fragments are created
   * when the pager needs them and rebuilt on every data change.
   */
  class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts at -1 so the first setPrimaryItem call always differs and hands a view to the pager.
     */
    private int currentPosition = -1;

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Stays null for any position above 4; getCount keeps positions within the five titles that
      // setupTabs adds.
      Fragment fragment = null;

      if (position == 0) {
        // hotel details
        fragment = HotelDetailsFragment.newInstance(reviewJson, hotelJson, companyId, reviewsReady);


      } else if (position == 1) {
        // review
        fragment = TravelReviewFragment.newInstance(reviewListing, reviewSummary, duration, postId, placeName, postName);

      } else if (position == 2) {
        // Passes the current paymentMethod, which may still be the intent's empty value if the
        // owner fetch has not finished.
        fragment = HotelRoomListFragment.newInstance(hotelJson, 0, companyId, paymentMethod, fromDate, toDate);

      } else if (position == 3) {
        fragment = HotelFacilitiesFragment.newInstance(facilityJson);

      } else if (position == 4) {
        fragment = TravelVideoFragment.newInstance(videoList, placeName, postName, postId, duration, "parent", "");
      }


      return fragment;
    }

    @Override
    public int getCount() {
      return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all fragments, which
      // is how the tabs receive review and video data that arrived later.
      return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      // currentPosition is updated only when the fragment's view exists, so if the view is not
      // created yet, a later call for the same position tries again.
      if (position != currentPosition) {
        Fragment fragment = (Fragment) object;
        CustomPager pager = (CustomPager) container;
        if (fragment != null && fragment.getView() != null) {
          currentPosition = position;
          pager.setMeasureView(fragment.getView());
        }
      }
    }
  }
}
