/*
 * Shows the travel reviews of one place: a per-category star list with an overall percentage, and
 * a review list with photos, replies and useful counts. Review and rating data arrive as JSON
 * text, first through the fragment arguments and later from HTTP GET tasks, and parseReviews and
 * parseRatings turn it into the reviews and ratings lists that the RecyclerView adapters display.
 * Network work runs in AsyncTask.doInBackground, which stores raw text in shared fields; parsing
 * and view updates happen in onPostExecute on the UI thread. Posting a reply or tapping useful
 * reloads everything through the chain ReviewSummaryTask, GuideFetchTask, JsonValidateTask and
 * ReviewRefreshTask, while the sort buttons run only the last step. Write actions need login
 * status "1" and send the stored access key.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create through newInstance so onCreate finds its argument keys. Views, theme colors, localized
 * resources, login status and access key are filled in onCreateView, so the tasks, listeners and
 * adapters below expect the view to exist before they run.
 */
public class TravelReviewFragment extends androidx.fragment.app.Fragment {

    RecyclerView starRecycler, reviewRecycler;
    Button moreButton, writeReviewEmptyButton;
    TextView overallRatingText, reviewCountText;

    /**
     * Owned by the fragment and handed by reference to every RatingAdapter and ReviewAdapter; the
     * parse methods clear and refill these same instances rather than replacing them.
     */
    ArrayList<RatingSummary> ratings = new ArrayList<>();
    ArrayList<Review> reviews = new ArrayList<>();
    /**
     * Raw response text: set from the arguments in onCreate, then overwritten in doInBackground by
     * the listing tasks (reviewJson) and by ReviewSummaryTask (ratingJson), and parsed on the UI
     * thread by the parse methods.
     */
    String reviewJson = "";
    String ratingJson = "";

    /**
     * Hex color strings from the AppColorTheme preferences, each defaulting to the text "null";
     * primaryColor, secondaryColor and buttonColor are passed to Color.parseColor when styling
     * buttons and the reply sheet.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparentValue;

    /**
     * searchBy and placeId are inserted into every review URL; placeId also forms a path segment
     * of the guide URL.
     */
    int searchBy;
    String placeId;
    String placeName;
    String postName;

    /**
     * Rating header and sort-button row, hidden by parseReviews when the parsed list is empty and
     * shown again otherwise.
     */
    RelativeLayout ratingBigLayout, buttonLayout;

    /**
     * Sum of per-category percentages built by parseRatings and reset to zero at the start of each
     * summing pass.
     */
    double ratingSum = 0.00;

    /**
     * hostActivity is captured in onCreateView and backs the reply dialog and the error alerts;
     * localizedContext and resources carry the chosen app language, and the user-facing strings
     * below are read from resources.
     */
    Context hostActivity;
    Context localizedContext;
    Resources resources;
    String language;

    /**
     * Login flag read once in onCreateView; the reply, write and useful listeners act only when it
     * equals "1" and otherwise open the login flow.
     */
    String status;
    LoginPage loginPage;


    /**
     * Access key from the LoginItemUser preferences, sent with the reply and useful requests; it
     * defaults to the text "null".
     */
    String accessKey;

    /**
     * Sort and write buttons with their labels; the sort listeners recolor these backgrounds to
     * mark the chosen order.
     */
    RelativeLayout usefulButton, latestButton, writeButton;
    TextView usefulText, latestText, writeText;

    TextView messageText;

    /**
     * Empty-state panel, shown by parseReviews only when no review was parsed.
     */
    LinearLayout noItemLayout;

    /**
     * Sort key appended to the listing URL by ReviewRefreshTask; the two sort listeners set it to
     * "useful" or "latest" before each refresh.
     */
    String sortOrder = "useful";

    /**
     * Both are set from the same "count" value in parseReviews; reviewCount bounds the parse loop
     * and reviewTotalCount is shown in reviewCountText. Both stay 0 until parseReviews reads that
     * count.
     */
    int reviewCount;
    int reviewTotalCount;

    /**
     * Set in onCreateView and sent negated as the tz parameter of the reply and useful requests.
     */
    int timezoneOffsetMinutes;

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * the data travels in the arguments bundle set by newInstance.
     */
    public TravelReviewFragment() {
    }

    /**
     * Hides the write button and gives the sort buttons and the empty-state button their
     * backgrounds. Runs from onCreateView after the view lookups and after secondaryColor and
     * buttonColor are read, since it uses both.
     */
    public void styleButtons(){

        writeButton.setVisibility(View.GONE);

        // Five layers drawn bottom to top: four grey ones and a white one on top, which covers
        // everything except the edges it is inset from.
        Drawable[] layers = new Drawable[5];
        layers[0] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[1] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[2] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[3] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[4] = new ColorDrawable(getActivity().getResources().getColor(R.color.white));

        // setLayerInset takes the index, then left, top, right and bottom insets in pixels. The
        // white layer inset 0, 1, 1, 1 leaves a 1-pixel grey line along the top, right and bottom
        // edges and none on the left.
        LayerDrawable layerDrawable1 = new LayerDrawable(layers);
        layerDrawable1.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable1.setLayerInset(1, 1, 0, 0, 1);
        layerDrawable1.setLayerInset(2, 1, 1, 0, 0);
        layerDrawable1.setLayerInset(3, 1, 1, 1, 0);
        layerDrawable1.setLayerInset(4, 0, 1, 1, 1);



        latestButton.setBackgroundDrawable(layerDrawable1);
        writeButton.setBackgroundDrawable(layerDrawable1);

        // Fresh ColorDrawable copies of the same colors, so the useful button's background uses
        // its own layer objects instead of those already set on the other two buttons.
        Drawable[] layers2 = new Drawable[5];
        for (int i = 0; i < layers.length; i++) {
            layers2[i] = new ColorDrawable(((ColorDrawable) layers[i]).getColor());
        }
        LayerDrawable layerDrawable4 = new LayerDrawable(layers2);
        // Differs from the first set only in layer 0's right inset; layers 1 and 2 still reach the
        // right edge, so the visible grey border comes out the same.
        layerDrawable4.setLayerInset(0, 0, 0, 1, 0);
        layerDrawable4.setLayerInset(1, 1, 0, 0, 1);
        layerDrawable4.setLayerInset(2, 1, 1, 0, 0);
        layerDrawable4.setLayerInset(3, 1, 1, 1, 0);
        layerDrawable4.setLayerInset(4, 0, 1, 1, 1);

        usefulButton.setBackgroundDrawable(layerDrawable4);

        // Rounded rectangle with a 10-pixel radius on all four corners, filled with
        // secondaryColor; the button text takes buttonColor.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        float[] corners = {10, 10, 10, 10, 10, 10, 10, 10};
        gd.setCornerRadii(corners);
        gd.setColor(Color.parseColor(secondaryColor));
        writeReviewEmptyButton.setBackgroundDrawable(gd);

        writeReviewEmptyButton.setTextColor(Color.parseColor(buttonColor));
    }

