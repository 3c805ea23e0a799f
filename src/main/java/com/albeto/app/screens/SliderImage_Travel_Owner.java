/*
 * Full-screen image gallery. onCreate takes the image and thumbnail URL lists, album title, place
 * name and start position from the launching intent. It fills a ViewPager with one
 * OwnerImageFragment per image URL and adds a row of thumbnails, each with a click listener that
 * carries its index. The toolbar is coloured from the stored theme, and a right-side drawer is
 * opened and closed from the options menu. Each onResume re-reads the chosen language, rebuilds
 * the drawer menu and, for a logged-in user with a stored agent, runs an agent check.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SliderImage_Travel_Owner extends AppCompatActivity {
    private LinearLayout container;
    ViewPager viewPager;
    TextView titleView,dateView;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Builds a separate listener per thumbnail, passing this activity and the thumbnail's index.
     */
    private View.OnClickListener createThumbClickListener(final int position) {
        return new SliderPageClickListener2(this, position);
    }
    String language;
    Context localizedContext;
    Resources resources;
    String albumTitle;
    String placeName;
    TextView otherPhotoView;
    int startPosition;
    Context context;

    /**
     * Page count follows the list given to the constructor. The list is held by reference, so the
     * pages reflect that same list object.
     */
    public class OwnerPagerAdapter extends FragmentStatePagerAdapter{

        private ArrayList<String> imageUrls;

        public OwnerPagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return this.imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {

            // The pager may drop off-screen fragments and call this again, so each call builds a
            // fresh fragment from the URL at that position.
            return SliderImage_Travel_Owner.OwnerImageFragment.newInstance(this.imageUrls.get(position));
        }

    }
    ArrayList<KeyValue> items = new ArrayList<>();
    /**
     * Shows one image. The URL travels in the arguments bundle under "image_source", so it is
     * still there when the system recreates the fragment.
     */
    public static class OwnerImageFragment extends Fragment {
        public static OwnerImageFragment newInstance(String imageUrl) {
            OwnerImageFragment f = new OwnerImageFragment();

            Bundle args = new Bundle();
            args.putString("image_source", imageUrl);
            f.setArguments(args);

            return f;
        }

        private String imageUrl;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The key must match the one written in newInstance.
            imageUrl = getArguments().getString("image_source");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment system attaches the returned view itself.
            View rootView = inflater.inflate(R.layout.imageslider_fragment_page,
                    container, false);
            return rootView;
        }

        @Override
        public void onDestroy() {

            super.onDestroy();
        }


        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ImageView imgDisplay = view.findViewById(R.id.image);

            // Picasso loads the URL as given, waits for the view's size (fit), crops the centre,
            // and shows the placeholder while loading and the other drawable if the load fails.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(getActivity()).load(imageUrl);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.placeholder(R.drawable.img_placeholder);
            imageRequest.error(R.drawable.progress_animation);
            imageRequest.into(imgDisplay);



        }
    }
    /**
     * These empty lists are replaced in onCreate by the lists from the intent.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> thumbnailUrls = new ArrayList<>();
    /**
     * Theme colours read from the "AppColorTheme" preferences; a missing key yields the string
     * "null".
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,logoColor,dashboardColor,iconColor,navTopColor,toolbarColor;
    int transparency;
    Toolbar toolbar;
    DrawerLayout drawerLayout ;
    RecyclerView drawerRecycler,additionalDrawerRecycler ;
    LoginPage loginPage;
    String loginStatus,agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);

        context = this;//get context

        Intent intent = getIntent(); // get intent

        // getStringArrayListExtra returns null when the extra is absent, which leaves these fields
        // null.
        imageUrls = intent.getStringArrayListExtra("image_url");// get images from intent
        thumbnailUrls = intent.getStringArrayListExtra("thumbnail_url");//get thumbnails from intent

        Bundle extras = intent.getExtras();//get extras that has the title
        albumTitle = extras.getString("title");
        placeName = extras.getString("place_name");
        // getInt gives 0 when "position" is missing, so the pager then opens on the first image.
        startPosition = extras.getInt("position");

        loginPage = new LoginPage();
        // Compared with "1" in onResume to decide whether the agent check runs.
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);
        SharedPreferences loginSettings = context.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = loginSettings.getString("agent", "null");


        // ------------------------START OF COLORING COMPONENTS ---------------
        SharedPreferences colorSettings = context.getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = colorSettings.getString("primary","null");
        secondaryColor = colorSettings.getString("secondary","null");
        tertiaryColor = colorSettings.getString("tertiary","null");
        buttonColor = colorSettings.getString("button","null");
        titleColor = colorSettings.getString("title","null");
        dashboardColor = colorSettings.getString("dashboard","null");
        navTopColor = colorSettings.getString("nav_top","null");
        logoColor = colorSettings.getString("logo","null");
        iconColor = colorSettings.getString("icon","null");
        toolbarColor = colorSettings.getString("toolbar","null");
        transparency = colorSettings.getInt("transparent",0);

        toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException for anything that is not a colour
        // string such as "#RRGGBB", including the "null" default.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is registered and synced, then its indicator is hidden, so the drawer opens
        // only through the menuRight option.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);


        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences language1 = getSharedPreferences("LanguageChoices",MODE_PRIVATE);
        language = language1.getString("language", "en");

        String lang = LocaleHelper.getLanguage(context);
        if(!lang.equalsIgnoreCase(language)){

        }
        // Strings read through these resources follow the stored language, which defaults to "en".
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewPager = findViewById(R.id.view_pager);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.txttitle);
        dateView = findViewById(R.id.txtdate);
        titleView.setText(placeName);
        // Shows the localized "image from" text, a space, then the album title.
        dateView.setText(resources.getString(R.string.image_from)+" "+albumTitle);
        otherPhotoView = findViewById(R.id.txtOtherPhoto);

        pagerAdapter = new SliderImage_Travel_Owner.OwnerPagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(this.pagerAdapter);
        // Must follow setAdapter; before that the pager has no pages to move to.
        viewPager.setCurrentItem(startPosition);

        String otherPhoto = resources.getString(R.string.other_photo_s_from_owner);//other photo
        otherPhotoView.setText(otherPhoto);

        // Runs after the container has been looked up, because each thumbnail is appended to it.
        loadThumbnails();

        LinearLayout bckbtn = findViewById(R.id.btnBack);
        LinearLayout exitbtn = findViewById(R.id.btnExit);

        bckbtn.setOnClickListener(new SliderCloseClickListener(this));
        exitbtn.setOnClickListener(new HomeNavigationListener3(this));
    }

    /**
     * Inflates one thumbnail per URL in list order and appends it to the container, so the n-th
     * child carries index n in its listener. With no parent passed to inflate, layout params from
     * the item's root are not applied.
     */
    private void loadThumbnails() {


        for(int i = 0; i < thumbnailUrls.size(); ++i) {

            View view = getLayoutInflater().inflate(
                    R.layout.imageslider_item_image, null);

            ImageView img = view.findViewById(R.id.img_thumb);

            img.setOnClickListener(createThumbClickListener(i));
            com.squareup.picasso.RequestCreator b = com.squareup.picasso.Picasso.with(this).load(thumbnailUrls.get(i));//retrieve the thumbnails
            b.fit();
            b.centerCrop();
            b.placeholder(R.drawable.img_placeholder);
            b.error(R.drawable.progress_animation);
            b.into(img);
            container.addView(view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:

                // Toggles the right-side drawer; returning true marks the item as handled.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
                return true;

            default:
                // Other items fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Runs after onCreate and on every return to the screen, so the language and the drawer menu
     * are refreshed each time. The drawer is built with the login status captured in onCreate,
     * which is not re-read here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences language1 = getSharedPreferences("LanguageChoices",MODE_PRIVATE);
        language = language1.getString("language", "en");

        String lang = LocaleHelper.getLanguage(context);
        if(!lang.equalsIgnoreCase(language)){

        }
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        new DrawerMenuController().init(context,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);


        if (loginStatus.equals("1")) {

            openProfileIfLoggedIn();

        }
    }

    /**
     * Reads "agent" from preferences again rather than using the field, so a value saved after
     * onCreate is seen. The check runs only when the value is neither empty nor the "null"
     * default.
     */
    private void openProfileIfLoggedIn() {
        SharedPreferences loginSettings = context.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentId = loginSettings.getString("agent", "null");
        if(!agentId.equals("") && !agentId.equals("null")){
            new AgentChecker().check(context);
        }
    }


}
