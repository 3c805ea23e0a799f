/*
 * An Android screen that downloads the store's category list and shows it as two lists: top-level
 * categories in a vertical list, and the children of the selected one in a three-column grid. Each
 * onResume re-reads the country and language settings, then starts a CategoryLoadTask that sends
 * an authenticated GET request off the main thread. On the main thread, the task links level-1
 * categories to their level-0 parent, drops the level-1 rows and hands the rest to a new
 * MainCategoryAdapter. The activity fields are shared by the adapters and the task, including the
 * theme colours, the localized resources and mainCategories. This is why onCreate must have found
 * the views and read the colours before onResume runs.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the category screen; its inner adapters and task read its fields directly
 * rather than receiving copies.
 */
public class EC_Category_Main extends AppCompatActivity {

    /**
     * Filled by loadCountrySettings from the "CountrySelection" preferences, where the text "null"
     * stands for a missing key; csCartUrl, skey and languageCode go into the request URL.
     */
    String companyId,storeName,countryIsoCode,csCartUrl,countryFlagUrl,currency,skey,languageCode,languageName;
    String languageFlag;
    LinearLayout backButtonLayout;
    ImageView backButtonImage;
    TextView backButtonText;

    RecyclerView mainRecyclerView,subRecyclerView;
    RelativeLayout mainRecyclerLayout;

    /**
     * Theme colour strings read once in onCreate and later passed to Color.parseColor, so each one
     * used must hold a colour string that parseColor accepts.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor;
    String logoColor,dashboardColor,iconColor;
    String navTopColor,toolbarColor,quaternaryColor,quinaryColor;
    int transparentLevel;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecyclerView,additionalDrawerRecyclerView;

    ArrayList<KeyValue> categories = new ArrayList<KeyValue>();

    Context localizedContext;
    Resources resources;

    String language;
    LoginPage loginPage;
    String loginStatus;
    Context context;
    String agent;


    /**
     * Reads the agent value fresh from preferences instead of using the agent field from onCreate,
     * and hands the check to LoginHelper only when a real value is stored.
     */
    private void checkAgentLogin()
    {
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferencesLogin.getString("agent","null");

        // The text "null" is the default returned for a missing key, so it counts as empty here.
        if (agent.equals("") || agent.equals("null")){

        }else {
            LoginHelper helper = new LoginHelper();
            helper.check(context);
        }
    }

