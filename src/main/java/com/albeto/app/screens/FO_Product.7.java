package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists a seller's products by category. ProductLoadTask fills categories, vouchers,
 * pendingCount and cart1ListAdapterArySize1 from one server response.
 */
public class FO_Product extends AppCompatActivity {
    Date selectedDate;
    String selectedPlatform;
    String setBackground;
    String setDashboard;
    String setButtonBackground;
    String setUrl;
    String selectedAddress;
    String selectedCurrency;
    String selectedOrderType;
    String selectedLanguage;
    String selectedTime;
    String restaurantName;
    String shippingAddress;
    String tempType;
    int total_price;
    RecyclerView productList;
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Grows by each non-empty category's product count on every load. ProductLoadTask only adds to
     * it and never resets it.
     */
    int pendingCount = 0;
    /**
     * Starts as a single 0. For each category that has products, the array is passed to appendInt
     * with the category's position i in the response "list" (not its category id), and the result
     * replaces it.
     */
    int[] cart1ListAdapterArySize1 = { 0 };
    /**
     * Cleared only once a response parses and has a "status" key. A non-OK status therefore leaves
     * it empty, while a network or parse error before that point keeps the previous vouchers.
     */
    ArrayList<CouponItem> vouchers = new ArrayList<>();
    /**
     * An empty value keeps release_period out of the request URL.
     */
    String releasePeriod = "";

    /**
     * One seller voucher from "seller_vouchers". Every field is kept as the server's text, with no
     * numeric or date parsing.
     */
    public class CouponItem {
        String couponId;
        String name;
        String code;
        String type;
        String discount;
        String minSpend;
        String appliable;
        String dateStart;
        String dateEnd;

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }

        /**
         * Despite its name, this stores the voucher's "type".
         */
        public void setImageUrl(String imageUrl) {
            this.type = imageUrl;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Despite its name, this stores the voucher's "discount".
         */
        public void setCategory(String category) {
            this.discount = category;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        /**
         * Stores the voucher's "coupon_id".
         */
        public void setCode2(String i_code) {
            this.couponId = i_code;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getName() {
            return name;
        }
    }

    // Product category with its products
    public class Category {
        int categoryId;
        String name;
        ArrayList<OrderData> products;

        /**
         * The value is the server's product_category_id, not the category's position in the list.
         */
        public void setIndex(int categoryId){
            this.categoryId=categoryId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProducts(ArrayList<OrderData> products) {
            this.products = products;
        }


        public ArrayList<OrderData> getProducts() {
            return products;
        }

        public String getName() {
            return name;
        }
    }

    // Picker list
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {
        private Context context;
        private List<String> items;
        RecyclerView recyclerView;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PickerViewHolder viewHolder, int position) {
            viewHolder.label.setText(items.get(position));

            // The position is captured when the row is bound, so the listener reports the index
            // the row had at bind time.
            viewHolder.label.setOnClickListener(new ItemClickListener(PickerAdapter.this, position));
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup view, int position) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so the row gets the right layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, view, false);
            return new PickerViewHolder(itemView);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }
    }

    // Loads the seller's store info, product categories and vouchers
    public class ProductLoadTask extends AsyncTask<String, String, String> {
        String redirectUrl = "";
        String message;
        String errorMessage = "";
        String mode = "";
        String imageUrl;
        String errorDetail;
        /**
         * Set before execute(). It and selectedPlatform are joined into the URL as they are, so a
         * null becomes the text "null".
         */
        String sellerId;
        ProgressDialog loadingDialog;
        boolean failed = false;

