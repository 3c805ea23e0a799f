/*
 * Shows a list of promotion posts fetched from the hotel API's pushNotificationList action, and
 * each row opens PromoDetails_Page with its id and raw JSON. onCreate reads login status, theme
 * colours and language from shared preferences, sets up the toolbar and right-side drawer, then
 * calls loadPromos, which runs PromoFetchTask. The task fills the shared promoItems list on a
 * background thread. Back on the UI thread it either shows an error, runs autoLogin when the
 * server redirects to login, or binds the list through PromoAdapter. onResume applies the saved
 * language again, rebuilds the drawer menu and reruns autoLogin for logged-in users.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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

public class Promo_Activity extends AppCompatActivity {
    ArrayList<KeyValue> tcList = new ArrayList<>();
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler;
    Context context,localizedContext;
    /**
     * Filled by PromoFetchTask in the background and handed to PromoAdapter as the same list
     * object, so the adapter shows whatever this list holds.
     */
    ArrayList<PromoItem> promoItems=new ArrayList<>();

    /**
     * Resources of localizedContext; set in onCreate before loadPromos reads the no_result string,
     * and set again in onResume.
     */
    Resources resources;
    RecyclerView promoRecycler;
    LoginPage loginPage;
    /**
     * Login status read once in onCreate; "1" turns on autoLogin in onResume, and the value is
     * passed to the drawer menu.
     */
    String status;
    String language;
    LinearLayout noItemLayout;
    TextView messageText;
    String agent;

    /**
     * Theme colour strings from the AppColorTheme preferences, each defaulting to "null";
     * primaryColor tints each row's circle and navTopColor colours the toolbar, both through
     * Color.parseColor.
     */
    String  primaryColor, secondaryColor, tertiaryColor,buttonColor, titleColor, dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    int transparentFlag;

    /**
     * Runs LoginHelper.check only when a saved agent exists, meaning the stored value is neither
     * empty nor the "null" default; called from onResume and when the fetch reports a login
     * redirect.
     */
    private void autoLogin(){
        SharedPreferences itemsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = itemsUser.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper helper = new LoginHelper();
            helper.check(context);
        }
    }

    /**
     * One promotion post parsed from the API; rawJson keeps the whole source object, which is
     * passed on to the details page.
     */
    public class PromoItem{
        String title;
        String shortDescription;
        String longDescription;
        String imageUrl;
        String postId;
        String rawJson;
        String date;
        String author;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getRawJson() {
            return rawJson;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }

        public void setTitle(String x){
            this.title = x;
        }

        public String getTitle(){ return this.title;}

        public void setLongDescription(String x){
            this.longDescription = x;
        }

        public String getImageUrl(){ return this.imageUrl;}

        public void setImageUrl(String x){
            this.imageUrl = x;
        }
    }

    /**
     * Binds promo rows from the list it was given, inflating each row from cv_promo; tapping a row
     * opens the details page for that row's item.
     */
    public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

        Context context;
        ArrayList<PromoItem> items;

        public PromoAdapter(Context context, ArrayList<PromoItem> items) {

            this.context = context;
            this.items = items;

        }

        class PromoViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView imageView,circleView;
            TextView titleView,descView,userPromoView,alphabetView,dateView;
            SelectionListener listener;

            /**
             * Sizes the promo image from the ScreenResolution preferences: the full stored width
             * and 45% of the stored height, so the defaults 700 by 1500 give 700 by 675. The
             * image's layout params must be LinearLayout params for the cast to succeed.
             */
            public PromoViewHolder(View itemView) {
                super(itemView);
                userPromoView= itemView.findViewById(R.id.txtUserPromo);
                alphabetView= itemView.findViewById(R.id.user_alpahabet);
                dateView= itemView.findViewById(R.id.txtdate_promo);
                descView = itemView.findViewById(R.id.txt_desc);
                titleView = itemView.findViewById(R.id.txtTitle);
                imageView = itemView.findViewById(R.id.img_promo);
                circleView = itemView.findViewById(R.id.circle_promo);

                // primaryColor must hold a colour string that parseColor accepts before any row is
                // created.
                ImageViewCompat.setImageTintList(circleView, ColorStateList
                        .valueOf(Color.parseColor(primaryColor)));

                //SharedPreferences giving screen width and height
                SharedPreferences changeImageSize = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int w = changeImageSize.getInt("Width", 700);
                int h = changeImageSize.getInt("Height", 1500);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = w;
                params.height = (int) (h * 0.45);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(params);
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // Passes the row's layout position, but the listener installed at bind time opens
                // the item it captured, not one looked up by this position.
                listener.onSelected(getLayoutPosition());
            }

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater  inflater    =   LayoutInflater.from(context);
            View            view        =   inflater.inflate(R.layout.cv_promo, parent, false);

            PromoViewHolder holder= new PromoViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(PromoViewHolder holder, int position) {

            // Fills the row texts; the circle shows the author's first character, so the author
            // "Ann" shows "A".
            PromoItem item = items.get(position);
            holder.userPromoView.setText(item.getAuthor());
            String userLabel = item.getAuthor();
            char userAlphabet = userLabel.charAt(0);
            holder.alphabetView.setText(""+userAlphabet);
            holder.dateView.setText(item.getDate());
            holder.descView.setText(item.getShortDescription());
            holder.titleView.setText(item.getTitle());

            // Hides the image for an empty, single-space, "null" or "none" URL; any other value is
            // loaded with "_l.jpg" appended, so a feature_img of "x" requests "x_l.jpg". fit()
            // with centerCrop scales it into the view sized in the holder.
            if(item.getImageUrl().equals("") ||item.getImageUrl().equals("null") ||item.getImageUrl().equals("none") ||item.getImageUrl().equals(" ")){
                holder.imageView.setVisibility(View.GONE);
            }else{
                holder.imageView.setVisibility(View.VISIBLE);

                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getImageUrl()+"_l.jpg");
                request.fit();
                request.centerCrop();
                request.error(R.drawable.progress_animation);
                request.placeholder(R.drawable.img_placeholder);
                request.into(holder.imageView);
            }

            // A new listener is set on every bind, so a recycled holder opens the item it now
            // shows rather than the one it first held.
            holder.setListener(new SelectionListener() {
                @Override
                public void onSelected(int idx) {
                    openDetails(item.getPostId(), item.getRawJson());
                }
            });

        }


        /**
         * Passes the post id as "id" and the raw JSON as "jsonpromo", starting the page from the
         * adapter's context.
         */
        final void openDetails(String id,String rawData){

            Intent inte=new Intent(context,PromoDetails_Page.class);
            inte.putExtra("id", id);
            inte.putExtra("jsonpromo", rawData);
            context.startActivity(inte);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_activity);
        // context must be set first, since the preference reads, LoginPage, the fetch task's
        // dialog and the adapter all use it.
        context = this;

        loginPage = new LoginPage();
        status= loginPage.getLoginValue(context,"status");
        Log.d("status",status);
        agent = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");


        //data for app color
        SharedPreferences appColorData = context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor=appColorData.getString("primary","null");
        secondaryColor=appColorData.getString("secondary","null");
        tertiaryColor=appColorData.getString("tertiary","null");
        buttonColor=appColorData.getString("button","null");
        titleColor=appColorData.getString("title","null");
        dashboardColor=appColorData.getString("dashboard","null");
        navTopColor=appColorData.getString("nav_top","null");
        logoColor=appColorData.getString("logo","null");
        iconColor=appColorData.getString("icon","null");
        toolbarColor=appColorData.getString("toolbar","null");
        transparentFlag=appColorData.getInt("transparent",0);
        //data for app color

        //setup toolbar
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // drawer layout
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced but its drawer icon is turned off; the right drawer is opened from
        // the menuRight option item instead.
        ActionBarDrawerToggle toggle= new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler=findViewById(R.id.rv_additional_drawer);

        //change language
        SharedPreferences savedLanguageSettings = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // language comes from LanguageChoices with "en" as default; localizedContext and resources
        // follow it, so strings load in that language.
        language= savedLanguageSettings.getString("language","en");

        String localeStr = LocaleHelper.getLanguage(context);
        Boolean switchLang=localeStr.equalsIgnoreCase((language));

        localizedContext=LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        // ADJUST_PAN moves the window up for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        promoRecycler = findViewById(R.id.promo_rv);
        noItemLayout = findViewById(R.id.no_item_layout);
        messageText= findViewById(R.id.txtMessageNoItem);
        // Called only after resources, messageText, noItemLayout and promoRecycler are assigned,
        // since the load and its result handling use them.
        loadPromos();



        LinearLayout backBtn = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new FinishActivityClickListener4(this));
        backBtn.setOnClickListener(new HomeClickListener3(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {


            // Toggles the drawer anchored to the right edge; returning true consumes the item, so
            // the default handling does not run.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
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

    @Override
    public void onResume()
    {
        super.onResume();
        //change language
        SharedPreferences savedLanguageSettings = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The language is read again on each resume, so a language saved while this screen was in
        // the background applies on return.
        language= savedLanguageSettings.getString("language","en");

        String localeStr = LocaleHelper.getLanguage(context);
        Boolean switchLang=localeStr.equalsIgnoreCase((language));

        localizedContext=LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        // The drawer menu is rebuilt on each resume, using the status captured in onCreate.
        DrawerMenuController menuController = new DrawerMenuController();
        menuController.init(context,drawerRecycler,additionalDrawerRecycler,status,drawerLayout);

        if(status.equals("1")){
            autoLogin();
        }
    }

    /**
     * Sets the empty-state text before the fetch; noItemLayout's visibility is decided when the
     * task finishes.
     */
    public void loadPromos(){
        messageText.setText(resources.getString(R.string.no_result));
        PromoFetchTask fetch = new PromoFetchTask();
        fetch.execute();
    }


    /**
     * Fetches promotions over HTTP GET in doInBackground and applies the outcome in onPostExecute;
     * hasError, errorMessage and redirectUrl carry that outcome between the two threads. Each load
     * needs a new instance, since an AsyncTask can only be executed once.
     */
    public class PromoFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError=false;
        String errorMessage="";
        String redirectUrl="";

        protected String doInBackground(String... params) {
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;

            SharedPreferences itemsUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = itemsUser.getString("agent", "null");

            SharedPreferences deviceToken = getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            String deviceTokenID = deviceToken.getString("device_token", "null");

            // Builds the request from the app_url_api_hotel resource and the pushNotificationList
            // action, adds the agent only when one is saved, then adds the language through
            // appendLanguage.
            String myUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=pushNotificationList";
            if((!agent.equals("")) && (!agent.equals("null"))){
                myUrl += "&agent=" + agent;
            }
            //add language
            myUrl = appendLanguage(myUrl);

            System.out.print(myUrl);
            HttpURLConnection con = null;
            try {
                URL url = new URL(myUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + myUrl);
                System.out.println("Response Code : " + responseCode);

                // Lines are joined with no separator; JSON allows raw line breaks only as
                // whitespace, so parsing is unaffected.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }
                System.out
                        .println(response.toString());

                try {

                    jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");

                    // On "OK" the shared list is cleared and rebuilt from "result"; any other
                    // status leaves the list as it was and only looks for a redirect.
                    if(status.equals("OK")){
                        jsonArray = jsonObject.getJSONArray("result");
                        promoItems.clear();

                        PromoItem currentItem;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            currentItem= new PromoItem();

                            // Each of these keys must exist, or getString throws and the whole
                            // response goes to the JSONException path.
                            String postId= json_data.getString("post_id");
                            String title = json_data.getString("title");
                            String imageUrl = json_data.getString("feature_img");
                            String desc_short= json_data.getString("description_short");
                            String desc_long = json_data.getString("description_long");
                            String date = json_data.getString("date_push");
                            String postAuthor= json_data.getString("author");
                            // Keeps only the text before the first run of whitespace, so a value
                            // "A B" is stored as "A".
                            String dateTokens[] = date.split("\\s+");
                            String parsedDate = dateTokens[0];

                            currentItem.setPostId(postId);
                            currentItem.setTitle(title);
                            currentItem.setImageUrl(imageUrl);
                            currentItem.setShortDescription(desc_short);
                            currentItem.setLongDescription(desc_long);
                            currentItem.setDate(parsedDate);
                            currentItem.setRawJson(json_data.toString());
                            currentItem.setAuthor(postAuthor);
                            promoItems.add(currentItem);
                        }
                    }else{
                        // "result" is read as an object only when its string form starts with "{";
                        // the redirect value found there is checked in onPostExecute.
                        if(jsonObject.getString("result").startsWith("{")){
                            redirectUrl = jsonObject.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures carry the exception text followed by the raw response body
                    // into the error dialog.
                    e.printStackTrace();
                    hasError=true;
                    errorMessage= e.getMessage()+"" + response.toString();
                }
            } catch (IOException e) {
                // Network or read failures set the error state with only the exception message.
                Log.e("error", "cannot fetch data 1");
                hasError=true;
                errorMessage= e.getMessage();
            } finally {
                // The connection is released in every case, including after a failure.
                if (con != null) {
                    con.disconnect();
                }
            }
            // Results travel through the task's fields and promoItems, so null is returned.
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and appears before the request starts, so it stays up
            // until onPostExecute dismisses it.
            progressDialog = Promo_Activity.createProgressDialog(context);
            progressDialog.show();
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);

            progressDialog.dismiss();
            // An error takes priority; a "login" redirect runs autoLogin without touching the
            // list; otherwise a new adapter and layout manager are set, and the empty-state view
            // shows only when the list is empty.
            if(hasError){
                showMessage(errorMessage);
            }else{

                if(redirectUrl.equals("login")){
                    autoLogin();
                }else{
                    promoRecycler.setAdapter(new PromoAdapter(context,promoItems));
                    promoRecycler.setLayoutManager(new LinearLayoutManager(context));
                    if(promoItems.size() > 0){
                        noItemLayout.setVisibility(View.GONE);
                    }else{
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Adds "&lang=" and the saved language, so "en" becomes "&lang=en", unless the value is empty
     * or "null" in any letter case; it also updates the language field.
     */
    public String appendLanguage(String url){
        SharedPreferences savedLanguageSettings = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language= savedLanguageSettings.getString("language","en");
        if((!language.isEmpty()) && (!language.equalsIgnoreCase("null"))){
            url += "&lang=" + language;
        }
        return url;
    }

    /**
     * Shows the message in a dialog with a blank title and a single OK button handled by
     * CancelPromoListener.
     */
    public void showMessage(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK",new CancelPromoListener(this));
        alertDialog.show();
    }

    /**
     * show() comes before setContentView because ProgressDialog installs its own content when
     * first shown, and the progressdialog layout must replace it. A BadTokenException, raised when
     * the window cannot be attached, is ignored, so a configured dialog is still returned. The
     * transparent background leaves only that layout visible.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
