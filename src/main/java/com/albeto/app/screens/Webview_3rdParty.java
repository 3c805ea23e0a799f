/*
 * Activity that shows an external web page in a WebView, framed by a themed toolbar, a right-side
 * navigation drawer and a row of shortcut buttons. onCreate reads the target, root and order URLs
 * from the intent extras. It then loads login status, agent id, theme colors and language from
 * shared preferences. For status "1" it adds the agent id to the URL, builds a checkout URL from
 * the root, and wires the WebView, its script bridge and the button handlers. onResume reloads the
 * language, rebuilds the drawer and runs the agent check, while back presses walk the page history
 * before closing.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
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
import android.view.Gravity;
import android.view.Window;

public class Webview_3rdParty extends AppCompatActivity {
    /**
     * Agent id from the "LoginItemUser" preferences. It holds the text "null" when nothing is
     * stored and is appended to the URL when status is "1".
     */
    String agent;

    // Exposed to the page's scripts as "AndroidFunction"
    public class JsBridge {
        /**
         * Context the bridge uses to show toasts; the activity passes itself.
         */
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Writes the HTML a page script passes in to standard output.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            System.out.println(html);
        }

        /**
         * Shows a page-supplied message as a short toast on the bridge's context.
         */
        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    Context context;
    String dashboardColor;
    LinearLayout exitButton;
    LinearLayout bookingButton;
    String iconColor;
    DrawerLayout drawer;
    ArrayList<KeyValue> items = new ArrayList<>();
    String language;
    LoginPage loginPage;
    String logoColor;
    RelativeLayout logoButton;
    Context localContext;
    ImageView refreshButton;
    SwipeRefreshLayout refreshLayout;
    /**
     * Root address from the ROOT_URL extra; when it is not empty, onCreate builds checkoutUrl from
     * it.
     */
    String rootUrl = "";
    RecyclerView rvAdditionalDrawer;
    RecyclerView rvDrawer;
    Resources resources;
    String orderUrl = "";
    LinearLayout backButton;
    /**
     * Login status read through LoginPage. The value "1" turns on the agent parameter in onCreate
     * and the agent check in onResume.
     */
    String status;
    String titleColor;
    String navTopColor;
    String toolbarColor;
    String url;
    WebView webView;
    LinearLayout promoButton;
    TextView promoText;
    TextView voucherText;
    LinearLayout voucherButton;
    LinearLayout userButton;
    TextView userText;
    TextView bookingText;
    /**
     * Checkout route joined to rootUrl in onCreate; it stays empty when no root address was
     * passed.
     */
    String checkoutUrl = "";
    int transparency;
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;

    /**
     * Runs AgentChecker only when the stored agent id is neither empty nor the literal "null"
     * default.
     */
    private void loginIfAgent() {
        String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * Moves back through the WebView history and closes the activity only when there is no earlier
     * page, so the back key acts like a browser back.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webview_3rdparty);
        context = this;
        // The starting intent must carry extras; any of the three keys that is missing falls back
        // to an empty string.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("URL", "");
        rootUrl = extras.getString("ROOT_URL", "");
        orderUrl = extras.getString("ORDER_URL", "");
        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        // Theme values default to the text "null" when missing. navTopColor is passed to
        // Color.parseColor below, so it must hold a valid color string.
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
        transparency = sharedPreferences.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle stays registered with the drawer, but its icon is turned off below; the
        // drawer is opened from the right-side menu item instead.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        rvDrawer = findViewById(R.id.rv_drawer);
        rvAdditionalDrawer = findViewById(R.id.rv_additional_drawer);
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // Labels come from resources of a context switched to the chosen language, which defaults
        // to "en".
        localContext = LocaleHelper.updateLocale(context, language);
        resources = localContext.getResources();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.btnBack);
        exitButton = findViewById(R.id.btnExit);
        voucherButton = findViewById(R.id.btnVoucher);
        promoButton = findViewById(R.id.btnPromo);
        userButton = findViewById(R.id.btnUser);
        logoButton = findViewById(R.id.btnLogo);
        bookingButton = findViewById(R.id.btnBooking);
        voucherText = findViewById(R.id.txtbtnVoucher);
        bookingText = findViewById(R.id.txtbtnBooking);
        userText = findViewById(R.id.txtbtnUser);
        promoText = findViewById(R.id.txtbtnPromo);
        voucherText.setText(resources.getString(R.string.voucher));
        bookingText.setText(resources.getString(R.string.order));
        userText.setText(resources.getString(R.string.main));
        promoText.setText(resources.getString(R.string.promo));
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshButton = findViewById(R.id.btnRefresh);
        System.out.println("WEBVIEW RECEIVED URL  " + url);
        // For status "1" the agent id goes in as a query parameter. A URL that already holds "?"
        // gets "&agent=<id>"; otherwise "?&agent=<id>" is appended, so "page" with id 42 becomes
        // "page?&agent=42".
        if (status.equals("1")) {
            if (url.contains("?")) {
                url += "&agent=" + agent;
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(url);
                sb2.append("?&agent=");
                sb2.append(agent);
                url = sb2.toString();
            }
        }
        // Exactly one slash joins the root and the checkout route: roots ending in "shop/" and
        // "shop" both give "shop/index.php?route=checkout/".
        if (!rootUrl.isEmpty()) {
            if (rootUrl.endsWith("/")) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(rootUrl);
                sb3.append("index.php?route=checkout/");
                checkoutUrl = sb3.toString();
            } else {
                checkoutUrl = rootUrl + "/" + "index.php?route=checkout/";
            }
        }
        // One bridge instance serves the page and is also handed to the refresh button and
        // swipe-refresh handlers.
        JsBridge bridge = new JsBridge(this);
        webView.addJavascriptInterface(bridge, "AndroidFunction");
        // JavaScript and DOM storage are turned on so the page's scripts and the bridge can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new ThirdPartyWebClient(this));
        refreshButton.setOnClickListener(new WebviewReloadListener2(this, bridge));
        refreshLayout.setOnRefreshListener(new WebviewRefreshListener4(this, bridge));
        webView.setWebChromeClient(new ThirdPartyChromeClient(this));
        backButton.setOnClickListener(new Webview3rdPartyActionListener(this));
        exitButton.setOnClickListener(new FinishActivityClickListener6(this));
        bookingButton.setOnClickListener(new ThirdPartyWebClickListener(this));
        logoButton.setOnClickListener(new ThirdPartyWebviewClickListener(this));
        userButton.setOnClickListener(new WebviewActionListener(this));
        promoButton.setOnClickListener(new WebviewPromoClickListener(this));
        voucherButton.setOnClickListener(new WebviewVoucherListListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu item toggles the drawer at the right edge; other items go to the default
        // handling.
        if (menuItem.getItemId() == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Language and localized resources are read again on every resume, so a change made on
        // another screen takes effect. The drawer menus are then rebuilt for the current status.
        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localContext = LocaleHelper.updateLocale(context, language);
        resources = localContext.getResources();
        new DrawerMenuController().init(context, rvDrawer, rvAdditionalDrawer, status, drawer);
        if (status.equals("1")) {
            loginIfAgent();
        }
    }

    /**
     * Deletes the app cache directory and its contents, printing any exception instead of throwing
     * it.
     */
    public static void clearCache(Context context2) {
        try {
            deleteRecursive(context2.getCacheDir());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes a directory's children depth-first before the directory itself, because a non-empty
     * directory cannot be removed. It stops with false at the first failed delete. It also returns
     * false for null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (!deleteRecursive(new File(file, list[i]))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Tells the user to sign in, opens LoginPage and finishes this screen so it is not left
     * beneath the login page.
     */
    public void showSignInRequired() {
        Toast.makeText(context, resources.getString(R.string.alert_sign_in), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(context, LoginPage.class));
        finish();
    }

    /**
     * Shows a centered popup with rounded corners that cannot be cancelled, reporting the checkout
     * result. True gives the tick icon, success color and completed text; false gives the failure
     * icon, red color and failed text. After 500 ms the dialog is handed to ThirdPartyReloadTask.
     */
    void showCheckoutPopup(boolean z) {
        View inflate = getLayoutInflater().inflate(R.layout.popup_checkout_success, null);
        LinearLayout linearLayout = inflate.findViewById(R.id.main_layout);
        ImageView imageView = inflate.findViewById(R.id.img_success);
        TextView textView = inflate.findViewById(R.id.txtMessage);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A corner radius of 30 pixels rounds the popup's background drawable.
        gradientDrawable.setCornerRadius(30.0f);
        if (z) {
            imageView.setImageResource(R.drawable.ic_tick_thick);
            gradientDrawable.setColor(getResources().getColor(R.color.other_colour2_alpha60));
            textView.setText(resources.getString(R.string.order_completed));
        } else {
            imageView.setImageResource(R.drawable.ic_failed_thick);
            gradientDrawable.setColor(getResources().getColor(R.color.red_alpha60));
            textView.setText(resources.getString(R.string.order_failed));
        }
        linearLayout.setBackgroundDrawable(gradientDrawable);
        // The icon is hidden until the dialog is showing and then faded in with the late fade-in
        // animation.
        imageView.setVisibility(View.GONE);
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_late);
        if (inflate.getParent() != null) {
            ((ViewGroup) inflate.getParent()).removeView(inflate);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        // The window attributes are copied and reapplied, and the window background is made
        // transparent so only the rounded drawable shows.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(loadAnimation);
        new Handler().postDelayed(new ThirdPartyReloadTask(this, dialog), 500L);
    }

}
