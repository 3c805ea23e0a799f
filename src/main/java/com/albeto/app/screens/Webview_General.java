/*
 * Shows either a web address or a raw HTML string, passed in the "URL" extra, in a WebView, with
 * the same theme, language, drawer and agent-check setup as the other post screens. onCreate reads
 * preferences, builds the toolbar and drawer, loads the content once and hands refresh, swipe,
 * back and exit handling to listener objects that receive this activity. onResume reloads the
 * language, rebuilds the drawer and, for status "1", runs the agent check.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class Webview_General extends AppCompatActivity {
    ImageView refreshButton;
    String primaryColor, secondaryColor, tertiaryColor, toolbarColor, buttonColor , titleColor,  logoColor, iconColor,dashboardColor, navTopColor;
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    int transparency;
    Context localizedContext;
    Resources resources;
    String language;
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    LoginPage myLoginPage;
    String status, agent;
    LinearLayout backButton,exitButton;
    Context context;
    /**
     * Holds the extra exactly as passed; a value starting with "http" is loaded as a page,
     * anything else as HTML markup.
     */
    String url;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;


    /**
     * Deletes the cache directory through deleteRecursive; the boolean result is ignored and
     * exceptions are only printed.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registered as "AndroidFunction" in onCreate so page scripts can print HTML or show a short
     * toast.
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
     * Walks back through WebView history before closing the activity.
     */
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    /**
     * Assigned in onCreate, so onBackPressed and handleBack depend on onCreate having run.
     */
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_general);
        context = this;

        url = this.getIntent().getExtras().getString("URL");

        myLoginPage = new LoginPage();
        // Status is read once here; onResume uses this value to decide on the agent check.
        status= myLoginPage.getLoginValue(context,"status");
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
        // Hides the drawer icon; the right-hand drawer is toggled through the menu item instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // GET SAVED LANGUAGE
        prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){

        }

        // Screen strings come from these localized resources rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(context, language); // change language here
        resources = localizedContext.getResources();

        // ADJUST_PAN slides the window up for the keyboard instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // ------------------------- WEBVIEW -----------------------
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.awv_progressBar);
        backButton = findViewById(R.id.btnBack);
        exitButton = findViewById(R.id.btnExit);

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        refreshButton = findViewById(R.id.btnRefresh);

        System.out.println("WEBVIEW RECEIVED URL  "+url);

        JavascriptBridge javascriptBridge = new JavascriptBridge(this);
        webView.addJavascriptInterface(javascriptBridge,"AndroidFunction");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport plus overview mode lay the page out at its own viewport width and zoom out
        // so it fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        // "http" also matches "https" addresses; a value such as "<p>Hi</p>" goes to the else
        // branch.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            // Anything that is not a web address is treated as raw HTML
            String encodedHtml = Base64.encodeToString(url.getBytes(),
                    Base64.NO_PADDING);
            webView.loadData(encodedHtml, "text/html", "base64");
        }

        // reload button
        refreshButton.setOnClickListener(new WebviewResetClickListener(this,javascriptBridge));

        // Refresh function for swipe down
        swipeRefresh.setOnRefreshListener(new WebviewResetRefreshListener(this,javascriptBridge));

        webView.setWebViewClient(new GeneralWebViewClient(this ));
        webView.setWebChromeClient(new WebviewConsoleChromeClient(this));


        // The on-screen back button is handled by WebviewRefreshListener3, and exit by
        // WebviewCloseClickListener.
        backButton.setOnClickListener(new WebviewRefreshListener3(this));
        exitButton.setOnClickListener(new WebviewCloseClickListener(this));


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
     * The language is reloaded on every resume, and the drawer is rebuilt so its labels follow any
     * change made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        // GET SAVED LANGUAGE
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){

        }

        localizedContext = LocaleHelper.updateLocale(context, language); // change language here
        resources = localizedContext.getResources();

        DrawerMenuController dmc = new DrawerMenuController();
        dmc.init(context,drawerList,additionalDrawerList,status,drawerLayout);

        //login check sync here
        if (status.equals("1")){
            syncAgentState();
        }
    }
    /**
     * Reads the agent again from preferences and runs the check only when it is neither empty nor
     * the "null" default.
     */
    private void syncAgentState() {
        SharedPreferences loginCredential = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = loginCredential.getString("agent","null");

        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(context);
        }
    }
    /**
     * Deletes depth-first and stops at the first child that fails, returning false; a null or
     * missing path also returns false.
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
     * Mirrors onBackPressed so listener objects holding this activity can trigger the same
     * history-first back behaviour.
     */
    public void handleBack(){
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }



}
