/*
 * Shows the videos attached to one listing: a featured video in an ExoPlayer view with its title,
 * description, counts and publish date above, and a scrolling list of every video below.
 * newInstance packs the request fields into arguments, onCreate reads them, and onCreateView reads
 * preferences, binds the views and, when argument JSON is present, calls loadVideos. loadVideos
 * parses that JSON into videoItems, fills the header from the featured entry and queues one
 * UrlCheckTask per video; the featured check calls playVideo, which in turn starts an AddViewTask.
 * VideoListTask refetches the list for a language filter, and LikeTask or DislikeTask send a vote
 * and then refresh the counts through VideoDetailsTask. Every network task builds its URL from the
 * shared placeName, pid, postName, relation and link fields, and all task callbacks update the
 * fragment's views on the main thread.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.exoplayer2.ui.PlayerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelVideoFragment extends Fragment {

    /**
     * Raw list JSON. It starts as the VIDEOJSON argument and is overwritten by each VideoListTask
     * response, so a later loadVideos call parses the newest fetch.
     */
    String videoJson;
    String placeName;
    String pid;
    String postName;
    int searchByInt;
    /**
     * Chooses the URL shape in every task. "sibling" or "child" uses the gallery-video path built
     * from pid and link; any other value uses the listing path built from placeName, pid and
     * postName. It must be non-null, because each task calls relation.equals.
     */
    String relation;
    String link;
    Context context;
    Resources resources;
    /**
     * The same list object is handed to each VideoAdapter, so clearing or refilling it changes
     * what the adapter reads. The code builds a new adapter after every refill instead of
     * notifying the old one.
     */
    ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Theme colour strings read from preferences. A missing entry comes back as the text "null",
     * which Color.parseColor cannot read.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,logoColor,
            dashboardColor,iconColor,navTopColor,toolbarColor;
    int transparentColor;
    RecyclerView recyclerView;
    VideoAdapter videoAdapter;
    PlayerView playerView;
    TextView likeCounter, dislikeCounter, titleText, publishText, descriptionText, viewsText, seeMoreText,
            reviewText,shareText,uploadText,noItemText;
    LinearLayout mainLayout,noItemLayout;
    ImageView likeButton,writeButton,shareButton,dislikeButton;
    String accessKey;
    Button allButton, englishButton, chineseButton, malayButton;
    RelativeLayout videoLayout;
    String language;
    /**
     * Reset to false by loadVideos at the same moment the description is hidden and the see-more
     * label is restored.
     */
    boolean loadingMore = false;
    LoginPage loginPage;
    /**
     * The text "1" enables the per-user calls: the details refresh after loading and after each
     * like or dislike.
     */
    String loginStatus = "";
    /**
     * Set by loadVideos from the entry whose status is "featured". If several entries are
     * featured, the last one parsed wins. UrlCheckTask reads these two fields, not its own
     * arguments, when it starts playback.
     */
    String featuredUrl = "";
    String featuredVideoId;
    private boolean loaded = false;
    /**
     * Collects URLs that answered 404 during the current round of checks. loadVideos and
     * VideoListTask clear it before they queue new checks.
     */
    ArrayList<String> missingUrls = new ArrayList<>();


    /**
     * At most one player exists at a time; playVideo always releases the previous one before
     * building another.
     */
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Stops and releases the player, then nulls the field. With no player it does nothing, so both
     * playVideo and onDestroyView can call it freely.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Builds a fresh player for url and binds it to playerView. autoPlay decides whether playback
     * starts once buffering is ready or waits for the controller. Every call also records a view
     * for videoId, even when autoPlay is false.
     */
    final void playVideo(String url, boolean autoPlay, String videoId) {
        releasePlayer();

        System.out.println(" xxx>>mm "+url) ;

        Handler mainHandler = new Handler();
        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();

        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();

        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);

        // The DefaultTrackSelector uses the adaptive factory, so the player may switch between
        // tracks of different quality.
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();

        playerView.setUseController(true);
        playerView.requestFocus();
        // The controller is enabled and the view takes focus before the player is attached, so the
        // controls respond as soon as the media is ready.
        playerView.setPlayer(player);

        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter3 = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getContext(), com.google.android.exoplayer2.util.Util.getUserAgent(getContext(),
                "MyAppName"), bandwidthMeter3);

        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

        // A progressive source plays a single media file through the default extractors; it does
        // not handle adaptive manifests.
        com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url)));


        // prepare starts buffering right away. Playback itself waits on the playWhenReady flag set
        // just below.
        player.prepare(videoSource);
        if (autoPlay) {
            player.setPlayWhenReady(true);
        } else {
            player.setPlayWhenReady(false);
        }

        // This runs on the thread pool rather than the serial executor, so the view count is not
        // held back behind the URL checks and detail requests queued with execute().
        new AddViewTask(videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    // Hides the access key when a request URL is printed.
    static String hideAccessKey(String url) {
        // Everything from the marker onward is replaced. For example,
        // "...&video_id=7&access_key=abc" becomes "...&video_id=7&access_key=***". A URL without
        // the marker comes back unchanged.
        int index = url.indexOf("&access_key=");
        return index < 0 ? url : url.substring(0, index) + "&access_key=***";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, videoJson stays null and the length check in onCreateView would
        // throw. newInstance always supplies arguments.
        if (getArguments() != null) {
            // Only the JSON has a default (""). The other string arguments are null when absent.
            videoJson = getArguments().getString("VIDEOJSON", "");
            placeName = getArguments().getString("PLACE_NAME");
            postName = getArguments().getString("POST_NAME");
            pid = getArguments().getString("PID");
            searchByInt = getArguments().getInt("SEARCH_BY_INT");
            relation = getArguments().getString("RELATION");
            link = getArguments().getString("LINK");
        }
    }

    public void showNoInternetDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        dialog.setTitle("No Internet Connection");
        dialog.setMessage("You need to have mobile data or Wifi to access this");
        dialog.setNegativeButton("OK", new OrderCancelDialogListener(this));

        dialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.travel_details_video_frag, container, false);

        // A stored key is required for the user-specific actions. Without one, the text "null" is
        // what gets appended to those URLs.
        accessKey = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE) .getString("access_key", "null");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPreferences.getString("primary", "null");
        secondaryColor = sharedPreferences.getString("secondary", "null");
        tertiaryColor = sharedPreferences.getString("tertiary", "null");
        buttonColor = sharedPreferences.getString("button", "null");
        titleColor = sharedPreferences.getString("title", "null");
        dashboardColor = sharedPreferences.getString("dashboard", "null");
        navTopColor = sharedPreferences.getString("nav_top", "null");
        logoColor = sharedPreferences.getString("logo", "null");
        iconColor = sharedPreferences.getString("icon", "null");
        toolbarColor = sharedPreferences.getString("toolbar", "null");
        // The stored colour value is read and kept here.
        transparentColor = sharedPreferences.getInt("transparent", 0);


        loginPage = new LoginPage();

        // Read before any task starts, because loadVideos and the vote tasks check it to decide
        // whether to request details.
        loginStatus = loginPage.getLoginValue(getActivity(), "status");

        Log.d("status", loginStatus);

        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to English when no choice has been saved.
        language = sharedPreferences2.getString("language", "en");

        LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(language);

        // Strings are drawn from this locale-updated context, so labels follow the saved language
        // rather than the device locale.
        context = LocaleHelper.updateLocale(getActivity(), language);
        resources = context.getResources();

        recyclerView = view.findViewById(R.id.rv_video);
        videoLayout = view.findViewById(R.id.video_layout);

        titleText = view.findViewById(R.id.txtTitle);
        likeButton = view.findViewById(R.id.btnlike);
        dislikeButton = view.findViewById(R.id.btndislike);
        writeButton = view.findViewById(R.id.btnwrite);
        shareButton = view.findViewById(R.id.btnshare);
        likeCounter = view.findViewById(R.id.txtlike_counter);
        dislikeCounter = view.findViewById(R.id.txtdislike_counter);
        publishText = view.findViewById(R.id.txtPublish);
        descriptionText = view.findViewById(R.id.txtDescription);
        viewsText = view.findViewById(R.id.txtViews);
        playerView = view.findViewById(R.id.exoplayer);

        seeMoreText = view.findViewById(R.id.txtSeeMore);
        reviewText = view.findViewById(R.id.txtreview);

        shareText= view.findViewById(R.id.txtshare);
        uploadText= view.findViewById(R.id.txtupload);

        allButton = view.findViewById(R.id.btnAll);
        englishButton = view.findViewById(R.id.btnEnglish);
        malayButton = view.findViewById(R.id.btnMalay);
        chineseButton = view.findViewById(R.id.btnChinese);

        mainLayout = view.findViewById(R.id.main_layout_video);

        noItemLayout = view.findViewById(R.id.no_item_layout);

        noItemText = view.findViewById(R.id.txtMessageNoItem);

        // The button and action labels are set from the localized resources, not from the layout's
        // defaults.
        allButton.setText(resources.getString(R.string.all));
        englishButton.setText(resources.getString(R.string.english));
        malayButton.setText(resources.getString(R.string.malay));
        chineseButton.setText(resources.getString(R.string.chinese));

        reviewText.setText(resources.getString(R.string.travel_review));
        shareText.setText(resources.getString(R.string.travel_details_share));
        uploadText.setText(resources.getString(R.string.travel_upload));

        noItemText.setText(resources.getString(R.string.no_result));

        likeButton.setOnClickListener(new SignInCheckListener(this));

        dislikeButton.setOnClickListener(new SendClickListener(this));

        seeMoreText.setOnClickListener(new SeeMoreToggleListener(this));

        // Anything shorter than 20 characters is treated as no data. The list stays empty and both
        // layouts keep their inflated visibility until a VideoListTask runs.
        if(!videoJson.equals("") &&videoJson.length()>=20) {
            // This must run after the views above are bound, because loadVideos writes into them.
            loadVideos();
        }

        reviewText.setText(resources.getString(R.string.travel_review));
        shareText.setText(resources.getString(R.string.travel_details_share));
        uploadText.setText(resources.getString(R.string.travel_upload));

        // The "All" filter starts highlighted in the theme colour, and the other three use the
        // plain text colour.
        allButton.setTextColor(Color.parseColor(primaryColor));
        englishButton.setTextColor(getActivity().getResources().getColor(R.color.text_colour));
        malayButton.setTextColor(getActivity().getResources().getColor(R.color.text_colour));
        chineseButton.setTextColor(getActivity().getResources().getColor(R.color.text_colour));

        allButton.setOnClickListener(new AhAllClickListener(this));

        englishButton.setOnClickListener(new LanguageSwitchListener(this));

        chineseButton.setOnClickListener(new ChineseLanguageClickListener(this));

        malayButton.setOnClickListener(new MalayLanguageClickListener(this));

        writeButton.setOnClickListener(new WriteReviewClickListener3(this));

        shareButton.setOnClickListener(new ShareButtonClickListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing here frees the player together with the view it was drawing into. A later
        // onCreateView builds a new one through loadVideos.
        super.onDestroyView();
        if(player != null){
            releasePlayer();
        }
    }

    /**
     * Refetches the video list for one language filter and replaces videoItems with the result.
     * The network read runs in the background, and the UI update runs in onPostExecute.
     */
    public class VideoListTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        ProgressDialog progressDialog;
        String filter;
        ArrayList<VideoItem> newItems;

        public VideoListTask(String filter) {
            this.filter = filter;
        }

        @Override
        protected String doInBackground(String... args) {

            String queryType = "";

            System.out.println(" languageeee "+queryType+"");

            // "all" and "english" both request lang=1. "chinese" requests lang=3 and "malay"
            // lang=2. Any other filter leaves the query empty, so the URL ends in a bare "?".
            if (filter.equals("all")||filter.equals("english")) {
                queryType = "lang=1";
            } else if (filter.equals("chinese")) {
                queryType = "lang=3";
            } else if (filter.equals("malay")) {
                queryType = "lang=2";
            }

            // This listing-path URL is the default, so any relation other than "sibling" or
            // "child" uses it.
            String videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?" + queryType;

            if (relation.equals("parent")) {
                videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?" + queryType;
            } else if (relation.equals("sibling") || relation.equals("child")) {
                videoUrl = "https://listings.example/business/listing/on/gallery-video/" + pid + "/@" + link + "/d-only?" + queryType;
            }

            System.out.print(videoUrl);

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // For a status of 400 or above, HttpURLConnection's getInputStream throws an
                // IOException. That lands in the outer catch and marks the task failed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + videoUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                // Overwriting the field keeps the stored JSON in step with what the list now
                // shows.
                videoJson = response.toString();

                try {
                    JSONObject parent = new JSONObject(videoJson);
                    JSONObject temp = parent.getJSONObject("result");
                    JSONArray contentArray = temp.getJSONArray("list");

                    // newItems is created only after "result" and "list" parse. A JSONException
                    // before that leaves it null. A bad item partway through leaves the items
                    // parsed before it.
                    newItems = new ArrayList<>();

                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject item = contentArray.getJSONObject(i);

                        String videoId, url, title, description, totalLike, totalDislike, status, dateInsert, dateUpdate, thumbnail;
                        int totalView;

                        videoId = item.getString("video_id");
                        url = item.getString("url");
                        title = item.getString("title");
                        description = item.getString("description");
                        totalView = item.getInt("total_view");
                        totalLike = item.getString("total_like");
                        totalDislike = item.getString("total_dislike");
                        status = item.getString("status");
                        dateInsert = item.getString("date_insert");
                        dateUpdate = item.getString("date_update");
                        thumbnail = item.getString("thumbnail_img");

                        final VideoItem videoItem = new VideoItem();

                        videoItem.setVideoId(videoId);
                        videoItem.setUrl(url);
                        videoItem.setTitle(title);
                        videoItem.setDescription(description);
                        videoItem.setTotalView(totalView);
                        videoItem.setTotalLike(totalLike);
                        videoItem.setTotalDislike(totalDislike);
                        videoItem.setStatus(status);
                        videoItem.setDateInsert(dateInsert);
                        videoItem.setDateUpdate(dateUpdate);
                        videoItem.setThumbnail(thumbnail);


                        newItems.add(videoItem);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");

                // A failed request leaves videoItems untouched; onPostExecute only shows the
                // no-connection dialog.
                failed = true;

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog = createProgressDialog(getActivity());
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // Dismissed first, so the dialog closes on both the failure and the success path.
            progressDialog.dismiss();

            if (failed) {
                showNoInternetDialog();
            } else {

                // When parsing produced nothing (newItems is null), the old list is kept as it
                // was.
                if (newItems != null) {
                    videoItems.clear();
                    videoItems.addAll(newItems);
                }
                // This path does not update the featured header, the player or the empty-state
                // layout; only loadVideos does that.
                videoAdapter = new VideoAdapter(getActivity(), videoItems);
                recyclerView.setAdapter(videoAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                missingUrls.clear();

                for (int i = 0; i < videoItems.size(); i++) {

                    VideoItem item = videoItems.get(i);
                    String url = item.getUrl();

                    // Each check is flagged as not featured, so this path never starts playback.
                    // execute() puts the checks on AsyncTask's serial executor, where they run one
                    // after another in list order.
                    new UrlCheckTask(url,false,item.getVideoId()).execute();

                }

            }

        }
    }

    /**
     * Parses videoJson into videoItems and fills the header from the featured entry. It then
     * either shows the empty-state layout or sets up the list, queues the URL checks and sizes the
     * player area. It needs the views from onCreateView and the arguments from onCreate.
     */
    public void loadVideos() {

        try {
            JSONObject parent = new JSONObject(videoJson);

            String videoId, url, title, description, totalLike, totalDislike, status, dateInsert, dateUpdate, thumbnail;
            int totalView;

            JSONArray contentArray;

            // Two shapes are accepted: {"result":{"list":[...]}} and a top-level {"list":[...]}.
            if (parent.has("result")) {
                JSONObject temp = parent.getJSONObject("result");
                contentArray = temp.getJSONArray("list");
            } else {
                contentArray = parent.getJSONArray("list");
            }

            // The list is cleared only after the outer JSON has parsed, so a document that fails
            // to parse at the top leaves the previous items in place.
            videoItems.clear();

            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject item = contentArray.getJSONObject(i);


                videoId = item.getString("video_id");
                url = item.getString("url");
                title = item.getString("title");
                description = item.getString("description");
                totalView = item.getInt("total_view");
                totalLike = item.getString("total_like");
                totalDislike = item.getString("total_dislike");
                status = item.getString("status");
                dateInsert = item.getString("date_insert");
                dateUpdate = item.getString("date_update");
                thumbnail = item.getString("thumbnail_img");

                final VideoItem videoItem = new VideoItem();

                videoItem.setVideoId(videoId);
                videoItem.setUrl(url);
                videoItem.setTitle(title);
                videoItem.setDescription(description);
                videoItem.setTotalView(totalView);
                videoItem.setTotalLike(totalLike);
                videoItem.setTotalDislike(totalDislike);
                videoItem.setStatus(status);
                videoItem.setDateInsert(dateInsert);
                videoItem.setDateUpdate(dateUpdate);
                videoItem.setThumbnail(thumbnail);

                // Only an entry whose status is exactly "featured" fills the title, description,
                // counters and publish line.
                if (status.equals("featured")) {
                    featuredUrl = url;

                    titleText.setText(title);
                    descriptionText.setText(description);
                    dislikeCounter.setText(totalDislike);
                    likeCounter.setText(totalLike);
                    featuredVideoId = videoId;

                    // Views are shortened by formatCount. For example, 1500 views shows as "1.5K"
                    // followed by the localized views label.
                    String viewCountString = formatCount(totalView);
                    viewsText.setText(viewCountString+" "+resources.getString(R.string.travel_view));

                    Calendar currentCal = Calendar.getInstance();
                    Calendar oneDayAgoCal = Calendar.getInstance();
                    // Insert dates must match this pattern. A value that does not parse throws
                    // ParseException, which is caught and only printed, so the publish line keeps
                    // its previous text.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date insertedDate;

                    try {
                        insertedDate = format.parse(dateInsert);
                        SimpleDateFormat dateFormat4 = new SimpleDateFormat("EEE",Locale.US);
                        String dayOfWeek = dateFormat4.format(insertedDate);

                        DateFormat dateDayFormat = new SimpleDateFormat("dd",Locale.US);
                        String day = dateDayFormat.format(insertedDate);

                        DateFormat dateYearFormat = new SimpleDateFormat("yyyy",Locale.US);
                        String year = dateYearFormat.format(insertedDate);

                        DateFormat dateMonthFormat = new SimpleDateFormat("MMM",Locale.US);
                        String month = dateMonthFormat.format(insertedDate);

                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM",Locale.US);
                        String monthInt = dateFormat2.format(insertedDate);

                        // The publish line is written as the localized label followed by a
                        // two-digit day, an English month abbreviation (the formats use the US
                        // locale) and a four-digit year.
                        publishText.setText(resources.getString(R.string.travel_publish) + " " + day + " " + month + " " + year);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                videoItems.add(videoItem);

            }

        } catch (JSONException e) {
            // A missing key in any item stops the loop. Items parsed before it remain in
            // videoItems, and the code below still runs on them.
            e.printStackTrace();
        }

        // No items means the content layout is hidden and the no-result message is shown. No
        // adapter, checks or player are set up.
        if(videoItems.size()==0){
            mainLayout.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);
        }
        else{
        videoAdapter = new VideoAdapter(getActivity(), videoItems);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The description starts collapsed, with the see-more label shown and loadingMore reset to
        // match.
        descriptionText.setVisibility(View.GONE);
        seeMoreText.setText(resources.getString(R.string.travel_see_more)+"...");
        loadingMore = false;

        // Live counts and the user's own like or dislike state are requested only for a logged-in
        // user.
        if (loginStatus.equals("1")) {
            new VideoDetailsTask(featuredVideoId).execute();
        }

        // Clearing the list here means it gathers only the 404 results from this round of checks.
        missingUrls.clear();

        for (int i = 0; i < videoItems.size(); i++) {

            VideoItem item = videoItems.get(i);
            String url = item.getUrl();
            boolean featured = false;
            if(item.getStatus().equals("featured")){
                featured = true;
            }
            // Every check carries featuredVideoId, but only the check whose flag is true starts
            // playback, and it plays featuredUrl.
            new UrlCheckTask(url,featured,featuredVideoId).execute();

            System.out.println(" AAAA "+i);
        }

        // Shown only after the setup above, so the content layout never appears with an unset
        // adapter.
        mainLayout.setVisibility(View.VISIBLE);
        noItemLayout.setVisibility(View.GONE);

        // The player area's size is set from the stored screen width.
        resizeVideoLayout();

        setButtonBackgrounds();
    }}

    /**
     * Gives the four language buttons a bordered background made from five stacked colour layers.
     * The first four layers share one colour, and the last one lies on top.
     */
    public void setButtonBackgrounds(){
        Drawable[] layers = new Drawable[5];
        layers[0] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[1] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[2] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[3] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[4] = new ColorDrawable(Color.parseColor("#ffffff"));
        LayerDrawable allDrawable = new LayerDrawable(layers);
        // setLayerInset takes the index, then left, top, right and bottom insets in pixels. The
        // top layer is inset by 1 on the top, right and bottom, so the lower colour shows as a
        // one-pixel edge on those three sides.
        allDrawable.setLayerInset(0, 0, 0, 0, 0);
        allDrawable.setLayerInset(1, 1, 0, 0, 1);
        allDrawable.setLayerInset(2, 1, 1, 0, 0);
        allDrawable.setLayerInset(3, 1, 1, 1, 0);
        allDrawable.setLayerInset(4, 0, 1, 1, 1);
        // Built from copies of the layers, so each LayerDrawable holds its own five child
        // drawables. Only the insets differ.
        Drawable[] layers2 = new Drawable[5];
        for (int i = 0; i < layers.length; i++) {
            layers2[i] = new ColorDrawable(((ColorDrawable) layers[i]).getColor());
        }
        LayerDrawable allDrawable2 = new LayerDrawable(layers2);
        allDrawable2.setLayerInset(0, 0, 0, 1, 0);
        allDrawable2.setLayerInset(1, 1, 0, 0, 1);
        allDrawable2.setLayerInset(2, 1, 1, 0, 0);
        allDrawable2.setLayerInset(3, 1, 1, 1, 0);
        allDrawable2.setLayerInset(4, 0, 1, 1, 1);
        // The Chinese, Malay and English buttons share this one LayerDrawable instance. Only the
        // "All" button gets the separate copy.
        chineseButton.setBackgroundDrawable(allDrawable);
        malayButton.setBackgroundDrawable(allDrawable);
        englishButton.setBackgroundDrawable(allDrawable);
        allButton.setBackgroundDrawable(allDrawable2);
    }

    /**
     * Sets the video area to the stored screen width and a height of width / 4 * 2.5. The division
     * is on integers, so the remainder is dropped before the multiplication.
     */
    public void resizeVideoLayout(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);


        // Falls back to 540 pixels when no width has been saved.
        int width = sharedPreferences.getInt("Width", 540);

        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = width;
        // For example, a width of 1080 gives 270 * 2.5 = 675. A width of 541 also gives 135 * 2.5
        // = 337 (337.5 cut to an int), because 541 / 4 is 135.
        params.height = (int)((width/4)*2.5);

        videoLayout.setLayoutParams(params);


    }

    /**
     * Holds one entry from the list JSON. The like and dislike totals stay as the strings the
     * server sent, while the view total is an int so it can go through formatCount.
     */
    public class VideoItem {
        String videoId, url, title, description, totalLike, totalDislike, status, dateInsert, dateUpdate, thumbnail;
        int totalView;

        public void setTotalView(int totalView) {
            this.totalView = totalView;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTotalDislike(String totalDislike) {
            this.totalDislike = totalDislike;
        }

        public String getTotalLike() {
            return totalLike;
        }

        public int getTotalView() {
            return totalView;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getDateInsert() {
            return dateInsert;
        }

        public void setDateUpdate(String dateUpdate) {
            this.dateUpdate = dateUpdate;
        }

        public String getStatus() {
            return status;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalDislike() {
            return totalDislike;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotalLike(String totalLike) {
            this.totalLike = totalLike;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDateInsert(String dateInsert) {
            this.dateInsert = dateInsert;
        }
    }

    /**
     * Binds videoItems to the list rows, showing each video's thumbnail, title, view count and
     * publish date.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        final TravelVideoFragment fragment = TravelVideoFragment.this;
        ArrayList<VideoItem> items;
        Context context;

        public VideoAdapter(Context context, ArrayList<VideoItem> items) {
            this.context = context;
            // The list is kept by reference, not copied, so the adapter always reads the
            // fragment's current videoItems.
            this.items = items;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the RecyclerView apply the row's
            // layout params and add the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_video_list, parent, false);
            VideoHolder viewHolder = new VideoHolder(view);

            return viewHolder;
        }

        /**
         * Caches the row views and forwards a tap on the whole row to the listener set during
         * binding.
         */
        public class VideoHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            ImageView thumbnail;

            TextView nameText, viewsText,dateText;

            SelectionListener listener;

            public VideoHolder(View itemView) {
                super(itemView);

                thumbnail = itemView.findViewById(R.id.img_item);
                nameText = itemView.findViewById(R.id.txtName);
                viewsText = itemView.findViewById(R.id.txtViews);
                dateText = itemView.findViewById(R.id.txtDate);

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            /**
             * The position passed is the one currently laid out. The listener is replaced on each
             * bind, so a recycled row reports its current item.
             */
            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }

        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            // Every field is written on each bind, because RecyclerView reuses holders across
            // items.
            final VideoItem item = items.get(position);

            holder.nameText.setText(item.getTitle());

            Calendar currentCal = Calendar.getInstance();
            Calendar oneDayAgoCal = Calendar.getInstance();
            // Uses the same pattern and output format as the featured header in loadVideos.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date insertedDate;

            String dateInsert = item.getDateInsert();

            try {
                insertedDate = format.parse(dateInsert);
                SimpleDateFormat dateFormat4 = new SimpleDateFormat("EEE",Locale.US);
                String dayOfWeek = dateFormat4.format(insertedDate);

                DateFormat dateDayFormat = new SimpleDateFormat("dd",Locale.US);
                String day = dateDayFormat.format(insertedDate);

                DateFormat dateYearFormat = new SimpleDateFormat("yyyy",Locale.US);
                String year = dateYearFormat.format(insertedDate);

                DateFormat dateMonthFormat = new SimpleDateFormat("MMM",Locale.US);
                String month = dateMonthFormat.format(insertedDate);

                SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM",Locale.US);
                String monthInt = dateFormat2.format(insertedDate);

                holder.dateText.setText(resources.getString(R.string.travel_publish) + " " + day + " " + month + " " + year);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int totalView = item.getTotalView();

            // The count uses the fragment's localized label, so each row follows the saved
            // language.
            String viewCountString = formatCount(totalView);

            holder.viewsText.setText(viewCountString+" "+resources.getString(R.string.travel_view));

            // Picasso fetches the thumbnail URL. fit plus centerInside scale it to lie within the
            // ImageView's bounds, and the placeholder shows until the image arrives.
            com.squareup.picasso.RequestCreator rc = com.squareup.picasso.Picasso.with(context).load(item.getThumbnail());
            rc.fit();
            rc.centerInside();
            rc.placeholder(R.drawable.img_placeholder);
            rc.into(holder.thumbnail);

            // A new listener is built for the bound item on every bind, so taps always refer to
            // the item shown now.
            holder.setListener(new VideoPlayListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Fetches one video's like and dislike totals, its view total and the user's own vote, then
     * updates the header counters and thumb icons. A failed request shows the no-connection
     * dialog.
     */
    public class VideoDetailsTask extends AsyncTask<String, String, String> {

        int isLike = 0;
        int isDislike = 0;
        boolean failed = false;
        String videoId;
        String totalLike, totalDislike;
        int totalView;

        public VideoDetailsTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... args) {

            // The access key sits at the end of the query, which is where hideAccessKey expects it
            // before printing.
            String videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=details&video_id=" + videoId + "&access_key=" + accessKey;
            if (relation.equals("parent")) {
                videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=details&video_id=" + videoId + "&access_key=" + accessKey;
            } else if (relation.equals("sibling") || relation.equals("child")) {
                videoUrl = "https://listings.example/business/listing/on/gallery-video/" + pid + "/@" + link + "/d-only?action=details&video_id=" + videoId + "&access_key=" + accessKey;
            }

            System.out.print(hideAccessKey(videoUrl));

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + hideAccessKey(videoUrl));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                try {
                    JSONObject parent = new JSONObject(response.toString());
                    JSONObject temp = parent.getJSONObject("result");
                    JSONArray contentArray = temp.getJSONArray("list");

                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject item = contentArray.getJSONObject(i);

                        String itemId = "";

                        itemId = item.getString("video_id");
                        String itemLike = item.getString("total_like");
                        String itemDislike = item.getString("total_dislike");
                        int itemView = item.getInt("total_view");


                        // The response is a list, and only the entry with the requested video_id
                        // is used. With no match, the totals stay null, both icons stay outlined
                        // and the view count shows "0".
                        if (itemId.equals(videoId)) {
                            isLike = item.getInt("is_like");
                            isDislike = item.getInt("is_dislike");
                            totalDislike = itemDislike;
                            totalLike = itemLike;
                            totalView = itemView;

                            System.out.println("hgjgjhgj " + itemId + " " + videoId);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");

                failed = true;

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
            if (failed) {
                showNoInternetDialog();
            } else {

                // Only the value 1 counts as a vote. Any other value gives the outlined icon.
                if (isDislike == 1) {
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down_filled);

                } else {
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down);
                }

                if (isLike == 1) {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up_filled);

                } else {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up);
                }

                // A null total shows as empty text in the TextView.
                likeCounter.setText(totalLike);
                dislikeCounter.setText(totalDislike);
                String viewCountString = formatCount(totalView);

                viewsText.setText(viewCountString+" "+resources.getString(R.string.travel_view));


            }
        }

    }

    /**
     * Sends a dislike for one video using the user's access key, then refreshes the counts through
     * VideoDetailsTask.
     */
    public class DislikeTask extends AsyncTask<String, String, String> {
        String status;
        boolean failed = false;
        String videoId;

        public DislikeTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... args) {

            String videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=dislike&video_id=" + videoId + "&access_key=" + accessKey;
            if (relation.equals("parent")) {
                videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=dislike&video_id=" + videoId + "&access_key=" + accessKey;
            } else if (relation.equals("sibling") || relation.equals("child")) {
                videoUrl = "https://listings.example/business/listing/on/gallery-video/" + pid + "/@" + link + "/d-only?action=dislike&video_id=" + videoId + "&access_key=" + accessKey;
            }

            System.out.print(hideAccessKey(videoUrl));

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + hideAccessKey(videoUrl));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                try {
                    JSONObject parent = new JSONObject(response.toString());

                    // Without a "status" key, the lookup falls to a "none" key. A JSONException
                    // from either lookup is only printed, and onPostExecute still refreshes.
                    if (parent.has("status")) {
                        status = parent.getString("status");
                    } else {
                        status = parent.getString("none");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");

                failed = true;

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
            if (failed) {
                showNoInternetDialog();
            } else {

                // The refresh reads the server's new totals rather than changing the counters
                // locally.
                if (loginStatus.equals("1")) {
                    new VideoDetailsTask(videoId).execute();
                }

            }
        }

    }

    /**
     * Records one view of a video with the server. The response is only printed; a failed request
     * shows the no-connection dialog.
     */
    public class AddViewTask extends AsyncTask<String, String, String> {

        int isLike = 0;
        int isDislike = 0;
        boolean failed = false;
        String videoId;

        public AddViewTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... args) {

            // Unlike the vote and details requests, this URL carries no access key.
            String videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=addView&video_id=" + videoId;
            if (relation.equals("parent")) {
                videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=addView&video_id=" + videoId;
            } else if (relation.equals("sibling") || relation.equals("child")) {
                videoUrl = "https://listings.example/business/listing/on/gallery-video/" + pid + "/@" + link + "/d-only?action=addView&video_id=" + videoId;
            }

            System.out.print(videoUrl);

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + videoUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");

                failed = true;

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
            if (failed) {
                showNoInternetDialog();
            }
        }

    }

    /**
     * Sends a like for one video using the user's access key, then refreshes the counts through
     * VideoDetailsTask.
     */
    public class LikeTask extends AsyncTask<String, String, String> {
        String status;
        boolean failed = false;
        String videoId;

        public LikeTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... args) {

            String videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=like&video_id=" + videoId + "&access_key=" + accessKey;
            if (relation.equals("parent")) {
                videoUrl = "https://listings.example/business/listing/on/video/" + placeName + "/" + pid + "/@" + postName + "/d-only?action=like&video_id=" + videoId + "&access_key=" + accessKey;
            } else if (relation.equals("sibling") || relation.equals("child")) {
                videoUrl = "https://listings.example/business/listing/on/gallery-video/" + pid + "/@" + link + "/d-only?action=like&video_id=" + videoId + "&access_key=" + accessKey;
            }

            System.out.print(hideAccessKey(videoUrl));

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + hideAccessKey(videoUrl));
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                try {
                    JSONObject parent = new JSONObject(response.toString());

                    if (parent.has("status")) {
                        status = parent.getString("status");
                    } else {
                        status = parent.getString("none");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");

                failed = true;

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
            if (failed) {
                showNoInternetDialog();
            } else {

                // Uses the same flow as DislikeTask: the counters change only through the details
                // refresh that follows.
                if (loginStatus.equals("1")) {
                    new VideoDetailsTask(videoId).execute();
                }

            }
        }

    }

    /**
     * The bundle keys must match the ones onCreate reads. Because every value travels through
     * arguments, it survives the fragment being recreated.
     */
    public static TravelVideoFragment newInstance(String videoJson, String placeName, String
            postName, String pid, int searchByInt, String relation, String link) {

        TravelVideoFragment fragment = new TravelVideoFragment();
        Bundle args = new Bundle();
        args.putString("VIDEOJSON", videoJson);
        args.putString("PLACE_NAME", placeName);
        args.putString("POST_NAME", postName);
        args.putString("PID", pid);
        args.putInt("SEARCH_BY_INT", searchByInt);
        args.putString("RELATION", relation);
        args.putString("LINK", link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Values under 1000, including zero and negatives, come back as plain digits. Larger values
     * get one decimal and a suffix; for example, 2,300,000 gives exp 2, then 2.3 and "M", so
     * "2.3M".
     */
    public static String formatCount(long value) {
        if (value < 1000) return "" + value; //deal with easy case

        // exp is how many factors of 1000 fit into the value. For 1500, log(1500) / log(1000) is
        // about 1.06, which truncates to 1 and selects "K".
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format(Locale.US,"%.1f%c",
                value / Math.pow(1000, exp),
                "KMGTPE".charAt(exp - 1));
    }

    /**
     * Builds a borderless, non-cancellable dialog that shows the app's own progress layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show() is attempted first. A BadTokenException, raised when the window cannot be
            // attached, is swallowed, and the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The content is replaced after show(), because AlertDialog installs its own layout in
        // onCreate, which show() triggers.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Checks whether a video URL still answers. It collects 404s in missingUrls and, for the
     * featured video, either starts the player or shows a toast.
     */
    public class UrlCheckTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        boolean notFound = false;
        boolean featured = false;
        String url;
        String videoId = "";

        public UrlCheckTask(String url, boolean featured, String videoId) {
            this.url = url;
            this.featured = featured;
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... args) {
            String videoUrl = url;
            System.out.print(" VIDEO url " + videoUrl);

            try {
                URL obj = null;
                HttpURLConnection con = null;

                obj = new URL(videoUrl);

                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // Only the status line is needed, so the body is never read.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + videoUrl);
                System.out.println("Response Code : " + responseCode);

                // Only a 404 counts as missing. Every other status, including other errors, is
                // treated as playable.
                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    notFound = true;
                }
                // Disconnecting without reading the body closes the connection.
                con.disconnect();

            } catch (IOException e) {

                Log.e("error", " cannot fetch data 1 " + e);

                // A network failure sets failed, but onPostExecute reads only notFound, so the
                // featured video is still handed to the player.
                failed = true;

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

            System.out.println(" URLLLLLLLL " + url + " - " + notFound);

            // URLs are added in the order their checks finish, which follows queue order on the
            // serial executor.
            if (notFound) {
                missingUrls.add(url);
            }

            // When the URL exists, the featured video is loaded paused, and playVideo also records
            // a view for it.
            if (featured) {
                if (!notFound) {
                    playVideo(featuredUrl, false, featuredVideoId);
                }
                else{
                    // A featured video that answered 404 only gets a localized toast; no player is
                    // built for it.
                    Toast.makeText(getActivity().getApplicationContext(), resources.getString(R.string.unable_to_play_this_video), Toast.LENGTH_LONG).show();
                }
            }

        }

    }
}
