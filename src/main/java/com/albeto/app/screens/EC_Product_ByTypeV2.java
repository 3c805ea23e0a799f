/*
 * Lists the products of the kind named by the "mode" extra, fetched page by page from the store's
 * ProductsExtend API and shown in a two-column grid or a single list. Every request is built from
 * the shared fields page, sortBy, sortOrder and filters. Sort and filter dialogs change those
 * fields and call loadFirstPage, which clears the list and starts LoadProductsTask, while
 * scrolling to the end loads the next page. The first page's reply also replaces the filter
 * definitions; the filter adapters edit them in place, and featuresHash turns them back into a
 * query parameter. FavoriteTask posts wishlist changes and copies the returned cart_item_ids onto
 * the listed products.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Products of one kind ("mode" extra, e.g. recent_products from the dashboard), paged, in a grid
 * or a list, with sort and filters. Works like EC_Product_BySearch without a keyword.
 */
public class EC_Product_ByTypeV2 extends AppCompatActivity {

    Context context;
    Resources resources;
    String status;
    /**
     * Empty when the intent has no "mode" extra. It is sent in the request URL as it is.
     */
    String mode = "";

    /**
     * currencySymbol starts from the preferences and is replaced by currency_info.symbol from each
     * successful reply. It is written on the background thread and read when rows are bound.
     */
    String cartUrl, storeKey, languageCode, currencySymbol = "";
    String primaryColor;

    /**
     * The next page to request. It is raised only after a successful load, so after page 1 arrives
     * it holds 2.
     */
    int page = 1;
    /**
     * Also the end-of-list test: a page with fewer than 20 products sets endReached.
     */
    int itemsPerPage = 20;
    /**
     * Set from the size of each loaded page and cleared again by loadFirstPage.
     */
    boolean endReached = false;
    /**
     * Read by applyLayoutMode to choose the layout manager, and passed to ProductAdapter once, at
     * construction, to choose the row layout.
     */
    boolean gridMode = true;

    /**
     * An empty sortBy or sortOrder leaves that parameter out of the URL, so the server's default
     * order applies.
     */
    String sortBy = "";
    String sortOrder = "";

    /**
     * ProductAdapter holds this same list object, so adding or clearing here followed by
     * notifyDataSetChanged updates the rows.
     */
    ArrayList<ProductModel> products = new ArrayList<>();
    /**
     * Replaced wholesale when page 1 loads. The filter dialog edits these objects directly, and
     * featuresHash reads them.
     */
    ArrayList<FilterItem> filters = new ArrayList<>();
    ArrayList<SortOption> sortOptions = new ArrayList<>();

    ProductAdapter productAdapter;
    RecyclerView itemList;
    TextView titleText, sortText, noItemText;

    /**
     * key and order become sort_by and sort_order in the request; label is the text shown in the
     * sort dialog.
     */
    public class SortOption {
        String key, order, label;

        SortOption(String key, String order, String label) {
            this.key = key;
            this.order = order;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public String getOrder() {
            return order;
        }
    }

    /** One value of a filter; color is a "#" hex string for swatches, otherwise empty. */
    public class FilterVariant {
        String id, name, color;
        /**
         * True from the start for entries read from selected_variants, and toggled by the variant
         * buttons in the filter dialog.
         */
        boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getColor() {
            return color;
        }
    }

    /** One filter of product_filters. Dates are seconds since the epoch; 0 means not chosen. */
    public class FilterItem {
        String id, name, style, prefix, suffix, extra;
        /**
         * minValue and maxValue bound a slider; sliderLeft and sliderRight are the chosen ends. A
         * sliderRight of 0 leaves the slider out of featuresHash.
         */
        int minValue, maxValue, sliderLeft, sliderRight;
        /**
         * minDate and maxDate bound the calendar; dateFrom and dateTo are the chosen range, all in
         * epoch seconds.
         */
        long minDate, maxDate, dateFrom, dateTo;
        ArrayList<FilterVariant> variants = new ArrayList<>();

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public long getMinDate() {
            return minDate;
        }

        public long getMaxDate() {
            return maxDate;
        }

        public void setSliderLeft(int value) {
            sliderLeft = value;
        }

        public void setSliderRight(int value) {
            sliderRight = value;
        }

        public void setDateFrom(long value) {
            dateFrom = value;
        }

