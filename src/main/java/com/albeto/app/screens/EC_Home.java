/*
 * onCreate builds the shop home once: toolbar colour, the drawer toggle, search, shortcut buttons
 * and empty list layouts. onResume refreshes it on every return: it rebuilds the drawer, checks
 * the session of a signed-in user, rereads store and language settings, asks for a location update
 * and starts HomeLoadTask. HomeLoadTask GETs categories and products from the store's api.php with
 * Basic authorization. On the UI thread it then swaps in the new lists and gives fresh adapters to
 * the slider, banner strip, category row and product grid. Taps on rows go through each holder's
 * SelectionListener.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shop home of the chosen store: product search, top-level categories, the way to all
 * categories and to the vendors, a slider and list of products, and the cart, wishlist, messages
 * and account shortcuts. Store, language and colours come from SharedPreferences; the content is
 * fetched again on every resume.
 */
public class EC_Home extends AppCompatActivity {

    Context context;
    Resources resources;
    /**
     * "1" means signed in. This value picks the user sent in the Authorization header, runs the
     * session check in onResume and is passed to the drawer controller.
     */
    String loginStatus;
    String language;

    /**
     * Set by loadCountrySettings. csCartUrl is the base of every request, and skey and
     * languageCode are sent as the skey and sl parameters; missing values read as the text "null",
     * and a missing currency reads as "".
     */
    String csCartUrl, skey, languageCode, currency;
    /**
     * Read once in onCreate. navTopColor goes through Color.parseColor, which accepts strings such
     * as "#RRGGBB" and throws IllegalArgumentException on anything it cannot parse.
     */
    String primaryColor, navTopColor;

    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;

    EditText searchField;
    ViewPager headerPager;
    RecyclerView bannerList, categoryList, productList;

    /**
     * Both lists are replaced as a whole in onPostExecute rather than added to, so each resume
     * shows only the latest fetch.
     */
    ArrayList<ProductItem2> categories = new ArrayList<>();
    ArrayList<Product> products = new ArrayList<>();

    /**
     * Null unless location permission was already granted in onCreate; updateLocation and onPause
     * check for this.
     */
    EasyLocationProvider locationProvider;

    /** A product card of the home lists. */
    public class Product {
        String productId, name, imagePath;

        public String getProductId() {
            return productId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getBannerImageUrl() {
            return imagePath;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_home);

        context = this;

        LoginPage loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");

        SharedPreferences theme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = theme.getString("primary", "null");
        navTopColor = theme.getString("nav_top", "null");

        // This must run before the views are set up, because it sets resources, which the search
        // hint and the button labels read.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle stays in step with the drawer, but its indicator is hidden. The right-hand
        // drawer is opened from the menuRight menu item in onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        searchField = findViewById(R.id.etSearchBar);
        searchField.setHint(resources.getString(R.string.keywords_search));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.btnSearchKeyword).setOnClickListener(new HomeClickListener2(this));

        findViewById(R.id.btnBack).setOnClickListener(new HomeClickListener(this));
        findViewById(R.id.imgLogo).setOnClickListener(new HomeRedirectListener3(this));
        findViewById(R.id.btnDashboard).setOnClickListener(new EcHomeDashboardListener(this));
        findViewById(R.id.btnCart).setOnClickListener(new HomeCartClickListener(this));
        findViewById(R.id.btnWishlist).setOnClickListener(new WishlistClickListener2(this));
        findViewById(R.id.btnMessage).setOnClickListener(new HomeClickListener5(this));
        findViewById(R.id.btnAccount).setOnClickListener(new HomeLoginRedirectListener(this));
        findViewById(R.id.btnNotification).setOnClickListener(new HomeLoginClickListener(this));
        findViewById(R.id.btnRegister).setOnClickListener(new HomeLoginListener(this));

