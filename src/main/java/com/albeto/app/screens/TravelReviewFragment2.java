/*
 * Shows the review tab for one travel listing. Review and rating-summary JSON arrive as fragment
 * arguments, and parseRatings and parseReviews turn them into RatingData and ReviewData lists.
 * Nested RecyclerView adapters draw those lists as category star bars, review cards, photo strips
 * and replies. Both parse methods read the shared reviewJson and ratingJson fields and refill
 * lists that the adapters hold by reference. After a post, PostUsefulTask or PostReviewTask starts
 * SummaryTask, then GuideFetchTask, JsonValidateTask and SortedReviewTask, each from the previous
 * onPostExecute, ending in a full reparse.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Build it through newInstance so onCreate finds its JSON and listing arguments. onCreateView then
 * reads theme colours, the access key and the language from SharedPreferences before anything is
 * styled or parsed.
 */
public class TravelReviewFragment2 extends Fragment{

    /**
     * noItemLayout is the empty-state block. temporaryBlock is hidden once parseReviews finishes,
     * whether or not parsing succeeded.
     */
    LinearLayout noItemLayout,temporaryBlock;
    RelativeLayout usefulLayout,latestLayout,writeLayout;
    TextView usefulText,latestText,writeText;
    RecyclerView starRecycler,reviewRecycler;
    TextView overallRatingText,reviewCountText,messageText;
    /**
     * ratingProductLayout and buttonLayout are shown only when at least one review has parsed, and
     * hidden when the list is empty.
     */
    RelativeLayout ratingProductLayout, buttonLayout;
    Button writeReviewEmptyButton,moreButton;
    /**
     * activity is the hosting activity, captured in onCreateView and used by showError.
     * localizedContext and resources come from LocaleHelper, so every label follows the stored
     * language choice rather than the device locale.
     */
    Context activity, localizedContext;
    Resources resources;
    LoginPage loginPage;
    /**
     * status holds the value LoginPage returns for the status key. accessKey is read from
     * LoginItemUser prefs and placed in each post request URL; it falls back to the text null when
     * absent.
     */
    String status = "", accessKey;
    /**
     * Sort key appended to the listing request by SortedReviewTask; it starts as useful.
     */
    String sortOrder = "useful";
    /**
     * Raw response texts. When reviewJson is empty, onCreateView skips parsing. The fetch tasks
     * overwrite both fields on background threads, and the reparse happens later in onPostExecute.
     */
    String reviewJson = "", ratingJson = "";
    /**
     * searchBy and pid are spliced into every review request path, between fixed segments.
     */
    int searchBy;
    String pid, placeName, postName;
    /**
     * The parse methods clear and refill these lists in place, so an adapter already holding one
     * sees the new rows.
     */
    ArrayList<RatingData> ratingList = new ArrayList<>();
    ArrayList<ReviewData> reviewList = new ArrayList<>();
    /**
     * Theme colours are read as strings from AppColorTheme and passed to Color.parseColor when
     * views are styled. Each one therefore has to be a colour string such as #ff8800 by that
     * point.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor,
            logoColor, iconColor, toolbarColor,language;
    /**
     * reviewCount is the count field of the last parsed review response and bounds the parse loop.
     * transparency is read from prefs, with 0 as the default.
     */
    int reviewCount, transparency;
    /**
     * Raw offset of the device time zone from UTC in minutes, without daylight saving. The post
     * tasks send its negation as tz.
     */
    int timezoneOffset;

    /**
     * The system recreates fragments through a public no-argument constructor, so all state comes
     * from the arguments bundle instead.
     */
    public TravelReviewFragment2() {

    }

    /**
     * Builds the bordered backgrounds for the three tabs and the rounded empty-state button. It
     * reads latestLayout, writeLayout, usefulLayout, writeReviewEmptyButton and the secondary and
     * button colours. onCreateView therefore calls it only after the findViewById calls and the
     * preference reads.
     */
    public void setupBackgroundStyles(){
        // bordered backgrounds for the sort and write tabs
        Drawable[] layers = new Drawable[5];
        // Layers 0 to 3 are grey and layer 4 is white. LayerDrawable paints in array order, so
        // white sits on top and the grey shows only where the white layer is inset.
        layers[0] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[1] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[2] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[3] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[4] = new ColorDrawable(getActivity().getResources().getColor(R.color.white));

        LayerDrawable layerDrawable5 = new LayerDrawable(layers);
        // Insets are left, top, right and bottom, in pixels. The white layer is inset 1 pixel at
        // the top, right and bottom but 0 on the left. These tabs thus get a 1-pixel grey line on
        // three sides and none on the left, so neighbouring tabs share one divider.
        layerDrawable5.setLayerInset(0,0,0,0,0);
        layerDrawable5.setLayerInset(1,1,0,0,1);
        layerDrawable5.setLayerInset(2,1,1,0,0);
        layerDrawable5.setLayerInset(3,1,1,1,0);
        layerDrawable5.setLayerInset(4,0,1,1,1);
        // latestLayout and writeLayout both receive this one LayerDrawable instance, so they share
        // its layer objects.
        latestLayout.setBackgroundDrawable(layerDrawable5);
        writeLayout.setBackgroundDrawable(layerDrawable5);

        // Fresh ColorDrawable copies, each taking its colour from the first array, keep
        // usefulLayout's background from sharing layer instances with the other two tabs.
        Drawable[] layers2 = new Drawable[5];
        for (int i = 0; i < layers.length; i++) {
            layers2[i] = new ColorDrawable(((ColorDrawable) layers[i]).getColor());
        }
        LayerDrawable layerDrawable6 = new LayerDrawable(layers2);
        // Only layer 0 differs from the first drawable, being inset 1 pixel on the right. The
        // white top layer keeps the same insets, so the visible border matches the other tabs.
        layerDrawable6.setLayerInset(0,0,0,1,0);
        layerDrawable6.setLayerInset(1,1,0,0,1);
        layerDrawable6.setLayerInset(2,1,1,0,0);
        layerDrawable6.setLayerInset(3,1,1,1,0);
        layerDrawable6.setLayerInset(4,0,1,1,1);
        usefulLayout.setBackgroundDrawable(layerDrawable6);

        // rounded background for the write review button
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners, here 10 pixels each.
        shape.setCornerRadii(new float[]{10,10, 10,10, 10,10, 10,10});
        shape.setColor(Color.parseColor(secondaryColor));
        writeReviewEmptyButton.setBackgroundDrawable(shape);
        writeReviewEmptyButton.setTextColor(Color.parseColor(buttonColor));
    }

