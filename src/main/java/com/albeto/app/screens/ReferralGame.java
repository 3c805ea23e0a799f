/*
 * Shows a paginated list of referral posts fetched from the hotel API, with a themed toolbar and a
 * right-hand navigation drawer. onCreate reads login, theme and language preferences, finds the
 * views and calls setupViews, which wires the RecyclerView to an adapter that shares the
 * activity's items list and then calls reload. reload clears that list and starts
 * ReferralFetchTask, which downloads and parses posts on a background thread and appends them in
 * onPostExecute. onPostExecute then updates the hasMore flag, the empty-list message and the
 * scroll listener's loading state, or shows an error or triggers a session check. ReferralItem and
 * ReferralImage are plain holders filled from the JSON and read by the adapter when binding rows.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ReferralGame extends AppCompatActivity {

    /**
     * Activity context, used as the Context for preferences, dialogs, the adapter and drawer
     * setup.
     */
    Context context;
    LoginPage loginPage;
    /**
     * Login status string from LoginPage; a value of "1" makes the fetch add the agent id to the
     * request URL.
     */
    String loginStatus;

    /**
     * Theme colour strings read from the AppColorTheme preferences, each defaulting to the text
     * "null"; of these, the code shown here applies only navTopColor, as the toolbar background.
     */
    String agentName;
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

    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    DrawerLayout drawerLayout;

    String languageCode;
    Context themedContext;
    /**
     * Resources from the locale-adjusted context, so strings such as the empty-list message and
     * the default button label come out in the chosen language rather than the system one.
     */
    Resources resources;
    LinearLayout noItemLayout;
    TextView noItemText;

    LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;

    ArrayList<KeyValue> keyValues = new ArrayList<>();
    ReferralAdapter adapter;
    /**
     * Backing list for the adapter; the adapter holds this same list object, so every clear or
     * addAll here must be followed by notifyDataSetChanged for the RecyclerView to match.
     */
    ArrayList<ReferralItem> items = new ArrayList<>();
    LinearLayout listLayout;
    ProgressBar progressBar;
    RecyclerView listView;

    /**
     * Paging state: after each fetch, hasMore stays true only while the list holds at least
     * pageSize * page items.
     */
    int pageSize = 50;
    int page = 1;
    boolean hasMore = true;

    /**
     * Starts over from the first page: the list is emptied and the adapter told at once, so stale
     * rows disappear while the new fetch runs, then a fresh ReferralFetchTask is started.
     */
    public void reload(){
        page = 1;
        items.clear();

        adapter.notifyDataSetChanged();

        new ReferralFetchTask().execute();
    }

    /**
     * Turns a server timestamp in yyyy-MM-dd HH:mm:ss form into a 12-hour display form; for
     * example a time part of 14:05:09 becomes 02:05 PM, followed by a dash, the day, the
     * abbreviated month and the year. Both formats use Locale.US, so the AM/PM marker and month
     * names do not follow the app language. A ParseException is caught and yields an empty string,
     * so the row shows no date.
     */
    public String formatDate(String dateDataStr){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = "";

        try {
            Date date = df.parse(dateDataStr);

            formattedDate = new SimpleDateFormat("hh:mm a - dd MMM, yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referralgame);
        context = this;
        // LoginPage is created only to read stored login values through getLoginValue.
        loginPage = new LoginPage();

        //get status login
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        SharedPreferences LoginItemUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentName = LoginItemUser.getString("agent", "null");


        SharedPreferences colorPrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorPrefs.getString("primary", "null");
        secondaryColor = colorPrefs.getString("secondary", "null");
        tertiaryColor = colorPrefs.getString("tertiary", "null");
        buttonColor = colorPrefs.getString("button", "null");
        titleColor = colorPrefs.getString("title", "null");
        dashboardColor = colorPrefs.getString("dashboard", "null");
        navTopColor = colorPrefs.getString("nav_top", "null");
        logoColor = colorPrefs.getString("logo", "null");
        iconColor = colorPrefs.getString("icon", "null");
        toolbarColor = colorPrefs.getString("toolbar", "null");
        transparency = colorPrefs.getInt("transparent", 0);

        // The toolbar colour is parsed from the stored nav_top string, so that preference must
        // hold a value Color.parseColor accepts.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open,  R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();
        // The hamburger icon is turned off; the drawer is opened from the right-hand menu item
        // instead, in onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences BahasaItem = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = BahasaItem.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        // The localized resources must be ready before setupViews runs, because setupViews sets
        // the empty-list text from them.
        themedContext = LocaleHelper.updateLocale(context, languageCode);

        resources = themedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // All list views are looked up before setupViews, which styles them and attaches the
        // adapter and scroll listener to them.
        listLayout = findViewById(R.id.list_layout);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.rv_list);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        // setupViews also calls reload, so the first fetch starts here, during onCreate.
        setupViews();

        // Must come after setupViews, because that is where scrollListener is created; calling it
        // earlier would hit a null field.
        scrollListener.setLoadMoreListener(new ReferralGameListener(this));

        LinearLayout exitButton = findViewById(R.id.btnExit);
        LinearLayout backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ReferralCloseListener(this));
        exitButton.setOnClickListener(new ReferralGameHomeClickListener(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menuRight item toggles the drawer anchored to the right edge, closing it if open and
        // opening it otherwise.
        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else {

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
     * The language preference is read again and the drawer menu rebuilt on every resume, so a
     * language change made in another screen shows up in the drawer and in later resource lookups
     * here.
     */
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences BahasaItem = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = BahasaItem.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        themedContext = LocaleHelper.updateLocale(context, languageCode);

        resources = themedContext.getResources();

        DrawerMenuController drawerMenu = new DrawerMenuController();
        drawerMenu.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);
    }

    /**
     * Gives the list container a white rounded background (corner radius 50 px), hides the
     * empty-list message until a fetch finishes, connects the layout manager, endless-scroll
     * listener and adapter to the RecyclerView, and then loads the first page.
     */
    public void setupViews(){
        GradientDrawable smallShape = new GradientDrawable();
        smallShape.setShape(GradientDrawable.RECTANGLE);
        smallShape.setCornerRadius(50);
        smallShape.setColor(getResources().getColor(R.color.white));

        listLayout.setBackgroundDrawable(smallShape);

        progressBar.setProgress(50);
        noItemText.setText(resources.getString(R.string.no_result));
        noItemLayout.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(context);

        scrollListener = new EndlessScrollListener(layoutManager);
        // The adapter receives the items field itself rather than a copy, which is why the fetch
        // task updates the screen by adding to items.
        adapter = new ReferralAdapter(context, items);

        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(scrollListener);
        reload();
    }

    /**
     * Loads one batch of posts. onPreExecute shows a blocking progress dialog on the UI thread,
     * doInBackground fetches and parses into the task's own fetched list plus the failed,
     * errorMessage and redirect fields, and onPostExecute moves the results into the shared list
     * on the UI thread. The activity's list is never touched from the background thread.
     */
    public class ReferralFetchTask extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        boolean failed=false;
        String errorMessage="";
        /**
         * Set only when the server reports a non-OK status with an object result; the value
         * "login" leads onPostExecute to run checkSession.
         */
        String redirect = "";
        ArrayList<ReferralItem> fetched = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder response = new StringBuilder();
            JSONObject result = null;
            SharedPreferences mainPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentId = mainPrefs.getString("agent","null");

            SharedPreferences deviceTokenPrefs = getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            deviceTokenPrefs.getString("device_token", "null");

            // The request URL is the hotel API base from resources, plus fixed form, action and
            // ver parameters, plus agent=<id> only when loginStatus is "1", plus lang=<code> from
            // appendLanguage.
            String urlStr = getResources().getString(R.string.app_url_api_hotel);

            urlStr += "?form=miscapps&action=pushNotificationListv2&ver=3";

            if(loginStatus.equals("1")){
                urlStr +="&agent=" + agentId;
            }

            urlStr = appendLanguage(urlStr);

            System.out.print(urlStr);

            try {
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                BufferedReader in = null;
                try {
                    con.setRequestMethod("GET");

                    // getResponseCode sends the request; for error status codes HttpURLConnection
                    // throws an IOException from getInputStream, which lands in the outer
                    // IOException handler.
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + urlStr);
                    System.out.println("Response Code : " + responseCode);
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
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
                //print result
                System.out.println(response.toString());

                try {
                    result = new JSONObject(response.toString());

                    // Only a status of "OK" is parsed as data; posts are read from result.posts,
                    // and any missing required key throws a JSONException that stops the loop.
                    if(result.getString("status").equals("OK")){
                        JSONObject resultData = result.getJSONObject("result");
                        JSONArray dataArray = resultData.getJSONArray("posts");

                        for (int index=0; index< dataArray.length();index++) {
                            JSONObject promoJSON = dataArray.getJSONObject(index);
                            // Company name and logo start as the app name and an empty URL, and
                            // are replaced only when the post carries a company field that is a
                            // JSON object.
                            String companyName = resources.getString(R.string.app_name);
                            String logoUrl = "";

                            ArrayList<ReferralImage> imageList = new ArrayList<>();

                            String postId = promoJSON.getString("post_id");
                            String companyId = promoJSON.getString("company_id");
                            String dateInsert = promoJSON.getString("date_insert");
                            String dateUpdate = promoJSON.getString("date_update");
                            String datePush = promoJSON.getString("date_push");
                            String statusName = promoJSON.getString("status_name");
                            String status = promoJSON.getString("status");
                            String title = promoJSON.getString("title");
                            String description = promoJSON.getString("description");

                            // Availability dates are read only when use_avail_period is the string
                            // "1"; otherwise both stay empty.
                            boolean useAvailPeriod = promoJSON.getString("use_avail_period").equals("1");
                            String dateFrom = "";
                            String dateTo = "";

                            if(useAvailPeriod) {
                                dateFrom = promoJSON.getString("date_from");
                                dateTo = promoJSON.getString("date_to");
                            }

                            if(promoJSON.has("company") && promoJSON.get("company") instanceof JSONObject){
                                JSONObject companyJSON = promoJSON.getJSONObject("company");
                                companyName = companyJSON.getString("name");
                                logoUrl = companyJSON.getString("logo_url");
                            }

                            // This local redirect shadows the task's redirect field, so per-post
                            // redirect values never reach the login check in onPostExecute.
                            String redirect = promoJSON.getString("redirect");
                            String redirectUrl = "";
                            String redirectAction = "";

                            // The && short-circuit means redirect_params is looked up only when
                            // redirect is non-empty; for a non-empty redirect a missing
                            // redirect_params key throws a JSONException. The URL is kept only
                            // when the params object has a url key.
                            if(!redirect.isEmpty() && promoJSON.get("redirect_params") instanceof JSONObject){
                                JSONObject redirectObj = promoJSON.getJSONObject("redirect_params");

                                if(redirectObj.has("url")){
                                    redirectUrl = redirectObj.getString("url");
                                }
                            }

                            // A missing redirect_action_name leaves the label empty, and the
                            // adapter then falls back to the localized view string.
                            if(promoJSON.has("redirect_action_name")) {
                                redirectAction = promoJSON.getString("redirect_action_name");
                            }

                            // featured_img_data is required; each entry becomes a ReferralImage in
                            // server order, and the adapter shows only the first one.
                            JSONArray imageListJSON = promoJSON.getJSONArray("featured_img_data");

                            for (int ii=0; ii< imageListJSON.length();ii++) {
                                JSONObject imageJSON = imageListJSON.getJSONObject(ii);
                                String imageUrl = imageJSON.getString("url");
                                double width = imageJSON.getDouble("width");
                                double height = imageJSON.getDouble("height");
                                String insertDateImg = imageJSON.getString("date_insert");
                                String updateDateImg = imageJSON.getString("date_update");

                                ReferralImage referralImage = new ReferralImage();
                                referralImage.setWidth(width);
                                referralImage.setHeight(height);
                                referralImage.setUrl(imageUrl);
                                referralImage.setInsertDate(insertDateImg);
                                referralImage.setUpdateDate(updateDateImg);

                                imageList.add(referralImage);
                            }

                            ReferralItem item = new ReferralItem();
                            item.setPostId(postId);
                            item.setCompanyId(companyId);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);
                            item.setTitle(title);
                            item.setDescription(description);
                            item.setStatus(status);
                            item.setStatusName(statusName);
                            item.setUseAvailPeriod(useAvailPeriod);
                            item.setDateFrom(dateFrom);
                            item.setDateTo(dateTo);
                            item.setDateInsert(dateInsert);
                            item.setDateUpdate(dateUpdate);
                            item.setDatePush(datePush);
                            item.setImages(imageList);
                            item.setRedirect(redirect);
                            item.setRedirectUrl(redirectUrl);
                            item.setRedirectAction(redirectAction);

                            // Items go into the task's own list; because it is a field, posts
                            // parsed before a JSONException are kept and still shown.
                            fetched.add(item);
                        }
                    }else{
                        // getString on an object value returns its JSON text, so the leading "{"
                        // check tells an object result from a plain message before it is read as
                        // an object.
                        if(result.getString("result").startsWith("{"))
                            redirect =result.getJSONObject("result").getString("redirect");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // createProgressDialog already calls show; the second show here has no further effect
            // on a dialog that is already showing.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // Results are appended before the failure check, so a partly parsed batch still
            // appears even when an error dialog follows.
            items.addAll(fetched);
            adapter.notifyDataSetChanged();

            // On failure only the error dialog is shown; the scroll listener is not reset and the
            // empty-list message keeps its previous visibility.
            if(failed){
                showError(errorMessage);
            }else{
                if(redirect.equals("login")){
                    checkSession();
                } else {
                    scrollListener.resetLoading();


                    adapter.notifyDataSetChanged();

                    // For example, with pageSize 50 and page 1, a result of 50 items keeps hasMore
                    // true, while 30 items sets it false.
                    if (items.size() < (pageSize * page)) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    if (items.size() == 0) {
                        noItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        noItemLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Binds ReferralItem rows into the cv_promo_v2 layout. It shares the activity's list and
     * reaches outer members such as formatDate, resources and getResources through the enclosing
     * ReferralGame.
     */
    public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {

        ArrayList<ReferralItem> items;
        Context context;
        final ReferralGame referralGame = ReferralGame.this;

        public ReferralAdapter(Context context, ArrayList<ReferralItem> items){
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // Every view property is set on each bind, because holders are recycled and would
            // otherwise keep values from an earlier row.
            ReferralItem item = items.get(i);

            viewHolder.userPromoText.setText(item.getCompanyName());
            viewHolder.dateText.setText(formatDate(item.getDatePush()));
            viewHolder.descriptionText.setText(item.getDescription());
            viewHolder.titleText.setText(item.getTitle());

            String logoUrl = item.getLogoUrl();

            // An empty logo URL shows the placeholder directly; otherwise Picasso loads the logo,
            // cropped to fill the view, with the placeholder while loading and the
            // progress_animation drawable on error.
            if(!logoUrl.isEmpty()) {
                RequestCreator logoBuilder = Picasso.with(context).load(logoUrl);
                logoBuilder.fit();
                logoBuilder.centerCrop();
                logoBuilder.placeholder(R.drawable.img_placeholder);
                logoBuilder.error(R.drawable.progress_animation);
                logoBuilder.into(viewHolder.circleView);
            }else{
                viewHolder.circleView.setImageResource(R.drawable.img_placeholder);
            }

            // Only the first image is used, trimmed; an item with no images, or a blank first URL,
            // hides the image view entirely.
            String featuredImage = item.getImages().size()>0 ? item.getImages().get(0).getUrl().trim() : "";

            if(featuredImage.equals("")){
                viewHolder.imageView.setVisibility(View.GONE);
            }else{
                viewHolder.imageView.setVisibility(View.VISIBLE);
                RequestCreator imageBuilder = Picasso.with(context).load(featuredImage);
                imageBuilder.fit();
                imageBuilder.centerInside();
                imageBuilder.error(R.drawable.progress_animation);
                imageBuilder.placeholder(R.drawable.img_placeholder);
                imageBuilder.into(viewHolder.imageView);
            }


            // A new selection callback is attached on each bind, so a recycled holder reports
            // clicks for the item it now shows.
            viewHolder.setSelectionListener(new ReferralGameCallback(this, item));

            viewHolder.redirectButton.setVisibility(View.GONE);

            // The redirect button appears only when the item has a redirect URL; its label is the
            // server's action name, or the localized view string when that name is empty.
            if(item.getRedirectUrl().isEmpty()){
                viewHolder.redirectButton.setVisibility(View.GONE);
            }else{
                viewHolder.redirectButton.setVisibility(View.VISIBLE);

                if(item.getRedirectAction().isEmpty()){
                    viewHolder.redirectButton.setText(resources.getString(R.string.view));
                }else{
                    viewHolder.redirectButton.setText(item.getRedirectAction());
                }
            }

            viewHolder.redirectButton.setOnClickListener(new ReferralWebLinkClickListener(this, item));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_promo_v2, viewGroup,false);
            return new ViewHolder(view);
        }

        /**
         * Opens PromoDetails_v2, passing the given id under the article_id extra.
         */
        final void openDetails(String id){
            Intent intent = new Intent(context, PromoDetails_v2.class);
            intent.putExtra("article_id", id);
            context.startActivity(intent);
        }

        /**
         * The container gets a dark gray background, and the button gets a rectangle with a 2 px
         * white stroke and 10 dp corners. From Lollipop on, that shape is wrapped in a
         * RippleDrawable in light gray, used as both content and mask, so touches ripple inside
         * the rounded outline; older versions get the plain shape.
         */
        public void styleButton(RelativeLayout layout, TextView buttonView){
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);

            backgroundDrawable.setColor(getResources().getColor(R.color.darkergray));

            layout.setBackground(backgroundDrawable);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setStroke(2, getResources().getColor(R.color.white));
            shape.setCornerRadius(dpToPx(10));

            buttonView.setBackground(shape);

            ColorStateList rippleColor = ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(ReferralGame.this.context, R.color.light_gray));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                buttonView.setBackground(new RippleDrawable(rippleColor, shape, shape));
            else
                buttonView.setBackground(shape);
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView userPromoText;
            TextView dateText;
            ImageView circleView;
            TextView descriptionText;
            ImageView imageView;
            TextView titleText;
            SelectionListener selectionListener;
            RelativeLayout imageLayout;
            TextView redirectButton;
            RelativeLayout redirectLayout;

            public ViewHolder(View view){
                super(view);
                userPromoText = view.findViewById(R.id.txtUserPromo);
                dateText = view.findViewById(R.id.txtdate_promo);
                descriptionText = view.findViewById(R.id.txt_desc);
                titleText = view.findViewById(R.id.txtTitle);
                imageView = view.findViewById(R.id.img_promo);
                circleView = view.findViewById(R.id.circle_promo);
                imageLayout = view.findViewById(R.id.img_layout);
                redirectLayout = view.findViewById(R.id.layout_btnRedirect);
                redirectButton = view.findViewById(R.id.btnRedirect);

                // Screen size comes from the ScreenResolution preferences, defaulting to 700 by
                // 1500 px when absent.
                SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int width = sharedPreferences.getInt("Width", 700);
                int height = sharedPreferences.getInt("Height", 1500);

                //adjust image mask layout
                ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                // Changes the height and width to the specified *pixels*

                params.width = width;
                // The image area is the full stored width and 40 percent of the stored height;
                // with the default height of 1500 that is 600 px.
                params.height = (int) (0.4 * (double) height);
                imageLayout.setLayoutParams(params);

                imageView.setAdjustViewBounds(true);

                titleText.setTextColor(getResources().getColor(R.color.white));

                // Each holder is styled once, at creation, rather than on every bind.
                styleButton(redirectLayout, redirectButton);

                redirectButton.setTextColor(getResources().getColor(R.color.white));

                view.setOnClickListener(this);
            }

            public void setSelectionListener(SelectionListener pSelectionListener){
                selectionListener = pSelectionListener;
            }

            /**
             * Forwards the current layout position to the listener set in onBindViewHolder; a
             * holder that was never bound has no listener.
             */
            @Override
            public void onClick(View view){
                this.selectionListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Shows the message in a dialog whose only button, OK, is handled by CancelDialogListener15.
     */
    public void showError(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);

        alertDialog.setNegativeButton("OK", new CancelDialogListener15(this));

        alertDialog.show();
    }

    /**
     * Runs the agent check only when a stored agent is present, meaning neither empty nor the
     * "null" default written by getString.
     */
    private void checkSession(){
        SharedPreferences loginPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentName = loginPrefs.getString("agent", "null");

        if(!agentName.equals("") && !agentName.equals("null")){
            new AgentChecker().check(context);
        }
    }

    /**
     * Uses the system display density and truncates; for example 10 dp at density 2.0 gives 20 px,
     * and at 1.5 gives 15 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Re-reads the language preference, and so also refreshes the languageCode field. An empty
     * code or the text "null" leaves the URL unchanged; otherwise "en" adds &lang=en. The URL must
     * already contain a query string, since this appends with an ampersand.
     */
    public String appendLanguage(String url){
        SharedPreferences languagePreference = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languagePreference.getString("language", "en");

        if(languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")){
            return url;
        } else {
            return url + "&lang=" + languageCode;
        }
    }

    /**
     * Shows the dialog before setContentView so that its own content is already built and the
     * custom progressdialog layout replaces it. If the window cannot be attached, show throws
     * BadTokenException, which is ignored, and the dialog is returned anyway. The dialog cannot be
     * cancelled by the user and sits on a transparent window background.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog( mContext);
        try {
            dialog.show();
        }catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * One referral post as parsed by ReferralFetchTask. The three redirect fields default to empty
     * strings, so the adapter's isEmpty checks work even when no value is set. images stays null
     * until setImages is called, which the fetch does for every item.
     */
    public class ReferralItem {
        String postId;
        String companyId;
        String companyName;
        String logoUrl;
        String title;
        String dateFrom;
        String dateTo;
        String dateInsert;
        String dateUpdate;
        String datePush;
        String description;
        String status;
        String statusName;
        boolean useAvailPeriod;
        String redirect = "";
        String redirectUrl = "";
        String redirectAction = "";

        ArrayList<ReferralImage> images;

        public String getPostId() {
            return postId;
        }

        public void setCompanyId(String pCompanyId){
            companyId = pCompanyId;
        }

        public void setCompanyName(String pCompanyName){
            companyName = pCompanyName;
        }

        public String getDatePush() {
            return datePush;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setDateInsert(String pDateInsert){
            dateInsert = pDateInsert;
        }

        public void setDateUpdate(String pDateUpdate){
            dateUpdate = pDateUpdate;
        }

        public String getDescription() {
            return description;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public ArrayList<ReferralImage> getImages(){
            return images;
        }

        public void setDateTo(String pDateTo){
            dateTo = pDateTo;
        }

        public void setRedirectAction(String pRedirectAction){
            redirectAction = pRedirectAction;
        }
        public void setRedirect(String pRedirect){
            redirect = pRedirect;
        }
        public void setRedirectUrl(String pRedirectUrl){
            redirectUrl = pRedirectUrl;
        }

        public void setStatus(String pStatus){
            status = pStatus;
        }

        public void setStatusName(String pStatusName){
            statusName = pStatusName;
        }

        public void setTitle(String pTitle){
            title = pTitle;
        }

        public void setPostId(String pPostId) {
            postId = pPostId;
        }

        public String getRedirectAction(){
            return redirectAction;
        }

        public String getRedirectUrl(){
            return redirectUrl;
        }

        public void setDateFrom(String pDateFrom){
            dateFrom = pDateFrom;
        }

        public void setDatePush(String pDatePush){
            datePush = pDatePush;
        }

        public String getTitle(){
            return title;
        }

        public void setDescription(String pDescription){
            description = pDescription;
        }

        public void setLogoUrl(String pLogoUrl){
            logoUrl = pLogoUrl;
        }

        public void setUseAvailPeriod(boolean pUseAvailPeriod){
            useAvailPeriod = pUseAvailPeriod;
        }

        public void setImages(ArrayList<ReferralImage> pImages){
            images = pImages;
        }
    }

    /**
     * One entry from a post's featured_img_data; getUrl is its only getter, and the other fields
     * are stored as parsed.
     */
    public class ReferralImage {
        String url;
        double width;
        double height;
        String insertDate;
        String updateDate;

        public String getUrl(){
            return url;
        }

        public void setWidth(double pWidth){
            width = pWidth;
        }

        public void setUrl(String pUrl){
            url = pUrl;
        }

        public void setHeight(double pHeight){
            height = pHeight;
        }

        public void setUpdateDate(String pUpdateDate){
            updateDate = pUpdateDate;
        }

        public void setInsertDate(String pInsertDate){
            insertDate = pInsertDate;
        }
    }


}
