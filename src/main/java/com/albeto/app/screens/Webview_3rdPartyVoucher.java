/*
 * An activity that shows a voucher page inside a WebView, built from HTML passed in the intent,
 * after wiping the WebView's storage, cookies, cache, form data and history so no earlier session
 * carries over. onCreate reads theme colours, language and login state from SharedPreferences,
 * then sets up the toolbar, the right-hand drawer and the footer labels. It hands this activity to
 * a set of listener classes; the reload listeners also get the JavaScript bridge. onResume
 * reapplies the language, rebuilds the drawer and, for a logged-in user with a stored agent, runs
 * LoginHelper.check. showOrderResultPopup shows a success or failure dialog, then passes that
 * dialog to a runnable posted after 500 ms.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class Webview_3rdPartyVoucher extends AppCompatActivity {

    Context context;
    /**
     * Context for the chosen language; its resources, not the activity's, supply every translated
     * string shown here.
     */
    Context localContext;

    /**
     * Stays "" when the ROOT_URL extra is absent, and then checkoutUrl is never built.
     */
    String rootUrl = "";
    String checkoutUrl = "";
    String agent;
    String htmlContent;
    String language;
    Resources resources;

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    LoginPage loginPage;
    String loginStatus;

    LinearLayout backButton;
    LinearLayout exitButton;

    LinearLayout voucherButton;
    LinearLayout promoButton;
    LinearLayout userButton;
    RelativeLayout logoButton;
    LinearLayout bookingButton;
    TextView voucherLabel;
    TextView bookingLabel;
    TextView userLabel;
    TextView promoLabel;

    SwipeRefreshLayout refreshLayout;
    ImageView refreshButton;

    ArrayList<KeyValue> drawerItems=new ArrayList<>();

    WebView webView;

    /**
     * Comes from the ORDER_URL extra, defaulting to "".
     */
    String orderUrl = "";

    /**
     * Applies the same rule as the back key: step back through the WebView history while there is
     * any, otherwise close the activity.
     */
    public void goBackOrFinish() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed(){
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_3rdparty_voucher);

        context=this;

        // getExtras() must return a bundle, and html_webview must be present, because the markup
        // is later turned into bytes to load the page.
        Bundle extras = getIntent().getExtras();
        htmlContent = extras.getString("html_webview");
        rootUrl = extras.getString("ROOT_URL", "");
        orderUrl = extras.getString("ORDER_URL", "");
        loginPage=new LoginPage();
        // "1" marks a logged-in user; onResume checks it to decide whether to resync the agent
        // session.
        loginStatus=loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        agent=context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

        // A missing key yields the literal string "null", not a colour.
        SharedPreferences appColorTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColorTheme.getString("primary", "null");
        secondaryColor = appColorTheme.getString("secondary", "null");
        tertiaryColor = appColorTheme.getString("tertiary", "null");
        buttonColor = appColorTheme.getString("button", "null");
        titleColor = appColorTheme.getString("title", "null");
        dashboardColor = appColorTheme.getString("dashboard", "null");
        navTopColor = appColorTheme.getString("nav_top", "null");
        logoColor = appColorTheme.getString("logo", "null");
        iconColor = appColorTheme.getString("icon", "null");
        toolbarColor = appColorTheme.getString("toolbar", "null");
        transparency = appColorTheme.getInt("transparent", 0);

        Toolbar toolbar=findViewById(R.id.toolbar);
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException for
        // the "null" default, so the theme must be stored before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout=findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The toggle is synced but its hamburger icon is hidden; the drawer opens only through the
        // menuRight action on the right edge.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList=findViewById(R.id.rv_drawer);
        additionalDrawerList=findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoices.getString("language", "en");

        String curLoc = LocaleHelper.getLanguage(context);
        curLoc.equalsIgnoreCase(language);

        // Labels set below use these resources, so they show the chosen language even if the
        // activity's own locale differs.
        localContext = LocaleHelper.updateLocale(context, language);
        resources = localContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.btnBack);
        exitButton = findViewById(R.id.btnExit);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshButton = findViewById(R.id.btnRefresh);

        voucherButton = findViewById(R.id.btnVoucher);
        promoButton = findViewById(R.id.btnPromo);
        userButton = findViewById(R.id.btnUser);
        logoButton = findViewById(R.id.btnLogo);

        bookingButton = findViewById(R.id.btnBooking);
        voucherLabel = findViewById(R.id.txtbtnVoucher);
        bookingLabel = findViewById(R.id.txtbtnBooking);
        userLabel = findViewById(R.id.txtbtnUser);
        promoLabel = findViewById(R.id.txtbtnPromo);

        voucherLabel.setText(resources.getString(R.string.voucher));
        bookingLabel.setText(resources.getString(R.string.order));
        userLabel.setText(resources.getString(R.string.main));
        promoLabel.setText(resources.getString(R.string.promo));

        refreshLayout=findViewById(R.id.swipe_refresh_layout);

        VoucherJsBridge voucherJsBridge = new Webview_3rdPartyVoucher.VoucherJsBridge(this);

        // For example, rootUrl "host" and "host/" both give "host/index.php?route=checkout/"; the
        // slash check avoids a doubled or missing separator.
        if(!rootUrl.isEmpty()) {
            // build checkout url //
            if (rootUrl.endsWith("/")) {
                checkoutUrl = rootUrl + "index.php?route=checkout/";
            } else {
                checkoutUrl = rootUrl + "/" + "index.php?route=checkout/";
            }
        }

        // Storage and cookies are cleared before any load, so the page starts with no leftover
        // session.
        WebStorage.getInstance().deleteAllData();
        // Below API 22 cookies are cleared through CookieSyncManager. From API 22 on,
        // removeAllCookies runs asynchronously with no callback, and flush writes the empty cookie
        // store to disk.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("Webview ", "Using clearCookies code for API <" + String.valueOf(android.os.Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        } else {
            Log.d("Webview ", "Using clearCookies code for API >=" + String.valueOf(android.os.Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }

        // Interfaces added with addJavascriptInterface only become visible to the page on the next
        // load, so the bridge is registered before the HTML is loaded.
        webView.addJavascriptInterface(voucherJsBridge, "AndroidFunction");
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.loadData("about:blank", "text/html", "UTF-8");
        webView.reload();
        // Base64 keeps '#' and '%' in the markup from being read as URL syntax, and the page stays a
        // data: URL, so getUrl() gives a URL that loads it again.
        webView.loadData(Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        // Every listener gets this activity so it can act on the WebView and the activity's state.
        backButton.setOnClickListener(new ThirdPartyVoucherBackListener(this));

        exitButton.setOnClickListener(new WebviewVoucherCloseListener(this));

        // The button and the swipe-to-refresh listener both get the same bridge instance.
        refreshButton.setOnClickListener(new ThirdPartyVoucherReloadListener(this, voucherJsBridge));

        refreshLayout.setOnRefreshListener(new WebviewRefreshListener(this, voucherJsBridge));

        webView.setWebViewClient(new ThirdPartyVoucherWebViewClient(this));

        webView.setWebChromeClient(new PaymentWebChromeClient(this));

        // The script returns the document's markup wrapped in html tags; WebView hands it to the
        // callback as a JSON-encoded string.
        webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new HtmlLogCallback(this));

        bookingButton.setOnClickListener(new WebviewVoucherClickListener(this));

        logoButton.setOnClickListener(new WebviewBackClickListener(this));

        userButton.setOnClickListener(new VoucherLinkClickListener(this));

        promoButton.setOnClickListener(new OpenPromoClickListener(this));

        voucherButton.setOnClickListener(new VoucherListClickListener(this));
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The right-hand drawer toggles open or shut; any other item goes to the default handling.
        if(id == R.id.menuRight) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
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
        // The language is read again so a change made on another screen applies on return. The
        // footer labels are set only in onCreate, though, so only strings fetched later, such as
        // the sign-in toast and the order popup, pick up the new language.
        SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageChoices.getString("language", "en");

        String curLoc = LocaleHelper.getLanguage(context);
        curLoc.equalsIgnoreCase(language);

        localContext = LocaleHelper.updateLocale(context, language);
        resources = localContext.getResources();

        // The drawer is rebuilt on every resume, using the loginStatus captured in onCreate rather
        // than reading it again.
        DrawerMenuController drawerSetup = new DrawerMenuController();
        drawerSetup.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            syncAgentSession();
        }
    }

    /**
     * Deletes the cache directory itself along with its contents; any exception is printed, not
     * rethrown.
     */
    public static void clearAppCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, so files go before their parent directory. For a/b.txt it deletes
     * b.txt, then a. The first failed delete stops the walk and returns false. A null path, or one
     * that is neither a file nor a directory, also returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child)))
                        return false;
                }
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
        }
        return false;
    }

    /**
     * Finishing after starting LoginPage takes this screen off the back stack, so back from the
     * login screen does not return here.
     */
    public void redirectToLogin() {
        Toast.makeText(context, resources.getString(R.string.alert_sign_in), Toast.LENGTH_SHORT).show();
        Intent redirect = new Intent(context, LoginPage.class);
        context.startActivity(redirect);
        finish();
    }

    /**
     * success picks the tick icon and the translucent accent colour; otherwise the failure icon
     * and translucent red. The message uses the chosen-language resources, while the colours come
     * from the activity's resources.
     */
    void showOrderResultPopup(boolean success) {
        LayoutInflater subInflater = getLayoutInflater();
        View popupView = subInflater.inflate(R.layout.popup_checkout_success, null);

        LinearLayout popupLayout = popupView.findViewById(R.id.main_layout);
        ImageView popupImg = popupView.findViewById(R.id.img_success);
        TextView txtMessage = popupView.findViewById(R.id.txtMessage);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels, so the rounding looks smaller on denser screens.
        gd.setCornerRadius(30);

        if(success){
            popupImg.setImageResource(R.drawable.ic_tick_thick);
            gd.setColor(getResources().getColor(R.color.other_colour2_alpha60));
            txtMessage.setText(resources.getString(R.string.order_completed));
        } else {
            popupImg.setImageResource(R.drawable.ic_failed_thick);
            gd.setColor(getResources().getColor(R.color.red_alpha60));
            txtMessage.setText(resources.getString(R.string.order_failed));
        }

        popupLayout.setBackgroundDrawable(gd);
        // The icon stays hidden until the dialog is showing, then becomes visible and fades in, so
        // the animation plays on screen and not before.
        popupImg.setVisibility(View.GONE);

        final Animation fadeIn;
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_late);

        if(popupView.getParent() != null) {
            ((ViewGroup) popupView.getParent()).removeView(popupView);
        }

        final Dialog subDialog = new Dialog(context);
        subDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subDialog.setContentView(popupView);
        // Back presses and outside touches cannot dismiss this dialog.
        subDialog.setCancelable(false);

        WindowManager.LayoutParams lp_sub = new WindowManager.LayoutParams();
        lp_sub.copyFrom(subDialog.getWindow().getAttributes());

        // A transparent window lets the rounded GradientDrawable corners show instead of the
        // default dialog frame.
        subDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        subDialog.getWindow().setAttributes(lp_sub);
        subDialog.getWindow().setGravity(Gravity.CENTER);
        subDialog.show();

        popupImg.setVisibility(View.VISIBLE);
        popupImg.startAnimation(fadeIn);

        // Handler() binds to the calling thread's looper, so the runnable runs on that thread 500
        // ms after the dialog appears.
        Handler delayReloadWebView = new Handler();
        delayReloadWebView.postDelayed(new WebviewReloadRunnable(this, subDialog), 500);
    }

    /**
     * LoginHelper.check runs only when a real agent is stored; "" and the "null" default (key
     * absent) are skipped.
     */
    private void syncAgentSession() {
        SharedPreferences preservedUserData = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String userAgent = preservedUserData.getString("agent", "null");

        if(!(userAgent.equals("")) && !(userAgent.equals("null"))) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(context);
        }
    }

    // Exposed to the page's JavaScript as "AndroidFunction".
    public class VoucherJsBridge {
        /**
         * Used only to show toasts requested by the page.
         */
        Context context;

        VoucherJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Prints whatever markup the page passes to standard output.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            System.out.println(html);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
