package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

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
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorProductFragment extends Fragment {
    /**
     * Theme colour strings read from the AppColorTheme preferences in onCreateView. Each defaults
     * to the literal "null", so every place that passes toolbarColor, primaryColor or
     * secondaryColor to Color.parseColor needs that preference to hold a real colour string, or
     * parseColor throws IllegalArgumentException.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, buttonColor, titleColor;
    String dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    LinearLayout noItemLayout, filterLayout;
    ImageView gridButton, listButton;
    TextView categoryText, sortText, filterText;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * Country and store settings filled by loadCountrySettings. cartUrl is the base of every API
     * address, while skey and languageCode are appended to every request; all default to the
     * string "null" when the preference is absent.
     */
    String countryFlagUrl, languageCode, languageName, languageFlag;
    String currency, skey;
    String cartUrl, countryIsoCode;
    String companyId, storeName;
    /**
     * Price display settings used by formatPrice. initData first sets currencySymbol to the stored
     * currency, and a response's currency_info then replaces it. The parsers only ever move
     * currencySymbolAfter to false and thousandsSeparatorComma to true, so once set they keep
     * those values for every later page.
     */
    String currencySymbol = "";
    boolean currencySymbolAfter = true;
    boolean thousandsSeparatorComma = false;
    int decimalPlaces = 2;
    String languageSetting;
    /**
     * Built from LocaleHelper.updateLocale with the chosen in-app language. All user-visible
     * strings are taken from localizedResources rather than the activity's resources, so the texts
     * follow that language instead of the device language.
     */
    Context localizedContext;
    Resources localizedResources;
    /**
     * An empty categoryId means no category restriction: buildProductUrl then leaves out
     * category_id, and parseProductsJson lists the top-level categories as the choices.
     */
    String categoryId = "";
    String categoryName = "";
    String vendorId = "";
    /**
     * Paging state. page is the next page to request and starts at 1; itemsPerPage goes into the
     * URL and into the completeness check in parseProductsJson, which sets allLoaded once the
     * accumulated product count falls short of page times itemsPerPage.
     */
    int page = 1;
    int itemsPerPage = 12;
    boolean allLoaded = false;
    /**
     * Empty strings leave the sort_by and sort_order parameters out of the request URL.
     */
    String sortBy = "", sortOrder = "";
    /**
     * The adapters are constructed over these same list instances, so contents must be changed by
     * clearing and refilling followed by notifyDataSetChanged; assigning a new list to a field
     * would leave the adapters showing the old one.
     */
    ArrayList<ProductInfo3> subcategories = new ArrayList<>();
    ArrayList<ProductModel> products = new ArrayList<>();
    ArrayList<SortOption> sortOptions = new ArrayList<>();
    ArrayList<DateRangeAdapter> filters = new ArrayList<>();
    ProductListAdapter productAdapter;
    CategoryDialogHolder subcategoryAdapter;
    /**
     * Kept so that updateLayoutManager can detach the current load-more listener before it
     * attaches a new one, and so that parseProductsJson can call resetLoading on it.
     */
    private EndlessScrollListener endlessScrollListener;
    /**
     * The fragment's layout flag, set to true by initData. ProductListAdapter takes its own copy
     * when it is built, and its view holders follow that copy.
     */
    boolean gridMode = false;
    /**
     * Filled by initData with five "#rrggbb" strings that CategoryDialogHolder cycles through for
     * its chip backgrounds.
     */
    ArrayList<String> colorPalette = new ArrayList<>();
    LoginPage loginHelper;
    String loginStatus;
    /**
     * JSON handed over through newInstance. The empty string means no preloaded data, and initData
     * then fetches from the network instead.
     */
    String initialData = "";
    /**
     * Pixel width from the ScreenResolution preferences, 700 when absent; the product view holders
     * derive their square image size from it.
     */
    int screenWidth = 0;

    /**
     * Runs AgentChecker only when a usable agent id is stored. The preference defaults to the
     * string "null", so both "" and "null" are treated as no agent.
     */
    private void showLoginIfNeeded() {
        SharedPreferences loginStatus = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = loginStatus.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(getActivity());
        }
    }

    /**
     * Opens a full-width sheet anchored to the bottom of the screen that lists every entry of
     * filters through DateRangeSection. The adapter receives the filters list itself, not a copy,
     * together with the dialog so that its rows can close it; whatever is changed in the filter
     * objects from this sheet is what buildProductUrl reads on the next request.
     */
    final void showFilterDialog() {

        View dialogLayout = getLayoutInflater().inflate(R.layout.ec_popup_filter, null);

        RelativeLayout title_layout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
        RecyclerView dialog_rv_list = dialogLayout.findViewById(R.id.rv_list);
        ImageView img_filter_deco = dialogLayout.findViewById(R.id.img_filter_deco);
        ScrollView scrollView = dialogLayout.findViewById(R.id.scrollView);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners are rounded by 30 px and the header meets
        // the sheet body with square lower corners.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText(localizedResources.getString(R.string.filter));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        // Copying the window's current attributes first keeps everything else unchanged while the
        // width is set to MATCH_PARENT; the transparent window background lets the rounded header
        // corners show through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        SharedPreferences screenRes = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int deviceWidth = screenRes.getInt("Width", 700);
        // Seventy percent of the stored screen height, truncated to int: with the default 1800
        // this gives 1260 px.
        int deviceHeight = (int) (screenRes.getInt("Height", 1800) * 0.7);
        System.out.println(" kfsfklshsf " + deviceHeight + " " + scrollView.getMeasuredHeight());
        scrollView.measure(0, 0);

        dialog_rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DateRangeSection filterAdapter = new DateRangeSection(getActivity(), filters, dialog);
        dialog_rv_list.setAdapter(filterAdapter);

        // Many filters: cap the scroll area at 70% of the screen height
        if (filters.size() > 3) {
            img_filter_deco.setVisibility(View.GONE);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (deviceHeight)));
        } else {
            // With three or fewer filters the scroll view keeps its height from the layout and the
            // decoration image is shown below the list.
            img_filter_deco.setVisibility(View.VISIBLE);
        }

        exitBtn.setOnClickListener(new DialogDismissListener14(this, dialog));
    }

    /**
     * Opens the sort sheet in the same bottom-anchored style, listing sortOptions through
     * SortAdapter; the adapter gets the dialog so that picking an option can dismiss it.
     */
    final void showSortDialog() {

        View dialogLayout = getLayoutInflater().inflate(R.layout.ec_popup_product_sort, null);

        RelativeLayout title_layout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
        RecyclerView dialog_rv_list = dialogLayout.findViewById(R.id.rv_theme);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText(localizedResources.getString(R.string.filter_sort_title));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // In a horizontal StaggeredGridLayoutManager the span count is the number of rows. One row
        // is used per three options, at least one: the six options from loadSortOptions give 2
        // rows, while two options give 0, which is raised to 1.
        int spanCount = sortOptions.size() / 3;
        if (spanCount == 0) spanCount = 1;
        StaggeredGridLayoutManager gridLayout = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        gridLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        dialog_rv_list.setLayoutManager(gridLayout);
        SortAdapter sizeAdapter = new SortAdapter(getActivity(), sortOptions, dialog);
        dialog_rv_list.setAdapter(sizeAdapter);

        exitBtn.setOnClickListener(new PaymentDialogDismissListener2(this, dialog));
    }

    /**
     * Opens the subcategory sheet listing subcategories as coloured chips. It is reached from
     * CategoryLoadTask once that task has refilled the list.
     */
    final void showSubcategoryDialog() {

        View dialogLayout = getLayoutInflater().inflate(R.layout.ec_popup_subcategory, null);

        RelativeLayout title_layout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
        RecyclerView dialog_rv_list = dialogLayout.findViewById(R.id.rv_list);
        TextView txtCategoryPopup = dialogLayout.findViewById(R.id.txtCategoryPopup);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText(localizedResources.getString(R.string.filter_category));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The label receives the category name and a click listener below, but it is hidden with
        // GONE here, so it takes no taps while it stays hidden.
        txtCategoryPopup.setText(categoryName);
        txtCategoryPopup.setVisibility(View.GONE);

        // Same row rule as the sort sheet: seven subcategories give 7 / 3 = 2 rows, while fewer
        // than three give one row.
        int spanCount = subcategories.size() / 3;
        if (spanCount == 0) spanCount = 1;
        // A new CategoryDialogHolder tied to this dialog, separate from the fragment's
        // subcategoryAdapter that parseProductsJson notifies; both read the same subcategories
        // list.
        dialog_rv_list.setAdapter(new CategoryDialogHolder(getActivity(), subcategories, dialog));
        StaggeredGridLayoutManager gridLayout = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        gridLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        dialog_rv_list.setLayoutManager(gridLayout);

        txtCategoryPopup.setOnClickListener(new ClearCategoryClickListener(this));
        exitBtn.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    /**
     * Rebuilds the six sort choices in a fixed order. Each field holds the server's sort_by name
     * and each value the sort_order. Clearing first keeps repeated calls from adding duplicates,
     * and the labels need localizedResources, so loadCountrySettings must have run before this.
     */
    public void loadSortOptions() {
        SortOption sortField;

        sortOptions.clear();
        sortField = new SortOption();
        sortField.setField("timestamp");
        sortField.setValue("desc");
        sortField.setLabel(localizedResources.getString(R.string.sort_timestamp_desc));
        sortOptions.add(sortField);

        sortField = new SortOption();
        sortField.setField("product");
        sortField.setValue("asc");
        sortField.setLabel(localizedResources.getString(R.string.sort_product_name_asc));
        sortOptions.add(sortField);

        sortField = new SortOption();
        sortField.setField("product");
        sortField.setValue("desc");
        sortField.setLabel(localizedResources.getString(R.string.sort_product_name_desc));
        sortOptions.add(sortField);

        sortField = new SortOption();
        sortField.setField("price");
        sortField.setValue("asc");
        sortField.setLabel(localizedResources.getString(R.string.sort_price_asc));
        sortOptions.add(sortField);

        sortField = new SortOption();
        sortField.setField("price");
        sortField.setValue("desc");
        sortField.setLabel(localizedResources.getString(R.string.sort_price_desc));
        sortOptions.add(sortField);

        sortField = new SortOption();
        sortField.setField("popularity");
        sortField.setValue("desc");
        sortField.setLabel(localizedResources.getString(R.string.sort_popularity));
        sortOptions.add(sortField);
    }

    /**
     * Installs a layout manager for the current gridMode (two grid columns or a vertical list)
     * together with a matching EndlessScrollListener, which is built around that specific manager.
     * It also restyles the two toggle buttons so the active one is white with a black icon and the
     * other is grey with a mid-grey icon.
     */
    public void updateLayoutManager() {
        GradientDrawable shape;

        // The old listener is still bound to the previous layout manager; without removing it,
        // both listeners would stay attached to the list after the switch.
        if (endlessScrollListener != null)
            recyclerView.removeOnScrollListener(endlessScrollListener);

        if (gridMode) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            endlessScrollListener = new EndlessScrollListener(gridLayoutManager);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(productAdapter);
            recyclerView.addOnScrollListener(endlessScrollListener);

            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.black)));
            ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));

            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // Rounds only the left-hand corners of the grid button, while the list button below
            // rounds only its right-hand corners, so the two sit together as one segmented control
            // with a shared 1 px border.
            shape.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            shape.setColor(getActivity().getResources().getColor(R.color.white));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(shape);

            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            shape.setColor(getActivity().getResources().getColor(R.color.grey_carara));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(shape);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            endlessScrollListener = new EndlessScrollListener(linearLayoutManager);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(productAdapter);
            recyclerView.addOnScrollListener(endlessScrollListener);

            ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));
            ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.black)));

            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            shape.setColor(getActivity().getResources().getColor(R.color.grey_carara));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));
            gridButton.setBackgroundDrawable(shape);

            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            shape.setColor(getActivity().getResources().getColor(R.color.white));
            shape.setStroke(1, getResources().getColor(R.color.grey_carara));
            listButton.setBackgroundDrawable(shape);
        }

        // Attached after the branch so that whichever listener the branch created receives the
        // load-more callback.
        endlessScrollListener.setLoadMoreListener(new DelayedCallback(this));
    }

    /**
     * Reads the two values put in by newInstance. Without arguments, initialData stays "" and
     * vendorId stays "", and initData then starts a network load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialData = getArguments().getString("data");
            vendorId = getArguments().getString("vendor_id");
        }
    }

    /**
     * The order of steps matters here: colours, screen width, login status and localized resources
     * are loaded first, the views are bound next, and only then does initData run, because it
     * styles those views and may start a load whose results are written into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ec_vendor_fragproduct, container, false);

        SharedPreferences themeColors = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = themeColors.getString("primary", "null");
        secondaryColor = themeColors.getString("secondary", "null");
        tertiaryColor = themeColors.getString("tertiary", "null");
        quaternaryColor = themeColors.getString("quaternary", "null");
        buttonColor = themeColors.getString("button", "null");
        titleColor = themeColors.getString("title", "null");

        dashboardColor = themeColors.getString("dashboard", "null");
        navTopColor = themeColors.getString("nav_top", "null");
        logoColor = themeColors.getString("logo", "null");
        iconColor = themeColors.getString("icon", "null");
        toolbarColor = themeColors.getString("toolbar", "null");
        transparency = themeColors.getInt("transparent", 0);

        SharedPreferences screenRes = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        screenWidth = screenRes.getInt("Width", 700);

        loginHelper = new LoginPage();
        loginStatus = loginHelper.getLoginValue(getActivity(), "status");

        Log.d("status", loginStatus);

        // Needed at this point so that localizedResources exists before initData uses it; initData
        // calls loadCountrySettings again.
        loadCountrySettings();

        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        recyclerView = view.findViewById(R.id.rv_item);
        noItemLayout = view.findViewById(R.id.no_item_layout);
        categoryText = view.findViewById(R.id.txtCategory);
        sortText = view.findViewById(R.id.txtSort);
        filterText = view.findViewById(R.id.txtFilter);
        filterLayout = view.findViewById(R.id.btn_filter);
        gridButton = view.findViewById(R.id.imgViewGrid);
        listButton = view.findViewById(R.id.imgViewList);

        initData();

        gridButton.setOnClickListener(new GridModeListener(this));
        listButton.setOnClickListener(new CheckoutFragmentListener(this));

        sortText.setOnClickListener(new ReloadClickListener(this));
        filterLayout.setOnClickListener(new FragmentOrderClickListener(this));
        categoryText.setOnClickListener(new EmptyCheckClickListener(this));

        return view;
    }

    /**
     * Restarts paging from the first page. ProductLoadTask reads page when it builds its URL on
     * the background thread, and clears both lists again in onPostExecute before parsing.
     */
    public void loadProducts() {
        products.clear();
        page = 1;
        VendorProductFragment.ProductLoadTask productTask = new VendorProductFragment.ProductLoadTask();
        productTask.execute();
    }

    /**
     * Copies the store, currency and language settings into fields. A missing cs_cart_url leaves
     * the literal "null" as the URL base, which new URL rejects with an IOException that the tasks
     * report through showError.
     */
    public void loadCountrySettings() {
        SharedPreferences countrySharedPref = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countrySharedPref.getString("company_id", "null");
        storeName = countrySharedPref.getString("name", "null");
        countryIsoCode = countrySharedPref.getString("country_iso_code", "null");
        cartUrl = countrySharedPref.getString("cs_cart_url", "null");
        countryFlagUrl = countrySharedPref.getString("country_flag_url", "null");
        currency = countrySharedPref.getString("currency", "null");
        skey = countrySharedPref.getString("skey", "null");
        languageCode = countrySharedPref.getString("language_code", "null");
        languageName = countrySharedPref.getString("language_name", "null");
        languageFlag = countrySharedPref.getString("language_flag", "null");
        // The in-app language choice defaults to "en"; updateLocale then builds the context whose
        // resources supply every localized string.
        languageSetting = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");

        LocaleHelper.getLanguage(getActivity()).equals(languageSetting);

        localizedContext = LocaleHelper.updateLocale(getActivity(), languageSetting);
        localizedResources = localizedContext.getResources();
    }

    /**
     * Resets all list and display state, then either parses the preloaded JSON or starts a fetch.
     * productAdapter must exist before updateLayoutManager sets it on the list, and
     * updateLayoutManager must run before any parsing, because parseProductsJson calls
     * endlessScrollListener.resetLoading, which needs a listener to exist.
     */
    public void initData() {
        loadCountrySettings();
        // The stored currency serves as the symbol until a response's currency_info replaces it.
        currencySymbol = currency;
        noItemLayout.setVisibility(View.GONE);
        ImageViewCompat.setImageTintList(gridButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.black)));
        ImageViewCompat.setImageTintList(listButton, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.midgrey)));

        products.clear();
        gridMode = true;
        // The adapter is built with gridMode true, and its view-holder layout and image width keep
        // following this value rather than later changes to the fragment's flag.
        productAdapter = new ProductListAdapter(getActivity(), products, gridMode, screenWidth);
        // Passed a null dialog because this instance is only notified of list changes and is never
        // shown in a dialog.
        subcategoryAdapter = new CategoryDialogHolder(getActivity(), subcategories, null);

        sortOptions.clear();
        // Both labels start in the plain grey state; the category label switches to the "Category:
        // name" form when a category is already selected.
        setFilterLabel(sortText, "sort", "", false);
        setFilterLabel(categoryText, "category", "", false);
        filterText.setText(localizedResources.getString(R.string.filter));
        if (!categoryId.isEmpty()) {
            setFilterLabel(categoryText, "category", categoryName, true);
        }

        colorPalette.clear();
        // Drops the alpha byte so that each entry is a "#rrggbb" string that Color.parseColor
        // accepts: for example, 0xFF3366CC becomes "#3366cc".
        colorPalette.add(String.format(Locale.US, "#%06x", ContextCompat.getColor(getActivity(), R.color.other_colour1) & 0xffffff));
        colorPalette.add(String.format(Locale.US, "#%06x", ContextCompat.getColor(getActivity(), R.color.other_colour2) & 0xffffff));
        colorPalette.add(String.format(Locale.US, "#%06x", ContextCompat.getColor(getActivity(), R.color.other_colour3) & 0xffffff));
        colorPalette.add(String.format(Locale.US, "#%06x", ContextCompat.getColor(getActivity(), R.color.other_colour4) & 0xffffff));
        colorPalette.add(String.format(Locale.US, "#%06x", ContextCompat.getColor(getActivity(), R.color.other_colour5) & 0xffffff));

        // Kept hidden until parseProductsJson finds at least one filter to offer.
        filterLayout.setVisibility(View.GONE);
        loadSortOptions();
        updateLayoutManager();

        if (initialData.equals("")) {
            loadProducts();
        } else {
            parseProductsJson(initialData);
        }
    }

    /**
     * Builds the fragment with its data in the arguments bundle, which the framework restores when
     * it recreates the fragment, unlike constructor parameters.
     */
    public static VendorProductFragment newInstance(String json, String vendorId) {
        VendorProductFragment fragment = new VendorProductFragment();
        Bundle args = new Bundle();
        args.putString("data", json);
        args.putString("vendor_id", vendorId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses one products response and merges it into the shared lists, then updates the empty
     * view, the paging state and the filter button. Products are appended, so page 2 adds to page
     * 1; callers that want to start over clear products first. A JSONException stops the parse
     * wherever it occurs, keeps whatever was already added, and shows the exception message
     * followed by the raw JSON.
     */
    public void parseProductsJson( String getJson) {
        boolean error = false;
        String errorMessage = "";
        try {
            JSONObject reader = new JSONObject(getJson);

            // When currency_info is present, its symbol, after and thousands_separator keys are
            // required, while decimals is optional and otherwise keeps the earlier value. after
            // equal to "Y" sets currencySymbolAfter to false, which makes formatPrice write the
            // symbol after the number.
            if (reader.has("currency_info")) {
                JSONObject currencyInfo = reader.getJSONObject("currency_info");
                currencySymbol = currencyInfo.getString("symbol");
                if (currencyInfo.getString("after").equals("Y"))
                    currencySymbolAfter = false;
                if (currencyInfo.has("decimals"))
                    decimalPlaces = currencyInfo.getInt("decimals");
                if (currencyInfo.getString("thousands_separator").equals(","))
                    thousandsSeparatorComma = true;
            }

            // Categories are read only when the response has a products key, and the categories
            // array is then required: without it getJSONArray throws and the whole response goes
            // down the error path.
            if (reader.has("products")) {
                JSONArray categoriesArray = reader.getJSONArray("categories");

                // Without a selected category the list is rebuilt from the top-level entries. With
                // a selected category it changes only if that id is found among the second-level
                // entries below.
                if (categoryId.isEmpty()) {
                    subcategories.clear();
                }
                for (int i = 0; i < categoriesArray.length(); i++) {
                    // Pulling items from the array
                    JSONObject category = categoriesArray.getJSONObject(i);
                    String category_name = category.getString("category");
                    String category_id = category.getString("category_id");
                    String parent_id = category.getString("parent_id");
                    String id_path = category.getString("id_path");
                    String status = category.getString("status");
                    int level = category.getInt("level");

                    if (category.has("subcategories")) {
                        JSONArray categoriesArray2 = category.getJSONArray("subcategories");
                        for (int j = 0; j < categoriesArray2.length(); j++) {
                            JSONObject category2 = categoriesArray2.getJSONObject(j);

                            // Only second-level ids are compared. A match replaces the whole list
                            // with that child's own subcategories, or with nothing if it has none;
                            // a top-level or third-level categoryId leaves the list as it was.
                            if (category2.getString("category_id").equals(categoryId)) {
                                subcategories.clear();
                                if (category2.has("subcategories")) {

                                    JSONArray categoriesArray3 = category2.getJSONArray("subcategories");
                                    for (int k = 0; k < categoriesArray3.length(); k++) {
                                        // Pulling items from the array
                                        JSONObject category3 = categoriesArray3.getJSONObject(k);
                                        String category_name3 = category3.getString("category");
                                        String category_id3 = category3.getString("category_id");
                                        String parent_id3 = category3.getString("parent_id");
                                        String id_path3 = category3.getString("id_path");
                                        String status3 = category3.getString("status");
                                        int level3 = category3.getInt("level");

                                        String image_url3 = "";
                                        // Third-level entries take their image from
                                        // main_pair.detailed.image_path, and both detailed and
                                        // image_path are required once main_pair is present.
                                        if (category3.has("main_pair")) {
                                            JSONObject main_pair = category3.getJSONObject("main_pair");
                                            JSONObject detailed = main_pair.getJSONObject("detailed");
                                            image_url3 = detailed.getString("image_path");
                                        }

                                        // ProductInfo3 slots used for a category: title holds the
                                        // name, subtitle the id, price the parent id, description
                                        // the id path, category the status and quantity the level.
                                        ProductInfo3 productInfo = new ProductInfo3();
                                        productInfo.setTitle(category_name3);
                                        productInfo.setSubtitle(category_id3);
                                        productInfo.setPrice(parent_id3);
                                        productInfo.setDescription(id_path3);
                                        productInfo.setCategory(status3);
                                        productInfo.setQuantity(level3);
                                        productInfo.setSelected(false);
                                        productInfo.setImageUrl(image_url3);
                                        subcategories.add(productInfo);

                                    }

                                }
                            }
                        }
                    }
                    // Top-level categories become the choices only when no category is selected;
                    // they carry an empty image address.
                    if (categoryId.equals("")) {
                        String image_url = "";

                        ProductInfo3 productInfo = new ProductInfo3();
                        productInfo.setTitle(category_name);
                        productInfo.setSubtitle(category_id);
                        productInfo.setPrice(parent_id);
                        productInfo.setDescription(id_path);
                        productInfo.setCategory(status);
                        productInfo.setQuantity(level);
                        productInfo.setSelected(false);
                        productInfo.setImageUrl(image_url);
                        subcategories.add(productInfo);
                    }
                }

                JSONArray productsArray = reader.getJSONArray("products");

                for (int i = 0; i < productsArray.length(); i++) {
                    // Pulling items from the array
                    JSONObject product = productsArray.getJSONObject(i);
                    // product_id and product are required for every entry; the price fields are
                    // optional and default to 0.0.
                    String product_id = product.getString("product_id");
                    String product_name = product.getString("product");
                    double old_price = 0.0;
                    // Each server field is stored through the setter used below, not one named
                    // after it: list_price goes to setPrice, price to setSalePrice, base_price to
                    // setTax, list_discount to setUnitWeight, list_discount_prc to setVolume,
                    // discount to setShippingCost and discount_prc to setDeposit.
                    // ProductListAdapter reads these slots back through getUnitWeight,
                    // getShippingCost, getVolume, getDeposit, getPrice and getTax to choose which
                    // discount to display.
                    if (product.has("list_price")) old_price = product.getDouble("list_price");
                    double price = 0.0;
                    if (product.has("price")) price = product.getDouble("price");
                    double tax = 0.0;
                    if (product.has("base_price")) tax = product.getDouble("base_price");
                    double unit_weight = 0.0;
                    if (product.has("list_discount")) unit_weight = product.getDouble("list_discount");
                    double volume = 0.0;
                    if (product.has("list_discount_prc")) volume = product.getDouble("list_discount_prc");
                    double shipping_cost = 0.0;
                    if (product.has("discount")) shipping_cost = product.getDouble("discount");
                    double deposit = 0.0;
                    if (product.has("discount_prc")) deposit = product.getDouble("discount_prc");

                    double rating = 0.0;
                    // org.json returns the text "null" from getString for a JSON null, so that
                    // check skips it and rating stays 0.0; a numeric value is read with getDouble.
                    // sales_amount is handled the same way.
                    if (product.has("average_rating")) {
                        if (!product.getString("average_rating").equals("null"))
                            rating = product.getDouble("average_rating");
                    }
                    int sold_stock = 0;
                    if (product.has("sales_amount")) {
                        if (!product.getString("sales_amount").equals("null"))
                            sold_stock = product.getInt("sales_amount");
                    }
                    String sale_display = "";
                    if (product.has("display_sales_amount")) sale_display = product.getString("display_sales_amount");
                    boolean availability = false;
                    // Only the exact text "Y" counts as free shipping; the flag goes to
                    // setAvailable, which the adapter uses to show the free-shipping icon.
                    if (product.has("free_shipping")) {
                        if (product.getString("free_shipping").equals("Y"))
                            availability = true;
                    }
                    // main_pair.detailed with image_path, image_x and image_y, and company with
                    // city and country, are required for every product; one missing key aborts the
                    // rest of the parse.
                    JSONObject main_pair = product.getJSONObject("main_pair");
                    JSONObject detailed = main_pair.getJSONObject("detailed");
                    String image_url = detailed.getString("image_path");
                    int image_x = detailed.getInt("image_x");
                    int image_y = detailed.getInt("image_y");
                    JSONObject company = product.getJSONObject("company");
                    String company_city = company.getString("city");
                    String company_country = company.getString("country");
                    String cartItemId = "";

                    // CHECK IF ITEM IS WISHLISTED
                    boolean wishFound = false;
                    // The wishlist is used only when it is a JSON object. The inner loop scans the
                    // whole wishlist for each product, so if several entries match, the last
                    // entry's cart_item_id is the one kept.
                    if (reader.has("wishlist") && reader.get("wishlist") instanceof JSONObject) {
                        JSONObject wishlist = reader.getJSONObject("wishlist");
                        JSONArray wishArray = wishlist.getJSONArray("products");

                        for (int w = 0; w < wishArray.length(); w++) {
                            JSONObject wishlistItem = wishArray.getJSONObject(w);
                            String wishlist_item_id = wishlistItem.getString("product_id");
                            if (wishlist_item_id.equals(product_id)) {
                                wishFound = true;
                                cartItemId = wishlistItem.getString("cart_item_id");
                            }
                        }
                    }

                    // The rest of the mapping: image_path goes to setCategory, the image size to
                    // setQuantity and setIncrement, the company city to setDescription, the
                    // country to setSku, the wishlist cart item id to setCurrency, the wishlisted
                    // flag to setFeatured and display_sales_amount to setImageUrl.
                    ProductModel productModel = new ProductModel();
                    productModel.setProductId(product_id);
                    productModel.setBrand(product_name);
                    productModel.setPrice(old_price);
                    productModel.setSalePrice(price);
                    productModel.setTax(tax);
                    productModel.setUnitWeight(unit_weight);
                    productModel.setVolume(volume);
                    productModel.setShippingCost(shipping_cost);
                    productModel.setDeposit(deposit);
                    productModel.setCategory(image_url);
                    productModel.setQuantity(image_x);
                    productModel.setIncrement(image_y);
                    productModel.setRating(rating);
                    productModel.setStock(sold_stock);
                    productModel.setAvailable(availability);
                    productModel.setDescription(company_city);
                    productModel.setSku(company_country);
                    productModel.setCurrency(cartItemId);
                    productModel.setFeatured(wishFound);
                    productModel.setImageUrl(sale_display);

                    products.add(productModel);
                }

                if (reader.has("product_filters")) {
                    JSONArray filtersArray = reader.getJSONArray("product_filters");
                    // A response that carries product_filters replaces the whole filter list, and
                    // a response without it keeps the current list. Selections survive a reload
                    // only as far as the server echoes them back in selected_variants.
                    filters.clear();

                    for (int i = 0; i < filtersArray.length(); i++) {
                        JSONObject category = filtersArray.getJSONObject(i);
                        String id_string = category.getString("filter_id");
                        String filter2 = category.getString("filter");
                        String filter_style = category.getString("filter_style");
                        String prefix = category.getString("prefix");
                        String suffix = category.getString("suffix");

                        // The server's "null" texts are turned into empty strings so that later
                        // equals and isEmpty checks treat them as absent.
                        if (prefix.equals("null")) prefix = "";
                        if (suffix.equals("null")) suffix = "";
                        if (filter_style.equals("null")) filter_style = "";
                        int left = 0, right = 0;
                        // Slider detection applies only when no explicit style was given, and left
                        // and right are read only in that case, so a filter with its own style
                        // keeps 0 for both.
                        if (category.has("slider") && filter_style.isEmpty()) {
                            if (category.getString("slider").equals("true"))
                                filter_style = "slider";
                            if (category.has("left"))
                                left = category.getInt("left");
                            if (category.has("right"))
                                right = category.getInt("right");
                        }
                        String extra = "";
                        if (category.has("extra"))
                            extra = category.getString("extra");
                        double round_to = 0;
                        if (category.has("round_to"))
                            round_to = category.getDouble("round_to");

                        // Date filters read min and max as long values in seconds, which
                        // DateRangeSection multiplies by 1000; every other filter reads them as
                        // int.
                        int min_int = 0, max_int = 0;
                        long min_date = 0, max_date = 0;
                        if (filter_style.equals("date")) {
                            if (category.has("min"))
                                min_date = category.getLong("min");
                            if (category.has("max"))
                                max_date = category.getLong("max");
                        } else {
                            if (category.has("min"))
                                min_int = category.getInt("min");
                            if (category.has("max"))
                                max_int = category.getInt("max");
                        }

                        // Each filter gets its own new list, because the DateRangeAdapter keeps a
                        // reference to the list rather than a copy.
                        final ArrayList<Variant> variantsList = new ArrayList<>();
                        variantsList.clear();

                        // Selected variants are added first with selected true, followed by the
                        // remaining variants with selected false. A colour starting with "#" in
                        // either list switches the style to "color", replacing any earlier style
                        // such as slider.
                        if (category.has("selected_variants")) {
                            JSONArray variantsArray2 = category.getJSONArray("selected_variants");

                            for (int j = 0; j < variantsArray2.length(); j++) {
                                JSONObject category2 = variantsArray2.getJSONObject(j);
                                String description = category2.getString("variant");
                                String variant_id = category2.getString("variant_id");
                                String color = category2.getString("color");
                                if (color.equals("null"))
                                    color = "";
                                if (color.startsWith("#"))
                                    filter_style = "color";

                                Variant variant = new Variant();
                                variant.setLabel(description);
                                variant.setValue(variant_id);
                                variant.setSelected(true);
                                variant.setColor(color);
                                variantsList.add(variant);
                            }
                        }

                        if (category.has("variants")) {
                            JSONArray variantsArray = category.getJSONArray("variants");

                            for (int j = 0; j < variantsArray.length(); j++) {
                                JSONObject category2 = variantsArray.getJSONObject(j);
                                String description = category2.getString("variant");
                                String variant_id = category2.getString("variant_id");
                                String color = category2.getString("color");
                                if (color.equals("null"))
                                    color = "";
                                if (color.startsWith("#"))
                                    filter_style = "color";

                                Variant vd = new Variant();
                                vd.setLabel(description);
                                vd.setValue(variant_id);
                                vd.setSelected(false);
                                vd.setColor(color);
                                variantsList.add(vd);
                            }
                        }

                        // IF MAXIMUM VALUES ARE THE SAME
                        boolean includeFilter = true;
                        // Only filters with a slider key can be dropped. For example, min 100 and
                        // max 100 leaves no range to choose, so the filter is omitted; a filter
                        // without a slider key is always kept.
                        if (category.has("slider")) {
                            if (filter_style.equals("date")) {
                                if (min_date == max_date)
                                    includeFilter = false;
                            } else {
                                if (min_int == max_int)
                                    includeFilter = false;
                            }
                        }

                        if (includeFilter) {
                            DateRangeAdapter dateRange = new DateRangeAdapter();
                            dateRange.setFilterId(id_string);
                            dateRange.setName(filter2);
                            dateRange.setType(filter_style);
                            dateRange.setPrefix(prefix);
                            dateRange.setSuffix(suffix);
                            dateRange.setExtra(extra);
                            dateRange.setRoundTo(round_to);
                            // The setter pairs the rest of the code relies on: setMaxInt(min_int)
                            // fills the value that getLeftInt returns (the server minimum),
                            // setLeftValue(max_int) fills getMinInt (the server maximum),
                            // setLeftInt(left) fills getRoundTo (the chosen left value) and
                            // setRightInt(right) fills getRightInt (the chosen right value).
                            dateRange.setMaxInt(min_int);
                            dateRange.setLeftValue(max_int);
                            // setMinDate and setMaxDate fill getMinDate and getMaxDate with the
                            // server's date bounds in seconds.
                            dateRange.setMinDate(min_date);
                            dateRange.setMaxDate(max_date);
                            dateRange.setLeftInt(left);
                            dateRange.setRightInt(right);
                            dateRange.setVariants(variantsList);
                            filters.add(dateRange);

                            System.out.println(" gkjslghghskgjsgnsjgn BBBBB " + filter2 + " " + max_int + " " + min_int);
                        }
                    } // end for
                } // end if
            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            errorMessage = e.getMessage() + " \n " + getJson;
            error = true;
        }

        // Errors whose message begins with the localized no_result text are shown and then still
        // fall through to refresh the views; every other error only shows the dialog and leaves
        // the adapters and the paging state untouched.
        if (error && !errorMessage.startsWith(localizedResources.getString(R.string.no_result))) {
            showError(errorMessage);
        } else {
            if (errorMessage.startsWith(localizedResources.getString(R.string.no_result)))
                showError(errorMessage);
            productAdapter.notifyDataSetChanged();
            if (products.size() > 0)
                noItemLayout.setVisibility(View.GONE);
            else
                noItemLayout.setVisibility(View.VISIBLE);
            if (page == 1)
                subcategoryAdapter.notifyDataSetChanged();
            // Worked example with 12 per page: on page 1, 12 products reach 12 >= 12, so
            // resetLoading is called and page becomes 2; on page 2, 20 products in total fall
            // below 24, so allLoaded becomes true and no further page is requested.
            int pageItems = itemsPerPage * page;
            System.out.println(" PAGE " + page + " --- " + pageItems);
            if (products.size() < pageItems) {
                allLoaded = true;
            } else {
                endlessScrollListener.resetLoading();
                page++;
            }

            if (filters.size() > 0)
                filterLayout.setVisibility(View.VISIBLE);
            else
                filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a filter bar label. When focused it shows the grey filter name and the chosen value in
     * black, such as "Category: Shoes"; when not focused it shows only the grey placeholder title
     * for that filter type. Any filterType other than "category" or "sort" gives an empty name in
     * the focused form and leaves the text unchanged in the plain form.
     */
    public void setFilterLabel(TextView textView, String filterType, String text, boolean focused) {
        if (focused) {
            String filterName = "";
            if (filterType.equals("category"))
                filterName = localizedResources.getString(R.string.filter_category);
            else if (filterType.equals("sort"))
                filterName = localizedResources.getString(R.string.filter_sort);
            // The colours are set through font tags inside the HTML. The two-argument
            // Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older
            // devices use the single-argument form.
            String labelHtml = "<font color=#cacaca>" + filterName + ": </font> <font color=#000000>" + text + "</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(labelHtml, Html.FROM_HTML_MODE_COMPACT));
            } else
                textView.setText(Html.fromHtml(labelHtml));
        } else {
            textView.setTextColor(Color.parseColor("#cacaca"));
            if (filterType.equals("category"))
                textView.setText(localizedResources.getString(R.string.filter_category));
            else if (filterType.equals("sort"))
                textView.setText(localizedResources.getString(R.string.filter_sort_title));
        }
    }

    /**
     * Builds the GET address for one page of this vendor's products: vendor path, page, page size,
     * optional sort, optional features_hash, skey, language and optional category_id. The values
     * are joined as they are, with no URL encoding applied.
     */
    public String buildProductUrl(boolean subcatOnly, int pageNo) {
        String catId = categoryId;
        String sortByParam = "", sortOrderParam = "";
        if (!sortBy.isEmpty())
            sortByParam = "&sort_by=" + sortBy;
        if (!sortOrder.isEmpty())
            sortOrderParam = "&sort_order=" + sortOrder;

        // features_hash: filters joined by "_", each as "<filterId>-<values>"
        String featHash = "";
        // Each filter's id comes from getFilterId and its kind from getType, which return the
        // values that parseProductsJson passed to setFilterId and setType.
        for (int i = 0; i < filters.size(); i++) {
            DateRangeAdapter dp = filters.get(i);
            String filterId = dp.getFilterId();
            String result = "";
            // For checkbox and colour filters the selected variant values are joined with "-":
            // with variants 3 and 9 selected the result is "3-9", and with none selected the
            // filter adds nothing.
            if (dp.getType().equals("checkbox") || dp.getType().equals("color")) {
                for (int j = 0; j < dp.getVariants().size(); j++) {
                    Variant variant = dp.getVariants().get(j);
                    if (variant.isSelected()) {
                        if (result.isEmpty())
                            result = result + variant.getValue();
                        else
                            result = result + "-" + variant.getValue();
                    }
                }
            }
            // A slider contributes only when its right value is above 0, as getRoundTo,
            // getRightInt and getFilterStyle joined with "-", which are the stored left value,
            // right value and the extra text from setExtra. Left 10, right 50 and extra "E" give
            // "10-50-E".
            if (dp.getType().equals("slider")) {
                if (dp.getRightInt() > 0) {
                    result = dp.getRoundTo() + "-" + dp.getRightInt() + "-" + dp.getFilterStyle();
                }
            }
            // A date filter contributes the chosen start and end in seconds, and only while the
            // chosen start is not 0.
            if (dp.getType().equals("date")) {
                if (dp.getMinDateTime() != 0)
                    result = dp.getMinDateTime() + "-" + dp.getMaxDateTime();
            }
            // Filters are joined with "_": filter 7 giving "3-9" and filter 12 giving "10-50-E"
            // produce "7-3-9_12-10-50-E".
            if (!result.isEmpty()) {
                if (featHash.isEmpty())
                    featHash = filterId + "-" + result;
                else
                    featHash = featHash + "_" + filterId + "-" + result;
            }
        }
        String featHashParam = "";
        if (!featHash.isEmpty())
            featHashParam = "&features_hash=" + featHash;

        // Example: with cartUrl B, vendor 3, page 2, skey K, language en and no sort, filters or
        // category, the result is
        // B/api.php?_d=VendorsExtend/3&ajax_custom=1&mode=products&page=2&items_per_page=12&skey=K&sl=en.
        String url = cartUrl + "/api.php?_d=VendorsExtend/" + vendorId + "&ajax_custom=1&mode=products";

        url += "&page=" + pageNo + "&items_per_page=" + itemsPerPage + sortByParam + sortOrderParam + featHashParam + "&skey=" + skey + "&sl=" + languageCode;
        if (!categoryId.isEmpty())
            url += "&category_id=" + catId;

        return url;
    }

    /**
     * true shows the added-to-wishlist message and false the removed message; the application
     * context keeps the toast independent of the activity window.
     */
    public void showWishlistToast(boolean wishStatus) {
        if (wishStatus)
            Toast.makeText(getActivity().getApplicationContext(), localizedResources.getString(R.string.add_wishlist), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity().getApplicationContext(), localizedResources.getString(R.string.remove_wishlist), Toast.LENGTH_SHORT).show();
    }

    /**
     * Styles one filter variant chip. A value starting with "#" is used as the fill colour; any
     * other value gets the grey theme colour instead. Selected chips get white text, and for
     * colour values a 6 px mid-grey border; unselected chips use the normal text colour.
     */
    public void styleOptionButton(boolean clicked, LinearLayout relativeLayout, String buttonColor, TextView stepText, Context context) {
        GradientDrawable shape;

        int strokeWidth = 6, strokeColor = R.color.midgrey;
        if (clicked) {
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5.0f);

            if (buttonColor.startsWith("#")) {
                shape.setStroke(strokeWidth, getResources().getColor(strokeColor));
                shape.setColor(Color.parseColor(buttonColor));
            } else
                shape.setColor(context.getResources().getColor(strokeColor));
            relativeLayout.setBackgroundDrawable(shape);

            stepText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5.0f);

            if (buttonColor.startsWith("#")) {
                shape.setColor(Color.parseColor(buttonColor));
                // Values starting with "#fff", such as "#ffffff" or "#fff5e1", get a thin grey
                // border so that a near-white swatch stays visible against a white background.
                if (buttonColor.startsWith("#fff"))
                    shape.setStroke(3, getResources().getColor(R.color.grey_carara));
            } else
                shape.setColor(context.getResources().getColor(R.color.grey_carara));
            relativeLayout.setBackgroundDrawable(shape);

            stepText.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Opens a calendar sheet for one date filter and preselects every day from the start to the
     * end date inclusive. With availDate true the user picks a range highlighted in
     * secondaryColor; otherwise only a single day can be picked. Days before the server's lower
     * bound from getMinDate cannot be chosen.
     */
    final void showDateRangeDialog(DateRangeAdapter dp, TextView etCheckIn, TextView etCheckOut, Date mindate, Date maxdate, boolean availDate) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.ec_popup_calendar, null);

        final SimpleDateFormat dateFormat2;
        dateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        RelativeLayout title_layout = dialogLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
        Button doneBtn = dialogLayout.findViewById(R.id.doneBtn);
        Button exitBtn = dialogLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout = dialogLayout.findViewById(R.id.main_layout);
        MaterialCalendarView calendarView = dialogLayout.findViewById(R.id.calendarView);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        title_layout.setBackgroundDrawable(shape);

        SharedPreferences screenRes = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int newWidth = screenRes.getInt("Width", 700);

        // The content area is set to the stored screen width (default 700) and 70% of the stored
        // height (default 1800 * 0.7 = 1260).
        double newHeight = (int) (screenRes.getInt("Height", 1800) * 0.7);
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadius(0);
        shape2.setColor(getActivity().getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(shape2);

        // The cast requires main_layout's parent in the layout to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_layout.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = (int) newHeight;
        main_layout.setLayoutParams(layoutParams);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Without given dates the range is today to tomorrow
        Date max;
        Date min;
        if (mindate == null) {
            min = calendar1.getTime();
            calendar2.add(Calendar.DATE, 1);
            max = calendar2.getTime();
        } else {
            // maxdate is read only on this path, and it must not be null here, because
            // calendarEndtTime.setTime(max) would throw otherwise.
            min = mindate;
            max = maxdate;
        }

        // Weeks start on Sunday; no dates before the minimum
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(new Date(dp.getMinDate() * 1000L))
                .commit();

        if (availDate) {
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
            calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        } else
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTime(min);
        Calendar calendarEndtTime = Calendar.getInstance();
        calendarEndtTime.setTime(max);

        long startDateTime = calendarStartTime.getTimeInMillis();
        long endDatetime = calendarEndtTime.getTimeInMillis();
        final long DAY_IN_MS = 1000 * 60 * 60 * 24;
        // Integer division truncates partial days: an end 36 hours after the start gives 1, and
        // exactly two days gives 2, so the loop selects 3 calendar days. If the end lies before
        // the start the result is negative and no day is preselected.
        int daysBetween = (int) ((endDatetime - startDateTime) / DAY_IN_MS);
        ArrayList<CalendarDay> dates2 = new ArrayList<>();

        CalendarDay calday1 = CalendarDay.from(min);
        CalendarDay calday2 = CalendarDay.from(max);
        for (int i = 0; i <= daysBetween; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(min);
            calendar.add(Calendar.DATE, i);
            CalendarDay calday = CalendarDay.from(calendar);
            dates2.add(calday);
        }
        for (int i = 0; i < dates2.size(); i++)
            calendarView.setDateSelected(dates2.get(i), true);

        calendarView.setOnDateChangedListener(new DatePickerResetListener(this, txtBigTitle));

        doneBtn.setOnClickListener(new DateRangeConfirmListener4(this, calendarView, availDate, etCheckIn, etCheckOut, dp, dialog));
        exitBtn.setOnClickListener(new DialogDismissListener15(this, dialog));
    }

    /**
     * Builds a printf pattern from the currency settings. With decimalPlaces 2 and comma
     * separators the pattern is "%,.2f", so 1234.5 becomes "1,234.50"; the symbol S is then put in
     * front ("S1,234.50") while currencySymbolAfter is true, and behind ("1,234.50S") otherwise.
     * Locale.US fixes "." as the decimal point and "," as the grouping mark.
     */
    public String formatPrice(double dvalue) {
        String dformat = "." + decimalPlaces + "f";
        String formatStr = "%" + dformat;
        if (thousandsSeparatorComma)
            formatStr = "%," + dformat;
        String newStr;
        if (currencySymbolAfter) {
            newStr = currencySymbol + String.format(Locale.US, formatStr, dvalue);
        } else {
            newStr = String.format(Locale.US, formatStr, dvalue) + currencySymbol;
        }
        return newStr;
    }

    /**
     * Shows the message as it is, which for parse errors includes the raw JSON that was appended
     * to it.
     */
    public void showError(String errorMessage) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(" ");
        builderSingle.setMessage(errorMessage);
        builderSingle.setNegativeButton("OK",
                new CancelDialogListener14(this));
        builderSingle.show();
    }

    /**
     * Creates a non-cancelable spinner with a transparent window. A BadTokenException from show,
     * which Android throws when the window can no longer be attached, is swallowed. setContentView
     * comes after show because ProgressDialog installs its own layout when it is first shown,
     * which would replace a view set earlier.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * One product filter as a plain data holder; it is not a RecyclerView adapter. Several
     * accessors read fields other than their namesakes, so each comment below names the setter
     * that fills the value a getter returns. parseProductsJson, DateRangeSection and
     * buildProductUrl all depend on these exact pairings.
     */
    public class DateRangeAdapter {
        String name, filterStyle, prefix, suffix, filterId, type;
        long min_date, max_date_time, min_date_time;
        double round_to;
        int min_int, max_int, left_int, right_int;
        long left_value;
        ArrayList<Variant> variants = new ArrayList<>();

        /**
         * Returns the value stored by setExtra.
         */
        public String getFilterStyle() {
            return suffix;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the value stored by setFilterId, which parseProductsJson fills with the server
         * filter_id.
         */
        public String getFilterId() {
            return filterStyle;
        }

        /**
         * Returns the value stored by setType, which is the filter style: checkbox, color, date,
         * slider or anything else the server sent.
         */
        public String getType() {
            return filterId;
        }

        /**
         * Stores into the field that getExtra returns.
         */
        public void setPrefix(String pfx) {
            this.type = pfx;
        }

        /**
         * Stores into the field that getSuffix returns.
         */
        public void setSuffix(String pfx) {
            this.prefix = pfx;
        }

        /**
         * Returns the value stored by setMaxInt, which parseProductsJson fills with the server
         * minimum.
         */
        public int getLeftInt() {
            return left_int;
        }

        /**
         * Returns the value stored by setMinDate: the server's lower date bound in seconds.
         */
        public long getMinDate() {
            return left_value;
        }

        public ArrayList<Variant> getVariants() {
            return variants;
        }

        /**
         * Returns the value stored by setPrefix.
         */
        public String getExtra() {
            return type;
        }

        public long getMaxDateTime() {
            return max_date_time;
        }

        public long getMinDateTime() {
            return min_date_time;
        }

        public String getSuffix() {
            return prefix;
        }

        public int getRightInt() {
            return right_int;
        }

        /**
         * Returns the value stored by setLeftInt, which is the chosen left slider value, as an
         * int.
         */
        public int getRoundTo() {
            return max_int;
        }

        /**
         * Stores into the field that getFilterStyle returns.
         */
        public void setExtra(String extra) {
            this.suffix = extra;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFilterId(String pfx) {
            this.filterStyle = pfx;
        }

        public void setType(String pfx) {
            this.filterId = pfx;
        }

        /**
         * Returns the value stored by setLeftValue, which parseProductsJson fills with the server
         * maximum.
         */
        public int getMinInt() {
            return min_int;
        }

        /**
         * Returns the value stored by setMaxDate: the server's upper date bound in seconds.
         */
        public long getMaxDate() {
            return min_date;
        }

        /**
         * Stores into the field that getMinInt returns.
         */
        public void setLeftValue(int pfx) {
            this.min_int = pfx;
        }

        /**
         * Stores into the field that getLeftInt returns.
         */
        public void setMaxInt(int pfx) {
            this.left_int = pfx;
        }

        public void setRightInt(int pfx) {
            this.right_int = pfx;
        }

        /**
         * Stores into the field that getRoundTo returns.
         */
        public void setLeftInt(int pfx) {
            this.max_int = pfx;
        }

        public void setRoundTo(double pfx) {
            this.round_to = pfx;
        }

        /**
         * Stores into the field that getMinDate returns.
         */
        public void setMinDate(long pfx) {
            this.left_value = pfx;
        }

        /**
         * The chosen range in seconds. 0 means no range has been chosen yet, which both
         * buildProductUrl and DateRangeSection test for.
         */
        public void setMinDateTime(long a) {
            this.min_date_time = a;
        }

        public void setMaxDateTime(long a) {
            this.max_date_time = a;
        }

        public void setVariants(ArrayList<Variant> pfx) {
            this.variants = pfx;
        }

        /**
         * Stores into the field that getMaxDate returns.
         */
        public void setMaxDate(long pfx) {
            this.min_date = pfx;
        }
    }

    /**
     * One sort choice: the field is the server's sort_by value and the value is its sort_order;
     * getSortBy and getSortOrder return the same two fields as getField and getValue.
     */
    public class SortOption {
        String id, value, label;

        public String getField() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setField(String id) {
            this.id = id;
        }

        public void setLabel(String id) {
            this.label = id;
        }

        public void setValue(String id) {
            this.value = id;
        }

        public String getSortBy() {
            return id;
        }

        public String getSortOrder() {
            return value;
        }
    }

    /**
     * One selectable value of a filter. value is the server variant_id that buildProductUrl writes
     * into features_hash, and a color starting with "#" makes the chip a plain swatch.
     */
    public class Variant {
        String label, value, color;
        boolean selected;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getColor() {
            return color;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String label) {
            this.value = label;
        }

        public void setColor(String label) {
            this.color = label;
        }
    }

    /**
     * Lists the filters inside the filter sheet. Each row shows exactly one of its list, date or
     * slider sections, chosen by the filter's getType.
     */
    public class DateRangeSection extends RecyclerView.Adapter<VendorProductFragment.DateRangeSection.DateRangeItem> {
        /**
         * Three names that all refer to the same enclosing fragment.
         */
        final VendorProductFragment fragment = VendorProductFragment.this, outer = VendorProductFragment.this, owner = VendorProductFragment.this;
        Context context;
        ArrayList<VendorProductFragment.DateRangeAdapter> filters;
        Dialog dialog;

        public DateRangeSection(Context context, ArrayList<VendorProductFragment.DateRangeAdapter> keys, Dialog dial) {
            this.context = context;
            this.filters = keys;
            this.dialog = dial;
        }

        @Override
        public void onBindViewHolder(VendorProductFragment.DateRangeSection.DateRangeItem holder, int position) {
            final VendorProductFragment.DateRangeAdapter dp = filters.get(position);
            holder.txtName.setText(dp.getName());

            // A type other than the four handled here leaves the three sections' visibility as the
            // layout or an earlier bind left it.
            if (dp.getType().equals("checkbox")) {
                holder.sliderLayout.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                // Same row rule as the sort sheet: six variants give 2 horizontal rows, while
                // fewer than three give one row.
                int spanCount = dp.getVariants().size() / 3;
                if (spanCount == 0) spanCount = 1;
                StaggeredGridLayoutManager gridLayout = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
                gridLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

                holder.rv_item.setLayoutManager(gridLayout);
                VendorProductFragment.VariantAdapter variantAdapter = new VendorProductFragment.VariantAdapter(context, dp.getVariants(), dialog, dp.getType());
                holder.rv_item.setAdapter(variantAdapter);
            } else if (dp.getType().equals("color")) {
                holder.sliderLayout.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);

                VendorProductFragment.VariantAdapter sizeAdapter = new VendorProductFragment.VariantAdapter(context, dp.getVariants(), dialog, dp.getType());
                holder.rv_item.setAdapter(sizeAdapter);
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            } else if (dp.getType().equals("date")) {
                holder.sliderLayout.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);

                // A chosen range takes precedence over the filter's own bounds (seconds)
                Date mindate, maxdate;
                if (dp.getMinDateTime() != 0) {
                    mindate = new Date(dp.getMinDateTime() * 1000L);
                    maxdate = new Date(dp.getMaxDateTime() * 1000L);
                } else {
                    mindate = new Date(dp.getMinDate() * 1000L);
                    maxdate = new Date(dp.getMaxDate() * 1000L);
                }

                // A fixed US locale keeps month abbreviations in English whatever the device
                // language is.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String formattedStartDate = df.format(mindate);
                String formattedEndDate = df.format(maxdate);
                holder.etCheckIn.setText(formattedStartDate);
                holder.etCheckOut.setText(formattedEndDate);

                // This compares the server bounds, not the chosen range: a filter whose bounds are
                // equal hides the second date field.
                if (dp.getMinDate() == dp.getMaxDate()) {
                    holder.llDateToLayout.setVisibility(View.GONE);
                } else {
                    holder.llDateToLayout.setVisibility(View.VISIBLE);
                }

                holder.etCheckIn.setOnClickListener(new DateRangeClickListener(this, dp, holder, mindate, maxdate));
                holder.etCheckOut.setOnClickListener(new DateRangeClickListener2(this, dp, holder, mindate, maxdate));
            } else if (dp.getType().equals("slider")) {
                holder.sliderLayout.setVisibility(View.VISIBLE);
                holder.checkboxLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.GONE);

                holder.txtStartSlider.setText("" + dp.getLeftInt());
                holder.txtEndSlider.setText("" + dp.getMinInt());
                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));

                holder.rangeSeekBar.setMinValue((float) dp.getLeftInt());
                holder.rangeSeekBar.setMaxValue(dp.getMinInt());
                System.out.println(" gsdkgjkhdfgkd xxxx " + dp.getLeftInt() + " -- " + dp.getRoundTo());
                System.out.println(" gsdkgjkhdfgkd cccc " + dp.getMinInt() + " -- " + dp.getRightInt());

                if (dp.getRightInt() != 0)
                    holder.rangeSeekBar.setMaxStartValue(dp.getRightInt());
                if (dp.getRoundTo() != 0)
                    holder.rangeSeekBar.setMinStartValue((float) dp.getRoundTo());

            }

            // The listeners are attached on every bind whatever the type, the slider's included
            // even when its section is hidden; a rebind replaces the ones set before.
            holder.btnDone.setOnClickListener(new ConfirmDismissClickListener(this));
            holder.btnDoneDate.setOnClickListener(new DialogDismissListener3(this));
            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this, dp, holder));
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new SliderFinalListener(this, dp));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public VendorProductFragment.DateRangeSection.DateRangeItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_main, parent, false);
            return new VendorProductFragment.DateRangeSection.DateRangeItem(view);
        }

        /**
         * Binds one filter row's views once per holder. The done icons are tinted with
         * primaryColor, so that preference must hold a parseable colour.
         */
        public class DateRangeItem extends RecyclerView.ViewHolder {
            RelativeLayout checkboxLayout, dateLayout;
            LinearLayout sliderLayout, llDateToLayout;
            TextView txtName, txtStartSlider, txtEndSlider, etCheckIn, etCheckOut;
            RecyclerView rv_item;
            ImageView btnDone, btnDoneDate;
            CrystalRangeSeekbar rangeSeekBar;

            public DateRangeItem(View view) {
                super(view);
                txtName = view.findViewById(R.id.txtName);
                rv_item = view.findViewById(R.id.rv_item);
                checkboxLayout = view.findViewById(R.id.list_layout);
                sliderLayout = view.findViewById(R.id.slider_layout);
                dateLayout = view.findViewById(R.id.date_layout);
                llDateToLayout = view.findViewById(R.id.date_to_layout);
                txtStartSlider = view.findViewById(R.id.txtStartSlider);
                txtEndSlider = view.findViewById(R.id.txtEndSlider);
                rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
                btnDone = view.findViewById(R.id.btnDone);
                etCheckIn = view.findViewById(R.id.etCheckIn);
                etCheckOut = view.findViewById(R.id.etCheckOut);
                btnDoneDate = view.findViewById(R.id.btnDoneDate);

                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primaryColor)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }
        }
    }

    /**
     * Fetches page 1 of the current query, replaces subcategories with the response's top-level
     * categories, and then opens the subcategory sheet or reports that none are available. It runs
     * under a non-cancelable progress dialog that onPostExecute dismisses.
     */
    public class CategoryLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean error = false;
        String errorMessage = "";
        String afterAction = "";

        protected void onPreExecute() {
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            // The default credential comes from a string resource; when the stored login status is
            // "1" the saved agent id is used instead.
            String auth = getActivity().getResources().getString(R.string.protocol_auth_default);

            if (loginStatus.equals("1")) {
                SharedPreferences loginStatus = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                String agent = loginStatus.getString("agent", "null");
                auth = agent;
            }
            System.out.println("userauth xxxxx");

            String url2 = buildProductUrl(true, 1);
            URL url;
            JSONArray categoriesArray;
            int reponseCode;
            HttpURLConnection urlConnection;
            BufferedReader in = null;
            String inputLine;
            StringBuilder response;
            String getJson;
            try {
                url = new URL(url2);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                String userpass = auth + ":";
                // Basic authentication with the credential as user name and an empty password:
                // "abc" becomes "abc:", sent as "Basic YWJjOg==". NO_WRAP keeps the header on one
                // line.
                String basicAuth = "Basic " + new String(Base64.encode(userpass
                        .getBytes(), Base64.NO_WRAP));

                urlConnection.addRequestProperty("Authorization", basicAuth);
                reponseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url2);
                System.out.println("Response Code : " + reponseCode);

                // Any status other than 200 is reported with a fixed English text instead of a
                // localized one.
                if (reponseCode == HttpURLConnection.HTTP_OK) {

                    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }

                    in.close();
                    System.out.println(response.toString());
                    getJson = response.toString();

                    try {
                        JSONObject reader = new JSONObject(getJson);
                        categoriesArray = reader.getJSONArray("categories");

                        subcategories.clear();

                        for (int i = 0; i < categoriesArray.length(); i++) {
                            // Pulling items from the array
                            JSONObject category = categoriesArray.getJSONObject(i);
                            String category_name = category.getString("category");
                            String category_id = category.getString("category_id");
                            String parent_id = category.getString("parent_id");
                            String id_path = category.getString("id_path");
                            String status = category.getString("status");
                            int level = category.getInt("level");

                            String image_url = "";

                            ProductInfo3 productInfo = new ProductInfo3();
                            productInfo.setTitle(category_name);
                            productInfo.setSubtitle(category_id);
                            productInfo.setPrice(parent_id);
                            productInfo.setDescription(id_path);
                            productInfo.setCategory(status);
                            productInfo.setQuantity(level);
                            productInfo.setSelected(false);
                            productInfo.setImageUrl(image_url);
                            subcategories.add(productInfo);
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        error = true;
                        errorMessage = e.getMessage() + " \n " + response.toString();
                    } // end catch
                } else {
                    errorMessage = "No Product Found";
                    error = true;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();

            if (error) {
                showError(errorMessage);
            } else {
                // afterAction equal to "login" skips both the sheet and the no-subcategory
                // message.
                if (!afterAction.equals("login")) {
                    if (subcategories.size() > 0)
                        showSubcategoryDialog();
                    else
                        showError(localizedResources.getString(R.string.subcat_notavailable));
                }
            }
        }
    }

    /**
     * Lists the sort options in the sort sheet; each row hands its option to SortOptionCallback
     * together with the adapter, which also holds the dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
        final VendorProductFragment fragment = VendorProductFragment.this;
        Context context;
        ArrayList<SortOption> options;
        Dialog dialog;

        public SortAdapter(Context context, ArrayList<SortOption> colors, Dialog dialog) {
            this.context = context;
            this.options = colors;
            this.dialog = dialog;
        }

        @Override
        public void onBindViewHolder(VendorProductFragment.SortAdapter.SortHolder holder, int position) {
            SortOption filterId = options.get(position);
            holder.label.setText(filterId.getLabel());
            holder.setClickListener(new SortOptionCallback(this, filterId));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_sort, parent, false);
            return new SortHolder(view);
        }

        public class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SelectionListener clickListener;
            TextView label;
            LinearLayout itemLayout;

            public SortHolder(View view) {
                super(view);

                itemLayout = view.findViewById(R.id.item_layout);

                label = view.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // All four corners rounded by 15 px with a 2 px primaryColor outline and no fill.
                shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                shape.setStroke(2, Color.parseColor(primaryColor));
                itemLayout.setBackgroundDrawable(shape);

                view.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View view) {
                // The click uses the holder's current layout position; a listener must have been
                // set by onBindViewHolder before any click arrives.
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Lists the variants of one checkbox or colour filter. The filter type is kept for the
     * listener, and each chip is styled by styleOptionButton according to its selected flag.
     */
    public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantHolder> {
        final VendorProductFragment fragment = VendorProductFragment.this;
        Context context;
        ArrayList<Variant> variants;
        Dialog dialog;
        String filterType;

        public VariantAdapter(Context context, ArrayList<Variant> keys, Dialog dial, String type) {
            this.context = context;
            this.variants = keys;
            this.dialog = dial;
            this.filterType = type;
        }

        @Override
        public void onBindViewHolder(VendorProductFragment.VariantAdapter.VariantHolder holder, int position) {
            final Variant variant = variants.get(position);
            // Colour variants show only the swatch, with an empty label.
            if (variant.getColor().startsWith("#"))
                holder.label.setText("");
            else
                holder.label.setText(variant.getLabel());
            if (variant.isSelected())
                styleOptionButton(true, holder.itemLayout, variant.getColor(), holder.label, context);
            else
                styleOptionButton(false, holder.itemLayout, variant.getColor(), holder.label, context);
            holder.itemLayout.setOnClickListener(new AddressToggleClickListener(this, variant, holder));
        }

        @Override
        public int getItemCount() {
            return variants.size();
        }

        @Override
        public VendorProductFragment.VariantAdapter.VariantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_variant_text, parent, false);
            return new VendorProductFragment.VariantAdapter.VariantHolder(view);
        }

        public class VariantHolder extends RecyclerView.ViewHolder {
            TextView label;
            LinearLayout itemLayout;

            public VariantHolder(View view) {
                super(view);

                label = view.findViewById(R.id.txtItem);
                itemLayout = view.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Shows the product cards. The layout is chosen once from the gridMode passed at construction,
     * and each card combines the image, name, final price, optional discount block, sold count,
     * free-shipping icon, rating, wishlist heart and store location.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {
        final VendorProductFragment fragment = VendorProductFragment.this;
        Context context;
        ArrayList<ProductModel> products;
        boolean gridMode;
        int columns;

        public ProductListAdapter(Context context, ArrayList<ProductModel> keys, boolean gridMode, int columns) {
            this.context = context;
            this.products = keys;
            this.gridMode = gridMode;
            this.columns = columns;
        }

        @Override
        public void onBindViewHolder(ProductListViewHolder holder, int position) {
            final ProductModel product = products.get(position);
            // getProductName is used as the image address; an empty value shows the placeholder
            // without making a network request.
            if (product.getProductName().equals("")) {
                holder.image.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator image = com.squareup.picasso.Picasso.with(context).load(product.getProductName());
                image.fit();
                image.centerCrop();
                image.placeholder(R.drawable.img_placeholder);
                image.error(R.drawable.progress_animation);
                image.into(holder.image,
                        new ShippingImageCallback(this, product, holder));
            }

            holder.nameText.setText(product.getBrand());
            holder.setClickListener(new ProductOpenCallback(this, product));

            boolean bargain = false;
            // A card counts as discounted when either the list discount slot (getUnitWeight) or
            // the discount slot (getShippingCost) is above zero; the list discount takes
            // precedence when both are set.
            if (product.getUnitWeight() > 0 || product.getShippingCost() > 0)
                bargain = true;

            if (bargain) {
                holder.originalPriceTypeText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.dealLayout.setVisibility(View.VISIBLE);
            } else {
                holder.discountText.setVisibility(View.GONE);
                holder.originalPriceTypeText.setVisibility(View.INVISIBLE);
                holder.originalPriceText.setVisibility(View.INVISIBLE);
                holder.dealLayout.setVisibility(View.GONE);
            }

            holder.finalPriceText.setText(formatPrice(product.getSalePrice()));
            if (bargain) {
                if (product.getUnitWeight() > 0) {
                    // DecimalFormat("#") rounds to a whole number, half to even: a percentage of
                    // 12.6 shows as "13%", and the struck-through original price is then the
                    // getPrice value.
                    holder.discountText.setText(new DecimalFormat("#").format(product.getVolume()) + "%");
                    holder.originalPriceTypeText.setText("");
                    holder.originalPriceText.setText(formatPrice(product.getPrice()));
                } else if (product.getShippingCost() > 0) {
                    holder.discountText.setText(new DecimalFormat("#").format(product.getDeposit()) + "%");
                    holder.originalPriceTypeText.setText("");
                    holder.originalPriceText.setText(formatPrice(product.getTax()));
                }
                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.soldText.setText(product.getStock() + " " + localizedResources.getString(R.string.sold));
            if (!product.getImageUrl().equals("")) {
                holder.soldText.setVisibility(View.VISIBLE);
            } else
                holder.soldText.setVisibility(View.GONE);
            if (product.isAvailable())
                holder.freeShippingImage.setVisibility(View.VISIBLE);
            else
                holder.freeShippingImage.setVisibility(View.INVISIBLE);

            // Rounds the rating to one decimal before handing it to the bar, so 3.66 becomes 3.7;
            // Locale.US keeps "." as the decimal point that Float.parseFloat expects.
            String rating = String.format(Locale.US, "%.1f", product.getRating());
            holder.ratingBar.setRating(Float.parseFloat(rating));

            holder.wishlisted = product.isFeatured();
            if (holder.wishlisted)
                holder.wishlistImage.setImageResource(R.drawable.ic_heart_filled);
            else
                holder.wishlistImage.setImageResource(R.drawable.ic_heart_empty_small);
            holder.wishlistImage.setOnClickListener(new FavoriteClickListener(this, holder, product));
            System.out.println(storeName + " --- " + product.getSku());
            // When the product's country slot (getSku) equals the store name, ignoring case, the
            // city slot (getDescription) is shown instead.
            if (product.getSku().equalsIgnoreCase(storeName))
                holder.storeText.setText(product.getDescription());
            else
                holder.storeText.setText(product.getSku());
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (gridMode)
                view = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_grid, parent, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_list, parent, false);
            return new ProductListViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives every row its own type, so a holder is
            // only reused for the same position.
            return position;
        }

        public class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image, dealImage, wishlistImage;
            RelativeLayout mainLayout, ratingLayout, imageLayout;
            LinearLayout dealLayout;
            TextView nameText, discountText, originalPriceText, originalPriceTypeText, finalPriceText,
                    dealText, soldText, storeText;
            MaterialRatingBar ratingBar;
            ImageView freeShippingImage;
            SelectionListener clickListener;
            boolean wishlisted;

            public ProductListViewHolder(View view) {
                super(view);

                image = view.findViewById(R.id.img_item);
                imageLayout = view.findViewById(R.id.image_layout);
                nameText = view.findViewById(R.id.txtItem);
                mainLayout = view.findViewById(R.id.main_layout);
                discountText = view.findViewById(R.id.txtDisc);
                originalPriceText = view.findViewById(R.id.txtOriPrice);
                originalPriceTypeText = view.findViewById(R.id.txtOriPrice_type);
                finalPriceText = view.findViewById(R.id.txtFinalPrice);
                dealLayout = view.findViewById(R.id.deal_layout);
                dealImage = view.findViewById(R.id.img_deal);
                dealText = view.findViewById(R.id.txtDeal);
                freeShippingImage = view.findViewById(R.id.img_free_shipping);
                soldText = view.findViewById(R.id.txtSold);
                ratingBar = view.findViewById(R.id.ratingBar);
                ratingLayout = view.findViewById(R.id.rating_layout);
                wishlistImage = view.findViewById(R.id.img_wishlist);
                storeText = view.findViewById(R.id.txtStore);
                wishlisted = false;

                // Square image sizes from the screen width: at 700 px a grid card gets 700 / 2.3 =
                // 304 px and a list row 700 * 0.38 = 266 px. gridMode here is the adapter's own
                // copy.
                int width;
                if (gridMode)
                    width = (int) (screenWidth / 2.3);
                else
                    width = (int) (screenWidth * 0.38);

                // Square image sized from the screen width
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) (width * 1.0);
                image.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                layoutParams2.width = width;
                layoutParams2.height = layoutParams.height;
                imageLayout.setLayoutParams(layoutParams2);

                freeShippingImage.setImageResource(R.drawable.ic_free_shipping);
                nameText.setTextColor(context.getResources().getColor(R.color.black));

                view.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View view) {
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Adds a product to the wishlist or removes it through a form POST. After an add, the returned
     * cart_item_id is written into every loaded product with the same id, and a toast reports the
     * result.
     */
    public class WishlistTask extends AsyncTask<String, String, String> {

        String error = "";
        boolean loggedIn = false;
        String afterAction = "";
        boolean wishlisted;
        String productId;
        String cartItemId;

        public WishlistTask(boolean wishlisted, String productId, String cartItemId) {
            this.wishlisted = wishlisted;
            this.productId = productId;
            this.cartItemId = cartItemId;
        }

        protected void onPreExecute() {
        }

        protected String doInBackground(String... arg0) {
            SharedPreferences loginPrefs = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = loginPrefs.getString("agent", "null");
            String auth = getActivity().getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1"))
                auth = agent;
            System.out.println("userauth xxxxx");

            // The form body for an add is product_id with amount 1; for a remove it is the
            // cart_item_id with mode delete, so a remove needs the cart item id obtained from an
            // earlier add or from the products response.
            String dataparams = "&product_id=" + productId;
            if (wishlisted)
                dataparams = "&product_id=" + productId + "&amount=1";
            else
                dataparams = "&cart_item_id=" + cartItemId + "&mode=delete";
            int postDataLength = dataparams.getBytes(Charset.forName("UTF-8")).length;
            URL url;
            int reponseCode;
            HttpURLConnection urlConnection;
            BufferedReader in;
            String inputLine;
            StringBuilder response;

            String url2 = cartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + skey + "&sl=" + languageCode;

            try {
                url = new URL(url2);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                // Content-Length is the UTF-8 byte length of the body, and writeBytes below sends
                // one byte per character.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setDoInput(true);
                String userpass = auth + ":";
                String basicAuth = "Basic " + new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));

                urlConnection.addRequestProperty("Authorization", basicAuth);
                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(dataparams);
                wr.flush();
                wr.close();

                reponseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url2);
                System.out.println("Post parameters : " + dataparams);
                System.out.println("Response Code : " + reponseCode);

                if (reponseCode == HttpURLConnection.HTTP_OK) {

                    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }

                    in.close();
                    System.out.println(response.toString());
                    final String getJson = response.toString();

                    try {
                        JSONObject reader = new JSONObject(getJson);
                        // wishlist_is_empty is required in every 200 response; without it
                        // getString throws and the error message is shown.
                        String wishlist_empty = reader.getString("wishlist_is_empty");
                        if (wishlist_empty.equalsIgnoreCase("true")) {
                            //no more items
                        } else {
                            if (reader.has("wishlist")) {
                                JSONObject wishlist = reader.getJSONObject("wishlist");
                                JSONArray wishArray = wishlist.getJSONArray("products");

                                // Store the new cart item id on the matching product
                                for (int w = 0; w < wishArray.length(); w++) {
                                    JSONObject wishlistItem = wishArray.getJSONObject(w);
                                    String wishlist_item_id = wishlistItem.getString("product_id");
                                    if (wishlist_item_id.equals(productId)) {
                                        cartItemId = wishlistItem.getString("cart_item_id");

                                        // Every loaded product whose getProductId matches gets
                                        // the new cart item id, so a later remove can find it.
                                        for (int i = 0; i < products.size(); i++) {
                                            ProductModel prod = products.get(i);
                                            if (prod.getProductId().equals(wishlist_item_id))
                                                prod.setCurrency(cartItemId);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        // loggedIn is set only on failure paths, and onPostExecute treats it as
                        // the error flag.
                        loggedIn = true;
                        error = e.getMessage() + " \n " + response.toString();
                    } // end catch

                } else {
                    loggedIn = true;
                    error = "Bad Request";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                loggedIn = true;
                error = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            if (loggedIn) {
                showError(error);
            } else {
                // afterAction equal to "login" runs showLoginIfNeeded instead of the toast.
                if (afterAction.equals("login")) {
                    showLoginIfNeeded();
                } else {
                    showWishlistToast(wishlisted);
                }
            }
        }
    }

    /**
     * Loads one page of products for the current query under a progress dialog. doInBackground
     * fetches the body and reads only the currency settings, and onPostExecute resets the lists
     * for page 1 and passes the body to parseProductsJson.
     */
    public class ProductLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean error = false;
        String errorMessage = "";
        String afterAction = "";
        String responseJson = "";

        protected void onPreExecute() {
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            String auth = getActivity().getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1")) {
                SharedPreferences loginPrefs = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                auth = loginPrefs.getString("agent", "null");
            }
            System.out.println("userauth xxxxx");

            // page is read here on the background thread; it changes only later, in
            // parseProductsJson on the UI thread, so it must not be changed by other code while a
            // load is running.
            String url2 = buildProductUrl(false, page);
            URL url;
            int reponseCode;
            HttpURLConnection urlConnection = null;
            BufferedReader in = null;
            String inputLine;
            StringBuilder response;
            try {
                url = new URL(url2);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                String userpass = auth + ":";
                String basicAuth = "Basic " + new String(Base64.encode(userpass
                        .getBytes(), Base64.NO_WRAP));

                urlConnection.addRequestProperty("Authorization", basicAuth);
                reponseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url2);
                System.out.println("Response Code : " + reponseCode);

                if (reponseCode == HttpURLConnection.HTTP_OK) {

                    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }

                    in.close();
                    System.out.println(response.toString());
                    responseJson = response.toString();

                    // Only the currency settings are read here; the rest is parsed on the UI thread
                    try {
                        JSONObject reader = new JSONObject(responseJson);

                        if (reader.has("currency_info")) {
                            JSONObject currencyInfo = reader.getJSONObject("currency_info");
                            currencySymbol = currencyInfo.getString("symbol");
                            if (currencyInfo.getString("after").equals("Y"))
                                currencySymbolAfter = false;
                            if (currencyInfo.has("decimals"))
                                decimalPlaces = currencyInfo.getInt("decimals");
                            if (currencyInfo.getString("thousands_separator").equals(","))
                                thousandsSeparatorComma = true;
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        error = true;
                        errorMessage = e.getMessage() + " \n " + response.toString();
                    } // end catch

                } else {
                    // A status other than 200 sets the localized no_result text. onPostExecute
                    // then shows that message and still calls parseProductsJson, which receives
                    // the empty responseJson and reports its own parse error.
                    errorMessage = localizedResources.getString(R.string.no_result);
                    error = true;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                error = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on every path, including after an exception, and hands the reader and
                // connection to TravelReviewFragment.closeQuietly.
                TravelReviewFragment.closeQuietly(in, urlConnection);
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();

            // A first-page load empties both lists on the UI thread, also when the request
            // failed. Later pages append to the list.
            if (page == 1) {
                subcategories.clear();
                products.clear();
                productAdapter.notifyDataSetChanged();
                subcategoryAdapter.notifyDataSetChanged();
            }

            if (error && !errorMessage.startsWith(localizedResources.getString(R.string.no_result))) {
                showError(errorMessage);
            } else {
                // afterAction equal to "login" skips both the message and the parse.
                if (!afterAction.equals("login")) {
                    if (errorMessage.startsWith(localizedResources.getString(R.string.no_result)))
                        showError(errorMessage);
                    parseProductsJson(responseJson);
                }
            }
        }
    }

    /**
     * Lists categories as coloured chips; each chip hands its ProductInfo3 to
     * CategorySelectListener, and the adapter may hold the sheet's dialog or null.
     */
    public class CategoryDialogHolder extends RecyclerView.Adapter<CategoryDialogHolder.SubcategoryHolder> {
        final VendorProductFragment host = VendorProductFragment.this;
        Context context;
        ArrayList<ProductInfo3> subcategories;
        Dialog dialog;

        public CategoryDialogHolder(Context context, ArrayList<ProductInfo3> keys, Dialog dial) {
            this.context = context;
            this.subcategories = keys;
            this.dialog = dial;
        }

        @Override
        public void onBindViewHolder(CategoryDialogHolder.SubcategoryHolder holder, int position) {
            final ProductInfo3 option = subcategories.get(position);
            holder.label.setText(option.getTitle());
            holder.setClickListener(new CategorySelectListener(this, option));

            // Cycle through the palette colours
            String color = "";
            // colorPalette must not be empty, or the modulo divides by zero; initData fills it
            // with five colours, so position 7 uses 7 % 5 = 2, the third colour.
            int colorCount = colorPalette.size();
            int colorPosition = position;
            if (position >= colorCount)
                colorPosition = position % colorCount;
            color = colorPalette.get(colorPosition);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            shape.setColor(Color.parseColor(color));
            holder.itemLayout.setBackgroundDrawable(shape);
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public int getItemCount() {
            return subcategories.size();
        }

        @Override
        public CategoryDialogHolder.SubcategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            view = LayoutInflater.from(context).inflate(R.layout.ec_cv_subcat, parent, false);
            return new CategoryDialogHolder.SubcategoryHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class SubcategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout itemLayout;
            TextView label;
            SelectionListener clickListener;

            public SubcategoryHolder(View view) {
                super(view);

                itemLayout = view.findViewById(R.id.item_layout);

                label = view.findViewById(R.id.txtItem);

                view.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View view) {
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }
}
