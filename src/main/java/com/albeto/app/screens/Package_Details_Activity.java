/*
 * Shows the details of one product fetched from the server URL passed in the intent. onCreate
 * reads intent extras, login state and saved color and language preferences, finds the views, and
 * calls applyStyles, which styles them and starts ProductFetchTask. The task downloads and parses
 * the product JSON on a background thread into the activity's fields, then onPostExecute fills the
 * screen on the UI thread: name, either a placeholder image or a paged image slider with indicator
 * dots, an HTML description (rendered with UrlImageGetter and ListTagHandler), prices with an
 * optional special-offer countdown, and the book-now button. onResume rebuilds the drawer menu
 * each time the screen returns, and onDestroy cancels any running countdown.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class Package_Details_Activity extends AppCompatActivity {
    LinearLayout sliderIndicator;
    String dashboardColor;
    String emptyString = "";
    ArrayList<KeyValue> menuItems = new ArrayList<KeyValue>();
    Context activityContext;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler;
    String primaryColor;
    String language;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String navTopColor;
    /**
     * Set only when the server's special_offer object has a price; it then switches onPostExecute
     * into the offer-date checks.
     */
    boolean hasSpecialOffer;
    /**
     * Offer start and end as "yyyy-MM-dd" strings, parsed later by daysBetween.
     */
    String offerDateFrom;
    String offerDateTo;
    boolean isDateSpecific = false;
    String logoColor;
    String iconColor;
    String agentName;
    String companyId;
    String productId;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer countdownTimer;
    HeightWrappingViewPager imagePager;
    RelativeLayout bookNowButton;
    RelativeLayout countdownLayout;
    RelativeLayout termsButton;
    RelativeLayout policyButton;
    TextView introTitleText;
    TextView daysText;
    TextView hoursText;
    TextView minutesText;
    TextView secondsText;
    TextView termsText;
    TextView policyText;
    LinearLayout termsLayout;
    String openCartUrl;
    LoginPage loginPage;
    TextView placeNameText;
    TextView priceText;
    TextView discountPriceText;
    WebView webView;
    TextView descriptionText;
    ImageView mainImage;
    RelativeLayout imageLayout;
    String imageUrl;
    String productName;
    double price;
    double specialPrice;
    String currency;
    String bookingEngine;
    /**
     * Defaults to "0", so the book-now button is hidden unless the server sends "1".
     */
    String bookingEngineStatus = "0";
    String bookingEngineUrl;
    String productDescription;
    TextView bookNowLabel;
    /**
     * Filled by ProductFetchTask from the gallery, or with the featured image when there is no
     * gallery; read by onPostExecute to choose placeholder or slider.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Context with the chosen language applied; its resources supply every translated label on
     * this screen.
     */
    Context localizedContext;
    Resources resources;
    String userStatus;
    String toolbarColor;
    int transparency;
    String checkDateUrl;
    /**
     * Builds a non-cancelable loading dialog with a transparent background and the progressdialog
     * layout. The dialog is shown before setContentView. A BadTokenException, raised when the
     * context has no valid window, is caught so the caller still gets a dialog object back.
     */
    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.progressdialog);
        return loadingDialog;
    }

    /**
     * Reads the extras, preferences and view references, then calls applyStyles. That call starts
     * the product fetch, so every field the fetch or its result needs must be set before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_details);
        activityContext = this;
        // The company_id, open_cart_url and product_id extras are read without a default;
        // openCartUrl and productId form the fetch URL.
        Bundle bundle = getIntent().getExtras();
        companyId = bundle.getString("company_id");
        openCartUrl = bundle.getString("open_cart_url");
        productId = bundle.getString("product_id");


        // userStatus is read once here; onResume uses it to pick the drawer items and to decide
        // whether to run the agent check.
        loginPage = new LoginPage();
        userStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status",userStatus);
        SharedPreferences agentLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentName = agentLogin.getString("agent", "null");

        // Every theme color falls back to the literal "null" and is later passed to
        // Color.parseColor, so the theme must be saved before this screen opens.
        SharedPreferences appColorScheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColorScheme.getString("primary", "null");
        secondaryColor = appColorScheme.getString("secondary", "null");
        tertiaryColor = appColorScheme.getString("tertiary", "null");
        buttonColor = appColorScheme.getString("button", "null");
        titleColor = appColorScheme.getString("title", "null");
        dashboardColor = appColorScheme.getString("dashboard", "null");
        navTopColor = appColorScheme.getString("nav_top", "null");
        logoColor = appColorScheme.getString("logo", "null");
        iconColor = appColorScheme.getString("icon", "null");
        toolbarColor = appColorScheme.getString("toolbar", "null");
        transparency = appColorScheme.getInt("transparent", 0);


        // navigation bar start
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, but its indicator is turned off below, so the
        // drawer is opened only through the menuRight item.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        // navigation bar end

        // set language

        SharedPreferences languageType = Package_Details_Activity.this.getSharedPreferences(
                "LanguageChoices", Context.MODE_PRIVATE);
        // The language falls back to "en"; the localized resources built from it are ready before
        // applyStyles reads strings.
        language = languageType.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        // Pan mode moves the window up when the keyboard appears instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //cari id nya
        imageLayout = findViewById(R.id.image_layout);
        mainImage = findViewById(R.id.img_item);
        imagePager = findViewById(R.id.view_pager_image);
        sliderIndicator = findViewById(R.id.sliderIndicator);
        placeNameText = findViewById(R.id.txtPlaceName);
        priceText = findViewById(R.id.txtPrice);
        discountPriceText = findViewById(R.id.txtDiscountPrice);
        webView = findViewById(R.id.webview);
        descriptionText = findViewById(R.id.txtDescription);

        termsLayout = findViewById(R.id.layout_terms);
        termsButton = findViewById(R.id.btnTerms);
        policyButton = findViewById(R.id.btnPolicy);
        bookNowLabel = findViewById(R.id.btnBookNowtxt);
        bookNowButton = findViewById(R.id.btnBookNow);
        countdownLayout = findViewById(R.id.countdown_layout);
        daysText = findViewById(R.id.txtDays);
        hoursText = findViewById(R.id.txtHours);
        minutesText = findViewById(R.id.txtMinute);
        secondsText = findViewById(R.id.txtSec);
        introTitleText = findViewById(R.id.txtTitleIntro);
        termsText = findViewById(R.id.txtTerms);
        policyText = findViewById(R.id.txtPolicy);

        // Must come after all findViewById calls, because applyStyles styles these views and
        // starts the fetch.
        applyStyles();

        // The listener gets this activity; it is set before the fetch ends, even though
        // onPostExecute may hide the button afterwards.
        bookNowButton.setOnClickListener(new DatePickerClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishActivityClickListener2(this));
        btnExit.setOnClickListener(new HomeNavigationClickListener4(this));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight opens the right-side drawer if it is closed and closes it if it is open. Other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menuRight) {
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
     * Cancelling the timer stops it from ticking against views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The language is read again on each resume, so the drawer rebuilt here follows a language
     * chosen on another screen. Texts already set in onCreate are not changed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // set language

        SharedPreferences languageType = Package_Details_Activity.this.getSharedPreferences(
                "LanguageChoices", Context.MODE_PRIVATE);
        language = languageType.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        // update the menu list
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        // The drawer is rebuilt with the userStatus read in onCreate.
        drawerMenuController.init(activityContext,drawerRecycler,additionalDrawerRecycler,userStatus,drawerLayout);

        // Only status "1" triggers the agent check.
        if(userStatus.equals("1")){
            registerAgent();
        }

    }

    /**
     * Runs AgentChecker only when an agent name is stored. The empty string and the default "null"
     * both count as none.
     */
    private void registerAgent(){
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentName = sharedPreferences.getString("agent", "null");
        if(agentName.equals("") || agentName.equals("null")){
        } else {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(activityContext);
        }
    }


    /**
     * Sets the translated labels, sizes the main image, styles the book-now button and hides the
     * sections this screen does not use. It then starts ProductFetchTask, so it must run only
     * after all view fields are set.
     */
    public void applyStyles() {
        introTitleText.setText(resources.getString(R.string.description));
        termsText.setText(resources.getString(R.string.terms_of_service));
        policyText.setText(resources.getString(R.string.privacy_policy));


        // Width falls back to 700 pixels when no screen size is saved.
        SharedPreferences screenPreference = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
        int screenWidth = screenPreference.getInt("Width",700);
        int adjustedHeight;
        ViewGroup.LayoutParams params = mainImage.getLayoutParams();
        params.width = screenWidth;
        // Height is the width times 0.72358, truncated. For the 700 default: 700 × 0.72358 =
        // 506.506, so 506.
        adjustedHeight = (int)(screenWidth *0.72358);
        params.height = adjustedHeight;
        mainImage.setAdjustViewBounds(true);
        mainImage.setLayoutParams(params);

        ViewGroup.LayoutParams paramLayout  = imageLayout.getLayoutParams();
        paramLayout.width = screenWidth;
        paramLayout.height = adjustedHeight;
        imageLayout.setLayoutParams(paramLayout);

        bookNowLabel.setText(resources.getString(R.string.hotel_book_now));
        // A rounded rectangle with a 10 px radius on all eight corner values, filled with the
        // secondary color; the label uses the button color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f});
        drawable.setColor(Color.parseColor(secondaryColor));
        bookNowButton.setBackgroundDrawable(drawable);
        bookNowLabel.setTextColor(Color.parseColor(buttonColor));


        // REMOVE all the unnecessary view
        termsLayout.setVisibility(View.GONE);
        // The pager and indicator start hidden; onPostExecute shows the pager again when images
        // arrive.
        termsButton.setVisibility(View.GONE);
        policyButton.setVisibility(View.GONE);
        sliderIndicator.setVisibility(View.GONE);
        imagePager.setVisibility(View.GONE);

        webView.setVisibility(View.GONE);



        // END : REMOVE all the unnecessary view
        ProductFetchTask productFetchTask = new ProductFetchTask();
        // Runs asynchronously. Its results reach the screen only through onPostExecute.
        productFetchTask.execute();
    }


    /**
     * Shows the message with a blank " " title and one OK button, whose handling is left to
     * PackageDetailsCancelListener.
     */
    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(activityContext);
        errorDialog.setTitle(" ");
        errorDialog.setMessage(errorMessage);
        errorDialog
                .setNegativeButton(
                        "OK",
                        new PackageDetailsCancelListener(this));
        errorDialog.show();
    }

    /**
     * Supplies images for img tags in the description HTML. It returns a placeholder drawable at
     * once and fills it in later from a background download.
     */
    private static class UrlImageGetter implements Html.ImageGetter {
        private final TextView view;

        public UrlImageGetter(TextView view) {
            this.view = view;
        }

        @Override
        public Drawable getDrawable(String source) {
            // An empty or relative source gives null, so that image is not shown.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            Uri uri = Uri.parse(source);
            if (uri.isRelative()) {
                return null;
            }
            // The holder starts with no bitmap; ImageLoadTask later puts the real drawable inside
            // it and sets its size.
            DelegatingBitmapDrawable holder = new DelegatingBitmapDrawable(view.getResources(), null);
            new ImageLoadTask(view, holder).execute(uri);
            return holder;
        }
    }

    /**
     * Draws nothing until a delegate is set; after that it draws the delegate. The TextView can
     * keep the same drawable object while the image arrives later.
     */
    private static class DelegatingBitmapDrawable extends BitmapDrawable {
        private Drawable delegate;

        public DelegatingBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            if (delegate != null) {
                delegate.draw(canvas);
            }
        }
    }

    /**
     * Loads one image with Picasso's blocking get() on a background thread, then on the UI thread
     * puts it into the holder, scaled to the TextView's width.
     */
    private static class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        private final WeakReference<TextView> viewRef;
        private final Picasso picasso;
        private final DelegatingBitmapDrawable drawableHolder;

        /**
         * The TextView is held weakly, so a pending download does not keep it alive.
         */
        public ImageLoadTask(TextView view, DelegatingBitmapDrawable drawableHolder) {
            this.picasso = Picasso.with(view.getContext());
            this.viewRef = new WeakReference<>(view);
            this.drawableHolder = drawableHolder;
        }

        /**
         * An IOException gives a null bitmap, and onPostExecute then leaves the holder empty.
         */
        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri uri = params[0];

            try {
                return picasso.load(uri).get();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // If the TextView has been collected, the bitmap is dropped.
            if (viewRef.get() == null) {
                return;
            }
            TextView view = viewRef.get();
            drawableHolder.delegate = new BitmapDrawable(view.getResources(), bitmap);

            // Height keeps the bitmap's aspect ratio at the view's width. For a 600 px wide view
            // and an 800 × 400 bitmap: 600 × 400 / 800 = 300.
            int width = view.getWidth();
            int height = Math.round(width * 1f * drawableHolder.delegate.getIntrinsicHeight()
                    / drawableHolder.delegate.getIntrinsicWidth());

            // set bounds to draw the correct size
            drawableHolder.setBounds(0, 0, width, height);
            // Both holder and delegate get the same bounds so the TextView lays out the right
            // space. Setting the text again then makes it measure and draw the loaded image.
            drawableHolder.delegate.setBounds(0, 0, width, height);

            // reset text to trigger TextView refresh
            view.setText(view.getText());
        }
    }

    /**
     * Each open ul or ol pushes its tag name and a counter of 0. A closing ul or ol pops both.
     * Each opening li writes a marker for the innermost list.
     */
    public class ListTagHandler implements Html.TagHandler {
        // Renders <ul>, <ol> and <li> tags as bulleted or numbered lines.

        private int olIndex = 0;
        /**
         * tagStack and indexStack always change together, so their sizes match and the top of
         * indexStack is the item counter of the innermost list.
         */
        private Vector<String> tagStack = new Vector<String>();
        private Vector<Integer> indexStack = new Vector<Integer>();

        /**
         * Only the listed tags are handled here; a closing li and any other tag add nothing.
         */
        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            if(tag.equals("ul") || tag.equals("ol")){
                if (opening) {
                    // Pushing at index size() adds to the end, which serves as the top of each
                    // stack.
                    tagStack.add(tagStack.size(), tag);
                    indexStack.add(indexStack.size(), 0);
                } else {
                    Log.d("Bohhh"," tolgo " + tagStack.get(tagStack.size()-1));
                    tagStack.removeElementAt(tagStack.size() - 1);
                    Log.d("Bohhh","lunghezza " + tagStack.size());
                    indexStack.removeElementAt(indexStack.size()-1);
                }
            } else if(tag.equals("li")&&opening){
                // Opening li calls appendListMarker, which reads the top of the stacks. An li
                // outside any ul or ol would find empty stacks.
                appendListMarker(output);
            }

        }

        /**
         * Starts a new line unless the output is empty, indents one tab per nesting level after
         * the first, then writes a bullet for ul or the next number for ol. Example: an ol inside
         * a ul has stack size 2, so one tab, and its items read "1. ", "2. ".
         */
        private void appendListMarker(final Editable output) {
            if(tagStack.lastElement().equals("ul")){
                if(output.length() != 0) output.append("\n");

                // The loop starts at 1, so a top-level list gets no tab.
                for (int i = 1; i < indexStack.size(); i++) {
                    output.append("\t");
                }
                output.append("\u2022 ");
            } else if(tagStack.lastElement().equals("ol")){
                // The number is the top counter plus one. olIndex keeps only the last number
                // written.
                olIndex = indexStack.lastElement()+1;
                if(output.length() != 0) output.append("\n");
                // one tab per nesting level below the first
                for (int i = 1; i < indexStack.size(); i++) {
                    output.append("\t");
                }
                output.append(olIndex+". ");

                // Replaces the top counter with the new number so the next li in the same list
                // continues from it.
                indexStack.removeElementAt(indexStack.size()-1);
                indexStack.add(indexStack.size(), olIndex);

            }

        }
    }

    /**
     * Sizes the pager, gives it an ImagePagerAdapter over the URLs, and builds one indicator dot
     * per image, with the first marked as selected. PackageImagePageListener gets the dots and
     * both drawables to swap them as pages change. The list must not be empty, because dot 0 is
     * accessed directly.
     */
    public void setupImageSlider(ViewPager imagePager, ArrayList<String> imageArray, Context context) {

        /*
        Setup image
         */

        SharedPreferences screenPreference = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
        int screenWidth = screenPreference.getInt("Width",700);
        int adjustedHeight;
        ViewGroup.LayoutParams params = imagePager.getLayoutParams();
        params.width = screenWidth;
        // The factor here is 0.73358. For the 700 default: 700 × 0.73358 = 513.506, so 513.
        adjustedHeight = (int)(screenWidth *0.73358);
        params.height = adjustedHeight;
        imagePager.setLayoutParams(params);

        // slider image
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(context,imageArray);
        // The pager gets a new adapter on each call; notifyDataSetChanged makes it build pages
        // from the list.
        imagePager.setAdapter(imageAdapter);
        imagePager.getAdapter().notifyDataSetChanged();

        /*
        add the indicator
         */

        sliderIndicator.removeAllViews();

        // Old dots are removed first, so a repeated call leaves only one row of dots.
        int imageArraySize = imageArray.size();

        ImageView[] imageIndicator = new ImageView[imageArraySize];

        float SCALE = getResources().getDisplayMetrics().density;
        int dotsCount = imageArray.size();

        GradientDrawable imageIndicatorDrawableSelected = new GradientDrawable();
        imageIndicatorDrawableSelected.setShape(GradientDrawable.RECTANGLE);
        imageIndicatorDrawableSelected.setSize(30,10);
        imageIndicatorDrawableSelected.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f});
        // Inserting 90 after the # turns a six-digit color into one with alpha 0x90. For example
        // "#1a2b3c" becomes "#901a2b3c".
        imageIndicatorDrawableSelected.setColor(Color.parseColor(primaryColor.replace("#", "#90")));

        GradientDrawable imageIndicatorDrawableUselected = new GradientDrawable();
        imageIndicatorDrawableUselected.setShape(GradientDrawable.RECTANGLE);
        imageIndicatorDrawableUselected.setSize(30,8);
        imageIndicatorDrawableUselected.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f});
        // The unselected drawable is 2 px shorter than the selected one and semi-transparent
        // white. All dots share this one drawable instance.
        imageIndicatorDrawableUselected.setColor(Color.parseColor("#90ffffff"));

        // Each dot gets an 8 px margin on the left and right and 5 px at the bottom.
        for (int i = 0; i < dotsCount; i++) {
            imageIndicator[i] = new ImageView(context);
            imageIndicator[i].setImageDrawable(imageIndicatorDrawableUselected);

            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params0.setMargins(8, 0, 8, 5);

            sliderIndicator.addView(imageIndicator[i], params0);
        }

        // The pager starts on page 0, so the first dot starts as selected.
        imageIndicator[0].setImageDrawable(imageIndicatorDrawableSelected);

        // A listener is added on each call; it switches the dots when the page changes.
        imagePager.addOnPageChangeListener(new PackageImagePageListener(this,dotsCount,imageIndicator,imageIndicatorDrawableUselected,imageIndicatorDrawableSelected));

    }

    /**
     * Builds one page per image URL from the cardview_hotel_booking_room_img layout and loads each
     * image with Picasso.
     */
    public class ImagePagerAdapter extends PagerAdapter {


        // LayoutInflater
        private LayoutInflater inflater;

        // Context for lay out inflater
        private Context context;

        // Array of image urls
        private ArrayList<String> room_img_array;

        public ImagePagerAdapter(Context context, ArrayList<String> room_img_array){
            // init adapter constructor
            this.context = context;
            this.room_img_array = room_img_array;
            // set layout inflater;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Remove view
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);

        }

        /**
         * Get count items
         */
        @Override
        public int getCount() {
            return room_img_array.size();
        }

        /**
         * Inflates a page, sizes its image with the same 0.73358 factor as the pager, and starts a
         * Picasso load that fits the image inside the view, with a placeholder while loading and
         * an error drawable on failure.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)  {
            // inflate cardview source code
            View item_view = inflater.inflate(R.layout.cardview_hotel_booking_room_img, container, false);

            // find into card view layout image view items
            ImageView img_room = item_view.findViewById(R.id.img_room);

            System.out.println(" dkfjsjkfsdfjjfksjf " + room_img_array.get(position));

            SharedPreferences screenPreference = context.getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
            int screenWidth = screenPreference.getInt("Width",700);
            int adjustedHeight;
            ViewGroup.LayoutParams params = img_room.getLayoutParams();
            params.width = screenWidth;
            adjustedHeight = (int)(screenWidth *0.73358);
            params.height = adjustedHeight;
            img_room.setAdjustViewBounds(true);
            img_room.setLayoutParams(params);

            // add to image view the picture from the array by its current position
            RequestCreator picassoSlider = Picasso.with(context).load(room_img_array.get(position));
            picassoSlider.fit();
            picassoSlider.centerInside();
            picassoSlider.placeholder(R.drawable.img_placeholder);
            picassoSlider.error(R.drawable.progress_animation);
            picassoSlider.into(img_room);
            img_room.setAdjustViewBounds(true);


            /*add the view*/
            container.addView(item_view, 0);

            // The page view is itself the key object; isViewFromObject matches it by equals.
            return item_view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored, so pages are always rebuilt from the URL list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * The started timer is stored so onDestroy can cancel it. PackageCountdownTimer gets this
     * activity, the millisecond value from daysBetween and 500L.
     */
    private void startCountdown(long daysLeft){
        countdownTimer = new PackageCountdownTimer(this, daysLeft,500L).start();
    }

    /**
     * Returns the time from the first date to the second in milliseconds, not days. An empty first
     * string means the current moment. The second string is read as midnight at the start of that
     * day. If either string fails to parse, the result is 0.
     */
    public  long daysBetween(String formatString1, String formatString2){

        long difference = 0;
        Date date1;
        Date date2;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        try {

            // With "" the start is the current time, so the result is how far the second date is
            // from now. A negative result means that date is already past.
            if(formatString1.equals("")){
                date1 = Calendar.getInstance().getTime();
            }
            else{
                date1 = dateFormat.parse(formatString1);
            }


            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);

            date2 = dateFormat.parse(formatString2);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);
            long time1 = c1.getTimeInMillis();
            long time2 = c2.getTimeInMillis();
            // Example: if the second date's midnight is 3 days ahead, the result is about
            // 259,200,000 ms. A parse failure here leaves the difference at 0.
            difference = time2 - time1;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return difference;
    }

    /**
     * Appends "&lang=" and the saved language. This assumes the URL already has a query string,
     * which the product URL does. An empty language or "null" leaves the URL unchanged.
     */
    public String appendLanguageParam(String urlString){
        String newUrl;
        SharedPreferences languageType = Package_Details_Activity.this.getSharedPreferences(
                "LanguageChoices", Context.MODE_PRIVATE);
        language = languageType.getString("language", "en");
        if(language.isEmpty() || language.equalsIgnoreCase("null")){
            newUrl = urlString;
        } else{
            newUrl = urlString + "&lang=" + language;
        }
        return newUrl;
    }

    /**
     * Fetches one product as JSON on a background thread, stores its fields on the activity, and
     * hands off to onPostExecute. doInBackground always returns null; success or failure is passed
     * only through failed and errorMessage.
     */
    public class ProductFetchTask extends AsyncTask<String, String, String> {


        /**
         * Set by a network error, a JSON error or a status other than OK; onPostExecute then shows
         * only the error dialog.
         */
        boolean failed = false;
        ProgressDialog progressDialog;
        String errorMessage = "";
        String response;

        @Override
        protected String doInBackground(String... args) {
            // The product id and json=1 go in the query string. The language parameter is appended
            // next, then spaces are replaced with %20 so the URL stays valid.
            String getProductUrl = openCartUrl + "?route=product/getProduct&json=1&product_id=" + productId;
            getProductUrl = appendLanguageParam(getProductUrl);
            getProductUrl = getProductUrl.replace(" ","%20");

            try {

                URL obj = new URL(getProductUrl);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // For an HTTP error status, getInputStream throws an IOException, which the outer
                // catch turns into a failure.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + getProductUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                StringBuilder sBuilder = new StringBuilder();
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    // Lines are joined with no separator; JSON parsing does not need the line
                    // breaks.
                    while ((inputLine = in.readLine()) != null) {
                        sBuilder.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The reader is closed and the connection released even if reading fails.
                    con.disconnect();
                }

                response = sBuilder.toString();
                System.out.println(response);

            } catch (IOException e) {
                // A network failure stores the exception message and returns before any parsing.
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();

                return null;
            }
            try {
                // All of name, price, currency, description, featured_img_url and booking_engine
                // must be present. A missing one throws a JSONException and the product is marked
                // as failed.
                JSONObject productObject = new JSONObject(response);

                // A status other than OK sets no fields and is marked as failed, with the server's
                // message.
                if(productObject.getString("status").equals("OK")){
                    JSONObject productDetails = productObject.getJSONObject("result");
                    productName = productDetails.getString("name");
                    price = productDetails.getDouble("price");
                    currency = productDetails.getString("currency");
                    productDescription = productDetails.getString("description");

                    JSONObject imageURLs = productDetails.getJSONObject("featured_img_url");
                    imageUrl = imageURLs.getString("l");

                    if(productDetails.has("special_offer")){
                        // special_offer is read as an object only when its text is longer than 10
                        // characters. An empty array, "[]", is only 2 and is skipped. An object
                        // without price also leaves hasSpecialOffer false.
                        if(productDetails.getString("special_offer").length() > 10){
                            JSONObject offerObject = productDetails.getJSONObject("special_offer");
                            if(offerObject.has("price")){
                                hasSpecialOffer = true;
                                specialPrice = offerObject.getDouble("price");
                                offerDateFrom = offerObject.getString("date_from");
                                offerDateTo = offerObject.getString("date_to");
                            }
                        }
                    }
                    // Each gallery entry adds its "l" URL; without a gallery the featured "l"
                    // image is used alone. Both paths add to imageUrls and never clear it.
                    if(productDetails.has("gallery_img_url")){
                        JSONArray imageArray = productDetails.getJSONArray("gallery_img_url");
                        for(int i = 0; i< imageArray.length() ; i++ ){
                            JSONObject imageObject = imageArray.getJSONObject(i);
                            System.out.println(" kjfhjgg ---- " +imageObject.getString("l") );
                            imageUrls.add(imageObject.getString("l"));
                        }
                    } else {
                        imageUrls.add(imageUrl);
                    }

                    JSONObject bookingEngineObject = productDetails.getJSONObject("booking_engine");
                    // bookingEngine gets the string form of the whole booking_engine object; the
                    // status, URL, date flag and date-check URL are read from it separately.
                    bookingEngine = productDetails.getString("booking_engine");
                    bookingEngineStatus = bookingEngineObject.getString("booking_engine_status");
                    bookingEngineUrl = bookingEngineObject.getString("booking_engine_url");
                    // Only "1" sets date-specific booking; any other value leaves it false.
                    if(bookingEngineObject.getString("is_date_specific").equals("1")){
                        isDateSpecific=true;
                    }
                    checkDateUrl = bookingEngineObject.getString("check_specific_date_url");

                } else {
                    // A status other than OK uses the server's message field. If that field is
                    // missing, the catch below records the exception message instead.
                    failed = true;
                    errorMessage = productObject.getString("message");
                }

            } catch (JSONException e) {
                // The error message has the raw response appended after the exception text.
                Log.e("error", "cannot fetch data 0" + e);
                failed = true;
                errorMessage = e.getMessage()+response;
                return null;
            }
            return null;
        }
        /**
         * The loading dialog is created on the UI thread before the download starts; onPostExecute
         * dismisses it on both paths.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createLoadingDialog(activityContext);
            progressDialog.show();
        }

        /**
         * Runs on the UI thread after the download. It either shows the error or fills the screen,
         * then dismisses the loading dialog.
         */
        @Override
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);

            if(failed){
                progressDialog.dismiss();
                showErrorDialog(errorMessage);
            } else {
                placeNameText.setText(productName);

                // This branch needs an empty imageUrls. A parsed product always adds at least the
                // featured image, so it only shows the placeholder at 0.72358 of the width and
                // hides the slider.
                if(imageUrls.size() == 0 ){
                    //no images

                    SharedPreferences screenPreference = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
                    int screenWidth = screenPreference.getInt("Width",700);
                    int adjustedHeight;
                    ViewGroup.LayoutParams params = mainImage.getLayoutParams();
                    params.width = screenWidth;
                    adjustedHeight = (int)(screenWidth *0.72358);
                    params.height = adjustedHeight;
                    mainImage.setAdjustViewBounds(true);
                    mainImage.setLayoutParams(params);

                    RequestCreator picasso = Picasso.with(activityContext).load(R.drawable.img_placeholder);
                    picasso.fit();
                    picasso.centerCrop();

                    picasso.error(R.drawable.progress_animation);
                    picasso.placeholder(R.drawable.img_placeholder);
                    picasso.into(mainImage);


                    sliderIndicator.setVisibility(View.GONE);
                    imagePager.setVisibility(View.GONE);
                } else {
                    // With images, the single main image is hidden and the pager shows them. One
                    // image and several images both go through setupImageSlider.
                    mainImage.setVisibility(View.GONE);
                    imagePager.setVisibility(View.VISIBLE);
                    if (imageUrls.size() > 1) {
                        setupImageSlider(imagePager,imageUrls,activityContext);
                    } else if(imageUrls.size() == 1){
                        setupImageSlider(imagePager,imageUrls,activityContext);
                    }
                }


                // LinkMovementMethod makes links in the description clickable. The HTML is
                // rendered with the async image getter and the list tag handler.
                descriptionText.setMovementMethod(new LinkMovementMethod());
                descriptionText.setText(Html.fromHtml(productDescription,new UrlImageGetter(descriptionText),new ListTagHandler()));

                // Example of the checks: date_from two days ago gives a negative start, so the
                // offer has begun. date_to three days ahead gives a positive remaining time, so
                // the struck price, the offer price and the countdown are shown.
                if(hasSpecialOffer){
                    //check if it starts in the future
                    long daysToStart = daysBetween("",offerDateFrom);
                    // A start exactly now, or a date_from that could not be parsed (0), counts as
                    // not yet started.
                    if(daysToStart < 0){
                        //already started
                        //check if it's still on
                        long daysLeft = daysBetween("",offerDateTo);
                        // date_to is parsed as midnight, so the offer counts as ended from the
                        // start of that day. An unparseable date_to (0) also counts as ended.
                        if(daysLeft > 0) {
                            //show price crossed out, and special offer price with countdown
                            priceText.setText(String.format(Locale.US, "%.2f", price) + " " + currency);
                            // The flag is OR-ed in so the other paint flags stay as they are.
                            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            discountPriceText.setText(String.format(Locale.US, "%.2f", specialPrice) + " "  + currency);
                            countdownLayout.setVisibility(View.VISIBLE);
                            // The countdown runs from the remaining milliseconds, with the
                            // countdown layout made visible just before.
                            startCountdown(daysLeft);
                        } else {
                            //offer has ended, only show the regular price
                            discountPriceText.setText("");
                            priceText.setText(String.format(Locale.US, "%.2f", price) + " " + currency);
                            countdownLayout.setVisibility(View.GONE);
                        }
                    } else {
                        //offer not started yet, only show the price
                        discountPriceText.setText("");
                        priceText.setText(String.format(Locale.US, "%.2f", price) + " " + currency);
                        countdownLayout.setVisibility(View.GONE);
                    }
                } else {
                    discountPriceText.setText("");
                    priceText.setText(String.format(Locale.US, "%.2f", price) + " " + currency);
                    countdownLayout.setVisibility(View.GONE);
                }

                // "0" hides the button, "1" shows it, and any other value leaves its current
                // visibility unchanged.
                if (bookingEngineStatus.equals("0")) {
                    bookNowButton.setVisibility(View.GONE);
                } else if (bookingEngineStatus.equals("1")) {
                    bookNowButton.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

        }
    }
}
