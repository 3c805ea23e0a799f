/*
 * Shows terms text from the launching intent as HTML under a title, on a screen with a toolbar and
 * a right-side navigation drawer. onCreate reads the terms_conditions and title extras, the login
 * status, the saved theme colors and the language. It then turns line breaks into <br> tags before
 * rendering. onResume reloads the language, rebuilds the drawer menu through DrawerMenuController
 * and, when the status is "1", re-runs the agent check. The back and exit controls each get their
 * own click listener.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import android.view.Gravity;
import android.view.WindowManager;

public class Terms_Activity extends androidx.appcompat.app.AppCompatActivity {
    Context appContext;
    androidx.recyclerview.widget.RecyclerView additionalDrawerRecycler;
    String agent;
    Context activityContext;
    String buttonColor;
    DrawerLayout drawerLayout;
    androidx.recyclerview.widget.RecyclerView drawerRecycler;
    String iconColor;
    String language;
    String logoColor;
    LoginPage loginPage;
    String navTopColor;
    String primaryColor;
    Resources resources;
    String secondaryColor;
    String status;
    String tertiaryColor;
    String titleColor;
    TextView bigTitleView;
    TextView descriptionView;
    String dashboardColor;
    String title;
    String toolbarColor;
    /**
     * Read with a default of 0 when no "transparent" value is stored.
     */
    int transparentFlag;
    ArrayList<KeyValue> termsList = new ArrayList<>();
    String termsText = "";

    /**
     * Runs AgentChecker only when an agent is stored. An empty value, or the "null" text returned
     * when the key is missing, means none is stored.
     */
    private void autoLogin() {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String loginAgent = pref.getString("agent", "null");

        if (loginAgent.equals("") || loginAgent.equals("null")) {
            return;
        }

        new AgentChecker().check(activityContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.terms_layout);
        activityContext = this;
        Intent i = getIntent();
        // getExtras() is called without a null check, so the screen must be started with extras.
        // Missing keys fall back to empty strings.
        termsText = i.getExtras().getString("terms_conditions", "");
        title = i.getExtras().getString("title", "");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", status);
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = pref.getString("agent", "null");
        SharedPreferences sp = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sp.getString("primary", "null");
        secondaryColor = sp.getString("secondary", "null");
        tertiaryColor = sp.getString("tertiary", "null");
        buttonColor = sp.getString("button", "null");
        titleColor = sp.getString("title", "null");
        dashboardColor = sp.getString("dashboard", "null");
        navTopColor = sp.getString("nav_top", "null");
        logoColor = sp.getString("logo", "null");
        iconColor = sp.getString("icon", "null");
        toolbarColor = sp.getString("toolbar", "null");
        transparentFlag = sp.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Color.parseColor throws IllegalArgumentException on text that is not a color, including
        // the "null" default, so a saved nav_top color is needed before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The toggle stays registered as a drawer listener but its indicator icon is hidden; the
        // drawer is opened from the menuRight item instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);
        SharedPreferences sp2 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sp2.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        // Localized strings are looked up through the context returned by updateLocale, and its
        // resources are kept for later lookups.
        appContext = LocaleHelper.updateLocale(activityContext, language);
        resources = appContext.getResources();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        descriptionView = findViewById(R.id.txtDesc);
        bigTitleView = findViewById(R.id.txtBigTitle);

        bigTitleView.setText(title);
        // HTML parsing collapses plain newlines, so each one becomes <br>; for example "A\nB"
        // renders A and B on separate lines.
        termsText = termsText.replace("\n", "<br>");

        // The two-argument fromHtml exists from API 24 (N); older releases use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionView.setText(Html.fromHtml(termsText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionView.setText(Html.fromHtml(termsText));
        }
        LinearLayout exitLayout = findViewById(R.id.btnExit);
        LinearLayout backLayout = findViewById(R.id.btnBack);

        // Back and exit use separate listeners, each given this activity.
        backLayout.setOnClickListener(new TermsCloseClickListener(this));
        exitLayout.setOnClickListener(new TermsHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the menuRight item is handled here; it toggles the right-side drawer, and every
        // other item goes to the superclass.
        if (id != R.id.menuRight) {
            return super.onOptionsItemSelected(item);
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is re-read on each resume, so a change made on another screen takes effect
        // when the user returns here.
        SharedPreferences pref3 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = pref3.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        appContext = LocaleHelper.updateLocale(activityContext, language);
        resources = appContext.getResources();
        // The drawer menu is rebuilt on every resume, using the status read once in onCreate.
        new DrawerMenuController().init(activityContext, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
        if (status.equals("1")) {
            autoLogin();
        }
    }
}