        @Override
        protected String doInBackground(String... strings) {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            sdf.format(now.getTime());

            getSharedPreferences("LoginItemUser", 0).getString("agent", "null");
            SharedPreferences prefs = getSharedPreferences("foodOrder", 0);
            // Missing keys read as the text "null", which is not "". In that case the voucher
            // parameters are sent with that text, and only a stored empty string leaves them out.
            String voucherId = prefs.getString("voucher_id", "null");
            String voucherReceiveId = prefs.getString("voucher_receive_id", "null");
            String companyId = prefs.getString("company_id", "null");

            // Example with platform "android", seller 12, voucher_id "" and releasePeriod "3":
            // ...?module=product&action=product_category_v3&platform=android&seller_id=12&release_period=3
            String urlString = getResources().getString(R.string.app_url_api_order) +
                    "?module=product&action=product_category_v3&platform=" +
                    selectedPlatform + "&seller_id=" + sellerId;

            if (!"".equals(voucherId)) {
                // The three voucher parameters are always sent together or not at all.
                urlString = urlString + "&voucher_id=" + voucherId + "&company_id=" + companyId + "&voucher_receive_id=" + voucherReceiveId;
            }

            if (!"".equals(releasePeriod)) {
                urlString = urlString + "&release_period=" + releasePeriod;
            }

            // Only spaces are escaped. Every other character in the values goes into the URL as it
            // is.
            final String result = urlString.replace(" ", "%20");

            BufferedReader in = null;
            try {
                URL url = new URL(result);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                // This call sends the request. For an HTTP error status, getInputStream below
                // throws IOException, and the handler at the end turns that into failed with the
                // exception text.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + result);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                // readLine drops line breaks, so the lines are joined with no separator. That is
                // fine for JSON, where line breaks only occur between tokens.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String jsonString = response.toString();
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    // A missing "status" throws JSONException. The catch below reports it together
                    // with the raw response text.
                    String status = obj.getString("status");
                    vouchers.clear();
                    // Only the exact text "OK" counts as success. Any other status reads "message"
                    // and possibly a redirect.
                    if (status.equals("OK")) {
                        message = "none";

                        // errorDetail is left as it was when the response has no "message".
                        if (obj.has("message")) {
                            errorDetail = obj.getString("message");
                        }

                        // Store details
                        JSONObject result2 = obj.getJSONObject("result");

                        JSONObject storeInfo = result2.getJSONObject("store");
                        imageUrl = storeInfo.getString("image");
                        mode = storeInfo.getString("description");

                        JSONObject dailyOpr = result2.getJSONObject("daily_operation");
                        String dayName = dailyOpr.getString("day");
                        String date = dailyOpr.getString("date");
                        dailyOpr.getString("status");

                        JSONObject scheduleData = dailyOpr.getJSONObject("schedule");
                        if (scheduleData.has("delivery")) {
                            ArrayList<LabelValueHolder> schedules = new ArrayList<LabelValueHolder>();
                            schedules.clear();

                            // Each slot needs both time_slot_id and time. The time becomes the
                            // label and the id the value.
                            JSONArray deliveryList = scheduleData.getJSONArray("delivery");
                            for (int i = 0; i < deliveryList.length(); i++) {
                                JSONObject row = deliveryList.getJSONObject(i);
                                String timeslotId = row.getString("time_slot_id");
                                String time = row.getString("time");
                                LabelValueHolder dated = new LabelValueHolder();
                                dated.setLabel(time);
                                dated.setValue(timeslotId);

                                schedules.add(dated);
                            }
                            ServiceSlotGroup row = new ServiceSlotGroup();
                            row.setSelected("delivery");
                            row.setType(dayName);
                            row.setDate(date);
                            row.setLabel(status);
                            row.setSlots(schedules);

                        }

                        if (scheduleData.has("pickup")) {
                            ArrayList<LabelValueHolder> schedules2 = new ArrayList<LabelValueHolder>();
                            schedules2.clear();

                            // Same shape as the delivery slots, read from "pickup".
                            JSONArray deliveryList2 = scheduleData.getJSONArray("pickup");
                            for (int row = 0; row < deliveryList2.length(); row++) {
                                JSONObject row2 = deliveryList2.getJSONObject(row);

                                String timeslotId2 = row2.getString("time_slot_id");
                                String time2 = row2.getString("time");

                                LabelValueHolder dated2 = new LabelValueHolder();
                                dated2.setLabel(time2);
                                dated2.setValue(timeslotId2);
                                schedules2.add(dated2);
                            }
                            ServiceSlotGroup v3 = new ServiceSlotGroup();
                            v3.setSelected("pickup");
                            v3.setType(dayName);
                            v3.setDate(date);
                            v3.setLabel(status);
                            v3.setSlots(schedules2);
                        }

                        // Availability flag; a product without one keeps the previous product's value
                        String dateAvailable = "";

                        // Get product category
                        JSONArray products = result2.getJSONArray("list");

                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);
                            // Category id and name must be read here, before the inner loop reuses
                            // the variable "product" for each product entry.
                            int category_id = product.getInt("product_category_id");
                            String category_name = product.getString("name");

                            ArrayList<OrderData> categoryProducts = new ArrayList<OrderData>();
                            categoryProducts.clear();

                            // Start looking into product
                            JSONArray list2 = product.getJSONArray("product");
                            for (int x = 0; x < list2.length(); x++) {
                                // From here on, "product" is one product entry, not the category.
                                product = list2.getJSONObject(x);
                                // Entries without product_id are skipped silently. Every other key
                                // read with get... below is required and stops the whole parse
                                // when missing.
                                if (product.has("product_id")) {
                                    String product_id = product.getString("product_id");
                                    String product_name = product.getString("name");
                                    String description3 = product.getString("description");
                                    String featuredImage = product.getString("featured_image");
                                    // "service" is required. Its delivery and pickup flags are
                                    // kept as text.
                                    JSONObject service = product.getJSONObject("service");
                                    String delivery_service = service.getString("delivery");
                                    String pickup_service = service.getString("pickup");

                                    // The flag is declared outside the category loop, so it also
                                    // carries across category boundaries. It stays "" until the
                                    // first product that has one.
                                    if(product.has("is_available")){
                                        dateAvailable = product.getString("is_available");
                                    }

                                    String date_available = product.getString("date_available");

                                    // Price
                                    String currency_code = product.getString("currency");
                                    JSONObject price = product.getJSONObject("price");
                                    String original = price.getString("original");

                                    ArrayList<ProductDetails> priceHistoryList = new ArrayList<ProductDetails>();
                                    priceHistoryList.clear();

                                    // Special prices
                                    try {
                                        if (price.has("special")) {
                                            JSONArray special = price.getJSONArray("special");
                                            for (int a2 = 0; a2 < special.length(); a2++) {
                                                JSONObject special2 =  special.getJSONObject(a2);
                                                String price2 = special2.getString("price");
                                                String date_end = special2.getString("date_end");
                                                String date_start = special2.getString("date_start");
                                                String priority = special2.getString("priority");

                                                // Maps date_start to title, date_end to subtitle and
                                                // priority to description.
                                                ProductDetails row5 =  new ProductDetails();
                                                row5.setSubtitle(date_end);
                                                row5.setTitle(date_start);
                                                row5.setPrice(price2);
                                                row5.setDescription(priority);
                                                priceHistoryList.add(row5);
                                            }
                                        }
                                    } catch (Exception ect) {
                                        ect.printStackTrace();
                                    }

                                    // Getting Options
                                    ArrayList<ProductInfo2> products_option = new ArrayList<ProductInfo2>();
                                    products_option.clear();

                                    ArrayList<LabelHolder> products_calendar= new ArrayList<LabelHolder>();
                                    products_calendar.clear();


                                    // Options are read only when "option" is a JSON object. Any
                                    // other type, such as an array, gives the product no options.
                                    if (product.has("option") && (product.get("option") instanceof JSONObject)) {
                                        JSONObject optionList = product.getJSONObject("option");
                                        // The five option kinds are read in the fixed order
                                        // select, textarea, text, radio, checkbox. products_option
                                        // therefore lists all select options first, whatever order
                                        // the server used. The kind name is stored through
                                        // setCurrency.
                                        if (optionList.has("select")) {
                                            JSONArray select = optionList.getJSONArray("select");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                // Maps product_option_value_id to name,
                                                // option_value_id to sku, name to code, quantity to
                                                // description, subtract to quantity, price_prefix to
                                                // url, weight to discount, weight_prefix to tag, and
                                                // the product currency to remark.
                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        // getInt and getDouble accept numbers or numeric
                                                        // text. Anything else throws JSONException and stops
                                                        // the whole parse, not just this option.
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                // Maps product_option_id to code, option_id to
                                                // label, name to value, type to url, value to type
                                                // and required to price. The option kind goes into
                                                // currency.
                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("select");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        // Same parsing and field mapping as the select block,
                                        // tagged "textarea".
                                        if (optionList.has("textarea")) {
                                            JSONArray select = optionList.getJSONArray("textarea");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("textarea");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        // Same parsing and field mapping as the select block,
                                        // tagged "text".
                                        if (optionList.has("text")) {
                                            JSONArray select = optionList.getJSONArray("text");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("text");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        // Same parsing and field mapping as the select block,
                                        // tagged "radio".
                                        if (optionList.has("radio")) {
                                            JSONArray select = optionList.getJSONArray("radio");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("radio");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }
                                        // Same parsing and field mapping as the select block,
                                        // tagged "checkbox".
                                        if (optionList.has("checkbox")) {
                                            JSONArray select = optionList.getJSONArray("checkbox");
                                            for (int a = 0; a < select.length(); a++) {
                                                JSONObject obj2 = select.getJSONObject(a);
                                                String product_option_id = obj2.getString("product_option_id");
                                                String option_id = obj2.getString("option_id");
                                                String name = obj2.getString("name");
                                                String type = obj2.getString("type");
                                                String value = obj2.getString("value");
                                                String required = obj2.getString("required");

                                                ArrayList<ProductItem> select_value = new ArrayList<ProductItem>();
                                                select_value.clear();


                                                if (obj2.has("product_option_value")) {
                                                    JSONArray select2 = obj2.getJSONArray("product_option_value");
                                                    for (int b = 0; b < select2.length(); b++) {
                                                        JSONObject obj3 = select2.getJSONObject(b);
                                                        String product_option_value_id = obj3.getString("product_option_value_id");
                                                        String option_value_id = obj3.getString("option_value_id");
                                                        String name2 = obj3.getString("name");
                                                        String image2 = obj3.getString("image");
                                                        String quantity2 = obj3.getString("quantity");
                                                        int subtract = obj3.getInt("subtract");
                                                        double price2 = obj3.getDouble("price");
                                                        String price_prefix = obj3.getString("price_prefix");
                                                        double weight = obj3.getDouble("weight");
                                                        String weight_prefix = obj3.getString("weight_prefix");

                                                        ProductItem rows2 =  new ProductItem();
                                                        rows2.setName(product_option_value_id);
                                                        rows2.setSku(option_value_id);
                                                        rows2.setCode(name2);
                                                        rows2.setImage(image2);
                                                        rows2.setDescription(quantity2);
                                                        rows2.setQuantity(subtract);
                                                        rows2.setPrice(price2);
                                                        rows2.setRemark(currency_code);
                                                        rows2.setUrl(price_prefix);
                                                        rows2.setDiscount(weight);
                                                        rows2.setTag(weight_prefix);
                                                        select_value.add(rows2);
                                                    }
                                                }

                                                ProductInfo2 rows =  new ProductInfo2();
                                                rows.setCurrency("checkbox");
                                                rows.setCode(product_option_id);
                                                rows.setLabel(option_id);
                                                rows.setValue(name);
                                                rows.setUrl(type);
                                                rows.setType(value);
                                                rows.setPrice(required);
                                                rows.setOptions(select_value);
                                                products_option.add(rows);
                                            }
                                        }

                                    }

                                    String scheduleId = null;
                                    String categoryId = null;
                                    // Both ids stay null unless schedule_plan is a JSON object.
                                    // Inside it, both keys are required.
                                    if (product.has("schedule_plan") && (product.get("schedule_plan") instanceof JSONObject)) {
                                        JSONObject schedule = product.getJSONObject("schedule_plan");
                                        scheduleId = schedule.getString("schedule_plan_id");
                                        categoryId = schedule.getString("store_category_id");
                                    }

                                    // Pre-order data
                                    String calendar = null;
                                    String message2 = null;
                                    String calendar_end = null;
                                    // Pre-order fields stay null and the date list stays empty
                                    // unless pre_order is an object. Inside it, "calendar",
                                    // "message" and the "date" array are required, and
                                    // "release_period" is optional.
                                    if (product.has("pre_order") && (product.get("pre_order") instanceof JSONObject)) {
                                        JSONObject preOrderData = product.getJSONObject("pre_order");
                                        calendar = preOrderData.getString("calendar");
                                        message2 = preOrderData.getString("message");
                                        if (preOrderData.has("release_period")){
                                            calendar_end = preOrderData.getString("release_period");
                                        }

                                        //Extract Dates
                                        JSONArray entries = preOrderData.getJSONArray("date");
                                        for (int a = 0; a < entries.length(); a++){
                                            // Each date is kept as the server's text, with no
                                            // parsing.
                                            String set = entries.getString(a);

                                            LabelHolder rows = new LabelHolder();
                                            rows.setLabel(set);
                                            products_calendar.add(rows);
                                        }
                                    }

                                    // OrderData fields hold product data: orderId is product_id,
                                    // customerName is name, statusText is date_available, currency
                                    // is is_available, date is description, time is
                                    // featured_image, status and amount are the delivery and
                                    // pickup flags, and location is the original price.
                                    OrderData thisRow = new OrderData();

                                    thisRow.setOrderId(product_id);
                                    thisRow.setCustomerName(product_name);
                                    thisRow.setStatusText(date_available);
                                    thisRow.setCurrency(dateAvailable);
                                    thisRow.setDate(description3);
                                    thisRow.setTime(featuredImage);
                                    thisRow.setStatus(delivery_service);
                                    thisRow.setAmount(pickup_service);
                                    thisRow.setRemark(currency_code);

                                    thisRow.setProductLines(products_option);

                                    thisRow.setLocation(original);
                                    // phone is schedule_plan_id, note is store_category_id, total
                                    // is the pre-order release_period, options are the pre-order
                                    // dates, reference is the pre-order message, title is the
                                    // calendar, and extras are the special prices.
                                    thisRow.setPhone(scheduleId);
                                    thisRow.setNote(categoryId);
                                    thisRow.setTotal(calendar_end);
                                    thisRow.setOptions(products_calendar);
                                    thisRow.setReference(message2);
                                    thisRow.setTitle(calendar);
                                    thisRow.setExtras(priceHistoryList);

                                    categoryProducts.add(thisRow);
                                }
                            }
                            // Empty categories are left out, but the index i still counts them.
                            // Example: if the second of three categories is empty, 0 and 2 are
                            // passed to appendInt.
                            if(categoryProducts.size() >0) {
                                pendingCount = pendingCount + categoryProducts.size();

                                System.out.println("Category a value: " + i);
                                cart1ListAdapterArySize1 = appendInt(cart1ListAdapterArySize1, i);

                                Category temp = new Category();
                                temp.setIndex(category_id);
                                temp.setName(category_name);
                                temp.setProducts(categoryProducts);
                                categories.add(temp);
                            }
                        }

                        // Process available vouchers (coupon)
                        if (result2.has("seller_vouchers")) {
                            JSONArray seller_vouchers = result2.getJSONArray("seller_vouchers");
                            for (int a = 0; a < seller_vouchers.length(); a++) {
                                JSONObject coupon = seller_vouchers.getJSONObject(a);

                                String coupon_id = coupon.getString("coupon_id");
                                String coupon_name = coupon.getString("name");
                                String coupon_code = coupon.getString("code");
                                String coupon_type = coupon.getString("type");
                                String coupon_discount = coupon.getString("discount");
                                String coupon_min_spend = coupon.getString("min_spend");
                                String coupon_appliable = coupon.getString("appliable");
                                String coupon_date_start = coupon.getString("date_start");
                                String coupon_date_end = coupon.getString("date_end");

                                CouponItem couponResult = new CouponItem();
                                couponResult.setCode2(coupon_id);
                                couponResult.setName(coupon_name);
                                couponResult.setCode(coupon_code);
                                couponResult.setImageUrl(coupon_type);
                                couponResult.setCategory(coupon_discount);
                                couponResult.setMinSpend(coupon_min_spend);
                                couponResult.setAppliable(coupon_appliable);
                                couponResult.setDateStart(coupon_date_start);
                                couponResult.setDateEnd(coupon_date_end);
                                vouchers.add(couponResult);
                            }
                        }

                    } else {
                        message = obj.getString("message");
                        // getString turns a JSON object into its text form, so the leading "{"
                        // tells an object apart from plain text. A missing "result" throws and is
                        // reported as a parse failure.
                        if (obj.getString("result").startsWith("{")) {
                            redirectUrl = obj.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage()+ " \n "+response;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }
    }
}
