/*
 * Shows a paged list of the signed-in user's product reviews, fetched from the shop's discussions
 * API and rendered in a RecyclerView. Each resume rebuilds the drawer, may run the agent check,
 * and calls loadReviews, which resets the list and starts a ReviewFetchTask for page 1. The task
 * fetches JSON on a background thread and hands the body to parseReviews on the UI thread.
 * parseReviews appends ItemRecord objects to the records list that the ReviewAdapter also holds,
 * then updates the paging state and the empty-list message. Country, language, login and colour
 * settings come from SharedPreferences, and any key that is missing reads back as the literal
 * string "null".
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
import android.util.Base64;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_MyReview extends AppCompatActivity {

    /**
     * View references bound in onCreate; loadReviews and parseReviews assume onCreate has already
     * assigned them.
     */
    TextView backText,noItemText;
    RecyclerView itemList, drawerList,additionalDrawerList;
    /**
     * Replaced on every loadReviews call, and the old instance is detached first so that listeners
     * do not pile up on itemList across resumes.
     */
    private EndlessScrollListener scrollListener;
    EC_MyReview.ReviewAdapter adapter;
    ImageView backImage;
    LinearLayoutManager layoutManager;
    LinearLayout backButton, noItemLayout;
    /**
     * Not filled by any code in this class; the drawer lists are populated by DrawerMenuController
     * in onResume.
     */
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    LoginPage loginPage;
    /**
     * context is the activity itself, while languageContext is the locale-adjusted context from
     * which resources is taken, so user-facing strings follow the chosen language.
     */
    Context context,languageContext;
    Resources resources;


    String companyId, language, companyName, countryIsoCode, cartUrl, countryFlagUrl, currency,skey,status,agent;
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, titleColor, buttonColor, dashboardColor,
            navTopColor, logoColor, iconColor, toolbarColor,countryLanguageCode, countryLanguageName,countryLanguageFlag;
    int transparentLevel;
    DrawerLayout drawerLayout;


    /**
     * Starts as the stored country currency and is overwritten by parseReviews when a response
     * carries currency_info.
     */
    String currencyCode = "";
    boolean loadEnabled = true;
    boolean busy = false;
    int columns = 2;

    String firstName="", lastName ="";

    boolean hasError = false;
    String rawUser = "";
    /**
     * Backing list for ReviewAdapter; the adapter holds this same instance, so rows appended in
     * parseReviews show up after notifyDataSetChanged.
     */
    ArrayList<ItemRecord> records = new ArrayList<>();

    /**
     * page is the next page to request; parseReviews advances it only when the current page came
     * back full. endReached is set once a short page arrives.
     */
    int page = 1;
    boolean endReached = true;

    /**
     * Full reset and reload, called on every onResume. It reloads settings, clears records, builds
     * a new adapter, layout manager and scroll listener, sets page back to 1 and starts the first
     * fetch, so reviews from a previous visit are never kept.
     */
    public void loadReviews(){
        loadCountrySettings();
        noItemText.setText(resources.getString(R.string.no_result));
        backText.setText(resources.getString(R.string.back));
        currencyCode = currency;

        // Clearing before the new adapter is attached keeps rows from an earlier load out of the
        // new list.
        records.clear();
        adapter = new EC_MyReview.ReviewAdapter(context, records);
        layoutManager = new LinearLayoutManager(context);
        if (scrollListener != null) {
            itemList.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener(layoutManager);
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(adapter);
        itemList.addOnScrollListener(scrollListener);
        noItemLayout.setVisibility(View.GONE);
        endReached = false;
        // page must be 1 before execute, because doInBackground reads the page field when it
        // builds the request URL.
        page = 1;

        EC_MyReview.ReviewFetchTask rs = new EC_MyReview.ReviewFetchTask();
        rs.execute();

        // The load-more listener is attached after the first fetch has been started, so the
        // initial page comes only from the explicit execute above.
        scrollListener.setLoadMoreListener(new ReviewRefreshListener(this));
    }

    /**
     * Trims whitespace and maps the literal text "null" to an empty string; for example " null "
     * becomes "" and " Red " becomes "Red". The argument must not be null, since trim is called on
     * it directly.
     */
    public String trimNull(String data){
        String out = data.trim();
        if (out.equals("null")){
            out = "";
        }
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_myreview);
        context = this;
        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status",status);

        SharedPreferences prefItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The default "null" is a string, so later checks compare against "null" rather than a
        // Java null.
        agent = prefItem.getString("agent", "null");
        SharedPreferences colorPref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorPref.getString("primary","null");
        secondaryColor = colorPref.getString("secondary","null");
        tertiaryColor = colorPref.getString("tertiary","null");
        quaternaryColor = colorPref.getString("quaternary","null");
        quinaryColor = colorPref.getString("quinary","null");
        buttonColor = colorPref.getString("button","null");
        titleColor = colorPref.getString("title","null");
        dashboardColor = colorPref.getString("dashboard","null");
        navTopColor = colorPref.getString("nav_top","null");
        logoColor = colorPref.getString("logo","null");
        iconColor = colorPref.getString("icon","null");
        toolbarColor = colorPref.getString("toolbar","null");
        transparentLevel = colorPref.getInt("transparent", 0);


        loadCountrySettings();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        // navTopColor must hold a colour string that Color.parseColor accepts; the "null" default
        // would make parseColor throw.
        myToolbar.setBackgroundColor(Color.parseColor(navTopColor));

        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);

        //code for drawer start
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The drawer indicator is hidden, and the right-hand drawer is opened from the menu item
        // handled in onOptionsItemSelected instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        //code for drawer end

        SharedPreferences preferences = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        String defaultLanguage = "en";
        language = preferences.getString("language", defaultLanguage);

        String currentLanguage = LocaleHelper.getLanguage(context);

        boolean islanguageChanged = currentLanguage.equalsIgnoreCase(language);
        languageContext = LocaleHelper.updateLocale(context,language);
        // Strings come from the locale-updated context, so the back label and later dialog text
        // use the stored language rather than the system language.
        resources = languageContext.getResources();

        backButton = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(resources.getString(R.string.back));

        // The listener receives the activity; the other controls here are bound but get no
        // listener.
        backButton.setOnClickListener(new FinishClickListener(this));
        // Pan mode shifts the window rather than resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        noItemText = findViewById(R.id.txtMessageNoItem);

        itemList = findViewById(R.id.rv_item);
        noItemLayout = findViewById(R.id.no_item_layout);


    }



    //code for right drawer start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //code for right drawer end

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        status = loginPage.getLoginValue(context, "status");
        new DrawerMenuController().init(context, drawerList, additionalDrawerList, status, drawerLayout);
        if (status.equals("1")){
            checkAgentLogin();
        }
        loadReviews();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null){
            intent = new Intent(context, EC_MyReview.class);
        }
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Copies the CountrySelection settings into fields that are used later: cartUrl, skey and
     * countryLanguageCode build the API URL and currency seeds currencyCode. It then rebuilds the
     * localized resources from the LanguageChoices setting (default "en").
     */
    public void loadCountrySettings(){
        SharedPreferences countryPrefs = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countryPrefs.getString("company_id", "null");
        companyName = countryPrefs.getString("name", "null");
        countryIsoCode = countryPrefs.getString("country_iso_code","null");
        cartUrl = countryPrefs.getString("cs_cart_url","null");
        countryFlagUrl = countryPrefs.getString("country_flag_url","null");
        currency = countryPrefs.getString("currency","null");
        skey = countryPrefs.getString("skey", "null");
        countryLanguageCode = countryPrefs.getString("language_code","null");
        countryLanguageName = countryPrefs.getString("language_name","null");
        countryLanguageFlag = countryPrefs.getString("language_flag","null");

        SharedPreferences preferences = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        String defaultLanguage = "en";
        language = preferences.getString("language", defaultLanguage);

        boolean islanguageChanged = LocaleHelper.getLanguage(context).equals(language);

        languageContext = LocaleHelper.updateLocale(context,language);
        resources = languageContext.getResources();
    }

    /**
     * Runs the agent check only when a real agent value is stored; both an empty string and the
     * "null" default skip it.
     */
    private void checkAgentLogin(){
        SharedPreferences prefItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        final String agent = prefItem.getString("agent", "null");
        if (!(agent.equals("") || agent.equals("null"))) {
            AgentChecker agentCheck = new AgentChecker();
            agentCheck.check(context);
        }
    }



    /**
     * One-shot background request for the current page. onPreExecute shows a blocking progress
     * dialog, doInBackground downloads and validates the JSON, and onPostExecute either shows the
     * error or passes the body to parseReviews on the UI thread.
     */
    public class ReviewFetchTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        ProgressDialog pd;
        String errorMessage = "", loginStatus = "";
        String variationInfo = "", cover = "", error = "";
        String response = "";
        @Override
        protected String doInBackground(String... uri) {
            SharedPreferences prefItem = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefItem.getString("agent", "null");
            final  String defaultParam = getResources().getString(R.string.protocol_auth_default);
            // A user who is not logged in (status other than "1") sends the protocol_auth_default
            // string resource in place of the stored agent.
            if (!(status.equals("1"))){
                agent = defaultParam;
            }
            System.out.println("userauth xxxxx");

            // The URL uses the current page field, plus skey and the country's language code as
            // sl, so pagination depends on page being advanced before the next task is executed.
            String url = cartUrl + "/api.php?_d=DiscussionsExtend&ajax_custom=1&object_type=P"+"&page="+page+"&skey="+skey+"&sl="+countryLanguageCode;
            try {
                URL object = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) object.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Basic authentication with the agent value as the user name and an empty
                // password: the bytes of agent plus ":" are Base64-encoded with NO_WRAP so no line
                // break ends up inside the header.
                byte[] loginCredentials = (agent + ":").getBytes();
                conn.addRequestProperty("Authorization", "Basic " + new String(Base64.encode(loginCredentials, Base64.NO_WRAP)));
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported with the same "Bad Request" message,
                // whatever the actual code is.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    // This local builder has the same name as the response field, so the field has
                    // to be set through this.response below.
                    StringBuilder response = new StringBuilder();

                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                        conn.disconnect();
                    }

                    // print result
                    System.out.println(response.toString());
                    this.response = response.toString();

                    JSONObject val1 = null;
                    try {
                        // The body is parsed here only to confirm it is a JSON object. The parsed
                        // value is discarded and parseReviews parses the stored text again.
                        val1 = new JSONObject(this.response);
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0"+e);
                        failed = true;
                        errorMessage = e.getMessage()+ " \n "+ response.toString();
                    }
                } else {
                    failed = true;
                    errorMessage = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(context);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any outcome is handled, so an error dialog never
            // appears behind it.
            pd.dismiss();
            if (failed){
                showError(errorMessage);
            } else if (loginStatus.equals("login")){
                checkAgentLogin();
            } else {
                parseReviews(this.response);
            }
        }
    }


    /**
     * Parses one page of reviews and appends one ItemRecord per entry in discussions. A missing
     * required key (user_info, discussions, or any per-review or per-option field read with get*)
     * throws JSONException, which stops the loop. Records already added stay in the list, and the
     * error is shown instead of the paging update.
     */
    public void parseReviews(String response){
        boolean failed = false;
        String errorMessage = "";
        try {
            JSONObject raw = new JSONObject(response);
            // currency_info is optional; without it currencyCode keeps its previous value.
            if (raw.has("currency_info")){
                JSONObject currencyInfo = raw.getJSONObject("currency_info");
                currencyCode = currencyInfo.getString("currency_code");
            }

            JSONObject userInfo = raw.getJSONObject("user_info");
            firstName = userInfo.getString("firstname");
            lastName = userInfo.getString("lastname");

            JSONArray discussions = raw.getJSONArray("discussions");
                        for (int i = 0; i < discussions.length(); i++){
                String postId = "", userId = "", threadId = "", name = "",
                        message = "", status = "", imagePath = "", productName ="", productId = "";
                long timestamp = 0;
                int rating = 0, imageX =0, imageY=0;

                JSONObject discussion = discussions.getJSONObject(i);
                postId = discussion.getString("post_id");
                userId = discussion.getString("user_id");
                threadId = discussion.getString("thread_id");
                name = discussion.getString("name");
                timestamp = discussion.getLong("timestamp");
                message = discussion.getString("message");
                status = discussion.getString("status");
                rating = discussion.getInt("rating_value");

                // Each review carries exactly one product, wrapped in a list because
                // ItemRecord.setItems takes a list.
                ArrayList<ProductModel> pro =new ArrayList<>();

                  JSONObject product = discussion.getJSONObject("product_data");
                  ArrayList<CartItemData> cartItems = new ArrayList<>();

                  productId = product.getString("product_id");
                  productName = product.getString("product");

                  JSONObject mainImgs = product.getJSONObject("main_pair");
                  JSONObject fullMainImg = mainImgs.getJSONObject("detailed");
                  imagePath = fullMainImg.getString("image_path");
                  imageX = fullMainImg.getInt("image_x");
                  imageY = fullMainImg.getInt("image_y");

                    JSONArray productOptions = product.getJSONArray("product_options");
                    // The list is newly created a few lines above, so this clear leaves it
                    // unchanged; the same applies to option1Values further down.
                    cartItems.clear();
                    for (int j = 0; j < productOptions.length(); j++) {
                        JSONObject option = productOptions.getJSONObject(j);
                        String optionCode = "", optionName ="", phone = "", value = "",
                                comment = "", innerHint = "";
                        ArrayList<CartOption> option1Values = new ArrayList<>();
                        boolean required = false;

                        optionName = option.getString("option_name");
                        optionCode = option.getString("option_id");
                        phone = option.getString("option_type");
                        // Only "Y", in any letter case, marks an option as required; every other
                        // value means not required.
                        required = option.getString("required").equalsIgnoreCase("Y");
                        // comment and inner_hint are optional, and trimNull turns a JSON null
                        // printed as "null" into an empty string.
                        if (option.has("comment")){
                            comment = option.getString("comment");
                            comment = trimNull(comment);
                        }
                        if (option.has("inner_hint")){
                            innerHint = option.getString("inner_hint");
                            innerHint = trimNull(innerHint);
                        }
                        value = option.getString("value");
                        option1Values.clear();

                        JSONArray option_pair = option.getJSONArray("variants");
                        for (int k = 0; k < option_pair.length(); k++) {
                            JSONObject pair = option_pair.getJSONObject(k);

                            String option1Code = "", option1Name = "", icon = "", modifierType = "", weightModifierType = "";
                            int iconX = 0, iconY = 0;
                            boolean selected = true;
                            double price = 0, weight = 0;

                            option1Code = pair.getString("variant_id");
                            option1Name = pair.getString("variant_name");


                            if (pair.has("image_pair")) {
                                // image_pair is read only when its string form starts with "{",
                                // that is, when it is a JSON object. Any other value, such as an
                                // array, leaves icon empty and the sizes at 0.
                                if (pair.getString("image_pair").startsWith("{")) {
                                    JSONObject imagePair = pair.getJSONObject("image_pair");
                                    JSONObject iconPair = imagePair.getJSONObject("icon");
                                    icon = iconPair.getString("image_path");
                                    iconX = iconPair.getInt("image_x");
                                    iconY = iconPair.getInt("image_y");
                                }
                            }
                            // A variant counts as selected when its variant_id equals the option's
                            // value. For example, value "12" marks only the variant with id "12";
                            // all others are unselected.
                            selected = (option1Code.equals(value));

                            modifierType = pair.getString("modifier_type");
                            price = pair.getDouble("modifier");

                            weightModifierType = pair.getString("weight_modifier_type");
                            weight = pair.getDouble("weight_modifier");

                            CartOption option1 = new CartOption();
                            option1.setVariantId(option1Code);
                            option1.setVariantName(option1Name);
                            option1.setIcon(icon);
                            option1.setIconX(iconX);
                            option1.setIconY(iconY);
                            option1.setSelected(selected);

                            option1.setModifierType(modifierType);
                            option1.setPrice(price);
                            option1.setWeight(weight);
                            option1.setWeightModifierType(weightModifierType);

                            option1Values.add(option1);
                        }

                        // file-type options are not listed
                        if (!(phone.equals("F"))) {
                            CartItemData opt = new CartItemData();
                            opt.setComment(comment);
                            opt.setInnerHint(innerHint);
                            opt.setOptionId(optionCode);
                            opt.setOptionName(optionName);
                            opt.setRequired(required);
                            opt.setOptionType(phone);
                            opt.setItems(option1Values);
                            opt.setActive(true);
                            opt.setValue(value);
                            cartItems.add(opt);
                        }
                  }

                ProductModel prod = new ProductModel();
                prod.setProductId(productId);
                prod.setBrand(productName);
                prod.setImagePath(imagePath);
                prod.setImageX(imageX);
                prod.setImageY(imageY);
                prod.setOptions(cartItems);
                pro.add(prod);

                ItemRecord record = new ItemRecord();
                record.setPostId(postId);
                record.setUserId(userId);
                record.setThreadId(threadId);
                record.setName(name);
                record.setTimestamp(timestamp);
                record.setMessage(message);
                record.setStatus(status);
                // Every parsed record gets label "C", which the adapter uses to pick the user
                // picture.
                record.setLabel("C");
                record.setRating(rating);
                record.setItems(pro);

                this.records.add(record);
            }


        } catch (JSONException e) {
            failed = true;
            Log.e("error", "cannot fetch data 0"+e);
            errorMessage = e.getMessage()+ " \n "+ response.toString();
        }

        if (failed){
            showError(errorMessage);
        } else {
            // The adapter shares records, so this refresh shows both the earlier pages and the
            // rows just added.
            adapter.notifyDataSetChanged();
            this.scrollListener.resetLoading();
            // pages hold 12 reviews; fewer than that means the last page was loaded
            int expectedCountAfterAdd = page * 12;
            System.out.println(" PAGE "+page + " --- "+expectedCountAfterAdd+" ---->  "+records.size());
            if (records.size() < expectedCountAfterAdd){
                endReached = true;
            } else {
                page++;
            }

            // The no-result message is shown only when no reviews have been loaded at all, across
            // every page so far.
            if (records.size() > 0){
                noItemLayout.setVisibility(View.GONE);
            } else {
                noItemLayout.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Binds ItemRecord rows to the ec_cv_review layout. The items list is the activity's records
     * list, and the activity's resources are reached through the enclosing instance for the guest
     * label.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<EC_MyReview.ReviewAdapter.ReviewItemHolder> {
        Context context;
        ArrayList<ItemRecord> items;
        EC_MyReview myReview = EC_MyReview.this;


        public ReviewAdapter(Context context, ArrayList<ItemRecord> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public EC_MyReview.ReviewAdapter.ReviewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View v = layoutInflater.inflate(R.layout.ec_cv_review, parent, false);
            EC_MyReview.ReviewAdapter.ReviewItemHolder holder = new EC_MyReview.ReviewAdapter.ReviewItemHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final EC_MyReview.ReviewAdapter.ReviewItemHolder holder, final int position) {
            final ItemRecord model = this.items.get(position);

            holder.userName.setText(model.getName());
            // Label "C" shows the person picture and "A" the placeholder picture; any other label
            // replaces the name with the localized guest text.
            if (model.getLabel().equals("C")){
                holder.userImage.setImageResource(R.drawable.sample_person);
            } else if (model.getLabel().equals("A")){
                holder.userImage.setImageResource(R.drawable.img_placeholder);
            } else {
                holder.userName.setText(resources.getString(R.string.guest));
                holder.userImage.setImageResource(R.drawable.sample_person);
            }

            holder.ratingBar.setRating(model.getCount());
            holder.message.setText(model.getUrl());
            // The timestamp is in seconds and is multiplied by 1000 because Date expects
            // milliseconds; for example 1,500 seconds becomes 1,500,000 ms. A value of 0 or less
            // leaves the date text untouched.
            if (model.getTimestamp() > 0){
                long timestamp = model.getTimestamp() * 1000L;
                Date date = new Date(timestamp);
                // A fixed US locale keeps month names and AM/PM in English whatever the app
                // language is.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String dateText = sdf.format(date);
                holder.date.setText(dateText);
            }

            if (model.getItems().size() > 0) {
                holder.productLayout.setVisibility(View.VISIBLE);
                ProductModel product = model.getItems().get(0);
                holder.itemName.setText(product.getBrand());
                // An empty image path skips Picasso and shows the placeholder at once. Otherwise
                // the image is scaled with fit and centerCrop, shows img_placeholder while loading
                // and progress_animation if loading fails.
                if (!product.getImagePath().equals("")) {
                    com.squareup.picasso.RequestCreator req = com.squareup.picasso.Picasso.with(context).load(product.getImagePath());
                    req.fit();
                    req.centerCrop();
                    req.placeholder(R.drawable.img_placeholder);
                    req.error(R.drawable.progress_animation);
                    req.into(holder.itemImage, new ReviewImageLoadCallback(this, product, holder));
                } else {
                    holder.itemImage.setImageResource(R.drawable.img_placeholder);
                }
                if (product.getOptions().size() > 0) {
                    holder.optionsText.setVisibility(View.VISIBLE);
                    String text = "Variation :";
                    for (int j = 0; j < product.options.size(); j++) {
                        CartItemData item = product.options.get(j);
                        if (item.getPhone().equals("S") || item.getPhone().equals("R") || item.getPhone().equals("C")) {
                            for (int k = 0; k < item.getItems().size(); k++) {
                                CartOption subItem = item.getItems().get(k);
                                if (subItem.isSelected()) {
                                    text = text + " " + subItem.getCode() + ", ";
                                }
                            }
                        }
                        if (item.getPhone().equals("I") || item.getPhone().equals("T")) {
                            if (!item.getCode().isEmpty()) {
                                text = text + " " + item.getCode() + ", ";
                            }
                        }

                    }
                    // drop the trailing separator
                    text = text.trim();
                    // Example: "Variation : Red,  Large, " trims to "Variation : Red,  Large," and
                    // loses its last comma, giving "Variation : Red,  Large". If nothing was added
                    // the text ends with ":" and stays "Variation :".
                    if (text.endsWith(",")) {
                        text = text.substring(0, text.length() - 1);
                    }
                    holder.optionsText.setText(text);
                } else {
                    holder.optionsText.setVisibility(View.GONE);
                }
            } else {
                holder.productLayout.setVisibility(View.GONE);
            }

            holder.productLayout.setOnClickListener(new ReviewProductOpenListener(this, model, holder));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the row's child views, found once by id when the holder is created, so binding
         * does not repeat findViewById.
         */
        public class ReviewItemHolder extends RecyclerView.ViewHolder {
            TextView userName, date, message;
            MaterialRatingBar ratingBar;
            ImageView userImage, itemImage;
            TextView itemName, optionsText;
            LinearLayout productLayout;

            public ReviewItemHolder(View itemView) {
                super(itemView);
                userName = itemView.findViewById(R.id.txtUser_Name);
                message = itemView.findViewById(R.id.txtMessage);
                date = itemView.findViewById(R.id.txtDate);
                ratingBar = itemView.findViewById(R.id.ratingBarReview);

                userImage = itemView.findViewById(R.id.img_user);
                itemName = itemView.findViewById(R.id.txtItem);
                optionsText = itemView.findViewById(R.id.txtOptions);
                productLayout = itemView.findViewById(R.id.product_layout);
                itemImage = itemView.findViewById(R.id.img_item);
            }
        }
    }



    /**
     * Shows msg in an alert with a blank title and a single OK button whose handler is
     * ReviewDialogCancelListener; it is used for both network and parse failures.
     */
    public void showError(String msg){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(msg);
        builder.setNegativeButton("OK", new ReviewDialogCancelListener(this));
        // Display a message onscreen
        builder.show();
    }

    /**
     * Builds a non-cancelable progress dialog that shows only the custom progressdialog layout.
     * show is called first so the dialog's own content exists and setContentView replaces it. A
     * BadTokenException, thrown when the window token is no longer valid, is caught so the caller
     * still gets a dialog to dismiss.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The background is fully transparent, so only the custom layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }


}