        TextView categoriesButton = findViewById(R.id.btnCategories);
        categoriesButton.setText(resources.getString(R.string.categories));
        categoriesButton.setOnClickListener(v -> startActivity(new Intent(context, EC_Category_Main.class)));
        TextView vendorsButton = findViewById(R.id.btnVendors);
        vendorsButton.setText(resources.getString(R.string.vendor));
        vendorsButton.setOnClickListener(v -> startActivity(new Intent(context, EC_VendorList.class)));

        headerPager = findViewById(R.id.header_pager);
        headerPager.addOnPageChangeListener(new EcHomePageChangeListener(this));
        bannerList = findViewById(R.id.rv_banner);
        bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryList = findViewById(R.id.rv_category);
        categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        productList = findViewById(R.id.rv_product);
        // Products are laid out in a grid of two columns.
        productList.setLayoutManager(new GridLayoutManager(context, 2));

        // The position is only read when the user has already granted location access.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationProvider = new EasyLocationProvider(this, new LocationCallback(this));
        }

        // The drawer's mall orders entry (DrawerMenuRunnable) asks for the account hub straight away.
        if ("Dashboard_Mall".equals(getIntent().getStringExtra("redirect_specific_page"))) {
            // EC_Dashboard opens on top, so this home stays beneath it in the back stack.
            startActivity(new Intent(context, EC_Dashboard.class));
        }
    }

    public void loadCountrySettings() {
        SharedPreferences pref = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        // This runs again on every resume, so a store chosen elsewhere is in place before the next
        // fetch.
        csCartUrl = pref.getString("cs_cart_url", "null");
        skey = pref.getString("skey", "null");
        languageCode = pref.getString("language_code", "null");
        currency = pref.getString("currency", "");

        language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        // Strings come from a context updated to the saved language ("en" by default) rather than
        // from the device locale.
        resources = LocaleHelper.updateLocale(this, language).getResources();
    }

    /** Opens the keyword search for the text in the search field; an empty field does nothing. */
    public void searchProducts() {
        String keyword = searchField.getText().toString().trim();
        // The keyword is trimmed, so a field holding only spaces opens nothing.
        if (keyword.length() > 0) {
            Intent intent = new Intent(context, EC_Product_BySearch.class);
            intent.putExtra("mode", "search");
            intent.putExtra("keyword_search", keyword);
            startActivity(intent);
        }
    }

    public void showComingSoon() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(" ");
        alert.setMessage(resources.getString(R.string.coming_soon));
        alert.setNegativeButton("OK", new HomeCancelListener3(this));
        alert.show();
    }

    /** Asks the provider for the device position again. */
    public void updateLocation() {
        // Does nothing when no provider was created, which happens when permission was missing at
        // creation.
        if (locationProvider != null) {
            locationProvider.requestLocation();
        }
    }

    public void showAlert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(" ");
        alert.setMessage(message);
        alert.setNegativeButton("OK", new HomeCancelListener3(this));
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            // Toggles the right-hand drawer. Returning true consumes this item; any other item
            // falls through to the superclass.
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
    public void onResume() {
        super.onResume();
        // The drawer is built anew on each resume, using the login status read in onCreate.
        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);
        if (loginStatus.equals("1")) {
            // Only signed-in users get the session check.
            new LoginHelper().check(context);
        }
        // Settings are reloaded before the task starts, because HomeLoadTask.get reads csCartUrl,
        // skey and languageCode when building each URL.
        loadCountrySettings();
        updateLocation();
        // A new task is needed each time, since an AsyncTask instance can execute only once.
        new HomeLoadTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationProvider != null) {
            // Location updates stop while the screen is paused; updateLocation in onResume asks
            // for the position again.
            locationProvider.stopUpdates();
        }
    }

    /**
     * GETs the store's categories and its first page of products, as the category and search
     * screens do, and fills the slider, banner, category and product lists.
     */
    public class HomeLoadTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        /**
         * Results go into task-local lists, so the activity's lists change only when the whole
         * load succeeds.
         */
        ArrayList<ProductItem2> loadedCategories = new ArrayList<>();
        ArrayList<Product> loadedProducts = new ArrayList<>();

        String get(String query) throws IOException {
            // A signed-out user sends the default credential from resources, and a signed-in user
            // sends the stored agent ("null" when missing). Either is sent as the user name with
            // an empty password.
            String userAuth = getResources().getString(R.string.protocol_auth_default);
            if (loginStatus.equals("1")) {
                userAuth = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            }
            // Example: the query "_d=ProductsExtend&page=1&items_per_page=20" with language "en"
            // becomes csCartUrl +
            // "/api.php?_d=ProductsExtend&page=1&items_per_page=20&ajax_custom=1&skey=" + skey +
            // "&sl=en".
            URL url = new URL(csCartUrl + "/api.php?" + query + "&ajax_custom=1&skey=" + skey + "&sl=" + languageCode);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try {
                con.setRequestMethod("GET");
                // "user:" is Base64-encoded with NO_WRAP so no line break ends up in the header;
                // for example "abc:" becomes "YWJjOg==".
                con.addRequestProperty("Authorization", "Basic " + new String(Base64.encode((userAuth + ":").getBytes(), Base64.NO_WRAP)));
                // Any status other than 200 returns null instead of throwing. doInBackground turns
                // that null into the "Bad Request" error.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder response = new StringBuilder();
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    // The reader is closed before the outer finally disconnects; the early null
                    // return also passes through that disconnect.
                    in.close();
                }
                return response.toString();
            } finally {
                con.disconnect();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String categoryReply = get("_d=categories&get_images=1&items_per_page=0&simple=1&group_by_level=1");
                String productReply = get("_d=ProductsExtend&page=1&items_per_page=20");
                // Both requests are made before either reply is checked. If either is null,
                // neither list is used.
                if (categoryReply == null || productReply == null) {
                    hasError = true;
                    errorMessage = "Bad Request";
                    return null;
                }
                // A reply without a "categories" array throws JSONException, which ends up in the
                // error dialog.
                JSONArray categoryArray = new JSONObject(categoryReply).getJSONArray("categories");
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject object = categoryArray.getJSONObject(i);
                    // Only active top-level categories are shown; brand holds the category id.
                    if (object.getInt("level") == 0 && object.getString("status").equals("A")) {
                        ProductItem2 category = new ProductItem2();
                        category.setName(object.getString("category"));
                        category.setBrand(object.getString("category_id"));
                        // A category without main_pair gets "" as its image URL.
                        category.setImageUrl(object.has("main_pair") ? object.getJSONObject("main_pair").getJSONObject("detailed").getString("image_path") : "");
                        loadedCategories.add(category);
                    }
                }
                JSONObject productObject = new JSONObject(productReply);
                // A missing "products" key gives an empty array rather than an error, so the grid
                // is simply left empty.
                JSONArray productArray = productObject.has("products") ? productObject.getJSONArray("products") : new JSONArray();
                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject object = productArray.getJSONObject(i);
                    Product product = new Product();
                    product.productId = object.getString("product_id");
                    product.name = object.getString("product");
                    // An image path of "" means the banner and the grid show the placeholder, and
                    // the product is left out of the slider.
                    product.imagePath = object.has("main_pair") ? object.getJSONObject("main_pair").getJSONObject("detailed").getString("image_path") : "";
                    loadedProducts.add(product);
                }
            } catch (JSONException e) {
                hasError = true;
                errorMessage = e.getMessage();
            } catch (IOException e) {
                Log.e("error", "cannot fetch data " + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            // The return value is not used; the outcome travels in hasError, errorMessage and the
            // two loaded lists.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (hasError) {
                showAlert(errorMessage);
                // On error the previous lists and adapters stay on screen under the dialog.
                return;
            }
            categories = loadedCategories;
            products = loadedProducts;
            ArrayList<String> slides = new ArrayList<>();
            for (Product product : products) {
                // The slider takes the first five products that have an image, in list order.
                // Example: if products 1 and 3 have no image, the slides come from products 2, 4,
                // 5, 6 and 7.
                if (!product.getImagePath().equals("") && slides.size() < 5) {
                    slides.add(product.getImagePath());
                }
            }
            // Fresh adapters are built on every load, and the banner strip and the grid share the
            // same products list.
            headerPager.setAdapter(new HeaderPagerAdapter(context, slides));
            bannerList.setAdapter(new BannerAdapter(context, products));
            categoryList.setAdapter(new CategoryAdapter(categories));
            productList.setAdapter(new ProductAdapter(context, products));
        }
    }

    /** The slider of product images at the top. */
    public class HeaderPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<String> images;

        HeaderPagerAdapter(Context context, ArrayList<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so a page
            // matches only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // Each page's ImageView is built in code and added to the container here; destroyItem
            // removes it again.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RequestCreator request = Picasso.with(context).load(images.get(position));
            request.placeholder(R.drawable.img_placeholder);
            request.into(imageView, new ImageLoadCallback4(this, images.get(position), imageView));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A horizontal strip of product banners. */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
        Context context;
        ArrayList<Product> items;

        BannerAdapter(Context context, ArrayList<Product> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_home_product_slide, parent, false));
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            Product product = items.get(position);
            // A new listener is set on every bind, so a recycled holder never keeps the listener
            // from an earlier row.
            holder.listener = new BannerItemClickListener(this);
            if (product.getBannerImageUrl().equals("")) {
                holder.image.setImageResource(R.drawable.img_placeholder);
            } else {
                RequestCreator request = Picasso.with(context).load(product.getBannerImageUrl());
                request.placeholder(R.drawable.img_placeholder);
                request.into(holder.image, new ImageLoadCallback(this, product, holder));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;
            SelectionListener listener;

            BannerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_item);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position
                // is not known, for example while a layout is pending, and the listener receives
                // that value unchanged.
                listener.onSelected(getAdapterPosition());
            }
        }
    }

    /** Top-level categories; a tap opens the category's products. */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        /**
         * A named reference to the enclosing activity, kept on the adapter.
         */
        final EC_Home home = EC_Home.this;
        ArrayList<ProductItem2> items;

        CategoryAdapter(ArrayList<ProductItem2> items) {
            this.items = items;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the activity's context field, since this adapter is not given one.
            return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_cat_main, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            ProductItem2 category = items.get(position);
            holder.title.setText(category.getName());
            // Each bind builds a listener for the category now shown at this position, so a
            // recycled row opens the right category.
            holder.listener = new CategoryOpenCallbackImpl(this, category);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            SelectionListener listener;

            CategoryViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txtItem);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getAdapterPosition());
            }
        }
    }

    /** The product grid; a tap opens the product page. */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        /**
         * A named reference to the enclosing activity, kept next to the context that was passed
         * in.
         */
        final EC_Home home = EC_Home.this;
        Context context;
        ArrayList<Product> items;

        ProductAdapter(Context context, ArrayList<Product> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_home_product_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            Product product = items.get(position);
            holder.title.setText(product.name);
            // The listener is replaced on each bind, so a recycled card opens the product it
            // currently shows.
            holder.listener = new ProductClickListener(this, product);
            if (product.getImagePath().equals("")) {
                holder.image.setImageResource(R.drawable.img_placeholder);
            } else {
                RequestCreator request = Picasso.with(context).load(product.getImagePath());
                request.placeholder(R.drawable.img_placeholder);
                request.into(holder.image, new ImageLoadCallback3(this, product, holder));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;
            TextView title;
            SelectionListener listener;

            ProductViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_item);
                title = itemView.findViewById(R.id.txtItem);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The click goes to whichever listener the last bind of this holder set.
                listener.onSelected(getAdapterPosition());
            }
        }
    }
}
