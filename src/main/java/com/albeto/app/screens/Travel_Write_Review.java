/*
 * Drives a review-writing screen: it fetches a review key, a token and a list of rating
 * categories, lets the user rate each category, pick photos and type a title and body, then posts
 * everything as a form. onCreate reads intent extras and stored preferences, themes the views and,
 * only when the stored status is "1", queues the key and category requests. Picked photos are
 * downsampled to JPEG files and uploaded in one multipart request, and the image fields from that
 * reply are kept for the later submit. The key request must finish first, since the upload and
 * submit requests both read reviewKey and rToken.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fxn.pix.Pix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Travel_Write_Review extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the tasks and adapters use it to build dialogs, inflate
     * rows and load images.
     */
    Context context ;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler;
    String language;
    /**
     * Built from the stored language choice rather than the system locale, so every label and
     * toast text below is read through localizedResources.
     */
    Context localizedContext;
    Resources localizedResources;

    LoginPage   loginPage ;
    String      status;

    RelativeLayout
            titleLayout;

    TextView
            bigTitleText,
            titleText,
            reviewTitleText;

    EditText titleEdit;
    EditText reviewEdit;

    Button  submitButton,
            addPhotoButton,
            changePhotoButton,
            removePhotoButton;

    RecyclerView
            ratingRecycler,
            imageRecycler;

    /**
     * pid and postType come from the intent. reviewKey and rToken are written by ReviewKeyTask and
     * read by ImageUploadTask and SubmitReviewTask. uploadResponse holds only the last line of the
     * upload reply. Until the key request succeeds, reviewKey and rToken are null, and string
     * concatenation puts the text "null" into URLs.
     */
    String
            pid,
            reviewKey,
            rToken,
            uploadResponse,
            accessKey,
            agent,
            postType;
    ArrayList<KeyValue> options = new ArrayList<>();
    /**
     * The device's raw UTC offset in minutes, set in onCreate; the requests send its negation as
     * tz.
     */
    int timeZoneOffset      = 0;
    /**
     * Empty means no upload has succeeded, and SubmitReviewTask then leaves both image values out
     * of the form body; a successful upload reply replaces both.
     */
    String reviewImage      = "";
    String thumbnailImage   = "";

    /**
     * The same list object is handed to RatingAdapter, so ratings written there through
     * updateRating are visible here.
     */
    ArrayList<RatingItem>   ratings      = new ArrayList<>();
    /**
     * imageUris feeds the preview list and imagePaths feeds the upload. onActivityResult rebuilds
     * both together, adding one entry to each per picked file, so index i in one matches index i
     * in the other.
     */
    ArrayList<Uri>          imageUris    = new ArrayList<>();
    ArrayList<String>       imagePaths   = new ArrayList<>();
    int                     uploadCount  = 0;


    /**
     * Each value is a color string passed to Color.parseColor. The fallback "null" cannot be
     * parsed and would throw, so every key must be stored before this screen opens.
     */
    String
            primaryColor,
            secondaryColor,
            tertiaryColor,
            buttonColor,
            titleColor,
            logoColor,
            dashboardColor,
            iconColor,
            navTopColor,
            toolbarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_write_review);

        context     =   this;

        // PID is required. POST_TYPE defaults to "" so the later equals checks on postType never
        // see null. SEARCH_INT defaults to 0 and goes into the category and submit URLs.
        Bundle extras = getIntent().getExtras();
        pid = extras.getString("PID");
        postType = extras.getString("POST_TYPE", "");
        searchInt = extras.getInt("SEARCH_INT",0);

        loginPage   =   new LoginPage();
        // A status of "1" is the only value that starts the network requests here and the agent
        // sync in onResume.
        status      =   loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences sp1 = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        agent = sp1.getString("agent", "null");

        SharedPreferences sp = getSharedPreferences("AppColorTheme",MODE_PRIVATE);
        primaryColor    =   sp.getString("primary", "null");
        secondaryColor  =   sp.getString("secondary", "null");
        tertiaryColor   =   sp.getString("tertiary", "null");
        buttonColor     =   sp.getString("button", "null");
        titleColor      =   sp.getString("title", "null");
        dashboardColor  =   sp.getString("dashboard", "null");
        navTopColor     =   sp.getString("nav_top", "null");
        logoColor       =   sp.getString("logo", "null");
        iconColor       =   sp.getString("icon", "null");
        toolbarColor    =   sp.getString("toolbar","null");
        transparency    =   sp.getInt("transparent", 0);

        Toolbar toolbar =   findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout    =   findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle
                = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The hamburger indicator is turned off; the right-hand drawer is opened from the menu
        // item in onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler                  = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler        = findViewById(R.id.rv_additional_drawer);

        SharedPreferences    spl  = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language                = spl.getString("language", "en");
        String appLanguage      = LocaleHelper.getLanguage(context);
        appLanguage.equalsIgnoreCase(language);

        localizedContext    =   LocaleHelper.updateLocale(context,language);
        localizedResources  =   localizedContext.getResources();

        // ADJUST_PAN shifts the window so the focused text field stays above the keyboard, rather
        // than resizing the layout.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        SharedPreferences sp2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        accessKey = sp2.getString("access_key", "null");

        bigTitleText        =   findViewById(R.id.txtBigTitle);
        titleLayout          =   findViewById(R.id.title_layout);
        submitButton        =   findViewById(R.id.btnSubmit);
        changePhotoButton   =   findViewById(R.id.btnChangePhoto);
        removePhotoButton   =   findViewById(R.id.btnRemovePhoto);
        addPhotoButton      =   findViewById(R.id.btnAddPhoto);
        ratingRecycler      =   findViewById(R.id.rv_rating);
        imageRecycler       =   findViewById(R.id.rv_image);

        titleEdit           =   findViewById(R.id.etTitle);
        reviewEdit          =   findViewById(R.id.etReview);

        titleText           =   findViewById(R.id.txtTitle);
        reviewTitleText     =   findViewById(R.id.txtReviewTitle);

        // Must run after every findViewById above and after localizedResources is set, because
        // applyTheme dereferences those views and reads a localized string.
        applyTheme();

        bigTitleText.setText(localizedResources.getString(R.string.travel_details_write_review));
        titleText.setText(localizedResources.getString(R.string.title));
        reviewTitleText.setText(localizedResources.getString(R.string.travel_review));
        addPhotoButton.setText(localizedResources.getString(R.string.add_photo));
        changePhotoButton.setText(localizedResources.getString(R.string.change_photo));
        removePhotoButton.setText(localizedResources.getString(R.string.remove_photo));
        submitButton.setText(localizedResources.getString(R.string.submit));


        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone =  mCalendar.getTimeZone();
        // getRawOffset is in milliseconds and ignores daylight saving. For UTC+8 it is 28800000,
        // divided by 60 and by 1000 gives 480, and the requests then send tz=-480.
        timeZoneOffset = mTimeZone.getRawOffset() / 60 / 1000 ;

        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so the key
        // request completes before the category request starts, and any later upload or submit
        // task queues behind them.
        if(status.equals("1")) {
            ReviewKeyTask   reviewKeyTask   = new ReviewKeyTask();
            ReviewListTask  reviewListTask  = new ReviewListTask();
            reviewKeyTask.execute();
            reviewListTask.execute();
        }

        submitButton.setOnClickListener(new TravelWriteReviewSubmitListener(this));
        addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));
        changePhotoButton.setOnClickListener(new ReviewPhotoPickListener(this));
        removePhotoButton.setOnClickListener(new ReviewListResetListener(this));

        LinearLayout btnExit            =   findViewById(R.id.btnExit);
        LinearLayout btnBack            =   findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishClickListener9(this) );
        btnExit.setOnClickListener(new HomeNavigateListener4(this) );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-hand drawer and consumes the event by returning true; any other item
        // falls through to the superclass.
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
        }
        else {return super.onOptionsItemSelected(item);}

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The language is read again on every resume, so a choice changed while this screen was
        // hidden takes effect in localizedResources. The drawer menus are also rebuilt with the
        // current status.
        SharedPreferences    spl  = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language                = spl.getString("language", "en");
        String appLanguage      = LocaleHelper.getLanguage(context);
        appLanguage.equalsIgnoreCase(language);

        localizedContext    =   LocaleHelper.updateLocale(context,language);
        localizedResources  =   localizedContext.getResources();

        DrawerMenuController menu = new DrawerMenuController();
        menu.init(context,drawerRecycler,additionalDrawerRecycler,status,drawerLayout);

        if(status.equals("1")) {
            syncAgent();
        }

    }

    /**
     * Shows message under a single-space title with one OK button handled by
     * WriteReviewCancelListener. Every caller runs in an onPostExecute, which is on the UI thread,
     * where dialogs must be shown.
     */
    public void showErrorDialog(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton(
                "OK",
                new WriteReviewCancelListener(this) );
        builder.show();
    }

    /**
     * GETs the review key and token for this session. The background thread writes reviewKey,
     * rToken and the error fields, and onPostExecute reads hasError back on the UI thread.
     */
    public class ReviewKeyTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String  errorMsg = "";
        @Override
        protected String doInBackground(String... strings) {

            // accessKey is the stored access key. It is the string "null" when none is stored.
            String urlString = "https://portal.example/business/listing/component/review/review.php?mt=review&isapp=1&tk="+accessKey+"&tz="+(-timeZoneOffset);
            urlString = appendLanguageParam(urlString);

            HttpURLConnection con = null;
            try {

                URL obj = new URL(urlString);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                // Reading the response code sends the request. The code is only logged; for an
                // error status, getInputStream below throws IOException, so such replies land in
                // the IOException branch.
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : "+ responseCode);

                BufferedReader in   = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {

                    JSONObject object = new JSONObject(response.toString());
                    // getString throws JSONException when a key is missing, so the reply must
                    // carry both reviewKey and rtoken. The raw body is appended to the error text
                    // so the dialog shows what came back.
                    reviewKey   =   object.getString("reviewKey");
                    rToken      =   object.getString("rtoken");

                    System.out.println("reviewkey : "+ reviewKey );
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMsg = e.getMessage()+response.toString();
                }  }
            catch (IOException iOException) {
                Log.e("error","cannot fetch data 1");
                hasError = true;
                errorMsg = iOException.getMessage();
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

            // An IOException or a JSON failure shows the dialog.
            if(hasError) {
                showErrorDialog(errorMsg) ;
            }
        }
    }

    /**
     * GETs the rating categories into ratings and, on success, binds them to the rating list with
     * every value set to "0". Posts of type child or sibling use a second URL that does not
     * include searchInt.
     */
    public class ReviewListTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String  errorMsg = "";
        @Override
        protected String doInBackground(String... strings) {

            String  langpara = "";
            if( language.equals("zh")) {
                langpara = "&lang=3";
            }

            String urlString = "https://portal.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct&rVal=info_ratingType_6_"+searchInt+"&tz="+(-timeZoneOffset)+langpara;
            if(postType.equals("child")||postType.equals("sibling")){
                urlString = "https://portal.example/business/listing/component/review/review.php?rInf=mt_rt_tp&rVal=info_ratingType_12_&tz="+(-timeZoneOffset)+langpara;
            }
            urlString = appendLanguageParam(urlString);

            System.out.println( urlString );

            HttpURLConnection con = null;
            try {

                URL obj = new URL(urlString);
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : "+ urlString);
                System.out.println("Response Code : "+ responseCode);

                BufferedReader  in  =   new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder   response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                try {
                    // The reply must be a JSON array of objects that each have id and name. The
                    // list is cleared first, so a rerun replaces the categories instead of
                    // appending duplicates.
                    JSONArray jsonArray = new JSONArray(response.toString());
                    ratings.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject  jsonObject = jsonArray.getJSONObject(i);

                        RatingItem  ratingItem = new RatingItem();
                        String  id      =   jsonObject.getString("id");
                        String  name    =   jsonObject.getString("name");
                        System.out.println("id "+ id +" " +name);

                        ratingItem.setId(id);
                        ratingItem.setName(name);

                        ratings.add(ratingItem);
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage()+response.toString();
                }  } catch (IOException iOException) {
                Log.e("error","cannot fetch data 1");
                hasError = true;
                errorMsg = iOException.getMessage();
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

            if(hasError) {
                    showErrorDialog(errorMsg) ;
            }
            else {

                // Every category starts at "0", so a category the user never touches still has a
                // value.
                int index = 0;
                while (index<ratings.size()) {
                    RatingItem rating = ratings.get(index);
                    rating.setValue("0");
                    ratings.set(index,rating);
                    index++;
                }

                // The adapter receives the ratings list itself, not a copy, so per-row changes
                // land in the activity's list.
                ratingRecycler.setLayoutManager(new LinearLayoutManager(context));
                ratingRecycler.setAdapter(new RatingAdapter(context,ratings));
            }

        }
    }

    /**
     * POSTs the review as a URL-encoded form and closes the screen when the reply has
     * result.review_id. The caller supplies title, body and the prebuilt ratingsPart and
     * extraParams strings.
     */
    public class SubmitReviewTask extends AsyncTask<String, String, String> {

        ProgressDialog  progressDialog;
        String
                flag =   "1",
                reviewId,
                extraA   =   "",
                extraB   =   "",
                title,
                reviewContent,
                ratingsPart,
                extraParams;


        boolean hasError = false;
        String  errorMsg = "";

        /**
         * Stores the strings raw; title and body are encoded in doInBackground, off the UI thread.
         */
        public SubmitReviewTask (String title,String reviewContent,String ratingsPart,String extraParams) {

            this.title =   title;
            this.reviewContent =   reviewContent;
            this.ratingsPart =   ratingsPart;
            this.extraParams =   extraParams;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The title and the review body are URL-encoded here. ratingsPart and extraParams
                // go into the form body exactly as given, so callers must pass them already
                // encoded, each starting with "&".
                title = URLEncoder.encode(title, "UTF-8");
                reviewContent = URLEncoder.encode(reviewContent, "UTF-8");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            String  urlParameters;

            // URLEncoder turns spaces into "+". For the title "Nice trip" and the body "Fun" the
            // body starts "title=Nice+trip&reviewContent=Fun", followed by ratingsPart and
            // extraParams. After a successful upload, reviewImage and thumbnailImage are appended
            // verbatim as well.
            if(reviewImage.equals("")) {
                urlParameters =
                        "title="            + title +
                        "&reviewContent="   + reviewContent +
                        ratingsPart         + extraParams;
            }
            else {

                urlParameters =
                                "title="            + title +
                                "&reviewContent="   + reviewContent +
                                ratingsPart         + extraParams   +
                                reviewImage         + thumbnailImage;

            }


            // Content-Length counts UTF-8 bytes, while writeBytes below writes one byte per char.
            // The two agree only while the body is plain ASCII, which the encoding of title and
            // body provides.
            final byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            final int postDataLength = postData.length;

            // The endpoint embeds searchInt, pid, accessKey and reviewKey, so the key request must
            // have succeeded before this task runs.
            String urlString = "https://portal.example/business/listing/component/review/review.php?rInf=mt_action_tp_ct_id_pf_tk_rk&rVal=update_post-review_6_"+searchInt+"_"+pid+"_t0409_"+accessKey+"_"+reviewKey+"&review_id=1";

            if ( postType.equals("child") || postType.equals("sibling")) {

                urlString = "https://portal.example/business/listing/component/review/review.php?rInf=mt_action_tp_id_pf_tk_rk&rVal=update_post-review_12_"+pid+"_t0409_"+accessKey+"_"+reviewKey+"&review_id=1";
            }

            urlString = appendLanguageParam(urlString);

            HttpsURLConnection con = null;
            try {

                URL obj = new URL(urlString);
                // The cast holds because the URL uses https, for which openConnection returns an
                // HttpsURLConnection.
                con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                // setDoOutput must be set before getOutputStream so the connection accepts a
                // request body for the POST.
                con.setDoOutput(true);
                DataOutputStream wr =   new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();         //send data
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in   =   new BufferedReader(  new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(" review_id result "+ response.toString());

                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject objectResult = object.getJSONObject("result");

                    reviewId =   objectResult.getString("review_id");
                }
                catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    hasError = true;
                    errorMsg = e.getMessage()+response.toString();
                }
            } catch (IOException iOException) {
                Log.e("error","cannot fetch data 1");
                hasError = true;
                errorMsg = iOException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the background work starts and dismissed in
            // onPostExecute on both the error and the success paths.
            progressDialog  =   createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            if(hasError) {
                showErrorDialog(errorMsg);
            }
            else {
                // An IOException or a reply without result.review_id sets hasError, so only a
                // parsed review_id closes the screen as a success.
                finish();
            }

        }
    }

    /**
     * Shows each picked image from the list it is given; the activity passes its own imageUris
     * list.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        Context context;
        ArrayList<Uri> imageUris;


        public ImageAdapter(Context context, ArrayList<Uri> imageUris) {
            this.imageUris = imageUris;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {

            String  path    = imageUris.get(position).toString();
            // Picasso loads the Uri string asynchronously. fit waits until the ImageView is
            // measured and resizes to it, and centerCrop then fills the view by cropping the
            // overflow.
            RequestCreator request       = Picasso.with(context).load(path);
            request.fit();
            request.centerCrop();
            request.into(holder.imageView);


        }

        @Override
        public int getItemCount() {
            return imageUris.size();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout parameters of the row's root view from
            // the XML.
            View view = layoutInflater.inflate(R.layout.cardview_review_image, null);
            return new ImageViewHolder(view);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);

                imageView   = view.findViewById(R.id.image_review);

            }
        }



    }

    /**
     * Binds each category name to a row and attaches a RatingChangeListener2 for that row's item
     * and position.
     */
    public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {

        Context         context;
        ArrayList<RatingItem>  ratingItems;

        public RatingAdapter(Context context, ArrayList<RatingItem> ratingItems) {
            this.ratingItems = ratingItems;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RatingViewHolder holder, int position) {

            RatingItem ratingItem = ratingItems.get(position);

            String dataTitle    = ratingItem.getName();

            holder.titleView.setText(dataTitle);
            // Setting a listener replaces the one from the row's previous binding, so a recycled
            // row reports only to the item it now shows.
            holder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener2(this,holder,ratingItem,position));
        }

        @Override
        public int getItemCount() {
            return ratingItems.size();
        }

        @Override
        public RatingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.cardview_review_rating, null);
            return new RatingViewHolder(view);
        }

        /**
         * Replaces the entry at pos with a fresh RatingItem carrying the given name, id and value.
         * pos must be in 0..size-1, or ArrayList.set throws IndexOutOfBoundsException.
         */
        public void updateRating(String name,String id,String value,int pos) {
            RatingItem ratingItem = new RatingItem();
            ratingItem.setName(name);
            ratingItem.setId(id);
            ratingItem.setValue(value);

            ratingItems.set(pos,ratingItem);
            System.out.println(" ratinnnggg tukarr for "+ ratingItems.get(pos).getName() +"  "+ratingItems.get(pos).getValue());
        }

        public class RatingViewHolder extends RecyclerView.ViewHolder {
             MaterialRatingBar ratingBar;
             TextView titleView;

            public RatingViewHolder(View view) {

                super(view);

                titleView    = view.findViewById(R.id.title_rating1);
                ratingBar    = view.findViewById(R.id.ratingBar1);
            }

        }



    }

    /**
     * Uploads every picked file in one multipart POST together with rtoken, then on the UI thread
     * either reports a size failure or shows the previews and keeps the returned image fields.
     */
    public class ImageUploadTask extends AsyncTask<String, String, String>{

        List<String>         responseLines;
        ArrayList<String>    imagePaths  = new ArrayList<>();
        ProgressDialog          progressDialog;
        boolean hasError = false;
        String  errorMsg = "";


        public ImageUploadTask(ArrayList<String> imagePaths) {

            // Keeps the list it is given; onActivityResult passes the activity's own imagePaths.
            this.imagePaths =   imagePaths;
        }

        @Override
        protected String doInBackground(String... strings) {

            // upload

            String urlString = "https://files.example/uploads3/imgUpload.php?rq=upload&platform=travelw&rkey="+reviewKey+"&utype=review&filepath=upload/"+pid+"/review&target="+pid+"&jquerylibraries=0";
            System.out.println(urlString);
            try {
                // The upload URL embeds reviewKey and pid, and the form carries rToken, so both
                // come from the finished key request.
                MultipartUploader multipart = new MultipartUploader(urlString, "UTF-8");

                multipart.addFormField("rtoken", rToken);


                int index = 0;
                while(index<imagePaths.size()) {

                    System.out.println(" IMAGE " + imagePaths.get(index));

                    String  reduce  =   imagePaths.get(index);
                    // The paths were cut from Uri strings, in which a space appears as %20. For
                    // "/storage/emulated/0/My%20Pics/a.jpg" the file opened is
                    // "/storage/emulated/0/My Pics/a.jpg". Only %20 is turned back into a
                    // character.
                    String  newString   =   reduce.replace("%20"," ");

                    multipart.addFilePart("fileUpload[]", new File(newString));
                    index++;
                }

                responseLines = multipart.finishUpload();

                System.out.println("SERVER REPLIED: " + responseLines);

                // Each line overwrites uploadResponse, so only the last line of the reply is kept;
                // onPostExecute checks and parses that line.
                for (String line : responseLines) {
                    System.out.println(line);
                    uploadResponse  =   line;
                }

            } catch (IOException ex) {
                System.err.println(ex);
                hasError = true;
                errorMsg = ex.getMessage();
            }


            return ""+ uploadCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog  =   createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(hasError) {
                showErrorDialog(errorMsg) ;
            }
            else {

                System.out.println(" kkk "+uploadResponse);

                // A reply containing this text shows the localized image-too-big toast and clears
                // imageUris; the preview list and the buttons stay unchanged.
                if(uploadResponse.contains("Failed to upload Image(s)!")) {

                    Toast toast = Toast.makeText(getApplicationContext(),localizedResources.getString(R.string.image_size_too_big), Toast.LENGTH_LONG);
                    toast.show();

                    imageUris.clear();
                }
                else {
                    // On success the add button is swapped for change and remove, and the preview
                    // list is shown horizontally.
                    removePhotoButton.setVisibility(View.VISIBLE);
                    changePhotoButton.setVisibility(View.VISIBLE);

                    addPhotoButton.setVisibility(View.GONE);

                    imageRecycler.setVisibility(View.VISIBLE);
                    imageRecycler.setAdapter(new ImageAdapter(context, imageUris));
                    imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                    try {
                        // These values are used only if the last reply line is valid JSON.
                        // Otherwise an error dialog is shown.
                        JSONObject object = new JSONObject(uploadResponse);
                        reviewImage         =   object.getString("reviewImg");
                        thumbnailImage      =   object.getString("thumbnailImg");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(e.getMessage()+uploadResponse);
                    }
                }
            }


            // Runs after every branch, including the error dialog, so the progress dialog never
            // stays up.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("fjksfjksfjksfjksfjksfjksfjskjdskfruurru");

        // Only request code 1 with RESULT_OK and non-null data is handled. Pix.IMAGE_RESULTS holds
        // the picked files as path strings.
        if( requestCode == 1 ) {

            if ( resultCode == RESULT_OK ) { //callback from pix

                if ( data != null ) {

                    ArrayList<String> newFilesPathArray = new ArrayList<>();
                    newFilesPathArray = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);

                    // An empty result leaves the current images and paths as they are; a non-empty
                    // one replaces both lists.
                    if ( newFilesPathArray.size() > 0 ) {

                        int     index   =   0;

                        while (index<newFilesPathArray.size()) {
                            System.out.println(" bbbbbbbbbb "+ newFilesPathArray.get(index));
                            index++;
                        }

                        imagePaths.clear();
                        imageUris.clear();

                        int newFilesPathArrayIndex = 0;

                        while (newFilesPathArrayIndex < newFilesPathArray.size()) {

                            Uri     pathUri = null;
                            Uri     oldpathUri  =   null;

                            // Both branches compress the same way. Only the second first checks
                            // WRITE_EXTERNAL_STORAGE and requests it with code 23.
                            // requestPermissions returns at once, so compression runs before the
                            // user answers and may return null, in which case the picked file is
                            // used.
                            if (newFilesPathArray.get(newFilesPathArrayIndex).contains("emulated")) {

                                // The loop index is passed so that files compressed within the
                                // same second still get different names.
                                File compressedFile = compressImage(new File(newFilesPathArray.get(newFilesPathArrayIndex)),newFilesPathArrayIndex);
                                // fall back to the picked file when compression failed
                                pathUri = Uri.fromFile(compressedFile != null ? compressedFile : new File(newFilesPathArray.get(newFilesPathArrayIndex)) );
                                oldpathUri = Uri.fromFile(new File(newFilesPathArray.get(newFilesPathArrayIndex)) );
                            } else {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);


                                File compressedFile = compressImage(new File(newFilesPathArray.get(newFilesPathArrayIndex)),newFilesPathArrayIndex);
                                // fall back to the picked file when compression failed
                                pathUri = Uri.fromFile(compressedFile != null ? compressedFile : new File(newFilesPathArray.get(newFilesPathArrayIndex)) );
                                oldpathUri = Uri.fromFile(new File(newFilesPathArray.get(newFilesPathArrayIndex)) );

                            }

                            System.out.println("newwwwwwwww "+ pathUri +" old "+ oldpathUri );

                            String  path    =   pathUri.toString().substring(7);
                            File    file    =   new File(path);
                            // The compressed file is preferred when it exists on disk; otherwise
                            // the original picked path is uploaded.
                            if ( file.exists() ) {

                                imagePaths.add(path);
                            }
                            else {

                                String newOldPath   =   oldpathUri.toString().substring(7);
                                imagePaths.add(newOldPath);
                            }

                            imageUris.add(pathUri);

                            newFilesPathArrayIndex++;
                        }

                        // The whole batch is uploaded as soon as it is picked, before the user
                        // submits.
                        ImageUploadTask imageUploadTask = new ImageUploadTask(imagePaths);
                        imageUploadTask.execute();
                    }
                }

                }

        }


    }
    /**
     * Holds one rating category as strings. id and name come from the category reply; value is set
     * to "0" after loading and is replaced through updateRating.
     */
    public class RatingItem {

        String id,name,value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Hides change and remove until an upload succeeds, then colors the title bar and every button
     * from the stored theme. Each color string must be parsable.
     */
    public void applyTheme() {

        removePhotoButton.setVisibility(View.GONE);
        changePhotoButton.setVisibility(View.GONE);

        bigTitleText.setTextColor(getResources().getColor(R.color.white));
        bigTitleText.setText(localizedResources.getString(R.string.travel_details_write_review));

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Eight radii give the x and y radius for each of the four corners; all zero gives the
        // title bar square corners.
        gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        gd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        gd2.setColor(Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(gd2);
        submitButton.setTextColor(Color.parseColor(buttonColor));


        styleButton(submitButton,secondaryColor,buttonColor);

        styleButton(addPhotoButton,primaryColor,buttonColor);
        styleButton(changePhotoButton,primaryColor,buttonColor);
        styleButton(removePhotoButton,primaryColor,buttonColor);


    }

    /**
     * Each call builds its own drawable with a 10-pixel radius on every corner. Both color strings
     * must be parsable by Color.parseColor.
     */
    public void styleButton(Button button,String backgroundColor,String textColor) {

        GradientDrawable gd  = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        gd.setColor(Color.parseColor(backgroundColor));

        button.setBackgroundDrawable(gd);
        button.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Downsamples an image to a small JPEG under external storage and returns the new file, or
     * null on any failure.
     */
    public File compressImage(File listenerImage,int i) {

        Bitmap  bitmap  ;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 6;

            InputStream is = null;

            int     scale   = 1;

            is = new FileInputStream(listenerImage);

            BitmapFactory.decodeStream(is, null, opts);
            is.close();

            // Doubles scale while both sides, divided by scale and then by 2, stay at 75 or more.
            // For 4000x3000 the halves run 2000/1500, 1000/750, 500/375, 250/187 and 125/93, so
            // scale stops at 32 and decodes about 125x93. A side already under 150 keeps scale at
            // 1.
            while ( (opts.outWidth/scale/2>=75)&&(opts.outHeight/scale/2>=75) ) { scale *= 2; }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The second decode reads the pixels at the power-of-two sample size worked out above.
            opt.inSampleSize = scale;

            is = new FileInputStream(listenerImage);

            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();

            String  root    = Environment.getExternalStorageDirectory().getAbsolutePath();
            File    myDir   = new File(root + "/saved_images");
            // mkdirs does nothing when the directory already exists.
            myDir.mkdirs();

            SimpleDateFormat formater = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US);
            // The index keeps names unique within one batch: the third image of a batch ends in
            // "_2.jpg".
            String fname = "IMG_" + formater.format(new Date()) + "_"+i+ ".jpg";

            File file = new File(myDir, fname);


            FileOutputStream out    = new FileOutputStream(file);//write file
            // Quality 100 keeps full JPEG detail; the size reduction comes only from the sampling.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        }
        catch (Exception e) {
            // An unreadable or undecodable file, a null bitmap or a failed write all end here, and
            // the caller falls back to the original file.
            return null;
        }
    }

    /**
     * Reads the agent again from preferences and calls AgentChecker only when it is neither empty
     * nor the "null" fallback.
     */
    private void syncAgent() {
        SharedPreferences sp    =   getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        String    agent         =   sp.getString("agent","null");

        if(agent.equals("")||agent.equals("null")) { }
        else {
            AgentChecker    agentChecker    =   new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Also refreshes the language field from preferences. With "en" stored, a URL ending
     * "&tz=-480" becomes "...&tz=-480&lang=en"; an empty value or "null" leaves the URL unchanged.
     */
    public String appendLanguageParam(String  String) {
        SharedPreferences    spl  = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language                = spl.getString("language", "en");
        if(language.isEmpty()||language.equalsIgnoreCase("null")) {

        }
        else {
            String += "&lang="+language;
        }

        return String;
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the custom
     * progressdialog layout. The first show runs the dialog's own setup, which installs its
     * layout, so setContentView has to come after it to stay in effect. BadTokenException, thrown
     * when the window can no longer be shown, is swallowed.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog   = new ProgressDialog(mContext);
        try {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }


    /**
     * transparency is read from the "transparent" theme key with a default of 0. searchInt comes
     * from the SEARCH_INT extra and feeds the category and submit URLs.
     */
    int transparency, searchInt;
}
