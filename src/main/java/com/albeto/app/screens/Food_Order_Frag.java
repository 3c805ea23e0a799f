/*
 * Builds a screen with a toolbar, a right-side drawer menu and three tabs (Food, Grocery, Group
 * Buying) paged by a ViewPager. onCreate reads the saved language, login status, agent and theme
 * colors from SharedPreferences, wires the toolbar and drawer toggle, and adds the tabs before
 * creating the pager adapter so the adapter is sized from the tab count. onResume re-applies the
 * language and rebuilds the drawer menu through DrawerMenuController, using the status that
 * onCreate read. The menuRight option item opens or closes the right drawer.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Food_Order_Frag extends AppCompatActivity {

    LoginPage loginPage ;
    /**
     * Login status from LoginPage; it is overwritten in onCreate and handed to the drawer
     * controller on every resume.
     */
    String status ="";

    /**
     * Set to this activity in onCreate; onResume relies on it, which is safe because onCreate
     * always runs first.
     */
    Context context;
    TabLayout tabLayout;
    ViewPager viewPager;

    Button exitButton;
    String language;

    Context localizedContext;
    Resources resources;

    RecyclerView popupImageRecycler;
    String agent;

    LinearLayout backLayout;

    /**
     * Theme colors kept as color strings; the literal "null" marks a color that was never saved.
     */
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
    RecyclerView drawerRecycler, additionalDrawerRecycler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_history_frag);

        context = this;

        // Falls back to "en" when no language has been chosen yet.
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        // the comparison result is not used; the locale is always applied
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context,"status");
        Log.d("status", status);

        SharedPreferences pref = getSharedPreferences("LoginItemUser",MODE_PRIVATE);

        agent = pref.getString("agent","null");

        SharedPreferences pref1 = getSharedPreferences("AppColorTheme",MODE_PRIVATE);

        // Each color defaults to the string "null" rather than a null reference, so later checks
        // can use equals without a null test.
        this.primaryColor = pref1.getString("primary","null");
        this.secondaryColor = pref1.getString("secondary","null");
        this.tertiaryColor = pref1.getString("tertiary","null");
        this.buttonColor = pref1.getString("button","null");
        this.titleColor = pref1.getString("title","null");
        this.dashboardColor = pref1.getString("dashboard","null");
        this.navTopColor = pref1.getString("nav_top","null");
        this.logoColor = pref1.getString("logo","null");
        this.iconColor = pref1.getString("icon","null");
        this.toolbarColor = pref1.getString("toolbar","null");
        this.transparency = pref1.getInt("transparent", 0);


        /*
         * For Widgets
         */
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Color.parseColor throws IllegalArgumentException on a string such as "null", so the
        // toolbar is tinted only when a color was stored.
        if (!"null".equals(this.navTopColor))
            toolbar.setBackgroundColor(Color.parseColor(this.navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // for right drawer
        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle follows the drawer's open and closed state, but its indicator is hidden at
        // the next lines, so the drawer is opened through the menuRight item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false); //disables the "three lines" icon on the action bar
        drawerRecycler = findViewById(R.id.rv_drawer);

        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // ADJUST_PAN pans the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        popupImageRecycler = findViewById(R.id.rv_popup_image);

        exitButton = findViewById(R.id.exitBtn);

        // Default tab added
        TabLayout.Tab foodTab = tabLayout.newTab();
        foodTab.setText("Food");
        tabLayout.addTab(foodTab);
        TabLayout.Tab groceryTab = tabLayout.newTab();
        groceryTab.setText("Grocery");
        tabLayout.addTab(groceryTab);
        TabLayout.Tab groupBuyingTab = tabLayout.newTab();
        groupBuyingTab.setText("Group Buying");
        tabLayout.addTab(groupBuyingTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter takes the tab count at construction, so the three tabs must already be
        // added; here it receives 3.
        final ScreenPagerAdapter adapter = new ScreenPagerAdapter(this,getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the highlighted tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps are handled by FoodOrderTabListener, which is given this activity.
        tabLayout.addOnTabSelectedListener(new FoodOrderTabListener(this));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.getAdapter().notifyDataSetChanged();

        // back button
        backLayout = findViewById(R.id.btnBack);
        // The back area delegates to CloseFragmentListener.
        backLayout.setOnClickListener(new CloseFragmentListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the click so no other handler sees it.
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a language chosen on another screen takes effect when
        // returning here.
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        // the comparison result is not used; the locale is always applied
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // To setup drawer menu
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        // The drawer is rebuilt on each resume, using the current localized state and the login
        // status.
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        // result unused
        status.equals("1");
    }

}