        public void setDateTo(long value) {
            dateTo = value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_product_bysearch);
        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = extras.getString("mode", "");
        }
        status = new LoginPage().getLoginValue(context, "status");
        // The theme's primary colour, kept for later use by this screen.
        primaryColor = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE).getString("primary", "null");
        SharedPreferences country = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        cartUrl = country.getString("cs_cart_url", "null");
        storeKey = country.getString("skey", "null");
        languageCode = country.getString("language_code", "null");
        currencySymbol = country.getString("currency", "");
        String language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        resources = LocaleHelper.updateLocale(context, language).getResources();

        titleText = findViewById(R.id.txtTitle);
        sortText = findViewById(R.id.txtSort);
        noItemText = findViewById(R.id.txtMessageNoItem);
        itemList = findViewById(R.id.rv_item);
        // This screen reuses the search layout, so the keyword bar and its button are hidden.
        findViewById(R.id.etSearchBar).setVisibility(View.GONE);
        findViewById(R.id.btnSearchKeyword).setVisibility(View.GONE);

        findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.imgViewGrid).setOnClickListener(new ProductTypeFilterClickListener(this));
        findViewById(R.id.imgViewList).setOnClickListener(new ProductByTypeClickListener(this));
        findViewById(R.id.btn_filter).setOnClickListener(new ProductByTypeClickListener2(this));
        sortText.setOnClickListener(new ProductByTypeRefreshListener(this));
        findViewById(R.id.btnCart).setOnClickListener(new ProductTypeCartClickListener(this));
        findViewById(R.id.btnWishlist).setOnClickListener(new WishlistOpenClickListener(this));

        // The order of these additions is the order of rows in the sort dialog.
        sortOptions.add(new SortOption("timestamp", "desc", resources.getString(R.string.sort_timestamp_desc)));
        sortOptions.add(new SortOption("product", "asc", resources.getString(R.string.sort_product_name_asc)));
        sortOptions.add(new SortOption("product", "desc", resources.getString(R.string.sort_product_name_desc)));
        sortOptions.add(new SortOption("price", "asc", resources.getString(R.string.sort_price_asc)));
        sortOptions.add(new SortOption("price", "desc", resources.getString(R.string.sort_price_desc)));
        sortOptions.add(new SortOption("popularity", "desc", resources.getString(R.string.sort_popularity)));
        // With active false the label shows only the plain sort title; type and label are not used
        // in that case.
        setFilterLabel(sortText, "sort", "", false);

        // The adapter must exist before applyLayoutMode attaches it and before loadFirstPage
        // notifies it.
        productAdapter = new ProductAdapter(context, products, gridMode);
        applyLayoutMode();
        loadFirstPage();
    }

    /** Attaches the adapter with a grid or list layout and a scroll listener that loads the next page. */
    public void applyLayoutMode() {
        EndlessScrollListener scrollListener;
        if (gridMode) {
            // Two columns in grid mode; list mode shows one product per row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            scrollListener = new EndlessScrollListener(layoutManager);
            itemList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            scrollListener = new EndlessScrollListener(layoutManager);
            itemList.setLayoutManager(layoutManager);
        }
        itemList.setAdapter(productAdapter);
        // Clearing first means that applying the layout again leaves a single scroll listener, not
        // several that would each request a page.
        itemList.clearOnScrollListeners();
        itemList.addOnScrollListener(scrollListener);
        // When the scroll listener sees the end of the list, this callback asks for the next page.
        scrollListener.setLoadMoreListener(new ProductByTypeDelayedCallback(this));
    }

    /** Every sort or filter change starts again from page 1. */
    public void loadFirstPage() {
        // Resetting page to 1 also makes the reply replace the filter definitions and allows
        // endReached to be computed again.
        page = 1;
        endReached = false;
        products.clear();
        // Notifying before the request starts removes the old rows at once instead of leaving them
        // visible until the new page arrives.
        productAdapter.notifyDataSetChanged();
        new LoadProductsTask().execute();
    }

    public void setFilterLabel(TextView target, String type, String label, boolean active) {
        if (active) {
            target.setText(resources.getString(R.string.filter_sort) + ": " + label);
        } else {
            target.setText(resources.getString(R.string.filter_sort_title));
        }
    }

    /** Selected variants get the theme colour (or their swatch colour), others a light grey. */
    public void styleVariantButton(boolean active, LinearLayout layout, String hexColor, TextView label) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        // Only a value starting with "#" is treated as a colour swatch. For example, "#FF0000"
        // fills the button red, with a 6 px grey border when selected and 1 px otherwise.
        if (hexColor != null && hexColor.startsWith("#")) {
            shape.setColor(Color.parseColor(hexColor));
            shape.setStroke(active ? 6 : 1, getResources().getColor(R.color.midgrey));
        } else {
            // Text variants: a mid-grey fill with white text when selected, light grey with black
            // text when not.
            shape.setColor(active ? getResources().getColor(R.color.midgrey) : getResources().getColor(R.color.grey_carara));
            label.setTextColor(active ? Color.WHITE : Color.BLACK);
        }
        layout.setBackgroundDrawable(shape);
    }

    Dialog showPopup(int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // Anchored to the bottom of the window. The dialog is already shown when returned, so
        // callers fill in its views afterwards.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    final void showSortDialog() {
        Dialog dialog = showPopup(R.layout.ec_popup_product_sort);
        ((TextView) dialog.findViewById(R.id.txtBigTitle)).setText(resources.getString(R.string.filter_sort_title));
        dialog.findViewById(R.id.exitBtn).setOnClickListener(new VendorDialogDismissListener2(this, dialog));
        RecyclerView list = dialog.findViewById(R.id.rv_theme);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the dialog so that choosing an option can close it.
        list.setAdapter(new SortAdapter(sortOptions, dialog));
    }

    final void showFilterDialog() {
        Dialog dialog = showPopup(R.layout.ec_popup_filter);
        ((TextView) dialog.findViewById(R.id.txtBigTitle)).setText(resources.getString(R.string.filter));
        dialog.findViewById(R.id.exitBtn).setOnClickListener(new ProductDismissListener(this, dialog));
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter works on the live filters list, so changes made in the dialog stay after it
        // closes.
        list.setAdapter(new FilterAdapter(filters, dialog));
    }

    /** Calendar for a date filter; a range when the filter's dates differ. */
    public void showDateDialog(FilterItem item, TextView startText, TextView endText, Date start, Date end, boolean multiple) {
        Dialog dialog = showPopup(R.layout.ec_popup_calendar);
        MaterialCalendarView calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.setSelectionMode(multiple ? MaterialCalendarView.SELECTION_MODE_RANGE : MaterialCalendarView.SELECTION_MODE_SINGLE);
        // Filter bounds are in seconds, while Date takes milliseconds, hence the factor of 1000.
        // For example, 86400 becomes 86 400 000 ms, one day after the epoch. The long arithmetic
        // cannot overflow for such values.
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(new Date(item.getMinDate() * 1000)))
                .setMaximumDate(CalendarDay.from(new Date(item.getMaxDate() * 1000)))
                .commit();
        // The current start date is shown as already selected when the calendar opens.
        calendarView.setDateSelected(start, true);
        TextView dateLabel = dialog.findViewById(R.id.txtBigTitle);
        // As the user picks days, this listener updates the dialog's title label.
        calendarView.setOnDateChangedListener(new CalendarResetListener2(this, dateLabel));
        // The done listener receives the filter, the two labels and the dialog, so it can store
        // the chosen dates and close the popup.
        dialog.findViewById(R.id.doneBtn).setOnClickListener(new ProductTypeDateRangeConfirmListener(this, calendarView, multiple, startText, endText, item, dialog));
        dialog.findViewById(R.id.exitBtn).setOnClickListener(new ProductTypeDismissListener(this, dialog));
    }

    public void showMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(" ");
        alert.setMessage(message);
        // ProductTypeCancelDialogListener decides what happens when OK is pressed.
        alert.setNegativeButton("OK", new ProductTypeCancelDialogListener(this));
        alert.show();
    }

    String basicAuth() {
        // Guests use the app's default credential string.
        String userAuth = getResources().getString(R.string.protocol_auth_default);
        if (status.equals("1")) {
            userAuth = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        }
        // Basic auth with an empty password, i.e. Base64 of "agent:". NO_WRAP keeps the header
        // value on one line.
        return "Basic " + new String(Base64.encode((userAuth + ":").getBytes(), Base64.NO_WRAP));
    }

    /** features_hash as the search screen sends it: fid-v1-v2 for variants, fid-l-r-extra for a slider, fid-from-to for dates. */
    String featuresHash() {
        // Example: filter 12 with variants 5 and 7 selected, plus slider 3 at 10–50 with extra
        // "USD", gives "&features_hash=12-5-7_3-10-50-USD". With nothing chosen the result is an
        // empty string, so the parameter is left out.
        String hash = "";
        for (FilterItem item : filters) {
            String key = "";
            for (FilterVariant variant : item.variants) {
                if (variant.isSelected()) {
                    key = key.isEmpty() ? variant.id : key + "-" + variant.id;
                }
            }
            // A slider key replaces any variant key built above, and a date key below replaces
            // both. Each filter therefore contributes one key at most.
            if (item.style.equals("slider") && item.sliderRight > 0) {
                key = item.sliderLeft + "-" + item.sliderRight + "-" + item.extra;
            }
            // A dateFrom of 0 means no date was chosen, so the filter is skipped unless it has
            // other keys.
            if (item.style.equals("date") && item.dateFrom != 0) {
                key = item.dateFrom + "-" + item.dateTo;
            }
            if (!key.isEmpty()) {
                hash = hash.isEmpty() ? item.id + "-" + key : hash + "_" + item.id + "-" + key;
            }
        }
        return hash.isEmpty() ? "" : "&features_hash=" + hash;
    }

    /** GETs one page of products of this mode; the first page also brings the filters. */
    public class LoadProductsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean isError = false;
        String msg = "";
        String title = "";
        /**
         * Results are collected in these task-local lists and merged in onPostExecute, so the
         * adapter's list is changed only on the UI thread.
         */
        ArrayList<ProductModel> pageItems = new ArrayList<>();
        ArrayList<FilterItem> pageFilters = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL uses page, sort and filters as they stand when the task runs; sl passes the
            // store language code.
            String url = cartUrl + "/api.php?_d=ProductsExtend&ajax_custom=1&mode=" + mode + "&page=" + page + "&items_per_page=" + itemsPerPage
                    + (sortBy.isEmpty() ? "" : "&sort_by=" + sortBy) + (sortOrder.isEmpty() ? "" : "&sort_order=" + sortOrder)
                    + featuresHash() + "&skey=" + storeKey + "&sl=" + languageCode;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Authorization", basicAuth());
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    isError = true;
                    msg = "Bad Request";
                    return null;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                JSONObject obj = new JSONObject(response.toString());
                // A currency sent in the reply replaces the stored symbol for every row, including
                // rows already shown.
                if (obj.has("currency_info")) {
                    currencySymbol = obj.getJSONObject("currency_info").getString("symbol");
                }
                if (obj.has("title")) {
                    title = obj.getString("title");
                }
                // wishlist is used only when it is a JSON object; any other value leaves every
                // product marked as not wished.
                JSONObject wishlist = obj.has("wishlist") && obj.get("wishlist") instanceof JSONObject ? obj.getJSONObject("wishlist") : null;
                JSONArray items = obj.has("products") ? obj.getJSONArray("products") : new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject p = items.getJSONObject(i);
                    ProductModel product = new ProductModel();
                    product.setProductId(p.getString("product_id"));
                    product.setName(p.getString("product"));
                    // A product with no price shows 0.00; one with no main_pair gets an empty
                    // image URL, which the adapter turns into the placeholder image.
                    product.setPrice(p.has("price") ? p.getDouble("price") : 0);
                    product.setImageUrl(p.has("main_pair") ? p.getJSONObject("main_pair").getJSONObject("detailed").getString("image_path") : "");
                    product.setCartItemId("");
                    if (wishlist != null) {
                        JSONArray wished = wishlist.getJSONArray("products");
                        for (int w = 0; w < wished.length(); w++) {
                            // Matched by product_id. If several wishlist entries share one id, the
                            // last one's cart_item_id is kept.
                            if (wished.getJSONObject(w).getString("product_id").equals(product.getProductId())) {
                                product.setCartItemId(wished.getJSONObject(w).getString("cart_item_id"));
                                product.setInWishlist(true);
                            }
                        }
                    }
                    pageItems.add(product);
                }
                // Only page 1 carries filters into this list; later pages leave the current
                // filters as they are.
                if (page == 1 && obj.has("product_filters")) {
                    JSONArray options = obj.getJSONArray("product_filters");
                    for (int i = 0; i < options.length(); i++) {
                        pageFilters.add(parseFilter(options.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                isError = true;
                msg = e.getMessage();
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                isError = true;
                msg = e.getMessage();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The outcome always travels through the fields, never through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (isError) {
                showMessage(msg);
                return;
            }
            if (!title.isEmpty()) {
                titleText.setText(title);
            }
            // Filters are swapped only with page 1, the same condition under which they were
            // parsed.
            if (page == 1) {
                filters.clear();
                filters.addAll(pageFilters);
            }
            products.addAll(pageItems);
            // For example, 20 products on a page leaves endReached false, while 13 sets it to
            // true.
            endReached = pageItems.size() < itemsPerPage;
            page++;
            productAdapter.notifyDataSetChanged();
            // With no products at all the "no result" text shows; otherwise it is cleared.
            noItemText.setText(products.isEmpty() ? resources.getString(R.string.no_result) : "");
        }
    }

    FilterItem parseFilter(JSONObject option) throws JSONException {
        FilterItem item = new FilterItem();
        item.id = option.getString("filter_id");
        item.name = option.getString("filter");
        // The literal text "null" becomes an empty string here, so the style checks elsewhere see
        // an empty style instead of "null".
        item.style = option.getString("filter_style").equals("null") ? "" : option.getString("filter_style");
        item.prefix = option.getString("prefix").equals("null") ? "" : option.getString("prefix");
        item.suffix = option.getString("suffix").equals("null") ? "" : option.getString("suffix");
        item.extra = option.has("extra") ? option.getString("extra") : "";
        // The slider flag is used only when no filter_style was given, so an explicit style takes
        // precedence.
        if (option.has("slider") && item.style.isEmpty() && option.getString("slider").equals("true")) {
            item.style = "slider";
        }
        // Date bounds are read as long epoch seconds; for every other style, min, max, left and
        // right are read as ints.
        if (item.style.equals("date")) {
            item.minDate = option.has("min") ? option.getLong("min") : 0;
            item.maxDate = option.has("max") ? option.getLong("max") : 0;
        } else {
            item.minValue = option.has("min") ? option.getInt("min") : 0;
            item.maxValue = option.has("max") ? option.getInt("max") : 0;
            item.sliderLeft = option.has("left") ? option.getInt("left") : 0;
            item.sliderRight = option.has("right") ? option.getInt("right") : 0;
        }
        // selected_variants is read first and its entries start selected; entries from variants
        // start unselected.
        for (String key : new String[]{"selected_variants", "variants"}) {
            if (option.has(key)) {
                JSONArray values = option.getJSONArray(key);
                for (int z = 0; z < values.length(); z++) {
                    JSONObject value = values.getJSONObject(z);
                    FilterVariant variant = new FilterVariant();
                    variant.id = value.getString("variant_id");
                    variant.name = value.getString("variant");
                    variant.color = value.has("color") && !value.getString("color").equals("null") ? value.getString("color") : "";
                    variant.selected = key.equals("selected_variants");
                    item.variants.add(variant);
                }
            }
        }
        return item;
    }

    /** Adds (add) or removes a product from the wishlist; the reply gives the new cart_item_id. */
    public class FavoriteTask extends AsyncTask<String, String, String> {
        boolean add;
        String productId, cartItemId;
        ArrayList<String[]> wishedIds = new ArrayList<>();
        boolean isError = false;
        String msg = "";

        FavoriteTask(boolean add, String productId, String cartItemId) {
            this.add = add;
            this.productId = productId;
            this.cartItemId = cartItemId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Adding sends product_id with amount 1; removing sends the row's cart_item_id with
            // mode=delete.
            String postData = add ? "&product_id=" + productId + "&amount=1" : "&cart_item_id=" + cartItemId + "&mode=delete";
            String url = cartUrl + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + storeKey + "&sl=" + languageCode;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.addRequestProperty("Authorization", basicAuth());
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // writeBytes keeps only the low byte of each char; the body consists of ids and
                // ASCII keys.
                wr.writeBytes(postData);
                wr.flush();
                wr.close();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    isError = true;
                    msg = "Bad Request";
                    return null;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                JSONObject obj = new JSONObject(response.toString());
                // The reply's wishlist is read only when wishlist_is_empty is not "true", so
                // removing the last item gathers no pairs.
                if (!obj.getString("wishlist_is_empty").equalsIgnoreCase("true") && obj.has("wishlist")) {
                    JSONArray items = obj.getJSONObject("wishlist").getJSONArray("products");
                    for (int i = 0; i < items.length(); i++) {
                        // Each pair holds a product_id and its cart_item_id, in that order, for
                        // onPostExecute to apply.
                        wishedIds.add(new String[]{items.getJSONObject(i).getString("product_id"), items.getJSONObject(i).getString("cart_item_id")});
                    }
                }
            } catch (JSONException e) {
                isError = true;
                msg = e.getMessage();
            } catch (IOException e) {
                isError = true;
                msg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread and copies each returned cart_item_id onto every listed
            // product with the same id; the wished flag is left as it was.
            for (String[] wished : wishedIds) {
                for (ProductModel product : products) {
                    if (product.getProductId().equals(wished[0])) {
                        product.setCartItemId(wished[1]);
                    }
                }
            }
            if (isError) {
                showMessage(msg);
            }
        }
    }

    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        final EC_Product_ByTypeV2 byTypeActivity = EC_Product_ByTypeV2.this;
        final EC_Product_ByTypeV2 screen = EC_Product_ByTypeV2.this;
        Context context;
        ArrayList<ProductModel> items;
        boolean grid;

        public ProductAdapter(Context context, ArrayList<ProductModel> items, boolean grid) {
            this.context = context;
            this.items = items;
            this.grid = grid;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = grid ? R.layout.ec_cv_product_grid : R.layout.ec_cv_product_list;
            return new ProductViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductModel product = items.get(position);
            holder.name.setText(product.getName());
            // Prices use two decimals with US formatting. For example, 12.5 with the symbol "$"
            // shows "$ 12.50".
            holder.price.setText(currencySymbol + " " + String.format(Locale.US, "%.2f", product.getPrice()));
            if (product.getImageUrl().equals("")) {
                holder.imageView.setImageResource(R.drawable.img_placeholder);
            } else {
                RequestCreator request = Picasso.with(context).load(product.getImageUrl());
                request.placeholder(R.drawable.img_placeholder);
                request.into(holder.imageView, new ProductImageLoader(this, product, holder));
            }
            // The holder keeps its own copy of the flag, so the heart listener can toggle the icon
            // for this row.
            holder.inWishlist = product.isInWishlist();
            holder.wishlistIcon.setImageResource(holder.inWishlist ? R.drawable.ic_heart_filled : R.drawable.ic_heart_empty_small);
            holder.wishlistIcon.setOnClickListener(new ProductFavoriteListener2(this, holder, product));
            // Holders are recycled, so the click listener is replaced on each bind to point at the
            // product now shown in the row.
            holder.listener = new ProductClickListener5(this, product);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView, wishlistIcon;
            TextView name, price;
            boolean inWishlist;
            SelectionListener listener;

            ProductViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img_item);
                wishlistIcon = itemView.findViewById(R.id.img_wishlist);
                name = itemView.findViewById(R.id.txtItem);
                price = itemView.findViewById(R.id.txtFinalPrice);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index in the list, not the one it had
                // when bound.
                listener.onSelected(getAdapterPosition());
            }
        }
    }

    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        final EC_Product_ByTypeV2 outer = EC_Product_ByTypeV2.this;
        ArrayList<SortOption> options;
        Dialog dialog;

        SortAdapter(ArrayList<SortOption> options, Dialog dialog) {
            this.options = options;
            this.dialog = dialog;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            holder.label.setText(options.get(position).label);
            // The listener gets the option itself, so a click applies that option's key and order
            // whatever the position.
            holder.listener = new SortOptionSelectListener(this, options.get(position));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;
            SelectionListener listener;

            SortViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txtItem);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getAdapterPosition());
            }
        }
    }

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        final EC_Product_ByTypeV2 outer = EC_Product_ByTypeV2.this;
        final EC_Product_ByTypeV2 owner = EC_Product_ByTypeV2.this;
        ArrayList<FilterItem> items;
        Dialog dialog;

        FilterAdapter(ArrayList<FilterItem> items, Dialog dialog) {
            this.items = items;
            this.dialog = dialog;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_main, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            FilterItem item = items.get(position);
            holder.title.setText(item.name);
            // checkbox and color filters show the variant grid; slider and date filters show their
            // own layouts; any other style shows only the title.
            holder.variantList.setVisibility(item.style.equals("checkbox") || item.style.equals("color") ? View.VISIBLE : View.GONE);
            holder.sliderLayout.setVisibility(item.style.equals("slider") ? View.VISIBLE : View.GONE);
            holder.dateLayout.setVisibility(item.style.equals("date") ? View.VISIBLE : View.GONE);
            if (item.style.equals("checkbox") || item.style.equals("color")) {
                // Variants are laid out three per row.
                holder.variantList.setLayoutManager(new GridLayoutManager(context, 3));
                holder.variantList.setAdapter(new VariantFilterAdapter(item.variants, dialog));
            } else if (item.style.equals("slider")) {
                holder.rangeSeekBar.setMinValue(item.minValue);
                holder.rangeSeekBar.setMaxValue(item.maxValue);
                // The labels show the slider's bounds, not the chosen ends. For example, prefix
                // "$", min 0 and an empty suffix gives "$ 0".
                holder.sliderStartText.setText(item.getPrefix() + " " + item.minValue + item.getSuffix());
                holder.sliderEndText.setText(item.getPrefix() + " " + item.maxValue + item.getSuffix());
                holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new PriceRangeListener(this, item, holder));
                holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new PriceRangeChangeListener(this, item));
            } else if (item.style.equals("date")) {
                // A chosen range is shown when dateFrom is set; otherwise the labels show the
                // filter's full bounds. Either way seconds are multiplied by 1000.
                Date start = new Date((item.dateFrom != 0 ? item.dateFrom : item.minDate) * 1000);
                Date end = new Date((item.dateFrom != 0 ? item.dateTo : item.maxDate) * 1000);
                // dd MMM yyyy gives the day, the short English month name and the year; Locale.US
                // keeps the month in English.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                holder.checkInText.setText(format.format(start));
                holder.checkOutText.setText(format.format(end));
                holder.checkInText.setOnClickListener(new ProductDateRangeClickListener(this, item, holder, start, end));
                holder.checkOutText.setOnClickListener(new ProductByTypeClickListener3(this, item, holder, start, end));
            }
            // Both done buttons are set on every row, whatever its style.
            holder.doneButton.setOnClickListener(new ProductSortApplyClickListener(this));
            holder.doneDateButton.setOnClickListener(new DialogDismissClickListener7(this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView title, sliderStartText, sliderEndText, checkInText, checkOutText;
            RecyclerView variantList;
            View sliderLayout, dateLayout;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView doneButton, doneDateButton;

            FilterViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txtName);
                variantList = itemView.findViewById(R.id.rv_item);
                sliderLayout = itemView.findViewById(R.id.slider_layout);
                dateLayout = itemView.findViewById(R.id.date_layout);
                sliderStartText = itemView.findViewById(R.id.txtStartSlider);
                sliderEndText = itemView.findViewById(R.id.txtEndSlider);
                rangeSeekBar = itemView.findViewById(R.id.rangeSeekBar);
                checkInText = itemView.findViewById(R.id.etCheckIn);
                checkOutText = itemView.findViewById(R.id.etCheckOut);
                doneButton = itemView.findViewById(R.id.btnDone);
                doneDateButton = itemView.findViewById(R.id.btnDoneDate);
            }
        }
    }

    public class VariantFilterAdapter extends RecyclerView.Adapter<VariantFilterAdapter.VariantViewHolder> {
        final EC_Product_ByTypeV2 outer = EC_Product_ByTypeV2.this;
        ArrayList<FilterVariant> variants;
        Dialog dialog;

        VariantFilterAdapter(ArrayList<FilterVariant> variants, Dialog dialog) {
            this.variants = variants;
            this.dialog = dialog;
        }

        @Override
        public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VariantViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_filter_variant_text, parent, false));
        }

        @Override
        public void onBindViewHolder(VariantViewHolder holder, int position) {
            FilterVariant variant = variants.get(position);
            holder.label.setText(variant.name);
            // Styling follows the variant's current selected flag, so a rebind after a toggle
            // shows the new state.
            styleVariantButton(variant.isSelected(), holder.layout, variant.getColor(), holder.label);
            // The listener gets the variant and its holder, so it can flip the flag and restyle
            // this button.
            holder.layout.setOnClickListener(new OptionToggleClickListener(this, variant, holder));
        }

        @Override
        public int getItemCount() {
            return variants.size();
        }

        public class VariantViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView label;

            VariantViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.item_layout);
                label = itemView.findViewById(R.id.txtItem);
            }
        }
    }
}
