/*
 * Shows the signed-in customer's cart for the food or grocery platform, reads it from the order
 * API, and lets the user change quantities, remove lines and add related products with their
 * options. onCreate reads theme colours, login status and language, binds the views, then calls
 * initCartViews. initCartViews picks the session for the current platform, resets the summary to
 * placeholders and, when logged in, starts LoadCartTask. LoadCartTask parses the cart JSON on a
 * worker thread and fills the adapters and totals in onPostExecute. The edit, remove and add tasks
 * POST to the same API base URL and call initCartViews afterwards, so the whole cart is fetched
 * again rather than patched locally.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FO_Cart extends AppCompatActivity {
    /**
     * Vertical layout manager for the main cart list; initCartViews replaces it with a new
     * instance on every reload.
     */
    LinearLayoutManager cartLayoutManager;
    RecyclerView mainRecyclerView, productRecyclerView;
    CartItemAdapter cartAdapter;
    RelatedProductAdapter relatedAdapter;
    /**
     * sessionId is chosen in initCartViews from the platform. serviceType, sellerId, bookingDate
     * and timeSlotId are written by LoadCartTask from the latest cart response, so they hold
     * whatever the most recent load returned.
     */
    String serviceType, logoColor, sessionId, platform, customerId, sellerId, bookingDate, timeSlotId;
    String sellerName, orderNo;
    /**
     * loginStatus decides whether initCartViews loads the cart at all. storeLogo starts empty and
     * is only overwritten when a response carries a store photo, so a logo from an earlier load
     * stays if a later response has none.
     */
    String loginStatus = "", storeLogo = "", fromPage = "";
    TextView titleText, subtotalText, deliveryFeeText, totalText, reviewButtonText, storeNameText, dateText, timeText, subPriceText, totalPriceText, serviceTypeText, goToStoreText, deliveryPriceText;
    TextView subCurrencyText, deliveryCurrencyText, totalCurrencyText;
    RelativeLayout viewCartButton, deliveryLayout, goToStoreLayout;
    LinearLayout backButton, productLayout;
    ImageView serviceImage;
    PopupWindow optionPopup;
    Context context, localeContext;
    /**
     * Cleared at the start of every cart parse in LoadCartTask, on its worker thread.
     */
    ArrayList<OrderRequest> cartSummaries = new ArrayList<>();
    /**
     * LoadCartTask declares its own list with this name, which shadows this field inside the task;
     * the related-product adapter is built from the task's list.
     */
    ArrayList<OrderData> relatedProducts = new ArrayList<>();
    /**
     * The activity-owned cart list. LoadCartTask empties and refills this same instance instead of
     * assigning a new one, so every CartItemAdapter created from it sees the current rows.
     */
    ArrayList<CartItem> cartItems = new ArrayList<>();
    CardView goToStoreCard;
    String iconColor, toolbarColor;
    /**
     * storeProductCount is parsed from the response's store.total_product string on each load.
     */
    int itemCount = 0, storeProductCount = 0;
    LoginPage loginPage;
    ImageView exitButton, storeImage;
    boolean pending = false;
    /**
     * Theme colours read in onCreate from the AppColorTheme preferences; a missing key yields the
     * literal string "null", not a Java null.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor;
    String titleColor, dashboardColor, buttonColor, navTopColor;
    /**
     * Read from the "transparent" preference with a default of 0.
     */
    int transparency;
    String language;
    /**
     * Taken from the locale-adjusted context, so strings read through it follow the chosen
     * language. Calls to getResources() elsewhere (API URL, colours) use the activity's own
     * resources instead.
     */
    Resources resources;

    /**
     * Order matters here: preferences and locale are read first, views are bound next, and only
     * then does initCartViews run, because it writes labels into the bound views and uses the
     * locale resources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_cart);
        context = this;
        // The "frompage" extra defaults to an empty string when it is absent; with no extras at
        // all, fromPage keeps its initial "".
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getString("frompage", "");
        }
        // Every colour key defaults to the string "null", so code that tests for a missing colour
        // has to compare against "null" rather than check for null.
        SharedPreferences prfs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prfs.getString("primary", "null");
        secondaryColor = prfs.getString("secondary", "null");
        tertiaryColor = prfs.getString("tertiary", "null");
        quaternaryColor = prfs.getString("quaternary", "null");
        quinaryColor = prfs.getString( "quinary", "null");
        buttonColor = prfs.getString("button", "null");
        titleColor = prfs.getString("title", "null");
        dashboardColor = prfs.getString( "dashboard", "null");
        navTopColor = prfs.getString("nav_top", "null");
        logoColor = prfs.getString( "logo", "null");
        iconColor = prfs.getString("icon", "null");
        toolbarColor = prfs.getString("toolbar", "null");
        transparency = prfs.getInt("transparent", 0);

        // The login status string decides in initCartViews whether the cart request is sent; only
        // "1" triggers it.
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        // The language falls back to "en" when no choice has been stored.
        SharedPreferences prefsLang = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefsLang.getString("language", "en");
        AgentChecker systemHelper = new AgentChecker();
        systemHelper.check(context);

        // The comparison result is discarded. The locale update on the next line is what takes
        // effect, and it runs whatever the current language is.
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localeContext = LocaleHelper.updateLocale(context, language);
        // All user-facing strings below are read from this localized Resources object.
        resources = localeContext.getResources();

        dateText = findViewById(R.id.txtDate);
        timeText = findViewById(R.id.txtTime);
        subCurrencyText= findViewById(R.id.txtSubCurrency);
        subPriceText= findViewById(R.id.txtSubPrice);
        totalCurrencyText= findViewById(R.id.txtTotalCurrency);
        totalPriceText= findViewById(R.id.txtTotalPrice);
        storeNameText = findViewById(R.id.txtStore);
        backButton = findViewById(R.id.btnBack);
        deliveryPriceText = findViewById(R.id.txtDeliveryPrice);
        deliveryCurrencyText = findViewById(R.id.txtCurrencyDelivery);
        viewCartButton = findViewById(R.id.btnViewCart);
        serviceTypeText = findViewById(R.id.txtTypeService);
        exitButton = findViewById(R.id.btnExit);
        titleText = findViewById(R.id.txtTitle);
        subtotalText = findViewById(R.id.txtSubtotal);
        deliveryFeeText = findViewById(R.id.txtDeliveryFee);
        totalText = findViewById(R.id.txtTotal);
        reviewButtonText = findViewById(R.id.txtButton);
        serviceImage = findViewById(R.id.img_service);
        productRecyclerView = findViewById(R.id.product_rv);
        productLayout = findViewById(R.id.layout_product);
        deliveryLayout = findViewById(R.id.layout_delivery);
        goToStoreLayout = findViewById(R.id.gotostore_layout);
        goToStoreCard = findViewById(R.id.btnGoStore);
        storeImage = findViewById(R.id.imgStore);
        goToStoreText= findViewById(R.id.txtGoStore);
        // Must come after every findViewById above, because initCartViews sets text and colours on
        // these views straight away.
        initCartViews();

        // Each click listener receives this activity; what happens on click is defined in those
        // listener classes.
        viewCartButton.setOnClickListener(new CartClickListener3(this));
        goToStoreCard.setOnClickListener(new FoodCartClickListener(this));
        exitButton.setOnClickListener(new CartFinishListener(this));
    }

    /**
     * Resets the screen and starts a fresh cart load. It runs from onCreate and again after every
     * edit, removal or add that the server accepts, so it is written to be repeatable: it re-reads
     * preferences, rebuilds the layout manager, puts placeholder totals back and hides related
     * products until the new response arrives.
     */
    private void initCartViews() {
        // customer_id and platform come from the foodOrder preferences and default to the string
        // "null".
        SharedPreferences preferences = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        customerId = preferences.getString("customer_id", "null");
        platform = preferences.getString("platform", "null");

        // A case-insensitive "food" selects the food session key. Every other value, including the
        // "null" default, selects the grocery session key.
        if(platform.equalsIgnoreCase("food")){
            sessionId = preferences.getString("session_id_food", "null");
        }else{
            sessionId = preferences.getString("session_id_grocery", "null");
        }

        // A new layout manager is attached on each call. This replaces the previous one, so the
        // list layout is rebuilt on every reload.
        cartLayoutManager = new LinearLayoutManager(context);
        mainRecyclerView = findViewById(R.id.main_rv);
        mainRecyclerView.setLayoutManager(cartLayoutManager);

        // Related products stay hidden until LoadCartTask finds at least one in the response.
        productLayout.setVisibility(View.GONE);

        titleText.setText(resources.getString(R.string.cart));
        subtotalText.setText(resources.getString(R.string.subtotal));
        deliveryFeeText.setText(resources.getString(R.string.delivery_fee));
        totalText.setText(resources.getString(R.string.total_include_tax));
        reviewButtonText.setText(resources.getString(R.string.review_payment));
        // Placeholder values shown while loading or when not logged in. On success LoadCartTask
        // replaces the amounts and swaps the "$" placeholders for a " MYR" suffix.
        dateText.setText("");
        timeText.setText("");
        subPriceText.setText("0.00");
        subCurrencyText.setText("$");
        deliveryPriceText.setText("0.00");
        deliveryCurrencyText.setText("$");
        totalPriceText.setText("0.00");
        totalCurrencyText.setText("$");
        goToStoreText.setText(resources.getString(R.string.add_more_item)+" !");
        goToStoreText.setTextColor(getResources().getColor(R.color.black));
        goToStoreCard.setCardBackgroundColor(getResources().getColor(R.color.colorTheme));

        // When the status is anything other than "1", no request is made and the screen keeps the
        // placeholder zeros.
        if(loginStatus.equalsIgnoreCase("1")){
            new LoadCartTask(sessionId).execute();
        }
    }

    /**
     * Fetches the cart detail with a GET request, parses it off the UI thread into task-local
     * fields, then updates the activity's views in onPostExecute. It also writes some activity
     * fields (sellerId, sellerName, bookingDate, timeSlotId, serviceType, storeLogo,
     * storeProductCount) straight from the worker thread.
     */
    public class LoadCartTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * redirectUrl starts as "" so the equals check in onPostExecute never meets null. status
         * stays null unless the response could be parsed.
         */
        String status, redirectUrl = "", infoMessage, message, subTotal, totalAmount, deliveryFee, bookingTime;
        /**
         * estimateTime stays "" when the service object has no estimate_time; onPostExecute then
         * falls back to booking time plus 15 minutes.
         */
        String sessionId  = "", estimateTime = "";
        boolean hasError = false;
        String errorMessage = "";
        int totalItems;
        /**
         * Inside this task, references to relatedProducts and cartItems resolve to these fields,
         * not the activity's.
         */
        ArrayList<OrderData> relatedProducts = new ArrayList<>();
        ArrayList<CartItem> cartItems = new ArrayList<>();

        /**
         * The session id is captured when the task is created, so a later change to the activity's
         * sessionId does not affect a task that is already running.
         */
        public LoadCartTask(String sessionId){
           this.sessionId = sessionId;
        }

        /**
         * Sends the request, reads the whole body into one string and parses it. Any IOException,
         * including the one HttpURLConnection throws on reading an HTTP error status, sets
         * hasError with the exception message. A JSONException sets hasError with the message
         * followed by the raw body.
         */
        @Override
        protected String doInBackground(String... strings) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String currentDateTime = format.format(calendar.getTime());
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            // The base URL comes from the app_url_api_order string resource; module, action,
            // platform and session id are appended as query parameters.
            String getUrl = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail"
                    + "&platform="+platform+"&session_id=" + sessionId;

            // Only spaces are escaped here; the platform and session values are otherwise inserted
            // as they are.
            getUrl = getUrl.replace(" " ,"%20");

            try {
                URL obj = new URL(getUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Reading the response code is what actually sends the request; the next lines
                // only log it.
                int responseCode = httpURLConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + getUrl);
                System.out.println("Response Code : " + responseCode);
                // Lines are appended without separators, so the JSON must still parse once its
                // line breaks are removed.
                BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder build = new StringBuilder();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        build.append(inputLine);
                    }
                } finally {
                    // Runs in finally, so the reader and connection are released even when reading
                    // fails.
                    in.close();
                    httpURLConnection.disconnect();
                }
                //print result
                System.out.println("Result : " + build.toString());
                String string = build.toString();

                //JSON parser
                try {
                    // The cart summaries are cleared on the worker thread. cartItems here is the
                    // task's own list; the activity's list, which the cart adapter holds, is
                    // refilled from it in onPostExecute.
                    cartSummaries.clear();
                    // A body that is not a JSON object, or one without "status", throws here and
                    // ends the task through the JSONException handler.
                    JSONObject json = new JSONObject(string);
                    status = json.getString("status");
                    // Only the exact, case-sensitive "OK" takes the parsing path; any other status
                    // goes to the else branch, which reads message and a possible redirect.
                    if (status.equals("OK")) {
                        message = "none";
                        if (json.has("message"))
                            infoMessage = json.getString("message");

                        // result is required, and total_items must be an integer there, otherwise
                        // the whole load fails.
                        JSONObject jsonRes = json.getJSONObject("result");
                        totalItems =jsonRes.getInt("total_items");
                        String currency =jsonRes.getString("currency");
                        subTotal =jsonRes.getString("sub_total");
                        String totalDiscount =jsonRes.getString("total_discount");
                        // delivery_fee is optional and stays null when it is missing; it is still
                        // stored in the summary and later shown in the delivery price label.
                        if(jsonRes.has("delivery_fee"))
                            deliveryFee =jsonRes.getString("delivery_fee");
                        totalAmount =jsonRes.getString("total_amount");

                        JSONObject seller = jsonRes.getJSONObject("seller");
                        // Set from the seller object first, then overwritten by each cart line's
                        // seller_id in the loop below. After the loop it holds the last line's
                        // seller, or this value when the cart is empty.
                        sellerId = seller.getString("seller_id");
                        sellerName = seller.getString("name");
                        String sellerEmail= seller.getString("email");
                        String sellerPhone= seller.getString("telephone");

                        JSONObject store = jsonRes.getJSONObject("store");
                        // total_product is read as a string and converted with Integer.parseInt
                        // into the activity field.
                        String  totalProducts = store.getString("total_product");
                        storeProductCount = Integer.parseInt(totalProducts);

                        // optJSONObject returns null when "photo" is absent or not an object, and
                        // storeLogo is then left unchanged.
                        JSONObject photo = store.optJSONObject("photo");
                        if (photo != null)
                            storeLogo = photo.getString("logo");

                        // booking_date, booking_time, time_slot_id and type are all required in
                        // service; only estimate_time is optional.
                        JSONObject service = jsonRes.getJSONObject("service");
                        bookingDate = service.getString("booking_date");
                        bookingTime = service.getString("booking_time");
                        timeSlotId = service.getString("time_slot_id");
                        if(service.has("estimate_time")) {
                            estimateTime = service.getString("estimate_time");
                        }
                        serviceType = service.getString("type");
                        System.out.println("Booking date: "+bookingDate);

                        JSONArray cart=jsonRes.getJSONArray("cart");
                        // The task list is emptied before filling, so it ends up with exactly one
                        // CartItem per entry in the response's cart array, in the same order.
                        cartItems.clear();
                        for(int i=0;i<cart.length(); i++){
                            JSONObject cartList = cart.getJSONObject(i);

                            String cartId = cartList.getString("cart_id");
                            sellerId = cartList.getString("seller_id");
                            String productId = cartList.getString("product_id");
                            String name = cartList.getString("name");
                            String model = cartList.getString("model");
                            String image = cartList.getString("image");

                            // Quantity, minimum and subtract are kept as strings; CartItemAdapter
                            // later parses quantity with Integer.valueOf, so it has to be numeric
                            // text.
                            String quantity = cartList.getString("quantity");
                            String minium = cartList.getString("minimum");
                            String subtract = cartList.getString("subtract");
                            // The same "price" key is read twice: one copy becomes the price and
                            // the other the original price, so both hold identical text.
                            String price = cartList.getString("price");

                            String price1 = cartList.getString("price");
                            String reward = cartList.getString("reward");
                            String points = cartList.getString("points");
                            String taxClassId = cartList.getString("tax_class_id");

                            String weight = cartList.getString("weight");

                            // Every cart line must carry an option array, even an empty one, or
                            // the whole load fails.
                            JSONArray option = cartList.getJSONArray("option");
                            ArrayList<ProductInfo> options = new ArrayList<>();
                            options.clear();
                            for(int x=0; x< option.length(); x++){
                                JSONObject selectOption = option.getJSONObject(x);
                                String prodOptId = selectOption.getString("product_option_id");
                                String prodOptValId = selectOption.getString("product_option_value_id");
                                String optId = selectOption.getString("option_id");
                                String optValId = selectOption.getString("option_value_id");
                                String name2 = selectOption.getString("name");
                                String value = selectOption.getString("value");
                                String type = selectOption.getString("type");

                                String quantity2 = selectOption.getString("quantity");
                                String subtract2 = selectOption.getString("subtract");
                                String optionPrice = selectOption.getString("price");
                                String opPricePrefix = selectOption.getString("price_prefix");
                                String optionPoints = selectOption.getString("points");
                                String optPointsPrefix = selectOption.getString("points_prefix");
                                String optWeight = selectOption.getString("weight");
                                String optWeightPrefix = selectOption.getString("weight_prefix");

                                ProductInfo optionItem = new ProductInfo();
                                optionItem.setProductOptionId(prodOptId);
                                optionItem.setProductOptionValueId(prodOptValId);
                                optionItem.setOptionId(optId);
                                optionItem.setOptionValueId(optValId);
                                optionItem.setName(name2);
                                optionItem.setValue(value);
                                optionItem.setType(type);
                                // Each option takes the currency of the whole cart result, because
                                // the option entries carry no currency of their own.
                                optionItem.setCurrency(currency);
                                optionItem.setQuantity(quantity2);
                                optionItem.setSubtract(subtract2);
                                optionItem.setPrice(optionPrice);
                                optionItem.setPricePrefix(opPricePrefix);
                                optionItem.setPoints(optionPoints );
                                optionItem.setPointsPrefix(optPointsPrefix );
                                optionItem.setWeight(optWeight);
                                optionItem.setWeightPrefix(optWeightPrefix );
                                options.add(optionItem);
                            }

                            // One CartItem per line, holding its option list; its options decide
                            // whether the row's nested option list is visible.
                            CartItem cartItem = new CartItem();
                            cartItem.setCartId(cartId);
                            cartItem.setSellerId(sellerId);
                            cartItem.setProductId(productId);
                            cartItem.setName(name);
                            cartItem.setModel(model);
                            cartItem.setImage(image);
                            cartItem.setQuantity(quantity);
                            cartItem.setMinimum(minium);
                            cartItem.setSubtract(subtract);
                            cartItem.setPrice(price);
                            cartItem.setCurrency(currency);
                            cartItem.setOriginalPrice(price1);
                            cartItem.setReward(reward);
                            cartItem.setTaxClassId(taxClassId);
                            cartItem.setWeight(weight);
                            cartItem.setPoints(points);
                            cartItem.setOptions(options);

                            cartItems.add(cartItem);
                        }

                        // The summary bundles the totals, seller, booking and this task's item
                        // list.
                        OrderRequest cartSummary = new OrderRequest();
                        cartSummary.setTotalItems(totalItems);
                        cartSummary.setCurrency(currency);
                        cartSummary.setSubTotal(subTotal);
                        cartSummary.setTotalDiscount(totalDiscount);
                        cartSummary.setDeliveryFee(deliveryFee);
                        cartSummary.setTotalAmount(totalAmount);
                        cartSummary.setSellerId(sellerId);
                        cartSummary.setSellerName(sellerName);
                        cartSummary.setSellerEmail(sellerEmail);
                        cartSummary.setSellerPhone(sellerPhone);
                        cartSummary.setBookingDate(bookingDate);
                        cartSummary.setBookingTime(bookingTime);
                        cartSummary.setCartItems(cartItems);

                         // Related products are parsed in their own try block, so any failure here
                         // is only printed. Products parsed before the failure stay in the list
                         // and the cart itself still loads.
                         try {
                            relatedProducts.clear();
                            // A missing related_products array throws into the catch below and
                            // leaves the list empty.
                            JSONArray array = jsonRes.getJSONArray("related_products");
                            for (int x = 0; x < array.length(); x++) {
                                JSONObject object = array.getJSONObject(x);
                                // Entries without product_id are skipped entirely.
                                if (object.has("product_id")) {
                                    // Related product fields are stored in general-purpose
                                    // OrderData slots: name goes to customerName, description to
                                    // date, featured_image to time, service.delivery to status,
                                    // service.pickup to amount, currency to remark and
                                    // price.original to location.
                                    String  productId =object.getString("product_id");
                                    String  customerName =object.getString("name");
                                    String  date =object.getString("description");
                                    String  time =object.getString("featured_image");
                                    JSONObject services =object.getJSONObject("service");
                                    // This local status shadows the task's status field inside
                                    // this block, so the cart's "OK" status is not overwritten by
                                    // a product's delivery value.
                                    String status =services.getString("delivery");
                                    String  amount =services.getString("pickup");
                                    String remark =object.getString("currency");

                                    JSONObject price =object.getJSONObject("price");
                                    String  location =price.getString("original");

                                    // Holds this product's special prices; it is filled only when
                                    // price has a "special" array.
                                    ArrayList<ProductDetails> list = new ArrayList<>();
                                    list.clear();

                                    // A failure inside one special entry stops the remaining
                                    // specials for this product, but the product is still added.
                                    // Each special maps date_end to subtitle, date_start to title,
                                    // price to price and priority to description.
                                    try{
                                        if (price.has("special")) {
                                            JSONArray array1 = price.getJSONArray("special");
                                            for (int j = 0; j < array1.length(); j++) {
                                                JSONObject object1 = array1.getJSONObject(j);
                                                String  specialPrice =object1.getString("price");
                                                String  specialTo =object1.getString("date_end");
                                                String  specialFrom =object1.getString("date_start");
                                                String  specialPriority =object1.getString("priority");

                                                ProductDetails extra = new ProductDetails();
                                                extra.setSubtitle(specialTo );
                                                extra.setTitle(specialFrom );
                                                extra.setPrice(specialPrice );
                                                extra.setDescription(specialPriority );
                                                list.add(extra);
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    // productLines gets one ProductInfo2 per option group, in this
                                    // order: all select groups, then textarea, text, radio and
                                    // checkbox.
                                    ArrayList<ProductInfo2> productLines = new ArrayList<>();
                                    productLines.clear();
                                    // These stay null, and dates stays empty, when the product has
                                    // no pre_order object or it fails to parse.
                                    String  releaseFrom = null, releaseTitle = null, releaseMessage = null;
                                    ArrayList<LabelHolder> dates = new ArrayList<>();
                                    dates.clear();
                                    try{
                                        JSONObject preOrder =object.getJSONObject("pre_order");
                                        releaseTitle =preOrder.getString("calendar");
                                        releaseMessage =preOrder.getString("message");
                                        if(preOrder.has("release_period") )
                                            releaseFrom= preOrder.getString("release_period");

                                        // Each string in pre_order.date becomes one LabelHolder,
                                        // in array order; entries read before a failure are kept.
                                        JSONArray preRelease = preOrder.getJSONArray("date");
                                        for(int i=0; i<preRelease.length(); i++){
                                            String releaseDate = preRelease.getString(i);

                                            LabelHolder holder = new LabelHolder();
                                            holder.setLabel(releaseDate );
                                            dates.add(holder);
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    // All five option groups share one try block, so a bad entry
                                    // in any group stops the parsing of every later group for this
                                    // product. Groups finished before the failure stay in
                                    // productLines.
                                    try{
                                        JSONObject option = object.getJSONObject("option");
                                        // Each group is optional and only parsed when its key is
                                        // present.
                                        if(option.has("select")){
                                            JSONArray optionSelect = option.getJSONArray("select");
                                            for(int k=0; k< optionSelect.length(); k++){
                                                JSONObject select = optionSelect.getJSONObject(k);
                                                String  selectId =select.getString("product_option_id");
                                                String  selectValId =select.getString("option_id");
                                                String  selectName =select.getString("name");
                                                String  selectType =select.getString("type");
                                                String  selectValue =select.getString("value");
                                                String  isRequired =select.getString("required");
                                                ArrayList<ProductItem> items = new ArrayList<>();
                                                items.clear();
                                                // A group without product_option_value keeps an
                                                // empty item list; CategoryAdapter then shows a text
                                                // input for text and textarea groups.
                                                if(select.has("product_option_value")) {
                                                    JSONArray option3 = select.getJSONArray("product_option_value");
                                                    for (int y = 0; y < option3.length(); y++) {
                                                        JSONObject option2 = option3.getJSONObject(y);
                                                        String code = option2.getString("product_option_value_id");
                                                        String valueId = option2.getString("option_value_id");
                                                        String value = option2.getString("name");
                                                        String url = option2.getString("image");
                                                        String quantity = option2.getString("quantity");
                                                        // getInt and getDouble also accept numeric strings;
                                                        // a value that cannot be converted throws
                                                        // JSONException, caught by the block's catch.
                                                        int subtract = option2.getInt("subtract");
                                                        double optValue = option2.getDouble("price");
                                                        String pricePrefix = option2.getString("price_prefix");
                                                        double optionWeight = option2.getDouble("weight");
                                                        String weightPrefix = option2.getString("weight_prefix");

                                                        ProductItem productItem = new ProductItem();
                                                        productItem.setProductOptionValueId(code);
                                                        productItem.setOptionValueId(valueId);
                                                        productItem.setName(value);
                                                        productItem.setImage(url);
                                                        productItem.setQuantity(quantity);
                                                        productItem.setSubtract(subtract);
                                                        productItem.setPrice(optValue);
                                                        // Option items take the related product's own
                                                        // currency, not the cart currency.
                                                        productItem.setCurrency(remark);
                                                        productItem.setPricePrefix(pricePrefix);
                                                        productItem.setWeight(optionWeight);
                                                        productItem.setWeightPrefix(weightPrefix);
                                                        items.add(productItem);
                                                    }
                                                }

                                                // The group name is recorded through setOptionType.
                                                // The group's "value" field is read above but not
                                                // stored.
                                                ProductInfo2 optionItem = new ProductInfo2();
                                                optionItem.setOptionType("select");
                                                optionItem.setProductOptionId(selectId);
                                                optionItem.setOptionId(selectValId);
                                                optionItem.setName(selectName);
                                                optionItem.setType(selectType);
                                                optionItem.setRequired(isRequired);
                                                optionItem.setOptions(items);
                                                productLines.add(optionItem);
                                            }
                                        }

                                        // Parsed exactly like the select group; only the option
                                        // type recorded is "textarea".
                                        if(option.has("textarea")){
                                            JSONArray optionSelect = option.getJSONArray("textarea");
                                            for(int k=0; k< optionSelect.length(); k++){
                                                JSONObject select = optionSelect.getJSONObject(k);
                                                String  selectId =select.getString("product_option_id");
                                                String  selectValId =select.getString("option_id");
                                                String  selectName =select.getString("name");
                                                String  selectType =select.getString("type");
                                                String  selectValue =select.getString("value");
                                                String  isRequired =select.getString("required");
                                                ArrayList<ProductItem> items = new ArrayList<>();
                                                items.clear();
                                                if(select.has("product_option_value")) {
                                                    JSONArray option3 = select.getJSONArray("product_option_value");
                                                    for (int y = 0; y < option3.length(); y++) {
                                                        JSONObject option2 = option3.getJSONObject(y);
                                                        String code = option2.getString("product_option_value_id");
                                                        String valueId = option2.getString("option_value_id");
                                                        String value = option2.getString("name");
                                                        String url = option2.getString("image");
                                                        String quantity = option2.getString("quantity");
                                                        int subtract = option2.getInt("subtract");
                                                        double optValue = option2.getDouble("price");
                                                        String pricePrefix = option2.getString("price_prefix");
                                                        double optionWeight = option2.getDouble("weight");
                                                        String weightPrefix = option2.getString("weight_prefix");

                                                        ProductItem productItem = new ProductItem();
                                                        productItem.setProductOptionValueId(code);
                                                        productItem.setOptionValueId(valueId);
                                                        productItem.setName(value);
                                                        productItem.setImage(url);
                                                        productItem.setQuantity(quantity);
                                                        productItem.setSubtract(subtract);
                                                        productItem.setPrice(optValue);
                                                        productItem.setCurrency(remark);
                                                        productItem.setPricePrefix(pricePrefix);
                                                        productItem.setWeight(optionWeight);
                                                        productItem.setWeightPrefix(weightPrefix);
                                                        items.add(productItem);
                                                    }
                                                }

                                                ProductInfo2 optionItem = new ProductInfo2();
                                                optionItem.setOptionType("textarea");
                                                optionItem.setProductOptionId(selectId);
                                                optionItem.setOptionId(selectValId);
                                                optionItem.setName(selectName);
                                                optionItem.setType(selectType);
                                                optionItem.setRequired(isRequired);
                                                optionItem.setOptions(items);
                                                productLines.add(optionItem);
                                            }
                                        }

                                        // Parsed exactly like the select group, recorded as
                                        // "text".
                                        if(option.has("text")){
                                            JSONArray optionSelect = option.getJSONArray("text");
                                            for(int k=0; k< optionSelect.length(); k++){
                                                JSONObject select = optionSelect.getJSONObject(k);
                                                String  selectId =select.getString("product_option_id");
                                                String  selectValId =select.getString("option_id");
                                                String  selectName =select.getString("name");
                                                String  selectType =select.getString("type");
                                                String  selectValue =select.getString("value");
                                                String  isRequired =select.getString("required");
                                                ArrayList<ProductItem> items = new ArrayList<>();
                                                items.clear();
                                                if(select.has("product_option_value")) {
                                                    JSONArray option3 = select.getJSONArray("product_option_value");
                                                    for (int y = 0; y < option3.length(); y++) {
                                                        JSONObject option2 = option3.getJSONObject(y);
                                                        String code = option2.getString("product_option_value_id");
                                                        String valueId = option2.getString("option_value_id");
                                                        String value = option2.getString("name");
                                                        String url = option2.getString("image");
                                                        String quantity = option2.getString("quantity");
                                                        int subtract = option2.getInt("subtract");
                                                        double optValue = option2.getDouble("price");
                                                        String pricePrefix = option2.getString("price_prefix");
                                                        double optionWeight = option2.getDouble("weight");
                                                        String weightPrefix = option2.getString("weight_prefix");

                                                        ProductItem productItem = new ProductItem();
                                                        productItem.setProductOptionValueId(code);
                                                        productItem.setOptionValueId(valueId);
                                                        productItem.setName(value);
                                                        productItem.setImage(url);
                                                        productItem.setQuantity(quantity);
                                                        productItem.setSubtract(subtract);
                                                        productItem.setPrice(optValue);
                                                        productItem.setCurrency(remark);
                                                        productItem.setPricePrefix(pricePrefix);
                                                        productItem.setWeight(optionWeight);
                                                        productItem.setWeightPrefix(weightPrefix);
                                                        items.add(productItem);
                                                    }
                                                }

                                                ProductInfo2 optionItem = new ProductInfo2();
                                                optionItem.setOptionType("text");
                                                optionItem.setProductOptionId(selectId);
                                                optionItem.setOptionId(selectValId);
                                                optionItem.setName(selectName);
                                                optionItem.setType(selectType);
                                                optionItem.setRequired(isRequired);
                                                optionItem.setOptions(items);
                                                productLines.add(optionItem);
                                            }
                                        }

                                        // Parsed exactly like the select group, recorded as
                                        // "radio".
                                        if(option.has("radio")){
                                            JSONArray optionSelect = option.getJSONArray("radio");
                                            for(int k=0; k< optionSelect.length(); k++){
                                                JSONObject select = optionSelect.getJSONObject(k);
                                                String  selectId =select.getString("product_option_id");
                                                String  selectValId =select.getString("option_id");
                                                String  selectName =select.getString("name");
                                                String  selectType =select.getString("type");
                                                String  selectValue =select.getString("value");
                                                String  isRequired =select.getString("required");
                                                ArrayList<ProductItem> items = new ArrayList<>();
                                                items.clear();
                                                if(select.has("product_option_value")) {
                                                    JSONArray option3 = select.getJSONArray("product_option_value");
                                                    for (int y = 0; y < option3.length(); y++) {
                                                        JSONObject option2 = option3.getJSONObject(y);
                                                        String code = option2.getString("product_option_value_id");
                                                        String valueId = option2.getString("option_value_id");
                                                        String value = option2.getString("name");
                                                        String url = option2.getString("image");
                                                        String quantity = option2.getString("quantity");
                                                        int subtract = option2.getInt("subtract");
                                                        double optValue = option2.getDouble("price");
                                                        String pricePrefix = option2.getString("price_prefix");
                                                        double optionWeight = option2.getDouble("weight");
                                                        String weightPrefix = option2.getString("weight_prefix");

                                                        ProductItem productItem = new ProductItem();
                                                        productItem.setProductOptionValueId(code);
                                                        productItem.setOptionValueId(valueId);
                                                        productItem.setName(value);
                                                        productItem.setImage(url);
                                                        productItem.setQuantity(quantity);
                                                        productItem.setSubtract(subtract);
                                                        productItem.setPrice(optValue);
                                                        productItem.setCurrency(remark);
                                                        productItem.setPricePrefix(pricePrefix);
                                                        productItem.setWeight(optionWeight);
                                                        productItem.setWeightPrefix(weightPrefix);
                                                        items.add(productItem);
                                                    }
                                                }

                                                ProductInfo2 optionItem = new ProductInfo2();
                                                optionItem.setOptionType("radio");
                                                optionItem.setProductOptionId(selectId);
                                                optionItem.setOptionId(selectValId);
                                                optionItem.setName(selectName);
                                                optionItem.setType(selectType);
                                                optionItem.setRequired(isRequired);
                                                optionItem.setOptions(items);
                                                productLines.add(optionItem);
                                            }
                                        }

                                        // Parsed exactly like the select group, recorded as
                                        // "checkbox".
                                        if(option.has("checkbox")){
                                            JSONArray optionSelect = option.getJSONArray("checkbox");
                                            for(int k=0; k< optionSelect.length(); k++){
                                                JSONObject select = optionSelect.getJSONObject(k);
                                                String  selectId =select.getString("product_option_id");
                                                String  selectValId =select.getString("option_id");
                                                String  selectName =select.getString("name");
                                                String  selectType =select.getString("type");
                                                String  selectValue =select.getString("value");
                                                String  isRequired =select.getString("required");
                                                ArrayList<ProductItem> items = new ArrayList<>();
                                                items.clear();
                                                if(select.has("product_option_value")) {
                                                    JSONArray option3 = select.getJSONArray("product_option_value");
                                                    for (int y = 0; y < option3.length(); y++) {
                                                        JSONObject option2 = option3.getJSONObject(y);
                                                        String code = option2.getString("product_option_value_id");
                                                        String valueId = option2.getString("option_value_id");
                                                        String value = option2.getString("name");
                                                        String url = option2.getString("image");
                                                        String quantity = option2.getString("quantity");
                                                        int subtract = option2.getInt("subtract");
                                                        double optValue = option2.getDouble("price");
                                                        String pricePrefix = option2.getString("price_prefix");
                                                        double optionWeight = option2.getDouble("weight");
                                                        String weightPrefix = option2.getString("weight_prefix");

                                                        ProductItem productItem = new ProductItem();
                                                        productItem.setProductOptionValueId(code);
                                                        productItem.setOptionValueId(valueId);
                                                        productItem.setName(value);
                                                        productItem.setImage(url);
                                                        productItem.setQuantity(quantity);
                                                        productItem.setSubtract(subtract);
                                                        productItem.setPrice(optValue);
                                                        productItem.setCurrency(remark);
                                                        productItem.setPricePrefix(pricePrefix);
                                                        productItem.setWeight(optionWeight);
                                                        productItem.setWeightPrefix(weightPrefix);
                                                        items.add(productItem);
                                                    }
                                                }

                                                ProductInfo2 optionItem = new ProductInfo2();
                                                optionItem.setOptionType("checkbox");
                                                optionItem.setProductOptionId(selectId);
                                                optionItem.setOptionId(selectValId);
                                                optionItem.setName(selectName);
                                                optionItem.setType(selectType);
                                                optionItem.setRequired(isRequired);
                                                optionItem.setOptions(items);
                                                productLines.add(optionItem);
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    // schedule_plan is optional. When present, schedule_plan_id is
                                    // stored through setPhone and store_category_id through
                                    // setNote; otherwise both stay null.
                                    String  deliveryTimeId =null, scheduleType = null;
                                    try{
                                        JSONObject schedulePlan =object.getJSONObject("schedule_plan");
                                        deliveryTimeId =schedulePlan.getString("schedule_plan_id");
                                        scheduleType =schedulePlan.getString("store_category_id");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    // Assembles the related product from the values above,
                                    // including the optional pre-order, schedule and special-price
                                    // data, which may be null or empty.
                                    OrderData product = new OrderData();
                                    product.setOrderId(productId);
                                    product.setCustomerName(customerName );
                                    product.setDate(date );
                                    product.setTime(time );
                                    product.setStatus(status);
                                    product.setAmount(amount );
                                    product.setRemark(remark );
                                    product.setProductLines(productLines);
                                    product.setLocation(location );
                                    product.setPhone(deliveryTimeId );
                                    product.setNote(scheduleType);
                                    product.setTotal(releaseFrom );
                                    product.setOptions(dates);
                                    product.setReference(releaseMessage );
                                    product.setTitle(releaseTitle );
                                    product.setExtras(list);
                                    relatedProducts.add(product);
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // On a non-OK status, message and result are both required; a missing one
                        // throws and the task reports an error instead of a message.
                        message = json.getString("message");
                        String results = json.getString("result");
                        // result is read as a string first. Only when that text starts with "{" is
                        // it parsed as an object to get "redirect"; for example
                        // {"redirect":"login"} makes onPostExecute call checkLogin.
                        if(results.startsWith("{")){
                            JSONObject object = json.getJSONObject("result");
                            redirectUrl =object.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // Returns early so the generic error path shows both the parser message and
                    // the raw body in the alert.
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + build.toString();
                    return null;
                }
            } catch (java.io.IOException e) {
                // Covers network failures and HTTP error statuses; errorMessage then holds only
                // the exception message.
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog is up while the
         * request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * Picks one outcome: a stored error shows an alert, a "login" redirect calls checkLogin,
         * status OK fills the screen, and any other status shows the server message as a toast and
         * closes the activity.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            // The dialog is dismissed first, whatever the outcome.
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            } else {
                // The redirect check comes before the status check, because a redirect only
                // arrives with a non-OK status, and in that case status is not null.
                if(redirectUrl.equals("login")){
                    checkLogin();
                }else{
                    if(status.equalsIgnoreCase("OK")){
                        // Cleared and refilled in place so the list instance held by any adapter
                        // created on an earlier load keeps showing current data.
                        FO_Cart.this.cartItems.clear();
                        FO_Cart.this.cartItems.addAll(cartItems);
                        // The adapter already attached is told about the change before a new one
                        // is built, so its rows are refreshed even if the new adapter is not
                        // attached below.
                        if (mainRecyclerView.getAdapter() != null) {
                            mainRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // Fresh adapters are created on every successful load; the cart adapter
                        // shares the activity list and the related adapter shares this task's
                        // list.
                        cartAdapter = new CartItemAdapter(context, FO_Cart.this.cartItems);
                        relatedAdapter = new RelatedProductAdapter(context, relatedProducts);

                        if(!storeLogo.isEmpty()) {
                            // Converts 30 dp to pixels for the current screen density, for example
                            // 60 px at density 2.0. The logo is resized to that square,
                            // center-cropped, and the store icon is shown while it loads or if it
                            // fails.
                            int dpValue = 30;
                            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(storeLogo);
                            requestCreator.centerCrop();
                            requestCreator.error(R.drawable.store_icon);
                            requestCreator.placeholder(R.drawable.store_icon);
                            requestCreator.resize(d, d);
                            requestCreator.into(storeImage);
                        }

                        // The related-products row appears only when at least one product was
                        // parsed, laid out horizontally; otherwise it is hidden.
                        if (relatedProducts.size() > 0) {
                            productLayout.setVisibility(View.VISIBLE);
                            relatedAdapter.notifyDataSetChanged();
                            productRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            productRecyclerView.setAdapter(relatedAdapter);
                        } else {
                            productLayout.setVisibility(View.GONE);
                        }

                        // With an empty cart the new adapter is not attached. Any adapter from an
                        // earlier load still points at the activity list, which was just cleared
                        // and notified, so the list shows no rows.
                        if (cartItems.size() > 0) {
                            cartAdapter.notifyDataSetChanged();
                            mainRecyclerView.setAdapter(cartAdapter);
                        }

                        // The service icon depends on the type: "pickup" hides the delivery-fee
                        // row, "delivery" shows it, and any other type hides it and shows the
                        // dine-in icon.
                        if(serviceType.equalsIgnoreCase("pickup")){
                            deliveryLayout.setVisibility(View.GONE);
                            serviceImage.setImageResource(R.drawable.pickup_service);
                        }else if(serviceType.equalsIgnoreCase("delivery")){
                            deliveryLayout.setVisibility(View.VISIBLE);
                            serviceImage.setImageResource(R.drawable.delivery_icon);
                        }else{
                            deliveryLayout.setVisibility(View.GONE);
                            serviceImage.setImageResource(R.drawable.dine_in_icon);
                        }
                        // The amounts are shown exactly as the server formatted them, followed by
                        // a fixed " MYR" suffix instead of the response currency.
                        storeNameText.setText(sellerName);
                        subPriceText.setText(subTotal);
                        subCurrencyText.setText(" MYR");
                        totalPriceText.setText(totalAmount);
                        totalCurrencyText.setText(" MYR");
                        // formatDate turns yyyy-MM-dd into dd MMM yyyy with English month
                        // abbreviations; text it cannot parse becomes an empty label.
                        String formattedDate = formatDate(bookingDate);
                        dateText.setText(formattedDate);

                        deliveryPriceText.setText(deliveryFee);
                        deliveryCurrencyText.setText(" MYR");

                        // Worked case: booking time "1:30PM" is parsed with h:mmaa, moved forward
                        // 15 minutes and formatted back as "1:45PM". If parsing fails, the
                        // calendar keeps the current time without the 15 minutes, and that time is
                        // displayed.
                        String time = bookingTime;
                        SimpleDateFormat formatter = new SimpleDateFormat("h:mmaa", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(formatter.parse(time));
                            calendar.add(Calendar.MINUTE, 15);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String newTime = formatter.format(calendar.getTime());

                        // A non-empty estimate_time from the server takes priority over the
                        // computed booking time.
                        if(!estimateTime.equals(""))
                            timeText.setText(estimateTime);
                        else
                            timeText.setText(newTime);

                        // The label checks "dine_in" while the icon above checks "delivery", so a
                        // type that is neither pickup nor dine_in gets the estimated-delivery
                        // label.
                        if(serviceType.equalsIgnoreCase("pickup"))
                            serviceTypeText.setText(resources.getString(R.string.pickup_at));
                        else if(serviceType.equalsIgnoreCase("dine_in"))
                            serviceTypeText.setText(resources.getString(R.string.dine_in));
                        else
                            serviceTypeText.setText(resources.getString(R.string.estimate_delivery));
                    }else{
                        // The toast uses the server's message; finish() then closes the cart
                        // screen.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Shows each cart line with name, quantity, currency, price and its chosen options. Each row's
     * buttons get listener objects that receive this adapter, the line item and the view holder,
     * and the quantity TextView gets a watcher from the holder.
     */
    public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {
        Context context;
        /**
         * Overwritten on every bind with the bound row's quantity, so it reflects the most
         * recently bound row rather than any particular one.
         */
        int quantity;
        List<CartItem> items;
        private int selectedPosition = -1;
        /**
         * quantityChanged becomes true once any bound item has a quantity above 1; nothing in this
         * adapter sets it back to false.
         */
        boolean enabled = true, quantityChanged = false;
        /**
         * Keeps the enclosing activity as a field, so code that only holds the adapter can reach
         * it.
         */
        FO_Cart foCart = FO_Cart.this;

        public CartItemAdapter(Context context, List<CartItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(CartItemViewHolder holder, final int position) {
            CartItem item = items.get(position);
            // The quantity text is parsed with Integer.valueOf; text that is not numeric throws
            // NumberFormatException during binding.
            quantity = Integer.valueOf(item.getQuantity());
            holder.titleText.setText(item.getName());
            holder.quantityText.setText(item.getQuantity());
            holder.currencyText.setText(item.getCurrency());
            holder.priceText.setText(item.getPrice());

            // The nested option list is only shown for lines that have options, and it gets a new
            // CartOptionAdapter on every bind.
            if(item.getOptions().size() > 0) {
                holder.optionRecyclerView.setVisibility(View.VISIBLE);
                CartOptionAdapter cartOptionAdapter = new CartOptionAdapter(FO_Cart.this.context, item.getOptions());
                holder.optionRecyclerView.setAdapter(cartOptionAdapter);
            }else{
                holder.optionRecyclerView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so they always refer to the item currently at
            // this position.
            holder.quantityButton.setOnClickListener(new FoCartToggleListener(this, holder));

            if(Integer.valueOf(item.getQuantity()) > 1)
                quantityChanged = true;

            holder.addButton.setOnClickListener(new CartIncrementClickListener(this, item, holder));
            holder.minusButton.setOnClickListener(new CartItemDecrementListener(this, item, holder));
            holder.removeButton.setOnClickListener(new CartTaskListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_cart_item, parent, false);
            return new CartItemViewHolder(itemView);
        }

        /**
         * Item ids are simply positions. Returning the position as the view type gives every row
         * its own type, so RecyclerView does not reuse a holder from one row for another row.
         */
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        /**
         * Binds one cv_cart_item row; the nested option list gets its own vertical layout manager
         * here, once per holder.
         */
        public class CartItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, quantityText, priceText, currencyText;
            RelativeLayout editLayout;
            LinearLayout addButton, minusButton, removeButton, quantityButton;
            RecyclerView optionRecyclerView;

            public CartItemViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.main_recy_item);
                optionRecyclerView = view.findViewById(R.id.product_rv);
                optionRecyclerView.setLayoutManager(new LinearLayoutManager(FO_Cart.this.context));
                quantityText = view.findViewById(R.id.txtQuantity);
                currencyText = view.findViewById(R.id.txtCurrency);
                priceText = view.findViewById(R.id.txtPrice);
                editLayout = view.findViewById(R.id.editLayout);
                addButton = view.findViewById(R.id.btnAdd);
                minusButton = view.findViewById(R.id.btnMinus);
                removeButton = view.findViewById(R.id.btnRemove);
                quantityButton = view.findViewById(R.id.btnQuantity);

                // The quantity watcher is attached once, when the holder is created, and keeps
                // this holder and adapter.
                quantityText.addTextChangedListener(new CartQuantityWatcher(this, CartItemAdapter.this));
            }
        }
    }

    /**
     * Lists a cart line's chosen options, one text row each, using the ProductInfo list given by
     * CartItemAdapter.
     */
    public class CartOptionAdapter extends RecyclerView.Adapter<CartOptionAdapter.CartOptionViewHolder> {
        Context context;
        List<ProductInfo> options;

        public CartOptionAdapter(Context context, List<ProductInfo> options) {
            this.context = context;
            this.options = options;
        }

        /**
         * Every row starts with "~ currency - value". A price of "0.00" or "" adds nothing; any
         * other price adds " (+ price)", for example price "2.50" gives "~ USD - Large (+ 2.50)".
         */
        @Override
        public void onBindViewHolder(CartOptionViewHolder holder, final int position) {
            ProductInfo option = options.get(position);
            if(option.getPrice().equalsIgnoreCase("0.00"))
                holder.optionText.setText("~ "+option.getCurrency() +" - "+option.getValue());
            else if(option.getPrice().equalsIgnoreCase(""))
                holder.optionText.setText("~ "+option.getCurrency() +" - "+option.getValue());
            else if(option.getPrice().equalsIgnoreCase(null))
                holder.optionText.setText("~ "+option.getCurrency() +" - "+option.getValue());
            else
                holder.optionText.setText("~ "+option.getCurrency() +" - "+option.getValue() + " (+ "+option.getPrice()+")");

        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public CartOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_cart_product_option, parent, false);
            return new CartOptionViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        public class CartOptionViewHolder extends RecyclerView.ViewHolder {
            TextView optionText;

            public CartOptionViewHolder(View view) {
                super(view);
                optionText = view.findViewById(R.id.txtOption);
            }
        }
    }

    /**
     * Shows related products in a horizontal row with name, price, currency and image. The add
     * button and the whole-row click each get their own listener object.
     */
    public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.RelatedProductViewHolder> {
        Context context;
        ArrayList<OrderData> products;

        FO_Cart cart = FO_Cart.this;

        public RelatedProductAdapter(Context context, ArrayList<OrderData> products) {
            this.context = context;
            this.products = products;
        }

        /**
         * The image is fitted and center-cropped into the view; a placeholder is shown while
         * loading and the progress animation drawable if loading fails.
         */
        @Override
        public void onBindViewHolder(RelatedProductViewHolder holder, final int position) {
            OrderData product = products.get(position);
            holder.nameText.setText(product.getName());
            holder.priceText.setText(product.getPrice());
            holder.currencyText.setText(product.getCurrency());
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(product.getImage());
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.into(holder.productImage);
            // A new listener is created per bind; it carries this adapter and the product bound at
            // this position.
            holder.addButton.setOnClickListener(new PreorderCheckoutListener(this, product));
            // The row click listener is replaced on every bind; the holder's onClick forwards the
            // layout position to it.
            holder.setItemClickListener(new EmptyCartCallback(this));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public RelatedProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_product_recommended, parent, false);
            return new RelatedProductViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        /**
         * Registers itself as the click handler for the whole row view in the constructor, before
         * any selection listener exists.
         */
        public class RelatedProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SelectionListener itemClickListener;
            ImageView productImage;
            TextView nameText, priceText, currencyText;
            LinearLayout addButton;

            public RelatedProductViewHolder(View view) {
                super(view);
                productImage = view.findViewById(R.id.img_product);
                nameText = view.findViewById(R.id.txtName);
                priceText = view.findViewById(R.id.txtPrice);
                currencyText = view.findViewById(R.id.txtCurrency);
                addButton = view.findViewById(R.id.btnAdd);
                SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                sharedPreferences.getInt("Width", 700);
                sharedPreferences.getInt("Height", 1000);
                view.setOnClickListener(this);
            }

            /**
             * Must be called before the row can be clicked, because onClick calls this listener
             * directly; onBindViewHolder sets it on every bind.
             */
            public void setItemClickListener(SelectionListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // Passes the holder's current layout position, not the position it was bound with,
                // so the value reflects any moves in the list.
                itemClickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Removes one cart line by POSTing its cart_id to the remove action. On any non-ERR status it
     * shows the server message and reloads the whole cart through initCartViews.
     */
    public class RemoveCartItemTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", successMessage = "", statusCode = "";
        String  cartId, itemId;

        /**
         * Only cartId comes from the caller; itemId is left at its default.
         */
        public RemoveCartItemTask(String cartId){
            this.cartId = cartId;
            this.itemId = itemId;
        }

        /**
         * Same request pattern as the other POST tasks: write the form body, read the response,
         * and record the status and message for onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            // The body starts with "&", and the cart id is inserted without encoding.
            String data = "&cart_id="+cartId;
            // Content-Length is set from the UTF-8 byte length of the body before anything is
            // written.
            int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String createUrl = getResources().getString(R.string.app_url_api_order)+"?module=cart&action=remove&platform="+platform;
            System.out.println(" URL : " + createUrl);
            try {
                URL url = new URL(createUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(dataLength));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // The response code is read after the body has been written and closed; only then
                // is the response stream opened.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + createUrl);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder build = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    build.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + build.toString());
                String string = build.toString();

                //JSON parser
                try {
                    JSONObject json = new JSONObject(string);
                    String status = json.getString("status");
                    // Both branches record the status; only the message field they fill differs.
                    if (status.equals("OK")) {
                        statusCode = json.getString("status");
                        successMessage = json.getString("message");
                    } else {
                        statusCode = json.getString("status");
                        failureMessage = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + build.toString();
                    return null;
                }

            } catch (java.io.IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        /**
         * The dialog is shown on the UI thread before the POST starts.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            } else {
                // Only the literal status "ERR" counts as failure. Any other status, including
                // "OK", toasts successMessage and reloads the cart.
                if(statusCode.equalsIgnoreCase("ERR"))
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
                    // Reloading re-fetches the whole cart instead of removing the row locally, so
                    // totals are recalculated by the server.
                    initCartViews();
                }
            }
        }
    }

    /**
     * Converts yyyy-MM-dd text into dd MMM yyyy with English month names. If parsing fails, it
     * prints the stack trace and returns an empty string.
     */
    public String formatDate(String unformattedDate){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String outputDate = "";
        try {
            Date date = inputFormat.parse(unformattedDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            outputDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Sets a cart line to a new quantity by POSTing cart_id and quantity to the edit action.
     * Success handling matches RemoveCartItemTask: any non-ERR status toasts and reloads the cart.
     */
    public class EditCartItemTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", successMessage = "", statusCode = "";
        String  cartId, quantity;

        public EditCartItemTask(String cartId, String quantity){
            this.cartId = cartId;
            this.quantity = quantity;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The quantity is passed as given, with no range or format check here.
            String data ="&cart_id="+cartId+"&quantity="+quantity;
            int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String createUrl = getResources().getString(R.string.app_url_api_order)+"?module=cart&action=edit&platform="+platform;
            System.out.println(" URL : " + createUrl);
            try {
                URL url = new URL(createUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(dataLength));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + createUrl);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder build = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    build.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + build.toString());
                String string = build.toString();

                //JSON parser
                try {
                    JSONObject json = new JSONObject(string);
                    String status = json.getString("status");
                    if (status.equals("OK")) {
                        statusCode = json.getString("status");
                        successMessage = json.getString("message");
                    } else {
                        statusCode = json.getString("status");
                        failureMessage = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + build.toString();
                    return null;
                }

            } catch (java.io.IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * As in RemoveCartItemTask, a transport or parse error shows an alert, an "ERR" status
         * shows the failure message, and anything else reloads the cart.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            } else {
                if(statusCode.equalsIgnoreCase("ERR"))
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
                    initCartViews();
                }
            }
        }
    }

    /**
     * Shows an alert with a blank title and the given text; the OK button gets a
     * CartCancelListener2 built with this activity.
     */
    public void showMessage(String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(
                context);
        ad.setTitle(" ");
        ad.setMessage(message);
        ad.setNegativeButton("OK", new CartCancelListener2(this));
        AlertDialog al = ad.create();
        // The window is non-focusable while show() runs and is made focusable again immediately
        // afterwards, so the dialog can still take input once it is visible.
        al.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        al.show();
        al.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Called when the cart response asks for a login redirect. It only runs the agent check when
     * the stored agent is neither empty nor the "null" default.
     */
    private void checkLogin(){
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = preferences.getString("agent", "null");
        if(!agent.equals("") && !agent.equals("null")) {
            AgentChecker systemHelper = new AgentChecker();
            systemHelper.check(context);
        }
    }

    /**
     * Builds the shared loading dialog. show() runs first so the dialog has created its window
     * before setContentView swaps in the custom progress layout; a BadTokenException from a window
     * that cannot be shown is ignored. It is not cancelable, has a transparent background, and
     * callers call show() again on the returned dialog.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Opens a full-screen popup for adding a product with options. The service-type, date and time
     * sections start hidden, the category image and name are shown, and CategoryAdapter lists the
     * option groups. The popup is kept in optionPopup so the add-with-options task can dismiss it
     * after a successful add.
     */
    final void showAddToCartPopup(String type, String productId, String productCode, String requiredOption,
                                    ArrayList<ProductInfo2> categories, String categoryImage, String categoryName, String containerType){
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_cart_v2, null);
        RecyclerView optionRecyclerView = popupView.findViewById(R.id.option_rv);
        final TextView qtyText = popupView.findViewById(R.id.txtQuantity);
        ImageView increaseBtn = popupView.findViewById(R.id.btn_add);
        final ImageView decreaseBtn = popupView.findViewById(R.id.btn_minus);
        RelativeLayout checkoutBtn = popupView.findViewById(R.id.btnAddCart);
        LinearLayout layoutPickup = popupView.findViewById(R.id.layout_pickup);
        LinearLayout layoutDelivery = popupView.findViewById(R.id.layout_delivery);
        RadioButton btnPickup = popupView.findViewById(R.id.btn_pickup);
        RadioButton btndelivery = popupView.findViewById(R.id.btn_delivery);
        TextView dateText = popupView.findViewById(R.id.txtcurrentDate);
        LinearLayout dateLayout = popupView.findViewById(R.id.btn_date);
        ImageView imgView = popupView.findViewById(R.id.img_promo);
        Spinner timeSpinner = popupView.findViewById(R.id.time_spin);
        Spinner timeSpinnerPickup = popupView.findViewById(R.id.time_spin_pickup);
        LinearLayout deliveryBtn = popupView.findViewById(R.id.btnDelivery);
        LinearLayout pickupBtn = popupView.findViewById(R.id.btnPickup);
        LinearLayout dineBtn = popupView.findViewById(R.id.btnDine);
        TextView deliTxt = popupView.findViewById(R.id.txtDelivery);
        TextView pickTxt = popupView.findViewById(R.id.txtPickup);
        TextView dineTxt = popupView.findViewById(R.id.txtDineIn);
        TextView reviewText = popupView.findViewById(R.id.txtBookNow);
        RecyclerView deliveryRec = popupView.findViewById(R.id.rv_time);
        RecyclerView pickupRec = popupView.findViewById(R.id.rv_time_pickup);
        TextView timeText = popupView.findViewById(R.id.txtTime);
        TextView timePickupText = popupView.findViewById(R.id.txtTimePickup);

        TextView cartText = popupView.findViewById(R.id.txtViewCart);
        cartText.setText(resources.getString(R.string.view_cart));
        reviewText.setText(resources.getString(R.string.add_to_cart));
        deliTxt.setText(resources.getString(R.string.delivery));
        pickTxt.setText(resources.getString(R.string.pickup));
        dineTxt.setText(resources.getString(R.string.dine_in));

        LinearLayout pickupLayout = popupView.findViewById(R.id.layout_service_type);
        LinearLayout dateTimeLayout = popupView.findViewById(R.id.layout_date_time);

        // These sections start hidden; nothing in this method makes them visible again.
        pickupLayout.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        deliveryRec.setVisibility(View.GONE);
        pickupRec.setVisibility(View.GONE);

        // The dine-in button is drawn at half opacity.
        dineBtn.setAlpha(0.5f);
        final ArrayList<String> times = new ArrayList<>();
        ArrayList<String> times2 = new ArrayList<>(), times3 = new ArrayList<>();
        ArrayList<String> delivTimes = new ArrayList<>(), pickupTimes = new ArrayList<>();

        ImageButton exitBtn = popupView.findViewById(R.id.exitBtn);
        TextView categoryText = popupView.findViewById(R.id.txtFood);
        categoryText.setText(categoryName);

        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(categoryImage);
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.into(imgView);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Both quantity listeners share the quantity TextView and the decrease button, so either
        // one can update the count and the decrease button's state.
        increaseBtn.setOnClickListener(new CartQuantityIncrementListener(this, qtyText, decreaseBtn));
        decreaseBtn.setOnClickListener(new CartQuantityListener3(this, qtyText, decreaseBtn));

        layoutDelivery.setVisibility(View.GONE);
        layoutPickup.setVisibility(View.GONE);

        // The option groups are rendered from the same categories list that is later passed to the
        // checkout and exit listeners, so selections made in the list are visible to them.
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        optionRecyclerView.setAdapter(new CategoryAdapter(context, categories));

        // Stored in the activity field because AddToCartWithOptionsTask dismisses it after a
        // successful add.
        optionPopup = new PopupWindow(context);
        optionPopup.setContentView(popupView);

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        optionPopup.setAnimationStyle(R.style.Animation);
        optionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        optionPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touches and keys. A background drawable is set before
        // showAtLocation, and outside touches do not dismiss it.
        optionPopup.setFocusable(true);
        optionPopup.setOutsideTouchable(false);
        optionPopup.setBackgroundDrawable(new BitmapDrawable());
        optionPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        optionPopup.setOutsideTouchable(false);

        // The exit listener receives the categories list and the checkout listener receives the
        // quantity view, ids, type, required flag and categories; the add request itself is
        // defined in those listeners.
        exitBtn.setOnClickListener(new CartApplyClickListener(this, categories));
        checkoutBtn.setOnClickListener(new FoCartCheckoutClickListener(this, qtyText, productId, productCode, type, requiredOption, categories));
    }

    /**
     * Adds one product without options by POSTing session, seller, customer, service, booking
     * date, time slot, product and quantity to the add action. It reloads the cart only when the
     * status is OK.
     */
    public class AddToCartTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", successMessage = "", statusCode = "";
        String  sessionId, sellerId, customerId, status, service, bookingDate, timeSlotId, productId, quantity;

        public AddToCartTask(String sessionId, String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId, String quantity){
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
        }

        @Override
        protected String doInBackground(String... strings) {
            // All values are concatenated into a form body that starts with "&"; a null value
            // becomes the text "null".
            String data ="&session_id="+sessionId+"&seller_id="+sellerId+"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate+"&time_slot_id="+timeSlotId
                    +"&product_id="+productId+"&quantity="+quantity;
            // Only spaces are escaped, as %20, across the whole body.
            data = data.replace(" ", "%20");
            int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String createUrl = getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + createUrl);
            try {
                URL url = new URL(createUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(dataLength));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + createUrl);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder build = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    build.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + build.toString());
                String string = build.toString();

                //JSON parser
                try {
                    JSONObject json = new JSONObject(string);
                    status = json.getString("status");
                    if (status.equals("OK")) {
                        statusCode = json.getString("status");
                        successMessage = json.getString("message");
                        // On OK, result.notice must be an array; if it is missing, the
                        // JSONException path reports an error even though the server accepted the
                        // add.
                        JSONObject jsonRes = json.getJSONObject("result");
                        JSONArray noticeArr = jsonRes.getJSONArray("notice");
                    } else {
                        statusCode = json.getString("status");
                        failureMessage = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + build.toString();
                    return null;
                }
            } catch (java.io.IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            } else {
                // A non-OK status does nothing visible here; failureMessage is stored but not
                // shown.
                if (status.equalsIgnoreCase("OK")) {
                   initCartViews();
                }
            }
        }
    }

    /**
     * Adds a product along with its selected options. It turns each option group's chosen items or
     * typed text into option[...] form parameters, POSTs them to the add action and, on OK, clears
     * every selection, closes the popup and reloads the cart.
     */
    public class AddToCartWithOptionsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", successMessage = "", statusCode = "";
        String  sessionId, sellerId, customerId, status, service, bookingDate, timeSlotId, productId, quantity;
        /**
         * The same group list the popup's adapters show. Changing its items' available flags in
         * onPostExecute therefore resets the on-screen selections too.
         */
        ArrayList<ProductInfo2> options;

        public AddToCartWithOptionsTask(String sessionId, String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId, String quantity, ArrayList<ProductInfo2> options){
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
        }

        /**
         * Each group's type is taken from getCurrency(). For select and radio, each available item
         * adds option[code]=name. For checkbox, each available item adds option[code][]=name, for
         * example code 12 with two checked items gives &option[12][]=Cheese&option[12][]=Egg. For
         * text and textarea, the group's description is URL-encoded.
         */
        @Override
        protected String doInBackground(String... strings) {
            String option = "";
            for(int i=0; i<options.size(); i++){
                ProductInfo2 productInfo2 = options.get(i);
                // If more than one item of a select group is marked available, each one adds a
                // parameter with the same key.
                if(productInfo2.getCurrency().equalsIgnoreCase("select")){
                     for(int x=0; x<productInfo2.getOptions().size(); x++){
                         ProductItem productItem = productInfo2.getOptions().get(x);
                         if(productItem.available) {
                             option += "&option[" + productInfo2.getCode() + "]=" + productItem.getName();
                         }
                     }
                }

                if(productInfo2.getCurrency().equalsIgnoreCase("checkbox")){
                     for(int x=0; x<productInfo2.getOptions().size(); x++){
                         ProductItem productItem = productInfo2.getOptions().get(x);
                         if(productItem.available) {
                             option += "&option[" + productInfo2.getCode() + "][]=" + productItem.getName();
                         }
                     }
                }

                if(productInfo2.getCurrency().equalsIgnoreCase("radio")){
                     for(int x=0; x<productInfo2.getOptions().size(); x++){
                         ProductItem productItem = productInfo2.getOptions().get(x);
                         if(productItem.available) {
                             option += "&option[" + productInfo2.getCode() + "]=" + productItem.getName();
                         }
                     }
                }

                // For example "no ice" is encoded to "no+ice"; if encoding throws, the raw text is
                // sent.
                if(productInfo2.getCurrency().equalsIgnoreCase("text")){
                    String text = productInfo2.getDescription();
                    try {
                        text = URLEncoder.encode(text, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    option += "&option["+productInfo2.getCode()+"]="+text;
                }

                if(productInfo2.getCurrency().equalsIgnoreCase("textarea")){
                    String text = productInfo2.getDescription();
                    try {
                        text = URLEncoder.encode(text, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    option += "&option["+productInfo2.getCode()+"]="+text;
                }
            }

            String data ="&session_id="+sessionId+"&seller_id="+sellerId+"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate+"&time_slot_id="+timeSlotId
                    +"&product_id="+productId+"&quantity="+quantity+option;
            // The %20 replacement runs over the whole body, so spaces in option names, which are
            // not URL-encoded, are escaped here.
            data = data.replace(" ", "%20");
            int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
            String createUrl = getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + createUrl);
            try {
                URL url = new URL(createUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(dataLength));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + createUrl);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder build = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    build.append(inputLine);
                }

                in.close();
                //print result
                System.out.println("Result : " + build.toString());
                String string = build.toString();

                //JSON parser
                try {
                    // status, statusCode and successMessage are read before the branch, so a
                    // response without "message" fails as a parse error even when the status is
                    // OK.
                    JSONObject json = new JSONObject(string);
                    status = json.getString("status");
                    statusCode = json.getString("status");
                    successMessage = json.getString("message");
                    if (status.equals("OK")) {
                        statusCode = json.getString("status");
                        successMessage = json.getString("message");
                        JSONObject jsonRes = json.getJSONObject("result");
                        JSONArray noticeArr = jsonRes.getJSONArray("notice");
                    } else {
                        statusCode = json.getString("status");
                        failureMessage = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + build.toString();
                    return null;
                }
            } catch (java.io.IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
            } else {
                // On OK, every item in every group has available set to false, whatever it was
                // before, so the next time the popup is shown nothing is preselected.
                if (status.equalsIgnoreCase("OK")) {
                    for(int i=0; i<options.size(); i++){
                        ProductInfo2 productInfo2 = options.get(i);
                        for(int x=0; x<productInfo2.getOptions().size(); x++){
                            ProductItem productItem = productInfo2.getOptions().get(x);
                            if(productItem.available) {
                               productItem.setAvailable(false);
                               productInfo2.getOptions().set(x, productItem);
                            } else {
                                productItem.setAvailable(false);
                                productInfo2.getOptions().set(x, productItem);
                            }
                        }
                    }
                    // The popup is closed before the toast and the reload.
                    optionPopup.dismiss();
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
                    initCartViews();
                }
            }
        }
    }

    /**
     * Lists the option groups in the add-to-cart popup. Each row shows the group title, a required
     * marker, and either a nested OptionAdapter for the group's items or, for text and textarea
     * groups with no items, a text input.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        Context context;
        List<ProductInfo2> optionGroups;

        public CategoryAdapter(Context context, List<ProductInfo2> optionGroups) {
            this.context = context;
            this.optionGroups = optionGroups;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            ProductInfo2 optionGroup = optionGroups.get(position);
            // The group title is read from getValue() and rendered as compact HTML, so tags in it
            // are interpreted rather than shown.
            holder.titleText.setText(Html.fromHtml(optionGroup.getValue(), Html.FROM_HTML_MODE_COMPACT));
            // The required marker appears only when getPrice() is exactly "1".
            if(optionGroup.getPrice().equals("1"))
                holder.requiredText.setVisibility(View.VISIBLE);
            else
                holder.requiredText.setVisibility(View.GONE);

            // The nested adapter receives getPrice() as its required flag and getCurrency() as its
            // type, the same type value AddToCartWithOptionsTask switches on.
            if(optionGroup.getOptions().size()>0){
                OptionAdapter optionAdapter = new OptionAdapter(FO_Cart.this.context, optionGroup.getPrice(), optionGroup.getCurrency(), optionGroup.getOptions());
                holder.optionRecyclerView.setAdapter(optionAdapter);
            }else{
                // A text input appears only for text or textarea groups with no items; any other
                // empty group shows only its title.
                if(optionGroup.getCurrency().equalsIgnoreCase("text") || optionGroup.getCurrency().equalsIgnoreCase("textarea")){
                    holder.textInputLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return optionGroups.size();
        }

        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_category_item, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            CategoryAdapter adapter = CategoryAdapter.this;
            TextView titleText, requiredText;

            RecyclerView optionRecyclerView;
            EditText textInput;
            LinearLayout textLayout, textInputLayout;

            public CategoryViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.main_recy_item);
                requiredText = view.findViewById(R.id.txtrequired);
                optionRecyclerView = view.findViewById(R.id.product_rv);
                optionRecyclerView.setLayoutManager(new LinearLayoutManager(FO_Cart.this.context));
                textLayout = view.findViewById(R.id.layout_text);
                textInputLayout = view.findViewById(R.id.text_layout);
                textInput = view.findViewById(R.id.txtText);
                // The text watcher is attached once per holder and receives the holder and this
                // adapter.
                textInput.addTextChangedListener(new CartQuantityTextWatcher(this, CategoryAdapter.this));
            }
        }
    }

    /**
     * Renders one option group's items according to the group type: checkbox rows, radio-style
     * rows for radio and select, or a text input for text and textarea. selectedPosition decides
     * which radio button is checked.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
        Context context;
        List<ProductItem> options;
        /**
         * -1 means no item is selected, so every radio button binds unchecked until a listener
         * sets a position.
         */
        int selectedPosition = -1;
        /**
         * type is the group's type string and decides the row layout; required is the group's
         * required flag.
         */
        String type, required;

        public OptionAdapter(Context context, String required, String type, List<ProductItem> options) {
            this.context = context;
            this.options = options;
            this.type = type;
            this.required = required;
        }

        /**
         * For checkbox rows the label always includes the price formatted to two decimals, for
         * example 1.5 shown as "1.50". Radio and select rows add the price only when it is
         * non-zero.
         */
        @Override
        public void onBindViewHolder(OptionViewHolder holder, final int position) {
            ProductItem option = options.get(position);
            System.out.println("selected type: "+type);
            if(type.equalsIgnoreCase("checkbox")) {
                holder.labelText.setText(option.getCode()+" ("+option.getUrl()+" "+ String.format("%.2f",option.getPrice()) + ")");
                holder.radioButton.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.GONE);
                holder.mainButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }else if (type.equalsIgnoreCase("radio")) {
                // A zero price shows only the item text, so free choices have no "(… 0.00)"
                // suffix.
                if(option.getPrice() != 0)
                    holder.priceText.setText(option.getCode() + " (" +option.getUrl()+" "+ String.format("%.2f",option.getPrice()) + ")");
                else
                    holder.priceText.setText(option.getCode());
                holder.mainButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
            }else if (type.equalsIgnoreCase("select")) {
                // Select items use the radio-style row, same as radio items.
                if(option.getPrice() != 0)
                    holder.priceText.setText(option.getCode() + " (" +option.getUrl()+" "+ String.format("%.2f",option.getPrice()) + ")");
                else
                    holder.priceText.setText(option.getCode());
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);
            } else if(type.equalsIgnoreCase("text")){
                // Text and textarea types show the input and hide both text layouts.
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            } else if(type.equalsIgnoreCase("textarea")){
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            }

            // The string "null" (what org.json returns for a JSON null read as a string) hides
            // both images; any other value is loaded into both image views.
            if(!option.getImage().equalsIgnoreCase("null")) {
                com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(option.getImage());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.error(R.drawable.progress_animation);
                requestCreator.placeholder(R.drawable.img_placeholder);
                requestCreator.into(holder.optionImage);
                com.squareup.picasso.RequestCreator requestCreator2 = com.squareup.picasso.Picasso.with(context).load(option.getImage());
                requestCreator2.fit();
                requestCreator2.centerCrop();
                requestCreator2.error(R.drawable.progress_animation);
                requestCreator2.placeholder(R.drawable.img_placeholder);
                requestCreator2.into(holder.optionImage2);
            }else{
                holder.optionImage.setVisibility(View.GONE);
                holder.optionImage2.setVisibility(View.GONE);
            }

            // Both branches set the state explicitly, so the radio button never keeps a checked
            // state from an earlier bind.
            if (position == selectedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        /**
         * Every row inflates cv_option_item, which holds all the widgets each type might need;
         * binding chooses which ones are visible.
         */
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        /**
         * Holds both the checkbox-style and radio-style row controls, since the group type is only
         * known when binding.
         */
        public class OptionViewHolder extends RecyclerView.ViewHolder {
            OptionAdapter adapter = OptionAdapter.this;
            TextView labelText, priceText;
            CheckBox checkBox;
            RadioButton radioButton;
            TextView textInput;
            ImageView optionImage, optionImage2;
            LinearLayout mainButton, mainButton2, textLayout, textLayout2, textInputLayout;

            public OptionViewHolder(View view) {
                super(view);
                labelText = view.findViewById(R.id.main_recy_item);
                priceText = view.findViewById(R.id.main_recy_item2);
                radioButton = view.findViewById(R.id.btn_radio);
                checkBox = view.findViewById(R.id.btn_check);
                textLayout = view.findViewById(R.id.layout_text);
                textLayout2 = view.findViewById(R.id.layout_text2);
                textInputLayout = view.findViewById(R.id.text_layout);
                textInput = view.findViewById(R.id.txtText);
                optionImage = view.findViewById(R.id.img_option);
                optionImage2 = view.findViewById(R.id.img_option2);
                mainButton = view.findViewById(R.id.btnMain);
                mainButton2 = view.findViewById(R.id.btnMain2);
                // Each control gets a listener built with this holder and the adapter, so
                // selection changes can update selectedPosition and the items' state through the
                // adapter.
                radioButton.setOnClickListener(new SelectPositionClickListener(this, OptionAdapter.this));
                mainButton.setOnClickListener(new CheckToggleClickListener(this, OptionAdapter.this));
                mainButton2.setOnClickListener(new CartItemClickListener2(this, OptionAdapter.this));
                radioButton.setOnCheckedChangeListener(new CartItemCheckListener(this, OptionAdapter.this));
                checkBox.setOnCheckedChangeListener(new CartItemCheckedListener(this, OptionAdapter.this));
            }
        }
    }
}
