/*
 * Shows the user's message threads as a paged list loaded from the shop server. onCreate reads
 * login, theme and language preferences and sets up the toolbar, drawers and back button. onResume
 * calls refreshThreads, which reloads the country settings, clears the list and starts
 * FetchThreadsTask. That task sends an authorized GET off the UI thread, then shows an error
 * dialog or passes the body to parseThreads, which appends rows to the list ThreadAdapter shares.
 * refreshGeneration makes only the most recent refresh's task fill the list.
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
import android.text.format.DateUtils;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class EC_Message extends AppCompatActivity {
    /*==========================
    Instantiate Class
    ==========================*/
    private EndlessScrollListener scrollListener;

    /*==========================
    Activity Specific Variables
    ==========================*/
    Context activityContext;
    LoginPage loginPage;
    /**
     * status "1" marks a logged-in user: it chooses between the stored agent and the guest
     * credential for requests and decides whether onResume reauthenticates.
     */
    String status,agent,firstName="",lastName="";
    /**
     * Filled by loadCountrySelection from the CountrySelection preferences, with the text "null"
     * for any missing key; cartUrl, sessionKey and languageCode are placed into the request URL.
     */
    String sessionKey, languageCode,languageName,languageFlag,countryIsoCode,companyId,countryName,cartUrl,countryFlagUrl,currency,currencyCode="";
    Context localizedContext;
    Resources resources;
    String language,lastQuery="";
    /**
     * The same list object is handed to ThreadAdapter, so rows appended by parseThreads and the
     * clear in refreshThreads are both seen by the adapter.
     */
    ArrayList<MessageThread> threads = new ArrayList<>();
    /**
     * 1-based page for the next request; parseThreads advances it only after the list holds a full
     * page of 12 threads per page.
     */
    int currentPage = 1;
    /**
     * Incremented by each refreshThreads call; a FetchThreadsTask keeps the value it was created
     * with and drops its result if a newer refresh has started.
     */
    int refreshGeneration = 0;
    boolean hasMorePages = true;

    /*==========================
    UI Elements
    ==========================*/

    RecyclerView threadList,drawerList,additionalDrawerList;
    ThreadAdapter adapter;
    LinearLayoutManager layoutManager;
    LinearLayout backButton,emptyLayout;
    TextView backText,emptyText;
    DrawerLayout drawerLayout;
    ImageView backImage;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    /*==========================
    UI Colors
    ==========================*/
    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,
            buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    /**
     * Read from AppColorTheme as an int, 0 when absent.
     */
    int transparency;

    /*==========================
    Threading Controls
    ==========================*/
    boolean canLoad = true,loading = false;
    int retryLimit = 2;



    /*==============================================
    Methods
    ==============================================*/

    private void reauthenticate(){
        // The agent is checked only when one has been stored; the default text "null" means
        // nothing was saved, so no check runs.
        SharedPreferences auth = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String tmpAuth = auth.getString("agent", "null");
        if (!tmpAuth.equals("") && !tmpAuth.equals("null")){
            AgentChecker checker = new AgentChecker();
            checker.check(activityContext);
        }
    }
    /**
     * Sets up everything that doesn't depend on fetched data; the thread list itself is built by
     * refreshThreads from onResume, which the lifecycle calls after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_message);
        activityContext = EC_Message.this;
        /*==========SESSIONS===========*/
        loginPage = new LoginPage();
        // status and agent are read once here; onResume and FetchThreadsTask compare status with
        // "1".
        status = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", status);
        SharedPreferences auth = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = auth.getString("agent", "null");


        /*==========UI COLOR===========*/
        SharedPreferences color = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = color.getString("primary", "null");
        secondaryColor = color.getString("secondary", "null");
        tertiaryColor = color.getString("tertiary", "null");
        quaternaryColor = color.getString("quaternary", "null");
        quinaryColor = color.getString("quinary", "null");
        buttonColor = color.getString("button", "null");
        titleColor = color.getString("title", "null");
        dashboardColor = color.getString("dashboard", "null");
        navTopColor = color.getString("nav_top", "null");
        logoColor = color.getString("logo", "null");
        iconColor = color.getString("icon","null");
        toolbarColor = color.getString("toolbar","null");
        transparency = color.getInt("transparent",0);

        // Runs before the toolbar setup so the country fields and the localized resources exist
        // for the remaining steps.
        loadCountrySelection();

        /*==========APP BAR===========*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor needs a colour string such as "#1A2B3C"; the "null" fallback makes it
        // throw IllegalArgumentException, so the theme preferences must be present before this
        // screen opens.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        /*======SIDE NAV DRAWER LEFT===========*/
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the left drawer to the toolbar; syncState matches its icon to the drawer
        // state, and the indicator is then hidden, so drawers are opened through the menu instead.
        ActionBarDrawerToggle middle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(middle);

        middle.syncState();
        middle.setDrawerIndicatorEnabled(false);
        /*======SIDE NAV DRAWER RIGHT===========*/
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        /*===============LANG===========*/
        SharedPreferences reg_prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = reg_prefs.getString("language", "en");
        String currentLanguage = LocaleHelper.getLanguage(activityContext);
        if (!currentLanguage.equalsIgnoreCase(language)) {
        }
        // Strings come from a context set to the saved language (default "en"), so the labels set
        // below follow that choice rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        backButton = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);

        backText.setText(resources.getString(R.string.back));
        backButton.setOnClickListener(new MessageCloseClickListener(EC_Message.this));

        // ADJUST_PAN moves the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        threadList = findViewById(R.id.rv_item);
        emptyLayout = findViewById(R.id.no_item_layout);
        emptyText = findViewById(R.id.txtMessageNoResult);

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main provides the menuRight item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // menuRight toggles the right-hand drawer, closing it when open and opening it otherwise,
        // and consumes the event; any other item goes to the superclass.
        if (id == R.id.menuRight){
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
    public void onPause(){
        super.onPause();
    }


    @Override
    public void onResume(){
        super.onResume();



        // A new DrawerMenuController is initialised on each resume with the current status and
        // both drawer lists.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext,drawerList,additionalDrawerList,status,drawerLayout);

        // Only logged-in users (status "1") are reauthenticated before the threads are reloaded.
        if (status.equals("1")){
            reauthenticate();
        }

        // Reloading on every resume restarts at page 1 with an empty list, so coming back to this
        // screen shows current data.
        refreshThreads();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // A null intent is replaced by one that opens this activity again, so super never receives
        // null.
        if (intent == null) {
            intent = new Intent(activityContext, EC_Message.class);
        }

        super.startActivityForResult(intent, requestCode);
    }



    public void refreshThreads(){
        // Reread so that a country or language changed on another screen is used for this
        // refresh's URL and strings.
        loadCountrySelection();

        backText.setText(resources.getString(R.string.back));
        emptyText.setText(resources.getString(R.string.no_result));
        currencyCode = currency;
        // The empty view stays visible until parseThreads finds at least one thread.
        emptyLayout.setVisibility(View.VISIBLE);
        threads.clear();
        // A fresh adapter and layout manager are built around the cleared list, so rows from the
        // earlier load disappear while the new request runs.
        adapter = new ThreadAdapter(activityContext,threads);
        layoutManager = new LinearLayoutManager(activityContext);
        // Without this removal the old listener would stay attached and keep reacting to scrolls
        // on the new list.
        if (scrollListener != null) {
            threadList.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener( layoutManager);

        threadList.setLayoutManager(layoutManager);
        threadList.setAdapter(adapter);
        threadList.addOnScrollListener(scrollListener);

        // Paging must be reset before the task is created, because it reads currentPage then for
        // its URL.
        hasMorePages = true;
        currentPage = 1;
        // Bumping the generation makes any task still running from an earlier refresh discard its
        // result; for example, a task created at generation 3 that finishes after this line sets 4
        // returns without touching the list.
        refreshGeneration++;
        new FetchThreadsTask().execute();
        // The load-more callback is attached only after the first page's task has been started.
        scrollListener.setLoadMoreListener(new MessageDelayedCallback(this));
    }

    /*======================================================================
    AJAX TASKS
   ======================================================================*/


    public class FetchThreadsTask extends AsyncTask<String, String, String> {


        ProgressDialog dialog;
        boolean failed=false;
        String errorMessage="";
        String action="";
        String responseBody = "", lastStatus ="", lastUrl ="", lastDetail ="";
        /**
         * Field initializers run when the task is constructed on the UI thread, so generation and
         * page hold the refresh state at creation; later changes to currentPage don't alter this
         * request.
         */
        int generation = refreshGeneration;
        int page = currentPage;
        /**
         * Runs off the UI thread and returns null; the outcome is left in failed, errorMessage and
         * responseBody for onPostExecute to read.
         */
        @Override
        protected String doInBackground(final String... data){


            SharedPreferences auth = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

            String userauth = auth.getString("agent", "null");
            // Users whose status isn't "1" send the guest credential from string resources instead
            // of the stored agent.
            String guestUser = getResources().getString(R.string.protocol_auth_default);
            if(!status.equals("1")){
                userauth = guestUser;
            }

            // The request is built from the values loadCountrySelection last read, so
            // refreshThreads reloads them first. currentPage is read when the task is created.
            // Missing preferences arrive as the text "null" in the URL.
            String server = cartUrl+"/api.php?_d=VendorCommunicationExtend"+"&ajax_custom=1&page="+page+"&skey="+sessionKey+"&sl="+languageCode;
            try{
                URL url = new URL(server);
                // The agent is the user name and the password is empty: agent "abc" becomes
                // "abc:", encoded as "YWJjOg==" and sent as "Basic YWJjOg==". NO_WRAP keeps line
                // breaks out of the encoded text, which would otherwise corrupt the header.
                String credentials = userauth + ":";
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                try {
                con.setRequestMethod("GET"); // optional default is GET
                con.setDoInput(true);

                //add request header
                byte[] encode = Base64.encode(credentials.getBytes(), Base64.NO_WRAP);
                String header = new String(encode);
                con.addRequestProperty("Authorization", "Basic " + header);


                // getResponseCode sends the request; any status other than 200 counts as a failure
                // with the message "Bad Request", and that response body is not read.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + server);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();


                    try {
                        // readLine strips line terminators, so the lines are joined directly; JSON
                        // needs no newlines between tokens, so parsing still works.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }

                    //print result
                    System.out.println(response.toString());
                    String json = response.toString();

                    responseBody = json;
                    try{
                        // The body is parsed here only to confirm it is a JSON object; the result
                        // is discarded and parseThreads parses the text again on the UI thread. A
                        // parse failure reports the exception message followed by the raw body.
                        JSONObject api_response = new JSONObject(responseBody);


                    }catch (JSONException je){
                        Log.e("error", "cannot fetch data 0" +je);
                        failed = true;
                        errorMessage = je.getMessage()+" \n "+response.toString();
                    }


                } else {
                    failed=true;
                    errorMessage ="Bad Request";
                }
                } finally {
                    // disconnect sits in finally, so the connection is released whether reading
                    // succeeds or throws.
                    con.disconnect();
                }

            }catch(IOException e){
                // Network and stream errors land here, including the MalformedURLException raised
                // when cartUrl is the text "null" and the URL has no protocol.
                Log.e("error", "cannot fetch data 1" +e);
                failed=true;
                errorMessage =e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; createProgressDialog has already shown
            // the dialog, so this call leaves it visible.
            dialog = createProgressDialog(activityContext);
            dialog.show();
        }
        @Override
        protected void onPostExecute(String st){
            super.onPostExecute(st);


            // The dialog is dismissed before the generation check, so a superseded task still
            // removes its own spinner.
            dialog.dismiss();
            // A task from an earlier refresh stops here, so its rows are never appended to the
            // list that the newer refresh cleared.
            if (generation != refreshGeneration) {
                return;
            }
            if (failed) {
                showErrorDialog(errorMessage);
            }else{

                // When action is "login" the body is not parsed and reauthenticate runs instead;
                // otherwise the saved body goes to parseThreads.
                if (action.equals("login")){
                    reauthenticate();
                }else{
                    parseThreads(responseBody);
                }
            }
        }
    }

    /**
     * Adds one MessageThread per entry of "threads" to the shared list. "currency_info" is
     * optional; "user_info", "threads" and every thread field down to
     * company_logos.theme.image.image_path are required, and a missing one throws JSONException,
     * which opens an error dialog with the raw response. Threads added before the failing entry
     * stay, and the adapter and paging updates below still run after an error.
     */
    public void parseThreads(String apiResponse){
        try{
            JSONObject api_response = new JSONObject(apiResponse);
            if (api_response.has("currency_info")){
                JSONObject currencyInfo = api_response.getJSONObject("currency_info");
                // Replaces the currency that refreshThreads copied from the country settings.
                currencyCode = currencyInfo.getString("currency_code");
            }
            JSONObject userInfo = api_response.getJSONObject("user_info");
            firstName = userInfo.getString("firstname");
            lastName = userInfo.getString("lastname");

            JSONArray threadArray =api_response.getJSONArray("threads");
            for (int i = 0; i < threadArray.length();i++){
                JSONObject thread = threadArray.getJSONObject(i);
                String userId = thread.getString("user_id");
                String threadId = thread.getString("thread_id");
                String lastMessage = thread.getString("last_message");
                // Times are epoch seconds; the adapter multiplies them by 1000 before formatting.
                long lastUpdated = thread.getLong("last_updated");
                long createdAt = thread.getLong("created_at");
                String company = thread.getString("company");
                String firstName = thread.getString("firstname");
                String lastName = thread.getString("lastname");
                String userStatus = thread.getString("user_status");
                // has_new_message is compared as text, so only a value reading exactly "true"
                // counts; "1" or "True" give false.
                boolean hasNewMessage = thread.getString("has_new_message").equals("true");

                JSONObject companyLogos = thread.getJSONObject("company_logos");
                JSONObject theme = companyLogos.getJSONObject("theme");
                JSONObject image = theme.getJSONObject("image");

                String avatarUrl = image.getString("image_path");

                MessageThread item = new MessageThread();
                item.setUserId(userId);
                item.setThreadId(threadId);
                item.setFirstName(firstName);
                item.setLastName(lastName);
                item.setLastMessage(lastMessage);
                item.setLastUpdated(lastUpdated);
                item.setCreatedAt(createdAt);
                item.setCompany(company);
                item.setFirstName(firstName);
                item.setStatus(userStatus);
                item.setHasNewMessage(hasNewMessage);
                item.setAvatarUrl(avatarUrl);
                threads.add(item);

            }


        }catch (JSONException e){
            Log.e("error", "cannot fetch data 0" +e);
            String errorMessage = e.getMessage()+" \n "+apiResponse;
            showErrorDialog(errorMessage);
        }
        // The adapter holds this same list, so the notification is enough to show the appended
        // rows.
        adapter.notifyDataSetChanged();
        scrollListener.resetLoading();
        // A page holds up to 12 threads
        int totalItem = currentPage*12;
        System.out.println(" PAGE "+currentPage+" --- "+totalItem+" ---->  " + threads.size());

        // Example: on page 1, 12 threads reach 1*12, so currentPage becomes 2 for the next
        // request; with 7 threads, 7 < 12 keeps page 1. On page 2, a total of 24 threads advances
        // it to 3.
        if (threads.size() <totalItem){
            hasMorePages = true;
        }else{
            currentPage = currentPage + 1;
        }

        // The empty view is hidden whenever at least one thread is listed, including after a parse
        // that failed partway.
        if (threads.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }
    /*======================================================================
    HELPER METHODS
    ======================================================================*/
    public void showErrorDialog(final String response_value) {
        // Shows the given text with a one-space title and a single OK button handled by
        // CancelClickListener; network, status and JSON failures all end here.
        AlertDialog.Builder alert = new AlertDialog.Builder(activityContext);
        alert.setTitle(" ");
        alert.setMessage(response_value);
        alert.setNegativeButton("OK", new CancelClickListener(EC_Message.this));
        alert.show();
    }


    /**
     * Refreshes the country fields from the CountrySelection preferences, each falling back to the
     * text "null", and rebuilds localizedContext and resources for the saved language (default
     * "en"). Callers read their labels from resources afterwards, so it has to run before any text
     * is set.
     */
    public void loadCountrySelection (){
        SharedPreferences country = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = country.getString("company_id", "null");
        countryName = country.getString("name", "null");
        countryIsoCode = country.getString("country_iso_code","null");
        cartUrl = country.getString("cs_cart_url","null");
        countryFlagUrl = country.getString("country_flag_url","null");
        currency = country.getString("currency","null");
        sessionKey = country.getString("skey","null");
        languageCode = country.getString("language_code","null");
        languageName = country.getString("language_name","null");
        languageFlag = country.getString("language_flag","null");
        SharedPreferences reg_prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = reg_prefs.getString("language", "en");
        String currentLanguage = LocaleHelper.getLanguage(activityContext);
        if (!currentLanguage.equals(language)) {
        }
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();
    }

    /**
     * Builds the non-cancellable spinner dialog used by the fetch task: it is shown before
     * setContentView applies the progressdialog layout on a transparent background. A
     * BadTokenException from showing against a window that is no longer valid is swallowed, and
     * the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /*======================================================================
    ADAPTERS
    ======================================================================*/
    public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ThreadViewHolder> {

        /**
         * Both are handed in by refreshThreads; threads is the activity's own list object, not a
         * copy.
         */
        Context context;
        ArrayList<MessageThread> threads;
        EC_Message outer = EC_Message.this;


        public ThreadAdapter(Context context,ArrayList<MessageThread> threads){
            this.context = context;
            this.threads =threads;

        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            final MessageThread thread = threads.get(position);

            // Each row's title shows the company, not the person's name.
            holder.nameView.setText(thread.getCompany());

            // An empty avatar URL shows the placeholder directly; otherwise Picasso fits and
            // centre-crops the image, shows the placeholder while loading and progress_animation
            // on failure, and reports to VendorImageCallback.
            if (thread.getAvatarUrl().isEmpty()) {
                holder.avatarView.setImageResource(R.drawable.img_placeholder);
            }else{
                RequestCreator uri = Picasso.with(context).load(thread.getAvatarUrl());
                uri.fit();
                uri.centerCrop();
                uri.placeholder(R.drawable.img_placeholder);
                uri.error(R.drawable.progress_animation);
                uri.into(holder.avatarView,new VendorImageCallback(this,thread,holder));
            }

            holder.messageView.setText(thread.getLastMessage());
            // A timestamp of 0 or less leaves the date text unchanged. Seconds become
            // milliseconds; a time from today shows as, for example, "03:05 PM", and any other day
            // as day, short month and year, both in US format.
            if (thread.getLastUpdated() > 0){
                long timeStamp = thread.getLastUpdated()*1000;
                Date date = new Date(timeStamp);
                DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                DateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                if (DateUtils.isToday(timeStamp)){
                    String formattedDate = dateFormat.format(date);
                    holder.dateView.setText(formattedDate);
                }else{
                    String formattedDate = dateFormat2.format(date);
                    holder.dateView.setText(formattedDate);
                }
            }



            // Each row gets its own listener bound to the thread at that position.
            holder.itemLayout.setOnClickListener(new MessageItemClickListener(this,thread));

        }

        @Override
        public int getItemCount() {

            return threads.size();
        }

        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.ec_cv_message, parent, false);
            ThreadViewHolder pvh = new ThreadViewHolder(itemView);
            return pvh;
        }

        @Override
        public long getItemId(int i) {
            // Ids equal positions.
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            // Returning the position gives every row its own view type, so RecyclerView only
            // reuses a holder for the same position.
            return i;
        }

        public class ThreadViewHolder extends RecyclerView.ViewHolder {

            TextView nameView,messageView,dateView;
            ImageView avatarView;
            LinearLayout itemLayout;

            public ThreadViewHolder(View itemView) {
                super(itemView);
                // These view ids come from ec_cv_message, which onCreateViewHolder inflates.
                nameView =itemView.findViewById(R.id.txtUser_Name);
                messageView = itemView.findViewById(R.id.txtMessage);
                dateView = itemView.findViewById(R.id.txtDate);
                avatarView = itemView.findViewById(R.id.img_user);
                itemLayout = itemView.findViewById(R.id.item_layout);
            }
        }



    }


    /**
     * Holds one thread as read by parseThreads; as an inner class, its instances are created
     * through the enclosing EC_Message.
     */
    public class MessageThread {
        String threadId;
        String userId;
        String lastMessage;
        /**
         * Epoch seconds from the server; the adapter shows no date when this is 0 or less.
         */
        long lastUpdated;
        long createdAt;
        String company;
        String avatarUrl;
        String firstName;
        String lastName;
        String status;
        boolean hasNewMessage;

        public void setCreatedAt(long thVal) {
            createdAt = thVal;
        }

        public void setLastUpdated(long thVal) {
            lastUpdated = thVal;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastMessage(){return lastMessage;}

        public long getLastUpdated() {
            return lastUpdated;
        }

        public void setThreadId(String thThr) {
            threadId = thThr;
        }

        public String getThreadId(){return threadId;}

        public void setStatus(String thVal){
            status = thVal;
        }

        public String getCompany(){
            return company;
        }

        public String getAvatarUrl(){
            return avatarUrl;
        }

        public void setFirstName(String thN){
            firstName =thN;
        }

        public void setLastMessage(String thME){
            lastMessage = thME;
        }

        public void setLastName(String thN){
            lastName=thN;
        }

        public String getLastName(){
            return lastName;
        }
        public void setUserId(String thE){
            userId =thE;
        }

        public void setCompany(String thCo){
            company = thCo;
        }

        public void setAvatarUrl(String thUrl){
            avatarUrl = thUrl;
        }

        public void setHasNewMessage(boolean thVal){
            hasNewMessage = thVal;
        }

        public String getUserId() {
            return userId;
        }
    }

}
