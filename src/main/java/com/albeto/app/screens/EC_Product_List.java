/*
 * Shows one shop category as a paged grid or list of products fetched from the store's api.php
 * CategoriesExtend endpoint, with a horizontal subcategory strip, bottom sheets for sorting,
 * filters, subcategories and dates, a search box and wishlist toggling. onResume calls
 * initializeScreen, which reloads the country and language settings, builds the adapters, sets the
 * layout manager and starts ProductListLoadTask. That task parses the currency format, category
 * path, subcategories, products and filter groups, then swaps them into the shared lists on the
 * main thread. buildProductUrl turns the current category, page, sort fields and the selection
 * state held in filters into each request URL, so choices made in the sheets reach the server only
 * on the next load. Paging is tracked by currentPage and reachedEnd together with the scroll
 * listener that applyViewMode installs.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all screen state in fields shared by its inner adapters and AsyncTasks. The
 * tasks write fields such as categoryName, filters, levelOffset and the currency format while
 * parsing, and the adapters read those fields while binding, so a value parsed by one load shows
 * up in every list bound afterwards.
 */
public class EC_Product_List extends AppCompatActivity {

    String languageCode,languageName,languageFlag;
    int transparency;
    /**
     * Theme colours read in onCreate from AppColorTheme as strings that are later handed to
     * Color.parseColor. When a key is missing, the stored default "null" reaches parseColor, which
     * throws IllegalArgumentException, so the toolbar, the sheet headers, the chip outlines and
     * the snackbar text all depend on these keys being set.
     */
    String primaryColor, secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    String loginStatus;

    /**
     * localizedContext and resources come from LocaleHelper.updateLocale with the language saved
     * in LanguageChoices. Every translated string on this screen is read through resources, while
     * colours and drawables come from the activity's own getResources().
     */
    Context localizedContext;
    LoginPage loginPage;
    Resources resources;
    String agentCode;
    /**
     * Country session values from CountrySelection, filled by loadCountrySettings. csCartUrl is
     * the base of every request URL, sessionKey goes out as skey, companyName is compared with
     * each product's country in ProductAdapter, and currency is the currency symbol used until a
     * response supplies currency_info.
     */
    String  companyId, companyName,   countryIsoCode,  csCartUrl,  countryFlagUrl,  currency, sessionKey;

    Context activityContext;
    ImageView backButtonImage;
    TextView backButtonText;
    LinearLayout backButtonLayout;
    String selectedLanguage;

    // Notification snackbar
    CoordinatorLayout coordinatorLayout;

    // Drawer recycler
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler;

    ArrayList<KeyValue> recentItems=new ArrayList<KeyValue>();

    RecyclerView productRecycler;
    LinearLayout noItemLayout;
    TextView noItemText;

    // View mode
    ImageView gridViewButton,listViewButton;

    // Filter

    TextView categoryText,sortText,filterText;
    LinearLayout filterButtonLayout;
    /**
     * Price format used by formatPrice. initializeScreen seeds currencySymbol from the stored
     * currency, and ProductListLoadTask overwrites the symbol, its position and grouping from
     * currency_info when the response has it. decimalPlaces starts at 2 and keeps its last value
     * when a response carries no decimals.
     */
    String currencySymbol="";
    boolean symbolFirst=true,useGroupingComma=false;
    int decimalPlaces=2;

    LinearLayout categoryLayout;
    RecyclerView subcategoryRecycler;
    // Search
    EditText searchBar;
    ImageView searchButton;

    // For routing or display
    String categoryId, categoryName="",previousCategoryId="";
    /**
     * categoryId comes from the starting intent, and categoryName may be empty there until the
     * first response fills it from category_path. previousCategoryId, when not empty, replaces
     * categoryId in full product requests and makes goBack reload instead of finishing.
     * secondCategoryName receives the third category_path entry.
     */
    String secondCategoryName="";
    /**
     * Set by ProductListLoadTask from the category_path entries and read by setFilterLabel, which
     * leaves out the category title in front of the name when it is true.
     */
    boolean inSubcategory=false;

    // For paging
    int currentPage=1,itemsPerPage=30;
    /**
     * reachedEnd becomes true once the list holds fewer than itemsPerPage times currentPage items.
     * currentPage is the 1-based page sent as page, and itemsPerPage, 30, both sizes each request
     * and sets the threshold for that check.
     */
    boolean reachedEnd=false;
    /**
     * Level pair rewritten by each parsed subcategory record: a record at level 1 sets 0 and 1,
     * any other level sets 1 and 2. The parsers keep only records whose level equals targetLevel,
     * and the fields keep the values of the last record afterwards.
     */
    int levelOffset=1,targetLevel=2;

    /**
     * Empty strings leave sort_by and sort_order out of the URL built by buildProductUrl, so the
     * server's own order applies until a sort option sets them.
     */
    String sortBy="",sortOrder="";

    // Subcategory Model
    ArrayList<ProductInfo3> subcategories=new ArrayList<>();
    /**
     * Adapter for the horizontal strip under the toolbar, created in initializeScreen over the
     * shared subcategories list with a null dialog. showSubcategoryDialog builds a second adapter
     * over the same list, so both views show the same data.
     */
    SubcategoryAdapter subcategoryAdapter;

    // Product Model
    ArrayList<ProductModel> products=new ArrayList<>();
    /**
     * Single adapter over products. applyViewMode attaches it to whichever layout manager is
     * current, and both load tasks notify it after changing products.
     */
    ProductAdapter productAdapter;

    // Sort Options
    ArrayList<SortOption> sortOptions=new ArrayList<SortOption>();

    // Filter Items
    ArrayList<FilterItem> filters=new ArrayList<FilterItem>();

    // Scroller
    private EndlessScrollListener scrollListener;

    // Manager
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Chooses the layout manager in applyViewMode. initializeScreen sets it back to true, so each
     * resume starts in grid mode.
     */
    boolean isGridView=false;

    // Subcategory colors
    ArrayList<String> colorPalette=new ArrayList<String>();

    /**
     * Reads the intent extras, login status, agent code and theme colours, then sets up the
     * toolbar, drawer, localized back label and all click listeners. No data is loaded here:
     * onResume runs initializeScreen after this, and that method also creates the adapters that
     * the load path notifies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_product_list);

        activityContext=this;

        // Process mode
        Bundle extras=getIntent().getExtras();
        // Both extras are read without checking that a bundle exists, so the starting intent must
        // carry one. category_name may be empty, in which case the first response supplies the
        // name.
        categoryId= extras.getString("category_id");
        categoryName=extras.getString("category_name");

        // Get login value
        loginPage = new LoginPage();
        // loginStatus "1" marks a logged-in user everywhere on this screen: it selects the agent
        // code as the request credential and makes onResume run syncAgentSession.
        loginStatus = loginPage.getLoginValue(activityContext,"status");
        Log.d("status",loginStatus);

        // Get agent code
        SharedPreferences loginDetails=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The "null" string is the default written when no agent is stored; syncAgentSession
        // treats it like an empty code.
        agentCode=loginDetails.getString("agent","null");

        // Get color settings
        SharedPreferences colorTheme=getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor=colorTheme.getString("primary","null");
        secondaryColor=colorTheme.getString("secondary","null");
        tertiaryColor=colorTheme.getString("tertiary","null");
        quaternaryColor=colorTheme.getString("quaternary","null");
        quinaryColor=colorTheme.getString("quinary","null");
        buttonColor=colorTheme.getString("button","null");

        titleColor=colorTheme.getString("title","null");
        dashboardColor=colorTheme.getString("dashboard", "null");
        navTopColor=colorTheme.getString("nav_top","null");
        logoColor=colorTheme.getString("logo","null");
        iconColor=colorTheme.getString("icon","null");
        toolbarColor=colorTheme.getString("toolbar","null");

        transparency=colorTheme.getInt("transparent", 0);

        // Load country cession
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // parseColor needs navTopColor to hold a valid colour string such as "#1A2B3C"; a missing
        // theme key makes this line throw.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(EC_Product_List.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Hides the hamburger icon that syncState just set up. The drawer opens from the right
        // through the menuRight item in onOptionsItemSelected instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler= findViewById(R.id.rv_drawer);

        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // Initiate Localized Resources
        selectedLanguage =getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(selectedLanguage);
        // updateLocale returns a context whose resources resolve strings in selectedLanguage, "en"
        // by default. loadCountrySettings repeats this on every resume, so a language changed
        // elsewhere is picked up when the screen returns.
        localizedContext= LocaleHelper.updateLocale(activityContext,selectedLanguage);
        resources=localizedContext.getResources();

        backButtonLayout=findViewById(R.id.btnBack);
        backButtonImage=findViewById(R.id.imgBtnBack);
        backButtonText=findViewById(R.id.txtBtnBack);
        backButtonText.setText(resources.getString(R.string.back));

        backButtonLayout.setOnClickListener(new ProductListRefreshListener(this));

        // ADJUST_PAN keeps the layout size when the keyboard opens for the search bar and moves
        // the window instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Notification snackbar
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        // Product
        productRecycler=findViewById(R.id.rv_item);
        noItemLayout=findViewById(R.id.no_item_layout);
        noItemText=findViewById(R.id.txtMessageNoItem);

        // filter
        categoryText=findViewById(R.id.txtCategory);
        sortText=findViewById(R.id.txtSort);
        filterText=findViewById(R.id.txtFilter);
        filterButtonLayout=findViewById(R.id.btn_filter);

        // Subcategory
        categoryLayout=findViewById(R.id.category_layout);
        subcategoryRecycler=findViewById(R.id.subcat_rv);

        // Search
        gridViewButton=findViewById(R.id.imgViewGrid);
        listViewButton=findViewById(R.id.imgViewList);
        searchBar=findViewById(R.id.etSearchBar);
        searchButton=findViewById(R.id.btnSearchKeyword);
        searchButton.setOnClickListener(new ProductListClickListener2(this));
        searchBar.setOnEditorActionListener(new ProductListEditorListener(this));

        // Grid view listener
        gridViewButton.setOnClickListener(new ListClickListener2(this));

        // List view listener
        listViewButton.setOnClickListener(new ProductListSearchListener(this));

        // Filter & Sort
        sortText.setOnClickListener(new ProductListClickListener3(this));
        filterButtonLayout.setOnClickListener(new ProductListClickListener4(this));

        // Subcategory
        categoryText.setOnClickListener(new ProductListClickListener5(this));

    }

    /**
     * Opens a bottom sheet that lists every group in filters through FilterGroupAdapter, which
     * receives the dialog together with the shared list. filters must already hold the groups
     * parsed by ProductListLoadTask; an empty list gives an empty sheet.
     */
    final void showFilterDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.ec_popup_filter, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView title = dialoglayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialoglayout.findViewById(R.id.exitBtn);
        RecyclerView listView = dialoglayout.findViewById(R.id.rv_list);
        ImageView decoImageView = dialoglayout.findViewById(R.id.img_filter_deco);
        ScrollView scrollView=dialoglayout.findViewById(R.id.scrollView);

        // GradientDrawable takes eight radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. These values round only the two top corners by 30 px, which
        // suits a sheet anchored to the bottom edge.
        float round = 30;
        int cornerRadius = (int) (round);
        float radii[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(shape);
        title.setTextColor(getResources().getColor(R.color.white));

        title.setText(resources.getString(R.string.filter));

        final Dialog builder = new Dialog(activityContext);
        // requestWindowFeature must run before setContentView, or Android throws. Dropping the
        // title lets the custom header take the whole top of the window.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);
        // Copies the window attributes and widens them to MATCH_PARENT. Together with the
        // transparent background and BOTTOM gravity, this makes the dialog a full-width sheet
        // whose rounded header corners show the screen behind them.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(wmlp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        // The stored screen height defaults to 1800 when ScreenResolution has none, which gives a
        // sheet height of 1800 × 0.7 = 1260 px.
        SharedPreferences size = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int width = size.getInt("Width", 700);
        int height = size.getInt("Height", 1800);
        int layoutHeight=(int) (height*0.7);

        scrollView.measure(0,0);
        int layoutHeight2=scrollView.getMeasuredHeight();

        listView.setLayoutManager(new LinearLayoutManager(activityContext));
        listView.setAdapter(new FilterGroupAdapter(activityContext, filters, builder));

        // With more than three groups, the decoration image is hidden and the scroll view is
        // pinned to 70 percent of the stored height so the list scrolls inside it. With three or
        // fewer groups, the scroll view keeps its layout height and the decoration stays visible.
        if(filters.size()>3) {
            decoImageView.setVisibility(View.GONE);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        }else{
            decoImageView.setVisibility(View.VISIBLE);
        }

        // Exit
        closeButton.setOnClickListener(new ProductListDialogDismissListener(this,builder));
    }

