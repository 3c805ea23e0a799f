/*
 * Shows one post's page in a WebView after asking the server which page belongs to it. onCreate
 * reads the article_id and publish_id extras, the login status, the theme colours and the saved
 * language, and wires the toolbar, drawer and buttons. It then calls initRedirectButton, which
 * starts PostFetchTask. The task fetches the post detail off the UI thread and leaves its outcome
 * in its own fields and in the activity's isSamePost. Its onPostExecute then shows an error alert,
 * runs the agent check, passes the raw JSON to handlePostResponse, or opens Promo_v2 and finishes.
 * handlePostResponse fills the redirect fields, loads redirectUrl through setupWebView and decides
 * whether the redirect button is shown.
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
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Webview_3rdParty_Post extends AppCompatActivity {
    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    Context activity;
    LoginPage myLoginPage;
    /**
     * A status of "1" is the only value that adds the agent parameter to the fetch URL and
     * triggers syncAgentState; agent defaults to the string "null" when no login is stored.
     */
    String status, agent;
    /**
     * Theme values default to the string "null"; navTopColor colours the toolbar and
     * secondaryColor fills the redirect button in styleButton.
     */
    String latitude,longitude,address,isSelected, primaryColor, secondaryColor, tertiaryColor, toolbarColor, buttonColor , titleColor,  logoColor, iconColor,dashboardColor, navTopColor;
    Context localizedContext;
    Resources resources;
    String language;
    int transparency;

    DrawerLayout drawerLayout;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    ImageView refreshButton;
    LinearLayout backButton,exitButton,redirectButton ;
    TextView redirectLabel;
    /**
     * Both ids come from the launching Intent and default to "", and an empty publishId leaves
     * publish_id out of the request.
     */
    String articleId, publishId;
    /**
     * Set on the fetch thread when the response's post_id matches articleId; onPostExecute reads
     * it to choose between showing the post and leaving for Promo_v2.
     */
    boolean isSamePost = false;


    /**
     * Deletes the app cache directory through deleteRecursive; the boolean result is dropped, and
     * any exception is only printed.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registered under the name "AndroidFunction" in setupWebView, so page scripts can print HTML
     * to stdout or raise a short toast through these two annotated methods.
     */
    public class JavascriptBridge {
        Context context;

        JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            System.out.println(html);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * These four fields start as "", so a response without redirect data leaves the button hidden
     * and loads an empty URL.
     */
    String redirectType = "";
    String redirectParamUrl = "";
    String redirectActionName = "";
    String redirectUrl = "";
    public void handlePostResponse(String responseString){
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.get("result") instanceof JSONObject) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                JSONObject postObj = resultObj.getJSONObject("post");
                if (postObj.getString("post_id" ).equals(articleId)){
                    isSamePost = true;
                }
                redirectUrl = postObj.getString("redirect_url");
                redirectType = postObj.getString("redirect");
                // redirect_params and redirect_action_name are read only when "redirect" is
                // non-empty, so an empty redirect keeps the button hidden whatever params are
                // sent.
                if (!(redirectType.isEmpty())){
                    if (postObj.get("redirect_params") instanceof JSONObject) {
                        JSONObject redirectParamsObj = postObj.getJSONObject ("redirect_params");
                        if(redirectParamsObj.has("url")){
                            redirectParamUrl = redirectParamsObj.getString("url");
                        }
                    }
                    if (postObj.has("redirect_action_name")){
                        redirectActionName = postObj.getString("redirect_action_name");
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setupWebView();
        System.out.println("the redirect param: " + redirectParamUrl);
        // Visibility depends only on redirectParamUrl; redirectActionName overrides the default
        // label when the server sends one.
        if (redirectParamUrl.isEmpty()) {
            redirectButton.setVisibility(View.GONE);
        } else {
            redirectButton.setVisibility(View.VISIBLE);
            if (redirectActionName.isEmpty()){
                redirectLabel.setText(resources.getString(R.string.view));
            } else {
                redirectLabel.setText(redirectActionName);
            }

        }
    }

    /**
     * Matching ignores case; any type other than "login" or "register" does nothing.
     */
    public void openAccountPage(String type){
        if (type.equalsIgnoreCase("login")){
            Intent loginPage = new Intent(this.activity, LoginPage.class);
            startActivity(loginPage);
        } else if (type.equalsIgnoreCase("register")){
            Intent intent = new Intent(this.activity, Register_Activity.class);
            startActivity(intent);
        }
    }
    /**
     * Steps back through the WebView history first and closes the activity only when there is no
     * earlier page.
     */
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_3rdparty_post);
        activity = this;

        Intent intent = getIntent();
        articleId = intent.getExtras().getString("article_id", "");
        publishId = intent.getExtras().getString("publish_id","");

        myLoginPage = new LoginPage();
        // Status comes from the LoginPage helper and is read once here; onResume reuses this
        // value.
        status= myLoginPage.getLoginValue(activity,"status");
        Log.d("status",status);

        // ---------------------------------- GET LOGIN CREDENTIALS
        SharedPreferences loginCredential = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginCredential.getString("agent","null");

        // -------------------------- GET APPS THEME COLOR
        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
        transparency = prefs.getInt("transparent", 0);

        SharedPreferences prefs1 = getSharedPreferences ("Selected_location", MODE_PRIVATE);
        latitude = prefs1.getString("lat_set", "null");
        longitude = prefs1.getString("lng_set", "null");
        address = prefs1.getString("address_set", "null");
        isSelected = prefs1.getString("is_select", "null");

        // -------------------------------------- setup toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setBackgroundColor(Color.parseColor(navTopColor));
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout,myToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Hides the hamburger icon; the drawer is opened from the right through the menu item
        // handled in onOptionsItemSelected.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // GET SAVED LANGUAGE
        prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase(language)){

        }

        // Strings for this screen come from resources built for the saved language, not the device
        // locale; this must run before initRedirectButton, which reads resources.
        localizedContext = LocaleHelper.updateLocale(activity, language); // change language here
        resources = localizedContext.getResources();

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        refreshButton = findViewById(R.id.btnRefresh);
        // With ADJUST_PAN the window slides up instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.btnBack);
        exitButton = findViewById(R.id.btnExit);
        redirectButton = findViewById(R.id.btnRedirect);
        redirectLabel = findViewById(R.id.txt_btnRedirect);


        backButton.setOnClickListener(new WebviewPostClickListener(this));
        exitButton.setOnClickListener(new WebviewPostCloseListener(this));
        // Starts the network fetch, so it runs after theme colours and resources are set, because
        // styleButton and the label need them.
        initRedirectButton();
        redirectButton.setOnClickListener(new ShopNowClickListener(this));

        // This bridge goes only to the reload listeners; setupWebView creates and registers its
        // own instance.
        JavascriptBridge javascriptBridge = new JavascriptBridge(this);
        refreshButton.setOnClickListener(new WebviewReloadListener(this,javascriptBridge));

        // Refresh function for swipe down
        swipeRefresh.setOnRefreshListener(new WebviewRefreshListener2(this,javascriptBridge));


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-hand drawer; other items fall through to the default handling.
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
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
    /**
     * The language is read again because it can change while the activity is paused, and the
     * drawer is rebuilt on every resume so its labels follow.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase(language)){

        }


        localizedContext = LocaleHelper.updateLocale(activity, language); // change language here
        resources = localizedContext.getResources();

        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(activity,drawerList,additionalDrawerList,status,drawerLayout);

        //login check sync here
        if (status.equals("1")){
            syncAgentState();
        }
    }
    /**
     * Deletes depth-first, so a directory is removed only after its children. The first failed
     * child returns false and leaves the rest in place; a null or missing path returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory!= null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }
    /**
     * Runs only from handlePostResponse, after the fetch, so redirectUrl is already parsed when it
     * is loaded; JavaScript and DOM storage are enabled before the load.
     */
    public void setupWebView(){

        JavascriptBridge javascriptBridge = new JavascriptBridge(this);
        webView.addJavascriptInterface(javascriptBridge,"AndroidFunction");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(redirectUrl);
        webView.setWebViewClient(new PostWebViewClient(this));
        webView.setWebChromeClient(new PostChromeClient(this));
    }
    /**
     * Reads the agent from preferences again rather than using the field, and skips the check when
     * it is empty or the "null" default.
     */
    private void syncAgentState() {
        SharedPreferences loginCredential = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = loginCredential.getString("agent","null");

        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(activity);
        }
    }

    /**
     * The button starts hidden with the default label and only becomes visible in
     * handlePostResponse once the fetch succeeds.
     */
    public void initRedirectButton(){
        redirectLabel.setText(resources.getString(R.string.view));
        redirectLabel.setTextColor(getResources().getColor(R.color.white));
        redirectButton.setVisibility(View.GONE);
        styleButton(redirectButton);

        PostFetchTask postFetcher = new PostFetchTask();
        postFetcher.execute();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * HTTP call; results travel through the task's fields rather than the return value.
     */
    public class PostFetchTask extends AsyncTask<String, String, String> {

        /**
         * isCheckFail and logMessage carry a network or parse error to onPostExecute, where it is
         * shown in an alert.
         */
        boolean isCheckFail = false;
        String logMessage = "";
        /**
         * Filled only from a non-OK response; a value of "login" makes onPostExecute run the agent
         * check instead of showing the post.
         */
        String redirect = "";
        ProgressDialog progressDialog;
        /**
         * Holds the raw response body; onPostExecute passes this field, not its own null
         * parameter, to handlePostResponse.
         */
        String result = "";
        boolean isSameResult = false;

        @Override
        protected String doInBackground(String... parameter) {

            SharedPreferences loginCredential = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = loginCredential.getString("agent","null");
            SharedPreferences prefs = getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            String deviceToken = prefs.getString("device_token", "null");

            // Example: articleId "42", publishId "7", status "1", agent "a1" and language "en"
            // give base +
            // "?form=miscapps&action=pushnotificationdetailv2&ver=3&post_id=42&publish_id=7&agent=a1&lang=en".
            String url = getResources().getString(R.string.app_url_api_hotel)+"?form=miscapps&action=pushnotificationdetailv2&ver=3&post_id="+articleId;
            if (!(publishId.isEmpty())){
                url += ("&publish_id="+publishId);
            }
            if(status.equals("1")) {
                url += ("&agent="+agent);
            }


            url = appendLanguage(url);
            System.out.print(url);

            try {


                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                StringBuilder response = new StringBuilder();
                try {

                    // optional default is GET
                    con.setRequestMethod("GET");
                    // For an HTTP error status, getInputStream throws IOException, which lands in
                    // the outer catch and shows an alert.
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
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
                System.out.println(response.toString());
                result=response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String logResult = jsonObject.getString("status");

                    // isSamePost is decided here as well as in handlePostResponse, because
                    // onPostExecute needs it before that method runs.
                    if (jsonObject.get("result") instanceof JSONObject) {
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                        JSONObject postObj = resultObj.getJSONObject("post");
                        if (postObj.getString("post_id" ).equals(articleId)){
                            isSamePost = true;
                        }

                    }

                    // On "OK" the result is only read; on any other status a result that is a JSON
                    // object (its text starts with "{") supplies "redirect", e.g.
                    // {"status":"FAIL","result":{"redirect":"login"}}.
                    if (logResult.equals("OK")) {
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                    } else {
                        if (jsonObject.getString("result").startsWith("{")){
                            JSONObject resultObj = jsonObject.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isCheckFail = true;
                    logMessage = e.getMessage() + response.toString();
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1");
                isCheckFail = true;
                logMessage = e.getMessage();
            }

            // Always null; onPostExecute relies on the task and activity fields instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            progressDialog = createProgressDialog(activity);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // Checked in order: an error comes first, then a "login" redirect, then whether the
            // post matches; a mismatch replaces this screen with Promo_v2.
            if (isCheckFail){
                showAlert(logMessage);
            } else {
                if (redirect.equals("login")){
                    syncAgentState();
                } else {
                    if (isSamePost) {
                        handlePostResponse(this.result);
                    } else {
                        Intent intent = new Intent(activity, Promo_v2.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }
    }

    /**
     * Uses a blank title and a single OK button whose handling belongs to
     * WebviewCancelDialogListener.
     */
    public void showAlert(String message){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setTitle(" ");
        builder1.setMessage(message);
        builder1.setNegativeButton("OK",
                new WebviewCancelDialogListener(this));
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Builds a rectangle with 10 dp corners in secondaryColor. On Lollipop and later it is wrapped
     * in a light-gray ripple that uses the same shape as content and mask, so the ripple keeps the
     * rounded corners.
     */
    public void styleButton(LinearLayout button){

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        gd.setColor(Color.parseColor(secondaryColor));
        int radius = dpToPx(10);
        gd.setCornerRadius(radius);

        // Create a ColorStateList for the ripple color
        ColorStateList rippleColor = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.light_gray));

        // Set the ripple drawable to the button's background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, gd, gd);
            button.setBackground(rippleDrawable);
        }  else {
            button.setBackgroundDrawable(gd);
        }
    }

    /**
     * Uses system display density and truncates; 10 dp at density 2.75 gives 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Also refreshes the language field. An empty or "null" language adds nothing, and "en"
     * appends "&lang=en".
     */
    public String appendLanguage(String url){
        String append = "";


        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (language.isEmpty() || language.equalsIgnoreCase("null")){

        } else {
            append = "&lang="+language;
        }


        return (url + append);
    }
    /**
     * show() is called before the custom layout is set, and BadTokenException is swallowed when
     * the window cannot be attached, such as when the activity is no longer running.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        dialog.setCancelable(false);
        // The transparent window background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
    /**
     * Same history-first rule as onBackPressed, exposed publicly for callers holding this
     * activity.
     */
    public void handleBack(){
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
