/*
 * Shows one stored hotel review read-only by fetching the rating categories and then the review
 * from the listing API. It fills the title, the review text, a star bar per category and a
 * horizontal strip of review images. onCreate reads the post, review and company ids from the
 * intent and the login data and theme colors from shared preferences. It then starts
 * RatingTypeLoadTask, which rebuilds the shared ratingTypes list, and ReviewLoadTask, which writes
 * rating values into those same entries, gathers image and thumbnail URLs and binds both adapters
 * in its onPostExecute. Both tasks report failure through showErrorDialog.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_BookingHotel_See_Review extends AppCompatActivity {

    Context activityContext;
    String loginStatus;
    LoginPage loginPage;
    String agentId;
    String accessKey;
    /**
     * Theme colors stay as the raw stored strings; in this class only navTopColor is parsed into a
     * color.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, logoColor, dashboardColor, navTopColor, iconColor, toolbarColor;
    int transparency;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;

    Context localizedContext;
    Resources resources;
    Button submitButton;
    Button changePhotoButton, removePhotoButton, addPhotoButton;

    TextView subjectTitleText, reviewTitleText, headingText, titleInput, reviewInput;

    String languageCode;
    /**
     * postId and reviewId come from the intent and go straight into the review request URL.
     * companyId falls back to an empty string when the extra is absent.
     */
    String postId, reviewId, companyId = "";

    ArrayList<KeyValue> itemList = new ArrayList<>();
    String searchFilter = "";
    String sortOrder = "";
    /**
     * Shared by the two tasks. RatingTypeLoadTask refills it with ids and names, and
     * ReviewLoadTask sets ratings on matching entries before RatingAdapter displays it. Categories
     * the review does not rate keep the default rating 0.
     */
    ArrayList<RatingCategory> ratingTypes = new ArrayList<>();
    /**
     * Filled by ReviewLoadTask. The string "null" is added as a marker entry when a review has no
     * images or no thumbnails.
     */
    ArrayList<String> imageUrls = new ArrayList<>(), thumbnailUrls = new ArrayList<>();
    RecyclerView ratingRecycler, imageRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_booking_hotel_review);
        activityContext = this;

        Intent intent = getIntent();
        // getExtras() must be non-null here. A missing post_id or review_id stays null and is
        // concatenated into the request URL as the text null.
        postId = intent.getExtras().getString("post_id");
        reviewId = intent.getExtras().getString("review_id");
        companyId = intent.getExtras().getString("company_id", "");

        //retrieving login status from shared preference
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(this, "status");
        Log.d("status", loginStatus);

        //retrieving agent id and access key from shared preference
        SharedPreferences loginUserPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Defaults are the string "null" rather than Java null, so later checks can compare with
        // equals, as refreshAgent does for the agent id.
        agentId = loginUserPreferences.getString("agent", "null");
        accessKey = loginUserPreferences.getString("access_key", "null");

        //getting theme colors from shared preference
        SharedPreferences appColorTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColorTheme.getString("primary", "null");
        secondaryColor = appColorTheme.getString("secondary", "null");
        tertiaryColor = appColorTheme.getString("tertiary", "null");
        buttonColor = appColorTheme.getString("button", "null");
        titleColor = appColorTheme.getString("title", "null");
        dashboardColor = appColorTheme.getString("dashboard", "null");
        navTopColor = appColorTheme.getString("nav_top", "null");
        logoColor = appColorTheme.getString("logo", "null");
        iconColor = appColorTheme.getString("icon", "null");
        toolbarColor = appColorTheme.getString("toolbar", "null");
        transparency = appColorTheme.getInt("transparent", 0);

        //Toolbar Working
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The stored nav_top value must be a color string that Color.parseColor accepts, such as
        // #RRGGBB; otherwise parseColor throws IllegalArgumentException.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The toggle is synced and then its icon is turned off. The toolbar shows no drawer icon,
        // and the right drawer opens only from the menu item handled in onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);

        //Drawer Working
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        //Language Working
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        // Screen strings are read from this localized context's resources rather than the
        // activity's own, so they follow the language stored in preferences.
        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = localizedContext.getResources();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //add,change,remove,submit photo
        changePhotoButton = findViewById(R.id.btnChangePhoto);
        removePhotoButton = findViewById(R.id.btnRemovePhoto);
        addPhotoButton = findViewById(R.id.btnAddPhoto);
        submitButton = findViewById(R.id.btnSubmit);

        //title and review input
        titleInput = findViewById(R.id.etTitle);
        reviewInput = findViewById(R.id.etReview);

        //recycler view for image and rating
        imageRecycler = findViewById(R.id.rv_image);
        ratingRecycler = findViewById(R.id.rv_rating);

        //heading and titles
        headingText = findViewById(R.id.txttitle);
        subjectTitleText = findViewById(R.id.txtSubjectTitle);
        reviewTitleText = findViewById(R.id.txtReviewTitle);

        // AsyncTask.execute queues both tasks on the default serial executor. The rating
        // categories are therefore loaded before the review's ratings are matched against them.
        new RatingTypeLoadTask().execute();
        new ReviewLoadTask().execute();

        headingText.setText(resources.getString(R.string.travel_details_write_review));
        subjectTitleText.setText(resources.getString(R.string.title));
        reviewTitleText.setText(resources.getString(R.string.travel_review));
        addPhotoButton.setText(resources.getString(R.string.add_photo));
        changePhotoButton.setText(resources.getString(R.string.change_photo));
        removePhotoButton.setText(resources.getString(R.string.remove_photo));
        submitButton.setText(resources.getString(R.string.submit));
        // All photo and submit buttons are hidden, which leaves the screen view-only even though
        // their labels are set above.
        changePhotoButton.setVisibility(View.GONE);
        removePhotoButton.setVisibility(View.GONE);
        addPhotoButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        //back to home button
        LinearLayout homeButton=findViewById(R.id.btnExit);
        LinearLayout backButton=findViewById(R.id.btnBack);

        backButton.setOnClickListener(new CloseClickListener(this));

        homeButton.setOnClickListener(new BookingReviewHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {

            // Gravity.RIGHT is the absolute right edge, so the drawer must sit on that edge in the
            // layout. The same menu item both opens and closes it.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {//5
                drawerLayout.closeDrawer(Gravity.RIGHT);//5
            }else{
                drawerLayout.openDrawer(Gravity.RIGHT);//5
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
        // Language and drawer are rebuilt on every resume, so a language chosen on another screen
        // shows here when the user returns.
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        // loginStatus is read once in onCreate, so the agent refresh follows the status as it was
        // when the activity was created.
        if(loginStatus.equals("1")) {
            refreshAgent();
        }

    }
    private void refreshAgent() {

        String agentId = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent","null");
        // Both the empty string and the stored default "null" mean no agent, and in that case no
        // check is started.
        if(!agentId.equals("") && !agentId.equals("null")){
            new AgentChecker().check(activityContext);
        }

    }
    public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {

        ArrayList<RatingCategory> ratingCategories;
        Context context;

        public RatingAdapter(Context context, ArrayList<RatingCategory> ratingCategories){

            this.context = context;
            this.ratingCategories = ratingCategories;

        }

        @Override
        public int getItemCount(){

            return ratingCategories.size();

        }

        @Override
        public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_review_rating, parent, false);
            return new RatingViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RatingViewHolder holder, int position){

            RatingCategory ratingCategory = ratingCategories.get(position);

            holder.titleView.setText(ratingCategory.getName());

            // The stored rating is divided by 20 to get stars; for example, 90 becomes 4.5 and 100
            // becomes 5.0. A category the review did not rate shows 0.
            double rating = ratingCategory.getRating() / 20.0;
            // Locale.US keeps a dot as the decimal mark so Float.parseFloat can read the
            // one-decimal string back. Under a comma locale the parse would throw
            // NumberFormatException.
            String ratingValue =  String.format(Locale.US, "%.1f", rating);
            holder.ratingBar.setRating(Float.parseFloat(ratingValue));

        }

        class RatingViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            MaterialRatingBar ratingBar;

            public RatingViewHolder(View itemView) {

                super(itemView);

                titleView = itemView.findViewById(R.id.title_rating1);
                ratingBar = itemView.findViewById(R.id.ratingBar1);
            }

        }

    }

    /**
     * Shows review images in a horizontal strip. Each cell loads its path from imageUrlList, which
     * ReviewLoadTask fills with the thumbnail list, while thumbnailUrlList receives the full image
     * list.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        ArrayList<String> imageUrlList;
        ArrayList<String> thumbnailUrlList;
        String description;
        String title;
        Context context;
        Dashboard_BookingHotel_See_Review outer = Dashboard_BookingHotel_See_Review.this;

        public ImageAdapter(Context context, ArrayList<String> imageUrlList, ArrayList<String> thumbnailUrlList, String title, String description) {

            this.context = context;
            this.imageUrlList = imageUrlList;
            this.thumbnailUrlList = thumbnailUrlList;
            this.title = title;
            this.description = description;

        }

        @Override
        public int getItemCount(){

                return imageUrlList.size();

        }

        @Override
        public Dashboard_BookingHotel_See_Review.ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_review_image, parent, false);
            return new Dashboard_BookingHotel_See_Review.ImageAdapter.ImageViewHolder(view);

        }

        @Override
        public void onBindViewHolder(Dashboard_BookingHotel_See_Review.ImageAdapter.ImageViewHolder holder, final int position) {

            //load the image
            final String baseUrl = "https://media.service.example";
            // Each entry is treated as a path and appended directly to the media base URL.
            final String imageUrl = baseUrl + imageUrlList.get(position);
            System.out.println(imageUrl);
            // Picasso fits and center-crops the image to the view. It shows the placeholder while
            // loading and the progress animation drawable if the load fails.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(imageUrl);

            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.into(holder.imageView);
            // The listener receives the adapter and the position, which give it both URL lists and
            // the title and description passed in at construction.
            holder.imageView.setOnClickListener(new ReviewImageClickListener(this, position));

        }


        class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ImageViewHolder(View itemView) {

                super(itemView);
                imageView = itemView.findViewById(R.id.image_review);

            }

        }

    }

    /**
     * Fetches the review named by postId and reviewId using the stored access key. It fills title,
     * description, the ratings in ratingTypes and both URL lists, and onPostExecute applies the
     * results to the views.
     */
    public class ReviewLoadTask extends AsyncTask<String, String, String> {

        boolean failure = false;
        String errorMessage = "";

        String title;
        String description;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... args) {

            TimeZone tz = Calendar.getInstance().getTimeZone();
            int tzo2 = tz.getRawOffset();
            int tz2 = (tzo2 / 60) / 1000;

            // The request carries the post id, the access key and the review id as query values;
            // appendLanguage then adds the lang parameter.
            String urlString = "https://api.service.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf&rVal=info_detailsListing_6_5_"+postId+"_t0409&tk="+accessKey+"&rid="+reviewId+"&search_user=1";
            urlString = appendLanguage(urlString);
            //the access key is masked before the url is printed
            String logUrl = urlString.replace("&tk=" + accessKey, "&tk=***");
            System.out.print(logUrl);
            try {

                URL url = new URL(urlString);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                StringBuilder response = new StringBuilder();
                try {
                    con.setRequestMethod("GET");
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + logUrl);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    try {
                        String inputLine;

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    con.disconnect();
                }

                try {
                    //getting the record array
                    JSONObject mainObject = new JSONObject(response.toString());
                    // review_details is an object, not an array. It holds a count and the reviews
                    // under the string keys "0", "1" and so on, so a count larger than the keys
                    // present makes getJSONObject throw JSONException.
                    JSONObject reviewArray = mainObject.getJSONObject("review_details");
                    int count = reviewArray.getInt("count");
                    for(int i = 0; i < count; i++){

                        //getting ith object
                        JSONObject jreviewDetails = reviewArray.getJSONObject(i + "");
                        int id = jreviewDetails.getInt("id");
                        int userInt = jreviewDetails.getInt("review_type");
                        int postInt = jreviewDetails.getInt("foreign_id");
                        String type = jreviewDetails.getString("item_type");

                        // When a review has no ratings, the server sends false instead of an
                        // array. getString turns that into the text false, which skips the
                        // parsing.
                        String ratings = jreviewDetails.getString("ratings");
                        if(!ratings.equals("false")) {
                            JSONArray jratings = jreviewDetails.getJSONArray("ratings");
                            for (int j = 0; j < jratings.length(); j++) {
                                JSONObject jratingObject = jratings.getJSONObject(j);
                                String typeName = jratingObject.getString("type");
                                int value = jratingObject.getInt("value");
                                // Each server rating is matched to a category by comparing its
                                // type with the category id. Types with no matching category are
                                // dropped, and a category matched more than once keeps the last
                                // value.
                                for (int k = 0; k < ratingTypes.size(); k++) {

                                    RatingCategory ratingCategory = ratingTypes.get(k);

                                    if (typeName.equals(ratingCategory.getId())) {

                                        ratingCategory.setRating(value);
                                        ratingTypes.set(k, ratingCategory);

                                    }

                                }


                            }

                        }

                        // Title and description are overwritten by each review in the loop, so
                        // with several reviews the last one is shown. The texts null and (null)
                        // become empty.
                        title = jreviewDetails.getString("title");
                        if (title.equals("null") || title.equals("(null)")){
                            title = "";
                        }

                        description = jreviewDetails.getString("description");

                        if (description.equals("null") || description.equals("(null)")){
                            description = "";
                        }
                        // getString returns the JSON text even when image_url is an array. The
                        // string checks can therefore detect the no-image values null, none and
                        // empty before the field is reread as an array; a missing image adds one
                        // "null" marker entry.
                        String urlS = jreviewDetails.getString("image_url");
                        if (urlS.equals("null") || urlS.equals("none") || urlS.equals(""))
                        {
                            imageUrls.add("null");
                        }
                        else
                        {
                        JSONArray imageUrlArray = jreviewDetails.getJSONArray("image_url");
                        for(int j = 0; j < imageUrlArray.length(); j++){

                            urlS = imageUrlArray.getString(j);
                            imageUrls.add(urlS);

                        }}
                        // Thumbnails are read by the same rules as images and collected in
                        // thumbnailUrls.
                        urlS = jreviewDetails.getString("thumbnail_url");
                        if (urlS.equals("null") || urlS.equals("none") || urlS.equals(""))
                        {
                            thumbnailUrls.add("null");
                        }
                        else
                        {
                        JSONArray imageUrlArray = jreviewDetails.getJSONArray("thumbnail_url");
                        for(int j = 0; j < imageUrlArray.length(); j++){

                            urlS = imageUrlArray.getString(j);
                            thumbnailUrls.add(urlS);

                        }}

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failure = true;
                    // A parse failure keeps the raw response after the exception text, so the
                    // error dialog shows what the server actually returned.
                    errorMessage = e.getMessage() + response.toString();

                }

            } catch (IOException e) {
                // Network failures end here and show only the exception message. This includes an
                // error status, for which getInputStream throws an IOException.
                Log.e("error", "cannot fetch data 1");
                failure = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            // On failure no views are filled, so the title, text and both lists stay empty behind
            // the error dialog.
            if(failure){

                showErrorDialog(errorMessage);

            }else {
                for(int i=0;i<ratingTypes.size();i++){
                    System.out.println(ratingTypes.get(i).getName()+" "+ratingTypes.get(i).getId()+" "+ratingTypes.get(i).getRating());
                }
                titleInput.setText(title);
                reviewInput.setText(description);
                ratingRecycler.setAdapter(new RatingAdapter(activityContext, ratingTypes));
                ratingRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
                // The visibility set for the last thumbnail entry is the one that remains. When
                // that entry is the "null" marker, the strip is hidden.
                for(int i=0;i<thumbnailUrls.size();i++){
                    if(thumbnailUrls.get(i).equals("null"))
                        imageRecycler.setVisibility(View.GONE);
                    else {
                        imageRecycler.setVisibility(View.VISIBLE);
                        // Thumbnails go in as the list the adapter loads from, and the description
                        // is passed as an empty string.
                        imageRecycler.setAdapter(new ImageAdapter(activityContext, thumbnailUrls, imageUrls, title, ""));
                        imageRecycler.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                    }
                }

            }
        }
    }
    /**
     * Loads the rating categories the review screen lists. ratingTypes is cleared only after a
     * response has been read, so a network failure leaves the list unchanged.
     */
    public class RatingTypeLoadTask extends AsyncTask<String, String, String> {

        boolean failure = false;
        String errorMessage = "";

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... args) {

            TimeZone tz = Calendar.getInstance().getTimeZone();
            int tzo2 = tz.getRawOffset();
            // getRawOffset is in milliseconds, so dividing by 60 and by 1000 gives minutes. For
            // UTC+5:30, 19800000 ms gives 330 minutes, sent as tz=-330. The raw offset ignores
            // daylight saving.
            int tz2 = (tzo2 / 60) / 1000;
            String urlString = "https://api.service.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct&rVal=info_ratingType_6_5&tz="+(-tz2);
            urlString = appendLanguage(urlString);
            System.out.print(urlString);
            try {

                URL url = new URL(urlString);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                StringBuilder response = new StringBuilder();
                try {
                    con.setRequestMethod("GET");
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + urlString);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    try {
                        String inputLine;

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    con.disconnect();
                }

                try {
                    //getting the record array
                    JSONArray recordsArray = new JSONArray(response.toString());
                    // Clearing before the loop means a parse error part way through leaves only
                    // the categories read so far.
                    ratingTypes.clear();
                    for(int i = 0; i < recordsArray.length(); i++) {

                        //getting ith object
                        JSONObject jratingDetails = recordsArray.getJSONObject(i);
                        RatingCategory ratingCategory = new RatingCategory();
                        String id = jratingDetails.getString("id");
                        String name = jratingDetails.getString("name");
                        System.out.println("id "+ id+" "+name);
                        ratingCategory.setId(id);
                        ratingCategory.setName(name);
                        ratingTypes.add(ratingCategory);
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failure = true;
                    errorMessage = e.getMessage() + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failure = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            if(failure){

                // Only failures are handled here. On success no view needs updating, because
                // ReviewLoadTask runs after this task and binds the filled list.
                showErrorDialog(errorMessage);

            }

        }

    }
    /**
     * Category ids are strings compared with the type field of a review's ratings. rating holds
     * the raw server value, which RatingAdapter divides by 20 for display.
     */
    public class RatingCategory {

        int rating;
        String id;
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRating() {
            return rating;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

    }
    public String appendLanguage(String url){

        // The language is read again from preferences on each call, which also updates the
        // languageCode field. For example, fr appends &lang=fr, while an empty value or the text
        // null adds nothing.
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null"))
            url += "&lang="+languageCode;

        return url;

    }

    /**
     * The dialog is shown before setContentView so its own content is created first and then
     * replaced by the custom layout. A BadTokenException, raised when the context's window is no
     * longer valid, is ignored, and the dialog is still configured and returned.
     */
    public static android.app.ProgressDialog createProgressDialog(Context mContext) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (android.view.WindowManager.BadTokenException e) {

        }

        // The dialog cannot be cancelled, so it stays until the task's onPostExecute dismisses it.
        // The transparent background leaves only the custom layout visible.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    public void showErrorDialog(String errorMessage){

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

        builder.setTitle(" ");
        builder.setMessage(errorMessage);
        // The negative button's listener receives this activity. The single-space title keeps a
        // blank title row above the message.
        builder.setNegativeButton("OK", new ReviewDialogCancelListener2(this));
        builder.show();

    }
}