    /**
     * Opens a bottom sheet with sortOptions as chips through SortAdapter. loadSortOptions must
     * have filled the list first, which initializeScreen does on every resume.
     */
    final void showSortDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.ec_popup_product_sort, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView title = dialoglayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialoglayout.findViewById(R.id.exitBtn);
        RecyclerView listView = dialoglayout.findViewById(R.id.rv_theme);

        float round = 30;
        int cornerRadius = (int) (round);
        float radii[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(shape);
        title.setTextColor(getResources().getColor(R.color.white));

        title.setText(resources.getString(R.string.filter_sort_title));

        final Dialog builder = new Dialog(activityContext);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(wmlp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        // Horizontal staggered grid with one span per three options. The six options from
        // loadSortOptions give 6 / 3 = 2 rows, and fewer than three options would give 0, which is
        // raised to 1 because the layout manager rejects a span count below one.
        int countryColumnCount = sortOptions.size() / 3;
        if (countryColumnCount == 0) {
            countryColumnCount = 1;
        }
        StaggeredGridLayoutManager manager_theme = new StaggeredGridLayoutManager(countryColumnCount, StaggeredGridLayoutManager.HORIZONTAL);
        // This gap strategy lets the manager move items between rows to close gaps left by chips
        // of different widths.
        manager_theme.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        listView.setLayoutManager(manager_theme);
        listView.setAdapter(new SortAdapter(activityContext, sortOptions, builder));

        // Exit
        closeButton.setOnClickListener(new ProductListDismissListener2(this, builder));
    }

    /**
     * Shows the subcategories found by the last load as coloured chips under the current
     * categoryName. SubcategoryLoadTask opens it only when at least one subcategory came back.
     * Tapping the category heading goes to ProductListFilterResetListener, and the close button
     * goes to CloseDialogClickListener.
     */
    final void showSubcategoryDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.ec_popup_subcategory, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView title = dialoglayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialoglayout.findViewById(R.id.exitBtn);
        RecyclerView listView = dialoglayout.findViewById(R.id.rv_list);
        TextView category=dialoglayout.findViewById(R.id.txtCategoryPopup);

        float round = 30;
        int cornerRadius = (int) (round);
        float radii[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(shape);
        title.setTextColor(getResources().getColor(R.color.white));

        title.setText(resources.getString(R.string.filter_category));

        final Dialog builder = new Dialog(activityContext);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(wmlp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        category.setText(categoryName);

        // Same span rule as the sort sheet: nine subcategories give 9 / 3 = 3 horizontal rows, and
        // one or two give a single row.
        int countryColumnCount = subcategories.size() / 3;
        if (countryColumnCount == 0) {
            countryColumnCount = 1;
        }

        listView.setAdapter(new SubcategoryAdapter(activityContext, subcategories, builder));
        StaggeredGridLayoutManager manager_theme = new StaggeredGridLayoutManager(countryColumnCount, StaggeredGridLayoutManager.HORIZONTAL);
        manager_theme.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        listView.setLayoutManager(manager_theme);

        category.setOnClickListener(new ProductListFilterResetListener(this));

        // Exit
        closeButton.setOnClickListener(new CloseDialogClickListener(this, builder));
    }

    /**
     * Binds each SortOption label into an outlined chip. A click reports the holder's position to
     * a ProductListSortSelectionCallback made for that option. dialog holds the sheet the chips
     * sit in.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        final EC_Product_List screen = EC_Product_List.this;
        Context context;

        ArrayList<SortOption> sortOptions;
        Dialog dialog;

        public SortAdapter(Context context, ArrayList<SortOption> sortOptions, Dialog dialog) {
            this.context = context;
            this.sortOptions = sortOptions;
            this.dialog=dialog;
        }

        /**
         * A new callback is attached on every bind, so a recycled holder always reports the option
         * it currently shows rather than the one it was created for.
         */
        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            SortOption option = sortOptions.get(position);
            holder.title.setText(option.getLabel());

            // Apply click listener
            holder.setListener(new ProductListSortSelectionCallback(this, option));
        }

        @Override
        public int getItemCount() {
            return (sortOptions.size());
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_sort, viewGroup, false);
            return new SortViewHolder(itemView);
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout itemLayout;
            TextView title;
            SelectionListener listener;

            public SortViewHolder(View view) {
                super(view);
                itemLayout=view.findViewById(R.id.item_layout);
                title=view.findViewById(R.id.txtItem);

                // Outline chip with all corners rounded by 15 px and a 2 px border in
                // primaryColor. It is built once per holder because it does not depend on the
                // bound option.
                float round = 15;
                int cornerRadius = (int) (round);
                float radii[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius,cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(radii);
                shape.setStroke(2,Color.parseColor(primaryColor));
                itemLayout.setBackgroundDrawable(shape);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            /**
             * getLayoutPosition gives the holder's current position in the layout. The listener
             * set in onBindViewHolder receives it, so setListener must have run before the first
             * tap.
             */
            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Binds subcategory titles as white-on-colour chips, choosing each background from
     * colorPalette by position. It is used both for the strip, with a null dialog, and inside
     * showSubcategoryDialog. Each bind attaches a CategorySelectedListener for that item.
     */
    public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder> {
        final EC_Product_List productList = EC_Product_List.this;
        Context context;

        ArrayList<ProductInfo3> subcategories;
        Dialog dialog;

        public SubcategoryAdapter(Context context, ArrayList<ProductInfo3> subcategories, Dialog dialog) {
            this.context = context;
            this.subcategories = subcategories;
            this.dialog=dialog;
        }

        @Override
        public void onBindViewHolder(SubcategoryViewHolder holder, int position) {
            ProductInfo3 item = subcategories.get(position);
            holder.label.setText(item.getTitle());

            // Apply click listener
            holder.setListener(new CategorySelectedListener(this, item));

            holder.label.setTextColor(getResources().getColor(R.color.text_colour));
            holder.label.setTextSize(13);

            // Positions past the end of the palette wrap around: with the five colours
            // initializeScreen adds, position 7 uses 7 % 5 = 2, the third colour. The palette must
            // not be empty when binding runs; initializeScreen fills it before it starts any load.
            int colorCount = colorPalette.size();
            if (position >= colorCount) {
                position = position % colorCount;
            }

            String color = colorPalette.get(position);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            shape.setColor(Color.parseColor(color));
            holder.itemLayout.setBackgroundDrawable(shape);

            holder.label.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public int getItemCount() {
            return (subcategories.size());
        }

        /**
         * Each position is its own view type, so RecyclerView never hands a holder bound at one
         * position to another. getItemId likewise returns the position.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public SubcategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_subcat, viewGroup, false);
            return new SubcategoryViewHolder(itemView);
        }

        public class SubcategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout itemLayout;
            TextView label;
            SelectionListener listener;

            public SubcategoryViewHolder(View view) {
                super(view);
                itemLayout=view.findViewById(R.id.item_layout);
                label=view.findViewById(R.id.txtItem);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Binds one filter group per row and shows one of three panels depending on its style: a chip
     * list for checkbox and color, a from/to date panel for date, and a range seekbar for slider.
     * Other styles leave the panel visibility as it is. The listeners write selections back into
     * the FilterItem objects, and buildProductUrl reads them on the next load.
     */
    public class FilterGroupAdapter extends RecyclerView.Adapter<FilterGroupAdapter.FilterGroupViewHolder> {
        final EC_Product_List activity = EC_Product_List.this, productList = EC_Product_List.this;
        Context context;

        ArrayList<FilterItem> filters;
        Dialog dialog;

        public FilterGroupAdapter(Context context, ArrayList<FilterItem> filters, Dialog dialog) {
            this.context = context;
            this.filters = filters;
            this.dialog=dialog;
        }

        @Override
        public void onBindViewHolder(FilterGroupViewHolder holder, int position) {
            FilterItem item = filters.get(position);
            holder.nameText.setText(item.getName());

            // style is never null for groups from ProductListLoadTask, because a JSON null style
            // is turned into an empty string there.
            if(item.getStyle().equals("checkbox")){
                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                // Checkbox variants flow horizontally with one row per three variants: seven
                // variants give 7 / 3 = 2 rows, and one or two variants give a single row.
                int valueColumnCount = item.getVariants().size() / 3;
                if (valueColumnCount == 0) {
                    valueColumnCount = 1;
                }
                StaggeredGridLayoutManager manager_theme = new StaggeredGridLayoutManager(valueColumnCount, StaggeredGridLayoutManager.HORIZONTAL);
                manager_theme.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.valuesRecycler.setLayoutManager(manager_theme);
                holder.valuesRecycler.setAdapter(new VariantFilterAdapter(context, item.getVariants(), dialog,item.getStyle()));
            }else if(item.getStyle().equals("color")){
                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                // Colour swatches use a five-column grid, so twelve swatches fill three rows.
                holder.valuesRecycler.setAdapter(new VariantFilterAdapter(context, item.getVariants(), dialog,item.getStyle()));
                holder.valuesRecycler.setLayoutManager(new GridLayoutManager(activityContext,5));
            }else if(item.getStyle().equals("date")){
                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);

                // Dates are stored in seconds and multiplied by 1000 for java.util.Date. A
                // non-zero selectedStart means a range was already picked; otherwise the group's
                // full minDate to maxDate span is shown.
                long checkInMilliSecond=0;
                long checkOutMilliSecond=0;
                if(item.getSelectedStart()!=0){
                    checkInMilliSecond = item.getSelectedStart()* 1000L;
                    checkOutMilliSecond = item.getSelectedEnd()* 1000L;
                }else{
                    checkInMilliSecond = item.getMinDate()* 1000L;
                    checkOutMilliSecond =item.getMaxDate()* 1000L;
                }

                Date checkInDate = new Date(checkInMilliSecond);
                Date checkOutDate = new Date(checkOutMilliSecond);

                // Locale.US keeps English month abbreviations in the dd MMM yyyy text, whatever
                // the device language.
                DateFormat formatter = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                String checkIn = formatter.format(checkInDate);
                String checkOut = formatter.format(checkOutDate);

                holder.checkInText.setText(checkIn);
                holder.checkOutText.setText(checkOut);

                // When minDate equals maxDate, the group covers a single point in time, so the
                // "to" part is hidden and only the start text remains.
                if(item.getMinDate()==item.getMaxDate()){
                    holder.dateToLayout.setVisibility(View.GONE);
                }else{
                    holder.dateToLayout.setVisibility(View.VISIBLE);
                }

                holder.checkInText.setOnClickListener(new ProductListClickListener6(this,item,holder,checkInDate,checkOutDate));
                holder.checkOutText.setOnClickListener(new ProductListDateListener(this,item,holder,checkInDate,checkOutDate));
            }else if(item.getStyle().equals("slider")){
                holder.sliderLayout.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.GONE);

                // The end labels show the group's full range as plain integers, not the current
                // selection.
                holder.sliderStartText.setText(item.getMinValue()+"");
                holder.sliderEndText.setText(item.getMaxValue()+"");

                holder.rangeSeekbar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekbar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekbar.setLeftThumbColor(getResources().getColor(R.color.silver));

                holder.rangeSeekbar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekbar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekbar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));

                // The bar spans minValue to maxValue, and a stored selection is applied only when
                // it is non-zero. Zero counts as no selection, so in that case the thumbs stay at
                // the ends of the range.
                holder.rangeSeekbar.setMinValue((float)item.getMinValue());
                holder.rangeSeekbar.setMaxValue(item.getMaxValue());

                if(item.getSelectedRight()!=0) {
                    holder.rangeSeekbar.setMaxStartValue(item.getSelectedRight());
                }
                if(item.getSelectedLeft()!=0) {
                    holder.rangeSeekbar.setMinStartValue((float)item.getSelectedLeft());
                }

            }

            // Dismiss dialog
            holder.doneButton.setOnClickListener(new ProductListDismissListener3(this));
            // The done buttons and both seekbar listeners are set for every style, because the
            // holder contains all three panels. ProductListPriceListener receives the item and
            // holder, and ProductListRangeListener receives only the item.
            holder.doneDateButton.setOnClickListener(new ProductListDismissListener4(this));
            holder.rangeSeekbar.setOnRangeSeekbarChangeListener(new ProductListPriceListener(this,item,holder));
            //Now you have the minValue and maxValue of your RangeSeekbar
            holder.rangeSeekbar.setOnRangeSeekbarFinalValueListener(new ProductListRangeListener(this,item));
        }

        @Override
        public int getItemCount() {
            return (filters.size());
        }

        @Override
        public FilterGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_filter_main, viewGroup, false);
            return new FilterGroupViewHolder(itemView);
        }

