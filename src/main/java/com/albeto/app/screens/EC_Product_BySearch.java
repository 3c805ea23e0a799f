/*
 * Shows products matching a search keyword in a two-column grid or a one-column list, with sort
 * and filter bottom sheets. onResume calls resetAndReload, which rereads store and language
 * settings, rebuilds the sort options and the layout, and starts ProductFetchTask. That task
 * requests the URL from buildProductUrl, replaces the shared products list, and rebuilds the
 * filters, the currency format and the page title from the JSON reply. The sort and filter sheets
 * write sortBy, sortOrder and FilterItem state, which buildProductUrl reads on the next
 * fetchProducts call. page and noMorePages track paging; ProductLoadTask appends a page instead of
 * replacing rows, and WishlistTask posts wishlist changes.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and its inner adapters and tasks share one set of fields. The AsyncTask callbacks,
 * the dialogs and the adapters all read and write products, filters, page and the currency
 * settings directly, so a change made by one part is seen by every other part the next time it
 * reads the field.
 */
public class EC_Product_BySearch extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before anything else reads it. Dialogs, adapters,
     * preference reads and the progress dialog are all built from it.
     */
    Context context;
    LoginPage loginPage;
    /**
     * Login status read through LoginPage in onCreate. The value "1" makes the fetch tasks send
     * the stored agent token instead of the default credentials, and makes onResume run
     * loginAgent.
     */
    String status;

    /**
     * Agent token read once in onCreate. The network tasks read the preference again themselves
     * rather than using this copy.
     */
    String agent;
    LinearLayout backLayout;
    ImageView backImage;
    TextView backText;

    /**
     * Resources of the context returned by LocaleHelper.updateLocale, so strings fetched through
     * it follow the language saved in LanguageChoices. loadCountrySettings rebuilds it, and
     * resetAndReload calls that on each resume. Colours and drawables are still taken from
     * getResources().
     */
    Resources resources;

    String language;

    /**
     * Store key sent as the skey query parameter on every product and wishlist request. It holds
     * the text "null" when CountrySelection has no value for it.
     */
    String storeKey;

    Context localizedContext;
    /**
     * Parent view for the snackbars built in showSnackbar.
     */
    CoordinatorLayout coordinatorLayout;

    /**
     * Drawer lists filled by DrawerMenuController each time onResume runs.
     */
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    DrawerLayout drawerLayout;

    /* store settings */
    String companyId;
    /**
     * Store name that ProductAdapter compares, ignoring case, with each product's country to
     * decide whether the city or the country is shown.
     */
    String companyName;
    String countryIsoCode;
    /**
     * Base address for the api.php requests built in buildProductUrl and WishlistTask.
     */
    String cartUrl;
    String countryFlagUrl;

    /**
     * Currency text from the store settings. resetAndReload copies it into currencySymbol, which
     * is used as the symbol until a reply carries currency_info.
     */
    String currency;
    /**
     * Language code sent as the sl query parameter.
     */
    String languageCode;
    String languageName;
    String languageFlag;

    /**
     * Price format state read by formatPrice. ProductFetchTask overwrites these four values from
     * currency_info when a reply contains it, so prices bound after that reply use the server's
     * symbol, position, grouping and precision.
     */
    String currencySymbol = "";
    boolean currencyBefore = true;
    boolean commaSeparator = false;
    /**
     * Number of decimals used by formatPrice. It changes only when currency_info carries a
     * decimals key; otherwise the earlier value stays.
     */
    int decimals = 2;

    /**
     * Replaced each time applyLayoutMode runs, because the listener is built around the layout
     * manager that was just created.
     */
    private EndlessScrollListener scrollListener;

    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set true when a reply returns fewer rows than page times itemsPerPage. fetchProducts clears
     * it again.
     */
    boolean noMorePages = false;

    /**
     * Recreated in resetAndReload with a reference to the products list, and reattached to
     * itemList on each layout switch.
     */
    ProductAdapter productAdapter;

    /* country color theme */
    String primaryColor;
    /**
     * Theme colours read in onCreate from AppColorTheme. The ones used here go through
     * Color.parseColor, which accepts forms such as #rrggbb and throws IllegalArgumentException on
     * text it cannot parse.
     */
    String secondaryColor;
    String tertiaryColor;
    String quaternaryColor;
    String quinaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;

    /**
     * One entry of the sort sheet. field and order are sent as sort_by and sort_order, and label
     * is shown on the chip and, once the entry is chosen, in sortText.
     */
    public class SortOption
    {
        String field,order,label;

        public void setField(String s){field = s;}public void setLabel(String s){label = s;}public void setOrder(String s){order = s;}

        public String getField(){return field;}public String getLabel(){return label;}public String getOrder(){return order;}

    }

    /**
     * One selectable value of a checkbox or colour filter. VariantAdapter flips selected on the
     * same object that sits inside filters, and buildProductUrl joins the ids of the selected
     * ones.
     */
    public class FilterVariant
    {
        /**
         * color holds a hex string starting with "#" for swatches, or an empty string once the
         * reply's "null" has been turned into one.
         */
        String id,name,color;
        boolean selected;

        public void setSelected(boolean b){selected = b;}
        public void setName(String s){name = s;}public void setId(String s){id = s;}public void setColor(String s){color = s;}

        public String getName(){return name;}public String getId(){return id;}public boolean isSelected(){return selected;}public String getColor(){return color;}
    }

    /**
     * One filter parsed from product_filters. style decides both the layout FilterAdapter shows
     * and how buildProductUrl encodes the filter: "checkbox" and "color" use the selected variant
     * ids, "slider" uses left and right, and "date" uses dateFrom and dateTo.
     */
    public class FilterItem
    {
        String id,name,style,prefix,suffix,extra;
        /**
         * Dates are Unix seconds, multiplied by 1000 before they become Date objects. A dateFrom
         * of 0 means no date has been picked, and the filter is then left out of the URL.
         */
        long defaultMinDate,defaultMaxDate,dateFrom,dateTo;
        /**
         * minValue and maxValue bound the range bar, and left and right hold the chosen values. A
         * value of 0 counts as not chosen: a right value of 0 keeps the slider out of the URL.
         */
        int minValue,maxValue,left,right;
        /**
         * Step that finalValue rounds the chosen slider values up to; 0 turns the step off.
         */
        double roundTo;

        /**
         * Filled with the reply's selected variants first, followed by the unselected ones.
         */
        ArrayList<FilterVariant> variants = new ArrayList<>();

        public void setExtra(String s){extra = s;}public void setName(String s){name = s;}public void setId(String s){id = s;}
        public void setStyle(String s){style = s;}public void setPrefix(String s){prefix = s;}public void setSuffix(String s){suffix = s;}

        public String getExtra(){return extra;}public String getName(){return name;}public String getId(){return id;}

        public String getStyle(){return style;}public String getPrefix(){return prefix;}public String getSuffix(){return suffix;}

        public int getMaxValue(){return maxValue;}public int getMinValue(){return minValue;}public int getRight(){return right;}public int getLeft(){return left;}

        public long getDefaultMaxDate(){return defaultMaxDate;}public long getDefaultMinDate(){return defaultMinDate;}
        public long getDateTo(){return dateTo;}public long getDateFrom(){return dateFrom;}

        public void setMaxValue(int i){maxValue = i;}public void setMinValue(int i){minValue = i;}
        public void setRight(int i){right = i;}public void setLeft(int i){left = i;}

        public void setRoundTo(double d){roundTo = d;}

        public void setDefaultMaxDate(long l){defaultMaxDate = l;}public void setDefaultMinDate(long l){defaultMinDate = l;}
        public void setDateTo(long l){dateTo = l;}public void setDateFrom(long l){dateFrom = l;}

        /**
         * Stores the list itself, not a copy, so edits made through VariantAdapter land in this
         * item.
         */
        public void setVariants(ArrayList<FilterVariant> ff){variants = ff;}
        public ArrayList<FilterVariant> getVariants(){return variants;}

    }

    ArrayList<KeyValue> tcItems = new ArrayList<>();

    /**
     * Mode text from the launching intent, sent unchanged as the mode query parameter. An intent
     * without it gives "mode=".
     */
    String mode = "";
    /**
     * Title from the last reply that had one. onPostExecute replaces titleText only when this is
     * not empty.
     */
    String pageTitle = "";
    /**
     * When true, setFilterLabel leaves out the category caption.
     */
    boolean categoryPreset = false;

    /**
     * Filled by buildSortOptions and passed by reference to SortAdapter.
     */
    ArrayList<SortOption> sortOptions = new ArrayList<>();

    /**
     * Next page number to request. fetchProducts resets it to 1, and a full page in onPostExecute
     * advances it by one.
     */
    int page = 1;
    /**
     * Page size sent to the server and also used to detect the last page. After page 2 the list is
     * expected to hold 40 rows, and fewer rows set noMorePages.
     */
    int itemsPerPage = 20;

    /**
     * Filters from the last reply that contained product_filters. FilterAdapter edits these
     * objects in place, and buildProductUrl reads them.
     */
    ArrayList<FilterItem> filters = new ArrayList<>();

    /**
     * Empty values leave sort_by and sort_order out of the URL, so the server's own order applies.
     */
    String sortBy = "";
    String sortOrder = "";

    LinearLayout filterButton;

    ImageView gridButton,listButton;
    RecyclerView itemList;

    LinearLayout noItemLayout;
    TextView noItemText;
    TextView titleText;

    TextView sortText,filterText;

    /**
     * The same list object is handed to ProductAdapter. The tasks therefore change it with clear
     * and addAll and then call notifyDataSetChanged, instead of giving the adapter a new list.
     */
    ArrayList<ProductModel> products = new ArrayList<>();

    /**
     * Hex colours filled in resetAndReload from the other_colour resources.
     */
    ArrayList<String> colorHexes = new ArrayList<>();

    /**
     * Picks the layout in applyLayoutMode. resetAndReload sets it back to true, so each resume
     * starts in grid mode.
     */
    boolean gridMode = false;

    EditText searchBar;
    ImageView searchButton;

    /**
     * Keyword sent as q. It starts from the intent extra keyword_search and is replaced by
     * onSearchSubmitted.
     */
    String searchKeyword = "";

    /**
     * Runs AgentChecker only when the stored agent is neither empty nor "null", the default
     * getString returns when the key is missing.
     */
    private void loginAgent(){

        SharedPreferences loginUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        String ag = loginUser.getString("agent","null");

        if(!ag.equals("") && !ag.equals("null")){
            new AgentChecker().check(context);
        }

    }

    /**
     * Builds the filter sheet from ec_popup_filter and fills it with FilterAdapter over the shared
     * filters list. The adapter is given the dialog so its done buttons can dismiss it before
     * calling fetchProducts.
     */
    final void showFilterDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_filter, null);

        RelativeLayout topLayout = dialogView.findViewById(R.id.title_layout);
        TextView tvTitle = dialogView.findViewById(R.id.txtBigTitle);

        Button btnBack = dialogView.findViewById(R.id.exitBtn);
        RecyclerView rvOptionList = dialogView.findViewById(R.id.rv_list);
        ImageView imgFilterDeco = dialogView.findViewById(R.id.img_filter_deco);

        ScrollView mainScroller = dialogView.findViewById(R.id.scrollView);

        GradientDrawable rdTopLeft = new GradientDrawable();
        rdTopLeft.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners of the header are rounded by 30px.
        rdTopLeft.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        rdTopLeft.setColor(Color.parseColor(toolbarColor));
        topLayout.setBackgroundDrawable(rdTopLeft);

        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(resources.getString(R.string.filter));

        // The window settings below turn this plain Dialog into a bottom sheet: full width, bottom
        // gravity, and a transparent background so the rounded header corners show.
        Dialog mBottomSheetDialog = new Dialog(context);

        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the dialog's other window attributes, so only the width changes when they
        // are set back.
        lp.copyFrom(mBottomSheetDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mBottomSheetDialog.getWindow().setAttributes(lp);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        SharedPreferences rez = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        rez.getInt("Width", 700);
        int defHeight = 1800;
        // The sheet height is 70% of the stored screen height. With no stored value it falls back
        // to 1800, which gives 1260 pixels.
        int modalY = rez.getInt("Height",defHeight);

        int mH = (int)(modalY * 0.7);
        System.out.println(" kfsfklshsf "+mH+" "+mainScroller.getMeasuredHeight());

        mainScroller.measure(0,0);
        int sH = mainScroller.getMeasuredHeight();

        rvOptionList.setLayoutManager(new LinearLayoutManager(context));
        rvOptionList.setAdapter(new FilterAdapter(context, filters,mBottomSheetDialog));

        // More than three filters get a scroller fixed at mH and no decoration image. With three
        // or fewer, the scroller keeps its layout height and the image is shown.
        if(filters.size() > 3) {
            imgFilterDeco.setVisibility(View.GONE);
            mainScroller.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mH));
        }
        else {
            imgFilterDeco.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Builds the sort sheet from ec_popup_product_sort with one chip per entry in sortOptions.
     * Choosing a chip is handled in SortAdapter.
     */
    final void showSortDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_product_sort, null);

        RelativeLayout topLayout = dialogView.findViewById(R.id.title_layout);
        TextView tvTitle = dialogView.findViewById(R.id.txtBigTitle);

        Button btnBack = dialogView.findViewById(R.id.exitBtn);
        RecyclerView rvOptionList = dialogView.findViewById(R.id.rv_theme);

        GradientDrawable rdTopLeft = new GradientDrawable();
        rdTopLeft.setShape(GradientDrawable.RECTANGLE);
        rdTopLeft.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        rdTopLeft.setColor(Color.parseColor(toolbarColor));
        topLayout.setBackgroundDrawable(rdTopLeft);

        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(resources.getString(R.string.filter_sort_title));

        Dialog mBottomSheetDialog = new Dialog(context);

        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBottomSheetDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mBottomSheetDialog.getWindow().setAttributes(lp);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // The horizontal grid gets a third of the option count as rows, using integer division.
        // The six options from buildSortOptions give 2 rows of three columns. Fewer than three
        // options give 0, which is raised to 1.
        int itemAmount = (sortOptions.size()/3);
        if(itemAmount == 0)itemAmount = 1;

        StaggeredGridLayoutManager oLayoutManager = new StaggeredGridLayoutManager(itemAmount,StaggeredGridLayoutManager.HORIZONTAL);
        // Lets the grid move items between spans to close gaps left by chips of different widths.
        oLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        rvOptionList.setLayoutManager(oLayoutManager);
        rvOptionList.setAdapter(new SortAdapter(context, sortOptions, mBottomSheetDialog));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Adapter for the sort chips. Picking one stores its field and order in the activity, updates
     * sortText, closes the sheet and reloads from page 1.
     */
    public class SortAdapter extends  RecyclerView.Adapter<EC_Product_BySearch.SortAdapter.SortHolder> {
        final EC_Product_BySearch screen = EC_Product_BySearch.this;

        Context context;
        ArrayList<SortOption> options;
        Dialog dialog;

        public SortAdapter(Context context, ArrayList<SortOption> options,Dialog dialog){

            this.context = context;
            this.options = options;
            this.dialog = dialog;

        }

        @Override
        public EC_Product_BySearch.SortAdapter.SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View layout = LayoutInflater.from(context).inflate(R.layout.ec_cv_sort, parent, false);

            EC_Product_BySearch.SortAdapter.SortHolder rcv = new EC_Product_BySearch.SortAdapter.SortHolder(layout);

            return rcv;

        }

        @Override
        public void onBindViewHolder(EC_Product_BySearch.SortAdapter.SortHolder holder, final int position) {

            // The option is captured per bind, so the listener ignores the position it receives
            // and uses this object.
            final SortOption option = options.get(position);

            holder.label.setText(option.getLabel());

            holder.setListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {

                    // sortBy and sortOrder are set before fetchProducts, because ProductFetchTask
                    // reads them through buildProductUrl.
                    sortBy = option.getField();
                    sortOrder = option.getOrder();

                    setFilterLabel(sortText,"sort",option.getLabel(),true);

                    dialog.dismiss();
                    fetchProducts();

                }
            });

        }

        @Override
        public int getItemCount() {

            return options.size();
        }

        /**
         * Holder for one chip. Each bind replaces its listener, and a click passes the holder's
         * layout position to that listener.
         */
        public class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            SelectionListener listener;
            LinearLayout itemLayout;
            TextView label;

            public SortHolder(View itemView) {

                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                label = itemView.findViewById(R.id.txtItem);

                GradientDrawable gdOption = new GradientDrawable();
                gdOption.setShape(GradientDrawable.RECTANGLE);
                gdOption.setCornerRadii(new float[]{15,15,15,15,15,15,15,15});
                // Outlines each chip with a 2px border in primaryColor and rounds all corners by
                // 15px.
                gdOption.setStroke(2, Color.parseColor(primaryColor));
                itemLayout.setBackgroundDrawable(gdOption);

                itemView.setOnClickListener(this);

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
     * Clears sortOptions first, so calling it again adds no duplicates, then adds six fixed
     * options in display order. The field and order strings are sent to the server as they are;
     * only the labels come from localized resources.
     */
    public void buildSortOptions(){

        sortOptions.clear();

        EC_Product_BySearch.SortOption optionRecent = new EC_Product_BySearch.SortOption();
        optionRecent.setField("timestamp");
        optionRecent.setOrder("desc");
        optionRecent.setLabel(resources.getString(R.string.sort_timestamp_desc));
        sortOptions.add(optionRecent);

        EC_Product_BySearch.SortOption optionNameAscending = new EC_Product_BySearch.SortOption();
        optionNameAscending.setField("product");
        optionNameAscending.setOrder("asc");
        optionNameAscending.setLabel(resources.getString(R.string.sort_product_name_asc));
        sortOptions.add(optionNameAscending);

        EC_Product_BySearch.SortOption optionNameDescending = new EC_Product_BySearch.SortOption();
        optionNameDescending.setField("product");
        optionNameDescending.setOrder("desc");
        optionNameDescending.setLabel(resources.getString(R.string.sort_product_name_desc));
        sortOptions.add(optionNameDescending);

        EC_Product_BySearch.SortOption optionPriceAscending = new EC_Product_BySearch.SortOption();
        optionPriceAscending.setField("price");
        optionPriceAscending.setOrder("asc");
        optionPriceAscending.setLabel(resources.getString(R.string.sort_price_asc));
        sortOptions.add(optionPriceAscending);

        EC_Product_BySearch.SortOption optionPriceDescending = new EC_Product_BySearch.SortOption();
        optionPriceDescending.setField("price");
        optionPriceDescending.setOrder("desc");
        optionPriceDescending.setLabel(resources.getString(R.string.sort_price_desc));
        sortOptions.add(optionPriceDescending);

        EC_Product_BySearch.SortOption optionPopular = new EC_Product_BySearch.SortOption();
        optionPopular.setField("popularity");
        optionPopular.setOrder("desc");
        optionPopular.setLabel(resources.getString(R.string.sort_popularity));
        sortOptions.add(optionPopular);

    }

    /**
     * Switches itemList between a 2-column grid and a list. productAdapter must already exist,
     * which resetAndReload ensures. The old scroll listener is removed before a new one is added,
     * so a single listener drives paging. setAdapter is called again so cached holders are dropped
     * and new ones inflate the layout for the new mode.
     */
    public void applyLayoutMode(){

        // onCreateViewHolder reads this flag, so it has to be set before the adapter is
        // reattached.
        productAdapter.gridMode = gridMode;

        if(scrollListener != null){
            itemList.removeOnScrollListener(scrollListener);
        }

        if(gridMode){

            // The scroll listener is built around the same manager that is set on the list.
            gridLayoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(gridLayoutManager);
            itemList.setLayoutManager(gridLayoutManager);
            itemList.setAdapter(productAdapter);
            itemList.addOnScrollListener(scrollListener);

            // Segmented toggle. The active button gets a black icon on white and the inactive one
            // a mid-grey icon on grey. The left button's radii round only its left corners, and
            // the right button's only its right corners.
            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            ImageViewCompat.setImageTintList(listButton,ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

            GradientDrawable dLeft= new GradientDrawable();
            dLeft.setShape(GradientDrawable.RECTANGLE);
            dLeft.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            dLeft.setColor(getResources().getColor(R.color.white));
            dLeft.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(dLeft);

            GradientDrawable dRight= new GradientDrawable();
            dRight.setShape(GradientDrawable.RECTANGLE);
            dRight.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            dRight.setColor(getResources().getColor(R.color.grey_carara));
            dRight.setStroke(1,getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(dRight);

        }
        else{

            linearLayoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(linearLayoutManager);
            itemList.setLayoutManager(linearLayoutManager);
            itemList.setAdapter(productAdapter);
            itemList.addOnScrollListener(scrollListener);

            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(listButton,ColorStateList.valueOf(getResources().getColor(R.color.black)));

            GradientDrawable dLeft= new GradientDrawable();
            dLeft.setShape(GradientDrawable.RECTANGLE);
            dLeft.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            dLeft.setColor(getResources().getColor(R.color.grey_carara));
            dLeft.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(dLeft);

            GradientDrawable dRight= new GradientDrawable();
            dRight.setShape(GradientDrawable.RECTANGLE);
            dRight.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            dRight.setColor(getResources().getColor(R.color.white));
            dRight.setStroke(1,getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(dRight);

        }

        // Set after the new listener is created. The retry listener is handed this activity.
        scrollListener.setLoadMoreListener(new SearchRetryListener(EC_Product_BySearch.this));

    }

    /**
     * Reads the intent extras, login state, theme colours and country settings before the views
     * that use them are styled, then binds the views and their click handlers. No products are
     * loaded here; onResume does that through resetAndReload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ec_product_bysearch);

        context = EC_Product_BySearch.this;

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // Both extras default to empty strings when missing.
            mode = extras.getString("mode","");
            searchKeyword = extras.getString("keyword_search","");
        }

        /* login status */
        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");

        Log.d("status", status);

        SharedPreferences loginUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        agent = loginUser.getString("agent","null");

        /* retrieve theme setting */
        SharedPreferences theme = getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE);
        // Each colour key defaults to the text "null" when AppColorTheme has no value for it;
        // transparency defaults to 0.
        primaryColor = theme.getString("primary","null");
        secondaryColor = theme.getString("secondary","null");
        tertiaryColor = theme.getString("tertiary","null");
        quaternaryColor = theme.getString("quaternary","null");
        quinaryColor = theme.getString("quinary","null");
        buttonColor = theme.getString("button","null");
        titleColor = theme.getString("title","null");
        dashboardColor = theme.getString("dashboard","null");
        navTopColor = theme.getString("nav_top","null");
        logoColor = theme.getString("logo","null");
        iconColor = theme.getString("icon","null");
        toolbarColor = theme.getString("toolbar","null");
        transparency = theme.getInt("transparent",0);

        /* country setting */
        loadCountrySettings();

        // navTopColor must already have been read, since it is parsed here.
        Toolbar mainToolbar = findViewById(R.id.toolbar);
        mainToolbar.setBackgroundColor(Color.parseColor(navTopColor));
        mainToolbar.setTitle("");

        setSupportActionBar(mainToolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle's drawer icon is turned off right after syncing, so the right drawer is
        // opened from the menuRight item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        /* apply chosen language */
        SharedPreferences langPrefs = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);
        // Defaults to "en". Every localized string set below comes from the resources built for
        // this language.
        language = langPrefs.getString("language","en");

        String defLang = LocaleHelper.getLanguage(context);

        if(defLang.equalsIgnoreCase(language));
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources(); // localized resources

        /* localize the textes */
        backLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(resources.getString(R.string.back));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // Pans the window instead of resizing it when the keyboard opens over the search bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // bind components
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        titleText = findViewById(R.id.txtTitle);
        itemList = findViewById(R.id.rv_item);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        sortText = findViewById(R.id.txtSort);
        filterText = findViewById(R.id.txtFilter);

        filterButton = findViewById(R.id.btn_filter);

        gridButton = findViewById(R.id.imgViewGrid);
        listButton = findViewById(R.id.imgViewList);

        searchBar = findViewById(R.id.etSearchBar);
        searchButton = findViewById(R.id.btnSearchKeyword);

        // events
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchSubmitted();
            }
        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key. Enter
                // counts only on its ACTION_DOWN event.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // event is null for keyboard actions. Shift+Enter returns false, so the edit
                    // text handles the key itself.
                    if(event == null || !event.isShiftPressed()) {

                        onSearchSubmitted();
                        return true;

                    }
                }
                return false;
            }
        });

        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button sets the mode first, because applyLayoutMode reads gridMode.
                gridMode = true;
                applyLayoutMode();

            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gridMode = false;
                applyLayoutMode();

            }
        });

        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSortDialog();

            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterDialog();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // menuRight opens the right drawer, or closes it if it is already open. Other items go to
        // the default handling.
        if (id == R.id.menuRight) {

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
     * Runs on first show and on every return to the screen. It rebuilds the drawer menu, runs the
     * agent check when logged in, and reloads the list from page 1 through resetAndReload.
     */
    @Override
    public void onResume() {

        super.onResume();

        DrawerMenuController menuController = new DrawerMenuController();
        menuController.init(context, drawerList,additionalDrawerList,status,drawerLayout);

        if(status.equals("1")){
            loginAgent();
        }

        resetAndReload();

    }

    /**
     * A null intent is replaced with one for this screen carrying an empty extras bundle, so the
     * call goes on with a non-null intent.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if (intent == null) {

            intent = new Intent(context, EC_Product_BySearch.class);
            Bundle extras = new Bundle();
            intent.putExtras(extras);
        }

        super.startActivityForResult(intent, requestCode);

    }

    /**
     * Reads store settings from CountrySelection; each defaults to the text "null", which then
     * goes into URLs as it is. It also rereads the chosen language and rebuilds resources, so a
     * language change made elsewhere takes effect on the next resume.
     */
    public void loadCountrySettings(){

        SharedPreferences HttpURLConnectionPrefs = getSharedPreferences("CountrySelection",Context.MODE_PRIVATE);
        companyId = HttpURLConnectionPrefs.getString("company_id","null");
        companyName = HttpURLConnectionPrefs.getString("name","null");
        countryIsoCode = HttpURLConnectionPrefs.getString("country_iso_code","null");
        cartUrl = HttpURLConnectionPrefs.getString("cs_cart_url","null");
        countryFlagUrl = HttpURLConnectionPrefs.getString("country_flag_url","null");
        currency = HttpURLConnectionPrefs.getString("currency","null");
        storeKey = HttpURLConnectionPrefs.getString("skey","null");
        languageCode = HttpURLConnectionPrefs.getString("language_code","null");
        languageName = HttpURLConnectionPrefs.getString("language_name","null");
        languageFlag = HttpURLConnectionPrefs.getString("language_flag","null");

        /* update locale */
        SharedPreferences langPrefs = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);
        language = langPrefs.getString("language","en");

        String defLang = LocaleHelper.getLanguage(context);

        if(defLang.equals(language));
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources(); // localized resources

    }

    /**
     * An empty or blank entry is ignored and the earlier keyword stays. A non-empty one replaces
     * searchKeyword and reloads from page 1 with the current sort and filters.
     */
    public void onSearchSubmitted(){

        String keyword = searchBar.getText().toString().trim();

        if(keyword.length() > 0){
            searchKeyword = keyword;
            fetchProducts();
        }

    }

    /**
     * Resets the screen and reloads page 1. Order matters: settings and resources are reloaded
     * before any text is set, the adapter is recreated before applyLayoutMode attaches it, and
     * fetchProducts runs last so the request uses the rebuilt state.
     */
    public void resetAndReload(){

        loadCountrySettings();

        backText.setText(resources.getString(R.string.back));
        noItemText.setText(resources.getString(R.string.no_result));

        // The store currency text serves as the symbol until a reply's currency_info replaces it.
        currencySymbol = currency;

        titleText.setTextColor(Color.parseColor(primaryColor));
        noItemLayout.setVisibility(View.GONE);

        ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        ImageViewCompat.setImageTintList(listButton,ColorStateList.valueOf(getResources().getColor(R.color.midgrey)));

        // Cleared before the new adapter is created, and the adapter receives this same list.
        products.clear();

        gridMode = true;
        productAdapter = new ProductAdapter(context, products,gridMode);

        sortOptions.clear();

        // set filter label
        setFilterLabel(sortText,"sort","",false);
        filterText.setText(resources.getString(R.string.filter));

        colorHexes.clear();
        // Masking with 0x00ffffff drops the alpha byte, and %06x pads the rest to six lower-case
        // hex digits, so the colour int 0xFF0A0B0C becomes "#0a0b0c".
        colorHexes.add(String.format(java.util.Locale.US,"#%06x", ContextCompat.getColor(EC_Product_BySearch.this, R.color.other_colour1) & 0x00ffffff).toString());
        colorHexes.add(String.format(java.util.Locale.US,"#%06x", ContextCompat.getColor(EC_Product_BySearch.this, R.color.other_colour2) & 0x00ffffff).toString());
        colorHexes.add(String.format(java.util.Locale.US,"#%06x", ContextCompat.getColor(EC_Product_BySearch.this, R.color.other_colour3) & 0x00ffffff).toString());
        colorHexes.add(String.format(java.util.Locale.US,"#%06x", ContextCompat.getColor(EC_Product_BySearch.this, R.color.other_colour4) & 0x00ffffff).toString());
        colorHexes.add(String.format(java.util.Locale.US,"#%06x", ContextCompat.getColor(EC_Product_BySearch.this, R.color.other_colour5) & 0x00ffffff).toString());

        // Kept hidden until a reply returns at least one filter.
        filterButton.setVisibility(View.GONE);

        // Shows the keyword that the next request will send.
        searchBar.setText(searchKeyword);

        buildSortOptions();

        applyLayoutMode();

        fetchProducts();

    }

    /**
     * When active, builds an HTML label with a grey caption and a black value, for example the
     * sort caption followed by ": Price ascending". When inactive, shows only the grey title for
     * the type. An active label whose type is neither "category" nor "sort" gets an empty caption.
     */
    public void setFilterLabel(TextView tvTarget,String type,String label,boolean active){

        if(active){

            String labelSelection = "";

            if(type.equals("category")){

                // With categoryPreset true the caption stays empty, so the label reads ": "
                // followed by the value.
                if(!categoryPreset)labelSelection = resources.getString(R.string.filter_category);

            }
            else if(type.equals("sort")){

                labelSelection = resources.getString(R.string.filter_sort);

            }

            String disp = "<font color=#cacaca>"+labelSelection+": </font>" + " <font color=#000000>"+label+"</font>";

            // Html.fromHtml with a mode flag exists from API 24; older devices use the
            // one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                tvTarget.setText(Html.fromHtml(disp,Html.FROM_HTML_MODE_COMPACT));
            }
            else{
                tvTarget.setText(Html.fromHtml(disp));
            }

        }
        else{

            // Only the inactive branch sets a text colour. The active branch colours its text
            // through the font tags.
            tvTarget.setTextColor(Color.parseColor("#cacaca"));

            if (type.equals("category")) {
                tvTarget.setText(resources.getString(R.string.filter_category_title));
            } else if (type.equals("sort")) {
                tvTarget.setText(resources.getString(R.string.filter_sort_title));
            }

        }

    }

    /**
     * Sort choices, the filter done buttons, searches and resetAndReload all come through here.
     * page goes back to 1 and noMorePages is cleared before ProductFetchTask replaces the rows.
     */
    public void fetchProducts(){

        noMorePages = false;
        page = 1;

        ProductFetchTask productTask = new ProductFetchTask();
        productTask.execute();

    }

    /**
     * Assembles the product request. Sort parameters are added only when set, the filters become
     * one features_hash value, and the keyword is percent-encoded as q.
     */
    public String buildProductUrl(int requestedPage){

        String sortField = "";
        String sortType = "";
        String featureString = "";

        if(!sortBy.isEmpty()){
            sortField = "&sort_by="+sortBy;
        }
        if(!sortOrder.isEmpty()){
            sortType = "&sort_order="+sortOrder;
        }

        /* construct filter string */
        for(int i = 0;i < filters.size();i++){

            // Each filter yields a key. A filter whose key stays empty is left out of
            // features_hash.
            String filterKey = "";
            FilterItem item = filters.get(i);
            String itemId = item.getId();

            /* checkbox & color */
            if(item.getStyle().equals("checkbox") || item.getStyle().equals("color")){

                // Selected variant ids are joined with "-", so variants 12 and 15 selected give
                // "12-15". With none selected the key stays empty.
                for (int j = 0; j < item.getVariants().size(); j++) {

                    FilterVariant vnt = item.getVariants().get(j);

                    if (vnt.isSelected()) {

                        if (filterKey.isEmpty()) {
                            filterKey = filterKey + vnt.getId();
                        } else {
                            filterKey = filterKey + "-" + vnt.getId();
                        }
                    }
                }

            }

            // A slider counts only once its right value is above 0. Left 100, right 500 and extra
            // "USD" give "100-500-USD". The three style checks are separate, so a later match
            // replaces an earlier key.
            if(item.getStyle().equals("slider") && item.getRight() > 0){

                filterKey = item.getLeft()+"-"+item.getRight()+"-"+item.getExtra();

            }

            // A picked date range gives "from-to" in Unix seconds. An unpicked one, with dateFrom
            // 0, is skipped.
            if(item.getStyle().equals("date") && item.getDateFrom() != 0){

                filterKey = item.getDateFrom()+"-"+item.getDateTo();

            }

            if(!filterKey.isEmpty()){

                // Entries are "id-key" joined with "_". Filter 5 with "12-15" and filter 7 with
                // "100-500-USD" give "5-12-15_7-100-500-USD".
                if(featureString.isEmpty())featureString = itemId+"-"+filterKey;
                else featureString = featureString+"_"+itemId+"-"+filterKey;

            }

        }

        if(!featureString.isEmpty()){
            featureString = "&features_hash="+featureString;
        }

        // encode keyword for the query string
        String processedKeyword = Uri.encode(searchKeyword);

        // Uri.encode turns a keyword such as "red shoes" into "red%20shoes", so spaces and
        // reserved characters cannot break the query string. The requested page, page size, sort,
        // filters, store key and language come before it, in that order.
        String url = cartUrl+"/api.php?_d=ProductsExtend&ajax_custom=1&mode="+mode+"&page="+requestedPage+"&items_per_page="+itemsPerPage+sortField+sortType+featureString+"&skey="+storeKey+"&sl="+languageCode;
        url += "&q="+processedKeyword;

        return url;

    }

    /**
     * Styles one variant chip. When active, a hex colour fills the chip and gets a 6px mid-grey
     * ring, other chips get a mid-grey fill, and the text turns white. When inactive, a hex colour
     * fills the chip, other chips get a light grey fill, and the text uses text_colour.
     */
    public void styleToggleButton(boolean active, LinearLayout btnToggle, String hexColor, TextView txtLabel){

        if(active){

            GradientDrawable gdBackground = new GradientDrawable();
            gdBackground.setShape(GradientDrawable.RECTANGLE);
            gdBackground.setCornerRadius(5);

            if(hexColor.startsWith("#")){
                gdBackground.setStroke(6, getResources().getColor(R.color.midgrey));
                gdBackground.setColor(Color.parseColor(hexColor));
            }
            else{
                gdBackground.setColor(getResources().getColor(R.color.midgrey));
            }

            btnToggle.setBackgroundDrawable(gdBackground);

            txtLabel.setTextColor(getResources().getColor(R.color.white));

        }
        else{

            GradientDrawable gdBackground = new GradientDrawable();
            gdBackground.setShape(GradientDrawable.RECTANGLE);
            gdBackground.setCornerRadius(5);

            if(hexColor.startsWith("#")){

                gdBackground.setColor(Color.parseColor(hexColor));

                // A colour starting with "#fff", such as "#ffffff", also gets a 3px grey border,
                // which gives light swatches a visible edge.
                if(hexColor.startsWith("#fff")){
                    gdBackground.setStroke(3, getResources().getColor(R.color.grey_carara));
                }

            }
            else{
                gdBackground.setColor(getResources().getColor(R.color.grey_carara));
            }

            btnToggle.setBackgroundDrawable(gdBackground);

            txtLabel.setTextColor(getResources().getColor(R.color.text_colour));

        }

    }

    /**
     * Loads page 1 and replaces the product list. doInBackground does the request and the parsing
     * off the main thread and writes its results into task fields, filters and the currency
     * fields. onPostExecute runs on the main thread and updates the list, the paging state, the
     * filter button and the title.
     */
    public class ProductFetchTask extends AsyncTask<String, String, String> {

        /**
         * isError and msg carry the outcome to onPostExecute. response_str keeps the raw reply for
         * showSessionNotifications.
         */
        ProgressDialog progressDialog;
        boolean isError = false;
        String msg="";
        String httpMethod="";
        String response_str = "";
        ArrayList<ProductModel> fetched = null;

        @Override
        protected void onPreExecute() {

            // The progress dialog cannot be cancelled and stays until onPostExecute dismisses it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The default credentials come from a string resource. A logged-in user's stored agent
            // token replaces them.
            String userauth = getResources().getString(R.string.protocol_auth_default);

            if(status.equals("1")){
                SharedPreferences loginUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
                userauth = loginUser.getString("agent","null");
            }

            System.out.println("userauth xxxxx ");

            // page is 1 here, since fetchProducts resets it before starting the task.
            String url = buildProductUrl(page);

            try {

                URL urlrequest = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlrequest.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // Basic authentication with the token as user name and an empty password. The
                // token plus ":" is Base64-encoded with NO_WRAP, so the header value has no line
                // break.
                String MyAccountPassword = userauth + ":";
                byte[] MyAccountPasswordByte = Base64.encode(MyAccountPassword.getBytes(), Base64.NO_WRAP);
                String MyAccountPasswordDone = new String(MyAccountPasswordByte);

                urlConnection.addRequestProperty("Authorization", "Basic " + MyAccountPasswordDone);

                // getResponseCode sends the request. An IOException thrown here skips the
                // assignment of fetched, which stays null, so onPostExecute keeps the rows already
                // shown.
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Products are cleared before the reply is read, so a failed request also empties
                // the list data once the task finishes.
                fetched = new ArrayList<>();

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    isError = true;
                    // This localized no_result text also works as a marker: onPostExecute compares
                    // msg against it to tell an HTTP failure from other errors.
                    msg =  resources.getString(R.string.no_result);
                }
                else {
                    // Lines are appended without separators, which makes no difference to the JSON
                    // parse.
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    in.close();

                    // PRINT RESPONSE RESULT
                    System.out.println(stringBuilder.toString());

                    response_str = stringBuilder.toString();

                    try {

                        JSONObject obj = new JSONObject(response_str);

                        // currency_info is optional. Once it is present, "symbol", "after" and
                        // "thousands_separator" are read with getString, so a missing key throws
                        // and aborts the whole parse. currencyBefore and commaSeparator are set
                        // again from each reply.
                        if(obj.has("currency_info")){
                            JSONObject japan_currency = obj.getJSONObject("currency_info");

                            currencySymbol = japan_currency.getString("symbol");

                            currencyBefore = true;
                            commaSeparator = false;
                            // Only the text "Y" moves the symbol after the number.
                            if(japan_currency.getString("after").equals("Y")){
                                currencyBefore = false;
                            }

                            if(japan_currency.has("decimals")){
                                decimals = japan_currency.getInt("decimals");
                            }

                            // Only a "," separator turns grouping on; any other separator leaves
                            // it off.
                            if(japan_currency.getString("thousands_separator").equals(",")){
                                commaSeparator = true;
                            }

                        }

                        // Kept in pageTitle, which onPostExecute shows.
                        if(obj.has("title")){

                            pageTitle = obj.getString("title");

                        }

                        // LOAD PRODUCTS
                        if(obj.has("products")){

                            JSONArray jaProducts = obj.getJSONArray("products");

                            // product_id and product are required in each row. A missing one
                            // throws JSONException, which ends the loop and keeps the earlier
                            // rows. The price and discount fields are optional and default to 0.
                            for(int i = 0;i < jaProducts.length();i++){

                                JSONObject jsonObjectProduct = jaProducts.getJSONObject(i);
                                String pid = jsonObjectProduct.getString("product_id");
                                String productName = jsonObjectProduct.getString("product");

                                double fListPrice = 0F;

                                if(jsonObjectProduct.has("list_price"))
                                {
                                    fListPrice = jsonObjectProduct.getDouble("list_price");
                                }

                                double fPrice = 0F;

                                if(jsonObjectProduct.has("price"))
                                {
                                    fPrice = jsonObjectProduct.getDouble("price");
                                }

                                double fBasePrice = 0F;

                                if(jsonObjectProduct.has("base_price"))
                                {
                                    fBasePrice = jsonObjectProduct.getDouble("base_price");
                                }

                                double fListDiscount = 0F;

                                if(jsonObjectProduct.has("list_discount"))
                                {
                                    fListDiscount = jsonObjectProduct.getDouble("list_discount");
                                }

                                double fListDiscountPrc = 0F;

                                if(jsonObjectProduct.has("list_discount_prc"))
                                {
                                    fListDiscountPrc = jsonObjectProduct.getDouble("list_discount_prc");
                                }

                                double fDiscount = 0;

                                if(jsonObjectProduct.has("discount"))
                                {
                                    fDiscount = jsonObjectProduct.getDouble("discount");
                                }

                                double fDiscountPrc = 0F;

                                if(jsonObjectProduct.has("discount_prc"))
                                {
                                    fDiscountPrc = jsonObjectProduct.getDouble("discount_prc");
                                }

                                double fAverageRating = 0F;

                                if(jsonObjectProduct.has("average_rating"))
                                {
                                    // getString turns a JSON null into the text "null". That text
                                    // is checked first, because getDouble would throw on it; such
                                    // a rating stays 0.
                                    String avg = jsonObjectProduct.getString("average_rating");

                                    if(!avg.equals("null")){
                                        fAverageRating = jsonObjectProduct.getDouble("average_rating");
                                    }

                                }

                                int nSalesAmount = 0;

                                if(jsonObjectProduct.has("sales_amount"))
                                {
                                    // Same "null" guard as the rating, so a null sales count stays
                                    // 0.
                                    String sales = jsonObjectProduct.getString("sales_amount");

                                    if(!sales.equals("null")){
                                        nSalesAmount = jsonObjectProduct.getInt("sales_amount");
                                    }

                                }

                                String displaySalesLabel = "";

                                if(jsonObjectProduct.has("display_sales_amount"))
                                {
                                    displaySalesLabel = jsonObjectProduct.getString("display_sales_amount");
                                }

                                boolean hasFreeShipping = false;

                                if(jsonObjectProduct.has("free_shipping"))
                                {
                                    String freeShipping = jsonObjectProduct.getString("free_shipping");

                                    // Only the text "Y" marks free shipping.
                                    if(freeShipping.equals("Y")){
                                        hasFreeShipping = true;
                                    }

                                }

                                /* image */
                                JSONObject jsonObjectImages = jsonObjectProduct.getJSONObject("main_pair");
                                // main_pair.detailed and company are required. A product without
                                // them throws and ends the loop. Products added before it stay in
                                // the list.
                                JSONObject jsonObjectImagesDetailed = jsonObjectImages.getJSONObject("detailed");
                                String imageUrl = jsonObjectImagesDetailed.getString("image_path");

                                int imageX = jsonObjectImagesDetailed.getInt("image_x");
                                int imageY = jsonObjectImagesDetailed.getInt("image_y");

                                /* company */
                                JSONObject jsonObjectCompany = jsonObjectProduct.getJSONObject("company");
                                String cityName = jsonObjectCompany.getString("city");
                                String countryName = jsonObjectCompany.getString("country");

                                /* in wishlist */
                                boolean productInWishlist = false;
                                String wishlistItemId = "";

                                // wishlist is used only when it is a JSON object; any other value
                                // leaves the product out of the wishlist. The whole wishlist is
                                // scanned for every product, and the last matching entry sets the
                                // item id.
                                if(obj.has("wishlist") && obj.get("wishlist") instanceof JSONObject){

                                    JSONObject jsonObjectWishlist = obj.getJSONObject("wishlist");
                                    JSONArray productsWishlist = jsonObjectWishlist.getJSONArray("products");

                                    for(int a = 0;a < productsWishlist.length();a++){

                                        JSONObject itemWishlist = productsWishlist.getJSONObject(a);
                                        String itemId = itemWishlist.getString("product_id");

                                        if(itemId.equals(pid)){
                                            wishlistItemId = itemWishlist.getString("cart_item_id");
                                            productInWishlist = true;
                                        }

                                    }

                                }

                                // All parsed values go into one ProductModel. The defaults of 0,
                                // empty text and false stand for fields the reply left out.
                                ProductModel productModel = new ProductModel();
                                productModel.setProductId(pid);
                                productModel.setName(productName);
                                productModel.setListPrice(fListPrice);
                                productModel.setSalePrice(fPrice);
                                productModel.setBasePrice(fBasePrice);
                                productModel.setListDiscount(fListDiscount);
                                productModel.setListDiscountPercent(fListDiscountPrc);
                                productModel.setDiscount(fDiscount);
                                productModel.setDiscountPercent(fDiscountPrc);
                                productModel.setImagePath(imageUrl);
                                productModel.setImageX(imageX);
                                productModel.setImageY(imageY);
                                productModel.setAverageRating(fAverageRating);
                                productModel.setSalesAmount(nSalesAmount);
                                productModel.setFreeShipping(hasFreeShipping);
                                productModel.setCity(cityName);
                                productModel.setCountry(countryName);
                                productModel.setWishlistItemId(wishlistItemId);
                                productModel.setInWishlist(productInWishlist);
                                productModel.setDisplaySalesAmount(displaySalesLabel);

                                fetched.add(productModel);

                            }

                        }

                        // LOAD FILTERS
                        if(obj.has("product_filters")){

                            JSONArray jaOptions = obj.getJSONArray("product_filters");

                            // Filters are cleared only when the reply has product_filters. A reply
                            // without that key keeps the previous list.
                            filters.clear();

                            for(int a = 0;a < jaOptions.length();a++)
                            {
                                JSONObject objOption = jaOptions.getJSONObject(a);

                                // These five keys are required. A missing one throws, which stops
                                // the filter loop and keeps the filters added so far.
                                String itemId = objOption.getString("filter_id");
                                String itemLabel = objOption.getString("filter");
                                String itemStyle = objOption.getString("filter_style");

                                String itemPrefix = objOption.getString("prefix");
                                String itemSuffix =objOption.getString("suffix");

                                // getString yields "null" for a JSON null, so these checks turn a
                                // null prefix, suffix or style into an empty string.
                                if(itemPrefix.equals("null")){
                                    itemPrefix = "";
                                }

                                if(itemSuffix.equals("null")){
                                    itemSuffix = "";
                                }

                                if(itemStyle.equals("null")){
                                    itemStyle = "";
                                }

                                int itemRangeLeftValue = 0;
                                int itemRangeRightValue = 0;

                                // Slider detection runs only for filters without a style. A
                                // "slider" value of "true" makes the filter a slider. left and
                                // right are read only in this branch, so styled filters keep 0 for
                                // both.
                                if(objOption.has("slider") && itemStyle.isEmpty()){

                                    String isSlider = objOption.getString("slider");

                                    if(isSlider.equals("true")){
                                        itemStyle = "slider";
                                    }

                                    if(objOption.has("left")){
                                        itemRangeLeftValue = objOption.getInt("left");
                                    }
                                    if(objOption.has("right")){
                                        itemRangeRightValue = objOption.getInt("right");
                                    }

                                }

                                // Optional text added as the third part of the slider key in
                                // buildProductUrl.
                                String itemExtra = "";
                                if(objOption.has("extra")){
                                    itemExtra = objOption.getString("extra");
                                }

                                double itemRoundTo  = 0;
                                if(objOption.has("round_to")){
                                    itemRoundTo = objOption.getDouble("round_to");
                                }

                                /* get the lowest & highest values */
                                int itemMinValue = 0;
                                int itemMaxValue = 0;

                                long itemMinDate = 0;
                                long itemMaxDate = 0;

                                // Date filters read min and max as long Unix seconds. Every other
                                // style reads them as ints for the range bar.
                                if(itemStyle.equals("date")){

                                    if(objOption.has("min")){
                                        itemMinDate = objOption.getLong("min");
                                    }

                                    if(objOption.has("max")){
                                        itemMaxDate = objOption.getLong("max");
                                    }

                                }
                                else{

                                    if(objOption.has("min")){
                                        itemMinValue = objOption.getInt("min");
                                    }

                                    if(objOption.has("max")){
                                        itemMaxValue = objOption.getInt("max");
                                    }

                                }

                                // A new list for each filter, since FilterItem stores the list
                                // itself.
                                ArrayList<FilterVariant> filterVariants = new ArrayList<>();
                                filterVariants.clear();

                                // SELECTED VALUES
                                if(objOption.has("selected_variants")){

                                    // Variants the server reports as chosen are added first and
                                    // marked selected, so a refetch keeps the earlier choices
                                    // marked.
                                    JSONArray jaItems = objOption.getJSONArray("selected_variants");

                                    for(int z = 0;z < jaItems.length();z++){

                                        JSONObject jsonObjectItem = jaItems.getJSONObject(z);

                                        String valLabel = jsonObjectItem.getString("variant");
                                        String valId = jsonObjectItem.getString("variant_id");
                                        String valColor = jsonObjectItem.getString("color");

                                        if(valColor.equals("null")){
                                            valColor = "";
                                        }

                                        // Any variant whose colour starts with "#" switches the
                                        // whole filter to the "color" style, even if its
                                        // filter_style was "checkbox".
                                        if(valColor.startsWith("#")){
                                            itemStyle = "color";
                                        }

                                        FilterVariant vnt = new FilterVariant();
                                        vnt.setName(valLabel);
                                        vnt.setId(valId);
                                        vnt.setSelected(true);
                                        vnt.setColor(valColor);

                                        filterVariants.add(vnt);

                                    }

                                }

                                // The remaining variants follow, marked unselected. A variant
                                // present in both arrays is added twice, once in each state.
                                if(objOption.has("variants")){

                                    JSONArray jaItems = objOption.getJSONArray("variants");

                                    for(int z = 0;z < jaItems.length();z++){

                                        JSONObject jsonObjectItem = jaItems.getJSONObject(z);

                                        String valLabel = jsonObjectItem.getString("variant");
                                        String valId = jsonObjectItem.getString("variant_id");
                                        String valColor = jsonObjectItem.getString("color");

                                        if(valColor.equals("null")){
                                            valColor = "";
                                        }

                                        if(valColor.startsWith("#")){
                                            itemStyle = "color";
                                        }

                                        FilterVariant vnt = new FilterVariant();
                                        vnt.setName(valLabel);
                                        vnt.setId(valId);
                                        vnt.setSelected(false);
                                        vnt.setColor(valColor);

                                        filterVariants.add(vnt);

                                    }

                                }

                                /* hide a slider filter whose lowest and highest values are equal */
                                boolean shouldShow = true;

                                // The check runs only for filters that carry a "slider" key;
                                // others are kept whatever their range. Date filters compare their
                                // dates, and other filters their int bounds.
                                if(objOption.has("slider")){

                                    if(itemStyle.equals("date")){
                                        if(itemMinDate == itemMaxDate){
                                            shouldShow = false;
                                        }
                                        else{
                                            shouldShow = true;
                                        }
                                    }
                                    else{
                                        if(itemMinValue == itemMaxValue){
                                            shouldShow = false;
                                        }
                                        else{
                                            shouldShow = true;
                                        }
                                    }

                                }

                                if(shouldShow){

                                    // Each kept filter takes left and right from the reply and
                                    // starts with dateFrom and dateTo at 0, so a date picked in
                                    // the previous list is not carried over.
                                    FilterItem item = new FilterItem();
                                    item.setId(itemId);
                                    item.setName(itemLabel);
                                    item.setStyle(itemStyle);
                                    item.setPrefix(itemPrefix);
                                    item.setSuffix(itemSuffix);
                                    item.setExtra(itemExtra);
                                    item.setRoundTo(itemRoundTo);
                                    item.setMinValue(itemMinValue);
                                    item.setMaxValue(itemMaxValue);
                                    item.setDefaultMinDate(itemMinDate);
                                    item.setDefaultMaxDate(itemMaxDate);
                                    item.setLeft(itemRangeLeftValue);
                                    item.setRight(itemRangeRightValue);
                                    item.setVariants(filterVariants);
                                    filters.add(item);

                                    System.out.println(" gkjslghghskgjsgnsjgn BBBBB "+itemLabel+" "+itemMaxValue+" "+itemMinValue);

                                }

                            }

                        }

                    } catch (JSONException e) {

                        // The exception message and the raw body both go into the dialog text.
                        Log.e("error","cannot fetch data 0"+e);
                        isError = true;
                        msg = e.getMessage() + " \n " + stringBuilder.toString();

                    }

                }

            }
            catch (IOException e) {

                Log.e("error","cannot fetch data 1"+e);

                isError = true;
                msg = e.getMessage();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

            // Dismissed first, whatever the outcome.
            progressDialog.dismiss();

            // fetched stays null only when an IOException came before the response code was read.
            // In every other case the list is replaced, even by an empty one.
            if(fetched != null){
                products.clear();
                products.addAll(fetched);
                productAdapter.notifyDataSetChanged();
            }

            // A non-200 reply stores the no_result text as msg. That case falls through to the
            // normal path, so the message and the empty-list layout are both shown. Any other
            // error shows only the dialog and leaves the page and filter button untouched.
            if(isError && !msg.startsWith(resources.getString(R.string.no_result))){
                showMessage(msg);
            }
            else {

                if(!httpMethod.equals("login")){

                    if(msg.startsWith(resources.getString(R.string.no_result))){

                        showMessage(msg);

                    }

                    // The paging, filter button and title steps below run after a successful reply
                    // and also after a non-200 reply.
                    productAdapter.notifyDataSetChanged();

                    if(products.size() > 0){
                        noItemLayout.setVisibility(View.GONE);
                    }
                    else{
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    // A full page means more rows may follow. On page 1, 20 rows is not below 20,
                    // so the listener is reset and page becomes 2; 15 rows would set noMorePages
                    // instead.
                    int currentLength = (itemsPerPage * page);

                    System.out.println(" PAGE "+page+" --- "+currentLength);

                    if(products.size() < currentLength){

                        noMorePages = true;

                    }
                    else{
                        scrollListener.resetLoading();
                        page += 1;
                    }

                    // Shows the filter button when the rebuilt filters list has entries, and hides
                    // it otherwise.
                    if(filters.size() > 0){
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        filterButton.setVisibility(View.GONE);
                    }

                    // update title if necessary
                    if(!pageTitle.equals("")){
                        titleText.setText(pageTitle);
                    }

                    // Mode "" gives a snackbar without an action button.
                    showSessionNotifications(response_str,"");

                }

            }

        }

    }

    /**
     * Collects the session notifications from a reply and shows them joined in one snackbar. A
     * reply without a session object throws; the exception is caught and sets the error flag, so
     * nothing is shown.
     */
    public void showSessionNotifications(String response,String mode){

        // show notifications
        boolean error = false;
        ArrayList<String> notifications = new ArrayList<String>();

        try {

            JSONObject jsonObjectRoot = new JSONObject(response);
            JSONObject jsonObjectSession = jsonObjectRoot.getJSONObject("session");

            notifications.clear();

            if(jsonObjectSession.has("notifications")){

                JSONArray jaNotifications = jsonObjectSession.getJSONArray("notifications");

                System.out.println(" skfjskjgsfdfgdgdfgdgghs "+jaNotifications);

                for(int a = 0;a < jaNotifications.length();a++){

                    JSONObject jsonObjectNotification = jaNotifications.getJSONObject(a);

                    String notificationType = jsonObjectNotification.getString("type");

                    String title = "";

                    if(jsonObjectNotification.has("title")){
                        title = jsonObjectNotification.getString("title");
                    }

                    String message = jsonObjectNotification.getString("message");

                    // Types "N" and "W" show the message alone. Other types combine the title and
                    // the message.
                    if(notificationType.equals("N") || notificationType.equals("W")){

                        notifications.add(message);

                    }
                    else{

                        // An empty message shows the title, and an empty title shows the message.
                        // With both present the result is "title : message", for example "Error :
                        // Out of stock".
                        if(message.equals("")){
                            notifications.add(title);
                        }
                        else if(title.equals("")){
                            notifications.add(message);
                        }
                        else{
                            notifications.add(title+" : "+message);
                        }

                    }

                }

            }

        }
        catch (JSONException e) {

            Log.e("error","cannot fetch data 0"+e);
            error = true;
            String msg = e.getMessage() + " \n " + response;

        }

        String joinedText = "";

        if(!error && notifications.size() > 0)
        {
            int finalPosition = notifications.size() - 1;

            // Bold tags become line breaks, and notifications are joined with "\n": "A" and
            // "<b>B</b>" give "A\n\nB\n". The replace runs on the whole text after each append;
            // tags already replaced are not found again.
            for(int a = 0;a < notifications.size();a++)
            {
                joinedText += notifications.get(a);

                joinedText = joinedText.replace("<b>","\n");
                joinedText = joinedText.replace("</b>","\n");

                if(a != finalPosition)
                {
                    joinedText += "\n";
                }
            }

            // Shown only when parsing succeeded and at least one notification was found.
            showSnackbar(joinedText,mode,response);

        }

    }

    /**
     * The "cart" and "wishlist" modes add an action button with a localized label; any other mode
     * gives a plain snackbar. The text is recoloured with titleColor, allowed to wrap over several
     * lines, and kept in its original case.
     */
    public void showSnackbar(String joinedText, String mode, String response){

        Snackbar snackbar = null;

        if(mode.equals("cart")){

            snackbar = Snackbar.make(coordinatorLayout, joinedText, Snackbar.LENGTH_LONG);
            snackbar.setAction(resources.getString(R.string.view_cart), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
        else if(mode.equals("wishlist")){

            snackbar = Snackbar.make(coordinatorLayout, joinedText, Snackbar.LENGTH_LONG);
            snackbar.setAction(resources.getString(R.string.wishlist), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
        else{
            snackbar = Snackbar.make(coordinatorLayout, joinedText, Snackbar.LENGTH_LONG);
        }

        // Changing message text color
        View sbView = snackbar.getView();
        // snackbar_text and snackbar_action are the ids the Material library uses for its snackbar
        // views.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));

        textView.setSingleLine(false);
        textView.setAllCaps(false);

        // action button text
        TextView actionText = sbView.findViewById(R.id.snackbar_action);
        actionText.setAllCaps(false);

        snackbar.show();

    }

    /**
     * Builds a progress dialog that cannot be cancelled and has a custom layout. show() runs
     * before setContentView because the dialog installs its own content when first shown, and
     * setting the layout afterwards replaces that content. A BadTokenException, raised when the
     * window cannot be added, is ignored and the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {

        ProgressDialog dialog = new ProgressDialog(context);

        try {

            dialog.show();

        } catch (WindowManager.BadTokenException e) {}

        dialog.setCancelable(false);

        // A transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;

    }

    /**
     * Adds a product to the wishlist or removes an entry from it with a POST to WishlistExtend.
     * add picks the action, pid is the product id, and wid is the wishlist cart_item_id used for
     * removal.
     */
    public class WishlistTask extends AsyncTask<String, String, String> {

        boolean isError = false;
        String msg="";
        String action="";
        String response_str ="";

        boolean add;
        String pid;
        String wid;

        public WishlistTask(boolean add, String pid, String wid){

            this.add = add;
            this.pid = pid;
            this.wid = wid;

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences loginUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String ag = loginUser.getString("agent","null");

            String userauth = getResources().getString(R.string.protocol_auth_default);

            // A logged-in user keeps the stored agent token; otherwise the default credentials
            // from resources are used.
            if(!status.equals("1")){
                ag = userauth;
            }

            System.out.println("userauth xxxxx ");

            String param1 = "&product_id="+pid;
            String postData;

            // Adding sends the product id with amount 1. Removing sends the cart_item_id with
            // mode=delete.
            if(add){
                postData = "&product_id="+pid+"&amount=1";
            }
            else{
                postData = "&cart_item_id="+wid+"&mode=delete";
            }

            // Content-Length is the body's UTF-8 byte count.
            int postDataLength = postData.getBytes(Charset.forName("UTF-8")).length;

            String url = cartUrl+"/api.php?_d=WishlistExtend&ajax_custom=1&skey="+storeKey+"&sl="+languageCode;

            try {

                URL urlrequest = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlrequest.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                connection.setDoInput(true);

                String MyAccountPassword = ag + ":";
                byte[] MyAccountPasswordByte = Base64.encode(MyAccountPassword.getBytes(), Base64.NO_WRAP);
                String MyAccountPasswordDone = new String(MyAccountPasswordByte);

                connection.addRequestProperty("Authorization", "Basic " + MyAccountPasswordDone);

                // Send post request
                connection.setDoOutput(true);
                // setDoOutput has to come before getOutputStream. Writing and closing the stream
                // sends the body.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);

                // Only HTTP 200 is parsed; any other code is reported as "Bad Request".
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    // print result
                    System.out.println(response.toString());

                    response_str = response.toString();

                    try {

                        JSONObject obj = new JSONObject(response_str);

                        // wishlist_is_empty is a required key, and a "true" value in any case
                        // skips parsing. Otherwise the entry matching pid gives its cart_item_id,
                        // which is copied into every product row that has that id.
                        if(!obj.getString("wishlist_is_empty").equalsIgnoreCase("true") && obj.has("wishlist")){

                            System.out.println(" ksldjslkfjldskfg>>>>>>>>>> "+obj.getString("wishlist"));

                            JSONArray jaItems = obj.getJSONObject("wishlist").getJSONArray("products");

                            for(int a = 0;a < jaItems.length();a++){

                                JSONObject jsonObjectWishlistItem = jaItems.getJSONObject(a);
                                String wishlistProductId = jsonObjectWishlistItem.getString("product_id");

                                if(wishlistProductId.equals(pid)){

                                    wid = jsonObjectWishlistItem.getString("cart_item_id");

                                    // attach the wishlist id to the matching product
                                    for(int z = 0;z < products.size();z++){

                                        ProductModel itemModel = products.get(z);

                                        if(itemModel.getProductId().equals(wishlistProductId)){
                                            itemModel.setWishlistItemId(wid);
                                        }

                                    }

                                }

                            }

                        }

                    } catch (JSONException e) {

                        Log.e("error","cannot fetch data 0"+e);
                        isError = true;
                        msg = e.getMessage() + " \n " + response.toString();

                    }

                }
                else { //failed

                    isError = true;
                    msg = "Bad Request";

                }

            }
            catch (IOException e) {

                Log.e("error","cannot fetch data 1"+e);

                isError = true;
                msg = e.getMessage();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

            // Errors go to an alert dialog. Otherwise the reply's notifications appear in a
            // snackbar with the wishlist action.
            if(isError){
                showMessage(msg);
            }
            else {

                if(action.equals("login")){
                    loginAgent();
                }
                else{
                    showSessionNotifications(response_str,"wishlist");
                }

            }

        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Binds ProductModel rows to card holders. gridMode picks the inflated layout and is set by
     * applyLayoutMode before the adapter is reattached. Prices go through the activity's
     * formatPrice.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
        final EC_Product_BySearch outer = EC_Product_BySearch.this, screen = EC_Product_BySearch.this;

        Context context;
        ArrayList<ProductModel> products;
        boolean gridMode;

        public ProductAdapter(Context context, ArrayList<ProductModel> products,boolean gridMode){

            this.context = context;
            this.products = products;
            this.gridMode = gridMode;

        }

        @Override
        public EC_Product_BySearch.ProductAdapter.ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View layout = null;

            // Grid and list modes inflate different card layouts. The choice is made when a holder
            // is created, which is why applyLayoutMode reattaches the adapter.
            if(gridMode){
                layout = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_grid, parent, false);
            }
            else{
                layout = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_list, parent, false);
            }

            EC_Product_BySearch.ProductAdapter.ProductHolder rcv = new EC_Product_BySearch.ProductAdapter.ProductHolder(layout);

            return rcv;

        }

        @Override
        public void onBindViewHolder(EC_Product_BySearch.ProductAdapter.ProductHolder holder, final int position) {

            final ProductModel product = products.get(position);

            // An empty image path shows the placeholder. Otherwise Picasso loads the image fitted
            // and centre-cropped into the view, showing the placeholder while loading and
            // progress_animation on failure. fit() needs the view to have a size, which the holder
            // sets.
            if(product.getImagePath().equals("")){
                holder.image.setImageResource(R.drawable.img_placeholder);
            }
            else{

                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(product.getImagePath());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.image, new ProductSearchImageCallback(this, product, holder));

            }

            holder.name.setText(product.getName());

            holder.setListener(new ProductSearchClickListener(this, product));

            /* discount logics */
            boolean hasDiscount = false;

            // A product counts as discounted when either list_discount or discount is above 0.
            // Without a discount the old price views are INVISIBLE, which keeps their space, while
            // the badge and the deal layout are GONE.
            if(product.getListDiscount() > 0 || product.getDiscount() > 0){
                hasDiscount = true;
            }

            if(hasDiscount){
                holder.originalPriceType.setVisibility(View.VISIBLE);
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
                holder.dealLayout.setVisibility(View.VISIBLE);
            }
            else{
                holder.discount.setVisibility(View.GONE);
                holder.originalPriceType.setVisibility(View.INVISIBLE);
                holder.originalPrice.setVisibility(View.INVISIBLE);
                holder.dealLayout.setVisibility(View.GONE);
            }

            holder.finalPrice.setText(formatPrice(product.getSalePrice()));

            if(hasDiscount)
            {
                // The list discount wins when both are set: the list price is struck through
                // beside the list percentage. Otherwise the base price and the discount percentage
                // are used. DecimalFormat("#") drops the decimals, so 33.4 shows as "33%".
                if(product.getListDiscount() > 0){

                    holder.discount.setText(new DecimalFormat("#").format(product.getListDiscountPercent())+"%");
                    holder.originalPriceType.setText("");
                    holder.originalPrice.setText(formatPrice(product.getListPrice()));

                }
                else if(product.getDiscount() > 0){

                    holder.discount.setText(new DecimalFormat("#").format(product.getDiscountPercent())+"%");
                    holder.originalPriceType.setText("");
                    holder.originalPrice.setText(formatPrice(product.getBasePrice()));

                }

                /* add strikethrough */
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }

            // The count text is set for every row but shown only when display_sales_amount is not
            // empty.
            holder.sold.setText(product.getSalesAmount()+" "+resources.getString(R.string.sold));

            if(!product.getDisplaySalesAmount().equals("")){
                holder.sold.setVisibility(View.VISIBLE);
            }
            else{
                holder.sold.setVisibility(View.GONE);
            }

            if(product.isFreeShipping()){
                holder.freeShipping.setVisibility(View.VISIBLE);
            }
            else{
                holder.freeShipping.setVisibility(View.INVISIBLE);
            }

            // The rating is rounded to one decimal, so 4.26 becomes "4.3". Locale.US keeps the
            // dot, so Float.parseFloat accepts the text.
            String averageRating = String.format(java.util.Locale.US,"%.1f", product.getAverageRating());

            holder.ratingBar.setRating(Float.parseFloat(averageRating));

            // The heart icon follows the model's wishlist flag. The toggle listener gets the
            // holder and the product to change it.
            holder.inWishlist = product.isInWishlist();

            if(holder.inWishlist){
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_filled);
            }
            else {
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_empty_small);
            }

            holder.wishlistButton.setOnClickListener(new SearchWishlistToggleListener(this, holder, product));

            System.out.println(companyName +" --- "+product.getCountry());

            // Products from the same country as the store name show their city; others show their
            // country.
            if(product.getCountry().equalsIgnoreCase(companyName)){
                holder.store.setText(product.getCity());
            }
            else{
                holder.store.setText(product.getCountry());
            }

        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives each row its own view type. RecyclerView then reuses a
         * holder only for the same position, and each row inflates its own card.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holder for one product card. The image size is fixed here from the stored screen width,
         * before any binding.
         */
        public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image, dealImage, wishlistButton, freeShipping;
            RelativeLayout mainLayout, ratingLayout,imageLayout;
            TextView name,discount,originalPrice,originalPriceType,finalPrice,dealText,sold,store;
            LinearLayout dealLayout;
            MaterialRatingBar ratingBar;

            SelectionListener listener;

            boolean inWishlist;

            public ProductHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.img_item);
                imageLayout = itemView.findViewById(R.id.image_layout);
                name = itemView.findViewById(R.id.txtItem);
                mainLayout = itemView.findViewById(R.id.main_layout);

                discount = itemView.findViewById(R.id.txtDisc);
                originalPrice = itemView.findViewById(R.id.txtOriPrice);
                originalPriceType = itemView.findViewById(R.id.txtOriPrice_type);
                finalPrice = itemView.findViewById(R.id.txtFinalPrice);

                dealLayout = itemView.findViewById(R.id.deal_layout);
                dealImage = itemView.findViewById(R.id.img_deal);
                dealText = itemView.findViewById(R.id.txtDeal);

                freeShipping = itemView.findViewById(R.id.img_free_shipping);

                sold = itemView.findViewById(R.id.txtSold);
                ratingBar = itemView.findViewById(R.id.ratingBar);

                ratingLayout = itemView.findViewById(R.id.rating_layout);
                wishlistButton = itemView.findViewById(R.id.img_wishlist);
                store = itemView.findViewById(R.id.txtStore);

                inWishlist = false;

                SharedPreferences screenRez = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
                // Stored screen width, 700 when missing.
                int modalY = screenRez.getInt("Width", 700);

                // set height width for image in layout
                ViewGroup.LayoutParams inParams = image.getLayoutParams();
                int imageWidth = 0;
                int imageHeight = 0;

                // Grid cards use width / 2.3 and list cards width × 0.38, with a 1:1 ratio. A
                // width of 700 gives 304×304 in grid mode and 266×266 in list mode. gridMode here
                // is the adapter's flag at creation time.
                if(gridMode){
                    imageWidth = (int) (modalY / 2.3);
                }
                else{
                    imageWidth = (int) (modalY * 0.38);
                }

                double ratio = 1;

                imageHeight = (int) (imageWidth * ratio);

                inParams.width = imageWidth;
                inParams.height = imageHeight;

                image.setLayoutParams(inParams);

                // The cast requires imageLayout's parent to be a LinearLayout in both card
                // layouts; otherwise it throws ClassCastException.
                LinearLayout.LayoutParams outParams = (LinearLayout.LayoutParams)imageLayout.getLayoutParams();
                outParams.width = imageWidth;
                outParams.height = imageHeight;
                imageLayout.setLayoutParams(outParams);

                freeShipping.setImageResource(R.drawable.ic_free_shipping);

                name.setTextColor(getResources().getColor(R.color.black));

                // A click hands the layout position to the listener set during binding.
                itemView.setOnClickListener(this);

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
     * Loads the page number held in page and appends its rows to products. Unlike
     * ProductFetchTask, it shows no progress dialog and leaves the filters, currency format, title
     * and notifications as they are.
     */
    public class ProductLoadTask extends AsyncTask<String, String, String> {

        ArrayList<ProductModel> loaded = new ArrayList<>();
        boolean isError = false;
        String msg="";
        String action="";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {


            String userauth = getResources().getString(R.string.protocol_auth_default);

            if(status.equals("1")){
                SharedPreferences loginUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
                userauth = loginUser.getString("agent","null");
            }

            System.out.println("userauth xxxxx ");

            // After a full page, onPostExecute has already advanced page, so this requests the
            // next page.
            String url = buildProductUrl(page);

            try {

                URL urlrequest = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlrequest.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                String MyAccountPassword = userauth + ":";
                byte[] MyAccountPasswordByte = Base64.encode(MyAccountPassword.getBytes(), Base64.NO_WRAP);
                String MyAccountPasswordDone = new String(MyAccountPasswordByte);

                urlConnection.addRequestProperty("Authorization", "Basic " + MyAccountPasswordDone);

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    isError = true;
                    // Fixed English text, not a localized string.
                    msg = "No Product Found";
                } else {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    in.close();

                    // PRINT RESPONSE RESULT
                    System.out.println(stringBuilder.toString());

                    String response_str = stringBuilder.toString();

                    try {

                        JSONObject obj = new JSONObject(response_str);

                        // LOAD PRODUCTS
                        if(obj.has("products")){

                            JSONArray jaProducts = obj.getJSONArray("products");

                            // Same row parsing as ProductFetchTask. Rows parsed before a JSON
                            // error stay in loaded.
                            for(int i = 0;i < jaProducts.length();i++){

                                JSONObject jsonObjectProduct = jaProducts.getJSONObject(i);
                                String pid = jsonObjectProduct.getString("product_id");
                                String productName = jsonObjectProduct.getString("product");

                                double fListPrice = 0F;

                                if(jsonObjectProduct.has("list_price"))
                                {
                                    fListPrice = jsonObjectProduct.getDouble("list_price");
                                }

                                double fPrice = 0F;

                                if(jsonObjectProduct.has("price"))
                                {
                                    fPrice = jsonObjectProduct.getDouble("price");
                                }

                                double fBasePrice = 0F;

                                if(jsonObjectProduct.has("base_price"))
                                {
                                    fBasePrice = jsonObjectProduct.getDouble("base_price");
                                }

                                double fListDiscount = 0F;

                                if(jsonObjectProduct.has("list_discount"))
                                {
                                    fListDiscount = jsonObjectProduct.getDouble("list_discount");
                                }

                                double fListDiscountPrc = 0F;

                                if(jsonObjectProduct.has("list_discount_prc"))
                                {
                                    fListDiscountPrc = jsonObjectProduct.getDouble("list_discount_prc");
                                }

                                double fDiscount = 0F;

                                if(jsonObjectProduct.has("discount"))
                                {
                                    fDiscount = jsonObjectProduct.getDouble("discount");
                                }

                                double fDiscountPrc = 0F;

                                if(jsonObjectProduct.has("discount_prc"))
                                {
                                    fDiscountPrc = jsonObjectProduct.getDouble("discount_prc");
                                }

                                double fAverageRating = 0F;

                                if(jsonObjectProduct.has("average_rating"))
                                {
                                    String avg = jsonObjectProduct.getString("average_rating");

                                    if(!avg.equals("null")){
                                        fAverageRating = jsonObjectProduct.getDouble("average_rating");
                                    }

                                }

                                int nSalesAmount = 0;

                                if(jsonObjectProduct.has("sales_amount"))
                                {
                                    String sales = jsonObjectProduct.getString("sales_amount");

                                    if(!sales.equals("null")){
                                        nSalesAmount = jsonObjectProduct.getInt("sales_amount");
                                    }

                                }

                                String displaySalesLabel = "";

                                if(jsonObjectProduct.has("display_sales_amount"))
                                {
                                    displaySalesLabel = jsonObjectProduct.getString("display_sales_amount");
                                }

                                boolean hasFreeShipping = false;

                                if(jsonObjectProduct.has("free_shipping"))
                                {
                                    String freeShipping = jsonObjectProduct.getString("free_shipping");

                                    if(freeShipping.equals("Y")){
                                        hasFreeShipping = true;
                                    }

                                }

                                /* image */
                                JSONObject jsonObjectImages = jsonObjectProduct.getJSONObject("main_pair");
                                JSONObject jsonObjectImagesDetailed = jsonObjectImages.getJSONObject("detailed");
                                String imageUrl = jsonObjectImagesDetailed.getString("image_path");

                                int imageX = jsonObjectImagesDetailed.getInt("image_x");
                                int imageY = jsonObjectImagesDetailed.getInt("image_y");

                                /* company */
                                JSONObject jsonObjectCompany = jsonObjectProduct.getJSONObject("company");
                                String cityName = jsonObjectCompany.getString("city");
                                String countryName = jsonObjectCompany.getString("country");

                                /* in wishlist */
                                boolean productInWishlist = false;
                                String wishlistItemId = "";

                                if(obj.has("wishlist") && obj.get("wishlist") instanceof JSONObject){

                                    JSONObject jsonObjectWishlist = obj.getJSONObject("wishlist");
                                    JSONArray productsWishlist = jsonObjectWishlist.getJSONArray("products");

                                    for(int a = 0;a < productsWishlist.length();a++){

                                        JSONObject itemWishlist = productsWishlist.getJSONObject(a);
                                        String itemId = itemWishlist.getString("product_id");

                                        if(itemId.equals(pid)){
                                            wishlistItemId = itemWishlist.getString("cart_item_id");
                                            productInWishlist = true;
                                        }

                                    }

                                }

                                ProductModel productModel = new ProductModel();
                                productModel.setProductId(pid);
                                productModel.setName(productName);
                                productModel.setListPrice(fListPrice);
                                productModel.setSalePrice(fPrice);
                                productModel.setBasePrice(fBasePrice);
                                productModel.setListDiscount(fListDiscount);
                                productModel.setListDiscountPercent(fListDiscountPrc);
                                productModel.setDiscount(fDiscount);
                                productModel.setDiscountPercent(fDiscountPrc);
                                productModel.setImagePath(imageUrl);
                                productModel.setImageX(imageX);
                                productModel.setImageY(imageY);
                                productModel.setAverageRating(fAverageRating);
                                productModel.setSalesAmount(nSalesAmount);
                                productModel.setFreeShipping(hasFreeShipping);
                                productModel.setCity(cityName);
                                productModel.setCountry(countryName);
                                productModel.setWishlistItemId(wishlistItemId);
                                productModel.setInWishlist(productInWishlist);
                                productModel.setDisplaySalesAmount(displaySalesLabel);

                                loaded.add(productModel);

                            }

                        }

                    } catch (JSONException e) {

                        Log.e("error","cannot fetch data 0"+e);
                        isError = true;
                        msg = e.getMessage() + " \n " + stringBuilder.toString();

                    }

                }

            }
            catch (IOException e) {

                Log.e("error","cannot fetch data 1"+e);

                isError = true;
                msg = e.getMessage();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

            // Rows are appended before the error check, so rows parsed before a failure are still
            // added.
            products.addAll(loaded);
            productAdapter.notifyDataSetChanged();

            // On error the dialog is shown, and page and noMorePages stay unchanged.
            if(isError){
                showMessage(msg);
            }
            else {

                if(!action.equals("login")){
                    productAdapter.notifyDataSetChanged();

                    if(products.size() > 0){
                        noItemLayout.setVisibility(View.GONE);
                    }
                    else{
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    // Same last-page test as the first load. Page 2 with 40 rows in total advances
                    // to page 3, while 33 rows set noMorePages.
                    int currentLength = (itemsPerPage * page);

                    if(products.size() < currentLength){

                        noMorePages = true;

                    }
                    else{
                        scrollListener.resetLoading();
                        page += 1;
                    }

                    if(filters.size() > 0){
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        filterButton.setVisibility(View.GONE);
                    }

                }

            }

        }

    }

    /**
     * Opens a calendar sheet for a date filter. On done it writes the picked dates into item in
     * Unix seconds and shows them in the two text views. It does not reload products; the filter
     * card's done button does that.
     */
    final void showDatePicker(FilterItem item,TextView etCheckIn,TextView etCheckOut,
                              Date checkInDate, Date checkOutDate, boolean isRange){

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_calendar, null);

        RelativeLayout topLayout = dialogView.findViewById(R.id.title_layout);
        TextView tvTitle = dialogView.findViewById(R.id.txtBigTitle);

        Button btnDone = dialogView.findViewById(R.id.doneBtn);
        Button btnCancel = dialogView.findViewById(R.id.exitBtn);
        LinearLayout mainLayout = dialogView.findViewById(R.id.main_layout);

        MaterialCalendarView calendarView = dialogView.findViewById(R.id.calendarView);

        tvTitle.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable rdTopLeft = new GradientDrawable();
        rdTopLeft.setShape(GradientDrawable.RECTANGLE);
        rdTopLeft.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        rdTopLeft.setColor(Color.parseColor(toolbarColor));
        topLayout.setBackgroundDrawable(rdTopLeft);

        SharedPreferences rez = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        // Stored screen size, 700 by 1800 when missing. The calendar panel gets the full width and
        // 70% of the height, 1260 pixels by default.
        int modalY = rez.getInt("Width", 700);
        int defHeight = 1800;
        int modalYg = rez.getInt("Height",defHeight);

        // design background
        GradientDrawable rdCorner = new GradientDrawable();
        rdCorner.setShape(GradientDrawable.RECTANGLE);
        rdCorner.setCornerRadius(0);
        rdCorner.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(rdCorner);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
        params.width = modalY;
        params.height = (int)(modalYg * 0.7);
        mainLayout.setLayoutParams(params);

        Dialog mBottomSheetDialog = new Dialog(context);

        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBottomSheetDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mBottomSheetDialog.getWindow().setAttributes(lp);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US);

        Calendar cal = Calendar.getInstance();

        Calendar calDefaultAfter = Calendar.getInstance();

        Date date = cal.getTime();

        // With no start date, today and tomorrow are used as the preset range.
        if(checkInDate == null){
            checkInDate = cal.getTime();
            calDefaultAfter.add(Calendar.DATE,1);
            checkOutDate = calDefaultAfter.getTime();
        }

        MaterialCalendarView.StateBuilder cb = calendarView.state().edit();

        cb.setFirstDayOfWeek(Calendar.SUNDAY);

        // The earliest selectable day is the filter's default minimum, converted from seconds to
        // milliseconds.
        cb.setMinimumDate(new Date(item.getDefaultMinDate()*1000));

        cb.commit();

        // Range mode is chosen by the caller when the filter's default minimum and maximum differ.
        // A range selection is coloured with secondaryColor.
        if(isRange){
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
            calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        }
        else{
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        }

        // set pre-selected dates
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(checkInDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(checkOutDate);

        long start = beginCal.getTimeInMillis();
        long end = endCal.getTimeInMillis();

        // Counts whole days between the two dates, rounded: a 23-hour day gives 1. The loop below
        // then marks daysCount + 1 days, start and end included.
        int daysCount = (int) Math.round((end - start) / (1000.0 * 60 * 60 * 24));

        ArrayList<CalendarDay> listCalendarDay = new ArrayList<>();

        CalendarDay.from(checkInDate);
        CalendarDay.from(checkOutDate);

        // Each day is built from checkInDate plus i days through Calendar, so a range that crosses
        // a month end rolls over to the next month.
        for(int i = 0; i <= daysCount;i++){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(checkInDate);
            calendar.add(Calendar.DAY_OF_MONTH, i);

            CalendarDay dayObject = CalendarDay.from(calendar);

            listCalendarDay.add(dayObject);

        }

        for(int i = 0;i < listCalendarDay.size();i++){

            CalendarDay currentCal = listCalendarDay.get(i);
            calendarView.setDateSelected(currentCal,true);

        }

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@androidx.annotation.NonNull MaterialCalendarView widget, @androidx.annotation.NonNull CalendarDay day, boolean selected) {

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs at least one selected day; with none, the sheet stays open.
                if (calendarView.getSelectedDates().isEmpty()) {
                    return;
                }

                Date checkIn = null;
                Date checkOut = null;

                if(isRange){

                    // set selected dates; the calendar lists the two tapped days first and the days
                    // between after them, so the days are put in date order
                    List<CalendarDay> selectionDates = new ArrayList<>(calendarView.getSelectedDates());
                    Collections.sort(selectionDates, (a, b) -> a.getDate().compareTo(b.getDate()));

                    // After sorting, the earliest day is the start of the range and the latest is
                    // its end.
                    CalendarDay firstDate = selectionDates.get(0);
                    CalendarDay secondDate = selectionDates.get(selectionDates.size()-1);

                    checkIn = firstDate.getDate();
                    checkOut = secondDate.getDate();

                    int firstDays = firstDate.getDay();
                    int secondDays = secondDate.getDay();

                    // When the first and last selections are the same date, the end is
                    // moved to the day after the first.
                    if(firstDate.equals(secondDate)){
                        Calendar betterCal = firstDate.getCalendar();
                        betterCal.add(Calendar.DATE,1);
                        Date betterDate =  betterCal.getTime();
                        checkOut = betterDate;
                    }

                }
                else{

                    // Single mode keeps checkOut null, so only the start is written and the end
                    // view is hidden.
                    CalendarDay selection =  calendarView.getSelectedDate();
                    checkIn = selection.getDate();

                }

                /* bind user selection to appropriate filter */
                String outputFormat = "dd MMM yyyy";
                // The US locale gives English month abbreviations whatever the device language.
                SimpleDateFormat displayDateFormat = new SimpleDateFormat(outputFormat, java.util.Locale.US);
                String checkInDisplay = displayDateFormat.format(checkIn);
                etCheckIn.setText(checkInDisplay);

                if(checkOut != null){

                    String checkOutDisplay = displayDateFormat.format(checkOut);
                    etCheckOut.setText(checkOutDisplay);

                    etCheckOut.setVisibility(View.VISIBLE);

                }
                else{
                    etCheckOut.setVisibility(View.GONE);
                }

                /* save in item */
                long checkInTimestamp = checkIn.getTime() / 1000;
                // Milliseconds are divided by 1000 to match the seconds used by buildProductUrl
                // and FilterAdapter. In single mode dateTo keeps its earlier value.
                item.setDateFrom(checkInTimestamp);

                if(checkOut != null){
                    long checkOutTimesrtamp= checkOut.getTime() / 1000;
                    item.setDateTo(checkOutTimesrtamp);
                }

                mBottomSheetDialog.dismiss();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Adapter for the variant chips of one filter. Tapping a chip flips the selected flag on the
     * shared FilterVariant and restyles the chip at once; the product list reloads only through
     * the filter's done button.
     */
    public class VariantAdapter extends RecyclerView.Adapter<EC_Product_BySearch.VariantAdapter.VariantHolder> {
        final EC_Product_BySearch screen = EC_Product_BySearch.this;

        Context context;
        ArrayList<EC_Product_BySearch.FilterVariant> variants;
        Dialog dialog;
        String variantType;

        public VariantAdapter(Context context, ArrayList<EC_Product_BySearch.FilterVariant> variants,Dialog dialog,String variantType){

            this.context = context;
            this.variants = variants;
            this.dialog = dialog;
            this.variantType = variantType;

        }

        @Override
        public EC_Product_BySearch.VariantAdapter.VariantHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View layout = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_variant_text, parent, false);

            EC_Product_BySearch.VariantAdapter.VariantHolder rcv = new EC_Product_BySearch.VariantAdapter.VariantHolder(layout);

            return rcv;

        }

        @Override
        public void onBindViewHolder(EC_Product_BySearch.VariantAdapter.VariantHolder holder, final int position) {

            final EC_Product_BySearch.FilterVariant variant = variants.get(position);

            // Colour swatches show no text, only their fill.
            if(variant.getColor().startsWith("#")){
                holder.label.setText("");
            }
            else{
                holder.label.setText(variant.getName());
            }

            if(variant.isSelected()){
                styleToggleButton(true,holder.layout,variant.getColor(),holder.label);
            }
            else{
                styleToggleButton(false,holder.layout,variant.getColor(),holder.label);
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the flag on the object in the list, which is the same object held in
                    // filters, so buildProductUrl sees it on the next fetch.
                    variants.get(position).setSelected(!variant.isSelected());

                    if(variants.get(position).isSelected()){
                        styleToggleButton(true,holder.layout,variant.getColor(),holder.label);
                    }
                    else{
                        styleToggleButton(false,holder.layout,variant.getColor(),holder.label);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {

            return variants.size();
        }

        public class VariantHolder extends RecyclerView.ViewHolder {

            TextView label;
            LinearLayout layout;

            public VariantHolder(View itemView) {

                super(itemView);

                label = itemView.findViewById(R.id.txtItem);
                layout = itemView.findViewById(R.id.item_layout);

            }

        }

    }

    /**
     * Adapter for the filter sheet, with one card per FilterItem. Each card shows the variant
     * grid, the range bar or the date fields according to the item's style, and its done buttons
     * close the sheet and reload from page 1.
     */
    public class FilterAdapter extends RecyclerView.Adapter<EC_Product_BySearch.FilterAdapter.FilterHolder> {
        final EC_Product_BySearch activity = EC_Product_BySearch.this, productSearch = EC_Product_BySearch.this;

        Context context;
        ArrayList<EC_Product_BySearch.FilterItem> filters;
        Dialog dialog;

        public FilterAdapter(Context context, ArrayList<EC_Product_BySearch.FilterItem> filters,Dialog dialog){

            this.context = context;
            this.filters = filters;
            this.dialog = dialog;

        }

        @Override
        public EC_Product_BySearch.FilterAdapter.FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View layout = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_main, parent, false);

            EC_Product_BySearch.FilterAdapter.FilterHolder rcv = new EC_Product_BySearch.FilterAdapter.FilterHolder(layout);

            return rcv;

        }

        @Override
        public void onBindViewHolder(EC_Product_BySearch.FilterAdapter.FilterHolder holder, final int position) {

            final EC_Product_BySearch.FilterItem item = filters.get(position);

            holder.title.setText(item.getName());

            if(item.getStyle().equals("checkbox")){

                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                // The horizontal grid gets a third of the variant count as rows. 7 variants give 2
                // rows, and fewer than three give 1.
                int itemAmount = (item.getVariants().size()/3);

                if(itemAmount == 0)itemAmount = 1;

                StaggeredGridLayoutManager oLayoutManager = new StaggeredGridLayoutManager(itemAmount,StaggeredGridLayoutManager.HORIZONTAL);
                oLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

                holder.variantList.setLayoutManager(oLayoutManager);
                holder.variantList.setAdapter(new EC_Product_BySearch.VariantAdapter(context, item.getVariants(),dialog,item.getStyle()));

            }
            else if(item.getStyle().equals("color")){

                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                holder.variantList.setAdapter(new EC_Product_BySearch.VariantAdapter(context, item.getVariants(),dialog,item.getStyle()));
                // Colour swatches go into a five-column grid.
                holder.variantList.setLayoutManager(new GridLayoutManager(EC_Product_BySearch.this.context,5));

            }
            else if(item.getStyle().equals("date")){

                holder.sliderLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);

                long rangeStartDate = 0;
                long rangeEndDate = 0;

                // Shows the picked range if one exists, otherwise the filter's default range,
                // converting seconds to milliseconds.
                if(item.getDateFrom() != 0){
                    rangeStartDate = item.getDateFrom()*1000;
                    rangeEndDate = item.getDateTo()*1000;
                }
                else{
                    rangeStartDate = item.getDefaultMinDate()*1000;
                    rangeEndDate = item.getDefaultMaxDate()*1000;
                }

                Date rangeStart = new Date(rangeStartDate);
                Date rangeEnd = new Date(rangeEndDate);

                String format = "dd MMM yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, java.util.Locale.US);

                String start = simpleDateFormat.format(rangeStart);
                String end = simpleDateFormat.format(rangeEnd);

                holder.checkInText.setText(start);
                holder.checkOutText.setText(end);

                /* hide end date if start date == end date for date type filter */
                if(item.getDefaultMinDate() == item.getDefaultMaxDate()){
                    holder.dateToLayout.setVisibility(View.GONE);
                }
                else{
                    holder.dateToLayout.setVisibility(View.VISIBLE);
                }

                holder.checkInText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isRange = true;

                        if(item.getDefaultMinDate() == item.getDefaultMaxDate()){
                            isRange = false;
                        }

                        // Both text views open the same picker with the range values read at bind
                        // time.
                        showDatePicker(item,holder.checkInText,holder.checkOutText,rangeStart,rangeEnd,isRange);

                    }
                });

                holder.checkOutText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isRange = true;

                        if(item.getDefaultMinDate() == item.getDefaultMaxDate()){
                            isRange = false;
                        }

                        showDatePicker(item,holder.checkInText,holder.checkOutText,rangeStart,rangeEnd,isRange);

                    }
                });

            }
            else if(item.getStyle().equals("slider")){

                holder.sliderLayout.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.GONE);

                // The labels and the bar bounds come from the filter's min and max.
                String startRange = String.valueOf(item.getMinValue());
                String endRange = String.valueOf(item.getMaxValue());

                holder.sliderStart.setText(startRange);
                holder.sliderEnd.setText(endRange);

                holder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));

                holder.rangeSeekBar.setMinValue((float)item.getMinValue());
                holder.rangeSeekBar.setMaxValue((float)item.getMaxValue());

                System.out.println(" gsdkgjkhdfgkd xxxx "+item.getMinValue()+" -- "+item.getLeft());
                System.out.println(" gsdkgjkhdfgkd cccc "+item.getMaxValue()+" -- "+item.getRight());

                // Stored thumb positions are restored only when not zero; 0 leaves the thumb at
                // the bar's bound.
                if(item.getRight() != 0){
                    holder.rangeSeekBar.setMaxStartValue(item.getRight());
                }

                if(item.getLeft() != 0){
                    holder.rangeSeekBar.setMinStartValue((float)item.getLeft());
                }

            }

            // LISTENER
            holder.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both done buttons close the sheet and reload from page 1 with every filter's
                    // current state.
                    dialog.dismiss();
                    fetchProducts();

                }
            });

            holder.doneDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    fetchProducts();

                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number leftStr, Number rightStr) {

                    /* round */
                    int begin = (int)Math.round(leftStr.doubleValue());
                    // Live labels only: values are rounded to whole numbers, so 123.6 shows as
                    // 124, and nothing is stored until the final value arrives.
                    int end = (int)Math.round(rightStr.doubleValue());

                    holder.sliderStart.setText(String.valueOf(begin));
                    holder.sliderEnd.setText(String.valueOf(end));

                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number left, Number right) {

                    double roundTo = item.roundTo;

                    /* round */
                    int begin = (int)Math.round(left.doubleValue());
                    // Without a step, the values are rounded to whole numbers before they are
                    // stored.
                    int end = (int)Math.round(right.doubleValue());

                    /* round up to a multiple of roundTo */
                    if(roundTo > 0) {
                        // With roundTo 50, a left value of 123.4 becomes ceil(2.468) × 50 = 150,
                        // and a right value of 480 becomes ceil(9.6) × 50 = 500.
                        begin = (int) (Math.ceil(left.doubleValue() / roundTo) * roundTo);
                        end = (int) (Math.ceil(right.doubleValue() / roundTo) * roundTo);
                    }

                    item.setLeft(begin);
                    item.setRight(end);

                }
            });

        }

        @Override
        public int getItemCount() {

            return filters.size();
        }

        /**
         * Holder for one filter card. Its done icons are tinted with primaryColor.
         */
        public class FilterHolder extends RecyclerView.ViewHolder {

            TextView title;

            RecyclerView variantList;

            RelativeLayout listLayout,dateLayout;
            LinearLayout sliderLayout;

            TextView sliderStart, sliderEnd;

            CrystalRangeSeekbar rangeSeekBar;

            ImageView doneButton;

            // date picker
            TextView checkInText,checkOutText;
            ImageView doneDateButton;

            LinearLayout dateToLayout;

            public FilterHolder(View itemView) {

                super(itemView);

                title = itemView.findViewById(R.id.txtName);
                variantList = itemView.findViewById(R.id.rv_item);

                // option layout
                listLayout = itemView.findViewById(R.id.list_layout);
                sliderLayout = itemView.findViewById(R.id.slider_layout);
                dateLayout = itemView.findViewById(R.id.date_layout);

                dateToLayout = itemView.findViewById(R.id.date_to_layout);

                // range
                sliderStart = itemView.findViewById(R.id.txtStartSlider);
                sliderEnd = itemView.findViewById(R.id.txtEndSlider);

                rangeSeekBar = itemView.findViewById(R.id.rangeSeekBar);

                doneButton = itemView.findViewById(R.id.btnDone);

                // date result
                checkInText = itemView.findViewById(R.id.etCheckIn);
                checkOutText = itemView.findViewById(R.id.etCheckOut);

                doneDateButton = itemView.findViewById(R.id.btnDoneDate);

                ImageViewCompat.setImageTintList(doneButton, ColorStateList.valueOf(Color.parseColor(primaryColor)));
                ImageViewCompat.setImageTintList(doneDateButton, ColorStateList.valueOf(Color.parseColor(primaryColor)));

            }

        }

    }

    /**
     * Shows a message in an alert dialog with a blank title and an OK button that just closes it.
     */
    public void showMessage(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();

    }

    /**
     * Builds a format such as "%,.2f" from decimals and commaSeparator, then puts currencySymbol
     * before or after the number. 1234.5 with two decimals, grouping and "$" in front gives
     * "$1,234.50". Locale.US keeps "." for decimals and "," for grouping.
     */
    public String formatPrice(double value){

        String formatPrice = "." + decimals + "f";

        String formattedPrice = "";

        if(commaSeparator){
            formattedPrice = "%,"+formatPrice;
        }
        else{
            formattedPrice = "%"+formatPrice;
        }

        String disp = "";

        if(currencyBefore){
            disp = currencySymbol + String.format(java.util.Locale.US,formattedPrice, value);
        }
        else{
            disp = String.format(java.util.Locale.US,formattedPrice,value) + currencySymbol;
        }

        return disp;

    }

}