    /**
     * Re-reads the store and language settings so that a change made on another screen is picked
     * up on the next reload; the language falls back to "en" when none is saved.
     */
    public void loadCountrySettings()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);

        companyId = sharedPreferences.getString("company_id","null");
        storeName = sharedPreferences.getString("name","null");
        countryIsoCode = sharedPreferences.getString("country_iso_code","null");
        csCartUrl = sharedPreferences.getString("cs_cart_url","null");
        countryFlagUrl = sharedPreferences.getString("country_flag_url","null");
        currency = sharedPreferences.getString("currency","null");
        skey = sharedPreferences.getString("skey","null");
        languageCode = sharedPreferences.getString("language_code","null");
        languageName = sharedPreferences.getString("language_name","null");
        languageFlag = sharedPreferences.getString("language_flag","null");

        SharedPreferences languagePrefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language","en");

        if(LocaleHelper.getLanguage(context).equals(language)){

        }
        else{

        }

        // Later string lookups go through these resources rather than getResources(), so labels
        // follow the saved language and not the device locale.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
    }

    /**
     * Runs on each onResume: refreshes the settings and the back-button label, then fetches the
     * categories again in the background.
     */
    public void reloadCategories()
    {
        loadCountrySettings();

        backButtonText.setText(resources.getString(R.string.back));

        // Throws if secondaryColor is not a colour string, for example when the theme preferences
        // were never written and the default "null" is returned.
        mainRecyclerLayout.setBackgroundColor(Color.parseColor(secondaryColor));

        // A new list, so the adapter on screen keeps the one it shows if the reload fails.
        mainCategories = new ArrayList<>();

        // A new task object is made on each reload because an AsyncTask instance can be executed
        // only once.
        CategoryLoadTask task = new CategoryLoadTask();
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // Goes to the home screen instead of the previous one; CLEAR_TOP with SINGLE_TOP reuses a
        // home instance already in the back stack and closes the activities above it.
        Intent home_intent = new Intent(context,EC_Home.class);
        home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_main_category);

        //data
        context = this;

        //Login Verification
        loginPage = new LoginPage();

        // Read only here, so a login or logout made while this activity stays alive does not
        // change the drawer or the request auth until the activity is created again.
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status", loginStatus);

        SharedPreferences sharedPreferencesLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferencesLogin.getString("agent","null");

        // Every colour is read before any view is styled; a missing key yields the text "null" and
        // transparent yields 0.
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPreferences.getString("primary","null");
        secondaryColor = sharedPreferences.getString("secondary","null");
        tertiaryColor = sharedPreferences.getString("tertiary","null");
        quaternaryColor = sharedPreferences.getString("quaternary","null");
        quinaryColor = sharedPreferences.getString("quinary","null");
        buttonColor = sharedPreferences.getString("button","null");
        titleColor = sharedPreferences.getString("title","null");
        dashboardColor = sharedPreferences.getString("dashboard","null");
        navTopColor = sharedPreferences.getString("nav_top","null");
        logoColor = sharedPreferences.getString("logo","null");
        iconColor = sharedPreferences.getString("icon","null");
        toolbarColor = sharedPreferences.getString("toolbar","null");
        transparentLevel = sharedPreferences.getInt("transparent",0);

        // Sets localizedContext and resources early, before the back-button label needs them.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);


        // Requires navTopColor to be a valid colour string.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the indicator disabled, the drawer is opened and closed from the menuRight item in
        // onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(R.id.rv_additional_drawer);

        //Language Change
        SharedPreferences languagePrefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language","en");

        if(LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){

        }
        else{

        }

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        backButtonLayout = findViewById(R.id.btnBack);
        backButtonImage = findViewById(R.id.imgBtnBack);
        backButtonText = findViewById(R.id.txtBtnBack);

        backButtonText.setText(resources.getString(R.string.back));

        backButtonLayout.setOnClickListener(new HomeNavigationClickListener3(this));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mainRecyclerView = findViewById(R.id.main_rv);
        subRecyclerView = findViewById(R.id.sub_rv);

        mainRecyclerLayout = findViewById(R.id.main_rv_layout);
    }

    //Menu Icon for Drawer
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //Action Menu Selection Listeners
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // menuRight toggles the right-hand drawer, opening it if it is closed and closing it if it
        // is open; other items go to the default handling.
        switch (item.getItemId()){
            case R.id.menuRight:
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                else{
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Lifecycle State Listeners
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();

        // The drawer menus are rebuilt on each resume using the loginStatus read in onCreate.
        DrawerMenuController setup = new DrawerMenuController();
        setup.init(context,drawerRecyclerView,additionalDrawerRecyclerView,loginStatus,drawerLayout);

        // Status "1" marks a logged-in user; only then is the stored agent checked.
        if(loginStatus.equals("1")){
            checkAgentLogin();
        }

        // Called last, so the settings and drawer are ready before the categories are fetched.
        reloadCategories();
    }

    /**
     * Lists the top-level categories; when a row is selected, it also fills subRecyclerView with
     * that row's children.
     */
    public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryViewHolder> {
        final EC_Category_Main outer = EC_Category_Main.this;

        Context context;
        ArrayList<ProductItem2> items;
        /**
         * -1 means no row is selected, so nothing is highlighted and the grid stays empty until it
         * changes.
         */
        int selectedPosition = -1;

        public MainCategoryAdapter(Context context, ArrayList<ProductItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_cat_main,parent,false);

            MainCategoryViewHolder holder = new MainCategoryViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MainCategoryViewHolder holder, final int position) {

            ProductItem2 item = items.get(position);

            //Set Values
            holder.titleView.setText(item.getName());
            // Holders are recycled, so the colour, typeface, text colour and icon are reset on
            // every bind before the selected row's style is applied.
            holder.itemLayout.setBackgroundColor(Color.parseColor(secondaryColor));

            holder.titleView.setTypeface(holder.titleView.getTypeface(),Typeface.BOLD);
            holder.titleView.setTextColor(getResources().getColor(R.color.white));
            holder.iconView.setImageResource(R.drawable.img_placeholder);

            // The selected row gets the white, left-rounded background and builds a new
            // SubCategoryAdapter over its options, each time it is bound.
            if(selectedPosition== position){
                holder.selected = true;

                if (item.getOptions().size()>0){
                    holder.titleView.setTypeface(holder.titleView.getTypeface(),Typeface.BOLD);
                }

                styleBackButton(holder.itemLayout,holder.iconView,true);
                holder.titleView.setTextColor(getResources().getColor(R.color.text_colour));
                SubCategoryAdapter adapter = new SubCategoryAdapter(context, item.getOptions());
                subRecyclerView.setAdapter(adapter);
                // Three columns, so for example seven children take three rows: 3, 3 and 1.
                subRecyclerView.setLayoutManager(new GridLayoutManager(context,3));

            }
            else{
                // Unselected rows return to square corners in secondaryColor and get a normal
                // typeface.
                styleBackButton(holder.itemLayout,holder.iconView,false);
                holder.titleView.setTypeface(Typeface.create(holder.titleView.getTypeface(), Typeface.NORMAL));
                holder.selected = false;
            }

            // The listener is replaced on each bind so it carries the current position and item.
            holder.setItemClickListener(new CategoryItemClickListener2(this, holder, position, item));


        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder is only reused for the same
            // position.
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MainCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            TextView titleView;
            ImageView iconView;
            LinearLayout itemLayout;
            boolean selected = false;

            SelectionListener clickListener;

            public MainCategoryViewHolder(@NonNull View itemView) {

                super(itemView);

                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_cat);
                itemLayout = itemView.findViewById(R.id.item_layout);

                itemView.setOnClickListener(this);

            }

            public void setItemClickListener(SelectionListener listener){
                this.clickListener = listener;
            }

            @Override
            public void onClick(View v) {
                // Passes the current layout position to the listener set by the last bind; the
                // listener is set in onBindViewHolder, which runs before the row can be clicked.
                clickListener.onSelected(getLayoutPosition());
            }

        }
    }

    /**
     * Shows the level-1 children of the selected category in the grid; each item's imageUrl holds
     * the image path from the category's main_pair.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        final EC_Category_Main categoryMain = EC_Category_Main.this;

        Context context;
        ArrayList<ProductInfo3> items;

        public SubCategoryAdapter(Context context, ArrayList<ProductInfo3> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_cat_sub,parent,false);

            SubCategoryViewHolder holder = new SubCategoryViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final SubCategoryViewHolder holder, final int position) {

            ProductInfo3 item = items.get(position);

            //Set Values
            holder.titleView.setText(item.getTitle());

            // An empty image path means the category had no main_pair, so the placeholder is shown
            // and no request is made.
            if (item.getImageUrl().equals("")){
                holder.iconView.setImageResource(R.drawable.img_placeholder);
            }
            else {

                // The image is scaled to fill the view and cropped at the centre; the placeholder
                // shows while it loads, and the progress drawable shows if loading fails.
                com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(item.getImageUrl());

                requestCreator.fit();

                requestCreator.centerCrop();

                requestCreator.placeholder(R.drawable.img_placeholder);

                requestCreator.error(R.drawable.progress_animation);


                requestCreator.into(holder.iconView, new ImageLoadCallback2(this, item, holder));

            }


            // The listener receives the item itself, not just a position.
            holder.setItemClickListener(new CategoryItemClickListener(this, item));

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

        public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            TextView titleView;
            ImageView iconView;

            SelectionListener clickListener;

            public SubCategoryViewHolder(@NonNull View itemView) {

                super(itemView);

                titleView = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_cat);

                itemView.setOnClickListener(this);

            }

            public void setItemClickListener(SelectionListener listener){
                this.clickListener = listener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }

        }
    }


    /**
     * Fetches and parses the categories in doInBackground and updates the views in onPostExecute;
     * the two share their results through the fields below rather than a return value.
     */
    public class CategoryLoadTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "";
        String loginState = "";
        boolean ready = false;
        // filled here and put in place of mainCategories on the main thread, as the main list shows that list
        ArrayList<ProductItem2> loadedCategories;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            // Without a login, the request uses the default credential from resources; with status
            // "1", it uses the stored agent value.
            String userAuth = getResources().getString(R.string.protocol_auth_default);

            if (loginStatus.equals("1")){
                SharedPreferences sharedPreferencesLogin = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                userAuth = sharedPreferencesLogin.getString("agent","null");
            }

            // csCartUrl, skey and languageCode come from loadCountrySettings, which
            // reloadCategories runs before starting this task.
            final String BASE_URL = csCartUrl+"/api.php?_d=categories&ajax_custom=1&get_images=1&items_per_page=0&simple=1"+"&group_by_level=1" + "&skey=" + skey + "&sl=" + languageCode;
            try{
                URL url = new URL(BASE_URL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);

                // The credential is sent as the Basic username with an empty password, so "abc" is
                // encoded from "abc:".
                String userCredentials = userAuth + ":";
                byte[] authEncBytes = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                String basicAuth = new String(authEncBytes);
                con.addRequestProperty("Authorization","Basic " + basicAuth);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + BASE_URL);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported as "Bad Request", whatever the real code.
                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    // Lines are joined without line breaks, which leaves the JSON text valid.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    //print result
                    System.out.println(response.toString());
                    String result= response.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("categories");

                        // A new list, so it holds only the entries of this response.
                        loadedCategories = new ArrayList<>();

                        for (int count = 0; count<jsonArray.length(); count++){

                            JSONObject categoryObject = jsonArray.getJSONObject(count);

                            String name = categoryObject.getString("category");
                            String brand = categoryObject.getString("category_id");
                            String price = categoryObject.getString("parent_id");
                            String id_path = categoryObject.getString("id_path");
                            String status = categoryObject.getString("status");
                            int qty = categoryObject.getInt("level");
                            boolean isAvailable = false;

                            String imagePath = "";
                            if (categoryObject.has("main_pair")) {

                                JSONObject categoryE = categoryObject.getJSONObject("main_pair").getJSONObject("detailed");

                                imagePath = categoryE.getString("image_path");
                            }

                            // top-level categories have no parent
                            if (qty == 0){
                                price = "";
                                isAvailable = true;
                            }

                            // keep only active categories of the first two levels
                            if ((qty == 0 || qty ==1) && status.equals("A")){

                                // The category is stored in ProductItem2 fields under other names:
                                // brand holds category_id, price holds parent_id ("" for level 0),
                                // imageUrl holds id_path, description holds status, quantity holds
                                // level, available is true only for level 0, and category holds
                                // the image path.
                                ProductItem2 mainCategory = new ProductItem2();
                                mainCategory.setName(name);
                                mainCategory.setBrand(brand);
                                mainCategory.setPrice(price);
                                mainCategory.setImageUrl(id_path);
                                mainCategory.setDescription(status);
                                mainCategory.setQuantity(qty);
                                mainCategory.setAvailable(isAvailable);
                                mainCategory.setCategory(imagePath);
                                loadedCategories.add(mainCategory);

                            }

                        }


                    } catch (JSONException e) {

                        // The alert text carries the parse error followed by the raw response
                        // body.
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + response.toString();
                    }

                }
                else{
                    hasError = true;
                    errorMessage = "Bad Request";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            // The result goes through loadedCategories, hasError and errorMessage;
            // loadedCategories is set only on a full parse, and that is the only case where
            // hasError stays false.
            return null;
        }

        @Override
        protected void onPostExecute(String v) {

            super.onPostExecute(v);

            // A screen the user left while the categories loaded has finished; no alert or list
            // is put on it.
            if (isFinishing()) {
                return;
            }

            // The list is replaced only on success; after an error, the adapter keeps showing the
            // earlier list.
            if (hasError){
                showAlert(errorMessage);
            }
            else if(loginState.equals("login")){

            }
            else {

                mainCategories = loadedCategories;
                System.out.println(" sgkjklsghklfg "+mainCategories.size());
                // attach the level-1 categories to their level-0 parent
                for (int counts = 0; counts<mainCategories.size(); counts ++)
                {
                    // For each level-0 entry, this collects every entry whose parent_id, kept in
                    // price, equals its category_id. Level-0 entries have price set to "", so they
                    // never match a parent with a non-empty id.
                    if (mainCategories.get(counts).getQuantity() == 0) {

                        String categoryId = mainCategories.get(counts).getBrand();
                        // One list per parent; setOptions is given the same list object on each
                        // match, so after the inner loop it holds all of that parent's children.
                        // For parent 5 with children 12 and 13 it ends as [12, 13].
                        ArrayList<ProductInfo3> subOptions = new ArrayList<>();

                        subOptions.clear();

                        for (int subCounts =0; subCounts<mainCategories.size(); subCounts++){

                            ProductItem2 categoryModel = mainCategories.get(subCounts);

                            if (categoryModel.getPrice().equals(categoryId)){

                                String name = categoryModel.getName();

                                String brand = categoryModel.getBrand();
                                String price = categoryModel.getPrice();
                                String category = categoryModel.getImageUrl();
                                String imageUrl = categoryModel.getDescription();
                                int qty = categoryModel.getQuantity();
                                String imagePath = categoryModel.getCategory();
                                // The same renaming happens again for ProductInfo3: subtitle holds
                                // category_id, price holds parent_id, description holds id_path,
                                // category holds status, and imageUrl holds the image path.
                                ProductInfo3 subCategory = new ProductInfo3();
                                subCategory.setTitle(name);
                                subCategory.setSubtitle(brand);
                                subCategory.setPrice(price);
                                subCategory.setDescription(category);
                                subCategory.setCategory(imageUrl);
                                subCategory.setQuantity(qty);
                                subCategory.setSelected(false);
                                subCategory.setImageUrl(imagePath);
                                subOptions.add(subCategory);

                                mainCategories.get(counts).setOptions(subOptions);

                            }

                        }

                    }
                }

                // Level-1 rows are now reachable through their parent's options, so they are
                // removed from the main list; a child whose parent was not active is dropped
                // entirely.
                for (int counts = 0; counts<mainCategories.size(); counts ++)
                {
                    if (mainCategories.get(counts).getQuantity() == 1) {
                        mainCategories.remove(counts);
                        // Stepping back rechecks the index that the next entry shifted into. For
                        // [A0, B1, C1, D0], removing B at 1 moves C to 1; counts goes back to 0
                        // and then to 1, so C is removed too.
                        counts--;
                    }

                }

                // A new adapter over the new list, so no row is selected after a reload.
                MainCategoryAdapter mainCategoryAdapter = new MainCategoryAdapter(context, mainCategories);
                mainRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mainRecyclerView.setAdapter(mainCategoryAdapter);

            }

        }
    }

    int gridSpan=2;

    /**
     * Draws the selected or unselected background of a main-category row and tints its icon to
     * match.
     */
    public void styleBackButton(LinearLayout layout, ImageView imageView, boolean selected){

        if (selected){

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two left corners are rounded, by 15 px.
            drawable.setCornerRadii(new float[] { 15, 15, 00, 0, 00, 0, 15, 15 });
            drawable.setColor(getResources().getColor(R.color.white)); // solid color

            layout.setBackgroundDrawable(drawable);

            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getResources().getColor(R.color.text_colour)));

        }
        else{

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            float corner = 0;
            drawable.setCornerRadius(corner);
            // Requires secondaryColor to be a valid colour string, as in reloadCategories.
            drawable.setColor(Color.parseColor(secondaryColor)); // solid color

            layout.setBackgroundDrawable(drawable);

            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getResources().getColor(R.color.white)));

        }

    }

    boolean firstLoad = true;
    boolean loading = false;

    String searchText = "";

    /**
     * Put in place by CategoryLoadTask's onPostExecute, which hands it to a new main adapter;
     * reloadCategories puts an empty one in its place, leaving the adapter's list alone.
     */
    ArrayList<ProductItem2> mainCategories = new ArrayList<>();

    /**
     * Called from onPostExecute only after isFinishing was checked, so the builder's context is
     * still a live activity.
     */
    public void showAlert(String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(" ");
        alert.setMessage(message);
        alert.setNegativeButton("OK", new CategoryCancelDialogListener(this));
        alert.show();
    }

}