        /**
         * Holds all three panels of ec_cv_filter_main, and onBindViewHolder decides which one is
         * visible. Both done icons are tinted with primaryColor once, when the holder is created.
         */
        public class FilterGroupViewHolder extends RecyclerView.ViewHolder {
            TextView nameText,sliderStartText,sliderEndText,checkInText,checkOutText;
            RecyclerView valuesRecycler;
            RelativeLayout listLayout,dateLayout;
            LinearLayout sliderLayout,dateToLayout;
            ImageView doneButton,doneDateButton;

            CrystalRangeSeekbar rangeSeekbar;

            public FilterGroupViewHolder(View view) {
                super(view);
                nameText=view.findViewById(R.id.txtName);
                valuesRecycler=view.findViewById(R.id.rv_item);
                listLayout=view.findViewById(R.id.list_layout);
                sliderLayout=view.findViewById(R.id.slider_layout);
                dateLayout=view.findViewById(R.id.date_layout);
                dateToLayout=view.findViewById(R.id.date_to_layout);
                sliderStartText=view.findViewById(R.id.txtStartSlider);
                sliderEndText=view.findViewById(R.id.txtEndSlider);
                rangeSeekbar=view.findViewById(R.id.rangeSeekBar);

                doneButton=view.findViewById(R.id.btnDone);

                checkInText=view.findViewById(R.id.etCheckIn);
                checkOutText=view.findViewById(R.id.etCheckOut);

                doneDateButton=view.findViewById(R.id.btnDoneDate);

                ImageViewCompat.setImageTintList(doneButton, ColorStateList.valueOf(Color.parseColor(primaryColor)));
                ImageViewCompat.setImageTintList(doneDateButton, ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }

        }
    }

    /**
     * Binds each FilterVariant as a chip. A variant whose colour starts with "#" is a bare swatch
     * with no text, and any other variant shows its name. styleChip draws the selected and
     * unselected looks, and ProductListSelectClickListener receives the item and holder on a tap.
     */
    public class VariantFilterAdapter extends RecyclerView.Adapter<VariantFilterAdapter.VariantViewHolder> {
        final EC_Product_List screen = EC_Product_List.this;
        Context context;

        ArrayList<FilterVariant> variants;
        Dialog dialog;
        String title;

        public VariantFilterAdapter(Context context, ArrayList<FilterVariant> variants, Dialog dialog,String title) {
            this.context = context;
            this.variants = variants;
            this.dialog=dialog;
            this.title=title;
        }

        @Override
        public void onBindViewHolder(VariantViewHolder holder, int position) {
            FilterVariant item = variants.get(position);

            String color=item.getColor();
            // The parser turns a JSON null colour into an empty string, so variants built by
            // ProductListLoadTask never carry a null colour here.
            if(color.startsWith("#")){
                holder.label.setText("");
            }else{
                holder.label.setText(item.getName());
            }

            // Selected
            if(item.isSelected()) {
                styleChip(true, holder.itemLayout, item.getColor(), holder.label);
            }else{
                styleChip(false, holder.itemLayout, item.getColor(), holder.label);
            }

            holder.itemLayout.setOnClickListener(new ProductListSelectClickListener(this, item, holder));
        }

        @Override
        public int getItemCount() {
            return (variants.size());
        }

