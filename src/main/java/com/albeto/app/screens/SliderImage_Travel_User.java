/*
 * Full-screen image gallery in which each page shows an image with its description. onCreate reads
 * the image and thumbnail paths, the descriptions, the album title and the start position from the
 * launching intent. Both kinds of path are appended to a fixed host before Picasso loads them. The
 * pager holds one UserImageFragment per image, and a thumbnail row below gives each thumbnail a
 * click listener carrying its index. The toolbar colour, the right-side drawer, and the onResume
 * refresh of language, drawer menu and agent check work as in the owner gallery.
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

public class SliderImage_Travel_User extends AppCompatActivity {
    private LinearLayout container;
    ViewPager viewPager;
    TextView titleView;
    TextView dateView;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Builds a separate listener per thumbnail, passing this activity and the thumbnail's index.
     */
    private View.OnClickListener createThumbClickListener(final int position) {
        return new SliderPageClickListener3(this, position);
    }
    String language;
    Context localizedContext;
    Resources resources;
    String albumTitle;
    String agent;
    int startPosition;
    Context context;

    /**
     * Page count is the size of the image list passed to the constructor. Descriptions are read
     * from the activity's descriptions field.
     */
    public class UserPagerAdapter extends FragmentStatePagerAdapter{

        private ArrayList<String> imageUrls;

        public UserPagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return this.imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Pairs each image with the description at the same index. The description list must
            // therefore be at least as long as the image list, or get throws
            // IndexOutOfBoundsException.
            return SliderImage_Travel_User.UserImageFragment.newInstance(this.imageUrls.get(position),descriptions.get(position));
        }

    }
    ArrayList<KeyValue> items = new ArrayList<>();
    /**
     * Shows one image with a caption. The URL and the description travel in the arguments bundle
     * under "image_source" and "description", so both survive the fragment being recreated.
     */
    public static class UserImageFragment extends Fragment {
        public static UserImageFragment newInstance(String imageUrl,String description) {
            UserImageFragment f = new UserImageFragment();

            Bundle args = new Bundle();
            args.putString("image_source", imageUrl);
            args.putString("description", description);
            f.setArguments(args);

            return f;
        }

        private String imageUrl,description;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            imageUrl = getArguments().getString("image_source");
            // Keys must match those written in newInstance.
            description = getArguments().getString("description");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Uses the user page layout, which also holds the description text view.
            View rootView = inflater.inflate(R.layout.imageslider_fragment_page_user,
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
            TextView desc = view.findViewById(R.id.txtDescription);
            // The stored value is a path appended to a fixed host. Picasso waits for the view's
            // size, crops the centre, and shows a placeholder while loading and another drawable
            // on failure.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(getActivity()).load("https://storage.example"+imageUrl);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.placeholder(R.drawable.img_placeholder);
            imageRequest.error(R.drawable.progress_animation);
            imageRequest.into(imgDisplay);

            // The text "null", the text "(null)" and an empty string all count as no description
            // and clear the caption. The value must be a non-null String for equals to be called.
            if(description.equals("null") || description.equals("(null)") || description.length() == 0){
                desc.setText("");
            }else{
                desc.setText(description);
            }
        }
    }
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> thumbnailUrls = new ArrayList<>();
    /**
     * Indexed in parallel with imageUrls by UserPagerAdapter.getItem.
     */
    ArrayList<String> descriptions = new ArrayList<>();
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,logoColor,dashboardColor,iconColor,navTopColor,toolbarColor;
    int transparency;
    Toolbar toolbar;
    DrawerLayout drawerLayout ;
    RecyclerView drawerRecycler,additionalDrawerRecycler ;
    LoginPage loginPage;
    String loginStatus,agentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);

        context = this;//get context

        Intent intent = getIntent(); // get intent

        imageUrls = intent.getStringArrayListExtra("image_url");// get images from intent
        thumbnailUrls = intent.getStringArrayListExtra("thumbnail_url");//get thumbnails from intent
        // Like the other lists, this is null if the "description_array" extra is absent.
        descriptions = intent.getStringArrayListExtra("description_array");
        Bundle extras = intent.getExtras();//get extras that has the title
        albumTitle = extras.getString("title");
        // getInt gives 0 when "position" is missing, so the first image is shown.
        startPosition = extras.getInt("position");

        loginPage = new LoginPage();
        // Compared with "1" in onResume to decide whether the agent check runs.
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);
        SharedPreferences loginSettings = context.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agentValue = loginSettings.getString("agent", "null");


        // ------------------------START OF COLORING COMPONENTS ---------------
        SharedPreferences colorSettings = context.getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        // Theme colours from "AppColorTheme"; a missing key yields the string "null".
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
        // Color.parseColor throws IllegalArgumentException for a value that is not a colour
        // string, the "null" default included.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator hidden, so the drawer opens only through the
        // menuRight option.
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
        // Strings read through these resources follow the stored language, default "en".
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewPager = findViewById(R.id.view_pager);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.txttitle);
        dateView = findViewById(R.id.txtdate);
        TextView otherPhotoView = findViewById(R.id.txtOtherPhoto);
        // This screen titles the page with the album title and no place name.
        titleView.setText(albumTitle);


        String otherPhoto = resources.getString(R.string.photo_s);//other photo
        otherPhotoView.setText(otherPhoto);

        System.out.println(" JJJJJJmmmm "+agent);

        // GONE hides the date line and also frees the space it would take.
        dateView.setVisibility(View.GONE);

        pagerAdapter = new SliderImage_Travel_User.UserPagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(this.pagerAdapter);
        // Must follow setAdapter; before that the pager has no pages to move to.
        viewPager.setCurrentItem(startPosition);// displaying selected image first


        // Runs after the container has been looked up, because thumbnails are appended to it.
        loadThumbnails();

        LinearLayout bckbtn = findViewById(R.id.btnBack);
        LinearLayout exitbtn = findViewById(R.id.btnExit);

        bckbtn.setOnClickListener(new SliderImageFinishListener(this));

        exitbtn.setOnClickListener(new TravelUserHomeClickListener(this));

    }

    /**
     * Inflates one thumbnail per path in list order and appends it to the container, so the n-th
     * child's listener carries index n. Each path is prefixed with the same fixed host as the full
     * images.
     */
    private void loadThumbnails() {

        for(int i = 0; i < thumbnailUrls.size(); ++i) {

            View view = getLayoutInflater().inflate(
                    R.layout.imageslider_item_image, null);

            ImageView img = view.findViewById(R.id.img_thumb);

            img.setOnClickListener(createThumbClickListener(i));
            com.squareup.picasso.RequestCreator b = com.squareup.picasso.Picasso.with(this).load("https://storage.example"+thumbnailUrls.get(i));//retrieve the thumbnails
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
                // Other items get the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Runs after onCreate and on each return to the screen, refreshing the language and the drawer
     * menu. The drawer uses the login status read once in onCreate.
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
     * Re-reads "agent" from preferences so a value saved after onCreate counts. The check runs
     * only when that value is neither empty nor the "null" default.
     */
    private void openProfileIfLoggedIn() {
        SharedPreferences loginSettings = context.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentId = loginSettings.getString("agent", "null");
        if(!agentId.equals("") && !agentId.equals("null")){
            new AgentChecker().check(context);
        }
    }
}