    /**
     * Rebuilds reviews from reviewJson and toggles the empty-state views. Expects an object whose
     * review_details holds a count plus one entry per review keyed "0", "1" and so on. Each
     * entry's ratings are averaged and divided by 20 onto the 0 to 5 star scale, and its images,
     * replies and useful marks are collected into a Review. Any JSONException ends parsing and is
     * only printed.
     */
    public void parseReviews(){
        try {
            JSONObject jsonObject = new JSONObject(reviewJson);
            JSONObject data = jsonObject.getJSONObject("review_details");
            reviewCount = data.getInt("count");

            reviewTotalCount = data.getInt("count");

            System.out.println(data);
            System.out.println(reviewCount);

            // Cleared in place so a repeated parse does not duplicate entries; the adapters hold
            // this same list.
            reviews.clear();

            // Entries are looked up by their index as a string key; if one is missing,
            // getJSONObject throws and none of the reviews after it are added.
            for (int i = 0; i < reviewCount; i++){
                Review review = new TravelReviewFragment.Review();

                JSONObject details = data.getJSONObject(i + "");
                int id = details.getInt("id");
                int reviewType = details.getInt("review_type");
                int foreignId = details.getInt("foreign_id");
                String itemType = details.getString("item_type");

                String rating = "";
                // The server sends the text false when a review has no ratings, and that review
                // rates 0. For an array, getString returns the array's text, which never equals
                // "false", so the else branch reads it as an array.
                if (details.getString("ratings").equals("false")){
                    rating = "0";
                }
                else {
                    JSONArray ratingJsonArray = details.getJSONArray("ratings");
                    double ratingNumbers = 0.00;
                    for (int j = 0; j < ratingJsonArray.length(); j++){
                        JSONObject ratingObject = ratingJsonArray.getJSONObject(j);
                        String ratingValue = ratingObject.getString("value");
                        // Null values add nothing to the sum but still count in the divisor:
                        // values 80, 100 and null give 180 / 3 = 60, that is 3.0 stars.
                        if (ratingValue.equals("null") || ratingValue.equals("(null)")){

                        }
                        else {
                            ratingNumbers += Double.parseDouble(ratingValue);
                        }

                    }

                    double value = ratingNumbers / (double) ratingJsonArray.length();

                    // Dividing by 20 maps the 0 to 100 average onto five stars: values 80 and 100
                    // average 90, stored as the text "4.5", which ReviewAdapter parses back with
                    // Float.parseFloat.
                    rating = value / 20 + "";

                }


                String title = details.getString("title");

                // Both literal null spellings become an empty string so the card shows no
                // placeholder text.
                if (title.equals("null") || title.equals("(null)")){
                    title = "";
                }

                String description = details.getString("description");

                if (description.equals("null") || description.equals("(null)")){
                    description = "";
                }

                String reviewBy = details.getString("review_by");
                String reviewRole = details.getString("review_role");
                String firstName = details.getString("firstname");
                String lastName = details.getString("lastname");

                String imageUrl = details.getString("image_url");

                ArrayList<String> imageUrlString = new ArrayList<>();

                // Missing images are stored as a one-element list holding the text "null", which
                // ReviewAdapter checks for. Any other value must be a JSON array of paths, or
                // getJSONArray throws and parsing stops.
                if (imageUrl.equals("null")){
                    imageUrlString.add("null");
                }
                else if (imageUrl.equals("none")){
                    imageUrlString.add("null");
                }
                else {
                    JSONArray imageUrlArray = details.getJSONArray("image_url");
                    for (int j = 0; j < imageUrlArray.length(); j++){
                        String url = imageUrlArray.getString(j);
                        imageUrlString.add(url);
                    }
                }

                String thumbnailUrl = details.getString("thumbnail_url");

                ArrayList<String> thumbnailUrlString = new ArrayList<>();

                // Same sentinel rule as image_url; these are the paths ReviewImageAdapter loads,
                // and whether ReviewAdapter shows a photo row depends on them.
                if (thumbnailUrl.equals("null")){
                    thumbnailUrlString.add("null");
                }
                else if (thumbnailUrl.equals("none")){
                    thumbnailUrlString.add("null");
                }
                else {
                    JSONArray thumbnailUrlArray = details.getJSONArray("thumbnail_url");
                    for (int j = 0; j < thumbnailUrlArray.length(); j++){
                        String url = thumbnailUrlArray.getString(j);
                        thumbnailUrlString.add(url);
                    }
                }

                String companyId = details.getString("company_id");
                String merchantId = details.getString("merchant_id");

                // This local shadows the login status field, so the fragment's status, which the
                // click listeners test, is left untouched.
                String status = details.getString("status");
                String updatedDate = details.getString("updated_date");

                String numUseful = details.getString("num_useful");

                String fiCode = details.getString("fi");

                // reply is an object holding two arrays, reply and useful; if either key is
                // missing, getJSONObject or getJSONArray throws and the whole parse stops at this
                // review.
                JSONObject replyObject = details.getJSONObject("reply");
                JSONArray replyArray = replyObject.getJSONArray("reply");
                JSONArray usefulArray = replyObject.getJSONArray("useful");

                // A fresh list per review, so replies never carry over from one review to the
                // next.
                ArrayList<ReviewReply> replies = new ArrayList<>();
                replies.clear();

                if (replyArray.length() == 0){


                }
                else {
                    for (int j = 0; j < replyArray.length(); j++){
                        JSONObject replyDetails = replyArray.getJSONObject(j);

                        ReviewReply reviewReply = new ReviewReply();

                        int replyId = replyDetails.getInt("id");
                        int replyPlatform = replyDetails.getInt("platform");
                        int replyReviewType = replyDetails.getInt("review_type");
                        int replyForeignId = replyDetails.getInt("foreign_id");
                        String replyTitle = replyDetails.getString("title");
                        String replyDescription = replyDetails.getString("description");

                        String replyRating = "";


                        String replyRatings = replyDetails.getString("ratings");

                        String replyReviewBy = replyDetails.getString("review_by");
                        String replyReviewKey = replyDetails.getString("review_key");
                        String replyReviewRole = replyDetails.getString("review_role");
                        String replyUpdatedDate = replyDetails.getString("updated_date");
                        String replyFirstName = replyDetails.getString("firstname");
                        String replyLastName = replyDetails.getString("lastname");

                        // An empty or false ratings value gives 0; otherwise the array is averaged
                        // onto the star scale as for reviews.
                        if (replyRatings.equals("") || replyRatings.equals("false")){
                            replyRating = "0";
                        }
                        else {
                            JSONArray ratingJsonArray = replyDetails.getJSONArray("ratings");
                            double replyRatingNumber = 0;
                            for (int k = 0; k < ratingJsonArray.length(); k++){
                                JSONObject ratingValue = ratingJsonArray.getJSONObject(k);
                                // optInt yields 0 for a missing or non-numeric value, and that 0
                                // still counts in the divisor: values 60 and a missing one give
                                // 30, that is 1.5 stars.
                                replyRatingNumber += ratingValue.optInt("value");
                            }
                            double value = replyRatingNumber / ratingJsonArray.length();
                            replyRating = value / 20 + "";
                        }

                        reviewReply.setId(replyId);
                        reviewReply.setPlatform(replyPlatform);
                        reviewReply.setReviewType(replyReviewType);
                        reviewReply.setForeignId(replyForeignId);
                        reviewReply.setTitle(replyTitle);
                        reviewReply.setDescription(replyDescription);
                        reviewReply.setRating(replyRating);
                        reviewReply.setReviewBy(replyReviewBy);
                        reviewReply.setReviewKey(replyReviewKey);
                        reviewReply.setReviewRole(replyReviewRole);
                        reviewReply.setUpdatedDate(replyUpdatedDate);
                        reviewReply.setFirstName(replyFirstName);
                        reviewReply.setLastName(replyLastName);
                        replies.add(reviewReply);
                    }
                }

                // Names of the users who marked the review useful, taken from each review_by.
                ArrayList<String> usefulByArray = new ArrayList<>();

                if (usefulArray.length() == 0){

                }
                else {
                    for (int j = 0; j < usefulArray.length(); j++){
                        JSONObject usefulObj = usefulArray.getJSONObject(j);
                        String usefulObjName = usefulObj.getString("review_by");
                        usefulByArray.add(usefulObjName);
                    }
                }
                // The reply and useful counters on each card are these array lengths, while
                // num_useful is kept as received.
                int replyCount = replyArray.length();
                int usefulCount = usefulArray.length();

                review.setId(id);
                review.setReviewType(reviewType);
                review.setForeignId(foreignId);
                review.setItemType(itemType);
                review.setRating(rating);
                review.setTitle(title);
                review.setDescription(description);
                review.setReviewBy(reviewBy);
                review.setReviewRole(reviewRole);
                review.setImageUrls(imageUrlString);
                review.setThumbnailUrls(thumbnailUrlString);
                review.setCompanyId(companyId);
                review.setMerchantId(merchantId);
                review.setStatus(status);
                review.setUpdatedDate(updatedDate);
                review.setNumUseful(numUseful);
                review.setFiCode(fiCode);
                review.setReplyCount(replyCount);
                review.setUsefulCount(usefulCount);
                review.setReplies(replies);
                review.setUsefulBy(usefulByArray);
                review.setFirstName(firstName);
                review.setLastName(lastName);
                reviews.add(review);
            }
            // With no reviews only the empty-state panel shows; otherwise the rating header and
            // sort buttons show and the panel hides.
            if (reviews.size() == 0){
                noItemLayout.setVisibility(View.VISIBLE);
                ratingBigLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
            else {
                noItemLayout.setVisibility(View.GONE);
                ratingBigLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }

        }

        catch (JSONException e){
            // After a failure, reviews keeps whatever entries were added before it and the
            // visibility toggle above does not run.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds ratings from ratingJson, a top-level array of category objects with totals and
     * counts, then writes the overall percentage into overallRatingText. Each category contributes
     * its total divided by its count, read as a percentage, and the overall value is the mean over
     * all categories.
     */
    public void parseRatings(){
        try {
            JSONArray jsonArray = new JSONArray(ratingJson);

            // Cleared in place for the same reason as reviews: RatingAdapter instances hold this
            // list.
            ratings.clear();

            for (int i = 0; i < jsonArray.length(); i++){
                RatingSummary ratingSummary1 = new RatingSummary();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String reviewType = jsonObject.getString("review_type");
                String category = jsonObject.getString("category");
                int ratingInt = jsonObject.getInt("rating_type");
                String ratingTypeDesc = jsonObject.getString("rating_type_desc");
                int ratingTotal = jsonObject.getInt("rating_total");
                int ratingCount = jsonObject.getInt("rating_count");
                int actualCount = jsonObject.getInt("actual_rating_count");

                ratingSummary1.setReviewType(reviewType);
                ratingSummary1.setCategory(category);
                ratingSummary1.setRatingType(ratingInt);
                ratingSummary1.setRatingTypeDesc(ratingTypeDesc);
                ratingSummary1.setTotal(ratingTotal);
                ratingSummary1.setCount(ratingCount);
                ratingSummary1.setActualCount(actualCount);
                ratings.add(ratingSummary1);

            }
            // Reset before summing so repeated calls, one per refresh, do not accumulate.
            ratingSum = 0;
            for (int i = 0; i < ratings.size(); i++){
                RatingSummary ratingSummary = ratings.get(i);
                // Zero-total categories add nothing but stay in the divisor below: categories at
                // 90 and 0 give 45.00%.
                if (ratingSummary.getTotal() == 0){

                }
                else {
                    double value = ratingSummary.getTotal() / (double) ratingSummary.getCount();
                    ratingSum += value;
                }

            }
            // For example, categories at 450/5 = 90 and 400/5 = 80 give a ratingSum of 170, which
            // is 85.00% or 4.25 on the star scale. An empty array reads 0.00%.
            double ratingAverage100 = ratings.size() == 0 ? 0 : ratingSum / (double) ratings.size();
            double ratingAverage5 = ratingSum / (double) 20 / (double) ratings.size();
            String stringRating = String.format(Locale.US, "%.1f", ratingAverage5);
            // Locale.US keeps the decimal point a dot whatever the device locale; for instance
            // 72.5 prints as 72.50%.
            overallRatingText.setText(resources.getString(R.string.overall_rating) + ": " + String.format(Locale.US, "%.2f", ratingAverage100) + "%");
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the review listing for the filter given at construction and rebuilds the review list
     * only; the rating list and its adapter stay as they are. A blocking progress dialog shows
     * while it runs.
     */
    public class ReviewListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String filter;
        String errorMessage = "";

        public ReviewListTask(String filter){
            this.filter = filter;
        }

        @Override
        protected String doInBackground(String... params) {

            String langaugeParam = "";

            // For Chinese the URL gets lang=3 here, and appendLanguage then adds lang=zh as well,
            // so both parameters are sent.
            if (language.equals("zh")){
                langaugeParam = "&lang=3";
            }
            // rVal packs its values joined by underscores; searchBy, placeId and filter fill their
            // positions in it.
            String url = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf_sort&rVal=info_detailsListing_6_" + searchBy + "_" + TravelReviewFragment.this.placeId + "_t0409_" + filter + langaugeParam;
            // java.net.URL does not escape characters, so spaces are encoded by hand: a placeId of
            // "a b" becomes "a%20b". Other reserved characters pass through unchanged.
            url = url.replace(" ", "%20");

            url = appendLanguage(url);

            String ResultData="";
            HttpURLConnection con = null;
            BufferedReader in = null;

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");


                // getResponseCode sends the request; for an error status getInputStream below
                // throws an IOException, which lands in the catch and sets failed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                // readLine drops line breaks, so the body is joined into one line; JSON text
                // parses the same either way.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                ResultData=response.toString();

                // Stored in the shared field here on the worker thread and parsed in
                // onPostExecute, which runs on the UI thread after this method returns.
                reviewJson = ResultData;

            }
            catch (IOException e){

                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            finally {
                closeQuietly(in, con);
            }


            // The result travels through reviewJson and the failed flag, so the return value is
            // not used.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created and shown on the UI thread before doInBackground starts, and dismissed first
            // thing in onPostExecute.
            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String ResultData) {
            super.onPostExecute(ResultData);

            progressDialog.dismiss();

            // On failure the IOException message is shown and the current lists stay as they were.
            if (failed){
                showAlert(errorMessage);
            }
            else {
                parseReviews();
                // A new adapter over the same reviews list redraws every row.
                reviewRecycler.setAdapter(new ReviewAdapter(getActivity() , reviews));
                reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Shows the count read by parseReviews between the localized from and review
                // words.
                reviewCountText.setText(resources.getString(R.string.from) + " " + reviewTotalCount + " " + resources.getString(R.string.travel_review));
            }

        }
    }

    /**
     * First step of the reload chain run after a reply or useful tap: fetches the rating summary
     * into ratingJson without parsing it, then starts GuideFetchTask. Its inner tasks finish the
     * chain and do the parsing.
     */
    public class ReviewSummaryTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... params) {
            // Same endpoint as the listing but with the summary selector and no sort key.
            String url = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf&rVal=info_detailsSummary_6_" + searchBy + "_" + TravelReviewFragment.this.placeId + "_t0409";
            url = url.replace(" ", "%20");

            url = appendLanguage(url);

            String ResultData="";
            HttpURLConnection con = null;
            BufferedReader in = null;

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");


                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                ResultData=response.toString();

                System.out.println("Result -> " + ResultData);

                // Left unparsed here; ReviewRefreshTask parses it together with the new listing at
                // the end of the chain.
                ratingJson = ResultData;

            }
            catch (IOException e){

                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            finally {
                closeQuietly(in, con);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String ResultData) {
            super.onPostExecute(ResultData);


            // A failed fetch shows the error and ends the chain, so nothing is reparsed.
            if (failed){
                showAlert(errorMessage);
            }
            else {
                new GuideFetchTask().execute();
            }

        }

        /**
         * Refetches the listing with the current sortOrder, then reparses both ratingJson and
         * reviewJson and rebuilds both adapters. As an inner class it needs a ReviewSummaryTask
         * instance to be created; the sort listeners make one just for that and never execute it.
         */
        public class ReviewRefreshTask extends AsyncTask<String, String, String> {


            boolean failed = false;
            String errorMessage = "";

            @Override
            protected String doInBackground(String... params) {
                // Same URL as in ReviewListTask except that the sort key comes from the sortOrder
                // field at run time.
                String url = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf_sort&rVal=info_detailsListing_6_" + searchBy + "_" + TravelReviewFragment.this.placeId + "_t0409_" + sortOrder;
                url = url.replace(" ", "%20");

                url = appendLanguage(url);

                String ResultData="";
                HttpURLConnection con = null;
                BufferedReader in = null;

                try {
                    URL obj = new URL(url);
                    con = (HttpURLConnection) obj.openConnection();

                    // optional default is GET
                    con.setRequestMethod("GET");


                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + responseCode);

                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    ResultData=response.toString();

                    reviewJson = ResultData;

                }
                catch (IOException e){

                    Log.e("error","cannot fetch data 1");
                    failed = true;
                    errorMessage = e.getMessage();
                }
                finally {
                    closeQuietly(in, con);
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String ResultData) {
                super.onPostExecute(ResultData);

                if (failed){
                    showAlert(errorMessage);
                }
                else {
                    // Ratings are reparsed from whatever ratingJson holds: the summary just
                    // fetched at the end of the reload chain, or the previous text when a sort
                    // button started this task.
                    parseRatings();
                    parseReviews();
                    // Fresh adapters over the same lists redraw both recyclers.
                    starRecycler.setAdapter(new RatingAdapter(getActivity(), ratings));
                    starRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                    reviewRecycler.setAdapter(new ReviewAdapter(getActivity() , reviews));
                    reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                    reviewCountText.setText(resources.getString(R.string.from) + " " + reviewTotalCount + " " + resources.getString(R.string.travel_review));

                }

            }
        }

        /**
         * Reload-chain step that checks whether the guide response parses as a JSON object; on
         * success it starts ReviewRefreshTask, otherwise it shows a toast and the chain stops.
         */
        public class JsonValidateTask extends AsyncTask<Void, Void, Boolean> {

            Context context;
            String json;

            public JsonValidateTask(Context context, String json) {
                this.context = context;
                this.json = json;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {

                // Parsing runs off the UI thread; the boolean result picks the next step in
                // onPostExecute.
                return validateJson();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);

                if (s){
                    new ReviewRefreshTask().execute();
                }
                else {
                    Toast.makeText(context, "Unable To Parse,Check Your Log output", Toast.LENGTH_SHORT).show();
                }


            }

            private Boolean validateJson(){

                // This checks the guide response without touching reviewJson. Only
                // ReviewRefreshTask replaces reviewJson, with the listing response.
                System.out.println("RESULT - > " + json);

                try {
                    // The JSONObject constructor throws unless the text is a JSON object, so an
                    // array, plain text or an empty body returns false.
                    JSONObject jsonObject = new JSONObject(json);

                    return true;
                }
                catch(JSONException e){
                    e.printStackTrace();
                    return false;
                }

            }
        }

        /**
         * Reload-chain step that downloads the guide page for placeId and hands the text to
         * JsonValidateTask. The returned string is either the body or a message starting with
         * "Error".
         */
        public class GuideFetchTask extends AsyncTask<Void, Void, String> {

            boolean failed = false;
            String errorMessage = "";

            @Override
            protected String doInBackground(Void... voids) {

                return loadGuide();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // failed is set only by an IOException in loadGuide; that case shows an alert,
                // while other errors come back as an Error string and show a toast.
                if (failed){
                    showAlert(errorMessage);
                }
                else {
                    if (s.startsWith("Error")) {
                        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // JsonValidateTask is an inner class of ReviewSummaryTask, so it is
                        // qualified here and bound to the same ReviewSummaryTask that encloses
                        // this task.
                        new ReviewSummaryTask.JsonValidateTask(getActivity(), s).execute();
                    }

                }
            }

            /**
             * Returns the response body, or an Error-prefixed message for a connection error, a
             * non-200 status or an IOException.
             */
            private String loadGuide(){
                String tag = placeName;
                // placeId is a path segment here; spaces become %20 as in the review URLs.
                String urlTourGuide = "https://reviews.example/business/listing/on/guide/Malaysia/" + placeId + "/@travelStore/d-only?deviceType=computer";
                urlTourGuide = urlTourGuide.replace(" ", "%20");

                System.out.println("EXECUTE " + urlTourGuide);

                // either an error message or an open HttpURLConnection
                Object connection = HttpConnector.openConnection(urlTourGuide);

                // A URLConnection's toString starts with its class name, so only an error string
                // from HttpConnector takes this branch.
                if(connection.toString().startsWith("Error")){
                    return connection.toString();
                }
                else {
                    HttpURLConnection con = (HttpURLConnection) connection;
                    BufferedReader br = null;
                    try {
                        // Only a 200 response is read; any other status returns "Error " plus the
                        // status message.
                        if(con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
                            br = new BufferedReader(new InputStreamReader(is));
                            String line;
                            StringBuffer response = new StringBuffer();
                            while ((line = br.readLine()) != null) {
                                // Unlike the review tasks, line breaks are kept; the validation
                                // parse accepts either form.
                                response.append(line+"\n");
                            }
                            br.close();
                            is.close();
                            return response.toString();

                        }
                        else
                            return "Error "+con.getResponseMessage();
                    }
                    catch(IOException e){
                        e.printStackTrace();
                        failed = true;
                        errorMessage = e.getMessage();
                        // Both the flag and an Error string are set; onPostExecute checks the flag
                        // first, so this case shows an alert rather than a toast.
                        return "Error " + e.getMessage();
                    }
                    finally {
                        // Runs on every path once the connection was obtained, including the
                        // returns from inside the try.
                        closeQuietly(br, con);
                    }
                }
            }
        }
    }

    /**
     * Reads the arguments written by newInstance, so the keys must match. Without arguments the
     * fields keep their defaults: empty JSON strings, searchBy 0 and null ids and names.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            reviewJson = getArguments().getString("JSON_TRAVELREVIEW");
            ratingJson = getArguments().getString("JSON_TRAVELRATING");
            searchBy = getArguments().getInt("SEARCH_BY_INT");
            placeId = getArguments().getString("PID");
            placeName = getArguments().getString("PLACE_NAME");
            postName = getArguments().getString("POST_NAME");
        }
    }

    /**
     * Reads theme, login and language preferences, binds views, styles buttons, parses any JSON
     * passed in, and wires adapters and listeners. The order matters: styleButtons needs the views
     * and colors, and parsing needs the views it writes to and toggles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hostActivity = getActivity();
        View rootView = inflater.inflate(R.layout.travel_details_review_frag, container, false);

        SharedPreferences sp = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sp.getString("primary", "null");
        secondaryColor = sp.getString("secondary", "null");
        tertiaryColor = sp.getString("tertiary", "null");
        buttonColor = sp.getString("button", "null");
        titleColor = sp.getString("title", "null");
        dashboardColor = sp.getString("dashboard", "null");
        navTopColor = sp.getString("nav_top", "null");
        logoColor = sp.getString("logo", "null");
        iconColor = sp.getString("icon", "null");
        toolbarColor = sp.getString("toolbar", "null");
        transparentValue = sp.getInt("transparent", 0);

        sp = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        accessKey = sp.getString("access_key", "null");

        // Language defaults to en; it picks the localized resources below and is read again by
        // appendLanguage before each request.
        sp = getActivity().getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);
        language = sp.getString("language","en");

        String languageToLoad = LocaleHelper.getLanguage(getActivity());

        languageToLoad.equalsIgnoreCase(language);

        // All later labels and messages are read from these resources, built for the stored
        // language.
        localizedContext = LocaleHelper.updateLocale(getActivity(), language);
        resources = localizedContext.getResources();

        loginPage = new LoginPage();

        // status is compared with "1" in the click listeners to decide between acting and
        // sending the user to login.
        status = loginPage.getLoginValue(getActivity(), "status");

        Log.d("status", status);

        // Lookups must come before styleButtons and the parse calls, which write to these views.
        usefulButton = rootView.findViewById(R.id.btnuseful);
        latestButton = rootView.findViewById(R.id.btnlatest);
        writeButton = rootView.findViewById(R.id.btnwrite);

        starRecycler = rootView.findViewById(R.id.rv_star);

        overallRatingText = rootView.findViewById(R.id.txtOverallRating);
        reviewCountText = rootView.findViewById(R.id.txtReviewCount);

        reviewRecycler = rootView.findViewById(R.id.rv_review);

        moreButton = rootView.findViewById(R.id.btnMore);

        noItemLayout = rootView.findViewById(R.id.no_item_layout);

        writeReviewEmptyButton = rootView.findViewById(R.id.btnWriteReviewEmpty);

        messageText = rootView.findViewById(R.id.txtMessage);

        ratingBigLayout = rootView.findViewById(R.id.rating_product_layout_big);
        buttonLayout = rootView.findViewById(R.id.button_layout);

        usefulText = rootView.findViewById(R.id.txtuseful);
        latestText = rootView.findViewById(R.id.txtLatest);
        writeText = rootView.findViewById(R.id.txtWrite);

        // Hidden until parseReviews decides; when no JSON was passed it stays hidden and the other
        // layouts keep the visibility set in the layout file.
        noItemLayout.setVisibility(View.GONE);


        styleButtons();

        // Parsing runs only when review JSON was passed in; parseRatings comes first, and
        // parseReviews then sets the empty-state visibility.
        if (reviewJson.equals("")){

        }
        else {
            parseRatings();
            parseReviews();
        }

        // Calendar.getInstance uses the device's default time zone. getRawOffset excludes daylight
        // saving, so for a UTC+8 zone 28,800,000 ms / 60 / 1000 gives 480, later sent as tz=-480.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* raw UTC offset of the local time zone, in minutes */
        timezoneOffsetMinutes = tz.getRawOffset() / 60 / 1000;


        usefulText.setText(resources.getString(R.string.travel_details_useful));
        latestText.setText(resources.getString(R.string.travel_details_latest));
        writeText.setText(resources.getString(R.string.travel_details_write_review));
        messageText.setText(resources.getString(R.string.no_review_write_new_review));

        // Adapters are bound to the field lists, which are still empty when nothing was parsed.
        starRecycler.setAdapter(new RatingAdapter(getActivity(), ratings));
        starRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        reviewRecycler.setAdapter(new ReviewAdapter(getActivity(), reviews));
        reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        moreButton.setVisibility(View.GONE);

        // Before any parse reviewTotalCount is 0, so the label reads from 0.
        reviewCountText.setText(resources.getString(R.string.from) + " " + reviewTotalCount + " " + resources.getString(R.string.travel_review));

        moreButton.setText(resources.getString(R.string.travel_see_more));


        // Useful and latest change the sort and refetch; both write buttons open the reply sheet
        // with id "0" or send the user to login.
        usefulButton.setOnClickListener(new UsefulClickListener());
        latestButton.setOnClickListener(new LatestSortClickListener());
        writeReviewEmptyButton.setOnClickListener(new ReviewSortClickListener());
        writeButton.setOnClickListener(new ReviewSortListener());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Packs the JSON texts and place values into the arguments bundle read by onCreate; the bundle
     * survives fragment recreation.
     */
    public static TravelReviewFragment newInstance(String reviewJson, String ratingJson, int searchBy, String pid, String placeName, String postName) {
        TravelReviewFragment fragment = new TravelReviewFragment();
        Bundle args = new Bundle();
        args.putString("JSON_TRAVELREVIEW", reviewJson);
        args.putString("JSON_TRAVELRATING", ratingJson);
        args.putInt("SEARCH_BY_INT", searchBy);
        args.putString("PID", pid);
        args.putString("PLACE_NAME", placeName);
        args.putString("POST_NAME", postName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Binds each RatingSummary to a card with its description and a star bar, reading from the
     * list passed in, which is the fragment's ratings list.
     */
    public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {


        Context context;
        ArrayList<RatingSummary> ratings;

        public RatingAdapter(Context context, ArrayList<RatingSummary> ratings){
            this.context = context;
            this.ratings = ratings;
        }

        @Override
        public RatingViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_rating,parent,false);
            return new RatingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RatingViewHolder holder, int i) {
            RatingSummary ratingSummary = ratings.get(i);

            holder.titleText.setText(ratingSummary.getRatingTypeDesc());

            // Total over count gives the category's percentage, and dividing by 20 puts it on five
            // stars: 450 / 5 = 90, then 4.5.
            double value5 = ratingSummary.getTotal() / (double) ratingSummary.getCount() / (double) 20;

            // Formatting to one decimal rounds the stars before the float parse: 447 / 5 = 89.4
            // gives 4.47, shown as 4.5. Locale.US keeps a dot, which Float.parseFloat requires.
            String stringRating = String.format(Locale.US, "%.1f", value5);

            holder.ratingBar.setRating(Float.parseFloat(stringRating));
        }

        @Override
        public int getItemCount() {
            return ratings.size();
        }


        class RatingViewHolder extends RecyclerView.ViewHolder {

            MaterialRatingBar ratingBar;
            TextView titleText;

            public RatingViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.title);
                ratingBar = itemView.findViewById(R.id.ratingBar1);

            }
        }


    }

    /**
     * One category row from the summary JSON. count is used as a divisor of total, and that
     * quotient is the category percentage behind both the star bars and the overall value.
     */
    public class RatingSummary {
        String reviewType;
        String category;
        int ratingType;
        String ratingTypeDesc;
        int total;
        int count;
        int actualCount;

        public void setCategory(String category) {
            this.category = category;
        }

        public void setActualCount(int actualCount) {
            this.actualCount = actualCount;
        }

        public int getTotal() {
            return total;
        }

        public void setRatingTypeDesc(String ratingTypeDesc) {
            this.ratingTypeDesc = ratingTypeDesc;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getRatingTypeDesc() {
            return ratingTypeDesc;
        }

        public void setReviewType(String reviewType) {
            this.reviewType = reviewType;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRatingType(int ratingType) {
            this.ratingType = ratingType;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * One parsed review. rating is a text number on the 0 to 5 scale, imageUrls and thumbnailUrls
     * are either server paths or the single "null" sentinel, and the two counts are the lengths of
     * the reply and useful arrays.
     */
    public class Review {
        int id;
        int reviewType;
        int foreignId;
        String itemType;
        String rating;
        String title;
        String description;
        String reviewBy;
        String reviewRole;
        /**
         * Default empty lists; parseReviews replaces them with the lists it builds for each
         * review.
         */
        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        String companyId;
        String merchantId;
        String status;
        String updatedDate;
        String numUseful;
        String fiCode;
        int replyCount;
        int usefulCount;
        ArrayList<ReviewReply> replies = new ArrayList<>();
        ArrayList<String> usefulBy = new ArrayList<>();
        String firstName;
        String lastName;

        public void setForeignId(int foreignId) {
            this.foreignId = foreignId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setReviewType(int reviewType) {
            this.reviewType = reviewType;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setReviewBy(String reviewBy) {
            this.reviewBy = reviewBy;
        }

        public String getTitle() {
            return title;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setThumbnailUrls(ArrayList<String> thumbnailUrls) {
            this.thumbnailUrls = thumbnailUrls;
        }

        public ArrayList<String> getImageUrls() {
            return imageUrls;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getUsefulCount() {
            return usefulCount;
        }

        public void setNumUseful(String numUseful) {
            this.numUseful = numUseful;
        }

        public ArrayList<ReviewReply> getReplies() {
            return replies;
        }

        public ArrayList<String> getThumbnailUrls() {
            return thumbnailUrls;
        }

        public void setReviewRole(String reviewRole) {
            this.reviewRole = reviewRole;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public ArrayList<String> getUsefulBy() {
            return usefulBy;
        }

        public void setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFiCode(String fiCode) {
            this.fiCode = fiCode;
        }

        public void setUsefulCount(int usefulCount) {
            this.usefulCount = usefulCount;
        }

        public String getLastName() {
            return lastName;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setReplies(ArrayList<ReviewReply> replies) {
            this.replies = replies;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public void setUsefulBy(ArrayList<String> usefulBy) {
            this.usefulBy = usefulBy;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }
    }

    /**
     * One reply under a review; ReplyAdapter shows its date, description and author name. rating
     * uses the same 0 to 5 text form as Review.
     */
    public class ReviewReply {
        int id;
        int platform;
        int reviewType;
        int foreignId;
        String title;
        String description;
        String rating;
        String reviewBy;
        String reviewKey;
        String reviewRole;
        String updatedDate;
        String firstName;
        String lastName;

        public void setForeignId(int foreignId) {
            this.foreignId = foreignId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setReviewType(int reviewType) {
            this.reviewType = reviewType;
        }

        public void setReviewBy(String reviewBy) {
            this.reviewBy = reviewBy;
        }

        public void setReviewKey(String reviewKey) {
            this.reviewKey = reviewKey;
        }

        public void setReviewRole(String reviewRole) {
            this.reviewRole = reviewRole;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public String getDescription() {
            return description;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }
    }

    /**
     * Parses date as yyyy-MM-dd HH:mm:ss and reformats it by option: full gives day, short month,
     * year and a bracketed 12-hour time; date gives day, short month and year; time gives hh:mm a;
     * any other option falls back to the date form. For an input whose time is 14:05:00, option
     * time gives 02:05 PM.
     */
    public String formatDate(String date, String option){
        String dateInString = date;
        // Locale.US on both formats keeps month names and the AM/PM marker in English.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Cleared so a ParseException returns an empty string rather than the raw input.
        dateInString = "";
        Date dateFromString = null;
        try {
            dateFromString = sdf.parse(date);

            SimpleDateFormat sdf2 = null;

            if (option.equals("full")){
                sdf2 = new SimpleDateFormat("dd MMM yyyy [hh:mm a]", Locale.US);
            }
            else if (option.equals("date")){
                sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }
            else if (option.equals("time")){
                sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
            }
            else {
                sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }
            dateInString = sdf2.format(dateFromString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateInString;
    }

    /**
     * Binds each Review to a card: title, stars, author or anonymous label, date, text, an
     * optional horizontal photo row, a nested reply list, and the reply and useful counters with
     * their click handlers.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

        final TravelReviewFragment fragment = TravelReviewFragment.this;
        Context context;
        ArrayList<Review> reviews;

        public ReviewAdapter(Context context, ArrayList<Review> reviews){
            this.context = context;
            this.reviews = reviews;
        }

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_review,parent,false);
            return new ReviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int i) {
            Review review = reviews.get(i);

            holder.titleText.setText(review.getTitle());

            // rating is the text written by parseReviews, such as "4.5" or "0", so it parses
            // directly into the star bar.
            String reviewedRating = review.getRating() + "";

            holder.ratingBar.setRating(Float.parseFloat(reviewedRating));

            // A firstname of the text null, or an empty one, shows the anonymous label with A as
            // avatar letter; otherwise the full name follows the localized by word and the avatar
            // shows the first letter.
            if (review.getFirstName().equals("null") || review.getFirstName().equals("")){
                holder.reviewerNameText.setText(resources.getString(R.string.review_anonymous));
                holder.avatarText.setText("A");
            }
            else {
                holder.reviewerNameText.setText(resources.getString(R.string.by) + " " + review.getFirstName() + " " + review.getLastName());

                String char1 = review.getFirstName().charAt(0) + "";
                holder.avatarText.setText(char1 + "");
            }



            holder.dateText.setText(formatDate(review.getUpdatedDate(), "date"));
            holder.descriptionText.setText(review.getDescription());

            ArrayList<String> thumbnailUrls = review.getThumbnailUrls();
            // Holders are recycled, so the photo row is hidden first; otherwise a row left visible
            // by an earlier review would stay on screen.
            holder.imageRecycler.setVisibility(View.GONE);

            // The "null" sentinel from parseReviews keeps the row hidden; each real path shows it
            // and sets a new adapter, so the last entry decides the final state and the adapter
            // gets the full list.
            for (int j = 0; j < thumbnailUrls.size(); j++){
                if (thumbnailUrls.get(j).equals("null")){
                    holder.imageRecycler.setVisibility(View.GONE);
                }
                else {
                    holder.imageRecycler.setVisibility(View.VISIBLE);
                    holder.imageRecycler.setAdapter(new ReviewImageAdapter(getActivity(), review.getThumbnailUrls(), review.getImageUrls(), review.getTitle(), review.getUpdatedDate()));
                    holder.imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                }
            }



            holder.replyCountText.setText(review.getReplyCount() + "");
            holder.usefulCountText.setText(review.getUsefulCount() + "");

            holder.usefulTitleText.setText(resources.getString(R.string.travel_details_useful));
            holder.replyTitleText.setText(resources.getString(R.string.travel_details_reply));

            // Reset for recycled holders, as with the photo row.
            holder.replyListLayout.setVisibility(View.GONE);

            if (review.getReplies().size() == 0){
                holder.replyListLayout.setVisibility(View.GONE);
            }
            else {
                holder.replyListLayout.setVisibility(View.VISIBLE);
                // Replies are listed vertically inside the card with their own adapter.
                holder.replyRecycler.setAdapter(new ReplyAdapter(getActivity(), review.getReplies()));
                holder.replyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            // The reply area opens the input sheet for this review, and the useful area starts
            // ReviewActionTask. Both require status "1".
            holder.replyLayout.setOnClickListener(new SignInReplyClickListener(review));

            holder.usefulLayout.setOnClickListener(new ReviewReplyListener(review));


        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        class ReviewViewHolder extends RecyclerView.ViewHolder{

            MaterialRatingBar ratingBar;
            TextView titleText, descriptionText, reviewerNameText, replyCountText, usefulCountText, dateText, avatarText;
            TextView replyTitleText, usefulTitleText;
            RelativeLayout replyLayout, usefulLayout, replyListLayout;
            RecyclerView imageRecycler, replyRecycler;

            public ReviewViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.title_review);
                ratingBar = itemView.findViewById(R.id.ratingBar1);
                reviewerNameText = itemView.findViewById(R.id.txtreviewer_name);
                dateText = itemView.findViewById(R.id.txtdate_review);
                descriptionText = itemView.findViewById(R.id.txtreview_desc);
                avatarText = itemView.findViewById(R.id.user_alpahabet);

                imageRecycler = itemView.findViewById(R.id.rv_image);

                replyRecycler = itemView.findViewById(R.id.rv_reply);

                usefulCountText = itemView.findViewById(R.id.txtUseful_counter);
                replyCountText = itemView.findViewById(R.id.txtReply_counter);

                replyLayout = itemView.findViewById(R.id.reply_layout);
                usefulLayout = itemView.findViewById(R.id.useful_layout);

                replyTitleText = itemView.findViewById(R.id.txtReply_title);
                usefulTitleText = itemView.findViewById(R.id.txtUseful_title);

                replyListLayout = itemView.findViewById(R.id.rv_reply_layout);


            }
        }

        /**
         * Horizontal photo row of one review: loads each thumbnail path into an image cell and
         * gives its click listener this adapter and the tapped position.
         */
        public class ReviewImageAdapter extends RecyclerView.Adapter<ReviewImageAdapter.ReviewImageViewHolder>{

            final ReviewAdapter adapter = ReviewAdapter.this;
            Context context;
            ArrayList<String> imageUrls;
            ArrayList<String> thumbnailUrls;
            String title;
            String date;

            public ReviewImageAdapter(Context context, ArrayList<String> thumbnailUrls, ArrayList<String> imageUrls, String title, String date){
                this.context = context;
                this.imageUrls = imageUrls;
                this.thumbnailUrls = thumbnailUrls;
                this.title = title;
                this.date = date;
            }

            @Override
            public ReviewImageAdapter.ReviewImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_review_image,parent,false);
                return new ReviewImageAdapter.ReviewImageViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ReviewImageAdapter.ReviewImageViewHolder holder, final int i) {
                // Thumbnail entries are paths; the media host is prefixed to make a full URL.
                String imageUrl = "https://media.example" + thumbnailUrls.get(i);
                System.out.println(imageUrl);
                com.squareup.picasso.RequestCreator request;

                // fit waits until the ImageView has its size and scales the image to it;
                // centerCrop fills the cell and trims the overflow.
                request = com.squareup.picasso.Picasso.with(context).load(imageUrl);
                request.fit();
                request.centerCrop();

                request.into(holder.imageView);

                holder.imageView.setOnClickListener(new ImageSliderClickListener(this, i));


            }

            @Override
            public int getItemCount() {
                // One cell per thumbnail path.
                return thumbnailUrls.size();
            }

            class ReviewImageViewHolder extends RecyclerView.ViewHolder{

                ImageView imageView;

                public ReviewImageViewHolder(View itemView) {
                    super(itemView);

                    imageView = itemView.findViewById(R.id.image_review);

                }
            }

        }

        /**
         * Lists the replies of one review with date, text and author name or the anonymous label.
         */
        public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

            Context context;
            ArrayList<ReviewReply> replies;

            public ReplyAdapter(Context context, ArrayList<ReviewReply> replies){
                this.context = context;
                this.replies = replies;
            }

            @Override
            public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_review_reply,parent,false);
                return new ReplyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ReplyViewHolder holder, int i) {
                ReviewReply reply = replies.get(i);

                System.out.println(" ksdjgklsgklsghshg " + reply.getUpdatedDate());

                holder.dateText.setText(formatDate(reply.getUpdatedDate(), "date"));
                holder.descriptionText.setText(reply.getDescription());

                // Same anonymous rule as reviews, but the name is shown without the by prefix.
                if (reply.getFirstName().equals("null") || reply.getFirstName().equals("")){
                    holder.reviewerNameText.setText(resources.getString(R.string.review_anonymous));
                }
                else {
                    holder.reviewerNameText.setText(reply.getFirstName() + " " + reply.getLastName());
                }



            }

            @Override
            public int getItemCount() {
                return replies.size();
            }

            class ReplyViewHolder extends RecyclerView.ViewHolder{

                TextView descriptionText, reviewerNameText, dateText;

                public ReplyViewHolder(View itemView) {
                    super(itemView);

                    reviewerNameText = itemView.findViewById(R.id.txtreviewer_name);
                    descriptionText = itemView.findViewById(R.id.txtreview_desc);
                    dateText = itemView.findViewById(R.id.txtdate_review);


                }
            }

        }
    }

    /**
     * Reads the stored language again on each call, updates the language field with it, and
     * appends it as a lang parameter unless it is empty or the text null. The doInBackground
     * methods call it before each request.
     */
    public String appendLanguage(String url){
        SharedPreferences sp = getActivity().getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);
        language = sp.getString("language","en");

        if (language.isEmpty() || language.equalsIgnoreCase("null")){

        }
        else {
            url = url + "&lang=" + language;
        }

        return url;
    }

    /**
     * Listener of writeButton, which styleButtons hides; it behaves like ReviewSortClickListener.
     */
    private class ReviewSortListener implements View.OnClickListener {
        public ReviewSortListener() { }

        public void onClick(View v) {
            if (status.equals("1")){

                // Passes "0" as the review id, which ReviewReplyPostTask puts where a review's id
                // goes when replying to a card.
                showReplyDialog("0");

            }
            else{
                Auth goLogin = new Auth();
                goLogin.loginActivity(getActivity());
            }

        }
    }

    /**
     * Shows a bottom sheet with a text box and submit and exit buttons; submit posts the text for
     * reviewId through ReviewReplyPostTask.
     */
    final void showReplyDialog(final String reviewId){

        // Inflated with no parent, so the root's layout parameters from the layout file are not
        // applied; the window width set below controls the size.
        View view = getLayoutInflater().inflate(R.layout.popup_reply,null);

        TextView title;
        RelativeLayout titleLayout;
        EditText etReply;
        Button btnSubmit, exitBtn;

        title = view.findViewById(R.id.txtBigTitle);
        titleLayout = view.findViewById(R.id.title_layout);

        etReply = view.findViewById(R.id.etReply);

        btnSubmit = view.findViewById(R.id.btnSubmit);

        exitBtn = view.findViewById(R.id.exitBtn);

        if (view.getParent()!= null)
            ((ViewGroup)view.getParent()).removeView(view);

        title.setTextColor(getActivity().getResources().getColor(R.color.white));

        title.setText(resources.getString(R.string.travel_details_reply));
        btnSubmit.setText(resources.getString(R.string.submit));

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Radii go in pairs clockwise from the top-left: the first two corners get 30 pixels and
        // the bottom two stay square, so only the title bar's top is rounded.
        float[] corners = {30, 30, 30, 30,0,0,0,0};
        gd.setCornerRadii(corners);
        gd.setColor(Color.parseColor(primaryColor));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        float[] corners1 = {10, 10, 10, 10, 10, 10, 10, 10};
        gd1.setCornerRadii(corners1);
        gd1.setColor(Color.parseColor(secondaryColor));
        btnSubmit.setBackgroundDrawable(gd1);

        btnSubmit.setTextColor(Color.parseColor(buttonColor));

        final Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Copies the window's current attributes before widening to full width, so the others are
        // kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded title corners show instead of a default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutParams);
        // Anchors the sheet to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();



        // The submit listener gets the text box, review id and dialog so it can read the input and
        // close this sheet.
        btnSubmit.setOnClickListener(new SearchSubmitListener(etReply, reviewId, dialog));
        exitBtn.setOnClickListener(new DismissDialogListener2(dialog));

    }

    /**
     * Submit handler of the reply sheet.
     */
    private class SearchSubmitListener implements View.OnClickListener {

        EditText et;
        String reviewId;
        Dialog dialog;

        public SearchSubmitListener(final EditText etReply, final String reviewId, final Dialog dialog){
            this.et = etReply;
            this.reviewId = reviewId;
            this.dialog = dialog;
        }
        public void onClick(View v) {

            String replyDesc = et.getText().toString();

            // Empty input does nothing and the sheet stays open; whitespace-only text is not empty
            // and is posted.
            if (replyDesc.equals("")){

            }
            else {
                // The task starts before the sheet closes; its own progress dialog then covers the
                // screen.
                new ReviewReplyPostTask(reviewId, replyDesc).execute();
                dialog.dismiss();
            }

        }
    }

    /**
     * Listener of a card's useful area; the review id is turned into text for ReviewActionTask.
     */
    private class ReviewReplyListener implements View.OnClickListener {

        Review review;

        public ReviewReplyListener(final Review review){
            this.review = review;
        }
        public void onClick(View v) {
            int reviewId = review.getId();

            if (status.equals("1")){
                new ReviewActionTask(reviewId + "").execute();
            }
            else {
                Auth goLogin = new Auth();
                goLogin.loginActivity(getActivity());
            }

        }
    }

    /**
     * Sends the reply text for reviewId as a GET request, then on success restarts the reload
     * chain with a new ReviewSummaryTask so the new reply shows up.
     */
    public class ReviewReplyPostTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String content, reviewId;

        public ReviewReplyPostTask(String reviewId, String content){
            this.reviewId = reviewId;
            this.content = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // Uri.encode escapes the reply text, so spaces, ampersands and other reserved
            // characters cannot break the query. tz is the negated offset: a UTC-5 device sends
            // 300.
            String url = "https://reviews.example/business/listing/component/review/review.php?rInf=mt_action_tp_id_pf_tk&rVal=update_post-review_3_" + reviewId + "_d0212_" + accessKey + "&reviewContent=" + Uri.encode(content) + "&tz=" + (-timezoneOffsetMinutes);

            url = appendLanguage(url);

            String ResultData="";
            HttpURLConnection con = null;
            BufferedReader in = null;

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");


                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                ResultData=response.toString();

                System.out.println(" result reply " + ResultData);

            }
            catch (IOException e){

                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            finally {
                closeQuietly(in, con);
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed){
                showAlert(errorMessage);
            }

            else {
                new ReviewSummaryTask().execute();
            }


            // Dismissed on both paths, after the follow-up task is started or the alert is shown.
            progressDialog.dismiss();

        }

    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the progressdialog
     * layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show throws BadTokenException when the context's window is no longer valid; it is
            // swallowed so the caller still gets a dialog.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show: a ProgressDialog installs its own content when first shown, and this
        // call replaces it with the custom layout.
        dialog.setContentView(R.layout.progressdialog);
        return  dialog;
    }

    /**
     * Runs when a card's useful area is tapped: sends reviewId with the access key and tz value as
     * a GET request, then on success restarts the reload chain like ReviewReplyPostTask.
     */
    public class ReviewActionTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String reviewId;

        public ReviewActionTask(String reviewId){
            this.reviewId = reviewId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters are named here instead of packed into rVal; tz follows the same
            // negated-offset rule as the reply request.
            String url = "https://reviews.example/business/listing/component/review/review.php?tp=9&id=" + reviewId + "&pf=" + "t0409" + "&tk=" + accessKey + "&mt=update&action=post-review" + "&tz=" + (-timezoneOffsetMinutes);

            url = appendLanguage(url);

            String ResultData="";
            HttpURLConnection con = null;
            BufferedReader in = null;

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");


                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                ResultData=response.toString();

                System.out.println(" result reply " + ResultData);

            }
            catch (IOException e){

                Log.e("error","cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            finally {
                closeQuietly(in, con);
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (failed){
                showAlert(errorMessage);
            }

            else {
                new ReviewSummaryTask().execute();
            }
            progressDialog.dismiss();

        }

    }

    /**
     * Listener of a card's reply area; it passes the review's id, as text, to showReplyDialog.
     */
    private class SignInReplyClickListener implements View.OnClickListener {

        Review review;

        public SignInReplyClickListener(final Review review){
            this.review = review;
        }

        public void onClick(View v) {

            if (status.equals("1")){

                String reviewId = review.getId() + "";

                showReplyDialog(reviewId);

            }
            else {
                Auth goLogin = new Auth();
                goLogin.loginActivity(getActivity());
            }

        }
    }

    /**
     * Cleanup shared by the network tasks; either argument may be null when the failure came
     * before it was made. Closing the reader again after the in-line close has no further effect,
     * and disconnect releases the connection.
     */
    static void closeQuietly(BufferedReader reader, HttpURLConnection connection){
        if (reader != null){
            try {
                reader.close();
            }
            catch (IOException e){
                e.printStackTrace();
            }
        }
        if (connection != null){
            connection.disconnect();
        }
    }

    /**
     * Error dialog built on hostActivity that shows the message from a failed task with one OK
     * button.
     */
    public void showAlert(String message){
        android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(hostActivity);

        myAlertDialog.setTitle(" ");
        myAlertDialog.setMessage(message);
        myAlertDialog.setNegativeButton("OK", new TravelReviewFragment.CancelDialogListener2());

        myAlertDialog.show();
    }

    /**
     * Closes the error alert.
     */
    private class CancelDialogListener2 implements DialogInterface.OnClickListener {
        public CancelDialogListener2() {}
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the reply sheet from its exit button.
     */
    public class DismissDialogListener2 implements View.OnClickListener{

        Dialog dialog;
        public DismissDialogListener2(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Marks the useful button as selected and refetches the listing sorted by usefulness.
     */
    class UsefulClickListener implements View.OnClickListener {


        public UsefulClickListener() {}
        public void onClick(View v) {

            // Flat colors replace the layered border backgrounds from styleButtons; #80b8b8b8 is
            // the same grey at about half opacity.
            latestButton.setBackgroundColor(Color.parseColor("#ffffff"));
            writeButton.setBackgroundColor(Color.parseColor("#ffffff"));

            usefulButton.setBackgroundColor(Color.parseColor("#80b8b8b8"));

            sortOrder = "useful";

            // The outer ReviewSummaryTask exists only as the enclosing instance and never runs, so
            // just the listing is refetched and ratings are reparsed from the current ratingJson.
            new ReviewSummaryTask().new ReviewRefreshTask().execute();

        }
    }

    /**
     * Listener of the empty-state write button: opens the reply sheet with id "0" when logged in,
     * otherwise the login flow.
     */
    class ReviewSortClickListener implements View.OnClickListener {
        public ReviewSortClickListener() { }

        public void onClick(View v) {
            if (status.equals("1")){

                showReplyDialog("0");

            }
            else{
                Auth goLogin = new Auth();
                goLogin.loginActivity(getActivity());
            }

        }
    }

    /**
     * Marks the latest button as selected and refetches the listing in latest order, the same way
     * as UsefulClickListener.
     */
    class LatestSortClickListener implements View.OnClickListener {


        public LatestSortClickListener() {}
        public void onClick(View v) {

            latestButton.setBackgroundColor(Color.parseColor("#80b8b8b8"));
            writeButton.setBackgroundColor(Color.parseColor("#ffffff"));

            usefulButton.setBackgroundColor(Color.parseColor("#ffffff"));

            sortOrder = "latest";

            new ReviewSummaryTask().new ReviewRefreshTask().execute();

        }
    }
}