    /**
     * Turns reviewJson into ReviewData rows in reviewList and switches between the empty state and
     * the rating and sort sections. A JSONException anywhere stops the loop and is only printed.
     * The rows added so far stay, and the section visibilities are left as they were.
     * temporaryBlock is hidden in every case because that call follows the catch.
     */
    public void parseReviews(){
        try {
            JSONObject rootJSON = new JSONObject(this.reviewJson);
            JSONObject detailsJSON = rootJSON.getJSONObject("review_details");
            // The same count also goes into totalReviewCount, which the callers show in
            // reviewCountText.
            reviewCount = detailsJSON.getInt("count");
            totalReviewCount = detailsJSON.getInt("count");
            System.out.println(detailsJSON);
            System.out.println(reviewCount);
            // Clearing the list instead of replacing it keeps every adapter's reference to it
            // valid.
            reviewList.clear();
            // Reviews sit inside review_details under their index as a string key, from "0" up to
            // count minus one, not in an array. A missing key throws and ends the whole parse.
            for (int i = 0; i < reviewCount; i++) {
                ReviewData reviewData = new ReviewData();
                JSONObject jsonObject = detailsJSON.getJSONObject("" + i);
                int id = jsonObject.getInt("id");
                int reviewType = jsonObject.getInt("review_type");
                int foreignId = jsonObject.getInt("foreign_id");
                String itemType = jsonObject.getString("item_type");
                String rating;
                // getString returns the field's JSON text. A boolean false reads as the text false
                // and means no ratings. An array reads as its JSON text and is then fetched again
                // below with getJSONArray.
                String ratings = jsonObject.getString("ratings");
                if(ratings.equals("false")){
                    rating = "0";
                }else{
                    JSONArray ratingJSON = jsonObject.getJSONArray("ratings");
                    double tempRating = 0;
                    // The review score is the mean of the value entries on a 0 to 100 scale,
                    // divided by 20 into stars. Values 80, 60 and null give (80 + 60 + 0) / 3 =
                    // 46.67, then 2.33 stars, because a null adds 0 but still counts in the
                    // divisor.
                    for (int z = 0; z < ratingJSON.length(); z++) {
                        String result = ratingJSON.getJSONObject(z).getString("value");
                        if(result.equals("null") || result.equals("(null)"))
                            tempRating += 0;
                        else
                            tempRating += Double.parseDouble(result);
                    }
                    tempRating /= ratingJSON.length(); //Average per item
                    tempRating /= 20; //scale 0-100 down to 0-5
                    // Stored as the decimal text of the double, for example 2.3333333333333335.
                    // ReviewAdapter reads it back with Float.parseFloat.
                    rating = ""+tempRating;
                }

                String title = jsonObject.getString("title");
                // A JSON null reads back from getString as the text null. Both spellings are
                // blanked so the card shows no title instead of that word, and the same rule is
                // applied to the description.
                if(title.equals("null") || title.equals("(null)"))
                    title = "";
                String desc = jsonObject.getString("description");
                if(desc.equals("null") || desc.equals("(null)"))
                    desc = "";
                String reviewBy = jsonObject.getString("review_by");
                String reviewRole = jsonObject.getString("review_role");
                String firstName = jsonObject.getString("firstname");
                String lastName = jsonObject.getString("lastname");

                // image_url is either the text null, the text none, or an array of paths. Both
                // texts become a single "null" entry, which ReviewAdapter treats as no images, so
                // the list is never empty.
                String imageURLString = jsonObject.getString("image_url");
                ArrayList<String> imageURLs = new ArrayList<>();
                if(imageURLString.equals("null"))
                    imageURLs.add("null");
                else if(imageURLString.equals("none"))
                    imageURLs.add("null");
                else{
                    // getJSONArray rereads the same field as an array. Any other value, such as a
                    // plain string, throws and ends the parse.
                    JSONArray imageJSON = jsonObject.getJSONArray("image_url");
                    for(int z = 0;z<imageJSON.length();z++)
                        imageURLs.add(imageJSON.getString(z));
                }

                // Thumbnails follow the same rule. ReviewAdapter decides the photo strip's
                // visibility from this list, not from image_url.
                String thumbnailURLString = jsonObject.getString("thumbnail_url");
                ArrayList<String> thumbnailURLs = new ArrayList<>();
                if(thumbnailURLString.equals("null"))
                    thumbnailURLs.add("null");
                else if(thumbnailURLString.equals("none"))
                    thumbnailURLs.add("null");
                else{
                    JSONArray imageJSON = jsonObject.getJSONArray("thumbnail_url");
                    for(int z = 0;z<imageJSON.length();z++)
                        thumbnailURLs.add(imageJSON.getString(z));
                }

                String cid = jsonObject.getString("company_id");
                String mid = jsonObject.getString("merchant_id");
                String status = jsonObject.getString("status");
                String updated_date = jsonObject.getString("updated_date");
                String num_useful = jsonObject.getString("num_useful");
                String fi = jsonObject.getString("fi");

                // reply must be an object holding both a reply array and a useful array. If either
                // is missing, the whole parse ends in the catch.
                JSONObject replyTemp = jsonObject.getJSONObject("reply");
                JSONArray replyJSON = replyTemp.getJSONArray("reply");
                JSONArray usefulJSON = replyTemp.getJSONArray("useful");
                ArrayList<ReplyData> replyList = new ArrayList<>();
                replyList.clear();
                if(replyJSON.length()!=0) {
                    for (int b = 0; b < replyJSON.length(); b++) {
                        JSONObject jsonObjectReply = replyJSON.getJSONObject(b);
                        ReplyData replyData = new ReplyData();
                        int sub_id = jsonObjectReply.getInt("id");
                        int sub_platform = jsonObjectReply.getInt("platform");
                        int sub_reviewType = jsonObjectReply.getInt("review_type");
                        int sub_foreignId = jsonObjectReply.getInt("foreign_id");
                        String sub_title = jsonObjectReply.getString("title");
                        String sub_desc = jsonObjectReply.getString("description");
                        String sub_rating;
                        String sub_ratings = jsonObjectReply.getString("ratings");
                        // Unlike the review ratings, an empty string here also means no ratings.
                        if(sub_ratings.equals("") || sub_ratings.equals("false")){
                            sub_rating = "0";
                        }else{
                            JSONArray sub_ratingJSON = jsonObjectReply.getJSONArray("ratings");
                            // The sum is an int because optInt reads each value as an integer. It
                            // gives 0 when the value is missing or is not a number.
                            int sub_tempRating = 0;
                            for (int r = 0; r < sub_ratingJSON.length(); r++) {
                                // Like the review ratings above, a null value adds 0 but still
                                // counts in the divisor.
                                sub_tempRating += sub_ratingJSON.getJSONObject(r).optInt("value");
                            }
                            // The mean is then scaled to stars. Values 90 and 70 give 160 / 2 =
                            // 80, then 80 / 20 = 4.0, stored as the text 4.0. The cast to double
                            // keeps an odd sum such as 150 over 2 from being truncated.
                            sub_rating = ""+((double) sub_tempRating / sub_ratingJSON.length()) / 20.0;
                        }
                        String sub_reviewBy = jsonObjectReply.getString("review_by");
                        String sub_keyreplyid = jsonObjectReply.getString("review_key");
                        String sub_reviewrole = jsonObjectReply.getString("review_role");
                        String sub_updated_date = jsonObjectReply.getString("updated_date");
                        String sub_firstName = jsonObjectReply.getString("firstname");
                        String sub_lastName = jsonObjectReply.getString("lastname");

                        replyData.setId(sub_id);
                        replyData.setPlatform(sub_platform);
                        replyData.setReviewType(sub_reviewType);
                        replyData.setForeignId(sub_foreignId);
                        replyData.setTitle(sub_title);
                        replyData.setDescription(sub_desc);
                        replyData.setRating(sub_rating);
                        replyData.setReviewBy(sub_reviewBy);
                        replyData.setKeyReplyId(sub_keyreplyid);
                        replyData.setReviewRole(sub_reviewrole);
                        replyData.setUpdated(sub_updated_date);
                        replyData.setReviewerFirstName(sub_firstName);
                        replyData.setReviewerLastName(sub_lastName);
                        replyList.add(replyData);
                    }
                }

                // usefulBy collects the review_by value of each useful entry, in array order.
                ArrayList<String> usefulBy = new ArrayList<>();
                if(usefulJSON.length()!=0){
                    for (int b = 0; b < usefulJSON.length(); b++) {
                        JSONObject jsonObjectUseful = usefulJSON.getJSONObject(b);
                        usefulBy.add(jsonObjectUseful.getString("review_by"));
                    }
                }

                // Both counters are array lengths, so they always match the reply and useful lists
                // built above rather than the num_useful text.
                int reply_counter = replyJSON.length();
                int useful_counter = usefulJSON.length();

                reviewData.setId(id);
                reviewData.setReviewType(reviewType);
                reviewData.setForeignId(foreignId);
                reviewData.setItemType(itemType);
                reviewData.setRatings(rating);
                reviewData.setTitle(title);
                reviewData.setDesc(desc);
                reviewData.setReviewBy(reviewBy);
                reviewData.setReviewRole(reviewRole);
                reviewData.setImageUrls(imageURLs);
                reviewData.setThumbnailUrls(thumbnailURLs);
                reviewData.setCompanyId(cid);
                reviewData.setMerchantId(mid);
                reviewData.setStatus(status);
                reviewData.setUpdatedDate(updated_date);
                reviewData.setNumUseful(num_useful);
                reviewData.setFi(fi);
                reviewData.setReplyCounter(reply_counter);
                reviewData.setUsefulCounter(useful_counter);
                reviewData.setReplies(replyList);
                reviewData.setUsefulBy(usefulBy);
                reviewData.setReviewerFirstName(firstName);
                reviewData.setReviewerLastName(lastName);

                reviewList.add(reviewData);
            }

            // An empty list shows noItemLayout and hides the rating summary and the sort buttons;
            // any rows show the reverse.
            if(reviewList.size() == 0){
                noItemLayout.setVisibility(View.VISIBLE);
                ratingProductLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
            else {
                noItemLayout.setVisibility(View.GONE);
                ratingProductLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        temporaryBlock.setVisibility(View.GONE);
    }

    /**
     * Fills ratingList from the ratingJson array and writes the overall percentage to
     * overallRatingText. Each category contributes rating_total divided by rating_count, an
     * average on the 0 to 100 scale. A JSONException prints its trace and leaves the label as it
     * was.
     */
    public void parseRatings(){
        double total = 0;
        try {
            JSONArray jsonRoot = new JSONArray(this.ratingJson);
            ratingList.clear();
            for (int i = 0; i < jsonRoot.length(); i++) {
                RatingData ratingData = new RatingData();
                JSONObject jsonObject = jsonRoot.getJSONObject(i);
                String reviewType = jsonObject.getString("review_type");
                String category = jsonObject.getString("category");
                int ratingType = jsonObject.getInt("rating_type");
                String ratingTypeDesc = jsonObject.getString("rating_type_desc");
                int ratingTotal = jsonObject.getInt("rating_total");
                int ratingCount = jsonObject.getInt("rating_count");
                int actualRatingCount = jsonObject.getInt("actual_rating_count");

                ratingData.setReviewType(reviewType);
                ratingData.setCategory(category);
                ratingData.setRatingType(ratingType);
                ratingData.setRatingTypeDesc(ratingTypeDesc);
                ratingData.setRatingTotal(ratingTotal);
                ratingData.setRatingCount(ratingCount);
                ratingData.setActualRatingCount(actualRatingCount);

                ratingList.add(ratingData);
            }
            // ratingSum is a field, so it is reset here to keep repeated parses after a refresh
            // from accumulating.
            ratingSum = 0;
            for(int z = 0; z<ratingList.size();z++){
                RatingData ratingData = ratingList.get(z);
                // Categories with a zero total add nothing to the sum but still count in the
                // divisor below. Skipping them also keeps a category with no votes from dividing 0
                // by 0.
                if(ratingData.getRatingTotal()!=0){
                    total = ratingData.getRatingTotal();
                    total /= ratingData.getRatingCount();
                    ratingSum += total;
                }
            }
            // Example: categories 400 over 5 (80), 270 over 3 (90) and 0 over 0 give a ratingSum
            // of 170 and an average of 170 / 3 = 56.67, shown as 56.67%. An empty list yields 0
            // instead of a division by zero.
            double average = ratingList.size() == 0 ? 0 : ratingSum / ratingList.size();
            total = ratingSum/20;
            total = total / ratingList.size();
            String customTotal = String.format(Locale.US,"%.1f",total);
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            String averageText = String.format(Locale.US,"%.2f",average);
            overallRatingText.setText(resources.getString(R.string.overall_rating) + " : " + averageText + "%");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the values written by newInstance. Without arguments, reviewJson stays empty and
     * onCreateView skips parsing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reviewJson = getArguments().getString("JSON_TRAVELREVIEW");
            ratingJson = getArguments().getString("JSON_TRAVELRATING");
            searchBy = getArguments().getInt("SEARCH_BY_INT");
            pid = getArguments().getString("PID");
            placeName = getArguments().getString("PLACE_NAME");
            postName = getArguments().getString("POST_NAME");
        }
    }

    /**
     * The order of steps matters. Preferences and localized resources come first because styling
     * and every label need them. Views are looked up before styling and parsing touch them.
     * Parsing runs before the adapters are built, so the adapters start with filled lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView;
        rootView = inflater.inflate(R.layout.travel_details_review_frag, container, false);

        // Each colour falls back to the text null when its key is absent.
        SharedPreferences prefs = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        transparency = prefs.getInt("transparent", 0x00);

        // The access key read here is later placed in the post request URLs.
        SharedPreferences getPrefs = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        accessKey = getPrefs.getString("access_key", "null");

        SharedPreferences language_prefs = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = language_prefs.getString("language", "en");
        String test_string = LocaleHelper.getLanguage(getActivity());
        if(test_string.equalsIgnoreCase(language)) {

        }else {

        }
        // All strings come from this context's resources, so labels follow the stored language
        // choice, which defaults to en.
        localizedContext = LocaleHelper.updateLocale(getActivity(), language);
        resources = localizedContext.getResources();
        loginPage = new LoginPage();
        // The login status is fetched through LoginPage and written to the log.
        status = loginPage.getLoginValue(getActivity(), "status");
        Log.d("status", status);

        usefulLayout = rootView.findViewById(R.id.btnuseful);
        latestLayout = rootView.findViewById(R.id.btnlatest);
        writeLayout = rootView.findViewById(R.id.btnwrite);
        starRecycler = rootView.findViewById(R.id.rv_star);
        overallRatingText = rootView.findViewById(R.id.txtOverallRating);
        reviewCountText = rootView.findViewById(R.id.txtReviewCount);
        reviewRecycler = rootView.findViewById(R.id.rv_review);
        moreButton = rootView.findViewById(R.id.btnMore);
        noItemLayout = rootView.findViewById(R.id.no_item_layout);
        writeReviewEmptyButton = rootView.findViewById(R.id.btnWriteReviewEmpty);
        messageText = rootView.findViewById(R.id.txtMessage);
        ratingProductLayout = rootView.findViewById(R.id.rating_product_layout_big);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        usefulText = rootView.findViewById(R.id.txtuseful);
        latestText = rootView.findViewById(R.id.txtLatest);
        writeText = rootView.findViewById(R.id.txtWrite);
        temporaryBlock = rootView.findViewById(R.id.temporary_block);
        // Stays hidden until parseReviews decides between the empty state and the list.
        noItemLayout.setVisibility(View.GONE);
        setupBackgroundStyles();

        // Ratings are parsed before reviews. parseRatings writes to overallRatingText, so that
        // view must already have been found.
        if(!reviewJson.equals("")){
            parseRatings();
            parseReviews();
        }

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        // getRawOffset is in milliseconds, and dividing by 60 and then 1000 gives minutes. For
        // UTC+5:30 that is 19800000 ms, or 330.
        timezoneOffset = tz.getRawOffset() / 60 / 1000;
        usefulText.setText(resources.getString(R.string.travel_details_useful));
        latestText.setText(resources.getString(R.string.travel_details_latest));
        writeText.setText(resources.getString(R.string.travel_details_write_review));
        messageText.setText(resources.getString(R.string.no_review_write_new_review));
        moreButton.setText(resources.getString(R.string.travel_see_more));
        writeReviewEmptyButton.setText(resources.getString(R.string.travel_details_write_review));

        // Both adapters receive the same list objects that the parse methods refill.
        RatingAdapter ratingAdapter = new RatingAdapter(getActivity(),ratingList);
        starRecycler.setAdapter(ratingAdapter);
        starRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        ReviewAdapter reviewAdapter = new ReviewAdapter(getActivity(),reviewList);
        reviewRecycler.setAdapter(reviewAdapter);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        moreButton.setVisibility(View.GONE);

        // totalReviewCount is still 0 here when no review JSON was parsed.
        reviewCountText.setText(resources.getString(R.string.from) + " " + totalReviewCount +
                " " + resources.getString(R.string.travel_review));

        // Each click handler receives this fragment. What a click does is defined in those
        // listener classes.
        usefulLayout.setOnClickListener(new UsefulVoteClickListener(this));
        latestLayout.setOnClickListener(new LatestSortClickListener2(this));
        writeReviewEmptyButton.setOnClickListener(new ReviewClickListener2(this));
        writeLayout.setOnClickListener(new ReviewClickListener3(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Packs the review JSON, rating JSON, search mode, listing id and names under the keys that
     * onCreate reads. A renamed key has to be changed in both places.
     */
    public static TravelReviewFragment2 newInstance(String jsonReview, String jsonRating, int searchByInt,
                                                    String pid, String placeName, String postName) {
        TravelReviewFragment2 fragment = new TravelReviewFragment2();
        Bundle args = new Bundle();
        args.putString("JSON_TRAVELREVIEW", jsonReview);
        args.putString("JSON_TRAVELRATING", jsonRating);
        args.putInt("SEARCH_BY_INT", searchByInt);
        args.putString("PID", pid);
        args.putString("PLACE_NAME", placeName);
        args.putString("POST_NAME", postName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a progress dialog that shows R.layout.progressdialog. show() runs before the content
     * is set. A BadTokenException, thrown when the activity window is no longer valid, is
     * swallowed, so the caller still gets the dialog to show and dismiss.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Back presses and outside touches can't close it, so the task that opened it has to
        // dismiss it.
        dialog.setCancelable(false);
        // The background is fully transparent, so only the custom layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Reads the language from prefs on each call and also stores it in the language field. Any
     * value other than empty or the text null is appended as &lang=; with ms, a URL ending in
     * _useful becomes _useful&lang=ms. A URL passed in must therefore already carry a query.
     */
    public String appendLanguage(String url){
        SharedPreferences prefs_language = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs_language.getString("language","en");
        if(!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            return url + "&lang=" + language;
        }
        else {
            return url;
        }
    }

    /**
     * Builds the dialog on the activity context saved in onCreateView. The title is a single space
     * and the message is a task's exception text, which can be null.
     */
    public void showError(String response){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" ");
        builder.setMessage(response);
        builder.setNegativeButton("OK", new CancelDialogClickListener22(this));
        builder.show();
    }

    /**
     * Declared here but initialised with the other instance fields before any callback runs.
     * totalReviewCount mirrors the last parsed review count, and ratingSum is the sum of category
     * averages from parseRatings.
     */
    int totalReviewCount = 0;
    double ratingSum = 0;

    /**
     * Shows one row per category in ratingList, with its description and a star bar.
     */
    public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {
        Context context;
        ArrayList<RatingData> ratings;

        public RatingAdapter(Context context, ArrayList<RatingData> ratings) {
            this.context = context;
            this.ratings = ratings;
        }

        @Override
        public void onBindViewHolder(RatingViewHolder ratingViewHolder, int i) {
            RatingData ratingData = ratings.get(i);
            ratingViewHolder.title.setText(ratingData.getRatingTypeDesc());

            // Turns the category average on the 0 to 100 scale into stars rounded to one decimal.
            // 400 over 5 gives 80, then 4.0; 250 over 3 gives 83.33, then 4.1667, formatted as
            // 4.2.
            double total = ratingData.getRatingTotal();
            total /= ratingData.getRatingCount();
            String customTotal = String.format(Locale.US,"%.1f",total/20.0);

            // Parsing the formatted text gives the bar the rounded value. Locale.US guarantees the
            // dot that Float.parseFloat expects.
            ratingViewHolder.ratingBar.setRating(Float.parseFloat(customTotal));
        }

        @Override
        public int getItemCount() {
            return ratings.size();
        }

        @Override
        public RatingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cardview_travel_rating, viewGroup, false);

            return new RatingViewHolder(itemView);
        }

        class RatingViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            MaterialRatingBar ratingBar;

            public RatingViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.title);
                ratingBar = v.findViewById(R.id.ratingBar1);
            }
        }
    }

    /**
     * Binds one review card per ReviewData and nests an ImageAdapter for its photos and a
     * ReplyAdapter for its replies. The nested adapters are rebuilt on every bind because holders
     * are reused across positions.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
        final TravelReviewFragment2 fragment = TravelReviewFragment2.this;
        Context context;
        ArrayList<ReviewData> reviews;

        public ReviewAdapter(Context context, ArrayList<ReviewData> reviews) {
            this.context = context;
            this.reviews = reviews;
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder reviewViewHolder, int i) {
            ReviewData reviewData = reviews.get(i);
            reviewViewHolder.title.setText(reviewData.getTitle());
            // ratings is the decimal text built in parseReviews, such as 2.33 or 0.
            String passRating = "" + reviewData.getRatings();
            reviewViewHolder.ratingBar.setRating(Float.parseFloat(passRating));
            // A first name that is the text null or empty shows the anonymous label with avatar
            // letter A. Otherwise the avatar is the first character of the first name; charAt(0)
            // always finds one because the empty case is handled first.
            if(reviewData.getReviewerFirstName().equals("null") || reviewData.getReviewerFirstName().equals("")){
                reviewViewHolder.reviewerName.setText(resources.getString(R.string.review_anonymous));
                String alpha = "A";
                reviewViewHolder.avatarLetter.setText(""+alpha);
            }else{
                reviewViewHolder.reviewerName.setText(resources.getString(R.string.by) + " " + reviewData.getReviewerFirstName() + " " +  reviewData.getReviewerLastName());
                char gChar = reviewData.getReviewerFirstName().charAt(0);
                String alpha = ""+gChar;
                reviewViewHolder.avatarLetter.setText(""+alpha);
            }
            // delete(10, 19) removes characters 10 through 18. A ten-character date, one separator
            // and an eight-character time therefore keep only the date. A shorter end is clamped,
            // but a string under ten characters makes delete throw.
            StringBuilder builder2 = new StringBuilder(reviewData.getUpdatedDate());
            builder2.delete(10,19);
            String output = builder2.toString();
            reviewViewHolder.date.setText(output);
            reviewViewHolder.description.setText(reviewData.getDesc());

            //////IMAGE CALLING
            ArrayList<String> imageList;
            imageList = reviewData.getThumbnailUrls();
            // Hidden by default. The loop shows it only if some thumbnail entry is not the "null"
            // marker, so the single-marker list from parseReviews keeps the strip hidden.
            reviewViewHolder.imageRecycler.setVisibility(View.GONE);
            for(int p = 0; p < imageList.size(); p++){
                if(imageList.get(p).equals("null")) {
                    reviewViewHolder.imageRecycler.setVisibility(View.GONE);
                }
                else {
                    reviewViewHolder.imageRecycler.setVisibility(View.VISIBLE);
                    // The adapter receives the whole lists, so it is rebuilt once per real entry
                    // with the same content; the last one set stays.
                    ImageAdapter imageAdapter = new ImageAdapter(getActivity(), reviewData.getThumbnailUrls(), reviewData.getImageUrls(), reviewData.getTitle(), reviewData.getUpdatedDate());
                    reviewViewHolder.imageRecycler.setAdapter(imageAdapter);
                    reviewViewHolder.imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                }
            }
            reviewViewHolder.replyCounter.setText(""+reviewData.getReplyCounter());
            reviewViewHolder.usefulCounter.setText(""+reviewData.getUsefulCounter());

            reviewViewHolder.usefulTitle.setText(resources.getString(R.string.travel_details_useful));
            reviewViewHolder.replyTitle.setText(resources.getString(R.string.travel_details_reply));
            // Each bind builds a new ReplyAdapter from this review's own reply list, so a reused
            // holder never shows an earlier review's replies.
            reviewViewHolder.replyRecycler.setVisibility(View.VISIBLE);

            ReplyAdapter replyAdapter = new ReplyAdapter(getActivity(),reviewData.getReplies());
            reviewViewHolder.replyRecycler.setAdapter(replyAdapter);
            reviewViewHolder.replyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Both listeners receive the bound review, so a click acts on that row. The listener
            // classes define what happens.
            reviewViewHolder.replyLayout.setOnClickListener(new ReplyClickListener(this,reviewData));
            reviewViewHolder.usefulLayout.setOnClickListener(new LikeClickListener(this,reviewData));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cardview_travel_review, viewGroup, false);

            return new ReviewViewHolder(itemView);
        }

        /////////REPLY ADAPTER////////
        public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
            Context context;
            ArrayList<ReplyData> replies;

            public ReplyAdapter(Context context, ArrayList<ReplyData> replies) {
                this.context = context;
                this.replies = replies;
            }

            @Override
            public void onBindViewHolder(ReplyViewHolder replyViewHolder, int i) {

                ReplyData replyData = replies.get(i);
                // Same date trimming as on the review cards. An updated string shorter than ten
                // characters makes delete throw.
                StringBuilder builder = new StringBuilder(replyData.getUpdated());
                builder.delete(10,19);
                String output = builder.toString();
                replyViewHolder.reviewDate.setText(output);
                replyViewHolder.reviewDesc.setText(replyData.getDescription());
                // Reply names omit the by prefix used on review cards. A first name that is the
                // text null or empty shows the anonymous label.
                if(replyData.getReviewerFirstName().equals("null") || replyData.getReviewerFirstName().equals("")){
                    replyViewHolder.reviewerName.setText(resources.getString(R.string.review_anonymous));
                }else{
                    replyViewHolder.reviewerName.setText(replyData.getReviewerFirstName() + " " + replyData.getReviewerLastName());
                }
            }

            @Override
            public int getItemCount() {
                return replies.size();
            }

            @Override
            public ReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View itemView = LayoutInflater.
                        from(context).
                        inflate(R.layout.cardview_travel_review_reply, viewGroup, false);

                return new ReplyViewHolder(itemView);
            }

            class ReplyViewHolder extends RecyclerView.ViewHolder{
                TextView reviewerName;
                TextView reviewDesc;
                TextView reviewDate;

                public ReplyViewHolder(View itemView){
                    super(itemView);
                    reviewerName = itemView.findViewById(R.id.txtreviewer_name);
                    reviewDesc = itemView.findViewById(R.id.txtreview_desc);
                    reviewDate = itemView.findViewById(R.id.txtdate_review);
                }
            }
        }

        /////////IMAGE ADAPTER////////
        public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
            final ReviewAdapter reviewAdapter = ReviewAdapter.this;
            Context context;
            ArrayList<String> thumbnails, images;
            String title;
            String updatedDate;

            public ImageAdapter(Context context, ArrayList<String> thumbnails, ArrayList<String> images, String title, String updatedDate) {
                this.context = context;
                this.thumbnails = thumbnails;
                this.images = images;
                this.title = title;
                this.updatedDate = updatedDate;
            }

            @Override
            public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
                // Thumbnail entries are paths. Each is appended to the media host and loaded with
                // Picasso, which fits it to the view size and center-crops it.
                final String image_place = thumbnails.get(i);
                String image_full_src = "https://media.example" + image_place;
                System.out.println(image_full_src);
                com.squareup.picasso.RequestCreator rr = com.squareup.picasso.Picasso.with(context).load(image_full_src);
                rr.fit();
                rr.centerCrop();
                rr.into(imageViewHolder.image);
                // The listener receives this adapter, which holds the full-size image list, the
                // title and the date, together with the tapped position.
                imageViewHolder.image.setOnClickListener(new GalleryImageClickListener(this,i));
            }

            @Override
            public int getItemCount() {
                return thumbnails.size();
            }

            @Override
            public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View itemView = LayoutInflater.
                        from(context).
                        inflate(R.layout.cardview_travel_review_image, viewGroup, false);

                return new ImageViewHolder(itemView);
            }

            class ImageViewHolder extends RecyclerView.ViewHolder{
                ImageView image;
                public ImageViewHolder(View itemView){
                    super(itemView);
                    image = itemView.findViewById(R.id.image_review);
                }
            }
        }

        class ReviewViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView reviewerName;
            TextView date;
            TextView description;
            TextView avatarLetter;
            MaterialRatingBar ratingBar;
            RecyclerView imageRecycler;
            RecyclerView replyRecycler;
            TextView usefulCounter;
            TextView replyCounter;
            RelativeLayout replyLayout;
            RelativeLayout usefulLayout;
            TextView replyTitle,usefulTitle;

            /**
             * The views are looked up once per inflated card and reused for every position the
             * holder is bound to.
             */
            public ReviewViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.title_review);
                ratingBar = v.findViewById(R.id.ratingBar1);
                reviewerName = v.findViewById(R.id.txtreviewer_name);
                date = v.findViewById(R.id.txtdate_review);
                description = v.findViewById(R.id.txtreview_desc);
                avatarLetter = v.findViewById(R.id.user_alpahabet);
                imageRecycler = v.findViewById(R.id.rv_image);
                replyRecycler = v.findViewById(R.id.rv_reply);
                usefulCounter = v.findViewById(R.id.txtUseful_counter);
                replyCounter = v.findViewById(R.id.txtReply_counter);
                replyLayout = v.findViewById(R.id.reply_layout);
                usefulLayout = v.findViewById(R.id.useful_layout);
                replyTitle = v.findViewById(R.id.txtReply_title);
                usefulTitle = v.findViewById(R.id.txtUseful_title);
            }
        }
    }

    /////////DATA FOR ADAPTER////////
    public class RatingData{
        String reviewType;
        String category;
        String ratingTypeDesc;
        int ratingType;
        /**
         * ratingTotal divided by ratingCount gives the category average on the 0 to 100 scale, as
         * both RatingAdapter and parseRatings compute it.
         */
        int ratingTotal;
        int ratingCount;
        int actualRatingCount;

        public void setReviewType(String reviewType) {
            this.reviewType = reviewType;
        }
        public void setCategory(String category) {
            this.category = category;
        }
        public void setRatingTypeDesc(String ratingTypeDesc) {
            this.ratingTypeDesc = ratingTypeDesc;
        }
        public void setRatingType(int ratingType) {
            this.ratingType = ratingType;
        }
        public void setRatingTotal(int ratingTotal) {
            this.ratingTotal = ratingTotal;
        }
        public void setRatingCount(int ratingCount) {
            this.ratingCount = ratingCount;
        }
        public void setActualRatingCount(int actualRatingCount) {
            this.actualRatingCount = actualRatingCount;
        }

        public String getRatingTypeDesc() {
            return ratingTypeDesc;
        }
        public int getRatingTotal() {
            return ratingTotal;
        }
        public int getRatingCount() {
            return ratingCount;
        }
    }

    /////DATA FOR REVIEW ADAPTER/////////
    public class ReviewData{
        int id;
        int review_type;
        int foreign_id;
        String item_type;
        /**
         * ratings holds the computed star value as decimal text, not the raw ratings JSON.
         */
        String ratings;
        String title;
        String desc;
        String reviewBy;
        String reviewRole;
        /**
         * These lists start empty, but parseReviews always replaces them. A single "null" entry
         * marks a review with no images.
         */
        ArrayList<String> image_url = new ArrayList<>();
        ArrayList<String> thumbnail_url = new ArrayList<>();
        String company_id;
        String merchant_id;
        String status;
        String updated_date;
        String num_useful;
        String fi;
        /**
         * The counters are the lengths of the reply and useful arrays.
         */
        int reply_counter;
        int useful_counter;
        ArrayList<ReplyData> replies = new ArrayList<>();
        ArrayList<String> usefulBy = new ArrayList<>();
        String reviewerFirstName;
        String reviewerLastName;

        public void setReplyCounter(int reply_counter) {
            this.reply_counter = reply_counter;
        }
        public void setUsefulCounter(int useful_counter) {
            this.useful_counter = useful_counter;
        }
        public void setReplies(ArrayList<ReplyData> replies) { this.replies = replies; }
        public void setUsefulBy(ArrayList<String> usefulBy) { this.usefulBy = usefulBy; }
        public void setReviewerFirstName(String reviewerFirstName) { this.reviewerFirstName = reviewerFirstName; }
        public void setReviewerLastName(String reviewerLastName) { this.reviewerLastName = reviewerLastName; }
        public void setId(int id) {
            this.id = id;
        }
        public void setReviewType(int review_type) {
            this.review_type = review_type;
        }
        public void setItemType(String item_type) {
            this.item_type = item_type;
        }
        public void setRatings(String ratings) {
            this.ratings = ratings;
        }
        public void setReviewBy(String reviewBy) {
            this.reviewBy = reviewBy;
        }
        public void setReviewRole(String reviewRole) {
            this.reviewRole = reviewRole;
        }
        public void setCompanyId(String company_id) {
            this.company_id = company_id;
        }
        public void setMerchantId(String merchant_id) {
            this.merchant_id = merchant_id;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setForeignId(int foreign_id) { this.foreign_id = foreign_id; }
        public void setDesc(String desc) { this.desc = desc; }
        public void setImageUrls(ArrayList<String> image_url) { this.image_url = image_url; }
        public void setThumbnailUrls(ArrayList<String> thumbnail_url) { this.thumbnail_url = thumbnail_url; }
        public void setNumUseful(String num_useful) { this.num_useful = num_useful; }
        public void setFi(String fi) { this.fi = fi; }
        public void setUpdatedDate(String updated_date) { this.updated_date = updated_date; }

        public int getReplyCounter() { return reply_counter; }
        public int getUsefulCounter() { return useful_counter; }
        public int getId() {
            return id;
        }
        public String getRatings() {
            return ratings;
        }
        public String getTitle() {
            return title;
        }
        public ArrayList<String> getImageUrls() { return image_url; }
        public ArrayList<String> getThumbnailUrls() { return thumbnail_url; }
        public ArrayList<String> getUsefulBy() { return usefulBy; }
        public ArrayList<ReplyData> getReplies() { return replies; }
        public String getReviewerFirstName() { return reviewerFirstName; }
        public String getReviewerLastName() { return reviewerLastName; }
        public String getUpdatedDate() { return updated_date; }
        public String getDesc() { return desc; }
    }

    ///DATA FOR REPLY ADAPTER
    public class ReplyData{
        int id;
        int platform;
        int review_type;
        int foreign_id;
        String title;
        String description;
        /**
         * rating is star-value text computed like the review ratings, averaged and divided by 20.
         */
        String rating;
        String reviewBy;
        String reviewrole;
        String updated;
        String reviewerFirstName;
        String reviewerLastName;
        /**
         * keyreplyid holds the reply's review_key field.
         */
        String keyreplyid;

        public void setForeignId(int foreign_id) {
            this.foreign_id = foreign_id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setPlatform(int platform) {
            this.platform = platform;
        }
        public void setReviewType(int review_type) {
            this.review_type = review_type;
        }
        public void setReviewBy(String reviewBy) {
            this.reviewBy = reviewBy;
        }
        public void setKeyReplyId(String keyreplyid) {
            this.keyreplyid = keyreplyid;
        }
        public void setReviewRole(String reviewrole) {
            this.reviewrole = reviewrole;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public void setRating(String rating) { this.rating = rating; }
        public void setDescription(String description) { this.description = description; }
        public void setReviewerFirstName(String reviewerFirstName) { this.reviewerFirstName = reviewerFirstName; }
        public void setReviewerLastName(String reviewerLastName) { this.reviewerLastName = reviewerLastName; }
        public String getDescription() { return description; }
        public String getReviewerFirstName() { return reviewerFirstName; }
        public String getReviewerLastName() { return reviewerLastName; }
        public String getUpdated() { return updated; }
    }

    /**
     * Refetches the review listing with the given sort key. On success it reparses reviews only
     * and leaves the rating summary as it was. A progress dialog stays up for the whole run.
     */
    public class ReviewListTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        boolean exception = false;
        String exceptionStr = "";
        String sort;

        public ReviewListTask(String sort){
            this.sort = sort;
        }

        @Override
        protected String doInBackground(String... args) {
            String langParam = "";
            // For language zh, &lang=3 is added here, and appendLanguage then adds &lang=zh as
            // well, so the request carries both.
            if (language.equals("zh")){
                langParam = "&lang=3";
            }

            String url = "https://api.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf_sort&rVal=info_detailsListing_6_" + searchBy + "_" + pid + "_t0409_" + sort + langParam;
            url = appendLanguage(url);
            // Spaces are the only characters encoded; a pid of A B is sent as A%20B.
            url = url.replace(" ","%20");
            StringBuilder result = new StringBuilder();

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, which sets the exception fields in the catch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = null;
                try {
                    rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    if (rd != null) {
                        rd.close();
                    }
                    con.disconnect();
                }
                // Written on the background thread and read by parseReviews in onPostExecute,
                // which runs on the UI thread after doInBackground returns.
                reviewJson = result.toString();
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                exception = true;
                exceptionStr = e.getMessage();
            }
            // The return value isn't used; success or failure travels in the exception fields.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is up
            // for the whole fetch.
            dialog = createProgressDialog(getActivity());
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Dismissed before either outcome is handled.
            dialog.dismiss();
            if(exception){
                showError(exceptionStr);
            }else {
                parseReviews();
                // A new adapter is attached even though reviewList was refilled in place, which
                // redraws every row.
                ReviewAdapter reviewAdapter = new ReviewAdapter(getActivity(), reviewList);
                reviewRecycler.setAdapter(reviewAdapter);
                reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                reviewCountText.setText(resources.getString(R.string.from) + " " + totalReviewCount +
                        " " + resources.getString(R.string.travel_review));
            }
        }
    }

    /**
     * Refetches the rating summary into ratingJson and, on success, starts GuideFetchTask. It
     * parses nothing itself; that happens in SortedReviewTask at the end of the chain. The three
     * nested task classes are inner classes of this task, so only a SummaryTask instance can
     * create them, as onPostExecute does.
     */
    public class SummaryTask extends AsyncTask<String, String, String> {
        boolean exception = false;
        String exceptionStr = "";

        @Override
        protected String doInBackground(String... args) {
            // Same path as the listing request, but with the summary selector and no sort segment.
            String url = "https://api.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf&rVal=info_detailsSummary_6_" + searchBy + "_" + pid + "_t0409";
            url = appendLanguage(url);
            url = url.replace(" ","%20");
            StringBuilder result = new StringBuilder();

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = null;
                try {
                    rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    if (rd != null) {
                        rd.close();
                    }
                    con.disconnect();
                }
                System.out.println("Result -> " + result.toString());
                // Stored for parseRatings, which runs later in SortedReviewTask's onPostExecute.
                ratingJson = result.toString();
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                exception = true;
                exceptionStr = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // An IO failure ends the chain here with an error dialog.
            if(exception){
                showError(exceptionStr);
            }else{
                // Created inside this task, so it is bound to this SummaryTask instance.
                GuideFetchTask guideTask = new GuideFetchTask();
                guideTask.execute();
            }
        }

        /**
         * Last step of the refresh chain. It fetches the listing sorted by the sortOrder field,
         * then reparses both the summary and the reviews and rebuilds both adapters and the count
         * label.
         */
        public class SortedReviewTask extends AsyncTask<String, String, String> {
            boolean exception = false;
            String exceptionStr = "";

            @Override
            protected String doInBackground(String... args) {
                // sortOrder is read while the request is built, so a change has to happen before
                // execute.
                String url = "https://api.example/business/listing/component/review/review.php?rInf=mt_rt_tp_ct_id_pf_sort&rVal=info_detailsListing_6_" + searchBy + "_" + pid + "_t0409" + "_" + sortOrder;
                url = appendLanguage(url);
                url = url.replace(" ","%20");
                StringBuilder result = new StringBuilder();

                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + responseCode);
                    BufferedReader rd = null;
                    try {
                        rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            result.append(line);
                        }
                    } finally {
                        if (rd != null) {
                            rd.close();
                        }
                        con.disconnect();
                    }
                    reviewJson = result.toString();
                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1");
                    exception = true;
                    exceptionStr = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(final String result) {
                super.onPostExecute(result);
                if(exception){
                    showError(exceptionStr);
                }else {
                    // parseRatings uses the ratingJson that the enclosing SummaryTask stored; the
                    // reviews use the listing just fetched.
                    parseRatings();
                    parseReviews();
                    RatingAdapter ratingAdapter2 = new RatingAdapter(getActivity(),ratingList);
                    starRecycler.setAdapter(ratingAdapter2);
                    starRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ReviewAdapter reviewAdapter = new ReviewAdapter(getActivity(), reviewList);
                    reviewRecycler.setAdapter(reviewAdapter);
                    reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    reviewCountText.setText(resources.getString(R.string.from) + " " + totalReviewCount +
                            " " + resources.getString(R.string.travel_review));
                }
            }
        }

        /**
         * Checks on a background thread that the guide response parses as a JSON object. Only then
         * does it start SortedReviewTask; otherwise it shows a toast and the chain stops.
         */
        public class JsonValidateTask extends AsyncTask<Void, Void, Boolean> {
            String json;
            Context context;
            public JsonValidateTask(Context context, String json){
                this.context = context;
                this.json = json;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return isValidJson();

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                super.onPostExecute(success);

                if (success) {
                    SortedReviewTask task = new SortedReviewTask();
                    task.execute();
                } else {
                    Toast.makeText(context, "Unable To Parse,Check Your Log output", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Leaves reviewJson alone; only SortedReviewTask replaces it, with the listing
             * response. The check only requires a JSON object at the root.
             */
            private Boolean isValidJson(){
                System.out.println("RESULT - > " + json);
                try{
                    JSONObject rootJSON = new JSONObject(json);
                }catch(JSONException e){
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }

        /**
         * Fetches the listing guide for pid and passes its text to JsonValidateTask, which only
         * checks that it parses.
         */
        public class GuideFetchTask extends AsyncTask<Void, Void, String> {
            boolean exception = false;
            String exceptionStr = "";

            @Override
            protected String doInBackground(Void... params) {
                return fetchGuide();
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The exception flag is checked first. An IO failure therefore shows the error
                // dialog, and the Error text returned alongside it is not toasted.
                if(exception){
                    showError(exceptionStr);
                }else {
                    // Results starting with Error come from fetchGuide's failure paths and are
                    // shown as a toast.
                    if (result.startsWith("Error")) {
                        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    } else {
                        //Validate JSON on AsyncTask
                        JsonValidateTask task = new JsonValidateTask(getActivity(), result);
                        task.execute();
                    }
                }
            }

            /**
             * Returns the body, with a newline after each line, on HTTP 200, and a string starting
             * with Error in every other case. The caller tells the two apart by that prefix.
             */
            private String fetchGuide() {
                String name = placeName;
                // The country and store segments are fixed text; only pid varies, and spaces are
                // encoded as %20.
                String urlString = "https://api.example/business/listing/on/guide/" + "Malaysia" + "/" + pid + "/" + "@travelStore" + "/" + "d-only" + "?deviceType=computer";
                urlString = urlString.replace(" ", "%20");

                System.out.println("EXECUTE " + urlString);
                // HttpConnector.openConnection returns either an HttpURLConnection or an object
                // whose text starts with Error. The check below has to come before the cast.
                Object connection = HttpConnector.openConnection(urlString);

                if (connection.toString().startsWith("Error"))
                    return connection.toString();

                HttpURLConnection con = (HttpURLConnection) connection;
                try {
                    // Only a 200 reads the body. Any other status returns Error followed by the
                    // status message, for example Error Not Found.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = new BufferedInputStream(con.getInputStream());
                        BufferedReader r = new BufferedReader(new InputStreamReader(in));
                        StringBuffer json = new StringBuffer();
                        String line;
                        while ((line = r.readLine()) != null) {
                            json.append(line + "\n");
                        }
                        r.close();
                        in.close();

                        return json.toString();
                    } else {
                        return "Error " + con.getResponseMessage();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    exception = true;
                    exceptionStr = e.getMessage();
                    return "Error " + e.getMessage();
                } finally {
                    // The finally block disconnects on every path past the cast, including the
                    // early returns.
                    con.disconnect();
                }
            }
        }
    }

    /**
     * Shows a bottom-anchored reply form for one review, styled with the theme colours. Submit and
     * exit are handled by listener classes that receive the EditText, the review id and the
     * dialog.
     */
    final void showReplyDialog(final String reviewId){
        View promptsView = getLayoutInflater().inflate(R.layout.popup_reply, null);
        TextView title = promptsView.findViewById(R.id.txtBigTitle);
        RelativeLayout titleLayout = promptsView.findViewById(R.id.title_layout);
        final EditText reviewContent = promptsView.findViewById(R.id.etReply);
        Button submitBtn = promptsView.findViewById(R.id.btnSubmit);
        Button exitBtn = promptsView.findViewById(R.id.exitBtn);

        // setContentView needs a view without a parent. A view inflated with a null parent has
        // none, so this check only matters if that changes.
        if (promptsView.getParent() != null){
            ((ViewGroup)promptsView.getParent()).removeView(promptsView);
        }
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(resources.getString(R.string.travel_details_reply));
        submitBtn.setText(resources.getString(R.string.submit));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Only the top two corners are rounded, by 30 pixels, so the title joins the form body
        // below it.
        shape.setCornerRadii(new float[]{30,30, 30,30, 0,0, 0,0});
        shape.setColor(Color.parseColor(primaryColor));
        titleLayout.setBackgroundDrawable(shape);

        ////BUTTON SUBMIT
        GradientDrawable shapeBtn = new GradientDrawable();
        shapeBtn.setShape(GradientDrawable.RECTANGLE);
        shapeBtn.setCornerRadii(new float[]{10,10, 10,10, 10,10, 10,10});
        shapeBtn.setColor(Color.parseColor(secondaryColor));
        submitBtn.setBackgroundDrawable(shapeBtn);
        submitBtn.setTextColor(Color.parseColor(buttonColor));

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptsView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The transparent window background lets the rounded title corners show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        // Bottom gravity docks the dialog to the lower edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Listeners are attached after show. The dialog is passed in so they can close it.
        submitBtn.setOnClickListener(new SearchDialogSubmitListener(this,reviewContent,reviewId,dialog));
        exitBtn.setOnClickListener(new DismissDialogClickListener3(this, dialog));
    }

    /**
     * Sends the useful vote for one review with the user's access key. If no IO error occurred, it
     * restarts the refresh chain with SummaryTask. The response body is only printed, so any reply
     * that arrives without an IO error starts the refresh.
     */
    public class PostUsefulTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String reviewId;
        boolean exception = false;
        String exceptionStr = "";

        public PostUsefulTask(String reviewId){
            this.reviewId = reviewId;
        }

        @Override
        protected String doInBackground(String... args) {
            // The tz value is the raw offset in minutes negated, for example "-480" for
            // UTC+8.
            String url = "https://api.example/business/listing/component/review/review.php?tp=9&id=" + reviewId + "&pf=t0409&tk=" + accessKey + "&mt=update&action=post-review&tz=" + (-timezoneOffset);
            // This URL gets no space replacement; reviewId and accessKey go in as given.
            url = appendLanguage(url);
            StringBuilder result = new StringBuilder();

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                // the URL carries the access key, so it is not logged
                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = null;
                try {
                    rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    if (rd != null) {
                        rd.close();
                    }
                    con.disconnect();
                }
                System.out.println(" result reply " + result.toString());
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                exception = true;
                exceptionStr = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(getActivity());
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if(exception){
                showError(exceptionStr);
            }else {
                // The new chain runs without a progress dialog of its own, since this one is
                // dismissed right after.
                SummaryTask sumtask = new SummaryTask();
                sumtask.execute();
            }
            // Dismissed on both outcomes, after the next step is queued.
            dialog.dismiss();
        }
    }

    /**
     * Posts the text typed in the reply dialog for reviewId, then refreshes through SummaryTask
     * the way PostUsefulTask does.
     */
    public class PostReviewTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String reviewId,reviewContent;
        boolean exception = false;
        String exceptionStr = "";

        public PostReviewTask(String reviewId, String reviewContent){
            this.reviewId = reviewId;
            this.reviewContent = reviewContent;
        }

        @Override
        protected String doInBackground(String... args) {
            // Uri.encode percent-encodes the reply, so spaces, ampersands and non-ASCII text
            // arrive as one parameter. tz uses the same negated offset as the useful vote.
            String url = "https://api.example/business/listing/component/review/review.php?rInf=mt_action_tp_id_pf_tk&rVal=update_post-review_3_" + reviewId + "_d0212_" + accessKey +"&reviewContent=" + Uri.encode(reviewContent) + "&tz=" + (-timezoneOffset);
            url = appendLanguage(url);
            StringBuilder result = new StringBuilder();

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                // the URL carries the access key, so it is not logged
                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = null;
                try {
                    rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    if (rd != null) {
                        rd.close();
                    }
                    con.disconnect();
                }
                System.out.println(" result reply " + result.toString());
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                exception = true;
                exceptionStr = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(getActivity());
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if(exception){
                showError(exceptionStr);
            }else {
                SummaryTask sumtask = new SummaryTask();
                sumtask.execute();
            }
            // Dismissed whether the post failed or succeeded, once the refresh has been queued.
            dialog.dismiss();
        }
    }

}
