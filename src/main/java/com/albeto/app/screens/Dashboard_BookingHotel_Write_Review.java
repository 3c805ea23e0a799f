/*
 * Lets a user write a review for a hotel booking, attach photos, send it, and then link the new
 * review to the booking before closing. On creation it themes the screen from stored colours and
 * starts three background loads at once: the user's access key (which then chains a request for a
 * review key and upload token), the hotel's post id, and the rating categories shown as rating
 * bars. Picked photos are compressed into new files and sent in one multipart upload whose reply
 * supplies the image URLs for the review. SubmitReviewTask posts the title and text to the review
 * service and passes the returned review id to UpdateBookingReviewTask, which records it on the
 * hotel API. These requests share accessKey, reviewKey, rtoken and postId as activity fields, so
 * the later calls depend on the earlier background loads having filled them.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.fxn.pix.Pix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;

public class Dashboard_BookingHotel_Write_Review extends AppCompatActivity {
    /**
     * Theme colour strings read from the AppColorTheme preferences in onCreate. navTopColor,
     * primaryColor, secondaryColor and buttonColor are passed to Color.parseColor, so those must
     * hold a parseable colour such as #1A73E8.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    /**
     * Change and remove start hidden; a successful image upload shows them and hides add.
     */
    Button changePhotoButton, removePhotoButton, addPhotoButton, submitButton;
    int transparentLevel;
    EditText titleEdit, reviewEdit;
    TextView titleText, subjectTitleText, reviewTitleText;
    RecyclerView imageRecycler, ratingRecycler;

    //drawer
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    //login
    LoginPage loginPage;
    /**
     * companyId is overwritten in onCreate from the launch extras, with an empty-string fallback,
     * and is sent with the hotel-detail, review-key and booking-update requests.
     */
    String loginStatus, companyId = "";
    //language
    String languageCode;
    /**
     * baseContext is this activity; localizedContext carries the stored language and supplies
     * localizedResources for the on-screen labels.
     */
    Context baseContext, localizedContext;
    Resources localizedResources;
    /**
     * agent comes from the login preferences, and hotelId and bookingId come from the launching
     * intent. postId is filled by HotelDetailTask and is embedded in both the image upload URL and
     * the review submit URL.
     */
    String agent, hotelId, bookingId, postId;
    // review
    int timezoneOffset;
    /**
     * accessKey is set by AccessKeyTask; reviewKey and rtoken are set by ReviewKeyTask, which runs
     * only after accessKey is set. The upload and submit requests read these values from here.
     */
    String accessKey, reviewKey, rtoken;

    //pick image
    ArrayList<Uri> selectedImages = new ArrayList<Uri>();
    /**
     * Last line of the upload reply, parsed in ImageUploadTask for the two image URLs.
     */
    String uploadedImageResponse;
    int uploadCount = 0;
    /**
     * Image URL strings taken from the upload reply. While reviewImageUrl is empty,
     * SubmitReviewTask sends neither of them.
     */
    String reviewImageUrl = "";
    String thumbnailImageUrl = "";
    /**
     * Rating categories loaded by RatingLoadTask. The same list object is handed to RatingAdapter,
     * which replaces entries in place as ratings change.
     */
    ArrayList<RatingItem> ratingItems = new ArrayList<RatingItem>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_booking_hotel_review);
        //get context
        baseContext = this;
        //GetBundle
        Intent intent = getIntent();
        // The launching intent must carry extras with booking_id and hotel_id. company_id falls
        // back to an empty string when absent.
        Bundle bundle = intent.getExtras();
        bookingId = bundle.getString("booking_id");
        hotelId = bundle.getString("hotel_id");
        companyId = bundle.getString("company_id", "");
        //login page
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(baseContext, "status");
        Log.d("status", loginStatus);
        SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing agent is stored as the text "null", which showRatingPrompt tests for.
        // AccessKeyTask sends the value as it is.
        agent = prefs2.getString("agent", "null");
        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        //secondary color - main button
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        //button color - button text color
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        //nav top color - toolbar background color
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        //transparent shade
        transparentLevel = prefs.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the nav_top colour directly, so a missing preference reaches
        // Color.parseColor as the text "null".
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // The toggle still listens to the drawer, but its icon is turned off. The drawer is opened
        // and closed from the menu item in onOptionsItemSelected instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        //get languages
        //preferences
        SharedPreferences prefs3 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs3.getString("language", "en");
        //current
        LocaleHelper.getLanguage(baseContext).equalsIgnoreCase(languageCode);
        // get resources
        localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        localizedResources = localizedContext.getResources();
        // ADJUST_PAN pans the window so the focused title or review field stays visible above the
        // keyboard, instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        changePhotoButton = findViewById(R.id.btnChangePhoto);
        removePhotoButton = findViewById(R.id.btnRemovePhoto);
        addPhotoButton = findViewById(R.id.btnAddPhoto);
        submitButton = findViewById(R.id.btnSubmit);
        titleEdit = findViewById(R.id.etTitle);
        reviewEdit = findViewById(R.id.etReview);
        titleText = findViewById(R.id.txttitle);
        subjectTitleText = findViewById(R.id.txtSubjectTitle);
        reviewTitleText = findViewById(R.id.txtReviewTitle);

        imageRecycler = findViewById(R.id.rv_image);
        ratingRecycler = findViewById(R.id.rv_rating);

        // Change and remove stay hidden until ImageUploadTask reports a successful upload.
        removePhotoButton.setVisibility(View.GONE);
        changePhotoButton.setVisibility(View.GONE);
        titleText.setText(localizedResources.getString(R.string.travel_details_write_review));
        subjectTitleText.setText(localizedResources.getString(R.string.title));
        reviewTitleText.setText(localizedResources.getString(R.string.travel_review));
        addPhotoButton.setText(localizedResources.getString(R.string.add_photo));
        changePhotoButton.setText(localizedResources.getString(R.string.change_photo));
        removePhotoButton.setText(localizedResources.getString(R.string.remove_photo));
        submitButton.setText(localizedResources.getString(R.string.submit));

        // This must run after the buttons are found and the colour fields are read, because it
        // parses those colours.
        styleSubmitButtons();

        //REVIEW
        final Calendar cal = Calendar.getInstance(); // creates calendar
        final java.util.TimeZone tz = cal.getTimeZone();
        // getRawOffset is in milliseconds and excludes daylight saving, so dividing by 60 and then
        // 1000 gives minutes. For example, UTC+8 gives 28800000 / 60 / 1000 = 480, and the
        // requests then send tz=-480.
        timezoneOffset = tz.getRawOffset() / 60 / 1000;

        // These three run in parallel on the thread pool, and their finishing order is not fixed.
        // ReviewKeyTask is not started here because its URL needs the accessKey that AccessKeyTask
        // fetches.
        new AccessKeyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new HotelDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new RatingLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        addPhotoButton.setOnClickListener(new PickImageClickListener(this));
        changePhotoButton.setOnClickListener(new PickImageClickListener2(this));
        removePhotoButton.setOnClickListener(new WriteReviewClickListener(this));
        submitButton.setOnClickListener(new SubmitReviewClickListener(this));
    }


    /**
     * Fetches the hotel's detail record and keeps only result.post_id. A status other than OK is
     * not treated as a failure: postId keeps its old value and no dialog appears.
     */
    public class HotelDetailTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";

        protected String doInBackground(String... args) {
            // The leading & produces an empty first pair in the form body. The values are sent
            // without URL encoding.
            String parameters = "&company_id=" + companyId + "&hotel_id=" + hotelId;
            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String request = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hoteldetail";
            request = appendLanguageParam(request);
            URL url = null;
            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                // getResponseCode sends the request and waits for the status. For an error status,
                // getInputStream below throws IOException, which lands in the outer catch.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                // readLine drops line breaks, so a multi-line JSON reply is joined into one string
                // before parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                //parse json data
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        postId = jsonResult.getString("post_id");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    // The raw reply is appended to the parser's message, so the dialog shows what
                    // the server actually returned.
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built on the UI thread before the request starts, and onPostExecute
            // dismisses it whatever the outcome.
            dialog = createProgressDialog(baseContext);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result2) {
            super.onPostExecute(result2);
            dialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            }
        }
    }

    /**
     * Posts the stored agent to the profile endpoint and, on status OK, keeps
     * result.profile.access_key. Its onPostExecute is the only place ReviewKeyTask is started, and
     * that happens only when nothing failed.
     */
    public class AccessKeyTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";
        String serverMessage;

        protected String doInBackground(String... args) {
            SharedPreferences prefs = getSharedPreferences("AppCompanyID", Context.MODE_PRIVATE);
            String companyId = prefs.getString("COMPANY_ID", "");
            String parameters = "&agent=" + agent;
            // Only spaces are escaped. For example, agent "a b" is sent as agent=a%20b, while &, +
            // or = in the value go through unescaped.
            parameters = parameters.replace(" ", "%20");
            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String request = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profileForm";
            request = appendLanguageParam(request);
            URL url = null;
            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //parse json data
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("profile");
                        accessKey = jsonObject3.getString("access_key");
                    } else {
                        // The server message is shown as the error, and ReviewKeyTask is not
                        // started.
                        serverMessage = jsonObject.getString("message");
                        failed = true;
                        errorMessage = serverMessage;
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;

        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(final String result2) {
            super.onPostExecute(result2);
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // execute uses AsyncTask's serial executor, unlike the pool used in onCreate. It
                // is called here on the UI thread, where onPostExecute runs.
                new Dashboard_BookingHotel_Write_Review.ReviewKeyTask().execute();
            }
        }
    }

    /**
     * Asks the review service for a review key and an upload token, passing accessKey and the
     * negated timezone offset in the URL. The reply is read as a bare JSON object without a status
     * check, so a missing reviewKey or rtoken is what counts as failure.
     */
    public class ReviewKeyTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";

        protected String doInBackground(String... args) {

            String parameters = "&company_id=" + companyId;
            parameters = parameters.replace(" ", "%20");
            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            // The tz value is the negated local offset. For example, a device at UTC+8 sends
            // tz=-480, and one at UTC-5 sends tz=300.
            String request = "https://reviews.example/business/listing/component/review/review.php?mt=review&isapp=1&tk=" + accessKey + "&tz=" + (-timezoneOffset);
            request = appendLanguageParam(request);
            URL url = null;
            try {
                url = new URL(request);
                // Casting to the plain HttpURLConnection accepts both http and https connections,
                // unlike the HttpsURLConnection casts in the hotel requests.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //parse json data
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    // Both keys are read before either is used. If reviewKey is present but rtoken
                    // is missing, reviewKey is still assigned and the task reports failure.
                    reviewKey = jsonObject.getString("reviewKey");
                    rtoken = jsonObject.getString("rtoken");
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;

        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(final String result2) {
            super.onPostExecute(result2);
            if (failed) {
                showErrorDialog(errorMessage);
            }
        }
    }

    /**
     * Sends the review title, text and image fields to the review service and expects
     * result.review_id back. On success it hands that id to UpdateBookingReviewTask, so the
     * booking is only updated after the review exists.
     */
    public class SubmitReviewTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String accessKey = prefs.getString("access_key", "null");
        String title, reviewText, reviewId;
        String statusFlag = "1";
        String imageUrl = "";
        String thumbnailUrl = "";
        String imageParam, thumbnailParam;
        String errorMessage = "";
        boolean failed = false;

        /**
         * image and thumbnail are stored as given and later appended to the body verbatim after
         * the review text.
         */
        public SubmitReviewTask(String title, String reviewContent, String image, String thumbnail) {
            this.title = title;
            this.reviewText = reviewContent;
            this.imageParam = image;
            this.thumbnailParam = thumbnail;
        }

        protected String doInBackground(String... args) {
            try {
                // Encoding happens before the body is built, so spaces, & and = in the user's text
                // do not split form fields. For example, "Great & clean" becomes Great+%26+clean.
                // If encoding throws, the raw text is sent.
                reviewText = URLEncoder.encode(reviewText, "UTF-8");
                title = URLEncoder.encode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String parameters = "";
            // The image fields are appended as they are, with no separator added here. Each must
            // already begin with its own &name= to be read as a separate form field.
            if (reviewImageUrl.equals("")) {
                parameters = "title=" + title + "&reviewContent=" + reviewText + imageParam + thumbnailParam;
            } else {
                parameters = "title=" + title + "&reviewContent=" + reviewText + imageParam + thumbnailParam + reviewImageUrl + thumbnailImageUrl;
            }

            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            // the activity's access key goes into the URL, not the one stored in the preferences
            String request = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_action_tp_ct_id_pf_tk_rk&rVal=update_post-review_6_5_" + postId + "_t0409_" + Dashboard_BookingHotel_Write_Review.this.accessKey + "_" + reviewKey + "&review_id=1";
            // The URL above embeds postId and reviewKey, so HotelDetailTask and ReviewKeyTask must
            // both have finished before this runs. Java would otherwise concatenate an unset field
            // as the text null.
            request = appendLanguageParam(request);
            URL url = null;
            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(" review_id result " + response.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    // review_id is read from the result object. A reply without it is reported
                    // through the dialog together with the raw body.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    reviewId = jsonObject2.getString("review_id");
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
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(baseContext);
            dialog.show();
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // This dialog is dismissed before the next task starts, and UpdateBookingReviewTask
            // shows its own.
            dialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                new UpdateBookingReviewTask(reviewId).execute();
            }
        }
    }

    /**
     * Records the new review id against the booking on the hotel API. The reply is only printed,
     * never parsed, so any reply that arrives counts as success and the activity finishes.
     */
    public class UpdateBookingReviewTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String accessKey = prefs.getString("access_key", "null");
        String statusFlag = "1";
        String errorMessage = "";
        boolean failed = false;
        String reviewId;

        public UpdateBookingReviewTask(String reviewId) {
            this.reviewId = reviewId;
        }

        protected String doInBackground(String... args) {
            // Every value goes into the body unencoded. An agent or id containing & or = would
            // therefore change the parsed fields.
            String parameters = "&company_id=" + companyId + "&hotel_id=" + hotelId + "&booking_id=" + bookingId + "&agent=" + agent + "&review_id=" + reviewId;
            byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String request = getResources().getString(R.string.app_url_api_hotel) + "?form=bookingapps&action=updateBookingReviewV2";
            request = appendLanguageParam(request);
            System.out.println(request);
            URL url = null;
            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("json from addddd: " + response.toString());
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(baseContext);
            dialog.show();
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // finish closes this screen once the booking update has gone through, returning to
                // whatever launched it.
                finish();
            }
        }
    }

    //helper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the picker result. Each picked path gets a compressed copy, a path to upload and
        // a preview URI, and then one ImageUploadTask sends them all. Any other result leaves
        // returnValue empty, so nothing below runs and the previous photos stay as they were.
        super.onActivityResult(requestCode, resultCode, data);
        //paths to upload
        ArrayList<String> files = new ArrayList<>();
        //selected image paths
        ArrayList<String> returnValue = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one this method treats as the image picker, whose paths arrive
            // under Pix.IMAGE_RESULTS.
            if (requestCode == 1) {
                returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            }
        }
        //compress and upload the selected images
        if (returnValue.size() > 0) {
            for (int i = 0; i < returnValue.size(); i++) {
                System.out.println(" bbbbbbbbbb " + returnValue.get(i));
            }
            files.clear();
            // empty photo array list
            selectedImages.clear();
            // compress each image into a new file
            for (int i = 0; i < returnValue.size(); i++) {
                // Both branches do the same work. The branch for paths without "emulated" first
                // asks for storage write permission.
                if (returnValue.get(i).contains("emulated")) {
                    // compress pictures
                    File compressedBitmap = compressImage(new File(returnValue.get(i)), i);
                    // turn into uri
                    Uri newUri = Uri.fromFile(compressedBitmap != null ? compressedBitmap : new File(returnValue.get(i)));
                    File file = new File(returnValue.get(i));
                    // get uri from file
                    Uri oldUri = Uri.fromFile(file);
                    System.out.println("newwwwwwwww " + newUri + " old " + oldUri);
                    String s = newUri.toString();
                    // This cuts the first eight characters from the file URI string and checks
                    // whether a file exists at what remains. If none does, the picked file's URI
                    // string, cut the same way, is queued instead.
                    String s2 = s.substring(8);
                    File newFile = new File(s2);
                    if (newFile.exists()) {
                        files.add(s2);
                    } else {
                        files.add(oldUri.toString().substring(8));
                    }
                    // The preview lists the compressed copy's URI when one was made, even when the
                    // picked file is the one uploaded.
                    selectedImages.add(newUri);
                } else {
                    // requestPermissions returns at once and the answer arrives later under
                    // request code 23. Compression below therefore runs in this pass whatever the
                    // user decides.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                23);
                    }
                    // compress pictures
                    File compressedBitmap = compressImage(new File(returnValue.get(i)), i);
                    // turn into uri
                    Uri newUri = Uri.fromFile(compressedBitmap != null ? compressedBitmap : new File(returnValue.get(i)));
                    File file = new File(returnValue.get(i));
                    // get uri from file
                    Uri oldUri = Uri.fromFile(file);
                    System.out.println("newwwwwwwww " + newUri + " old " + oldUri);
                    String s = newUri.toString();
                    String s2 = s.substring(8);
                    File newFile = new File(s2);
                    if (newFile.exists()) {
                        files.add(s2);
                    } else {
                        files.add(oldUri.toString().substring(8));
                    }
                    selectedImages.add(newUri);
                }
            }
            //now upload files
            Dashboard_BookingHotel_Write_Review.ImageUploadTask uploadTask = new Dashboard_BookingHotel_Write_Review.ImageUploadTask(files);
            uploadTask.execute();
        }


    }


    /**
     * Writes a downscaled JPEG copy of the image to saved_images under external storage and
     * returns that file. Any exception, such as an unreadable file, an undecodable image or a
     * write failure, makes it return null, and the callers then fall back to the original.
     */
    public File compressImage(File file, int count) {
        try {
            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            //o.inJustDecodeBounds is used in order to get the actual size of our image without having to actually decode it into pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            //Creates a FileInputStream by opening a connection to an actual file, the file named by the File object file in the file system.
            FileInputStream inputStream = new FileInputStream(file);
            //read the image bounds only
            android.graphics.BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Scale doubles while both halved dimensions stay at least 75 pixels. For 4000 by
            // 3000, the checks pass at scales 1, 2, 4, 8 and 16, and fail at 32 because 4000/32/2
            // = 62. That leaves scale 32.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Decoding with that power-of-two sample size shrinks each side by the scale. For
            // example, scale 32 turns 4000 by 3000 into about 125 by 94.
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
            // save the compressed copy as a new file
            String path2 = Environment.getExternalStorageDirectory().getAbsolutePath();
            File outputDirectory = new File(path2 + "/saved_images");
            outputDirectory.mkdirs();
            // The count suffix keeps images from the same pick apart even when they are written
            // within the same second. FileOutputStream replaces any file already at that name.
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_" + count + ".jpg";
            File outputFile = new File(outputDirectory, imageFileName);
            FileOutputStream fos = new FileOutputStream(outputFile);
            // Quality 100 keeps full JPEG quality, so the size reduction comes only from the
            // sampling above.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return outputFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uploads all queued files in one multipart POST. reviewKey in the URL and rtoken as a form
     * field authorise it, and postId selects the target folder.
     */
    public class ImageUploadTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        ArrayList<String> images = new ArrayList<String>();
        boolean failed = false;
        String errorMessage = "";
        List<String> response;

        public ImageUploadTask(ArrayList<String> images) {
            this.images = images;
        }


        @Override
        protected String doInBackground(String... strings) {
            String charset = "UTF-8";
            String requestURL = "https://files.example/uploads3/imgUpload.php?rq=upload&platform=travelw&rkey=" + reviewKey + "&utype=review&filepath=upload/" + postId + "/review&target=" + postId + "&jquerylibraries=0";
            try {
                MultipartUploader multipart = new MultipartUploader(requestURL, charset);
                multipart.addFormField("rtoken", rtoken);

                for (int i = 0; i < images.size(); i++) {
                    System.out.println(" IMAGE " + images.get(i));
                    String imageFilePath = images.get(i);
                    // The paths were cut from URI strings, so encoded spaces are turned back into
                    // real ones before the file is opened.
                    imageFilePath = imageFilePath.replace("%20", " ");
                    multipart.addFilePart("fileUpload[]", new File(imageFilePath));
                }
                response = multipart.finishUpload();
                System.out.println("SERVER REPLIED: " + response);
                // Each line overwrites the last, so only the final line of the reply is kept for
                // parsing.
                for (String line : response) {
                    System.out.println(line);
                    uploadedImageResponse = line;
                }
            } catch (IOException ex) {
                System.err.println(ex);
                failed = true;
                errorMessage = ex.getMessage();
            }
            return "" + uploadCount + "";
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(baseContext);
            dialog.show();
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                System.out.println(" kkk " + uploadedImageResponse);
                // The server reports an oversized upload as this text instead of an error status.
                // The preview list is emptied and the buttons stay as they were.
                if (uploadedImageResponse.contains("Failed to upload Image(s)!")) {
                    Toast.makeText(getApplicationContext(), "Image size too big", Toast.LENGTH_LONG).show();
                    selectedImages.clear();
                } else {
                    removePhotoButton.setVisibility(View.VISIBLE);
                    changePhotoButton.setVisibility(View.VISIBLE);
                    addPhotoButton.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.VISIBLE);
                    // The adapter shares the selectedImages list object itself, so a later clear
                    // or rebuild of that list changes what it holds.
                    imageRecycler.setAdapter(new ReviewImageAdapter(baseContext, selectedImages));
                    imageRecycler.setLayoutManager(new LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false));

                    try {
                        // A reply that is not JSON leaves reviewImageUrl empty and shows an error
                        // dialog.
                        JSONObject jsonObject = new JSONObject(uploadedImageResponse);
                        reviewImageUrl = jsonObject.getString("reviewImg");
                        thumbnailImageUrl = jsonObject.getString("thumbnailImg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(e.getMessage() + uploadedImageResponse);
                    }
                }
            }
            // The dismissal comes after every branch, so the dialog closes on failure, on a size
            // error and on success.
            dialog.dismiss();
        }
    }

    /**
     * Shows each picked image as a cropped thumbnail in the horizontal preview row.
     */
    public class ReviewImageAdapter extends RecyclerView.Adapter<ReviewImageAdapter.ReviewImageViewHolder> {
        ArrayList<Uri> imageUris;
        Context context;
        public ReviewImageAdapter(Context context, ArrayList<Uri> imageUris) {
            this.imageUris = imageUris;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ReviewImageViewHolder holder, int position) {
            String url = imageUris.get(position).toString();
            // Each URI string is loaded through Picasso. fit waits until the view is measured,
            // then resizes to it, and centerCrop fills the view by trimming the overflow.
            com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(url);
            builder.fit();
            builder.centerCrop();
            builder.into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return imageUris.size();
        }

        @Override
        public ReviewImageAdapter.ReviewImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, and the view holder finds its image view by
            // id.
            View view = mInflater.inflate(R.layout.cardview_review_image, null);
            return new ReviewImageAdapter.ReviewImageViewHolder(view);
        }

        public class ReviewImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;


            public ReviewImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_review);
            }
        }
    }

    /**
     * Lists the rating categories, each with a title and a rating bar, over the same list object
     * the activity holds.
     */
    public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {
        ArrayList<RatingItem> ratingItems;
        Context context;

        public RatingAdapter(Context context, ArrayList<RatingItem> ratingItems) {
            this.ratingItems = ratingItems;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RatingViewHolder holder, int position) {
            final RatingItem ratingItem = ratingItems.get(position);
            holder.titleView.setText(ratingItem.getName());
            // A fresh listener replaces the previous one on each bind. A recycled row therefore
            // carries the item and position it is currently showing.
            holder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, holder, ratingItem, position));
        }

        @Override
        public int getItemCount() {
            return ratingItems.size();
        }

        @Override
        public RatingAdapter.RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.cardview_review_rating, null);
            return new RatingAdapter.RatingViewHolder(view);
        }

        /**
         * Replaces the entry at position with a new RatingItem holding name, id and rating.
         * Because ratingItems is the activity's own list, the new rating is visible there too. The
         * rating is kept as a string.
         */
        public void updateRating(String name, String id, String rating, int position) {
            RatingItem ratingItem = new RatingItem();
            ratingItem.setName(name);
            ratingItem.setId(id);
            ratingItem.setRating(rating);
            ratingItems.set(position, ratingItem);
            System.out.println(" ratinnnggg tukarr for " + ratingItems.get(position).getName() + "  " + ratingItems.get(position).getRating());
        }

        public class RatingViewHolder extends RecyclerView.ViewHolder {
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
     * Holds one rating category. RatingLoadTask sets only id and name, so rating stays null until
     * updateRating replaces the item.
     */
    public class RatingItem {
        String name, id, rating;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRating() {
            return rating;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }
    }

    /**
     * Fetches the rating categories with a GET request as a JSON array of objects with id and
     * name, rebuilds ratingItems from them, and then binds RatingAdapter. If any element lacks
     * either key, the whole load fails and a dialog is shown.
     */
    public class RatingLoadTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean failed = false;
        String errorMessage = "";

        protected String doInBackground(String... args) {
            String request = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct&rVal=info_ratingType_6_5&tz=" + (-timezoneOffset);
            request = appendLanguageParam(request);
            System.out.print(request);
            URL url = null;
            try {
                url = new URL(request);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //parse json data
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response.toString());
                    // Clearing and refilling happen in the background before any adapter exists,
                    // since the adapter is created only in onPostExecute.
                    ratingItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RatingItem ratingItem = new RatingItem();
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        System.out.println("id " + id + " " + name);
                        ratingItem.setId(id);
                        ratingItem.setName(name);
                        ratingItems.add(ratingItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(baseContext);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result2) {
            super.onPostExecute(result2);
            dialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // A vertical list with one row per category.
                ratingRecycler.setLayoutManager(new LinearLayoutManager(baseContext));
                ratingRecycler.setAdapter(new RatingAdapter(baseContext, ratingItems));
            }
        }
    }

    //toolbar
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The menu item toggles the drawer anchored on the right, opening it when closed and closing
     * it when open.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle the right-hand drawer
        int id = item.getItemId();
        if (id == R.id.menuRight) {
            if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                this.drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                this.drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    public void onPause() {
        super.onPause();
    }

    /**
     * The language is read again on every resume, so a change made on another screen applies to
     * requests and resources here. The drawer is rebuilt each time with the login status captured
     * in onCreate.
     */
    public void onResume() {
        super.onResume();
        //get languages
        //preferences
        SharedPreferences prefs3 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs3.getString("language", "en");
        //current
        LocaleHelper.getLanguage(baseContext).equalsIgnoreCase(languageCode);
        // get resources
        localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        localizedResources = localizedContext.getResources();
        //drawer setup
        DrawerMenuController drawerSetup = new DrawerMenuController();
        drawerSetup.init( baseContext , drawerRecycler , additionalDrawerRecycler , loginStatus , drawerLayout );
        //check the logged-in agent
        if (loginStatus.equals("1")) {
            showRatingPrompt();
        }
    }

    /**
     * Styles the four buttons as rounded rectangles. The eight radii are x and y pairs for the
     * four corners, 10 pixels each. Submit uses the secondary colour, and the photo buttons use
     * the primary colour.
     */
    private void styleSubmitButtons() {
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        gdDefault.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gdDefault.setColor(Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(gdDefault);
        submitButton.setTextColor(Color.parseColor(buttonColor));
        // applyButtonStyle redoes the same submit styling with a fresh drawable.
        applyButtonStyle(submitButton, secondaryColor, buttonColor);
        applyButtonStyle(addPhotoButton, primaryColor, buttonColor);
        applyButtonStyle(changePhotoButton, primaryColor, buttonColor);
        applyButtonStyle(removePhotoButton, primaryColor, buttonColor);
    }

    /**
     * color fills the background and color2 sets the text. Both must be strings that
     * Color.parseColor accepts.
     */
    public void applyButtonStyle(Button button, String color, String color2) {
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        gdDefault.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gdDefault.setColor(Color.parseColor(color));
        button.setBackgroundDrawable(gdDefault);
        button.setTextColor(Color.parseColor(color2));
    }

    /**
     * Shows the message with a blank title and a single OK button. The button's listener receives
     * this activity.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(baseContext);
        dialog.setTitle(" ");
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new CancelReviewDialogListener(this));
        dialog.show();
    }

    /**
     * Re-reads the stored language on each call and adds it as a query parameter. For example,
     * "…?form=profileForm" becomes "…?form=profileForm&lang=en". An empty code or the text "null"
     * leaves the URL unchanged. Each caller's URL already contains "?", so joining with & keeps
     * the query valid.
     */
    public String appendLanguageParam(String request) {
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs.getString("language", "en");

        if (languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")) {
            return request;
        } else {
            return request + "&lang=" + languageCode;
        }
    }



    /**
     * Calls LoginHelper.check only when the stored agent is neither empty nor the text "null".
     */
    private void showRatingPrompt() {

        SharedPreferences prefs2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = prefs2.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check( baseContext);
        }
    }


    /**
     * Builds a progress dialog that the back button cannot cancel, with a transparent background
     * and a custom layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // The dialog is shown before its content view is set. A BadTokenException, thrown when
            // the window cannot be attached, is swallowed and the dialog is still returned;
            // callers then call show again.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


}