        @Override
        public VariantViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ec_cv_filter_variant_text, viewGroup, false);
            return new VariantViewHolder(itemView);
        }

        public class VariantViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            TextView label;

            public VariantViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.txtItem);
                itemLayout=view.findViewById(R.id.item_layout);

            }
        }
    }


    /**
     * Back goes through goBack, which leaves a nested category and reloads before it would close
     * the screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only menuRight is handled here, and it toggles the right-hand drawer. Every other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(android.view.Gravity.RIGHT)) {
                drawerLayout.closeDrawer(android.view.Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(android.view.Gravity.RIGHT);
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
     * Runs after onCreate and on every return to the screen. It rebuilds the drawer menus,
     * revalidates the agent session for logged-in users, then initializeScreen resets the view and
     * fetches page 1, so the product list is reloaded each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The drawer controller receives loginStatus, so the menus follow the login state read in
        // onCreate.
        new DrawerMenuController().init(activityContext,drawerRecycler,additionalDrawerRecycler, loginStatus, drawerLayout);

        if(loginStatus.equals("1")){
            syncAgentSession();
        }

        initializeScreen();
    }

    /**
     * Reads the agent code again from LoginItemUser and starts AgentChecker only when the code is
     * neither empty nor the "null" default. It is also reached from WishlistToggleTask when that
     * task's mode is "login".
     */
    private void syncAgentSession() {
        SharedPreferences shared = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        String agentCode = (shared.getString("agent", "null"));
        if(!agentCode.equals("") && !agentCode.equals("null")){
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * A null intent is replaced by one that reopens this screen with the current categoryId and
     * categoryName. Any other intent passes through unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if(intent==null){
            intent=new Intent(activityContext,EC_Product_List.class);
            Bundle extras=new Bundle();
            extras.putString("category_id",categoryId);
            extras.putString("category_name",categoryName);
            intent.putExtras(extras);
        }

        super.startActivityForResult(intent, requestCode);
    }

    // Custom methods
    public void reloadProducts(){
        // Resets paging and empties both shared lists before fetching page 1. Notifying the
        // adapters right away clears the old rows instead of leaving them until the response
        // arrives. productAdapter and subcategoryAdapter must already exist, which
        // initializeScreen ensures before it calls this.
        reachedEnd=false;
        currentPage=1;

        subcategories.clear();
        products.clear();

        productAdapter.notifyDataSetChanged();
        subcategoryAdapter.notifyDataSetChanged();
        // ProductListLoadTask replaces products rather than appending to them, which matches the
        // currentPage of 1 set above.
        new ProductListLoadTask().execute();
    }

    /**
     * Rebuilds the six fixed sort choices, each pairing a server sort key with a direction and a
     * localized label. The order here is the order of the chips in the sort sheet.
     */
    public void loadSortOptions(){
        sortOptions.clear();

        SortOption sortOption1=new SortOption();
        sortOption1.setKey("timestamp");
        sortOption1.setDirection("desc");
        sortOption1.setLabel(resources.getString(R.string.sort_timestamp_desc));
        sortOptions.add(sortOption1);

        SortOption sortOption2=new SortOption();
        sortOption2.setKey("product");
        sortOption2.setDirection("asc");
        sortOption2.setLabel(resources.getString(R.string.sort_product_name_asc));
        sortOptions.add(sortOption2);

        SortOption sortOption3=new SortOption();
        sortOption3.setKey("product");
        sortOption3.setDirection("desc");
        sortOption3.setLabel(resources.getString(R.string.sort_product_name_desc));
        sortOptions.add(sortOption3);

        SortOption sortOption4=new SortOption();
        sortOption4.setKey("price");
        sortOption4.setDirection("asc");
        sortOption4.setLabel(resources.getString(R.string.sort_price_asc));
        sortOptions.add(sortOption4);

        SortOption sortOption5=new SortOption();
        sortOption5.setKey("price");
        sortOption5.setDirection("desc");
        sortOption5.setLabel(resources.getString(R.string.sort_price_desc));
        sortOptions.add(sortOption5);

        SortOption sortOption6=new SortOption();
        sortOption6.setKey("popularity");
        sortOption6.setDirection("desc");
        sortOption6.setLabel(resources.getString(R.string.sort_popularity));
        sortOptions.add(sortOption6);

    }
    
    /**
     * Installs a new layout manager and a matching EndlessScrollListener for the current
     * isGridView, reattaches productAdapter, and restyles the grid and list buttons as a two-part
     * toggle. Either branch ends with ProductListRefreshListener2 set as the load-more callback on
     * the listener it just created.
     */
    public void applyViewMode(){
        // The old listener is removed first, so only one load-more listener stays on the recycler
        // after repeated calls.
        if(scrollListener!=null){
            productRecycler.removeOnScrollListener(scrollListener);
        }
        if(isGridView) {
            // Two columns in grid mode. Each card's image is sized in the holder to fit this.
            gridLayoutManager = new GridLayoutManager(activityContext, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            productRecycler.setLayoutManager(gridLayoutManager);
            productRecycler.setAdapter(productAdapter);
            productRecycler.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(gridViewButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            ImageViewCompat.setImageTintList(listViewButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            // radii2 rounds the top-left and bottom-left corners and radiiList the top-right and
            // bottom-right, so the two buttons read as one split control. The active side gets a
            // white fill and a black icon, the other side a grey fill and a mid-grey icon.
            float round = 10;
            int cornerRadius = (int) (round);
            float radii2[] = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(radii2);
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));

            gridViewButton.setBackgroundDrawable(shape);

            float roundList = 10;
            int cornerRadiusList = (int) (roundList);
            float radiiList[] = {0, 0, cornerRadiusList, cornerRadiusList, cornerRadiusList, cornerRadiusList, 0, 0};
            GradientDrawable shapeList = new GradientDrawable();
            shapeList.setShape(GradientDrawable.RECTANGLE);
            shapeList.setCornerRadii(radiiList);
            shapeList.setColor(getResources().getColor(R.color.grey_carara));
            shapeList.setStroke(1, getResources().getColor(R.color.grey_carara));

            listViewButton.setBackgroundDrawable(shapeList);

        }else{
            linearLayoutManager = new LinearLayoutManager(activityContext);
            scrollListener = new EndlessScrollListener(linearLayoutManager);

            productRecycler.setLayoutManager(linearLayoutManager);
            productRecycler.setAdapter(productAdapter);
            productRecycler.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(gridViewButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(listViewButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));

            float round = 10;
            int cornerRadius = (int) (round);
            float radii2[] = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(radii2);
            shape.setColor(getResources().getColor(R.color.grey_carara));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));

            gridViewButton.setBackgroundDrawable(shape);

            float roundList = 10;
            int cornerRadiusList = (int) (roundList);
            float radiiList[] = {0, 0, cornerRadiusList, cornerRadiusList, cornerRadiusList, cornerRadiusList, 0, 0};
            GradientDrawable shapeList = new GradientDrawable();
            shapeList.setShape(GradientDrawable.RECTANGLE);
            shapeList.setCornerRadii(radiiList);
            shapeList.setColor(getResources().getColor(R.color.white));
            shapeList.setStroke(1, getResources().getColor(R.color.grey_carara));

            listViewButton.setBackgroundDrawable(shapeList);
        }

        // Scroller listener
        scrollListener.setLoadMoreListener(new ProductListRefreshListener2(this));
    }
    
    /**
     * Reads the country session from CountrySelection, storing the string "null" for each missing
     * key, and rebuilds localizedContext and resources for the language in LanguageChoices.
     * languageCode is sent as sl on every request, and sessionKey as skey.
     */
    public void loadCountrySettings(){
        // Load country cession
        SharedPreferences cession = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = cession.getString("company_id", "null");
        companyName = cession.getString("name", "null");
        countryIsoCode = cession.getString("country_iso_code", "null");
        csCartUrl=cession.getString("cs_cart_url", "null");
        countryFlagUrl = cession.getString("country_flag_url", "null");
        currency = cession.getString("currency", "null");
        sessionKey = cession.getString("skey", "null");

        languageCode = cession.getString("language_code", "null");
        languageName = cession.getString("language_name", "null");
        languageFlag = cession.getString("language_flag", "null");

        selectedLanguage=getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equals(selectedLanguage);
        localizedContext= LocaleHelper.updateLocale(activityContext,selectedLanguage);
        resources=localizedContext.getResources();
    }

    /**
     * Opens EC_Product_BySearch in search mode with the trimmed keyword.
     */
    public void performSearch(){
        // Perform search
        String keyword=searchBar.getText().toString().trim();
        // A blank or whitespace-only search box does nothing.
        if(keyword.length()>0){
            Intent searchPage = new Intent(activityContext, EC_Product_BySearch.class);
            searchPage.putExtra("mode", "search");
            searchPage.putExtra("keyword_search", keyword);

            startActivity(searchPage);
        }
    }

    /**
     * Puts the screen back in its first state and starts a fresh load. The order matters: settings
     * and resources come first so the labels use the current language, the adapters are created
     * before applyViewMode attaches productAdapter, and reloadProducts, which notifies both
     * adapters, runs last.
     */
    public void initializeScreen(){
        loadCountrySettings();

        backButtonText.setText(resources.getString(R.string.back));

        noItemText.setText(resources.getString(R.string.no_result));

        // Seeds the symbol from the stored currency. If the first response has currency_info, the
        // symbol it carries replaces this one before any price is bound.
        currencySymbol=currency;

        searchBar.setText("");

        noItemLayout.setVisibility(View.GONE);

        // Grid
        ImageViewCompat.setImageTintList(gridViewButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        ImageViewCompat.setImageTintList(listViewButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

        // Product
        products.clear();
        isGridView=true;
        // ProductAdapter fixes its card layout from isGrid when it is constructed, so the grid
        // cards chosen here stay in use until a new adapter is made.
        productAdapter=new ProductAdapter(activityContext,products,isGridView);

        // Subcategory
        subcategoryAdapter=new SubcategoryAdapter(activityContext,subcategories,null);

        // The strip scrolls horizontally with one row of chips.
        subcategoryRecycler.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        subcategoryRecycler.setAdapter(subcategoryAdapter);

        // Sort
        sortOptions.clear();
        // Both labels are first reset to their grey placeholder titles. filters is not cleared
        // here, so any variant or range still selected in it is sent with the first request of the
        // reload.
        setFilterLabel(sortText,"sort","",false);
        setFilterLabel(categoryText,"category","",false);
        filterText.setText(resources.getString(R.string.filter));

        // categoryId must not be null here. When it is set, the label shows the name known so far,
        // which ProductListLoadTask may replace once category_path arrives.
        if(!categoryId.isEmpty()){
            setFilterLabel(categoryText,"category",categoryName,true);
        }

        // Colors
        colorPalette.clear();
        // Each palette entry drops the alpha byte with 0xFFFFFF and prints six hex digits, so a
        // resource colour 0xFF00AA33 becomes "#00aa33", a form that Color.parseColor in
        // SubcategoryAdapter accepts.
        colorPalette.add(String.format(Locale.US,"#%06x", 0xFFFFFF & ContextCompat.getColor(this,R.color.other_colour1)));
        colorPalette.add(String.format(Locale.US,"#%06x", 0xFFFFFF & ContextCompat.getColor(this,R.color.other_colour2)));
        colorPalette.add(String.format(Locale.US,"#%06x", 0xFFFFFF & ContextCompat.getColor(this,R.color.other_colour3)));
        colorPalette.add(String.format(Locale.US,"#%06x", 0xFFFFFF & ContextCompat.getColor(this,R.color.other_colour4)));
        colorPalette.add(String.format(Locale.US,"#%06x", 0xFFFFFF & ContextCompat.getColor(this,R.color.other_colour5)));

        // Sort options are rebuilt after sortOptions was cleared above, using the resources of the
        // current language.
        loadSortOptions();
        applyViewMode();
        reloadProducts();
    }

    // Product
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        /**
         * Binds ProductModel rows into grid or list cards showing image, title, final price, an
         * optional struck-through original price with a percent badge, sold count, free-shipping
         * icon, rating, wishlist heart and store location.
         */
        final EC_Product_List outer = EC_Product_List.this, screen = EC_Product_List.this;
        Context context;

        ArrayList<ProductModel> products;
        boolean isGrid=false;

        public ProductAdapter(Context context, ArrayList<ProductModel> products,boolean isGrid) {
            this.context = context;
            this.products = products;
            this.isGrid=isGrid;
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            // As filled by the load tasks, getProductId holds the product id and getBrand the
            // title. getProductName holds the image path, getImageUrl the display sales text, getSku
            // the company country and getDescription the company city. getCurrency holds the
            // wishlist cart item id, and isFeatured the wishlisted flag.
            ProductModel product = products.get(position);

            //  Images
            if(product.getProductName().equals("")) {
                // No image
                holder.image.setImageResource(R.drawable.img_placeholder);
            }else {
                // Product image
                RequestCreator request = Picasso.with(context).load(product.getProductName());
                // fit and centerCrop scale the picture to the square ImageView sized in the
                // holder; img_placeholder shows while it loads and progress_animation if loading
                // fails.
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.image, new ProductListImageCallback(this,product,holder));
            }

            holder.name.setText(product.getBrand());

            // Apply click listener
            holder.setListener(new ProductListClickListener(this,product));

            // A row counts as discounted when list_discount, stored with setUnitWeight, or
            // discount, stored with setShippingCost, is positive.
            boolean hasDiscount=false;
            if(product.getUnitWeight()>0 || product.getShippingCost()>0){
                hasDiscount=true;
            }

            if(hasDiscount){
                holder.oriPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
                holder.oriPriceType.setVisibility(View.VISIBLE);
                holder.dealLayout.setVisibility(View.VISIBLE);
            }else {
                holder.discount.setVisibility(View.GONE);
                // INVISIBLE keeps the space of the original-price views reserved, while the badge
                // and deal layout are removed with GONE.
                holder.oriPrice.setVisibility(View.INVISIBLE);
                holder.oriPriceType.setVisibility(View.INVISIBLE);
                holder.dealLayout.setVisibility(View.GONE);
            }

            // Price
            String displayPrice=formatPrice(product.getSalePrice());
            holder.finalPrice.setText(displayPrice);

            // The list discount wins when both are positive: its percent comes from
            // list_discount_prc and the struck price from list_price. Otherwise discount_prc and
            // base_price are used. DecimalFormat("#") prints a whole number, so 12.6 shows as
            // "13%".
            if(hasDiscount){
                if(product.getUnitWeight()>0) {
                    holder.discount.setText(new DecimalFormat("#").format(product.getVolume()) + "%");
                    holder.oriPriceType.setText("");
                    holder.oriPrice.setText(formatPrice(product.getPrice()));
                }else if(product.getShippingCost()>0){
                    holder.discount.setText(new DecimalFormat("#").format(product.getDeposit()) + "%");
                    holder.oriPriceType.setText("");
                    holder.oriPrice.setText(formatPrice(product.getTax()));
                }
                // Adds the strike-through flag to the flags the view already has.
                holder.oriPrice.setPaintFlags(holder.oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The sold line shows the sales_amount count, but only while display_sales_amount is
            // non-empty.
            holder.soldText.setText(product.getStock()+" "+resources.getString(R.string.sold));
            if(!product.getImageUrl().equals(""))
            {
                holder.soldText.setVisibility(View.VISIBLE);
            }else{
                holder.soldText.setVisibility(View.GONE);
            }
            if(product.isAvailable()){
                holder.freeShippingImage.setVisibility(View.VISIBLE);
            }else{
                holder.freeShippingImage.setVisibility(View.INVISIBLE);
            }
            // Rounds to one decimal in US format and parses the text back, so 4.26 becomes "4.3"
            // and then 4.3f. Locale.US keeps a dot separator that Float.parseFloat can read.
            String ratingValue=String.format(Locale.US,"%.1f",product.getRating());
            holder.ratingBar.setRating(Float.parseFloat(ratingValue));
            // The holder's wishlisted flag and the heart image both follow the model's wishlist
            // state at bind time.
            holder.wishlisted=product.isFeatured();

            if(holder.wishlisted){
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_filled);
            }else{
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_empty_small);
            }

            holder.wishlistButton.setOnClickListener(new ListWishlistToggleListener(this,holder,product));
            System.out.println(companyName+" --- "+product.getSku());
            // When the seller's country equals the stored company name, ignoring case, the
            // seller's city is shown instead of the country.
            if(product.getSku().equalsIgnoreCase(companyName)){
                holder.storeName.setText(product.getDescription());
            }else{
                holder.storeName.setText(product.getSku());
            }
        }

        @Override
        public int getItemCount() {
            return (products.size());
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        /**
         * isGrid picks the grid card or the list row layout, and both must contain every id the
         * holder looks up.
         */
        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView=null;

            if(isGrid) {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.ec_cv_product_grid, viewGroup, false);
            }else {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.ec_cv_product_list, viewGroup, false);
            }

            return new ProductViewHolder(itemView);
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView name,discount,oriPrice,oriPriceType,finalPrice,soldText,storeName;
            ImageView image,freeShippingImage,dealImage,wishlistButton;
            RelativeLayout mainLayout,imageLayout,ratingLayout;
            LinearLayout dealLayout;
            TextView dealText;
            MaterialRatingBar ratingBar;

            SelectionListener listener;
            boolean wishlisted;

            /**
             * Sizes the image square from the stored screen width, 700 px by default: a grid card
             * gets 700 / 2.3 = 304 px and a list row gets 700 × 0.38 = 266 px.
             */
            public ProductViewHolder(View view) {
                super(view);
                image=view.findViewById(R.id.img_item);
                imageLayout=view.findViewById(R.id.image_layout);

                name = view.findViewById(R.id.txtItem);
                mainLayout=view.findViewById(R.id.main_layout);

                discount=view.findViewById(R.id.txtDisc);
                oriPrice=view.findViewById(R.id.txtOriPrice);
                oriPriceType=view.findViewById(R.id.txtOriPrice_type);
                finalPrice=view.findViewById(R.id.txtFinalPrice);

                dealLayout=view.findViewById(R.id.deal_layout);
                dealImage=view.findViewById(R.id.img_deal);
                dealText=view.findViewById(R.id.txtDeal);

                freeShippingImage=view.findViewById(R.id.img_free_shipping);
                soldText=view.findViewById(R.id.txtSold);

                ratingBar=view.findViewById(R.id.ratingBar);
                ratingLayout=view.findViewById(R.id.rating_layout);

                wishlistButton=view.findViewById(R.id.img_wishlist);
                storeName=view.findViewById(R.id.txtStore);

                wishlisted=false;

                // set dimension
                SharedPreferences size = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int width = size.getInt("Width", 700);
                ViewGroup.LayoutParams params = image.getLayoutParams();

                double imageWidthD;

                if(isGrid) {
                    imageWidthD = width / 2.3;
                }else{
                    imageWidthD = width * 0.38;
                }

                int imageWidth = (int) (imageWidthD);
                int imageHeight = (int) (imageWidth * 1.0);

                params.width = imageWidth;
                params.height = imageHeight;
                image.setLayoutParams(params);

                // Frame
                LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                // imageLayout's parent must be a LinearLayout, because its layout params are cast
                // to LinearLayout.LayoutParams just above.
                frameParams.width = imageWidth;
                frameParams.height = imageHeight;

                imageLayout.setLayoutParams(frameParams);

                freeShippingImage.setImageResource(R.drawable.ic_free_shipping);
                name.setTextColor(getResources().getColor(R.color.black));

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Adds a product to the wishlist, or removes it by cart item id, through a POST to
     * WishlistExtend. It then reads the returned wishlist to record the product's cart_item_id on
     * the matching rows of products. The server's notifications appear as a snackbar with a
     * wishlist action, or an alert on failure.
     */
    public class WishlistToggleTask extends AsyncTask<String, String, String> {
        boolean failed=false;
        String errorMessage="";
        String mode="";
        String result="";
        boolean adding;
        String productId;
        String cartItemId;

        public WishlistToggleTask(boolean adding, String productId, String cartItemId) {
            this.adding=adding;
            this.productId=productId;
            this.cartItemId=cartItemId;
        }

        @Override
        protected String doInBackground(String... args) {

            // Which login info to use
            String userauth=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent","null");
            String defaultAuth=getResources().getString(R.string.protocol_auth_default);
            // Logged-in users authenticate with their agent code, and everyone else with the
            // default credential from resources.
            if(!loginStatus.equals("1")){
                userauth=defaultAuth;
            }

            String productParam="&product_id="+productId;
            String params;
            // Adding sends product_id with amount 1. Removing sends the cart_item_id that a
            // listing load or an earlier add stored on the product, with mode=delete.
            if(adding){
                params="&product_id="+productId+"&amount=1";
            }else{
                params="&cart_item_id="+cartItemId+"&mode=delete";
            }
            // Content-Length is the UTF-8 byte count of the body. writeBytes sends one byte per
            // character, so the two agree for ASCII ids.
            int length=params.getBytes(Charset.forName("UTF-8")).length;

            // Session key and language travel in the query string, and the product data travels in
            // the form body.
            String url=csCartUrl+"/api.php?_d=WishlistExtend&ajax_custom=1&skey="+sessionKey+"&sl="+languageCode;

            HttpURLConnection con = null;
            try {
                URL obj = new URL(url);

                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(length));
                con.setDoInput(true);

                //add request header
                String userpass = userauth + ":";
                // Basic authentication with the agent code or the default credential as the user
                // name and an empty password. NO_WRAP keeps the Base64 text on one line, as a
                // header value requires.
                byte[] encode = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization","Basic "+new String(encode));

                con.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                out.writeBytes(params);
                out.flush();
                out.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + params);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    // print result
                    System.out.println(response.toString());

                    result=response.toString();

                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // getString throws JSONException when wishlist_is_empty is missing, which
                        // lands in the catch below and marks the task failed. Only a non-empty
                        // wishlist is scanned.
                        if(!jsonObj.getString("wishlist_is_empty").equalsIgnoreCase("true") && jsonObj.has("wishlist")){
                            JSONArray wishlistProducts = jsonObj.getJSONObject("wishlist").getJSONArray("products");

                            for (int i = 0; i < wishlistProducts.length(); i++) {
                                JSONObject jsonItem = wishlistProducts.getJSONObject(i);

                                String id = jsonItem.getString("product_id");
                                if(id.equals(productId)){
                                    cartItemId = jsonItem.getString("cart_item_id");

                                    // Store the cart item id on the matching listed product
                                    for (int i2 = 0; i2 < products.size(); i2++) {
                                        // The matching row's currency slot now holds the cart item
                                        // id, which a later removal sends back. This write happens
                                        // on the worker thread.
                                        ProductModel product = products.get(i2);
                                        if(product.getProductId().equals(id)){
                                            product.setCurrency(cartItemId);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // JSON error
                        Log.e("error", "cannot fetch data 0" + e);

                        failed=true;
                        errorMessage=e.getMessage()+" \n "+response.toString();
                    }
                } else {
                    failed=true;
                    errorMessage="Bad Request";
                }
            } catch (IOException e) {
                // IO error
                Log.e("error", "cannot fetch data 1" + e);

                failed=true;
                errorMessage=e.getMessage();
            } finally {
                // disconnect runs on success and on every error path.
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            // failed takes precedence over mode. The "login" mode re-runs the agent check instead
            // of showing the server notifications.
            if(failed){
                // Error
                showAlert(errorMessage);
            }else if(mode.equals("login")){
                syncAgentSession();
            }else {
                showNotifications(result,"wishlist");
            }
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Fetches page 1 of the base category, ignoring previousCategoryId, and keeps only active
     * subcategories at the chosen level. On success it replaces subcategories, refreshes the strip
     * and opens the subcategory sheet, or shows a toast when none qualify.
     */
    public class SubcategoryLoadTask extends AsyncTask<String, String, String> {
        // filled here and copied into subcategories on the main thread, as the subcategory strip shows that list
        ArrayList<ProductInfo3> loadedSubcategories=new ArrayList<>();
        boolean failed=false;
        String errorMessage="";
        String mode="";

        @Override
        protected String doInBackground(String... args) {

            // Which login info to use
            String userauth=getResources().getString(R.string.protocol_auth_default);
            if(loginStatus.equals("1")){
                SharedPreferences loginDetails=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                userauth=loginDetails.getString("agent","null");
            }

            // isBasic true makes buildProductUrl use categoryId even while a previousCategoryId is
            // set, and page 1 is always requested.
            String url = buildProductUrl(true,1);

            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.setDoInput(true);

                //add request header
                String userpass = userauth + ":";
                byte[] encode = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization","Basic "+new String(encode));

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    // print result
                    System.out.println(response.toString());

                    String loginResult=response.toString();

                    try {
                        JSONObject jsonObj = new JSONObject(loginResult);

                        loadedSubcategories.clear();

                        JSONArray subcategoryArray = jsonObj.getJSONArray("subcategories");
                        for (int i = 0; i < subcategoryArray.length(); i++) {
                            JSONObject jsonItem = subcategoryArray.getJSONObject(i);

                            String imageUrl="";
                            String category=jsonItem.getString("category");
                            String catId=jsonItem.getString("category_id");
                            String parentId=jsonItem.getString("parent_id");
                            String path=jsonItem.getString("id_path");
                            String available=jsonItem.getString("status");
                            int level=jsonItem.getInt("level");

                            // Each record resets targetLevel from its own level, so a record is
                            // kept when its level is 1 or 2 and its status is "A": records at
                            // levels 1, 2 and 3 are kept, kept and dropped.
                            if(level==1){
                                levelOffset=0;
                                targetLevel=1;
                            }else{
                                levelOffset=1;
                                targetLevel=2;
                            }

                            // main_pair is optional, but when present it must contain
                            // detailed.image_path, or the whole load fails.
                            if(jsonItem.has("main_pair")){
                                imageUrl=jsonItem.getJSONObject("main_pair").getJSONObject("detailed").getString("image_path");
                            }

                            if(level==targetLevel && available.equals("A")){
                                // Available
                                ProductInfo3 item=new ProductInfo3();
                                // ProductInfo3 slots carry the name as title, the category id as
                                // subtitle, the parent id as price, the id path as description,
                                // the status as category, the level as quantity and the image path
                                // as imageUrl.
                                item.setTitle(category);
                                item.setSubtitle(catId);
                                item.setPrice(parentId);
                                item.setDescription(path);
                                item.setCategory(available);
                                item.setQuantity(level);
                                item.setImageUrl(imageUrl);
                                loadedSubcategories.add(item);
                            }
                        }

                    } catch (JSONException e) {
                        // JSON error
                        Log.e("error", "cannot fetch data 0" + e);

                        failed=true;
                        errorMessage=e.getMessage()+" \n "+response.toString();
                    }
                } else {
                    // Any non-200 answer is reported with this fixed text in an alert.
                    failed=true;
                    errorMessage="No Product Found";
                }
            } catch (IOException e) {
                // IO error
                Log.e("error", "cannot fetch data 1" + e);

                failed=true;
                errorMessage=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            if(failed){
                // Error
                showAlert(errorMessage);
            }else if(!mode.equals("login")){
                // The list is swapped on the main thread, so the strip is notified only after the
                // full result exists.
                subcategories.clear();
                subcategories.addAll(loadedSubcategories);
                subcategoryAdapter.notifyDataSetChanged();
                // The sheet opens only when something qualified, and otherwise a long toast
                // explains that there are no subcategories.
                if(subcategories.size()>0){
                    showSubcategoryDialog();
                }else{
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.subcat_notavailable), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Loads the page in currentPage and appends its products to products, leaving subcategories,
     * filters and currency untouched. Paging moves forward the same way as in ProductListLoadTask.
     */
    public class ProductLoadTask2 extends AsyncTask<String, String, String> {
        ArrayList<ProductModel> loadedProducts=new ArrayList<>();
        String errorMessage="";

        boolean failed=false;
        String mode="";

        protected void onPreExecute() {

        }

        protected String doInBackground(String... args) {

            // Which login info to use
            String userauth=getResources().getString(R.string.protocol_auth_default);
            if(loginStatus.equals("1")){
                SharedPreferences loginDetails=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                userauth=loginDetails.getString("agent","null");
            }

            // Uses currentPage as the previous load left it; that load already advanced it after a
            // full page.
            String url = buildProductUrl(false,currentPage);

            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.setDoInput(true);

                //add request header
                String userpass = userauth + ":";
                byte[] encode = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
                String s = new String(encode);
                con.addRequestProperty("Authorization","Basic "+s);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL PAGE MOREEEEEE : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    // print result
                    System.out.println(response.toString());

                    String loginResult=response.toString();

                    try {
                        JSONObject jsonObj = new JSONObject(loginResult);

                        JSONArray productArray = jsonObj.getJSONArray("products");

                            for (int i = 0; i < productArray.length(); i++) {
                                JSONObject jsonItem = productArray.getJSONObject(i);

                                String productId=jsonItem.getString("product_id");
                                String productName=jsonItem.getString("product");

                                // Price and discount fields are optional and default to 0. A
                                // present field that is not numeric throws JSONException and fails
                                // the whole page.
                                double listPrice=0;
                                boolean hasListPrice=jsonItem.has("list_price");
                                if(hasListPrice){
                                    listPrice=jsonItem.getDouble("list_price");
                                }

                                double price=0;
                                boolean hasPrice=jsonItem.has("price");
                                if(hasPrice){
                                    price=jsonItem.getDouble("price");
                                }

                                double basePrice=0;
                                boolean hasBasePrice=jsonItem.has("base_price");
                                if(hasBasePrice){
                                    basePrice=jsonItem.getDouble("base_price");
                                }

                                double listDiscount=0;
                                boolean hasListDiscount=jsonItem.has("list_discount");
                                if(hasListDiscount){
                                    listDiscount=jsonItem.getDouble("list_discount");
                                }

                                double listDiscountPrc=0;
                                boolean hasListDiscountPrc=jsonItem.has("list_discount_prc");
                                if(hasListDiscountPrc){
                                    listDiscountPrc=jsonItem.getDouble("list_discount_prc");
                                }

                                double discount=0;
                                boolean hasDiscount=jsonItem.has("discount");
                                if(hasDiscount){
                                    discount=jsonItem.getDouble("discount");
                                }

                                double discountPrc=0;
                                boolean hasDiscountPrc=jsonItem.has("discount_prc");
                                if(hasDiscountPrc){
                                    discountPrc=jsonItem.getDouble("discount_prc");
                                }

                                double rating=0;
                                boolean hasRating=jsonItem.has("average_rating");
                                if(hasRating){
                                    // average_rating and sales_amount may arrive as JSON null,
                                    // which getString reports as "null"; those values then stay 0.
                                    boolean isNull=jsonItem.getString("average_rating").equals("null");
                                    if(!isNull) {
                                        rating = jsonItem.getDouble("average_rating");
                                    }
                                }

                                int sold=0;
                                boolean hasSold=jsonItem.has("sales_amount");
                                if(hasSold){
                                    boolean isNull=jsonItem.getString("sales_amount").equals("null");
                                    if(!isNull){
                                        sold = jsonItem.getInt("sales_amount");
                                    }
                                }

                                String displaySales="";
                                boolean hasDisplaySales=jsonItem.has("display_sales_amount");
                                if(hasDisplaySales){
                                    displaySales=jsonItem.getString("display_sales_amount");
                                }

                                boolean freeShipping=false;
                                boolean hasFreeShipping=jsonItem.has("free_shipping");
                                if(hasFreeShipping){
                                    // Only the exact string "Y" marks free shipping.
                                    boolean isY=jsonItem.getString("free_shipping").equals("Y");
                                    if(isY){
                                        freeShipping=true;
                                    }
                                }

                                // main_pair.detailed and company are required: a product without
                                // them throws and fails the page.
                                JSONObject mainPair=jsonItem.getJSONObject("main_pair");
                                JSONObject detailed=mainPair.getJSONObject("detailed");
                                String imageUrl=detailed.getString("image_path");
                                int width=detailed.getInt("image_x");
                                int height=detailed.getInt("image_y");

                                JSONObject company=jsonItem.getJSONObject("company");
                                String city=company.getString("city");
                                String country=company.getString("country");

                                // Check if current item is favorited
                                boolean wishlisted=false;
                                String cartItemId="";
                                // The wishlist is scanned only when it is a JSON object, so an
                                // empty array or a missing key leaves the product out of the
                                // wishlist. A later match overwrites an earlier one.
                                if(jsonObj.has("wishlist") && jsonObj.get("wishlist") instanceof JSONObject) {
                                    JSONObject wishlist = jsonObj.getJSONObject("wishlist");
                                    JSONArray products3 = wishlist.getJSONArray("products");

                                    for (int i2 = 0; i2 < products3.length(); i2++) {
                                        JSONObject jsonItem3 = products3.getJSONObject(i2);

                                        String id = jsonItem3.getString("product_id");
                                        if(id.equals(productId)){
                                            cartItemId = jsonItem3.getString("cart_item_id");
                                            wishlisted=true;
                                        }
                                    }
                                }

                                // ProductModel slots receive list_price as price, price as
                                // salePrice, base_price as tax, list_discount as unitWeight,
                                // list_discount_prc as volume, discount as shippingCost,
                                // discount_prc as deposit, image_path via setCategory, image_x and
                                // image_y as quantity and increment, sales_amount as stock and
                                // free_shipping as available.
                                ProductModel item=new ProductModel();
                                item.setProductId(productId);
                                item.setBrand(productName);
                                item.setPrice(listPrice);
                                item.setSalePrice(price);
                                item.setTax(basePrice);
                                item.setUnitWeight(listDiscount);

                                item.setVolume(listDiscountPrc);
                                item.setShippingCost(discount);



                                item.setDeposit(discountPrc);
                                item.setCategory(imageUrl);
                                item.setQuantity(width);
                                item.setIncrement(height);

                                item.setRating(rating);
                                item.setStock(sold);
                                item.setAvailable(freeShipping);
                                item.setDescription(city);
                                item.setSku(country);

                                // Cart item Id
                                item.setCurrency(cartItemId);
                                // Wishlist
                                item.setFeatured(wishlisted);
                                item.setImageUrl(displaySales);

                                loadedProducts.add(item);
                            }

                    } catch (JSONException e) {
                        // JSON error
                        failed=true;
                        errorMessage=e.getMessage()+" \n "+response.toString();

                        Log.e("error", "cannot fetch data 0" + e);
                    }
                } else {
                    failed=true;
                    errorMessage="No Product Found";
                }
            } catch (IOException e) {
                // IO error
                failed=true;
                errorMessage=e.getMessage();

                Log.e("error", "cannot fetch data 1" + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            if(failed){
                // Error
                showAlert(errorMessage);
            }else if(!mode.equals("login")){
                // Appends to the shared list instead of replacing it, then rearms the scroll
                // listener whatever the page size.
                products.addAll(loadedProducts);
                productAdapter.notifyDataSetChanged();

                scrollListener.resetLoading();

                if (products.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                } else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // Check if reached last item
                int end = itemsPerPage * currentPage;

                // With 30 per page and currentPage 2, a list of 60 moves to page 3, while a list
                // of 42 sets reachedEnd.
                if(products.size()<end){
                    // End page
                    reachedEnd=true;
                }else{
                    currentPage++;
                }

                if (filters.size() == 0) {
                    filterButtonLayout.setVisibility(View.GONE);
                } else {
                    filterButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Main loader: fetches one page for the current category, sort and filters behind a progress
     * dialog, and parses the currency format, category path, subcategories, products and filter
     * groups. On success it replaces subcategories and products and updates paging, the
     * empty-state view and the filter button.
     */
    public class ProductListLoadTask extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<ProductInfo3> loadedSubcategories=new ArrayList<>();
        ArrayList<ProductModel> loadedProducts=new ArrayList<>();

        String errorMessage="";
        boolean failed=false;
        String mode="";

        protected void onPreExecute() {
            // The progress dialog blocks the screen until onPostExecute dismisses it, because
            // createProgressDialog makes it non-cancelable.
            pDialog = createProgressDialog(activityContext);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            // Which login info to use
            String userauth=getResources().getString(R.string.protocol_auth_default);
            if(loginStatus.equals("1")){
                SharedPreferences loginDetails=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                userauth=loginDetails.getString("agent","null");
            }

            // The page comes from currentPage, which reloadProducts sets to 1 before starting this
            // task.
            String url = buildProductUrl(false,currentPage);

            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.setDoInput(true);

                //add request header
                String userpass = userauth + ":";

                byte[] encode = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
                String s = new String(encode);
                con.addRequestProperty("Authorization","Basic "+s);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Reset
                loadedSubcategories.clear();
                // Cleared once the response code is known, so a run never carries rows from an
                // earlier run and a non-200 answer leaves both lists empty.
                loadedProducts.clear();

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    // print result
                    System.out.println(response.toString());

                    String loginResult=response.toString();

                    try {
                        JSONObject jsonObj = new JSONObject(loginResult);

                        // Currency info
                        if(jsonObj.has("currency_info")){

                            // The server symbol replaces the stored currency that initializeScreen
                            // put in currencySymbol. after == "Y" moves the symbol behind the
                            // number. symbolFirst and useGroupingComma are set again from each
                            // response.
                            JSONObject currencyInfo = jsonObj.getJSONObject("currency_info");

                            currencySymbol=currencyInfo.getString("symbol");

                            String after = currencyInfo.getString("after");
                            if (after.equals("Y")) {
                                symbolFirst = false;
                            } else {
                                symbolFirst = true;
                            }

                            // decimals is optional; when it is absent, the previous decimalPlaces
                            // stays in effect.
                            if(currencyInfo.has("decimals")){
                                decimalPlaces=currencyInfo.getInt("decimals");
                            }

                            // Only a comma separator turns grouping on. formatPrice always groups
                            // with commas, so a dot or space separator means no grouping at all.
                            String separator=currencyInfo.getString("thousands_separator");
                            if(separator.equals(",")){
                                useGroupingComma=true;
                            }else{
                                useGroupingComma=false;
                            }
                        }

                        // Categories
                        JSONArray categories = jsonObj.getJSONArray("category_path");
                        // category_path must be present, or the page fails.
                        for (int i2 = 0; i2 < categories.length(); i2++) {
                            JSONObject jsonItem2 = categories.getJSONObject(i2);

                            String pagecatId=jsonItem2.getString("category_id");
                            String pagecategory=jsonItem2.getString("category");

                            // When categoryName is still empty, the entry whose id equals
                            // categoryId names the page. Otherwise entry 1 becomes categoryName
                            // and entry 2, if present, secondCategoryName, so a three-entry path
                            // ends with inSubcategory true and a two-entry path ends with it
                            // false.
                            if(categoryName.equals("")){
                                if(categoryId.equals(pagecatId)){
                                    categoryName=pagecategory;
                                }
                            }else{
                                if(i2==1){
                                    categoryName=jsonItem2.getString("category");
                                    inSubcategory=false;
                                }else if(i2==2) {
                                    secondCategoryName = jsonItem2.getString("category");
                                    inSubcategory = true;
                                }
                            }
                        }

                        // subcategories must be present even if it is empty, or the whole load
                        // fails before products are read.
                        JSONArray subcategories2 = jsonObj.getJSONArray("subcategories");
                        for (int i = 0; i < subcategories2.length(); i++) {
                            JSONObject jsonItem = subcategories2.getJSONObject(i);

                            String category=jsonItem.getString("category");
                            String catId=jsonItem.getString("category_id");
                            String parentId=jsonItem.getString("parent_id");
                            String path=jsonItem.getString("id_path");
                            String available=jsonItem.getString("status");
                            int level=jsonItem.getInt("level");

                            String imageUrl="";
                            boolean hasImage=jsonItem.has("main_pair");
                            if(hasImage){
                                JSONObject mainPair=jsonItem.getJSONObject("main_pair");
                                JSONObject detailed=mainPair.getJSONObject("detailed");
                                imageUrl=detailed.getString("image_path");
                            }

                            // Same level rule as SubcategoryLoadTask: records at level 1 or 2 with
                            // status "A" are kept, and deeper levels are dropped.
                            if(level==1){
                                levelOffset=0;
                                targetLevel=1;
                            }else{
                                levelOffset=1;
                                targetLevel=2;
                            }

                            if(level==targetLevel){
                                if(available.equals("A")){
                                    // Available
                                    ProductInfo3 item=new ProductInfo3();
                                    item.setTitle(category);
                                    item.setSubtitle(catId);
                                    item.setPrice(parentId);
                                    item.setDescription(path);
                                    item.setCategory(available);
                                    item.setQuantity(level);

                                    item.setImageUrl(imageUrl);
                                    loadedSubcategories.add(item);
                                }
                            }
                        }

                        // Product parsing matches ProductLoadTask2 field for field, so
                        // ProductAdapter reads the same slots from both loaders.
                        JSONArray productArray = jsonObj.getJSONArray("products");
                        for (int i = 0; i < productArray.length(); i++) {
                            JSONObject jsonItem = productArray.getJSONObject(i);

                            String productId=jsonItem.getString("product_id");
                            String productName=jsonItem.getString("product");

                            double listPrice=0;
                            boolean hasListPrice=jsonItem.has("list_price");
                            if(hasListPrice){
                                listPrice=jsonItem.getDouble("list_price");
                            }

                            double price=0;
                            boolean hasPrice=jsonItem.has("price");
                            if(hasPrice){
                                price=jsonItem.getDouble("price");
                            }

                            double basePrice=0;
                            boolean hasBasePrice=jsonItem.has("base_price");
                            if(hasBasePrice){
                                basePrice=jsonItem.getDouble("base_price");
                            }

                            double listDiscount=0;
                            boolean hasListDiscount=jsonItem.has("list_discount");
                            if(hasListDiscount){
                                listDiscount=jsonItem.getDouble("list_discount");
                            }

                            double listDiscountPrc=0;
                            boolean hasListDiscountPrc=jsonItem.has("list_discount_prc");
                            if(hasListDiscountPrc){
                                listDiscountPrc=jsonItem.getDouble("list_discount_prc");
                            }

                            double discount=0;
                            boolean hasDiscount=jsonItem.has("discount");
                            if(hasDiscount){
                                discount=jsonItem.getDouble("discount");
                            }

                            double discountPrc=0;
                            boolean hasDiscountPrc=jsonItem.has("discount_prc");
                            if(hasDiscountPrc){
                                discountPrc=jsonItem.getDouble("discount_prc");
                            }

                            double rating=0;
                            boolean hasRating=jsonItem.has("average_rating");
                            if(hasRating){
                                boolean isNull=jsonItem.getString("average_rating").equals("null");
                                if(!isNull) {
                                    rating = jsonItem.getDouble("average_rating");
                                }
                            }

                            int sold=0;
                            boolean hasSold=jsonItem.has("sales_amount");
                            if(hasSold){
                                boolean isNull=jsonItem.getString("sales_amount").equals("null");
                                if(!isNull){
                                    sold = jsonItem.getInt("sales_amount");
                                }
                            }

                            String displaySales="";
                            boolean hasDisplaySales=jsonItem.has("display_sales_amount");
                            if(hasDisplaySales){
                                displaySales=jsonItem.getString("display_sales_amount");
                            }

                            boolean freeShipping=false;
                            boolean hasFreeShipping=jsonItem.has("free_shipping");
                            if(hasFreeShipping){
                                boolean isY=jsonItem.getString("free_shipping").equals("Y");
                                if(isY){
                                    freeShipping=true;
                                }
                            }

                            JSONObject mainPair=jsonItem.getJSONObject("main_pair");
                            JSONObject detailed=mainPair.getJSONObject("detailed");
                            String imageUrl=detailed.getString("image_path");
                            int width=detailed.getInt("image_x");
                            int height=detailed.getInt("image_y");

                            JSONObject company=jsonItem.getJSONObject("company");
                            String city=company.getString("city");
                            String country=company.getString("country");

                            // Check if current item is favorited
                            boolean wishlisted=false;
                            String cartItemId="";
                            // A product matching several wishlist entries takes the cart_item_id
                            // of the last one.
                            if(jsonObj.has("wishlist") && jsonObj.get("wishlist") instanceof JSONObject) {
                                JSONObject wishlist = jsonObj.getJSONObject("wishlist");
                                JSONArray products3 = wishlist.getJSONArray("products");

                                for (int i2 = 0; i2 < products3.length(); i2++) {
                                    JSONObject jsonItem3 = products3.getJSONObject(i2);

                                    String id = jsonItem3.getString("product_id");
                                    if(id.equals(productId)){
                                        cartItemId = jsonItem3.getString("cart_item_id");
                                        wishlisted=true;
                                    }
                                }
                            }

                            ProductModel item=new ProductModel();
                            item.setProductId(productId);
                            item.setBrand(productName);
                            item.setPrice(listPrice);
                            item.setSalePrice(price);
                            item.setTax(basePrice);
                            item.setUnitWeight(listDiscount);

                            item.setVolume(listDiscountPrc);
                            item.setShippingCost(discount);
                            item.setDeposit(discountPrc);
                            item.setCategory(imageUrl);

                            item.setQuantity(width);
                            item.setIncrement(height);
                            item.setRating(rating);
                            item.setStock(sold);
                            item.setAvailable(freeShipping);
                            item.setDescription(city);
                            item.setSku(country);
                            // cart item id
                            item.setCurrency(cartItemId);
                            // Wishlist
                            item.setFeatured(wishlisted);

                            item.setImageUrl(displaySales);

                            loadedProducts.add(item);
                        }

                        // Filters
                        JSONArray filterGroups = jsonObj.getJSONArray("product_filters");
                        // filters is emptied and refilled here on the worker thread, unlike
                        // products and subcategories, which are swapped in onPostExecute.
                        filters.clear();
                        for (int i = 0; i < filterGroups.length(); i++) {
                            JSONObject jsonFilter = filterGroups.getJSONObject(i);

                            String filterId=jsonFilter.getString("filter_id");
                            String filterName=jsonFilter.getString("filter");
                            String filterStyle=jsonFilter.getString("filter_style");

                            String filterPrefix=jsonFilter.getString("prefix");
                            String filterSuffix=jsonFilter.getString("suffix");

                            // org.json returns "null" for JSON null, so prefix, suffix and style
                            // fall back to empty text.
                            if(filterPrefix.equals("null")){
                                filterPrefix="";
                            }
                            if(filterSuffix.equals("null")){
                                filterSuffix="";
                            }

                            if(filterStyle.equals("null")){
                                filterStyle="";
                            }

                            int selectedLeft=0,selectedRight=0;

                            boolean hasSlider=jsonFilter.has("slider");
                            // The slider flag is read only when filter_style was empty or null.
                            // "true" makes the group a slider, and left and right, when present,
                            // become the restored selection.
                            if(hasSlider && filterStyle.isEmpty()){
                                // Slider
                                String sliderText=jsonFilter.getString("slider");
                                if(sliderText.equals("true")){
                                    filterStyle="slider";
                                }
                                boolean hasLeft =jsonFilter.has("left");
                                if(hasLeft){
                                    selectedLeft=jsonFilter.getInt("left");
                                }
                                boolean hasRight =jsonFilter.has("right");
                                if(hasRight){
                                    selectedRight=jsonFilter.getInt("right");
                                }
                            }

                            String filterExtra="";
                            boolean hasExtra=jsonFilter.has("extra");
                            if(hasExtra){
                                filterExtra=jsonFilter.getString("extra");
                            }

                            // round_to is stored on the item as given, 0 when absent.
                            double roundValue=0;
                            boolean hasRound=jsonFilter.has("round_to");
                            if(hasRound){
                                roundValue=jsonFilter.getDouble("round_to");
                            }

                            long minDate=0,maxDate=0;
                            int minValue=0,maxValue=0;

                            // Date groups read min and max as long seconds, and every other style
                            // reads them as int.
                            if(filterStyle.equals("date")){
                                boolean hasMin=jsonFilter.has("min");
                                if(hasMin){
                                    minDate=jsonFilter.getLong("min");
                                }
                                boolean hasMax=jsonFilter.has("max");
                                if(hasMax){
                                    maxDate=jsonFilter.getLong("max");
                                }
                            }else {
                                boolean hasMin = jsonFilter.has("min");
                                if (hasMin) {
                                    minValue = jsonFilter.getInt("min");
                                }
                                boolean hasMax = jsonFilter.has("max");
                                if (hasMax) {
                                    maxValue = jsonFilter.getInt("max");
                                }
                            }

                            // Selected variants are added first and marked selected, then the
                            // remaining ones unselected, so chosen values lead the chip list.
                            ArrayList<FilterVariant> options=new ArrayList<FilterVariant>();
                            options.clear();

                            boolean hasSelectedVariants=jsonFilter.has("selected_variants");
                            if(hasSelectedVariants){
                                JSONArray selectedVariants = jsonFilter.getJSONArray("selected_variants");
                                for (int i2 = 0; i2 < selectedVariants.length(); i2++) {
                                    JSONObject variant = selectedVariants.getJSONObject(i2);

                                    String variantName=variant.getString("variant");
                                    String variantId=variant.getString("variant_id");
                                    String color=variant.getString("color");
                                    if(color.equals("null")){
                                        color="";
                                    }

                                    // Any variant colour starting with "#" turns the whole group
                                    // into a color group, which FilterGroupAdapter shows as a
                                    // five-column swatch grid.
                                    if(color.startsWith("#")){
                                        filterStyle="color";
                                    }

                                    FilterVariant option=new FilterVariant();
                                    option.setName(variantName);
                                    option.setId(variantId);
                                    option.setSelected(true);
                                    option.setColor(color);
                                    options.add(option);
                                }
                            }

                            boolean hasVariants=jsonFilter.has("variants");
                            if(hasVariants){
                                JSONArray variants = jsonFilter.getJSONArray("variants");
                                for (int i2 = 0; i2 < variants.length(); i2++) {
                                    JSONObject variant = variants.getJSONObject(i2);

                                    String variantName=variant.getString("variant");
                                    String variantId=variant.getString("variant_id");
                                    String color=variant.getString("color");
                                    if(color.equals("null")){
                                        color="";
                                    }

                                    if(color.startsWith("#")){
                                        filterStyle="color";
                                    }

                                    FilterVariant option=new FilterVariant();
                                    option.setName(variantName);
                                    option.setId(variantId);
                                    option.setSelected(false);
                                    option.setColor(color);
                                    options.add(option);
                                }
                            }

                            // Slider filters are kept only when their min and max differ
                            boolean accept=true;
                            // A date group carrying the slider key compares minDate with maxDate,
                            // and any other group compares the int range, so a slider from 50 to
                            // 50 is dropped. Groups without a slider key are always kept.
                            if(jsonFilter.has("slider")){
                                if(filterStyle.equals("date")){
                                    if(minDate!=maxDate){
                                        accept=true;
                                    }else{
                                        accept=false;
                                    }
                                }else{
                                    if(minValue!=maxValue){
                                        accept=true;
                                    }else{
                                        accept=false;
                                    }
                                }
                            }

                            // Every accepted group is appended in server order, which is the order
                            // of rows in the filter sheet and of segments in features_hash.
                            if(accept) {
                                // Store
                                FilterItem item = new FilterItem();
                                item.setId(filterId);
                                item.setName(filterName);
                                item.setStyle(filterStyle);

                                item.setPrefix(filterPrefix);
                                item.setSuffix(filterSuffix);
                                item.setExtra(filterExtra);
                                item.setRoundTo(roundValue);

                                item.setMinValue(minValue);
                                item.setMaxValue(maxValue);
                                item.setMinDate(minDate);
                                item.setMaxDate(maxDate);

                                item.setSelectedLeft(selectedLeft);
                                item.setSelectedRight(selectedRight);

                                item.setVariants(options);

                                filters.add(item);
                            }
                        }

                    } catch (JSONException e) {
                        // JSON error
                        failed=true;
                        errorMessage=e.getMessage()+" \n "+response.toString();

                        Log.e("error", "cannot fetch data 0" + e);
                    }
                } else {
                    // A non-200 answer uses the localized no_result text, which onPostExecute
                    // treats differently from other errors.
                    failed=true;
                    errorMessage=resources.getString(R.string.no_result);
                }
            } catch (IOException e) {
                // IO error
                failed=true;
                errorMessage=e.getMessage();

                Log.e("error", "cannot fetch data 1" + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            // The progress dialog closes before any outcome is handled.
            pDialog.dismiss();

            // A no_result message still shows an alert but does not stop the update below, so the
            // lists are replaced with the empty results and the empty-state view appears. Any
            // other failure only alerts and leaves the lists as they were.
            if(failed && !errorMessage.startsWith(resources.getString(R.string.no_result))){
                // Error
                showAlert(errorMessage);
            }else if(!mode.equals("login")){
                if (errorMessage.startsWith(resources.getString(R.string.no_result))) {
                    showAlert(errorMessage);
                }

                // The category label is refreshed with the name the response may have just
                // supplied, and setFilterLabel also reads inSubcategory from that same parse.
                if(!categoryName.isEmpty()){
                    setFilterLabel(categoryText,"category",categoryName,true);
                }

                // Subcategories and products are replaced wholesale, never merged, so this task
                // always shows exactly one page.
                subcategories.clear();
                subcategories.addAll(loadedSubcategories);
                products.clear();
                products.addAll(loadedProducts);

                // Subcategory list
                subcategoryAdapter.notifyDataSetChanged();
                // Product list
                productAdapter.notifyDataSetChanged();

                if (products.size() > 0) {
                    noItemLayout.setVisibility(View.GONE);
                } else {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                // Check if reached last item
                int end = itemsPerPage * currentPage;
                System.out.println(" PAGE "+currentPage+" --- "+end);
                // For page 1 with 30 per page, 30 products move currentPage to 2 and call
                // resetLoading, while 12 products set reachedEnd and skip resetLoading.
                if(products.size()<end){
                    // End page
                    reachedEnd=true;
                }else{
                    scrollListener.resetLoading();

                    currentPage++;
                }

                // The filter button appears only when at least one group survived parsing.
                if (filters.size() == 0) {
                    filterButtonLayout.setVisibility(View.GONE);
                } else {
                    filterButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One filter value. Its id goes into features_hash while it is selected, and color is either
     * empty or a "#" hex code that makes its chip a swatch.
     */
    public class FilterVariant{
        String name,id,color;
        boolean selected;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getColor() {
            return color;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * One filter group as parsed by ProductListLoadTask. minDate, maxDate, selectedStart and
     * selectedEnd are in seconds, as the 1000L factors elsewhere show. selectedLeft and
     * selectedRight hold the slider choice, with 0 meaning none. buildProductUrl reads style to
     * decide how the selection is encoded.
     */
    public class FilterItem{
        String name,id,style;
        String prefix,suffix,extra;
        double roundTo;

        /**
         * minValue and maxValue bound a slider, and for date groups they stay 0 while minDate and
         * maxDate hold the range.
         */
        int selectedLeft,selectedRight,minValue,maxValue;
        long minDate,maxDate,selectedStart,selectedEnd;
        ArrayList<FilterVariant> variants=new ArrayList<FilterVariant>();

        public void setVariants(ArrayList<FilterVariant> variants) {
            this.variants = variants;
        }

        public void setSelectedLeft(int selectedLeft) {
            this.selectedLeft = selectedLeft;
        }

        public void setSelectedRight(int selectedRight) {
            this.selectedRight = selectedRight;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinDate(long minDate) {
            this.minDate = minDate;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public void setSelectedEnd(long selectedEnd) {
            this.selectedEnd = selectedEnd;
        }

        public void setSelectedStart(long selectedStart) {
            this.selectedStart = selectedStart;
        }

        public void setRoundTo(double roundTo) {
            this.roundTo = roundTo;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public ArrayList<FilterVariant> getVariants() {
            return variants;
        }

        public int getSelectedLeft() {
            return selectedLeft;
        }

        public int getSelectedRight() {
            return selectedRight;
        }

        public long getMaxDate() {
            return maxDate;
        }

        public long getMinDate() {
            return minDate;
        }

        public long getSelectedEnd() {
            return selectedEnd;
        }

        public long getSelectedStart() {
            return selectedStart;
        }

        public String getExtra() {
            return extra;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getStyle() {
            return style;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * setSelectedMin and setSelectedMax write the same fields as setSelectedLeft and
         * setSelectedRight.
         */
        public void setSelectedMin(int selectedMin) {
            selectedLeft = selectedMin;
        }

        public void setSelectedMax(int selectedMax) {
            selectedRight = selectedMax;
        }
    }

    /**
     * One sort choice built by loadSortOptions: key is a server sort field such as "price",
     * direction is "asc" or "desc", and label is the localized chip text.
     */
    public class SortOption{
        String key,label,direction;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getDirection() {
            return direction;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLabel(String key) {
            this.label = key;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }
    }

    /**
     * With isMode true, writes "title: details" as HTML, with the title in grey and the details in
     * black; inside a subcategory the category title is blank, leaving only ": " before the name.
     * With isMode false, it sets the text grey and shows the placeholder title for category or
     * sort, and other modes leave the text unchanged.
     */
    public void setFilterLabel(TextView label,String mode,String details,boolean isMode){
        if(isMode) {
            String title = "";
            if (mode.equals("category")) {
                if(inSubcategory){
                    title="";
                }else {
                    title = resources.getString(R.string.filter_category);
                }
            }else if(mode.equals("sort")) {
                title = resources.getString(R.string.filter_sort);
            }

            // details is inserted into the markup as is, so any HTML in a category name is
            // interpreted by fromHtml.
            String category = "<font color=#cacaca>"+title+": </font> <font color=#000000>" + details + "</font>";

            // input to font color tag
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The fromHtml overload that takes flags exists from API 24, and older devices use
                // the single-argument form.
                label.setText(Html.fromHtml(category, Html.FROM_HTML_MODE_COMPACT));
            } else {
                label.setText(Html.fromHtml(category));
            }
        }else {
            label.setTextColor(Color.parseColor("#cacaca")); // grey

            if (mode.equals("category")) {
                label.setText(resources.getString(R.string.filter_category_title));
            }else if(mode.equals("sort")){
                label.setText(resources.getString(R.string.filter_sort_title));
            }
        }
    }

    // Methods
    public void goBack(){
        // An empty previousCategoryId means the screen is already at its base category, so it
        // closes. Otherwise it clears the nested state and reloads, and buildProductUrl then sends
        // categoryId again.
        if(previousCategoryId.isEmpty()){
            finish();
        }else{
            previousCategoryId="";

            inSubcategory=false;

            reloadProducts();
        }
    }

    /**
     * Builds the CategoriesExtend request from the category (previousCategoryId for full loads
     * when set), page, items_per_page, optional sort_by and sort_order, a features_hash made from
     * the selections in filters, skey and sl.
     */
    public String buildProductUrl(boolean isBasic, int page){
        String category=categoryId;
        String sortPath = "",orderPath="";

        // Only full loads switch to previousCategoryId; SubcategoryLoadTask passes isBasic true
        // and keeps categoryId.
        if(!isBasic && !previousCategoryId.isEmpty()){
            category=previousCategoryId;
        }

        if(!sortBy.isEmpty()){
            sortPath="&sort_by="+sortBy;
        }
        if(!sortOrder.isEmpty()){
            orderPath="&sort_order="+sortOrder;
        }

        String featuresHash = "";

        for (int i = 0; i < filters.size(); i++) {
            // Filter id
            FilterItem filter = filters.get(i);
            String filterId = filter.getId();

            String selectedIds = "";

            // Checkbox and color groups join the ids of selected variants with "-": variants 12
            // and 15 of group 7 give the segment "7-12-15".
            if (filter.getStyle().equals("checkbox") || filter.getStyle().equals("color")) {

                for (int i2 = 0; i2 < filter.getVariants().size(); i2++) {
                    FilterVariant option = filter.getVariants().get(i2);

                    if (option.isSelected()) {
                        if (selectedIds.isEmpty()) {
                            selectedIds += option.getId();
                        } else {
                            selectedIds += "-" + option.getId();
                        }
                    }
                }
            }

            if (filter.getStyle().equals("slider")) {
                // For price
                if(filter.getSelectedRight()>0) {
                    // A slider counts as selected only with a positive right value and is encoded
                    // left-right-extra, so group 3 set from 10 to 50 with extra x gives
                    // "3-10-50-x".
                    selectedIds = filter.getSelectedLeft()+"-" + filter.getSelectedRight()+"-" + filter.getExtra();
                }
            }

            // A date selection is encoded as start-end in seconds, and only when the start is
            // non-zero.
            if (filter.getStyle().equals("date")) {
                if(filter.getSelectedStart()!=0) {
                    selectedIds = filter.getSelectedStart() + "-" + filter.getSelectedEnd();
                }
            }

            // Groups with nothing selected are skipped. The others are joined with "_", so the two
            // examples above give features_hash=7-12-15_3-10-50-x.
            if (!selectedIds.isEmpty()) {
                if (featuresHash.isEmpty()) {
                    featuresHash += filterId + "-" + selectedIds;
                } else {
                    featuresHash += "_" + filterId + "-" + selectedIds;
                }
            }
        }

        // The parameter is added only when at least one group has a selection.
        if(!featuresHash.isEmpty()) {
            featuresHash = "&features_hash=" + featuresHash;
        }

        // All
        String path=csCartUrl+"/api.php?_d=CategoriesExtend/"+category+
                "&ajax_custom=1" +
                "&page="+page +
                "&items_per_page="+itemsPerPage+
                sortPath+ orderPath+featuresHash+
                "&skey="+sessionKey+
                "&sl="+languageCode ;

        // The path is csCartUrl followed by /api.php?_d=CategoriesExtend/ plus the category, for
        // example
        // CategoriesExtend/15&ajax_custom=1&page=2&items_per_page=30&sort_by=price&sort_order=asc
        // followed by skey and sl.
        return path;
    }

    /**
     * Draws one variant chip with 5 px corners. Selected chips get a midgrey look and white text,
     * and unselected chips a light grey look and normal text. A colour starting with "#" fills the
     * chip with that colour in both states instead of the grey.
     */
    public void styleChip(boolean isSelected,LinearLayout holderLayout, String colorCode, TextView label){
        if(isSelected){
            // Draw shape
            float round = 5;
            int cornerRadius = (int) (round);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(cornerRadius);
            // A selected swatch keeps its own colour and gains a 6 px midgrey ring, while a
            // selected text chip turns fully midgrey.
            if(colorCode.startsWith("#")){
                shape.setStroke(6, getResources().getColor(R.color.midgrey));
                shape.setColor(Color.parseColor(colorCode));
            }else{
                shape.setColor(getResources().getColor(R.color.midgrey));
            }

            holderLayout.setBackgroundDrawable(shape);

            label.setTextColor(getResources().getColor(R.color.white));
        }else{
            float round = 5;
            int cornerRadius = (int) (round);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(cornerRadius);

            if(colorCode.startsWith("#")){
                shape.setColor(Color.parseColor(colorCode));
                // The "#fff" prefix gives white and near-white swatches a 3 px grey border so they
                // stay visible: "#ffffff" gets one, "#ff0000" does not.
                if(colorCode.startsWith("#fff")) {
                    shape.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }else{
                shape.setColor(getResources().getColor(R.color.grey_carara));
            }

            holderLayout.setBackgroundDrawable(shape);

            label.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Opens a bottom calendar sheet for a date filter in which days before the group's minimum
     * date cannot be chosen; range mode colours the span with secondaryColor. It preselects every
     * day from startDate to endDate and hands the result to DateRangeConfirmListener3 along with
     * the filter, both text views and the dialog.
     */
    final void showDatePicker(FilterItem filter,TextView startText,TextView endText,Date startDate, Date endDate, boolean isRange){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.ec_popup_calendar, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView title = dialoglayout.findViewById(R.id.txtBigTitle);
        Button doneButton = dialoglayout.findViewById(R.id.doneBtn);
        Button closeButton = dialoglayout.findViewById(R.id.exitBtn);

        LinearLayout mainLayout=dialoglayout.findViewById(R.id.main_layout);
        MaterialCalendarView calendarView=dialoglayout.findViewById(R.id.calendarView);

        title.setTextColor(getResources().getColor(R.color.white));

        float round = 30;
        int cornerRadius = (int) (round);
        float radii[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(shape);

        // set dimension
        SharedPreferences size = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int width = size.getInt("Width", 700);
        int height = size.getInt("Height", 1800);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadius(0);
        shape2.setColor(getResources().getColor(R.color.white));

        mainLayout.setBackgroundDrawable(shape2);

        // The main panel is the stored screen width wide and 70 percent of the stored height tall,
        // 700 × 1260 px with the defaults. mainLayout's params must be RelativeLayout params for
        // this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        params.width = width;
        double d=height*0.7;

        params.height = (int) (d);
        mainLayout.setLayoutParams(params);

        final Dialog builder = new Dialog(activityContext);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(wmlp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date todayDate = c.getTime();

        // A null startDate means no dates were passed, so the sheet preselects today and tomorrow;
        // endDate must then be ignored, because it is replaced too.
        if(startDate==null){
            startDate=c.getTime();

            c2.add(Calendar.DATE, 1);
            endDate=c2.getTime();
        }

        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        // getMinDate is in seconds, which is why it is multiplied by 1000L.
        stateBuilder.setMinimumDate(new Date(filter.getMinDate()*1000L));
        stateBuilder.commit();

        // Range mode lets the user drag a span of days, while single mode allows one day.
        if(isRange) {
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
            calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        }else{
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        long startTimestamp = startCalendar.getTimeInMillis();
        long endTimestamp = endCalendar.getTimeInMillis();

        // Whole days between the two dates, rounded so a 23-hour day still counts. Dates one day
        // apart give 1, and the loop below then preselects 2 days.
        long difference = Math.round((endTimestamp - startTimestamp) / (1000.0 * 60 * 60 * 24));
        // The day count is cast to int for the loop below, which preselects days + 1 dates.
        int days = (int) (difference);
        // preselected dates

        List<CalendarDay> preSelectedDates = new ArrayList<>();

        CalendarDay.from(startDate);
        CalendarDay.from(endDate);

        // Add succeeded dates
        for (int i = 0; i <= days; i++) {
            // Add date from startDate calendar
            Calendar calendar = Calendar.getInstance();
            // Each pass restarts from startDate and adds i days, so a three-day gap preselects
            // four consecutive days including both ends.
            calendar.setTime(startDate);

            calendar.add(Calendar.DATE, i);
            preSelectedDates.add(CalendarDay.from(calendar));
        }

        for (int i = 0; i < preSelectedDates.size(); i++) {
            CalendarDay preselectedDay = preSelectedDates.get(i);
            calendarView.setDateSelected(preselectedDay, true);
        }

        // On Date Changed Listener
        calendarView.setOnDateChangedListener(new ProductListDateSelectedListener(this,title));

        // Apply
        doneButton.setOnClickListener(new DateRangeConfirmListener3(this,calendarView,isRange,startText,endText,filter,builder));

        // Exit
        closeButton.setOnClickListener(new ListDialogDismissListener(this,builder));
    }

    /**
     * Parses session.notifications from a server reply and shows them in one snackbar, one entry
     * per line. A reply that is not JSON or lacks session shows nothing, and so does an empty
     * notification list.
     */
    public void showNotifications(String loginResult,String page){
        String message="";

        ArrayList<String> notifications=new ArrayList<>();

        boolean failed=false;

        try {
            JSONObject jsonObj = new JSONObject(loginResult);

            // session is required, so a reply without it goes to the catch block and no snackbar
            // appears.
            JSONObject session = jsonObj.getJSONObject("session");

            notifications.clear();

            boolean hasNotifications = session.has("notifications");
            if (hasNotifications) {
                JSONArray notifications_array = session.getJSONArray("notifications");

                System.out.println("Notifications_array -> " + notifications_array);

                for (int i = 0; i < notifications_array.length(); i++) {
                    JSONObject mainItems = notifications_array.getJSONObject(i);

                    String type = mainItems.getString("type");

                    String title = "";
                    if (mainItems.has("title")) {
                        title = mainItems.getString("title");
                    }
                    String message2 = mainItems.getString("message");

                    StringBuilder builder = new StringBuilder();

                    // N and W entries show only the message. Other types join title and message
                    // with " : ", or use whichever one is non-empty, so title Error with message
                    // Out of stock gives "Error : Out of stock".
                    if (type.equals("N") || type.equals("W")) {
                        builder.append(message2);
                    } else {
                        if (message2.equals("")) {
                            builder.append(title);
                        } else if (title.equals("")) {
                            builder.append(message2);
                        } else {
                            builder.append(title).append(" : ").append(message2);
                        }
                    }
                    String formattedString = builder.toString();

                    notifications.add(formattedString);
                }
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);

            failed=true;
            String errorMessage=e.getMessage()+" \n "+loginResult;
        }

        // Both a parse failure and an empty list skip the snackbar silently.
        if(!failed){
            if(notifications.size()>0){
                int last=notifications.size()-1;

                for (int k = 0; k < notifications.size(); k++) {
                    String item=notifications.get(k);

                    message+=(item);

                    // Bold tags become line breaks; the replacement runs over all the text built
                    // so far, and a newline separates entries except after the last one.
                    message=message.replace("<b>", "\n");
                    message=message.replace("</b>", "\n");

                    if(k!=last){
                        message+="\n";
                    }
                }

                showSnackbar(message,page,loginResult);
            }
        }
    }

    /**
     * The cart and wishlist modes add an action button handled by ProductListCartListener or
     * ProductListWishlistListener; any other mode shows a plain snackbar. Every variant stays up
     * for LENGTH_LONG and needs coordinatorLayout as its anchor.
     */
    public void showSnackbar(String message, final String mode, final String toMake) {
        Snackbar s = null;

        if (mode.equals("cart")) {
            s = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

            // Button to proceed to cart
            s.setAction(resources.getString(R.string.view_cart), new ProductListCartListener(this));
        }else if (mode.equals("wishlist")) {
            s = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

            // Button to proceed to wishlist
            s.setAction(resources.getString(R.string.wishlist), new ProductListWishlistListener(this));
        }else {
            s = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        }

        // Update text color
        View sbView = s.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // The message takes titleColor and may wrap over several lines, which the joined
        // notifications need.
        textView.setTextColor(Color.parseColor(titleColor));
        textView.setSingleLine(false);
        textView.setAllCaps(false);

        TextView action=sbView.findViewById(R.id.snackbar_action);
        action.setAllCaps(false);

        s.show();
    }

    /**
     * Builds a Locale.US format string from decimalPlaces and useGroupingComma and puts
     * currencySymbol before or after the number. 1234.5 with 2 decimals, grouping and "$" in front
     * gives "$1,234.50"; without grouping and with the symbol after, it gives "1234.50$".
     */
    public String formatPrice(double price){

        String price_text="";

        String decimals="";

        decimals = "." + decimalPlaces + "f";

        String equation1="";

        // "%," asks String.format for grouping, and Locale.US makes the group separator a comma
        // and the decimal point a dot.
        if(useGroupingComma){
            equation1="%,"+decimals;
        }else{
            equation1="%"+decimals;
        }

        if(symbolFirst) {
            price_text=currencySymbol + String.format(Locale.US,equation1,price);
        }else {
            price_text=String.format(Locale.US,equation1,price) + currencySymbol;
        }

        return price_text;
    }

    /**
     * Shows the text in a plain dialog whose only button, OK, goes to ProductListDialogListener.
     */
    public void showAlert(String loginResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");
        builder.setMessage(loginResult);
        builder.setNegativeButton("OK", new ProductListDialogListener(this));
        builder.show();
    }

    /**
     * Shows a non-cancelable progress dialog on a transparent background with the custom
     * progressdialog layout. show() runs first because the dialog installs its own layout when it
     * is shown, and the content set afterwards replaces it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A BadTokenException, thrown when the activity's window is no longer valid, is swallowed,
        // so the caller still receives a dialog object.
        try { dialog.show(); } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
